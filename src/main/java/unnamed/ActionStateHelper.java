/*
 * Creates ActionState entities and edits the current one, mirrored in `actionState` whenever the
 * base element is an ActionState. Each new state gets a fresh Action as its entry, created through
 * a separate ActionHelper, and is added as a vertex of its parent composite state. setName renames
 * the entry action along with the state, so the two share a name.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionStateImp;

public class ActionStateHelper extends SimpleStateFactory {

    /**
     * アクション状態
     */
    private ActionState actionState;

    /**
     * コンストラクタ
     */
    public ActionStateHelper() {
        super();
    }

    /**
     * コンストラクタ
     * @param store
     */
    public ActionStateHelper(EntityStore store) {
        super(store);
    }

    /**
     * アクション状態を生成し、入場アクションを設定して指定した複合状態に追加します。
     * @param parent_casstate 親の複合状態
     * @return 生成したアクション状態
     */
    public SelectableElement createActionState(CompositeState parent_casstate) {
        UActionStateImp state = new UActionStateImp();
        store.addEntity(state);
        setElement((ModelElement)state);

        ActionHelper entry = new ActionHelper(store);
        // The entry action is created with a null namespace, so it is not placed in any namespace.
        Action entry_implementation = entry.createAction((Namespace)null);
        setEntry(entry_implementation);

        setContainer(parent_casstate);
        // setContainer is called even for a null parent, but the state is added as a vertex only
        // when a parent exists.
        if(parent_casstate != null) {
            new StateBuilder(store, parent_casstate).addVertex(state);
        }

        return state;
    }

    /**
     * ヘルパーが操作するモデル要素を更新します。
     */
    public void setElement(ModelElement me) {
        if(me instanceof ActionState || me == null) {
            actionState = (ActionState)me;
        }
        super.setElement(me);
    }

    /**
     * 名前を設定し、入場アクションの名前も更新します。
     */
    public void setName(String aName) {
        EntityStore.notifyEntityModified(actionState);
        onInit();
        // The entry action is renamed through ActionHelper.setName, which for action types 0, 1
        // and 6 also looks up a matching operation.
        ActionHelper action = new ActionHelper(store, actionState.getEntry());
        action.setName(aName);
        super.setName(aName);
    }

    public void delete() {
        super.delete();
    }
}
