/*
 * Creates a collaboration diagram from a selection in the project tree, accepting either a
 * Classifier or an Operation. CollaborationDiagramEditor builds the diagram from that element.
 * configureDiagram then copies three message display preferences from the main frame onto the
 * result: parameter visibility, index visibility and flat index numbering. Each name uses the
 * project's collaboration diagram counter and advances it.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.AppContext;
import unnamed.Classifier;
import unnamed.CollaborationDiagram;
import unnamed.CollaborationDiagramEditor;
import unnamed.Diagram;
import unnamed.EntityStore;
import unnamed.ModelElement2;
import unnamed.Operation;

/**
 * コラボレーション図を作成するコマンドです。
 */
public class CreateCollaborationDiagramFromPrjCommand extends CreateDiagramFromPrjCommand {

    /**
     * @see CreateDiagramFromPrjCommand#canExecute(Object)
     */
    protected boolean canExecute(Object src){
        // Only Classifier and Operation sources are accepted; every other object, including null,
        // returns false.
        if(!(src instanceof Classifier) && !(src instanceof Operation)) return false;
        return true;
    }

    /**
     * @see CreateDiagramFromPrjCommand#buildDiagram(EntityStore, ModelElement2)
     */
    protected Diagram buildDiagram(EntityStore doc, ModelElement2 rep){
        CollaborationDiagramEditor builder = new CollaborationDiagramEditor(doc);
        Diagram diag = builder.createDiagram(rep);
        builder.setDiagramType("Collaboration Diagram");
        // Configuration runs after the builder has created the diagram and set its type.
        configureDiagram(diag);
        return diag;
    }

    /**
     * 生成した図をコラボレーション図固有の設定にします。
     *
     * @param diag 生成した図
     */
    protected void configureDiagram(Diagram diag){
    	// A result that is not a CollaborationDiagram is returned as built, without these
    	// preferences.
    	if(!(diag instanceof CollaborationDiagram)){
    		return;
    	}
    	CollaborationDiagram collabDiagram = (CollaborationDiagram)diag;
    	
    	//メッセージのパラメータを表示
        boolean isParamDisplay =
            AppContext.mainFrame.getBoolean(
                "uml.messageCL.method_param_visibility");
        collabDiagram.setMessageParamVisible(isParamDisplay);
    	
        //インデックの表示
        boolean indexDisplay =
        		AppContext.mainFrame.getBoolean(
                    "uml.messageCL.index_visibility");
        collabDiagram.setMessageIndexVisible(indexDisplay);
        		    	
    	//フラットインデックス形式
    	boolean flatIndex =
    			AppContext.mainFrame.getBoolean(
                    "basic.collaboration_flat_index");        
        collabDiagram.setFlatMessageIndex(flatIndex);
    	
    }

    /**
     * @see CreateDiagramFromPrjCommand#getCommandName()
     */
    protected String getCommandName(){
		// The counter is post-incremented, so a value of 3 gives "Collaboration Diagram3" and
		// leaves 4; each call uses up one number.
		return "Collaboration Diagram" + AppContext.projectManager.getCurrentProject().collaborationDiagramNum++;
    }

}
