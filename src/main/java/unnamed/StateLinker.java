/*
 * Builds and edits state chart diagrams, keeping the diagram typed as DiagramKind so the builder
 * can reach its state machine. The property "s16" carries the state machine's name in both
 * directions: getProperties reads it and applyProperties renames the machine. createDiagram links
 * a new diagram with a new state machine, and delete removes the machine before the diagram.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagramImp;

import java.util.Hashtable;
import java.util.List;

public class StateLinker extends DiagramBuilder {
    /**
     * Null until setElement receives a DiagramKind; onInit, applyProperties, attachToNamespace,
     * getNamespaceElement and delete dereference it without a check.
     */
    private DiagramKind diagram = null;

    public StateLinker() {
    }

    public StateLinker(EntityStore store) {
        super(store);
    }

    public StateLinker(EntityStore store,
                       Diagram diagram) {
        super(store, diagram);
        this.setElement((ModelElement) diagram);
    }

    public void setElement(ModelElement element) {
        // Other elements still reach the base class but leave the stored diagram unchanged.
        if (element instanceof DiagramKind) {
            this.diagram = (DiagramKind) element;
        }
        super.setElement(element);
    }

    protected void onInit() {
        // Each submachine entry of the diagram's state machine is marked as changed.
        List contents = this.diagram.getStateMachine().getSubmahinceInvs();
        for (int i = 0; i < contents.size(); i++) {
            this.markChanged((ModelElement2) contents.get(i));
        }
    }

    public void applyProperties(Hashtable table) {
        super.applyProperties(table);
        String maybeName = (String) table.get("s16");
        // The machine is read before the checks, so the diagram must already be set even when the
        // name is absent.
        StateMachineModel m = this.diagram.getStateMachine();
        if (maybeName == null) {
            return;
        }
        if (m == null) {
            return;
        }
        if (maybeName.equals("")) {
            return;
        }
        // Null, empty or machine-less cases return above without marking anything modified.
        EntityStore.notifyEntityModified(this.diagram);

        ComponentRegistry.createHandler(m).setName(maybeName);
    }

    public Hashtable getProperties() {
        Hashtable result = super.getProperties();
        if (this.diagram != null) {
            StateMachineModel sm = this.diagram.getStateMachine();
            // A diagram with no machine reports an empty name; without a diagram the key is not
            // put at all.
            if (sm == null) {
                result.put("s16", "");
            }
            else {
                result.put("s16", sm.getNameString());
            }
        }
        return result;
    }

    public Diagram createDiagram(ModelElement2 element) {
        // The diagram is registered and made this builder's element before the machine is created,
        // and the two are then linked in both directions.
        DiagramKind diagram = new UStateChartDiagramImp();
        this.store.addEntity(diagram);
        this.setElement((ModelElement) diagram);
        StateMachineController controller = new StateMachineController(this.store);
        StateMachineModel sm = controller.createStateMachine(element);
        sm.setDiagram(diagram);
        controller.setTopState(new StateBuilder(this.store).createCompositeState(null));

        diagram.setStateMachine(sm);
        return diagram;
    }

    public void attachToNamespace(ModelElement2 elt) {
        EntityStore.notifyEntityModified(this.diagram);
        new StateMachineController(this.store, this.diagram.getStateMachine()).attachToContext(elt);
    }

    public ModelElement2 getNamespaceElement() {
        // Returns null when no state machine is attached; otherwise the machine's context.
        if (this.diagram.getStateMachine() == null) {
            return null;
        }
        return this.diagram.getStateMachine().getContext();
    }

    public void delete() {
        StateMachineModel sm = this.diagram.getStateMachine();
        // Each deletion is preceded by a modification notice, and the machine goes before the
        // diagram.
        EntityStore.notifyEntityModified(sm);
        new StateMachineController(this.store, sm).delete();

        EntityStore.notifyEntityModified(this.diagram);
        super.delete();
    }
}
