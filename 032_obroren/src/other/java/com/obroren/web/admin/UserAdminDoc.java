package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.io.Serializable;
import java.util.ArrayList;

public final class UserAdminDoc extends Doc 
		implements ChangeLoggableIf {
	public static final int FIELD_ACCOUNT = 0;
	public static final int RESTORE_ACCOUNT = 1;
	protected static final int MAX_FIELD = 1;
	/**
	 * Labels are indexed by the field constants. Its length of MAX_FIELD + 1, here two, must cover
	 * every constant.
	 */
	private static final String[] fieldName = new String[MAX_FIELD + 1];
  private boolean               fabricSecured = false;
  /**
   * DISABLE is a static constant, so it is already set when this field initializer runs even
   * though it is declared further down. A new doc therefore starts with restore off.
   */
  private Boolean               restoreAccount = DISABLE;
  private AccountList           accountList;
  private int                             maxAccount;
  private int                             currentAccount;


	static {
        fieldName[FIELD_ACCOUNT]    		= "User Account";
        fieldName[RESTORE_ACCOUNT] = "Restore Account";
  }

  public boolean isFabricSecured() { return fabricSecured; }
  public void setFabricSecured(boolean b) { fabricSecured = b; }

  public static final Boolean ENABLE      = Boolean.TRUE;
  public static final Boolean DISABLE     = Boolean.FALSE;

  public Boolean getRestoreAccount() { return restoreAccount; }
  public void setRestoreAccount(Boolean b) { restoreAccount = b; }

  public UserAdminDoc() {
    super();
  }

  /**
   * Returns the maximum number of accounts that can be supported by the 
   * switch. 
   *
   * @return the number of max accounts supported by the switch
   */
  public int getMaxAccount() {
    return maxAccount;
  }

  /**
   * Sets the maximum number of accounts that can be supported by the 
   * switch. 
   *
   * @param maxAccount the number of maximum accounts supported by the switch
   */
  public void setMaxAccount(int maxAccount) {
    this.maxAccount = maxAccount;
  }

  /**
   * Gets the current number of account in the switch. 
   *
   * @return the number of accounts in the switch
   */
  public int getCurrentAccount() {
    return currentAccount;
  }

  /**
   * Sets the current number of account in the switch. 
   *
   * @param currentAccount the number account in the switch
   */
  public void setCurrentAccount(int currentAccount) {
    this.currentAccount = currentAccount;
  }


 /**
   * Sets a list of Accounts. This list holds the list of switch 
   * user accounts and their properties.
   *
   * @param list list of Accounts 
   */
  public void setAccountList(AccountList list) { 

    accountList = list; 
  }

  /**
   * Gets a list of user account information. This list holds the 
   * list of switch user accounts and their properties.
   *
   * @return list of user account information
   */
  public AccountList getAccountList() {
    return accountList;
  }

    public final int getAttributeCount() {
            return (MAX_FIELD + 1);
    }

    public ArrayList getAttributes() {
            // add(int, Object) needs the index to be at most the current size, so entries must be
            // added in ascending index order. The capacity given here only sizes the buffer, and
            // the list still grows to two entries.
            ArrayList list = new ArrayList(MAX_FIELD);
            list.add(FIELD_ACCOUNT, (Object) getAccountList());
            list.add(RESTORE_ACCOUNT, (Object) getRestoreAccount());
            return list;
    }

    public void setAttributes(ArrayList v) {
    }

    public final void validate() {
    }
    public final String getAttributeLabel(int idx) {
            // idx must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
            return fieldName[idx];
    }
   
    public boolean hasRemovedAccount(AccountList oldAccountList, 
      AccountList newAccountList) {
      // an account is removed when its name is no longer in the new list
      boolean ret_val = false;
      // Scans every old account without stopping at the first miss. The result is true if at least
      // one old name is absent from the new list, and false for an empty old list.
      for (int i=0; i < oldAccountList.size(); i++) {
        int indexOld = newAccountList.indexOfByKey(
          (AccountInfo) oldAccountList.get(i));
        if ( indexOld == -1) ret_val = true;
      }

      return ret_val;
    }

	public Object getAttributeLogValue(int idx, Object oldValue, 
		Object newValue, boolean after) {
		// Slots 0, 1 and 2 hold the add, modify and remove prefixes. When after is set they switch
		// to past tense for the log written once the change is applied.
		String[] prefix0 = {"Add ", "Modify ", "Remove "};
		if (after) { 
			prefix0[0] = "Added "; prefix0[1] = "Modified "; prefix0[2] = "Removed ";
		}
		StringBuffer allChange = new StringBuffer();
		if (oldValue instanceof AccountList && newValue instanceof AccountList) {
			AccountList listA = (AccountList)oldValue; // old account list
			AccountList listB = (AccountList)newValue; // new account list
			// The first pass walks the new list. A name missing from the old list is an addition,
			// and a name present but not fully equal is a modification. Accounts equal in every
			// field, passwords included, produce no text.
			for (int i = 0; i< listB.size(); i++) {
				AccountInfo accountB = (AccountInfo)listB.get(i);
				if (listA.indexOfByKey(accountB) == -1) {
					// add a new account
					StringBuffer temp = new StringBuffer();
					temp.append("user account: " + accountB.getName() + "\n");
					temp.append("Name       : " + accountB.getName() + "\n");
					temp.append("Role       : " + accountB.getRole() + "\n");
					temp.append("Description: " + accountB.getDescription() + "\n");
					temp.append("Status     : " + accountB.getStatus() + "\n");
					allChange.append(prefix0[0] + temp.toString() + "\n");
				} else if (listA.indexOf(accountB) == -1) {
					// modify an exist account
					int idxByKey = listA.indexOfByKey(accountB);
					if (idxByKey != -1) {
						AccountInfo accountA = (AccountInfo)listA.get(idxByKey);
						if (accountA.equals(accountB)) continue;
						// Role, description and status are checked one by one, and only the fields
						// that differ get a line. The name cannot differ here because the pairing
						// was made by name.
						if (!accountA.equalsWithoutPWD(accountB)) {
							StringBuffer temp = new StringBuffer();
							if (!accountA.getRole().equals(accountB.getRole())) {
								temp.append("Change Role from ");
								temp.append(appendQuotesToString(accountA.getRole()));
								temp.append(" to " + 
                  appendQuotesToString(accountB.getRole()) +"\n");
							}
							if (!accountA.getDescription().equals(accountB.getDescription())) {
								temp.append("Change Description from ");
								temp.append(appendQuotesToString(accountA.getDescription()));
								temp.append(" to " + 
                  appendQuotesToString(accountB.getDescription()) +"\n");
							}
							if (!accountA.getStatus().equals(accountB.getStatus())) {
								temp.append("Change Status from ");
								temp.append(appendQuotesToString(accountA.getStatus()));
								temp.append(" to " +
                  appendQuotesToString(accountB.getStatus()) +"\n");
							}
							allChange.append(prefix0[1] + 
								"user account: " + accountB.getName() + "\n");
							allChange.append(temp.toString() + "\n");
						}
						// Password changes are logged without their values. Only the new and
						// confirm passwords are compared, so a difference in curPasswd alone logs
						// nothing at all.
						if (!accountA.equalsPWD(accountB)) {
							allChange.append(prefix0[1] + 
								"password for user account: " + accountB.getName() + "\n\n");
						}
					}
				}
			}
			// The second pass walks the old list. Names no longer in the new list are removals, so
			// removals always come after additions and modifications in the text.
			for (int i = 0; i< listA.size(); i++) {
				AccountInfo accountA = (AccountInfo)listA.get(i);
				if (listB.indexOfByKey(accountA) == -1) {
					// remove exist account
					allChange.append(prefix0[2] + 
						"user account: " + accountA.getName() + "\n");
				}
			}
			// Trimming drops the blank line each entry ends with, then one newline is put back on
			// each side. With no changes the result is just two newlines.
			String newValue0 = allChange.toString();
			newValue0 = newValue0.trim();
			newValue0 = "\n"+ newValue0 + "\n";
			return newValue0;
		}
		// Any value pair that is not two AccountLists yields an empty string.
		return allChange.toString();
	}

	private String appendQuotesToString(String name) {
		StringBuffer result = new StringBuffer();
		// Null or empty values stay unquoted, so a null shows as null. Other values are wrapped,
		// e.g. admin becomes "admin".
		if (name == null || name.equals("")) {
			result.append(name);
		} else {
			result.append("\"");
			result.append(name);
			result.append("\"");
		}
		return result.toString();
	}

  /**
   * Container class for the list of accounts
   */
  public static class AccountList extends ArrayList {
   /**
    * Find the AccountInfo based on name
    * @param  A  AccountInfo which <B> name </B> will be used to match
    *            other list elements. Only the name field will be
    *            compared.
    * @return    Index of the list element which match this Account's name,
    *            -1 if nothing found.
    */
    public int indexOfByKey(AccountInfo A) {
      // Returns the first match only and skips elements that are not AccountInfo. Matching is by
      // name through equalsByKey, so it is case-sensitive. A must not be null when the list holds
      // any AccountInfo.
      int ret_val = -1;
      for (int i=0; i<this.size(); i++) {
        Object obj = this.get(i);
        if (obj instanceof AccountInfo) {
          AccountInfo A1 = (AccountInfo)obj;
          if (A.equalsByKey(A1)) {
            ret_val = i;
            break;
          }
        }
      }
      return ret_val;
    }

    /**
     * Compares two account name attributes to see if the AccountInfo
     * exist in the list. Only the name attribute is compared.
     *
     * @param  A      AccountInfo which name attribute   to be compared for
     * @return true   if the list have the AccountInfo based on
     *                name comparison. false otherwise
     */
    public boolean containsByKey(AccountInfo A) {
      return (indexOfByKey(A) >= 0);
    }
  }

/**
 * A class that contains information about a switch user account.
 */
public static class AccountInfo implements Serializable {
    protected String name;
		protected String description;
		protected String role;
		protected String status; 
		protected String curPasswd;
		protected String newPasswd;
		protected String confirmPasswd;

    public static final int EMPTY = -1;

    /**
     * Creates a AccountInfo using specified name, role, description,
     * status and passwords
     *
     * @param name  user account name
     */
    public AccountInfo(String name, String role, String description, String status,
			String cur, String passwd, String confirmPasswd) {
      this.name = name;
			this.role = role;
			this.description = description;
			this.status = status;
			this.curPasswd = cur;
			this.newPasswd = passwd;
			this.confirmPasswd = confirmPasswd;
    }
    public AccountInfo() {
      this("admin", "admin", "This is default admin account",
					 "enabled", "", "", "");
    }
		public void setName(String name) { this.name = name;}
	  public String getName() { return name;}
		public void setDescription(String description) {this.description = description;}
		public String getDescription() {return description;}
		public void setRole(String role) {this.role = role;}
		public String getRole() {return role;}
		public void setConfirmPasswd(String confirm) {this.confirmPasswd = confirm;}
		public String getConfirmPasswd() {return confirmPasswd;}
		public void setCurPasswd(String cur) {this.curPasswd = cur;}
		public String getCurPasswd() { return curPasswd;}
		public void setNewPasswd(String newPass) { this.newPasswd = newPass;}
		public String getNewPasswd() { return newPasswd;}
		public void setStatus(String status) {this.status = status;}
		public String getStatus() { return status;}		


	/**
	 * Full equality over all seven fields, passwords included. Every field of the argument must be
	 * non-null, since String.equals is called on it and would throw NullPointerException.
	 */
	public boolean equals(Object object) {
			if (object == null || !(object instanceof AccountInfo)) return false;
			if (object == this) return true;
			AccountInfo another = (AccountInfo)object;
			if (another.name.equals(name) &&
				another.role.equals(role) &&
				another.curPasswd.equals(curPasswd) &&
				another.description.equals(description) &&
				another.status.equals(status) &&
				another.newPasswd.equals(newPasswd) &&
				another.confirmPasswd.equals(confirmPasswd))
				return true;
			else return false;
	}
	public boolean equalsPWD(Object object) {
			if (object == null || !(object instanceof AccountInfo)) return false;
			if (object == this) return true;
			AccountInfo another = (AccountInfo)object;
			if (another.newPasswd.equals(newPasswd) &&
				another.confirmPasswd.equals(confirmPasswd)) return true;
			else return false;
	}
	public boolean equalsWithoutPWD(Object object) {
			if (object == null || !(object instanceof AccountInfo)) return false;
			if (object == this) return true;
			AccountInfo another = (AccountInfo)object;
			if (another.name.equals(name) &&
				another.role.equals(role) &&
				another.description.equals(description) &&
				another.status.equals(status))
				return true;
			else return false;
	}
    /**
     * An account is identified by its name alone. The list lookups and the change log use this to
     * pair old and new entries.
     */
    public boolean equalsByKey(AccountInfo object) {
			if (object == null) return false;
			AccountInfo another = (AccountInfo)object;
			if (another.name.equals(name))
				return true;
			else return false;
	}
		
	  /**
	   * Passwords are left out of the text form.
	   */
	  public String toString() {
			StringBuffer temp = new StringBuffer();
			return 
			temp.append("User Account {").append(this.name).append(",").append(
				this.role).append(",").append(this.description).append(",").append(
				this.status).append("}").toString();
		}
}

} // end of the class
