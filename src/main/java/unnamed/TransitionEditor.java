/*
 * Edits a state machine transition and keeps both sides of each link in step. Each link setter
 * changes the transition and the element on the other end (source, target, owning machine or
 * internal owner), and passes each touched element to EntityStore.notifyEntityModified first.
 * Trigger, guard and effect can be given as text: parseLabel splits "trigger [guard] / effect",
 * creates a new element for each part, and updateLabel writes the combined name back. The
 * transition field is set only through setElement, so methods that read it need an element set
 * first.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransitionImp;

import java.util.Hashtable;

/**
 * Edits a transition of a state machine model.
 */
public class TransitionEditor
        extends ModelElementEditor {

    /**
     * Set only when setElement receives a Transition; otherwise it keeps its previous value.
     */
    private Transition transition;
    /**
     * Turned off by parseLabel while it sets the three parts, so the label is rebuilt once at the
     * end instead of after each setter.
     */
    private boolean labelUpdatesEnabled = true;

    public TransitionEditor() {
    }

    public TransitionEditor(EntityStore store) {
        super(store);
    }

    public TransitionEditor(EntityStore store, Transition trans) {
        super(store);
        setElement((ModelElement) trans);
    }

    public void setElement(ModelElement element) {
        if (element instanceof Transition)
            transition = (Transition) element;

        // The base editor receives the element even when it is not a Transition.
        super.setElement(element);
    }

    public void setSource(Vertex newSource) {
        // Each element is notified before it changes; the old source drops the transition from its
        // outgoing list before the new source adds it, and only then is the transition's own end
        // set.
        EntityStore.notifyEntityModified(transition);
        Vertex oldSource = transition.getSource();
        if (oldSource != null) {
            EntityStore.notifyEntityModified(oldSource);
            oldSource.removeOutgoing(transition);
        }
        if (newSource != null) {
            EntityStore.notifyEntityModified(newSource);
            newSource.addOutgoing(transition);
        }
        transition.setSource(newSource);
    }

    public Vertex getSource() {
        return transition.getSource();
    }

    public void setTarget(Vertex newTarget) {
        // Works like setSource, but on the incoming side of the target vertex.
        EntityStore.notifyEntityModified(transition);
        Vertex oldTarget = transition.getTarget();

        if (oldTarget != null) {
            EntityStore.notifyEntityModified(oldTarget);
            oldTarget.removeIncoming(transition);
        }

        if (newTarget != null) {
            EntityStore.notifyEntityModified(newTarget);
            newTarget.addIncoming(transition);
        }

        transition.setTarget(newTarget);
    }

    public Vertex getTarget() {
        return transition.getTarget();
    }

    public void setTrigger(Event trigger) {
        EntityStore.notifyEntityModified(transition);
        Event old = transition.getTrigger();
        // The old trigger is deleted through a handler from ComponentRegistry, which is first
        // pointed at this editor's store; if no handler is returned, the old event is left as it
        // is.
        if (old != null) {
            ComponentRegistry.setModel(store);

            ElementEditor j = ComponentRegistry.createHandler(old);
            if (j != null) {
                j.delete();
            }
        }
        // Marks any internal owner as changed before the new trigger is set.
        onInit();
        transition.setTrigger(trigger);
        // Does nothing while parseLabel has label updates turned off.
        updateLabel();
    }

    public void setTriggerFromText(String text, Namespace nmspace) {
        if (text != null) {
            // Any non-null text creates a new event in nmspace, named after the text, which
            // replaces and deletes the old trigger even if the text is unchanged; null clears the
            // trigger.
            EventFactoryController eventElementFact = new EventFactoryController(store);
            Event timeEvent = eventElementFact.createEvent(nmspace);
            eventElementFact.setName(text);
            setTrigger(timeEvent);
        } else {
            setTrigger(null);
        }
    }

    public Event getTrigger() {
        return transition.getTrigger();
    }

    public void setEffect(Action uAction) {
        EntityStore.notifyEntityModified(transition);
        Action old = transition.getEffect();
        if (old != null) {
            ComponentRegistry.setModel(store);

            ElementEditor j = ComponentRegistry.createHandler(old);
            if (j != null) {
                j.delete();
            }
        }
        onInit();
        transition.setEffect(uAction);
        if (uAction != null) {
            EntityStore.notifyEntityModified(uAction);
            // Links the new action back to this transition, after notifying the action.
            uAction.setEffectInv(transition);
        }
        updateLabel();
    }

    public void setEffectFromText(String text, Namespace nmspace) {
        if (text != null) {
            ActionHelper actionFact = new ActionHelper(store);
            Action action = actionFact.createAction(nmspace);
            actionFact.setName(text);
            setEffect(action);
        } else {
            setEffect((Action) null);
        }
    }

    public Action getEffect() {
        return transition.getEffect();
    }

    public void setGuard(Guard condition) {
        EntityStore.notifyEntityModified(transition);
        Guard old = transition.getGuard();
        if (old != null) {
            ComponentRegistry.setModel(store);
            ElementEditor j = ComponentRegistry.createHandler(old);
            if (j != null) {
                j.delete();
            }
        }
        onInit();
        transition.setGuard(condition);
        updateLabel();
    }

    public void setGuardFromText(String text) {
        if (text != null) {
            // The guard is created without a namespace, unlike the trigger and the effect.
            GuardEditor guardFig = new GuardEditor(store);
            Guard cond = guardFig.createGuard();
            guardFig.setName(text);
            setGuard(cond);
        } else {
            setGuard((Guard) null);
        }
    }

    public Guard getGuard() {
        return transition.getGuard();
    }

    public void setName(String text) {
        // The text is not stored directly but parsed into trigger, guard and effect, with new
        // elements created in the transition's own namespace.
        parseLabel(text, transition.getNamespace());
    }

    /**
     * Parses a label of the form "trigger [guard] / effect" and sets the
     * trigger, guard and effect accordingly.
     */
    public void parseLabel(final String lbl, final Namespace nSpace) {
        // For example, "tick [n>0] / inc" has its slash at 11, so the effect is "inc". The "[" at
        // 5 comes before 11, so the guard text "n>0]" is cut at its last "]" to "n>0", and the
        // trigger is "tick".
        String newTrigger = lbl;
        String newGuard = null;
        String newEffect = null;

        // search for a slash, then assume following is the effect
        int startIndex = newTrigger.indexOf('/');

        // if there is an effect
        if (startIndex != -1) {
            newEffect = newTrigger.substring(startIndex + 1).trim();
        } else { // there is no effect, but is there a guard?
            // Without a slash, the guard can run to the end of the string.
            startIndex = newTrigger.length();
        }

        // now find whether there is a guard
        int trunkAt = newTrigger.indexOf('[');
        // A "[" after the slash belongs to the effect text and is not read as a guard.
        if (trunkAt != -1 && trunkAt < startIndex) {
            // following until the last ] is the guard
            newGuard = newTrigger.substring(trunkAt + 1, startIndex).trim();
            int hookLastAt = newGuard.lastIndexOf(']');
            // If there is no "]", the guard keeps all the text up to the slash or the end.
            if (hookLastAt != -1) {
                newGuard = newGuard.substring(0, hookLastAt).trim();
            }
            // set new startIndex in case of an event
            startIndex = trunkAt;
        }

        // the first element is the trigger
        newTrigger = newTrigger.substring(0, startIndex).trim();
        // A blank trigger becomes null, so the trigger is cleared instead of an event with an
        // empty name being created.
        if (newTrigger.length() == 0) {
            newTrigger = null;
        }

        setUpdatingLabel(false);

        setTriggerFromText(newTrigger, nSpace);
        setGuardFromText(newGuard);
        setEffectFromText(newEffect, nSpace);

        setUpdatingLabel(true);
        // One rebuild with all three parts normalises spacing; for example, "tick[n>0]/inc" is
        // stored as "tick [n>0] / inc".
        updateLabel();
    }

    private void setUpdatingLabel(boolean flag) {
        labelUpdatesEnabled = flag;
    }

    public String getName() {
        return transition.getNameString();
    }

    /**
     * Builds "trigger [guard] / effect", dropping absent parts and their separators. It calls
     * super.setName so the text is not parsed again.
     */
    private void updateLabel() {
        if (!labelUpdatesEnabled) {
            return;
        }

        // With only an effect the result is "/ inc"; with only a guard it is "[n>0]"; with none of
        // the three it is empty.
        String newName = "";
        Event ue = getTrigger();
        Guard cond = getGuard();
        Action ua = getEffect();
        if (ue != null) {
            newName += ue.getNameString();
            if ((cond != null) || (ua != null)) {
                newName += " ";
            }
        }
        if (cond != null) {
            newName += "[" + cond.getNameString() + "]";
            if (ua != null) {
                newName += " ";
            }
        }
        if (ua != null) {
            newName += "/ " + ua.getNameString();
        }
        super.setName(newName);
    }

    public void setContainer(StateMachineModel sm) {
        // Moves the transition between state machines, removing it from the old machine's list and
        // adding it to the new one's.
        EntityStore.notifyEntityModified(transition);
        StateMachineModel old = transition.getTransitionsInv();
        if (old != null) {
            EntityStore.notifyEntityModified(old);
            old.removeTransition(transition);
        }
        if (sm != null) {
            EntityStore.notifyEntityModified(sm);
            sm.addTransition(transition);
        }
        transition.setTransitionsInv(sm);
    }

    public void setInternalOwner(ActionState isv) {
        // Does the same for the action state that owns the transition as an internal transition.
        EntityStore.notifyEntityModified(transition);
        ActionState old = transition.getInternalTransitionInv();
        if (old != null) {
            EntityStore.notifyEntityModified(old);
            old.removeInternalTransition(transition);
        }
        if (isv != null) {
            EntityStore.notifyEntityModified(isv);
            isv.addInternalTransition(transition);
        }
        transition.setInternalTransitionInv(isv);
    }

    public Transition createTransition(StateMachineModel sm, Vertex[] verts) {
        // verts must have at least two entries: index 0 becomes the source and index 1 the target.
        // The transition joins the store and becomes this editor's element before any link is set.
        UTransitionImp trans = new UTransitionImp();
        store.addEntity(trans);
        this.setElement((ModelElement) trans);

        trans.setTransitionsInv(sm);
        EntityStore.notifyEntityModified(sm);
        sm.addTransition(trans);

        trans.setSource(verts[0]);
        EntityStore.notifyEntityModified(verts[0]);
        verts[0].addOutgoing(trans);

        trans.setTarget(verts[1]);
        EntityStore.notifyEntityModified(verts[1]);
        verts[1].addIncoming(trans);

        return trans;
    }

    public Transition createInternalTransition(ActionState v) {
        // An internal transition starts and ends at its owner, which lists it as outgoing,
        // incoming and internal.
        UTransitionImp trans = new UTransitionImp();
        store.addEntity(trans);
        this.setElement((ModelElement) trans);

        trans.setInternalTransitionInv(v);
        trans.setSource(v);
        trans.setTarget(v);

        EntityStore.notifyEntityModified(v);
        v.addOutgoing(trans);
        v.addIncoming(trans);
        v.addInternalTransition(trans);

        return trans;
    }

    public void delete() {
        // Unlinks every relation and deletes the guard, effect and trigger through their handlers
        // before the base delete; the last three calls each rebuild the label, which ends up
        // empty.
        setContainer((StateMachineModel) null);
        setInternalOwner((ActionState) null);
        setTarget((Vertex) null);
        setSource((Vertex) null);
        setGuard((Guard) null);
        setEffect((Action) null);
        setTrigger((Event) null);
        super.delete();
    }

    protected void onInit() {
        // If it's an internal transition, it'll have an owner to mark as changed
        ActionState isv = transition.getInternalTransitionInv();
        // For an ordinary transition the owner is null, and it is passed to markChanged as it is.
        markChanged((ModelElement) isv);
    }

    public void applyProperties(Hashtable props) {
        // All three keys must be present, and they match the ones getProperties writes. The parts
        // are joined into a label and parsed again through setName.
        String gd = (String) props.get("g1");
        String ef = (String) props.get("e11");
        String tr = (String) props.get("t7");
        // For example, t7 "tick", g1 "n>0" and e11 "inc" become "tick[n>0] / inc", which
        // parseLabel splits back into the same three parts.
        if (!gd.equals("")) {
            tr += "[" + gd + "]";
        }
        if (!ef.equals("")) {
            tr += " / " + ef;
        }
        setName(tr);
    }

    public Hashtable getProperties() {
        // An absent trigger, guard or effect is written as an empty string, which is the value
        // applyProperties tests for; with no transition set, only the base properties are
        // returned.
        Hashtable props = super.getProperties();
        if (transition != null) {
            Event trigger = transition.getTrigger();
            if (trigger == null) {
                props.put("t7", "");
            } else {
                props.put("t7", trigger.getNameString());
            }
            Guard guard = transition.getGuard();
            if (guard == null) {
                props.put("g1", "");
            } else {
                props.put("g1", guard.getNameString());
            }
            Action effect = transition.getEffect();
            if (effect == null) {
                props.put("e11", "");
            } else {
                props.put("e11", effect.getNameString());
            }
        }
        return props;
    }

    /**
     * Override clear to make sure objects are cleared
     */
    public void clear() {
        super.clear();
        // After the base clear, the effect's back reference is set to this transition again, and
        // both ends are nulled on the transition alone, leaving the vertices' lists as they are.
        Action ua = transition.getEffect();
        if (ua != null) {
            ua.setEffectInv(transition);
        }
        transition.setSource(null);
        transition.setTarget(null);
    }

}
