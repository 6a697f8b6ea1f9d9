/*
 * A tab pane with one header panel for the association and two end panels, all added in the
 * constructor. setModel hands the model to the header and gives connection i to end panel i.
 */
package unnamed;

import java.util.List;

public class AssociationPropTabPane extends PropertyTabPane {

    private AssociationPropertyPanel header = null;
    /**
     * Fixed at two end panels, and setModel fills them by index.
     */
    private AssociationEndPanel[] endPanels = new AssociationEndPanel[2];

    public AssociationPropTabPane() {
        header = new AssociationPropertyPanel();
        addPanel(header);
        for (int i = 0; i < endPanels.length; i++) {
            endPanels[i] = new AssociationEndPanel();
            addPanel(endPanels[i]);
        }
    }

    /**
     * The model must be a ConnectionOwner, and each of its connections must be an AssociationEnd,
     * or the casts below throw ClassCastException.
     */
    public void setModel(ModelElement2 model) {
        this.model = model;
        header.setElement(model);
        List connections = ((ConnectionOwner)model).getConnections();
        for (int i=0; i < connections.size(); i++) {
            endPanels[i].setElement(
                    (AssociationEnd)connections.get(i));
        }
    }

}
