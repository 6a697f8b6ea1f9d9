package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * Thrown when a presentation cannot take part in an operation, such as a generalization that
 * cannot join a shared group.
 */
public class PresentationException extends Exception {

    public static final long serialVersionUID = -2319726374655125361L;

    /**
     * Form without a message; the other constructor carries the reason as the exception message.
     */
    public PresentationException() {
        super();
    }

    public PresentationException(String message) {
        super(message);
    }
}
