package com.obroren.web.switchview;

import java.util.EventObject;

/**
 *  Event descriptor indicating that the status has changed.
 *
 * @see         java.util.EventObject
 */
public class  StatusEvent extends  EventObject   {

  /**
   * Carries only its source. Listeners read status values from the model they hold.
   */
  public StatusEvent(Object source)  {
    super(source);
  }
  
}
