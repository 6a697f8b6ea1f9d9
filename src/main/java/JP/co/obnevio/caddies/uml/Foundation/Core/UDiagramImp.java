/*
 * Gives a model element a diagram type string, which is also its search type. It enforces unique
 * names among diagrams of the same type in one namespace. Its saved state holds the type together
 * with a flag that tells restoreState whether the type was null.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.io.Serializable;
import java.util.Hashtable;

import unnamed.ModelElement2;
import unnamed.Diagram;

public class UDiagramImp
    extends UModelElementImp
    implements Diagram , Serializable{

    public static final long serialVersionUID = 2440481016904270269L;

    protected String type;

    public String getDiagramType() {
        return type;
    }

    /**
     * Unlike the setters in the other classes here, this does not call setChanged.
     */
    public void setDiagramType(String type) {
        this.type = type;
    }

    /**
     * Only diagrams of equal type in the same namespace object are compared, so a class diagram
     * and a sequence diagram may share a name. A diagram whose type is null is never checked.
     */
    public void ensureName(ModelElement2 me) {
        if (!(me instanceof Diagram)) {
            return;
        }
        if (((Diagram)me).getDiagramType() == null || !((Diagram)me).getDiagramType().equals(type)) {
            return;
        }
        if (getNamespace() != me.getNamespace()) {
            return;
        }
        if (getNameString().equals(me.getNameString())) {
            throw new UMLSemanticsException(
                "Elements of the same name should not exist \n"
                    + "in the same Package.");
        }
    }

    public void storeState(Hashtable elements) {
        super.storeState(elements);
        if (type != null) {
            elements.put("d11", type);
            // i34 records whether a type was set, because a missing d11 key alone would leave the
            // current type in place on restore.
            elements.put("i34", Boolean.TRUE);
        } else {
            elements.put("i34", Boolean.FALSE);
        }
    }

    public void restoreState(Hashtable hashtable) {
        setChanged();
        String strChk = (String)hashtable.get("d11");
        if (strChk != null) {
            type = strChk;
        }
        // Example: a snapshot taken with type null holds i34 false and no d11, so type is cleared
        // to null. With i34 true, the d11 value stands.
        if (hashtable.get("i34") != null) {
            if (!((Boolean)hashtable.get("i34")).booleanValue()) {
                type = null;
            }
        }
        super.restoreState(hashtable);
    }

    public Object clone() {

        UDiagramImp clone = (UDiagramImp)super.clone();
        // a diagram without a type yet is cloned with no type
        clone.type = type == null ? null : new String(type);
        return clone;
    }

    public String getSearchableTypeString() {
        // Null when no type has been set.
        return type;
    }

}
