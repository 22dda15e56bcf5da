/*
 * Reads and writes the alarm action configuration of one class and area on a switch through the
 * FWAreaCfg.html page, using the DocClient doGet and doSet calls. getDoc fills an
 * AreaActionConfigDoc with the default actions, fetched only while the doc has none cached for
 * that class and area, and with the custom actions and activate level, fetched every time; each
 * reply block passes isValidBlock before parsing. putDoc compares the edited doc with the backup
 * doc and posts only changed values inside an area block.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AreaActionConfigClient extends DocClient implements FabricWatchConstants {
    private static final String swHtml = "FWAreaCfg.html";

    private static final String setKey = "FWAreaCfg";

    private static final String ISVALID = "isValid";
    private static final String TRIGGERLEVEL = "triggerLevel";
    private static final String CHANGED = "deliveryMechChanged";
    private static final String EXCEEDED = "deliveryMechExceeded";
    private static final String BELOW = "deliveryMechBelow";
    private static final String ABOVE = "deliveryMechAbove";
    private static final String INBET = "deliveryMechInBet";
    private static final String VALIDACTIONS = "validActions";
    private static final String DEFAULT_STRING = "DEFAULT";
    private static final String CUSTOM_STRING = "CUSTOM";
    private static final String UPDATEFLASH = "updateFlash";

    /**
     * Reset by each isValidBlock call and given a more specific text when the switch reports the
     * pair unsupported; getDoc throws it when a block fails validation.
     */
    private String errorMessage = "Invalid data from switch";

    public Doc getDoc() throws SwitchException {
        AreaActionConfigDoc acd = (AreaActionConfigDoc) getDocInstance();
        if (acd == null) {
            throw new SwitchException("Invalid operation: object is not initialized");
        }

        int classId = acd.getClassId();
        int areaId = acd.getAreaId();

        // An id of -1 means no class or area is selected, so the doc is returned unchanged with no
        // switch query.
        if (classId == -1 || areaId == -1) {
            Debug.print("Invalid class/area, return with no change");
            return acd;
        }

        if (!FabricWatchUtil.isValidClassAreaId(classId, areaId)) {
            throw new SwitchException("Invalid area selection, can not get configuration:" +
                    "class=" + classId + "area=" + areaId);
        }

        try {
            // A null default means none is cached for this class and area yet; once stored, later
            // calls skip this request.
            if (acd.getDefaultAction() == null) {
                // For class 2, area 0 this requests FWAreaCfg.html?config=DEFAULT&class=2&area=0;
                // only the first block returned is used.
                String html = swHtml + "?config=" + DEFAULT_STRING + "&class=" + classId + "&area=" + areaId;
                Iterator it = doGet(html);
                if (it != null && it.hasNext()) {
                    HashMap m = (HashMap) it.next();
                    if (!isValidBlock(classId, areaId, m)) {
                        throw new SwitchException(errorMessage);
                    }
                    acd.setDefaultAction(parseActionData(m));
                } else {
                    throw new SwitchException("No area default configuration from switch\n" +
                            "in the queried class and area: " +
                            "class=" + classId + "area=" + areaId);
                }
            }

            String html = swHtml + "?config=" + CUSTOM_STRING + "&class=" + classId + "&area=" + areaId;
            Iterator it = doGet(html);
            if (it != null && it.hasNext()) {
                HashMap map = (HashMap) it.next();
                if (!isValidBlock(classId, areaId, map)) {
                    throw new SwitchException(errorMessage);
                }

                acd.setCustomAction(parseActionData(map));
                // parseActionData returns null and parseActivateLevel returns 1 when their fields
                // are missing or not numbers, so a malformed block still fills the doc.
                acd.setActivateLevel(parseActivateLevel(map));
            } else {
                throw new SwitchException("No area custom configuration from switch\n" +
                        "in the queried class and area: " +
                        "class=" + classId + "area=" + areaId);
            }
        } catch (SwitchException e) {
            Debug.printTrace(e);
            throw e;
        } catch (Exception e) {
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }

        return acd;
    }

    /**
     * Returns true only when isValid is "1", argc is 3 and argv[1] and argv[2] equal the requested
     * class and area; a failed check, or a missing or wrongly typed entry, is logged and yields
     * false.
     */
    private boolean isValidBlock(int classId, int areaId, HashMap map) {
        errorMessage = "Invalid data from switch";
        try {
            if (map == null) {
                throw new Exception("Invalid data map");
            }

            String isValid = (String) map.get(ISVALID);
            if (!"1".equals(isValid)) {
                errorMessage = "The queried class and area combination is not supported on this platform";
                throw new Exception("Invalid data block");
            }

            int argc = ((Integer) map.get("argc")).intValue();
            if (argc != 3) {
                throw new Exception("Invalid block arguments");
            }

            ArrayList argv = (ArrayList) map.get("argv");
            int s_classId = Integer.parseInt((String) argv.get(1));
            int s_areaId = Integer.parseInt((String) argv.get(2));
            if (s_classId != classId || s_areaId != areaId) {
                throw new Exception("Invalid block class/area ids");
            }

            return true;

        } catch (Exception e) {
            Debug.printTrace(e);
        }
        return false;
    }

    private FWAreaAction parseActionData(HashMap map) {
        try {
            // Every field must parse or the whole action is dropped; the replies go to event slots
            // 1 (changed), 3 (below), 4 (above) and 5 (in between), and validActions goes to the
            // FWAreaAction constructor.
            int validLogs = Integer.parseInt((String) map.get(VALIDACTIONS));
            int changed = Integer.parseInt((String) map.get(CHANGED));
            int below = Integer.parseInt((String) map.get(BELOW));
            int above = Integer.parseInt((String) map.get(ABOVE));
            int inbtw = Integer.parseInt((String) map.get(INBET));
            FWAreaAction action = new FWAreaAction(validLogs);

            action.setActionsInt(1, changed);
            action.setActionsInt(3, below);
            action.setActionsInt(4, above);
            action.setActionsInt(5, inbtw);

            return action;
        } catch (Exception e) {
            Debug.printTrace(e);
        }
        return null;
    }

    private int parseActivateLevel(HashMap map) {
        try {
            int activateLevel = Integer.parseInt((String) map.get(TRIGGERLEVEL));
            return activateLevel;
        } catch (Exception e) {
            Debug.printTrace(e);
        }
        return 1;
    }

    public Object putDoc(Doc d) throws SwitchException {
        Iterator it = null;
        HashMap respMap = null;
        AreaActionConfigDoc acd = (AreaActionConfigDoc) d;
        AreaActionConfigDoc bacd = (AreaActionConfigDoc) getBackupDoc();
        if (acd == null || bacd == null) {
            throw new SwitchException("Invalid operation: Object is not initialized");
        }
        int classId = acd.getClassId();
        int areaId = acd.getAreaId();
        FWAreaAction cfg = acd.getCustomAction();
        FWAreaAction bkcfg = bacd.getCustomAction();
        if (cfg == null || bkcfg == null) {
            throw new SwitchException("Invalid operation: Object is not initialized");
        }

        try {
            StringBuffer sb = new StringBuffer();
            sb.append(UPDATEFLASH + "\n");
            String args = classId + " " + areaId;
            sb.append("--BEGIN AREA " + args + "\n");
            // Each value is written only when it compares unequal with != to the backup doc's; for
            // class 2, area 0 with just the trigger level changed to 2, the body is updateFlash,
            // --BEGIN AREA 2 0, triggerLevel=2, --END AREA 2 0, one per line.
            if (acd.getActivateLevel() != bacd.getActivateLevel()) {
                sb.append(TRIGGERLEVEL + "=" + acd.getActivateLevel() + "\n");
            }
            if (cfg.getActions(1) != bkcfg.getActions(1)) {
                sb.append(CHANGED + "=" + cfg.getActionsInt(1) + "\n");
            }
            if (cfg.getActions(4) != bkcfg.getActions(4)) {
                sb.append(ABOVE + "=" + cfg.getActionsInt(4) + "\n");
            }
            if (cfg.getActions(3) != bkcfg.getActions(3)) {
                sb.append(BELOW + "=" + cfg.getActionsInt(3) + "\n");
            }
            if (cfg.getActions(5) != bkcfg.getActions(5)) {
                sb.append(INBET + "=" + cfg.getActionsInt(5) + "\n");
            }

            sb.append("--END AREA " + args + "\n");

            Debug.print("AreaActionConfigClient post==>" + sb);
            it = doSet(setKey, sb.toString(), swHtml);

            // When the reply has several blocks only the last is returned; with none, null is
            // returned.
            while (it != null && it.hasNext()) {
                respMap = (HashMap) it.next();
            }
            return respMap;
        } catch (SwitchException e) {
            Debug.print(e);
            throw e;
        } catch (Exception e) {
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }
    }
}
