/*
 * Adds only a serial version id to UInteractionDiagramImp, giving the collaboration-diagram type.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

public class UCollaborationDiagramImp extends UInteractionDiagramImp
		implements
			unnamed.CollaborationDiagram {

    public static final long serialVersionUID = 1214657730486635169L;
}
