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
    private InputMode[] modes = null;

    public DiagramFrame() {
        // Single selection, so getSelection holds at most one diagram.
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
    public void setMouseModes(InputMode[] modes) {
        this.modes = modes;
    }

    /**
     * Shows the given diagrams in the list, in their order.
     */
    public void setDiagrams(java.util.List diagramList) {
        // The previous content is replaced, not merged.
        diagrams.clear();
        for (int i = 0; i < diagramList.size(); i++) {
            diagrams.addElement(diagramList.get(i));
        }
    }

    /**
     * The selected diagram, or null when none is selected.
     */
    public Object getSelectedObject() {
        return list.getSelectedValue();
    }

    /**
     * The selected diagrams, in list order; empty when none is selected.
     */
    public java.util.List getSelection() {
        // The returned list has a fixed size, so adding to it throws.
        return java.util.Arrays.asList(list.getSelectedValues());
    }
}
