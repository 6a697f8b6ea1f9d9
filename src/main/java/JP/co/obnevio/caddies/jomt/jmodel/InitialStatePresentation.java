/*
 * Draws the initial pseudostate as a square, so any width or height that is set is applied to both
 * sides. It accepts only PseudoState models of kind INITIAL, with a minimum side of 10 and a
 * default and starting side of 20.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

import unnamed.ModelElement2;
import unnamed.PseudoState;

public
class InitialStatePresentation extends PseudoStatePresentation {

    public static final long serialVersionUID = 4690364638652627410L;



    /**
     * Both the type and the INITIAL kind must match before the inherited checks run.
     */
    protected boolean isValidModel( ModelElement2 model ){
        if (!(model instanceof PseudoState)) return false;
        PseudoState pstate = (PseudoState)model;
        if ( !(pstate.getKind().equals(UPseudostateKind.INITIAL))) return false;
        if (!super.isValidModel(model)) return false;
        return true;
    }


    public PseudoState getInitialState(){
        return (PseudoState) getModel();
    }


    /**
     * Setting either dimension sets both, so the shape stays square; for example, setWidth(35)
     * yields 35 by 35.
     */
    public void setWidth(double w){
        super.setWidth(w);
        super.setHeight(w);
    }

    public void setHeight(double h) {
        super.setWidth(h);
        super.setHeight(h);
    }

    public double getMinWidth(){
        return 10.0;
    }
    public double getMinHeight(){
        return getMinWidth();
    }

    public double getDefaultWidth(){
        return 20.0;
    }
    public double getDefaultHeight(){
        return getDefaultWidth();
    }
    public double getInitialWidth(){
        return getDefaultWidth();
    }
    public double getInitialHeight(){
        return getDefaultWidth();
    }
}
