/*
 * A property panel that edits the name of an ActionState. buildComponents lays out one labelled
 * Name field. updateView fills that field from the element, and getChoices turns the edited text
 * into a single modify request.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
* リネームコマンドのプロパティパネルクラス
*/

public class StatePropertyPanel extends ModelElementPanel {
  protected TextField nameField = null;

  /**
   * リネーム用プロパティパネルのUI構築処理を行う
   *
   * @param なし
   * @return　なし
   */

  protected void buildComponents() {
    JPanel inputPanel = new JPanel(new BorderLayout());
    JPanel p = new JPanel();
    FormLayout layout = new FormLayout();
    p.setLayout(layout);
    nameField = new TextField();
    nameField.setBackground(Color.white);
	    addLabeledRow(p, layout, "Name", nameField);
    inputPanel.add("North", p);
    add(inputPanel);
  }
  //---------------------------------------------------------------------------
  public List getChoices() {
    ArrayList choices = new ArrayList();
    // The request targets the current element as a MODIFY on ActionState and carries the field
    // text under the key n0; the returned list always holds exactly this one entry.
    ModelParameters mp = new ModelParameters(element,ModelParameters.MODIFY,ActionState.class);
    mp.put("n0",nameField.getText());

    choices.add(mp);
    return choices;
  }
  //---------------------------------------------------------------------------
  public String getTitle() {
    return ModelElementPanel.getLocalizedString("Base");
  }
  
  /**
   * パネルの内容を更新する
   *
   * @param なし
   * @return　なし
   */

  protected void updateView() {
    initialize();
    // The element must be an ActionState here; any other type throws ClassCastException.
    ActionState named = (ActionState)element;

    // A null name is shown as an empty field, so getChoices then sends an empty string rather than
    // null.
    if (named.getNameString() != null)
        {
        nameField.setText(named.getNameString());
    } else {
        nameField.setText("");
    }
  }

}
