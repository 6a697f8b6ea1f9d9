/*
 * Moves a selection of diagram presentations by a drag and, when the drop lands in a different
 * container, moves them between containers. It keeps the UML model in step with the move:
 * namespaces, residences, implementation and deployment locations, and node instances. perform
 * filters out selected elements already nested under another selected element, gathers the
 * relations that move with them, and refuses some moves of model presentations. It then runs one
 * transaction: it first re-parents each top-level element, then shifts every collected
 * presentation by the movement vector. Re-parenting reads the shared currentContainer and
 * targetContainer fields, so perform must set currentContainer for each element before calling
 * relocate. Detaching from a component outside any target container adds "implement" or "reside"
 * dependencies, and moving back in deletes them.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ArtifactPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.ArrayList;
import java.util.List;

import unnamed.ElementResidence;
import unnamed.ComponentInstance;
import unnamed.Command;
import unnamed.BoundsHelper;
import unnamed.Classifier;
import unnamed.ArtifactEditor;
import unnamed.Artifact;
import unnamed.ElementResidenceEditor;
import unnamed.ModelElement2;
import unnamed.ComponentInstanceCreator;
import unnamed.Instance;
import unnamed.PresentationUtils;
import unnamed.Subsystem;
import unnamed.Node;
import unnamed.NodeInstance;
import unnamed.Component2;
import unnamed.DiagramBuilder;
import unnamed.Model;
import unnamed.Dependency;
import unnamed.AppContext;
import unnamed.ComponentEditor;
import unnamed.PackageElement;
import unnamed.Diagram;
import unnamed.ModelElementEditor;
import unnamed.EntityStore;
import unnamed.DependencyLinkHelper;
import unnamed.Namespace;
import unnamed.ErrorHandler;

/**
 * 集約の移動に関する複合パターン。
 */
public class MoveCompositePatternCommand extends Command {

    /** 配置する絶対座標 */
    private Pnt2d location;

    /** ドラッグによる移動量 */
    private Vec2d movement;

    /** 移動元 */
    private RectPresentation currentContainer;

    /** 移動先 */
    private RectPresentation targetContainer;

    // 移動するプレゼンテーションのコレクション
    private List presentations;

    // 参加モデル
    private EntityStore document;

    /**
     * Diagram of the current window, filled in by perform and read by isMoveForbidden when there
     * is no target container.
     */
    private Diagram diagram;

    /**
     * 移動対象のプレゼンテーションを設定します。
     * @param presentations   移動対象のプレゼンテーションのコレクション
     */
    public void setPresentations(List presentations) {
        // Kept as given; perform filters a copy but isMoveForbidden scans this unfiltered list for
        // ModelPresentation entries.
        this.presentations = presentations;
    }

    /**
     * 配置する絶対座標を設定します。
     *
     * @param   location    配置位置
     */
    public void setLocation(Pnt2d location) {
        this.location = location;
    }

    /**
     * ドラッグによる移動量を設定します。
     *
     * @param   v   ドラッグによる移動量
     */
    public void setMovement(Vec2d v) {
        // perform does not check this for null; it is passed to move on every collected
        // presentation inside the transaction.
        movement = v;
    }

    /**
     * 移動先のコンテナを設定します。
     *
     * @param   target  移動先のコンテナ
     */
    public void setTargetContainer(RectPresentation target) {
        // A null target means the drop is on the diagram itself; it then adds dependencies on
        // detach and makes isMoveForbidden check the diagram's namespace.
        this.targetContainer = target;
    }

    /**
     * 移動対象のプレゼンテーションを移動します。
     */
    public void perform() {

        //　引数が無効な場合はここで終了
        if (presentations == null || presentations.isEmpty() ||
                location == null) {
            // The movement vector is not part of this guard, and an unset target container is
            // allowed.
            return;
        }

        //　現在のダイアグラムとドキュメントを取得
        diagram = AppContext.currentProject.getCurrentWindow().getDiagram2();
        document = AppContext.application.getProjectManager().doc;

        // 入れ子状態のプレゼンテーションは除外
        List p1 = excludeNestedElements(presentations);

        // 複合パターンで移動させるプレゼンテーションのコレクション
        List p2 = PresentationUtils.collectPresentations(p1);

        // 後始末用にコピー
        List targets = new ArrayList();
        // The copy is handed to the relation helpers instead of p2.
        targets.addAll(p2);

        // targestと所有関係にあるRelationship
        List relations =
                BoundsHelper.collectRelationsOf(targets);

        // 各Relationの両端のエンティティがtargestに含まれているかどうか
        // のチェックおよび入れ子状態のプレゼンテーションを除外
        List removed =
                BoundsHelper.removeDanglingRelations(relations);
        // The surviving relations are filtered for nesting the same way as the selection.
        List r1 = excludeNestedElements(removed);

        // 移動対象のRectPresentationのうち未登録のものを追加
        for (int i = 0; i < p1.size(); i++) {
            // Selected rectangles must be shifted even when the relation helpers did not return
            // them, and the contains check stops a duplicate from being moved twice.
            UPresentation p = (UPresentation) p1.get(i);
            if (p instanceof RectPresentation) {
                if (!r1.contains(p)) {
                    r1.add(p);
                }
            }
        }

        // Forbidden Composite Model Test
        if (isMoveForbidden()) {
            // Nothing has changed yet when this returns, so no rollback is needed.
            ErrorHandler.log(ErrorHandler.level,
                    "ModelInvalid");
            return;
        }

        // START TRANSACTION
        try {
            document.startTransaction();

            for (final Object element : p1) {
                JomtPresentation p3 = (JomtPresentation) element;
                // The shared field must hold this element's own container before relocate, because
                // removeFromContainer and the detach helpers read it.
                currentContainer = p3.getContainer();
                if ((p3 instanceof PackagePresentation)
                        || (p3 instanceof ClassifierPresentation)
                        || (p3 instanceof InstancePresentation)) {
                    // Dropping into the same container skips re-parenting, except for a subsystem
                    // target, whose addElementsDueToLocation runs again with the new location.
                    if (targetContainer != currentContainer
                                    || targetContainer instanceof SubsystemPresentation) {
                        relocate(p3);
                    }
                }
            }

            for (Object element : r1) {
                // Presentations are shifted only after all containment changes, and all of them
                // move by the same vector.
                moveElement((JomtPresentation) element, movement);
            }

            if (targetContainer != null
                    && targetContainer instanceof LabelPresentation) {
                ((LabelPresentation) targetContainer).resize();
            }

            // Both re-parenting and moving are committed together; a BadTransactionException from
            // either phase rolls back both.
            document.commitTransaction();
        } catch (BadTransactionException bt) {
            ErrorHandler.log(bt);
            document.rollbackTransaction();
        }
    }

    /**
     * A move is allowed when it lands under a Model or Subsystem. With no target container, the
     * diagram's namespace chain is walked up to the first PackageElement. Otherwise the target
     * presentation's own type decides. Outside those cases, the move is refused only if a
     * ModelPresentation is in the raw selection.
     */
    private boolean isMoveForbidden() {
        if (targetContainer == null) {
            DiagramBuilder builder = new DiagramBuilder(document, diagram);

            // 移動先のモデルを取得
            Namespace target = builder.getNamespace();
            while (target != null
                    && (!(target instanceof PackageElement))) {
                // The walk stops at the first PackageElement, so a plain package above a model
                // makes the move count as not inside a model.
                target = target.getNamespace();
            }
            if ((target != null)
                    && ((target instanceof Model) || (target instanceof Subsystem))) {
                return false;
            }
        } else {
            if ((targetContainer instanceof ModelPresentation)
                    || (targetContainer instanceof SubsystemPresentation)) {
                return false;
            }
        }
        for (int i = 0; i < presentations.size(); i++) {
            Object element = presentations.get(i);
            if (element instanceof ModelPresentation) {
                return true;
            }

        }
        return false;
    }

    /**
     * Removes each package, classifier or instance presentation that has any ancestor container
     * also in the list. Example: selecting package A and class B inside A returns only A. Elements
     * of other types are always kept, and the input list is left unchanged.
     */
    private List excludeNestedElements(List list) {
        List rc = new ArrayList(list);
        JomtPresentation v = null;
        RectPresentation user = null;

        for (Object element : list) {
            if (element instanceof PackagePresentation ||
                    element instanceof ClassifierPresentation ||
                    element instanceof InstancePresentation) {
                v = (JomtPresentation) element;
                for (user = v.getContainer();
                     user != null;
                     user = user.getContainer()) {
                    // The ancestor chain is followed to the root, so a grandchild is removed even
                    // if its direct parent is not selected.
                    if (list.contains(user)) {
                        rc.remove(v);
                        break;
                    }
                }
            }
        }
        return rc;
    }

    private void moveElement(JomtPresentation element, Vec2d movement) {
        element.move(movement);
    }

    /**
     * Detach runs before attach, because the detach helpers still need the old container. On
     * leaving, a model that is itself a namespace is moved to the package enclosing its current
     * namespace. On arriving, the model takes the target's model as namespace when that is an
     * Namespace.
     */
    private void relocate(JomtPresentation p) {
        if (currentContainer != null) {
            // Runs before the namespace change so the presentation-level detach still sees the
            // element's old membership.
            removeFromContainer(p);
            if (p.getModel() instanceof Namespace) {
                ModelElement2 mo = p.getModel();
                // The argument is already the element's namespace, so the lookup climbs from that
                // namespace's own namespace and skips the immediate parent.
                PackageElement packageElement = getEnclosingPackage(mo.getNamespace());
                new ModelElementEditor(document, mo).setNamespace(packageElement, mo);
            }
        }
        if (targetContainer != null) {
            addToContainer(p);
            // When both branches run, this assignment replaces the namespace set on leaving; for a
            // target whose model is not a Namespace, the package found above stays.
            if (targetContainer.getModel() instanceof Namespace) {
                Namespace ns = (Namespace) targetContainer.getModel();
                ModelElement2 mo = p.getModel();
                new ModelElementEditor(document, mo).setNamespace(ns, mo);
            }
        }
    }

    protected void removeFromContainer(JomtPresentation element) {
        // The container link is cleared before the model-level detach. That way, nesting checks
        // such as containsNestedComponentElement only find other presentations still inside the
        // old container.
        element.setContainer(null);
        if (currentContainer instanceof PackagePresentation) {
            ((PackagePresentation) currentContainer).removeSubElement(element);
            // A subsystem keeps separate specification and realization lists, and the element is
            // removed from whichever one holds it, checking specification first.
            if (currentContainer instanceof SubsystemPresentation) {
                SubsystemPresentation spresentation =
                        (SubsystemPresentation) currentContainer;
                List specs = spresentation.getAllSpecificationElements();
                if (specs.contains(element)) {
                    spresentation.removeSpecificationElement(element);
                } else if (spresentation.getAllRealizationElements()
                        .contains(element)) {
                    spresentation.removeRealizationElement(element);
                }
            }
        } else if (currentContainer instanceof ComponentPresentation) {
            ((ComponentPresentation) currentContainer).removeSubElement(element);
            detachFromComponent(element);
        } else if (currentContainer instanceof NodePresentation) {
            ((NodePresentation) currentContainer).removeSubElement(element);
            detachFromNode(element);
        } else if (currentContainer instanceof NodeInstancePresentation) {
            ((NodeInstancePresentation) currentContainer).removeSubElement(
                    element);
            // A component instance container only drops the sub-element; no model link is undone
            // for it.
            detachFromNodeInstance(element);
        } else if (currentContainer instanceof ComponentInstancePresentation) {
            ((ComponentInstancePresentation) currentContainer).removeSubElement(
                    element);
        }
    }

    /**
     * コンポーネントから切り離します。
     *
     * @param   element コンポーネントから切り離す要素
     */
    protected void detachFromComponent(JomtPresentation element) {
        // The artifact test comes first, so a presentation that is both an artifact and a
        // classifier is detached as an artifact.
        if (element instanceof ArtifactPresentation) {
            detachArtifact((ArtifactPresentation) element);
        } else if (element instanceof ClassifierPresentation) {
            detachClassifier((ClassifierPresentation) element);
        }
    }

    private void detachFromNode(JomtPresentation element) {
        if (element instanceof ComponentPresentation) {
            Node node = (Node) currentContainer.getModel();
            Component2 component = (Component2) element.getModel();
            // The deployment is kept while any other presentation of the component is still nested
            // under a presentation of the node, for example on another diagram.
            if (!containsNestedComponentElement((Classifier) node, (Classifier) component)) {
                new ComponentEditor(document, component).removeDeploymentLocation(node);
            }
        }
    }

    private void detachFromNodeInstance(JomtPresentation element) {
        if (element instanceof ComponentInstancePresentation) {
            NodeInstance node = (NodeInstance) currentContainer.getModel();
            ComponentInstance component =
                    (ComponentInstance) element.getModel();
            if (!containsNestedInstanceElement((Instance) node, (Instance) component)) {
                // Clearing the node instance is done only when no presentation of the instance is
                // still nested in the node instance.
                new ComponentInstanceCreator(document, component).setNodeInstance(null);
            }
        }
    }

    /**
     * プレゼンテーション要素をコンポーネントから切り離します。
     *
     * @param   element    プレゼンテーション
     */
    protected void detachArtifact(ArtifactPresentation element) {
        Component2 component = (Component2) currentContainer.getModel();
        Artifact artifact = (Artifact) element.getModel();
        if (!containsNestedComponentElement((Classifier) component, (Classifier) artifact)) {
            new ArtifactEditor(document, artifact).removeImplementationLocation(component);
            // Only a drop onto the bare diagram adds the implement dependency, which keeps the
            // former link visible there. Moving into another container does not add it.
            if (targetContainer == null) {
                addImplementDependencies(element, artifact, component);
            }
        }
    }

    /**
     * クラスをコンポーネントから切り離します。
     *
     * @param element   クラスのプレゼンテーション
     */
    protected void detachClassifier(ClassifierPresentation element) {
        Component2 component = (Component2) currentContainer.getModel();
        Classifier classifier = (Classifier) element.getModel();
        if (!containsNestedComponentElement(component, classifier)) {
            List relations = classifier.getElementResidences();
            final int size = relations.size();
            // Walks backwards so that deleting a residence, if it shrinks the live list, does not
            // shift the indexes still to be visited.
            for (int i = size; i > 0; --i) {
                ElementResidence residence = (ElementResidence) relations.get(i - 1);
                ModelElement2 resident = residence.getContainer();
                // Only residences owned by the component being left are deleted, and the match is
                // by identity; residences in other components remain.
                if (resident == currentContainer.getModel()) {
                    new ElementResidenceEditor(document, residence).delete();
                }
            }
            // Nested components get no reside dependency, only their residences removed.
            if (!(classifier instanceof Component2)) {
                if (targetContainer == null) {
                    addResideDependencies(element, component, classifier);
                }
            }
        }
    }

    /**
     * Gathers everything getAllSubSubElements returns for each component or node presentation of
     * the first argument. It returns true when any presentation of the second argument is among
     * them. Example: a component with two presentations, one still inside a node on another
     * diagram, counts 1 and returns true.
     */
    private boolean containsNestedComponentElement(
            Classifier node,
            Classifier component) {

        int size = 0;
        List v = new ArrayList();

        List nodePresentations = node.getPresentations();
        for (int i = 0; i < nodePresentations.size(); i++) {
            if (nodePresentations.get(i) instanceof ComponentPresentation) {
                v.addAll(((ComponentPresentation) nodePresentations.get(i)).getAllSubSubElements(new ArrayList()));
            } else if (nodePresentations.get(i) instanceof NodePresentation) {
                v.addAll(((NodePresentation) nodePresentations.get(i)).getAllSubSubElements(new ArrayList()));
            }
        }

        List componentPresentations = component.getPresentations();
        for (int i = 0; i < componentPresentations.size(); i++) {
            UPresentation element =
                    (UPresentation) componentPresentations.get(i);

            if (v.contains(element)) {
                size++;
            }
        }

        if (size > 0) {
            return true;
        }

        return false;
    }

    /**
     * Same test as containsNestedComponentElement, for component instance and node instance
     * presentations of instances.
     */
    private boolean containsNestedInstanceElement(
            Instance node,
            Instance component) {

        int size = 0;
        List v = new ArrayList();

        List nodePresentations = node.getPresentations();
        for (int i = 0; i < nodePresentations.size(); i++) {
            if (nodePresentations.get(i) instanceof ComponentInstancePresentation) {
                v.addAll(((ComponentInstancePresentation) nodePresentations.get(i)).getAllSubSubElements(new ArrayList()));
            } else if (nodePresentations.get(i) instanceof NodeInstancePresentation) {
                v.addAll(((NodeInstancePresentation) nodePresentations.get(i)).getAllSubSubElements(new ArrayList()));
            }
        }

        List componentPresentations = component.getPresentations();
        for (int i = 0; i < componentPresentations.size(); i++) {
            UPresentation element =
                    (UPresentation) componentPresentations.get(i);

            if (v.contains(element)) {
                size++;
            }
        }

        if (size > 0) {
            return true;
        }

        return false;
    }

    /**
     * 対応するクラスがコンポーネント内に既に格納されているかの確認をします。
     *
     * @param   element         比較対象の要素
     * @param   classifier   クラス
     *
     * @return              クラスが既に存在していればtrue
     */
    private boolean isResidentIn(ModelElement2 element, Classifier classifier) {

        // Compared by identity against each residence's container; an empty residence list returns
        // false.
        List relations = classifier.getElementResidences();
        int size = relations.size();

        for (int i = 0; i < size; i++) {
            ElementResidence relation =
                    (ElementResidence) relations.get(i);

            ModelElement2 residence = relation.getContainer();

            if (residence == element) {
                return true;
            }
        }
        return false;
    }

    private boolean isDeployedAt(Node node, Component2 component) {
        // Membership uses the list's contains, so it follows the elements' equals.
        if (component.getAllDeploymentLocations().contains(node)) {
            return true;
        }
        return false;
    }

    private boolean isNodeInstanceOf(NodeInstance node,
            ComponentInstance component) {
        // Identity check, so a component instance with no node instance is never reported as on
        // any node instance.
        if (component.getNodeInstance() == node) {
            return true;
        }
        return false;
    }

    /**
     * アーティファクトが指定した要素に実装されているかを確認します。
     * @param client クライアント
     * @param supplier サプライヤー
     * @return 実装していればtrue
     */
    private boolean isImplementedIn(ModelElement2 client, Artifact supplier) {
        if (supplier.getAllImplementationLocations().contains(client)) {
            return true;
        }
        return false;
    }

    /**
     * Adds a "reside" dependency to the package enclosing the component, and nothing happens when
     * no such package is found. For each diagram, one dependency presentation is drawn for every
     * pair of a component presentation and a classifier presentation on it. The classifier
     * presentation is the source and the component presentation the target. Example: component on
     * D1 and D2, classifier only on D2 gives one presentation, on D2.
     */
    private void addResideDependencies(JomtPresentation element,
            Component2 component,
            Classifier classifier) {
        PackageElement packageElement = getEnclosingPackage(component);
        if (packageElement == null) {
            return;
        }
        DependencyLinkHelper helper = new DependencyLinkHelper(document);
        Dependency d = helper.createDependency(packageElement,
                component,
                classifier);
        helper.setStereotype("reside");
        List presentations = component.getPresentations();

        for (int i = 0; i < presentations.size(); i++) {
            UPresentation p1 = (UPresentation) presentations.get(i);
            Diagram diagram = p1.getDiagram();

            List presentations1 = classifier.getPresentations();

            for (int j = 0; j < presentations1.size(); j++) {
                UPresentation p2 = (UPresentation) presentations1.get(j);

                if (p2.getDiagram() == diagram) {
                    DependencyPresentation dp1 =
                            new DependencyPresentation();

                    // The new presentation is added to the store before the builder attaches it to
                    // the diagram and model dependency.
                    document.addEntity(dp1);

                    DiagramBuilder builder = new DiagramBuilder(document,
                            diagram);

                    try {
                        builder.addPresentation(dp1, d);
                        dp1.setSourcePresentation(p2);
                        dp1.setTargetPresentation(p1);
                    } catch (IllegalModelTypeException e) {
                    }
                }
            }
        }
    }

    /**
     * Looks up the namespace of the argument and returns it if it is a PackageElement, otherwise
     * recurses on that namespace. The while loop always breaks on its first pass. Example: a class
     * inside component K inside package P recurses once on K and returns P.
     */
    public PackageElement getEnclosingPackage(ModelElement2 mo) {
        PackageElement pe = null;
        Namespace ns = mo.getNamespace();
        while (true) {
            if (ns instanceof PackageElement) {
                pe = (PackageElement) ns;
                break;
            }
            pe = getEnclosingPackage(ns);
            break;
        }
        return pe;
    }

    /**
     * Same as addResideDependencies but for an artifact and with the "implement" stereotype. One
     * presentation is drawn per component and artifact presentation pair sharing a diagram.
     */
    private void addImplementDependencies(JomtPresentation element,
            Artifact artifact,
            Component2 component) {
        PackageElement packageElement = getEnclosingPackage(component);
        if (packageElement == null) {
            return;
        }
        DependencyLinkHelper helper = new DependencyLinkHelper(document);
        Dependency d = helper.createDependency(packageElement,
                component,
                artifact);
        helper.setStereotype("implement");
        List presentations = component.getPresentations();

        for (int i = 0; i < presentations.size(); i++) {
            UPresentation p1 = (UPresentation) presentations.get(i);
            Diagram diagram = p1.getDiagram();

            List presentations1 = artifact.getPresentations();

            for (int j = 0; j < presentations1.size(); j++) {
                UPresentation p2 = (UPresentation) presentations1.get(j);

                if (p2.getDiagram() == diagram) {
                    DependencyPresentation dp1 =
                            new DependencyPresentation();

                    document.addEntity(dp1);

                    DiagramBuilder builder = new DiagramBuilder(document,
                            diagram);

                    try {
                        builder.addPresentation(dp1, d);
                        dp1.setSourcePresentation(p2);
                        dp1.setTargetPresentation(p1);
                    } catch (IllegalModelTypeException e) {
                    }
                }
            }
        }
    }

    protected void addToContainer(JomtPresentation element) {
        if (targetContainer instanceof PackagePresentation) {
            // The element's container link and the target's sub-element list are both updated, so
            // later nesting queries see the element from either side.
            element.setContainer((PackagePresentation) targetContainer);
            ((PackagePresentation) targetContainer).addSubElement(element);
        } else if (targetContainer instanceof ComponentPresentation) {
            element.setContainer((ComponentPresentation) targetContainer);
            ((ComponentPresentation) targetContainer).addSubElement(element);
        } else if (targetContainer instanceof NodePresentation) {
            element.setContainer((NodePresentation) targetContainer);
            ((NodePresentation) targetContainer).addSubElement(element);
        } else if (targetContainer instanceof NodeInstancePresentation) {
            element.setContainer((NodeInstancePresentation) targetContainer);
            ((NodeInstancePresentation) targetContainer).addSubElement(element);
        } else if (targetContainer instanceof ComponentInstancePresentation) {
            element.setContainer((ComponentInstancePresentation) targetContainer);
            ((ComponentInstancePresentation) targetContainer).addSubElement(
                    element);
        }

        // Model-level linking comes after the presentation is attached; a subsystem receives the
        // absolute drop location rather than a model link here.
        if (targetContainer instanceof SubsystemPresentation) {
            ((SubsystemPresentation) targetContainer).addElementsDueToLocation(
                    location,
                    element);
        } else if (targetContainer instanceof ComponentPresentation) {
            Component2 c1 =
                    (Component2) targetContainer.getModel();

            // The first matching test wins, so artifact and component presentations never reach
            // relocateClassifier.
            if (element instanceof ArtifactPresentation) {
                relocateArtifact(element, c1);
            } else if (element instanceof ComponentPresentation) {
                relocateComponent(element, c1);
            } else if (element instanceof ClassifierPresentation) {
                relocateClassifier(element, c1);
            }
        } else if (targetContainer instanceof NodePresentation) {

            Node n1 =
                    (Node) targetContainer.getModel();

            if (element instanceof ComponentPresentation) {
                // A node only accepts deployment of components; other presentations are contained
                // visually with no model change.
                relocateToNode(element, n1);
            }
        } else if (targetContainer instanceof NodeInstancePresentation) {
            NodeInstance n1 = (NodeInstance) targetContainer.getModel();
            if (element instanceof ComponentInstancePresentation) {
                relocateToNodeInstance(element, n1);
            }
        }

        // ルートコンテナの場合は深さを変更しない
        if (targetContainer.getContainer() == null) {
            return;
        }

        // The element is placed one below its container's depth; for example, a container at depth
        // 5 gives the element depth 4.
        element.setDepth(targetContainer.getDepth() - 1);
    }

    /**
     * アーティファクトのプレゼンテーションを指定したコンポーネントに再配置します。
     * @param element 再配置するアーティファクトのプレゼンテーション
     * @param component 対応するコンポーネント
     */
    public void relocateArtifact(JomtPresentation element,
            Component2 component) {
        Artifact artifact = (Artifact) element.getModel();

        // The location is added only once, so re-dropping into the same component does not
        // duplicate it.
        if (!isImplementedIn(component, artifact)) {
            new ArtifactEditor(document, artifact).addImplementationLocation(component);
        }
        List supps = artifact.getSupplierDependencys();
        final int size = supps.size();
        // Deletes, backwards, every dependency where the artifact is a supplier and the component
        // is a client. This removes the implement link added when the artifact left the component.
        for (int i = size; i > 0; --i) {
            Dependency d = (Dependency) supps.get(i - 1);
            List client = d.getClient();

            if (client.contains(component)) {
                new DependencyLinkHelper(document, d).delete();
            }
        }
    }

    public void relocateComponent(JomtPresentation element,
            Component2 component) {
        // Only dependencies are removed here; no residence or implementation link is created for a
        // nested component.
        Component2 lc = (Component2) element.getModel();
        List supps = lc.getSupplierDependencys();
        final int size = supps.size();
        for (int i = size; i > 0; --i) {
            Dependency d = (Dependency) supps.get(i - 1);
            List client = d.getClient();

            if (client.contains(component)) {
                new DependencyLinkHelper(document, d).delete();
            }
        }
    }

    public void relocateClassifier(JomtPresentation element,
            Component2 component) {
        Classifier clazz = (Classifier) element.getModel();

        if (!isResidentIn(component, clazz)) {
            // A residence is created only when none already ties this classifier to the component.
            new ElementResidenceEditor(document).link(clazz, component);
        }
        List supps = clazz.getSupplierDependencys();
        final int size = supps.size();
        for (int i = size; i > 0; --i) {
            Dependency d = (Dependency) supps.get(i - 1);
            List client = d.getClient();

            // Clients are compared by identity; the dependency is deleted once for each matching
            // client entry.
            for (int j = client.size(); j > 0; --j) {
                if ((ModelElement2) client.get(j - 1)
                        == component) {
                    new DependencyLinkHelper(document, d).delete();
                }
            }
        }
    }

    private void relocateToNode(JomtPresentation element, Node node) {
        Component2 component = (Component2) element.getModel();

        // Skips components already deployed on the node, so repeated drops add no duplicate
        // location.
        if (!isDeployedAt(node, component)) {
            new ComponentEditor(document, component).addDeploymentLocation(node);
        }
    }

    private void relocateToNodeInstance(JomtPresentation element,
            NodeInstance nodeInstance) {
        ComponentInstance component = (ComponentInstance) element.getModel();

        if (!isNodeInstanceOf(nodeInstance, component)) {
            // Replaces any previous node instance unless it is already this one.
            new ComponentInstanceCreator(document, component).setNodeInstance(nodeInstance);
        }
    }
}
