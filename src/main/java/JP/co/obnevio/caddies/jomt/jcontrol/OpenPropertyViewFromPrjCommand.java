/*
 * Opens the property view for one model element by linking an OpenPropertyViewCommand. The element
 * field has no setter, so perform fills it from the project tree's current selection and stops
 * quietly when nothing is selected. After one run the field keeps that element for later runs, and
 * any exception is reported.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.ModelElement2;

public class OpenPropertyViewFromPrjCommand extends Command {

    private ModelElement2 element;

    public OpenPropertyViewFromPrjCommand() {
    }

    public void perform() {
        try {
            if (element == null) {
                element = AppContext.currentProject.getProjectTreeWindow()
                .getSelectedElement();
                if (element == null) {
                    return;
                }
            }
            OpenPropertyViewCommand cmd = new OpenPropertyViewCommand();
            cmd.setElement(element);
            linkTo(cmd);
        } catch (Exception ex) {
            ErrorHandler.report(ex);
        }

    }
}
