package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

/**
 * UPseudoState.
 *
 */
public interface PseudoState extends Vertex {

    /**
     * Sets kind.
     *
     * @param kind 種類
     */
    void setKind(UPseudostateKind kind);

    /**
     * Returns kind.
     *
     * @return 種類
     */
    UPseudostateKind getKind();

}
