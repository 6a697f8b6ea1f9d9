package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ModelElement;
import unnamed.Instance;
import unnamed.EntityStore;
import unnamed.LinkEditUnit;

public class CreateLinkObjectCommand extends CreateRelationCommand {

    /**
     * Both end models must be ElementRef. The ends are passed in source, target order with a null
     * first argument.
     */
    protected ModelElement createRelation(EntityStore doc) {
        Instance source1 = (Instance) source.getModel();
        Instance target1 = (Instance) target.getModel();
        LinkEditUnit cont = new LinkEditUnit(doc);
        return cont.createLink(null, new Instance[] { source1, target1 });
    }
}
