package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Editor panel for the entry, do and exit actions of an ActionState element; the three fields map
 * one-to-one onto the keys put in getChoices.
 */
public class ActivityEntryDoExitPanel extends ModelElementPanel {

    /**
     * entryフィールド
     */
    protected TextField entryField = null;

    /**
     * doフィールド
     */
    protected TextField doField = null;

    /**
     * exitフィールド
     */
    protected TextField exitField = null;

    /**
     * コンポーネントを作成し、配置します。
     */
    protected void buildComponents() {
        JPanel top_panel = new JPanel(new BorderLayout());

        JPanel init_panel = new JPanel();
        FormLayout layout = new FormLayout();
        init_panel.setLayout(layout);

        entryField = new TextField();
        entryField.setBackground(Color.white);
        addLabeledRow(init_panel, layout, "Entry", entryField);

        doField = new TextField();
        doField.setBackground(Color.white);
        addLabeledRow(init_panel, layout, "Do", doField);

        exitField = new TextField();
        exitField.setBackground(Color.white);
        addLabeledRow(init_panel, layout, "Exit", exitField);

        top_panel.add("North", init_panel);
        add(top_panel);
    }

    /**
     * 変化させるプロパティのリストを返します。
     */
    public List getChoices() {
        List choice = new ArrayList();

        // Operation code 1 on the existing element.
        ModelParameters model = new ModelParameters(element, ModelParameters.MODIFY, ActionState.class);

        // Field text is passed as-is, so an empty field sends an empty name rather than omitting
        // the key.
        model.put("e7", entryField.getText());
        model.put("d5", doField.getText());
        model.put("e9", exitField.getText());

        choice.add(model);

        return choice;
    }

    /**
     * タイトルを返します。
     */
    public String getTitle() {
    	return getLocalizedString("EntryDoExit");
    }

    protected void updateView() {

        // Must run before the cast below; the cast throws ClassCastException if element is not an
        // ActionState.
        initialize();

        ActionState element2 = ((ActionState)element);

        // A missing action shows as an empty field, so clearing a field and an absent action look
        // the same.
        if(element2.getEntry() != null) {
            entryField.setText(element2.getEntry().getNameString());
        } else {
            entryField.setText("");
        }

        if(element2.getDoActivity() != null) {
            doField.setText(element2.getDoActivity().getNameString());
        } else {
            doField.setText("");
        }

        if(element2.getExit() != null) {
            exitField.setText(element2.getExit().getNameString());
        } else {
            exitField.setText("");
        }
    }

}
