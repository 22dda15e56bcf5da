/*
 * Reads license data from the switch into a LicenseAdministrationDoc and sends license add or
 * remove requests back. getDoc fetches swHtml through doGet, merges every returned row into one
 * sorted key list plus feature and display maps keyed by the cleaned key, and stores them on the
 * shared lad doc. putDoc replaces lad with the doc it is given, requires a backup doc, and posts a
 * LICENSE_INFO block through doSet. Any failure inside either try block is logged and rethrown as
 * a SwitchException carrying the original message.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class LicenseAdministrationClient extends DocClient {
    /**
     * Doc shared by both methods: getDoc creates it once and refills it on every call, while
     * putDoc overwrites it with the doc passed in.
     */
    private LicenseAdministrationDoc lad;
    /**
     * Backup doc; putDoc only checks that it is not null.
     */
    private LicenseAdministrationDoc blad;

    private final String swHtml = "LicenseAdmin.html";
    /**
     * Names looked up in each row map returned by doGet; KEY also names the key line of the set
     * request.
     */
    private final String KEY = "key";
    private final String FEATURE = "feature";
    private final String DISPLAYNAMES = "displayNames";
    private final String SECURED =  "isFabricSecured";
    private final String PRIMARY =  "isFcsPrimary";

    /**
     * Name passed to doSet; ACTION with ADD or REMOVE forms the action line of the request.
     */
    private final String setKey = "LicenseAdmin";
    private final String ACTION = "action";
    private final String ADD = "add";
    private final String REMOVE = "remove";

    /**
     * Reads the license keys, feature and display lists from the switch.
     */
    public final Doc getDoc() throws SwitchException {
        if (lad == null) {
            lad = (LicenseAdministrationDoc) getDocInstance();
        }
        try {
            Iterator it;
            it = doGet(swHtml);

            HashMap flist = new HashMap();
            HashMap dlist = new HashMap();
            ArrayList keys = new ArrayList();
            String secured = "";
            String primary = "";
            String k = "";
            String f = "";
            String d = "";

            // An empty reply is an error; this throw is caught below and rethrown with the same
            // message.
            if (!it.hasNext()) {
                throw new SwitchException("LicenseAdmin: doGet returns empty.");
            }
            // The two flags take the value of the last row that carries them, so a later row
            // overrides an earlier one.
            while (it.hasNext()) {
                HashMap hmap = (HashMap) it.next();
                k = (String) hmap.get(SECURED);

                if (k != null) {
                    lad.setfabricSecured((k.equals("1")) ? true : false);
                }

                k = (String) hmap.get(PRIMARY);

                if (k != null) {
                    lad.setFcsPrimary((k.equals("1")) ? true : false);
                }
                k = (String) hmap.get(KEY);

                if (k != null) {
                    // Semicolons become spaces before trimming, so "AB;CD;" is stored as "AB CD";
                    // duplicate keys stay in the list, while the maps keep the last value.
                    k = k.replace(';', ' ').trim();
                    keys.add(k);
                }
                f = (String) hmap.get(FEATURE);

                // k now holds this row's key, so a feature or display name in a row without a key
                // is dropped.
                if (f != null && k != null) {
                    flist.put(k, f.replace(';', ' ').trim());
                }
                d = (String) hmap.get(DISPLAYNAMES);

                if (d != null && k != null) {
                    dlist.put(k, d.replace(';', ' ').trim());
                }
            }
            Collections.sort(keys);
            lad.setKeys(keys);
            lad.setFeatureList(flist);
            lad.setDisplayList(dlist);
            Debug.print("Keys: " + keys + "\n");
            Debug.print("Feature List: " + flist + "\n");
            Debug.print("Display List: " + dlist + "\n");

        } catch (Exception e) {
            Debug.print("LicenseAdminClient getDoc Failed: " + e.getMessage());
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }
        return lad;
    }

    /*
     * Adds or removes the license key held by the doc.
     *
     * @param doc the doc which contains the license key.
     *
     * @return returns the last Map returned by the switch for the set
     * request, or null if none was returned.
     *
     */
    public Object putDoc(Doc doc) throws SwitchException {
        HashMap hret = null;
        HashMap hmap = null;
        lad = (LicenseAdministrationDoc) doc;
        blad = (LicenseAdministrationDoc) this.getBackupDoc();

        // Checked before the try, so this message is not wrapped or logged.
        if (lad == null || blad == null) {
            throw new SwitchException("LicenseAdministrationClient: "
                      + "Doc objects are null");
        }

        try {
            // String build the set data
            StringBuffer tsb = new StringBuffer();
            // With key "ABC" and no removal, the request is the BEGIN line, "action=add",
            // "key=ABC", then the END line; a null key sends only the BEGIN and END lines.
            tsb.append("--BEGIN LICENSE_INFO\n");
            if (lad.getLicenseKey() != null) {
                // Removal is false unless set to Boolean.TRUE, so add is the default action.
                if (lad.isRemoval()) {
                    tsb.append(ACTION + "=" + REMOVE + "\n");
                } else {
                    tsb.append(ACTION + "=" + ADD + "\n");
                }
                tsb.append(KEY + "=" + lad.getLicenseKey() + "\n");
            }
            tsb.append("--END LICENSE_INFO\n");
            Iterator it =
                  doSet(setKey, tsb.toString(), swHtml);
            // A null iterator from doSet leaves hret null, which is then returned.
            while ((it != null) && it.hasNext()) {
                hmap = (HashMap) it.next();
                // keep the last returned map
                hret = hmap;
            }
        } catch (Exception e) {
            Debug.print("LicenseAdminClient putDoc Failed: " + e.getMessage());
            throw new SwitchException(e.getMessage());
        }
        return hret;
    }

} // end class LicenseAdministrationClient
