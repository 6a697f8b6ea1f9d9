package JP.co.obnevio.caddies.golf.model;

/**
 * Thrown when an entity or entry name is not held by the store. Unchecked: the
 * store's undo and redo edits raise it from methods that cannot declare it.
 */
public class BadEntityException extends RuntimeException
{
    public BadEntityException()
    {
        // Without a message, getMessage returns null.
        super();
    }

    public BadEntityException(String message)
    {
        super(message);
    }
}
