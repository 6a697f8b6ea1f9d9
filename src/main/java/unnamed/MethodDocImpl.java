/*
 * javadoc MethodDoc holding a fixed return type taken in the constructor. overriddenMethod always
 * returns null, and overriddenClass returns whatever the public field holds.
 */
package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.Type;

import java.lang.reflect.Modifier;

/**
 * メソッドの要素に関する情報にアクセスするためのクラスです。
 *
 * @see	ExecutableMemberDocImpl
 *
 */
public class MethodDocImpl extends ExecutableMemberDocImpl implements MethodDoc{
	
	public boolean overrideCheckPending = true;
	public ClassDoc overriddenClassDoc;
	public static MethodDoc[] NO_METHODS = new MethodDoc[0];
	public Type returnType;

	/**
	 * コンストラクタ
	 */
	public MethodDocImpl(String name1,int modifier,Parameter[] params,
						Type type,ClassDoc[] exceptions,ClassDoc classDoc){
		super(name1,modifier,params,exceptions,classDoc);
		returnType = type;
	}

	public ClassDoc overriddenClass(){
		// The first call that finds no overridden class clears the pending flag; the field is
		// returned either way.
		if( overrideCheckPending
			 && overriddenClassDoc == null)
			overrideCheckPending = false;
		return overriddenClassDoc;
	}
	public MethodDoc overriddenMethod(){
		return null;
	}
	public boolean isMethod(){
		return true;
	}
	public Type returnType(){
		return returnType;
	}
	public boolean isAbstract(){
		// The abstract flag is read from the inherited modifierBits.
		return Modifier.isAbstract(modifierBits);
	}
}
