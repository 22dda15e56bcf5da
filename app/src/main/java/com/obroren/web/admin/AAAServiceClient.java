/*
 * Reads and writes the switch's AAA settings through the DocClient page exchange. getDoc fetches
 * AAAConfig.html, indexes the returned blocks by BLOCK_ID and fills an AAAServiceDoc with the
 * primary and backup service, RADIUS counts and a server list whose secrets it Base64-decodes.
 * putDoc compares the edited doc with the backup doc and builds one text request of BEGIN/END
 * blocks (remove, add, modify, reorder and service changes), which it sends with doSet. The field
 * ad is shared: getDoc creates it once and refills the same instance on later calls, while putDoc
 * replaces it with the doc it is given.
 */
package com.obroren.web.admin;

import com.obroren.util.Base64;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The client for doing configuration of AAA
 * @see AAAServiceDoc
 */
public class AAAServiceClient extends DocClient implements SwitchAdminConstantsIf {
	/**
	 * Doc that getDoc fills and returns; putDoc overwrites it with its argument.
	 */
	private AAAServiceDoc ad = null;
	/**
	 * Doc holding the values last read, used by putDoc as the baseline for the diff.
	 */
	private AAAServiceDoc bad = null;
	/**
	 * Page read by doGet and also passed to doSet together with setKey.
	 */
	private String swHtml = "AAAConfig.html";
	private String setKey = "AAAConfig";
	
	private final String PRIMARY_AAASERVICE = "primaryAAAService";
	private final String BACKUP_AAASERVICE = "backupAAAService";
	private final String MAX_RADIUS_COUNT = "maxRADIUSCount";
	private final String CURRENT_RADIUS_COUNT = "currentRADIUSCount";
	
	private final String RADIUS_NAME = "server";
	private final String RADIUS_ORDER = "serverOrder";
	private final String RADIUS_PORT = "port";
	private final String RADIUS_SECRET = "secret";
	private final String RADIUS_TIMEOUT = "timeout";
	private final String RADIUS_AUTH = "authentication";
	
	/**
	 * Block delimiters: AAASETTING blocks carry one RADIUS server, AAASERVICE blocks carry the
	 * service selection.
	 */
	private final String RADIUS_BEGIN = "--BEGIN AAASETTING\n";
	private final String RADIUS_END = "--END AAASETTING\n";
	private final String RADIUS_BEGIN_AAA = "--BEGIN AAASERVICE\n";
	private final String RADIUS_END_AAA = "--END AAASERVICE\n";
	private final String ORDER = "ORDER";
	private final String HEADER = "AAASERVICE";
	private final String HEADER2 = "RADIUS";
	private final String ACTION = "action=";
	private final String AAATYPE = "AAAService=RADIUS";
	
	/**
	 * Actions are picked by index: 0 add, 1 modify, 2 remove, 3 changeOrder; putDoc uses 4 for the
	 * primary service and 5 for the backup service.
	 */
	private final String ACTION_OPTION[] = { "add", "modify", "remove", "changeOrder", "changeRadius", "changeLocal" };
	
	private final String AAA_SERVICE_LIST[] = { "RADIUS", "Switch Database" };
	
	/**
	 * Blocks from the last getDoc keyed by BLOCK_ID; rebuilt on each call.
	 */
	private HashMap result = null;

	/**
	 * Returns the Doc associated with this client 
	 * @return the Doc object from the querying the server otherwise exception
	 */

	public Doc getDoc() throws SwitchException {
		
		
		if(ad==null){
			ad = (AAAServiceDoc)getDocInstance();
		}
		
		try{
			Iterator AAAInfo = doGet(swHtml);
			Debug.print("AAAInfo = " + AAAInfo);
			// A null or empty reply leaves result null, so the throw below fires.
			if((AAAInfo != null) && AAAInfo.hasNext()){
				result = new HashMap();
			}else{
				result = null;
			}
			
			
			if(result == null)
				throw new SwitchException("AAAService: doGet Failed.");
			
			int radiusCount = 0;
			
			
			
			// Each element is a block map whose "argv" list starts with the block type; AAASETTING
			// blocks are counted so their ids can be looked up later, and a repeated BLOCK_ID
			// overwrites the earlier block.
			while(AAAInfo.hasNext()){
				HashMap m = (HashMap)AAAInfo.next();

				ArrayList argv = (ArrayList)m.get("argv");
				String type = (String)argv.get(0);
				if(type.equalsIgnoreCase("AAASETTING")){
					radiusCount++;
				}
				
				result.put(m.get("BLOCK_ID"), m);
			}
			
			
			// Service settings come from the AAASERVICE block; if it is missing, the failure is
			// caught below and rethrown as SwitchException.
			HashMap hm = (HashMap)result.get(HEADER);
			
			ad.setPrimaryAAA(SwitchAdminUtil.ifNull(hm.get(PRIMARY_AAASERVICE)));
			String s = SwitchAdminUtil.ifNull(hm.get(BACKUP_AAASERVICE));
			// backupLabel and backupServiceChoice are paired by index, so switch label i becomes
			// UI choice i; a value matching no label leaves the doc's earlier backup setting in
			// place.
			if(s.equalsIgnoreCase(backupLabel[0])){
				ad.setBackupAAA(backupServiceChoice[0]);
			}
			else if(s.equalsIgnoreCase(backupLabel[1])){
				ad.setBackupAAA(backupServiceChoice[1]);
			}
			else if(s.equalsIgnoreCase(backupLabel[2])){
				ad.setBackupAAA(backupServiceChoice[2]);
			}
			
			ad.setMaxRadius(SwitchAdminUtil.getInt(
						(String)(hm.get(MAX_RADIUS_COUNT))));
			ad.setCurrentRadius(SwitchAdminUtil.getInt(
						(String)(hm.get(CURRENT_RADIUS_COUNT))));
			
			AAAServiceDoc.RadiusList serverList = new AAAServiceDoc.RadiusList();			
			
			AAAServiceDoc.RadiusInfo rInfo = null;
			
			int port = 0;
			int timeout = 0;
			
			Debug.print("result keys= " + result.keySet());
			
			// Ids are assumed to run AAASETTING_1 to AAASETTING_n, where n is the number of
			// AAASETTING blocks; for example, with two blocks it reads _1 then _2, so list order
			// follows the index and an id outside that range is never read.
			for(int i=1; i<=radiusCount; i++){
				HashMap r = (HashMap)result.get(getId(i));
				
				if(r != null){
					String server = SwitchAdminUtil.ifNull(
										r.get(RADIUS_NAME));
					
					port = SwitchAdminUtil.getInt(
							(String)(r.get(RADIUS_PORT)));
					
					// The switch stores the secret Base64-encoded; it is decoded here, and putDoc
					// encodes it again before sending.
					String str = (String)r.get(RADIUS_SECRET);
										
					Base64 b64 = new Base64();
					String decodeStr = b64.getString(b64.decode(str.toCharArray(), 0, str.length()));
					Debug.print("decoded secret for server: " + server);
					String secret = SwitchAdminUtil.ifNull(decodeStr);
										
					String auth = SwitchAdminUtil.ifNull(
									   r.get(RADIUS_AUTH));
					
					timeout = SwitchAdminUtil.getInt(
								(String)(r.get(RADIUS_TIMEOUT)));
										
					rInfo = new AAAServiceDoc.RadiusInfo(
												server,
												port,
												secret,
												timeout,
												auth);
					
					if(rInfo != null)
						serverList.add(rInfo);
				}
			}
			
			ad.setServerList(serverList);
			
		}catch(Exception e){
	    	Debug.print("AAAServiceClient getDoc failed:" +
		    		e.getMessage());
			// Any failure, including cast errors and missing blocks, reaches the caller as a
			// SwitchException that carries only the message.
			throw new SwitchException(e.getMessage());
		}
			
		return ad;

	}
	
	/**
	 * Key of the i-th server block, e.g. index 3 gives "AAASETTING_3".
	 */
	private String getId(int index){
		return("AAASETTING_"+index);
	}
	
/**
 * Puts a modified Doc object using this client 
 * @param d the modified Doc
 * @return the last response returned by the switch
 * @exception SwitchException thrown when there is any error in commuicating with the switch or any other exception
 */
	
	public Object putDoc(Doc d) throws SwitchException{
		
		Iterator it = null;
		HashMap response = null;
		
		
		Base64 b64 = new Base64();
													
		
		// Set when a server is added or removed, or when names differ position by position; it
		// triggers the changeOrder block.
		boolean isOrderChange = false;
		ad = (AAAServiceDoc)d;
		bad = (AAAServiceDoc)getBackupDoc();
		
		// The backup doc is required because the request contains only the differences from it.
		if((ad == null) || (bad == null))
			throw new SwitchException("AAAServiceClient: Doc objects are null");

		AAAServiceDoc.RadiusList sl = ad.getServerList();
		AAAServiceDoc.RadiusList bsl = bad.getServerList();
		
		try{
			
			StringBuffer sb = new StringBuffer();
			StringBuffer sb1 = new StringBuffer();
			
			// A change to either service writes both blocks, primary via changeRadius and backup
			// via changeLocal, and holds them in sb1 so their position in the request can be
			// chosen later.
			if(!ad.getPrimaryAAA().equals(bad.getPrimaryAAA()) ||
				!ad.getBackupAAA().equals(bad.getBackupAAA()))
			{
				sb1.append(RADIUS_BEGIN_AAA);
				sb1.append(AAATYPE).append("\n");
				sb1.append(ACTION).append(ACTION_OPTION[4]).append("\n");
				sb1.append(PRIMARY_AAASERVICE).append("=").append(
							ad.getPrimaryAAA()).append("\n");
				
				sb1.append(RADIUS_END_AAA);
				
				sb1.append(RADIUS_BEGIN_AAA);
				sb1.append(AAATYPE).append("\n");
				sb1.append(ACTION).append(ACTION_OPTION[5]).append("\n");
				
				// Reverses getDoc's mapping: choice i is sent as label i; with no match the backup
				// line is left out but the block is still closed.
				if(ad.getBackupAAA().equalsIgnoreCase(backupServiceChoice[0])){
					sb1.append(BACKUP_AAASERVICE).append("=").append(backupLabel[0]).append("\n");
				}
				else if(ad.getBackupAAA().equalsIgnoreCase(backupServiceChoice[1])){
					sb1.append(BACKUP_AAASERVICE).append("=").append(backupLabel[1]).append("\n");
				}
				else if(ad.getBackupAAA().equalsIgnoreCase(backupServiceChoice[2])){
					sb1.append(BACKUP_AAASERVICE).append("=").append(backupLabel[2]).append("\n");
				}
				
				
				sb1.append(RADIUS_END_AAA);
			}
			
					
		
			// When the two lists are equal, no server blocks are written and only service changes
			// are sent.
			if(!sl.equals(bsl)){
				
				// A backup server with no key match in the edited list becomes a remove block
				// carrying only its name; before the first one, pending service blocks are moved
				// into sb so they come ahead of the removals.
				for(int i=0; i<bsl.size(); i++){
					AAAServiceDoc.RadiusInfo bs = (AAAServiceDoc.RadiusInfo)
												bsl.get(i);
					
					if(sl.indexOfByKey(bs) == -1){
						isOrderChange = true;
						if(sb1.length()>0){
							sb.append(sb1);
							sb1.delete(0, sb1.length());		
						}
						
						sb.append(RADIUS_BEGIN);
						sb.append(AAATYPE).append("\n");
						
						sb.append(ACTION).append(ACTION_OPTION[2])
										.append("\n");
						
						sb.append(RADIUS_NAME).append("=").append(bs.getServer())
						  .append("\n");
						
						sb.append(RADIUS_END);								
						
					}						
				}				
				
				// An edited server with no key match becomes an add block; one that matches by key
				// but is not equal becomes a modify block. Both send every field, with the secret
				// Base64-encoded from its default-charset bytes.
				for(int i=0; i<sl.size(); i++){
					AAAServiceDoc.RadiusInfo s = (AAAServiceDoc.RadiusInfo)
												sl.get(i);
					
					
					if(bsl.indexOfByKey(s) == -1){
						isOrderChange = true;
						
						sb.append(RADIUS_BEGIN);
						sb.append(AAATYPE).append("\n");
						
						sb.append(ACTION).append(ACTION_OPTION[0])
										.append("\n");
						
						sb.append(RADIUS_NAME).append("=").append(s.getServer())
							.append("\n");
						sb.append(RADIUS_PORT).append("=").append(
									String.valueOf(s.getPort()))
									.append("\n");
						sb.append(RADIUS_SECRET).append("=").append(
								b64.encode(s.getSecret().getBytes()))
									.append("\n");												
						sb.append(RADIUS_TIMEOUT).append("=").append(
									String.valueOf(s.getTimeout()))
									.append("\n");						
						sb.append(RADIUS_AUTH).append("=").append(s.getAuth())
									.append("\n");						
						
						sb.append(RADIUS_END);
					}
					else if(bsl.indexOf(s) == -1){
						
						AAAServiceDoc.RadiusInfo bs = (AAAServiceDoc.RadiusInfo)
													bsl.get(bsl.indexOfByKey(s));							
						
						sb.append(RADIUS_BEGIN);
						sb.append(AAATYPE).append("\n");
						
						sb.append(ACTION).append(ACTION_OPTION[1])
										.append("\n");
						
						sb.append(RADIUS_NAME).append("=").append(s.getServer())
									.append("\n");
						sb.append(RADIUS_PORT).append("=").append(
									String.valueOf(s.getPort()))
									.append("\n");
						sb.append(RADIUS_SECRET).append("=").append(
									b64.encode(s.getSecret().getBytes()))
									.append("\n");
						sb.append(RADIUS_TIMEOUT).append("=").append(
									String.valueOf(s.getTimeout()))
									.append("\n");						
						sb.append(RADIUS_AUTH).append("=").append(s.getAuth())
									.append("\n");						
						
						sb.append(RADIUS_END);
					}
					
				}
				
					// Compares names position by position; for example, [a,b] against [b,a]
					// differs at index 0 and marks a reorder.
					if(isOrderChange == false) {
						for(int i=0; i<sl.size(); i++){
							AAAServiceDoc.RadiusInfo s = (AAAServiceDoc.RadiusInfo)
							sl.get(i);
							
							AAAServiceDoc.RadiusInfo bs = (AAAServiceDoc.RadiusInfo)
							bsl.get(i);
							if(s.getServer().equals(bs.getServer()) != true){
								isOrderChange = true;
								break;
							}
						} 
					}
				
				// Sends the full edited order as names joined by semicolons, e.g. servers a, b, c
				// give "serverOrder=a;b;c".
				if(isOrderChange == true){
					sb.append(RADIUS_BEGIN);
					sb.append(AAATYPE).append("\n");
					
					sb.append(ACTION).append(ACTION_OPTION[3])
								.append("\n");
					
					sb.append(RADIUS_ORDER).append("=");
					for(int i=0; i<sl.size(); i++){
						AAAServiceDoc.RadiusInfo s = (AAAServiceDoc.RadiusInfo)
						sl.get(i);
						
						if(i > 0){
							sb.append(";");
						}

						sb.append(s.getServer());
					}
					
					sb.append("\n");
					
					sb.append(RADIUS_END);
				}
			}
			
			// Service blocks not already flushed before a removal go at the end of the request.
			if(sb1.length()>0){
				sb.append(sb1);
				sb1.delete(0, sb1.length());
			}
			
			Debug.print("In client request length:" + sb.length());
			it = doSet(setKey, sb.toString(), swHtml);
		
			// Only the last response map is kept and returned; it is null if doSet returned
			// nothing.
			while((it != null) && (it.hasNext())){
				response = (HashMap)it.next();
				Debug.print("response:" + response);
				
			}			
		}catch(Exception e){
			
			Debug.print("AAAServiceClient putDoc failed:" +
					e.getMessage());
			Debug.printTrace(e);
		    throw new SwitchException(e.getMessage());
		    
		}
		
		return response;
	}	
}
