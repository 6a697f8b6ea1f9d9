/*
 * Puts presentations on a diagram for model elements that already exist. Callers set the element
 * set, the diagram and a starting point, then call perform. Each element is filtered, given a
 * shape chosen by its kind, positioned, added to the store, linked through DiagramBuilder and
 * coloured, and classifiers and packages also get RelatedPresentationBuilder.collect, all in one
 * transaction. Subclasses can change filtering, the precondition, the shape choice and the layout
 * through filterElement, canExecute, newPresentation and placeNext. The static createPresentation
 * can also be called on its own.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ArtifactPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Iterator;
import java.util.Set;

import unnamed.ElementFactory;
import unnamed.Command;
import unnamed.ExtensibleElement;
import unnamed.BoundsHelper;
import unnamed.ExtensibleElement2;
import unnamed.RelatedPresentationBuilder;
import unnamed.Classifier;
import unnamed.Artifact;
import unnamed.ModelElement2;
import unnamed.Subsystem;
import unnamed.Node;
import unnamed.Component2;
import unnamed.DiagramBuilder;
import unnamed.Model;
import unnamed.AppContext;
import unnamed.PackageElement;
import unnamed.Diagram;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.GeneralizableElement;

/**
    * 既存のモデル要素から図上のプレゼンテーションを作成するコマンド。
    */
public class CreateModelPresentationCommand extends Command {
	/**
	 * Elements to show. Each entry is cast to ModelElement2 while iterating, so entries must be of
	 * that type.
	 */
	protected Set elements;
	protected Diagram diagram;
	/**
	 * Position for the next shape. placeNext moves this same object, so the Pnt2d handed to
	 * setOrigin is changed by perform.
	 */
	protected Pnt2d origin;

	public CreateModelPresentationCommand() {
	}

	public void setElements(Set elements) {
		this.elements = elements;
	}

	public void setDiagram(Diagram diagram) {
		this.diagram = diagram;
	}

	public void setOrigin(Pnt2d origin) {
		this.origin = origin;
	}

	public void perform() {
		EntityStore doc = AppContext.application.getProject().doc;

		try {
			// A null or empty element set, or no open store, ends the command without a report.
			if (elements == null
				|| elements.size() == 0
				|| doc == null) {				
				return;
			}
			if (diagram == null) {
				return;
			}
			// The subclass veto is checked before the transaction starts, so a refusal leaves the
			// store untouched.
			if (!canExecute()) {				
				return;
			}

			try {
				doc.startTransaction();
				DiagramBuilder diagramCreator =
					new DiagramBuilder(doc, diagram);
				Iterator it = elements.iterator();
				while (it.hasNext()) {
					//対象の要素
					ModelElement2 element = filterElement((ModelElement2) it.next());
					if (element == null) {	
						continue;
					}
					JomtPresentation created =
						newPresentation(diagram, element);
					// Elements that are neither PackageElement nor Classifier get no presentation and
					// are skipped.
					if (created == null) {
						continue;
					}
					// The shape is positioned before it is added to the store and linked.
					placeNext(created);

					doc.addEntity(created);
					diagramCreator.addPresentation(created, element);
					decorateClassifier(created);
					((RectPresentation) created).setBodyColorWithDefault();

					// For classifiers and packages the element is cast to GeneralizableElement and
					// passed, with the diagram and the new shape, to RelatedPresentationBuilder.
					if (element instanceof Classifier
						|| element instanceof PackageElement) {
						RelatedPresentationBuilder builder =
							new RelatedPresentationBuilder(
								diagram,
								(GeneralizableElement) element,
								created);
						builder.collect();
					}
				}
				doc.commitTransaction();
			} catch (UMLSemanticsException semanticsException) {
				ErrorHandler.report(ErrorHandler.defaultSource, semanticsException.getMessage());
				doc.rollbackTransaction();
			} catch (BadTransactionException e) {
				ErrorHandler.handle(e);
				doc.rollbackTransaction();
			} catch (IllegalModelTypeException e) {
				ErrorHandler.handle(e);
				doc.rollbackTransaction();
			} catch (Throwable t) {
				throw t;
			}			
		} catch (Exception e) {
			ErrorHandler.handle(e);
		}
	}

	//デフォルトは下に並べる
	protected void placeNext(JomtPresentation pres) {
		// Stacks shapes downward 50 units apart. If origin starts at y 20, the successive calls
		// see origin at y 20, 70 and 120.
		pres.setLocation(origin);
		origin.y += 50.0;
	}

	/**
	 * The default keeps each element unchanged.
	 */
	protected ModelElement2 filterElement(ModelElement2 origin) {
		return origin;
	}

	protected boolean canExecute() {
		return true;
	}

	protected JomtPresentation newPresentation(Diagram diagram, ModelElement2 element) {
		return createPresentation(diagram, element);
	}

	/**
	 * Chooses the presentation by element kind. Model and Subsystem are tested before the general
	 * PackageElement case, and UseCase, Component2, Artifact and Node before the generic class.
	 * Returns null for any other kind.
	 */
	public static JomtPresentation createPresentation(Diagram diagram, ModelElement2 element) {
		// Stays null for elements that are neither PackageElement nor Classifier, so the null
		// check below returns before any depth is set.
		JomtPresentation pres = null;

		if (element instanceof PackageElement) {
			if (element instanceof Model) {
				pres = createModelPresentation();
			} else if (element instanceof Subsystem) {
				pres = createSubsystemPresentation();
			} else {
				pres = createPackagePresentation();
			}
		} else if (element instanceof Classifier) {
			if (element instanceof ExtensibleElement2) {
				pres = createUseCasePresentation();
			} else if (element instanceof Component2) {
				pres = createComponentPresentation(element);
			} else if (element instanceof Artifact) {
				pres = createArtifactPresentation(element);
			} else if (element instanceof Node) {
				pres = createNodePresentation(element);
			} else if (diagram.getDiagramType().equals("Component Diagram")) {
				pres = createCompactClassPresentation(element);
			} else {
				pres = createClassPresentation(element);
			}
		}

		if (pres == null) {
			return null;
		}
		// The new shape goes one level below the smallest depth on the diagram. For example, a
		// minimum depth of 5 gives the new shape depth 4.
		int depth = BoundsHelper.getMinDepth(diagram) - 1;
		pres.setDepth(depth);

		return pres;
	}

	private static ClassifierPresentation createClassPresentation(
		ModelElement2 element) {
		ClassifierPresentation pres = new ClassifierPresentation();
		// Icon notation follows ClassifierPresentation.hasIcon for this element, and parameters
		// are hidden. A stereotype, if present, picks the body colour by its name.
		pres.setIconNotation(ClassifierPresentation.hasIcon(element));
		pres.setParameterVisibility(false);

		ExtensibleElement stereo = element.getStereotype();
		if (stereo != null) {
			pres.setBodyColor(
				AppContext.mainFrame.getColorByName(stereo.getNameString()));
		}
		return pres;
	}

	private static ComponentPresentation createComponentPresentation(
		ModelElement2 element) {
		ComponentPresentation pres = new ComponentPresentation();
		ExtensibleElement stereo = element.getStereotype();
		if (stereo != null) {
			pres.setBodyColor(AppContext.mainFrame.getColorByName(stereo.getNameString()));
		}

		return pres;
	}

	private static ArtifactPresentation createArtifactPresentation(
		ModelElement2 element) {
		ArtifactPresentation pres = new ArtifactPresentation();

		ExtensibleElement stereo = element.getStereotype();
		if (stereo != null) {
			pres.setBodyColor(AppContext.mainFrame.getColorByName(stereo.getNameString()));
		}

		return pres;
	}

	private static JomtPresentation createNodePresentation(ModelElement2 element) {
		return new NodePresentation();
	}

	private static ClassifierPresentation createCompactClassPresentation(
		ModelElement2 element) {
		ClassifierPresentation pres = new ClassifierPresentation();
		// The compact form hides all attributes and all operations. decorateClassifier skips
		// component diagrams, so these settings are not overridden there.
		pres.setAllAttributeVisibility(false);
		pres.setAllOperationVisibility(false);

		ExtensibleElement stereo = element.getStereotype();
		if (stereo != null) {
			pres.setBodyColor(AppContext.mainFrame.getColorByName(stereo.getNameString()));
		}

		return pres;
	}

	private static PackagePresentation createPackagePresentation() {
		return new PackagePresentation();
	}

	private static ModelPresentation createModelPresentation() {
		return new ModelPresentation();
	}

	private static SubsystemPresentation createSubsystemPresentation() {
		SubsystemPresentation c = new SubsystemPresentation();
		// The subsystem box is 200 wide and 120 taller than its head name block, so a head height
		// of 20 gives 140. The 0,0 location is replaced by placeNext when perform places the
		// shape.
		c.setLocation(new Pnt2d(0.0, 0.0));
		double w = 200.0;
		double h = c.getHeadNameBlockHeight() + 120.0;
		c.setWidth(w);
		c.setHeight(h);

		return c;
	}

	private static UseCasePresentation createUseCasePresentation() {
		UseCasePresentation c = new UseCasePresentation();
		// Use-case shapes get a fixed size of 60 by 40.
		c.setWidth(60.0);
		c.setHeight(40.0);
		return c;
	}

	protected void decorateClassifier(JomtPresentation element) {
		// Only classifier shapes on diagrams other than "Component Diagram" receive
		// ElementFactory's visibility settings.
		if (!(element instanceof ClassifierPresentation)) {
			return;
		}
		if (diagram.getDiagramType().equals("Component Diagram")) {
			return;
		}
		ElementFactory.applyClassifierVisibility(
			(ClassifierPresentation) element);
	}
}
