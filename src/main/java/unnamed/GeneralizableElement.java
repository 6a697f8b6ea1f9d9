/*
 * Declares an element that keeps two lists of Generalization links, reached through
 * getGeneralizations and getSpecializations, each with add and remove methods, plus an isLoop test
 * against a descendant.
 */
package unnamed;

import java.util.List;

public interface GeneralizableElement
        extends ModelElement2 {

    public List getGeneralizations();

    public void addGeneralization(Generalization g);

    public void removeGeneralization(Generalization g);

    public List getSpecializations();
    public void addSpecialization(Generalization g);
    public void removeSpecialization(Generalization g);

    public boolean isLoop(GeneralizableElement descendant);
}
