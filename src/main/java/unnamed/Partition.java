/*
 * Declares a partition: a set of model-element contents with add, remove, clear and membership
 * operations, plus its activity graph.
 */
package unnamed;

import java.util.List;

/**
 * パーティションを表すインターフェイスです。
 * <BR>
 */
public interface Partition extends ModelElement2 {

    List getContents();

    void addContent(ModelElement2 element);
    void removeContent(ModelElement2 element);
    void removeAllContents();

    ActivityGraph getActivityGraph();

    void setActivityGraph(ActivityGraph owner);

	boolean containsContent(ModelElement2 cl);

}
