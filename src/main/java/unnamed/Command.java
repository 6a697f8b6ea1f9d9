/*
 * Base for commands: a subclass supplies perform, and finish runs it and then drops the event
 * given through setEvent. Commands reach each other only by wrapping themselves in a
 * RunnableActionEvent and handing it to the EditorManager instance, either to link to another
 * command with a priority or to post a text message with a level.
 */
package unnamed;

import java.awt.Point;

/**
 * Base of the commands; a command talks to other commands by posting RunnableActionEvent to the
 * editor manager.
 */
public abstract class Command {

    private int priority = 0;

    private Point anchorPoint = null;

    protected RunnableActionEvent event = null;

    public abstract void perform();
    
    /**
     * perform runs while the event is still set; after finish a reused command needs setEvent
     * again.
     */
    public void finish(){
	perform();
	event = null;
    }

    protected void postEvent(RunnableActionEvent e){
	// When no EditorManager instance exists the event is silently dropped.
	if(EditorManager.getInstance()!=null){
	    EditorManager.getInstance().onFeatureChanged(e);
	}
    }

    protected void linkTo(Command is){
	// Plain linking uses priority 1, just as postMessage uses level 1.
	this.linkToWithPriority(is,1);
    }

    protected void linkToWithPriority(Command is,int priority){
	RunnableActionEvent e =
	    new RunnableActionEvent(this,0,"",
				    is,0,priority);
	postEvent(e);
    }
    
    protected void postMessage(String s){
	this.postMessageWithLevel(s,1);
    }
    
    protected void postMessageWithLevel(String s,int level){
	RunnableActionEvent e=  new RunnableActionEvent(this,0,s,0,level);
	 postEvent(e);
	 e = null;
    }

    public void setEvent(RunnableActionEvent e){
	this.event = e;
    }

    public void setAnchorPoint(Point p){ this.anchorPoint = p;}

    protected Point getAnchorPoint(){ return this.anchorPoint;}
    
    public void setLabel(String label){

    }
    

}
