/*
 * Builds a dependency model element between the models of the two selected figures, owned by the
 * diagram's namespace. When the client is a Component2, a stereotype is chosen from the supplier's
 * type: "implement" for an Artifact, "deploy" for a Node, and "reside" for any other non-component
 * Classifier with no stereotype. In every other case the dependency gets no stereotype here.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Classifier;
import unnamed.Artifact;
import unnamed.ModelElement2;
import unnamed.Node;
import unnamed.Component2;
import unnamed.DiagramBuilder;
import unnamed.Dependency;
import unnamed.PackageElement;
import unnamed.EntityStore;
import unnamed.DependencyLinkHelper;

public class CreateDependencyCommand
    extends CreateRelationCommand {
    
    /**
     * コンストラクタです。
     */
    public CreateDependencyCommand() {
        super();
    }
    
    /**
     * {@inheritDoc}
     */
    protected ModelElement2 createRelation(EntityStore em) {
        DiagramBuilder builder = new DiagramBuilder(em, context);
        PackageElement pkg = builder.getOwnerNamespace();
        
        // The source figure's model becomes the supplier and the target's model the client, in
        // that order in the createDependency call.
        ModelElement2 supplier = source.getModel();
        ModelElement2 client = target.getModel();
        DependencyLinkHelper helper = new DependencyLinkHelper(em);
        Dependency depe =
            helper.createDependency(pkg, client, supplier);
        if (client instanceof Component2) {
        	
            // The stereotype calls go through the helper, which acts on the dependency it has just
            // created.
            if (supplier instanceof Artifact) {
                helper.setStereotype("implement");
			} else if (supplier instanceof Node) {
				helper.setStereotype("deploy");
			} else if (supplier instanceof Classifier
				&& !(supplier instanceof Component2)) {
				// A classifier that already has a stereotype gets no "reside" stereotype.
				if (((Classifier) supplier).getStereotype() == null) {
					helper.setStereotype("reside");
				}
			}
        }
        
        return depe;
    }
}
