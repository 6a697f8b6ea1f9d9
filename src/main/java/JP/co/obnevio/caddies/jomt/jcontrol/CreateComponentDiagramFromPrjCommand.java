/*
 * Builds a component diagram from a PackageElement chosen in the project tree. A DiagramBuilder on
 * the given document creates the diagram with the package as its namespace, and the builder's
 * diagram type is then set. Each name uses the project's component diagram counter and advances
 * it.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.Diagram;
import unnamed.DiagramBuilder;
import unnamed.EntityStore;
import unnamed.ModelElement2;
import unnamed.Namespace;
import unnamed.PackageElement;

/**
 * コンポーネント図を作成するコマンドです。<br>
 */
public class CreateComponentDiagramFromPrjCommand extends CreateDiagramFromPrjCommand {

    /**
     * @see CreateDiagramFromPrjCommand#canExecute(Object)
     */
    protected boolean canExecute(Object src){
        // Only PackageElement sources are accepted; null and every other type return false.
        if(!(src instanceof PackageElement)) return false;
        return true;
    }

    /**
     * @see CreateDiagramFromPrjCommand#buildDiagram(EntityStore, ModelElement2)
     */
    protected Diagram buildDiagram(EntityStore doc, ModelElement2 rep){
        DiagramBuilder builder = new DiagramBuilder(doc);
        // The cast relies on acceptsSource having admitted only PackageElement, treated here as an
        // Namespace.
        Diagram diag = builder.createDiagram((Namespace) rep);
        // The type is set on the builder after createDiagram has returned.
        builder.setDiagramType("Component Diagram");
        return diag;
    }

    /**
     * @see CreateDiagramFromPrjCommand#getCommandName()
     */
    protected String getCommandName(){
		// The counter is post-incremented, so a value of 0 gives "Component Diagram0" and leaves
		// 1.
		return "Component Diagram" + AppContext.projectManager.getCurrentProject().componentDiagramNum++;
    }

}
