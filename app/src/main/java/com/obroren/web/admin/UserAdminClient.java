/*
 * Reads and writes switch user-account administration data as line-based key=value text blocks.
 * getDoc fetches the blocks with doGet, keys them by BLOCK_ID, and fills a UserAdminDoc with the
 * password policy and an account list that is filtered by the logged-in user's role. putDoc
 * compares the edited document with the backup document and emits only the differences as add,
 * modify, delete and restore blocks, which it sends in one doSet call. changePassword builds a
 * single block for a password change and sends it to a separate page. The fields ad, bad and
 * result carry state between these calls.
 */
package com.obroren.web.admin;

import com.obroren.dm.DaoException;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.user.dao.UserAccountDaoImpl;
import com.obroren.util.Base64;
import com.obroren.web.admin.UserAdminDoc.AccountInfo;
import com.obroren.web.admin.UserAdminDoc.AccountList;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * UserAdminClient is a client class of UserAdmin.
 */
public class UserAdminClient extends DocClient implements SwitchAdminConstantsIf {
    
    /**
     * ad is the document built by getDoc or handed to putDoc; bad is the backup document that
     * putDoc diffs ad against to decide which blocks to send.
     */
    private UserAdminDoc ad, bad;
    private SnmpDoc sd;
    /**
     * swHtml is the page used both for reading accounts in getDoc and for writing them in putDoc;
     * swHtml2 is used only by changePassword.
     */
    private String swHtml = "UserAdmin.html";
    private String swHtml1 = "SnmpConfig.html";
    private String swHtml2 = "changePassword.html";
    /**
     * setKey is the first argument to doSet for both the account writes and the password change.
     */
    private String setKey = "UserAdmin";
    
    private final String MAX_ACCOUNT = "maxAccountNo";
    private final String CURRENT_ACCOUNT = "currentAccountNo";
    private final String ACCOUNT_NAME = "name";
    private final String ACCOUNT_ROLE = "role";
    private final String ACCOUNT_PASSWD = "passwd";
    private final String ACCOUNT_PASSWD1 = "newPasswd";
	private final String ACCOUNT_PASSWD2 = "confirmPasswd";
    private final String ACCOUNT_STATUS = "status";
    private final String ACCOUNT_DESCRIPTION = "description";
    /**
     * Unlike the bare key names, these flag constants already hold "key=value\n", so they are
     * appended as whole lines without going through line().
     */
    private final String ACCOUNT_ENCRYPTED = "encrypted=1\n";
    private final String ACCOUNT_NOTENCRYPTED = "encrypted=0\n";
    private final String ACCOUNT_LOCKOUT_STATUS = "lockoutStatus";
    private final String ACCOUNT_EXPIRATION_STATUS = "expirationStatus";
    private final String ACCOUNT_EXPIRATION_DATE = "expirationDate";
    private final String ACCOUNT_HOMEAD = "homeAD";
    private final String ACCOUNT_ADLIST = "adList";
    private final String ACCOUNT_PFADMIN = "pfAdmin";
    /**
     * The BEGIN/END markers frame each block in the text that is sent; a value that contained a
     * newline could forge one of these markers, which is why names, descriptions and other free
     * text go through line().
     */
    private final String PASSWD_BLOCKTYPE = "blockType=passwordCfg\n";
    private final String USER_ACCOUNT_BEGIN = "--BEGIN USER_ADMIN\n";
    private final String USER_ACCOUNT_END = "--END USER_ADMIN\n";
    private final String ACCOUNT_BEGIN = "--BEGIN ACCOUNT\n";
    private final String ACCOUNT_END = "--END ACCOUNT\n";
    private final String ACCOUNT = "ACCOUNT";
    private final String HEADER = "USER_ADMIN";
    private final String ACTION = "action=";
    private final String AAATYPE = "AAAService=Account";
    /**
     * The order matters: indices 0 to 3 are used directly as add, modify, delete and restore in
     * putDoc.
     */
    private final String[] ACTION_OPTION = { 
            "add", "modify", "delete", "restore" 
    };
    private final String SECURED = "isFabricSecured";
    
    // Password must be changed.
    private final String ACTION_CHGPWD = "action=changeExpiredPwd\n";
    

	private final String USER_PASSWD_BEGIN = "--BEGIN USER_PASSWD\n";
	private final String USER_PASSWD_END = "--END USER_PASSWD\n";
    private final String PASSWD_MAXAGE = "maxPasswordAge";
	private final String PASSWD_MINAGE = "minPasswordAge";
	private final String PASSWD_HISTORY = "history";
	private final String PASSWD_MINLEN = "minLength";
	private final String PASSWD_UPPERCASE = "requiredUppercase";
	private final String PASSWD_LOWERCASE = "requiredLowercase";
	private final String PASSWD_DIGIT = "requiredDigit";
	private final String PASSWD_PUNCTUATION = "requiredPunctuation";
	private final String PASSWD_LOCKOUT_Threshold = "lockoutThreshold";
    private final String PASSWD_LOCKOUT_DURATION = "lockoutDuration";
    private final String PASSWD_WARNING_PERIOD = "warningPeriod";
    private final String DEFINED_ADLIST = "definedADList";
    private final String STATUS_ENABLED = "Enabled";
    private final String STATUS_DISABLED = "Disabled";
	
	/**
	 * A case-insensitive match of a role against any of these marks it as administrative: in
	 * getDoc for the login role, and in putDoc for the role of a lone account.
	 */
	private final String[] ROLES = { "root", "factory", "admin" };
            
    /**
     * result maps each BLOCK_ID from the last doGet to its key/value map; getDoc replaces it on
     * every call.
     */
    private HashMap result, result1;
    private SwitchAdminContextIf pContext;
    
    /**
     * Get User Account information and setup UserAdminDoc which contains Account
     * information.
     * @return ad, UserAdminDoc which contains Account information.
     */
    public Doc getDoc() throws SwitchException {
        Iterator it;
        boolean superUser = false;
        
        // The document instance is created once and reused, so each getDoc call overwrites the
        // values set by the previous call.
        if (ad == null) {
            ad = (UserAdminDoc) getDocInstance();
        }
        // get the current user info
        try {
            SessionContext sc = AccessController.getContext().getSessionContext();
        	String loginUser = sc.getUserName();
        	String loginUserRole = sc.getUserRole().getStringValue();
            // Only a login role in ROLES sees every account; any other role sees only the account
            // whose name equals its own user name.
            if (loginUserRole.equalsIgnoreCase(ROLES[0]) ||
	            loginUserRole.equalsIgnoreCase(ROLES[1]) ||
	            loginUserRole.equalsIgnoreCase(ROLES[2])) {
	            	superUser = true;
	        }
            Debug.print("loginUserRole="+loginUserRole+", superUser="+superUser);
	        //run is to get user account info
	        it = doGet(swHtml);
	        Debug.print("UserInfo = "+it);
	        // An empty or null iterator is treated as failure; the SwitchException thrown here is
	        // caught below and rethrown with the same message.
	        if (it != null && it.hasNext()) {
	            result = new HashMap();
	        } else {
	            result = null;
	        }
	        Debug.print("result = "+result);
	        if (result == null) {
	            throw new SwitchException("User Admin: doGet Failed.");
	        }
    
            // accountCount counts the blocks whose first argv entry is ACCOUNT. The loop below
            // then looks up ids ACCOUNT_1 to ACCOUNT_n, so three ACCOUNT blocks lead to lookups of
            // ACCOUNT_1, ACCOUNT_2 and ACCOUNT_3.
            int accountCount = 0;
            Vector definedADList = new Vector();
	        while (it.hasNext()) {
	            HashMap m = (HashMap) it.next();
	            ArrayList argv = (ArrayList) m.get("argv");
	            String type = (String) argv.get(0);
	            if (type.equalsIgnoreCase(ACCOUNT))
	                accountCount++;
	            // If two blocks share a BLOCK_ID, the later block replaces the earlier one in
	            // result.
	            result.put(m.get("BLOCK_ID"), m);
	        }
	        Debug.print("result 1 = "+result);
	        
	        //get max account, current account, max password age, min password age and history
	        HashMap hm = (HashMap)result.get(HEADER);
	        ad.setMaxAccount(SwitchAdminUtil.getInt(((String) hm.get(MAX_ACCOUNT))));
	        ad.setCurrentAccount(SwitchAdminUtil.getInt(((String) hm.get(CURRENT_ACCOUNT))));
            ad.setMaxAge(SwitchAdminUtil.getInt(((String) hm.get(PASSWD_MAXAGE))));
	        ad.setMinAge(SwitchAdminUtil.getInt(((String) hm.get(PASSWD_MINAGE))));
	        ad.setHistory(SwitchAdminUtil.getInt(((String) hm.get(PASSWD_HISTORY))));
	        ad.setMinLen(SwitchAdminUtil.getInt(((String) hm.get(PASSWD_MINLEN))));
	        ad.setReqUppercase(SwitchAdminUtil.getInt(((String) hm.get(PASSWD_UPPERCASE))));
	        ad.setReqLowercase(SwitchAdminUtil.getInt(((String) hm.get(PASSWD_LOWERCASE))));
	        ad.setReqDigit(SwitchAdminUtil.getInt(((String) hm.get(PASSWD_DIGIT))));
	        ad.setReqPunctuation(SwitchAdminUtil.getInt(((String) hm.get(PASSWD_PUNCTUATION))));
			ad.setLockoutThreshold(SwitchAdminUtil.getInt(((String) hm.get(PASSWD_LOCKOUT_Threshold))));
			ad.setLockoutDuration(SwitchAdminUtil.getInt(((String) hm.get(PASSWD_LOCKOUT_DURATION))));
			ad.setWarningPeriod(SwitchAdminUtil.getInt(((String) hm.get(PASSWD_WARNING_PERIOD))));
	        // A pfAdmin of 0 is passed so that no "ALL" entry is forced to the front of the
	        // defined list.
	        definedADList = 
	            convertADList(SwitchAdminUtil.ifNull(hm.get(DEFINED_ADLIST)), 0);

            ad.setDefinedADList(definedADList);
            Debug.print("definedADList = "+definedADList);
	        //get each account info
	        UserAdminDoc.AccountList accountList = new UserAdminDoc.AccountList();
	        UserAdminDoc.AccountInfo rInfo = null;
            Vector adList = new Vector();
	        Debug.print("accountCount  = "+accountCount);
	        for (int i=1; i<=accountCount; i++) {
	        	HashMap r = (HashMap) result.get(getId(i));
	        	// A numbered id with no block is skipped instead of failing, so gaps in the
	        	// numbering only drop that account.
	        	if (r == null) continue;
	            String name = SwitchAdminUtil.ifNull(r.get(ACCOUNT_NAME));
	            String desc = SwitchAdminUtil.ifNull(r.get(ACCOUNT_DESCRIPTION));
	            String role = SwitchAdminUtil.ifNull(r.get(ACCOUNT_ROLE));
	            String status = SwitchAdminUtil.ifNull(r.get(ACCOUNT_STATUS));
	            // Only the two known status words are normalised to their display case; any other
	            // value is passed through unchanged.
	            if (status.equalsIgnoreCase("ENABLED")) status = STATUS_ENABLED;
	            else if (status.equalsIgnoreCase("DISABLED")) status = STATUS_DISABLED;
	            String expiredStatus;
	            // Only the value 1 maps to "Yes"; any other parsed value maps to "No". The lockout
	            // status below follows the same rule.
	            if (SwitchAdminUtil.getInt(((String) r.get(ACCOUNT_EXPIRATION_STATUS))) == 1) {
	            	expiredStatus = "Yes";
	            } else {
	            	expiredStatus = "No";
	            }
	            String lockoutStatus;
	            if (SwitchAdminUtil.getInt(((String) r.get(ACCOUNT_LOCKOUT_STATUS))) == 1) {
	            	lockoutStatus = "Yes";
	            } else {
	            	lockoutStatus = "No";
	            }
	            String expiredDate = SwitchAdminUtil.ifNull(r.get(ACCOUNT_EXPIRATION_DATE));
	            String homeAD = SwitchAdminUtil.ifNull(r.get(ACCOUNT_HOMEAD));
                int pfAdmin=SwitchAdminUtil.getInt((String)r.get(ACCOUNT_PFADMIN));
	            // With pfAdmin equal to 1, the account's AD list starts with "ALL"; see
	            // convertADList(String, int).
	            adList = convertADList(SwitchAdminUtil.ifNull(r.get(ACCOUNT_ADLIST)), pfAdmin); 
				
		        Debug.print("pContext="+pContext);    
	            // When pContext is set, every account's AD list is replaced by the logged-in
	            // user's AD list, read through a DAO at the document base URL. On a DaoException
	            // the list converted from the account block is kept.
	            if (pContext != null) {
	                pContext.getDocumentBase();
	                UserAccountDaoImpl dao = new UserAccountDaoImpl((SessionContext)null, new 
	                        UrlDataSource(pContext.getDocumentBase().toString()));
			       Debug.print("dao="+dao);
			       try {
			           // the AD list of the logged-in user replaces the account's own list
			           adList = (Vector)dao.getADList(pContext.getUserName());
			           Debug.print("login User AD List="+adList);
			       } catch (DaoException ex) {
				   }
	            }

	            Debug.print("name = "+name);
	            Debug.print("desc = "+desc);
	            Debug.print("role = "+role);
	            Debug.print("status = "+status);
	            Debug.print("lockoutStatus = "+lockoutStatus);
	            Debug.print("expiredStatus = "+expiredStatus);
	            Debug.print("expiredDate = "+expiredDate);
	            Debug.print("homeAD = "+homeAD);
	            Debug.print("adList = "+adList);
                Debug.print("pfAdmin = "+pfAdmin);
	            
	            rInfo = new UserAdminDoc.AccountInfo(
	                    name, 
	                    role, 
	                    desc, 
	                    status, 
	                    "", 
	                    "", 
	                    "", 
	                    lockoutStatus, 
	                    expiredStatus, 
	                    expiredDate, 
	                    homeAD, 
	                    adList,
                        pfAdmin);
	            
	            if (rInfo != null) {
	            	// For a non-administrative login, only the matching account is added, so the
	            	// list holds at most the entries whose name equals loginUser.
	            	if (superUser) {
	            		accountList.add(rInfo);
	            	} else if (name.equals(loginUser)) {
	            		accountList.add(rInfo);
	            	}
	            }
	        }
	        ad.setAccountList(accountList);
	        Debug.print("accountList = "+accountList);
        }
	    catch(Exception e) {
	        // Any failure in this block, including a missing header or argv entry, reaches the
	        // caller as a SwitchException that keeps only the message.
	        Debug.print("UserAdminClient getDoc failed:"+e.getMessage());
	        throw new SwitchException(e.getMessage());
	    }
        
        return ad;
    }

    /**
     * Returns the session's AD capability, and when pContext is set, forces false on a secured
     * fabric; putDoc sends AD fields only when this returns true.
     */
    public boolean isADCapable() {
        SessionContext sc = AccessController.getContext().getSessionContext();
        boolean b = sc.isADCapable();
        if (pContext != null) {
            b = b && !pContext.isSecuredFabric();
            Debug.print("isADCapable, pContext.isSecuredFabric()"+
            pContext.isSecuredFabric());    
        }
        Debug.print("isADCapable, adCapable="+b);
        return b;
    }

    /**
     * Concatenates the entries with no separator, so ["AD1","AD2"] becomes "AD1AD2"; an empty
     * vector gives "".
     */
    public String convertADList(Vector items) {
        StringBuffer buf = new StringBuffer();
        if (items.size() > 0) {
            buf.append((String)items.get(0));
	        for (int i=1; i<items.size(); i++) {
	            buf.append((String)items.get(i));
	        }
        }
        return buf.toString();
    }

    /**
     * Splits on commas, sorts the pieces and drops empty ones, so an empty text gives an empty
     * list. With pfAdmin 1, "ALL" is placed first and any later "ALL" is dropped: "AD3,ALL,AD1"
     * sorts to AD1, AD3, ALL and yields [ALL, AD1, AD3].
     */
    public Vector convertADList(String adListText, int pfAdmin) {
        String[] l = adListText.split(",");
        Arrays.sort(l);
        Vector list = new Vector();
        // a physical fabric admin always gets "ALL" first
        if(pfAdmin==1){
            list.add("ALL");
        }
        for(int i=0;i< l.length;i++){
            if(l[i].length()!=0 && !(pfAdmin==1 && l[i].equals("ALL"))){
		list.add(l[i]);
	    }
        }
        return list;
    }
	    
    /**
     * Account block ids are numbered from 1, matching the loop in getDoc.
     */
    private String getId(int index) {
        return "ACCOUNT_"+index;
    }

    /**
     * Builds one "key=value\n" line and rejects a value that contains CR or LF, so free text
     * cannot start a new key line or block marker. A null value is written as the text "null".
     */
    private String line(String key, Object value) throws SwitchException {
        String text = String.valueOf(value);
        if (text.indexOf('\n') >= 0 || text.indexOf('\r') >= 0) {
            throw new SwitchException("User Admin: " + key + " must be a single line");
        }
        return key + "=" + text + "\n";
    }
    
    /**
     * Update User Account information. 
     * @param d, an instance of UserAdminDoc which contains new Account info
     * @return, the last response received from the switch
     */
    public Object putDoc(Doc d) throws SwitchException{
	    AccountList sl, bsl;
	    AccountInfo s, bs;
	    Iterator it = null;
        HashMap response = null;
		new Base64();	
	    StringBuffer t = new StringBuffer();
		// The caller's document replaces ad before the null check, so ad is updated even if putDoc
		// then throws.
		this.ad = (UserAdminDoc)d;
		bad = (UserAdminDoc)getBackupDoc();
		
		Debug.print("call put doc restore="+ad.getRestoreAccount());
		if (this.ad != null && bad != null) {
		    // get account lists from UserAdminDoc objects
		    sl = this.ad.getAccountList(); // new list
		    bsl = bad.getAccountList(); // old list

		    // a single non-admin account only changes its own password
		    if ( sl.size()==1 )
		    {
				s = (AccountInfo) sl.get(0);
				Debug.print("Name,s.getRole() 1 ="+s.getName()+ " , "+s.getRole());
				if ( !( s.getRole().equalsIgnoreCase(ROLES[0]) ||
				 	  	s.getRole().equalsIgnoreCase(ROLES[1]) ||
					  	s.getRole().equalsIgnoreCase(ROLES[2]) ) )
				{
					Debug.print("Name 2 ="+s.getName());
			    	try {
			    		// The changePassword response is returned directly, and any exception from
			    		// it is rethrown as a SwitchException.
			    		return changePassword(s.getName(), s.getCurPasswd(), s.getNewPasswd(),ad.isFabricSecured());
			    	}catch(Exception e) {
			    		Debug.print("Network connection is interrupted");
				    	e.printStackTrace();
				    	throw new SwitchException(e.getMessage());
			    	}
		    	}
			}

            try {
                StringBuffer sb = new StringBuffer();
            // The policy block is emitted only if some policy value differs from the backup, and
            // inside it only the differing keys are written. A change of only minLength from 8 to
            // 10 yields BEGIN, blockType, minLength=10, END.
            if (this.ad.getMaxAge() != bad.getMaxAge() ||
                    this.ad.getMinAge() != bad.getMinAge() ||
                    this.ad.getHistory() != bad.getHistory() ||
                    this.ad.getMinLen() != bad.getMinLen() ||
                    this.ad.getReqUppercase() != bad.getReqUppercase() ||
                    this.ad.getReqLowercase() != bad.getReqLowercase() ||
                    this.ad.getReqDigit() != bad.getReqDigit() ||
                    this.ad.getReqPunctuation() != bad.getReqPunctuation() ||
					this.ad.getLockoutThreshold() != bad.getLockoutThreshold() ||
					this.ad.getLockoutDuration() != bad.getLockoutDuration() ||    
					this.ad.getWarningPeriod() != bad.getWarningPeriod()) {

				Debug.print("Password Rule Change");
                sb.append(USER_ACCOUNT_BEGIN);
				sb.append(PASSWD_BLOCKTYPE);	                				

				if (this.ad.getMinAge() != bad.getMinAge()) 
					sb.append(PASSWD_MINAGE+"="+this.ad.getMinAge()+"\n");
				if (this.ad.getMaxAge() != bad.getMaxAge()) 
					sb.append(PASSWD_MAXAGE+"="+this.ad.getMaxAge()+"\n");
				if (this.ad.getHistory() != bad.getHistory())
					sb.append(PASSWD_HISTORY+"="+this.ad.getHistory()+"\n");
				if (this.ad.getMinLen() != bad.getMinLen()) 
			    	sb.append(PASSWD_MINLEN+"="+this.ad.getMinLen()+"\n");
                if (this.ad.getReqUppercase() != bad.getReqUppercase()) 
					sb.append(PASSWD_UPPERCASE+"="+this.ad.getReqUppercase()+"\n");
				if (this.ad.getReqLowercase() != bad.getReqLowercase()) 
					sb.append(PASSWD_LOWERCASE+"="+this.ad.getReqLowercase()+"\n");
				if (this.ad.getReqDigit() != bad.getReqDigit()) 
					sb.append(PASSWD_DIGIT+"="+this.ad.getReqDigit()+"\n");
				if (this.ad.getReqPunctuation() != bad.getReqPunctuation()) 
					sb.append(PASSWD_PUNCTUATION+"="+this.ad.getReqPunctuation()+"\n");
				if (this.ad.getLockoutThreshold() != bad.getLockoutThreshold()) 
					sb.append(PASSWD_LOCKOUT_Threshold+"="+this.ad.getLockoutThreshold()+"\n");
				if (this.ad.getLockoutDuration() != bad.getLockoutDuration()) 
					sb.append(PASSWD_LOCKOUT_DURATION+"="+this.ad.getLockoutDuration()+"\n");
				if (this.ad.getWarningPeriod() != bad.getWarningPeriod()) 
					sb.append(PASSWD_WARNING_PERIOD+"="+this.ad.getWarningPeriod()+"\n");
            sb.append(USER_ACCOUNT_END);
			}
		// The account diff is skipped entirely when the two lists compare equal.
		if (!sl.equals(bsl)) {
		    // compare old and new account lists
		    for (int i=0; i<sl.size(); i++) {
			    // get account and look up old list
			    s = (AccountInfo) sl.get(i);

			    // Check account is in the list
			    // if -1, then account is not added
				if (bsl.indexOfByKey(s) == -1) {
				    // add account
				    sb.append(ACCOUNT_BEGIN);
					sb.append(ACTION + ACTION_OPTION[0] + "\n");
				    sb.append(line(ACCOUNT_NAME, s.getName()));
				    sb.append(line(ACCOUNT_DESCRIPTION,
					    s.getDescription()));
				    // On a secured fabric the new password is encoded by SecureSANManager and
				    // flagged encrypted=1. Otherwise it is sent as Base64 of its
				    // platform-default-charset bytes with encrypted=0.
				    if (ad.isFabricSecured()) {
	                    sb.append(ACCOUNT_ENCRYPTED);
	                    String[] s0 = {"", s.getNewPasswd() };
						Debug.print("s0="+s0);            
	                	String s1 = SecureSANManager.getInstance().encodeCredential(s0, "");
	                	Debug.print("s1="+s1);
	                	sb.append(ACCOUNT_PASSWD + "=" + s1 + "\n");
					} else {
					    sb.append(ACCOUNT_NOTENCRYPTED);
				        sb.append(ACCOUNT_PASSWD + "=" + 
				            Base64.encode(s.getNewPasswd().getBytes()) + "\n");
					}
				    sb.append(line(ACCOUNT_STATUS, s.getStatus()));
				    sb.append(line(ACCOUNT_ROLE, s.getRole()));
				    // default
				    sb.append(ACCOUNT_LOCKOUT_STATUS + "=" + "0" + "\n");
				    sb.append(ACCOUNT_EXPIRATION_STATUS + "=" + "0" + "\n");
				    // AD fields are sent only when AD is supported and the fabric is not secured.
				    if (isADCapable() && !ad.isFabricSecured()) {
				    	// The display label "Physical Fabric" is sent as AD255, and any other home
				    	// AD is sent as it stands.
				    	if (s.getHomeAD().equals("Physical Fabric")) {
					    	sb.append(ACCOUNT_HOMEAD + "=" + "AD255"+ "\n");
					    } else {
				    		sb.append(line(ACCOUNT_HOMEAD, s.getHomeAD()));
					    }
					    // t is cleared and reused to join the AD list with commas, so
					    // ["AD1","AD2"] is sent as adList=AD1,AD2.
					    t.setLength(0);
					    for (int j=0; j<s.getADList().size(); j++) {
						    t.append((String)s.getADList().get(j));
						    if (j != s.getADList().size()-1) t.append(",");
						}
					    sb.append(line(ACCOUNT_ADLIST, t.toString()));
					    // pfAdmin is sent only when adding an account; the modify path below never
					    // sends it.
					    sb.append(ACCOUNT_PFADMIN + "=" + s.getPfAdmin() + "\n");
					}
				    sb.append(ACCOUNT_END);
				} 
				else if (bsl.indexOf(s) == -1) 
				{
			    	// modify account
				    bs = (AccountInfo) bsl.get(bsl.indexOfByKey(s));

				    sb.append(ACCOUNT_BEGIN);
					sb.append(ACTION + ACTION_OPTION[1] + "\n");
				    sb.append(line(ACCOUNT_NAME, s.getName()));
				    sb.append(line(ACCOUNT_DESCRIPTION,
					    s.getDescription()));
	      	        Debug.print("s.getCurPasswd()).length()="+s.getCurPasswd().length());
				    Debug.print("s.getNewPasswd()).length()="+s.getNewPasswd().length());	
				    // A password line is written only for a non-empty value: the current password
				    // as passwd and the new one as newPasswd. When both are empty, no encryption
				    // flag is written at all.
				    if (s.getCurPasswd().length() > 0 ||
									s.getNewPasswd().length() > 0) {
					    if (ad.isFabricSecured()) {
	                		sb.append(ACCOUNT_ENCRYPTED);
	                		if (s.getCurPasswd().length() > 0) {
	                			String[] s0 = {"", s.getCurPasswd()};
				    			Debug.print("s0="+s0);
		                		String s1 = SecureSANManager.getInstance().encodeCredential(s0, "");
		                		Debug.print("s1="+s1);
	                			sb.append(ACCOUNT_PASSWD + "=" + s1 + "\n");
	                		}
	                		if (s.getNewPasswd().length() > 0) {
	                			String[] s2 = {"", s.getNewPasswd()};
				    			Debug.print("s2="+s2);
		                		String s3 = SecureSANManager.getInstance().encodeCredential(s2, "");
		                		Debug.print("s1="+s3);
	                			sb.append(ACCOUNT_PASSWD1 + "=" + s3 + "\n");
	                		}
				    	} else {
				    		sb.append(ACCOUNT_NOTENCRYPTED);
	                		if (s.getCurPasswd().length() > 0) {
	                			sb.append(ACCOUNT_PASSWD + "=" + 
				    	    		Base64.encode(s.getCurPasswd().getBytes())+ "\n");
		                	}	
		                	if (s.getNewPasswd().length() > 0) {
		                		sb.append(ACCOUNT_PASSWD1 + "=" + 
				    	    		Base64.encode(s.getNewPasswd().getBytes())+ "\n");
			            	}
                        }
                    }
                    sb.append(line(ACCOUNT_STATUS, s.getStatus()));
				    sb.append(line(ACCOUNT_ROLE, s.getRole()));
				    // Only the text "Yes" maps to 1; any other value maps to 0, so a modify always
				    // sends both flags explicitly.
				    if (s.getLockoutStatus().equals("Yes")) {
					    sb.append(ACCOUNT_LOCKOUT_STATUS + "=" + "1" + "\n");
				    } else {
				        sb.append(ACCOUNT_LOCKOUT_STATUS + "=" + "0" + "\n");
                    }
				    if (s.getExpiredStatus().equals("Yes")) {
					    sb.append(ACCOUNT_EXPIRATION_STATUS + "=" + "1" + "\n");
				    } else {
				        sb.append(ACCOUNT_EXPIRATION_STATUS + "=" + "0" + "\n");
                    }
				    // homeAD and adList are sent only when they differ from the backup entry bs,
				    // so unchanged AD settings produce no lines.
				    if (isADCapable() && !ad.isFabricSecured()) {
				    	if (!s.getHomeAD().equals(bs.getHomeAD())) {
					    	if (s.getHomeAD().equals("Physical Fabric")) {
					    		sb.append(ACCOUNT_HOMEAD + "=" + "AD255"+ "\n");
					    	} else {
				    			sb.append(line(ACCOUNT_HOMEAD, s.getHomeAD()));
				    		}
						}
						if (!s.getADList().equals(bs.getADList())) {
						    t.setLength(0);
						    for (int j=0; j<s.getADList().size(); j++) {
							    t.append((String)s.getADList().get(j));
							    if (j != s.getADList().size()-1) t.append(",");
							}
						    sb.append(line(ACCOUNT_ADLIST, t.toString()));
						}
						Debug.print("PutDoc, New ADList="+
						        s.getADList().toString());
					}
				    sb.append(ACCOUNT_END);
				}
			}
			// Accounts whose key is in the old list but not in the new one are deleted, and each
			// delete block carries only the name.
			for (int i=0; i<bsl.size(); i++) {
				// find deleted account
				bs = (AccountInfo) bsl.get(i);
			    if (sl.indexOfByKey(bs) == -1) {
				    // delete account
				    sb.append(ACCOUNT_BEGIN);
					sb.append(ACTION + ACTION_OPTION[2] + "\n");
				    sb.append(line(ACCOUNT_NAME, bs.getName()));
				    sb.append(ACCOUNT_END);
				}
			}
		}
		Debug.print("ad.getRestoreAccount()= "+ad.getRestoreAccount());
		// The restore block is appended after all the diff blocks whenever restore is enabled,
		// even if nothing else changed.
		if (ad.getRestoreAccount() == UserAdminDoc.ENABLE) {
			sb.append(ACCOUNT_BEGIN);
			sb.append(ACTION + ACTION_OPTION[3]+"\n");
			sb.append(ACCOUNT_END);
		}
		// Lines that start with passwd= or newPasswd= are masked before logging; the unmasked text
		// goes to doSet.
		Debug.print("In client sb.toString():"+sb.toString().replaceAll("(?m)^(passwd|newPasswd)=.*$", "$1=****"));
		// When nothing differs and restore is not enabled, an empty string is passed to doSet.
		it = doSet(setKey, sb.toString(), swHtml);	
		
		// Only the last response is returned; the earlier ones are only logged.
		while (it != null && it.hasNext()) {
			response = (HashMap) it.next();
		    Debug.print("response:"+response);
		}
		
		return response;
            } catch (Exception e) {
                Debug.print("UserAdminClient putDoc failed:"+e.getMessage());
                Debug.printTrace(e);
                throw new SwitchException(e.getMessage());
            }
	    }else {
	    	// Raised when either the given document or the backup is null.
	    	throw new SwitchException("UserAdminClient: Doc objects are null");
	    }
    }
    


    /**
     * Sends a change-expired-password block for the given name and returns the last response read,
     * or null. The block is built only when both passwords are non-empty; otherwise the body is
     * empty. On secured fabrics the passwords are encoded by SecureSANManager, and on others they
     * are Base64-encoded.
     */
    public Object changePassword(String name, String pwd, String newPwd, boolean secMode) 
    	throws SecureSANException, IOException
    {
 	    Iterator it = null;
 	    HashMap response = null;
		new Base64();	

		Debug.print("Call UserAdminClient.changeExpiredPassword...");

		try {
				StringBuffer sb = new StringBuffer();
				if(pwd.length() > 0 && newPwd.length() > 0){
				    sb.append(ACCOUNT_BEGIN);
					sb.append(ACTION_CHGPWD);
				    sb.append(line(ACCOUNT_NAME, name));
				    if (secMode) {
                        sb.append(ACCOUNT_ENCRYPTED);
				    	if(pwd.length() > 0){
                			String[] s0 = {"", pwd};
			    			Debug.print("s0="+s0);
	                		String s1 = SecureSANManager.getInstance().encodeCredential(s0, "");
	                		Debug.print("s1="+s1);
                			sb.append(ACCOUNT_PASSWD + "=" + s1 + "\n");
				    	}
		                if(newPwd.length() > 0){
                			String[] s2 = {"", newPwd};
			    			Debug.print("s2="+s2);
	                		String s3 = SecureSANManager.getInstance().encodeCredential(s2, "");
	                		Debug.print("s1="+s3);
		    				sb.append(ACCOUNT_PASSWD1 + "=" + 
					    	    s3+ "\n");
				    	}
			        } else {
				        sb.append(ACCOUNT_NOTENCRYPTED);
			        	if(pwd.length() > 0){
						    sb.append(ACCOUNT_PASSWD + "=" + 
				    	 		Base64.encode(pwd.getBytes())+ "\n");
				    	}
		                if(newPwd.length() > 0){
		    				sb.append(ACCOUNT_PASSWD1 + "=" + 
					    	    Base64.encode(newPwd.getBytes())+ "\n");
			    		}
				    }
				    sb.append(ACCOUNT_END);
				}
				
				Debug.print("In User Admin change password sb.toString():"+sb.toString().replaceAll("(?m)^(passwd|newPasswd)=.*$", "$1=****"));
				// The password change goes to the swHtml2 page, unlike putDoc, which writes to
				// swHtml.
				it = doSet(setKey, sb.toString(), swHtml2);	
	        	
				while (it != null && it.hasNext()) {
					response = (HashMap) it.next();
				    Debug.print("response:"+response);
				    Debug.print("response.getErrorCode="+getErrorCode(response));  
				    Debug.print("response.getErrorMessage="+getErrorMessage(response));                    
					// Reading stops at the first response with a negative error code, and that
					// response is the one returned.
					if (getErrorCode(response) < 0) break;

				}
		}
		catch(SwitchException e) {
		    // SwitchException and IOException are logged, not rethrown, so the caller gets
		    // whatever response was read, which is null if doSet failed.
		    Debug.print("In user admin change password:"+e.getMessage());
			Debug.printTrace(e);
			e.printStackTrace();
		}
		catch(IOException e) {
		    Debug.print("Network connection is interrupted");
			e.printStackTrace();
		}
 	    // Debug output is switched off globally after every call, whether or not the call
 	    // succeeded.
 	    Debug.setDebug(false);
		return response;
	}
}
