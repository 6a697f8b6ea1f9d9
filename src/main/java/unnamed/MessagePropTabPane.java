package unnamed;

/**
 * 要素プロパティパネルを1つ持つタブペインです。
 */
public class MessagePropTabPane extends PropertyTabPane {

    /**
     * Holds exactly one MessagePropertyPanel, added at construction.
     */
    public MessagePropTabPane() {
        addPanel(new MessagePropertyPanel());
    }

}
