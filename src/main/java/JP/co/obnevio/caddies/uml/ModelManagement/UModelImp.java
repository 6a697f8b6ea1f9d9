/*
 * Model element that acts as a package in every respect, except that search sees its type as
 * "Model" instead of "Package".
 */
package JP.co.obnevio.caddies.uml.ModelManagement;

import unnamed.Model;

/**
 * モデルクラス。
 *
 */
public class UModelImp extends UPackageImp implements Model {

    public static final long serialVersionUID = -6810303441827904595L;

    /**
     * 検索対象とするモデルのタイプ名を返す。
     * @return 検索対象とするモデルのタイプ名を表す文字列
     */
    public String getSearchableTypeString() {
        return "Model";
    }
}
