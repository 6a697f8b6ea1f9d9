/*
 * Supplies the creation step for entity classes: the inherited classifier command calls
 * createElement, which delegates to ElementFactory.createEntity with the owning namespace.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.ElementFactory;
import unnamed.EntityStore;
import unnamed.Namespace;

/**
 * エンティティクラスを作成するコマンドです。
 *
 * @see Classifier
 */
public class CreateEntityClassCommand extends CreateClassifierCommand {

	/**
	 * エンティティクラスを作成します。
	 * @return エンティティクラスを生成してリターンします。
	 */

	protected Classifier createElement(EntityStore entityStore, Namespace owner) {
		return ElementFactory.createEntity(entityStore, owner);
	}
}
