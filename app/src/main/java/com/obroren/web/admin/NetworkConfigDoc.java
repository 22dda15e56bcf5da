/*
 * Holds one switch's network settings as a Doc: ethernet, fibre and gateway addresses and masks,
 * the syslog address list with pending add and remove lists, and a CP address list.
 * NetworkConfigClient fills it in getDoc and reads it in putDoc. Seven of the values are exposed
 * as indexed attributes, each with a label, for change logging. validate rejects an ethernet
 * address that equals the fibre address. getAttributeLogValue builds readable text for syslog and
 * CP list changes.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

public final class NetworkConfigDoc extends Doc implements
        ChangeLoggableIf {
    /**
     * Each FIELD constant is also the position of its value in getAttributes and of its label in
     * fieldName.
     */
    public static final int FIELD_ETHERNETIP = 0;

    public static final int FIELD_FIBRECHANNELIP = 1;

    public static final int FIELD_ETHERNETSUBNETMASK = 2;

    public static final int FIELD_FIBRECHANNELSUBNETMASK = 3;

    public static final int FIELD_GATEWAYIP = 4;

    public static final int FIELD_SYSLOGIPLIST = 5;

    public static final int FIELD_IPLIST = 6;

    /**
     * Highest field index, so there are MAX_FIELD + 1 = 7 attributes.
     */
    protected static final int MAX_FIELD = 6;

    private static final String[] fieldName = new String[MAX_FIELD + 1];

    private String ethernetIP;

    private String fibreChannelIP;

    private String ethernetSubnetMask;

    private String fibreChannelSubnetMask;

    private String gatewayIP;

    /**
     * Current syslog addresses. addList and removeList hold pending changes, which putDoc sends
     * and getAttributeLogValue describes.
     */
    private ArrayList syslogIpList;

    /**
     * Either empty or four entries: cp0 address, cp0 mask, cp1 address, cp1 mask.
     */
    private ArrayList ipList;

    private ArrayList addList;

    private ArrayList removeList;

    /**
     * Only stored and returned here; nothing in this class checks list sizes against it.
     */
    private int maxSyslogIp;

    private int cpNum;

    boolean isDHCPEnabled;

    static {
        fieldName[FIELD_ETHERNETIP] = "Ethernet IP";

        fieldName[FIELD_FIBRECHANNELIP] = "Fibre Channel IP";

        fieldName[FIELD_ETHERNETSUBNETMASK] = "Ethernet Subnet Mask";

        fieldName[FIELD_FIBRECHANNELSUBNETMASK] = "Fibre Channel Subnet Mask";

        fieldName[FIELD_GATEWAYIP] = "Gateway IP";

        fieldName[FIELD_SYSLOGIPLIST] = "Syslog IP";

        fieldName[FIELD_IPLIST] = "CP-Ip Address";
    }

    public String getEthernetIP() {
        return ethernetIP;
    }

    public void setEthernetIP(String eIP) {
        ethernetIP = eIP;
    }

    public String getFibreIP() {
        return fibreChannelIP;
    }

    public void setFibreIP(String fcIP) {
        fibreChannelIP = fcIP;
    }

    public String getEthernetSM() {
        return ethernetSubnetMask;
    }

    public void setEthernetSM(String esm) {
        ethernetSubnetMask = esm;
    }

    public String getFibreSM() {
        return fibreChannelSubnetMask;
    }

    public void setFibreSM(String fcsm) {
        fibreChannelSubnetMask = fcsm;
    }

    public String getGatewayIP() {
        return gatewayIP;
    }

    public void setGatewayIP(String gIP) {
        gatewayIP = gIP;
    }

    public void setSyslogIpList(ArrayList list) {
        syslogIpList = list;
    }

    public ArrayList getSyslogIpList() {
        return syslogIpList;
    }

    public void setSyslogIpAddList(ArrayList list) {
        addList = list;
    }

    public ArrayList getSyslogIpAddList() {
        return addList;
    }

    public void setSyslogIpRemoveList(ArrayList list) {
        removeList = list;
    }

    public ArrayList getSyslogIpRemoveList() {
        return removeList;
    }

    public void setMaxSyslogIP(int n) {
        maxSyslogIp = n;
    }

    public int getMaxSyslogIP() {
        return maxSyslogIp;
    }

    public ArrayList getIpList() {
        return ipList;
    }

    public void setIpList(ArrayList al) {
        ipList = al;
    }

    public boolean isDHCPEnabled() {
        return isDHCPEnabled;
    }

    public void setDHCPEnabled(boolean dhcp) {
        isDHCPEnabled = dhcp;
    }

    public int getCpNum() {
        return cpNum;
    }

    public void setCpNum(int n) {
        cpNum = n;
    }

    public final int getAttributeCount() {
        return MAX_FIELD + 1;
    }

    /**
     * Each value is inserted at its own index in ascending order, so every add lands at the end of
     * the list. If the constants were reordered, an add could land past the end and throw
     * IndexOutOfBoundsException.
     */
    public ArrayList getAttributes() {
        ArrayList al = new ArrayList(MAX_FIELD);

        al.add(FIELD_ETHERNETIP, ethernetIP);

        al.add(FIELD_FIBRECHANNELIP, fibreChannelIP);

        al.add(FIELD_ETHERNETSUBNETMASK, ethernetSubnetMask);

        al.add(FIELD_FIBRECHANNELSUBNETMASK, fibreChannelSubnetMask);

        al.add(FIELD_GATEWAYIP, gatewayIP);

        al.add(FIELD_SYSLOGIPLIST, getSyslogIpList());

        al.add(FIELD_IPLIST, getIpList());

        return al;
    }

    public void setAttributes(ArrayList a) {
    }

    /**
     * validate Network Configuration table
     * 
     * @exception DataConflictException
     */
    public final void validate() throws DataConflictException {
        if (!getEthernetIP().equalsIgnoreCase("None") && !getFibreIP().equalsIgnoreCase("None")
                && getEthernetIP().equals(getFibreIP())) {
            DataConflictException dce = new DataConflictException(
                    "Ethernet IP and Fibre Channel Net IP are duplicate.");
            dce.setTitle("Data Conflict Error");
            throw dce;
        }
    }

    /**
     * index must be between 0 and MAX_FIELD; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public final String getAttributeLabel(int index) {
        return fieldName[index];
    }

    /**
     * afterCommit switches the wording from future to past tense. For the syslog index, oldV and
     * newV are ignored; the text comes from this document's add list and then its remove list. For
     * the IP list index, old and new lists are compared by position. Any other index returns an
     * empty string. Exceptions, such as a list with fewer than four entries, are logged, and
     * whatever text was built so far is returned.
     */
    public Object getAttributeLogValue(int index, Object oldV, Object newV, boolean afterCommit) {
        String word1 = "Change ";
        String word2 = "will be";

        if (afterCommit) {
            word1 = "Changed ";
            word2 = "were";
        }
        StringBuffer sb = new StringBuffer();

        try {

            if (index == FIELD_SYSLOGIPLIST) {

                if (addList != null && addList.size() > 0) {

                    sb.append("The following IP(s) " + word2 + " added:\n");

                    for (int i = 0; i < addList.size(); i++) {

                        sb.append(addList.get(i));
                        if (i + 1 < addList.size())
                            sb.append(",");

                    }
                    sb.append("\n");
                }

                if (removeList != null && removeList.size() > 0) {

                    sb.append("The following IP(s) " + word2 + " removed:\n");

                    for (int i = 0; i < removeList.size(); i++) {

                        sb.append(removeList.get(i));
                        if (i + 1 < removeList.size())
                            sb.append(",");

                    }
                    sb.append("\n");
                }
            } else if (index == FIELD_IPLIST) {

                ArrayList lt = (ArrayList)oldV;
                ArrayList rt = (ArrayList)newV;

                if (!lt.get(0).equals(rt.get(0))) {
                    sb.append(word1 + "cp0 Ethernet address from \"" + lt.get(0) + "\" to \""
                            + rt.get(0) + "\"\n");
                }

                if (!lt.get(1).equals(rt.get(1))) {
                    sb.append(word1 + "cp0 SubnetMask from \"" + lt.get(1) + "\" to \""
                            + rt.get(1) + "\"\n");
                }

                if (!lt.get(2).equals(rt.get(2))) {
                    sb.append(word1 + "cp1 Ethernet address from \"" + lt.get(2) + "\" to \""
                            + rt.get(2) + "\"\n");
                }

                if (!lt.get(3).equals(rt.get(3))) {
                    sb.append(word1 + "cp1 SubnetMask from \"" + lt.get(3) + "\" to \""
                            + rt.get(3) + "\"\n");
                }
            }
        } catch (Exception e) {
            Debug.print("Exception in getAttributeLogValue method: " + e.getMessage());
        }
        return sb.toString();
    }
}
