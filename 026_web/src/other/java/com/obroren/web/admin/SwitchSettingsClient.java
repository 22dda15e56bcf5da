package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The class contains client methods used to communicate with the Controller.
 * It retrieves the switch settings into a SwitchSettingsDoc and
 * sends the changed settings back to the Controller.
 */

public class SwitchSettingsClient extends DocClient {

    /** Data containers for the GUI document (SwitchSettingDoc)
     */
    private SwitchSettingsDoc ssd, bssd;


    /** GUI code (HTML) to be sent to client with document to be Get
     */
    private final String swHtml = "SwitchSetting.html";

    /** Document table name for lookup in the service layer
     */
    private final String setKey = "SwitchSetting";

    private final String DOMAINID = "domainId";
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

    private HashMap result;
    private String insistentDomainIdMode = "";
    private String fabricSecured ="";
    private String isFCS ="";
    private String isHttpsSupported = "";

    /**
     * Returns the switch attributes for GUI presentation.
     * It retrieves the status and attributes received from the Controller.
     * 
     * @return The completed SwitchSettingsDoc object ready
     * for GUI processing.
     *
     * @exception SwitchException
     */
    public Doc getDoc() throws SwitchException {

        // create the doc to populate
        if(ssd == null) {
            // The doc is created only once and then reused. putDoc replaces ssd with the caller's
            // doc, so a later getDoc refills that same object.
            ssd = (SwitchSettingsDoc) getDocInstance();
        }

        try {

                // Call getDoc method to get switch setting values...
                Iterator ssInfo = doGet(swHtml);

                // Only the first map from doGet is read. result is cleared first, so an empty
                // iterator makes the null check below fire.
                result = null;
                if(ssInfo.hasNext())
                {
                    result = (HashMap)ssInfo.next();
                }

                if(result == null)
                    throw new SwitchException("SwitchSettingClient: doGet Failed.");


               // get and set value for SwitchName
               ssd.setName(SwitchAdminUtil.ifNull(result.get(NAME)));

               // get and set value for switch serial number
               ssd.setSerialNumber(SwitchAdminUtil.ifNull(result.get(SSN)));

               // get and set value for supplier serial number
               ssd.setSuppSN(SwitchAdminUtil.ifNull(result.get(SUPPSN)));

               // get and set value for domainID
               ssd.setDomainID(SwitchAdminUtil.ifNull(result.get(DOMAINID)));

               // get and set value for switch WWN
               ssd.setWwn(SwitchAdminUtil.ifNull(result.get(WWN)));

               // for switch type
               ssd.setSwitchType(SwitchAdminUtil.getInt((String)result.get(TYPE)));

               // for minimun domain number
               ssd.setMinDomain(SwitchAdminUtil.getInt((String)result.get(MIN_DOMAIN)));

               //for maximun domain number
               ssd.setMaxDomain(SwitchAdminUtil.getInt((String)result.get(MAX_DOMAIN)));

               // get and set value for status
                String status = SwitchAdminUtil.ifNull(result.get(STATUS));
                // Any value other than "0" or "1" leaves both the doc status and the context
                // switch state as they were, so on a first call the status stays null.
                if(status.equals("0")){
                    ssd.setStatus(SwitchSettingsDoc.DISABLE);
                    ((SwitchAdminContextIf)getContext()).setSwitchState(false);
                } else if (status.equals("1")) {
                    ssd.setStatus(SwitchSettingsDoc.ENABLE);
                    ((SwitchAdminContextIf)getContext()).setSwitchState(true);
                }

               // set and retrive dns server information
               ssd.setDnsServer1(SwitchAdminUtil.ifNull(result.get(DNS_SERVER_1)));

               ssd.setDnsServer2(SwitchAdminUtil.ifNull(result.get(DNS_SERVER_2)));

               ssd.setDomainName(SwitchAdminUtil.ifNull(result.get(DOMAIN_NAME)));

               // The value is trimmed before the comparison, so " 1 " turns FMS mode on. A missing
               // key or any other value turns it off.
               String fmsMode = (String)result.get(FMSMODE);
                if (fmsMode != null) {
                    fmsMode = fmsMode.trim();
                    ((SwitchAdminContextIf)getContext()).setFmsMode(fmsMode.equals(String.valueOf(1)));
                } else
                    ((SwitchAdminContextIf)getContext()).setFmsMode(false);


              // These three flags are true only for exactly "1". A missing key, "0" or anything
              // else gives false.
              fabricSecured =  SwitchAdminUtil.ifNull(result.get(ISFABRICSECURED));
              isFCS = SwitchAdminUtil.ifNull(result.get(ISPRIMARYFCS));
              isHttpsSupported = SwitchAdminUtil.ifNull(result.get(ISHTTPSSUPPORTED));

              if(fabricSecured.equals("0")) {
                   ssd.setFabricSecured(false);
              } else if (fabricSecured.equals("1")) {
                   ssd.setFabricSecured(true);
              } else{
                   ssd.setFabricSecured(false);
              }

              if(isFCS.equals("0")) {
                   ssd.setPrimaryFCS(false);
              } else if (isFCS.equals("1")) {
                   ssd.setPrimaryFCS(true);
              } else {
                   ssd.setPrimaryFCS(false);
              }

              if(isHttpsSupported.equals("0")) {
                   ssd.setHttpsSupported(false);
              } else if (isHttpsSupported.equals("1")) {
                   ssd.setHttpsSupported(true);
              } else {
                   ssd.setHttpsSupported(false);
              }

              // Unlike status, an unknown value here is mapped to DISABLE rather than left
              // unchanged.
              insistentDomainIdMode = SwitchAdminUtil.ifNull(result.get(INSISTENTDOMAINIDMODE));
              if((insistentDomainIdMode).equals("0")){
                ssd.setInsistentDomainIdMode(SwitchSettingsDoc.DISABLE);
              }else if ((insistentDomainIdMode).equals("1")){
               ssd.setInsistentDomainIdMode(SwitchSettingsDoc.ENABLE);
              }else{
                ssd.setInsistentDomainIdMode(SwitchSettingsDoc.DISABLE);
              }

    
        } catch(Exception e) {

            // Every failure, including the SwitchException above and ClassCastException from the
            // casts, is rethrown as a new SwitchException that carries only the message.
            Debug.print("SwitchSettingClient doGet failed:" +
                                                 e.getMessage());
            throw new SwitchException(e.getMessage());
        }

        return ssd;
    }


    /**
     * Sends only the fields that differ from the backup doc. Returns the last response map from
     * doSet, or null if there is none.
     */
    public Object putDoc(Doc doc) throws SwitchException {
        /** A HashMap to gather return values from the Controller
         */

        HashMap response = null;

        Iterator it = null;

        ssd = (SwitchSettingsDoc) doc;
        bssd = (SwitchSettingsDoc) getBackupDoc();

        // Both docs are needed because every field is compared against the backup.
        if(ssd == null || bssd == null) {

            throw new SwitchException
                ("SwitchSettingClient: Doc objects are null");
        }


        try {

        	// Example body when disabling and renaming: "--BEGIN
        	// SWITCH_SETTING\nstatus=0\nname=sw1\n--END SWITCH_SETTING\n".
        	StringBuffer sb = new StringBuffer();
        	boolean isStatusChange = false;
        	String statusChange = "";
        	
            // put the start delimiter around each section of the data string
            sb.append("--BEGIN SWITCH_SETTING\n");

            // set and check switch Status changed or not
            if (!ssd.getStatus().equals(bssd.getStatus())) {
            	// Encoded as 1/0 to match the "1"/"0" read back in getDoc.
            	int value = ssd.getStatus().booleanValue() ? 1 : 0;
            	statusChange = STATUS + "=" + value + "\n";
            	isStatusChange = true;
            }

            // if switch is being disabled, send the status change first
            if (isStatusChange && 
            		ssd.getStatus().equals(SwitchSettingsDoc.DISABLE)) {
            	// Together with the enable case below, this ordering places every other key
            	// between a disable and an enable. Keep new keys inside these two blocks.
            	sb.append(statusChange);
            }

            // if is changed, set new value for SwitchNam
            // format : name=SwitchName
            if (!ssd.getName().equals(bssd.getName())) {
                sb.append(NAME + "=" + ssd.getName() + "\n");
            }

            // if DomainID is changed, set new value for the DomainID
            // format : domainId=12
            if(!ssd.getDomainID().equals(bssd.getDomainID())) {
                sb.append(DOMAINID + "=" + ssd.getDomainID() + "\n");
            }

            // if DNS value is changed, set and check Dns values changed or not
            if(!ssd.getDnsServer1().equals(bssd.getDnsServer1()) ||
               !ssd.getDnsServer2().equals(bssd.getDnsServer2()) ||
               !ssd.getDomainName().equals(bssd.getDomainName())) {
                // All three DNS keys are sent together whenever any one of them changes, so the
                // Controller always gets the full set.
                sb.append(DNS_SERVER_1 + "=" + ssd.getDnsServer1() + "\n");
                sb.append(DNS_SERVER_2 + "=" + ssd.getDnsServer2() + "\n");
                sb.append(DOMAIN_NAME + "=" + ssd.getDomainName() + "\n");
            }

            // if switch is being enabled, send the status change last
            if (isStatusChange && 
            		ssd.getStatus().equals(SwitchSettingsDoc.ENABLE)) {
            	sb.append(statusChange);
            }

            // set end of string section delimiter
            sb.append("--END SWITCH_SETTING\n");

            // invoke the doSet() method to update the server state
            it = (doSet(setKey, sb.toString(), swHtml));

            // Only the last map survives the loop.
            while(it != null && it.hasNext()) {
                    response = (HashMap)it.next();
                }
                return response;

        } catch (Exception e) {
            Debug.print("SwitchSettingClient doPut failed:" +
                        e.getMessage());
            throw new SwitchException(e.getMessage());
        }
    }

}
