/*
 * Command that adds a composite state to a diagram inside one document transaction.
 * CreateCompositeStateMode fills it through the setters. perform then finds the parent state from
 * the presentation's location if none was given, and on activity diagrams finds the swimlane
 * partition. It creates and names the state, registers the presentation and links it to the state,
 * aligns depth with the parent state's figure, and checks the result before committing. Semantic,
 * transaction and model-type errors roll the transaction back; any other exception is only
 * reported.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.ActivityDiagram;
import unnamed.AppContext;
import unnamed.CompositeState;
import unnamed.Diagram;
import unnamed.DiagramKind;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.Command;
import unnamed.Partition;
import unnamed.PartitionAssigner;
import unnamed.StateBuilder;
import unnamed.StateFinder;
import unnamed.StateLinker;
import unnamed.SwimlaneUtils;

/**
 * コンポジット状態を作成するコマンドです。
 */
public class CreateCompositeStateCommand extends
		Command {
    
    private UPresentation presentation;
    /**
     * The parent state; null makes perform look it up by location.
     */
    private CompositeState compositeState = null;
    private Diagram owner ;
    /**
     * partition has no setter, so it is set only by the swimlane lookup in perform.
     */
    private Partition partition = null;
    private String stateName = null;
    /**
     * Passed to the toolbar's lock state after a successful commit.
     */
    private boolean shiftDown = false;
    
    public void setPresentation(UPresentation presentation) {
        this.presentation = presentation;
    }
    
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
    
    public void setOwner(Diagram owner) {
        this.owner = owner;
    }
    
    public void setShiftDown(boolean shiftDown) {
        this.shiftDown = shiftDown;
    }
    
    public void setCompositeState(CompositeState compositeState) {
        this.compositeState = compositeState;
    }

    /**
     * コンポジット状態を作成するトランザクションを実行します。
     */
    public void perform() {
		Project current = AppContext.projectManager.getCurrentProject();
        EntityStore doc = current.doc;
        try {
            // A missing presentation, document or owner ends the command with nothing reported,
            // before any transaction starts.
            if(presentation == null || doc == null||owner==null){
            	return;
            }
			// A parent passed in by the mode is kept; only a null parent triggers the lookup at
			// the presentation's location.
			if(compositeState == null) {
				compositeState = StateFinder.findStateAt(
						(DiagramKind) owner, ((JomtPresentation) presentation)
								.getLocation());
			}
            if (partition == null) {
                // The swimlane lookup runs only on activity diagrams; a partition it finds
                // receives the new state a few lines down.
                if(owner instanceof ActivityDiagram) {
                	SwimlanePresentation slp = SwimlaneUtils.findSwimlaneAt((ActivityDiagram)owner
    						, ((JomtPresentation)presentation).getLocation());
                	if(slp != null) {
                		partition = slp.getPartition();
    				}
                }
    		}
			
	        try {
	            // Owners that are not a DiagramKind skip creation, and no transaction is opened.
	            if (owner instanceof DiagramKind) {
	                doc.startTransaction();
	                StateLinker linker = new StateLinker(doc, owner);
					StateBuilder builder = new StateBuilder(doc);
					CompositeState state = builder.createCompositeState(compositeState);
					if(partition != null) {
						PartitionAssigner pb = new PartitionAssigner(doc, partition);
						pb.addContent(state);
					}
					String name;
                    if(stateName != null) {
                        name = stateName;
                    } else {
                        // Default names use the project counter, post-incremented, so a value of 2
                        // gives "State2" and leaves 3; a supplied stateName leaves the counter
                        // unchanged.
                        name = "State"+ current.simpleStateNum++;
                    }
                    builder.setName(name);

	                // Presentationの反映
	                doc.addEntity(presentation);
					// The presentation is first added to the document and then linked to the new
					// state, both inside the open transaction.
					linker.addPresentation(presentation, state);

                    ((RectPresentation)presentation).setBodyColorWithDefault();

					// Depth is taken from the parent state's figure, not from the new state.
					adjustDepth(compositeState);
					
					// integrity checking
					state.ensureWellFormed();
					
	                // The toolbar lock state is updated only after the commit succeeds.
	                doc.commitTransaction();
					//コンテキストを戻す
                    AppContext.mainToolbar.updateLockState(shiftDown);
	            }
	        } catch (UMLSemanticsException use) {
	        	// Each of these three handlers reports the error and then rolls back, so the
	        	// changes made in the transaction are undone.
	        	ErrorHandler.showMessage(ErrorHandler.defaultOwner,use.getMessage()); 
	        	doc.rollbackTransaction();
            } catch (BadTransactionException bte) {
                ErrorHandler.handle(bte);
                doc.rollbackTransaction();
	        } catch (IllegalModelTypeException e) {
                ErrorHandler.handle(e);
                doc.rollbackTransaction();
	        }
        } catch (Exception oops) {
            // Exceptions not caught above, including any from the lookups before the transaction,
            // are reported here without a rollback call.
            ErrorHandler.handle(oops);
        }
    }
	/**
	 * 追加した領域のZOrderを設定する。
	 */
	protected void adjustDepth(CompositeState cs) {
		
		// The cast requires presentation to be a CompositeStatePresentation.
		CompositeStatePresentation sp = (CompositeStatePresentation)presentation;	
		// newState の親 にある要素と新しい状態のzOrderを合わせる。			
		if(cs.getPresentations().size() > 0) {
			// The parent's first figure sets the depth, so a parent at depth 10 gives the new
			// state 9; a parent with no figures leaves the depth the mode chose.
			sp.setDepth(((CompositeStatePresentation) cs.getPresentations().get(0)).getDepth() - 1);			
		}
	}
}
