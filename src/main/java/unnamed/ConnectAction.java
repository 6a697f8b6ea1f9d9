package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Base of the actions that connect two elements: apply reads the source and target elements from
 * the context under sourceKey and targetKey, creates the connection in packageElement, and hands
 * it to the listeners.
 */
public abstract class ConnectAction
{
    /**
     * These are the keys under which apply finds the source and target elements in its context.
     */
    public static final String sourceKey = "source";
    public static final String targetKey = "target";

    protected PackageElement packageElement;
    protected String stereotype = null;
    protected String name = null;
    protected String view = null;
    /**
     * Each listener receives the connection that apply has created.
     */
    protected List listeners = new ArrayList();

    public abstract void apply(Hashtable context);
}
