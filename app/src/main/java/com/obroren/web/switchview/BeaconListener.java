package com.obroren.web.switchview;

import java.util.EventListener;

/**
 * Implemented by views such as BeaconView to mirror BeaconModel state.
 */
public interface BeaconListener extends EventListener {

  /**
   * Invoked when a beacon's model changes.
   * @param beaconEvent - a beacon event
   */
  void modelChanged(BeaconEvent beaconEvent);

}
