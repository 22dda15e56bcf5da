package com.obroren.util;

import java.util.Iterator;
import java.util.List;

/**
 * Provides a runnable to notify listeners only once to a list. Only works for
 * MapListeners. Used with a JobQueue.
 * 
 */
public class NotifyMapListeners implements Runnable
{
    /**
     * Exactly one of the list and the single listener is set. run checks the list first.
     */
    public NotifyMapListeners(MapListener listener, MapChangedEvent event)
    {
        m_singleListener = listener;
        m_event = event;
        m_listeners = null;
    }

    /**
     * The list is kept by reference and read when run executes. Entries that are not MapListeners,
     * such as ModelListeners from MapModel's list, get no event on this path.
     */
    public NotifyMapListeners(List listeners, MapChangedEvent event)
    {
        m_listeners = listeners;
        m_event = event;
        m_singleListener = null;
    }

    public void run()
    {
        if (m_listeners != null)
        {
            Iterator iter = m_listeners.iterator();
            // notify all listeners
            while (iter.hasNext() == true)
            {
                Object listener = iter.next();
                // Skip listeners that are not MapListeners
                if (listener instanceof MapListener)
                {
                    ((MapListener) listener).mapChanged(m_event);
                }
            }
        }
        else if (m_singleListener != null)
        {
            // With neither a list nor a listener set, run does nothing.
            m_singleListener.mapChanged(m_event);
        }
    }

    private final List m_listeners;
    private final MapListener m_singleListener;
    private final MapChangedEvent m_event;
}
