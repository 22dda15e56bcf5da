/*
 * Stores, for each of six events 0 to 5, which of five logs 0 to 4 are switched on, using one
 * BitSet per event. A constructor mask decides which logs count as valid, and events 1, 3, 4 and 5
 * are marked valid. Actions can be read and written as single bits, whole sets or integer masks,
 * and getActionsString names only valid logs. Every event and log index is range-checked except in
 * isValidEvent.
 */
package com.obroren.web.newfw;

import java.io.Serializable;
import java.util.BitSet;

public class FWAreaAction implements Serializable, FabricWatchConstants {
    /**
     * One set per event index, each holding log bits 0 to 4.
     */
    private BitSet[] actions = new BitSet[6];
    private BitSet validLogs = new BitSet(5);
    private BitSet validEvents = new BitSet(6);

    public FWAreaAction(int validLogBits) {
    	// Every event set must exist before any accessor runs, because the accessors index actions
    	// directly.
    	for (int i = 0; i <= 5; i++) {
    		actions[i] = new BitSet(5);
    	}
        // set valid logs: only those bit in 'validLogBits' are valid
        for (int i = 0; i <= 4; i++) {
            if (((1 & (validLogBits >>> i))) == 1)
                validLogs.set(i);
            else
                validLogs.clear(i);
        }

        // Events 0 and 2 stay unset, so only 1, 3, 4 and 5 are valid.
        for (int i=1; i<=5; i++) {
        	// event 2 is never counted as a valid event
        	if (i != 2) 
            	validEvents.set(i);
        }

        Debug.print("valid logs = " + validLogs);
        Debug.print("valid events = " + validEvents);
    }

    public boolean isValidLog(int logId) {
        if (logId < 0 || logId > 4)
            throw new IllegalArgumentException("Invalid logId");

        return validLogs.get(logId);
    }

    public BitSet getValidLogs() {
        return validLogs;
    }

    /**
     * There is no range check here: ids above 5 return false, and a negative id throws
     * IndexOutOfBoundsException from BitSet.
     */
    public boolean isValidEvent(int eventId) {
        return validEvents.get(eventId);
    }

    public BitSet getValidEvents() {
        return validEvents;
    }
    
    public void setEventAction(int eventId, int logId, boolean value) {
        if (eventId < 0 || eventId > 5)
            throw new IllegalArgumentException("Invalid eventId");
        if (logId < 0 || logId > 4)
            throw new IllegalArgumentException("Invalid logId");

       if (value)
        actions[eventId].set(logId);
       else
    	actions[eventId].clear(logId);
    }

    public boolean getEventAction(int eventId, int logId) {
        if (eventId < 0 || eventId > 5)
            throw new IllegalArgumentException("Invalid eventId");
        if (logId < 0 || logId > 4)
            throw new IllegalArgumentException("Invalid logId");

        return (actions[eventId].get(logId));
    }

    /**
     * Returns the stored set itself, so changes made through it alter this object.
     */
    public BitSet getActions(int eventId) {
        if (eventId < 0 || eventId > 5)
            throw new IllegalArgumentException("Invalid eventId");

        return actions[eventId];
    }

    /**
     * Copies bits 0 to 4 into the existing set instead of storing logBits, so the caller keeps its
     * own set; a null logBits throws NullPointerException.
     */
    public void setActions(int eventId, BitSet logBits) {
        if (eventId < 0 || eventId > 5)
            throw new IllegalArgumentException("Invalid eventId");

        for (int i = 0; i <= 4; i++) {
            if (logBits.get(i))
                actions[eventId].set(i);
            else
                actions[eventId].clear(i);
        }
    }

    /**
     * Builds the mask starting from the highest bit: logs 0 and 2 give 5, and log 4 alone gives
     * 16.
     */
    public int getActionsInt(int eventId) {
        if (eventId < 0 || eventId > 5)
            throw new IllegalArgumentException("Invalid eventId");

        int logBits = 0;
        for (int i = 4; i >= 0; i--) {
            if (actions[eventId].get(i)) {
                logBits = logBits | 1;
            }
            if (i > 0) // don't shift on last bit
                logBits = logBits << 1;
        }
        return logBits;
    }

    public void setActionsInt(int eventId, int logBits) {
        if (eventId < 0 || eventId > 5)
            throw new IllegalArgumentException("Invalid eventId");

        for (int i = 0; i <= 4; i++) {
            if (((1 & (logBits >>> i))) == 1) {
                actions[eventId].set(i);
            } else {
                actions[eventId].clear(i);
            }
        }

        Debug.print("actions = " + actions[eventId]);
    }

    /**
     * Invalid logs are skipped even when set. Names are joined by single spaces with the trailing
     * one removed, and no selection gives "".
     */
    public String getActionsString(int eventId) {
        if (eventId < 0 || eventId > 5)
            throw new IllegalArgumentException("Invalid eventId");

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i <= 4; i++) {
            if (! isValidLog(i) ) continue;
            if (actions[eventId].get(i))
                sb.append(EVENTLOG_NAMES[i]).append(" ");
        }
        if (sb.length() == 0) return "";
        return sb.substring(0, sb.length() - 1);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("FWAreaAction[")
                .append(EVENT_NAMES[0])
                .append("=")
                .append(actions[0]);
        for (int i = 1; i <= 5; i++) {
            sb.append(", ")
                    .append(EVENT_NAMES[i])
                    .append("=")
                    .append(actions[i]);
        }
        sb.append("]\n");
        return sb.toString();
    }

    /**
     * Compares only the six action sets; valid logs and valid events are ignored.
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FWAreaAction)) {
            return false;
        }
        FWAreaAction at = (FWAreaAction) obj;
        for (int i = 0; i <= 5; i++) {
            if (!this.getActions(i).equals(at.getActions(i))) {
                return false;
            }
        }
        return true;
    }
}
