/*
 * Edits one association end of the model, keeping both sides of each link consistent and flagging
 * every touched entity through EntityStore.notifyEntityModified before it changes. The end is held
 * in the association field, which setElement fills, so an end must be bound by a constructor,
 * setElement or createAssociationEnd before any other method runs. Most setters also call onInit,
 * which passes the end's owning association to markChanged. applyProperties and getProperties move
 * the same values through a Hashtable under short keys. delete unlinks the end from its type,
 * qualifiers, specifications and association before the base class removes it.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEndImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraintImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.util.Hashtable;
import java.util.List;

/**
 *  クラスダイアグラムと関わりを持つ<I>AssociationEnd</I>要素のカウンタパートです。<br><br>
 *
 *
 * @see Attribute
 * @see AssociationEnd
 *
 */
public class AssociationEndEditor extends ModelElementEditor {

    /**
     * The bound end; null until setElement receives an AssociationEnd, and left as it was when
     * setElement gets another kind of element.
     */
    private AssociationEnd association;

    public AssociationEndEditor() {

    }

    public AssociationEndEditor(EntityStore aStore) {
        super(aStore);
    }

    /**
     * Binds aAssociationEnd at once, so the editor is usable without a separate setElement call.
     */
    public AssociationEndEditor(EntityStore aStore, AssociationEnd aAssociationEnd) {
        super(aStore);
        setElement(aAssociationEnd);
    }

    /**
     * Builds a new end, registers it in the store and wires it in both directions: the classifier
     * and the end point at each other, as do the connection and the end. setElement must come
     * before the association calls below because it fills the field they use.
     */
    public AssociationEnd createAssociationEnd(Namespace aNamespace, ConnectionOwner aConnection, Classifier aClassifier) {
        UAssociationEndImp imp = new UAssociationEndImp();
        setNamespace(aNamespace, imp);
        setElement(imp);
        store.addEntity(imp);

        // PRIVATE is the starting visibility of every end made here.
        association.setVisibility(UVisibilityKind.PRIVATE);
        association.setType(aClassifier);
        EntityStore.notifyEntityModified(aClassifier);
        aClassifier.addAssociationEnd(association);

        EntityStore.notifyEntityModified(aConnection);
        aConnection.addConnection(association);
        association.setAssociation(aConnection);

        return association;
    }

    /**
     * Only an AssociationEnd or null replaces the cached end; the base class receives every
     * element either way.
     */
    public void setElement(ModelElement anElement) {
        if (anElement instanceof AssociationEnd || anElement == null) {
            association = (AssociationEnd) anElement;
        }
        super.setElement(anElement);
    }

    /**
     * Passes the association that owns the end to markChanged, so an edit to the end also flags
     * its owner.
     */
    protected void onInit() {
        markChanged(association.getAssociation());
    }

    public void setNavigable(boolean aState) {
        EntityStore.notifyEntityModified(association);
        onInit();
        association.setNavigable(aState);
    }

    public boolean isNavigable() {
        return association.isNavigable();
    }

    /**
     * Links both ways: the end lists the qualifier, and the qualifier's handler from
     * ComponentRegistry records the end as its owner. The cast requires that handler to be an
     * AttributeReader.
     */
    public void addQualifier(Attribute aQualifier) {
        EntityStore.notifyEntityModified(association);
        onInit();
        association.addQualifier(aQualifier);

        EntityStore.notifyEntityModified(aQualifier);
        ((AttributeReader) ComponentRegistry.createHandler(aQualifier)).setAssociationEnd(association);

    }

    /**
     * Undoes addQualifier by removing the qualifier from the end and clearing the back-reference
     * directly on the attribute.
     */
    public void removeQualifier(Attribute aQualifier) {
        EntityStore.notifyEntityModified(association);
        onInit();
        association.removeQualifier(aQualifier);

        EntityStore.notifyEntityModified(aQualifier);
        aQualifier.setAssociationEnd(null);
    }

    public void setAggregation(UAggregationKind aAggregation) {
        EntityStore.notifyEntityModified(association);
        onInit();
        association.setAggregation(aAggregation);
    }

    public UAggregationKind getAggregation() {
        return association.getAggregation();
    }

    /**
     * Wraps the text as an uninterpreted expression, so it is stored as given with no parsing.
     */
    public void setInitialValue(String aName) {
        EntityStore.notifyEntityModified(association);
        onInit();
        UExpression expression = new UExpression(new UUninterpreted(aName));
        association.setInitialValue(expression);
    }

    /**
     * Unwraps the expression's body back to the raw text stored by setInitialValue; null when no
     * initial value is set.
     */
    public String getInitialValue() {
        if (association.getInitialValue() != null) {
            return association.getInitialValue().getBody().getBody();
        }
        return null;
    }

    /**
     * Replaces the end's constraints with one constraint whose name is the text; the old ones are
     * deleted. An empty text only removes them.
     */
    public void setConstraint(String aConstraint) {
        EntityStore.notifyEntityModified(association);
        onInit();
        UModelElementImp end = (UModelElementImp) association;
        // Copies the constraints into an array first, so deleting each one through its handler
        // does not run while the live collection is being walked.
        Object[] old = end.getConstraints().toArray();
        for (int i = 0; i < old.length; i++) {
            // Constraints without a registered handler are skipped here, but removeAllConstraints
            // below still drops them from the end.
            ElementEditor handler = ComponentRegistry.createHandler((Constraint) old[i]);
            if (handler != null) {
                handler.delete();
            }
        }
        end.removeAllConstraints();
        // aConstraint must be non-null, because its length is read here.
        if (aConstraint.length() > 0) {
            UConstraintImp constraint = new UConstraintImp();
            // The new constraint joins the store before it is flagged, named and attached to the
            // end.
            store.addEntity(constraint);
            EntityStore.notifyEntityModified(constraint);
            constraint.setName(new UName(aConstraint));
            end.addConstraint(constraint);
        }
    }

    public void setVisibility(UVisibilityKind aVisibilityKind) {
        EntityStore.notifyEntityModified(association);
        onInit();
        association.setVisibility(aVisibilityKind);
    }

    public UVisibilityKind getVisibility() {
        return association.getVisibility();
    }

    public void setTargetScope(UScopeKind aScope) {
        EntityStore.notifyEntityModified(association);
        onInit();
        association.setTargetScope(aScope);
    }

    public UScopeKind getTargetScope() {
        return association.getTargetScope();
    }

    public void setChangeable(UChangeableKind aChangeable) {
        EntityStore.notifyEntityModified(association);
        association.setChangeable(aChangeable);
    }

    public UChangeableKind getChangeable() {
        return association.getChangeable();
    }

    /**
     * The end and its owner are flagged before validation, so an invalid string still produces
     * those notifications but leaves the stored multiplicity as it was.
     */
    public void setMultiplicity(String aMultiplicity) {
        EntityStore.notifyEntityModified(association);
        onInit();
        if (!UMultiplicityRange.checkMultiplicityRange(aMultiplicity)) {
            return;
        }
        UMultiplicity multiplicityNew = new UMultiplicity();
        int[][] ranges = UMultiplicityRange.toMultiplicityRanges(aMultiplicity);
        UMultiplicityRange r = null;
        for (int ii = 0; ii < ranges.length; ii++) {
            r = null;
            // A one-element array such as {3} becomes the range 3..3, and a two-element array such
            // as {0, 1} becomes 0..1.
            if (ranges[ii].length == 1) {
                r = new UMultiplicityRange(ranges[ii][0], ranges[ii][0]);
            } else if (ranges[ii].length == 2) {
                r = new UMultiplicityRange(ranges[ii][0], ranges[ii][1]);
            } else {
                Logger.reportImpossibleAction();
            }
            multiplicityNew.addMultiplicityRange(r);
        }
        association.setMultiplicity(multiplicityNew);
    }

    /**
     * Converts the range list to a typed array for toRangeString and renders every range, whereas
     * getProperties writes only the first one under "m1".
     */
    public String getMultiplicityString() {
        List ranges = association.getMultiplicity().getMultiplicityRanges();
        UMultiplicityRange[] r = new UMultiplicityRange[ranges.size()];
        ranges.toArray(r);
        return UMultiplicityRange.toRangeString(r);
    }

    /**
     * Moves the end from its old type's list to the new type's list, flagging both types. aType is
     * dereferenced, so it must not be null.
     */
    public void setType(Classifier aType) {
        EntityStore.notifyEntityModified(association);
        Classifier type = association.getType();
        if (type != null) {
            EntityStore.notifyEntityModified(type);
            type.removeAssociationEnd(association);
        }
        association.setType(aType);
        EntityStore.notifyEntityModified(aType);
        aType.addAssociationEnd(association);
    }

    /**
     * Tears down every link before calling super.delete. The owning association is flagged first,
     * while getAssociation still returns it; the type, qualifiers and specifications are then
     * detached on both sides, and the association link is cleared last.
     */
    public void delete() {

        EntityStore.notifyEntityModified(association);
        EntityStore.notifyEntityModified(association.getAssociation());

        Classifier type = association.getType();
        if (type != null) {
            EntityStore.notifyEntityModified(type);
            type.removeAssociationEnd(association);
        }

        association.setType(null);

        List qualifiers = association.getQualifiers();
        // Each qualifier loses its back-reference one at a time before removeAllQualifiers empties
        // the end's list in one step.
        for (int i = 0; i < qualifiers.size(); i++) {
            Attribute a = (Attribute) qualifiers.get(i);
            EntityStore.notifyEntityModified(a);
            a.setAssociationEnd(null);
        }

        association.removeAllQualifiers();

        List specifications = association.getSpecifications();
        // Each specifying classifier drops this end as a participant.
        for (int i = 0; i < specifications.size(); i++) {
            Classifier supplier = (Classifier) specifications.get(i);
            EntityStore.notifyEntityModified(supplier);
            supplier.removeParticipant(association);
        }

        association.removeAllSpecifications();

        association.setAssociation(null);

        super.delete();
    }


    /**
     * Applies only the keys that are present, so an absent key leaves its property unchanged. The
     * keys match those written by getProperties, and the base class handles the rest of the table
     * last.
     */
    public void applyProperties(Hashtable table) {
        String multiplicity = (String) table.get("m1");
        if (multiplicity != null) {
            setMultiplicity(multiplicity);
        }
        Boolean navigable = (Boolean) table.get("n2");
        if (navigable != null) {
            setNavigable(navigable.booleanValue());
        }
        UAggregationKind aggregation = (UAggregationKind) table.get("a3");
        if (aggregation != null) {
            setAggregation(aggregation);
        }
        UVisibilityKind visibility = (UVisibilityKind) table.get("v1");
        if (visibility != null) {
            setVisibility(visibility);
        }
        String initialValue = (String) table.get("i4");
        if (initialValue != null) {
            setInitialValue(initialValue);
        }
        UScopeKind targetScope = (UScopeKind) table.get("t1");
        if (targetScope != null) {
            setTargetScope(targetScope);
        }
        UChangeableKind changeable = (UChangeableKind) table.get("c0");
        if (changeable != null) {
            setChangeable(changeable);
        }
        Boolean derived = (Boolean) table.get("i44");
        if (derived != null) {
            setDerived(derived);
        }
        super.applyProperties(table);
    }

    /**
     * Starts from the base class table and adds this end's values. Null values are left out,
     * except that "m1", "n2" and "i44" are always written.
     */
    public Hashtable getProperties() {
        Hashtable table = super.getProperties();
        UVisibilityKind visibility = getVisibility();
        if (visibility != null) {
            table.put("v1", visibility);
        }
        String initialValue = getInitialValue();
        if (initialValue != null) {
            table.put("i4", initialValue);
        }
        UScopeKind targetScope = getTargetScope();
        if (targetScope != null) {
            table.put("t1", targetScope);
        }
        UChangeableKind changeable = getChangeable();
        if (changeable != null) {
            table.put("c0", changeable);
        }
        // Only the first range is written: for ranges 0..1 and 5 the table holds just 0..1 as
        // formatted by toRangeString. An end with no ranges gets an empty string.
        List mrange = association.getMultiplicity().getMultiplicityRanges();
        if (!mrange.isEmpty()) {
            UMultiplicityRange r = (UMultiplicityRange) mrange.get(0);
            if (r != null) {
                table.put("m1", UMultiplicityRange.toRangeString(r));
            } else {
                table.put("m1", "");
            }
        } else {
            table.put("m1", "");
        }
        table.put("n2", (isNavigable() ? Boolean.TRUE : Boolean.FALSE));
        UAggregationKind aggregation = getAggregation();
        if (aggregation != null) {
            table.put("a3", aggregation);
        }
        // isDerived returns a primitive that is boxed here, so this entry is always present.
        Boolean derived = isDerived();
        if (derived != null) {
            table.put("i44", derived);
        }
        return table;
    }

    /**
     * Derived status lives in a "derive" tagged value. Only the exact body "true" counts, so a
     * missing tag or any other body reads as false.
     */
    public boolean isDerived() {
        TaggedValue taggedValue = getTaggedValue("derive");
        if ((taggedValue != null) && (taggedValue.getValue().getBody().equals("true"))) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the tag in step with the flag. True writes "true" only when that body is not already
     * there; false deletes an existing tag through its editor, and false with no tag does nothing.
     * derived must not be null because it is unboxed.
     */
    public void setDerived(Boolean derived) {
        TaggedValue taggedValue = getTaggedValue("derive");
        if (taggedValue != null) {
            if (derived.booleanValue()) {
                if (!taggedValue.getValue().getBody().equals("true")) {
                    setTaggedValue("derive", "true");
                }
            } else {
                new TaggedValueEditor(store, taggedValue).delete();
            }
        } else if (derived.booleanValue()) {
            setTaggedValue("derive", "true");
        }
    }

    /**
     * Swaps target with its predecessor in the list from getQualifiers, matching by identity: for
     * [a, b, c], moving b gives [b, a, c]. A target at index 0, or one not in the list, leaves
     * everything unflagged and unchanged. setChanged then marks the end itself after the swap.
     */
    public void moveQualifierUp(Attribute target) {
        List qualifiers = association.getQualifiers();
        for (int i = 0; i < qualifiers.size(); i++)
            if ((qualifiers.get(i) == target) && (i > 0)) {
                EntityStore.notifyEntityModified(association);
                onInit();

                qualifiers.set(i, qualifiers.get(i - 1));
                qualifiers.set(i - 1, target);
                ((UAssociationEndImp) association).setChanged();

                return;
            }
    }

    /**
     * Mirror of moveQualifierUp: for [a, b, c], moving b gives [a, c, b]. The last entry, or a
     * target not in the list, is ignored.
     */
    public void moveQualifierDown(Attribute target) {
        List qualifiers = association.getQualifiers();
        for (int i = 0; i < qualifiers.size(); i++)
            if ((qualifiers.get(i) == target) && (i < (qualifiers.size() - 1))) {
                EntityStore.notifyEntityModified(association);
                onInit();

                qualifiers.set(i, qualifiers.get(i + 1));
                qualifiers.set(i + 1, target);
                ((UAssociationEndImp) association).setChanged();

                return;
            }
    }

}
