/*
 * Holds the port-settings model for a switch with several blades, all backed by one nested map set
 * through setPortInfo. That map carries "bladeCount" and "startBlade" as Integers, plus one
 * HashMap per blade under the key "BLADE_" followed by the slot number. Each blade map holds
 * per-port ArrayLists under fixed field keys. The per-field getters and setters all reach the
 * blade map through getMap, so setPortInfo must be called before any of them. getAttributes
 * gathers eighteen lists for the selected blade in the order of fieldName, and getAttributeLabel
 * and getElementLabel turn indexes and raw values into display text.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

/**
 * <p>Title: PortSettingDoc</p>
 *
 * <p>Description: Class for PortSetting's model</p>
 *
 */

public final class PortSettingDoc extends Doc implements ChangeLoggableIf,
                                                         SwitchAdminConstantsIf {

  /**
   * Filled only by getAttributes and rebuilt on each call; getAttributeCount reports 0 until it
   * has been filled.
   */
  private ArrayList attributes;
  /**
   * Top-level map from setPortInfo; every blade lookup reads from it, so it must be set first.
   */
  private HashMap portInfo;
  /**
   * One bit per blade slot, read by getPsSlots; it must be set through setPsSlots before that
   * call.
   */
  private BitSet slotWithPortSwap;
  /**
   * Slot whose lists getAttributes collects; a negative value makes getAttributes return an empty
   * list, and 0 leaves the slot suffix off labels.
   */
  private int selectedBlade;

  private final int FIELD_PORTSTATUS = 0;
  private final int FIELD_PORTSPEED = 1;
  private final int FIELD_TRUNKSTATUS = 2;
  private final int FIELD_PORTNAME = 3;
  private final int FIELD_PERSISTENTDISABLE = 4;
  private final int FIELD_PORTDISTANCE = 5;
  private final int FIELD_VCXLTLINKINIT = 6;
  private final int FIELD_BUFFERALLOCATED = 7;
  private final int FIELD_ACTUALDISTANCE = 8;
  private final int FIELD_ESTIMATEDDISTANCE = 9;
  private final int FIELD_BUFFERDESIRED = 10;
  private final int FIELD_DEGRADEDPORT = 11;
  private final int FIELD_PORTLICENSE = 12;
  private final int FIELD_PORTSPEEDCAP = 13;
  private final int FIELD_ALLOWFLPORT = 14;
  private final int FIELD_ALLOWFPORT = 15;
  private final int FIELD_ALLOWEPORT = 16;
  private final int FIELD_PORTTYPE = 17;
  private final int MAX_FIELD = 18;

  private boolean switchStatus = true;
  private boolean interOpMode = false;
  private boolean extFabMode;
  private boolean extMode;
  private static final String[] topologyLabels = new String[] {
      "Allow All",
      "Pt-to-Pt[G-Port]",
      "Loop[L-Port]",
  };

  private static HashMap levels;
  private static HashMap matrix;
  private static HashMap speed;
  /**
   * Display names indexed the same way as the list built by getAttributes, so entry i labels
   * attribute i.
   */
  private final String[] fieldName = new String[] {
      "Port Status",
      "Port Speed",
      "Trunk Status",
      "Port Name",
      "Port Persistent Status",
      "Long Distance Level",
      "VC Translation Link Initialization",
      "Buffer Allocated",
      "Actual Distance",
      "Estimated Distance",
      "Buffer Desired",
      "Buffer Limited",
      "Licensed Port",
      "Port Speed Capability",
      "L-Port",
      "F-Port",
      "E-Port",
      "Port Type"
  };

  /**
   * Rows of weights looked up by getWeight; row i is stored under Levels[i], so with six rows the
   * seventh level, "LS", has no row.
   */
  private final static Object[] LongDistanceMatrix = new Object[] {
      new int[] {
      0, 0, 0, 0},
      new int[] {
      3, 5, 3, 3},
      new int[] {
      6, 7, 6, 6},
      new int[] {
      1, 2, 1, 1},
      new int[] {
      2, 4, 2, 2},
      new int[] {
      0, 0, 0, 0},
  };

  private static String[] Levels = {
                        "L0",
                        "L1",
                        "L2",
                        "LE",
                        "L0.5",
                        "LD",
                        "LS",
  };
  private static String[] Speeds = {
      "1G",
      "2G",
      "4G",
      "AUTO",
  };
  private static String[] SpeedLabels = {
      "Negotiate",
      "1G",
      "2G",
      "4G",
  };
  /**
   * Texts for the long-distance level values 0 to 6, chosen by getElementLabel for field index 5.
   */
  private String[] displayLevel = {
                        "L0: Normal",
                        "L1: <= 50 km",
                        "L2: <= 100 km",
                        "LE: <= 10 km",
                        "L0.5: <= 25 km",
                        "LD: Auto",
                        "LS: Static",
  };

  static {
    // Maps each level name to itself.
    levels = new HashMap();
    for (int i = 0; i < Levels.length; i++) {
      levels.put(Levels[i], Levels[i]);
    }
    // Maps each speed string to its position, so "1G" gives 0 and "AUTO" gives 3.
    speed = new HashMap();
    for (int i = 0; i < Speeds.length; i++) {
      speed.put(Speeds[i], new Integer(i));
    }
    // Pairs level names with matrix rows by position; the loop runs over the matrix length, so
    // only the first six levels get a row.
    matrix = new HashMap();
    for (int i = 0; i < LongDistanceMatrix.length; i++) {
      matrix.put(Levels[i], LongDistanceMatrix[i]);
    }
  }

  /**
   * Returns one weight from the row for level ldist. For example, getWeight(1, 1) reads the row
   * stored under "L1", {3, 5, 3, 3}, and returns 5. An ldist outside Levels, ldist 6 (whose level
   * has no row), or a column outside 0 to 3 throws inside the try, which logs the trace and yields
   * 0.
   */
  public static int getWeight(int ldist, int index) {
    int weight = 0;
    try {
      Object dis = matrix.get(Levels[ldist]);
      weight = Array.getInt(dis, index);
    } catch (Exception e) {
      Debug.printTrace(e);
      weight = 0;
    }
    return weight;
  }


  /**
   * Like the other per-field getters, returns the list stored under one key of the blade map, or
   * null when that key is absent. getMap returns null for a slot missing from portInfo and the
   * lookup then dereferences it, so callers must pass a slot that has a blade entry.
   */
  public ArrayList getCurrentWeight(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("currentWeight");
    return al;
  }

  public ArrayList getNewWeight(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("newWeight");
    return al;
  }

  public ArrayList getPortSpeed(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("portSpeed");
    return al;
  }

  public PortSettingDoc() {
  }

  public void setSwitchStatus(boolean b) {
    this.switchStatus = b;
  }

  public boolean getSwitchStatus() {
    return this.switchStatus;
  }

  public void setInterOpMode(boolean b) {
    this.interOpMode = b;
  }

  public boolean isInterOpMode() {
    return this.interOpMode;
  }

  public void setPortInfo(HashMap m) {
    this.portInfo = m;
  }

  public HashMap getPortInfo() {
    return this.portInfo;
  }

  public void setSelectedBlade(int b) {
    this.selectedBlade = b;
  }

  public int getSelectedBlade() {
    return this.selectedBlade;
  }

  /**
   * Reads the "bladeCount" Integer; unboxing it requires the key to be present.
   */
  public int getBladeCount() {
    int bladeCount = 0;
    Integer n = (Integer) portInfo.get("bladeCount");
    bladeCount = n;
    return bladeCount;
  }

  /**
   * Reads "blBladeState" from the blade map, using the same "BLADE_" key form as getMap.
   */
  public String getBladeState(int bladeID) {
    StringBuffer sb = new StringBuffer("BLADE_").append(bladeID);
    HashMap hm = (HashMap) portInfo.get(sb.toString());
    String bladeState = null;
    bladeState = (String) hm.get("blBladeState");
    return bladeState;
  }

  /**
   * Reads the "startBlade" Integer from portInfo; like getBladeCount, it needs the key present.
   */
  public int getStartBlade() {
    int b = 0;
    Integer n = (Integer) portInfo.get("startBlade");
    b = n;
    return b;
  }

  public ArrayList getTrunkStatus(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("trunkStatus");
    return al;
  }

  public ArrayList getPersistentDisable(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("persistentDisable");
    return al;
  }

  public ArrayList getPortStatus(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("portStatus");
    return al;
  }

  public ArrayList getPortStateName(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("stateName");
    return al;
  }

  public ArrayList getPortName(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("portName");
    return al;
  }

  public ArrayList getPhysicalState(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("physicalState");
    return al;
  }

  public ArrayList getLogicalState(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("logicalState");
    return al;
  }

  public ArrayList getPortLicense(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("portLicensed");
    return al;
  }

  public ArrayList getPortDistance(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("portDistance");
    return al;
  }

  public ArrayList getPortislRRdyStatus(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("islRRdyEnabled");
    return al;
  }

  /**
   * Replaces the list in the live blade map, so the change is seen by later getters and by
   * anything else holding portInfo.
   */
  public void setPortDistance(int bladeId, ArrayList al) {
    HashMap m = getMap(bladeId);
    m.put("portDistance", al);
  }

  public ArrayList getPortType(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("portType");
    return al;
  }

  public void setPortType(int bladeId, ArrayList al) {
    HashMap m = getMap(bladeId);
    m.put("portType", al);
  }

  public ArrayList getAllowEPort(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("EPortEnable");
    return al;
  }

  public void setAllowEPort(int bladeId, ArrayList al) {
    HashMap m = getMap(bladeId);
    m.put("EPortEnable", al);
  }

  public ArrayList getAllowFLPort(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("allowFLPort");
    return al;
  }

  public void setAllowFLPort(int bladeId, ArrayList al) {
    HashMap m = getMap(bladeId);
    m.put("allowFLPort", al);
  }


  public ArrayList getAllowFPort(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("allowFPort");
    return al;
  }

  public void setAllowFPort(int bladeId, ArrayList al) {
    HashMap m = getMap(bladeId);
    m.put("allowFPort", al);
  }

  public ArrayList getTopology(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("Topology");
    return al;
  }

  public void setTopology(int bladeId, ArrayList al) {
    HashMap m = getMap(bladeId);
    m.put("Topology", al);
  }


  public ArrayList getBufferAllocated(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("bufferAllocated");
    return al;
  }

  public ArrayList getActualDistance(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("actualDistance");
    return al;
  }

  public ArrayList getEstimatedDistance(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("estimatedDistance");
    return al;
  }

  public ArrayList getVcXltLinkInit(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("vcXltLinkInit");
    return al;
  }

  public ArrayList getBufferDesired(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("desiredCredits");
    return al;
  }

  public ArrayList getDegradedMode(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("portDegraded");
    return al;
  }

  public ArrayList getPortSpeedCap(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("portSpeedCapability");
    Debug.print("id=" + bladeId + " getPortCapability=" + al);
    return al;
  }

  public void setExtFabMode(boolean b) {
    this.extFabMode = b;
  }

  public boolean getExtFabMode() {
    return this.extFabMode;
  }

  public ArrayList getAreaID(int bladeId) {
    ArrayList al = null;
    HashMap m = getMap(bladeId);
    al = (ArrayList) m.get("areaId");
    return al;
  }

  /**
   * Returns -1 when the slot has no blade map and clamps a negative "portCount" to 0, so callers
   * can tell a missing blade from an empty one; for example, a count of -2 gives 0.
   */
  public int getNumPorts(int bladeId) {
    HashMap m = getMap(bladeId);
    if (m != null) {
      Integer n = (Integer) m.get("portCount");
      int numPorts = n;
      Debug.print("Num of ports: " + n);
      if (numPorts < 0) {
        numPorts = 0;
      }
      return numPorts;
    } else {
      return -1;
    }
  }

  public void setPsSlots(BitSet pss) {
    this.slotWithPortSwap = pss;
  }

  /**
   * True when the bit for bladeId is set in the BitSet from setPsSlots; bits never set read as
   * false.
   */
  public boolean getPsSlots(int bladeId) {
    return this.slotWithPortSwap.get(bladeId);
  }

  /**
   * Depends on an earlier getAttributes call: returns 18 after one made with a non-negative slot,
   * and 0 before any call or while the slot is negative.
   */
  public final int getAttributeCount() {
    int slot = getSelectedBlade();
    return (slot >= 0 && attributes != null) ? attributes.size() : 0;
  }

  /**
   * Builds a fresh list on each call, replacing the previous one. Positions 0 to 17 follow
   * fieldName, and an entry is null when the blade map lacks that key.
   */
  public ArrayList getAttributes() {
    attributes = new ArrayList();
    int slot = getSelectedBlade();
    if (slot >= 0) {
      attributes.add(0, getPortStatus(slot));
      attributes.add(1, getPortSpeed(slot));
      attributes.add(2, getTrunkStatus(slot));
      attributes.add(3, getPortName(slot));
      attributes.add(4, getPersistentDisable(slot));
      attributes.add(5, getPortDistance(slot));
      attributes.add(6, getVcXltLinkInit(slot));
      attributes.add(7, getBufferAllocated(slot));
      attributes.add(8, getActualDistance(slot));
      attributes.add(9, getEstimatedDistance(slot));
      attributes.add(10, getBufferDesired(slot));
      attributes.add(11, getDegradedMode(slot));
      attributes.add(12, getPortLicense(slot));
      attributes.add(13, getPortSpeedCap(slot));
      attributes.add(14, getAllowFLPort(slot));
      attributes.add(15, getAllowFPort(slot));
      attributes.add(16, getAllowEPort(slot));
      attributes.add(17, getPortType(slot));
    }
    Debug.print("getAttributes(), slot 2=" + slot);
    return attributes;
  }

  public void setAttributes(ArrayList a) {
  }

  /**
   * Appends the slot to the field name unless the selected blade is 0; for example, index 1 with
   * blade 3 gives "Port Speed for slot_3".
   */
  public String getAttributeLabel(int index) {
    String s = this.fieldName[index];
    if (this.getSelectedBlade() != 0) {
      s += " for slot_" + this.getSelectedBlade();
    }
    return s;
  }

  /**
   * Passes values to the change log unchanged.
   */
  public Object getAttributeLogValue(int idx, Object o) {
    return o;
  }

   /**
    * Only fields 1 and 5 get labels, and for those two the value must be an Integer; any other
    * index returns the value itself.
    */
   public Object getElementLabel(int fieldIndex, Object val) {
       int intVal;
      String ret="Unknown";
      if (fieldIndex == 1) {  // port speed; value 4 is shown with the 4G label
        intVal = ((Integer) val).intValue ();
        // Folds 4 into index 3 so speed 4 reads "4G". Values 1, 2 and 3 map directly, 0 or below
        // gives "Negotiate", and 5 or more stays "Unknown".
        if ( intVal == 4 )
            intVal = 3 ;
         if (intVal > 0 && intVal < 4) {
          ret = SpeedLabels[intVal];
        } else if (intVal < 1) {
          ret = SpeedLabels[0];
        }
        return ret ;
       } else if (fieldIndex == 5) { // long distance level
        intVal = ((Integer) val).intValue ();
        // Levels 0 to 6 map to displayLevel, so 2 gives "L2: <= 100 km"; any other value falls
        // through and is returned unchanged.
        if (intVal > -1 && intVal < 7) {
          return displayLevel[intVal];
        }
      }
      return val;
    }

  /**
   * Builds the key "BLADE_" plus the slot (slot 3 gives "BLADE_3") and returns that blade's map,
   * or null when portInfo has no such key.
   */
  public HashMap getMap(int slot) {
    StringBuffer sb = new StringBuffer().append("BLADE_").append(slot);
    String id = sb.toString();
    return (HashMap) portInfo.get(id);
  }

  /**
   * Stores or replaces the blade map under the same key form that getMap reads.
   */
  public void setMap(int slot, HashMap m) {
    StringBuffer sb = new StringBuffer().append("BLADE_").append(slot);
    String id = sb.toString();
    portInfo.put(id, m);
  }

  public void validate() throws DataConflictException {
  }
}
