/*
 * Holds what an interaction diagram adds to a plain diagram: the collaboration it shows and three
 * switches for how messages are labelled. Setters assign the value and then call setChanged.
 * storeState and restoreState copy these values into and out of a Hashtable that the superclass
 * also writes to. getParentName reads the name through the collaboration.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagramImp;

import java.util.Hashtable;

import unnamed.Collaboration;
import unnamed.InteractionDiagram;

/**
 * インタラクションダイアグラムクラス
 * Base of the sequence and collaboration diagrams: the collaboration it shows and the display
 * switches of its messages.
 */
public class UInteractionDiagramImp extends UDiagramImp implements InteractionDiagram {

    public static final long serialVersionUID = 4323371567402813742L;

    /** コラボレーション */
    protected Collaboration collaboration = null;

    /** メッセージ番号を表示するか */
    protected boolean messageIndexVisible = true;

    /** メッセージ番号を階層なしで表示するか */
    protected boolean flatMessageIndex = false;

    /** メッセージの引数を表示するか */
    protected boolean messageParamVisible = true;

    public UInteractionDiagramImp() {
        super();
    }

    public void setCollaboration(Collaboration newCollaboration) {
        collaboration = newCollaboration;
        // Each setter here calls setChanged after the assignment, and a new property should follow
        // the same pattern.
        setChanged();
    }

    public Collaboration getCollaboration() {
        return collaboration;
    }

    public void setMessageIndexVisible(boolean newMessageIndexVisible) {
        messageIndexVisible = newMessageIndexVisible;
        setChanged();
    }

    public boolean isMessageIndexVisible() {
        return messageIndexVisible;
    }

    public void setFlatMessageIndex(boolean isFlat) {
        flatMessageIndex = isFlat;
        setChanged();
    }

    public boolean isFlatMessageIndex() {
        return flatMessageIndex;
    }

    public void setMessageParamVisible(boolean newMessageParamVisible) {
        messageParamVisible = newMessageParamVisible;
        setChanged();
    }

    public boolean isMessageParamVisible() {
        return messageParamVisible;
    }

    public void storeState(Hashtable hash) {
        // The superclass writes into the same table first, so keys chosen here must not clash with
        // its keys, or one value would overwrite the other.
        super.storeState(hash);
        // A null collaboration is not stored, so restoring cannot clear an existing one.
        if (collaboration != null) {
            hash.put("c41", collaboration);
        }
        // The switches are always written, boxed as Boolean, because a Hashtable cannot hold a
        // primitive or a null.
        hash.put("m41", Boolean.valueOf(messageIndexVisible));
        hash.put("f40", Boolean.valueOf(flatMessageIndex));
        hash.put("m42", Boolean.valueOf(messageParamVisible));
    }

    public void restoreState(Hashtable hash) {
        // A key absent from the table leaves its field as it is, so a table holding only some of
        // the keys restores only those fields.
        Collaboration c = (Collaboration) hash.get("c41");
        if (c != null) {
            collaboration = c;
        }
        Boolean b = (Boolean) hash.get("m41");
        if (b != null) {
            messageIndexVisible = b.booleanValue();
        }
        b = (Boolean) hash.get("f40");
        if (b != null) {
            flatMessageIndex = b.booleanValue();
        }
        b = (Boolean) hash.get("m42");
        if (b != null) {
            messageParamVisible = b.booleanValue();
        }
        // The superclass part is restored after this class's own fields, the reverse of the order
        // used in storeState.
        super.restoreState(hash);
    }

    /**
     * The collaboration's qualified context name, or "" when there is no collaboration.
     */
    public String getParentName() {
        if (collaboration == null) {
            return "";
        }
        // If the collaboration reports null, "" is returned as well, so callers never get null
        // from this method.
        String parentName = collaboration.getParentName();
        if (parentName == null) {
            return "";
        }
        return parentName;
    }
}
