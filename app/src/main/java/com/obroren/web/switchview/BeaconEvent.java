/*
 * Event carrying only its source, sent when a beacon model changes.
 */
package com.obroren.web.switchview;

import java.util.EventObject;

public class BeaconEvent extends EventObject {

  public BeaconEvent(Object source) {
    super(source);
  }
}
