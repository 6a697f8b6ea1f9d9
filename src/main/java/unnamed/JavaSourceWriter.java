package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UCallConcurrencyKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class encapsulates the logic used to generate Java source code from
 * an <em>EntityStore</em>.
 */
public class JavaSourceWriter
{
	/**
	 * The <em>EntityStore</em> whose contents will be used as the source
	 * to produce code.
	 */
	protected EntityStore model = null;


	/**
	 * Create a new <em>JavaSourceWriter</em> to use some particular
	 * <em>EntityStore</em> as a source for generation of code.
	 * @param e  the model containing source information.
	 */
	public JavaSourceWriter(U e)
	{
		model = e;
	}


	/**
	 * Locate all top-level classes and interfaces in the source
	 * <em>EntityStore</em>.
	 * @return  a <em>List</em> of top-level classes and interfaces.
	 */
	public List getTopLevelClasses()
	{
		ArrayList classes = new ArrayList();
		// Every entity in the store is scanned; only classifiers whose namespace is a package
		// qualify, so nested classes are left out.
		for (Iterator i = model.entityIterator(); i.hasNext(); ) {
			Object obj = i.next();
			if (obj instanceof Classifier) {
				// Ensure that the class is declared at the root of package
				// structure.
				Namespace aNamespace = ((Classifier)obj).getNamespace();
				if (aNamespace instanceof PackageElement) {
					// Artifacts, components and nodes are classifiers too, but they are never
					// turned into source.
					if (obj instanceof Artifact || obj instanceof Component2 || obj instanceof Node) {
						// Classifiers of these kinds are not generated.
					} else {
						classes.add(obj);
					}
				}
			}
		}
		return classes;
	}


	/**
	 * Generate the source code for some particular classes from a source
	 * <em>EntityStore</em>, and write the contents of the code out to
	 * files rooted in an entry point directory.
	 * @param file      where the code will be written.
	 * @param classes   the classes which should be output.
	 */
	public void generate(String file, List classes) throws IOException
	{
		writeFiles(file, classes);
	}


	/**
	 * Builds the path of the source file for a classifier, mirroring its
	 * place in a package structure, and creates the package directories.
	 */
	public String getSourceFilePath (String root_dir, Classifier classifier)
	{
		StringBuffer path = new StringBuffer();
		PackageElement ns = (PackageElement) classifier.getNamespace();
		String pkg_name = getPackageName(ns);
		path.append(root_dir);
		// The root is joined to the package path with no separator, so it must end with "/". For
		// example, root "out/", package "a.b" and class "C" give "out/a/b/C.java".
		path.append(pkg_name.replace('.', '/'));
		File membersdir = new File(path.toString());
		// The package directories are created here, so the caller can open the returned path for
		// writing directly.
		membersdir.mkdirs();
		path.append("/");
		path.append(getClassName(classifier));
		path.append(".java");
		return path.toString();
	}


	/**
	 * Create one Java source file for each top level Classifier.
	 * @param dir          is the base directory where the files will be
	 *                     written.
	 * @param top_classes  contains all top-level classes.
	 */
	public void writeFiles (String dir, List top_classes)
		throws IOException
	{

		// All classifiers are collected, not only top-level ones, because buildClassSource finds
		// nested classes in this list.
		List classifiers = new ArrayList();
		for (Iterator j = model.entityIterator(); j.hasNext(); ) {
			Object e = j.next();
			if (e instanceof Classifier) classifiers.add(e);
		}
		// getSourceFilePath appends the package path straight after the root, so the trailing
		// slash is added here.
		if (!dir.endsWith("/")) dir = dir + "/";
		for (Iterator i = classifiers.iterator(); i.hasNext(); ) {
			Classifier classifier = (Classifier) i.next();
			Namespace ns = classifier.getNamespace();
			if (top_classes.contains(classifier)) {

				// Assemble the source, then copy it line by line to its file
				ArrayList imports = new ArrayList();
				StringBuffer r = new StringBuffer();
				// The body is built first because building it fills the imports list. The imports
				// and then the package line are inserted in front, giving package, imports, body.
				r.append(buildClassSource(classifier, classifiers, imports));
				r.insert(0, buildImports(imports));
				r.insert(0, getPackageDeclaration((PackageElement) ns));
				String e = r.toString();
				try {
					String tmp_string = new String();
					LineNumberReader line_r = new LineNumberReader(
							new StringReader(e));
					BufferedReader buf_r = new BufferedReader(line_r);
					PrintWriter tmp = new PrintWriter(new BufferedWriter(
								new FileWriter(getSourceFilePath(dir,classifier))));
					// readLine strips each "\n" and println writes the platform line separator, so
					// the file uses native line endings.
					while ((tmp_string = buf_r.readLine()) != null)
						tmp.println(tmp_string);
					tmp.close();
				} catch (EOFException ex) {
					// EOF of StringBuffer reached.
				}
			}
		}

	}


	/**
	 * Add an import of the package in which the other classifier is found.
	 */
	public void addImport (List imports, Classifier who, Classifier other)
	{
	
		// There is nothing to import for a missing type or for the class itself.
		if (other == null) return;
		if (who == other) return;  // Never import ourselves
	
		Namespace ns_of_this = who.getNamespace();
		// A nested class has a classifier as its namespace, so walk up until the enclosing package
		// is reached.
		while (ns_of_this != null && ! (ns_of_this instanceof PackageElement)) {
			ns_of_this = ns_of_this.getNamespace();
		}
	
		Namespace ns_of_other = other.getNamespace();
		// A classifier with no namespace at all is never imported.
		if (ns_of_other == null) {
			return;
		}
		while (ns_of_other != null && ! (ns_of_other instanceof PackageElement)) {
			ns_of_other = ns_of_other.getNamespace();
		}
	
		// Never import java.lang
		if (getPackageName((PackageElement) ns_of_other).equals("java.lang")) {
			return;
		}
	
		// Packages are compared by reference, not by name.
		if (ns_of_this == ns_of_other) {
		// Don't bother with imports when the classes are in the same namespace
			return;
		}
	
		// A nested class is imported through the top-level class that
		// contains it: walk up the hierarchy until the package is reached.
		Namespace prevOn = other;
		// After this walk, prevOn is the top-level classifier sitting directly in the package. For
		// package p holding A, which holds B, importing B imports A. A top-level class skips the
		// loop and is imported itself.
		Namespace on = other.getNamespace();
		while (on != ns_of_other) {
			prevOn = on;
			on = on.getNamespace();
		}
	
		// Each top-level classifier appears in the list at most once.
		if (!imports.contains(prevOn)) {
			imports.add(prevOn);
		}
	
	}


	/**
	 * Return correct class name from UML element
	 */
	public String getClassName (Classifier ae)
	{
		String cl_n = ae.getName().getName();
		return cl_n;
	}


	/**
	 * Return true if the Classifier is an Interface.
	 */
	public boolean isInterface (Classifier c)
	{
		// A classifier counts as an interface only by an exact "interface" stereotype name. Null
		// is not an instance, so it gives false.
		if ( c instanceof Classifier &&
			c.getStereotype() != null &&
			c.getStereotype().getNameString().equals("interface") ) {
			return true;
		}
		else return false;
	}


	/**
	 * Write source code for a single classifier <em>obj</em>, including
	 * its nested classes, fields and methods.
	 * @param obj         is the Classifier to generate.
	 * @param classifiers are all the classifiers in the project.
	 * @param imports     is the List containing all imports that will
	 *                    have to be made for this source code to compile.
	 * @return the source code for the class/interface.
	 */
	public String buildClassSource(
			Classifier obj, List classifiers, List imports)
	{
		StringBuffer r = new StringBuffer();
		r.append(getDocComment(obj));
		r.append(getClassModifiers(obj));
		if ( isInterface(obj) )
			r.append("interface ");
		else
			r.append("class ");
		r.append(obj.getName().getName());
		// isThis gathers non-interface supertypes and isImplementation gathers interface
		// supertypes. Each list starts with a space and uses ", " between names, e.g. " A, B".
		StringBuffer isThis = null;
		StringBuffer isImplementation = null;
	
		// Process generalizations
		for ( Iterator k = obj.getGeneralizations().iterator();
				k.hasNext(); ) {
			Generalization g = (Generalization) k.next();
			// Grab the other end
			GeneralizableElement ee =g.getSupertype();
	
			if ( ee instanceof Classifier ) {
				Classifier other = (Classifier) ee;
				addImport(imports, obj, other);
				if ( ee.getStereotype() != null &&
						ee.getStereotype().getNameString().equals("interface") ) {
					if ( isImplementation == null )
						isImplementation = new StringBuffer(" ");
					else
						isImplementation.append(", ");
					String cl_n = getClassName(other);
					isImplementation.append(cl_n);
				}
				else {
					if ( isThis == null )
						isThis = new StringBuffer(" ");
					else
						isThis.append(", ");
					String cl_n = getClassName(other);
					isThis.append(cl_n);
				}
			}
		}
	
		// Process dependencies
		for ( Iterator k = obj.getClientDependencys().iterator();
				k.hasNext(); ) {
			Dependency d = (Dependency) k.next();
	
			// Grab the other end
			List l = d.getSupplier();
			// Dependencies with no supplier are skipped, and only the first supplier is
			// considered.
			if (l == null || l.size() == 0) continue;
			ModelElement2 ExtensibleElement = (ModelElement2) l.get(0);
	
			// Only Usage dependencies whose supplier has the interface stereotype add a
			// name, and only these add an import.
			if ( d instanceof Usage &&
					ExtensibleElement instanceof Classifier ) {
				Classifier other = (Classifier) ExtensibleElement;
				if ( other.getStereotype() != null &&
						other.getStereotype().getNameString().equals("interface") ) {
					addImport(imports, obj, other);
	
					if ( isImplementation == null )
						isImplementation = new StringBuffer(" ");
					else
						isImplementation.append(", ");
					String cl_n = getClassName(other);
					isImplementation.append(cl_n);
				}
			}
		}

		// Now we just put it all together
		if ( this.isInterface(obj) ) {
			if ( isThis != null || isImplementation != null)
				r.append(" extends");
			if ( isThis != null)
				r.append(isThis);
			if ( isImplementation != null) {
				if ( isThis != null)
					r.append(",");
				r.append(isImplementation.toString());
			}
		} else {
			// A class gets "extends" for the supertypes and "implements" for the interfaces, e.g.
			// " extends A implements I, J".
			if ( isThis != null) {
				r.append(" extends");
				r.append(isThis.toString());
			}
			if ( isImplementation != null ) {
				r.append(" implements");
				r.append(isImplementation.toString());
			}
		}
		r.append(" {\n");
	
		Classifier c = obj;
		Iterator i;
	
		// Recurse for each of the classes nested in this one.
		for ( i = classifiers.iterator(); i.hasNext(); ) {
			Classifier cl = (Classifier) i.next();
			Namespace ns = cl.getNamespace();
			if ( ns == c ) {
				String code = buildClassSource(cl,classifiers,imports);
				this.indent(r, code);
			}
		}
	
		// Add the attributes after the nested classes.
		this.indent(r, buildFields(c, imports));
	
		// Add the methods last.
		this.indent(r, buildMethods(c, imports));
	
		// Close the class body
		r.append("}\n");
	
		return (r.toString());
	}


	/**
	 * Get the modifiers for a Classifier.
	 */
	public String getClassModifiers(Classifier class_item)
	{
		StringBuffer buf = new StringBuffer();
	
		// Visibility holds a single value, so at most one of these checks adds a modifier.
		if(class_item.getNamespaceOwnership().getVisibility()
				.equals(UVisibilityKind.PUBLIC)) {
			buf.append("public ");
		}
		if(class_item.getNamespaceOwnership().getVisibility().
				equals(UVisibilityKind.PROTECTED)) {
			buf.append("protected ");
		}
		if(class_item.getNamespaceOwnership().getVisibility().
				equals(UVisibilityKind.PRIVATE)) {
			buf.append("private ");
		}
		if(class_item.getNamespaceOwnership().getVisibility().
				equals(UVisibilityKind.PACKAGE_PRIVATE)) {
			// package visibility never needs a modifier
		}
	
		if(class_item.isAbstract()) {
			buf.append("abstract ");
		}
		if(class_item.isLeaf()) {
			buf.append("final ");
		}
	
		return buf.toString();
	}

	/**
	 * Get the modifiers for an AssociationEnd.
	 */
	public String getEndModifiers(AssociationEnd end)
	{
		StringBuffer buf = new StringBuffer();
	
		if(end.getVisibility().equals(UVisibilityKind.PUBLIC)) {
			buf.append("public ");
		}
		else if (end.getVisibility().equals(UVisibilityKind.PROTECTED)) {
			buf.append("protected ");
		}
		else if (end.getVisibility().equals(UVisibilityKind.PRIVATE)) {
			buf.append("private ");
		}

		UScopeKind target_scope = end.getTargetScope();
	
		// A null target scope or changeability adds no modifier.
		if (target_scope != null && target_scope.equals(UScopeKind.CLASSIFIER)) {
			buf.append("static ");
		}
		if (end.getChangeable() != null && end.getChangeable().equals(UChangeableKind.FROZEN)) {
			buf.append("final ");
		}
		return buf.toString();
	}

	/**
	 * Get the modifiers shared by all features.
	 */
	public String getFeatureModifiers(Feature feature_item)
	{
		StringBuffer buf = new StringBuffer();
	
		if (feature_item.getVisibility().equals(UVisibilityKind.PUBLIC)) {
			buf.append("public ");
		}
		else if (feature_item.getVisibility().equals(UVisibilityKind.PROTECTED)) {
			buf.append("protected ");
		}
		else if (feature_item.getVisibility().equals(UVisibilityKind.PRIVATE)) {
			buf.append("private ");
		}
	
		// Owner scope CLASSIFIER becomes "static". Package visibility adds nothing.
		if (feature_item.getOwnerScope().equals(UScopeKind.CLASSIFIER)) {
			buf.append("static ");
		}
	
		return buf.toString();
	}


	/**
	 * Get the modifiers for an operation.
	 */
	public String getOperationModifiers (Operation operation_item)
	{
		StringBuffer buf = new StringBuffer(getFeatureModifiers(operation_item));
	
		if (operation_item.isAbstract()) {
			buf.append("abstract ");
		}

		// Any concurrency other than SEQUENTIAL becomes "synchronized". Modifiers come out in this
		// order: visibility, static, abstract, synchronized, final.
		if(!operation_item.getConcurrency().equals(UCallConcurrencyKind.SEQUENTIAL)) {
			buf.append("synchronized ");
		}

		if (operation_item.isLeaf()) {
			buf.append("final ");
		}
	
		return buf.toString();
	}

	/**
	 * Get the modifiers for a UML Attribute.
	 */
	public String getAttributeModifiers(Attribute a)
	{
		StringBuffer buf = new StringBuffer(getFeatureModifiers((Feature) a));
	
		if(a.getChangeable().equals(UChangeableKind.FROZEN)) {
			buf.append("final ");
		}
	
		return buf.toString();
	}
	

	/**
	 * Collect all features declared by the Classifier and return the text
	 * that supports them.
	 * @param c          is the UML classifier for which fields should be generated.
	 * @param imports    accumulates the imports that are needed to make
	 *                   the reference in the generated code.
	 * @return the <em>String</em> containing all fields in the <em>Classifier</em>.
	 */
	public String buildFields(Classifier c, List imports)
	{
		StringBuffer r = new StringBuffer();
		Iterator i;
		// For this particular object, cycle through every attribute or aggregation,
		// and add a field for each.
		for ( i=c.getStructuralFeatures().iterator(); i.hasNext(); ) {
			Object o = i.next();
	
			// Figure out if the element should be skipped
			if ( o instanceof Attribute ) {
				Attribute a = (Attribute) o;
	
				// If the attribute is derived, then it doesn't have to be present.
				if ( ModelElementEditor.isDerived(a) ) continue;
	
				// Get a reference to this attribute's type
				r.append(getDocComment(a));
				String cl_n = getClassName(a.getType());
	
				// Now check to insure that we are not in the same package.
				addImport(imports, c, a.getType());

				// UML multiplicity gets converted to Java array notation.
				cl_n = cl_n + getArraySuffix(a.getMultiplicity());

				// Finally construct the line that will define it
				r.append(getAttributeModifiers(a) + cl_n +
						" " + a.getName().getName());
	
				// Get the initial value
				UExpression expr = a.getInitialValue();
				if (expr != null) {
					// The initial value text is pasted verbatim. A null or empty body leaves the
					// field without an initialiser.
					String value = expr.getBody().getBody();
					if (value != null && value.length() > 0) {
						r.append(" = " + value);
					}
				}

				r.append(";\n");
			}
		}
	
		// For the particular object (as a point of reference), cycle through
		// every connection attached. Weed out those that should not be
		// listed within the object's scope.
		for ( i = c.getAssociationEnds().iterator(); i.hasNext(); ) {
			AssociationEnd aee = (AssociationEnd)i.next();
			ConnectionOwner connection = aee.getAssociation();
	
			// Only the first two connections are read, so each association is treated as binary.
			AssociationEnd[] ac = new AssociationEnd[2];
			ac[0] = connection.getConnection(0);
			ac[1] = connection.getConnection(1);
	
			AssociationEnd thisEnd = null;
			AssociationEnd thatEnd = null;
	
			Classifier other = null;
	
			// Determine which ends are "this" and "other" for this iteration
			if (ac[0].equals(aee) ) {
				thisEnd = ac[0];
				thatEnd = ac[1];
				other = ac[1].getType();
			} else {
				thisEnd = ac[1];
				thatEnd = ac[0];
				other = ac[0].getType();
			}

			if (ModelElementEditor.isDerived(thatEnd)) {
				// If the attribute is derived, then it doesn't have to be present.
				continue;
			}

			// Construct the declaration line
			String modifiers = getEndModifiers(thatEnd);
	
			String other_name = getClassName(other);

			String cl_n = "";
			// UML multiplicity gets converted to Java array notation.
			if( !thisEnd.getQualifiers().isEmpty() ) {
				// A qualified end always becomes an array
				cl_n = other_name + "[]";
			} else {
				cl_n = other_name + getArraySuffix(thatEnd.getMultiplicity());
			}
	
			// A field is emitted only when the other end has a non-empty name and is navigable.
			// The import is added only in that case.
			if ( thatEnd.getName().getName() != null &&
					!thatEnd.getName().getName().equals("") &&
					thatEnd.isNavigable()) {
				addImport(imports, c, other);
				r.append(getDocComment(thatEnd));
				r.append(modifiers + " " + cl_n + " " +
						thatEnd.getName().getName());

				// Get the initial value
				UExpression expr = thatEnd.getInitialValue();
				if (expr != null) {
					String value = expr.getBody().getBody();
					if (value != null && value.length() > 0) {
						r.append(" = " + value);
					}
				}
				r.append(";\n");
			}
		}
	
		return r.toString();
	}


	/**
	 * Based on the multiplicity in the UML object, this method determines what
	 * Java representation should be used for the field.
	 * @param m is the UML multiplicity object used to construct the suffix.
	 * @return the <em>String</em> containing the array suffix for the Java code.
	 */
	public String getArraySuffix(UMultiplicity m)
	{
		// A null multiplicity or a null range list gives a plain scalar.
		if (m == null || m.getMultiplicityRanges() == null ) return "";
	
		// Check for a simple array type
		int rc = m.getMultiplicityRanges().size();
		if ( rc == 0 ) {
			return "";
		} else if ( rc == 1 ) {
			UMultiplicityRange mr = m.getMultiplicityRange(0);
			int lower = mr.getLower();
			int upper = mr.getUpper();
			// A single range with both bounds at 0 or 1 (such as "1" or "0..1"), or an unknown
			// range, stays scalar. A range like "1..5" gives "[]".
			if ((lower == 0 || lower == 1) && (upper == 0 || upper == 1)
					|| mr.isUnknown()) {
				return "";
			} else {
				return "[]";
			}
		} else if ( rc == 2 ) {
			return "[][]";
		} else if ( rc == 3 ) {
			return "[][][]";
		} else {
			// Each range adds one dimension, so 5 ranges give three brackets here plus two from
			// the loop: "[][][][][]".
			StringBuffer sb = new StringBuffer("[][][]");
			for ( int i=3; i < rc; ++i ) {
				sb.append("[]");
			}
			return sb.toString();
		}
	}


	/**
	 * Generate declarations for every operation of the classifier and
	 * collect the imports needed by their parameter types.
	 *
	 * @param c          the generating UML classifier.
	 * @param imports    list of possible needed imports for the methods.
	 * @return a <em>String</em> containing all method definitions for the
	 *         current <em>Classifier</em>.
	 */
	public String buildMethods(Classifier c, List imports)
	{
		StringBuffer tmp = new StringBuffer();
	
		for ( Iterator i = c.getBehavioralFeatures().iterator();
				i.hasNext(); ) {
			Object o = i.next();
	
			if ( o instanceof Operation ) {
				Operation op = (Operation) o;

				tmp.append(getDocComment(op));

				// Assemble the parameters and the return type so that we can
				// get a fully formed method signature from the list below.
				String toThis = null;
				StringBuffer params = null;
				List oParameters = op.getParameters();
				Iterator k = oParameters.iterator();
				while ( k.hasNext() ) {
					Parameter2 p = (Parameter2) k.next();
					String cl_n = getClassName(p.getType());
					addImport(imports,c, p.getType());
					// Only parameters that are JavaParameter get an array suffix.
					if (p instanceof JavaParameter)
						cl_n = cl_n +
							getArraySuffix(((JavaParameter) p).getMultiplicity());
					// The RETURN-direction parameter supplies the return type. If there is none,
					// the declaration is written with no type at all.
					if (p.getKind().equals(UParameterDirectionKind.RETURN)) {
						toThis = cl_n;
					}
					else {
						if (params == null)
							params = new StringBuffer();
						else
							params.append(", ");
						params.append(cl_n);
						params.append(' ');
						String name = p.getName().getName();
						// A parameter name starting with "this$" ends the
						// generation with no methods at all.
						if (name.startsWith("this$")) {
							// This also discards the operations already appended to tmp.
							return "";
						} else {
							params.append(name);
						}
					}
				}

				// Assemble all these parts into a fully formed method signature
				tmp.append(getOperationModifiers(op));

				// Add a return type, if there is one.
				if (toThis != null) {
					tmp.append(toThis);
					tmp.append(' ');
				}

				// Add the method name.
				tmp.append(op.getName().getName());

				// Add the parameter list
				if (params == null) {
					tmp.append("()");
				} else {
					tmp.append('(');
					tmp.append(params);
					tmp.append(')');
				}

				// Abstract operations and operations of an interface
				// get a semicolon; all others get an empty body.
				if (!op.isAbstract() && ! isInterface(c)) {
					tmp.append(" {\n}\n");
				} else {
					tmp.append(";\n");
				}

			}
		}
	
		return (tmp.toString());
	}

	/**
	 * Indents each line of source code a tab's worth
	 * (used to ensure that nested classes are aligned
	 * correctly)
	 *
	 * @param r  Where to write the indented code
	 * @param indentable  The code to be indented
	 */
	public void indent(StringBuffer r, String indentable)
	{
		// StringTokenizer drops empty lines, so blank lines vanish from indented code. For
		// example, "a\n\nb" becomes "\ta\n\tb\n".
		StringTokenizer tokenizer = new StringTokenizer(indentable, "\n");
	
		while (tokenizer.hasMoreTokens()) {
			String current_line = tokenizer.nextToken();
			r.append('\t');
			r.append(current_line);
			r.append('\n');
		}
	}


	/**
	 * Using the array of imports, assemble the import section
	 * of a generated Java file.
	 */
	public String buildImports(List imports)
	{
		StringBuffer r = new StringBuffer();
		for (Iterator i = imports.iterator(); i.hasNext(); ) {
			Classifier other = (Classifier) i.next();
			// addImport stores only classifiers declared directly in a package, so this cast holds
			// for its entries.
			String pkg_name = getPackageName((PackageElement) other.getNamespace());
			r.append("import " + pkg_name + "." + other.getName() + ";\n");
		}
		// With no imports nothing is written, not even the separating blank line.
		if (r.length() == 0) return "";
		r.append("\n");
		return r.toString();
	}


	/**
	 * @return the <em>String</em> containing the package declaration.
	 */
	public String getPackageDeclaration(PackageElement p)
	{
		String pkg_name = getPackageName(p);
		// The default package yields an empty name, so no package statement is written.
		if (pkg_name.length() == 0) return pkg_name;
		return new String("package " + pkg_name + ";\n\n");
	}


	/**
	 * Determine the package name of the current class defined by an
	 * input namespace. Continue this by traversing up the model hierarchy
	 * for each parent of namespace until the end is reached.
	 * @param  ns  the namespace to be profiled in the model hierarchy
	 * @return the <em>String</em> containing the package name.
	 */
	public String getPackageName(PackageElement ns) {
		// The default package is matched by reference against the store entry and has an empty
		// name.
		if (ns == (PackageElement) model.getEntry("DefaultPackage")) return "";
		StringBuffer s =
			new StringBuffer( ns.getName().getName() );
		while (true) {
			// Names are prepended while walking up, so p inside q gives "q.p". Every ancestor is
			// assumed to be a package.
			ns = (PackageElement) ns.getNamespace();
			if (ns == null || ns ==
					(PackageElement) model.getEntry("DefaultPackage"))
				break;
			s.insert(0, '.');
			s.insert(0, ns.getName().getName());
		}
		return s.toString();
	}


	/**
	 * Create a <i>javadoc</i>-friendly version and concatenate all
	 * <i>TaggedValues</i> encountered for the given
	 * <em>ModelElement2</em>.
	 * @return the <em>String</em> containing the comments in <i>javadoc</i>
	 *         format.
	 */
	public String getDocComment(ModelElement2 me)
	{
		StringBuffer r = new StringBuffer();
		String definition = me.getDefinition() == null ? "" : me.getDefinition().getBody();
		String tagged_values = getTaggedValues(me);

		// Only "\n" splits comment lines, so any "\r" is turned into a space rather than left
		// inside a line.
		definition = definition.replace('\r', ' ');

		if (definition.length() > 0
				&& tagged_values.length() > 0) {
			// The newline keeps the definition and the tagged values on separate " *  " lines.
			definition += "\n";
		}
		appendCommentLines(r, definition);
		appendCommentLines(r, tagged_values);
		// With neither a definition nor tagged values, no empty comment block is produced.
		if (r.length() == 0) return "";
		// The leading newline gives a blank line before the comment, which indent removes for
		// nested members.
		r.insert(0, "\n/**\n");
		r.append(" */\n");
		return r.toString();
	}


	/**
	 * Appends text to the buffer, but indents it one space and prepends
	 * an asterisk.
	 * @param r      the output <em>StringBuffer</em> where the comment lines
	 *               will be appended.
	 * @param lines  the comment lines to be added to the buffer.
	 */
	public void appendCommentLines(StringBuffer r, String lines)
	{
		// Empty text adds nothing. Otherwise "a\nb" becomes " *  a\n *  b\n", and a trailing "\n"
		// adds a final empty " *  " line.
		if (lines.length() == 0) return;
		int i = 0;
		while (true) {
			int j = lines.indexOf('\n', i);
			String line = null;
			if (j < 0) {
				line = lines.substring(i);
			} else {
				line = lines.substring(i, j);
			}
			r.append(" *  " + line + '\n');
			if (j < 0) break;
			i=j+1;
		}
	}


	/**
	 * Constructs a <em>String</em> containing the list of all
	 * <i>TaggedValues</i> for a particular <em>ModelElement2</em>.
	 * @param me is the ModelElement2 which should have all tagged values
	 *           accumulated.
	 * @return the <em>String</em> containing all the tagged values listed
	 *         for the ModelElement2.
	 */
	public String getTaggedValues(ModelElement2 me)
	{
		StringBuffer r = new StringBuffer();
		for (Iterator ii = me.getTaggedValue().iterator(); ii.hasNext(); ) {
			TaggedValue tv = (TaggedValue) ii.next();
			// One line per tagged value: the tag name, a space and the value.
			r.append(tv.getTag().getName() + " " +
					tv.getValue().getBody() + "\n");
		}
		if (r.length() == 0) return "";
		String s = r.toString();
		// The last newline is dropped so that appendCommentLines does not add an empty line at the
		// end.
		return s.substring(0, s.length()-1);
	}

}
