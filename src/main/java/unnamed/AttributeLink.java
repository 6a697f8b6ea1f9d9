/*
 * Declares accessors tying an element to an attribute, a value instance, an instance and a link
 * end.
 */
package unnamed;

public interface AttributeLink extends ModelElement2 {
    public void setAttribute(Attribute attribute);
    public Attribute getAttribute();
    public void setValue(Instance value);
    public Instance getValue();
    public void setInstance(Instance instance2);
    public Instance getInstance();
    public void setLinkEnd(LinkEnd end);
}
