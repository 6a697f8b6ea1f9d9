package JP.co.obnevio.caddies.golf.model;

/**
 * Thrown when the entity store cannot complete an operation. Unchecked: the
 * store's undo and redo edits raise it from methods that cannot declare it.
 */
public class EntityStoreException extends RuntimeException
{
    public EntityStoreException()
    {
        // Without a message, getMessage returns null.
        super();
    }

    public EntityStoreException(String message)
    {
        super(message);
    }
}
