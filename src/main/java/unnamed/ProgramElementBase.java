package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.ProgramElementDoc;

import java.lang.reflect.Modifier;

/**
 * A program element for a doc tool, built from a name, an enclosing package and a
 * java.lang.reflect modifier bit mask. Each access and modifier query decodes that one int through
 * Modifier. Subclasses supply qualifiedName, and the containing class is a public field that is
 * left null unless someone sets it.
 */
abstract public class ProgramElementBase extends DocContext
  implements ProgramElementDoc {
  
  public  int modifierBits;
  public  ClassDoc     containingClassDoc;
  public  PackageDoc   containingPackageDoc;
  
  public  ProgramElementBase(String name, int modifierBits, PackageDoc p) {
    super(null, name);
    this.containingPackageDoc = p;
    this.modifierBits = modifierBits;
  }
  public  ClassDoc containingClass() {
    return containingClassDoc;
  }
  public  PackageDoc containingPackage() {
    return containingPackageDoc;
  }
  public  boolean isFinal() {
    return Modifier.isFinal(modifierBits);
  }
  public  boolean isPackagePrivate() {
    // True when none of the public, private or protected bits is set.
    return !(isPublic() || isPrivate() || isProtected());
  }
  public  boolean isPrivate() {
    return Modifier.isPrivate(modifierBits);
  }
  public  boolean isProtected() {
    return Modifier.isProtected(modifierBits);
  }
  public  boolean isPublic() {
    return Modifier.isPublic(modifierBits);
  }
  public  boolean isStatic() {
    return Modifier.isStatic(modifierBits);
  }
  public  int modifierSpecifier() {
    return modifierBits;
  }
  public  String modifiers() {
    // Renders the bits in Java keyword order; for example, PUBLIC|STATIC|FINAL gives "public
    // static final".
    return Modifier.toString(modifierBits);
  }
  abstract public  String qualifiedName();
}
