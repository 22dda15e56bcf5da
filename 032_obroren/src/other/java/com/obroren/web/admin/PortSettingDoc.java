/*
 * Holds the port settings of a multi-blade switch and exposes them as a list of labeled
 * attributes. Data lives in portInfo, a map whose "BLADE_"+slot entries are per-blade maps of
 * ArrayLists keyed by setting name, next to top-level entries such as "bladeCount" and
 * "startBlade". The per-field getters all go through getMap. getAttributes gathers those getters'
 * lists for the blade chosen by setSelectedBlade into one list ordered by the FIELD_ constants,
 * and getAttributeLabel and getElementLabel turn that list into display text. setPortInfo and
 * setSelectedBlade must run before these reads, and static tables map long-distance levels to
 * weight rows for getWeight.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

public final class PortSettingDoc extends Doc implements ChangeLoggableIf, SwitchAdminConstantsIf {

  /**
   * Rebuilt by each getAttributes call; null until the first call, which getAttributeCount treats
   * as zero attributes.
   */
  private ArrayList attributes;
  /**
   * Set by setPortInfo; setMap and setPortDistance write into this same map, so later getters see
   * those changes.
   */
  private HashMap portInfo;
  /**
   * Set by setPsSlots; getPsSlots reads one bit per slot and needs this set first.
   */
  private BitSet slotWithPortSwap;
  /**
   * Slot whose blade map getAttributes and getAttributeLabel read; a negative value makes
   * getAttributes return an empty list.
   */
  private int selectedBlade;
  
  /**
   * Indices into the attributes list and fieldName; getAttributes adds entries in exactly this
   * order, since ArrayList.add(index, x) throws when index exceeds the current size.
   */
  private final int FIELD_PORTSTATUS        	= 0;
  private final int FIELD_PORTSPEED         	= 1;
  private final int FIELD_TRUNKSTATUS       	= 2;
  private final int FIELD_PORTNAME          	= 3;
  private final int FIELD_PERSISTENTDISABLE 	= 4;
  
  private final int FIELD_PORTDISTANCE      	= 5;
  private final int FIELD_VCXLTLINKINIT     	= 6;
  private final int FIELD_EXTENDEDFABRIC    	= 7;
  private final int FIELD_BUFFERALLOCATED   	= 8;
  private final int FIELD_ACTUALDISTANCE    	= 9;
  private final int FIELD_ESTIMATEDDISTANCE 	= 10;
  private final int FIELD_BUFFERDESIRED     	= 11;
  private final int FIELD_DEGRADEDPORT      	= 12;
  private final int FIELD_PORTLICENSE       	= 13;
  private final int FIELD_PORTSPEEDCAP      	= 14;
  
  /**
   * Highest field index, so valid attribute indices run 0 to 14, one per fieldName entry.
   */
  private final int MAX_FIELD = FIELD_PORTSPEEDCAP;
  
  private boolean switchStatus = true;
  private boolean interOpMode = false;
  private boolean extFabMode;
  private boolean extMode;
  
  private static HashMap levels;
  private static HashMap matrix;
  private static HashMap speed;
  
  /**
   * Labels indexed by the FIELD_ constants; getAttributeLabel reads the entry at the given index,
   * so this order must match those constants.
   */
  private final String [] fieldName = { 
  		  "Port Status",
  		  "Port Speed",
  		  "Trunk Status",
  		  "Port Name",
  		  "Port Persistent Status",
  		  "Long Distance Level",
  		  "VC Translation Link Initialization",
  		  "Long Distance Capability",
  		  "Buffer Allocated", 
  		  "Actual Distance",
  		  "Estimated Distance",
  		  "Buffer Desired",
  		  "Buffer Limited",
        "Licensed Port",
  		  "Port Speed Capability"
  	                                 };
  
  /**
   * One row per entry of Levels, paired by position in the static block; getWeight picks a row by
   * level and a column by loc, and the rows for L0 and LD are all zero.
   */
  static private final Object [] LongDistanceMatrix =
  { 
      new int [] { 0, 0, 0, 0 }, //Normal (L0)
      new int [] { 3, 5, 3, 3 }, //<= 50 km (L1)
      new int [] { 6, 7, 6, 6 }, //<= 100 km 
      new int [] { 1, 2, 1, 1 }, //<= 10 km. User mode (LE)
      new int [] { 2, 4, 2, 2 }, //<=25 km 
      new int [] { 0, 0, 0, 0 }, //Auto mode (LD)
  };
  
  static private String[] Levels = { "L0", "L1", "L2", "LE", "L0.5", "LD" };
  static private String[] Speeds = { "1G", "2G", "4G", "AUTO" };
  
  static {
	  // Builds the lookup maps; matrix pairs Levels[i] with LongDistanceMatrix[i], so both arrays
	  // must keep the same length of six or the last loop runs past Levels.
	  int n = Levels.length;
	  levels = new HashMap();
	  for ( int i=0; i<n; ++i)    
      levels.put(Levels[i], Levels[i]);
	  
	  n = Speeds.length;
	  speed = new HashMap();
	  for ( int i=0; i<n; ++i)    
	      speed.put(Speeds[i], new Integer(i));
	  
    n = LongDistanceMatrix.length;
    matrix = new HashMap();
    for ( int i=0; i<n; ++i) 
  	  matrix.put(Levels[i], LongDistanceMatrix[i]);
  }

	/**
	 * Index 0 is shown for speed values below 1; getElementLabel folds value 4 onto index 3.
	 */
	private static String[] SpeedLabels = {
			"Negotiate",
			"1G",
			"2G",
			"4G"
	};

	/**
   * @param level:
   * 0: Normal distance (< 1km)
   * 1: 50 km distance
   * 2: 100 km distance
   * 3: 10 km distance (User Mode)
   * 4: 25 km distance (User Mode)
   * 5: Auto detected level (User mode)
   *
   * @param loc: column index into the weight row of the level
   *
   * @return the weight, or 0 if level or loc is out of range
   */
  static public int getWeight(int level, int loc) {
  	int weight = 0;
  	
  	// An out-of-range level throws on Levels and an out-of-range loc throws on row; both are
  	// traced and leave the result at 0. Example: getWeight(1, 1) reads row L1 {3, 5, 3, 3} and
  	// returns 5, while getWeight(1, 4) returns 0.
  	try { 
  	  int[] row = (int[]) matrix.get(Levels[level]);
      weight = row[loc];
  	}
  	catch (Exception e) {
  		Debug.printTrace(e);
  	}
  	
    return weight;
  }
  
  /**
   * Each per-field getter fetches the blade map through getMap and returns the list stored under
   * one key; id must name a blade in portInfo, since a missing blade map is null and the following
   * map.get throws.
   */
  public ArrayList getCurrentWeight(int id) {
	  HashMap map = getMap(id);
	  ArrayList currentW = (ArrayList)map.get("currentWeight");
	  return currentW;
  }
  
  public ArrayList getNewWeight(int id) {
  	  HashMap map = getMap(id);
	  ArrayList newW = (ArrayList) map.get("newWeight");
	  return newW;
  }
  
  public ArrayList getPortSpeed(int id) {
	  HashMap map = getMap(id);
	  ArrayList pspeed = (ArrayList) map.get("portSpeed");
	  return pspeed;
  }
  
  public void setSwitchStatus(boolean status) {  switchStatus = status; }
  public boolean getSwitchStatus() { return switchStatus; }
  
  public void setInterOpMode( boolean b) {
  	  this.interOpMode= b;
  }
  
  public boolean isInterOpMode() {
  	return this.interOpMode;
  }

  public void setPortInfo(HashMap portInfo) {
    this.portInfo = portInfo;
  }

  public HashMap getPortInfo() {
    return portInfo;
  }

  public void setSelectedBlade(int slot) {
    selectedBlade = slot;
  }

  public int getSelectedBlade() {
    return selectedBlade;
  }

  public int getBladeCount() {
    // Requires setPortInfo to have supplied an Integer under "bladeCount", or the cast and
    // unboxing throw.
    return ((Integer)portInfo.get("bladeCount")).intValue();
  }
  
  public String getBladeState(int slot) {
      // Reads the state from the blade's own map, so the slot must exist in portInfo.
      HashMap slotInfo = (HashMap) portInfo.get("BLADE_" + slot);
      String state = (String) slotInfo.get("blBladeState");
      return state;
  }
  
  public int getStartBlade() {
    return ((Integer)portInfo.get("startBlade")).intValue();
  }

  public ArrayList getTrunkStatus(int id) {
    HashMap map = getMap(id);
    ArrayList ts = (ArrayList)map.get("trunkStatus");
    return ts;
  }

  public ArrayList getPersistentDisable(int id) {
    HashMap map = getMap(id);
    ArrayList pd = (ArrayList)map.get("persistentDisable");
    return pd;
  }

  public ArrayList getPortStatus(int id) {
    HashMap map = getMap(id);
    ArrayList ps = (ArrayList)map.get("portStatus");
    return ps;
  }

  public ArrayList getPortStateName(int id) {
    HashMap map = getMap(id);
    ArrayList ps = (ArrayList)map.get("stateName");
    return ps;
  }

  public ArrayList getPortName(int id) {
    HashMap map = getMap(id);
    ArrayList al = (ArrayList)map.get("portName");
    return al;
  }

	public ArrayList getPortLicense(int id) {
		HashMap map = getMap(id);
		ArrayList al = (ArrayList)map.get("portLicensed");
		return al;
	}
  
  public ArrayList getPortDistance(int id) {
    HashMap map = getMap(id);
    ArrayList al = (ArrayList)map.get("portDistance");
    return al;
  }
  
  /**
   * Replaces the list in the shared blade map, so later getPortDistance and getAttributes calls
   * return the new list.
   */
  public void setPortDistance(int id, ArrayList list) {
      HashMap map = getMap(id);
      map.put("portDistance", list);
  }

  public ArrayList getBufferAllocated(int id) {
    HashMap map = getMap(id);
    ArrayList al = (ArrayList)map.get("bufferAllocated");
    return al;
  }

  public ArrayList getActualDistance(int id) {
    HashMap map = getMap(id);
    ArrayList al = (ArrayList)map.get("actualDistance");
    return al;
  }

  public ArrayList getEstimatedDistance(int id) { 
    HashMap map = getMap(id);
    ArrayList al = (ArrayList)map.get("estimatedDistance");
    return al;
  }

  public ArrayList getVcXltLinkInit(int id) { 
    HashMap map = getMap(id);
    ArrayList al = (ArrayList)map.get("vcXltLinkInit");
    return al;
  }

  public ArrayList getBufferDesired(int id) { 
    HashMap map = getMap(id);
    ArrayList al = (ArrayList)map.get("desiredCredits");
    return al;
  }

  public ArrayList getDegradedMode( int id) { 
      HashMap map = getMap( id);
      ArrayList al = (ArrayList) map.get( "portDegraded");
      return al;
  }
  
  public ArrayList getPortSpeedCap( int id) {
	  HashMap map = getMap( id);
	  ArrayList al = (ArrayList) map.get( "portSpeedCapability");
	  Debug.print("id="+id+" getPortCapability="+al);
	  return al;
  }

  public void setExtFabMode(boolean mode) { this.extFabMode = mode; }
  public boolean getExtFabMode() { return extFabMode; }
  
  public void setExtMode(boolean mode) { this.extMode = mode; }
  public boolean getExtMode() { return extMode; }

  public ArrayList getAreaID(int id) { 
    HashMap map = getMap(id);
    ArrayList al = (ArrayList)map.get("areaId");
    return al;
  }

  /**
   * Unlike the other getters this tolerates a missing blade and returns -1 for it; a present map
   * must hold an Integer "portCount", and a negative count is clamped, e.g. -3 becomes 0.
   */
  public int getNumPorts(int portIndex) {
    HashMap map = getMap(portIndex);
    if ( map != null) {
      Integer n = (Integer) map.get( "portCount");
      int num = n.intValue();
      Debug.print("Num of ports: "+n);
      if ( num < 0)
        num = 0;
      return num; 
    }
    else
      return -1;
  }

  public void setPsSlots(BitSet bs) {
      slotWithPortSwap = bs;
  }

  /**
   * Needs setPsSlots first; a slot beyond the BitSet's highest set bit reads false.
   */
  public boolean getPsSlots( int slot) {
      return slotWithPortSwap.get( slot);
  }
  
  public final int getAttributeCount() {
    int slot = getSelectedBlade(); 
    // Reports the size of the list from the last getAttributes call, not a fresh build: 0 before
    // the first call or for a negative slot, 15 after a build for a valid slot.
    int n = (slot < 0 || attributes == null)? 0: attributes.size();
    return n;
  }

  public ArrayList getAttributes() {
    // A new list on every call, so lists returned earlier are left as they were.
    attributes = new ArrayList();
    int slot = getSelectedBlade(); 
    if (slot >= 0) {
      attributes.add(FIELD_PORTSTATUS,        getPortStatus(slot));
      attributes.add(FIELD_PORTSPEED,         getPortSpeed(slot)); 
      attributes.add(FIELD_TRUNKSTATUS,       getTrunkStatus(slot));
      attributes.add(FIELD_PORTNAME,          getPortName(slot));
      attributes.add(FIELD_PERSISTENTDISABLE, getPersistentDisable(slot));
      attributes.add(FIELD_PORTDISTANCE,      getPortDistance(slot));
      attributes.add(FIELD_VCXLTLINKINIT,     getVcXltLinkInit(slot));
      // The only entry not read from the blade map: the doc-wide extended mode flag, wrapped as a
      // Boolean.
      attributes.add(FIELD_EXTENDEDFABRIC,    new Boolean(getExtMode()));
      attributes.add(FIELD_BUFFERALLOCATED,   getBufferAllocated(slot));
      attributes.add(FIELD_ACTUALDISTANCE,    getActualDistance(slot));
      attributes.add(FIELD_ESTIMATEDDISTANCE, getEstimatedDistance(slot));
      attributes.add(FIELD_BUFFERDESIRED,     getBufferDesired(slot));
      attributes.add(FIELD_DEGRADEDPORT,      getDegradedMode(slot));
      attributes.add(FIELD_PORTLICENSE,       getPortLicense(slot));
      attributes.add(FIELD_PORTSPEEDCAP,      getPortSpeedCap(slot));
      
    }
    Debug.print("getAttributes(), slot 2="+slot);
    return attributes;
  }

  public void setAttributes( ArrayList list) {
	  //do nothing
  }

  public String getAttributeLabel(int index) {
    // index must lie within 0 to MAX_FIELD. Example: index 1 with selected slot 3 gives "Port
    // Speed for slot_3"; slot 0, or the extended fabric field whose value is doc-wide, gets no
    // suffix.
    String label = fieldName[index];
    int slot = getSelectedBlade(); 
    if (slot != 0 && index != FIELD_EXTENDEDFABRIC)
      label += " for slot_"+ getSelectedBlade();

    return label;
  }

  public Object getAttributeLogValue(int index, Object value) {
    return value;
  }

  public Object getElementLabel(int index, Object value) { 
  	// For the speed and distance fields value must be an Integer or the cast throws; other fields
  	// are returned unchanged.
  	if ( index == FIELD_PORTSPEED) {
  		String label = "Unknown";
  		int n = ((Integer)value).intValue();
  		
  		// Value 4 is shown like 3. Trace: 2 gives "2G", 4 becomes 3 and gives "4G", 0 or -1 gives
  		// "Negotiate", and 5 or more stays "Unknown".
  		if ( n == 4) 
  			n = 3;
  		
  		if ( n > 0 && n < 4)
        label = SpeedLabels[n];
  		else if ( n < 1)
  			label = SpeedLabels[0];
  		//else n>4: label = "Unknown"
  		
  		return label;
    }
    else if ( index == FIELD_PORTDISTANCE) {
    	// Values 0 to 5 index displayLevel, e.g. 3 gives "LE: <= 10 km"; anything else is returned
    	// as the original Integer.
    	int n = ((Integer)value).intValue();
    	// 0: L0, normal distance
    	// 1: L1, 50 km distance
    	// 2: L2, 100 km distance
    	// 3: LE, 10km distance. User mode
    	// 4: L0.5, 25km distance. User mode
    	// 5: LD auto detected level. User mode
    	if ( n> -1 && n < 6)
    	  return displayLevel[n];
    	else
    		return value;
    }
  	else
  		return value;
  }
  
  /**
   * Returns null when portInfo has no entry for the index; portInfo itself must already be set, or
   * this throws.
   */
  public HashMap getMap(int portIndex) {
	  String key = "BLADE_" + portIndex;
	  HashMap map = (HashMap) portInfo.get(key);
	  return map;
  }
  
  /**
   * Stores the blade map under the same "BLADE_" key getMap reads, replacing any earlier map for
   * that index.
   */
  public void setMap(int portIndex, HashMap map) {
	  String key = "BLADE_"+portIndex;
	  portInfo.put(key, map);
  }
  
  
  public void validate() throws DataConflictException {
  }

  /**
   * Display text for each level in the same order as Levels, read by getElementLabel for distance
   * values 0 to 5.
   */
  private String[] displayLevel = {
  		"L0: Normal",
  		"L1: <= 50 km",
  		"L2: <= 100 km",
      "LE: <= 10 km", 
      "L0.5: <= 25 km",
      "LD: Auto" 
  };

}  //end class PortSettingDoc
