/*
 * An EventObject carrying its source and a single boolean, readable through the public field or
 * through getFlag.
 */
package unnamed;

import java.util.EventObject;

public class ChangeEvent extends EventObject {

    public boolean flag;
    
    public ChangeEvent(Object obj, boolean flag) {
    	super(obj);
    	this.flag = flag;
    }

    public boolean getFlag() {
    	return flag;
    }
}
