/*
 * Gathers generalization presentations into shared-style groups, where several generalizations
 * meet at one bundled point. The list comes from setPresentations or, when that is null, from the
 * generalization presentations among the editor's items. Members are bucketed by supertype; in
 * merge mode every member is first rewired to the first member's supertype and source
 * presentation, which leaves a single bucket. Each bucket then joins a shared group already held
 * by one of its members, or a new group is created and placed below the supertype's label. All
 * edits run in one transaction, which is rolled back on a reported failure.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import unnamed.AppContext;
import unnamed.Diagram;
import unnamed.DiagramBuilder;
import unnamed.DiagramEditor;
import unnamed.ComponentRegistry;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.GeneralizableElement;
import unnamed.Generalization;
import unnamed.GeneralizationController;
import unnamed.Command;
import unnamed.PresentationWrapper;

public class SharedStyleCommand extends Command {
	/**
	 * Null means the generalizations are taken from the current diagram editor; perform fills the
	 * field, so a repeated perform reuses that list.
	 */
	private List presentations = null;
	private boolean merge = false;
	/**
	 * Diagram that a new group is added to; it is replaced by the editor's diagram whenever the
	 * presentations are taken from the editor.
	 */
	private Diagram transform;

	public void setPresentations(List presentations) {
		this.presentations = presentations;
	}

	public void setTransform(Diagram transform) {
		this.transform = transform;
	}

	public void setMerge(boolean b) {
		this.merge = b;
	}

	public void perform() {
		EntityStore doc = AppContext.application.getProject().doc;
		DiagramEditor de = AppContext.currentProject.getDiagramEditor();
		try {
			if (presentations == null) {
				transform = de.getDiagram2();
				Object[] items = de.getItems();
				presentations = new Vector();
				for (int i = 0; i < items.length; i++) {
					UPresentation pres = ((PresentationWrapper) items[i])
							.getPresentation();
					if (pres instanceof GeneralizationPresentation) {
						presentations.add(pres);
					}
				}
			}
			// With no generalization selected, a message is logged and no transaction is started.
			if (presentations.size() == 0) {
				ErrorHandler.logMessage(ErrorHandler.GENERAL_CATEGORY,
						"generalNotSelected");
				return;
			}
			try {
				doc.startTransaction();
				// generalizations grouped by their supertype
				Hashtable infos = new Hashtable();
				// Merge example: A points to supertype X and B points to Y; B is changed to point
				// to X and gets A's source presentation, giving the single bucket {X: [A, B]}.
				if (merge) {
					GeneralizationPresentation pres = (GeneralizationPresentation) presentations
							.get(0);
					UPresentation source = pres
							.getSuperPresentation();
					GeneralizableElement supertype = ((Generalization) pres
							.getModel()).getSupertype();
					Vector info = new Vector();
					info.add(pres);
					for (int i = 1; i < presentations.size(); i++) {
						pres = (GeneralizationPresentation) presentations
								.get(i);
						info.add(pres);
						((GeneralizationController) ComponentRegistry
								.createHandler((Generalization) pres
										.getModel())).setSupertype(supertype);
						pres.setSourcePresentation(source);
					}
					infos.put(supertype, info);
				} else {
					for (int i = 0; i < presentations.size(); i++) {
						GeneralizationPresentation pres = (GeneralizationPresentation) presentations
								.get(i);
						GeneralizableElement supertype = ((Generalization) pres
								.getModel()).getSupertype();
						Object o = infos.get(supertype);
						if (o == null) {
							Vector info = new Vector();
							info.add(pres);
							infos.put(supertype, info);
						} else {
							((Vector) o).add(pres);
						}
					}
				}
				GeneralizationGroupPresentation group;
				// Hashtable enumeration order is unspecified, so buckets are processed in no fixed
				// order.
				for (Enumeration enm = infos.elements(); enm
						.hasMoreElements();) {
					List info = (List) enm.nextElement();
					List groups = collectSharedGroups(info);
					// No member is shared yet, so a new group is added to the diagram and the
					// document, and then every member of the bucket is attached to it.
					if (groups.size() == 0) {
						group = new GeneralizationGroupPresentation();
						DiagramBuilder builder = new DiagramBuilder(
								doc, transform);
						builder.addPresentation(group, null);
						group.setDepth(Integer.MAX_VALUE);
						doc.addEntity(group);
						try {
							GeneralizationPresentation pres = (GeneralizationPresentation) info
									.get(0);
							LabelPresentation l = (LabelPresentation) pres
									.getSuperPresentation();
							Pnt2d p = l.getLocation();
							double w = l.getWidth();
							double h = l.getHeight();
							// place the bundle point centered below the supertype
							group.setBundledPoint(new Pnt2d(p.x + w / 2,
									p.y + h + 50));
							group.add(pres);
							for (int i = 1; i < info.size(); i++) {
								group
										.add((GeneralizationPresentation) info
												.get(i));
							}
						} catch (PresentationException e) {
						}
					} else {
						// Only the first shared group found among the members is used; members not
						// already in it are added to it.
						group = (GeneralizationGroupPresentation) groups.get(0);
						try {
							for (int i = 0; i < info.size(); i++) {
								GeneralizationPresentation pres = (GeneralizationPresentation) info
										.get(i);
								if (!group.contains(pres)) {
									group.add(pres);
								}
							}
						} catch (PresentationException e) {
						}
					}
				}
				doc.commitTransaction();
			} catch (BadTransactionException e) {
				ErrorHandler.reportException(e);
				doc.rollbackTransaction();
			} catch (IllegalModelTypeException e) {
				ErrorHandler.reportException(e);
				doc.rollbackTransaction();
			} catch (RuntimeException e) {
				ErrorHandler.reportException(e);
				doc.rollbackTransaction();
			}
		} catch (Exception e) {
			ErrorHandler.reportException(e);
		}
	}

	/**
	 * Returns the distinct shared groups held by the given members in the order first seen, or an
	 * empty list when none is shared.
	 */
	private static List collectSharedGroups(List presentations) {
		List groups = new Vector();
		for (int i = 0; i < presentations.size(); i++) {
			GeneralizationPresentation pres = (GeneralizationPresentation) presentations
					.get(i);
			if (pres.isShared()) {
				GeneralizationGroupPresentation group = pres.getSharedGroup();
				if (!groups.contains(group)) {
					groups.add(group);
				}
			}
		}
		return groups;
	}
}
