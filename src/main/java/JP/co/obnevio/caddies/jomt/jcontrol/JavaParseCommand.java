/*
 * A background worker that parses a list of Java source files into a model document and turns
 * class-typed attributes into associations. perform runs everything in one transaction: it parses
 * each file, applies the pending references JavaParser recorded, then converts the attributes of
 * each pending Classifier, reporting progress and log text along the way. Any failure or
 * cancellation rolls the whole transaction back, so either every file's result is committed or
 * none is.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;

import java.awt.Frame;
import java.util.List;

import unnamed.U;
import unnamed.ParseException;
import unnamed.ModelException;
import unnamed.Classifier;
import unnamed.CancellableWorker;
import unnamed.AssociationEditor;
import unnamed.JavaParser;
import unnamed.ModelElement2;
import unnamed.Attribute;
import unnamed.AttributeReader;
import unnamed.AppContext;
import unnamed.ConnectionOwner;
import unnamed.ErrorHandler;
import unnamed.TokenException;

/**
 *  選択された Java ファイルを解析し、現在のドキュメントにモデルを作成します。
 *  属性の型がモデル内のクラスであれば関連に置き換えます。
 **/
public class JavaParseCommand extends CancellableWorker {
    /**
     * Captures the target document and uses the main window as the parent frame. setFilesToParse
     * must be called before perform.
     */
    public JavaParseCommand(U doc) {
        super();
        this.document = doc;
        cancelRequested = false;
        parentFrame = (Frame) AppContext.application.getMainWindow().getComponent();
    }

    /**
     * Each element's toString() is used as the file path.
     */
    public void setFilesToParse(List list) {
        filesToParse = list;
    }

    public void perform() {
        boolean committed = false;
        try {
            // All parsing is done in one transaction; the finally block rolls it back only when
            // the commit was not reached.
            document.startTransaction();
            JavaParser.setModel(document);
            // Progress bands are: parsing 0 to 35, resolving 35 to 45, associations 45 to 50, then
            // 95 and 100. Multiplying before the integer division keeps the steps visible; with 4
            // files, parsing reports 0, 8, 17 and 26.
            progress.setValue(0);
            int max = filesToParse.size();
            for (int i = 0; i < max; ++i) {
                String msg = "Parsing: "
                        + filesToParse.get(i).toString() + "\n";
                progress.appendLog(msg);
                JavaParser.parseFile(filesToParse.get(i).toString());
                progress.setValue(35 * i / max);
            }
            String msg = "Resolving reference...\n";
            progress.appendLog(msg);
            // max now counts pending entries. With none, both loops are skipped and no division by
            // zero occurs.
            max = JavaParser.pendingCount();
            for (int i = 0; i < max; ++i) {
                JavaParser.applyPendingEntry(i);
                progress.setValue(35 + 10 * i / max);
            }
            // This second pass over the same entries runs only after every pending entry has been
            // applied.
            for (int i = 0; i < max; ++i) {
                ModelElement2 model = JavaParser.getPendingEntry(i);
                if (model instanceof Classifier) {
                    createAssociations((Classifier) model);
                }
                progress.setValue(45 + 5 * i / max);
            }
            progress.setValue(95);
            msg = "Updating View...\n";
            progress.appendLog(msg);
            document.commitTransaction();
            // Set only after the commit succeeds, so the finally block rolls back on every other
            // path.
            committed = true;
            progress.setValue(100);
            msg = "Done.\n";
            progress.appendLog(msg);
        } catch (TokenException ex) {
            String msg = "Failed to parse."
                    + ex + "\n";
            progress.appendLog(msg);
            ErrorHandler.showWarning(ErrorHandler.messages, "tellNotImported");
            ErrorHandler.printError((Object) ex);
            msg = "Failed.\n";
            progress.appendLog(msg);
        } catch (ParseException ex) {
            String msg = "Failed to parse."
                    + ex + "\n";
            progress.appendLog(msg);
            ErrorHandler.showWarning(ErrorHandler.messages, "tellNotImported");
            ErrorHandler.printError((Object) ex);
            msg = "Failed.\n";
            progress.appendLog(msg);
        } catch (BadTransactionException ex) {
            String msg = "Failed.\n";
            progress.appendLog(msg);
        } catch (ModelException ex) {
            String msg = "Canceled.\n";
            progress.appendLog(msg);
            finishedCancel = true;
        } catch (Exception ex) {
            ErrorHandler.handleException(ex);
            String msg = "Failed.\n";
            progress.appendLog(msg);
        } finally {
            try {
                progress.setValue(100);
            } catch (ModelException ex) {
                String msg = "Canceled.\n";
                progress.appendLog(msg);
                finishedCancel = true;
            }
            if (!committed) {
                document.rollbackTransaction();
            }
        }
    }

    private void createAssociations(Classifier from) {
        // Iterates over a snapshot array, since attributes are deleted inside the loop.
        Object[] arr = from.getStructuralFeatures().toArray();
        for (int i = 0; i < arr.length; ++i) {
            Attribute attr = (Attribute) arr[i];
            Classifier to = attr.getType();
            // Null types, primitives and java.lang.String stay as attributes; any other type
            // becomes an association from this class to that type.
            if (to == null) {
                continue;
            }
            if (to instanceof UPrimitive) {
                continue;
            }
            if (isJavaLangString(to)) {
                continue;
            }
            Classifier members[] = new Classifier[2];
            members[0] = from;
            members[1] = to;
            AssociationEditor nameInfo = new AssociationEditor(document);
            ConnectionOwner ass = nameInfo.createAssociation(members);
            // Connection 1 takes over the attribute's name, multiplicity, changeability, scope,
            // initial value and visibility, and is made navigable; the attribute is then deleted.
            ass.getConnection(1).setNameString(
                    attr.getNameString());
            ass.getConnection(1).setMultiplicity(
                    attr.getMultiplicity());
            ass.getConnection(1).setChangeable(
                    attr.getChangeable());
            ass.getConnection(1).setNavigable(true);
            ass.getConnection(1).setTargetScope(
                    attr.getOwnerScope());
            ass.getConnection(1).setInitialValue(
                    attr.getInitialValue());
            ass.getConnection(1).setVisibility(attr.getVisibility());
            AttributeReader reader = new AttributeReader(document, attr);
            if (reader != null) {
                reader.delete();
            }
        }
    }

    private boolean isJavaLangString(Classifier cls) {
        String clsName = cls.getNameString();
        // True only for a String whose namespace is named lang inside one named java; whatever
        // encloses java is not checked.
        if (!clsName.equals("String")) {
            return false;
        }
        ModelElement2 intermediate = cls.getNamespace();
        if (intermediate == null
                || !intermediate.getNameString().equals("lang")) {
            return false;
        }
        ModelElement2 base = intermediate.getNamespace();
        if (base == null
                || !base.getNameString().equals("java")) {
            return false;
        }
        return true;
    }

    private List filesToParse;
    private U document;
}
