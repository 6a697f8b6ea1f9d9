/*
 * Collection of attributes that can be iterated and added to.
 */
package unnamed;

import java.util.Iterator;

public interface AttributeList {

    public abstract Iterator iterator();

    public void addElement (Attribute attr);
}
