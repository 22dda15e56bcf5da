package com.obroren.web.switchview;

import java.util.EventListener;

/**
 * Implemented by views such as BladeLedView that repaint from BladeModel.
 */
public interface BladeListener extends EventListener {

  /**
   * Invoked when a blade's model changes.
   * @param bladeEvent - a blade event
   */
  void modelChanged(BladeEvent bladeEvent);

}
