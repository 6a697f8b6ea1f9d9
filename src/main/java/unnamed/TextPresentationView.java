/*
 * Draws a text presentation as a composite of a borderless RectFigure frame and a TextAreaEditor
 * label, both carrying the same PresentationWrapper. The constructor stores the wrapper, creates
 * both children, and refresh copies location, size, text, font and depth from the presentation
 * into them. Presentation changes arrive through update, which skips invalid presentations.
 * Selection changes arrive through setSelected or onStateChanged and are mirrored onto the label.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;

import java.util.BitSet;
import java.util.Observable;

@SuppressWarnings("serial")
public class TextPresentationView extends FigureBase{

    /**
     * label object
     */
    protected AbstractTextNode labelFigure;
    /**
     * fill object
     */
    protected RectFigure boundsFigure;

    /**
     * 内部枠幅の指定
     *
     */
    private int inset=2;

    /**
     * 内部枠と文字の間のスペースのサイズの指定
     *
     */
    private int gap=7;

    /**
     * 影のオフセットの指定
     *
     */
    private int offset2=2;

    /**
     * コンストラクタ<BR>
     *
     * @param textPresentation コメント表示用DiagramElement
     */
    public TextPresentationView(TextPresentation textPresentation) {
        // The user object must be set before initFigures, which hands this wrapper to both
        // children.
        PresentationWrapper pwobj = new PresentationWrapper(textPresentation.getModel(), textPresentation);
        setUserObject(pwobj);
        initFigures();
        // refresh calls initFigures again, but the null checks there keep the children from being
        // recreated; only style and handles are reapplied.
        refresh();
	}

    /**
     * 選択設定<BR>
     * @param flag true=選択有り、false=無し
     */
    public void setSelected(boolean flag){
        // Unselectable figures and unchanged selection return before the children are touched, so
        // repeated calls do not rerun updateShadow.
        if(!isSelectable()){
            return;
        }
        if(isSelected() == flag){
            return;
        }
        super.setSelected(flag);
        if(labelFigure != null) {
        	labelFigure.setFocused(flag);
        	// the label is selected with the text, so a second click on it edits it
        	labelFigure.setSelected(flag);
        }
        updateShadow(flag);
    }

    /**
     * 再描画要求に対する処理を行う。<BR>
     */
    public void refresh() {
        TextPresentation pTextPresentation = (TextPresentation)((PresentationWrapper)getUserObject()).getPresentation();
        initFigures();
        updateFigureBounds();
        setSortKey(pTextPresentation.getDepth());
        updateLayout();
    }

	/**
	 * 変更通知に対する処理を行う。
	 * @param observable 通知元
	 * @param arg 変更情報
	 */
	public void update(Observable observable, Object arg) {
        if(((PresentationWrapper)getUserObject()).getPresentation().isValid() == false) {
            return;
        }
        refresh();
	}

    /**
     * レイアウトを更新する.
     * レイアウトの更新（最前面にラベルを表示するためDepthのみ変更）を行う
     */
    public void updateLayout() {
        int sortKey = getSortKey();
        // Example: a sort key of 5 gives the label 4 and the frame 3, keeping both children tied
        // to this figure's own key.
        labelFigure.setSortKey(sortKey-1);
        boundsFigure.setSortKey(sortKey-2);

    }

    /**
     * 複合フィギル内のムービングフィギルを作成する
     * 作成済のフィギルは作成し直さない
     */
    private void initFigures() {
        PresentationWrapper pwrapper = (PresentationWrapper)getUserObject();

        if (boundsFigure == null) {
            boundsFigure = new RectFigure();
            BitSet enabled = new BitSet();
            enabled.or(FigureBase.editableBits);
            enabled.or(FigureBase.visibleBits);
            boundsFigure.setLayerMask(enabled);
            boundsFigure.setUserObject(pwrapper);
            boundsFigure.setLocked(false);
            boundsFigure.setSortKey(-2);
            boundsFigure.setBorderWidth(0.0F);
            // The frame listens to itself and to this view, and this view both listens to the
            // frame and notifies it.
            boundsFigure.addListener(boundsFigure);
            boundsFigure.addListener(this);
            addListener(boundsFigure);
            appendChild(boundsFigure);
        }

        if(labelFigure == null) {
            labelFigure= new TextAreaEditor(pwrapper);
            labelFigure.setUserObject(pwrapper);
            BitSet enabled = new BitSet();
            enabled.or(FigureBase.highlightBits);
            labelFigure.setLayerMask(enabled);
            labelFigure.setActiveTarget(100);
            labelFigure.setSortKey(-1);
            // setting border width
            labelFigure.setBorderWidth(0);
            labelFigure.setEditorEnabled(false);
            labelFigure.addListener(this);
            appendChild(labelFigure);
        }
        // style
        applyStyle();
        // handles
        updateHandles();
     }

    /**
     * 枠とラベルのスタイル変更を行う
     */
    public void applyStyle(){
        boundsFigure.setInset(inset);
        boundsFigure.setGap(gap);
        labelFigure.setTextSize(offset2);
        labelFigure.setLineWidth(inset);
    }

    /**
     * 選択ハンドル幅を設定する
     */
    public void updateHandles(){
        if(dirty){
            setFlags(8);
        }
        boundsFigure.setHandleSize(3);
    }

    /**
     * フィギルのサイズを変更する
     */
    public void updateFigureBounds() {
        TextPresentation textPresentation=(TextPresentation) ((PresentationWrapper)getUserObject()).getPresentation();
        Pnt2d location = textPresentation.getLocation();
        double xbounds = textPresentation.getWidth();
        double ybounds = textPresentation.getHeight();
        // set Bounds
        boundsFigure.setLocation(location.x,location.y);
        boundsFigure.setWidth(xbounds);
        boundsFigure.setHeight(ybounds);
        labelFigure.setText(textPresentation.getLabel());
        labelFigure.setLabel(textPresentation.getLabel());
        labelFigure.setFont(textPresentation.getFont());
        // tune label position
        double labelXPos = location.x + 10;
        double labelYPos = location.y + 4;
        // tune label size
        double labelXWidth = xbounds - 10 - 10 + 2;
        double labelYHeight = ybounds - 4 - 4;
        // auto resize process
        if (textPresentation.getAutoResize()==false) {
            labelFigure.setCompactMode(true);
        }else {
            labelFigure.setCompactMode(false);
	      }

      // set label bounds
      labelFigure.setBounds(labelXPos, labelYPos, labelXWidth, labelYHeight);
    }

	/**
	 * 状態変更イベントを処理する。<BR>
	 * 選択時に利用。<BR>
	 *
	 * @param e 状態変更イベントオブジェクト
	 */
	public void onStateChanged(ChangeEvent e) {
		// Acts only when the event's flag differs from the current selection, then delegates to
		// setSelected.
		boolean flag = e.getFlag();
		if (isSelected() != flag) {
			setSelected(flag);
		}
	}

}
