/*
 * Holds the user-account administration settings, which are a list of accounts plus integer
 * password-policy and lockout values, and exposes them as an indexed attribute list with labels.
 * The integer field constants index both the label table and the list built by getAttributes, so
 * they must stay contiguous from zero up to MAX_FIELD. The nested AccountInfo holds one account
 * and offers equality tests of different strength, and AccountList looks accounts up by name.
 * getAttributeLogValue compares two account lists with those tests and writes a readable add,
 * modify and remove report. It includes admin-domain fields only when isADCapable allows it for
 * the current session.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

public final class UserAdminDoc
    extends Doc
    implements ChangeLoggableIf {
    
    /**
     * Each field constant is a position both in fieldName and in the list from getAttributes; slot
     * FIELD_ACCOUNT carries the whole AccountList, RESTORE_ACCOUNT a Boolean, and every other slot
     * an Integer.
     */
    public final static int FIELD_ACCOUNT
        = 0;
    public final static int RESTORE_ACCOUNT
        = 1;
    public final static int PWD_MINAGE
        = 2;
    public final static int PWD_MAXAGE
        = 3;
    public final static int PWD_HISTORY
        = 4;
    public final static int PWD_MINLEN
        = 5;
    public final static int PWD_UPPERCASE
        = 6;
    public final static int PWD_LOWERCASE
        = 7;
    public final static int PWD_DIGIT
        = 8;
    public final static int PWD_PUNCTUATION
        = 9;
    public final static int PWD_LOCKTHESHOLD
        = 10;
    public final static int PWD_LOCKDURATION
        = 11;
    public final static int PWD_WARNING
        = 12;

    /**
     * Must equal the highest field constant, because it sizes fieldName (13 slots for indexes 0
     * through 12) and getAttributeCount; a new constant above it would fall outside the array.
     */
    protected final static int MAX_FIELD
        = PWD_WARNING;

    /**
     * Filled once by the static block below and shared by all instances; index it only with the
     * field constants.
     */
    static private final String fieldName[] = new String[MAX_FIELD + 1];
    /**
     * When true, isADCapable reports false whatever the session allows, so admin-domain details
     * drop out of the change log.
     */
    private boolean fabricSecured = false;
      
    static {
        fieldName[FIELD_ACCOUNT]
            = "User Account";
        fieldName[RESTORE_ACCOUNT] 
            = "Restore Account";
        fieldName[PWD_MINAGE] 
            = "Minimum Password Age";
        fieldName[PWD_MAXAGE] 
            = "Maximum Password Age";
        // Entries are assigned out of numeric order (minimum length before history); only the
        // index each one lands at matters.
        fieldName[PWD_MINLEN] 
            = "Minimum Password Length";
        fieldName[PWD_HISTORY] 
            = "Password History";
        fieldName[PWD_UPPERCASE] 
            = "Required Uppercase";
        fieldName[PWD_LOWERCASE] 
            = "Required Lowercase";
        fieldName[PWD_DIGIT] 
            = "Required Digit";
        fieldName[PWD_PUNCTUATION] 
            = "Required Punctuation";
        fieldName[PWD_LOCKTHESHOLD] 
            = "Lockout Threshold";
        fieldName[PWD_LOCKDURATION] 
            = "Lockout Duration";
        fieldName[PWD_WARNING] 
            = "Warning Period";
    }

    static public class AccountInfo implements Serializable {
        public final static int EMPTY = -1;

        protected String name;
        protected String description;
        protected String role;
        protected String status;
        protected String curPasswd;
        protected String newPasswd;
        protected String confirmPasswd;
        protected String lockoutStatus;
        protected String expiredStatus;
        protected String expiredDate;
        protected String homeAD;
        protected Vector  adList;
        protected int pfAdmin;
 
        /**
         * Parameter order differs from field order: name, role, description, status, then current,
         * new and confirmation passwords, lockout status, expired status, expired date, home
         * domain, domain list and pfAdmin; swapping two string arguments still compiles, so check
         * the order at call sites.
         */
        public AccountInfo(String n, String r, String d, String e,
                           String p, String p1, String p2, 
                           String l, String exp, String dt, String hAD,
                           Vector adList, int pfAdmin) {
            name = n;
            role = r;
            description = d;
            status = e;
            curPasswd = p;
            newPasswd = p1;
            confirmPasswd = p2;
            lockoutStatus = l;
            expiredStatus = exp;
            expiredDate = dt;
            homeAD = hAD;
            this.adList = adList;
            this.pfAdmin = pfAdmin;
        }

        public AccountInfo() {
            // Default admin account: enabled, "No" for lockout and expiry, empty new and
            // confirmation passwords, empty expiry date and home domain, a null domain list and
            // pfAdmin 0; the equality methods call equals on the string fields, so a null there
            // would throw NullPointerException.
            this("admin", "admin", "This is default admin account", "enabled",
                 "DEFAULT_PASSWORD_PLACEHOLDER", "", "",
                 "No", "No", "", "", null, 0);
        }

        public void setName(String n) {
            name = n;
        }
        public String getName() {
            return name;
        }
     
        public void setDescription(String d) {
            description = d;
        }
        public String getDescription() {
            return description;
        }
      
        public void setRole(String r) {
            role = r;
        }
        public String getRole() {
            return role;
        }
    
        public void setConfirmPasswd(String p) {
            confirmPasswd = p;
        }
        public String getConfirmPasswd() {
            return confirmPasswd;
        }
       
        public void setCurPasswd(String p) {
            curPasswd = p;
        }
        public String getCurPasswd() {
            return curPasswd;
        }
       
        public void setNewPasswd(String p) {
            newPasswd = p;
        }
        public String getNewPasswd() {
            return newPasswd;
        }
           
        public void setStatus(String s) {
            status = s;
        }
        public String getStatus() {
            return status;
        }

        public void setLockoutStatus(String s) {
            lockoutStatus = s;
        }
        public String getLockoutStatus() {
            return lockoutStatus;
        }
            
        public void setExpiredStatus(String s) {
            expiredStatus = s;
        }
        public String getExpiredStatus() {
            return expiredStatus;
        }
            
        public void setExpiredDate(String s) {
            expiredDate = s;
        }
        public String getExpiredDate() {
            return expiredDate;
        }
            
        public void setHomeAD(String s) {
            homeAD = s;
        }
        public String getHomeAD() {
            return homeAD;
        }
            
        public void setADList(Vector s) {
            if ( adList == null ) adList = new Vector();
            adList = s;
        }
        /**
         * Reuses the held Vector after clearing it, so a caller still holding that Vector from
         * getADList or an earlier setADList(Vector) sees its contents replaced; only a null list
         * gets a fresh Vector. For example {"d1","d2"} leaves a two-element list in array order.
         */
        public void setADList(String[] s) {
            if ( adList == null ) adList = new Vector();
            else adList.clear();

            for (int i = 0; i < s.length; i++) adList.add(s[i]);
        }
        public Vector getADList() {
            return adList;
        }
            
        public void setPfAdmin(int b) {
            pfAdmin = b;
        }
        public int getPfAdmin() {
            return pfAdmin;
        }
            
        /**
         * Strings compare case-sensitively except role, which ignores case; domain lists compare
         * by Vector.equals, so element order matters, or match when both are null. The result is
         * false whenever the other account's homeAD is null, even if this one's is null too.
         * AccountList.indexOf depends on this method.
         */
        public boolean equals(Object o) {
            if (o == null 
                || ! (o instanceof AccountInfo))
                return false;
            if (o == this)
                return true;
            AccountInfo a = (AccountInfo)o;
            if (a.name.equals(name)
                && a.role.equalsIgnoreCase(role)
                && a.curPasswd.equals(curPasswd)
                && a.description.equals(description)
                && a.status.equals(status)
                && a.newPasswd.equals(newPasswd)
                && a.confirmPasswd.equals(confirmPasswd)
                && a.lockoutStatus.equals(lockoutStatus)
                && a.expiredStatus.equals(expiredStatus)
                && a.expiredDate.equals(expiredDate)
                && a.homeAD != null && a.homeAD.equals(homeAD)
                && ((a.adList != null && a.adList.equals(adList))
				 || (a.adList == null && this.adList == null))
                && a.pfAdmin == pfAdmin      )
                return true;
            return false;
        }

        /**
         * Only the new and confirmation passwords are compared; an account whose current password
         * alone differs counts as equal here.
         */
        public boolean equalsPWD(Object o) {
            if (o == null 
                || ! (o instanceof AccountInfo))
                return false; 
            if (o == this)  
                return true;
            AccountInfo a = (AccountInfo)o;
            if (a.newPasswd.equals(newPasswd)
                && a.confirmPasswd.equals(confirmPasswd))
                return true;
            return false;
        }

        /**
         * Same checks as equals without the three password fields; getAttributeLogValue uses it to
         * decide whether non-password changes need reporting.
         */
        public boolean equalsWithoutPWD(Object o) {
            if (o == null 
                || ! (o instanceof AccountInfo))
                return false; 
            if (o == this)  
                return true;
            AccountInfo a = (AccountInfo)o;
            if (a.name.equals(name)
                && a.role.equalsIgnoreCase(role)
                && a.description.equals(description)
                && a.status.equals(status)
                && a.lockoutStatus.equals(lockoutStatus)
                && a.expiredStatus.equals(expiredStatus)
                && a.expiredDate.equals(expiredDate)
                && a.homeAD != null && a.homeAD.equals(homeAD)
                && ((a.adList != null && a.adList.equals(adList))
                    || (a.adList == null && this.adList == null))
                && a.pfAdmin == pfAdmin      )
                return true;
            return false;
        }

        /**
         * The name is the key and is compared case-sensitively, so "Admin" and "admin" are
         * separate accounts; AccountList lookups and the log comparison rely on this.
         */
        public boolean equalsByKey(AccountInfo a) {
            if ( a == null )
                return false; 
            if (a.name.equals(name))
                return true;
            return false;
        }

        /**
         * Leaves out all three passwords and the expiry date.
         */
        public String toString() {
            return "User Account {" 
                + name + "," + role + "," + description
                + "," + status + "," + lockoutStatus + "," 
                + expiredStatus + "," + homeAD + 
                "," + adList + "," + pfAdmin + "}";
        }
    }

    /**
     * Raw list meant to hold AccountInfo objects; inherited indexOf and contains use the full
     * equals, while the ByKey methods match by name only.
     */
    static public class AccountList extends ArrayList {
        public AccountList() {
            super();
        }

        /**
         * Linear scan returning the first element with the same name as r, or -1; elements that
         * are not AccountInfo are skipped. For the list [alice, bob] and r named "bob" the result
         * is 1.
         */
        public int indexOfByKey(AccountInfo r) {
            for (int i = 0; i < this.size(); i++) {
                Object o = this.get(i);
                if (o instanceof AccountInfo && 
                    r.equalsByKey((AccountInfo)o))
                    return i;
            }
            return -1;
        }

        public boolean containsByKey(AccountInfo r) {
            return (indexOfByKey(r) >= 0);
        }
    }

    private int maxAccount;
    private int currentAccount;
    private AccountList accountList;

    /**
     * Stored as plain ints with no range checks here; getAttributes boxes each one into an Integer
     * under its field constant.
     */
    private int maxAge;
    private int minAge;
    private int minLen;
    private int history;
    private int reqUppercase;
    private int reqLowercase;
    private int reqDigit;
    private int reqPunctuation;
    private int lockoutThreshold;
    private int lockoutDuration;
    private int warningPeriod;

    /**
     * Held as given by setDefinedADList; no other method in this class reads it.
     */
    private Vector definedADList;

    public static final Boolean ENABLE = Boolean.TRUE;
    public static final Boolean DISABLE = Boolean.FALSE;
    /**
     * Starts disabled; ENABLE and DISABLE are the two values meant for the RESTORE_ACCOUNT slot.
     */
    private Boolean restoreAccount = DISABLE;

    public void setDefinedADList(Vector s) {
        if ( definedADList == null ) definedADList = new Vector();
        definedADList = s;
    }
    public Vector getDefinedADList() {
        return definedADList;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int r) {
        maxAge = r;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int r) {
        minAge = r;
    }
 
    public int getHistory() {
        return history;
    }
 
    public void setHistory(int r) {
        history = r;
    }
 
    public int getMinLen() {
        return minLen;
    }
 
    public void setMinLen(int r) {
        minLen = r;
    }

    public int getReqUppercase() {
        return reqUppercase;
    }

    public void setReqUppercase(int r) {
        reqUppercase = r;
    }

    public int getReqLowercase() {
        return reqLowercase;
    }

    public void setReqLowercase(int r) {
        reqLowercase = r;
    }

    public int getReqDigit() {
        return reqDigit;
    }

    public void setReqDigit(int r) {
        reqDigit = r;
    }

    public int getReqPunctuation() {
        return reqPunctuation;
    }

    public void setReqPunctuation(int r) {
        reqPunctuation = r;
    }

    public int getLockoutThreshold() {
        return lockoutThreshold;
    }

    public void setLockoutThreshold(int r) {
        lockoutThreshold = r;
    }
 
    public int getLockoutDuration() {
        return lockoutDuration;
    }

    public void setLockoutDuration(int r) {
        lockoutDuration = r;
    }

    public int getWarningPeriod() {
        return warningPeriod;
    }

    public void setWarningPeriod(int r) {
        warningPeriod = r;
    }

    public boolean isFabricSecured(){
        return fabricSecured;
    }
    public void setFabricSecured(boolean b) {
        fabricSecured = b;
    }

    public Boolean getRestoreAccount() {
        return restoreAccount;
    }
    public void setRestoreAccount(Boolean b) {
        restoreAccount = b;
    }
     

    public int getMaxAccount() {
        return maxAccount;
    }

    public void setMaxAccount(int r) {
        maxAccount = r;
    }

    public int getCurrentAccount() {
        return currentAccount;
    }

    public void setCurrentAccount(int r) {
        currentAccount = r;
    }

    public void setAccountList(AccountList a) {
        accountList = a;
    }

    public AccountList getAccountList() {
        return accountList;
    }

    /**
     * 13 here, one per field constant.
     */
    public final int getAttributeCount() {
        return (MAX_FIELD + 1);
    }

    public ArrayList getAttributes() {

        // The capacity only reserves space; the list starts empty.
        ArrayList al = new ArrayList(getAttributeCount());

        // add(index, value) works only because each index equals the current size (0, then 1, up
        // to 12), making every call an append; reordering these calls would throw
        // IndexOutOfBoundsException. This slot holds the AccountList reference from the field
        // itself.
        al.add(FIELD_ACCOUNT, 
               (Object)getAccountList());
        al.add(RESTORE_ACCOUNT, 
               (Object)getRestoreAccount());
        al.add(PWD_MINAGE, 
               (Object)new Integer(getMinAge()));
        al.add(PWD_MAXAGE, 
               (Object)new Integer(getMaxAge()));
        al.add(PWD_HISTORY, 
               (Object)new Integer(getHistory()));
        al.add(PWD_MINLEN, 
               (Object)new Integer(getMinLen()));
        al.add(PWD_UPPERCASE, 
               (Object)new Integer(getReqUppercase()));
        al.add(PWD_LOWERCASE, 
               (Object)new Integer(getReqLowercase()));
        al.add(PWD_DIGIT, 
               (Object)new Integer(getReqDigit()));
        al.add(PWD_PUNCTUATION, 
               (Object)new Integer(getReqPunctuation()));
        al.add(PWD_LOCKTHESHOLD, 
               (Object)new Integer(getLockoutThreshold()));
        al.add(PWD_LOCKDURATION, 
               (Object)new Integer(getLockoutDuration()));
        al.add(PWD_WARNING, 
               (Object)new Integer(getWarningPeriod()));

        return al;
    }

    public void setAttributes(ArrayList a) {
    }

    public final void validate() {
        return;
    }

    /**
     * Valid for 0 through MAX_FIELD; any other index throws ArrayIndexOutOfBoundsException.
     */
    public final String getAttributeLabel(int index) {
        return fieldName[index];
    }
    
    /**
     * True when any account in oldList has no name match in newList; additions and changed fields
     * do not count. Example: old [alice, bob] and new [alice, carol] gives true because bob is
     * missing. Every element of oldList is cast to AccountInfo, so both lists must hold only
     * accounts.
     */
    public boolean hasRemovedAccount(AccountList oldList, AccountList newList) {
        boolean rc = false;
        
        for(int i=0; i<oldList.size(); i++) {
            Object name = oldList.get(i);
            if(newList.indexOfByKey((AccountInfo) name) == -1) {
                rc = true;
            }
        }
        
        return rc;
    }
    
    /**
     * Describes the account additions, modifications and removals
     * between two account lists for the change log.
     */
    public Object getAttributeLogValue(int index, Object oldV, Object newV,
                                       boolean afterCommit) {
           
        // Present-tense verbs describe pending edits; afterCommit switches all three to past
        // tense.
        String word[] = {"Add ", "Modify ", "Remove "};
        if (afterCommit) {
            word[0] = "Added ";
            word[1] = "Modified ";
            word[2] = "Removed ";
        }
        
        StringBuffer sb = new StringBuffer();
        // Any other pair of values produces an empty string.
        if ((oldV instanceof AccountList)
            && (newV instanceof AccountList)) {
            AccountList oldList = (AccountList)oldV; 
            AccountList newList = (AccountList)newV;
            int i;
            AccountInfo account;
            int oldIndex;
            
            // First pass, in new-list order: a name absent from oldList is an addition; a name
            // present but with no fully equal element in oldList is a modification.
            for(i=0; i < newList.size(); i++) {
                account = (AccountInfo)newList.get(i);
                if (oldList.indexOfByKey(account) == -1) {
                    StringBuffer messageBuffer = new StringBuffer();
                    messageBuffer.append("user account: " 
                            + account.getName() + "\n");
                    messageBuffer.append("Name       : " 
                            + account.getName() + "\n");
                    messageBuffer.append("Role       : " 
                            + account.getRole() + "\n");
                    messageBuffer.append("Description: " 
                            + account.getDescription() + "\n");
                    messageBuffer.append("Status     : " 
                            + account.getStatus() + "\n");
                    messageBuffer.append("LockoutStatus: " 
                            + account.getLockoutStatus() + "\n");
                    messageBuffer.append("ExpiredStatus: " 
                            + account.getExpiredStatus() + "\n");
                    // UserAdminDoc.this reaches the enclosing document; it is the same check used
                    // for modifications below.
                    if ( UserAdminDoc.this.isADCapable() ) {
                    	messageBuffer.append("Home Admin Domain: " 
                            + account.getHomeAD() + "\n");
                    	messageBuffer.append("AD List: " 
                            + account.getADList() + "\n");

                    }
                    sb.append(word[0] + 
                              messageBuffer.toString() + "\n");
                        
                } else if (oldList.indexOf(account) == -1) {
                    // Reached only when the first branch found the name in oldList, so this lookup
                    // returns a real index here.
                    oldIndex = oldList.indexOfByKey(account);
                    if (oldIndex != -1) {
                        AccountInfo oldAccount = (AccountInfo)oldList.get(oldIndex);
                        if (oldAccount.equals(account) == false) {
                            // Each changed field adds one "Change X from old to new" line. Role is
                            // compared case-sensitively here, but a role differing only in letter
                            // case is never reported by itself, because equalsWithoutPWD ignores
                            // case for role.
                            if (oldAccount.equalsWithoutPWD(account) == false) {
                                StringBuffer message = new StringBuffer();
                                if(oldAccount.getRole().equals(account.getRole()) == false) {
                                    message.append("Change Role from ");
                                    message.append(appendQuotesToString(oldAccount.getRole()));
                                    message.append(" to " + 
                                                   appendQuotesToString(account.getRole()) + "\n");
                                }
                                if(oldAccount.getDescription().equals(account.getDescription()) == false) {
                                    message.append("Change Description from ");
                                    message.append(appendQuotesToString(oldAccount.getDescription()));
                                    message.append(" to " + 
                                                   appendQuotesToString(account.getDescription()) + "\n");
                                }
                                if(oldAccount.getStatus().equals(account.getStatus()) == false) {
                                    message.append("Change Status from ");
                                    message.append(appendQuotesToString(oldAccount.getStatus()));
                                    message.append(" to " + 
                                                   appendQuotesToString(account.getStatus()) + "\n");
                                }
                                if(oldAccount.getLockoutStatus().equals(account.getLockoutStatus()) == false) {
                                    message.append("Change Lockout Status from ");
                                    message.append(appendQuotesToString(oldAccount.getLockoutStatus()));
                                    message.append(" to " + 
                                   appendQuotesToString(account.getLockoutStatus()) + "\n");
                                }
                                if(oldAccount.getExpiredStatus().equals(account.getExpiredStatus()) == false) {
                                    message.append("Change Expiration Status from ");
                                    message.append(appendQuotesToString(oldAccount.getExpiredStatus()));
                                    message.append(" to " + 
                                        appendQuotesToString(account.getExpiredStatus()) + "\n");
                                }
                    			
                                if ( isADCapable() ) {
                    	
                                    if (oldAccount.getHomeAD().equals(account.getHomeAD()) == false) {
                                    	message.append("Change Home Admin Domain from ");
                                    	message.append(appendQuotesToString(oldAccount.getHomeAD()));
                                    	message.append(" to " + 
                                        	appendQuotesToString(account.getHomeAD()) + "\n");
                                    }
                    
                                    // Both lists are joined with commas and no spaces before
                                    // quoting; an empty list becomes an empty string, which
                                    // appendQuotesToString leaves unquoted. Example: old [d1, d2]
                                    // and new [d1] give Change Admin Domain List from "d1,d2" to
                                    // "d1".
                                    if (oldAccount.getADList().equals(account.getADList()) == false) {
                                    	StringBuffer buf = new StringBuffer();
                                    	message.append("Change Admin Domain List from ");
                                    	Vector a = oldAccount.getADList();
                                    	if (a.size() > 0 ) {
                                        	buf.append((String)a.get(0));
                                        	for ( int j = 1; j < a.size(); j++ ) {
                                            	buf.append(",");
                                            	buf.append((String)a.get(j));
                                        	}
                                    	}
                                    	message.append(appendQuotesToString(buf.toString()));
                
                                    	a = account.getADList();
                                    	buf.setLength(0);
                                    	if (a.size() > 0 ) {
                                        	buf.append((String)a.get(0));
                                        	for ( int j = 1; j < a.size(); j++ ) {
                                            	buf.append(",");
                                            	buf.append((String)a.get(j));
                                        	}
                                    	}
                                    	message.append(" to " + 
                                        	appendQuotesToString(buf.toString()) + "\n");
                                    }
                                }
                                
                                // When only the expiry date or pfAdmin differ, message stays empty
                                // and no Modify entry is written.
                                if(message.length() > 0) {
                                    sb.append(word[1] +
                                          "user account: " + account.getName() + "\n");
                                    sb.append(message.toString() + "\n");
                                }
                            }
                            // A password change gets its own entry without showing any value; it
                            // is checked even when nothing else changed.
                            if (oldAccount.equalsPWD(account) == false) {
                                sb.append(word[1] + 
                                    "password for user account: " 
                                    + account.getName() + "\n\n");
                            }
                        }
                    }
                }
            }
            // Second pass: names from oldList missing in newList become removals, listed after all
            // additions and modifications.
            for(i=0; i < oldList.size(); i++) {
                account = (AccountInfo)oldList.get(i);
                if (newList.indexOfByKey(account) == -1) {
                    sb.append(word[2] 
                              + "user account: " 
                              + account.getName() + "\n");
                }
            }
            // Trims edge whitespace and wraps the text in one newline on each side. Example with
            // afterCommit false, old [alice role "user", bob] and new [alice role "admin", carol]:
            // alice yields Modify user account: alice and Change Role from "user" to "admin",
            // carol yields the Add block, and bob yields Remove user account: bob.
            String msg = sb.toString().trim();
            msg = "\n" + msg + "\n";

            return msg;
        }
        return sb.toString();
    }
     
    /**
     * Wraps non-empty text in double quotes; an empty string stays empty, and null comes out as
     * the text "null" through StringBuffer.append.
     */
    private String appendQuotesToString(String message) {
        StringBuffer msg = new StringBuffer();
        if( (message != null) && (!message.equals("")) ) {
            msg.append("\"");
            msg.append(message);
            msg.append("\"");
        } else {
            msg.append(message);
        }
        return msg.toString();
    }
    
    public boolean isADCapable() {
  
		// Reads the session through AccessController on every call, so the answer follows
		// whichever session is current; a fabric-secured document always forces false.
		SessionContext sc = AccessController.getContext().getSessionContext();
		boolean b =  sc.isADCapable();
		b = b && !isFabricSecured();		
        return b;
	}
}
