/*
 * Reads the switch's basic settings from SwitchSetting.html into a SwitchSettingsDoc and writes
 * edits back. getDoc takes the first map from doGet, copies each key into the cached doc, and
 * pushes switch state and FMS mode into the shared context. putDoc compares the edited doc with
 * the backup doc from getBackupDoc. It sends only the changed fields, as a BEGIN/END block of
 * name=value lines, through doSet.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

public class SwitchSettingsClient extends DocClient {

  /**
   * Created once by getDocInstance and refilled by every getDoc; putDoc replaces it with the doc
   * it receives.
   */
  private SwitchSettingsDoc ssd;
  /**
   * Baseline that putDoc compares against to decide which lines to send.
   */
  private SwitchSettingsDoc bssd;

  private final String swHtml = "SwitchSetting.html";
  private final String setKey = "SwitchSetting";

  /**
   * Keys of the doGet map. putDoc writes status, name, domainId and the DNS fields using literals
   * with the same values.
   */
  private final String DOMAINID     = "domainId";  
  private final String NAME         = "name";
  private final String SSN          = "ssn";
  private final String SUPPSN       = "SupplierSerialNumber";
  private final String STATUS       = "status";
  private final String WWN          = "wwn";
  private final String DNS_SERVER_1 = "dnsServer1";
  private final String DNS_SERVER_2 = "dnsServer2";
  private final String DOMAIN_NAME  = "domainName";
  private final String TYPE         = "type"; 
  private final String MIN_DOMAIN   = "minDomain";
  private final String MAX_DOMAIN   = "maxDomain";
  private final String FMSMODE      = "fmsMode"; 
  private final String ISFABRICSECURED = "isFabricSecured";
  private final String ISPRIMARYFCS    = "isPrimaryFcs";
  private final String ISHTTPSSUPPORTED    = "isHttpsSupported";
  private final String INSISTENTDOMAINIDMODE	="InsistentDomainIdMode";


  /**
   * Reset to null before each read, so an empty reply is not mistaken for the previous one.
   */
  private HashMap result;
  private String insistentDomainIdMode="";
  private String fabricSecured="";
  private String isFCS="";
  private String isHttpsSupported = "";


  public Doc getDoc() throws SwitchException {

    if(ssd == null) {
        ssd = (SwitchSettingsDoc)getDocInstance();
    }
    
    try {
    
      Iterator it = doGet(swHtml);
      result = null;
      // Only the first map is used; any further maps in the reply are ignored.
      if (it.hasNext()) {
        result = (HashMap)it.next();
      }
    
      if (result != null) {
        // set fields in doc
        //Switch Name
        ssd.setName(SwitchAdminUtil.ifNull(result.get(NAME))); 
        //Serial Num
        ssd.setSerialNumber(SwitchAdminUtil.ifNull(result.get(SSN))); 
        //Supplier S.No
        ssd.setSuppSN(SwitchAdminUtil.ifNull(result.get(SUPPSN))); 
        //domain id
        ssd.setDomainID(SwitchAdminUtil.ifNull(result.get(DOMAINID))); 
        //switch wwn
        ssd.setWwn(SwitchAdminUtil.ifNull(result.get(WWN))); 
        //switch type
        ssd.setSwitchType(SwitchAdminUtil.getInt((String)result.get(TYPE))); 
        //min domain
        ssd.setMinDomain(SwitchAdminUtil.getInt((String)result.get(MIN_DOMAIN))); 
        //max domain
        ssd.setMaxDomain(SwitchAdminUtil.getInt((String)result.get(MAX_DOMAIN))); 
              //switch  state
        String strStatus = SwitchAdminUtil.ifNull(result.get(STATUS));
        // "0" disables and "1" enables both the doc and the context's switch state. Any other
        // value leaves both as the previous read set them, since the doc is reused.
        if (strStatus.equals("0")) {
          ssd.setStatus(SwitchSettingsDoc.DISABLE);
          ((SwitchAdminContextIf)getContext()).setSwitchState(false);
        } else if (strStatus.equals("1")) {
          ssd.setStatus(SwitchSettingsDoc.ENABLE);
          ((SwitchAdminContextIf)getContext()).setSwitchState(true);
        }

        //DNS server 1 address
        ssd.setDnsServer1(SwitchAdminUtil.ifNull(result.get(DNS_SERVER_1)));
        //DNS server 2 address
        ssd.setDnsServer2(SwitchAdminUtil.ifNull(result.get(DNS_SERVER_2)));
        //Domain name
        ssd.setDomainName(SwitchAdminUtil.ifNull(result.get(DOMAIN_NAME)));

        // FMS Mode
        boolean fmsMode = false;
        // The value is trimmed and must equal "1", so " 1 " gives true. A missing key or any other
        // value gives false, and the context is updated in every case.
        String fmsModeString = (String) result.get(FMSMODE);
        if (fmsModeString !=null ) {
           fmsModeString = fmsModeString.trim();
           fmsMode = fmsModeString.equals(String.valueOf(1));
           ((SwitchAdminContextIf)getContext()).setFmsMode(fmsMode);
        } else {
            ((SwitchAdminContextIf)getContext()).setFmsMode(fmsMode);
        }
        
              fabricSecured = SwitchAdminUtil.ifNull(result.get(ISFABRICSECURED));
              isFCS = SwitchAdminUtil.ifNull(result.get(ISPRIMARYFCS));
              isHttpsSupported = SwitchAdminUtil.ifNull(result.get(ISHTTPSSUPPORTED));
              // For the three flags below, only an exact "1" gives true; "0" and every other value
              // give false.
              if (fabricSecured.equals("0")) {
                   ssd.setFabricSecured(false);
                 } else if (fabricSecured.equals("1")) {
                   ssd.setFabricSecured(true);
                 }else{
					 ssd.setFabricSecured(false);
				 }
              if (isFCS.equals("0")) {
                   ssd.setPrimaryFCS(false);
                 } else if (isFCS.equals("1")) {
                   ssd.setPrimaryFCS(true);
                 }else{
					 ssd.setPrimaryFCS(false);
				 }
              // Https support
              if (isHttpsSupported.equals("0")) {
                   ssd.setHttpsSupported(false);
                 } else if (isHttpsSupported.equals("1")) {
                   ssd.setHttpsSupported(true);
                 }else{
					 ssd.setHttpsSupported(false);
				 }
              insistentDomainIdMode = SwitchAdminUtil.ifNull(result.get(INSISTENTDOMAINIDMODE));
              // Same rule: only "1" maps to ENABLE, and everything else maps to DISABLE.
              if (insistentDomainIdMode.equals("0")) {
                   ssd.setInsistentDomainIdMode(SwitchSettingsDoc.DISABLE);
                 } else if (insistentDomainIdMode.equals("1")) {
                   ssd.setInsistentDomainIdMode(SwitchSettingsDoc.ENABLE);
                 }else{
					 ssd.setInsistentDomainIdMode(SwitchSettingsDoc.DISABLE);
				 }

      } else {
        // Caught just below and rethrown with its message.
        throw new SwitchException("SwitchSettingClient: doGet Failed.");
      }

    } catch (Exception e) {
      Debug.print("SwitchSettingClient doGet failed:"+e.getMessage());
      // Every failure, including a cast or parse error, leaves as a SwitchException carrying only
      // the message. The doc may already be partly updated.
      throw new SwitchException(e.getMessage());
    }
    return ssd;
  }

  /**
   * Returns the last map of the doSet reply, or null when the reply is empty. Null docs are
   * rejected before the try, so that exception is not rewrapped.
   */
  public Object putDoc(Doc doc) throws SwitchException {
    ssd = (SwitchSettingsDoc)doc;
    Object anObj = null;
	HashMap hm = null;
    bssd = (SwitchSettingsDoc)getBackupDoc();
    if((ssd == null) || (bssd == null)) {
      throw new SwitchException("SwitchSettingClient: Doc objects are null");
    }
    try {
      StringBuffer key = new StringBuffer();
      String str = "";
      String value;
      boolean dispChanged = false;
      key.append("--BEGIN SWITCH_SETTING\n");
      // The status line is built here but placed later. A change to DISABLE goes first in the
      // block, and a change to ENABLE goes last, after the name, domain and DNS lines. For
      // example, enabling the switch while changing the domain ID yields domainId=5 and then
      // status=1.
      if(!ssd.getStatus().equals(bssd.getStatus())) { 
        dispChanged = true;
        int status = 0; 
        if (ssd.getStatus().booleanValue()) {
          status = 1;
        }
        value = String.valueOf(status);
        str = "status="+value+"\n";
      }
      if (dispChanged) {
         if (ssd.getStatus().equals(SwitchSettingsDoc.DISABLE))
           key.append(str);
      }
      if(!ssd.getName().equals(bssd.getName())) {
        value = ssd.getName();
        key.append("name="+value+"\n");  
      }
      if(!ssd.getDomainID().equals(bssd.getDomainID())) { 
        value = ssd.getDomainID();
        key.append("domainId="+value+"\n");
      }
      // A change to any one of the three values sends all three. Changing only dnsServer2 still
      // writes dnsServer1, dnsServer2 and domainName.
      if(!ssd.getDnsServer1().equals(bssd.getDnsServer1()) ||
          (!ssd.getDnsServer2().equals(bssd.getDnsServer2())) ||
            (!ssd.getDomainName().equals(bssd.getDomainName()))) {
        String dnsServer1 = ssd.getDnsServer1();
        key.append("dnsServer1="+dnsServer1+"\n");  
        String dnsServer2 = ssd.getDnsServer2();
        key.append("dnsServer2="+dnsServer2+"\n");  
        String domainName = ssd.getDomainName();
        key.append("domainName="+domainName+"\n");  
      }
      if (dispChanged) {
         if (ssd.getStatus().equals(SwitchSettingsDoc.ENABLE))
           key.append(str);
      }
      // With no changes, the block holds only the BEGIN and END lines and is still sent.
      key.append("--END SWITCH_SETTING\n");
      Iterator it = doSet(setKey, key.toString(), swHtml);
      
      // Each pass overwrites hm, so only the last map is kept.
      while((it != null) && it.hasNext()) {
         hm = (HashMap) it.next();
            
	  }
	  
	  anObj = (Object) hm;
      
    } catch (Exception e) {
      Debug.print("SwitchSettingClient doPut failed:"+e.getMessage());
      throw new SwitchException(e.getMessage());
    }
    return anObj;
  }
}
