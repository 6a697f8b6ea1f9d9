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
	// The reader must build, arrange and route in this order before its items are laid out.
	reader.build();
	reader.arrangeLabels();
	reader.routePaths();
	String[] labels = new String[2];
	labels[0] = (new LineArrowSymbols()).layout(reader.getLayoutItems());
	labels[1] = (new PlainTextFormatter()).layout(reader.getLayoutItems());
	return  labels;
    }
    
}
