/*
 * Sets up classifier creation for interfaces: the command is a CreateInterfaceCommand and the
 * figure a classifier drawn in icon notation, filled with the frame's color for the interface key,
 * with classifier visibility applied.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;

import unnamed.ElementFactory;
import unnamed.AppContext;

public class CreateInterfaceMode extends CreateClassifierMode {
    public CreateInterfaceMode() {}

    protected CreateClassifierCommand createCommand() {
        return new CreateInterfaceCommand();
    }

    protected LabelPresentation createLabel() {
        ClassifierPresentation cpres = new ClassifierPresentation();
        cpres.setIconNotation(true);
        cpres.setBodyColor(AppContext.mainFrame.getColor("interface"));
        ElementFactory.applyClassifierVisibility(cpres);
        return cpres;
    }

    protected String getCommandName() {
        return "CreateInterface";
    }
}
