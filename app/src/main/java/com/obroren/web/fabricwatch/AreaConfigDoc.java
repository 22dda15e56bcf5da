/*
 * Holds area configuration for every FabricWatch class and area slot, with a current class/area
 * selection that decides which slot the accessors act on. The table is built lazily with classes 0
 * to 10, and each class has FabricWatchUtil.getClassAreaCount(i) HashMaps. Each map may hold a
 * default FWArea and a custom FWArea under the two keys. Getters return -1 when the selection is
 * invalid or the entry is absent, or "" for unit and an empty list for attributes, and setters
 * then do nothing. getReport renders the custom data as text.
 */
package com.obroren.web.fabricwatch;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * FabricWatch area configuration data.
 */
public final class AreaConfigDoc extends Doc
  implements ChangeLoggable
{
  /**
   * Map keys under which AreaConfigClient stores parsed default and custom FWArea objects.
   */
  public static final String KEY_DEFAULTCFG = "_defaultcfg";
  public static final String KEY_CUSTOMCFG = "_cutsomcfg";

  /**
   * -1 means nothing is selected; getDoc then returns without fetching.
   */
  private int currClassId = -1;
  private int currAreaId = -1;
  /**
   * When true, putDoc prefixes the post body with the updateFlash line.
   */
  private boolean isUpdateFlash = false;

  /**
   * Created on first use by getTable; each row holds one HashMap per area of that class.
   */
  private Object[][] dataTable = null;

  public AreaConfigDoc()
  {
  }

  /**
   * eventId runs from 1 to 5 as filled by parseAreaData; the value is a bit mask whose bits 0 to 4
   * getReport prints.
   */
  public int getAlarmEventConfig(int eventId)
  {
    FWArea customAreaData = getCustomAreaData();
    if (customAreaData == null) {
      return -1;
    }

    return customAreaData.getAlarmEventConfig(eventId);
  }

  public int getAlarmLevel()
  {
    FWArea customAreaData = getCustomAreaData();
    if (customAreaData == null) {
      return -1;
    }

    return customAreaData.getAlarmLevel();
  }

  /**
   * Builds the table on first call; returns null when FabricWatchUtil rejects the current pair,
   * which also covers the -1 defaults.
   */
  public HashMap getAreaData()
  {
    int classId = getCurrentClassIndex();
    int areaId = getCurrentAreaIndex();

    if (!FabricWatchUtil.isValidClassAreaId(classId, areaId)) {
      return null;
    } else {
      return (HashMap) this.getTable()[classId][areaId];
    }
  }

  /**
   * Returns 0 when no slot is selected; otherwise it returns FWArea's fixed count, even if the
   * slot holds no data yet.
   */
  public int getAttributeCount()
  {
    if (getAreaData() == null) {
      return 0;
    }

    return FWArea.getAttributeCount();
  }

  public String getAttributeLabel(int idx)
  {
    return FWArea.getAttributeLabel(idx);
  }

  public ArrayList getAttributes()
  {
    FWArea customAreaData = getCustomAreaData();
    if (customAreaData == null) {
      return new ArrayList();
    }

    return customAreaData.getAttributes();
  }

  public int getBoundaryLevel()
  {
    FWArea customAreaData = getCustomAreaData();
    if (customAreaData == null) {
      return -1;
    }

    return customAreaData.getBoundaryLevel();
  }

  public int getBufferSize()
  {
    FWArea customAreaData = getCustomAreaData();
    if (customAreaData == null) {
      return -1;
    }

    return customAreaData.getBufferSize();
  }

  public int getCurrentAreaIndex()
  {
    return currAreaId;
  }

  public int getCurrentClassIndex()
  {
    return currClassId;
  }

  /**
   * Null both when the slot is invalid and when no custom entry has been stored yet.
   */
  public FWArea getCustomAreaData()
  {
    if (!isValidArea()) {
      return null;
    }

    return (FWArea) getAreaData().get(KEY_CUSTOMCFG);
  }

  public int getDefaultAlarmEventConfig(int eventId)
  {
    FWArea defaultAreaData = getDefaultAreaData();
    if (defaultAreaData == null) {
      return -1;
    }

    return defaultAreaData.getAlarmEventConfig(eventId);
  }

  public FWArea getDefaultAreaData()
  {
    if (!isValidArea()) {
      return null;
    }

    return (FWArea) getAreaData().get(KEY_DEFAULTCFG);
  }

  public int getDefaultBufferSize()
  {
    FWArea defaultAreaData = getDefaultAreaData();
    if (defaultAreaData == null) {
      return -1;
    }

    return defaultAreaData.getBufferSize();
  }

  public int getDefaultHigh()
  {
    FWArea defaultAreaData = getDefaultAreaData();
    if (defaultAreaData == null) {
      return -1;
    }

    return defaultAreaData.getHighBound();
  }

  public int getDefaultLow()
  {
    FWArea defaultAreaData = getDefaultAreaData();
    if (defaultAreaData == null) {
      return -1;
    }

    return defaultAreaData.getLowBound();
  }

  public int getDefaultTimeBase()
  {
    FWArea defaultAreaData = getDefaultAreaData();
    if (defaultAreaData == null) {
      return -1;
    }

    return defaultAreaData.getTimeBase();
  }

  public String getDefaultUnit()
  {
    FWArea defaultAreaData = getDefaultAreaData();
    if (defaultAreaData == null) {
      return "";
    }

    return defaultAreaData.getUnit();
  }

  public int getHigh()
  {
    FWArea customAreaData = getCustomAreaData();
    if (customAreaData == null) {
      return -1;
    }

    return customAreaData.getHighBound();
  }

  public int getLow()
  {
    FWArea customAreaData = getCustomAreaData();
    if (customAreaData == null) {
      return -1;
    }

    return customAreaData.getLowBound();
  }

  /**
   * Renders the custom configuration: a header, the scalar fields, then each event's log-type
   * flags.
   */
  public String getReport()
  {
    if (!isValidCustomArea()) {
      return "No configuration data in the area";
    }

    StringBuffer buffer = new StringBuffer();
    FWArea areaData = getCustomAreaData();

    // boundary level
    int bl = 0;
    // Level 1 maps to CONFIG_LEVELS index 0 and level 2 to index 1; any other value, including -1,
    // falls back to index 0.
    switch (areaData.getBoundaryLevel()) {
    case 1:
      bl = 0; break;
    case 2:
      bl = 1; break;
    }

    // trigger level
    int al = 0;
    switch (areaData.getAlarmLevel()) {
    case 1:
      al = 0; break;
    case 2:
      al = 1; break;
    }

    // header
    String faid = FabricWatchUtil.getClassAreaName(
      getCurrentClassIndex(), getCurrentAreaIndex());
    buffer.append(new StringBuffer(
      "Configuration for Class: ").append(
        FabricWatchConstants.AGENT_NAMES[getCurrentClassIndex()])
      .append("\n").toString());

    // area id
    buffer.append(new StringBuffer("Begin Area ")
      .append(faid).append("\n").toString());

    // body
    buffer.append(new StringBuffer("   Boundary Level    = ")
      .append(FabricWatchConstants.CONFIG_LEVELS[bl]).append("\n").toString());

    buffer.append(new StringBuffer("   Unit              = ")
      .append(areaData.getUnit()).append("\n").toString());

    // The time base value is used directly as an index into TIMEBASES, so it must lie within that
    // array.
    buffer.append(new StringBuffer("   Time Base         = ")
      .append(FabricWatchConstants.TIMEBASES[areaData.getTimeBase()])
      .append("\n").toString());

    buffer.append(new StringBuffer("   High Boundary     = ")
      .append(areaData.getHighBound()).append("\n").toString());

    buffer.append(new StringBuffer("   Low Boundary      = ")
      .append(areaData.getLowBound()).append("\n").toString());

    buffer.append(new StringBuffer("   Buffer Size       = ")
      .append(areaData.getBufferSize()).append("\n").toString());

    buffer.append(new StringBuffer("   Alarm Level       = ")
      .append(FabricWatchConstants.CONFIG_LEVELS[al]).append("\n").toString());

    // alarm event cfgs
    for (int i = 1; i <= 5; i++) {
      int mask = getAlarmEventConfig(i);

      buffer.append(new StringBuffer("   ").append(FabricWatchConstants.EVENT_NAMES[i])
        .append(":\n").toString());

      for (int j = 0; j <= 4; j++) {
        // log type 2 is only shown for element type 0 outside class 1
        if (j != 2 ||
            (FabricWatchUtil.getElementType(
              getCurrentClassIndex(), getCurrentAreaIndex()) == 0 &&
            getCurrentClassIndex() != 1)) {
          // Bit j of the mask gives log type j. For example, mask 5 (binary 101) prints true for
          // types 0 and 2 and false for the rest.
          buffer.append(new StringBuffer("      ")
            .append(Doc.appendSpace(FabricWatchConstants.EVENTLOG_NAMES[j], 14))
            .append(" = ")
            .append(((mask >>> j) & 1) == 1).append("\n").toString());
        }
      }
    }

    // end of area id
    buffer.append(new StringBuffer("End Area ").append(faid)
      .append("\n\n").toString());

    return buffer.toString();
  }

  /**
   * Row arrays are typed HashMap[], so every slot holds a map; the row lengths come from
   * getClassAreaCount for classes 0 to 10.
   */
  private Object[][] getTable()
  {
    if (this.dataTable == null) {
      this.dataTable = new Object[11][];
      for (int i = 0; i <= 10; i++) {
        this.dataTable[i] =
          new HashMap[FabricWatchUtil.getClassAreaCount(i)];

        for (int j = 0; j < this.dataTable[i].length; j++) {
          this.dataTable[i][j] = new HashMap();
        }
      }
    }

    return this.dataTable;
  }

  public int getTimeBase()
  {
    FWArea customAreaData = getCustomAreaData();
    if (customAreaData == null) {
      return -1;
    }

    return customAreaData.getTimeBase();
  }

  public String getUnit()
  {
    FWArea customAreaData = getCustomAreaData();
    if (customAreaData == null) {
      return "";
    }

    return customAreaData.getUnit();
  }

  public boolean isUpdateFlash()
  {
    return isUpdateFlash;
  }

  public boolean isValidArea()
  {
    return getAreaData() != null;
  }

  public boolean isValidCustomArea()
  {
    return getCustomAreaData() != null;
  }

  public boolean isValidDefaultArea()
  {
    return getDefaultAreaData() != null;
  }

  public void setAlarmEventConfig(int eventId, int config)
  {
    FWArea customAreaData = getCustomAreaData();
    if (customAreaData == null) {
      return;
    }

    customAreaData.setAlarmEventConfig(eventId, config);
  }

  public void setAlarmLevel(int level)
  {
    FWArea customAreaData = getCustomAreaData();
    if (customAreaData == null) {
      return;
    }

    customAreaData.setAlarmLevel(level);
  }

  /**
   * Replaces the selected slot's map; the call is ignored when the current pair is invalid.
   */
  public void setAreaData(HashMap aid)
  {
    int classId = getCurrentClassIndex();
    int areaId = getCurrentAreaIndex();

    if (!FabricWatchUtil.isValidClassAreaId(classId, areaId)) {
      return;
    } else {
      this.getTable()[classId][areaId] = aid;
    }
  }

  /**
   * Left empty, so attributes passed here are not applied.
   */
  public void setAttributes(ArrayList attributes)
  {
  }

  public void setBoundaryLevel(int level)
  {
    FWArea customAreaData = getCustomAreaData();
    if (customAreaData == null) {
      return;
    }

    customAreaData.setBoundaryLevel(level);
  }

  public void setBufferSize(int bufferSize)
  {
    FWArea customAreaData = getCustomAreaData();
    if (customAreaData == null) {
      return;
    }

    customAreaData.setBufferSize(bufferSize);
  }

  /**
   * Changing the selection loads nothing; getDoc has to run to fetch data for the new slot.
   */
  public void setCurrentAreaIndex(int aid)
  {
    currAreaId = aid;
  }

  public void setCurrentClassIndex(int cid)
  {
    currClassId = cid;
  }

  public void setHigh(int high)
  {
    FWArea customAreaData = getCustomAreaData();
    if (customAreaData == null) {
      return;
    }

    customAreaData.setHighBound(high);
  }

  public void setLow(int low)
  {
    FWArea customAreaData = getCustomAreaData();
    if (customAreaData == null) {
      return;
    }

    customAreaData.setLowBound(low);
  }

  public void setTimeBase(int timeBase)
  {
    FWArea customAreaData = getCustomAreaData();
    if (customAreaData == null) {
      return;
    }

    customAreaData.setTimeBase(timeBase);
  }

  public void setUnit(String unit)
  {
    FWArea customAreaData = getCustomAreaData();
    if (customAreaData == null) {
      return;
    }

    customAreaData.setUnit(unit);
  }

  public void setUpdateFlash(boolean isUpdateFlash)
  {
    this.isUpdateFlash = isUpdateFlash;
  }

  /**
   * No checks are made, so this never throws.
   */
  public void validate()
    throws DataConflictException
  {
  }
}
