package unnamed;

/**
 * Property panel of a state machine diagram; it edits the diagram's name as
 * StatemachinePropertiesPanel does.
 */
public class DefaultStateDiagramController extends StatemachinePropertiesPanel {
}
