/*
 * Loads the switch's user accounts into a UserAdminDoc and writes edits back as a plain-text
 * request. getDoc fetches the blocks of UserAdmin.html through doGet, keys each by its BLOCK_ID,
 * reads the counts from the USER_ADMIN block and builds the account list from blocks ACCOUNT_1
 * upward. putDoc compares the edited doc's list with the backup doc's list and writes one
 * BEGIN/END ACCOUNT section for each added, modified or deleted account, plus a restore section
 * when one is requested, then sends the text with doSet. The ad field is shared: getDoc fills it,
 * and putDoc replaces it with the doc it is given.
 */
package com.obroren.web.admin;

import com.obroren.util.Base64;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.web.secsan.SecureSANManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Client that reads and writes the switch user accounts.
 *
 */
public class UserAdminClient
  extends DocClient
  implements SwitchAdminConstantsIf
{
    /**
     * Doc returned by getDoc; it is created once through getDocInstance and then refilled on later
     * calls, and putDoc overwrites it with its argument.
     */
    private UserAdminDoc ad;
    /**
     * Baseline for putDoc's diff, taken from getBackupDoc on each put.
     */
    private UserAdminDoc bad;
    private SnmpDoc      sd;
    private String       swHtml  = "UserAdmin.html";
    private String       swHtml1 = "SnmpConfig.html";

    /**
     * Key passed to doSet together with the request body.
     */
    private String setKey = "UserAdmin"; 
   
    private final String MAX_ACCOUNT          = "maxAccountNo";
    private final String CURRENT_ACCOUNT      = "currentAccountNo";
    private final String ACCOUNT_NAME         = "name";
    private final String ACCOUNT_ROLE         = "role";
    private final String ACCOUNT_PASSWD       = "passwd";
    private final String ACCOUNT_PASSWD1      = "newPasswd";
    private final String ACCOUNT_PASSWD2      = "confirmPasswd";
    private final String ACCOUNT_STATUS       = "status";
    private final String ACCOUNT_DESCRIPTION  = "description";
    /**
     * Whole request line, newline included, that tells the server how the password lines that
     * follow are encoded: 1 for SecureSANManager encoding, 0 for plain Base64.
     */
    private final String ACCOUNT_ENCRYPTED    = "encrypted=1\n";
    private final String ACCOUNT_NOTENCRYPTED = "encrypted=0\n";

    private final String USER_ACCOUNT_BEGIN = "--BEGIN USER_ADMIN\n";
    private final String USER_ACCOUNT_END   = "--END USER_ADMIN\n";
    private final String ACCOUNT_BEGIN      = "--BEGIN ACCOUNT\n";
    private final String ACCOUNT_END        = "--END ACCOUNT\n";

    private final String ACCOUNT = "ACCOUNT";
    private final String HEADER = "USER_ADMIN";
    private final String ACTION = "action=";
    private final String AAATYPE = "AAAService=Account";  
    /**
     * putDoc picks actions by position: 0 add, 1 modify, 2 delete, 3 restore, so the order here
     * must not change.
     */
    private final String[] ACTION_OPTION = {"add","modify","delete","restore"};
    private final String SECURED  = "isFabricSecured";

    /**
     * Map from BLOCK_ID to block map for the last getDoc; it is rebuilt on each call.
     */
    private HashMap result;
    private HashMap result1;

    public Doc getDoc ()
      throws SwitchException 
    {   
        if (ad == null) {
            ad = (UserAdminDoc)getDocInstance();
        }
      
        try {
            Iterator i = doGet(swHtml);
            Debug.print("UserInfo = " + i); 

            // A null or empty iterator leaves result null, which is then reported as a doGet
            // failure.
            if (i != null && i.hasNext()) {
                result = new HashMap();
            } else {
                result = null;
            }
            Debug.print("result = " + result);
            if (result == null) {
                throw new SwitchException("User Admin: doGet Failed.");
            }
            // r counts the blocks whose first argv entry is ACCOUNT, ignoring case, and bounds the
            // ACCOUNT_n lookup below. Every block needs a non-empty argv list, or the get(0) call
            // throws.
            int r = 0;
            while (i.hasNext()) {
                HashMap hashMap = (HashMap)i.next();
                ArrayList val = (ArrayList)hashMap.get("argv");
                String header = (String)val.get(0);
                if (header.equalsIgnoreCase("ACCOUNT")) {
                    r++;
                }
                // A later block with the same BLOCK_ID replaces the earlier one.
                result.put(hashMap.get("BLOCK_ID"), hashMap);
            }
            Debug.print("result 1 = " + result);
    
            /**
             * USER_ADMIN
             */
    
            HashMap uaResult = (HashMap)result.get(HEADER);
    
            //read info from uaResult into ad and related
           
            ad.setMaxAccount(SwitchAdminUtil.getInt((String)uaResult.get(MAX_ACCOUNT) ));
            // If there is no USER_ADMIN block, uaResult is null and these reads throw, which the
            // catch below turns into a SwitchException.
            ad.setCurrentAccount(SwitchAdminUtil.getInt((String)uaResult.get(CURRENT_ACCOUNT)));
      
            /**
             * ACCOUNT_#
             */
            UserAdminDoc.AccountList accountList = new UserAdminDoc.AccountList();
            UserAdminDoc.AccountInfo s = null;
            Debug.print("accountList  = " + accountList);
            String name, desc, role, status;

            // Ids are taken to run from ACCOUNT_1 to ACCOUNT_r. With three ACCOUNT blocks numbered
            // 1, 2 and 5, ACCOUNT_3 is looked up and is missing, so it is skipped, and ACCOUNT_5
            // is never read.
            for (int index = 1; index <= r ;index ++) {
              
                HashMap hm = (HashMap)result.get(getId(index));
                if (hm != null) {
                    name = SwitchAdminUtil.ifNull(hm.get(ACCOUNT_NAME));
                    desc = SwitchAdminUtil.ifNull(hm.get(ACCOUNT_DESCRIPTION));
                    role = SwitchAdminUtil.ifNull(hm.get(ACCOUNT_ROLE));
                    status = SwitchAdminUtil.ifNull(hm.get(ACCOUNT_STATUS));

                    // The three trailing fields are left empty; the block gives no values for
                    // them.
                    s = new UserAdminDoc.AccountInfo(name, role, desc, status,"","","");
                    if (s != null)
                      accountList.add(s);

                    Debug.print("name = " + name);
                    Debug.print("desc = " + desc);
                    Debug.print("role = " + role);
                    Debug.print("status = " + status);
                }
            }
      
            // The whole list is replaced, so accounts no longer on the switch drop out.
            ad.setAccountList(accountList);
            Debug.print("accountList = " + accountList);
            
        }catch (Exception e) {
            Debug.print("UserAdminClient getDoc failed:" + e.getMessage());
            // Any failure, including a cast or null error, is rethrown as a SwitchException
            // carrying only the message text.
            throw new SwitchException(e.getMessage());
        }
      
        return ad;
    }
  
  /**
   * Builds the BLOCK_ID key for an account; for example, 2 gives "ACCOUNT_2".
   */
  private String getId(int id) {
            StringBuffer sb = new StringBuffer();
            sb.append("ACCOUNT").append("_").append(id);
            return sb.toString();
        }
    
    /**
     * Returns the last response map that doSet yields, or null if none comes back.
     */
    public Object putDoc(Doc doc)
      throws SwitchException 
    {
      
        StringBuffer sb = null;
        Iterator i = null;
        HashMap response = null;
        Base64 base64 = new Base64();

        this.ad = (UserAdminDoc )doc;
        bad = (UserAdminDoc)getBackupDoc();
        Debug.print("call put doc restore=" + this.ad.getRestoreAccount());
        if (this.ad == null || bad == null)
          throw new SwitchException("UserAdminClient: Doc objects are null");
	 			
        UserAdminDoc.AccountList accountList =this.ad.getAccountList();

        UserAdminDoc.AccountList unchangedaccountList = bad.getAccountList();

        try {

            sb = new StringBuffer();
            UserAdminDoc.AccountInfo s, s1; 
            int i_index;
            //iterate through a list check for changed and added items
            //accountList is the ad.getAccountList()
           
            if (!accountList.equals(unchangedaccountList)) {
                // An account is new when its key is absent from the backup (indexOfByKey), and
                // modified when its key is present but indexOf finds no equal entry, so some field
                // differs. Accounts equal to their backup add nothing to the request.
                for (i_index = 0; i_index < accountList.size(); i_index++) {
                    s = (UserAdminDoc.AccountInfo)accountList.get(i_index);
                    if (unchangedaccountList.indexOfByKey(s) == -1) {  //new element
                        sb.append(ACCOUNT_BEGIN);
                        sb.append(ACTION + ACTION_OPTION[0] + "\n");
                        sb.append(ACCOUNT_NAME + "=" + s.getName() + "\n");
                        sb.append(ACCOUNT_DESCRIPTION + "=" + s.getDescription()+ "\n");
            
                        if (this.ad.isFabricSecured()) {
                            //need to encrypt new passwd
                            sb.append(ACCOUNT_ENCRYPTED);
                          
                            // encodeCredential is given a two-element array: an empty first
                            // element and the password second.
                            String s0[] = {"",s.getNewPasswd()};
                            Debug.print("s0=" + s0);

                            String encoded = SecureSANManager.getInstance().encodeCredential(s0, "");
                            Debug.print("s1 encoded");

                            sb.append(ACCOUNT_PASSWD + "=" + encoded + "\n");

                        } else {
                            sb.append(ACCOUNT_NOTENCRYPTED);
                            // Without a secured fabric the password bytes, in the platform default
                            // charset, are sent Base64 encoded; for example, "abc" becomes "YWJj".
                            sb.append(ACCOUNT_PASSWD + "=" + Base64.encode(s.getNewPasswd().getBytes()) + "\n");
                            Debug.print("New, not encrypted New set");

                        }
                       
                        // Status and role always follow the password line and close the add
                        // section.
                        sb.append(ACCOUNT_STATUS + "=" + s.getStatus() + "\n");
                        sb.append(ACCOUNT_ROLE + "=" + s.getRole() + "\n");
                        sb.append(ACCOUNT_END);
                  
                    } else if (unchangedaccountList.indexOf(s) == -1) {    
                        //modified item
                        s1 =  (UserAdminDoc.AccountInfo)unchangedaccountList.get(unchangedaccountList.indexOfByKey(s));
                        sb.append(ACCOUNT_BEGIN);
                        sb.append(ACTION + ACTION_OPTION[1] + "\n");
                        sb.append(ACCOUNT_NAME + "=" + s.getName() + "\n");
                        sb.append(ACCOUNT_DESCRIPTION + "=" + s.getDescription()+ "\n");
                  
                        //if either current or new passwd has value!!
                        Debug.print("s.getCurPasswd()).length()=" + s.getCurPasswd().length());
                        Debug.print("s.getNewPasswd()).length()=" + s.getNewPasswd().length());

                        // Password lines, and the encrypted flag before them, are written only
                        // when at least one password was typed. The current password goes under
                        // passwd and the new one under newPasswd. If both are empty, the server
                        // gets only name, description, status and role.
                        if ( s.getCurPasswd().length() > 0 || s.getNewPasswd().length() > 0)
                        {
                            if (this.ad.isFabricSecured()) {
                                sb.append(ACCOUNT_ENCRYPTED);
                
                                //need to encrypt current passwd
                                if (s.getCurPasswd().length() > 0 ) {
                      
                                    String s0[] = {"",s.getCurPasswd()};
                                    Debug.print("s0=" + s0);
                                    String encoded = SecureSANManager.getInstance().encodeCredential(s0, "");
                                    Debug.print("s1 encoded");
                                    sb.append(ACCOUNT_PASSWD + "=" + encoded + "\n");
                                }
                                //need to encrypt new passwd
                                if (s.getNewPasswd().length() > 0) { 
                                    String s0[] = {"",s.getNewPasswd()};
                                    Debug.print("s2=" + s0);
                                    String encoded = SecureSANManager.getInstance().encodeCredential(s0, "");
                                    Debug.print("s1 encoded");
                                    sb.append(ACCOUNT_PASSWD1 
                                              + "=" + encoded + "\n");
                                }
                            } else {
                                sb.append(ACCOUNT_NOTENCRYPTED);
                                if (s.getCurPasswd().length() > 0 ) {
                                    sb.append(ACCOUNT_PASSWD + "=" + Base64.encode(s.getCurPasswd().getBytes()) + "\n");
                                }
                                if (s.getNewPasswd().length() > 0) {
                                    sb.append(ACCOUNT_PASSWD1 + "=" + Base64.encode(s.getNewPasswd().getBytes()) + "\n");
                                }
                                Debug.print("modify, not encrypted Curr set");
                                Debug.print("modify, not encrypted New set");
                            }
                        }
                        sb.append(ACCOUNT_STATUS + "=" + s.getStatus() + "\n");
                        sb.append(ACCOUNT_ROLE + "=" + s.getRole() + "\n");
                        sb.append(ACCOUNT_END);
                    }   
                }
      
                //backup entries missing from accountList are deletions
                for ( i_index = 0; i_index < unchangedaccountList.size(); i_index++ )
                {
                    s = (UserAdminDoc.AccountInfo)unchangedaccountList.get(i_index);
                    // A backup account whose key is missing from the edited list is deleted, and
                    // only its name is sent.
                    if (accountList.indexOfByKey(s) ==  -1) { 
                        //we have got a delete
                        sb.append(ACCOUNT_BEGIN);
                        sb.append(ACTION + ACTION_OPTION[2] + "\n");
                        sb.append(ACCOUNT_NAME + "=" + s.getName() + "\n");
                        sb.append(ACCOUNT_END);
                    }
                }
            }

            Debug.print("ad.getRestoreAccount()= " + ad.getRestoreAccount());
            // The restore section is added apart from the diff and after any account sections, so
            // one request can carry both edits and a restore.
            if (ad.getRestoreAccount() == ad.ENABLE) {
                //restore requested so tell server to restore all accounts
                sb.append(ACCOUNT_BEGIN);
                sb.append(ACTION + ACTION_OPTION[3] + "\n");
                sb.append(ACCOUNT_END);
            }

            Debug.print("In client request length:" + sb.length());
            // The request is sent even when sb is empty, for example when nothing changed and no
            // restore was asked for.
            i = doSet(setKey, sb.toString(), swHtml);
            // The loop reads every response but keeps only the last one.
            while (i != null && i.hasNext()) {
                response = (HashMap)i.next();
                Debug.print("response:" + response);
            }
            
        } catch (Exception e) {
            Debug.print("UserAdminClient putDoc failed:" + e.getMessage());
            Debug.printTrace(e);
            // The stack trace is logged before the failure is rethrown as a SwitchException
            // carrying the message.
            throw new SwitchException(e.getMessage());
        }

        return response;
    }

}
