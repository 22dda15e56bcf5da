package com.obroren.util;

import com.obroren.fabman.ModelListener;
import com.obroren.util.threadpool.JobQueue;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class provides an implementation of the Map interface with
 * MapChangedEvent firing upon a change in the Map. It also provides a list
 * facility for changing listeners.
 * NOTE: The underlying Map that is to be used for the Map implementation
 * MUST be synchronized. This class assumes that it is so.
 * 
 */
public class MapModel extends AbstractMap
{
    /**
     * The basis map must be synchronized. Passing another MapModel as the basis throws
     * IllegalArgumentException, so events are fired from this layer only.
     */
    public MapModel(Map basis, List listeners)
    {
        if (basis instanceof MapModel)
        {
            throw new IllegalArgumentException("Cannot use a MapModel as the internal Map.");
        }
        m_map = basis;
        m_listeners = new ArrayList();
        m_elementListeners = new HashMap();

        Iterator iterator = listeners.iterator();
        while (iterator.hasNext())
        {
            Object o = iterator.next();
            // An object that is both a MapListener and a ModelListener is registered once, as a
            // MapListener. Any other entry aborts construction.
            if ((o instanceof ModelListener) || (o instanceof MapListener))
            {
                // Are we this case
                if (o instanceof MapListener)
                {
                    // Yes
                    addMapListener((MapListener) o);
                    continue;
                }
                // or this one
                addModelListener((ModelListener) o);
                continue;
            }
            // Ooops. Construction error.
            throw new IllegalArgumentException("List listeners must contain MapListeners.");
        }
    }

    /**
     * Adds a MapElementListener to the map.
     * 
     * @param listener
     *            Listener to add
     * @param keys
     *            List of keys this listener is listening on
     */
    public void addListener(MapElementListener listener, Object[] keys)
    {
        // Element listeners attach only to keys already in the map. Absent keys are skipped
        // silently and are not attached if added later.
        for (int i = 0; i < keys.length; i ++)
        {
            if (m_map.containsKey(keys[i]) == true)
            {
                privateAddMapElementListener(listener, keys[i]);
            }
        }
    }

    /**
     * Adds a MapListener to the map.
     * @param listener The listener to add.
     */
    public void addListener(MapListener listener)
    {
        // Because the parameter is typed MapListener, this test fails only for null, so a null
        // listener throws IllegalArgumentException.
        if (listener instanceof MapListener)
        {
            addMapListener(listener);
            return;
        }
        // Ooops. Construction error.
        throw new IllegalArgumentException("List listeners must contain MapListeners.");
    }

    /**
     * Both listener kinds share one list. Notification tests the type of each entry.
     */
    private void addMapListener(MapListener l)
    {
        m_listeners.add(l);
    }

    private void addModelListener(ModelListener l)
    {
        m_listeners.add(l);
    }

    /**
     * Overrides the clear method so that an event will always be fired.
     */
    public void clear()
    {
        // Check for size
        boolean result = (m_map.size() > 0);
        // The DELETE event fires even when the map was already empty. Its null key reaches element
        // listeners only if one is registered under null.
        m_map.clear();
        // Now good to just notify
        notifyListeners(new MapChangedEvent(this, null, null, null, ModType.DELETE, "clear"));
    }

    /**
     * @see java.util.Map#entrySet()
     */
    public Set entrySet()
    {
        // The basis entry set is returned directly. Changes made through it, such as an iterator's
        // remove, fire no events.
        return m_map.entrySet();
    }

    /**
     * Notifies the listeners on the current thread or through the job queue.
     */
    private void notifyListeners(MapChangedEvent e)
    {
        // Without a job queue, listeners run on the caller's thread before put or remove returns.
        // With a queue they run later on the queue's thread.
        if (m_jobQ == null)
        {
            notifyWithCurrentThread(e);
        }
        else
        {
            notifyWithJobQueue(e);
        }
    }

    private void notifyWithCurrentThread(MapChangedEvent e)
    {
        // Otherwise notify all listeners
        Object[] o = m_listeners.toArray();
        for (int i = 0; i < o.length; i ++)
        {
            if (o[i] instanceof MapListener)
            {
                ((MapListener) o[i]).mapChanged(e);
            }
            else
            {
                ((ModelListener) o[i]).modelChanged(e);
            }
        }

        // Finally fire to map element listeners
        if (m_elementListeners.containsKey(e.getKey()) == true)
        {
            // Element listeners for the key are always called after every general listener.
            ArrayList wangDoodle = (ArrayList) m_elementListeners.get(e.getKey());
            o = wangDoodle.toArray();
        }
        else
        {
            return;
        }

        for (int i = 0; i < o.length; i ++)
        {
            ((MapListener) o[i]).mapChanged(e);
        }
    }

    private void notifyWithJobQueue(MapChangedEvent e)
    {
        // The job reads the listener list when it runs, not when it is queued.
        List classListenerList = m_listeners;
        m_jobQ.enqueue(new NotifyMapListeners(classListenerList, e));

        // Finally fire to map element listeners
        if (m_elementListeners.containsKey(e.getKey()) == true)
        {
            ArrayList wangDoodle = (ArrayList) m_elementListeners.get(e.getKey());
            m_jobQ.enqueue(new NotifyMapListeners(wangDoodle, e));
        }
        // else - no listeners, so done
    }

    private void privateAddMapElementListener(MapElementListener listener, Object key)
    {
        if (m_elementListeners.containsKey(key) == true)
        {
            ((ArrayList) m_elementListeners.get(key)).add(listener);
        }
        else
        {
            ArrayList mapElementList = new ArrayList();
            mapElementList.add(listener);
            m_elementListeners.put(key, mapElementList);
        }
    }

    public Object put(Object key, Object value)
    {
        boolean result = false;
        boolean addOrChange = false; // True if Add, False if Change
        // containsKey is read before put so a null return from put can be told apart. A new key
        // fires ADD. A key already mapped to null fires CHANGE only when the new value is
        // non-null.
        boolean preexisting = m_map.containsKey(key);
        Object o = m_map.put(key, value);
        if (o == null)
        {
            if (!preexisting)
            {
                result = true;
                addOrChange = true;
            }
            else
            {
                result = !(value == null);
                addOrChange = false;
            }
        }
        else
        {
            // Previous entry there
            // Compare objects
            result = !(o.equals(value));
            addOrChange = false;
        }
        // Test Existence and fire
        if (result)
        {
            // Only notify of modification, not of not modifying it
            notifyListeners(new MapChangedEvent(this, key, value, o, addOrChange ? ModType.ADD : ModType.CHANGE, "put"));
        }
        return o;
    }

    /**
     * Overrides the remove method so that an event will always be fired.
     */
    public Object remove(Object key)
    {
        // DELETE fires whenever the key was present, even if it was mapped to null. Removing an
        // absent key fires nothing.
        boolean containsKey = m_map.containsKey(key);
        Object prev = m_map.remove(key);
        if (containsKey)
        {
            notifyListeners(new MapChangedEvent(this, key, null, prev, ModType.DELETE, "remove"));
        }
        return prev;
    }

    private List m_listeners;
    private HashMap m_elementListeners;
    private Map m_map;
    private JobQueue m_jobQ;

    /**
     * Accessor method for adding in a JobQueue.
     */
    public void setJobQueue(JobQueue jobQ)
    {
        // This may be set at any time. Only events fired afterwards use the queue.
        m_jobQ = jobQ;
    }
}
