package com.obroren.web.eventview;

import java.io.PrintStream;

public class Debug {

  /**
   * Shared stream; println(String) output gets the DebugStream marker appended. It writes nothing
   * until setDebug(true).
   */
  public static PrintStream log = new DebugStream(new NullStream());

  /**
   * On: the stream writes to standard output; off: it writes nothing.
   */
  public static synchronized void setDebug(boolean on) {
    log = new DebugStream(on ? (java.io.OutputStream) System.out : new NullStream());
  }

  /** Turned on and off from the event window: print and printTrace write only while it is set. */
  public static boolean debug = false;

  public static void print(String message) {
    if (debug) {
      System.out.println(message);
    }
  }

  public static void printTrace(Exception e) {
    if (debug) {
      e.printStackTrace();
    }
  }
}
