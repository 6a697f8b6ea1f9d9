package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;

/**
 * A tag and value pair attached to one model element. getInvTaggedValue and setInvTaggedValue give
 * the link back to that element.
 */
public interface TaggedValue extends ModelElement {
	/**
	 * Set the value of the property 'tag'.
	 * @param a_tag new value for the property 'tag'.
	 */
	void setTag( UName a_tag );

	/**
	 * Get the value of the property 'tag'.
	 */
	UName getTag();

	/**
	 * Set the value of the property 'value'.
	 * @param a_value new value for the property 'value'.
	 */
	void setValue( UUninterpreted a_value );

	/**
	 * Get the value of the property 'value'.
	 */
	UUninterpreted getValue();

	/**
	 * Get the element which this tagged value is for.
	 */
	ModelElement2 getInvTaggedValue();

	/**
	 * Set the element which this tagged value is for.
	 */
	void setInvTaggedValue( ModelElement2 element );
}
