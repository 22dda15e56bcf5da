/*
 * Moves one class's email alert settings between an EmailConfigDoc and the switch's web page.
 * getDoc requests the page for the document's class id and copies the recipient and enabled flag
 * into the document. putDoc builds a text block framed by BEGIN and END CLASS markers, posts it
 * with doSet and returns the last response map. The block holds either a test-mail request or only
 * the fields that differ from the backup document. Both methods log exceptions and rethrow them as
 * SwitchException.
 */
package com.obroren.web.newfw;

import java.util.HashMap;
import java.util.Iterator;

    public class EmailConfigClient extends DocClient
        implements FabricWatchConstants
    {
        private static final String swHtml = "FWEmailCfg.html";
        private static final String setKey = "FWEmailCfg";

        private static final String MAIL_RECIPIENT = "mailTo";
        private static final String IS_MAIL_ENABLED = "isMailEnabled";
        private static final String SEND_TEST_MAIL = "sendTestMail";

        public Doc getDoc()
            throws SwitchException
        {
            EmailConfigDoc ecd = (EmailConfigDoc) getDocInstance();
            if (ecd == null)
            {
                throw new SwitchException("Invalid operation: object is not initialized");
            }

            int classId = ecd.getClassId();
            // A class id of -1 returns the document unchanged without any request.
            if (classId == -1)
            {
                Debug.print("Invalid class/area, return with no change");
                return ecd;
            }

            try
            {
                // For example, class 3 gives "FWEmailCfg.html?class=3".
                String html = new StringBuffer().append(swHtml)
                          .append("?").append("class").append("=")
                          .append(classId).toString();

                Iterator it = doGet(html);
                if (it == null || !it.hasNext())
                {
                    throw new SwitchException("No email configuration from switch\n");
                }

                // Only the first result map is read.
                HashMap result = (HashMap) it.next();

                ecd.setRecipient((String) (result.get(MAIL_RECIPIENT)));
                String te = (String) (result.get(IS_MAIL_ENABLED));
                // Only the exact value "yes" enables mail; a missing key or any other text means
                // disabled.
                ecd.setEmailEnabled(te != null && te.equals("yes"));
                return ecd;
            }
            catch (SwitchException e)
            {
                Debug.printTrace(e);
                throw e;
            }
            catch (Exception e)
            {
                Debug.printTrace(e);
                throw new SwitchException(e.getMessage());
            }
        }

        public Object putDoc(Doc d)
            throws SwitchException
        {
            Iterator it = null;
            HashMap respMap = null;
            EmailConfigDoc ecd = (EmailConfigDoc)d;
            EmailConfigDoc becd = (EmailConfigDoc)getBackupDoc();

            if (ecd == null || becd == null)
            {
                throw new SwitchException("Invalid operation: object is not initialized");
            }

          try
          {
            int classId = ecd.getClassId();

            StringBuffer sb = new StringBuffer();
            sb.append("--BEGIN CLASS ").append(classId).append("\n");

            // check if sending test email
            int option = ecd.getTestEmail();
            // A test-only request sends just sendTestMail=yes and skips the field comparison;
            // every other option goes to the diff branch. For example, class 2 with only a changed
            // recipient posts "--BEGIN CLASS 2", "mailTo=...", "--END CLASS 2".
            if (option == EmailConfigDoc.ONLYSEND_OPTION)
            {
                sb.append(SEND_TEST_MAIL).append("=").append("yes").append("\n");
            }
            else
            {
              if (!(ecd.getRecipient().equals(becd.getRecipient())))
              {
                sb.append(MAIL_RECIPIENT).append("=").append(ecd.getRecipient()).append("\n");
              }

              if (ecd.isEmailEnabled() != becd.isEmailEnabled())
              {
                sb.append(IS_MAIL_ENABLED).append("=").append((ecd.isEmailEnabled()) ? "yes" : "no").append("\n");
              }
            }

            sb.append("--END CLASS ").append(classId).append("\n");

            Debug.print(new StringBuffer().append("post string==>\n").append(sb).toString());

            it = doSet(setKey, sb.toString(), swHtml);
            // Keeps only the last response map; the result is null if there was no response.
            while (it != null && it.hasNext())
            {
              respMap = (HashMap) it.next();
            }
          }
          catch (SwitchException e)
          {
            Debug.printTrace(e);
            throw e;
          }
          catch (Exception e)
          {
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
          }
          finally
          {
            // Runs even on failure, so the test-mail option is sent at most once.
            ecd.clearTestEmail();
          }

          return respMap;
        }
    }
