/*
 * Common presentation for states, accepting only ActionState models and carrying a flag for
 * showing all actions. Changing the flag marks the object changed and calls resize. The flag is
 * saved and restored with the undo state and starts true on deserialization.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.Hashtable;

import unnamed.ActionState;
import unnamed.ModelElement2;

/**
 * ステートのPresentationの上位クラス<BR>
 */
public class StatePresentation extends StateVertexPresentation {

	public static final long serialVersionUID = 963871240682417937L;
	
    protected boolean allActionVisibility = true;
	
	/**
	 * Modelが適正であるかを確認する。<br>
	 * Modelがステートでない場合はfalseを返す。<br>
	 * @param newModel 確認するModel
	 * @return ステートの場合はtrue,それ以外の場合はfalse
	 */
	protected boolean isValidModel(ModelElement2 newModel) {
		if ((!(newModel instanceof ActionState))
				|| !super.isValidModel(newModel)) {
			return false;
		}
		return true;
	}

	public String getLabel() {
		return getName();
	}

    public boolean getAllActionVisibility() {
    	return allActionVisibility;
    }
    
    public void setAllActionVisibility(boolean flag) {
    	if (allActionVisibility != flag) {
    		setChanged();
    		allActionVisibility = flag;
    		// Resize runs only on a real change, after the field is set.
    		resize();
    	}
    }
    
	public void storeState( Hashtable h ) {
		// Autoboxed to Boolean, matching the cast in restoreState.
		h.put("allActionVisibility", allActionVisibility);
		super.storeState(h);
	}

	public void restoreState( Hashtable h ) {
		setChanged();
		Object b = null;
		b = h.get("allActionVisibility");
		if(b !=null) allActionVisibility = ((Boolean)b).booleanValue();
	    super.restoreState(h);
	}
	
	/**
	 * 本クラスのデシリアライズを行う。<p>
	 * 読み込み前にアクション表示をtrueに初期化する。
	 */
	private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, ClassNotFoundException {
		// Set before defaultReadObject so a stream lacking the field keeps true, since field
		// initializers do not run on deserialization; a stored value overwrites it.
		allActionVisibility = true;
		s.defaultReadObject();
	}


}
