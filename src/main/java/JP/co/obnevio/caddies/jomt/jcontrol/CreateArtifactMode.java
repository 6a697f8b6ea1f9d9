/*
 * Drawing mode that places an artifact presentation, giving the artifact command and label to the
 * inherited classifier-creation flow; it is accepted only on a component presentation.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ArtifactPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;

/**
 * アーティファクトプレゼンテーションを作成するActionModeクラス。
 */
public class CreateArtifactMode extends CreateClassifierMode {

	protected CreateClassifierCommand createCommand(){
		return new CreateArtifactCommand();
	}

	protected LabelPresentation createLabel(){
		return new ArtifactPresentation();
	}

	protected String getCommandName(){
		return "CreateComponent";
	}

	protected boolean isAcceptablePresentation(JomtPresentation pres) {
		// Any other kind of presentation, including null, is rejected.
		if(pres instanceof ComponentPresentation)return true;
		return false;
	}

}
