/*
 * Property panel for a use case include. buildComponents creates a name field, a read-only
 * stereotype field fixed to include and a scrolled definition area. updateView fills the fields
 * from the current element through a UseCaseIncludeLink, and getChoices turns the edited text into
 * a MODIFY request for UseCaseInclude under the keys n0 and d0. The fields stay null until
 * buildComponents runs, so it must come before updateView or getChoices.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class UseCaseIncludePanel
        extends ModelElementPanel {

    protected unnamed.TextField nameField;
    protected unnamed.TextField stereotypeField;
    protected unnamed.MultiLineTextArea definitionArea;

    public UseCaseIncludePanel() {
        nameField = null;
        stereotypeField = null;
        definitionArea = null;
    }

    protected void buildComponents() {
        // Labelled rows go in the north part; the Definition row has only its label, and its text
        // area fills the centre below.
        JPanel panel = new JPanel(new BorderLayout());
        JPanel upPanel = new JPanel();
        FormLayout layout = new FormLayout();
        upPanel.setLayout(layout);
        nameField = new unnamed.TextField(10);
        String s = "Name";
        addLabeledRow(upPanel, layout, s, nameField);
        stereotypeField = new unnamed.TextField();
        stereotypeField.setBackground(Color.lightGray);
        stereotypeField.setText("include");
        stereotypeField.setEditable(false);
        s = "Stereotype";
        addLabeledRow(upPanel, layout, s, stereotypeField);
        s = "Definition";
        addLabeledRow(upPanel, layout, s, null);
        panel.add("North", upPanel);
        definitionArea = new unnamed.MultiLineTextArea();
        JScrollPane scrollPane = new JScrollPane(definitionArea);
        panel.add("Center", scrollPane);
        add(panel);
    }

    public void updateView() {
        initialize();
        // element must be a UseCaseInclude, or this cast fails.
        UseCaseIncludeLink link = new UseCaseIncludeLink(null, (UseCaseInclude) element);
        String s = link.getName();
        // A null name or definition leaves the field's current text unchanged.
        if (s != null) {
            nameField.setText(s);
        }
        s = link.getDefinition();
        if (s != null) {
            definitionArea.setText(s);
        }
    }

    /**
     * Holds the one parameter set built from the current field text.
     */
    public List getChoices() {
        List list = new ArrayList();
        ModelParameters parameters = createModelParameters();
        if (parameters != null) {
            list.add(parameters);
        }
        return list;
    }

    public String getTitle() {
        return ModelElementPanel.getLocalizedString("Base");
    }

    protected ModelParameters createModelParameters() {
        ModelParameters parameters = new ModelParameters(element, ModelParameters.MODIFY, UseCaseInclude.class);
        String s = nameField.getText();
        // Empty strings are still put; only null text is left out.
        if (s != null) {
            parameters.put("n0", s);
        }
        s = definitionArea.getText();
        if (s != null) {
            parameters.put("d0", s);
        }
        return parameters;
    }
}
