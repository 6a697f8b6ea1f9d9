package unnamed;

/**
 * Declares no members; all behavior comes from BasicPresentation.
 */
public class ActivityElementHolder extends BasicPresentation {
}
