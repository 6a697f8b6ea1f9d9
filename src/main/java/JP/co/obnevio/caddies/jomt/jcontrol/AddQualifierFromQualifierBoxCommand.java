/*
 * Qualifier-adding variant whose target is the model of the single selected diagram item, taken
 * directly when that model is an association end. Any other selection, or a selection of more than
 * one item, returns null and adds nothing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AssociationEnd;
import unnamed.AppContext;
import unnamed.ModelElement;
import unnamed.PresentationWrapper;

public class AddQualifierFromQualifierBoxCommand extends AddQualifierCommand {
  protected AssociationEnd getTargetFromSelection() {
    return getTargetFromQualifierBox();
  }

  protected AssociationEnd getTargetFromQualifierBox() {
    Object[] items = AppContext.currentProject.getDiagramView().getItems();
    if (items.length != 1)
      return null;
    ModelElement modelElem = ((PresentationWrapper)items[0]).getModel();
    if (modelElem instanceof AssociationEnd)
      return (AssociationEnd)modelElem;
    else
      return null;
  }

}
