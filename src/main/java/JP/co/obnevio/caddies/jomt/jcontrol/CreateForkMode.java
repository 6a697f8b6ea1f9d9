/*
 * Specialises the pseudo-state placement mode for forks by supplying the command that creates the
 * model element, the ForkPresentation drawn for it and the command name CreateFork.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ForkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PseudoStatePresentation;

/**
 * Forkのプレゼンテーションを作成するモードです。
 *
 */
public class CreateForkMode extends CreatePseudoStateMode {

    /**
	 * コマンドを生成します。
	 * @return コマンド
	 */
    protected CreatePseudoStateCommand createCommand() {
        return new CreateForkCommand();
    }

    /**
	 * Forkのプレゼンテーションを生成します。
	 * @return Forkのプレゼンテーション
	 */
    protected PseudoStatePresentation createPresentation() {
		return new ForkPresentation();
	}

    /**
     * コマンド名を get します。
     * @return コマンド名
     */
    protected String getCommandName() {
        return "CreateFork";
    }

}
