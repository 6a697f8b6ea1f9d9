/*
 * Creates collaboration diagrams with their collaboration, and numbers the diagram's messages.
 * Messages come from the first interaction of the diagram's collaboration: an activator link nests
 * a message under another, and predecessor and successor lists order messages within one level.
 * renumberMessages clears every index, takes the messages without an activator, orders them along
 * their successor chains, and numbers them either hierarchically ("1", "1.1", "1.2") through
 * assignIndexes or flatly ("1", "2", "3") through assignFlatIndexes, as the diagram's
 * isFlatMessageIndex flag chooses. getAllMessages and renumberMessages read the diagram field, so
 * setElement must have received a collaboration diagram first.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCollaborationDiagramImp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollaborationDiagramEditor extends DiagramPresenter {

    /**
     * Set only by setElement, and only for a collaboration diagram or null; other elements leave
     * it unchanged.
     */
    private CollaborationDiagram diagram = null;

    public CollaborationDiagramEditor() {
    }

    public CollaborationDiagramEditor(EntityStore store) {
        super(store);
    }

    public CollaborationDiagramEditor(EntityStore store, Diagram diagram) {
        super(store, diagram);

        setElement((ModelElement)diagram);
    }

    public void setElement(ModelElement element) {
        if (element instanceof CollaborationDiagram || element == null) {
            this.diagram = (CollaborationDiagram)element;
        }
        super.setElement(element);
    }

    /**
     * Registers the new diagram, has createPresentation supply its collaboration from the given
     * element, and links diagram and collaboration both ways before making the diagram the current
     * element.
     */
    public Diagram createDiagram(ModelElement2 element) {
        CollaborationDiagram diagram = new UCollaborationDiagramImp();
        store.addEntity(diagram);

        Collaboration collaboration = createPresentation(element);
        collaboration.setDiagram(diagram);
        diagram.setCollaboration(collaboration);
        setElement((ModelElement)diagram);

        return diagram;
    }

    // all messages in this collaboration diagram.
    public List getAllMessages() {
        // Only the first interaction is read, and null rather than an empty list comes back when
        // there is none; renumberMessages, clearIndexes and getRootMessages test for that null.
        Collaboration collaboration = this.diagram.getCollaboration();
        List interactions = collaboration.getInteractions();
        if (interactions == null || interactions.size() <= 0) {
            return null;
        }
        else {
            return ((Interaction)(collaboration.getInteractions().get(0))).getMessages();
        }
    }

    public void clearIndexes(List messages) {
        if (messages == null) {
            return;
        }

        Iterator it = messages.iterator();
        while (it.hasNext()) {
            // Each message is notified before its index is set to null, the same
            // notify-then-change order used throughout.
            CommunicationMessage msg = (CommunicationMessage)it.next();
            EntityStore.notifyEntityModified(msg);
            msg.setIndex(null);
        }
    }

    /**
     * Keeps the messages whose activator equals the given message, in list order; messages without
     * an activator are skipped.
     */
    public List findActivatedMessages(CommunicationMessage activator) {
        List msgList = this.getAllMessages();
        List result = new ArrayList();

        Iterator it = msgList.iterator();
        while (it.hasNext()) {
            CommunicationMessage msg = (CommunicationMessage)it.next();
            if (msg.getActivator() != null) {
                if (msg.getActivator().equals(activator)) {
                    result.add(msg);
                }
            }
        }

        return result;
    }

    public CommunicationMessage findRootMessage(List messages) {
        Iterator it = messages.iterator();
        while (it.hasNext()) {
            CommunicationMessage msg = (CommunicationMessage)it.next();
            // A message counts as the first one only when its predecessor list exists and is
            // empty; a null list is passed over, whereas orderMessages treats null as no
            // predecessors. The first match in list order is returned, or null.
            if (msg.getPredecessors() != null) {
                if (msg.getPredecessors().size() < 1) {
                    return msg;
                }
            }
        }

        return null;
    }

    public String incrementNumber(String current) {
        // Only the part before the first dot is incremented and the rest is dropped: "3.2.1" gives
        // "4" and "7" gives "8". A part that is not a decimal number makes parseInt throw
        // NumberFormatException.
        int index = current.indexOf('.');
        String index1 = null;
        if (index == -1) {
            index1 = current;
        }
        else {
            index1 = current.substring(0, index);
        }

        int result = Integer.parseInt(index1);
        result++;

        return Integer.toString(result);
    }

    public String appendSubNumber(String current) {
        // The first child number of a message: "2" gives "2.1".
        return current + ".1";
    }

    public String nextSiblingNumber(String current) {
        String result = null;

        // Increments the last dot-separated part: "2.1" gives "2.2" and "1.3.9" gives "1.3.10".
        // Without a dot the number is extended instead, so "3" gives "3.1", not "4".
        int index = current.lastIndexOf('.');
        String index1 = null;
        if (index == -1) {
            result = current + ".1";
        }
        else {
            index1 = current.substring(index + 1);
            int number = Integer.parseInt(index1);
            number++;
            String head = current.substring(0, index + 1);
            result = head + Integer.toString(number);
        }

        return result;
    }

    public void renumberMessages() {
        List messages = this.getAllMessages();
        if (messages == null) {
            return;
        }

        // Indexes are cleared first, so any message the numbering walk below does not reach keeps
        // a null index.
        this.clearIndexes(messages);

        List rootMessages = this.getRootMessages(this.diagram);
        rootMessages = this.orderMessages(rootMessages);

        String rootIndex = "1";
        Iterator rootIt = null;
        // Flat numbering threads one counter through all roots, each call returning the next free
        // number; hierarchical numbering gives each root the next whole number and lets its
        // activated messages extend it.
        if (this.diagram.isFlatMessageIndex()) {
            rootIt = rootMessages.iterator();
            while (rootIt.hasNext()) {
                CommunicationMessage topLevelMsg = (CommunicationMessage)rootIt.next();
                rootIndex = assignFlatIndexes(rootIndex, topLevelMsg);
            }
        }
        else {
            rootIt = rootMessages.iterator();
            while (rootIt.hasNext()) {
                CommunicationMessage topLevelMsg = (CommunicationMessage)rootIt.next();
                assignIndexes(rootIndex, topLevelMsg);
                rootIndex = incrementNumber(rootIndex);
            }
        }
    }

    public List orderMessages(List messages) {
        List result = new ArrayList();

        List rootMsgs = new ArrayList();
        int index = 0;
        Iterator rootIt = messages.iterator();
        while (rootIt.hasNext()) {
            CommunicationMessage msg = (CommunicationMessage)rootIt.next();
            // Collects, in list order, the messages whose predecessor list is null or empty;
            // adding at index, which equals the list size here, simply appends.
            if (msg.getPredecessors() == null || msg.getPredecessors().size() < 1) {
                rootMsgs.add(index, msg);
                index++;
            }
        }

        index = 0;
        Iterator it = rootMsgs.iterator();
        while (it.hasNext()) {
            CommunicationMessage msg = (CommunicationMessage)it.next();
            result.add(index, msg);
            index++;

            // add the subsequent messages in this flow of control
            while (msg.getSuccessors() != null) {
                if (msg.getSuccessors().size() > 0) {
                    // Only the first successor of each message is followed: for a start message A
                    // whose successors are B then C, B joins the result here and C does not.
                    CommunicationMessage succ = (CommunicationMessage)(msg.getSuccessors().get(0));
                    result.add(index, succ);
                    index++;
                    msg = succ;
                }
                else {
                    break;
                }
            }

        }

        return result;
    }

    /**
     * Roots are the messages from getAllMessages that have no activator; entries that are not
     * communication messages are skipped, and an empty list comes back when there are no
     * interactions.
     */
    public List getRootMessages(CollaborationDiagram target) {
        List msgList = this.getAllMessages();
        List result = new ArrayList();

        if (msgList == null) {
            return result;
        }

        Iterator it = msgList.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj instanceof CommunicationMessage) {
                CommunicationMessage msg = (CommunicationMessage)obj;
                if (msg.getActivator() != null) {
                    // no operations
                }
                else {
                    result.add(msg);
                }
            }
        }

        return result;
    }

    public void assignIndexes(String index, CommunicationMessage message) {
        // Depth-first: the message takes the given number, then its activated messages are
        // numbered below it, starting with the one that has no predecessors and stepping through
        // first successors. For a message "2" activating A and then its successor B, A gets "2.1",
        // B gets "2.2", and a message A activates gets "2.1.1".
        message.setIndex(index);

        List activated = this.findActivatedMessages(message);
        if (activated == null || activated.size() < 1) {
            return;
        }

        String child = appendSubNumber(index);
        CommunicationMessage firstChild = findRootMessage(activated);

        while (firstChild != null) {
            assignIndexes(child, firstChild);
            child = nextSiblingNumber(child);
            List next = firstChild.getSuccessors();
            if (next == null) {
                break;
            }
            else if (next.size() < 1) {
                firstChild = null;
            }
            else {
                firstChild = (CommunicationMessage)next.get(0);
                // A successor activated by a different message ends this level, as does a null or
                // empty successor list.
                if (!message.equals(firstChild.getActivator())) {
                    firstChild = null;
                }
            }
        }
    }

    public String assignFlatIndexes(String index, CommunicationMessage message) {
        // Numbers the message, then its activated messages depth-first with the following numbers,
        // and returns the first number not yet used. For roots R1 and R2 where R1 activates A and
        // then B, R1 gets "1", A "2", B "3" and R2 "4".
        message.setIndex(index);

        String number = this.incrementNumber(index);

        List activated = this.findActivatedMessages(message);
        if (activated == null || activated.size() < 1) {
            return number;
        }
        CommunicationMessage firstChild = this.findRootMessage(activated);

        while (firstChild != null) {
            // Reassigning number carries the count past every number the child's own subtree used.
            number = assignFlatIndexes(number, firstChild);
            List next = firstChild.getSuccessors();
            if (next == null) {
                break;
            }
            else if (next.size() < 1) {
                firstChild = null;
            }
            else {
                firstChild = (CommunicationMessage)next.get(0);
                if (!message.equals(firstChild.getActivator())) {
                    firstChild = null;
                }
            }
        }

        return number;
    }
}
