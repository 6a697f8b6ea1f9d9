package unnamed;

public class ObjectFigureComposite extends PropertyTabPane {

    public ObjectFigureComposite() {
        // A property pane with one panel.
        addPanel(new NestedFigure());
    }

}
