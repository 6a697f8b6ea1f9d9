/*
 * Project-tree variant of component creation: createElement makes a component inside the given
 * PackageElement through ElementFactory, and CreateClassifierFromPrjCommand handles the rest.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.ElementFactory;
import unnamed.EntityStore;
import unnamed.PackageElement;

/**
 * コンポーネントを作成するコマンドです。
 */
public class CreateComponentFromPrjCommand extends CreateClassifierFromPrjCommand{

    /**
     * @see CreateClassifierFromPrjCommand#createElement(EntityStore, PackageElement)
     */
    protected Classifier createElement(EntityStore doc, PackageElement owner) {
        return ElementFactory.createComponent(doc, owner);
    }

}
