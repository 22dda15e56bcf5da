package com.obroren.web.eventview;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Utility class: writes nothing
 */
class NullStream extends OutputStream {

  public void close() throws IOException {
    // nothing
  }

  public void flush() throws IOException {
    // nothing   
  }

  /**
   * Every byte is discarded; no method here ever throws.
   */
  public void write(int b) throws IOException {
    // nothing
  }

}
