package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import unnamed.ActivityGraph;
import unnamed.AppContext;
import unnamed.Attribute;
import unnamed.Classifier;
import unnamed.EntityClipboard;
import unnamed.CollaborationDiagram;
import unnamed.CollaborationDiagramEditor;
import unnamed.CommunicationMessage;
import unnamed.CompositeState;
import unnamed.Instance;
import unnamed.ComponentRegistry;
import unnamed.ConformingLink;
import unnamed.Dependency;
import unnamed.DiagramBuilder;
import unnamed.DiagramKind;
import unnamed.Diagram;
import unnamed.DiagramEditor;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.LinkEnd;
import unnamed.Logger;
import unnamed.MessageEditor;
import unnamed.MessageNumbering;
import unnamed.ModelElement2;
import unnamed.Partition;
import unnamed.PseudoState;
import unnamed.AttributeLink;
import unnamed.SequenceDiagram;
import unnamed.SimpleState;
import unnamed.StateMachineModel;
import unnamed.SwimlaneUtils;
import unnamed.Transition;
import unnamed.TransitionEditor;
import unnamed.ActivityDiagram;
import unnamed.BoundsHelper;
import unnamed.Vertex;

/**
 * Cut command for a diagram: copies the expanded selection to the clipboard in CUT mode, then
 * detaches and removes the cut presentations and their models inside one document transaction.
 */
public class CutCommand extends Command {
/**
 * Presentations to cut; taken from the current editor's selection when null.
 */
	protected UPresentation[] selection=null;
/**
 * Document the cut is applied to.
 */

protected EntityStore doc=null;



    /**
     * Edit created for the diagram the cut is applied to.
     */
    public DiagramBuilder undoEdit=null;


	/**
	 * Does nothing when there is no current editor or the selection is empty. A missing clipboard
	 * is logged and the cut is abandoned before anything is modified. Any other exception is
	 * passed to ErrorHandler and not rethrown.
	 */
	public void perform(){
		try{

		doc=AppContext.projectManager.getCurrentProject().doc;

		DiagramEditor d=AppContext.currentProject.getCurrentEditor();

		// An explicitly set selection takes priority over the editor's selection, so a caller can
		// cut presentations that are not currently selected.
		if(selection==null
		&& d!=null){
			selection=d.getPresentations();
		}
		if(d==null
		|| selection==null
		|| selection.length==0){
			return;
		}

		Diagram morphdiagram=d.getDiagram2();

     	EntityClipboard b=AppContext.settingsStore;
	    if (b==null) {
	      Logger.warn("CutCommand#execute(): clipboard = null.");
	      return;
	    }


	    // The clipboard is filled before the transaction starts, so it keeps its content even if
	    // the model changes are rolled back later.
	    b.setName(morphdiagram.getDiagramType());
		b.setKind(EntityClipboard.MODE_DEFAULT);

		// The selection is first widened by BoundsHelper and then adjusted per diagram kind. The
		// resulting allsel is what ends up on the clipboard, and it is also the set the removal is
		// computed from.
		UPresentation[]allsel=collectPresentations(morphdiagram, BoundsHelper.addSharedGroups(selection));
		UPresentation [] temp = BoundsHelper.pruneDanglingPresentations(allsel);
		// Clearing the clipboard only after the new content has been computed means an exception
		// during collection leaves the previous clipboard content untouched.
		b.clearEntities();
		for (int i = 0; i < temp.length; i++) {
		  b.addEntity(temp[i]);
		}

		// The builder must exist before removeRelated and deleteModels run, because both record
		// their removals through undoEdit.
		undoEdit =  new DiagramBuilder(doc, morphdiagram);

		try {
			doc.startTransaction();

			List vector = Arrays.asList(allsel);

			//presentations that stay on the diagram
			List disconnectnum =  new ArrayList(morphdiagram.getPresentations());
			// The removed set is computed by complement, not taken from allsel directly. Anything
			// still connected to a presentation that stays on the diagram is kept, even if it was
			// selected. Example: a diagram holds A, B and a link A-B, and only A and the link are
			// cut. B stays, the link is connected to B, so only A ends up in replacenum.
			disconnectnum.removeAll(vector);

			//together with everything connected to them
			List allrest =  BoundsHelper.pruneUntilStable(disconnectnum, true);

			//the rest is removed
			List replacenum =  new ArrayList(morphdiagram.getPresentations());
			replacenum.removeAll(allrest);

			// Dependent elements such as activations, messages and message links are handled
			// before deleteModels detaches the models they still refer to.
			removeRelated(morphdiagram,replacenum);

			deleteModels(morphdiagram,replacenum);


			doc.commitTransaction();
		} catch(BadTransactionException e) {
			  Logger.error("CutCommand#execute() : e = " + e);
			  Thread.dumpStack();
			  ErrorHandler.handle(e);
			  // Rollback runs for BadTransactionException here. Any other exception from inside
			  // the transaction is rolled back below and then reaches the outer catch.
			  doc.rollbackTransaction();
		} catch(Exception e) {
			  doc.rollbackTransaction();
			  throw e;
		}

	  } catch (Exception e) {
			ErrorHandler.handle(e);
	  }
	}

	/**
	 * Removes the elements that depend on the cut presentations
	 * of a sequence or collaboration diagram.
	 * @arg	 diagram	 diagram being cut from
	 * @arg	 presentations	 presentations being removed
	 */
	protected void removeRelated(Diagram diagram, List presentations) {
		// Only sequence and collaboration diagrams have dependents outside the removed set; every
		// other diagram kind gets no extra removal here.
		if(diagram instanceof SequenceDiagram) {
			removeActivations(diagram,presentations);
		}else if(
			diagram instanceof CollaborationDiagram){
			removeMessageLinks(diagram,presentations);
		}
	}

	/**
	 * Deletes the models of the messages whose link is cut.
	 * @arg	 diagram	 diagram being cut from
	 * @arg	 presentations	 presentations being removed
	 */
	private void removeMessageLinks(Diagram diagram, List presentations){
		// Works on a copy, so the caller's list is never changed. Only the messages added by this
		// method are deleted here; the originally passed presentations are left to deleteModels.
		List replacenum= new ArrayList(presentations);
		List temp= new ArrayList(diagram.getPresentations());
		temp.removeAll(replacenum);
		//messages on a removed link are removed as well
		for(int i=0;i<temp.size();i++){
			UPresentation p=(UPresentation)temp.get(i);
			if(p instanceof MessageCLPresentation){
				MessageCLPresentation clPresentation=(MessageCLPresentation)p;

				// A message whose link is being cut cannot stay on the diagram, so it is deleted
				// together with the link.
				if(replacenum.contains(clPresentation.getLinkPresentation())){
					replacenum.add(clPresentation);
				}
			}
		}
		//keep only the added ones
		replacenum.removeAll(presentations);
		Diagram morphdiagram = diagram;
		// The registry must point at this document before forModel is used to look up the
		// deleters.
		ComponentRegistry.setModel(doc);
		for( int i = 0; i < replacenum.size(); i++ ) {
			UPresentation presentation = ( UPresentation ) replacenum.get( i );
			if (presentation instanceof MessageCLPresentation) {
				// Messages activated by the deleted message lose their activator first, so no
				// surviving message keeps a reference to a deleted model.
				removeActivatedMessages(morphdiagram, (CommunicationMessage) presentation.getModel());
			}
			ComponentRegistry.createHandler(presentation.getModel()).delete();
		}
	}

	/**
	 * Clears the activator of the messages activated by the given message.
	 * @arg	 diagram	 diagram being cut from
	 * @arg	 m	 message being removed
	 */
	private void removeActivatedMessages(Diagram diagram, CommunicationMessage m) {
		List v = diagram.getPresentations();
		for( int i = 0; i < v.size(); i++ ) {
			UPresentation presentation = ( UPresentation ) v.get( i );

			if (presentation instanceof MessageCLPresentation) {
				CommunicationMessage cMsg = ( CommunicationMessage ) presentation.getModel() ;
				// Compares by identity. A message without an activator is never changed.
				if(cMsg.getActivator() != null && cMsg.getActivator() == m) {
					( new MessageEditor(doc, cMsg)).setActivator((CommunicationMessage)null);
				}
			}
		}
	}

	/**
	 * Removes the messages of cut activations and the activations
	 * left without any message.
	 * @arg	 diagram	 diagram being cut from
	 * @arg	 presentations	 presentations being removed
	 */
	protected void removeActivations(Diagram diagram,List presentations) {
		// Works on copies. The passed list is read but never modified; only the additions are
		// deleted or removed here.
		List replacenum= new ArrayList(presentations);
		List temp= new ArrayList(diagram.getPresentations());
		//messages of the removed activations
		for(int i=0;i<presentations.size();i++){
			UPresentation p=(UPresentation)presentations.get(i);
			if(p instanceof ActivationPresentation){
				ActivationPresentation ap=(ActivationPresentation)p;


				List al=ap.getAllIncomeMessages();
				for(int j=0;j<al.size();j++){
					Object o=al.get(j);
					if(!replacenum.contains(o)){
						replacenum.add(o);
					}
				}

				List al1=ap.getAllOutMessages();
				for(int j=0;j<al1.size();j++){
					Object o=al1.get(j);
					if(!replacenum.contains(o)){
						replacenum.add(o);
					}
				}
			}
		}

		temp.removeAll(replacenum);


		// Second pass: a surviving activation whose incoming and outgoing messages are all being
		// removed goes too. An activation with no messages at all also matches, because
		// containsAll of an empty list is true.
		for(int i=0;i<temp.size();i++){
			UPresentation target=(UPresentation)temp.get(i);
			if(target instanceof ActivationPresentation){
				ActivationPresentation ap=(ActivationPresentation)target;

				List incomes=ap.getAllIncomeMessages();
				List outs=ap.getAllOutMessages();
				if(replacenum.containsAll(incomes) && replacenum.containsAll(outs)){

				  //all its messages are removed, so the activation goes too
					replacenum.add(target);

				}
			}

		}

		//keep only the added ones
		replacenum.removeAll(presentations);
		Diagram morphdiagram=diagram;
		ComponentRegistry.setModel(doc);
		for(int i=0;i<replacenum.size();i++){
			UPresentation presentation=(UPresentation)replacenum.get(i);
			if(presentation instanceof MessagePresentation){
				MessagePresentation message=(MessagePresentation)presentation;


				// Both ends are cast to ActivationPresentation, so every message end on a sequence
				// diagram is expected to be an activation. Either end may be null.
				ActivationPresentation sourcea = (ActivationPresentation)message.getSourcePresentation();
				ActivationPresentation targera = (ActivationPresentation)message.getTargetPresentation();

				// The message is unhooked from its activations before its model is deleted, so
				// surviving activations hold no dead messages.
				if(sourcea!=null)sourcea.removeOutMessage(message);
				if(targera!=null)targera.removeIncomeMessage(message);


				removeActivatingMessages(morphdiagram, message);

				//parent or branch
				removeBranchMessage(message);
			}else if(presentation instanceof ActivationPresentation){
				// Activations have no model to delete in this loop; they are detached and removed
				// in the loop below.
				continue;
			}
          ComponentRegistry.createHandler(presentation.getModel()).delete();
		}

		// handle remove
		for (int i = 0; i < replacenum.size(); i++) {
		  UPresentation p = (UPresentation)replacenum.get(i);
		  if (p instanceof ActivationPresentation) {
			p.isolate();
			undoEdit.removePresentation(p);
		  }
		}
	}

	/**
	 * Clears the activator of the messages and activations
	 * activated by the given message.
	 * 
	 * @arg	 diagram	 diagram being cut from
	 * @arg	 p	 message being removed
	 */
	private void removeActivatingMessages(Diagram diagram, MessagePresentation p) {
		// On sequence diagrams, message models are also CommunicationMessage instances.
		CommunicationMessage m = (CommunicationMessage) p.getModel();
		List v = diagram.getPresentations();
		for( int i = 0; i < v.size(); i++ ) {
			UPresentation presentation = ( UPresentation ) v.get( i );

			if (presentation instanceof MessagePresentation) {
				CommunicationMessage cMsg = ( CommunicationMessage ) presentation.getModel() ;
				if(cMsg.getActivator() != null && cMsg.getActivator() == m) {
					( new MessageEditor(doc, cMsg)).setActivator((CommunicationMessage)null);
				}
			} else if(presentation instanceof ActivationPresentation) {
				ActivationPresentation a = ( ActivationPresentation ) presentation;
				// Activations also keep an activator message. It is cleared here so no activation
				// points at the deleted message.
				if(a.getActivator() != null && a.getActivator() == m) {
					a.setActivator(null);
				}
			}
		}
	}

	/**
	 * Detaches the message from its branches or its branch parent.
	 * @arg	 p	 message being removed
	 */
	private void removeBranchMessage(MessagePresentation p) {
		// A message that has branches only drops its branch parent here; its branches are not
		// detached. A branch message is removed from the first parent in its list only.
		if (p.hasBranchMessage()) {
			p.resetBranchParent();

		} else {
			List l = p.getAllBrachParentMessage();
			if (l.size() > 0) {
				((MessagePresentation)l.get(0)).removeBrachMessage(p);
			}
		}
	}

	/**
	 * Detaches the models of the cut presentations, removes the presentations
	 * and renumbers the messages.
	 * 
	 * @arg	 diagram	 diagram being cut from
	 * @arg	 presentations	 presentations being removed
	 */
	protected void deleteModels(Diagram  diagram, List presentations)
	 throws IllegalModelTypeException {
		// Detaching runs before the presentations are removed and the messages are renumbered, so
		// renumbering only sees the messages that remain.
		Diagram morphdiagram=diagram;

		Diagram dr = morphdiagram;
		// DiagramKind covers the activity and state diagrams; activity diagrams also have
		// partitions and swimlanes to clean up. Every other diagram goes through removeRelations.
		if (dr instanceof DiagramKind) {

			if (dr instanceof ActivityDiagram) {
				removeStateElements(dr,presentations);
			} else {
				removeVertices(presentations);
			}
		} else {
			removeRelations(presentations);
		}


		for (int i = 0; i < presentations.size(); i++) {
		  UPresentation presentation = (UPresentation)presentations.get( i );
		  ModelElement2 element = presentation.getModel();

		 
		  // Only the presentation leaves the diagram. The model element is detached from its
		  // relations but not deleted, which lets it be pasted from the clipboard again.
		  undoEdit.removePresentation(presentation);
		  if(element!=null){
		  	ModelElement2 entity = element;
		  	//reset
		  	presentation.setModel(entity);
		  }

		}


		// Renumbering happens after the removal, so the remaining messages are numbered without
		// the gaps left by the cut ones.
		if (morphdiagram instanceof CollaborationDiagram) {

			CollaborationDiagramEditor numberer = new CollaborationDiagramEditor(doc,diagram);
			numberer.renumberMessages();
		} else if (diagram instanceof SequenceDiagram) {
			MessageNumbering.assignMessageIndexes((SequenceDiagram)diagram);
		}

	}

	/**
	 * Detaches link ends, slots, classifiers and instance dependencies
	 * of the cut models.
	 * 
	 * @arg	 presentations	 presentations being removed
	 */
	private void removeRelations(List presentations) {
		for (int i = 0; i < presentations.size(); i++) {
			UPresentation presentation = (UPresentation)presentations.get( i );
			ModelElement2 element = presentation.getModel();

			// Each link end is taken off its instance, which is marked modified first so the
			// change is recorded in the transaction.
			if (element instanceof ConformingLink) {
				ConformingLink a;
				a = ( ConformingLink ) element;
				List l = a.getConnections();
				for (int j = 0; j < l.size(); j++) {
					LinkEnd le = (LinkEnd)l.get(j);
					Instance instance = le.getInstance();
					EntityStore.notifyEntityModified(instance);
					instance.removeLinkEnd(le);
				}

			} else if (element instanceof Instance ) {
				Instance a;
				a = (Instance) element;
			// Instance slot

			List l = a.getAllSlots();
			for (int j = 0; j < l.size(); j++) {
			  AttributeLink qv = (AttributeLink)l.get(j);
			  Attribute att = qv.getAttribute();
			  if (att != null) {
				EntityStore.notifyEntityModified(att);
				att.removeAttributeLink(qv);
			  }
			}

			// Classifier
			List c = a.getAllClassifiers();
			if( c != null) {
			    if( c.size() == 0 ){
			    }
				else if( c.get(0) instanceof Classifier ){
				    for( int j = 0; j < c.size(); j++ ){
				      Classifier tmp = ( Classifier ) c.get( j );
				        EntityStore.notifyEntityModified(tmp);
				        tmp.removeClassifierInv(a);
				    }
			    }
			}

			} else if (isDependencyToInstance(presentation)) {
				Dependency dep = ( Dependency ) presentation.getModel();
				ModelElement2 supplier = ( ModelElement2 ) dep.getSupplier().get( 0 );
				ModelElement2 client = ( ModelElement2 ) dep.getClient().get( 0 );

				  EntityStore.notifyEntityModified(supplier);
				  supplier.removeSupplierDependency(dep);

				  EntityStore.notifyEntityModified(client);
				  client.removeClientDependency(dep);

			}
		}
	}

	/**
	 * Tells whether the presentation is a dependency with an instance at either end.
	 * 
	 * @arg	 p	 presentation being removed
	 * 
	 * @return	 true for a dependency from or to an instance
	 */
	private boolean isDependencyToInstance(UPresentation p) {
		if (p instanceof DependencyPresentation) {
			DependencyPresentation pp = ( DependencyPresentation ) p;
			UPresentation p1 = pp.getSourcePresentation();
			UPresentation p2 = pp.getTargetPresentation();
			// Either end being an instance is enough to return true.
			if (p1 instanceof InstancePresentation || p2 instanceof InstancePresentation) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Detaches the vertices, partitions and transitions of an activity diagram.
	 * @arg	 dr	 diagram being cut from
	 * @arg	 presentations	 presentations being removed
	 */
	private void removeStateElements(Diagram  dr, List presentations) {
		for (int i = 0; i < presentations.size(); i++) {
		  UPresentation presentation = (UPresentation)presentations.get(i);
		  ModelElement2 element = presentation.getModel();

		  // The container may be null here; in removeVertices it is not checked.
		  if (element instanceof Vertex) {
			Vertex v = (Vertex)element;
			CompositeState c = v.getContainer();
			if( c != null ) {
				EntityStore.notifyEntityModified(c);
				c.removeSubvertex(v);
			}

			// Only simple states and pseudo states are looked up in a swimlane partition. The
			// diagram is cast to ActivityDiagram, which deleteModels guarantees.
			if (element instanceof SimpleState || element instanceof PseudoState) {
				Partition p = SwimlaneUtils.findPartition(( ActivityDiagram ) dr, v);
				if (p != null) {
					EntityStore.notifyEntityModified(p);
					p.removeContent(v);
				}
			}

		  } else if (element instanceof Partition) {
			Partition partition = ( Partition ) element;
			ActivityGraph graph = partition.getActivityGraph();
			EntityStore.notifyEntityModified(graph);
			graph.removePartition(partition);

		  } else if (element instanceof Transition) {
			Transition t = (Transition)element;
			// The transition is separated from its state machine before it is unhooked from its
			// source and target vertices.
			TransitionEditor stateSetter = new TransitionEditor(doc, t);
			stateSetter.setContainer((StateMachineModel) null);

			Vertex s = t.getSource();
			Vertex targer = t.getTarget();
			EntityStore.notifyEntityModified(s);
			s.removeOutgoing(t);

			EntityStore.notifyEntityModified(targer);
			targer.removeIncoming(t);

		  }
		}
	}

	/**
	 * Detaches the vertices and transitions of a state diagram.
	 * 
	 * @arg	 presentations	 presentations being removed
	 */
	private void removeVertices(List presentations) {
		for (int i = 0; i < presentations.size(); i++) {
		  UPresentation presentation = (UPresentation)presentations.get(i);
		  ModelElement2 element = presentation.getModel();
		  // A presentation without a model ends the whole loop, so presentations after it in the
		  // list are not detached.
		  if(element == null){
			return;
		  }

		  if (element instanceof Vertex) {
			Vertex v = ( Vertex ) element;
			CompositeState c = v.getContainer();

			// Unlike removeStateElements, the container is not checked for null here.
			EntityStore.notifyEntityModified(c);
			c.removeSubvertex(v);
		  } else if (element instanceof Transition) {
			Transition t = ( Transition ) element;
			TransitionEditor stateSetter = new TransitionEditor(doc, t);
			stateSetter.setContainer((StateMachineModel) null);

			Vertex s = t.getSource();
			Vertex targer = t.getTarget();
			EntityStore.notifyEntityModified(s);
			s.removeOutgoing(t);

			EntityStore.notifyEntityModified(targer);
			targer.removeIncoming(t);

		  }
		}
	}



	/**
	 * Collects the presentations that are cut together with the selection,
	 * depending on the kind of diagram.
	 * 
	 * @arg	 y	 diagram being cut from
	 * @arg	 presentations	 selected presentations
	 * 
	 * @return	 presentations to cut
	 */
	protected UPresentation[] collectPresentations(Diagram y, UPresentation[] presentations) {
	  // Diagram types outside the named kinds are returned unchanged. The class, use case,
	  // component and deployment branches all share the same sub-element logic.
	  UPresentation[] pl = null;
	  if (y instanceof DiagramKind) {
		if(y instanceof ActivityDiagram)
		{
		  pl = collectPartitionPresentations(presentations);
		} else {
		  pl = collectSubvertexPresentations(presentations);
		}
	  } else if (y instanceof CollaborationDiagram) {
	    pl = collectLinkPresentations(presentations);
	  } else if (y instanceof SequenceDiagram) {
		pl = collectInteractionPresentations(presentations);
	  }else if(y.getDiagramType().equals("Class Diagram")
	  || y.getDiagramType().equals("UseCase Diagram")){
	  	pl=collectClassifierPresentations(presentations);
	  }else if(y.getDiagramType().equals("Component Diagram")){
	  	pl=collectComponentPresentations(presentations);
	  }else if(y.getDiagramType().equals("Deployment Diagram")){
	  	pl=collectDeploymentPresentations(presentations);
	  } else {
		pl = presentations;
	  }
	  return pl;
	}

	/**
	 * Adds the sub elements of selected classifiers, instances and packages.
	 * @arg	 selections	 selected presentations
	 * 
	 * @return	 presentations to cut
	 */
	private UPresentation[] collectClassifierPresentations(UPresentation[] selections){
		// The selection keeps its order and the sub elements are appended after it, without
		// duplicates.
		List selectionList = new ArrayList(Arrays.asList(selections));
		List subelementlist=getAllSubElements(selectionList);
		addAllUnique(selectionList,subelementlist);
		return toPresentationArray(selectionList);
	}

	/**
	 * Adds the sub elements of the selection in a component diagram.
	 * @arg	 selections	 selected presentations
	 * 
	 * @return	 presentations to cut
	 */
	private UPresentation[] collectComponentPresentations(UPresentation[] selections){
		List selectionList = new ArrayList(Arrays.asList(selections));
		List subelementlist=getAllSubElements(selectionList);
		addAllUnique(selectionList,subelementlist);
		return toPresentationArray(selectionList);
	}

	/**
	 * Adds the sub elements of the selection in a deployment diagram.
	 * @arg	 selections	 selected presentations
	 * 
	 * @return	 presentations to cut
	 */
	private UPresentation[] collectDeploymentPresentations(UPresentation[] selections){
		List selectionList = new ArrayList(Arrays.asList(selections));
		List subelementlist=getAllSubElements(selectionList);
		addAllUnique(selectionList,subelementlist);
		return toPresentationArray(selectionList);
	}

	/**
	 * Adds the presentations of nu that list does not contain yet.
	 * @arg	 list	 target list
	 * @arg	 nu	 presentations to add
	 */
	private void addAllUnique(List list,List nu){
		Iterator i=nu.iterator();
		while(i.hasNext()){
			UPresentation o=(UPresentation)i.next();
			if(!list.contains(o))list.add(o);
		}
	}

	/**
	 * Collects the sub elements of the classifiers, instances and packages.
	 * @arg	 plist	 selected presentations
	 * 
	 * @return	 sub element presentations
	 */
	private List getAllSubElements(List plist){
		List returnvalue=new ArrayList();
		Iterator i=plist.iterator();

		while(i.hasNext()){
			UPresentation p=(UPresentation)i.next();
			if(p instanceof ClassifierPresentation){
				ClassifierPresentation p1=(ClassifierPresentation)p;
			    // Each call starts from a new empty list, so results from different presentations
			    // do not share an accumulator. The same sub element may be returned more than
			    // once; addAllUnique removes those duplicates.
			    returnvalue.addAll(p1.getAllSubSubElements(new ArrayList()));

			}else if(p instanceof InstancePresentation){
				InstancePresentation p1=(InstancePresentation)p;
			    returnvalue.addAll(p1.getAllSubSubElements(new ArrayList()));
			}else if(p instanceof PackagePresentation){
				PackagePresentation p1=(PackagePresentation)p;
			    returnvalue.addAll(p1.getAllSubSubElements(new ArrayList()));
			}
		}


		return returnvalue;
	}

	/**
	 * Adds the sub vertices of selected composite states and the transitions
	 * between collected vertices.
	 * 
	 * @arg	 g	 selected presentations
	 * 
	 * @return	 presentations to cut
	 */
	private UPresentation[] collectSubvertexPresentations(UPresentation[] g) {
	  List subsel=new ArrayList();
	  List pselection= new ArrayList();
	  List returnvalue=new ArrayList(Arrays.asList(g));
	  for (int i = 0; i < g.length; i++) {
		ModelElement2 selelement = g[i].getModel();
		if(selelement!=null) {
		  pselection.add(selelement);
		  subsel.add(selelement);
		}
	  }

	  for(int i=0;i<pselection.size();i++){
		ModelElement2 subele=(ModelElement2)pselection.get(i);
	   	// Only models that were directly selected are expanded, not nested results.
	   	// getAllSubSubvertexes is expected to return every level below the state.
	   	if(subele!=null && subele instanceof CompositeState){
	   		List l=((CompositeState)subele).getAllSubSubvertexes(new ArrayList());
	   		for(int j=0;j<l.size();j++){
	   			Vertex statev=(Vertex)l.get(j);
	   			if(!subsel.contains(statev)){
	   				subsel.add(statev);
	   				// The first presentation of each vertex is used, so every added vertex must
	   				// have at least one presentation.
	   				returnvalue.add(statev.getPresentations().get(0));
	   			}
	   		}
	   	}
	  }

	  // subsel grows only in the loop above, so this loop sees every collected vertex. Only
	  // transitions whose source and target are both collected are cut.
	  for(int i=0;i<subsel.size();i++){
		ModelElement2 subele=(ModelElement2)subsel.get(i);
	  	if(subele!=null && subele instanceof Vertex){
	  		List l=((Vertex)subele).getOutgoings();
	  		for(int j=0;j<l.size();j++){
	  			Transition transition=(Transition)l.get(j);
	  			// internal transitions are skipped
	  			if( transition.getInternalTransitionInv() == null ){
		  			if(subsel.contains(transition.getTarget())){
		  				// This guards against adding a transition that was itself selected, but
		  				// the returned list can still contain duplicates.
		  				if(!subsel.contains(transition))
		  					returnvalue.add(transition.getPresentations().get(0));
		  			}
	  			}
	  		}
	  	}
	  }

	  UPresentation[] result = toPresentationArray(returnvalue);
	  return result;
	}


	/**
	 * Adds the contents of selected partitions and the transitions
	 * between collected vertices.
	 * 
	 * @arg	 g	 selected presentations
	 * 
	 * @return	 presentations to cut, without duplicates
	 */
	private UPresentation[] collectPartitionPresentations(UPresentation[] g) {
	  List subsel=new ArrayList();
	  List pselection= new ArrayList();
	  List returnvalue=new ArrayList(Arrays.asList(g));
	  for (int i = 0; i < g.length; i++) {
	  	ModelElement2 selelement = g[i].getModel();
		if(selelement!=null) {
		  pselection.add(selelement);
		  subsel.add(selelement);
		}
	  }

	  ModelElement2 subele;

	  //contents of the selected partitions
	  for(int i=0;i<pselection.size();i++){
		subele=(ModelElement2)pselection.get(i);
	  	if(subele!=null
	  	&& subele instanceof Partition){

	  		// Partition contents are expanded one level only, unlike composite states.
	  		List l=((Partition)subele).getContents();
	  		for(int j=0;j<l.size();j++){
	  			ModelElement2 to=(ModelElement2)l.get(j);
	  			if(!subsel.contains(to)){
	  				subsel.add(to);
	  				returnvalue.add((to.getPresentations().get(0)));
	  			}
	  		}
	  	}
	  }

	  //transitions between collected vertices

	  for(int i=0;i<subsel.size();i++){
		subele=(ModelElement2)subsel.get(i);
	  	if(subele!=null
	  	&& subele instanceof Vertex){
	  		List l=((Vertex)subele).getOutgoings();
	  		for(int j=0;j<l.size();j++){
	  			Transition transition=(Transition)l.get(j);
	  			if( transition.getInternalTransitionInv() == null ) { // internal transitions are skipped
		  			if(subsel.contains(transition.getTarget())){
		  				if(!subsel.contains(transition))
		  					returnvalue.add(transition.getPresentations().get(0));
		  			}
	  			}
	  		}
	  	}
	  }

	  // remove duplicates
        List l = new ArrayList();
        for( int i = 0; i < returnvalue.size(); i++ ) {
          Object obj = returnvalue.get( i );
          if( !l.contains( obj ) ){
            l.add( obj );
          }
        }

	  UPresentation[] result = toPresentationArray(l);
	  return result;
	}

	/**
	 * Keeps the messages whose sender and receiver are selected and adds
	 * their activations and termination presentations.
	 * 
	 * @arg	 g	 selected presentations
	 * 
	 * @return	 presentations to cut, without duplicates
	 */
	private UPresentation[] collectInteractionPresentations(UPresentation[] g) {
	  List selections = new ArrayList( Arrays.asList(g) );

	  List result = new ArrayList();
	  List removelist = new ArrayList();

	  // The models are the full selection, including activations that are dropped below.
	  List models = getModels(g);

	  // Activations are never kept on their own; they come back only as ends of kept messages.
	  for( int i = 0; i < selections.size(); i++ ) {
		UPresentation p = (UPresentation)selections.get(i);
		if( p instanceof ActivationPresentation ) {
		  removelist.add(p);
		}
	  }
	  for( int i = 0; i < selections.size(); i++ ) {
		UPresentation p = (UPresentation)selections.get(i);
		if( (p instanceof MessagePresentation || p instanceof TerminationPresentation) ) {
		  CommunicationMessage msg = (CommunicationMessage)p.getModel();
		  // A message or termination is kept only when both its sender and its receiver are
		  // selected.
		  if( !models.contains(msg.getSender()) || !models.contains(msg.getReceiver()) ) {
			removelist.add(p);
		  }
		}
	  }

	  for( int i = 0; i < removelist.size(); i++ ) {
		selections.remove( removelist.get(i) );
	  }

	  // return messages need their activator
	  models = getModels(g);
	  removelist.clear();

	  for( int i = 0; i < selections.size(); i++ ) {
		UPresentation p = (UPresentation)selections.get(i);
		if( p instanceof MessagePresentation ) {
		  CommunicationMessage msg = (CommunicationMessage)p.getModel();
		  if( msg.isReturnMsg() && !models.contains(msg.getActivator()) ) {
			removelist.add(p);
		  }
		}
	  }

	  for( int i = 0; i < removelist.size(); i++ ) {
		selections.remove( removelist.get(i) );
	  }


	  for( int i = 0; i < selections.size(); i++ ) {
		UPresentation p = (UPresentation)selections.get(i);

		if( p instanceof MessagePresentation ) {

		  MessagePresentation mp = (MessagePresentation)p;
		  UPresentation sourcea = mp.getSourcePresentation();
		  ActivationPresentation targera = (ActivationPresentation)mp.getTargetPresentation();
			// Both ends of every kept message are added. The target is cast to an activation and
			// is expected to be non-null, because getRelatedTp is called on it.
			result.add(sourcea);
			result.add(targera);
		  if( mp.isDestroyMsgPresentation() ) {
		    if( !selections.contains(targera.getRelatedTp()) ) {
			  result.add(targera.getRelatedTp());
		    }
		  }
		}
		else if( p instanceof TerminationPresentation ) {
		  TerminationPresentation term = (TerminationPresentation)p;
		  ActivationPresentation terma = term.getRelatedAp();
		  if( terma != null ) {
		    // A selected termination brings along its destroy message and that message's ends.
		    MessagePresentation message = terma.getDestroyIncomeMessage();
		    if( message != null ) {
		      result.add(message);
		      UPresentation desp = message.getSourcePresentation();
		      if( !result.contains(desp) && !selections.contains(desp) ) {
		        result.add(desp);
		      }
		      desp = message.getTargetPresentation();
		      if( !result.contains(desp) && !selections.contains(desp) ) {
		        result.add(desp);
		      }
		    }
		  }
		}
	  }

	  for( int i = 0; i < result.size(); i++ ) {
	    selections.add( result.get(i) );
	  }

	  // remove duplicates
	  result = new ArrayList();
	  for( int i = 0; i < selections.size(); i++ ) {
        Object obj = selections.get( i );
        if( !result.contains( obj ) ){
          result.add( obj );
        }
      }

	  return toPresentationArray(result);
	}

	/**
	 * Drops the links whose ends are not both selected and the messages
	 * whose link is not kept.
	 * 
	 * @arg	 selections	 selected presentations
	 * 
	 * @return	 presentations to cut
	 */
	private UPresentation[] collectLinkPresentations(UPresentation[] selections) {

	  List removelist = new ArrayList();

	  List selmodel = new ArrayList( Arrays.asList(selections) );

	  for( int i = 0; i < selmodel.size(); i++ ) {

	    UPresentation tgt = (UPresentation)selmodel.get(i);

	    if( tgt instanceof LinkPresentation ) {
		  LinkPresentation link = (LinkPresentation) tgt;

		  UPresentation p1 = link.getSourcePresentation();
		  UPresentation p2 = link.getTargetPresentation();

		  // A link is kept only when both of its end presentations are selected.
		  if( !selmodel.contains(p1) || !selmodel.contains(p2) ) {
		    removelist.add(tgt);
		  }
	    }
	  }

	  for( int i = 0; i < selmodel.size(); i++ ) {
	    UPresentation tgt = (UPresentation)selmodel.get(i);
		if( tgt instanceof MessageCLPresentation ) {
	      MessageCLPresentation mcp = (MessageCLPresentation)tgt;
	      LinkPresentation lp = mcp.getLinkPresentation();
	      // A message is dropped when its link was not selected or is itself being dropped. This
	      // check must come after the link loop has filled removelist.
	      if( !selmodel.contains(lp) || removelist.contains(lp) ) {
		    removelist.add(tgt);
	      }
	    }
	  }

	  for( int i = 0; i < removelist.size(); i++ ) {
		UPresentation p = (UPresentation)removelist.get(i);
		selmodel.remove(p);
	  }
	  return toPresentationArray(selmodel);
	}

	/**
	 * Converts a list to an array of presentations.
	 * @arg	 list	 list of presentations
	 * 
	 * @return	 array of presentations
	 */
	private UPresentation[] toPresentationArray(List list) {
        UPresentation[] result = new UPresentation[ list.size() ];
        for( int i = 0; i < list.size(); i++ ) {
          result[i] = ( UPresentation ) list.get(i);
        }
        return result;

	}

	/**
	 * Collects the models of the presentations.
	 * @arg	 g	 presentations
	 * 
	 * @return	 models, without null
	 */
	private List getModels(UPresentation[] g) {
	  // Presentations without a model are left out, so the list may be shorter than g.
	  List models = new ArrayList();
	  for( int i = 0; i < g.length; i++ ) {
		ModelElement2 selelement = g[i].getModel();
		if(selelement!=null) {
		  models.add(selelement);
		}
	  }
	  return models;
	}

}
