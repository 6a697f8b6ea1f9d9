/*
 * Supplies the model transition for the generic relation command. It takes the state machine from
 * the diagram context and creates a transition from the source vertex to the target vertex, in
 * that array order.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ModelElement2;
import unnamed.DiagramKind;
import unnamed.EntityStore;
import unnamed.StateMachineModel;
import unnamed.TransitionEditor;
import unnamed.Vertex;

public class CreateTransitionCommand extends CreateRelationCommand {

    protected ModelElement2 createRelation(EntityStore doc) {
        StateMachineModel context
            = ((DiagramKind)this.context).getStateMachine();
        Vertex source = (Vertex)this.source.getModel();
        Vertex target = (Vertex)this.target.getModel();
        return new TransitionEditor(doc)
            .createTransition(context, new Vertex[] { source, target });
    }
}
