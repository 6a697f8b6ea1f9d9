package unnamed;

import java.util.List;

/**
 * パーティションを表すインターフェイスです。
 * <BR>
 */
public interface Partition extends ModelElement {

    /**
     * Contents are ModelElement entries, added or removed singly, or all at once.
     */
    List getContents();

    void addContent(ModelElement element);
    void removeContent(ModelElement element);
    void removeAllContents();

    ActivityGraph getActivityGraph();

    void setActivityGraph(ActivityGraph owner);

	boolean containsContent(ModelElement cl);

}
