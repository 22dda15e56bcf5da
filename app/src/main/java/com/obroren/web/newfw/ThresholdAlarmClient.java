/*
 * Reads the alarm list for the class and area set on its ThresholdAlarmDoc from the switch page
 * FWAlarms.html, and stores that list back in the doc. Each returned row is a map of strings,
 * converted to an FWAlarm with its event time formatted for the switch time zone. Writing is not
 * supported: putDoc does nothing.
 */
package com.obroren.web.newfw;

import com.obroren.web.common.SwitchTimeInfoHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

public class ThresholdAlarmClient extends DocClient implements FabricWatchConstants{

    private static final String swHtml = "FWAlarms.html";

    private static final String THRESHOLD_NAME = "thresholdName";
    private static final String ISENABLED = "isEnabled";
    private static final String TRIGGERTYPE = "triggerType";
    private static final String TIMEINT = "time";
    private static final String LASTSTATE = "lastState";
    private static final String REASON = "reason";
    private static final String OLDVALUE = "oldValue";
    private static final String NEWVALUE = "newValue";
    private static final String EVENTTIME = "theLastEventTime";

    // Format of the event time sent by the switch
    private final String inputDateFormat = "EEE MMM dd HH:mm:ss yyyy";

    private ThresholdAlarmDoc acd;

    public Doc getDoc() throws SwitchException {
        // The doc is created once and reused, so later calls refresh the same object.
        if (acd == null)
            acd = (ThresholdAlarmDoc) getDocInstance();
        
        int clas = acd.getClassId();
        int area = acd.getAreaId();
        // Until both class and area are set, no request is made and the doc is returned as it is.
        if(( clas == -1 ) || (area == -1 )) {
            return acd;
        }
        try {
            // For class 3 and area 1 the request is FWAlarms.html?class=3&area=1.
            String html = swHtml + "?class=" + clas + "&area=" + area;
            Iterator configInfo = doOrderedGet(html);
            ArrayList al = new ArrayList();

            FWAlarm alarm;
            TimeZone swTimeZone = SwitchTimeInfoHandler.getInstance().getTimeZone();
            while(configInfo.hasNext()) {
                alarm = new FWAlarm();
                HashMap m = (HashMap)configInfo.next();
                String isValid = (String)m.get("isValid");
                
                // Rows whose isValid is not "1" are dropped.
                if (!isValid.equals("1"))
                    continue;
                alarm.setThresholdName((String)m.get(THRESHOLD_NAME));
                String alarmTime = (String)m.get(EVENTTIME);
                if(alarmTime == null || alarmTime.equals(""))
                    alarmTime = "";
                else
                    alarmTime = SwitchTimeInfoHandler.getInstance().getFormatedTime(alarmTime, 
                                                                                        swTimeZone,
                                                                                        inputDateFormat);
                alarm.setAlarmTime(alarmTime);
                alarm.setOldValue((String)m.get(OLDVALUE));
                alarm.setNewValue((String)m.get(NEWVALUE));
                // The fields are parsed in order, and a bad number stops parsing at that field;
                // later fields keep their defaults, but the alarm is still added.
                try {
                    alarm.setIsEnabled(Integer.parseInt((String)m.get(ISENABLED)));
                    alarm.setTriggerType(Integer.parseInt((String)m.get(TRIGGERTYPE)));
                    alarm.setTimeInterval(Integer.parseInt((String)m.get(TIMEINT)));
                    alarm.setState(Integer.parseInt((String)m.get(LASTSTATE)));
                    alarm.setReason(Integer.parseInt((String)m.get(REASON)));
                }
                catch(NumberFormatException e) {
                    Debug.print("number format exception in alarm notificaiton client");
                }
                al.add(alarm);
                // Sorting after each add keeps the list in FWAlarm's natural order at every step,
                // which requires FWAlarm to be Comparable.
                Collections.sort(al);
            }
            acd.setAttributes(al);

        }catch(SwitchException e) {
            throw e;
        }catch(Exception e) {
            Debug.print("AlarmNotification doGet failed:" + e.getMessage());
            e.printStackTrace();
            throw new SwitchException(e.getMessage());
        }
        return acd;
    }

    public Object putDoc(Doc d) throws SwitchException { return null; }

    private String getId(int clas, int area) {
        // For class 3 and area 1 this gives "AREA_3_1".
        return "AREA_" + clas +"_"+area;
    }

    public static void main(String[] args) {
        ThresholdAlarmClient d = new ThresholdAlarmClient();
        try {
            d.putDoc(d.getDoc());
        }catch(Exception e) {
            Debug.print(e);
        }
    }

}
