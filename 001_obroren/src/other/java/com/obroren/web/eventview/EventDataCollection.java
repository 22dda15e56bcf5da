/*
 * Each run call reads an event page and replaces this switch's rows in the event model with one
 * seven-value row per event. The page is read through PropertiesParser, and every property set
 * becomes a row through buildEvent and addEventData. A page without a license, a failed read and
 * an empty result each become one placeholder row instead. setName, or a String value from a map
 * change event, changes the switch name written into rows built later.
 */
package com.obroren.web.eventview;

import com.obroren.util.MapChangedEvent;
import com.obroren.util.MapElementListener;
import com.obroren.util.PropertiesParser;
import com.obroren.util.debug.Debug;
import com.obroren.web.fabric.PollingStatusSource;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

public class EventDataCollection implements Runnable, MapElementListener{
  private String m_name;
  private final String m_wwn;
  private final EventModelAdmin m_model;
  private final PollingStatusSource m_status;
  private final URL m_url;
  /**
   * Milliseconds added to each parsed event time; run sets it to 0 before the first event, so
   * times are reformatted unchanged.
   */
  private long timeDiff = 0;
  private SimpleDateFormat sdf;
  /**
   * The pattern has no year, so a parsed time is formatted back without one; e.g. "Mar 4 07:05:09"
   * parses and, with timeDiff 0, formats back to the same text.
   */
  private final String TIMESTAMP_INFORMAT = "MMM d HH:mm:ss";

  public EventDataCollection(EventModelAdmin model, URL url, PollingStatusSource status, String name, String wwn) {
    m_model = model;
    m_url = url;
    m_status = status;
    m_name = name;
    m_wwn = wwn;
  }

  /**
   * Appends exactly seven values in column order: switch name, event number, time, count, level,
   * description, WWN. Every row, placeholders included, is built here.
   */
  private void addEventData(ArrayList data, String eventNumber, String eventTime, String eventCount, String eventLevel,
                           String eventDescription) {
    data.add(m_name);
    data.add(eventNumber);
    data.add(eventTime);
    data.add(eventCount);
    data.add(eventLevel);
    data.add(eventDescription);
    data.add(m_wwn);
  }

  private ArrayList buildEvent(Properties p) {
    String eventTime = null;
    ArrayList data = new ArrayList();
    Calendar cal = Calendar.getInstance();
    String eventTimeStamp = p.getProperty("EventTime");
    try {
      // If EventTime is missing or does not match the pattern, parse throws and the catch keeps
      // the raw property text, which may be null.
      cal.setTime(sdf.parse(eventTimeStamp));
      long currentSwitchTime = cal.getTime().getTime()+timeDiff;
      Date adjustedSwitchTime = new Date(currentSwitchTime);
      eventTime = sdf.format(adjustedSwitchTime);
    }catch (Exception e){
      eventTime = p.getProperty("EventTime");
    }

    addEventData(data, p.getProperty("EventNumber"), eventTime,
            p.getProperty("EventCount"),p.getProperty("EventLevel"), p.getProperty("EventDescription") );

    return data;
  }

  public void mapChanged(MapChangedEvent e) {
    Object value = e.getValue();
    if (value instanceof String) {
      setName((String)value);
    }
  }

  public void run() {
    try {
      ArrayList eventData = new ArrayList();
      // buildEvent and updateModel both read sdf, so it has to be set here before either runs.
      sdf = new SimpleDateFormat(TIMESTAMP_INFORMAT);
      try {
        PropertiesParser p = new PropertiesParser(m_url, true);
        Iterator i = p.iterator();
        // if the webtools was not licence (error state 1) give noinfo message
        if (p.getErrorState() == 1){
          ArrayList r = new ArrayList();
          addEventData(r, "0", sdf.format(new Date()), "-1", "-1", "No WebTools License on the switch");
          eventData.add(r);
        } else {
          // The first property set is treated as a possible header: it is kept as an event only
          // when it has neither a SwitchTime nor a TotalErrors key.
          boolean ignoreSwitchtime = true;
          while(i.hasNext()) {
            if (ignoreSwitchtime){
              Properties p1 = (Properties)i.next();
              String switchTime  = p1.getProperty("SwitchTime");
              String totalErrors = p1.getProperty("TotalErrors");
              timeDiff = 0;
              ignoreSwitchtime = false;
              if (switchTime == null && totalErrors == null){
                eventData.add(buildEvent(p1));
              }
            } else {
              eventData.add(buildEvent((Properties)i.next()));
            }
          }
        }
        updateModel(eventData);
      } catch(Throwable thr) {
        if (m_status != null) {
          m_status.setStatus(false, thr.getMessage(), new Date());
        }
        thr.printStackTrace(Debug.log);
        ArrayList r = new ArrayList();
        addEventData(r, "0", sdf.format(new Date()), "***", "***", "Switch is not reachable. Time field shows last unsuccessful attempt.");
        eventData.add(r);
        updateModel(eventData);
      }
    } catch (Throwable thr) {
      if (m_status != null) {
        m_status.setStatus(false, thr.getMessage(), new Date());
      }
	  thr.printStackTrace(Debug.log);
    }
  }

  public void setName(String name) {
    m_name = name;
  }

  private void updateModel(ArrayList eventInfo) {
    // if no events, give dummy event to help switchname update ..
    if (eventInfo.size() == 0) {
      ArrayList r = new ArrayList();
      addEventData(r, "0", sdf.format(new Date()), "0", "-1", "No events on switch");
      eventInfo.add(r);
    }
    // Hands the whole list to the model in one replace call, keyed by the "WWN" column and this
    // switch's WWN.
    m_model.replace("WWN", m_wwn, eventInfo);
  }

}
