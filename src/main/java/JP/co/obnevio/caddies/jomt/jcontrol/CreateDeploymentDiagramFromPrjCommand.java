/*
 * Adds a deployment diagram to a package chosen in the project tree. canExecute accepts only
 * package elements, buildDiagram creates the diagram in that namespace and tags its type, and the
 * command name takes a number from the project's deployment-diagram counter.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ModelElement2;
import unnamed.DiagramBuilder;
import unnamed.AppContext;
import unnamed.PackageElement;
import unnamed.Diagram;
import unnamed.EntityStore;
import unnamed.Namespace;

public class CreateDeploymentDiagramFromPrjCommand
    extends CreateDiagramFromPrjCommand {
    
    /**
     * コンストラクタです。
     */
    public CreateDeploymentDiagramFromPrjCommand() {
        super();
    }
    
    /**
     * {@inheritDoc}
     */
    protected boolean canExecute(Object target) {
        // Only a PackageElement passes, which is why buildDiagram can cast its argument to
        // Namespace.
        if (target instanceof PackageElement) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    protected Diagram buildDiagram(
        EntityStore em, ModelElement2 f) {
        
        DiagramBuilder builder = new DiagramBuilder(em);
        Diagram diagram = builder.createDiagram((Namespace) f);
        builder.setDiagramType("Deployment Diagram");
        return diagram;
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getCommandName() {
        // Every call post-increments the counter, so a count of 2 gives "Deployment Diagram2" and
        // leaves the count at 3.
        return "Deployment Diagram"
        + AppContext.application.getCurrentProject().deploymentDiagramNum++;
    }
}
