package unnamed;

/**
 * UGeneralization: the relationship from a subtype to its supertype.
 */
public interface Generalization extends Relationship {

    public GeneralizableElement getSupertype();
    public void setSupertype(GeneralizableElement supertype);

    /**
     * Each end of the relationship has its own setter.
     */
    public GeneralizableElement getSubtype();
    public void setSubtype(GeneralizableElement subtype);
}
