/*
 * Edits one value of an activity state: the name of its entry. updateView fills the text field
 * from the element's entry, and getChoices returns the field text as a single modify request for
 * the element.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Single-field panel that edits the entry name of an element cast to ActionState.
 */
public class EntryNamePanel extends ModelElementPanel {

    protected TextField nameField = null;

    protected void buildComponents() {
        // northブロックと全体の外枠
        JPanel baseNode = new JPanel(new BorderLayout());

        JPanel p1 = new JPanel();
        FormLayout layout = new FormLayout();
        p1.setLayout(layout);

        // 名前
        nameField = new TextField();
        nameField.setBackground(Color.white);
        addLabeledRow(p1, layout, "entry", nameField);

        baseNode.add("North", p1);

        // 全体にnorthブロックを配置
        add(baseNode);
    }

    public List getChoices() {
        List result = new ArrayList();

        // ActionStateにEntryNameのパラメータを設定
        ModelParameters parameters = new ModelParameters(
            element, ModelParameters.MODIFY,
            ActionState.class);

        // The text is stored under the key "e7" just as getText returns it, with no trimming or
        // check for an empty field.
        parameters.put("e7", nameField.getText());

        result.add(parameters);
        return result;
    }

    public String getTitle() {
        return "entry";
    }

    protected void updateView() {
        // 初期化
        initialize();

        // element must be an ActionState, or this cast throws ClassCastException.
        ActionState baseNode = (ActionState)element;

        if (baseNode.getEntry() != null) {
            nameField.setText(baseNode.getEntry().getNameString());
        } else {
            // An absent entry shows as an empty field, so text from a previously shown element is
            // overwritten.
            nameField.setText("");
        }

    }
}
