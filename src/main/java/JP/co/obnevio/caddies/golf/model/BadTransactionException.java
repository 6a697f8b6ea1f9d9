package JP.co.obnevio.caddies.golf.model;

/**
 * Thrown when a store operation is called outside the transaction state it needs (for example an edit with no transaction open). Unchecked: the
 * store's undo and redo edits raise it from methods that cannot declare it.
 */
public class BadTransactionException extends RuntimeException
{
    public BadTransactionException()
    {
        // Without a message, getMessage returns null, so callers see only the type.
        super();
    }

    public BadTransactionException(String message)
    {
        super(message);
    }
}
