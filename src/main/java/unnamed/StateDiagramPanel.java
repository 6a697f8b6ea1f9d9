package unnamed;

/**
 * State machine diagram property panel
 */
public class StateDiagramPanel extends PropertyTabPane {
    
    /**
     * Constructor
     */
    public StateDiagramPanel() {
        // The only property panel added is the diagram controller.
        super();
        
        /* add diagram property panel */
        addPanel(new DefaultStateDiagramController());
    }
}
