package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Shows the plain names of the selected classifiers and packages.
 */
public class ShowPathNoneCommand extends ShowPathCommand {

	protected int getPathVisibility() {
		// 0 means the plain name, with no path.
		return 0;
	}
}
