package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UObjectImp;

public class ObjectEditor extends InstanceEditor {

  //オブジェクト クラス型
  protected ClassifierModel object;

  public ObjectEditor() {
  }

  /**
   * Creates an ObjectEditor stored in store.
   */
  public ObjectEditor(EntityStore store) {
    super(store);
  }

  /**
   * Creates an instance for the given object.
   */
  public ObjectEditor(EntityStore store, ClassifierModel obj) {
    super(store);
    setObject(obj);
  }

  /**
   * @param object 設定するオブジェクト
   */
  public void setObject(ClassifierModel object) {
 	// The check holds for every argument of this type and for null, so the field always mirrors
 	// the argument.
 	if (object instanceof ClassifierModel || object == null)
		this.object = object;
	// This runs outside the check, so the base element is replaced on every call, null included,
	// and matches this.object afterwards.
	super.setElement(object);
  }

  /**
   * Creates UObject.
   */
  public ClassifierModel createObject(Namespace owner) {
    UObjectImp obj = new UObjectImp();
    // The object is stored before it gets a namespace. If addEntity throws, the editor keeps its
    // previous object.
    store.addEntity(obj);
    // The new object is stored and placed in the owner namespace before it becomes this command's
    // object.
    setNamespace(owner, obj);
    setObject(obj);
    return obj;
  }
	  
  /**
   * オブジェクトのネームスペースがパッケージであればそれを返す
   *
   * @param　なし
   * @return パッケージ、それ以外はnull
   */

  public PackageElement getOwnerNamespace() {

    // An object must be set first; if none is set, this call fails with NullPointerException.
    Namespace ns = object.getNamespace();

    // Any other namespace kind, and a null namespace, give null.
    if (ns instanceof PackageElement) {
      return (PackageElement)ns;
    } else {
      return null;
    }

  }

}
