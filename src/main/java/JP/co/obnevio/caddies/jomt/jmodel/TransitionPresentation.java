package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.Hashtable;
import java.util.Observable;

import unnamed.OperationSignature;
import unnamed.ModelElement2;
import unnamed.Transition;

/**
 *
 * Transition Presentation class
 *
 */

public class TransitionPresentation extends BinaryRelationPresentation {

    /**
     * generated serial ID
     */
    public static final long serialVersionUID = 282392447573938866L;

    /**
     * モデルが Transition である場合にのみ<code>true</code>を返します。
     *
     * @param model 設定するモデル。
     * @return モデルが Transition である場合に<code>true</code>,
     * そうでない場合に<code>false</code>。
     */

    protected boolean isValidModel(ModelElement2 model) {
        if(!(model instanceof Transition)) {
            return false;
        }
        if(!super.isValidModel(model)) {
            return false;
        }
        return true;
    }

    /**
     * Transiton がObjectFlowであるかどうかを返します。
     * @return Obejct Flowの場合true, 通常のTransitionの場合false.
     */
    
    public boolean isObjectFlow() {
        Transition t = (Transition) model;
        // A transition counts as an object flow when either end is an OperationSignature.
        if (!(t.getSource() instanceof OperationSignature)
            && !(t.getTarget() instanceof OperationSignature)) {
            return false;
        }
        return true;
    }

    /**
     * モデルの変更を受けて更新し、オブザーバに通知します。
     * @param o イベントを通知してきたオブジェクト
     * @param arg 引数
     */
    public void update(Observable o, Object arg) {
        if (!isValid()) {
            return;
        }
        super.update(o, null);
        notifyObservers(null);
    }

    /**
     * @param props 設定する情報が保存されたハッシュテーブル
     */

    public void storeState(Hashtable props) {
        super.storeState(props);
    }

    /**
     * @param props 設定する情報が保存されたハッシュテーブル
     */

    public void restoreState(Hashtable props) {
        setChanged();
        super.restoreState(props);
    }

    /**
     * clone() method.
     * クローンを返します。
     * @return クローン
     */

    public Object clone() {
        return (TransitionPresentation) super.clone();
    }
}
