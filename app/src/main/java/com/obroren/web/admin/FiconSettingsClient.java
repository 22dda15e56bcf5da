package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Interface between FiconSettingsDoc and the switch's FICON status page.
 */
public class FiconSettingsClient extends DocClient {
    // Working data values
    private FiconSettingsDoc fsd;
    private FiconSettingsDoc bfsd;

    private final String swHtml = "FiconStatus.html";
    private final String setKey = "FiconStatus";
    // Name of field to extract from servlet result
    private final String FICONSTATUS = "ficonStatus";

    private HashMap result;

    // Constructor
    public FiconSettingsClient() {
    }

    // public methods
    public Doc getDoc()
                throws SwitchException {
        // The doc is created once and reused on later calls.
        if ( fsd == null ){
            fsd = (FiconSettingsDoc) getDocInstance();
        }
        try {
            String  rc;
            Iterator        fsInfo;

            // Call servlet to get existing FICON status information
            fsInfo = doGet(swHtml);

            // Extract single hashmap from iterator
            result = null;
            if ( fsInfo.hasNext() ) {
                // Only the first map from the iterator is used.
                result = (HashMap)fsInfo.next();
            }
            // result is cleared above, so a map kept from an earlier call does not pass this check.
            if ( result == null ) throw new SwitchException("FiconSettingClient: doGet Failed.");

            // Extract and store data values
            rc = SwitchAdminUtil.ifNull(result.get(FICONSTATUS));

            // "0" means disabled and "1" means enabled. Any other value leaves the doc's status as
            // it was.
            if(rc.equals("0") ) {
                fsd.setFiconStatus(FiconSettingsDoc.DISABLE);
            } else if( rc.equals("1") ) {
                fsd.setFiconStatus(FiconSettingsDoc.ENABLE);
            }
        }
        catch ( Exception e ) {
            Debug.print("FiconSettingClient doGet failed:" + e.getMessage());
            // Every failure, including the one thrown above, is rethrown with only its message.
            throw new SwitchException(e.getMessage());
        }

        return fsd;
    }

    public Object putDoc (Doc d)
                throws SwitchException {
        HashMap response = null;
        Iterator        it = null;

        // Get document data
        fsd = (FiconSettingsDoc) d;
        // Only fields that differ from the backup are sent.
        bfsd = (FiconSettingsDoc) getBackupDoc();

        if ( fsd == null || bfsd ==null) {
            throw new SwitchException("FiconSettingClient: Doc objects are null");
        }
        try {
            StringBuffer sb = new StringBuffer();
            int c;

            boolean isStatusChange = false;
            String  statusChange = "";

            // Create string of FICON parameters to send
            sb.append("--BEGIN FICON_SETTING\n");
            //status
            if( !(fsd.getFiconStatus().equals(bfsd.getFiconStatus())) ) {
                // Maps the Boolean to 1 or 0, the same encoding getDoc parses.
                c = ((fsd.getFiconStatus()).booleanValue()==true)?1:0;
                sb.append(FICONSTATUS+"="+c+"\n");
            }
            // When nothing has changed, the block is sent with only its BEGIN and END lines.
            sb.append("--END FICON_SETTING\n");
            it = doSet(setKey, sb.toString(), swHtml);

            // Extract result from iterator
            while ( it != null && it.hasNext() ) {
                // The last map is returned. If the iterator is null or empty, the result is null.
                response = (HashMap)it.next();
            }

        }
        catch ( Exception e ) {
            Debug.print("FiconSettingClient doPut failed:" + e.getMessage());
            throw new SwitchException(e.getMessage());
        }

        return response;
    }
}
