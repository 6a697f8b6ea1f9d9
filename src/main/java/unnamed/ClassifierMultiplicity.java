/*
 * Pairs a classifier with a multiplicity and renders it as the classifier's name followed by one
 * "[]" for each range whose lower and upper bounds are both UNLIMITED. The int constructor builds
 * exactly such ranges, so a classifier named Foo with dim 2 prints as "Foo[][]". The static string
 * helpers go the other way: they count or remove trailing "[]" pairs, so "Foo[][]" gives 2
 * dimensions and the base name "Foo".
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;

import java.util.Iterator;
import java.util.List;

/**
 * 型（構造特性）と多重度を組み合わせて型表示を行うための識別子です。
 *
 */
public class ClassifierMultiplicity {
    private Classifier classifier;
    private UMultiplicity multiplicity;

    /**
     * 識別子を初期化します。
     *
     * @param c 構造特性
     * @param u 多重度表現
     *
     */
    public ClassifierMultiplicity(Classifier c, UMultiplicity u) {
        classifier = c;
        multiplicity = u;
    }

    /**
     * 構造特性と配列次元数から識別子を初期化します。
     * 配列次元数の分だけ下限・上限が無制限の範囲を多重度に加えます。
     *
     * @param c 構造特性
     * @param dim 配列の次元数
     *
     */
    public ClassifierMultiplicity(Classifier c, int dim) {
        UMultiplicity u = new UMultiplicity();
        // A dim of zero or less adds no range, which leaves an empty multiplicity that formats as
        // no brackets.
        for(int i=0; i<dim; i++) {
            u.addMultiplicityRange(
            new UMultiplicityRange(
            UMultiplicityRange.UNLIMITED,
            UMultiplicityRange.UNLIMITED));
        }
        classifier = c;
        multiplicity = u;
    }

    /**
     * クラス名および配列表示を返します。
     */
    public String toString() {
        return formatTypeName(classifier, multiplicity);
    }

    /**
     * 型名を返します。
     *
     * @param type  型
     * @param multiplicity 多重度、nullの場合もある
     *
     */
    public static String formatTypeName(Classifier type,
                                        UMultiplicity multiplicity) {
        // type must not be null because its name is read first; a null multiplicity is allowed and
        // adds nothing.
        StringBuffer sb = new StringBuffer(type.getNameString());
        sb.append(formatMultiplicity(multiplicity));
        return sb.toString();
    }

    /**
     * 構造特性を返します。
     */
    public Classifier getClassifier() {
        return classifier;
    }

    /**
     * 多重度を返します。
     */
    public UMultiplicity getMultiplicity() {
        return multiplicity;
    }

    /**
     * 配列の次元数（深さ）を返します。
     */
    public static int countArrayDimensions(String typeStr) {
        String rest = typeStr;
        int count = 0;
        final String arrayBrackets = "[]";
        // Only trailing pairs are counted, so "int[][]" gives 2 while "a[]b" and "a[3]" give 0.
        while (rest.endsWith(arrayBrackets)) {
            rest = rest.substring(0, rest.length() - 2);
            count++;
        }
        return count;
    }

    /**
     * 配列の次元を落とします。
     */
    public static String stripArrayBrackets(String typeStr) {
        String rest = new String(typeStr);
        final String arrayBrackets = "[]";
        // Pairs are stripped from the end one at a time, so "a[][]" becomes "a[]" and then "a".
        while (rest.endsWith(arrayBrackets)) {
            rest = rest.substring(0, rest.length() - 2);
        }
        return rest;
    }

    /**
     * 下限と上限がともに無制限の範囲ごとに「[]」を付けた文字列を返します。
     * multiplicityがnullの場合は空文字列を返します。
     */
    public static String formatMultiplicity(UMultiplicity multiplicity) {
        StringBuffer sb = new StringBuffer("");
        if (multiplicity == null) {
            return sb.toString();
        }
        Iterator iter = multiplicity.getMultiplicityRanges().iterator();
        while (iter.hasNext()) {
            UMultiplicityRange range = (UMultiplicityRange) iter.next();
            // A range with any finite bound adds nothing, so a 0..1 range contributes no brackets
            // and the output depends only on how many ranges are fully unlimited.
            if (range.getLower() == UMultiplicityRange.UNLIMITED &&
                range.getUpper() == UMultiplicityRange.UNLIMITED) {
                sb.append("[]");
            }
        }
        return sb.toString();
    }
}
