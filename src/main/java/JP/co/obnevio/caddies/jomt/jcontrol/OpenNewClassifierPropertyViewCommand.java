/*
 * Creates a new class from the active property panel and then opens a property view for it. Every
 * lookup goes through currentSelection, which reads the active window's panel.
 * findSelectedClassifier accepts only a ClassifierRolePropertyPanel or an ObjectPropertyPanel.
 * findSelectedNamespace derives the owning namespace from that panel's element, and createElement
 * builds a class in the store and namespace it is given. onCreated reads the panel again, makes
 * the new class its base class and links an OpenClassifierPropertyViewCommand for it, so the same
 * panel must still be active when creation finishes.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.ObjectPropertyPanel;
import unnamed.ClassifierRolePropertyPanel;
import unnamed.Classifier;
import unnamed.ClassifierModel;
import unnamed.Association;
import unnamed.ClassifierRoleEditor;
import unnamed.ElementFactory;
import unnamed.EntityStore;
import unnamed.PackageElement;
import unnamed.ModelElementPanel;
import unnamed.ObjectEditor;

/**
 * Creates a class from the active property panel, then opens the property view for it. Only a
 * ClassifierRolePropertyPanel or ObjectPropertyPanel selection is handled.
 */
public class OpenNewClassifierPropertyViewCommand extends CreateClassifierFromPrjCommand {

    /**
     * The namespace comes from the panel's element. A role panel's element is cast to Association
     * and gives the namespace of its base through a ClassifierRoleEditor. An object panel's
     * element is cast to ClassifierModel and gives its owner namespace through an ObjectEditor.
     * The result is null when no accepted panel is active or the panel holds no element.
     */
    protected PackageElement findSelectedNamespace() {
        ModelElementPanel dlg = findSelectedClassifier();
        if (dlg == null) {
            return null;
        }
        PackageElement ns = null;
        if (dlg instanceof ClassifierRolePropertyPanel) {
            Association role = (Association) dlg.getElement();
            if (role != null) {
                // The editor gets a null first argument and is used here only to ask for the
                // base's namespace.
                ClassifierRoleEditor cmd = new ClassifierRoleEditor(
                        null, role);

                ns = cmd.getNamespaceOfBase();
            }
        } else if (dlg instanceof ObjectPropertyPanel) {
            ClassifierModel classifier = (ClassifierModel) dlg
                    .getElement();
            if (classifier != null) {
                ObjectEditor cmd =
                    new ObjectEditor(null, classifier);

                ns = cmd.getOwnerNamespace();
            }
        }
        return ns;
    }

    /**
     * Returns the active panel only when it is a ClassifierRolePropertyPanel or ObjectPropertyPanel, so callers can
     * rely on one of those two types.
     */
    protected ModelElementPanel findSelectedClassifier() {
        ModelElementPanel dlg = currentSelection();
        if (
                (dlg instanceof ClassifierRolePropertyPanel) ||
                (dlg instanceof ObjectPropertyPanel)) {
            return dlg;
        }
        return null;
    }

    /**
     * Each call reads whatever panel is active at that moment, so the namespace lookup and
     * onCreated may see different panels if the user switches windows in between.
     */
    protected ModelElementPanel currentSelection() {
        return AppContext.currentProject.getViewManager()
        .getActiveWindow().getContent().getPanel();
    }

    protected Classifier createElement(
            EntityStore doc, PackageElement ns) {
        return ElementFactory.createClass(doc, ns);
    }

    /**
     * Stops without linking when nothing was created, or when the active panel is no longer one of
     * the two accepted types.
     */
    protected void onCreated() {
        if (element == null) {
            return;
        }
        ModelElementPanel dlg = findSelectedClassifier();
        if (dlg == null) {
            return;
        }
        if (dlg instanceof ClassifierRolePropertyPanel) {
            ClassifierRolePropertyPanel baseClassDlg = (ClassifierRolePropertyPanel) dlg;
            // The base-class list is refreshed before the new class is set, so the list holds the
            // freshly created class when it is selected.
            baseClassDlg.refreshBaseClasses();
            baseClassDlg.setBaseClass(element);
        } else if (dlg instanceof ObjectPropertyPanel) {
            ObjectPropertyPanel attrDlg = (ObjectPropertyPanel) dlg;
            attrDlg.refreshBaseClasses();
            attrDlg.setBaseClass(element);
        }
        // The new class is handed to the view command through setElement before the command is
        // linked.
        OpenClassifierPropertyViewCommand cmd =
                new OpenClassifierPropertyViewCommand();
        cmd.setElement(element);
        linkTo(cmd);
    }
}
