/*
 * Property tab pane for a statechart diagram that adds a name panel and then a state machine
 * panel.
 */
package unnamed;

public class StateChartDiagramPropTabPane extends PropertyTabPane {
    private StateChartDiagramPropertyPanel namePanel = null;
    private StatemachinePropertiesPanel stateMachinePanel = null;


    public StateChartDiagramPropTabPane() {
        namePanel = new StateChartDiagramPropertyPanel();
        stateMachinePanel = new StatemachinePropertiesPanel();


        addPanel(namePanel);
        addPanel(stateMachinePanel);
    }
}
