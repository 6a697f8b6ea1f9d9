/*
 * Supplies the US English error and warning texts shown while editing UML models and diagrams, as
 * a ListResourceBundle. The table groups messages by the check that raises them: generalization
 * and inheritance, naming rules, relation validity, state machine transition rules, history
 * states, sequence diagram message placement, and copy restrictions. getContents returns that
 * table, and the bundle builds its key-to-text lookup from it on first use. The en_US class name
 * suffix ties it to US English requests in ResourceBundle.getBundle. Callers pass a key and get
 * the readable text back.
 */
package JP.co.obnevio.caddies.jomt.resource.messages;

import java.util.ListResourceBundle;

/**
 * UMLモデルに関連するメッセージ・クラス(アメリカ英語版)です。
 *
 */
public class UmlMessage_en_US extends ListResourceBundle {

    /**
     * Each row is {key, text}, and both must be non-null Strings. Several keys share an identical
     * text: "Package:UniqueNameError", "Classifier:UniqueNameError", "Attribute:UniqueNameError"
     * and "SameNameForbidden" all read "Same name is forbidden in one Namespace.". Each caller
     * therefore keeps its own key, and the text for one can change without affecting the others.
     * Keys containing a colon, such as "ModelElement:NoNameError", are plain strings, so the whole
     * key including its prefix must be passed to lookup. Rows are read into a map keyed by the
     * first column, so a repeated key would leave only one of its texts reachable; no key here
     * repeats.
     */
    public static final Object[][] umlMessageTable = {

        //標準汎化リレーション作成メッセージ
        {"GeneralExists", "The same generalization relation already exists."},
        {"GeneralDetected", "A Generalizable relation loop is detected."},
        {"InheritMulti", "Multiple inheritance of classes is not allowed."},

        // ModelElement
        {"ModelElement:NoNameError", "This model should have a name."},

        // Package
        {"Package:UniqueNameError", "Same name is forbidden in one Namespace."},

        // Classifier
        {"Classifier:UniqueNameError", "Same name is forbidden in one Namespace."},
        {"Attribute:UniqueNameError", "Same name is forbidden in one Namespace."},
        {"Classifier:MultiInheritance", "Multiple inheritance of classes is not allowed"},
        {"Classifier:LoopError", "A Generalizable relation loop is detected."},
        {"Classifier:LeafError", "Leaf element should not have child element."},
        {"AttributeType", "Attributes need type."},
        {"ParameterType", "Parameters need type."},
        {"MultiInvalid", "Invalid multiplicity."},

        // ClassView
        {"ClassInvalid", "Invalid class name(The class doesn't exist in this project)."},

        // PackageEditor
        {"KnobBadLocate", "This knob cannot be here."},
        {"DefaultModify", "Default Package can not be modified."},
        {"DefaultDelete", "You cannot delete Default Package."},
        {"DefaultRename", "You cannot rename Default Package."},

        {"SameNameForbidden", "Same name is forbidden in one Namespace."},

        // リレーション
        {"AssociateInvalid", "Invalid Association Relation"},
        {"ObjectInvalid", "Invalid Link Relation"},
        {"DependInvalid", "Invalid Dependency Relation"},
        {"ExtendInvalid", "Invalid Extend Relation"},
        {"InheritInvalid", "Invalid Inheritance Relation"},
        {"IncludeInvalid", "Invalid Include Relation"},
        {"AnchorInvalid", "Invalid Note Anchor Relation"},
        {"RealizeInvalid", "Invalid Realization Relation"},
        {"RefineInvalid", "Invalid Refinement Relation"},

        {"TransitionInvalid", "Invalid Transition Relation"},
        {"MessageInvalid", "Invalid Message"},
        {"ParentMessageInvalid", "Return Message cannot have BranchMessage"},
        {"CreateMessageInvalid", "Invalid CreateMessage"},
        {"DestroyMessageInvalid", "Invalid DestroyMessage"},
        {"ReturnMessageInvalid", "Invalid ReturnMessage"},
        // InitialState
        {"InitialStateExists", "InitialState Exists."},
        {"InitialStateTransitionInvalid", "InitialState has no entry Transition."},
        {"InitialStateTransitionHasNoTrigger", "Transitions outgoing InitialStates may not have an event."},
        {"FinalTransitionInvalid", "FinalState has no exit Transition."},
        {"ForkTransitionInvalid", "Fork has one entry Transition."},
        {"ForkTransitionHasNoTrigger", "Transitions outgoing Forks may not have an event."},
        {"ForkTransitionHasNoGuard", "Transitions outgoing Forks may not have a guard."},
        {"JoinTransitionInvalid", "Join has one exit Transition."},
        {"JoinTransitionHasNoTrigger", "Transitions outgoing Joins may not have an event."},
        {"JoinTransitionHasNoGuard", "Transitions outgoing Joins may not have a guard"},
        {"MergeTransitionInvalid", "Merge has one exit Transition."},
        {"MergeTransitionHasNoTrigger", "Transitions outgoing Merges may not have an event."},
        {"MergeTransitionHasNoGuard", "Transitions outgoing Merges may not have a guard."},
        {"DecisionTransitionInvalid", "Decision has one entry Transition."},
        {"DecisionTransitionHasNoTrigger", "Transitions outgoing Decisions may not have an event."},
        {"ActionStateTransitionHasNoTrigger", "Transitions outgoing ActionStates may not have an event."},
        {"StubStateInSubmachineState", "StubState should be in SubMachineState."},
        {"StubTransitionInvalid", "StubState has no Transition to StubState."},
        {"SubmachineStateForbidToSelf", "SubmachineState should be created on another StateChart diagram."},
        // 履歴
        {"HistoryExists", "Only one history is allowed in a composite state."},
        {"HistoryOrInitialExists", "History or InitialState exists."},

        // ActivityDiagram
        {"MultiMoveWithSwimlane", "Multi-move with Swimlane is not allowed."},

        // Collaboration
        {"MessageInvalidSenderReceiver", "The sender or receiver of message is invalid."},

        // SequenceDiagram
        {"CreateMessageTop", "CreateMessage should be the top message."},
        {"DestroyMessageLowest", "DestroyMessage must be created at lowest."},
        {"DestroyMessageCannotBeNested", "DestroyMessage cannot be nested."},
        {"DestroyMessageCannotBeSelf", "DestroyMessage cannot be self."},
        {"MessageCannotBelowTermination", "Message cannot be created below Termination."},
        {"ReturnMessageHasNoActivator", "ReturnMessage cannot be created on activation with no activator."},
        {"ReturnMessageExists", "Only one ReturnMessage is allowed on an activation."},
        {"TerminationExists", "Only one Termination is allowed in an instance."},

        {"SemanticsError", "Semantics Error"},
        {"StructuralError", "Structural Error"},

        // コピー
        {"InitialStateCopyForbidden", "InitialState Exists,Can not Copy."},
        {"HistoryStateCopyForbidden", "HistoryState Exists,Can not Copy."},
        {"StubStateCopyForbidden", "StubState Can not Copy Without SubMachineState."},

        {"ModelInvalid", "Model cannot be created under a package."},
        {"ComponentInvalid", "Component cannot be created in a ComponentInstance."},

    };

    /**
     * メッセージを返します。
     *
     * @return メッセージ
     */
    public Object[][] getContents() {
        // Hands back the static umlMessageTable itself rather than a copy, so the bundle's lookup
        // and direct readers of the field share one array. Every value is a String, so getString
        // works for each key listed. A key absent from the table leads to MissingResourceException
        // unless a parent bundle provides it.
        return umlMessageTable;
    }

}
