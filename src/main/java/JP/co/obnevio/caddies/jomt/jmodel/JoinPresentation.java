/*
 * Draws a join pseudostate as a bar that starts 50 wide and 5 high, accepting only PseudoState
 * models of kind JOIN. Width and height are set independently, each with a minimum and default of
 * 5.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import unnamed.ModelElement2;
import unnamed.PseudoState;

public
class JoinPresentation extends PseudoStatePresentation {

    public static final long serialVersionUID = 9214645497537807273L;

    /**
     * The type and the JOIN kind are checked before the inherited rules.
     */
    protected boolean isValidModel( ModelElement2 model ){
        if (!(model instanceof PseudoState)) return false;
        PseudoState pstate = (PseudoState)model;
        if ( !(pstate.getKind().equals(UPseudostateKind.JOIN))) return false;
        if (!super.isValidModel(model)) return false;
        return true;
    }


    public PseudoState getJoin(){
        return (PseudoState) getModel();
    }

    /**
     * Width and height are passed through separately, without changing each other.
     */
    public void setWidth( double width) {
        super.setWidth(width);
    }

    public void setHeight( double height) {
        super.setHeight(height);
    }

    public double getInitialWidth(){
        return 50.0;
    }
    public double getInitialHeight(){
        return 5.0;
    }

    public double getMinWidth(){
        return 5.0;
    }
    public double getMinHeight(){
        return 5.0;
    }

    public double getDefaultWidth(){
        return 5.0;
    }
    public double getDefaultHeight(){
        return 5.0;
    }
}
