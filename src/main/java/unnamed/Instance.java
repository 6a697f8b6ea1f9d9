/*
 * Declares what a model instance offers: classifiers, an owning instance and owned child
 * instances, owned links, link ends, the component instance it is placed in, and slots.
 */
package unnamed;

import java.util.List;

public interface Instance extends ModelElement2 {
    
    //    classified
    public List getAllClassifiers();
    public void addClassifier(Classifier classifier);
    public void removeAllClassifier();
    
    //    owner
    public Instance getOwner();
    public void setOwner(Instance parent);
    
    //    child instance
    public void addOwnedInstance(Instance child);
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
    /**
     * ComponentInstanceCreator.addResident calls setComponentInstance on each added resident, so
     * the resident links back to its component instance.
     */
    public ComponentInstance getComponentInstance();

	//	 slot
	public void addSlot(AttributeLink slot);
	public void removeSlot(AttributeLink slot);
	public void removeAllSlots();
	public List getAllSlots();

}
