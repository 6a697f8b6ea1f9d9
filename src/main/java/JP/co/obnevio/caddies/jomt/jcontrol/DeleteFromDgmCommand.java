/*
 * Removes the chosen presentations from a diagram and deletes the matching model elements, all
 * inside one document transaction. perform gathers the targets (a preset array or the active
 * editor's selection), drops activations, keeps only text and rectangle presentations on
 * interaction and DiagramKind diagrams, and adds the nested members of packages, components, nodes
 * and instances. Inside the transaction it works out the final delete list from the diagram's
 * presentations, isolates each one, detaches it from its container, deletes the model element for
 * some presentation kinds and removes the presentation through a DiagramBuilder. A
 * BadTransactionException or RuntimeException in that phase rolls the transaction back.
 * removeActivations and refreshDocument are helpers that perform calls.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectLinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.QualifierBoxPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.EntityClipboard;
import unnamed.ClassifierModel;
import unnamed.ComponentInstance;
import unnamed.Command;
import unnamed.BoundsHelper;
import unnamed.ObjectEditor;
import unnamed.ComponentRegistry;
import unnamed.ConformingLink;
import unnamed.ComponentInstanceCreator;
import unnamed.InteractionDiagram;
import unnamed.DiagramEditor;
import unnamed.NodeInstance;
import unnamed.Comment;
import unnamed.DiagramBuilder;
import unnamed.DiagramKind;
import unnamed.AppContext;
import unnamed.CommentEditor;
import unnamed.Diagram;
import unnamed.NodeInstanceCreator;
import unnamed.Logger;
import unnamed.EntityStore;
import unnamed.LinkEditor;
import unnamed.ErrorHandler;

/**
 * 選択された図要素群を図から削除するコマンド.
 * 
 */
public class DeleteFromDgmCommand extends Command {

    /**
     * 選択要素。
     */
    protected UPresentation[] selectedPresentations = null;

    /**
     * 削除される要素が属する図。
     */
    protected unnamed.Diagram presentationOwner = null;

    // //////////////////////////////////////////////////////////////
    // public
    // //////////////////////////////////////////////////////////////
    /**
     * コマンドを実行します。
     */
    public void perform() {
        // The outer try catches whatever the inner handlers do not. That includes failures before
        // startTransaction, such as while building the DiagramBuilder, and these are only reported
        // to ErrorHandler.
        try {

            // アクティブエディタを取得。
            EntityStore doc = AppContext.application.getProject().doc;
            // A missing project document ends the command silently before any state changes, and
            // so does a missing active editor.
            if (doc == null) {
                return;
            }
            DiagramEditor editor = AppContext.currentProject.getActiveEditor();
            if (editor == null) {
                return;
            }

            // A caller may preset selectedPresentations, and the editor's selection is read only
            // when it is null. Later steps overwrite this field with the filtered and then
            // expanded arrays, so after a run it holds the final target set.
            if (selectedPresentations == null) {
                selectedPresentations = editor.getPresentations();
            }
            // removeActivations returns null instead of an empty array when nothing is left, so
            // both cases are tested here. For example, a selection made only of activations gives
            // null and perform returns.
            selectedPresentations = removeActivations(selectedPresentations);
            if (selectedPresentations == null || selectedPresentations.length == 0) {
                return;
            }

            // 編集中の図を取得。
            if (presentationOwner == null) {
                // The editor's diagram is used only when no owner was preset. If the editor has
                // none, an error is logged and execution goes on with a null owner.
                presentationOwner = editor.getDiagram2();

                // 対象の図がない場合
                if (presentationOwner == null) {
                    Logger.logError();
                }
            }
            // 図プレゼンテーション生成。
            DiagramBuilder builder =
                new DiagramBuilder(doc, presentationOwner);

            // ////////////////////////////////////////////////////
            // 種別図の場合、テキスト、矩形プレゼンテーションのみを対象とする。
            // ////////////////////////////////////////////////////
            List list = new ArrayList();

            // On interaction and DiagramKind diagrams, a DeleteFromModelCommand is linked before
            // filtering, and only text and rectangle presentations stay as targets. If none
            // qualify, the method returns after the link has already been made.
            if (presentationOwner instanceof InteractionDiagram
                || presentationOwner instanceof DiagramKind) {
                linkTo(new DeleteFromModelCommand());
                for (int i = 0; i < selectedPresentations.length; i++) {
                    UPresentation dp = selectedPresentations[i];
                    if (dp instanceof TextPresentation
                        || dp instanceof RectPresentation) {
                        list.add(dp);
                    }
                }
                // Example: three selected elements of which one is a TextPresentation give size 1,
                // and the field becomes a one-element array.
                int size = list.size();
                if (size <= 0) {
                    return;
                }
                selectedPresentations = (UPresentation[]) list.toArray(new UPresentation[size]);
            }

            // ////////////////////////////////////////////////////
            // 下位要素を含めた削除対象のリストを作成。
            // ////////////////////////////////////////////////////
            List delList =
                new ArrayList(Arrays.asList(selectedPresentations));
            // Each selected package, component, node or instance presentation adds every nested
            // member from getAllSubSubElements, cast to JomtPresentation. For example, selecting a
            // package that holds two classes gives a list of three. Duplicates are not removed,
            // which does no harm because this list is only used for removeAll below.
            for (int i = 0; i < selectedPresentations.length; i++) {
                UPresentation dp =
                    selectedPresentations[i];
                if (dp instanceof PackagePresentation) {
                    // 再帰的に複合部品下位のメンバを取得
                    List subMemberList = ((PackagePresentation) dp).getAllSubSubElements(new ArrayList());

                    int memberNum = subMemberList.size();
                    for (int j = 0; j < memberNum; j++) {
                        delList.add((JomtPresentation) subMemberList.get(j));
                    }
                }
                else if (dp instanceof ComponentPresentation) {
                    // 再帰的に複合部品下位のメンバを取得
                    List subMemberList = ((ComponentPresentation) dp).getAllSubSubElements(new ArrayList());

                    int memberNum = subMemberList.size();
                    for (int j = 0; j < memberNum; j++) {
                        delList.add((JomtPresentation) subMemberList.get(j));
                    }
                }
                else if (dp instanceof NodePresentation) {
                    // 再帰的に複合部品下位のメンバを取得
                    List subMemberList = ((NodePresentation) dp).getAllSubSubElements(new ArrayList());

                    int memberNum = subMemberList.size();
                    for (int j = 0; j < memberNum; j++) {
                        delList.add((JomtPresentation) subMemberList.get(j));
                    }
                }
                else if (dp instanceof InstancePresentation) {
                    // 再帰的に複合部品下位のメンバを取得
                    List subMemberList = ((InstancePresentation) dp).getAllSubSubElements(new ArrayList());

                    int memberNum = subMemberList.size();
                    for (int j = 0; j < memberNum; j++) {
                        delList.add((JomtPresentation) subMemberList.get(j));
                    }
                }
            }
            {
                // The expanded list, which starts with every selected element, replaces the field
                // as the target set for the transaction.
                int size = delList.size();
                if (size <= 0) {
                    return;
                }
                selectedPresentations = (UPresentation[]) delList.toArray(new UPresentation[size]);
            }

            // Every isolation, container change and model deletion from here to commitTransaction
            // runs in one transaction, so the handlers below can undo them together.
            try {
                // トランザクションを開始。
                doc.startTransaction();

                // 選択された図要素リスト。
                List selectedPresentationList = Arrays.asList(selectedPresentations);

                // 削除しない図要素リスト。
                List undeletedPresentationList =
                    new ArrayList(presentationOwner.getPresentations());
                // The kept list is every presentation on the diagram that is not a target. Only
                // the result of pruneUntilStable over this list is spared from deletion.
                undeletedPresentationList.removeAll(selectedPresentationList);

                // 削除しない図要素に関連する矩形系を抽出して、削除リストから除く。
                List relatedRectPList =
                    BoundsHelper.pruneUntilStable(undeletedPresentationList, true);

                // 関連する図要素を除いた削除対象リスト。
                List delPresentationList =
                    new ArrayList(presentationOwner.getPresentations());
                // The delete list is every presentation on the diagram minus the kept ones that
                // pruning left intact, so links connected to a deleted element go with it.
                delPresentationList.removeAll(relatedRectPList);

                // リンク線の分離処理
                // 削除対象図要素ごとにループ。
                int count = delPresentationList.size();
                // Every element on the delete list is isolated before any container or model
                // change starts, so all connections are already detached when the deletions run.
                for (int i = 0; i < count; i++) {
                    // 現在のプレゼンテーションを取得し、接続を解除する。
                    ((UPresentation) delPresentationList.get(i)).isolate();
                }

                // 登録情報を更新する。
                {
                    // ComponentRegistry gets the document after isolation and before the
                    // per-element model deletions.
                    ComponentRegistry.setModel(doc);
                }

                // モデルと反映させる。
                CommentEditor cl;
                {
                    // 各図要素ごとにループ。
                    count = delPresentationList.size();
                    // Each element is cast to JomtPresentation for container handling. An element
                    // of another type throws ClassCastException here, and the RuntimeException
                    // handler rolls back.
                    for (int i = 0; i < count; i++) {
                        UPresentation delPres =
                            (UPresentation) delPresentationList.get(i);

                        // 複合要素から、この図要素を削除。
                        JomtPresentation diagramElement =
                            (JomtPresentation) delPres;

                        // The containment is cleared on both sides: the element leaves the
                        // container's sub-element list, and its container reference is set to null
                        // through the setContainer overload for that container type. Only the
                        // first matching instanceof branch runs.
                        RectPresentation container =
                            diagramElement.getContainer();
                        if (container instanceof PackagePresentation) {
                            PackagePresentation cup =
                            	(PackagePresentation) container;
                            if (cup != null) {
                                cup.removeSubElement(diagramElement);
                                diagramElement.setContainer((PackagePresentation) null);

                                // A subsystem also keeps specification and realization members.
                                // The element is removed from whichever list holds it, with the
                                // specification list checked first.
                                if (cup instanceof SubsystemPresentation) {
                                    SubsystemPresentation su =
                                        (SubsystemPresentation) cup;

                                    if (su.getAllSpecificationElements().contains(
                                        diagramElement)) {
                                        su.removeSpecificationElement(diagramElement);
                                    }
                                    else if (
                                        su.getAllRealizationElements().contains(
                                            diagramElement)) {
                                        su.removeRealizationElement(diagramElement);
                                    }
                                }
                            }
                        }
                        else if (container instanceof ComponentPresentation) {
                            ComponentPresentation cup =
                            	(ComponentPresentation) container;
                            if (cup != null) {
                                cup.removeSubElement(diagramElement);
                                diagramElement.setContainer((ComponentPresentation) null);
                            }
                        }
                        else if (container instanceof NodePresentation) {
                            NodePresentation cup =
                            	(NodePresentation) container;
                            if (cup != null) {
                                cup.removeSubElement(diagramElement);
                                diagramElement.setContainer((NodePresentation) null);
                            }
                        }
                        else if (container instanceof NodeInstancePresentation) {
                            NodeInstancePresentation cup =
                            	(NodeInstancePresentation) container;
                            if (cup != null) {
                                cup.removeSubElement(diagramElement);
                                diagramElement.setContainer((NodeInstancePresentation) null);
                            }
                        }
                        else if (container instanceof ComponentInstancePresentation) {
                            ComponentInstancePresentation cup =
                            	(ComponentInstancePresentation) container;
                            if (cup != null) {
                                cup.removeSubElement(diagramElement);
                                diagramElement.setContainer((ComponentInstancePresentation) null);
                            }
                        }
                        // ノートプレゼンテーションの場合
                        if (delPres instanceof NotePresentation) {
                            // For a note, the comment model is deleted through CommentEditor.
                            // This requires the note's model to be a Comment, otherwise
                            // the cast throws and the outer catch handles it.
                            cl =
                                new CommentEditor(
                                    doc, ((Comment) (delPres.getModel())));
                            cl.delete();
                            builder.removePresentation(delPres);
                        }
                        // コンポーネントインスタンス
                        else if (delPres instanceof ComponentInstancePresentation) {
                            // A component instance's model must be a ComponentInstance, or the
                            // cast throws and the transaction rolls back. The model is deleted and
                            // refreshDocument runs before the presentation leaves the builder.
                            ComponentInstanceCreator ciedit =
                                new ComponentInstanceCreator(doc, ((ComponentInstance) delPres.getModel()));
                            ciedit.delete();
                            refreshDocument(doc);
                            builder.removePresentation(delPres);
                        }
                        // ノードインスタンス
                        else if (delPres instanceof NodeInstancePresentation) {
                            NodeInstanceCreator niedit =
                                new NodeInstanceCreator(doc, ((NodeInstance) delPres.getModel()));
                            // refreshDocument is called twice for node instances, once after the
                            // model delete and once more before the presentation is removed. The
                            // model must be a NodeInstance.
                            niedit.delete();
                            refreshDocument(doc);

                            refreshDocument(doc);
                            builder.removePresentation(delPres);
                        }
                        // オブジェクトクラス
                        else if (delPres instanceof ObjectClassPresentation) {
                            // An object class's model must be a ClassifierModel. It is deleted
                            // through ObjectEditor, then the refresh runs and the presentation is
                            // removed.
                            ObjectEditor command =
                                new ObjectEditor(
                                    doc,
                                    (ClassifierModel) delPres.getModel());
                            command.delete();

                            refreshDocument(doc);
                            builder.removePresentation(delPres);
                        }
                        // 修飾子の場合は、何もしない。
                        else if (delPres instanceof QualifierBoxPresentation) {
                        }
                        else {
                            // オブジェクトリンク
                            if (delPres
                                instanceof ObjectLinkPresentation) {
                                // An object link's model must be a ConformingLink. It is deleted
                                // and the clipboard refreshed before the shared removal below.
                                LinkEditor linkEditUnit = new LinkEditor(doc,
                                		(ConformingLink) delPres.getModel());
                                linkEditUnit.delete();
                                refreshDocument(doc);
                            }
                            // Every remaining kind, including links that are not object links, is
                            // only removed from the builder without a model delete. Qualifier
                            // boxes skip even this, so they are only isolated and detached from
                            // their container.
                            builder.removePresentation(delPres);
                        }
                    }
                }

                // トランザクションをコミットする。
                doc.commitTransaction();
            } // トランザクションに失敗した時に実行。

            catch (BadTransactionException ex) {
            	// The warning is logged and the handler called first, and then the rollback undoes
            	// all changes made since startTransaction.
            	Logger.logWarning("DeleteFromDgmCommand#execute() : bad transaction");
                ErrorHandler.handle(ex);
                // 失敗したらロールバック。
                doc.rollbackTransaction();
            }
            catch (RuntimeException ex) {
                // Other runtime failures, such as a failed model cast, get the same rollback
                // without the warning log.
                ErrorHandler.handle(ex);
                // 失敗したらロールバック。
                doc.rollbackTransaction();
            }
        }
        // 例外処理
        catch (Exception anException) {
            // Checked exceptions other than BadTransactionException land here even from inside the
            // transaction, and this level does no rollback.
            ErrorHandler.handle(anException);
        }
    }

/**
 * 削除後のドキュメントを更新します。
 * 
 * @param document
 *            更新対象のドキュメント
 */
public void refreshDocument(EntityStore document) {
    // perform calls this after deleting the model of each component instance, node instance,
    // object class or object link. Only a non-empty clipboard is passed with the document to
    // removeInvalidPresentations.
    EntityClipboard clipboard = AppContext.settingsStore;
    if (!clipboard.isEmpty()) {
        BoundsHelper.removeInvalidPresentations(clipboard, document);
    }
}

    /*
     * アクティベーションを除いた図要素の配列を返します。要素がなければnull。
     * @return 不定長配列
     */
    public UPresentation[] removeActivations(UPresentation[] aPs) {

        // A null input gives null, the same result as an input made only of activations.
        if (aPs == null) {
            return null;
        }

        // Non-activation elements are collected in their original order into a temporary list.
        int len = aPs.length;
        List pL = new ArrayList();
        for (int j = 0; j < len; j++) {
            if ((aPs[j] instanceof ActivationPresentation)) {
                continue;
            }
            pL.add(aPs[j]);
        }
        int pLLen = pL.size();
        // Returning null for an empty result lets callers check one case. For example, an input
        // holding only activations gives null, not a zero-length array.
        if (pLLen == 0) {
            return null;
        }
        // The list is copied into a typed array in the same order. For example, the input [A,
        // activation, B] gives [A, B].
        UPresentation[] ps = new UPresentation[pLLen];
        for (int j = 0; j < ps.length; j++) {
            ps[j] = (UPresentation) pL.get(j);
        }
        return ps;
    }

}
