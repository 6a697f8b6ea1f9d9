/*
 * Base presentation for diagram elements, holding a location, a pending local movement, a depth
 * and an optional container. Every change goes through setChanged, which also marks the composite
 * parent and tells the EntityStore that the entity was modified. Model updates mark the top
 * container changed, and notifyObservers forwards either a null spec or a Long change id, skipping
 * a repeated id. State is saved to and restored from a Hashtable. clone copies the geometry while
 * detaching the copy from its parent, its container and its last change id.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;

import unnamed.AppContext;
import unnamed.Diagram;
import unnamed.DiagramBuilder;
import unnamed.EntityStore;
import unnamed.ExtensibleElement;

public class JomtPresentation extends UPresentation {
    public static final long serialVersionUID = -7508818022374904276L;

    protected Pnt2d location;
    /**
     * Id of the last Long spec forwarded by notifyObservers; it stays -1 until one is forwarded.
     */
    protected Long changeId = new Long( -1);


    public static final double wOffset = 10;
    public static final double hOffset = 0;

    private int depth = 0;

    /**
     * Offset added to location by getMovedLocation and getBoundsRect without changing location
     * itself.
     */
    protected Vec2d localMovement = new Vec2d( 0, 0);
    private UPresentation compositeParent = null;


    public UPresentation getCompositeParent(){
        return compositeParent;
    }



    public RectPresentation getContainer() {
        return container;
    }

    public void setContainer(RectPresentation container) {
        setChanged();
        this.container = container;
    }

    protected RectPresentation container = null;

    public JomtPresentation(){
        location = new Pnt2d();
    }

    /**
     * Tells the EntityStore about the model before observation starts, and likewise before it
     * stops.
     */
    protected void startObserveModel( ){
        if(model!=null) EntityStore.notifyEntityModified(model);
        super.startObserveModel();
    }

    protected void stopObserveModel(){
        if(model!=null) EntityStore.notifyEntityModified(model);
        super.stopObserveModel();
    }




    /**
     * Writes into the existing location object instead of replacing it, so a reference taken from
     * getLocation sees the new values.
     */
    public void setLocation(Pnt2d position){
        setChanged();
        location.setLocation(position);
    }

    public Pnt2d getLocation(){
        return location;
    }






    /**
     * Stores the given vector itself, so later changes the caller makes to it show here too.
     */
    public void setLocalMovement( Vec2d movement) {
        setChanged();
        localMovement = movement;
    }


    public Vec2d getLocalMovement()
    {
        return this.localMovement;
    }


    /**
     * Adds the movement in place to the current vector.
     */
    public void shiftLocalMovement( Vec2d movement)
    {
        setChanged();
        this.localMovement.add( movement);
    }


    /**
     * Works on a copy, so location is untouched; for example, location (10,20) with movement
     * (5,-3) gives (15,17).
     */
    public Pnt2d getMovedLocation(){
        Pnt2d will = new Pnt2d(location);
        will.add(localMovement);
        return will;
    }

    public void setDepth(int depth) {
        setChanged();
        this.depth = depth;
    }

    public int getDepth() {
        return depth;
    }


    /**
     * Unlike the other setters, this one does not mark a change.
     */
    public void setCompositeParent(UPresentation compositeParent)
    {
        this.compositeParent = compositeParent;
    }

    public void move( Vec2d vec) {
        setChanged();
        location.add( vec);
    }

    /**
     * Returns null when there is no model.
     */
    public String getName()
    {
        if (model==null) return null;
        return model.getName().getName();
    }

    /**
     * An empty stereotype name yields an empty string without brackets, and a name such as entity
     * yields <<entity>>. With no stereotype at all, the result is an empty string.
     */
    public String getStereotypeString()
    {
        ExtensibleElement stereotype=getStereotypeModel();
        if (stereotype!=null) {
            String s=stereotype.getName().getName();
            if (s.equals("")) {
                return s;
            }
            else {
                return "<<"+s+">>";
            }
        }
        return "";
    }


    public String getStereotype()
    {
          ExtensibleElement stereotype = getStereotypeModel();
          if ( stereotype != null) {
            return stereotype.getName().getName();
          }
          return new String( "");
    }

    protected ExtensibleElement getStereotypeModel() {
        if ( model != null) {
            return model.getStereotype();
        }
        return null;
    }



    /**
     * Returns a zero-size rectangle at the moved location.
     */
    public Rectangle2d getBoundsRect(){
        return new Rectangle2d( location.x + localMovement.x,
                                location.y + localMovement.y,
                                0, 0);
    }


    public boolean isBelongToGroup()
    {
        if ( getGroup()==null) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * The group goes in server slot 2, the slot getGroup reads.
     */
    public void setGroup( CompositeJomtPresentation group){
        setChanged();
        addServer(group, 2);

    }

    public void unsetGroup()
    {
        if (isBelongToGroup()) {
            setChanged();
            removeServer(getGroup());
        }
    }

    /**
     * Slot 2 exists only when there are at least three servers; otherwise there is no group.
     */
    public CompositeJomtPresentation getGroup()
    {
        if (servers.size() > 2) {
            return (CompositeJomtPresentation) servers.get(2);
        }
        else {
            return null;
        }
    }


    /**
     * Marks the composite parent first, so the change also shows on the enclosing element.
     */
    public synchronized void setChanged(){
      if(compositeParent!=null)
        compositeParent.setChanged();
       EntityStore.notifyEntityModified(this);
       super.setChanged();

    }

    /**
     * Setting the top container's depth to its own value marks that container changed through
     * setDepth; then this element is marked.
     */
    public void update(Observable o, Object spec){

        JomtPresentation have = getTopContainer();


        if(have!=null){

            have.setDepth(have.getDepth());

        }
        setChanged();
    }

    /**
     * Follows container links up to the outermost one, and returns null when there is no container
     * at all.
     */
    public  JomtPresentation getTopContainer(){
        if(getContainer()==null) return null;

        JomtPresentation every = this;
        while(every.getContainer()!=null) every=every.getContainer();

        return every;
    }

    /**
     * A Long spec equal to changeId is dropped, while a new one is forwarded and then recorded. A
     * null spec is always forwarded, and a spec of any other type is not forwarded.
     */
    public void notifyObservers(final Object spec){
        if(spec instanceof Long){
            final Long now = (Long)spec;
            if(now.compareTo( changeId)==0) return;
            super.notifyObservers(spec);
            changeId = now;
        }
        else if(spec==null){

            super.notifyObservers(spec);

        }
    }

    /**
     * Each note anchor attached as a client is detached, isolated, and removed from the project
     * store and from its diagram before the inherited isolate runs.
     */
    public void isolate()
    {
        if(hasClient() == true){
            // Loops over a copy, so the loop is unaffected if the removals below change the
            // clients list.
            List clients = new ArrayList(this.clients);
            for(int i=0; i<clients.size(); i++){
                UPresentation client = (UPresentation)clients.get(i);
                if(client instanceof NoteAnchorPresentation){
                  EntityStore.notifyEntityModified(client);
                    client.removeServer(this);
                    client.isolate();
                    EntityStore terra = AppContext.application.getProject().doc;
                    terra.removeEntity(client);
                    Diagram dg = client.getDiagram();
                    if(dg!=null) new DiagramBuilder(terra, dg).removePresentation(client);
                }
            }
        }
        super.isolate();
    }

    /**
     * Resizes the container only when it is a LabelPresentation.
     */
    public void resizeContainer(){
        if(container!=null
           &&(container instanceof LabelPresentation)){
            ((LabelPresentation)container).resize();
        }
    }

    /**
     * Location, depth and movement are stored as copies, and is_base_exists records whether a
     * container was set.
     */
    public void storeState(Hashtable hashtable){
        if(location!=null){
            hashtable.put("location", new Pnt2d(location));
            hashtable.put("depth", new Integer(depth));
        }

        if(localMovement!=null){
            hashtable.put("localMovement", new Vec2d(localMovement));
        }

        if ( container != null) {
          hashtable.put( "container", container);
        }

        if(container!=null){
          hashtable.put( "container", container);
          hashtable.put( "is_base_exists", Boolean.TRUE);
        }
        else{
          hashtable.put( "is_base_exists", Boolean.FALSE);
        }

        super.storeState(hashtable);
    }

    /**
     * Absent keys keep their current values, and a false is_base_exists clears the container even
     * when a container entry is present. changeId is reset so the next Long spec is forwarded.
     */
    public void restoreState(Hashtable hashtable){

        Object var = null;


        if((var=hashtable.get("location"))!=null){
            this.location = new Pnt2d((Pnt2d)var);
        }

        if((var=hashtable.get("depth"))!=null){
            this.depth = ((Integer)var).intValue();
        }

        if((var=hashtable.get("localMovement"))!=null){
            this.localMovement = new Vec2d((Vec2d)var);
        }

        if ( (var=hashtable.get( "container")) != null) {
          this.container = (RectPresentation)var;
        }

        if( hashtable.get( "is_base_exists") != null
            && ((Boolean)(hashtable.get( "is_base_exists"))).booleanValue()==false){
          container = null;
        }

        this.changeId = new Long( -1);

        super.restoreState(hashtable);

    }



    /**
     * The copy gets its own location and movement, no parent or container, and a fresh changeId.
     */
    public Object clone(){

        JomtPresentation that = (JomtPresentation) super.clone();
        that.location = new Pnt2d( this.location);
        that.localMovement = new Vec2d( this.localMovement);
        that.compositeParent = null;
        that.changeId = new Long( -1);
        that.container=null;
        return that;
    }


    public String toString(){
        StringBuffer buf = new StringBuffer();
        buf.append( "NAME: ").append( getName());
        buf.append( ",")    .append( super.toString());
        buf.append( ",")
            .append( "#CLT: ").append( getClients().size());

        buf.append( ",")
            .append( "#SVR: ").append( getServers().size());

        buf.append( ",")
            .append( "#OBS: ").append( countObservers());

        // Lists each external observer by the text after its last dot, so a.b.View becomes View. A
        // name with no dot, or with only a leading dot, is kept whole.
        List obss = this.ex_obs;
        if(obss!=null){

          buf.append("(");
          for(int i=0; i<obss.size(); i++){
            if(i!=0) buf.append(",");
            String cnm = obss.get(i).toString();
            int dot = cnm.lastIndexOf(".");
            if(dot>0) buf.append(cnm.substring(dot+1));
            else buf.append(cnm);
          }
          buf.append(")");
        }
        return buf.toString();
    }



    /**
     * Refuses every parent at this level.
     */
    public boolean isLegalParent(JomtPresentation parent) {
      return false;
    }
}
