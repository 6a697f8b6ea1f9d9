/*
 * Provides the project-view command that creates a statechart diagram for a selected package,
 * classifier or behavioral feature. The inherited command flow checks canExecute first.
 * buildDiagram then creates the diagram through StateLinker and names the state machine behind it
 * from the project's statemachine counter. getCommandName uses a separate statechart diagram
 * counter, so building a diagram and naming the command consume different counters.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import unnamed.AppContext;
import unnamed.BehavioralFeature;
import unnamed.Classifier;
import unnamed.Diagram;
import unnamed.DiagramKind;
import unnamed.EntityStore;
import unnamed.ModelElement2;
import unnamed.PackageElement;
import unnamed.StateLinker;

/**
 * ステートチャート図作成コマンド（プロジェクトビューからの作成）
 */
public class CreateStateChartDiagramFromPrjCommand
                                extends CreateDiagramFromPrjCommand{

    /**
     * 実行できるかどうか
     * @param _element Object
     * @return boolean
     */
    protected boolean canExecute(Object _element) {
        // Packages, classifiers and behavioral features are accepted; any other selection,
        // including null, is refused.
        if(!(_element instanceof PackageElement ||
             _element instanceof Classifier ||
             _element instanceof BehavioralFeature)){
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

        // Unlike the in-diagram commands, this linker is built without a diagram because the
        // diagram does not exist yet.
        StateLinker linker = new StateLinker(_doc);
        Diagram diagram = linker.createDiagram(_element);
        linker.setDiagramType("StateChart Diagram");      //$NON-NLS-1$

        Project project = AppContext.application.getProject();

        // With statemachineNum at 2 the machine is named "StateMachine2" and the counter moves to
        // 3.
        String statechartName =
            new StringBuffer("StateMachine") //$NON-NLS-1$
            .append(project.statemachineNum++).toString();

        // The cast assumes the linker returns a DiagramKind; any other result would throw
        // ClassCastException here.
        DiagramKind diagramKind = (DiagramKind)diagram;
        diagramKind.getStateMachine().setNameString(statechartName);

        return diagram;
    }

    /**
     * コマンド名を返す。
     * @return String
     */
    protected String getCommandName() {

        // Post-increment of stateChartDiagramNum: a value of 0 yields "StateChart Diagram0" and
        // leaves 1.
        StringBuffer sb = new StringBuffer();
        sb.append("StateChart Diagram")       //$NON-NLS-1$
          .append(AppContext.application.getProject().stateChartDiagramNum++);
        return sb.toString();
    }
}
