package unnamed;

import java.util.ResourceBundle;

/**
 * Static access to the resources of the project view (the ProjectViewProp bundle chosen by
 * ProjectSettings).
 */
public class ResourceManager {

    /**
     * Instances are never made; access is static only.
     */
    private ResourceManager() {
    }

    /**
     * Returns the project view bundle, or null when it could not be loaded.
     */
    public static ResourceBundle getResources() {
        return ProjectSettings.getProjectViewBundle();
    }
}
