package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.UseCase;
import unnamed.ModelElement;
import unnamed.UseCaseIncludeLink;
import unnamed.EntityStore;

public class CreateIncludeCommand extends CreateRelationCommand {
    public CreateIncludeCommand() {}

    /**
     * The source end is the base use case and the target end is the addition. Both models must be
     * UseCase.
     */
    protected ModelElement createRelation(EntityStore doc) {
        UseCase base = (UseCase) source.getModel();
        UseCase addition = (UseCase) target.getModel();
        return new UseCaseIncludeLink(doc).createInclude(base, addition);
    }
}
