/*
 * Property tab for a link end: it shows the name of the end's instance and lets the user edit the
 * end's name and definition. The edits are handed back as a MODIFY ModelParameters for LinkEnd.
 * The panel observes the end's instance from buildComponents or refresh until stopObserving.
 * refresh moves the observer to whatever instance the end now has.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Property panel for a role.
 */
public class RolePropertyPanel extends ModelElementPanel {
    protected JLabel nameLabel = null;
    protected TextField nameField = null;
    /**
     * The edited LinkEnd's instance, kept so that the same object can later be detached from the
     * observer.
     */
    protected Instance modelElement;
    protected MultiLineTextArea definitionArea = null;

    /**
     * Create the UI components in the panel.
     */
    protected void buildComponents() {
        // Editors stay disabled while the rows are built and are enabled again at the end.
        setEditorsEnabled(false);

        // element must be a LinkEnd, and its instance a UModelElementImp, or the casts throw
        // ClassCastException.
        modelElement = ((LinkEnd)element).getInstance();
        ((UModelElementImp) modelElement).addObserver(observer);

        JPanel labelPane = new JPanel(new BorderLayout());

        JPanel classLabelPane = new JPanel();
        FormLayout classLabelLayout = new FormLayout();
        classLabelPane.setLayout(classLabelLayout);
        
        nameLabel = new JLabel();
        addLabeledRow(classLabelPane, classLabelLayout, "EndModel", nameLabel);

        nameField = new TextField(10);
        addLabeledRow(classLabelPane, classLabelLayout, "Name", nameField);
        
        // A null component leaves only the Definition label in the form; the text area itself
        // fills the centre of labelPane beneath it.
        addLabeledRow(classLabelPane, classLabelLayout, "Definition", null);
        labelPane.add("North", classLabelPane);

        definitionArea = new MultiLineTextArea();
        JScrollPane definitionPane = new JScrollPane(definitionArea);
        labelPane.add("Center", definitionPane);
        add(labelPane);

        setEditorsEnabled(true);
    }

    public void refresh() {
        // The previous instance is detached first, so the observer is not left on an instance the
        // end no longer points to.
        if (modelElement != null) {
            ((UModelElementImp) modelElement).deleteObserver(observer);
        }
        modelElement = ((LinkEnd)element).getInstance();
        ((UModelElementImp) modelElement).addObserver(observer);
        updateView();
    }

    /**
     * Display updated values of the model element.
     */
    public void updateView() {
        initialize();
        setEditorsEnabled(false);
        
        //Set properties of model element to text fields.
        String name = modelElement.getName().getName();
        nameLabel.setText(name);

        LinkEndEditor lendNode = new LinkEndEditor(null, (LinkEnd)element);
        String eleName = lendNode.getName();
        if (eleName != null) {
            nameField.setText(eleName);
        }
        String defeName = lendNode.getDefinition();
        if (defeName != null && definitionArea != null) {
            definitionArea.setText(defeName);
        }
        
        setEditorsEnabled(true);
    }

    /**
     * The end's instance is observed only once the tab has been built or refreshed.
     */
    public void stopObserving() {
        super.stopObserving();
        if (modelElement != null) {
            ((UModelElementImp) modelElement).deleteObserver(observer);
        }
    }

    public String getTitle() {
        return getLocalizedString("Role");
    }

    /**
     * Builds a list with the ModelParameters object and returns it.
     *
     * @return The list.
     */
    public List getChoices() {
        List list = new ArrayList();
        ModelParameters parameters = buildParameters();
        if (parameters != null) {
            list.add(parameters);
        }
        return list;
    }

    /**
     * Builds a ModelParameters object from the edited values and returns it.
     *
     * @return The ModelParameters object.
     */
    public ModelParameters buildParameters() {
        // Keys n0 and d0 carry the name and the definition; the definition is added only when the
        // text area exists and returns text.
        ModelParameters parameters = new ModelParameters(element, ModelParameters.MODIFY, LinkEnd.class);
        String ownerName = nameField.getText();
        if (ownerName != null) {
            parameters.put("n0", ownerName);
        }
        if (definitionArea != null) {
            String definition = definitionArea.getText();
            if (definition != null) {
                parameters.put("d0", definition);
            }
        }
        return parameters;
    }

    /**
     * @return This method always returns true.
     */
    public boolean canEdit() {
        return true;
    }

}
