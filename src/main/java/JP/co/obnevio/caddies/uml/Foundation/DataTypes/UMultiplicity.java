package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Multiplicityデータ型。多重度の区間(UMultiplicityRange)の並び。
 * No range means no multiplicity given; each UNLIMITED..UNLIMITED range is one Java array
 * dimension.
 */
public class UMultiplicity implements Serializable, Cloneable {

    public static final long serialVersionUID = 5517340296084171923L;

    /**
     * 区間の並び。
     */
    private Vector multiplicityRanges = new Vector();

    /**
     * デフォルトコンストラクタ。区間なし。
     */
    public UMultiplicity() {
    }

    /**
     * 区間の並びを取得する。 The live list: callers read it and AttributeEditor adds through
     * addMultiplicityRange.
     *
     * @return List of UMultiplicityRange
     */
    public List getMultiplicityRanges() {
        // This is the list itself, not a copy. Adding to it changes this multiplicity.
        return multiplicityRanges;
    }

    /**
     * index番目の区間を取得する。Gives null when there is no such range.
     */
    public UMultiplicityRange getMultiplicityRange(int index) {
        // An out-of-range index gives null rather than an exception, so callers must check for it.
        if (index < 0 || index >= multiplicityRanges.size()) {
            return null;
        }
        return (UMultiplicityRange) multiplicityRanges.get(index);
    }

    /**
     * 区間を末尾に追加する。
     */
    public void addMultiplicityRange(UMultiplicityRange range) {
        multiplicityRanges.add(range);
    }

    /**
     * 区間をindexの位置に挿入する。
     */
    public void addMultiplicityRange(int index, UMultiplicityRange range) {
        // Vector.add throws ArrayIndexOutOfBoundsException for an index below 0 or above size().
        multiplicityRanges.add(index, range);
    }

    /**
     * The copy gets its own range list; the ranges themselves are never changed, so they are
     * shared.
     */
    public Object clone() {
        UMultiplicity copy;
        try {
            copy = (UMultiplicity) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
        // The new Vector holds the same range objects, so adding a range to the copy leaves the
        // original's list unchanged.
        copy.multiplicityRanges = new Vector(multiplicityRanges);
        return copy;
    }

    /**
     * The ranges as text, e.g. "0..1" or "1,3..*".
     */
    public String toString() {
        UMultiplicityRange[] ranges = new UMultiplicityRange[multiplicityRanges.size()];
        multiplicityRanges.toArray(ranges);
        // Undefined ranges are dropped from the text. Example: ranges 0..1 and
        // UNDEFINED..UNDEFINED give "0..1".
        return UMultiplicityRange.toRangeString(ranges);
    }
}
