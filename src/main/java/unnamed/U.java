/*
 * Document model built on EntityStore. It either loads a default model file found next to the jar,
 * or at the classpath root, that holds a known resource, or builds a fresh default package with a
 * class diagram and a use case diagram. initDefaultModel runs its setup in one transaction with
 * transactions disabled, then re-enables them and clears the modified flag. The finders walk
 * entityIterator and filter by type, and the sorted variants order the result by element name.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.undo.StateEditable;

/**
 * ドキュメントデータ
 */
public class U extends EntityStore {

	/**
	 * コンストラクター
	 */
	public U() {
		super();
	}

	/**
	 * デフォルトモデルを読み込む
	 */
	public synchronized boolean loadDefaultModel() {
		// Returns true only when load completes without ClassNotFoundException or IOException, and
		// the document is then named no_title. On either exception it returns false and the name
		// is left unchanged.
		boolean ret = false;
		String url = getDefaultModelPath();
		try {
			load(url);
			ret = true;
			this.documentName = "no_title";
		} catch (ClassNotFoundException ce) {
		} catch (IOException ioe) {
		}
		return ret;
	}

	public String getDefaultModelPath() {
		URL propLoc =
			U.class
				.getResource("/JP/co/obnevio/caddies/jomt/resource/JudeProp.properties");
		String propPath = "";
		try {
			// The resource URL's path is parsed as a URI and its decoded path is taken, so
			// percent-escapes such as %20 become plain characters.
			URI uri = new URI(propLoc.getPath());
			propPath = uri.getPath();
		} catch (URISyntaxException ue) {
		}
		final String jar = ".jar";
		//-- case of usual
		int index = propPath.lastIndexOf(jar);
		if (index > 0) {
			String dir =
				propPath.substring(
					propPath.indexOf('/'),
					index);
			dir = dir.substring(0, dir.lastIndexOf('/'));
			return dir + "/JudeDefaultModel.jude";
		} else {
			URL url =
				U.class
					.getResource("/");
			return url.getPath() + "JudeDefaultModel.jude";
		}
	}

	public void initDefaultModel() {
		this.setTransactionsEnabled(false);
		try {
			startTransaction();
			PackageEditor rootPackageController = new PackageEditor(this);
			PackageElement rootPackage = rootPackageController.createPackage();
			rootPackageController.setName("Default Package");
			// The root package is added as an entity and also registered under the DefaultPackage
			// entry, which getQualifiedName uses as its stopping point.
			addEntity(rootPackage);
			setEntry("DefaultPackage", rootPackage);
			createDefaultDiagrams(rootPackage);
			commitTransaction();
		} catch (BadTransactionException btex) {
		}
		this.setTransactionsEnabled(true);
		this.setModified(false);
	}

	/**
	 * デフォルトのダイアグラムを生成する
	 */
	private void createDefaultDiagrams(PackageElement root) {
		// One builder creates both diagrams, and each setName and setDiagramType call is made on
		// the builder right after the diagram it goes with.
		DiagramBuilder dc = new DiagramBuilder(this);
		Diagram dgm = dc.createDiagram(root);
		dc.setName("Default Class Diagram");
		dc.setDiagramType("Class Diagram");
		addEntity(dgm);
		setEntry("DefaultClassDiagram", dgm);

		dgm = dc.createDiagram(root);
		dc.setName("Default UseCase Diagram");
		dc.setDiagramType("UseCase Diagram");
		addEntity(dgm);
		setEntry("DefaultUseCaseDiagram", dgm);
	}

	// ---- finder ----

	/**
	 * 同じ名前の要素のイテレータを取得する
	 * @param s 名前
	 */
	public Iterator findElementsByName(String s) {
		List lst = new ArrayList();

		// A name that matches a primitive type returns only that primitive, and the entity store
		// is not searched.
		UPrimitive prim = JUPrimitive.getPrimitive(s);
		if (prim != null) {
			lst.add(prim);
			return lst.iterator();
		}

		Object element;
		for (Iterator it = this.entityIterator(); it.hasNext();) {
			element = it.next();
			if (element instanceof Classifier) {
				if (((Classifier) element).getNameString().equals(s)) {
					lst.add(element);
				}
			}
		}

		return lst.iterator();
	}


	public List getClassifiers() {
		List ret = new ArrayList();
		Object o;
		Iterator it = this.entityIterator();
		while (it.hasNext()) {
			o = it.next();
			// Associations, components, nodes, artifacts and the kinds matched by ClassifierEditor
			// are excluded.
			if (o instanceof Classifier
					&& (!(o instanceof Association))
					&& (!(o instanceof Component2))
					&& (!(o instanceof Node))
					&& (!(o instanceof Artifact))
					&& !ClassifierEditor.isClassifierOfKind((Classifier) o)) {
				ret.add(o);
			}
		}
		return ret;
	}

	public List getSortedClassifiers() {
		List ret = getClassifiers();
		Collections.sort(ret, nameComparator);
		return ret;
	}

	public List getSortedElementsFor(ModelElement2 owner) {
		List ret = getElementsFor(owner);
		Collections.sort(ret, nameComparator);
		return ret;
	}

	public List getElementsFor(ModelElement2 owner) {
		List ret = new ArrayList();
		Object o;
		Iterator it = this.entityIterator();
		while (it.hasNext()) {
			o = it.next();
			// The owner's type picks the candidates: component instances get components, node
			// instances get nodes, and any other owner gets the same classifier filter as
			// getClassifiers.
			if (owner instanceof ComponentInstance) {
				if (o instanceof Component2) {
					ret.add(o);
				}
			} else if (owner instanceof NodeInstance) {
				if (o instanceof Node) {
					ret.add(o);
				}
			} else if (o instanceof Classifier
					&& (!(o instanceof Association))
					&& (!(o instanceof Component2))
					&& (!(o instanceof Node))
					&& (!(o instanceof Artifact))
					&& !ClassifierEditor.isClassifierOfKind((Classifier) o)) {
				ret.add(o);
			}
		}
		return ret;
	}

	public List getPackages() {
		List ret = new ArrayList();
		Object o;
		Iterator it = this.entityIterator();
		while (it.hasNext()) {
			o = it.next();
			if (o instanceof Operation) {
				ret.add(o);
			}
		}
		return ret;
	}

	public List getSortedPackages() {
		List ret = getPackages();
		Collections.sort(ret, new Comparator() {
			public int compare(Object arg0, Object arg1) {
				String name1 = ((ModelElement2) arg0).getNameString();
				String name2 = ((ModelElement2) arg1).getNameString();
				return name1.compareTo(name2);
			}
		});
		return ret;
	}

	private static final Comparator nameComparator = new Comparator() {
		public int compare(Object arg0, Object arg1) {
			String name1 = ((ModelElement2) arg0).getNameString();
			String name2 = ((ModelElement2) arg1).getNameString();
			return name1.compareTo(name2);
		}
	};

	/**
	 * 対象要素のQualified Nameを取得する
	 * @param element 対象要素
	 * @return String
	 */
	public String getQualifiedName(ModelElement2 element) {
		String name = element.toString();

		StateEditable entry = getEntry("DefaultPackage");

		if ((element instanceof Classifier)
			|| (element instanceof Feature)
			|| (element instanceof PackageElement)) {

			Namespace namespace = element.getNamespace();

			// Enclosing non-package namespaces are joined with #, then packages with /, stopping
			// before the default package. Example: attribute a in class C, inside package p under
			// the default package, gives p / C # a.
			while (namespace != null && !(namespace instanceof PackageElement)) {
				name = namespace.toString() + " # " + name;
				namespace = namespace.getNamespace();
			}

			while (namespace != null && !namespace.equals(entry)) {
				name = namespace.toString() + " / " + name;
				namespace = namespace.getNamespace();
			}
		}
		return name;
	}

	public void clearModified() {
		setModified(false);
	}

}
