/*
 * Builds a UML model in an EntityStore from the program elements that Javadoc has parsed. Packages
 * become nested PackageElements, and classes and interfaces become classifiers with attributes,
 * operations, parameters, generalizations and usages. Javadoc calls the static start(RootDoc),
 * which reads the options and creates a fresh store unless -appendToCurrentDoc chose the open one.
 * It then runs generation through a progress dialog task and saves to the jude file. Every lookup
 * goes through createOrGetModelElement, which reuses an element found by name. The progress stack
 * is shared: cancel() locks it, and the member loops call checkNotLocked before each member.
 */
package JP.co.obnevio.caddies.doclets;

import JP.co.obnevio.caddies.golf.model.EntityStoreException;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UCallConcurrencyKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ConstructorDoc;
import com.sun.javadoc.Doc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.PackageDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.ProgramElementDoc;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Tag;
import com.sun.javadoc.Type;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import unnamed.U;
import unnamed.ModelException;
import unnamed.StereotypeCreator;
import unnamed.JavaParameterEditor;
import unnamed.Classifier;
import unnamed.Model;
import unnamed.CancellableTask;
import unnamed.GeneralizationController;
import unnamed.OperationView;
import unnamed.SwingWorkerTask;
import unnamed.ModelElement2;
import unnamed.ClassifierEditor;
import unnamed.ComponentRegistry;
import unnamed.Operation;
import unnamed.ClassEditor;
import unnamed.Attribute;
import unnamed.AttributeReader;
import unnamed.ProgressDialogTask;
import unnamed.ElementEditor;
import unnamed.InterfaceCreator;
import unnamed.AppContext;
import unnamed.PackageElement;
import unnamed.UsageEditor;
import unnamed.Logger;
import unnamed.EntityStore;
import unnamed.Namespace;
import unnamed.TaggedValueEditor;
import unnamed.GeneralizableElement;
import unnamed.PercentValueStack;
import unnamed.PackageEditor;

/**
 * Doclet for generating an jude model file.
 * 
 */
public class JavaToJudeDoclet implements CancellableTask {

    /**
     * Shared by every generation step for both progress reporting and cancellation; cancel() locks
     * it, and the field, constructor, method and inheritance loops call checkNotLocked before each
     * member, so a cancel takes effect between members.
     */
    protected PercentValueStack progress = new PercentValueStack();

    /**
     * キャンセル可能かどうかを表すフラグ
     */
    protected boolean cancellable = true;

    /**
     * 親コンポーネントです。
     * <p>
     */
    protected Component parent = null;

    /**
     * 解析済みの Javadoc 情報のルート
     * <p>
     */
    protected RootDoc root = null;

    /**
     * jude フアイルの名前を定義する文字列
     * <p>
     */
    protected String judeFile = null;

    /**
     * EntityStore
     * <p>
     */
    protected EntityStore entityStore = null;

    /**
     * The array holds all interfaces classes.
     */
    public ClassDoc[] interfaceDocs;

    /**
     * @return the progress
     */
    public PercentValueStack getProgress() {

        return progress;
    }

    /**
     * モデル生成を開始します。
     * <p>
     */
    public void go() {
        // Generation runs on a SwingWorkerTask rather than on the calling thread; construct()
        // returns the worker itself, so there is no meaningful result value.
        new SwingWorkerTask() {

            public Object construct() {
                startGeneration();
                return this;
            }
        }.start();
    }

    /**
     * 実行の中止を試みます。<br>
     * キャンセル操作が正常に実行されて終了したことを示す値を返します。
     * 
     * @return キャンセル操作の正否
     */
    public boolean cancel() {

        // Locking only requests a stop, which the loops notice at their next checkNotLocked call;
        // nothing in this class assigns cancellable after its initial true, so this returns true.
        if (cancellable) {
            // 現在の処理をロックします。
            progress.setLocked(true);
        }
        return cancellable;
    }

    /**
     * キャンセル可能かどうかを返します。
     * 
     * @return キャンセルの可否
     */
    public boolean canCancel() {

        return cancellable;
    }

    /**
     * このユーティリティクラスの実行を開始します。
     * <p>
     */
    public void start() {
        // Passes this object, as the CancellableTask, to a ProgressDialogTask parented on parent;
        // start(RootDoc) calls save() directly after this returns.
        new ProgressDialogTask(parent, this).start();
    }

    /**
     * 進捗を管理しながらモデル生成を行います。
     * <p>
     */
    protected void startGeneration() {
        try {
            // The push and pop calls bracket the nested run, so the values it sets are taken
            // within the bounds 10 and 95; the pair must stay balanced, and 100 is only reported
            // after the pop.
            progress.setValue(10);
            progress.pushTransform(10, 95);
            startGeneration(root);
            progress.popTransform();
            progress.setValue(100);
        } catch (ModelException ex) {
            // When a ModelException arrives here the final setValue(100) is skipped, and the
            // cancel is reported only on standard error.
            System.err.println("JavaToJudeDoclet: CANCELED");
        }
    }

    /**
     * RootDoc を設定します。
     * <p>
     * 
     * @param root
     *            rootDocs
     */
    public void setRoot(RootDoc root) {
        this.root = root;
    }

    /**
     * EntityStore doc を設定します
     * <p>
     * 
     * @param doc
     *            EntityStore
     */
    public void setEntityStore(EntityStore doc) {
        entityStore = doc;
    }

    /**
     * 渡されるオプションの値(String[][])を RootDoc から分解します。
     * <p>
     * ファイル名が指定されていなければ デフォルト値を設定します。
     * <P>
     * 
     * @param options
     *            オプション(String[][])
     */
    protected void setOptions(String[][] options) {
        // Command line options are in options[i][0], options[i][1], ... etc.
        String[] option;
        // The default name is set before the loop so that a later -appendToCurrentDoc can still
        // clear it; when both options are given, the last one decides judeFile, and "-judefile
        // model" yields "model.jude".
        if (judeFile == null) {
            judeFile = "JavaDocToJude.jude";
        }
        for (int i = 0; i < options.length; i++) {
            option = options[i];
            // option[0] is the option name and option[1] its argument, which optionLength's count
            // of 2 for -judefile makes present.
            if (option[0].equals("-judefile")) {
                judeFile = option[1].trim();
                // JudeFile had better end with ".jude".
                if (!judeFile.endsWith(".jude")) {
                    judeFile = judeFile + ".jude";
                }
            } else if (option[0].equals("-appendToCurrentDoc")) {
                // Appending reuses the open project's store, and clearing judeFile makes save()
                // write nothing and start(RootDoc) keep this store instead of creating a new U.
                EntityStore store = AppContext.application.projectManager().doc;
                entityStore = store;
                judeFile = null;
            }
        }
    }

    /**
     * ファイルを保存します。
     */
    public void save() {
        // Nothing is written when judeFile is null, which is the -appendToCurrentDoc case; a
        // failed write is only logged and does not propagate.
        if (judeFile != null) {
            try {
                entityStore.saveAs(judeFile);
            } catch (IOException ex) {
                Logger.debug("cannot save " + judeFile);
            }
        }
    }

    /**
     * デバッグ用
     */
    public void dump() {
        Logger.debug(entityStore.toString());
    }

    /**
     * サポートするカスタマイズ可能な各オプションに対し、正しいオプション引数の数を返します。
     * <p>
     * 
     * @param option
     *            チェック対象のオプション
     * @return 引数の数
     */
    public static int optionLength(String option) {
        // Javadoc counts the option name itself, so 1 means a flag without argument and 2 means
        // one argument; 0 marks an option this doclet does not recognise.
        if (option.equals("-appendToCurrentDoc")) {
            return 1;
        }
        if (option.equals("-judefile")) {
            return 2;
        }
        return 0;
    }

    /**
     * 提供された、既に解析された Javadoc コードからのドキュメント生成を開始します。
     * <p>
     * 
     * @param root
     *            The root of the parsed information.
     * @return Always returns true, for Javadoc's sake.
     * @throws IOException
     *             JudeFIle を開けない時
     */
    public static boolean start(RootDoc root) throws IOException,
            EntityStoreException {
        // Every exception, including IOException and EntityStoreException raised by save, is
        // swallowed below, so the method returns true whatever happens despite its throws clause.
        Logger.debug("JavaToJude: start...");
        try {
            JavaToJudeDoclet jjdc = new JavaToJudeDoclet();
            Logger.debug("Setting command-line options...");
            jjdc.setOptions(root.options());
            if (jjdc.entityStore == null) {
                // Only used when no current document was chosen; transactions are disabled on this
                // fresh store before generation calls startTransaction.
                EntityStore ds = new U();
                ds.setTransactionsEnabled(false);
                jjdc.setEntityStore(ds);
            }
            jjdc.setRoot(root);
            jjdc.start();
            // Saving follows start() directly; with -appendToCurrentDoc judeFile is null and this
            // writes nothing.
            jjdc.save();
        } catch (Exception e) {
            // 例外は無視します。
        }
        Logger.debug("JavaToJude: finished.");
        return true;
    }

    /**
     * 提供された、既に解析された Javadoc コードからのドキュメント生成を開始します。
     * <p>
     * 
     * @param root
     *            The root of the parsed information.
     */
    protected void startGeneration(RootDoc root) {
        this.root = root;
        // interfaceDocs must be filled before any createOrGetNamespace or createOrGetClassifier
        // call, since both consult it to decide whether an enclosing type is built as an interface
        // or a classifier.
        List interfaces = new ArrayList();
        ClassDoc[] classes = root.classes();
        // classes[] の中で interface だけを抽出します。
        for (int i = 0; i < classes.length; ++i) {
            if (classes[i].isInterface()) {
                interfaces.add(classes[i]);
            }
        }
        interfaceDocs = (ClassDoc[]) interfaces
                .toArray(new ClassDoc[interfaces.size()]);
        try {
            // All model changes of one run share this transaction: committed after both phases, or
            // rolled back as a whole if a ModelException escapes.
            entityStore.startTransaction();
            if (judeFile == null) {
                Logger.debug("JavaToJude: Generating models for Jude...");
            } else {
                Logger.debug("JavaToJude: Generating " + judeFile + "...");
            }
            // Packages named on the command line go first; specifiedClasses then adds individually
            // named classes, and any element already built for a package is found by name again
            // rather than created twice.
            generatePackageFiles(root.specifiedPackages());
            progress.setValue(5);
            progress.pushTransform(5, 100);
            generateClassFiles(root.specifiedClasses());
            progress.popTransform();
            progress.setValue(100);
            entityStore.commitTransaction();
        } catch (ModelException ex) {
            entityStore.rollbackTransaction();
        }
    }

    /**
     * Iterate through each Package and print out the appropriate output.
     * 
     * @param info
     *            The array of Packages to output.
     * @throws ModelException
     */
    protected void generatePackageFiles(final PackageDoc[] info)
            throws ModelException {
        for (int i = 0; i < info.length; i++) {
            // Print out package documentation itself.
            genPackageDocumentation(info[i]);
        }
    }

    /**
     * Iterate through each Class and print out the appropriate output.
     * 
     * @param info
     *            The array of ClassDocs to output.
     * @throws ModelException
     */
    protected void generateClassFiles(final ClassDoc[] info)
            throws ModelException {
        // debug has an empty body, so this call produces no output.
        debug(" generateClassFiles in ");
        progress.setValue(0);
        for (int i = 0; i < info.length; i++) {
            // Integer progress per class: with 4 classes the values set are 0, 25, 50 and 75
            // before each class, then 100 after the loop.
            progress.setValue(100 * i / info.length);
            // Print out class documentation itself.
            genClassDocumentation(info[i]);
        }
        progress.setValue(100);
    }

    /**
     * Returns a list of elements owned by the entityStore object
     * 
     * @return owned elements
     * 
     * @see getOwnedElements
     * @see Namespace
     */
    public List getRootOwnedElements() {
        // Top-level elements are those with no namespace; finding them scans every entity in the
        // store, and this runs for each lookup made with a null parent.
        List results = new ArrayList();
        Iterator elements = entityStore.entityIterator();
        while (elements.hasNext()) {
            Object obj = elements.next();
            if (obj instanceof ModelElement2) {
                ModelElement2 element = (ModelElement2) obj;
                if (element.getNamespace() == null) {
                    results.add(element);
                }
            }
        }
        return results;
    }

    /**
     * Returns the ModelElement2 object with the same name as the specified
     * className, creating it if none exists.
     * 
     * @param className
     *            名前
     * @param parentNamespace
     *            親の Namespace
     * @param cls
     *            作成するオブジェクトの所属クラス
     * 
     * @return 見つかったモデルまたは新しく作成されたモデル
     */
    protected ModelElement2 createOrGetModelElement(
        String className,
        Namespace parentNamespace,
        Class cls) {
        Logger.debug("cgme " + className + " " + parentNamespace + " " + cls);
        // Primitive type names resolve to shared UPrimitive objects before any lookup, whatever
        // cls asks for.
        UPrimitive prim = JUPrimitive.getPrimitive(className);
        if (prim != null) {
            return prim;
        } else if (className.length() == 0
                && cls == PackageElement.class) {
            return (PackageElement) entityStore
                    .getEntry("DefaultPackage");
        }
        // Only the last dotted segment is kept as the simple name, so "java.util.List" becomes
        // "List".
        int id = className.lastIndexOf('.');
        if (id >= 0) {
            className = className.substring(id + 1);
        }
        List elements;
        // With a parent, only its owned elements with that name are candidates; with none, all
        // top-level elements are searched.
        if (parentNamespace != null) {
            elements = parentNamespace.getOwnedElements(new UName(className));
        } else {
            elements = getRootOwnedElements();
        }
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            ModelElement2 element = (ModelElement2) it.next();
            // The match checks only the name, not cls, so an existing element of a different kind
            // with that name is returned as it is.
            if (element.getName().getName().equals(className)) {
                return element;
            }
        }
        ModelElement2 newObj;
        // No such class, unit, package or dir exists.
        if (cls == Classifier.class) {
            newObj = new ClassEditor(
                    entityStore).createNamedElement(parentNamespace, className);
        } else if (cls == Model.class) {
            newObj = new InterfaceCreator(
                    entityStore).createNamedInterface(
                    parentNamespace,
                    className);
        } else if (cls == PackageElement.class) {
            PackageEditor pv = new PackageEditor(entityStore);
            // A root package is created unowned and then named through the same editor.
            if (parentNamespace == null) {
                newObj = pv.createPackage();
                pv.setName(className);
            } else {
                newObj = pv.createNamedPackageIn(
                        (PackageElement) parentNamespace,
                        className);
            }
        } else {
            newObj = new ClassEditor(
                    entityStore).createNamedElement(parentNamespace, className);
        }
        return newObj;
    }

    /**
     * Resolves a Javadoc type to a classifier. Primitives come back directly; otherwise the
     * containing package is found or created, then one element per dotted part of the class name,
     * each nested in the previous one. For p.Outer.Inner, clsName is "Outer.Inner". "Outer" is
     * built in package p, as an interface if "p.Outer" is in interfaceDocs and otherwise as a
     * classifier, then "Inner" likewise inside it, and Inner's element is returned. Array
     * dimensions are not handled here; callers add them.
     */
    protected Classifier createOrGetClassifier(Type type) {
        UPrimitive prim = JUPrimitive.getPrimitive(type.typeName());
        if (prim != null) {
            return prim;
        } else {
            ClassDoc cls = type.asClassDoc();
            String clsName = cls.name();
            // the package prefix of the qualified names that the dotted prefix is compared with
            String pkgPrefix = cls.qualifiedName().substring(0, cls.qualifiedName().length() - clsName.length());
            Namespace owner = createOrGetPackage(cls.containingPackage()
                    .name());
            StringTokenizer tokenizer = new StringTokenizer(clsName, ".");
            String prevToken = null;
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                // prevToken grows into the dotted prefix, e.g. "Outer" and then "Outer.Inner".
                // This prefix, package-qualified, is compared with the qualified names in interfaceDocs to pick
                // interface or classifier for each enclosing level.
                if (prevToken == null) {
                    prevToken = token;
                } else {
                    prevToken += "." + token;
                }
                boolean isIf = false;
                // Only interfaces among root.classes() are in interfaceDocs, so an interface type
                // outside the documented set is built as a classifier.
                for (int i = 0; i < interfaceDocs.length; i++) {
                    if (interfaceDocs[i].qualifiedName().equals(pkgPrefix + prevToken)) {
                        isIf = true;
                    }
                }
                if (isIf) {
                    owner = (Namespace) createOrGetModelElement(
                            token,
                            owner,
                            Model.class);
                } else {
                    owner = (Namespace) createOrGetModelElement(
                            token,
                            owner,
                            Classifier.class);
                }
            }
            // The innermost element, the type itself, is the result.
            return (Classifier) owner;
        }
    }

    /**
     * デバッグ用出力（現在は何も出力しません）
     * <p>
     * 
     * @param str
     *            フォーマットする文字列
     */
    public void debug(String str) {
    }

    /**
     * Returns the namespace that should own c: pk for a top-level type, or the element of its
     * innermost enclosing type, creating enclosing types as interface or classifier just as
     * createOrGetClassifier does. For a c named "Outer.Inner", "Outer" is found or created under
     * pk and returned; the last token, c's own name, is never created here. For a top-level "Foo"
     * the first token is also the last, so pk comes back unchanged.
     */
    protected Namespace createOrGetNamespace(
        ClassDoc c,
        PackageElement pk) {
        debug("cns c:" + c + " p:" + pk);
        String clsName = c.name();
        String pkgPrefix = c.qualifiedName().substring(0, c.qualifiedName().length() - clsName.length());
        Namespace owner = pk;
        StringTokenizer tokenizer = new StringTokenizer(clsName, ".");
        String prevToken = null;
        // The loop leaves only through the return, which is reached at the last token of the
        // dotted name.
        while (true) {
            String token = tokenizer.nextToken();
            // 最後のトークンはクラス名
            if (!tokenizer.hasMoreTokens()) {
                return owner;
            }
            if (prevToken == null) {
                prevToken = token;
            } else {
                prevToken += "." + token;
            }
            boolean isIf = false;
            for (int i = 0; i < interfaceDocs.length; i++) {
                if (interfaceDocs[i].qualifiedName().equals(pkgPrefix + prevToken)) {
                    isIf = true;
                }
            }
            if (isIf) {
                owner = (Namespace) createOrGetModelElement(
                        token,
                        owner,
                        Model.class);
            } else {
                owner = (Namespace) createOrGetModelElement(
                        token,
                        owner,
                        Classifier.class);
            }
        }
    }

    /**
     * Walks the dotted package name from the root, one PackageElement per segment: "a.b" finds or
     * creates a at the top level, then b inside a, and returns b. The empty name of the unnamed
     * package goes straight to createOrGetModelElement with a null owner, which yields the
     * DefaultPackage entry.
     */
    protected PackageElement createOrGetPackage(String pkgName) {
        debug("cpkg " + pkgName);
        PackageElement pk = null;
        if (pkgName.length() == 0) {
            return (PackageElement) createOrGetModelElement(
                    pkgName,
                    pk,
                    PackageElement.class);
        }
        StringTokenizer tokenizer = new StringTokenizer(pkgName, ".");
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            pk = (PackageElement) createOrGetModelElement(
                    token,
                    pk,
                    PackageElement.class);
        }
        return pk;
    }

    /**
     * Generate documentation for a java package.
     * <p>
     * 
     * @param pkg
     *            documentation to generate documentation from.
     */
    public void genPackageDocumentation(final PackageDoc pkg)
            throws ModelException {
        Logger.debug("- Generating " + pkg.name() + "...");
        // allClasses() also returns the interfaces, which the first loop has visited already.
        final ClassDoc[] interfaces = pkg.interfaces();
        final ClassDoc[] ordinaryClasses = pkg.allClasses();
        // ========== PROCCESS PACKAGE DOCUMENTATION ==========
        PackageElement owner = createOrGetPackage(pkg.name());
        for (int i = 0; i < interfaces.length; i++) {
            genClassDocumentationContents(interfaces[i], owner);
        }
        for (int i = 0; i < ordinaryClasses.length; i++) {
            if (!ordinaryClasses[i].isInterface())
                genClassDocumentationContents(ordinaryClasses[i], owner);
        }
        Logger.debug("done.");
    }

    /**
     * Generate documentation for a java class.
     * <p>
     * <P>
     * 
     * @param cls
     *            Documentation to generate documentation from.
     * @throws ModelException
     */
    public void genClassDocumentation(final ClassDoc cls)
            throws ModelException {
        debug("genClassDocumentation in ");
        Logger.debug("- Generating " + cls.name());
        // Because elements are found by name first, a class already built through its package is
        // reused; fields and operations already present are skipped by the checks in the
        // gen*Documentation methods.
        PackageElement owner = createOrGetPackage(cls
                .containingPackage()
                .name());
        genClassDocumentationContents(cls, owner);
        Logger.debug("done.");
    }

    /**
     * Generate documentation for a java class.
     * <p>
     * <P>
     * 
     * @param cd
     *            Documentation to generate documentation from.
     * @throws ModelException
     */
    public void genClassDocumentationContents(ClassDoc cd, PackageElement pk)
            throws ModelException {
        // Both branches follow one order: find or create the element, set visibility and
        // description, add members, then link interfaces and the superclass. Only the class branch
        // sets the abstract and leaf flags and adds constructors.
        final boolean isInterface = cd.isInterface();
        String typeName = cd.name();
        Logger.debug("--- Checking " + typeName + "...");
        if (isInterface) {
            // ///////////////////////////////////////////
            // Interface
            // ///////////////////////////////////////////
            Classifier cl = (Classifier) createOrGetModelElement(
                    typeName,
                    createOrGetNamespace(cd, pk),
                    Model.class);
            // The creator here wraps the element already found, and serves as the ElementEditor
            // for visibility and description.
            InterfaceCreator igcreator = new InterfaceCreator(
                    entityStore,
                    cl);
            setVisibility(cd, igcreator);
            setDescription(cd, igcreator, cl);
            Logger.debug("----- checking fields");
            FieldDoc[] fl = cd.fields();
            for (int i = 0; i < fl.length; ++i) {
                // The lock is checked before each member, so a cancel stops generation between
                // members rather than in the middle of one.
                progress.checkNotLocked();
                genFieldDocumentation(fl[i], cl);
            }
            Logger.debug("----- checking methods");
            MethodDoc[] ml = cd.methods();
            for (int i = 0; i < ml.length; ++i) {
                progress.checkNotLocked();
                genMethodDocumentation(ml[i], cl);
            }
            // Make inherits
            ClassDoc[] inherits = cd.interfaces();
            // Each interface this interface extends becomes a generalization, with the parent
            // passed first and this interface second.
            for (int i = 0; i < inherits.length; ++i) {
                progress.checkNotLocked();
                PackageElement ifPackage = createOrGetPackage(inherits[i]
                        .containingPackage()
                        .name());
                Namespace ifParrentNs = createOrGetNamespace(
                    inherits[i],
                    ifPackage);
                Classifier generalizes = (Classifier) createOrGetModelElement(
                    inherits[i].name(),
                    ifParrentNs,
                    Model.class);
                GeneralizationController generalization = new GeneralizationController(
                        entityStore);
                generalization.createGeneralization(
                        (GeneralizableElement) generalizes,
                        (GeneralizableElement) cl);
            }
            ClassDoc supCls = cd.superclass();
            if (supCls != null) {
                Namespace owner = createOrGetNamespace(
                        supCls,
                        createOrGetPackage(supCls
                                .containingPackage()
                                .name()));
                Classifier generalizes = (Classifier) createOrGetModelElement(
                    supCls.name(),
                    owner,
                    Classifier.class);
                GeneralizationController generalization = new GeneralizationController(
                        entityStore);
                generalization.createGeneralization(
                        (GeneralizableElement) generalizes,
                        (GeneralizableElement) cl);
            }
        } else {
            // ///////////////////////////////////////////
            // Generate documentation for a java class.
            // ///////////////////////////////////////////
            Classifier cl = (Classifier) createOrGetModelElement(
                    typeName,
                    createOrGetNamespace(cd, pk),
                    Classifier.class);
            ClassifierEditor classp = new ClassifierEditor(
                    entityStore,
                    cl);
            // Java abstract and final map to the classifier's abstract and leaf flags.
            classp.setAbstract(cd.isAbstract());
            classp.setLeaf(cd.isFinal());
            setVisibility(cd, classp);
            setDescription(cd, classp, cl);
            Logger.debug("----- checking fields");
            FieldDoc[] fl = cd.fields();
            for (int i = 0; i < fl.length; ++i) {
                progress.checkNotLocked();
                genFieldDocumentation(fl[i], cl);
            }
            Logger.debug("----- checking constructors");
            ConstructorDoc[] cl2 = cd.constructors();
            // Only classes get constructors; the interface branch has no such loop.
            for (int i = 0; i < cl2.length; ++i) {
                progress.checkNotLocked();
                genConstructorDocumentation(cl2[i], cl);
            }
            Logger.debug("----- checking methods");
            MethodDoc[] ml = cd.methods();
            for (int i = 0; i < ml.length; ++i) {
                progress.checkNotLocked();
                genMethodDocumentation(ml[i], cl);
            }
            // Make inherits
            ClassDoc[] inherits = cd.interfaces();
            // Unlike the interface branch, an implemented interface is linked by a usage rather
            // than by a generalization.
            for (int i = 0; i < inherits.length; ++i) {
                progress.checkNotLocked();
                PackageElement ifPackage = createOrGetPackage(inherits[i]
                        .containingPackage()
                        .name());
                Namespace ifPackageParent = createOrGetNamespace(
                    inherits[i],
                    ifPackage);
                Classifier uses = (Classifier) createOrGetModelElement(
                    inherits[i].name(),
                    ifPackageParent,
                    Model.class);
                UsageEditor usage;
                usage = new UsageEditor(entityStore);
                // The class is the client and its interface the supplier, as the readers of
                // realizations (JavaSourceWriter, ClassifierTreeModel) take them.
                usage.createUsage(
                        (ModelElement2) cl,
                        (ModelElement2) uses);
            }
            ClassDoc supCls = cd.superclass();
            // Javadoc gives no superclass for java.lang.Object, so no generalization is made then;
            // otherwise the superclass is found or created as a classifier in its own package and
            // nesting.
            if (supCls != null) {
                Namespace owner = createOrGetNamespace(
                        supCls,
                        createOrGetPackage(supCls
                                .containingPackage()
                                .name()));
                Classifier generalizes = (Classifier) createOrGetModelElement(
                    supCls.name(),
                    owner,
                    Classifier.class);
                GeneralizationController generalization = new GeneralizationController(
                        entityStore);
                generalization.createGeneralization(
                        (GeneralizableElement) generalizes,
                        (GeneralizableElement) cl);
            }
        }
    }

    /**
     * Generate documentation for a single java class field.
     * <p>
     * 
     * @param field
     *            the field to generate documentation for.
     */
    public void genFieldDocumentation(final FieldDoc field, Classifier cl) {
        // A field whose name already exists in cl is left untouched, so running over the same
        // class twice does not duplicate attributes.
        if (ComponentRegistry.hasOwnedElement(cl, field.name())) {
            return;
        }
        Classifier type = createOrGetClassifier(field.type());
        AttributeReader ar = new AttributeReader(entityStore);
        Attribute att = ar.createTypedAttribute(cl, type, field.name());
        // dimension() is "[]" per array level, so half its length is the rank: int[][] gives
        // "[][]", length 4, rank 2, and two undefined multiplicity ranges.
        int dimensionCount = field.type().dimension().length() / 2;
        for (int i = 0; i < dimensionCount; i++) {
            ar.setExactMultiplicity(UMultiplicityRange.UNDEFINED);
        }
        // A final field becomes FROZEN; every other field is set to NONE explicitly.
        if (field.isFinal()) {
            ar.setChangeable(UChangeableKind.FROZEN);
        } else {
            ar.setChangeable(UChangeableKind.NONE);
        }
        setDescription(field, ar, att);
        setVisibility(field, ar);
        setOwnerScope(field, ar);
    }

    /**
     * Generate documentation for a java constructor.
     * <p>
     * <P>
     * 
     * @param constructor
     *            the constructor to generate documentation for.
     */
    public void genConstructorDocumentation(
        final ConstructorDoc constructor,
        Classifier cl) {
        // The duplicate check matches by name plus each parameter's type name and dimension, so
        // overloads with different signatures each get their own operation.
        Parameter[] para = constructor.parameters();
        String[] paraTypes = new String[para.length];
        String[] paraDims = new String[para.length];
        for (int i = 0; i < para.length; i++) {
            paraTypes[i] = para[i].type().typeName();
            paraDims[i] = para[i].type().dimension();
        }
        if (ComponentRegistry.hasOperation(
            cl,
            constructor.name(),
            paraTypes,
            paraDims)) {
            return;
        }
        // Keeps only the part after the last dot, so "Outer.Inner" becomes "Inner".
        String name = constructor.name();
        int id = name.lastIndexOf('.');
        if (id >= 0) {
            name = name.substring(id + 1);
        }
        OperationView ov = new OperationView(entityStore);
        Operation op = ov.createNamedOperation(cl, name);
        setDescription(constructor, ov, op);
        setVisibility(constructor, ov);
        setOwnerScope(constructor, ov);
        // Parameters are added in declaration order; each one scans all of the constructor's param
        // tags for its own comment, and constructors get no return parameter.
        Parameter[] parameters = constructor.parameters();
        for (int i = 0; i < parameters.length; ++i) {
            genParametersDocumentation(
                parameters[i],
                op,
                cl,
                constructor.paramTags());
        }
    }

    /**
     * Generate documentation for a java Method.
     * <p>
     * <P>
     * 
     * @param method
     *            the method to generate documentation for.
     */
    public void genMethodDocumentation(final MethodDoc method, Classifier cl) {
        Parameter[] para = method.parameters();
        String[] paraTypes = new String[para.length];
        String[] paraDims = new String[para.length];
        for (int i = 0; i < para.length; i++) {
            paraTypes[i] = para[i].type().typeName();
            paraDims[i] = para[i].type().dimension();
        }
        if (ComponentRegistry.hasOperation(
            cl,
            method.name(),
            paraTypes,
            paraDims)) {
            return;
        }
        OperationView ov = new OperationView(entityStore);
        Operation op = ov.createNamedOperation(cl, method.name());
        setDescription(method, ov, op);
        setVisibility(method, ov);
        setOwnerScope(method, ov);
        // Synchronized methods map to CONCURRENT and all others to SEQUENTIAL.
        if (method.isSynchronized()) {
            ov.setConcurrency(UCallConcurrencyKind.CONCURRENT);
        } else {
            ov.setConcurrency(UCallConcurrencyKind.SEQUENTIAL);
        }
        ov.setAbstract(method.isAbstract());
        // The return type becomes a parameter of kind RETURN named after the method, created
        // before the ordinary parameters; its array rank is added as undefined ranges, so String[]
        // gives one.
        Classifier type = createOrGetClassifier(method.returnType());
        JavaParameterEditor mact = new JavaParameterEditor(entityStore);
        mact.createParameterWithKind(op, type, method.name(), UParameterDirectionKind.RETURN);
        mact.addUndefinedRanges(method.returnType().dimension().length() / 2);
        // Only the first @return tag's text is used, and only when it is not empty.
        Tag[] returnTag = method.tags("return");
        if (returnTag != null && 0 < returnTag.length) {
            if (!"".equals(returnTag[0].text())) {
                mact.setDefinition(returnTag[0].text());
            }
        }
        Parameter[] parameters = method.parameters();
        for (int i = 0; i < parameters.length; ++i) {
            genParametersDocumentation(
                parameters[i],
                op,
                cl,
                method.paramTags());
        }
    }

    /**
     * Generate documentation for parameters.
     * <P>
     * 
     * @param parameter
     *            the parameters to generate documentation for.
     */
    public void genParametersDocumentation(
        final Parameter parameter,
        final Operation operation,
        Classifier cl,
        ParamTag[] tags) {
        // Parameters are always of kind IN, with the array rank added as undefined ranges in the
        // same way as for return types.
        String name = parameter.name();
        Classifier type = createOrGetClassifier(parameter.type());
        JavaParameterEditor mact = new JavaParameterEditor(entityStore);
        mact.createParameterWithKind(operation, type, name, UParameterDirectionKind.IN);
        mact.addUndefinedRanges(parameter.type().dimension().length() / 2);
        // Every matching @param tag sets the definition, so when a name is tagged twice the last
        // comment remains.
        for (int i = 0; i < tags.length; i++) {
            if (tags[i].parameterName().equals(name)) {
                mact.setDefinition(tags[i].parameterComment());
            }
        }
    }

    /**
     * JavaDoc のコメントをステレオタイプに<BR>
     * タグをタグと値に設定します。<BR>
     * <P>
     * 
     * @param doc
     *            Doc definition
     * @param el
     *            ElementEditor interface
     */
    protected void setDescription(
        Doc doc,
        ElementEditor el,
        ModelElement2 me) {
        // The comment text goes to setDefinition. An "@stereotype" tag creates a stereotype. Every
        // other tag, @param and @return included, becomes a tagged value keyed by its name with
        // the leading '@'.
        String comment = doc.commentText();
        // commentText holds the main description without its tags, and an empty one still
        // overwrites the definition.
        if (comment != null) {
            el.setDefinition(comment);
        }
        Tag[] tags = doc.tags();
        for (int i = 0; i < tags.length; i++) {
            Tag t = tags[i];
            String tagName = t.name();
            // Tag names include the "@", so "@stereotype entity" creates a stereotype named
            // "entity" on me; each tag adds a new stereotype or tagged value, repeats included.
            if (tagName.equals("@stereotype")) {
                StereotypeCreator sl = new StereotypeCreator(entityStore);
                sl.createStereotype(me);
                sl.setName(t.text());
            } else {
                TaggedValueEditor tr = new TaggedValueEditor(entityStore);
                tr.createTaggedValue(me);
                tr.setTagName(tagName);
                tr.setValueText(t.text());
            }
        }
    }

    /**
     * 可視性を設定します。<BR>
     * <P>
     * 
     * @param doc
     *            Doc definition
     * @param el
     *            ElementEditor interface
     */
    protected void setVisibility(
        ProgramElementDoc doc,
        ElementEditor el) {
        UVisibilityKind visibility;
        // A Java element has exactly one access level, so one branch matches; the final return
        // only guards against a Doc that reports none.
        if (doc.isPrivate()) {
            visibility = UVisibilityKind.PRIVATE;
        } else if (doc.isPackagePrivate()) {
            visibility = UVisibilityKind.PACKAGE_PRIVATE;
        } else if (doc.isProtected()) {
            visibility = UVisibilityKind.PROTECTED;
        } else if (doc.isPublic()) {
            visibility = UVisibilityKind.PUBLIC;
        } else {
            return;
        }
        try {
            // The setter is looked up by name on the runtime class, so any editor with a public
            // setVisibility(UVisibilityKind) works; an editor without one is only logged and keeps
            // its visibility.
            el.getClass()
                    .getMethod(
                            "setVisibility",
                            new Class[] { UVisibilityKind.class })
                    .invoke(el, new Object[] { visibility });
        } catch (Exception e) {
            Logger.debug("setVisibility reflection error. class = "
                    + el.getClass().toString());
        }
    }

    /**
     * 生成所有者スコープを設定します。<BR>
     * <P>
     * 
     * @param doc
     *            Doc definition
     * @param el
     *            ElementEditor interface
     */
    protected void setOwnerScope(
        ProgramElementDoc doc,
        ElementEditor el) {
        UScopeKind scope;
        // Static members get CLASSIFIER scope; all others get INSTANCE.
        if (doc.isStatic()) {
            scope = UScopeKind.CLASSIFIER;
        } else {
            scope = UScopeKind.INSTANCE;
        }
        try {
            // Found by name as in setVisibility; an editor without a public
            // setOwnerScope(UScopeKind) is only logged.
            el.getClass()
                    .getMethod(
                            "setOwnerScope",
                            new Class[] { UScopeKind.class })
                    .invoke(el, new Object[] { scope });
        } catch (Exception e) {
            Logger.debug("setOwnerScope reflection error. class = "
                    + el.getClass().toString());
        }
    }

    /**
     * 処理が終了したかどうかを返します。
     * <p>
     * 
     * @return isFinishedCancel
     */
    public boolean isFinishedCancel() {
        // Returns false whether or not cancel() has been called.
        return false;
    }
}
