/*
 * Draws a UML object as a composite figure that shows either a filled rectangular body or one of
 * five stereotype icons (actor, control, boundary, entity, interface), plus a name label and a
 * horizontal line under it. Each icon is paired with a rectangle figure that spans the object's
 * bounds. The constructor and each model update run refresh, which creates any missing child
 * figures, applies styles, colors and draw styles, and sets depths. It then lays everything out
 * from the ObjectPresentation's location, size, label and stereotype. Every layout path makes
 * exactly one of the six groups visible and hides the other five, so the presentation alone
 * decides what is drawn.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.BitSet;
import java.util.Observable;

public class ObjectFigure extends FigureBase {
    /**
     * Plain rectangle used in the default notation; it is created fillable with stroke width 2,
     * and the label is registered as its listener.
     */
    protected RectFigure bodyFigure;
    
    /**
     * Two-point line drawn 15 units below the label's top edge and spanning the label width; its
     * points are set in updateStereotypeLayout.
     */
    protected PolylineFigure stemLine;
    
    protected TextFigure labelFigure;
    
    /**
     * Each stereotype has an icon and a RectFigure. The RectFigure covers the whole object bounds,
     * carries the editable and visible bits and becomes the selectable part, while the icon is
     * registered as its listener.
     */
    protected ActorIcon actorIcon;
    
    protected RectFigure actorFigure;
    
    protected InterfaceIcon interfaceIcon;
    
    protected RectFigure interfaceFigure;

    protected ControlIcon controlIcon;

    protected RectFigure controlFigure;

    protected BoundaryIcon boundaryIcon;

    protected RectFigure boundaryFigure;

    protected EntityIcon entityIcon;

    protected RectFigure entityFigure;
    
    /**
     * The constructor argument cast once; every layout reads location, size, label, font, activity
     * and stereotype from it.
     */
    protected ObjectPresentation presentation;
    
    protected static int DEFAULT_FILL_STYLE = 1;
    
    /**
     * Value 2, passed as the line style of the body and stem line and as the outline width of
     * every icon.
     */
    protected static int THIN_LINE_WIDTH = 2;
    
    /**
     * Value 2, the line width of the body, label and the five stereotype rectangles.
     */
    protected static int LINE_WIDTH = 2;
    
    /**
     * Value 7, used as the body's shadow width and as each icon's shadow size.
     */
    protected static int SHADOW_OFFSET = 7;
    
    /**
     * Value 2, passed as the label's line style.
     */
    protected static int TEXT_PADDING = 2;
    
    /**
     * Each icon owns its own ClassifierPresentation, sized when the icon is created (actor 20 by
     * 25, control 25 by 25, boundary 40 by 25, entity 25 by 25, interface 20 by 20); the matching
     * show method moves it.
     */
    private ClassifierPresentation actorPresentation;

    private ClassifierPresentation controlPresentation;

    private ClassifierPresentation boundaryPresentation;
    
    private ClassifierPresentation entityPresentation;
    
    private ClassifierPresentation interfacePresentation;
    
    /**
     * The argument must be both an ObjectPresentation and a JomtPresentation, or the casts throw
     * ClassCastException. The composite itself is made unselectable; selection goes to the visible
     * body or stereotype rectangle instead.
     */
    public ObjectFigure(final UPresentation aPresentationModel) {
        presentation = (ObjectPresentation) aPresentationModel;
        setModel(new PresentationWrapper(aPresentationModel.getModel(),
                aPresentationModel));
        setDepth(((JomtPresentation) aPresentationModel).getDepth());
        setSelectable(false);
        
        setupFigures();

        // setupFigures has already run once. Running it again inside refresh does not duplicate
        // children, because every create step builds a figure only while its field is still null;
        // refresh then does the stereotype layout.
        refresh();
    }
    
    public void refresh() {
        // Depth is reread first because layoutFigures derives every child depth from it.
        setDepth(presentation.getDepth());
        setupFigures();
        layoutFigures();
        updateStereotypeLayout();
    }
    
    public void update(Observable o, Object obj) {
        // Observer callback: changes that arrive while the presentation reports itself invalid are
        // ignored, leaving the previous drawing in place.
        if (!presentation.isValid()) {
            return;
        }
        
        refresh();
    }
    
    public void layoutFigures() {
        // Children are placed relative to the composite's depth: with depth 10, the stereotype
        // rectangles, stem line and label get 8, while the icons and body get 9.
        int actorBase = getDepth();
        
        actorFigure.setDepth(actorBase - 2);
        actorIcon.setDepth(actorBase - 1);
        
        controlFigure.setDepth(actorBase - 2);
        controlIcon.setDepth(actorBase - 1);
        
        boundaryFigure.setDepth(actorBase - 2);
        boundaryIcon.setDepth(actorBase - 1);
        
        entityFigure.setDepth(actorBase - 2);
        entityIcon.setDepth(actorBase - 1);
        
        interfaceFigure.setDepth(actorBase - 2);
        interfaceIcon.setDepth(actorBase - 1);
        
        bodyFigure.setDepth(actorBase - 1);
        stemLine.setDepth(actorBase - 2);
        labelFigure.setDepth(actorBase - 2);
    }
    
    public void setupFigures() {
        // createFigures must come first, because applyStyles, applyVisualSettings and
        // layoutFigures dereference every child field and would throw NullPointerException on the
        // first run otherwise.
        createFigures();
        applyStyles();
        applyVisualSettings();
        layoutFigures();
    }
    
    protected void createActorIcon() {
        // Must run after createActorFigure, since the new icon is registered as a listener of
        // actorFigure; the other four icon methods depend on their rectangles in the same way.
        if (actorIcon == null) {
            PresentationWrapper model = (PresentationWrapper) getModel();
            actorPresentation = new ClassifierPresentation();
            actorPresentation.setWidth(20.0);
            actorPresentation.setHeight(25.0);
            actorIcon = new ActorIcon(actorPresentation);
            actorIcon.setLineStyle(2);
            
            PresentationWrapper wrapper = new PresentationWrapper(model);
            wrapper.setContext("object");
            actorIcon.setModel(wrapper);
            actorFigure.addListener(actorIcon);
            addFigure(actorIcon);
        }
    }

    protected void createActorFigure() {
        // Built once; the rectangle listens to its own events and to this composite, and gets a
        // fresh object-context wrapper around the composite's model, as the other stereotype
        // rectangles do.
        if (actorFigure == null) {
            PresentationWrapper model = (PresentationWrapper) getModel();
            actorFigure = new RectFigure();
            BitSet bs = new BitSet();
            bs.or(FigureBase.editableBits);
            bs.or(FigureBase.visibleBits);
            actorFigure.setBits(bs);
            
            PresentationWrapper wrapper = new PresentationWrapper(model);
            wrapper.setContext("object");
            actorFigure.setModel(wrapper);
            
            actorFigure.setMargin(0.0F);
            actorFigure.addListener(actorFigure);
            actorFigure.addListener(this);
            addFigure(actorFigure);
        }
    }
    
    protected void createInterfaceIcon() {
        // The interface icon gets the smallest presentation of the five, 20 by 20.
        if (interfaceIcon == null) {
            PresentationWrapper model = (PresentationWrapper) getModel();
            interfacePresentation = new ClassifierPresentation();
            interfacePresentation.setWidth(20.0);
            interfacePresentation.setHeight(20.0);
            interfaceIcon = new InterfaceIcon(interfacePresentation);
            interfaceIcon.setLineStyle(2);
            
            PresentationWrapper wrapper = new PresentationWrapper(model);
            wrapper.setContext("object");
            interfaceIcon.setModel(wrapper);
            interfaceFigure.addListener(interfaceIcon);
            addFigure(interfaceIcon);
        }
    }
    
    protected void createInterfaceFigure() {
        // Same construction as the actor rectangle, for the interface group.
        if (interfaceFigure == null) {
            PresentationWrapper model = (PresentationWrapper) getModel();
            interfaceFigure = new RectFigure();
            BitSet bs = new BitSet();
            bs.or(FigureBase.editableBits);
            bs.or(FigureBase.visibleBits);
            interfaceFigure.setBits(bs);
            
            PresentationWrapper wrapper = new PresentationWrapper(model);
            wrapper.setContext("object");
            interfaceFigure.setModel(wrapper);
            
            interfaceFigure.setMargin(0.0F);
            interfaceFigure.addListener(interfaceFigure);
            interfaceFigure.addListener(this);
            addFigure(interfaceFigure);
        }
    }
    
    protected void createControlIcon() {
        if (controlIcon == null) {
            PresentationWrapper model = (PresentationWrapper) getModel();
            controlPresentation = new ClassifierPresentation();
            controlPresentation.setWidth(25.0);
            controlPresentation.setHeight(25.0);
            controlIcon = new ControlIcon(controlPresentation);
            controlIcon.setLineStyle(2);
            
            PresentationWrapper wrapper = new PresentationWrapper(model);
            wrapper.setContext("object");
            controlIcon.setModel(wrapper);
            controlFigure.addListener(controlIcon);
            addFigure(controlIcon);
        }
    }

    protected void createControlFigure() {
        if (controlFigure == null) {
            PresentationWrapper model = (PresentationWrapper) getModel();
            controlFigure = new RectFigure();
            BitSet bs = new BitSet();
            bs.or(FigureBase.editableBits);
            bs.or(FigureBase.visibleBits);
            controlFigure.setBits(bs);
            
            PresentationWrapper wrapper = new PresentationWrapper(model);
            wrapper.setContext("object");
            controlFigure.setModel(wrapper);
            
            controlFigure.setMargin(0.0F);
            controlFigure.addListener(controlFigure);
            controlFigure.addListener(this);
            addFigure(controlFigure);
        }
    }
    
    protected void createBoundaryIcon() {
        if (boundaryIcon == null) {
            PresentationWrapper model = (PresentationWrapper) getModel();
            boundaryPresentation = new ClassifierPresentation();
            // At 40 units, the boundary icon is the widest of the five icons.
            boundaryPresentation.setWidth(40.0);
            boundaryPresentation.setHeight(25.0);
            boundaryIcon = new BoundaryIcon(boundaryPresentation);
            boundaryIcon.setLineStyle(2);
            
            PresentationWrapper wrapper = new PresentationWrapper(model);
            wrapper.setContext("object");
            boundaryIcon.setModel(wrapper);
            boundaryFigure.addListener(boundaryIcon);
            addFigure(boundaryIcon);
        }
    }

    protected void createBoundaryFigure() {
        if (boundaryFigure == null) {
            PresentationWrapper model = (PresentationWrapper) getModel();
            boundaryFigure = new RectFigure();
            BitSet bs = new BitSet();
            bs.or(FigureBase.editableBits);
            bs.or(FigureBase.visibleBits);
            boundaryFigure.setBits(bs);
            
            PresentationWrapper wrapper = new PresentationWrapper(model);
            wrapper.setContext("object");
            boundaryFigure.setModel(wrapper);
            
            boundaryFigure.setMargin(0.0F);
            boundaryFigure.addListener(boundaryFigure);
            boundaryFigure.addListener(this);
            addFigure(boundaryFigure);
        }
    }
    
    protected void createEntityIcon() {
        if (entityIcon == null) {
            PresentationWrapper model = (PresentationWrapper) getModel();
            entityPresentation = new ClassifierPresentation();
            entityPresentation.setWidth(25.0);
            entityPresentation.setHeight(25.0);
            entityIcon = new EntityIcon(entityPresentation);
            entityIcon.setLineStyle(2);
            
            PresentationWrapper wrapper = new PresentationWrapper(model);
            wrapper.setContext("object");
            entityIcon.setModel(wrapper);
            entityFigure.addListener(entityIcon);
            addFigure(entityIcon);
        }
    }

    protected void createEntityFigure() {
        if (entityFigure == null) {
            PresentationWrapper model = (PresentationWrapper) getModel();
            entityFigure = new RectFigure();
            BitSet bs = new BitSet();
            bs.or(FigureBase.editableBits);
            bs.or(FigureBase.visibleBits);
            entityFigure.setBits(bs);
            
            PresentationWrapper wrapper = new PresentationWrapper(model);
            wrapper.setContext("object");
            entityFigure.setModel(wrapper);
            
            entityFigure.setMargin(0.0F);
            entityFigure.addListener(entityFigure);
            entityFigure.addListener(this);
            addFigure(entityFigure);
        }
    }
    
    protected void createFigures() {
        // Only missing figures are built, so repeated calls keep the existing children, but the
        // visibility flags at the end are reapplied on every call.
        PresentationWrapper model = (PresentationWrapper) getModel();
        if (bodyFigure == null) {
            bodyFigure = new RectFigure();
            
            PresentationWrapper wrapper = new PresentationWrapper(model);
            wrapper.setContext("object");
            bodyFigure.setModel(wrapper);
            
            BitSet bs = new BitSet();
            bs.or(FigureBase.editableBits);
            bs.or(FigureBase.visibleBits);
            bodyFigure.setBits(bs);
            bodyFigure.setFillEnabled(true);
            bodyFigure.setStrokeWidth(2);
            bodyFigure.addListener(bodyFigure);
            bodyFigure.addListener(this);
            addFigure(bodyFigure);
        }

        if (stemLine == null) {
            stemLine = new PolylineFigure();
            stemLine.setStrokeWidth(2);
            // The stem starts as two default points; updateStereotypeLayout later sets both.
            Pnt2d[] p = new Pnt2d[2];
            p[0] = new Pnt2d();
            p[1] = new Pnt2d();
            stemLine.resetPoints(p);
            
            addFigure(stemLine);
        }
        
        // Each rectangle is created before its icon, because the icon method adds the icon as a
        // listener on that rectangle.
        createActorFigure();
        createActorIcon();
        
        createControlFigure();
        createControlIcon();

        createBoundaryFigure();
        createBoundaryIcon();

        createEntityFigure();
        createEntityIcon();

        createInterfaceFigure();
        createInterfaceIcon();
        
        // The label shares the composite's model directly rather than an object-context wrapper
        // and carries only highlight and focus bits. It must be created after bodyFigure because
        // it is added as the body's listener.
        if (labelFigure == null) {
            labelFigure = new TextFigure();
            labelFigure.setAlignment(1);
            labelFigure.setModel(getModel());
            labelFigure.setMargin(0.0F);
            
            BitSet bs = new BitSet();
            bs.or(FigureBase.highlightBits);
            bs.or(FigureBase.focusBits);
            labelFigure.setBits(bs);
            
            bodyFigure.addListener(labelFigure);
            addFigure(labelFigure);
        }
        
        // Body and stem are switched on here on every call; updateStereotypeLayout then hides the
        // body again when a stereotype icon is shown.
        stemLine.setVisible(true);
        bodyFigure.setVisible(true);
        bodyFigure.setDrawable(true);
        bodyFigure.setSelectable(true);
    }
    
    public void updateBodyColor() {
        // All five icons get the body color too, so switching to any stereotype shows the same
        // fill without recoloring.
        bodyFigure.setFillColor(presentation.getBodyColor());
        actorIcon.setFillColor(presentation.getBodyColor());
        controlIcon.setFillColor(presentation.getBodyColor());
        boundaryIcon.setFillColor(presentation.getBodyColor());
        entityIcon.setFillColor(presentation.getBodyColor());
        interfaceIcon.setFillColor(presentation.getBodyColor());
    }

    public void applyStyles() {
        bodyFigure.setLineStyle(THIN_LINE_WIDTH);
        bodyFigure.setLineWidth(LINE_WIDTH);
        bodyFigure.setShadowWidth(SHADOW_OFFSET);
        // The label receives TEXT_PADDING as its line style and the shared LINE_WIDTH as its line
        // width.
        labelFigure.setLineStyle(TEXT_PADDING);
        labelFigure.setLineWidth(LINE_WIDTH);
        stemLine.setLineStyle(THIN_LINE_WIDTH);
        
        actorIcon.setShadowSize(SHADOW_OFFSET);
        actorIcon.setOutlineWidth(THIN_LINE_WIDTH);
        actorFigure.setLineWidth(LINE_WIDTH);
        
        controlIcon.setShadowSize(SHADOW_OFFSET);
        controlIcon.setOutlineWidth(THIN_LINE_WIDTH);
        controlFigure.setLineWidth(LINE_WIDTH);
        
        boundaryIcon.setShadowSize(SHADOW_OFFSET);
        boundaryIcon.setOutlineWidth(THIN_LINE_WIDTH);
        boundaryFigure.setLineWidth(LINE_WIDTH);

        entityIcon.setShadowSize(SHADOW_OFFSET);
        entityIcon.setOutlineWidth(THIN_LINE_WIDTH);
        entityFigure.setLineWidth(LINE_WIDTH);
        
        interfaceIcon.setShadowSize(SHADOW_OFFSET);
        interfaceIcon.setOutlineWidth(THIN_LINE_WIDTH);
        interfaceFigure.setLineWidth(LINE_WIDTH);
        
        // Colors are applied last, from the presentation's current body color.
        updateBodyColor();
    }
    
    public void applyVisualSettings() {
        // dirty is inherited; only when it is set does the composite's own draw style change, to
        // 8.
        if (dirty) {
            setDrawStyle(8);
        }
        
        // The body gets draw style 3 and each icon gets 2, reapplied on every call.
        bodyFigure.setDrawStyle(3);
        
        actorIcon.setDrawStyle(2);

        controlIcon.setDrawStyle(2);

        boundaryIcon.setDrawStyle(2);

        entityIcon.setDrawStyle(2);
        
        interfaceIcon.setDrawStyle(2);
        
        labelFigure.setVerticalAlignment(1);
    }

    public void updateStereotypeLayout() {
        ObjectPresentation pres = null;
        if (presentation instanceof ObjectPresentation) {
            pres = presentation;
        }
        
        Pnt2d loc = presentation.getLocation();
        double w = presentation.getWidth();
        double h = presentation.getHeight();
        
        // Text, label and font come from the presentation before the bounds are computed.
        labelFigure.setText(presentation.getLabel());
        labelFigure.setLabel(presentation.getName());
        labelFigure.setFont(presentation.getFont());
        
        // For location (100, 50) and size 120 by 60, labelMaxX is 100, labelMinX is 110 and
        // labelMinY is 54; labelMaxX depends only on the width, not on loc.x.
        double labelMaxX = w - 20;
        double labelMinX = loc.x + 10;
        double labelH = 15;
        double labelMinY = loc.y + 4;
        double labelYOffset = 15;
        // Icon notation applies only when it is enabled and the base stereotype is one of the five
        // known names; a null or unknown stereotype, or icon notation switched off, falls back to
        // the rectangular body.
        if (pres != null && pres.isIconNotation()) {
            String stereo = pres.getBaseStereotype();
            if (stereo == null) {
                showDefaultIcon();
            } else if (stereo.equals("actor")) {
                pres.setAutoResize(true);
                showActorIcon();
                // Icon forms turn on auto-resize and move the label to the bottom edge: with loc.y
                // 50 and height 60, labelMinY becomes 95 instead of 54.
                labelMinY = loc.y + h - labelH;
            } else if (stereo.equals("control")) {
                pres.setAutoResize(true);
                showControlIcon();
                labelMinY = loc.y + h - labelH;
            } else if (stereo.equals("boundary")) {
                pres.setAutoResize(true);
                showBoundaryIcon();
                labelMinY = loc.y + h - labelH;
            } else if (stereo.equals("entity")) {
                pres.setAutoResize(true);
                showEntityIcon();
                labelMinY = loc.y + h - labelH;
            } else if (stereo.equals("interface")) {
                pres.setAutoResize(true);
                showInterfaceIcon();
                labelMinY = loc.y + h - labelH;
            } else { // default
                showDefaultIcon();
            }
        } else {
            showDefaultIcon();
         }
        
        // The third value is w - 20 as computed above and the fourth is the fixed 15-unit label
        // height.
        labelFigure.setBoundsRect(
            new Rectangle2d(labelMinX, labelMinY, labelMaxX, labelH));

        // The array returned by the stem is edited in place and handed back through resetPoints.
        // In the default example the line runs from (110, 69) to (210, 69), which is 15 units
        // below the label's top.
        Pnt2d [] pts = stemLine.getPoints();
        pts[0].set(labelMinX, labelMinY + labelYOffset);
        pts[1].set(labelMinX + labelMaxX, labelMinY + labelYOffset);
        stemLine.resetPoints(pts);
    }

    private void showDefaultIcon() {
        // Shows only the body group and hides all five stereotype groups.
        setBodyVisible(true);
        setActorVisible(false);
        setControlVisible(false);
        setBoundaryVisible(false);
        setEntityVisible(false);
        setInterfaceVisible(false);

        Pnt2d loc = presentation.getLocation();
        double fw = presentation.getWidth();
        double fh = presentation.getHeight();

        // The body takes the full presentation rectangle; an active object gets stroke width 3
        // instead of 2.
        bodyFigure.setBounds(loc.x, loc.y, fw, fh);
        if (presentation.getActive()) {
            bodyFigure.setStrokeWidth(3);
        } else {
            bodyFigure.setStrokeWidth(2);
        }
    }
    
    private void showActorIcon() {
        // The actor group is shown first, then the other five groups are hidden.
        setActorVisible(true);
        setBodyVisible(false);
        setControlVisible(false);
        setBoundaryVisible(false);
        setEntityVisible(false);
        setInterfaceVisible(false);

        Pnt2d loc = presentation.getLocation();
        double fw = presentation.getWidth();
        
        actorFigure.setLocation(loc.x, loc.y);
        actorFigure.setWidth(presentation.getWidth());
        actorFigure.setHeight(presentation.getHeight());
        
        // The icon's left edge goes to loc.x + width/2 - 10, at the top edge. For loc.x 100 and
        // width 120 that is 150, so the 20-wide actor icon spans 150 to 170, centred on 160;
        // refreshShapes runs after the icon's presentation moves.
        actorPresentation.setLocation(new Pnt2d(loc.x + fw / 2.0 - 10.0, loc.y));
        actorIcon.refreshShapes();
    }
    
    private void showControlIcon() {
        setControlVisible(true);
        setBodyVisible(false);
        setActorVisible(false);
        setBoundaryVisible(false);
        setEntityVisible(false);
        setInterfaceVisible(false);
        
        Pnt2d loc = presentation.getLocation();
        double fw = presentation.getWidth();

        controlFigure.setLocation(loc.x, loc.y);
        controlFigure.setWidth(presentation.getWidth());
        controlFigure.setHeight(presentation.getHeight());
        
        // Same placement rule as the actor icon; in the same example, the 25-wide control icon
        // spans 150 to 175.
        controlPresentation.setLocation(new Pnt2d(loc.x + fw / 2.0 - 10.0, loc.y));
        controlIcon.refreshShapes();
    }

    private void showBoundaryIcon() {
        setBoundaryVisible(true);
        setBodyVisible(false);
        setActorVisible(false);
        setControlVisible(false);
        setEntityVisible(false);
        setInterfaceVisible(false);
        
        Pnt2d loc = presentation.getLocation();
        double fw = presentation.getWidth();

        boundaryFigure.setLocation(loc.x, loc.y);
        boundaryFigure.setWidth(presentation.getWidth());
        boundaryFigure.setHeight(presentation.getHeight());
        
        // Same placement rule, applied to the 40-wide boundary icon.
        boundaryPresentation.setLocation(
            new Pnt2d(loc.x + fw / 2.0 - 10.0, loc.y));
        boundaryIcon.refreshShapes();
    }

    private void showEntityIcon() {
        setEntityVisible(true);
        setBodyVisible(false);
        setActorVisible(false);
        setControlVisible(false);
        setBoundaryVisible(false);
        setInterfaceVisible(false);

        Pnt2d loc = presentation.getLocation();
        double fw = presentation.getWidth();

        entityFigure.setLocation(loc.x, loc.y);
        entityFigure.setWidth(presentation.getWidth());
        entityFigure.setHeight(presentation.getHeight());
        
        // Same placement rule, applied to the 25-wide entity icon.
        entityPresentation.setLocation(
            new Pnt2d(loc.x + fw / 2.0 - 10.0, loc.y));
        entityIcon.refreshShapes();
    }

    private void showInterfaceIcon() {
        setInterfaceVisible(true);
        setActorVisible(false);
        setBodyVisible(false);
        setControlVisible(false);
        setBoundaryVisible(false);
        setEntityVisible(false);

        Pnt2d loc = presentation.getLocation();
        double fw = presentation.getWidth();

        interfaceFigure.setLocation(loc.x, loc.y);
        interfaceFigure.setWidth(presentation.getWidth());
        interfaceFigure.setHeight(presentation.getHeight());
        
        // Same placement rule, applied to the 20-wide interface icon.
        interfacePresentation.setLocation(
            new Pnt2d(loc.x + fw / 2.0 - 10.0, loc.y));
        interfaceIcon.refreshShapes();
    }

    private void setBodyVisible(boolean v) {
        // Visibility, drawing and selection are switched together, so a hidden body can neither be
        // seen nor picked.
        bodyFigure.setVisible(v);
        bodyFigure.setDrawable(v);
        bodyFigure.setSelectable(v);
    }

    private void setActorVisible(boolean v) {
        // The icon only has its visibility toggled; drawable and selectable are switched on the
        // rectangle, which is the group's selectable part.
        actorIcon.setVisible(v);
        actorFigure.setVisible(v);
        actorFigure.setDrawable(v);
        actorFigure.setSelectable(v);
    }

    private void setControlVisible(boolean v) {
        controlIcon.setVisible(v);
        controlFigure.setVisible(v);
        controlFigure.setDrawable(v);
        controlFigure.setSelectable(v);
    }
    
    private void setBoundaryVisible(boolean v) {
        boundaryIcon.setVisible(v);
        boundaryFigure.setVisible(v);
        boundaryFigure.setDrawable(v);
        boundaryFigure.setSelectable(v);
    }
    
    private void setEntityVisible(boolean v) {
        entityIcon.setVisible(v);
        entityFigure.setVisible(v);
        entityFigure.setDrawable(v);
        entityFigure.setSelectable(v);
    }
    
    private void setInterfaceVisible(boolean v) {
        interfaceIcon.setVisible(v);
        interfaceFigure.setVisible(v);
        interfaceFigure.setDrawable(v);
        interfaceFigure.setSelectable(v);
    }
}
