/*
 * Serializable record of one alarm event: threshold name, enabled flag, trigger type, time
 * interval, last state, reason code, old and new values as text, and the event time as text. The
 * reason and state codes are turned into display text through the FabricWatchConstants tables.
 * Some accessor names differ from the field names.
 */
package com.obroren.web.fabricwatch;

import java.io.Serializable;

public class FWAlarm implements Serializable, FabricWatchConstants {

    private String m_name;

    private int m_isEnabled;

    private int m_triggerType;

    private int m_timeInterval;

    private int m_lastState;

    private int m_reason;

    private String m_old;

    private String m_new;

    private String m_lastEventTime;

    /**
     * Leaves the strings null and the ints 0, to be filled through the setters.
     */
    public FWAlarm() {
        super();
    }

    public FWAlarm(String name, int isEnabled, int triggerType,
            int timeInterval, int lastState, int reason, String old, String _new,
            String lastEventTime) {
        super();
        m_name = name;
        m_isEnabled = isEnabled;
        m_triggerType = triggerType;
        m_timeInterval = timeInterval;
        m_lastState = lastState;
        m_reason = reason;
        m_old = old;
        m_new = _new;
        m_lastEventTime = lastEventTime;
    }

    /**
     * Returns the last event time string.
     */
    public String getAlarmTime() {
        return m_lastEventTime;
    }

    public int getIsEnabled() {
        return m_isEnabled;
    }

    public String getNewValue() {
        return m_new;
    }

    public String getOldValue() {
        return m_old;
    }

    public int getReason() {
        return m_reason;
    }

    /**
     * A reason code outside EVENT_NAMES, such as -1, gives an empty string instead of throwing.
     */
    public String getReasonInString() {
        try {
            return FabricWatchConstants.EVENT_NAMES[m_reason];
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Returns the last state code.
     */
    public int getState() {
        return m_lastState;
    }

    /**
     * A state code outside STATE_TYPES gives an empty string in the same way.
     */
    public String getStateInString() {
        try {
            return FabricWatchConstants.STATE_TYPES[m_lastState];
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * The threshold name is kept in m_name.
     */
    public String getThresholdName() {
        return m_name;
    }

    public int getTimeInterval() {
        return m_timeInterval;
    }

    public int getTriggerType() {
        return m_triggerType;
    }

    public void setAlarmTime(String lastEventTime) {
        m_lastEventTime = lastEventTime;
    }

    public void setIsEnabled(int isEnabled) {
        m_isEnabled = isEnabled;
    }

    public void setNewValue(String _new) {
        m_new = _new;
    }

    public void setOldValue(String old) {
        m_old = old;
    }

    public void setReason(int reason) {
        m_reason = reason;
    }

    public void setState(int lastState) {
        m_lastState = lastState;
    }

    public void setThresholdName(String name) {
        m_name = name;
    }

    public void setTimeInterval(int timeInterval) {
        m_timeInterval = timeInterval;
    }

    public void setTriggerType(int triggerType) {
        m_triggerType = triggerType;
    }
}
