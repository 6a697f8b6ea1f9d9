/*
 * Opens an editor for every diagram below the package selected in the project tree, or below all
 * root namespaces when the first selected entry is a plain string. The roots are gathered first
 * and then their diagrams. Each diagram gets its own view info with a fresh camera before it is
 * handed through linkTo on one shared OpenDiagramEditorCommand.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackageImp;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.Camera;
import unnamed.Diagram;
import unnamed.DiagramBuilder;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.ModelElement;
import unnamed.PackageElement;
import unnamed.PresentationWrapper;

/**
 * ビジネスロジック調整用のクラスです。
 * 
 */
public class OpenAllDiagramEditorFromPrjCommand extends Command {    
    /**
     * ブランチに含まれる全ての図を開きます。
     */
    public void perform() {
        try {
    
            Object[] selections =
                AppContext.currentProject.getProjectTreeWindow().getActiveView().getSelectedObjects();
            if (selections == null || selections.length == 0) {
                return;
            }
            
            List<PackageElement> roots = new ArrayList<PackageElement>();
            // A string entry stands for the whole project. A wrapped model counts only if it is a
            // package; any other selection opens nothing.
            if (selections[0] instanceof String) {
                DiagramBuilder.collectRootNamespaces(
                    AppContext.application.getProject().doc, roots);
            } else if (selections[0] instanceof PresentationWrapper) {
                ModelElement root =
                    ((PresentationWrapper) selections[0]).getModel();
                if (root instanceof UPackageImp) {
                    roots.add((PackageElement) root);
                } else {
                    return;
                }
            } else {
                return;
            }

            List<Diagram> diagrams = new ArrayList<Diagram>();
            for (PackageElement ns : roots) {
                // collectDiagrams receives the growing list and its result replaces it, so
                // diagrams from every root accumulate.
                diagrams = DiagramBuilder.collectDiagrams(ns, diagrams);
            }

            OpenDiagramEditorCommand command =
                new OpenDiagramEditorCommand();
            for (Diagram dgm : diagrams) {
                Camera camera = new Camera();
                DiagramViewInfo viewInfo = new DiagramViewInfo(dgm, camera);
                command.setViewInfo(viewInfo);
                linkTo(command);
            }
        } catch (Exception e) {
            // A failure is reported, and diagrams not yet linked are not opened.
            ErrorHandler.report(e);
        }
    }

}
