/*
 * Ties an attribute to an owning instance, an optional link end and the instance held as its
 * value, each a single reference that its setter replaces and marks as changed. storeState writes
 * each non-null reference under its own key after the superclass's entries, and restoreState reads
 * them back before handing the table to the superclass. No flag keys are used, so restore can set
 * a field but never clear it: a field that was null when stored keeps whatever it holds at restore
 * time. Unlike the setters, restoreState here does not call setChanged itself.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.Hashtable;

import unnamed.AttributeLink;
import unnamed.LinkEnd;
import unnamed.Instance;
import unnamed.Attribute;

public class UAttributeLinkImp
    extends UModelElementImp
    implements AttributeLink {

    public static final long serialVersionUID = 6789736689375621850L;

    protected Attribute attribute;

    protected Instance instance;

    protected LinkEnd linkEnd;

    protected Instance value;

    /**
     * コンストラクタ
     */
    public UAttributeLinkImp() {
        super();
        this.attribute = null;
        this.instance = null;
        this.linkEnd = null;
        this.value = null;
    }

    public Attribute getAttribute() {
        return this.attribute;
    }

    public Instance getInstance() {
        return this.instance;
    }

    public LinkEnd getLinkEnd() {
        return this.linkEnd;
    }

    /**
     * 対応するインスタンスを返します。
     * @return 属性値
     */
    public Instance getValue() {
        return this.value;
    }

    /**
     * 属性を設定します。
     * @param value
     */
    public void setAttribute(Attribute value) {
        this.attribute = value;
        setChanged();
    }

    /**
     * インスタンスを設定します。
     * @param value
     */
    public void setInstance(Instance value) {
        this.instance = value;
        setChanged();
    }

    public void setLinkEnd(LinkEnd value) {
        this.linkEnd = value;
        setChanged();
    }

    /**
     * 対応するインスタンスを設定します。
     * @param value
     */
    public void setValue(Instance value) {
        this.value = value;
        setChanged();
    }

    /**
     * テーブルを参照してこのインスタンスの 問い合わせ結果の値を変更します。
     * @param table Hashtable
     */
    public void restoreState(Hashtable table) {

        // Keys match storeState: a21 attribute, i6 instance, a22 link end, a23 value; an entry
        // missing from the table leaves that field untouched.
        Attribute attribute_ = (Attribute) table.get("a21");
        if (attribute_ != null) {
            this.attribute = attribute_;
        }

        Instance instance_ = (Instance) table.get("i6");
        if (instance_ != null) {
            this.instance = instance_;
        }

        LinkEnd linkEnd_ = (LinkEnd) table.get("a22");
        if (linkEnd_ != null) {
            this.linkEnd = linkEnd_;
        }

        Instance value_ = (Instance) table.get("a23");
        if (value_ != null) {
            this.value = value_;
        }

        super.restoreState(table);
    }

    /**
     * テーブルにこのインスタンスの値を設定する。
     * @param table Hashtable
     */
    public void storeState(Hashtable table) {

        super.storeState(table);

        if (this.attribute != null) {
            table.put("a21", this.attribute);
        }

        if (this.instance != null) {
            table.put("i6", this.instance);
        }

        if (this.value != null) {
            table.put("a23", this.value);
        }

        if (this.linkEnd != null) {
            table.put("a22", this.linkEnd);
        }
    }

    /**
     * オブジェクトのコピーを作成する。
     * @return Object コピーしたオブジェクト
     */
    public Object clone() {
        // The copy gets its own clone of the value instance, and its instance reference is set to
        // null when the original has one, so the copy does not point at the original's instance;
        // attribute and link end stay as super.clone left them.
        UAttributeLinkImp clone = (UAttributeLinkImp) super.clone();

        if (value != null) {
            clone.value = (Instance) value.clone();
        }
        // With a null instance on the original, the copy's instance is simply what super.clone
        // gave it.
        if (instance != null) {
            clone.instance = null;
        }
        return clone;
    }
}
