/*
 * Shows one name panel followed by two role panels; setModel passes the element to the name panel
 * and link end i to role panel i.
 */
package unnamed;

import java.util.List;

public class LinkPropTabPane extends PropertyTabPane {
  private NameDefinitionPanel connectorPrimary = null;
  private RolePropertyPanel[] connectorEnds = new RolePropertyPanel[2];

  public LinkPropTabPane() {
    connectorPrimary = new NameDefinitionPanel();
    addPanel(connectorPrimary);
    
    for (int i = 0; i < 2; i++) {
      connectorEnds[i] = new RolePropertyPanel();
      addPanel(connectorEnds[i]);
    }
  }

  public void setModel(ModelElement2 e) {  
    model = e;
    connectorPrimary.setElement(e);

    // The element must be a ConformingLink, or this cast throws.
    List associationEnds = ((ConformingLink)e).getConnections();
    for (int i = 0; i < associationEnds.size(); i++) {
      connectorEnds[i].setElement((LinkEnd)associationEnds.get(i));
    }
  }
}
