package com.obroren.web.switchview;

import java.util.EventListener;

/**
 * <p>Title: Switch</p>
 * <p>Description: Provide parsing interval alarm event</p>
 */

public interface ParseListener extends EventListener
{
  /**
   * Parser calls dataExpired and then dataChanged on each listener for every poll.
   */
  public void dataChanged(ParseEvent e);
  public void dataExpired(ParseEvent e);
}
