/*
 * Wraps an element type with an array dimension count and hands out one shared instance per
 * element and count, keeping them in a static cache indexed by dimension count. Name and class
 * queries pass straight to the element type, while toString appends one bracket pair per
 * dimension. getArrayType needs arrayTypeCache already created with at least dimensions+1 slots
 * (null slots allowed), because ArrayList get and set throw outside the list's current size.
 */
package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.Type;

import java.util.ArrayList;
import java.util.Iterator;

//---------------------------------------------------------------------------
public class ArrayType implements Type
{
    // one list of cached array types per dimension count
    public static ArrayList arrayTypeCache;

    //-----------------------------------------------------------------------
    public static Type getArrayType(Type element, int dimensions)
    {
        // Zero dimensions means no array at all, so the caller gets the element type itself rather
        // than an ArrayType.
        if (dimensions == 0) {
            return element;
        }

        ArrayList cache = (ArrayList)arrayTypeCache.get(dimensions);
        if (cache != null)
        {
            for (Iterator iter = cache.iterator(); iter.hasNext(); ){
                ArrayType t = (ArrayType)iter.next();
                // Matching is by reference, so two distinct but equal element Type objects each
                // get their own cached ArrayType.
                if (t.elementType == element) {
                    return t;
                }
            }
            ArrayType result = new ArrayType(element, dimensions);
            cache.add(result);
            return result;
        }
        else
        {
            // The first request for this dimension count creates that count's list and stores it
            // in the cache slot.
            ArrayType result = new ArrayType(element, dimensions);
            ArrayList data = new ArrayList();
            data.add(result);
            arrayTypeCache.set(dimensions, data);
            return result;
        }
    }

    //-----------------------------------------------------------------------
    private ArrayType(Type elementType, int dim)
    {
        this.elementType = elementType;
        dimensions = dim;
    }

    //-----------------------------------------------------------------------
    public ClassDoc asClassDoc()
    {
        return elementType.asClassDoc();
    }

    //-----------------------------------------------------------------------
    public String dimension()
    {
        // Counts above three start from the three-pair string and add one pair per extra
        // dimension; for example 5 gives "[][][]" plus two pairs from i=3 and i=4, five pairs in
        // all.
        switch (dimensions) {
            case 0: return "";
            case 1: return "[]";
            case 2: return "[][]";
            case 3: return "[][][]";
        }

        StringBuffer buf = new StringBuffer("[][][]");
        for (int i = 3; i < dimensions; i++) buf.append("[]");
        return buf.toString();
    }

    //-----------------------------------------------------------------------
    public String qualifiedTypeName()
    {
        return elementType.qualifiedTypeName();
    }

    //-----------------------------------------------------------------------
    public String toString()
    {
        // For example an element printing as "int" with two dimensions prints as "int[][]".
        return elementType.toString() + dimension();
    }

    //-----------------------------------------------------------------------
    public String typeName()
    {
        return elementType.typeName();
    }

    //-----------------------------------------------------------------------
    public Type elementType;
    public int dimensions;
}
