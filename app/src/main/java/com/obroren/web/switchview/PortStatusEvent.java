package com.obroren.web.switchview;

import java.util.EventObject;

/**
 * This class is used to broadcast events to listeners that are registered to
 * receive events triggered by changes in port status model
 */
public class PortStatusEvent
    extends EventObject {
  /**
   * The source is whatever object the firing code passes in. Listeners should not assume its type.
   */
  public PortStatusEvent(Object source) {
    super(source);
  }
}
