/*
 * Builds Swing menu bars, menus, popup menus and toolbars from a ResourceBundle whose list entries
 * hold space-separated keys. For each key it looks up the Label, Image, Action, Key and Tooltip
 * entries by suffix. createMenuBar and createToolBar split a list into tokens, and createMenu,
 * createMenuItem and createButton turn each token into a component. Each item is wired to the
 * Action stored under its action name in the shared actions table, or to a new ActionCommand added
 * there. Components with the same action name therefore share one Action and follow its enabled
 * state through a property change listener.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.net.URL;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class UIFactory {
    private ResourceBundle bundle;
    /**
     * Maps action names to Action objects. createMenuItem and createButton put new entries here
     * for names the table lacks, so it should be set with setActions before anything is built.
     */
    private Hashtable actions = null;

    /**
     * Resource-path prefix read from the bundle's "Image" entry; getImageIcon prepends it to each
     * icon name.
     */
    private String imageBase = "";

    public UIFactory(ResourceBundle bundle) {
	setBundle(bundle);
    }

    public void setBundle(ResourceBundle bundle) {
	this.bundle = bundle;
	// Re-reads the image prefix so icons resolve against the new bundle.
	this.imageBase = this.getString("Image");
    }

    public void setActions(Hashtable ht) {
	actions = ht;
    }

    public JMenuBar createMenuBar() {
	// The anonymous subclass paints its image field at the top-left corner after the normal
	// background, when one is set.
	JMenuBar menuBar = new JMenuBar() {
		public Image image = null;

		public void setImage(Image image) {
		    this.image = image;
		}

		public void paintComponent(Graphics g) {
		    super.paintComponent(g);
		    if (image != null) {
			g.drawImage(image,0,0,null);
		    }
		}

	    };
	// The "menubar" entry lists menu keys; a key whose Label is missing yields null and is
	// skipped.
	String[] menuKeys = StringTokens.tokenize(getString("menubar"));

	for (int i = 0 ; i < menuKeys.length; i++) {
	    JMenu m = createMenu(menuKeys[i]);
	    if (m != null) {
		// Non-opaque menus let the bar's own painting show through.
		m.setOpaque(false);
		menuBar.add(m);
	    }
	}
	return menuBar;
    }

    private JMenu createMenu(String key) {
	Hashtable group = new Hashtable();

	String[] itemKeys = StringTokens.tokenize(getString(key));
	String label = getString(key+"Label");

	if (label == null) {
	    return null;
	}

	// '$' marks the mnemonic: "$File" becomes menu text "File" with mnemonic 'f'. A '$' as the
	// last character is kept as plain text because no letter follows it.
	int start = label.indexOf('$');

	JMenu menu;
	if (start != -1 && (label.length() - start) > 1) {
	    StringBuffer sb = new StringBuffer(label.substring(0,start)).append(label.substring(start+1));
	    menu = new JMenu(sb.toString());
	    menu.setMnemonic(Character.toLowerCase(label.charAt(start+1)));
	}
	else {
	    menu = new JMenu(label);
	}
	menu.setActionCommand(key);

	ImageIcon icon = getImageIcon(key);
	if (icon != null) {
	    menu.setHorizontalTextPosition(SwingConstants.RIGHT);
	    menu.setIcon(icon);
	}


	for (int i = 0; i < itemKeys.length ; i++) {	
	    if (itemKeys[i].equals("-")) {
		menu.addSeparator();
	    } else {
		JMenuItem mi;
		String nm = null;
		String gname = null;
		String tmp = itemKeys[i];
		// A token such as "bold@style" gives item "bold" in button group "style". Groups are local
		// to this menu, so equal group names in different menus stay separate.
		start = tmp.indexOf('@');

		if (start != -1 && (tmp.length() - start) > 1) {
		    nm = tmp.substring(0,start);
		    gname = tmp.substring(start+1);
		}
		else {
		    nm = tmp;
		}
		mi = createMenuItem(nm);
		if (mi == null) {
		    System.out.println("UIFactory#createMenu: faied to create menu for <<"+nm+">>");
		}
		menu.add(mi);

		if (gname != null) {
		    ButtonGroup g = (ButtonGroup)group.get(gname);
		    if (g == null) {
			g = new ButtonGroup();
			group.put(gname,g);
		    }	
		    g.add(mi);
		}	    
	    }
	}
	return menu;
    }

    private JMenuItem createMenuItem(String cmd) {

	// A leading '%' nests a submenu: "%edit" builds the menu for key "edit" through createMenu.
	if (cmd.startsWith("%")) {
	    return createMenu(cmd.substring(1));
	}

	JMenuItem mi = null;
	String label = getString(cmd+"Label");
	    
	if (label == null) {
	    return null;
	}

	// '!' is a sentinel meaning no mnemonic; it is checked before setMnemonic below.
	char mnemonic = '!';
	    
	// set mnemonic
	int start = label.indexOf('$');
	if (start != -1 && label.length()-start > 1) {
	    mnemonic = Character.toLowerCase(label.charAt(start+1));
	    label = label.substring(0,start) + label.substring(start+1);
	}
		
	// a label starting with '*' encodes the item kind, its initial
	// selection state and the caption
	if ( (label.startsWith("*")) && (!label.equals("*")) ) {
	    String kind,stat,caption;
	    // For "*r1Left" this gives kind "r", state "1" and caption "Left". After '$' removal the
	    // label needs at least three characters, or substring throws.
	    kind    =  label.substring(1,2);
	    stat    =  label.substring(2,3);
	    caption =  label.substring(3);

	    // Kinds 'c' and 't' both give check-box items, 'r' gives a radio item and 'p' a plain
	    // item.
	    if (kind.equals("c")) {
		mi = new JCheckBoxMenuItem(caption);
	    } else if (kind.equals("t")) {
		mi = new JCheckBoxMenuItem(caption);
	    } else if (kind.equals("r")) {
		mi = new JRadioButtonMenuItem(caption);
	    } else if (kind.equals("p")) {
		mi = new JMenuItem(caption);
	    } else {
		Logger.error("syntax error in resource file");
	    }

	    if (stat.equals("1")) {
		mi.setSelected(true);
	    } else if (stat.equals("0")) {
		mi.setSelected(false);
	    } else {
		Logger.error("syntax error in resource file");
	    }
	} else {
	    mi = new JMenuItem(label);
	}

	ImageIcon icon = getImageIcon(cmd);
	if (icon != null) {
	    mi.setHorizontalTextPosition(SwingConstants.RIGHT);
	    mi.setIcon(icon);
	}

	// Without a "<cmd>Action" entry, the command name itself is the action name.
	String action = getString(cmd+"Action");
	if (action == null) {
	    action = cmd;
	}
	    
	if (mi == null) {
	    System.out.println("UIFactory: failed to create a MenuItem. key = "+cmd);
	}
	    
	mi.setActionCommand(action);
	    
	// Reusing the table's Action lets a menu item and a toolbar button with the same action name
	// share one listener and one enabled state.
	Action a = getAction(action);
	if (a == null) {
	    a = new ActionCommand(action);
	    actions.put(action,a);
	}

	// register the menuitem to ActionListener.
	mi.addActionListener(a);
	    
	// register the menuitem to PropertyChangeListener
	a.addPropertyChangeListener(createActionChangeListener(mi));
	    
	// update the initial state of the menuitem
	// grayOut it depending on the present Action.isEnabled().
	mi.setEnabled(a.isEnabled());
	    
	String key = getString(cmd+"Key");
	if (key != null) {
	    // getKeyStroke parses strings such as "control S"; text it cannot parse gives null, and
	    // then no accelerator is set.
	    KeyStroke strokeKey = KeyStroke.getKeyStroke(key); 
	    if(strokeKey != null) {
		mi.setAccelerator(strokeKey);
	    }
	    else {
		System.out.println("KeyStr = "+key+" is invalid");
	    }
	}
	    
	if (mnemonic != '!') {
	    mi.setMnemonic(mnemonic);
	}
	    
	return mi;
    }

    public JToolBar createToolBar(String cmd) {
	Hashtable group = new Hashtable();
	JToolBar toolbar = new JToolBar();
	toolbar.setOpaque(false);

	String[] itemKeys = StringTokens.tokenize(getString(cmd));
	for (int i = 0; i < itemKeys.length; i++) {
	    if (itemKeys[i].equals("-")) {
		// In a toolbar list, '-' is a 5-pixel horizontal gap rather than a separator line.
		toolbar.add(Box.createHorizontalStrut(5));
	    } else {
		AbstractButton b;
		String nm = null;
		String gname = null;
		String tmp = itemKeys[i];
		int start = tmp.indexOf('@');

		if (start != -1 && (tmp.length() - start) > 1) {
		    nm = tmp.substring(0,start);
		    gname = tmp.substring(start+1);
		}
		else {
		    nm = tmp;
		}
		b = createButton(nm);
		b.setOpaque(false);
		toolbar.add(b);

		if (gname != null) {
		    ButtonGroup g = (ButtonGroup)group.get(gname);
		    if (g == null) {
			g = new ButtonGroup();
			group.put(gname,g);
		    }	
		    g.add(b);
		}	    
	    }	
	}
	// Trailing glue absorbs extra width so the buttons stay packed at the leading edge.
	toolbar.add(Box.createHorizontalGlue());
	return toolbar;
    }

    private AbstractButton createButton(String cmd) {
	AbstractButton b;
	    
	ImageIcon icon = getImageIcon(cmd);
	    
	String action = getString(cmd+"Action");
	if (action == null) {
	    action = cmd;
	}
	    
	String label = getString(cmd+"Label");
	    
	if (label == null) {
	    return null;
	}
	    
	// Toolbar labels use the same "*kind state caption" form as menu items, but 'p' gives a
	// RepeatButton, and an icon, when present, replaces the caption.
	if (label.startsWith("*")) {
	    String kind,stat,caption;
	    kind    =  label.substring(1,2);
	    stat    =  label.substring(2,3);
	    caption =  label.substring(3);
		
	    if (kind.equals("c")) {
		if (icon != null) {
		    b = new JCheckBox(icon);
		} else {
		    if (caption != null) {
			b = new JCheckBox(caption);
		    } else {
			b = new JCheckBox(action);
		    }
		}
	    } else if (kind.equals("t")) {
		if (icon != null) {
		    b = new JToggleButton(icon);
		} else {
		    if (caption != null) {
			b = new JToggleButton(caption);
		    } else {
			b = new JToggleButton(action);
		    }
		}
	    } else if (kind.equals("r")) {
		if (icon != null) {
		    b = new JRadioButton(icon);
		} else {
		    if (caption != null) {
			b = new JRadioButton(caption);
		    } else {
			b = new JRadioButton(action);
		    }
		}
	    } else if (kind.equals("p")) {
		if (icon != null) {
		    b = new RepeatButton(icon);
		} else {
		    if (caption != null) {
			b = new RepeatButton(caption);
		    } else {
			b = new RepeatButton(action);
		    }
		}
	    } else {
		// An unknown kind or state logs an error and yields no button.
		Logger.error("syntax error in resource file");
		return null;
	    }
	    if (stat.equals("1")) {
		b.setSelected(true);
	    } else if (stat.equals("0")) {
		b.setSelected(false);
	    } else {
		Logger.error("syntax error in resource file"); return null;
	    }
	} else if (icon != null) {
	    b = new JButton(icon);
	} else {
	    if (label != null) {
		b = new JButton(label);
	    } else {
		b = new JButton(action);
	    }
	}
	    
	// Mouse clicks then do not pull keyboard focus onto the button; the 1-pixel margin keeps
	// toolbar buttons compact.
	b.setRequestFocusEnabled(false);
	b.setMargin(new Insets(1,1,1,1));

	Action a = getAction(action);
	if (a == null) {
	    a = new ActionCommand(action);
	    actions.put(action,a);
	}

	b.setActionCommand(action);
	b.addActionListener(a);

	// registering the button for the listener
	a.addPropertyChangeListener(createActionChangeListener(b));

	// registering tooltip if any
	String tip = getString(cmd+"Tooltip");
	if (tip != null) {
	    b.setToolTipText(tip);
	}
	return b;
    }

    public JPopupMenu createPopupMenu(String key) {
	JPopupMenu pop;
	// Popup tokens are passed whole to createMenuItem, so '@' suffixes are not split here; instead
	// this one ButtonGroup holds every radio item in the popup.
	ButtonGroup group = new ButtonGroup();
	    
	String[] itemKeys = StringTokens.tokenize(getString(key));
	// The popup's title comes from "<key>Label", which may be null.
	pop = new JPopupMenu(getString(key+"Label"));

	for (int i = 0; i < itemKeys.length; i++) {
	    if (itemKeys[i].equals("-")) {
		pop.addSeparator();
	    } else {
		JMenuItem mi = createMenuItem(itemKeys[i]);
		pop.add(mi);
		// the popup's radio items mark one choice, as a menu's "item@group" do
		if (mi instanceof JRadioButtonMenuItem) {
		    group.add(mi);
		}
	    }
	}
	return pop;
    }

    /**
     * Subclasses can override this to supply a different listener that keeps the component in step
     * with its Action.
     */
    protected ActionChangedListener createActionChangeListener(AbstractButton b) {
	return new ActionChangedListener(b);
    }

    /**
     * Returns null when no table has been set or the name is absent.
     */
    private Action getAction(String cmd) {
	if (actions != null) {
	    return (Action)actions.get(cmd);
	} else {
	    return null;
	}
    }

    /**
     * A missing key returns null instead of throwing, and the callers treat that null as "entry
     * absent".
     */
    protected String getString(String key) {
	try {
	    return bundle.getString(key);
	}
	catch (MissingResourceException mre) {
	    return null;
	}
    }

    /**
     * Looks up "<key>Image" and resolves imageBase plus that name as a resource relative to this
     * class; returns null if either the entry or the resource is missing.
     */
    public ImageIcon getImageIcon(String key) {
	String iconName = getString(key+"Image");
	if(iconName != null)
	    {
		URL u = this.getClass().getResource(imageBase+iconName);
		if (u != null)
		    {
			return new ImageIcon(u);
		    }
	    }
	return null;
    }
}
