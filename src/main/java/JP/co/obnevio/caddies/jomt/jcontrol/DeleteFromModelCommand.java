/*
 * Deletes model elements, either a set supplied by the caller or the active editor's selection,
 * inside one transaction on the current project's store. perform builds the target set, and the
 * label can narrow it to a single attribute, operation or qualifier. Each target first goes
 * through the diagram-aware deleteElement, and otherwise through a registry handler's delete plus
 * the deletion of nested instance fragments. The deleteElement helpers detach presentations from
 * their containers and unhook messages, return messages, activations and branch links before
 * message editors delete the models. Afterwards messages are renumbered, note anchors unlinked,
 * orphaned diagram editors closed and the clipboard pruned, then the transaction commits, and
 * failures roll it back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.QualifierBoxPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import unnamed.MessageEditor;
import unnamed.EntityClipboard;
import unnamed.U;
import unnamed.AssociationEnd;
import unnamed.SequenceDiagram;
import unnamed.Command;
import unnamed.CollaborationDiagramEditor;
import unnamed.BoundsHelper;
import unnamed.Partition;
import unnamed.Classifier;
import unnamed.AssociationRole;
import unnamed.ModelElement;
import unnamed.CollaborationDiagram;
import unnamed.ModelElement2;
import unnamed.AssociationEndRole;
import unnamed.ComponentRegistry;
import unnamed.Vertex;
import unnamed.Association;
import unnamed.Instance;
import unnamed.DiagramEditor;
import unnamed.Node;
import unnamed.Camera;
import unnamed.Comment;
import unnamed.Component2;
import unnamed.UIUtil;
import unnamed.DiagramBuilder;
import unnamed.PresentationWrapper;
import unnamed.PartitionAssigner;
import unnamed.ElementEditor;
import unnamed.AppContext;
import unnamed.CommentEditor;
import unnamed.PackageElement;
import unnamed.ActivityDiagram;
import unnamed.Diagram;
import unnamed.Logger;
import unnamed.EntityStore;
import unnamed.SwimlaneUtils;
import unnamed.ConnectionOwner;
import unnamed.ErrorHandler;
import unnamed.MessageNumbering;
import unnamed.CommunicationMessage;

/**
 * モデル要素削除コマンドクラス。
 * 
 */
public class DeleteFromModelCommand extends Command {

    /**
     * 選択されたプレゼンテーションの集合
     */
    protected UPresentation[] selectedPresentations = null;

    /**
     * the model elements to delete
     */
    public Set elementsToDelete = null;

    /**
     * Diagram of the active editor, captured by perform before the transaction opens and handed to
     * deleteElement, the renumbering step and unlinkNotes; it stays null when no editor is active,
     * which makes deleteElement return false for every element.
     */
    private Diagram currentNamespace;
    
    /**
     * Feature specifier such as "attribute2" or "method0"; when it is non-null, perform replaces
     * the first target with the indexed attribute, operation or qualifier, and a selected
     * qualifier box is no longer skipped.
     */
    private String targetSpec = null;
    
    /**
     * Only stores the specifier; it takes effect on the next perform and stays set until
     * clearState runs.
     */
    public void setLabel(String label) {
    	this.targetSpec = label;
    }
    /**
     * Clear all state in the command.
     */
    public void clearState() {
        // Returns the command to its unconfigured state so that the next perform reads the editor
        // selection again; the inherited event field is cleared as well.
        this.selectedPresentations = null;
        this.elementsToDelete = null;
        this.currentNamespace = null;
        this.event = null;
    }

    /**
     * Set the elements to delete in this command.
     * 
     * @param targets
     *            the elements to delete
     */
    public void setElementsToDelete(Set targets) {
        // The set is kept by reference rather than copied, and perform adds and removes entries in
        // it while narrowing features, so the caller's set is changed as well.
        this.elementsToDelete = targets;
    }

    /**
     * Reads the number that follows the keyword by skipping the keyword's length from the start of
     * the label, so "method3" gives substring "3" and returns 3. It returns -1 when the keyword
     * does not occur, and a non-numeric remainder throws NumberFormatException, which reaches the
     * outer catch in perform.
     */
    private int parseIndexAfter(String label, String keyword){
		if(label.indexOf(keyword) != -1){
			return Integer.parseInt(label.substring(keyword.length()));
		}
		return -1;
	}

    /**
     * perform.
     */
    public void perform() {
        try {
            // Without a current store there is nothing to delete, so the method returns before any
            // transaction starts.
            EntityStore model = AppContext.application.getCurrentProject().doc;
            if (model == null) return;
            // Selected note anchors have no model of their own, so they are gathered here and
            // unlinked after the main deletion loop.
            Set noteAnchors = new HashSet();
            // 引数のデータが無いとき選択が判断対象
            if (elementsToDelete == null) {
                // With no explicit targets, the active editor's selection is used instead; an
                // empty or null selection ends the command without touching the store.
                Object[] selected = AppContext.currentProject.getActiveEditor()
                        .getItems();
                if (selected == null || selected.length == 0) return;

                elementsToDelete = new HashSet();
                for (int i = 0; i < selected.length; i++) {
                    // Every selected item is cast to PresentationWrapper, so the editor's items
                    // are expected to be wrappers exposing both the model and the presentation.
                    PresentationWrapper wrapper = (PresentationWrapper) selected[i];
                    ModelElement model2 = wrapper.getModel();
                    // Only in plain delete mode is a qualifier box skipped; with a specifier set,
                    // its association end enters the set so that the specifier can select one of
                    // its qualifiers.
                    if (targetSpec == null && model2 instanceof AssociationEnd &&
                    	wrapper.getPresentation() instanceof QualifierBoxPresentation) {
                    	// a selected qualifier-box does not delete the related
                    	// association-end.
                    } else {
                    	// Because targets go into a set, selecting several presentations of the
                    	// same element deletes it only once; items without a model are kept only
                    	// when they are note anchors and otherwise ignored.
                    	if (model2 != null) {
                    		elementsToDelete.add(model2);
                    	} else {
                    		UPresentation presentation = wrapper
                    			.getPresentation();
                    		if (presentation instanceof NoteAnchorPresentation) {
                    			noteAnchors.add(presentation);
                    		}
                    	}
                    }
                }
            }
            
			// Narrowing looks only at the first element the set's iterator yields, so with several
			// targets the iteration order decides which one is examined. The target is then
			// removed, which means that only the indexed feature, if any, is deleted.
			if (targetSpec != null) {
				Iterator iter = elementsToDelete.iterator();
				if(iter.hasNext()){
					ModelElement2 target = (ModelElement2)iter.next();
					if(target instanceof Classifier){
						Classifier clf = (Classifier)target;
						// The classifier leaves the set, so when neither "attribute" nor "method"
						// yields an index, nothing from this classifier is deleted.
						elementsToDelete.remove(clf);
						
						// check attributes
						int attIndex = this.parseIndexAfter(targetSpec, "attribute");
						if(attIndex != -1){
							List atts = clf.getStructuralFeatures();
							elementsToDelete.add(atts.get(attIndex));
						}
						
						// check operations
						int opIndex = this.parseIndexAfter(targetSpec, "method");
						if(opIndex != -1){
							List ops = clf.getBehavioralFeatures();
							elementsToDelete.add(ops.get(opIndex));
						}
					}else if(target instanceof AssociationEnd){
						AssociationEnd assEnd = (AssociationEnd)target;
						elementsToDelete.remove(assEnd);
						
						// check qualifiers
						int qualIndex = this.parseIndexAfter(targetSpec, "attribute");
						if(qualIndex != -1){
							List qualifiers = assEnd.getQualifiers();
							elementsToDelete.add(qualifiers.get(qualIndex));
						}
					}else if(target instanceof ConnectionOwner){
						ConnectionOwner assoc = (ConnectionOwner)target;
						// The first presentation is cast to AssociationPresentation, so this
						// branch relies on the connection's first presentation being an
						// association line.
						AssociationPresentation assocPres = (AssociationPresentation)assoc.getPresentations().get(0);
						elementsToDelete.remove(assoc);
						
						DiagramEditor de = AppContext.currentProject.getActiveEditor();
						Point mp = this.getAnchorPoint();
						Camera cam = de.getCamera();
						
						double x = cam.screenToModelX(mp.x);
						double y = cam.screenToModelY(mp.y);
						
						Pnt2d[] points = assocPres.getOuterPoints();
						AssociationEnd assEnd = UIUtil.pickConnection(assoc, new Pnt2d(x, y), points[0], points[1]);
						
						// check qualifiers
						int qualIndex = this.parseIndexAfter(targetSpec, "attribute");
						if(qualIndex != -1){
							List qualifiers = assEnd.getQualifiers();
							elementsToDelete.add(qualifiers.get(qualIndex));
						}
					}
				}
			}

            // The project's default package is looked up by its registry key so the loop can
            // refuse to delete it.
            ModelElement2 defaultPack = (ModelElement2) ((U) model)
                    .getEntry("DefaultPackage");
            // The namespace is read once, so every deletion and the renumbering step refer to the
            // diagram that was active when the command started.
            currentNamespace = currentNamespace();
            try {
                // startTransaction
                model.startTransaction();
                // Handlers created through ComponentRegistry during this command act on this
                // store, so the registry is pointed at it before any handler is made.
                ComponentRegistry.setModel(model);

                for (Iterator iter = elementsToDelete.iterator(); iter
                        .hasNext();) {
                    ModelElement2 element = (ModelElement2) iter.next();

                    // The default package is never deleted; a message is shown to the user
                    // instead, and the loop continues with the other targets.
                    if (element.equals(defaultPack)) {
                        logDefaultDelete();
                    } else {
                        // 要素に含まれるコンポーネントフラグメントを収集
                        List addModels = new ArrayList();
                        // Fragments are collected before deleteElement runs, because deleteElement
                        // removes sub-presentations from their containers and a later walk would
                        // no longer find them.
                        collectNestedElements(element, addModels);

                        // 作成済の要素削除
                        if (!deleteElement(model, currentNamespace, element)) {
                            // 作成されていない要素削除
                            if (element != null) {
                                ElementEditor adapter = ComponentRegistry
                                        .createHandler(element);
                                adapter.delete();

                                // Nested instance fragments are deleted after their owner, each
                                // through its own handler, and only on the fallback path.
                                for (int i = 0; i < addModels.size(); i++) {
                                    ModelElement2 subModel = (ModelElement2) addModels
                                            .get(i);
                                    ElementEditor subAdapter = ComponentRegistry
                                            .createHandler(subModel);
                                    subAdapter.delete();
                                }
                            }
                        }
                    }
                }// end-for

                // Renumbering happens once after every deletion, so the remaining messages of a
                // sequence or collaboration diagram get indexes that reflect all the removals
                // together.
                if (currentNamespace instanceof SequenceDiagram) {
                    MessageNumbering
                            .assignMessageIndexes((SequenceDiagram) currentNamespace);
                } else if (currentNamespace instanceof CollaborationDiagram){
                    CollaborationDiagram collab = (CollaborationDiagram) currentNamespace;
                    CollaborationDiagramEditor numberer = 
                        new CollaborationDiagramEditor(model, collab);
                    numberer.renumberMessages();
                }

                // Note unlinking, editor cleanup and clipboard pruning all run inside the
                // transaction, so a failure in any of them also rolls back the deletions.
                unlinkNotes(model, noteAnchors, currentNamespace);
                removeOrphanedElements();

                // クリップボードの無効プレゼンテーション削除処理実行
                registerDocument(model);
                model.commitTransaction();
            } catch (BadTransactionException e) {
                // A bad transaction is reported and then rolled back; a runtime exception is
                // rolled back and rethrown so that the outer catch reports it.
                Logger.debug(
                        
                        "DeleteFromModelCommand#execute() : bad transaction");
                ErrorHandler.handle(e);
                model.rollbackTransaction();
            } catch (RuntimeException e) {
                model.rollbackTransaction();
                throw e;
            }
        } catch (Exception e) {
            // The outer catch also receives the parse and index errors thrown while narrowing
            // features, which happen before the transaction starts and so need no rollback.
            ErrorHandler.handle(e);
        }

    }
    
    /**
     * Node, component, instance and package targets have every presentation's nested
     * sub-presentations walked, and the models accepted by addFragmentModels are gathered; other
     * element kinds add nothing. Nodes and components are read through the Classifier cast.
     */
    private void collectNestedElements(
            final ModelElement2 element, final List addModels) {
        if (element instanceof Node
                || element instanceof Component2) {
            List presentations = ((Classifier) element)
                    .getPresentations();
            for (int i = 0; i < presentations.size(); i++) {
                ClassifierPresentation classifierPresentation = 
                    (ClassifierPresentation) presentations.get(i);
                List subElements = 
                    classifierPresentation.getAllSubSubElements(new ArrayList());
                addFragmentModels(addModels, subElements, classifierPresentation);
            }
        } else if (element instanceof Instance) {
            List presentations = ((Instance) element)
                    .getPresentations();
            for (int i = 0; i < presentations.size(); i++) {
                InstancePresentation presentation = (InstancePresentation) presentations
                        .get(i);
                List subElements = presentation
                        .getAllSubSubElements(new ArrayList());
                addFragmentModels(addModels, subElements, presentation);
            }
        } else if (element instanceof PackageElement) {
            List presentations = ((PackageElement) element)
                    .getPresentations();
            for (int i = 0; i < presentations.size(); i++) {
                PackagePresentation presentation = (PackagePresentation) presentations
                        .get(i);
                List subElements = presentation
                        .getAllSubSubElements(new ArrayList());
                addFragmentModels(addModels, subElements, presentation);
            }
        }
    }

    /**
     * A sub-presentation's model is added when either it or the container's model is an Instance.
     * For example, an instance nested in a node is added because of its own type, while everything
     * nested in an instance is added because of the container. The list can hold duplicates when
     * the same element appears under several presentations.
     */
    private void addFragmentModels(
            final List addModels, final List subElements, RectPresentation presentation) {
        for (int i = 0; i < subElements.size(); i++) {
            UPresentation sub = (UPresentation) subElements.get(i);
            ModelElement2 model = sub.getModel();
            ModelElement2 model2 = presentation.getModel();
            if ((model instanceof Instance)
                    || (model2 instanceof Instance)) {
                addModels.add(model);
            }
        }
    }

    /**
     * Delete the argument element.
     * 
     * @param store
     * @param theNamespace
     * @param element
     * @return true in case of <code>element</code> being deleted
     */
    private boolean deleteElement(EntityStore store, Diagram theNamespace,
            ModelElement2 element) {

        // Without an active diagram, or for an element the store no longer holds, this returns
        // false, so perform falls back to the handler delete.
        if (theNamespace == null) return false;
        if (!store.contains(element)) return false;

        // Every presentation of the element leaves its container. For package, classifier and
        // instance presentations, all presentations of each nested sub-element's model are
        // detached too, so nested content is unhooked in every diagram that shows it.
        Iterator i = element.getPresentations().iterator();
        while (i.hasNext()) {
            JomtPresentation pres = (JomtPresentation) i.next();
            if (pres instanceof PackagePresentation) {
                detachPresentations(store,
                        ((PackagePresentation) pres)
                                .getAllSubSubElements(new ArrayList()), pres);

            } else if (pres instanceof ClassifierPresentation) {
                // コンポーネントフラグメント対応
                detachPresentations(store,
                        ((ClassifierPresentation) pres)
                                .getAllSubSubElements(new ArrayList()), pres);

            } else if (pres instanceof InstancePresentation) {
                // コンポーネントフラグメント対応
                detachPresentations(store,
                        ((InstancePresentation) pres)
                                .getAllSubSubElements(new ArrayList()), pres);
            }
            detachFromContainer(pres);
        }

        // An activity vertex is taken out of the swimlane partition that holds it, if any; the
        // method still returns false so that the handler deletes the model.
        if (element instanceof Vertex && theNamespace instanceof ActivityDiagram) {
            Partition partition = SwimlaneUtils.findPartition(
                    (ActivityDiagram) theNamespace, element);

            if (partition != null) {
                new PartitionAssigner(store, partition)
                        .removeContent(element);
            }
        } else if (element instanceof Association) {
            // In a sequence diagram, deleting an association first deletes every message on the
            // activations of its lifeline, and then falls through to return false for the default
            // delete.
            if (theNamespace instanceof SequenceDiagram) {
                deleteRoleActivations((Association) element, theNamespace);
            } else if (theNamespace instanceof CollaborationDiagram) {
                Association link = (Association) element;
                // In a collaboration diagram, messages on the link's role ends lose the activator
                // references that point to them, and each link presentation attached to the first
                // object presentation has its messages unhooked from that link.
                detachAssociationEnds(link);
                List clients = ((ObjectPresentation) link.getPresentations()
                        .get(0)).getClients();
                for (int j = 0; j < clients.size(); j++) {
                    if (clients.get(j) instanceof LinkPresentation) {
                        AssociationRole ascRole = (AssociationRole) ((LinkPresentation) clients
                                .get(j)).getModel();
                        clearMessageLinks(ascRole);
                    }
                }
                return false; // allow default delete
            }
        } else if (element instanceof CommunicationMessage) {

            CommunicationMessage cm = (CommunicationMessage) element;

            // The message's first presentation decides the path. A termination is left to the
            // handler delete; otherwise this method deletes the message itself and returns true.
            UPresentation cp = (UPresentation) cm.getPresentations().get(0);

            // a message shown as a termination is left to the default delete
            if (cp instanceof TerminationPresentation) {
            	return false;
            }

            // ignore messages not contained in the store
            if (!store.contains(cm)) return true;

            // The receiver's termination symbol is removed before the message, because
            // destroyTermination reads it through the receiver's classifier-role presentation.
            if (cm.isDestroyMsg()) {
                destroyTermination(cm);
            }

            // Return, self and ordinary messages each need different activation bookkeeping; for
            // example, a self message owns a nested activation that must be merged or removed.
            if (cm.isReturnMsg()) {
                deleteReturnMessage(cm);
            } else if (cm.isSelfMsg()) {
                deleteMessageWithActivation(cm, theNamespace);
            } else {
                deleteMessage(cm, theNamespace);
            }

            return true;
        } else if (element instanceof AssociationRole) {
            if (theNamespace instanceof CollaborationDiagram) {
                // For an association role in a collaboration diagram, invocations activated by its
                // messages are released and the message links are cleared; the role itself goes
                // through the default delete.
                detachMessages((AssociationRole) element);
                clearMessageLinks((AssociationRole) element);
            }
        }
        return false;
    }

    /**
     * remove the reference of message-links, messages themselves will be
     * deleted later.
     * 
     * @param ascRole
     */
    private void clearMessageLinks(AssociationRole ascRole) {
        // Each message's first presentation is cast to MessageCLPresentation and loses its link
        // presentation; the messages stay in the model until their own deletion.
        Iterator it = ascRole.getMessages().iterator();
        while (it.hasNext()) {
            CommunicationMessage cm = (CommunicationMessage) it.next();
            MessageCLPresentation mCp = (MessageCLPresentation) cm
                    .getPresentations().get(0);
            mCp.setLinkPresentation(null);
        }
    }

    private void detachPresentations(EntityStore store, List sub,
            JomtPresentation pane) {
        // Each sub-presentation is used only to reach its model; all of that model's presentations
        // are detached, not only the one nested under the given presentation.
        for (Iterator i = sub.iterator(); i.hasNext();) {
            ModelElement2 model = ((JomtPresentation) i.next()).getModel();
            List presentations = model.getPresentations();
            for (Iterator j = presentations.iterator(); j.hasNext();) {
                JomtPresentation pres = (JomtPresentation) j.next();
                // detach all presentations, not just diagram presentations
                detachFromContainer(pres);
            }
        }
    }

    private void detachFromContainer(JomtPresentation pplPres) {
        // The container's type selects the branch. In each branch the presentation is removed from
        // its owner's sub-elements and its own container reference is cleared, so that both sides
        // agree. A container of any other type, or none, leaves the presentation unchanged.
        RectPresentation cp = pplPres.getContainer();
        if (cp instanceof PackagePresentation) {
            PackagePresentation owner = (PackagePresentation) cp;
            if (owner != null) {
                owner.removeSubElement(pplPres);
                pplPres.setContainer((PackagePresentation) null);
                // A subsystem also keeps specification and realization compartments; the
                // presentation is removed from the first compartment that contains it, with
                // specification checked first.
                if (owner instanceof SubsystemPresentation){
                    SubsystemPresentation sbsPres = (SubsystemPresentation) owner;
                    if (sbsPres.getAllSpecificationElements().contains(pplPres))
                        sbsPres.removeSpecificationElement(pplPres);
                    else if (sbsPres.getAllRealizationElements().contains(pplPres))
                            sbsPres.removeRealizationElement(pplPres);
                }
            }
        } else if (cp instanceof ComponentPresentation) {
            ComponentPresentation owner = (ComponentPresentation) pplPres
                    .getContainer();
            if (owner != null) {
                owner.removeSubElement(pplPres);
                pplPres.setContainer((ComponentPresentation) null);
            }
        }
        else if (cp instanceof NodePresentation) {
            NodePresentation owner = (NodePresentation) pplPres.getContainer();
            if (owner != null) {
                owner.removeSubElement(pplPres);
                pplPres.setContainer((NodePresentation) null);
            }
        }
        else if (cp instanceof ComponentInstancePresentation) {
            ComponentInstancePresentation owner = (ComponentInstancePresentation) pplPres
                    .getContainer();
            if (owner != null) {
                owner.removeSubElement(pplPres);
                pplPres.setContainer((ComponentInstancePresentation) null);
            }
        }
        else if (cp instanceof NodeInstancePresentation) {
            NodeInstancePresentation owner = (NodeInstancePresentation) pplPres
                    .getContainer();
            if (owner != null) {
                owner.removeSubElement(pplPres);
                pplPres.setContainer((NodeInstancePresentation) null);
            }
        }
    }

    /**
     * Detach the messages owned by the role ends of the link
     * 
     * @param link
     */
    protected void detachAssociationEnds(Association link) {
        // Each end is cast to AssociationEndRole, and its association, cast to AssociationRole,
        // has its messages processed by detachMessages.
        Iterator e = link.getAssociationEnds().iterator();
        while (e.hasNext()) {
            AssociationEndRole assocEnd = (AssociationEndRole) e.next();
            AssociationRole link2 = (AssociationRole) assocEnd.getAssociation();
            detachMessages(link2);
        }
    }

    /**
     * Detach the sender invocations of every message on the argument role.
     * 
     */
    protected void detachMessages(AssociationRole role) {
        // The messages remain in place; only the sender invocations that name each one as
        // activator are changed.
        Iterator eMessages = role.getMessages().iterator();
        while (eMessages.hasNext()) {
            CommunicationMessage cM = (CommunicationMessage) eMessages
                    .next();

            detachSenderInvocations(cM);
        }
    }

    /**
     * destroy the termination symbol located at the argument message receiver
     * 
     * @param theModel
     *            CommunicationMessage
     */
    public void destroyTermination(CommunicationMessage theModel) {

        // Nothing happens when the message has no receiver or the receiver shows no termination.
        // The link is otherwise cut from both sides: the related activation forgets the
        // termination and the termination drops its server. The change is announced before the
        // termination leaves the store.
        Association assoc = theModel.getReceiver();
        if (assoc == null) return;
        ClassifierRolePresentation crP = (ClassifierRolePresentation) assoc
                .getPresentations().get(0);
        TerminationPresentation tp = crP.getTermination();

        if (tp != null) {
            ActivationPresentation ap = tp.getRelatedAp();
            ap.setRelatedTp(null);

            tp.removeServer(crP);

            EntityStore doc = AppContext.application.getCurrentProject().doc;
            EntityStore.notifyEntityModified(tp);
            doc.removeEntity(tp);
        }
    }

    /**
     * Remove presentations from the clipboard that are no longer valid.
     * 
     * @param store
     *            EntityStore
     */
    public void registerDocument(EntityStore store) {
        // 有効なプレゼンテーションのチェック
        EntityClipboard clipboard = AppContext.settingsStore;
        // Clipboard entries can point at presentations that were just deleted; pruning runs only
        // when the clipboard holds something, and inside the open transaction.
        if (!clipboard.isEmpty()) {
            BoundsHelper.removeInvalidPresentations(clipboard, store);
        }
    }

    /**
     * Close the editors of diagrams that have no namespace and whose handler
     * has no namespace element either.
     */
    private void removeOrphanedElements() {
        // Looks for diagram editors whose diagram lost its namespace through the deletions; such
        // an editor is closed when its diagram has no handler, or the handler reports no namespace
        // element.
        Vector diagsToRemove = new Vector();
        Iterator diagIt = AppContext.currentProject.getEditors()
                .iterator();
        while (diagIt.hasNext()) {
            DiagramEditor diag = (DiagramEditor) diagIt.next();
            Diagram uDiagram = diag.getDiagram2();

            if (uDiagram.getNamespace() != null) continue;

            ElementEditor d = ComponentRegistry.createHandler(uDiagram);
            if (d == null) {
                diagsToRemove.add(diag);
                continue;
            }
            DiagramBuilder cp = (DiagramBuilder) d;

            if (cp.getNamespaceElement() == null) {
                diagsToRemove.add(diag);
                continue;
            }
        }

        // Editors are collected first and closed afterwards, so the project's editor collection is
        // not changed while it is being iterated.
        diagIt = diagsToRemove.iterator();
        while (diagIt.hasNext()) {
            DiagramEditor d = (DiagramEditor) diagIt.next();
            AppContext.currentProject.removeEditor(d);
        }
    }

    private void unlinkNotes(EntityStore store, Set noteAnchors,
            Diagram namespace) {
        // Anchors whose note presentation is already gone are skipped. For the others, the
        // annotated element is removed from the comment through its handler, the anchor is
        // isolated, and with an active diagram the anchor presentation is removed as well.
        for (Iterator iter = noteAnchors.iterator(); iter.hasNext();) {
            NoteAnchorPresentation anchor = (NoteAnchorPresentation) iter
                    .next();

            if (anchor.getNotePresentation() == null) continue;

            Comment note = (Comment) anchor
                    .getNotePresentation().getModel();
            ModelElement2 element = anchor.getTargetPresentation().getModel();

            CommentEditor adapter = (CommentEditor) ComponentRegistry
                    .createHandler(note);
            adapter.removeAnnotatedElement(element);

            anchor.isolate();

            if (namespace != null) {
                DiagramBuilder builder = new DiagramBuilder(store, namespace);
                builder.removePresentation(anchor);
            }
        }
    }

    /**
     * 
     * @param model
     *            Association
     */
    public void deleteRoleActivations(Association model, Diagram namespace) {
        // Only the association's first presentation is examined; when it is not a classifier-role
        // lifeline, nothing is deleted here.
        EntityStore doc = AppContext.application.getCurrentProject().doc;
        Object first = model.getPresentations().get(0);
        if (!(first instanceof ClassifierRolePresentation)) return;

        ClassifierRolePresentation presentation2;
        presentation2 = (ClassifierRolePresentation) first;
        // The clients are copied to an array because deleting messages can remove activations from
        // the lifeline's client list during the loop.
        Object[] rolePreArray = presentation2.getClients().toArray();
        for (int i = 0; i < rolePreArray.length; i++) {
            UPresentation presentation = (UPresentation) rolePreArray[i];
            if (presentation instanceof ActivationPresentation) {
                // Activations already removed from the store by an earlier deletion in this loop
                // are skipped.
                if (doc.contains(presentation))
                    this.deleteActivationMessages(
                            (ActivationPresentation) presentation, namespace);
            }
        }
    }

    /**
     * Delete all incoming and outgoing messages of the activation.
     * 
     * @param activation
     *            ActivationPresentation
     */
    public void deleteActivationMessages(ActivationPresentation activation,
            Diagram namespace) {
        // Without a diagram, activations cannot be edited, so nothing is removed.
        if (namespace == null) return;

        Object[] childrenMessages = activation.getAllIncomeMessages().toArray();

        // The incoming list is re-read after each pass, because deleting one message can delete or
        // move others, such as its return message or messages merged from a self-call; the loop
        // ends when no incoming message remains.
        while (childrenMessages.length > 0) {
            for (int i = 0; i < childrenMessages.length; i++) {
                MessagePresentation msg = (MessagePresentation) childrenMessages[i];
                if (msg.isReturnMsgPresentation()) {
                    deleteReturnMessage((CommunicationMessage) msg.getModel());
                } else if (msg.isSelfMsgPresentation()) {
                    deleteMessageWithActivation(
                            (CommunicationMessage) msg.getModel(), namespace);
                } else {
                    deleteMessage((CommunicationMessage) msg.getModel(),
                            namespace);
                }
            }
            childrenMessages = activation.getAllIncomeMessages().toArray();
        }
        // Outgoing messages are cleared the same way, once the incoming ones are gone.
        childrenMessages = activation.getAllOutMessages().toArray();
        while (childrenMessages.length > 0) {
            for (int i = 0; i < childrenMessages.length; i++) {
                MessagePresentation msg = (MessagePresentation) childrenMessages[i];
                if (msg.isReturnMsgPresentation()) {
                    deleteReturnMessage((CommunicationMessage) msg.getModel());
                } else if (msg.isSelfMsgPresentation()) {
                    deleteMessageWithActivation(
                            (CommunicationMessage) msg.getModel(), namespace);
                } else {
                    deleteMessage((CommunicationMessage) msg.getModel(),
                            namespace);
                }
            }
            childrenMessages = activation.getAllOutMessages().toArray();
        }

    }

    /**
     * remove self-message
     * 
     * @param message
     * @param namespace
     */
    private void deleteMessageWithActivation(CommunicationMessage message,
            Diagram namespace) {
        U doc = AppContext.application.getCurrentProject().doc;

        // The message's first presentation decides between the sequence path, for a
        // MessagePresentation, and the collaboration path, for a MessageCLPresentation; the model
        // is deleted after either path.
        UPresentation presentation = (UPresentation) message.getPresentations()
                .get(0);
        if (presentation instanceof MessagePresentation) {
            MessagePresentation msg = (MessagePresentation) message
                    .getPresentations().get(0);
            ActivationPresentation sourceActivation = (ActivationPresentation) msg
                    .getSourcePresentation();
            ActivationPresentation destActivation = (ActivationPresentation) msg
                    .getTargetPresentation();
            // Without a diagram, the method returns here, before any presentation or the model is
            // touched.
            if (namespace == null)
                    
                 return;

            DiagramBuilder builder = new DiagramBuilder(doc, namespace);
            // The return message belonging to this call is deleted before its activations change,
            // since it is looked up among the source activation's incoming messages.
            detachReturnMessage(msg);

            // detach the message from both activations first
            sourceActivation.removeOutMessage(msg);
            destActivation.removeIncomeMessage(msg);

            // If either activation still holds messages, the nested activation's outgoing messages
            // take the caller's activator and all its messages move onto the caller's activation;
            // only when both are empty is the caller's activation removed as well.
            if ((sourceActivation.getAllMessages().size() != 0)
                    || (destActivation.getAllMessages().size() != 0)) {
                relinkOutgoingMessages(doc, destActivation, sourceActivation
                        .getActivator());
                moveMessagesTo(destActivation, sourceActivation);
            } else {
                removeActivation(sourceActivation, builder);
            }

            // When this message heads a group of branch messages, the group is regrouped under its
            // first sorted member; a message that was itself a branch drops its parent links.
            if (msg.hasBranchMessage()) {
                // move other branch messages coming from this
                // message to a sorted position
                arrangeBranchMessages(msg);
            } else if (msg.isBranchMessage() && !msg.hasBranchMessage()) {
                // remove all presentation links (if they exist)
                // in case of a former branch message
                msg.removeAllBrachParentMessage();
            }

            // The nested activation of the self call is always removed, after its messages have
            // been moved away.
            removeActivation(destActivation, builder);
        } else if (presentation instanceof MessageCLPresentation) {
            // In a collaboration diagram, invocations activated by this message are released and
            // the message leaves its link.
            detachSenderInvocations(message);

            MessageCLPresentation msgCLP = (MessageCLPresentation) presentation;
            msgCLP.setLinkPresentation(null);
        }
        MessageEditor link = new MessageEditor(doc, message);
        link.delete();
    }

    /**
     * move all outgoing and incoming messages from "from" to "to".
     */
    private void moveMessagesTo(ActivationPresentation from,
            ActivationPresentation to) {

        // Both lists are copied before moving because removeOutMessage and removeIncomeMessage
        // change them; each moved message also gets its endpoint reset, so that the activation
        // lists and the message ends stay consistent.
        Object[] presentations = from.getAllOutMessages().toArray();
        for (int i = 0; i < presentations.length; i++) {
            MessagePresentation msg = (MessagePresentation) presentations[i];
            from.removeOutMessage(msg);
            to.addOutMessage(msg);
            msg.setSourcePresentation(to);
        }
        presentations = from.getAllIncomeMessages().toArray();
        for (int i = 0; i < presentations.length; i++) {
            MessagePresentation msg = (MessagePresentation) presentations[i];
            from.removeIncomeMessage(msg);
            to.addIncomeMessage(msg);
            msg.setTargetPresentation(to);
        }
    }

    /**
     * remove a return message
     * 
     * @param message
     *            CommunicationMessage
     */
    private void deleteReturnMessage(CommunicationMessage message) {
        // The first presentation is cast to MessagePresentation. Both activations only lose the
        // message, and unlike ordinary deletion, no activation is removed, even when it becomes
        // empty.
        U doc = AppContext.application.getCurrentProject().doc;
        MessagePresentation presentation = (MessagePresentation) message
                .getPresentations().get(0);
        ActivationPresentation sourceActivation = (ActivationPresentation) presentation
                .getSourcePresentation();
        ActivationPresentation destActivation = (ActivationPresentation) presentation
                .getTargetPresentation();
        // detach the message from both activations first
        sourceActivation.removeOutMessage(presentation);
        destActivation.removeIncomeMessage(presentation);

        MessageEditor link = new MessageEditor(doc, message);
        link.delete();
    }

    /**
     * Remove a message and detach it from its activations.
     * 
     * @param message
     *            CommunicationMessage
     */
    private void deleteMessage(CommunicationMessage message, Diagram namespace) {
        U doc = AppContext.application.getCurrentProject().doc;
        // A null message does nothing, and a message without presentations is deleted in the model
        // directly.
        if (message == null) return;
        if (message.getPresentations() == null) {
            // delete message model only
            MessageEditor link = new MessageEditor(doc, message);
            link.delete();
            return;
        }
        Object p = message.getPresentations().get(0);
        if (p instanceof MessagePresentation) {
            MessagePresentation presentation = (MessagePresentation) p;

            ActivationPresentation sourceActivation = (ActivationPresentation) presentation
                    .getSourcePresentation();
            UPresentation destPres = presentation.getTargetPresentation();

            // Without a diagram, the method returns here, before any presentation or the model
            // changes.
            if (namespace == null) return;

            DiagramBuilder builder = new DiagramBuilder(doc, namespace);

            // The matching return message must go before the source activation loses this message;
            // detachReturnMessage searches that activation's incoming messages.
            detachReturnMessage(presentation);

            sourceActivation.removeOutMessage(presentation);

            // The sending activation is removed once it holds no messages; for example, a caller
            // whose only message was this one disappears together with it.
            if (sourceActivation.getAllMessages().size() == 0)
                removeActivation(sourceActivation, builder);

            // After a create message is deleted, the created lifeline's presentation is realigned
            // through AlignToTop.
            if (message.isCreateMsg()) {
                // if the message is a CreateMessage
                alignCreatedReceiver(message);
            }

            ActivationPresentation destActivation = (ActivationPresentation) destPres;

            destActivation.removeIncomeMessage(presentation);

            // An emptied receiving activation is removed. Otherwise it loses its activator, and
            // its outgoing messages have their activator cleared as well.
            if (destActivation.getAllMessages().size() == 0) {
                removeActivation(destActivation, builder);
            } else {
                // clear out previous activator
                destActivation.setActivator(null);

                relinkOutgoingMessages(doc, destActivation, null);
            }

            // Branch groups are reorganized just as in deleteMessageWithActivation, so that the
            // deleted message leaves no dangling branch links.
            if (presentation.hasBranchMessage()) {
                // move other branch messages coming from this
                // message to a sorted position
                arrangeBranchMessages(presentation);
            } else if (presentation.isBranchMessage()
                    && !presentation.hasBranchMessage()) {
                // remove all presentation links (if they exists)
                // in case this is a former branch message
                presentation.removeAllBrachParentMessage();
            }
        } else if (p instanceof MessageCLPresentation) {
            detachSenderInvocations(message);

            MessageCLPresentation msgCLP = (MessageCLPresentation) p;
            msgCLP.setLinkPresentation(null);
        }
        // The model is deleted only after all presentation links have been undone.
        MessageEditor actionS = new MessageEditor(doc, message);
        actionS.delete();
    }

    private void relinkOutgoingMessages(EntityStore store,
            ActivationPresentation activation, CommunicationMessage newActivator) {
        // The activator is changed through a MessageEditor rather than on the presentation, so the
        // model update goes through the editor; a null activator clears the link.
        List msgs = activation.getAllOutMessages();
        for (Iterator it = msgs.iterator(); it.hasNext();) {
            MessagePresentation msg = (MessagePresentation) it.next();
            MessageEditor link = new MessageEditor(store, msg.getMessage());
            link.setActivator(newActivator);
        }
    }

    /**
     * remove the return message which coming from the given message
     * presentation.<br>
     * The return message is searched among the incoming messages of the
     * source activation of the given message
     * 
     * @param presentation
     *            MessagePresentation
     */
    private void detachReturnMessage(MessagePresentation presentation) {
        ActivationPresentation sourceActivation = (ActivationPresentation) presentation
                .getSourcePresentation();
        Object[] incomeMessages = sourceActivation.getAllIncomeMessages()
                .toArray();
        // For example, if A calls B with message m, the return from B arrives at A's sending
        // activation and has m as its activator; that return is deleted. Matching compares
        // references, and the search stops at the first match.
        for (int i = 0; i < incomeMessages.length; i++) {
            MessagePresentation incomeMsg = (MessagePresentation) incomeMessages[i];
            if (incomeMsg.isReturnMsgPresentation()) {
                // the income message is a return message
                if (incomeMsg.getMessage().getActivator() == presentation
                        .getModel()) {
                    // the income is the return of the given message presentation
                    deleteReturnMessage(incomeMsg.getMessage());
                    // only one return message
                    break;
                }
            }
        }
    }

    /**
     * call ClassifierRolePresentation#AlignToTop() on the created receiver
     * 
     * @param message
     *            CommunicationMessage
     */
    private void alignCreatedReceiver(CommunicationMessage message) {
        Association assoc = message.getReceiver();
        ClassifierRolePresentation presentation = (ClassifierRolePresentation) assoc
                .getPresentations().get(0);
        presentation.AlignToTop();
    }

    /**
     * remove the given activation from the diagram, linking its right
     * activations to its left one.
     * 
     * @param presentation
     *            ActivationPresentation
     * @param namespace
     *            DiagramBuilder
     */
    private void removeActivation(ActivationPresentation presentation,
            DiagramBuilder namespace) {
        // The order matters: the activator is cleared, then neighbours are relinked and shifted
        // while the activation still knows them, then it is isolated and finally removed from the
        // diagram.
        presentation.setActivator(null);

        this.shiftRightActivations(presentation);

        presentation.isolate();

        namespace.removePresentation(presentation);
    }

    /**
     * detach the given activation from its left and right activations. <br>
     * The right activations get the left one (if it exists) as their left
     * activation and are shifted left by the width of the given activation.
     * 
     * @param presentation
     *            ActivationPresentation
     */
    public void shiftRightActivations(ActivationPresentation presentation) {
        // Only the first left activation is used. It loses this activation as its right neighbour,
        // and it becomes the left neighbour of every right activation, with links in both
        // directions. The right activations then shift left by this activation's width; for
        // example, a width of 10 moves each one by (-10, 0).
        List l = presentation.getAllLeftActivation();

        ActivationPresentation left = null;

        Iterator it = presentation.getAllRightActivations().iterator();
        // -- Change left activation
        if ((l != null) && (l.size() > 0)) {
            left = (ActivationPresentation) l.get(0);
            left.removeRightActivation(presentation);
        }

        // -- Also, shift all right subsequent activations
        double shift = presentation.getWidth();
        while (it.hasNext()) {
            ActivationPresentation apTemp = (ActivationPresentation) it.next();
            apTemp.removeLeftActivation(presentation);
            if (left != null) {
                apTemp.addLeftActivation(left);
                left.addRightActivation(apTemp);
            }
            apTemp.moveRightActivationPs(new Vec2d(-shift, 0D));
        }
    }

    /**
     * Make the first of the sorted branch messages the parent of the other
     * branch messages.<br>
     * 
     */
    protected void arrangeBranchMessages(MessagePresentation presentation) {
        // The sorted branch list is read before the branch messages are cleared. Its first entry
        // becomes the new parent of the rest, linked in both directions; for example, [b1, b2, b3]
        // makes b1 the parent of b2 and b3.
        List l = presentation.getSortBranchMessage();

        MessagePresentation masterMessage = (MessagePresentation) l.get(0);

        // remove all existing branch messages
        presentation.removeAllBrachMessage();

        for (int i = 1; i < l.size(); i++) {
            MessagePresentation msg = (MessagePresentation) l.get(i);
            masterMessage.addBrachMessage(msg);
            msg.addBrachParentMessage(masterMessage);
        }
    }

    /**
     * Returns null when no editor is active.
     */
    private Diagram currentNamespace() {
        Diagram namespace = null;
        final DiagramEditor diagram = AppContext.currentProject
                .getActiveEditor();
        if (diagram != null) {
            namespace = diagram.getDiagram2();
        }
        return namespace;
    }
    
    private void logDefaultDelete() {
        // The default package delete is refused here only with a user message, so the surrounding
        // transaction continues.
        ErrorHandler.showMessage(ErrorHandler.owner,
            "DefaultDelete");
    }

    protected void detachSenderInvocations(CommunicationMessage m) {

        U document = AppContext.application
                .getCurrentProject().doc;

        // Every message that the receiver holds as a sender invocation and whose activator equals
        // m loses that activator through a MessageEditor; messages without an activator are
        // skipped.
        Association receiver = m.getReceiver();

        List senderInvs = receiver.getSenderInvs();

        for (Iterator i = senderInvs.iterator(); i.hasNext();) {
            CommunicationMessage m2 = (CommunicationMessage) i.next();

            if (m2.getActivator() == null)
                continue;

            if (m2.getActivator().equals(m)) {
                MessageEditor link = new MessageEditor(document, m2);
                CommunicationMessage nullAct = (CommunicationMessage) null;
                link.setActivator(nullAct);
            }
        }
    }
}
