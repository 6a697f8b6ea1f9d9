package unnamed;

/**
 * First tab of the state tool palette, the pane of statechart and activity diagrams: the
 * diagram's name, edited as NamedElementPropPanel does; the palette's second tab names the
 * diagram's state machine.
 */
public class StateChartDiagramPropertyPanel extends NamedElementPropPanel {
}
