package com.obroren.util;

import com.obroren.web.eventview.Debug;
import com.obroren.web.fabric.FabricWideApplet;

import java.awt.Component;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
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
public class MultiMapModelDataCollection implements Runnable, MapElementListener
{
    /**
     * Class constructor
     * 
     * @param url The url to collect from.
     * @param outerWWPN The key identifying a switch in the collected data.
     * @param fabricListener The FabricWide Applet itself.
     */
    public MultiMapModelDataCollection(URL url, Object outerWWPN, FabricWideApplet fabricListener)
    {
        // The listener and the owner are the same applet. Data is read through getFabricMap and
        // events go back to its mapChanged.
        m_url = url;
        m_outerKey = outerWWPN;
        m_fabricListener = fabricListener;
        m_owner = fabricListener;
    }

    /**
     * Creates a reverse mapping table so that string keys can be utilized.
     */
    @SuppressWarnings({ "rawtypes" })
    private void createReverseMappings()
    {
        // Rebuilt on every run. Each outer key maps to a table from component name to component,
        // and every fabric map value must be a MapModel.
        m_reverseMap = new HashMap();
        Set keys = m_fabricMap.keySet();
        Iterator i = keys.iterator();
        while (i.hasNext() == true)
        {
            Object obj = i.next();
            HashMap tmpHash = new HashMap();
            m_reverseMap.put(obj, tmpHash);
            MapModel tmpModel = (MapModel) m_fabricMap.get(obj);
            Set tmpKeys = tmpModel.keySet();
            Iterator j = tmpKeys.iterator();
            // There is room for exactly two keys, the components named switchetherIP and
            // switchfcIP. A third match would overflow the array.
            Object[] tmpKeyObjects = new Object[2];
            int jt = 0;
            while (j.hasNext() == true)
            {
                Object tmp = j.next();
                if (tmp instanceof Component)
                {
                    Component c = (Component) tmp;
                    String name = c.getName();
                    if ((name != null) && (name.equals("") == false))
                    {
                        tmpHash.put(name, c);
                        if (name.equals("switchetherIP") || name.equals("switchfcIP"))
                            tmpKeyObjects[jt++] = c;
                    }
                }
            }
            // Watches the two address components, so a change to either reaches mapChanged.
            tmpModel.addListener(this, tmpKeyObjects);
        }
    }

    /**
     * Compares only key sets, at the fabric level and at each switch level, never the values. Null
     * equals only null, and the values in fabric1 must be Maps.
     */
    @SuppressWarnings({ "rawtypes" })
    private boolean fabricEquality(Map fabric1, Map fabric2)
    {
        if (fabric1 == null)
        {
            if (fabric2 == null)
            {
                return true; // both are null so they are equal..
            }
            else
            {
                return false;
            }
        }
        if (fabric2 == null)
        {
            return false;
        }
        Set fabric1keys = fabric1.keySet();

        if (!(fabric1keys.equals(fabric2.keySet())))
        {
            return false;
        }

        Iterator fabric1Switches = fabric1keys.iterator();
        while (fabric1Switches.hasNext())
        {
            Object obj = fabric1Switches.next();
            Map switch1 = (Map) fabric1.get(obj);
            Map switch2 = (Map) fabric2.get(obj);
            if (!switch1.keySet().equals(switch2.keySet()))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Methods from MapElementListener interface
     */
    public void mapChanged(MapChangedEvent e)
    {
        // If the previous value is "****" do nothing as its not connected yet
        // to the switch and also dont do any thing if we are already in
        // process of sending
        if (!e.getPreviousValue().equals("****") && m_frozenStatus == false)
        {
            Debug.log.println("Switch changed. Key:" + e.getKey() + " value:" + e.getValue() + " prev:"
                    + e.getPreviousValue());
            m_frozenEvent = e;
            m_statusChanged = true;
            m_frozenStatus = true;
            sendMapChangedEvent(m_frozenEvent);
        }
    }

    @SuppressWarnings({ "rawtypes" })
    private void mapDump(Map m)
    {
        // Prints only the keys, one per line.
        Debug.log.println("********Current Fabric************{");
        Set keys = m.keySet();
        Iterator keysIt = keys.iterator();
        while (keysIt.hasNext())
        {
            Debug.log.println(keysIt.next());
        }
        Debug.log.println("}********End Fabric**************");
    }

    public void run()
    {
        try
        {
            // Find switch name from base map and then update rest of the map
            m_fabricMap = m_owner.getFabricMap();
            // An empty fabric map skips the whole poll, and no event is sent.
            if (m_fabricMap.size() > 0)
            {
                // Reverse mappings are for the inner Map
                // that is indexed by keys that need to be
                // converted to usable names first
                createReverseMappings();
                // Reset on each run so that at most one new-switch or departure event is sent per
                // run.
                m_statusChanged = false;
                PropertiesParser ppt = new PropertiesParser(m_url);

                @SuppressWarnings("rawtypes")
                Iterator i = ppt.iterator();
                // When the parser reports error state 1, no data is processed and the license
                // check loop runs instead.
                if (ppt.getErrorState() != 1)
                {
                    while (i.hasNext())
                    {
                        Properties tmpProperties = (Properties) i.next();
                        Iterator tmpKeys = tmpProperties.keySet().iterator();
                        // Each Properties block describes one switch, identified by its value
                        // under m_outerKey. Blocks without that value are skipped.
                        Object obj = tmpProperties.get(m_outerKey);
                        if (obj != null)
                        {
                            Map tmpHash = (Map) m_reverseMap.get(obj);
                            if (tmpHash != null)
                            {
                                while (tmpKeys.hasNext())
                                {
                                    String keyString = (String) tmpKeys.next();
                                    // Only properties whose names match a named component of a
                                    // known switch are copied.
                                    if (tmpHash.containsKey(keyString))
                                    {
                                        ((Map) m_fabricMap.get(obj)).put(tmpHash.get(keyString), tmpProperties
                                                .get(keyString));
                                    }
                                }
                            }
                            else
                            {
                                // An unknown switch sends one ADD event carrying its raw
                                // properties, with a read-only view of the fabric map as source.
                                // Other new switches in the same run are not reported separately.
                                if (m_statusChanged == false)
                                {
                                    Debug.log.println("New Switch=>" + tmpProperties.getProperty("switchname") + " wwn:"
                                            + obj);
                                    sendMapChangedEvent(new MapChangedEvent(Collections.unmodifiableMap(m_fabricMap),
                                            m_outerKey, tmpProperties, null, ModType.ADD, "put"));
                                    m_statusChanged = true;
                                }
                            }
                        }
                    }
                    // A parser size below the number of known switches counts as a departure. For
                    // example, 3 known switches and a size of 2 send one CHANGE event.
                    if ((ppt.size() < m_reverseMap.size()) && !(m_statusChanged))
                    {
                        Debug.log.println("One or more switches have left the fabric");
                        // The key, value and previous fields carry only placeholders. The source
                        // map holds the data.
                        sendMapChangedEvent(new MapChangedEvent(Collections.unmodifiableMap(m_fabricMap), "bogus",
                                "bogus", "bogus", ModType.CHANGE, "bogus"));
                        m_statusChanged = true;
                    }
                    if (m_frozenStatus) // see if any event was wanting to be sent
                    // out
                    {
                        sendMapChangedEvent(m_frozenEvent);
                    }
                    else
                    {
                        // notify listeners and repaint
                        if (m_statusChanged == false)
                            sendMapChangedEvent(null); // This is done so that
                        // if there was any member of switches that went away
                        // then display will
                        // be removed if exists and added in single switch
                        // mapmodel if needed as well
                    }
                }
                else
                {
                    int state = 1; // initial value
                    try
                    {
                        // The check repeats while it returns 1 or 3, one second apart. A result of
                        // 2 opens closewin.html and ends the loop, as does any other value.
                        // "License present..." is printed after every pass.
                        while (state == 1)
                        {
                            URLConnection conn = m_url.openConnection();
                            System.out.println("Checking for licenses");

                            // -- check applet license using web.fabric
                            // dummy cookie as cookie is not available in fabric
                            // map yet
                            conn.setRequestProperty("cookie", "dummy");

                            // check Advanced Web license
                            state = LicenseCtrl.checkWebLicense(conn, m_owner, "Fabric View");
                            switch (state)
                            {
                            case 1:
                            case 3: {
                                state = 1;
                                // we should give a chance to other threads to
                                // execute first
                                try
                                {
                                    System.out.println("Waiting...");
                                    // An interrupted sleep is ignored and the loop carries on.
                                    Thread.sleep(1000);
                                }
                                catch (Exception c)
                                {
                                }
                                break;
                            }
                            case 2: {
                                try
                                {
                                    System.out.println("Closing...");
                                    URL docURL = new URL(m_owner.getDocumentBase(), "closewin.html");
                                    m_owner.getAppletContext().showDocument(docURL);
                                }
                                catch (Exception d)
                                {
                                }
                                break;
                            }
                            default:
                                break;
                            }
                            System.out.println("License present...");
                        }
                    }
                    catch (Exception e)
                    {
                        // Errors here go to standard output, not Debug.log.
                        System.out.println("Error: exception in checking license of : " + m_url.toString() + "."
                                + e.toString());
                    }
                }
            }
        }
        catch (Throwable e)
        {
            // Every Throwable is logged, so run never throws into its caller.
            e.printStackTrace(Debug.log);
        }
    }

    private void sendMapChangedEvent(MapChangedEvent e)
    {
        // The applet is notified synchronously on the polling thread.
        m_fabricListener.mapChanged(e);
    }

    @SuppressWarnings("rawtypes")
    private HashMap m_reverseMap;
    @SuppressWarnings("rawtypes")
    private Map m_fabricMap;
    private URL m_url;
    private MapListener m_fabricListener;
    private Object m_outerKey;
    private FabricWideApplet m_owner;
    private boolean m_statusChanged = false;
    private boolean m_frozenStatus = false;
    private MapChangedEvent m_frozenEvent = null;
    private final int FABRIC_STABLE_COUNT = 4;
}
