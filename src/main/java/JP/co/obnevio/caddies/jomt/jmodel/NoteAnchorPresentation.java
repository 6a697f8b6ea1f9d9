/*
 * Links a note to the presentation it annotates: the note is the relation's source end and the
 * annotated presentation is its target end. isValidModel accepts every argument, so the anchor
 * needs no particular model type. NodePresentation looks these anchors up by their target to give
 * them the annotated presentation's drawing depth.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.Hashtable;
import java.util.Observable;

import unnamed.ModelElement2;

public class NoteAnchorPresentation extends BinaryRelationPresentation {

    public static final long serialVersionUID = 8648616591812293013L;

    /**
     * Returns true for any argument, with no type check.
     */
    protected boolean isValidModel(ModelElement2 j) {
        return true;
    }

    /**
     * 関連付けるノートを設定する。
     * @param sourceNode PresentationModel
     */
    public void setNotePresentation(UPresentation sourceNode) {
        this.setSourcePresentation(sourceNode);
    }

    /**
     * 関連付けられているノートを取得する。
     * @return PresentationModel
     */
    public UPresentation getNotePresentation() {
        return this.getSourcePresentation();
    }

    /**
     * Anchorの一端と接続する先のPresentationを指定する。
     * @param targetNode PresentationModel
     */
    public void setTargetPresentation(UPresentation targetNode) {
        super.setTargetPresentation(targetNode);
    }

    /**
     * Anchorの一端と接続する先のPresentationを取得する。
     * @return PresentationModel
     */
    public UPresentation getTargetPresentation() {
        return super.getTargetPresentation();
    }

    /**
     * Modelからの通知を受け取る。
     * @param observable 通知元
     * @param object 通知情報
     */
    public void update(Observable observable, Object object) {
        // Updates nothing while invalid; otherwise it passes on the update without its parameter
        // and notifies observers with null.
        if (isValid()) {
            super.update(observable, null);
            notifyObservers(null);
        }
    }

    /**
	 * Presentationの現在の状態（デザインパターンでいうところのMemento）を保存する。
	 * @param aSnapshot 状態を保持するHashtable
	 */
	public void storeState(Hashtable aSnapshot) {
        super.storeState(aSnapshot);
    }

	/**
	 * Presentationの現在の状態（デザインパターンでいうところのMemento）を復元する。
	 * @param aSnapshot 状態を保持するHashtable
	 */
	public void restoreState(Hashtable aSnapshot) {
        // Marks the change first, so that the notification that follows restoring the state
        // reaches observers.
        setChanged();
		super.restoreState(aSnapshot);
    }

    public Object clone() {
        return super.clone();
    }

    /**
     * 文字列で表現を返す。
     * @return 文字列表現
     */
    public String toString() {
        // Wraps the superclass text in a tagged bracket so anchors can be told apart in output.
        return new StringBuffer()
            .append("[TYPE:NoteAnchorP,")
            .append(super.toString())
            .append("]")
            .toString();
    }
}
