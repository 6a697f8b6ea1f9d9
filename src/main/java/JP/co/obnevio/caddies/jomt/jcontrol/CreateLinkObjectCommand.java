package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ModelElement;
import unnamed.ComponentInstance2;
import unnamed.EntityStore;
import unnamed.LinkEditUnit;

public class CreateLinkObjectCommand extends CreateRelationCommand {

    /**
     * Both end models must be ElementRef. The ends are passed in source, target order with a null
     * first argument.
     */
    protected ModelElement createRelation(EntityStore doc) {
        ComponentInstance2 source1 = (ComponentInstance2) source.getModel();
        ComponentInstance2 target1 = (ComponentInstance2) target.getModel();
        LinkEditUnit cont = new LinkEditUnit(doc);
        return cont.createLink(null, new ComponentInstance2[] { source1, target1 });
    }
}
