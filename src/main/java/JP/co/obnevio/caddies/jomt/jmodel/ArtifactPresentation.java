package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.Observable;

import unnamed.Artifact;
import unnamed.UIUtil;
import unnamed.ModelElement2;

/**
 * Presentation of an artifact: a box showing the artifact's stereotype and name, without
 * attribute or operation compartments.
 */
public class ArtifactPresentation extends ClassifierPresentation {

    public static final long serialVersionUID = 2915078393862540873L;

    /** Room kept right of the text for the artifact icon drawn in the corner. */
    public static final double iconSpace = 20.0;

    public ArtifactPresentation() {
        // An artifact shows no compartments, so both flags are off from construction.
        allAttributeVisibility = false;
        allOperationVisibility = false;
    }

    protected boolean isValidModel(ModelElement2 model) {
        if (model instanceof Artifact && super.isValidModel(model)) {
            return true;
        }
        return false;
    }

    public double getMinWidth() {
        return 80;
    }

    public double getMinHeight() {
        return 40;
    }

    /**
     * Wider of stereotype and name, plus the side spaces and the icon room.
     */
    public double getDefaultWidth() {
        double width = Math.max(UIUtil.stringWidth(getFont(), getStereotypeString()),
                UIUtil.stringWidth(getFont(), getLabel()));
        // Example: widest text 60 and a horizontalOffset of 5 give 60 + 10 + 20 = 90.
        return Math.max(width + 2 * horizontalOffset + iconSpace, getMinWidth());
    }

    /**
     * One row for the stereotype when there is one and one for the name, with space above and
     * below.
     */
    public double getDefaultHeight() {
        double line = getLineHeight();
        double height = verticalOffset + line + verticalOffset;
        // Without a stereotype only the name row counts.
        if (!getStereotypeString().equals("")) {
            height += line;
        }
        return Math.max(height, getMinHeight());
    }

    public void update(Observable o, Object arg) {
        // While invalid, the change is ignored and no observers are told. Super gets null instead
        // of arg.
        if (isValid()) {
            super.update(o, null);
            notifyObservers(null);
        }
    }

    public Object clone() {
        return super.clone();
    }
}
