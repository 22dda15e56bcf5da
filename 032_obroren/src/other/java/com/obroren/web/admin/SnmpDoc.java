/*
 * Holds a switch's SNMP settings as one document: contact name, description, location, two trap
 * flags, and three maps for community strings, access control entries and SNMPv3 trap recipients.
 * getAttributes packs these values into a list whose positions are the FIELD_* constants, and
 * getAttributeLabel turns the same positions into display labels. getAttributeLogValue compares an
 * old and a new map for one of the three map fields and builds one change-log line per differing
 * element. It hands every other field to Doc.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.HashMap;

public final class SnmpDoc extends Doc
implements ChangeLoggableIf,
		   SwitchAdminConstantsIf {
	/**
	 * Each FIELD_* value is both a position in the getAttributes list and an index into fieldName.
	 * MAX_FIELD is the highest of them, so there are eight fields, 0 to 7.
	 */
	public static final int FIELD_NAME         = 0;
	public static final int FIELD_DESC         = 1;
	public static final int FIELD_LOCATION     = 2;
	public static final int FIELD_TRAPENABLE   = 3;
	public static final int FIELD_ACL          = 4;
    public static final int FIELD_CS           = 5;
    public static final int FIELD_SNMPV3TRAP   = 6;
    public static final int FIELD_ENABLESNMPV1 = 7;
	protected final static int MAX_FIELD       = 7;
	
	/**
	 * Labels in FIELD_* order. Reordering either this array or the constants makes
	 * getAttributeLabel name the wrong field.
	 */
	private final String[] fieldName = {
		"Contact Name",
		"Description",
		"Location",
		"Authentication Trap",
		"Access Control List",
		"SNMPV1 Trap",
		"SNMPV3 Trap",
		"EnableSNMPV1"
	};
	
	private String 	 name     		= "";
	private String 	 desc     		= "";
	private String 	 loc     		= "";
	private boolean  fabricSecured	= false;
	private boolean  fcsPrimary		= false;
	private boolean  trapEnable  	= false;
	private boolean  snmpv1Enable	= false;
	/**
	 * getAttributeLogValue reads the three maps the same way: a key prefix plus a number counting
	 * from 1 maps to an ArrayList. For example, cs holds _CSTR + 1, giving "communityString1", and
	 * acl holds "acl1".
	 */
	private HashMap cs 				= null;
	private HashMap acl  			= null;
	private HashMap snmpv3trap 		= null;
	/**
	 * Replaced by a new list on every getAttributes call.
	 */
	private ArrayList attributes 	= null;

	public boolean isFabricSecured() {
		return fabricSecured;
	}

	public void setfabricSecured(boolean b) {
		fabricSecured = b;
	}

	public boolean isFcsPrimary() {
		return fcsPrimary;
	}

	public void setFcsPrimary(boolean b) {
		fcsPrimary = b;
	}
	
	public String getName(){
		return name;
	}
	
	public void setName(String name){
		this.name = name;
	}
	public String getDesc(){
		return desc;
	}
	
	public void setDesc(String desc){
		this.desc = desc;
	}
	
	public String getLocation(){
			return loc;
	}
	
	public void setLocation(String loc){
		this.loc = loc;
	}
	
	public boolean getTrapEnable(){
		return trapEnable;
	}
	
	public void setTrapEnable(boolean trapEnable){
		this.trapEnable = trapEnable;
	}
	
	public void setSnmpv1Enable(boolean v1){
		Debug.print("snmpv1Enable"+v1);
		this.snmpv1Enable = v1;
	}
	
	 public boolean getSnmpv1Enable(){
		return snmpv1Enable;
	}
	public HashMap getAcl(){
		return acl;
	}
	
	public void setAcl(HashMap acl){
		this.acl = acl;
	}
	
	public HashMap getCS(){
		return cs;
	}
	
	public void setCS(HashMap hm){
		this.cs = hm;
	}

	public HashMap getSnmpv3Trap(){
		return snmpv3trap;
	}
	
	public void setSnmpv3Trap(HashMap hm){
		this.snmpv3trap = hm;
	}
	
	public final int getAttributeCount(){
		return MAX_FIELD + 1;
	}
	
	/**
	 * ArrayList.add(index, value) accepts an index only up to the current size, so the adds must
	 * run in ascending FIELD_* order from 0, each landing at the end. The maps go in as the
	 * references the fields hold, and the two flags go in as Boolean objects.
	 */
	public ArrayList getAttributes(){
		attributes = new ArrayList(getAttributeCount());
	
		attributes.add(FIELD_NAME, getName());
		attributes.add(FIELD_DESC, getDesc());
		attributes.add(FIELD_LOCATION, getLocation());
		attributes.add(FIELD_TRAPENABLE, new Boolean(getTrapEnable()));
		attributes.add(FIELD_ACL, getAcl());
		attributes.add(FIELD_CS, getCS());
		attributes.add(FIELD_SNMPV3TRAP,getSnmpv3Trap());
		attributes.add(FIELD_ENABLESNMPV1, new Boolean(getSnmpv1Enable()));
		
		return attributes;
	}
	
	public void setAttributes( ArrayList values){
	}
	
	
	public void validate() throws DataConflictException{
	}
	
	/**
	 * A num outside 0..MAX_FIELD throws ArrayIndexOutOfBoundsException.
	 */
	public final String getAttributeLabel( int num){
		return fieldName[num];
	}
	
	public Object getAttributeLogValue(int i, Object o){
		return super.getAttributeLogValue(i,o);	
	}
	
	/**
	 * o is the old value and o2 the new one; modify picks the verb "Changed " over "Change ". Each
	 * case walks keys 1..size only while both maps are non-null and the same size, so a change in
	 * entry count logs nothing. Within an entry, only lists of equal length whose contents differ
	 * are compared element by element.
	 */
	public Object getAttributeLogValue(int i, Object o, Object o2, boolean modify){
		String str = (modify ? "Changed " : "Change ");
				
		StringBuffer sb = new StringBuffer();			
		// Indexed by the integer SwitchAdminUtil.getInt returns for a permission string, so that
		// value must be 0 or 1. For example, an old "0" and a new "1" log "Read Only" to "Read
		// Write".
		String permission[] = {"Read Only", "Read Write"};
		
		ArrayList onecs = null, oneacl = null, onetrap = null;
		HashMap oldcs = null, newcs = null;
		HashMap oldacl = null, newacl = null;
		HashMap oldtrap = null, newtrap = null;
		ArrayList userNames = null;
		
		try {
			switch (i){
			case FIELD_ACL: 
				oldacl = (HashMap)o;
				newacl = (HashMap)o2;
				
				for (int j=1; oldacl!=null && j <= oldacl.size() && 
						newacl!=null && j <= newacl.size() && oldacl.size() == newacl.size(); j++){
					// Here onecs holds the new ACL entry, not a community string. Element 0 is the
					// host and element 1 is the permission.
					oneacl = (ArrayList)oldacl.get("acl"+j);
					onecs = (ArrayList)newacl.get("acl"+j);
					
					if (oneacl.size() == onecs.size() && !oneacl.equals(onecs)){
						for (int k=0;k < oneacl.size();k++){
							if (k == 0 && !(oneacl.get(k).equals(onecs.get(k))))
								sb.append(str+"Access Host from \""+ 
									oneacl.get(k) +"\" to \""+ onecs.get(k)+"\"\n");
							else if (k == 1 && !(oneacl.get(k).equals(onecs.get(k))))
								sb.append(str+"ACL for Access Host "+ onecs.get(k-1) +" from \""+ 
									permission[SwitchAdminUtil.getInt((String)oneacl.get(k))] +"\" to \""+ 
									permission[SwitchAdminUtil.getInt((String)onecs.get(k))]+"\"\n");
						}
					}
				}
				break;
			case FIELD_CS:
				oldcs = (HashMap)o;
				newcs = (HashMap)o2;
				for (int j=1; oldcs!=null && j <= oldcs.size() && 
				     newcs!=null && j <= newcs.size() && oldcs.size() == newcs.size(); j++){
					// onecs is the old entry and onetrap the new one. Element 0 is the community
					// string, 1 is the recipient and 3 is the trap level, labelled with element 0
					// through k-3; element 2 is never logged.
					onecs = (ArrayList)oldcs.get(_CSTR+j);
					onetrap = (ArrayList)newcs.get(_CSTR+j);
					if (onecs.size() == onetrap.size() && !onecs.equals(onetrap)){
						for (int k=0;k < onecs.size();k++){
							if (k == 0 && !(onecs.get(k).equals(onetrap.get(k))))
								sb.append(str+"Community String from \""+ onecs.get(k) +"\" to \""+ onetrap.get(k)+"\"\n");
							else if (k == 1){
								if (!(onecs.get(k).equals(onetrap.get(k))))
									sb.append(str+"Recipient from \""+ onecs.get(k) +"\" to \""+ onetrap.get(k)+"\" for Community String "+ onetrap.get(k-1) +"\n");
							}
							else if (k == 3 && !(onecs.get(k).equals(onetrap.get(k))))
								sb.append(str+"Trap Level from \""+ onecs.get(k) +"\" to \""+ onetrap.get(k)+"\" for Community String "+ onetrap.get(k-3) +"\n");
						}
					}
				}
				break;
			case FIELD_SNMPV3TRAP:
				oldtrap = (HashMap)o;
				newtrap = (HashMap)o2;
				// Element 0 of each trap entry is a 1-based position in this user list, so "2"
				// logs userNames.get(1).
				userNames = (ArrayList)oldtrap.get(_SNMPV3USERS);
				for (int j=1; oldtrap!=null && j <= oldtrap.size() && 
					newtrap!=null && j <= newtrap.size() && oldtrap.size() == newtrap.size(); j++){
					onetrap = (ArrayList)oldtrap.get(_SNMPV3TRAP+j);
					ArrayList oneNew = (ArrayList)newtrap.get(_SNMPV3TRAP+j);
						if (onetrap.size() == oneNew.size() && !onetrap.equals(oneNew)){
							for (int k=0;k < onetrap.size();k++){
								if (k == 0){
									if (!(onetrap.get(k).equals(oneNew.get(k))))
										sb.append(str+"User Name from \""+ userNames.get(SwitchAdminUtil.getInt((String)onetrap.get(k)) - 1) +"\" to \""+ userNames.get(SwitchAdminUtil.getInt((String)oneNew.get(k)) - 1) +"\" for Snmp V3 Trap Recipient "+j+"\n");
								}
								else if (k == 1){
									if (!(onetrap.get(k).equals(oneNew.get(k))))
										sb.append(str+"Recipient IP from \""+ onetrap.get(k) +"\" to \""+ oneNew.get(k)+"\" for Snmp V3 Trap Recipient "+j+"\n");
								}
								else if (k == 2 && !(onetrap.get(k).equals(oneNew.get(k)))){
									sb.append(str+"Trap Level from \""+ onetrap.get(k) +"\" to \""+ oneNew.get(k)+"\" for Snmp V3 Trap Recipient "+j+"\n");
								}
							}
						}
					}
				break;
			default:
				return super.getAttributeLogValue(i,o,o2,modify);
			}
		}
		catch (Exception e){
			// Any exception, such as a failed cast, is only printed, and the lines built before it
			// are still returned.
			Debug.print("Exception in getAttributeLogValue: "+ e.getMessage());
		}

		// Empty when no compared element differs.
		return sb.toString();		
	}
}
