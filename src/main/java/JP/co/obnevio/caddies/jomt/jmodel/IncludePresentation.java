/*
 * Draws a use-case include as a binary relation from a base use case at the source end to an added
 * use case at the target end. It accepts only UseCaseInclude models and reports a fixed include
 * stereotype, whatever the model holds.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.Hashtable;
import java.util.Observable;

import unnamed.ModelElement2;
import unnamed.UseCaseInclude;

public class IncludePresentation extends BinaryRelationPresentation {

    public static final long serialVersionUID = -570347212746422962L;

    /**
     * Checks the model type first, then the inherited rules.
     */
    protected boolean isValidModel( ModelElement2 model ){
        if(!(model instanceof UseCaseInclude))
            return false;
        return super.isValidModel(model);
    }

    public void setBase(UseCasePresentation base){
        setSourcePresentation(base);
    }

    /**
     * The cast assumes the source was set as a UseCasePresentation.
     */
    public UseCasePresentation getBase(){
        return (UseCasePresentation)getSourcePresentation();
    }

    public void setAddition(UseCasePresentation addition){
        setTargetPresentation(addition);
    }

    public UseCasePresentation getAddition(){
        return (UseCasePresentation)getTargetPresentation();
    }

    /**
     * Fixed text, not read from the model.
     */
    public String getStereotypeString(){
        return "<<include>>";
    }

    public String getStereotype()
    {
        return "include";
    }

    /**
     * Ignored while invalid; otherwise it updates with a null spec and notifies observers with
     * null.
     */
    public void update(Observable o, Object spec){
        if(isValid()){
            super.update(o, null);
            notifyObservers(null);
        }
    }

    public void storeState(Hashtable hashtable) {
        super.storeState(hashtable);
    }

    public void restoreState(Hashtable hashtable){
        setChanged();
        super.restoreState(hashtable);
    }

    public Object clone(){
        return super.clone();
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append("[TYPE:IncludeP,");
        buf.append(super.toString());
        buf.append("]");
        return buf.toString();
    }
}
