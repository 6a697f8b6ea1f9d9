/*
 * Moves model elements and diagrams to a new owning element within one transaction. For each
 * element whose current owner differs from newParent, a handler from ComponentRegistry makes the
 * move: diagrams are attached to the new owner, other elements take it as their namespace when it
 * is a Namespace, and in every other case they are left with no namespace, after a top-level name
 * clash check for package elements. Moved elements and the new parent are then checked for
 * well-formedness, and any exception rolls the whole batch back.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.Iterator;

import unnamed.AppContext;
import unnamed.ElementEditor;
import unnamed.ComponentRegistry;
import unnamed.DiagramBuilder;
import unnamed.Diagram;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.ModelElementEditor;
import unnamed.Command;
import unnamed.ModelElement2;
import unnamed.Namespace;
import unnamed.PackageElement;

public class ChangeParentCommand extends Command {
    /**
     * Target owner; null, or any element that is not a Namespace, leaves non-diagram elements with
     * no namespace.
     */
    private ModelElement2 newParent;
    private ModelElement2[] elements;

    public void setNewParent(ModelElement2 element) {
        newParent = element;
    }

    public void setElements(ModelElement2[] elements) {
        this.elements = elements;
    }

    public void perform() {

        EntityStore doc = AppContext.projectManager.getCurrentProject().doc;

        try {
            doc.startTransaction();
            // The registry is given the current store before any handler is created in the loop.
            ComponentRegistry.setModel(doc);

            ModelElement2 o = null;
            // A null array throws here inside the try, so it is reported and the empty transaction
            // rolled back.
            for (int i = 0; i < elements.length; i++) {
                o = elements[i];

                ElementEditor adapter = ComponentRegistry
                        .createHandler(o);

                // Null-safe owner comparison: with no current owner an element moves only when
                // newParent is non-null; otherwise only when its owner does not equal newParent.
                // Example: an element owned by P with newParent P is skipped and not checked.
                if ((getOwnerOf(o) == null) ? newParent != null : !getOwnerOf(o).equals(newParent)) {

                    // Diagrams are tested first, so a diagram always goes through its builder even
                    // when newParent is a Namespace.
                    if (o instanceof Diagram) {
                        ((DiagramBuilder)adapter).attachToNamespace(newParent);

                    } else if (newParent instanceof Namespace) {
                        ((ModelElementEditor)adapter).setNamespace((Namespace)newParent, o);

                    } else {
                        // The check runs while o still has its old owner, so when that owner is
                        // non-null o cannot match itself in isUnownedNamed.
                        if (o instanceof PackageElement) {
                            checkUniqueName(doc, o.getNameString());
                        }
                        ((ModelElementEditor)adapter).setNamespace(null, o);
                    }

                    // Checks run after each move, on the moved element and on its new parent when
                    // there is one.
                    o.ensureWellFormed();
                    if (newParent != null) {
                        newParent.ensureWellFormed();
                    }
                }
            }
            doc.commitTransaction();
        } catch (UMLSemanticsException ex) {
            ErrorHandler.showMessage(ErrorHandler.errorCategory, ex.getMessage());
            doc.rollbackTransaction();
        } catch (BadTransactionException ex) {
            ErrorHandler.handleException(ex);
            doc.rollbackTransaction();
        } catch (Exception ex) {
            ErrorHandler.handleException(ex);
            doc.rollbackTransaction();
        } finally {
        }
    }

    /**
     * Diagrams report their owner through the namespace element of their builder; every other
     * element through getNamespace.
     */
    private ModelElement2 getOwnerOf(ModelElement2 o) {
        if (o instanceof Diagram) {
            DiagramBuilder adapter = (DiagramBuilder)ComponentRegistry.createHandler(o);

            if (adapter.getNamespaceElement() != null) {
                return adapter.getNamespaceElement();

            } else {
                return null;
            }
        }
        return o.getNamespace();
    }

    private void checkUniqueName(EntityStore doc, String name) {
        // Scans every entity under the store root and throws on the first unowned package element
        // with the same name; perform catches it, shows the message and rolls back.
        Iterator it = doc.getRoot().entityIterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (next instanceof PackageElement) {
                if (isUnownedNamed((PackageElement)next, name)) {
                    throw new UMLSemanticsException("Classifier:UniqueNameError");
                }
            }
        }
    }

    private boolean isUnownedNamed(PackageElement element, String name) {
        // The name is compared with the element's toString, not getNameString.
        if (element.getNamespace() == null && name.equals(element.toString())) {
            return true;
        }
        return false;
    }
}
