/*
 * Prints the active editor's canvas through the standard Java print API. perform adds the canvas
 * to the list of Printables, sets the diagram view's setVisible3 to false, runs runPrintJob and
 * then sets it back to true. runPrintJob shows the page dialog, builds a Book with one page per
 * Printable, all sharing the static page format, and prints after the print dialog is confirmed.
 * Subclasses reuse addPrintable, runPrintJob and setPrintingState to print other sets of pages.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.PrintLogoSupport;

public class PrintCommand extends Command {

    /**
     * Static, so page settings chosen in the page dialog carry over to later print commands and to
     * subclasses.
     */
    protected static PageFormat pageFormat;
    /**
     * Each entry becomes one page of the book, in the order it was added.
     */
    private List printables = new ArrayList();

    public PrintCommand() {
        // The logo text is read from the main frame's strings under the key basic.print_logo.
        PrintLogoSupport.setLogo(
                AppContext.mainFrame.getString("basic.print_logo"));
    }

    public void perform() {
        try {
            DiagramEditor editor = getCurrentDiagramWindow();
            if (editor == null) {
                return;
            }
            addPrintable((Printable)editor.getCanvas());
            PrinterJob printJob = PrinterJob.getPrinterJob();

            setPrintingState(editor, false);
            runPrintJob(printJob);
            setPrintingState(editor, true);

        } catch (Exception e) {
            // Any failure is logged under tellPrinterErr rather than rethrown.
            ErrorHandler.logError(ErrorHandler.ERROR, "tellPrinterErr");
        }
    }

    protected void addPrintable(Printable printable) {
        printables.add(printable);
    }

    private Book buildBook() {
        Book pageable = new Book();
        for (Iterator iter = printables.iterator(); iter.hasNext();) {
            Printable printable = (Printable) iter.next();
            // Book.append adds a single page for each Printable, and every page uses the same
            // shared format.
            pageable.append(printable, pageFormat);
        }
        return pageable;
    }

    protected static PageFormat configurePage(PrinterJob printJob) {
        // Only the first call seeds the format, using the printer's default page turned to
        // landscape.
        if (pageFormat == null) {
            pageFormat = printJob.defaultPage();
            pageFormat.setOrientation(PageFormat.LANDSCAPE);
        }
        // pageDialog returns the format it was given when the user cancels, so cancelling keeps
        // the previous settings.
        pageFormat = printJob.pageDialog(pageFormat);
        return pageFormat;
    }

    protected void runPrintJob(PrinterJob printJob) {
        // The format is chosen before the book is built, because buildBook attaches the current
        // format to every page.
        pageFormat = configurePage(printJob);
        printJob.setPageable(buildBook());
        // A cancelled print dialog returns false and nothing is printed.
        if (printJob.printDialog()) {
            AppContext.currentProject.showWaitCursor();
            try {
                printJob.print();
            } catch (Exception ex) {
                ErrorHandler.logError(ErrorHandler.ERROR, "tellPrinterErr");
            }
            // The cursor is restored after the catch, so a printer error does not leave the wait
            // cursor showing.
            AppContext.currentProject.restoreCursor();
        }
    }

    private DiagramEditor getCurrentDiagramWindow() {
        DiagramEditor editor = AppContext.currentProject.getActiveEditor();
        return editor;
    }

    protected void setPrintingState(DiagramEditor editor, boolean on) {
        editor.getDiagramView().
                setVisible3(on);
    }
}
