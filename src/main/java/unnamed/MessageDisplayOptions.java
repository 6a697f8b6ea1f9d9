package unnamed;

/**
 * Implemented by message presentations whose return value can be shown or hidden.
 */
public interface MessageDisplayOptions {
    /**
     * true shows the return value; false hides it.
     */
    public void setReturnValueVisibility(boolean flag);
    public boolean getReturnValueVisibility();
}
