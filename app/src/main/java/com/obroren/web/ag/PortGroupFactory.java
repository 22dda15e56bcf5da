/*
 * Downloads the agportgroup.html data page from the switch session and parses it into one shared
 * PortGroupPolicy and a list of PortGroups, held by a lazily created singleton. Both public
 * getters go through the same path: fetchFile sends the request and checks the status and web
 * license, then parsePortGroupDetails routes each parsed block to setPortGroupPolicyInfo or
 * createPortGroup. Because one parse fills both the policy and the group list, either getter
 * refreshes both.
 */
package com.obroren.web.ag;

import com.obroren.da.SessionInfo;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class PortGroupFactory {
    
    /** File name */
    public static final String dataPage="agportgroup.html";

    /** Key word for start of block */
    private static final String BLOCKID="BLOCK_ID";
    
    private static final String PORTGROUPKEY="PORTGROUP";
    
    private static final String AGPORTCFGKEY="AGPORTCFG";
    
    /** The singleton instance of factory */
    private static PortGroupFactory instance;
    
    /**
     * Created by the first parse that sees a PORTGROUP block, then kept and updated in place, so
     * earlier callers keep a live reference.
     */
    private PortGroupPolicy pgPolicy;
    
    /**
     * Appended to by parsePortGroupDetails, so it must be cleared before each parse to avoid
     * duplicate groups.
     */
    private ArrayList<PortGroup> grps=new ArrayList<PortGroup>();
    
    /**
     * Synchronized so that concurrent first calls cannot create two factories.
     */
    public static synchronized PortGroupFactory getInstance() {
        if(instance==null) instance=new PortGroupFactory();
        return instance;
    }
	
	/**
	 * Get Port Group list
	 * @param refresh true to refresh, false otherwise
	 * @return ArrayList of PortGroups
	 * @throw SwitchException
	 * @throw WebLicenseMissingException
	 */
	public ArrayList<PortGroup> getAllPortGroups(boolean refresh)throws SwitchException, WebLicenseMissingException {
		// An empty list counts as never loaded, so a switch with no groups is fetched again on
		// every call.
		if(refresh || grps.size()==0){
			grps.clear();
			parsePortGroupDetails(fetchFile(dataPage));
		}
		return grps;
	}
	
	/**
     * Get Port Group Policy information
     * 
     * @param refresh
     *            true to refresh, false otherwise
     * @return PortGroupPolicy
     * @throw SwitchException
     * @throw WebLicenseMissingException
     */
    public PortGroupPolicy getPortGroupPolicyInfo(boolean refresh)
            throws SwitchException, WebLicenseMissingException {
        if (refresh || pgPolicy == null) {
            // Cleared here too because this parse also re-adds every group.
            grps.clear();
            parsePortGroupDetails(fetchFile(dataPage));
        }
        return pgPolicy;
    }
    
	/**
	 * Create a port group object
	 * @param map HashMap
	 * @return PortGroup
	 */
	private PortGroup createPortGroup(HashMap map){
		PortGroup grp=null;
		// A null map yields null, which the parser skips.
		if(map!=null){
			grp = new PortGroup(SwitchUtil.getSafeStringValue(map, "groupID"));
			grp.setGroupName(SwitchUtil.getSafeStringValue(map, "groupName"));
			grp.setGroupMembers(SwitchUtil.getSafeStringValue(map, "memberNports"));			
		}		
		return grp;
	}
	
	    
    /**
     * Create or update the PortGroup policy info object
     * @param map HashMap
     */
    private void setPortGroupPolicyInfo(HashMap map){
        if(map!=null){
        	PortGroupPolicy newPGPolicy = new PortGroupPolicy();
        	newPGPolicy.setPGRPEnabled(SwitchUtil.getSafeBooleanValue(map, "isPGRPEnabled"));
        	newPGPolicy.setAutoEnabled(SwitchUtil.getSafeBooleanValue(map, "isAutoEnabled"));
        		
            // A comma list such as "a,b" becomes {"a","b"}; an empty value leaves the earlier
            // arrays unset.
            String polType = SwitchUtil.getSafeStringValue(map, "setPolicyType");
            if(polType!=null && polType.length()>0){
            	newPGPolicy.setPolicyTypes(polType.split(","));
            }
            
            String polNames = SwitchUtil.getSafeStringValue(map, "setPolicyName");
            if(polNames!=null && polNames.length()>0){
            	newPGPolicy.setPolicyTypeNames(polNames.split(","));
            }
            // updateFrom with notify true copies only the two enabled flags into the existing
            // object and fires a change event.
            if(pgPolicy==null){
            	pgPolicy = newPGPolicy;
            } else{
            	pgPolicy.updateFrom(newPGPolicy, true);
            }
        }
    }
	
    /**
     * Parse the input from the data page
     * @param data Raw data from the switch
     */
	private void parsePortGroupDetails(String data) {
		Iterator deviceIterator=SwitchUtil.parseInputStream(data);
		while (deviceIterator.hasNext()) {
			HashMap m=(HashMap)deviceIterator.next();
			Iterator it=m.keySet().iterator();
			while(it.hasNext()){	
			    String key = (String)it.next();
				key=key.trim();
				String blockType="";
				// blockType is reset for every key, so a block is routed only once, on its
				// BLOCK_ID key; prefix matching accepts any ID beginning with the keyword.
				if (key.equalsIgnoreCase(BLOCKID)){
				    blockType=(String)m.get(key);
				}
				if(blockType.startsWith(PORTGROUPKEY)){
				    setPortGroupPolicyInfo(m);
				}
				if(blockType.startsWith(AGPORTCFGKEY)){
					PortGroup grp=createPortGroup(m);
					if(grp!=null) {
						grps.add(grp);
					}
				}
			}	
		}
	}
	
	private String fetchFile(String file)throws SwitchException, WebLicenseMissingException{
		Hashtable<String, URL>parameters=new Hashtable<String, URL>();
		URL codeBase=null;
		try{
            // If the session URL is malformed, the exception is only printed, codeBase stays null
            // and the request is sent without a CodeBase parameter.
            if(codeBase==null) codeBase=new URL(SessionInfo.getSessionUrl());
            parameters.put("CodeBase",codeBase);
		}catch(Exception e){
		    e.printStackTrace();
		}
		SecureRequest req= new com.obroren.web.secsan.SecureRequest(file,parameters);
		Response res=req.sendWithRetry(codeBase);
		int status=res.getStatus();
		// Only 400, 404, 403 and 408 become SwitchExceptions; other statuses fall through to the
		// license check.
		if(status==HttpURLConnection.HTTP_BAD_REQUEST){
			throw new SwitchException("Bad Request for data page");
		}else if(status==HttpURLConnection.HTTP_NOT_FOUND){
			throw new SwitchException("Data page not found");
		}else if(status==HttpURLConnection.HTTP_FORBIDDEN ){
			throw new SwitchException("Data page forbidden");
		}else if(status==HttpURLConnection.HTTP_CLIENT_TIMEOUT){
			throw new SwitchException("Request for data page timed out");
		}

		// The license is checked only after the status, so a failed request reports the HTTP error
		// rather than a missing license.
		if(!LicenseHandler.getInstance().hasWebLicense((res))) throw new WebLicenseMissingException("Web License is not present");
		return res.getData();
	}
}
