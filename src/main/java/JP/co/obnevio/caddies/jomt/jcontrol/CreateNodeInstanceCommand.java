/*
 * Node-instance variant of CreateInstanceCommand. Its createModel supplies the node instance that
 * InstancePresentations builds in the given container.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.InstancePresentations;
import unnamed.Instance;
import unnamed.EntityStore;
import unnamed.Namespace;

/**
* ノードインスタンス作成（作図その１）コマンド。
*/
public class CreateNodeInstanceCommand extends CreateInstanceCommand {
	
	public CreateNodeInstanceCommand() {
		super();
	}
	
	protected Instance createModel(EntityStore doc, Namespace container) {
		return InstancePresentations.createNodeInstance(doc, container);
	}
}
