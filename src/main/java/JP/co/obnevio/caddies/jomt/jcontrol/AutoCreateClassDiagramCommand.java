/*
 * Builds a new class diagram for a package and opens it. perform takes the package from
 * targetPackage, or else from the current selection. In one store transaction it creates the
 * diagram, adds presentations for the package's elements and for the non-primitive attribute types
 * of its classifiers, along with related presentations, then resizes labels and lays everything
 * out. After the commit it hands an open-editor command and a fit-window command to linkTo, with a
 * wait cursor shown throughout.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.awt.Component;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.Attribute;
import unnamed.Classifier;
import unnamed.Diagram;
import unnamed.DiagramBuilder;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.ElementFactory;
import unnamed.ExtensibleElement2;
import unnamed.GeneralizableElement;
import unnamed.Command;
import unnamed.ModelElement2;
import unnamed.PackageElement;
import unnamed.RelatedPresentationBuilder;
import unnamed.Camera;

public class AutoCreateClassDiagramCommand extends Command {

    ////////////////////////////////////////////////////////////////////////////
    // instance variables

    public PackageElement targetPackage = null;

    ////////////////////////////////////////////////////////////////////////////
    // instance methods

    public void perform() {
        Component comp = AppContext.currentProject.getMainWindow().getComponent();
        Cursor orgCursor = comp.getCursor();
        comp.setCursor(
            Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)
        );

        try {
            EntityStore store = AppContext.application.getProject().doc;

            try {
                // A package set by the caller wins; otherwise the selection is used if it is a
                // package, and the result stays in the field for later performs.
                if (targetPackage == null) {
                    targetPackage = getSelectedPackage();
                }
                store.startTransaction();
                CreateClassDiagramFromPrjCommand cmd
                    = new CreateClassDiagramFromPrjCommand();
                Diagram diagram = cmd.createDiagram(store, targetPackage);

                // create class box
                List presentations = createPresentations(store, diagram);

                // Labels are resized before PartialLayoutCommand.layout runs on the same list,
                // which also holds the related presentations.
                resizeLabels(presentations);
                PartialLayoutCommand.layout(presentations);

                store.commitTransaction();

                // open diagram
                OpenDiagramEditorCommand openCmd
                    = new OpenDiagramEditorCommand();
                // The editor opens on the new diagram with a fresh Camera, and both follow-up
                // commands reach linkTo only after the commit succeeded.
                DiagramViewInfo info = new DiagramViewInfo(diagram,
                                                           new Camera());
                openCmd.setViewInfo(info);
                linkTo(openCmd);

                FitWindowCommand fitWindowCmd = new FitWindowCommand();
                linkTo(fitWindowCmd);

            } catch (BadTransactionException e) {
                // Any failure inside, including IllegalModelTypeException from
                // createPresentations, is reported and the whole diagram creation is rolled back.
                ErrorHandler.handle(e);
                store.rollbackTransaction();
            } catch (Exception e) {
                ErrorHandler.handle(e);
                store.rollbackTransaction();
            }
        } catch (Exception e) {
            ErrorHandler.handle(e);
        }

        // Every Exception is caught above, so the saved cursor is restored after a failure as
        // well.
        comp.setCursor(orgCursor);
    }

     public List createPresentations(EntityStore store,
                                     Diagram diagram)
         throws IllegalModelTypeException {

        // targetPackage is dereferenced here, so it must be non-null.
        List elementList = collectWithTypes(targetPackage
                                            .getAllOwnedElements());

        DiagramBuilder builder = new DiagramBuilder(store, diagram);

        List addedList = new ArrayList();
        for (Iterator it = elementList.iterator(); it.hasNext();) {
            ModelElement2 element = (ModelElement2) it.next();
            JomtPresentation presentation =
                CreateModelPresentationCommand.createPresentation(diagram,
                                                                  element);
            if (presentation == null) {
                continue;
            }

            applyClassifierDefaults(presentation);

            // ExtensibleElement2 elements get classifier defaults but are then dropped: they are
            // not stored, not added to the diagram and not returned.
            if (element instanceof ExtensibleElement2) {
                continue;
            }

            // For classifiers and packages, the related presentations built around the new
            // presentation are returned too; the element is cast to GeneralizableElement for this.
            if ((element instanceof Classifier) ||
                (element instanceof PackageElement)) {
                List list = new RelatedPresentationBuilder(
                    diagram,
                    (GeneralizableElement) element,
                    presentation).collect();
                addedList.addAll(list);
            }

            // The presentation is stored, then registered in the diagram against its element, then
            // given its default body color as a RectPresentation.
            store.addEntity(presentation);

            // add element to diagram
            builder.addPresentation(presentation, element);

            ((RectPresentation) presentation).setBodyColorWithDefault();
            addedList.add(presentation);
         }
         return addedList;
     }

    ////////////////////////////////////////////////////////////////////////

    protected void applyClassifierDefaults(UPresentation pre) {
        if (!(pre instanceof ClassifierPresentation)) {
            return;
        }

        ClassifierPresentation cp = (ClassifierPresentation) pre;
        ElementFactory.applyClassifierVisibility(cp);
    }

    ////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the given elements together with the non-primitive types
     * of the structural features of the classifiers among them.
     *
     * @param elements the model elements
     * @return the elements and the types they use
     */
    private List collectWithTypes(List elements) {
        List list = new ArrayList();
        // The original elements are copied as they are; only the appended types are checked with
        // contains, so each type is added once.
        list.addAll(elements);

        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            ModelElement2 element = (ModelElement2) iter.next();

            if (element instanceof Classifier) {
                Iterator it =
                    ((Classifier) element).getStructuralFeatures().iterator();
                while (it.hasNext()) {
                    // Each structural feature is cast to Attribute, and JUPrimitive types are
                    // skipped.
                    Attribute attr = (Attribute) it.next();
                    Classifier type = attr.getType();
                    if (type instanceof JUPrimitive) {
                        continue;
                    }

                    if (!list.contains(type)) {
                        list.add(type);
                    }
                }
            }
        }

        return list;
    }

    private void resizeLabels(List addedList) {
        for (Iterator it = addedList.iterator(); it.hasNext();) {
            UPresentation o = (UPresentation) it.next();
            if (o instanceof LabelPresentation) {
                ((LabelPresentation) o).resize();
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    protected PackageElement getSelectedPackage() {
        ModelElement2 element =
            AppContext.currentProject.getSelectionModel().getSelectedElement();
        // Returns the selected element only when it is a PackageElement, otherwise null.
        if (element != null && element instanceof PackageElement) {
            return (PackageElement) element;
        }
        return null;
    }

    ////////////////////////////////////////////////////////////////////////////
}
