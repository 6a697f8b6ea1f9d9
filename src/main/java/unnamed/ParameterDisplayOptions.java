package unnamed;

/**
 * Implemented by presentations whose operation parameters and parameter types can be shown or
 * hidden.
 */
public interface ParameterDisplayOptions {
    /**
     * Parameter visibility and parameter type visibility are set independently.
     */
    public void setParameterVisibility(boolean flag);
    public boolean getParameterVisibility();
    public void setParameterTypeVisibility(boolean flag);
    public boolean getParameterTypeVisibility();
}
