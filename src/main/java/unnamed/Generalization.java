package unnamed;

/**
 * UGeneralization: the relationship from a subtype to its supertype.
 */
public interface Generalization extends Relationship {

    public ExtensibleElementBase getSupertype();
    public void setSupertype(ExtensibleElementBase supertype);

    public ExtensibleElementBase getSubtype();
    public void setSubtype(ExtensibleElementBase subtype);
}
