/*
 * Reads and writes a switch's email alert settings for one class id, using the inherited doGet and
 * doSet calls against FWEmailCfg.html. getDoc fetches the page for the doc's class and copies the
 * recipient and enabled flag from the first returned map into the doc. putDoc compares the edited
 * doc with the backup doc and posts only the changed keys, or just a test-mail request, between
 * BEGIN and END CLASS lines. It returns the last map of the reply. Both methods trace failures and
 * rethrow them as SwitchException.
 */
package com.obroren.web.newfw;

import java.util.HashMap;
import java.util.Iterator;

public class EmailConfigClient extends DocClient implements FabricWatchConstants {
    private static final String swHtml = "FWEmailCfg.html";
    private static final String setKey = "FWEmailCfg";

    // switch request/response keys
    private static final String MAIL_RECIPIENT = "mailTo";
    private static final String IS_MAIL_ENABLED = "isMailEnabled";
    private static final String SEND_TEST_MAIL = "sendTestMail";

    /**
     * Service call to get the value of the attribute.
     *
     * @return Object
     *
     * @exception SwitchException
     */

    public Doc getDoc() throws SwitchException {
        EmailConfigDoc doc = (EmailConfigDoc) getDocInstance();

        // The doc instance must have been set before this call; there is nothing to fill
        // otherwise.
        if (doc == null)
            throw new SwitchException("Invalid operation: object is not " +
                                      "initialized");

        int classId = doc.getClassId();
        //
        // invalid class/area return with no change
        //
        if (classId == -1) {
            Debug.print("Invalid class/area, return with no change");
            return doc;
        }

        try {
            // For class 3 this requests "FWEmailCfg.html?class=3".
            String cmd = swHtml + "?class=" + classId;
            Iterator it = doGet(cmd);

            if (it != null && it.hasNext()) {
                // Only the first map is read; any later maps in the reply are ignored.
                HashMap hm = (HashMap)it.next();

                doc.setRecipient((String)hm.get(MAIL_RECIPIENT));

                String mailEnabled = (String)hm.get(IS_MAIL_ENABLED);
                // Only the exact value "yes" enables mail; a missing key or any other text means
                // disabled.
                doc.setEmailEnabled(mailEnabled != null &&
                                    mailEnabled.equals("yes"));
            } else {
                // An empty reply is an error rather than a default configuration.
                throw new SwitchException("No email configuration " +
                                          "from switch\n");
            }
        } catch(SwitchException e) {
            Debug.printTrace(e);
            throw e;
        } catch(Exception e) {
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }

        return doc;
    }

    /**
     * Service call to set the value of the attribute.
     *
     * @return Object
     *
     * @exception SwitchException
     */
    public Object putDoc(Doc newDoc) throws SwitchException {
        Iterator it = null;
        HashMap errors = null;

        EmailConfigDoc doc = (EmailConfigDoc) newDoc;
        // The backup holds the last values read from the switch, so only differences are posted.
        EmailConfigDoc orgDoc = (EmailConfigDoc) getBackupDoc();

        if (doc == null || orgDoc == null) {
            throw new SwitchException("Invalid operation: object is not " +
                                      "initialized");
        }

        try {
            int classId = doc.getClassId();

            StringBuffer postBuf = new StringBuffer();

            postBuf.append("--BEGIN CLASS ").append(classId).append("\n");

            // In test mode only sendTestMail=yes is posted, and recipient or enabled edits are not
            // sent.
            if (doc.getTestEmail() == 1) {
                // want to send test email
                postBuf.append(SEND_TEST_MAIL + "=yes\n");
            } else {
                // add email recipient if it is not equal to backup value
                if (!doc.getRecipient().equals(orgDoc.getRecipient())) {
                    postBuf.append(MAIL_RECIPIENT + "=" + doc.getRecipient() +
                                   "\n");
                    //
                    // must be user wants to enable mail
                    //
                    doc.setEmailEnabled(true);
                }

                // add enbaled flag if it is not equal back up value
                if ((doc.isEmailEnabled() != orgDoc.isEmailEnabled()))
                    postBuf.append(IS_MAIL_ENABLED + "=" +
                              (doc.isEmailEnabled() ? "yes" : "no") + "\n");
            }

            postBuf.append("--END CLASS ").append(classId).append("\n");

            Debug.print("post string==>\n" + postBuf);

            it = doSet(setKey, postBuf.toString(), swHtml);

            // Only the last map is kept; errors stays null when the reply has none.
            while(it != null && it.hasNext()) {
                errors = (HashMap)it.next();
            }
        } catch(SwitchException e) {
            Debug.printTrace(e);
            throw e;
        } catch(Exception e) {
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        } finally {
            // clear test email flag
            doc.clearTestEmail();
        }

        return errors;
    }
}
