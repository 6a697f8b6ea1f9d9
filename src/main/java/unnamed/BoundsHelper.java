/*
 * Static helpers for copying, pruning and measuring sets of diagram presentations, and for
 * choosing their visibility symbols and fill colors. pruneDanglingPresentations is the copy path.
 * clonePresentations clones each element and rewires container and presentation references among
 * the clones. pruneUntilStable then repeats removeDanglingLinks until a pass removes nothing, and
 * linkActivations rebuilds activation chains. removeInvalidPresentations uses the same pruning,
 * with orphan isolation, to clear a clipboard against a store. Originals and clones are paired by
 * position throughout, so the arrays and lists passed around must stay index-aligned.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ArtifactPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DecisionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MergePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class BoundsHelper {    

	// creates clones of the given presentations and rewires the references
	// between them so that the clones point at each other instead of at
	// the originals
	public static UPresentation[] clonePresentations(UPresentation[] presentations) {
		// Each clone sits at the same index as its original, and both linkSubElements and the
		// rewiring loop below depend on that pairing.
		UPresentation[] duplicates = new UPresentation[presentations.length];
		for(int i=0; i< presentations.length; i++) {
			duplicates[i] = (UPresentation)presentations[i].clone();
		}

		// Container and sub-element links are rebuilt first. After that, each clone's references
		// to any original are swapped for that original's clone.
		linkSubElements(presentations, duplicates);
		
		// Every clone is offered every original/clone pair, so n presentations cost n*n
		// resetPReference calls; with 3 presentations that is 9 calls.
		for(int i=0; i < duplicates.length; i++) {
			for(int j=0; j < duplicates.length; j++) {
				duplicates[i].resetPReference(presentations[j], duplicates[j]);
			}
		}
			
		return duplicates;
	}
	
	// re-creates the container / sub-element relations among the clones
	private static void linkSubElements(UPresentation[] originals, UPresentation[] clones) {
		// Copying the originals into a list makes indexOf available, and the index it returns is
		// also the index of the matching clone in clones.
		List originalsList = new ArrayList(Arrays.asList(originals));
		
		for(int i=0; i< originalsList.size(); i++) {
			// Every element is cast to JomtPresentation, so the array may hold only such
			// presentations.
			JomtPresentation jp = (JomtPresentation)originalsList.get(i);
			
			if (jp instanceof PackagePresentation) {
				PackagePresentation original = (PackagePresentation)jp;
				PackagePresentation duplicate = (PackagePresentation)clones[i];
				
				List originalSubElements = original.getAllSubElements();
				
				for(int j=0; j < originalSubElements.size(); j++) {
					// indexOf gives -1 for a sub-element that was not copied, so a cloned
					// container only ever holds clones of sub-elements copied with it. The upper
					// bound also keeps the index inside clones.
					int indexOfOriginalSubElement = originalsList.indexOf((originalSubElements.get(j)));
					if (indexOfOriginalSubElement != -1 && indexOfOriginalSubElement <= clones.length-1) {
						JomtPresentation duplicateSubElement = (JomtPresentation)clones[indexOfOriginalSubElement];
						duplicateSubElement.setContainer(duplicate);
						duplicate.addSubElement(duplicateSubElement);
						
						// A linked subsystem sub-element also goes to the specification side of
						// the clone if the original listed it there, and to the realization side
						// otherwise.
						if (original instanceof SubsystemPresentation) {
							SubsystemPresentation originalSubsystem = (SubsystemPresentation)original;
							SubsystemPresentation duplicateSubsystem = (SubsystemPresentation)duplicate;
							
							if (originalSubsystem.getAllSpecificationElements().contains((originalSubElements.get(j)))) {
								duplicateSubsystem.addSpecificationElement(duplicateSubElement); 
							} else {
								duplicateSubsystem.addRealizationElement(duplicateSubElement);
							}
						}
					}
				}		
			} else if (jp instanceof ComponentPresentation) {
				ComponentPresentation original = (ComponentPresentation)jp;
				ComponentPresentation duplicate = (ComponentPresentation)clones[i];
				
				List originalSubElements = original.getAllSubElements();
				
				for(int j=0; j < originalSubElements.size(); j++) {
					int indexOfOriginalSubElement = originalsList.indexOf((originalSubElements.get(j)));
					if (indexOfOriginalSubElement != -1 && indexOfOriginalSubElement <= clones.length-1) {
						JomtPresentation duplicateSubElement = (JomtPresentation)clones[indexOfOriginalSubElement];
						duplicateSubElement.setContainer(duplicate);
						duplicate.addSubElement(duplicateSubElement);
					}
				}		
			} else if (jp instanceof NodePresentation) {
				NodePresentation original = (NodePresentation)jp;
				NodePresentation duplicate = (NodePresentation)clones[i];
				
				List originalSubElements = original.getAllSubElements();
				
				for(int j=0; j < originalSubElements.size(); j++) {
					int indexOfOriginalSubElement = originalsList.indexOf((originalSubElements.get(j)));
					if (indexOfOriginalSubElement != -1 && indexOfOriginalSubElement <= clones.length-1) {
						JomtPresentation duplicateSubElement = (JomtPresentation)clones[indexOfOriginalSubElement];
						duplicateSubElement.setContainer(duplicate);
						duplicate.addSubElement(duplicateSubElement);
					}
				}		
			} else if (jp instanceof NodeInstancePresentation) {
				NodeInstancePresentation original = (NodeInstancePresentation)jp;
				NodeInstancePresentation duplicate = (NodeInstancePresentation)clones[i];
				
				List originalSubElements = original.getAllSubElements();
				
				for(int j=0; j < originalSubElements.size(); j++) {
					int indexOfOriginalSubElement = originalsList.indexOf((originalSubElements.get(j)));
					if (indexOfOriginalSubElement != -1 && indexOfOriginalSubElement <= clones.length-1) {
						JomtPresentation duplicateSubElement = (JomtPresentation)clones[indexOfOriginalSubElement];
						duplicateSubElement.setContainer(duplicate);
						duplicate.addSubElement(duplicateSubElement);
					}
				}		
			} else if (jp instanceof ComponentInstancePresentation) {
				ComponentInstancePresentation original = (ComponentInstancePresentation)jp;
				ComponentInstancePresentation duplicate = (ComponentInstancePresentation)clones[i];
				
				List originalSubElements = original.getAllSubElements();
				
				for(int j=0; j < originalSubElements.size(); j++) {
					int indexOfOriginalSubElement = originalsList.indexOf((originalSubElements.get(j)));
					if (indexOfOriginalSubElement != -1 && indexOfOriginalSubElement <= clones.length-1) {
						JomtPresentation duplicateSubElement = (JomtPresentation)clones[indexOfOriginalSubElement];
						duplicateSubElement.setContainer(duplicate);
						duplicate.addSubElement(duplicateSubElement);
					}
				}		
			}
		} 
	}
		
	/**
	 * originals.get(i) is paired with clones.get(i). The first pass links each cloned activation
	 * to the clone of its nearest copied left activation and to the clone of its related
	 * termination. The second pass shifts the left neighbors horizontally among the clones. The
	 * related termination is looked up by its index in originals.
	 */
	public static void linkActivations(List originals, List clones) {
		// remap all activation presentation points
		for(int i=0; i< originals.size(); i++) {
			
			UPresentation p = (UPresentation)originals.get(i);
			
			if (p instanceof ActivationPresentation) {
				ActivationPresentation cloneAp = (ActivationPresentation)clones.get(i);
				
				// walk left until an activation contained in the originals is found
				
				ActivationPresentation ap = (ActivationPresentation)p;
				
				ActivationPresentation rap = null;
				
				boolean rapFound = false;
				
				// Only the first left activation is followed at each step. The walk stops at the
				// first one that is among the originals, or at the end of the chain. Example: with
				// chain A left of B left of C, copying A and C, the walk from C skips B (not
				// copied) and reaches A, so clone C is linked to clone A.
				while (!rapFound) {
					List lapList = ap.getAllLeftActivation();
					if (lapList.size() > 0) {
						rap = (ActivationPresentation)lapList.get(0);
						
						if (originals.contains(rap)) {
							rapFound = true;
						} else {
							ap = rap;
						}
					} else {
						rap = null;
						rapFound = true;
					}
				} 
				
				// A null rap means no copied activation lies to the left, so the clone keeps no
				// left link.
				if (rap != null) {
					ActivationPresentation cloneRap = (ActivationPresentation)clones.get(originals.indexOf(rap));
					
					cloneAp.addLeftActivation(cloneRap);
					cloneRap.addRightActivation(cloneAp);
				}
				
				// link the termination presentation of the original activation
				// 'p'--'ap' may have changed while walking left.
				TerminationPresentation tp = ((ActivationPresentation)p).getRelatedTp();
				
				if (tp != null) {
					// The termination's clone is found through the termination's position in
					// originals, by the same index pairing.
					TerminationPresentation cloneTp = (TerminationPresentation)clones.get(originals.indexOf(tp));
					
					cloneAp.setRelatedTp(cloneTp);
					cloneTp.setRelatedAp(cloneAp);
				}
			}
		}						
		
		// move each left neighbor so that its right edge meets the cloned activation
		for(int i=0; i< clones.size(); i++) {
			UPresentation p = (UPresentation)clones.get(i);
			
			if (p instanceof ActivationPresentation) {
				ActivationPresentation ap = (ActivationPresentation)p;
				List leftNeighbors = ap.getAllLeftActivation();
				
				if (leftNeighbors.size() > 0) {
					ActivationPresentation nap = (ActivationPresentation)leftNeighbors.get(0);
					
					// dx is the gap between the clone's left x and its left neighbor's right edge.
					// Example: clone at x=120 and neighbor maxX=100 give dx=20, so the neighbor
					// moves right by 20 and y is unchanged.
					double dx = ap.getLocation().x - nap.getMaxX();
					
					nap.move(new Vec2d(dx, 0.0));
				}	
			}
		} 
	}
	
	// given a recently copied buffer of presentation elements,
	// this method returns clones of the same elements minus any
	// dangling links or isolated elements
	public static UPresentation[] pruneDanglingPresentations(UPresentation[] copyBuffer) { 
		// Arrays.asList gives a fixed-size list. removeDanglingLinks works on its own ArrayList
		// copy, so the unpruned clone list is kept intact for linkActivations.
		List clones = Arrays.asList(clonePresentations(copyBuffer));
		
		// With deleteOrphans false, clients of removed servers lose that server link but are not
		// isolated in the first loop of removeDanglingLinks.
		List pruned = pruneUntilStable(clones, false);
		
		for(int i=0; i < pruned.size(); i++) {
			((UPresentation)pruned.get(i)).setDiagram(null);
		}
		
		// re-link the activation chains between the clones
		linkActivations(Arrays.asList(copyBuffer), clones);

		return (UPresentation[]) pruned.toArray(new UPresentation[pruned.size()]);
	}
	
	// repeatedly applies removeDanglingLinks until a pass removes
	// nothing more, and returns the result of that last pass
	public static List pruneUntilStable(List arrUP, boolean deleteOrphans) {
		// Each pass returns a list no larger than its input, since removeDanglingLinks only
		// removes elements. The loop therefore ends after at most one pass more than the number of
		// elements.
		List copyBuffer = arrUP;
		
		while (true) {
			List pruned = removeDanglingLinks(copyBuffer, deleteOrphans);
			
			// Stability is judged by size alone. Example: if pass one drops a link whose server
			// was not copied, and pass two drops a link attached to it, pass three drops nothing
			// and its result is returned.
			if ( copyBuffer.size() == pruned.size() ) {
				// we've reached the stable state where one pass prunes nothing more
				return pruned;
			} else {
				// we could still be pruning
				copyBuffer = pruned;
			}
		} 
	}
	
	// returns a copy buffer minus any dangling links or orphaned presentations
	protected static List removeDanglingLinks(List originalList, boolean deleteOrphans) {
		// candidate shrinks while the loops run. Both loops still visit every element of
		// originalList, so removed elements are also processed.
		List candidate = new ArrayList(originalList);
		
		// detach the clients that are not part of the candidate list
		for(int i=0; i < originalList.size(); i++)  {
			UPresentation p = (UPresentation)originalList.get(i);
			if (p.hasClient()) {
				ListIterator iter = p.getClients().listIterator();
				List listInvalidLinks = new ArrayList();
				
				// Invalid clients are collected first and detached only after this iteration over
				// p's client list has finished.
				while (iter.hasNext()) {
					UPresentation client = (UPresentation)iter.next();
					if (client != null && !candidate.contains(client) ) { 
						listInvalidLinks.add(client);
					} 
				}
				
				for(int j=0; j < listInvalidLinks.size(); j++)  {
					UPresentation p1 = (UPresentation)listInvalidLinks.get(j);
					p1.removeServer(p);
					if (deleteOrphans) { p1.isolate(); }
					if (candidate.contains(p1)) {
						candidate.remove(p1);
					}
				}
			}
		} 
		
			// drop and isolate presentations whose servers are not part of the candidate list
			for(int i=0; i < originalList.size(); i++)  {
				// Any presentation with a server outside candidate is removed and then isolated
				// once, however many of its servers are missing.
				UPresentation p = (UPresentation)originalList.get(i);
				if (p.hasServer()) {
					ListIterator iter = p.getServers().listIterator();
					List listInvalidLinks = new ArrayList();
					
					while (iter.hasNext()) {
						UPresentation server = (UPresentation)iter.next();
						if (server != null && !candidate.contains(server) ) { 
							// candidate is changed mid-loop, so an element removed earlier in this
							// loop can make a later dependent fail in the same pass. Dependents
							// visited earlier wait for the next pass of pruneUntilStable.
							candidate.remove(p);
							listInvalidLinks.add(server);
						} 
					}
					
					if (listInvalidLinks.size()>0) {
						p.isolate();
					}
				}
			} 
		
		// Returns a new list; originalList itself is never modified.
		return candidate;
	}
	
	// collects the UPresentation elements held by the container
	public static UPresentation[] getPresentations(EntityClipboard container) {
		// Entries that are not UPresentation are skipped, and the order follows the container's
		// iterator.
		ArrayList list = new ArrayList();
		Iterator iter = container.iterator();
		while (iter.hasNext()) {
			Object elem = iter.next();
			if (elem instanceof UPresentation) {
				list.add((UPresentation)elem);
			}
		}
		return (UPresentation[]) list.toArray(new UPresentation[list.size()]);
	}
	
	// removes the presentations whose model is not in the store or that are
	// invalid, together with every presentation left dangling by them
	public static void removeInvalidPresentations(EntityClipboard container, EntityStore store) {
		UPresentation[] presentations = getPresentations(container);
		ArrayList invalid = new ArrayList();
		for(int i=0; i < presentations.length; i++) {
			UPresentation p = presentations[i];
			// Because && binds tighter than ||, an element is flagged when its model is non-null
			// but absent from the store, or when isValid is false. An element with a null model is
			// flagged only if it is invalid.
			if ((p.getModel() != null && !store.contains(p.getModel()) || !p.isValid())
					&& !invalid.contains(p)) {
				invalid.add(p);
			}
		}
		// Nothing is pruned or isolated when every presentation passes the check.
		if (invalid.size() == 0) return;
		
		// Pruning with deleteOrphans true isolates clients that lose a server. removed then holds
		// the invalid elements plus everything pruning dropped.
		List remaining = new ArrayList(Arrays.asList(getPresentations(container)));
		remaining.removeAll(invalid);
		List kept = pruneUntilStable(remaining, true);
		
		List removed = new ArrayList(Arrays.asList(getPresentations(container)));
		removed.removeAll(kept);
		// All removed presentations are isolated in one loop before any is taken out of the
		// container in the next.
		for(int i=0; i < removed.size(); i++) {
			((UPresentation)removed.get(i)).isolate();
		}
		for(int i=0; i < removed.size(); i++) {
			container.removeEntity((UPresentation)removed.get(i));
		}
	}
	
	// allows extraction of depth information from a current diagram
	public static int getMinDepth(Diagram d) {
		return getMinDepth(d.getPresentations());
	}
	
	public static int getMinDepth(List presentations) {
		// Elements that are not JomtPresentation are ignored. An empty list, or one with no
		// JomtPresentation, yields Integer.MAX_VALUE.
		int minDepth = Integer.MAX_VALUE;
		
		for(int i=0; i < presentations.size(); i++) {
			Object elem = presentations.get(i);
			
			if (elem instanceof JomtPresentation) {
				minDepth = Math.min(minDepth, ((JomtPresentation)elem).getDepth());
			} 
		}
		
		return minDepth;
	}	
	
	public static UPresentation[] addSharedGroups(UPresentation[] arr) {
		// Each distinct shared group of a shared generalization is appended once, after the
		// original elements. Example: three generalizations sharing one group give an array of
		// length 4.
		List group = new ArrayList();
		
		for(int i=0; i < arr.length; i++) {			
			if (arr[i] instanceof GeneralizationPresentation) {
				GeneralizationPresentation gp = (GeneralizationPresentation)arr[i];				
				if (gp.isShared()) {
					GeneralizationGroupPresentation ggp = gp.getSharedGroup();
					if (!group.contains(ggp)) {
						group.add(ggp);
					}	
				}
			}
		}
		
		if (group.size() > 0) {
			// A new array is built only when groups were found; otherwise the same array instance
			// is returned.
			UPresentation[] resultarr = new UPresentation[arr.length+group.size()];
			
			System.arraycopy(arr, 0, resultarr, 0, arr.length);
			
			for(int i=0; i< group.size(); i++) {
				resultarr[i+arr.length] = (UPresentation)group.get(i);				
			}
			return resultarr;
		}
			
		return arr;
	}
	
	public static Rectangle2D getBounds(UPresentation[] presentations) {
		return getBoundsUnion(Arrays.asList(presentations));
	}
	

	// returns the union of all non-empty bounding rectangles
	public static Rectangle2d getBoundsUnion(List pp) {
		// The first non-empty rectangle replaces the initial rectangle rather than being added to
		// it, so the initial value never enters the union. If every rectangle is empty, the
		// initial rectangle is returned.
		Rectangle2d resultantRect = new Rectangle2d();
		
		boolean rectInitialized = false;
		for(int i=0; i < pp.size(); i++) {
			if (!(pp.get(i) instanceof JomtPresentation)) {
				Logger.reportImpossibleAction();
			}
			
			JomtPresentation p = (JomtPresentation)pp.get(i);
			Rectangle2d r = p.getBoundsRect();
			
			if (!r.isEmpty()) {
				if (!rectInitialized) {
					resultantRect.setRect(r);
					rectInitialized = true;	
				} else {
					resultantRect.add(r);
				}
			}
		}
		
		return resultantRect;
	}
	
	public static List collectRelations(UPresentation[] arr) {
		// The result starts with all input elements, in their order, and relations are appended
		// after them.
		List resultantList = new ArrayList();
		resultantList.addAll(Arrays.asList(arr));
		
		for(int i=0; i < arr.length; i++) {
			UPresentation up = arr[i];
			if (up instanceof RectPresentation) {
				RectPresentation rp = (RectPresentation)up;
				
				ListIterator itr = rp.getClients().listIterator();
				
				while (itr.hasNext()) {
					UPresentation clientPresentation = (UPresentation)itr.next();
					if (clientPresentation instanceof BinaryRelationPresentation) {
						BinaryRelationPresentation brp = (BinaryRelationPresentation)clientPresentation;
						
						boolean alreadyInResultantList = resultantList.contains(brp);
						boolean sourceInResultantList = resultantList.contains(brp.getSourcePresentation());
						boolean targetInResultantList = resultantList.contains(brp.getTargetPresentation());
						
						
						// A binary relation is added only once, and only when both its source and
						// its target are already in the result. Only clients of RectPresentation
						// elements are examined.
						if (!alreadyInResultantList && sourceInResultantList && targetInResultantList) {
							resultantList.add(clientPresentation);
						}
					}
				}
			}
		}
		
		return resultantList;
	}
	
	public static List collectRelationsOf(List arr) {
		return collectRelations((UPresentation[])arr.toArray(new UPresentation[0]));
	}
	
	public static List removeDanglingRelations(List arr) {
		return removeDanglingRelationsFrom((UPresentation[])arr.toArray(new UPresentation[0]));
	}
	
	public static List removeDanglingRelationsFrom(UPresentation[] arr) {
		List resultantList = new ArrayList();
		resultantList.addAll(Arrays.asList(arr));
		
		// remove every relationship whose presentation does not have both
		// the source and target present in the list
		for(int i=0; i < arr.length; i++) {
			UPresentation up = arr[i];
			
			if (up instanceof BinaryRelationPresentation) {
				BinaryRelationPresentation brp = (BinaryRelationPresentation)up;
				
				// Equivalent to keeping a relation only if both its ends are listed. The check is
				// one pass in array order, so a relation whose end is another relation is tested
				// against the list as it stands at that moment.
				if ((resultantList.contains(brp) && !resultantList.contains(brp.getSourcePresentation())) ||
				   (resultantList.contains(brp) && !resultantList.contains(brp.getTargetPresentation()))) {
					resultantList.remove(up);
				}
			}
		}
		
		return resultantList;
	}
	
	public static String visibilitySymbol(UVisibilityKind v) {
		// Null and unrecognized kinds give an empty string, while package-private gives a single
		// space.
		if (v == null) return "";
		
		if (v.equals(UVisibilityKind.PACKAGE_PRIVATE)) {
			return " ";
		} else if (v.equals(UVisibilityKind.PRIVATE)){
			return "-";
		} else if (v.equals(UVisibilityKind.PROTECTED)){
			return "#";
		} else if (v.equals(UVisibilityKind.PUBLIC)){
			return "+";
		} else {
			return "";
		}
	}
	
	public static Color getFillColor(RectPresentation p) {
		// Order matters: node, component and artifact colors are checked before the generic class
		// color. A use case is checked before the classifier branch.
		if(p instanceof UseCasePresentation) {
			return AppContext.mainFrame.lookupColor("uml.color.usecase");
		} else if(p instanceof ClassifierPresentation) {
			if(p instanceof NodePresentation) {
				return AppContext.mainFrame.lookupColor("uml.color.node");
			} else if (p instanceof ComponentPresentation) {
				return AppContext.mainFrame.lookupColor("uml.color.component");
			} else if (p instanceof ArtifactPresentation) {
				return AppContext.mainFrame.lookupColor("uml.color.artifact");
			} else {				
				// A stereotype color is used only when one is registered for a non-empty
				// stereotype; otherwise the class color applies.
				String stereotype = p.getStereotype();								
				if ((stereotype != null) && !stereotype.equals("")) {
					Color color = AppContext.mainFrame.lookupStereotypeColor(stereotype);
					if (color != null) {
						return color;
					} else {
						return AppContext.mainFrame.lookupColor("uml.color.class");
					}
				} else {
					return AppContext.mainFrame.lookupColor("uml.color.class");
				} 
			} 
		} else if(p instanceof PackagePresentation) {				
			if(p instanceof ModelPresentation) {
				return AppContext.mainFrame.lookupColor("uml.color.model");
			} else if (p instanceof SubsystemPresentation) {
				return AppContext.mainFrame.lookupColor("uml.color.subsystem");
			} else {
				return AppContext.mainFrame.lookupColor("uml.color.package");
			}
		} else if(p instanceof ObjectPresentation) {
			return AppContext.mainFrame.lookupColor("uml.color.role");
		} else if(p instanceof ObjectClassPresentation) {
			return AppContext.mainFrame.lookupColor("uml.color.role");
		} else if(p instanceof NodeInstancePresentation) {
			return AppContext.mainFrame.lookupColor("uml.color.nodeInstance");
		} else if(p instanceof ComponentInstancePresentation) {
			return AppContext.mainFrame.lookupColor("uml.color.componentInstance");
		} else if(p instanceof DecisionPresentation) {
			return AppContext.mainFrame.lookupColor("uml.color.decision");
		} else if(p instanceof MergePresentation) {
			return AppContext.mainFrame.lookupColor("uml.color.merge");
		} else if(p instanceof CompositeStatePresentation) {
			return AppContext.mainFrame.lookupColor("uml.color.compositestate");
		} else if(p instanceof ActionStatePresentation) {
			return AppContext.mainFrame.lookupColor("uml.color.actionstate");
		} else if (p instanceof ObjectFlowStatePresentation) {
			return AppContext.mainFrame.lookupColor("uml.color.objectflowstate");
		} else if (p instanceof NotePresentation) {
			return AppContext.mainFrame.lookupColor("uml.color.note");
		} else {
			// Types not listed above get null rather than a default color.
			return null;
		}
	}
	
	public static void setBodyColorsToDefault(ExtensibleElement element) {
		
		// Only the first extended element is examined, so the element must extend at least one, or
		// get(0) throws.
		ModelElement2 modelElem = (ModelElement2)element.getExtendedElements().get(0);
		
		if (! (modelElem instanceof Classifier) ) {
			return;
		}
		Classifier classifier = (Classifier)modelElem;
		List presentations = classifier.getPresentations();
		
		if (presentations.size() == 0) return;
		
		for(int i=0; i<presentations.size(); i++) {
			// Every presentation of the classifier is cast to RectPresentation.
			RectPresentation rp = (RectPresentation)presentations.get(i);
			
			rp.setBodyColorWithDefault();
		}
	}
}
