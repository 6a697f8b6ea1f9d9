/*
 * Turns the active diagram's presentations into text and shows it in the project's text viewer.
 * Use case, activity, sequence, collaboration and statechart diagrams are refused with an info
 * message. For any other diagram, the viewer is opened through the OpenTextView message if needed.
 * The presentations come from the editor, or else from the whole diagram. Shared groups are added
 * and dangling presentations pruned, and the result is formatted into two texts for the viewer.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.Arrays;
import java.util.List;

import unnamed.AppContext;
import unnamed.BoundsHelper;
import unnamed.DiagramEditor;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.TextPairFormatter;
import unnamed.TextViewerDialog;

public class OutputDgmInTextCommand extends Command {
    public void perform() {
        String text[];
        try {
            DiagramEditor editor = AppContext.currentProject
                    .getActiveDiagram();
            if (editor == null) {
                return;
            }
            // The type string is compared exactly, so a diagram type with different spelling or
            // case passes all five checks.
            String dgmType = editor.getDiagram2().getDiagramType();
            if (dgmType.equals("UseCase Diagram")) {
                ErrorHandler.showInfo(
                        ErrorHandler.category, "tellNotForDiagram");
                return;
            }
            if (dgmType.equals("Activity Diagram")) {
                ErrorHandler.showInfo(
                        ErrorHandler.category, "tellNotForDiagram");
                return;
            }

            if (dgmType.equals("Sequence Diagram")) {
                ErrorHandler.showInfo(
                        ErrorHandler.category, "tellNotForDiagram");
                return;
            }

            if (dgmType.equals("Collaboration Diagram")) {
                ErrorHandler.showInfo(
                        ErrorHandler.category, "tellNotForDiagram");
                return;
            }
            if (dgmType.equals("StateChart Diagram")) {
                ErrorHandler.showInfo(
                        ErrorHandler.category, "tellNotForDiagram");
                return;
            }
            TextViewerDialog dlg = AppContext.currentProject.getTextViewer();
            if (dlg == null) {
                // After posting OpenTextView, the viewer is fetched again from the project.
                postMessage("OpenTextView");
                dlg = AppContext.currentProject.getTextViewer();
            }
            // The editor's presentations come first. When it returns null or an empty array, every
            // presentation of the diagram is used instead, and a diagram with none ends the
            // command.
            UPresentation[] pres = editor.getPresentations();
            if (pres == null || pres.length == 0) {
                List elts = editor.getDiagram2().getPresentations();
                pres = (UPresentation[]) elts
                        .toArray(new UPresentation[elts.size()]);
            }
            if (pres == null || pres.length == 0) {
                return;
            }

            // Shared groups are added first and dangling presentations pruned afterward, so the
            // pruning also sees the added groups.
            pres = BoundsHelper.addSharedGroups(pres);
            pres = BoundsHelper.pruneDanglingPresentations(pres);
            text = TextPairFormatter.formatTokens(
                            Arrays.asList(pres).listIterator());

            // Element 0 of the formatted result fills the JIS text and element 1 the ASCII text.
            dlg.setJisText(text[0]);
            dlg.setAsciiText(text[1]);
            dlg.toggleEncoding();

            dlg.getDialogWindow().setVisible(true);
        } catch (Exception ex) {
            ErrorHandler.report(ex);
        }
    }
}
