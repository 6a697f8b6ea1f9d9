/*
 * Shows a diagram in an editor. It either brings forward an open editor for the diagram, or builds
 * a maximized internal frame editor with key bindings, input modes and a drag-and-drop mode chosen
 * by diagram type, then registers it with the project. The target comes from setViewInfo or
 * setLabel. perform runs between startUpdate and endUpdate, and links a
 * DefaultSelectionModeCommand once a new editor is set up.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;

import unnamed.ActivityDiagram;
import unnamed.AppContext;
import unnamed.Camera;
import unnamed.CollaborationDiagram;
import unnamed.DiagramBuilder;
import unnamed.DiagramEditor;
import unnamed.DiagramKind;
import unnamed.InputMode;
import unnamed.Diagram;
import unnamed.ElementListAdapter;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.InternalFrameView;
import unnamed.KeyBindingMap;
import unnamed.U;
import unnamed.SequenceDiagram;

/**
 * OpenDiagramEditorCommand は、DiagramViewInfo から
 * 図エディタを表示するコマンドです。
 */
public class OpenDiagramEditorCommand extends Command {

    private DiagramViewInfo viewInfo;
   
    /**
     * The label must hold a decimal integer, or Integer.valueOf throws NumberFormatException. It
     * is compared with the hashCode of every diagram in the model, and the last match sets the
     * view info with a new camera. With no match, the view info stays as it was.
     */
    public void setLabel(String label){
        U doc = AppContext.application.getProject().doc;
        int key = Integer.valueOf(label);
        List<Diagram> contents = new ArrayList<Diagram>();
        DiagramBuilder.collectDiagramsFromModel(
            doc, contents);
        for (Diagram diagram : contents) {
            if(diagram.hashCode() == key){
                this.setViewInfo(
                    new DiagramViewInfo(diagram, new Camera()));
            }
        }
    }

    public void setViewInfo(DiagramViewInfo info) {
        this.viewInfo = info;
    }

    public void perform() {
        if (viewInfo == null) {
            return;
        }

        AppContext.currentProject.startUpdate();
        try {
            // When multiple editors are not allowed, an editor already showing the diagram is
            // reused. endUpdate is called here because the early return skips the call at the end.
            if (!AppContext.mainFrame.getBooleanOption(
                "basic.allow_multi_editor")) {

                DiagramEditor editor = findEditorFor(viewInfo.getDiagram());
                if (editor != null) {
                    showEditor(editor);
                    AppContext.currentProject.endUpdate();
                    return;
                }
            }

            DiagramEditor editor;
            InternalFrameView ifv = new InternalFrameView(
                viewInfo, AppContext.currentProject.getDesktop()
                    .getDesktopPane());
            ifv.toggleMaximized();
            editor = ifv;
            ElementListAdapter adapter = editor.getSelectionHandler();

            KeyBindingMap bindings = createKeyBindings(
                editor.getActionMap(), editor.getDiagram2());
            // The key bindings come first, followed by the input modes. Only entries that are
            // DiagramModes are attached to the editor in the loop below.
            List<Object> list = new ArrayList<Object>(15);
            list.add(bindings);
            list.add(new DefaultSelectionMode());
            list.add(new DiagramPopupMode());
            list.add(new MoveMode());
            list.add(new PluralMoveMode());
            list.add(new RelationMode());
            list.add(new SharedStyleRelationMode());
            list.add(new ResizeMode());
            list.add(new RightAngleRelationMode());
            list.add(new MessageModifyMode());

            for (Object obj : list) {
                if (obj instanceof DiagramMode) {
                    ((DiagramMode) obj).attachEditor(editor);
                }
            }
            // アクティビティ図以外には図の種類に応じたDnDモードを付ける
            if (!(editor.getDiagram2() instanceof ActivityDiagram)) {
                if (editor.getDiagram2() instanceof CollaborationDiagram) {
                    new CollaborationDiagramDnDMode().attachEditor(editor);
                } else {
                    if (editor.getDiagram2() instanceof DiagramKind) {
                        new StateChartDiagramDnDMode().attachEditor(editor);
                    } else {
                        if (editor.getDiagram2() instanceof SequenceDiagram) {
                            new SequenceDiagramDnDMode().attachEditor(editor);
                        } else {
                            new DiagramDnDMode().attachEditor(editor);
                        }
                    }
                }
            }
            // The list is copied into an InputMode array, so every entry, the key bindings
            // included, must be an InputMode or toArray throws ArrayStoreException. The
            // drag-and-drop mode attached above is not in this list.
            adapter.setListeners(list.toArray(new InputMode[0]));

            AppContext.currentProject.registerEditor(editor);
            AppContext.currentProject.getDesktop().addDesktopEditor(editor);
            editor.bindProjectRules(AppContext.application.getProject());

            DefaultSelectionModeCommand dsmc = new DefaultSelectionModeCommand();
            linkTo(dsmc);
        } catch (BadTransactionException bte) {
        } catch (Exception e) {
            ErrorHandler.report(e);
        }
        // Reached after success and after either caught exception.
        AppContext.currentProject.endUpdate();
    }

    private void showEditor(DiagramEditor editor) {
        AppContext.currentProject.addEditor(editor);
    }

    /**
     * Returns the first open editor whose diagram is this very object, compared by identity, or
     * null.
     */
    private DiagramEditor findEditorFor(Diagram dgm) {

        Iterator it = AppContext.currentProject.getEditors().iterator();
        while (it.hasNext()) {
            DiagramEditor editor = (DiagramEditor) it.next();
            if (editor.getDiagram2() == dgm) {
                return editor;
            }
        }
        return null;
    }
    
    /**
     * Binds Ctrl+F, Ctrl+M and Enter to the actions named CreateAttribute, CreateMethod and
     * DgmEditorPressedEnter in the editor's action map. A name missing from the map binds null.
     */
    protected KeyBindingMap createKeyBindings(
        Hashtable actionMap, Diagram diagram) {
        KeyBindingMap bindings = new KeyBindingMap();

        bindings.bindKey(KeyEvent.VK_F, KeyEvent.CTRL_MASK, true, 
            (Action) actionMap.get("CreateAttribute"));
        bindings.bindKey(KeyEvent.VK_M, KeyEvent.CTRL_MASK, true, 
            (Action) actionMap.get("CreateMethod"));
        bindings.bindKey(KeyEvent.VK_ENTER, 0, true,
        (Action) actionMap.get("DgmEditorPressedEnter"));
        return bindings;
    }
}
