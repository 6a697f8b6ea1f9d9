/*
 * Package element that also carries generalization data: root, leaf and abstract flags, Vectors of
 * parent-side (generalization) and child-side (specialization) links, and a list of referenced
 * elements. Mutators edit these in place and call setChanged. ensureWellFormed checks the leaf
 * rule, then walks specializations recursively to reject loops, then runs the inherited namespace
 * checks. ensureName rejects a same-named package in the same namespace. storeState and
 * restoreState snapshot all fields into a Hashtable for undo/redo, and restore keeps current
 * values for keys that are absent.
 */
package JP.co.obnevio.caddies.uml.ModelManagement;

import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespaceImp;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import unnamed.GeneralizableElement;
import unnamed.Generalization;
import unnamed.ModelElement;
import unnamed.Namespace;
import unnamed.PackageElement;

/**
 * パッケージクラス。
 * <P>
 * パッケージはモデルに含まれるすべての要素を囲んだ、汎用的なメカニズムです。
 * これには、通用の順序そして要素のグループ化のメカニズムを提供すること
 * の両方のセットを含みます。従って、システムを構造化するために使用され、
 * 要素の命名、インポートと消滅する境界を定義します。
 *
 */

public class UPackageImp extends UNamespaceImp implements PackageElement {

    public static final long serialVersionUID = -3914343964309052282L;

    /**
     * updpartsによるmacro展開が行われる集合.
     */
    protected Vector referedElem = new Vector();

    /**
     *  Trueの場合は、このgeneral ModelElementは、 serializationと
     * generalizationの関係があるクレームが指定する他のgeneral ModelElementにより
     * 担当されることはより一般的ではない。従って、 それはparentageの階層的
     * 構造の最上位にある。
     */
    protected boolean     root = true;

    /**
     * Trueの場合は、このgeneral ModelElementに対して、総称をするうえでの特殊が
     * ない。従ってそれはparentageの階層的構造の最下位にある。
     */
    protected boolean     leaf = false;

    /**
     * Trueの場合は、このgeneral ModelElementは直接インスタンス化される
     * ことではない。
     */
    protected boolean     abst = false;
    /**
     * このmodel elementがgeneralizationの関係の多くの親のmodel elementを
     *  一般化するgeneralization または generalizationの関係の
     * すべてのリスト。 親のmodel elementはこのgeneralization のため
     * specialize と同じnamespaceでなければ ならない。
     */
    protected Vector generalization = new Vector();
    /**
     * このmodel elementがgeneralizationの関係の多くの子ども model
     * elementに特殊っているすべてのgeneralization または generalizationの関係
     * のリスト。 親のmodel elementはこのgeneralization のためにgeneralize と
     *  同じnamespaceでなければならない。
     */
    protected Vector specialization = new Vector();

   /**
    * デフォルトコンストラクタ。
    */
    public UPackageImp() {
        super();
    }

   /**
    * updpartsによるmacro展開を取得する。
    */
    public java.util.List getReferencedElemements() {return referedElem;}

    /**
     * updpartsによるmacro展開の追加
     */
    public void addReferencedElement(ModelElement element) {
        // Duplicates are kept, and removeReferencedElement drops only the first equal entry.
        // getReferencedElemements returns this same Vector, so edits made through it bypass
        // setChanged.
        referedElem.addElement(element);
        setChanged();
    }
    /**
     * updpartsによるmacro展開の削除
     */
    public void removeReferencedElement(ModelElement element) {
        referedElem.removeElement(element);
       setChanged();
    }
    /**
     * updpartsによるmacro展開をすべて削除する。
     * 引数は使用しない。
     */
    public void removeAllReferencedElements(ModelElement element) {
        referedElem.removeAllElements();
       setChanged();
    }

    /**
     * 返り値が-TRUEの場合は、このgeneral ModelElementは、 serializationと
     * generalizationの関係があるクレームが指定する他のgeneral ModelElementに
     * より担当されることはより一般的ではない。従って、 それはparentageの階層的
     * 構造の最上位にある。
     */
    public boolean isRoot() {return root;}

    /**
     * Only sets the flag; the rule tying it to the generalization list is checked later by
     * ensureRoot, not here.
     */
    public void setRoot(boolean r) {
        root = r;
        setChanged();
    }

    /**
     * 返り値が-TRUEの場合は、このgeneral ModelElementに対して、総称をする
     * うえでの特殊がない。従ってそれはparentageの階層的構造の最下位にある。
     */
  public boolean isLeaf() {return leaf;}

   public void setLeaf(boolean l) {
       leaf = l;
       setChanged();
    }

    /**
     * 返り値が-TRUEの場合は、このgeneral ModelElementは直接インスタンス化される
     * ことではない。
     */
     public boolean isAbstract() {return abst;}

   public void setAbstract(boolean a) {
       abst = a;
       setChanged();
   }

    /**
     * このmodel elementがgeneralizationの関係の多くの親のmodel elementを
     *  一般化するgeneralization または generalizationの関係の
     * すべてのリスト。 親のmodel elementはこのgeneralization のため
     *  specialize と同じnamespaceでなければならない。
     */
     public java.util.List getGeneralizations() {
        // Returns the live Vector; changes made through it are not followed by setChanged.
        return generalization;
    }

    /**
     * generalizationの関係をこの要素に追加する。
     */
   public void addGeneralization(Generalization gene){
       // Vector.add keeps duplicates, and removeGeneralization removes only the first equal entry,
       // so the same link added twice needs two removals.
       generalization.add(gene);
       setChanged();
   }

    /**
     * generalizationの関係をこの要素から削除する。
     */
   public void removeGeneralization(Generalization gene) {
         generalization.remove(gene);
        setChanged();
    }

    /**
     * 現在のclassifierのすべてのgeneralizationのリストをクリアする。
     */
   public void removeAllGeneralizations() {
         generalization.clear();
        setChanged();
   }

    /**
     * このmodel elementがgeneralizationの関係の多くの子ども model
     * elementに特殊っているすべてのgeneralization または generalizationの関係
     * のリスト。 親のmodel elementはこのgeneralization のためにgeneralize と
     *  同じnamespaceでなければならない。
     */
    public java.util.List getSpecializations() {
        return specialization;
    }

    /**
     * generalizationの関係を現在のclassifierに追加する。
     * @param child 子側のgeneralization
     */
  public void addSpecialization(Generalization child) {
      specialization.add(child);

      setChanged();
  }

    /**
     * generalizationの関係をこの要素から削除する。
     */
  public void removeSpecialization(Generalization child) {
      specialization.remove(child);

      setChanged();
  }

    /**
     * 現在のclassifierのすべてのspecializationのリストをクリアする。
     */
  public void removeAllSpecializations() {
      specialization.clear();

      setChanged();
  }

    public void ensureRoot() {
        // Root means no parents. With the default root=true, adding one generalization makes this
        // throw until setRoot(false) is called. ensureWellFormed does not call this check.
        if (((root == true) && (generalization.size() != 0))) {
            throw new UMLSemanticsException();
        }
    }

    public void ensureLeaf() {
        // Leaf means no children, so a leaf package with at least one specialization is rejected.
        // This is the first check ensureWellFormed runs.
        if (((leaf == true) && (specialization.size() != 0))) {
                 throw new UMLSemanticsException();
        }
    }

    /**
     * generalizationによるループをチェックする.
     */
    protected void ensureNotRoop() {
        String key = "Classifier:LoopError";
        // A loop is any chain of specialization links that leads from this package back to itself.
        if (isLoop(this)) {
            throw new UMLSemanticsException(key);
        }
    }

    /**
     * ensureWellFormedの内部処理
     */
    public void ensureWellFormed() {
        // Checks run in the order leaf, loop, then the inherited ones; the first failure throws
        // and skips the rest.
        ensureLeaf();
        ensureNotRoop();
        super.ensureWellFormed();
    }

    /**
     * このモデルがサブモデルになっているモデルの中に現在のモデルがあるか
     * 調べる。loopの検出に使う
     */
    public boolean isLoop(GeneralizableElement base) {
        List loopCheck = new ArrayList();
        // Collects every element reachable downward through specialization subtypes; base appears
        // there only if some chain returns to it. For example, A specializing to B and B
        // specializing to A gives [B, A], which contains A, so the result is true.
        loopCheck = getSubModels(base, loopCheck);
        // サブモデルの中に同じモデルがあったらループ
        if (loopCheck.contains(base)) {
           return true;
        }
        return false;
    }

 /**
     * サブモデルを探して、リストに加える。
     * ループもカバーする
     */
    public List getSubModels(GeneralizableElement base, List list) {
        // Depth-first walk that appends each subtype the first time it is seen and then recurses
        // into it. The contains check stops repeat visits, so cycles end instead of recursing
        // forever. Null subtypes are skipped. The given list is filled in place and returned.
        Iterator specializes =
            base.getSpecializations().iterator();
        while (specializes.hasNext()) {
            Generalization generalization =
                (Generalization) specializes.next();
            GeneralizableElement  subModel =
                generalization.getSubtype();
            if (subModel != null && !list.contains(subModel)) {
                list.add(subModel);
                list =
                    getSubModels(subModel, list);
            }
        }
        return list;
    }
    
    /**
     * 同じnamespaceに同名のパッケージがあれば例外を投げる。
     */
    public void ensureName(ModelElement elem){
        // Non-package elements, and packages in another namespace (compared by reference), are
        // ignored. Passing this package itself throws, since its namespace and name match.
        if(!(elem instanceof PackageElement)) return;
        if(getNamespace()!=(((PackageElement)elem).getNamespace())) return;
        if(getNameString().equals(((PackageElement)elem).getNameString()))
            throw new UMLSemanticsException("Package:UniqueNameError");
    }

    /**
     * Generalization のNamespaceとこの要素のNamespaceが同じであることのチェック
     */
    protected void ensureGeneralizationNamespace() {
        // Each generalization's owning namespace must equal this package's owning namespace,
        // compared with equals. The first mismatch throws, and an empty list passes.
        // ensureWellFormed does not call this check.
        Namespace occuropier = this.getNamespaceOwnership().getNamespace();

        for (int i = 0; i < generalization.size(); i++) {
            Namespace parent =
                ((Generalization) generalization.get(i)).getNamespaceOwnership().getNamespace();
            if (!occuropier.equals(parent))
                throw new UMLSemanticsException();
        }
    }

   public void storeState(Hashtable table) {
        // Lists are saved as shallow clones, so later edits to the live Vectors leave the snapshot
        // intact, and flags are boxed as Boolean. A null list leaves its key out, and restoreState
        // then keeps the current value.
        if(referedElem != null) {
            table.put("r4",  referedElem.clone());
        }
        table.put("r2", Boolean.valueOf(root));
        table.put("l0", Boolean.valueOf(leaf));
        table.put("a0", Boolean.valueOf(abst));
        if(generalization != null) {
            table.put("g0",  generalization.clone());
        }
        if(specialization != null) {
            table.put("s0",  specialization.clone());
        }
        super.storeState(table);
    }

   public void restoreState(Hashtable table) {

        Vector vec = (Vector) table.get("r4");
        if (vec != null) {
            // Restore installs another clone, so the same table can be restored again without
            // sharing a list with the element.
            this.referedElem= (Vector) vec.clone();
        }

        Boolean b = (Boolean) table.get("r2");
        // A missing key keeps the current flag value instead of resetting it.
        root = (b != null) ? b.booleanValue() : root;

       b = (Boolean) table.get("l0");
        leaf = (b != null) ? b.booleanValue() : leaf;

       b = (Boolean) table.get("a0");
        abst = (b != null) ? b.booleanValue() : abst;

       vec = (Vector) table.get("g0");
        if (vec != null) {
            this.generalization = (Vector) vec.clone();
        }

       vec = (Vector) table.get("s0");
        if (vec != null) {
            this.specialization= (Vector) vec.clone();
        }
        super.restoreState(table);
    }

    /**
     * 検索対象とするモデルのタイプ名を返す。
     * @return 検索対象とするモデルのタイプ名を表す文字列
     */
    public String getSearchableTypeString() {
        return "Package";
    }

}
