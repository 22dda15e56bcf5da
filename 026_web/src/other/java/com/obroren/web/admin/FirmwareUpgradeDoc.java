package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

/**
 * This is the firmware upgrade document.
 *
 */
public final class FirmwareUpgradeDoc extends Doc implements ChangeLoggableIf {
	/**
	 * These indices must match the order of the fields array and of getAttributes.
	 */
	public static final int FIELD_USERNAME = 0;
	public static final int FIELD_HOSTIP = 1;
	public static final int FIELD_PASSWORD = 2;
	public static final int FIELD_FILENAME = 3;
	/**
	 * This is the highest index, so the attribute count is 4.
	 */
	protected static final int MAX_FIELD = 3;

	private final String fields[] = { "UserName", "Host IP", "Password", "Filename" };

	private String userName;

	private String hostIP;

	private String password;

	private String fileName;

	/**
	 * putDoc reads 1 as reboot, 2 as fast boot and 3 as file transfer. getDoc resets it to 0.
	 */
	private int actionType;

	private boolean softUpgrade;

	private String primaryFOSVersion;

	private String secondaryFOSVersion;

	private String remotePrimaryFOSVersion;

	private String remoteSecondaryFOSVersion;

	private boolean isDualCP; // Indicates whether the CP that is being targeted is a dual CP platform

	/**
	 * Instantiates a new firmware upgrade doc.
	 */
	public FirmwareUpgradeDoc() {}

	/*
	 * Get specified element data
	 *
	 * @return string data
	 */

	/**
	 * Gets the user name.
	 *
	 * @return the user name
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Sets the user name.
	 *
	 * @param name the new user name
	 */
	public void setUserName(String name) {
		userName = name;
	}

	/**
	 * Gets the host ip.
	 *
	 * @return the host ip
	 */
	public String getHostIP() {
		return hostIP;
	}

	/**
	 * Sets the host ip.
	 *
	 * @param name the new host ip
	 */
	public void setHostIP(String name) {
		hostIP = name;
	}

	/**
	 * Gets the password.
	 *
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets the password.
	 *
	 * @param name the new password
	 */
	public void setPassword(String name) {
		password = name;
	}

	/**
	 * Gets the file name.
	 *
	 * @return the file name
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Sets the file name.
	 *
	 * @param name the new file name
	 */
	public void setFileName(String name) {
		fileName = name;
	}

	/**
	 * Sets the action type.
	 *
	 * @param type the new action type
	 */
	public void setActionType(int type) {
		actionType = type;
	}

	/**
	 * Sets the soft upgrade.
	 *
	 * @param upgrade the new soft upgrade
	 */
	public void setSoftUpgrade(boolean upgrade) {
		softUpgrade = upgrade;
	}

	/**
	 * Checks if is soft upgrade.
	 *
	 * @return true, if is soft upgrade
	 */
	public boolean isSoftUpgrade() {
		return softUpgrade;
	}

	/**
	 * Gets the action type.
	 *
	 * @return the action type
	 */
	public int getActionType() {
		return actionType;
	}

	/*
	 * Number of elements in this table
	 *
	 * @return number
	 */
	public final int getAttributeCount() {
		return MAX_FIELD + 1;
	}

	/*
	 * Get array of all
	 *
	 * @return array
	 */
	public ArrayList getAttributes() {
		// The order must follow the FIELD_ constants so that labels and password masking line up.
		// The password is returned as stored; only getAttributeLogValue masks it.
		ArrayList al = new ArrayList();

		al.add(getUserName());
		al.add(getHostIP());
		al.add(getPassword());
		al.add(getFileName());

		return al;
	}

	/*
	 * Ignored; the attributes are set individually
	 */
	public void setAttributes(ArrayList al) {
	}

	/*
	 * No validation is done
	 */
	public void validate() {
	}

	/**
	 * Gets the attribute label.
	 *
	 * @param index the index
	 *
	 * @return the attribute label
	 */
	public final String getAttributeLabel(int index) {
		// An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		return fields[index];
	}

	/**
	 * Gets the attribute log value.
	 *
	 * @param index the index
	 * @param value the value
	 *
	 * @return the attribute log value
	 */
	public final Object getAttributeLogValue(int index, Object value) {
		// The password is masked whatever its value, including null or empty.
		if (index == FIELD_PASSWORD) {
			return "xxxxxxxx";
		}
		return value;
	}

	/**
	 * Checks if is dual cP.
	 *
	 * @return true, if is dual cP
	 */
	public boolean isDualCP() {
		return isDualCP;
	}

	/**
	 * Sets the checks if is dual cP.
	 *
	 * @param dualCP the new checks if is dual cP
	 */
	public void setIsDualCP(boolean dualCP) {
		isDualCP = dualCP;
	}

	/**
	 * Gets the fOS version.
	 *
	 * @param index the index
	 *
	 * @return the fOS version
	 */
	public String getFOSVersion(int index) {
		// Slots 0 and 1 are the local primary and secondary versions, and 2 and 3 the remote ones.
		// An index outside 0 to 3 returns an empty string. A slot never set returns null.
		String ret = "";
		switch (index) {
			case 0:
				ret = primaryFOSVersion;
				break;
			case 1:
				ret = secondaryFOSVersion;
				break;
			case 2:
				ret = remotePrimaryFOSVersion;
				break;
			case 3:
				ret = remoteSecondaryFOSVersion;
				break;
		}

		return ret;
	}

	/**
	 * Sets the fOS version.
	 *
	 * @param index the index
	 * @param ver the ver
	 */
	public void setFOSVersion(int index, String ver) {
		// An index outside 0 to 3 is ignored.
		switch (index) {
			case 0:
				primaryFOSVersion = ver;
				break;
			case 1:
				secondaryFOSVersion = ver;
				break;
			case 2:
				remotePrimaryFOSVersion = ver;
				break;
			case 3:
				remoteSecondaryFOSVersion = ver;
				break;
		}
	}
}
