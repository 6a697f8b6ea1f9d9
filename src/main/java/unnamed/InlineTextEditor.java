/*
 * Lets a figure's text be edited in place through a Swing text component set as the target, while
 * a TextModel draws the text on the diagram. Each paint attaches the editor as an input-method and
 * document listener when it is editable and detaches it otherwise, so setEditable takes effect on
 * the next paint. For JTextArea targets, document events copy the component's text into the
 * TextModel, and inserts also grow the component to fit. The composing flag is set by input-method
 * text events and cleared by keyPressed, which keeps keyReleased from handling Enter during IME
 * conversion. The target must be a JTextComponent set through setComponent before paint, because
 * paint and the key handlers cast it.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.InputMethodListener;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * 図要素に対して、その場でテキスト編集する機能を提供します。
 *
 */
public class InlineTextEditor extends KeyForwardingOverlay
    implements InputMethodListener, DocumentListener {

    // ターゲットオブジェクトであるモデルのテキストモデル
    private TextModel textModel = new TextModel("");

    // インライン編集フラグ
    private boolean editable = false;

    // フォーカス取得時の全セレクトフラグ
    private boolean selectAllOnFocus = true;

    // IMEの入力コンバート中フラグ
    private boolean composing = false;

    // 操作キーの無視フラグ
    private boolean ignoreKeys = false;

    // 描画したテキストがあるかどうか
    private boolean textChanged = false;

    /**
     * InlineTextEditorのインスタンスを初期化します。
     */
    public InlineTextEditor() {
        textModel.setMaxLength(-1);
        this.setTextModel(textModel);
    }

    /**
     * テキストモデルを設定します。
     */
    public void setTextModel(TextModel textModel) {
        this.textModel = textModel;
    }

    /**
     * 編集領域の幅を設定します。
     */
    public void setMaxWidth(double maxWidth) {
        width = maxWidth;
    }

    /**
     * 対象のコンポーネントを設定します。
     */
    public void setComponent(java.awt.Component target) {
        super.setTarget(target);
    }

    /**
     * IMEの入力コンバート中フラグをクリアします。
     */
    public void keyPressed(final java.awt.event.KeyEvent event) {
        composing = false;
    }

    /**
     * Enterキーで入力された末尾の改行を取り除きます。
     */
    public void keyReleased(final java.awt.event.KeyEvent event) {
        if (composing) {
            return;
        }
        // ignoreKeys, set through setIgnoreKeys, also turns off the Enter handling below.
        if (ignoreKeys) {
            return;
        }
        if (event.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            // Only one trailing newline is removed, so "ab\n" becomes "ab" but "ab\n\n" keeps one
            // newline. The event is then passed to keyTyped whether or not the text changed.
            String str = ((JTextComponent) getTarget()).getText();
            if (str.endsWith("\n")) {
                str = str.substring(0, str.length() - 1);
                ((JTextComponent) getTarget()).setText(str);
            }
            this.keyTyped(event);
        }
    }

    /**
     * 与えられたコンテキストに基づいて描画します。
     */
    public void paint(final DrawingContext dc) {
        // This is reset first so that textChanged reflects only this paint: it ends up true only
        // when the model had non-empty text to draw.
        textChanged = false;
        super.paint(dc);
        String text = textModel.getText();
        if (text != null && !text.equals("")) {
            textModel.paint(dc);
            textChanged = true;
        }
        if (editable) {
            // Paint runs many times while editing and Swing lists allow duplicates, so the copy
            // an earlier paint attached is dropped first and the editor listens once.
            getTarget().removeInputMethodListener(this);
            ((JTextComponent) getTarget()).getDocument()
                .removeDocumentListener(this);
            getTarget().addInputMethodListener(this);
            ((JTextComponent) getTarget()).getDocument()
                .addDocumentListener(this);
            // 編集時は強制的にフォーカスを取得
            getTarget().requestFocus();
            // フォーカス取得時の全選択
            if (selectAllOnFocus) {
                ((JTextComponent) getTarget()).selectAll();
            }
            ((JTextComponent) getTarget()).getCaret().setVisible(true);
            ((JTextComponent) getTarget()).getCaret().setSelectionVisible(true);
        } else {
            // Detaching on every non-editable paint does no harm when the editor was never
            // attached, because Swing ignores the removal of a listener that is not registered.
            getTarget().removeInputMethodListener(this);
            ((JTextComponent) getTarget()).getDocument()
                .removeDocumentListener(this);
        }
    }

    /**
     * このエディタが編集可能かどうかを設定します。
     */
    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    /**
     * このエディタが編集可能かどうかを返します。
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * テキストエディタのフォーカスを取得した際に、全選択を行うかどうかを
     * 設定します。
     */
    public void setSelectAllOnFocus(final boolean selectAllOnFocus) {
        this.selectAllOnFocus = selectAllOnFocus;
    }

    /**
     * 何も処理をしません。
     */
    public void caretPositionChanged(java.awt.event.InputMethodEvent event) {
    }

    /**
     * IMEで入力中のテキストがある場合はcomposingフラグをtrueにします。
     */
    public void inputMethodTextChanged(
        java.awt.event.InputMethodEvent event) {
        if (event.getText() == null) {
            return;
        }
        // Any non-null text sets the flag, including committed text, and only the next keyPressed
        // clears it.
        composing = true;
    }

    /**
     * テキスト領域（JTextArea）の場合のみテキストモデルを変更します。
     */
    public void changedUpdate(DocumentEvent e) {
        // Here and in removeUpdate, only a JTextArea target updates the model; other
        // JTextComponents leave the model's text unchanged.
        if (getTarget() instanceof JTextArea) {
            textModel.setText(((JTextComponent) getTarget()).getText());
        }
    }

    /**
     * 入力されたテキストに合わせてコンポーネントのサイズを広げます。
     */
    public void insertUpdate(DocumentEvent event) {
        if (getTarget() instanceof JTextComponent) {
            JTextComponent comp = ((JTextComponent) getTarget());
            Dimension size = comp.getSize();
            // With line wrap the height follows the preferred height plus 24 and the width is
            // kept. For example, a preferred height of 40 with a current height of 50 gives 64.
            if (comp instanceof JTextArea
                && ((JTextArea) comp).getLineWrap()) {
                Dimension d = ((JTextArea) comp).getPreferredSize();
                if (d.height + 24 >= size.height) {
                    size.height = d.height + 24;
                }
            } else {
                // Without wrapping, the measured text size can only grow the width and height.
                // Nothing here shrinks them, so deleting text leaves the component at its largest
                // size.
                Dimension d = UIUtil.measureText(
                    comp.getText(), comp.getFont());
                if (d.width >= size.width) {
                    size.width = d.width;
                }
                if (d.height >= size.height) {
                    size.height = d.height;
                }
            }
            // setSize runs for every JTextComponent target, but the model text is copied only for
            // a JTextArea.
            comp.setSize(size);
            if (comp instanceof JTextArea) {
                textModel.setText(comp.getText());
            }
        }
    }

    /**
     * テキスト領域（JTextArea）の場合のみテキストモデルを変更します。
     */
    public void removeUpdate(DocumentEvent e) {
        if (getTarget() instanceof JTextArea) {
            textModel.setText(((JTextComponent) getTarget()).getText());
        }
    }

    /**
     * 選択範囲の開始と終了を1に設定します。
     */
    public void resetText(int s) {
        textModel.setSelectionStart(1);
        textModel.setSelectionEnd(1);
    }

    /**
     * テキストに設定する表示フォントを設定します。
     */
    public void setFont(Font font) {
        textModel.setFont(font);
    }

    /**
     * テキストの表示位置を設定します。
     */
    public void setPosition(double x, double y) {
        textModel.setPosition(x, y);
    }

    /**
     * 操作キーの無視のフラグを設定します。
     */
    public void setIgnoreKeys(boolean flag) {
        this.ignoreKeys = flag;
    }
}
