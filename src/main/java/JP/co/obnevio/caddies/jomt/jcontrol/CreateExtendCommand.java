/*
 * Builds an Extend relation between the models behind the source and target presentations held by
 * the inherited relation command, and delegates the creation to ExtendModelEditor.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.EntityStore;
import unnamed.ExtendModelEditor;
import unnamed.ExtensibleElement2;
import unnamed.ModelElement2;

/**
 * Extend関係を作成するコマンドです。
 *
 */
public class CreateExtendCommand extends CreateRelationCommand {

    /**
     * Extend関係を作成します。
     * @return Extend関係
     */
	protected ModelElement2 createRelation(EntityStore entityStore) {
		// Either cast throws ClassCastException if its model is not an ExtensibleElement2.
		ExtensibleElement2 extensionPoint = (ExtensibleElement2) source.getModel();
		ExtensibleElement2 useCase = (ExtensibleElement2) target.getModel();
		return new ExtendModelEditor(entityStore).createExtend(extensionPoint, useCase);
	}

}
