package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ExecutableMemberDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.ThrowsTag;
import com.sun.javadoc.Type;

import java.lang.reflect.Modifier;

/**
 * Represents a method or constructor of a java class.
 */
public class ExecutableMemberDocImpl extends AbstractMemberDoc
                                     implements ExecutableMemberDoc{


    /**
     * The parameters of this method or constructor.
     */
    public Parameter[] paramArray;

    /**
     *  Array of thrown exceptions
     */
    public ClassDoc[] thrownArray;

    /**
     * Construct a ExecutableMemberDocImpl.
     * @param name of the method or constructor.
     * @param modifierSpecifier is the bitwise or of modifier flags as defined in
     *        java.lang.reflect.Modifier
     * @param paramArray array of the method parameters.
     * @param thrownArray array of exceptions thrown by this method.
     * @param containingClass class which contains this member.
     */
    public ExecutableMemberDocImpl(String name,
                                      int modifierSpecifier,
                                      Parameter[] paramArray,
                                      ClassDoc[] thrownArray,
                                      ClassDoc containingClass){
        super(name, modifierSpecifier, containingClass);
        this.paramArray = paramArray;
        this.thrownArray = thrownArray;
    }


    /**
     * Return the signature with qualified parameter type names,
     * e.g. "(int,int)".
     */
    public String flatSignature(){
        // Example: parameters int and String[] give "(int,java.lang.String[])", since dimension()
        // adds the array brackets after each type name.
        if (paramArray.length == 0) {
            return "()";
        } else {
            StringBuffer result = new StringBuffer();
            result.append('(');
            for (int i = 0; i < paramArray.length - 1; i++ ) {
                Type type = paramArray[i].type();
                result.append(type.qualifiedTypeName());
                result.append(type.dimension());
                result.append(',');
            }
            Type type = paramArray[paramArray.length - 1].type();
            result.append(type.qualifiedTypeName());
            result.append(type.dimension());
            result.append(')');
            return result.toString();
        }
    }

    /**
     * Return the signature with qualified parameter type names.
     */
    public String signature(){
        // The output is the same as flatSignature; both use qualified type names.
        if (paramArray.length == 0) {
            return "()";
        } else {
            StringBuffer result = new StringBuffer();
            result.append('(');
            for (int i = 0; i < paramArray.length - 1; i++ ) {
                Type type = paramArray[i].type();
                result.append(type.qualifiedTypeName());
                result.append(type.dimension());
                result.append(',');
            }
            Type type = paramArray[paramArray.length - 1].type();
            result.append(type.qualifiedTypeName());
            result.append(type.dimension());
            result.append(')');
            return result.toString();
        }
    }

    /**
     * Return the parameters of this method or constructor.
     */
    public Parameter[] parameters(){
        // Returns the internal array itself, so changes made by callers are seen by this object.
        return paramArray;
    }

    /**
     * Return exceptions this method or constructor is declared
     *  to thrown.
     */
    public ClassDoc[] thrownExceptions(){
        return thrownArray;
    }

    /**
     * @return the throws tags of this doc item
     */
    public ThrowsTag[] throwsTags() {
        // Tags come from the parsed comment; comment() must not return null.
        return this.comment().throwsTags();
    }

    /**
    * @return the param tags of this doc item
     */
    public ParamTag[] paramTags() {
        return this.comment().paramTags();
    }

    /**
     * Returns true if this method uses the non standard
     * (non Java) implementation.
     */
    public boolean isNative(){
        // Checks against flag bits from java.lang.reflect.Modifier, held in the inherited
        // modifiers field.
        return Modifier.isNative(modifierBits);
    }

    /**
     * Returns true if this method is synchronized
     */
    public boolean isSynchronized(){
        return Modifier.isSynchronized(modifierBits);
    }
}
