/*
 * Copies values read from a URL into a caller-supplied map whose keys are components or
 * MapModelElement objects. The constructor indexes those keys by their string name. Each run
 * parses the URL and takes the first Properties set. It writes each property whose name matches an
 * indexed key into the map under that key object, then reports success or failure to the status
 * source if one was given.
 */
package com.obroren.util;

import com.obroren.web.eventview.Debug;
import com.obroren.web.fabric.PollingStatusSource;

import java.awt.Component;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * This class will automatically collect the data from URL specified and place
 * it in the allocated map.
 * 
 */
public class MapModelDataCollection implements Runnable
{
    /**
     * Class constructor
     * 
     * @param map The map to be used.
     * @param url The url to collect from.
     * @param status The PollingStatusSource to collect errors in.
     */
    public MapModelDataCollection(Map map, URL url, PollingStatusSource status)
    {
        m_url = url;
        m_model = map;
        m_status = status;
        // Now create reverse mapping table
        createReverseMappings();
    }

    /**
     * Creates a reverse mapping table so that string keys can be utilized.
     */
    private void createReverseMappings()
    {
        // Built once from the keys present at construction, so keys added to the map later are
        // never filled by run. Null or empty names are skipped, and if two keys share a name, the
        // one iterated last replaces the earlier one.
        m_reverseMap = new HashMap();
        Set keys = m_model.keySet();
        Iterator i = keys.iterator();
        while (i.hasNext() == true)
        {
            Object obj = i.next();
            if (obj instanceof MapModelElement)
            {
                MapModelElement e = (MapModelElement) obj;
                if ((e.getKey() != null) && (e.getKey().equals("") == false))
                {
                    m_reverseMap.put(e.getKey(), e);
                }
            }
            else if (obj instanceof Component)
            {
                Component c = (Component) obj;
                if ((c.getName() != null) && (c.getName().equals("") == false))
                {
                    m_reverseMap.put(c.getName(), c);
                }
            }
        }
    }

    public void run()
    {
        // States for error description
        final int noError = -1;
        // state records how far run got. It stays noError until the PropertiesParser is
        // constructed, so a failure there reports "Switch Down", and any later failure reports
        // "Switch Contacted".
        final int switchcontacted = 1;
        int state = noError;
        try
        {
            PropertiesParser ppt = new PropertiesParser(m_url);
            state = switchcontacted;
            // Only the first parsed Properties set is used; any others are ignored.
            Properties p = (Properties) ppt.iterator().next();

            Set keys = p.keySet();
            Iterator i = keys.iterator();
            while (i.hasNext() == true)
            {
                String key = (String) i.next();
                // Property names with no matching key are skipped, so the map only ever receives
                // values for names indexed at construction.
                if (m_reverseMap.containsKey(key) == true)
                {
                    Object destination = m_reverseMap.get(key);
                    m_model.put(destination, p.get(key));
                }
            }

            if (m_status != null)
            {
                m_status.setStatus(true, "", new Date());
            }
        }
        catch (Throwable e)
        {
            switch (state)
            {
            case noError:
                if (m_status != null)
                {
                    m_status.setStatus(false, "Switch Down", new Date());
                }
                break;
            case switchcontacted:
                if (m_status != null)
                {
                    m_status.setStatus(false, "Switch Contacted", new Date());
                }
                break;
            }
            e.printStackTrace(Debug.log);
        }
    }

    private HashMap m_reverseMap;
    private Map m_model;
    private URL m_url;
    private PollingStatusSource m_status;
}
