/*
 * Provides the project-view command that creates a sequence diagram for a selected classifier or
 * operation. The inherited command flow first asks canExecute whether the selection qualifies, and
 * then calls buildDiagram to create the diagram. buildDiagram creates the diagram through
 * SequenceDiagramCreator and then applies three display options read from the main frame's boolean
 * settings. getCommandName takes the next value of the project's sequence diagram counter each
 * time it is called.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.Classifier;
import unnamed.Diagram;
import unnamed.EntityStore;
import unnamed.ModelElement2;
import unnamed.Operation;
import unnamed.SequenceDiagram;
import unnamed.SequenceDiagramCreator;

/**
 * シーケンス図作成コマンド（プロジェクトビューからの作成）
 */
public class CreateSequenceDiagramFromPrjCommand
                                extends CreateDiagramFromPrjCommand{

    /**
     * 実行できるかどうか
     * @param _element Object
     * @return boolean
     */
    protected boolean canExecute(Object _element) {
        // Only classifiers and operations are accepted; any other selection, including null, makes
        // the command refuse to run.
        if(!(_element instanceof Classifier ||
            _element instanceof Operation)){

            return false;
        }
        return true;
    }

    /**
     * 図の作成
     * @param _doc EntityStore
     * @param _element ModelElement2
     * @return Diagram
     */
    protected Diagram buildDiagram(EntityStore _doc,
                                    ModelElement2 _element){

        // The creator works on the given entity store, so the new diagram is added to the same
        // document the caller manages.
        SequenceDiagramCreator linker = new SequenceDiagramCreator(_doc);
        Diagram diagram = linker.createDiagram(_element);
        linker.setDiagramType("Sequence Diagram");
        applyDiagramOptions(diagram);
        return diagram;
    }

    /**
     * @param _diagram Diagram
     */
    protected void applyDiagramOptions(Diagram _diagram) {
        // Settings apply only to SequenceDiagram instances; any other diagram is returned
        // unchanged.
        if (!(_diagram instanceof SequenceDiagram)) {
            return;
        }

        SequenceDiagram diagram = (SequenceDiagram)_diagram;
        // Copies the user's preferences into the new diagram: message parameter visibility,
        // message index visibility, and whether indexes are flat instead of nested.
        diagram.setMessageParamVisible(AppContext.mainFrame.getBoolean("uml.message.method_param_visibility"));
        diagram.setMessageIndexVisible(AppContext.mainFrame.getBoolean("uml.message.index_visibility"));
        diagram.setFlatMessageIndex(AppContext.mainFrame.getBoolean("basic.sequence_flat_index"));
    }

    /**
     * コマンド名を返す。
     * @return String
     */
    protected String getCommandName() {

        StringBuffer sb = new StringBuffer();
        // The counter is post-incremented, so a project counter of 3 yields "Sequence Diagram3"
        // and leaves 4 for the next call.
        sb.append("Sequence Diagram")       //$NON-NLS-1$
          .append(AppContext.application.getProject().sequenceDiagramNum++);
        return sb.toString();
    }
}
