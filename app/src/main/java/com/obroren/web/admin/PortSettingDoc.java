/*
 * Holds the port settings of a bladed switch and turns them into an indexed list of attributes
 * with readable labels. The data sits in the portInfo map. That map has "bladeCount" and
 * "startBlade" entries and one map per blade under the key "BLADE_" plus the slot number. Each
 * blade map holds one ArrayList per setting under a fixed key. The per-blade accessors read and
 * write those lists through getMap. getAttributes copies the selected blade's lists into
 * attributes, and getAttributeLabel and getElementLabel turn indexes and raw values into text.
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

public final class PortSettingDoc extends Doc
								  implements ChangeLoggableIf,
								  			 SwitchAdminConstantsIf {
	/**
	 * Each FIELD_ value is both the position of a setting in the list built by getAttributes and
	 * the index of its label in fieldName, so the three must stay in step.
	 */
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
	private final int FIELD_PORTLICENSABLE = 18;
	
	/**
	 * One more than the highest FIELD_ index, matching the nineteen lists that getAttributes adds.
	 */
	private final int MAX_FIELD = 19;

	private int maxLicensedPort=0;
	
	private boolean switchStatus=true;
	private boolean interOpMode=false;
	private boolean extFabMode;
	private boolean extMode;
	
	/**
	 * Built anew by each call to getAttributes; stays null until the first call, so
	 * getAttributeCount returns 0 before then.
	 */
	private ArrayList attributes;
	
	/**
	 * Set by setPortInfo; every blade lookup and the blade count and start reads go through this
	 * map, so it must be set before any of them.
	 */
	private HashMap portInfo;
	private BitSet slotWithPortSwap;
	private int selectedBlade;
	
	/**
	 * Labels looked up by FIELD_ index in getAttributeLabel; entry n is the label shown for field
	 * n.
	 */
	private final String[] fieldName =
	   {"Port Status","Port Speed","Trunk Status","Port Name","Port Persistent Status","Long Distance Level",
			   "VC Translation Link Initialization","Buffer Allocated",
			   "Desired Distance","Estimated Distance",
			   "Buffer Desired","Buffer Limited",
			   "Licensed Port","Port Speed Capability",
			   "L-Port","F-Port","E-Port",
			   "Port Type", "Configure DPOD"};

	
	// Weight rows per long distance level, keyed by the entries of Levels
	private static final Object[] LongDistanceMatrix = {
														new int[] {0,0,0,0},
														new int[] {1,2,1,1},
														new int[] {0,0,0,0},
														};
	
	/**
	 * Only the first three levels get a weight row in the static block, because LongDistanceMatrix
	 * has three entries, so "LS" has no row.
	 */
	private static String[]	Levels = { 		"L0",   			"LE",      "LD", "LS" };
	/**
	 * Mapped to their array positions in the static block, so "1G" maps to 0 and "AUTO" maps to 3.
	 */
	private static String[] Speeds = {			"1G","2G","4G",   "AUTO" };
	/**
	 * Indexed by the port speed value in getElementLabel, so value 2 gives "2G".
	 */
	private static String[] SpeedLabels = {	"Negotiate",		"1G","2G","4G" };
	private static HashMap levels;
	private static HashMap matrix;
	private static HashMap speed;
	
	static {
		levels = new HashMap();
		for (int i=0;i<Levels.length;i++) {
			levels.put(Levels[i],Levels[i]);
		}
		
		speed = new HashMap();
		for (int i=0;i<Speeds.length;i++) {
			speed.put(Speeds[i], new Integer(i));
		}
		
		matrix = new HashMap();
		// Pairs row i with Levels[i] for i = 0..2: L0 gets {0,0,0,0}, LE gets {1,2,1,1} and LD
		// gets {0,0,0,0}.
		for (int i=0;i<LongDistanceMatrix.length;i++) {
			matrix.put(Levels[i],LongDistanceMatrix[i]);
		}
	}
	
	/**
	 * Indexed by the distance level value in getElementLabel, so value 1 gives "LE: <= 10 km".
	 */
	private String[] displayLevel = { "L0: Normal", "LE: <= 10 km" , "LD: Auto" , "LS: Static" } ;
	private static final String[] topologyLabels = { "Allow All", "Pt-to-Pt[G-Port]", "Loop[L-Port]" };
	
	public static final String ISLICENSABLE = "isLicensable";
	private boolean isPodSupported = false;
	private boolean isPodDynamic = false;
	
	/**
	 * Looks up the level name for ldist, then that level's row, then the entry at index. For
	 * example, getWeight(1,1) finds "LE" and the row {1,2,1,1}, and returns 2.
	 */
	public static int getWeight(int ldist,int index) {
		
		int weight = 0;
		try {
			Object dis = matrix.get(Levels[ldist]);
			weight = Array.getInt(dis,index);
		}
		catch (Exception e)
		{
			Debug.printTrace(e);
			weight = 0;
		}
		return weight;
	}
	
	public ArrayList getCurrentWeight(int bladeId) {
		ArrayList al=null;
		// The blade map for bladeId must exist, since m is used without a null check.
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("currentWeight");
		return al;
	}
	public ArrayList getNewWeight(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("newWeight");
		return al;
	}
	public ArrayList getPortSpeed(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("portSpeed");
		return al;
	}

	/**
	 * Reads the list stored under the same key that ISLICENSABLE holds.
	 */
	public ArrayList getConfiguredPOD(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("isLicensable");
		return al;
	}
  
	public ArrayList getPortNo(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("portNo");
		return al;
	}

	public void setSwitchStatus(boolean b) {
		switchStatus=b;
	}
	public boolean getSwitchStatus() {
		return switchStatus;
	}
	public void setInterOpMode(boolean b) {
		interOpMode=b;
	}
	public boolean isInterOpMode() {
		return interOpMode;
	}
	public void setMaxNumOfLicensedPorts(int maxLicPort) {
		this.maxLicensedPort=maxLicPort;
	}
	public int getMaxNumOfLicensedPorts() {
		return this.maxLicensedPort;
	}
	public void setPortInfo(HashMap m) {
		portInfo=m;
	}
	public HashMap getPortInfo() {
		return portInfo;
	}
	public void setSelectedBlade(int b) {
		selectedBlade = b;
	}
	public int getSelectedBlade() {
		return selectedBlade;
	}
	/**
	 * Needs setPortInfo to have been called with a map that holds an Integer under "bladeCount".
	 */
	public int getBladeCount() {
		Integer n = (Integer)portInfo.get("bladeCount");
		return n.intValue();
	}
	/**
	 * Reads the "blBladeState" entry of the blade's own map, not of portInfo.
	 */
	public String getBladeState(int bladeID) {
		HashMap hm = (HashMap) portInfo.get("BLADE_" + bladeID);
		return (String) hm.get("blBladeState");
	}
	public int getStartBlade() {
		Integer n = (Integer)portInfo.get("startBlade");
		return n.intValue();
	}
	public ArrayList getTrunkStatus(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("trunkStatus");
		return al;
	}
	public ArrayList getPersistentDisable(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("persistentDisable");
		return al;
	}
	public ArrayList getPortStatus(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("portStatus");
		return al;
	}
	public ArrayList getPortStateName(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("stateName");
		return al;
	}
	public ArrayList getPortName(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("portName");
		return al;
	}
	public ArrayList getPhysicalState(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("physicalState");
		return al;
	}
	public ArrayList getLogicalState(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("logicalState");
		return al;
	}
	public ArrayList getPortLicense(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("portLicensed");
		return al;
	}
	public ArrayList getPortDistance(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("portDistance");
		return al;
	}
	
	public ArrayList getPortislRRdyStatus(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("islRRdyEnabled");
		return al;
	}
	
	/**
	 * Replaces the whole distance list of the blade; the lists of the other blades and the other
	 * keys of this blade stay as they are.
	 */
	public void setPortDistance(int bladeId,ArrayList al) {
		HashMap m=this.getMap(bladeId);
		m.put("portDistance",al);
	}
	
	public ArrayList getPortType(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("portType");
		return al;
	}
	public void setPortType(int bladeId,ArrayList al) {
		HashMap m=this.getMap(bladeId);
		m.put("portType",al);
	}
	/**
	 * Stored under "isLogical", the same key that getPortState reads.
	 */
	public void setPortState(int bladeId,ArrayList al) {
		HashMap m=this.getMap(bladeId);
		m.put("isLogical",al);
	}
	public ArrayList getPortState(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("isLogical");
		return al;
	}
	public ArrayList getAllowEPort(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("EPortEnable");
		return al;
	}
	public void setAllowEPort(int bladeId,ArrayList al) {
		HashMap m=this.getMap(bladeId);
		m.put("EPortEnable",al);
	}
	public ArrayList getAllowFLPort(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("allowFLPort");
		return al;
	}
	public void setAllowFLPort(int bladeId,ArrayList al) {
		HashMap m=this.getMap(bladeId);
		m.put("allowFLPort",al);
	}
	public ArrayList getAllowFPort(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("allowFPort");
		return al;
	}
	public void setAllowFPort(int bladeId,ArrayList al) {
		HashMap m=this.getMap(bladeId);
		m.put("allowFPort",al);
	}
	public ArrayList getTopology(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("Topology");
		return al;
	}
	public void setTopology(int bladeId,ArrayList al) {
		HashMap m=this.getMap(bladeId);
		m.put("Topology",al);
	}
	public ArrayList getBufferAllocated(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("bufferAllocated");
		return al;
	}
	public ArrayList getActualDistance(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("actualDistance");
		return al;
	}
	public ArrayList getEstimatedDistance(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("estimatedDistance");
		return al;
	}
	public ArrayList getVcXltLinkInit(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("vcXltLinkInit");
		return al;
	}
	public ArrayList getBufferDesired(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("desiredCredits");
		return al;
	}
	public ArrayList getDegradedMode(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("portDegraded");
		return al;
	}
	public ArrayList getPortSpeedCap(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("portSpeedCapability");
		Debug.print("id="+bladeId+" getPortCapability="+al);
		return al;
	}
	public void setExtFabMode(boolean b) {
		extFabMode=b;
	}
	public boolean getExtFabMode() {
		return extFabMode;
	}
	public ArrayList getAreaID(int bladeId) {
		ArrayList al=null;
		HashMap m=this.getMap(bladeId);
		al=(ArrayList)m.get("areaId");
		return al;
	}
	
	/**
	 * Returns -1 when the slot has no blade map, and clamps a negative stored count to 0. This
	 * lets callers tell a missing blade apart from an empty one.
	 */
	public int getNumPorts(int slotNum) {
		HashMap m=this.getMap(slotNum);
		if(m!=null) {
			Integer n=(Integer)m.get("portCount");
			int numPorts=n.intValue();
			Debug.print("Num of ports: "+n);
			if(numPorts<0)
				numPorts=0;
			return numPorts;
		}
		return -1;
	}
	
	public void setPsSlots(BitSet pss) {
		this.slotWithPortSwap=pss;
	}
	
	/**
	 * Needs setPsSlots first; for a bladeId above the highest bit set, BitSet returns false.
	 */
	public boolean getPsSlots(int bladeId) {
		return slotWithPortSwap.get(bladeId);
	}

	/**
	 * Reports the size of the list from the last getAttributes call, or 0 if the selected blade is
	 * negative or that list was never built.
	 */
	public final int getAttributeCount() {
		int slot = this.getSelectedBlade();
		return (slot >= 0 && attributes != null) ? attributes.size() : 0;
	}
	
	public ArrayList getAttributes() {
		// The list is rebuilt on each call. For a negative selected blade it stays empty, so
		// getAttributeCount then gives 0.
		attributes = new ArrayList();
		
		int slot = this.getSelectedBlade();
		if(slot >= 0) {
			// The adds must stay in FIELD_ order: ArrayList.add(index, element) throws
			// IndexOutOfBoundsException when the index is greater than the current size. A list
			// missing from the blade map is added as null, which keeps every later index in place.
			attributes.add(FIELD_PORTSTATUS,getPortStatus(slot));
			attributes.add(FIELD_PORTSPEED,getPortSpeed(slot));
			attributes.add(FIELD_TRUNKSTATUS,getTrunkStatus(slot));
			attributes.add(FIELD_PORTNAME,getPortName(slot));
			attributes.add(FIELD_PERSISTENTDISABLE,getPersistentDisable(slot));
			attributes.add(FIELD_PORTDISTANCE,getPortDistance(slot));
			attributes.add(FIELD_VCXLTLINKINIT,getVcXltLinkInit(slot));
			attributes.add(FIELD_BUFFERALLOCATED,getBufferAllocated(slot));
			attributes.add(FIELD_ACTUALDISTANCE,getActualDistance(slot));
			attributes.add(FIELD_ESTIMATEDDISTANCE,getEstimatedDistance(slot));
			attributes.add(FIELD_BUFFERDESIRED,getBufferDesired(slot));
			attributes.add(FIELD_DEGRADEDPORT,getDegradedMode(slot));
			attributes.add(FIELD_PORTLICENSE,getPortLicense(slot));
			attributes.add(FIELD_PORTSPEEDCAP,getPortSpeedCap(slot));
			attributes.add(FIELD_ALLOWFLPORT,getAllowFLPort(slot));
			attributes.add(FIELD_ALLOWFPORT,getAllowFPort(slot));
			attributes.add(FIELD_ALLOWEPORT,getAllowEPort(slot));
			attributes.add(FIELD_PORTTYPE,getPortType(slot));
			attributes.add(FIELD_PORTLICENSABLE,getConfiguredPOD(slot));
		}
		Debug.print("getAttributes(), slot 2="+slot);
		return attributes;
	}
	
	public void setAttributes(ArrayList a) {}
	
	/**
	 * Prefixes nothing for blade 0 and adds the slot for any other blade. With field 1 and blade 3
	 * the result is "Port Speed for slot_3".
	 */
	public String getAttributeLabel(int index) {
		String s = fieldName[index];
		
		if(getSelectedBlade() != 0)
			s += " for slot_" + getSelectedBlade();
		
		return s;
	}
	
	/**
	 * Returns the value as given, so the change log records the raw list.
	 */
	public Object getAttributeLogValue(int idx, Object o) {
		return o;
	}
	
	/**
	 * For the speed and distance fields, val must be an Integer or the cast throws
	 * ClassCastException; any other field returns val unchanged.
	 */
	public Object getElementLabel(int fieldIndex, Object val) {
		int intVal;
		if(fieldIndex == FIELD_PORTSPEED) {
			intVal = ((Integer)val).intValue();
			String ret = "Unknown";
			// Folds value 4 into 3 so that both show as "4G". Values 1..3 index SpeedLabels,
			// anything below 1 gives "Negotiate", and 5 or more gives "Unknown".
			if(intVal == 4)
				intVal = 3;
				
			if(intVal > 0 && intVal < 4) {
				ret = SpeedLabels[intVal];
			} else if(intVal < 1) {
				ret = "Negotiate";
			}
			return ret;
		}
		
		if(fieldIndex == FIELD_PORTDISTANCE) {
			intVal = ((Integer)val).intValue();
			// Values 0..3 become the displayLevel text, so 2 gives "LD: Auto". Any other value is
			// returned as the raw Integer, not as a String.
			if(intVal > -1 && intVal < displayLevel.length)
				return displayLevel[intVal];
			else
				return val;
		}
		
		return val;
	}
	
	/**
	 * Returns null when no map is stored for that slot; most accessors above then fail when they
	 * call get on the result.
	 */
	public HashMap getMap(int slot) {
		String id="BLADE_"+slot;
		return (HashMap)portInfo.get(id);
	}
	
	/**
	 * Replaces any map already stored for the slot. It needs portInfo to be set first.
	 */
	public void setMap(int slot,HashMap m) {
		String id="BLADE_"+slot;
		portInfo.put(id,m);
	}
	
	public void validate() throws DataConflictException {
	}
	
	public boolean isPodDynamic() {
		return isPodDynamic;
	}
	
	public void setPodDynamic(boolean isPodDynamic) {
		this.isPodDynamic = isPodDynamic;
	}
	
	public boolean isPodSupported() {
		return isPodSupported;
	}
	
	public void setPodSupported(boolean isPodSupported) {
		this.isPodSupported = isPodSupported;
	}
	
	/**
	 * True only when both setPodSupported and setPodDynamic have set their flags to true; both
	 * default to false.
	 */
	public boolean isPodConfigurable() {
		return isPodSupported && isPodDynamic;
	}
}
