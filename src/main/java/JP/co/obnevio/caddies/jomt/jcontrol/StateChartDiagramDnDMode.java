package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.ModelElement2;

/**
 * Drag-and-drop mode of statechart diagram editors. A statechart shows only the states of its
 * own state machine, and none of the elements the project browser offers, so every dropped
 * element is refused.
 */
public class StateChartDiagramDnDMode extends DiagramDnDMode {

    protected boolean isAcceptable(ModelElement2 element) {
        return false;
    }
}
