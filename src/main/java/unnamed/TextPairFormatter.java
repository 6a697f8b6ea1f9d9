package unnamed;

import java.util.ListIterator;

/**
 * テキストペア作成用クラスTextPairFormatter
 */

public class
TextPairFormatter{
    
    /**
     * Returns two renderings of the same tokens: symbols in index 0, plain text in index 1.
     */
    public static String[] formatTokens(ListIterator iter){
	TokenReader reader = new TokenReader(iter);
	// The reader must parse, connect and resolve in this order before its tokens are formatted.
	reader.parse();
	reader.connect();
	reader.resolve();
	String[] labels = new String[2];
	labels[0] = (new LineArrowSymbols()).format(reader.getTokens());
	labels[1] = (new PlainTextFormatter()).format(reader.getTokens());
	return  labels;
    }
    
}
