package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This is the data handler client for the LicenseAdmin InterfaceFS method.
 * 
 * Get Arguments:<br>
 * <ul>
 * <li><b>none</b></li>
 * </ul>
 * 
 * Get Return Fields:<br>
 * <ul>
 * <li><b>key</b></li>
 * <li><b>feature</b></li>
 * <li><b>displayNames</b></li>
 * <li><b>isFabricSecured</b></li>
 * <li><b>isFcsPrimary</b></li>
 * </ul>
 * 
 * Put Arguments:<br>
 * <ul>
 * <li><b>action</b> 1 arg(s)</li>
 * <li><b>key</b> 1 arg(s)</li>
 * </ul>
 * 
 * Put Return Fields:<br>
 * <ul>
 * </ul>
 * <p>
 * <hr>
 * 
 */
public class LicenseAdministrationClient extends DocClient {

    /**
     * lad is reused by getDoc and replaced by putDoc's argument. blad holds the backup doc and is
     * only checked for null.
     */
    private LicenseAdministrationDoc lad, blad;

    private final String swHtml = "LicenseAdmin.html";

    private final String KEY = "key";

    private final String FEATURE = "feature";

    private final String DISPLAYNAMES = "displayNames";

    private final String SECURED = "isFabricSecured";

    private final String PRIMARY = "isFcsPrimary";

    private final String setKey = "LicenseAdmin";

    private final String ACTION = "action";

    private final String ADD = "add";

    private final String REMOVE = "remove";

    public LicenseAdministrationClient() {
        super();
    }

    /**
     * Method: getDoc
     * <p>
     * Pulls in the license keys, their feature and display names and the
     * fabric security state, and stores them in the Doc object.<br>
     * 
     * @return Returns the Doc Object which includes the current values
     *         extricated from the returned HashMaps
     */

    public final Doc getDoc() throws SwitchException {
        // Created once and refilled on each call. The secured and primary flags keep their
        // previous values when no row carries them.
        if (lad == null) {
            lad = (LicenseAdministrationDoc) getDocInstance();
        }

        try {
            Iterator laInfo = doGet(swHtml);

            HashMap featureList = new HashMap(); // Hashmap{string, string}
            HashMap displayList = new HashMap();
            ArrayList licenseKeys = new ArrayList();
            String tmp = "";
            String key = "";
            String feature = "";
            String displayNames = "";
            String fs = "";
            String fp = "";

            /* basic Iterator check */
            if (!laInfo.hasNext()) {
                // This is thrown inside the try, so the catch below rewraps it with the same
                // message.
                throw new SwitchException("LicenseAdmin: doGet returns empty.");
            }

            /* walk through the iterator by getting a hashmap from an iterator */
            while (laInfo.hasNext()) {
                // A row may carry any subset of the fields, so each field is read on its own; only
                // "1" counts as true for the flags.
                HashMap m = (HashMap) laInfo.next();

                fs = (String) m.get(SECURED);
                if (fs != null) {
                    lad.setfabricSecured(fs.equals("1"));
                }

                fp = (String) m.get(PRIMARY);
                if (fp != null) {
                    lad.setFcsPrimary(fp.equals("1"));
                }

                key = (String) m.get(KEY);
                if (key != null) {
                    // Semicolons become spaces before trimming, for example "ABC;" becomes "ABC".
                    tmp = key.replace(';', ' ');
                    tmp = tmp.trim();
                    licenseKeys.add(tmp);
                    // Feature and display names are filed under this cleaned key. A row without a
                    // key stores neither, because key is re-read for each row.
                    key = tmp;
                }
                feature = (String) m.get(FEATURE);
                if ((feature != null) && (key != null)) {
                    tmp = feature.replace(';', ' ');
                    tmp = tmp.trim();
                    featureList.put(key, tmp);
                }
                displayNames = (String) m.get(DISPLAYNAMES);
                if ((displayNames != null) && (key != null)) {
                    tmp = displayNames.replace(';', ' ');
                    tmp = tmp.trim();
                    displayList.put(key, tmp);
                }
            }
            // Keys are sorted in String order. The maps use the same cleaned strings, so lookups
            // by a listed key match.
            Collections.sort(licenseKeys);
            lad.setKeys(licenseKeys);
            lad.setFeatureList(featureList);
            lad.setDisplayList(displayList);
            Debug.print("Keys: " + licenseKeys + "\n");
            Debug.print("Feature List: " + featureList + "\n");
            Debug.print("Display List: " + displayList + "\n");
        } catch (Exception e) {
            Debug.print("LicenseAdminClient getDoc Failed: " + e.getMessage());
            Debug.printTrace(e);
            // Only the message is kept; the original exception type appears in the debug trace
            // only.
            throw new SwitchException(e.getMessage());
        }
        return lad;
    }

    /**
     * Sends at most one add or remove for lad's license key, for example "--BEGIN
     * LICENSE_INFO\naction=remove\nkey=K\n--END LICENSE_INFO\n". With no key set, only the two
     * marker lines are sent. Returns the last response map, or null when the reply has none.
     */
    public Object putDoc(Doc doc) throws SwitchException {
        HashMap response = null;
        Iterator it = null;

        lad = (LicenseAdministrationDoc) doc;
        blad = (LicenseAdministrationDoc) getBackupDoc();

        /* check current value of doc */
        if (lad == null || blad == null) {
            throw new SwitchException(
                    "LicenseAdministrationClient: Doc objects are null");
        }

        try {
            StringBuffer sb = new StringBuffer();

            sb.append("--BEGIN LICENSE_INFO\n");

            if (lad.getLicenseKey() != null) {
                // A null removal flag counts as an add.
                if (lad.isRemoval()) {
                    sb.append(ACTION + "=" + REMOVE + "\n");
                } else {
                    sb.append(ACTION + "=" + ADD + "\n");
                }
                sb.append(KEY + "=" + lad.getLicenseKey() + "\n");
            }

            sb.append("--END LICENSE_INFO\n");

            /* send the request and keep the last response */
            it = doSet(setKey, sb.toString(), swHtml);
            while (it != null && it.hasNext()) {
                response = (HashMap) it.next();

            }
            return response;
        } catch (Exception e) {
            Debug.print("LicenseAdminClient putDoc Failed: " + e.getMessage());
            throw new SwitchException(e.getMessage());
        }
    }
}
