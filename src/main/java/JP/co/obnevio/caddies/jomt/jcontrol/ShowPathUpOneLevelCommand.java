package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Shows the names of the selected classifiers and packages qualified by their owning namespace.
 */
public class ShowPathUpOneLevelCommand extends ShowPathCommand {

	protected int getPathVisibility() {
		// 1 means one level, the owning namespace.
		return 1;
	}
}
