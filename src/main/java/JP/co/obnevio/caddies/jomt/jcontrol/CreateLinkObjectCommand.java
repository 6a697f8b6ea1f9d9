/*
 * Creates an object link between the source and target figures' instance models, in that order,
 * through LinkEditor.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ModelElement2;
import unnamed.Instance;
import unnamed.EntityStore;
import unnamed.LinkEditor;

public class CreateLinkObjectCommand extends CreateRelationCommand {

    protected ModelElement2 createRelation(EntityStore doc) {
        Instance source1 = (Instance) source.getModel();
        Instance target1 = (Instance) target.getModel();
        LinkEditor cont = new LinkEditor(doc);
        return cont.createLink(null, new Instance[] { source1, target1 });
    }
}
