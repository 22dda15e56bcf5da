package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the Fabric Watch element configuration of one class/area from FWElemCfg.html and writes
 * back only the elements that differ from the backup doc. The fields ecd and becd are overwritten
 * on every getDoc/putDoc call.
 */
public class ElementConfigClient extends DocClient implements FabricWatchConstants {
	private static final String swHtml = "FWElemCfg.html";
    /* ECB constants and data sent back from back-end */
    private static final String setKey = "FWElemCfg";
    private static final String ISVALID = "isValid";
    private static final String CLASSINFO = "CLASSINFO";
    private static final String MAXSLOTS = "maxSlots";
    private static final String POSITION = "position";
    
    private static final String SLOT = "slot";
    private static final String MAXPORT = "portsCount";
    private static final String STATUS = "isEnabled";
    private static final String BEHAVIORTYPE = "triggerType";
    private static final String TIMEINTERVAL = "time";
    private static final String PORTNAME = "portName";

    private static final String UPDATEFLASH = "updateFlash";

    private ElementConfigDoc ecd;
    private ElementConfigDoc becd;

    /* end of constants */

    /**
     * Fetches information about the element from the switch
     * 
     * @return Doc, the ElementConfigDoc for current element
     * @throws SwitchException
     */
    public Doc getDoc() throws SwitchException {

        // get the data doc instance
        ecd = (ElementConfigDoc) getDocInstance();
        
        // get the index of selected class/area
        int classId = ecd.getClassId();
        // A class or area id of -1 means nothing is selected. The doc is then returned without a
        // switch query, and its stored area data is left as it was.
        int areaId = ecd.getAreaId();
        
        // check the validation of the class/area id, if invalid, return
        if (classId == -1 || areaId == -1) {
            Debug.print("return because invalid index ");
            return ecd;
        }
        
        // get the element type by class/area id
        int eleType = FabricWatchUtil.getElementType(classId, areaId);

        // Construct query string
        String query = swHtml + "?class=" + classId + "&area=" + areaId;

        // Read blocks from switch, after processing, put every element data to
        // the ElementConfigDoc instance
        try {
            // Blocks are keyed by BLOCK_ID, so a later block with the same id replaces an earlier
            // one. An empty reply is an error rather than an empty area.
            HashMap result = new HashMap();
            Iterator it = doGet(query);
            if (it == null || it.hasNext() == false) {
                throw new SwitchException(
                        "No data from switch in the queried class and area");
            }

            while (it.hasNext()) {
                HashMap m = (HashMap) it.next();
                result.put(m.get("BLOCK_ID"), m);
            }

            HashMap areaMap;
            // Type 0 is port elements and type 1 is generic elements. Any other type aborts the
            // read.
            switch (eleType) {
            case 0:
                // port elements
                areaMap = getPortElemData(classId, areaId, result);
                break;

            case 1:
                // generic elements
                areaMap = getGenericElemData(classId, areaId, result);
                break;
            
            default:
                // unknown element type
                throw new SwitchException("Unknown element type:" + eleType);
            }
            // areaMap may be null when nothing could be parsed. Storing null resets the area, so
            // isValidArea() is false afterwards.
            ecd.setAreaData(areaMap);
        } catch (SwitchException e) {
            Debug.printTrace(e);
            throw e;
        } catch (Exception e) {
            Debug.printTrace(e);
            throw new SwitchException("Invalid data from backend: "
                    + e.getMessage());
        }

        return ecd;
    }

    
    /**
     * Parses the map of backend return data, to get the data of port elements
     * @param classId
     * @param areaId
     * @param result
     * @return HashMap, a map of element list and class info
     */
    private HashMap getPortElemData(int classId, int areaId, HashMap result) {
        // Builds a map with KEY_MAXSLOTS, KEY_POSITION and, when at least one block parses,
        // KEY_ELEMLIST. This mutates the caller's result map by removing the class-info block.
        HashMap areaMap = new HashMap();
        int maxPorts = -1;
        int position = -1;
        int swType = -1;
        
        // get the class info part from the result map, parse the port count
        HashMap smap = (HashMap) result.get(CLASSINFO + "_" + classId + "_"
                + areaId);
        // remove it because we need to iterate the map later
        result.remove(CLASSINFO + "_" + classId + "_" + areaId);
        // The class-info block is looked up as e.g. "CLASSINFO_3_2" for class 3, area 2. If it is
        // missing or unparsable, the NullPointerException or NumberFormatException lands here and
        // the whole area is dropped.
        try {
            maxPorts = Integer.parseInt((String) smap.get(MAXSLOTS));
            position = Integer.parseInt((String) smap.get(POSITION));
        } catch (Exception e) {
            Debug.printTrace(e);
            return null;
        }
        areaMap.put(ElementConfigDoc.KEY_MAXSLOTS, new Integer(maxPorts));
        areaMap.put(ElementConfigDoc.KEY_POSITION, new Integer(position));
        // use ArrayList to store parsed element data
        ArrayList elemList = new ArrayList();
        // If the class-info block was the only block, nothing is left to iterate. The area is then
        // null, and maxSlots/position are discarded.
        Iterator it = result.entrySet().iterator();
        if (it == null || it.hasNext() == false) {
            return null;
        }
        while (it.hasNext()) {
            try {
                Map.Entry entry = (Map.Entry) it.next();
                HashMap bmap = (HashMap) entry.getValue();

                // if the CLI is invalid then continue to the next block
                if (!"1".equals((String) bmap.get(ISVALID)))
                    continue;

                // check the argc is right
                int argc = ((Integer) bmap.get("argc")).intValue();
                // Port blocks carry argv = [?, class, area, blade, port]. argv[0] is not read.
                if (argc != 5) {
                    throw new Exception("Invalid argc for element block: "
                            + argc);
                }
                // get class/area id from argv, compare them with input ones
                ArrayList argv = (ArrayList) bmap.get("argv");
                int s_classId = Integer.parseInt((String) argv.get(1));
                int s_areaId = Integer.parseInt((String) argv.get(2));
                // A block for another class/area is skipped, not fatal, because the exception goes
                // to the per-block catch below.
                if (s_classId != classId || s_areaId != areaId)
                    throw new Exception("Class/Area Id not match");
                
                // get the slot/port number from argv
                // then get the configuration parameters
                int bladeId = Integer.parseInt((String) argv.get(3));
                int portId = Integer.parseInt((String) argv.get(4));

                int status = Integer.parseInt((String) bmap.get(STATUS));
                int behaType = Integer.parseInt((String) bmap
                        .get(BEHAVIORTYPE));
                int timeInterval = Integer.parseInt((String) bmap
                        .get(TIMEINTERVAL));
                // A missing portName throws here and skips that port.
                String portName = ((String) bmap.get(PORTNAME)).trim();

                // put the port element into list by the port id order
                // here we do the search in a very simple way, may be efficient way exists
                int pos = -1;
                // Insertion sort by (blade, port): the new element goes before the first one with
                // a larger key. Example: list (0:1, 1:0) plus 0:5 gives pos 1, so the list becomes
                // (0:1, 0:5, 1:0). Equal keys are appended after the existing entry, so duplicates
                // are kept. putDoc relies on this order to pair elements with the backup by index.
                for (int i = 0; i < elemList.size(); i++) {
                    FWPortElement pelem = (FWPortElement) elemList.get(i);
                    if (bladeId < pelem.getBladeId()) {
                        pos = i;
                        break;
                    } else if (bladeId == pelem.getBladeId()) {
                        if (portId < pelem.getPortId()) {
                        pos = i;
                        break;
                    }
                    }
                }
                if (pos != -1) {
                    elemList.add(pos, new FWPortElement(bladeId, portId,
                            status, behaType, timeInterval, portName));
                } else {
                    elemList.add(new FWPortElement(bladeId, portId, status,
                            behaType, timeInterval, portName));
                }

            } catch (Exception e) {
                Debug
                        .print("Catch Exception in parsing element data, skip the invalid element");
                Debug.printTrace(e);
                continue;
            }
        }
        
        // With no valid element, KEY_ELEMLIST is absent. The doc then treats the area as invalid
        // even though maxSlots and position are set.
        if (elemList.size() > 0) {
            areaMap.put(ElementConfigDoc.KEY_ELEMLIST, elemList);
        }
        return areaMap;
    }

    
    /**
     * Parses the map of backend return data, to get non-port elements info
     * @param classId
     * @param areaId
     * @param result
     * @return HashMap, a map of element list for the class area
     */
    private HashMap getGenericElemData(int classId, int areaId, HashMap result) {
        // Unlike the port variant, this returns null when no element parses, and it never sets
        // KEY_MAXSLOTS or KEY_POSITION.
        HashMap areaMap = null;

        Iterator it = result.entrySet().iterator();
        if (it == null || it.hasNext() == false) {
            return null;
        }

        // use ArrayList to store parsed element data
        ArrayList elemList = new ArrayList();
        while (it.hasNext()) {
            try {
                Map.Entry entry = (Map.Entry) it.next();
                HashMap bmap = (HashMap) entry.getValue();
                
                // if the CLI is invalid then continue to the next block
                if (!"1".equals((String) bmap.get(ISVALID)))
                    continue;

                // check the argc is right
                int argc = ((Integer) bmap.get("argc")).intValue();
                // Generic blocks carry argv = [?, class, area, elemId].
                if (argc != 4) {
                    throw new Exception("Invalid argc for element block: "
                            + argc);
                }
                // get class/area id from argv, compare them with input ones
                ArrayList argv = (ArrayList) bmap.get("argv");
                int s_classId = Integer.parseInt((String) argv.get(1));
                int s_areaId = Integer.parseInt((String) argv.get(2));
                if (s_classId != classId || s_areaId != areaId) {
                    throw new Exception("Class/Area Id not match");
                }
                // get the element id from argv
                // then get the configuration parameters

                int elemId = Integer.parseInt((String) argv.get(3));

                int status = Integer.parseInt((String) bmap.get(STATUS));
                int behaType = Integer.parseInt((String) bmap
                        .get(BEHAVIORTYPE));
                int timeInterval = Integer.parseInt((String) bmap
                        .get(TIMEINTERVAL));

                // put the element into element list by elemId increment order
                int pos = -1;
                // The list is kept in ascending elemId order. An equal id is appended after the
                // existing entry.
                for (int i = 0; i < elemList.size(); i++) {
                    FWGenericElement gelem = (FWGenericElement) elemList.get(i);
                    if (elemId < gelem.getElementId()) {
                        pos = i;
                        break;
                    }
                }
                if (pos != -1) {
                    elemList.add(pos, new FWGenericElement(elemId, status,
                            behaType, timeInterval));
                } else {
                    elemList.add(new FWGenericElement(elemId, status, behaType,
                            timeInterval));
                }
                
            } catch (Exception e) {
                Debug
                        .print("Catch Exception in parsing element data, skip the invalid element");
                Debug.printTrace(e);
                continue;
            }
        }

        if (elemList.size() > 0) {
            areaMap = new HashMap();
            areaMap.put(ElementConfigDoc.KEY_ELEMLIST, elemList);
        }
        return areaMap;
    }

    /**
     * Sets configuration data in ECD to the switch
     * 
     * @param d
     *            Doc, the ElementConfigDoc to be applied
     * @return Object, the last response map returned by the switch
     * @throws SwitchException
     */
    public Object putDoc(Doc d) throws SwitchException {
        // Returns the last response map from the switch, or null if the switch sent none.
        Iterator it = null;
        HashMap respMap = null;
        
        // get instances of ElementConfigDoc from input doc and backup doc
        ecd = (ElementConfigDoc) d;
        // The backup doc holds the values last read from the switch. Edited and backup lists are
        // compared position by position.
        becd = (ElementConfigDoc) getBackupDoc();
        if (ecd == null || becd == null) {
            throw new SwitchException("Invalid data doc instance: null");
        }
        
        // check the area is valid, if invalid, return
        if (!ecd.isValidArea()) {
            throw new SwitchException(
                    "Selected area is invalid, can not apply");
        }
        // get area info
        int classId = ecd.getClassId();
        int areaId = ecd.getAreaId();
        // get the element data lists both from edit doc and backup
        ArrayList docElems = ecd.getElementDataList();
        ArrayList bkdocElems = becd.getElementDataList();
        // Either list is null when its area has no element list.
        if (docElems == null || bkdocElems == null) {
            throw new SwitchException(
                    "No element in the selected area, can not apply");
        }

        /* get the changed index and set them to switch */
        try {
            StringBuffer sb = new StringBuffer();
            // The updateFlash line, when requested, always precedes all element sections.
            if (ecd.isUpdateFlash()) {
                sb.append(UPDATEFLASH + "\n");
            }
            // compare edited elements with the backup ones by index
            for (int i = 0; i < docElems.size() && i < bkdocElems.size(); i++) {
                AbstractFWElement elem = (AbstractFWElement) docElems.get(i);
                AbstractFWElement bkelem = (AbstractFWElement) bkdocElems.get(i);
                if (elem == null || bkelem == null) continue;
                
                // if they are equal, continue
                if (elem.equals(bkelem)) continue;
                
                // else output the element begin tag
                sb.append("--BEGIN ELEM " + classId + " " + areaId + " ");
                // args ends with "\n" and is repeated on the END line. Example: class 3, area 2,
                // port 1:4 with only status changed to 0 produces "--BEGIN ELEM 3 2 1
                // 4\nisEnabled=0\n--END ELEM 3 2 1 4\n".
                String args;
                // and compare every attribute to find which is different
                if (elem instanceof FWPortElement) {
                    FWPortElement pelem = (FWPortElement) elem;
                    args = pelem.getBladeId() + " " + pelem.getPortId() + "\n";
                } else if (elem instanceof FWGenericElement) {
                    FWGenericElement gelem = (FWGenericElement) elem;
                    args = gelem.getElementId() + "\n";
                } else {
                    args = "\n";
                }
                sb.append(args);
                // the different behavior in the order of status-->behaviortype-->timeinterval
                if (elem.getStatus() != bkelem.getStatus()) {
                    sb.append(STATUS + "=" + elem.getStatus()+"\n");
                }
                // triggerType and time are always sent as a pair when either one changed.
                if (elem.getBehaviorType() != bkelem.getBehaviorType() 
                        || elem.getTimeInterval() != bkelem.getTimeInterval()) {
                    sb.append(BEHAVIORTYPE + "=" + elem.getBehaviorType()+"\n");
                    sb.append(TIMEINTERVAL + "=" + elem.getTimeInterval()+"\n");
                }
                // output element end tag
                sb.append("--END ELEM " + classId + " " + areaId + " ");
                sb.append(args);
            }

            Debug.print("post String==>\n" + sb);
            // doSet is called even when sb is empty, i.e. when nothing changed and flash was not
            // requested.
            it = doSet(setKey, sb.toString(), swHtml);

            // Only the final response map is kept. Earlier ones are discarded.
            while (it != null && it.hasNext()) {
                respMap = (HashMap) it.next();
            }

        } catch (SwitchException e) {
            Debug.print(e);
            throw e;
        } catch (Exception e) {
            Debug.printTrace(e);
            throw new SwitchException("Invalid data to apply: "
                    + e.getMessage());
        }
        return respMap;
    }
}
