package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.Collaboration;
import unnamed.ModelElement;
import unnamed.ClassifierRole;
import unnamed.InteractionDiagram;
import unnamed.EntityStore;
import unnamed.AssociationRoleEditor;

public class CreateLinkCommand extends CreateRelationCommand {

    /**
     * Context must be an InteractionDiagram and both end models must be ClassifierRole. The association
     * role is built in that diagram's collaboration with the ends ordered source, then target.
     */
    protected ModelElement createRelation(EntityStore doc) {
        Collaboration interaction = ((InteractionDiagram) context).getCollaboration();
        ClassifierRole[] roles = new ClassifierRole[2];
        roles[0] = (ClassifierRole) source.getModel();
        roles[1] = (ClassifierRole) target.getModel();
        AssociationRoleEditor s2cont = new AssociationRoleEditor(doc);
        return s2cont.createAssociationRole(interaction, roles);
    }
}
