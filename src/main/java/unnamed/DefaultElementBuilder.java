package unnamed;

/**
 * 要素プロパティパネルを1つ持つタブペインです。
 */
public class DefaultElementBuilder extends PropertyTabPane {

    /**
     * Holds exactly one ElementPropertyPanel, added at construction.
     */
    public DefaultElementBuilder() {
        addPanel(new ElementPropertyPanel());
    }

}
