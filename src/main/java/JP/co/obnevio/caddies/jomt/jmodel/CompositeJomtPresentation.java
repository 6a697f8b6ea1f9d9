package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.Hashtable;
import java.util.List;
import java.util.Observable;

import unnamed.ModelElement2;

/**
 * CompositePresentation の基本実装です。
 */
public class CompositeJomtPresentation extends JomtPresentation {
   
   public static final long serialVersionUID = 4054890495186835072L;
   
   /**
    * 与えられた ModelElement の持つべきクラスをチェックします。
    * @param model
    * @return 常に true
    */
   protected boolean isValidModel(ModelElement2 model) {
      return true;
   }
   
   /**
    * CompositeElement をセットします。<BR>
    */
   public void add(JomtPresentation element) {
      // Only the element's group is set. contains and getElementNum read the client list, not a
      // separate member list.
      element.setGroup(this);
   }
   
   /**
    * CompositeElement を削除します。<BR>
    */
   public void remove(JomtPresentation element) {
      element.unsetGroup();
   }
   
   public boolean contains(JomtPresentation element) {
      return getElements().contains(element);
   }
   
   public int getElementNum() {
      return getElements().size();
   }
   
   /** 関連しているPresentationを取得します */
   public List getElements() {
      return getClients();
   }
   
   /**
    * すべての要素がリファレンスとして適切かを調べます。
    * @return isValidPReference() の結果
    */
   public boolean isValid() {
      // This is always true unless a subclass overrides isValidPReference, so update then always
      // runs.
      return isValidPReference();
   }
   
   /**
    * リファレンスの型を調べます。
    * @return 常に true
    */
   public boolean isValidPReference() {
      return true;
   }
   
   /**
    * ModelElement に変更があった場合に更新を通知します。
    * @param u MOdelElement
    * @param o パラメーター
    */
   public void update(Observable u, Object o) {
      if (isValid()) {
         // The parent class always receives null, whatever argument came in.
         super.update(u,null);
         notifyObservers(null);
      }
   }
   
   /**
    * Presentation の状態を取り出します。<BR>
    * 実際の復元は復元の構造を知っている実装クラスで行います。
    * @param info 復元情報格納先
    */
   public void storeState(Hashtable info) {
      super.storeState(info);
   }
   
   /**
    * Presentation の状態を復元します。<BR>
    * @param info 復元情報
    */
   public void restoreState(Hashtable info) {
      // The change is marked before restoring, so the next notifyObservers reaches observers.
      setChanged();
      super.restoreState(info);
   }
   
   public Object clone() {
      return super.clone();
   }
   
   public String toString() {
      StringBuffer buf = new StringBuffer();
      buf.append("[TYPE:CompositeJomtP,");
      buf.append(super.toString());
      buf.append("]");
      return buf.toString();
   }
}
