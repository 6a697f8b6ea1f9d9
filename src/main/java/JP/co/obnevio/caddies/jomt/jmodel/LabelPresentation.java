/*
 * Rectangular presentation that shows a text label in a font and can size itself to that text.
 * With auto-resize on, resize and every model update set the width and then the height to the
 * text's measured size, floored by the minimums. Setters mark a change only when the value really
 * differs. Label, font, visibility and auto-resize are kept in the stored state.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.awt.Font;
import java.util.Hashtable;
import java.util.Observable;

import unnamed.UIUtil;

public class LabelPresentation  extends RectPresentation
{

    public static final long serialVersionUID = -5404483991848190661L;

    protected String label = new String("");
    protected static Font font = UIUtil.defaultFont();
    protected boolean visibility = true;
    protected boolean doAutoResize = true;



    public static final double labelTopOffset = 0;
    public static final double labelBottomOffset = 0;


    /**
     * Uses the text width but never goes below getMinWidth, so an empty label gives the minimum.
     */
    public double getDefaultWidth(){

        return Math.max( UIUtil.stringWidth( this.font, getLabel()),
                        getMinWidth());
    }

    /**
     * The top and bottom offsets are zero, so this is the text height floored by getMinHeight.
     */
    public double getDefaultHeight(){
        double height =  labelTopOffset
            + UIUtil.stringHeight( this.font, getLabel())
            + labelBottomOffset;
        return Math.max( height, getMinHeight());
    }

    /**
     * Does nothing while invalid or when auto-resize is off.
     */
    public void resize(){
        if(!isValid()) return;

        if ( doAutoResize) {
          double dw = getDefaultWidth();
          setWidth( dw);

          double dh = getDefaultHeight();
          setHeight( dh);

        }
    }

    /**
     * Nothing changes when the value is the same, and switching auto-resize on resizes at once.
     */
    public void setAutoResize( boolean doAutoResize){
        if ( this.doAutoResize != doAutoResize) {
            setChanged();
            this.doAutoResize = doAutoResize;
            if(doAutoResize==true){
              resize();
            }
        }
    }

    public void setVisibility( boolean visibility)
    {
        if ( this.visibility != visibility) {
            setChanged();
            this.visibility = visibility;
        }
    }

    public boolean getVisibility()
    {
        return this.visibility;
    }

    /**
     * A null font is ignored, as is one equal to the current font.
     */
    public void setFont( Font font) {

        if ( font != null) {
            if ( !this.font.equals( font)) {
                setChanged();
                this.font = font;
            }
        }
    }

    /**
     * A null or equal string is ignored, so no change is signalled needlessly. Setting the label
     * does not resize by itself; resizing happens on update or on an explicit call.
     */
    public void setLabel(String label)
    {
        if ( label != null && (!label.equals( getLabel()))) {
            setChanged();
            this.label = label;
        }
    }



    public Font getFont() {
        return this.font;
    }

    public String getLabel() {
        return label;
    }

    public boolean getAutoResize()
    {
        return doAutoResize;
    }


    /**
     * Updates with a null spec, then refits the size to the text if auto-resize is on.
     */
    public void update(Observable o, Object spec){
        super.update(o, null);
        if(this.doAutoResize) resize();
    }

    public void storeState(Hashtable hashtable) {
        if(label!=null)
            hashtable.put( "label", new String( label));
        if(font!=null)
            hashtable.put( "font", font);
        hashtable.put( "visibility", Boolean.valueOf( this.visibility));
        hashtable.put( "doAutoResize", Boolean.valueOf( this.doAutoResize));

        super.storeState(hashtable);
    }

    /**
     * Keys that are absent keep the current values.
     */
    public void restoreState(Hashtable hashtable){
        setChanged();

        Object var = null;

        if ( (var=hashtable.get( "label")) != null) {
            this.label = (String) var;
        }

        if ( (var=hashtable.get( "font")) != null) {
            this.font = (Font) var;
        }

        if ( (var=hashtable.get( "visibility")) != null) {
            this.visibility = ( (Boolean) var).booleanValue();
        }

        if ( (var=hashtable.get( "doAutoResize")) != null) {
            this.doAutoResize = ( (Boolean)var).booleanValue();
        }

        super.restoreState(hashtable);
    }

    /**
     * The clone gets its own label string.
     */
    public Object clone(){
        LabelPresentation that = (LabelPresentation) super.clone();
        that.label = new String(this.label);
        return that;
    }

    /**
     * Returns only the label text, without the type or other state.
     */
    public String toString(){
        return label;
    }

}
