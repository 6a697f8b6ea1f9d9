/*
 * Carries a presentation change as an event with a public int type and an optional BitSet of
 * flags; the shorter constructors default type to 0 and flags to null.
 */
package unnamed;

import java.util.BitSet;
import java.util.EventObject;

public class PresentationChangeEvent
    extends EventObject
{
    public int type;
    public BitSet flags;

    public PresentationChangeEvent(Object src)
    {
        this(src, 0);
    }

    public PresentationChangeEvent(Object src, int type)
    {
        this(src, type, null);
    }

    public PresentationChangeEvent(Object src, int t, BitSet f)
    {
        super(src);
        setType(t);
        setFlags(f);
    }

    public void setType(int t)
    {
        type = t;
    }

    public void setFlags(BitSet b)
    {
        flags = b;
    }
}
