package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.NodeInstancePropertyPanel;
import unnamed.ModelElementPanel;
import unnamed.ModelElement2;

public class OpenNodePropertyViewCommand extends OpenNewPropertyViewCommand {
    /**
     * Returns the node type selected in an active NodeInstancePropertyPanel. Any other panel yields null,
     * which ends perform.
     */
    protected ModelElement2 createElement() {
        ModelElementPanel dlg = currentSelection();
        if (dlg instanceof NodeInstancePropertyPanel) {
            return ((NodeInstancePropertyPanel) dlg).getSelectedNodeType();
        }
        return null;
    }
}
