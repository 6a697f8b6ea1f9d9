/*
 * A template for exporting the active diagram as an image file; subclasses supply the format,
 * image type, opacity, file filter, extension and writer. perform returns early if the format has
 * no ImageIO writer, no editor is open, or the save dialog is cancelled. Otherwise it sizes an
 * image to the presentations' bounds plus a margin, confirms any overwrite, paints the diagram
 * through the canvas's print view and writes the file.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import unnamed.DiagramCanvas;
import unnamed.DiagramPrintView;
import unnamed.Command;
import unnamed.BoundsHelper;
import unnamed.DiagramEditor;
import unnamed.AppContext;
import unnamed.ImageFileFilter;
import unnamed.ErrorHandler;
import unnamed.AbstractShape;

public abstract class JudeToImageCommand extends Command {
    public JudeToImageCommand() {
        super();
    }

    public void perform() {
        String formatName = getFormatName();
        // An exact, case-sensitive match against ImageIO's writer names; an unsupported format
        // ends the command before any dialog appears.
        String[] names = ImageIO.getWriterFormatNames();
        boolean found = false;
        for (int i = 0; i < names.length; ++i) {
            if (names[i].equals(formatName)) {
                found = true;
                break;
            }
        }

        if (!found) {
            return;
        }

        DiagramEditor de = AppContext.application.getDiagramEditor();
        if (de == null) {
            return;
        }

        DiagramCanvas canvas =
                de.getCanvas();
        UPresentation[] presentations = de.getPresentations();
        // When the editor returns no presentations, every presentation of the diagram is used
        // instead.
        if (presentations == null || presentations.length == 0) {
            List presentList =
                    de.getDiagram2().getPresentations();
            presentations =
                    (UPresentation[]) presentList.toArray(new UPresentation[0]);
        }

        Rectangle2D bound = BoundsHelper.getBounds(presentations);

        int imageWidth;
        int imageHeight;
        // margine
        double margine = 10.0d;
        // 左上の座標確定
        double originalX = bound.getX() - margine;
        double originalY = bound.getY() - margine;

        // 横幅の最小値は10ドットです。
        final int minimumWidth = 10;
        // The size is the rounded bounds plus a 10-unit margin on each side, with a minimum of 10.
        // For example, bounds at (50, 30) sized 200.4 x 99.6 give an origin of (40, 20) and a 220
        // x 120 image.
        imageWidth = Math.max(minimumWidth, (int)((Math.round(bound.getWidth()) + (margine * 2))));

        // 縦幅の最小値は10ドットです。
        final int minimumHeight = 10;
        imageHeight = Math.max(minimumHeight, (int)((Math.round(bound.getHeight()) + (margine * 2))));

        String userDir = AppContext.getUserDir();
        JFileChooser fc = new JFileChooser(userDir);
        ImageFileFilter filter = createFileFilter();        
        fc.addChoosableFileFilter(filter);
        fc.setFileFilter(filter);
        int returnVal = fc.showSaveDialog(AppContext.application.getMainWindow().getComponent());
        if (returnVal != JFileChooser.APPROVE_OPTION)
            return;
    
        File file = fc.getSelectedFile();
        String path = file.getAbsolutePath();
        AppContext.setUserDir (file.getParent());

        // The subclass adjusts the extension before the existence check, so the confirmation is
        // about the file actually written.
        path = withImageExtension(path);
        File f = new File (path);
       if (f.exists()) {
            // ファイルが存在する場合、上書きしてよいか確認する。
                returnVal = ErrorHandler.showConfirm(
                    ErrorHandler.messages,
                    "askOverwriteFile");

                if (returnVal != JOptionPane.YES_OPTION) {
                    return;
                }
        }
    
        int imageType = getImageType();
        BufferedImage image = new BufferedImage(imageWidth, imageHeight, imageType);
        Graphics2D graphics2d = image.createGraphics();
    
        AbstractShape root = (AbstractShape)de.getDiagramView().getDiagram().getFigure();
        final float transparent = 0.0f;
        final float opaque = 1.0f;
        // For a transparent image, the root figure's alpha is set to zero while painting and back
        // to 1.0 afterwards; otherwise the image is filled white first.
        if (!isOpaque()) {
            root.setAlpha(transparent);
        } else {
            // 背景を白で塗りつぶす。
            graphics2d.setColor(Color.WHITE);
            graphics2d.fillRect(0, 0, imageWidth, imageHeight);
        }
        // The camera and cropping region share the same origin and pixel size. The canvas must be
        // a DiagramPrintView, or the cast fails.
        Rectangle2d croppingRegion =
            new Rectangle2d(originalX, originalY, imageWidth, imageHeight);
        ((DiagramPrintView) canvas).paintForPrint(graphics2d,
        DiagramPrintView.createCamera(originalX, originalY, imageWidth, imageHeight),
        croppingRegion);
     
        if (!isOpaque()) {
            root.setAlpha(opaque);
        }
        // Write failures are printed and reported to the user in an error dialog.
        try {
            FileOutputStream fs = new FileOutputStream(path);
            writeImage(image, fs);
            fs.close();
        }catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(
                AppContext.application.getMainWindow().getComponent(),
                e.toString(), null, JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * getImageType returns a BufferedImage type constant and getFormatName an ImageIO writer name.
     * writeImage receives the open stream, which perform closes once writeImage returns normally.
     */
    protected abstract int getImageType();
    protected abstract String getFormatName();
    protected abstract boolean isOpaque();
    protected abstract void writeImage(BufferedImage image, FileOutputStream stream) throws IOException;
    protected abstract String withImageExtension(String path);
    /**
     * The filter returned here is installed as the default choice in the save dialog.
     */
    protected abstract ImageFileFilter createFileFilter();
}
