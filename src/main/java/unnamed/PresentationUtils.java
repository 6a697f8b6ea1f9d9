/*
 * Supports diagram layout and drag-and-drop over presentations. computeBounds grows the union of
 * the presentation bounds by a 50-unit margin and merges it with a given or default rectangle.
 * findPresentationAt hit-tests rectangle presentations and keeps the one with the lowest depth.
 * findDropTarget builds on it, rejecting a target that the dragged elements cannot be placed in or
 * that belongs to one of their own descendants. The collect methods walk package, component and
 * instance nesting recursively, appending models or presentations into the list they are given and
 * returning that same list.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.InstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * プレゼンテーションレイアウトのユーティリティクラス
 *
 */
public class PresentationUtils {
    /**
     * Built once from getDefaultBounds and not modified by the shown code, because setRect and
     * union only copy its values into other rectangles.
     */
    private static final Rectangle2d defaultBounds = getDefaultBounds();

    /**
     * Rectangle2dタイプのデフォルトバウンズを返します。
     */
    public static Rectangle2d getDefaultBounds() {
        // Returns a fresh rectangle on each call, spanning -50..850 horizontally and -50..630
        // vertically, so callers may modify it.
        return new Rectangle2d(-50d, -50d, 900d, 680d);
    }

    /**
     * 与えられたrectをプレゼンテーション情報によるバウンディング矩形で
     * 包含するようにして返します。つまり、すべての構成要素（children）が
     * 表示されるようにします。rectがnullの場合はデフォルトのバウンズを使用
     * します。
     */
    public static Rectangle2d computeBounds(Rectangle2D rect, List presentations) {

        Rectangle2d bounds = BoundsHelper.getBoundsUnion(presentations);
        // With no presentation bounds the margin is skipped, and the result is simply the given
        // rect, or the default bounds when rect is null.
        if (bounds.isEmpty()) { 
            if (rect == null) {
                bounds.setRect(defaultBounds);
            } else {
                bounds.setRect(rect);
            }
            return bounds; 
        }
        // Adds 50 on each side. For example, a union at (100,100) sized 200x200 becomes (50,50)
        // sized 300x300, which lies inside the default bounds, so the result equals the default.
        bounds.add(bounds.getMinX() - 50, bounds.getMinY() - 50);      
        bounds.add(bounds.getMaxX() + 50, bounds.getMaxY() + 50);

        if (rect == null) {
            Rectangle2D.union(defaultBounds, bounds, bounds);
        } else {
            Rectangle2D.union(rect, bounds, bounds);
        }
        return bounds;
    }

    /**
     * 与えられた図の要素の中から引数の点を含む矩形（RectPresentation）の
     * なかで最上位のものを返します。 
     * @param diagram 図の要素の明細
     * @param p 対象とする点
     * @param exclude 対象から除外したい要素のリスト
     */
    public static JomtPresentation findPresentationAt(
            Diagram diagram, Pnt2d p, List exclude) {
        int depth = Integer.MAX_VALUE;
        RectPresentation target = null;
        List children = new ArrayList();
        // Works on a copy, so removing the excluded elements leaves the diagram's own list
        // untouched.
        children.addAll(diagram.getPresentations());
        if (exclude != null) children.removeAll(exclude);
		
        for (Object each : children) {
            if (each instanceof RectPresentation) {
                RectPresentation up = (RectPresentation) each;
                if (up.getRect().contains(p)) {
                    // The lower depth wins, and on equal depth the strict comparison keeps the
                    // first match. The method returns null when no rectangle contains p.
                    if (depth > up.getDepth()) {
                        target = up;
                        depth = up.getDepth();
                    }
                }
            }
        }
        return target;
    }

    /**
     * 引数のdiagram要素に存在するプレゼンテーション情報の中から与えられた点p
     * を包含する塗りつぶし矩形の内側に位置する最上位の情報を返します。ただし、
     * 自身のプレゼンテーションが与えられた点に存在する場合は子プレゼンテー
     * ションとみなし、ドロップ対象とはしません。
     *
     * @param dragElements ドラッグ対象の要素リスト
     *
     */
    public static RectPresentation findDropTarget(
        Diagram diagram, 
        List dragElements, 
        Pnt2d p) {

        JomtPresentation topPresentation = null;
        List descendants = new ArrayList();
        List descendantElements = new ArrayList();

        // The dragged elements are excluded so that the hit test cannot find the dragged shape
        // itself under the point.
        JomtPresentation target = findPresentationAt(
            diagram, p, dragElements);
		
		// ドラッグ要素がすべてtargetを親にできるかを確認
		if (dragElements.size() > 0) {
			for (Object o : dragElements) {
				JomtPresentation e = (JomtPresentation) o;
				if (e instanceof InstancePresentation
					|| e instanceof ClassifierPresentation
					|| e instanceof PackagePresentation) {
					// Only instance, classifier and package presentations are checked, and any one
					// of them rejecting the target as parent makes the whole drop invalid.
					if (! e.isLegalParent(target)) { 
						return null; 
					}
				}
			}
		} else {
			// An empty drag list never has a drop target.
			return null;
		}

		// ドラッグ要素の子孫を集める
		for (Object each : dragElements) {

			JomtPresentation e = (JomtPresentation ) each;
			ModelElement2 child = e.getModel();

			// For packages and components, descendants collects the models of the element itself,
			// its nested owned elements and its nested sub-presentations, while descendantElements
			// collects presentations directly.
			if (child instanceof PackageElement) {
				descendants.add(e.getModel());
				descendantElements = 
					collectPackageElements(
						(PackageElement ) child, descendantElements);
				descendants = 
					collectOwnedPackages(
						(PackageElement ) child, descendants);
				ArrayList l = new ArrayList();
				descendants.addAll(
					collectSubPackages((PackagePresentation ) e, l));
						
			} else if (child instanceof Component2) {
				descendants.add(e.getModel());
				descendantElements = 
					collectComponentElements(
						(Component2 ) child, descendantElements);
				descendants = 
					collectOwnedComponents((Component2 ) child, descendants);
				ArrayList l = new ArrayList();
				descendants.addAll(
					collectSubComponents((ComponentPresentation ) e, l));
						
			} else if (child instanceof ComponentInstance) {
				// Component instances add their own model plus the models of all nested
				// sub-elements, recursing through nested instances.
				descendants.add(e.getModel());
				descendants = 
					collectInstanceElements(
						(ComponentInstance ) child, descendants);
			}
		}

		// ドロップ可能の判定
		for (Iterator i = descendants.iterator(); i.hasNext();) {
		    ModelElement2 e = (ModelElement2) i.next();
		    // Every presentation of every collected model joins the list, including other
		    // presentations of the dragged models themselves. The target is rejected if it shows
		    // any of them.
		    descendantElements.addAll(e.getPresentations());
		}

		if (descendantElements.contains(target)) {
		    topPresentation = null; 
		} else { 
		    topPresentation = target;
		}

		// target comes from findPresentationAt, which returns a RectPresentation or null, so this
		// cast does not fail.
		return (RectPresentation) topPresentation;
    }

	
	/**
	 * サブコンポーネントのモデルのリストを返します。
	 */
	public static List collectSubComponents(ComponentPresentation cp, ArrayList c) {
		List l = cp.getAllSubElements();
		for (int i = 0; i < l.size(); i++) {
			UPresentation up = (UPresentation) l.get(i);
			if (up instanceof ComponentPresentation) {
				c.add(up.getModel());
				// The walk is depth-first: each nested ComponentPresentation's model is added
				// before its own children. Other sub-elements are neither added nor descended
				// into.
				collectSubComponents((ComponentPresentation) up, c);
			}
		}
		return c;
	}

	/**
	 * コンポーネントのプレゼンテーションの
	 * サブエレメントを集めたリストを返します。
	 */
	private static List collectComponentElements(
		Component2 component, List children) {
		List ps = component.getPresentations();
		for (int i = 0; i < ps.size(); i++) {
			List subElements =
				((ComponentPresentation ) ps.get(i))
					.getAllSubSubElements(new ArrayList());
			children.addAll(subElements);
		}
		return children;
	}

	/**
	 * サブパッケージのリストを返します。
	 */
	public static List collectSubPackages(PackagePresentation cp, ArrayList c) {
		List l = cp.getAllSubElements();
		for (int i = 0; i < l.size(); i++) {
			UPresentation up = (UPresentation) l.get(i);
			if (up instanceof PackagePresentation) {
				c.add(up.getModel());
				// This is the same depth-first walk as collectSubComponents, applied to package
				// presentations.
				collectSubPackages((PackagePresentation) up, c);
			}
		}
		return c;
	}

	/**
	 * パッケージのサブエレメントを集めたリストを返します。
	 */
	public static List collectPackageElements(
				PackageElement packageElement, List children) {
		List ps = packageElement.getPresentations();

		for (int i = 0; i < ps.size(); i++) {
			List subElements =
				((PackagePresentation ) ps.get(i))
					.getAllSubSubElements(new ArrayList());
			children.addAll(subElements);
		}
		return children;
	}
	
	/**
	 * サブパッケージリストを返します。
	 */
	private static List collectOwnedPackages(
				PackageElement packageElement, List children) {
	
		List elementOwnerships = packageElement.getOwnedElementOwnerships();
		for (int i = 0; i < elementOwnerships.size(); i++) {
			ElementOwnership eo = (ElementOwnership) elementOwnerships.get(i);
			if (eo.getOwnedElement() instanceof PackageElement) {
				PackageElement ownedPackage = 
					(PackageElement) eo.getOwnedElement();
				children.add(ownedPackage);
				// Follows ownership rather than presentations, so owned packages are found whether
				// or not they have presentations. Owned elements that are not packages end the
				// walk on that branch.
				collectOwnedPackages(ownedPackage, children);
			}
		}
		return children;
	}
	
	/**
	 * ネストされたコンポーネントのリストを返します。
	 */
	private static List collectOwnedComponents(
		Component2 component, 
		List children) {
		List elementOwnerships = component.getOwnedElementOwnerships();
		for (int i = 0; i < elementOwnerships.size(); i++) {
			ElementOwnership eo = (ElementOwnership) elementOwnerships.get(i);
			if (eo.getOwnedElement() instanceof Component2) {
				Component2 ownedComponent = (Component2) eo.getOwnedElement();
				children.add(ownedComponent);
				collectOwnedComponents(ownedComponent, children);
			}
		}
		return children;
	}
	
	/**
	 * インスタンスのサブエレメントのリストを返します。
	 */
	private static List collectInstanceElements(
		ComponentInstance component, List children) {	
		List ps = component.getPresentations();
		for (int i = 0; i < ps.size(); i++) {
			// Presentations of other types are skipped. Unlike the component walk, every
			// sub-element's model is added, not only nested instances.
			if (ps.get(i) instanceof ComponentInstancePresentation) {
				List subElements =
					((ComponentInstancePresentation ) ps.get(i))
						.getAllSubElements();
				for (int j = 0; j < subElements.size(); j++) {
					UPresentation up = (UPresentation) subElements.get(j);
					ModelElement2 element = up.getModel();
					children.add(element);
					if (element instanceof ComponentInstance) {
						collectInstanceElements(
							(ComponentInstance ) element, children);
					}
				}
			}
		}
		return children;
	}

	/**
	 * 与えられたプレゼンテーションの内、ノードとなる
	 * プレゼンテーション群を含むリストを返します。
	 */
	public static List collectPresentations(List p) {

		List presentations = new ArrayList();

		// A null list yields an empty list.
		if (p != null) {
			for (Object each : p) {
				// Only classifier, instance and package presentations are kept, each followed by
				// its sub-sub-elements; everything else in p is dropped.
				if (each instanceof ClassifierPresentation ||
				    each instanceof InstancePresentation ||
				    each instanceof PackagePresentation) {
				    JomtPresentation up = (JomtPresentation) each;
				    presentations.add(up);
				    if (up instanceof PackagePresentation) {
						List subElements =
							((PackagePresentation ) up)
								.getAllSubSubElements(new ArrayList());
						presentations.addAll(subElements);
				    } else if (up instanceof ClassifierPresentation) {
						List subElements =
							((ClassifierPresentation ) up)
								.getAllSubSubElements(new ArrayList());
						presentations.addAll(subElements);
				    } else if (up instanceof InstancePresentation) {
						List subElements =
							((InstancePresentation ) up)
								.getAllSubSubElements(new ArrayList());
						presentations.addAll(subElements);
				    }
				}
			}
		}
		return presentations;
	}
}
