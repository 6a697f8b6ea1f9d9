/*
 * Edits a diagram's name and three message display switches: whether message indices are shown,
 * whether they are flat, and whether message parameters are shown. addComponents adds the three
 * toggles, and updateView copies the InteractionDiagram's settings into them.
 * createModelParameters turns the panel state back into one MODIFY request on the diagram.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import javax.swing.JPanel;

/**
 * Edits the message display settings of a diagram.
 */
public class InteractionDiagramPropertyPanel extends NamedElementPropPanel
{
  protected ViewMenuActions messageIndexVisibility=null;
  protected ViewMenuActions flatIndex=null;
  protected ViewMenuActions paramInitVisibility=null;

//-----------------------------------------------------------------------------
// ModelElementPanel
//-----------------------------------------------------------------------------

  protected void addComponents(JPanel panel)
  {
	messageIndexVisibility = new ViewMenuActions(ModelElementPanel.getLocalizedString("MessageIndexVisibility"));
	// Each toggle is registered with the form layout and then added to the panel field; the panel
	// argument is not used.
	layout.addComponent(messageIndexVisibility, 3, true);
	this.panel.add(messageIndexVisibility);

	flatIndex = new ViewMenuActions(ModelElementPanel.getLocalizedString("MessageFlatIndex"));
	layout.addComponent(flatIndex, 3, true);
	this.panel.add(flatIndex);
		
	paramInitVisibility = new ViewMenuActions(ModelElementPanel.getLocalizedString("MessageParamInitVisibility"));
	layout.addComponent(paramInitVisibility, 3, true);
	this.panel.add(paramInitVisibility);
  }

  public void updateView()
  {
    initialize();
    setEditorsEnabled(false);
    // element must be an InteractionDiagram here or the cast throws ClassCastException; editors
    // stay off while the toggles are set from the model.
    InteractionDiagram mdl = (InteractionDiagram) element;
    nameField.setText(mdl.getNameString());
    messageIndexVisibility.setSelected(mdl.isMessageIndexVisible());
    flatIndex.setSelected(mdl.isFlatMessageIndex());
    paramInitVisibility.setSelected(mdl.isMessageParamVisible());
    setEditorsEnabled(true);
  }

  protected ModelParameters createModelParameters()
  {
    // The request is typed to Diagram. The three booleans are always put, while the name goes
    // under n0 only when it is not null. Mind the key order: parameter visibility uses d14 and
    // flat index uses d15.
    ModelParameters params = new ModelParameters(element, ModelParameters.MODIFY, Diagram.class);
    String name = nameField.getText();
    if (name != null)
      params.put("n0", name);

    params.put("d13", messageIndexVisibility.isSelected());
    params.put("d15", flatIndex.isSelected());
    params.put("d14", paramInitVisibility.isSelected());

    return params;
  }
}
