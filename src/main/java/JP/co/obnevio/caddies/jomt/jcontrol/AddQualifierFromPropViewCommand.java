/*
 * Qualifier-adding variant whose target is the element selected in the property view rather than a
 * point on the diagram; any element other than an association end yields null, so nothing is
 * added.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AssociationEnd;
import unnamed.AppContext;
import unnamed.ModelElement2;

public class AddQualifierFromPropViewCommand extends AddQualifierCommand {
  protected AssociationEnd getTargetFromSelection() {
    return getTargetFromPropertyView();
  }

  protected AssociationEnd getTargetFromPropertyView() {
    ModelElement2 modelElem = AppContext.currentProject.getSelectionHandler().
      getContainer().getSelection().getElement();
    if (modelElem instanceof AssociationEnd) {
      AssociationEnd assocEnd = (AssociationEnd)modelElem;
      return assocEnd;
    }
    else {
      return null;
    }
  }

}
