package unnamed;

/**
 * First tab of the state tool palette: the element's name, edited as NamePropertyPanel2 does.
 */
public class BasicPropertyPanel extends NamePropertyPanel2 {
}
