/*
 * Creates a join pseudostate named join followed by the project's join counter.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.PseudoState;
import unnamed.PseudostateFactory;
import unnamed.AppContext;
import unnamed.EntityStore;

public class CreateJoinCommand extends CreatePseudoStateCommand {
    public CreateJoinCommand() {}

    protected PseudoState createModelElement(EntityStore doc) {
        PseudostateFactory f = new PseudostateFactory(doc);
        PseudoState join = f.createJoin();
        StringBuffer buffer = new StringBuffer();
        buffer.append("join");
        // The counter is read and then incremented: a counter of 0 names this one join0 and leaves
        // 1 for the next join.
        buffer.append(AppContext.application.getProjectState().joinNum++);
        String joinName = buffer.toString();
        f.setName(joinName);
        return join;
    }
}
