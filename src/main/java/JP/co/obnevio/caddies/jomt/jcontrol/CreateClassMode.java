/*
 * Supplies the class case of the classifier creation mode. Releases fire an action named
 * "CreateClass" that carries a CreateClassCommand, and the placed label is a
 * ClassifierPresentation whose visibility settings come from the shared factory helper rather than
 * being set here.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;

import unnamed.ElementFactory;

/**
 * Mode that handles a UML class creation operation.
 *
 * @see CreateClassCommand
 */
public class CreateClassMode extends CreateClassifierMode {

    /*
     * @see CreateClassifierMode#getCommandName()
     */
    protected String getCommandName() {
	return "CreateClass";
    }

    /*
     * @see CreateClassifierMode#createCommand()
     */
    protected CreateClassifierCommand createCommand() {
	return new CreateClassCommand();
    }

    /*
     * @see CreateClassifierMode#createLabel()
     */
    protected LabelPresentation createLabel() {
	ClassifierPresentation classLabel = new ClassifierPresentation();
        ElementFactory.applyClassifierVisibility(
            classLabel);
	return classLabel;
    }
}
