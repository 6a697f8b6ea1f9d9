/*
 * Creates sequence diagrams. Each new diagram is added to the store and linked both ways to a
 * collaboration built for its owner, and the last sequence diagram set is kept.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagramImp;

public class SequenceDiagramCreator extends DiagramPresenter
{
    private SequenceDiagram sequenceDiagram = null;

    public SequenceDiagramCreator()
    {
    	super();
    }

    public SequenceDiagramCreator(EntityStore doc)
    {
    	super(doc);
    }

    public SequenceDiagramCreator(EntityStore doc, Diagram diagram)
    {
    	super(doc, diagram);
    	setElement((ModelElement) diagram);
    }

    public void setElement(ModelElement me)
    {
        // Other elements still reach the superclass but leave the kept sequence diagram unchanged.
        if (me instanceof SequenceDiagram)
            sequenceDiagram = (SequenceDiagram) me;
        super.setElement(me);
    }

    public Diagram createDiagram(ModelElement2 diagramOwner)
    {
        SequenceDiagram d = new USequenceDiagramImp();
        store.addEntity(d);
    	Collaboration c = createPresentation(diagramOwner);
        // Links both directions, so each side can reach the other.
        c.setDiagram(d);
        d.setCollaboration(c);
        setElement((ModelElement) d);
        return d;
    }
}
