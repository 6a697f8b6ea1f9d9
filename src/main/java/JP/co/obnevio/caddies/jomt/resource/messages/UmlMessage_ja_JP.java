/*
 * Supplies the Japanese-language texts for the errors raised when a UML model is edited or
 * checked, covering naming, inheritance, state-machine, sequence-message, paste and placement
 * rules. Because the class extends ListResourceBundle, its only job is to hand back a key/value
 * table, and ResourceBundle.getBundle picks this class for the ja_JP locale by its name suffix.
 * Each row of messageTable pairs a lookup key, some grouped with a prefix such as "Classifier:",
 * with the message shown to the user. Every row must hold exactly a non-null key and a non-null
 * value, since ListResourceBundle throws NullPointerException on a null entry. Several keys
 * deliberately share the same text, for example "Package:UniqueNameError" and "SameNameForbidden".
 */
package JP.co.obnevio.caddies.jomt.resource.messages;

import java.util.ListResourceBundle;

/**
 * UML エラーメッセージ リソース。
 *
 */
public class UmlMessage_ja_JP extends ListResourceBundle {

    /** エラー・メッセージ テーブル */
    public static final Object[][] messageTable = {
        { "GeneralExists", "その汎化は既に存在します。" },   //$NON-NLS-1$ //$NON-NLS-2$
        { "GeneralDetected", "循環汎化:サブクラスからの汎化は許されていません。" },  //$NON-NLS-1$ //$NON-NLS-2$
        { "InheritMulti", "クラスの多重継承は許されていません。" },
        // 名前
        { "ModelElement:NoNameError", "名前を入力してください。" },
        // パッケージ
        { "Package:UniqueNameError", "同じ名前のモデルが既に存在しています。" },
        // クラス
        { "Classifier:UniqueNameError", "同じ名前のモデルが既に存在しています。" },
        { "Attribute:UniqueNameError", "同じ名前の属性が既に存在しています。" },// 属性
        { "Classifier:MultiInheritance", "多重継承は、許可されていません。" },
        { "Classifier:LoopError", "継承関係のループが見つかりました。" },
        { "Classifier:LeafError", "リーフ要素は、子の要素を持つべきではありません。" },
        // 属性
        { "AttributeType", "属性の型を入力してください。" },
        // パラメータ
        { "ParameterType", "パラメータの型を入力してください。" },
        { "Parameter:UniqueName", "同じ名前の引数がすでにあります。" },
        { "MultiInvalid", "多重度が不正です。" },
        // 制約
        { "ClassInvalid", "クラス名が不正です。(指定されたクラスが見つかりません)" },//$NON-NLS-1$ //$NON-NLS-2$
        // ノート
        { "KnobBadLocate", "ノブの位置が不正です。" },
        // システム
        { "DefaultModify", "デフォルトパッケージは編集できません。" },
        { "DefaultDelete", "デフォルトパッケージは削除できません。" },
        { "DefaultRename", "デフォルトパッケージの名前は変更できません。" },
        // 名前空間報告用
        { "SameNameForbidden", "同じ名前のモデルが既に存在しています。" },//$NON-NLS-1$ //$NON-NLS-2$
        { "AssociateInvalid", "関連が不当です。" },//$NON-NLS-1$ //$NON-NLS-2$
        { "ObjectInvalid", "リンクが不当です。" },//$NON-NLS-1$ //$NON-NLS-2$
        { "DependInvalid", "依存が不当です。" },//$NON-NLS-1$ //$NON-NLS-2$
        { "ExtendInvalid", "Extend が不当です。" },//$NON-NLS-1$ //$NON-NLS-2$
        { "InheritInvalid", "Inheritance が不当です。" },//$NON-NLS-1$ //$NON-NLS-2$
        { "IncludeInvalid", "Include が不当です。" },//$NON-NLS-1$ //$NON-NLS-2$
        { "AnchorInvalid", "Note Anchor が不当です。" },//$NON-NLS-1$ //$NON-NLS-2$
        { "RealizeInvalid", "Realization が不当です。" },//$NON-NLS-1$ //$NON-NLS-2$
        { "RefineInvalid", "Refinement が不当です。" },//$NON-NLS-1$ //$NON-NLS-2$
        { "TransitionInvalid", "Transition が不当です。" },//$NON-NLS-1$ //$NON-NLS-2$
        { "ParentMessageInvalid", "ReturnMessage に BranchMessage は指定できません。" },//$NON-NLS-1$ //$NON-NLS-2$
        { "MessageInvalid", "Message が不当です。" },//$NON-NLS-1$ //$NON-NLS-2$
        { "CreateMessageInvalid", "CreateMessage が不当です。" },//$NON-NLS-1$ //$NON-NLS-2$
        { "DestroyMessageInvalid", "DestroyMessage が不当です。" },//$NON-NLS-1$ //$NON-NLS-2$
        { "ReturnMessageInvalid", "ReturnMessage が不当です。" },//$NON-NLS-1$ //$NON-NLS-2$

        // 初期状態関連
        { "InitialStateExists", "既に初期状態が存在しています。" },//$NON-NLS-1$ //$NON-NLS-2$
        { "InitialStateTransitionInvalid",
                "初期状態は、入力となる遷移をもってはいけません。" },//$NON-NLS-1$ //$NON-NLS-2$
        { "InitialStateTransitionHasNoTrigger",
                "初期状態からの出力遷移は、トリガをもってはいけません。" },//$NON-NLS-1$//$NON-NLS-2$
        // 終了関連
        { "FinalTransitionInvalid", "終了状態は、exit をもってはいけません。" },//$NON-NLS-1$ //$NON-NLS-2$
        // フォーク関連
        { "ForkTransitionInvalid", "フォークは、一つしか入力遷移をもてません。" },//$NON-NLS-1$
        { "ForkTransitionHasNoTrigger", "フォークからの出力遷移は、イベントを持つべきではありません。" },//$NON-NLS-1$//$NON-NLS-2$
        { "ForkTransitionHasNoGuard", "フォークからの出力遷移は、ガードを持つべきではありません。" },//$NON-NLS-1$//$NON-NLS-2$
        // ジョイン関連
        { "JoinTransitionInvalid", "ジョインは、一つしか出力遷移をもてません。" },//$NON-NLS-1$
        { "JoinTransitionHasNoTrigger",
                "ジョインからの出力遷移は、イベントを持つべきではありません。" },
        { "JoinTransitionHasNoGuard", "ジョインからの出力遷移は、ガードを持つべきではありません。" },//$NON-NLS-1$//$NON-NLS-2$
        // マージ関連
        { "MergeTransitionInvalid", "マージは、一つしか出力遷移をもてません。" },//$NON-NLS-1$
        { "MergeTransitionHasNoTrigger",
                "マージからの出力遷移は、イベントを持つべきではありません。" },//$NON-NLS-1$//$NON-NLS-2$
        { "MergeTransitionHasNoGuard", "マージからの出力遷移は、ガードを持つべきではありません。" },//$NON-NLS-1$//$NON-NLS-2$
        // デシジョン関連
        { "DecisionTransitionInvalid", "デシジョンは、一つしか入力遷移をもてません。" },//$NON-NLS-1$
        { "DecisionTransitionHasNoTrigger",
                "デシジョンからの出力遷移は、イベントを持つべきではありません。" },//$NON-NLS-1$//$NON-NLS-2$
        { "ActionStateTransitionHasNoTrigger",
                "デシジョンからの出力遷移は、イベントを持つべきではありません。" },//$NON-NLS-1$//$NON-NLS-2$
        { "StubTransitionInvalid",
                "スタブ状態は、スタブ状態への遷移を持つべきではありません。" },//$NON-NLS-1$//$NON-NLS-2$
        { "StubStateInSubmachineState",
                "スタブ状態は、サブマシーン状態の中にのみ作成可能です。\n"
                        + "サブマシーン状態を図に描く場合は、ツリーからステートチャートをドラッグ＆ドロップします。" },//$NON-NLS-1$//$NON-NLS-2$
        { "SubmachineStateForbidToSelf",
                "サブマシーン状態を自分自身の図上に描くことはできません。" },//$NON-NLS-1$//$NON-NLS-2$

        // 複合状態関連
        { "HistoryExists", "複合状態内には、一つだけしかヒストリを持てません。" },//$NON-NLS-1$
        { "HistoryOrInitialExists", "ヒストリ、または、開始状態が存在します。" },//$NON-NLS-1$

        // フレーム関連
        { "MultiMoveWithSwimlane", "スイムレーンと他のモデルは同時に移動できません。" },//$NON-NLS-1$

        // シーケンス関連
        // 接続制限
        { "MessageInvalidSenderReceiver",
                "Message の Sender または Receiver が不当です。" },//$NON-NLS-1$
        // 作成制限
        { "CreateMessageTop", "CreateMessage は他のメッセージより上に作成してください。" },//$NON-NLS-1$
        { "MessageCannotBelowTermination",
                "Messageは、Terminationより上に作成してください。" },
        { "DestroyMessageLowest",
                "DestroyMessage は他のメッセージより下に作成してください。" },//$NON-NLS-1$//$NON-NLS-2$
        { "DestroyMessageCannotBeNested",
                "DestroyMessageを、入れ子にすることはできません。" },//$NON-NLS-1$//$NON-NLS-2$
        { "DestroyMessageCannotBeSelf",
                "DestroyMessageを自分自身に送ることはできません。" },//$NON-NLS-1$//$NON-NLS-2$
        { "ReturnMessageHasNoActivator",
                "ReturnMessage は、activator のない activation に作成できません。" },//$NON-NLS-1$//$NON-NLS-2$
        { "ReturnMessageExists",
                "ReturnMessage は、１つのActivationに１つだけ作成することができます。" },//$NON-NLS-1$//$NON-NLS-2$
        { "TerminationExists",
                "Terminationは、１つのインスタンスに１つだけ作成することができます。" },//$NON-NLS-1$//$NON-NLS-2$

        // 一般
        { "SemanticsError", "セマンティクスエラーがおきました" }, //$NON-NLS-1$//$NON-NLS-2$
        { "StructuralError", "構造エラーがおきました" },//$NON-NLS-1$//$NON-NLS-2$

        // 状態系
        { "InitialStateCopyForbidden",
                "開始状態が存在しているため、貼り付けることができません。" },//$NON-NLS-1$//$NON-NLS-2$
        { "HistoryStateCopyForbidden",
                "履歴が存在しているため、貼り付けることができません。" },//$NON-NLS-1$//$NON-NLS-2$
        { "StubStateCopyForbidden",
                "スタブ状態は、サブマシーン状態と共にコピーされる必要があります。" },//$NON-NLS-1$//$NON-NLS-2$

        // 配置制約違反
        { "ModelInvalid", "パッケージの下にモデルは作成できません。" },//$NON-NLS-1$ //$NON-NLS-2$
        { "ComponentInvalid", "コンポーネントインスタンスの中にコンポーネントは作成できません。" },//$NON-NLS-1$ //$NON-NLS-2$
    };

    /*
     * (非 Javadoc)
     * 
     * @see java.util.ListResourceBundle#getContents()
     */
    @Override
    public Object[][] getContents() {
        // Returns the same array that the public static field holds, not a copy.
        // ListResourceBundle reads these contents once, on its first lookup, and builds its own
        // key-to-value map from them. After that, changes made to messageTable are not seen by
        // getString or getObject on a bundle that has already been loaded. If a key appears twice
        // in the table, the later row wins in that map. A key missing from this table is looked up
        // in the parent bundles, and if no bundle has it, MissingResourceException is thrown.
        return messageTable;
    }

}
