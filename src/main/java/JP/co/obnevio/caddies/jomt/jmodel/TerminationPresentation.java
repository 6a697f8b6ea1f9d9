package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;

import java.util.Hashtable;

import unnamed.ModelElement2;
import unnamed.CommunicationMessage;

/**
 * Presentation of the termination mark at the end of a classifier role's lifeline.
 * @see ClassifierRolePresentation
 */
public class TerminationPresentation extends RectPresentation {

    /**
     * generated serial ID
     */
    public static final long serialVersionUID = 6563353271834085938L;

    /**
     * 既定横幅を表す定数。
     */
    public static final double WIDTH = 20.0d;

    /**
     * 既定高さを表す定数。
     */
    public static final double HEIGHT = 20.0d;

    /**
     * 関連するアクティベーション。
     */
    private ActivationPresentation relatedAp = null;

    /**
     * @return relatedAp を返します。
     */
    public ActivationPresentation getRelatedAp() {
        return relatedAp;
    }

    /**
     * @param relatedAp relatedAp を設定します。
     */
    public void setRelatedAp(ActivationPresentation relatedAp) {
        this.relatedAp = relatedAp;
    }

    /**
     * @param model モデル
     * @return モデルがCommunicationMessageの場合のみtrue
     */
    protected boolean isValidModel(ModelElement2 model) {
        if (!(model instanceof CommunicationMessage)) {
            return false;
        }
        if (!super.isValidModel(model)) {
            return false;
        }
        return true;
    }

    /**
     * ラベルを返します。
     * @return ラベル
     */
    public String getLabel() {
        return getName();
    }

    /**
     * 幅の最小値を返す
     * @return 幅の最小値
     */
    public double getMinWidth() {
        return WIDTH;
    }

    /**
     * 高さの最小値を返す
     * @return 高さの最小値
     */
    public double getMinHeight() {
        return HEIGHT;
    }

    /**
     * @return 既定の幅
     */
    public double getDefaultWidth() {
        return WIDTH;
    }

    /**
     * @return 既定の高さ
     */
    public double getDefaultHeight() {
        return HEIGHT;
    }

    /**
     * ライフラインを持つロールを返す。
     * @return 親のロール
     */
    public ClassifierRolePresentation getFather() {
        ClassifierRolePresentation crp = (ClassifierRolePresentation) getServer(0);
        return crp;
    }

    /**
     * Moves the presentation along the father's lifeline and
     * adjusts the length of the lifeline.
     * @param v move vector
     */
    public void move(Vec2d v) {
        // While attached to an activation the vertical part is dropped; note that this changes the
        // caller's vector.
        if (this.relatedAp != null) { // attached to an activation
            v.y = 0.0;            // the vertical axis movement is not valid
        }

        // The move always recentres the mark horizontally on the lifeline, whatever x the caller
        // passed.
        super.move(computeMoveVector(v));

        adjustLifeline();
    }

    /**
     * 移動ベクトルを、親のライフラインの中心に合わせ、
     * ライフラインの最小長を下回らないように調整して返します。
     * @param v 移動ベクトル
     * @return 移動させるベクトル
     */
    private Vec2d computeMoveVector(Vec2d v) {
        ClassifierRolePresentation crp = getFather();

        /* 移動後に親のライフラインの長さを満たすようにする*/
        double minLength = crp.getLifelineLocY() + crp.getLifelineMinLength()
                - (getMinY() + getHeight() / 2.0);
        // This dx puts the mark's horizontal centre on the lifeline x.
        double xTo = crp.getLifelineLocX() - getLocation().x - getWidth() / 2.0;
        double yTo = Math.max(minLength, v.y);
        
        return new Vec2d(xTo, yTo);
    }

    /**
     * この終端が移動したときに、親のライフラインの長さを
     * 終端の中心に合わせて変更します。
     */
    public void adjustLifeline() {
        ClassifierRolePresentation classifierRole = getFather();
        double lifelineTerminationY = getMinY() + getHeight() / 2.0;
        // The lifeline runs from its start y to the mark's vertical centre.
        double lifelineHeight = lifelineTerminationY - classifierRole.getLifelineLocY();

        classifierRole.setLifelineLength(lifelineHeight);
    }

    /**
     * プレゼン情報をストアする。１つレベルを深くして
     * オブジェクトの参照を掘り下げる。インデックス以外の情報は
     * 無意味。
     * @param props 設定される情報が保存されるハッシュテーブル
     */
    public void storeState(Hashtable props) {
        // 個別
        if (relatedAp != null) {
            props.put("relatedAp", relatedAp);
            props.put("IS_relatedAp_EXISTS", Boolean.TRUE);
        } else {
            props.put("IS_relatedAp_EXISTS", Boolean.FALSE);
        }
        super.storeState(props);
    }

    /**
     * プレゼン情報を復元する。
     * @param props 設定する情報が保存されたハッシュテーブル
     */
    public void restoreState(Hashtable props) {
        // Unlike the other presentations, the superclass state is restored first here and no
        // setChanged call is made.
        super.restoreState(props);
        ActivationPresentation ap = (ActivationPresentation)
                props.get("relatedAp");
        if (ap != null) {
            relatedAp = ap;
        }
        // A stored FALSE clears the link even when a relatedAp entry was also present.
        if (props.get("IS_relatedAp_EXISTS") != null) {
            if (!((Boolean) props.get("IS_relatedAp_EXISTS")).booleanValue()) {
                relatedAp = null;
            }
        }
    }

    /**
     * 自身のコピーを生成して返す。
     * @return 自身のコピー
     */
    public Object clone() {
        TerminationPresentation o = (TerminationPresentation) super.clone();
        return o;
    }
}
