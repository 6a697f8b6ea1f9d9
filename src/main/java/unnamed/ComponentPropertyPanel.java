/*
 * Edits a Component2's name, definition and first stereotype through plain text fields, and builds
 * ModelParameters requests from them. updateView refills the fields from the element while the
 * editors are disabled. getChoices turns the fields into a MODIFY request for the component and,
 * when one is needed, a request for its stereotype. Here the stereotype is free text, with no list
 * of offered names.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Same form as the element panel, but the model is read and written as Component2.
 */
public class ComponentPropertyPanel extends ModelElementPanel {
    protected TextField nameField = null;
    protected TextField stereotypeField = null;
    protected MultiLineTextArea definitionField = null;
    
    public ComponentPropertyPanel() {
    }
    
    protected void buildComponents() {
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
        
        // This row has only a caption; the definition area fills the Center of the main panel
        // below the form.
        addLabeledRow(namePanel, form, "Definition", null);
        definitionField = new MultiLineTextArea();
        JScrollPane scrollPane1 = new JScrollPane(definitionField);
        mainPanel.add("North", namePanel);
        mainPanel.add("Center", scrollPane1);
        add(mainPanel);
        
        setEditorsEnabled(true);
    }
    
    public void updateView() {
        initialize();
        setEditorsEnabled(false);
        
        // Throws ClassCastException when element is not a Component2.
        ComponentEditor componentCmd = new ComponentEditor(null, (Component2)element);
        nameField.setText(componentCmd.getName());
        definitionField.setText(componentCmd.getDefinition());
        
        List stereotypes = element.getStereotypes();
        
        // No stereotype shows as empty text, and createStereotypeParameters reads empty text back
        // as no stereotype wanted.
        if((stereotypes == null) || (stereotypes.size() == 0)) {
            stereotypeField.setText("");
        } else {
            ExtensibleElement stereotype = (ExtensibleElement)stereotypes.get(0);
            StereotypeEditor stereotypeLabel = new StereotypeEditor(null, stereotype);
            stereotypeField.setText(stereotypeLabel.getName());
        }
        
        setEditorsEnabled(true);
    }
    
    public String getTitle() {
        return getLocalizedString("Base");
    }
    
    /**
     * The base request is always first, followed by the stereotype request when
     * createStereotypeParameters returns one.
     */
    public List getChoices() {
        List choices = new ArrayList();
        ModelParameters modelParameters = null;
        
        choices.add(createBaseParameters());
        modelParameters = createStereotypeParameters();
        
        if(modelParameters != null) {
            choices.add(modelParameters);
        }
        
        return choices;
    }
    
    /**
     * Name and definition go under n0 and d0 whenever the fields return non-null text, so an empty
     * string is still sent.
     */
    protected ModelParameters createBaseParameters() {
        ModelParameters base = new ModelParameters(element, ModelParameters.MODIFY,
        Component2.class);
        String name = nameField.getText();
        if(name != null) {
            base.put("n0", name);
        }
        if(definitionField.getText() != null) {
            base.put("d0", definitionField.getText());
        }
        return base;
    }
    
    
    
    /**
     * An existing stereotype with empty text gives DELETE, and with text gives MODIFY. No
     * stereotype with text gives ADD with the element under e2, and no stereotype without text
     * gives null. For example, clearing the field of a stereotyped component yields a DELETE
     * request that still carries the empty text under n0.
     */
    protected ModelParameters createStereotypeParameters() {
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
            if((name != null)&&(!name.equals(""))) {
                stereotypeParams = new ModelParameters(stereotype, ModelParameters.MODIFY,
                ExtensibleElement.class);
            }
            else {
                stereotypeParams = new ModelParameters(stereotype, ModelParameters.DELETE,
                ExtensibleElement.class);
            }
        }
        
        if(stereotypeParams != null) {
            stereotypeParams.put("n0", stereotypeField.getText());
        }
        
        return stereotypeParams;
    }
}
