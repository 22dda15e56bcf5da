/*
 * Fetches one area's default and custom threshold settings from the switch into an
 * AreaThreshConfigDoc, and posts back only the fields that differ from a backup copy. getDoc
 * builds FWAreaCfg.html queries carrying config, class and area parameters, checks each returned
 * map with isValidBlock, and turns it into FWAreaThresh objects through the parse helpers. The
 * default block is requested only while the doc holds no default for its class and area, so later
 * calls fetch just the custom block. putDoc compares the edited doc with getBackupDoc field by
 * field and sends a text block framed by BEGIN and END AREA lines through doSet.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * AreaThreshConfigClient reads and writes the threshold configuration
 * of one area of a class on the switch
 * 
  */
public class AreaThreshConfigClient extends DocClient implements FabricWatchConstants {

    // html cmd to get threshold data from switch
    private static final String swHtml = "FWAreaCfg.html";
    // html key pass to switch
    private static final String setKey = "FWAreaCfg";
    // Predefined keys of the response HashMap data
    private static final String ISVALID = "isValid";
    private static final String BOUNDARYLEVEL = "boundaryLevel";
    private static final String LOW = "low";
    private static final String HIGH = "high";
    private static final String BUFFERSIZE = "bufferSize";
    private static final String UNIT = "unit";
    private static final String TIMEBASE = "timeBase";
    private static final String DEFAULT_STRING = "DEFAULT";
    private static final String CUSTOM_STRING = "CUSTOM";
    private static final String UPDATEFLASH = "updateFlash";
    /**
     * Shared across calls: isValidBlock overwrites this on an unsupported area, and the new text
     * stays for every later failure reported by this client.
     */
    private String errorMessage = "Invalid data from switch";

    // Constructor and methods directly implemented from DocClient
    // The default constructure is used for this DocClient

    /*
     * getDoc is a method to get live Doc from switch. 
     * There is no necessary for any input parameter
     * The returned Doc is a complete Doc from the switch.
     */
    public Doc getDoc() throws SwitchException {
        AreaThreshConfigDoc acd = (AreaThreshConfigDoc)getDocInstance();
        if (acd == null) {
            throw new SwitchException("Invalid operation: object is not initialized");
        }
        int classId = acd.getClassId();
        int areaId = acd.getAreaId();
        // A class or area of -1 means no area is selected, so the doc is returned as it is,
        // without a query or an error.
        if (classId == -1 || areaId == -1) {
            Debug.print("Invalid class/area, return with no change");
            return acd;
        }
        if (!FabricWatchUtil.isValidClassAreaId(classId, areaId)) {
            throw new SwitchException("Invalid area selection, can not get configuration:class="
            +classId+"area="+areaId);
        }

        try {
            // If parseThreshData failed on an earlier call, the stored default is null, so this
            // branch runs again and retries the default query.
            if (acd.getDefaultThresh() == null) {
                // need retrieve the default thresh firstly
                String html = swHtml+"?config="+DEFAULT_STRING+"&class="+classId+"&area="+areaId;
                Iterator it = doGet(html);
                if (it == null || !it.hasNext()) {
                    throw
                    new SwitchException("No area default configuration from switch\n"+
                        "in the queried class and area: class="+classId+"area="+areaId);
                }
                HashMap m = (HashMap)it.next();
                // The default block must echo the same class and area as the request, or the whole
                // read fails.
                if (!isValidBlock(classId, areaId, m)) {
                    throw
                        new SwitchException(errorMessage);
                }
                acd.setDefaultThresh(parseThreshData(m));
            }
            String html = swHtml+"?config="+CUSTOM_STRING+"&class="+classId+"&area="+areaId;
            Iterator it = doGet(html);
            if (it == null || !it.hasNext()) {
                throw new SwitchException("No area custom configuration from switch\nin the queried class and area: class="+classId+"area="+areaId);
            }
            HashMap map = (HashMap)it.next();
            if (!isValidBlock(classId, areaId, map)) {
                throw new SwitchException(errorMessage);
            }
            // A custom block that fails to parse stores null here, and a later putDoc then throws
            // the not-initialized error.
            acd.setCustomThresh(parseThreshData(map));
            // The activate level comes from the same custom block as the thresholds, so no
            // separate query is needed.
            acd.setActivateLevel(parseActivateLevel(map));            
        } catch(SwitchException e) {
            Debug.printTrace(e);
            throw e;
        } catch(Exception e) {
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }
        return acd;
    }

    private boolean isValidBlock(int classId, int areaId, HashMap map) {
        try {
            if (map == null) {
                throw new Exception("Invalid data map");
            }
            // Only the string "1" counts as valid; a missing key fails the check just like "0"
            // does.
            if (!("1".equals((String)map.get(ISVALID)))) {
                errorMessage = "The queried class and area combination is not supported on this platform";
                throw new Exception("Invalid data block");
            }
            // A missing argc entry throws here and is caught below, so it ends as false rather
            // than an exception.
            int argc = ((Integer)map.get("argc")).intValue();
            if (argc != 3) {
                throw new Exception("Invalid block arguments");
            }
            ArrayList argv = (ArrayList)map.get("argv");

            // argv must hold three strings; entry 0 is not checked, and entries 1 and 2 must parse
            // to the requested class and area ids.
            int s_classId = Integer.parseInt((String)argv.get(1));
            int s_areaId = Integer.parseInt((String)argv.get(2));
            if ((s_classId != classId) || (s_areaId != areaId)) {
                throw new Exception("Invalid block class/area ids");
            }
            return true;
        } catch(Exception e) {
            Debug.printTrace(e);
            return false;
        }
    }

    /**
     * Any missing or non-numeric field makes this return null instead of a partial object.
     */
    private FWAreaThresh parseThreshData(HashMap map) {
        try {
            int low = Integer.parseInt((String)map.get(LOW));
            int high = Integer.parseInt((String)map.get(HIGH));
            int bz = Integer.parseInt((String)map.get(BUFFERSIZE));
            int timebase = Integer.parseInt((String)map.get(TIMEBASE));
            String unit = (String)map.get(UNIT);
            return new FWAreaThresh(unit, timebase, low, high, bz);
        } catch(Exception e) {
            Debug.printTrace(e);
            return null;
        }
    }

    private int parseActivateLevel(HashMap map) {
        try {
            int activateLevel = Integer.parseInt((String)map.get(BOUNDARYLEVEL));
            return activateLevel;
        } catch(Exception e) {
            Debug.printTrace(e);
            // A missing or unreadable boundaryLevel is treated as level 1.
            return 1;
        }
    }
    /*
     * putDoc is a method to POST change of Doc to the switch. 
     * The input of the method must the modified Doc
     * The returned Object is determined by the Doc owner
     * For more information, please check Doc specification
     */
    public Object putDoc(Doc d) throws SwitchException {
        Iterator it = null;
        HashMap respMap = null;
        AreaThreshConfigDoc acd = (AreaThreshConfigDoc)d;
        // The backup doc is the baseline for the comparison; without it no change set can be
        // built.
        AreaThreshConfigDoc bacd = (AreaThreshConfigDoc)getBackupDoc();
        if ((acd == null) || (bacd == null)) {
            throw new SwitchException("Invalid operation: object is not initialized");
        }
        int classId = acd.getClassId();
        int areaId = acd.getAreaId();
        FWAreaThresh cfg = acd.getCustomThresh();
        FWAreaThresh bkcfg = bacd.getCustomThresh();

        if ((cfg == null) || (bkcfg == null)) {
            throw new SwitchException("Invalid operation: object is not initialized");
        }
        try {
            StringBuffer sb = new StringBuffer();
            // The header lines are always sent, even when no field has changed, so such a post
            // carries only the markers.
            sb.append(UPDATEFLASH+"\n");
            String args = ""+classId+" "+areaId;
            sb.append("--BEGIN AREA "+args+"\n");
            // send boudaryLevel If modified
            if (acd.getActivateLevel() != bacd.getActivateLevel()) {
                sb.append(BOUNDARYLEVEL+"="+acd.getActivateLevel()+"\n");
            }
            // send low,high,bufsize
            if ((cfg.getLow() != bkcfg.getLow()) ||
                (cfg.getHigh() != bkcfg.getHigh()) ||
                    (cfg.getBufferSize() != bkcfg.getBufferSize())) {
                // The three values go as a group: with a backup of low=10, high=20, bufferSize=5
                // and an edit to high=25, all three lines are sent with low=10, high=25,
                // bufferSize=5.
                sb.append(LOW+"="+cfg.getLow()+"\n");
                sb.append(HIGH+"="+cfg.getHigh()+"\n");
                sb.append(BUFFERSIZE+"="+cfg.getBufferSize()+"\n");
            }
            // send timebase and unit
            if (cfg.getTimeBase() != bkcfg.getTimeBase()) {
                sb.append(TIMEBASE+"="+cfg.getTimeBase()+"\n");
            }
            // A null custom unit throws here, and the catch below turns that into a
            // SwitchException.
            if (!(cfg.getUnit().equals(bkcfg.getUnit()))) {
                sb.append(UNIT+"="+cfg.getUnit()+"\n");
            }
            sb.append("--END AREA "+args+"\n");
            Debug.print("AreaThreshConfigClient post==>"+sb);
            it = doSet(setKey, sb.toString(), swHtml);
            // Only the last map in the response is kept; if the iterator is null or empty, null is
            // returned.
            while ((it != null) && (it.hasNext())) {
                respMap = (HashMap)it.next();
            }
        } catch(SwitchException e) {
            Debug.print(e);
            throw e;
        }  catch(Exception e) {
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }
        return respMap;
    }
}
