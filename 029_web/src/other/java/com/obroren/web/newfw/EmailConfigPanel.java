/*
 * Edits the recipient address and on/off alert status held in an EmailConfigDoc, and can ask the
 * switch to send a test email. setPanelFromDoc copies the document into the address field and
 * radio buttons, setDocFromPanel validates the edits and writes them back, and verifyChanges names
 * which of the two settings differ from the backup document. A class change points the document at
 * the new class and redraws only when the panel is visible. A test send runs in the background:
 * sendTestEmail claims the shared busy flag under a lock and marks the document, then a SendTask
 * thread posts it and, whatever happens, releases the busy flag and the context block.
 */
package com.obroren.web.newfw;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class EmailConfigPanel extends DocPanel implements ClassChangeListener
{
   /**
    * The "NONE" word named here is the only recipient value that setDocFromPanel checks by name;
    * it refuses it while alerts are enabled.
    */
   public static final String ADDR_FIELD_TOOLTIP = "Enter single recipient address or \"NONE\" word";
   public static final String ENABLE_TOOLTIP = "Enable email alert for the class";   
   public static final String DISABLE_TOOLTIP = "Disable email alert for the class";
   public static final String TESTMAIL_TOOLTIP = "Send a test email";
   
   public static final String TESTMAIL_MSG =
   "Test Email Alert provides a way to verify your email configuration.\n"+
   "Only after user configures mail server on the switch and enables alert \n"+
   "for the class, the test email can reach to recipient.";   
   
   /**
    * Holds the address as typed; getRecipient trims it, but verifyChanges compares the untrimmed
    * text.
    */
   private JTextField addrField = new JTextField();   
   /**
    * The two radio buttons share a ButtonGroup, so at most one is selected, and isEmailEnabled
    * reads only this one.
    */
   private JRadioButton enableButton = new JRadioButton();
   private JRadioButton disableButton = new JRadioButton();
   /**
    * setPanelFromDoc enables this button from the stored alert status, not from the current radio
    * selection.
    */
   private JButton testButton = new JButton("Send Test Email");

   public EmailConfigPanel()
   {
      super();      
      initComponents();
   }
        
   private void initComponents()
   {
	  setLayout(new BorderLayout());
      setBorder(getTabPanelBorder());
	    
      JLabel addrLabel = new JLabel("Recipient Email Address", SwingConstants.LEFT);
      addrLabel.setToolTipText("Recipient Email Address");
      addrLabel.setLabelFor(addrField);      
      addrField.setColumns(128);
      addrField.setHorizontalAlignment(SwingConstants.LEFT);      
      addrField.setToolTipText(ADDR_FIELD_TOOLTIP);
      
      JPanel addrPanel = new JPanel(new GridBagLayout());
      addrPanel.setBorder(new TitledBorder(new EtchedBorder(), "Email Information"));
      addrPanel.add(addrLabel, AwtUtil.getGBConstraints(0,0,0.0,0.1, 
    		      1, 1, new Insets(6,6,6,6), true, true));      
      addrPanel.add(addrField, AwtUtil.getGBConstraints(1,0,0.1,0.1, 
    		      2, 1, new Insets(6,0,6,6), true, true));
      
	  enableButton.setText("Enabled");
	  enableButton.setToolTipText(ENABLE_TOOLTIP);
	  disableButton.setText("Disabled");
	  disableButton.setToolTipText(DISABLE_TOOLTIP); 
      // Grouping makes the choices exclusive: selecting one clears the other.
      ButtonGroup bgroup = new ButtonGroup();
      bgroup.add(enableButton);
      bgroup.add(disableButton);  
      
      JPanel stPanel = new JPanel(new GridBagLayout());
      stPanel.setBorder(new TitledBorder(new EtchedBorder(), "Email Alert Status"));
      stPanel.add(enableButton, AwtUtil.getGBConstraints(0,0,1.0,1.0, 
    		      1, 1, new Insets(6,6,6,6), GridBagConstraints.WEST, false, false));
      stPanel.add(disableButton, AwtUtil.getGBConstraints(1,0,1.0,1.0, 
    		      1, 1, new Insets(6,6,6,6), GridBagConstraints.WEST, false, false));        
        
      testButton.setToolTipText(TESTMAIL_TOOLTIP);	  
      
      // The button only calls sendTestEmail, which does all busy and state handling.
      testButton.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent ae) 
          {
        	  sendTestEmail();
          }
      });
      
      JTextArea text = new JTextArea(TESTMAIL_MSG);
      text.setEditable(false);
      // Copying the label colours makes the read-only explanation look like plain label text
      // rather than an input box.
      text.setBackground(addrLabel.getBackground());
      text.setForeground(addrLabel.getForeground());
            	    
      JPanel testPanel = new JPanel(new GridBagLayout());
      testPanel.setBorder(new TitledBorder(new EtchedBorder(), "Test Email Alert"));
      testPanel.add(text, AwtUtil.getGBConstraints(0,0,1.0,1.0, 
    		      1, 1, new Insets(6,6,6,6), GridBagConstraints.WEST, false, false));      
      testPanel.add(testButton, AwtUtil.getGBConstraints(0,1,1.0,1.0, 
    		      1, 1, new Insets(6,6,6,6), GridBagConstraints.WEST, false, false));
      
      JPanel cfgPanel = new JPanel(new GridBagLayout());
      // y counts rows and is passed as the second argument. Each filler label's y++ advances it
      // after use, so the three section panels get 0, 1 and 2 and the last filler gets 3.
      int y = 0;
      cfgPanel.add(stPanel, AwtUtil.getGBConstraints(0,y,0.1,0.1, 
    		  3, 1, new Insets(12,12,12,12), true, true));
      cfgPanel.add(new JLabel(""), AwtUtil.getGBConstraints(3,y++,1.0,0.1, 
    		  1, 1, true, true)); 
      cfgPanel.add(addrPanel, AwtUtil.getGBConstraints(0,y,0.1,0.1, 
    		  3, 1, new Insets(12,12,12,12), true, true)); 
      cfgPanel.add(new JLabel(""), AwtUtil.getGBConstraints(3,y++,1.0,0.1, 
    		  1, 1, true, true)); 
      cfgPanel.add(testPanel, AwtUtil.getGBConstraints(0,y,1.0,0.1, 
    		  3, 1, new Insets(12,12,12,12), true, true));
      cfgPanel.add(new JLabel(""), AwtUtil.getGBConstraints(3,y++,1.0,0.1, 
    		  1, 1, true, true)); 
      cfgPanel.add(new JLabel(""), AwtUtil.getGBConstraints(0,y++,1.0,1.0, 
    		  1, 1, true, true));      
  
      JPanel buttonPanel = new JPanel();
      // Starts from the inherited empty set and turns on bits 0 and 1 to choose the common buttons
      // added to the bottom bar.
      BitSet membership = getEmptyCommonButtons();
      membership.set(0);
      membership.set(1);  
      appendCommonButtons(buttonPanel, membership);
       
      add(cfgPanel, BorderLayout.CENTER);
      add(buttonPanel, BorderLayout.SOUTH);
   }   
   
   /**
    * Runs when another class is chosen. The shared document takes the new class id and the panel
    * reloads only if it is visible, so a hidden panel keeps its old contents until shown.
    */
   public void classChanged(ClassChangeEvent ce)
   {
	  updateDoc = false;
	  getDoc().setClassId(ce.getNewClassId());
	  
	  if(visible)
	  {
	     showContent();
	  }
   }
   /**
    * Area changes are ignored; only classChanged updates the document here.
    */
   public void areaChanged(AreaChangeEvent ae)
   {
   // not interesting
   }

   /**
    * Compares the controls with the backup document and returns null when nothing differs;
    * otherwise it returns the changed setting names, one per line. Example: both changed gives
    * "Recipient Email Address\nEmail Alert Status"; trim only drops the trailing newline.
    */
   public String verifyChanges()
   {
      StringBuffer sb = new StringBuffer();
      EmailConfigDoc doc = (EmailConfigDoc) getBackupDoc();

      // The untrimmed text is compared, so an address that differs only by surrounding spaces
      // counts as a change.
      if(!addrField.getText().equals(doc.getRecipient()))
      {
    	  sb.append("Recipient Email Address\n");
      }

      if(isEmailEnabled() != doc.isEmailEnabled())
      {
    	  sb.append("Email Alert Status\n");
      }
      
      if(sb.length() == 0)
      {
         return null;
      }
      return sb.toString().trim();
   }

   /**
    * Action listener for "Send" button
    */  
   public void sendTestEmail()
   {
      // Checking and setting the busy flag happen as one step inside the synchronized block, so
      // two quick clicks cannot both start a send.
      Debug.startTask("[TestMail] "+getDisplayName());	      
      try
      {
         synchronized(this)
         {
            Debug.endTask("Enter synchronize");
            // While another busy operation runs, the click is dropped with only a trace.
            if(isBusy())
            {
               Debug.traceTask("Application is (busy) ....");
               return;
            }
            // cleared by SendTask when sending is finished
            setBusy(true);
         }
      }
      finally
      {
         // Logged whether the method returned early or claimed the flag.
         Debug.endTask("Exit synchronize");
      }
   
      try
      {
    	 EmailConfigDoc doc = (EmailConfigDoc) getDoc();
    	 // The context stays blocked until SendTask's finally, or the catch below if setup fails,
    	 // turns the block off again.
    	 getContext().setBlockEnabled(true);    	 
    	 // Marks the document before the background thread posts it with putDoc; the argument 1 is
    	 // passed as is.
    	 doc.sendTestEmail(1);
    	      	 
    	 getContext().setQuickHelp("Send test email ...");
         SendTask sendTask = new SendTask();
         // Posting runs on a new thread so the event thread is not held while waiting for the
         // switch.
         Thread sendThread = new Thread(sendTask);	         
    	 sendThread.start();
      }
      catch(Exception e)
      {
    	 // A failure before the thread starts undoes the block and busy flag here, since no
    	 // SendTask exists yet to release them.
    	 Debug.printTrace(e);
    	 getContext().setBlockEnabled(false);
         setBusy(false);
         Debug.endTask("[TestEmail] "+getDisplayName());
         showException(e);         
      }
   }
   
   /**
    * Validates before touching the document, so a rejected edit leaves it unchanged. Example:
    * recipient "NONE" with Enabled selected throws the second DataConflictException. Any exception
    * is logged and rethrown to the caller.
    */
   public void setDocFromPanel() throws Exception   
   {
	   try
	   {
	      EmailConfigDoc doc = (EmailConfigDoc) getDoc();
	      // Trimmed, so surrounding spaces never reach the document.
	      String recipient = getRecipient();
	      boolean enabled = isEmailEnabled();
	      
	      if(!FabricWatchUtil.isValidEmailAddress(recipient))
	      {
	      	 throw new DataConflictException("Invalid Setting: Recipient Email Address is not valid.");
		  }	      
	      
	      // Only the exact uppercase word "NONE" matches, and this check runs after the address
	      // check.
	      if(recipient.equals("NONE") && enabled)
	      {
	      	 throw new DataConflictException("Invalid Setting: Email Alert cannot be enabled for NONE recipient.");
		  }
	      
	      doc.setRecipient(recipient);
	      doc.setEmailEnabled(enabled);
	   }
	   catch(Exception e)
	   {
	       Debug.printTrace(e);		
	       throw e;
	   }
   }
   
   /**
    * The test button follows the document's alert status, so a test can only be started when
    * alerts are enabled in the document itself.
    */
   public void setPanelFromDoc()
   {
	   try
	   {
         EmailConfigDoc doc = (EmailConfigDoc) getDoc();
         // A null document is reported through the catch below like any other failure.
         if(doc == null)
         {
    	      throw new SwitchException("Email configuration has no data.");
         }

         setRecipient(doc.getRecipient());
         setEmailEnabled(doc.isEmailEnabled());
         setTestEnabled(doc.isEmailEnabled());
	   }
       catch(Exception e)
       {
           // On failure the address field is cleared, but the radio buttons and test button are
           // not reset here.
           Debug.printTrace(e);		
           showException(e);
           setRecipient("");
           return;
	   }	   
	   finally
       {
    	   // update layout
    	   validate();
       }
   }
   
   public String getDisplayName()
   {
      return "Email Configuration";
   }

   public String getTip()
   {
      return "Configure recipient address and email alert status";
   }

   private void setRecipient(String addr)
   {
	   addrField.setText(addr);
   }
   
   private String getRecipient()
   {
	   // setDocFromPanel uses this trimmed copy; verifyChanges reads the raw text instead.
	   return addrField.getText().trim();
   }   
   
   /**
    * Selecting one grouped button deselects the other, so each state needs only a single
    * setSelected call.
    */
   private void setEmailEnabled(boolean enabled)
   {
	   if(enabled)
	   {
		      enableButton.setSelected(true);		   
	   }
	   else
	   {
		      disableButton.setSelected(true);
	   }	   
   }
   
   private boolean isEmailEnabled()
   {
	   return enableButton.isSelected();
   }   
      
   private void setTestEnabled(boolean enabled)
   {
	   testButton.setEnabled(enabled);
   }
   
   /**
    * Background body of a test send. It posts the document through the doc client and turns the
    * reply into either success or an exception. Its finally releases the busy flag and the context
    * block.
    */
   class SendTask implements Runnable
   {
      public void run()
      {
         // application should be busy when this task started
         Debug.startTask("[SendTask] "+getDisplayName());
         getContext().setQuickHelp("Send test email  ...");
         try
         {
            // The doc client inspects the reply map for a response, an error code and a message.
            HashMap error = (HashMap) getDocClient().putDoc(getDoc());
            if(!getDocClient().hasPostResponse(error))
            {
               throw new SwitchException(
               "Send Failed: Cannot receive response from switch.\n" +
               "Please check if switch is responding.");
            }

            int errCode = getDocClient().getErrorCode(error);

            // Codes: a negative code is a switch error with its own message, 1 is success, and any
            // other code, such as 0 or 2, is reported as an unknown response error code.
            if(errCode < 0)
            {
               Debug.print("Send error: " + error);
               throw new SwitchException(
                  ("Send Failed: " + getDocClient().getErrorMessage(error) + "."));
            }
            if(errCode == 1)
            {
               Debug.print("Send sucessful");
            }
            else
            {
               throw new SwitchException(
                  "Send Failed: Unknown response error code " + errCode + ".");         	               
            }
            getContext().setQuickHelp("Send test email done");
         }
         catch(BusyException e)
         {
            // Busy replies ask the user to retry rather than treating the send as failed outright.
            showException(e.getMessage() + "\nPlease retry the last operation.");
         }
         catch(SwitchInterruptedException e)
         {
            // Interruptions are only logged and noted in quick help, with no dialog.
            Debug.printTrace(e);
            getContext().setQuickHelp("Operation interrupted");
         }
         catch(ExitException e)
         {
    		showException(e);
            getContext().setQuickHelp(e.getMessage());
         }
         catch(Exception e)
         {
        	getContext().setQuickHelp(e.getMessage());
        	showException(e);
         }
         finally
         {
        	// Runs on every path, so the panel never stays busy after a send attempt.
        	getContext().setBlockEnabled(false);
            setBusy(false);
            Debug.endTask("[SendTask] "+getDisplayName());
            Debug.endTask("[SendEmail] "+getDisplayName());            
         }
      }
   }
}
