/*
 * Handles right-button mouse gestures and the wheel on a diagram canvas. A right click opens a
 * context popup menu chosen by the kind of presentation under the cursor, or by the current
 * multi-selection. A right drag pans the camera, a right drag with Ctrl held zooms it, and the
 * wheel pans vertically or zooms when Ctrl is held. mousePressed stores the drag origin, the
 * camera scale and a start y, which mouseDragged and zoomView later read; mouseReleased clears the
 * origin. Before a single-element menu is shown, its check boxes are set from the presentation's
 * display flags and its delete submenus are refilled from the model.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ArtifactPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.FinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InitialStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectLinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.QualifierBoxPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SimpleStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StubStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubmachineStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import unnamed.AppContext;
import unnamed.ArtifactFigure;
import unnamed.AssociationEnd;
import unnamed.AssociationRole;
import unnamed.BehavioralFeature;
import unnamed.Camera;
import unnamed.Classifier;
import unnamed.ClassifierFigure;
import unnamed.Association;
import unnamed.CompositeStateFigure;
import unnamed.ConnectionOwner;
import unnamed.DiagramCanvas;
import unnamed.DiagramElement;
import unnamed.DiagramEditor;
import unnamed.DiagramKind;
import unnamed.InteractionDiagram;
import unnamed.EditorManager;
import unnamed.FigureBase;
import unnamed.UIUtil;
import unnamed.Command;
import unnamed.ModelElement;
import unnamed.StructuralFeature;
import unnamed.ObjectClassFigure;
import unnamed.PresentationNode;
import unnamed.PresentationWrapper;
import unnamed.ProjectSettings;
import unnamed.RunnableActionEvent;
import unnamed.ComponentFigure;
import unnamed.SubsystemPresentationFigure;
import unnamed.Transition;

/**
 * Relies on the inherited diagramPane and editor fields and on inherited helpers such as
 * getHitRect, isPluralSelection, findMinimumItem, findMenu, createMenuItem, finishEditing and
 * fireActionEvent.
 */
public class DiagramPopupMode extends DiagramMode {

    /**
     * Screen y where the current zoom gesture is measured from. It is reset on every right press
     * and on every plain (non-Ctrl) drag step, so a Ctrl zoom always starts from where the pointer
     * last was. The value 400 only matters if a zoom runs before any right press.
     */
    private int zoomStartY =400;
    /**
     * Camera scale captured when the zoom gesture starts; zoomView multiplies this, not the live
     * scale, so repeated drag events do not compound the factor.
     */
    private double baseScale =1.0;
    /**
     * Last pointer position of a right-button drag, or null while no right button is held. It
     * points at dragPoint, so a press reuses one Point instead of allocating a new one.
     */
    private Point dragOrigin = null;

    /**
     * Reused vector handed to editor.moveCamera on each pan step; both components are overwritten
     * before every use.
     */
    private Vec2d panOffset = new Vec2d();
    /**
     * Cursors are static, so they are shared by all instances and created lazily on first use.
     */
    private static Cursor handCursor;
    private static Cursor defaultCursor;

    /**
     * Backing object that dragOrigin is pointed at on each right press.
     */
    private Point dragPoint = new Point();

    /**
     * Creates the predefined hand cursor on first call and returns the cached one afterwards.
     */
    private Cursor getHandCursor() {
        if (handCursor == null) {
            handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
        }
        return handCursor;
    }

    /**
     * Same lazy caching as getHandCursor, for the platform default cursor that is restored on
     * release.
     */
    private Cursor getDefaultCursor() {
        if (defaultCursor == null) {
            defaultCursor = Cursor.getDefaultCursor();
        }
        return defaultCursor;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        // Only a plain right click opens a menu; left and middle clicks and Shift+right clicks are
        // ignored here.
        if (!SwingUtilities.isRightMouseButton(event) || event.isShiftDown()) {
            return;
        }
        // ポップアップメニュー
        Rectangle rect = getHitRect(event);
        // Hit test around the click. The same rectangle is reused further down to reselect in the
        // single-selection case.
        List<PresentationNode> figures = diagramPane.findFiguresAt(rect, FigureBase.visibleBits, true);
        // Read before the selection is changed, so the plural-branch flags below describe what was
        // selected before this click.
        List selection = diagramPane.collectSelection();
        // With more than one presentation already selected (a class picked by its name is selected
        // through its name label), that selection is kept and a plural menu is offered. Otherwise
        // the selection is replaced by whatever lies under the click.
        if (isPluralSelection()){ // 複数選択
            // A right click on empty space during a multi-selection shows the default menu and
            // leaves the selection as it is.
            if (figures == null || figures.isEmpty()) {
                showPopupMenu(event, null);
                return;
            }
            // One figure is chosen as the click target. With exactly one hit it is that figure;
            // with two or more hits the inherited findMinimumItem picks one of them.
            PresentationNode diaElem = null;
            if (figures.size() == 1) {
                diaElem = figures.get(0);
            } else if (figures.size() >= 1) {
                diaElem = (PresentationNode) findMinimumItem(figures);
            }
            // The loop always compares figures.get(0), so the flag ends up true exactly when the
            // first hit figure is the chosen one. A single hit always sets it. When the flag stays
            // false, no plural menu is shown.
            boolean isObjectLinkSelected = false;
            for (int cnt = 0; cnt < figures.size(); cnt++) {
                if (figures.get(0).equals(diaElem)) {
                    isObjectLinkSelected = true;
                    break;
                }
            }
            // Each of the following scans checks the parent figure of every selected
            // DiagramElement and stops at the first match. Entries that are not DiagramElements
            // are skipped.
            boolean isSubsystem = false;
            for (int cnt = 0; cnt < selection.size(); cnt++) {
                if (selection.get(cnt) instanceof DiagramElement) {
                    if (((DiagramElement)selection.get(cnt)).getParent() instanceof SubsystemPresentationFigure){
                        isSubsystem = true;
                        break;
                    }
                }
            }
            // True when any selected element belongs to a classifier figure.
            boolean isClassifierFigure = false; // Classifierが含まれる
            for (int cnt = 0; cnt < selection.size(); cnt++) {
                if (selection.get(cnt) instanceof DiagramElement) {
                    if (((DiagramElement)selection.get(cnt)).getParent() instanceof ClassifierFigure){
                        isClassifierFigure = true;
                        break;
                    }
                }
            }

            // Component and artifact figures share one flag and one plural menu.
            boolean isComponent = false;
            for (int cnt = 0; cnt < selection.size(); cnt++) {
                if (selection.get(cnt) instanceof DiagramElement) {
                    DiagramElement tmp = (DiagramElement)selection.get(cnt);
                    if (tmp.getParent() instanceof ComponentFigure ||
                            tmp.getParent() instanceof ArtifactFigure){
                        isComponent = true;
                        break;
                    }
                }
            }

            // True when any selected element belongs to an object-class figure.
            boolean isObjectClass = false;
            for (int cnt = 0; cnt < selection.size(); cnt++) {
                if (selection.get(cnt) instanceof DiagramElement) {
                    DiagramElement tmp = (DiagramElement)selection.get(cnt);
                    if (tmp.getParent() instanceof ObjectClassFigure){
                        isObjectClass = true;
                        break;
                    }
                }
            }

            // A mix of class and object-class figures clears both flags. Such a selection falls
            // through to the subsystem or generic plural menu, unless the diagram-type or
            // component tests win first.
            if (isClassifierFigure==true && isObjectClass==true){
                isClassifierFigure = false;
                isObjectClass = false;
            }

            // Only consulted for DiagramKind diagrams, where it switches to the state plural menu.
            boolean isCompositeFigure = false;
            for (int cnt = 0; cnt < selection.size(); cnt++) {
                if (selection.get(cnt) instanceof DiagramElement) {
                    DiagramElement tmp = (DiagramElement)selection.get(cnt);
                    if (tmp.getParent() instanceof CompositeStateFigure){
                        isCompositeFigure= true;
                        break;
                    }
                }
            }
            // Tests run in order and the first match wins. Interaction diagrams come first, then
            // DiagramKind diagrams, then component, object class, class, subsystem and finally the
            // generic menu. For example, a selection holding both component and class figures on
            // another diagram gets PluralComponentSelectPopup.
            if (isObjectLinkSelected) {
                JPopupMenu popup = null;
                if(editor.getDiagram2() instanceof InteractionDiagram) {

                    popup = editor.getPopupMenu("PluralSelectNoDelDgmPopup");
                }else if(editor.getDiagram2() instanceof DiagramKind) {
                    if(isCompositeFigure) {//複数選択のポップアップメニューをだす

                        popup = editor.getPopupMenu("PluralStateSelectPopup");
                    }else {
                        popup = editor.getPopupMenu("PluralSelectNoDelDgmPopup");
                    }
                } else if (isComponent){
                    popup = editor.getPopupMenu("PluralComponentSelectPopup");
                } else if (isObjectClass){
                    popup = editor.getPopupMenu("PluralObjectClassSelectPopup");

                } else if (isClassifierFigure){
                    popup = editor.getPopupMenu("PluralClassSelectPopup");
                } else if (isSubsystem){
                    popup = editor.getPopupMenu("PluralSubsystemSelectPopup");
                }else {
                    popup = editor.getPopupMenu("PluralSelectPopup");
                }

                // The popup opens at the click point, and the canvas is repainted so the kept
                // selection stays drawn.
                popup.show(event.getComponent(), event.getX(), event.getY());
                editor.repaintCanvas();
            }
        } else {
            // Single or no prior selection. Only a non-null empty hit list shows the default menu;
            // a null list goes to the reselect path below.
            if (figures != null && figures.isEmpty()) {
                showPopupMenu(event, null);
            }else {
                // Clears the old selection, then selects whatever lies in the hit rectangle. The
                // first selected element becomes the menu target, or the default menu is used if
                // nothing got selected.
                editor.refreshSelection();
                editor.selectInRectangle(rect, FigureBase.visibleBits, true);
                List slist = diagramPane.collectSelection();
                if (slist != null && slist.size() > 0) {
                    showPopupMenu(event, (DiagramElement) slist.get(0));
                } else {
                    showPopupMenu(event, null);
                }
            }
        }
    }

    /**
     * A right press starts a pan or zoom gesture. The origin goes into the reused dragPoint, the
     * hand cursor is shown, and the current scale and y are stored for zoomView. finishEditing is
     * called for every button, after the right-button setup.
     */
    public void mousePressed(MouseEvent event) {
        if (SwingUtilities.isRightMouseButton(event)) {
            dragOrigin = dragPoint;
            dragOrigin.setLocation(event.getX(), event.getY());
            diagramPane.setCursor(getHandCursor());
            baseScale = editor.getCamera().getScale();
            zoomStartY = event.getY();
        }
        finishEditing(event, true);
    }

    /**
     * Ending the right press clears the origin and restores the default cursor, so later drags
     * without a press do nothing.
     */
    public void mouseReleased(MouseEvent event) {
        if (SwingUtilities.isRightMouseButton(event)) {
            dragOrigin = null;
            diagramPane.setCursor(getDefaultCursor());
        }
    }

    /**
     * Wheel scrolling pans vertically by simulating a drag from the pointer to a point shifted by
     * scrollAmount × rotation × 20 pixels. For example, amount 3 and rotation 1 give a target 60
     * px above the pointer. panView then moves the camera by 60 / scale model units in y, and by 0
     * in x.
     */
    public void mouseWheelMoved(MouseWheelEvent event) {

        Point eventPt = event.getPoint();
        int x = eventPt.x;
        int y = eventPt.y - event.getScrollAmount() * event.getWheelRotation() * 20;
        // Without Ctrl the wheel pans and redraws the canvas in full; with Ctrl it zooms through
        // view commands instead.
        if (!event.isControlDown()) {
            panView(editor.getCamera(), x, y, eventPt.x, eventPt.y);
            editor.getCanvas().clearCanvas();
            editor.getCanvas().paintFigures();
            editor.getCanvas().repaint();
        }else{
            zoomByWheel(event);

        }
    }

    /**
     * A positive rotation fires ZoomInViewCommand, otherwise ZoomOutViewCommand. The one command
     * object is fired |scrollAmount × rotation| times with the canvas as the event source, so
     * amount 3 and rotation −1 fire three zoom-out events. A rotation of 0 fires nothing.
     */
    private void zoomByWheel(MouseWheelEvent event){
        Command command = null;
        if(event.getWheelRotation() > 0){
            command = new ZoomInViewCommand();
        }else{
            command = new ZoomOutViewCommand();
        }
        for(int cnt = 0; cnt < Math.abs(event.getScrollAmount() * event.getWheelRotation()); cnt++){
            DiagramCanvas view = editor.getCanvas();
            super.fireActionEvent(new RunnableActionEvent(view, 0, null, command, 0));
        }
    }

    /**
     * Flattens the popup's items together with the items of their submenus into one array, so
     * findMenuItem can search every level. mainElement is replaced while the loop runs and the
     * bound rereads its length, so appended items are visited too. For example, [A, M] where M's
     * popup holds [B, C] becomes [A, M, B, C].
     */
    private MenuElement[] getAllSubElements(JPopupMenu jpm) {
        MenuElement[] mainElement = jpm.getSubElements();
        for (int i = 0; i < mainElement.length; i++) {
            MenuElement[] subChild = mainElement[i].getSubElements();
            if (subChild.length > 0) {
                for (int j = 0; j < subChild.length; j++) {
                    mainElement = concatElements(mainElement, subChild[j].getSubElements());
                }
            }
        }
        return mainElement;
    }

    /**
     * Returns a new array holding me1's elements followed by me2's; neither input is changed.
     */
    private MenuElement[] concatElements(MenuElement[] me1, MenuElement[] me2) {
        MenuElement[] me = new MenuElement[me1.length + me2.length];
        for (int i = 0; i < me1.length; i++) {
            me[i] = me1[i];
        }

        for (int i = 0; i < me2.length; i++) {
            me[me1.length + i] = me2[i];
        }

        return me;
    }

    /**
     * Does nothing when no item has that action command. This lets the same flag calls run against
     * menus that lack some items.
     */
    private void setItemSelected(MenuElement[] mes, String itemName, boolean newState) {
        JMenuItem item = findMenuItem(mes, itemName);
        if (item != null) {
            item.setSelected(newState);
        }
    }

    /**
     * Same lookup as setItemSelected, but toggles enabled state; a missing item is silently
     * skipped.
     */
    private void setItemEnabled(MenuElement[] mes, String itemName, boolean newState) {
        JMenuItem item = findMenuItem(mes, itemName);
        if (item != null) {
            item.setEnabled(newState);
        }
    }

    /**
     * Chooses and shows the context menu for one element, or DefaultPopup when item is null.
     * Subclass checks come before their superclass checks, for example SubsystemPresentation
     * inside PackagePresentation, ActionStatePresentation inside SimpleStatePresentation, and
     * NoteAnchorPresentation before the generic relation handling, so reordering the branches
     * changes which menu appears.
     */
    private void showPopupMenu(MouseEvent evt, DiagramElement item) {
        // 選択されたオブジェクトを特定
        EditorManager.getInstance().setOffset(new Point(evt.getX(), evt.getY()));
        JPopupMenu menu = null;
        if (item == null) {
            menu = editor.getPopupMenu("DefaultPopup");
        } else {
            // The element's user object must be a PresentationWrapper holding a JomtPresentation;
            // otherwise the casts throw ClassCastException.
            PresentationWrapper wrap = (PresentationWrapper) item.getUserObject();
            JomtPresentation pre = (JomtPresentation) wrap.getPresentation();
            if (pre instanceof PackagePresentation){
                if (pre instanceof SubsystemPresentation) {
                    menu = editor.getPopupMenu("SubsystemPopup");
                    MenuElement[] mes = getAllSubElements(menu);
                    SubsystemPresentation p = (SubsystemPresentation) pre;
                    // Each call removes the deleteMethod submenu's children before refilling it,
                    // so the second call below leaves the same single list.
                    buildDeleteMethodItems((Classifier)p.getModel(), menu);
                    setItemSelected(mes, "ChangeAutoResizeMode", p.getAutoResize());
                    setItemSelected(mes, "SetMethodParameterVisible", p.getParameterVisibility());
                    setItemSelected(mes, "SetMethodReturnTypeVisible", p.getReturnTypeVisibility());
                    setItemSelected(mes, "SetMethodParameterTypeVisible", p.getParameterTypeVisibility());
                    buildDeleteMethodItems((Classifier)p.getModel(), menu);
                } else {
                    menu = editor.getPopupMenu("PackagePopup");
                    MenuElement[] mes = getAllSubElements(menu);
                    setItemSelected(mes, "ChangeAutoResizeMode", ((PackagePresentation) pre).getAutoResize());
                }
            } else if (pre instanceof ClassifierPresentation) {
                ClassifierPresentation cp = (ClassifierPresentation) pre;
                if (pre instanceof UseCasePresentation) {
                    menu = editor.getPopupMenu("UseCasePopup");
                } else if (pre instanceof ArtifactPresentation) {
                    menu = editor.getPopupMenu("ComponentPopup");
                } else if (pre instanceof ComponentPresentation) {
                    menu = editor.getPopupMenu("ComponentPopup");
                } else if (pre instanceof NodePresentation) {
                    menu = editor.getPopupMenu("NodePopup");
                } else if (hasIconStereotype(cp.getStereotype()) && cp.isIconNotation()) {
                    menu = editor.getPopupMenu("ClassHasIconPopup");
                    buildDeleteItems((Classifier)cp.getModel(), menu);

                } else{
                    // The diagram type comes from the current project's diagram view, not from
                    // this mode's editor. On a "Component Diagram" a plain classifier gets
                    // ComponentPopup with no delete submenus.
                    DiagramEditor diagramEditor  = AppContext.currentProject.getDiagramView();
                    System.out.println(diagramEditor.getDiagram2().getDiagramType());
                    if(diagramEditor.getDiagram2().getDiagramType().equals("Component Diagram")){
                        menu = editor.getPopupMenu("ComponentPopup");
                    }else {
                        menu = editor.getPopupMenu("ClassPopup");
                        buildDeleteItems((Classifier)cp.getModel(), menu);
                    }
                }
                // The same visibility flags are applied whichever classifier menu was chosen;
                // items a menu does not contain are skipped.
                MenuElement[] mes = getAllSubElements(menu);
                setItemSelected(mes, "ChangeAutoResizeMode", cp.getAutoResize());
                setItemSelected(mes, "SetAttributeVisible", cp.getAllAttributeVisibility());
                setItemSelected(mes, "SetMethodVisible", cp.getAllOperationVisibility());
                setItemSelected(mes, "SetMethodParameterVisible", cp.getParameterVisibility());
                setItemSelected(mes, "SetAttributeTypeVisible", cp.getAttributeTypeVisibility());

                setItemSelected(mes, "SetAttributeInitValueVisible", cp.getAttributeInitValueVisibility());
                setItemSelected(mes, "SetMethodReturnTypeVisible", cp.getReturnTypeVisibility());
                setItemSelected(mes, "SetMethodParameterTypeVisible", cp.getParameterTypeVisibility());
                if (pre instanceof UseCasePresentation) {
                    setItemSelected(mes, "SetUseCaseNameInOval"
                            , ((UseCasePresentation) cp).isWithinOvalName());
                }
            } else if (pre instanceof NotePresentation) {
                menu = editor.getPopupMenu("NotePopup");
                MenuElement[] mes = getAllSubElements(menu);
                setItemSelected(mes, "ChangeAutoResizeMode"
                        , ((NotePresentation) pre).getAutoResize());
            } else if (pre instanceof ObjectClassPresentation) {
                ObjectClassPresentation opre = (ObjectClassPresentation) pre;
                // The icon test uses the stereotype of the object's classifier.
                if (hasIconStereotype(opre.getClassifierStereotype())) {
                    menu = editor.getPopupMenu("InstanceHasIconPopup");
                } else {
                    menu = editor.getPopupMenu("ObjectClassPopup");
                }
                MenuElement[] mes = getAllSubElements(menu);
                setItemSelected(mes, "ChangeAutoResizeMode"
                        , opre.getAutoResize());
                setItemSelected(mes, "SetObjectAttributeVisible"
                        , opre.getAllAttributeVisibility());
                setItemSelected(mes, "SetClassifierVisibleForObject"
                        , opre.getInstanceTypeVisibility());
                setItemSelected(mes, "SetObjectNameVisibilityForObject"
                        , opre.getInstanceNameVisibility());
                setItemSelected(mes, "SetObjectAttributeValueVisible"
                        , opre.getValueVisibility());

                setItemSelected(mes, "SetNoValueAttributeVisible",
                        opre.getNoValueAttributeVisibility());
            } else if (pre instanceof ComponentInstancePresentation) {
                // Component instances show two check boxes, for name visibility and type
                // visibility.
                ComponentInstancePresentation tmpressentation = (ComponentInstancePresentation) pre;
                menu = editor.getPopupMenu("ComponentInstancePopup");
                MenuElement[] mes = getAllSubElements(menu);
                setItemSelected(mes, "ChangeAutoResizeMode", tmpressentation.getAutoResize());
                setItemSelected(mes, "SetComponentInstanceNameVisibility",
                        tmpressentation.getInstanceNameVisibility());
                setItemSelected(mes, "SetComponentInstanceTypeVisibility",
                        tmpressentation.getInstanceTypeVisibility());

            } else if (pre instanceof NodeInstancePresentation) {
                NodeInstancePresentation tmpressentation = (NodeInstancePresentation) pre;
                menu = editor.getPopupMenu("NodeInstancePopup");
                MenuElement[] mes = getAllSubElements(menu);
                setItemSelected(mes, "ChangeAutoResizeMode", tmpressentation.getAutoResize());
                setItemSelected(mes, "SetNodeInstanceNameVisibility",
                        tmpressentation.getInstanceNameVisibility());
                setItemSelected(mes, "SetNodeInstanceTypeVisibility",
                        tmpressentation.getInstanceTypeVisibility());

            } else if (pre instanceof SimpleStatePresentation) {
                if (pre instanceof ActionStatePresentation) {
                    menu = editor.getPopupMenu("ActionStatePopup");
                    MenuElement[] mes = getAllSubElements(menu);
                    setItemSelected(mes, "ChangeAutoResizeMode"
                            , ((ActionStatePresentation) pre).getAutoResize());
                } else if (pre instanceof ObjectFlowStatePresentation) {
                    menu = editor.getPopupMenu("ObjectFlowStatePopup");
                    MenuElement[] mes = getAllSubElements(menu);
                    setItemSelected(mes, "ChangeAutoResizeMode"
                            , ((ObjectFlowStatePresentation) pre).getAutoResize());
                } else {
                    menu = editor.getPopupMenu("SimpleStatePopup");
                    MenuElement[] mes = getAllSubElements(menu);
                    setItemSelected(mes, "ChangeAutoResizeMode"
                            , ((SimpleStatePresentation) pre).getAutoResize());
                }
            } else if (pre instanceof CompositeStatePresentation) {
                // Submachine and composite states share the auto-resize and action-visibility
                // check boxes.
                CompositeStatePresentation app = (CompositeStatePresentation) pre;
                if (pre instanceof SubmachineStatePresentation) {
                    menu = editor.getPopupMenu("SubmachineStatePopup");
                } else {
                    menu = editor.getPopupMenu("CompositeStatePopup");
                }
                MenuElement[] mes = getAllSubElements(menu);
                setItemSelected(mes, "ChangeAutoResizeMode"
                        , app.getAutoResize());
                setItemSelected(mes, "SetActionVisible"
                        , app.getAllActionVisibility());
            } else if (pre instanceof InitialStatePresentation) {
                menu = editor.getPopupMenu("InitialStatePopup");
            } else if (pre instanceof PseudoStatePresentation) {
                menu = editor.getPopupMenu("PseudoStatePopup");
            } else if (pre instanceof StubStatePresentation) {
                menu = editor.getPopupMenu("StubStatePopup");
            } else if (pre instanceof FinalStatePresentation) {
                menu = editor.getPopupMenu("FinalStatePopup");
            } else if (pre instanceof SwimlanePresentation) {
                menu = editor.getPopupMenu("SwimlanePopup");
            } else if (pre instanceof ClassifierRolePresentation) {
                ClassifierRolePresentation cp = (ClassifierRolePresentation) pre;
                String cs = null;
                // The model is cast to Association and its base classifier is checked. Only the
                // first stereotype's toString is used, and no base or no stereotypes leaves it
                // null, which selects the plain menu. Only bare names such as "actor" count, so
                // "<<actor>>" gives the plain menu here.
                Classifier baseClazz = ((Association) cp.getModel()).getBase();
                String baseClazzStereo = null;
                if (baseClazz != null) {
                    List ls = baseClazz.getStereotypes();
                    if (ls.size() != 0) {
                        baseClazzStereo = ls.get(0).toString();
                    }
                }
                if (isPlainIconStereotype(baseClazzStereo)) {
                    menu = editor.getPopupMenu("ClassifierRoleHasIconPopup");
                } else {
                    menu = editor.getPopupMenu("ClassifierRolePopup");
                }
                MenuElement[] mes = getAllSubElements(menu);
                setItemSelected(mes, "ChangeAutoResizeMode", cp.getAutoResize());
                setItemSelected(mes, "SetBaseVisibleForObject", cp.getBaseVisibility());
                setItemSelected(mes, "SetNameVisibleForObject", cp.getNameVisibility());
            } else if (pre instanceof ObjectPresentation) {
                ObjectPresentation cp = (ObjectPresentation) pre;
                String cs = null;
                // Same base-stereotype test as for classifier roles, choosing between the object
                // icon menu and the plain object menu.
                Classifier baseClazz = ((Association) cp.getModel()).getBase();
                String baseClazzStereo = null;
                if (baseClazz != null) {
                    List ls = baseClazz.getStereotypes();
                    if (ls.size() != 0) {
                        baseClazzStereo = ls.get(0).toString();
                    }
                }
                if (isPlainIconStereotype(baseClazzStereo)) {
                    menu = editor.getPopupMenu("ObjectHasIconPopup");
                } else {
                    menu = editor.getPopupMenu("ObjectPopup");
                }
                MenuElement[] mes = getAllSubElements(menu);
                setItemSelected(mes, "ChangeAutoResizeMode", cp.getAutoResize());
                setItemSelected(mes, "SetBaseVisibleForObject", cp.getBaseVisibility());
                setItemSelected(mes, "SetNameVisibleForObject", cp.getNameVisibility());
            } else if (pre instanceof TextPresentation) {
                menu = editor.getPopupMenu("TextPopup");
            } else if (pre instanceof TerminationPresentation) {
                menu = editor.getPopupMenu("TerminationPopup");
            } else if (pre instanceof ActivationPresentation) {
                menu = editor.getPopupMenu("ActivationPopup");
            } else if (pre instanceof RectPresentation) {
                if (pre instanceof MessageCLPresentation) {
                    menu = editor.getPopupMenu("MessageCLPopup");
                    MenuElement[] mes = getAllSubElements(menu);
                    setItemSelected(mes, "SetMethodParameterVisible"
                            , ((MessageCLPresentation) pre).getParameterVisibility());
                    setItemSelected(mes, "SetMethodReturnValueVisible"
                            , ((MessageCLPresentation) pre).getReturnValueVisibility());
                } else if (pre instanceof QualifierBoxPresentation) {
                    menu = editor.getPopupMenu("QualifierPopup");
                    MenuElement[] mes = getAllSubElements(menu);
                    // A qualifier box's composite parent is its association presentation, and the
                    // wrapper's model is the association end. Visibility is therefore read per
                    // end, and the delete submenu lists that end's qualifiers.
                    AssociationPresentation cp = (AssociationPresentation) pre.getCompositeParent();
                    AssociationEnd role = (AssociationEnd) wrap.getModel();
                    setItemSelected(mes, "SetQualifierVisible", cp.getQualifierTypeVisibility(role));
                    buildDeleteQualifierItems(role,menu);

                } else {
                    menu = editor.getPopupMenu("RectPopup");
                }
            } else if (pre instanceof BinaryRelationPresentation) {
                // Note anchors only expose the right-angle constraint check box.
                if (pre instanceof NoteAnchorPresentation) {
                    menu = editor.getPopupMenu("NoteAnchorPopup");
                    MenuElement[] mes = getAllSubElements(menu);
                    setItemSelected(mes, "SetRightAngleConstraint"
                            , ((BinaryRelationPresentation) pre).isRightAngleConstraint());
                } else if (pre instanceof MessagePresentation) {
                    menu = editor.getPopupMenu("MessagePopup");
                    MenuElement[] mes = getAllSubElements(menu);
                    // Both visibility flags are read before the menu items are updated.
                    boolean parameterVisibility = ((MessagePresentation) pre).getParameterVisibility();
                    boolean returnValueVisibility = ((MessagePresentation) pre).getReturnValueVisibility();
                    setItemSelected(mes, "SetMethodParameterVisible", parameterVisibility);
                    setItemSelected(mes, "SetMethodReturnValueVisible", returnValueVisibility);
                    //分岐メッセージ生成を不可にする
                    if (((MessagePresentation) pre).isReturnMsgPresentation()) {
                        setItemEnabled(mes, "CreateBranchMessageMode", false);
                    } else {
                        // The enabled state is set in both cases, so the item follows the message
                        // now clicked.
                        setItemEnabled(mes, "CreateBranchMessageMode", true);
                    }
                } else if(pre instanceof ObjectLinkPresentation) {
                    menu = editor.getPopupMenu("ObjectLinkPopup");
                } else {
                    // Remaining relations are classified by their model element: connection owners
                    // get association menus, transitions get TransitionPopup, and anything else
                    // gets RelationPopup.
                    PresentationWrapper objWrapper = (PresentationWrapper) item.getUserObject();
                    UPresentation presentation = objWrapper.getPresentation();
                    ModelElement objModelElem = objWrapper.getModel();
                    if ((objModelElem instanceof ConnectionOwner)
                            && (presentation instanceof BinaryRelationPresentation)) {

                        if (objModelElem instanceof AssociationRole) {
                            menu = editor.getPopupMenu("AssociationRolePopup");
                        } else {
                            menu = editor.getPopupMenu("AssociationPopup");
                        }
                        ConnectionOwner con = (ConnectionOwner) objModelElem;
                        BinaryRelationPresentation cp = (BinaryRelationPresentation) presentation;
                        MenuElement[] mes = getAllSubElements(menu);
                        setItemSelected(mes, "SetRightAngleConstraint",
                                cp.isRightAngleConstraint());
                        // For association presentations the name-direction check box is set and
                        // the qualifier delete submenu is rebuilt for the end picked at the click
                        // point.
                        if (presentation instanceof AssociationPresentation) {
                            setItemSelected(mes, "SetAssociationNameDirectionVisible",
                                    ((AssociationPresentation) cp).getNameDirectionVisible());
                            double modelX = selection.screenToModelX(evt.getX());
                            double modelY = selection.screenToModelY(evt.getY());
                            buildDeleteQualifierItemsAt(new Pnt2d(modelX, modelY), (AssociationPresentation) cp, menu);
                        }

                        // The click is converted to model coordinates through the camera.
                        // UIUtil.pickConnection then picks an association end from it and the
                        // relation's two outer points, and the navigation and aggregation check
                        // marks show that end's settings.
                        Camera camera = editor.getCamera();
                        double modelX = camera.screenToModelX(evt.getX());
                        double modelY = camera.screenToModelY(evt.getY());
                        Pnt2d clickPoint = new Pnt2d(modelX, modelY);
                        Pnt2d[] ps = cp.getOuterPoints();
                        AssociationEnd cae = UIUtil.pickConnection(con, clickPoint, ps[0], ps[1]);
                        if (presentation instanceof AssociationPresentation) {
                            updateNavigationMenu(menu, cae);
                        }
                    } else if ((objModelElem instanceof Transition)
                            && (presentation instanceof BinaryRelationPresentation)) {
                        menu = editor.getPopupMenu("TransitionPopup");
                        MenuElement[] mes = getAllSubElements(menu);
                        setItemSelected(mes, "SetRightAngleConstraint"
                                , ((BinaryRelationPresentation) presentation).isRightAngleConstraint());
                    } else {
                        menu = editor.getPopupMenu("RelationPopup");
                        MenuElement[] mes = getAllSubElements(menu);
                        setItemSelected(mes, "SetRightAngleConstraint"
                                , ((BinaryRelationPresentation) presentation).isRightAngleConstraint());
                    }
                }
            }
        }
        // When the presentation matches none of the kinds above, menu stays null and nothing is
        // shown.
        if (menu != null) {
            menu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    /**
     * findMenu searches only the top-level items of the popup. The submenu is emptied, then gets
     * one item per qualifier whose command carries the list index; the third qualifier, for
     * example, yields "DeleteFromModel%attribute2". An empty list gets a disabled "none" item
     * instead.
     */
    private void buildDeleteQualifierItems(AssociationEnd role,JPopupMenu menu){
        JMenuItem item = findMenu(menu.getSubElements(), "deleteQualifierFromQualifierBox");
        item.removeAll();
        List attributes = role.getQualifiers();
        /** メニューアイテムの追加 */
        for(int i = 0; i < attributes.size(); i++) {
            item.add(createMenuItem(((StructuralFeature)attributes.get(i))
                    .getNameString(),"DeleteFromModel%attribute" + i));
        }
        if(attributes.size()==0) {
            item.add(createNoneMenuItem());
        }
    }
    /**
     * Same as buildDeleteQualifierItems, but the association end is first picked from the given
     * model point and the presentation's outer points. The target submenu is "deleteQualifier",
     * not the qualifier-box one.
     */
    private void buildDeleteQualifierItemsAt(Pnt2d point,
            AssociationPresentation presentation,JPopupMenu menu){
        JMenuItem item = findMenu(menu.getSubElements(), "deleteQualifier");
        item.removeAll();
        ConnectionOwner con = (ConnectionOwner) presentation.getModel();
        Pnt2d[] ps = presentation.getOuterPoints();
        AssociationEnd cae =
                UIUtil.pickConnection(con, point, ps[0], ps[1]);
        List attributes = cae.getQualifiers();
        /** メニューアイテムの追加 */
        for(int i = 0; i < attributes.size(); i++) {
            item.add(createMenuItem(((StructuralFeature)attributes.get(i))
                    .getNameString(),"DeleteFromModel%attribute" + i));
        }
        if(attributes.size()==0) {
            item.add(createNoneMenuItem());
        }
    }

    /**
     * Refills the attribute delete submenu first, then the method delete submenu, both on the same
     * popup.
     */
    private void buildDeleteItems(Classifier clazz, JPopupMenu menu){
        buildDeleteAttributeItems(clazz, menu);
        buildDeleteMethodItems(clazz, menu);
    }

    /**
     * One item per behavioral feature, with commands "DeleteFromModel%method0",
     * "DeleteFromModel%method1" and so on in list order. The popup must contain a "deleteMethod"
     * submenu for the removeAll call to work.
     */
    private void buildDeleteMethodItems(Classifier clazz, JPopupMenu menu){


        JMenuItem item = findMenu(menu.getSubElements(), "deleteMethod");
        item.removeAll();
        List attributes = clazz.getBehavioralFeatures();

        for(int i = 0; i < attributes.size(); i++) {
            item.add(createMenuItem(((BehavioralFeature)attributes.get(i))
                    .getNameString(),"DeleteFromModel%method" + i));
        }
        if (attributes.size()==0) {
            item.add(createNoneMenuItem());
        }
    }

    /**
     * The commands use the index in getStructuralFeatures, so deleting by command depends on that
     * list keeping its order until the item is chosen.
     */
    private void buildDeleteAttributeItems(Classifier clazz, JPopupMenu menu){

        /** "deleteAttribute"メニュー */
        JMenuItem deleteAttMenu = findMenu(menu.getSubElements(), "deleteAttribute");
        deleteAttMenu.removeAll();
        List attributes = clazz.getStructuralFeatures();

        /** メニューアイテムの追加 */
        for(int i = 0; i < attributes.size(); i++) {
            deleteAttMenu.add(createMenuItem(((StructuralFeature)attributes.get(i))
                    .getNameString(),"DeleteFromModel%attribute" + i));
        }
        if (attributes.size()==0) {
            deleteAttMenu.add(createNoneMenuItem());
        }
    }

    /**
     * Right drag only. A plain drag pans by the movement since the last event and re-captures the
     * scale and y, so a Ctrl zoom begun mid-drag starts from the current state. A Ctrl drag zooms.
     */
    @Override
    public void mouseDragged(MouseEvent event) {
        if (!SwingUtilities.isRightMouseButton(event)) {
            return;
        }
        int x = event.getX();
        int y = event.getY();
        if (!event.isControlDown()) {
            panView(editor.getCamera(), x, y, dragOrigin.x, dragOrigin.y);
            baseScale = editor.getCamera().getScale();
            zoomStartY = y;
        }else{
            zoomView(editor.getCamera(), x, y, dragOrigin.x, dragOrigin.y);
        }
        editor.getCanvas().clearCanvas();
        editor.getCanvas().paintFigures();
        editor.getCanvas().repaint();
        // The origin advances to this event, so the next event moves by a fresh delta rather than
        // by the total since the press.
        dragOrigin.setLocation(x, y);
        event.consume();
    }


	/*
	 * Convenience method for translating the view in the editor's Camera
	 * object
	 */
    protected void panView(Camera camera, int x, int y, int originalX, int originalY) {
        // Zero movement does nothing. The pixel delta, origin minus current, is divided by the
        // scale to get model units: a 10 px drag to the right at scale 2 gives an x offset of −5.
        if (originalX != x
                || originalY != y) {
            panOffset.x = (originalX - x) / camera.getScale();
            panOffset.y = (originalY - y) / camera.getScale();
            editor.moveCamera(panOffset);
        }
    }

    protected void zoomView(Camera camera, int x, int y, int originalX, int originalY) {
        // The offset is positive when the pointer is above zoomStartY. The scale doubles for every
        // 200 px of upward movement: start 400, y 300 gives offset 100 and a scale of baseScale ×
        // 2^0.5 ≈ 1.41 × baseScale. Moving 200 px down halves it.
        int offset = -(originalY-zoomStartY);
        double scale = baseScale * Math.pow(2.0d, ((double)offset) / 200.0d);
        editor.setZoomScale(scale, true);
        DiagramCanvas panel = editor.getCanvas();
        panel.clearCanvas();
        panel.paintFigures();
        panel.repaint();
    }

    /**
     * Linear scan returning the first JMenuItem (JMenu included) whose action command matches, or
     * null. Swing falls back to the item's text when no command was set.
     */
    private JMenuItem findMenuItem(MenuElement[] menues, String actionCommand) {
        JMenuItem item = null;
        for (int i = 0; i < menues.length; i++) {
            if (menues[i] instanceof JMenuItem) {
                item = (JMenuItem) menues[i];
                if (item.getActionCommand().equals(actionCommand)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The menu must contain the ModifyNavigable and all three aggregation items, and aend must be
     * non-null; findMenuItem returns null otherwise. Exactly one aggregation item is checked, and
     * any kind other than aggregate or composite counts as none.
     */
    private void updateNavigationMenu(JPopupMenu menu, AssociationEnd aend) {

        JMenuItem item = null;
        MenuElement[] mes = getAllSubElements(menu);
        item = findMenuItem(mes, "ModifyNavigable");
        item.setSelected(aend.isNavigable());
        UAggregationKind kind = aend.getAggregation();

        if (kind.equals(UAggregationKind.AGGREGATE)) {
            item = findMenuItem(mes, "AggregationAggregate");
            item.setSelected(true);
        } else if (kind.equals(UAggregationKind.COMPOSITE)) {
            item = findMenuItem(mes, "AggregationComposite");
            item.setSelected(true);
        } else {
            item = findMenuItem(mes, "AggregationNone");
            item.setSelected(true);
        }
    }

    /**
     * Accepts interface, actor, control, boundary and entity, either bare or wrapped as <<name>>.
     * The match is exact and case-sensitive, so "Actor" or "<< actor >>" returns false, and null
     * returns false.
     */
    private boolean hasIconStereotype(String modelName){
        if (modelName==null) {
            return false;
        }

        if (modelName.equals("interface") || modelName.equals("actor") ||
                modelName.equals("control") || modelName.equals("boundary") ||
                modelName.equals("entity")) {
            return true;
        } else if (modelName.equals("<<interface>>") || modelName.equals("<<actor>>") ||
                modelName.equals("<<control>>") || modelName.equals("<<boundary>>") ||
                modelName.equals("<<entity>>")) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only the five bare names; the angle-bracket forms that hasIconStereotype allows
     * return false here.
     */
    private boolean isPlainIconStereotype(String modelName){
        if (modelName==null) {
            return false;
        }

        if (modelName.equals("actor") || modelName.equals("control") ||
                modelName.equals("boundary") || modelName.equals("entity") ||
                modelName.equals("interface")) {
            return true;
        }
        return false;
    }


    /**
     * Disabled placeholder shown in an empty delete submenu, labelled from the "none" bundle key.
     */
    protected JMenuItem createNoneMenuItem() {
        final JMenuItem none = new JMenuItem(getResourceString("none"));
        none.setEnabled(false);
        return none;
    }

    /**
     * ResourceBundle.getString throws MissingResourceException for an absent key, so the initial
     * empty string is never returned.
     */
    protected static String getResourceString(String key) {
        String result = "";
        ResourceBundle rb = ProjectSettings.getDiagramEditorBundle();
        result = rb.getString(key);
        return result;
    }
}
