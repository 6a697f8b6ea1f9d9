package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstanceImp;

import java.util.Hashtable;
import java.util.List;

/**
 * Creates and edits a node instance model element and the component
 * instances resident on it.
 */
public class NodeInstanceCreator extends InstanceEditor
{

/**
 * Changes only when setElement receives a NodeInstance or null. Any other element leaves the
 * previous value in place.
 */
protected NodeInstance nodeInstance;

//-----------------------------------------------------------------------------
// NodeInstanceCreator
//-----------------------------------------------------------------------------

public NodeInstanceCreator()
{
}

public NodeInstanceCreator(EntityStore store)
{
  super(store);
}

public NodeInstanceCreator(EntityStore store, NodeInstance nodeInstance)
{
  super(store);
  setElement(nodeInstance);
}

//-----------------------------------------------------------------------------
// ElementEditor
//-----------------------------------------------------------------------------

public void setElement(ModelElement modelElement)
{
  // Elements of other types still go to super.setElement, but leave nodeInstance as it was.
  if ((modelElement instanceof NodeInstance) || (modelElement == null))
  {
    nodeInstance = (NodeInstance) modelElement;
  }
  super.setElement(modelElement);
}

//-----------------------------------------------------------------------------
// NodeInstanceCreator
//-----------------------------------------------------------------------------

/**
 * Create a new NodeInstance instance in this namespace model.
 */

public NodeInstance createNodeInstance(Namespace namespace)
{
  // The new instance joins the store before it gets a namespace, and only then becomes this
  // creator's element.
  UNodeInstanceImp model = new UNodeInstanceImp();
  store.addEntity(model);
  setNamespace(namespace, model);
  setElement(model);
  return model;
}

//-----------------------------------------------------------------------------

public void delete()
{
  ComponentRegistry.setModel(store);

  EntityStore.notifyEntityModified(nodeInstance);
  
  // Cascade delete to any subcomponents...
  List subcomps = nodeInstance.getAllResidents();
  // Walking from the last index down keeps the remaining indices valid if a delete removes its
  // resident from this list.
  int num = subcomps.size();
  for (; num > 0; num--)
  {
    ComponentInstance subcomp = (ComponentInstance) subcomps.get(num-1);
    ComponentInstanceCreator subcreate = new ComponentInstanceCreator(store, subcomp);
    subcreate.delete();
  }

  // Notified again because the resident list is cleared after the cascade has run.
  EntityStore.notifyEntityModified(nodeInstance);
  nodeInstance.removeAllResidents();
  super.delete();
}

//-----------------------------------------------------------------------------

public void addResident(ComponentInstance subcomp)
{
  EntityStore.notifyEntityModified(nodeInstance);
  nodeInstance.addResident(subcomp);
  EntityStore.notifyEntityModified(subcomp);
  subcomp.setNodeInstance(nodeInstance);
}

//-----------------------------------------------------------------------------

public Hashtable getProperties()
{
  Hashtable table = super.getProperties();

  List subcomps = nodeInstance.getAllResidents();
  if (subcomps != null)
  {
    // The key is left out when the resident list is null.
    table.put("r25", subcomps);		// attached components
  }

  return table;
}

/**
 * Restore this object's state from a Hashtable. Keys:
 * r25 : List of Component instances resident in a node instance
 */

public void applyProperties(Hashtable table)
{
  // Residents go through addResident so both sides of each link are set and notified. This happens
  // before super.applyProperties runs.
  List subcomps = (List) table.get("r25");
  if (subcomps != null)
  {
    for (int n=0; n < subcomps.size(); n++)
    {
      ComponentInstance comp = (ComponentInstance) subcomps.get(n);
      addResident(comp);
    }
  }

  super.applyProperties(table);
}

//-----------------------------------------------------------------------------

/**
 * Return the Diagram containing this node instance, or null if no
 * containing diagram is found.
 */
 
public PackageElement getOwningDiagram()
{
  // Only the direct namespace is checked. A node instance nested deeper than its package gives
  // null, unlike ModelElementEditor.findOwningDiagram, which walks upward.
  Namespace owner = nodeInstance.getNamespace();
  if (owner instanceof PackageElement)
    return (PackageElement) owner;
  else
    return null;
}

//-----------------------------------------------------------------------------

}
