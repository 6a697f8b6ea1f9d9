/*
 * Configures the classifier placement mode for use cases. It supplies a CreateUseCaseCommand, a
 * UseCasePresentation as the label and CreateUseCase as the command name. Only a
 * PackagePresentation is accepted as the target presentation.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;

public class CreateUseCaseMode extends CreateClassifierMode {

    protected CreateClassifierCommand createCommand() {
        return new CreateUseCaseCommand();
    }

    protected LabelPresentation createLabel() {
        return new UseCasePresentation();
    }

    protected String getCommandName() {
        return "CreateUseCase";
    }
    
    protected boolean isAcceptablePresentation(JomtPresentation target) {
        return target instanceof PackagePresentation;
    }
}
