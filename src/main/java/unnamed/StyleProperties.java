/*
 * Stores typed style values as strings in a Properties table: booleans as true or false, integers
 * in decimal, and colors as # followed by two hex digits each for red, green and blue. The getters
 * parse the text back and never throw on missing or malformed text; they fall back to null for
 * colors, -1 for integers and false for booleans.
 */
package unnamed;

import java.awt.Color;
import java.util.Properties;

/**
 * style用propertiesクラスです。
 *
 */
public class StyleProperties
	extends Properties
{
	public StyleProperties() {
	}

	/*************************************************************
	 * public methods.
	 *************************************************************/
	public void setValue( String key, Object obj ) {
		// Null and values of any other type are ignored.
		if ( obj instanceof Boolean ) {
			setBoolean( key, ( ( Boolean )obj ).booleanValue() );
		}
		else if ( obj instanceof Color ) {
			setColor( key, ( Color )obj );
		}
		else if ( obj instanceof Integer ) {
			setInt( key, ( ( Integer )obj ).intValue() );
		}
		else if ( obj instanceof String ) {
			setString( key, ( String )obj );
		}
	}

	public String getString( String key ) {
		return getProperty( key );
	}

	public void setString( String key, String value ) {
		// A null string leaves any existing value for the key in place.
		if ( value == null ) {
			return;
		}
		setProperty( key, value );
	}

	public Color getColor( String key ) {
		return parseColor( getProperty( key ) );
	}

	protected Color parseColor( String colorStr ) {
		Color color = null;
		try {
			color = Color.decode( colorStr );
		}
		catch ( Exception ex ) {
		}
		return color;
	}

	public void setColor( String key, Color color ) {
		if ( color == null ) {
			return;
		}
		// Alpha is dropped; for example, red 255, green 8, blue 0 is stored as #ff0800.
		setProperty(
			key,
			new StringBuffer().append( "#" )
			.append( toHex( color.getRed() ) )
			.append( toHex( color.getGreen() ) )
			.append( toHex( color.getBlue() ) )
			.toString() );
	}

	/**
	 * Pads single hex digits with a leading zero so each channel takes exactly two characters.
	 */
	private String toHex( int n ) {
		String hex = Integer.toHexString( n );
		if ( hex.length() == 1 ) {
			hex = new StringBuffer().append( "0" ).append( hex ).toString();
		}
		return hex;
	}

	public int getInt( String key ) {
		return parseInt( getProperty( key ) );
	}

	protected int parseInt( String iStr ) {
		// -1 comes back for missing or non-decimal text, so a stored -1 cannot be told apart from
		// a bad value.
		int i = -1;
		try {
			i = Integer.parseInt( iStr );
		}
		catch ( Exception ex ) {
		}
		return i;
	}

	public void setInt( String key, int length ) {
		setProperty( key, Integer.toString( length ) );
	}

	public boolean getBoolean( String key ) {
		return parseBoolean( getProperty( key ) );
	}

	protected boolean parseBoolean( String bStr ) {
		boolean b = false;
		try {
			b = Boolean.valueOf( bStr ).booleanValue();
		}
		catch ( Exception ex ) {
		}
		return b;
	}

	public void setBoolean( String key, boolean b ) {
		setProperty( key, Boolean.toString( b ) );
	}
}
