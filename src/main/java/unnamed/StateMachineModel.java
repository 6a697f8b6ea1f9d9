package unnamed;

import java.util.List;

/**
 * ステートマシンモデル。<br>
 * 遷移のリストを保持する。<br>
 */
public interface StateMachineModel extends ModelElement2 {
	/**
	 * ダイアグラムを返します。
	 */
	public Diagram getDiagram();

	/**
	 * ダイアグラムを設定します。
	 */
	public void setDiagram(Diagram d);
	
    /**
     * ステートマシンが適用する対象の要素を取得します。
     * @return ステートマシンが適用する対象の要素
     */
    public abstract ModelElement2 getContext();

    /**
     *  ステートマシンが適用する対象の要素を設定します。
     * 
     */
    public abstract void setContext(ModelElement2 c);

    /**
     * ステートマシンの最上位の状態を返します。
     */
    public abstract ActionState getTop();

    /**
     * ステートマシンの最上位の状態を設定します。
     */
    public abstract void setTop(ActionState st);

    /**
     * このステートマシンの遷移のリストを返します。
     */
    public abstract List getTransitions();

    /**
     * このステートマシンの遷移を加えます。
     */
    public abstract void addTransition(Transition aTransition);

    /**
     * このステートマシンの遷移を削除します。
     */
    public abstract void removeTransition(Transition aTransition);


    /**
     * サブマシン呼び出しの参照のリストを返します。
     */
    public abstract List getSubmahinceInvs();

    /**
     * サブマシン呼び出しの参照を加えます。
     */
    public abstract void addSubmahinceInv(SubmachineOwner submachineOwner);

    /**
     * サブマシン呼び出しの参照を削除します。
     */
    public abstract void removeSubmahinceInv(SubmachineOwner invocOwner);
}
