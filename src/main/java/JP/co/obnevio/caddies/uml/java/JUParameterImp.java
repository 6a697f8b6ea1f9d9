/*
 * Adds a multiplicity to a parameter and shows it in the type string. The multiplicity is saved
 * under the key m1 and restored before the superclass state, and getTypeString appends one "[]"
 * for each range whose lower and upper bounds are both UNLIMITED.
 */
package JP.co.obnevio.caddies.uml.java;

import JP.co.obnevio.caddies.uml.Foundation.Core.UParameterImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;

import java.util.Hashtable;
import java.util.Iterator;

import unnamed.JavaParameter;

/**
 * 多重度を持つパラメータの実装クラス。
 */
public class JUParameterImp extends UParameterImp implements JavaParameter {
	
    /**
	 * serialVersionUID
	 */
	public static final long serialVersionUID = -6548250354090213753L;

	protected UMultiplicity multiplicity = new UMultiplicity();
    
    public UMultiplicity getMultiplicity() {
        return multiplicity;
    }

    public void setMultiplicity(UMultiplicity m) {
        multiplicity = m;
        setChanged();
    }

    public void storeState(Hashtable myState) {
        // multiplicity
        if (multiplicity != null) {
            // The multiplicity object itself is stored, not a copy, so later edits to that object
            // also show in the snapshot.
            myState.put("m1", multiplicity);
        }

        super.storeState(myState);
    }
    
    public void restoreState(Hashtable myState) {
        // setChanged runs before anything is read, even when myState has no m1 entry.
        setChanged();
        // multiplicity
        UMultiplicity member = (UMultiplicity) myState.get("m1");
        if (member != null) {
            multiplicity = member;
        }
        super.restoreState(myState);
    }

    public String getTypeString() {

        // A null multiplicity, or one with no ranges, gives the bare type name.
        if (multiplicity == null || multiplicity.getMultiplicityRanges().isEmpty()) {
            return getType().getNameString();
        }

        StringBuffer buf = new StringBuffer(getType().getNameString());

        Iterator it = multiplicity.getMultiplicityRanges().iterator();
        while (it.hasNext()) {

            UMultiplicityRange me = (UMultiplicityRange) it.next();
            // Example: a type named int with two ranges, each with both bounds UNLIMITED, gives
            // int[][]. A range with any finite bound adds nothing.
            if (me.getLower() == UMultiplicityRange.UNLIMITED &&
                me.getUpper() == UMultiplicityRange.UNLIMITED ) {
                buf.append( "[]" );
            }
        }

        return buf.toString();

    }
}
