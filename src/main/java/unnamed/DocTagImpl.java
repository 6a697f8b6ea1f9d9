package unnamed;

import com.sun.javadoc.Doc;
import com.sun.javadoc.SourcePosition;
import com.sun.javadoc.Tag;

/**
 * Javadoc Tag built from comment text; it has no source position and no holder.
 */
public class DocTagImpl implements Tag{

	public String tagName; 
	public String tagText;
	public DocContext context;
	/**
	 * Make a Tag from the text in a Javadoc comment.
	 */
	public static DocTagImpl getTagImpl(DocContext context, String name, String text) {
		//Some tags have their own implementations
		if(name.equals("@see") ) {
			return new SeeTagImpl(context, name, text);

		} else if(name.equals("@serialField")){
			return new SerialFieldTagImpl(context, name, text);

		} else if(name.equals("@throws")) {
			return new ThrowsTagImpl(context, name, text);

		} else if(name.equals("@param")) {
			return new ParamTagImpl(context, name, text);

		} else{
			return new DocTagImpl(context, name, text);
		}
	}

	/**
	 * Constructs a new DocTagImpl from text in a Javadoc comment.
	 */
	protected DocTagImpl(DocContext context, String name, String text) {
		this.context = context;
		this.tagName = name;
		this.tagText = text;
	}

	/**
	 * Return the Tags of this inline Tag.
	 */
	public Tag[] inlineTags() {
		return DocTagUtil.getInlineTags(context, tagText);
	}

	/**
	 * Return the first sentence Tags of this inline Tag.
	 */
	public Tag[] firstSentenceTags() {
		return DocTagUtil.firstSentenceTags(context, tagText);
	}

	/**
	 * Return the type of this tag in a String format.
	 * This method acts as the kind() method if this is not an inline tag.
	 */
	public String kind() {
		return name();
	}

	/**
	 * Return the name of this tag type.
	 */
	public String name() {
		return tagName;
	}

	/**
	 * Return the text string of this tag.
	 */
	public String text() {
		return tagText;
	}

	/**
	 * Return the name and the text of this tag.
	 */
	public String toString()      {
		return tagName + ":" + tagText;
	}

	/**
	 * Return the starting position of this tag.
	 */
	public SourcePosition position(){
		return null;
	}

	/**
	 * Return the Doc of this tag.
	 */
	public Doc holder(){
		return null;
	}

	/**
	 * Splits the text of the tag at the first run of whitespace
	 */
	public String[] divideAtWhite() {
		// With no whitespace the whole text comes first and the second part is "".
		String[] retVal = new String[2];
		int nchars = tagText.length();
		retVal[0] = tagText;
		retVal[1] = "";
		for (int i = 0; i < nchars; i++) {
			if(Character.isWhitespace(tagText.charAt(i))){
				retVal[0] = tagText.substring(0, i);
				
				// Skips the whole run of whitespace; trailing whitespace alone leaves the second
				// part empty.
				for (; i < nchars; i++) {
					if(!Character.isWhitespace(tagText.charAt(i))){
						retVal[1] = tagText.substring(i,nchars);
						break;
					}
				}
				break;
			}
		}
	return retVal;

	}
	
	public static Tag[] emptyTags = new Tag[0];
}
