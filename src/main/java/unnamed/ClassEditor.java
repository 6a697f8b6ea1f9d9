/*
 * Creates classes through the inherited classifier logic: createElement returns the inherited
 * classifier field that createClassifier has just set, and createNamedElement then names that new
 * element.
 */
package unnamed;

public class ClassEditor extends ClassifierEditor {

    public ClassEditor() {
        super();
    }
    public ClassEditor(EntityStore store) {
        super(store);
    }
    public ClassEditor(EntityStore store, Classifier clf) {
        super(store,clf);
    }

    public Classifier createElement(Namespace parentNs) {
        createClassifier(parentNs);
        return classifier;
    }

    public Classifier createNamedElement(Namespace parentNs, String s) {
        createElement(parentNs);
        setName(s);
        return classifier;
    }
}
