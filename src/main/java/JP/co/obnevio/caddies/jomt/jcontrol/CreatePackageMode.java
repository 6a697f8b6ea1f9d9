/*
 * Places a package presentation where the left button is released, nesting it in the package
 * currently under the pointer if one is tracked. Pointer moves and drags update currentPackage and
 * a dashed feedback rectangle through updateRectTarget. The release builds a CreatePackageCommand
 * carrying the presentation, diagram, container and shift state, then fires it as an action event.
 * Subclasses can swap the command, presentation, event name and initial configuration through the
 * protected factory methods.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.AbstractTextNode;
import unnamed.BoundsHelper;
import unnamed.Diagram;
import unnamed.RectFigure;
import unnamed.RunnableActionEvent;

public class CreatePackageMode extends DiagramMode {

	/**
	 * Package under the pointer as last returned by updateRectTarget; it becomes the command's
	 * container on release and is cleared after a shift release.
	 */
	protected PackagePresentation currentPackage = null;
	protected RectFigure feedbackRect = new RectFigure(0.0, 0.0, 0.0, 0.0);

	public CreatePackageMode() {
		super();
		feedbackRect.setLineWidth(3);
		feedbackRect.setDashUnit(2);
		feedbackRect.setLayer(0);
	}

	public void mouseClicked(MouseEvent e) {
		e.consume();
	}

	public void mouseReleased(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) return;

		AbstractTextNode editor2 = editor.getEditingElement();
		if (editor2 != null) {
			commitTextEdit(e, editor2);
			editor2.setEditing(false);

			// Move focus back to the diagram pane.
			diagramPane.requestFocus();
		}

		CreatePackageCommand command = this.createCommand();
		PackagePresentation pkg = this.createPresentation();

		double x = selection.screenToModelX(e.getX());
		double y = selection.screenToModelY(e.getY());
		Pnt2d defaultLocation = new Pnt2d(x, y);

		this.configurePresentation(pkg);
		pkg.setLocation(defaultLocation);

		Diagram diag = editor.getDiagram2();
		if (currentPackage == null) {
			pkg.setDepth(BoundsHelper.getMinDepth(diag) - 1);
			command.setContainer((RectPresentation) null);
		} else {
			// A nested package sits one depth below its container; for example, a container at
			// depth 5 gives 4.
			pkg.setDepth(currentPackage.getDepth() - 1);
			command.setContainer((RectPresentation) currentPackage);
		}

		editor.repaintCanvas();

		command.setPresentation(pkg);
		command.setDiagram(diag);
		command.setShiftDown(e.isShiftDown());

		fireActionEvent(
			new RunnableActionEvent(
				e.getSource(),
				e.getID(),
				this.getModeName(),
				command,
				e.getModifiers()));
		e.consume();
		stateContext.clearFigures();

		if (e.isShiftDown()) {
			currentPackage = null;
			feedbackRect.setBounds(0.0, 0.0, 0.0, 0.0);
			stateContext.addFigure(this.feedbackRect);
		}

	}

	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) return;
		e.consume();
	}

	public void mouseEntered(MouseEvent e) {
		stateContext.addFigure(this.feedbackRect);
		e.consume();
	}

	public void mouseExited(MouseEvent e) {
		stateContext.removeFigure(this.feedbackRect);
		e.consume();
	}

	public void mouseDragged(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) return;
		// Drags are handled like moves so the target and feedback follow the pointer while a
		// button is held.
		this.mouseMoved(e);
	}

	public void mouseMoved(MouseEvent e) {

		double x = selection.screenToModelX(e.getX());
		double y = selection.screenToModelY(e.getY());
		Pnt2d p = new Pnt2d(x, y);

		currentPackage = (PackagePresentation) this.updateRectTarget(currentPackage, feedbackRect, p);
		e.consume();
	}

	public void keyTyped(KeyEvent e) {
		e.consume();
	}

	public void keyPressed(KeyEvent e) {
		e.consume();
	}

	public void keyReleased(KeyEvent e) {
		e.consume();
	}

	protected CreatePackageCommand createCommand() {
		return new CreatePackageCommand();
	}

	protected PackagePresentation createPresentation() {
		return new PackagePresentation();
	}

	protected String getModeName() {
		// Used as the command name of the fired event.
		return "CreatePakcage";
	}

	protected void configurePresentation(PackagePresentation p) {
		// New packages resize themselves automatically by default.
		p.setAutoResize(true);
	}
	
    /**
     * Only package presentations qualify; any other type, or null, gives false.
     */
    protected boolean isAcceptablePresentation(JomtPresentation np) {
        if (np instanceof PackagePresentation) {
            return true;
        }
        return false;
    }
}
