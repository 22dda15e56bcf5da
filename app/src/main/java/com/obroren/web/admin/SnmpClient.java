/*
 * Reads the switch's SNMP settings into an SnmpDoc and writes back only the settings a user
 * changed. getDoc fetches SnmpConfig.html through doGet, takes the first returned map, and copies
 * its flags, text fields and numbered community string, ACL and SNMPv3 trap entries into the doc
 * as comma-split lists. putDoc compares the edited doc with the backup doc from getBackupDoc and
 * sends the keys that differ as one text block through doSet. Both methods log any failure and
 * rethrow it as a SwitchException.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SnmpClient extends DocClient implements SwitchAdminConstantsIf{

    /**
     * Doc filled by getDoc and replaced by the doc passed to putDoc; getDoc creates it only when
     * it is null, so later reads refill the same object.
     */
    private SnmpDoc sd = null;
    /**
     * Backup copy fetched in putDoc; its values are the baseline each edited value is compared
     * against.
     */
    private SnmpDoc bsd = null;
    private final String swHtml = "SnmpConfig.html";
    private final String setKey = "SnmpConfig";
    private final String SECURED = "isFabricSecured";
    private final String PRIMARY = "isFcsPrimary";
    private final String NAME = "name";
    private final String DESC = "description";
    private final String LOC  = "location";
    private final String TRAP = "trapEnabled";
    private final String SNMPV1ENABLE = "snmpv1Enabled";
    /**
     * Map from the latest doGet reply, reset to null on each getDoc call before the first reply
     * element is taken.
     */
    private HashMap result;

    public SnmpClient() {
    }

    public Doc getDoc() throws SwitchException {
        if (sd == null) {sd = (SnmpDoc)getDocInstance();}
        try {
            Iterator i = doGet(swHtml);
            result = null;
            if (i.hasNext()) {
                result = (HashMap)i.next();
            }

            // An empty reply iterator leaves result null, which is treated as a failed read.
            if (result == null) {
                throw new SwitchException("SnmpClient: doGet Failed.");
            }

            // Check the "ErrorCode" reported by the switch
            if (hasKey(result, "ErrorCode")) {
                // Only a negative ErrorCode is a failure; zero or a positive code lets parsing
                // continue.
                if (getErrorCode(result) < 0) {
                    throw new SwitchException(getErrorMessage(result));
                }
            }

            String fs = (String)result.get(SECURED);
            // Flags arrive as strings: only "1" counts as true, and a missing key or any other
            // value gives false.
            sd.setfabricSecured(fs != null && fs.equals("1"));
            String fp = (String)result.get(PRIMARY);     
            sd.setFcsPrimary(fp != null && fp.equals("1"));

            sd.setName((String)result.get(NAME));
            sd.setDesc((String)result.get(DESC));
            sd.setLocation((String)result.get(LOC));
            String te = (String)result.get(TRAP);        
            sd.setTrapEnable(te != null && te.equals("1"));
            
            String snmpv1Enable = (String)result.get(SNMPV1ENABLE);
            // Unlike the other flags, this one is the word true, matched without regard to case,
            // so "TRUE" also enables it.
            sd.setSnmpv1Enable(snmpv1Enable != null && snmpv1Enable.equalsIgnoreCase("true") );
            
            HashMap cs = new HashMap();
            HashMap acl = new HashMap();
            HashMap snmpv3trap = new HashMap();
            for (int i0 = 1; i0 <= 6; i0++) {
                String ckey = "communityString" + i0;
                String cval = (String)result.get(ckey);
                cs.put(ckey, SwitchAdminUtil.toArrayList(cval, ","));
            }
            for (int i0 = 1; i0 <= 6; i0++) {
                String akey = "acl" + i0;
                String aval = (String)result.get(akey);
                acl.put(akey, SwitchAdminUtil.toArrayList(aval, ","));
            }
            
            // The SNMPv3 user list shares the trap map under its own key, so that map ends with
            // seven entries: snmpv3users plus snmpv3trap1 to snmpv3trap6.
            String snmpV3users = (String)result.get("snmpv3users");
            snmpv3trap.put("snmpv3users", SwitchAdminUtil.toArrayList(snmpV3users, ","));
            
            for (int i0 = 1; i0 <= 6; i0++) {
                String akey = "snmpv3trap" + i0;
                String aval = (String)result.get(akey);
                snmpv3trap.put(akey, SwitchAdminUtil.toArrayList(aval, ","));
                Debug.print("akey="+akey+" aval="+aval);
            }
           
            sd.setAcl(acl);
            sd.setCS(cs);
            sd.setSnmpv3Trap(snmpv3trap);
            Debug.print("snmpv3trap="+snmpv3trap);
        } catch (Exception e) {
            Debug.print("SnmpClient doGet failed:" + e.getMessage());
            Debug.printTrace(e);
            // Every failure, including the SwitchExceptions thrown above, is rewrapped here with
            // severity 2 and title Snmp, so callers get only the original message text.
            SwitchException se = new SwitchException(e.getMessage());
            se.setSeverity((byte) 2);
            se.setTitle("Snmp");
            throw se;
        }

        return sd;
    }

    public Object putDoc(Doc d) throws SwitchException {
        HashMap response = null;
        Iterator it = null;
        // The passed doc becomes the client's current doc; both it and the backup must be present
        // before any text is built.
        sd = (SnmpDoc)d;
        bsd = (SnmpDoc)getBackupDoc();
        if (sd == null || bsd == null) {
        throw new SwitchException("SnmpClient: Doc objects are null");
        }
        
        try {
            StringBuffer sb = new StringBuffer();
            // Only fields whose values differ from the backup are written between the BEGIN and
            // END markers, so an unchanged doc sends just the two marker lines.
            sb.append("--BEGIN SNMP_INFO\n");

            // The edited name is the receiver of equals, so a null name throws and reaches the
            // caller as a SwitchException from the catch below.
            if (!sd.getName().equals(bsd.getName())) {
                sb.append("name="+(sd.getName())+"\n");
            }
                if (!sd.getDesc().equals(bsd.getDesc())) {
                sb.append("description="+(sd.getDesc())+"\n");
            }
                if (!sd.getLocation().equals(bsd.getLocation())) {
                sb.append("location="+(sd.getLocation())+"\n");
            }

                if (sd.getTrapEnable() != bsd.getTrapEnable()) {
                    // Trap state goes back as 1 or 0, the same encoding getDoc reads.
                    String te = sd.getTrapEnable() ? "1" : "0";
                    sb.append("trapEnabled="+(te)+"\n");
            }
            if (sd.getSnmpv1Enable() != bsd.getSnmpv1Enable() ){
                // The SNMPv1 setting is written as true or false, matching how getDoc parses it.
                String v1 = sd.getSnmpv1Enable() ? "true" : "false" ;
                sb.append("snmpv1Enabled=" + v1 + "\n");
            }

            HashMap sdhm = sd.getCS();
            HashMap bsdhm = bsd.getCS();
            ArrayList sacl = null;
            ArrayList bsacl = null;
            for (int i0 = 1; i0 <= 6; i0++) {
                sacl = (ArrayList)sdhm.get("communityString" + i0);
                bsacl = (ArrayList)bsdhm.get("communityString" + i0);
                
                if (!sacl.equals(bsacl)) {
                    StringBuffer s0 = new StringBuffer();
                    for (int j = 0; j < sacl.size(); j++) {
                        s0.append(sacl.get(j));
                        if (j < sacl.size() - 1) {
                            s0.append(",");
                        }
                    }
                    // A slot whose new list is empty produces no line at all, so clearing a slot
                    // sends nothing for it.
                    if (s0.length() > 0) {
                        sb.append("communityString"+i0+"="+s0.toString()+"\n");
                    }
                }
            }
            sdhm = sd.getAcl();
            bsdhm = bsd.getAcl();
            for (int i0 = 1; i0 <= 6; i0++) {
                sacl = (ArrayList)sdhm.get("acl" + i0);
                bsacl = (ArrayList)bsdhm.get("acl" + i0);
                if (!sacl.equals(bsacl)) {
                    StringBuffer s0 = new StringBuffer();
                    for (int j = 0; j < sacl.size(); j++) {
                        s0.append(sacl.get(j));
                        if (j != sacl.size() - 1) {
                            s0.append(",");
                        }
                    }
                    if (s0.length() > 0) {
                        sb.append("acl"+i0+"="+s0.toString()+"\n");
                    }
                }
            }
            
            // Only the six trap slots are compared, so the snmpv3users entry is never sent back.
            sdhm = sd.getSnmpv3Trap();
            bsdhm = bsd.getSnmpv3Trap();
            for (int i0 = 1; i0 <= 6; i0++) {
                sacl = (ArrayList)sdhm.get("snmpv3trap" + i0);
                bsacl = (ArrayList)bsdhm.get("snmpv3trap" + i0);
                if (!sacl.equals(bsacl)) {
                    StringBuffer s0 = new StringBuffer();
                    for (int j = 0; j < sacl.size(); j++) {
                        s0.append(sacl.get(j));
                        if (j != sacl.size() - 1) {
                            s0.append(",");
                        }
                    }
                    if (s0.length() > 0) {
                        sb.append("snmpv3trap"+i0+"="+s0.toString()+"\n");
                    }
                }
            }
            sb.append("--END SNMP_INFO\n");
                    
            // The changed data may hold community strings, so only its size is logged
            Debug.print("Changed Data: " + sb.length() + " characters");
            // doSet posts the block under the SnmpConfig key; when several maps come back only the
            // last is returned, and null is returned when none do.
            it = doSet(setKey, sb.toString(), swHtml);
            while(it != null && it.hasNext()) {
                response = (HashMap)it.next();
            }
        } catch (Exception e) {
            Debug.print("SnmpClient doPut failed:" + e.getMessage());
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }

        return response;
    }
};
