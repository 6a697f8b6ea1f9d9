/*
 * Edits an include relationship between two elements, keeping the back references at both ends in
 * step with the include. createInclude builds, registers and wires a new include; the setters
 * reattach one end; delete detaches both ends before the base delete. The setters and delete work
 * on the include last passed to setElement, so one must be set first.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UIncludeImp;

public class UseCaseIncludeLink extends ModelElementEditor {

    private UseCaseInclude include;

    public UseCaseIncludeLink() {
    }

    public UseCaseIncludeLink(EntityStore store) {
        super(store);
    }

    public UseCaseIncludeLink(EntityStore store, UseCaseInclude target) {
        super(store);
        setElement((ModelElement)target);
    }

    @Override
    public void setElement(ModelElement newElement) {
        // Any other element type leaves the stored include unchanged, while the base class still
        // receives the new element.
        if(newElement instanceof UseCaseInclude || newElement==null) {
            include = (UseCaseInclude) newElement;
        }
        super.setElement(newElement);
    }

    public UseCaseInclude createInclude(ExtensibleElement2 base, ExtensibleElement2 addition) {
        UIncludeImp include = new UIncludeImp();
        store.addEntity(include);
        setNamespace(ModelElementEditor.findOwningDiagram(addition), include);
        // setElement must come before the end setters, which read this.include.
        setElement((ModelElement)include);
        setBaseUseCase(base);
        setAdditionUseCase(addition);
        setStereotype("include");
        return include;
    }

    public void setBaseUseCase(ExtensibleElement2 base) {
        UseCaseInclude include = this.include;
        // Each affected entity is reported modified before it changes: the include, the new base
        // and any old base, which also loses its back reference.
        EntityStore.notifyEntityModified(include);
        EntityStore.notifyEntityModified(base);
        if(include.getBase()!=null) {
            EntityStore.notifyEntityModified(include.getBase());
            include.getBase().removeInclude(include);
        }
        include.setBase(base);
        base.addInclude(include);
    }

    public void setAdditionUseCase(ExtensibleElement2 addition) {
        UseCaseInclude include = this.include;
        EntityStore.notifyEntityModified(include);
        EntityStore.notifyEntityModified(addition);
        if(include.getAddition()!=null) {
            EntityStore.notifyEntityModified(include.getAddition());
            include.getAddition().removeAdditionInv(include);
        }
        include.setAddition(addition);
        addition.addAdditionInv(include);
    }

    public void delete() {
        UseCaseInclude include = this.include;
        EntityStore.notifyEntityModified(include);
        ExtensibleElement2 addition = include.getAddition();
        if(addition!=null) {
            EntityStore.notifyEntityModified(addition);
            addition.removeAdditionInv(include);
        }
        // Both ends are cleared even when they were already null.
        include.setAddition(null);
        ExtensibleElement2 base = include.getBase();
        if(base!=null) {
            EntityStore.notifyEntityModified(base);
            base.removeInclude(include);
        }
        include.setBase(null);
        super.delete();
    }
}
