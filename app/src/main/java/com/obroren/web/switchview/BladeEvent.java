/*
 * Event carrying only its source, sent when a blade model changes.
 */
package com.obroren.web.switchview;

import java.util.EventObject;

public class BladeEvent extends EventObject {

  public BladeEvent(Object source) {
    super(source);
  }
}
