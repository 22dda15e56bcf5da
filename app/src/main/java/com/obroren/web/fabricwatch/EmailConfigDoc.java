/*
 * Holds one class's email settings as they pass between the panel and EmailConfigClient, and also
 * offers them as a fixed six-slot attribute list.
 */
package com.obroren.web.fabricwatch;

import java.util.ArrayList;

public class EmailConfigDoc extends Doc {

   /**
    * This starts at 0, while EmailConfigClient.getDoc treats -1 as meaning no class and skips the
    * switch request.
    */
   private int currentClassIndex;
	 private String domainName;
	 private String firstNameServer;
	 private String secondNameServer;
	 private String recipient;
	 private boolean mailEnabled;
	 /**
	  * This flag asks for a test mail on the next post; EmailConfigClient writes it on every post
	  * as sendTestMail=yes or no.
	  */
	 private boolean testMailSent;

	 /**
	  * These are slot positions in the list built by getAttributes; INDEX_MAX_FIELD is the number
	  * of slots, not a slot.
	  */
	 private static final int INDEX_DOMAIN_NAME = 0;
	 private static final int INDEX_SERVER_NAME_1 = 1;
	 private static final int INDEX_SERVER_NAME_2 = 2;
	 private static final int INDEX_MAIL_RECIPIENT = 3;
   private static final int INDEX_IS_MAIL_ENABLED = 4;
   private static final int INDEX_SEND_TEST_MAIL = 5;
	 private static final int INDEX_MAX_FIELD = 6;

	 public int getCurrentClassIndex() {
     return currentClassIndex;
   }
	 public void setCurrentClassIndex(int classIndex) {
     this.currentClassIndex = classIndex;
   }
	 public String getDomainName() {
     return domainName;
   }
	 public void setDomainName(String str) {
     this.domainName = str;
   }
	 public String getFirstNameServer() {
     return firstNameServer;
   }
	 public void setFirstNameServer(String str) {
     this.firstNameServer = str;
   }
	 public String getRecipient() {
     return recipient;
   }
	 public void setRecipient(String str) {
     this.recipient = str;
   }
	 public String getSecondNameServer() {
     return secondNameServer;
   }
	 public void setSecondNameServer(String str) {
     this.secondNameServer = str;
   }

	public int getAttributeCount() {
		return INDEX_MAX_FIELD;
	}

	public void setAttributes(ArrayList attributes) {

	}

	public ArrayList getAttributes() {

		// Each add uses an index equal to the list's current size, so the calls work only in this
		// ascending order; an index past the size would throw IndexOutOfBoundsException. The two
		// flags are boxed as Boolean in slots 4 and 5.
		ArrayList aList = new ArrayList(getAttributeCount());

		aList.add(INDEX_DOMAIN_NAME, getDomainName());
		aList.add(INDEX_SERVER_NAME_1, getFirstNameServer());
		aList.add(INDEX_SERVER_NAME_2, getSecondNameServer());
		aList.add(INDEX_MAIL_RECIPIENT, getRecipient());
    aList.add(INDEX_IS_MAIL_ENABLED, new Boolean(isMailEnabled()));
    aList.add(INDEX_SEND_TEST_MAIL, new Boolean(isTestMailSent()));
		
		return aList;
	}

	public void validate() throws DataConflictException {
  }
  public void setMailEnabled(boolean bVal) {
    this.mailEnabled = bVal;
  }
  public boolean isMailEnabled() {
    return this.mailEnabled;
  }
  public void setTestMailSent(boolean bVal) {
    this.testMailSent = bVal;
  }
  public boolean isTestMailSent() {
    return this.testMailSent;
  }

}
