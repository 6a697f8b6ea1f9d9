package unnamed;

/**
 * The attribute list as the model diagram set holds it; it lists the attributes of a classifier
 * exactly as AttributeTable does.
 */
public class AttributeListPanel extends AttributeTable {
}
