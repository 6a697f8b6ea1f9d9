package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.UseCase;
import unnamed.NamedElementInterface;
import unnamed.UseCaseIncludeLink;
import unnamed.Guard;

public class CreateIncludeCommand extends CreateRelationCommand {
    public CreateIncludeCommand() {}

    /**
     * The source end is the base use case and the target end is the addition. Both models must be
     * UseCase.
     */
    protected NamedElementInterface createRelationModel(Guard doc) {
        UseCase base = (UseCase) source.getModel();
        UseCase addition = (UseCase) target.getModel();
        return new UseCaseIncludeLink(doc).createInclude(base, addition);
    }
}
