/*
 * Edits one Diagram entity in an EntityStore and gathers diagrams across a model. Instance methods
 * act on the diagram last set through setElement or createDiagram; each mutation first calls
 * EntityStore.notifyEntityModified on the entity it is about to change, then links or unlinks
 * presentations on both the diagram and its model element. The static methods walk from root
 * packages (those with no namespace) through owned elements, classifiers, operations, state
 * machines and collaborations, appending each diagram found once to a caller-supplied list.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagramImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DiagramBuilder
    extends ModelElementEditor
{
    /**
     * Set only through setElement, and left unchanged there when a non-Diagram element is passed.
     */
    private Diagram diagram;

    public DiagramBuilder() {}

    public DiagramBuilder(EntityStore inStore)
    {
        super(inStore);
    }

    public DiagramBuilder(EntityStore inStore, Diagram inDiagram)
    {
        super(inStore);
        setElement(inDiagram);
    }

    public void setElement(ModelElement inModelElement)
    {
        // A non-Diagram element still reaches the base class but leaves diagram as it was; null
        // clears it.
        if (inModelElement instanceof Diagram || inModelElement == null)
        {
            diagram = (Diagram) inModelElement;
        }
        super.setElement(inModelElement);
    }

    public Diagram createDiagram(Namespace inOwnedNamespace)
    {
        // The new diagram enters the store before its namespace is set, and becomes the current
        // element only afterwards.
        UDiagramImp diagramImp = new UDiagramImp();
        store.addEntity(diagramImp);
        setNamespace(inOwnedNamespace, diagramImp);
        setElement(diagramImp);
        return(diagramImp);
    }

    public void setDiagramType(String inType)
    {
        EntityStore.notifyEntityModified(diagram);
        diagram.setDiagramType(inType);
    }

    public void addPresentation(UPresentation inPresentation,
	    ModelElement2 inModel)
	    throws IllegalModelTypeException
    {
        // The diagram side is linked first; with a null model the presentation is tied to the
        // diagram only.
        EntityStore.notifyEntityModified(diagram);
        diagram.addPresentation(inPresentation);
        if (inModel != null)
        {
            //UML Element
            //-----------
            EntityStore.notifyEntityModified(inModel);
            inModel.addPresentation(inPresentation);
            inPresentation.setModel(inModel);
        }
        //Diagram
        //-------
        inPresentation.setDiagram(diagram);
    }

    /**
     * Unlinks the model, then the diagram, then removes the presentation from the store. For
     * Comment or Instance models, a registry handler is also deleted when one
     * is created.
     */
    public void removePresentation(UPresentation inPresentation)
    {
        ModelElement2 inModelElement = inPresentation.getModel();
        //UML Diagram
        //-----------
        EntityStore.notifyEntityModified(diagram);
        //UML Element
        //-----------
        if (inModelElement != null)
        {
            EntityStore.notifyEntityModified(inModelElement);
            inModelElement.removePresentation(inPresentation);
            inPresentation.unsetModel();

            if (inModelElement instanceof Comment || inModelElement instanceof Instance)
            {
	            ElementEditor handler = null;
				// The registry is pointed at this store before it builds the handler; a null
				// handler means there is nothing to delete.
				ComponentRegistry.setModel(store);

				handler = ComponentRegistry.createHandler(inModelElement);

                if (handler != null)
                {
                    handler.delete();
                }
            }
        }

        //Diagram
        //-------
        diagram.removePresentation(inPresentation);
        inPresentation.setDiagram(null);

        store.removeEntity(inPresentation);
    }

    public void removeAllPresentations()
    {
        List presentations = diagram.getPresentations();
        // Always takes index 0, relying on removePresentation dropping that entry from the list
        // getPresentations returned; the loop ends once that list is empty.
        while (presentations.size() > 0)
        {
            removePresentation((UPresentation)presentations.get(0));
        }
    }

    public void delete()
    {
        // Presentations are removed before the base class deletes the diagram itself.
        EntityStore.notifyEntityModified(diagram);
        removeAllPresentations();
        super.delete();
    }

	public PackageElement getOwnerNamespace()
	{
		// The cast fails with ClassCastException when the owning namespace is not a
		// PackageElement; null passes through.
		return (PackageElement)getOwnedNamespace();
	}

    public Namespace getNamespace()
    {
        return getOwnedNamespace();
    }

    public Namespace getOwnedNamespace()
    {
        // Null when the diagram has no namespace ownership.
        ElementOwnership ownership = diagram.getNamespaceOwnership();
        return (ownership != null
		    ? ownership.getNamespace()
                    : null);
    }

    public void attachToNamespace(ModelElement2 inNamespace)
    {
        setNamespace((Namespace)inNamespace, diagram);
    }

	public ModelElement2 getNamespaceElement()
	{
		return getOwnedNamespace();
	}

    public static List collectDiagramsFromModel(EntityStore inStore, List inResult)
    {
        // Adds to and returns inResult, walking each root package in store iteration order.
        List roots = new ArrayList();
        collectRootNamespaces(inStore, roots);
        for (Iterator iterator = roots.iterator(); iterator.hasNext(); )
            inResult = collectDiagrams((PackageElement)iterator.next(), inResult);

        return(inResult);
    }

    /**
     * Diagrams already in inResult are not added again, so several paths to one diagram leave a
     * single entry; the same list is returned.
     */
    public static List collectDiagrams(PackageElement inPackage, List inResult)
    {
        // self
        // ----
        if (inPackage instanceof Classifier)
        {
            collectClassifierDiagrams((Classifier) inPackage, inResult);
        }

        // child elements
        // --------------
        List ownedElements = inPackage.getAllOwnedElements();
        for (Iterator iterator = ownedElements.iterator(); iterator.hasNext(); )
        {
            ModelElement2 element = (ModelElement2) iterator.next();
            // Subsystem is tested before Classifier and PackageElement so a subsystem gets both
            // its classifier diagrams and a recursive walk; any other Classifier gets only its
            // classifier diagrams, with no walk into its owned elements.
            if (element instanceof Diagram && !inResult.contains(element))
                inResult.add(element);
            else if (element instanceof Subsystem)
            {
                collectClassifierDiagrams((Classifier) element, inResult);
                collectDiagrams((PackageElement) element, inResult);
            }
            else if (element instanceof Classifier)
                collectClassifierDiagrams((Classifier) element, inResult);
            else if (element instanceof PackageElement)
                collectDiagrams(((PackageElement)element), inResult);
        }

        return(inResult);
    }

    /**
     * Gathers diagrams of the classifier's behavior state machines, those reached through each
     * operation, and those of collaborations from getRepresentedClassifierInv; each of these lists
     * must be non-null.
     */
    private static void collectClassifierDiagrams(Classifier inClassifier, List inList)
    {
        // Behavior diagrams
        collectStateMachineDiagrams(inClassifier.getBehavior(), inList);

        // collect from behavioral features
        collectOperationDiagrams(inClassifier.getBehavioralFeatures(), inList);

        // collect collaborations
        collectNodeDiagrams(inClassifier.getRepresentedClassifierInv(), inList);
    }

    private static void collectOperationDiagrams(List inList, List inResult)
    {
        for (Iterator iterator = inList.iterator(); iterator.hasNext(); )
        {
            BehavioralFeature feature = (BehavioralFeature) iterator.next();
            // Features that are not Operations contribute nothing.
            if (feature instanceof Operation)
	    {
                collectNodeDiagrams(((Operation)feature).getRepresentedOperationInv(), inResult);
                collectStateMachineDiagrams(((Operation)feature).getBehavior(), inResult);
            }
        }
    }

    private static void collectStateMachineDiagrams(List inList, List inResult)
    {
        for (Iterator iterator = inList.iterator(); iterator.hasNext(); ) {
            StateMachineModel stateMachine = (StateMachineModel) iterator.next();

            Diagram diagram = stateMachine.getDiagram();
            // State machines without a diagram are skipped.
            if ((diagram != null) && !inResult.contains(diagram))
                inResult.add(diagram);
        }
    }

    private static void collectNodeDiagrams(List inList, List inResult)
    {
        for (Iterator iterator = inList.iterator(); iterator.hasNext(); ) {
            Collaboration collaboration = (Collaboration)iterator.next();
            Diagram diagram = collaboration.getDiagram();
            if ((diagram != null) && !inResult.contains(diagram))
                inResult.add(diagram);
        }
    }

    /**
     * Appends every PackageElement with a null namespace, without checking inResult for
     * duplicates.
     */
    public static void collectRootNamespaces(EntityStore inStore, List inResult)
    {
        Iterator iterator = inStore.entityIterator();
        while (iterator.hasNext())
        {
            Object entity = iterator.next();
            if (entity instanceof PackageElement)
                if (((PackageElement)entity).getNamespace() == null)
                    inResult.add(entity);
        }
    }
}
