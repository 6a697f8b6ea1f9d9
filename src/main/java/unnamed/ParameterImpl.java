/*
 * Minimal javadoc Parameter holding a declared type and name. typeName and toString are built from
 * the type's toString, and annotations is always empty.
 */
package unnamed;

import com.sun.javadoc.AnnotationDesc;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.Type;

public class ParameterImpl implements Parameter {
  public Type declaredType;
  public String declaredName;

  public ParameterImpl(Type declaredType,
		String declaredName){
      this.declaredType=declaredType;
      this.declaredName=declaredName;
      }

  public AnnotationDesc[] annotations(){
	  // A fresh empty array is returned on each call rather than null.
	  return new AnnotationDesc[0];
  }

  public String name(){
	  return declaredName;
  }

  public String toString(){
      // A type printing as int with name count gives "int count".
      return declaredType.toString()+ " " + declaredName;
  }

  public Type type(){
	  return declaredType;
  }

  public String typeName(){
	  return declaredType.toString();
  }
}
