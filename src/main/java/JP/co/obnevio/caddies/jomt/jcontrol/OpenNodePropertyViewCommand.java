package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.BaseNodePanel;
import unnamed.ModelElementPanel;
import unnamed.NamedElementInterface;

public class OpenNodePropertyViewCommand extends OpenNewPropertyViewCommand {
    /**
     * Returns the node type selected in an active BaseNodePanel. Any other panel yields null,
     * which ends perform.
     */
    protected NamedElementInterface createElement() {
        ModelElementPanel dlg = currentSelection();
        if (dlg instanceof BaseNodePanel) {
            return ((BaseNodePanel) dlg).getSelectedNodeType();
        }
        return null;
    }
}
