package JP.co.obnevio.caddies.jomt.jcontrol;

/**
 * Shows the names of the selected classifiers and packages with their full namespace path.
 */
public class ShowPathFullCommand extends ShowPathCommand {

	protected int getPathVisibility() {
		// 2 means the full namespace path; see ShowPathCommand.
		return 2;
	}
}
