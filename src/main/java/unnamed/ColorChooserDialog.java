/*
 * Holds one lazily created modal color-chooser dialog that shows a single HsbPaint panel. The OK
 * listener stores the chosen color and sets selection to 1; Cancel sets it to 2, which is also the
 * starting value. setParent must be called before the first getInstance, because the parent is
 * read only while the dialog is built. After that, callers use show(), then getSelection and
 * getSelectedColor.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JDialog;

public class ColorChooserDialog {    
    private static ColorChooserDialog instance;
    private static Component parent;
    /**
     * selectedColor is not cleared by Cancel, so after a Cancel it still holds the color from the
     * last OK.
     */
    private int selection=2;
    public Color selectedColor=null;
    
    public JColorChooser chooser =  new JColorChooser();
    public JDialog dialog;

    public static ColorChooserDialog getInstance() {
        if (instance == null) {
            instance = new ColorChooserDialog();
        }
        return instance;
    }

    public void show() {
        // The dialog is modal, so this call blocks until OK or Cancel closes it.
        dialog.show();
    }

    private ColorChooserDialog() throws HeadlessException {
        buildDialog();
    }

    private void buildDialog() {
        chooser.setChooserPanels(new HsbPaint[]{new HsbPaint()});

        ActionListener okListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectedColor =  chooser.getColor();
                selection = 1;
            }
        };

        ActionListener cancelListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               selection=2;
            }
        };
        dialog = JColorChooser.createDialog(parent, "Color Chooser", true, chooser, okListener, cancelListener);
    }

    public int getSelection() {
        return selection;
    }

    public Color getSelectedColor() {
        return selectedColor;
    }

    public static void setParent(Component comp) {
        parent=comp;
    }
}
