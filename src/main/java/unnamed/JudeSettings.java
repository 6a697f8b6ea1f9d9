/*
 * Keeps user settings loaded from a properties file in the user's home directory, backed by a
 * resource bundle whose entries become defaults. The constructor loads the file, setBundle must
 * run before any bundle lookup, and the *Property getters try the user setting first and then the
 * bundle. Stereotype colours are found by scanning numbered name and colour entries up to a count
 * read from the bundle. The many short aliases below forward to these getters.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

public class JudeSettings extends StyleProperties {
  protected String settingsPath = null;
  /**
   * Static, so it is shared by every instance; it stays 0 until setBundle runs, and until then
   * getStereotypeColor finds nothing.
   */
  private static int stereotypeCount = 0;
  
  public JudeSettings() {
    settingsPath = userHome() + File.separator + "Jude.properties";
    // A missing or unreadable file is ignored, leaving the settings empty.
    try {
      load(new FileInputStream(settingsPath));
    }
    catch (Exception ex) {
    }
  }
  
  private String userHome() {
    return System.getProperty("user.home");
  }
  
  public void saveSettings() {
    try {
      // Writes to the same path the constructor read from; any failure is swallowed.
      store(new FileOutputStream(settingsPath), null);
    }
    catch (Exception ex){
    }
  }
  
  public String getTypeName(String key) {
    return getStringOrDefault(key + ".type", "text");
  }
  
  public String getLabel(String key) {
    return getStringOrDefault(key + ".label", key);
  }

  public Color getStereotypeColor(String name) {
    // Checks indices 0 to stereotypeCount-1 and skips blank names; the first name equal ignoring
    // case wins, so with a count of 2 and names "Entity" at 0 and "entity" at 1, the colour at
    // index 0 is returned.
    for (int i = 0; i < stereotypeCount; i++) {
      String stereoName = getStringProperty("uml.stereotype.name." + i);
      if (stereoName != null && !stereoName.equals("")) {
        Color stereoColor = getColorProperty("uml.stereotype.color." + i);
        
        if (name.equalsIgnoreCase(stereoName))
          return stereoColor;
      }
    }
    
    return null;
  }
  
  private ResourceBundle bundle;
  
  public void setBundle(ResourceBundle b) {
    bundle = b;
    // The bundle's keys are the defaults of the settings the user has not set.
    defaults = new Properties();
    for (Enumeration e = b.getKeys(); e.hasMoreElements();) {
      String key = (String) e.nextElement();
      defaults.setProperty(key, b.getString(key));
    }
    // A negative count is clamped to 0 so the scan loop does not run.
    stereotypeCount = getResourceInt("uml.stereotype.num");
    if (stereotypeCount < 0)
      stereotypeCount = 0;
  }
  
  public String getResourceString(String key) {
    try {
      return bundle.getString(key);
    } 
    catch (MissingResourceException e) {
      System.out.println("Resource missing: " + key);
      return null;
    }
  }
  
  public String getStringOrDefault(String key, String d) {
    try {
      // Reads only the bundle; any exception, a missing key included, yields d.
      return bundle.getString(key);
    }
    catch (Exception ex) {
      return d;
    }
  }
  
  public String getString2(String key) {
    return getResourceString(key);
  }

  public int getResourceInt(String key) {
    return parseInt(getResourceString(key));
  }

  public boolean getResourceBoolean(String key) {
    return parseBoolean(getResourceString(key));
  }

  public Color getResourceColor(String key) {
    return parseColor(getResourceString(key));
  }

  public void loadProperty(String key) {
    try {
      // Copies the bundle's value into the user setting; a missing key leaves the setting
      // unchanged.
      setProperty(key, bundle.getString(key));
    }
    catch (Exception ex) {
    }
  }
  
  public String getStringProperty(String key) {
    // User setting first, then the bundle, which logs a message and returns null when the key is
    // missing there too.
    String s = getString(key);
    if (s == null)
      s = getString2(key);
    return s;
  }

  public Color getColorProperty(String key) {
    Color c = getColor(key);
    if (c == null)
      c = getResourceColor(key);
    return c;
  }

  public boolean getBooleanProperty(String key) {
    String s = getString(key);
    if (s == null)
      s = getString2(key);
    return parseBoolean(s);
  }

  // Other names the callers use for the accessors above.

  /** User setting only, without the bundle fallback; null when not set. */
  public String getSetting(String key) {
    return getString(key);
  }

  public void setSetting(String key, String value) {
    setString(key, value);
  }

  public void save() {
    saveSettings();
  }

  public String getType(String key) {
    return getTypeName(key);
  }

  public String getText(String key) {
    return getStringProperty(key);
  }

  public String getTextValue(String key) {
    return getStringProperty(key);
  }

  public boolean getBooleanValue(String key) {
    return getBooleanProperty(key);
  }

  public boolean getBooleanOption(String key) {
    return getBooleanProperty(key);
  }

  public Color getColorValue(String key) {
    return getColorProperty(key);
  }

  public Color lookupColor(String key) {
    return getColorProperty(key);
  }

  /** The bundle's value, ignoring the user setting. */
  public Color getDefaultColor(String key) {
    return getResourceColor(key);
  }

  public Color getColorByName(String stereotype) {
    return getStereotypeColor(stereotype);
  }

  public Color lookupStereotypeColor(String stereotype) {
    return getStereotypeColor(stereotype);
  }

  /** Resets the user setting to the bundle's value. */
  public void setDefault(String key) {
    loadProperty(key);
  }
}
