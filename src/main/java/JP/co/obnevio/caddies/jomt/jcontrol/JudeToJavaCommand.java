/*
 * Exports chosen model elements of the current project's document as Java source. It first checks
 * that a document is open, then asks for a target directory and saves that directory back as the
 * user directory. Next it offers a tree of packages and the writer's top-level classes for
 * selection, and hands only the confirmed selection to the writer. Any exception along the way
 * goes to the error handler instead of propagating.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import unnamed.AppContext;
import unnamed.U;
import unnamed.ErrorHandler;
import unnamed.UIUtil;
import unnamed.Command;
import unnamed.JavaSourceWriter;
import unnamed.Logger;
import unnamed.ModelElement;
import unnamed.ModelElement2;
import unnamed.MultiSelectDialog;
import unnamed.MultiSelectTreeModel;
import unnamed.Namespace;
import unnamed.PackageElement;

/**
 * Command that exports the model of the current project as Java source files.
 */
public class JudeToJavaCommand extends Command {
    public void perform() {
        try {
            JavaSourceWriter writer;
            U doc = AppContext.projectManager.getCurrentProject().doc;
            // With no document open there is nothing to export, so the command only logs and stops
            // before showing any dialog.
            if (doc == null) {
                Logger.debug(" Displays Message ");
                return;
            }
            JFrame frame = AppContext.application.getFrameHolder()
                    .getFrame();
            String dir = AppContext.getUserDir();
            JFileChooser chooser = new JFileChooser(dir);
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            chooser.setApproveButtonToolTipText("Select Directry");
            // Cancelling or closing the chooser returns without writing anything and without
            // changing the stored user directory.
            if (chooser.showDialog(frame, "Select Directory") != JFileChooser.APPROVE_OPTION) {
                return; // abort
            }
            AppContext.setUserDir(chooser.getSelectedFile().getPath());
            writer = new JavaSourceWriter(doc);
            List list = writer.getTopLevelClasses();
            // The anonymous tree model below can use locals only if they are final, so the
            // top-level class list and the document are copied into final variables.
            final List excludedItems = list;
            final U document = doc;
            // Let the user choose the elements to export from a package tree
            MultiSelectDialog dialog = new MultiSelectDialog(frame,
                    new MultiSelectTreeModel() {
                        // A private sentinel stands for the tree root, so the root is never equal
                        // to any real model element.
                        public Object rootToken = new Object();

                        public Object getRoot() {
                            return rootToken;
                        }

                        // Only the root and packages report as selectable; classes appear in the
                        // tree but are not selectable themselves.
                        public boolean isSelectable(Object node) {
                            return node == rootToken || node instanceof PackageElement;
                        }

                        // Each call scans every entity of the document and keeps those whose
                        // namespace is exactly this node; for the root the namespace sought is
                        // null, so it yields elements with no owner. An element qualifies only if
                        // it is in the top-level class list or is a package, and the cast needs it
                        // to be a ModelElement2.
                        public List getChildren(Object node) {
                            Namespace namespace;
                            if (node == rootToken) {
                                namespace = null;
                            } else {
                                namespace = (Namespace) node;
                            }
                            List children = new ArrayList();
                            for (Iterator i = document.entityIterator(); i.hasNext();) {
                                Object element = i.next();
                                if (excludedItems.contains(element)
                                        || (element instanceof PackageElement)) {
                                    // only elements directly owned by this node
                                    if (((ModelElement2) element).getNamespace() == namespace) {
                                        children.add(element);
                                    }
                                }
                            }
                            return children;
                        }
                    });
            dialog.setTitle("Multi files Selection");
            dialog.setSize(550, 400);
            UIUtil.centerWindow(dialog);
            dialog.setVisible(true);
            // Dismissing the dialog abandons the export, although the chosen directory has already
            // been saved as the user directory.
            if (!dialog.isConfirmed()) {
                return;
            }
            // The confirmed selection replaces the top-level list, so only the chosen items are
            // generated into the directory.
            list = dialog.getSelectedItems();
            writer.generate(chooser.getSelectedFile().getPath(), list);
            ErrorHandler.report(ErrorHandler.infoLevel, "tellExported");
        } catch (Exception e) {
            ErrorHandler.handle(e);
        }
    }
}
