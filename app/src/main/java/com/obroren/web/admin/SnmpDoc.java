/*
 * Holds one switch's SNMP settings and exposes them as an indexed attribute list for change
 * logging. The FIELD_ constants give each attribute's position in getAttributes and index the
 * label table, and getAttributeLogValue turns the old and new value at one index into readable
 * change lines. The three map-valued fields hold numbered lists under keys such as acl1 or
 * communityString1, and the log text reads those lists by position.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.HashMap;

public final class SnmpDoc extends Doc implements ChangeLoggableIf, SwitchAdminConstantsIf {

	// Field property constants start
	public static final int FIELD_NAME			= 0;
	public static final int FIELD_DESC			= 1;
	public static final int FIELD_LOCATION		= 2;
	public static final int FIELD_TRAPENABLE	= 3;
	public static final int FIELD_ACL			= 4;
	public static final int FIELD_CS			= 5;
	public static final int FIELD_SNMPV3TRAP	= 6;
	public static final int FIELD_ENABLESNMPV1	= 7;
	// Field property constants end

	protected final static int MAX_FIELD = 7;
	/**
	 * Labels are looked up by the same index as the FIELD_ constants, so their order must stay in
	 * step with those constants.
	 */
	private final String[] fieldName =
			{ "Contact Name", "Description", "Location", "Authentication Trap", "Access Control List", "SNMPV1 Trap", "SNMPV3 Trap", "EnableSNMPV1"};

	private String loc, name, desc;
	private boolean fabricSecured, fcsPrimary;
	private boolean trapEnable;
	private boolean snmpv1Enable;
	private HashMap cs;
	private HashMap acl;
	private HashMap snmpv3trap;
	private ArrayList attributes;

	/**
	 * Text fields start empty and flags false; the three maps stay null until set.
	 */
	public SnmpDoc() {
		super();
		name = "";
		desc = "";
		loc = "";
		fabricSecured = fcsPrimary = trapEnable = false;
		snmpv1Enable = false;
	}

	public boolean isFabricSecured() {
		return fabricSecured;
	}
	public void setfabricSecured(boolean secured) {
		fabricSecured = secured;
	}

	public boolean isFcsPrimary() {
		return fcsPrimary;
	}
	public void setFcsPrimary(boolean primary) {
		fcsPrimary = primary;
	}

	public String getName() {
		return name;
	}
	public void setName(String n) {
		name=n;
	}

	public String getDesc() {
		return desc;
	}
	public void setDesc(String d) {
		desc=d;
	}

	public String getLocation() {
		return loc;
	}
	public void setLocation(String l) {
		loc=l;
	}

	public boolean getTrapEnable() {
		return trapEnable;
	}
	public void setTrapEnable(boolean enabled) {
		trapEnable=enabled;
	}
	public void setSnmpv1Enable(boolean enabled) {
		Debug.print("snmpv1Enable" + enabled);
		snmpv1Enable=enabled;
	}
	public boolean getSnmpv1Enable() {
		return snmpv1Enable;
	}

	public HashMap getAcl() {
		return acl;
	}
	public void setAcl(HashMap m) {
		acl=m;
	}

	public HashMap getCS() {
		return cs;
	}
	public void setCS(HashMap m) {
		cs=m;
	}

	public HashMap getSnmpv3Trap() {
		return snmpv3trap;
	}
	public void setSnmpv3Trap(HashMap m) {
		snmpv3trap=m;
	}

	public final int getAttributeCount() {
		// MAX_FIELD is the highest index, so the count is 8, one for each FIELD_ constant.
		return (MAX_FIELD + 1);
	}

	public ArrayList getAttributes() {
		// A new list is built on each call and kept in the field; adding at indexes 0 to 7 in
		// order places each value at its FIELD_ position.
		attributes = new ArrayList(getAttributeCount());
		attributes.add(FIELD_NAME, getName());
		attributes.add(FIELD_DESC, getDesc());
		attributes.add(FIELD_LOCATION, getLocation());
		attributes.add(FIELD_TRAPENABLE, new Boolean(getTrapEnable()));
		attributes.add(FIELD_ACL, getAcl());
		attributes.add(FIELD_CS, getCS());
		attributes.add(FIELD_SNMPV3TRAP, getSnmpv3Trap());
		attributes.add(FIELD_ENABLESNMPV1, new Boolean(getSnmpv1Enable()));
		return attributes;
	}

	public void setAttributes(ArrayList attributes) {
		return;
	}

	public void validate() throws DataConflictException {
	}

    public final String getAttributeLabel(int index) {
    	// There is no range check, so an index outside 0 to 7 throws
    	// ArrayIndexOutOfBoundsException.
    	return fieldName[index];
    }

    public Object getAttributeLogValue(int index, Object value) {
		return super.getAttributeLogValue(index, value);
    }

    public Object getAttributeLogValue(int index, Object oldV, Object newV, boolean afterCommit) {
    	
    	// Wording switches to past tense once the change has been committed.
    	String word1 = "Change ";
    	if (afterCommit) {
    		word1 = "Changed ";
    	}
    	StringBuffer sb = new StringBuffer();
		String[] rwLabel = { "Read Only", "Read Write" };
		HashMap m1 = null;
		HashMap m2 = null;
		ArrayList oldAl = null;
		ArrayList newAl = null;
		try {
			switch(index){
				case FIELD_ACL:
					m1 = (HashMap)oldV;
					m2 = (HashMap)newV;
					// Rows run from 1 while both maps are non-null and the row fits in both; a row
					// is skipped when the map sizes differ, when its two lists differ in length,
					// or when they are equal.
					for (int row = 1; m1 != null && row <= m1.size() && m2 != null && row <= m2.size(); row++) {
						if (m1 != null && m2 != null && m1.size() == m2.size()) {
							oldAl = (ArrayList)m1.get("acl" + row);
							newAl = (ArrayList)m2.get("acl" + row);
						}
						else {
							continue;
						}
						if (oldAl.size() != newAl.size()) {
							continue;
						}
						if (oldAl.equals(newAl)) {
							continue;
						}
						// Position 0 is the access host and position 1 its access level, whose int
						// value picks a label, so "1" gives Read Write; later positions are not
						// reported.
						for (int j = 0; j < oldAl.size(); j++) {
							if (j == 0) {
								if (!oldAl.get(j).equals(newAl.get(j))) {
									sb.append(word1 + "Access Host from \"" + oldAl.get(j) + "\" to \"" +
												newAl.get(j) + "\"\n");
								}
							}
							else if (j == 1) {
								if (!oldAl.get(j).equals(newAl.get(j))) {
									sb.append(word1 + "ACL for Access Host " + newAl.get(j-1) +
												" from \"" + rwLabel[SwitchAdminUtil.getInt((String)oldAl.get(j))] +
												"\" to \"" + rwLabel[SwitchAdminUtil.getInt((String)newAl.get(j))] + "\"\n");
								}
							}
						}
					}
					break;
				case FIELD_CS:
					m1 = (HashMap)oldV;
					m2 = (HashMap)newV;
					for (int row = 1; m1 != null && row <= m1.size() && m2 != null && row <= m2.size(); row++) {
						if (m1 != null && m2 != null && m1.size() == m2.size()) {
							oldAl = (ArrayList)m1.get("communityString" + row);
							newAl = (ArrayList)m2.get("communityString" + row);
						}
						else {
							continue;
						}
						if (oldAl.size() != newAl.size()) {
							continue;
						}
						if (oldAl.equals(newAl)) {
							continue;
						}
						// Position 0 is the community string, 1 the recipient and 3 the trap
						// level; position 2 and any position past 3 are not logged, and each line
						// names the new community string.
						for (int j = 0; j < oldAl.size(); j++) {
							if (j == 0) {
								if (!oldAl.get(j).equals(newAl.get(j))) {
									sb.append(word1 + "Community String from \"" + oldAl.get(j) + "\" to \"" +
												newAl.get(j) + "\"\n");
								}
							}
							else if (j == 1) {
								if (!oldAl.get(j).equals(newAl.get(j))) {
									sb.append(word1 + "Recipient from \"" + oldAl.get(j) + "\" to \"" + newAl.get(j) +
												"\" for Community String " + newAl.get(j-1) + "\n");
								}
							}
							else if (j == 3) {
								if (!oldAl.get(j).equals(newAl.get(j))) {
									sb.append(word1 + "Trap Level from \"" + oldAl.get(j) + "\" to \"" + newAl.get(j) +
												"\" for Community String " + newAl.get(j-3) + "\n");
								}
							}
						}
					}
					break;
				case FIELD_SNMPV3TRAP:
					m1 = (HashMap)oldV;
					m2 = (HashMap)newV;
					// User names are looked up in the old map's snmpv3users list only.
					ArrayList usersAl = (ArrayList)m1.get("snmpv3users");
					for (int row = 1; m1 != null && row <= m1.size() && m2 != null && row <= m2.size(); row++) {
						if (m1 != null && m2 != null && m1.size() == m2.size()) {
							oldAl = (ArrayList)m1.get("snmpv3trap" + row);
							newAl = (ArrayList)m2.get("snmpv3trap" + row);
						}
						else {
							continue;
						}
						if (oldAl.size() != newAl.size()) {
							continue;
						}
						if (oldAl.equals(newAl)) {
							continue;
						}
						// Position 0 is the user, 1 the recipient IP and 2 the trap level; each
						// line names the recipient by its row number.
						for (int j = 0; j < oldAl.size(); j++) {
							if (j == 0) {
								if (!oldAl.get(j).equals(newAl.get(j))) {
									// Stored user values are 1-based positions in the user list,
									// so "2" names usersAl element 1.
									sb.append(word1 + "User Name from \"" +
												usersAl.get(SwitchAdminUtil.getInt((String)oldAl.get(j))-1) +
												"\" to \"" +
												usersAl.get(SwitchAdminUtil.getInt((String)newAl.get(j))-1) +
												"\" for Snmp V3 Trap Recipient " + row + "\n");
								}
							}
							else if (j == 1) {
								if (!oldAl.get(j).equals(newAl.get(j))) {
									sb.append(word1 + "Recipient IP from \"" + oldAl.get(j) + "\" to \"" + newAl.get(j) +
												"\" for Snmp V3 Trap Recipient " + row + "\n");
								}
							}
							else if (j == 2) {
								if (!oldAl.get(j).equals(newAl.get(j))) {
									sb.append(word1 + "Trap Level from \"" + oldAl.get(j) + "\" to \"" +
												newAl.get(j) + "\" for Snmp V3 Trap Recipient " + row + "\n");
								}
							}
						}
					}
					break;
				default:
					// Fields other than the three maps use the superclass wording.
					return super.getAttributeLogValue(index, oldV, newV, afterCommit);
			}
		}
		catch(Exception e) {
			// Any exception, such as a bad cast or a missing list, is only logged, and the lines
			// built so far are returned.
			Debug.print("Exception in getAttributeLogValue: " + e.getMessage());
		}
		// An empty string means no reported difference was found.
		return sb.toString();
    }
}
