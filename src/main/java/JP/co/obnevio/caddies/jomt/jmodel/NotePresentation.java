/*
 * Presents a Comment model as a note box sized from its body text. analyzeNoteString splits the
 * body on line feeds, and the default width and height come from the widest line and the line
 * count. Automatic resizing is switched off in the constructor and whenever setAutoResize is
 * called. A new label or a model update both trigger resize before observers are notified.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;

import unnamed.ModelElement2;
import unnamed.Comment;
import unnamed.UIUtil;

/**
* ノートのPresentation
*/
public class NotePresentation extends LabelPresentation {

    public static final long serialVersionUID = 4694203944709468171L;
    public static final double topMargin = 4;
    public static final double bottomMargin = 4;
    public static final double lineSpace = 0;

    public NotePresentation() {
        super();
        // Sets the inherited flag directly, because the overridden setAutoResize always forces
        // false.
        doAutoResize = false;
    }

    /**
     * 引数の型が正しいかどうかチェックする。
     * @param j チェック対象のオブジェクト
     */
    protected boolean isValidModel(ModelElement2 j) {
        if (j instanceof Comment &&
                super.isValidModel(j)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 注釈の文字列を返す。
     */
    public String getNoteString() {
        // Requires the model to be a Comment; this class's isValidModel accepts only that type.
        return ((Comment) model).getBody();
    }

    public void setLabel(String label) {
        super.setLabel(label);
        resize();
    }

    /**
     * ノートに"サイズ調節を行う"は不要。
     * @param doAutoResize サイズ自動調整を行うか否か
     */
    public void setAutoResize(boolean doAutoResize) {
        // Ignores its argument and always keeps automatic resizing off.
        this.doAutoResize = false;
    }

    /**
     * 最小の横幅を返す。
     * @return 最小の横幅
     */
    public double getMinWidth() {
        return 50;
    }

    /**
     * 最小の高さを返す。
     * @return 最小の高さ
     */
    public double getMinHeight() {
        return 20;
    }

    /**
     * 描画に必要なデフォルトの横幅を計算して返す。
     * @return 描画に必要な横幅
     */
    public double getDefaultWidth() {
        // 各行解析を行う。
        String[] oneLines = analyzeNoteString();
        double maxWidth = 0.0;
        for (int i = 0; i < oneLines.length; i++) {
            // Takes the widest line and adds 10 on each side. For example, a 70-unit line gives
            // 90, and a lone short line still gets the minimum width of 50.
            maxWidth = Math.max(maxWidth,
                                     UIUtil.stringWidth(font, oneLines[i]));
        }
        double retWidth = maxWidth;

        return Math.max(getMinWidth(),
                        10.0 + retWidth + 10.0);
    }

    /**
     * 描画に必要なデフォルトの高さを計算して返す。
     * @return 描画に必要な高さ
     */
    public double getDefaultHeight() {
        // Every line is given the height of "m". For example, a 12-unit height over 3 lines gives
        // 4 + 36 + 0 + 4 = 44, which is raised to 20 if smaller.
        double fontHeight = UIUtil.stringHeight(font, "m");
        // 各行解析を行う。
        String[] oneLines = analyzeNoteString();

        double retHeight = topMargin;
        retHeight += fontHeight * oneLines.length +
                     lineSpace * (oneLines.length - 1) + bottomMargin;

        return Math.max(getMinHeight(), retHeight);
    }

    /**
     * 注釈を行単位の文字列に分解する。
     * @return 各行ごとの文字列
     */
    protected String[] analyzeNoteString() {
        // 各行解析を行う。
        List oneLines = new ArrayList();
        String newLine = "\n";
        String noteString = getNoteString();
        int newLineIndex = 0;
        int idx = 0;

        while (true) {
            // 改行が入っている場合の処理。
            newLineIndex = noteString.indexOf(newLine, idx);
            if (newLineIndex == -1) {
                // 空文字の場合もこのパスは通る。
                oneLines.add(noteString.substring(idx));
                break;
            }
            else {
                oneLines.add(noteString.substring(idx, newLineIndex));
                idx = newLineIndex + 1;
            }
        }
        return (String[]) oneLines.toArray(new String[oneLines.size()]);
    }

    /**
     * Modelからの通知を受け取る。
     * @param observable 通知元
     * @param object 通知情報
     */
    public void update(Observable observable, Object object) {
		if (isValid()) {
        super.update(observable, null);
		// Resizes after the model change so that the box follows the new body text before
		// observers redraw.
		resize();
        notifyObservers(object);
        }
    }

    /**
	 * Presentationの現在の状態（デザインパターンでいうところのMemento）を保存する。
	 * @param aSnapshot 状態を保持するHashtable
	 */
    public void storeState(Hashtable aSnapshot) {
        super.storeState(aSnapshot);
    }

    /**
	 * Presentationの現在の状態（デザインパターンでいうところのMemento）を復元する。
	 * @param aSnapshot 状態を保持するHashtable
	 */
    public void restoreState(Hashtable aSnapshot) {
        // Marks the change first, so that the notification that follows restoring the state
        // reaches observers.
        setChanged();
        super.restoreState(aSnapshot);
    }

    /**
     * このクラスのクローンを返す。
     */
    public Object clone() {
        return super.clone();
    }
}
