package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class implement AAAService attributes as a data structure, which has
 * the following primary services:<br>
 * <ul>
 * <li>getter and setter: allow users to get and set AAAService data</li>
 * <li>getAttributes: allow users to get the AAAService attributes</li>
 * <li>Inner class RadiusList: it implement an ArrayList with lookup of
 * RADIUS servers by server name</li>
 * <li>Implementation of ChangeLoggableIf</li>
 * </ul><br>
 *
 * @see     DocIf
 * @see     ChangeLoggableIf
 * @see     DocPanel
 */
public final class AAAServiceDoc extends Doc implements ChangeLoggableIf {
    /**
     * These constants are both list positions in getAttributes() and indexes into fieldName;
     * MAX_FIELD is the highest index, so there are MAX_FIELD + 1 = 3 fields.
     */
    public static final int FIELD_PRIMARYAAA = 0;
    public static final int FIELD_BACKUPAAA = 1;
    public static final int FIELD_SERVER = 2;
    protected static final int MAX_FIELD = 2;

    /**
     * Labels are indexed by the FIELD_ constants; getAttributeLabel throws
     * ArrayIndexOutOfBoundsException for any index outside 0..2.
     */
    private static final String[] fieldName = new String[MAX_FIELD + 1];
    static
    {
        fieldName[0] = "Primary AAA Service";
        fieldName[1] = "Backup AAA Service";
        fieldName[2] = "RADIUS Server";
    }

    private String primaryAAA;
    private String backupAAA;
    private AAAServiceDoc.RadiusList serverList;
    private int maxRadius;
    private int currentRadius;

    /**
     * RadiusInfo holds the configuration data of a single RADIUS server
     * and provides an equals() method to compare two RADIUS server
     * configurations.
     */
    public static class RadiusInfo implements Serializable
    {
        /**
         * -1 is also what ArrayList.indexOf returns when nothing is found, so EMPTY can be tested
         * against both indexOfByKey and indexOf results.
         */
        public static final int EMPTY = -1;
        protected String server;
        protected int port;
        protected String secret;
        protected int timeout;
        protected String auth;

       /**
        * Constructor for RADIUS server information
        * @param server  RADIUS server ip
        * @param port port number
        * @param secret shared secret
        * @param timeout timeout(in second) for RADIUS server
        * @param auth authentication algorithm (CHAP or PAP)
        */
        public RadiusInfo(String server, int port, String secret, int timeout, String auth) {
            this.server = server;
            this.port = port;
            this.secret = secret;
            this.timeout = timeout;
            this.auth = auth;
        }

        /**
         * Set default RADIUS server value
         */
        public RadiusInfo() {
            // Defaults: no server name, port 1812 (the standard RADIUS authentication port), a 3
            // second timeout and CHAP.
            this("", 1812, "sharedsecret", 3, "CHAP");
        }

        /**
         * Set RADIUS server server
         */
        public void setServer(String server) {
            this.server = server;
        }

        /**
         * Get RADIUS server server
         * @return RADIUS server server
         */
        public String getServer() {
            return server;
        }

        /**
         * Set RADIUS server port
         */
        public void setPort(int port) {
            this.port = port;
        }

        /**
         * Get RADIUS server port
         */
        public int getPort() {
            return port;
        }

        /**
         * Set RADIUS server secret
         */
        public void setSecret(String secret) {
            this.secret = secret;
        }

        /**
         * Get RADIUS server secret
         */
        public String getSecret() {
            return secret;
        }

        /**
         * Set RADIUS server timeout
         */
        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        /**
         * Get RADIUS server timeout
         */
        public int getTimeout() {
            return timeout;
        }

        /**
         * Set RADIUS server authentication algorithm
         */
        public void setAuth(String auth) {
            this.auth = auth;
        }

        /**
         * Get RADIUS server authentication algorithm
         */
        public String getAuth() {
            return auth;
        }

        /**
         * Implement equals method for a RADIUS server
         */
        public boolean equals(Object o) {
            if ((o == null) || !(o instanceof RadiusInfo)) {
                return false;
            }

            if (o == this) {
                return true;
            }

            RadiusInfo r = (RadiusInfo) o;

            // All five fields must match. Server and auth are compared ignoring case, the secret
            // is compared exactly. A null server, secret or auth in either object throws
            // NullPointerException.
            if (r.server.equalsIgnoreCase(this.server)
                    && r.secret.equals(this.secret)
                    && r.auth.equalsIgnoreCase(this.auth)
                    && (r.port == this.port) && (r.timeout == this.timeout)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Implement equals method by only comparing server name
         */
        public boolean equalsByKey(RadiusInfo r) {
            // Only the server name counts here, ignoring case. This is what decides whether two
            // entries are "the same server" for add, modify and remove.
            if (r == null) {
                return false;
            } else if (r.server.equalsIgnoreCase(this.server)) {
                return true;
            } else {
                return false;
            }
        }

        public String toString() {
            // The secret appears in this text as is.
            return new StringBuffer().append("RADIUS server {")
                           .append(this.server).append(",").append(this.port)
                           .append(",").append(this.secret).append(",")
                           .append(this.timeout).append(",").append(this.auth)
                           .append("}").toString();
        }
    }

    /**
     * an ArrayList of RADIUS servers which can look up a server
     * by its server name
     */
    public static class RadiusList extends ArrayList {
        /**
         * Return index of specified RADIUS server if that server's name
         * exists in the list
         */
        public int indexOfByKey(RadiusInfo r) {
            // r must not be null. Elements that are not RadiusInfo are skipped. The first name
            // match wins, so with duplicate names the lowest index is returned.
            Object o;

            for (int i = 0; i < this.size(); i++) {
                o = this.get(i);

                if ((o instanceof RadiusInfo) &&
                        r.equalsByKey((RadiusInfo) o)) {
                    return i;
                }
            }

            return RadiusInfo.EMPTY;
        }

        /**
         * return true if this list contains specified RADIUS server
         */
        public boolean containsByKey(RadiusInfo r) {
            return (indexOfByKey(r) >= 0);
        }
    }

    public AAAServiceDoc() {
    }

    public String getPrimaryAAA() {
        return primaryAAA;
    }

    public void setPrimaryAAA(String primaryAAA) {
        this.primaryAAA = primaryAAA;
    }

    public String getBackupAAA() {
        return backupAAA;
    }

    public void setBackupAAA(String backupAAA) {
        this.backupAAA = backupAAA;
    }

    public int getMaxRadius() {
        return maxRadius;
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
    }

    public int getCurrentRadius() {
        return currentRadius;
    }

    public void setCurrentRadius(int currentRadius) {
        this.currentRadius = currentRadius;
    }

    public void setServerList(RadiusList serverList) {
        this.serverList = serverList;
    }

    public RadiusList getServerList() {
        return serverList;
    }

    public final int getAttributeCount() {
        return MAX_FIELD + 1;
    }

    /**
     * Retrieve all attributes, ordered by their field index
     * @return list of primary AAA, backup AAA and RADIUS server list
     */
    public ArrayList getAttributes() {
        // The capacity is only a hint. The adds happen in index order 0, 1, 2, so each one
        // appends.
        ArrayList al = new ArrayList(MAX_FIELD);
        al.add(FIELD_PRIMARYAAA, getPrimaryAAA());
        al.add(FIELD_BACKUPAAA, getBackupAAA());
        al.add(FIELD_SERVER, getServerList());

        return al;
    }

    /**
     * Override base class, does nothing
     * @param attributes
     */
    public void setAttributes(ArrayList attributes) {
    }

    /**
     * Nothing to validate
     */
    public final void validate() {
    }

    public final String getAttributeLabel(int index) {
        return fieldName[index];
    }

    /**
     * Return true if any server of the old list is missing by name in the new list
     */
    public boolean hasRemovedRADIUS(AAAServiceDoc.RadiusList oldList,
                AAAServiceDoc.RadiusList newList) {
        // There is no early exit; the result is true if any old name is missing from newList. An
        // empty oldList gives false.
        boolean rc = false;

        for (int i = 0; i < oldList.size(); i++) {
            AAAServiceDoc.RadiusInfo server = (AAAServiceDoc.RadiusInfo) oldList.get(i);

            if (newList.indexOfByKey(server) == AAAServiceDoc.RadiusInfo.EMPTY) {
                rc = true;
            }
        }

        return rc;
    }

    /**
     * Compare oldV and newV Objects based on field's index number.
     * For RADIUS server lists, describe the added, modified and removed
     * servers and any change of server order; otherwise, call the super
     * class.
     *
     * @param index the index number of a field
     * @param oldV old value
     * @param newV new value
     * @param afterCommit if post commit, use Past tense
     */
    public Object getAttributeLogValue(int index, Object oldV, Object newV,
                                       boolean afterCommit) {
        // Slots: 0 add, 1 modify, 2 remove, 3 order header, 4 per-field change. afterCommit
        // switches all five to past tense.
        String[] word = {
                "Add ", "Modify ", "Remove ",
                "Change RADIUS server order from ", "Change "
            };
        boolean isOrderChange = false;

        if (afterCommit) {
            word[0] = "Added ";
            word[1] = "Modified ";
            word[2] = "Removed ";
            word[3] = "Changed RADIUS server order from ";
            word[4] = "Changed ";
        }

        StringBuffer sb = new StringBuffer();

        // The diff text is built only when both values are RadiusLists; any other pair goes to the
        // superclass.
        if ((oldV instanceof AAAServiceDoc.RadiusList) && (newV instanceof AAAServiceDoc.RadiusList)) {
            AAAServiceDoc.RadiusList oldList = (AAAServiceDoc.RadiusList) oldV;
            AAAServiceDoc.RadiusList newList = (AAAServiceDoc.RadiusList) newV;

            for (int i = 0; i < newList.size(); i++) {
                AAAServiceDoc.RadiusInfo server = (AAAServiceDoc.RadiusInfo) newList.get(i);

                // If no old entry has this name, the server is new and all its fields are listed.
                // Setting isOrderChange makes the old and new order listing get printed as well.
                if (oldList.indexOfByKey(server) == AAAServiceDoc.RadiusInfo.EMPTY) {
                    StringBuffer messageBuffer = new StringBuffer();
                    messageBuffer.append(new StringBuffer().append("RADIUS server: ")
                                                 .append(server.getServer())
                                                 .append("\n").toString());

                    messageBuffer.append(new StringBuffer().append("Server        : ")
                                                 .append(server.getServer())
                                                 .append("\n").toString());

                    messageBuffer.append(new StringBuffer().append("Port          : ")
                                                 .append(server.getPort())
                                                 .append("\n").toString());

                    messageBuffer.append(new StringBuffer().append("Secret String : ")
                                                 .append("********")
                                                 .append("\n").toString());

                    messageBuffer.append(new StringBuffer().append("Timeout       : ")
                                                 .append(server.getTimeout())
                                                 .append("\n").toString());

                    messageBuffer.append(new StringBuffer().append("Authentication: ")
                                                 .append(server.getAuth())
                                                 .append("\n").toString());

                    sb.append(new StringBuffer().append(word[0])
                                   .append(messageBuffer.toString()).append("\n")
                                   .toString());

                    isOrderChange = true;
                } else if (oldList.indexOf(server) == AAAServiceDoc.RadiusInfo.EMPTY) {
                    // something in this RADIUS server is different
                    int oldIndex = oldList.indexOfByKey(server);

                    if (oldIndex != AAAServiceDoc.RadiusInfo.EMPTY) {
                        AAAServiceDoc.RadiusInfo oldServer = (AAAServiceDoc.RadiusInfo) oldList.get(oldIndex);

                        if (!oldServer.equals(server)) {
                            StringBuffer message = new StringBuffer();

                            // This test is case-sensitive, while the key match is not. A name that
                            // changes only in case is therefore matched as the same server and
                            // still produces a "Server from" line.
                            if (!oldServer.getServer()
                                                  .equals(server.getServer())) {
                                message.append(word[4]);
                                message.append("Server from ");
                                message.append(appendQuotesToString(
                                        oldServer.getServer()));
                                message.append(new StringBuffer().append(" to ")
                                               .append(appendQuotesToString(
                                                server.getServer()))
                                               .append("\n").toString());
                            }

                            // Each changed field gets a line of its own.
                            if (oldServer.getTimeout() != server.getTimeout()) {
                                message.append(word[4]);
                                message.append("timeout from ");
                                message.append(appendQuotesToString(
                                        String.valueOf(oldServer.getTimeout())));
                                message.append(new StringBuffer().append(" to ")
                                               .append(appendQuotesToString(
                                                String.valueOf(server.getTimeout())))
                                               .append("\n").toString());
                            }

                            if (oldServer.getPort() != server.getPort()) {
                                message.append(word[4]);
                                message.append("port from ");
                                message.append(appendQuotesToString(
                                        new StringBuffer().append("").append(
                                                oldServer.getPort()).toString()));
                                message.append(new StringBuffer().append(" to ")
                                               .append(appendQuotesToString(
                                                new StringBuffer().append(
                                                        "").append(
                                                        server.getPort()).toString()))
                                               .append("\n").toString());
                            }

                            if (!oldServer.getSecret()
                                                  .equals(server.getSecret())) {
                                message.append(word[4]);
                                message.append("secret string\n");
                            }

                            if (!server.getAuth().equals(oldServer.getAuth())) {
                                message.append(word[4]);
                                message.append("authentication from ");
                                message.append(appendQuotesToString(
                                        oldServer.getAuth()));
                                message.append(new StringBuffer().append(" to ")
                                               .append(appendQuotesToString(
                                                new StringBuffer().append(
                                                        "").append(
                                                        server.getAuth()).toString()))
                                               .append("\n").toString());
                            }

                            sb.append(new StringBuffer().append(word[1])
                                           .append("RADIUS server: ")
                                           .append(server.getServer())
                                           .append("\n").toString());

                            sb.append(new StringBuffer().append(message.toString())
                                           .append("\n").toString());
                        } // end of if (!oldServer.equals(server))
                    } // end of if (oldIndex != EMPTY)
                } // end of if (oldList.indexOf(server) == EMPTY)
            } // end of for (int i = 0; ...

            // Old servers whose name is absent from newList are reported as removed, and this also
            // forces the order listing.
            for (int i = 0; i < oldList.size(); i++) {
                AAAServiceDoc.RadiusInfo server = (AAAServiceDoc.RadiusInfo) oldList.get(i);

                if (newList.indexOfByKey(server) == AAAServiceDoc.RadiusInfo.EMPTY) {
                    sb.append(new StringBuffer().append(word[2])
                                   .append("RADIUS server: ")
                                   .append(server.getServer()).append("\n\n")
                                   .toString());

                    isOrderChange = true;
                }
            }

            // Reached only when no server was added or removed. Names are compared position by
            // position, which needs oldList to be at least as long as newList, or oldList.get(i)
            // throws.
            if (!isOrderChange) {
                // check the RADIUS Server order
                for (int i = 0; i < newList.size(); i++) {
                    AAAServiceDoc.RadiusInfo s = (AAAServiceDoc.RadiusInfo) newList.get(i);
                    AAAServiceDoc.RadiusInfo bs = (AAAServiceDoc.RadiusInfo) oldList.get(i);

                    // This is a case-sensitive comparison, so a name differing only in case also
                    // counts as an order change.
                    if (!s.getServer().equals(bs.getServer())) {
                        isOrderChange = true;

                        break;
                    }
                }
            }

            // No order listing is printed when either list is empty. For example, adding the first
            // server to an empty list produces only the Add text.
            if (isOrderChange && (oldList.size() > 0) &&
                    (newList.size() > 0)) {
                sb.append(new StringBuffer().append(word[3]).append("\n")
                               .toString());

                for (int i = 0; i < oldList.size(); i++) {
                    AAAServiceDoc.RadiusInfo s = (AAAServiceDoc.RadiusInfo) oldList.get(i);

                    if (i > 0) {
                        sb.append("\n");
                    }

                    // The numbering is 1-based, for example "1) a", a newline, then "2) b".
                    sb.append(new StringBuffer().append(i + 1).append(") ")
                                   .append(s.getServer()).toString());
                }

                sb.append("\n");
                sb.append("to \n");

                for (int i = 0; i < newList.size(); i++) {
                    AAAServiceDoc.RadiusInfo s = (AAAServiceDoc.RadiusInfo) newList.get(i);

                    if (i > 0) {
                        sb.append("\n");
                    }

                    sb.append(new StringBuffer().append(i + 1).append(") ")
                                   .append(s.getServer()).toString());
                }

                sb.append("\n");
            }

            // trim drops the trailing blank lines left by each block, and the result is then
            // wrapped in exactly one newline on each side. Identical lists yield "\n\n".
            String msg = sb.toString().trim();
            msg = new StringBuffer().append("\n").append(msg).append("\n")
                          .toString();

            return msg;
        }

        // Compare other objects of AAAService
        return super.getAttributeLogValue(index, oldV, newV, afterCommit);
    }

    /**
     * Append double quotes to the string to identify its data type
     * @param message message to be converted.
     * @return converted message string.
     */
    private String appendQuotesToString(String message) {
        StringBuffer msg = new StringBuffer();

        // null gives the text "null" and an empty string gives "", both without quotes. Anything
        // else is quoted, for example 1812 becomes "\"1812\"".
        if ((message == null) || message.equals("")) {
            msg.append(message);
        } else {
            msg.append("\"");
            msg.append(message);
            msg.append("\"");
        }

        return msg.toString();
    }
}
