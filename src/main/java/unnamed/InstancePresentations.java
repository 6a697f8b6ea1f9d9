/*
 * Static helpers that create component, node and object instances in a namespace and set their
 * display options. Each factory builds the instance through its creator or editor and then names
 * it through that same creator, appending a per-kind project counter that is post-incremented. For
 * example, nodeInstanceNum 3 gives "NodeInstance3" and leaves the counter at 4. The visibility
 * helpers copy boolean settings from the main frame onto a presentation.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;

public class
InstancePresentations
{
    public static ComponentInstance createComponentInstance(EntityStore controller, Namespace org) {
        ComponentInstanceCreator cic = new ComponentInstanceCreator(controller);
        ComponentInstance cii = cic.createInstance(org);
        // The instance is created first and then named through the creator; the counter advances
        // on every call, whether or not the name is kept later.
        cic.setName(new StringBuffer(String.valueOf("ComponentInstance")).append(String.valueOf(AppContext.application.getProject().componentInstanceNum++)).toString());
        return cii;
    }

    public static NodeInstance createNodeInstance(EntityStore controller, Namespace org) {
        NodeInstanceCreator cic = new NodeInstanceCreator(controller);
        NodeInstance cii = cic.createNodeInstance(org);
        // Node instances draw from nodeInstanceNum, which is kept apart from the component and
        // object counters.
        cic.setName(new StringBuffer(String.valueOf("NodeInstance")).append(String.valueOf(AppContext.application.getProject().nodeInstanceNum++)).toString());
        return cii;
    }

    /**
     * Object instances come from ObjectEditor; the name uses the objectNum counter,
     * e.g. Object4.
     */
    public static ClassifierModel createObjectInstance(EntityStore controller, Namespace org) {
        ObjectEditor ocic = new ObjectEditor(controller);
        ClassifierModel oci = ocic.createObject(org);
        ocic.setName(new StringBuffer(String.valueOf("Object")).append(String.valueOf(AppContext.application.getProject().objectNum++)).toString());
        return oci;
    }

    public static void applyObjectVisibility(ObjectClassPresentation cp) {
        // Each flag is read when this is called, so later changes to the settings do not reach
        // presentations that were already configured.
        cp.setInstanceNameVisibility(AppContext.mainFrame.getBoolean("uml.instance.name_visibility"));
        cp.setInstanceTypeVisibility(AppContext.mainFrame.getBoolean("uml.instance.classname_visibility"));
        cp.setAllAttributeVisibility(AppContext.mainFrame.getBoolean("uml.instance.attributeLink_visibility"));
        cp.setValueVisibility(AppContext.mainFrame.getBoolean("uml.instance.attributeLink_value_visibility"));
        cp.setNoValueAttributeVisibility(AppContext.mainFrame.getBoolean("uml.instance.noValueAttributeLink_visibility"));
    }

    public static void applyComponentInstanceVisibility(ComponentInstancePresentation cp) {
        // Component and node instances take only the name and type flags, not the three attribute
        // flags used for objects.
        cp.setInstanceNameVisibility(AppContext.mainFrame.getBoolean("uml.componentInstance.name_visibility"));
        cp.setInstanceTypeVisibility(AppContext.mainFrame.getBoolean("uml.componentInstance.type_visibility"));
    }

    public static void applyNodeInstanceVisibility(NodeInstancePresentation cp) {
        cp.setInstanceNameVisibility(AppContext.mainFrame.getBoolean("uml.nodeInstance.name_visibility"));
        cp.setInstanceTypeVisibility(AppContext.mainFrame.getBoolean("uml.nodeInstance.type_visibility"));
    }

}
