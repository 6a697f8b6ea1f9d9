package unnamed;

import java.util.List;

/**
 * Artifact model element, which keeps a list of implementation locations.
 */
public interface Artifact extends Classifier {

    /**
     * Returns the implementation locations of this artifact.
     *
     * @return the list of implementation locations
     */
    public List getAllImplementationLocations();

    /**
     * Adds the specified implementation location to this artifact.
     *
     * @param implementationLocation the model element to be added.  
     */
    public void addImplementationLocation(Component2 implementationLocation);

    /**
     * Removes the specified implementation location from this 
     * artifact.
     *
     * @param implementationLocation the model element to be removed.    
     *
     */
    public void removeImplementationLocation(Component2 implementationLocation);

}
