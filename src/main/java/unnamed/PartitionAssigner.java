/*
 * Edits a partition entity kept in a shared store: it creates a new partition, registers it with
 * the store and attaches it to an activity graph, adds or removes contents, and deletes it.
 * localEntity follows the element given to setElement when that element is a Partition, and every
 * other method works on it, so an element must be set first. delete detaches the partition from
 * its graph, deletes each content through that content's own editor, then runs the superclass
 * deletion.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartitionImp;

import java.util.Iterator;
import java.util.List;

// パーティション情報の保持

public class PartitionAssigner extends ModelElementEditor {
	public PartitionAssigner() {
	}

	public PartitionAssigner(EntityStore store) {
		super(store);
	}

	public PartitionAssigner(EntityStore store, Partition partition) {
		super(store);
		setElement((ModelElement)partition);
	}

	/**
	 * Non-partition elements still reach the superclass, but localEntity keeps its earlier value.
	 */
	public void setElement(ModelElement element) {
		if (element instanceof Partition) {
			localEntity = (Partition)element;
		}
		super.setElement(element);
	}

	public Partition createPartition(ActivityGraph actgraph) {
		UPartitionImp upartitionimp = new UPartitionImp();
		store.addEntity(upartitionimp);
		setElement((ModelElement)upartitionimp);
		ActivityGraphController activitygraphcontroller
		= new ActivityGraphController(store, actgraph);
		activitygraphcontroller.addPartition(localEntity);
		return upartitionimp;
	}

	public void addContent(ModelElement2 modelelement2) {
		EntityStore.notifyEntityModified(localEntity);
		localEntity.addContent(modelelement2);
	}

	public void removeContent(ModelElement2 modelelement2) {
		EntityStore.notifyEntityModified(localEntity);
		localEntity.removeContent(modelelement2);
	}

	public void delete() {
		if (localEntity.getActivityGraph() != null) {
			ActivityGraphController activitygraphcontroller
			= new ActivityGraphController(store, localEntity.getActivityGraph());
			activitygraphcontroller.removePartition(localEntity);
		}
		// The registry is given this store before handlers are created for the contents.
		ComponentRegistry.setModel(store);
		List list = localEntity.getContents();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			ModelElement2 modelelement2 = (ModelElement2)iterator.next();
			ElementEditor componentpresentationadapter = ComponentRegistry.createHandler(modelelement2);
			if (componentpresentationadapter != null)
				componentpresentationadapter.delete();
		}

		super.delete();
	}

	public void clear() {
		super.clear();
		localEntity.removeAllContents();
		localEntity.setActivityGraph(null);
	}


	private Partition localEntity;
}
