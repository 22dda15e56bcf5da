/*
 * Reads a switch's configuration page into a ConfigureDoc and writes edits back as a keyed text
 * block. getDoc fetches the Configure.html result map and copies each server key into the
 * document. Numeric flags become Booleans through toBool, integer fields go through
 * SwitchAdminUtil.getInt, and the file-transfer fields are cleared. putDoc compares the edited
 * document with the baseline from getBackupDoc and, for the selected tab, sends only changed
 * values as name=value lines; the Upload/Download tab instead sends a full FILE_XFER block to
 * FileXfer.html. Both methods share the doc field, so putDoc replaces whatever getDoc cached.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

public class ConfigureClient extends DocClient implements SwitchAdminConstantsIf {
	
	/**
	 * Document created once by getDoc and refilled on each call; putDoc overwrites it with the
	 * caller's document.
	 */
	private ConfigureDoc doc;
	/**
	 * Baseline from getBackupDoc; putDoc sends a field only when the edited document differs from
	 * it.
	 */
	private ConfigureDoc bdoc;
	/**
	 * First map from the last getDoc fetch; it is set to null before each fetch so a stale map
	 * cannot pass the failure check.
	 */
	private HashMap result;

	/**
	 * Page used both to read the configuration and, with setKey, to submit CONFIGURE_INFO changes.
	 */
	private final String swHtml = "Configure.html";
	private final String setKey = "Configure";

	//
	// keys received from server
	//
	private final String BBC                 = "BBC";
	private final String RAT                 = "RAT";
	private final String EDT                 = "EDT";
	private final String DS                  = "DataSize";
	private final String TACHY               = "Tachy";
	private final String DDEV                = "DisableDev";
	private final String PFR                 = "PFR";
	private final String SCF                 = "SCF";
	private final String INSISTENTDOMAINIDMODE = "InsistentDomainIdMode";
	private final String PIDFORMAT           = "PIDFormat";
	private final String VCP2                = "VCP2";
	private final String VCP3                = "VCP3";
	private final String VCP4                = "VCP4";
	private final String VCP5                = "VCP5";
	private final String VCP6                = "VCP6";
	private final String VCP7                = "VCP7";
	private final String NOFANF              = "noFANF";
	private final String RSCN                = "RSCN";
	private final String NOX                 = "NOX";
	private final String RSTATD              = "RSTATD";
	private final String RUSERD              = "RUSERD";
	private final String RAPID               = "Rapid";		
	private final String RLS                 = "RLS";
	private final String MINDFSIZE           = "minDFSize";
	private final String MAXDFSIZE           = "maxDFSize";
	private final String MINBBCREDIT         = "minBBCredit";
	private final String MAXBBCREDIT         = "maxBBCredit";
	private final String INTEROPMODE         = "interOpMode";
	private final String DYNAMICPORTNAMEFORMAT = "DynamicPortNameFormat";

	// File Xfer
	private final String swHtmlXfer          = "FileXfer.html";
	private final String setKeyXfer          = "FileXfer";
	private final String HOST                = "host";
	private final String USER                = "user";
	private final String PASS                = "passwd";
	private final String TYPE                = "type";
	private final String FILE                = "filename";
	private final String ACTION              = "action";
	private final String PROTOCOL            = "protocol";
	private final String FORCEINSTALL        = "forceinstall";
	private final String REBOOT			     = "reboot";
	private final String STATUS              = "status";		
	private final String AUTOCOMMIT              = "autoCommit";		
	private final String SOFTUPGRADE         = "softupgrade";		
	/**
	 * Sent as the transfer type, and set as the default action when getDoc resets the transfer
	 * fields.
	 */
	private final int CONFIGFILE             = 2;

	public Doc getDoc() throws SwitchException {

		if (doc == null) {
			doc = (ConfigureDoc) getDocInstance();
		}

		result = null;
		// Only the first map from the iterator is used; an empty iterator leaves result null and
		// triggers the exception below.
		Iterator conf = doGet(swHtml);
		if (conf.hasNext()){
			result = (HashMap)conf.next();
		}
		if (result == null)
			throw new SwitchException("ConfigureClient: doGet Failed.");

		try {
			// Text values are copied unparsed, and a missing key passes null to the setter.
			doc.setBBCredit((String)result.get(BBC));
			doc.setRATov((String)result.get(RAT) );
			doc.setEDTov((String)result.get(EDT) );
			doc.setDataFieldSize((String)result.get(DS) );

			doc.setVCPriority2((String)result.get(VCP2) );
			doc.setVCPriority3((String)result.get(VCP3) );
			doc.setVCPriority4((String)result.get(VCP4) );
			doc.setVCPriority5((String)result.get(VCP5) );
			doc.setVCPriority6((String)result.get(VCP6) );
			doc.setVCPriority7((String)result.get(VCP7) );


			// Flags arrive as numeric strings; toBool maps any non-zero integer to true and
			// anything else, including a missing key, to false.
			doc.setInsistentDomainIdMode(toBool(result.get(INSISTENTDOMAINIDMODE)));
			doc.setNonSCSITachyon(toBool(result.get(TACHY)) );
			doc.setDisableDeviceProbing(toBool(result.get(DDEV)) );
			doc.setPerFrameRouting(toBool(result.get(PFR)) );
			doc.setSuppressClassFTraffic(toBool(result.get(SCF) ));
			doc.setSendFanFrames(toBool(result.get(NOFANF)) );
			doc.setAlwaysSendRSCN(toBool(result.get(RSCN)) );
			doc.setDoNotAllowALPA(toBool(result.get(NOX)) );

			doc.setRstatd(toBool(result.get(RSTATD)) );
			doc.setRapid(toBool(result.get(RAPID)) );
			doc.setRusersd(toBool(result.get(RUSERD)) );
			doc.setRLSProbing(toBool(result.get(RLS)) );
			doc.setInterOpMode(toBool(result.get(INTEROPMODE)) );
			doc.setDynamicPortNameFormat((String) result.get(DYNAMICPORTNAMEFORMAT));
			doc.setPIDFormat( SwitchAdminUtil.getInt( (String)result.get(PIDFORMAT)));

			doc.setMinBBCredit(SwitchAdminUtil.getInt( (String) result.get(MINBBCREDIT)));
			doc.setMaxBBCredit(SwitchAdminUtil.getInt( (String) result.get(MAXBBCREDIT)));

			doc.setMinDFSize(SwitchAdminUtil.getInt( (String) result.get(MINDFSIZE)));
			doc.setMaxDFSize(SwitchAdminUtil.getInt( (String) result.get(MAXDFSIZE)));

			// file xfer fields start empty
			doc.setUserName("");
			doc.setHostIP("");
			doc.setPassword("");
			doc.setFileName("");
			// The transfer fields are reset on every read, so a later Upload/Download submit
			// starts with an empty host, user, password and file name, and with the action set to
			// CONFIGFILE (2).
			doc.setActionType(CONFIGFILE);

		} catch (Exception e) {
			Debug.print("Configure Client getDoc failed: " + e.getMessage());
			// Any failure while filling the document, such as a ClassCastException from a
			// non-String value, is rethrown as SwitchException with the same message.
			throw new SwitchException(e.getMessage());
		}

		return doc;
	}



	/**
	 * Parses a String flag: "1" or "-1" gives TRUE and "0" gives FALSE; null, non-numeric text or
	 * a non-String object falls into the catch and gives FALSE.
	 */
	private Boolean toBool(Object o) {
		int i = 0;
		try {
			i = Integer.valueOf((String)o).intValue();
		} catch (Exception e) {
			i = 0;
		}
		return (i == 0)? Boolean.FALSE : Boolean.TRUE;
	}
	/**
	 * Inverse of toBool for outgoing flags: TRUE becomes "1" and FALSE becomes "0", the form
	 * getDoc parses.
	 */
	private String toStr(Boolean b) {
		return (b.booleanValue())? "1" : "0";
	}


	public Object putDoc(Doc d) throws SwitchException {
		String tabName;
		Iterator it = null;
		HashMap response = null;	
		doc = (ConfigureDoc) d;
		bdoc = (ConfigureDoc) getBackupDoc();

		// Both documents are required, because without the baseline there is nothing to diff
		// against, so the method throws instead of sending.
		if (doc != null && bdoc != null) {
			try {
				StringBuffer sb = new StringBuffer();
				sb.append("--BEGIN CONFIGURE_INFO\n");

				// Only fields on the selected tab are compared, so edits on other tabs are not
				// sent by this call; a tab name that matches no branch sends just the BEGIN and
				// END markers.
				tabName = doc.getSelectedTabName();
				// For example, if only RA_TOV changed from 10000 to 12000, the body is the BEGIN
				// line, RAT=12000, then the END line.
				if ("Fabric".equalsIgnoreCase(tabName)) {
					if (!doc.getBBCredit().equals(bdoc.getBBCredit()))
						sb.append("BBC=").append(doc.getBBCredit()).append("\n");
					if (!doc.getRATov().equals(bdoc.getRATov()))
						sb.append("RAT=").append(doc.getRATov()).append("\n");
					if (!doc.getEDTov().equals(bdoc.getEDTov()))
						sb.append("EDT=").append(doc.getEDTov()).append("\n");
					if (!doc.getDataFieldSize().equals(bdoc.getDataFieldSize()))
						sb.append("DataSize=").append(doc.getDataFieldSize()).append("\n");
					if (!doc.getNonSCSITachyon().equals(bdoc.getNonSCSITachyon()))
						sb.append("Tachy=").append(toStr(doc.getNonSCSITachyon())).append("\n");
					if (!doc.getDisableDeviceProbing().equals(bdoc.getDisableDeviceProbing() ))
						sb.append("DisableDev=").append(toStr(doc.getDisableDeviceProbing())).append("\n");
					if (!doc.getPerFrameRouting().equals(bdoc.getPerFrameRouting() ))
						sb.append("PFR=").append(toStr(doc.getPerFrameRouting())).append("\n");
					if (!doc.getSuppressClassFTraffic().equals(bdoc.getSuppressClassFTraffic()))
						sb.append("SCF=").append(toStr(doc.getSuppressClassFTraffic())).append("\n");
					if (!doc.getInsistentDomainIdMode().equals(bdoc.getInsistentDomainIdMode() ))
						sb.append("InsistentDomainIdMode=").append(toStr(doc.getInsistentDomainIdMode() ) ).append("\n");
					// PIDFormat is sent as the number held by the document, not through toStr.
					if (doc.getPIDFormat() != bdoc.getPIDFormat())
						sb.append("PIDFormat=").append(doc.getPIDFormat()).append("\n");
				
				} else if ("Virtual Channel".equalsIgnoreCase(tabName)) {
					if (!doc.getVCPriority2().equals(bdoc.getVCPriority2()) )
						sb.append("VCP2=").append(doc.getVCPriority2()).append("\n");
					if (!doc.getVCPriority3().equals(bdoc.getVCPriority3()) )
						sb.append("VCP3=").append(doc.getVCPriority3()).append("\n");
					if (!doc.getVCPriority4().equals(bdoc.getVCPriority4()) )
						sb.append("VCP4=").append(doc.getVCPriority4()).append("\n");
					if (!doc.getVCPriority5().equals(bdoc.getVCPriority5()) )
						sb.append("VCP5=").append(doc.getVCPriority5()).append("\n");
					if (!doc.getVCPriority6().equals(bdoc.getVCPriority6()) )
						sb.append("VCP6=").append(doc.getVCPriority6()).append("\n");
					if (!doc.getVCPriority7().equals(bdoc.getVCPriority7()) )
						sb.append("VCP7=").append(doc.getVCPriority7()).append("\n");
				} else if ("Arbitrated Loop".equalsIgnoreCase(tabName)) {
					if (!doc.getSendFanFrames().equals(bdoc.getSendFanFrames() ))
						sb.append("noFANF=").append(toStr(doc.getSendFanFrames())).append("\n");
					if (!doc.getAlwaysSendRSCN().equals(bdoc.getAlwaysSendRSCN()) )
						sb.append("RSCN=").append(toStr(doc.getAlwaysSendRSCN())).append("\n");
					if (!doc.getDoNotAllowALPA().equals(bdoc.getDoNotAllowALPA() ))
						sb.append("NOX=").append(toStr(doc.getDoNotAllowALPA())).append("\n");
				} else if ("System".equalsIgnoreCase(tabName)) {
					if (!doc.getRstatd().equals(bdoc.getRstatd() ))
						sb.append("RSTATD=").append(toStr(doc.getRstatd())).append("\n");
					if (!doc.getRapid().equals(bdoc.getRapid() ))
						sb.append("Rapid=").append(toStr(doc.getRapid())).append("\n");
					if (!doc.getRusersd().equals(bdoc.getRusersd() ))
						sb.append("RUSERD=").append(toStr(doc.getRusersd())).append("\n");
					if (!doc.getRLSProbing().equals(bdoc.getRLSProbing() ))
						sb.append("RLS=").append(toStr(doc.getRLSProbing())).append("\n");

				} else if ("Upload/Download".equalsIgnoreCase(tabName)) {
					// This branch returns directly with the transfer response, so no
					// CONFIGURE_INFO block is sent for this tab, and every transfer field is sent
					// whether it changed or not.
					try {
						StringBuffer sbc = new StringBuffer();
						sbc.append("--BEGIN FILE_XFER\n");

						sbc.append("host=").append(doc.getHostIP()).append("\n");

						sbc.append("user=").append(doc.getUserName()).append("\n");
						sbc.append("filename=").append(doc.getFileName()).append("\n");
						sbc.append("passwd=").append(doc.getPassword()).append("\n");
						// type is always CONFIGFILE, while action comes from the document.
						sbc.append("type=").append(CONFIGFILE).append("\n");
						sbc.append("action=").append(doc.getActionType()).append("\n");

						sbc.append("protocol=").append(doc.getProtocol()).append("\n");
						// Force-install, reboot and auto-commit are always sent as 0.
						sbc.append("forceinstall=0\n");
						sbc.append("reboot=0\n");
						sbc.append("autoCommit=0\n");
						sbc.append("--END FILE_XFER\n");
						// keep the password out of the log
						Debug.print("Sending data: \n" + sbc.toString().replaceAll("(?m)^passwd=.*$", "passwd=****") );
						it = doSet(setKeyXfer, sbc.toString(), swHtmlXfer);
						// Only the last map from the iterator is kept and returned; the result is
						// null if the iterator is null or empty.
						while (it!= null && it.hasNext()){
							response = (HashMap)it.next();
						}
						return response;
					} catch (Exception e) {
						Debug.print("ConfigClient: doPut failed:" + e.getMessage());
						throw new SwitchException(e.getMessage());
					}
				}

				sb.append("--END CONFIGURE_INFO\n");

				// The configure response is handled like the transfer response: the last map wins,
				// and it stays null when doSet yields none.
				it = doSet(setKey, sb.toString(), swHtml);	
				while (it!= null && it.hasNext()){
					response = (HashMap)it.next();
				}

			} catch (Exception e) {
				Debug.print("Configure Client putDoc failed: " + e.getMessage());
				throw new SwitchException(e.getMessage());
			}
		} else 
			throw new SwitchException("ConfigureClient: Doc objects are null");

		return response;

	}
}
