/*
 * Writes property edits from the active property view back into the model as one transaction. When
 * no parameter sets are queued, perform reads the current panel's targets and queues those whose
 * values differ from what each element's handler reports. Type names given as plain strings are
 * then turned into classifiers. Each queued set is applied by its action type: creating
 * stereotypes or Java parameters, updating properties through the element's handler, or deleting.
 * Each touched element and its namespace are checked for well-formedness, and a semantic error
 * rolls the transaction back and refreshes the panel.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.IllegalParameterException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.QualifierTable;
import unnamed.AttributePropPanel;
import unnamed.AttributePropertiesPanel;
import unnamed.AttributeTable;
import unnamed.Attribute;
import unnamed.BoundsHelper;
import unnamed.ClassifierMultiplicity;
import unnamed.CollaborationDiagram;
import unnamed.CollaborationDiagramEditor;
import unnamed.CommunicationMessage;
import unnamed.ElementEditor;
import unnamed.ComponentRegistry;
import unnamed.Classifier;
import unnamed.Diagram;
import unnamed.U;
import unnamed.PropertyViewController;
import unnamed.ClassEditor;
import unnamed.MessagePropertyPanel;
import unnamed.EntityStore;
import unnamed.ErrorHandler;
import unnamed.ExtensibleElement;
import unnamed.Command;
import unnamed.Logger;
import unnamed.MessageNumbering;
import unnamed.ModelElement2;
import unnamed.ModelElementPanel;
import unnamed.JavaParameterEditor;
import unnamed.JavaParameter;
import unnamed.OperationList;
import unnamed.OperationPropertyPanel;
import unnamed.Operation;
import unnamed.Namespace;
import unnamed.PackageElement;
import unnamed.Parameter2;
import unnamed.ParameterList;
import unnamed.PropertyTabPane;
import unnamed.SequenceDiagram;
import unnamed.StereotypeCreator;

public class ModelUpdateCommand extends Command {

    /**
     * Parameter sets to apply, in order; when empty at perform time it is filled by
     * collectChangedParameters, which never adds the same set twice.
     */
    private List pendingParameters = new ArrayList();
    /**
     * The property tab pane the edit came from; it stays null when sets were queued before
     * perform, which makes resolveTypes do nothing and skips the panel refresh on error.
     */
    private PropertyTabPane selection;
    /**
     * エラー表示をするか否かのフラグです。
     */
    private boolean reportErrors = true;

    public void perform() {
        EntityStore doc = AppContext.application.getProject().doc;
        try {
            // Sets are gathered from the active property view only when none are queued, and each
            // early return below happens before any transaction starts.
            if (pendingParameters.isEmpty()) {
                // the property view the edit came from: the project window's or a property window
                PropertyViewController em = AppContext.currentProject.getActiveWindow();
                if (!em.isEditorActive()) {
                    return;
                }
                this.selection = em.getEditor().getCurrentPanel();
                if (selection == null) {
                    return;
                }
                // An element no longer in the document is not edited.
                if (!doc.contains(selection.getModelElement())) {
                    return;
                }
                collectChangedParameters();

            }
            // If the scan found no differences there is nothing to write, so no transaction is
            // opened.
            if (pendingParameters.isEmpty()) {
                return;
            }

            Iterator i = pendingParameters.iterator();
            try {
                doc.startTransaction();
                // The registry is pointed at this document before any handler is created in the
                // loop.
                ComponentRegistry.setModel(doc);
                // Type names are replaced before the loop, so a MODIFY handler gets a
                // classifier-multiplicity value under t2 instead of a string.
                resolveTypes(pendingParameters);
                while (i.hasNext()) {
                    ModelParameters p = (ModelParameters) i.next();
                    ModelElement2 e = p.getModel();
                    int actionType = p.getActionType();
                    // Action 0 creates an element, 1 applies edited properties and 2 deletes. When
                    // an IllegalParameterException is thrown, these parameters are skipped and the
                    // loop goes on with the next ones.
                    switch (actionType) {
                        case ModelParameters.ADD:
                            // Only stereotype and Java parameter sets create anything; an ADD with
                            // any other class type keeps e as the model already on the set, which
                            // is still checked after the switch.
                            if (p.getClassType() == ExtensibleElement.class) {
                                StereotypeCreator creator = new StereotypeCreator(doc);
                                try {
                                    e = creator.createFromParameters(p);
                                    // New stereotype elements get default body colors as soon as
                                    // they are created.
                                    BoundsHelper.setBodyColorsToDefault( (ExtensibleElement) e);
                                } catch (IllegalParameterException ee) {
                                    Logger.reportImpossibleAction();
                                    continue;
                                }
                            }
                            if ( p.getClassType() == JavaParameter.class ) {
                                JavaParameterEditor creator = new JavaParameterEditor( doc );
                                try {
                                    e = creator.buildFromParameters(p);
                                } catch (IllegalParameterException ee) {
                                    Logger.reportImpossibleAction();
                                    continue;
                                }
                            }
                            break;

                        case ModelParameters.MODIFY:
                            // Root-level packages are checked for a name clash before their
                            // properties are applied, so a duplicate name throws and rolls back
                            // the whole batch.
                            if ( e instanceof PackageElement ) {
                                this.renameIfChanged(doc,p,e);
                            }
                            ElementEditor ch
                                    = ComponentRegistry.createHandler(e);
                            if (ch != null) {
                                ch.applyProperties(p);
                                // Extensible elements are reset to default body colors after every
                                // property update.
                                if ( e instanceof ExtensibleElement ) BoundsHelper.setBodyColorsToDefault( (ExtensibleElement) e);
                                if ( e instanceof CommunicationMessage ) { //戻りメッセージの不要判定
                                    this.removeReturnMessage((CommunicationMessage)e );
                                }
                                if (e instanceof SequenceDiagram) {
                                    // Messages are renumbered only when the set has a value under
                                    // d15: sequence diagrams use the shared numbering utility,
                                    // while collaboration diagrams use their own editor's
                                    // renumbering.
                                    if (p.get("d15")
                                            != null) {
                                        MessageNumbering.assignMessageIndexes(
                                                (SequenceDiagram) e);
                                    }
                                }
                                else if (e instanceof CollaborationDiagram) {
                                    if (p.get("d15")
                                            != null) {
                                        ( (CollaborationDiagramEditor) ch)
                                        .renumberMessages();
                                    }
                                }
                            } else {
                                // ハンドラがなければ整合性チェックをせず次へ
                                continue;
                            }
                            break;

                        case ModelParameters.DELETE:
                            ch = ComponentRegistry.createHandler(e);
                            ch.delete();
                            break;
                    }
                    // Each applied set's element, and its namespace when present, is checked
                    // inside the transaction; an exception here aborts every set, including those
                    // already applied.
                    e.ensureWellFormed();
                    Namespace o = e.getNamespace();
                    if (o != null) {
                        o.ensureWellFormed();
                    }
                }
                doc.commitTransaction();
            } catch (UMLSemanticsException ex) {
                // With reporting on, which is the default, the message is shown; after the
                // rollback the source panel is refreshed when there is one.
                if (isReportingErrors()) {
                    ErrorHandler.reportError(ErrorHandler.errorLevel, ex.getMessage());
                }
                doc.rollbackTransaction();
                if (selection != null) {
                    selection.getCurrentPanel().refreshIfInitialized();
                }
            } catch (BadTransactionException e) {
                ErrorHandler.handle(e);
                doc.rollbackTransaction();
            } catch (RuntimeException e) {
                ErrorHandler.handle(e);
                doc.rollbackTransaction();
            }

        } catch (Exception e) {
            // This outer catch covers failures before the transaction starts, such as while
            // collecting parameters, which need no rollback.
            ErrorHandler.handle(e);
        }
    }

    /**
     * Checks that the new name of a root-level element is unique if it has changed.
     */
    private void renameIfChanged(EntityStore doc,ModelParameters p,
                                 ModelElement2 e) {
        // Only elements with no namespace are checked; nested elements skip the uniqueness test.
        if (e.getNamespace() != null) {
            return ;
        }
        String oldName = e.getNameString();
        // The new name comes from the n0 entry, and an unchanged name is not checked, so a rename
        // that keeps the name never reports a clash.
        String newName = p.get("n0").toString();
        if (newName.equals(oldName)) {
            return ;
        }
        checkNameUnique( doc, newName );

    }

    private void checkNameUnique(EntityStore doc,String newName ){
        // Scans every entity under the document root and throws on the first root-level package
        // whose string form equals the new name; perform catches this and rolls back.
        for(Iterator i = doc.getRoot().entityIterator();i.hasNext(); ){
              Object o = i.next();
              if ( o instanceof PackageElement ){
                  if  ( isSameName( (PackageElement) o ,newName ) ) {
                      throw new UMLSemanticsException("SameNameForbidden");
                  }
              }
        }

    }

    /**
     * 同じ名前かチェックします。
     */
    private boolean isSameName(PackageElement  pack ,String newName) {

        // The match uses the package's toString, and only packages without a namespace can match.
        if ( ( pack.getNamespace() == null ) && ( newName.equals(pack.toString()) ) ){
           return true;
        }
        return false;
    }


    /**
     * 不必要になった戻りメッセージを削除する。
     */
     private void removeReturnMessage( CommunicationMessage m ) {
         Diagram d = null;
         List l = m.getPresentations();
         // The diagram is taken from the message's first presentation; with no presentations d
         // stays null and the instanceof test below returns.
         if (l != null && l.size() > 0) {
           d = ((UPresentation)l.get(0)).getDiagram();
         }
         if ( !( d instanceof SequenceDiagram ) ) return ;
         UPresentation p = ( ( UPresentation ) m.getPresentations().
                         get( 0 ) );
         if ( ! ( p instanceof MessagePresentation ) ) return ;
         // Only asynchronous messages go on; a synchronous message keeps its return message.
         if ( ! m.getAction().isAsynchronous() ) return;
         CommunicationMessage r = null;

         // The search covers the incoming messages of the activation this message starts from and
         // takes the first return message whose activator is this message.
         ActivationPresentation as = (ActivationPresentation) ((MessagePresentation)p).getSourcePresentation();
         for ( Iterator arms = as.getAllIncomeMessages().iterator(); arms.hasNext(); ) {
              MessagePresentation rp = ( MessagePresentation ) arms.next();

              if ( ! rp.isReturnMsgPresentation() ) continue;

              CommunicationMessage rc = ( CommunicationMessage ) rp.getModel();
              if ( ( rc.getActivator() != null ) && ( rc.getActivator().equals(m) ) ) {
                  r = rc;
                  break;
              }
         }
         if ( r == null ) return;

         // The return line is detached from both of its activations before its model is deleted
         // through its handler.
         MessagePresentation rp = (MessagePresentation )r.getPresentations().get(0);
         ActivationPresentation ap = ( ActivationPresentation ) rp.getSourcePresentation();
         ActivationPresentation  alrp = ( ActivationPresentation ) rp.getTargetPresentation();
         ap.removeOutMessage( rp );
         alrp.removeIncomeMessage( rp );

         ElementEditor ch2 = ComponentRegistry.createHandler( r );

         ch2.delete();
     }

     /**
      * 選択中のタブ内で、パラメータ値が変化したものを収集する。
      */
    private void collectChangedParameters() {
        // Each target set holds the edited values, which are compared against the values the
        // element's handler reports from the model.
        List l = selection.getCurrentPanelTargets();

        //選択中ターゲットについて繰り返し
        for (int idx = 0; idx < l.size(); idx++) {
            ModelParameters p = (ModelParameters) l.get(idx);
            Object[] keybefEdit = p.keySet().toArray(); //編集後のパラメータセット
            ModelElement2 m = p.getModel();

            //新規作成されたものは例外
            if ( m == null ) {
                // New elements with no model are queued as soon as they hold any value, without
                // comparison.
                if ( !p.isEmpty() ) {
                    if ( !pendingParameters.contains( p ) ) {
                        pendingParameters.add( p );
                    }
                }
                continue;
            }
            ElementEditor ch = ComponentRegistry.
            createHandler( m );

            //パラメータ編集前の状態を取得
            Hashtable elementCondition = ch.getProperties();
            Object[] key = elementCondition.keySet().toArray(); //編集前のパラメータセット

            //パラメータ全項目について、変化したものをピックアップ
            for (int i = 0; i < key.length; i++) { //モデルの状態のスキャン
                // Every handler key is paired with every edited key, so with 5 handler keys and 4
                // edited keys there are 20 comparisons; a pair counts when the keys are the same
                // object and the values differ.
                Object val1 = elementCondition.get(key[i]);
                for (int j = 0; j < keybefEdit.length; j++) { //現在画面のスキャン
                    Object val2 = p.get(keybefEdit[j]);

                    //キーが同じで、かつ値が一致しないものを抽出
                    if (key[i] == keybefEdit[j] &&
                        !val1.equals(val2)) {

                        //クラシファイアと多重度が同じものは変化とみなさない
                        if (val1 instanceof ClassifierMultiplicity &&
                            val2 instanceof ClassifierMultiplicity) {
                            ClassifierMultiplicity cm1 = (ClassifierMultiplicity)
                                            val1;
                            ClassifierMultiplicity cm2 = (ClassifierMultiplicity)
                                            val2;
                            // Two classifier-multiplicity values count as unchanged when their
                            // classifiers are equal and their multiplicities compare equal with
                            // ==, even though equals on the wrappers said they differ.
                            if (cm1.getClassifier().equals(cm2.getClassifier()) &&
                                cm1.getMultiplicity() == cm2.getMultiplicity()) {
                                continue;
                            }
                        }
                        // A set is queued at most once, even when several of its keys changed.
                        if (!pendingParameters.contains(p)) {
                            pendingParameters.add(p); //変化ありリストに追加
                        }
                    }
                }
            }
        } //ターゲット列挙
    }

    public void resolveTypes(List pendingCreates) {
        // With no source panel, as when sets were queued before perform, no type names are
        // resolved.
        if (selection == null) {
            return;
        }
        ModelElementPanel panel = selection.getCurrentPanel();
        if ( (panel instanceof OperationPropertyPanel) || (panel instanceof OperationList) ||
             (panel instanceof ParameterList) || (panel instanceof AttributePropPanel) ||
             (panel instanceof AttributeTable) || (panel instanceof MessagePropertyPanel) ||
             (panel instanceof AttributePropertiesPanel) || (panel instanceof QualifierTable) ) {
            resolveTypeParameters(panel);
        }
    }

    /**
     * 型名で指定された型をクラシファイアに置き換える。
     */
    public void resolveTypeParameters(ModelElementPanel panel) {
        U doc = AppContext.application.getProject().doc;
        // Delete sets are skipped, as are sets whose t2 entry is missing or is not a string, so
        // entries resolved by an earlier run are left alone.
        for (int i = 0; i < pendingParameters.size(); i++) {
            ModelParameters param = (ModelParameters) pendingParameters.get(i);
            if (param.getActionType() == ModelParameters.DELETE) {
                continue;
            }
            Object typeName = param.get("t2");
            if (typeName == null || ! (typeName instanceof String)) {
                continue;
            }
            // A classifier for the type name is made in the namespace from resolveNamespace and
            // stored back under t2 with a null multiplicity, replacing the string.
            Classifier classifier = new ClassEditor(doc).createNamedElement(resolveNamespace(panel, param), (String)typeName);
            param.put("t2", new ClassifierMultiplicity(classifier, null));
        }
    }

    public Namespace resolveNamespace(ModelElementPanel panel,
                                            ModelParameters p) {
        Namespace ns = null;
        ModelElement2 modelElement = p.getModel();
        // For an existing attribute, the namespace is that of its owner, or of its association
        // end's type when it has no owner. For an existing parameter, it is that of its
        // operation's owner. For a new element, it is that of the panel's operation owner. Any
        // other case yields null.
        if (modelElement != null) {
            if (modelElement instanceof Attribute) {
                Attribute attribute = (Attribute) p.getModel();
                Classifier owner = attribute.getOwner();
                if (owner == null) {
                    owner = attribute.getAssociationEnd().getType();
                }
                ns = owner.getNamespace();
            }
            else if (modelElement instanceof Parameter2) {
                ns = ( (Parameter2) modelElement).
                     getBehavioralFeature().
                     getOwner().getNamespace();
            }
        }
        else {
            ModelElement2 element = panel.getElement();
            if (element != null && element instanceof Operation) {
                ns = ( (Operation) element).getOwner().getNamespace();
            }
        }
        return ns;
    }

    /**
     * Read before semantic errors are shown; the flag starts as true.
     */
    public boolean isReportingErrors() {
        return reportErrors;
    }
}
