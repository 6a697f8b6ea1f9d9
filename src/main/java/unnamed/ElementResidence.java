package unnamed;

/**
 * UElementResidence: links a model element (the resident) to the component it resides in.
 */
public interface ElementResidence extends ModelElement {

    public ModelElement2 getResident();

    /**
     * ElementResidenceEditor.delete sets this to null.
     */
    public Component2 getContainer();
    public void setContainer(Component2 container);
}
