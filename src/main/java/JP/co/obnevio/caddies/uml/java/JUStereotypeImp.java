/*
 * A stereotype extended with an integer icon type that starts at 0; setIconType stores any int
 * without checking it and calls setChanged.
 */
package JP.co.obnevio.caddies.uml.java;

import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotypeImp;

import unnamed.JavaStereotype;

/**
 * JUML 用のステレオタイプです。
 *
 */
public class JUStereotypeImp extends UStereotypeImp implements JavaStereotype {
    /**
	 * serialVersionUID
	 */
	public static final long serialVersionUID = 4173060910466613632L;
	private int iconType = 0;

    /**
     * アイコンタイプを設定する。
     */
    public void setIconType(int t) {
        iconType = t;
        setChanged();
    }

    /**
     * アイコンタイプを返す。
     */
    public int getIconType() {
        return iconType;
    }

}
