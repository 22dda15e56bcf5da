package com.obroren.web.switchview;

import java.util.EventListener;

/**
 * User desiring to receive 'modelChanged' events predicated from changes in the
 * port status model should implement this interface
 */
public interface PortStatusListener
    extends EventListener {
  /**
   * Notifies the listener that a change to the port status model has occurred.
   * Implementors of this interface should register with the model to receive
   * these events.
   *
   * @param e PortStatusEvent
   *
   * @see com.obroren.web.switchview.PortStatusModel
   */
  void modelChanged(PortStatusEvent e);
} //Interface PortStatusListener
