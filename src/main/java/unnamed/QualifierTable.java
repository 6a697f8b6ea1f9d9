package unnamed;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The qualifier list of an association end, as the model diagram set holds it beside the end's
 * Role tab: the qualifiers are listed and renamed as AttributeTable does for attributes, and added
 * and deleted with its buttons.
 */
public class QualifierTable extends AttributeTable {

    protected void addButtons(JPanel buttonPane) {
        JButton addButton = new JButton(getLocalizedString("Add"));
        addButton.addActionListener(new ActionCommand("AddQualifierFromPropView"));
        buttonPane.add(addButton);
        JButton deleteButton = new JButton(getLocalizedString("Delete"));
        // Deleting a qualifier goes through the same command as deleting an attribute.
        deleteButton.addActionListener(new ActionCommand("DeleteAttributeFromPropView"));
        buttonPane.add(deleteButton);
    }

    protected List getListedFeatures() {
        // Only an AssociationEnd may be the element here; any other type throws
        // ClassCastException.
        return ((AssociationEnd) element).getQualifiers();
    }

    public String getTitle() {
        return getLocalizedString("Qualifier");
    }
}
