package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

/**
 * Holds the trace dump FTP settings plus per-CP dump results. Index 0 is cp0 and index 1 is cp1.
 */
public final class TraceDoc extends Doc implements ChangeLoggableIf {
    
    // Field Id's for each attribute in this object.  Following the change logging
    // standard of numbering each field.  We number from FIELD 0 to N for each
    // entry like below.
    
    /** Field ID for the host ip address. */
    public static final int FIELD_HOSTIP = 0;
    /** Field ID for the username of the ftp account.  */
    public static final int FIELD_USERNAME = 1;
    /** Field ID for the password of the ftp account.  Should be masked in the
      * log */
    public static final int FIELD_PASSWORD = 2;
    /** Field ID for the remote directory of the ftp account. */
    public static final int FIELD_REMOTEDIR = 3;
    /** Field ID for the filename on the ftp server. */
    public static final int FIELD_FILENAME = 4;
    /**
     * Field IDs index into the fields label array below, so the two must stay in the same order.
     */
    public static final int FIELD_AUTOFTP = 5;
    public static final int FIELD_DUMPTRACE = 6;
    public static final int FIELD_DUMPTIME = 7;
    public static final int FIELD_FTPSTATUS = 8;
    public static final int FIELD_ERRORMSG = 9;

    /**
     * MAX_FIELD is the highest field ID, which makes getAttributeCount return 10.
     */
    protected static final int MAX_FIELD = FIELD_ERRORMSG;

    /**
     * The labels are ordered by field ID. getAttributeLabel(FIELD_PASSWORD) returns "Password".
     */
    private final String[] fields = { "Host IP",
									  "UserName",
									  "Password",
									  "Remote Directory",
									  "Trace Dump File Name",
									  "Auto FTP Transfer",
							          "Upload Trace",
									  "Trace Creation Time",
									  "FTP Status",
									  "Error Message"};

	// Variables to store the trace dump settings.
    private String userName;
    private String hostIP;
	private String password;
	private String remoteDir;
	private String fileName;
    private Boolean isAutoFTP;
    private Boolean dumpNow;
    /**
     * The per-CP arrays have exactly two entries. Any index other than 0 or 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] dumpTime = {"0", "0"};
    private String[] dumpFileName = {"",""};
    private int[] dumpFtpStatus = {0, 0};
    private String[] dumpErrorMessage = {"",""};
    private String activeCPIndex;
    private int selectedCPIndex;

    /** Return the username of the ftp account. */
    public String getUserName() { return userName; }
    /** Set the user name of the ftp account. */
    public void setUserName(String u) { userName=u; }
    /** Return the host IP address of the ftp server */
    public String getHostIP() { return hostIP; }
    /** Set the host IP Address. */
    public void setHostIP(String h) { hostIP = h; }
    public String getPassword() { return password; }
    public void setPassword(String p) { password = p; }
    public String getRemoteDir() { return remoteDir; }
    public void setRemoteDir(String r) { remoteDir = r; }
	public String getFileName() { return fileName; }
    public void setFileName(String f) { fileName = f; }
    public String getActiveCPIndex(){ return activeCPIndex; }
    public void setActiveCPIndex(String activeCPIndex) { this.activeCPIndex = activeCPIndex; }
	public String getDumpTime(int index){return dumpTime[index];}
    public void setDumpTime(int index, String dumpTime){this.dumpTime[index]=dumpTime;}
    public Boolean isAutoFTP() { return isAutoFTP; }
    public void setAutoFTP(Boolean f) { isAutoFTP = f; }
    public Boolean isDumpNow() { return dumpNow; }
    public void setDumpNow(Boolean f) { dumpNow=f; }
    public int getFTPDumpStatus(int index){ return dumpFtpStatus[index]; }
    public void setFTPDumpStatus(int index, int dumpFtpStatus){ this.dumpFtpStatus[index] = dumpFtpStatus; }
    public String getDumpErrorMessage(int index){ return dumpErrorMessage[index];}
    public void setDumpErrorMessage(int index, String dumpErrorMessage){this.dumpErrorMessage[index]=dumpErrorMessage;}
    public String getDumpFileName(int index) { return dumpFileName[index];}
    public void setDumpFileName(int index, String dumpFileName) {this.dumpFileName[index] = dumpFileName;}
    public void setSelectedCPIndex(int selectedCPIndex) { this.selectedCPIndex = selectedCPIndex; }
    public int getSelectedCPIndex() { return selectedCPIndex; }

    public final int getAttributeCount() { return MAX_FIELD+1; }

    /**
     * Lists only field IDs 0 through 5, in ID order. The dump time, FTP status and error message
     * are not included.
     */
    public ArrayList getAttributes() {
        ArrayList aref = new ArrayList();

        // Add all of the attributes to the ArrayList.
        aref.add(getHostIP());
        aref.add(getUserName());
		aref.add(getPassword());
		aref.add(getRemoteDir());
		aref.add(getFileName());
		aref.add(isAutoFTP());
		return aref;
    }

    /**
     * The incoming values are ignored.
     */
    public void setAttributes(ArrayList values) {
        // As part of the interface, do nothing.
    }

    public void validate(){

    }

    /**
     * Returns the readable string for each field identified by the fieldID.
     *
     * @param fieldId   Field Id of the attribute.
     * @return String   Name of the given field.
     */
    public final String getAttributeLabel(int fieldId) {
        // A fieldId outside 0..MAX_FIELD throws ArrayIndexOutOfBoundsException.
        return fields[fieldId];
    }

    /**
     * Returns a masked value for the password field.  Otherwise
     * it returns the given value unchanged.
     *
     * @param fieldID   Field Id of the attribute.
     * @param value the value of the attribute.
     * @return The value to be logged.
     */
    public final Object getAttributeLogValue(int fieldID,
                                             Object value) {
        // The password is masked whatever its value, including null.
        if (fieldID == FIELD_PASSWORD) return "********";
        return value;
    }
}
