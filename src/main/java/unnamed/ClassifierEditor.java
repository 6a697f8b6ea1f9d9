/*
 * Edits one classifier in a model held by an EntityStore. It creates classifiers, changes their
 * flags and visibility, reorders their attributes and operations, and removes their links to other
 * elements. Most setters call EntityStore.notifyEntityModified before changing the classifier.
 * Reordering attributes refreshes every instance of the classifier and of all its subtypes. delete
 * removes dependent elements first and only then calls the superclass delete. Every operation
 * except the constructors and createClassifier needs setElement to have been given a classifier
 * first.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystemImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ClassifierEditor extends NamespaceEditor
{
    /* type */
	protected Classifier classifier;

	public ClassifierEditor() {
		super();
	}

	public ClassifierEditor(EntityStore store) {
		super(store);
	}

	public ClassifierEditor(EntityStore store, Classifier element) {
		super(store);
		setElement(element);
	}

	public void setElement(ModelElement element) {
		// Any other element type leaves the previous classifier in place, but the superclass still
		// receives the element.
		if (element instanceof Classifier || element == null) {
			classifier = (Classifier) element;
		}
		super.setElement(element);
	}

	/* create */
	public Classifier createClassifier(Namespace namespace) {
		// The new classifier is added to the store and placed in the namespace before it becomes
		// the edited element. createNamedClassifier depends on that last step, because its setName
		// call then names the new classifier.
		UClassifierImp result = new UClassifierImp();
		store.addEntity(result);
		setNamespace(namespace, result);
		setElement(result);
		return result;
	}

	public Classifier createNamedClassifier(Namespace namespace, String name) {
		Classifier result = createClassifier(namespace);
		setName(name);
		return result;
	}

	public void moveAttribute(StructuralFeature attribute,
			StructuralFeature newPosAttribute) {
		EntityStore.notifyEntityModified(classifier);
		classifier.moveStructuralFeature(attribute, newPosAttribute);
		List classInv = classifier.getClassifierInv();
		// Each existing instance is rebuilt so it follows the new attribute order. Subtype
		// instances are refreshed next, because they inherit these attributes.
		for (int i = 0; i < classInv.size(); ++i) {
			Instance inst = (Instance) classInv.get(i);
			InstanceEditor creator = new InstanceEditor(store, inst);
			creator.refresh();
		}
		ArrayList<ModelElement> vec = new ArrayList<ModelElement>();
		refreshClassifierInvs(collectSubtypes(classifier, vec));
	}

	public void addAttribute(StructuralFeature element) {
		EntityStore.notifyEntityModified(classifier);
		classifier.addStructuralFeature(element);
	}

	public void removeAttribute(StructuralFeature element) {
		EntityStore.notifyEntityModified(classifier);
		classifier.removeStructuralFeature(element);
	}

	public void removeAllOperations() {
		List list = classifier.getBehavioralFeatures();
		OperationView deleter = new OperationView(store);
		int size = list.size();
		// each delete removes the first operation from the list
		for (int i = 0; i < size; ++i) {
			// The size is read before the loop because each delete shrinks the list.
			deleter.setElement((ModelElement) (Operation) list.get(0));
			deleter.delete();
		}
	}

	public void deleteAssociations() {
		ComponentRegistry.setModel(store);
		ElementEditor deleter = null;
		// The ends are copied into an array first, because deleting an association changes the
		// classifier's own list while the loop runs. Deleters that the registry cannot supply are
		// skipped.
		Object[] elements = classifier.getAssociationEnds().toArray();
		for (int i = 0; i < elements.length; ++i) {
			AssociationEnd ae = (AssociationEnd) elements[i];
			if (ae != null) {
				ConnectionOwner associates = ae.getAssociation();
				deleter = ComponentRegistry.createHandler(associates);
				if (deleter != null) {
					deleter.delete();
				}
			}
		}
	}

	public void deleteGeneralizations() {
		ComponentRegistry.setModel(store);
		ElementEditor deleter = null;
		// This iterates over an array copy, since each delete can remove the generalization from
		// the live list.
		Object[] elements = classifier.getGeneralizations().toArray();
		for (int i = 0; i < elements.length; ++i) {
			deleter = ComponentRegistry
					.createHandler((ModelElement2) elements[i]);
			if (deleter != null) {
				deleter.delete();
			}
		}
	}

	public void removeClientDependencies() {
		List list = classifier.getClientDependencys();
		DependencyLinkHelper deleter = new DependencyLinkHelper(store);
		int size = list.size();
		// Relies on each delete removing the dependency from the client list, so index 0 yields
		// the next one and the captured size sets the count.
		for (int i = 0; i < size; ++i) {
			deleter.setElement((ModelElement) (Dependency) list.get(0));
			deleter.delete();
		}
	}

	public void removeSupplierDependencies() {
		List supplierDependencies = classifier.getSupplierDependencys();
		DependencyLinkHelper deleter = new DependencyLinkHelper(store);
		// The same pattern as removeClientDependencies, using the supplier side's list.
		int size = supplierDependencies.size();
		for (int i = 0; i < size; ++i) {
			deleter.setElement((ModelElement) (Dependency) supplierDependencies.get(0));
			deleter.delete();
		}
	}

	public void removeSpecification(TypedClassifier outler) {
		// Both ends of the realization are marked modified before either side drops the link.
		EntityStore.notifyEntityModified(outler);
		EntityStore.notifyEntityModified(classifier);
		outler.removeRealization(classifier);
		classifier.removeSpecification(outler);
	}

	public void removeAllSpecifications() {
		// Works on a copy of the list, because removeSpecification shrinks the classifier's own
		// list on each call.
		List outlers = new ArrayList(classifier.getSpecifications());
		for (int i = 0; i < outlers.size(); ++i) {
			removeSpecification((TypedClassifier) outlers.get(i));
		}
	}

	public void setVisibility(UVisibilityKind visibility) {
		// Visibility is stored on the ownership record that links the classifier to its namespace,
		// not on the classifier itself.
		ElementOwnership own = classifier.getNamespaceOwnership();
		EntityStore.notifyEntityModified(own);
		own.setVisibility(visibility);
	}

	public void setAbstract(boolean _abstract) {
		EntityStore.notifyEntityModified(classifier);
		classifier.setAbstract(_abstract);
	}

	public void setLeaf(boolean leaf) {
		EntityStore.notifyEntityModified(classifier);
		classifier.setLeaf(leaf);
	}

	public void setNamespace(Namespace namespace, ModelElement2 element) {

		super.setNamespace(namespace, element);

		// After the classifier moves, each of its association ends and the association holding
		// that end are moved into the diagram that owns the classifier. This keeps the connections
		// beside it.
		PackageElement root = ModelElementEditor.findOwningDiagram(element);

		List list = ((Classifier) element).getAssociationEnds();
		for (Iterator it = list.iterator(); it.hasNext();) {
			AssociationEnd end = (AssociationEnd) it.next();

			ConnectionOwner association = end.getAssociation();

			AssociationEndEditor endEditor = (AssociationEndEditor) ComponentRegistry
					.createHandler(end);
			endEditor.setNamespace(root, end);

			AssociationEditor nameEditor = (AssociationEditor) ComponentRegistry
					.createHandler(association);
			nameEditor.setNamespace(root, association);
		}
	}

	public void delete() {
		// Order matters here. Generalizations, specializations and associations are deleted first.
		// Roles that use this classifier as a base then have their base cleared. Instances are
		// deleted by kind and represented collaborations are deleted, and the element itself is
		// removed last. Every list is copied to an array because the deletes change it.
		ComponentRegistry.setModel(store);
		EntityStore.notifyEntityModified(classifier);
		ElementEditor deleter = null;
		Object[] elements = classifier.getGeneralizations().toArray();
		for (int i = 0; i < elements.length; ++i) {
			deleter = ComponentRegistry
					.createHandler((ModelElement2) elements[i]);
			if (deleter != null) {
				deleter.delete();
			}
		}
		elements = classifier.getSpecializations().toArray();
		for (int i = 0; i < elements.length; ++i) {
			deleter = ComponentRegistry
					.createHandler((ModelElement2) elements[i]);
			if (deleter != null) {
				deleter.delete();
			}
		}
		elements = classifier.getAssociationEnds().toArray();
		for (int i = 0; i < elements.length; ++i) {
			AssociationEnd ae = (AssociationEnd) elements[i];
			if (ae != null) {
				ConnectionOwner associates = ae.getAssociation();
				deleter = ComponentRegistry.createHandler(associates);
				if (deleter != null) {
					deleter.delete();
				}
			}
		}
		elements = classifier.getBaseInv().toArray();
		ClassifierRoleEditor helper = new ClassifierRoleEditor(store);
		for (int i = 0; i < elements.length; ++i) {
			helper.setElement((ModelElement) ((Association) elements[i]));
			helper.updateBase(null);
		}
		elements = classifier.getClassifierInv().toArray();
		for (int i = 0; i < elements.length; ++i) {
			// Instances of other kinds in this list are left alone.
			if (elements[i] instanceof ClassifierModel) {
				ClassifierModel inst = (ClassifierModel) elements[i];
				new ObjectEditor(store, inst).delete();
			} else if (elements[i] instanceof ComponentInstance) {
				ComponentInstance inst = (ComponentInstance) elements[i];
				new ComponentInstanceCreator(store, inst).delete();
			} else if (elements[i] instanceof NodeInstance) {
				NodeInstance inst = (NodeInstance) elements[i];
				new NodeInstanceCreator(store, inst).delete();
			}
		}
		List collaborators = classifier.getRepresentedClassifierInv();
		if (!collaborators.isEmpty()) {
			elements = collaborators.toArray();
			CollaborationEditor croleHelper = new CollaborationEditor(store);
			for (int i = 0; i < elements.length; ++i) {
				croleHelper.setElement((ModelElement)((Collaboration) elements[i]));
				croleHelper.delete();
			}
		}
		super.delete();
	}

	public UVisibilityKind getVisibility() {
		// Returns null when there is no namespace, which also makes getProperties leave out the
		// "v1" entry.
		if (classifier.getNamespace() == null) {
			return null;
		}
		ElementOwnership own = classifier.getNamespaceOwnership();
		return own.getVisibility();
	}

	public boolean isAbstract() {
		return classifier.isAbstract();
	}

	public boolean isLeaf() {
		return classifier.isLeaf();
	}

	public boolean isActive() {
		return classifier.isActive();
	}

	public void setActive(boolean active) {
		EntityStore.notifyEntityModified(classifier);
		classifier.setActive(active);
	}

	/**
	 * A missing key leaves that setting unchanged. The superclass applies its own keys after
	 * these.
	 */
	public void applyProperties(Hashtable properties) {
		UVisibilityKind visibility = (UVisibilityKind) properties.get("v1");
		if (visibility != null) {
			setVisibility(visibility);
		}
		Boolean _abstract = (Boolean) properties.get("a0");
		if (_abstract != null) {
			setAbstract(_abstract.booleanValue());
		}
		Boolean leaf = (Boolean) properties.get("l0");
		if (leaf != null) {
			setLeaf(leaf.booleanValue());
		}
		Boolean active = (Boolean) properties.get("a4");
		if (active != null) {
			setActive(active.booleanValue());
		}
		super.applyProperties(properties);
	}

	public Hashtable getProperties() {
		Hashtable properties = super.getProperties();
		UVisibilityKind visibility = getVisibility();
		if (visibility != null) {
			properties.put("v1", visibility);
		}
		// The three flags are always written, as Boolean.TRUE or Boolean.FALSE.
		properties.put("a0", isAbstract() ? Boolean.TRUE : Boolean.FALSE);
		properties.put("l0", isLeaf() ? Boolean.TRUE : Boolean.FALSE);
		properties.put("a4", isActive() ? Boolean.TRUE : Boolean.FALSE);
		return properties;
	}

	/**
	 * Collects all direct and indirect subtypes depth first into subTypes and returns it. For
	 * example, if B specializes A and C specializes B, the result is [B, C]. A self-generalization
	 * is skipped. The contains check keeps duplicates out and stops the recursion when the graph
	 * has cycles.
	 */
	protected List collectSubtypes(GeneralizableElement el, List subTypes) {
		List generalizations = el.getSpecializations();
		int size = generalizations.size();
		for (int i = 0; i < size; ++i) {
			Generalization gen = (Generalization) generalizations.get(i);
			GeneralizableElement subType = gen.getSubtype();
			if (subType != null) {
				if (subType.equals(el)) {
					continue;
				}
				if (!subTypes.contains(subType)) {
					subTypes.add(subType);
					subTypes = collectSubtypes(subType, subTypes);
				}
			}
		}
		return subTypes;
	}

	protected void refreshTypeReferences() {
		// Marks as changed every element that refers to this classifier as a type. For an
		// attribute it marks the owning classifier, falling back to the association end and its
		// type when there is no owner. For a parameter it marks the owner of the operation.
		List list = classifier.getTypeInv();
		for (Iterator it = list.iterator(); it.hasNext();) {
			ModelElement2 el = (ModelElement2) it.next();
			if (el instanceof Attribute) {
				Attribute attr = (Attribute) el;
				Classifier owner = attr.getOwner();
				if (owner == null) {
					markChanged(attr.getAssociationEnd());
					owner = attr.getAssociationEnd().getType();
				}
				markChanged(owner);
			} else if (el instanceof Parameter2) {
				Parameter2 param = (Parameter2) el;
				markChanged(param.getBehavioralFeature().getOwner());
			} else {
				markChanged(el);
			}
		}
		list = classifier.getBaseInv();
		for (Iterator it = list.iterator(); it.hasNext();) {
			markChanged((ModelElement2) it.next());
		}
		list = classifier.getClassifierInv();
		for (Iterator it = list.iterator(); it.hasNext();) {
			markChanged((ModelElement2) it.next());
		}
		super.onInit();
	}

	public void removeRepresentedClassifier(Collaboration crole) {
		EntityStore.notifyEntityModified(classifier);
		classifier.removeRepresentedClassifierInv(crole);
	}

	public static boolean isClassifierOfKind(Classifier element) {
		// Returns false for null, since instanceof fails on null.
		if (element instanceof ExtensibleElement2) {
			return true;
		}
		return false;

	}

	public void moveAttributeUp(Attribute attribute) {
		refreshTypeReferences();
		// Matches the attribute by identity and swaps it in place with the one before it. For
		// example, moving b in [a,b,c] gives [b,a,c]. Nothing changes when it is already first or
		// not found.
		List attributes = classifier.getStructuralFeatures();
		for (int i = 0; i < attributes.size(); ++i) {
			if (attributes.get(i) == attribute) {
				if (i > 0) {
					EntityStore.notifyEntityModified(classifier);
					attributes.set(i, attributes.get(i - 1));
					attributes.set(i - 1, attribute);
					((UClassifierImp) classifier).setChanged();
					List classInv = classifier.getClassifierInv();
					for (int n = 0; n < classInv.size(); ++n) {
						Instance inst = (Instance) classInv.get(n);
						InstanceEditor creator = new InstanceEditor(store, inst);
						creator.refresh();
					}
					ArrayList<ModelElement> vec = new ArrayList<ModelElement>();
					refreshClassifierInvs(collectSubtypes(classifier, vec));
					break;
				}
			}
		}
	}

	/**
	 * Refreshes the instances of each classifier in subTypes, usually the list that
	 * collectSubtypes returns.
	 */
	public void refreshClassifierInvs(List subTypes) {
		for (int i = 0; i < subTypes.size(); ++i) {
			Classifier type = (Classifier) subTypes.get(i);
			List classInv = type.getClassifierInv();
			for (int j = 0; j < classInv.size(); ++j) {
				Instance inst = (Instance) classInv.get(j);
				InstanceEditor creator = new InstanceEditor(store, inst);
				creator.refresh();
			}
		}
	}

	/**
	 * The mirror image of moveAttributeUp: it swaps with the next attribute and does nothing when
	 * the attribute is last.
	 */
	public void moveAttributeDown(Attribute attribute) {
		refreshTypeReferences();
		List attributes = classifier.getStructuralFeatures();
		for (int i = 0; i < attributes.size(); ++i) {
			if (attributes.get(i) == attribute) {
				if (i < attributes.size() - 1) {
					EntityStore.notifyEntityModified(classifier);
					attributes.set(i, attributes.get(i + 1));
					attributes.set(i + 1, attribute);
					((UClassifierImp) classifier).setChanged();
					List classInv = classifier.getClassifierInv();
					for (int n = 0; n < classInv.size(); ++n) {
						Instance inst = (Instance) classInv.get(n);
						InstanceEditor creator = new InstanceEditor(store, inst);
						creator.refresh();
					}
					ArrayList<ModelElement> vec = new ArrayList<ModelElement>();
					refreshClassifierInvs(collectSubtypes(classifier, vec));
					break;
				}
			}
		}
	}

	/**
	 * Swaps the operation with the one before it by identity. The change flag is set through the
	 * implementation class that matches the classifier: subsystems use USubsystemImp and all
	 * others UClassifierImp.
	 */
	public void moveOperationUp(Operation op) {
		List methods = classifier.getBehavioralFeatures();
		for (int i = 0; i < methods.size(); ++i) {
			if (methods.get(i) == op) {
				if (i > 0) {
					EntityStore.notifyEntityModified(classifier);
					methods.set(i, methods.get(i - 1));
					methods.set(i - 1, op);
					if (classifier instanceof Subsystem) {
						((USubsystemImp) classifier).setChanged();
					} else {
						((UClassifierImp) classifier).setChanged();
					}
					break;
				}
			}
		}
	}

	public void refreshInvariants() {
		List classInv = classifier.getClassifierInv();
		for (int n = 0; n < classInv.size(); ++n) {
			Instance inst = (Instance) classInv.get(n);
			InstanceEditor creator = new InstanceEditor(store, inst);
			creator.refresh();
		}

		ArrayList<ModelElement> vec = new ArrayList<ModelElement>();
		refreshClassifierInvs(collectSubtypes(classifier, vec));
	}

	public void moveOperationDown(Operation op) {
		List methods = classifier.getBehavioralFeatures();
		for (int i = 0; i < methods.size(); ++i) {
			if (methods.get(i) == op) {
				if (i < methods.size() - 1) {
					EntityStore.notifyEntityModified(classifier);
					methods.set(i, methods.get(i + 1));
					methods.set(i + 1, op);
					if (classifier instanceof Subsystem) {
						((USubsystemImp) classifier).setChanged();
					} else {
						((UClassifierImp) classifier).setChanged();
					}
					break;
				}
			}
		}
	}

	public void clear() {
		super.clear();
		// After the superclass clears its state, the classifier's association ends are dropped as
		// well.
		classifier.removeAllAssociationEnds();
	}

}
