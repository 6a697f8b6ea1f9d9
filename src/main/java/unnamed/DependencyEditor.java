package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.Iterator;
import java.util.List;

/**
 * Shows a dependency on a view: the diagram of the given name gets a dependency presentation
 * drawn from the supplier's presentation to the client's presentation on that diagram.
 */
public class DependencyEditor
{
    private EntityStore store;

    private Dependency dependency;

    public DependencyEditor(EntityStore store)
    {
        this.store = store;
    }

    public void setDependency(Dependency dependency)
    {
        // This must be set before setView, which reads the client and supplier from it.
        this.dependency = dependency;
    }

    /**
     * Nothing is drawn when no diagram has that name or when the client or the supplier is not
     * shown on it.
     */
    public void setView(String view)
    {
        Diagram diagram = findDiagram(view);
        if (diagram == null)
        {
            return;
        }
        // Only the first client and the first supplier are drawn. Any others in the lists are
        // ignored.
        UPresentation client = findPresentation(first(dependency.getClient()), diagram);
        UPresentation supplier = findPresentation(first(dependency.getSupplier()), diagram);
        if (client == null || supplier == null)
        {
            return;
        }
        DependencyPresentation presentation = new DependencyPresentation();
        // The presentation stays in the store even if placing it on the diagram fails below.
        store.addEntity(presentation);
        presentation.setSupplierPresentation(supplier);
        presentation.setClientPresentation(client);
        try
        {
            new DiagramBuilder(store, diagram).addPresentation(presentation, dependency);
        }
        catch (IllegalModelTypeException e)
        {
            // The error is reported here and setView returns normally.
            ErrorHandler.handle(e);
        }
    }

    /** The first diagram of the store whose name is the given one. */
    private Diagram findDiagram(String name)
    {
        for (Iterator it = store.entityIterator(); it.hasNext();)
        {
            Object entity = it.next();
            // The view name must not be null once the store holds a diagram.
            if (entity instanceof Diagram && name.equals(((Diagram) entity).getNameString()))
            {
                return (Diagram) entity;
            }
        }
        return null;
    }

    private static ModelElement2 first(List elements)
    {
        // No element means no presentation, so nothing is drawn.
        if (elements == null || elements.size() == 0)
        {
            return null;
        }
        return (ModelElement2) elements.get(0);
    }

    /** The presentation of the element that lies on the diagram. */
    private static UPresentation findPresentation(ModelElement2 element, Diagram diagram)
    {
        if (element == null)
        {
            return null;
        }
        List presentations = element.getPresentations();
        for (int i = 0; i < presentations.size(); i++)
        {
            UPresentation presentation = (UPresentation) presentations.get(i);
            // Compared by identity, so a presentation on another diagram with the same name does
            // not match.
            if (presentation.getDiagram() == diagram)
            {
                return presentation;
            }
        }
        return null;
    }
}
