/*
 * Builds the classifier property tabs by adding six panels in a fixed order, from general
 * properties to associations.
 */
package unnamed;

public class ClassifierPropTabPane extends PropertyTabPane {

    public ClassifierPropTabPane() {
        addPanel(new ClassifierPropertyPanel());
        addPanel(new AttributeTable());
        addPanel(new OperationList());
        addPanel(new ClassifierGeneralizationPropPanel());
        addPanel(new DependencyPanel());
        addPanel(new AssociationTable());
    }
}
