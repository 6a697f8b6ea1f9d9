/*
 * Commits the text being edited in the diagram editor as the new name of the element behind that
 * text node. It reads the text, ends the node's focus, and links a ModifyNameCommand for the
 * node's model element. It then returns focus to the canvas and repaints.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Command;
import unnamed.AbstractTextNode;
import unnamed.ModelElement2;
import unnamed.DiagramEditor;
import unnamed.PresentationWrapper;
import unnamed.AppContext;
import unnamed.ErrorHandler;

public class DgmEditorPressedEnterCommand extends Command {

    public void perform() {
        try{
            final DiagramEditor editor = AppContext.currentProject.getDiagramEditor();
            AbstractTextNode node = editor.getEditingElement();
            // With no node being edited, Enter does nothing.
            if(node != null){
                final String name = node.getTextComponent().getText();
                node.setFocused(false);
                ModelElement2 me = (ModelElement2) node.getWrapper().getModel();
                ModifyNameCommand command = new ModifyNameCommand();
                command.setNewName(name);
                command.setElement(me);
                linkTo(command);
                editor.getCanvas().requestFocus();
                editor.repaintCanvas();
            }
        }catch(final Exception ex){
            ErrorHandler.handle(ex);
        }
    }
}
