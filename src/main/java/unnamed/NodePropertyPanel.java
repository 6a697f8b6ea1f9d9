/*
 * Property tab that edits a Node's name and definition. buildComponents lays out a labelled name
 * field above a scrolled multi-line definition area. updateView fills both from a NodeEditor built
 * over the current element. getChoices returns one MODIFY request carrying the edited text.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Property tab for the name and definition of a Node element.
 */
public class NodePropertyPanel extends ModelElementPanel {
  protected TextField nameField = null;
  protected MultiLineTextArea definitionArea = null;

  protected void buildComponents() {
    // Editors stay disabled while the widgets are built, and again while updateView refills them.
    // They are re-enabled at the end.
    setEditorsEnabled(false);
    JPanel innerPanel = new JPanel(new BorderLayout());
    JPanel gridPanel = new JPanel();
    FormLayout layout = new FormLayout();
    gridPanel.setLayout(layout);
    nameField = new TextField(10);
    addLabeledRow(gridPanel, layout, "Name", nameField);
    // The Definition row gets only a label. Its text area sits in the centre of innerPanel, so it
    // takes the remaining height.
    addLabeledRow(gridPanel, layout, "Definition", null);
    innerPanel.add("North", gridPanel);
    definitionArea = new MultiLineTextArea();
    innerPanel.add("Center", new JScrollPane(definitionArea));
    add(innerPanel);
    setEditorsEnabled(true);
  }

  public void updateView() {
    initialize();
    setEditorsEnabled(false);
    NodeEditor pres = new NodeEditor(null, (Node) element);
    nameField.setText(pres.getName());
    definitionArea.setText(pres.getDefinition());
    setEditorsEnabled(true);
  }

  public String getTitle() {
    return getLocalizedString("Base");
  }

  public List getChoices() {
    List choices = new ArrayList();
    choices.add(createModelParameters());
    return choices;
  }

  protected ModelParameters createModelParameters() {
    ModelParameters params = new ModelParameters(element, ModelParameters.MODIFY, Node.class);
    // n0 and d0 are put only when the text is non-null, so a null value leaves that key out of the
    // request.
    if (nameField.getText() != null) {
      params.put("n0", nameField.getText());
    }
    if (definitionArea.getText() != null) {
      params.put("d0", definitionArea.getText());
    }
    return params;
  }
}
