/*
 * Shows and edits the name of a message's action, with the message's sender and receiver names as
 * labels. buildComponents creates the three rows. updateView refills them from the current
 * element, which must be a CommunicationMessage. getChoices wraps the single MODIFY request that
 * createParameters builds from the edited name. Editors are switched off while fields are filled
 * in code and switched back on afterwards.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the name of a message's action and the message's sender and receiver.
 */
public class ActionPropertiesPanel extends ModelElementPanel
{
private TextField nameField = null;
private JLabel sourceLabel = null;
private JLabel targetLabel = null;


//-----------------------------------------------------------------------------

  protected void buildComponents()
  {
    setEditorsEnabled(false);
    JPanel tablePanel = new JPanel(new BorderLayout());
    JPanel propPanel = new JPanel();
    FormLayout layout = new FormLayout();
    propPanel.setLayout(layout);

    nameField = new TextField(10);
    nameField.setBackground(Color.white);
    addLabeledRow(propPanel, layout, "Name", nameField);

    sourceLabel = new JLabel("");
    addLabeledRow(propPanel, layout, "MessageSource", sourceLabel);

    targetLabel = new JLabel("");
    addLabeledRow(propPanel, layout, "MessageTarget", targetLabel);

    tablePanel.add("North", propPanel);
    add(tablePanel);
    setEditorsEnabled(true);
  }

//-----------------------------------------------------------------------------
// ModelElementPanel
//-----------------------------------------------------------------------------

  public void updateView()
  {
    initialize();
    setEditorsEnabled(false);

    // Sender and receiver are looked up through a MessageEditor on the same message; either may be
    // null, which shows as empty label text.
    MessageEditor link = new MessageEditor(null, (CommunicationMessage) element);
    
    // A message without an action returns here, before loadActionName would dereference it, and
    // the labels keep whatever text they had before.
    if(((CommunicationMessage)element).getAction() == null) return;

    loadActionName();
    
    if(link.getSender() != null)
         sourceLabel.setText(link.getSender().getNameString());
    else
         sourceLabel.setText("");
    
    if(link.getReceiver() != null)
         targetLabel.setText(link.getReceiver().getNameString());
    else
         targetLabel.setText("");

    setEditorsEnabled(true);
  }

  /**
   * Returns a one-element list holding the MODIFY request built from the current name field.
   */
  public java.util.List getChoices()
  {
    List choices = new ArrayList();
    choices.add(createParameters());
    return choices;
  }
  
  public ModelParameters createParameters()
  {
    // The request is typed to CommunicationMessage, and the name goes under key n0 only when
    // getText returns non-null.
    ModelParameters params = new ModelParameters(element, ModelParameters.MODIFY,CommunicationMessage.class);

    String text = nameField.getText();
    if (text != null)
        params.put("n0", text);

    
    return params;
  }

  /**
   * Returns the panel title
   */
  public String getTitle()
  {
    return getLocalizedString("Base");
  }

//-----------------------------------------------------------------------------
  
  public void loadActionName()
  {
    // Precondition: the message has an action, which updateView checks before calling; the field
    // is then made editable on a white background.
    Action action = ((CommunicationMessage)element).getAction();
    nameField.setText(action.getNameString());
    nameField.setEditable(true);
    nameField.setBackground(Color.WHITE);
  }


}
