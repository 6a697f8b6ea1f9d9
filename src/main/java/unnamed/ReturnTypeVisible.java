/*
 * Lets an implementer set and report whether a return type is shown.
 */
package unnamed;

public interface ReturnTypeVisible {
    public void setReturnTypeVisibility(boolean flag);
    public boolean getReturnTypeVisibility();
}
