/*
 * Holds alarm lists keyed by a class/area id, storing and reading the list for whatever class and
 * area the doc currently has set.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.HashMap;

public final class ThresholdAlarmDoc extends Doc implements ChangeLoggable{
    private HashMap alarmInfo;

    public ThresholdAlarmDoc() {
        super();
        alarmInfo = new HashMap();
    }

    public void setThresholdAlarm(Object key, Object value) {
        alarmInfo.put(key, value);
    }

    public int getAttributeCount() { return 1; }
    public final String getAttributeLabel(int attrIdx) { return null; }
    public void validate() {} ;

    public void setAttributes(ArrayList attributes) {
        // Keyed by the current class and area, so changing them before getAttributes reads a
        // different list, or null if none was stored.
        String key = FabricWatchUtil.getClassAreaId(getClassId(), getAreaId());
        alarmInfo.put(key, attributes);
    }

    public ArrayList getAttributes() {
        String key = FabricWatchUtil.getClassAreaId(getClassId(), getAreaId());
        Debug.print("key = " + key);
        Debug.print("cls = " + getClassId() + " area=" + getAreaId());
        return (ArrayList)alarmInfo.get(key);
    }
}
