/*
 * Shows a classifier's package path, name, stereotype, visibility, abstract, final and active
 * flags and definition text in editable controls, and turns the edited values back into
 * ModelParameters requests. updateView fills the controls from the current element. getChoices
 * reads the controls to produce a modify request for the classifier and, when needed, an add,
 * modify or delete request for its first stereotype. Editors are disabled while the controls are
 * built or filled, and enabled again afterwards. buildComponents must have run before updateView
 * or getChoices, because both use the controls it creates.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ClassifierPropertyPanel extends ModelElementPanel {
    // コンポーネント
    protected JLabel         packageLabel            = null;
    protected TextField      nameField               = null;
    protected ModelUpdateComboBox     stereotypeCombo         = null;
    protected ModelUpdateComboBox     abstractCombo           = null;
    protected ModelUpdateComboBox     visibilityCombo         = null;
    protected ModelUpdateComboBox     finalCombo              = null;
    protected MultiLineTextArea       documentationArea       = null;
    protected ModelUpdateComboBox activeCombo		 = null;

    // デフォルトのステレオタイプ名リスト
    private static final String[] stereotypeNames = {
        "actor", "boundary", "control", "entity", "interface"
    };

    /**
     * コンストラクタ
     */
    public ClassifierPropertyPanel() {
        super();
    }

    /**
     * パネルの構築
     */
    protected void buildComponents() {
        // パネルを無効化
        setEditorsEnabled(false);

        // パネル作成
        JPanel tpanel = new JPanel(new BorderLayout());
        JPanel panel1 = new JPanel();
        FormLayout layout1 = new FormLayout();
        panel1.setLayout(layout1);

        // パッケージラベルのビルド
        packageLabel = new JLabel();
        // The package row shows only a label, so the path cannot be edited here.
        addLabeledRow(panel1, layout1, "Package", packageLabel);

        // 名前
        nameField = new TextField(10);
        addLabeledRow(panel1, layout1, "Name", nameField);
        
        // ステレオタイプ
        stereotypeCombo = new ModelUpdateComboBox();
        stereotypeCombo.setBackground(Color.white);
        // The stereotype combo is editable so that a name outside the default list can be typed;
        // the key filter is attached to its editor component.
        stereotypeCombo.setEditable(true);
        stereotypeCombo.getEditor().getEditorComponent().addKeyListener(new ComboBoxKeyFilter(stereotypeCombo));
        addLabeledRow(panel1, layout1, "Stereotype", stereotypeCombo);

        // 可視性
        visibilityCombo = new ModelUpdateComboBox();
        // The visibility items are the UVisibilityKind constants themselves, so updateView can
        // select the classifier's visibility value directly.
        visibilityCombo.addItem(UVisibilityKind.PUBLIC);
        visibilityCombo.addItem(UVisibilityKind.PROTECTED);
        visibilityCombo.addItem(UVisibilityKind.PACKAGE_PRIVATE);
        visibilityCombo.addItem(UVisibilityKind.PRIVATE);
        visibilityCombo.setBackground(Color.white);
        addLabeledRow(panel1, layout1, "Visibility", visibilityCombo);

        // 抽象型
        abstractCombo = new ModelUpdateComboBox();
        // Boolean objects are used so that the Boolean.valueOf results in updateView select the
        // matching entry.
        abstractCombo.addItem(Boolean.TRUE);
        abstractCombo.addItem(Boolean.FALSE);
        abstractCombo.setBackground(Color.white);
        addLabeledRow(panel1, layout1, "Abstract", abstractCombo);

        // 最終型
        finalCombo = new ModelUpdateComboBox();
        finalCombo.addItem(Boolean.TRUE);
        finalCombo.addItem(Boolean.FALSE);
        finalCombo.setBackground(Color.white);
        addLabeledRow(panel1, layout1, "Final", finalCombo);

        // アクティブクラス
        activeCombo = new ModelUpdateComboBox();
        activeCombo.addItem(Boolean.TRUE);
        activeCombo.addItem(Boolean.FALSE);
        activeCombo.setBackground(Color.white);
        addLabeledRow(panel1, layout1, "Active", activeCombo);

        // ドキュメンテーション
        addLabeledRow(panel1, layout1, "Definition", null);

        // パネルの貼り付け
        tpanel.add("North", panel1);

        // ドキュメンテーションエリア
        documentationArea = new MultiLineTextArea();
        // The documentation area takes the centre of the outer panel, so it gets the space left
        // below the rows.
        tpanel.add("Center", new JScrollPane(documentationArea));
        add(tpanel);

        // パネルの有効化
        setEditorsEnabled(true);
    }

    /**
     * コンポーネントを更新
     */
    public void updateView() {
        initialize();

        // パネルを無効化
        setEditorsEnabled(false);
        
        // クラッシファイヤラッパー作成
        ClassifierEditor classifierWrapper
            = new ClassifierEditor(null, (Classifier)element);

        // パッケージの設定
        String path = getNamespacePath(element);
        packageLabel.setText(path);
        packageLabel.setToolTipText(path);
        packageLabel.setMinimumSize(new Dimension(100, 10));

        // 名前の設定
        nameField.setText(classifierWrapper.getName());

        // 可視性の設定
        visibilityCombo.setSelectedItem(classifierWrapper.getVisibility());

        // 最終型の設定
        finalCombo.setSelectedItem(Boolean.valueOf(classifierWrapper.isLeaf()));

        // 抽象型の設定
        abstractCombo.setSelectedItem(Boolean.valueOf(classifierWrapper.isAbstract()));

        // ドキュメンテーションの設定
        documentationArea.setText(classifierWrapper.getDefinition());

        // ステレオタイプリストの設定
        stereotypeCombo.removeAllItems();
        // The list is rebuilt from the defaults on each update, which drops any custom name that
        // was added for a previous element.
        for (int i = 0; i < stereotypeNames.length; i++) {
            stereotypeCombo.addItem(stereotypeNames[i]);
        }
        // 選択されたステレオタイプの設定
        List ms_s = ((Classifier)element).getStereotypes();
        boolean found = false;
        if (ms_s != null && ms_s.size() != 0) { // ステレオタイプがある
            // Only the first stereotype of the classifier is shown and edited; any others are
            // ignored here and in buildStereotypeParameters.
            ExtensibleElement model = (ExtensibleElement)ms_s.get(0);
            StereotypeEditor label = new StereotypeEditor(null, model);
            found = false;
            for (int i = 0; i < stereotypeNames.length; i++) {
                if (stereotypeNames[i].equals(label.getName())) {
                    found = true;
                    break;
                }
            }
            // A stereotype name that is not among the defaults is appended so it can be selected;
            // for example, "utility" would become a sixth entry.
            if (!found) {
                stereotypeCombo.addItem(label.getName());
            }
            stereotypeCombo.setSelectedItem(label.getName());
        } else { // ステレオタイプがない
            // An empty entry is added and selected so that an unset stereotype shows as blank;
            // buildStereotypeParameters treats empty text as no stereotype.
            stereotypeCombo.addItem("");
            stereotypeCombo.setSelectedItem("");
        }
        
        // アクティブフラグの設定
        activeCombo.setSelectedItem(Boolean.valueOf(classifierWrapper.isActive()));

        // パネルの有効化
        setEditorsEnabled(true);
    }

    /**
     *モデルのタイトル取得
     *@return モデルのタイトル
     */
    public String getTitle() {
        return ModelElementPanel.getLocalizedString("Base");
    }

    /**
     * パラメータを取得
     */
    public List getChoices() {
        // The classifier request always comes first; the stereotype request follows only when
        // buildStereotypeParameters returns one.
        List choices = new ArrayList();

        // 要素のパラメータ
        choices.add(buildElementParameters());

        // ステレオタイプのパラメータ
        ModelParameters param = buildStereotypeParameters();
        if (param != null) {
            choices.add(param);
        }

        return choices;
    }

    /**
     * 要素のパラメータ取得
     */
    protected ModelParameters buildElementParameters() {
        // The keys "n0", "v1", "a0", "l0", "d0" and "a4" carry the name, visibility, abstract,
        // final, definition and active values. Name and definition are skipped when their text is
        // null; the other four are always put.
        ModelParameters p = new ModelParameters(element,
                                                ModelParameters.MODIFY,
                                                Classifier.class);

        // クラス名
        if (nameField.getText() != null) {
            p.put("n0", nameField.getText());
        }
        // 可視性
        p.put("v1", visibilityCombo.getSelectedItem());
        // 抽象化フラグ
        p.put("a0", abstractCombo.getSelectedItem());
        // 最終型フラグ
        p.put("l0", finalCombo.getSelectedItem());
        // ドキュメンテーション
        if (documentationArea.getText() != null) {
            p.put("d0", documentationArea.getText());
        }
        // アクティブフラグ
        p.put("a4", activeCombo.getSelectedItem());

        return p;
    }

    /**
     * ステレオタイプのパラメータ取得
     */
    protected ModelParameters buildStereotypeParameters() {
        // The result depends on the stored stereotypes and the combo's editor text. No stereotype
        // and empty text gives null, and no stereotype with text gives an ADD request under the
        // element. An existing stereotype with empty text gives DELETE, and one with text gives
        // MODIFY.
        ModelParameters sp = null;

        // ステレオタイプの名前
        List ms_s = element.getStereotypes();
        // A null stereotype list is reported and yields null, so getChoices then returns only the
        // element request.
        if (ms_s == null) {
            // The error is reported and no stereotype parameters are built.
            Logger.reportError();
            return sp;
        }
        if (ms_s.size() == 0) { // ステレオタイプがない
            // 空の場合処理しない
            String item = (String)stereotypeCombo.getEditor().getItem();
            // The editor's text is read rather than the selected item, so typed text counts before
            // it becomes the selection. Null or empty text with no existing stereotype yields
            // null.
            if (item == null || item.equals("")) {
                return sp;
            }
            // ステレオタイプ作成
            sp = new ModelParameters(null,
                                     ModelParameters.ADD,
                                     ExtensibleElement.class);
            // The new stereotype is linked to this element through "e2", since the request is
            // built with no model object of its own.
            sp.put("e2", element); // ステレオタイプの親
        } else { // ステレオタイプがある
            ExtensibleElement model = (ExtensibleElement)ms_s.get(0);

            String item = (String)stereotypeCombo.getEditor().getItem();
            if (item == null || item.equals("")) { // テキストフィールドに何もない
                // ステレオタイプ削除
                sp = new ModelParameters(model,
                                         ModelParameters.DELETE,
                                         ExtensibleElement.class);
            } else { // テキストフィールドに何か入力されている
                // ステレオタイプ更新
                sp = new ModelParameters(model,
                                         ModelParameters.MODIFY,
                                         ExtensibleElement.class
                                         );
            }
        }

        // Every non-null request, including DELETE, carries the editor text under "n0"; for DELETE
        // that text is null or empty.
        if (sp != null) {
            sp.put("n0",
                   (String)stereotypeCombo.getEditor().getItem());
        }

        return sp;
    }

}
