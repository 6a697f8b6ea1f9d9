/*
 * Creates a merge point as a junction pseudostate, named merge followed by the project's merge
 * counter.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.PseudoState;
import unnamed.PseudostateFactory;
import unnamed.AppContext;
import unnamed.EntityStore;

public class CreateMergeCommand extends CreatePseudoStateCommand {
    public CreateMergeCommand() {}

    protected PseudoState createModelElement(EntityStore doc) {
        PseudostateFactory f = new PseudostateFactory(doc);
        PseudoState junction = f.createJunction();
        StringBuffer buffer = new StringBuffer();
        buffer.append("merge");
        // The counter is read and then incremented: 4 gives merge4 and leaves 5 for the next
        // merge.
        buffer.append(AppContext.application.getProjectState().mergeNum++);
        String mergeName = buffer.toString();
        f.setName(mergeName);
        return junction;
    }
}
