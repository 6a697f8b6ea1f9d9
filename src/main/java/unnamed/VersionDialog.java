package unnamed;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.util.ResourceBundle;

import javax.swing.JDialog;

public class VersionDialog extends JDialog {
    private Image logo = null;


    public VersionDialog(Frame parent) {
        super(parent);
        ResourceBundle bundle = ProjectSettings.getJudeBundle();


        this.setTitle("Version Information");
        logo = UIUtil.loadIcon(bundle.getString("VersionLogoFile"))
                .getImage();
        // The extra 10 and 20 leave room around the logo, which is drawn at (5,20).
        setSize(logo.getWidth(null) + 10, logo.getHeight(null) + 20);


        setBackground(Color.white);
    }


    public void paint(Graphics g) {
        g.drawImage(logo, 5, 20, this);


        double wid = UIUtil.stringWidth(this.getFont(),
                "Example Software Co. ");
        double hei = 15.0;


        // x is chosen so that a line as wide as the company string ends 8 past the logo's width.
        // For a 300 by 200 logo, y is 200 - 45 + 14 = 169, so the three lines land at 169, 184 and
        // 199.
        int x = logo.getWidth(null) - (int) wid + 8;
        int y = logo.getHeight(null) - (int) hei * 3 + 14;


        g.drawString(AppContext.VERSION, x, y);
        g.drawString("Copyright (C)  1999-2003", x, y + (int) hei);
        g.drawString("Example Software Co. ", x, y + (int) hei * 2);
    }
}
