/*
 * Edits Java parameters, adding multiplicity handling to the plain parameter editor.
 * createParameter builds a JUParameterImp, registers it, binds it, attaches it to the owning
 * behavioral feature and sets its type. The range methods append ranges to the bound parameter's
 * multiplicity. getProperties and applyProperties carry that multiplicity as a
 * ClassifierMultiplicity under the key "t2", next to the superclass properties. These methods cast
 * the bound parameter to JavaParameter, so they need one bound first.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.java.JUParameterImp;

import java.util.Hashtable;

public class JavaParameterEditor extends ParameterEditor {

    public JavaParameterEditor() {
        super();
    }

    public JavaParameterEditor(EntityStore controller) {
        super(controller);
    }

    public JavaParameterEditor(EntityStore controller, JavaParameter mult) {
        super(controller);
        setElement((ModelElement)mult);
    }

    public Parameter2 createParameter(BehavioralFeature owner, Classifier type) {
        JUParameterImp element = new JUParameterImp();
        store.addEntity(element);
        // The new parameter takes the namespace that owns the behavioral feature.
        setNamespace(owner.getNamespaceOwnership().getNamespace(), element);
        // Must run before the later steps, since they act on this.parameter, which becomes the new
        // parameter here.
        setElement((ModelElement)element);
        this.parameter.setBehavioralFeature(owner);
        EntityStore.notifyEntityModified(owner);
        owner.addParameter(element);
        // Runs after the parameter is bound, so the type goes onto the new parameter.
        this.setType(type);
        return element;
    }

    /**
     * Snapshot pairing the entity's type with its current multiplicity, used as the "t2" entry of
     * getProperties.
     */
    public ClassifierMultiplicity getMultiplicity() {
        return new ClassifierMultiplicity(this.parameter.getType(), ((JavaParameter)this.parameter).getMultiplicity());
    }

    /**
     * Appends i exact ranges built from UMultiplicityRange.UNDEFINED, so i = 2 adds two. For i of
     * 0 or less, nothing is appended, but the parameter is still flagged as modified.
     */
    public void addUndefinedRanges(int i) {
        EntityStore.notifyEntityModified(this.parameter);
        for(int j = 0; j < i; j++)
            addExactRange(UMultiplicityRange.UNDEFINED);

    }

    public void addExactRange(int i) {
        EntityStore.notifyEntityModified(this.parameter);
        ((JavaParameter)this.parameter).getMultiplicity().addMultiplicityRange(new UMultiplicityRange(i, i));
    }

    /**
     * i goes to addMultiplicityRange as its first argument, and j becomes both bounds, so
     * addRange(0, 3) passes 0 and a 3..3 range.
     */
    public void addRange(int i, int j) {
        EntityStore.notifyEntityModified(this.parameter);
        ((JavaParameter)this.parameter).getMultiplicity().addMultiplicityRange(i, new UMultiplicityRange(j, j));
    }

    /**
     * A table without "t2" leaves the multiplicity untouched and flags nothing; otherwise it is
     * replaced before the superclass applies the rest.
     */
    public void applyProperties(Hashtable hash) {
        ClassifierMultiplicity cm = (ClassifierMultiplicity)hash.get("t2");
        if(cm != null) {
            EntityStore.notifyEntityModified(this.parameter);
            ((JavaParameter)this.parameter).setMultiplicity(cm.getMultiplicity());
        }
        super.applyProperties(hash);
    }

    public Hashtable getProperties() {
        Hashtable hash = super.getProperties();
        hash.put("t2", getMultiplicity());
        return hash;
    }
}
