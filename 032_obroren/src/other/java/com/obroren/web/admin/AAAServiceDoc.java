package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * The AAAServiceDoc class is a Doc class that holds the primary and backup
 * AAA service and the list of RADIUS servers.
 *
 * @see com.obroren.web.admin.AAAServicePanel
 * @see com.obroren.web.admin.BasicAAAServicePanel
 */
public final class AAAServiceDoc extends Doc implements ChangeLoggableIf {/*{{{*/

    /**
     * Field indices double as positions in getAttributes() and as indexes into fieldName;
     * MAX_FIELD must stay equal to the highest of them.
     */
    public static final int FIELD_PRIMARYAAA = 0;
    public static final int FIELD_BACKUPAAA  = 1;
    public static final int FIELD_SERVER     = 2;

    protected static final int MAX_FIELD = 2;

    private static final String[] fieldName;

    private String primaryAAA;
    private String backupAAA;
    private RadiusList serverList;

    private int maxRadius;
    private int currentRadius;

    static {
        // Sized MAX_FIELD + 1 so that every FIELD_ constant, 0 through 2, is a valid index.
        fieldName = new String[MAX_FIELD + 1];
        fieldName[FIELD_PRIMARYAAA]  = "Primary AAA Service";
        fieldName[FIELD_BACKUPAAA]	 = "Backup AAA Service";
        fieldName[FIELD_SERVER]      = "RADIUS Server";
    }

    public String getPrimaryAAA() {/*{{{*/
        return primaryAAA;
    }/*}}}*/


    public void setPrimaryAAA(String newVersion) {/*{{{*/
        primaryAAA = newVersion;
    }/*}}}*/


    public String getBackupAAA() {/*{{{*/
        return backupAAA;
    }/*}}}*/


    public void setBackupAAA(String newVersion) {/*{{{*/
        backupAAA = newVersion;
    }/*}}}*/


    public int getMaxRadius() {/*{{{*/
        return maxRadius;
    }/*}}}*/


    public void setMaxRadius(int max) {/*{{{*/
        maxRadius = max;
    }/*}}}*/


    public int getCurrentRadius() {/*{{{*/
        return currentRadius;
    }/*}}}*/


    public void setCurrentRadius(int current) {/*{{{*/
        currentRadius = current;
    }/*}}}*/


    public void setServerList(RadiusList radList) {/*{{{*/
        serverList = radList;
    }/*}}}*/


    public RadiusList getServerList() {/*{{{*/
        return serverList;
    }/*}}}*/


    public final int getAttributeCount() {/*{{{*/
        return MAX_FIELD + 1;
    }/*}}}*/


    public ArrayList getAttributes() {/*{{{*/
        // The capacity of 2 only sizes the initial array; the list still grows to three entries.
        // Each add(index, ...) inserts at the current size, so reordering these calls would throw
        // IndexOutOfBoundsException.
        ArrayList list = new ArrayList(MAX_FIELD);
        list.add(FIELD_PRIMARYAAA, getPrimaryAAA());
        list.add(FIELD_BACKUPAAA, getBackupAAA());
        list.add(FIELD_SERVER, getServerList());

        return list;
    }/*}}}*/


    public void setAttributes(ArrayList attr) {/*{{{*/
    }/*}}}*/


    public final void validate () {/*{{{*/
    }/*}}}*/


    public final String getAttributeLabel(int index) {/*{{{*/
        // An index outside 0..MAX_FIELD throws ArrayIndexOutOfBoundsException.
        return fieldName[index];
    }/*}}}*/


    // Check if any RADIUS servers have been removed from the oldList
    public boolean hasRemovedRADIUS(RadiusList oldList, RadiusList newList) {
        // Matching is by key (server name, ignoring case), so a kept server with a new port is not
        // a removal, but a renamed server is. Both lists must be non-null.
        boolean removed = false;
        for (int oldIdx = 0; oldIdx < oldList.size(); oldIdx++) {
             RadiusInfo info = (RadiusInfo) oldList.get(oldIdx);
             int nidx = newList.indexOfByKey(info);
             if (nidx == -1) {
                 removed = true;
             }
        }
        return removed;
    }
    
    
    /**
     * Builds a readable change log for RADIUS lists; any other pair of values goes to the
     * superclass.
     */
    public Object getAttributeLogValue(int index, Object oldVal, Object 
                                       newVal, boolean detailed) {/*{{{*/
        // Set when a RADIUS server was added or removed, or the order changed
        boolean radiusValChanged = false;

        // Message for RADIUS changes
        String actionMsg[] = {"Add ", "Modify ", "Remove ", 
                              "Change RADIUS server order from ", "Change "};

        // Past-Tense messaged used for ChangeLog detailed results
        if (detailed) {
            // Detailed change-log entries use the past tense; otherwise the wording is a request
            // ("Add ...").
            actionMsg[0] = "Added ";
            actionMsg[1] = "Modified ";
            actionMsg[2] = "Removed ";
            actionMsg[3] = "Changed RADIUS server order from ";
            actionMsg[4] = "Changed ";
        }

        // Set up a message buffer that will hold the actual message
        StringBuffer radMsg = new StringBuffer();

        // Cast the RADIUS info and do the loop
        if ((oldVal instanceof RadiusList)&&(newVal instanceof RadiusList)) {
            String attString = "";
            RadiusList oldList = (RadiusList) oldVal;
            RadiusList newList = (RadiusList) newVal;

            // Check if any RADIUS servers have been Added or Modified
            for (int newIdx = 0; newIdx < newList.size(); newIdx++) {
                 RadiusInfo info = (RadiusInfo) newList.get(newIdx);

                 // Check for the RADIUS server based on *KEY* and
                 // if not found, then it's a new server
                 int oidx = oldList.indexOfByKey(info);
                 if (oidx == -1) {
                     StringBuffer infoMessage = new StringBuffer();
                     infoMessage.append("RADIUS server: " + info.getServer() +
                                        "\n");
                     infoMessage.append("Server        : " + info.getServer() +
                                        "\n");
                     infoMessage.append("Port          : " + info.getPort() + 
                                        "\n");
                     // The secret is never written to the log, only masked.
                     infoMessage.append("Secret String : ********" + "\n");
                     infoMessage.append("Timeout       : " + info.getTimeout() +
                                        "\n");
                     infoMessage.append("Authentication: " + info.getAuth() +
                                        "\n");

                     // Get the head message, add the attribute message and
                     // get a new line
                     radMsg.append(actionMsg[0] + infoMessage.toString() +
                                   "\n");
                     radiusValChanged = true;

                 // Found by key but not matched on all fields, so it may
                 // have been modified
                 } else if (oldList.indexOf(info) == -1) {

                     // Get the old info if it still exists
                     int oldRadIndex = oldList.indexOfByKey(info);
                     if (oldRadIndex != -1) {
                         RadiusInfo oldInfo = 
                                    (RadiusInfo) oldList.get(oldRadIndex);

                         // Make sure they really did change something
                         if (!oldInfo.equals(info)) {
                             StringBuffer infoMessage = 
                                          new StringBuffer();

                             // Check each item now
                             if (!oldInfo.getServer().equals(
                                  info.getServer())) {
                                 infoMessage.append(actionMsg[4]);
                                 infoMessage.append("Server from ");
                                 String name = 
                                        appendQuotesToString(oldInfo.getServer()
                                                             );
                                 infoMessage.append(name);
                                 name = appendQuotesToString(info.getServer());
                                 infoMessage.append(" to " + name + "\n");
                             }

                             if (oldInfo.getPort() != info.getPort()) {
                                 infoMessage.append(actionMsg[4]);
                                 infoMessage.append("port from ");
                                 String portStr = 
                                        appendQuotesToString("" + 
                                                              oldInfo.getPort()
                                                             );
                                 infoMessage.append(portStr);
                                 portStr = 
                                        appendQuotesToString("" + info.getPort()
                                                             );
                                 infoMessage.append(" to " + portStr + "\n");
                             }

                             // Only the fact that the secret changed is logged, never its value.
                             if (!oldInfo.getSecret().equals(
                                      info.getSecret())) {
                                 infoMessage.append(actionMsg[4]);
                                 infoMessage.append("secret string" + "\n");
                             }

                             if (oldInfo.getTimeout() != 
                                 info.getTimeout()) {
                                 infoMessage.append(actionMsg[4]);
                                 infoMessage.append("timeout(s) from ");
                                 String secondsStr = 
                                        appendQuotesToString("" + 
                                                             oldInfo.getTimeout()
                                                             );
                                 infoMessage.append(secondsStr);
                                 secondsStr = 
                                        appendQuotesToString("" + 
                                                             info.getTimeout());
                                 infoMessage.append(" to " + secondsStr + 
                                                    "\n");
                             }

                             // Objects.equals allows either auth value to be null.
                             if (!Objects.equals(oldInfo.getAuth(), info.getAuth())) {
                                 infoMessage.append(actionMsg[4]);
                                 infoMessage.append("authentication from ");
                                 String authStr = 
                                        appendQuotesToString(oldInfo.getAuth());
                                 infoMessage.append(authStr);
                                 authStr = 
                                    appendQuotesToString("" + info.getAuth());
                                 infoMessage.append(" to " + authStr + "\n");
                             }

                             // A modification does not set radiusValChanged, so a modify-only edit
                             // still goes through the order check below.
                             radMsg.append(actionMsg[1] + 
                                           "RADIUS server: " + info.getServer() +
                                           "\n");
                             radMsg.append(infoMessage.toString() + "\n");
                         }
                     }
                 }
            }

            // Check if any RADIUS servers have been removed
            for (int oldRadIdx = 0; oldRadIdx < oldList.size(); oldRadIdx++) {
                 RadiusInfo info = (RadiusInfo) oldList.get(oldRadIdx);

                 int newRadIndex = newList.indexOfByKey(info);
                 if (newRadIndex == -1) {
                     // They deleted a RADIUS server
                     radMsg.append(actionMsg[2] + "RADIUS server: " + 
                                   info.getServer() + "\n\n");
                     radiusValChanged = true;
                 }
            }

            // Check if the order changed
            if (!radiusValChanged) {
                for (int i = 0; i < newList.size(); i++) {
                     RadiusInfo newValue = (RadiusInfo) newList.get(i);
                     RadiusInfo oldValue = (RadiusInfo) oldList.get(i);
                     // Compared case-sensitively by name, so a case-only rename at the same
                     // position also counts as a reorder.
                     if (!newValue.getServer().equals(oldValue.getServer())) {
                         radiusValChanged = true;
                         break;
                     }
                }
            }

            // List the old and new server order if both lists have servers
            if ((radiusValChanged == true) && (oldList.size() > 0) && 
                (newList.size() > 0)) {
                radMsg.append(actionMsg[3] + "\n");
                for (int n = 0; n < oldList.size(); n++) {
                     RadiusInfo info = (RadiusInfo) oldList.get(n);
                     if (n > 0) {
                         radMsg.append("\n");
                     }
                     radMsg.append((n + 1) + ") " + info.getServer());
                }
                radMsg.append("\n");
                radMsg.append("to " + "\n");
                for (int n = 0; n < newList.size(); n++) {
                     RadiusInfo info = (RadiusInfo) newList.get(n);
                     if (n > 0) {
                         radMsg.append("\n");
                     }
                     radMsg.append((n + 1) + ") " + info.getServer());
                }
                radMsg.append("\n");
            }
            // Get the value in "radMsg"
            attString = radMsg.toString().trim();
            attString = "\n" + attString + "\n";
            return attString;
        // Do this since RADIUS stuff is unique
        } else {
            return super.getAttributeLogValue(index, oldVal, newVal, detailed);
        }
    }/*}}}*/


    // Put quotes around a string if it is not empty
    private String appendQuotesToString(String fromStr) {
        StringBuffer result = new StringBuffer();
        // For example, abc becomes "abc" with quotes. An empty string is returned unquoted, and
        // null comes back as the text "null".
        if ((fromStr != null) && (!fromStr.equals(""))) {
	        result.append("\"");
            result.append(fromStr);
            result.append("\"");
        } else {
            result.append(fromStr);
        }
        return result.toString();
    }

   
    /*
     * RadiusInfo is a class that holds all the necessary information for 
     * a RADIUS Server. It has a constructor, and the appropriate set/get methods
     * with a custom toString.
     */
    public static class RadiusInfo implements Serializable {/*{{{*/

        /**
         * Used as the "no row selected" index (see AAAServicePanel.setPanelFromDoc).
         */
        public static final int EMPTY = -1;

        protected String server;
        protected int port;
        protected String secret;
        protected int timeout;
        protected String auth;

        public RadiusInfo(String server1, int port1, String secret1,
                          int timeout1, String auth1) {/*{{{*/

            server  = server1;
            port    = port1;
            secret  = secret1;
            timeout = timeout1;
            auth    = auth1;
        }/*}}}*/


        // Default constructor with default RADIUS settings
        public RadiusInfo() {/*{{{*/
            // Default entry: empty server name, port 1812, timeout 3, CHAP authentication.
            this("", 1812, "sharedsecret", 3, "CHAP");
        }/*}}}*/


        public void setServer(String server1) {/*{{{*/
            server = server1;
        }/*}}}*/


        public String getServer() {/*{{{*/
            return server;
        }/*}}}*/


        public void setPort(int port1) {/*{{{*/
            port = port1;
        }/*}}}*/


        public int getPort() {/*{{{*/
            return port;
        }/*}}}*/


        public void setSecret(String secret1) {/*{{{*/
            secret = secret1;
        }/*}}}*/


        public String getSecret() {/*{{{*/
            return secret;
        }/*}}}*/


        public void setTimeout(int timeout1) {/*{{{*/
            timeout = timeout1;
        }/*}}}*/


        public int getTimeout() {/*{{{*/
            return timeout;
        }/*}}}*/


        public void setAuth(String auth1) {/*{{{*/
            auth = auth1;
        }/*}}}*/


        public String getAuth() {/*{{{*/
            return auth;
        }/*}}}*/


        // A RadiusInfo class is equal if all elements are equal
        public boolean equals(Object obj) {/*{{{*/
            // Server and auth comparisons ignore case; the secret is compared exactly. The server,
            // secret and auth of obj must be non-null, or a NullPointerException is thrown.
            if ((obj == null) || !(obj instanceof RadiusInfo)) {
                return false;
            }

            if (obj == this) {
                return true;
            }

            RadiusInfo temp = (RadiusInfo) obj;
            if ((temp.server.equalsIgnoreCase(server)) && 
                (temp.secret.equals(secret)) && 
                (temp.auth.equalsIgnoreCase(auth)) &&
                (temp.port == port) && (temp.timeout == timeout)) {
                return true;
            } else {
                return false;
            }
        }/*}}}*/


        // Two RadiusInfo classes are the same if they have the same
        // server name (The *KEY*)
        public boolean equalsByKey(RadiusInfo other) {/*{{{*/
            if (other == null) {
                return false;
            }
            // The key is the server name, compared without regard to case. other.server must be
            // non-null.
            if (other.server.equalsIgnoreCase(this.server)) {
                return true;
            } else {
                return false;
            }
        }/*}}}*/


        /**
         * Fields are listed in constructor order, for example: RADIUS server {host,1812,s,3,CHAP}.
         */
        public String toString() {/*{{{*/
            StringBuffer sb = new StringBuffer();

            sb.append("RADIUS server {");
            sb.append(server + ",");
            sb.append(port + ",");
            sb.append(secret + ",");
            sb.append(timeout + ",");
            sb.append(auth);
            sb.append("}");
            return sb.toString();
        }/*}}}*/

    }/*}}}*/


    // RadiusList is an arrayList extension which handles the
    // index of by key by server name
    public static class RadiusList extends java.util.ArrayList {/*{{{*/

        // Loops through and finds the index of the modified object based on
        // server name, if not found, -1 is returned.
        public int indexOfByKey(RadiusInfo obj) {/*{{{*/
            // Returns the first match by key. Elements that are not RadiusInfo are skipped, and
            // obj must be non-null once a RadiusInfo element is reached.
            for (int i=0; i<size(); i++) {
                Object el = get(i);
                if (el instanceof RadiusInfo) {
                    if (obj.equalsByKey((RadiusInfo)el)) {
                        return i;
                    }
                }
            }
            return -1;
        }/*}}}*/


        // Checks whether a server with the same key is in the list
        public boolean containsByKey(RadiusInfo o) {/*{{{*/
            return indexOfByKey(o) >= 0;
        }/*}}}*/

    }/*}}}*/

}/*}}}*/
