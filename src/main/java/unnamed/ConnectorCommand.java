/*
 * Builds a usage dependency from a property table and hands it to each child view. applyProperties
 * returns at once unless both the kind key and the alias key are present. The kind value becomes
 * the first argument of createUsage and the alias value the second. A non-null path is then set as
 * the definition.
 */
package unnamed;

import java.util.Hashtable;

public class ConnectorCommand extends DiagramItem {
    public ConnectorCommand(PackageElement owner) {
        this.fwLane = owner;
    }

    public void applyProperties(Hashtable hashtable)  {
        if (!hashtable.containsKey(alias) || !hashtable.containsKey(kind)) 
            return;

        UsageEditor usage = new UsageEditor(AppContext.application.getProjectManager().doc);
        Usage element = usage.createUsage((ModelElement2)hashtable.get(kind), (ModelElement2)hashtable.get(alias));
        
        if (path != null) {
        	usage.setDefinition(path);
        }

        // Every child is cast to UsageView, so any other child type throws ClassCastException.
        int i = children.size();
        for (int j = 0; j < i; j++) {
            ((UsageView)children.get(j)).create(element);
        }
    }
}
