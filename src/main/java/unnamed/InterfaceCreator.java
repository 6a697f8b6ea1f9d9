/*
 * Creates interfaces by making a plain classifier in the given namespace and then giving it the
 * "interface" stereotype; it can optionally name the classifier.
 */
package unnamed;

public class InterfaceCreator extends ClassifierEditor {
    
    
    public InterfaceCreator() {
        
    } // -- InterfaceCreator --//
    
    public InterfaceCreator(EntityStore first) {
        super(first);
    } // -- InterfaceCreator --//
    
    public InterfaceCreator(EntityStore first, Classifier second) {
        super(first, second);
    } // -- InterfaceCreator --//
    
    public Classifier createInterface(Namespace namespace) {
        createClassifier(namespace);
        setStereotype("interface");
        return classifier;
    } // -- createInterface --//
    
    
    public Classifier createNamedInterface(Namespace namespace, String name) {
        // The name is set after the stereotype, on the same classifier that createInterface just
        // made.
        createInterface(namespace);
        setName(name);
        return classifier;
    } // -- createNamedInterface --//
    
} // -- InterfaceCreator --//
