package unnamed;

import java.util.StringTokenizer;
import java.util.Vector;

public class StringTokens {

	/*	break a string into tokens..
		@param in	String to tokenize
		@return	String[] array of tokens
	*/
	public static String[] tokenize(String in) {
		// Splits on spaces, tabs, newlines, carriage returns and form feeds. Blank input gives an
		// empty array.
		Vector v = new Vector();
		StringTokenizer t = new StringTokenizer(in);
		while (t.hasMoreTokens())
			v.addElement(t.nextToken());
		String[] out = new String[v.size()];
		for (int i = 0; i < out.length; i++)
			out[i] = (String)v.elementAt(i);
		return out;
	}
}
