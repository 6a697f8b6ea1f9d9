/*
 * Reads characters from a Reader and turns Java-style Unicode escapes (a backslash, u and four hex
 * digits) into single characters, recording each character's line and column. Raw input arrives in
 * 4096-char chunks in nextCharBuf, and processed characters go into a circular buffer with
 * parallel line and column arrays. beginToken starts a token and readChar extends it, while backup
 * pushes characters back so both replay them before new input is read. When writing would reach
 * the token start, the buffer wraps or grows by 2048. getImage, getSuffix and the begin/end
 * getters read the span from tokenBegin to bufpos.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

public final class CharStream
{
  /**
   * Returns hex value of the given character.
   */
  public static final int hexValue(char c) throws IOException
  {
    // Maps one hex digit of either case to 0 to 15; any other character, such as 'g', reaches the
    // throw, which readChar turns into an Error naming the position.
    switch(c)
    {
       case '0':
          return 0;
       case '1':
          return 1;
       case '2':
          return 2;
       case '3':
          return 3;
       case '4':
          return 4;
       case '5':
          return 5;
       case '6':
          return 6;
       case '7':
          return 7;
       case '8':
          return 8;
       case '9':
          return 9;

       case 'a':
       case 'A':
          return 10;
       case 'b':
       case 'B':
          return 11;
       case 'c':
       case 'C':
          return 12;
       case 'd':
       case 'D':
          return 13;
       case 'e':
       case 'E':
          return 14;
       case 'f':
       case 'F':
          return 15;
       }

    throw new IOException();
  }

  /**
   * Slot of the last character placed in or replayed from buffer; starting at -1 makes the first
   * increment land on slot 0.
   */
  public int bufpos = -1;
  public int bufsize;
  /**
   * Slot at which writing must stop and adjustBeginLineColumn decide whether to wrap or grow, so
   * the current token is not overwritten.
   */
  public int available;
  public int tokenBegin;
  /**
   * bufline and bufcolumn run parallel to buffer: slot i holds the line and column of buffer[i].
   */
  private int[] bufline;
  private int[] bufcolumn;

  private int column = 0;
  private int line = 1;

  /**
   * A just-read CR or LF is remembered so the line advances on the following character, with CR LF
   * counting once.
   */
  private boolean prevCharIsCR = false;
  private boolean prevCharIsLF = false;

  private java.io.Reader inputStream;

  /**
   * nextCharInd is the last consumed index in this chunk and maxNextCharInd the end of valid data.
   */
  private char[] nextCharBuf;
  private char[] buffer;
  private int maxNextCharInd = 0;
  private int nextCharInd = -1;
  /**
   * Count of backed-up characters still to be replayed from buffer before new input is read.
   */
  private int inBuf = 0;

  /**
   * Grows all three arrays by 2048 and moves the token to slot 0. With wrapAround the token runs
   * from tokenBegin to the end and then from 0 to bufpos, e.g. bufsize 4096, tokenBegin 3000,
   * bufpos 1500: 1096 then 1500 chars are copied and bufpos becomes 2596.
   */
  private final void expandBuffer(boolean wrapAround)
  {
     char[] newbuffer = new char[bufsize + 2048];
     int[] newbufline = new int[bufsize + 2048];
     int[] newbufcolumn = new int[bufsize + 2048];

     try
     {
        if (wrapAround)
        {
           System.arraycopy(buffer, tokenBegin, newbuffer, 0, bufsize - tokenBegin);
           System.arraycopy(buffer, 0, newbuffer,
                                             bufsize - tokenBegin, bufpos);
           buffer = newbuffer;

           System.arraycopy(bufline, tokenBegin, newbufline, 0, bufsize - tokenBegin);
           System.arraycopy(bufline, 0, newbufline, bufsize - tokenBegin, bufpos);
           bufline = newbufline;

           System.arraycopy(bufcolumn, tokenBegin, newbufcolumn, 0, bufsize - tokenBegin);
           System.arraycopy(bufcolumn, 0, newbufcolumn, bufsize - tokenBegin, bufpos);
           bufcolumn = newbufcolumn;

           bufpos += (bufsize - tokenBegin);
        }
        else
        {
           System.arraycopy(buffer, tokenBegin, newbuffer, 0, bufsize - tokenBegin);
           buffer = newbuffer;

           System.arraycopy(bufline, tokenBegin, newbufline, 0, bufsize - tokenBegin);
           bufline = newbufline;

           System.arraycopy(bufcolumn, tokenBegin, newbufcolumn, 0, bufsize - tokenBegin);
           bufcolumn = newbufcolumn;

           // Without wrapping, e.g. tokenBegin 1000 and bufpos 4096, bufpos becomes 3096 in a
           // 6144-slot buffer.
           bufpos -= tokenBegin;
        }
     }
     catch (Throwable t)
     {
        throw new Error(t.getMessage());
     }

     available = (bufsize += 2048);
     tokenBegin = 0;
  }

  private final void fillBuffer() throws IOException
  {
     // Once the chunk has been filled to 4096 chars, reading restarts at its beginning.
     if (maxNextCharInd == 4096)
        maxNextCharInd = nextCharInd = 0;

     try {
        int i;
        if ((i = inputStream.read(nextCharBuf, maxNextCharInd,
                                            4096 - maxNextCharInd)) == -1)
        {
           inputStream.close();
           throw new IOException();
        }
        else
           maxNextCharInd += i;
        return;
     }
     catch(IOException e) {
        // Undoes the slot advance readChar made for the char that could not be read, wrapping
        // below 0; at slot 0 it records the current position there instead.
        if (bufpos != 0)
        {
           --bufpos;
           backup(0);
        }
        else
        {
           bufline[bufpos] = line;
           bufcolumn[bufpos] = column;
        }
        throw e;
     }
  }

  private final char readFromStream() throws IOException
  {
     if (++nextCharInd >= maxNextCharInd)
        fillBuffer();

     return nextCharBuf[nextCharInd];
  }

  /**
   * Replayed characters keep their slot; otherwise the buffer restarts at slot 0, since nothing
   * before the new token must be kept.
   */
  public final char beginToken() throws IOException
  {
     if (inBuf > 0)
     {
        --inBuf;

        if (++bufpos == bufsize)
           bufpos = 0;

        tokenBegin = bufpos;
        return buffer[bufpos];
     }

     tokenBegin = 0;
     bufpos = -1;

     return readChar();
  }

  /**
   * Called when bufpos reaches available. At the array end it wraps to 0 if more than 2048 slots
   * lie before tokenBegin, else it grows. If the token lies behind, writing may go on to the end.
   * After wrapping up to the token, it grows with wrap if the gap is under 2048, else it allows
   * writing up to tokenBegin. E.g. bufsize 4096, tokenBegin 3000, bufpos 4096: bufpos becomes 0
   * and available 3000.
   */
  private final void adjustBeginLineColumn()
  {
     if (available == bufsize)
     {
        if (tokenBegin > 2048)
        {
           bufpos = 0;
           available = tokenBegin;
        }
        else
           expandBuffer(false);
     }
     else if (available > tokenBegin)
        available = bufsize;

     else if ((tokenBegin - available) < 2048)
        expandBuffer(true);
     else
        available = tokenBegin;
  }

  private final void updateLineColumn(char c)
  {
     column++;

     if (prevCharIsLF)
     {
        prevCharIsLF = false;
        column = 1;
        line += 1;
     }
     else if (prevCharIsCR)
     {
        prevCharIsCR = false;
        if (c == '\n')
        {
           prevCharIsLF = true;
        }
        else
        {
           column = 1;
           line += 1;
        }
     }

     switch (c)
     {
        case '\r' :
           prevCharIsCR = true;
           break;
        case '\n' :
           prevCharIsLF = true;
           break;
        case '\t' :
           column--;
           // Moves to the next multiple of 8: a tab after column 3 gets column 8, and a tab after
           // column 8 gets 16.
           column += (8 - (column & 07));
           break;
        default :
           break;
     }

     bufline[bufpos] = line;
     bufcolumn[bufpos] = column;

  }
  /**
   * An odd run of backslashes followed by u is an escape, and its decoded char replaces the last
   * backslash; otherwise the extra chars are backed up and a plain backslash is returned.
   */
  public final char readChar() throws IOException
  {
     if (inBuf > 0)
     {
        --inBuf;

        if (++bufpos == bufsize)
           bufpos = 0;

        return buffer[bufpos];
     }

     if (++bufpos == available)
        adjustBeginLineColumn();


     if ((buffer[bufpos] = readFromStream()) == '\\')
     {
        updateLineColumn('\\');
        int backSlashCnt = 1;

        for (;;) // Read all the backslashes
        {
           if (++bufpos == available)
              adjustBeginLineColumn();

           try {
              if ((buffer[bufpos] = readFromStream()) != '\\')
              {
                 updateLineColumn(buffer[bufpos]);
                 // found a non-backslash char.
                 if ((buffer[bufpos] == 'u') && ((backSlashCnt & 1) == 1))
                 {
                    // Steps back onto the last backslash's slot, so the decoded char overwrites it
                    // and the u is not kept.
                    if (--bufpos < 0)
                       bufpos = bufsize - 1;

                    break;
                 }

                 // An even run or a non-u char returns the first backslash and replays the rest,
                 // e.g. two backslashes then u give backup(2).
                 backup(backSlashCnt);
                 return '\\';
              }
           }
           catch(IOException e) {
              if (backSlashCnt > 1)
                 backup(backSlashCnt);

              return '\\';
           }

           updateLineColumn(buffer[bufpos]);
           backSlashCnt++;
        }

        // Found a lead 'u'
        char c;
        try {
           char firstDigit;
           // Extra u characters (a backslash then uuu and four digits) are accepted and only move
           // the column.
           while ((firstDigit = readFromStream()) == 'u')
              column++;

           // Digits combine from high to low, e.g. 0,0,4,1 give 4<<4|1 = 65.
           buffer[bufpos] = c = (char)(hexValue(firstDigit) << 12 |
                                             hexValue(readFromStream()) << 8 |
                                             hexValue(readFromStream()) << 4 |
                                             hexValue(readFromStream()));

           column += 4;
        }
        catch(IOException e) {
           throw new Error("Invalid escape character at line " + line +
                                    " column " + column + ".");
        }

        // For an odd run longer than one, e.g. three backslashes, the first backslash is returned,
        // and backup(2) replays the second backslash and then the decoded char.
        if (backSlashCnt == 1)
           return c;
        else
        {
           backup(backSlashCnt - 1);
           return '\\';
        }
     }
     else
     {
        updateLineColumn(buffer[bufpos]);
        return (buffer[bufpos]);
     }
  }

  public final int getBeginColumn()
  {
     return bufcolumn[tokenBegin];
  }

  public final int getBeginLine()
  {
     return bufline[tokenBegin];
  }

  public final int getEndColumn()
  {
     return bufcolumn[bufpos];
  }

  public final int getEndLine()
  {
     return bufline[bufpos];
  }

  /**
   * Wraps only once, so amount must not exceed bufsize; the next amount reads replay these slots.
   */
  public final void backup(int amount) {

     inBuf += amount;
     if ((bufpos -= amount) < 0)
        bufpos += bufsize;
  }

  /**
   * Constructor.
   */
  public CharStream(java.io.Reader dstream, int startline,
  int startcolumn, int buffersize)
  {
     inputStream = dstream;
     line = startline;
     // One less because updateLineColumn increments before recording, so the first char gets
     // startcolumn.
     column = startcolumn - 1;

     available = bufsize = buffersize;
     buffer = new char[buffersize];
     bufline = new int[buffersize];
     bufcolumn = new int[buffersize];
     nextCharBuf = new char[4096];
  }

  /**
   * Constructor.
   */
  public CharStream(java.io.Reader dstream, int startline,
                                              int startcolumn)
  {
     this(dstream, startline, startcolumn, 4096);
  }

  public final String getImage()
  {
     if (bufpos >= tokenBegin)
        return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
     else
        return new String(buffer, tokenBegin, bufsize - tokenBegin) +
                              new String(buffer, 0, bufpos + 1);
  }

  /**
   * With bufpos 2 and len 5 in a 4096 buffer, slots 4094-4095 are copied and then slots 0-2.
   */
  public final char[] getSuffix(int len)
  {
     char[] ret = new char[len];

     if ((bufpos + 1) >= len)
        System.arraycopy(buffer, bufpos - len + 1, ret, 0, len);
     else
     {
        System.arraycopy(buffer, bufsize - (len - bufpos - 1), ret, 0,
                                                len - bufpos - 1);
        System.arraycopy(buffer, 0, ret, len - bufpos - 1, bufpos + 1);
     }

     return ret;
  }
}
