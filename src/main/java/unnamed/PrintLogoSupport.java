package unnamed;

/**
 * Static switch for the logo in the print header, set from the basic.print_logo setting.
 */
public class PrintLogoSupport {

    private PrintLogoSupport() {
    }

    /**
     * "false" (any case) hides the logo on printed pages; any other value shows it. A missing
     * setting (null) keeps the default, which shows the logo.
     */
    public static void setLogo(String value) {
        if (value == null) {
            return;
        }
        // Surrounding blanks are ignored, so " FALSE " also hides the logo.
        DiagramPrintView.setShowLogo(!value.trim().equalsIgnoreCase("false"));
    }
}
