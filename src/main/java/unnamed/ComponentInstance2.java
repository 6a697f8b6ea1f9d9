package unnamed;

import java.util.List;

/**
 * A model instance with classifiers, owned child instances, owned links, link ends, slots and an
 * optional component instance.
 */
public interface ComponentInstance2 extends ModelElement {
    
    //    classified
    public List getAllClassifiers();
    public void addClassifier(Classifier classifier);
    public void removeAllClassifier();
    
    //    owner
    public ComponentInstance2 getOwner();
    public void setOwner(ComponentInstance2 parent);
    
    //    child instance
    public void addOwnedInstance(ComponentInstance2 child);
    public void removeAllOwnedInstances();

    //   connection
    public List getAllOwnedLinks();
    public void addOwnedLink(ConformingLink link);
    public void removeAllOwnedLinks();

    //    link ends
    public void addLinkEnd(LinkEnd connection);
    public void removeLinkEnd(LinkEnd connection);
    public void removeAllLinkEnds();
    public List getAllLinkEnds();

    //    component instance
    public void setComponentInstance(ComponentInstance component);
    public ComponentInstance getComponentInstance();

	//	 slot
	public void addSlot(QualifierValue slot);
	public void removeSlot(QualifierValue slot);
	public void removeAllSlots();
	public List getAllSlots();

}
