package unnamed;

/**
 * Presentation with no behaviour beyond BasicPresentation.
 */
public class
PlainPresentation extends BasicPresentation {

}
