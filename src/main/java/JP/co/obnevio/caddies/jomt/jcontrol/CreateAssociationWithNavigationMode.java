/*
 * Association mode that clears navigable after the parent constructor sets it, so the command
 * makes connection 0 non-navigable.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * ナビゲーション付関連プレビューを作成するActionModeクラス。
 */
public class CreateAssociationWithNavigationMode extends CreateAssociationMode {

    /**
     * コンストラクタ。
     */
  public CreateAssociationWithNavigationMode() {
        super();
        setNavigable(false);
    }
}
