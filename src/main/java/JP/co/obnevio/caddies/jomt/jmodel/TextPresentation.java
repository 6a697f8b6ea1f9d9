/*
 * Shows free multi-line text whose box follows its content: every label change, including one that
 * arrives through update, calls resize. resize takes the default width and height, which are
 * computed from the lines that analyzeString cuts at each newline. Any model is accepted, the text
 * is always searchable, and getParentName gives the diagram name, prefixed with the parent
 * diagram's name when there is one.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;

import unnamed.ModelElement2;
import unnamed.UIUtil;
import unnamed.Diagram;

/**
 * テキストを表示するプレゼンテーション。
 */

public class TextPresentation extends LabelPresentation {

    /**
     * <code>TextPresentation.java</code>のserialVersionUID
     */
    public static final long serialVersionUID = -8871990796453639829L;

    /**
     * トップマージン
     */
    public static final double topMargin = 4d;

    /**
     * ボトムマージン
     */
    public static final double bottomMargin = 4d;

    /**
     * 行間隔
     */
    public static final double lineSpace = 8d;

    /**
     * @param model 新しく指定されたモデル.
     * @return このメソッドの常にtrue
     */

    protected boolean isValidModel(ModelElement2 model) {
        return true;
    }

    /**
     * @param text テキスト
     */

    public void setText(String text) {
        setLabel(text);
    }

    /**
     * @return テキスト
     */

    public String getText() {
        return getLabel();
    }

    /**
     * @param l ラベル.
     */
    
    public void setLabel(String l) {
        // Resizing right after the label is stored keeps the box matched to the new text; setText
        // and getText go through the label.
        super.setLabel(l);
        resize();
    }

    /**
     *
     * @return 幅の最小値
     */
    
    public double getMinWidth() {
        return 30d;
    }

    /**
     *
     * @return 高さの最小値
     */
    
    public double getMinHeight() {
        return 15d;
    }

    /**
     *
     * @return デフォルトの幅
     */
    
    public double getDefaultWidth() {
        String[] s = analyzeString(getText());
        double max = 0d;
        for (int i = 0; i < s.length; ++i) {
            max = Math.max(max, UIUtil.stringWidth(font, s[i]));
        }
        return Math.max(10d + max + 10d, getMinWidth());
    }

    /**
     *
     * @return デフォルトの高さ
     */
    
    public double getDefaultHeight() {
        // Each line takes the height of "m" plus lineSpace, and the last spacing is then removed.
        // Three lines of height 12 give 4 + 3 × 20 - 8 + 4 = 60. Empty text still counts as one
        // line: 4 + 20 - 8 + 4 = 20.
        double textHeight = UIUtil.stringHeight(font, "m");
        String[] s = analyzeString(getText());
        double height = topMargin + (textHeight + lineSpace) * s.length;
        height -= lineSpace;
        height += bottomMargin;
        height = Math.max(height, getMinHeight());
        return height;
    }

    /**
     *
     * 文字列を分析して行毎に分割する。
     * @param text 対象の文字列
     * @return 文字列の各行を格納した配列
     */

    protected static String[] analyzeString(String text) {
        // Splits only on "\n", so a preceding "\r" stays in the line. The result always has at
        // least one element: "" gives one empty line, and "a\nb\n" gives a, b and a final empty
        // line. A null text throws NullPointerException.
        List l = new ArrayList();
        String lineFeed = "\n";
        int lastIndex = 0;
        do {
            int currentIndex = text.indexOf(lineFeed, lastIndex);
            if (currentIndex == -1) {
                l.add(text.substring(lastIndex));
                break;
            } else {
                l.add(text.substring(lastIndex, currentIndex));
                lastIndex = currentIndex + 1;
            }
        } while (true);
        String[] a = new String[l.size()];
        return (String[]) l.toArray(a);
    }

    /**
     * @param o オブザーバブルオブジェクト
     * @param arg 追加データ
     */

    public void update(Observable o, Object arg) {

        if (!isValid()) {
            return;
        }

        // ラベルの値自体が変更された場合を考慮する。
        // (setLabel()が使われずに、直接Presentationが持つ
        // ラベルストリングが操作されるような場合。)
        super.update(o, null);
        // The superclass gets a null argument, while the original arg is forwarded to this
        // presentation's observers after resizing.
        resize();
        notifyObservers(arg);
    }

    /**
     * @param props 設定する情報が保存されたハッシュテーブル
     */

    public void storeState(Hashtable props) {
        super.storeState(props);
    }

    /**
     * @param props 設定する情報が保存されたハッシュテーブル
     */

    public void restoreState(Hashtable props) {
        // setChanged is called before restoring so that the next notification reports the restored
        // state.
        setChanged();
        super.restoreState(props);
    }
    
    /**
     * 自身のコピーを生成して返す。
     * @return コピー
     */
    
    public Object clone() {
    	return super.clone();
    }
    
    /**
     * @return 常にtrue
     */
    public boolean isSearchable(){
    	return true;
    }
    
    /**
     * ダイアグラム名を返す。親ダイアグラムがあれば「親::名前」の形式。
     * @return ダイアグラム名。ダイアグラムがなければnull
     */
    public String getParentName(){
    	// Without a diagram the result is null. A null or empty parent name leaves the plain
    	// diagram name; otherwise parent P and diagram D give P::D.
    	Diagram d = getDiagram();
    	if (d != null) {
    		// ダイアグラム名を取得する。
            String name = d.getNameString();
            // 親ダイアグラム名を取得する。
            String pd = d.getParentName();
     
            // 親ダイアグラム名が存在すれば、ダイアグラム名の前に付け加える。
            if (pd != null && !pd.equals("")) {
                name = pd + "::" + name;
            }
            return name;
    	}
    	return null;
    }
    
    /**
     * @return "Text"
     */
    public String getSearchableTypeString(){
    	return "Text";
    }
}
