/*
 * Automatically lays out a set of top-level presentations on the active diagram. perform uses the
 * presentations field, or when it is unset, the presentations without a container from the active
 * diagram, as long as it is not a sequence diagram. It drops relation lines whose two ends are not
 * both in the set. Then, in one document transaction, it runs PresentationLayout, moves the
 * presentations by an offset taken from a third of the canvas size, and resizes the labels. A
 * failure inside the transaction is reported and rolled back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.Camera;
import unnamed.DiagramEditor;
import unnamed.Diagram;
import unnamed.DiagramCanvas;
import unnamed.ErrorHandler;
import unnamed.EntityStore;
import unnamed.Command;
import unnamed.PresentationLayout;

public class PartialLayoutCommand extends Command {

    /**
     * The presentations to lay out; null means perform collects them from the active diagram.
     * perform replaces the field with the filtered list, so after a run it holds the set that was
     * laid out.
     */
    protected List presentations;

    public void perform() {
    	try {

    		EntityStore doc = AppContext.application.getProject().doc;
    		if (presentations == null) {
    			presentations = currentPresentations();
    		}
    		if (presentations == null || presentations.isEmpty()) {
    			return;
    		}

    		// 孤立した (断ち切られた) 関係線のプレゼンテーションを取り除く。
    		removeDanglingRelations();
    		// Filtering can empty the list, for example when it held only relation lines whose
    		// ends were not collected. In that case nothing is laid out.
    		if (presentations.isEmpty()) {
    			return;
    		}

    		// Layout, move and resize run in one transaction, so a failure in any of them rolls
    		// back all three.
    		try {
    			doc.startTransaction();
    			layout(presentations);
    			movePresentations();
    			resizeLabels();
    			doc.commitTransaction();
    		} catch (Exception ex) {
    			ErrorHandler.report(ex);
    			doc.rollbackTransaction();
    		}
    	} catch (Exception ex) {
    		ErrorHandler.report(ex);
    	}
    }

    private void resizeLabels() {
        for (Iterator i = presentations.iterator(); i.hasNext(); ) {
            Object pres = i.next();
            if (pres instanceof LabelPresentation) {
                ((LabelPresentation) pres).resize();
            }
        }
    }

    /**
     * This method is public and static, so it can lay out any list without a command instance. It
     * arranges the nodes, applies the layout strategy and applies the results, in that order.
     */
    public static void layout(List presentations) {
        PresentationLayout layout = new PresentationLayout(presentations);
        layout.arrangeNodes();
        layout.applyLayoutStrategy();
        layout.applyLayoutResults();
    }

    protected void movePresentations() {
        DiagramEditor editor = AppContext.currentProject
                .getActiveDiagram();
        Camera camera = editor.getCamera();
        DiagramCanvas canvas = editor.getCanvas();
        // The vector is the model-space point under one third of the canvas width and height. For
        // example, a 900 by 600 canvas gives the screen point 300,200, which the camera converts
        // to model coordinates. The vector is passed to move on each JomtPresentation, and other
        // entries are skipped.
        double width = canvas.getWidth() / 3d;
        double height = canvas.getHeight() / 3d;
        Vec2d vec = new Vec2d(
                camera.screenToModelX((int) width),
                camera.screenToModelY((int) height));
        int size = presentations.size();
        for (int i = 0; i < size; i++) {
            if (presentations.get(i) instanceof JomtPresentation) {
                ((JomtPresentation) presentations.get(i)).move(vec);
            }
        }
    }

    /**
     * Returns null when there is no active diagram or the diagram type is unsupported, and perform
     * treats null as nothing to lay out.
     */
    protected List currentPresentations() {
        DiagramEditor editor = AppContext.currentProject
                .getActiveDiagram();
        if (editor == null) {
            return null;
        }
        Diagram dgm = editor.getDiagram2();
        if (isSupportedDiagram(dgm) == false) {
            return null;
        }
        return presentationsOf(editor);
    }

    protected List presentationsOf(DiagramEditor editor) {
        // The editor's array is filtered down to presentations without a container.
        return filterTopLevel(Arrays.asList(editor.getPresentations()));
    }

    /**
     * Every diagram type except the exact string Sequence Diagram is accepted.
     */
    protected boolean isSupportedDiagram(Diagram dgm) {
        String dgmTypeStr;
        dgmTypeStr = dgm.getDiagramType();
        if (dgmTypeStr.equals("Sequence Diagram")) {
            return false;
        }
        return true;
    }

    /**
     * A BinaryRelationPresentation stays only when both its source and target presentations are in
     * the current list. For example, an association whose target is nested in a container, and so
     * was filtered out as not top-level, is dropped. Every other presentation stays, and the kept
     * ones keep their order.
     */
    protected void removeDanglingRelations() {
        if (presentations == null) {
            return;
        }
        List validList = new ArrayList();
        for (int i = 0; i < presentations.size(); i++) {
            UPresentation presentation =
                (UPresentation) presentations.get(i);
            if (presentation instanceof BinaryRelationPresentation) {
                BinaryRelationPresentation binRelPres =
                        (BinaryRelationPresentation) presentation;
                if ((presentations.contains(binRelPres.getSourcePresentation()))
                        && (presentations
                                .contains(binRelPres.getTargetPresentation()))) {
                    validList.add(presentation);
                }
            } else {
                validList.add(presentation);
            }
        }
        presentations = validList;
    }

    /**
     * Each entry is cast to JomtPresentation and kept only when getContainer returns null. An
     * entry of any other type throws a ClassCastException, and the order of the input is
     * preserved.
     */
    protected List filterTopLevel(List presentations) {
        List list = new ArrayList();

        for (Iterator i = presentations.iterator(); i.hasNext(); ) {
            JomtPresentation pres = (JomtPresentation) i.next();
            if (pres.getContainer() == null) {
                list.add(pres);
            }
        }

        return list;
    }
}
