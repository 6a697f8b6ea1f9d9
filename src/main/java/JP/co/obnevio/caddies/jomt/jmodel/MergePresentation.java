/*
 * Draws a merge as a pseudostate of kind JUNCTION, rejecting any other model or kind. It starts at
 * its default size of 30 by 20. Width and height are set independently and may each shrink to 5.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import unnamed.ModelElement2;
import unnamed.PseudoState;

public class MergePresentation extends PseudoStatePresentation {

    public static final long serialVersionUID = -577175615705292933L;

    /**
     * The only kind accepted here is JUNCTION.
     */
    protected boolean isValidModel( ModelElement2 model ){
        if(!(model instanceof PseudoState)){
            return false;
        }
        if(!((PseudoState)model).getKind().equals(UPseudostateKind.JUNCTION )) {
            return false;
        }
        if(!super.isValidModel( model)){
            return false;
        }
        return true;
    }


    public PseudoState getMerge(){
        return (PseudoState) getModel();
    }



    public void setWidth( double width) {
        super.setWidth(width);
    }

    public void setHeight( double height) {
        super.setHeight(height);
    }

    public double getMinWidth(){
        return 5.0;
    }
    public double getMinHeight(){
        return 5.0;
    }

    public double getDefaultWidth(){
        return 30.0;
    }
    public double getDefaultHeight(){
        return 20.0;
    }

    /**
     * The starting size equals the default, 30 by 20.
     */
    public double getInitialWidth(){
        return getDefaultWidth();
    }
    public double getInitialHeight(){
        return getDefaultHeight();
    }
}
