package com.obroren.web.fabricwatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Read-only client for the FRU alarm notifications of one area. putDoc sends nothing.
 */
public class FRUAlarmClient extends DocClient implements FabricWatchConstants {
  /** Switch document name */
  private static final String swHtml = "FWFruAlarms.html";

  /** FRUAreaAlarmData ITEMS */
  private static final String FRUAREA      = "fruArea";
  private static final String FRUINDEX     = "fruIndex";
  private static final String SERIAL       = "serial";
  private static final String LASTSTATE    = "lastState";
  private static final String FREQUENCY    = "frequency";
  private static final String TIMEBASE     = "timeBase";
  private static final String TIME         = "time";

  /** Doc to hold data */
  private FRUAlarmDoc acd;

  /**
   * Read switch information and return it as an Doc object.
   * @throws SwitchException if an communications error occurs.
   * @return Doc object containing the switch info.
   */
  public Doc getDoc() throws SwitchException {

    // The doc is created once and reused. Each later call replaces only the list for the current
    // area.
    if ( null == acd )
      acd = (FRUAlarmDoc)getDocInstance();

    int areaIdx = acd.getCurrentAreaIndex();
    // An area index of -1 means no area is selected. The cached doc is returned without a request.
    if (areaIdx == -1) {
      return acd;
    }

    try {
    // Get FRU data from switch for the current area
      StringBuffer allUrlData = new StringBuffer(swHtml);
      allUrlData.append("?area=").append(areaIdx);
      Iterator iter = doOrderedGet(allUrlData.toString());
      // Alarms are added in the order the iterator yields them.
      ArrayList retAry = new ArrayList();

      // get alarmed frus (notifications) and iterate
      while ( iter.hasNext() ) {
        FWFruAlarm data = new FWFruAlarm();
        HashMap map = (HashMap)iter.next();
        String isValid = (String)map.get("isValid");

        // Only rows whose isValid is exactly "1" become alarms. Other rows are dropped.
        if (isValid.equals("1")) {
          data.setSerial((String)map.get(SERIAL));
          data.setAlarmTime((String)map.get(TIME));
          try {
            // Parsing stops at the first bad number, but the alarm is still added. It keeps its
            // serial, its time and the fields parsed before the failure.
            data.setArea(Integer.parseInt((String)map.get(FRUAREA)));
            data.setIndex(Integer.parseInt((String)map.get(FRUINDEX)));
            data.setState(Integer.parseInt((String)map.get(LASTSTATE)));
            data.setFrequency(Integer.parseInt((String)map.get(FREQUENCY)));
            data.setTimeBase(Integer.parseInt((String)map.get(TIMEBASE)));
          } catch (NumberFormatException e) {
            Debug.print("number format exception in alarm notificaiton client");
          }
          retAry.add(data);
        }
      } // while doOrderedGet iter

      acd.setAttributes(retAry);

    } catch (Exception e) {
      Debug.print("AlarmNotification doGet failed:" + e.getMessage() );
      e.printStackTrace();
      // Any failure becomes a SwitchException. setAttributes is not reached, so the list stored
      // earlier for this area is kept.
      throw new SwitchException( e.getMessage() );
    }
    return acd;
  } // getDoc

  /**
   * Generate a unique id for a FRU alarm.
   * @param area FRU area
   * @param index FRU index
   * @return unique FRU alarm identifier
   */
  private String getId(int area, int index) {
    // For example, area 2 and index 5 give "AREA_2_5".
    return "AREA_" + area + "_" + index;
  }

  /**
   * Writing to the switch is not supported; nothing is sent.
   * @throws SwitchException
   * @return always null
   */
  public Object putDoc(Doc doc)
    throws SwitchException {
      return null;
  }

  public static void main(String [] args) {
    FRUAlarmClient anc = new FRUAlarmClient();
    try {
      anc.putDoc(anc.getDoc());
    } catch (Exception e) {
      Debug.print(e);
    }
  }


}
