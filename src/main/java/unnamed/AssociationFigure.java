package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.QualifierBoxPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Observable;

/**
 * Diagram figure for an association. It holds a connector line plus name, stereotype,
 * multiplicity, role and qualifier figures. Index 0 is always end A and index 1 end B, matching
 * getConnection(0) and getConnection(1).
 */
public class AssociationFigure extends FigureBase {
	protected ShapeFig connectorFigure;
	protected PolygonFigure arrowHead;
	protected List            qualifierFigures[];
	protected TextFigure      nameFigure;
	protected TextFigure      stereotypeFigure;
	protected TextFigure      multiplicityAFigure;
	protected TextFigure      multiplicityBFigure;
	protected TextFigure      roleAFigure;
	protected TextFigure      roleBFigure;
	protected RectFigure      qualifierBoxes[];

	// presentation properties
	private static int LINE_WIDTH = 1;
	private static int ARROW_SIZE = 2;
	private static int MARGIN = 2;
	private static int DEPTH_OFFSET = 7;
	private static int GAP = 2;

	public AssociationPresentation associationPresentation;

	public AssociationFigure(AssociationPresentation associationPresentation) {
		super();

		// set model object
		this.associationPresentation = associationPresentation;
		// The user object wraps both model and presentation. buildFigures and refresh2 read the
		// presentation back from it, so it must be set before they run.
		setUserObject(new PresentationWrapper(associationPresentation.getModel(), associationPresentation));

		// build the component figures of this association
		buildFigures();

		// refresh the display
		refresh2();
	}

	/**
	 * Build the component figures which comprise this association
	 * presentation.
	 */
	public void buildFigures() {
		PresentationWrapper pw = (PresentationWrapper)getUserObject();
		AssociationPresentation p = (AssociationPresentation)pw.getPresentation();
		ConnectionOwner owner = (ConnectionOwner)p.getModel();

		// create the connector figure
		connectorFigure = new ShapeFig();
		connectorFigure.setUserObject(pw);
		BitSet bitmask = new BitSet();
		bitmask.or(FigureBase.visibleBits);
		bitmask.or(FigureBase.movableBits);
		connectorFigure.setLayerMask(bitmask);
		connectorFigure.setSortKey(-3);
		connectorFigure.addListener(connectorFigure);
		connectorFigure.addListener(this);
		appendChild(connectorFigure);

		// create the qualifier text figure lists
		if (qualifierFigures == null) {
			qualifierFigures = new ArrayList[2];
			qualifierFigures[0] = new ArrayList();
			qualifierFigures[1] = new ArrayList();
		}

		// create the 2 qualifier box figures
		if (qualifierBoxes == null)
		{
		  qualifierBoxes = new RectFigure[2];
		  
  		for (int i = 0; i < qualifierBoxes.length; i++)
  		{
  		  qualifierBoxes[i] = new RectFigure();
  			qualifierBoxes[i].setLayer(1);
  			
  			BitSet b = new BitSet();
  			b.or(FigureBase.editableBits);
  			b.or(FigureBase.visibleBits);
  			// Box 0 pairs with qualifier box presentation A and connection 0. Box 1 pairs with B
  			// and connection 1.
  			QualifierBoxPresentation l = i == 0 ? 
          associationPresentation.getQualifierBoxAPresentation() : 
          associationPresentation.getQualifierBoxBPresentation();
        
  			qualifierBoxes[i].setUserObject(new PresentationWrapper(owner.getConnection(i), l));
  			qualifierBoxes[i].addListener(qualifierBoxes[i]);
  			qualifierBoxes[i].addListener(this);
  			qualifierBoxes[i].setFlags(1);
  			qualifierBoxes[i].setLineWidth(GAP);
  			qualifierBoxes[i].setMargin(MARGIN);
  			qualifierBoxes[i].setLayerMask(b);
  			qualifierBoxes[i].setEditorEnabled(true);
  			// Boxes start hidden with empty bounds. updateQualifiers shows and sizes them once
  			// their end has qualifiers.
  			qualifierBoxes[i].setVisible2(false);
  			
  			// temporary units - must be positioned correctly
  			// when this diagram element is refreshed.
  			qualifierBoxes[i].setBounds(0, 0, 0, 0);
  			
  			appendChild(qualifierBoxes[i]);
  		}  // end for
		}  // end if
			
		// create the name text component
		bitmask = new BitSet();
		bitmask.or(FigureBase.editableBits);
		bitmask.or(FigureBase.highlightBits);
		bitmask.or(FigureBase.lockedBits);
		nameFigure = new TextFigure();
		PresentationWrapper pw1 = new PresentationWrapper(p.getModel(), p.getNamePresentation());
		nameFigure.setUserObject(pw1);
		nameFigure.setLayerMask(bitmask);
		nameFigure.setSortKey(-2);
		nameFigure.setBorderWidth(0);
		appendChild(nameFigure);

		// create the arrow head
		if (arrowHead == null) {
			Pnt2d[] pathPoints = { new Pnt2d(), new Pnt2d(), new Pnt2d()};
			arrowHead = new PolygonFigure();
			arrowHead.setPoints(pathPoints);
			arrowHead.setLayer(2);
			arrowHead.setSelectable(true);
			// The arrow is a child of the name figure rather than of the association, so it
			// travels with the name label. It shares the name's wrapper, so picking the arrow
			// addresses the name presentation.
			nameFigure.appendChild(arrowHead);
			arrowHead.setUserObject(pw1);
		}

		arrowHead.setVisible2(true);

		// create the stereotype text component
		stereotypeFigure = new TextFigure();
		PresentationWrapper sp = new PresentationWrapper(p.getModel().getStereotype(), p.getStereotypePresentation());
		stereotypeFigure.setUserObject(sp);
		stereotypeFigure.setLayerMask(bitmask);
		stereotypeFigure.setSortKey(-2);
		stereotypeFigure.setBorderWidth(0);
		appendChild(stereotypeFigure);

		// create the multiplicityA text component
		multiplicityAFigure = new TextFigure();
		multiplicityAFigure.setLayerMask(bitmask);
		PresentationWrapper ma = new PresentationWrapper(((ConnectionOwner)p.getModel())
				.getConnection(0), p.getMultiplicityAPresentation());
		multiplicityAFigure.setUserObject(ma);
		multiplicityAFigure.setSortKey(-2);
		multiplicityAFigure.setEditable(false);
		multiplicityAFigure.setBorderWidth(0);
		appendChild(multiplicityAFigure);

		// create the multiplicityB text component
		multiplicityBFigure = new TextFigure();
		multiplicityBFigure.setLayerMask(bitmask);
		PresentationWrapper mb = new PresentationWrapper(((ConnectionOwner)p.getModel())
				.getConnection(1), p.getMultiplicityBPresentation());
		multiplicityBFigure.setUserObject(mb);
		multiplicityBFigure.setSortKey(-2);
		multiplicityBFigure.setEditable(false);
		multiplicityBFigure.setBorderWidth(0);
		appendChild(multiplicityBFigure);

		// create the roleA text component
		roleAFigure = new TextFigure();
		roleAFigure.setLayerMask(bitmask);
		PresentationWrapper ra = new PresentationWrapper((
			(ConnectionOwner) p.getModel()).getConnection(0), p.getRoleAPresentation());
		roleAFigure.setUserObject(ra);
		roleAFigure.setSortKey(-2);
		roleAFigure.setBorderWidth(0);
		appendChild(roleAFigure);

		// create the roleB text component
		roleBFigure = new TextFigure();
		roleBFigure.setLayerMask(bitmask);
		PresentationWrapper rb = new PresentationWrapper(((ConnectionOwner)p.getModel())
				.getConnection(1), p.getRoleBPresentation());
		roleBFigure.setUserObject(rb);
		roleBFigure.setSortKey(-2);
		roleBFigure.setBorderWidth(0);
		appendChild(roleBFigure);

		// Layout and defaults run last because they touch every component figure created above.
		layoutFigures();
		applyDefaults();
	}

	/**
	 * Layout the component figures within the association.
	 * 
	 */
	public void layoutFigures() {
		arrowHead.setFilled(true);
		arrowHead.setLineStyle(ARROW_SIZE);
		arrowHead.setLineWidth(ARROW_SIZE);

		nameFigure.setLineWidth(GAP);
		nameFigure.setMargin(MARGIN);

		connectorFigure.setDepthOffset(DEPTH_OFFSET);
		connectorFigure.setStrokeWidth(LINE_WIDTH);
		connectorFigure.setLineStyle(ARROW_SIZE);
		connectorFigure.setLineWidth(ARROW_SIZE);
		connectorFigure.setMargin(MARGIN);
    
    stereotypeFigure.setLineWidth(GAP);
    stereotypeFigure.setMargin(MARGIN);
    multiplicityAFigure.setLineWidth(GAP);
    multiplicityAFigure.setMargin(MARGIN);
    multiplicityBFigure.setLineWidth(GAP);
    multiplicityBFigure.setMargin(MARGIN);
    roleAFigure.setLineWidth(GAP);
    roleAFigure.setMargin(MARGIN);
    roleBFigure.setLineWidth(GAP);
    roleBFigure.setMargin(MARGIN);
    
    for (int i = 0; i < qualifierBoxes.length; i++)
    {
      qualifierBoxes[i].setLineWidth(GAP);
      qualifierBoxes[i].setMargin(MARGIN);
    }
	}

	/**
	 * Apply default properties to the components which make up this figure.
	 */
	public void applyDefaults() {
		if (dirty) {
			setFlags(8);
		}

		connectorFigure.setFlags(3);
		nameFigure.setFlags(1);
		arrowHead.setFlags(1);
		stereotypeFigure.setFlags(1);
		multiplicityAFigure.setFlags(1);
		multiplicityBFigure.setFlags(1);
		roleAFigure.setFlags(1);
		roleBFigure.setFlags(1);
		
    for (int i = 0; i < qualifierBoxes.length; i++)
      qualifierBoxes[i].setFlags(1);
	}

	/**
	 * Set the sort keys of the component figures relative to this figure.
	 */
	public void adjustDepths()
	{
		// This keeps a fixed ordering under this figure's own key: boxes at depth, qualifier texts
		// at depth-1, connector at depth-2, and labels and arrow at depth-3. For example, depth 10
		// gives 10, 9, 8 and 7.
		int depth = getSortKey();
		
		connectorFigure.setSortKey(depth - 2);
		arrowHead.setSortKey(depth - 3);
		nameFigure.setSortKey(depth - 3);
		stereotypeFigure.setSortKey(depth - 3);
		multiplicityAFigure.setSortKey(depth - 3);
		multiplicityBFigure.setSortKey(depth - 3);
		roleAFigure.setSortKey(depth - 3);
		roleBFigure.setSortKey(depth - 3);
		
		for (int i = 0; i < qualifierBoxes.length; i++) {
      qualifierBoxes[i].setSortKey(depth);

			for (int j = 0; j < qualifierFigures[i].size(); j++)
				((TextFigure)qualifierFigures[i].get(j)).setSortKey(depth - 1);
		}
	}

  /**
   * Refresh the component figures from the association presentation.
   */
	public void refresh2() {
		PresentationWrapper pw = (PresentationWrapper)getUserObject();
		AssociationPresentation p = (AssociationPresentation)pw.getPresentation();
		ConnectionOwner assoc = (ConnectionOwner)p.getModel();
		
		// The depth comes from the presentation, so sort keys are reapplied before the labels are
		// laid out.
		setSortKey(p.getDepth());
		adjustDepths();
		
    // aggregation and navigability end styles
		updateEndStyles();
		
		// used to layout the respective labels
    applyLabelPresentation(nameFigure,           p.getNamePresentation());
		applyLabelPresentation(multiplicityAFigure, p.getMultiplicityAPresentation());
		applyLabelPresentation(multiplicityBFigure, p.getMultiplicityBPresentation());
		applyLabelPresentation(roleAFigure,         p.getRoleAPresentation());
    
        // apply the role name of the connection
		String roleAText = assoc.getConnection(0).getNameString();
		// The role text is the end's own name, set after the role label presentation has been
		// applied.
		roleAFigure.setLabel(roleAText);
    
		applyLabelPresentation(roleBFigure,         p.getRoleBPresentation());        
		String roleBText = assoc.getConnection(1).getNameString();
		roleBFigure.setLabel(roleBText);
    
    // layout the arrowhead specifying the direction to read the association
		layoutNameArrow();
		updateQualifiers();
		updateStereotype();
		// Called again because updateQualifiers may have added qualifier text figures that have no
		// sort key yet.
		adjustDepths();
	}
  
  /**
   * Update the visual appearance of the qualifiers. This may mean adding or
   * removing qualifier text figures from the qualifier display box.
   */
  private void updateQualifiers()
  {
    double x = 0.0, y = 0.0, width = 0.0, height = 0.0;
    
    PresentationWrapper pw = (PresentationWrapper)getUserObject();
    AssociationPresentation p = (AssociationPresentation)pw.getPresentation();
    ConnectionOwner assoc = (ConnectionOwner)p.getModel();
    
    // For each end, show the box only when it has qualifiers. Then make the number of text figures
    // equal the number of qualifiers, and refresh their wrappers and text.
    for (int i = 0; i < qualifierBoxes.length; i++) {
      List qList = assoc.getConnection(i).getQualifiers();
      
      // update the box start and widths
      if (qList != null && !qList.isEmpty())
      {
        qualifierBoxes[i].setVisible2(true);
        LabelPresentation lp = null;
        
        // update the visual qualifier box display
        if (i == 0) {
          Pnt2d loc = p.getQualifierBoxALocation();
          x = loc.x;
          y = loc.y; 
          width = p.getDefaultQualifierBoxAWidth();
          height = p.getDefaultQualifierBoxAHeight();
        }
        else {
          Pnt2d loc = p.getQualifierBoxBLocation();
          x = loc.x;
          y = loc.y; 
          width = p.getDefaultQualifierBoxBWidth();
          height = p.getDefaultQualifierBoxBHeight();
        }
        qualifierBoxes[i].setBounds(x, y, width, height);
      }
      else
      {
        qualifierBoxes[i].setVisible2(false);
        qualifierBoxes[i].setBounds(0, 0, 0, 0);
      }
      
      // first delete any redundant figures
      int numFigs = qList == null ? 0 : qList.size();
      int existingNum = qualifierFigures[i].size();
      
      if (numFigs < existingNum)
      {
        // Removal works from the tail so the indices still to be removed stay valid. With 5
        // figures and 3 qualifiers, index 4 is removed, then index 3.
        for (int j = 0; j < existingNum - numFigs; j++)
        {
          // delete each figure that is no longer required to 
          // represent the qualifier figure list
          removeContent((DiagramElement)qualifierFigures[i].get(existingNum - 1 - j));
          qualifierFigures[i].remove(existingNum - 1 - j);
        }
      }
      // otherwise if too few add some that will be updated later
      else if (numFigs > existingNum)
      {
        int j;
        BitSet b = new BitSet();
        b.or(FigureBase.highlightBits);
        
        for (j = 0; j < numFigs - existingNum; j++)
        {
          TextFigure f = new TextFigure();
          qualifierFigures[i].add(f);
          appendChild(f);
          
          f.setBorderWidth(0);
          f.setFlags(1);
          f.setLineWidth(GAP);
          f.setMargin(MARGIN);
          f.setLayerMask(b);
          
          // New figures join an edit already under way on a selected box.
          if (isUpdateEnabled() && qualifierBoxes[i].isSelected())
          {
            f.setFocused(true);
            f.setEditing(true);
          }
        }
      }
      
      // update all the text 
      for (int j = 0; j < qualifierFigures[i].size(); j++) {
        
        TextFigure f = (TextFigure)qualifierFigures[i].get(j);
        ModelElement2 q = (ModelElement2)qList.get(j);
        
        // update the presentation wrapper of the qualifier figure
        LabelPresentation lp = p.getNamePresentation();
        // Every qualifier figure uses the association's name presentation, with the qualifier
        // itself as model.
        f.setUserObject(new PresentationWrapper(q, lp));
      }
    
      for (int j = 0; j < qualifierFigures[i].size(); j++) {
        // Qualifiers are fetched again from the connection and must line up with qList by index.
        Attribute q = (Attribute)assoc.getConnection(i).getQualifiers().get(j);
        
        String qualiText = "";
        
        qualiText = p.getFullQualifierName(q, assoc.getConnection(i));
      
        // Each text sits 10 inside the box sides, in rows 19 apart and 15 high. A box at (100, 50)
        // with width 80 puts j=1 at (110, 69) with width 60.
        TextFigure f = (TextFigure)qualifierFigures[i].get(j);
        f.setText(qualiText);
        f.setLabel(qualiText);
        f.setVisible2(true);
        f.setVisible(true);
        f.setSelectable(true);
        
        // draw the qualifier text within the display box.
        f.setBounds(qualifierBoxes[i].getX() + 10, 
                    qualifierBoxes[i].getY() + 19 * j,
                    qualifierBoxes[i].getWidth() - (2 * 10),
                    15);
      }
    }
  }

  /**
   * Arrange the arrowhead next to the name label so that it points in the
   * direction to read the association.
   */
	private void layoutNameArrow() {
		// The arrow points left when the direction is LEFT and the source is right of the target,
		// or when the direction is not LEFT and the source is left of or level with the target.
		// Otherwise it points right.
		PresentationWrapper pw = (PresentationWrapper)getUserObject();
		AssociationPresentation p = (AssociationPresentation)pw.getPresentation();

    // arrange the name direction arrow-head relative to the name label
		Pnt2d nameLabelLeft = p.getNamePresentation().getMovedLocation();
    
		double labelMinWidth = p.getNamePresentation().getWidth();
		Pnt2d[] labelPoints = arrowHead.getPoints();

    // two positioning states for name: either pointing from source to target or
    // vice versa
		if (p.getNameDirectionReverse() == AssociationPresentation.LEFT) {
      // check the x of source and target to see what to draw. 
			if (p.getSourceEndPnt().x > p.getTargetEndPnt().x) {
        // Left-pointing arrow: the tip is 14 left of the label and the base 4 left, spanning y+2
        // to y+12. A label at (100, 40) gives tip (86, 47) and base (96, 42) to (96, 52).
        labelPoints[0].set(nameLabelLeft.getX() - 14, nameLabelLeft.getY() + 7);
        labelPoints[1].set(nameLabelLeft.getX() - 4, nameLabelLeft.getY() + 2);
        labelPoints[2].set(nameLabelLeft.getX() - 4, nameLabelLeft.getY() + 12);
      } // end if
      else {
        // Right-pointing arrow: the base is 4 past the label's right edge and the tip 10 further.
        // Width 60 at x 100 puts the base at x 164 and the tip at x 174.
        labelPoints[0].set(nameLabelLeft.getX() + labelMinWidth + 4, nameLabelLeft.getY() + 2);
        labelPoints[1].set(nameLabelLeft.getX() + labelMinWidth + 4, nameLabelLeft.getY() + 12);
        labelPoints[2].set(nameLabelLeft.getX() + labelMinWidth + 14, nameLabelLeft.getY() + 7);
      } // end else
    } // end if.
    else
    {
      // check the x of source and target to see what to draw. 
			if (p.getSourceEndPnt().x > p.getTargetEndPnt().x) {
        // position the point which bounds the arrow to point correctly
        labelPoints[0].set(nameLabelLeft.getX() + labelMinWidth + 4, nameLabelLeft.getY() + 2);
        labelPoints[1].set(nameLabelLeft.getX() + labelMinWidth + 4, nameLabelLeft.getY() + 12);
        labelPoints[2].set(nameLabelLeft.getX() + labelMinWidth + 14, nameLabelLeft.getY() + 7);
      } // end if
      else {
        labelPoints[0].set(nameLabelLeft.getX() - 14, nameLabelLeft.getY() + 7);
        labelPoints[1].set(nameLabelLeft.getX() - 4, nameLabelLeft.getY() + 2);
        labelPoints[2].set(nameLabelLeft.getX() - 4, nameLabelLeft.getY() + 12);
      } // end else
    }   // end else.
    
		arrowHead.setPoints(labelPoints);
		arrowHead.setFilled(true);
		arrowHead.setLineStyle(ARROW_SIZE);
		arrowHead.setLineWidth(ARROW_SIZE);			
		// The points are updated even while hidden, so turning visibility on shows the current
		// position.
		arrowHead.setVisible2(p.getNameDirectionVisible());
	}
  
  /**
   * Refresh all the details (e.g. labels, etc) of this diagram element,
   * unless its presentation is no longer valid.
   */
  public void update(Observable o, Object arg)
  {
    PresentationWrapper pw = (PresentationWrapper)getUserObject();
    AssociationPresentation p = (AssociationPresentation)pw.getPresentation();
    
    // An invalid presentation is skipped, and so is one whose association an undo has left
    // without its ends, so a removed association is not redrawn.
    if (!p.isValid() || ((ConnectionOwner)p.getModel()).getConnection(1) == null)
      return;
    
    refresh2();
  }

  /**
   * Update the endpoint styles for this associations connection figure.
   */
	public void updateEndStyles() {
		AssociationPresentation ap = (AssociationPresentation) ((PresentationWrapper) connectorFigure.getUserObject()).getPresentation();

		// Each end receives a style on every call, so an aggregation that has been removed does
		// not leave its old end style behind.
		if (ap.getAggregationKindA().equals(UAggregationKind.AGGREGATE)) {
			connectorFigure.setStyle(0, 3);
		}
		else if (ap.getAggregationKindA().equals(UAggregationKind.COMPOSITE)) {
			connectorFigure.setStyle(0, 4);
		}
		else {
			connectorFigure.setStyle(0, 0);
		}

		if (ap.getAggregationKindB().equals(UAggregationKind.AGGREGATE)) {
			connectorFigure.setStyle(1, 3);
		}
		else if (ap.getAggregationKindB().equals(UAggregationKind.COMPOSITE)) {
			connectorFigure.setStyle(1, 4);
			
		}
		else {
			connectorFigure.setStyle(1, 0);
		}
    
		// A navigability arrow is drawn only when exactly one end is navigable, and it replaces
		// that end's aggregation style. When both or neither end is navigable, no arrow is drawn.
		if (!ap.isNavigableA() || !ap.isNavigableB()) {
			if (ap.isNavigableA()) {
				connectorFigure.setStyle(0, 1);
			}
			if (ap.isNavigableB()) {
				connectorFigure.setStyle(1, 1);
			}
		}

    // Outer points are preferred, with all points as the fallback.
    Pnt2d outerPoints[] = ap.getOuterPoints();
    if (outerPoints == null)
      outerPoints = ap.getAllPoints();
    if (outerPoints != null)
      connectorFigure.resetPoints(outerPoints);
    
    connectorFigure.resetPoints(outerPoints);
	}

  /**
   * Update the appearance of the stereotype label. This labels visibility 
   * depends on whether a stereotype is applied to this model element. It also
   * depends on whether the label has been set to be visible on this particular
   * diagram
   * 
   */
	protected void updateStereotype() {
		PresentationWrapper pw = (PresentationWrapper)getUserObject();
		AssociationPresentation assocPresentation = (AssociationPresentation)pw.getPresentation();

		LabelPresentation stereotypeLabelPresentation = assocPresentation.getStereotypePresentation();

		if (assocPresentation.getModel().getStereotype() == null) {
			stereotypeFigure.setVisible2(false);
			stereotypeFigure.setVisible(false);
		}
		else {
			// This is an identity comparison. The wrapper is replaced only when the label
			// presentation or the stereotype object has changed.
			if (((PresentationWrapper)stereotypeFigure.getUserObject()).getPresentation() != stereotypeLabelPresentation
				||
				((PresentationWrapper)stereotypeFigure.getUserObject()).getModel() != assocPresentation
				.getModel().getStereotype()) {
				PresentationWrapper psp = new PresentationWrapper(assocPresentation.getModel().getStereotype(),
					stereotypeLabelPresentation);
				stereotypeFigure.setUserObject(psp);
			}

			// The label is shown only with a stereotype, a visible label presentation and a
			// non-empty label. Otherwise it is hidden.
			if (stereotypeLabelPresentation != null && stereotypeLabelPresentation.getVisibility()
				&&
				!stereotypeLabelPresentation.getLabel().equals("")) {
				stereotypeFigure.setVisible2(true);
				stereotypeFigure.setVisible(true);
				stereotypeFigure.setText(stereotypeLabelPresentation.getLabel());
				
				// set the label to the name of the stereotype applied
				stereotypeFigure.setLabel(assocPresentation.getModel().getStereotype().getNameString());
				stereotypeFigure.setFont(stereotypeLabelPresentation.getFont());
				stereotypeFigure.setBoundsRect(stereotypeLabelPresentation
					.getRect());
			}
			else {
				stereotypeFigure.setVisible2(false);
				stereotypeFigure.setVisible(false);
			}
		}
	}
  
  public void setDrawable(boolean draw) {
    super.setDrawable(draw);
    // Only the connector is passed the flag directly here.
    connectorFigure.setDrawable(draw);
  }
}
