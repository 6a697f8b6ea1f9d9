/*
 * Property panel that edits an element's name, stereotype and definition. updateView fills the
 * fields through UseCaseEditor and StereotypeEditor, with the editors disabled while it does so.
 * getChoices turns the field contents into ModelParameters: one MODIFY for name and definition,
 * and at most one for the stereotype (ADD, MODIFY or DELETE), chosen by whether a stereotype
 * exists and whether the field is empty.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Classifier要素のソースビューです。
 */
public class UseCasePropertyPanel extends ModelElementPanel {

    /**
     * 名前フィールド
     */
    protected TextField nameField = null;

    /**
     * ステレオタイプフィールド
     */
    protected TextField stereotypeField = null;

    /**
     * 定義テキストエリア
     */
    protected MultiLineTextArea definitionArea = null;

    /**
     * コンポーネントを配置します。
     */
    protected void buildComponents() {
        JPanel init_panel = new JPanel(new BorderLayout());

        JPanel name_panel = new JPanel();
        FormLayout layout = new FormLayout();
        name_panel.setLayout(layout);

        nameField = new TextField();
        addLabeledRow(name_panel, layout, "Name", nameField);

        stereotypeField = new TextField();
        stereotypeField.setBackground(Color.white);
        addLabeledRow(name_panel, layout, "Stereotype", stereotypeField);

        // A label-only row with no component heads the definition area placed below it.
        addLabeledRow(name_panel, layout, "Definition", null);
        init_panel.add("North", name_panel);

        definitionArea = new MultiLineTextArea();
        // The definition area sits in a scroll pane in the center, so it takes the remaining space
        // and long text scrolls.
        JScrollPane scroller1 = new JScrollPane(definitionArea);
        init_panel.add("Center", scroller1);


        add(init_panel);
    }

    /**
     * パネルのタイトルを返します。
     * @return タイトル
     */
    public String getTitle() {
        return getLocalizedString("Base");
    }

    /**
     * 表示を更新します。
     */
    public void updateView() {
        initialize();

        setEditorsEnabled(false);

        // element must be an ExtensibleElement2 for this cast; the editor gets a null store and is
        // used here only for its getters.
        UseCaseEditor builder = new UseCaseEditor(null, (ExtensibleElement2)element);

        nameField.setText(builder.getName());
        definitionArea.setText(builder.getDefinition());

        // The field shows the name of getStereotype, or stays blank when there is none.
        ExtensibleElement stereotype = element.getStereotype();
        if(stereotype != null) {
            StereotypeEditor label = new StereotypeEditor(null, stereotype);
            stereotypeField.setText(label.getName());
        } else {
            stereotypeField.setText("");
        }

        setEditorsEnabled(true);
    }

    /**
     * 要素の変更リストを返します。
     * @return 変更リスト
     */
    public List getChoices() {
        // The ordinary parameters always come first and the stereotype parameters, when present,
        // second.
        List l = new Vector();

        /** 通常編集 */
        l.add(buildParameters());

        /** ステレオタイプ編集 */
        ModelParameters stereotype_parameters = stereotypeParameters();
        if(stereotype_parameters != null) {
            l.add(stereotype_parameters);
        }

        return l;
    }

    /**
     * 通常編集用の変更パラメータを作成します。
     * @return 変更パラメータ
     */
    protected ModelParameters buildParameters() {
        // Operation code 1 on the element.
        ModelParameters model = new ModelParameters(element, ModelParameters.MODIFY,
				ExtensibleElement2.class);

        /*
		 * 名前を設定します。
		 */
        if(nameField.getText() != null) {
            // Only null text is skipped; an empty name is still put.
            model.put("n0", nameField.getText());
        }

        /*
		 * 定義を設定します。
		 */
        if(definitionArea.getText() != null) {
            model.put("d0", definitionArea.getText());
        }

        return model;
    }

    /**
     * ステレオタイプ用の変更パラメータを作成します。
     * 変更がない場合は<code>null</code>を返します。
     * @return 変更パラメータ
     */
    protected ModelParameters stereotypeParameters() {

        ModelParameters model = null;

        /*
		 * 既存のステレオタイプを取得します。
		 */
        List list = element.getStereotypes();

        if(list == null) {
            Logger.trace();
        }

        // No stereotype and non-empty text gives ADD with "e2" set to the element; no stereotype
        // and empty text gives null, meaning no change; an existing stereotype gives MODIFY for
        // non-empty text and DELETE otherwise. Only the first stereotype in the list is
        // considered. Example: a cleared field on an element with one stereotype gives DELETE for
        // it.
        if(list.size() == 0) {
            String txt = stereotypeField.getText();
            if(txt != null && !txt.equals("")) {
                model = new ModelParameters(null, ModelParameters.ADD,
						ExtensibleElement.class);
                model.put("e2", element);
            }
        } else {
            ExtensibleElement stereotype = (ExtensibleElement)list.get(0);
            String txt = stereotypeField.getText();
            if(txt != null && !txt.equals("")) {
                model = new ModelParameters(stereotype, ModelParameters.MODIFY,
						ExtensibleElement.class);
            } else {
                model = new ModelParameters(stereotype, ModelParameters.DELETE,
						ExtensibleElement.class);
            }
        }

        if(model != null) {
            // Every non-null result gets "n0" with the field text, including a DELETE, where that
            // text is empty or null.
            model.put("n0", stereotypeField.getText());
        }

        return model;
    }
}
