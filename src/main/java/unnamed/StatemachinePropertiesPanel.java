/*
 * Edits the state machine name of a diagram element. buildComponents creates the single name
 * field, updateView fills it from the element's state machine, and getChoices returns the entered
 * name inside one MODIFY ModelParameters. buildComponents must run first, because the other two
 * use nameField.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * ステートマシン図のプロパティを設定するためのパネルです。
 *
 */
public class StatemachinePropertiesPanel extends ModelElementPanel {

    protected TextField nameField = null;

    /**
     * プロパティパネルのコンポーネント要素を生成します。
     */
    protected void buildComponents() {
        JPanel p = new JPanel(new BorderLayout());
        JPanel p1 = new JPanel();
        FormLayout f = new FormLayout();
        p1.setLayout(f);

        nameField = new TextField();
        nameField.setBackground(Color.white);
        addLabeledRow(p1, f, "StatemachineName", nameField);

        p.add(BorderLayout.NORTH,p1);

        this.add(p);
    }

    /**
     * プロパティパネルで入力された要素を内部設定用の形式で返します。ModelParametersの
     * インスタンスがリストに入ります。
     *
     */
    public List getChoices() {
        List choices = new ArrayList();
        ModelParameters p =
            new ModelParameters(
                this.element,
                ModelParameters.MODIFY,
                Diagram.class);
        p.put("s16", nameField.getText());
        choices.add(p);
        return choices;
    }

    /**
     * このパネルのタイトル（ステートマシン）を返します。
     *
     */
    public String getTitle() {
        return getLocalizedString("Statemachine");
    }

    /**
     * モデルデータをプロパティパネルのビューに反映させます。
     */
    protected void updateView() {
        this.initialize();
        // An element that is not a DiagramKind leaves the field as initialize left it.
        if (! (element instanceof DiagramKind)) return;
        DiagramKind diagram = (DiagramKind ) element;
		if (diagram.getStateMachine() != null) {
            nameField.setText(diagram.getStateMachine().getNameString());
        } else {
			// Without a state machine the field is cleared rather than keeping a previously shown
			// name.
			nameField.setText("");
		}
    }
}
