/*
 * Draws an artifact as a body rectangle with a stereotype row and a label row inside it, all kept
 * in step with the artifact presentation held in the figure's user object. The constructor and
 * refreshFigure both run createCompartments and then layoutFigures; creation is lazy, so only the
 * first pass builds the children and later passes refresh the wrappers, styles and depths. update
 * is the observer entry point and is ignored while the presentation is invalid. The static
 * skipRebuild flag is shared by every instance and limits updates to depth only.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ArtifactPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.BitSet;
import java.util.Observable;

/**
 * アーティファクトフィギュアクラス。
 *
 */
public class ArtifactFigure extends FigureBase {

    /** ラベル部分。 */
    private TextFigure labelCompartment;

    /** キーワード部分。 */
    private TextFigure stereotypeCompartment;

    /** ボディ部分。 */
    private RectFigure bodyFigure;

    /** 再構築スキップフラグ。 */
    public static boolean skipRebuild = false;

    /** バッファーを提供します。 */
    public StringBuffer textBuffer = new StringBuffer();

    /**
     * コンストラクタ。
     *
     * @param presenter プレゼンテーション
     */
    public ArtifactFigure(final UPresentation presenter) {
        // The presentation and its model are wrapped together before anything else, because every
        // later step reads them back through getUserObject().
        super();

        // プレゼンテーションを指定します。
        setWrapper(new PresentationWrapper(presenter.getModel(), presenter));

        // 深さを設定します。
        setSortKey(((JomtPresentation) presenter).getDepth());
        // The sort key starts at the presentation depth so that updateDepth, reached through
        // createCompartments, can place the children just below it.
        setFocusable(false);

        // コンパートメントを構築します。
        createCompartments();
        // createCompartments has just built the children, so the call inside refreshFigure finds
        // them non-null and only refreshes wrappers, style and depth before the layout runs.
        refreshFigure();
    }

    /** {@inheritDoc} */
    public void setSelected(final boolean sel) {
        // Selection is shown only on the body rectangle, and the whole figure is refreshed
        // afterwards.
        bodyFigure.setSelected(sel);
        refreshFigure();
    }

    /**
     * フィギュアを更新します。
     */
    public void refreshFigure() {
        // The depth is read again on every refresh, so moving the presentation in depth also moves
        // all three children once updateDepth runs.
        setSortKey(((ArtifactPresentation)
                ((PresentationWrapper) getUserObject())
                .getPresentation()).getDepth());
        createCompartments();
        layoutFigures();
    }

    /** {@inheritDoc} */
    public void update(final Observable o, final Object arg) {
        // An invalid presentation is skipped before any cast model or layout data is used.
        if (!((ArtifactPresentation)
                ((PresentationWrapper) getUserObject())
                .getPresentation()).isValid()) {
            return;
        }
        // While skipRebuild is set, only the sort keys are recomputed, so changes to size, label
        // or stereotype do not show until a full refresh runs.
        if (skipRebuild) {
            updateDepth();
        } else {
            refreshFigure();
        }
    }

    /**
     * コンパートメントを構築します。
     */
    private void createCompartments() {
        // The presentation and the model come from the same wrapper; the model must be an Artifact
        // here, and layoutFigures later reads it as a ModelElement2.
        final PresentationWrapper info =
                (PresentationWrapper) getUserObject();
        final ArtifactPresentation np
                = (ArtifactPresentation) info.getPresentation();
        final Artifact node = (Artifact)
                ((PresentationWrapper) getUserObject()).getModel();
        // 本体を設定します。
        if (bodyFigure == null) {

            // The body gets the editable and visible layers, the label gets highlight and focus,
            // and the stereotype row gets highlight and locked, so each child answers a different
            // set of layers.
            final BitSet mask = new BitSet();
            mask.or(editableBits);
            mask.or(visibleBits);

            // The body is locked, holds the same wrapper as this figure and starts at sort key -1;
            // updateDepth later moves it relative to this figure.
            bodyFigure = new RectFigure();
            bodyFigure.setLayerMask(mask);
            bodyFigure.setLocked(true);
            bodyFigure.setUserObject(info);
            bodyFigure.setSortKey(-1);
            bodyFigure.setDrawMode(2);
            // The body notifies itself and this figure, and further down also the label, so a
            // change on the body reaches the whole artifact.
            bodyFigure.addListener(bodyFigure);
            bodyFigure.addListener(this);

            appendChild(bodyFigure);
        }

        // ラベルコンパートメントを作成します。
        if (labelCompartment == null) {
            // The label must be created after the body, because it is registered as a listener on
            // bodyFigure, which would still be null otherwise.
            labelCompartment = new TextFigure();
            labelCompartment.setAlignment(1);
            labelCompartment.setUserObject(getUserObject());
            labelCompartment.setSortKey(-2);
            labelCompartment.setBorderWidth(0.0F);
            final BitSet mask = new BitSet();
            mask.or(highlightBits);
            mask.or(focusBits);
            labelCompartment.setLayerMask(mask);

            bodyFigure.addListener(labelCompartment);
            appendChild(labelCompartment);
        }

        // キーワードコンパートメントを作成します。
        if (stereotypeCompartment == null) {
            // The stereotype row gets no listener and no user object here; its wrapper is set just
            // below.
            stereotypeCompartment = new TextFigure();
            stereotypeCompartment.setBorderWidth(0.0F);
            stereotypeCompartment.setAlignment(1);
            final BitSet mask = new BitSet();
            mask.or(highlightBits);
            mask.or(lockedBits);
            stereotypeCompartment.setLayerMask(mask);
            appendChild(stereotypeCompartment);
        }

        // キーワードコンパートメントのモデルを設定します。
        if (stereotypeCompartment.getUserObject() == null) {
            // A new wrapper is built on the first pass, and on later passes whenever the
            // presentation or the stereotype differs by identity, so an unchanged stereotype keeps
            // its wrapper.
            stereotypeCompartment.setUserObject(
                    new PresentationWrapper(node.getStereotype(), np));
        } else if (((PresentationWrapper) stereotypeCompartment
                .getUserObject()).getPresentation() != np
                || ((PresentationWrapper) stereotypeCompartment
                .getUserObject()).getModel() != node.getStereotype()) {
            final PresentationWrapper childInfo =
                    new PresentationWrapper(node.getStereotype(), np);
            stereotypeCompartment.setUserObject(childInfo);
        }
        // Style, flags and depth all dereference the three children, so they can only run after
        // the creation steps above.
        applyStyle();
        applyDisplayFlags();
        updateDepth();
    }

    /**
     * スタイルを適用します。
     */
    public void applyStyle() {
        final ArtifactPresentation np = (ArtifactPresentation)
                ((PresentationWrapper) getUserObject()).getPresentation();
        // Body and both text rows share style 2 and line width 2; only the body takes a fill
        // color, taken from the presentation's body color.
        bodyFigure.setStyle(2);
        bodyFigure.setFillColor(np.getBodyColor());
        bodyFigure.setLineWidth(2);
        bodyFigure.setFillMode(7);
        labelCompartment.setStyle(2);
        labelCompartment.setLineWidth(2);
        stereotypeCompartment.setStyle(2);
        stereotypeCompartment.setLineWidth(2);
    }

    /**
     * 表示フラグと線種を適用します。
     */
    public void applyDisplayFlags() {
        // The flag value is set only while dirty is true; nothing here clears it.
        if (dirty) {
            setFlags(8);
        }

        // the body is outlined in black (palette entry 2), not blue
        bodyFigure.setLineStyle(2);
        // Both text rows use line style 1, while the body uses line style 2.
        labelCompartment.setLineStyle(1);
        stereotypeCompartment.setLineStyle(1);
    }

    /**
     * フィギュアの深さを設定します。
     */
    public void updateDepth() {
        // Both text rows sit two below this figure and the body one below it; with a sort key of
        // 10 the body gets 9 and the label and stereotype both get 8.
        final int base = getSortKey();
        bodyFigure.setSortKey(base - 1);
        labelCompartment.setSortKey(base - 2);
        stereotypeCompartment.setSortKey(base - 2);
    }

    /**
     * フィギュアのレイアウトを行います。
     */
    public void layoutFigures() {
        final PresentationWrapper info =
                (PresentationWrapper) getUserObject();
        final ArtifactPresentation np = (ArtifactPresentation) info
                .getPresentation();
        final ModelElement2 element = (ModelElement2) info.getModel();
        int compartments = 0;

        // The body fills exactly the presentation's location and size; the rows inside are inset
        // 10 on each side and 4 from the top.
        final Pnt2d p2d = np.getLocation();

        final double outerX = p2d.x;
        final double outerY = p2d.y;
        final double outerWidth = np.getWidth();
        final double outerHeight = np.getHeight();

        // 本体位置を設定します。
        bodyFigure.setBounds(outerX, outerY, outerWidth, outerHeight);
        bodyFigure.setDrawMode(2);

        // キーワード表記位置を設定します。
        if (element.getStereotype() != null) {
            stereotypeCompartment.setVisible2(true);
            stereotypeCompartment.setText(np.getStereotypeString());
            stereotypeCompartment
                    .setLabel(element.getStereotype().getNameString());
            stereotypeCompartment.setFont(np.getFont());
            // Each row is 15 high and placed at top + 4 + 15 × rows above it; at location (100,
            // 50) with width 120 the stereotype row is (110, 54, 100, 15) and the label follows at
            // y 69.
            final double innerX = outerX + 10.0;
            final double innerY = outerY + 4.0 + 15.0 * compartments;
            stereotypeCompartment.setBounds(innerX, innerY,
                    outerWidth - 20.0, 15.0);
            compartments++;
        } else {
            stereotypeCompartment.setVisible2(false);
        }

        // ラベル位置を設定します。
        labelCompartment.setText(np.getLabel());
        // The same presentation label is used for both the displayed text and the label value.
        labelCompartment.setLabel(np.getLabel());
        labelCompartment.setFont(np.getFont());
        final double labelX = outerX + 10.0;
        final double labelY = outerY + 4.0 + 15.0 * compartments;
        labelCompartment.setBounds(labelX, labelY, outerWidth - 20.0,
                15.0);
    }
}
