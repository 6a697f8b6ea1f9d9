/*
 * Edits the entry, do and exit parts of an ActionState, each shown as its name string. updateView
 * casts the inherited element to ActionState and fills the three fields, or blanks them when a
 * part is missing. getChoices always returns exactly one MODIFY parameter set for the element,
 * carrying all three field texts.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class
EntryDoExitPanel extends ModelElementPanel
{

    //
    // インスタンス変数
    //
    protected TextField entryField = null;
    protected TextField doField = null;
    protected TextField exitField = null;

    //    
    // コントロールの構築
    //
    protected void buildComponents(){
        JPanel panel = new JPanel(new BorderLayout());
        JPanel top = new JPanel();
        FormLayout layout = new FormLayout();
        top.setLayout(layout);

        this.entryField = new TextField();
        this.entryField.setBackground(Color.white);
        this.addLabeledRow(top,layout,"Entry",this.entryField);
        this.doField = new TextField();
        this.doField.setBackground(Color.white);
        this.addLabeledRow(top,layout,"Do",this.doField);
        this.exitField = new TextField();
        this.exitField.setBackground(Color.white);
        this.addLabeledRow(top,layout,"Exit",this.exitField);
        
        panel.add("North", top);
        this.add(panel);
    }
    
    //
    // パラメータの取得
    //
    public List getChoices(){
        List parms = new ArrayList();
        ModelParameters parms1 = new ModelParameters(element,ModelParameters.MODIFY,ActionState.class);
        // All three texts are sent every time, even when unchanged or empty.
        parms1.put("e7",this.entryField.getText());
        parms1.put("d5",this.doField.getText());
        parms1.put("e9",this.exitField.getText());
        parms.add(parms1);
        return parms;
    }

    //
    // タイトルの取得
    //
    public String getTitle() {
        return ModelElementPanel.getLocalizedString("EntryDoExit");        
    }


    //
    // データの更新
    //
    protected void updateView()
    {
        this.initialize();
        // A ClassCastException is thrown here if the element is not an ActionState.
        ActionState actionState =(ActionState)element;
        // Each missing part sets its field to an empty string so that a previous element's text
        // does not remain.
        if (actionState.getEntry()!=null)
        {
            this.entryField.setText(actionState.getEntry().getNameString());
        }
        else this.entryField.setText("");
        if (actionState.getDoActivity()!=null)
        {
            this.doField.setText(actionState.getDoActivity().getNameString());
        }
        else this.doField.setText("");
        if (actionState.getExit()!=null)
        {
            this.exitField.setText(actionState.getExit().getNameString());
        }
        else this.exitField.setText("");
    }

}
