/*
 * Renders list entries on one reused opaque label: most values show their toString text, while an
 * operation also shows its non-return parameters in parentheses and its owner's name.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ClassifierCellRenderer extends JLabel implements
        ListCellRenderer {


    public ClassifierCellRenderer() {
        setOpaque(true);
    }


    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        setText(formatLabel(value));
        // Selected rows are drawn white on light blue and the others black on white.
        setBackground(isSelected ? new Color(153, 153, 255) : Color.white);
        setForeground(isSelected ? Color.white : Color.black);
        return this;
    }


    /**
     * For an operation with two ordinary parameters and one return parameter, the result reads
     * "<toString>(m1, m2) - <owner name>", where each m is the multiplicity string from a
     * parameter editor built around that parameter.
     */
    private String formatLabel(Object value) {
        if (!(value instanceof Operation)) {
            return value.toString();
        }
        Operation op = (Operation) value;
        String buf = value.toString();
        buf = buf + '(';
        java.util.List ls = op.getParameters();
        boolean in = false;
        for (int i = 0; i < ls.size(); i++) {
            JavaParameter param = (JavaParameter) ls.get(i);
            JavaParameterEditor ma = new JavaParameterEditor(null, param);
            if (!ma.getDirectionKind().equals(UParameterDirectionKind.RETURN)) {
                // The flag puts ", " before every included parameter but the first, so the list
                // never starts with a separator, even when a return parameter comes first.
                if (!in) {
                    in = true;
                } else {
                    buf = buf + ',' + ' ';
                }
                buf = buf + ma.getMultiplicity();
            }
        }
        buf = buf + ')';
        buf = buf + ' ' + '-' + ' ';
        buf = buf + op.getOwner().getNameString();
        return buf;
    }
}
