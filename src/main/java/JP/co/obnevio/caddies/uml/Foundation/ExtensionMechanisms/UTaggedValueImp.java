package JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElementImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;

import java.util.Hashtable;

import unnamed.ModelElement2;
import unnamed.TaggedValue;

/**
 * タグ付き値クラス。
 * A tag and value pair attached to one model element (invTaggedValue). The owner keeps the other
 * side of the link in its taggedValue list; the handlers set both sides.
 */
public class UTaggedValueImp extends UElementImp implements TaggedValue {

    public static final long serialVersionUID = -2413839021559262410L;

    /**
     * タグ名。
     */
    protected UName tag = new UName();

    /**
     * 値。
     */
    protected UUninterpreted value = new UUninterpreted();

    /**
     * このタグ付き値を持つ要素。
     */
    protected ModelElement2 invTaggedValue = null;

    public UName getTag() {
        return tag;
    }

    public void setTag(UName tag) {
        // A null tag is accepted. storeState then leaves out "t20", and toString gives "".
        this.tag = tag;
        setChanged();
    }

    public UUninterpreted getValue() {
        return value;
    }

    public void setValue(UUninterpreted value) {
        this.value = value;
        setChanged();
    }

    public ModelElement2 getInvTaggedValue() {
        return invTaggedValue;
    }

    /**
     * This sets only this side of the link. The element's taggedValue list is not changed here.
     */
    public void setInvTaggedValue(ModelElement2 element) {
        invTaggedValue = element;
        setChanged();
    }

    public void storeState(Hashtable h) {
        super.storeState(h);
        // A null tag or value is left out of h, because a Hashtable cannot hold null.
        if (tag != null) {
            h.put("t20", tag);
        }
        if (value != null) {
            h.put("v20", value);
        }
        // A null owner is recorded by a flag, because a Hashtable cannot hold null.
        if (invTaggedValue != null) {
            h.put("i60", invTaggedValue);
            h.put("i61", Boolean.TRUE);
        } else {
            h.put("i61", Boolean.FALSE);
        }
    }

    public void restoreState(Hashtable h) {
        // A missing key keeps the current tag and value.
        UName t = (UName) h.get("t20");
        if (t != null) {
            tag = t;
        }
        UUninterpreted v = (UUninterpreted) h.get("v20");
        if (v != null) {
            value = v;
        }
        ModelElement2 inv = (ModelElement2) h.get("i60");
        if (inv != null) {
            invTaggedValue = inv;
        }
        // The flag is read after "i60", so FALSE clears the owner whatever "i60" held. Without the
        // flag, the owner from "i60" or the current one stays.
        Boolean hasInv = (Boolean) h.get("i61");
        if (hasInv != null && !hasInv.booleanValue()) {
            invTaggedValue = null;
        }
        // setChanged comes after all fields are restored, so the next notify reports the restored
        // state.
        super.restoreState(h);
        setChanged();
    }

    /**
     * The copy gets its own tag and value; it stays attached to the same element until the
     * caller sets another one.
     */
    public Object clone() {
        // super.clone copies the invTaggedValue reference. The copy points to the same element,
        // but that element's list does not include it.
        UTaggedValueImp t = (UTaggedValueImp) super.clone();
        if (tag != null) {
            t.tag = new UName(tag.getName());
        }
        if (value != null) {
            t.value = new UUninterpreted(value.getBody());
        }
        return t;
    }

    public String toString() {
        if (tag == null) {
            return "";
        }
        return tag.getName();
    }

    public String getSearchableTypeString() {
        return "TaggedValue";
    }
}
