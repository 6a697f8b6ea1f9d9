package unnamed;

/**
 * Checked exception with no message.
 */
public class ModelException extends Exception{
    /**
     * Null Constructor for model exception
     */
    public ModelException()
    {
    }
}
