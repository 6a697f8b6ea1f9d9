package unnamed;

import com.sun.javadoc.Doc;
import com.sun.javadoc.DocErrorReporter;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.SerialFieldTag;
import com.sun.javadoc.Tag;
import com.sun.javadoc.ThrowsTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the javadoc model: a named item with a raw documentation comment, which is split
 * into its text and its block tags on first use.
 */
public abstract class DocContext implements Doc {

    /**
     * Receives the warnings about the comment; may be null.
     */
    public DocErrorReporter reporter;

    public String name;

    /**
     * The comment as written, without the comment delimiters.
     */
    public String rawCommentText = "";

    /**
     * The parsed comment, built from rawCommentText when first asked for.
     */
    public Relationship comment;

    /**
     * The comment starts out empty until setRawCommentText is called.
     */
    public DocContext(DocErrorReporter reporter, String name) {
        this.reporter = reporter;
        this.name = name;
    }

    public String name() {
        return name;
    }

    /**
     * A null text counts as no comment.
     */
    public void setRawCommentText(String rawDocumentation) {
        if (rawDocumentation == null) {
            rawDocumentation = "";
        }
        rawCommentText = rawDocumentation;
        comment = null;
    }

    /**
     * Returns the parsed comment; it is parsed again after setRawCommentText.
     */
    public Relationship comment() {
        if (comment == null) {
            comment = new Relationship(this, rawCommentText);
        }
        return comment;
    }

    /**
     * The comment text without its block tags.
     */
    public String commentText() {
        return comment().commentText();
    }

    public Tag[] tags() {
        return comment().tags();
    }

    public Tag[] tags(String tagname) {
        return comment().tags(tagname);
    }

    public String toString() {
        return name();
    }

    /**
     * A documentation comment split into its text and its block tags. A block tag starts with
     * '@' at the beginning of a line (after blanks and '*') and runs to the next one.
     */
    public static class Relationship {
        public String text;
        public List tagList = new ArrayList();

        public Relationship(DocContext holder, String raw) {
            StringBuffer body = new StringBuffer();
            String tagName = null;
            StringBuffer tagText = null;
            // A limit of -1 keeps trailing empty lines, and CRLF, CR and LF all split alike.
            String[] lines = raw.split("\r\n|\r|\n", -1);
            for (int i = 0; i < lines.length; i++) {
                String line = stripLeader(lines[i]);
                // A letter must follow '@', so "@@", "@ " and an inline "{@link}" at the start of
                // a line stay in the text.
                if (line.startsWith("@") && line.length() > 1
                        && Character.isLetter(line.charAt(1))) {
                    // A new tag line closes the tag collected so far.
                    if (tagName != null) {
                        addTag(holder, tagName, tagText.toString());
                    }
                    int end = 1;
                    while (end < line.length() && !Character.isWhitespace(line.charAt(end))) {
                        end++;
                    }
                    // The name keeps its '@'. For example, "@param x the value" gives "@param"
                    // with the text "x the value".
                    tagName = line.substring(0, end);
                    tagText = new StringBuffer(line.substring(end).trim());
                } else if (tagName != null) {
                    // Continuation lines join the tag text with newlines. An empty first value
                    // gets no leading newline.
                    if (tagText.length() > 0) {
                        tagText.append('\n');
                    }
                    tagText.append(line);
                } else {
                    if (body.length() > 0) {
                        body.append('\n');
                    }
                    body.append(line);
                }
            }
            if (tagName != null) {
                // The last tag runs to the end of the comment.
                addTag(holder, tagName, tagText.toString());
            }
            // Blank lines before and after the text are removed by trim.
            text = body.toString().trim();
        }

        /**
         * Drops the blanks and the '*' that start a comment line.
         */
        private static String stripLeader(String line) {
            int i = 0;
            // For example, "   * foo" becomes "foo". Only one space after the stars is dropped, so
            // "*   x" keeps two spaces.
            while (i < line.length() && Character.isWhitespace(line.charAt(i))) {
                i++;
            }
            while (i < line.length() && line.charAt(i) == '*') {
                i++;
            }
            if (i < line.length() && line.charAt(i) == ' ') {
                i++;
            }
            return line.substring(i);
        }

        private void addTag(DocContext holder, String name, String value) {
            // "@exception" is the older spelling of "@throws".
            if (name.equals("@exception")) {
                name = "@throws";
            }
            // The value is trimmed, so the trailing newlines of a tag before a blank line are
            // dropped.
            tagList.add(DocTagImpl.getTagImpl(holder, name, value.trim()));
        }

        public String commentText() {
            return text;
        }

        public Tag[] tags() {
            return (Tag[]) tagList.toArray(new Tag[tagList.size()]);
        }

        /**
         * The name may be given with or without its leading '@'.
         */
        public Tag[] tags(String tagname) {
            String target = tagname.startsWith("@") ? tagname : "@" + tagname;
            List found = new ArrayList();
            for (int i = 0; i < tagList.size(); i++) {
                Tag tag = (Tag) tagList.get(i);
                if (tag.kind().equals(target)) {
                    found.add(tag);
                }
            }
            return (Tag[]) found.toArray(new Tag[found.size()]);
        }

        public ParamTag[] paramTags() {
            List found = collect(ParamTag.class);
            return (ParamTag[]) found.toArray(new ParamTag[found.size()]);
        }

        public ThrowsTag[] throwsTags() {
            List found = collect(ThrowsTag.class);
            return (ThrowsTag[]) found.toArray(new ThrowsTag[found.size()]);
        }

        public SerialFieldTag[] serialFieldTags() {
            List found = collect(SerialFieldTag.class);
            return (SerialFieldTag[]) found.toArray(new SerialFieldTag[found.size()]);
        }

        private List collect(Class kind) {
            List found = new ArrayList();
            for (int i = 0; i < tagList.size(); i++) {
                // Tags are selected by the type DocTagImpl.getTagImpl produced, not by their name.
                if (kind.isInstance(tagList.get(i))) {
                    found.add(tagList.get(i));
                }
            }
            return found;
        }
    }
}
