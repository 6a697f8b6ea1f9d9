/*
 * A property tab pane preloaded with three panels: name, entry/do/exit activities, and internal
 * transitions. They are added through addPanel in that order.
 */
package unnamed;

/**
 * デフォルトのタブセットを定義しています。<BR>
 *
 */

public class DefaultTabSet extends PropertyTabPane {
    
    public DefaultTabSet() {
        super();
        
        NamePropertyPanel namePanel = new NamePropertyPanel();
        ActivityEntryDoExitPanel activityPanel = new ActivityEntryDoExitPanel();
        InternalTransitionPanel transitionPanel = new InternalTransitionPanel();
        
        addPanel(namePanel);
        addPanel(activityPanel);
        addPanel(transitionPanel);
    }
    
}
