/*
 * Stereotype element that holds an icon shape and three Vectors: the elements the stereotype is
 * applied to, the tags it requires, and its constraints, alongside the inherited tagged values.
 * Every add, remove and clear call, and setIcon, edits the field in place and then calls
 * setChanged. storeState and restoreState copy these fields to and from a Hashtable for undo/redo
 * before handing the same table to the superclass. clone yields a copy with no icon and no
 * extended elements.
 */
package JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms;

import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElementImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UGeometry;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.ExtensibleElement;
import unnamed.UIUtil;
import unnamed.ModelElement;
import unnamed.Constraint;
import unnamed.TaggedValue;

/**
 * ステレオタイプクラス。
 *
 */
public class UStereotypeImp extends UGeneralizableElementImp
    implements ExtensibleElement {

    public static final long serialVersionUID = 659245048182461367L;

    /**
     * アイコン。
     */
    protected UGeometry icon = UGeometry.NONE;

    /**
     * Stereotypeが使用されるElementのリスト。
     */
   protected Vector extendedElement = new Vector();

    /**
     * 定義されたStereotypeに対して必要なタグのリスト。
     */
   protected Vector requiredTag = new Vector();

    /**
     * Stereotypeに対する拘束条件のリスト。
     */
   protected Vector stereotypeConstraint =
        new Vector();

    /**
     * Stereotypes report themselves as not searchable, so search skips them.
     */
    public boolean isSearchable() {
        return false;
    }

    /**
     * アイコンを取得する。
     *
     * @return UGeometry
     */
    public UGeometry getIcon() {
        return icon;
    }

    /**
     * アイコンを設定する。
     *
     * @param icon UGeometry
     */
    public void setIcon(UGeometry icon) {
        // A null icon is accepted here; storeState then omits it, and restoreState keeps whatever
        // icon is current.
        this.icon = icon;
        setChanged();
    }

    /**
     * Stereotypeが使用されるElementのリストを取得する。
     *
     * @return List
     */
    public List getExtendedElements() {
        // Returns the live Vector, so edits made through it bypass setChanged.
        return extendedElement;
    }

    /**
     * Stereotypeが使用されるElementのリストに追加する。
     *
     * @param element ModelElement
     */
   public void addExtendedElement(ModelElement element) {
       // Duplicates are kept, and removeExtendedElement drops only the first equal entry.
       extendedElement.addElement(element);
       setChanged();
   }

    /**
     * Stereotypeが使用されるElementのリストから削除する。
     *
     * @param element ModelElement
     */
   public void removeExtendedElement(ModelElement element) {

       extendedElement.removeElement(element);
        setChanged();
    }

    /**
     * Stereotypeが使用されるElementのリストをクリアする。
     */
   public void removeAllExtendedElements() {
       extendedElement.removeAllElements();
         setChanged();
   }

    /**
     * 現在の要素に割り当てられているタグの集合を取得する。
     *
     * @return List
     */
    public List getTaggedValue() {
        // taggedValue is the inherited list; these methods edit it in place, like the stereotype's
        // own lists.
        return taggedValue;
    }

    /**
     * この要素にタグを追加する。
     */
    public void addTaggedValue(TaggedValue value) {
        taggedValue.addElement(value);
        setChanged();
    }

    /**
     * この要素からタグを削除する。
     *
     * @param value TaggedValue
     */
    public void removeTaggedValue(TaggedValue value) {
        taggedValue.removeElement(value);
        setChanged();
    }

    /**
     * この要素のタグをすべて削除する。
     */
   public void removeAllTaggedValues() {
       taggedValue.removeAllElements();
       setChanged();
    }

    /**
     * 現在のStereotypeに対してStereotypeConstraintのリストを取得する。
     *
     * @return List
     */
    public List getStereotypeConstraints() {
        return stereotypeConstraint;
    }

    /**
     * 現在のStereotypeに対してStereotypeConstraintを追加する。
     *
     * @param constraint StereotypeConstraint
     */
   public void addStereotypeConstraint(Constraint constraint) {
       stereotypeConstraint.addElement(constraint);
       setChanged();
   }

    /**
     * 現在のStereotypeに対してStereotypeConstraintを削除する。
     *
     * @param constraint StereotypeConstraint
     */
   public void removeStereotypeConstraint(Constraint constraint) {
       stereotypeConstraint.removeElement(constraint);
       setChanged();
   }

    /**
     * 現在のStereotypeに対してStereotypeConstraintをクリアする。
     */
  public void removeAllSteretotypeConstraints() {
      stereotypeConstraint.removeAllElements();
      setChanged();
  }

    public void storeState(Hashtable table) {
        // Vectors are stored as shallow clones, so later edits to the live lists don't reach the
        // snapshot, while the elements themselves are shared. This class's keys are written before
        // super.storeState adds the inherited state.
        if (icon != null) {
            table.put("i11", icon);
        }
        if (extendedElement != null) {
            table.put("e2", extendedElement.clone());
        }
        if (requiredTag != null) {
            table.put("r3", requiredTag.clone());
        }
        if (stereotypeConstraint != null) {
            table.put("s7",  stereotypeConstraint.clone());
        }

        super.storeState(table);
    }

    /**
     * Undo/Redo用に状態を復元する。
     *
     * @param table 状態を保存したHashtable
     */
    public void restoreState(Hashtable table) {
        UGeometry obj = (UGeometry) table.get("i11");
        // Each missing key leaves the current value in place, so a table stored while a field was
        // null restores nothing for that field.
        if (obj != null) {
            this.icon = obj;
        }

        Vector vec = (Vector) table.get("e2");
        if (vec != null) {
            // A copy of the stored Vector is installed, so restoring the same table twice gives
            // each restore its own list.
            this.extendedElement = (Vector) vec.clone();
        }
        vec = (Vector) table.get("r3");
        if (vec != null) {
            this.requiredTag = (Vector) vec.clone();
        }
        vec = (Vector) table.get("s7");
        if (vec != null) {
            this.stereotypeConstraint = (Vector) vec.clone();
        }

        super.restoreState(table);
    }

    /**
     * 複製を行う。
     *
     * @return Object
     */
    public Object clone() {
        // The copy starts with the NONE icon and an empty extended-element list, so it is not
        // recorded as applied to the original's elements. requiredTag and stereotypeConstraint are
        // rebuilt from the original's lists with UIUtil.cloneObservables.
        UStereotypeImp stereo = (UStereotypeImp) super.clone();
        stereo.icon = UGeometry.NONE;
        stereo.extendedElement = new Vector();
        stereo.requiredTag = UIUtil.cloneObservables(requiredTag);
        stereo.stereotypeConstraint =
            UIUtil.cloneObservables(stereotypeConstraint);

        return stereo;
    }

}
