/*
 * Holds trunking data as a map with per-slot entries and exposes each slot's trunk groups, master
 * ports and member ports as a three-field attribute list. Callers must set the map with
 * setTrunkInfo and the slot with setSelectedBlade before reading anything. getAttributes rebuilds
 * the list from the selected slot, and getAttributeCount reports the size of the list from the
 * last getAttributes call.
 */
package com.obroren.web.admin;

import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;
import com.obroren.web.common.ChangeLoggableIf;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Trunk info doc
 *
 */
public class TrunkDoc extends Doc implements ChangeLoggableIf {

    /**
     * These constants index both the list built by getAttributes and fieldName, so their order
     * must match the labels.
     */
    public final static int FIELD_TRUNKGROUP = 0;
    public final static int FIELD_MASTERPORT = 1;
    public final static int FIELD_MEMBERPORT = 2;
    protected final static int MAX_FIELD = 2;

    private ArrayList trunkGroup;
    private ArrayList masterPort;
    private ArrayList memberPort;
    private ArrayList attributes;
    private HashMap trunkInfo;
    private int selectedBlade;
    private boolean trunkStat;
    private String msg = "";

    private static final String fieldName[] =
	{
		"TrunkGroup", "Master Port", "Member Port"
	};

    public ArrayList getActiveSlots() {
	return (ArrayList) trunkInfo.get("activeSlots");
    }

    /**
     * Returns 0 until getAttributes has run once, because attributes is only assigned there; a
     * negative selected slot also gives 0.
     */
    public final int getAttributeCount() {
	int slotNum = getSelectedBlade();
	if (slotNum >= 0 && attributes != null) {
	    return attributes.size();
	}
	return 0;
    }

    /**
     * There is no bounds check, so an index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    public final String getAttributeLabel(int index) {
	return fieldName[index];
    }

    public ArrayList getAttributes() {
	// A fresh list is built on each call, so a negative slot or an unset map yields an empty list.
	attributes = new ArrayList();
	int slotNum = getSelectedBlade();
	if (slotNum >= 0 && trunkInfo != null) {
	    attributes.add(FIELD_TRUNKGROUP,
		getTrunkGroup(slotNum));
	    attributes.add(FIELD_MASTERPORT,
		getMasterPort(slotNum));
	    attributes.add(FIELD_MEMBERPORT,
		getMemberPort(slotNum));
	}
	return attributes;
    }

    /*
     * Returns the highest active slot number.
     */
    public int getBladeCount() {
	return ((Integer) trunkInfo.get("bladeCount")).intValue();
    }

    private HashMap getMap(int slotNum) {
	final String FMT = "TRUNK_GROUP_";
	// For example, slot 3 reads the entry "TRUNK_GROUP_3". The slot must have an entry, since the
	// getters below dereference the result.
	String mapkey = FMT + slotNum;
	return (HashMap) trunkInfo.get(mapkey);
    }

    /*
     * Returns master port for all trunk groups in the specified slot.
     */
    public ArrayList getMasterPort(int slotNum) {
	Object obj = null;
	HashMap hh = getMap(slotNum);
	return (ArrayList) (hh.get("masterPort"));
    }

    /*
     * Returns member port for all trunk groups in the specified slot.
     */
    public ArrayList getMemberPort(int slotNum) {
	Object obj = null;
	HashMap hh = getMap(slotNum);
	return (ArrayList) (hh.get("memberPorts"));
    }

    public String getMessage() {
	return msg;
    }

    public int getNumGroups(int slotNum) {
	HashMap hh = getMap(slotNum);
	// The slot's "trunkGroupCount" entry must be present as an Integer to unbox.
	Integer i = (Integer) hh.get("trunkGroupCount");
	return i.intValue();
    }

    public int getSelectedBlade() {
	return selectedBlade;
    }

    public int getStartBlade() {
	// Takes the first entry of the active slot list, so that list must be non-empty.
	return ((Integer) getActiveSlots().get(0)).intValue();
    }

    /*
     * Returns trunk groups in the specified slot.
     */
    public ArrayList getTrunkGroup(int slotNum) {
	Object obj = null;
	HashMap hh = getMap(slotNum);
	return (ArrayList) (hh.get("trunkGroup"));
    }

    /*
     * Returns trunking information for all slots.
     */
    public HashMap getTrunkInfo() {
	return trunkInfo;
    }

    public boolean hasTrunkInfo() {
	return trunkStat;
    }

    public void setAttributes(ArrayList attributes) {
    }

    public void setHasTrunkInfo(boolean trunkStat) {
	this.trunkStat = trunkStat;
    }

    public void setMessage (String msg) {
	// Null is stored as an empty string, so getMessage never returns null.
	this.msg = (msg != null) ? msg : "";
    }

    public void setSelectedBlade(int slotNum) {
	selectedBlade = slotNum;
    }

    public void setTrunkInfo(HashMap map) {
	trunkInfo = map;
    }
    public void validate() throws DataConflictException {
    }
}
