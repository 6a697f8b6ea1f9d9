/*
 * Holds one shared set of javadoc and javac services per compiler Context. It also provides
 * helpers that look up class symbols by qualified name, decide from modifier flags whether a field
 * or method is documented, and forward errors, warnings and notices to the Messager. instance
 * returns the object already stored under a private key, or builds one; the constructor stores
 * itself under that key before fetching the other services. modifierFilter is not set in this
 * class and must be assigned before either shouldDocument overload is called.
 */
package unnamed;

import com.sun.tools.javac.v8.code.Symbol$ClassSymbol;
import com.sun.tools.javac.v8.code.Symbol$MethodSymbol;
import com.sun.tools.javac.v8.code.Symbol$VarSymbol;
import com.sun.tools.javac.v8.code.Symtab;
import com.sun.tools.javac.v8.comp.Attr;
import com.sun.tools.javac.v8.util.Context;
import com.sun.tools.javac.v8.util.Context$Key;
import com.sun.tools.javac.v8.util.Hashtable;
import com.sun.tools.javac.v8.util.Name$Table;
import com.sun.tools.javadoc.JavadocEnter;
import com.sun.tools.javadoc.Messager;
import com.sun.tools.javadoc.ModifierFilter;

public class DocEnvironment {
    private static final Context$Key CONTEXT_KEY = new Context$Key();

    public Messager messager;

    public DocLocale		locale;

    public Symtab		symtab;
    public Attr			attr;
    public JavadocEnter		javadocEnter;
    public Name$Table	nameTable;

    private String encoding;
    public ModifierFilter modifierFilter;

    public boolean        verbose;

    // Hashtables of instances of doc items
    private Hashtable packageTable = new Hashtable();
    private Hashtable classTable = new Hashtable();
    private Hashtable fieldTable = new Hashtable();
    private Hashtable methodTable = new Hashtable();

    /**
     * This shared locale has no environment, and getDocLocale returns it regardless of any
     * Context.
     */
    private static DocLocale defaultLocale = 
	new DocLocale(null, "", false);

    public static DocEnvironment instance(Context context) {
        DocEnvironment instance =
	    (DocEnvironment) context.get(CONTEXT_KEY);
        if (instance == null)
            instance = new DocEnvironment(context);
        return instance;
    }

    private DocEnvironment(Context context) {
        context.put(CONTEXT_KEY, this);

        messager = Messager.instance0(context);

        symtab = Symtab.instance(context);
        javadocEnter = JavadocEnter.instance0(context);
        attr = Attr.instance(context);
        nameTable = Name$Table.instance(context);

        // verbose still holds its default false here, so this locale is built non-verbose.
        locale = new DocLocale(this, "", verbose);
    }

    /** Return a class corresponding to given fully qualified name.
     */
    public Symbol$ClassSymbol getClassSymbol(String name) {
 	int nameLen = name.length();
 	char[] nameChars = name.toCharArray();
 	int i = name.length();
 	Symbol$ClassSymbol c;
 	// Tries the name as given, then turns dots into '$' from the right until a class is found or
 	// no dot is left. Example: "p.Outer.Inner" is tried, then "p.Outer$Inner", then
 	// "p$Outer$Inner", then null is returned. Because '.' and '$' are one character each, the
 	// length stays nameLen.
 	while (true) {
	    c = (Symbol$ClassSymbol)symtab.classes.
		get(nameTable.fromChars(nameChars, 0, nameLen));
 	    if (c != null)
 		return c;
	    i = name.substring(0, i).lastIndexOf('.');
 	    if (i < 0) return null;
 	    nameChars[i] = '$';
 	}
    }

    /** Should javadoc document the given variable (field)?
     */
    public boolean shouldDocument(Symbol$VarSymbol v) {
	long mod = v.flags();
	// Bit 0x10000 marks a synthetic symbol, which is never documented, whatever the filter says.
	if ((mod & 0x10000L) != 0) // synthetic
	    return false;
	return modifierFilter.checkModifier(translateModifiers(mod));
    }

    /** Should javadoc document the given method/constructor?
     */
    public boolean shouldDocument(Symbol$MethodSymbol m) {
	long mod = m.flags();
	if ((mod & 0x10000L) != 0) // synthetic
	    return false;
	return modifierFilter.checkModifier(translateModifiers(mod));
    }

    /*
     * Issue an error message. If ctx is null print error message only.
     */
    public void error(DocContext ctx, String key) {
	messager.error(ctx == null ? null : ctx.position(), key);
    }

    public void error(DocContext ctx, String key, String a1) {
	messager.error(ctx == null ? null : ctx.position(), key, a1);
    }

    public void error(DocContext ctx, String key, String a1, String a2) {
	messager.error(ctx == null ? null : ctx.position(), key, a1, a2);
    }

    public void error(DocContext ctx, String key, String a1, String a2, String a3) {
	messager.error(ctx == null ? null : ctx.position(), key, a1, a2, a3);
    }
    
    /*
     * Issue a warning message. If ctx is null print warning message only.
     */
    public void warning(DocContext ctx, String key) {
	messager.warning(ctx == null ? null : ctx.position(), key);
    }

    public void warning(DocContext ctx, String key, String a1) {
	messager.warning(ctx == null ? null : ctx.position(), key, a1);
    }

    public void warning(DocContext ctx, String key, String a1, String a2) {
	messager.warning(ctx == null ? null : ctx.position(), key, a1, a2);
    }

    public void warning(DocContext ctx, String key, String a1, String a2, String a3) {
	messager.warning(ctx == null ? null : ctx.position(), key, a1, a2, a3);
    }

    public void warning(DocContext ctx, String key, String a1, String a2, String a3, String a4) {
	messager.warning(ctx == null ? null : ctx.position(), key, a1, a2, a3, a4);
    }

    public void notice(String key) {
	messager.notice(key);
    }

    public void notice(String key, String a1) {
	messager.notice(key, a1);
    }

    public void notice(String key, String a1, String a2) {
	messager.notice(key, a1, a2);
    }

    public void notice(String key, String a1, String a2, String a3) {
	messager.notice(key, a1, a2, a3);
    }

    public void exit() {
	messager.exit();
    }

    /**
     * The encoding is only stored; within this class, nothing but getEncoding reads it.
     */
    public void setEncoding(String encoding) {
	this.encoding = encoding;
    }

    public String getEncoding() {
	return encoding;
    }

    /**
     * Copies the eleven listed bits into the same positions, which match the
     * java.lang.reflect.Modifier values; any other javac bit, such as 0x10000, is dropped.
     * Example: 0x10009 (public, static, synthetic) becomes 9.
     */
    public static int translateModifiers(long javacModifiers) {
	int result = 0;
	if ((javacModifiers & 0x400L) != 0) { // abstract
	    result |= 0x400;
	}
	if ((javacModifiers & 0x10L) != 0) { // final
	    result |= 0x10;
	}
	if ((javacModifiers & 0x200L) != 0) { // interface
	    result |= 0x200;
	}
	if ((javacModifiers & 0x100L) != 0) { // native
	    result |= 0x100;
	}
	if ((javacModifiers & 2L) != 0) { // private
	    result |= 2;
	}
	if ((javacModifiers & 4L) != 0) { // protected
	    result |= 4;
	}
	if ((javacModifiers & 1L) != 0) { // public
	    result |= 1;
	}
	if ((javacModifiers & 8L) != 0) { // static
	    result |= 8;
	}
	if ((javacModifiers & 0x20L) != 0) { // synchronized
	    result |= 0x20;
	}
	if ((javacModifiers & 0x80L) != 0) { // transient
	    result |= 0x80;
	}
	if ((javacModifiers & 0x40L) != 0) { // volatile
	    result |= 0x40;
	}
	
	return result;
    }

    public static DocLocale getDocLocale() {
	return defaultLocale;
    }
}
