/*
 * Reads one switch's event page, from its URL or from a stream already fetched, parses it with
 * PropertiesParser and turns each record into a seven-cell row: switch name, number, time, count,
 * level, message, WWN. run() hands these rows to the model's replace, keyed on the WWN cell, so
 * the model's rows for this switch follow the page. When a fabric time is given, event times are
 * shifted by the gap between that time and the switch's clock. Failures set a false status and put
 * a placeholder row in place of the events.
 */
package com.obroren.web.eventview;

import com.obroren.util.MapChangedEvent;
import com.obroren.util.MapElementListener;
import com.obroren.util.PropertiesParser;
import com.obroren.web.fabric.PollingStatusSource;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

//
// EventDataCollection collects the event data
// from the corresponding switch
//
public class EventDataCollection implements Runnable, MapElementListener {

    private final EventModelAdmin m_model;
    private final PollingStatusSource m_status;
    private final URL m_url;
    /** The event page already read, in place of m_url; null when the page is read from m_url. */
    private final InputStream m_in;
    /** The fabric's time when m_in was fetched; null when the page is read from m_url. */
    private final Date m_fabricTime;
    /**
     * Not final: mapChanged and setName change it, and rows built afterwards carry the new name.
     */
    private String m_name;
    private final String m_wwn;

    /**
     * Milliseconds added to each event time; recomputed on every run from the first record.
     */
    private long timeDiff = 0;
    private SimpleDateFormat sdf;

    private final String TIMESTAMP_INFORMAT = "MMM d HH:mm:ss";

    public EventDataCollection(EventModelAdmin model, URL url,
            PollingStatusSource status, String name, String wwn) {
        m_model = model;
        m_url = url;
        m_in = null;
        m_fabricTime = null;
        m_status = status;
        m_name = name;
        m_wwn = wwn;
    }

    /**
     * Collects the events of a page that the caller has already fetched, e.g. through a proxy
     * switch; fabricTime is the fabric's time when it was fetched.
     */
    public EventDataCollection(EventModelAdmin model, InputStream in,
            PollingStatusSource status, String name, String wwn, Date fabricTime) {
        m_model = model;
        m_url = null;
        m_in = in;
        m_fabricTime = fabricTime;
        m_status = status;
        m_name = name;
        m_wwn = wwn;
    }

    /**
     * Cell order follows EventModel's visible columns with WWN last, giving the seven cells its
     * row-size check expects.
     */
    private void addEventData(ArrayList aRow, String number, String time, String count,
            String level, String message) {

        aRow.add(m_name);
        aRow.add(number);
        aRow.add(time);
        aRow.add(count);
        aRow.add(level);
        aRow.add(message);
        aRow.add(m_wwn);
    }

    private ArrayList buildEvent(Properties p) {
        String[] eventTokenData = null;
        ArrayList theEventData = new ArrayList();
        Date adjustedTime = null;
        Calendar cal = Calendar.getInstance();
        String tempstr = p.getProperty("EventTime");
        String timeStamp;
        try {
            // A missing or unparseable time falls to the catch, so the cell keeps the page's raw
            // text, or null when the property is absent.
            cal.setTime(sdf.parse(tempstr));

            // Example: a timeDiff of 5000 turns "Mar 5 09:59:58" into "Mar 5 10:00:03".
            long t = cal.getTime().getTime() + timeDiff;
            adjustedTime = new Date(t);
            timeStamp = sdf.format(adjustedTime);
        } catch (Exception e) {
            timeStamp = p.getProperty("EventTime");
        }

        addEventData(theEventData, p.getProperty("EventNumber"), timeStamp,
                p.getProperty("EventCount"), p.getProperty("EventLevel"),
                p.getProperty("EventDescription"));
        return theEventData;
    }

    public void mapChanged(MapChangedEvent e) {
        if (e.getValue() instanceof String) {
            setName((String) e.getValue());
        }
    }

    public void run() {
        try {
            ArrayList allEvents = new ArrayList();
            ArrayList eventData;
            // Created on each run, before buildEvent and the placeholder rows use it.
            sdf = new SimpleDateFormat(TIMESTAMP_INFORMAT);
            try {
                PropertiesParser theData = (m_in != null) ? new PropertiesParser(m_in)
                        : new PropertiesParser(m_url, true);
                Iterator itr = theData.iterator();
                // error state 1 means no WebTools license
                if(theData.getErrorState() != 1) {
                    boolean first = true;
                    Properties p;
                    while (itr.hasNext()) {
                        if (first) {
                            p = (Properties) itr.next();
                            // the first record is a header unless it has neither SwitchTime nor TotalErrors
                            String switchTime = p.getProperty("SwitchTime");
                            String temp = p.getProperty("TotalErrors");
                            // Reset on each run, so a page without SwitchTime, or the URL source
                            // with its null fabric time, leaves times unshifted.
                            timeDiff = 0;
                            if (switchTime != null && m_fabricTime != null) {
                                try {
                                    // Formatting and reparsing the fabric time drops its year, so
                                    // both sides share the default year; fabric 10:00:05 against
                                    // switch 10:00:00 gives 5000 ms.
                                    timeDiff = sdf.parse(sdf.format(m_fabricTime)).getTime()
                                            - sdf.parse(switchTime).getTime();
                                } catch (Exception e) {
                                    timeDiff = 0;
                                }
                            }
                            first = false;
                            // A first record lacking both header keys is an ordinary event and is
                            // kept.
                            if (switchTime == null && temp == null) {
                                // this is first row of event data
                                allEvents.add(buildEvent(p));
                            }
                        } else {
                            p = (Properties) itr.next();
                            allEvents.add(buildEvent(p));
                        }
                    }
                } else {
                    // they don't have a webtools license
                    ArrayList temp = new ArrayList();
                    addEventData(temp, "0", sdf.format(new Date()), "-1", 
                        "-1", "No WebTools License on the switch");
                    allEvents.add(temp);
                }
                
                updateModel(allEvents);
  
            } catch (final Throwable e) {
                // Any failure while reading, parsing or updating lands here; the placeholder row
                // keeps the switch in the table, stamped with the time of the failed attempt.
                if (m_status != null) {
                    m_status.setStatus(false, e.getMessage(), new Date());
                }
                e.printStackTrace(com.obroren.web.eventview.Debug.log);

                // populate the event table with error data
                ArrayList temp = new ArrayList();
                addEventData(temp, "0", sdf.format(new Date()), "***",
                        "***", "Switch is not reachable. Time field shows last unsuccessful attempt.");
                allEvents.add(temp);
                updateModel(allEvents);

            }
        } catch (Throwable e) {
            // Reached when the error handling itself throws, for example in updateModel; then only
            // the status and the log are updated.
            if (m_status != null) {
                m_status.setStatus(false, e.getMessage(), new Date());
            }
            e.printStackTrace(com.obroren.web.eventview.Debug.log);
        }
    }

    public void setName(String aName) {
        m_name = aName;
    }

    public void setSwitchName(String switchName) {
        setName(switchName);
    }

    private void updateModel(ArrayList events) {
        // An empty page becomes one "No events on switch" row, so replace always gets at least one
        // row for this switch.
        if (events.size() == 0) {
            ArrayList temp = new ArrayList();
            addEventData(temp, "0", sdf.format(new Date()), "0",
                    "-1", "No events on switch");
            events.add(temp);

        }
        m_model.replace("WWN", m_wwn, events);
    }
}
