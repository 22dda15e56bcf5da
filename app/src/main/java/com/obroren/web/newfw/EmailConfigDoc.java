/*
 * Holds one class's email alert settings, a recipient address and an on/off flag, plus a transient
 * test-mail option that EmailConfigClient reads when posting and then clears. The attribute
 * methods expose the two settings as a two-item list ordered by the FIELD_ constants, with labels
 * from FIELD_NAMES.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;

    // represents a document that contains the email alert configuration of a class
    public class EmailConfigDoc extends Doc
        implements FabricWatchConstants, ChangeLoggable
    {
      /**
       * Test-mail options; NOSEND is the default because the int field starts at 0, and
       * clearTestEmail resets to it.
       */
      public static final int NOSEND_OPTION    = 0;
      public static final int ONLYSEND_OPTION  = 1;
      public static final int APPLYSEND_OPTION = 2;

      public static final int FIELD_RECIPIENT = 0;
      public static final int FIELD_EMAILSTATUS = 1;

      public static final int MAX_FIELD = 2;

      public static final String[] FIELD_NAMES = {
        "Recipient Email Address", "Email Alert Status",
      };

      private String recipient;
      private boolean mailEnabled;

      /**
       * Transient, so it is left out when the document is serialized and a deserialized copy reads
       * 0, which is NOSEND.
       */
      private transient int testEmail;

      public void setRecipient(String recipient)
      {
        this.recipient = recipient;
      }

      public String getRecipient()
      {
        return recipient;
      }

      public void setEmailEnabled(boolean mailEnabled)
      {
        this.mailEnabled = mailEnabled;
      }

      public boolean isEmailEnabled()
      {
        return mailEnabled;
      }

      public void sendTestEmail(int test)
      {
        testEmail = test;
      }

      public int getTestEmail()
      {
        return testEmail;
      }

      public void clearTestEmail()
      {
        testEmail = NOSEND_OPTION;
      }

      public final int getAttributeCount()
      {
        return MAX_FIELD;
      }

      public final ArrayList getAttributes()
      {
        ArrayList attrs = new ArrayList(getAttributeCount());

        // The indexes equal the list's current size at each step, so these adds append in FIELD_
        // order.
        attrs.add(FIELD_RECIPIENT, getRecipient());
        attrs.add(FIELD_EMAILSTATUS, new Boolean(isEmailEnabled()));

        return attrs;
      }

      public final void setAttributes(ArrayList attrs)
      {
        // Requires exactly two items, a String and then a Boolean. For example, a three-item list
        // throws IllegalArgumentException, and a null status throws when unboxed.
        if (attrs.size() != getAttributeCount())
        {
          throw new IllegalArgumentException("Attributes do not match object");
        }

        setRecipient((String)attrs.get(FIELD_RECIPIENT));
        setEmailEnabled(((Boolean)attrs.get(FIELD_EMAILSTATUS)).booleanValue());
      }

      public final String getAttributeLabel(int index)
      {
        // Valid indexes are 0 and 1; any other index throws ArrayIndexOutOfBoundsException.
        return FIELD_NAMES[index];
      }
    }
