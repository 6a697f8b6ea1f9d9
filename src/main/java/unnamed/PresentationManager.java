/*
 * Keeps a diagram's child figures in step with its presentations. The constructor computes the
 * bounds of all the diagram's presentations and adds a background RectFigure covering them. It
 * then builds one figure per presentation through addFigure, which picks a figure class by the
 * presentation's runtime type and registers the figure as that presentation's observer. Afterwards
 * entityStoreChanged takes batches of edit units: adds for this diagram create figures, removals
 * detach figures and stop them observing, and units of edit type 1 holding presentations only feed
 * the bounds. After each batch every registered PresentationChangeListener receives the same
 * shared PresentationChangeEvent.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;
import JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ArtifactPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DecisionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DeepHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ExtendPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.FinalStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ForkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IncludePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InitialStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JoinPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MergePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NoteAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectLinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ShallowHistoryPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SimpleStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StubStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubmachineStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TextPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TransitionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UsagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.undo.StateEditable;

@SuppressWarnings("serial")
public class PresentationManager extends FigureBase
		implements EntityStoreListener {
	private static Hashtable classCache = new Hashtable();



	/**
	 * 変更通知を通知するためのリスナ保持用オブジェクト。<BR>
	 *
	 */
	private List listeners = new ArrayList();

	/**
	 * 図全体の範囲を表すフィギル。<BR>
	 */
	private RectFigure groupFigure = null;

	/**
	 * Running bounds of the diagram. initGroupFigure first computes them from every presentation;
	 * later each call to updateBounds passes them back to PresentationUtils.computeBounds together
	 * with new presentations and copies the result into groupFigure.
	 */
	private Rectangle2d bounds = null;

	private boolean locked = false;

	/**
	 * Read only when a figure is created, so changing it leaves existing figures as they are.
	 */
	private boolean enabled = true;

	/**
	 * Starts false. Figures built by the Diagram constructor therefore get
	 * setUpdateEnabled(false), because setEditable cannot be called before the constructor
	 * finishes.
	 */
	private boolean editable;

	private int depth = 0;

	/**
	 * Presentationを保持する管理クラスへの参照。<BR>
	 */
	private Diagram diagram;

	/**
	 * Holds one presentation only while addFigure calls updateBounds, so that updateBounds gets a
	 * list.
	 */
	private List pendingPresentations = new ArrayList();

	/**
	 * Created once with this manager as its argument and sent unchanged after every batch, so
	 * listeners learn that something changed but the event is the same instance each time.
	 */
	private PresentationChangeEvent changeNotifier = new PresentationChangeEvent(this);

	/**
	 * コンストラクタ
	 */
	public PresentationManager() {
	}

	/**
	 * Order matters: initGroupFigure reads diagram.getPresentations(), so the diagram must be set
	 * first, and a null diagram makes it throw.
	 */
	public PresentationManager(Diagram diagram) {
		setDiagram(diagram);
	    initGroupFigure();
	}

	/**
	 * With the no-arg constructor groupFigure stays null, and getX, getWidth, updateBounds and
	 * addFigure would throw until setDiagram and initGroupFigure have run.
	 */
	public boolean hasGroupFigure(){
	    return groupFigure != null;
	}

	public void setDiagram(Diagram diagram){
	    this.diagram = diagram;
	}

	public void entityStoreChanged(EntityStoreEvent e) {

		// Units are handled in order. Units of edit type 1 that hold presentations are collected,
		// but no figure is created or removed for them. Every other unit goes to handleEditUnit.
		EntityEditUnit[] entityEditUnit = e.getEntityEditUnit();
		List newPresentations = new ArrayList();
		for(int i = 0; i < entityEditUnit.length; i++) {
			if(entityEditUnit[i].getEditType() == 1) {
				StateEditable editable = entityEditUnit[i].getEditable();
				if(editable instanceof UPresentation) {
					newPresentations.add(editable);
				}
			} else {
				handleEditUnit(entityEditUnit[i]);
			}
		}
		// Runs once per batch, even when the collected list is empty. Example: the batch [add P,
		// type 1 Q, remove R] creates P's figure (addFigure already updates the bounds with P),
		// removes R's figures, calls updateBounds([Q]) and then notifies the listeners.
		updateBounds(newPresentations);
		notifyListeners(changeNotifier);
	}

	/**
	 * エンティティ編集に対する処理を行う。
	 * @param b EntityStore内における個別の編集変更情報
	 */
	protected void handleEditUnit(EntityEditUnit b) {
	    // 追加
	    if(b.getEditType() == 0) {
	        // Edit type 0 adds and edit type 2 removes. A unit of any other type that reaches this
	        // method is ignored.
	        StateEditable editTarget = b.getEditable();
	        if(editTarget instanceof UPresentation) {
	            UPresentation p = (UPresentation)editTarget;
	            // Only presentations of this manager's diagram get figures. A null getDiagram()
	            // throws here.
	            if(p.getDiagram().equals(diagram)){
	                addFigure(p);
	            }
	        }
	    }
	    // 削除
	    if(b.getEditType() == 2) {
	        StateEditable editTarget = b.getEditable();
	        if(editTarget instanceof UPresentation) {
	            UPresentation p = (UPresentation)editTarget;
	            // No diagram check is needed: removeFigure matches figures by identity, so a
	            // presentation with no figure here changes nothing.
	            removeFigure(p);
	        }
	    }
	}

	protected void addFigure(UPresentation p){
	    // instanceof tests run in a fixed order, and subclasses are tested inside the branch of
	    // the type they extend, for example UseCasePresentation inside ClassifierPresentation and
	    // UsagePresentation inside DependencyPresentation. Box-like figures get
	    // setUpdateEnabled(enabled && editable) and a selection mask. Connector figures such as
	    // associations, generalizations, transitions and links get neither.
	    FigureBase figure = null;

		if (p instanceof ClassifierPresentation) {
	    if (p instanceof UseCasePresentation) {
	        figure = new UseCaseFigure((UseCasePresentation)p);
	        ((UseCaseFigure)figure).setUpdateEnabled(enabled && editable);
	        ((UseCaseFigure)figure).propagateSelection(focusBits);
	    } else if (p instanceof ArtifactPresentation){
	        figure = new ArtifactFigure((ArtifactPresentation)p);
	        ((ArtifactFigure)figure).setUpdateEnabled(enabled && editable);
	        ((ArtifactFigure)figure).propagateSelection(focusBits);
	    } else if (p instanceof ComponentPresentation) {
			figure = new ComponentFigure((ComponentPresentation)p);
			((ComponentFigure)figure).setUpdateEnabled(enabled && editable);
			((ComponentFigure)figure).propagateSelection(focusBits);
	    } else if (p instanceof NodePresentation){
	        figure = new NodeFigure((NodePresentation)p);
	        ((NodeFigure)figure).setUpdateEnabled(enabled && editable);
	        ((NodeFigure)figure).propagateSelection(focusBits);
	    } else {
	        figure = new ClassifierFigure((ClassifierPresentation)p);
			((ClassifierFigure)figure).setUpdateEnabled(enabled && editable);
			((ClassifierFigure)figure).propagateSelection(focusBits);
		}
	    } else if(p instanceof ObjectClassPresentation) {
	        figure = new ObjectClassFigure((ObjectClassPresentation)p);
	        ((ObjectClassFigure)figure).setUpdateEnabled(enabled && editable);
	        ((ObjectClassFigure)figure).propagateSelection(focusBits);
	    }
	    else if(p instanceof ComponentInstancePresentation) {
	        figure = new ComponentInstanceFigure((ComponentInstancePresentation)p);
	        ((ComponentInstanceFigure)figure).setUpdateEnabled(enabled && editable);
	        ((ComponentInstanceFigure)figure).propagateSelection(focusBits);
	    }else if(p instanceof NodeInstancePresentation) {
	        figure = new NodeInstanceFigure((NodeInstancePresentation)p);
	        ((NodeInstanceFigure)figure).setUpdateEnabled(enabled && editable);
	        ((NodeInstanceFigure)figure).propagateSelection(focusBits);
	    } else if (p instanceof PackagePresentation) {
	        if (p instanceof ModelPresentation) {
	            figure = new ModelFigure((ModelPresentation)p);
	            ((ModelFigure)figure).setUpdateEnabled(enabled && editable);
	            ((ModelFigure)figure).propagateSelection(focusBits);
	        } else if (p instanceof SubsystemPresentation) {
				figure = new SubsystemPresentationFigure((SubsystemPresentation)p);
				((SubsystemPresentationFigure)figure).setUpdateEnabled(enabled && editable);
				((SubsystemPresentationFigure)figure).propagateSelection(focusBits);
	        } else {
	            figure = new PackagePresentationFigure((PackagePresentation)p);
	            ((PackagePresentationFigure)figure).setUpdateEnabled(enabled && editable);
	            ((PackagePresentationFigure)figure).propagateSelection(focusBits);
	        }
	    } else if (p instanceof AssociationPresentation) {
	        figure = new AssociationFigure((AssociationPresentation)p);
	    } else if (p instanceof GeneralizationPresentation) {
	        figure = new GeneralizationFig((GeneralizationPresentation)p);
	    } else if (p instanceof DependencyPresentation) {
	        if  (p instanceof UsagePresentation) {
	            figure = new UsageFigure((UsagePresentation)p);
	        } else {
		        figure = new DependencyFigure((DependencyPresentation)p);
	        }
		}else if(p instanceof NotePresentation) {
		    // Notes and free text propagate highlightBits, while the box figures above use
		    // focusBits.
		    figure = new NoteFigure((NotePresentation)p);
	        ((NoteFigure)figure).setUpdateEnabled(enabled && editable);
	        ((NoteFigure)figure).propagateSelection(highlightBits);
		} else if(p instanceof ExtendPresentation) {
	        figure = new ExtendFigure((ExtendPresentation)p);
	    } else if(p instanceof IncludePresentation) {
	        figure = new IncludeFigure((IncludePresentation)p);
	    }

	    else if(p instanceof NoteAnchorPresentation) {
	        figure = new NoteAnchorFigure((NoteAnchorPresentation)p);
	    }

	    else if(p instanceof TextPresentation) {
	    	figure = new TextPresentationView((TextPresentation)p);
	    	((TextPresentationView)figure).setUpdateEnabled(enabled && editable);
	    	((TextPresentationView)figure).propagateSelection(highlightBits);
	    } else if (p instanceof RectPresentation) {
	    	if ((p instanceof StubStatePresentation)) {
	    	    figure = new StubStateView((StubStatePresentation)p);
	    	    ((StubStateView)figure).setUpdateEnabled(enabled && editable);
	    	    ((StubStateView)figure).propagateSelection(focusBits);
	    	} else if (p instanceof SimpleStatePresentation) {
	    	    if (p instanceof ActionStatePresentation) {
	    	        figure = new ActionStateFigure((ActionStatePresentation)p);
	    	        ((ActionStateFigure)figure).setUpdateEnabled(enabled && editable);
	    	        ((ActionStateFigure)figure).propagateSelection(focusBits);
	    	    } else if (p instanceof ObjectFlowStatePresentation){
	    	        figure = new ObjectFlowStateFigure((ObjectFlowStatePresentation)p);
	    	        ((ObjectFlowStateFigure)figure).setUpdateEnabled(enabled && editable);
	    	        ((ObjectFlowStateFigure)figure).propagateSelection(focusBits);
	    	    } else {
	    		    figure = new StateFigure((SimpleStatePresentation)p);
	    	        ((StateFigure)figure).setUpdateEnabled(enabled && editable);
	    	        ((StateFigure)figure).propagateSelection(focusBits);
	    		}
	    	} else if (p instanceof CompositeStatePresentation) {
	            if (p instanceof SubmachineStatePresentation) {
	                figure = new SubmachineStateFigure((SubmachineStatePresentation)p);
	                ((SubmachineStateFigure)figure).setUpdateEnabled(enabled && editable);
	                ((SubmachineStateFigure)figure).propagateSelection(focusBits);
	            } else {
	    		figure= new CompositeStateFigure((CompositeStatePresentation)p);
	                ((CompositeStateFigure)figure).setUpdateEnabled(enabled && editable);
	                ((CompositeStateFigure)figure).propagateSelection(focusBits);
	    		}
	    	} else if (p instanceof InitialStatePresentation) {
	    	    // Pseudo-state figures only get setSelected(enabled), so the editable flag has no
	    	    // effect on them.
	    	    figure = new InitialStateFigure((InitialStatePresentation)p);
	    	    ((InitialStateFigure)figure).setSelected(enabled);
			} else if (p instanceof FinalStatePresentation) {
	    	    figure = new FinalStateObserver((FinalStatePresentation)p);
	    	    ((FinalStateObserver)figure).setSelected(enabled);
	    	} else if (p instanceof ShallowHistoryPresentation) {
			    figure = new ShallowHistoryFigure((ShallowHistoryPresentation)p);
			    ((ShallowHistoryFigure)(figure)).setSelected(enabled);
	    	} else if (p instanceof DeepHistoryPresentation) {
	    	    figure = new DeepHistoryFigure((DeepHistoryPresentation)p);
	    	    ((DeepHistoryFigure)figure).setSelected(enabled);
	    	} else if (p instanceof ForkPresentation) {
	    	    // Fork and join share ForkJoinFigure; merge and decision below share
	    	    // PseudoStateNode.
	    	    figure = new ForkJoinFigure((ForkPresentation)p);
	    	    ((ForkJoinFigure)figure).setSelected(enabled);
			} else if (p instanceof JoinPresentation) {
			    figure = new ForkJoinFigure((JoinPresentation)p);
	    	    ((ForkJoinFigure)figure).setSelected(enabled);
	    	} else if (p instanceof MergePresentation) {
	    	    figure = new PseudoStateNode((MergePresentation)p);
	    	    ((PseudoStateNode)figure).setSelected(enabled);
	    	} else if (p instanceof DecisionPresentation) {
	    	    figure = new PseudoStateNode((DecisionPresentation)p);
	    	    ((PseudoStateNode)figure).setSelected(enabled);
	    	}
	    	else if(p instanceof SwimlanePresentation){
	    	    figure = new SwimlaneFig((SwimlanePresentation)p);
	    	    ((SwimlaneFig)figure).setUpdateEnabled(enabled && editable);
                    ((SwimlaneFig)figure).propagateSelection(focusBits);
			} else if (p instanceof ClassifierRolePresentation) {
	    	    figure = new ClassifierRoleLifeline((ClassifierRolePresentation)p);
	    	    ((ClassifierRoleLifeline)figure).setUpdateEnabled(enabled && editable);
	    	    ((ClassifierRoleLifeline)figure).propagateSelection(focusBits);
			} else if (p instanceof ObjectPresentation) {
	    	    figure = new ObjectFigure((ObjectPresentation)p);
	    	    ((ObjectFigure)figure).setUpdateEnabled(enabled && editable);
	    	    ((ObjectFigure)figure).propagateSelection(focusBits);
			} else if (p instanceof ActivationPresentation){
			    figure = new ActivationFigure((ActivationPresentation)p);
			    ((ActivationFigure)figure).setUpdateEnabled(enabled && editable);
			    ((ActivationFigure)figure).propagateSelection(focusBits);
			} else if (p instanceof TerminationPresentation){
			    figure = new TerminationFigure((TerminationPresentation)p);
			    ((TerminationFigure)figure).setUpdateEnabled(enabled && editable);
			    ((TerminationFigure)figure).propagateSelection(focusBits);
			} else if (p instanceof MessageCLPresentation){
			    figure = new CollaborationMessageView((MessageCLPresentation)p);
			} else {
				// Any other RectPresentation falls back to the generic figure, so every
				// RectPresentation gets a figure.
				figure = new RectPresentationFigure((RectPresentation)p);
			}
		} else if(p instanceof TransitionPresentation) {
	        figure = new TransitionView((TransitionPresentation)p);
	    } else if( p instanceof MessagePresentation){
	        figure = new MessageFigure((MessagePresentation)p);
	    } else if( p instanceof LinkPresentation) {
	        figure = new LinkPresentationFigure((LinkPresentation)p);
		} else if(p instanceof ObjectLinkPresentation) {
		    figure = new ObjectLinkView((ObjectLinkPresentation)p);
	    } else {
	        // Presentations of an unrecognised type get no figure, no observer and no change to
	        // the bounds.
	        return;
	    }

	    // This registration is what carries later presentation changes to the figure; removeFigure
	    // undoes it.
	    p.addObserver(figure);

	    // Appended as a child of this manager; findFigures later searches these children.
	    appendChild(figure);

	    // 変更の通知
	    pendingPresentations.add(p);
	    // Bounds are updated with this single presentation. During initGroupFigure this happens
	    // once per presentation, on top of the initial computation over all of them.
	    updateBounds(pendingPresentations);
	    pendingPresentations.remove(p);
	}

	/**
	 * Figureの削除を行う
	 * @param p 削除Presentationオブジェクト
	 */
	protected void removeFigure(UPresentation p){
	    List figures = findFigures(p);
	    if (figures == null) {
			return;
		}

	    // Each figure whose wrapped presentation is p is detached and stops observing p. The
	    // bounds are not recomputed here.
	    Iterator iter = figures.iterator();

	    while (iter.hasNext()) {
	        FigureBase aFigure = (FigureBase)iter.next();
	        detachChild(aFigure);
	        p.deleteObserver((Observer)aFigure);
	    }
	}

	/**
	 * 図のPresentationからFigureのオブザーバ登録を解除する
	 */
	public void unregisterObservers() {
	    // Returns early when there is no diagram or it has no presentations. Figures stay attached
	    // as children; only the observers of presentations still listed in the diagram are
	    // removed.
	    if(diagram==null) return;
	    List presentations = diagram.getPresentations();
	    if(presentations.isEmpty())
	        return;
	    List figures = getChildSnapshot();
	    for(int i=0;i<figures.size();i++){
	        DiagramElement element = (DiagramElement)figures.get(i);
	        if(element instanceof FigureBase) {
	            UPresentation p = ((PresentationWrapper)element.getUserObject()).getPresentation();
	            if(presentations.contains(p))
	                p.deleteObserver((Observer)element);
	        }
	    }
	}

	/**
	 * DiagramPresentationに一致するFigureを全て取り出す
	 * @param p 検索パターン
	 * @return 一致したFigureのリストオブジェクト
	 */
	protected List findFigures(UPresentation p) {
	    // Matches by reference, not equals, and collects every match, so several figures for one
	    // presentation are all returned. The result is an empty list, not null, when nothing
	    // matches.
	    List result = new ArrayList();
	    List figures = getChildSnapshot();
	    for(int i=0;i<figures.size();i++){
	        DiagramElement element = (DiagramElement)figures.get(i);
		    if(element instanceof FigureBase) {
		        if(p == ((PresentationWrapper)element.getUserObject()).getPresentation()) {
		            result.add(element);
		        }
		    }
		}
		return result;
	}

    /**
     * 初期Figure表示を行う
     */
    public void initGroupFigure() {
        // null is passed as the starting rectangle, so the bounds are computed from the diagram's
        // presentations and no earlier bounds.
        bounds = PresentationUtils.computeBounds((Rectangle2D) null, diagram.getPresentations());
	    groupFigure = new RectFigure(bounds);
	    groupFigure.setDepth(6);
	    groupFigure.setLocked(false);
	    // The background carries the largest possible sort key and depth 6. It cannot be selected
	    // and is appended before any presentation figure.
	    groupFigure.setSortKey(Integer.MAX_VALUE);
	    groupFigure.setSelectable(false);
	    appendChild(groupFigure);
	    // Must come after groupFigure is assigned, because every addFigure call ends in
	    // updateBounds, which writes to groupFigure.
	    addAllPresentations(diagram);
	}

    /**
     * 図の全Presentationに対するFigureを追加する。<BR>
     */
    private void addAllPresentations(Diagram diagram) {
		List presentations = diagram.getPresentations();
	    for(int i=0; i<presentations.size(); i++){
	        addFigure((UPresentation)presentations.get(i));
	    }
	}

	/**
	 *
	 * @param s2 変更通知を受け取るリスナ
	 */
	public void addChangeListener(PresentationChangeListener s2) {
		// Duplicates are kept: a listener added twice is notified twice, and each
		// removeChangeListener call drops one occurrence.
		listeners.add(s2);
	}


	public void removeChangeListener(PresentationChangeListener s2) {
		listeners.remove(s2);
	}


	/**
	 * 登録された全リスナに変更を通知する
	 */
	synchronized public void notifyListeners(PresentationChangeEvent event) {

		// Listeners run in registration order on the calling thread. An exception thrown by one
		// stops the rest from being notified.
		for (int i = 0; i < listeners.size(); i++) {
			PresentationChangeListener s2 = (PresentationChangeListener)listeners.get(i);
			s2.onEvent(event);
		}
	}


	/**
	 * Left empty: child figures observe the presentations, not the manager.
	 */
	public void update(Observable observobj, Object arg) {}
	/**
	 * Geometry is delegated to the background figure, so it reflects the last computed bounds.
	 */
	public double getX() {
		return groupFigure.getX();
	}
	public double getY() {
		return groupFigure.getY();
	}

	public double getWidth() {
		return groupFigure.getWidth();
	}

	public double getHeight() {
		return groupFigure.getHeight();
	}

	/**
	 * Combines the given presentations with the current bounds and pushes the result into the
	 * background figure. initGroupFigure must have run first.
	 */
	public void updateBounds(List pmodelElements) {
	    bounds = PresentationUtils.computeBounds(bounds, pmodelElements);
	    groupFigure.setRectangle(bounds);
	}


	/**
	 * Only affects figures created afterwards, through enabled && editable in addFigure.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}


	/**
	 * 複数選択フィギルを含む子フィギルの状態を強制変更する
	 * @param flag ロック設定(true: ロック、false: ロック解除)
	 */
	public void setLocked(boolean flag){
	    // The flag goes unchanged to setUpdateEnabled of every FigureBase child. It overrides the
	    // enabled && editable value each child got when it was created.
	    locked = flag;

		List children = getChildSnapshot();
		for (int i = 0; i < children.size(); i++) {
			DiagramElement figure = (DiagramElement)children.get(i);
			if (figure instanceof FigureBase) {
				((FigureBase)figure).setUpdateEnabled(flag);
			}
		}
	}


	/**
	 * 以後追加されるFigureの有効状態を設定する<BR>
	 */
	public void setEnabled(boolean flag) {
		// Also feeds setSelected for pseudo-state figures created afterwards.
		enabled = flag;
	}


	public boolean isEnabled() {
		return enabled;
	}


	/**
	 * Returns the background figure, not this manager. It is null before initGroupFigure runs.
	 */
	public DiagramElement getFigure() {
		return groupFigure;
	}
}
