/*
 * Specializes CreateInstanceMode for objects by supplying the command, the presentation, the event
 * name and the kinds of presentation that can hold a new object.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.NodePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectClassPresentation;

import unnamed.InstancePresentations;

/**
 * オブジェクト作成モード。
 */
public class CreateObjectMode extends CreateInstanceMode {

    /**
     * 作成コマンドを生成する。
     */
    protected CreateInstanceCommand createCommand() {
        return new CreateObjectCommand();
    }

    /**
     * プレゼンテーションを作成する。
     */
    protected LabelPresentation createPresentation() {
        ObjectClassPresentation object = new ObjectClassPresentation();
        // Object visibility settings are applied here so the presentation is already configured
        // when it is returned.
        InstancePresentations.applyObjectVisibility(object);
        return object;
    }

    /**
     * モード名を取得する。
     */
    protected String getCommandName() {
        return "CreateObject";
    }

    /**
     * 指定のプレゼンテーションに追加可能かどうかを判定する。
     */
    protected boolean isAcceptablePresentation(JomtPresentation p) {
        // Only node, node instance, component and component instance presentations accept an
        // object; every other type, and null, gives false.
        if (p instanceof NodePresentation
            || p instanceof NodeInstancePresentation
            || p instanceof ComponentPresentation
            || p instanceof ComponentInstancePresentation) {
            return true;
        }
        return false;
    }

}
