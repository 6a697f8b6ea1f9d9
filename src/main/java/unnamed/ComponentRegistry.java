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
 * Static registry that picks a ComponentPresentationAdapter for each kind of model element and
 * binds it to the current model. One instance per handler class is cached and reused, so callers
 * for the same class share one object.
 */
public class ComponentRegistry {

    /**
     * Passed as owner to every handler that createHandler returns. It is null after reset.
     */
    private static EntityStore currentModel = null;

    /**
     * Keyed by class name. Values are the shared adapter instances.
     */
    private static Map handlerCache = new HashMap();

    /**
     * The release has to run before the clear. setModel(null) walks the cache to release each
     * adapter, so clearing first would skip them.
     */
    public static void reset() {
        setModel(null);
        handlerCache.clear();
        currentModel = null;
    }

    /**
     * A non-null model is only stored: cached handlers keep their old owner until createHandler
     * binds them again. With null, every cached handler is released but stays in the cache for
     * later reuse.
     */
    public static void setModel(EntityStore p) {
        currentModel = p;
        if (p == null) {
            Iterator i = handlerCache.values().iterator();
            while (i.hasNext()) {
                ComponentPresentationAdapter ca = (ComponentPresentationAdapter)i.next();
                ca.release();
            }
        }
    }

    /**
     * The handler is created through its no-argument constructor on the first request for the
     * class. Later requests return that same instance.
     */
    private static ComponentPresentationAdapter getHandler(Class p) {
        ComponentPresentationAdapter ca = (ComponentPresentationAdapter)handlerCache.get(p.getName());
        if (ca == null) {
            try {
                ca = (ComponentPresentationAdapter)p.newInstance();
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
     * branch matches, including a ComponentInstance2 that matches none of its three inner checks.
     */
    public static ComponentPresentationAdapter createHandler(ModelElement2 entity) {

        ComponentPresentationAdapter ca = null;

        if (entity instanceof PackageElement) {
            if (entity instanceof Model) {
                // Each handler Class is loaded by name on first use and kept in its static field.
                // A name that cannot be found throws NoClassDefFoundError.
                ca = getHandler(packageCreatorClass != null ? packageCreatorClass : (packageCreatorClass = loadClass("unnamed.PackageCreator")));
            } else if (entity instanceof Subsystem) {
                ca = getHandler(subsystemFigureClass != null ? subsystemFigureClass : (subsystemFigureClass = loadClass("unnamed.SubsystemFigure")));
            } else {
                ca = getHandler(packageViewClass != null ? packageViewClass : (packageViewClass = loadClass("unnamed.PackageView")));
            }
        } else if (entity instanceof Classifier) {

            // The stereotype is consulted only after the specific classifier kinds. Names are
            // compared ignoring case, so "ACTOR" and "actor" pick the same handler.
            ExtensibleElement stereotype = entity.getStereotype();

            if (entity instanceof ExtensibleElement2) {
                ca = getHandler(useCaseElementClass != null ? useCaseElementClass : (useCaseElementClass = loadClass("unnamed.UseCaseElement")));
            } else if (entity instanceof ObjectType) {
                ca = getHandler(classifierInStateElementClass != null ? classifierInStateElementClass : (classifierInStateElementClass = loadClass("unnamed.ClassifierInStateElement")));
            } else if (entity instanceof Association) {
                ca = getHandler(classifierNameHelperClass != null ? classifierNameHelperClass : (classifierNameHelperClass = loadClass("unnamed.ClassifierNameHelper")));
            } else if (entity instanceof Artifact) {
                ca = getHandler(artifactModelClass != null ? artifactModelClass : (artifactModelClass = loadClass("unnamed.ArtifactModel")));
            } else if (entity instanceof Component2) {
                ca = getHandler(componentCommandClass != null ? componentCommandClass : (componentCommandClass = loadClass("unnamed.ComponentCommand")));
            } else if (entity instanceof Node) {
                ca = getHandler(deploymentNodePresentationClass != null ? deploymentNodePresentationClass : (deploymentNodePresentationClass = loadClass("unnamed.DeploymentNodePresentation")));
            } else if (stereotype != null) {
                if (stereotype.getNameString().equalsIgnoreCase("Actor")) {
                    ca = getHandler(actorCreatorClass != null ? actorCreatorClass : (actorCreatorClass = loadClass("unnamed.ActorCreator")));
                } else if (stereotype.getNameString().equalsIgnoreCase("Interface")) {
                    ca = getHandler(interfaceGeneralizationCreatorClass != null ? interfaceGeneralizationCreatorClass : (interfaceGeneralizationCreatorClass = loadClass("unnamed.InterfaceCreator")));
                } else {
                    // Any other stereotype, or none at all, falls through to this same default
                    // handler.
                    ca = getHandler(elementFactory2Class != null ? elementFactory2Class : (elementFactory2Class = loadClass("unnamed.ElementFactory2")));
                }
            } else {
                ca = getHandler(elementFactory2Class != null ? elementFactory2Class : (elementFactory2Class = loadClass("unnamed.ElementFactory2")));
            }

        } else if (entity instanceof ComponentInstance2) {
            if (entity instanceof ClassifierModel) {
                ca = getHandler(objectClassDeleteCommandClass != null ? objectClassDeleteCommandClass : (objectClassDeleteCommandClass = loadClass("unnamed.ObjectClassDeleteCommand")));
            } else if (entity instanceof ComponentInstance) {
                ca = getHandler(componentInstanceCreatorClass != null ? componentInstanceCreatorClass : (componentInstanceCreatorClass = loadClass("unnamed.ComponentInstanceCreator")));
            } else if (entity instanceof NodeInstance) {
                ca = getHandler(nodeInstanceCreatorClass != null ? nodeInstanceCreatorClass : (nodeInstanceCreatorClass = loadClass("unnamed.NodeInstanceCreator")));
            }
        } else if (entity instanceof Attribute) {
            ca = getHandler(attributeReaderClass != null ? attributeReaderClass : (attributeReaderClass = loadClass("unnamed.AttributeReader")));
        } else if (entity instanceof QualifierValue) {
            ca = getHandler(attributeLinkEditorClass != null ? attributeLinkEditorClass : (attributeLinkEditorClass = loadClass("unnamed.AttributeLinkEditor")));
        } else if (entity instanceof Operation) {
            ca = getHandler(operationViewClass != null ? operationViewClass : (operationViewClass = loadClass("unnamed.OperationView")));
        } else if (entity instanceof MultiplicityOwner) {
            ca = getHandler(multiplicityActionClass != null ? multiplicityActionClass : (multiplicityActionClass = loadClass("unnamed.MultiplicityAction")));
        } else if (entity instanceof Dependency) {
            ca = getHandler(dependencyLinkHelperClass != null ? dependencyLinkHelperClass : (dependencyLinkHelperClass = loadClass("unnamed.DependencyLinkHelper")));
        } else if (entity instanceof Generalization) {
            ca = getHandler(generalizationControllerClass != null ? generalizationControllerClass : (generalizationControllerClass = loadClass("unnamed.GeneralizationController")));
        } else if (entity instanceof ConformingLink) {
            ca = getHandler(linkEditUnitClass != null ? linkEditUnitClass : (linkEditUnitClass = loadClass("unnamed.LinkEditUnit")));
        } else if (entity instanceof LinkEnd) {
            ca = getHandler(linkEndNodeClass != null ? linkEndNodeClass : (linkEndNodeClass = loadClass("unnamed.LinkEndNode")));
        } else if (entity instanceof ConnectionOwner) {
            if (entity instanceof AssociationRole) {
                ca = getHandler(sequenceMessageControllerClass != null ? sequenceMessageControllerClass : (sequenceMessageControllerClass = loadClass("unnamed.SequenceMessageController")));
            } else {
                ca = getHandler(nameInfoClass != null ? nameInfoClass : (nameInfoClass = loadClass("unnamed.NameInfo")));
            }
        } else if (entity instanceof Diagram) {
            if (entity instanceof ActivityDiagram) {
                ca = getHandler(activityDiagramClass != null ? activityDiagramClass : (activityDiagramClass = loadClass("unnamed.ActivityDiagramController")));
            } else if (entity instanceof DiagramKind) {
                ca = getHandler(stateLinkerClass != null ? stateLinkerClass : (stateLinkerClass = loadClass("unnamed.StateLinker")));
            } else if (entity instanceof SequenceDiagram) {
                ca = getHandler(sequenceDiagramCreatorClass != null ? sequenceDiagramCreatorClass : (sequenceDiagramCreatorClass = loadClass("unnamed.SequenceDiagramCreator")));
            } else if (entity instanceof CollaborationDiagram) {
                ca = getHandler(collaborationMessageNumbererClass != null ? collaborationMessageNumbererClass : (collaborationMessageNumbererClass = loadClass("unnamed.CollaborationMessageNumberer")));
            } else {
                ca = getHandler(diagramBuilderClass != null ? diagramBuilderClass : (diagramBuilderClass = loadClass("unnamed.DiagramBuilder")));
            }
        } else if (entity instanceof ExtensibleElement) {
            ca = getHandler(stereotypeClass != null ? stereotypeClass : (stereotypeClass = loadClass("unnamed.StereotypeLabel")));
        } else if (entity instanceof TypedClassifier) {
            // Shares a handler class with the Interface stereotype, so both receive the same
            // cached instance.
            ca = getHandler(interfaceGeneralizationCreatorClass != null ? interfaceGeneralizationCreatorClass : (interfaceGeneralizationCreatorClass = loadClass("unnamed.InterfaceCreator")));
        } else if (entity instanceof StereotypeKind) {
            ca = getHandler(modelAdapterClass != null ? modelAdapterClass : (modelAdapterClass = loadClass("unnamed.ModelAdapter")));
        } else if (entity instanceof LinkEnd) {
            ca = getHandler(modelAdapterClass != null ? modelAdapterClass : (modelAdapterClass = loadClass("unnamed.ModelAdapter")));
        } else if (entity instanceof AssociationEnd) {
            if (entity instanceof AssociationEndRole) {
                ca = getHandler(messageCreatorClass != null ? messageCreatorClass : (messageCreatorClass = loadClass("unnamed.MessageCreator")));
            } else {
                ca = getHandler(associationEndEditorClass != null ? associationEndEditorClass : (associationEndEditorClass = loadClass("unnamed.AssociationEndEditor")));
            }
        } else if (entity instanceof AnnotatedElement) {
            ca = getHandler(commentCommandClass != null ? commentCommandClass : (commentCommandClass = loadClass("unnamed.CommentCommand")));
        } else if (entity instanceof BaseExtensionLink) {
            ca = getHandler(extendModelEditorClass != null ? extendModelEditorClass : (extendModelEditorClass = loadClass("unnamed.ExtendModelEditor")));
        } else if (entity instanceof UseCaseInclude) {
            ca = getHandler(useCaseIncludeLinkClass != null ? useCaseIncludeLinkClass : (useCaseIncludeLinkClass = loadClass("unnamed.UseCaseIncludeLink")));
        } else if (entity instanceof ExtensionPointOwner) {
            ca = getHandler(extensionPointEditorClass != null ? extensionPointEditorClass : (extensionPointEditorClass = loadClass("unnamed.ExtensionPointEditor")));
        } else if (entity instanceof StateMachineModel) {
            ca = getHandler(stateMachineControllerClass != null ? stateMachineControllerClass : (stateMachineControllerClass = loadClass("unnamed.StateMachineController")));
        } else if (entity instanceof Transition) {
            ca = getHandler(transitionEditorClass != null ? transitionEditorClass : (transitionEditorClass = loadClass("unnamed.TransitionEditor")));
        } else if (entity instanceof CompositeState) {
            if (entity instanceof SubmachineOwner) {
                ca = getHandler(submachineStateControllerClass != null ? submachineStateControllerClass : (submachineStateControllerClass = loadClass("unnamed.SubmachineStateController")));
            } else {
                ca = getHandler(stateBuilderClass != null ? stateBuilderClass : (stateBuilderClass = loadClass("unnamed.StateBuilder")));
            }
        } else if (entity instanceof OperationLike) {
            if (entity instanceof SelectableElement) {
                ca = getHandler(actionStateHelperClass != null ? actionStateHelperClass : (actionStateHelperClass = loadClass("unnamed.ActionStateHelper")));
            } else if (entity instanceof OperationSignature) {
                ca = getHandler(objectFlowStateControllerClass != null ? objectFlowStateControllerClass : (objectFlowStateControllerClass = loadClass("unnamed.ObjectFlowStateController")));
            } else {
                ca = getHandler(simpleStateFactoryClass != null ? simpleStateFactoryClass : (simpleStateFactoryClass = loadClass("unnamed.SimpleStateFactory")));
            }
        } else if (entity instanceof PseudoState) {
            ca = getHandler(pseudostateFactoryClass != null ? pseudostateFactoryClass : (pseudostateFactoryClass = loadClass("unnamed.PseudostateFactory")));
        } else if (entity instanceof FinalState) {
            ca = getHandler(finalStatePresentation2Class != null ? finalStatePresentation2Class : (finalStatePresentation2Class = loadClass("unnamed.FinalStatePresentation2")));
        } else if (entity instanceof Action2) {
            ca = getHandler(actionHelperClass != null ? actionHelperClass : (actionHelperClass = loadClass("unnamed.ActionHelper")));
        } else if (entity instanceof Partition) {
            ca = getHandler(partitionAssignerClass != null ? partitionAssignerClass : (partitionAssignerClass = loadClass("unnamed.PartitionAssigner")));
        } else if (entity instanceof ActionState) {
            ca = getHandler(internalTransitionEditorClass != null ? internalTransitionEditorClass : (internalTransitionEditorClass = loadClass("unnamed.InternalTransitionEditor")));
        } else if (entity instanceof StateMachineMarker) {
            ca = getHandler(stubStateControllerClass != null ? stubStateControllerClass : (stubStateControllerClass = loadClass("unnamed.StubStateController")));
        } else if (entity instanceof Collaboration) {
            ca = getHandler(collaborationRepresenterClass != null ? collaborationRepresenterClass : (collaborationRepresenterClass = loadClass("unnamed.CollaborationRepresenter")));
        } else if (entity instanceof Interaction) {
            ca = getHandler(activationDeleterClass != null ? activationDeleterClass : (activationDeleterClass = loadClass("unnamed.ActivationDeleter")));
        } else if (entity instanceof CommunicationMessage) {
            ca = getHandler(messageLinkClass != null ? messageLinkClass : (messageLinkClass = loadClass("unnamed.MessageLink")));
        } else if (entity instanceof ModelElementMarker) {
            ca = getHandler(eventFactoryControllerClass != null ? eventFactoryControllerClass : (eventFactoryControllerClass = loadClass("unnamed.EventFactoryController")));
        } else if (entity instanceof Condition) {
            ca = getHandler(guardFigureClass != null ? guardFigureClass : (guardFigureClass = loadClass("unnamed.GuardFigure")));
        }

        // 生成したら情報を割り当てる
        if (ca != null) {
            // Because the adapter is shared, this overwrites the owner and element set by any
            // earlier caller of the same handler.
            ca.setOwner(currentModel);
            ca.setElement(entity);
        }

        return ca;
    }

    /**
     * The classifier must also be an OwningNamespace, or the cast throws ClassCastException.
     */
    public static boolean hasOwnedElement(Classifier classifier, String name) {
        return hasOwnedElements((OwningNamespace)classifier, name);
    }

    /**
     * True when the classifier owns a BehavioralFeature with this name whose non-return parameters
     * match parameterNames and submits position by position: parameterNames[j] is compared with
     * the type name of parameter j, submits[j] with its formatted multiplicity. For example,
     * {"int","String"} match only parameters typed int then String, never String then int.
     */
    public static boolean hasOperation(Classifier classifier, String name, String[] parameterNames, String[] submits) {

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
                // An operation with parameters a, b and a return value counts as two parameters,
                // so it is compared against a two-element parameterNames.
                parameters = ComponentRegistry.withoutReturnParameters(parameters); // 返値は比較対象ではないため
                // The count check keeps parameterNames[j] in range. submits must be at least as
                // long as parameterNames.
                if (parameters.size() == parameterNames.length) {
                    matched = true;
                    for (int j = 0; j < parameters.size(); j++) {
                        MultiplicityOwner parameter = (MultiplicityOwner)parameters.get(j);
                        matched = (parameter.getType().getNameString().equals(parameterNames[j]) && ClassifierMultiplicity.formatMultiplicity(
                            parameter.getMultiplicity()).equals(submits[j]));
                        if (!matched) { // 一つでもfalseがあつたら間違いをなる
                            break;
                        }
                    }
                    if (matched) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Keeps the remaining parameters in their original order, which the positional comparison
     * relies on.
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

    private static boolean hasOwnedElements(OwningNamespace classifier, String name) {
        // True when at least one owned element has this name.
        return (classifier.getOwnedElements(new UName(name)).size() != 0) ? true : false;
    }

    /**
     * Maps a visibility symbol to UVisibilityKind: a single space is package, "-" private, "#"
     * protected and "+" public. Null and any other string give PRIVATE.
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
     * Gets the shared handler for el and attaches it to parentElement for the four kinds tested
     * below. parentElement must match the type each cast expects, or the cast throws
     * ClassCastException.
     */
    public static void initializeHandler(ModelElement2 el, ModelElement2 parentElement) {

        ComponentPresentationAdapter ca = createHandler(el);
        // The instance is shared, so clear is called before it is attached to the new parent.
        ca.clear();

        if (el instanceof Transition) {
            ((TransitionEditor)ca).setContainer((StateMachineModel)parentElement);
        } else if (el instanceof AssociationRole) {
            ((SequenceMessageController)ca).attachToNamespace((OwningNamespace)parentElement, el);
        } else if (el instanceof Association) {
            ((ClassifierNameHelper)ca).attachToNamespace((OwningNamespace)parentElement, el);
        } else if (el instanceof CommunicationMessage) {
            ((MessageLink)ca).setInteraction((Interaction)parentElement);
        }
    }

    /**
     * These fields are filled by createHandler the first time each branch runs and are null until
     * then.
     */
    public static Class packageCreatorClass;
    public static Class subsystemFigureClass;

    /**
     * A missing class becomes NoClassDefFoundError, so createHandler needs no catch.
     */
    public static Class loadClass(String arg0) {
        try {
            return Class.forName(arg0);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public static Class packageViewClass;
    public static Class useCaseElementClass;
    public static Class classifierInStateElementClass;
    public static Class classifierNameHelperClass;
    public static Class artifactModelClass;
    public static Class componentCommandClass;
    public static Class deploymentNodePresentationClass;
    public static Class actorCreatorClass;
    public static Class interfaceGeneralizationCreatorClass;
    public static Class elementFactory2Class;
    public static Class objectClassDeleteCommandClass;
    public static Class componentInstanceCreatorClass;
    public static Class nodeInstanceCreatorClass;
    public static Class attributeReaderClass;
    public static Class attributeLinkEditorClass;
    public static Class operationViewClass;
    public static Class multiplicityActionClass;
    public static Class dependencyLinkHelperClass;
    public static Class generalizationControllerClass;
    public static Class linkEditUnitClass;
    public static Class linkEndNodeClass;
    public static Class sequenceMessageControllerClass;
    public static Class nameInfoClass;
    public static Class activityDiagramClass;
    public static Class stateLinkerClass;
    public static Class sequenceDiagramCreatorClass;
    public static Class collaborationMessageNumbererClass;
    public static Class diagramBuilderClass;
    public static Class stereotypeClass;
    public static Class modelAdapterClass;
    public static Class messageCreatorClass;
    public static Class associationEndEditorClass;
    public static Class commentCommandClass;
    public static Class extendModelEditorClass;
    public static Class useCaseIncludeLinkClass;
    public static Class extensionPointEditorClass;
    public static Class stateMachineControllerClass;
    public static Class transitionEditorClass;
    public static Class submachineStateControllerClass;
    public static Class stateBuilderClass;
    public static Class actionStateHelperClass;
    public static Class objectFlowStateControllerClass;
    public static Class simpleStateFactoryClass;
    public static Class pseudostateFactoryClass;
    public static Class finalStatePresentation2Class;
    public static Class actionHelperClass;
    public static Class partitionAssignerClass;
    public static Class internalTransitionEditorClass;
    public static Class stubStateControllerClass;
    public static Class collaborationRepresenterClass;
    public static Class activationDeleterClass;
    public static Class messageLinkClass;
    public static Class eventFactoryControllerClass;
    public static Class guardFigureClass;
}
