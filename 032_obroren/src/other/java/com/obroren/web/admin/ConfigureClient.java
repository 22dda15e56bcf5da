/*
 * ConfigureClient reads a switch's configuration into a ConfigureDoc and sends changed settings
 * back. getDoc calls doGet once on the Configure page and copies each key of the first returned
 * map into the doc, turning flags into Booleans with toBool and numbers into ints with
 * SwitchAdminUtil.getInt. putDoc compares the caller's doc with the backup doc from getBackupDoc.
 * It sends only the changed key=value lines of the selected tab through doSet. The file transfer
 * tab instead sends a separate block to its own page. The doc field is shared: getDoc creates it
 * once and putDoc replaces it with the caller's doc.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

public class ConfigureClient 
  extends DocClient 
  implements SwitchAdminConstantsIf
{
	/**
	 * getDoc creates this on first use and refills it on every call; putDoc overwrites it with the
	 * document passed in.
	 */
	private ConfigureDoc doc; // new input
	private ConfigureDoc bdoc; // backup
	/**
	 * getDoc stores the map it reads here; putDoc declares a local of the same name, so its
	 * results never reach this field.
	 */
	private HashMap result;

	//Tab1
	private final String swHtml = "Configure.html";
	/**
	 * doSet receives the configure block under this key, and both doGet and doSet use swHtml as
	 * the page.
	 */
	private final String setKey = "Configure";
	/**
	 * These strings are both the keys of the map read by getDoc and the names written before "="
	 * in the block putDoc sends.
	 */
	private final String BBC  = "BBC";  
	private final String RAT  = "RAT";  
	private final String EDT  =  "EDT"; 
	private final String DS = "DataSize";
	private final String TACHY = "Tachy";
	private final String DDEV = "DisableDev";
	private final String PFR = "PFR";
	private final String SCF = "SCF";
	private final String INSISTENTDOMAINIDMODE = "InsistentDomainIdMode";
	private final String PIDFORMAT = "PIDFormat";

	//Tab2
	private final String VCP2 = "VCP2";
	private final String VCP3 = "VCP3";
	private final String VCP4 = "VCP4";
	private final String VCP5 = "VCP5";
	private final String VCP6 = "VCP6";
	private final String VCP7 = "VCP7";

	//Tab3
	private final String NOFANF = "noFANF";
	private final String RSCN = "RSCN";
	private final String NOX =  "NOX"; 

	//Tab4
	private final String RSTATD  = "RSTATD";	
	private final String RUSERD = "RUSERD";
	private final String RAPID = "Rapid"; 
	private final String RLS =  "RLS";

	/**
	 * getDoc reads these four limits and INTEROPMODE, but putDoc never sends them.
	 */
	private final String MINDFSIZE = "minDFSize";	
	private final String MAXDFSIZE = "maxDFSize";
	private final String MINBBCREDIT = "minBBCredit";
	private final String MAXBBCREDIT = "maxBBCredit"; 
	private final String INTEROPMODE =  "interOpMode"; 

	//File transfer
	private final String swHtmlXfer = "FileXfer.html";
	/**
	 * The file transfer block from tab 4 is sent under this key to swHtmlXfer, apart from the
	 * configure block.
	 */
	private final String setKeyXfer = "FileXfer";
	
	private final String HOST = "host";
	private final String USER = "user";
	private final String PASS = "passwd";
	private final String TYPE = "type";
	private final String FILE = "filename";
	private final String ACTION = "action";
	private final String PROTOCOL = "protocol";
	private final String FORCEINSTALL = "forceinstall";
	private final String REBOOT = "reboot";
	private final String STATUS = "status";
	private final String AUTOCOMMIT = "autoCommit";
	private final String SOFTUPGRADE = "softupgrade";
	/**
	 * getDoc sets the doc's action type to this value when it resets the transfer fields.
	 */
	private final int CONFIGFILE = 2;

	/**
	 * Fills the shared doc from a single doGet and returns it, throwing SwitchException when
	 * nothing can be read or a value cannot be converted.
	 */
	public Doc getDoc() throws SwitchException {
		if(doc==null) doc = (ConfigureDoc)getDocInstance();
		
		// just want to call get() once
		result = null;
		// Only the first element of the iterator is used; any later elements are ignored.
		Iterator it = doGet(swHtml);
		if (it.hasNext()) {
			result = (HashMap) it.next();
		}
		
		// This is reached when the iterator is empty or its first element is null.
		if (result==null) {
			throw new SwitchException("ConfigureClient: doGet Failed.");
		}
		
		try {
			// A missing key passes null to the setter, and a value that is not a String fails the
			// cast, which the catch below rethrows.
			doc.setBBCredit((String)result.get(BBC));
			doc.setRATov((String)result.get(RAT));
			doc.setEDTov((String)result.get(EDT));
			doc.setDataFieldSize((String)result.get(DS));
			
			doc.setVCPriority2((String)result.get(VCP2));
			doc.setVCPriority3((String)result.get(VCP3));
			doc.setVCPriority4((String)result.get(VCP4));
			doc.setVCPriority5((String)result.get(VCP5));
			doc.setVCPriority6((String)result.get(VCP6));
			doc.setVCPriority7((String)result.get(VCP7));
			
			//Boolean can not be null !!! Otherwise, it will be only false.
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
			doc.setInterOpMode(toBool(result.get(INTEROPMODE)));
			doc.setPIDFormat(SwitchAdminUtil.getInt((String)result.get(PIDFORMAT)));
						
			doc.setMinBBCredit(SwitchAdminUtil.getInt((String)result.get(MINBBCREDIT)));
			doc.setMaxBBCredit(SwitchAdminUtil.getInt((String)result.get(MAXBBCREDIT)));
			doc.setMinDFSize(SwitchAdminUtil.getInt((String)result.get(MINDFSIZE)));
			doc.setMaxDFSize(SwitchAdminUtil.getInt((String)result.get(MAXDFSIZE)));
		
			// Blanks the transfer fields on every read so the transfer form starts empty.
			doc.setUserName("");
			doc.setHostIP("");
			doc.setPassword("");
			doc.setFileName("");
			doc.setActionType(CONFIGFILE);
			
		} catch (Exception e) {
			// Only the message is kept; the original exception is not attached to the
			// SwitchException.
			Debug.print("Configure Client getDoc failed: " + e.getMessage());
			throw new SwitchException(e.getMessage());
		}
		return (Doc)doc;
		
	}
	
	// bool convert
	private Boolean toBool(Object str){
		// Parses the value as an int: 0 gives FALSE and any other number gives TRUE, so "1" or
		// "-3" gives TRUE. Null, text such as "yes", or a non-String throws and yields FALSE, so
		// the result is never null.
		Boolean bool;
		try{
			int c = Integer.valueOf((String)str).intValue();
			if (c==0) bool = Boolean.FALSE;
			else bool = Boolean.TRUE;
		} catch (Exception e){
			bool = Boolean.FALSE;
		}
		return bool;
	}
	/**
	 * This is the inverse of toBool for sending: TRUE becomes "1" and FALSE becomes "0". The
	 * argument must not be null.
	 */
	private String toStr(Boolean b){
		return b.booleanValue()?"1":"0";
	}
	
	
	/**
	 * Returns the last map from doSet, or null if doSet returned no elements.
	 */
	public Object putDoc(Doc newDoc) throws SwitchException {
		Object res = null;
		HashMap result = null;
		doc = (ConfigureDoc)newDoc;
		// Each field of the new doc is compared with this backup, and only fields that differ are
		// written.
		bdoc = (ConfigureDoc)getBackupDoc();
		
		if ((doc==null) || (bdoc==null)) {
			throw new SwitchException("ConfigureClient: Doc objects are null");
		}
		
		try {
			StringBuffer sbuf = new StringBuffer();
			int tab=doc.getSelectedTab();		
			// For tabs 0 to 3 and for an unknown tab, the block is framed by these markers; an
			// unknown tab sends the markers with no lines in between.
			sbuf.append("--BEGIN CONFIGURE_INFO"+"\n");
			switch(tab){
			case 0: //tab 1
				// Example: a BBCredit of "16" against a backup of "16" writes nothing, while "16"
				// against "8" appends "BBC=16". A null new value throws here and is rethrown by
				// the outer catch.
				if (!doc.getBBCredit().equals(bdoc.getBBCredit()))
					sbuf.append(BBC + "="+doc.getBBCredit() + "\n");
				if (!doc.getRATov().equals(bdoc.getRATov()))
					sbuf.append(RAT + "="+doc.getRATov() + "\n");
				if (!doc.getEDTov().equals(bdoc.getEDTov()))
					sbuf.append(EDT + "="+doc.getEDTov() + "\n");
				if (!doc.getDataFieldSize().equals(bdoc.getDataFieldSize()))
					sbuf.append(DS + "="+doc.getDataFieldSize() + "\n");
				
				// Boolean settings are compared by value and sent as 1 or 0, the same form toBool
				// parses.
				if (!doc.getNonSCSITachyon().equals(bdoc.getNonSCSITachyon()))
					sbuf.append(TACHY + "="+toStr(doc.getNonSCSITachyon()) + "\n");
				if (!doc.getDisableDeviceProbing().equals(bdoc.getDisableDeviceProbing()))
					sbuf.append(DDEV + "="+toStr(doc.getDisableDeviceProbing()) + "\n");
				if (!doc.getPerFrameRouting().equals(bdoc.getPerFrameRouting()))
					sbuf.append(PFR + "="+toStr(doc.getPerFrameRouting()) + "\n");
				if (!doc.getSuppressClassFTraffic().equals(bdoc.getSuppressClassFTraffic()))
					sbuf.append(SCF + "="+toStr(doc.getSuppressClassFTraffic()) + "\n");
				
				if (!doc.getInsistentDomainIdMode().equals(bdoc.getInsistentDomainIdMode()))
					sbuf.append(INSISTENTDOMAINIDMODE + "="+toStr(doc.getInsistentDomainIdMode()) + "\n");
				// PIDFormat is a primitive int, so it is compared with != and sent as a number.
				if (doc.getPIDFormat()!=bdoc.getPIDFormat())
					sbuf.append(PIDFORMAT + "="+doc.getPIDFormat() + "\n");
				
				break;
			case 1: //tab 2
				if (!doc.getVCPriority2().equals(bdoc.getVCPriority2()))
					sbuf.append(VCP2 + "="+doc.getVCPriority2() + "\n");
				if (!doc.getVCPriority3().equals(bdoc.getVCPriority3()))
					sbuf.append(VCP3 + "="+doc.getVCPriority3() + "\n");
				if (!doc.getVCPriority4().equals(bdoc.getVCPriority4()))
					sbuf.append(VCP4 + "="+doc.getVCPriority4() + "\n");
				if (!doc.getVCPriority5().equals(bdoc.getVCPriority5()))
					sbuf.append(VCP5 + "="+doc.getVCPriority5() + "\n");
				if (!doc.getVCPriority6().equals(bdoc.getVCPriority6()))
					sbuf.append(VCP6 + "="+doc.getVCPriority6() + "\n");
				if (!doc.getVCPriority7().equals(bdoc.getVCPriority7()))
					sbuf.append(VCP7 + "="+doc.getVCPriority7() + "\n");
				break;
			case 2: //tab 3
				// The value is written exactly as the getter returns it, with no inversion.
				if (!doc.getSendFanFrames().equals(bdoc.getSendFanFrames()))
					sbuf.append(NOFANF + "="+toStr(doc.getSendFanFrames()) + "\n");
				if (!doc.getAlwaysSendRSCN().equals(bdoc.getAlwaysSendRSCN()))
					sbuf.append(RSCN + "="+toStr(doc.getAlwaysSendRSCN()) + "\n");
				if (!doc.getDoNotAllowALPA().equals(bdoc.getDoNotAllowALPA()))
					sbuf.append(NOX + "="+toStr(doc.getDoNotAllowALPA()) + "\n");
				break;
			case 3: //tab 4
				if (!doc.getRstatd().equals(bdoc.getRstatd()))
					sbuf.append(RSTATD + "="+toStr(doc.getRstatd()) + "\n");
				if (!doc.getRapid().equals(bdoc.getRapid()))
					sbuf.append(RAPID + "="+toStr(doc.getRapid()) + "\n");
				if (!doc.getRusersd().equals(bdoc.getRusersd()))
					sbuf.append(RUSERD + "="+toStr(doc.getRusersd()) + "\n");
				if (!doc.getRLSProbing().equals(bdoc.getRLSProbing()))
					sbuf.append(RLS + "="+toStr(doc.getRLSProbing()) + "\n");
				break;
			case 4://configuration file transfer, send it separately and return its status
				try {
					// Starts a new buffer, dropping the CONFIGURE_INFO header appended before the
					// switch.
					sbuf = new StringBuffer();
					sbuf.append("--BEGIN FILE_XFER"+"\n");
					sbuf.append(HOST+"="+doc.getHostIP()+"\n");
					sbuf.append(USER+"="+doc.getUserName()+"\n");
					sbuf.append(FILE+"="+doc.getFileName()+"\n");
					sbuf.append(PASS+"="+doc.getPassword()+"\n");
					// The type is fixed at "2", and forceinstall, reboot and autoCommit are always
					// sent as 0.
					sbuf.append(TYPE+"="+"2"+"\n");
					sbuf.append(ACTION+"="+doc.getActionType()+"\n");
					sbuf.append(PROTOCOL+"="+doc.getProtocol()+"\n");
					sbuf.append(FORCEINSTALL+"="+"0"+"\n");
					sbuf.append(REBOOT+"="+"0"+"\n");
					sbuf.append(AUTOCOMMIT+"="+"0"+"\n");
					sbuf.append("--END FILE_XFER"+"\n");
				
					// keep the password out of the log
					Debug.print("Sending data: \n" + sbuf.toString().replace(PASS+"="+doc.getPassword()+"\n", PASS+"=****\n"));
					Iterator it = doSet(setKeyXfer, sbuf.toString(), swHtmlXfer);
					// Every element is read and the last one is kept; a null or empty iterator
					// leaves result null.
					while (it != null && it.hasNext()) {
						result = (HashMap) it.next();
					}
					} catch (Exception e) {
						Debug.print("ConfigClient: doPut failed:" + e.getMessage());
						throw new SwitchException(e.getMessage());
					}
				// Returns straight away, so for this tab neither the END CONFIGURE_INFO marker nor
				// the second doSet runs.
				return result;
			default: break;
			}
			// Reached for tabs 0 to 3 and the default case; the block is sent even if no field
			// changed.
			sbuf.append("--END CONFIGURE_INFO"+"\n");
			Iterator it = doSet(setKey, sbuf.toString(), swHtml);
			while (it != null && it.hasNext()) {
				result = (HashMap) it.next();
			}
		} catch (Exception e) {
			Debug.print("Configure Client putDoc failed: " + e.getMessage());
			throw new SwitchException(e.getMessage());
		}
		// This is the last map from the configure doSet, or null if it returned nothing.
		return result;
	}
}
