/*
 * Reads and writes the FRU configuration of one area of a switch through the FWFruCfg.html page.
 * getDoc fetches rows for the document's current area and keys them by BLOCK_ID. It parses each
 * valid row into an FWFRUElement and stores the list, sorted by element id, as the area data of
 * the shared FRUConfigDoc. putDoc compares the edited document with the backup document element by
 * element and posts only the changed elements, in BEGIN/END blocks, as the FWFruCfg table. The
 * current area index must be set on the document before getDoc runs, and putDoc needs a backup
 * document from getBackupDoc.
 */
package com.obroren.web.fabricwatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * HTML server side client.
 *
 */
public class FRUConfigClient extends DocClient
    implements FabricWatchConstants {

    /**
     * The same page is read with an area query and posted to.
     */
    private static final String swHtml = "FWFruCfg.html";

    /** Table name. */
    private static final String setKey = "FWFruCfg";

    /** Table column names. */
    private static final String ISVALID       = "isValid";
    /**
     * These keys are read for each element, but putDoc writes back only actions, alarms,
     * frequency, timeBase and isEnabled.
     */
    private static final String FRUID         = "fruID";
    private static final String EVENTLOGS     = "actions";
    private static final String STATES        = "alarms";
    private static final String SERIALNUM     = "serial";
    private static final String FREQUENCY     = "frequency";
    private static final String TIMEBASE      = "timeBase";
    private static final String STATUS        = "isEnabled";

    /**
    * Gets current page of conf records for the selected area.
    *
    * @return current page of conf records.
    */
    public Doc getDoc() throws SwitchException {
        FRUConfigDoc doc = (FRUConfigDoc)getDocInstance();

        int areaIndex = doc.getCurrentAreaIndex();

        // Only -1 counts as no selection. The document comes back untouched, so area data loaded
        // earlier stays.
        if (areaIndex == -1) {
            Debug.print("Invalid area index, " +
                        "return doc instance without any change:" + areaIndex);
            return doc;
        }

        // For area 2 this requests FWFruCfg.html?area=2.
        String urlParam = swHtml + "?area=" + areaIndex;

        Iterator it = null;

        try {
            it = doGet(urlParam);
            // A null or empty reply is an error, not an empty area.
            if (it != null && it.hasNext()) {
                // HashMap :: Collection of elements in area, key is elem id
                HashMap hmElemColl = new HashMap();

                while (it.hasNext()) {
                    // HashMap :: element in area 
                    HashMap hmElem = (HashMap) it.next();
    
                    // Rows sharing a BLOCK_ID overwrite one another, so only the last one read is
                    // kept.
                    Object elemId = hmElem.get("BLOCK_ID"); 
                    hmElemColl.put(elemId, hmElem);
                }

                // getFRUElemData call return an HashMap: areadata 
                HashMap areadata = getFRUElemData(areaIndex, hmElemColl);

                // When no row parses to a valid element, areadata is null, which clears this area
                // so isValidArea turns false.
                doc.setAreaData(areadata); 
            }
            else
            {
                // Thrown inside the try so the first catch rethrows it unchanged. Any other
                // exception, such as a bad cast, is wrapped in a SwitchException.
                throw new SwitchException("No data from switch in the queried class and area");
            }
        } catch (SwitchException ex) {
            Debug.printTrace(ex);
            throw ex;
        } catch (Exception ex) {
            Debug.printTrace(ex);
            throw new SwitchException("Invalid data from switch: " +
                ex.getMessage());            
        }

        return doc;
    }

    /**
     * Turns the raw rows into a map holding one sorted element list under KEY_ELEMLIST. It returns
     * null when the input is empty or no row yields a valid element.
     */
    private HashMap getFRUElemData(int areaIndex, HashMap hmElemColl) {
        HashMap areadata = null;
        Iterator it = hmElemColl.entrySet().iterator();
    
        boolean elemValid = true;

        // Areadata :: FRUElemList[]
        if (it != null && it.hasNext()) {
            ArrayList elemList = new ArrayList();

            while (it.hasNext()) {
                try {
                    Map.Entry entry = (Map.Entry) it.next();
                    HashMap elemdata = (HashMap) entry.getValue();

                    // Rows whose isValid is not the string 1 are skipped without error.
                    elemValid = "1".equals((String)elemdata.get(ISVALID));

                    if (elemValid) {
                        // A row must carry exactly three arguments. argv index 1 must parse to the
                        // requested area, and the last one, index 2, is the element id.
                        int argc = ((Integer)elemdata.get("argc")).intValue();
                        if(argc != 3){
                            throw new Exception("Invalid argc (3): "+ argc);
                        }
                        ArrayList argv = (ArrayList)elemdata.get("argv");
                        if(Integer.parseInt((String)argv.get(1)) != areaIndex){
                            throw new Exception("Area Id not match");
                        }
                        int elemId = Integer.parseInt((String) argv.get(argc - 1));
                        // A missing key, a non-numeric value or a wrong type throws here, and the
                        // catch below drops only this row.
                        int states = Integer.parseInt((String) elemdata.get(STATES));
                        int eventLogs = Integer.parseInt((String) elemdata.get(EVENTLOGS));
                        int frequency = Integer.parseInt((String) elemdata.get(FREQUENCY));
                        int timeBase = Integer.parseInt((String) elemdata.get(TIMEBASE));
                        int status = Integer.parseInt((String) elemdata.get(STATUS));
                        int fruId = Integer.parseInt((String) elemdata.get(FRUID));
                        String serialNum = (String) elemdata.get(SERIALNUM);

                        // In order to keep elemList sorted
                        int addIndex = -1;
                        for (int i = 0; i < elemList.size(); i++) {
                            if (elemId < ((FWFRUElement) elemList.get(i)).getElemId()) {
                                addIndex = i;
                                break;
                            }
                        }

                        if (addIndex != -1) {
                            elemList.add(addIndex,
                                new FWFRUElement(elemId, states, eventLogs, frequency, timeBase, status, fruId, serialNum));
                        } else {
                            elemList.add(
                                new FWFRUElement(elemId, states, eventLogs, frequency, timeBase, status, fruId, serialNum));
                        }
                    }
                } catch (Exception ex) {
                    // If fail to parse one element data, skip this element
                    Debug.print("Catch Exception in parsing element data, skip the invalid element");
                    Debug.printTrace(ex);
                    continue;
                }
            }

            // An empty list yields null rather than a map holding an empty list.
            if (elemList.size() > 0) {
                areadata = new HashMap();
                areadata.put(FRUConfigDoc.KEY_ELEMLIST, elemList);
            }
        }

        return areadata;
    }

    /**
     * Posts the changes from the edited document and returns the last HashMap in the switch's
     * reply, or null if the reply has none.
     */
    public Object putDoc(Doc uiDoc) throws SwitchException {

        Object result = null;

        FRUConfigDoc doc = (FRUConfigDoc)uiDoc;
        FRUConfigDoc backupDoc = (FRUConfigDoc)getBackupDoc();

        // Both documents are required because changes are found by comparing them.
        if (doc == null || backupDoc == null) {
            throw new SwitchException("Invalid data doc instance: null");
        }

        if (!doc.isValidArea()) {
            throw new SwitchException(
                "Selected area is invalid, can not apply");
        }

        ArrayList elemUIList = doc.getElementDataList();
        ArrayList elemBackupList = backupDoc.getElementDataList();

        if (elemUIList == null ||
            elemBackupList == null) 
        {
            throw new SwitchException(
                "No element in the selected area, can not apply");
        }

        try {
            StringBuffer sbSet = new StringBuffer();

            // The flash flag is sent as a leading line before any element blocks.
            if (doc.isUpdateFlash()) {
                sbSet.append("updateFlash\n");
            }

            int areaIndex = doc.getCurrentAreaIndex();
            // Elements are paired by list position, so both lists must hold the same elements in
            // the same order. Entries past the end of the shorter list are never sent.
            for (int i = 0;
                (i < elemUIList.size()) && (i < elemBackupList.size());
                i++)
            {
                FWFRUElement elemCur = (FWFRUElement) elemUIList.get(i);
                FWFRUElement elemBackup = (FWFRUElement) elemBackupList.get(i);

                // Only elements that equals reports as different from their backup are written,
                // and null entries on either side are skipped.
                if (elemCur != null && elemBackup != null && 
                    !elemCur.equals(elemBackup))
                {
                    int elemIndex = elemCur.getElemId();
                    // For area 1, element 3 this writes --BEGIN FRU 1 3, then the five editable
                    // fields as key=value lines, then --END FRU 1 3. fruID and serial are never
                    // sent.
                    sbSet.append("--BEGIN FRU "+areaIndex+" "+elemIndex+"\n");
                    sbSet.append(EVENTLOGS+"="+elemCur.getEventLogs()+"\n");
                    sbSet.append(STATES+"="+elemCur.getStates()+"\n");
                    sbSet.append(FREQUENCY+"="+elemCur.getFrequency()+"\n");
                    sbSet.append(TIMEBASE+"="+elemCur.getTimeBase()+"\n");
                    sbSet.append(STATUS+"="+elemCur.getStatus()+"\n");
                    sbSet.append("--END FRU "+areaIndex+" "+elemIndex+"\n");
            
                }
            }
 
            Debug.print("Post data string ==>"+sbSet);

            // The body is posted even when no element changed and flash is off, in which case it
            // is empty.
            Iterator it = doSet(setKey,sbSet.toString(),swHtml);

            while(it != null && it.hasNext()) {
                // Each reply item is cast to HashMap, so any other type is wrapped as invalid data
                // below, and only the last item is kept.
                result = (HashMap) it.next();
            }

        } catch (SwitchException ex) {
            Debug.printTrace(ex);
            throw ex;
        } catch (Exception ex) {
            Debug.printTrace(ex);
            throw new SwitchException(
                "Invalid data to apply: " + ex.getMessage());
        }
        return result;
    }
}
