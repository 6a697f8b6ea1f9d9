package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Shows one text in an ASCII and a JIS form; the toggle button label names the form the next press
 * will show.
 */
public class TextViewerDialog extends CompositeController {
  private JDialog dialog;
  private JTextPane textPane;
  private JPopupMenu popupMenu;
  private String asciiText;
  private String jisText;

  /**
   * The button label is the only record of which form is showing; it starts at To JIS with the
   * pane empty.
   */
  protected static String ASCII_LABEL = "To ASCII";
  protected static String JIS_LABEL = "To JIS";
  private JButton toggleButton;

  /**
   *  Constructor
   */
  public TextViewerDialog() {
    dialog = new JDialog();
    attach(dialog);

    // Create the text pane and configure it.
    textPane = new JTextPane();
    DefaultStyledDocument doc = new DefaultStyledDocument();
    textPane.setStyledDocument(doc);
    textPane.setDocument(doc);
    SimpleAttributeSet atts = new SimpleAttributeSet();
    // A negative gap below each paragraph draws lines closer together.
    StyleConstants.setSpaceBelow(atts, -5);
    textPane.setParagraphAttributes(atts, true);

    textPane.setFont(new Font("Monospaced", Font.PLAIN, 14));

    // Create a scrolled text pane and use it.
    JScrollPane scroller = new JScrollPane(textPane);
    scroller.setWheelScrollingEnabled(true);
    scroller.setPreferredSize(new Dimension(500, 500));
    // A titled border with 5 pixels of inner padding, wrapped around the scroller's existing
    // border.
    scroller.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Plain Text"), BorderFactory.createEmptyBorder(5, 5, 5, 5)), scroller.getBorder()));

    // Build the User Interface with all the controls.
    JPanel mainPanel = new JPanel(new BorderLayout());
    JPanel buttonPanel = new JPanel();
    JButton selectButton = new JButton("Select All");
    JButton copyButton = new JButton("Copy");
    toggleButton = new JButton(JIS_LABEL);
    JButton closeButton = new JButton("Close");

    selectButton.addActionListener(new AbstractAction() {
      public void actionPerformed(ActionEvent ev) {
        getTextPane(TextViewerDialog.this).selectAll();
      }
    });

    copyButton.addActionListener(new AbstractAction() {
      public void actionPerformed(ActionEvent ev) {
        getTextPane(TextViewerDialog.this).copy();
      }
    });

    toggleButton.addActionListener(new AbstractAction() {
      public void actionPerformed(ActionEvent ev) {
        String label = getToggleButton(TextViewerDialog.this).getText();
        // A label matching neither constant reports an impossible action and leaves the text
        // unchanged.
        if (label.equals(ASCII_LABEL)) {
          getToggleButton(TextViewerDialog.this).setText(JIS_LABEL);
          getTextPane(TextViewerDialog.this).setText(getAsciiText(TextViewerDialog.this));
        }
        else if (label.equals(JIS_LABEL)) {
          getToggleButton(TextViewerDialog.this).setText(ASCII_LABEL);
          getTextPane(TextViewerDialog.this).setText(getJisText(TextViewerDialog.this));
        }
        else {
          ErrorHandler.reportImpossibleAction();
        }
      }
    });

    closeButton.addActionListener(new AbstractAction() {
      public void actionPerformed(ActionEvent ev) {
        // Notifies the application before hiding; the dialog is hidden, not disposed.
        AppContext.currentProject.onDialogClosed();
        getDialog(TextViewerDialog.this).setVisible(false);
      }
    });

    buttonPanel.add(selectButton);
    buttonPanel.add(copyButton);
    buttonPanel.add(toggleButton);
    buttonPanel.add(closeButton);
    mainPanel.add("Center", scroller);
    mainPanel.add("South", buttonPanel);
    dialog.setContentPane(mainPanel);

    // Create the popup menu and attach it to the text pane.
    popupMenu = new JPopupMenu();
    popupMenu.add(new AbstractAction() {
      public void actionPerformed(ActionEvent ev) {
        getTextPane(TextViewerDialog.this).copy();
      }
    }).setText("Copy");
    popupMenu.add(new AbstractAction() {
      public void actionPerformed(ActionEvent ev) {
        getTextPane(TextViewerDialog.this).selectAll();
      }
    }).setText("Select All");
    popupMenu.add(new AbstractAction() {
      public void actionPerformed(ActionEvent ev) {
        getTextPane(TextViewerDialog.this).cut();
      }
    }).setText("Cut");
    popupMenu.add(new AbstractAction() {
      public void actionPerformed(ActionEvent ev) {
        getTextPane(TextViewerDialog.this).paste();
      }
    }).setText("Paste");

    textPane.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent evt) {
        int modifiers = evt.getModifiers();
        // Only a press with the third button opens the menu, at the click position, and the event
        // is consumed.
        if ((modifiers & InputEvent.BUTTON3_MASK) != 0) {
          // If the 3rd button was pressed (popup button), show the menu
          getPopupMenu(TextViewerDialog.this).show(getTextPane(TextViewerDialog.this), evt.getX(), evt.getY());
          evt.consume();
        }
      }
    });

    // A plain JDialog is modeless, so the constructor returns right after showing it and text
    // arrives later through the setters and showText.
    dialog.pack();
    UIUtil.centerWindow(dialog);
    dialog.setVisible(true);
  }

  /**
   *  Method to set ASCII text
   *
   *  @param   text   ASCII text
   */
  public void setAsciiText(String text) {
    this.asciiText = text;
  }

  /**
   *  Method to set JIS text
   *
   *  @param   text   JIS text
   */
  public void setJisText(String text) {
    this.jisText = text;
  }

  /**
   *  Toggle the encoding of the diagram
   */
  public void toggleEncoding() {
    String label = toggleButton.getText();
    if (label.equals(ASCII_LABEL)) {
      showText(jisText);
    }
    else if (label.equals(JIS_LABEL)) {
      showText(asciiText);
    }
    else {
      ErrorHandler.reportImpossibleAction();
    }
  }

  /**
   *  Show the specifed text.
   */
  protected void showText(String text) {
    textPane.setText(text);
    // Caret and selection go back to the start so the view opens at the top with nothing selected.
    textPane.moveCaretPosition(0);
    textPane.select(0, 0);
  }

  /**
   *  Method to get dialog window for the text viewer dialog
   */
  public Window getDialogWindow() {
    return dialog;
  }

  /**
   *  Method to refresh the UI for the text viewer dialog
   */
  public void refreshUi() {
    SwingUtilities.updateComponentTreeUI(getComponent());
  }

  /**
   *  Method to get text pane
   *
   *  @return   Text pane
   */
  public static JTextPane getTextPane(TextViewerDialog _this) {
    return _this.textPane;
  }

  /**
   *  Method to get popup menu
   *
   *  @return   Popup menu
   */
  public static JPopupMenu getPopupMenu(TextViewerDialog _this) {
    return _this.popupMenu;
  }

  /**
   *  Method to get toggle button
   *
   *  @return   Toggle button
   */
  public static JButton getToggleButton(TextViewerDialog _this) {
    return _this.toggleButton;
  }

  /**
   *  Method to get ASCII text
   *
   *  @return   ASCII text
   */
  public static String getAsciiText(TextViewerDialog _this) {
    return _this.asciiText;
  }

  /**
   *  Method to get JIS text
   *
   *  @return   JIS text
   */
  public static String getJisText(TextViewerDialog _this) {
    return _this.jisText;
  }

  /**
   *  Method to get the dialog
   *
   *  @return   Dialog
   */
  public static JDialog getDialog(TextViewerDialog _this) {
    return _this.dialog;
  }
}
