/*
 * Prints a diagram on one page, scaling the figures to fit below a header that shows the diagram
 * name and type on the left and the current date, time and an optional logo on the right.
 * addFigure keeps the StateContext figure, which supplies the view info and the diagram bounds, so
 * that figure must be added before print or setDiagramVisible is called. Printing borrows the
 * camera of the first figure, points it at the page with a print camera, paints, and then puts the
 * screen settings back. The logo setting is static and shared by every instance.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Calendar;

import javax.swing.ImageIcon;


public class DiagramPrintView extends DiagramCanvas
        implements Printable {

    public DiagramPrintView() {
    }

    public void addFigure(FigureGroup figure) {
        super.addFigure(figure);
        // A later StateContext replaces the one kept before, so the last one added is used.
        if(figure instanceof StateContext)
            stateContext = (StateContext)figure;
    }

    public void setDiagramVisible(boolean visible) {
        stateContext.setVisible3(visible);
    }

    public int print(Graphics g, PageFormat pf, int pageIndex)
            throws PrinterException {
        // Page area in page units; its height loses two text lines to the header before the camera
        // is fitted.
        double m_printableWidth = pf.getImageableWidth();
        double m_printableHeight = pf.getImageableHeight();
        Font f = new Font("Serif", Font.PLAIN, 10);
        double lineHeight = UIUtil.stringHeight(f, "A");
        // reserve two text lines for the header
        m_printableHeight -= lineHeight * 2D;
        // The imageable origin is rounded to whole units and then used for the clip, the camera
        // offset and the header text.
        double x = Math.round(pf.getImageableX());
        double y = Math.round(pf.getImageableY());
        double titleLeft = x;
        // drawString positions text by its baseline, so moving one line height down keeps the
        // title inside the reserved band.
        double titleTop = y + lineHeight;
        double space = UIUtil.stringWidth(f, "XXX");
        // The camera shifts the drawing down by the two header lines, so it starts below the
        // title.
        Camera camera = createPrintCamera(m_printableWidth, m_printableHeight, lineHeight * 2D, x, y);
        // paintForPrint reads clip.width and clip.height as screen coordinates of the right and
        // bottom edges, which is why x plus width and y plus height are passed here.
        Rectangle2d clip = new Rectangle2d(x, y, x + m_printableWidth, y + m_printableHeight);
        paintForPrint(g, camera, clip);
        // the header is black whatever colour the figures left set
        g.setColor(java.awt.Color.black);
        g.setFont(f);
        DiagramViewInfo vi = stateContext.getViewInfo();
        String dname = vi.getDiagramName();
        g.drawString(dname, (int)titleLeft, (int)titleTop);
        String dtype = vi.getDiagramType();
        // The type follows the name after a gap three X characters wide.
        g.drawString(dtype, (int)(titleLeft + UIUtil.stringWidth(f, dname) + space), (int)titleTop);
        Calendar calendar = Calendar.getInstance();
        String date = Integer.toString(calendar.get(Calendar.YEAR));
        date = String.valueOf(date) + "/";
        // Calendar.MONTH counts from 0, so 1 is added; no field is zero-padded, so single-digit
        // months and days stay one digit.
        date = String.valueOf(date) + Integer.toString(calendar.get(Calendar.MONTH) + 1);
        date = String.valueOf(date) + "/";
        date = String.valueOf(date) + Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
        String time = Integer.toString(calendar.get(Calendar.HOUR_OF_DAY));
        time = String.valueOf(time) + ":";
        time = String.valueOf(time) + Integer.toString(calendar.get(Calendar.MINUTE));
        time = String.valueOf(time) + ":";
        time = String.valueOf(time) + Integer.toString(calendar.get(Calendar.SECOND));
        ImageIcon logoIcon = UIUtil.loadIcon("jude_min.gif");
        double logoFactor = 0.5D;
        // Date and time are right-aligned. Starting from the right edge, the code subtracts the
        // date and time widths, two gaps and half the logo width, so room is left for the logo
        // even when showLogo is false.
        double dateX = (x + m_printableWidth) - UIUtil.stringWidth(f, date) - space - UIUtil.stringWidth(f, time) - space - (double)logoIcon.getIconWidth() * logoFactor;
        g.drawString(date, (int)dateX, (int)titleTop);
        g.drawString(time, (int)(dateX + (space + UIUtil.stringWidth(f, date))), (int)titleTop);
        // The logo sits at the top right corner of the imageable area, drawn at half its width and
        // height.
        if(showLogo) {
            double logoX = pf.getImageableX() + pf.getImageableWidth() - (double)logoIcon.getIconWidth() * logoFactor;
            double logoY = pf.getImageableY();
            g.drawImage(logoIcon.getImage(), (int)logoX, (int)logoY, (int)((double)logoIcon.getIconWidth() * logoFactor), (int)((double)logoIcon.getIconHeight() * logoFactor), null);
        }
        return Printable.PAGE_EXISTS;
    }

    /**
     * Paints every figure through the given Graphics and camera by setting the scale, offset and
     * origin of the first figure's camera for the duration, so at least one figure must exist. The
     * clip is converted to model coordinates to set the painting bounds, and the viewport is
     * disabled and the graphics locked while painting. Afterwards the previous Graphics, camera
     * values and Graphics2D offset are put back.
     */
    public void paintForPrint(Graphics g, Camera camera, Rectangle2d clip) {
        Camera oldCamera = getFigureArray()[0].getDecorator();
        Graphics oldGraphics = graphics.getGraphics();
        int ox = oldCamera.getOffsetX();
        int oy = oldCamera.getOffsetY();
        double sc = oldCamera.getScale();
        double tx = oldCamera.getOriginX();
        double ty = oldCamera.getOriginY();
        PointOffset prevOffset = new PointOffset();
        prevOffset.save((Graphics2D)g);
        oldCamera.setScale(camera.getScale());
        oldCamera.setOffset(camera.getOffsetX(), camera.getOffsetY());
        oldCamera.setOrigin(camera.getOriginX(), camera.getOriginY());
        graphics.setGraphics(g);
        // Converts the clip corners to model space and takes their differences as the model width
        // and height.
        double a = camera.screenToModelX((int)clip.x);
        double b = camera.screenToModelY((int)clip.y);
        double width = camera.screenToModelX((int)clip.width) - a;
        double height = camera.screenToModelY((int)clip.height) - b;
        graphics.setBounds(a, b, width, height);
        setViewportEnabled(false);
        graphics.setLocked(true);
        paintFigures();
        graphics.setLocked(false);
        setViewportEnabled(true);
        // restore the on-screen state
        graphics.setGraphics(oldGraphics);
        oldCamera.setScale(sc);
        oldCamera.setOffset(ox, oy);
        oldCamera.setOrigin(tx, ty);
        prevOffset.restore((Graphics2D)g);
    }

    /**
     * Builds the camera that fits the whole diagram onto the page. Its origin is the top-left of
     * the bounds of all presentations, its offset is the page corner moved down by h2, and its
     * scale comes from the tighter of the two axes, never above 1. For a 500 by 700 area and a
     * 1000 by 700 diagram the ratios are 0.5 and 1.0, so the scale is 0.5; a 200 by 100 diagram
     * stays at scale 1.
     */
    private Camera createPrintCamera(double w, double h, double h2, double x, double y) {
        double tx = 0.0D;
        double ty = 0.0D;
        double sc = 1.0D;
        int ox = 0;
        int oy = 0;
        Rectangle2D modelRect = PresentationUtils.computeBounds((Rectangle2D)null, stateContext.getViewInfo().getDiagram().getPresentations());
        tx = modelRect.getMinX();
        ty = modelRect.getMinY();
        // fit the diagram to the page without enlarging it
        if(w / modelRect.getWidth() < h / modelRect.getHeight())
            sc = Math.min(1.0D, w / modelRect.getWidth());
        else
            sc = Math.min(1.0D, h / modelRect.getHeight());
        ox = (int)Math.round(x);
        oy = (int)Math.round(y + h2);
        Camera camera = new Camera();
        camera.setOrigin(tx, ty);
        camera.setScale(sc);
        camera.setOffset(ox, oy);
        return camera;
    }

    /**
     * Returns a camera with its origin at (x, y), scale 1 and no offset.
     */
    public static Camera createCamera(double x, double y, double w, double h) {
        Camera camera = new Camera();
        camera.setOrigin(x, y);
        camera.setScale(1.0D);
        camera.setOffset(0, 0);
        return camera;
    }

    /**
     * Applies to every instance, because the field is static.
     */
    public static void setShowLogo(boolean show) {
        showLogo = show;
    }

    private StateContext stateContext;
    private static boolean showLogo = true;
}
