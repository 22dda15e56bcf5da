/*
 * Reads switch configuration into a ConfigureDoc and writes edits back, exchanging text with
 * switch web pages through doGet and doSet. getDoc fetches four pages, requires a map from each,
 * and converts their string values into the doc. putDoc compares the edited doc with the backup
 * doc and sends only the changed keys for the selected tab, between begin and end markers. The
 * file transfer, CSCTL and interoperability tabs build their own blocks, and an interoperability
 * change may lead to doReboot or a follow-up status setting. setzoneFlag fills zoneFlag, which
 * getModeRegLong then packs, so they must run in that order.
 */
package com.obroren.web.admin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.access.EMMode;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.Module;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.FirmwareVersion;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.SwingUtilities;

public class ConfigureClient extends DocClient implements SwitchAdminConstantsIf {
	
	/**
	 * Value sent as uploadZoneCfg when virtual fabrics are off or one specific fabric ID was
	 * chosen.
	 */
	private static final int INCLUDE_ZONE = 1; 
    /**
     * Fabric ID that selects every virtual fabric; putDoc compares it with the doc's fabric ID
     * ignoring case.
     */
    private static final String ALL_VFSWITCHES = "-1";
	/**
	 * Doc filled by getDoc and reused on later calls; putDoc replaces it with the doc it is given.
	 */
	private ConfigureDoc doc;
	/**
	 * Backup taken from getBackupDoc; putDoc treats any field equal to this one as unchanged and
	 * leaves it out.
	 */
	private ConfigureDoc bdoc;
    /**
     * Latest map from Configure.html, the source of the fabric, virtual channel, loop, system and
     * quarantine values.
     */
    private HashMap result;
    /**
     * Latest map from the switch block query, holding the AG, FCR, interop mode and domain offset
     * values.
     */
    private HashMap switchSettings;
    /**
     * Latest map from FileXfer.html?type=3; only isCfgSecure is read from it.
     */
    private HashMap secureConfigSetting;
    /**
     * Map from the switch view query that carries CSCTLMode, or the last map returned if none
     * does.
     */
    private HashMap switchViewCSCTLMode;
    
	private final String swHtml = "Configure.html";
	private final String setKey = "Configure";
	//For switch settings
	private final String settingsHTML = "switch.html?switchBlockOnly=1";
	/**
	 * Page and item key for switch setting writes such as CSCTL mode and status; the matching
	 * reads come from the switch block and view queries instead.
	 */
	private final String switchSettingHTML = "SwitchSetting.html";
	private final String switchSettingKey = "SwitchSetting";
    private final String switchViewModuleQuery = "switch.html?position=1&"+ Module.QueryModule.SWITCHVIEW.getQuery();
	
	/**
	 * Keys used to look up values in the fetched maps and, for editable settings, to name the
	 * key=value lines that putDoc writes.
	 */
	private final String BBC = "BBC";
	private final String RAT = "RAT";
	private final String EDT = "EDT";
	private final String DS = "DataSize";	
	private final String TACHY = "Tachy";
	private final String DDEV = "DisableDev";
	private final String PFR = "PFR";
	private final String SCF = "SCF";
	private final String INSISTENTDOMAINIDMODE = "InsistentDomainIdMode";
	private final String PIDFORMAT = "PIDFormat"; 	
	private final String VCP2 = "VCP2";
	private final String VCP3 = "VCP3";
	private final String VCP4 = "VCP4";
	private final String VCP5 = "VCP5";
	private final String VCP6 = "VCP6";
	private final String VCP7 = "VCP7";
	private final String NOFANF = "noFANF";
	private final String RSCN = "RSCN";
	private final String NOX = "NOX";
	private final String RSTATD = "RSTATD";
	private final String RUSERD = "RUSERD";
	private final String RAPID = "Rapid";
	private final String RLS = "RLS";
	private final String MINDFSIZE = "minDFSize";
	private final String MAXDFSIZE = "maxDFSize";
	private final String MINBBCREDIT = "minBBCredit";
	private final String MAXBBCREDIT = "maxBBCredit";
	private final String AGMODE = "isAGEnabled";
	private final String FCRENABLE = "isFCREnabled";
	/**
	 * Page and item key for file transfer; the upload/download tab posts here, and getDoc reads
	 * the secure-config state from this page with type=3.
	 */
	private final String swHtmlXfer = "FileXfer.html";
	private final String setKeyXfer = "FileXfer";
	private final String HOST = "host";
	private final String USER = "user";
	private final String PASS = "passwd";
	private final String TYPE = "type";
	private final String FILE = "filename";
	private final String FILESOURCE = "fileSource";
	private final String ACTION = "action";
	private final String PROTOCOL = "protocol";
	private final String FORCEINSTALL = "forceinstall";
	private final String REBOOT = "reboot";
	private final String AUTOCOMMIT = "autoCommit";
	private final int CONFIGFILE = 2;  // type value sent to doc
	private final String ENABLE_SIGN_FWDL = "enableSignedFirmware";
	 private final String MCDATAFABRICMODE = "McDataFabricMode";
     private final String csctlMode = "CSCTLMode";
     private final String DOMAINIDOFFSET = "didOffset";
     private final String SYSTEM_REBOOT = "SystemReboot";
     private final String ISCFGSECURE = "isCfgSecure";
	 private final String swHtml_Reboot = "rebootAdmin.html";
     private final String FABRICID = "fabricID";
	 private final String TEMPLATEFABRICID = "templateFabricID";
     private final String WWNBASED_PERSISTENT_PID = "WWNBasedPID";	 
     private final String UPLOAD_ZONE_CFG = "uploadZoneCfg";
     private final String AVQ = "AVQuarantineMaxDeviceCount";

     private final String DYNAMICPORTNAME = "DynamicPortNameFeature";
    
    /**
     * One bit per fabric ID slot, up to MAX_FID; setzoneFlag sets it and getModeRegLong is the
     * only reader.
     */
    private BitSet zoneFlag = new BitSet(16);
    /**
     * Width of zoneFlag and of the mask built from it, so the mask never exceeds 65535.
     */
    private int MAX_FID = 16;
    
	private static Logger logger = WTLoggerFactory.getLogger(ConfigureClient.class);
    

	@Override
	public Doc getDoc() throws SwitchException {
		
		// The doc is created once and refilled on later calls, so a caller holding it sees the new
		// values.
		if (doc == null) {
			doc = (ConfigureDoc) this.getDocInstance();
		}
		
		// Clearing the maps first makes the null checks below reflect only this call's fetches,
		// not maps left from an earlier call.
		result = null; switchSettings = null; switchViewCSCTLMode = null; secureConfigSetting = null;
		// All four requests are issued before any result is inspected.
		Iterator ith = doGet(settingsHTML);
        Iterator ithView = doGet(switchViewModuleQuery);
		Iterator it = doGet(swHtml);
		Iterator itState = doGet("FileXfer.html?type=3");
	
		// Only the first map from each page is used, except for the view query below.
		if (it.hasNext()) {
			result = (HashMap) it.next();
		}

		// Each required page must yield a map; any page that yields none aborts the read with the
		// same message.
		if (result == null) {
			throw new SwitchException("ConfigureClient: doGet Failed.");
		}
		
		//For switch settings
		if (ith.hasNext()) {
			switchSettings = (HashMap) ith.next();
		}
		
		// Scans the view maps for the first one carrying CSCTLMode; if none carries it, the last
		// map is kept and the check below still passes.
		while (ithView.hasNext()) {
			switchViewCSCTLMode = (HashMap) ithView.next();
		     String CSCTLModeValue = (String) switchViewCSCTLMode.get(csctlMode);
			if(CSCTLModeValue != null) break;
		}
		
		if (switchSettings == null) {
			throw new SwitchException("ConfigureClient: doGet Failed.");
		}
		
		if (switchViewCSCTLMode == null) {
			throw new SwitchException("ConfigureClient: doGet Failed.");
		}

		// This is the only iterator that is checked for null before use.
		if (itState != null && itState.hasNext()) {
	         secureConfigSetting = (HashMap) itState.next();
		}
		
		if (secureConfigSetting == null) {
		    throw new SwitchException("ConfigureClient: doGet Failed.");
		}

		try {
			// String values are passed on as returned, so a missing key passes null.
			doc.setBBCredit((String) result.get(BBC));
			doc.setRATov((String) result.get(RAT));
			doc.setEDTov((String) result.get(EDT));
			doc.setDataFieldSize((String) result.get(DS));
			
			doc.setVCPriority2((String) result.get(VCP2));
			doc.setVCPriority3((String) result.get(VCP3));
			doc.setVCPriority4((String) result.get(VCP4));
			doc.setVCPriority5((String) result.get(VCP5));
			doc.setVCPriority6((String) result.get(VCP6));
			doc.setVCPriority7((String) result.get(VCP7));
			
			// Flags arrive as numeric strings and go through toBool, so "1" or "2" read as true
			// and "0", blank or missing read as false.
			doc.setInsistentDomainIdMode(toBool(result.get(INSISTENTDOMAINIDMODE)));
			doc.setNonSCSITachyon(toBool(result.get(TACHY)));
			doc.setDisableDeviceProbing(toBool(result.get(DDEV)));
			doc.setPerFrameRouting(toBool(result.get(PFR)));
			doc.setSuppressClassFTraffic(toBool(result.get(SCF)));
			doc.setSendFanFrames(toBool(result.get(NOFANF)));
			doc.setAlwaysSendRSCN(toBool(result.get(RSCN)));
			doc.setDoNotAllowALPA(toBool(result.get(NOX)));
			
			doc.setRstatd(toBool(result.get(RSTATD)));
			doc.setRapid(toBool(result.get(RAPID)));
			doc.setRusersd(toBool(result.get(RUSERD)));
			doc.setRLSProbing(toBool(result.get(RLS)));
			doc.setPersistentPID(toBool(result.get(WWNBASED_PERSISTENT_PID)));
			doc.setDynamicPortName(SwitchAdminUtil.getSafeBooleanValue(result, DYNAMICPORTNAME));
			
			doc.setPIDFormat(SwitchAdminUtil.getInt((String) result.get(PIDFORMAT)));
			
			doc.setMinBBCredit(SwitchAdminUtil.getInt((String) result.get(MINBBCREDIT)));
			doc.setMaxBBCredit(SwitchAdminUtil.getInt((String) result.get(MAXBBCREDIT)));
			doc.setMinDFSize(SwitchAdminUtil.getInt((String) result.get(MINDFSIZE)));
			doc.setMaxDFSize(SwitchAdminUtil.getInt((String) result.get(MAXDFSIZE)));
			
			// These two flags use Boolean's string constructor, which gives true only for "true"
			// in any case; a value of "1" here reads as false.
			doc.setIsAGEnabled(new Boolean((String)switchSettings.get(AGMODE)));	
			doc.setIsFCREnabled(new Boolean((String)switchSettings.get(FCRENABLE)));	
			// Interop mode and domain offset come from the switch block map, not Configure.html;
			// putDoc compares them to decide whether to send the interoperability block.
			doc.setMcdataMode(SwitchAdminUtil.getInt((String) switchSettings.get(MCDATAFABRICMODE)));
			doc.setDomainOffset(SwitchAdminUtil.getInt((String) switchSettings.get(DOMAINIDOFFSET)));
            doc.setCSCTLMode(SwitchAdminUtil.getInt((String) switchViewCSCTLMode.get(csctlMode)));
    		
			// interop mode: 2 = McDATA fabric, 3 = McDATA open fabric, 0 = off
			if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)){
				doc.setInteropMode(2);
			} else if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)){
				doc.setInteropMode(3);
			} else {
				doc.setInteropMode(0);
			}
			
            doc.setADEnvironment(AccessController.getContext().getSessionContext().isTrueADEnvironment());
			// Transfer fields start blank and the action type is reset to CONFIGFILE, so each read
			// discards upload/download values entered earlier.
			doc.setUserName("");
			doc.setHostIP("");
			doc.setPassword("");
			doc.setFileName("");
			doc.setActionType(CONFIGFILE);
			doc.setAVQ(SwitchAdminUtil.getInt((String) result.get(AVQ)));
            doc.setCFGSecured(SwitchAdminUtil.getSafeBooleanValue(secureConfigSetting, ISCFGSECURE));
		} catch (Exception e) {
			logger.error("Configure Client getDoc failed: " + e.getMessage(), new Object[0]);
			throw new SwitchException(e.getMessage());
		}
		return doc;
	}
	
	// non-numeric or missing values count as false
	private Boolean toBool(Object o) {
		int i = 0;
		try {
			i = Integer.valueOf((String) o);
		} catch (Exception e){}
		// Any nonzero number counts as true: "-1" gives TRUE, while "abc" leaves i at 0 and gives
		// FALSE.
		return (i == 0) ? Boolean.FALSE : Boolean.TRUE;
	}
	
	/**
	 * Encodes a flag as "1" or "0" for putDoc; a null argument throws NullPointerException, which
	 * putDoc turns into SwitchException.
	 */
	private String toStr(Boolean b){
		return (b.booleanValue()) ? "1" : "0";
	}	
	
	
    @Override
	public Object putDoc(Doc d) throws SwitchException {
		
		HashMap reply = null;
		doc = (ConfigureDoc) d;
		bdoc = (ConfigureDoc) this.getBackupDoc();
		// Most branches compare against the backup, so both docs must be present.
		if ((doc==null) || (bdoc==null)) {
			throw new SwitchException("ConfigureClient: Doc objects are null");
		}
		
		try {
			StringBuffer sb = new StringBuffer();
			// An unmatched tab name, or Interoperability with no change, still sends this block
			// with nothing between the markers.
			sb.append("--BEGIN CONFIGURE_INFO\n");
			
			String tabName = doc.getSelectedTabName();
			if("Fabric".equalsIgnoreCase(tabName)) {
			
				// Each comparison calls equals on the edited value, so a null from that getter
				// throws and is reported as SwitchException.
				if (!doc.getBBCredit().equals(bdoc.getBBCredit())) { 
					sb.append(BBC + "=" + doc.getBBCredit() + "\n");
				}
				
				if (!doc.getRATov().equals(bdoc.getRATov())) {
					sb.append(RAT + "=" + doc.getRATov() + "\n");
				}
				
				if (!doc.getEDTov().equals(bdoc.getEDTov())) {
					sb.append(EDT + "=" + doc.getEDTov() + "\n");
				}
				
				if (!doc.getDataFieldSize().equals(bdoc.getDataFieldSize())) {
					sb.append(DS + "=" + doc.getDataFieldSize() + "\n");
				}
				
				if (!doc.getNonSCSITachyon().equals(bdoc.getNonSCSITachyon())) {
					sb.append(TACHY + "=" + toStr(doc.getNonSCSITachyon()) + "\n");
				}
				
				if (!doc.getDisableDeviceProbing().equals(bdoc.getDisableDeviceProbing())) {
					sb.append(DDEV + "=" + toStr(doc.getDisableDeviceProbing()) + "\n");
				}
				
				if (!doc.getPerFrameRouting().equals(bdoc.getPerFrameRouting())) {
					sb.append(PFR + "=" + toStr(doc.getPerFrameRouting())+ "\n");
				}
				
				if (!doc.getSuppressClassFTraffic().equals(bdoc.getSuppressClassFTraffic())) {
					sb.append(SCF + "=" + toStr(doc.getSuppressClassFTraffic())+ "\n");
				}
				
				if (!doc.getInsistentDomainIdMode().equals(bdoc.getInsistentDomainIdMode())) {
					sb.append(INSISTENTDOMAINIDMODE + "=" + toStr(doc.getInsistentDomainIdMode())+ "\n");
				}
				
				if (!doc.getPersistentPID().equals(bdoc.getPersistentPID())) {
					sb.append(WWNBASED_PERSISTENT_PID + "=" + toStr(doc.getPersistentPID())+ "\n");
				}
				
				// Dynamic port name is sent as Enable or Disable rather than the 1/0 form that the
				// other flags use.
				if (!doc.getDynamicPortName().equals(bdoc.getDynamicPortName())) {
					if (doc.getDynamicPortName()) {
						sb.append(DYNAMICPORTNAME + "=Enable\n");
					} else {
						sb.append(DYNAMICPORTNAME + "=Disable\n");
					}
				}
				if (doc.getPIDFormat() != bdoc.getPIDFormat()) {
					sb.append(PIDFORMAT + "=" + doc.getPIDFormat() + "\n");
				}
			} else if("Virtual Channel".equalsIgnoreCase(tabName)){
			
				if (!doc.getVCPriority2().equals(bdoc.getVCPriority2())) {
					sb.append(VCP2 + "=" + doc.getVCPriority2() + "\n");
				}
				
				if (!doc.getVCPriority3().equals(bdoc.getVCPriority3())) {
					sb.append(VCP3 + "=" + doc.getVCPriority3() + "\n");
				}
				
				if (!doc.getVCPriority4().equals(bdoc.getVCPriority4())) {
					sb.append(VCP4 + "=" + doc.getVCPriority4() + "\n");
				}
				
				if (!doc.getVCPriority5().equals(bdoc.getVCPriority5())) {
					sb.append(VCP5 + "=" + doc.getVCPriority5() + "\n");
				}
				
				if (!doc.getVCPriority6().equals(bdoc.getVCPriority6())) {
					sb.append(VCP6 + "=" + doc.getVCPriority6() + "\n");
				}
				
				if (!doc.getVCPriority7().equals(bdoc.getVCPriority7())) {
					sb.append(VCP7 + "=" + doc.getVCPriority7() + "\n");
				}
			} else if("Arbitrated Loop".equalsIgnoreCase(tabName)){
			
				if (!doc.getSendFanFrames().equals(bdoc.getSendFanFrames())) {
					sb.append(NOFANF + "=" + toStr(doc.getSendFanFrames())+ "\n");
				}
				
				if (!doc.getAlwaysSendRSCN().equals(bdoc.getAlwaysSendRSCN())) {
					sb.append(RSCN + "=" + toStr(doc.getAlwaysSendRSCN())+ "\n");
				}
				
				if (!doc.getDoNotAllowALPA().equals(bdoc.getDoNotAllowALPA())) {
					sb.append(NOX + "=" + toStr(doc.getDoNotAllowALPA())+ "\n");
				}
			} else if("System".equalsIgnoreCase(tabName)){
				
				if (!doc.getRstatd().equals(bdoc.getRstatd())) {
					sb.append(RSTATD + "=" + toStr(doc.getRstatd())+ "\n");
				}
				
				if (!doc.getRapid().equals(bdoc.getRapid())) {
					sb.append(RAPID + "=" + toStr(doc.getRapid())+ "\n");
				}
				
				if (!doc.getRusersd().equals(bdoc.getRusersd())) {
					sb.append(RUSERD + "=" + toStr(doc.getRusersd())+ "\n");
				}
				
				if (!doc.getRLSProbing().equals(bdoc.getRLSProbing())) {
					sb.append(RLS + "=" + toStr(doc.getRLSProbing())+ "\n");
				}
				
			}else if ("Slow Drain Device Quarantine".equalsIgnoreCase(tabName)) {
			      if (doc.getAVQ() != bdoc.getAVQ()) {
			            sb.append(AVQ+"="+doc.getAVQ()+"\n");
			      }		        
			} else if("Upload/Download".equalsIgnoreCase(tabName)) {
				//Send a different string sb2.
				try {
					// The file transfer block lists every field whether or not it changed, and
					// goes to FileXfer.html instead of Configure.html.
					StringBuffer sb2 = new StringBuffer();
					sb2.append("--BEGIN FILE_XFER\n");
					sb2.append(HOST + "=" + doc.getHostIP() + "\n");
					sb2.append(USER + "=" + doc.getUserName() + "\n");
					sb2.append(FILE + "=" + doc.getFileName() + "\n");
					sb2.append(FILESOURCE + "=" + doc.getFileSource() + "\n");
					sb2.append(PASS + "=" + doc.getPassword() + "\n");
					// type is always CONFIGFILE, while action comes from the doc, which getDoc
					// sets to that same value.
					sb2.append(TYPE + "=" + CONFIGFILE + "\n");
					sb2.append(ACTION + "=" + doc.getActionType() + "\n");
					sb2.append(PROTOCOL + "=" + doc.getProtocol() + "\n");
					// Force install, reboot and auto commit are always sent as off.
					sb2.append(FORCEINSTALL + "=0\n");
					sb2.append(REBOOT + "=0\n");
					sb2.append(AUTOCOMMIT + "=0\n");
					sb2.append(FABRICID + "=" + doc.getFabricID() + "\n");
					sb2.append(TEMPLATEFABRICID + "=" + doc.getTemplateID() + "\n");
                    // With virtual fabrics on and the all-fabrics ID, uploadZoneCfg carries a mask
                    // from setzoneFlag and getModeRegLong; in every other case it is INCLUDE_ZONE.
                    if (AccessController.getContext().getSessionContext().isVFEnabled()) {
						if (doc.getFabricID().equalsIgnoreCase(ALL_VFSWITCHES)) {
							//ALL VF SWITCHES
							//set zone bit flag for each switch presnt in VC
							setzoneFlag();
							// For example, three defined fabrics set the three top flag bits,
							// which getModeRegLong turns into 7.
							sb2.append(UPLOAD_ZONE_CFG + "=" + getModeRegLong() + "\n");
						} else {
							//single vf switch
							sb2.append(UPLOAD_ZONE_CFG + "=" + INCLUDE_ZONE + "\n");
						}
                     } //Default FID case 
							else {
								sb2.append(UPLOAD_ZONE_CFG + "=" + INCLUDE_ZONE + "\n");
							}
                    sb2.append("--END FILE_XFER\n");
					
					// The password line is masked by exact text replacement for the log only; the
					// payload that is sent keeps the real value.
					logger.debug("Sending data: \n" + sb2.toString().replace(PASS + "=" + doc.getPassword() + "\n", PASS + "=****\n"), new Object[0]);
					Iterator it = doSet(setKeyXfer, sb2.toString(), swHtmlXfer);
					// Only the last reply map is kept.
					while (it != null && it.hasNext()) {
						reply = (HashMap) it.next();
					} 					
                    // Returning here skips the CONFIGURE_INFO block, so fields from other tabs are
                    // not sent.
                    return reply;					
				}
				catch (Exception e) { // catching generic exceptions ... for doPut()
					// The error is logged here and again by the outer catch, which wraps it a
					// second time.
					logger.error("ConfigClient: doPut failed:" + e.getMessage(), new Object[0]);
					throw new SwitchException(e.getMessage());
				}				
			}else if ("CSCTL QoS Mode".equalsIgnoreCase(tabName)) {
				try {
						StringBuffer sb2 = new StringBuffer();
						// CSCTL mode is sent as a switch setting block to SwitchSetting.html,
						// whether or not it changed.
						sb2.append("--BEGIN SWITCH_SETTING\n");
	                    sb2.append(csctlMode + "=" + doc.getCSCTLMode() + "\n");
	                    sb2.append("--END SWITCH_SETTING\n");
	
	                    logger.debug("Sending data: \n" + sb2.toString(), new Object[0]);
						Iterator it = doSet(switchSettingKey, sb2.toString(), switchSettingHTML);
						while (it != null && it.hasNext()) {
							reply = (HashMap) it.next();
						} 					
	                    return reply;					
					}
					catch (Exception e) { // catching generic exceptions ... for doPut()
						logger.error("ConfigClient: doPut failed:" + e.getMessage(), new Object[0]);
						throw new SwitchException(e.getMessage());
					}	                  
	           }
			//we come here only if tab is "Interoperability"
			else if ("Interoperability".equalsIgnoreCase(tabName) && ((doc.getInteropMode() != bdoc.getInteropMode()) || (doc.getDomainOffset() != bdoc.getDomainOffset()))){
				try {
					StringBuffer sb2 = new StringBuffer();
					sb2.append("--BEGIN CONFIGURE_INFO\n");
					// Both values are sent even if only one of them changed.
					sb2.append(MCDATAFABRICMODE + "=" + doc.getInteropMode() + "\n");
					sb2.append(DOMAINIDOFFSET + "=" + doc.getDomainOffset() + "\n");
					sb2.append("--END CONFIGURE_INFO\n");
	
					logger.debug("Sending data: \n" + sb2.toString(), new Object[0]);
					Iterator it = doSet(setKey, sb2.toString(), swHtml);
					while (it != null && it.hasNext()) {
						reply = (HashMap) it.next();
					} 									
						
					// ErrorCode from the last reply decides the follow-up; each follow-up acts
					// only when it is 0.
					int error_code = Integer.parseInt((String) reply.get("ErrorCode"));
                    FirmwareVersion fw_version = FirmwareVersion.getSwitchFirmwareVersion() ;
                   // Below 6.2.0, doReboot is called; above it, a status=1 switch setting is sent;
                   // at exactly 6.2.0 neither happens and the reply is simply returned.
                   if (fw_version.lessThan(new FirmwareVersion("6.2.0"))) {
					    doReboot(error_code);
                        return reply;
                    }
                    else if(fw_version.greaterThan(new FirmwareVersion("6.2.0")) && (error_code == 0)) { 
	                     String urlSwitchSetting = switchSettingHTML;
	                     String itemKeySwitchSetting = switchSettingKey;
                           	 StringBuffer sb3 = new StringBuffer();
            			     sb3.append("--BEGIN SWITCH_SETTING\n");
			                 sb3.append("status"+"="+"1"+"\n");
			                 sb3.append("--END SWITCH_SETTING\n");
                             // The reply to this status setting is not read; the method returns
                             // the interop reply.
                             doSet(itemKeySwitchSetting, sb3.toString(), urlSwitchSetting);
                   }
                     return reply;
		         	
				}
				catch (Exception e) { // catching generic exceptions ... for doPut()
					logger.error("ConfigClient: doPut failed:" + e.getMessage(), new Object[0]);
					throw new SwitchException(e.getMessage());
				}								
			}			
			sb.append("--END CONFIGURE_INFO\n");
			
			// Sends the accumulated block, which holds only the changed keys, to Configure.html.
			Iterator it = doSet(setKey, sb.toString(), swHtml);
			while (it != null && it.hasNext()) {
				reply = (HashMap) it.next();
			} 
			
			
		} catch (Exception e) {
			logger.error("Configure Client putDoc failed: " + e.getMessage(), new Object[0]);
			throw new SwitchException(e.getMessage());
		} 	
		return reply;
	}
	
	// marks the highest bits, one per defined virtual fabric
	private void setzoneFlag() {
		// count is the number of defined fabrics minus one, so three fabrics set bits 15, 14 and
		// 13, none sets no bit, and more than 16 fills all 16.
		int count = (AccessController.getContext().getSessionContext().getDefinedVFList()).length-1;
		// Clearing first keeps bits from an earlier call out of this mask.
		zoneFlag.clear();
		for (int i = MAX_FID-1; i >= 0; i--) {
			if (count >= 0) {
				zoneFlag.set(i);
			}
			count--;
		}
	}
	
	// packs the zone flags into a long, bit 0 of the flag set ending up as the most significant bit
	private long getModeRegLong() {
		long value = 0;
		// Each set bit i lands at position MAX_FID-1-i: bits 15, 14 and 13 end at positions 0, 1
		// and 2, giving 7, and all 16 bits give 65535.
		for (int i= 0; i < MAX_FID; i++) {
			if(zoneFlag.get(i)) {
				value = value | 1;
			}
			// Skipping the shift after the last bit keeps the result within 16 bits.
			if (i <  (MAX_FID - 1)) {
				value = value << 1;
			}
			
		}
		return value;
	}
	
	/**
	 * Reboots the switch only when error is 0; any other code does nothing beyond clearing the
	 * glass pane.
	 */
	public void doReboot(int error) throws SwitchException {
		// The finally clears the glass pane as soon as the request has been sent and the shutdown
		// queued, whichever path ran.
		try {
			// The glass pane blocks the user interface while the reboot request is sent.
			if (error == 0) {
			    ((SwitchAdminContextIf)getContext()).enableGlassPane(true);
				 StringBuffer sb3 = new StringBuffer();
				    String system_reboot = SYSTEM_REBOOT;
				    sb3.append(system_reboot);
					// The reboot request goes through doIgnoreResponseSet, so no reply is read
					// here.
					doIgnoreResponseSet(system_reboot, sb3.toString(), swHtml_Reboot);
			      // Stopping the time service and then stopping and destroying the applet is
			      // queued to run later on the Swing event thread, not within this call.
			      SwingUtilities.invokeLater(new Runnable() { 
			   		public void run() {
						SwitchTimeInfoHandler.getInstance().stopService();
			            ((SwitchAdminContextIf)getContext()).getApplet().stop();
			            ((SwitchAdminContextIf)getContext()).getApplet().destroy();
					                 	        }
					});		              
			}
	   } finally {
	        ((SwitchAdminContextIf)getContext()).enableGlassPane(false);
	    }			
	}
}
