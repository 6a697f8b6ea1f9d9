/*
 * Draws a termination as a rectangle crossed by two diagonals. The constructor wraps the
 * presentation and builds the lines before the boundary, which registers them as state listeners;
 * refreshFigures, also run on valid updates, copies the presentation's depth, shifts the children
 * under it and recomputes their points from the presentation's location and size.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.BitSet;
import java.util.Observable;

public class TerminationFigure extends FigureBase {
  private RectFigure boundaryFigure;

  private PolylineFigure topLine, bottomLine;

  /**
   * These three values are applied by configureFigures as stroke width, border width and colour
   * index.
   */
  private int primaryLayer = 2;

  private int secondaryLayer = 2;

  private int thirdLayer = 7;

  private int mode = 2;

  public TerminationFigure( UPresentation pres) {
    PresentationWrapper wr = new PresentationWrapper(pres.getModel(), pres);
    setPresentation(wr);
    createFigures();
    refreshFigures();
  }

  public void update(Observable observable, Object obj) {
    TerminationPresentation tp = (TerminationPresentation) getWrapper()
        .getPresentation();
    if (!tp.isValid()) {
      return;
    }
		refreshFigures();
  }
	
	public void refreshFigures() {
		TerminationPresentation tp = (TerminationPresentation) getWrapper()
		    .getPresentation();
		setDepth(tp.getDepth());
    
    adjustDepths();
    updateGeometry();
	}
	
  public void adjustDepths() {
    int offset = getDepth();
    boundaryFigure.setDepth(offset - 1);
    topLine.setDepth(offset - 2);
    bottomLine.setDepth(offset - 2);
  }

  private void createFigures() {
    BitSet mask;
   
    PresentationWrapper wr = getWrapper(); 
    TerminationPresentation tp = (TerminationPresentation) wr.getPresentation(); 
    int depth = tp.getDepth();

    // Lines come first because the boundary below adds them as listeners.
    if (topLine == null) {
      Pnt2d apnt2[] = new Pnt2d[2];
      apnt2[0] = new Pnt2d();
      apnt2[1] = new Pnt2d();
      topLine = new PolylineFigure();
      topLine.resetPoints(apnt2);
      topLine.setLineStyle(2);
      topLine.setDepth(-2);
      appendFigure(topLine);
    }

    if (bottomLine == null) {
      Pnt2d apnt2[] = new Pnt2d[2];
      apnt2[0] = new Pnt2d();
      apnt2[1] = new Pnt2d();
      bottomLine = new PolylineFigure();
      bottomLine.resetPoints(apnt2);
      bottomLine.setLineStyle(2);
      bottomLine.setDepth(-2);
      appendFigure(bottomLine);
    }

    if (boundaryFigure == null) {
      boundaryFigure = new RectFigure();
      mask = new BitSet();
      mask.or(visibleBits);
      mask.or(editableBits);
      boundaryFigure.setStyleMask(mask);
      boundaryFigure.setPresentation(wr);
      // The presentation's depth is read directly because this figure's depth is not set yet;
      // adjustDepths in refreshFigures replaces it.
      boundaryFigure.setDepth(depth - 1);
      boundaryFigure.setMargin(0.0F);
      boundaryFigure.addStateListener(boundaryFigure);
      boundaryFigure.addStateListener(this);
      boundaryFigure.addStateListener(topLine);
			boundaryFigure.addStateListener(bottomLine);
      addFigure(boundaryFigure, true);
    }
		
		configureFigures();
  	setLayers();
	}
	
	public void configureFigures() {
    // Both diagonals get stroke and border width 2 and colour index 7; the boundary only takes the
    // border width.
    topLine.setStrokeWidth(primaryLayer);
    topLine.setBorderWidth(secondaryLayer);
    topLine.setColorIndex(thirdLayer);
    bottomLine.setStrokeWidth(primaryLayer);
    bottomLine.setBorderWidth(secondaryLayer);
    bottomLine.setColorIndex(thirdLayer);
    boundaryFigure.setBorderWidth(secondaryLayer);		
	}
	
 public void setLayers() {
	  // A dirty figure moves to layer 8; the diagonals sit on layer 2 and the boundary on layer 1.
	  if(dirty)
		setLayer(8);
	  
    topLine.setLayer(2);
	  bottomLine.setLayer(2);
	  
	  boundaryFigure.setLayer(1);
	}
	
  public void updateGeometry() {
    TerminationPresentation tp = (TerminationPresentation) getWrapper()
        .getPresentation();
    Pnt2d pnt = tp.getLocation();
    double w = tp.getWidth();
    double h = tp.getHeight();

    // For location (10,20) with width and height 30, the boundary is that square, topLine runs
    // (10,20) to (40,50) and bottomLine (40,20) to (10,50).
    boundaryFigure.setLocation(pnt.x, pnt.y);
    boundaryFigure.setWidth(w);
    boundaryFigure.setHeight(h);

    Pnt2d apnt2d[] = topLine.getPoints();
    apnt2d[0].set(pnt.x, pnt.y);
    apnt2d[1].set(pnt.x + w, pnt.y + h);
    topLine.resetPoints(apnt2d);

    apnt2d = bottomLine.getPoints();
    apnt2d[0].set(pnt.x + w, pnt.y);
    apnt2d[1].set(pnt.x, pnt.y + h);
    bottomLine.resetPoints(apnt2d);
  }
}
