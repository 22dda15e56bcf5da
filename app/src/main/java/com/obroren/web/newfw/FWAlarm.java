/*
 * Serializable value holder for one threshold's last alarm: name, enable flag, trigger type,
 * interval, last state, reason, old and new values, and event time. The integer state and reason
 * can be turned into display names through the shared constant tables. Alarms sort by threshold
 * name, ignoring case.
 */
package com.obroren.web.newfw;

import java.io.Serializable;

public class FWAlarm implements Serializable, FabricWatchConstants, Comparable {

    private String m_name;          // threshold name
    private int m_isEnabled;        // is enabled
    private int m_triggerType;      // trigger type
    private int m_timeInterval;     // time interval
    private int m_lastState;        // last threshold state
    private int m_reason;           // reason for last alarm
    private String m_old;           // old value
    private String m_new;           // new value
    private String m_lastEventTime; //last event time

    /**
     * Leaves every field at its default: null strings and zero integers.
     */
    public FWAlarm() {
    }

    public FWAlarm(String name, int isEnabled, int triggerType, int timeInterval,
                int state, int reason, String oldV, String newV, String eventTime) {
        m_name = name;
        m_isEnabled = isEnabled;
        m_triggerType = triggerType;
        m_timeInterval = timeInterval;
        m_lastState = state;
        m_reason = reason;
        m_old = oldV;
        m_new = newV;
        m_lastEventTime = eventTime;
    }

    public String getThresholdName() {
        return m_name;
    }
    public void setThresholdName(String name) {
        m_name = name;
    }

    public int getIsEnabled() {
        return m_isEnabled;
    }
    public void setIsEnabled(int isEnabled) {
        m_isEnabled = isEnabled;
    }

    public int getTriggerType() {
        return m_triggerType;
    }
    public void setTriggerType(int triggerType) {
        m_triggerType = triggerType;
    }

    public int getTimeInterval() {
        return m_timeInterval;
    }
    public void setTimeInterval(int timeInterval) {
        m_timeInterval = timeInterval;
    }

    public int getState() {
        return m_lastState;
    }
    /**
     * Any lookup failure, such as a state outside STATE_NAMES or a negative one, yields an empty
     * string instead of an exception.
     */
    public String getStateInString() {
        try {
            return STATE_NAMES[m_lastState];
        } catch (Exception e) {
            return "";
        }
    }
    public void setState(int state) {
        m_lastState = state;
    }

    public int getReason() {
        return m_reason;
    }
    /**
     * Same fallback with EVENT_NAMES: an out-of-range reason gives "".
     */
    public String getReasonInString() {
        try {
            return EVENT_NAMES[m_reason];
        } catch (Exception e) {
            return "";
        }
    }
    public void setReason(int reason) {
        m_reason = reason;
    }

    public String getOldValue() {
        return m_old;
    }
    public void setOldValue(String old) {
        m_old = old;
    }

    public String getNewValue() {
        return m_new;
    }
    public void setNewValue(String newV) {
        m_new = newV;
    }

    public String getAlarmTime() {
        return m_lastEventTime;
    }
    public void setAlarmTime(String time) {
        m_lastEventTime = time;
    }

    /**
     * A null or non-FWAlarm argument returns -1, placing this alarm first. Otherwise names compare
     * ignoring case, so "portA" and "PORTA" are equal; both names must be non-null, or a
     * NullPointerException results.
     */
    public int compareTo(Object other) {
        if (other == null || !(other instanceof FWAlarm) )
            return -1;
        String newThresholdName = ((FWAlarm)other).getThresholdName();
        return m_name.compareToIgnoreCase(newThresholdName);
    }
}
