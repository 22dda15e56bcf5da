/*
 * Reads the switch's network settings into a NetworkConfigDoc and writes edited settings back.
 * getDoc calls doGet on the NetworkConfig page, takes the first returned map and copies its values
 * into one reused document. putDoc compares the edited document with the backup document and sends
 * only changed values, in two doSet calls. The first call carries the fibre address and mask. The
 * second carries ethernet, gateway, syslog and CP settings, and it runs only when the first
 * response's error code is not -1. Every address change sets the skip-HA-status flag, and putDoc
 * clears that flag before it returns.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NetworkConfigClient extends DocClient {

    /**
     * Document filled by getDoc and replaced by putDoc's argument; getDoc creates it only once, so
     * later getDoc calls overwrite the same object.
     */
    private NetworkConfigDoc nd;
    /**
     * Backup document used by putDoc as the earlier state; a field is sent only when the edited
     * document's value differs from this one.
     */
    private NetworkConfigDoc bnd;

    private String swHtml = "NetworkConfig.html";
    private String setKey = "NetworkConfig";

    /**
     * These keys are used both to read values from the map that doGet returns and as the names in
     * the name=value lines that doSet sends.
     */
    private final String ETHIP   = "ethernetIP";
    private final String ETHMSK  = "ethernetSM";
    private final String FCIP    = "fibreIP";
    private final String FCMSK   = "fibreSM";
    private final String GWIP    = "gatewayIP";
    private final String SYSLOGIP = "syslogIP";
    private final String SYSLOGIPADD = "syslogIPAdd";
    private final String SYSLOGIPREMOVE = "syslogIPRemove";
    private final String MAXSYSLOGIP = "maxSyslogIp";
    private final String CP0ETHIP = "cp0ethIp";
    private final String CP0SM = "cp0SM";
    private final String CP1ETHIP = "cp1ethIp";
    private final String CP1SM = "cp1SM";
    private final String NONE = "none";
    private final String SLOTNUM = "slotNum";
    private final String CPNUM = "cpNum";
    private final String DHCP = "DHCP";
    /**
     * Map from the latest doGet; getDoc resets it to null first, so a map left from an earlier
     * call is never used when the new call returns nothing.
     */
    private HashMap result;

    public Doc getDoc() throws SwitchException {

        if (nd == null) {

            nd = (NetworkConfigDoc)getDocInstance();

        }

        try {
            // doGet returns an iterator of maps, and only the first map is read; any further maps
            // are ignored.
            Iterator ncInfo = doGet(this.swHtml);
            result = null;
            if (ncInfo.hasNext()) {

                result = (HashMap) ncInfo.next();
            }

            // Thrown inside the try, so the catch below logs it and rethrows a new SwitchException
            // with the same message.
            if (result == null) {
                throw new SwitchException("NetworkConfig: doGet Failed.");
            }
            nd.setEthernetIP(SwitchAdminUtil.ifNull(result.get(ETHIP)));
            nd.setFibreIP(SwitchAdminUtil.ifNull(result.get(FCIP)));
            nd.setEthernetSM(SwitchAdminUtil.ifNull(result.get(ETHMSK)));
            nd.setFibreSM(SwitchAdminUtil.ifNull(result.get(FCMSK)));
            nd.setGatewayIP(SwitchAdminUtil.ifNull(result.get(GWIP)));
            nd.setMaxSyslogIP(SwitchAdminUtil.getInt((String)result.get(MAXSYSLOGIP)));
            // The DHCP flag is true for any case of "On", such as "ON" or "on". If the key is
            // missing, calling equalsIgnoreCase on null throws, and the catch below turns that
            // into a SwitchException.
            nd.setDHCPEnabled(((String)result.get(DHCP)).equalsIgnoreCase("On"));
            nd.setCpNum(SwitchAdminUtil.getInt((String)result.get(CPNUM)));

            // syslog ip addr list
            ArrayList sysd = SwitchAdminUtil.toArrayList(SwitchAdminUtil.ifNull(result.get(SYSLOGIP)), ",");
            // The comma-separated syslog address string becomes the document's current syslog
            // list.
            nd.setSyslogIpList(sysd);

            // The list stays empty unless the context reports a CP. Otherwise it holds exactly
            // four entries, in the order cp0 address, cp0 mask, cp1 address, cp1 mask, and putDoc
            // and the change log read them by these positions.
            ArrayList ipList = new ArrayList();
            if (((SwitchAdminContextIf)getContext()).hasCP()) {
                ipList.add(SwitchAdminUtil.ifNull(result.get(CP0ETHIP)));
                ipList.add(SwitchAdminUtil.ifNull(result.get(CP0SM)));
                ipList.add(SwitchAdminUtil.ifNull(result.get(CP1ETHIP)));
                ipList.add(SwitchAdminUtil.ifNull(result.get(CP1SM)));
            }
            nd.setIpList(ipList);

            // clear add & remove lists
            nd.setSyslogIpAddList(null);
            // With both lists cleared, a putDoc that follows sends no syslog add or remove lines
            // until the caller sets new lists.
            nd.setSyslogIpRemoveList(null);

        } catch ( Exception e ) {

            Debug.print("NetworkConfigClient getDoc failed:" + e.getMessage());
            throw new SwitchException(e.getMessage());

        }

        return nd;
    }

    /**
     * Returns the last map from the last doSet that ran, which may be the fibre response if the
     * second pass was skipped; it is null if that doSet returned no maps.
     */
    public Object putDoc(Doc d) throws SwitchException {

        Iterator it = null;
        HashMap response = null;
        nd = (NetworkConfigDoc)d;
        bnd = (NetworkConfigDoc)getBackupDoc();

        // This check runs before the try, so a null document is thrown without the debug print.
        if (nd == null || bnd == null) {

            throw new SwitchException("NetworkConfigClient: Doc objects are null");

        }
        try {
            // first set only fibre config
            StringBuffer sb = new StringBuffer();
            sb.setLength(0);
            sb.append("--BEGIN NETWORK_CONFIG\n");
            // fibre Ip & sm
            if (!nd.getFibreIP().equals(bnd.getFibreIP()) && !nd.getFibreIP().trim().equalsIgnoreCase(NONE)) {

                // A value is sent only if it differs from the backup and is not "none", compared
                // after trimming and ignoring case. For example, " NONE " is never sent.
                sb.append(FCIP + "=" + nd.getFibreIP() + "\n");
                setSkipHAStatusCheck(true);

            }
            if (!nd.getFibreSM().equals(bnd.getFibreSM()) && !nd.getFibreSM().trim().equalsIgnoreCase(NONE)) {

                sb.append(FCMSK + "=" + nd.getFibreSM() + "\n");
                setSkipHAStatusCheck(true);

            }
            // Even when neither fibre value changed, this pass still sends a block that holds only
            // the begin and end lines.
            sb.append("--END NETWORK_CONFIG\n");

            it = doSet(setKey, sb.toString(), swHtml);

            // Only the last map from the iterator is kept as the response.
            while ((it != null) && (it.hasNext()) ) {

                response = (HashMap) it.next();

            }

            // an error code of -1 stops here and returns the response
            if (getErrorCode(response) != -1) {

                // ethernet, gateway, syslog and CP config
                sb.setLength(0);
                // The same buffer is reused for the second block after its length is reset to
                // zero.
                sb.append("--BEGIN NETWORK_CONFIG\n");
                // The ethernet and gateway fields follow the same rule as the fibre fields: they
                // are sent only when changed and not "none".
                if (!nd.getEthernetIP().equals(bnd.getEthernetIP()) && !nd.getEthernetIP().trim().equalsIgnoreCase(NONE)) {

                    sb.append(ETHIP + "=" + nd.getEthernetIP() + "\n");
                    setSkipHAStatusCheck(true);
                }
                if (!nd.getEthernetSM().equals(bnd.getEthernetSM()) && !nd.getEthernetSM().trim().equalsIgnoreCase(NONE)) {

                    sb.append(ETHMSK + "=" + nd.getEthernetSM() + "\n");
                    setSkipHAStatusCheck(true);
                }

                if (!nd.getGatewayIP().equals(bnd.getGatewayIP()) && !nd.getGatewayIP().trim().equalsIgnoreCase(NONE)) {

                    sb.append(GWIP + "=" + nd.getGatewayIP() + "\n");
                    setSkipHAStatusCheck(true);
                }

                // Syslog list
                ArrayList addList = nd.getSyslogIpAddList();
                // The syslog lists are sent without any comparison to the backup. The remove line
                // comes before the add line, and each list is joined with commas and no trailing
                // comma. For example, a remove list of a and b gives "syslogIPRemove=a,b".
                ArrayList removeList = nd.getSyslogIpRemoveList();

                if (removeList != null && removeList.size() > 0) {

                    sb.append(SYSLOGIPREMOVE + "=");
                    for (int i=0; i<removeList.size(); i++) {

                        sb.append(removeList.get(i));
                        if (i+1 < removeList.size()) sb.append(",");

                    }
                    sb.append("\n");
                }

                if (addList != null && addList.size() > 0) {

                    sb.append(SYSLOGIPADD + "=");
                    for (int i=0; i<addList.size(); i++) {

                        sb.append(addList.get(i));
                        if (i+1 < addList.size()) sb.append(",");

                    }
                    sb.append("\n");
                }

                // The CP lists are first compared as a whole. Then, when both have the same
                // non-zero size, they are compared entry by entry at indexes 0 to 3, which assumes
                // the four-entry layout that getDoc builds.
                if (!nd.getIpList().equals(bnd.getIpList())) {

                    ArrayList lt = nd.getIpList();
                    ArrayList rt = bnd.getIpList();

                    // Lists of different sizes, such as four entries against an empty backup list,
                    // are only logged, and no CP line is sent.
                    if (lt.size() > 0 && lt.size() == rt.size() ) {

                        if (!lt.get(0).equals(rt.get(0))) {
                            sb.append(CP0ETHIP + "=" + lt.get(0) + "\n");
                            setSkipHAStatusCheck(true);
                        }

                        if (!lt.get(1).equals(rt.get(1))) {
                            sb.append(CP0SM + "=" + lt.get(1) + "\n");
                            setSkipHAStatusCheck(true);
                        }

                        if (!lt.get(2).equals(rt.get(2))) {
                            sb.append(CP1ETHIP + "=" + lt.get(2) + "\n");
                            setSkipHAStatusCheck(true);
                        }

                        if (!lt.get(3).equals(rt.get(3))) {
                            sb.append(CP1SM + "=" + lt.get(3) + "\n");
                            setSkipHAStatusCheck(true);
                        }
                    } else {

                        Debug.print("Invalid IP list: (left) " + lt + "  (right): " + rt);
                    }
                }

                sb.append("--END NETWORK_CONFIG\n");

                Debug.print("skipHAStatusCheck 1= " + getSkipHAStatusCheck());
                // The second response replaces the first, so the caller sees only the result of
                // this pass.
                it = doSet(setKey, sb.toString(), swHtml);

                while ((it != null) && (it.hasNext()) ) {

                    response = (HashMap) it.next();

                }
            }

        } catch ( Exception e ) {

            Debug.print("NetworkConfigClient putDoc failed:" + e.getMessage());
            throw new SwitchException(e.getMessage());

        } finally {

            // The flag is cleared on success and on failure alike, so it does not carry over into
            // later calls on this client.
            if (getSkipHAStatusCheck()) {
                setSkipHAStatusCheck(false);
            }
            Debug.print("skipHAStatusCheck 2 = " + getSkipHAStatusCheck());
        }

        return response;

    }
}
