/*
 * Reads one class's email settings from the switch page FWEmailCfg.html into an EmailConfigDoc,
 * and writes edits back through doSet. getDoc fills the doc from the first key/value map the
 * switch returns. putDoc compares the edited doc with the backup doc from getBackupDoc and posts
 * only the changed groups, between BEGIN and END CLASS markers. Both methods rethrow a
 * SwitchException as it is and wrap any other exception in a new SwitchException.
 */
package com.obroren.web.fabricwatch;

import java.util.HashMap;
import java.util.Iterator;

public class EmailConfigClient extends DocClient 
    implements FabricWatchConstants {

	/**
	 * This page is both the base of the get URL and the target passed to doSet.
	 */
	private static final String swHtml  = "FWEmailCfg.html";
	private static final String setKey  = "FWEmailCfg";

   // Keys for email data
   private static final String DOMAIN_NAME = "domainName";
   private static final String SERVER_NAME_1 = "nameServer1";
   private static final String SERVER_NAME_2 = "nameServer2";
   private static final String MAIL_RECIPIENT = "mailTo";
   private static final String IS_MAIL_ENABLED = "isMailEnabled";
   /**
    * This key is only ever posted; getDoc never reads it back from the switch.
    */
   private static final String SEND_TEST_MAIL = "sendTestMail";
	
  /**
   * Reads FWEmailCfg data from switch.
   */
 	public Doc getDoc() throws SwitchException {

    EmailConfigDoc emailDoc = (EmailConfigDoc)getDocInstance();
		// -1 means no class is selected, so no request goes out and the doc is returned with
		// whatever it already held.
		int currClassIndex = emailDoc.getCurrentClassIndex();

		// Invalid class -- just return the instantiated doc 
		if (currClassIndex == -1) {
			Debug.print("return without change because invalid classId");
			return emailDoc;
		}

		try {
			// Calling doGet will do a get statement to the switch for the class
			StringBuffer allUrlData = new StringBuffer(swHtml);
			// For class 3 the request is "FWEmailCfg.html?class=3".
			allUrlData.append("?class=")
			          .append(currClassIndex);
			// Iterator over all returned values from FWEmailCfg.html
			Iterator iter = doGet(allUrlData.toString());

			// Only the first returned map is read, and a null or empty result is treated as an
			// error rather than as empty settings.
			if (iter != null && iter.hasNext()) {
				// Get values for editable fields
				HashMap map = (HashMap)iter.next();
        emailDoc.setDomainName((String)map.get(DOMAIN_NAME));
			  emailDoc.setFirstNameServer((String)map.get(SERVER_NAME_1));
			  emailDoc.setSecondNameServer((String)map.get(SERVER_NAME_2));
			  emailDoc.setRecipient((String)map.get(MAIL_RECIPIENT));
        String tmpMailEnabled = (String)map.get(IS_MAIL_ENABLED);
			  // Only the exact lowercase "yes" turns mail on; "no", "YES" or a missing key all
			  // give false.
			  emailDoc.setMailEnabled((tmpMailEnabled != null && tmpMailEnabled.equals("yes") ? true : false));
			} else 
				throw new SwitchException("No email configuration from switch\n");
    
     
		} catch (SwitchException se) {
	     Debug.printTrace(se);
       throw se;
    } catch (Exception e) {
      Debug.printTrace(e);
      // Other failures, such as a ClassCastException from a value of an unexpected type, reach
      // callers as a SwitchException carrying the original message.
      throw new SwitchException (e.getMessage());
		} 
    return emailDoc;
	}

	/**
	 * Compares backup copy of panel's EmailConfigDoc and uses differing values to
	 * construct http post string for updating a switch's settings.
	 */
	public Object putDoc(Doc d) throws SwitchException {

		HashMap map = null;
    EmailConfigDoc emailDoc = (EmailConfigDoc)d;
    EmailConfigDoc backupEmailDoc = (EmailConfigDoc)getBackupDoc();

		// Both docs are required because the backup is the baseline used to decide what changed.
		if (emailDoc != null && backupEmailDoc != null) {

			try {
		  	// Get the current class 
				int currClassIndex = emailDoc.getCurrentClassIndex();
        StringBuffer valueString = new StringBuffer();
				
			  valueString.append("--BEGIN CLASS ").append(currClassIndex).append("\n");

			  // The two name servers and the domain are posted as a group, so changing only the
			  // domain from "ab.com" to "cd.com" still sends all three lines. A null in any
			  // compared string, in either doc, throws here and is reported as "Invalid data to
			  // apply".
			  if (emailDoc.getFirstNameServer().compareTo(backupEmailDoc.getFirstNameServer()) != 0 ||
            emailDoc.getSecondNameServer().compareTo(backupEmailDoc.getSecondNameServer()) != 0 ||
            emailDoc.getDomainName().compareTo(backupEmailDoc.getDomainName()) != 0) {
			    valueString.append(new StringBuffer(SERVER_NAME_1).append("=").append(emailDoc.getFirstNameServer()).append("\n").toString());
			    valueString.append(new StringBuffer(SERVER_NAME_2).append("=").append(emailDoc.getSecondNameServer()).append("\n").toString());
			    valueString.append(new StringBuffer(DOMAIN_NAME).append("=").append(emailDoc.getDomainName()).append("\n").toString());
			  }
			  if (emailDoc.getRecipient().compareTo(backupEmailDoc.getRecipient()) != 0) {
			    valueString.append(new StringBuffer(MAIL_RECIPIENT).append("=").append(emailDoc.getRecipient()).append("\n").toString());
			  }
        if (emailDoc.isMailEnabled() != backupEmailDoc.isMailEnabled()) {
			    valueString.append(new StringBuffer(IS_MAIL_ENABLED).append("=").append(emailDoc.isMailEnabled() ? "yes" : "no").append("\n").toString());
        }
			    // This line goes into every post and takes its value only from the edited doc's
			    // flag, with no comparison to the backup. For class 2 with only the recipient
			    // changed, the body is "--BEGIN CLASS 2", "mailTo=...", "sendTestMail=no" and
			    // "--END CLASS 2", each on its own line.
			    valueString.append(new StringBuffer(SEND_TEST_MAIL).append("=").append(emailDoc.isTestMailSent() ? "yes" : "no").append("\n").toString());
			  valueString.append("--END CLASS ").append(currClassIndex).append("\n");

			  Debug.print(new StringBuffer("post string==>\n").append(valueString).toString());

			  // do the setting to the switch
			  Iterator iter = doSet(setKey, valueString.toString(), swHtml);

			  // examine the return value from the switch
			  while (iter != null && iter.hasNext()) {
					// Each pass overwrites map, so only the last reply row is returned; with no
					// rows the method returns null.
					map = (HashMap)iter.next();
			  }
			} catch (SwitchException se) {
          Debug.printTrace(se);
          throw se;
		  } catch (Exception e) {
        Debug.printTrace(e);
        throw new SwitchException(new StringBuffer("Invalid data to apply: ").append(e.getMessage()).toString());
      }
		}else
			throw new SwitchException("Invalid data doc instance: null");
    return map;
	} // putDoc()

}
