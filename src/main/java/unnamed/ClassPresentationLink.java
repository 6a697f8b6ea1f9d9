/*
 * Holds a pending link between a classifier presentation and the name of its class, and adds the
 * presentation to its owning diagram builder once that name resolves to a model element in a
 * supplied map.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.Hashtable;

public class ClassPresentationLink {

    public DiagramBuilder owner;
    public ClassifierPresentation presentation;
    public String className;

    public ClassPresentationLink(DiagramBuilder owner, ClassifierPresentation src) {
        this.owner = owner;
        presentation = src;
    }
    
    public void setClassName(String className) {
        this.className = className;
    }
    
    /**
     * setClassName must run first; a name missing from the map skips the add, and a model type
     * rejected by the builder is only logged.
     */
    public void addToDiagram(Hashtable map) {
        if (!map.containsKey(className))
            return;
        try {
            owner.addPresentation(presentation, (ModelElement2) map.get(className));
        } 
        catch (IllegalModelTypeException ex) {
            Logger.debug("PClassView#addClassPresentationToSimpleDiagram: IllegalModelTypeException");
        } 
    }
}
