/*
 * Mouse mode that turns a finished drag between two presentations into an association. It checks
 * the pair, fills a new AssociationPresentation with the drag points and both ends, then puts it
 * in a CreateAssociationCommand with the source, target, diagram and navigability flag. It hands
 * that command on as an action event instead of running it itself.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;

import java.awt.event.MouseEvent;
import java.util.BitSet;

import unnamed.RunnableActionEvent;
import unnamed.AppContext;
import unnamed.FigureBase;
import unnamed.BoundsHelper;
import unnamed.ErrorHandler;
import unnamed.Logger;

/**
 *  関連プレビューを作成するActionModeクラス。
 */
public class CreateAssociationMode extends CreateRelationMode {

    /**
     * コンストラクタ。
     */
    public CreateAssociationMode() {
        super();
        // The field initialiser runs before this body, so a plain instance ends with navigable
        // true; subclasses may call setNavigable again afterwards.
        setNavigable(true);
    }

    /**
     * 作成する関連の方向を指定する。
     * @param bNav
     */
    protected void setNavigable(boolean bNav){
        navigable = bNav;
    }

    public boolean navigable = false;

    /**
     * 関連プレビューを作成して実行転送する。
     * @param event イベント
     */
    public void createRelation(MouseEvent event) {
    	AssociationPresentation associationPres = new AssociationPresentation();

    	// 関連の名前・方向 表示属性設定
    	associationPres.setNameDirectionVisible(AppContext.mainFrame.getBooleanProperty("uml.association_name_direction_visibility"));
    	// cancel() returns true when the pair is allowed, so the error key is shown and the mode
    	// reset only for a rejected pair.
    	if (!cancel()) {
    		ErrorHandler.showError(ErrorHandler.parentComponent, "AssociateInvalid");
    		reset();
    		return;
    	}

    	LabelPresentation source = null;
    	LabelPresentation target = null;
    	// Once cancel() has passed, one of the first two branches always matches, so both ends get
    	// set.
    	if (endPresentations[0] instanceof ClassifierPresentation && endPresentations[1] instanceof ClassifierPresentation) {
    		source = (ClassifierPresentation)endPresentations[0];
    		target = (ClassifierPresentation)endPresentations[1];
    	} else if (endPresentations[0] instanceof SubsystemPresentation && endPresentations[1] instanceof SubsystemPresentation) {
    		source = (SubsystemPresentation)endPresentations[0];
    		target = (SubsystemPresentation)endPresentations[1];
    	} else {
    		Logger.reportImpossibleActionFor("Invalid association");
    	}

    	applyPoints(associationPres);
    	applySourceEnd(associationPres, source);
    	applyTargetEnd(associationPres, target);
    	// Depth is set one below the diagram's current minimum depth.
    	associationPres.setDepth(BoundsHelper.getMinDepth(editor.getDiagram2()) - 1);
    	editor.repaintCanvas();

    	CreateAssociationCommand com = new CreateAssociationCommand();

    	com.setSource(source);
    	com.setTarget(target);
    	com.setRelation(associationPres);
    	com.setContext(editor.getDiagram2());
        com.setNavigable(navigable);
    	// Holding Shift while finishing the drag sets the command's refresh flag.
    	com.setRefresh(event.isShiftDown());

    	fireActionEvent(new RunnableActionEvent(event.getSource(), event.getID(), "CreateAssociation", com, event.getModifiers()));
    	event.consume();
    }

    /**
     * Rejects any pair with a component end first, then accepts only two classifier or two
     * subsystem presentations; mixed pairs return false.
     */
    private boolean cancel() {
        //コンポーネントはAssociation接続不可
    	if (endPresentations[0] instanceof ComponentPresentation
    		|| endPresentations[1] instanceof ComponentPresentation) {
            return(false);
        }
    	if (endPresentations[0] instanceof ClassifierPresentation && endPresentations[1] instanceof ClassifierPresentation) {
    		return(true);
    	}
    	if (endPresentations[0] instanceof SubsystemPresentation && endPresentations[1] instanceof SubsystemPresentation) {
    		return(true);
    	}
    	return(false);
    }


    protected BitSet getSearchFilter() {
        return FigureBase.editableBits;
    }
}
