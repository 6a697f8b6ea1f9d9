package unnamed;

import com.sun.javadoc.SerialFieldTag;

/**
 * A "@serialField name type description" tag.
 */
public class SerialFieldTagImpl extends DocTagImpl implements SerialFieldTag {
    private final String fieldName;
    private final String fieldType;
    private final String description;

    public SerialFieldTagImpl(DocContext context, String kind, String text) {
        super(context, kind, text);
        // The text is split twice at white space: name, then type, then the description.
        String[] first = super.divideAtWhite();
        fieldName = first[0];
        String rest = first[1];
        int i = 0;
        while (i < rest.length() && !Character.isWhitespace(rest.charAt(i))) {
            i++;
        }
        fieldType = rest.substring(0, i);
        description = rest.substring(i).trim();
    }

    public String fieldName() {
        return fieldName;
    }

    public String fieldType() {
        return fieldType;
    }

    public String description() {
        return description;
    }

    public String kind() {
        return "@serialField";
    }
}
