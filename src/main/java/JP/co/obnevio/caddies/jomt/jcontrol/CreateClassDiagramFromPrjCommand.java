package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.Diagram;
import unnamed.DiagramBuilder;
import unnamed.EntityStore;
import unnamed.ModelElement2;
import unnamed.Namespace;
import unnamed.PackageElement;

/**
 * Command that creates a new class diagram in a selected package
 * using a popup menu on a tree.
 */
public class CreateClassDiagramFromPrjCommand
				extends CreateDiagramFromPrjCommand {

    /*
     * @see CreateDiagramFromPrjCommand#canExecute(Object)
     */ 
    protected boolean canExecute(Object o) {
	// Only a package can own the diagram; the cast in buildDiagram relies on this check.
	if (!(o instanceof PackageElement)) {
	    return false;
	}
	return true;
    }

    /*
     * @see CreateDiagramFromPrjCommand#buildDiagram(
     *                                               EntityStore,ModelElement2)
     */
    protected Diagram buildDiagram(EntityStore doc, ModelElement2 selection) {
	DiagramBuilder builder = new DiagramBuilder(doc);
	Diagram diagram = builder.createDiagram((Namespace) selection);
	builder.setDiagramType("Class Diagram");
	return diagram;
    }

    /*
     * @see CreateDiagramFromPrjCommand#getCommandName()
     */ 
    protected String getCommandName() {
	// Post-increment uses the current counter value, so a counter of 3 names the diagram "Class
	// Diagram3" and leaves 4.
	return "Class Diagram"
	       + AppContext.application.getProject().classDiagramNum++;
    }
}
