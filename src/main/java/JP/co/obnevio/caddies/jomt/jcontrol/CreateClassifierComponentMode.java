/*
 * Supplies the classifier-component case of the classifier creation mode. Releases fire an action
 * named "CreateClassifierComponent" that carries a CreateClassifierComponentCommand, and the
 * placed label is a ClassifierPresentation.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;

/**
 * Mode that handles a UML classifier creation operation.
 * 
 * @see CreateClassifierComponentCommand
 */
public class CreateClassifierComponentMode extends CreateClassifierMode {

    /*
     * @see CreateClassifierMode#getCommandName()
     */
    protected String getCommandName() {
        return "CreateClassifierComponent";
    }

    /*
     * @see CreateClassifierMode#createCommand()
     */
    protected CreateClassifierCommand createCommand() {
        return new CreateClassifierComponentCommand();
    }

    /*
     * @see CreateClassifierMode#createLabel()
     */
    protected LabelPresentation createLabel() {
        ClassifierPresentation classLabel = new ClassifierPresentation();
        // Both compartments are switched off, so the new label shows neither attributes nor
        // operations.
        classLabel.setAllAttributeVisibility(false);
        classLabel.setAllOperationVisibility(false);
        return classLabel;
    }
}
