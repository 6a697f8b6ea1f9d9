package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEventImp;

/**
 * Creates event elements in the store and keeps the current one in uevent.
 */
public class EventFactoryController extends ModelElementEditor{
  private Event uevent;

  public EventFactoryController(){
  }

  public EventFactoryController(EntityStore model){
      super(model);
  }

  /**
   * create UEvent instance.
   *
   * @param namespace Namespace instance.
   */
  public Event createEvent(Namespace namespace){
    UEventImp uev = new UEventImp();

    store.addEntity(uev);
    setNamespace(namespace, uev);

    setElement((ModelElement)uev);
    return uev;
  }

  public void setElement(ModelElement cm){
    // Only an Event or null updates uevent; every element still reaches the
    // superclass.
    if((cm instanceof Event) || (cm == null)) {
      uevent = (Event)cm;
    }
    super.setElement(cm);
  }

}
