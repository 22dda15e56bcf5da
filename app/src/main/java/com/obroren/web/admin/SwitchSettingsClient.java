/*
 * Reads one switch's settings from the SwitchSetting.html page into a SwitchSettingsDoc, and
 * writes the user's changes back as one text block. getDoc takes the first map that doGet yields,
 * copies its string values into the reused ssd, and pushes the enable, fabric manager and access
 * gateway states to the SwitchAdminContextIf context. putDoc compares the edited doc with the
 * backup doc and sends only the changed keys through doSet. Both methods share ssd, so after
 * putDoc the next getDoc refills the caller's doc.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The SwitchSettings Client <tt>SwitchSettings</tt> DocClient implementation
 * object represents the SwitchSettings data in the model layer which
 * interacts with external entities.
 * This particular DocClient communicates to the external sources
 * and relevant local Doc objects.
 *
 * <P><dt><b> see {@link SwitchSettingsDoc } </b></dt>
 * <P><dt><b> see {@link Doc } </b></dt>
 */

public class SwitchSettingsClient extends DocClient {


    /**
     * SwitchSettings Object which interacts with switch
     */
    private SwitchSettingsDoc ssd;

    /**
     * Backup Object of switch sw settingss
     */
    private SwitchSettingsDoc bssd;

    /**
     * Switch Settings page name
     */
    private final String swHtml = "SwitchSetting.html";
    /**
     * Switch Settings  KEY.
     */
    private final String setKey = "SwitchSetting";

    // Switch information observer and configuration keys
    //
    private final String DOMAINID = "domainId";
    /**
     * Keys of the map from doGet; STATUS, NAME, DOMAINID, the DNS keys and DOMAIN_NAME are also
     * the key names putDoc writes.
     */
    private final String NAME = "name";
    private final String SSN = "ssn";
    private final String SUPPSN = "SupplierSerialNumber";
    private final String CHASSIS_SERVICE_TAG = "chassisServiceTag";
    private final String BAYID = "bayId";
    private final String STATUS = "status";
    private final String WWN = "wwn";
    private final String DNS_SERVER_1 = "dnsServer1";
    private final String DNS_SERVER_2 = "dnsServer2";
    private final String DOMAIN_NAME = "domainName";
    private final String TYPE = "type";
    private final String MIN_DOMAIN = "minDomain";
    private final String MAX_DOMAIN = "maxDomain";
    private final String FMSMODE = "fmsMode";
    private final String ISFABRICSECURED = "isFabricSecured";
    private final String ISPRIMARYFCS = "isPrimaryFcs";
    private final String ISHTTPSSUPPORTED = "isHttpsSupported";
    private final String INSISTENTDOMAINIDMODE = "InsistentDomainIdMode";

    /**
     * The first map from the latest getDoc; it is reset to null at the start of each call.
     */
    private HashMap result;
    /**
     * Raw flag strings from the latest getDoc; each call overwrites them.
     */
    private String insistentDomainIdMode = "";
    private String fabricSecured = "";
    private String isFCS = "";
    private String isHttpsSupported = "";

    /**
     * Access gateway key, both read by getDoc and written by putDoc.
     */
    private String AGMODESTATUS = "agMode";

    /**
     * Retrieves the SwitchAdminDoc object 
     *
     * @return Doc SwitchSettings Doc object
     *
     * @exception SwitchException Get on config failed.
     */
    public Doc getDoc() throws SwitchException {
        // The doc is created once and reused, so a field this call does not set keeps its value
        // from an earlier read.
        if (ssd == null) {
            ssd = (SwitchSettingsDoc) getDocInstance();
        }

        try {
            // Cleared so that an empty read cannot reuse the previous call's map.
            this.result = null;
            Iterator ssInfo = doGet(swHtml);
            if (ssInfo.hasNext()) {
                this.result = (HashMap)ssInfo.next();
            }

            if (this.result == null) {
                // Thrown inside the try, so the catch below logs it and rethrows a SwitchException
                // with the same message.
                throw new SwitchException("SwitchSettingClient: doGet Failed.");
            }
            ssd.setName(SwitchAdminUtil.ifNull(result.get(NAME)));
            ssd.setSerialNumber(SwitchAdminUtil.ifNull(result.get(SSN)));
            ssd.setSuppSN(SwitchAdminUtil.ifNull(result.get(SUPPSN)));
            ssd.setDomainID(SwitchAdminUtil.ifNull(result.get(DOMAINID)));
            ssd.setWwn(SwitchAdminUtil.ifNull(result.get(WWN)));
            // A non-String value fails this cast, and the catch turns it into a SwitchException.
            ssd.setSwitchType(SwitchAdminUtil.getInt((String) result.get(TYPE)));
            ssd.setMinDomain(SwitchAdminUtil.getInt((String) result.get(MIN_DOMAIN)));
            ssd.setMaxDomain(SwitchAdminUtil.getInt((String) result.get(MAX_DOMAIN)));

            String status = SwitchAdminUtil.ifNull(result.get(STATUS));
            
            // Only "0" and "1" change the status and the context state; any other value leaves
            // both as they were.
            if (status.equals("0")) {
                ssd.setStatus(SwitchSettingsDoc.DISABLE);
                // SwitchAC Offline
                ((SwitchAdminContextIf) getContext()).setSwitchState(false);
            } else if (status.equals("1")) {
                ssd.setStatus(SwitchSettingsDoc.ENABLE);
                // SwitchAC Online
                ((SwitchAdminContextIf) getContext()).setSwitchState(true);
            }
            
            ssd.setDnsServer1(SwitchAdminUtil.ifNull(result.get(DNS_SERVER_1)));
            ssd.setDnsServer2(SwitchAdminUtil.ifNull(result.get(DNS_SERVER_2)));
            ssd.setDomainName(SwitchAdminUtil.ifNull(result.get(DOMAIN_NAME)));
            // The value is trimmed before the check, so " 1 " turns fabric manager mode on; a
            // missing key turns it off.
            String fmsMode = (String)result.get(FMSMODE);
            if (fmsMode != null) {
                fmsMode = fmsMode.trim();
                ((SwitchAdminContextIf) getContext()).setFmsMode(fmsMode.equals(String.valueOf(1)));
            } else {
                ((SwitchAdminContextIf) getContext()).setFmsMode(false);
            }   
            fabricSecured = SwitchAdminUtil.ifNull(result.get(ISFABRICSECURED));
            isFCS = SwitchAdminUtil.ifNull(result.get(ISPRIMARYFCS));
            isHttpsSupported = SwitchAdminUtil.ifNull(result.get(ISHTTPSSUPPORTED));
            
            // Only "1" sets the flag; "0", an empty value or anything else clears it. The next two
            // checks follow the same rule.
            if (fabricSecured.equals("0")) {
                ssd.setFabricSecured(false);            
            } else if (fabricSecured.equals("1")) {
                ssd.setFabricSecured(true);            
            } else {
                ssd.setFabricSecured(false);            
            }
            if (isFCS.equals("0")) {
                ssd.setPrimaryFCS(false);            
            } else if (isFCS.equals("1")) {
                ssd.setPrimaryFCS(true);            
            } else {
                ssd.setPrimaryFCS(false);            
            }
            if (isHttpsSupported.equals("0")) {
                ssd.setHttpsSupported(false);            
            } else if (isHttpsSupported.equals("1")) {
                ssd.setHttpsSupported(true);            
            } else {
                ssd.setHttpsSupported(false);            
            }
            
            // As with status, a value other than "0" or "1" leaves both the doc and the context
            // unchanged.
            String agModeStatus = SwitchAdminUtil.ifNull(result.get(AGMODESTATUS));

            if (agModeStatus.equals("0")) {
                ssd.setAGModeStatus(SwitchSettingsDoc.DISABLE);
                ((SwitchAdminContextIf) getContext()).setAGModeState(false);
            } else if (agModeStatus.equals("1")) {
                ssd.setAGModeStatus(SwitchSettingsDoc.ENABLE);
                ((SwitchAdminContextIf) getContext()).setAGModeState(true);
            }

            insistentDomainIdMode =  SwitchAdminUtil.ifNull(result.get(INSISTENTDOMAINIDMODE));
            // Only "1" enables insistent domain ID mode; every other value disables it.
            if (insistentDomainIdMode.equals("0")) {                
                ssd.setInsistentDomainIdMode(SwitchSettingsDoc.DISABLE);              
            } 
            else if (insistentDomainIdMode.equals("1")) {
                ssd.setInsistentDomainIdMode(SwitchSettingsDoc.ENABLE);                
            } else {
                ssd.setInsistentDomainIdMode(SwitchSettingsDoc.DISABLE);
            }

        } catch (Exception e) {
            // Every failure, a cast error included, leaves as a SwitchException with the original
            // message.
            Debug.print("SwitchSettingClient doGet failed:" + e.getMessage());
            throw new SwitchException(e.getMessage());
        }
        return ssd;
    }

    /**
     * Builds a key=value block from the fields that differ from the backup doc and returns the
     * last response map, or null if doSet yields none.
     */
    public Object putDoc(Doc d) throws SwitchException {
        
        HashMap response = null;
        Iterator it = null;
        
        // From here ssd is the caller's doc, so a later getDoc writes into it.
        ssd = (SwitchSettingsDoc) d;
        // The backup doc is the baseline; a field equal to it is not sent.
        bssd = (SwitchSettingsDoc) getBackupDoc();
        if (ssd != null && bssd != null) {
            try{
                
                StringBuffer sb = new StringBuffer();
                boolean isStatusChange = false;
                String statusChange = "";

                // Example: disabling the switch and renaming it to sw2 gives "--BEGIN
                // SWITCH_SETTING\nstatus=0\nname=sw2\n--END SWITCH_SETTING\n".
                sb.append("--BEGIN SWITCH_SETTING\n");

                // The status line is built here but placed later, according to whether the switch
                // is being enabled or disabled.
                if (!ssd.getStatus().equals(bssd.getStatus())){
                    int c = ssd.getStatus().booleanValue() ? 1 : 0;
                    statusChange =  STATUS+"="+c+"\n";
                    isStatusChange = true;
                }
                // Disabling goes before the other settings, enabling after them
                if (isStatusChange && ssd.getStatus().equals(SwitchSettingsDoc.DISABLE)) {
                    sb.append(statusChange);
                }
                if (!ssd.getName().equals(bssd.getName())){
                    sb.append(NAME+"="+ssd.getName()+"\n");
                }
                if (!ssd.getDomainID().equals(bssd.getDomainID())) {
                    sb.append(DOMAINID+"="+ssd.getDomainID()+"\n");
                }
                // A change to any one of these three fields sends all three together.
                if (!ssd.getDnsServer1().equals(bssd.getDnsServer1()) ||
                    !ssd.getDnsServer2().equals(bssd.getDnsServer2()) ||
                    !ssd.getDomainName().equals(bssd.getDomainName()) ) {
                    sb.append(DNS_SERVER_1+"="+ssd.getDnsServer1()+"\n");
                    sb.append(DNS_SERVER_2+"="+ssd.getDnsServer2()+"\n");
                    sb.append(DOMAIN_NAME+"="+ssd.getDomainName()+"\n");
                }
                if (isStatusChange && ssd.getStatus().equals(SwitchSettingsDoc.ENABLE)) {
                    sb.append(statusChange);
                }
                // Access gateway mode is written after the enable step, as 1 or 0.
                if (!ssd.getAGModeStatus().equals(bssd.getAGModeStatus())){
                    int c = ssd.getAGModeStatus().booleanValue() ? 1 : 0;
                    sb.append(AGMODESTATUS+"="+c+"\n");
                }
                sb.append("--END SWITCH_SETTING\n");

                // Sends the block under the SwitchSetting key to the same page the settings were
                // read from.
                it = doSet (setKey, sb.toString(), swHtml);

                // Only the last map is kept; earlier maps are dropped.
                while (it != null && it.hasNext()) {
                    response = (HashMap)it.next();
                }

            } catch (Exception e) {
                Debug.print("SwitchSettingClient doPut failed:" + e.getMessage());
                throw new SwitchException(e.getMessage());
            }
            return response;
        } else {
            // Raised when the caller's doc or the backup doc is null; nothing is sent.
            throw new SwitchException("SwitchSettingClient: Doc objects are null");
        }
    }
}
