/*
 * Reads and writes a switch's AAA setup (RADIUS servers, Active Directory servers, and which
 * service is primary and which is backup) through the DocClient page exchange. getDoc fetches the
 * config page, indexes the returned blocks by BLOCK_ID, and fills an AAAServiceDoc with the
 * primary and backup choice, the server counts and two server lists. putDoc compares an edited doc
 * with the doc from getBackupDoc. It turns only the differences into a text of delimited key=value
 * blocks, which doSet sends back. Both methods share the ad field, and putDoc replaces it with the
 * doc it is given.
 */
package com.obroren.web.admin;

import com.obroren.util.Base64;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AAAServiceClient extends DocClient implements SwitchAdminConstantsIf {

  /**
   * ad is created once and reused by later getDoc calls, so any field getDoc does not set keeps
   * its earlier value. bad holds the baseline that putDoc compares against.
   */
  private AAAServiceDoc ad, bad;

  /**
   * The same page name is used for reading in getDoc and writing in putDoc.
   */
  private String swHtml = "AAAConfig.html";
  private String setKey = "AAAConfig";

  private final String PRIMARY_AAASERVICE = "primaryAAAService";
  private final String BACKUP_AAASERVICE = "backupAAAService";

  private final String MAX_RADIUS_COUNT = "maxRADIUSCount";
  private final String MAX_AD_COUNT = "maxActiveDirectoryCount";
  private final String CURRENT_RADIUS_COUNT = "currentRADIUSCount";
  private final String CURRENT_AD_COUNT = "CurrentAdirCount";

  //get the parameter for RADIUS
  private final String RADIUS_NAME = "server";
  private final String RADIUS_ORDER = "serverOrder";
  private final String RADIUS_PORT = "port";
  private final String RADIUS_SECRET = "secret";
  private final String RADIUS_TIMEOUT = "timeout";
  private final String RADIUS_AUTH = "authentication";

  // get the parameter for ACTIVE DIRECTORY
  private final String DOMAIN = "Domain";

  /**
   * Each change is sent as a block opened and closed by one of these delimiter lines, with one
   * key=value line per setting in between.
   */
  private final String RADIUS_BEGIN = "--BEGIN AAASETTING\n";
  private final String RADIUS_END = "--END AAASETTING\n";

  private final String RADIUS_BEGIN_AAA = "--BEGIN AAASERVICE\n";
  private final String RADIUS_END_AAA = "--END AAASERVICE\n";

  private final String HEADER = "AAASERVICE";
  private final String HEADER1 = "AAASERVICE_ADLDAP";

  private final String ACTION = "action=";
  private final String AAATYPE = "AAAService=RADIUS";
  private final String AAATYPELDAP = "AAAService=LDAP";
  private final String AAAADTYPE = "AAAService=ActiveDirectory";


  /**
   * Indexes are used directly below: 0 add, 1 modify, 2 remove, 3 changeOrder, 4 changeRadius, 5
   * changeLocal, 6 changeLdap, so the order must not change.
   */
  private final String[] ACTION_OPTION = {"add", "modify", "remove", "changeOrder",
                                          "changeRadius", "changeLocal", "changeLdap"};

  /**
   * Maps each block's BLOCK_ID to that block's map. It is rebuilt on every getDoc call.
   */
  private HashMap result;

  private final String AD_BEGIN = "--BEGIN AAASETTING_ADLDAP\n";
  private final String AD_END = "--END AAASETTING_ADLDAP\n";

  //get the parameter for ACTIVE DIRECTORY
  private final String ADLDAP_NAME = "Server";
  private final String ADLDAP_PORT = "Port";

  private final String ADLDAP_TIMEOUT = "Timeout";

  private final String AD_ORDER = "serverOrder";


  @Override
  public Doc getDoc() throws SwitchException {
    if (ad == null) {
      ad = (AAAServiceDoc) getDocInstance();
    }

    try {
      // Each element of the iterator is one block map, holding an "argv" list whose first item
      // names the block type.
      Iterator iter = doGet(swHtml);
      Debug.print("AAAInfo = " + iter);

      // If no blocks come back, result is cleared and the call is reported as a failure.
      if (iter != null && iter.hasNext())
        result = new HashMap();
      else
        result = null;

      // This check is why the loop below can call iter.next() without a null test.
      if (result == null) {
        throw new SwitchException("AAAService: doGet Failed.");
      }
      HashMap h;
      ArrayList argv;
      int size = 0, asize = 0;
      // The blocks of each type are counted so that the numbered ids can be rebuilt later. For
      // example, two AAASETTING blocks give size 2, and the lookups become AAASETTING_1 and
      // AAASETTING_2.
      while (iter.hasNext()) {
        h = (HashMap)iter.next();
        argv = (ArrayList)h.get("argv");
        String name = (String)argv.get(0);
        if (name.equalsIgnoreCase("AAASETTING"))
          size++;
        if (name.equalsIgnoreCase("AAASETTING_ADLDAP"))
          asize++;
        result.put(h.get("BLOCK_ID"), h);
      }

      // populate Base properties and ProtoList
      HashMap pp = (HashMap)result.get(HEADER);
      // If either header block is missing, pp or pp1 is null and the gets below throw. The catch
      // then reports it as a SwitchException.
      HashMap pp1 = (HashMap)result.get(HEADER1);

      // Defaults apply when neither header names RADIUS or LDAP. An LDAP primary in the AD/LDAP
      // header is checked second, so it overrides a RADIUS primary. For example, RADIUS in pp and
      // LDAP in pp1 gives "Active Directory".
      String strPrimary = "Switch Database";
      String strBackup = "OFF";
      //first check for radius is set or not
      String strPrimaryAAA = SwitchAdminUtil.ifNull(pp.get(PRIMARY_AAASERVICE));
      if (strPrimaryAAA.equalsIgnoreCase("RADIUS")) {
        strPrimary = "RADIUS";
        strBackup = SwitchAdminUtil.ifNull(pp.get(BACKUP_AAASERVICE));
      }

      //check for LDAP is set or not
      String strLDAPAAA = SwitchAdminUtil.ifNull(pp1.get(PRIMARY_AAASERVICE));
      if (strLDAPAAA.equalsIgnoreCase("LDAP")) {
        strPrimary = "Active Directory";
        strBackup = SwitchAdminUtil.ifNull(pp1.get(BACKUP_AAASERVICE));
      }

      //set it to UI
      ad.setPrimaryAAA(strPrimary);

      // Maps the backup label read from the switch to the UI choice at the same index, using the
      // RADIUS or the AD table. When no label matches, setBackupAAA is not called and the doc
      // keeps its previous backup value.
      if (strPrimary.equalsIgnoreCase("RADIUS")) {
        if (strBackup.equalsIgnoreCase(backupLabel[0])) {
          ad.setBackupAAA(backupServiceChoice[0]);
        } else if (strBackup.equalsIgnoreCase(backupLabel[1])) {
          ad.setBackupAAA(backupServiceChoice[1]);
        } else if (strBackup.equalsIgnoreCase(backupLabel[2])) {
          ad.setBackupAAA(backupServiceChoice[2]);
        }
      } else if (strPrimary.equalsIgnoreCase("Active Directory")) {
        if (strBackup.equalsIgnoreCase(backupADLabel[0])) {
          ad.setBackupAAA(backupADServiceChoice[0]);
        } else if (strBackup.equalsIgnoreCase(backupADLabel[1])) {
          ad.setBackupAAA(backupADServiceChoice[1]);
        } else if (strBackup.equalsIgnoreCase(backupADLabel[2])) {
          ad.setBackupAAA(backupADServiceChoice[2]);
        }
      } else {
        if (strBackup.equalsIgnoreCase(backupLabel[2])) {
          ad.setBackupAAA(backupServiceChoice[2]);
        }
      }

      ad.setMaxRadius(SwitchAdminUtil.getInt(((String)pp.get(MAX_RADIUS_COUNT))));
      ad.setCurrentRadius(SwitchAdminUtil.getInt(((String)pp.get(CURRENT_RADIUS_COUNT))));

      ad.setMaxAdldap(SwitchAdminUtil.getInt(((String)pp1.get(MAX_AD_COUNT))));
      ad.setCurrentAdldap(SwitchAdminUtil.getInt(((String)pp1.get(CURRENT_AD_COUNT))));

      //significance of the AAAServiceDoc.RadiusList, now same is used for ActiveDirectory and LDAP
      //as common parameters are used.
      AAAServiceDoc.RadiusList l = new AAAServiceDoc.RadiusList();
      AAAServiceDoc.RadiusList l1 = new AAAServiceDoc.RadiusList();

      HashMap ht = null;
      int i = 0;
      int j = 0;
      Debug.print("result= " + result);
      // Looks up blocks by rebuilt id, not by the order they arrived in. A gap in the numbering is
      // skipped through the null check, and an entry numbered above the count is never read.
      for (int k = 1; k <= size; k++) {

        ht = (HashMap)result.get(getId(k));
        if (ht != null) {
          String name = SwitchAdminUtil.ifNull(ht.get(RADIUS_NAME));
          int port = SwitchAdminUtil.getInt(((String)ht.get(RADIUS_PORT)));
          String secret = (String)ht.get(RADIUS_SECRET);

          // The secret travels Base64-encoded and is decoded for display here. putDoc encodes it
          // again before sending, so the doc always holds the plain value.
          Base64 base64 = new Base64();
          String decodeStr = base64.getString(base64.decode(secret.toCharArray(), 0, secret.length()));

          secret = SwitchAdminUtil.ifNull(decodeStr);
          String auth = SwitchAdminUtil.ifNull(ht.get(RADIUS_AUTH));
          int timeout = SwitchAdminUtil.getInt(((String)ht.get(RADIUS_TIMEOUT)));
          AAAServiceDoc.RadiusInfo r = new AAAServiceDoc.RadiusInfo( name,  port, secret,  timeout, auth, "");
          if (r != null) {
            l.add(r);
          }
        }
      }

      for (int k = 1; k <= asize; k++) {


        ht = (HashMap)result.get(getAdId(k));
        //Active directory server ip address include domain name also .
        // the concept for setting domain name is not clear.
        if (ht != null) {
          String name = SwitchAdminUtil.ifNull(ht.get(ADLDAP_NAME));
          int port = SwitchAdminUtil.getInt(((String)ht.get(ADLDAP_PORT)));
          // Active Directory entries reuse RadiusInfo with empty secret and auth. Only they carry
          // a domain, which RADIUS entries set to "".
          String secret = "";
          String auth = "";
          int timeout = SwitchAdminUtil.getInt(((String)ht.get(ADLDAP_TIMEOUT)));
          String dom = SwitchAdminUtil.ifNull(ht.get(DOMAIN));

          AAAServiceDoc.RadiusInfo r = new AAAServiceDoc.RadiusInfo( name,  port, secret,  timeout, auth, dom);
          if (r != null) {
            l1.add(r);
          }
        }

      }

      ad.setServerList(l);
      ad.setAdLdapServerList(l1);

    } catch (Exception e) {
      Debug.print("AAAServiceClient getDoc failed:" + e.getMessage());
      throw new SwitchException(e.getMessage());
    }

    return ad;
  }

  private String getId(int number) {
    return "AAASETTING_" + number;
  }


  /**
   * Gives ids such as AAASETTING_ADLDAP_1, matching the numbering counted by asize.
   */
  private String getAdId(int number) {
    return "AAASETTING_ADLDAP_" + number;
  }

  @Override
  public Object putDoc(Doc doc) throws SwitchException {
    Object result = null;
    StringBuffer sb = null;

    Base64 base64 = new Base64();
    boolean diff = false;

    // The given doc replaces the cached one, so a later getDoc refills this same object.
    ad = (AAAServiceDoc) doc;
    // retrieve again primary list for comparison
    bad = (AAAServiceDoc) getBackupDoc();
    if ((ad == null) || (bad == null)) {
      throw new SwitchException(
          "AAAServiceClient: Doc objects are null");
    }

    AAAServiceDoc.RadiusList L1 = ad.getServerList();
    AAAServiceDoc.RadiusList L2 = bad.getServerList();

    //Add,remove,modification of items in ActiveDirectory list

    AAAServiceDoc.RadiusList adL1 = ad.getAdLdapServerList();

    AAAServiceDoc.RadiusList adL2 = bad.getAdLdapServerList();

    // finally compare the two lists and check for add, remove, modify, order change

    try {
      sb = new StringBuffer();
      // sb1 holds the primary/backup change on its own. It is moved into sb before the first
      // removal block, or appended at the end when nothing is removed, so its place in the output
      // depends on whether servers were removed.
      StringBuffer sb1 = new StringBuffer();

      //first check for primary aaa changed or not. If yes then need to change EGR part.
      String strPrimary = ad.getPrimaryAAA();
      // The change is sent when either the primary or the backup choice differs from the baseline.
      if (!ad.getPrimaryAAA().equals(bad.getPrimaryAAA()) || !ad.getBackupAAA().equals(bad.getBackupAAA())) {
        sb1.append(RADIUS_BEGIN_AAA);
        // An Active Directory primary becomes one LDAP block whose primaryAAAService value encodes
        // the backup choice. Any other primary becomes two RADIUS blocks, changeRadius for the
        // primary and changeLocal for the backup label.
        if (strPrimary.equalsIgnoreCase("Active Directory")) {
          sb1.append(AAATYPELDAP).append("\n");
          sb1.append(ACTION + ACTION_OPTION[6]).append("\n");
          if (ad.getBackupAAA().equalsIgnoreCase(backupADServiceChoice[0])) {
            sb1.append(PRIMARY_AAASERVICE).append("=ADIRLOCAL").append("\n");
          } else if (ad.getBackupAAA().equalsIgnoreCase(backupADServiceChoice[1])) {
            sb1.append(PRIMARY_AAASERVICE).append("=ADIRLOCALBACKUP").append("\n");
          } else if (ad.getBackupAAA().equalsIgnoreCase(backupADServiceChoice[2])) {
            sb1.append(PRIMARY_AAASERVICE).append("=ACTIVEDIRECTORY").append("\n");
          }
          sb1.append(RADIUS_END_AAA);
        } else {
          sb1.append(AAATYPE).append("\n");
          sb1.append(ACTION + ACTION_OPTION[4]).append("\n");
          sb1.append(PRIMARY_AAASERVICE).append("=").append(ad.getPrimaryAAA()).append("\n");

          sb1.append(RADIUS_END_AAA);

          sb1.append(RADIUS_BEGIN_AAA);
          sb1.append(AAATYPE).append("\n");
          sb1.append(ACTION + ACTION_OPTION[5]).append("\n");
          if (ad.getBackupAAA().equalsIgnoreCase(backupServiceChoice[0])) {
            sb1.append(BACKUP_AAASERVICE).append("=").append(backupLabel[0]).append("\n");
          } else if (ad.getBackupAAA().equalsIgnoreCase(backupServiceChoice[1])) {
            sb1.append(BACKUP_AAASERVICE).append("=").append(backupLabel[1]).append("\n");
          } else if (ad.getBackupAAA().equalsIgnoreCase(backupServiceChoice[2])) {
            sb1.append(BACKUP_AAASERVICE).append("=").append(backupLabel[2]).append("\n");
          }

          sb1.append(RADIUS_END_AAA);
        }
      }

      // RADIUS changes are written in the order removals, additions and modifications, then the
      // order list. For example, removing server B from [A,B] gives a remove block with server=B,
      // then a changeOrder block with serverOrder=A.
      if (!L1.equals(L2)) {
        for (int kk = 0; kk < L2.size(); kk++) {
          AAAServiceDoc.RadiusInfo oldInfo = (AAAServiceDoc.RadiusInfo)L2.get(kk);
          // An old entry that indexOfByKey cannot find in the new list is sent as a remove, named
          // by server only.
          if (L1.indexOfByKey(oldInfo) == -1) {
            diff = true;

            if (sb1.length() > 0) {      //aaa part for primary aaa method
              sb.append(sb1);
              sb1.delete(0, sb1.length());
            }

            //remove this portion in EGR
            sb.append(RADIUS_BEGIN);
            sb.append(AAATYPE).append("\n");
            sb.append(ACTION + ACTION_OPTION[2]).append("\n");
            sb.append(RADIUS_NAME).append("=").append(oldInfo.getServer()).
                append("\n");

            sb.append(RADIUS_END);
          }
        }
        //add or modify
        for (int k = 0; k < L1.size(); k++) {
          AAAServiceDoc.RadiusInfo newInfo = (AAAServiceDoc.RadiusInfo)L1.get(k);
          // A new entry that indexOfByKey cannot find in the old list is sent as an add with every
          // field, including the secret encoded again.
          if (L2.indexOfByKey(newInfo) == -1) {
            diff = true;
            sb.append(RADIUS_BEGIN);
            sb.append(AAATYPE).append("\n");
            sb.append(ACTION + ACTION_OPTION[0]).append("\n");
            sb.append(RADIUS_NAME).append("=").append(newInfo.getServer()).
                append("\n");
            sb.append(RADIUS_PORT).append("=").append(String.valueOf(newInfo.getPort())).append("\n");
            String encodeStr = base64.encode(newInfo.getSecret().getBytes());
            sb.append(RADIUS_SECRET).append("=").append(encodeStr).append("\n");
            sb.append(RADIUS_TIMEOUT).append("=").append(String.valueOf(newInfo.getTimeout())).
                append("\n");
            sb.append(RADIUS_AUTH).append("=").append(newInfo.getAuth()).append("\n");
            sb.append(RADIUS_END);
          }
          else { //modified
            // When indexOfByKey finds the entry but indexOf does not, the entry is sent in full
            // with the modify action. A modify alone does not set diff.
            if (L2.indexOf(newInfo) == -1) { // this item is modified. If already covered in add above don't repeat here
              // previous item (by original order) at the current item's new index
              AAAServiceDoc.RadiusInfo pr = null;
              if (k < L2.size()) {
                pr = (AAAServiceDoc.RadiusInfo)L2.get(k);
              }
              sb.append(RADIUS_BEGIN);
              sb.append(AAATYPE).append("\n");
              sb.append(ACTION + ACTION_OPTION[1]).append("\n");
              sb.append(RADIUS_NAME).append("=").append(newInfo.getServer()).
                  append("\n");
              sb.append(RADIUS_PORT).append("=").append(String.valueOf(newInfo.getPort())).append("\n");
              String encodeStr = base64.encode(newInfo.getSecret().getBytes());
              sb.append(RADIUS_SECRET).append("=").append(encodeStr).append("\n");
              sb.append(RADIUS_TIMEOUT).append("=").append(String.valueOf(newInfo.getTimeout())).append("\n");
              sb.append(RADIUS_AUTH).append("=").append(newInfo.getAuth()).append("\n");
              sb.append(RADIUS_END);
            }
          }
        }

        // reorder - second loop to check for reorder
        if (!diff) {  // check for the order change by comparing the server name in the same original order
          for (int i = 0; i < L1.size(); i++) {
            AAAServiceDoc.RadiusInfo first = (AAAServiceDoc.RadiusInfo)L1.get(i);
            AAAServiceDoc.RadiusInfo second = (AAAServiceDoc.RadiusInfo)L2.get(i);
            if (!first.getServer().equals(second.getServer())) {
              diff = true;
              break;
            }
          }
        }
        // The full new order is sent after any add or remove as well as after a pure reorder. For
        // example, entries [A,C] give serverOrder=A;C.
        if (diff) { // send the current order list
          sb.append(RADIUS_BEGIN);
          sb.append(AAATYPE).append("\n");
          sb.append(ACTION + ACTION_OPTION[3]).append("\n");
          sb.append(RADIUS_ORDER).append("=");
          for (int i = 0; i < L1.size(); i++) {
            AAAServiceDoc.RadiusInfo ri = (AAAServiceDoc.RadiusInfo)L1.get(i);
            if (i > 0) {
              sb.append(";");
            }
            sb.append(ri.getServer());
          }
          sb.append("\n").append(RADIUS_END);
        }

      }
      //ActiveDirectory structure
      if (!adL1.equals(adL2)) {
        for (int kk = 0; kk < adL2.size(); kk++) {
          AAAServiceDoc.RadiusInfo oldInfo = (AAAServiceDoc.RadiusInfo)adL2.get(kk);
          if (adL1.indexOfByKey(oldInfo) == -1) {

            diff = true;
            
            if (sb1.length() > 0) {      //aaa part for primary aaa method
              sb.append(sb1);
              sb1.delete(0, sb1.length());
            }   

            //remove this portion in EGR
            sb.append(AD_BEGIN);
            sb.append(AAAADTYPE).append("\n");
            sb.append(ACTION + ACTION_OPTION[2]).append("\n");
            sb.append(ADLDAP_NAME).append("=").append(oldInfo.getServer()).
                append("\n");
            sb.append(AD_END);
          }

        }
        //add or modify
        for (int k = 0; k < adL1.size(); k++) {
          AAAServiceDoc.RadiusInfo newInfo = (AAAServiceDoc.RadiusInfo)adL1.get(k);
          if (adL2.indexOfByKey(newInfo) == -1) {
            
            diff = true;            
            
            sb.append(AD_BEGIN);
            sb.append(AAAADTYPE).append("\n");
            sb.append(ACTION + ACTION_OPTION[0]).append("\n");
            sb.append(ADLDAP_NAME).append("=").append(newInfo.getServer()).
                append("\n");
            sb.append(ADLDAP_PORT).append("=").append(String.valueOf(newInfo.getPort())).append("\n");
            sb.append(ADLDAP_TIMEOUT).append("=").append(String.valueOf(newInfo.getTimeout())).
                append("\n");
            sb.append(DOMAIN).append("=").append(newInfo.getDomain()).append("\n");
            sb.append(AD_END);
          }
          else { //modified
            if (adL2.indexOf(newInfo) == -1) { // this item is modified. If already covered in add above don't repeat here

              // previous item (by original order) at the current item's new index
              AAAServiceDoc.RadiusInfo pr = null;
              if (k < adL2.size()) {
                pr = (AAAServiceDoc.RadiusInfo)adL2.get(k);
              }
              sb.append(AD_BEGIN);
              sb.append(AAAADTYPE).append("\n");
              sb.append(ACTION + ACTION_OPTION[1]).append("\n");
              sb.append(ADLDAP_NAME).append("=").append(newInfo.getServer()).
                  append("\n");
              sb.append(ADLDAP_PORT).append("=").append(String.valueOf(newInfo.getPort())).append("\n");
              sb.append(ADLDAP_TIMEOUT).append("=").append(String.valueOf(newInfo.getTimeout())).append("\n");
              sb.append(DOMAIN).append("=").append(newInfo.getDomain()).append("\n");
              sb.append(AD_END);

            }
          }

        }

        // reorder - second loop to check for reorder
        if (!diff) {  // check for the order change by comparing the server name in the same original order
          for (int i = 0; i < adL1.size(); i++) {
            AAAServiceDoc.RadiusInfo first = (AAAServiceDoc.RadiusInfo)adL1.get(i);
            AAAServiceDoc.RadiusInfo second = (AAAServiceDoc.RadiusInfo)adL2.get(i);
            if (!first.getServer().equals(second.getServer())) {
              diff = true;
              break;
            }
          }
        }

        if (diff) { // send the current order list
          sb.append(AD_BEGIN);
          sb.append(AAAADTYPE).append("\n");
          sb.append(ACTION + ACTION_OPTION[3]).append("\n");
          sb.append(AD_ORDER).append("=");
          for (int i = 0; i < adL1.size(); i++) {
            AAAServiceDoc.RadiusInfo ri = (AAAServiceDoc.RadiusInfo)adL1.get(i);
            if (i > 0) {
              sb.append(";");
            }
            sb.append(ri.getServer());
          }
          sb.append("\n").append(AD_END);
        }
      }
      
              
      
      // The primary/backup block is flushed here if no removal has already placed it earlier. When
      // it is the only change, sb is just this block.
      if (sb1.length() > 0) {      //aaa part for primary aaa method
        sb.append(sb1);
        sb1.delete(0, sb1.length());
      } 

      Debug.print("In client sb.toString():" + sb.toString());
      // Only the last response map from doSet is returned. The return is null when doSet gives no
      // iterator or an empty one.
      Iterator it = doSet(setKey, sb.toString(), swHtml);
      while (it != null && it.hasNext()) {
        result = (HashMap)it.next();
        Debug.print("response:" + result);
      }
    } catch (Exception e) {
      Debug.print("AAAServiceClient putDoc failed:" + e.getMessage());
      Debug.printTrace(e);
      throw new SwitchException(e.getMessage());
    } finally {
      sb = null;
    }
    return result;
  }
}
