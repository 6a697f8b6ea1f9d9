/*
 * Builds the model element for an include relation: the source figure's model is the base and the
 * target figure's model the addition, both cast to ExtensibleElement2, and the link is created
 * through UseCaseIncludeLink in the given store.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ExtensibleElement2;
import unnamed.ModelElement2;
import unnamed.UseCaseIncludeLink;
import unnamed.EntityStore;

public class CreateIncludeCommand extends CreateRelationCommand {
    public CreateIncludeCommand() {}

    protected ModelElement2 createRelation(EntityStore doc) {
        ExtensibleElement2 base = (ExtensibleElement2) source.getModel();
        ExtensibleElement2 addition = (ExtensibleElement2) target.getModel();
        return new UseCaseIncludeLink(doc).createInclude(base, addition);
    }
}
