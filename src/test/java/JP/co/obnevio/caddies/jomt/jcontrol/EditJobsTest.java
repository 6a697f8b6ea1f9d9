package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import unnamed.AppContext;
import unnamed.DiagramEditor;
import unnamed.JudeApp;

/** J40-J43: clipboard, undo and redo, zoom and fit, map window. */
public class EditJobsTest {

    DiagramEditor editor;

    @Before
    public void openClassDiagram() throws Exception {
        editor = ClassDiagramJobsTest.openDiagram("Class Diagram");
    }

    @Test
    public void exploreUndo() throws Exception {
        System.out.println("U0 " + JudeApp.project().canUndo() + " " + editor.getDiagram2().getPresentations().size());
        UPresentation cls = ClassDiagramJobsTest.create(editor, "CreateClassMode", 100, 200);
        System.out.println("U1 " + JudeApp.project().canUndo() + " " + editor.getDiagram2().getPresentations().size() + " " + JudeApp.project().getUndoPresentationName());
        JudeApp.post("Undo");
        System.out.println("U2 " + JudeApp.project().canUndo() + " " + JudeApp.project().canRedo() + " " + editor.getDiagram2().getPresentations().size() + " " + cls.getModel() + " " + JudeApp.project().doc.contains((JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation) cls));
        JudeApp.post("Redo");
        System.out.println("U3 " + JudeApp.project().canUndo() + " " + JudeApp.project().canRedo() + " " + editor.getDiagram2().getPresentations().size() + " " + cls.getModel()+ " " + JudeApp.project().doc.contains((JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation) cls));
    }

    @Test
    public void explore() throws Exception {
        UPresentation cls = ClassDiagramJobsTest.create(editor, "CreateClassMode", 100, 200);
        JudeApp.post("SetMode%DefaultSelectionMode");
        ClassDiagramJobsTest.clickOn(editor, cls);
        System.out.println("selected " + Arrays.asList(editor.getPresentations()));
        JudeApp.post("Copy");
        System.out.println("clip " + AppContext.settingsStore.isEmpty());
        JudeApp.post("Paste");
        System.out.println("after paste " + editor.getDiagram2().getPresentations().size() + " " + JudeApp.project().doc);
        System.out.println("canUndo " + JudeApp.project().canUndo());
        JudeApp.post("Undo");
        System.out.println("after undo " + editor.getDiagram2().getPresentations().size() + " " + JudeApp.project().canRedo());
        JudeApp.post("Undo");
        System.out.println("after undo2 " + editor.getDiagram2().getPresentations().size() + " " + JudeApp.project().canRedo());
        JudeApp.post("Redo");
        System.out.println("after redo " + editor.getDiagram2().getPresentations().size() + " " + JudeApp.project().canRedo());
        System.out.println("scale " + editor.getCamera().getScale());
        JudeApp.post("ZoomInView");
        System.out.println("scale " + editor.getCamera().getScale());
        JudeApp.post("FitWindow");
        System.out.println("scale " + editor.getCamera().getScale());
        JudeApp.post("ZoomView");
        System.out.println("scale " + editor.getCamera().getScale());
        JudeApp.post("OpenMapWindow");
        unnamed.DiagramViewPanel map = AppContext.currentProject.getMapWindow().getDiagram();
        System.out.println("map " + map.getDiagram() + " " + map.getOverlay().bounds + " " + editor.getCanvas().getSize());
        JudeApp.post("ZoomInView");
        System.out.println("map " + map.getOverlay().bounds + " " + editor.getCamera().getScale() + " " + editor.getCamera().getOriginX());
        JudeApp.post("FitWindow");
        System.out.println("map " + map.getOverlay().bounds + " " + editor.getCamera().getScale() + " " + editor.getCamera().getOriginX());
        Thread.sleep(1000);
        new ProcessBuilder("import", "-window", "root", "/tmp/classdg/edit.png").start().waitFor();
    }
}
