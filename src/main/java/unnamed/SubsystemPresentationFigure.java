/*
 * Draws a subsystem presentation as a tree of child figures: an outline, a header tab with a small
 * separator icon, a body, name and stereotype labels, two compartment lines with captions, and one
 * text row per operation, some of them underlined. Construction and each update on a valid
 * presentation run refresh16, which resets the sort key from the presentation depth and then calls
 * createFigures and layoutElements in that order. createFigures builds each child only once, then
 * resyncs user objects and the operation lists with the model and reapplies styles and sort keys.
 * layoutElements then positions everything from the presentation's location, size and block lines.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Line2d;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.Font;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Observable;

public class SubsystemPresentationFigure extends FigureBase {
	/**
	 * Horizontal inset of labels from the outline's left edge. Each label's width loses twice this
	 * value, and half of it sets the separator icon's width.
	 */
	protected final int padding = 10;
	/**
	 * Height of the header tab and of each label row; label rows step down by this value plus 4.
	 */
	protected final double headerHeight = 15.0;
	/**
	 * Fraction of the outline width given to the header tab: a width of 200 makes an 80-wide tab.
	 */
	protected final double nameWidthRatio = 0.4;

	private RectFigure outlineFigure;
	private RectFigure stereotypeFigure;
	private RectFigure bodyFigure;
	private LineBoxFig separatorFigure;
	private TextFigure nameText;
	private TextFigure stereotypeText;
	private TextFigure specificationText;
	private TextFigure realizationText;

	/**
	 * Underline polylines, sized in createFigures to the presentation's static operation count and
	 * used in order by layoutElements.
	 */
	private ArrayList operationSymbols = new ArrayList();

	/**
	 * One TextFigure per behavioral feature, with index k showing feature k; createFigures keeps
	 * it in step with the model.
	 */
	private ArrayList operationTexts = new ArrayList();
	private PolylineFigure compartmentLine;
	private PolylineFigure realizationLine;

	/**
	 * Private values pushed onto the children by updateStyles and onto new operation rows;
	 * lineThickness also serves as the line style index of both compartment lines.
	 */
	private int lineWidth = 2;
	private int lineThickness = 2;
	private int textSize = 7;
	private int strokeWidth = 2;
	public StringBuffer textBuffer;

	/**
	 * The wrapper pairs the presentation with its model and becomes the user object that every
	 * later method casts back. The figure itself stays unselectable, and layoutElements makes the
	 * outline child selectable instead.
	 */
	public SubsystemPresentationFigure(UPresentation presentation) {
		textBuffer = new StringBuffer();
		PresentationWrapper presentationwrapper = new PresentationWrapper(presentation.getModel(), presentation);
		setUserObject(presentationwrapper);
		setSortKey(((JomtPresentation) presentation).getDepth());
		setSelectable(false);
		// Builds and lays out the children at once, so the figure is complete after construction.
		refresh16();
	}

	/**
	 * Depth is re-read on each refresh so that sort keys follow the presentation's current depth.
	 * createFigures must run before layoutElements, which dereferences the children it creates.
	 */
	public void refresh16() {
        PresentationWrapper presentationwrapper = (PresentationWrapper) getUserObject();
        SubsystemPresentation subsystempresentation = (SubsystemPresentation)presentationwrapper.getPresentation();
        setSortKey(subsystempresentation.getDepth());
        createFigures();
        layoutElements();
	}

    /**
     * Observer callback: an invalid presentation is skipped, leaving the figure as last drawn;
     * otherwise the figure is fully rebuilt.
     */
    public void update(Observable observable, Object obj) {
      PresentationWrapper presentationwrapper = (PresentationWrapper) getUserObject();
      SubsystemPresentation subsystempresentation = (SubsystemPresentation)presentationwrapper.getPresentation();
      if(!subsystempresentation.isValid())
    	  return;
      refresh16();
    }

	/**
	 * Sets sort keys relative to this figure's key, overwriting the placeholders given at
	 * creation. With key 10, the stereotype tab gets 10, the outline and body get 9, and all texts
	 * and lines get 8. Operation underlines get no key here.
	 */
	public void resizeElements() {
      int i = getSortKey();
      nameText.setSortKey(i - 2);
      stereotypeText.setSortKey(i - 2);
      specificationText.setSortKey(i - 2);
      realizationText.setSortKey(i - 2);
      outlineFigure.setSortKey(i - 1);
      bodyFigure.setSortKey(i - 1);
      separatorFigure.setSortKey(i - 2);
      compartmentLine.setSortKey(i - 2);
      realizationLine.setSortKey(i - 2);
      stereotypeFigure.setSortKey(i);
      for (int j = 0; j < operationTexts.size(); j++)
        ((TextFigure)operationTexts.get(j)).setSortKey(i - 2);
	}

    /**
     * Each child is built only on the first call; later calls reuse it and just resync user
     * objects and the two operation lists. outlineFigure is created first because most later
     * children register as its listeners.
     */
    public void createFigures() {
      PresentationWrapper presentationwrapper = (PresentationWrapper) getUserObject();
      SubsystemPresentation subsystempresentation = (SubsystemPresentation)presentationwrapper.getPresentation();
      Subsystem subsystem = (Subsystem)((PresentationWrapper)getUserObject()).getModel();
      if(outlineFigure == null) {
        BitSet bitset = new BitSet();
        bitset.or(FigureBase.editableBits);
        bitset.or(FigureBase.visibleBits);
        outlineFigure = new RectFigure();
        outlineFigure.setLayerMask(bitset);
        outlineFigure.setFilled(false);
        outlineFigure.setBorderWidth(0.0F);
        outlineFigure.setUserObject(presentationwrapper);
        outlineFigure.setSortKey(-1);
        outlineFigure.setLayer(0);
        outlineFigure.addListener(outlineFigure);
        // The outline notifies both itself and this figure, in addition to the children registered
        // below.
        outlineFigure.addListener(this);
        appendChild(outlineFigure);
      }
      if(stereotypeFigure == null) {
        stereotypeFigure = new RectFigure();
        stereotypeFigure.setUserObject(presentationwrapper);
        stereotypeFigure.setFilled(true);
        stereotypeFigure.setSortKey(-1);
        stereotypeFigure.setLineStyle(2);
        outlineFigure.addListener(stereotypeFigure);
        appendChild(stereotypeFigure);
      }
      if(separatorFigure == null) {
        separatorFigure = new LineBoxFig();
        separatorFigure.setLayer(1);
        separatorFigure.setSortKey(-2);
        outlineFigure.addListener(separatorFigure);
        appendChild(separatorFigure);
      }
      if(bodyFigure == null) {
        bodyFigure = new RectFigure();
        bodyFigure.setUserObject(presentationwrapper);
        bodyFigure.setFilled(true);
        bodyFigure.setLineStyle(2);
        bodyFigure.setSortKey(-2);
        outlineFigure.addListener(bodyFigure);
        appendChild(bodyFigure);
      }
      if(nameText == null) {
        nameText = new TextFigure();
        nameText.setAlignment(1);
        nameText.setUserObject(presentationwrapper);
        nameText.setSortKey(-3);
        nameText.setBorderWidth(0.0F);
        BitSet bitset1 = new BitSet();
        bitset1.or(FigureBase.highlightBits);
        bitset1.or(FigureBase.focusBits);
        nameText.setLayerMask(bitset1);
        outlineFigure.addListener(nameText);
        appendChild(nameText);
      }
      if(stereotypeText == null) {
        stereotypeText = new TextFigure();
        stereotypeText.setBorderWidth(0.0F);
        stereotypeText.setAlignment(1);
        stereotypeText.setSortKey(-3);
        BitSet bitset2 = new BitSet();
        bitset2.or(FigureBase.highlightBits);
        bitset2.or(FigureBase.lockedBits);
        stereotypeText.setLayerMask(bitset2);
        appendChild(stereotypeText);
      }
      // The stereotype label's wrapper is rebuilt when its presentation or its stereotype,
      // compared by identity, no longer matches. The stereotype model it holds may be null.
      if(stereotypeText.getUserObject() == null)
        stereotypeText.setUserObject(new PresentationWrapper(subsystem.getStereotype(), subsystempresentation));
      else
        if(((PresentationWrapper)stereotypeText.getUserObject()).getPresentation() != subsystempresentation || ((PresentationWrapper)stereotypeText.getUserObject()).getModel() != subsystem.getStereotype()) {
          PresentationWrapper presentationwrapper1 = new PresentationWrapper(subsystem.getStereotype(), subsystempresentation);
          stereotypeText.setUserObject(presentationwrapper1);
        }
      if(compartmentLine == null) {
        compartmentLine = new PolylineFigure();
        compartmentLine.setSortKey(-3);
        compartmentLine.setLayer(1);
        // Two placeholder points, so layoutElements can fetch the array and overwrite entries 0
        // and 1.
        compartmentLine.resetPoints(new Pnt2d[] {new Pnt2d(), new Pnt2d()});
        appendChild(compartmentLine);
      }
      compartmentLine.setVisible2(true);
      if(specificationText == null) {
        specificationText = new TextFigure();
        specificationText.setAlignment(1);
        specificationText.setUserObject(presentationwrapper);
        specificationText.setSortKey(-3);
        specificationText.setBorderWidth(0.0F);
        BitSet bitset3 = new BitSet();
        bitset3.or(FigureBase.highlightBits);
        bitset3.or(FigureBase.focusBits);
        specificationText.setLayerMask(bitset3);
        outlineFigure.addListener(specificationText);
        appendChild(specificationText);
        specificationText.setEditable(false);
      }
      if(realizationLine == null) {
        realizationLine = new PolylineFigure();
        realizationLine.setSortKey(-3);
        realizationLine.setLayer(1);
        realizationLine.resetPoints(new Pnt2d[] {new Pnt2d(), new Pnt2d()});
        appendChild(realizationLine);
      }
      realizationLine.setVisible2(true);
      if(realizationText == null) {
        realizationText = new TextFigure();
        realizationText.setAlignment(1);
        realizationText.setUserObject(presentationwrapper);
        realizationText.setSortKey(-3);
        realizationText.setBorderWidth(0.0F);
        BitSet bitset4 = new BitSet();
        bitset4.or(FigureBase.highlightBits);
        bitset4.or(FigureBase.focusBits);
        realizationText.setLayerMask(bitset4);
        outlineFigure.addListener(realizationText);
        appendChild(realizationText);
        realizationText.setEditable(false);
      }
      List list = subsystem.getBehavioralFeatures();
      int i = list.size();
      int j = operationTexts.size();
      // Extra rows are detached and removed from the end backwards: 5 rows and 3 features remove
      // index 4, then 3, leaving the earlier rows in place.
      if(i < j) {
        for(int i1 = 0; i1 < j - i; i1++) {
          detachChild((DiagramElement)operationTexts.get((j - 1) - i1));
          operationTexts.remove((j - 1) - i1);
        }

      } else
      if(i > j) {
        BitSet bitset5 = new BitSet();
        bitset5.or(FigureBase.highlightBits);
        for(int j1 = 0; j1 < i - j; j1++) {
          TextFigure textfigure = new TextFigure(presentationwrapper);
          operationTexts.add(textfigure);
          appendChild(textfigure);
          textfigure.setBorderWidth(0.0F);
          textfigure.setFlags(1);
          textfigure.setLineWidth(strokeWidth);
          textfigure.setStrokeWidth(lineThickness);
          textfigure.setLayerMask(bitset5);
          if(isUpdateEnabled() && outlineFigure.isSelected()) {
            textfigure.setSelected(true);
            textfigure.setEditing(true);
          }
        }

      }
      // After the resize both lists have equal length, so each row k is rewrapped with feature k
      // and the presentation.
      for(int k = 0; k < operationTexts.size(); k++) {
        TextFigure textfigure1 = (TextFigure)operationTexts.get(k);
        ModelElement2 modelelement1 = (ModelElement2)list.get(k);
        textfigure1.setUserObject(new PresentationWrapper(modelelement1, subsystempresentation));
      }

      // Underlines follow the same trim-from-the-end and append scheme, sized to the static
      // operation count; their points are set in layoutElements.
      int l = subsystempresentation.getNumOfStaticOp();
      int k1 = operationSymbols.size();
      if(l < k1) {
        for(int i2 = 0; i2 < k1 - l; i2++) {
          detachChild((DiagramElement)operationSymbols.get((k1 - 1) - i2));
          operationSymbols.remove((k1 - 1) - i2);
        }

      } else
      if(l > k1) {
        for(int j2 = 0; j2 < l - k1; j2++) {
          PolylineFigure polylinefigure = new PolylineFigure();
          operationSymbols.add(polylinefigure);
          appendChild(polylinefigure);
          polylinefigure.setLineWidth(strokeWidth);
        }

      }
      // Styles and sort keys are reapplied on every call, including to reused children.
      updateStyles();
      applyStyles();
      resizeElements();
    }

    public void updateStyles() {
      PresentationWrapper presentationwrapper = (PresentationWrapper)getUserObject();
      SubsystemPresentation subsystempresentation = (SubsystemPresentation)presentationwrapper.getPresentation();

      nameText.setLineWidth(strokeWidth);
      nameText.setStrokeWidth(strokeWidth);
      bodyFigure.setTextSize(textSize);
      // The body and the header tab share the presentation's body colour.
      bodyFigure.setFillColor(subsystempresentation.getBodyColor());
      bodyFigure.setLineWidth(lineWidth);
      stereotypeFigure.setTextSize(textSize);
      stereotypeFigure.setFillColor(subsystempresentation.getBodyColor());
      stereotypeFigure.setLineWidth(lineWidth);
      outlineFigure.setStrokeWidth(lineThickness);
      compartmentLine.setLineWidth(lineWidth);
      realizationLine.setLineWidth(lineWidth);
      // both compartment lines are black (palette entry 2), not the background's colour
      compartmentLine.setLineStyle(lineThickness);
      realizationLine.setLineStyle(lineThickness);
      compartmentLine.setTextSize(textSize);
      stereotypeText.setLineWidth(strokeWidth);
      stereotypeText.setStrokeWidth(strokeWidth);
      specificationText.setLineWidth(strokeWidth);
      specificationText.setStrokeWidth(strokeWidth);
      realizationText.setLineWidth(strokeWidth);
      realizationText.setStrokeWidth(strokeWidth);
      separatorFigure.setLineStyle(strokeWidth);
    }

  public void applyStyles() {
    // Flags value 8 is added to this figure only when the inherited dirty flag is set; the child
    // calls below run every time.
    if(dirty) {
      setFlags(8);
    }
    nameText.applyLineStyle(1);
    stereotypeFigure.setFlags(2);
    bodyFigure.setFlags(2);
    outlineFigure.setFlags(1);
    stereotypeText.applyLineStyle(1);
  }

	/**
	 * Lays the children out in presentation coordinates. flag counts the label rows already placed
	 * under the header, each 19 tall (headerHeight + 4), so the name row moves down one row when a
	 * stereotype is shown.
	 */
	public void layoutElements() {
		PresentationWrapper presentationwrapper = (PresentationWrapper)getUserObject();
		SubsystemPresentation subsystempresentation = (SubsystemPresentation)presentationwrapper.getPresentation();
		Subsystem subsystem = (Subsystem)((PresentationWrapper)getUserObject()).getModel();
		int flag = 0;
		Pnt2d figpnt2d = subsystempresentation.getLocation();
		double width = subsystempresentation.getWidth();
		double height = subsystempresentation.getHeight();
		outlineFigure.setVisible2(true);
		outlineFigure.setDrawable(true);
		// The outline spans the whole presentation and is the selectable part.
		outlineFigure.setBounds(figpnt2d.x, figpnt2d.y, width, height);
		outlineFigure.setSelectable(true);
		// for the stereotype label
		stereotypeFigure.setLocation(figpnt2d.x, figpnt2d.y);
		stereotypeFigure.setWidth(width * nameWidthRatio);
		stereotypeFigure.setHeight(headerHeight);
		// end stereotype label;
		double separatorOffset = padding/2;
		double separatorMargin = 5.0;
		double separatorIconWidth = separatorOffset + 2.0;
		double separatorIconHeight = headerHeight - 2.0 * (separatorMargin - 1.0);
		Pnt2d separatorIconLocation = new Pnt2d(figpnt2d.x + width * nameWidthRatio - separatorIconWidth -
                                              (separatorMargin),
                                              figpnt2d.y + separatorMargin - 1.0);
		separatorFigure.setOrigin(separatorIconLocation);
		separatorFigure.setWidth(separatorIconWidth);
		separatorFigure.setHeight(separatorIconHeight);
		separatorFigure.updateGeometry();
		// The body fills everything under the header: a height of 100 gives an 85-tall body
		// starting at y + 15.
		bodyFigure.setLocation(figpnt2d.x, figpnt2d.y + headerHeight);
		bodyFigure.setWidth(width);
		bodyFigure.setHeight(height - headerHeight);
		boolean flag2 = subsystem.getStereotype() != null;
		if(flag2) {
          stereotypeText.setVisible2(true);
          stereotypeText.setText(subsystempresentation.getStereotypeString());
          stereotypeText.setLabel(subsystem.getStereotype().getNameString());
          stereotypeText.setFont(subsystempresentation.getFont());
          double d17 = figpnt2d.x + padding;
          // First label row: y + 15 + 4 = y + 19 while flag is still 0.
          double d20 = (figpnt2d.y + headerHeight + 4.0) + (headerHeight + 4.0) * flag;
          stereotypeText.setBounds(d17, d20, width - (2.0 * padding), headerHeight);
          flag++;
        } else {
          stereotypeText.setVisible2(false);
        }
        nameText.setText(subsystempresentation.getLabel());
        nameText.setLabel(subsystempresentation.getName());
        nameText.setFont(subsystempresentation.getFont());
        double d1 = figpnt2d.x + padding;
        // y + 19 without a stereotype and y + 38 with one; the row is width - 20 wide and starts
        // at x + 10.
        double d2 = (figpnt2d.y + headerHeight + 4.0) + (headerHeight + 4.0) * flag;
        double d3 = width - (2.0 * padding);
        double d4 = headerHeight;
        Rectangle2d rectangle2d = new Rectangle2d(d1, d2, d3, d4);
        nameText.setBoundsRect(rectangle2d);
        // The compartment line's point array is overwritten with the presentation's specification
        // block line and reset onto the figure.
        Pnt2d apnt2d[] = compartmentLine.getPoints();
        Line2d line2d = subsystempresentation.getSpecificationBlockLine();
        apnt2d[0].setLocation(line2d.getP1());
        apnt2d[1].setLocation(line2d.getP2());
        compartmentLine.resetPoints(apnt2d);

        specificationText.setText("Specification Elements");
        specificationText.setFont(subsystempresentation.getFont());
        double d6 = figpnt2d.x + padding;
        // The caption sits 4 below the line's first point. Its width is the line's horizontal span
        // less 2*padding, and the operation rows reuse this width.
        double d7 = apnt2d[0].y + 4.0;
        double d8 = (apnt2d[1].x - apnt2d[0].x) - 2.0 * padding;
        double d3_2 = headerHeight;
        Rectangle2d rectangle2d_2 = new Rectangle2d(d6, d7, d8, d3_2);
        specificationText.setBoundsRect(rectangle2d_2);
        Pnt2d apnt2d_2[] = compartmentLine.getPoints();
        // The realization line's endpoints come from the presentation's realization block line.
        Line2d line2d_2 = subsystempresentation.getRealizationBlockLine();
        apnt2d_2[0].setLocation(line2d_2.getP1());
        apnt2d_2[1].setLocation(line2d_2.getP2());
        realizationLine.resetPoints(apnt2d_2);
        realizationText.setText("Realization Elements");
        realizationText.setFont(subsystempresentation.getFont());
        double d10 = apnt2d[1].getX() + padding;
        double d11 = apnt2d_2[0].getY() + 4.0;
        // Width runs from the realization line's start to the presentation's maxX, less padding on
        // both sides: a start of 300 and maxX of 500 give 180.
        double d12 = (subsystempresentation.getMaxX() - apnt2d_2[0].getX()) - 2.0 * padding;
        double d3_3 = headerHeight;
        Rectangle2d rectangle2d_3 = new Rectangle2d(d10, d11, d12, d3_3);
        realizationText.setBoundsRect(rectangle2d_3);
        double d13 = d2 + headerHeight;
        double d14 = 0;
        int l1 = 0;
        // Operation rows start 4 below where a further label row would start; with no stereotype,
        // the first row's top is y + 42 (19 + 15 + 8).
        double d15 = (d2 + headerHeight + 4.0) + 4.0;
        double d16 = d1;
        double d3_1 = d8;
        double d4_1 = d4;
        double d5_1 = d15;
        List list1 = subsystempresentation.getOperationInfos();
        // Precondition: getOperationInfos must be no longer than operationTexts, which is sized to
        // the behavioral features, or get(i2) throws. Each info list holds a Boolean at index 4
        // and a String at index 3.
        for(int i2 = 0; i2 < list1.size(); i2++) {
            ArrayList arraylist = (ArrayList)list1.get(i2); //arraylist = list of operations
            TextFigure textfigure1 = (TextFigure)operationTexts.get(i2); //textfigure1 = a textfigure displaying the desired operations
            int i3 = textBuffer.length();
            if(i3 != 0)
              textBuffer.delete(0, i3);
            String s = subsystempresentation.getDummyDrawingMethodStr(arraylist);
            Font font;
            // A true element 4 selects an italic derived font; otherwise the font is plain.
            boolean flag6 = ((Boolean)arraylist.get(4)).booleanValue();
            if(flag6)
              font = subsystempresentation.getFont().deriveFont(Font.ITALIC);
            else
              font = subsystempresentation.getFont().deriveFont(Font.PLAIN);
            textfigure1.setText(s);
            textfigure1.setLabel(subsystempresentation.getFullSignatureMethodStr(arraylist));
            textfigure1.setFont(font);
            textfigure1.setVisible2(true);
            textfigure1.setDrawable(true);
            textfigure1.setSelectable(true);
            // Each row is headerHeight tall and the next starts right below it, giving tops of y +
            // 42, y + 57 and so on.
            textfigure1.setBounds(d16, d5_1, d3_1, d4_1);
            d5_1 += d4_1;
            // static operations are underlined
            if(((String)arraylist.get(3)).equals("Classifier")) {
              // Each underlined row pushes later rows down by an extra 0.5. The underline runs
              // from x + padding for the drawn string's width at that y.
              d5_1 += 0.5;
              Pnt2d apnt2d_1[] = {
                new Pnt2d(), new Pnt2d()
              };
              apnt2d_1[0].set(figpnt2d.x + padding, d5_1);
              apnt2d_1[1].set((figpnt2d.x + padding) +
                              UIUtil.stringWidth(subsystempresentation.getFont(), s), d5_1);
              // Takes the next unused underline; more Classifier rows than getNumOfStaticOp would
              // run past the end of the list.
              PolylineFigure polylinefigure = (PolylineFigure)operationSymbols.get(l1++);
              polylinefigure.resetPoints(apnt2d_1);
              polylinefigure.setVisible2(true);
            }
          d15 += headerHeight;
        }
	}


}
