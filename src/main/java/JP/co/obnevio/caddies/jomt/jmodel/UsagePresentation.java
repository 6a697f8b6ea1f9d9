package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.Hashtable;
import java.util.Observable;

import unnamed.Usage;
import unnamed.ModelElement2;

/**
 *
 * UsagePresentation represents a Usage.
 *
 */

public class UsagePresentation extends DependencyPresentation {

    /**
     * <code>UsagePresentation.java</code>のserialVersionUID
     */
    
    public static final long serialVersionUID = -1615976998854311146L;

    /**
     * バインダルが Usage である場合にのみ<code>true</code>を返します。
     * @param element バインダル
     * @return バインダルが Usage である場合にのみ<code>true</code>,
     * そうでない場合に<code>false</code>
     */
    
    protected boolean isValidModel(ModelElement2 element) {
        if (!(element instanceof Usage)) {
            return false;
        }
        if (!super.isValidModel(element)) {
            return false;
        }
        return true;
    }

    /**
     * @param o オブザーバブルオブジェクト
     * @param arg 追加データ
     */
    
    public void update(Observable o, Object arg) {
        if (!isValid()) {
            return;
        }
        super.update(o, null);
        notifyObservers(null);
    }

    /**
     * プレゼン情報をストアする。<br>
     * @param props 設定する情報が保存されたハッシュテーブル
     */
    
    public void storeState(Hashtable props) {
        super.storeState(props);
    }

    /**
     * プレゼンテーションに情報を復元します。<br>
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
        Object o = super.clone();
        return o;
    }
}
