/*
 * Drag-and-drop mode for collaboration diagrams: it accepts only classifiers that are not package
 * elements, components, nodes, artifacts or ExtensibleElement2, and turns dropped elements into
 * classifier roles. The creation is posted as a CreateClassifierRoleDnD action event carrying the
 * command, the editor's diagram and the drop location.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import java.awt.dnd.DropTargetDropEvent;
import java.util.Set;

import unnamed.Artifact;
import unnamed.Classifier;
import unnamed.Component2;
import unnamed.ExtensibleElement2;
import unnamed.ModelElement2;
import unnamed.Node;
import unnamed.PackageElement;
import unnamed.RunnableActionEvent;

public class CollaborationDiagramDnDMode extends DiagramDnDMode {

    protected boolean isAcceptable(ModelElement2 element) {
        // The excluded types are rejected before the Classifier test, so none of them is accepted
        // even if it is also a Classifier.
        if (element instanceof PackageElement ||
            element instanceof Component2 ||
            element instanceof Node ||
            element instanceof Artifact ||
            element instanceof ExtensibleElement2) {
            return false;
        }
        if (element instanceof Classifier) {
            return true;
        }
        return false;
    }

    protected void createModelPresentations(DropTargetDropEvent dtde, Set elements) {
        CreateClassifierRoleDnDCommand command = new CreateClassifierRoleDnDCommand();
        command.setElements(elements);
        command.setDiagram(editor.getDiagram2());
        command.setOrigin(getDropLocation(dtde));
        // The command is not run here; it is handed to the action listeners inside the event.
        fireActionEvent(new RunnableActionEvent(editor.getCanvas(), 0, "CreateClassifierRoleDnD", command, 0));
    }
}
