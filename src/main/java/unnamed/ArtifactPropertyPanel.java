/*
 * A Swing property panel for an Artifact element. buildComponents lays out name and stereotype
 * text fields above a scrollable multi-line definition area. updateView fills those fields from
 * the inherited `element`. getChoices turns the edited text back into ModelParameters requests:
 * one MODIFY for the artifact, and an optional request for its first stereotype. buildComponents
 * must run before updateView or getChoices, because both dereference the fields it creates.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ArtifactPropertyPanel extends ModelElementPanel {
    protected TextField nameField = null;
    protected TextField stereotypeField = null;
    protected MultiLineTextArea definitionField = null;
    
    public ArtifactPropertyPanel() {
    }
    
    protected void buildComponents()
    {
        // Editors stay disabled while the widgets are created and are enabled again as the last
        // step of this method.
        setEditorsEnabled(false);
        
        JPanel mainPanel = new JPanel(new BorderLayout());
        
        JPanel namePanel = new JPanel();
        FormLayout form = new FormLayout();
        namePanel.setLayout(form);
        
        nameField = new TextField(10);
        addLabeledRow(namePanel, form, "Name", nameField);
        
        stereotypeField = new TextField();
        stereotypeField.setBackground(Color.white);
        addLabeledRow(namePanel, form, "Stereotype", stereotypeField);
        
        // The Definition row gets only a label, with a null editor; the text area itself sits in
        // the Center of mainPanel, inside a scroll pane, below the whole form.
        addLabeledRow(namePanel, form, "Definition", null);
        definitionField = new MultiLineTextArea();
        
        JScrollPane scrollPane1 = new JScrollPane(definitionField);
        
        mainPanel.add("North", namePanel);
        mainPanel.add("Center", scrollPane1);
        add(mainPanel);
        
        setEditorsEnabled(true);
    }

    public void updateView()
    {
        initialize();
        // initialize() runs first; editors are then held disabled for the duration of the setText
        // calls that follow.
        setEditorsEnabled(false);
        
        // Throws ClassCastException if element is not an Artifact.
        ArtifactEditor artifactModel = new ArtifactEditor(null, (Artifact)element);
        nameField.setText(artifactModel.getName());
        definitionField.setText(artifactModel.getDefinition());
        
        List stereotypes = element.getStereotypes();
        
        // A null list and an empty list both clear the field; otherwise only the first
        // stereotype's name is shown and any later ones are ignored.
        if((stereotypes == null) || (stereotypes.size() == 0)) {
            stereotypeField.setText("");
        }
        else {
            ExtensibleElement stereotype = (ExtensibleElement)stereotypes.get(0);
            StereotypeEditor stereotypeLabel = new StereotypeEditor(null, stereotype);
            stereotypeField.setText(stereotypeLabel.getName());
        }
        
        setEditorsEnabled(true);
    }
    
    public String getTitle() {
        return getLocalizedString("Base");
    }
    
    public List getChoices()
    {
        List choices = new ArrayList();
        ModelParameters modelParameters = null;
        
        // The artifact request always comes first, and the stereotype request is appended only
        // when it is non-null, so the list holds one or two entries.
        choices.add(createBaseParameters());
        modelParameters = createStereotypeParameters();
        
        if(modelParameters != null) {
            choices.add(modelParameters);
        }
        
        return choices;
    }
    
    protected ModelParameters createBaseParameters()
    {
        // A MODIFY request on the current element, with the name under "n0" and the definition
        // under "d0`, each added only when its field text is non-null.
        ModelParameters base = new ModelParameters(element, ModelParameters.MODIFY,
        Artifact.class);
        String name = nameField.getText();
        if(name != null) {
            base.put("n0", nameField.getText());
        }
        if(definitionField.getText() != null) {
            base.put("d0", definitionField.getText());
        }
        return base;
    }
    
    protected ModelParameters createStereotypeParameters()
    {
        ModelParameters stereotypeParams = null;
        
        List stereotypes = element.getStereotypes();
        if(stereotypes == null) {
            Logger.reportImpossibleAction();
        }
        // ステレオタイプが設定されていない場合
        if(stereotypes.size() == 0) {
            String name = stereotypeField.getText();
            if((name != null) && (!name.equals(""))) {
                stereotypeParams = new ModelParameters(null, ModelParameters.ADD,
                ExtensibleElement.class);
                stereotypeParams.put("e2", element);
            }
        }
        // ステレオタイプが設定されている場合
        else {
            ExtensibleElement stereotype = (ExtensibleElement)stereotypes.get(0);
            String name = stereotypeField.getText();
            if((name != null) && (!name.equals(""))){
                stereotypeParams = new ModelParameters(stereotype, ModelParameters.MODIFY,
                ExtensibleElement.class);
            }
            else {
                stereotypeParams = new ModelParameters(stereotype, ModelParameters.DELETE,
                ExtensibleElement.class);
            }
        }
        
        // Every non-null request carries the current field text as "n0", including DELETE, where
        // that text is empty or null.
        if(stereotypeParams != null) {
            stereotypeParams.put("n0", stereotypeField.getText());
        }
        
        return stereotypeParams;
    }
}
