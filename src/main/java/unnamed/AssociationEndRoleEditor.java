package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UAssociationEndRoleImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

/**
 * Creates and edits an association end role: the end of an association role whose type is the
 * classifier role receiving the messages sent along it.
 */
public class AssociationEndRoleEditor extends AssociationEndEditor
{
    /** Changes only when setElement receives an AssociationEndRole or null. */
    private AssociationEndRole endRole;

    public AssociationEndRoleEditor()
    {
    }

    public AssociationEndRoleEditor(EntityStore store)
    {
        super(store);
    }

    public AssociationEndRoleEditor(EntityStore store, AssociationEndRole endRole)
    {
        super(store);
        setElement(endRole);
    }

    public void setElement(ModelElement element)
    {
        if (element instanceof AssociationEndRole || element == null)
        {
            endRole = (AssociationEndRole) element;
        }
        super.setElement(element);
    }

    /**
     * Creates a private end role in the namespace, joins it to the association role and types it
     * with the classifier role.
     */
    public AssociationEndRole createMessage(Namespace namespace, AssociationRole role,
            Association receiver)
    {
        UAssociationEndRoleImp imp = new UAssociationEndRoleImp();
        // The new end role is added to the store before it becomes this editor's element and
        // before it is modified.
        store.addEntity(imp);
        setElement(imp);
        EntityStore.notifyEntityModified(imp);
        imp.setVisibility(UVisibilityKind.PRIVATE);
        attachTo(namespace, role);
        setReceiver(receiver);
        // This returns the field that setElement(imp) set, which is the newly created end role.
        return endRole;
    }

    /**
     * Puts the end role in the namespace and joins it to the association role (once).
     */
    public void attachTo(Namespace namespace, AssociationRole role)
    {
        setNamespace(namespace, endRole);
        EntityStore.notifyEntityModified(endRole);
        // The contains check keeps a repeated call from adding the end twice, and the role is only
        // notified when it really gains a connection. A null role still reaches setAssociation.
        if (role != null && !role.getConnections().contains(endRole))
        {
            EntityStore.notifyEntityModified(role);
            role.addConnection(endRole);
        }
        endRole.setAssociation(role);
    }

    /** The classifier role at this end, the one that receives the messages. */
    public void setReceiver(Association receiver)
    {
        setType(receiver);
    }
}
