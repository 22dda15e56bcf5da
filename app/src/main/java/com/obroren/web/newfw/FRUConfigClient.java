/*
 * Reads and writes one FRU area's alarm state and action masks on a switch through the page
 * FWFruCfg.html. getDoc fetches blocks with doGet and checks the CONFIG block's isValid flag. It
 * then copies the "alarms" and "actions" integers from the block whose type matches the document's
 * area into the document. putDoc turns the document's two masks into a BEGIN/END text block and
 * posts it with doSet. Errors are logged and surface as SwitchException.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FRUConfigClient extends DocClient implements FabricWatchConstants {

    private static final String swHtml = "FWFruCfg.html";
    /**
     * Key passed to doSet along with the page name when posting.
     */
    private static final String setKey = "FWFruCfg";

    private static final String ACTIONS = "actions";
    /**
     * The switch names the state mask "alarms", so STATES maps to that key even though the
     * document calls it states.
     */
    private static final String STATES = "alarms";

    public Doc getDoc() throws SwitchException {
        FRUConfigDoc fcd = (FRUConfigDoc) getDocInstance();

        if (fcd == null) {
            throw new SwitchException("Invalid operation: object is not initialized" );
        }

        int areaId = fcd.getAreaId();
        // An area id of -1 skips the switch read and returns the document unchanged.
        if (areaId == -1) {
            Debug.print("Invalid class/area, return with no change");
            return fcd;
        }

        String urlStr = swHtml;
        try {
            Iterator it = doGet(urlStr);
            if ( it != null && it.hasNext() ) {
                int type=-1;
                // Blocks are scanned in order: CONFIG blocks only gate validity, and the first
                // block whose type equals areaId ends the loop. If only CONFIG blocks arrive, type
                // stays -1 and the check after the loop throws.
                while ( it.hasNext() ) {
                    HashMap m = (HashMap) it.next();
                    if (((String)m.get("BLOCK_ID")).indexOf("CONFIG") >= 0) {
                        if (!"1".equals(m.get("isValid"))) {
                            throw new SwitchException("No area configuration from switch in FRU class");
                        }
                        continue;
                    }
                    // A missing or non-numeric field ends up in the generic catch and is rethrown
                    // as SwitchException carrying the original message.
                    type = Integer.parseInt((String) m.get("type"));
                    if ( type != areaId ) continue;  
                    // Found it!
                    int actions = Integer.parseInt((String)m.get(ACTIONS));
                    int states = Integer.parseInt((String)m.get(STATES));
                    fcd.setStates(states);
                    fcd.setActions(actions);
                    break;
                }
                if ( type != areaId ) {
                    throw new SwitchException( "No area configuration from switch in FRU class, area: " + areaId );
                }
            } else {
                throw new SwitchException("No area configuration from switch in FRU class");
            }
        } catch (SwitchException e) {
            Debug.printTrace(e);
            throw e;
        } catch ( Exception e ) {
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }
        return fcd;
    }

    /**
     * Returns true only when the map is present, isValid is "1", argc is the Integer 2 and argv[1]
     * parses to areaId. Any failure, including a value of the wrong type, is traced and gives
     * false.
     */
    private boolean isValidBlock(int areaId, HashMap map) {
        try {
            if (map == null) {
                throw new Exception("Invalid data map");
            }
            if (!"1".equals((String)map.get("isValid"))) {
                throw new Exception("Invalid data block");
            }
            int argc = ((Integer) map.get("argc")).intValue();
            // argc is 2 : class and area.
            if ( argc != 2 ) {
                throw new Exception("Invalid block arguments");
            }
            ArrayList argv = (ArrayList) map.get("argv");
            int s_areaId = Integer.parseInt((String)argv.get(1));
            if ( s_areaId != areaId ) {
                throw new Exception("Invalid block class/area ids");
            }
            return true;
        } catch (Exception e) {
            Debug.printTrace(e);
            return false;
        }
    }

    public Object putDoc(Doc d) throws SwitchException {
        Iterator it = null;
        HashMap respMap = null;
        FRUConfigDoc fcd = (FRUConfigDoc) d;
        // The backup document is only checked for presence here.
        FRUConfigDoc bfcd = (FRUConfigDoc) getBackupDoc();

        if (fcd == null || bfcd == null) {
            throw new SwitchException("Invalid operation: object is not initialized" );
        }

        StringBuffer sb = new StringBuffer();

        int areaId = fcd.getAreaId();

        // For area 3 with state bits 0 and 2 and action bit 4, the body is the lines "--BEGIN FRU
        // 3", "alarms=5", "actions=16" and "--END FRU 3".
        sb.append("--BEGIN FRU ").append(areaId).append("\n");
        sb.append("alarms=").append(fcd.getStatesInt()).append("\n");
        sb.append("actions=").append(fcd.getActionsInt()).append("\n");
        sb.append("--END FRU ").append(areaId).append("\n" );

        Debug.print("Post data string ==>\n" + sb);

        try {
            it = doSet(setKey, sb.toString(), swHtml );
            // Only the last response map is kept; null is returned when doSet yields no iterator
            // or no entries.
            while (it != null && it.hasNext()) {
                respMap = (HashMap) it.next();
            }
        } catch (SwitchException e) {
            Debug.printTrace(e);
            throw e;
        } catch ( Exception e ) {
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }
        return respMap;
    }
}
