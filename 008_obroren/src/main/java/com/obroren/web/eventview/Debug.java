package com.obroren.web.eventview;

import java.io.PrintStream;

public class Debug {

  /**
   * Shared stream; println(String) output gets the DebugStream marker appended.
   */
  public static final PrintStream log = new DebugStream(new NullStream());
}
