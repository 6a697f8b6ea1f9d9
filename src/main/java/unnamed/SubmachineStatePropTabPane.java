/*
 * Builds the property tabs for a submachine state by adding four panels in a fixed order: state
 * properties, submachine, entry/do/exit and internal transitions.
 */
package unnamed;

public class SubmachineStatePropTabPane extends PropertyTabPane{
  public SubmachineStatePropTabPane() {
    StatePropertyPanel nameP = new StatePropertyPanel();
    SubmachineStatePanel smP = new SubmachineStatePanel();
    EntryDoExitPanel tagP = new EntryDoExitPanel();
    InternalTransitionList transP = new InternalTransitionList();
    this.addPanel(nameP);
    this.addPanel(smP);
    this.addPanel(tagP);
    this.addPanel(transP);
  }
}
