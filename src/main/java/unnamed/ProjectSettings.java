/*
 * Loads a chain of resource bundles: a base bundle by fixed name, then four more whose names are
 * read from the base bundle under keys that may carry the index of a time slot matching the
 * current month, day and hour. initBundles must run before any getter; each bundle stays null
 * before that, or if loading fails. getJudeBundle returns the bundle named by judePropertyName,
 * getManagementBundle the one named by managementPropertyName, getProjectViewBundle the one named
 * by projectViewPropertyName, and getDiagramEditorBundle the one named by
 * diagramEditorPropertyName.
 */
package unnamed;

import java.util.Calendar;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ProjectSettings {

	private static ResourceBundle judeBundle = null;
	private static ResourceBundle managementBundle = null;
	private static ResourceBundle projectViewBundle = null;
	private static ResourceBundle diagramEditorBundle = null;
	private static ResourceBundle judeBundleHolder = null;
	private static String currentTime = null;
	private static String cachedTimeSlot = null;

	public static void initBundles() {
		// Must come first: isInTimeSlot compares against currentTime and would fail on null.
		currentTime = buildCurrentTime();

		try {
			// A missing base bundle leaves judeBundle null, so the name lookups below fall back to
			// their defaults.
			judeBundle = ResourceBundle.getBundle("JP.co.obnevio.caddies.jomt.resource.PropertyFile", Locale.getDefault());
		} catch(MissingResourceException missingresourceexception) {
		}
		try {
			managementBundle = ResourceBundle.getBundle(judePropertyName(), Locale.getDefault());
		} catch(MissingResourceException missingresourceexception1) {
			managementBundle = null;
		}
		try {
			projectViewBundle = ResourceBundle.getBundle(managementPropertyName(), Locale.getDefault());
		} catch(MissingResourceException missingresourceexception2) {
			projectViewBundle = null;
		}
		try {
			diagramEditorBundle = ResourceBundle.getBundle(projectViewPropertyName(), Locale.getDefault());
		} catch(MissingResourceException missingresourceexception3) {
			diagramEditorBundle = null;
		}
		try {
			judeBundleHolder = ResourceBundle.getBundle(diagramEditorPropertyName(), Locale.getDefault());
		} catch(MissingResourceException missingresourceexception4) {
			judeBundleHolder = null;
		}
	}

	/**
	 * Unlike the other name lookups, this starts empty and uses the fixed name only if the key
	 * lookup throws; with slot 2 the key is JudeProperty2, and with no slot it is JudeProperty.
	 */
	public static String judePropertyName() {
		String s = "";
		if(judeBundle != null)
			try {
				s = judeBundle.getString((new StringBuffer()).append("JudeProperty").append(findTimeSlot()).toString());
			} catch(Exception exception) {
				s = "JP.co.obnevio.caddies.jomt.resource.JudeProp";
			}
		return s;
	}

	private static String managementPropertyName() {
		String s = "JP.co.obnevio.caddies.jomt.resource.ManagementWindowProp";
		if(judeBundle != null)
			try {
				s = judeBundle.getString((new StringBuffer()).append("ManagementWindowProperty").append(findTimeSlot()).toString());
			} catch(Exception exception) { }
		return s;
	}

	private static String projectViewPropertyName() {
		String s = "JP.co.obnevio.caddies.jomt.resource.ProjectViewProp";
		if(judeBundle != null)
			try {
				s = judeBundle.getString((new StringBuffer()).append("ProjectViewProperty").append(findTimeSlot()).toString());
			} catch(Exception exception) { }
		return s;
	}

	private static String diagramEditorPropertyName() {
		String s = "JP.co.obnevio.caddies.jomt.resource.DiagramEditorProp";
		if(judeBundle != null)
			try {
				s = judeBundle.getString((new StringBuffer()).append("DiagramEditorProperty").append(findTimeSlot()).toString());
			} catch(Exception exception) { }
		return s;
	}

	public static ResourceBundle getJudeBundle() {
		return managementBundle;
	}

	public static ResourceBundle getManagementBundle() {
		return projectViewBundle;
	}

	public static ResourceBundle getProjectViewBundle() {
		return diagramEditorBundle;
	}

	public static ResourceBundle getDiagramEditorBundle() {
		return judeBundleHolder;
	}

	/**
	 * Bundle of the property view labels: the project view bundle.
	 */
	public static ResourceBundle getResourceBundle() {
		return getProjectViewBundle();
	}

	/**
	 * Name of the diagram editor bundle, which holds the diagram background colour.
	 */
	public static String getBundleName() {
		return diagramEditorPropertyName();
	}

	// index of the first TimeSlot entry whose range holds the current time, or "" if none
	private static String findTimeSlot() {
		if(cachedTimeSlot != null)
			return cachedTimeSlot;
		if(judeBundle == null)
			return "";
		int i = -1;
		// Probes TimeSlot0, TimeSlot1 and so on; the first match wins, and the first missing key
		// or malformed entry throws and ends the scan.
		for(int j = 0; ; j++) {
			try {
				String s = judeBundle.getString((new StringBuffer()).append("TimeSlot").append(j).toString());
				if(isInTimeSlot(s)) {
					i = j;
					break;
				}
			} catch(Exception exception) {
				break;
			}
		}

		if(i == -1)
			return "";
		else
			return String.valueOf(i);
	}

	// current time as "month:day:hour", hour padded to two digits
	private static String buildCurrentTime() {
		// Once set, the time is kept, so a second initBundles call still uses the first time.
		if(currentTime != null) {
			return currentTime;
		} else {
			Calendar calendar = Calendar.getInstance();
			// Calendar fields 2, 5 and 11 are MONTH (zero-based, hence +1), DAY_OF_MONTH and
			// HOUR_OF_DAY; only the hour is padded, so 5 March at 9 gives 3:5:09.
			String s = (new StringBuffer()).append(calendar.get(2) + 1).append(":").toString();
			s = (new StringBuffer()).append(s).append(calendar.get(5)).append(":").toString();
			if(calendar.get(11) < 10)
				s = (new StringBuffer()).append(s).append("0").toString();
			s = (new StringBuffer()).append(s).append(calendar.get(11)).toString();
			return s;
		}
	}

	private static boolean isInTimeSlot(String s) {
		// The entry needs at least 17 characters: start in 0 to 7, end in 9 to 16; shorter entries
		// throw.
		String s1 = s.substring(0, 8);
		String s2 = s.substring(9, 17);
		// Inclusive string comparison, not numeric: 12:1:00 sorts before 3:1:00 because '1'
		// precedes '3'.
		if(currentTime.compareTo(s1) >= 0 && currentTime.compareTo(s2) <= 0)
			return true;
		else
			return false;
	}

}
