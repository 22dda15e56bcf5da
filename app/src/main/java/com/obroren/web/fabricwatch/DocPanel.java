package com.obroren.web.fabricwatch;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

import javax.accessibility.AccessibleState;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

/**
 * Base Swing configure panel for configuration files
 */
public abstract class DocPanel extends JPanel implements FabricWatchConstants {
   public static final int BUTTON_APPLY = 0;
   public static final int BUTTON_RESET = 1;
   private static final int MAX_BUTTON = BUTTON_RESET;
   private static String[] buttonLabel;
   private static String[] buttonLabelTip;
   private static char[] buttonMnemonic;
   private ActionListener[] buttonListener;

   private int docType;
   private FabricWatchContext context;
   private Doc doc, backupDoc;
   private DocClient client;
   private String applyMsg = null;
   private String applyTitle = null;
   private boolean applyShowDialog = true;
   private boolean busy;
   private boolean isDisconnected = false;
   protected final int GET = 1;
   protected final int SET = 2;

   private JPanel actionPanel;
   protected boolean updateDoc = false;

   protected DocPanel() {
      // The label, tip and mnemonic arrays are static and are refilled by every constructor call.
      // The listeners belong to this panel and call its own apply() and reset().
      buttonLabel = new String[2];
      buttonLabelTip = new String[2];
      buttonMnemonic = new char[2];
      buttonListener = new ActionListener[2];
      buttonLabel[BUTTON_APPLY] = "Apply";
      buttonLabelTip[BUTTON_APPLY] = "Apply the changes";
      buttonMnemonic[BUTTON_APPLY] = 'A';
      buttonListener[BUTTON_APPLY] = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            apply();
         }
      };
      buttonLabel[BUTTON_RESET] = "Reset";
      buttonLabelTip[BUTTON_RESET] = "Reset to old values";
      buttonMnemonic[BUTTON_RESET] = 'R';
      // Move focus to the clicked button before reset so that focus listeners know
      buttonListener[BUTTON_RESET] = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            ((JComponent) e.getSource()).requestFocus();
            reset();
         }
      };
   }

   /**
    * Add a focus listener to all DocPanel children
    * 
    * @param panel
    */
   private void addFocusListeners(JPanel panel, FocusListener listener) {

      // Only components present when this runs get the listener. Nested JPanels are walked
      // recursively, and every other child must be a JComponent or the cast fails.
      Component[] children = panel.getComponents();

      for(int i = 0; i < children.length; i++) {
         if(children[i] instanceof JPanel) {
            addFocusListeners((JPanel) children[i], listener);
         } else {
            // Non-focusable children are skipped because they never raise focus events.
            if(((JComponent) children[i]).getAccessibleContext()
                  .getAccessibleStateSet().contains(AccessibleState.FOCUSABLE)) {
               children[i].addFocusListener(listener);
            }
         }
      }
   }

   /**
    * User call this to get predefine set of action buttons. Button pressed
    * action is set in this method
    * 
    * @param actionPanel
    * @param buttons
    */
   protected final void appendCommonButtons(JPanel actionPanel, BitSet buttons) {
      // Default sized Buttons are better than fancy size, like setting height
      // etc
      if((buttons.size() < 1))
         throw new IllegalArgumentException();
      // This is kept so enableActionPanel and disableActionPanel can find the buttons later.
      this.actionPanel = actionPanel;
      // Only bits 0 to MAX_BUTTON are read, so buttons are always added in the order Apply, Reset,
      // and higher bits are ignored.
      for(int i = 0; i <= MAX_BUTTON; i++) {
         if(buttons.get(i)) {
            JButton b = new JButton(buttonLabel[i]);
            b.setMnemonic(buttonMnemonic[i]);
            b.setToolTipText(buttonLabelTip[i]);
            b.addActionListener(buttonListener[i]);
            actionPanel.add(b);
         }
      }
   }

   /**
    * Apply the doc setting to switch
    * 
    * @return true if apply() succeed, otherwise return false
    */
   protected boolean apply() {
      boolean retval = false;
      String quickHelpMsg = "";
      DataFormatException formatException;
      DataConflictException conflictException;
      Exception exception;
      // The cursor, applyMsg, applyTitle and applyShowDialog are all restored in the finally
      // block, whatever path leaves this method.
      setWaitCursor();
      try {
         setDocFromPanel();

         // Validation runs before the comparison, so an invalid panel is reported even when
         // nothing changed. DataFormatException and DataConflictException are caught below.
         getDoc().validate();

         // An unchanged doc is still sent when update flash is requested. Otherwise nothing is
         // sent and false is returned.
         if(getDoc().equals(getBackupDoc())) {
            // Same doc, not dirty
            Debug.print("Same doc, no changes");
            if(!getDoc().isUpdateFlash()) {
               context.setQuickHelp("Nothing sent to Switch");
               showException("Nothing changed, no data applied to switch.");
               return retval;// false
            }
            // Not dirty but request update flash
            Debug.print("Same doc, no changes, update flash");
            quickHelpMsg = "Update flash ...";
            // The prompt is filled in only when apply(title, message, show_dialog) did not supply
            // one.
            if(applyMsg == null)
               applyMsg = "Do you want to update flash?";
         } else {
            if(!getDoc().isUpdateFlash()) {
               Debug.print("Different doc, apply the changes");
               quickHelpMsg = "Apply the changes to switch ...";
               if(applyMsg == null)
                  applyMsg = "Do you want to apply the changes to switch?";
            } else {
               Debug.print("Different doc, apply the changes and Update flash");
               quickHelpMsg = "Apply the changes to switch and update flash ...";
               if(applyMsg == null)
                  applyMsg = "Do you want to apply the changes to switch and update flash?";
            }
         }
         if(applyTitle == null)
            applyTitle = "Apply";

         // showDialog returns 1 for yes, 0 for no
         if(!applyShowDialog
               || showDialog(applyTitle, applyMsg) == 1) {

            getContext().setQuickHelp(quickHelpMsg);
            // Busy stays set during putDoc, so showContent returns early and a running progress
            // task keeps animating.
            setBusy(true);
            HashMap map;
            try {
               map = (HashMap) getDocClient().putDoc(getDoc());
            } finally {
               setBusy(false);
            }
            if(!client.hasPostResponse(map)) {
               showException("Failed to receive response from switch.\n"
                     + "Please check if switch is responding.");
               getContext().setQuickHelp(
                     "Changes may not be applied, "
                           + "Please refresh UI by changing tabs.");
               getContext().showLog(
                     "[Warning] Changes for [" + getDisplayName()
                           + "] may not be applied.");
               getContext()
                     .showLog("[Response] " + client.getSwitchResponse());
               return false;
            }
            // Response code 0 means the result has to be polled from a
            // response file
            int respCode = client.getErrorCode(map);
            // A response code of 0 means the result must be polled from the named response file.
            if(respCode == 0) {
               String pollingFile = client.getPollingFile(map);
               Debug.print("Polling response file==>" + pollingFile);
               if(pollingFile == null)
                  throw new SwitchException(
                        "Invalid response polling file: " + pollingFile);
               // This polls every 3000 ms.
               PollTask pollTask = new PollTask(this, 3000,
                     pollingFile, this);

               // This blocks until polling ends, because the poll dialog is modal and only
               // stopTask hides it.
               pollTask.startTask();
               Exception exp = pollTask.getException();
               if(exp != null)
                  throw exp;
               Debug.print("Polling Response is successful");
               map = pollTask.getResponse();

               if(!client.hasPostResponse(map)) {
                  // Do both show message/log for completeness.
                  showException("Failed to receive response from switch\n"
                        + "Please check if switch is responding.");
                  getContext().setQuickHelp(
                        "Changes may not be applied, "
                              + "Please refresh UI by changing tabs.");
                  getContext().showLog(
                        "[Warning] Changes for [" + getDisplayName()
                              + "] may not be applied.");
                  getContext().showLog(
                        "[Response] " + client.getSwitchResponse());
                  return false;
               }
               // If the polled response again carries 0, it is treated as an invalid code below.
               respCode = client.getErrorCode(map);

            }
            /**
             * <code>
             * respCode == 0, response has to be polled,
             * respCode == 1, change is successful
             * respCode < 0, error
             * </code>
             */
            if(respCode < 0) {
               String logMsg = client.getErrorMessage(map);
               // Log why error occured
               getContext().showLog(new StringBuffer("[Error] ")
                     .append(logMsg).toString());
               showException(logMsg);
               return false;
            }

            // Any non-negative code other than 1 throws SwitchException, which the generic catch
            // reports as a failed apply.
            if(respCode == 1)
               retval = true;
            else
               throw new SwitchException("Invalid Error Code from apply:"
                     + respCode);

            getContext().setQuickHelp("Changes to Switch Done");
            // Logging compares the old backup with the applied doc, so it must happen before the
            // backup is replaced.
            logChanges(getBackupDoc(), getDoc());

            // A deep copy keeps later panel edits to the current doc from changing the backup used
            // by reset and by the comparison above.
            setBackupDoc((Doc) Doc.deepCopy(getDoc()));
         }
      }// try
      catch(DataFormatException e) {
         formatException = e;
         // When the exception names the offending fields, their labels are appended to the
         // message.
         BitSet invalidKeys = formatException.getFields();
         if(invalidKeys != null) {
            showException(new DataFormatException(formatException
                  .getMessage()
                  + getDoc().getLabelList(invalidKeys)));
         } else {
            showException(formatException);
         }
      } catch(DataConflictException e) {
         conflictException = e;
         BitSet conflictFields = conflictException.getConflictFields();
         if(conflictFields != null) {
            showException(new DataConflictException(conflictException
                  .getMessage()
                  + getDoc().getLabelList(conflictFields)));
         } else {
            showException(conflictException);
         }
      } // catch(DataConflictException
      catch(Exception e) {
         exception = e;
         Debug.printTrace(exception);
         showException("Apply configuration failed: "
               + exception.getMessage() + ".");
      } // catch(Exception )
      finally {
         setNormalCursor();
         // Clearing these makes the values passed to apply(title, message, show_dialog) affect one
         // call only.
         applyMsg = null;
         applyTitle = null;
         applyShowDialog = true;
      }
      return retval;

   } // apply()

   /**
    * This overrides the prompt for a single apply. With show_dialog false, the doc is sent without
    * asking.
    */
   protected boolean apply(String title, String message, boolean show_dialog) {
      applyMsg = message;
      applyTitle = title;
      applyShowDialog = show_dialog;
      return apply();
   }

   /**
    * Called after Reset. Useful to clear transient data that's hidden in view,
    * reload
    */
   protected void clearTransient() {
   }

   /**
    * Disable action panel.
    */
   protected void disableActionPanel() {
      // Before appendCommonButtons has run there is no action panel, and this does nothing.
      if(actionPanel != null) {
         Component[] components = actionPanel.getComponents();
         for(int i = 0; i < components.length; i++) {
            if((components[i] instanceof JButton)
                  && (components[i].isEnabled())) {
               components[i].setEnabled(false);
            }
         }
      }
   }

   /**
    * Enable action panel.
    */
   protected void enableActionPanel() {
      if(actionPanel != null) {
         Component[] components = actionPanel.getComponents();
         for(int i = 0; i < components.length; i++) {
            if((components[i] instanceof JButton)
                  && (!components[i].isEnabled())) {
               components[i].setEnabled(true);
            }
         }
      }
   }

   /** Backup doc to allow reset functionality */
   protected final Doc getBackupDoc() {
      return backupDoc;
   }

   /** Border for panel with action buttons */
   protected final EmptyBorder getCommonButtonBorder() {
      return new EmptyBorder(new Insets(5, 0, 0, 0));
   }

   protected final FabricWatchContext getContext() {
      return context;
   }

   /**
    * Get display name that will show up as title for the item in home page.
    */
   public abstract String getDisplayName();

   /** Doc being actively manipulated */
   protected final Doc getDoc() {
      return doc;
   }

   /**
    * Get the client used to talk to the switch
    * 
    * @return
    */
   public DocClient getDocClient() {
      return client;
   }

   protected final BitSet getEmptyCommonButtons() {
      // All bits start clear. Set BUTTON_APPLY or BUTTON_RESET before passing it to
      // appendCommonButtons.
      return new BitSet(2);
   }

   /** Correct margin seperation between tab name and tab area */
   protected final EmptyBorder getTabPanelBorder() {
      return new EmptyBorder(new Insets(3, 5, 1, 5));
   }

   /**
    * Get tool tip text for this panel that will show up when user mouse hover
    * over the home page item.
    */
   public abstract String getTip();

   public final int getType() {
      return docType;
   }

   /** Setup Doc panel stuff */
   public final void init() {
      // Show quick help as this panel's component gets focus
      addFocusListeners(this, new DocPanelFocusListener(this));
   }

   /**
    * Get busy flag
    */
   synchronized protected boolean isBusy() {
      return busy;
   }

   /**
    * Get string based values for given attribute of change log
    * 
    * @return String
    */
   protected String logChange(int attibute, Object oldVal, Object newVal) {
      String outstr = null;
      // Each branch returns one newline-terminated entry. The first two cast the current doc to
      // ChangeLoggable, which logChanges checks before calling.
      if((oldVal instanceof Boolean) && (newVal instanceof Boolean)) {
         String type = ((Boolean) newVal).booleanValue() ? "on" : "off";
         outstr = new StringBuffer().append(
               ((ChangeLoggable) getDoc()).getAttributeLabel(attibute)).append(
               " has been ").append(type).append(
               new String("\n")).toString();
      } else if((oldVal instanceof ArrayList) && (newVal instanceof ArrayList)) {
         // Insert a line naming the attribute before the changes
         String lineStr = new StringBuffer("Changes to ").append(
               ((ChangeLoggable) getDoc()).getAttributeLabel(attibute)).append(
               new String("\n")).toString();
         outstr = lineStr;
         outstr += new StringBuffer().append(
               ((ChangeLoggable) getDoc()).getAttributeLogValue(attibute,
                     oldVal, newVal)).append(new String("\n")).toString();
      } else {
         // The old value is formatted by the backup doc and the new value by the current doc.
         outstr = new StringBuffer().append("Changed ").append(
               ((ChangeLoggable) getDoc()).getAttributeLabel(attibute)).append(
               " from ").append(
               getBackupDoc().getAttributeLogValue(attibute, oldVal)).append(
               " to ").append(getDoc().getAttributeLogValue(attibute, newVal))
               .append(new String("\n")).toString();
      }
      return outstr;
   }

   protected void logChanges(Doc oldDoc, Doc newDoc) {
      StringBuffer buffer = new StringBuffer();
      String seperator = new String(
            "|----------------------------------------------------------------------------------------------------|\n");
      // Bits set for every attribute that differs from the backup
      BitSet diffBitSet = newDoc.getDifference();
      // do a precondition check
      if(!(newDoc instanceof ChangeLoggable)) {
         return;
      }

      if(diffBitSet == null)
         return;
      ArrayList oldAtributes = oldDoc.getAttributes();
      ArrayList newAtributes = newDoc.getAttributes();
      buffer.append(seperator);
      // now loops thru bitset and fetch the from-to changes of all fields
      // value
      for(int i = 0; i < diffBitSet.size(); i++) {
         if(diffBitSet.get(i)) {
            String logStr = logChange(i, oldAtributes.get(i), newAtributes
                  .get(i));
            if(logStr != null)
               buffer.append(logStr);
         }
      } // for loops tru
      buffer.append(seperator);
      // Then add to context log
      getContext().addLog(buffer.toString());
   }

   /**
    * Reset the doc to backup and update panel from this doc
    */
   protected final void reset() {
      try {
         // If the copy fails, the current doc is kept and the panel is still redrawn from it
         // below.
         setDoc((Doc) Doc.deepCopy(getBackupDoc()));
      } catch(Exception e) {
         Debug.printTrace(e);
         showException(new StringBuffer("Reset configuration failed:").append(
               e.getMessage()).append(".").toString());
      }
      // clearTransient runs before the redraw, so hidden per-view data does not outlive the reset.
      clearTransient();
      setPanelFromDoc(); // don't need a separate thread
   }

   public void restartPollingData() {
   }

   public abstract void setAreaIndex(int index);

   /**
    * Backup a clone of this doc for subsequent reference. Call this member
    * when updating a doc as a result of recently applied changes
    */
   public void setBackupDoc(Doc doc_clone) {
      // setDocClient must have been called first, since the backup is also handed to the client.
      backupDoc = doc_clone;
      /* Keep backup clone in client too */
      client.setBackupDoc(doc_clone);
   }

   synchronized protected void setBusy(boolean busy) {
      this.busy = busy;
   }

   public abstract void setClassIndex(int index);

   public final void setContext(FabricWatchContext context) {
      this.context = context;
   }

   /**
    * Set Doc to work on. It also sets the Doc instance in the client
    */
   protected final void setDoc(Doc doc) {
      this.doc = doc;
      // The client may not be set yet; the doc is then only stored here.
      if(client != null)
         client.setDocInstance(doc);
   }

   public void setDocClient(DocClient client) {
      this.client = client;
   }

   /**
    * Set Doc instance inside this object and check range for data items
    * 
    * @throws Exception
    */
   abstract protected void setDocFromPanel() throws Exception;

   /**
    * Set Doc instance inside this object from switch
    * 
    * Called from showContent()
    */
   public final void setDocFromServer() {
      Doc doc;
      try {
         doc = client.getDoc();
         synchronized(this) {
            // Any successful fetch re-arms the error dialog below.
            isDisconnected = false;
         }
      } catch(Exception e) {
         Debug.printTrace(e);
         synchronized(this) {
            // Only the first failure in a run of failures shows a dialog, so repeated refreshes
            // against an unreachable switch do not stack dialogs. The previous doc is left in
            // place.
            if(!isDisconnected) {
               isDisconnected = true;
               showException(new StringBuffer(
                     "Failed to communicate with Switch\n")
                     .append(e.getMessage()).append(".").toString());
            }
         }
         return;
      }
      try {
         setDoc(doc);
         // The backup is a separate deep copy, so edits to doc leave the reset and
         // change-detection baseline intact.
         setBackupDoc((Doc) Doc.deepCopy(doc));
         updateDoc = true;
      } catch(Exception e) {
         Debug.printTrace(e);
         showException(new StringBuffer("Can not display data: ").append(
               e.getMessage()).append(".").toString());
      }
   }

   protected void setNormalCursor() {
      getContext().getApplet().setCursor(Cursor.getDefaultCursor());
   }

   /**
    * Update the panel display from the current Doc
    */
   public abstract void setPanelFromDoc();

   public final void setType(int type) {
      docType = type;
   }

   protected void setWaitCursor() {
      getContext().getApplet().setCursor(
            new Cursor(Cursor.WAIT_CURSOR));
   }

   /**
    * For each panel that shows content, it must have code to obtain current
    * settings and then update display. These are performed later on the event
    * dispatch thread. Returns if an update of the panel is already running
    */
   public final void showContent() {
      // The test and set of busy share this monitor with isBusy and setBusy, so two callers cannot
      // both start a refresh.
      synchronized(this) {
         if(isBusy()) {
            Debug.print("showContent (busy) ....");
            return;
         }
         setBusy(true);
      }
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            try {
               getContext().getApplet().setCursor(
                     Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
               // This flushes the wait cursor to the screen before the switch fetch blocks the
               // event dispatch thread.
               Toolkit.getDefaultToolkit().sync();
               setDocFromServer();

               // getDoc() stays null only if no fetch has ever succeeded. After a failed refresh,
               // the earlier doc is redisplayed.
               if(getDoc() != null) {
                  setPanelFromDoc();
               } else {
                  StringBuffer buffer = new StringBuffer();
                  buffer
                        .append(new StringBuffer("Fatal: Failed to retrieve [")
                              .append(getDisplayName())
                              .append("] data from switch.\n"));
                  buffer
                        .append("Check error log on switch to determine source of problem.\n");
                  getContext().showLog(buffer.toString());
               }
            } catch(Throwable t) {
               // Catch all to force enabling of panel allow changing tabs
               Debug.printTrace(t);
            } finally {
               getContext().getApplet().setCursor(
                     Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
               // Flush pending display changes
               Toolkit.getDefaultToolkit().sync();
               // Busy is cleared in finally, so a failure cannot leave the panel busy and block
               // later refreshes.
               setBusy(false);
            }
         }
      });
   }

   /** Returns 1 if the user confirmed, otherwise 0 */
   protected int showDialog(String title, String message) {
      int choice = JOptionPane.showConfirmDialog(AwtUtil.getParentFrame(this),
            (message == null ? "Do you want to apply the changes ?" : message),
            (title == null ? "Confirm Action" : title),
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
      requestFocus();
      // Closing the dialog without choosing counts as no.
      return (choice == JOptionPane.YES_OPTION) ? 1
            : 0;
   }

   /**
    * Display exception
    */
   protected void showException(Object object) {
      getContext().showException(object);
      // Set Focus back to parent
      requestFocus();
   }

   protected void showProgressBar(int operation, String message) {

      String qHelp = "";

      // An operation other than GET or SET gives empty quick help text.
      if(operation == GET) {
         if(message != null)
            qHelp = message;
         else
            qHelp = new StringBuffer("Retrieving [").append(getDisplayName())
                  .append("] data from switch").toString();
      } else if(operation == SET) {
         if(message != null)
            qHelp = message;
         else
            qHelp = new StringBuffer("Saving [").append(getDisplayName())
                  .append("] changes to switch").toString();
      }

      // The task stops as soon as isBusy() is false, so the busy flag must be set before this call
      // for the animation to run.
      DocPanelProgressTask animation = new DocPanelProgressTask(qHelp, this);
      new Thread(animation).start();
   }

   public void startPollingData() {
   }

   public void stopPollingData() {
   }

   protected void stopTableEdits(JTable table) {
      int y = table.getEditingRow();
      int x = table.getEditingColumn();
      // The editing row and column are -1 when no cell is being edited. Stopping the edit commits
      // the edited value to the model.
      if(x >= 0 && y >= 0) {
         TableCellEditor editor = table.getCellEditor(y, x);
         editor.stopCellEditing();
         Debug.print("Editing stopped at (" + y + "," + x + ")");
      }
   }

   /**
    * This is a modal dialog that polls the response file on a Swing timer; it is closed only by
    * stopTask.
    */
   private static class PollTask extends JDialog implements ActionListener {
      private final DocPanel docPanel;
      private Timer timer;
      private HashMap respMap;
      private String respFile;
      private Exception exception;
      private long starttime;
      private JLabel label;
      private Cursor oldCursor;
      private Component parent;

      PollTask(DocPanel docPanel, int period, String respFile,
            Component parent) {

         super(AwtUtil.getParentFrame(parent), "Response Polling Task", true);
         this.docPanel = docPanel;
         setLocationRelativeTo(parent);
         this.parent = parent;
         label = new JLabel(" ", JLabel.CENTER);
         JPanel panel = new JPanel(new BorderLayout());
         JLabel warning = new JLabel(
               " Data in processing, wait please ... ");
         panel.add(warning, BorderLayout.NORTH);
         panel.add(label, BorderLayout.CENTER);
         getContentPane().add(panel);

         // The timer's first tick comes after one full period, and every tick runs on the event
         // dispatch thread.
         timer = new Timer(period, this);
         this.respFile = respFile;

      } // PollTask()

      // Called on each timer tick
      public void actionPerformed(ActionEvent evt) {
         try {
            // Elapsed seconds are truncated, so 7500 ms shows as 7 seconds.
            label.setText(new StringBuffer("Elapse time: ").append(
                  (System.currentTimeMillis() - starttime) / 1000).append(
                  " seconds").toString());
            validate();

            Object object = docPanel.getDocClient().pollResponse(respFile);
            // Null or Boolean false ends polling with an error, and a HashMap ends it with a
            // response. Any other value, Boolean true included, keeps polling going.
            if(object == null) {
               throw new Exception("Response polling get null response: ");
            } else if(object instanceof HashMap) {
               Debug.print("Get response...");
               respMap = (HashMap) object;
               stopTask();
            } else if((object instanceof Boolean) && !(Boolean) object) {
               throw new Exception("Unknown error");
            } else {
               // Indicate keep polling
               Debug.print("Keep polling...");
            }

         } catch(Exception e) {
            exception = e;
            stopTask();
         }
      } // actionPerformed()

      Exception getException() {
         return exception;
      }

      HashMap getResponse() {
         return respMap;
      }

      // Ignore window events so the dialog cannot be closed by the user
      protected void processWindowEvent(WindowEvent e) {
      }

      /**
       * Start polling and show the modal dialog until polling finishes
       */
      void startTask() {
         Debug.print("===>task start");
         starttime = System.currentTimeMillis();
         // The timer must start before setVisible, since setVisible(true) on a modal dialog does
         // not return until stopTask hides it.
         timer.start();
         oldCursor = getCursor();
         docPanel.setWaitCursor();
         pack();
         setVisible(true);
      } // startTask()

      private void stopTask() {
         timer.stop();
         docPanel.setNormalCursor();
         setVisible(false);
         // Hiding and disposing the dialog lets the blocked setVisible call in startTask return.
         dispose();
         parent.requestFocus();
         Debug.print("===>task finished");
      } // stopTask()

   }// InnerClass PollTask

}
