/*
 * Picks how to save the current project: an untitled document goes through a save-as command, any
 * other document through the plain save message.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.Command;

public class SavePrjSeqCommand extends Command {

	private boolean succeeded = true;

	public void perform() {
		// カレントプロジェクトのドキュメント名の取得
		String prjName = AppContext.application.getCurrentProject().doc
				.getDocumentName();
		// 無題のドキュメントの場合は指定ファイル名で名前をつけて保存を行う
		if ("no_title".equals(prjName)) {
			SaveAsPrjCommand sapj = new SaveAsPrjCommand();
			linkTo(sapj);
			// The flag is copied right after linkTo. The plain save branch never changes it, so it
			// stays true there.
			succeeded = sapj.getSucceeded();
		}
		// 無題のドキュメントではない場合は通常保存を行う。
		else {
			postMessage("SavePrj");
		}
	}

	public boolean getSucceeded() {
		return succeeded;
	}

}
