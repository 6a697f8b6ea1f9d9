package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.Collaboration;
import unnamed.Interaction;
import unnamed.CommunicationMessage;

/**
 * UInteractionImp
 */
public class UInteractionImp
    extends UModelElementImp
    implements Interaction {

    /**
     * Interactions are excluded from search results.
     */
    public static final long serialVersionUID = 7906886745068039595L;

    /**
     * メッセージを記録するVector
     */
    protected Vector message;

    /**
     * コンテキスト要素を記録するフィールド
     */
    public Collaboration context;

    /**
     * コンストラクタ
     */
    public UInteractionImp() {
        super();
        this.message = new Vector();
        this.context = null;
    }

    /**
     * コンテキスト関連の要素を設定します。
     * @param value
     */
    public void setContext(Collaboration value) {
        this.context = value;
        setChanged();
    }

    /**
     * コンテキスト関連の要素を返します。
     * @return
     */
    public Collaboration getContext() {
        return context;
    }

    /**
     * Returns the live Vector, not a copy, so changes made through it do not call setChanged.
     */
    public List getMessages() {
        return this.message;
    }

    /**
     * メッセージを追加します。
     * @param value
     */
    public void addMessage(CommunicationMessage value) {
        this.message.add(value);
        setChanged();
    }

    /**
     * メッセージを削除します。
     * @param value
     */
    public void removeMessage(CommunicationMessage value) {
        this.message.remove(value);
        setChanged();
    }

    /**
     * メッセージをすべて削除します。
     */
    public void removeAllMessages() {
        this.message.clear();
        setChanged();
    }

    /**
     * Hashtableに値を詰めます。
     * @param table Hashtable
     */
    public void storeState(Hashtable table) {
        super.storeState(table);

        // The i9 flag records whether context was null, so restoreState can tell a cleared context
        // from an absent key.
        if (context != null) {
            table.put("i8", context);
            table.put("i9", Boolean.TRUE);
        } else {
            table.put("i9", Boolean.FALSE);
        }

        if (message != null) {
            // A shallow copy is stored so later add and remove calls on this instance leave the
            // snapshot unchanged.
            table.put("m4", message.clone());
        }
    }

    /**
     * テーブルを参照してこのインスタンスの問い合わせ結果の値を変更します。
     * @param table Hashtable
     */
    public void restoreState(Hashtable table) {
        Collaboration context_ = (Collaboration) table.get("i8");
        if (context_ != null) {
            this.context = context_;
        }

        // Runs after the i8 step so a FALSE flag wins. A missing flag leaves context as it is.
        if (table.get("i9") != null && (Boolean) table.get("i9") != true) {
            this.context = null;
        }

        Vector message_ = (Vector) table.get("m4");
        if (message_ != null) {
            // A copy of the stored Vector becomes the live list. Messages have no null flag, so a
            // missing m4 keeps the current list.
            this.message = (Vector) message_.clone();
        }
        super.restoreState(table);
    }

    /**
     * オブジェクトのコピーを作成する。
     * @return Object コピーしたオブジェクト
     */
    public Object clone() {
        // Message gets its own shallow copy of the Vector; context on the copy is whatever
        // super.clone leaves there.
        UInteractionImp clone = (UInteractionImp) super.clone();
        if (this.message != null) {
            clone.message = (Vector) this.message.clone();
        }

        return clone;
    }

    /**
     * 検索対象外のオブジェクトか判定を行う
     * @return boolean 検索対象外のオブジェクトか判定
     */
    public boolean isSearchable() {
        return false;
    }

}
