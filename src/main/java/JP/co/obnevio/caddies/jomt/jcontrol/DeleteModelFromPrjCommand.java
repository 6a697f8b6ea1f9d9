/*
 * Passes the elements selected in the project browser to a single DeleteFromModelCommand shared by
 * every instance of this class, runs it through linkTo, and then clears that command's state.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.Set;

import unnamed.Command;
import unnamed.AppContext;
import unnamed.ErrorHandler;

public class DeleteModelFromPrjCommand extends Command {
    protected static DeleteFromModelCommand deleteFromModelCommand = new DeleteFromModelCommand ();


    public DeleteModelFromPrjCommand () {
        deleteFromModelCommand.clearState ();
    }


    public void perform () {
        try{
            final Set selected = AppContext.currentProject.getProjectBrowser().getSelectedElements();
            // An empty selection returns before linking and before the clearState call at the end.
            if(selected.size() == 0) return;
            deleteFromModelCommand.setElementsToDelete(selected);
            linkTo(deleteFromModelCommand);
        }catch(final Exception ex){
            ErrorHandler.handle(ex);
        }
        deleteFromModelCommand.clearState ();
    }
}
