/*
 * Puts a single AWT image on the clipboard, offered only as the standard image flavor.
 * getTransferData returns the image given to the constructor, and the clipboard owner callback
 * does nothing.
 */
package unnamed;

import java.awt.Image;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * クリップボードに画像を転送するためのTransferableクラス。
 *
 */
public class ImageTransferable implements Transferable, ClipboardOwner {

    /**
     * サポートされるデータフレーバー。
     */
    private static final DataFlavor[] supportedFlavors = {
        DataFlavor.imageFlavor,
    };

    /**
     * 転送するイメージを保持します。
     */
    private Image image;

    /**
     * コンストラクタ。
     *
     * @param image イメージ
     */
    public ImageTransferable(final Image image) {

        super();

        this.image = image;
    }

    /** {@inheritDoc} */
    public synchronized DataFlavor[] getTransferDataFlavors() {

        // A clone is returned so callers cannot change the shared static flavor array.
        return supportedFlavors.clone();
    }

    /** {@inheritDoc} */
    public boolean isDataFlavorSupported(final DataFlavor flavor) {

        // Equality is checked against each supported flavor, so any flavor equal to the image
        // flavor is accepted.
        for (int i = 0; i < supportedFlavors.length; i++) {
            if (flavor.equals(supportedFlavors[i])) {
                return true;
            }
        }

        return false;
    }

    /** {@inheritDoc} */
    public synchronized Object getTransferData(final DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {

        // Only the first, and only, supported flavor yields the image; any other flavor throws
        // UnsupportedFlavorException.
        if (flavor.equals(supportedFlavors[0])) {
            return image;
        }

        throw new UnsupportedFlavorException(flavor);
    }

    /** {@inheritDoc} */
    public void lostOwnership(final Clipboard clipboard,
                              final Transferable transferable) {

    }
}
