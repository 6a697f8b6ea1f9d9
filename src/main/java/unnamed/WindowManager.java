/*
 * A single shared controller that tracks the application's windows and routes activation, closing
 * and model events among them. The main window, project browser, explorer, project, overview, map
 * and log windows are single fields. Diagram editors and property view controllers are lists
 * ordered with the most recently activated last, and open property dialogs are kept in their own
 * list. Windows enter and leave the controller tree through addChild and removeChild, and
 * setSelectedChild leads to onWindowActivated, which reorders the lists and highlights the active
 * diagram. Opening and closing of window kinds is announced as boolean property changes, and the
 * later methods are other names that forward to the same fields plus a nesting counter for update
 * state.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicToolBarUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class WindowManager
        extends CompositeController
        implements EntityStoreListener, Visitor, TreeSelectionListener {
    private MainWindow mainWindow;
    private ProjectBrowser projectBrowser;
    private EditorWindowListener explorerWindow;
    private ProjectWindow projectWindow;
    /**
     * Diagram editors in activation order; getActiveDiagramWindow treats the last entry as the
     * active one.
     */
    private List diagramWindows = new ArrayList();
    /**
     * Property view controllers, with the one most recently brought to front last.
     */
    private List activeWindows = new ArrayList(2);
    /**
     * Open property dialogs; this list becoming non-empty or empty fires IsPropertyWindow.
     */
    private List propertyWindows = new ArrayList();
    private DiagramViewPanel overviewWindow;
    private DiagramWindowAdapter mapWindow;
    private TextViewerDialog logWindow;
    /**
     * Created by the first addChangeListener; until then fireBooleanChange does nothing.
     */
    private PropertyChangeSupport changeSupport;

    // singleton
    private static WindowManager instance;

    /**
     * The cursor the main window had before showWaitCursor, which restoreCursor puts back, so the
     * two calls go in pairs.
     */
    private Cursor savedCursor;

    /**
     * コンストラクタ。
     */
    private WindowManager() {
        for (int i = 0; i < activeWindows.size(); i++) {
            activeWindows.add(null);
        }

        //ToolTipのdelayを10秒にする
        ToolTipManager.sharedInstance().setDismissDelay(10000);
    }

    /**
     * インスタンスを取得
     * @return 唯一のインスタンス
     */
    public static WindowManager getInstance() {
        // Created on the first call; every later call returns the same instance.
        if (instance == null) {
            instance = new WindowManager();
        }
        return instance;
    }

    // TREE

    /**
     * 選択子サブツリーを設定する。
     * @param child 子サブツリー
     */
    public void setSelectedChild(InputDispatcher child) {
        // The parent records the selection before onWindowActivated reorders the window lists for
        // it.
        super.setSelectedChild(child);
        onWindowActivated(child);
    }

    // MAIN WINDOW

    /**
     * メインウィンドウを取得
     * @return メインウィンドウ
     */
    public MainWindow getMainWindow() {
        return mainWindow;
    }

    /**
     * メインウィンドウを設定する。
     * @param mainWindow メインウィンドウ
     */
    public void setMainWindow(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
        // Enters the controller tree. The main window must be set before anything falls back to
        // mainWindow, such as closing the last diagram or property window.
        addChild(this.mainWindow);
    }

    // PROJECT TREE WINDOW

    /**
     * ツリーウィンドウを取得
     * @return ツリーウインドウ
     */
    public ProjectBrowser getProjectTreeWindow() {
        return projectBrowser;
    }

    /**
     * ツリーウィンドウを設定する。
     * @param window ツリービュー
     */
    public void setProjectTreeWindow(ProjectBrowser window) {
        this.projectBrowser = window;
        addChild(this.projectBrowser);
    }

    /**
     * ツリーウィンドウを閉じる。
     */
    public void closeProjectTree() {
        if (projectBrowser == null) {
            return;
        }
        removeChild(projectBrowser);
        // If the browser was selected, the selection falls back to the main window directly,
        // without running onWindowActivated.
        if (selectedChild == projectBrowser) {
            selectedChild = mainWindow;
        }
        projectBrowser = null;
    }

    // EXPLORER WINDOW

    /**
     * エクスプローラウィンドウを取得する。
     * @return エクスプローラウィンドウ
     */
    public EditorWindowListener getExplorerWindow() {
        return explorerWindow;
    }

    /**
     * エクスプローラウィンドウの有無を返す。
     * @return true:エクスプローラが開いてある場合
     */
    public boolean hasStructureWindow() {
        return explorerWindow != null;
    }

    /**
     * エクスプローラウィンドウを閉じる。
     * 具象化されたウィンドウの参照を解除しクローズ処理を行う。
     */
    public void closeStructureWindow() {
        if (explorerWindow == null) {
            return;
        }
        explorerWindow.detach();
        explorerWindow.onShow();
        explorerWindow = null;

        // Closing the explorer also closes the overview window.
        closeOverviewWindow();
    }

    public void closeProjectWindow() {
        if (projectWindow == null) {
            return;
        }

        JSplitPane splitPane = mainWindow.getSplitPane();
        // The project window sits on the left side of the main split pane, which is cleared first.
        splitPane.setLeftComponent(null);

        // Each part goes through onWindowClosed, which acts only on an PropertyViewController, a
        // ProjectBrowser or a DiagramViewPanel and ignores anything else.
        onWindowClosed(projectWindow.getContent().getTree());
        onWindowClosed(projectWindow.getContent());
        onWindowClosed(projectWindow.getPanel());

        // The window is disposed only after its three parts have been taken out of the controller
        // tree.
        projectWindow.dispose2();
        projectWindow = null;

        fireBooleanChange("isProjectWindow", true, false);
    }

    // BOTH DIAGRAMS AND MODALS

    /**
     * @return 最新の開いたダイアグラムウィンドウを返す。
     */
    public DiagramEditor getActiveDiagramWindow() {
        // The size also serves as the index past the end: with three editors the active one is at
        // index 2.
        int activeIndex = diagramWindows.size();
        if (activeIndex == 0) {
            return null;
        }
        return (DiagramEditor) diagramWindows.get(activeIndex - 1);
    }

    /**
     * ダイアグラムウィンドウのリストを返す。
     * @return リスト
     */
    public List getDiagramWindows() {
        return diagramWindows;
    }

    /**
     * 指定したダイアグラムエディタを最新にする。
     * @param editor 最新にするダイアグラムエディタ
     */
    public void activateDiagramWindow(DiagramEditor editor) {
        DiagramEditor currentEditor = getActiveDiagramWindow();
        if (currentEditor != null) {
            JToolBar currentToolBar = currentEditor.getToolBar();
            // A floating tool bar of the previously active editor is docked again before another
            // editor takes its place; tool bars whose UI is not a BasicToolBarUI are left alone.
            if (currentToolBar.getUI() instanceof BasicToolBarUI) {
                BasicToolBarUI bui = (BasicToolBarUI) currentToolBar.getUI();
                if (bui.isFloating()) {
                    bui.setFloating(false, null);
                }
            }
        }

        // Removing then adding moves the editor to the end, making it the active one; an editor
        // not yet in the list is simply appended.
        diagramWindows.remove(editor);
        diagramWindows.add(editor);

        editor.getDiagramView().getDiagram().setHighlighted(true);

        mainWindow.showWindow(editor, false);

        // Only diagram windows are not the current one
        for (int i = 0; i < diagramWindows.size() - 1; i++) {
            DiagramEditor deActive = (DiagramEditor) diagramWindows.get(i);
            deActive.refreshSelection();
            deActive.getDiagramView().getDiagram().setHighlighted(false);
        }
    }

    /**
     * ダイアグラムウィンドウを追加する。
     * @param editor ダイアグラムエディタ
     */
    public void addDiagramWindow(DiagramEditor editor) {
        // oldState records whether any editor was open before, so isDiagramEditor fires only when
        // the first editor is added.
        boolean oldState = diagramWindows.size() != 0;
        diagramWindows.add(editor);
        mainWindow.registerDiagram(editor);
        // This manager becomes a model listener of the editor's canvas; removeDiagramWindow
        // unregisters it.
        editor.getCanvas().addModelListener(this);
        addChild(editor);
        if (oldState == false) {
            fireBooleanChange("isDiagramEditor", false, true);
        }
    }

    /**
     * 指定のダイアグラムウィンドウを削除する。
     * @param editor 閉じるウィンドウ
     */
    public void removeDiagramWindow(DiagramEditor editor) {
        // The editor leaves the main window, the controller tree and the list before the new
        // selection is made, so getActiveDiagramWindow no longer returns it.
        editor.refreshSelection();
        mainWindow.unregisterDiagram(editor);
        removeChild(editor);
        diagramWindows.remove(editor);

        // When the last editor closes, the main window becomes selected, the overview window is
        // released and detached, and isDiagramEditor fires true to false.
        if (diagramWindows.size() == 0) {
            setSelectedChild(mainWindow);
            if (overviewWindow != null) {
                overviewWindow.release();
                overviewWindow.detach2();
            }
            fireBooleanChange("isDiagramEditor", true, false);

        } else {
            setSelectedChild(getActiveDiagramWindow());
        }

        // Runs in both branches; with no editors left it passes null.
        mainWindow.setActiveDiagram(getActiveDiagramWindow());
        editor.getCanvas().removeModelListener(this);
        editor.dispose2();
    }

    /**
     * すべてのダイアグラムウィンドウを閉じる。
     */
    public void closeAllDiagramWindows() {
        // Walks backwards because removeDiagramWindow shrinks the list; walking forwards would
        // skip every second editor.
        for (int i = diagramWindows.size() - 1; i >= 0; i--) {
            removeDiagramWindow((DiagramEditor) diagramWindows.get(i));
        }
    }

    /**
     * 指定のダイアグラムウィンドウを表示する。
     * @param editor ダイアグラムウィンドウ
     */
    public void showDiagram(DiagramEditor editor) {
        getMainWindow().showWindow(editor, true);
    }

    // OVERVIEW WINDOW

    /**
     * オーバービューウィンドウを設定する。
     * @param window オーバービュー
     */
    public void setOverviewWindow(DiagramViewPanel window) {
        overviewWindow = window;
        addChild(overviewWindow);
    }

    /**
     * オーバービューウィンドウを閉じる。
     */
    public void closeOverviewWindow() {
        if (overviewWindow == null) {
            return;
        }

        removeChild(overviewWindow);

        // unregisters its listener from the editor before the window drops it
        overviewWindow.release();
        overviewWindow.dispose2();
        overviewWindow = null;
    }

    // MAP WINDOW

    /**
     * マップウィンドウを設定する。
     * @param adapter マップ
     */
    public void setMapWindow(DiagramWindowAdapter adapter) {
        // A null adapter is ignored, which keeps any current map window and fires nothing.
        if (adapter == null) {
            return;
        }
        mapWindow = adapter;
        // Fires false to true even when a map window was already set.
        fireBooleanChange("isMapWindow", false, true);
    }

    /**
     * マップウィンドウを返す。
     * @return マップウィンドウ
     */
    public DiagramWindowAdapter getMapWindow() {
        return mapWindow;
    }

    /**
     * マップウィンドウを閉じる。
     */
    public void closeMapWindow() {
        if (mapWindow == null) {
            return;
        }

        // The diagram is handed to onWindowClosed before the adapter is disposed and detached.
        onWindowClosed(mapWindow.getDiagram());
        mapWindow.dispose2();
        mapWindow.detach();

        mapWindow = null;
        fireBooleanChange("isMapWindow", true, false);
    }

    // MODAL WINDOWS

    /**
     * 最新の開いたツールウィンドウを返す。
     * @return ウィンドウ
     */
    public PropertyViewController getActiveWindow() {
        // The controller most recently brought to front, or null when none is open.
        if (activeWindows.size() > 0) {
            return (PropertyViewController) activeWindows.get(activeWindows.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * 指定ウィンドウを最新扱いとする。
     * @param model ウィンドウ
     */
    public void bringToFront(PropertyViewController model) {
        activeWindows.remove(model);
        activeWindows.add(model);
    }

    /**
     * ウィンドウを追加する。
     * @param editor ウィンドウ
     */
    public void addWindow(PropertyViewController editor) {
        // While a project browser exists, adding a window registers this manager as its tree
        // selection listener, so valueChanged passes tree selections to showElementInPanel.
        activeWindows.add(editor);

        if (projectBrowser != null) {
            projectBrowser.addTreeSelectionListener(
                    (TreeSelectionListener) this);
        }
        addChild(editor);
    }

    /**
     * 指定のウィンドウを削除する。
     * @param editor ウィンドウ
     */
    public void removeWindow(PropertyViewController editor) {
        removeChild(editor);
        activeWindows.remove(editor);

        // The selection moves only if the closed window was selected: to the main window when no
        // controller is left, and otherwise to the front-most remaining one.
        if (editor.equals(getSelectedChild())) {
            // WinModels不在の場合はMainWindowを有効にする
            if (activeWindows.size() == 0) {
                setSelectedChild(mainWindow);
            } else {
                setSelectedChild(getActiveWindow());
            }
        }
        editor.dispose2();
    }

    // MODIFIED PROPERTY VIEWS

    /**
     * プロパティウィンドウをオープン済リストに追加する。
     * @param window ダイアログベース
     */
    public void addPropertyWindow(CloseableDialog window) {
        propertyWindows.add(window);
        // A size of 1 after adding means this is the first open dialog.
        if (propertyWindows.size() == 1) {
            fireBooleanChange("IsPropertyWindow", false, true);
        }
    }

    /**
     * 開かれたプロパティウインドウをすべて閉じる。
     */
    public void closeAllPropertyWindows() {
        Object[] windows = propertyWindows.toArray();
        // removePropertyWindow内でpropertyWindowsから消されるのでここで複製
        for (int i = 0; i < windows.length; i++) {
            removePropertyWindow((CloseableDialog) windows[i]);
        }
    }

    /**
     * プロパティウィンドウをオープン済リストから削除する。
     * @param window ダイアログベース
     */
    public void removePropertyWindow(CloseableDialog window) {
        propertyWindows.remove(window);
        // The element is read before removeWindow disposes the controller, and is then shown in
        // whichever property view is now in front.
        ModelElement2 el = window.getModel().getEditor().getElement();
        removeWindow(window.getModel());
        showElementInPanel(el);
        window.dispose2();
        if (propertyWindows.size() == 0) {
            fireBooleanChange("IsPropertyWindow", true, false);
        }
    }

    /**
     * 属性ウィンドウがすでに開かれている場合は真を返す。
     * @return true:すでに開かれている場合
     */
    public boolean hasPropertyWindows() {
        return propertyWindows.size() != 0;
    }

    // LOG WINDOW

    /**
     * ログウィンドウを返す。
     * @return ログウィンドウ
     */
    public TextViewerDialog getLogWindow() {
        return logWindow;
    }

    /**
     * ログウィンドウをコンポーネントに追加する。
     * @param log ログウィンドウ
     */
    public void setLogWindow(TextViewerDialog log) {
        logWindow = log;
        addChild(logWindow);
    }

    /**
     * ログウィンドウを閉じ参照を解除する。
     */
    public void closeLogWindow() {
        removeChild(logWindow);
        logWindow = null;
        if (selectedChild == null) {
            // MainWindowを有効にする
            selectedChild = mainWindow;
        }
    }

    // MESSAGE 処理

    /**
     * 閉じらたウィンドウを処理する。
     * @param child 子サブツリー
     */
    public void onWindowClosed(InputDispatcher child) {
        // Children of any other type are ignored.
        if (child instanceof PropertyViewController) {
            removeWindow((PropertyViewController) child);
        } else if (child instanceof ProjectBrowser) {
            closeProjectTree();
        } else if (child instanceof DiagramViewPanel) {
            closeOverviewWindow();
        }
    }

    /**
     * カーソルを「ビジー状態」にする。
     */
    public void showWaitCursor() {
        Component wnd = getMainWindow().getComponent();
        savedCursor = wnd.getCursor();
        wnd.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /**
     * カーソルを元に戻す。
     */
    public void restoreCursor() {
        Component wnd = getMainWindow().getComponent();
        wnd.setCursor(savedCursor);
    }

    /**
     * ルックアンドフィールを変更する。
     * @param look ルックアンドフィールのクラス名
     */
    public void setLookAndFeel(String look)
            throws ClassNotFoundException,
            InstantiationException,
            IllegalAccessException,
            UnsupportedLookAndFeelException {

        // UIManager changes the look and feel for components created afterwards, so the existing
        // windows below are refreshed one by one and the class name is stored under
        // ui.look_and_feel. If UIManager throws because the class cannot be loaded or used,
        // nothing is refreshed or stored.
        UIManager.setLookAndFeel(look);
        PropertiesDialog prop =
                PropertiesDialog.getInstance((Frame) AppContext
                                        .currentProject.getMainWindow()
                                        .getComponent());
        prop.updateUI();

        if (mainWindow != null) {
            mainWindow.updateUI();
        }
        if (explorerWindow != null) {
            explorerWindow.onHide();
        }
        if (overviewWindow != null) {
            overviewWindow.updateUI();
        }
        if (logWindow != null) {
            logWindow.refreshUi();
        }
        List diagrams = getDiagramWindows();
        for (Iterator it = diagrams.iterator(); it.hasNext();) {
            DiagramEditor d = (DiagramEditor) it.next();
            d.updateUI();
        }

        AppContext.mainFrame.setValue("ui.look_and_feel", look);
    }

    // EntityStoreListener - BEGIN

    /**
     * モデル変更を受ける。
     * @param event モデル変更イベント
     */
    public void entityStoreChanged(EntityStoreEvent event) {
        // Each edit unit on a Diagram is handled by its edit type. Type 1 retitles and refreshes
        // every editor that shows that same diagram object, and type 2 closes each editor whose
        // diagram equals it. Other edit types and units that are not diagrams are ignored.
        EntityEditUnit[] diffs = event.getEntityEditUnit();
        for (int i = 0; i < diffs.length; i++) {
            if (diffs[i].getEditable() instanceof Diagram) {
                if (diffs[i].getEditType() == 1) {
                    Diagram diagram = (Diagram) diffs[i].getEditable();
                    for (int j = 0; j < diagramWindows.size(); j++) {
                        DiagramEditor win =
                                (DiagramEditor) diagramWindows.get(j);
                        if (win.getDiagram2() == diagram) {
                            win.updateTitle(diagram.getNameString());
                            mainWindow.updateWindow(win);
                        }
                    }
                } else if (diffs[i].getEditType() == 2) {
                    Diagram diagram = (Diagram) diffs[i].getEditable();
                    // removeの副作用を避けるためtoArray
                    Object[] wins = diagramWindows.toArray();
                    for (int j = 0; j < wins.length; j++) {
                        DiagramEditor win = (DiagramEditor) wins[j];
                        if (win.getDiagram2().equals(diagram)) {
                            removeDiagramWindow(win);
                        }
                    }
                }
            }
        }
        // After the edits, the project browser's search panel, if there is a browser with one, is
        // told to remove stale results.
        SearchPanel panel = projectBrowser == null ? null : projectBrowser.getSearchPanel();
        if (panel != null) {
            panel.removeStaleResults();
        }
    }

    // EntityStoreListener - END

    // Visitor - BEGIN

    /**
     * 選択状態の変更をダイアグラムから受け取る。
     * @param event 選択変更イベント
     */
    public void accept(ItemsChangedEvent event) {
        // A selection of more than one item leaves the panels as they are.
        DiagramEditor active = getActiveDiagramWindow();
        Object[] items = active.getItems();
        if (items.length > 1) {
            return;
        }

        // 選択がないときはダイアグラムそのものの表示
        ModelElement el = null;
        if (items.length == 1) {
            el = ((PresentationWrapper) items[0]).getModel();
        }
        if (items.length == 0) {
            el = active.getDiagram2();
        }
        if (el == null) {
            return;
        }
        // Shown first in the front-most property view, then in the browser's presenter.
        showElementInPanel((ModelElement2) el);
        showSelectedElement((ModelElement2) el);
    }

    /**
     * 項目をツリーウィンドウの選択表示に反映する。
     */
    public void showSelectedElement(ModelElement2 el) {
        if (el == null || projectBrowser == null) {
            return;
        }
        ToggleablePresenter presenter = getProjectTreeWindow().getPresenter();
        // The presenter is reset on every call and gets an entry only for a Classifier that is not
        // an Association.
        presenter.resetModel();
        if (el instanceof Classifier && !(el instanceof Association)) {
            presenter.addEntry((Classifier) el);
        }
    }

    // Visitor - END
    //
    // TreeSelectionListener - BEGIN

    /**
     * ツリーウィンドウで選択された場合の処理を行う。
     * @param event イベント
     */
    public void valueChanged(TreeSelectionEvent event) {
        // Only a tree node holding a PresentationWrapper whose model is a ModelElement2 reaches
        // the property view; a DiagramViewInfo model does nothing here.
        TreePath selectionPath = event.getNewLeadSelectionPath();
        if (selectionPath == null) {
            return;
        }
        Object obj = selectionPath.getLastPathComponent();
        if (obj instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) obj;
            Object value = node.getUserObject();
            if (value instanceof PresentationWrapper) {
                PresentationWrapper diw = (PresentationWrapper) value;
                ModelElement el = diw.getModel();

                if (el instanceof ModelElement2) {
                    showElementInPanel((ModelElement2) el);

                } else if (el instanceof DiagramViewInfo) {
                }
            }
        }
    }

    // TreeSelectionListener - END

    /**
     * 項目を指定パネルに通知する。
     * @param element 項目
     */
    public void showElementInPanel(ModelElement2 element) {
        // Notifies only the front-most property view, and only while AppContext.initialized is
        // false.
        if (!AppContext.initialized) {
            PropertyViewController edt = getActiveWindow();
            if (edt != null) {
                edt.notifyChange(element);
            }
        }
    }

    /**
     * ウィンドウがアクティブになった場合の処理を行う。
     * @param child ウィンドウ
     */
    protected void onWindowActivated(InputDispatcher child) {
        // All diagram editors' popup menus are hidden and the browser UI is refreshed before the
        // new window is activated.
        deactivateWindows();

        if (child instanceof DiagramEditor) {
            DiagramEditor window = (DiagramEditor) child;

            // Editors are reordered and highlighted first, then the main window is told, then the
            // overview is pointed at the editor.
            activateDiagramWindow(window);
            mainWindow.setActiveDiagram(window);

            if (overviewWindow != null) {
                overviewWindow.setDiagram(window);
            }
        } else if (child instanceof PropertyViewController) {
            bringToFront((PropertyViewController) child);
        }
    }

    /**
     * ウィンドウの一時アクティブ状態を解除する。
     */
    private void deactivateWindows() {
        for (Iterator it = getDiagramWindows().iterator(); it.hasNext();) {
            DiagramEditor editor = (DiagramEditor) it.next();
            editor.hidePopupMenus();
        }
        if (projectBrowser != null) {
            projectBrowser.refreshUI();
        }
    }

    /**
     * ブールプロパティの変更を通知する。
     * @param property プロパティ名
     * @param oldValue 旧値
     * @param newValue 新値
     */
    public void fireBooleanChange(
            String property,
            boolean oldValue,
            boolean newValue) {
        // Nothing fires before any listener is added or when old and new values are equal.
        if (changeSupport == null || oldValue == newValue) { // 変化しないものは処理しない
            return;
        }
        changeSupport.firePropertyChange(
                property,
                Boolean.valueOf(oldValue),
                Boolean.valueOf(newValue));
    }

    /**
     * 変更リスナを追加する。
     * @param listener リスナ
     */
    public synchronized void addChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * 変更リスナを削除する。
     * @param listener リスナ
     */
    public synchronized void removeChangeListener(
            PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    /**
     * プロジェクトウィンドウ取得
     * @return プロジェクトウィンドウ
     */
    public ProjectWindow getProjectWindow() {
        return projectWindow;
    }

    /**
     * プロジェクトウィンドウ設定
     * @param projectWindow プロジェクトウィンドウ
     */
    public void setProjectWindow(ProjectWindow projectWindow) {
        this.projectWindow = projectWindow;

        // Fires false to true on every call, including a call with null.
        fireBooleanChange("isProjectWindow", false, true);
    }

    // Other names the callers use for the windows above.

    private PropertyViewController editorModel;
    /**
     * Kept apart from logWindow; only setTextViewer and onDialogClosed change it.
     */
    private TextViewerDialog textViewer;
    private JTabbedPane projectLayout;
    /** Nesting depth of startUpdate/endUpdate. */
    private int updateDepth = 0;

    /**
     * getFrame, getMainFrame and getDesktop all return the same main window.
     */
    public MainWindow getFrame() {
        return mainWindow;
    }

    public MainWindow getMainFrame() {
        return mainWindow;
    }

    public MainWindow getDesktop() {
        return mainWindow;
    }

    public WindowManager getWindowManager() {
        return this;
    }

    public WindowManager getViewManager() {
        return this;
    }

    public ProjectView getProjectView() {
        return mainWindow.getProjectView();
    }

    // the active diagram editor, null when none is open

    public DiagramEditor getDiagramEditor() {
        return getActiveDiagramWindow();
    }

    public DiagramEditor getDiagramView() {
        return getActiveDiagramWindow();
    }

    public DiagramEditor getActiveEditor() {
        return getActiveDiagramWindow();
    }

    public DiagramEditor getActiveDiagram() {
        return getActiveDiagramWindow();
    }

    public DiagramEditor getCurrentEditor() {
        return getActiveDiagramWindow();
    }

    public DiagramEditor getCurrentWindow() {
        return getActiveDiagramWindow();
    }

    /** The main window: the save commands set its cursor and repaint its canvases. */
    public MainWindow getMainView() {
        return getMainWindow();
    }

    public DiagramEditor getActiveView() {
        return getActiveDiagramWindow();
    }

    public List getEditors() {
        return getDiagramWindows();
    }

    /** Registers a newly opened diagram editor. */
    public void registerEditor(DiagramEditor editor) {
        addDiagramWindow(editor);
    }

    /** Makes the diagram editor the active one and brings it to the front. */
    public void addEditor(DiagramEditor editor) {
        setSelectedChild(editor);
    }

    /**
     * The overload is picked by static type: a PropertyViewController joins activeWindows, and a
     * DiagramViewPanel becomes the overview window.
     */
    public void addEditor(PropertyViewController editor) {
        addWindow(editor);
    }

    public void addEditor(DiagramViewPanel overview) {
        setOverviewWindow(overview);
    }

    public void removeEditor(DiagramEditor editor) {
        removeDiagramWindow(editor);
    }

    /**
     * A CloseableDialog is recorded as an open property dialog, not as a controller, unlike the
     * addWindow overload that takes a PropertyViewController.
     */
    public void addWindow(CloseableDialog window) {
        addPropertyWindow(window);
    }

    // PROJECT WINDOW PARTS

    public ProjectBrowser getProjectBrowser() {
        return getProjectTreeWindow();
    }

    public ProjectBrowser getModelBrowser() {
        return getProjectTreeWindow();
    }

    public ProjectBrowser getTreeWindow() {
        return getProjectTreeWindow();
    }

    public void setProjectBrowser(ProjectBrowser browser) {
        setProjectTreeWindow(browser);
    }

    /** The tree of the project browser, or null without one. */
    public TreeView getEditor() {
        if (projectBrowser == null) {
            return null;
        }
        return projectBrowser.getTreeView();
    }

    public PropertyViewController getEditorModel() {
        return editorModel;
    }

    /**
     * The controller is both remembered here and added to activeWindows and the controller tree;
     * getPropertyView and getSelectionHandler return it.
     */
    public void setEditorModel(PropertyViewController editorModel) {
        this.editorModel = editorModel;
        addWindow(editorModel);
    }

    public EditorWindowListener getEditorWindowListener() {
        return explorerWindow;
    }

    /** The tab pane of the project browser. */
    public void setLayout(JTabbedPane layout) {
        this.projectLayout = layout;
    }

    public TextViewerDialog getTextViewer() {
        return textViewer;
    }

    public void setTextViewer(TextViewerDialog viewer) {
        this.textViewer = viewer;
    }

    // UPDATES

    public void startUpdate() {
        // Each startUpdate is matched by an endUpdate; endUpdate never takes the depth below 0, so
        // an extra call leaves it at 0.
        updateDepth++;
    }

    public void endUpdate() {
        if (updateDepth > 0) {
            updateDepth--;
        }
    }

    public boolean isUpdating() {
        return updateDepth > 0;
    }

    /**
     * Same test as isUpdating.
     */
    public boolean isBusy() {
        return updateDepth > 0;
    }

    /** Quits the application through the Quit command, which may ask to save first. */
    public void exit() {
        // A new ActionCommand runs with this manager as the event source.
        new ActionCommand("Quit").actionPerformed(
                new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, "Quit"));
    }

    /** Shows the element in the property view and selects it in the project tree. */
    public void selectElement(ModelElement2 element) {
        showElementInPanel(element);
        if (projectBrowser != null) {
            projectBrowser.selectElement(element);
        }
    }

    /** Clearing the busy state ends any update still open. */
    public void setBusy(boolean busy) {
        // setBusy(true) nests like startUpdate, while setBusy(false) clears every level at once:
        // after two startUpdate calls and setBusy(false), isBusy returns false.
        if (busy) {
            startUpdate();
        } else {
            updateDepth = 0;
        }
    }

    /** The frame dialogs are shown over. */
    public java.awt.Frame getActiveFrame() {
        return mainWindow.getFrame();
    }

    public DiagramEditor getActiveDiagramEditor() {
        return getActiveDiagramWindow();
    }

    /** A property dialog asks to be closed. */
    public void close(CloseableDialog window) {
        removePropertyWindow(window);
    }

    /** The map window was closed by the user. */
    public void diagramWindowClosed() {
        closeMapWindow();
    }

    /** The text viewer was closed: the next OpenTextView opens a new one. */
    public void onDialogClosed() {
        textViewer = null;
    }

    /** The property view of the project window. */
    public PropertyViewController getPropertyView() {
        return editorModel;
    }

    /** The project browser, whose selection the commands from the project read. */
    public ProjectBrowser getActiveSelection() {
        return getProjectTreeWindow();
    }

    /** The project browser, whose selection the commands from the project read. */
    public ProjectBrowser getSelectionModel() {
        return getProjectTreeWindow();
    }

    /** The property view, whose shown element the commands from the property view read. */
    public PropertyViewController getSelectionHandler() {
        return editorModel;
    }
}
