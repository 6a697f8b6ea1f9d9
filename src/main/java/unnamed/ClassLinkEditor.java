package unnamed;

/**
 * A single-tab property editor holding just one ObjectPropertyPanel.
 */
public class ClassLinkEditor extends PropertyTabPane {
    public ClassLinkEditor() {
        addPanel(new ObjectPropertyPanel());
    }    
}
