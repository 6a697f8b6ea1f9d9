package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that matches files by lower-cased extension. Directories always pass so the
 * chooser can still navigate.
 */
public class ImageFileFilter
        extends FileFilter {

    // === Variable definition ===
    // Hashtable for Extensions
    private Hashtable extensions = null;

    // Description of this FileFilter
    private String description = null;

    // Cached description including the extension list
    private String fullDescription = null;

    // true = list the extensions in the description
    // false = use the plain description only
    private boolean showExtensions = true;
    // ==========================


    //
    // === Constructor for ImageFileFilter ===
    //
    public ImageFileFilter() {
        this.extensions = new Hashtable();
    }


    //
    // === Constructor for ImageFileFilter ===
    //
    public ImageFileFilter(String extension, String description){
        this();
        // Null arguments are skipped here. The array constructor needs a non-null array with
        // non-null entries, since each entry is lower-cased.
        if(extension != null) addExtension(extension);

        if(description != null) setDescription(description);
    }

    //
    // === Constructor for ImageFileFilter ===
    //
    public ImageFileFilter(String[] extension, String description) {
        this();
        for(int i = 0; i < extension.length; i++) {
            // Add filters one by one
            addExtension(extension[i]);
        }
        if(description != null) setDescription(description);
    }


    //
    // === Accepts directories and files with a registered extension ===
    //
    public boolean accept(File file) {
        if(file != null) {
            if(file.isDirectory()) {
                return true;
            }
            String extension = getExtension(file);
            // Only the key matters. The stored value is the filter itself and is never read.
            if((extension != null) && (extensions.get(getExtension(file)) != null)) {
                return true;
            };
        }
        return false;
    }


    //
    // === Returns the extension part of a file ===
    //
    public String getExtension(File file) {
        if(file != null) {
            String filename = file.getName();
            int i = filename.lastIndexOf('.');
            // i > 0 skips names that start with a dot, and the upper bound rejects a trailing dot.
            // "photo.PNG" gives "png"; ".png" and "photo." give null.
            if((i > 0) && (i < filename.length() - 1)) {
                return filename.substring(i + 1).toLowerCase();
            }
            ;
        }
        return null;
    }


    //
    // === Adds a filetype 'extension' to the filter ===
    //
    public void addExtension(String extension) {
        if(extensions == null) {
            extensions = new Hashtable(5);
        }
        // Keys are lower-cased to match getExtension, so matching ignores case. Clearing the
        // cached text forces getDescription to rebuild the list.
        extensions.put(extension.toLowerCase(), this);
        fullDescription = null;
    }


    //
    // === Returns the description of this filter ===
    //
    public String getDescription() {
        if(fullDescription == null) {
            if((description == null) || isShowExtensions()) {
                // Description "Images" with png and gif gives "Images (.png, .gif)". The order
                // follows Hashtable enumeration, not insertion.
                fullDescription = description == null ? "(" : description + " (";
                // Add the extensions.
                Enumeration extensionList = extensions.keys();
                if(extensionList.hasMoreElements()) {
                    fullDescription = fullDescription +
                                      "." +
                                      (String) extensionList.nextElement();

                    while(extensionList.hasMoreElements()){
                        fullDescription =
                                fullDescription + ", " + (String) extensionList.nextElement();
                    }
                }
                fullDescription += ")";
            }
            else{
                fullDescription = description;
            }
        }
        return fullDescription;
    }


    //
    // === Set description to the string given ===
    //
    public void setDescription(String aDescription) {
        description = aDescription;
        // Force the full description to be rebuilt
        fullDescription = null;
    }

    //
    // === Return true if extension lists are in the current description ===
    //
    public boolean isShowExtensions() {
        return showExtensions;
    }

}

// End of class ImageFileFilter
