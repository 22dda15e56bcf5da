package com.obroren.web.admin;

import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchClientException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.ChangeLoggableIf;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

import javax.accessibility.AccessibleState;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

// --------------------------------------------------------------------------------------------
/**
 * Abstract base shell class for all the first level container panels. Provides generic methods
 * for getting + setting document, returning->setting model data etc. The concrete inherited class
 * then implements the abstract methods declared here.
 */
public abstract class DocPanel extends JPanel implements SwitchAdminConstantsIf {

  /**
   * DocPanel can have a maximum of five common buttons: OK, Apply, Close, Reset, Refresh.
   *
   * The following constants are used to specify which buttons to include.
   */
  public static final int BUTTON_OK       = 0;
  public static final int BUTTON_APPLY    = 1;
  public static final int BUTTON_CLOSE    = 2;
  public static final int BUTTON_RESET    = 3;
  public static final int BUTTON_REFRESH  = 4;
  /**
   * Highest button index; the per-button arrays are sized MAX_BUTTON + 1, which gives 5 slots for
   * indices 0 to 4.
   */
  private static final int MAX_BUTTON     = 4;

  /**
   * The labels, tips, and action listener for each of the five common buttons.
   */
  private static String[]  buttonLabel;
  private static String[]  buttonLabelTip;
  private ActionListener[] buttonListener;

  private int docType;
  private SwitchAdminContextIf context;
  private Doc doc;
  /**
   * Last state known to be on the switch, compared with doc to detect unsaved edits. doc is kept
   * as a deep copy, so panel edits never reach this object.
   */
  private Doc backupDoc;
  private DocClient client;

  private String applyMsg       = null;
  private String applyTitle     = null;
  private boolean applyShowDialog = true;
  private boolean busy;            // protected against concurrent execution

  /**
   * Phase codes for showProgressBar(int); any other value yields an empty progress message.
   */
  protected final int GET = 1;
  protected final int SET = 2;

  private JPanel actionPanel;      // optional common button panel
  private BitSet activeButtons;

  // ------------------------------------------------
  protected DocPanel() {

    /**
     * Initialize the lables, tips, and Listener for common buttons.
     */
    buttonLabel       = new String [MAX_BUTTON + 1];
    buttonLabelTip    = new String [MAX_BUTTON + 1];
    buttonListener    = new ActionListener [MAX_BUTTON + 1];

    // Each button's constant is its slot in these arrays and, as a string, its action command.
    buttonLabel[BUTTON_OK]        = "OK";
    buttonLabelTip[BUTTON_OK]     = "Apply changes and close dialog";
    buttonListener[BUTTON_OK]     = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ok();
      }
    };

    buttonLabel[BUTTON_APPLY]     = "Apply";
    buttonLabelTip[BUTTON_APPLY]  = "Apply the changes";
    buttonListener[BUTTON_APPLY]  = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        apply();
      }
    };

    buttonLabel[BUTTON_CLOSE]     = "Close";
    buttonLabelTip[BUTTON_CLOSE]  = "Close the dialog";
    buttonListener[BUTTON_CLOSE]  = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        closeAll();
      }
    };

    // Reset and Refresh first move focus to the pressed button, so the field being edited loses
    // focus before the panel contents are replaced.
    buttonLabel[BUTTON_RESET]     = "Reset";
    buttonLabelTip[BUTTON_RESET]  = "Restore last saved values";
    buttonListener[BUTTON_RESET]  = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ((JComponent)e.getSource()).requestFocus();
        reset();
      }
    };

    buttonLabel[BUTTON_REFRESH]   = "Refresh";
    buttonLabelTip[BUTTON_REFRESH] = "Replace current view with new data from switch";
    buttonListener[BUTTON_REFRESH] = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ((JComponent)e.getSource()).requestFocus();
        refresh();
      }
    };
  }

  // -------------------------------------------------------------------
  // Add the focus listener to all components of the panel
  // This is required for providing feedback about each component from
  // the UI
  private void addFocusListeners(JComponent jc, FocusListener fl) {

    // Descends only into JPanel and JTabbedPane; any other container gets at most a listener of
    // its own, none on its children. Every other child must be a JComponent, or the cast throws
    // ClassCastException.
    Component[] component = jc.getComponents();
    for (int i=0; i<component.length; i++) {
      if (component[i] instanceof JPanel) {
        addFocusListeners((JPanel)component[i], fl);
      } else if (component[i] instanceof JTabbedPane) {
        addFocusListeners((JTabbedPane)component[i], fl);
      } else {
        if (((JComponent)component[i]).getAccessibleContext().getAccessibleStateSet().contains(
                                          AccessibleState.FOCUSABLE)) {
          component[i].addFocusListener(fl);
        }
      }
    }
  }

  // ------------------------------------------------------------------------------
  /**
   * Appends the common buttons to the button panel. These are the OK, Apply, Close,
   * Reset and Refresh buttons. Used by most of the tabbed panels.
   *
   * @param btnPanel      The button panel to which the common buttons
   *                      are to be appended.
   * @param btnIndexSet  The buttons to append. The action for the button
   *                      is embedded in the listener object corresponding to
   *                      the button.
   */
  protected final void appendCommonButtons(JPanel btnPanel, BitSet btnIndexSet) {

    if (btnIndexSet.size() < BUTTON_REFRESH ) {
      throw new java.lang.IllegalArgumentException();
    }

    // Only the last panel passed is remembered; setActionPanel and setButtonToolTip work on its
    // buttons.
    actionPanel = btnPanel;

    JButton btn;
    // Buttons are added in index order (OK, Apply, Close, Reset, Refresh) whatever order the bits
    // were set in; bits above 4 are ignored.
    for (int i=BUTTON_OK; i<=BUTTON_REFRESH; i++) {
      if (btnIndexSet.get(i)) {
        btn = new JButton(buttonLabel[i]);
        btn.setToolTipText(buttonLabelTip[i]);
        btn.addActionListener(buttonListener[i]);
        // Stores the index as text, e.g. "3" for Reset, which setActionPanel and setButtonToolTip
        // parse back to identify the button.
        btn.setActionCommand(String.valueOf(i));
        btnPanel.add(btn);
      }
    }
  }

  // -------------------------------------------------------------------------
  /**
   * Performs the apply operation.
   *
   * Saves changes to switch, error-dialog on exceptions.
   *
   * @return boolean         Returns true unless the apply failed.
   */
  protected boolean apply() {

    // Steps run in order: permission check, panel to doc, validation, no-change check, optional
    // confirmation, send. Each step before putDoc can end the call without sending anything.
    boolean returnValue = true;
    String errorMessage;

    try {

      getContext().setWaitCursor();
      // Buttons stay disabled for the whole call; the finally block re-enables them on every exit
      // path.
      setActionPanel(false);

      // check if permission to execute
      if (!getContext().hasPostPrivilege()) {
        throw new SwitchException("Set permission denied.\n" +
            "Only admin or root user can perform this operation.");
      }

      // verify the content of panel and update the target doc
      setDocFromPanel();

      // sync all data and check for validation errors and conflicts
      getDoc().validate();

      // check if there is really something to apply to switch
      if (getDoc().equals(getBackupDoc())) {
        // Nothing differs from the switch copy, so this counts as success and ok() will still
        // close.
        getContext().setQuickHelp("No changes sent to Switch.");
        return true;
      }
      getContext().setQuickHelp("Saving [" + getDisplayName() + "] changes to switch...");

      // Do we need to show a dialog;
      // This is required in cases where the apply request comes along with
      // other user request
      // We skip the dialog and proceed to apply
      if (applyShowDialog) {
        // showDialog returns 0 for No or a closed dialog. The edits are then discarded by reset()
        // and the call still returns true, so OK closes without saving.
        if (showDialog(applyTitle, applyMsg) == 0) {
          getContext().setQuickHelp("No changes sent to Switch.");
          reset();
          return true;
        }
      }

      // putDoc's result must be a HashMap; any other type throws ClassCastException, which the
      // generic handler reports.
      HashMap map = (HashMap)getSwitchClient().putDoc(getDoc());
      // CLOSE CALL
      // Response from Server is not received
      if (!client.hasPostResponse(map)) {
        // Check if model really got updated on server
        boolean modelUpdate = syncModel(true);
        // syncModel(true) refetches and returns true only if the switch copy now differs from the
        // backup. In that case doc and backup were already replaced and the change logged, and the
        // response map is still checked below.
        if (!modelUpdate) {
          errorMessage = "Failed to receive response from switch.\n" +
              "Changes for [" + getDisplayName() + "] " +
              " may not have been committed.\n" + "Click on Refresh button to update view.";
          showException(errorMessage);
          getContext().setQuickHelp("Changes may not have been committed, Please refresh UI");
          getContext().showWarning(errorMessage);
          returnValue = false;
          return false;
        }
      }

      // CONSCIOUS BACKOUT
      if (client.getErrorCode(map) < 0) {
        // A negative error code fails the call; doc keeps the user's edits and the backup is left
        // unchanged, so the panel still holds unsaved changes.
        errorMessage = client.getErrorMessage(map);
        getContext().showError(errorMessage);
        showException(errorMessage);
        getContext().setQuickHelp("");
        returnValue = false;
        return false;
      }

      // update the log window
      logChanges(getBackupDoc(), getDoc());

      // update the backup copy of the doc
      setBackupDoc((Doc)Doc.deepCopy(getDoc()));

      // The backup now holds a deep copy of what was sent, so a later verifyApplied sees no
      // pending changes.
      getContext().setQuickHelp("Changes saved to switch.");

    } catch (DataFormatException ex) {
      BitSet fields = ex.getFields();
      SwitchClientException sce;
      // Without field indices the exception is shown as it came; otherwise the labels of the named
      // fields are appended to its message.
      if (fields == null) {
        sce = ex;
      }
      else {
        sce = new DataFormatException(ex.getMessage() + getDoc().getLabelList(fields));
        sce.setTitle(ex.getTitle());
      }
      showException(sce);
      getContext().setQuickHelp("");
      returnValue = false;
      return returnValue;
    } catch (DataConflictException ex) {
      BitSet fields = ex.getConflictFields();
      SwitchClientException sce;
      if (fields == null) {
        showException(ex);
      }
      else {
        sce = new DataConflictException(ex.getMessage() + getDoc().getLabelList(fields));
        sce.setTitle(ex.getTitle());
        showException(sce);
      }
      getContext().setQuickHelp("");
      returnValue = false;
      return returnValue;
    } catch (Exception ex) {
      showException(ex);
      getContext().setQuickHelp("");
      returnValue = false;
      return returnValue;
    } finally {
      // Runs on every return above, so the cursor and buttons are always restored and the one-shot
      // dialog settings go back to their defaults: no custom text, dialog shown.
      getContext().setNormalCursor();
      applyMsg = null;
      applyTitle = null;
      applyShowDialog = true;
      setActionPanel(true);
    }

    return returnValue;
  }

  // -------------------------------------------------------------------------
  protected boolean apply(String title, String msg, boolean showDialog) {

    // These settings last for the next apply() only; its finally block clears them.
    applyMsg = msg;
    applyTitle = title;
    applyShowDialog = showDialog;

    return apply();
  }

  // -------------------------------------------------------------------------
  /**
   * Clear the state set by a particular model code.
   *
   * @param syncDoc    The latest document representing switch model.
   */
  protected void clearState(Doc syncDoc) {};

  // -------------------------------------------------------------------------
  /**
   * Clear any possible non-persistent runtime states of the custom classes implementing this shell.
   */
  protected void clearTransient() {}

  // -------------------------------------------------------------------------
  protected void closeAll() {

    try {
      verifyApplied();
    } catch (SwitchClientException ce) {
      // Pending or invalid edits make verifyApplied throw. Answering No keeps the dialog open; Yes
      // closes and drops the edits.
      if (showDialog("Close Switch Admin",
                     "Do you want to exit without saving changes to [" +
                     getDisplayName() + "] ?") == 0) {
        return;
      }
    }
    context.close();
  }

  // -------------------------------------------------------------------------
  protected final Doc getBackupDoc() { return backupDoc; }

  // -------------------------------------------------------------------------
  protected final EmptyBorder getCommonButtonBorder() {
    return new EmptyBorder(new Insets(17, 0, 0, 0));
  }

  // -------------------------------------------------------------------------
  protected final SwitchAdminContextIf getContext() { return context; }

  // -------------------------------------------------------------------------
  /**
   * Returns the name of this document.
   *
   * For doc panels, this is used to fill in the tabs of the main frame.
   *
   * @return  String  The name to display.
   */
  public abstract String getDisplayName();

  // -------------------------------------------------------------------------
  protected final Doc getDoc() { return doc; }

  // -------------------------------------------------------------------------
  protected final BitSet getEmptyCommonButtons() { return new BitSet(MAX_BUTTON + 1); }

  public DocClient getSwitchClient() { return client; }

  // -------------------------------------------------------------------------
  protected final EmptyBorder getTabPanelBorder() {
    return new EmptyBorder(new Insets(12, 12, 12, 12));
  }

  // -------------------------------------------------------------------------
  public abstract String getTip();

  // -------------------------------------------------------------------------
  public final int getType() { return docType; }

  // -------------------------------------------------------------------------
  /* Install a focus listener on all components of the panel */
  public final void init() {

    // Only components already added get the listener, so this must run after the panel is fully
    // built.
    FocusHelpListener focusHelpListener = new FocusHelpListener(this);
    addFocusListeners(this, focusHelpListener);
  }

  // -------------------------------------------------------------------------
  protected synchronized boolean isBusy() { return busy; }

  // -------------------------------------------------------------------------
  protected String logChange(int attrIndex, Object diffLogObject, Object diffObject) {

    String message;

    // Boolean values log only the new state, e.g. true gives "<label> has been turned on". Lists
    // and maps let the doc format both values; anything else is shown as "from old to new".
    // getDoc() must implement ChangeLoggableIf or the cast throws ClassCastException.
    if ((diffLogObject instanceof Boolean) && (diffObject instanceof Boolean)) {

      boolean b = ((Boolean)diffObject).booleanValue();
      String turns = b ? "on" : "off";
      message = ((ChangeLoggableIf)getDoc()).getAttributeLabel(attrIndex) + " has been turned " +
          turns + "\n";
    } else if ((diffLogObject instanceof ArrayList) && (diffObject instanceof ArrayList)) {
      message = "\nChanges to " + ((ChangeLoggableIf)getDoc()).getAttributeLabel(attrIndex) + "\n";
      message += ((ChangeLoggableIf)getDoc()).getAttributeLogValue(attrIndex, diffLogObject, diffObject) + "\n";
    } else if ((diffLogObject instanceof HashMap) && (diffObject instanceof HashMap)) {
      message = "\nChanges to " + ((ChangeLoggableIf)getDoc()).getAttributeLabel(attrIndex) + "\n";
      message += ((ChangeLoggableIf)getDoc()).getAttributeLogValue(attrIndex, diffLogObject, diffObject) + "\n";
    } else {
      message = "Changed " + ((ChangeLoggableIf)getDoc()).getAttributeLabel(attrIndex) +
          " from " + getBackupDoc().getAttributeLogValue(attrIndex, diffLogObject) +
          " to " + getDoc().getAttributeLogValue(attrIndex, diffObject) + "\n";
    }

    return message;
  }

  // -------------------------------------------------------------------------
  protected void logChanges(Doc sourceDoc, Doc targetDoc) {

    StringBuffer buff = new StringBuffer();
    String decor = "|--------------------------------------------------|\n";

    // Each difference bit is an index into both docs' attribute lists, so every set bit must be
    // valid for both.
    BitSet diffBits = targetDoc.getDifference();

    // Docs that don't implement ChangeLoggableIf are not logged at all.
    if (!(targetDoc instanceof ChangeLoggableIf)) {
      return;
    }

    if (diffBits == null) {
      return;
    }

    ArrayList sourceAttrs = sourceDoc.getAttributes();
    ArrayList targetAttrs = targetDoc.getAttributes();

    Object diffLogObject, diffObject;
    String message;

    buff.append(decor);

    // size() is the BitSet capacity, which can exceed the attribute count; bits past the last set
    // one read false, so the lists are indexed only for set bits.
    for (int i=0; i<diffBits.size(); i++) {

      if (diffBits.get(i)) {

        // get the old and new doc objects
        diffLogObject = sourceAttrs.get(i);
        diffObject = targetAttrs.get(i);

        // log the change
        message = logChange(i, diffLogObject, diffObject);
        // logChange here never returns null, but an override may, to leave an attribute out of the
        // log.
        if (message != null) {
          buff.append(message);
        }
      }
    }
    buff.append(decor);

    // output it to the log
    getContext().addLog(buff.toString());
  }

  // -------------------------------------------------------------------------
  protected void ok() {

    // Closes only when apply() returns true, which includes nothing to save and a declined
    // confirmation.
    if (apply()) {
      context.close();
    }
  }

  // -------------------------------------------------------------------------
  protected void postSetPanelFromDoc() {}

  // -------------------------------------------------------------------------
  protected void refresh() {

    try {
      // showContent fetches on its own thread, so only failures in starting it land here; fetch
      // errors are reported by that thread.
      showContent();
    } catch(Exception e) {
      Debug.print("Exception in refresh: " + e.getMessage());
    }
  }

  // -------------------------------------------------------------------------
  protected void reset() {

    // unconditional overwrite of target doc with backup doc
    try {
      // A deep copy keeps later panel edits out of the backup. If copying fails, doc keeps its
      // previous value and the panel is still redrawn from it.
      setDoc((Doc)Doc.deepCopy(getBackupDoc()));
    } catch (Exception e) {
      showException(e);
    }

    clearTransient();
    setPanelFromDoc();
  }

  // -------------------------------------------------------------------------
  protected void setActionPanel(boolean active) {

    if (actionPanel == null) {
      return;
    }

    Component[] component = actionPanel.getComponents();
    JButton btn;

    try {

      for (int i=0; i<component.length; i++) {
        if (component[i] instanceof JButton) {
          btn =(JButton)component[i];
          int buttonIndex = SwitchAdminUtil.getInt(btn.getActionCommand());
          // With no active set every button is switched; otherwise buttons whose bit is clear keep
          // their current enabled state.
          if (activeButtons != null) {
            if (activeButtons.get(buttonIndex)) {
              btn.setEnabled(active);
            }
          }
          else {
            btn.setEnabled(active);
          }
        }
      }

    } catch (Exception e) {
      // An exception stops the loop, so later buttons keep their state.
      Debug.print("Exception in setActionButton: " + e.getMessage());
    }
  }

  // -------------------------------------------------------------------------
  protected void setActiveButtons(BitSet activeButtons) { this.activeButtons = activeButtons; }

  // -------------------------------------------------------------------------
  private void setBackupDoc(Doc copyDoc) {

    // The client is given the same object, so both refer to the same backup; set it only through
    // this method.
    backupDoc = copyDoc;
    client.setBackupDoc(backupDoc);
  }

  // -------------------------------------------------------------------------
  protected synchronized void setBusy(boolean busy) {

    // Synchronized like isBusy because the flag is written by the showContent worker thread and
    // polled by ProgressBarTask on another thread.
    this.busy = busy;
  }

  // -------------------------------------------------------------------------
  protected void setButtonToolTip(int buttonIndex, String toolTip) {

    if (actionPanel == null) {
      return;
    }

    // Indices outside 0 to 4 are ignored. Only buttons already on the panel change, not the
    // default tips used for new buttons.
    if (buttonIndex < BUTTON_OK || buttonIndex > BUTTON_REFRESH) {
      return;
    }

    Component[] component = actionPanel.getComponents();
    JButton btn;

    for (int i=0; i<component.length; i++) {
      if (component[i] instanceof JButton) {
        btn =(JButton)component[i];
        if (buttonIndex == SwitchAdminUtil.getInt(btn.getActionCommand())) {
          btn.setToolTipText(toolTip);
        }
      }
    }
  }

  // -------------------------------------------------------------------------
  public final void setContext(SwitchAdminContextIf context) { this.context = context; }

  // -------------------------------------------------------------------------
  // Sets the title and message for the dialog that pops up during an apply operation
  protected void setDialogMessage(String title, String msg) {

    applyMsg = msg;
    applyTitle = title;
  }

  // -------------------------------------------------------------------------
  protected final void setDoc(Doc doc) { this.doc = doc; }

  // -------------------------------------------------------------------------
  protected abstract void setDocFromPanel() throws DataFormatException;

  // -------------------------------------------------------------------------
  public final void setDocFromServer() {
    Doc serverDoc;
    try {
      // On failure both docs become null, which showContent reports as a retrieval error and
      // verifyApplied treats as nothing to check.
      serverDoc = client.getDoc();
    } catch (Exception e) {
      getContext().setQuickHelp("Data retrieval failed.");
      if (e.getMessage() == null) {
        showException("Failed to retrieve data from Switch.");
      }
      else {
        showException(e);
      }
      getContext().showError(e.getMessage());
      setDoc(null);
      setBackupDoc(null);
      Debug.printTrace(e);
      return;
    }

    // obtain copy of serverDoc and put it in the doc
    try {
      // doc gets a copy for editing while the backup keeps the fetched object. If copying fails,
      // doc keeps its previous value but the backup is still replaced.
      setDoc((Doc)Doc.deepCopy(serverDoc));
    } catch (Exception e) {
      showException(e);
    }

    // put the original fetched doc in the backup doc (later used for comparison)
    setBackupDoc(serverDoc);
  }

  // -------------------------------------------------------------------------
  /**
   * The abstract method to be overridden by the custom classes implementing DocPanel
   *
   */
  public abstract void setPanelFromDoc();

  // -------------------------------------------------------------------------
  // Set the showDialog property
  protected void setShowDialog(boolean showDialog) {

    applyShowDialog = showDialog;
  }

  // -------------------------------------------------------------------------
  /**
   * Set the state for a particular model code.
   *
   * Initializes any global status information using syncDoc (latest values synchronized from
   * switch). This will be subsequently available to all the objects during the entire document
   * setting process.
   *
   * @param syncDoc    The latest document representing switch model.
   */
  protected void setState(Doc syncDoc) {};

  // -------------------------------------------------------------------------
  public void setSwitchClient(DocClient client) { this.client = client; }

  // ------------------------------------------------------------------------------------
  public final void setType(int type) { docType = type; }

  // -------------------------------------------------------------------------
  public void showContent() {

    // A call made while a fetch is running is dropped, not queued.
    synchronized (this) {
      if (busy) {
        Debug.print("showContent (busy) ....");
        return;
      }
      busy = true;
    }

    // The fetch runs on a new thread so the caller returns at once.
    Runnable task = new Runnable() {
      public void run() {
        try {
          getContext().setWaitCursor();
          // busy must be true before showProgressBar starts, since ProgressBarTask animates only
          // while isBusy() is true; set later, the task could end at once.
          setBusy(true);
          showProgressBar(GET);
          setActionPanel(false);
          setDocFromServer();

          if (getDoc() != null) {
            setPanelFromDoc();
            setActionPanel(true);
          } else {
            StringBuffer errorMessage = new StringBuffer();
            errorMessage.append("Failed to retrieve [" + getDisplayName() + "] data from switch.\n");
            getContext().showError(errorMessage.toString());
            // Buttons stay disabled so nothing can be applied without data.
            setActionPanel(false);
          }
        } catch (Exception e) {
          Debug.printTrace(e);
        } finally {
          getContext().setNormalCursor();
          // Clearing busy ends the ProgressBarTask loop, which then shows its done message.
          setBusy(false);
          // Runs after busy is cleared, and only when a doc was obtained.
          if (getDoc() != null) {
            postSetPanelFromDoc();
          }
        }
      }
    };
    new Thread(task).start();
  }

  // -------------------------------------------------------------------------------
  // Returns 1 if the user confirmed, 0 otherwise
  protected int showDialog(String title, String message) {

    // display the confirmation dialog
    int yesno = JOptionPane.showConfirmDialog(context.getAppletParentFrame(),
        message != null ? message : "Do you want to save the changes ?",
        title != null ? title : getDisplayName() + ": Confirm Action",
        JOptionPane.YES_NO_OPTION,
        JOptionPane.WARNING_MESSAGE);

    // Only Yes returns 1; No or closing the dialog gives 0. Null title and message fall back to
    // defaults.
    if (yesno == JOptionPane.YES_OPTION) {
      return 1;
    }

    return 0;
  }

  // ------------------------------------------------------------------------------------
  protected final void showException(Object exc) {

    getContext().showException(exc);
  }

  // -------------------------------------------------------------------------------
  protected void showMessage(String title, String message) {

    JOptionPane.showMessageDialog(context.getAppletParentFrame(),
        message != null ? message : "Message dialog.",
        title != null ? title : getDisplayName() + ": Message Dialog",
        JOptionPane.INFORMATION_MESSAGE);

    return;
  }

  // -------------------------------------------------------------------------------
  protected void showProgressBar(int phase) {

    String msg = "";
    if (phase == GET) {
      msg = "Retrieving [" + getDisplayName() + "] data from switch";
    }
    else if (phase == SET) {
      msg = "Saving [" + getDisplayName() + "] changes to switch";
    }
    String doneMsg = "done";

    showProgressBar(msg, doneMsg);
  }

  // -------------------------------------------------------------------------------
  protected void showProgressBar(String msg, String doneMsg) {

    // The constructor takes doneMsg before msg.
    ProgressBarTask task = new ProgressBarTask(doneMsg, msg, this);
    new Thread(task).start();
  }

  // -------------------------------------------------------------------------------
  // For the table with a editor component
  protected void stopTableEdits(JTable table) {

    // Get the editing indices
    int editRow = table.getEditingRow();
    int editCol = table.getEditingColumn();

    // If a cell is being edited then
    // stop editing
    if (editRow >= 0 && editCol >= 0) {
      table.getCellEditor(editRow, editCol).stopCellEditing();
      Debug.print("Editing stopped at (" + editRow + "," + editCol + ")");
    }
  }

  // -------------------------------------------------------------------------
  protected boolean syncModel(boolean logChanges) {

    boolean modelChanged = false;

    Doc doc = null;
    try {

      Debug.print("Trying to sync model...\n");
      doc = client.getDoc();

      // setState sees every fetched doc, changed or not.
      if (doc != null) {
        setState(doc);
      }

      // Verify if model is actually changed?
      if (doc != null && !doc.equals(getBackupDoc())) {
        modelChanged = true;
        Debug.print("Model has changed.");

        // If model changed and so logChange is reqd
        if (logChanges) {
          // Logged before the backup is replaced, since the log compares against the old backup.
          logChanges(getBackupDoc(), doc);
          Debug.print("Changes logged.");
        }

        // Clear the state
        clearState(doc);

        // Sync fresh data from switch
        setDoc((Doc)Doc.deepCopy(doc));
        setBackupDoc(doc);
        // Redrawing from the switch copy discards any unsaved edits in the panel.
        setPanelFromDoc();
      } else {
        Debug.print("No changes to Model.");
      }
    } catch (Exception e) {
      // Failures are swallowed and return false, which apply() reports as possibly not committed.
      Debug.print("Model sync operation failed: " + e.getMessage());
    }

    return modelChanged;
  }

  // -------------------------------------------------------------------------
  public void verifyApplied()
      throws ChangesNotAppliedException, DataFormatException {

    DataFormatException e1;

    try {
      // if there is nothing then certify
      if (getDoc() == null) {
        return;
      }

      // verify the content of panel and update the target doc
      setDocFromPanel();

    } catch (DataFormatException ex) {
      // The rethrown exception keeps the original title and severity, with the labels of the named
      // fields appended when indices are given.
      BitSet fields = ex.getFields();
      if (fields != null) {
        e1 = new DataFormatException(ex.getMessage() + getDoc().getLabelList(fields));
      }
      else {
        e1 = new DataFormatException(ex.getMessage());
      }
      e1.setTitle(ex.getTitle());
      e1.setSeverity(ex.getSeverity());
      throw e1;
    }

    // if not applied then don't certify
    if (!getDoc().equals(getBackupDoc())) {
      ChangesNotAppliedException e2 = new ChangesNotAppliedException();
      e2.setTitle(getDisplayName());
      throw e2;
    }
  }

  // -------------------------------------------------------------------------
  public int verifyStateChange(JTabbedPane tabbedPane, int fromTabIndex) {

    int selectedTabIndex = 0;
    DocPanel fromDocPanel = null;
    DocPanel toDocPanel = null;
    String errorMessage;
    String title;

    try {

      // A from index past the last tab returns 0 without any checks.
      if (tabbedPane == null || fromTabIndex >= tabbedPane.getTabCount()) {
        return selectedTabIndex;
      }

      // the newly selected tab
      selectedTabIndex = tabbedPane.getSelectedIndex();

      if (selectedTabIndex < 0) {
        return 0;       // no selection (may be due to removal of tabs)
      }

      // get tab panels as components from main panel
      Component fromComponent = tabbedPane.getComponentAt(fromTabIndex);

      if (fromComponent == null) {
        return selectedTabIndex;
      }

      // Every tab must be a DocPanel; anything else throws ClassCastException, which the last
      // handler shows.
      fromDocPanel = (DocPanel)fromComponent;

      Component toComponent = tabbedPane.getComponentAt(selectedTabIndex);

      if (toComponent == null) {
        return selectedTabIndex;
      }

      toDocPanel = (DocPanel)toComponent;

      // if the state doesn't change then don't do anything
      if (selectedTabIndex != fromTabIndex) {

        // check if changes are really applied
        fromDocPanel.verifyApplied();

        // generalized condition met, now set the new focus
        toDocPanel.requestFocus();
        toDocPanel.showContent();
        getContext().setQuickHelp(toDocPanel.getTip());
      }
    }

    // if the changes are not applied then display confirmation dialog
    catch (ChangesNotAppliedException ex) {
      // display the standard confirmation dialog
      title = getDisplayName() + ": Changes Not Applied";
      // Yes applies without a second confirmation. On failure the old tab is reselected and its
      // index returned.
      if (showDialog(title, null) == 1) {
        if (fromDocPanel.apply(null, null, false)) {
          // successfully applied so show the new tab content
          toDocPanel.showContent();
          getContext().setQuickHelp(toDocPanel.getTip());
        } else {
          // apply failed so go back to the old tab
          selectedTabIndex = fromTabIndex;
          tabbedPane.setSelectedComponent(fromDocPanel);
          getContext().setQuickHelp(fromDocPanel.getTip());
        }
      }
      // else reset and show new tab content
      else {
        // No drops the edits in the tab being left.
        fromDocPanel.reset();
        toDocPanel.showContent();
        getContext().setQuickHelp(toDocPanel.getTip());
      }
    }
    // if the changes are not applied due to invalid data then
    // ask whether to go back
    catch (DataFormatException ex) {
      errorMessage = ex.getMessage();
      errorMessage += "\nThe changes can not be saved.";
      errorMessage += "\nDo you want to go back?";

      // display the error message dialog
      title = getDisplayName() + ": Changes Not Applied";
      // Yes here means go back; No discards the invalid edits and moves on.
      if (showDialog(title, errorMessage) == 1) {
        // go back to the old tab
        selectedTabIndex = fromTabIndex;
        tabbedPane.setSelectedComponent(fromDocPanel);
        getContext().setQuickHelp(fromDocPanel.getTip());
      } else {
        // reset and show new tab content
        fromDocPanel.reset();
        toDocPanel.showContent();
        getContext().setQuickHelp(toDocPanel.getTip());
      }
    } catch (SwitchClientException sce) {
      showException(sce);
    } catch (Exception ex) {
      showException(ex);
    }

    // Index of the tab that should end up selected.
    return selectedTabIndex;
  }
}
