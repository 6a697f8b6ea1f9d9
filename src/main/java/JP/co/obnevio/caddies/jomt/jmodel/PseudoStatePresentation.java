package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.Hashtable;

import unnamed.ModelElement2;
import unnamed.PseudoState;

/**
 * 疑似状態のPresentationの上位クラス。<br>
 * Each kind (initial, decision, fork, history...) gives its own fixed sizes; a new pseudostate
 * is created at its initial size.
 */
public abstract class PseudoStatePresentation extends StateVertexPresentation {

    public static final long serialVersionUID = -7710364928745196233L;

    /**
     * Modelが疑似状態であるかを確認する。
     */
    protected boolean isValidModel(ModelElement2 newModel) {
        // Both checks must hold: a model that is not a PseudoState is refused before the
        // superclass is asked.
        if (!(newModel instanceof PseudoState) || !super.isValidModel(newModel)) {
            return false;
        }
        return true;
    }

    /**
     * 作成時の横幅を返す。
     */
    public abstract double getInitialWidth();

    /**
     * 作成時の高さを返す。
     */
    public abstract double getInitialHeight();

    public void storeState(Hashtable hashtable) {
        super.storeState(hashtable);
    }

    public void restoreState(Hashtable hashtable) {
        // Marked changed before the inherited restore, though this class stores nothing of its
        // own.
        setChanged();
        super.restoreState(hashtable);
    }

    public Object clone() {
        return super.clone();
    }
}
