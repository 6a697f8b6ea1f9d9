/*
 * Reassigns drawing depths to a list of presentations on a diagram. perform sorts the
 * presentations by their current depth, lowest first, then gives them consecutive depths just
 * below the value BoundsHelper.getMinDepth returns for the diagram. Only after all depths are set
 * does it notify each presentation's observers. setDiagram and setPresentations must both be
 * called before perform.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.Command;
import unnamed.BoundsHelper;
import unnamed.AppContext;
import unnamed.Diagram;
import unnamed.Logger;
import unnamed.EntityStore;
import unnamed.ErrorHandler;

public class DepthCommand extends Command {
    private Diagram diagram;
    private List presentations;
    
    /**
     * The Diagram set accessor method.
     */
    public void setDiagram (final Diagram newval) {
        diagram = newval;
    }
    
    /**
     * The list of Presentations set accessor method.
     */
    public void setPresentations (final List list) {
        presentations = list;
    }
    
    /**
     * Execute this command.
     */
    public void perform () {
        if (presentations == null || diagram == null){
            Logger.reportImpossibleActionFor ("Parameter invalid ; " +
                                              "DepthCommand # execute() ");
        }
        // An empty list does nothing, not even read the project document.
        if (presentations.size() == 0) {
            return;
        }
        try{
            
            final EntityStore doc = AppContext.application.getProject().doc;
            
            if(doc == null) return;
            
            // 深さをリストの左からの順にする。
            final List new_list = new ArrayList();
            new_list.add(presentations.get(0));
            // This is an insertion sort: each presentation goes before the first already placed
            // one with a strictly greater depth, so equal depths keep their input order. For
            // depths 5, 2, 7 the order becomes 2, 5, 7.
            for(int i=1; i<presentations.size(); i++) {
                final JomtPresentation val
                = (JomtPresentation)presentations.get(i);
                final int element_depth = val.getDepth();
                boolean isLooped = true;
                for(int j=0; j<new_list.size(); j++) {
                    final JomtPresentation depth = (JomtPresentation)new_list.get(j);
                    if(element_depth < depth.getDepth()) {
                        new_list.add(j, val);
                        isLooped = false;
                        break;
                    }
                }
                if(isLooped) {
                    new_list.add(val);
                }
            }
            
            final int max_depth = BoundsHelper.getMinDepth(diagram);
            
            for(int i=0; i<new_list.size(); i++) {
                final JomtPresentation pres
                    = (JomtPresentation)new_list.get(i) ;
                EntityStore.notifyEntityModified(pres);
                // With getMinDepth returning 0 and sorted depths 2, 5, 7, the presentations get
                // -1, -2 and -3, so every one ends below the returned value and their former order
                // is reversed.
                pres.setDepth(max_depth-i-1);
            }
            
            // Observers are notified in a separate pass so that none sees a list with only some
            // depths updated.
            for(int i=0; i<new_list.size(); i++) {
                final JomtPresentation pres
                    = (JomtPresentation)new_list.get(i) ;
                pres.notifyObservers(null);
            }
        }catch(final Exception ex){
            ErrorHandler.handle(ex);
        }
    }
}
