/*
 * Sequence diagram type adding nothing to UInteractionDiagramImp beyond its serial version id and
 * a constructor calling the parent's.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import unnamed.SequenceDiagram;

public class USequenceDiagramImp
    extends       UInteractionDiagramImp
    implements    SequenceDiagram {

    public static final long serialVersionUID = 2174757928928278899L;

    /**
     * コンストラクタ
     */
    public USequenceDiagramImp() {
        super();
    }
}
