/*
 * Mode for control classes that reuses CreateClassMode but supplies a CreateControlClassCommand
 * and names its action CreateControl. Its figure is a ClassifierPresentation drawn in icon
 * notation, with the body colour read from the main frame's "control" setting.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;

import unnamed.AppContext;

/**
 * コントロールクラスのプレゼンテーションを作成するモードです。<br>
 */
public class CreateControlClassMode extends CreateClassMode{

    /**
     * @see CreateClassifierMode#createCommand()
     */
    protected CreateClassifierCommand createCommand() {
        return new CreateControlClassCommand();
    }

    /**
     * コントロールクラスのプレゼンテーションを作成します。<br>
     * 
     * @see CreateClassifierMode#createLabel()
     */
    protected LabelPresentation createLabel() {
        ClassifierPresentation presentation =
            new ClassifierPresentation();
        // Icon notation is switched on for every control class figure this mode builds.
        presentation.setIconNotation(true);
        
        // 背景色を設定から取得する。

        java.awt.Color bcolor = AppContext.mainFrame.getColor("control");
        // The colour is read each time a figure is built, so a changed setting applies to the next
        // figure.
        presentation.setBodyColor(bcolor);
        return presentation;
    }

    /**
     * @see CreateClassifierMode#getCommandName()
     */
    protected String getCommandName() {
        return "CreateControl";
    }
}
