/*
 * A BoxFigure subclass that adds nothing beyond its default constructor.
 */
package unnamed;

public class EditGeneralizationPanel extends BoxFigure {
	public EditGeneralizationPanel() {
		super();
	}

}
