/*
 * Converts UML model elements into javadoc documentation objects. getRootDoc collects the
 * elements, either from an attached EntityStore or by loading each named file, and hands them to
 * readFromJude. readFromJude works in passes: it tags packages, then creates one DocRegistry per
 * kept classifier, then links supertypes and interfaces, and finally adds fields and methods. The
 * name helpers walk up the namespace chain and use the entityStore field to recognise the default
 * package, so that field must be non-null while readFromJude runs; getRootDoc sets it and restores
 * the attached value afterwards. Class and package lookups go through the static DocRegistry and
 * PackageDocRegistry lookups.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UCallConcurrencyKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import com.sun.javadoc.Parameter;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Type;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds a javadoc RootDoc from Jude model elements, taken either from an
 * attached EntityStore or from the model files passed in.
 */
public class JudeRootDocBuilder extends DocletBase {
    /**
     * Null unless set through setEntityStore or temporarily by getRootDoc while it loads files;
     * qualifiedClassName, packageNameOf and readFromJude call getEntry on it.
     */
    private EntityStore entityStore = null;

    /**
     * Command-line entry point.
     */
    public static void main(String[] args) {
        new JudeRootDocBuilder().start(args);
    }

    /**
     * Injects an <code>EntityStore</code> instance, if you'd like to use an
     * already loaded model instead of reading model files.
     */
    public void setEntityStore(EntityStore store) {
        this.entityStore = store;
    }

    private void initLibrary() {
        DocRegistry.init();
    }

    /**
     * Reads in a model store and converts it to a RootDoc
     */
    public RootDoc getRootDoc(String[][] options, ArrayList filenames) {
        // Called first so that DocRegistry.init runs before any getClassDocImpl lookup made during
        // this conversion.
        initLibrary();

        String currentFile = null;
        // Saved so the finally block can restore it, because the file branch overwrites
        // entityStore with each store it loads.
        EntityStore attachedStore = entityStore;
        try {
            // If we have already read in a model, we can use it.
            // Otherwise, we need to extract one from the file(s).
            List modelElements = new ArrayList();

            // With an attached store, the filenames argument is not read at all.
            if (entityStore != null) {
                Iterator mEnum = entityStore.entityIterator();
                while (mEnum.hasNext()) {
                    modelElements.add(mEnum.next());
                }
            } else {
                // Read in a the entities in each file.
                Iterator fEnum = filenames.iterator();
                while (fEnum.hasNext()) {
                    // Recorded so that a failing load is reported with the file being read.
                    currentFile = (String) fEnum.next();
                    EntityStore store = new EntityStore();
                    store.load(currentFile);
                    // readFromJude reads the default package from the store read last
                    entityStore = store;
                    Iterator mEnum = store.entityIterator();
                    while (mEnum.hasNext()) {
                        modelElements.add(mEnum.next());
                    }
                }
            }

            // Runs inside the try, so an exception thrown during conversion also goes to the error
            // path.
            return readFromJude(modelElements, options);
        } catch (Exception e) {
            // On any exception the message is logged against currentFile, which stays null when an
            // attached store was used, and exit is called; the null return below is reached only
            // if exit returns.
            e.printStackTrace();
            // Catch any exceptions and treat them as an error.
            ErrorLog.error("main.cant.read", currentFile);
            exit();
        } finally {
            // Puts back the attached store, or null, so the next call reads its own files.
            entityStore = attachedStore;
        }

        return null;
    }

    /* The following utilities are Jude-specific. */

    public boolean samePrimitive(Classifier classifier, JUPrimitive p) {
        // Compares name strings rather than identity, so a primitive with the same name from
        // another model instance still matches.
        return classifier.getName().getName().equals(p.getName().getName());
    }


    public boolean sameParameterDirectionKind(UParameterDirectionKind o,
            UParameterDirectionKind n) {
        return o.equals(n);
    }

    /**
     * Translates a Jude type into a javadoc type.
     */
    public Type getType(Classifier classifier) {
        // Primitives map by name to PrimitiveType constants. An unmatched primitive is logged and
        // yields null, and callers use that null as the field, parameter or return type. Any other
        // classifier becomes a class doc through getClass, which creates one if none is
        // registered.
        if (classifier instanceof JUPrimitive) {
            // Map Jude primitives to javadoc primitive types.
            if (samePrimitive(classifier, JUPrimitive.BOOLEAN))
                return PrimitiveType.BOOLEAN;
            else if (samePrimitive(classifier, JUPrimitive.BYTE))
                return PrimitiveType.BYTE;
            else if (samePrimitive(classifier, JUPrimitive.CHARACTER))
                return PrimitiveType.CHAR;
            else if (samePrimitive(classifier, JUPrimitive.DOUBLE))
                return PrimitiveType.DOUBLE;
            else if (samePrimitive(classifier, JUPrimitive.FLOAT))
                return PrimitiveType.FLOAT;
            else if (samePrimitive(classifier, JUPrimitive.INT))
                return PrimitiveType.INT;
            else if (samePrimitive(classifier, JUPrimitive.LONG))
                return PrimitiveType.LONG;
            else if (samePrimitive(classifier, JUPrimitive.SHORT))
                return PrimitiveType.SHORT;
            else if (samePrimitive(classifier, JUPrimitive.VOID))
                return PrimitiveType.VOID;
            else
                ErrorLog.error("jude type can't convert");
            return null;
        } else {
            // This might be a type like java.io.File.
            return getClass(classifier);
        }
    }

    /**
     * A shortcut in case you need a full package
     */
    public PackageDocRegistry getPackage(Classifier classifier) {
        // The package name comes from packageNameOf, so a classifier with no named package above
        // it is looked up under the empty string.
        return PackageDocRegistry.getPackageDocImpl(packageNameOf(classifier));
    }

    /**
     * A shortcut in case you need a full class
     */
    public DocRegistry getClass(Classifier classifier) {
        // Defaults to a non-interface; the flag only matters when no class doc exists yet.
        return getClass(classifier, false);
    }

    /**
     * Looks up by fully qualified name. If nothing is found, this method constructs a new public
     * doc from the name within its package and the package doc, and stores nothing itself. For
     * example, Inner nested in class Outer in package a.b is looked up as a.b.Outer.Inner and
     * created as Outer.Inner in a.b.
     */
    public DocRegistry getClass(Classifier classifier, boolean isInterface) {
        // Try to retrieve the existing one.
        DocRegistry classDoc = DocRegistry.getClassDocImpl(qualifiedClassName(classifier));

        // Supertypes and interfaces that are not among the kept classifiers reach this branch and
        // get PUBLIC modifiers and no tags.
        if (classDoc == null) {
            PackageDocRegistry packageDoc = PackageDocRegistry.getPackageDocImpl(packageNameOf(classifier));

            classDoc = new DocRegistry(classNameWithinPackage(classifier),
                    Modifier.PUBLIC, isInterface, packageDoc);
        }
        return classDoc;
    }

    /**
     * Constructs a fully-qualified class name.
     */
    private String qualifiedClassName(final Classifier element) {
        // Every enclosing named namespace is prepended, whether it is a package or a class. For
        // example, class C in class B in package a gives a.B.C, while unnamed namespaces and the
        // default package add nothing.
        String name = element.getName().getName();
        ModelElement2 currentElement = element;

        // While we have a namespace to consult, construct a full
        // qualified name by walking up the namespaces.
        while (currentElement.getNamespaceOwnership() != null) {
            // currentElement moves up before the skip test, so a continue still advances the walk;
            // the loop ends at an element with no namespace ownership.
            Namespace currentNamespace = currentElement.getNamespaceOwnership().getNamespace();
            currentElement = currentNamespace;

            // Skip namespaces without a name, and the default package.
            if (currentNamespace == null || currentNamespace.getNameString().length() <= 0
                || currentNamespace == entityStore.getEntry("DefaultPackage"))
                continue;

            // name is empty only when the classifier itself is unnamed; the first namespace name
            // is then taken without a leading dot.
            if (name.length() > 0)
                name = currentNamespace.getNameString() + "." + name;
            else
                name = currentNamespace.getNameString();
        }

        return name;
    }

    /**
     * Returns the name of a classifier's package. This could be the default
     * package, which returns an empty string.
     */
    private String packageNameOf(final Classifier element) {
        // Starts empty, so a classifier with no named package above it yields the empty string.
        String name = "";
        ModelElement2 currentElement = element;
        // Follows the same upward walk as qualifiedClassName but keeps only PackageElement names,
        // so class C in class B in package a gives just a.
        while (currentElement.getNamespaceOwnership() != null) {
            Namespace currentNamespace =
                    currentElement.getNamespaceOwnership().getNamespace();
            currentElement = currentNamespace;

            // Only named packages contribute to the package name.
            if (currentNamespace == null ||
                !(currentNamespace instanceof PackageElement) ||
                currentNamespace.getNameString().length() <= 0 ||
                currentNamespace == entityStore.getEntry("DefaultPackage"))
                continue;

            // Outer packages are prepended: for packages a, then b, above a class, the result is
            // a.b.
            if (name.length() > 0)
                name = currentNamespace.getNameString() + "." + name;
            else
                name = currentNamespace.getNameString();
        }

        return name;
    }

    /**
     * A shortcut in case you need a full package
     */
    public PackageDocRegistry getPackage(PackageElement packageElement) {
        // Looks up by the package element's own simple name, without walking its enclosing
        // packages.
        return PackageDocRegistry.getPackageDocImpl(packageElement
                .getName().getName());
    }

    public void setTags(DocContext doc, ModelElement2 element) {
        // Each tagged value is turned into a tag through DocTagImpl.getTagImpl, with doc as holder
        // and "@" plus the tag name, so a tag named author with body X gives @author and X.
        List tags = new ArrayList();
        for (Iterator i = element.getTaggedValue().iterator(); i.hasNext();) {
            TaggedValue tag = (TaggedValue) i.next();

            tags.add(DocTagImpl.getTagImpl(doc, "@" + tag.getTag().getName(),
                    tag.getValue().getBody()));
        }
        // The raw comment is the element's definition body, or null when the element has no
        // definition.
        doc.setRawCommentText(getComments(element));
    }

    /**
     * Returns a DocFilter from a set of model elements and arguments
     */
    public DocFilter readFromJude(List modelElements, String[][] options) {
        // Do each package now.
        PackageElement defaultPackageElement =
                (PackageElement) entityStore.getEntry("DefaultPackage");

        // First pass: every package element except the default package gets its tags and comment,
        // looked up by simple name.
        for (Iterator i = modelElements.iterator(); i.hasNext();) {
            Object element = i.next();
            if (element instanceof PackageElement &&
                element != defaultPackageElement) {
                PackageElement packageElement = (PackageElement) element;

                PackageDocRegistry pkgDoc = getPackage(packageElement);

                setTags(pkgDoc, packageElement);
            }
        }


        // Do an initial pass through the elements to ensure
        // that everything's created. Keep a list of classifiers
        // that we'll use in the second pass.
        List classifiers = new ArrayList();
        // Pass 1 keeps classifiers that are neither associations nor ExtensibleElement2 and
        // creates their class docs with the visibility, abstract and final modifiers taken from
        // the model.
        for (Iterator i = modelElements.iterator(); i.hasNext();) {
            Object element = i.next();
            if (element instanceof Classifier &&
                !(element instanceof Association) && // Ignore Associations
                !(element instanceof ExtensibleElement2))
            {
                Classifier classifier = (Classifier) element;

                // Skip classifiers that have no owning namespace.
                if (classifier.getNamespaceOwnership() == null)
                    continue;

                classifiers.add(classifier);

                PackageDocRegistry pkgDoc = getPackage(classifier);
                boolean isInterface;
                // Only a stereotype named exactly "interface" marks an interface; any other
                // stereotype, or none, gives a class.
                if (classifier.getStereotype() != null &&
                    classifier.getStereotype().getNameString().equals("interface"))
                    isInterface = true;
                else
                    isInterface = false;

                int modifierJava = getModifierJava(classifier);

                // Don't create any dupes!
                DocRegistry doc = DocRegistry.getClassDocImpl(qualifiedClassName(classifier));

                if (doc == null)
                    doc = new DocRegistry(classNameWithinPackage(classifier),
                            modifierJava, isInterface, pkgDoc);

                setTags(doc, classifier);
            }
        }

        // Pass 2: Create links between classes
        for (Iterator i = classifiers.iterator(); i.hasNext();) {
            // Pass 2 runs after every kept classifier has a doc; supertypes outside the list are
            // created on demand by getClass.
            Classifier classifier = (Classifier) i.next();
            DocRegistry classDoc = getClass(classifier);

            // Add super class
            for (Iterator superEnumerator =
                 classifier.getGeneralizations().iterator();
                 superEnumerator.hasNext();) {
                Generalization generalization = (Generalization) superEnumerator.next();

                GeneralizableElement superClassifier =
                        generalization.getSupertype();

                // A supertype stereotyped "interface" is added as an interface, and any other
                // supertype is passed to setSuperClass; supertypes that are not classifiers are
                // ignored.
                if (superClassifier instanceof Classifier) {
                    // Get interface extensions, too.
                    if (superClassifier.getStereotype() != null &&
                        superClassifier.getStereotype().getNameString().equals("interface"))
                        classDoc.addInterface(
                                getClass((Classifier) superClassifier, true));
                    else
                        classDoc.setSuperClass(
                                getClass((Classifier) superClassifier));
                }
            }

            // Add interfaces
            for (Iterator interfaceDependencyEnum = classifier.getClientDependencys().iterator();
                 interfaceDependencyEnum.hasNext();) {
                Dependency dependency = (Dependency) interfaceDependencyEnum.next();

                // A dependency without suppliers is skipped, and only the first supplier is
                // examined.
                List supplier = dependency.getSupplier();
                if (supplier == null || supplier.isEmpty())
                    continue;

                ModelElement2 otherClassifier = (ModelElement2) supplier.get(0);

                // A dependency adds an interface only if it is a Usage whose supplier
                // is another classifier stereotyped "interface".
                if (dependency instanceof Usage &&
                    otherClassifier instanceof Classifier) {
                    Classifier interfaceClassifier = (Classifier) otherClassifier;

                    // The identity check stops a usage of itself from listing the class as its own
                    // interface.
                    if (interfaceClassifier != classifier && // Don't add ourselves
                        interfaceClassifier.getStereotype() != null &&
                        interfaceClassifier.getStereotype().getNameString().equals(
                                "interface"))
                        classDoc.addInterface(getClass(interfaceClassifier, true));
                }
            }
        }

        // Find all fields and methods
        for (Iterator i = classifiers.iterator(); i.hasNext();) {
            // Pass 3 adds members only after all classes exist, so getType on a member's type
            // finds the doc built in pass 1 with its model modifiers instead of creating a plain
            // public one.
            Classifier classifier = (Classifier) i.next();
            DocRegistry classDoc = getClass(classifier);

            // Add fields
            for (Iterator featureEnumerator =
                 classifier.getStructuralFeatures().iterator();
                 featureEnumerator.hasNext();) {
                Object structFeature = featureEnumerator.next();

                // Only Attribute features become fields; other structural features are passed
                // over.
                if (structFeature instanceof Attribute) {
                    Attribute attribute = (Attribute) structFeature;

                    // type can be null for an unmatched primitive, and the field is still created
                    // with it.
                    Type type =
                            getType(attribute.getType());

                    // The Attribute overload adds FINAL for frozen attributes on top of the
                    // visibility and static modifiers.
                    int modifiers = getModifierJava(attribute);

                    FieldDocImpl fieldDoc = new FieldDocImpl(
                            attribute.getName().getName(), modifiers,
                            type, classDoc);

                    setTags(fieldDoc, attribute);
                    classDoc.addMember(fieldDoc);
                }
            }

            // Add methods
            for (Iterator bf = classifier.getBehavioralFeatures().iterator();
                 bf.hasNext();) {
                Object o = bf.next();

                // Only Operation features become methods.
                if (o instanceof Operation) {
                    Operation operation = (Operation) o;

                    List parameterList = new ArrayList();
                    // Stays null when the operation has no return-direction parameter.
                    Type returnType = null;

                    // Pick out return parameters and turn all other
                    // parameters into ParameterImpl instances.
                    Iterator pEnum = operation.getParameters().iterator();
                    while (pEnum.hasNext()) {
                        Parameter2 parameter = (Parameter2) pEnum.next();

                        Type parameterType = getType(parameter.getType());

                        // For Java parameters the first multiplicity range sets the count passed
                        // to ArrayType.getArrayType as upper minus lower; for example, range 0..2
                        // passes 2 and range 1..1 passes 0.
                        if (parameter instanceof JavaParameter) {
                            UMultiplicity multiplicity =
                                    ((JavaParameter) parameter).getMultiplicity();
                            if (multiplicity != null) {
                                UMultiplicityRange range =
                                        multiplicity.getMultiplicityRange(0);
                                if (range != null) {
                                    parameterType = ArrayType.getArrayType(parameterType,
                                            range.getUpper() - range.getLower());
                                }
                            }
                        }

                        // A return-direction parameter sets the return type, and if there are
                        // several the last one wins. Every other direction becomes a
                        // ParameterImpl, kept in model order.
                        if (sameParameterDirectionKind(parameter.getKind(),
                                UParameterDirectionKind.RETURN))
                            returnType = parameterType;
                        else {
                            ParameterImpl pi = new ParameterImpl(parameterType,
                                    parameter.getName().getName());
                            parameterList.add(pi);
                        }
                    }

                    // The typed array is what MethodDocImpl takes as its Parameter[] argument.
                    Parameter parameters[] = (Parameter[]) parameterList.toArray(
                            new Parameter[parameterList.size()]);

                    String name = operation.getName().getName();
                    // operationModifiers adds abstract, synchronized and final to the visibility
                    // and static modifiers of the feature.
                    int modifiers = operationModifiers(operation);

                    // DocRegistry.noClasses is passed as the thrown types, since the model gives
                    // none here.
                    MethodDocImpl methodDoc = new MethodDocImpl(name,
                            modifiers, parameters, returnType,
                            DocRegistry.noClasses, classDoc);

                    setTags(methodDoc, operation);
                    classDoc.addMember(methodDoc);
                }
            }
        }

        // Only the options are passed to the filter; the docs built above are not handed to it by
        // this call.
        return new DocFilter(options);
    }

    /**
     * Computes an element's class name excluding package names.
     */
    private String classNameWithinPackage(Classifier element) {
        // Only enclosing namespaces that are named and are not packages are prepended, so class C
        // in class B in package a gives B.C, while qualifiedClassName gives a.B.C.
        String className = element.getName().getName();
        ModelElement2 currentElement = element;
        while (currentElement.getNamespaceOwnership() != null) {
            Namespace currentNamespace =
                    currentElement.getNamespaceOwnership().getNamespace();
            currentElement = currentNamespace;

            if (currentNamespace == null ||
                currentNamespace instanceof PackageElement ||
                currentNamespace.getNameString().length() <= 0)
                continue;

            if (className.length() > 0)
                className = currentNamespace.getNameString() + "." + className;
            else
                className = currentNamespace.getNameString();
        }

        return className;
    }

    /**
     * Retrieves a comment string from a ModelElement.
     */
    public String getComments(ModelElement2 element) {
        // Returns null for an element without a definition, and setTags passes that on to
        // setRawCommentText.
        if (element.getDefinition() == null) return null;
        return element.getDefinition().getBody();
    }

    protected int getModifierJava(Classifier classifier) {
        // Visibility is read from the classifier's namespace ownership, not from the classifier,
        // so the ownership must be non-null. Package-private gives 0 and an unmatched kind keeps
        // PUBLIC. Abstract adds ABSTRACT and leaf adds FINAL, so a protected abstract class gives
        // PROTECTED|ABSTRACT.
        int modifiers = Modifier.PUBLIC;

        // Set the visibility.
        if (classifier.getNamespaceOwnership().getVisibility().equals(
                UVisibilityKind.PUBLIC))
            modifiers = Modifier.PUBLIC;
        if (classifier.getNamespaceOwnership().getVisibility().equals(
                UVisibilityKind.PROTECTED))
            modifiers = Modifier.PROTECTED;
        if (classifier.getNamespaceOwnership().getVisibility().equals(
                UVisibilityKind.PRIVATE))
            modifiers = Modifier.PRIVATE;
        if (classifier.getNamespaceOwnership().getVisibility().equals(
                UVisibilityKind.PACKAGE_PRIVATE))
            modifiers = 0;

        if (classifier.isAbstract())
            modifiers = modifiers | Modifier.ABSTRACT;
        if (classifier.isLeaf())
            modifiers = modifiers | Modifier.FINAL;

        return modifiers;
    }

    protected int getModifierJava(Attribute attribute) {
        // Starts from the Feature overload for visibility and static scope; for example, a
        // private, classifier-scope, frozen attribute gives PRIVATE|STATIC|FINAL.
        int modifiers = getModifierJava((Feature) attribute);

        if (attribute.getChangeable().equals(
                UChangeableKind.FROZEN))
            modifiers = modifiers | Modifier.FINAL;

        return modifiers;
    }

    private int operationModifiers(Operation operation) {
        int modifiers = getModifierJava(operation);

        // Change modifiers as previously determined.
        if (operation.isAbstract())
            modifiers = modifiers | Modifier.ABSTRACT;
        // Any concurrency kind other than SEQUENTIAL adds SYNCHRONIZED.
        if (!operation.getConcurrency().equals(
                UCallConcurrencyKind.SEQUENTIAL))
            modifiers = modifiers | Modifier.SYNCHRONIZED;
        if (operation.isLeaf())
            modifiers = modifiers | Modifier.FINAL;

        return modifiers;
    }

    /**
     * Returns a modifier from feature attributes.
     */
    protected int getModifierJava(Feature feature) {
        // Uses the same visibility mapping as the classifier overload, but reads it from the
        // feature itself; a classifier owner scope adds STATIC.
        int modifiers = Modifier.PUBLIC;

        // Set the visibility.
        if (feature.getVisibility().equals(UVisibilityKind.PUBLIC))
            modifiers = Modifier.PUBLIC;
        if (feature.getVisibility().equals(UVisibilityKind.PROTECTED))
            modifiers = Modifier.PROTECTED;
        if (feature.getVisibility().equals(UVisibilityKind.PRIVATE))
            modifiers = Modifier.PRIVATE;
        if (feature.getVisibility().equals(UVisibilityKind.PACKAGE_PRIVATE))
            modifiers = 0;

        if (feature.getOwnerScope().equals(UScopeKind.CLASSIFIER))
            modifiers = modifiers | Modifier.STATIC;

        return modifiers;
    }
}
