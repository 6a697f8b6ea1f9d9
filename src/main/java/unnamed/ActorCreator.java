package unnamed;

/**
 * Creates an actor as a ClassifierEditor with the stereotype "actor".
 */
public class ActorCreator extends ClassifierEditor {
    public ActorCreator() {
    }

    public ActorCreator(EntityStore gs) {
        super(gs);
    }

    public ActorCreator(EntityStore gs, Classifier m) {
        super(gs, m);
    }

    /**
     * Sets namespace then stereotype, and returns the element held in createdElement.
     */
    public Classifier createActor(Namespace w) {
        createClassifier(w);
        setStereotype("actor");
        return classifier;
    }
}
