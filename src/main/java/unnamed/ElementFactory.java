/*
 * Static helpers that create model elements through a matching editor or creator and then name
 * them with a kind prefix plus a per-kind counter kept on the current project. Other helpers copy
 * display visibility settings, read from the main frame's string resources, onto class and object
 * presentations. Each create method makes the element first and then calls setName on the same
 * editor. Every call advances its own counter on the project.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectPresentation;

/**
 * ヘルパークラス。
 * UMLElement の生成を行う。
 */
public class ElementFactory {

	/**
	 * 引数で対象となるパッケージを指定し、クラスを生成する。
	 * @param ael EntityStore
	 * @param ons Namespace
	 * @return Classifier
	 */
	public static Classifier createClass(EntityStore ael, Namespace ons) {
		ClassEditor cc = new ClassEditor(ael);
		Classifier ucls = cc.createElement(ons);
		StringBuffer sb = new StringBuffer();
		// Post-increment: the current counter value goes into the name, and the counter is then
		// stored plus one. Example: with classNum at 3, the element is named Class3 and classNum
		// is left at 4.
		sb.append("Class").append(AppContext.application.getProject().classNum++);
		cc.setName(sb.toString());
		return ucls;
	}

	public static Component2 createComponent(EntityStore ael, Namespace ons) {
		ComponentEditor cc = new ComponentEditor(ael);
		Component2 ucpn = cc.createComponent(ons);
		StringBuffer sb = new StringBuffer();
		sb.append("Component").append(AppContext.application.getProject().componentNum++);
		cc.setName(sb.toString());
		return ucpn;
	}

	public static Classifier createClassifier(EntityStore ael, Namespace ons) {
		ClassEditor cc = new ClassEditor(ael);
		// Uses the same ClassEditor path as createClass, but takes the Classifier prefix and the
		// classifierNum counter.
		Classifier ucpn = cc.createElement(ons);
		StringBuffer sb = new StringBuffer();
		sb
			.append("Classifier")
			.append(AppContext.application.getProject().classifierNum++);
		cc.setName(sb.toString());
		return ucpn;
	}

	public static Artifact createArtifact(EntityStore ael, Namespace ons) {
		ArtifactEditor aa = new ArtifactEditor(ael);
		Artifact uart = aa.createArtifact(ons);
		StringBuffer sb = new StringBuffer();
		sb.append("Artifact").append(AppContext.application.getProject().artifactNum++);
		aa.setName(sb.toString());
		return uart;
	}

	public static Node createNode(EntityStore ael, Namespace ons) {
		NodeEditor cd = new NodeEditor(ael);
		Node ud = cd.createNode(ons);
		StringBuffer sb = new StringBuffer();
		sb.append("Node").append(AppContext.application.getProject().nodeNum++);
		cd.setName(sb.toString());
		return ud;
	}

	public static Classifier createActor(EntityStore ael, Namespace ons) {
		ActorCreator cc = new ActorCreator(ael);
		Classifier uactor = cc.createActor(ons);
		StringBuffer sb = new StringBuffer();
		sb.append("Actor").append(AppContext.application.getProject().actorNum++);
		cc.setName(sb.toString());
		return uactor;
	}

	public static Classifier createInterface(EntityStore ael, Namespace ons) {
		InterfaceCreator cc = new InterfaceCreator(ael);
		Classifier uinterface = cc.createInterface(ons);
		StringBuffer sb = new StringBuffer();
		sb.append("Interface").append(AppContext.application.getProject().interfaceNum++);
		cc.setName(sb.toString());
		return uinterface;
	}

	public static Classifier createEntity(EntityStore ael, Namespace ons) {
		ClassifierEditor cpn = new ClassifierEditor(ael);
		Classifier ucpn = cpn.createClassifier(ons);
		// The stereotype is set before the name. Entity, boundary and control elements differ only
		// in stereotype string, name prefix and counter.
		cpn.setStereotype("entity");
		StringBuffer sb = new StringBuffer();
		sb.append("Entity").append(AppContext.application.getProject().entityNum++);
		cpn.setName(sb.toString());
		return ucpn;
	}

	public static Classifier createBoundary(EntityStore ael, Namespace ons) {
		ClassifierEditor cpn = new ClassifierEditor(ael);
		Classifier ucpn = cpn.createClassifier(ons);
		cpn.setStereotype("boundary");
		StringBuffer sb = new StringBuffer();
		sb.append("Boundary").append(AppContext.application.getProject().boudaryNum++);
		cpn.setName(sb.toString());
		return ucpn;
	}

	public static Classifier createControl(EntityStore ael, Namespace ons) {
		ClassifierEditor cpn = new ClassifierEditor(ael);
		Classifier ucpn = cpn.createClassifier(ons);
		cpn.setStereotype("control");
		StringBuffer sb = new StringBuffer();
		sb.append("Control").append(AppContext.application.getProject().controlNum++);
		cpn.setName(sb.toString());
		return ucpn;
	}

	public static Classifier createUseCase(EntityStore ael, Namespace ons) {
		UseCaseEditor uc = new UseCaseEditor(ael);
		ExtensibleElement2 ucal = uc.createUseCase(ons);
		StringBuffer sb = new StringBuffer();
		sb.append("UseCase").append(AppContext.application.getProject().useCaseNum++);
		uc.setName(sb.toString());
		return ucal;
	}

	public static Classifier createClassifierRole(EntityStore ael,
		Namespace ons,
		Classifier base) {
		ClassifierRoleEditor cr = new ClassifierRoleEditor(ael);
		Association ucr = cr.createClassifierRole(ons, base);
		StringBuffer sb = new StringBuffer();
		// Classifier roles use the lower-case prefix object and their own counter. Example: with
		// the counter at 5, the name is object5.
		sb.append("object").append(AppContext.application.getProject().classifierRoleNum++);
		cr.setName(sb.toString());
		return ucr;
	}

	/**
	 * Copies seven class display settings onto the presentation, each read as a string from the
	 * main frame by its resource key: attribute, attribute type, attribute initial value,
	 * operation, parameter, parameter type and return type.
	 */
	public static void applyClassifierVisibility(ClassifierPresentation umap) {
		umap.setAllAttributeVisibility(
			AppContext.mainFrame.getString("uml.class.attribute_visibility"));
		umap.setAttributeTypeVisibility(
			AppContext.mainFrame.getString("uml.class.attribute_type_visibility"));
		umap.setAttributeInitValueVisibility(
			AppContext.mainFrame.getString("uml.class.attribute_initial_value_visibility"));
		umap.setAllOperationVisibility(
			AppContext.mainFrame.getString("uml.class.method_visibility"));
		umap.setParameterVisibility(
			AppContext.mainFrame.getString("uml.class.method_param_visibility"));
		umap.setParameterTypeVisibility(
			AppContext.mainFrame.getString("uml.class.method_param_type_visibility"));
		umap.setReturnTypeVisibility(
			AppContext.mainFrame.getString("uml.class.method_return_type_visibility"));
	}

	public static void applyObjectVisibility(ObjectPresentation umap) {
		// Classifier roles read their settings under the uml.classifierRole keys, and every other
		// object presentation uses the uml.object keys. The subtype is tested first because a
		// ClassifierRolePresentation is handled here as an ObjectPresentation.
		if (umap instanceof ClassifierRolePresentation) {
			ClassifierRolePresentation crumap = (ClassifierRolePresentation) umap;
			crumap.setNameVisibility(
				AppContext.mainFrame.getString("uml.classifierRole.name_visibility"));
			crumap.setBaseVisibility(
				AppContext.mainFrame.getString("uml.classifierRole.classname_visibility"));
		}
		else {
			umap.setNameVisibility(AppContext.mainFrame.getString("uml.object.name_visibility"));
			umap.setBaseVisibility(
				AppContext.mainFrame.getString("uml.object.classname_visibility"));
		}
	}
}
