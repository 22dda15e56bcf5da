/*
 * Holds the inputs for a firmware transfer (user, host, password, file name), an action code,
 * dual-CP and soft-upgrade flags, and four firmware version strings indexed by CP slot. The
 * attribute methods expose the first four fields in a fixed order for change logging, and the
 * password is replaced by a fixed mask when logged.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

/**
 *  A FirmwareUpgradeDoc defines properties for firmware upgrade info
 */

public final class FirmwareUpgradeDoc extends Doc implements ChangeLoggableIf
{
	/**
	 * Indexes 0 to 3 must match both the order of the labels in fields and the order of the values
	 * in getAttributes.
	 */
	public static final int FIELD_USERNAME = 0;
	public static final int FIELD_HOSTIP = 1;
	public static final int FIELD_PASSWORD = 2;
	public static final int FIELD_FILENAME = 3;

	/**
	 * This is the last valid index, so getAttributeCount returns 3 + 1 = 4.
	 */
	protected static final int MAX_FIELD = FIELD_FILENAME;

	private final String[] fields =
	{
		"UserName",
		"Host IP",
		"Password",
		"Filename"
	};

    private String userName;
    private String hostIP;
    private String password;
    private String fileName;
    /**
     * The client treats 3 as a firmware upgrade, 1 as a reboot and 2 as a fastboot.
     */
    private int actionType;
    private boolean softUpgrade;
    private boolean isDualCP;
    private String primaryFOSVersion;
    private String secondaryFOSVersion;
    private String remotePrimaryFOSVersion;
    private String remoteSecondaryFOSVersion;


    public String getUserName() 
    {
        return userName;
    }

    public void setUserName(String name) 
    {
        userName = name;
    }

    public String getHostIP() 
    {
        return hostIP;
    }

    public void setHostIP(String ip) 
    {
        hostIP = ip;
    }

    public String getPassword() 
    {
        return password;
    }

    public void setPassword(String pwd) 
    {
        password = pwd;
    }

    public String getFileName() 
    {
        return fileName;
    }

    public void setFileName(String file) 
    {
        fileName = file;
    }

    public void setActionType(int action)
    {
        actionType = action;
    }

    public void setSoftUpgrade(boolean status)
    {
        softUpgrade = status;
    }

    public boolean isSoftUpgrade()
    {
        return softUpgrade;
    }

    public int getActionType()
    {
        return actionType;
    }

    public final int getAttributeCount() 
    {
        return MAX_FIELD + 1;
    }

    /**
     * getAttributes
     *
     * @return ArrayList of attributes.
     */
    public ArrayList getAttributes()
    {
		// The values are added in FIELD_* index order so that label and value at the same index
		// match.
		ArrayList attr = new ArrayList();

		attr.add(getUserName());
		attr.add(getHostIP());
		attr.add(getPassword());
		attr.add(getFileName());

        return attr;
    }

    /**
     * setAttributes
     *
     * @param attr new set of attributes
     */
    public void setAttributes(ArrayList attr){}

    /**
     * validate
     */
    public void validate() {}

    /**
     * Return a label for the attribute at a given index. 
     *
     * @param index  the index of the attribute
     * @return the label of the attribute specified in index
     */
    public final String getAttributeLabel(int index)
    {
        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return fields[index];
    }

    /**
     * Obfuscate the password.
     */
    public final Object getAttributeLogValue(int index, Object value)
    {
		Object val = value;

        // Only the password index is masked; values at every other index are returned unchanged.
        if(index == FIELD_PASSWORD)
        {
			val = "xxxxxxxx";
        }

        return val;
    }

	public boolean isDualCP()
	{
		return isDualCP;
	}

	public void setIsDualCP(boolean flag)
	{
		isDualCP = flag;
	}

	public String getFOSVersion(int cpIndex)
	{
		// An index outside 0 to 3 matches no case and returns the initial empty string. The client
		// fills 0 and 1 from the active CP and 2 and 3 from the standby CP.
		String version = "";

		switch(cpIndex)
		{
			case 0:
			version = primaryFOSVersion;
			break;

			case 1:
			version = secondaryFOSVersion;
			break;

			case 2:
			version = remotePrimaryFOSVersion;
			break;

			case 3:
			version = remoteSecondaryFOSVersion;
			break;
		}

		return version;
	}


	public void setFOSVersion(int cpIndex, String version)
	{
		// An index outside 0 to 3 changes nothing.
		switch(cpIndex)
		{
			case 0:
			primaryFOSVersion = version;
			break;

			case 1:
			secondaryFOSVersion = version;
			break;

			case 2:
			remotePrimaryFOSVersion = version;
			break;

			case 3:
			remoteSecondaryFOSVersion = version;
			break;
		}
	}
}
