package unnamed;

import java.util.List;

/**
 * One end of a Link. It carries an instance, an association end and a list of qualifier
 * values.
 */
public interface LinkEnd extends ModelElement {
    void setInstance(Instance instance);
    
    Instance getInstance();
    
    void setAssociationEnd(AssociationEnd instance);
    
    Link getLink();

    void setLink(Link link);

    List getQualifierValues();
    
    void removeAllQualifierValues();
}
