package unnamed;

public class InteractionEditor extends ModelElementEditor
{
    private Interaction owner3;

    public InteractionEditor()
    {
        owner3 = null;
    }

    public InteractionEditor(EntityStore entityStore)
    {
        super(entityStore);
        owner3 = null;
    }

    /**
     * owner3 changes only for an Interaction or null; any other element still reaches the
     * superclass but leaves owner3 as it was.
     */
    public void setElement(Element owner)
    {
        if (owner instanceof Interaction || owner == null)
        {
            owner3 = (Interaction) owner;
        }
        super.setElement(owner);
    }

    /**
     * Requires an Interaction set through setElement.
     */
    public void delete()
    {
        ComponentRegistry.setModel(store);
        EntityStore.notifyEntityModified(owner3);
        Collaboration context = owner3.getContext();
        // The context is notified, then the link is cut from both sides.
        if (context != null)
        {
            EntityStore.notifyEntityModified(context);
            owner3.setContext(null);
            context.removeInteraction(owner3);
        }
        // Copied to an array so handlers that delete messages can change the collection without
        // disturbing this loop.
        Object messages[] = owner3.getMessages().toArray();
        for (int i = 0; i < messages.length; i++)
        {
            CommunicationMessage message = (CommunicationMessage) messages[i];
            ElementEditor handler = ComponentRegistry
                    .createHandler(message);
            if (handler != null)
            {
                handler.delete();
            }
        }
        super.delete();
    }
}
