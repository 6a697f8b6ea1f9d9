package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.InstancePresentations;
import unnamed.ElementRef;
import unnamed.Guard;
import unnamed.Namespace;

/**
* ノードインスタンス作成（作図その１）コマンド。
*/
public class CreateNodeInstanceCommand extends CreateInstanceCommand {
	
	public CreateNodeInstanceCommand() {
		super();
	}
	
	/**
	 * Supplies a node instance as the model element created in container.
	 */
	protected ElementRef createModel(Guard doc, Namespace container) {
		return InstancePresentations.createNodeInstance(doc, container);
	}
}
