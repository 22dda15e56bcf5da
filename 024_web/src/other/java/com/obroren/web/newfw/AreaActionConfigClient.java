/*
 * Loads and saves the alarm action settings of one class and area on the switch through the
 * FWAreaCfg.html page. getDoc sends one GET query per configuration kind. It checks each returned
 * map with isValidBlock and turns the values into FWAreaAction objects that are stored on the doc.
 * putDoc compares the edited doc with the backup doc and posts only the differing values in one
 * text block. The errorMessage field carries the reason for the most recent failed block check
 * from isValidBlock back to getDoc.
 */
package com.obroren.web.newfw;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/* Reads and applies the alarm action configuration of an area.
 * The trigger level selects whether the default or the custom defined actions are active.
 */

public class AreaActionConfigClient extends DocClient implements FabricWatchConstants {
    private static Logger logger = WTLoggerFactory
               .getLogger(AreaActionConfigClient.class);
    /**
     * Page name used to build both GET queries and passed again as the target page when putDoc
     * posts through doSet.
     */
    private static final String swHtml = "FWAreaCfg.html";
	private static final String setKey = "FWAreaCfg";
	
	/**
	 * Keys read from the map the switch returns. TRIGGERLEVEL and the deliveryMech names also
	 * serve as the keys of the "name=value" lines that putDoc posts, so one spelling must fit both
	 * directions.
	 */
	private static final String ISVALID = "isValid";
	private static final String TRIGGERLEVEL = "triggerLevel";
	private static final String CHANGED = "deliveryMechChanged";
	private static final String EXCEEDED = "deliveryMechExceeded";
	private static final String BELOW = "deliveryMechBelow";
	private static final String ABOVE = "deliveryMechAbove";
	private static final String INBET = "deliveryMechInBet";
	private static final String LOWABOVE = "deliveryMechLowAbove";
	private static final String VALIDACTIONS = "validActions";
    private static final String DEFAULT_STRING = "DEFAULT";
    private static final String CUSTOM_STRING  = "CUSTOM";
    private static final String UPDATEFLASH = "updateFlash";
        
    /**
     * isValidBlock resets this at every call and replaces it when isValid is not "1"; getDoc
     * throws it right after a failed check, so it always holds the latest check's reason.
     */
    private String errorMessage = "Invalid data from switch";
    
    /**
     * Fills the doc for its class and area: the default actions, fetched only while none is stored
     * for that pair, then the custom actions and the trigger level. A SwitchException is rethrown;
     * any other exception is logged and rethrown as a SwitchException.
     */
    public Doc getDoc() throws SwitchException {
        
		AreaActionConfigDoc doc = (AreaActionConfigDoc) getDocInstance();
		if (doc == null)  {
		    String errStr = "Invalid operation: object is not initialized";
		    logger.error(errStr);
		    throw new SwitchException(errStr);
	    }

        int classId = doc.getClassId();
        int areaId = doc.getAreaId();
        
        // A class or area of -1 means no selection has been made; the doc comes back unchanged and
        // the switch is not contacted.
        if (classId == -1 || areaId == -1) {
            logger.error("Invalid class/area, return with no change");
            return doc;
        }
        
        // The pair is checked before any query so that an unsupported pair never reaches the
        // switch.
        if(!FabricWatchUtil.isValidClassAreaId(classId, areaId)) {
            String errMsg = "Invalid area selection, can not get configuration:class=" + 
				classId + "area=" + areaId;
			logger.error(errMsg);
            throw new SwitchException(errMsg);
        }
		
		try {
			
			// the default value is fetched only once and then cached
			if (doc.getDefaultAction() == null) {
				// For class 2 and area 3 this builds
				// "FWAreaCfg.html?config=DEFAULT&class=2&area=3".
				String query = swHtml + "?" + 
				"config=" + DEFAULT_STRING + "&" +
				"class=" + classId + "&" +
				"area=" + areaId;
			
				Iterator iter = doGet(query);

				if (iter == null || !iter.hasNext()) {
					String errMsg = "No area default configuration from switch" +
						"\n" + "in the queried class and area: class="+ classId + "area=" + areaId;
					logger.error(errMsg);
					throw new SwitchException(errMsg);
				}
				
				// Only the first map is used; any further maps in the iterator are ignored.
				HashMap hmap = (HashMap) iter.next();

				// check if argc and block are right
				if (!isValidBlock(classId, areaId, hmap))  {
					throw new SwitchException(errorMessage);
				}

				// parseActionData returns null when a value fails to parse; the stored default
				// then stays null, so the next getDoc fetches it again.
				doc.setDefaultAction(parseActionData(hmap, classId));
			} 

			// Unlike the default, the custom configuration is fetched on every call so that the
			// doc reflects what is currently on the switch.
			String query = swHtml + "?" + 
				"config=" + CUSTOM_STRING + "&" +
				"class=" + classId + "&" +
				"area=" + areaId;
			
			Iterator iter = doGet(query);

			if (iter == null || !iter.hasNext()) {
				String errMsg = "No area custom configuration from switch" +
					"\n" + "in the queried class and area: class="+ classId + "area=" + areaId;
				logger.error(errMsg);
				throw new SwitchException(errMsg);
			}

			HashMap hmap = (HashMap) iter.next();
			
			// check if argc and block are right
			if (!isValidBlock(classId, areaId, hmap)) {
				throw new SwitchException(errorMessage);
			}

			doc.setCustomAction(parseActionData(hmap, classId));
			// The trigger level comes from the same custom map; a missing or non-numeric value
			// falls back to 1.
			doc.setActivateLevel(parseActivateLevel(hmap));
			
		} catch (SwitchException se) {
			logger.error("Error occurred while getting the doc", se);
            throw se;
		} catch (Exception e) {
			logger.error("Error occurred while getting the doc", e);
			throw new SwitchException(e.getMessage());
        }
       
		return doc;
	}
    
    /**
     * Reports any problem as false rather than throwing. A null argc, wrong value types, or an
     * argv with fewer than three entries all end in the catch block. argv entries 1 and 2 must
     * equal the queried class and area; entry 0 is not read. For example, querying class 2 and
     * area 3 passes only if argv[1] is "2" and argv[2] is "3".
     */
    private boolean isValidBlock(int classId, int areaId, HashMap hmap) {
        // Reset first so that a message left by an earlier failed check does not leak into this
        // one.
        errorMessage = "Invalid data from switch";
        
        try {
            
            if (hmap == null) { 
                logger.error("Invalid data map");
                throw new Exception("Invalid data map");
            }
            
	  	    // A missing isValid value also fails here, because "1".equals(null) is false.
	  	    if (!"1".equals((String) hmap.get(ISVALID))) {
                errorMessage = "The queried class and area combination is not supported on this platform";
                logger.error("Invalid data block: data={0}", hmap);
                throw new Exception("Invalid data block");
            }
            
	    	// argc is expected as an Integer object, while argv and the other values are strings.
	    	if (((Integer) hmap.get("argc")).intValue() != 3) {
                logger.error("Invalid block arguments : Data={0}", hmap);
	    		throw new Exception("Invalid block arguments");
	    	}

	    	ArrayList array = (ArrayList) hmap.get("argv");
	    	int class_id = Integer.parseInt((String) array.get(1));
	    	int area_id = Integer.parseInt((String) array.get(2));
	    	// have to check if class and area is same
	    	if (class_id != classId || area_id != areaId) {
                logger.error("Invalid block class={0} and ared={1}", 
                             Integer.valueOf(class_id), Integer.valueOf(area_id));
	    		throw new Exception("Invalid block class/area ids");
	    	}
            
	    	return true;
	    	
        } catch (Exception ex) {
            logger.error("Error occurred while validating the block", ex);
            return false;
        }
    }
    
    /**
     * Integer.parseInt throws for a missing key, so an absent or non-numeric value makes the whole
     * result null. The event indices written here (changed 1, below 3, lowAbove 4, inBet 5, above
     * 6) are the same ones putDoc reads back.
     */
    private FWAreaAction parseActionData(HashMap hmap, int classId) {
        
        try {
            int valid_actions = Integer.parseInt((String) hmap.get(VALIDACTIONS));
			int changed = Integer.parseInt((String) hmap.get(CHANGED));
			int below = Integer.parseInt((String) hmap.get(BELOW));
			int above = Integer.parseInt((String) hmap.get(ABOVE));
			int inBet = Integer.parseInt((String) hmap.get(INBET));
			int lowAbove = Integer.parseInt((String) hmap.get(LOWABOVE));
            FWAreaAction action  = new FWAreaAction(valid_actions);
						
			action.setActionsInt(1, changed);
			action.setActionsInt(3, below);
			action.setActionsInt(6, above);
			action.setActionsInt(5, inBet);
			action.setActionsInt(4, lowAbove);
			
			return action;
        } catch (Exception ex) {
            logger.error("Error occurred while parsing the action data: Data={0}", ex, hmap);
        }
        return null;
    }
    
    /**
     * The fallback of 1 is the level that getReport prints as "System Default".
     */
    private int parseActivateLevel(HashMap hmap) {    
        try {
	    	return Integer.parseInt((String) hmap.get(TRIGGERLEVEL));
        } catch (Exception ex) {
            logger.error("Error occurred while parsing the activate level",ex);
        }
		return 1;
	}
    
    public Object putDoc(Doc doc) throws SwitchException {
        logger.debug("Applying the changes");
		Object  nextData = null;
		HashMap data = null;
		AreaActionConfigDoc curDoc = (AreaActionConfigDoc) doc;
		// The backup doc holds the values as they were loaded; it is the baseline against which
		// edits are detected.
		AreaActionConfigDoc origDoc = (AreaActionConfigDoc) getBackupDoc();
        
        if (curDoc == null || origDoc == null) {
            String errMsg = "Invalid operation: Object is not initialized";
            logger.error(errMsg);
            throw new SwitchException(errMsg);
        }
        
        int classId = curDoc.getClassId();
        int areaId = curDoc.getAreaId();
        FWAreaAction curAction = curDoc.getCustomAction();
		FWAreaAction origAction = origDoc.getCustomAction();
        
        if (curAction == null || origAction == null) {
            String errMsg = "Invalid operation: Object is not initialized";
            logger.error(errMsg);
            throw new SwitchException(errMsg);
        }
        
        try{
          StringBuffer sb = new StringBuffer();
          // The block always starts with the updateFlash line and the area markers, so it is
          // posted even when no value has changed.
          sb.append(UPDATEFLASH + "\n");
		  String key = classId + " " + areaId;
		  sb.append("--BEGIN AREA " + key).append("\n");
          // Only differing values are written. For class 2 and area 3, with the level changed from
          // 1 to 2 and nothing else changed, the body is "updateFlash\n--BEGIN AREA 2
          // 3\ntriggerLevel=2\n--END AREA 2 3\n".
          if (curDoc.getActivateLevel() != origDoc.getActivateLevel()) {
              sb.append(TRIGGERLEVEL + "=" + curDoc.getActivateLevel() +"\n");
          }
          // Each event uses the same index-to-key pairing that parseActionData used when reading,
          // so a key always maps back to the same event.
          if (curAction.getActions(1) != origAction.getActions(1)) {
              sb.append(CHANGED + "=" + curAction.getActionsInt(1) +"\n");
          }
          if (curAction.getActions(6) != 
            origAction.getActions(6)) {
                sb.append(ABOVE + "=" + curAction.getActionsInt(6) +"\n");
          }
          
          if (curAction.getActions(3) != 
            origAction.getActions(3)) {
                sb.append(BELOW + "=" + curAction.getActionsInt(3) +"\n");
          }
          
		  if (curAction.getActions(5) != 
            origAction.getActions(5)) {
                sb.append(INBET + "=" + curAction.getActionsInt(5) +"\n");
          }
          
		  if (curAction.getActions(4) != 
            origAction.getActions(4)) {
                sb.append(LOWABOVE + "=" + curAction.getActionsInt(4) +"\n");
          }
		  
          
          sb.append("--END AREA " + key).append("\n");
          
          logger.debug("AreaActionConfigClient post==>{0}", sb);
          Iterator result = doSet(setKey, sb.toString(), swHtml);
          
          // Only the last map of the reply is kept and returned; the result is null when there is
          // no reply.
          while (result != null && result.hasNext()) {
              data = (HashMap) result.next();
          }
        }catch (SwitchException se) {
            logger.error("Error occurred while applying the changes", se);
            throw se;
        }catch (Exception ex) {            
            logger.error("Error occurred while applying the changes", ex);
            throw new SwitchException(ex.getMessage());
        }
        return data;
    }
}
