package unnamed;

import JP.co.obnevio.caddies.uml.ModelManagement.USubsystemImp;

import java.util.Hashtable;

/**
 * Package view that also keeps the model typed as a Subsystem.
 */
public class SubsystemEditor extends PackageEditor {
    /**
     * The model that represents the subsystem behind the subsystem figure
     */
    private Subsystem subsystem;
    /**
     * The null constructor for subsystem figure. Initializes a
     * null connected subsystem
     */
    public SubsystemEditor(){
    }

    /**
     * The constructor for subsystem figures managed by an entity store 
     * @param store - the entity store that manages this figure
     */
    public SubsystemEditor(EntityStore store){
        // subsystem stays null until setModel receives a Subsystem. Until then, isInstantiable and
        // setInstantiable have nothing to act on.
        super(store);
    }
    /**
     * The constructor for subsystem figures managed by an entity store
     * @param store - the entity store that manages this figure
     * @param subsys - the subsystem from wwhich to take attributes
     */
    public SubsystemEditor(EntityStore store, Subsystem subsys){
        super(store);
        // This goes through this class's setModel, so the subsystem field is filled as well as the
        // package model.
        setModel((ModelElement) subsys);
    }
    /**
     * Specialized function to retreive a subsystem
     * @param model - the subsystem as a model element
     */
    public void setModel(ModelElement model){
        // The subsystem field changes only for Subsystem models; other models keep the previous
        // one.
        if(model instanceof Subsystem){
            this.subsystem= (Subsystem) model;
        }
        super.setModel(model);
    }
    /**
     * Factory function used to add a subsystem to the current UML
     * @return The subssystem created
     */
    public Subsystem createSubsystem(){
        USubsystemImp imp = new USubsystemImp();
        // The new element is added to the store before it becomes this editor's model.
        store.addEntity(imp);
        setModel((ModelElement) imp);
        // Returns the field that setModel set, which needs USubsystemImp to be a Subsystem.
        return subsystem;
    }
    /**
     * Factory function used to add a nested subsystem to the current UML
     * @param pkg - Pointer to the owner package of this subsystem
     * @return The subssystem created
     */
    public Subsystem createNestedSubsystem(PackageElement pkg){
        USubsystemImp imp = new USubsystemImp();
        store.addEntity(imp);
        // The element is attached to its owner package before it becomes this figure's model.
        setNamespace(pkg, imp);
        setModel((ModelElement) imp);
        // Returns the created element directly. After setModel, the subsystem field holds the same
        // object.
        return imp;
    }

    /**
     * Sets the instantiable flag of the subsystem
     */
    public void setInstantiable(boolean b){
        // The store is notified before the value changes.
        EntityStore.notifyEntityModified(subsystem);
        subsystem.setInstantiable(b);
    }
    /**
     * Returns the instantiable flag of the subsystem
     */
    public boolean isInstantiable(){
        // The flag is read from the model each time, so getProperties reports the current value.
        return subsystem.isInstantiable();
    }
    /**
     * Adds the Instantiable property value to the superclass properties
     */
    public Hashtable getProperties(){
        // The key is added to the table the superclass built, so the package properties stay in
        // the result.
        Hashtable table = super.getProperties();
        // The Boolean is boxed automatically; applyProperties reads the same key back.
        table.put("i47", isInstantiable());
        return table;
    }
    /**
     * From the parameter table set the Instantiable property value and call 
     * super.applyProperties(table)
     * @see PackageEditor#applyProperties(Hashtable)
     */
    public void applyProperties(Hashtable table){
        Object obj = table.get("i47");
        if(obj != null){
            // A value other than a Boolean under this key throws ClassCastException.
            Boolean a = (Boolean) obj;
            setInstantiable(a.booleanValue());
        }
        // The flag is applied before the package properties. A table without the key leaves the
        // flag unchanged.
        super.applyProperties(table);
    }
}
