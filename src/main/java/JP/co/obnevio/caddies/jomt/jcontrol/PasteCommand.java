/*
 * Pastes the clipboard's presentations into the diagram open in the current editor, as one
 * document transaction. perform checks the document, editor, diagram and clipboard, then shifts
 * the presentations so that their bounding box starts at pasteLocation. It drops presentations the
 * target diagram cannot hold, clones the underlying models and registers each presentation.
 * finishPaste then rewires the clones according to the diagram kind. Every step shares modelMap,
 * which links each original model and its clone in both directions, and the document and clipboard
 * fields that perform fills in before any other method runs.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import unnamed.U;
import unnamed.MessageEditor;
import unnamed.ClassifierRoleEditor;
import unnamed.EntityClipboard;
import unnamed.CompositeState;
import unnamed.SequenceDiagram;
import unnamed.Command;
import unnamed.CollaborationDiagramEditor;
import unnamed.BoundsHelper;
import unnamed.Partition;
import unnamed.AssociationEndRoleEditor;
import unnamed.StateBuilder;
import unnamed.AssociationRole;
import unnamed.LinkEnd;
import unnamed.CollaborationDiagram;
import unnamed.InstanceEditor;
import unnamed.ModelElement2;
import unnamed.ActivityGraph;
import unnamed.AssociationEndRole;
import unnamed.ComponentRegistry;
import unnamed.Vertex;
import unnamed.Association;
import unnamed.ActivityGraphController;
import unnamed.ConformingLink;
import unnamed.Instance;
import unnamed.InteractionDiagram;
import unnamed.StubState;
import unnamed.DiagramEditor;
import unnamed.Camera;
import unnamed.Comment;
import unnamed.PseudoState;
import unnamed.TransitionEditor;
import unnamed.DiagramBuilder;
import unnamed.DiagramKind;
import unnamed.PartitionAssigner;
import unnamed.Dependency;
import unnamed.AppContext;
import unnamed.CommentEditor;
import unnamed.PackageElement;
import unnamed.Transition;
import unnamed.ActivityDiagram;
import unnamed.PresentationManager;
import unnamed.Diagram;
import unnamed.Logger;
import unnamed.EntityStore;
import unnamed.SwimlaneUtils;
import unnamed.DependencyLinkHelper;
import unnamed.Namespace;
import unnamed.ErrorHandler;
import unnamed.AssociationRoleEditor;
import unnamed.MessageNumbering;
import unnamed.CommunicationMessage;

/**
 * ペーストのコマンド
 */
public class PasteCommand extends Command {
    /**
     * Two-way map filled by copyModel: a clone maps to its original, and the original maps to its
     * clone. One lookup therefore turns a pasted model into its source, and turns a reference held
     * by an original into its pasted counterpart. Example: cloning A to A' stores A'→A and A→A'. A
     * lookup for a model that was never cloned returns null, and the relink methods treat that as
     * not pasted.
     */
    public Hashtable modelMap = new Hashtable();
    /**
     * Target for the top-left corner of the pasted bounding box, in model coordinates. When it is
     * still null in perform, it is set from screen point (50, 50) through the editor camera.
     */
    public Pnt2d pasteLocation;
    /**
     * Set by perform from the project manager. Every later step adds entities and reports changes
     * through it, so the other methods assume perform has filled it in first.
     */
    public EntityStore document = null;
    /**
     * Set by perform. Its kind decides whether the originals are deleted after pasting and whether
     * an initial pseudostate is kept.
     */
    public EntityClipboard clipboard = null;

    /**
     * Returns without changes when there is no document, editor, diagram or non-empty clipboard,
     * or when the clipboard carries a diagram type name that differs from the target diagram's
     * type. Any exception is logged and reported rather than thrown.
     */
    public void perform() {
        try {
            // The document is read again on each call and replaces any earlier value of the field.
            document =
                AppContext.application.getProjectManager().doc;
            if (document == null) {
                return;
            }

            DiagramEditor editor =
                AppContext.currentProject.getDiagramEditor();
            if (editor == null) {
                return;
            }
            Diagram diagram = editor.getDiagram2();
            if (diagram == null) {
                return;
            }
            PresentationManager presentationManager =
                editor.getDiagramView().getDiagram();

            clipboard = AppContext.settingsStore;
            if (clipboard == null) {
                Logger.reportImpossibleActionFor(
                    "CopyCommand#execute(): clipboard = null.");
                return;
            }

            if (clipboard.isEmpty()) {
                return;
            }

            // A null clipboard name accepts any diagram type; otherwise the name must equal the
            // diagram type string exactly.
            if (clipboard.getName() != null) {
                if (!diagram.getDiagramType().equals(clipboard.getName())) {
                    return;
                }
            }

            // 位置が未指定の場合は左上付近に貼り付ける
            if (pasteLocation == null) {
                Point point = new Point(50, 50);
                Camera camera = editor.getCamera();
                // The fixed screen point is converted axis by axis through the editor camera, so
                // pasteLocation is always kept in model coordinates.
                double modelX = camera.screenToModelX(point.x);
                double modelY = camera.screenToModelY(point.y);
                pasteLocation = new Pnt2d(modelX, modelY);
            }

            // The manager's previous enabled state is saved, and the manager stays off while
            // presentations are moved and added; the state is restored after the transaction
            // block.
            boolean enabled = presentationManager.isEnabled();
            presentationManager.setEnabled(false);
            editor.repaintCanvas();
            // Presentations are pruned before the bounds are taken, so the offset is computed only
            // from the presentations that remain.
            UPresentation[] presentations = BoundsHelper.pruneDanglingPresentations(
                BoundsHelper.getPresentations(clipboard));
            Rectangle2D bounds = BoundsHelper.getBounds(presentations);
            // The delta moves the top-left corner of the clipboard bounds onto pasteLocation.
            // Example: bounds starting at (120, 80) and a paste location of (200, 150) give a
            // delta of (80, 70).
            Vec2d deltaPosition = new Vec2d(pasteLocation.x - bounds.getX(),
                                            pasteLocation.y - bounds.getY());
            // Offsetting and filtering both run before any model is cloned, so they act on
            // presentations that still hold their original models.
            offsetPresentations(diagram, presentations, deltaPosition);
            presentations = filterPresentations(diagram, presentations);

            // paste処理
            boolean committed = false;
            try {
                // Everything from here to commitTransaction forms one transaction; the finally
                // block rolls it back when the commit was not reached.
                document.startTransaction();
                DiagramBuilder builder =
                    new DiagramBuilder(document, diagram);
                // Namespace that receives the new comments created for pasted notes.
                PackageElement packageElement = builder.getOwnerNamespace();
                // Holds destroy messages for the second loop. Their model can only be swapped once
                // the first loop has cloned every other message into modelMap.
                List m = new ArrayList();
                for (int i = 0; i < presentations.length; i++) {
                    // 破棄メッセージはあとで処理
                    if (presentations[i] instanceof TerminationPresentation
                        && ((CommunicationMessage) presentations[i]
                            .getModel()).isDestroyMsg()) {
                        m.add(presentations[i]);
                    } else {
                        // Noteは新しいコメントを作成してモデルを差し替える
                        if (presentations[i] instanceof NotePresentation) {
                            Comment ann = (Comment) presentations[i].getModel();
                            CommentEditor c = new CommentEditor(document);
                            Comment newComment =
                                c.createComment(packageElement);
                            // A note with a null model still gets the fresh comment, only without
                            // a copied name and body.
                            if (ann != null) {
                                c.setName(ann.getDefinition().getBody());
                                c.applyBody(ann.getBody());
                            }

                            presentations[i].setModel(newComment);

                        } else if (presentations[i] instanceof
                                   NoteAnchorPresentation
                                   || presentations[i] instanceof
                                   TextPresentation) {
                            // 何もしない
                        } else {
                            // All other presentations go through copyModel. It clones the model
                            // only for state, activity and interaction diagrams, or for instances,
                            // links and instance dependencies; elsewhere the presentation keeps
                            // showing the same model.
                            copyModel(diagram, presentations[i]);
                        }
                        // Every presentation except the deferred destroy messages is added to the
                        // document here, including notes and text presentations.
                        document.addEntity(presentations[i]);
                        // アロケートにも登録する
                        builder.addPresentation(presentations[i],
                                                presentations[i].getModel());
                    }
                }
                // paste先のモデルが決まったので破棄メッセージを追加
                for (int i = 0; i < m.size(); i++) {
                    UPresentation p = (UPresentation) m.get(i);
                    if (p instanceof TerminationPresentation) {
                        CommunicationMessage msg = (CommunicationMessage) p.
                            getModel();
                        // The termination still holds the original message, and modelMap gives its
                        // clone. A message that was never cloned yields null, and null becomes the
                        // termination's model.
                        msg = (CommunicationMessage) modelMap.get(msg);
                        p.setModel(msg);
                        document.addEntity(p);
                        // アロケートにも登録する
                        builder.addPresentation(p, msg);
                    }
                }

                // finishPaste runs inside the transaction, so relinking, optional deletion of
                // originals and renumbering commit or roll back together with the added
                // presentations.
                finishPaste(diagram, presentations);
                document.commitTransaction();
                // committed is set only after commitTransaction returns, so a commit that fails
                // also leads to rollback.
                committed = true;
            } catch (IllegalModelTypeException ex) {
                Logger.debug("PasteCommand#execute() : " +
                                 "exception = " + ex);
                ErrorHandler.report(ex);
            } catch (BadTransactionException ex) {
                Logger.debug("PasteCommand#execute() : " +
                                 "exception = " + ex);
                ErrorHandler.report(ex);
            } finally {
                // Rolls back on every path that did not commit. Exceptions other than the
                // two caught here pass through it to the outer handler.
                if (!committed) {
                    document.rollbackTransaction();
                }
            }

            // Restores the state saved before the manager was turned off. An exception other than
            // the two caught above goes straight to the outer handler instead.
            presentationManager.setEnabled(enabled);
        } catch (Exception e) {
            Logger.debug("PasteCommand#execute() : " +
                             "exception = " + e);
            ErrorHandler.report(e);
        }
    }

    // get models from presentations
    public List getModels(UPresentation[] presentations) {
        // Collects non-null models in array order. Duplicates are kept and null models are
        // skipped, so the list can be shorter than the array.
        List models = new ArrayList();
        for (int j = 0; j < presentations.length; j++) {
            ModelElement2 element = presentations[j].getModel();
            if (element != null) {
                models.add(element);
            }
        }
        return models;
    }

    /**
     * 図の種類に応じて貼り付けできない要素を除去する。
     *
     * @param diagram The diagram.
     * @param oldElements The presentations to paste.
     * @return Valid presentations.
     */
    protected UPresentation[] filterPresentations(
        Diagram diagram, UPresentation[] oldElements) {
        // A DiagramKind diagram is tested first and goes to filterStateCopyable. Sequence diagrams
        // lose unconnected activations. Every other diagram gets the same array back.
        if (diagram instanceof DiagramKind) {
            return filterStateCopyable(diagram, oldElements);
        } else if (diagram instanceof SequenceDiagram) {
            return removeIsolatedActivations(diagram, oldElements);
        }

        return oldElements;
    }

    /**
     * Keeps an activation only when at least one of its incoming or outgoing messages has its
     * model among the pasted models; otherwise the activation is left out of the result and
     * isolated. Example: an activation whose single incoming message was not copied is removed,
     * while one with any copied message stays. Presentations that are not activations always pass
     * through.
     */
    private UPresentation[] removeIsolatedActivations(
        Diagram diagram, UPresentation[] presentations) {
        List presentationsList =
            new ArrayList(Arrays.asList(presentations));
        // The models are still the originals here, because filtering runs before copyModel.
        List elements = getModels(presentations);
        List removedPresentations = new ArrayList();
        for (int i = 0; i < presentationsList.size(); i++) {
            UPresentation presentation =
                (UPresentation) presentationsList.get(i);
            if (presentation instanceof ActivationPresentation) {
                ActivationPresentation ap =
                    (ActivationPresentation) presentation;
                boolean lifelineConnected = false;
                List in = ap.getAllIncomeMessages();
                for (int j = 0; j < in.size(); j++) {
                    MessagePresentation p = (MessagePresentation) in.get(j);
                    if (elements.contains(
                        (CommunicationMessage) p.getModel())) {
                        lifelineConnected = true;
                        break;
                    }
                }
                List out = ap.getAllOutMessages();
                for (int j = 0; j < out.size(); j++) {
                    MessagePresentation p = (MessagePresentation) out.get(j);
                    if (elements.contains((CommunicationMessage)
                                               p.getModel())) {
                        lifelineConnected = true;
                        break;
                    }
                }

                if (!lifelineConnected) {
                    removedPresentations.add(presentation);
                    ap.isolate();
                }
            }
        }
        // Removal happens after the scan so that the index loop over presentationsList is not
        // disturbed.
        for (int i = 0; i < removedPresentations.size(); i++) {
            presentationsList.remove(removedPresentations.get(i));
        }
        UPresentation[] result =
            new UPresentation[presentationsList.size()];
        for (int i = 0; i < presentationsList.size(); i++) {
            result[i] = (UPresentation) presentationsList.get(i);
        }

        return result;
    }

    /**
     * Drops pseudostates and stub states copied without their container, and transitions that lose
     * an end. An initial pseudostate is dropped only when the target top already has an initial
     * state and isPasteAllowed returns true. A history pseudostate is dropped only when the top
     * already has a history state and isPasteAllowed returns true. A stub state is always dropped.
     * Each kind of drop reports one log message, however many were dropped.
     */
    protected UPresentation[] filterStateCopyable(Diagram diagram,
        UPresentation[] presentations) {
        List removedPresentations = new ArrayList();
        boolean initialCopied = false;
        boolean historyCopied = false;
        boolean stubCopied = false;
        List presentationsList =
            new ArrayList(Arrays.asList(presentations));
        List elements = getModels(presentations);

        // 分割したコピーを取っている場合は余計なものを除去する
        if (diagram instanceof DiagramKind) {
            CompositeState top = (CompositeState)
                ((DiagramKind) diagram).getStateMachine().getTop();
            StateBuilder idx = new StateBuilder(document, top);

            for (int i = 0; i < presentations.length; i++) {
                if (presentations[i].getModel() instanceof PseudoState) {
                    PseudoState ps =
                        (PseudoState) presentations[i].getModel();
                    UPseudostateKind kind = ps.getKind();
                    // A pseudostate whose container is among the pasted models is kept, since it
                    // comes together with its container.
                    if (!elements.contains(ps.getContainer())) {
                        if (kind.equals(UPseudostateKind.INITIAL)
                            && idx.hasInitial(top)) {
                            if (isPasteAllowed(idx, ps)) {
                                removedPresentations.add(presentations[i]);
                                initialCopied = true;
                            }
                        } else if (kind.equals(UPseudostateKind.DEEP_HISTORY)
                                   || kind.equals(UPseudostateKind.
                                                  SHALLOW_HISTORY)) {
                            if (idx.hasHistory(top)) {
                                if (isPasteAllowed(idx, ps)) {
                                    removedPresentations
                                        .add(presentations[i]);
                                    historyCopied = true;
                                }
                            }
                        }
                    }
                } else if (presentations[i].getModel() instanceof
                           StubState) {
                    StubState smm =
                        (StubState) presentations[i].getModel();
                    if (!elements.contains(smm.getContainer())) {
                        removedPresentations.add(presentations[i]);
                        stubCopied = true;
                    }
                }
            }
        }

        if (initialCopied) {
            ErrorHandler.report(ErrorHandler.log,
                                "InitialStateCopyForbidden");
        }
        if (historyCopied) {
            ErrorHandler.report(ErrorHandler.log,
                                "HistoryStateCopyForbidden");
        }
        if (stubCopied) {
            ErrorHandler.report(ErrorHandler.log,
                                "StubStateCopyForbidden");
        }

        // Removing the dropped models from elements makes the transition check below also drop
        // transitions attached to them.
        for (int i = 0; i < removedPresentations.size(); i++) {
            UPresentation p = (UPresentation) removedPresentations.get(i);
            presentationsList.remove(p);
            elements.remove(p.getModel());
        }

        // Transition分割の場合
        for (int i = 0; i < presentations.length; i++) {
            // This loop walks the full input array, not the filtered list; removing a presentation
            // that is already absent from presentationsList has no effect. A transition is kept
            // only when both its source and its target models remain in elements.
            UPresentation p = presentations[i];
            if (p.getModel() instanceof Transition) {
                Transition transition = (Transition) p.getModel();
                Vertex source = transition.getSource();
                Vertex target = transition.getTarget();
                if (!elements.contains(source)
                    || !elements.contains(target)) {
                    // 両端がそろっていないPresentationは削除
                    presentationsList.remove(p);
                    // Modelの参照先を切る
                    p.isolate();
                }
            }
        }

        // The parameter variable is reused for the filtered array; the caller's array is not
        // modified.
        presentations =
            new UPresentation[presentationsList.size()];
        for (int i = 0; i < presentationsList.size(); i++) {
            presentations[i] =
                (UPresentation) presentationsList.get(i);
        }
        
        return presentations;
    }

    /**
     * Returns false only when the vertex is the builder's initial vertex and the clipboard is in
     * MODE_DEFAULT; every other vertex gets true. In filterStateCopyable a true result removes the
     * pseudostate, so under MODE_DEFAULT the builder's own initial vertex is kept.
     */
    public boolean isPasteAllowed(StateBuilder idx, Vertex smv) {
        boolean canPaste = true;
        if (idx.getInitialVertex() == smv
            && clipboard.getKind() == EntityClipboard.MODE_DEFAULT) {
            canPaste = false;
        }
        return canPaste;
    }

    // 貼り付け時のオフセット計算
    protected void offsetPresentations(Diagram diagram,
                                       UPresentation[] presentations,
                                       Vec2d deltaPosition) {
        // ActivityDiagramにはオフセットを加えない
        if (diagram instanceof DiagramKind) {
            if (diagram instanceof ActivityDiagram) {
                return;
            }
            // Only JomtPresentation instances move. Transitions are shifted with move, and every
            // other presentation gets its location set to the old one plus the delta. Example:
            // with a delta of (80, 70), a state at (10, 20) is placed at (90, 90).
            for (int i = 0; i < presentations.length; i++) {
                if (presentations[i] instanceof JomtPresentation) {
                    if (presentations[i].getModel() instanceof Transition) {
                        ((JomtPresentation) presentations[i]).
                            move(deltaPosition);
                    } else {
                        Pnt2d oldLocation =
                            ((JomtPresentation) presentations[i]).
                            getLocation();
                        ((JomtPresentation) presentations[i]).setLocation(
                            new Pnt2d(oldLocation.x + deltaPosition.x,
                                      oldLocation.y + deltaPosition.y));
                    }
                }
            }
        } else if (diagram instanceof SequenceDiagram) {
            // SDは移動しない
        } else if (diagram.getDiagramType().equals("Class Diagram")
                   || diagram.getDiagramType().equals("UseCase Diagram")
                   || diagram.getDiagramType().equals("Component Diagram")
                   || diagram.getDiagramType().equals("Deployment Diagram")) {
            // For these four diagram type strings, classifier, package and instance presentations
            // whose container is also pasted are skipped, so only the container receives the
            // delta. Every other presentation is cast to JomtPresentation and moved.
            List presentationsList = new ArrayList(Arrays.asList(presentations));
            for (int i = 0; i < presentations.length; i++) {
                boolean flag = true;

                if (presentations[i] instanceof ClassifierPresentation
                    || presentations[i] instanceof PackagePresentation
                    || presentations[i] instanceof InstancePresentation) {
                    if (presentationsList.contains(((JomtPresentation) presentations[i]).getContainer())) {
                        flag = false;
                    }
                }

                if (flag) {
                    ((JomtPresentation) presentations[i]).move(deltaPosition);
                }
            }
        } else {
            // Any other diagram moves each JomtPresentation by the delta and ignores the rest.
            for (int i = 0; i < presentations.length; i++) {
                if (presentations[i] instanceof JomtPresentation) {
                    ((JomtPresentation) presentations[i]).move(deltaPosition);
                }
            }
        }
    }

    /**
     * コピーしたモデルを貼り付け先の親に登録し直す。
     */
    public ModelElement2 relinkModel(Diagram diagram, ModelElement2 element) {
        // Chooses the clone's owner by diagram and model type. Transitions go to the activity
        // graph or the state machine. Associations and association roles in interaction diagrams
        // go to the collaboration, and messages go to its first interaction. Anything else gets a
        // null parent. The clone and that parent go to ComponentRegistry.initializeHandler, the
        // clone's presentations are cleared, and the same object is returned.
        U doc =
            AppContext.application.getProjectManager().doc;

        ModelElement2 aParent = null;
        if (diagram instanceof DiagramKind) {
            if (diagram instanceof ActivityDiagram) {
                if (element instanceof Transition) {
                    aParent = ((ActivityDiagram) diagram).
                        getActivityGraph();
                }
            } else {
                if (element instanceof Transition) {
                    aParent = ((DiagramKind) diagram).getStateMachine();
                }
            }
        } else if (diagram instanceof InteractionDiagram) {
            if (element instanceof Association
                    || element instanceof AssociationRole) {
                aParent = ((InteractionDiagram) diagram).getCollaboration();
            } else if (element instanceof CommunicationMessage) {
                // get(0) requires the collaboration to hold at least one interaction.
                aParent = (ModelElement2)((InteractionDiagram) diagram).
                    getCollaboration().getInteractions().get(0);
            }
        }
        ComponentRegistry.setModel(
            doc);
        ComponentRegistry.initializeHandler(element,
                                                  aParent);
        // Runs before copyModel assigns the clone to the pasted presentation.
        element.removeAllPresentations();

        return element;
    }

    public void copyModel(Diagram diagram, UPresentation presentation)
        throws IllegalModelTypeException {
        // A presentation without a model is never cloned and gets no entry in modelMap.
        if (presentation.getModel() == null) {
            return;
        }
        boolean isCopyDecided = false;
        // State, activity and interaction diagrams clone every model. Other diagrams clone only
        // instances, conforming links and dependencies that touch an instance presentation.
        if (diagram instanceof DiagramKind
            || diagram instanceof InteractionDiagram) {
            isCopyDecided = true;
        } else {
            ModelElement2 model = presentation.getModel();
            if (model != null) {
                if (model instanceof Instance
                    || model instanceof ConformingLink
                    || isInstanceDependency(presentation)) {
                    isCopyDecided = true;
                }
            }
        }
        if (isCopyDecided) {
            ModelElement2 clone = null;
            clone = (ModelElement2) presentation.getModel().clone();
            // Both directions are recorded before relinking. Later steps use this map to find a
            // pasted model's original and an original's clone.
            modelMap.put(clone, presentation.getModel());
            modelMap.put(presentation.getModel(), clone);
            clone = relinkModel(diagram, clone);
            presentation.setModel(clone);
            // The clone becomes a document entity; perform adds the presentation itself
            // afterwards.
            document.addEntity(clone);
        }
    }

    /**
     * True for a dependency presentation whose source or target presentation is an
     * InstancePresentation. False for any other presentation, and for a dependency between
     * presentations that are not instances.
     */
    private boolean isInstanceDependency(UPresentation element) {
        if (element instanceof DependencyPresentation) {
            DependencyPresentation dp = (DependencyPresentation) element;
            UPresentation client = dp.getSourcePresentation();
            UPresentation supplier = dp.getTargetPresentation();
            if (client instanceof InstancePresentation
                || supplier instanceof InstancePresentation) {
                return true;
            }
        }
        return false;
    }

    /**
     * 貼り付けたモデルを貼り付け先の図に結合する。
     */
    public void finishPaste(Diagram diagram, UPresentation[] oldPresentations)
        throws IllegalModelTypeException {
        // Dispatches on the diagram kind. ActivityDiagram is tested before other DiagramKind
        // diagrams, and the object path is the fallback.
        if (diagram instanceof DiagramKind) {
            if (diagram instanceof ActivityDiagram) {
                pasteActivityGraph(diagram, oldPresentations);
            } else {
                pasteStateMachine(diagram, oldPresentations);
            }
        } else if (diagram instanceof CollaborationDiagram) {
            pasteCollaborationElements(diagram, oldPresentations);
        } else if (diagram instanceof SequenceDiagram) {
            pasteCollaboration(diagram, oldPresentations);
        } else {
            pasteObjects(diagram, oldPresentations);
        }

        // 古いモデルの削除
        if (clipboard.getKind() == EntityClipboard.MODE_DEFAULT) {
            // In MODE_DEFAULT the originals of the pasted clones are deleted and the clipboard is
            // emptied. This runs after relinking, which still reads the originals through
            // modelMap.
            flushModels(diagram, oldPresentations);
            clipboard.clearEntities();
        }
        // Message numbers are recomputed last, after all messages are connected.
        if (diagram instanceof CollaborationDiagram) {
            new CollaborationDiagramEditor(document, diagram).
                renumberMessages();
        } else if (diagram instanceof SequenceDiagram) {
            MessageNumbering.assignMessageIndexes((SequenceDiagram) diagram);
        }
    }

    private void pasteObjects(Diagram diagram,
                              UPresentation[] oldPresentations) {
        // Each pasted instance and link is reattached to the counterparts of its owner and ends;
        // dependencies are handled afterwards, from the presentations.
        List elements = getModels(oldPresentations);
        for (int i = 0; i < elements.size(); i++) {
            Object element = elements.get(i);
            if (element instanceof Instance) {
                relinkInstanceOwner((Instance) element);
            } else if (element instanceof ConformingLink) {
                relinkLink((ConformingLink) element);
            }
        }
        relinkDependencies(oldPresentations);

    }

    private void relinkLink(ConformingLink link) {
        // The owner is set first, then the link ends.
        relinkLinkOwner(link);
        relinkConnections(link);
    }

    private void relinkConnections(ConformingLink link) {
        // Each link end whose instance has an entry in modelMap is attached to the mapped instance
        // through InstanceEditor. Ends whose instance has no entry keep their current instance.
        List connections = link.getConnections();
        for (int i = 0; i < connections.size(); i++) {
            LinkEnd con = (LinkEnd) connections.get(i);
            Instance oldInstance = con.getInstance();
            Instance newInstance = (Instance) modelMap.
                get(oldInstance);
            if (newInstance != null) {
                InstanceEditor handler = new InstanceEditor(document, newInstance);
                handler.attach(con);
            }
        }
    }

    private void relinkLinkOwner(ConformingLink link) {
        // An owner with no entry in modelMap leaves the link with a null owner; otherwise the
        // mapped owner also records the link. Each side is flagged as modified before it is
        // changed.
        Instance owner = link.getOwner();
        if (owner != null) {
            Instance newOwner = (Instance) modelMap.get(owner);
            document.notifyEntityModified(link);
            link.setOwner(newOwner);
            if (newOwner != null) {
                document.notifyEntityModified(newOwner);
                newOwner.addOwnedLink(link);
            }
        }
    }

    private void relinkInstanceOwner(Instance instance) {
        // Follows the same pattern as relinkLinkOwner for owned instances: an owner with no entry
        // clears the instance's owner.
        Instance owner = instance.getOwner();
        if (owner != null) {
            Instance newOwner = (Instance) modelMap.get(owner);
            document.notifyEntityModified(instance);
            instance.setOwner(newOwner);
            if (newOwner != null) {
                document.notifyEntityModified(newOwner);
                newOwner.addOwnedInstance(instance);
            }
        }
    }

    private void relinkDependencies(UPresentation[] oldPresentations) {
        for (int i = 0; i < oldPresentations.length; i++) {
            if (isInstanceDependency(oldPresentations[i])) {
                // The presentation's model is the clone made by copyModel, so this lookup returns
                // the original dependency. Its first supplier and first client are mapped to their
                // clones, and an end with no clone keeps the original element. Example: pasting an
                // instance and its dependency connects the cloned dependency to the new instance
                // and to the unchanged element on the other end.
                Dependency dependency = (Dependency) oldPresentations[i].
                    getModel();
                Dependency newDep = (Dependency) modelMap.get(dependency);
                ModelElement2 supplier =
                    (ModelElement2) newDep.getSupplier().get(0);
                ModelElement2 client =
                    (ModelElement2) newDep.getClient().get(0);
                ModelElement2 newSupplier = (ModelElement2) modelMap.get(supplier);
                ModelElement2 newClient = (ModelElement2) modelMap.get(client);

                DependencyLinkHelper helper = new DependencyLinkHelper(
                    document, dependency);
                if (newSupplier != null) {
                    helper.setSupplier(newSupplier);
                } else {
                    helper.setSupplier(supplier);
                }
                if (newClient != null) {
                    helper.setClient(newClient);
                } else {
                    helper.setClient(client);
                }
            }
        }
    }

    /**
     * delete all unneeded old elements
     * @param diagram Diagram
     * @param oldPresentations old presentations
     */
    private void flushModels(Diagram diagram, UPresentation[] oldPresentations)  {
        // The elements here are the clones. modelMap turns each one into its original, which is
        // deleted through a handler from ComponentRegistry. Models that were never cloned have no
        // entry and are left alone.
        List elements = getModels(oldPresentations);
        ComponentRegistry.setModel(document);
        for (int i = 0; i < elements.size(); i++) {
            ModelElement2 element = (ModelElement2) elements.get(i);
            ModelElement2 newElement = (ModelElement2) modelMap.get(element);
            if (newElement != null) {
                ComponentRegistry.createHandler(newElement).delete();
            }
        }
    }

    private void pasteCollaboration(Diagram diagram,
                                    UPresentation[] oldPresentations) throws
        IllegalModelTypeException {
        // Rewires the pasted sequence diagram. Activations get their activator and messages
        // swapped for pasted ones. Messages get their sender, receiver and activator mapped from
        // their originals. Classifier roles join the collaboration. Then lifelines are aligned,
        // branch groups are rebuilt and activation messages are relinked.
        List presentationsList =
            new ArrayList(Arrays.asList(oldPresentations));
        List elements = getModels(oldPresentations);

        InteractionDiagram collaboration = (InteractionDiagram) diagram;
        for (int i = 0; i < presentationsList.size(); i++) {
            UPresentation presentation =
                (UPresentation) presentationsList.get(i);
            if (presentation instanceof ActivationPresentation) {
                ActivationPresentation ap =
                    (ActivationPresentation) presentation;
                // The activator is replaced by its modelMap entry, which is null when it has none.
                CommunicationMessage activator = ap.getActivator();
                if (activator != null) {
                    CommunicationMessage newActivator = (CommunicationMessage) modelMap.get(
                        activator);
                    ap.setActivator(newActivator);
                }

                // A copy of the list is iterated because removeOutMessage changes the activation's
                // own list.
                List outMessages = new ArrayList(ap.getAllOutMessages());
                for (int j = 0; j < outMessages.size(); j++) {
                    MessagePresentation mp = (MessagePresentation) outMessages.
                        get(j);
                    CommunicationMessage msg = (CommunicationMessage) mp.
                        getModel();
                    CommunicationMessage newMsg = elements.contains(msg) ? msg
                        : (CommunicationMessage) modelMap.get(msg);
                    // A model already among the pasted models is kept, any other is mapped to its
                    // counterpart. mp is detached first, and only a message among the pasted
                    // models is then reattached.
                    ap.removeOutMessage(mp);
                    if (newMsg != null && elements.contains(newMsg)) {
                        // The first presentation of the kept message takes mp's place as an
                        // outgoing message, with this activation as its source.
                        MessagePresentation newMp = (MessagePresentation)
                            newMsg.getPresentations().get(0);
                        newMp.setSourcePresentation(ap);
                        ap.addOutMessage(newMp);
                    }
                }
                // Incoming messages follow the same rule as outgoing ones, with the activation set
                // as the target.
                List inMessages = new ArrayList(ap.getAllIncomeMessages());
                for (int j = 0; j < inMessages.size(); j++) {
                    MessagePresentation mp = (MessagePresentation) inMessages.
                        get(j);
                    CommunicationMessage msg = (CommunicationMessage) mp.
                        getModel();
                    CommunicationMessage newMsg = elements.contains(msg) ? msg
                        : (CommunicationMessage) modelMap.get(msg);
                    ap.removeIncomeMessage(mp);
                    if (newMsg != null && elements.contains(newMsg)) {
                        MessagePresentation newMp = (MessagePresentation)
                            newMsg.getPresentations().get(0);
                        newMp.setTargetPresentation(ap);
                        ap.addIncomeMessage(newMp);
                    }
                }
            } else if (presentation instanceof MessagePresentation) {
                CommunicationMessage m = ((MessagePresentation)
                                          presentation).getMessage();
                MessageEditor messageController =
                    new MessageEditor(document, m);
                // m is the clone, so this lookup returns the original message. The original's
                // sender, receiver and activator are mapped to their clones; any that were not
                // pasted become null.
                CommunicationMessage oldMsg = (CommunicationMessage) modelMap.
                    get(m);
                Association sender = oldMsg.getSender();
                Association receiver = oldMsg.getReceiver();
                Association newSender = (Association) modelMap.
                    get(sender);
                Association newReceiver = (Association) modelMap.
                    get(receiver);
                messageController.setSender(newSender);
                messageController.setReceiver(newReceiver);
                CommunicationMessage activator = oldMsg.getActivator();
                if (activator != null) {
                    CommunicationMessage newActivator = (CommunicationMessage) modelMap.get(
                        activator);
                    messageController.setActivator(newActivator);
                }
            } else if (presentation instanceof ClassifierRolePresentation) {
                // The role's model is attached to the collaboration of the target diagram.
                Association association = (Association) presentation.getModel();
                ClassifierRoleEditor classifierHelper = new ClassifierRoleEditor(
                    document, association);
                classifierHelper.attachToNamespace((Namespace) collaboration.
                    getCollaboration(), (ModelElement2) association);
            }
        }

        // ライフラインを整列させる。
        for (int i = 0; i < presentationsList.size(); i++) {
            UPresentation p = (UPresentation) presentationsList.get(i);
            if (p instanceof ClassifierRolePresentation) {
                ClassifierRolePresentation classifier =
                    (ClassifierRolePresentation) p;
                // createactivationが無い場合のみ上端に揃える
                if (classifier.getCreateActivation() == null) {
                    classifier.AlignToTop();
                }
            }
        }

        // create new branch relation
        List l = new ArrayList();
        // Collects each distinct first branch parent of the pasted branch messages, so that each
        // branch group is rebuilt once.
        for (int i = 0; i < presentationsList.size(); i++) {
            UPresentation p = (UPresentation) presentationsList.get(i);
            if (p instanceof MessagePresentation) {
                MessagePresentation mp = (MessagePresentation) p;
                if (mp.isBranchMessage()) {
                    if (mp.getAllBrachParentMessage().size() > 0) {
                        MessagePresentation brachMessage =
                            (MessagePresentation) mp.getAllBrachParentMessage().
                            get(0);
                        if (!l.contains(brachMessage)) {
                            l.add(brachMessage);
                        }
                    }
                }
            }
        }
        for (int i = 0; i < l.size(); i++) {
            MessagePresentation mp = (MessagePresentation) l.get(i);
            List brachMessages = mp.getAllBrachMessage();
            MessagePresentation newParent = null;
            CommunicationMessage parentMsg = (CommunicationMessage) mp.getModel();
            // The parent's model is mapped through modelMap; the first presentation of the result,
            // if there is one, becomes the new group parent.
            parentMsg = (CommunicationMessage) modelMap.get(parentMsg);
            if (parentMsg != null) {
                newParent =
                    (MessagePresentation) parentMsg.getPresentations().get(0);
            }
            for (int j = 0; j < brachMessages.size(); j++) {
                MessagePresentation b =
                    (MessagePresentation) brachMessages.get(j);
                CommunicationMessage brachMsg = (CommunicationMessage) b.getModel();
                // Each child whose model maps to a message loses its old parents. When no new
                // parent exists, the first such child becomes the parent for the rest. Example:
                // with the parent unmapped and children B1 and B2 mapped, B1's presentation gets
                // no parent and B2's is attached under it.
                brachMsg = (CommunicationMessage) modelMap.get(brachMsg);
                if (brachMsg != null) {
                    MessagePresentation p = (MessagePresentation)
                                            brachMsg.getPresentations().get(0);
                    p.removeAllBrachParentMessage();
                    if (newParent != null) {
                        p.addBrachParentMessage(newParent);
                        newParent.addBrachMessage(p);
                    } else {
                        newParent = p;
                    }
                }
            }
        }

        for (int i = 0; i < presentationsList.size(); i++) {
            UPresentation p = (UPresentation) presentationsList.get(i);
            if (p instanceof MessagePresentation) {
                MessagePresentation mp = (MessagePresentation) p;
                CommunicationMessage m = (CommunicationMessage) mp.getModel();
                if (m != null) {
                    // Only messages that already have an activator are relinked by position.
                    if (m.getActivator() != null) {
                        relinkActivationMessages(m, mp, document);
                    }
                }
            }
        }
    }

    protected void relinkActivationMessages(CommunicationMessage m,
                                            MessagePresentation mp,
                                            EntityStore document) {
        // Takes the y of the message's first point and asks the source activation for its top and
        // bottom outgoing messages at that height. Their models, or null when none exists, go to
        // MessageEditor.link as activator and deactivator. The source presentation must be an
        // ActivationPresentation.
        double y = mp.getAllPoints()[0].y;
        ActivationPresentation source =
            (ActivationPresentation) mp.getSourcePresentation();
        MessagePresentation topOutMessage =
            source.getTopOutMessage(y);
        MessagePresentation bottomOutMessage =
            source.getBottomOutMessage(y);

        MessageEditor messageController =
            new MessageEditor(document, m);

        CommunicationMessage activator = null;
        CommunicationMessage deActivator = null;
        if (topOutMessage != null) {
            activator = (CommunicationMessage) topOutMessage.
                getModel();
        }
        if (bottomOutMessage != null) {
            deActivator = (CommunicationMessage) bottomOutMessage.
                getModel();
        }
        messageController.link(activator,
                                           deActivator);
    }

    private void pasteCollaborationElements(
        Diagram diagram, UPresentation[] oldPresentations) {
        // The models are already clones. Association roles, classifier roles and messages are
        // attached to the target collaboration, and their references are mapped from their
        // originals.
        List elements = getModels(oldPresentations);

        InteractionDiagram collaboration = (InteractionDiagram) diagram;
        for (int i = 0; i < elements.size(); i++) {
            ModelElement2 element = (ModelElement2) elements.get(i);
            // AssociationRole is tested before Association, so a model matching both takes this
            // branch.
            if (element instanceof AssociationRole) {
                AssociationRole newAssociationRole = (AssociationRole) element;
                AssociationRoleEditor messageController =
                    new AssociationRoleEditor(document,
                                                       newAssociationRole);
                messageController.attachToNamespace(collaboration.
                    getCollaboration(), newAssociationRole);
                List connections = newAssociationRole.getConnections();
                for (int j = 0; j < connections.size(); j++) {
                    AssociationEndRole ae = (AssociationEndRole) connections.
                        get(j);
                    AssociationEndRoleEditor msgCreator = new AssociationEndRoleEditor(
                        document, ae);
                    // Each end's type is mapped; only ends whose type has an entry are attached
                    // and given the mapped type as receiver.
                    Association aAssociationRole = (Association) ae.
                        getType();
                    Association newAssociationRole2 = (Association) modelMap.get(
                        aAssociationRole);
                    if (newAssociationRole2 != null) {
                        msgCreator.attachTo(collaboration.getCollaboration(),
                                            newAssociationRole);
                        msgCreator.setReceiver(newAssociationRole2);

                    }
                }
            } else if (element instanceof Association) {
                Association association = (Association) element;
                ClassifierRoleEditor classifierHelper = new ClassifierRoleEditor(
                    document, association);
                classifierHelper.attachToNamespace((Namespace) collaboration.
                    getCollaboration(), (ModelElement2) association);
            } else if (element instanceof CommunicationMessage) {
                CommunicationMessage m = (CommunicationMessage) element;
                MessageEditor messageController =
                    new MessageEditor(document, m);
                AssociationRole ar = m.getCommunicationConnection();
                // A connection with no entry leaves the message's connection unchanged.
                ar = (AssociationRole) modelMap.get(ar);
                if (ar != null) {
                    messageController.setCommunicationConnection(ar);
                    // Ties the message's first presentation to the first presentation of the
                    // mapped association role.
                    MessageCLPresentation ap = (MessageCLPresentation) m.
                        getPresentations().get(0);
                    ap.setLinkPresentation((LinkPresentation)
                                           ar.getPresentations().get(0));
                }
                // modelMap returns the original message here, and its sender, receiver and
                // activator are mapped to their counterparts.
                CommunicationMessage oldMsg =
                    (CommunicationMessage) modelMap.get(m);
                Association sender = oldMsg.getSender();
                messageController.setSender((Association)
                    modelMap.get(sender));
                Association receiver = oldMsg.getReceiver();
                messageController.setReceiver((Association)
                                                   modelMap.get(receiver));
                CommunicationMessage activator = oldMsg.getActivator();
                if (activator != null) {
                    messageController.setActivator((CommunicationMessage) modelMap.get(
                        activator));
                }
                // Follows the original's first-successor chain until it finds a message with an
                // entry in modelMap, and sets that entry as the successor. The walk stops without
                // a successor at the end of the chain. Example: original M1, then M2, then M3,
                // with only M1 and M3 pasted, gives M1's copy the successor M3's copy.
                List successors = oldMsg.getSuccessors();
                if (successors.size() > 0) {
                    CommunicationMessage successor = (CommunicationMessage)
                        successors.get(0);
                    boolean flag = false;
                    while (!flag) {
                        CommunicationMessage copySuccessor = (CommunicationMessage) modelMap.get(
                            successor);
                        if (copySuccessor != null) {
                            messageController.setSuccessor(copySuccessor);
                            flag = true;
                        } else {
                            if (successor.getSuccessors().size() > 0) {
                                successor = (CommunicationMessage)
                                    successor.getSuccessors().get(0);
                            } else {
                                flag = true;
                            }
                        }
                    }
                }
            }
        }
    }

    private void pasteActivityGraph(Diagram diagram,
                                    UPresentation[] oldPresentations) {
        pasteActivityElements(diagram, oldPresentations);
    }

    private void pasteActivityElements(Diagram diagram,
                                       UPresentation[] oldPresentations) {
        // Sorts the pasted swimlanes left to right and registers the pasted vertices with the
        // activity graph's top state. Then it either appends the pasted partitions after the
        // diagram's swimlanes or, when no partition was pasted, assigns the vertices to the first
        // existing swimlane. Transitions are relinked last.
        List elements = new ArrayList();
        List newPartitions = new ArrayList();
        List newElements = new ArrayList();
        List oldSwimlanePs = new ArrayList();
        List oldStatePs = new ArrayList();
        collectPresentations(oldPresentations, elements, oldSwimlanePs,
                             oldStatePs);

        // Sorting by x makes newPartitions follow the on-screen lane order, which the lane
        // chaining below depends on.
        SwimlaneUtils.sortByX(oldSwimlanePs);
        for (int i = 0; i < oldSwimlanePs.size(); i++) {
            UPresentation swimlane = (UPresentation)
                oldSwimlanePs.get(i);
            newPartitions.add(swimlane.getModel());
        }

        // Only state vertex and object flow state presentations contribute to newElements.
        for (int i = 0; i < oldStatePs.size(); i++) {
            UPresentation p = (UPresentation) oldStatePs.get(i);
            if (p.getModel() != null) {
                newElements.add(p.getModel());
            }
        }

        ActivityGraph aParent = ((ActivityDiagram) diagram).getActivityGraph();
        // Used only to add the pasted partitions to the graph.
        ActivityGraphController acHandler = new ActivityGraphController(
            document, aParent);

        CompositeState top = (CompositeState) ((ActivityDiagram) diagram).
            getActivityGraph().getTop();
        StateBuilder idx = new StateBuilder(document, top);
        // Every pasted Vertex is added to the graph's top state before partitions are assigned.
        for (int i = 0; i < elements.size(); i++) {
            ModelElement2 element = (ModelElement2) elements.get(i);
            if (element instanceof Vertex) {
                idx.addVertex((Vertex) element);
            }
        }

        // 図から全Swimlanesを取り出す
        List presentations = SwimlaneUtils.getSwimlanes(
            (ActivityDiagram) diagram);

        if (containsPartition(elements)) {
            // Partitionを追加
            for (int i = 0; i < newPartitions.size(); i++) {
                acHandler.addPartition((Partition) newPartitions.get(i));
            }

            relinkPartitionContents(newPartitions, newElements);

            // Swimlaneを連結
            for (int i = 0; i < oldSwimlanePs.size() - 1; i++) {
                // Each pasted lane gets the next pasted lane as its right neighbour; a single
                // pasted lane runs no iterations.
                SwimlanePresentation left = (SwimlanePresentation) oldSwimlanePs.
                    get(i);
                left.insertRightLane((SwimlanePresentation) oldSwimlanePs.get(i +
                    1));
            }

            // When the diagram's lane list is not empty, the first pasted lane is linked after the
            // last lane in that list and shifted horizontally to start at that lane's right edge.
            // Example: a last lane ending at x 400 and a pasted lane starting at x 120 move by
            // 280. get(0) requires at least one pasted swimlane presentation.
            if (presentations.size() != 0) {
                SwimlanePresentation oldLeft = (SwimlanePresentation)
                    presentations.
                    get(presentations.size() - 1);
                SwimlanePresentation left = (SwimlanePresentation) oldSwimlanePs.
                    get(0);
                oldLeft.setRightLane(left);
                left.setLeftLane(oldLeft);
                left.move(new Vec2d(oldLeft.getMaxX() - left.getMinX(),
                                    0));
            }
        } else {
            // コピーしたactivity elementsの中にPartitionが存在しない場合は
            // 既に存在する先頭のSwimlaneにactivity elementsをassign
            if (presentations.size() > 0) {
                // The partition of the first lane in the diagram's list receives every pasted
                // vertex; with no lanes, the vertices stay unassigned.
                Partition p = (Partition) ( (SwimlanePresentation)
                                           presentations.get(0)).getModel();
                PartitionAssigner assigner = new PartitionAssigner(
                    document, p);
                for (int i = 0; i < elements.size(); i++) {
                    ModelElement2 element = (ModelElement2) elements.get(i);
                    if (element instanceof Vertex) {
                        assigner.addContent(element);
                    }
                }
            }
        }
        // Runs on both branches.
        relinkTransitions(oldPresentations);
    }

    private void relinkPartitionContents(List newPartitions, List newElements) {
        // Each p is a clone, and modelMap gives its original partition. The clones of the
        // original's contents that are among newElements go to p, and every leftover element goes
        // to the first pasted partition, so newPartitions must not be empty when leftovers exist.
        // Example: original P held A and B and only A was pasted; P's copy receives A's copy, and
        // a pasted C with no matching partition goes to the first pasted partition.
        List remainings = new ArrayList();
        remainings.addAll(newElements);
        for (int i = 0; i < newPartitions.size(); i++) {
            Partition p = (Partition) newPartitions.get(i);
            Partition oldPartition = (Partition) modelMap.get(p);
            List oldContents = oldPartition.getContents();
            for (Object o : oldContents) {
                ModelElement2 oldEl = (ModelElement2) o;
                ModelElement2 newEl = (ModelElement2) modelMap.get(oldEl);
                if (newElements.contains(newEl)) {
                    PartitionAssigner pa = new PartitionAssigner(
                        document, p);
                    pa.addContent(newEl);
                    remainings.remove(newEl);
                }
            }
        }

        if (remainings.size() > 0) {
            Partition p = (Partition) newPartitions.get(0);
            PartitionAssigner pa = new PartitionAssigner(document, p);
            for (int i = 0; i < remainings.size(); i++) {
                pa.addContent((ModelElement2) remainings.get(i));
            }
        }
    }

    private void collectPresentations(UPresentation[] oldPresentations,
                                      List elements, List oldSwimlanes,
                                      List oldStates) {
        // Splits presentations into swimlanes and state-like ones, meaning state vertex and object
        // flow state presentations. Every non-null model, whatever its kind, is added to elements.
        for (int i = 0; i < oldPresentations.length; i++) {
            if (oldPresentations[i] instanceof SwimlanePresentation) {
                oldSwimlanes.add(oldPresentations[i]);
            } else if (oldPresentations[i] instanceof StateVertexPresentation) {
                oldStates.add(oldPresentations[i]);
            } else if (oldPresentations[i] instanceof
                       ObjectFlowStatePresentation) {
                oldStates.add(oldPresentations[i]);
            }
            ModelElement2 element = oldPresentations[i].getModel();
            if (element != null) {
                elements.add(element);
            }
        }
    }

    private boolean containsPartition(List elements) {
        // True as soon as any element is a Partition; false for an empty list.
        for (Iterator iterator = elements.iterator(); iterator.hasNext(); ) {
            Object o = iterator.next();
            if (o instanceof Partition) {
                return true;
            }
        }
        return false;
    }

    public void pasteStateMachine(
        Diagram diagram,
        UPresentation[] oldPresentations) throws
        IllegalModelTypeException {
        // Vertices are placed before transitions are relinked.
        pasteStateVertices(diagram, oldPresentations);
        relinkTransitions(oldPresentations);
    }

    private void relinkTransitions(UPresentation[] oldPresentations) {
        for (int i = 0; i < oldPresentations.length; i++) {
            // The presentation carries the clone, so the lookup returns the original transition.
            // Its source and target are mapped to their clones and set on the clone through
            // TransitionEditor. An end with no clone becomes null; in state diagrams,
            // filterStateCopyable has already dropped transitions missing an end.
            if (oldPresentations[i].getModel() instanceof Transition) {
                Transition oldTransition = (Transition) oldPresentations[i]
                                                      .getModel();
                Transition copy = (Transition) modelMap.get(oldTransition);
                Vertex oldSource = copy.getSource();
                Vertex oldTarget = copy.getTarget();
                Vertex source = (Vertex) modelMap.get(oldSource);
                Vertex target = (Vertex) modelMap.get(oldTarget);
                TransitionEditor transitionController = new TransitionEditor(
                    document, oldTransition);
                transitionController.setSource(source);
                transitionController.setTarget(target);
            }
        }
    }

    private void pasteStateVertices(Diagram diagram,
                                    UPresentation[] oldPresentations) throws
        IllegalModelTypeException {
        // Each pasted vertex is a clone, and its original's container decides the parent. When
        // that container was pasted too, the vertex goes into the container's clone; otherwise it
        // goes into the state machine's top state. Example: copying composite state S with child X
        // puts X's copy inside S's copy, while copying X alone puts its copy at the top.
        List elements = getModels(oldPresentations);
        CompositeState originalTop = (CompositeState) ( (DiagramKind)
            diagram).getStateMachine().getTop();
        StateBuilder idx = new StateBuilder(document,
            originalTop);
        for (int i = 0; i < elements.size(); i++) { // addVertices for vertices
            ModelElement2 element = (ModelElement2) elements.get(i);
            if (element instanceof Vertex) {
                Vertex vertex = (Vertex) element;
                Vertex oldVertex = (Vertex) modelMap.get(vertex);
                // oldVertex must be non-null, which holds because copyModel cloned every model on
                // these diagrams.
                CompositeState parent = oldVertex.getContainer();
                CompositeState newParent = (CompositeState) modelMap.get(parent);
                if (newParent != null) {
                    StateBuilder idx2 = new StateBuilder(document, newParent);
                    idx2.addVertex(vertex);
                } else {
                    idx.addVertex(vertex);
                }
            }
        }
    }
}
