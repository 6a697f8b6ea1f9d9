package JP.co.obnevio.caddies.jomt.jcontrol;

import java.awt.dnd.DropTargetDropEvent;
import java.util.Set;

import unnamed.ActivityDiagram;
import unnamed.DiagramKind;
import unnamed.ModelElement2;
import unnamed.RunnableActionEvent;

/**
 * Drag-and-drop mode of statechart diagram editors. A statechart diagram dropped from the project
 * browser becomes a submachine state referring to its state machine; CreateSubmachineStateCommand
 * refuses the diagram itself (SubmachineStateForbidToSelf). Anything else is refused.
 */
public class StateChartDiagramDnDMode extends DiagramDnDMode {

    protected boolean isAcceptable(ModelElement2 element) {
        // Activity diagrams are also a DiagramKind, so they are excluded by name. Every other
        // element is refused.
        return element instanceof DiagramKind && !(element instanceof ActivityDiagram);
    }

    /**
     * The whole dropped set goes into one command, posted as the other drop modes post theirs.
     */
    protected void createModelPresentations(DropTargetDropEvent dtde, Set set) {
        CreateSubmachineStateCommand command = new CreateSubmachineStateCommand();
        command.setElements(set);
        command.setDiagram(editor.getDiagram2());
        // The drop point becomes the origin of the created states.
        command.setOrigin(getDropLocation(dtde));
        fireActionEvent(new RunnableActionEvent(editor.getCanvas(), 0,
                "CreateSubmachineState", command, 0));
        // Editing ends right after the event is fired.
        finishEditing(null, true);
    }
}
