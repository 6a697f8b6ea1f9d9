/*
 * Keeps four independent lists of string arrays — entries, items, groups and columns — each with
 * an add and a get method. A list is created on its first add, so its getter returns null until
 * then, and afterwards a new String[][] whose rows are the stored arrays themselves.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

/**
 * 文字列配列の一覧を種類ごとに保持するオブジェクトです。
 *
 */
public class StringArrayStore {
    /** エントリの一覧です。 */
    public List entries = null;
    /** 項目の一覧です。 */
    public List items = null;
    /** グループの一覧です。 */
    public List groups = null;
    /** 列の一覧です。 */
    public List columns = null;
    /** 名前です。 */
    public String name = null;

    public StringArrayStore(){
    }

    /**
     * The entries and items lists are shared with the given store, not copied, so later adds
     * through either store show in both; groups, columns and name start out null.
     */
    public StringArrayStore(StringArrayStore store) {
        entries = store.entries;
        items = store.items;
    }
    public void addEntry(String[] s) {
        if(entries == null) {
            // A null list is created on the first add, so an empty list and no list at all are
            // different states to the getters.
            entries = new Vector();
        }
        entries.add(s);
    }
    public String[][] getEntries() {
        if(entries == null) {
            return null;
        }
        // The target array has exactly the list's size, so toArray fills and returns it in
        // insertion order; the row arrays are the same objects that were added.
        String[][] result = new String[entries.size()][];
        return (String[][])entries.toArray(result);
    }
    public void addItem(String[] s) {
        if(items == null) {
            items = new Vector();
        }
        items.add(s);
    }
    public String[][] getItems() {
        if(items == null) {
            return null;
        }
        String[][] result = new String[items.size()][];
        return (String[][])items.toArray(result);
    }
    public void addGroup(String[] s) {
        if(groups == null) {
            groups = new Vector();
        }
        groups.add(s);
    }
    public String[][] getGroups() {
        if(groups == null) {
            return null;
        }
        String[][] result = new String[groups.size()][];
        return (String[][])groups.toArray(result);
    }
    public void addColumn(String[] s) {
        if(columns == null) {
            columns = new Vector();
        }
        columns.add(s);
    }
    public String[][] getColumns() {
        if(columns == null) {
            return null;
        }
        String[][] result = new String[columns.size()][];
        return (String[][])columns.toArray(result);
    }
}
