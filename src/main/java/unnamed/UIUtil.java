/*
 * Static helpers for the modelling UI. They clip a connection polyline to the borders of the two
 * shapes it joins, measure text with a hidden canvas, load icons from the resource path and pick
 * one per diagram type, and choose the nearer of two connection ends. They also center windows,
 * clone observable lists, build a table with overflow tooltips, and pick a classifier by name from
 * the current project, showing a dialog when the name is ambiguous. measureText hands back one
 * shared Dimension that each call overwrites.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.uml.util.ExObservable;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

public class UIUtil {
    /**
     * An off-screen Canvas that supplies font metrics and graphics for text measurement, and
     * serves as the source of the placeholder key event.
     */
    private static final Component dummyComponent = new Canvas();
    private static KeyEvent dummyKeyEvent = new KeyEvent(dummyComponent, 0, 0L, 0, KeyEvent.VK_UNDEFINED, KeyEvent.CHAR_UNDEFINED);
    /**
     * Shared result of measureText. Each call overwrites it, so callers must copy its values
     * before the next call.
     */
    private static Dimension scratchSize = new Dimension();

    // Cuts the polyline where it leaves src and where it enters dst, keeping the points in between.
    public static Pnt2d[] clipPolyline(Rectangle2d src, Rectangle2d dst, Pnt2d[] points) {
        if (src == null || dst == null || points == null) {
            return null;
        }
        Pnt2d head = null;
        int hi = 0;
        // The head is where the first segment running from inside src to outside it crosses the
        // src border; hi is the index of that segment's outer point.
        for (int i = 0; i < points.length - 1; ++i) {
            if (!src.contains(points[i]) || src.contains(points[i + 1])) continue;
            head = UIUtil.intersectRectEdge(src, points[i], points[i + 1]);
            hi = i + 1;
            break;
        }
        if (head == null) {
            return null;
        }
        Pnt2d tail = null;
        int ti = 0;
        // Scanning backwards, the tail is where the last segment entering dst crosses its border,
        // and ti is the index of the point just before it.
        for (int i = points.length - 1; i > 0; --i) {
            if (!dst.contains(points[i]) || dst.contains(points[i - 1])) continue;
            tail = UIUtil.intersectRectEdge(dst, points[i], points[i - 1]);
            ti = i - 1;
            break;
        }
        if (tail == null) {
            return null;
        }
        // This is the count of interior points kept. Example: p0 in src, p1 and p2 outside both,
        // and p3 in dst give hi 1 and ti 2, so length is 2 and the result is head, p1, p2, tail.
        // With p0 in src and p1 in dst, hi is 1, ti is 0 and length is 0, so only head and tail
        // remain.
        int length = ti - hi + 1;
        // A negative count means the indices cross, so no clipped line is returned.
        if (length < 0) {
            return null;
        }
        Pnt2d[] newPoints = new Pnt2d[1 + length + 1];
        newPoints[0] = head;
        newPoints[newPoints.length - 1] = tail;
        int j = 1;
        for (int i = hi; i < ti + 1; ++i) {
            newPoints[j] = points[i];
            ++j;
        }
        return newPoints;
    }

    // Finds where the ray from anchor towards control crosses the rectangle's border, chosen by the corner angles.
    private static Pnt2d intersectRectEdge(Rectangle2d rect, Pnt2d anchor, Pnt2d control) {
        Pnt2d newPt = null;
        double vx = rect.x;
        double vy = rect.y;
        double vw = rect.width;
        double vh = rect.height;
        // When the anchor lies on the line through the rectangle's left side or top side, it is
        // returned unchanged.
        if (vx - anchor.x == 0.0 || vy - anchor.y == 0.0) {
            newPt = anchor;
        } else {
            double vc = 0.0;
            // The angles from the anchor to the four corners split the directions into four
            // sectors, one per side, and the direction towards control picks the side to
            // intersect.
            double tl = Math.atan2(vy - anchor.y, vx - anchor.x);
            double tr = Math.atan2(vy - anchor.y, vx + vw - anchor.x);
            double br = Math.atan2(vy + vh - anchor.y, vx + vw - anchor.x);
            double bl = Math.atan2(vy + vh - anchor.y, vx - anchor.x);
            double dx = control.x - anchor.x;
            double dy = control.y - anchor.y;
            double ang = Math.atan2(dy, dx);
            // Directions before tl, or from bl onward, hit the left side; the others fall to the
            // top, right and bottom in turn. Example: a 10 by 10 rect at 0,0 with anchor 5,5 and
            // control 15,5 gives angle 0. That lies between tr at minus a quarter pi and br at a
            // quarter pi, so the right side is chosen, vc is 0 and the result is 10,5.
            if (-Math.PI <= ang && ang < tl || bl <= ang && ang <= Math.PI) {
                vc = anchor.x - vx;
                vc = dx == 0.0 ? vy : dy * vc / dx;
                newPt = new Pnt2d(vx, anchor.y - vc);
            } else if (tl <= ang && ang < tr) {
                vc = dx * (anchor.y - vy) / dy;
                newPt = new Pnt2d(anchor.x - vc, vy);
            } else if (tr <= ang && ang < br) {
                vc = dy * (vx + vw - anchor.x) / dx;
                newPt = new Pnt2d(vx + vw, anchor.y + vc);
            } else if (br <= ang && ang < bl) {
                vc = dx * (vy + vh - anchor.y) / dy;
                newPt = new Pnt2d(anchor.x + vc, vy + vh);
            } else {
                // A direction outside every sector is reported, and null is returned.
                Logger.reportImpossibleAction();
            }
        }
        return newPt;
    }

    public static FontMetrics getFontMetrics(Font font) {
        return dummyComponent.getFontMetrics(font);
    }

    public static double stringWidth(Font font, String str) {
        FontMetrics fm = UIUtil.getFontMetrics(font);
        return SwingUtilities.computeStringWidth(fm, str);
    }

    public static double stringHeight(Font font, String str) {
        FontMetrics fm = UIUtil.getFontMetrics(font);
        return fm.getStringBounds(str, dummyComponent.getGraphics()).getHeight();
    }

    public static Font defaultFont() {
        return new Font("Dialog", Font.PLAIN, 12);
    }

    public static ImageIcon loadIcon(String imageName) {
        ImageIcon imageIcon = null;
        if (imageName != null) {
            // Images are looked up on the class path under a fixed folder; a null name or a
            // missing resource gives null.
            URL url = UIUtil.class.getResource("/JP/co/obnevio/caddies/jomt/resource/images/" + imageName);
            if (url != null) {
                imageIcon = new ImageIcon(url);
            }
        }
        return imageIcon;
    }

    public static ImageIcon iconForDiagram(Diagram diagram) {
        String imageName = null;
        // Only the eight listed diagram type names have an icon; any other type gives null.
        if (diagram.getDiagramType().equals("Class Diagram")) {
            imageName = "ClassDiagram.gif";
        } else if (diagram.getDiagramType().equals("Component Diagram")) {
            imageName = "ComponentDiagram.gif";
        } else if (diagram.getDiagramType().equals("Deployment Diagram")) {
            imageName = "DeploymentDiagram.gif";
        } else if (diagram.getDiagramType().equals("UseCase Diagram")) {
            imageName = "usecaseDgm.gif";
        } else if (diagram.getDiagramType().equals("Sequence Diagram")) {
            imageName = "SequenceDgm.gif";
        } else if (diagram.getDiagramType().equals("Activity Diagram")) {
            imageName = "ActivityDgm.gif";
        } else if (diagram.getDiagramType().equals("StateChart Diagram")) {
            imageName = "StateChartDgm.gif";
        } else if (diagram.getDiagramType().equals("Collaboration Diagram")) {
            imageName = "CollaborationDgm.gif";
        }
        ImageIcon icon = null;
        if (imageName != null) {
            icon = UIUtil.loadIcon(imageName);
        }
        return icon;
    }

    public static String[] splitLines(String src) {
        ArrayList<String> dst = new ArrayList();
        String delim = "\n";
        int head = 0;
        int tail = 0;
        // Splits only on line feed and keeps empty pieces: a\nb\n gives a, b and a last empty
        // line, and an empty string gives one empty line.
        while (true) {
            tail = src.indexOf(delim, head);
            if (tail == -1) {
                dst.add(src.substring(head));
                break;
            }
            dst.add(src.substring(head, tail));
            head = tail + 1;
        }
        String[] ary = new String[dst.size()];
        return dst.toArray(ary);
    }

    public static Dimension measureText(String str, Font font) {
        String[] lines = UIUtil.splitLines(str);
        double tw = 0.0;
        for (int i = 0; i < lines.length; ++i) {
            tw = Math.max(tw, UIUtil.stringWidth(font, lines[i]));
        }
        // Height is the bounds height of the string T times the line count, and width is the
        // widest line. Both get 5 pixels of padding and are then truncated to int.
        double th = UIUtil.stringHeight(font, "T") * (double)lines.length;
        scratchSize.width = (int)(tw + 5.0);
        scratchSize.height = (int)(th + 5.0);
        return scratchSize;
    }

    public static AssociationEnd pickConnection(ConnectionOwner cowner, Pnt2d ppt, Pnt2d refPt1, Pnt2d refPt2) {
        AssociationEnd link = null;
        // nearestIndex yields only 0 or 1, so the result is always connection 0 or connection 1 of
        // cowner.
        switch (UIUtil.nearestIndex(ppt, refPt1, refPt2)) {
            case 0: {
                link = cowner.getConnection(0);
                break;
            }
            case 1: {
                link = cowner.getConnection(1);
            }
        }
        return link;
    }

    private static int nearestIndex(Pnt2d targetPt, Pnt2d refPt1, Pnt2d refPt2) {
        double dSq0 = targetPt.distanceSq(refPt1);
        double dSq1 = targetPt.distanceSq(refPt2);
        int index = -1;
        // A tie in squared distance goes to index 1.
        index = dSq0 < dSq1 ? 0 : 1;
        return index;
    }

    public static void centerWindow(Window w) {
        Rectangle screenr = w.getGraphicsConfiguration().getBounds();
        // Centers the window by its current size within the bounds of its own screen, so the size
        // should be set before this call.
        w.setLocation(screenr.x + screenr.width / 2 - w.getSize().width / 2, screenr.y + screenr.height / 2 - w.getSize().height / 2);
    }

    public static List cloneObservables(List src) {
        ArrayList<Object> clones = new ArrayList<Object>();
        for (int i = 0; i < src.size(); ++i) {
            Object e = src.get(i);
            // Elements that are not ExObservable are dropped, so the result can be shorter than
            // src, and it holds the clones rather than the original elements.
            if (!(e instanceof ExObservable)) continue;
            clones.add(((ExObservable)e).clone());
        }
        return clones;
    }

    public static Vector cloneObservables(Vector src) {
        Vector<Object> clones = new Vector<Object>();
        for (int i = 0; i < src.size(); ++i) {
            Object e = src.get(i);
            if (!(e instanceof ExObservable)) continue;
            clones.add(((ExObservable)e).clone());
        }
        return clones;
    }

    public static JTable createTable() {
        return new JTable(){

            // Shows the full cell text as a tooltip when it does not fit the column.
            @Override
            public String getToolTipText(MouseEvent event) {
                Point p = event.getPoint();
                int hitColIndex = this.columnAtPoint(p);
                int hitRowIndex = this.rowAtPoint(p);
                if (hitColIndex != -1 && hitRowIndex != -1) {
                    TableCellRenderer renderer = this.getCellRenderer(hitRowIndex, hitColIndex);
                    Component comp = this.prepareRenderer(renderer, hitRowIndex, hitColIndex);
                    int prefWidth = comp.getPreferredSize().width;
                    int maxWidth = this.columnModel.getColumn(hitColIndex).getWidth();
                    Object valueObj = this.getValueAt(hitRowIndex, hitColIndex);
                    // Image cells never get a text tooltip. Other cells show their value's text
                    // once the rendered width reaches the column width; otherwise the table's own
                    // tooltip is used.
                    if (!(valueObj instanceof ImageIcon) && prefWidth >= maxWidth) {
                        return valueObj.toString();
                    }
                }
                return this.getToolTipText();
            }
        };
    }

    public static Classifier selectClassByName(String className) {
        int count;
        if (className == null) {
            Logger.reportImpossibleAction();
        }
        // An empty name finds nothing. Matches in the current project are collected together with
        // their qualified names, which are shown in the dialog.
        if (className.equals("")) {
            return null;
        }
        Classifier target = null;
        U target_doc = AppContext.application.getCurrentProject().doc;
        Iterator tmpIterator = target_doc.findElementsByName(className);
        ArrayList sel = new ArrayList();
        ArrayList selName = new ArrayList();
        while (tmpIterator.hasNext()) {
            ModelElement2 temp = (ModelElement2)tmpIterator.next();
            sel.add(temp);
            selName.add(target_doc.getQualifiedName(temp));
        }
        count = sel.size();
        if (count == 0) {
            return null;
        }
        // A single match is taken directly. With several, the user chooses by qualified name and
        // cancelling gives null. The chosen label's index is also the index into sel, because both
        // lists were filled together.
        if (count == 1) {
            target = (Classifier)sel.get(0);
        } else if (count > 1) {
            Object[] labels = selName.toArray();
            Object obj = null;
            count = labels.length;
            String ID_MESSAGE_0 = "There are  ";
            String ID_MESSAGE_1 = " Classes of selected name in this Project";
            StringBuffer sb = new StringBuffer();
            sb.append(ID_MESSAGE_0);
            sb.append(count);
            sb.append(ID_MESSAGE_1);
            obj = JOptionPane.showInputDialog(null, sb.toString(), "Selection", JOptionPane.PLAIN_MESSAGE, null, labels, labels[0]);
            if (obj == null) {
                return null;
            }
            int i = 0;
            while (i < count) {
                if (((String)obj).equals(labels[i].toString())) {
                    break;
                }
                ++i;
            }
            target = (Classifier)sel.get(i);
        } else {
            Logger.reportImpossibleAction();
        }
        return target;
    }

    public static boolean isNewClassEnabled() {
        boolean enabled = true;
        int option = ErrorHandler.getOption(ErrorHandler.settings, "newClassForType");
        // NO_OPTION disables new classes; YES_OPTION and any other stored value leave them
        // enabled.
        switch (option) {
            case JOptionPane.YES_OPTION: {
                enabled = true;
                break;
            }
            case JOptionPane.NO_OPTION: {
                enabled = false;
            }
        }
        return enabled;
    }
}
