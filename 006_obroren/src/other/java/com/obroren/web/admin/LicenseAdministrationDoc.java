/*
 * Carries the license data between LicenseAdministrationClient and its callers. getDoc fills the
 * sorted keys, the per-key maps and the fabric-secured and FCS-primary flags. Before putDoc, the
 * selected key and removal flag are set here. The attribute methods expose the keys, feature map
 * and display map by index.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.HashMap;

public final class LicenseAdministrationDoc extends Doc implements
		ChangeLoggableIf {
	/**
	 * Sorted license keys; every map below is keyed by these strings.
	 */
	private ArrayList keys;
	private HashMap flist;
	private HashMap dlist;
	private HashMap expiryDateList;
	/**
	 * Per key, the licensed slot text or "NA". putDoc reads it to block a request for a key with a
	 * configured slot.
	 */
	private HashMap licensedSlots;
	private HashMap slotCapacity;
        private HashMap portCapacity;
	public static final int FIELD_LICENSEKEY = 0;
	public static final int FIELD_DISPLAYLIST = 1;
	public static final int FIELD_FEATURELIST = 2;
	// adding new element needs to change this
	protected static final int MAX_FIELD = 2;
	/**
	 * Sized MAX_FIELD + 1, which is 3; getAttributeCount returns the same number.
	 */
	private static final String labelName[] = new String[MAX_FIELD + 1];
	static {
		labelName[FIELD_LICENSEKEY] = "License Key";
		labelName[FIELD_DISPLAYLIST] = "Display List";
		labelName[FIELD_FEATURELIST] = "Feature Change";
	}
	/**
	 * Key used by putDoc; isRemoval chooses between remove and add for it.
	 */
	private String licenseKey;
	private boolean fabricSecured = false;
	private boolean fcsPrimary = false;
	private Boolean isRemoval;

	public boolean isFabricSecured() {
		return fabricSecured;
	}

	public void setfabricSecured(boolean secured) {
		this.fabricSecured = secured;
	}

	public boolean isFcsPrimary() {
		return fcsPrimary;
	}

	public void setFcsPrimary(boolean primary) {
		this.fcsPrimary = primary;
	}

	public ArrayList getKeys() {
		return this.keys;
	}

	public void setKeys(ArrayList val) {
		this.keys = val;
	}

	public void setIsRemoval(Boolean val) {
		this.isRemoval = val;
	}

	public final boolean isRemoval() {
		// An unset flag counts as false, so putDoc posts an add.
		return isRemoval != null ? isRemoval.booleanValue() : false;
	}

	public final HashMap getFeatureList() {
		return flist;
	}

	public final void setFeatureList(HashMap val) {
		flist = val;
	}

	public final HashMap getDisplayList() {
		return dlist;
	}

	public final void setDisplayList(HashMap val) {
		dlist = val;
	}

	public final void setExpiryDateList(HashMap val) {
		expiryDateList = val;
	}
	
	public final void setLicensedSlotInfo(HashMap val) {
		licensedSlots = val;
	}
	
	public final HashMap getLicensedSlotInfo() {
		return licensedSlots;
	}
	
	public final void setSlotCapacityInfo(HashMap val) {
		slotCapacity = val;
	}
	
	public final HashMap getSlotCapacityInfo() {
		return slotCapacity;
	}
	
	public final HashMap getExpiryDateList() {
		return expiryDateList;
	}
	
        public final HashMap getPortCapacityList() {
		return portCapacity;
	}
	
	public final void setPortCapacityList(HashMap val) {
		portCapacity = val;
	}

	public void setLicenseKey(String key) {
		licenseKey = key;
	}
	
	public String getLicenseKey() {
		return licenseKey;
	}

	public final int getAttributeCount() {
		return MAX_FIELD + 1;
	}

	public ArrayList getAttributes() {
		// Order is keys, feature map, display map.
		ArrayList ret = new ArrayList(getAttributeCount());
		ret.add(getKeys());
		ret.add(getFeatureList());
		ret.add(getDisplayList());
		return ret;
	}

	// Take all the attributes from this collection
	public void setAttributes(ArrayList l) {
		// Needs at least three elements. Index 0 is cast to ArrayList and indexes 1 and 2 to
		// HashMap, with index 2 stored as the feature list and index 1 as the display list.
		setKeys((ArrayList) l.get(0));
		setFeatureList((HashMap) l.get(2));
		setDisplayList((HashMap) l.get(1));
	}

	public void validate() {
	}

	public final String getAttributeLabel(int index) {
		// Valid indexes are 0 to 2; any other throws ArrayIndexOutOfBoundsException.
		return labelName[index];
	}
}
