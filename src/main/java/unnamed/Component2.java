/*
 * Declares a classifier that also keeps three lists of related elements: the nodes it is deployed
 * on, the element residences it holds and the artifacts that implement it, each with add and
 * remove calls.
 */
package unnamed;

public interface Component2 extends Classifier {
    public java.util.List getAllDeploymentLocations();

    public void addDeploymentLocation(Node node);

    public void removeDeploymentLocation(Node node);

    public java.util.List getAllResidentElements();

    public void addResidentElement(ElementResidence residentElement);

    public void removeResidentElement(ElementResidence residentElement);

    public java.util.List getAllImplementations();

    public void addImplementation(Artifact artifact);

    public void removeImplementation(Artifact artifact);
}
