/*
 * Customises the package creation mode for subsystems by supplying a CreateSubsystemCommand and a
 * SubsystemPresentation. The presentation is given a fixed width and a height derived from its
 * name block, and automatic resizing is turned on. The inherited placement logic calls these hooks
 * while creating a new subsystem.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.PackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;

/**
 * サブシステム作成モード
 *
  */
public class CreateSubsystemMode extends CreatePackageMode {

    /** デフォルトの幅 */
    private final double defaultWidth = 200.0;
    /** デフォルトの高さ */
    private final double defaultHeight = 160.0;

    /**
     * コマンドを作成する。
     *
     * @see JP.co.obnevio.caddies.jomt.jcontrol.CreatePackageMode#createCommand()
     */
    protected CreatePackageCommand createCommand() {
        // Returns the subsystem command, whose perform replaces package creation with subsystem
        // creation.
        return new CreateSubsystemCommand();
    }

    /**
     * プレゼンテーションを生成する。
     *
     * @see JP.co.obnevio.caddies.jomt.jcontrol.CreatePackageMode#createPresentation()
     */
    protected PackagePresentation createPresentation() {
        // The presentation type must match the cast in configurePresentation.
        return new SubsystemPresentation();
    }

    /**
     * getModeName() の実装。
     *
     * @see JP.co.obnevio.caddies.jomt.jcontrol.CreatePackageMode#getModeName()
     */
    protected String getModeName() {
        // Mode identifier, not a display name.
        return "CreateSubsystem";   //$NON-NLS-1$
    }

    /**
     * プレゼンテーションを設定します。
     *
     * @param _presentation プレゼンテーション
     */
    protected void configurePresentation(PackagePresentation _presentation) {

        // Leaves 120 model units below the name block; a head block 30 high gives a total height
        // of 150, so defaultHeight is not used.
        double height = ((SubsystemPresentation)_presentation).getHeadNameBlockHeight() + 120.0;

        // Auto-resize lets the shape grow from this initial size as contents are added.
        _presentation.setAutoResize(true);
        _presentation.setWidth(defaultWidth);
        _presentation.setHeight(height);
    }
}
