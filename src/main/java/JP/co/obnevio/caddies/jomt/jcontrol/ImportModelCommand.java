/*
 * Imports the model of another project file into the current project and merges packages whose
 * qualified names match. perform picks the file and loads its root through the project's store.
 * Inside one transaction it then builds a new root holding every project entity and every file
 * entity, folds each matching imported package into its project counterpart, installs the result
 * as the project root, clears undo history and rebuilds the view. The public fields carry state
 * between these steps, so mergeModels and its helpers rely on perform having filled projectDoc,
 * fileModel and projectModel first.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.undo.StateEditable;

import unnamed.Command;
import unnamed.ModelElement2;
import unnamed.AppContext;
import unnamed.PackageElement;
import unnamed.Logger;
import unnamed.ModelElementEditor;
import unnamed.EntityStore;
import unnamed.Namespace;
import unnamed.ImageFileFilter;
import unnamed.ErrorHandler;

/**
 * 別のプロジェクトファイルのモデルを読み込み、
 * 現在のプロジェクトのモデルとマージします。
 * インポート元とインポート先でフルパスが一致するパッケージは
 * 重ねて１つにします。
 */
public class ImportModelCommand extends Command {

    /**
     * These are set by perform. fileModel and projectModel are the two inputs, and mergedModel is
     * the root built by mergeModels.
     */
    public EntityStore projectDoc = null;
    public EntityRoot fileModel = null;
    public EntityRoot projectModel = null;
    public EntityRoot mergedModel = null;

    public ImportModelCommand() {
        super();
    }

    public void perform() {
        try {
            Project pj = AppContext.application.getCurrentProject();
            if (pj == null)
                return;
              projectDoc = pj.doc;  // モデルインポート先となる、プロジェクトのドキュメントです
              String userDir = AppContext.getUserDir();
              JFileChooser fc = new JFileChooser (userDir);
              ImageFileFilter filter =
                  new ImageFileFilter("jude", "Jude Project Files ");
              fc.addChoosableFileFilter(filter);
              fc.setFileFilter(filter);
    
              int returnVal = fc.showOpenDialog(AppContext.application.getMainWindow().getComponent());
              // Any result other than approve, including cancel or a dialog error, ends the
              // command.
              if (returnVal != JFileChooser.APPROVE_OPTION)
              return;
              // ファイルが選択されたことが分かっている場合
    
              File file = fc.getSelectedFile();
              String path = file.getAbsolutePath();
              // The chosen folder is remembered even if the import is refused just below.
              AppContext.setUserDir (file.getParent());

              // A name not ending in "jude" (no dot is required) is accepted only if the same path
              // with ".jude" appended is readable. The load below then uses that appended path.
              if (!path.endsWith("jude")) {
                if (!new File(file.getAbsolutePath() + ".jude").canRead()) {
                  ErrorHandler.showError(
                                 ErrorHandler.messages,
                                 "tellBadContent");
                  return;
                }
                path = path + ".jude";
              }
    
              // Loading happens before startTransaction, so a read failure goes straight to the
              // outer catch.
              fileModel = loadModel(path); // Jude ドキュメントからモデルを読み込みます
              projectModel = getProjectModel();
              try {
                  try {
                        projectDoc.startTransaction();
                        mergeModels();// プロジェクトとファイル、２つのモデルをマージします
                        // This replaces the project's root with the merged one. The window then
                        // shows the project, undo history is cleared and a fresh project view is
                        // created, all before the commit.
                        projectDoc.setRoot(mergedModel);// マージしたモデルをプロジェクトに盛り込みます
                        AppContext.application.getMainWindow().showProject(pj);
                        pj.clearAllUndoableEdit();// Undo データを全部消します
                        CreateProjectViewCommand c5 = new CreateProjectViewCommand();
                        c5.setProject(pj);
                        c5.finish();// プロジェクトのビューを作成します
                        // The listener registered is AppContext.currentProject; it is added after
                        // the view exists and before the commit.
                        projectDoc.addEntityListener(AppContext.currentProject);
                        projectDoc.commitTransaction();
                  } catch (IllegalModelTypeException e1) {
                        ErrorHandler.handleException(e1);
                        projectDoc.rollbackTransaction();
                  }
              } catch (Throwable anyOtherException) {
                  // The transaction is rolled back, then exceptions rethrown here reach the outer
                  // handler; Errors propagate out of perform().
                  projectDoc.rollbackTransaction();
                  throw anyOtherException;
                }
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
    }
    
    /** プロジェクトとファイルのモデルを１つにまとめます */
    private void mergeModels() throws IllegalModelTypeException {
        if(projectModel == null || fileModel == null){
          Logger.reportUnexpected();
        }
        // Project entities are added first, then file entities. mergePackages needs both present,
        // because it checks for and removes entries of mergedModel.
        mergedModel = new EntityRoot();
        // モジュールとインポートしたファイルの集合を新しく作成
        Iterator allProjectEntities = projectModel.entityIterator();
        while(allProjectEntities.hasNext()){
          Object obj = allProjectEntities.next();
          mergedModel.addEntity((StateEditable)obj);
          // プロジェクトのモジュールをセットしていきます
        }
        Iterator allFileEntities = fileModel.entityIterator();
        while(allFileEntities.hasNext()){
          // ファイルのモジュールをセットしていきます
          Object obj = allFileEntities.next();          
          mergedModel.addEntity((StateEditable)obj);
        }

        mergePackages();
        
        // mergedModel の内容がきっちりマージされたか調べましょう
        Iterator ii = mergedModel.entityIterator();
        // Each entity's toString is written to standard output as a check of the merged result.
        while(ii.hasNext())
        System.out.println(ii.next());
    }

    /**マージ処理です */
    
    private void mergePackages() throws IllegalModelTypeException {
        // This works on an indexed copy of the file model's entities, so only imported packages
        // are candidates; other entity types are skipped.
        List rootElements = getFileEntities();
        for(int i=0;i<rootElements.size();++i){
          Object objRootElement = rootElements.get(i);
          if(objRootElement instanceof PackageElement){
            PackageElement packRootElement = (PackageElement)objRootElement; 
            mergePackage(packRootElement);        
          }
        }
    }

    private void mergePackage(PackageElement packRootElement)
        throws IllegalModelTypeException {
        // If no project package has the same qualified name, the imported package stays in
        // mergedModel unchanged.
        Object commonElement = findMatchingElement(packRootElement);
        // フルパスが一致しているネームスペースを検索してます
        if (commonElement != null) {// フルパスが一致してたら...

            PackageElement commonPackage = (PackageElement) commonElement;
            List ownedElements = packRootElement.getAllOwnedElements();// 対象ネームスペースにぶら下がっている要素を得ます
            // Only owned elements that are also present in mergedModel are moved into the matching
            // project package.
            for (int j = 0; j < ownedElements.size(); ++j) {// 対象ネームスペースにぶら下がっている要素を全てループでチェックします
                Object obj = ownedElements.get(j);// 対象ネームスペースにぶら下がっている要素です
                if (mergedModel.contains((StateEditable)obj)) {// マージ可能なモデルにその要素が含まれていれば...
                    
                    relinkElement((ModelElement2)obj, commonPackage);
                    // 同じネームスペースにリンクし直す
                }
            }
            // 表現のネームスペースをスワップします
            setPresentationModel(packRootElement, commonElement);
            // The order is: contents moved, presentations repointed, then the imported package
            // detached and removed, leaving the project package in its place.
            relinkElement((ModelElement2)packRootElement, (Namespace)null);// ネームスペースからルートネームスペースのリンクを切ります
            mergedModel.removeEntity(packRootElement);// ルートネームスペースをマージしたモデルから去って貰います
        }
    }

    /**
     * フルパスが一致するネームスペースを検索します
     * @param packRootElement
     * 
     */
    private Object findMatchingElement(PackageElement packRootElement) {
        // A linear scan of the project model's entities, rebuilt on each call; the first
        // PackageElement with the same qualified name wins.
        List projektEntities = getProjectEntities();
        // プロジェクトのモデルの１階層目の要素を取得する
        for (int i = 0; i < projektEntities.size(); ++i) {
            Object params = projektEntities.get(i);
            if (params instanceof PackageElement) {
                PackageElement targetPackage = (PackageElement) params;
                if (isSameQualifiedName(targetPackage, packRootElement)) {
                    // インポートするファイルの１階層目の要素からフルパスを取得する
                    // それとの一致を比較する
                    return params;// 一致するなら参照を返します
                }
            }
        }
        return null;
    }

    /**
     * インポート元のネームスペースが
     * インポート先のネームスペースの参照と名前（ネスト構造を含む）
     * が一致しているかを調べます
     * 
     * @param imports
     * @param project
     */

    private boolean isSameQualifiedName(
        PackageElement imports,
        PackageElement project) {
        // 名前が一致してなければ false を返します
        if (!imports.getNameString().equals(project.getNameString()))
            return false;

        // Walks both namespace chains upward in step. They match only if the names agree level by
        // level and both chains end together. For example, b in a in null against b in a in null
        // is true; against b in a in x, the imported chain ends first and the check below returns
        // false.
        while (true) {
            if(imports.getNamespace() == null){
              break;  // ルートまで達しました
            }
            if(project.getNamespace() == null){
              // プロトタイプはルートまで行き着いてないのに、パラメータはルートまで達しました
              return false;
            }
            // ここで入れ子構造の一致を判断します
            if (!imports.getNamespace().getNameString().equals(
                project.getNamespace().getNameString())) {
                return false;
            }
            // Each enclosing namespace must be a PackageElement, or this cast throws
            // ClassCastException.
            imports = (PackageElement) imports.getNamespace();
            project = (PackageElement) project.getNamespace();
        }
        if (project.getNamespace() != null) return false; // パラメータはルートまで達してないのに、プロトタイプがルートまで操作したら false を返します。
        return true; // 完全に一致しました
    }

    /**
     * Copies the iterator into a new ArrayList so that callers can index it; getFileEntities does
     * the same for fileModel.
     */
    private List getProjectEntities() {
        Iterator allProjectEntities = projectModel.entityIterator();
        List list = new ArrayList();
        while (allProjectEntities.hasNext()) {
            Object obj = allProjectEntities.next();
            list.add(obj);
        }
        return list;
    }

    private List getFileEntities() {
        Iterator allFileEntities = fileModel.entityIterator();
        List list = new ArrayList();
        while (allFileEntities.hasNext()) {
            Object obj = allFileEntities.next();
            list.add(obj);
        }
        return list;
    }

    private void setPresentationModel(
        PackageElement packRootElement,
        Object commonObject)
        throws IllegalModelTypeException {

        // Only PackagePresentation entries are moved to the project package; other presentation
        // types keep their model.
        List pres = packRootElement.getPresentations();
        for (int i = 0; i < pres.size(); ++i) {
            Object obj = pres.get(i);
            if (obj instanceof PackagePresentation) {
                PackagePresentation pp = (PackagePresentation) obj;
                pp.setModel((ModelElement2) commonObject);
            }
        }
    }

    /**
     * A null namespace detaches the element. A new ModelElementEditor bound to projectDoc is built on
     * each call.
     */
    private void relinkElement(
        ModelElement2 packRootElement,
        Namespace org) {
        ModelElementEditor eb = new ModelElementEditor(projectDoc);
        // The argument order is namespace first, element second.
        eb.setNamespace(org, packRootElement);
    }

    /**
     * プロジェクトのドキュメントからモデルを取得します
     */
    private EntityRoot getProjectModel() {
        return projectDoc.getRoot();
    }

    // ドキュメントからモデルを取得します
    private EntityRoot loadModel(String path)
        throws ClassNotFoundException, IOException {
        // The file is read through the project's own store. ClassNotFoundException and IOException
        // reach perform's outer catch.
        return projectDoc.loadRoot(path);
    }
}
