/*
 * Base Swing panel for editing one model element: subclasses supply buildComponents, updateView,
 * getChoices and getTitle, and this class decides when updateView runs. An anonymous Observer
 * forwards model notifications to onModelChanged, and setElement and setObserving attach or detach
 * it on the element cast to UModelElementImp. initialize must run before any refresh or
 * notification reaches updateView. Static helpers fill combo boxes with primitive types, the
 * current document's classifiers, visible operations and visibility kinds, and a few more resolve
 * namespace paths, column indexes and localized labels.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

public abstract class ModelElementPanel extends JPanel {

    /**
     * Element being edited; when observing, it is cast to UModelElementImp to attach the observer,
     * so it must be of that type.
     */
    protected ModelElement2 element;
    protected Observer observer;
    private boolean initialized = false;
    /**
     * Whether notifications should reach updateView; also decides whether setElement registers the
     * observer.
     */
    private boolean observing = false;
    /**
     * Last Long value seen by onModelChanged; starts at -1, so a first notification carrying -1 is
     * dropped as a repeat.
     */
    private int cachedValue = -1;


    public ModelElementPanel() {
        // The observer forwards every notification to onModelChanged, so subclasses can override
        // the reaction without replacing the registered object.
        observer = new Observer() {
            private final ModelElementPanel panel = ModelElementPanel.this;


            @Override
			public void update(Observable o, Object arg) {
                panel.onModelChanged(o, arg);
            }
        };


        setLayout(new BorderLayout());
    }


    public void setElement(ModelElement2 element) {
        this.element = element;

        // Calling setObserving(true) before setElement still ends with the observer registered
        // here.
        if (observing) {
            ((UModelElementImp)element).addObserver(observer);
        }
    }


    public ModelElement2 getElement() {
        return element;
    }


    public void initialize() {
        // Components are built at most once; until then refresh, refreshIfInitialized and
        // onModelChanged do nothing.
        if (initialized) {
            return;
        }

        buildComponents();
        initialized = true;
    }


    protected abstract void buildComponents();


    public void setObserving(boolean observing) {
        // The flag is kept even without an element so a later setElement can register; with an
        // element, the observer is added or removed at once.
        this.observing = observing;

        if (element == null) {
            return;
        }

        if (observing) {
            ((UModelElementImp)element).addObserver(observer);
        }
        else {
            ((UModelElementImp)element).deleteObserver(observer);
        }
    }


    public abstract List getChoices();


    public abstract String getTitle();


    public void onModelChanged(Observable observable, Object item) {

        // skip repeated notifications carrying the same value
        if (item instanceof Long) {
            // Long arguments are compared as ints: notifications 5, 5, 7 reach updateView for the
            // first 5 and for 7 only. The cache is updated before the initialized and observing
            // checks, so a value seen while inactive still counts as a repeat later. Non-Long
            // arguments always pass.
            int value = ((Long)item).intValue();

            if (value == cachedValue) {
                return;
            }

            cachedValue = value;
        }
        if (!initialized) {
            return;
        }

        if (!observing) {
            return;
        }

        updateView();
    }


    public void refresh() {
        // Unlike refreshIfInitialized, this also requires an element.
        if (element == null) {
            return;
        }

        if (!initialized) {
            return;
        }

        updateView();
    }


    protected abstract void updateView();


    /**
     * Detaches the observer but leaves the observing flag as it was, so a later setElement still
     * registers again while it is true.
     */
    public void stopObserving() {
        ((UModelElementImp)element).deleteObserver(observer);
    }


    public void refreshIfInitialized() {
        if (!initialized) {
            return;
        }

        updateView();
    }


    public boolean canEdit() {
        return true;
    }


    /**
     * コンボボックスにプリミティブ型を追加し, モデル要素型を追加する.
     *
     * @param combo コンボボックス
     */
    public static void fillTypeCombo(JComboBox combo, int choices) {
        // Cleared first so repeated calls don't duplicate entries.
        combo.removeAllItems();

        // プリミティブ型の追加
        addPrimitiveTypes(combo, choices);

        // コンボの縮小を許可するためにminimum sizeを小さくセットする
        combo.setMinimumSize(new Dimension(20, 5));

        // レイアウトを更新する
        combo.doLayout();
    }


    /**
     * @param combo コンボボックス
     */
    protected static void addPrimitiveTypes(JComboBox combo,int choices) {
        // Each entry wraps its type with a null second argument. With choices 0 the combo gets the
        // eight primitives and then the document's classifiers; any nonzero value adds VOID after
        // SHORT.
        combo.addItem(new ClassifierMultiplicity(JUPrimitive.BOOLEAN, null));
        combo.addItem(new ClassifierMultiplicity(JUPrimitive.BYTE, null));
        combo.addItem(new ClassifierMultiplicity(JUPrimitive.CHARACTER, null));
        combo.addItem(new ClassifierMultiplicity(JUPrimitive.DOUBLE, null));
        combo.addItem(new ClassifierMultiplicity(JUPrimitive.FLOAT, null));
        combo.addItem(new ClassifierMultiplicity(JUPrimitive.INT, null));
        combo.addItem(new ClassifierMultiplicity(JUPrimitive.LONG, null));
        combo.addItem(new ClassifierMultiplicity(JUPrimitive.SHORT, null));

        if (choices != 0) {
            combo.addItem(new ClassifierMultiplicity(JUPrimitive.VOID, null));
        }

        // モデル要素型を追加する.
        addModelTypes(combo);
    }


    /**
     * コンボボックスにモデル要素型を追加する.
     *
     * @param combo コンボボックス
     */
    private static void addModelTypes(JComboBox combo) {
        // Each classifier of the current document is wrapped the same way as the primitives, in
        // the document's order.
        U doc = getCurrentDocument();

        for (Classifier type : (List<Classifier>)doc.getClassifiers()) {
            combo.addItem(new ClassifierMultiplicity(type, null));
        }
    }


    /**
     * コンボボックスにモデル要素型を追加する.
     *
     * @param combo コンボボックス
     */
    public void addModelTypeItems(JComboBox combo) {
        // Adds the classifiers themselves, unwrapped and without clearing the combo, so entries
        // differ in type from those added by fillTypeCombo.
        U doc = getCurrentDocument();

        for (Classifier cl : (List<Classifier>)doc.getClassifiers()) {
            combo.addItem(cl);
        }

        combo.setMinimumSize(new Dimension(20, 5));
    }


    protected static U getCurrentDocument() {
        // Read on each call, so the helpers follow whatever project AppContext.application
        // currently holds.
        return AppContext.application.getProject().doc;
    }


    /**
     * コンボボックスにモデル要素型のオペレーションを追加する.
     * 追加の対象となるのはリテラルの型と一致するかもしくは, 親クラス(またはその親クラス)
     * に一致するもののみである.
     *
     * @param combo コンボボックス
     * @param type 型
     */
    protected static void fillVisibleFeatures(JComboBox combo,Classifier type) {

        List ops = getCurrentDocument().getPackages();
            // リテラルの型と一致するフィーチャーを追加
        List supers = collectSupertypes(type, new ArrayList());

        // An operation is listed when its owner equals type, or when the owner is one of type's
        // supertypes and the visibility is PUBLIC or PROTECTED; for B extending A, B's private
        // operations appear but A's don't.
        for (Operation op : (List<Operation>)ops) {
            Classifier klass = op.getOwner();

            if (klass.equals(type)) {
                combo.addItem(op);
            }
            else if (supers.contains(klass)) {
                UVisibilityKind visibility = op.getVisibility();

                if (visibility.equals(UVisibilityKind.PUBLIC)
                        || visibility.equals(UVisibilityKind.PROTECTED)) {

                    combo.addItem(op);
                }
            }
        }

        // The renderer is set after filling, and the small minimum size below lets the combo
        // shrink in its layout.
        combo.setRenderer(new ClassifierCellRenderer());

        // コンボの縮小を許可するためにminimum sizeを小さくセットする
        combo.setMinimumSize(new Dimension(20, 5));
    }


    protected static List collectSupertypes(GeneralizableElement type,
                                        List supers) {
        // Depth-first: each supertype is added before its own ancestors, into the list that is
        // returned; for C extends B extends A the result is [B, A]. A generalization naming the
        // type itself is skipped, and a supertype reached by two paths is added twice.
        List generalizations = type.getGeneralizations();

        for (Generalization gene : (List<Generalization>)generalizations) {
            GeneralizableElement supertype = gene.getSupertype();

            // type generalizes itself(this causes stack overflow!)
            if (supertype.equals(type)) {
                continue;
            }

            supers.add(supertype);
            supers = collectSupertypes(supertype, supers);
        }

        return supers;
    }


    protected static String getNamespacePath(ModelElement2 element) {
        // Only enclosing namespaces are joined, outermost first; for an element in B whose
        // namespace A has none, the buffer becomes "A::B::" and the result "A::B". Without a
        // namespace it is "".
        Namespace space = element.getNamespace();
        StringBuffer buff = new StringBuffer();

        while (space != null) {
            buff.insert(0, space.getNameString() + "::");
            space = space.getNamespace();
        }

        if (buff.length() > 0) {
            // Drops the trailing "::" left by the last insert.
            buff.setLength(buff.length() - 2);
        }

        return buff.toString();
    }


    /**
     * Visibilityをコンボボックスに追加する.
     *
     * @param combo コンボボックス
     */
    protected static void fillVisibilityCombo(JComboBox combo) {
        // Added from widest to narrowest visibility.
        combo.addItem(UVisibilityKind.PUBLIC);
        combo.addItem(UVisibilityKind.PROTECTED);
        combo.addItem(UVisibilityKind.PACKAGE_PRIVATE);
        combo.addItem(UVisibilityKind.PRIVATE);
    }


    protected static int findColumnIndex(JTable table, String name) {
        // Returns the first column whose name equals the argument exactly, or -1 when none
        // matches.
        int index = -1;

        for (int i = 0; i < table.getColumnCount(); i++) {
            if (table.getColumnName(i).equals(name)) {
                index = i;
                break;
            }
        }

        return index;
    }


    protected void setEditorsEnabled(boolean enabled) {
        // Turns the handlers from these static getters on or off together.
        ModelUpdateComboBox.getUpdateAction().setEnabled(enabled);
        ViewMenuActions.getUpdateAction().setEnabled(enabled);
        TextField.getActionHandler().setEnabled(enabled);
        TextField.getFocusHandler().setEnabled(enabled);
        MultiLineTextArea.getUpdateListener().setEnabled(enabled);
    }


    protected static String getLocalizedString(String key) {
        try {
            // A key missing from the bundle comes back unchanged instead of throwing, so the raw
            // key shows as the label.
            return ProjectSettings.getResourceBundle().getString(key);
        }
        catch (MissingResourceException mre) {
            return key;
        }
    }


    protected void addLabeledRow(JPanel parent,
                              FormLayout layout,
                              String label,
                              JComponent editor) {

        // The label text is localized through getLocalizedString before the row is added.
        layout.addRow(parent, new JLabel(getLocalizedString(label)), editor);
    }
}
