/*
 * Draws a note presentation as three child figures: a frame rectangle carrying the move, resize
 * and edit flags, a single-line text editor for the note string, and a body figure filled with the
 * presentation's body color. The constructor, and each update while the presentation is valid,
 * runs refresh, which sets depths, builds any missing children, applies fixed style values and
 * copies location, size, text and font into the children. Selection flows both ways: setSelected
 * pushes the state to the text figure and fires a change event, while onStateChanged pulls state
 * reported by the frame or text figure back into the note.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;

import java.util.BitSet;
import java.util.Observable;

/**
 * {@link NotePresentation}を表示する図形です。
 *
 */
public class NoteFigure extends FigureBase {

	/** この図形の子である本体図形 */
	protected BodyFigure bodyFigure;
	/** この図形の子であるテキスト図形 */
	protected AbstractTextNode textFigure;
	/** この図形の子である矩形図形 */
	protected RectFigure borderFigure;

	/** このアダプタに対応する表示 */
	private NotePresentation presentation;

	/**
	 * 指定された表示を描画する図形を構築します。
	 */
	public NoteFigure( NotePresentation presentation ) {
		this.presentation = presentation;
		setWrapper( new PresentationWrapper( presentation.getModel(), presentation ) );

		initFigures();
		refresh();
	}

	/*******************************************************************
	 * 選択状態をセットします。
	 * テキスト図形のフォーカスも変化します。
	 * @param selected 選択されたか否か
	 *******************************************************************/
	public void setSelected( boolean selected ) {
		// A note with no parent ignores selection, and an unchanged state returns early, so the
		// event below fires only on a real change and echoes through onStateChanged stop here.
		if ( getParent() == null ) {
			return;
		}
		if ( isSelected() == selected ) {
			return;
		}

		super.setSelected( selected );
		if( textFigure != null ) {
			textFigure.setFocused( selected );
			// the text part is selected with the note, so a second click on it edits it
			textFigure.setSelected( selected );
		}
		fireChange( new ChangeEvent( this, selected ) );
	}

	/*******************************************************************
	 * レンダリングします。
	 *******************************************************************/
	public void refresh() {
		setDepth( presentation.getDepth() );
		// updateChildBounds runs before initFigures, which depends on the constructor having
		// already built all three children.
		updateChildBounds();

		initFigures();
		updateGeometry();
	}

	/**
	 * 表示に関する更新です。
	 * validでないなら何もしません。
	 */
	public void update( Observable changed, Object info ) {
		if ( !getWrapper().getPresentation().isValid() ) {
			return;
		}
		refresh();
	}

	/**
	 * すべての子図形の深度を更新します。
	 */
	public void updateChildBounds() {
		bodyFigure.setDepth( getDepth() );
		// Children sit one depth step apart starting at the note's own depth; for example, depth
		// 10 puts the body at 10, the text at 9 and the frame at 8.
		textFigure.setDepth( getDepth()-1 );
		borderFigure.setDepth( getDepth()-2 );
	}

	/********************************************************************
	 * 子のfigureを構築し、初期化します。
	 ********************************************************************/
	private void initFigures() {
		// Each child is created only once, so refresh can call this repeatedly without adding
		// duplicate figures, while layers and style are reapplied every time.
		PresentationWrapper model = getWrapper();
		//フレームを構築

		if ( borderFigure == null ) {
			borderFigure = new RectFigure();
			BitSet flags = new BitSet();
			flags.or( resizableBits );
			flags.or( movableBits );
			// The frame is what the move and relation modes (note anchor) pick.
			flags.or( visibleBits );
			flags.or( editableBits );

			borderFigure.setFlags( flags );
			borderFigure.setWrapper( model );
			borderFigure.setResizable( false );
			borderFigure.setBorderWidth( 0 );
			// The frame listens to its own and the note's state changes and the note listens to
			// the frame, so a selection made on either reaches the other.
			borderFigure.addListener( ( StateListener )borderFigure );
			borderFigure.addListener( ( StateListener )this );

			addListener( ( StateListener )borderFigure );

			addFigure( borderFigure );
		}

		//ノートテキストを構築
		if ( textFigure == null ) {
			textFigure = new TextAreaEditor( model );
			BitSet flags = new BitSet();
			flags.or( highlightBits );

			textFigure.setFlags( flags );
			textFigure.setCompactMode( true );
			textFigure.setModel( model );
			textFigure.setMaxLines( 1 );
			textFigure.setBorderWidth( 0 );
			textFigure.setActiveTarget( 100 );
			// The editor starts disabled; setSelected only gives the text figure focus and
			// selection.
			textFigure.setEditorEnabled( false );
			textFigure.addListener( ( StateListener )this );
			addFigure( textFigure );
		}

		if( bodyFigure == null) {
			//ノート本体
			bodyFigure = new BodyFigure();
			bodyFigure.setWrapper( model );
			bodyFigure.setCornerSize( 1 );
			bodyFigure.setShadowSize( 1 );
			bodyFigure.setSelectable( true );
			addFigure( bodyFigure );
		}

		ensureLayers();
		applyStyle();
	}

	/**
	 * 表示のスタイルを適用します。
	 */
	public void applyStyle() {
		NotePresentation p = (NotePresentation)getWrapper().getPresentation();

		borderFigure.setLineWidth( 2 );
		borderFigure.setLineStyle( 7 );
		textFigure.setTextSize( 2 );
		textFigure.setLineWidth( 2 );
		bodyFigure.setBorderStyle( 2 );
		bodyFigure.setFillColor( p.getBodyColor() );
	}

	/**
	 * レイヤーを追加し、角の丸みをセットします。
	 */
	public void ensureLayers() {
		if ( dirty ) {
			setFlags( 8 );
		}

		borderFigure.setCornerRadius( 3 );
		bodyFigure.setCornerRadius( 3 );
	}

	/**
	 * 表示の位置と大きさからすべての子図形の状態をセットします。
	 */
	public void updateGeometry() {
		NotePresentation p = (NotePresentation)getWrapper().getPresentation();

		Pnt2d loc = p.getLocation();
		double w = p.getWidth();
		double h = p.getHeight();

		bodyFigure.syncFromPresentation();

		//フレームの大きさを指定
		borderFigure.setPosition( loc.x, loc.y );
		borderFigure.setWidth( w );
		borderFigure.setHeight( h );

		//ノートテキスト
		String text = p.getNoteString();
		textFigure.setText( text );
		textFigure.setLabel( text );
		textFigure.setFont( p.getFont() );

		// The text is inset 2 on every side and a further 10 on the right; for example, a 100 by
		// 40 note gives an 86 by 36 text box starting 2 right and 2 down from the note's location.
		textFigure.setBounds(
			loc.x + 2.0,
			loc.y + 2.0,
			w - 2.0 - 2.0 - 10.0,
			h - 2.0 - 2.0 );
	}

	/**
	 * 図形状態変化時イベントを処理します。
	 * 選択状態が異なる場合、この図形の選択状態を合わせます。
	 */
	public void onStateChanged( ChangeEvent event ) {
		boolean selected = event.getFlag();
		// The state is applied only when it differs, which keeps setSelected from being re-entered
		// once the note already matches.
		if ( isSelected() != selected ) {
			setSelected( selected );
		}
	}
}
