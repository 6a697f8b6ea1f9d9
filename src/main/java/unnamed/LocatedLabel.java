/*
 * Keeps a point, a string and an integer size; assigning the string also resets the size to 45.
 */
package unnamed;

import java.awt.Point;

/**
 * Holds a label (String) that has a location and a size.
 */
public class LocatedLabel
{
    protected Point location;
    
    protected String label;
    
    protected int size;
    
    public LocatedLabel(Point location, int size)
    {
        setLocation(location);
        setSize(size);
    }
    
    public void setLocation(Point pnt)
    {
        location = pnt;
    }
    
    public Point getLocation()
    {
        return location;
    }
    
    public void setSize(int size)
    {
        this.size = size;
    }
    
    public int getSize()
    {
        return size;
    }
    
    public void setLabel(String string)
    {
        label = string;
        // Any size given to the constructor or to setSize is overwritten each time a label is set,
        // so call setSize afterwards to keep another value.
        size = 45;
    }
    
    public String getLabel()
    {
        return label;
    }
}
