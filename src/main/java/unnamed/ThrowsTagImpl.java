/*
 * Splits the text of a throws tag at its first white space into the exception name and its
 * comment.
 */
package unnamed;

import com.sun.javadoc.Tag;
import com.sun.javadoc.ThrowsTag;

/**
 * A "@throws name comment" tag: the first word names the exception.
 */
public class ThrowsTagImpl extends DocTagImpl implements ThrowsTag {
    private final String exceptionName;
    private final String exceptionComment;

    public ThrowsTagImpl(DocContext context, String kind, String text) {
        super(context, kind, text);
        // The first part is the name and the second is the rest of the text.
        String[] str = super.divideAtWhite();
        exceptionName = str[0];
        exceptionComment = str[1];
    }

    public String exceptionName() {
        return exceptionName;
    }

    public String exceptionComment() {
        return exceptionComment;
    }

    public String kind() {
        return "@throws";
    }

    /**
     * Inline tags come from the comment alone, not from the name.
     */
    public Tag[] inlineTags() {
        return DocTagUtil.getInlineTags(context, exceptionComment);
    }
}
