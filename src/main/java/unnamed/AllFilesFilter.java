/*
 * File-type filter labelled "all files" with pattern "*", whose accept returns true for every
 * object.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.ImportJavaFileCommand;

/**
 * Filter that accepts every file.
 */
public class AllFilesFilter extends ImportJavaFileCommand.ExtensionFilter {
	public AllFilesFilter() {
		super("all files", "*");
	}

	public boolean accept(Object file) {
		return true;
	}
}
