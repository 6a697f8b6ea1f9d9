package unnamed;

/**
 * タスクをキャンセルする機能を与えるインターフェース.
 */
public interface CancellableTask {

    /**
     * 処理の進捗状況を確認するためのクラス.
     */
    PercentValueStack getProgress();

    /**
     * 処理の実行を開始する.
     */
    public void go();

    /**
     * 処理の中断を要求する.
     *
     * すぐにキャンセルされるとは限らない. isFinishedCancel()によって中断されたか否かを見る.
     * @return 処理の中断を要求できたらtrue, できなければfalse.
     */
    public boolean cancel();

    /**
     * 処理が中断され終わったかを確認する.
     * @return 中断された後にtrue, 動作中あるいは中断前でfalse
     * @see cancel
     */
    public boolean isFinishedCancel();

}
