/*
 * Holds blade data as a map from keys to parallel per-slot lists. It hands those lists to the
 * panel, exposes them as attributes, and turns state changes into log text. setBladeInfo must be
 * called before the list getters, which read the map without a null check.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.HashMap;

public class BladeDoc extends Doc implements ChangeLoggableIf, SwitchAdminConstantsIf {
	/**
	 * Entries are indexed by the FIELD_ constants below, which getAttributeLabel and getAttributes
	 * both rely on.
	 */
	public final static String[] fieldNames = { "SlotNo", "BladeId", "BladeType", "FW Version", "Enable Blade"};
	public final static int FIELD_SLOTNO = 0;
	public final static int FIELD_BLADEID = 1;
	public final static int FIELD_BLADETYPE = 2;
	public final static int FIELD_FWVERSION = 3;
	public final static int FIELD_ENABLEBLADE = 4;

	private ArrayList m_bladeState;
	private HashMap   m_bladeInfo;
	private ArrayList m_attributes;


	public ArrayList getSlotNumList(){
		HashMap m = getBladeInfo();
		// Returns the list stored under that key, or null if the map has no such entry.
		ArrayList slotNumList = (ArrayList) m.get("blSlotNum");
		return slotNumList;
	}
	public ArrayList getBladeIdList(){
		HashMap m = getBladeInfo();
		ArrayList bladeIdList = (ArrayList) m.get("blBladeId");
		return bladeIdList;
	}
	public ArrayList getBladeTypeList(){
		HashMap m = getBladeInfo();
		ArrayList bladeTypeList = (ArrayList) m.get("blBladeType");
		return bladeTypeList;
	}
	public ArrayList getBladeStateList(){
		HashMap m = getBladeInfo();
		ArrayList bladeStateList = (ArrayList) m.get("blBladeState");
		return bladeStateList;
	}
	public ArrayList getBladeFwVersionList(){
		HashMap m = getBladeInfo();
		ArrayList bladeFWVersionList = (ArrayList) m.get("cpFOSVersion");
		return bladeFWVersionList;
	}

	public ArrayList getPowerCnsptnList(){
		HashMap m = getBladeInfo();
		ArrayList powerCnsptnList = (ArrayList) m.get("blPowerConsumption");
		return powerCnsptnList;
	}

	public final String getAttributeLabel(int index) {
		return fieldNames[index];
	}

	public Object getAttributeLogValue(int index, Object oldValue, 
		      Object newValue, boolean afterCommit) {
		
		// Report which slots have changed value.
		ArrayList slotNum = getSlotNumList();
		// Both values are expected to be ArrayLists of state strings in slot order.
		ArrayList oldList = (ArrayList) oldValue;
		ArrayList newList = (ArrayList) newValue;
		
		StringBuffer sb = new StringBuffer();
		if ( slotNum != null && slotNum.size()>0){
			for (int i =0 ; i<slotNum.size(); i++){ 
				// Requires the old and new lists to be at least as long as the slot list; if
				// either is null or empty, nothing is reported. For example, slot "3" going from
				// ENABLED to DISABLED appends "Slot 3: Change from ENABLED to DISABLED\n".
				if (oldList != null && oldList.size()>0 && newList != null && newList.size() >0 ){
					if (!((String)oldList.get(i)).equals( (String)newList.get(i) ) ){
						sb.append( "Slot " + slotNum.get(i) + ": " + 
						  "Change from " + 
						  oldList.get(i) + " to " + newList.get(i) + "\n");
					} 
				}
			}
		}
		  // Returns the empty string when no slot changed.
		  return sb.toString();
 }






	 /*********
	   * getAttributeCount 
	   * - Returns number of attributes.
	   *********/
	 public int getAttributeCount() {
	 	// Reflects the list built by the most recent getAttributes call, and is 0 before the first
	 	// call.
	 	if (m_attributes != null )
	 		return m_attributes.size();
	 	else
		    return 0;
	  }

	  /*********
	   * getAttributes 
	   * - Returns list of attributes.
	   *********/
	  public ArrayList getAttributes() {
	  	
	  	// Rebuilt on every call. Items are added at indexes 0 to 4 in order, so each list sits at
	  	// its FIELD_ position. With no blade info the list stays empty.
	  	m_attributes = new ArrayList();
	  	if (m_bladeInfo != null){
	  		m_attributes.add(FIELD_SLOTNO,getSlotNumList());
	  		m_attributes.add(FIELD_BLADEID,getBladeIdList());
	  		m_attributes.add(FIELD_BLADETYPE,getBladeTypeList());
	  		m_attributes.add(FIELD_FWVERSION,getBladeFwVersionList());
	  		m_attributes.add(FIELD_ENABLEBLADE,getBladeStateList());
	  	}
	  	
		  return m_attributes;
	  }

	  public void setAttributes(ArrayList attributes) {
		  return;
	  }


	  public void validate() throws DataConflictException {
		  return;
	  }


	public HashMap getBladeInfo() {
		return m_bladeInfo;
	}



	public void setBladeInfo(HashMap info) {
		m_bladeInfo = info;
	}



	public void setBladeState(ArrayList bladeState) {
		m_bladeState = bladeState;
	}
}
