/*
 * Keeps an ActivityGraph model element in step with an entity store: it creates a graph, links and
 * unlinks partitions, and deletes the graph along with its partitions. The typed activityGraph
 * field mirrors the element passed to the superclass, and every method except creation
 * dereferences it, so a graph must be set first through the constructor, setElement or
 * createActivityGraph. Each partition change notifies the store for an entity before that entity's
 * side of the two-way link is changed.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityGraphImp;

public class ActivityGraphController
	extends StateMachineController
{
	private ActivityGraph			activityGraph = null;
	
	public ActivityGraphController()									{}
	public ActivityGraphController(EntityStore store)					{ super( store ); }
	public ActivityGraphController(EntityStore store, ActivityGraph ag )
	{
		super( store );
		setElement((ModelElement)ag);
	}

	
	public void setElement( ModelElement element )
	{
		// A non-null element that is not an ActivityGraph leaves activityGraph unchanged. null
		// clears it.
		if( element instanceof ActivityGraph || element == null )	activityGraph = (ActivityGraph)element;
		
		super.setElement( element );
	}

	
	/**
	 * The new graph is added to the store and becomes the current element before attachToContext
	 * is called.
	 */
	public ActivityGraph createActivityGraph(ModelElement2 context)
	{
		UActivityGraphImp			ag;
		
		ag = new UActivityGraphImp();
		store.addEntity( ag );
		setElement( ag );
		attachToContext( context );
		
		return ag;
	}
	
	public void addPartition( Partition partition )
	{
		EntityStore.notifyEntityModified( activityGraph );
		activityGraph.addPartition( partition );
		EntityStore.notifyEntityModified( partition );
		partition.setActivityGraph( activityGraph );
	}
	
	/**
	 * After both sides are unlinked, the partition itself is deleted through a PartitionAssigner.
	 */
	public void removePartition( Partition partition )
	{
		EntityStore.notifyEntityModified( activityGraph );
		activityGraph.removePartition( partition );
		EntityStore.notifyEntityModified( partition );
		partition.setActivityGraph( null );

		
		new PartitionAssigner( store, partition ).delete();
	}
	public void delete()
	{
		ComponentRegistry.setModel( store );

		EntityStore.notifyEntityModified( activityGraph );

		ElementEditor			pc;
		Partition							partition;
		Object[]						array;
	
		// The partitions are copied into an array, so the loop does not walk the live list while
		// each handler's delete runs; partitions for which createHandler returns null are skipped.
		array = activityGraph.getPartitions().toArray();
		for( int i = 0; i < array.length; i++ )
		{
			if( (pc = ComponentRegistry.createHandler((Partition)array[i])) != null )	
				pc.delete();
		}
		
		
		// The graph itself is deleted only after all of its partitions.
		super.delete();
	}
}
