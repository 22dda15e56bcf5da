package com.obroren.web.switchview;

import java.util.EventListener;

/**
 * The listener interface for receiving StatusEvents.
 *
 */
public interface  StatusListener extends  EventListener
{
/**
 * This method is called when the status model changes.
 *
 */
public  void  modelChanged(StatusEvent e);
}
