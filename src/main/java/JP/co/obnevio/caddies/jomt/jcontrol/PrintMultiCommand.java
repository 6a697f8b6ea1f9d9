/*
 * Prints several diagrams as one job. perform lets the user check diagrams in an
 * ItemSelectionDialog, adds one Printable per checked diagram and hands them to the inherited
 * runPrintJob, which shows the page and print dialogs. When called, each Printable finds the
 * editor window already open on its diagram, or creates a hidden InternalFrameView for it, and
 * prints that window's canvas. Unlike the base perform, this one does not add the active editor's
 * canvas.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;

import unnamed.AppContext;
import unnamed.Camera;
import unnamed.Diagram;
import unnamed.DiagramEditor;
import unnamed.UIUtil;
import unnamed.InternalFrameView;
import unnamed.ItemSelectionDialog;

public class PrintMultiCommand extends PrintCommand {

    private List diagrams;

    public void perform() {
        // The wait cursor covers building the dialog and is restored before the dialog is shown.
        AppContext.currentProject.showWaitCursor();
        JFrame mainWindow = AppContext.currentProject.getMainWindow().getFrame();
        ItemSelectionDialog dialog = new ItemSelectionDialog(mainWindow);
        dialog.setTitle("Multi Diagram Chooser");
        dialog.setSize(600, 500);
		UIUtil.centerWindow(dialog);

        AppContext.currentProject.restoreCursor();

        dialog.setVisible(true);
		// A cancelled dialog, or a confirmed one with nothing checked, ends the command without
		// printing.
		if( ! dialog.isConfirmed() ){
			return;
		}
        List items = dialog.getCheckedElements();
        if (items.isEmpty()) {
            return;
        }
        AppContext.currentProject.showWaitCursor();

        diagrams = new ArrayList();
        // Each checked element is cast to Diagram and gets its own Printable; no window is looked
        // up or opened until the print system calls print.
        printDiagrams(items);
        PrinterJob printJob = PrinterJob.getPrinterJob();
        AppContext.currentProject.restoreCursor();
        runPrintJob(printJob);
    }

    private void printDiagrams(List items) {
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            final Diagram item = (Diagram) iter.next();
            addPrintable(new Printable() {

                private Diagram diagram = null;
                private DiagramEditor window = null;
                private boolean windowCreatedHere = false;
                // Counts print calls, since the print system may call print more than once for the
                // same page.
                private int printCount = 0;

                {
                    diagram = item;
                }

                public int print(Graphics g, PageFormat pageFormat,
                                 int pageIndex) throws PrinterException {
                    // A window created here is kept after the first call and disposed after the
                    // second and every later one: call 1 creates it, call 2 disposes it, and call
                    // 3 creates a new one again. A window that was already open is never disposed.
                    ++printCount;
                    if (window == null) {
                        ensureWindow();
                    }
                    // The window's setVisible3 is false only while its canvas prints.
                    setPrintingState(window, false);
                    int result =
						((Printable)window.getCanvas()).print(g, pageFormat, pageIndex);
                    if (windowCreatedHere && printCount > 1) {
                        releaseWindow();
                    }
                    // Skipped after a release, because window is then null.
                    if (window != null) {
                        setPrintingState(window, true);
                    }
                    return result;
                }

                private void ensureWindow() {
                    window = findOrCreateWindow(diagram);
                }

                private DiagramEditor findOrCreateWindow(Diagram d) {
                    // The view info is built even when an open window exists, since the lookup
                    // uses info.getDiagram().
                    DiagramViewInfo info =
                            new DiagramViewInfo(d, new Camera());
                    DiagramEditor w = findWindow(info.getDiagram());
                    if (w != null) {
                        return w;
                    }
                    return createHiddenWindow(info);
                }

                private DiagramEditor createHiddenWindow(DiagramViewInfo info) {
                    JDesktopPane pane =
                            AppContext.currentProject.getMainWindow().getDesktop();
                    DiagramEditor w = new InternalFrameView(info, pane);
                    // The new window's container is hidden; the window serves only to print its
                    // canvas.
                    w.getContainer().setVisible(false);
                    // Marks this window for disposal in print.
                    windowCreatedHere = true;
                    return w;
                }

                private DiagramEditor findWindow(Diagram d) {
                    for (Iterator iter =
                            AppContext.currentProject.getDiagramWindows().iterator();
                         iter.hasNext();) {
                        DiagramEditor w = (DiagramEditor) iter.next();
                        // Windows are matched by identity, not by equals.
                        if (w.getDiagram2() == d) {
                            return w;
                        }
                    }
                    return null;
                }

                private void releaseWindow() {
                    window.dispose2();
                    // Clearing both fields lets the next print call create a fresh window.
                    windowCreatedHere = false;
                    window = null;
                }
            });
        }
    }

}
