package unnamed;

/**
 * UElementResidence: links a model element (the resident) to the component it resides in.
 */
public interface ElementResidence extends Element {

    public ModelElement getResident();

    public ComponentElement getContainer();
    public void setContainer(ComponentElement container);
}
