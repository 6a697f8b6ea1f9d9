package unnamed;

import java.util.List;

/**
 * State machine model that keeps a list of partitions, with add, remove and list access.
 */
public interface ActivityGraph extends StateMachineModel {

    /**
     * パーティションを追加します
     * @param partition パーティション
     */
    public void addPartition(Partition partition);

    /**
     * パーティションを除去します
     * @param partition パーティション
     */
    public void removePartition(Partition partition);

    /**
     * パーティションのリストを返します
     * @return パーティションのリスト
     */
    public List getPartitions();

}
