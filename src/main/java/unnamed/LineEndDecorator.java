package unnamed;

import java.awt.Point;
import java.util.List;
import java.util.ListIterator;

/**
 * Adds arrow-like labels at the ends of a line depending on the style and the direction of the end
 * segment.
 */
public class LineEndDecorator extends LineDecoration {
    /**
     * Style for start label
     */
    protected int startStyle = 0;
    /**
     * Style for end label
     */
    protected int endStyle = 0;
    /**
     * Whether the default start decoration is enabled
     */
    protected boolean startEnabled = false;
    /**
     * Whether the default end decoration is enabled
     */
    protected boolean endEnabled = false;
    /*
     * Set start style
     */
    public void setStartStyle (int style){
        startStyle = style;
    }
    
    /*
     * Set end style 
     */
    public void setEndStyle(int style){
        endStyle = style;
    }
    /*
     * Set whether the default start decoration is enabled
     */
    public void setStartEnabled(boolean enabled){
        startEnabled = enabled;
    }
    /*
     * Set whether the default end decoration is enabled
     */
    public void setEndEnabled(boolean enabled){
        endEnabled = enabled;
    }
    /**
     * A list iterator for this line and its end decorators.
     * A default decoration is only added at an end if it is enabled
     * there and not at the other end.
     */

    public ListIterator getHandleIterator(){
        List result = GeometryUtil.createPolylineLetters(points);
        //start decoration
        if((startStyle != 0) || (startEnabled && (!endEnabled))){
            //find start decorator
            int direction = GeometryUtil.getDirection((Point)points.get(0), (Point)points.get(1));
            int styleCode = -1;
            //if non-automatic style 
            if (startStyle != 0){
                styleCode = getStyleCode(startStyle, direction);
            } else {
            //if automatic
                styleCode  = getDefaultStyleCode(direction);
            }
            //if what to draw exists, add to list
            if (styleCode != -1){
                result.add(new LocatedLabel(startPoint, styleCode));
            }
        }
        //end decoration
        if((endStyle   != 0)||(endEnabled && (!startEnabled))){
            //find end decorator
            int direction = GeometryUtil.getDirection(
                    (Point)points.get(points.size() - 1), (Point)points.get(points.size() - 2));
            int styleCode = -1;
            //if non-automatic style
            if(endStyle != 0){
                styleCode = getStyleCode(endStyle, direction);
            } else {
                //if automatic
                styleCode = getDefaultStyleCode(direction);
            }
            //if what to draw exists 
            if (styleCode != -1){
                result.add(new LocatedLabel(endPoint,styleCode));
            }
        }
        return result.listIterator();
        
    }
    
    /**
     * Get the decoration code for a style and a direction
     * @param style
     * @param direction
     * @return the decoration code, or -1 if there is none
     */
    protected int getStyleCode(int style, int direction){
        // Only styles 1 and 2 with directions 0 to 3 give a code; anything else gives -1 and no
        // label.
        switch (style){
            case 1:
                switch (direction){
                    case 0:
                        return 28;
                    case 1:
                        return 27;
                    case 2:
                        return 26;
                    case 3:
                        return 25;
                }
                break;
                
            case 2:
                 switch (direction){
                    case 0:
                         return 32;
                    case 1:
                        return 31;
                    case 2:
                        return 30;
                    case 3:
                        return 29;
                 }
               break;
        }
        return -1;
    }
    /** 
     * Get the default decoration code for a direction
     * @param direction
     * @return the decoration code, or -1 if there is none
     */
    protected int getDefaultStyleCode(int direction){
        int result = -1;
        // Directions outside 0 to 3 give -1, so no default label is added.
        switch (direction){
            case 0:
                result = 44;
                break;
            case 1:
                result = 43;
                break;
            case 2:
                result = 42;
                break;
            case 3:
                result = 41;
                break;
        }
        return result;
    }
}
