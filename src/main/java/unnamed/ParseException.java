package unnamed;

/**
 * Parse error that can build its message from the token stream; it needs currentToken.next to be
 * set.
 */
public class ParseException extends Exception{
    /**
     * Calling this constructor generates
     * a new object of this type with the fields "currentToken",
     * "expectedTokenSequences", and "tokenImage" set.
     * @param currentTokenVal - the token in the current context 
     * @param expectedTokenSequencesVal - the token sequences that were expected
     * @param tokenImageVal - used to convert raw token ids to the string 
     * representation.
     */
    public ParseException(Token currentTokenVal,
                          int[][] expectedTokenSequencesVal,
                          String[] tokenImageVal){
        // An empty message is passed because getMessage builds the text when specified is true.
        super("");
        specified = true;
        currentToken = currentTokenVal;
        expectedTokenSequences = expectedTokenSequencesVal;
        tokenImage=tokenImageVal;
    }
    /**
     * Constructors for an exception without token information;
     * getMessage then returns the plain message.
     */
    public ParseException(){
        specified = false;
    }
    public ParseException(String message){
        super(message);
        specified = false;
    }
    /**
     * True if the exception was constructed with token information,
     * in which case getMessage builds the message from it.
     */
    protected boolean specified;
    /**
     * This is the last token that has been consumed successfully.
     */
    public Token currentToken;
    /**
     * Each entry in this array is an array of integers which represents
     * a sequence of expected tokens.
     */
    public int[][] expectedTokenSequences;
    /**
     * The images of the tokens, indexed by token kind.
     */
    public String[] tokenImage;
    /**
     * The default line separator that correlates to the system
     */
    protected String lineSeparator = System.getProperty("line.separator","\n");
    /**
     * The message is the compiled string which represents the RAW token stream
     * that caused the error.
     * @return The string message that represents the error.
     */
    public String getMessage(){
        if (!specified){
            return super.getMessage();
        }
        String expected = "";
        int maxSize = 0;
        // Each expected sequence becomes one line; "..." is added when the last kind is not 0,
        // meaning the sequence goes on.
        for (int i=0; i<expectedTokenSequences.length; i++){
            if (maxSize < expectedTokenSequences[i].length){
                maxSize = expectedTokenSequences[i].length;
            }
            for (int j=0; j<expectedTokenSequences[i].length; j++){
                expected += tokenImage[expectedTokenSequences[i][j]] + " ";
            }
            if (expectedTokenSequences[i][expectedTokenSequences[i].length -1]
                !=0){
                expected += "...";
            }
            expected += lineSeparator + "    ";
        }
        String retVal ="Encountered \"";
        Token tok = currentToken.next;
        // Echoes at most as many tokens as the longest expected sequence, and stops at kind 0,
        // which is shown by its image.
        for (int i=0; i<maxSize; i++){
            if (i != 0){
                retVal += " ";
            }
            if (tok.rowIndex == 0){
                retVal += tokenImage[0];
                break;
            }
            retVal += addEscapes(tok.label);
            tok = tok.next;
        }
        // The position reported is that of the first token not consumed.
        retVal += "\" at line " + currentToken.next.beginLine + ", column ";
        retVal += currentToken.next.beginColumn;
        retVal += "." + lineSeparator;
        if (expectedTokenSequences.length ==1){
            retVal += "Was expecting:" + lineSeparator + "    ";
        }else {
            retVal += "Was expecting one of:" +lineSeparator + "    ";
        }
        retVal += expected;
        return retVal;
    }  
    /**
     * Used to convert raw characters to their escaped version
     * when these raw version cannot be used as part of an ASCII
     * string literal.
     */
    protected String addEscapes(String str){
        StringBuffer retVal = new StringBuffer();
        char ch;
        for (int i=0; i<str.length(); i++){
            switch (str.charAt(i)){
                // NUL characters are dropped instead of being escaped.
                case 0 :
                    continue;
                case '\b' :
                    retVal.append("\\b");
                    continue;
                case '\t' :
                    retVal.append("\\t");
                    continue;
                case '\n' :
                    retVal.append("\\n");
                    continue;
                case '\f' :
                    retVal.append("\\f");
                    continue;
                case '\r' :
                    retVal.append("\\r");
                    continue;
                case '\"' :
                    retVal.append("\\\"");
                    continue;
                case '\'' :
                    retVal.append("\\'");
                    continue;
                case '\\' :
                    retVal.append("\\\\");
                    continue;
                default :
                    if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e){
                        String s = "0000" + Integer.toString(ch, 16);
                        retVal.append("\\u" + s.substring(s.length() -4,
                                s.length()));
                    }else{
                        retVal.append(ch);
                    }
                    continue; 
            }
        }
        return retVal.toString();
    }
}
