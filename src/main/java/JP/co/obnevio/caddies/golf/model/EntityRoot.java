/*
 * Holds the model's entities in a hash set, with a name-to-entity map over them. setEntry only
 * names entities already in the set, and removeEntity drops every name bound to the removed
 * entity, so within this class each name points at a set member. Entities are also found by
 * identity hash code through getId and getEntity.
 */
package JP.co.obnevio.caddies.golf.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.undo.StateEditable;

import unnamed.EntityStore;

public class EntityRoot implements Serializable
{
    protected HashMap entry;
    protected HashSet store;

    public EntityRoot()
    {
        entry = new HashMap(17);
        store = new HashSet(101);
    }

    public void empty()
    {
        entry.clear();
        store.clear();
    }

    public boolean isEmpty()
    {
        return store.isEmpty();
    }

    /**
     * Adding an entity that is already present leaves the set unchanged. Null is not rejected
     * here, though contains reports false for it.
     */
    public void addEntity(StateEditable g)
    {
        store.add(g);
    }

    public void removeEntity(StateEditable g) throws BadEntityException
    {
        if(contains(g))
        {
            store.remove(g);
            // Removing through the values view drops all names bound to g; for example, both "a"
            // and "b" go if each was set to g.
            entry.values().removeAll(Collections.singleton(g));
        } else
        {
            throw new BadEntityException("No entity found for removal");
        }
    }

    public boolean contains(StateEditable g)
    {
        if(g == null)
            return false;
        else
            return store.contains(g);
    }

    /**
     * Reusing a name rebinds it to the new entity, and an entity not in the set throws
     * BadEntityException.
     */
    public void setEntry(String name, StateEditable g) throws BadEntityException
    {
        if(store.contains(g))
            entry.put(name, g);
        else
            throw new BadEntityException("No such entity for setting entry");
    }

    /**
     * An unknown name throws BadEntityException instead of returning null.
     */
    public StateEditable getEntry(String name)
    {
        StateEditable g = (StateEditable)entry.get(name);
        if(g == null)
        {
            throw new BadEntityException("no such entity for getting entity for entry");
        } else
        {
            return g;
        }
    }

    /**
     * Scans the set linearly and returns the first entity, in the set's iteration order, whose
     * identity hash equals id, or null if none does. Id values come from getId.
     */
    public StateEditable getEntity(int id)
    {
        for(Iterator it = store.iterator(); it.hasNext();)
        {
            StateEditable cur = (StateEditable)it.next();
            if(cur != null && System.identityHashCode(cur) == id)
                return cur;
        }

        return null;
    }

    public int getId(StateEditable g)
    {
        return System.identityHashCode(g);
    }

    public Iterator entityIterator()
    {
        return store.iterator();
    }

    public Iterator entryIterator()
    {
        return entry.keySet().iterator();
    }

    public String toString()
    {
        String nl = System.getProperty("line.separator");
        StringBuffer buf = new StringBuffer();
        buf.append((new StringBuffer("********* entry names ************")).append(nl).toString());
        buf.append(entry.toString());
        buf.append(nl);
        buf.append((new StringBuffer("********* entities ***************")).append(nl).toString());
        // The loop's update clause appends the line break after each entity, which is written as
        // its describeObject text followed by its toString in parentheses.
        for(Iterator i = store.iterator(); i.hasNext(); buf.append(nl))
        {
            Object o = i.next();
            buf.append(EntityStore.describeObject(o));
            buf.append((new StringBuffer("(")).append(o).append(")").toString());
        }

        buf.append("**********************************");
        buf.append(nl);
        return buf.toString();
    }
}
