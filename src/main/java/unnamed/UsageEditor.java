package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UUsageImp;

import java.util.Hashtable;

/**
 * A UsageEditor links a client and a supplier element by a UML Usage relationship. 
 */
public class UsageEditor extends DependencyLinkHelper
{
  /**
   * Set only when setElement receives a Usage. Any other element, or null, leaves the
   * previous value.
   */
  protected Usage usage;

//-----------------------------------------------------------------------------

  public UsageEditor()
  {}

  public UsageEditor(EntityStore store)
  {
    super(store);
  }

  public void setElement(ModelElement item)
  {
    if (item instanceof Usage)
    {
      usage = (Usage) item;
    }
    super.setElement(item);
  }

  /**
   * Create a new Usage from client to supplier in the client's owning package. 
   */

  public Usage createUsage(ModelElement2 client, ModelElement2 supplier)
  {
    // The new Usage is registered in the store before it gets a namespace, a client and a
    // supplier.
    UUsageImp model = new UUsageImp();
    store.addEntity(model);

    // namespace comes from the client's owning package
    setNamespace(ModelElementEditor.findOwningDiagram(client), model);
    // setElement must come first so that the client and supplier are set on this new Usage.
    setElement(model);
    setClient(client);
    setSupplier(supplier);
    return model;
  }

//-----------------------------------------------------------------------------

  public void delete()
  {
    // The store is notified before the superclass deletes the element. usage is the last Usage
    // given to setElement.
    EntityStore.notifyEntityModified(usage);
    super.delete();
  }

    public Hashtable getProperties (){
        // Only the name and definition are saved, under the same keys ModelElementEditor.applyProperties
        // reads.
        Hashtable data = new Hashtable();
        data.put("n0",getName());
        data.put("d0",getDefinition());
        return data;
    }
    
}
