/*
 * Relationship model element that adds no state or behaviour beyond UModelElementImp; its
 * constructor only calls the superclass constructor.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import unnamed.Relationship;

public class URelationshipImp
        extends UModelElementImp
        implements Relationship {
    /** シリアルバージョン */
    public static final long serialVersionUID = -7595204780880960020L;

    /**
     * <p>コンストラクタです。</p>
     */
    public URelationshipImp() {
        super();
    }
}
