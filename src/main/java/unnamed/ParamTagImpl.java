/*
 * Implements a javadoc @param tag whose text is split by divideAtWhite into the parameter name
 * (first part) and its comment (second part). kind() always reports "@param", whatever kind the
 * constructor received. Inline tags are parsed from the comment part only.
 */
package unnamed;

import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Tag;

public class ParamTagImpl extends DocTagImpl implements ParamTag {
    private final String paramName;
    private final String paramComment;
    
    public ParamTagImpl(DocContext context, String kind, String text) {
        super(context, kind, text);
        String[] str = super.divideAtWhite();
        paramName = str[0];
        paramComment = str[1];
    }
    public String parameterName() {
        return paramName;
    }
    public String parameterComment() {
        return paramComment;
    }
    public String kind() {
        return "@param";
    }
    public String toString() {
        return tagName + ":" + tagText;
    }
    public Tag[] inlineTags() {
        return DocTagUtil.getInlineTags(context, paramComment);
    }
}
