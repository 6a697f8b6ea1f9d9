/*
 * Given a property table, creates an association between the classifiers stored under the alias
 * and kind keys. It applies the optional name, definition and stereotype, configures both ends
 * from the end settings, and passes the association to each child view. setSourceEnd and
 * setTargetEnd must be called first, since applyProperties dereferences both.
 */
package unnamed;

import java.util.Hashtable;

public class TransitionCreateCommand extends DiagramItem {
    public AssociationEndSettings sourceEnd;
    public AssociationEndSettings targetEnd;


    public TransitionCreateCommand() {
    }


    public void setSourceEnd(AssociationEndSettings source) {
        this.sourceEnd = source;
    }


    public void setTargetEnd(AssociationEndSettings target) {
        this.targetEnd = target;
    }


    public void applyProperties(Hashtable table) {
        // Both classifier keys are required; with either one missing, nothing is created.
        if (!table.containsKey(alias) || !table.containsKey(kind)) {
            return;
        }
        Classifier[] ceps = new Classifier[2];
        ceps[0] = (Classifier) table.get(alias);
        ceps[1] = (Classifier) table.get(kind);
        U doc = AppContext.application.getProject().doc;
        AssociationEditor ni = new AssociationEditor(doc);
        ConnectionOwner ac = ni.createAssociation(ceps);
        if (label != null) {
            ni.setName(label);
        }
        if (path != null) {
            ni.setDefinition(path);
        }
        if (title != null) {
            StereotypeCreator si = new StereotypeCreator(doc);
            si.createStereotype(ac);
            si.setName(title);
        }
        // Connection 0 takes the source settings and connection 1 the target settings, each paired
        // with the opposite end's qualifier.
        AssociationEnd ase1 = (AssociationEnd) ac.getConnections().get(0);
        AssociationEndEditor aei = new AssociationEndEditor(doc, ase1);
        sourceEnd.applyTo(aei, targetEnd.qualifier);
        AssociationEnd ase = (AssociationEnd) ac.getConnections().get(1);
        aei = new AssociationEndEditor(doc, ase);
        targetEnd.applyTo(aei, sourceEnd.qualifier);
        int size = this.children.size();
        for (int j = 0; j < size; j++) {
            Object o = children.get(j);
            AssociationView av = (AssociationView) o;
            // Every child must be an AssociationView; each gets the new association together with
            // the classifier from the alias key.
            av.createAssociation(ac, ceps[0]);
        }
    }
}
