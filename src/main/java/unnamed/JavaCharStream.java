/*
 * Reads characters from a Reader for a lexer and translates backslash-u unicode escapes along the
 * way. Input goes in chunks into a 4096-char staging array and is copied one character at a time
 * into a circular token buffer. Two parallel arrays record each buffered character's line and
 * column. All state is static, so one stream exists per class. A token is read by calling
 * beginToken and then readChar. backup rewinds so that later calls replay buffered characters, and
 * getImage, getSuffix and the position getters read the current token out of the circular buffer.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

//---------------------------------------------------------------------------
public final class JavaCharStream 
{
    /**
     * Maps one hex digit in either case to 0–15; any other character throws IOException, which
     * readChar turns into an Error for a malformed escape.
     */
    public static final int hexValue(char ch) throws IOException
    {
        switch(ch) {
        case '0': return 0;
        case '1': return 1;
        case '2': return 2;
        case '3': return 3;
        case '4': return 4;
        case '5': return 5;
        case '6': return 6;
        case '7': return 7;
        case '8': return 8;
        case '9': return 9;

        case 'a':
        case 'A': return 10;
        case 'b':
        case 'B': return 11;
        case 'c':
        case 'C': return 12;
        case 'd':
        case 'D': return 13;
        case 'e':
        case 'E': return 14;
        case 'f':
        case 'F': return 15; 
        }

        throw new IOException(); 
    }

    //-----------------------------------------------------------------------
    private static final void expandBuffer(boolean wrapAround)
    {
        // Grows all three parallel arrays by 2048 and moves the current token to index 0 so it is
        // never overwritten.
        char[] newbuffer = new char[bufferSize + 2048];
        int newbufline[] = new int[bufferSize + 2048];
        int newbufcolumn[] = new int[bufferSize + 2048];

        try
        {
            // With wraparound the token runs from tokenBegin to the end of the buffer and
            // continues from 0, so it is unrolled in two copies. For example, with size 4096,
            // tokenBegin 4000 and bufferPosition 50, it copies 96 then 50 characters and
            // bufferPosition becomes 146.
            if (wrapAround)
            {
                System.arraycopy(charBuffer, tokenBegin, newbuffer, 0, bufferSize - tokenBegin);
                System.arraycopy(charBuffer, 0, newbuffer, bufferSize - tokenBegin, bufferPosition);
                charBuffer = newbuffer;

                System.arraycopy(lineNumbers, tokenBegin, newbufline, 0, bufferSize - tokenBegin);
                System.arraycopy(lineNumbers, 0, newbufline, bufferSize - tokenBegin, bufferPosition);
                lineNumbers = newbufline;

                System.arraycopy(columnNumbers, tokenBegin, newbufcolumn, 0, bufferSize - tokenBegin);
                System.arraycopy(columnNumbers, 0, newbufcolumn, bufferSize - tokenBegin, bufferPosition);
                columnNumbers = newbufcolumn;

                bufferPosition += (bufferSize - tokenBegin);
            }
            else
            {
                System.arraycopy(charBuffer, tokenBegin, newbuffer, 0, bufferSize - tokenBegin);
                charBuffer = newbuffer;

                System.arraycopy(lineNumbers, tokenBegin, newbufline, 0, bufferSize - tokenBegin);
                lineNumbers = newbufline;

                System.arraycopy(columnNumbers, tokenBegin, newbufcolumn, 0, bufferSize - tokenBegin);
                columnNumbers = newbufcolumn;

                // Without wraparound the token simply slides down by tokenBegin, so the write
                // position moves by the same amount.
                bufferPosition -= tokenBegin;
            }
        }
        catch (Throwable t) {
            throw new Error(t.getMessage());
        }

        // The whole enlarged buffer becomes writable and the token now starts at 0.
        bufferAvailable = (bufferSize += 2048);
        tokenBegin = 0;
    }

    //-----------------------------------------------------------------------
    private static final void fillBuffer() throws IOException
    {
        // Once all 4096 staging slots have been consumed, refilling starts again at the front.
        if (nextCharCount == 4096) nextCharCount = nextCharIndex = 0;

        try {
            int i;
            // At end of input (-1) the reader is closed and an IOException raised, which goes
            // through the same cleanup as a read failure.
            if ((i = inputReader.read(nextCharBuf, nextCharCount, 4096 - nextCharCount)) == -1)
            {
                inputReader.close();
                throw new IOException();
            }
            else {
                nextCharCount += i;
            }
        }
        catch (IOException e) {
            // Undoes the advance made for the character that could not be read, using backup(0)
            // only to wrap a negative index, and then rethrows so the caller sees end of input.
            if (bufferPosition != 0)
            {
                --bufferPosition;
                backup(0);
            }
            else
            {
                lineNumbers[bufferPosition] = line;
                columnNumbers[bufferPosition] = column;
            }
            throw e;
        }
    }

    //-----------------------------------------------------------------------
    private static final char readNextChar() throws IOException
    {
        // nextCharIndex points at the last consumed character, so it is advanced first and a
        // refill happens once it reaches the filled count.
        if (++nextCharIndex >= nextCharCount) {
            fillBuffer();
        }

        return nextCharBuf[nextCharIndex];
    }

    //-----------------------------------------------------------------------
    public static final char beginToken() throws IOException
    {
        // Pending backed-up characters are replayed first, and the token starts at the first
        // replayed one.
        if (backupCount > 0)
        {
            --backupCount;
            if (++bufferPosition == bufferSize) bufferPosition = 0;
            tokenBegin = bufferPosition;
            return charBuffer[bufferPosition];
        }

        // With nothing to replay the buffer restarts, so the next readChar writes at index 0.
        tokenBegin = 0;
        bufferPosition = -1;

        return readChar();
    }

    //-----------------------------------------------------------------------
    private static final void adjustBufferTail()
    {
        // Runs when the write position reaches the writable limit and keeps the write position
        // from overwriting the current token. For example, with size 4096 and tokenBegin 3000,
        // reaching 4096 wraps to 0 and limits writing to 0..2999. A token starting at or below
        // 2048 instead grows the buffer.
        if (bufferAvailable == bufferSize) {
            if (tokenBegin > 2048) {
                bufferAvailable = tokenBegin;
                bufferPosition = 0;
            } else {
                expandBuffer(false);
            }
        } else if (bufferAvailable > tokenBegin) {
            bufferAvailable = bufferSize;
        } else if ((tokenBegin - bufferAvailable) < 2048) {
            expandBuffer(true);
        } else {
            bufferAvailable = tokenBegin;
        }
    }

    //-----------------------------------------------------------------------
    private static final void updateLineColumn(char c)
    {
        // Column advances first, and the line break is applied on the character after it. A CR
        // followed by LF only sets the LF flag, so the pair counts as one line break.
        ++column;

        if (prevCharIsLF)
        {
            ++line;
            column = 1;
            prevCharIsLF = false;
        }
        else if (prevCharIsCR)
        {
            prevCharIsCR = false;
            if (c == '\n') {
                prevCharIsLF = true;
            } else {
                ++line;
                column = 1;
            }
        }

        switch (c)
        {
        case '\r' : prevCharIsCR = true; break;
        case '\n' : prevCharIsLF = true; break;
        // Tabs stop every eight columns; for example a tab at column 3 records column 8, so the
        // next character lands at 9.
        case '\t' : --column; column += (8 - (column & 07)); break;
        default : break;
        }

        lineNumbers[bufferPosition] = line;
        columnNumbers[bufferPosition] = column;
    }

    //-----------------------------------------------------------------------
    public static final char readChar() throws IOException
    {
        // Replayed characters come straight from the buffer; their line and column were already
        // recorded when they were first read.
        if (backupCount > 0)
        {
            --backupCount;
            if (++bufferPosition == bufferSize) {
                bufferPosition = 0;
            }
            return charBuffer[bufferPosition];
        }

        if (++bufferPosition == bufferAvailable) {
            adjustBufferTail();
        }

        char c = (charBuffer[bufferPosition] = readNextChar());
        // A run of backslashes is counted. A 'u' after an odd count starts a unicode escape, while
        // an even count means the backslashes escape each other and are returned one at a time.
        if (c == '\\')
        {
            updateLineColumn(c);

            int backslashes = 1;
            while (true)
            {
                if (++bufferPosition == bufferAvailable) {
                    adjustBufferTail();
                }

                try
                {
                    c = (charBuffer[bufferPosition] = readNextChar());
                    if (c != '\\')
                    {
                        updateLineColumn(c);
                        if ((c == 'u') && ((backslashes & 1) == 1))
                        {
                            // The write position steps back onto the last backslash, which the
                            // decoded character will overwrite.
                            --bufferPosition;
                            if (bufferPosition < 0) { bufferPosition = bufferSize - 1; };

                            break;
                        }
                        else
                        {
                            // For example, input backslash then 'x' rewinds one place, so this
                            // call returns the backslash and the next readChar replays 'x' from
                            // the buffer.
                            backup(backslashes);
                            return '\\';
                        }
                    }
                }
                catch(IOException e)
                {
                    // End of input inside a run of backslashes still yields a backslash.
                    if (backslashes > 1) {
                        backup(backslashes);
                    }
                    return '\\';
                }

                updateLineColumn(c);
                backslashes++;
            }

            try
            {
                // Any number of 'u' letters may follow the backslash; each one only advances the
                // column.
                while ((c = readNextChar()) == 'u') {
                    ++column;
                }

                // Four hex digits are combined high nibble first; for example "0041" gives
                // (0<<12)|(0<<8)|(4<<4)|1 = 65, which is 'A'.
                charBuffer[bufferPosition] = c = (char)((hexValue(c) << 12) | (hexValue(readNextChar()) << 8) |
                                                            (hexValue(readNextChar()) << 4) | hexValue(readNextChar()));
                column += 4;
            }
            catch(IOException e) {
                // A non-hex digit or end of input inside an escape is fatal and reported with its
                // line and column.
                throw new Error("Invalid escape character at line " + line + " column " + column + ".");
            }

            if (backslashes == 1) {
                return c;
            } else {
                // With three backslashes before 'u', the first backslash is returned now and
                // backup(2) replays the second backslash and then the decoded character.
                backup(backslashes - 1); return '\\';
            }
        }
        else
        {
            updateLineColumn(c);
            return c;
        }
    }

    //-----------------------------------------------------------------------
    public static final int getEndColumn() { return columnNumbers[bufferPosition]; }
    public static final int getEndLine() { return lineNumbers[bufferPosition]; }
    public static final int getBeginColumn() { return columnNumbers[tokenBegin]; }
    public static final int getBeginLine() { return lineNumbers[tokenBegin]; }

    //-----------------------------------------------------------------------
    public static final void backup(int amount) {

        // Replay is driven by backupCount, so both readChar and beginToken return these characters
        // again before reading new input.
        backupCount += amount;
        bufferPosition -= amount;

        if (bufferPosition < 0) {
            bufferPosition += bufferSize;
        }
    }

    //-----------------------------------------------------------------------
    public JavaCharStream(Reader reader, int startline, int startcolumn, int buffersize)
    {
        // inputReader is set by the first construction, so a second construction fails; reInit
        // must be used to reuse the stream.
        if (inputReader != null) {
            throw new Error("\n   ERROR: Second call to the constructor of a static JavaCharStream.  You must\n       either use ReInit() or set the JavaCC option STATIC to false\n       during the generation of this class.");
        }

        inputReader = reader;
        line = startline;
        // Stored one lower because updateLineColumn increments before recording, so startcolumn 1
        // gives the first character column 1.
        column = startcolumn - 1;

        bufferAvailable = bufferSize = buffersize;
        charBuffer = new char[buffersize];
        lineNumbers = new int[buffersize];
        columnNumbers = new int[buffersize];

        nextCharBuf = new char[4096];
    }

    public JavaCharStream(Reader reader, int startline, int startcolumn)
    {
        this(reader, startline, startcolumn, 4096);
    }

    public void reInit(Reader reader, int startline, int startcolumn, int buffersize)
    {
        inputReader = reader;
        line = startline;
        column = startcolumn - 1;

        // Arrays are reallocated only when the requested size differs from the current one;
        // otherwise the existing buffers are reused and only the positions and flags are reset.
        if ((charBuffer == null) || buffersize != charBuffer.length)
        {
            bufferAvailable = bufferSize = buffersize;
            charBuffer = new char[buffersize];
            lineNumbers = new int[buffersize];
            columnNumbers = new int[buffersize];
            nextCharBuf = new char[4096];
        }

        prevCharIsCR = prevCharIsLF = false;
        nextCharCount = backupCount = tokenBegin = 0;
        bufferPosition = -1;
        nextCharIndex = -1;
    }

    public void reInit(Reader reader, int startline, int startcolumn)
    {
        reInit(reader, startline, startcolumn, 4096);
    }

    //-----------------------------------------------------------------------
    public static final String getImage()
    {
        // A wrapped token is the tail from tokenBegin to the end plus the head up to
        // bufferPosition; for example size 4096, tokenBegin 4090 and position 3 give 6+4 = 10
        // characters.
        if (bufferPosition >= tokenBegin) {
            return new String(charBuffer, tokenBegin, bufferPosition - tokenBegin + 1);
        } else {
            return new String(charBuffer, tokenBegin, bufferSize - tokenBegin) + new String(charBuffer, 0, bufferPosition + 1);
        }
    }

    public static final char[] getSuffix(int len)
    {
        // Returns the last len characters ending at bufferPosition; for example position 2 and len
        // 5 take 2 from the buffer's end and 3 from indexes 0–2.
        char[] ret = new char[len];

        if ((bufferPosition + 1) >= len) {
            System.arraycopy(charBuffer, bufferPosition - len + 1, ret, 0, len);
        } else {
            System.arraycopy(charBuffer, bufferSize - (len - bufferPosition - 1), ret, 0, len - bufferPosition - 1);
            System.arraycopy(charBuffer, 0, ret, len - bufferPosition - 1, bufferPosition + 1);
        }

        return ret;
    }

    //-----------------------------------------------------------------------
    public static int bufferPosition = -1;
    public static int tokenBegin;
    private static int[] lineNumbers, columnNumbers;
    private static int column = 0, line = 1;

    private static boolean prevCharIsCR = false, prevCharIsLF = false;

    private static Reader inputReader;
    private static char[] charBuffer, nextCharBuf;
    /**
     * bufferAvailable is the index at which writing must stop and adjustBufferTail must run;
     * bufferSize is the length of all three parallel arrays.
     */
    public static int bufferAvailable, bufferSize;
    /**
     * nextCharCount is how many staging slots hold input; backupCount is how many buffered
     * characters remain to be replayed.
     */
    private static int nextCharCount, backupCount;
    private static int nextCharIndex = -1;
}
