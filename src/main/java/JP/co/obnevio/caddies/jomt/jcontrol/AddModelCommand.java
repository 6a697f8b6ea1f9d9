/*
 * Imports a model file chosen by the user into the open project, merging its entities into the
 * current root. The chooser starts in the stored user directory, and a name without the expected
 * extension is retried with ".jude" appended. Loading and merging happen before the transaction.
 * Inside it the merged root is installed, the undo history is cleared, a CreateProjectViewCommand
 * is chained and the project is registered as an entity listener.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.undo.StateEditable;

import unnamed.AppContext;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.ImageFileFilter;
import unnamed.Command;
import unnamed.PackageElement;

public class AddModelCommand extends Command {
  /**
   * Assigned from the current project on each perform; getCurrentRoot and loadRoot read it, so
   * they work only after perform has set it.
   */
  public EntityStore document = null;

  public void perform() {
    try {
      Project project = AppContext.application.getCurrentProject();
      if (project == null)
        return;
      document = project.doc;

      String currentDir = AppContext.getUserDir();
      JFileChooser chooser = new JFileChooser(currentDir);
      ImageFileFilter filter = new ImageFileFilter("jude", "Jude Project Files ");
      chooser.addChoosableFileFilter(filter);
      chooser.setFileFilter(filter);

      int returnValue = chooser.showOpenDialog(AppContext.currentProject.getMainFrame().getComponent());

      if (returnValue != JFileChooser.OPEN_DIALOG)
        return;
      File selected = chooser.getSelectedFile();
      String filepath = selected.getAbsolutePath();

      // The parent directory is saved before the file is checked, so the next dialog opens there
      // even when loading is refused.
      AppContext.setUserDir(selected.getParent());

      // Example: "/work/model" is retried as "/work/model.jude"; if that file cannot be read a
      // warning is shown and nothing is loaded.
      if (!filepath.endsWith("jude")) {
        File newFile = new File(selected.getAbsolutePath() + ".jude");
        if (!newFile.canRead()) {
          ErrorHandler.showWarning(ErrorHandler.warningKind,
                                   "tellBadContent"); // 不正な種類または内容のファイルです
          return;
        }
        filepath = newFile.getAbsolutePath();
      }

      EntityRoot root = loadRoot(filepath);
      EntityRoot currentRoot = getCurrentRoot();
      EntityRoot merged = mergeEntities(currentRoot, root);
      document.startTransaction();
      document.setRoot(merged);
      AppContext.currentProject.getMainFrame().setProject(project);
      project.clearAllUndoableEdit();
      CreateProjectViewCommand cpvc = new CreateProjectViewCommand();
      cpvc.setProject(project);
      linkTo(cpvc);
      document.addEntityListener(AppContext.currentProject);
      document.commitTransaction();
    }
    catch (Exception e) {
      ErrorHandler.reportException(e);
    }
  }

  private EntityRoot mergeEntities(EntityRoot currentRoot, EntityRoot root) {
    Iterator it1 = currentRoot.entityIterator();
    Iterator it2 = root.entityIterator();

    // Existing entities are copied to a list before any additions, so rename checks compare only
    // against what was present before the import.
    List currentEntities = new ArrayList();
    while (it1.hasNext())
      currentEntities.add(it1.next());

    while (it2.hasNext()) {
      Object o = it2.next();
      if (o instanceof PackageElement) {
        PackageElement pkg = (PackageElement)o;
        // Only top-level packages, those with no namespace, may be renamed. Entities that are not
        // packages are cast to StateEditable, and a failed cast is reported by perform's catch.
        if (pkg.getNamespace() == null)
          renameIfConflict(currentEntities, pkg);
        currentRoot.addEntity(pkg);
      }
      else {
        currentRoot.addEntity((StateEditable)o);
      }
    }
    return currentRoot;
  }

  private void renameIfConflict(List currentEntities, PackageElement pkg) {
    String rootName = pkg.getNameString();
    // Renames as soon as the current list holds any PackageElement, whatever that package's name
    // is.
    for (int i = 0; i < currentEntities.size(); i++) {
      if (currentEntities.get(i) instanceof PackageElement) {
        String newName = findUniqueImportName(rootName, currentEntities);
        pkg.setNameString(newName);
        break;
      }
    }
  }

  private String findUniqueImportName(String base, List currentEntities) {
    // Tries base + "_imported" + i for i from 0 up to the list size minus one. For example, base
    // "core" with an existing "core_imported0" yields "core_imported1". If every candidate is
    // taken it returns null, which is then passed to setNameString.
    for (int i = 0; i < currentEntities.size(); i++) {
      String name = base + "_imported" + i;
      String uname = checkNameAvailable(name, currentEntities);
      if (uname != null)
        return uname;
    }
    return null;
  }

  private String checkNameAvailable(String name, List currentEntities) {
    for (int i = 0; i < currentEntities.size(); i++) {
      Object obj = currentEntities.get(i);
      if (obj instanceof PackageElement) {
        String existingName = ((PackageElement)obj).getNameString();
        if (name.equals(existingName)) {
          return null;
        }
      }
    }
    return name;
  }

  private EntityRoot getCurrentRoot() {
    return document.getRoot();
  }

  private EntityRoot loadRoot(String filename)
    throws ClassNotFoundException, IOException {
    return document.loadRoot(filename);
  }

}
