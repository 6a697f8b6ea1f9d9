package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.AssociationEnd;
import unnamed.AttributeLink;
import unnamed.ModelElement2;
import unnamed.Attribute;

/**
 * 属性の実装
 * 
 */
public class UAttributeImp extends UStructuralFeatureImp implements Attribute {

	public static final long serialVersionUID = -3567593160696680151L;

	// attribute
	/**
	 * 初期値
	 */
	protected UExpression initialValue = new UExpression();

	// struct
	/**
	 * 関連端
	 */
	protected AssociationEnd associationEnd = null;

	/**
	 * セットになるリンク
	 */
	protected Vector attributeLinks = new Vector();

	// operation
	/**
	 * コンストラクタです。
	 */
	public UAttributeImp() {
		super();
	}

	/**
	 * 初期値を取得します。
	 * 
	 * @return 初期値
	 */
	public UExpression getInitialValue() {
		return this.initialValue;
	}

	/**
	 * 初期値を設定します。
	 * 
	 * @param initialValue
	 *            初期値
	 */
	public void setInitialValue(UExpression initialValue) {
		this.initialValue = initialValue;
		setChanged();
	}

	/**
	 * 関連端を取得します。
	 * 
	 * @return 関連端
	 */
	public AssociationEnd getAssociationEnd() {
		return this.associationEnd;
	}

	/**
	 * 関連端を設定します。
	 * 
	 * @param associationEnd
	 *            関連端
	 */
	public void setAssociationEnd(AssociationEnd associationEnd) {
		this.associationEnd = associationEnd;
		setChanged();
	}

	/**
	 * 属性リンクを追加します。
	 * 
	 * @param attributeLink
	 *            属性リンク
	 */
	public void addAttributeLink(AttributeLink attributeLink) {
		attributeLinks.add(attributeLink);
		setChanged();
	}

	/**
	 * すべての属性リンクを取得します。
	 * 
	 * @return 属性リンクのList
	 */
	public java.util.List getAllAttributeLinks() {
		return attributeLinks;
	}

	/**
	 * すべての属性リンクを削除します。
	 */
	public void removeAllAttributeLinks() {
		attributeLinks.clear();
		setChanged();
	}

	/**
	 * 属性リンクを削除します。
	 * 
	 * @param attributeLink
	 *            属性リンク
	 */
	public void removeAttributeLink(AttributeLink attributeLink) {
		attributeLinks.remove(attributeLink);
		setChanged();
	}

	/**
	 * 属性の一意性をチェックします。 同じ名前空間での名前の重複を許しません。
	 * 
	 * @param modelElement
	 *            比較するモデル要素
	 */
	public void ensureName(ModelElement2 modelElement) {
		// Only other attributes take part, and only those whose namespace is the same object as
		// this one's. Namespaces are compared by identity, not equals.
		if (!(modelElement instanceof Attribute))
			return;
		if (this.getNamespace() != modelElement.getNamespace())
			return;

		String str = this.getNameString();
		String attstr = modelElement.getNameString();
		// Names must match exactly, case-sensitively, for the duplicate to be reported.
		if (str.equals(attstr))
			throw new UMLSemanticsException("Attribute:UniqueNameError");
	}

	/**
	 * このインスタンスのデータを ht に書き込みます。
	 * 
	 * @param ht
	 *            このクラスのデータを書き込む Hashtable
	 */
	public void storeState(Hashtable ht) {
		super.storeState(ht);
		if (initialValue != null) {
			ht.put("i4", initialValue);
		}
		if (associationEnd != null) {
			ht.put("a1", associationEnd);
		}
		if (attributeLinks != null) {
			// Only the link list is copied. The initial value and association end are stored by
			// reference.
			ht.put("a20", attributeLinks.clone());
		}
	}

	/**
	 * Hashtable からデータを取得し、データを設定する
	 * 
	 * @param ht
	 *            データを取得する Hashtable
	 */
	public void restoreState(Hashtable ht) {
		// Absent keys keep the current values. Present ones are adopted as the same objects held
		// in ht, except the link list, which is copied.
		UExpression exp = (UExpression) ht.get("i4");
		if (exp != null) {
			initialValue = exp;
		}

		AssociationEnd clas = (AssociationEnd) ht.get("a1");
		if (clas != null) {
			associationEnd = clas;
		}

		Vector v = (Vector) ht.get("a20");
		if (v != null) {
			attributeLinks = (Vector) v.clone();
		}

		// The superclass state is restored last, after this class's fields.
		super.restoreState(ht);
	}

    public String getSearchableTypeString() {
        return "Attribute";
    }

	private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, ClassNotFoundException {
	    s.defaultReadObject();
		// Older streams may lack this field. Resetting it to an empty list keeps add and remove
		// from failing.
		if (attributeLinks == null) attributeLinks = new Vector();
	}
}
