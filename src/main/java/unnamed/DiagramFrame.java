package unnamed;

import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * Diagram tab of the project browser: a list of the project's diagrams. Its input modes register
 * themselves on the view component, as DiagramViewMode does.
 */
public class DiagramFrame {

    private DefaultListModel diagrams = new DefaultListModel();
    private JList list = new JList(diagrams);
    private DiagramMode2[] modes = null;

    public DiagramFrame() {
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * The view of the diagram list; the frame is its own view.
     */
    public DiagramFrame getDiagramView() {
        return this;
    }

    /**
     * The component shown in the browser's tab: the list itself, which receives the clicks.
     */
    public Component getViewComponent() {
        return list;
    }

    /**
     * Keeps the modes that serve this view; each has registered itself on the view component.
     */
    public void setMouseModes(DiagramMode2[] modes) {
        this.modes = modes;
    }
}
