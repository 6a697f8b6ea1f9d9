/*
 * Mode for placing component instances, paired with CreateComponentInstanceCommand. It builds a
 * ComponentInstancePresentation with component instance visibility applied and names its action
 * CreateComponentInstance. Only node, node instance, component and component instance figures are
 * accepted as targets.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodePresentation;

import unnamed.InstancePresentations;

/**
 * コンポーネントインスタンスのプレゼンテーションを作成するモードです。
 */
public class CreateComponentInstanceMode extends CreateInstanceMode{

    /**
     * @see CreateInstanceMode#createCommand()
     */
    protected CreateInstanceCommand createCommand() {
        return new CreateComponentInstanceCommand();
    }

    /**
     * コンポーネントインスタンスのプレゼンテーションを作成します。<br>
     * 
     * @see CreateInstanceMode#createPresentation()
     */
    protected LabelPresentation createPresentation() {
        ComponentInstancePresentation presentation =
            new ComponentInstancePresentation();
        // Visibility is applied as soon as the figure is built, before it is placed or passed to
        // the command.
        InstancePresentations.applyComponentInstanceVisibility(presentation);
        return presentation;
    }

    /**
     * @see CreateInstanceMode#getModeName()
     */
    protected String getCommandName() {
        return "CreateComponentInstance";
    }
    
    /**
     * ノードのプレゼンテーション及びコンポーネントのプレゼンテーションの上でのみ可とします。
     */
    protected boolean isAcceptablePresentation(JomtPresentation target){
        // Any other target, including null, returns false, because instanceof is false for null.
        if(target instanceof NodePresentation
                ||target instanceof NodeInstancePresentation
                ||target instanceof ComponentPresentation
                ||target instanceof ComponentInstancePresentation){
            return true;
        }
        
        return false;
    }
}
