package unnamed;

/**
 * Property tab pane for use cases, built from five fixed panels.
 */
public class UseCasePropTabPane extends PropertyTabPane {

    /**
     * Five panels are added in a fixed order, with the use case property panel first.
     */
    public UseCasePropTabPane() {

        this.addPanel(new UseCasePropertyPanel());
        this.addPanel(new ExtensionPointPropPanel());

        this.addPanel(new PlaceholderPanel());
        this.addPanel(new UseCaseDependencyPanel());
        this.addPanel(new UseCaseAssociationTable());
    }


}
