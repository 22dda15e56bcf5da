package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads SNMP settings from SnmpConfig.html into an SnmpDoc and posts back only the fields that
 * differ from the backup copy.
 */
public class SnmpClient extends DocClient implements SwitchAdminConstantsIf {
    private SnmpDoc sd ;
    private SnmpDoc bsd ;
	
    private final String swHtml = "SnmpConfig.html";
    
    // Page id to identify posting.
	private final String setKey = "SnmpConfig";
    
    // These are the SNMP parameter names from Switch.
    private final String SECURED = "isFabricSecured";
    private final String PRIMARY = "isFcsPrimary";
    private final String NAME = "name";
    private final String DESC = "description";
    private final String LOC = "location";
    private final String TRAP = "trapEnabled";
    private final String SNMPV1ENABLE="snmpv1Enabled";
    // Response of the last page fetch.
	private HashMap result;

    public Doc getDoc() throws SwitchException {

	// The doc is created once and refilled on later fetches.
	if(sd == null) sd = (SnmpDoc) getDocInstance();
	
	try{
	    
	    Iterator ri = doGet(swHtml);
	    this.result = null;
	    
	    // Any iterator is expected to have a valid value in first call
	    if(ri.hasNext()) this.result = (HashMap)ri.next();

	    // Check for hashmap status - it could be null if getting page has problems
	    if (result == null)
		throw new SwitchException("SnmpClient: doGet Failed.");
	    
	    // check if there were any errors from switch
	    if( hasKey(result, "ErrorCode") && getErrorCode(result) < 0) {
		throw new SwitchException(getErrorMessage(result));
	    }

	    // convert config numbers to boolean for security and primary fcs
	    String booleanStr = (String)result.get(SECURED);
	    // Only "1" means true; a missing key or any other value gives false.
	    sd.setfabricSecured(booleanStr != null && booleanStr.equals("1"));
	    
	    booleanStr = (String)result.get(PRIMARY);
	    sd.setFcsPrimary(booleanStr != null && booleanStr.equals("1"));
			        

	    // no conversion required for other fields.
	    sd.setName((String)result.get(NAME));	    
	    sd.setDesc((String)result.get(DESC));	    
	    sd.setLocation((String)result.get(LOC));	    
	    
	    // equate trap value to boolean
	    booleanStr = (String)result.get(TRAP);
	    sd.setTrapEnable(booleanStr != null && booleanStr.equals("1"));

       	    booleanStr =(String) result.get(SNMPV1ENABLE);
    	    // Unlike the other flags, snmpv1Enabled is read as "true"/"false" text rather than
    	    // "1"/"0", and putDoc posts it back in the same form.
    	    sd.setSnmpv1Enable(booleanStr != null && booleanStr.equalsIgnoreCase("true"));
	    
	    HashMap csMap = new HashMap(); 
	    HashMap acl = new HashMap(); 
	    HashMap snmpv3trap = new HashMap(); 

	    /* The community strings are maintained in the switch as attribute-value 
	       pairs, all in one array of strings as follows:
	       communityStringN, "RO_NO,RW_NO,RO_STR,RO_STR,RW_STR,RW_STR" ... 
	       where N ranges from 1 to snpcommunity range of 6. For example,
	       communityString1="5,2,public,null,private,null", and 
	       communityString6=null
	    */
	    for (int i = 1; i <= 6; i++) {
		String snmpCsKey = "communityString" + i;
		String csAsString = (String) result.get(snmpCsKey);
		ArrayList csAsArrayList = SwitchAdminUtil.toArrayList(csAsString, ",");
		csMap.put(snmpCsKey, csAsArrayList);
	    }

	    for (int i = 1; i <= 6; i++) {
		String aclKey = "acl"+ i;
		String aclString = (String) result.get(aclKey);
		ArrayList aclArrayList = SwitchAdminUtil.toArrayList(aclString, ",");
		acl.put(aclKey,aclArrayList);
	    }

	    // The user list shares the snmpv3trap map, but putDoc compares only snmpv3trap1 to
	    // snmpv3trap6, so this entry is never posted.
	    String snmpv3userString=(String) result.get("snmpv3users");
	    ArrayList snmpv3tArrayList= SwitchAdminUtil.toArrayList(snmpv3userString, ",");
	    snmpv3trap.put("snmpv3users", snmpv3tArrayList);
	    
	    for (int i = 1; i <= 6; i++) {
		String snmpv3Key = "snmpv3trap"+ i;
		String snmpv3imString = (String) result.get(snmpv3Key);
		// All 6 entries are kept, so entries after a null one are still shown.
		ArrayList imArrayList = SwitchAdminUtil.toArrayList(snmpv3imString, ",");
		snmpv3trap.put(snmpv3Key, imArrayList);
		Debug.print("akey="+snmpv3Key+" aval="+snmpv3imString);
	    }
	    		
	    sd.setAcl(acl);
	    sd.setCS(csMap);
	    
	    sd.setSnmpv3Trap(snmpv3trap);
	    Debug.print("snmpv3trap="+snmpv3trap);
	    
	} catch(Exception e) {
	    Debug.print("SnmpClient doGet failed:" + e.getMessage());
	    Debug.printTrace(e);
	    SwitchException se = new SwitchException(e.getMessage());
	    se.setSeverity((byte) 2);
	    se.setTitle("Snmp");
	    throw se; 
	}

        return sd;
    }

    public Object putDoc (Doc doc) throws SwitchException {
		HashMap result = null;

		sd = (SnmpDoc ) doc;
		// The backup doc holds the values last read, and a field is posted only when the edited
		// doc differs from it.
		bsd = (SnmpDoc ) getBackupDoc();
		if (sd == null || bsd == null ) {
			throw new SwitchException("SnmpClient: Doc objects are null");
		}
		
		try{
			StringBuffer postData = new StringBuffer();
			// Check each value and collect the changes in a change buffer.
			// No error checking here.
			postData.append("--BEGIN SNMP_INFO" + "\n");
			if (!sd.getName().equals(bsd.getName())) {
			// name is different
				postData.append("name=" + sd.getName() + "\n");
			}
			if (!sd.getDesc().equals(bsd.getDesc())) {
			// Desc is different
				postData.append("description=" + sd.getDesc() + "\n");
			}
			if (!sd.getLocation().equals(bsd.getLocation())) {
			// Location is different
				postData.append("location=" + sd.getLocation() + "\n");
			}
			if ( sd.getTrapEnable() != bsd.getTrapEnable() ) {
			// trap is different
				String onVal = sd.getTrapEnable() ? "1" : "0";
				postData.append("trapEnabled=" + onVal + "\n");
			}

			// SNMPv1 access enabled/disable
			if ( sd.getSnmpv1Enable() != bsd.getSnmpv1Enable() ) {
			// snmpv1Enable is different
				String onVal = sd.getSnmpv1Enable() ? "true" : "false";
				postData.append("snmpv1Enabled=" + onVal + "\n");
			}

			/* Get updated Community Strings from the sd object, and 
			   original CommunityStrings from the bsd object.
			   Compare each CommunityStringN (for N from 1 to 6), 
			   and post the changed ones, e.g. "communityString1=5,2,public,null,private,null\n"
			*/
			HashMap newCS = sd.getCS(); //  All community strings (old and new)
			HashMap oldCS = bsd.getCS(); //  backup
			ArrayList newCSN = null; // new community string N 
			ArrayList oldCSN = null; // old community string N 
			for (int i = 1; i <= 6; i ++) {
			    String csiKey = "communityString" + i;
			    newCSN = (ArrayList) newCS.get(csiKey);
			    oldCSN = (ArrayList) oldCS.get(csiKey);
			    // Lists are compared element by element, and a changed entry is joined back whole.
			    // For example, the six items 5, 2, public, null, private, null post
			    // "communityString1=5,2,public,null,private,null". An entry that became an empty
			    // list posts nothing.
			    if (! (newCSN.equals(oldCSN))){
				// New CSN is truely different from the old CSN
				// Convert string array to comma separated string .
				StringBuffer csInString = new StringBuffer();
				for (int ii = 0; ii <newCSN.size(); ii++){
				    csInString.append(newCSN.get(ii));
				    if (ii < newCSN.size() -1)
					csInString.append(",");
				}	
				if(csInString.length() > 0) 
				    postData.append(csiKey + "=" + csInString.toString() + "\n");
			    }
			}
 
			/* acl1, acl2, .., acl6 have the same form as the community strings
			*/
			HashMap newACL = sd.getAcl(); //  All ACLs (old and new)
			HashMap oldACL = bsd.getAcl(); // backup
			ArrayList newACLN = null; // new ACL N 
			ArrayList oldACLN = null; // old ACL N 
			for (int i = 1; i <= 6; i ++) {
				String aclKey = "acl" + i;
				newACLN = (ArrayList) newACL.get(aclKey);
				oldACLN = (ArrayList) oldACL.get(aclKey);
				// Same comparison and joining as for the community strings.
				if (! (newACLN.equals(oldACLN))){
					// New ACLN is truely different from the old ACLN
					// Convert string array to comma separated string .
					StringBuffer aclInString = new StringBuffer();
					for (int kk = 0; kk <newACLN.size(); kk++){
						aclInString.append(newACLN.get(kk));
						if (kk != newACLN.size() - 1){
						   aclInString.append(",");
						}
					}
					if (aclInString.length() > 0){
						postData.append(aclKey + "=" + aclInString.toString() + "\n");
					}
				}
			}
////////////////////////////		
/////////////         The HashMap snmpv3trap containes 7 elements
////////////		
			 HashMap newSNMP = sd.getSnmpv3Trap();
	            HashMap oldSNMP = bsd.getSnmpv3Trap();
	            ArrayList newSNMPN = null;
	            ArrayList oldSNMPN = null;
	            for(int ij=1; ij<=6; ij++){
	                String snmpv3Key = "snmpv3trap" + ij;
	                newSNMPN = (ArrayList) newSNMP.get(snmpv3Key);
	                oldSNMPN = (ArrayList) oldSNMP.get(snmpv3Key);
	                if (! (newSNMPN.equals(oldSNMPN))){
	                    // New SNMPN is truely different from the old SNMPN
	                    // Convert string array to comma separated string .
	                    StringBuffer snmpv3InString = new StringBuffer();
	                    for (int ll = 0; ll<newSNMPN.size(); ll++){
	                        snmpv3InString.append(newSNMPN.get(ll));
	                        if (ll != newSNMPN.size() - 1)
	                        snmpv3InString.append(",");
	                    }
	                    if (snmpv3InString.length() > 0){
	                     postData.append(snmpv3Key+"="+snmpv3InString.toString()+"\n");
	                    }
	                }
	            }
	           
			postData.append("--END SNMP_INFO" + "\n");

			// Submit the doSet once per document.
			// The posted data holds community strings, so only its size is logged.
			Debug.print("Changed Data: " + postData.length() + " chars");

			// One doSet per document. The last map in the response is returned, or null if there
			// was none.
			Iterator ri = doSet(setKey, postData.toString(), swHtml);
			while(ri!= null && ri.hasNext()){
				result = (HashMap) ri.next();
			}
		} 
		catch(Exception e) {
			Debug.print("SnmpClient doPut failed:" + e.getMessage());
			Debug.printTrace(e);
			// Unlike getDoc, the rethrown exception carries no severity or title.
			throw new SwitchException(e.getMessage());
		}		
		return result;    
	}

} // SnmpClient
