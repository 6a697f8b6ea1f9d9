package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.EntityStore;
import unnamed.ExtendModelEditor;
import unnamed.UseCase;
import unnamed.ModelElement;

/**
 * Extend関係を作成するコマンドです。
 *
 */
public class CreateExtendCommand extends CreateRelationCommand {

    /**
     * Extend関係を作成します。
     * @return Extend関係
     */
	protected ModelElement createRelation(EntityStore entityStore) {
		// source is taken as the extending element and target as the extended use case, in that
		// order; other model types fail the cast.
		UseCase extensionPoint = (UseCase) source.getModel();
		UseCase useCase = (UseCase) target.getModel();
		return new ExtendModelEditor(entityStore).createExtend(extensionPoint, useCase);
	}

}
