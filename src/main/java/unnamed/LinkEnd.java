/*
 * Declares accessors tying a link end to its instance, association end, owning conforming link and
 * qualifier values.
 */
package unnamed;

import java.util.List;

public interface LinkEnd extends ModelElement2 {
    void setInstance(Instance instance);
    
    Instance getInstance();
    
    void setAssociationEnd(AssociationEnd instance);
    
    ConformingLink getLink();

    void setLink(ConformingLink link);

    List getQualifierValues();
    
    void removeAllQualifierValues();
}
