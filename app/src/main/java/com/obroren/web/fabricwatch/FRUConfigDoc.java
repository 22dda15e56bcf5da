package com.obroren.web.fabricwatch;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds an element list for each of four areas. The current area and element indexes choose what
 * the single-element getters and setters act on, and the array forms act on selected elements.
 */
public final class FRUConfigDoc extends Doc
    implements ChangeLoggable {

    // Key for element list in each area data
    public static final String KEY_ELEMLIST = "_elemlist";

    // Field numbers
    public static final int FIELD_ALARMS       = 0;
    public static final int FIELD_ACTIONS      = 1;
    public static final int FIELD_FREQUENCY    = 2;
    public static final int FIELD_TIMEBASE     = 3;
    public static final int FIELD_STATUS       = 4;
    /**
     * This is the highest field number, not a count: fields run 0..4, so there are five.
     */
    public static final int MAX_FIELD          = 4; 

    private final String[] fieldName =
        {"action_states", "alarms_logs", "frequency", "timebase", "status" };

    /**
     * -1 means no area is selected, so every area lookup returns null.
     */
    private int currAreaId = -1;

    private int currElementIndex = -1;

    private boolean isUpdateFlash = false;

    // FRU table data
    private Object[] dataTable = null;

    // Data of the current area, or null if the area index is out of range
    private HashMap getAreaData() {
        // Valid area indexes are 0..3, matching the four slots of getTable().
        if ((getCurrentAreaIndex() < 0) || (getCurrentAreaIndex() > 3)) {
            return null;
        }

        // A slot is null until setAreaData fills it, and also after a load that found no valid
        // elements.
        return (HashMap)getTable()[getCurrentAreaIndex()];
    }

    /**
     * Returns 0 whenever the current area is invalid.
     */
    public int getAttributeCount() {
        if (getElementDataList() == null) {
            return 0;
        }

        return getElementDataList().size();
    }

    /**
     * The caller must ensure the area is valid and the index is within the list.
     */
    public final String getAttributeLabel(int index) {
        return ((FWFRUElement) getElementDataList().get(index)).toString();
    }

    public ArrayList getAttributes(){
        return getElementDataList();    
    }
    public int getCurrentAreaIndex() {
        return currAreaId;
    }

    public int getCurrentElementIndex() {
        return currElementIndex;
    }

    private FWFRUElement getElementData() {
        if (!isValidArea() || getCurrentElementIndex() < 0
            || getCurrentElementIndex() >= getElementDataList().size()) {
            return null;
        }

        return (FWFRUElement)
            ((ArrayList)getAreaData().get(KEY_ELEMLIST)).
                get(getCurrentElementIndex());
    }

    public ArrayList getElementDataList() {
        if (!isValidArea()) {
            return null;
        }

        return (ArrayList)getAreaData().get(KEY_ELEMLIST);
    }

    /**
     * Each label is the area prefix, a space and the element id; for ids 1 and 3 the labels are
     * "<prefix> 1" and "<prefix> 3". Returns an empty array for an invalid area.
     */
    public String[] getElementList() {
        if (!isValidArea()) {
            return new String[0];
        }

        String[] list = new String[getElementDataList().size()];

        String prefix = FabricWatchUtil.getElementName(
            10, getCurrentAreaIndex());
        for (int i=0;i < list.length; i++) {
            list[i] = prefix + " "+
                ((FWFRUElement) getElementDataList().get(i)).getElemId();
        }

        return list;
    }

    /**
     * These getters return -1 when there is no valid current element.
     */
    public int getEventLogs() {
        if (!isValidElement()) {
            return -1;
        }

        return getElementData().getEventLogs();
    }

    public int getFrequency() {
        if (!isValidElement()) {
            return -1;
        }

        return getElementData().getFrequency();
    }

    /**
      Returns an ASCII-formatted string containing current information
      in the config doc for this area and class.  No change log info
      appears.
    */
    public String getReport() {
        if (!isValidArea()) {
            return "Invalid Area, not data to report";
        }

        StringBuffer sb = new StringBuffer();

        sb.append("Configuration for Class FRU in Area: "+
            FabricWatchConstants.FRUAREA_NAMES[getCurrentAreaIndex()]+"\n");

        ArrayList elemList = getElementDataList();
        FWFRUElement elem = null;
        for (int index = 0; index < elemList.size(); index++) {
            elem = (FWFRUElement) elemList.get(index);
            sb.append("Begin FRU Element "+elem.getElemId()+"\n");

            sb.append("  Element Serial Number = "+elem.getSerialNumber()+"\n");
            sb.append("  FRU Identification    = "+elem.getFRUId()+"\n");
            sb.append("  FRU Status            = "+
                ((elem.getStatus() == 1) ? "Enabled" : "Disabled") + "\n");

            // Bit i of states maps to FRUSTATE_NAMES[i]. Example: 5 (binary 101) reports states 0
            // and 2 as true.
            int states = elem.getStates();
            sb.append("  Alarm States:\n");
            for (int i = 0; i < FabricWatchConstants.FRUSTATE_NAMES.length; i++) {
                sb.append("     "+appendSpace(FabricWatchConstants.FRUSTATE_NAMES[i], 18) +
                          " = " + (((1 & (states >>> i)) == 1) ? true : false) + "\n");
            }

            // Example: eventlogs 17 (binary 10001) reports both mechanisms as true.
            int eventlogs = elem.getEventLogs();
            sb.append("  Delivery Mechanism:\n");
            // Only the delivery mechanisms at bits 0 and 4 are reported
            sb.append("     "+
                appendSpace(FabricWatchConstants.EVENTLOG_NAMES[0], 18) + " = " +
                    (((1 & (eventlogs >>> 0)) == 1) ? true : false) + "\n"); 
            sb.append("     "+
                appendSpace(FabricWatchConstants.EVENTLOG_NAMES[4], 18) + " = " +
                    (((1 & (eventlogs >>> 4)) == 1) ? true : false) + "\n"); 
            sb.append("  Alarm Frequency       = "+elem.getFrequency()+"\n");

            // Time base 1 prints FRU_TIMEBASES[0] and 2 prints FRU_TIMEBASES[1]. Any other value
            // prints no time-base line.
            switch (elem.getTimeBase()) {
            case 1:
                sb.append("  Frequency Time Base   = "+FabricWatchConstants.FRU_TIMEBASES[0]+"\n");
                break;

            case 2:
                sb.append("  Frequency Time Base   = "+FabricWatchConstants.FRU_TIMEBASES[1]+"\n");
                break;
            }
            sb.append("End FRU Element "+elem.getElemId()+"\n\n");
        }

        return sb.toString();
    }

    /**
     * Gets the serial number of the FRU element of this
     * area/element.
     *
     * @return The serial number, or null if this area/element is invalid.
     */
    public String getSerialNumber() {
        if (!isValidElement()) {
            return null;
        }

        return getElementData().getSerialNumber();
    }

    /**
     * Gets the combined state flags of the FRU element of this
     * area/element.
     *
     * @return The integer with one bit for each state flag,
     * or -1 if this area/element is invalid.
     */
    public int getStates() {
        if (!isValidElement()) {
            return -1;
        }

        return getElementData().getStates();
    }

    /**
     * Gets the status of the FRU element of this
     * area/element.
     *
     * @return The status, or -1 if this area/element is invalid.
     */
    public int getStatus() {
        if (!isValidElement()) {
            return -1;
        }

        return getElementData().getStatus();
    }

    /**
      Returns the array holding the data of each area,
      created on first use.
    */
    private Object[] getTable() {
        if (dataTable == null) {
            // 4 areas hardcoded here
            dataTable = new Object[4];
        }

        return dataTable;
    }

    /**
     * Gets the time base for the FRU element of this
     * area/element.
     *
     * @return The time base or -1 if this area/element is invalid.
     */
    public int getTimeBase() {
        if (!isValidElement()) {
            return -1;
        }

        return getElementData().getTimeBase();
    }

    /**
     * Test if FRU Update flash is ON
     *
     * @return true if it is ON otherwise false. 
     */
    public boolean isUpdateFlash() {
        return isUpdateFlash;
    }

    /**
     * Tests if this area is valid. Area is valid if its data holds an
     * element list.
     *
     */
    public boolean isValidArea() {

        // Check if area has valid Data rows
        return (getAreaData() != null &&  getAreaData().get(KEY_ELEMLIST) != null);
    }

    /**
     * Tests if this element is valid.  Element is valid if the area is
     * valid and the current element index refers to an existing element.
     *
     * @return True if this is a valid element.
     */
    public boolean isValidElement() {
        return (getElementData() != null);
    }

    /**
     * Indexes outside 0..3 are dropped without notice, and passing null clears the area.
     */
    public void setAreaData(HashMap data) {
        if ((getCurrentAreaIndex() < 0) || (getCurrentAreaIndex() > 3)) {
            return;
        }

        getTable()[getCurrentAreaIndex()] = data;
    }

    /**
     * Intentionally empty, since element lists only come in through setAreaData.
     */
    public void setAttributes(ArrayList attrlist) {
    }

    /**
     * Not range-checked, and it does not reset the element index.
     */
    public void setCurrentAreaIndex(int index) {
        currAreaId = index;
    }

    public void setCurrentElementIndex(int index) {
        currElementIndex = index;
    }

    public void setEventLogs(int logs) {
        if (!isValidElement()) {
            return;
        }

        getElementData().setEventLogs(logs);
    }

    /**
     * selArray[i] selects element i, so it needs at least as many entries as the list. Null
     * elements are skipped.
     */
    public void setEventLogs(int logs, boolean[] selArray) {
        // Check if area has valid Data rows
        if (!isValidArea()) {
            return;
        }

        ArrayList aList = getElementDataList();

        for (int i = 0; i < aList.size(); i++) {
            if (selArray[i] && aList.get(i) != null) {
                ((FWFRUElement) aList.get(i)).setEventLogs(logs);
            }
        }
    }

    public void setFrequency(int f) {
        if (!isValidElement()) {
            return;
        }

        getElementData().setFrequency(f);
    }

    public void setFrequency(int f, boolean[] selArray) {
        if (!isValidArea()) {
            return;
        }

        ArrayList aList = getElementDataList();
        for (int i = 0; i < aList.size(); i++) {
            if (selArray[i] && aList.get(i) != null) {
                ((FWFRUElement) aList.get(i)).setFrequency(f);
            }
        }
    }

    public void setStates(int states) {
        if (!isValidElement()) {
            return;
        }

        getElementData().setStates(states);
    }

    public void setStates(int states, boolean[] selArray) {
        if (!isValidArea()) {
            return;
        }

        ArrayList aList = getElementDataList();
        for (int i = 0; i < aList.size(); i++) {
            if (selArray[i] && aList.get(i) != null) {
                ((FWFRUElement) aList.get(i)).setStates(states);
            }
        }
    }

    public void setStatus(int status) {
        if (!isValidElement()) {
            return;
        }

        getElementData().setStatus(status);
    }

    public void setStatus(int status, boolean[] selArray) {
        if (!isValidArea()) {
            return;
        }

        ArrayList aList = getElementDataList();
        for (int i = 0; i < aList.size(); i++) {
            if (selArray[i] && aList.get(i) != null) {
                ((FWFRUElement) aList.get(i)).setStatus(status);
            }
        }
    }

    public void setTimeBase(int timeBase) {
        if (!isValidElement()) {
            return;
        }

        getElementData().setTimeBase(timeBase);
    }

    public void setTimeBase(int timeBase, boolean[] selArray) {
        if (!isValidArea()) {
            return;
        }

        ArrayList aList = getElementDataList();
        for (int i = 0; i < aList.size(); i++) {
            if (selArray[i] && aList.get(i) != null) {
                ((FWFRUElement) aList.get(i)).setTimeBase(timeBase);
            }
        }
    }

    public void setUpdateFlash(boolean flag) {
        this.isUpdateFlash = flag;
    }

    /**
     * Never throws, because no cross-field checks are made.
     */
    public final void validate()
        throws DataConflictException {
    }
}
