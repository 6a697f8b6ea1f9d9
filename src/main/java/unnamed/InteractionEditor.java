/*
 * Deletes an Interaction model element and what it holds, through the generic element-editor
 * interface. setElement binds the interaction, and delete works from there. delete marks the
 * interaction modified and detaches it from its Collaboration context in both directions. It then
 * deletes each message through the handler the registry creates for it, and finally lets the
 * superclass delete the interaction.
 */
package unnamed;

public class InteractionEditor extends ModelElementEditor
{
    private Interaction interaction;

    public InteractionEditor()
    {
        interaction = null;
    }

    public InteractionEditor(EntityStore entityStore)
    {
        super(entityStore);
        interaction = null;
    }

    /**
     * interaction changes only for an Interaction or null; any other element still reaches the
     * superclass but leaves interaction as it was.
     */
    public void setElement(ModelElement owner)
    {
        if (owner instanceof Interaction || owner == null)
        {
            interaction = (Interaction) owner;
        }
        super.setElement(owner);
    }

    /**
     * Needs an Interaction bound through setElement; with interaction null, getContext below
     * throws a NullPointerException.
     */
    public void delete()
    {
        // The registry is pointed at this editor's store before any handler is created for the
        // messages.
        ComponentRegistry.setModel(store);
        EntityStore.notifyEntityModified(interaction);
        Collaboration context = interaction.getContext();
        if (context != null)
        {
            EntityStore.notifyEntityModified(context);
            interaction.setContext(null);
            context.removeInteraction(interaction);
        }
        // Copied to an array, so the loop walks a fixed snapshot even if a handler's delete alters
        // the message collection.
        Object messages[] = interaction.getMessages().toArray();
        for (int i = 0; i < messages.length; i++)
        {
            CommunicationMessage message = (CommunicationMessage) messages[i];
            ElementEditor handler = ComponentRegistry
                    .createHandler(message);
            // A message with no registered handler is skipped and left in place.
            if (handler != null)
            {
                handler.delete();
            }
        }
        super.delete();
    }
}
