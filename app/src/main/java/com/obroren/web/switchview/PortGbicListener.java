package com.obroren.web.switchview;

import java.util.EventListener;

/**
 * <p>Title: Switch</p>
 * <p>Description: Listener for callback of port information change.</p>
 */

public interface PortGbicListener extends EventListener
{
  /**
   * Callback function to update model change.
   *
   * @param e PortGbicEvent
   */
  public void modelChanged(PortGbicEvent e);
}
