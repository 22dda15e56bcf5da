/*
 * Carries one timestamped error message from HaDetailModel to its listeners.
 */
package com.obroren.web.switchview;

class HaDetailErrorEvent {
  public HaDetailErrorEvent(String str) {
    error = str;
  }
  
  public String getString() {
    return new String(error);
  }
  
  private String error;
}
