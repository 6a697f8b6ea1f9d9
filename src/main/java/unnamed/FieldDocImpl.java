/*
 * A Javadoc FieldDoc for a field, built from its name, modifier bits, type and containing class.
 * The transient and volatile checks decode the inherited modifierBits with
 * java.lang.reflect.Modifier. constantValue and constantValueExpression return null for every
 * field. Serial field tags are read from the field's comment. NO_FIELDS is a shared empty array.
 */
package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.SerialFieldTag;
import com.sun.javadoc.Type;

import java.lang.reflect.Modifier;

public class FieldDocImpl extends AbstractMemberDoc
                          implements FieldDoc {

    public static FieldDoc[] NO_FIELDS = new FieldDoc[] {};
    public Type fieldType;

    public FieldDocImpl(String name, int modifierSpecifier, Type type,
                        ClassDoc containing) {
	super(name, modifierSpecifier, containing);
	fieldType = type;
    }

    public boolean isField() {
	return true;
    }

    public boolean isTransient() {
	return Modifier.isTransient(modifierBits);
    }

    public boolean isVolatile() {
	return Modifier.isVolatile(modifierBits);
    }

    public Object constantValue() {
        return null;
    }

    public String constantValueExpression() {
        return null;
    }

    public Type type() {
	return fieldType;
    }

    public SerialFieldTag[] serialFieldTags() {
	return comment().serialFieldTags();
    }

}
