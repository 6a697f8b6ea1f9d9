/*
 * Builds a word-wrapping text area and an inline editor bound to it, then makes the node
 * read-only; resizing also sets the name node's border width when it is editable.
 */
package unnamed;

import javax.swing.JTextArea;

public class TextAreaEditor extends AbstractTextNode {
    public TextAreaEditor() {
    }

    public TextAreaEditor(PresentationWrapper presentation) {
            super(presentation);
    }
    
    protected void initSubclassNodes() {
    	// Only missing parts are created, so repeated calls keep the existing component and
    	// editor.
    	if(textComponent == null) {
    		textComponent= new JTextArea();
			((JTextArea)textComponent).setLineWrap(true);
			((JTextArea)textComponent).setWrapStyleWord(true);
    	}
    	
    	if(inlineEditor == null) {
			inlineEditor= new InlineTextEditor();
			inlineEditor.setComponent(textComponent);
			inlineEditor.setMaxWidth(getWidth() - 1);
    	}
    	
		// Set read only initially
    	setReadOnly(true);
    }

    /**
	 * Sets the bounds for this node.
	 */
	public void setBounds(double x, double y, double width, double height) {
		super.setBounds(x, y, width, height);
		if (nameNode.isEditable()) {
			nameNode.setBorderWidth((float) width);
		}
	}

}
