/*
 * Turns the points collected in BaseView into a dependency drawing: the interior points become the
 * path of a DependencyPresentation, which is added to the project document, linked to two label
 * presentations and attached to the given Dependency through owner.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

@SuppressWarnings("serial")
public class DependencyView extends BaseView {
    public DependencyPresentation dependencyPresentation =
		new DependencyPresentation();

    public DependencyView(DiagramBuilder builder) {
        super(builder);
    }

    public void createDependency(Dependency dependency) {
        // Example: five points give a three-element array holding points 1 to 3. Fewer than two
        // points make num-2 negative, and the allocation throws NegativeArraySizeException.
        int num = points.size();
        // the first and last points are left out
        Pnt2d[] pointArray = new Pnt2d[num-2];
        for(int i = 0;i<num-2;i++){
        	pointArray[i] = (Pnt2d)points.get(i+1);
        }
        dependencyPresentation.setPoints(pointArray);
        AppContext.application.getProjectManager().doc.addEntity(
	    dependencyPresentation);
        dependencyPresentation.setTargetPresentation(nameLabel);
        dependencyPresentation.setSourcePresentation(stereotypeLabel);
        try {
	    owner.addPresentation(dependencyPresentation, dependency);
        }
        catch (IllegalModelTypeException e) {
	    Logger.debug("PDependencyView#create: IllegalModelTypeException");
        }
    }
}
