/*
 * Supplies the component selected in a component instance property panel as the element for a new
 * property view, and null when another kind of panel is current.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ComponentInstancePropertyPanel;
import unnamed.ModelElement2;
import unnamed.ModelElementPanel;

/**
 * コンポーネントを対象とするプロパティ画面を開くコマンドです。
 */
public class OpenComponentPropertyViewCommand 
    extends OpenNewPropertyViewCommand {

    protected ModelElement2 createElement() {
        ModelElementPanel panel = currentSelection();
        if (panel instanceof ComponentInstancePropertyPanel) {
            return ((ComponentInstancePropertyPanel) panel).getSelectedComponent();
        } else {
            return null;
        }
    }

}
