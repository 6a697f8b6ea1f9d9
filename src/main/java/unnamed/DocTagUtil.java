package unnamed;

import com.sun.javadoc.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits comment text into inline tags: plain text becomes "Text" tags and each
 * "{@name text}" becomes a tag of that name.
 */
public class DocTagUtil {

    private DocTagUtil() {
    }

    public static Tag[] getInlineTags(DocContext context, String text) {
        if (text == null || text.length() == 0) {
            return DocTagImpl.emptyTags;
        }
        List tags = new ArrayList();
        int pos = 0;
        while (pos < text.length()) {
            int start = text.indexOf("{@", pos);
            int end = (start < 0) ? -1 : text.indexOf('}', start);
            if (start < 0 || end < 0) {
                tags.add(new DocTagImpl(context, "Text", text.substring(pos)));
                break;
            }
            if (start > pos) {
                tags.add(new DocTagImpl(context, "Text", text.substring(pos, start)));
            }
            // The inner text starts at "@", so the tag name keeps its "@". The name runs to the
            // first white space, and the rest is trimmed.
            String inner = text.substring(start + 1, end);
            int blank = 0;
            while (blank < inner.length() && !Character.isWhitespace(inner.charAt(blank))) {
                blank++;
            }
            tags.add(DocTagImpl.getTagImpl(context, inner.substring(0, blank),
                    inner.substring(blank).trim()));
            pos = end + 1;
        }
        return (Tag[]) tags.toArray(new Tag[tags.size()]);
    }

    /**
     * The inline tags of the first sentence: the text up to the first period followed by
     * white space (or the end), or up to a paragraph tag.
     */
    public static Tag[] firstSentenceTags(DocContext context, String text) {
        if (text == null) {
            return DocTagImpl.emptyTags;
        }
        return getInlineTags(context, firstSentence(text));
    }

    /**
     * The text must not be null. "Adds one. Then more" gives "Adds one.", while "e.g" does not end
     * a sentence. A "<p>" in any case cuts earlier: "Intro<P>more." gives "Intro".
     */
    public static String firstSentence(String text) {
        int end = text.length();
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '.'
                    && (i + 1 == text.length() || Character.isWhitespace(text.charAt(i + 1)))) {
                end = i + 1;
                break;
            }
        }
        int para = text.toLowerCase().indexOf("<p>");
        if (para >= 0 && para < end) {
            end = para;
        }
        return text.substring(0, end).trim();
    }
}
