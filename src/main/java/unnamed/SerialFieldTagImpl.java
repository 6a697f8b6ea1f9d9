package unnamed;

import com.sun.javadoc.SerialFieldTag;

/**
 * A "@serialField name type description" tag.
 */
public class SerialFieldTagImpl extends DocTagImpl implements SerialFieldTag {

    public SerialFieldTagImpl(DocContext context, String kind, String text) {
        // DocTagImpl handles everything; this class only supplies the SerialFieldTag type.
        super(context, kind, text);
    }
}
