/*
 * Describes an event fired by an entity store: either a CHANGE that carries edit units, or a
 * CLEARALL or RELOAD that carries none. toString prints the type name and then one line per unit.
 */
package JP.co.obnevio.caddies.golf.model;

import java.util.EventObject;

import unnamed.EntityEditUnit;
import unnamed.EntityStore;

public class EntityStoreEvent extends EventObject
{
    public static final int CHANGE = 0;
    public static final int CLEARALL = 1;
    public static final int RELOAD = 2;
    protected int editType;
    /**
     * This array is indexed by editType, so the type must stay between 0 and 2 or toString fails
     * with an index error. Its order follows the constants above.
     */
    protected String typeStr[] = {
        "CHANGE", "CLEARALL", "RELOAD"
    };
    protected EntityEditUnit edit[];

    public EntityStoreEvent(EntityStore source, EntityEditUnit u[])
    {
        super(source);
        editType = CHANGE;
        edit = u;
    }

    /**
     * This constructor leaves the unit array null, so getEntityEditUnit returns null for events
     * built this way. Passing CHANGE here yields a CHANGE with no units.
     */
    public EntityStoreEvent(EntityStore source, int editType)
    {
        super(source);
        this.editType = editType;
        edit = null;
    }

    public int getEditType()
    {
        return editType;
    }

    public EntityEditUnit[] getEntityEditUnit()
    {
        // Returns the event's own array, not a copy.
        return edit;
    }

    public String toString()
    {
        String nl = System.getProperty("line.separator");
        StringBuffer buf = new StringBuffer();
        buf.append("* ");
        buf.append(typeStr[editType]);
        buf.append((new StringBuffer(" *")).append(nl).toString());
        if(edit != null)
        {
            for(int i = 0; i < edit.length; i++)
                buf.append((new StringBuffer(String.valueOf(edit[i].toString()))).append(nl).toString());

        }
        return buf.toString();
    }
}
