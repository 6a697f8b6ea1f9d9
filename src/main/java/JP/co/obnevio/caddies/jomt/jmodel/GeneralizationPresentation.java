/*
 * Draws a generalization as a binary relation whose source end is the super element and whose
 * target end is the sub element, accepting only Generalization models. A generalization may join a
 * shared group held in server slot 3. While it is in a group, the group supplies the source end
 * and the bundling line, updatePoints builds two bend points from them, and updateEndPoints leaves
 * the ends alone. Leaving the group empties the bend points, and updates are ignored while the
 * presentation is invalid.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.Hashtable;
import java.util.Observable;

import unnamed.Generalization;
import unnamed.Logger;
import unnamed.ModelElement2;

public class GeneralizationPresentation extends BinaryRelationPresentation{

    public static final long serialVersionUID = 6962151558466775836L;

    /**
     * Rejects any model that is not a Generalization before the inherited checks run.
     */
    protected boolean isValidModel(ModelElement2 model){
        if(!(model instanceof Generalization)){
            return false;
        }
        if(!super.isValidModel(model)){
            return false;
        }
        return true;
    }


    /**
     * The super element sits at the source end of the line.
     */
    public void setSuperPresentation(UPresentation element){
        setSourcePresentation(element);
    }

    public UPresentation getSuperPresentation(){
        return getSourcePresentation();
    }

    /**
     * The sub element sits at the target end of the line.
     */
    public void setSubPresentation(UPresentation element){
        setTargetPresentation(element);
    }

    public UPresentation getSubPresentation(){
        return getTargetPresentation();
    }


    public boolean isShared(){
        if(getSharedGroup()==null){
            return false;
        } else{
            return true;
        }
    }

    /**
     * Registers the group in server slot 3, the slot getSharedGroup reads, then recomputes the
     * points so the line joins the bundle at once.
     */
    public void setSharedGroup(GeneralizationGroupPresentation group){
        setChanged();
        addServer(group,
                  3);
        updatePoints();
    }

    /**
     * Does nothing when no group is set; otherwise it drops the group and clears every bend point,
     * leaving a straight line.
     */
    public void unsetSharedGroup(){
        if(isShared()==true){
            setChanged();
            removeServer(getSharedGroup());
            points = new Pnt2d[0];
        }
    }

    public GeneralizationGroupPresentation getSharedGroup(){
        return (GeneralizationGroupPresentation) getServer(3);
    }


    /**
     * When shared, rebuilds exactly two bend points on the group's bundling line. For example,
     * horizontal bundling with source end (100,50), target end (40,200) and bundled point (70,120)
     * gives (100,120) and (40,120). The inherited update runs in every case.
     */
    protected void updatePoints(){
        if(isShared()==true){
            setChanged();

            // Reuses the existing pair when the array already holds two points.
            if(points.length!=2)
                points = new Pnt2d[]{new Pnt2d(), new Pnt2d()};


            GeneralizationGroupPresentation owner = getSharedGroup();

            // The group's source end replaces this line's own, so every member of the group starts
            // at the same spot.
            setSourceEnd(owner.getSourceEndX(),
                          owner.getSourceEndY());

            int direction = owner.getBundledDirection();
            Pnt2d bPnt = owner.getBundledPoint();

            Pnt2d sPnt = getSourceEndPnt();
            Pnt2d tPnt = getTargetEndPnt();

            // 0: bundled horizontally, 1: bundled vertically
            if(direction==0){
                points[0].set(sPnt.x, bPnt.y);
                points[1].set(tPnt.x, bPnt.y);
            } else if(direction==1){
                points[0].set(bPnt.x, sPnt.y);
                points[1].set(bPnt.x, tPnt.y);
            } else{
                Logger.error("impossible direction");
            }
        }

        super.updatePoints();
    }

    /**
     * A shared line takes its end from the group, so the inherited end computation is skipped.
     */
    protected void updateEndPoints(){
        if(isShared()){
            return;
        }
        super.updateEndPoints();
    }

    /**
     * Passes a null spec upward and then notifies observers with null.
     */
    public void update(Observable o, Object spec){
        if(isValid()){
            super.update(o, null);
            notifyObservers(null);
        }
    }


    public void storeState(Hashtable hashtable){
        super.storeState(hashtable);
    }

    public void restoreState(Hashtable hashtable){
        setChanged();

        super.restoreState(hashtable);
    }



    public Object clone(){
        return super.clone();
    }

    public String toString(){
        StringBuffer buf = new StringBuffer();
        buf.append("[TYPE:GeneralizationP,");
        buf.append(super.toString());
        buf.append("]");
        return buf.toString();
    }

}
