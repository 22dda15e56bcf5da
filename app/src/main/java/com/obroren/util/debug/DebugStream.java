package com.obroren.util.debug;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * This class is used as the debug stream for the debug bean; it tags
 * every printed line as debug output.
 *
 */
class DebugStream extends PrintStream
{
  public DebugStream(OutputStream out)
  {
    super(out);
  }
  
  /**
   * Only println(String) is tagged; the other print methods pass output through unchanged.
   */
  public synchronized void println(final String str)
  {
    // Tag with <== Debug Print.
    StringBuffer buff = new StringBuffer();
    buff.append(str);
    buff.append(" <== Debug Print");
    super.println(buff.toString());
  }
  
} // end class DebugStream extends PrintStream
