/*
 * Draws an extend relation between two use case shapes as a binary relation whose source end is
 * the base and whose target end is the extension. It is labelled with the fixed stereotype
 * <<extend>>. Update and restore pass through to the superclass, with a validity check before
 * update and change marking before restore.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.Hashtable;
import java.util.Observable;

import unnamed.BaseExtensionLink;
import unnamed.ModelElement2;

/**
 * 拡張プレゼンテーションクラス
 */
public class ExtendPresentation extends BinaryRelationPresentation {
    
    public static final long serialVersionUID = 8536220414495842702L;

    protected boolean isValidModel(ModelElement2 m) {
        // Requires a BaseExtensionLink model in addition to the superclass check.
        if (m instanceof BaseExtensionLink && super.isValidModel(m)) return true;
        return false;
    }

    public void setBase(UseCasePresentation p) {
        setSourcePresentation(p);
    }

    public UseCasePresentation getBase() {
        // The cast expects the source end to hold a UseCasePresentation, as setBase places there,
        // and anything else throws ClassCastException.
        return (UseCasePresentation)getSourcePresentation();
    }

    public void setExtension(UseCasePresentation p) {
        setTargetPresentation(p);
    }

    public UseCasePresentation getExtension() {
        return (UseCasePresentation)getTargetPresentation();
    }


    /**
     * [概 要] 表示用のステレオタイプ文字列を返す
     *
     * @return ステレオタイプ文字列
     */
    public String getStereotypeString() {
        // Returns the display form with its angle brackets, while getStereotype returns the bare
        // name.
        return("<<extend>>");
    }
    
    public String getStereotype() {
        return "extend";
    }

    public void update(Observable o, Object arg) {
        // Skipped while invalid. Otherwise the superclass gets null instead of the observed
        // argument, and observers are notified afterwards.
        if (isValid()) {
            super.update(o, null);
            notifyObservers(null);
        }
    }

    public void storeState(Hashtable hashtable) {
        super.storeState(hashtable);
    }

    public void restoreState(Hashtable hashtable) {
        // Marked changed first so that notifications raised by the restore reach observers.
        setChanged();
        super.restoreState(hashtable);
    }

    public Object clone() {
        return (super.clone());
    }

    public String toString() {
        // Wraps the superclass string, which gives the form [TYPE:ExtendP,...].
        return("[TYPE:ExtendP," + super.toString() + "]");
    }
}
