/*
 * Maps each model element to a shared editor object and answers lookup questions about
 * classifiers. createHandler walks an instanceof chain to pick an editor class. getHandler builds
 * one instance per class on first request and caches it by class name. The chosen editor is then
 * bound to the static current model and to the element. setModel and reset manage that shared
 * state: a null model releases every cached editor, and reset also empties the cache.
 * hasOperation, hasOwnedElement and toVisibility are standalone helpers for name, signature and
 * visibility-symbol checks.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static registry that picks an ElementEditor for each kind of model element and
 * binds it to the current model. One instance per handler class is cached and reused, so callers
 * for the same class share one object.
 */
public class ComponentRegistry {

    /**
     * Model handed to every editor returned by createHandler; it is null until setModel is called
     * with a model, and again after reset.
     */
    private static EntityStore currentModel = null;

    /**
     * Maps a handler class name, as given by Class.getName, to its one shared ElementEditor
     * instance; entries live until reset clears them.
     */
    private static Map handlerCache = new HashMap();

    /**
     * The cached editors are released by setModel(null) before the cache is emptied; clearing
     * first would drop them without calling release.
     */
    public static void reset() {
        setModel(null);
        handlerCache.clear();
        currentModel = null;
    }

    /**
     * A non-null model only replaces the reference, so editors already handed out keep their old
     * owner until createHandler binds them again. A null model calls release on each cached editor
     * but leaves it in the cache for later reuse.
     */
    public static void setModel(EntityStore p) {
        currentModel = p;
        if (p == null) {
            Iterator i = handlerCache.values().iterator();
            while (i.hasNext()) {
                ElementEditor ca = (ElementEditor)i.next();
                ca.release();
            }
        }
    }

    /**
     * On a cache miss, the instance is built through the class's accessible no-argument
     * constructor and stored under the class name, so later calls for the same class return the
     * same object.
     */
    private static ElementEditor getHandler(Class p) {
        ElementEditor ca = (ElementEditor)handlerCache.get(p.getName());
        if (ca == null) {
            try {
                ca = (ElementEditor)p.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            handlerCache.put(p.getName(), ca);
        }
        return ca;
    }

    /**
     * The first matching branch wins. An entity implementing two tested types gets the handler of
     * the earlier branch, and nested checks test the narrower type first. Returns null when no
     * branch matches, including an Instance that matches none of its three inner checks.
     */
    public static ElementEditor createHandler(ModelElement2 entity) {

        ElementEditor ca = null;

        // PackageElement is tested first, so a Model or Subsystem that is also a Classifier still
        // gets a package editor. Inside the branch, Model is checked before Subsystem.
        if (entity instanceof PackageElement) {
            if (entity instanceof Model) {
                ca = getHandler(PackageCreator.class);
            } else if (entity instanceof Subsystem) {
                ca = getHandler(SubsystemEditor.class);
            } else {
                ca = getHandler(PackageEditor.class);
            }
        } else if (entity instanceof Classifier) {

            // The stereotype is consulted only after the six type checks below fail; a null
            // stereotype falls through to ClassEditor.
            ExtensibleElement stereotype = entity.getStereotype();

            // ExtensibleElement2 is the first Classifier check, so it wins over ObjectType,
            // Association and the other types tested after it.
            if (entity instanceof ExtensibleElement2) {
                ca = getHandler(UseCaseEditor.class);
            } else if (entity instanceof ObjectType) {
                ca = getHandler(ClassifierInStateElement.class);
            } else if (entity instanceof Association) {
                ca = getHandler(ClassifierRoleEditor.class);
            } else if (entity instanceof Artifact) {
                ca = getHandler(ArtifactEditor.class);
            } else if (entity instanceof Component2) {
                ca = getHandler(ComponentEditor.class);
            } else if (entity instanceof Node) {
                ca = getHandler(NodeEditor.class);
            } else if (stereotype != null) {
                if (stereotype.getNameString().equalsIgnoreCase("Actor")) {
                    ca = getHandler(ActorCreator.class);
                } else if (stereotype.getNameString().equalsIgnoreCase("Interface")) {
                    ca = getHandler(InterfaceCreator.class);
                } else {
                    ca = getHandler(ClassEditor.class);
                }
            } else {
                ca = getHandler(ClassEditor.class);
            }

        } else if (entity instanceof Instance) {
            // An Instance that is none of these three types leaves ca null, and the later
            // top-level checks are not tried for it.
            if (entity instanceof ClassifierModel) {
                ca = getHandler(ObjectEditor.class);
            } else if (entity instanceof ComponentInstance) {
                ca = getHandler(ComponentInstanceCreator.class);
            } else if (entity instanceof NodeInstance) {
                ca = getHandler(NodeInstanceCreator.class);
            }
        } else if (entity instanceof Attribute) {
            ca = getHandler(AttributeReader.class);
        } else if (entity instanceof AttributeLink) {
            ca = getHandler(AttributeLinkEditor.class);
        } else if (entity instanceof Operation) {
            ca = getHandler(OperationView.class);
        } else if (entity instanceof JavaParameter) {
            ca = getHandler(JavaParameterEditor.class);
        } else if (entity instanceof Dependency) {
            ca = getHandler(DependencyLinkHelper.class);
        } else if (entity instanceof Generalization) {
            ca = getHandler(GeneralizationController.class);
        } else if (entity instanceof ConformingLink) {
            ca = getHandler(LinkEditor.class);
        } else if (entity instanceof LinkEnd) {
            ca = getHandler(LinkEndEditor.class);
        } else if (entity instanceof ConnectionOwner) {
            if (entity instanceof AssociationRole) {
                ca = getHandler(AssociationRoleEditor.class);
            } else {
                ca = getHandler(AssociationEditor.class);
            }
        } else if (entity instanceof Diagram) {
            if (entity instanceof ActivityDiagram) {
                ca = getHandler(ActivityDiagramController.class);
            } else if (entity instanceof DiagramKind) {
                ca = getHandler(StateLinker.class);
            } else if (entity instanceof SequenceDiagram) {
                ca = getHandler(SequenceDiagramCreator.class);
            } else if (entity instanceof CollaborationDiagram) {
                ca = getHandler(CollaborationDiagramEditor.class);
            } else {
                ca = getHandler(DiagramBuilder.class);
            }
        } else if (entity instanceof ExtensibleElement) {
            ca = getHandler(StereotypeEditor.class);
        } else if (entity instanceof TypedClassifier) {
            ca = getHandler(InterfaceCreator.class);
        } else if (entity instanceof Constraint) {
            ca = getHandler(ModelAdapter.class);
        } else if (entity instanceof LinkEnd) {
            ca = getHandler(ModelAdapter.class);
        } else if (entity instanceof AssociationEnd) {
            // AssociationEndRole extends AssociationEnd, so the narrower role check has to come
            // first; any other end gets AssociationEndEditor.
            if (entity instanceof AssociationEndRole) {
                ca = getHandler(AssociationEndRoleEditor.class);
            } else {
                ca = getHandler(AssociationEndEditor.class);
            }
        } else if (entity instanceof Comment) {
            ca = getHandler(CommentEditor.class);
        } else if (entity instanceof BaseExtensionLink) {
            ca = getHandler(ExtendModelEditor.class);
        } else if (entity instanceof UseCaseInclude) {
            ca = getHandler(UseCaseIncludeLink.class);
        } else if (entity instanceof ExtensionPoint) {
            ca = getHandler(ExtensionPointEditor.class);
        } else if (entity instanceof StateMachineModel) {
            ca = getHandler(StateMachineController.class);
        } else if (entity instanceof Transition) {
            ca = getHandler(TransitionEditor.class);
        } else if (entity instanceof CompositeState) {
            if (entity instanceof SubmachineOwner) {
                ca = getHandler(SubmachineStateController.class);
            } else {
                ca = getHandler(StateBuilder.class);
            }
        } else if (entity instanceof SimpleState) {
            if (entity instanceof SelectableElement) {
                ca = getHandler(ActionStateHelper.class);
            } else if (entity instanceof OperationSignature) {
                ca = getHandler(ObjectFlowStateController.class);
            } else {
                ca = getHandler(SimpleStateFactory.class);
            }
        } else if (entity instanceof PseudoState) {
            ca = getHandler(PseudostateFactory.class);
        } else if (entity instanceof FinalState) {
            ca = getHandler(FinalStateEditor.class);
        } else if (entity instanceof Action) {
            ca = getHandler(ActionHelper.class);
        } else if (entity instanceof Partition) {
            ca = getHandler(PartitionAssigner.class);
        } else if (entity instanceof ActionState) {
            ca = getHandler(StateEditor.class);
        } else if (entity instanceof StubState) {
            ca = getHandler(StubStateController.class);
        } else if (entity instanceof Collaboration) {
            ca = getHandler(CollaborationEditor.class);
        } else if (entity instanceof Interaction) {
            ca = getHandler(InteractionEditor.class);
        } else if (entity instanceof CommunicationMessage) {
            ca = getHandler(MessageEditor.class);
        } else if (entity instanceof Event) {
            ca = getHandler(EventFactoryController.class);
        } else if (entity instanceof Guard) {
            ca = getHandler(GuardEditor.class);
        }

        // 生成したら情報を割り当てる
        if (ca != null) {
            // The editor is shared per class, so these calls rebind it. An earlier caller holding
            // the same editor now sees this entity and the current model.
            ca.setOwner(currentModel);
            ca.setElement(entity);
        }

        return ca;
    }

    /**
     * The classifier must also be a Namespace, or the cast throws ClassCastException.
     */
    public static boolean hasOwnedElement(Classifier classifier, String name) {
        return hasOwnedElements((Namespace)classifier, name);
    }

    /**
     * True when the classifier owns a BehavioralFeature with this name whose non-return parameters
     * match parameterNames and submits position by position: parameterNames[j] is compared with
     * the type name of parameter j, submits[j] with its formatted multiplicity. For example,
     * {"int","String"} match only parameters typed int then String, never String then int.
     */
    public static boolean hasOperation(Classifier classifier, String name, String[] parameterNames, String[] submits) {

        // Candidates are all owned elements with this name, of any kind; only the
        // BehavioralFeature instances among them are examined.
        List operations = classifier.getOwnedElements(new UName(name));
        if (operations.size() == 0) {
            return false;
        }

        boolean matched = false;
        for (int i = 0; i < operations.size(); i++) {
            Object obj = operations.get(i);
            if (obj instanceof BehavioralFeature) {
                BehavioralFeature feature = (BehavioralFeature)obj;
                List parameters = feature.getParameters();
                parameters = ComponentRegistry.withoutReturnParameters(parameters); // 返値は比較対象ではないため
                // An overload whose non-return parameter count differs from parameterNames.length
                // is skipped without comparing types. submits is indexed with the same j, so it
                // must hold at least as many entries as parameterNames.
                if (parameters.size() == parameterNames.length) {
                    matched = true;
                    for (int j = 0; j < parameters.size(); j++) {
                        JavaParameter parameter = (JavaParameter)parameters.get(j);
                        // The type name and the formatted multiplicity must both match exactly and
                        // case-sensitively. Each parameter is cast to JavaParameter, so every
                        // non-return parameter must be one.
                        matched = (parameter.getType().getNameString().equals(parameterNames[j]) && ClassifierMultiplicity.formatMultiplicity(
                            parameter.getMultiplicity()).equals(submits[j]));
                        if (!matched) { // 一つでもfalseがあつたら間違いをなる
                            break;
                        }
                    }
                    // The method returns on the first overload whose parameters all match. matched
                    // is set to true again for each candidate, so a failure on one overload does
                    // not carry into the next.
                    if (matched) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds a new list, in the original order, of every parameter whose kind is not RETURN,
     * leaving the input list as it was. For example, [return int, in a, in b] gives [a, b]. Each
     * element is cast to Parameter2.
     */
    private static List withoutReturnParameters(List originalParams) {
        List result = new ArrayList();
        for (int i = 0; i < originalParams.size(); i++) {
            Parameter2 parameter = (Parameter2)originalParams.get(i);
            if (!parameter.getKind().equals(UParameterDirectionKind.RETURN)) {
                result.add(parameter);
            }
        }
        return result;
    }

    private static boolean hasOwnedElements(Namespace classifier, String name) {
        // True when at least one owned element, of any kind, has this name.
        return (classifier.getOwnedElements(new UName(name)).size() != 0) ? true : false;
    }

    /**
     * Maps UML visibility symbols by exact string match: "+" public, "#" protected, "-" private, a
     * single space package-private. Null and any other string fall back to PRIVATE, including "~"
     * and "+ " with a trailing space.
     */
    public static UVisibilityKind toVisibility(String visibility) {
        if (visibility == null) {
            return UVisibilityKind.PRIVATE;
        }
        if (visibility.equals(" ")) {
            return UVisibilityKind.PACKAGE_PRIVATE;
        }
        if (visibility.equals("-")) {
            return UVisibilityKind.PRIVATE;
        }
        if (visibility.equals("#")) {
            return UVisibilityKind.PROTECTED;
        }
        if (visibility.equals("+")) {
            return UVisibilityKind.PUBLIC;
        }
        return UVisibilityKind.PRIVATE;
    }

    /**
     * Gets the shared editor for el, clears it, and for four element kinds links it to
     * parentElement. parentElement must have the type it is cast to in the matching branch, or a
     * ClassCastException is thrown; for other kinds it is not used.
     */
    public static void initializeHandler(ModelElement2 el, ModelElement2 parentElement) {

        ElementEditor ca = createHandler(el);
        // This runs on the shared editor right after createHandler has rebound it to el, and
        // before any parent link is set.
        ca.clear();

        // The first matching check wins. Each cast requires that createHandler chose that editor
        // class for el, which depends on its own branch order.
        if (el instanceof Transition) {
            ((TransitionEditor)ca).setContainer((StateMachineModel)parentElement);
        } else if (el instanceof AssociationRole) {
            ((AssociationRoleEditor)ca).attachToNamespace((Namespace)parentElement, el);
        } else if (el instanceof Association) {
            ((ClassifierRoleEditor)ca).attachToNamespace((Namespace)parentElement, el);
        } else if (el instanceof CommunicationMessage) {
            ((MessageEditor)ca).setInteraction((Interaction)parentElement);
        }
    }
}
