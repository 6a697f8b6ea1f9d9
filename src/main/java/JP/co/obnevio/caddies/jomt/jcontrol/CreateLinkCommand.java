package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Collaboration;
import unnamed.ModelElement2;
import unnamed.Association;
import unnamed.InteractionDiagram;
import unnamed.EntityStore;
import unnamed.AssociationRoleEditor;

public class CreateLinkCommand extends CreateRelationCommand {

    /**
     * Context must be an InteractionDiagram and both end models must be ClassifierRole. The association
     * role is built in that diagram's collaboration with the ends ordered source, then target.
     */
    protected ModelElement2 createRelation(EntityStore doc) {
        Collaboration interaction = ((InteractionDiagram) context).getCollaboration();
        Association[] roles = new Association[2];
        roles[0] = (Association) source.getModel();
        roles[1] = (Association) target.getModel();
        AssociationRoleEditor s2cont = new AssociationRoleEditor(doc);
        return s2cont.createAssociationRole(interaction, roles);
    }
}
