/*
 * Numbers the messages of a sequence diagram. Root messages are those with no activator, excluding
 * branches that cannot parent branches; they are sorted top to bottom by their first point's y and
 * numbered in turn. From each root, numbering follows the target activation's topmost outgoing
 * message and then each model's first successor, recursing into every non-return message. Nested
 * mode gives 1, 1.1, 1.2, 2; flat mode counts straight through 1, 2, 3. A message with branches
 * takes a -A suffix, and its sorted branch messages take -B, -C and on. Two helpers find a
 * lifeline length and the lifeline under a point.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageNumbering {

    /**
     * Get the lifeline length of the specified diagram.
     * If no classifier role is found, default length 300.0 is returned.
     *
     */
    public static double getLifelineLengthOf(Diagram diagram) {
        // Only the first ClassifierRolePresentation in presentation order is consulted; lifelines
        // later in the list are not compared.
        Iterator iter = diagram.getPresentations().iterator();
        while (iter.hasNext()) {
            UPresentation p = (UPresentation) iter.next();
            if (p instanceof ClassifierRolePresentation) {
                ClassifierRolePresentation sequencePrsntn = (ClassifierRolePresentation) p;
                return sequencePrsntn.getLifelineLength();
            }
        }
        return 300.0;
    }

    /**
     * Find the lifeline at the specified point.
     * If no lifeline is found at the point, null is returned.
     */
    public static ClassifierRolePresentation findLifelineAt(
        SequenceDiagram diagram, Pnt2d p) {
        Iterator iter = diagram.getPresentations().iterator();
        while (iter.hasNext()) {
            UPresentation presentation = (UPresentation) iter.next();
            if (presentation instanceof ClassifierRolePresentation) {
                ClassifierRolePresentation lp = (ClassifierRolePresentation)
                    presentation;
                Pnt2d loc = lp.getLifelineLocation();
                Rectangle r = new Rectangle();
                // The hit box is 10 wide, centred on the lifeline x, and starts 5 above its
                // location; for location (100, 50) and length 300 it spans x 95 to 105 and y 45 to
                // 345. The first lifeline whose box holds p wins.
                r.setRect(loc.x - 5, loc.y - 5, 10, lp.getLifelineLength());
                if (r.contains(p)) {
                    return lp;
                }
            }
        }
        return null;
    }

    /**
     * Assigns MessagePresentations sequence numbers recursively.
     */
    public static void assignMessageIndexes(SequenceDiagram diagram) {

        List msgs = getTopLevelMessages(diagram);
        // Roots are numbered in top-to-bottom order; this call empties the list returned above.
        msgs = sortByVerticalPosition(msgs);

        String index = "1";
        if (diagram.isFlatMessageIndex()) {
            for (Iterator iter = msgs.iterator(); iter.hasNext(); ) {
                MessagePresentation m = (MessagePresentation) iter.next();
                // Flat mode threads the counter through: each call returns the next unused number,
                // so a root with two leaf children takes 1, its children 2 and 3, and the next
                // root 4.
                index = assignFlatIndexes(index, m);
            }
        } else {
            for (Iterator iter = msgs.iterator(); iter.hasNext(); ) {
                MessagePresentation m = (MessagePresentation) iter.next();
                // Nested mode advances only the leading number after each root, e.g. 1 then 2,
                // however deep the root's subtree went.
                assignIndexRecursively(index, m);
                index = nextIndex(index);
            }
        }
    }

    /**
     * Get top-level MessagePresentations.
     */
    public static List getTopLevelMessages(SequenceDiagram diagram) {
        List presentations = diagram.getPresentations();
        List msgs = new ArrayList();
        for (Iterator iter = presentations.iterator(); iter.hasNext(); ) {
            UPresentation p = (UPresentation) iter.next();
            if (p instanceof MessagePresentation) {
                MessagePresentation m = (MessagePresentation) p;
                // A branch message is kept as a root only if it can itself parent branches.
                if (m.isBranchMessage() && !(m.canBeParentMessageOfBranch())) {
                    continue;
                }
                CommunicationMessage msg = (CommunicationMessage)
                    m.getModel();
                if (msg.getActivator() != null) {
                    continue;
                }
                msgs.add(p);
            }
        }
        return msgs;
    }

    /**
     * sort MessagePresentations by vertical position.(Y coordinate.)
     */
    public static List sortByVerticalPosition(List msgs) {
        // Selection sort: each pass picks the message whose first point has the smallest y and
        // removes it from msgs, so the caller's list ends empty and the cost is quadratic.
        List sortedMsgs = new ArrayList();
        double doubleMax = Double.MAX_VALUE;
        double y = doubleMax;
        int i = 0;
        int listSize = msgs.size();
        MessagePresentation topMsg = null;

        // sort by vertical(y) position.
        for (int j = 0; j < listSize; j++) {
            y = doubleMax;
            for (Iterator iter = msgs.iterator(); iter.hasNext(); ) {
                MessagePresentation msgPresentation = (MessagePresentation)
                    iter.next();
                // Strict comparison keeps the earliest message in list order when two share the
                // same y.
                if (y > msgPresentation.getAllPoints()[0].y) {
                    y = msgPresentation.getAllPoints()[0].y;
                    topMsg = msgPresentation;
                }
            }
            // get a most top messagePresentation.
            sortedMsgs.add(i++, topMsg);
            msgs.remove(topMsg);
        }
        return sortedMsgs;
    }

    /**
     * Assigns branch MessagePresentations indexes.
     */
    public static void assignBranchIndexes(String index,
                                           MessagePresentation m) {
        // Both callers set m's own index first: when m has branches its index already ends in -A,
        // so nextBranchIndex makes its first branch -B, e.g. 1-A gives branches 1-B, 1-C.
        String bindex = null;
        if (!m.hasBranchMessage()) { // first branch
            bindex = branchIndex(index);
        } else {
            bindex = nextBranchIndex(index);
        }
        for (Iterator iter = m.getSortBranchMessage().iterator();
             iter.hasNext(); ) {
            MessagePresentation bm = (MessagePresentation) iter.next();
            assignIndexRecursively(bindex, bm);
            bindex = nextBranchIndex(bindex);
        }
    }

    /**
     * Assigns child message indexes.
     */
    public static void assignIndexRecursively(String index,
                                              MessagePresentation m) {
        // A message with branches takes the first branch letter itself, so root 1 becomes 1-A and
        // the children below it are numbered 1-A.1, 1-A.2.
        if (m.hasBranchMessage()) {
            index = branchIndex(index);
            m.setIndex(index);
        } else {
            m.setIndex(index);
        }
        assignBranchIndexes(index, m);

        ActivationPresentation ap = (ActivationPresentation)
            m.getTargetPresentation();
        // Children are the messages sent from m's target activation; with none, m is a leaf and
        // numbering stops here.
        MessagePresentation topest = ap.getTopestOutMessage();
        if (topest == null) {
            return;
        }
        index = childIndex(index);
        MessagePresentation nextMsg = topest;
        while (nextMsg != null) {
            // Return messages are walked past but take no number, so call, return, call gives 1.1
            // and 1.2.
            if (nextMsg.isReturnMsgPresentation()) {
                ;
            } else {
                assignIndexRecursively(index, nextMsg);
                index = nextSiblingIndex(index);
            }
            CommunicationMessage msg = (CommunicationMessage)
                nextMsg.getModel();
            List nextList = msg.getSuccessors();
            // A null list returns at once; an empty list, or a first successor with no
            // presentation, ends the loop. Either way the walk follows only the first successor.
            if (nextList == null) {
                return;
            } else if (nextList.size() < 1) {
                nextMsg = null;
            } else {
                CommunicationMessage next = (CommunicationMessage)
                    nextList.get(0);
                List presentations = next.getPresentations();
                if (presentations != null && presentations.size() > 0) {
                    nextMsg = (MessagePresentation) presentations.get(0);
                } else {
                    nextMsg = null;
                }
            }
        }
    }

    /**
     * Get the next root level sequence number.
     */
    public static String nextIndex(String index) {
        int n;
        String num;
        // Keeps the part before the first dot and adds one: 1.3 gives 2, 12 gives 13.
        int i = index.indexOf('.');
        if (i == -1) {
            num = index;
        } else {
            num = index.substring(0, i);
        }
        n = Integer.parseInt(num);
        n++;
        return Integer.toString(n);
    }

    /**
     * Get the first child message index.
     */
    public static String childIndex(String index) {
        return index + ".1";
    }

    /**
     * Get the first branch message index.
     */
    public static String branchIndex(String index) {
        return index + "-" + "A";
    }

    /**
     * Get the next branch message index.
     */
    public static String nextBranchIndex(String index) {
        // Advances the letter after the last dash by one char code and drops anything after that
        // letter: 1-A gives 1-B. With no dash, -A is appended.
        int i = index.lastIndexOf('-');
        String newBranchId;
        if (i == -1) {
            newBranchId = index + "-A";
        } else {
            char c = index.substring(i + 1).charAt(0);
            c++;
            String s = Character.toString(c);
            String prefix = index.substring(0, i + 1);
            newBranchId = prefix + s;
        }
        return newBranchId;
    }

    /**
     * Get the next sequence number (same level).
     */
    public static String nextSiblingIndex(String index) {
        int n;
        // Increments the number after the last dot: 1.2 gives 1.3, 1.9 gives 1.10. An index with
        // no dot gets .1 appended, so 3 gives 3.1.
        int i = index.lastIndexOf('.');
        String newSiblingId;
        if (i == -1) {
            newSiblingId = index + ".1";
        } else {
            n = Integer.parseInt(index.substring(i + 1));
            n++;
            String prefix = index.substring(0, i + 1);
            newSiblingId = prefix + Integer.toString(n);
        }
        return newSiblingId;
    }

    //---------------------------------------------
    //FLAT message numbering
    /**
     * Assigns MessagePresentations sequence numbers recursively.
     */
    public static String assignFlatIndexes(String index,
                                           MessagePresentation m) {
        if (m.hasBranchMessage()) {
            index = branchIndex(index);
            m.setIndex(index);
        } else {
            m.setIndex(index);
        }
        // branchNum holds the index as set on m, e.g. 1-A, from which the next flat number 2 is
        // derived.
        String branchNum = new String(index);
        assignFlatBranchIndexes(index, m);
        String newIndex = nextFlatIndex(branchNum);
        ActivationPresentation ap = (ActivationPresentation)
            m.getTargetPresentation();
        MessagePresentation topest = ap.getTopestOutMessage();
        // With no outgoing messages from the target activation, m consumes just one number and the
        // next is returned.
        if (topest == null) {
            return newIndex;
        }

        MessagePresentation nextMsg = topest;
        while (nextMsg != null) {
            if (nextMsg.isReturnMsgPresentation()) {
                ;
            } else {
                // Each child's call returns the number after its whole subtree, and the next child
                // starts from it.
                newIndex = assignFlatIndexes(newIndex, nextMsg);
            }
            CommunicationMessage msg = (CommunicationMessage)
                nextMsg.getModel();
            List nextList = msg.getSuccessors();
            if (nextList == null) {
                return newIndex;
            } else if (nextList.size() < 1) {
                nextMsg = null;
            } else {
                CommunicationMessage next = (CommunicationMessage)
                    nextList.get(0);
                List presentations = next.getPresentations();
                if (presentations != null && presentations.size() > 0) {
                    nextMsg = (MessagePresentation) presentations.get(0);
                } else {
                    nextMsg = null;
                }
            }
        }
        return newIndex;
    }

    /**
     * Assigns branch MessagePresentations indexes.
     */
    public static void assignFlatBranchIndexes(String index,
                                               MessagePresentation m) {
        String bindex = null;
        if (!m.hasBranchMessage()) { // first branch
            bindex = branchIndex(index);
        } else {
            bindex = nextBranchIndex(index);
        }
        for (Iterator iter = m.getSortBranchMessage().iterator();
             iter.hasNext(); ) {
            MessagePresentation bm = (MessagePresentation) iter.next();
            // The number each branch call returns is not kept; branches advance by letter only, so
            // 2-A's branches get 2-B, 2-C.
            assignFlatIndexes(bindex, bm);
            bindex = nextBranchIndex(bindex);
        }
    }

    /**
     * Get the next sequence number (same level).
     */
    public static String nextFlatIndex(String index) {
        int n;
        String num;
        // Keeps the part before the first dash and adds one: 1-A gives 2, 7 gives 8.
        int i = index.indexOf('-');
        if (i == -1) {
            num = index;
        } else {
            num = index.substring(0, i);
        }
        n = Integer.parseInt(num);
        n++;
        return Integer.toString(n);
    }

}
