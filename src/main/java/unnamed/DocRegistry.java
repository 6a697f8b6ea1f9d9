/*
 * Builds class descriptions for the javadoc ClassDoc interface and keeps every constructed
 * instance in a static map keyed by qualified name. Callers construct a class and then give it
 * members, inner classes, interfaces, and outer and super classes. The first call to constructors,
 * fields, methods, innerClasses or interfaces runs ready. Ready fixes the class kind from the
 * superclass chain and turns the collected lists into typed arrays. Kind checks compare against
 * the Error and Exception descriptions made when the class loads.
 */
package unnamed;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ConstructorDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MemberDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.PackageDoc;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DocRegistry extends ProgramElementBase implements ClassDoc
{
	/**
	 * Holds constructor, method and field docs mixed together in the order they were added; ready
	 * splits them into typed arrays and then sets this list to null.
	 */
	public List members = new ArrayList();

	public List innerClassList = new ArrayList();

	public List interfaceList = new ArrayList();

	public String qualifiedName;

	public ConstructorDoc[] constructorDocs;

	public FieldDoc[] fieldDocs;

	public MethodDoc[] methodDocs;

	public ClassDoc[] innerClassDocs;

	public ClassDoc[] interfaceDocs;

	public ClassDoc superClassDoc;

	// kind flags: 1 exception, 2 error, 4 interface, 8 ordinary class
	public int modifiers;

	/**
	 * Maps qualified names to every instance constructed since the last init; the constructor
	 * fills it.
	 */
	public static Map classRegistry;

	public static ClassDoc[] noClasses;

	public static ClassDoc errorClass, exceptionClass;

	/**
	 * Runs once when the class loads, so the registry exists before any constructor puts into it.
	 */
	static
	{
		init();
	}

	/**
	 * Calling this again drops all earlier classes from lookup and makes new Error and Exception
	 * descriptions.
	 */
	public static void init()
	{
		classRegistry = new HashMap();
		noClasses = new ClassDoc[0];
		errorClass = new DocRegistry("Error", Modifier.PUBLIC, false, PackageDocRegistry.getPackageDocImpl("java.lang"));
		exceptionClass = new DocRegistry("Exception", Modifier.PUBLIC, false, PackageDocRegistry.getPackageDocImpl("java.lang"));
		// The two only mark the kinds of other classes: a fresh package map drops the java.lang
		// their constructors listed them in, so no package lists them.
		PackageDocRegistry.init();
	}

	public static DocRegistry getClassDocImpl(String path)
	{
		return (DocRegistry) classRegistry.get(path);
	}

	public static DocRegistry[] classes()
	{
		return (DocRegistry[]) classRegistry.values().toArray(new DocRegistry[classRegistry.size()]);
	}

	/**
	 * Registers the new class in the map and in its package; a later class with the same qualified
	 * name replaces it in the map.
	 */
	public DocRegistry(String name, int mods, boolean intrerf, PackageDocRegistry pkg)
	{
		super(name, mods, pkg);
		// Only the interface bit can be set here; the other kind bits wait for ready, which needs
		// the superclass.
		if (intrerf)
			modifiers = 4;
		// For example, name C in package a.b gives a.b.C, while the default package gives just C.
		if (pkg == PackageDocRegistry.defaultPackage)
			qualifiedName = name();
		else
			qualifiedName = pkg.name() + '.' + name();
		classRegistry.put(qualifiedName, this);
		pkg.addClass(this);
	}

	public void setOuterClass(ClassDoc outer)
	{
		containingClassDoc = outer;
	}

	public void setSuperClass(ClassDoc superClass)
	{
		superClassDoc = superClass;
	}

	public void addInnerClass(ClassDoc inner)
	{
		innerClassList.add(inner);
	}

	public void addInterface(ClassDoc iface)
	{
		interfaceList.add(iface);
	}

	public void addMember(MemberDoc member)
	{
		members.add(member);
	}

	/**
	 * Errors are tested before exceptions, and a class that is neither becomes ordinary; for
	 * example, C extends B extends errorClass gets bit 2.
	 */
	public void ready()
	{
		if (!isInterface())
			if (subclassOf(errorClass))
				modifiers |= 2;
			else if (subclassOf(exceptionClass))
				modifiers |= 1;
			else
				modifiers |= 8;
		else
			modifiers |= 4;

		// A null list means ready already ran; only the kind bits are set again.
		if (innerClassList == null)
			return;

		innerClassDocs = (ClassDoc[]) innerClassList.toArray(new ClassDoc[innerClassList.size()]);
		interfaceDocs = (ClassDoc[]) interfaceList.toArray(new ClassDoc[interfaceList.size()]);

		// Counting first lets each array be made at its exact size; members of any other type are
		// left out.
		int f = 0, c = 0, m = 0;
		for (Iterator i = members.iterator(); i.hasNext();)
		{
			Object o = i.next();
			if (o instanceof ConstructorDoc)
				++c;
			else if (o instanceof MethodDoc)
				++m;
			else if (o instanceof FieldDoc)
				++f;
		}
		fieldDocs = new FieldDoc[f];
		methodDocs = new MethodDoc[m];
		constructorDocs = new ConstructorDoc[c];
		int fi = 0, mi = 0, ci = 0;
		for (Iterator i = members.iterator(); i.hasNext();)
		{
			Object o = i.next();
			if (o instanceof ConstructorDoc)
				constructorDocs[ci++] = (ConstructorDoc) o;
			else if (o instanceof MethodDoc)
				methodDocs[mi++] = (MethodDoc) o;
			else if (o instanceof FieldDoc)
				fieldDocs[fi++] = (FieldDoc) o;

		}
		// Dropping the lists marks the work as done, so every add call must come before the first
		// accessor that triggers ready.
		innerClassList = null;
		interfaceList = null;
		members = null;
	}

	public boolean isIncluded()
	{
		return DocFilter.isIncluded(this);
	}

	public boolean isClass()
	{
		return true;
	}

	public boolean isInterface()
	{
		return (modifiers & 4) > 0;
	}

	public boolean isOrdinaryClass()
	{
		return (modifiers & 8) > 0;
	}

	public boolean isError()
	{
		return (modifiers & 2) > 0;
	}

	public boolean isException()
	{
		return (modifiers & 1) > 0;
	}

	public ClassDoc findClass(String classname)
	{
		return (ClassDoc) classRegistry.get(classname);
	}

	/**
	 * Builds the arrays lazily on first use.
	 */
	public ConstructorDoc[] constructors()
	{
		if (constructorDocs == null)
			ready();
		return constructorDocs;
	}

	public FieldDoc[] fields()
	{
		if (fieldDocs == null)
			ready();
		return fieldDocs;
	}

	public ClassDoc[] innerClasses()
	{
		if (innerClassDocs == null)
			ready();
		return innerClassDocs;
	}

	public ClassDoc[] interfaces()
	{
		if (interfaceDocs == null)
			ready();
		return interfaceDocs;
	}

	//todo: find parents' methods also and return
	public MethodDoc[] methods()
	{
		if (methodDocs == null)
			ready();
		return methodDocs;
	}

	public ClassDoc superclass()
	{
		return superClassDoc;
	}

	/**
	 * Returns true for the class itself; otherwise it asks the superclass, climbing one level per
	 * call until it meets cd or runs out of superclasses.
	 */
	public boolean subclassOf(ClassDoc cd)
	{
		if (cd == null)
			return false;
		if (cd == this)
			return true;
		ClassDoc sd = superclass();
		if (sd == null)
			return false;
		return sd.subclassOf(cd);
	}

	//todo recursive parents
	public boolean isExternalizable()
	{
		// Checks only directly added interfaces and matches on qualified name rather than
		// identity.
		ClassDoc[] ifaces = interfaces();
		for (int i = 0; i < ifaces.length; ++i)
			if (ifaces[i].qualifiedName().equals("java.io.Externalizable"))
				return true;
		return false;
	}

	//todo recursive parents
	public boolean isSerializable()
	{
		ClassDoc[] ifaces = interfaces();
		for (int i = 0; i < ifaces.length; ++i)
			if (ifaces[i].qualifiedName().equals("java.io.Serializable"))
				return true;
		return false;
	}

	public boolean isAbstract()
	{
		return Modifier.isAbstract(modifierBits);
	}

	/**
	 * Serialization data is always reported as empty.
	 */
	public FieldDoc[] serializableFields()
	{
		return FieldDocImpl.NO_FIELDS;
	}

	public MethodDoc[] serializationMethods()
	{
		return MethodDocImpl.NO_METHODS;
	}

	public boolean definesSerializableFields()
	{
		return false;
	}

	/* todo from which classes we import? */
	public ClassDoc[] importedClasses()
	{
		return noClasses;
	}

	public PackageDoc[] importedPackages()
	{
		return PackageDocRegistry.emptyPackages;
	}

	public ClassDoc asClassDoc()
	{
		return this;
	}

	public String dimension()
	{
		return "";
	}

	public String qualifiedTypeName()
	{
		return qualifiedName();
	}

	public String toString()
	{
		return qualifiedName();
	}

	public String typeName()
	{
		return name();
	}

	public String qualifiedName()
	{
		return qualifiedName;
	}

	//todo fix this
	public ClassDoc[] innerClasses(boolean filter)
	{
		return innerClassDocs;
	}

	//todo fix this
	public ConstructorDoc[] constructors(boolean filter)
	{
		return constructorDocs;
	}

	//todo fix this
	public FieldDoc[] fields(boolean filter)
	{
		return fieldDocs;
	}

	//todo fix this
	public MethodDoc[] methods(boolean filter)
	{
		return methodDocs;
	}

}
