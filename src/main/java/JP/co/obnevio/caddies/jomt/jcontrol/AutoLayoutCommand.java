/*
 * Runs the PartialLayoutCommand layout with its dangling-relation removal and presentation-moving
 * steps turned into no-ops. It takes its targets from the whole diagram of the given editor,
 * passed through filterTopLevel.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.List;

import unnamed.DiagramEditor;

public class AutoLayoutCommand extends PartialLayoutCommand {

    ////////////////////////////////////////////////////////////////////////////

    protected void removeDanglingRelations() {
        // nothing
    }

    ////////////////////////////////////////////////////////////////////////////

    protected void movePresentations() {
        // nothing
    }

    ////////////////////////////////////////////////////////////////////////////

    /**
     * Lays out all top-level presentations of the editor's diagram.
     */
    protected List presentationsOf(DiagramEditor editor) {
        List presentations = editor.getDiagram2().getPresentations();

        return filterTopLevel(presentations);
    }

    ////////////////////////////////////////////////////////////////////////////

}
