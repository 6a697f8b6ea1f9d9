/*
 * Configures the class-creation mode for entity classes by supplying the command to run, the label
 * placed on the diagram and the command name.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;

import unnamed.AppContext;

/**
 * エンティティクラスを作成するモードです。
 *
 */

public class CreateEntityClassMode extends CreateClassMode {

    /**
     * エンティティクラスを作成するコマンドを生成します。
     * @return エンティティクラスを作成するコマンドのインスタンス
     */
    protected CreateClassifierCommand createCommand() {
        return new CreateEntityClassCommand();
    }

    /**
     * エンティティクラスのプレゼンテーションを生成します。
     * @return エンティティクラスのプレゼンテーション
     */
    protected LabelPresentation createLabel() {
        ClassifierPresentation label = new ClassifierPresentation();
        // The label uses icon notation and is filled with the main frame's color registered under
        // the key "entity".
        label.setIconNotation(true);
        label.setBodyColor(AppContext.getMainFrame().getColor("entity"));
        return label;
    }

    /**
     * コマンド名を get します。
     * @return コマンド名
     */
    protected String getCommandName() {
        return "CreateEntity";
    }

}
