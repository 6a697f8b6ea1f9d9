/*
 * A text node backed by a JTextField. initSubclassNodes creates the field and an inline editor
 * only if they are absent, places the editor's sort key just below the node's, and marks the node
 * writable. Setting alignment 1 also centres the Swing field.
 */
package unnamed;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class TextFigure extends AbstractTextNode{
    
    public TextFigure(){
        super();
    }
    
    public TextFigure(PresentationWrapper userObject){
        super(userObject);
    }
    
    protected void initSubclassNodes(){
        if(textComponent==null) textComponent = new JTextField();
        if(inlineEditor==null) {
            inlineEditor = new InlineTextEditor();
            inlineEditor.setComponent(textComponent);
            // The editor's sort key is taken from the node's sort key at creation time and is not
            // updated if the node's key changes later.
            inlineEditor.setSortKey(getSortKey()-1);
        }    
        setReadOnly(false);
    }
    
    public void setAlignment(int alignment) {
        super.setAlignment(alignment);
        // alignment 1 centres the text field (0 is SwingConstants.CENTER)
        if(alignment==1)
            setTextAlignment(SwingConstants.CENTER);
    }
    
    private void setTextAlignment(int alignment){
        // When no text component exists yet, the Swing alignment is skipped.
        if(textComponent!=null) {
            ((JTextField)textComponent).setHorizontalAlignment(alignment);
        }
    }
}
