/*
 * Swing panel that shows and edits the name and definition of a conforming link. A name field sits
 * above a scrolling multi-line definition area; updateView fills both from the element, and
 * getChoices reads them back into one modify request.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NameDefinitionPanel extends ModelElementPanel {
    protected TextField nameField = null;
    protected TextField secondField = null;
    protected MultiLineTextArea definitionArea = null;

    public void buildComponents() {
        JPanel top = new JPanel(new BorderLayout());
        JPanel namepane = new JPanel();
        FormLayout gbl = new FormLayout();
        namepane.setLayout(gbl);
        this.nameField = new TextField(10);
        this.addLabeledRow(namepane, gbl, "Name", this.nameField);
        // The Definition row has no component of its own; its text area goes in the center of the
        // panel below.
        this.addLabeledRow(namepane, gbl, "Definition", null);
        top.add("North", namepane);
        this.definitionArea = new MultiLineTextArea();
        top.add("Center", new JScrollPane(this.definitionArea));
        this.add(top);
    }

    @Override
    public void updateView() {
        // initialize runs before the element is cast to ConformingLink and read through a
        // LinkEditor built with no store.
        this.initialize();
        LinkEditor link = new LinkEditor(null, (ConformingLink)this.element);
        this.nameField.setText(link.getName());
        this.definitionArea.setText(link.getDefinition());
    }

    @Override
    public String getTitle() {
        return ModelElementPanel.getLocalizedString("Base");
    }

    @Override
    public List getChoices() {
        ArrayList<ModelParameters> choices = new ArrayList<ModelParameters>();
        ModelParameters parms = this.buildParameters();
        // buildParameters always returns a new object, so the list always holds exactly one entry.
        if (parms != null) {
            choices.add(parms);
        }
        return choices;
    }

    protected ModelParameters buildParameters() {
        // Name and definition travel under "n0" and "d0".
        ModelParameters p = new ModelParameters(this.element, ModelParameters.MODIFY, ConformingLink.class);
        String name = this.nameField.getText();
        if (name != null) {
            p.put("n0", name);
        }
        if ((name = this.definitionArea.getText()) != null) {
            p.put("d0", name);
        }
        return p;
    }
}
