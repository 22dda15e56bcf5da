package com.obroren.web.newperf;

import com.obroren.web.common.ChangesNotAppliedException;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import javax.accessibility.AccessibleState;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Abstract class for all panels.
 * This class defines a set of abstract methods that must be implemented
 * by all panels and also some utility methods that could be used
 * by panel implementation.
 */
public abstract class DocPanel extends JPanel implements PerfConstants {

   private int docType;
   private PerfContext context;
   private Doc doc;
   private Doc backupDoc;
   private DocClient client;
   /**
    * These three settings hold for a single apply call. The finally block in apply restores them
    * to null, null and true.
    */
   private String applyMsg = null;
   private String applyTitle = null;
   private boolean applyShowDialog = true;
   private boolean busy;

   protected final int GET = 1;
   protected final int SET = 2;

   private JPanel actionPanel;


   /**
    * Protected constructor.
    */
   protected DocPanel () {
   }

   /**
    * This is final and does nothing here. DocFactory calls it last, after type, context, doc and
    * client are set.
    */
   public final void init () {
   }

   /**
    * Disables the child button components of the action panel.
    */
   protected void disableActionPanel () {
      if (actionPanel != null) {
         Component compList [] = actionPanel.getComponents();
         for (int i=0; i < compList.length; i++) {
            if ((compList[i] instanceof JButton) &&
                compList[i].isEnabled()) {
               compList[i].setEnabled(false);
            }
         }
      }
   }

   /**
    * Enables the child button components of the action panel.
    */
   protected void enableActionPanel () {
      if (actionPanel != null) {
         Component compList [] = actionPanel.getComponents();
         for (int i=0; i < compList.length; i++) {
            if ((compList[i] instanceof JButton) &&
                !compList[i].isEnabled()) {
               compList[i].setEnabled(true);
            }
         }
      }
   }


   /**
    * Recurses into nested JPanels and JTabbedPanes and adds the listener only to focusable leaves.
    * Every other child is cast to JComponent, so it must be a Swing component.
    */
   private void addFocusListeners (JComponent comp, FocusListener fl) {
      Component compList[] = comp.getComponents();
      for (int i=0; i < compList.length; i++) {
         if (compList[i] instanceof JPanel)
            addFocusListeners((JPanel)compList[i], fl);
         else if (compList[i] instanceof JTabbedPane)
            addFocusListeners((JTabbedPane)compList[i], fl);
         else if (((JComponent)compList[i]).getAccessibleContext().
               getAccessibleStateSet().contains(AccessibleState.FOCUSABLE)) 
            compList[i].addFocusListener(fl);
      }
   }

   /**
    * Fetches and shows the data on a new thread so the caller does not block, and setPanelFromDoc
    * runs on the event thread. An IllegalStateException is handled by its message: GOOD or UNKNOWN
    * resumes the panel, BAD reports a lost connection, and any other message is dropped.
    */
   public void showContent () {
      Runnable getDocRunnable = new Runnable () {
         public void run() {
            try {
               Debug.print("before");
               setDocFromServer();
               Debug.print("after");
               runOnEventThread(new Runnable() {
                  public void run() {
                     setPanelFromDoc();
                  }
               });
            } catch (IllegalStateException ie) {
               String msg = ie.getMessage();
               if ("SWITCH_STATUS_GOOD".equals(msg)||
                   "SWITCH_STATUS_UNKNOWN".equals(msg)) {
                  SwingUtilities.invokeLater(new Runnable() {
                     public void run() {
                        resumePanelFromDoc();
                     }
                  });
               } else if ("SWITCH_STATUS_BAD".equals(msg)) {
                  context.handleConnectionLost();
               }
            } catch (IOException ioe) { 
               // An I/O failure is treated as a lost connection to the switch.
               Debug.printTrace(ioe);
               context.handleConnectionLost();
            } catch (Exception e) {
               Debug.printTrace(e);
               // procPerformanceException is empty here, so subclasses decide how a general
               // failure is shown.
               procPerformanceException(new PerformanceException(e.getMessage()));
            }
         }
      };
      new Thread(getDocRunnable).start();
   }

   private void runOnEventThread (Runnable r) throws Exception {
      try {
         SwingUtilities.invokeAndWait(r);
      } catch (InvocationTargetException ite) {
         if (ite.getCause() instanceof Exception)
            throw (Exception)ite.getCause();
         throw ite;
      }
   }

   /**
    * Same steps as showContent, but on the caller's thread, and exceptions reach the caller.
    */
   public void showContentSync () throws Exception {
      setDocFromServer();
      Debug.print("before set panel from doc");
      setPanelFromDoc();
      Debug.print("after ");
   }

   public void procPerformanceException (PerformanceException e) {

   }

   /**
    * Method to be used to store panel data in docs that are rendered
    * transient by other panels
    */

   protected abstract void setDocFromPanel ();

   /**
    * Method to load data in doc to panel.
    */

   public abstract void setPanelFromDoc ();

   /**
    * Method to load doc data to panel in situations where 
    * only the panel cursor is moved to non-editable area.
    */
   public void resumePanelFromDoc () {
   }

   /**
    * Method to return display name displayed on tab or menu item
    */

   public abstract String getDisplayName ();

   /**
    * Method to get tool tip for this panel
    */

   public abstract String getTip ();

   /**
    * Returns the panel type.
    */
   public final int getType () {
      return docType;
   }

   public final void setType (int type) {
      docType = type;
   }

   public DocClient getDocClient () {
      return client;
   }

   public void setDocClient (DocClient doc) {
      client = doc;
   }

   /**
    * Use the DocClient instance to get the data
    * from server and update the panel.
    * Blocks for response from server.
    */
   public final void setDocFromServer () throws Exception{
         Debug.print("before clinet.get doc, client= "+ client );
         Doc ndoc = client.getDoc();
         Debug.print("after clint.get");
         setDoc(ndoc);
         // The backup must be a deep copy, or later edits to the doc would change it too. apply
         // and verifyApplied treat any difference from this copy as unsaved changes.
         setBackupDoc((Doc)Doc.deepCopy(ndoc));
   }

   protected final PerfContext getContext () {
      return context;
   }

   public final void setContext (PerfContext cont) {
      this.context = cont;
   }

   protected final Doc getDoc () {
      return doc;
   }

   protected final void setDoc (Doc doc) {
      this.doc = doc;
   }
  
   
   protected final Doc getBackupDoc () {
      return backupDoc;
   }

   /**
    * The client also gets the backup, so a client must already be set.
    */
   protected final void setBackupDoc (Doc bDoc) {
      this.backupDoc = bDoc;
      client.setBackupDoc(bDoc);
   }

   /**
    * Invokes apply() and then cancels this panel. 
    */
   protected void ok () throws Exception {
      // Apply the contents now
      apply();

      // Cancel the panel
      context.close(); 
   }

   /**
    * Set wait cursor for this Panel.
    */
   protected void setWaitCursor () {
      this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
   }

   /**
    * Set normal cursor for this Panel.
    */
   protected void setNormalCursor () {
      this.setCursor(Cursor.getDefaultCursor());
   }

   protected synchronized void setBusy (boolean b) {
      busy = b;
   }

   protected synchronized boolean isBusy () {
      return busy;
   }

   protected void showProgressBar (int action, String msg) {
      String qHelp = "";

      if (action == GET) {
         if (msg != null)
            qHelp = msg;
         else {
            StringBuffer fmt = new StringBuffer();
            fmt.append("Retrieving [");
            fmt.append(getDisplayName());
            fmt.append("] data from switch");
            qHelp = fmt.toString();
         }
      } else if (action == SET) {
         if (msg != null)
            qHelp = msg;
         else {
            StringBuffer fmt = new StringBuffer();
            fmt.append("Saving [");
            fmt.append(getDisplayName());
            fmt.append("] changes to switch");
            qHelp = fmt.toString();
         }
      }

      final String qHelp1 = qHelp;
                                                                                
      // Appends a dot every 500 ms and stops by itself once busy is cleared, so setBusy(true) must
      // come first. Example with a 20-character message: dots are added until the length reaches
      // 101. The next pass cuts it back to 21 characters and inserts one dot, giving 22.
      Runnable pt = new Runnable() {
         public void run() {
            int j = 0;
            StringBuffer s = new StringBuffer();
            s.append(qHelp1);
            try {
               while (isBusy()) {
                  j = s.length();
                  if (j > 100) {
                     s.delete(qHelp1.length()+1, j);
                     j = qHelp1.length();
                  }
                  s.insert(j, ".");
                  Thread.sleep(500);
               }
            } catch (Exception e) {
            }
         }
      };
   
      new Thread(pt).start();
   }

   /**
    * title, message and showDialog apply only to this call.
    */
   protected void apply (String title, String message, boolean showDialog)
             throws Exception {
      applyMsg = message;
      applyTitle = title;
      applyShowDialog = showDialog;
      apply();
   }

   /**
    * Validates the panel data and if changed,
    * applies these changes to the switch.
    * Blocks for response from server.  
    */
   protected void apply () throws Exception {
      // Copy changes to Doc
      Doc newdoc = null;
      // Starts at 1 so that skipping the dialog counts as consent.
      int result = 1;
      String type = "";
      setWaitCursor();
      String errMsg = "Failed to receive response from switch\n" +
                      "Please check if switch is responding.";
      try {
         setDocFromPanel();
         getDoc().validate();

         // If Doc has not changed dont send to server
         if (getDoc().equals(getBackupDoc())) {
            return;
         }

         // Get confirmation from the user.
         if (applyShowDialog) {
            result = showDialog(applyTitle, applyMsg);
            // showDialog returns 0 for anything but Yes, including closing the dialog.
            if (result == 0) {
	            return;
            }
         }

         // Set Doc on server
         setBusy(true);
         showProgressBar(SET, null);
         HashMap response = (HashMap)getDocClient().putDoc(getDoc());
         setBusy(false);
         // A reply without a post response fails with the generic message. A negative error code
         // fails with the switch's own message.
         if (client.hasPostResponse(response)) {
            // Has put response
            if (client.getErrorCode(response) < 0) {
               // Error while adding
               String errmsg=client.getErrorMessage(response);
               throw new Exception(errmsg);
            }
         } else {
            throw new Exception(errMsg);
         }
        
         // The backup is refreshed only after a successful put, so a failed apply leaves the panel
         // marked as changed.
         setBackupDoc((Doc)Doc.deepCopy(getDoc()));
      } 
      catch (Exception e) {
         Debug.print("exception thrown in apply");
         throw e;
      }
      finally {
         setNormalCursor();
         this.applyMsg = null;
         this.applyTitle = null;
         this.applyShowDialog = true;
         setBusy(false);
      }
   }

   /**
    * Method that checks if the changes from the panel
    * have been applied to the switch. If not, a
    * ChangesNotAppliedException is thrown.
    */ 
   public void verifyApplied () throws ChangesNotAppliedException {
      Doc realtimeDoc = null;

      if (getDoc() == null)
         return;
     
      // Copy changes from the panel to the Doc
      setDocFromPanel();

      if (!getDoc().equals(getBackupDoc())) {
         throw new ChangesNotAppliedException();
      }
   }

   protected void closeAll () {
      try {
         verifyApplied();
      } catch (ChangesNotAppliedException e) {
         // 0 means the user chose to stay. Any other answer closes without saving.
         int result = showDialog(null, "Do you want to exit without saving changes ?");
         if (result == 0)
            return;
      }
      context.close();
   }

   protected void reset () {
      // Restore the doc from the backup copy
      try {
         // If the copy fails, the exception is shown and the panel is rebuilt from the current
         // doc.
         setDoc((Doc)Doc.deepCopy(getBackupDoc()));
      } catch (Exception e) {
         showException(e);
      }

      clearTransient();
      setPanelFromDoc();
   }

   protected void refresh () {
      try {
         // showContent returns at once, so failures on its background thread are never caught
         // here.
         showContent();
      } catch (Exception e) {
         Debug.print("Exception in refresh: " + e.getMessage());
      }
   }

   protected final void showException (Object obj) {
      getContext().showException(null, obj);
   }

   /**
    * Method to clear transient data in the Doc set.
    */

   protected void clearTransient () {
   }

   /**
    * Asks for confirmation; returns 1 if the user chose yes, 0 otherwise.
    */
   protected int showDialog (String title, String msg) {
      int dialogButton = JOptionPane.YES_NO_OPTION;
      if (msg == null)
         msg = "Do you want to save the changes ?";

      if (title == null)
         title = "Confirm Action";

      int option = JOptionPane.showConfirmDialog(
                        context.getFrame(),
                        msg, title, dialogButton, JOptionPane.WARNING_MESSAGE);
      if (option == JOptionPane.YES_OPTION)
         return 1;
      else
         return 0;
   }
}
