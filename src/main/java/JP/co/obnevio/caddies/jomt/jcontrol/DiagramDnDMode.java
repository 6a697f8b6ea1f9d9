/*
 * Lets elements selected in the project browser be dropped onto a diagram to get presentations
 * there. attachEditor registers this mode as the drop listener of the diagram pane, so it must run
 * before any drop is received. On drop, the browser selection, not the transferred data, is
 * filtered by diagram type. The accepted elements are sent, with the model coordinates of the drop
 * point, to a CreateModelPresentationCommand fired as an action event.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import unnamed.Classifier;
import unnamed.Artifact;
import unnamed.ModelElement2;
import unnamed.RunnableActionEvent;
import unnamed.DiagramEditor;
import unnamed.Subsystem;
import unnamed.Node;
import unnamed.Component2;
import unnamed.Model;
import unnamed.AppContext;
import unnamed.PackageElement;
import unnamed.Diagram;
import unnamed.ProjectBrowser;
import unnamed.Namespace;

public class DiagramDnDMode extends DiagramMode
                                 implements DropTargetListener {

    /**
     * Created in attachEditor; it links the diagram pane to this listener.
     */
    protected DropTarget dropTarget;
    
    
    public void attachEditor (final DiagramEditor editor) {
        super.attachEditor (editor);
        dropTarget = new DropTarget (diagramPane, DnDConstants.ACTION_COPY_OR_MOVE, this);
    }
    
    
    public void dragEnter (final DropTargetDragEvent event) {
    }
    
    
    public void dragExit (final DropTargetEvent event) {
    }
    
    
    public void dragOver (final DropTargetDragEvent event) {
        // Every drag over the pane is accepted for copy or move, whatever is being dragged, so
        // filtering happens only at drop time.
        event.acceptDrag (DnDConstants.ACTION_COPY_OR_MOVE);
    }
    
    
    public void drop (final DropTargetDropEvent event) {

        final ProjectBrowser browser = AppContext.currentProject.getProjectBrowser();
        if(browser.getSelectedElements() == null){
            return;
        }
        Set dataSet = filterAcceptable(browser.getSelectedElements ());
        if(dataSet.size() == 0) return;
        finishEditing(null, true);
        createModelPresentations (event, dataSet);
        editor.refreshSelection();
        event.dropComplete(true);
    }
    
    
    protected void createModelPresentations (final DropTargetDropEvent event, final Set data) {
        final CreateModelPresentationCommand cpc = new CreateModelPresentationCommand();
        cpc.setElements (data);
        cpc.setDiagram (editor.getDiagram2());
        cpc.setOrigin (getDropLocation (event));
        // The command travels inside a RunnableActionEvent from the canvas rather than being run
        // here.
        fireActionEvent (new RunnableActionEvent (editor.getCanvas (),
                                            0,
                                            "CreateModelPresentation",
                                            cpc,
                                            0));
        finishEditing(null, true);
    }
    
    
    protected Pnt2d getDropLocation (final DropTargetDropEvent event) {
        final Point location = event.getLocation ();
        // The event's pixel location is converted to model coordinates through the selection
        // before it becomes the command's origin.
        final double x = selection.screenToModelX (location.x);
        final double y = selection.screenToModelY (location.y);
        return new Pnt2d (x,y);
    }
    
    
    public void dropActionChanged (final DropTargetDragEvent e) {
        
    }
    
    
    protected Set filterAcceptable (final Set elements) {
        // A new set is built, leaving the given selection unchanged; an element that is not a
        // ModelElement2 throws ClassCastException.
        final Set acceptable = new HashSet ();
        for(final Iterator itr = elements.iterator(); itr.hasNext();){
            final ModelElement2 me = (ModelElement2)itr.next();
            
            if(isAcceptable (me)){
                acceptable.add (me);
            }
        }
        return acceptable;
    }
    
    
    protected boolean isAcceptable(final ModelElement2 me) {
        // Checks run in this order and the first matching type decides. Node is accepted only on a
        // "Deployment Diagram", Component2 on deployment or "Component Diagram", and Artifact only
        // on component diagrams. For example, a Component2 dropped on a "Class Diagram" is
        // rejected.
        final Diagram diagram = editor.getDiagram2();
        final String diagramType = diagram.getDiagramType();

        if(me instanceof Node) {
            if(diagramType.equals("Deployment Diagram")) {
                return true;
            }else {
                return false;
            }
        }

        if(me instanceof Component2) {
            if(diagramType.equals("Deployment Diagram")) {
                return true;
            }else if(diagramType.equals("Component Diagram")) {
                return true;
            }else {
                return false;
            }
        }

        if(me instanceof Artifact) {
            if(diagramType.equals("Component Diagram")) {
                return true;
            }else {
                return false;
            }
        }

        // The namespace is read here but used only in the Model branch below, which rejects Model
        // elements on deployment and component diagrams.
        final Namespace namespace = diagram.getNamespace();
        if(me instanceof Model) {
            if(diagramType.equals("Deployment Diagram")) {
                return false;
            }else if(diagramType.equals("Component Diagram")) {
                return false;
            }else {
                //namespaceがModelかどうかで判断
                if(namespace instanceof Model) {
                    return true;
                }else{
                    return false;
                }
            }
        }
        
        // A Subsystem may be dropped only on a class diagram, while other package elements may
        // also go on a "UseCase Diagram". Because Model is tested first, a Model that is also a
        // PackageElement never reaches this branch.
        if(me instanceof PackageElement) {
            if(me instanceof Subsystem) {
                if(diagramType.equals("Class Diagram")) {
                    return true;
                }else {
                    return false;
                }
            }else {
                if(diagramType.equals("Class Diagram") ||
                    diagramType.equals("UseCase Diagram")) {
                    return true;
                }else {
                    return false;
                }
            }
        }
        
        // Remaining classifiers go on any diagram type except a deployment diagram; anything
        // matching none of these types is refused.
        if(me instanceof Classifier) {
            if(diagramType.equals("Deployment Diagram")) {
                return false;
            }else {
                return true;
            }
        }
        
        return false;
    }
    
}
