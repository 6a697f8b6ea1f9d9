package unnamed;

/**
 * <P>
 * アクティビティ図
 */
public interface ActivityDiagram extends DiagramKind{

	/**
	 * アクティビティグラフの取得.
	 *
	 * @return ActivityGraph アクティビティグラフ
	 */
	public ActivityGraph getActivityGraph();

	/**
	 * アクティビティグラフの設定.
	 *
	 * @param graph アクティビティグラフ
	 */
	public void setActivityGraph(ActivityGraph graph);

}
