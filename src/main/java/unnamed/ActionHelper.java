/*
 * Creates Action entities and edits the current one, which the `action` field mirrors whenever the
 * base editor's element is an Action. createAction registers a new entity in the store, places it
 * in a namespace and makes it the current element. Each typed create method goes through
 * createTypedAction, which then stores a numeric type code. setOperation keeps the operation's
 * back-reference list (addOperationInv/removeOperationInv) in step with action.getOperation, and
 * setName, delete and clear rely on it or re-register the same links. Methods other than the
 * constructors and create methods dereference `action`, so an Action must be set first.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UActionImp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helper for Action that creates typed actions and keeps operation back references in step with
 * the action.
 */
public class ActionHelper extends ModelElementEditor {

    /**
     * アクションの実体要素を指定します。
     */
    private Action action;

    /**
     * コンストラクタ
     */
    public ActionHelper() {
        super();
    }

    /**
     * コンストラクタ
     */
    public ActionHelper(EntityStore aStore) {
        super(aStore);
    }

    /**
     * 指定したアクションを操作するヘルパーを構築します。
     */
    public ActionHelper(EntityStore aStore, Action aAction) {
        super(aStore);
        setElement((ModelElement)aAction);
    }

    /**
     * アクションの実体を生成し、ヘルパーが操作するモデル要素に指定します。
     */
    public Action createAction(Namespace parent) {
        // The new entity is registered in the store before its namespace is set and before it
        // becomes the current element, so later calls on this helper act on it.
        UActionImp action = new UActionImp();
        store.addEntity(action);
        setNamespace(parent, action);
        setElement((ModelElement)action);

        return action;
    }

    /**
     * ヘルパーが操作するモデル要素を更新します。
     */
    public void setElement(ModelElement me) {
        // Only an Action or null updates the typed field; any other element still goes to the base
        // editor but leaves `action` pointing at the previous Action.
        if(me instanceof Action || me == null) {
            action = (Action)me;
        }
        super.setElement(me);
    }

    /**
     * アクションを参照するリンクを解除します。
     */
    protected void onInit() {
        /* remove action link*/
        markChanged(action.getEntryInv());
        // Together with the entry line above, these pass every link that refers to this action
        // (entry, exit, do-activity, effect and message) to markChanged; `action` must already be
        // set.
        markChanged(action.getExitInv());
        markChanged(action.getDoActivityInv());
        markChanged(action.getEffectInv());
        markChanged(action.getMessage());
    }

    /**
     * 種別0のアクションを生成し、インスタンス化する分類子を指定します。
     */
    public Action createInstantiationAction(Namespace parent, Classifier component) {
        Action instance_creation = createTypedAction(parent, 0);
        instance_creation.setInstantiation(component);

        return instance_creation;
    }

    /**
     * 種別1のアクションを生成し、呼び出す操作を指定します。
     */
    public Action createCallAction(Namespace parent, Operation operation_to_call) {
        Action call_operation = createTypedAction(parent, 1);
        // setOperation acts on the current action, which createTypedAction has just made the new
        // action, so call_operation receives the operation and the operation's back-references
        // gain it.
        setOperation(operation_to_call);

        return call_operation;
    }

    /**
     * 種別2の非同期アクションを生成します。
     */
    public Action createSendAction(Namespace parent) {
        Action send_signal = createTypedAction(parent, 2);
        // Type 2 is the only type these create methods mark as asynchronous.
        send_signal.setAsynchronous(true);

        return send_signal;
    }

    /**
     * 種別4のアクションを生成します。
     */
    public Action createEntityAction(Namespace parent) {
        Action create_entity = createTypedAction(parent, 4);
        return create_entity;
    }

    /**
     * 種別6のアクションを生成します。
     */
    public Action createDestroyAction(Namespace parent) {
        Action destroy_entity = createTypedAction(parent, 6);
        return destroy_entity;
    }

    private Action createTypedAction(Namespace parent, int action_type) {
        // createAction makes the new action the current element, which lets callers such as
        // createCallAction use setOperation on it right afterwards.
        Action new_action = createAction(parent);
        // The store is notified about the new action before its type code is changed.
        EntityStore.notifyEntityModified(new_action);
        new_action.setActionType(action_type);
        return new_action;
    }

    /**
     * 名前を設定します。種別が0・1・6のときは同名の操作を探して設定します。
     */
    public void setName(String name_string) {
        // Types 0, 1 and 6 relink the operation by name; other types keep their operation.
        // Example: a type-1 action renamed "run" gets the first operation named "run" on the
        // receiver's classifier or its supertypes, or null when none matches, which detaches the
        // previous operation.
        switch(action.getActionType()) {
        case 0:
        case 1:
        case 6:
            setOperation(findOperation(name_string));
            break;
        }
        super.setName(name_string);
    }

    /**
     * メッセージ受信側の分類子とその上位型から、指定名の操作を探します。
     */
    private Operation findOperation(String name_string) {
        // Any missing link in the message, receiver, base chain gives null, and setName then
        // passes that null to setOperation.
        if(action.getMessage() == null) {
            return null;
        }
        if(action.getMessage().getReceiver() == null) {
            return null;
        }
        Classifier classifier = action.getMessage().getReceiver().getBase();
        if(classifier == null) {
            return null;
        }

        List classifiers = new ArrayList();
        classifiers.add(classifier);
        // collectSupertypes appends to the same list and returns it; the starting classifier stays
        // first, so its own operations are found before inherited ones.
        classifiers = collectSupertypes(classifier, classifiers);

        // The first operation whose name equals name_string exactly wins. Example: for C extends B
        // extends A the order is [C, B, A], so an operation in C hides one of the same name in B.
        for(Iterator i = classifiers.iterator(); i.hasNext();) {
            Classifier c = (Classifier)i.next();
            for(Iterator j = c.getBehavioralFeatures().iterator(); j.hasNext();) {
                ModelElement2 me = (ModelElement2)j.next();
                // Behavioral features that are not operations are skipped; names are compared
                // case-sensitively with equals.
                if(me instanceof Operation &&
						me.getNameString().equals(name_string)) {
                    return (Operation)me;
                }
            }
        }

        return null;
    }

    /**
     * 汎化をたどって上位型をリストに追加します。
     */
    private List collectSupertypes(GeneralizableElement classifier, List classifiers) {
        List generalization_relationships = classifier.getGeneralizations();

        GeneralizableElement supertype_classifier;

        for(Iterator i = generalization_relationships.iterator(); i.hasNext();) {
            Generalization generalization = (Generalization)i.next();
            supertype_classifier = generalization.getSupertype();
            // Only a generalization whose supertype is the classifier itself is skipped; every
            // other supertype is appended and then recursed into, which gives depth-first order.
            if(!supertype_classifier.equals(classifier)) {
                classifiers.add(supertype_classifier);
                classifiers = collectSupertypes(supertype_classifier, classifiers);
            }
        }

        return classifiers;
    }

    /**
     * 呼び出す操作を変更します。
     */
    public void setOperation(Operation new_operation) {
        // The old link is removed before the new operation is set and the new one is added
        // afterwards, so the old operation's inverse list drops this action and the new one's
        // gains it; passing null only detaches.
        Operation old_operation = action.getOperation();
        if(old_operation != null) {
            EntityStore.notifyEntityModified(old_operation);
            old_operation.removeOperationInv(action);
        }
        EntityStore.notifyEntityModified(action);
        action.setOperation(new_operation);
        if(new_operation != null) {
            EntityStore.notifyEntityModified(new_operation);
            new_operation.addOperationInv(action);
        }
    }

    /**
     * 操作と引数とのリンクを解除します。
     */
    public void delete() {
        // Detaching the operation first takes this action out of that operation's back-reference
        // list before the base delete runs.
        setOperation((Operation)null);
        List parameters = action.getActualArguments();
        if(!parameters.isEmpty()) {
            ArgumentEditor pvh = new ArgumentEditor(store);
            // A snapshot array is iterated, so the loop does not depend on the live argument list
            // staying unchanged while each argument is deleted.
            Object[] old_parameters = parameters.toArray();
            for(int i = 0; i < old_parameters.length; i++) {
                pvh.setElement((Argument)old_parameters[i]);
                pvh.delete();
            }
        }
        super.delete();
    }

    /**
     * リセットし、操作・引数・シグナル・インスタンス化の対象を再登録します。
     */
    public void clear() {
        // After the base reset, the action is added back to its operation's back-references and
        // its arguments, signal and instantiation target are registered in the store again.
        super.clear();
        if(action.getOperation() != null) {
            Operation operation = action.getOperation();
            EntityStore.notifyEntityModified(operation);
            operation.addOperationInv(action);
        }
        List actual_arguments = action.getActualArguments();
        for(int i = 0; i < actual_arguments.size(); i++) {
            store.addEntity((Argument)actual_arguments.get(i));
        }
        if(action.getSignal() != null) {
            store.addEntity(action.getSignal());
        }
        if(action.getInstantiation() != null) {
            store.addEntity(action.getInstantiation());
        }
    }

}
