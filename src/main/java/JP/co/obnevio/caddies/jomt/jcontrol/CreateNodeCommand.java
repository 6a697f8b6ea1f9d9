/*
 * Node variant of the diagram classifier command. createElement makes the Node through
 * ElementFactory in the given namespace, and CreateClassifierCommand handles the remaining steps.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ElementFactory;
import unnamed.Classifier;
import unnamed.EntityStore;
import unnamed.Namespace;

/**
	* ノード生成（作図その１）コマンド。
	*/
public class CreateNodeCommand extends CreateClassifierCommand {

	/* (非 Javadoc)
	 * @see JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand#createElement(EntityStore, Namespace)
	 */
	protected Classifier createElement(EntityStore doc, Namespace ns) {
		return ElementFactory.createNode(doc, ns);
	}

}
