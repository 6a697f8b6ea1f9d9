package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.DiagramMode;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Manages "mode" buttons.  Specifically responsible for any changes in color/
 * borders, etc. which occur on the buttons, as well as main
 * functionality.
 */
public class ToolbarModeManager {
    /**
     * border to put around selected buttons
     */
    private static Border selectedBorder;
    private static Border idleBorder;
    private static ToolbarModeManager GlobalToolbarMgr;

    /**
     * constructor
     */
    private ToolbarModeManager() {
    }

    /**
     * get singleton instance
     *
     * @return instance
     */
    public static ToolbarModeManager getInstance() {
        // Lazy creation is not synchronized; it is meant to be called from one thread, such as the
        // Swing event thread.
        if (GlobalToolbarMgr == null) {
            GlobalToolbarMgr = new ToolbarModeManager();
            //create the borders used for idle and selected buttons
            Border idleb1 = BorderFactory.createEmptyBorder(2, 2, 2, 2);
            // Idle buttons get a raised grey bevel, selected ones a lowered red bevel, each padded
            // by the same 2-pixel empty border.
            idleBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.LIGHT_GRAY, Color.GRAY);
            idleBorder = BorderFactory.createCompoundBorder(idleBorder, idleb1);

            Border rolloverb1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.red, Color.red.brighter());
            selectedBorder = BorderFactory.createCompoundBorder(rolloverb1, idleb1);
        }
        return GlobalToolbarMgr;
    }

    /**
     * activates the specified mode (type).
     * ACTIVATION MEANS THAT WE MAKE THE GIVEN MODE TYPE THE ACTIVE
     * MODE, AND HIGHLIGHT THE CORRESPONDING MODE-BUTTON
     *
     * @param modeType mode to activate
     */
    public void activateMode(String modeType) {
        DiagramEditor diagramEditor = AppContext.currentProject.getActiveEditor();
        DiagramCanvas diagramCanvas = diagramEditor.getCanvas();

        // reset the editor state and clear the selection left by the previous mode
        diagramEditor.getSelectionHandler().reset();
        diagramCanvas.updateAll();
        diagramEditor.repaintCanvas();
        diagramCanvas.repaint();
        applyMode(diagramEditor, modeType, true);
    }


    /**
     * sets up the proper mode for the button or menu item
     *
     * @param modeType mode
     */
    public void activateSetMode(String modeType) {
        DiagramEditor diagramEditor = AppContext.currentProject.getActiveEditor();
        DiagramCanvas diagramCanvas = diagramEditor.getCanvas();

        // reset the editor state and clear the selection left by the previous mode
        diagramEditor.getSelectionHandler().reset();
        diagramCanvas.updateAll();
        diagramEditor.repaintCanvas();
        diagramCanvas.repaint();
        applySetMode(diagramEditor, modeType, true);
    }

    /**
     * activate mode
     * @param diagramEditor
     * @param modeType
     * @param highlight
     */
    protected void applyMode(DiagramEditor diagramEditor, String modeType, boolean highlight)
    {
        // The controller is reset even when no new mode is created, so DefaultSelectionMode or an
        // unknown name leaves only plain selection active.
        diagramEditor.getSelectionHandler().reset();

        InputMode tmpMode = createMode(modeType, diagramEditor);

        if (tmpMode != null) {
            diagramEditor.getSelectionHandler().addListener(tmpMode);
            diagramEditor.setCurrentMode(modeType);
        }

        if (highlight) {
            highlightButton(modeType, diagramEditor);
        } else {
            highlightButton("DefaultSelectionMode", diagramEditor);
        }
    }

    /**
     * set mode
     * @param diagramEditor
     * @param strType
     * @param highlight
     */
    protected void applySetMode(DiagramEditor diagramEditor, String strType, boolean highlight) {
        diagramEditor.getSelectionHandler().reset();
        InputMode tmpMode = createMode(strType, diagramEditor);

        if (tmpMode != null) {
            diagramEditor.getSelectionHandler().addListener(tmpMode);
            diagramEditor.setCurrentMode(strType);
        }

        if (highlight) {
            // Set-mode buttons carry the action command "SetMode%" plus the mode name, for example
            // "SetMode%Foo".
            highlightButton(("SetMode%" + strType), diagramEditor);
        } else {
            highlightButton("DefaultSelectionMode", diagramEditor);
        }
    }

    /**
     * change border when lock status is changed
     * @param isLocked
     */
    public void updateLockState(boolean isLocked) {
        DiagramEditor diagramEditor = AppContext.currentProject.getActiveEditor();
        if (diagramEditor == null) {
            return;
        }
        JToolBar toolbar = diagramEditor.getToolBar();
        boolean isPressed = false;
        // find the state of the "lock" toggle button
        for (int i = 0; i < toolbar.getComponentCount(); i++) {
            Component component = toolbar.getComponentAtIndex(i);
            if (component instanceof JToggleButton && ((JToggleButton) component).getActionCommand().equals("lock")) {
                isPressed = ((JToggleButton) component).isSelected();
                break;
            }
        }

        // The lock flag (Shift held) inverts the lock button: the mode falls back to default
        // selection when both are set or neither is.
        if (isLocked) {
            //locked
            if (isPressed) {
                applyMode(diagramEditor, "DefaultSelectionMode", false);
            }
        } else {
            //not locked
            if (!isPressed) {
                applyMode(diagramEditor, "DefaultSelectionMode", false);
            }
        }
    }


    /**
     * highlight selected button
     * @param modeType
     * @param diagramEditor
     */
    private void highlightButton(String modeType, DiagramEditor diagramEditor) {
        JToolBar toolbar = diagramEditor.getToolBar();

        for (int i = 0; i < toolbar.getComponentCount(); i++) {
            Component c = toolbar.getComponentAtIndex(i);

            // The lock and ModifySetCenterPntMode toggles are excluded so mode highlighting never
            // changes their state.
            if ((c instanceof JToggleButton) && !((JToggleButton) c).getActionCommand().equals("lock") && !((JToggleButton) c).getActionCommand().equals("ModifySetCenterPntMode")) {
                JToggleButton button = (JToggleButton) c;
                if (button.getActionCommand().equals(modeType)) {
                    // Borders are compared by identity, which works because both borders are
                    // shared singletons created in getInstance.
                    if (button.getBorder() != selectedBorder || !button.isSelected()) {
                        // While the application is locked only the selection state changes and
                        // borders are left as they are.
                        if (!AppContext.locked) {
                            button.setBorder(selectedBorder);
                        }
                        button.setSelected(true);
                    }
                } else {
                    if (button.getBorder() != idleBorder || button.isSelected()) {
                        if (!AppContext.locked) {
                            button.setBorder(idleBorder);
                        }
                        button.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * create mode instance
     * @param modeType
     * @param diagramEditor
     */
    private InputMode createMode(String modeType, DiagramEditor diagramEditor) {
        if (modeType == null) {
            return null;
        }
        // DefaultSelectionMode has no mode class; null means the controller stays reset.
        if (modeType.equals("DefaultSelectionMode")) {
            return null;
        } else {
            // The mode name is a simple class name inside the jcontrol package and is instantiated
            // by reflection through its no-argument constructor.
            String tmpOccurGenMode = "JP.co.obnevio.caddies.jomt.jcontrol." + modeType;
            Object tmpInstanceGenMode = null;
            try {
                Class tmpClassGenMode = Class.forName(tmpOccurGenMode);
                if (tmpClassGenMode == null) {
                    return null;
                }
                tmpInstanceGenMode = tmpClassGenMode.newInstance();

            } catch (Exception ex) {
                // Any lookup or construction failure is printed and treated as no mode, so a bad
                // name never propagates an exception.
                ex.printStackTrace();
                return null;
            }

            if (!(tmpInstanceGenMode instanceof InputMode)) {
                return null;
            }

            // Only DiagramMode instances are given the editor; other InputMode kinds are
            // returned without it.
            if (tmpInstanceGenMode instanceof DiagramMode) {
                ((DiagramMode) tmpInstanceGenMode).attachEditor(diagramEditor);
            }

            return (InputMode) tmpInstanceGenMode;
        }
    }
}
