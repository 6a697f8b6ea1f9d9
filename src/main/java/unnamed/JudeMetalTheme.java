/*
 * Metal theme that sets every font it supplies to plain Dialog: 12 point for control, system,
 * user, menu and window-title text, and 10 point for sub-text.
 */
package unnamed;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Theme definitions for Metal Look & Feel.
 */
public class JudeMetalTheme extends DefaultMetalTheme {
	
    /**
     * This single static font is returned for control text, menus and window titles alike, so all
     * three always match.
     */
    private static FontUIResource controlFont = new FontUIResource("Dialog", Font.PLAIN, 12);
    private static FontUIResource systemFont =  new FontUIResource("Dialog" , Font.PLAIN, 12);
    private static FontUIResource userFont = new FontUIResource("Dialog" , Font.PLAIN, 12);
    private static FontUIResource subFont =   new FontUIResource("Dialog", Font.PLAIN, 10);
    
    
    public String getName() { return "JudeTheme"; }
    
    public FontUIResource getControlTextFont(){
        return controlFont;
    }
    public FontUIResource getSystemTextFont(){
        return systemFont;
    }
    public FontUIResource getUserTextFont(){
        return userFont;
    }
    public FontUIResource getMenuTextFont() {
        return controlFont;
    }
    public FontUIResource getWindowTitleFont() {
        return controlFont;
    }
    public FontUIResource getSubTextFont(){
        return subFont;
    }
}
