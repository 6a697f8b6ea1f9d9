/*
 * Models one message of a collaboration: single links to its interaction, communication
 * connection, activator, action, sender, receiver and guard, ordered lists of predecessor and
 * successor messages, and two free strings for the return value and the index. Every setter, adder
 * and remover updates its field and then calls setChanged. storeState and restoreState move the
 * fields through a Hashtable snapshot, most of them as a value key plus a Boolean flag key, so
 * that a stored null can be told apart from an absent entry. clone copies the message with fresh
 * empty lists and clones of its related elements, and the four kind checks derive the message kind
 * from the action type or from comparing sender and receiver.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.AssociationRole;
import unnamed.Association;
import unnamed.Interaction;
import unnamed.Action;
import unnamed.Guard;
import unnamed.Diagram;
import unnamed.CommunicationMessage;

public class UMessageImp
    extends UModelElementImp
    implements CommunicationMessage {

    public static final long serialVersionUID = -3326954019552935198L;

    //1-to-01

    /**
     * インタラクションへのリレーションを保持します。
     */
    protected Interaction interaction;

    /**
     * 通信コネクションへのリレーションを保持します。
     */
    protected AssociationRole communicationConnection;

    // 0-to-0-n

    /**
     * 一つ前のメッセージを保持します。
     */
    protected Vector predecessor;

    /**
     * 一つ後（次）のメッセージを保持します。
     */
    protected Vector successor;

    //1-to-01
    /**
     * 親メッセージを保持します。
     */
    protected CommunicationMessage activator;

    //1-to-01
    /**
     * アクションを保持します。
     */
    protected Action action;

    //1-to-01
    /**
     * 送信元を保持します。
     */
    protected Association sender;

    //1-to-01
    /**
     * 受信先を保持します。
     */
    protected Association receiver;

    //1-to-01
    /**
     * ガード条件を保持します。
     */
    protected Guard guard;

    // non-UML項目
    /**
     * 戻り値を保持します。
     */
    protected String retValue;


    /**
     * インデックスを保持します。
     */
    protected String index;


    /**
     * コンストラクタ
     */
    public UMessageImp() {
        super();

        // Both lists start empty rather than null, so the add, remove and get methods work on a
        // new message; interaction and communicationConnection are left at their default null.
        this.predecessor = new Vector();
        this.successor = new Vector();

        this.activator = null;
        this.action = null;
        this.sender = null;
        this.receiver = null;
        this.guard = null;
        // retValue starts as an empty string, not null, so storeState writes it under m9 with r20
        // TRUE; index starts null and is flagged r19 FALSE.
        this.retValue = "";
        this.index = null;

    }

    /**
     * インタラクションへのリレーションを返します。
     * @return インタラクション
     */
    public Interaction getInteraction() {
        return this.interaction;
    }

    /**
     * インタラクションへのリレーションを設定します。
     * @param value インタラクション
     */
    public void setInteraction(Interaction value) {
        this.interaction = value;
        setChanged();
    }

    /**
     * 通信コネクションへのリレーションを返します。
     * @return 通信コネクション
     */
    public AssociationRole getCommunicationConnection() {
        return this.communicationConnection;
    }

    /**
     * 通信コネクションへのリレーションを設定します。
     * @param value 通信コネクション
     */
    public void setCommunicationConnection(AssociationRole value) {
        this.communicationConnection = value;
        setChanged();
    }

    /**
     * Returns the field's Vector itself, not a copy, so edits made through it change this message
     * without a setChanged call.
     */
    public List getPredecessors() {
        return this.predecessor;
    }
    /**
     * Vector allows duplicates, so adding the same message twice stores it twice, and the remove
     * method then drops only the first equal entry; the successor methods behave the same way.
     */
    public void addPredecessor(CommunicationMessage value) {
        this.predecessor.add(value);
        setChanged();
    }
    public void removePredecessor(CommunicationMessage value) {
        this.predecessor.remove(value);
        setChanged();
    }
    public void removeAllPredecessors() {
        this.predecessor.clear();
        setChanged();
    }

    public void addSuccessor(CommunicationMessage value) {
        this.successor.add(value);
        setChanged();
    }
    public List getSuccessors() {
        return this.successor;
    }
    public void removeAllSuccessors() {
        this.successor.clear();
        setChanged();
    }
    public void removeSuccessor(CommunicationMessage value) {
        this.successor.remove(value);
        setChanged();
    }

    public CommunicationMessage getActivator() {
        return this.activator;
    }
    public void setActivator(CommunicationMessage value) {
        this.activator = value;
        setChanged();
    }

    public Association getSender() {
        return this.sender;
    }
    public void setSender(Association value) {
        this.sender = value;
        setChanged();
    }
    public Association getReceiver() {
        return this.receiver;
    }
    public void setReceiver(Association value) {
        this.receiver = value;
        setChanged();
    }
    public void setAction(Action value) {
        this.action = value;
        setChanged();
    }
    public Action getAction() {
        return this.action;
    }

    public Guard getGuard() {
        return this.guard;
    }

    public void setGuard(Guard value) {
        this.guard = value;
        setChanged();
    }

    /**
     * メッセージがリターンメッセージか判定します。
     * @return リターンメッセージか
     */
    public boolean isReturnMsg() {
        // With no action the message counts as none of return, create or destroy; otherwise the
        // action type is compared with a fixed code, 2 here, 0 in isCreateMsg and 6 in
        // isDestroyMsg.
        if (this.action == null) {
            return false;
        }
        if (this.action.getActionType() == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * メッセージがクリエートメッセージか判定します。
     * @return クリエートメッセージか
     */
    public boolean isCreateMsg() {
        if (this.action == null) {
            return false;
        }
        if (this.action.getActionType() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * メッセージが自己送信メッセージか判定します。
     * @return 自己送信メッセージか
     */
    public boolean isSelfMsg() {
        // A missing sender gives false; otherwise the sender's equals decides, so a message with a
        // sender but a null receiver is not a self message under the usual equals contract.
        if (getSender() == null) {
            return false;
        }
        if (getSender().equals(getReceiver()) == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * メッセージがデストロイメッセージか判定します。
     * @return デストロイメッセージか
     */
    public boolean isDestroyMsg() {
        if (this.action == null) {
            return false;
        }
        if (this.action.getActionType() == 6) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 戻り値を設定します。
     * @param retValue 戻り値
     */
    public void setReturnValue(String retValue) {
        this.retValue = retValue;
        setChanged();
    }

    /**
     * 戻り値を返します。
     * @return 戻り値
     */
    public String getReturnValue() {
        return this.retValue;
    }


    public void setIndex(String value) {
        this.index = value;
        setChanged();
    }


    public String getIndex() {
        return this.index;
    }

    /**
     * テーブルにこのインスタンスの値を設定する。
     * @param table Hashtable
     */
    public void storeState(Hashtable table) {

        // The superclass writes its keys first; each field below then adds its value under its own
        // key only when non-null, plus a Boolean flag key saying whether it was set.
        super.storeState(table);

        // Interaction has no flag key, so a null interaction leaves no entry in the table and
        // restoreState cannot clear it.
        if (this.interaction != null) {
            table.put("m5", this.interaction);
        }

        // 1-to-01
        if (this.communicationConnection != null) {
            table.put("c11", this.communicationConnection);
            table.put("c17", Boolean.TRUE);
        }
        else {
            table.put("c17", Boolean.FALSE);
        }

        // 0-to-0-n
        if (this.predecessor != null) {
            // The lists are stored as clones, so later adds and removes on this message do not
            // alter the snapshot.
            table.put("p6", this.predecessor.clone());
            table.put("i36", Boolean.TRUE);
        }
        else {
            table.put("i36", Boolean.FALSE);
        }

        if (this.successor != null) {
            table.put("s17", this.successor.clone());
            table.put("i37", Boolean.TRUE);
        }
        else {
            table.put("i37", Boolean.FALSE);
        }

        //1-to-01
        if (this.activator != null) {
            table.put("a14", this.activator);
            table.put("a19", Boolean.TRUE);
        }
        else {
            table.put("a19", Boolean.FALSE);
        }

        if (this.sender != null) {
            table.put("s13", this.sender);
            table.put("s19", Boolean.TRUE);
        }
        else {
            table.put("s19", Boolean.FALSE);
        }

        if (this.receiver != null) {
            table.put("r13", this.receiver);
            table.put("r15", Boolean.TRUE);
        }
        else {
            table.put("r15", Boolean.FALSE);
        }

        //1-to-01
        if (this.guard != null) {
            table.put("m7", this.guard);
            table.put("r18", Boolean.TRUE);
        }
        else {
            table.put("r18", Boolean.FALSE);
        }

        // non-UML項目
        if (this.retValue != null) {
            table.put("m9", this.retValue);
            table.put("r20", Boolean.TRUE);
        }
        else {
            table.put("r20", Boolean.FALSE);
        }

        if (this.index != null) {
            table.put("m8", this.index);
            table.put("r19", Boolean.TRUE);
        }
        else {
            table.put("r19", Boolean.FALSE);
        }

        if (this.action != null) {
            table.put("a7", this.action);
            table.put("a24", Boolean.TRUE);
        }
        else {
            table.put("a24", Boolean.FALSE);
        }
    }

    /**
     * テーブルを参照してこのインスタンスの問い合わせ結果の値を変更します。
     * @param table Hashtable
     */
    public void restoreState(Hashtable table) {
        // The object is marked changed up front, whatever the table holds.
        setChanged();

        // Each field follows the same rule: a non-null value key replaces the field, a FALSE flag
        // then clears it, and with neither present the field keeps its current value. Example: a
        // table holding c17 FALSE and no c11 sets communicationConnection to null, while an empty
        // table changes nothing.
        Interaction interaction_ = (Interaction) table.get("m5");
        if (interaction_ != null) {
            this.interaction = interaction_;
        }

        AssociationRole communicationConnection_ = (AssociationRole) table.get(
            "c11");
        if (communicationConnection_ != null) {
            this.communicationConnection = communicationConnection_;
        }
        // The flag is cast to Boolean and unboxed for the comparison, so a flag key holding some
        // other type would throw ClassCastException.
        if (table.get("c17") != null && (Boolean) table.get("c17") != true) {
            this.communicationConnection = null;
        }


        Vector predecessor_ = (Vector) table.get("p6");
        if (predecessor_ != null) {
            // A copy of the snapshot's Vector becomes the live list, so later edits leave the
            // table entry unchanged.
            this.predecessor = (Vector) predecessor_.clone();
        }
        // A FALSE flag sets the list to null rather than to an empty Vector.
        if (table.get("i36") != null && (Boolean) table.get("i36") != true) {
            this.predecessor = null;
        }

        Vector successor_ = (Vector) table.get("s17");
        if (successor_ != null) {
            this.successor = (Vector) successor_.clone();
        }
        if (table.get("i37") != null && (Boolean) table.get("i37") != true) {
            this.successor = null;
        }


        CommunicationMessage activator_ = (CommunicationMessage) table.get("a14");
        if (activator_ != null) {
            this.activator = activator_;
        }
        if (table.get("a19") != null && (Boolean) table.get("a19") != true) {
            this.activator = null;
        }

        Association sender_ = (Association) table.get("s13");
        if (sender_ != null) {
            this.sender = sender_;
        }
        if (table.get("s19") != null && (Boolean) table.get("s19") != true) {
            this.sender = null;
        }

        Association receiver_ = (Association) table.get("r13");
        if (receiver_ != null) {
            this.receiver = receiver_;
        }
        if (table.get("r15") != null && (Boolean) table.get("r15") != true) {
            this.receiver = null;
        }

        Guard guard_ = (Guard) table.get("m7");
        if (guard_ != null) {
            this.guard = guard_;
        }
        if (table.get("r18") != null && (Boolean) table.get("r18") != true) {
            this.guard = null;
        }

        //非UML項目
        String retValue_ = (String) table.get("m9");
        if (retValue_ != null) {
            this.retValue = retValue_;
        }
        if (table.get("r20") != null && (Boolean) table.get("r20") != true) {
            this.retValue = null;
        }
        String index_ = (String) table.get("m8");
        if (index_ != null) {
            this.index = index_;
        }
        if (table.get("r19") != null && (Boolean) table.get("r19") != true) {
            this.index = null;
        }

        Action action_ = (Action) table.get("a7");
        if (action_ != null) {
            this.action = action_;
        }
        if (table.get("a24") != null && (Boolean) table.get("a24") != true) {
            this.action = null;
        }

        // The superclass restores after this class's fields, the reverse of storeState, where the
        // superclass writes first.
        super.restoreState(table);
    }

    /**
     * オブジェクトのコピーを作成する。
     * @return Object           コピーしたオブジェクト
     */
    public Object clone() {
        // Interaction, communicationConnection and index are not touched below, so on the copy
        // they hold whatever super.clone left there.
        UMessageImp clone = (UMessageImp) super.clone();

        // The copy starts with new empty predecessor and successor lists instead of the original's
        // entries.
        clone.predecessor = new Vector();
        clone.successor = new Vector();
        // Activator, action, sender, receiver and guard are each replaced on the copy by the
        // result of their own clone when present; null ones stay as super.clone left them.
        if (activator != null) {
            clone.activator = (CommunicationMessage) activator.clone();
        }
        if (action != null) {
            clone.action = (Action) action.clone();
        }

        if (sender != null) {
            clone.sender = (Association) sender.clone();
        }
        if (receiver != null) {
            clone.receiver = (Association) receiver.clone();
        }

        // A null return value is replaced by an empty string on this object itself, so cloning
        // also changes the original's retValue from null to an empty string; the copy then gets a
        // new String with the same text.
        if (retValue == null){
            retValue = "";
        }
        clone.retValue = new String(retValue);
        if (guard != null) {
            clone.guard = (Guard) guard.clone();
        }

        return clone;
    }

    /**
     * 文字列化する
     * @return String           文字列化されたデータ
     */
    public String toString() {
        // Example: a guard printing x>0 and an action printing send() give "[x>0] send()"; with
        // neither set the result is an empty string.
        String guardString = "";
        if (guard != null) {
            guardString = guardString + "[" + guard.toString() + "] ";
        }
        String actionString = "";
        if (action != null) {
            actionString = actionString + action.toString();
        }
        return guardString + actionString;
    }

    /**
     * 親のパッケージ名を返す。
     * @return String 親パッケージ名
     */
    public String getParentName() {
        // Only the first presentation's diagram is used. Example: diagram name D with parent name
        // P gives P::D; a null or empty parent gives just D; no presentations or no diagram gives
        // an empty string.
        String parent = "";
        List presentations = this.getPresentations();
        if (presentations != null && presentations.size() > 0) {
            UPresentation pre = (UPresentation) presentations.get(0);
            Diagram node = pre.getDiagram();
            if (node != null) {
                String str = node.getNameString();
                parent = node.getParentName();
                if ((parent != null) && (!parent.equals(""))) {
                    parent = parent + "::" + str;
                }
                else {
                    parent = str;
                }
            }
        }
        return parent;
    }

    /**
     * 検索対象の型を文字列で返す
     * @return String           検索対象の型
     */
    public String getSearchableTypeString() {
        return "Message";
    }

}
