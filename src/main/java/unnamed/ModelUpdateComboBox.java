/*
 * JComboBox whose every constructor attaches one shared "ModelUpdate" action listener and fixes
 * the preferred width at 30. The listener is static, so all instances share it, and
 * getUpdateAction exposes it.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * コンストラクタで更新アクションを登録するコンボボックスです。
 */
public class ModelUpdateComboBox extends JComboBox {

    /**
     * 更新アクションを表します。
     */
    private static ActionCommand updateAction = new ActionCommand("ModelUpdate");

    /**
     * コンストラクタ
     */
    public ModelUpdateComboBox(ComboBoxModel model) {
        super(model);
        installUpdateAction();
    }

    /**
     * コンストラクタ
     */
    public ModelUpdateComboBox(Object[] items) {
        super(items);
        installUpdateAction();
    }

    /**
     * コンストラクタ
     */
    public ModelUpdateComboBox(Vector items) {
        super(items);
        installUpdateAction();
    }

    /**
     * コンストラクタ
     */
    public ModelUpdateComboBox() {
        super();
        installUpdateAction();
    }

    /**
     * 更新アクションを追加し、推奨幅を30にします。
     */
    private void installUpdateAction() {
        // The same static listener is added to each box, so one action handles selections from all
        // of them.
        addActionListener(updateAction);
        // The preferred size is read after the super constructor has set the items, so the height
        // computed from them is kept and only the width becomes 30.
        Dimension dimension = getPreferredSize();
        dimension.width = 30;
        setPreferredSize(dimension);
    }

    /**
     * 更新アクションを返します。
     * @return 更新アクション
     */
    public static ActionCommand getUpdateAction() {
        return updateAction;
    }

}
