package com.obroren.web.fabricwatch;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Caches alarm lists per area. Each key is FabricWatchUtil.getFRUAreaId of the area index that was
 * current when the list was stored.
 */
public final class FRUAlarmDoc extends Doc implements ChangeLoggable {
    /**
     * -1 means no class or area has been selected yet.
     */
    private int currClassIndex = -1;
    private int currAreaIndex = -1;
    private HashMap alarmInfo = new HashMap();

    public FRUAlarmDoc() {
      super();
    }
    /**
     * Set the alarm notification information from the switch
     * by storing it in the doc.
     */
    public void setAlarmNotification(Object key, Object val) {
      // This shares the map with setAttributes. A key equal to an area id replaces that area's
      // list, and a non-ArrayList value there would break the cast in getAttributes.
      alarmInfo.put(key, val);
    }
    /**
     * Store switch information in the doc overriding the abstract doc.
     * @param attrs ArrayList containing the list of switch info.
     * @see Doc
     */
    public void setAttributes(ArrayList attrs) {
      // The current area index must be set first. Any earlier list for that area is replaced.
      String key = FabricWatchUtil.getFRUAreaId(currAreaIndex);
      alarmInfo.put(key, attrs);
    }
    /**
     * return the size for the GUI to use in Tables/lists/etc.
     */
    public int getAttributeCount() {
      // The whole alarm list counts as a single attribute.
      return 1;
    }
    /**
     * Get the stored alarm list for the current area.
     * @return list of alarms for the current area, or null if none stored
     */
    public ArrayList getAttributes() {
      String key = FabricWatchUtil.getFRUAreaId(currAreaIndex);
      Debug.print("key = " + key);
      Debug.print(" area=" + currAreaIndex);
      // Here we need to return the right object for the key.
      return (ArrayList) alarmInfo.get(key);
    }
    /**
     * return the attribute label for attribute in position(index).
     */
    public final String getAttributeLabel(int index) {
      return null;
    }
    /**
    * Set the current area index.
    */
    public void  setCurrentAreaIndex(int idx) {
      currAreaIndex =  idx;
    }
    /**
    * Set the current class index.
    */
    public void  setCurrentClassIndex(int idx) {
      currClassIndex =  idx;
    }
    public int  getCurrentAreaIndex() {
      return currAreaIndex;
    }
    public int  getCurrentClassIndex() {
      return currClassIndex;
    }
    public void validate() {}
}
