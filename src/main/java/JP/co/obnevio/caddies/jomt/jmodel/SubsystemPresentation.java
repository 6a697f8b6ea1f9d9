/*
 * Lays out a subsystem box as a head holding the name and any stereotype, an operation compartment
 * listing the model's operations, a specification area below the operations, and a realization
 * area to the right. One intersection point ties these areas together: its x divides the
 * specification side from the realization side, and its y marks the top of the specification area.
 * setLocation, move and resize update that point, and the resize rectangles, divider lines and
 * drop rectangles read it, so it must be set before those methods are used. Operation text and
 * compartment size both come from per-operation info lists built by getOperationInfo. storeState
 * and restoreState save the element lists, the intersection and the display flags.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Line2d;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import unnamed.BoundsHelper;
import unnamed.Classifier;
import unnamed.ClassifierMultiplicity;
import unnamed.UIUtil;
import unnamed.JavaParameter;
import unnamed.ModelElement2;
import unnamed.Operation;
import unnamed.ParameterDisplayOptions;
import unnamed.ReturnTypeVisible;
import unnamed.Subsystem;

/**
 * Implements the display-option interfaces through the four visibility flags, whose setters re-run
 * resize so the operation compartment follows the text.
 */
public class SubsystemPresentation extends PackagePresentation implements ParameterDisplayOptions, ReturnTypeVisible{

	/**
	 * When true, getDummyDrawingMethodStr puts the visibility symbol in front of each operation.
	 */
	protected boolean visibilityKindVisibility = true;

	/**
	 * When false, parameter names, parameter types and separating commas are all left out, so
	 * operations show as "name()".
	 */
	protected boolean parameterVisibility = true;

	/**
	 * Parameter types are shown only while parameterVisibility is also true.
	 */
	protected boolean parameterTypeVisibility = true;

	/**
	 * A return type is shown only when this is true and the operation has a return parameter.
	 */
	protected boolean returnTypeVisibility = true;
	
    public static final long serialVersionUID = 6629037376951576134L;
    
    /**
     * Scope markers stored at index 3 of each operation info; getDefaultOperationBlockHeight
     * compares against classifierScope to add underline room.
     */
    public static final String classifierScope = "Classifier"; 
    
    public static final String instanceScope = "Instance";
    
    /**
     * Padding above and below the name in the head; also used as top padding of the operation
     * compartment.
     */
    public static final double nameTopOffset = 4;
    
    public static final double nameBottomOffset = 4;
    
    /**
     * Lower bounds for the operation compartment; setLocation seeds the first intersection from
     * them.
     */
    public static final double operationBlockMinWidth = 80;
    
    public static final double operationBlockMinHeight = 50;
    
    public static final double specificationBlockMinWidth = 80;
    
    /**
     * Minimum specification area height, read by the up and down resize limits.
     */
    public static final double specificationBlockMinHeight =  70;
    
    public static final double realizationBlockMinWidth = 120;
    
    public static final double realizationBlockMinHeight =  120;
    
    /**
     * Area headings; their widths set the minimum widths of the two areas.
     */
    public static final String specStr = "Specification Elements";
    
    public static final String realStr = "Realization Elements";
    
    /**
     * Extra height added per classifier-scope operation to make room for its underline.
     */
    public static final double underlineOffset = 0.5;
    
    public static final double lineOffset = 0;
    
    public static final double headHeight = 15;
    
    public static final double methodBTOffset = 4;
    
    /**
     * Bottom padding added after the last operation line.
     */
    public static final double methodBBOffset = 7;
    
    
    /**
     * Presentations placed in the lower-left area; their padded bounds widen the specification
     * resize rectangle, and resize shifts them as a group.
     */
    private Vector specificationElements = new Vector();
    
    /**
     * Presentations placed in the right-hand area; resize shifts them right when the specification
     * area grows past the divider.
     */
    private Vector realizationElements = new Vector();
    
    /**
     * Corner where the bottom of the operation compartment meets the left edge of the realization
     * area.
     */
    private Pnt2d intersection = null;
    
    
    /**
     * 構築します。
     */
	public SubsystemPresentation() {
        initSpecificationElements();
    }


    /**
     * Recreates the specification list only when it is null, so a list that already holds elements
     * is kept.
     */
    private void initSpecificationElements() {
    	if (specificationElements == null) {
    	    specificationElements = new Vector();
    	}
    	
    	if (specificationElements == null) {
    	    specificationElements = new Vector();
    	}
    }
    
    
    /**
     * Rejects anything that is not a Subsystem before the parent check runs.
     */
    protected boolean isValidModel(ModelElement2 model) {
        if (!(model instanceof Subsystem)) {
            return false;
        }
        
        if (super.isValidModel(model) == false) {
            return false;
        }
        
        return true;
    }
    
    /**
     * The first call seeds the intersection at the minimum operation block size: location (10,20)
     * with a 35-high head gives (10+80, 20+35+50) = (90,105). Later calls move it only when the
     * operation block is wider than the specification area; otherwise it is left for resize to
     * recompute.
     */
    public void setLocation(Pnt2d location) {
        super.setLocation(location);
        
        if (intersection == null) {
        	intersection = new Pnt2d(location.x + getOperationBlockMinWidth(), location.y + getHeadNameBlockHeight() + getOperationBlockMinHeight());
        } else {
        	if (getOperationBlockWidth() > getSpecificationResizeRect().getWidth()) {
        		intersection = new Pnt2d(location.x + Math.max(getOperationBlockWidth(), getSpecificationResizeRect().getWidth()), location.y + getHeadNameBlockHeight() + getOperationBlockHeight());
        	}
        }
        setIntersection(intersection);
    }
    
    /**
     * Returns the stored Vector itself, so changes made through it skip setChanged.
     */
    public List getAllSpecificationElements() {
        
        return specificationElements;
    }
    
    /**
     * Each mutator marks the presentation changed before altering the list; add does not check for
     * duplicates.
     */
    public void addSpecificationElement(JomtPresentation element) {
        setChanged();
        specificationElements.add(element);
    }
    
    /**
     * Vector.remove drops only the first matching entry.
     */
    public void removeSpecificationElement(JomtPresentation element) {
        setChanged();
        specificationElements.remove(element);
    }
    
    public void removeAllSpecificationElements() {
        setChanged();
        specificationElements.clear();
    }
    
    public List getAllRealizationElements() {
        return realizationElements;
    }
    
    public void addRealizationElement(JomtPresentation element) {
        setChanged();
        realizationElements.add(element);
    }
    
    public void removeRealizationElement(JomtPresentation element) {
        setChanged();
        realizationElements.remove(element);
    }
    
    public void removeAllRealizationElements() {
        setChanged();
        realizationElements.clear();
    }
    
    /**
     * Equal values do nothing; a real change marks the presentation changed and resizes, because
     * the operation strings change width.
     */
    public void setVisibilityKindVisibility(boolean visibilityKindVisibility) {
        if (this.visibilityKindVisibility != visibilityKindVisibility) {
            setChanged();
            this.visibilityKindVisibility = visibilityKindVisibility;
            resize();
        }
    }
    
    public void setParameterVisibility(boolean parameterVisibility) {
        if (this.parameterVisibility != parameterVisibility) {
            setChanged();
            this.parameterVisibility = parameterVisibility;
            resize();
        }
    }
    
    public void setParameterTypeVisibility(boolean parameterTypeVisibility) {
        if (this.parameterTypeVisibility != parameterTypeVisibility) {
            setChanged();
            this.parameterTypeVisibility = parameterTypeVisibility;
            resize();
        }
    }
    
    public void setReturnTypeVisibility(boolean returnTypeVisibility) {
        if (this.returnTypeVisibility != returnTypeVisibility) {
            setChanged();
            this.returnTypeVisibility = returnTypeVisibility;
            resize();
        }
    }
   
    
    public boolean getVisibilityKindVisibility() {
        return visibilityKindVisibility;
    }
    public boolean getParameterVisibility() {
        return parameterVisibility;
    }
    public boolean getParameterTypeVisibility() {
        return parameterTypeVisibility;
    }
    public boolean getReturnTypeVisibility() {
        return returnTypeVisibility;
    }
    
    
    /**
     * Static access to the compartment minimums used when the intersection is first seeded.
     */
    public static double getOperationBlockMinWidth() {
    	return operationBlockMinWidth;
    }
    public static double getOperationBlockMinHeight() {
    	return operationBlockMinHeight;
    }
    /**
     * Fixed minimum box size, independent of content.
     */
    public double getMinWidth() {
        return 100;
    }
    public double getMinHeight() {
        return 60;
    }
    
    
    public Pnt2d getIntersection() {
    	return intersection;
    }
    
    public void setIntersection(Pnt2d intersection) {
    	this.intersection = intersection;
    }
    
    
    /**
     * Heading width plus 10 of padding on each side; this is the narrowest the specification area
     * may be.
     */
    public double getSpecBlockNameWidth() {
    	return UIUtil.stringWidth(getFont(), specStr) + 2 * 10;
    }
    
    public double getRealBlockNameWidth() {
    	return UIUtil.stringWidth(getFont(), realStr) + 2 * 10;
    }
    
    /**
     * Uses the presentation's own location as the drop point.
     */
    public void addElementsDueToLocation(JomtPresentation presentation) {
    	
    	addElementsDueToLocation(presentation.getLocation(), presentation);
    }
    
    /**
     * The realization rectangle is tested first, so a point inside both goes to realization
     * elements. A point inside neither is not added, and an element already in the list is added
     * again.
     */
    public void addElementsDueToLocation(Pnt2d dragLocation, JomtPresentation presentation) {
    	
    	Rectangle2d rectToCreateRealizationElements = getRectToCreateRealizationElements();
    	
    	Rectangle2d rectToCreateSpecificationElements = getRectToCreateSpecificationElements();
    	
    	if (rectToCreateRealizationElements.contains(dragLocation)) {
    		addRealizationElement(presentation);
    	} else if (rectToCreateSpecificationElements.contains(dragLocation)) {
    		addSpecificationElement(presentation);
    	}
    }
    
    /**
     * The head block adds 15 below its text height.
     */
    public double getHeadNameBlockHeight() {
    	return getHeadNameTextHeight() + 15;
    }
    
	/**
	 * Horizontal divider from the left edge to the intersection x. Its y is recomputed from the
	 * current operation height rather than read from the intersection.
	 */
	public Line2d getSpecificationBlockLine() {
		
		Pnt2d first = getSpecificationBlockPoint();
		
		Pnt2d second = new Pnt2d(getIntersection().getX(), first.getY()); 
		
		return new Line2d(first, second);
	}
	
	
	private Pnt2d getSpecificationBlockPoint() {
		
		Pnt2d first = new Pnt2d(getMinX(), getMinY() + getHeadNameBlockHeight() + getOperationBlockHeight());
		
		return first;
	}
    
	
	/**
	 * Vertical divider from the intersection x at the bottom of the head down to the bottom of the
	 * box.
	 */
	public Line2d getRealizationBlockLine() {
		
		Pnt2d first = getRealizationBlockPoint();
		
		Pnt2d second = new Pnt2d(first.getX(), getMaxY());
		
		return new Line2d(first, second);
	}
	
	private Pnt2d getRealizationBlockPoint() {
		
		Pnt2d first = new Pnt2d(getIntersection().getX(), getMinY() + getHeadNameBlockHeight());
		
		return first;
	}
	
	
	/**
	 * Merges the two area rectangles with the operation compartment and head into one bounding
	 * box. If elements stick out left of the box or left of the divider, x moves left by that
	 * amount, and y works the same way. Width is max(max(spec, operation width) + real width, head
	 * width): spec 100, operations 120, real 150 and head 90 give 270.
	 */
	public Rectangle2d getResizeRect() {
		
		double x = getLocation().getX();
		double y = getLocation().getY();
		
		Rectangle2d spec = getSpecificationResizeRect();
		Rectangle2d real = getRealizationResizeRect();
		
		double operationBlockHeight = getOperationBlockHeight();
		
		if (spec.getX() < x) {
			x = spec.getX();
		}
		if (real.getX() < getIntersection().getX()) {
			x = x - (getIntersection().getX() - real.getX());
		}
		double nx = x;
		
		if (spec.getY() < getIntersection().getY()) {
			y = y - (getIntersection().getY() - spec.getY());
		}
		if (real.getY() < getMinY() + getHeadNameBlockHeight()) {
			y = y - (getMinY() + getHeadNameBlockHeight() - real.getY());
		}
		double ny = y;
		
		double width = Math.max(Math.max(spec.getWidth(), getOperationBlockWidth()) + real.getWidth(), getHeadNameBlockWidth());
		double height = Math.max(operationBlockHeight + spec.getHeight(), real.getHeight()) + getHeadNameBlockHeight();
		
		return new Rectangle2d(nx, ny, width, height);
	}
	
	/**
	 * With a widest method text of 45 this gives max(80, 65) = 80; with 100 it gives 120.
	 */
	public double getDefaultOperationBlockWidth() {
		
		double oWidth = Math.max(operationBlockMinWidth, getMethodMaxWidth() + 20);
		
		
		return oWidth;
	}
	
	
	/**
	 * The current size always equals the default computed from the operations.
	 */
	public double getOperationBlockWidth() {
		
		return getDefaultOperationBlockWidth();
	}
	
	
	/**
	 * Height is 4 of top padding, then one line per operation plus 0.5 for each classifier-scope
	 * one, then 7 at the bottom, with 50 as the minimum. Three 12-high lines with one static
	 * operation give 47.5, which is raised to 50.
	 */
	public double getDefaultOperationBlockHeight() {
		
		double lineHeight = UIUtil.stringHeight(getFont(), this.getLabel());
		
		double oHeight = 0 + nameTopOffset;
		
		List infos = getOperationInfos();
		
		for (int count = 0; count < infos.size(); count++) {
			List oInfo = (List)infos.get(count);
			oHeight += lineHeight + lineOffset;
			if (oInfo.get(3).equals(classifierScope)) {
				oHeight += underlineOffset;
			}
		}
		
		
		oHeight += methodBBOffset;
		
		oHeight = Math.max(operationBlockMinHeight, oHeight);
		
		return oHeight;
	}
	
	public double getOperationBlockHeight() {
		
		return getDefaultOperationBlockHeight();
	}
	
	/**
	 * Top-left of the operation compartment, directly beneath the head.
	 */
	public Pnt2d getOperationBlockLocation() {
		
		
		double x = getLocation().getX();
		double y = getLocation().getY() + getHeadNameBlockHeight();
		
		
		Pnt2d point = new Pnt2d(x, y);
		
		return point;
	}
	

    /**
     * Measures each operation with the shared label font, italic when the abstract flag at index 4
     * is set and plain otherwise. Returns 0 when there are no operations.
     */
    protected double getMethodMaxWidth() {
        double maxWidth = 0;
    	List oInfos = getOperationInfos();
    	
    	for (int count = 0; count < oInfos.size(); count++) {
    		List mInfo = (List)oInfos.get(count);
    		String str = getDummyDrawingMethodStr(mInfo);
    		boolean isAbstract = (boolean)(Boolean)((List)oInfos.get(count)).get(4);
    		
    		Font curFont = null;
    		if (isAbstract) {
    			curFont = LabelPresentation.font.deriveFont(Font.ITALIC);
    		} else {
    			curFont = LabelPresentation.font.deriveFont(Font.PLAIN);
    		}
    		
    		double curWidth = UIUtil.stringWidth(curFont, str);
    		
    		if (curWidth > maxWidth) {
    			maxWidth = curWidth;
    		}
    		
    	}
    	
    	return maxWidth;
    }
	
    /**
     * Index layout follows getOperationInfo, with parameters as type/name pairs from index 5. For
     * [+, int, add, Instance, false, int, a, int, b] with all flags on, the result is "+ add(a :
     * int, b : int) : int". The close bracket is appended on the last pair, where count+3 exceeds
     * the size, or at once when there are no parameters.
     */
    public String getDummyDrawingMethodStr(List methodInfo) {
    	
    	StringBuffer sb = new StringBuffer();
    	
    	if (visibilityKindVisibility == true) {
    	    sb.append(methodInfo.get(0));
    	    sb.append(" ");
    	}
    	
    	sb.append(methodInfo.get(2));
    	sb.append("(");
    	if (methodInfo.size() < 6) {
    		sb.append(")");
    	}
    	for (int count = 5; count < methodInfo.size(); count = count + 2) {
    		if (parameterVisibility == true) {
    			sb.append(methodInfo.get(count + 1));
    			if (parameterTypeVisibility == true) {
    				sb.append(" : ");
    				sb.append(methodInfo.get(count));
    			}
    		}
    		if (count + 3 > methodInfo.size()) {
    			sb.append(")");
    		} else {
        		if (parameterVisibility == true) {
        			sb.append(", ");
        		}
    		}
    	}
    	
    	String rt = (String)methodInfo.get(1);
    	if (!rt.equals("") && returnTypeVisibility == true) {
    		sb.append(" : ").append(rt);
    	}
    	
    	return sb.toString();
    }
    
    
    /**
     * Rebuilds the infos from the model's behavioral features on every call, each one cast to
     * Operation. With no model the result is an empty, unmodifiable list.
     */
    public List getOperationInfos() {
    	List result = new ArrayList();
    	
    	if (model != null) {
	    	List sfs = ((Classifier)model).getBehavioralFeatures();
	    	
	    	for (int count = 0; count < sfs.size(); count++) {
	    		result.add(getOperationInfo((Operation)sfs.get(count)));
	    	}
    	}
    	
    	return Collections.unmodifiableList(result);
    }
    
    /**
     * Layout: visibility, return type, name, scope, abstract flag,
     * then a type/name pair for each non-return parameter.
     */
    public ArrayList getOperationInfo(Operation op) {
    	// Visibility symbol taken from BoundsHelper.
    	String visibilityStr = BoundsHelper.visibilitySymbol(op.getVisibility());
    	
    	String returnTypeStr = "";
    	
        String methodName = op.getName().getName();
        String scopeStr = instanceScope;
        // Any scope other than CLASSIFIER counts as instance scope.
        if (op.getOwnerScope().equals(UScopeKind.CLASSIFIER)) {
          	scopeStr = classifierScope;
        }
        Boolean isAbstract = (Boolean)op.isAbstract();
        
        ArrayList parameterInfos = new ArrayList();
        
        List parameters = op.getParameters();
        // A return-kind parameter supplies the return type, and the last one found wins. Every
        // other parameter adds its type and then its name, in declaration order.
        for (int pcount = 0; pcount < parameters.size(); pcount++) {
        	JavaParameter mop = (JavaParameter)parameters.get(pcount);
        	String parameterName = mop.getName().getName();
        	// Type text combines the type with its multiplicity.
        	String parameterTypeStr = ClassifierMultiplicity.formatTypeName(mop.getType(), mop.getMultiplicity());
        	
        	if (mop.getKind().equals(UParameterDirectionKind.RETURN)) {
        		returnTypeStr = parameterTypeStr;
        	} else {
            	parameterInfos.add(parameterTypeStr);
            	parameterInfos.add(parameterName);
        		
        	}
        }
        
    	ArrayList methodDrawInfo = new ArrayList();
    	
    	methodDrawInfo.add(visibilityStr);
    	methodDrawInfo.add(returnTypeStr);
    	methodDrawInfo.add(methodName);
    	methodDrawInfo.add(scopeStr);
    	methodDrawInfo.add(isAbstract);
            	
    	methodDrawInfo.addAll(parameterInfos);
    	
    	return methodDrawInfo;
    }
    
    
    /**
     * Bounding box of the RectPresentation elements with a 15 margin on every side. Elements
     * spanning x 100..200 give x 85 and width 130. An empty list yields a default Rectangle2d.
     */
    public Rectangle2d getInternalBlockRect(List elements) {
    	
    	Rectangle2d rect = new Rectangle2d();
    	
    	if (elements.isEmpty()) {
    		return rect;
    	}
    	
    	double minX = Double.POSITIVE_INFINITY;
    	double minY = Double.POSITIVE_INFINITY;
    	double maxX = Double.NEGATIVE_INFINITY;
    	double maxY = Double.NEGATIVE_INFINITY;
    	
    	Iterator iter = elements.iterator();
    	while (iter.hasNext()) {
    		JomtPresentation element = (JomtPresentation)iter.next();
    		
    		if (element instanceof RectPresentation) {
    			RectPresentation rectPresentation = (RectPresentation)element;
    			
	    		double curMinX = rectPresentation.getMinX();
	    		if (curMinX < minX) {
	    			minX = curMinX;
	    		}
	    		
	    		double curMinY = rectPresentation.getMinY();
	    		if (curMinY < minY) {
	    			minY = curMinY;
	    		}
	    		
	    		double curMaxX = rectPresentation.getMaxX();
	    		if (curMaxX > maxX) {
	    			maxX = curMaxX;
	    		}
	    		
	    		double curMaxY = rectPresentation.getMaxY();
	    		if (curMaxY > maxY) {
	    			maxY = curMaxY;
	    		}
    		}
    	}
    	
    	
    	minX = minX - 15;
    	minY = minY - 15;
    	maxX = maxX + 15;
    	maxY = maxY + 15;
    	
    	rect = new Rectangle2d(minX, minY, maxX - minX, maxY - minY);
    	
    	return rect;
    }
    
    /**
     * Shifts every specification element by the vector; resize uses it to clear the realization
     * area.
     */
    private void moveSpecificationElements(Vec2d move) {
    	
    	Iterator iter = getAllSpecificationElements().iterator();
    	
    	while (iter.hasNext()) {
    		JomtPresentation presentation = (JomtPresentation)iter.next();
    		presentation.move(move);
    	}
    }
    
    /**
     * Shifts every realization element by the vector; resize uses it when the specification area
     * grows right.
     */
    private void moveRealizationElements(Vec2d move) {
    	
    	Iterator iter = getAllRealizationElements().iterator();
    	
    	while (iter.hasNext()) {
    		JomtPresentation presentation = (JomtPresentation)iter.next();
    		presentation.move(move);
    	}
    }

    /**
     * Adds the stereotype line when one is present, then 4 + label height + 4. A 12-high label
     * with no stereotype gives 20, which makes a 35-high head block.
     */
    private double getHeadNameTextHeight() {
    	double hHeight = 0;
    	
    	String stereotype = getStereotypeString();
    	
    	if (stereotype != null && !stereotype.equals("")) {
    		hHeight += UIUtil.stringHeight(getFont(), stereotype)
    			+ 0;
    	}
    	
    	hHeight += nameTopOffset + 	UIUtil.stringHeight(getFont(), getLabel()) + nameBottomOffset;
    	
    	return hHeight;
    }
    
    /**
     * The wider of stereotype and label, plus 20.
     */
    private double getHeadNameBlockWidth() {
    	double hWidth = 0;
    	
    	String stereotype = getStereotypeString();
    	
    	double stereotypeWidth = 0;
    	if (stereotype != null && !stereotype.equals("")) {
    		stereotypeWidth = UIUtil.stringWidth(getFont(), stereotype);
    	}
    	double labelWidth = UIUtil.stringWidth(getFont(), getLabel());
    	
    	hWidth = Math.max(stereotypeWidth, labelWidth) + 20;
    	
    	return hWidth;
    }
    
    /**
     * Expects a Classifier model, and counts operations with CLASSIFIER owner scope.
     */
    public int getNumOfStaticOp() {
    	List ops = ((Classifier)model).getBehavioralFeatures();
    	
    	int staticNum = 0;
    	
    	for (int count = 0; count < ops.size(); count++) {
    		if (((Operation)ops.get(count)).getOwnerScope().equals(UScopeKind.CLASSIFIER)) {
    			staticNum++;
    		}
    	}
    	
    	return staticNum;
    }
    
    /**
     * Same layout as getDummyDrawingMethodStr but ignores every display flag, so it always shows
     * the full signature.
     */
    public String getFullSignatureMethodStr(List methodInfo) {
    	
    	StringBuffer sb = new StringBuffer();
    	
    	sb.append(methodInfo.get(0));
    	sb.append(" ");
    	
    	sb.append(methodInfo.get(2));
    	sb.append("(");
    	if (methodInfo.size() < 6) {
    		sb.append(")");
    	}
    	for (int count = 5; count < methodInfo.size(); count = count + 2) {
    		sb.append(methodInfo.get(count + 1));
    		sb.append(" : ");
    		sb.append(methodInfo.get(count));
    		if (count + 3 > methodInfo.size()) {
    			sb.append(")");
    		} else {
    			sb.append(", ");
    		}
    	}
    	
    	String rt = (String)methodInfo.get(1);
    	if (!rt.equals("")) {
    		sb.append(" : ").append(rt);
    	}
    	
    	return sb.toString();
    }
    
    
    /**
     * Spans the full box height, head included, from the divider to the right edge.
     */
    public Rectangle2d getRectToCreateRealizationElements() {
    	
    	double x = getIntersection().getX();
    	double y = getLocation().y;
    	double width = getMaxX() - x;
    	double height = getHeight();
    	
    	Rectangle2d rectToCreate = new Rectangle2d(x, y, width, height);
    	
    	return rectToCreate;
    }
    
    /**
     * Spans the full box height from the left edge to the divider.
     */
    public Rectangle2d getRectToCreateSpecificationElements() {
    	
    	double x = getMinX();
    	double y = getMinY();
    	double width = getIntersection().getX() - getMinX();
    	double height = getHeight();
    	
    	Rectangle2d rectToCreate = new Rectangle2d(x, y, width, height);
    	
    	return rectToCreate;
    }
    
    /**
     * The left edge may not pass the heading width left of the divider, or the padded left of the
     * specification elements if that is further left. With maxX 400, divider 200 and heading 150,
     * this gives 400-50 = 350; elements padded to x 30 give 370.
     */
    public double getMinResizeLeftWidth() {
    	double ix = getIntersection().getX();
    	
    	double ims = ix - getSpecBlockNameWidth();
    	
    	if (!(specificationElements.isEmpty())) {
    		ims = Math.min(getInternalBlockRect(specificationElements).getX(), ims);
    	}
    	
    	return getMaxX() - ims;
    	
    }
    
    
    /**
     * ims is how far the top edge may move down: the specification area height above its minimum
     * of 70. It is then capped by the gap between each group's padded top and its area's top. With
     * height 300, maxY 400 and intersection y 250, ims is 80 and the minimum height is 220.
     */
    public double getMinResizeUpHeight() {
    	double ix = getIntersection().getY();
    	
    	double ims = getMaxY() - ix - specificationBlockMinHeight;
    	
    	if (!(specificationElements == null || specificationElements.isEmpty())) {
    		ims = Math.min(ims, getInternalBlockRect(specificationElements).getMinY() - getSpecificationBlockPoint().getY());
    	}
    	
    	if (!(realizationElements == null || realizationElements.isEmpty())) {
    		ims = Math.min(ims, getInternalBlockRect(realizationElements).getMinY() - getRealizationBlockPoint().getY());
    	}
    	
    	return getHeight() - ims;
    	
    }
    
    /**
     * The bottom must stay at least 70 below the intersection and below the padded bottom of all
     * inherited subElements.
     */
    public double getMinResizeDownHeight() {
    	double ix = getIntersection().getY();
    	
    	double ims = ix + specificationBlockMinHeight;
    	
    	if (!(subElements == null || subElements.isEmpty())) {
    		ims = Math.max(getInternalBlockRect(subElements).getMaxY(), ims);
    	}
    	
    	return ims - getMinY();
    	
    	
    }
    
    /**
     * The right edge must clear the realization heading width past the divider, or the padded
     * right of the realization elements.
     */
    public double getMinResizeRightWidth() {
    	double ix = getIntersection().getX();
    	double ims = ix + getRealBlockNameWidth();
    	
    	if (!(realizationElements.isEmpty())) {
    		ims = Math.max(getInternalBlockRect(realizationElements).getMaxX(), ims);
    	}
    	
    	return ims - getMinX();
    	
    }
    
    /**
     * The size is set before the location so that setLocation and the later checks read the new
     * bounds. Both overlap checks compare against the old intersection, which is replaced only at
     * the end with y at the bottom of the operation compartment.
     */
    public void resize() {
    	
    	if (getModel() == null)
    		return;
    	
    	Rectangle2d r = getResizeRect();
    	
    	setSize(r.getWidth(), r.getHeight());
    	
    	setLocation(new Pnt2d(r.getX(), r.getY()));
    	
    	double x = getIntersection().getX();
    	
    	// The specification area extends past the divider, so the realization elements move right
    	// by the overlap.
    	if (getIntersection().getX() < getSpecificationResizeRect().getMaxX()) {
    		Vec2d v = new Vec2d(getSpecificationResizeRect().getMaxX() - getIntersection().getX(), 0);
    		moveRealizationElements(v);
    		x = getMinX() + getSpecificationResizeRect().getWidth();
    	}
    	
    	// The realization area starts left of the divider, so the specification elements move left
    	// by that amount.
    	if (getIntersection().getX() > getRealizationResizeRect().getX()) {
    		Vec2d v = new Vec2d(getRealizationResizeRect().getX() - getIntersection().getX(), 0);
    		moveSpecificationElements(v);
    		x = getMaxX() - getRealizationResizeRect().getWidth();
    	}
    	
    	Pnt2d ip = new Pnt2d(x, getMinY() + getHeadNameBlockHeight() + getOperationBlockHeight());
    	setIntersection(ip);
    	resizeContainer();
    }
    
    /**
     * Runs from the intersection y down to the bottom, at least as wide as its heading, and grows
     * to include the padded element bounds.
     */
    public Rectangle2d getSpecificationResizeRect() {
    	
    	Pnt2d p = getLocation();
    	
    	Rectangle2d spec = new Rectangle2d();
    	
    	double width = Math.max(getSpecBlockNameWidth(), getIntersection().getX() - p.getX());
    	
    	spec.setRect(getMinX(), getIntersection().getY(), width, getMaxY() - getIntersection().getY());
    	
    	if (!(specificationElements.isEmpty())) {
    		spec.add(getInternalBlockRect(specificationElements));
    	}
    	
    	return spec;
    }
    
    /**
     * Runs from below the head down to the bottom, right of the divider, and grows to include the
     * padded element bounds.
     */
    public Rectangle2d getRealizationResizeRect() {
    	
    	Rectangle2d real = new Rectangle2d();
    	
    	double width = Math.max(getRealBlockNameWidth(), getMaxX() - getIntersection().getX());
    	
    	real.setRect(getIntersection().getX(), getMinY() + getHeadNameBlockHeight(), width, getMaxY() - (getMinY() + getHeadNameBlockHeight()));
    	
    	if (!(realizationElements.isEmpty())) {
    		real.add(getInternalBlockRect(realizationElements));
    	}
    	
    	return real;
    }
    
    /**
     * Shifts the intersection by the same vector so the dividers keep their place inside the box.
     */
    public void move(Vec2d d) {
        super.move(d);
        
        setIntersection(new Pnt2d(getIntersection().getX() + d.getX(), getIntersection().getY() + d.getY()));
    }
    
    
    /**
     * このオブジェクトの内部ステートを保存します。
     * @param state Hashtable
     */
    public void storeState(Hashtable state) {
        

        // Vector clones share element objects but not list membership, so later adds and removes
        // leave the snapshot unchanged.
        state.put("realizationElements", realizationElements.clone());

        state.put("specificationElements", specificationElements.clone());

        
        // A null intersection leaves the key absent, and restoreState then keeps the current one.
        if (intersection != null) {
        	state.put("intersection", new Pnt2d(intersection));
        }
        
        
        state.put("visibilityKindVisibility", visibilityKindVisibility);
        
        state.put("parameterVisibility", parameterVisibility);
        
        state.put("parameterTypeVisibility", parameterTypeVisibility);
        
        state.put("returnTypeVisibility", returnTypeVisibility);
        
        
        
        super.storeState(state);
    }
    
    
    /**
     * このオブジェクトの内部ステートを復帰します。
     * @param state Hashtable
     */
    public void restoreState(Hashtable state) {
        
        setChanged();
        
        Object s = null;

        // Clones again so the same snapshot can be restored more than once. Missing keys leave the
        // fields unchanged.
        s = state.get("realizationElements");
        if (s != null) {
        	realizationElements = (Vector)((Vector)s).clone();
        }
        
        s = state.get("specificationElements");
        if (s != null) {
        	specificationElements = (Vector)((Vector)s).clone();
        }

        
        s = state.get("intersection");
        if (s != null) {
        	// The stored point is assigned without copying.
        	intersection = (Pnt2d)s;
        }
        
        s = state.get("visibilityKindVisibility");
        if (s != null) {
        	visibilityKindVisibility = (Boolean)s;
        }
        
        s = state.get("parameterVisibility");
        if (s != null) {
     	    parameterVisibility = (Boolean)s;
        }
     
        s = state.get("parameterTypeVisibility");
        if (s != null) {
     	    parameterTypeVisibility = (Boolean)s;
        }
     
        s = state.get("returnTypeVisibility");
        if (s != null) {
        	returnTypeVisibility = (Boolean)s;
        }
        
        
        super.restoreState(state);
    }
    
    
    /**
     * クローンを返します。
     * @return Object
     */
    public Object clone()
    {
    	// Gives the copy empty element lists so it shares no elements with the original.
    	SubsystemPresentation a = (SubsystemPresentation)super.clone();
        
        a.specificationElements = new Vector(); 
        a.realizationElements = new Vector(); 
        
        return a;
    }

    
    
}
