/*
 * Shows and edits a generalization's name, definition text and stereotype name. updateView fills
 * the three fields from a GeneralizationController and from the element's stereotype. getChoices
 * returns up to two parameter sets: a MODIFY for name and definition, and a stereotype change
 * chosen from whether the element already has stereotypes and whether the stereotype field is
 * blank.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GeneralizationPropertyPanel extends ModelElementPanel {
    protected TextField nameField = null;
    protected TextField stereotypeField = null;
    protected MultiLineTextArea definitionArea = null;

    protected void buildComponents() {

        JPanel mainPanel = new JPanel(new BorderLayout());
        JPanel commandPanel = new JPanel();
        FormLayout form = new FormLayout();
        commandPanel.setLayout(form);

        nameField = new TextField(10);
        addLabeledRow(commandPanel, form, "Name", nameField);

        stereotypeField = new TextField();
        stereotypeField.setBackground(java.awt.Color.white);
        addLabeledRow(commandPanel, form, "Stereotype", stereotypeField);

        addLabeledRow(commandPanel, form, "Definition", null);

        mainPanel.add("North", commandPanel);
        definitionArea = new MultiLineTextArea();
        JScrollPane p = new JScrollPane(definitionArea);
        mainPanel.add("Center", p);

        add(mainPanel);
    }

    public void updateView() {

        initialize();

        GeneralizationController editor = new GeneralizationController(null, (Generalization) element);

        String s = editor.getName();
        if (s != null)  {
            nameField.setText(s);
        }

        s = editor.getDefinition();
        if (s != null) {
            definitionArea.setText(s);
        }

        // Without a stereotype the field is set to the empty string, so a name left from an
        // earlier element is not carried over.
        ExtensibleElement ex = ((Generalization) element).getStereotype();
        if (ex != null) {
            StereotypeEditor l = new StereotypeEditor(null, ex);
            stereotypeField.setText(l.getName());

        } else {
            stereotypeField.setText("");
        }
    }

    public List getChoices() {
        List list = new ArrayList();
        // createBaseParameters always returns a new set, so the base change is always first in the
        // list; the stereotype change follows only when one is needed.
        ModelParameters base = createBaseParameters();
        if (base != null) {
            list.add(base);
        }
        ModelParameters stereotype = buildStereotypeParameters();
        if (stereotype != null) {
            list.add(stereotype);
        }
        return list;
    }

    public String getTitle() {
        return getLocalizedString("Base");
    }

    protected ModelParameters createBaseParameters() {

        ModelParameters params = new ModelParameters(element, ModelParameters.MODIFY, Generalization.class);

        // Add the name to the parameters
        String name = nameField.getText();
        if (name != null) {
            params.put("n0", name);
        }

        // Add the documentation
        String documentation = definitionArea.getText();
        if (documentation != null) {
            params.put("d0", documentation);
        }

        return params;
    }

    protected ModelParameters buildStereotypeParameters() {
        ModelParameters rtn = null;

        List stereotypes = element.getStereotypes(); // list of stereotypes
        // A null stereotype list is reported and no stereotype change is produced.
        if(stereotypes == null) {
            Logger.reportImpossibleAction();
            return rtn;
        }

        // Cases: no stereotype and a blank field gives null; no stereotype and a name gives ADD; a
        // stereotype and a name gives MODIFY; a stereotype and a blank field gives DELETE. Only
        // the first stereotype in the list is considered.
        if (stereotypes.size() == 0) { // no stereotypes yet
            String editorName = stereotypeField.getText();
            // there's a stereotype name
            if (editorName != null && !editorName.equals("")) {
                // The ADD has no target yet, so the generalization is passed under "e2".
                rtn = new ModelParameters(null, ModelParameters.ADD, ExtensibleElement.class);
                rtn.put("e2", element);
            }
            // else - no stereotype, no name
        }
        else { // stereotypes list is not empty
            ExtensibleElement stereotype= (ExtensibleElement) stereotypes.get(0);

            // there's a stereotype name that is non-null
            String editorName = stereotypeField.getText();
            if (editorName != null && !editorName.equals("")) {
                rtn = new ModelParameters(stereotype, ModelParameters.MODIFY,  ExtensibleElement.class);
            }

            // there's no name
            else {
                // A blank field on an existing stereotype removes the first stereotype from the
                // list.
                rtn = new ModelParameters(stereotype, ModelParameters.DELETE, ExtensibleElement.class);
            }
        }

        if (rtn != null) {
            // All three non-null cases receive the field text under "n0", including DELETE, where
            // it is blank.
            rtn.put("n0", stereotypeField.getText());
        }
        return rtn;
     }
}
