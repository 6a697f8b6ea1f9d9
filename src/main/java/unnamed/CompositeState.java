package unnamed;

import java.util.List;

/**
 * UCompositeState: a state that contains sub vertexes (states and pseudostates).
 */
public interface CompositeState extends ActionState {

    /**
     * Only the direct subvertexes. getAllSubSubvertexes also collects the nested ones.
     */
    public List getSubvertexes();

    /**
     * Adds every vertex nested below this state, at any depth, to the given list and returns it.
     */
    public List getAllSubSubvertexes(List vertexes);

    public void addSubvertex(Vertex vertex);
    public void removeSubvertex(Vertex vertex);
    public void removeallSubvertexes();
}
