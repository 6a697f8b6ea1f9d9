package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnershipImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.undo.StateEditable;

/**
 * Edits a named model element: its name, definition, namespace,
 * tagged values and its deletion together with dependent elements.
 */

public class ModelElementEditor extends ElementEditor
{
/**
 * Changes only when setElement receives a ModelElement or null. Other elements leave the
 * previous value.
 */
private ModelElement2 modelElement;  

//-----------------------------------------------------------------------------
// ModelElementEditor
//-----------------------------------------------------------------------------

public ModelElementEditor()
{}

public ModelElementEditor(EntityStore store)
{
  super(store);
}

public ModelElementEditor(EntityStore store, ModelElement2 modelElement)
{
  super(store);
  // The cast selects setElement(ModelElement). A non-null ModelElement2 passes its instanceof
  // test, so both this editor's field and the superclass element are set.
  setElement((ModelElement) modelElement);
}

/**
 * Returns the element's name.
 */

//-----------------------------------------------------------------------------

public String getName()
{
  // Needs an element set through setElement or the two-argument constructor.
  return modelElement.getNameString();
}

/**
 * Sets the element's name.
 */

//-----------------------------------------------------------------------------

public void setName(String name)
{
  // Each change here is preceded by notifyEntityModified on every entity it touches. New changes
  // should keep that order.
  EntityStore.notifyEntityModified(modelElement);
  onInit();
  // A new UName replaces the old one; the existing name object is not edited.
  UName nm = new UName(name);
  modelElement.setName(nm);
}

//-----------------------------------------------------------------------------

public String getDefinition(){
    // Returns null when no definition is set. getProperties calls this for every element it saves.
    if (modelElement.getDefinition() == null)
      return null;
    return modelElement.getDefinition().getBody();
}

//-----------------------------------------------------------------------------

/**
 * Sets the element's definition.
 */

public void setDefinition(String name)
{
  EntityStore.notifyEntityModified(modelElement);
  onInit();
  // As in setName, the definition is replaced by a new UUninterpreted holding the text, not edited
  // in place.
  UUninterpreted sde = new UUninterpreted(name);
  modelElement.setDefinition(sde);
}

//-----------------------------------------------------------------------------

public void setElement(ModelElement element)
{
  if ((element instanceof ModelElement2) || (element == null))
  {
    modelElement = (ModelElement2) element;
  }
  // The superclass is updated for every element, including those that did not replace
  // modelElement.
  super.setElement(element);
}

//-----------------------------------------------------------------------------

/**
 * Remove the element's stereotypes, NamespaceOwnership, diagram
 * presentations, behaviors, dependencies, annotations, tagged values
 * and element residences.
 */

//-----------------------------------------------------------------------------

public void delete()
{
  // cascade delete to the stereotypes...
  Object[] stereos = modelElement.getStereotypes().toArray();
  // toArray copies the list, so handler deletes that change the element's stereotypes do not
  // disturb this loop.
  for (int n=0; n < stereos.length; n++)
  {
    ExtensibleElement stereo = (ExtensibleElement) stereos[n];
    // A stereotype with no registered handler is skipped and stays where it is.
    ElementEditor handler = ComponentRegistry.createHandler(stereo);
    if (handler != null)
      handler.delete();
  }
 
  // Removing the NamespaceOwnership of an element also severs its link
  // to its owning namespace.
  ElementOwnership namespaceOwnership = modelElement.getNamespaceOwnership();
  // Order is: notify all three entities, clear both ends of the ownership, drop it from the
  // namespace and from the element, and only then remove it from the store.
  if (namespaceOwnership != null)
  {  
    // The namespace is read before setNamespace(null) clears it. Read afterwards, it would be
    // gone.
    Namespace namespace = namespaceOwnership.getNamespace();
    EntityStore.notifyEntityModified(namespace);
    EntityStore.notifyEntityModified(namespaceOwnership);
    EntityStore.notifyEntityModified(modelElement);
    
    // Both ends are cleared, so the ownership no longer names either side once it leaves the
    // store.
    namespaceOwnership.setNamespace(null);
    namespaceOwnership.setOwnedElement(null);
    namespace.removeOwnedElementOwnership(namespaceOwnership);
    modelElement.setNamespaceOwnership(null);
    
    // remove this after removing it from the Namespace...
    store.removeEntity(namespaceOwnership);
  }
 
  // Removing the UPresentation also severs its link to its reference Diagram...
  Object[] presentations = modelElement.getPresentations().toArray();
  // Each presentation is detached from the element before it leaves the store. Its diagram is read
  // after isolate and unsetModel, so getDiagram must still answer at that point.
  DiagramBuilder builder = new DiagramBuilder(store);
  for (int i=0; i < presentations.length; i++)
  {  
    UPresentation presentation = (UPresentation) presentations[i];
    if (presentation != null)
    {
      modelElement.removePresentation(presentation);
      presentation.isolate();
      presentation.unsetModel();
    }
    
    store.removeEntity(presentation);
    Diagram diagram = presentation.getDiagram();
    if (diagram != null)
    {
      // The one shared builder is pointed at each presentation's own diagram before removing from
      // it.
      builder.setElement(diagram);
      builder.removePresentation(presentation);
    }
  }

  // Behaviors, supplier dependencies and client dependencies are deleted through their registered
  // handlers. Entries with no handler are left as they are.
  Object[] selfTransitions = modelElement.getBehavior().toArray();
  for (int n=0; n < selfTransitions.length; n++)
  {
    StateMachineModel statemc = (StateMachineModel) selfTransitions[n];
    ElementEditor handler = ComponentRegistry.createHandler(statemc);
    if (handler != null)
      handler.delete();
  }

  Object[] selfSuppliers = modelElement.getSupplierDependencys().toArray();
  for (int i=0; i < selfSuppliers.length; i++)
  {  
    Dependency dep = (Dependency) selfSuppliers[i];
    ElementEditor handler = ComponentRegistry.createHandler(dep);
    if (handler != null)
      handler.delete();
  }
  
  Object[] selfClients = modelElement.getClientDependencys().toArray();
  for (int i=0; i < selfClients.length; i++)
  {  
    Dependency dep = (Dependency) selfClients[i];
    ElementEditor handler = ComponentRegistry.createHandler(dep);
    if (handler != null)
      handler.delete();
  }
  
  // This notifies modelElement even when no comment annotates it.
  removeAnnotations();

  List tagged = modelElement.getTaggedValue();
  if (tagged.size() > 0)
  {
    // Copied first because each remover deletes a tagged value from the element's list.
    Object[] taggedArray = tagged.toArray();
    for (int n=0; n < taggedArray.length; n++)
    {
      TaggedValue tag = (TaggedValue) taggedArray[n];
      // Each tagged value is deleted through its own editor on the same store.
      TaggedValueEditor create = new TaggedValueEditor(store, tag);
      create.delete();
    }
  }

  // delete resident links
  
  List residences = modelElement.getElementResidences();
  // The residence list may be null; the tagged value list is used without a null check.
  if (residences != null)
  {
    Object[] residenceA = residences.toArray();
    for (int a=0; a < residenceA.length; a++)
    {
      ElementResidence residence = (ElementResidence) residenceA[a];
      // Each residence is deleted through its own editor, working on a copy of the list.
      ElementResidenceEditor create = new ElementResidenceEditor(store, residence);
      create.delete();
    }
  }
  
  // The element itself goes last, after everything that referred to it.
  super.delete();
}

//-----------------------------------------------------------------------------

/**
 * Remove all annotations originating from a ModelElement, removing
 * the ConstraintModel to Comment relationships.
 */

//-----------------------------------------------------------------------------

public void removeAnnotations()
{ 
  // remove annotations from the ModelElement...
  
  EntityStore.notifyEntityModified(modelElement);
  
  // The element's own inverse list is cleared in one call after each constraint has dropped its
  // side.
  ArrayList constraints = modelElement.getAnnotatedElementInv();
  // The list is walked by index without copying, so removeAnnotatedElement on a comment must not
  // change this element's own inverse list during the loop.
  for (int n=0; n < constraints.size(); n++)
  {
    Comment constraint = (Comment) constraints.get(n);
    EntityStore.notifyEntityModified(constraint);
    constraint.removeAnnotatedElement(modelElement);
  }
  
  modelElement.removeAllAnnotatedElementInv();
}

//-----------------------------------------------------------------------------

/**
 * Set the Namespace for the model component implementation associated
 * with this Object. First we try to find and modify any existing
 * ElementOwnership for the element; if none is found and the
 * namespace param is null, then we need do nothing; if none is
 * found and namespace is non-null, then we need to create one a
 * new ElementOwnership instance and link it together with the
 * namespace and element.
 * a) remove exist Ownership
 * b) Add New Ownership
 */

//-----------------------------------------------------------------------------

public void setNamespace(Namespace namespace, ModelElement2 element)
{
  Object owner = null;
  ElementOwnership ownership = element.getNamespaceOwnership();

  // An existing ownership is reused. A new one is created only when there is a namespace to attach
  // to.
  if (ownership == null)
  { if (namespace == null)
      return; // nothing to do
    // The new ownership goes into the store at once. Its ends are set further down.
    ownership = new UElementOwnershipImp();
    store.addEntity(ownership);
  }
  
  else
  {
    // The old namespace is unlinked first, so the element never sits in two namespaces. An
    // existing ownership must have a non-null namespace.
    EntityStore.notifyEntityModified(ownership.getNamespace());
    ownership.getNamespace().removeOwnedElementOwnership(ownership);
  }

  EntityStore.notifyEntityModified(element);

  // A null namespace gets here only when an ownership already existed, since a missing one
  // returned above.
  if (namespace == null)
  { // detach element from namespace
    // Only the element's link is cleared. The ownership stays in the store with the fields it had.
    element.setNamespaceOwnership(null);
    // Returns before the dependency loop, so the element's dependencies are not revisited on
    // detach.
    return;
  }
  else
  {
    // Ownership and new namespace are notified before either is changed.
    EntityStore.notifyEntityModified(ownership);
    EntityStore.notifyEntityModified(namespace);
    ownership.setNamespace(namespace);
    ownership.setOwnedElement(element);
    element.setNamespaceOwnership(ownership);
  }

  namespace.addOwnedElementOwnership(ownership);

  // attach any sub-relations...
  PackageElement owningDiagram = findOwningDiagram(element);
  // Dependencies get the nearest enclosing package, which may be null at the top, rather than the
  // namespace itself.
  List links = element.getClientDependencys();
  for (Dependency client:(List<Dependency>)links) {
      // Each client and supplier dependency must have a handler that is a DependencyLinkHelper for
      // this cast.
      DependencyLinkHelper handler = (DependencyLinkHelper) ComponentRegistry.createHandler(client);
      handler.setNamespace(owningDiagram, client);
  }
  links = element.getSupplierDependencys();
  for (Dependency supplier:(List<Dependency>)links) {
      DependencyLinkHelper handler = (DependencyLinkHelper) ComponentRegistry.createHandler(supplier);
      handler.setNamespace(owningDiagram, supplier);
  }

}

//-----------------------------------------------------------------------------

/**
 * Create a new Stereotype instance for the ModelElement.
 */

//-----------------------------------------------------------------------------

public void setStereotype(String name)
{
  // The stereotype is created for modelElement before the editor is opened with the given name.
  StereotypeCreator create = new StereotypeCreator(store);
  create.createStereotype(modelElement);

  create.setName(name);
}

//-----------------------------------------------------------------------------

/**
 * Reads the properties in a Hashtable and applies them to modelElement.
 */

//-----------------------------------------------------------------------------

public void applyProperties(Hashtable props)
{
  String value;

  // The keys match getProperties. A missing key leaves that value unchanged, and restored values pass
  // through the notifying setters.
  value = (String) props.get("n0"); // name
  if (value != null)
    this.setName(value);

  value = (String) props.get("d0"); // definition
  if (value != null)
    this.setDefinition(value);
}

//-----------------------------------------------------------------------------

/**
 * Returns modelElement properties in a Hashtable.
 */

//-----------------------------------------------------------------------------

public Hashtable getProperties()
{
  Hashtable props = new Hashtable();
  String name = getName();

  // Keys whose value is null are left out, so applyProperties skips them.
  if (name != null)
    props.put("n0", name);		// name
  // The definition is read twice, so both reads must give the same text.
  if (getDefinition() != null)
    props.put("d0", getDefinition());// definition

  return props;
}

//-----------------------------------------------------------------------------

public static String getStereotypeName(ModelElement2 model)
{
  // A stereotype must carry a non-null name.
  ExtensibleElement sd = model.getStereotype();
  if (sd != null)
  {
    UName uname = sd.getName();
    String name = uname.getName();
    return name;
  }
  else
    return null;
}

//-----------------------------------------------------------------------------

public static PackageElement findOwningDiagram(ModelElement2 modelElement)
{
  Namespace namespace = modelElement.getNamespace();
  // Walks up to the nearest PackageElement, or null at the top. An element inside a class inside a
  // package gives that package.
  while ((namespace != null) && !(namespace instanceof PackageElement))
    namespace = namespace.getNamespace();
  // The loop stops only on null or a PackageElement, so this cast always holds.
  return (PackageElement) namespace; 
}

//-----------------------------------------------------------------------------
// ElementEditor
//-----------------------------------------------------------------------------

public void clear()
{
  // After super.clear, the entities delete took apart are relinked to this element and added back
  // to the store.
  super.clear();

  ElementOwnership owner = modelElement.getNamespaceOwnership();
  
  if (owner != null)
  {
    // Only the owned-element end is set here. The namespace end is left untouched.
    owner.setOwnedElement(modelElement);
    store.addEntity(owner);
  }
    
  ExtensibleElement stereo = modelElement.getStereotype();
  if (stereo != null)
  {
    // The stereotype's extended elements are reduced to this element alone.
    stereo.removeAllExtendedElements();
    stereo.addExtendedElement(modelElement);
    // The stereotype is added back to the store after its extended elements are reset.
    store.addEntity(stereo);
  }

  Iterator i = modelElement.getConstraints().iterator();
  // Constraints and tagged values must implement StateEditable for this cast.
  while (i.hasNext())
    store.addEntity((StateEditable) i.next());

  i = modelElement.getTaggedValue().iterator();
  while (i.hasNext())
    store.addEntity((StateEditable) i.next());

}

//-----------------------------------------------------------------------------

/**
 * Add/update a new tagged value on this component.
 */

//-----------------------------------------------------------------------------

public void setTaggedValue(String tag, String value)
{
  TaggedValue model = getTaggedValue(tag);
  // The tag name is set only on a newly created value. The value is set in both cases.
  if (model == null)
  {
    TaggedValueEditor creator = new TaggedValueEditor(store);
    model = creator.createTaggedValue(modelElement);
    creator.setTagName(tag);
  }
  // A second editor is bound to the found or new value, so the text goes through one path in both
  // cases.
  TaggedValueEditor creator = new TaggedValueEditor(store, model);
  creator.setValueText(value);
}

//-----------------------------------------------------------------------------

public TaggedValue getTaggedValue(String tag)
{
  return findTaggedValue(modelElement, tag);
}

//-----------------------------------------------------------------------------

/**
 * Get the named tagged value on this component.
 */

//-----------------------------------------------------------------------------

public static TaggedValue findTaggedValue(ModelElement2 modelElement, String tag)
{
  // Returns null for an empty list or when no tag matches. A null tag argument never equals a
  // name.
  Iterator iter = modelElement.getTaggedValue().iterator();
  TaggedValue taggedValue;

  while (iter.hasNext())
  {  
    taggedValue = (TaggedValue) iter.next();
    // The first match wins. Names are compared case-sensitively, and every tag must have a
    // non-null name.
    if (taggedValue.getTag().getName().equals(tag))
      return taggedValue;
  }
  
  return null;
}

//-----------------------------------------------------------------------------

/**
 * Returns true if this modelElement is marked with a true value for
 * the tagged value "derive".
 */

//-----------------------------------------------------------------------------

public static boolean isDerived(ModelElement2 modelElement)
{
  TaggedValue taggedValue = findTaggedValue(modelElement, "derive");
  // Only the exact body "true" counts, so "TRUE" or " true" gives false.
  if ((taggedValue != null) && taggedValue.getValue().getBody().equals("true"))
    return true;
  return false;
}

//-----------------------------------------------------------------------------

}
