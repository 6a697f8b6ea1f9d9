/*
 * Shows and edits an association-like connection: its name, stereotype and definition.
 * buildComponents lays out a form with name and stereotype fields above a scrolling definition
 * area. updateView casts the inherited element to ConnectionOwner and fills the controls through
 * AssociationEditor and StereotypeEditor. getChoices turns the current control contents back into
 * ModelParameters, with one MODIFY for the connection and, where needed, one add, modify or delete
 * for its stereotype.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AssociationPropertyPanel extends ModelElementPanel {

    //
    // インスタンス変数
    //
    protected TextField nameField = null;
    protected TextField stereotypeField = null;
    protected MultiLineTextArea definitionArea = null;
    //
    // コントロールの構築
    //
    public void buildComponents()
    {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel top = new JPanel( );
        FormLayout layout = new FormLayout();
        top.setLayout(layout);
        this.nameField = new TextField(10);
        this.addLabeledRow(top,layout,"Name",this.nameField);
        this.stereotypeField = new TextField();
        this.stereotypeField.setBackground(Color.white);
        this.addLabeledRow(top,layout,"Stereotype",this.stereotypeField);
        // The Definition row is given no component, so it is only a label; the text area itself
        // goes in the Center region below, where it can grow and scroll.
        this.addLabeledRow(top,layout,"Definition",null);
        panel.add("North", top);
        this.definitionArea = new MultiLineTextArea();
        panel.add("Center",new JScrollPane(this.definitionArea));
        this.add(panel);
    }

    //
    // 図表情報の取得
    //
    public void updateView()
    {
       this.initialize();
       AssociationEditor nameInfo = new AssociationEditor(null,(ConnectionOwner)element);
       this.nameField.setText(nameInfo.getName());
       this.definitionArea.setText(nameInfo.getDefinition());
       ExtensibleElement stereotype
         = ((ConnectionOwner)element).getStereotype();
       // With no stereotype the field is cleared so that text left over from a previously shown
       // element is not kept.
       if (stereotype!=null)
       {
         StereotypeEditor stereotypeInfo 
          = new StereotypeEditor(null,stereotype);
         String stereotypeLabel = stereotypeInfo.getName();
         this.stereotypeField.setText(stereotypeLabel);
       }
       else this.stereotypeField.setText("");
    }

    //
    // メニュー名の取得
    //
    public String getTitle()
    {
      return ModelElementPanel.getLocalizedString("Base");
    }

    //
    // 図表情報の設定
    //
    public List getChoices()
    {
        List parms = new ArrayList();
        ModelParameters parms1 = this.buildClassifierParameters();
        // buildClassifierParameters always returns a new object, so the list holds one entry, or
        // two when a stereotype change is needed.
        if (parms1!=null) parms.add(parms1);
        ModelParameters parms2 = this.buildStereotypeParameters();
        if (parms2!=null) parms.add(parms2);
        return parms;
    }
    
    //
    // クラス属性からパラメータを作成
    //
    protected ModelParameters buildClassifierParameters()
    {
        ModelParameters parameters 
           = new ModelParameters(element,ModelParameters.MODIFY,ConnectionOwner.class);
        String name = this.nameField.getText();
        // A null text is left out of the map rather than stored; an empty string is still put.
        if (name!=null) parameters.put("n0",name);
        String definition = this.definitionArea.getText();
        if (definition!=null) parameters.put("d0",definition);
        return parameters;
    }

    //
    // 固定ステレオタイプのパラメータを作成
    //
    protected ModelParameters buildStereotypeParameters()
    {
        ModelParameters parameters = null;
        // Only the first stereotype in the element's list is ever looked at below.
        List stereotypes = element.getStereotypes();
        // A null list is logged and no stereotype parameters are built.
        if (stereotypes==null) { Logger.error(); return parameters; }
        // Four cases: no stereotype and non-empty text gives ADD with the element under e2; no
        // stereotype and empty text gives null; an existing stereotype and non-empty text gives
        // MODIFY; an existing stereotype and empty text gives DELETE.
        if (stereotypes.size()==0)
        {
            String name = this.stereotypeField.getText();
            if ((name!=null)&&(!name.equals("")))
            {
                parameters 
                   = new ModelParameters(null,ModelParameters.ADD,ExtensibleElement.class);
                parameters.put("e2",element);
            }
        }
        else
        {
            ExtensibleElement stereotype 
              = (ExtensibleElement)stereotypes.get(0);
            String name = this.stereotypeField.getText();
            if ((name!=null)&&(!name.equals("")))
            {
                parameters 
                  = new ModelParameters(stereotype,ModelParameters.MODIFY,ExtensibleElement.class);
            }
            else
            {
                parameters 
                  = new ModelParameters(stereotype,ModelParameters.DELETE,ExtensibleElement.class);
            }
        }
        // All three non-null cases, DELETE included, carry the current field text under n0.
        if (parameters!=null)
        {
            parameters.put("n0",this.stereotypeField.getText());
        }
        return parameters;
    }
    
}
