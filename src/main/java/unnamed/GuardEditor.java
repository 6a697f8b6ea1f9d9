package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuardImp;

/**
 * Holds the element only when it is a Guard; any other type leaves this field unchanged.
 */
public class GuardEditor extends ModelElementEditor {
  
  private Guard guard;
  
  /**
   * Without a store, createGuard cannot register a new guard.
   */
  public GuardEditor() {
  }
  
  /**
   * Creates a GuardEditor stored in store.
   */
  public GuardEditor(EntityStore store) {
    super(store);
  }

  
  /**
   * Creates UGuard.
   */
  public Guard createGuard() {
    UGuardImp obj = new UGuardImp();
    // The new guard is added to the store before it becomes this figure's element.
    store.addEntity(obj);
    setElement(obj);
    return obj;
  }

  
  /**
   * Sets the specified ModelElement to this figure.
   */
  public void setElement(ModelElement pObj) {
    // A null argument clears the cached guard as well as the superclass element.
    if (pObj instanceof Guard || pObj == null)
      guard = (Guard)pObj;
    // The superclass receives every element, whether it is a Guard or not.
    super.setElement(pObj);
  }


}
