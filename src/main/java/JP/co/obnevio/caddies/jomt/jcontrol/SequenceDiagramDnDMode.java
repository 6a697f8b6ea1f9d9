/*
 * Drag-and-drop mode for sequence diagrams. It accepts only classifier model elements that are
 * none of the excluded kinds. Dropped elements are turned into classifier roles by a command fired
 * as an action event.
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

public class SequenceDiagramDnDMode extends DiagramDnDMode {

	/**
	 * パッケージ要素、コンポーネント、ノード、成果物、拡張可能要素のどれか１つでもあった場合には 図形を作成しない。
	 */
	protected boolean isAcceptable(ModelElement2 element) {
		// The exclusions are tested first, so an element that matches an excluded type and
		// Classifier is still rejected.
		if (element instanceof PackageElement
				|| element instanceof Component2 || element instanceof Node
				|| element instanceof Artifact
				|| element instanceof ExtensibleElement2) {
			return false;
		}
		if (element instanceof Classifier) {
			return true;
		}
		return false;
	}

	/**
	 * ドロップされたモデル要素を処理します。
	 */
	protected void createModelPresentations(DropTargetDropEvent dtde, Set set) {
		// The command gets the dropped set, the editor's diagram and the drop location as its
		// origin, and is fired with event id 0 and modifiers 0.
		CreateClassifierRoleDnDCommand command = new CreateClassifierRoleDnDCommand();
		command.setElements(set);
		command.setDiagram(editor.getDiagram2());
		command.setOrigin(getDropLocation(dtde));
		fireActionEvent(new RunnableActionEvent(editor.getCanvas(), 0,
				"CreateClassifierRoleDnD", command, 0));
	}

}
