/*
 * Creates a use case diagram from the project tree, for package owners only. canExecute accepts
 * any PackageElement. buildDiagram creates a diagram in the owner namespace and sets its type to
 * UseCase Diagram. getCommandName returns a name numbered from the project counter.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import unnamed.AppContext;
import unnamed.DiagramBuilder;
import unnamed.Diagram;
import unnamed.EntityStore;
import unnamed.ModelElement2;
import unnamed.Namespace;
import unnamed.PackageElement;

public class CreateUseCaseDiagramFromPrjCommand
    extends CreateDiagramFromPrjCommand {

    protected boolean canExecute(Object owner) {
        if (owner instanceof PackageElement) {
            return true;
        } else {
            return false;
        }
    }

    protected Diagram buildDiagram(EntityStore doc,
                                    ModelElement2 owner) {
        DiagramBuilder builder = new DiagramBuilder(doc);
        Diagram diagram = builder.createDiagram((Namespace) owner);
        builder.setDiagramType("UseCase Diagram");
        return diagram;
    }

    protected String getCommandName() {
        Project project = AppContext.projectManager.getProject();
        // Each call advances the counter: with useCaseDiagramNum at 1 it returns UseCase Diagram1
        // and leaves the counter at 2.
        String name
            = "UseCase Diagram" + (project.useCaseDiagramNum ++);
        return name;
    }

}
