package unnamed;

import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Singleton that looks up the texts of the application and UML messages. A category names the
 * bundle searched first (AppMessage or UmlMessage under resource.messages); a key missing there
 * is looked up in the other bundle too.
 */
public class Messages {

    /** Category of the application messages (errors, questions, exports). */
    public static final String exceptionKey = "AppMessage";

    /** Category of the model (UML) messages. */
    public static final String defaultKey = "UmlMessage";

    private static final String PACKAGE = "JP.co.obnevio.caddies.jomt.resource.messages.";

    private static Messages instance = null;

    /** Loaded bundles by category; a category whose bundle is missing has no entry. */
    private Hashtable bundles = new Hashtable();

    private Messages() {
        loadBundle(exceptionKey);
        loadBundle(defaultKey);
    }

    /**
     * Created on the first call, and both bundles are loaded then.
     */
    public static Messages getInstance() {
        if (instance == null) {
            instance = new Messages();
        }
        return instance;
    }

    /**
     * Loads the bundle for the default locale; only US English exists for every bundle, so that
     * locale is the fallback.
     */
    private void loadBundle(String category) {
        ResourceBundle bundle = null;
        try {
            bundle = ResourceBundle.getBundle(PACKAGE + category, Locale.getDefault());
        } catch (MissingResourceException e) {
            try {
                bundle = ResourceBundle.getBundle(PACKAGE + category, Locale.US);
            } catch (MissingResourceException e2) {
                // A missing bundle is only logged; its category then finds no text and falls
                // through to the other bundle.
                Logger.printLine("Message bundle missing: " + PACKAGE + category);
            }
        }
        if (bundle != null) {
            bundles.put(category, bundle);
        }
    }

    /**
     * Returns the text of the key, searching the category's bundle first and then the other one,
     * or null when no bundle holds the key.
     */
    public String getMessage(String category, String key) {
        // A null key would make ResourceBundle.getString throw, so it returns null first.
        if (key == null) {
            return null;
        }
        String text = lookup(category, key);
        if (text == null) {
            // A null or unknown category has no bundle, so the lookup ends up searching AppMessage
            // alone.
            String other = exceptionKey.equals(category) ? defaultKey : exceptionKey;
            text = lookup(other, key);
        }
        return text;
    }

    private String lookup(String category, String key) {
        if (category == null) {
            return null;
        }
        ResourceBundle bundle = (ResourceBundle) bundles.get(category);
        if (bundle == null) {
            return null;
        }
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
