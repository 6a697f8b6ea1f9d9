/*
 * Edits a communication message's activator and predecessor through two combo boxes added to the
 * inherited message panel. addCustomFields builds both boxes, and closing the activator list runs
 * onActivatorChanged, which puts the predecessor back to unspecified when the chosen activator
 * differs from the model's. updateView reloads the boxes from the model: activators first, then
 * predecessors, because the predecessor list reads the activator box's current selection.
 * createModelParameters reads the activator under "a14", runs the same reset, then reads the
 * predecessor under "p6", so a changed activator always stores an unspecified predecessor.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * <p>Title: CollaborationMessagePropertyPanel </p>
 * <p>Description: オペレーション記述パネル</p>
 */
public class CollaborationMessagePropertyPanel extends MessagePropertyPanel {
    //-------------------------------------------------------------------
    //  instance variables
    //-------------------------------------------------------------------

    /**
     * 送信するアクテーター
     */
    protected ModelUpdateComboBox activatorCombo = null;
    /**
     * 先行者
     */
    protected ModelUpdateComboBox predecessorCombo = null;

    /**
     * アクターが変更された時に呼び出されます
     */
    protected void onActivatorChanged() {
        // The inherited element must be a CommunicationMessage; every method here casts it the
        // same way.
        CommunicationMessage tempMsg = (CommunicationMessage) element;
        Object selected = activatorCombo.getSelectedItem();
        // The placeholder entry is not a message and counts as null, so placeholder with no model
        // activator is treated as no change.
        if (!(selected instanceof CommunicationMessage)) {
            selected = null;
        }
        CommunicationMessage selActivator = (CommunicationMessage) selected;
        // reset the predecessor when another activator is selected.
        if (selActivator != tempMsg.getActivator()) {
            predecessorCombo.setSelectedItem(MessageEditor.UNSPECIFIED_VALUE);
        }
    }

    /**
     * Build controls into the sender panel.
     * @param control the based Panel
     */
    protected void addCustomFields(JPanel control) {
        // activator
        JLabel lblActivator = new JLabel(ModelElementPanel.getLocalizedString("Activator"));
        layout.addComponent(lblActivator, 1, false);
        control.add(lblActivator);

        activatorCombo = new ModelUpdateComboBox();
        activatorCombo.addItem(MessageEditor.UNSPECIFIED_NAME);
        // The check runs whenever the activator list closes, whether a new item was picked or the
        // same one was kept.
        activatorCombo.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent popupmenuevent) {
                // fire event. "アクターが選択された時"
                onActivatorChanged();
            }

            public void popupMenuCanceled(PopupMenuEvent popupmenuevent) {
            }
        });

        activatorCombo.setBackground(Color.white);
        layout.addComponent(activatorCombo, 2, true);
        control.add(activatorCombo);

        // predecessor
        JLabel lblPredecessor = new JLabel(ModelElementPanel.getLocalizedString("Predecessor"));
        layout.addComponent(lblPredecessor, 1, false);
        control.add(lblPredecessor);

        predecessorCombo = new ModelUpdateComboBox();
        predecessorCombo.addItem(MessageEditor.UNSPECIFIED_VALUE);
        predecessorCombo.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent popupmenuevent) {
            }

            public void popupMenuCanceled(PopupMenuEvent popupmenuevent) {
            }
        });

        predecessorCombo.setBackground(Color.white);
        layout.addComponent(predecessorCombo, 2, true);
        control.add(predecessorCombo);
    }

    /**
     * パラメータの対応を行う
     */
    public void updateView() {
        // initialize
        initialize();
        super.updateView();
        // Editors stay disabled while the boxes are refilled; the early return below leaves them
        // disabled for a message without an action.
        setEditorsEnabled(false);
        // if the action is null, do nothing.
        if (((CommunicationMessage) element).getAction() == null) {
            return;
        }
        // build combo-boxes
        populateActivators();
        populatePredecessors();
        CommunicationMessage message = (CommunicationMessage) element;
        // Now set the initial states from the model
        setActivator(message.getActivator());

        // Only the first predecessor is shown; a null or empty list selects the unspecified entry.
        if (message.getPredecessors() != null && message.getPredecessors().size() > 0) {
            setPredecessor((CommunicationMessage) message.getPredecessors().get(0));
        } else {
            setPredecessor((CommunicationMessage) null);
        }
        // values loaded and set
        setEditorsEnabled(true);
    }

    /**
     * Collect parameters
     * @return ModelParameters store of parameter
     */
    public ModelParameters createModelParameters() {
        ModelParameters params = super.createModelParameters();
        params.put("a14", activatorCombo.getSelectedItem());
        // Runs after the activator is read and before the predecessor is read. For example, if the
        // model's activator is A and the box shows B, the predecessor box is reset and "p6"
        // receives the unspecified value.
        onActivatorChanged();
        params.put("p6", predecessorCombo.getSelectedItem());
        return params;
    }

    /**
     * アクテーターを設定します
     * @param activator activator
     */
    public void setActivator(CommunicationMessage activator) {
        // A null activator selects the placeholder name, which differs from the predecessor
        // placeholder value.
        if (activator != null) {
            activatorCombo.setSelectedItem(activator);
        } else {
            activatorCombo.setSelectedItem(MessageEditor.UNSPECIFIED_NAME);
        }
    }

    /**
     * 先行者を設定します
     * @param predecessor predecessor
     */
    public void setPredecessor(CommunicationMessage predecessor) {
        if (predecessor != null) {
            predecessorCombo.setSelectedItem(predecessor);
        } else {
            predecessorCombo.setSelectedItem(MessageEditor.UNSPECIFIED_VALUE);
        }
    }

    /**
     * populate activator to combobox
     */
    public void populateActivators() {
        // Read before the list is cleared so the model's activator can be reselected once the
        // items are rebuilt.
        CommunicationMessage activator = (((CommunicationMessage) element).getActivator());
        activatorCombo.removeAllItems();
        activatorCombo.addItem(MessageEditor.UNSPECIFIED_NAME);

        // Candidates are the sender's receiver invocations; without a sender this list is empty
        // and only the placeholder remains.
        Iterator iter = getReceiverInvocations().iterator();
        while (iter.hasNext()) {
            CommunicationMessage cm = (CommunicationMessage) iter.next();
            // Identity test keeps the message from being offered as its own activator.
            if (cm == element) {
                continue;
            }
            activatorCombo.addItem(cm);
        }

        if (activator != null) {
            activatorCombo.setSelectedItem(activator);
        }
        activatorCombo.setMinimumSize(new Dimension(20, 5));
        activatorCombo.doLayout();
    }

    /**
     * populate predecessor
     */
    public void populatePredecessors() {
        CommunicationMessage message = (CommunicationMessage) element;
        Object prev = null;
        // The first existing predecessor is remembered so it can be reselected after the rebuild.
        if (message.getPredecessors() != null && message.getPredecessors().size() > 0) {
            prev = message.getPredecessors().get(0);
        }

        predecessorCombo.removeAllItems();
        predecessorCombo.addItem(MessageEditor.UNSPECIFIED_VALUE);
        // The branch follows the model's activator, while the candidate list inside it follows the
        // activator box's selection.
        if (message.getActivator() != null) {
            Iterator iter = getInvocationsForActivator().iterator();
            while (iter.hasNext()) {
                CommunicationMessage cm = (CommunicationMessage) iter.next();
                predecessorCombo.addItem(cm);
            }
        } else {
            // With no activator, candidates are the root messages of the collaboration diagram
            // holding the first presentation; other diagram kinds, or no presentation, add
            // nothing.
            List presentations = message.getPresentations();
            if (presentations != null && presentations.size() > 0) {
                UPresentation p = (UPresentation) presentations.get(0);
                Diagram d = p.getDiagram();
                if (d instanceof CollaborationDiagram) {
                    // An editor is built with a null first argument only to call getRootMessages
                    // on this diagram.
                    CollaborationDiagramEditor cmu = new CollaborationDiagramEditor(null, d);
                    Iterator iter = cmu.getRootMessages((CollaborationDiagram) d).iterator();
                    while (iter.hasNext()) {
                        predecessorCombo.addItem(iter.next());
                    }
                }
            }
        }
        // Removes this message from whichever list was built, so it cannot precede itself.
        predecessorCombo.removeItem(element);

        if (prev != null) {
            predecessorCombo.setSelectedItem(prev);
        }
        predecessorCombo.setMinimumSize(new Dimension(20, 5));
        predecessorCombo.doLayout();
    }

    /**
     * Select invocation
     * @return List
     */
    public List getReceiverInvocations() {
        CommunicationMessage message = (CommunicationMessage) element;
        // Returns the sender's receiver list itself when a sender exists, or a new empty list when
        // it does not.
        List invocations = new ArrayList();
        if (message.getSender() != null) {
            invocations = message.getSender().getReceiverInvs();
        }

        return invocations;
    }

    /**
     * Select invocation
     * @return List
     */
    public List getInvocationsForActivator() {
        CommunicationMessage message = (CommunicationMessage) element;
        List invocations = new ArrayList();
        CommunicationMessage act = null;
        // The placeholder selection yields an empty list, so no predecessors are offered.
        if (activatorCombo.getSelectedItem() instanceof CommunicationMessage) {
            act = (CommunicationMessage) activatorCombo.getSelectedItem();
        } else {
            return invocations;
        }

        if (message.getSender() != null) {
            Iterator iter = message.getSender().getSenderInvs().iterator();
            while (iter.hasNext()) {
                CommunicationMessage cm = (CommunicationMessage) iter.next();
                CommunicationMessage activator = cm.getActivator();
                // Keeps sender invocations whose own activator equals the selected one. For
                // example, if m1 and m2 have activator A and m3 has B, selecting A gives [m1, m2];
                // messages without an activator are skipped.
                if (activator != null && activator.equals(act)) {
                    invocations.add(cm);
                }
            }
        }
        return invocations;
    }


}
