package unnamed;

/**
 * Groups an attribute, a value, an instance and a link end. The link end has only a setter.
 */
public interface QualifierValue extends ModelElement {
    public void setAttribute(Attribute attribute);
    public Attribute getAttribute();
    public void setValue(ComponentInstance2 value);
    public ComponentInstance2 getValue();
    public void setInstance(ComponentInstance2 instance2);
    public ComponentInstance2 getInstance();
    public void setLinkEnd(LinkEnd end);
}
