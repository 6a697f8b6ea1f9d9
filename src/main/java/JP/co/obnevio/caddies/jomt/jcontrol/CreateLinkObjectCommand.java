package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.NamedElementInterface;
import unnamed.ElementRef;
import unnamed.Guard;
import unnamed.LinkEditUnit;

public class CreateLinkObjectCommand extends CreateRelationCommand {

    /**
     * Both end models must be ElementRef. The ends are passed in source, target order with a null
     * first argument.
     */
    protected NamedElementInterface createRelationModel(Guard doc) {
        ElementRef source1 = (ElementRef) source.getModel();
        ElementRef target1 = (ElementRef) target.getModel();
        LinkEditUnit cont = new LinkEditUnit(doc);
        return cont.createLink(null, new ElementRef[] { source1, target1 });
    }
}
