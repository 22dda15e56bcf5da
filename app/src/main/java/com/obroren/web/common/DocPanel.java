package com.obroren.web.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableCellEditor;

public abstract class DocPanel extends JPanel implements SwitchConstantsIf {

    /** The OK button. */
    public final static int BUTTON_OK = 0;

    /** The Apply button. */
    public final static int BUTTON_APPLY = 1;

    /** The Close button. */
    public final static int BUTTON_CLOSE = 2;

    /** The Reset button. */
    public final static int BUTTON_RESET = 3;

    /** The Refresh button. */
    public final static int BUTTON_REFRESH = 4;

    /** The max number of buttons。 */
    private final static int MAX_BUTTON = 4;
    
    /**
     * Blade states are stored per slot in bladeState. Absent is 0, matching that array's initial
     * contents, so every slot reads as absent until it is set.
     */
    public static final int BLADE_HEALTHY = 1;
    
    public static final int BLADE_ABSENT  = 0;
    
    public static final int BLADE_INVALID = -1;
    
    /** tap apply result */
    public static final int APPLY_SUCCESSFUL    = +0;
    
    /** error happend */
    public static final int APPLY_FAILED        = -1;
    
    /** tap apply result */
    public static final int APPLY_DATAFORMAT    = -2;
    
    /** tap apply result */
    public static final int APPLY_DATACONFLICT  = -3;
    
    /** tap apply result */
    public static final int APPLY_NORESPONSE    = -4;
    
    /** tap apply result */
    public static final int APPLY_EXCEPTION     = -5;

    /** tap apply result */
    public static final int APPLY_NOTCONFIRM    = -6;
    
    /** tap apply result */
    public static final int APPLY_CANCEL    = -7;
    
    /** tap apply result nothing changed*/
    public static final int APPLY_NOCHANGE      = 0;
    
    public static final int APPLY_OTHER = -8;
    
    /** The label displayed on button. */
    private static String[] buttonLabel;

    /** The longer label displayed as tooltip. */
    private static String[] buttonLabelTip;

    /** The listener for the buttons. */
    private ActionListener[] buttonListener;

    /** The document type this panel is associated with. */
    private int docType;
    
    /**
     * Both per-slot arrays hold exactly ten entries. setSlotNum, getBladeState and setBladeState
     * do not check the index, so indexes outside 0..9 throw ArrayIndexOutOfBoundsException;
     * getSlotByTabIndex returns -1 instead.
     */
    private int[] slotNum = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    
    /** The state of each slot on the blade*/
    private int[] bladeState = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    
    /** The SwitchContext this panel belongs to. */
    private SwitchContextIf context;

    /** The model object for this panel. */
    private Doc doc;

    /**
     * The backup of client object for the panel. The backup is used to indicate
     * the state of last commit.
     *
     * @see Doc
     */
    private Doc backupDoc;

    /** The client for data retrieval from switch. */
    private DocClient client;

    /* for showDialog */
    private String applyMsg = null;

    private String applyTitle = null;

    private boolean applyShowDialog = true;

    /**
     * Accessed only through the synchronized setBusy and isBusy, because the progress thread polls
     * it while other code changes it.
     */
    private boolean busy;
    
    private JButton applyButton;
    
    /**
     * Operation codes for showProgressBar(int). Any other value gives an empty progress message.
     */
    public final int GET = 1;
    
    public final int SET = 2;

    private JPanel actionPanel;
    
    /**
     * When null, setActionPanel toggles every button on the action panel; otherwise only the
     * buttons whose index bit is set.
     */
    private BitSet activeButtons;

    /** The Switch admin state**/
    private boolean swAdminState=true;

    /**
     * Shown in place of the switch's own message when that message is 300 characters or longer.
     */
    private static final String summaryMsg = 
        "There are multiple warnings or errors during configuration changes.\n"
        + "Please review the log message window for detail message.\n";

    private static final String refreshMsg = "Please click refresh button to get the current information.";

    public static String separator = "--------------------------------------------------------------\n";

    /**
     * Creates a new <code>DocPanel</code>.
     */
    protected DocPanel() {
        // create the data for button
        buttonLabel = new String[MAX_BUTTON + 1];
        // MAX_BUTTON is the highest button index, not a count, so each table needs MAX_BUTTON + 1
        // = 5 slots, indexed by the BUTTON_* constants.
        buttonLabelTip = new String[MAX_BUTTON + 1];
        buttonListener = new ActionListener[MAX_BUTTON + 1];

        // Configure the data for all buttons
        buttonLabel[0] = "OK";
        buttonLabelTip[0] = "Apply changes and close dialog";
        buttonListener[0] = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                ok();
            }
        };

        buttonLabel[1] = "Apply";
        buttonLabelTip[1] = "Apply the changes";
        buttonListener[1] = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                apply();
            }
        };

        buttonLabel[2] = "Close";
        buttonLabelTip[2] = "Close the dialog";
        buttonListener[2] = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                closeAll();
            }
        };

        buttonLabel[3] = "Reset";
        buttonLabelTip[3] = "Restore last saved values";
        // Reset and Refresh first request focus for the pressed button, which moves it off any
        // field still being edited before the panel contents are replaced.
        buttonListener[3] = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                ((JComponent) ae.getSource()).requestFocus();
                reset();
            }
        };

        buttonLabel[4] = "Refresh";
        buttonLabelTip[4] = "Replace current view with new data from switch";
        buttonListener[4] = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                ((JComponent) ae.getSource()).requestFocus();
                refresh();
            }
        };
    }

    /**
     * add a focus listener to all focusable components of this panel
     */
    public final void init() {
        // Must run after all child components are added, because only components present at call
        // time get the listener. Focusing any of them shows this panel's tip as quick help.
        FocusListener listener = new FocusListener() {
            public void focusGained(FocusEvent e) {
                String tip = getTip();
                if (tip != null) {
                    getContext().setQuickHelp(tip);
                }
            }

            public void focusLost(FocusEvent e) {
            }
        };
        this.addFocusListeners(this, listener);
    }

    
    /**
     * Set active buttons for this panel.
     * Only the buttons in this set are enabled/disabled by setActionPanel.
     */
    protected void setActiveButtons(BitSet buttons){
    	activeButtons=buttons;
    }
    
    /**
     * Enable/disable the buttons on the action panel.
     *
     * @see #setActionPanel(boolean)
     */
     
	public void setActionPanel(boolean enabled) {
		// Button indexes are parsed back from the action command that appendCommonButtons stored.
		// Any exception stops the loop, leaving later buttons in their old state. Without an
		// action panel, nothing happens.
		if (actionPanel != null){
			Component[] members =
						actionPanel.getComponents();
			try{
				for (int i = 0; i < members.length; i++) {
					if (members[i] instanceof JButton) {
						JButton button =
										((JButton) members[i]);
						String command=button.getActionCommand();
						int buttonIndex=SwitchUtil.getInt(command);
						if (activeButtons!=null){
							if (activeButtons.get(buttonIndex)){
								button.setEnabled(enabled);
							}
						}else{
							button.setEnabled(enabled);
						}
					}
				}
			}catch(Exception e){
				Debug.print("Exception in setActionButton: "+e.getMessage());
			}
		}
	}


        public void setButtons(boolean enabled) {
		setActionPanel(enabled);
	}

	/**
	 * Set ToolTip for the assigned button.
	 *
	 * @param index button index.
	 * @toolTip tooltip to be set.
	 */
	protected void setButtonToolTip(int index, String toolTip) {
		// An out-of-range index or a missing action panel is ignored silently.
		if (actionPanel == null || index < 0 || index > MAX_BUTTON)
			return;
		Component[] members =
						actionPanel.getComponents();
		for (int i = 0; i < members.length; i++) {
			if (members[i] instanceof JButton) {
				JButton button =
								((JButton) members[i]);
				String command=button.getActionCommand();
				int buttonIndex=SwitchUtil.getInt(command);
				if (index == buttonIndex){
					button.setToolTipText(toolTip);
				}
			}
		}
	}

	/**
	 * add a Focus listener
	 */
	private void addFocusListeners(JComponent parent, FocusListener listener) {

		// Recurses only into JPanel and JTabbedPane. Every other child is cast to JComponent, and
		// it gets the listener only if its accessible state includes FOCUSABLE. Children of other
		// containers, such as the view inside a JScrollPane, are not visited.
		Component[] members = parent.getComponents();
		for (int i = 0; i < members.length; i++) {

			if (members[i] instanceof JPanel) {
				addFocusListeners((JPanel) members[i], listener);
			}
                        else if (members[i] instanceof JTabbedPane) {
				addFocusListeners((JTabbedPane) members[i], listener);
			}
			else{
				AccessibleContext accessibleContext = ((JComponent) members[i]).getAccessibleContext();
				AccessibleStateSet stateSet = accessibleContext.getAccessibleStateSet();

				if (stateSet.contains(AccessibleState.FOCUSABLE) ){
					members[i].addFocusListener(listener);
				}
			}
		}
	}

	/**
	 * Stops edits in table
	 *
	 * @param table table
	 */
	public void stopTableEdits(JTable table) {
		// Acts only while a cell is being edited, that is, when both indexes are 0 or more. The
		// result of stopCellEditing is ignored, so an editor that rejects its value stays active.
		int row=table.getEditingRow();
		int col=table.getEditingColumn();
		if ((row>=0)&&(col>=0)){
			TableCellEditor tce=table.getCellEditor(row,col);
			tce.stopCellEditing();
			Debug.print("Editing stopped at ("+row+","+col+")");
		}
	}

        /**
         * verify the Apply operation, using information from doc panel
         * verify the tab swithc of JTabbedPane
         *
         * @param tabbedPane JTabbedPane
         * @param oldIndex index of the previously selected tab
         * @return the index of the tab to be selected
         */
        public int verifyStateChange(JTabbedPane tabbedPane, int oldIndex) {
                // Runs after the tab switch has already happened and returns the index that should
                // end up selected. A null pane, an oldIndex past the last tab, or no selection
                // give 0. Both tabs must hold DocPanel components. A non-DocPanel tab or a
                // negative oldIndex ends in the generic catch, which reports it and returns the
                // current selection.
                int newIndex = 0;
                BitSet fields = null;
                DocPanel prevPanel = null;
                DocPanel currPanel = null;
                Component prevComponent = null;
                Component currComponent = null;
                try {
                    if (tabbedPane == null) {
                        return newIndex;
                    }
                    if (oldIndex >= tabbedPane.getTabCount()) {
                        return newIndex;
                    }
                    newIndex = tabbedPane.getSelectedIndex();
                    if (newIndex < 0) {
                        return 0;
                    }
                    prevComponent = tabbedPane.getComponentAt(oldIndex);
                    if (prevComponent == null) {
                        return newIndex;
                    }
                    prevPanel = (DocPanel)prevComponent;
                    currComponent = tabbedPane.getComponentAt(newIndex);
                    if (currComponent == null) {
                        return newIndex;
                    }
                    currPanel = (DocPanel)currComponent;
                    if (newIndex != oldIndex) {
                        // The tab being left is checked first. The target tab is refreshed only
                        // when the old one has nothing pending.
                        prevPanel.verifyApplied();
                        currPanel.refresh();
                        this.getContext().setQuickHelp(currPanel.getTip());
                    }
                }
                catch (ChangesNotAppliedException cnae){
                    // YES commits without a second confirmation. The new tab is kept only when
                    // apply reports success, which includes no change. NO discards the edits.
                    // Cancel or closing the dialog returns to the previous tab.
                    int retOfDialog = this.showDialog(this.getDisplayName() + ": Changes Not Applied", null);
                    if (retOfDialog == JOptionPane.YES_OPTION) {
                        if (prevPanel.apply(null, null, false) == APPLY_SUCCESSFUL){
                            currPanel.refresh();
                            this.getContext().setQuickHelp(currPanel.getTip());
                        }
                        else{
                            newIndex = oldIndex;
                            tabbedPane.setSelectedComponent(prevPanel);
                            this.getContext().setQuickHelp(prevPanel.getTip());
                        }
                    }
                    else if (retOfDialog == JOptionPane.NO_OPTION) {
                        prevPanel.reset();
                        currPanel.refresh();
                        this.getContext().setQuickHelp(currPanel.getTip());
                    }
                    else{
                        newIndex = oldIndex;
                        tabbedPane.setSelectedComponent(prevPanel);
                        this.getContext().setQuickHelp(prevPanel.getTip());
                    }
                        
                }
                catch (DataFormatException dfe){
                    String message;
                    message = dfe.getMessage() + "\nThe changes can not be saved."
                              + "\nDo you want to go back?";
                    int retOfDialog = this.showDialog(this.getDisplayName() + ": Changes Not Applied", message,
                                                      JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
                    // showDialog turns a closed dialog into NO for this option type, so closing
                    // discards the edits just like NO. Only YES returns to the tab holding the
                    // invalid data.
                    if (retOfDialog != JOptionPane.NO_OPTION) {
                        newIndex = oldIndex;
                        tabbedPane.setSelectedComponent(prevPanel);
                        this.getContext().setQuickHelp(prevPanel.getTip());
                    }
                    else{
                        prevPanel.reset();
                        currPanel.refresh();
                        this.getContext().setQuickHelp(currPanel.getTip());
                    }
                }
                catch (SwitchClientException sce){
                        this.showException(sce);
                }
                catch (Exception e){
                        this.showException(e);
                }
                return newIndex;
        }
	/**
	 * Retrieves data from switch and update GUI.
	 */
	public void showContent() {
		// Returns at once while the panel is busy. The fetch itself runs later on the event
		// dispatch thread, so callers return before new data is shown.
		Debug.print("show Content for "+this.getDisplayName());

		if (this.isBusy()) {
			Debug.print("showContent (busy) ....");
			return;
		}
		final JPanel panel = this;
        	Runnable task =
				new Runnable() {
					public void run() {

						try {
							// Buttons stay disabled during the fetch. The finally block then sets
							// them to swAdminState, which overrides the enable after a successful
							// load and also re-enables them after a failed one.
							getContext().setWaitCursor();
							//disable action buttons
							setActionPanel(false);

							// retrieve data from switch
							setDocFromServer();

							// A null Doc here means setDocFromServer failed and has already
							// reported it.
							if (getDoc()!=null){
								// update display
								setPanelFromDoc();
								setActionPanel(true);
							}else{
								StringBuffer sb=new StringBuffer();
								sb.append("Failed to retrieve ["+getDisplayName()+"] data from switch.\n");
								getContext().showError(sb.toString());
							}
						} catch(Exception e) {
							Debug.printTrace(e);
						}
						finally {
							//set ready
							getContext().setNormalCursor();
							//enabled buttons
                                                        setActionPanel(swAdminState);
							//do post set panel from Doc if any
							if (getDoc()!=null){
								// This hook runs after the cursor is restored, and only when a Doc
								// was loaded.
								postSetPanelFromDoc();
							}
							panel.repaint();
						}
					}
				};

		SwingUtilities.invokeLater(task);
	}

  /**
   * Verifies that current panel has no changes to Doc so far.
   *
   * @throws ChangesNotAppliedException  has changes that not being applied.
   * @throws DataFormatException Invalid panel data.
   */
  public void verifyApplied()
      throws ChangesNotAppliedException, DataFormatException {
  	// Writes the panel into the working Doc, then compares it with the backup. Does nothing while
  	// no Doc is loaded. A DataFormatException is rethrown with the labels of the bad fields
  	// appended, keeping its title and severity.
  	BitSet fields = null;
  	try {
      if (getDoc() == null) {  //doc not ready yet
        return;
      }
      // get data from panel
      setDocFromPanel();
  	}
  	catch (DataFormatException dfe) {
      DataFormatException ndfe = null;
      fields = dfe.getFields();
      if (fields != null) {
          ndfe = new DataFormatException(dfe.getMessage()
                        + getDoc().getLabelList(fields));
      }
      else{
          ndfe = new DataFormatException(dfe.getMessage());
      }
      ndfe.setTitle(dfe.getTitle());
      ndfe.setSeverity(dfe.getSeverity());
      throw ndfe;
  	}
    // compare with original docs
    if (!getDoc().equals(getBackupDoc())) {
      // Pending changes are signalled by this exception, titled with this panel's name.
      ChangesNotAppliedException cnae = new ChangesNotAppliedException();
      cnae.setTitle(this.getDisplayName());
      throw cnae;
    }
  }

  /**
   * Returns a new empty <code>&lt;emptyBitSet&gt;</code>.
   *
   * @return An existing but empty BitSet.
   * @see #appendCommonButtons(JPanel, BitSet)
   */
  protected final BitSet getEmptyCommonButtons() {
        // BitSet.size() reports capacity rounded up to whole 64-bit words, so this set reports 64
        // and passes the check in appendCommonButtons.
        return new BitSet(MAX_BUTTON + 1);
  }

  /**
   * Appends buttons to specified <code>&lt;buttonPanel&gt;</code> from
   * specified <code>&lt;appendage&gt;</code>.
   *
   * @param buttonPanel  JPanel for appending buttons.
   * @param appendage    Button indices should be appended to buttonPanel.
   */
  protected final void appendCommonButtons(JPanel buttonPanel,
                                           BitSet appendage) {
        JButton button = null;
    // The check uses capacity, not the highest set bit, so any BitSet with at least one word of
    // storage passes. Bits above MAX_BUTTON are ignored.
    if (appendage.size() < MAX_BUTTON) {
        throw new IllegalArgumentException();
    }
    // Each call replaces the remembered action panel, so setActionPanel and setButtonToolTip only
    // reach the buttons of the latest panel passed here.
    actionPanel = buttonPanel;
    for (int i = 0; i <= MAX_BUTTON; i++) {
        if (appendage.get(i)) {
                // The index is stored as the action command so that setActionPanel and
                // setButtonToolTip can map a button back to its BUTTON_* index.
                button = new JButton(buttonLabel[i]);
                button.setToolTipText(buttonLabelTip[i]);
                button.addActionListener(buttonListener[i]);
                //add action command integer to  button
                button.setActionCommand(String.valueOf(i));
                buttonPanel.add(button);
                
                //set apply reference
                if (i == BUTTON_APPLY){
                		this.applyButton=button;
                }
        }
    }
  }

  /**
   * Returns an empty border for common buttons.
   *
   * @return An empty border with appropriate margins.
   */
  protected final EmptyBorder getCommonButtonBorder() {
      	return new EmptyBorder(new Insets(17, 0, 0, 0));
  }

  /**
   * Returns an empty border for all tabs.
   *
   * @return An empty border with appropriate margins.
   */
  protected final EmptyBorder getTabPanelBorder() {
      	return new EmptyBorder(new Insets(12, 12, 12, 12));
  }

  /**
   * Sets data from panel to the Model object.
   *
   * @throws DataFormatException Invalid panel data.
   */
  protected abstract void setDocFromPanel() throws DataFormatException;

  /**
   * Sets data for panel from the Model object.
   */
  public abstract void setPanelFromDoc();

  /**
   * Returns the display name of this DocPanel.
   *
   * @return The name can be displayed.
   */
  public abstract String getDisplayName();

  /**
   * Returns the tooltip associated with this panel.
   *
   * @return The tooltip to be displayed.
   */
  public abstract String getTip();

  /**
   * Returns the type of this <code>DocPanel</code>.
   *
   * @return The type of this <code>DocPanel</code>.
   */
  public final int getType() {
      return docType;
  }

  /**
   * Sets type for current <code>DocPanel</code>.
   *
   * @param type The type for this <code>DocPanel</code>.
   * @see #getType()
   */
  public final void setType(int type) {
      this.docType = type;
  }

  /**
   * Returns the Transport client for <code>DocPanel</code>.
   *
   * @return The <code>Client</code> interface being associated
   *         with this DocPanel.
   * @see DocClient
   */
  public DocClient getSwitchClient() {
      return client;
  }

  /**
   * Sets the client for <code>DocPanel</code>.
   *
   * @param switchClient The <code>Client</code> interface being associated
   *               with this DocPanel.
   * @see DocClient
   */
    public void setSwitchClient(DocClient switchClient) {
        this.client = switchClient;
    }

  /**
   * Sets data from the switch to Doc.
   */
  public final void setDocFromServer() {
        // The working Doc is a deep copy and the backup is the object the client returned, so
        // edits never touch the backup. On a failed fetch both become null, which also clears the
        // client's backup.
        Doc serverDoc = null;
        try {
            serverDoc = client.getDoc();
            Debug.print("setDocFromServer d=" + serverDoc);

        } catch(Exception e) {
            this.getContext().setQuickHelp("Data retrieval failed.");
            if (e.getMessage() == null) {
                this.showException("Failed to retrieve data from Switch.");
            }
            else {
                this.showException(e);
            }
            this.getContext().showError(e.getMessage());
            setDoc(null);
            setBackupDoc(null);
            Debug.printTrace(e);
            return;
        }
        // Make a duplicate Doc for the interface to edit
        // while the original one is stored as a backup.
        try {
            // If the copy fails, the exception is shown and the previous working Doc remains,
            // while the backup is still replaced.
            setDoc((Doc)Doc.deepCopy(serverDoc));
        } catch (Exception e){
            this.showException(e);
        }
        setBackupDoc(serverDoc);
  }

    /* Syncs-up model and (both panel internal as well as doc client's)
     * model got updated from any other blades. If model got updated,
     * a text message with both old and new models (for detailed comparsion),
     * will get logged.
     */
    protected boolean syncModel(boolean logChanges){
        // Refetches the Doc. When it differs from the backup, the difference is logged if asked,
        // and the working Doc, the backup and the panel are all replaced. Returns false when
        // nothing changed, the fetch gave null, or anything threw; errors go only to the debug
        // output.
        boolean changed = false;
        Doc tmpDoc = null;
        try{
            Debug.print("Trying to sync model...\n");
            tmpDoc = client.getDoc();
            if(tmpDoc!=null){
                // setState runs on every non-null fetch. clearState runs only when the model
                // changed, before the copy is taken.
                setState(tmpDoc);
            }
            if( (tmpDoc!=null) && (!tmpDoc.equals(this.getBackupDoc())) ){
                changed = true;
                Debug.print("Model has changed.");
                if(logChanges == true){
                    logChanges(this.getBackupDoc(), tmpDoc);
                    Debug.print("Changes logged.");
                }
                clearState(tmpDoc);
                setDoc((Doc) Doc.deepCopy(tmpDoc));
                setBackupDoc(tmpDoc);
                setPanelFromDoc();
            }
            else{
                Debug.print("No changes to Model.");
            }
        }catch(Exception e){
            Debug.print("Model sync operation failed: " + e.getMessage());
        }
        return(changed);
    }
    
    /**
     * Hooks for subclasses; empty here.
     */
    protected void setState(Doc newDoc){
    }
    
    protected void clearState(Doc newDoc){
    }

  /**
   * Obtains the reference to the SwitchContext.
   *
   * @return The reference to the SwitchContext this panel belongs to.
   */
  public final SwitchContextIf getContext() {
      return context;
  }

  /**
   * Sets the SwitchContext reference.
   *
   * @param ctx The SwitchContext this panel belongs to.
   */
  public final void setContext(SwitchContextIf ctx) {
      this.context = ctx;
  }

  /**
   * Returns the Model object for this DocPanel.
   *
   * @return The Model object for this panel.
   * @see #setDoc(Doc)
   */
  public final Doc getDoc() {
      return doc;
  }

  /**
   * Sets the Model object for this panel.  It can only be accessed
   * through protected method.
   *
   * @param newDoc The Model object to be set.
   * @see #getDoc()
   */
  protected final void setDoc(Doc newDoc) {
        this.doc = newDoc;
  }

  /**
   * Returns the backup Doc for this panel.
   *
   * @return the backup Doc for this panel.
   * @see #setBackupDoc(Doc)
   */
  public final Doc getBackupDoc() {
        return backupDoc;
  }

  /**
   * Sets up the backup of Doc that will be compared with working Doc.
   *
   * @param backup The Doc to be backup.
   * @see #getBackupDoc()
   */
  protected void setBackupDoc(Doc backup) {
        // Also pushes the backup to the client, so a client must be set before any Doc is loaded
        // or reset.
        this.backupDoc = backup;
        client.setBackupDoc(backup);
  }

  /**
   * Just migrate OK button call to apply method
   *
   */
  protected void ok() {
        // APPLY_NOCHANGE equals APPLY_SUCCESSFUL (both 0), so OK also closes the dialog when
        // nothing was changed.
        if (apply() == APPLY_SUCCESSFUL)
            context.close();
  }

  /**
   * Set this panel to busy
   *
   * @param b boolean status
   * @see #isBusy()
   */
  public synchronized void setBusy(boolean b) {
      // Callers set this around long operations. While it is true, showContent skips its work;
      // once it turns false, the progress thread stops.
      this.busy=b;
  }

  protected synchronized boolean isBusy() {
        return busy;
  }

	/**
	 * Display progress bar during data retrieval
	 */

	protected void showProgressBar(int opCode) {
        // GET and SET choose the wording. The panel's tip is restored when the progress display
        // ends.
        Debug.print("showProgressBar for "+this.getDisplayName());
        String message = "";
        if (opCode==GET) {
            message = "Retrieving [" + this.getDisplayName() +
                      "] data from switch";
        } else if(opCode == SET) {
            message = "Saving [" + this.getDisplayName() +
                      "] changes to switch";
        }
        showProgressBar(message, this.getTip());
  }
  /**
   * Display progress bar during data retrieval
   */

  protected void showProgressBar(final String msg, final String doneMsg) {

        //create busy thread
        Runnable task=
        new Runnable() {
            public void run() {
                // Adds a dot every 500 ms while busy. Once the text exceeds 100 characters it is
                // cut back to msg plus one dot before the next dot goes in; with a 40-character
                // msg, 101 characters become 41 and then 42. If the panel is not busy when the
                // thread starts, doneMsg is shown at once. Any exception ends the loop silently.
                // Quick help is updated from this background thread, not the event dispatch
                // thread.
                int offset = 0;
                StringBuffer progressMsg=new StringBuffer();
                progressMsg.append(msg);

                try {
                    while (isBusy()) {
                        offset = progressMsg.length();
                        if (offset > 100) {
                            progressMsg.delete(msg.length() + 1, offset);
                            offset = msg.length();
                        }
                        progressMsg.insert(offset, ".");
                        // display results
                        getContext().setQuickHelp(progressMsg.toString());
                        Thread.sleep(500);
                    }
                }
                catch(Exception e){
                }
                finally { //reset
                    getContext().setQuickHelp(doneMsg);
                }
            }
        };
        //start busy loop in thread
        Thread showBusy = new Thread(task);
        // The thread reference is not kept; the thread ends by itself once busy turns false.
        showBusy.start();
  }
  
  /**
   * These settings affect only the next apply. apply and applyNoResp reset them to null, null and
   * true in their finally blocks.
   */
  protected void setDialogMessage(String title, String msg) {
	  applyMsg = msg;
	  applyTitle = title;
  }
  
  protected void setShowDialog(boolean show) {
	  applyShowDialog = show;
  }

  /**
   * Applies the changes to the Model and to the Switch.  Catches
   * all exceptions that occurred during this process and returns
   * corresponding error code.
   *
   * @param title Title for confirmation dialog
   * @param msg Message for confirmation dialog
   * @param show whether the confirmation dialog is shown
   *
   * @return <code>APPLY_SUCESSFUL</code> indicates that nothing
   * happens during this operation.
   * <code>APPLY_DATAFORMAT</code> indicates there are some Data
   * Format problems that stop this operation to continue.
   * <code>APPLY_DATACONFLICT</code> indicates Data conflicts.
   * <code>APPLY_EXCEPTION</code> indicates some other exception
   * occurred during this process.
   *
   * @see ChangesNotAppliedException
   *
   */
   protected int apply(String title, String msg, boolean show) {
	   // Sets the one-shot dialog settings and applies. verifyStateChange passes show as false, so
	   // no confirmation appears there.
	   applyMsg = msg;
	   applyTitle = title;
	   applyShowDialog = show;
	   return apply();
   }

   protected int applyNoResp(String title, String msg, boolean show) {
	   applyMsg = msg;
	   applyTitle = title;
	   applyShowDialog = show;
	   return applyNoResp();
   } 

   protected int applyNoResp() {
    // Same sequence as apply(), except that focus is not moved to the Apply button and the switch
    // response is not checked for a missing reply or error codes. The response is read but not
    // used.
    BitSet fields = null;
    int errorCode = 0;
    String errorMessage = "";
    try {
        //get wait cursor
        this.getContext().setWaitCursor();
        //disable action buttons
        this.setActionPanel(false);
			// The privilege is checked before the panel is read, so a denied user's edits stay on
			// screen and pending.
			if (!getContext().hasPostPrivilege()) {
			  throw new SwitchException("Set permission denied.\n"
										+ "Only admin or root user can perform this operation.");
			}
			
        // get data from panel
        this.setDocFromPanel();

        // validate data from panel
        this.getDoc().validate();

        // compare with original docs
        if (getDoc().equals(getBackupDoc())) {
            // nothing changed
            this.getContext().setQuickHelp("No changes sent to Switch.");
            return APPLY_NOCHANGE;
        }
            

        this.getContext().setQuickHelp("Saving [" + this.getDisplayName() + "] changes to switch...");
        if (applyShowDialog) {
            int retOfDialog = this.showConfirmation(applyTitle, 
                                                    applyMsg, 
                                                    this.logChanges(getBackupDoc(), getDoc(), false));
            if (retOfDialog == JOptionPane.CANCEL_OPTION) {
            	this.getContext().setQuickHelp("No changes sent to Switch.");
	        return APPLY_CANCEL;
            }
            else if (retOfDialog == JOptionPane.NO_OPTION) {
                this.getContext().setQuickHelp("No changes sent to Switch.");
                this.reset();
                return APPLY_NOTCONFIRM;
            }
        }
        // Do post and get response 
        HashMap response = null;
        response = (HashMap) getSwitchClient().putDoc(getDoc());
        logChanges(getBackupDoc(), getDoc());

        // reset backup after commit
        setBackupDoc((Doc) Doc.deepCopy(getDoc()));
        this.getContext().setQuickHelp("Changes saved to switch.");
    } 
    catch(DataFormatException dfe) {
        fields = dfe.getFields();
        if (fields == null) {
            // no fields contain a problem - this is stated in message
            this.showException(dfe);
        }
        else {
            DataFormatException ndfe = new DataFormatException(dfe.getMessage() + this.getDoc().getLabelList(fields));
            ndfe.setTitle(dfe.getTitle());
            this.showException(ndfe);
        }
        this.getContext().setQuickHelp("");
        return APPLY_DATAFORMAT;
    }
    catch(DataConflictException dce) {
        fields = dce.getConflictFields();
        if (fields == null) {
            // no fields conflict - this is stated in message
            this.showException(dce);
        }
        else {
            DataConflictException ndce = new DataConflictException(dce.getMessage() + this.getDoc().getLabelList(fields));
            ndce.setTitle(dce.getTitle());
            this.showException(ndce);
        }
        this.getContext().setQuickHelp("");
        return APPLY_DATACONFLICT;
    } 
    catch (Exception e) {
        this.showException(e);
        this.getContext().setQuickHelp("");
        
        String msg = e.getMessage();
        if("QUIT".equals(msg)) {
            return APPLY_NORESPONSE;
        }
        else{
            return APPLY_EXCEPTION;
        }
    }
    finally {
        //set ready
        this.getContext().setNormalCursor();
        applyMsg = null;
	applyTitle = null;
        applyShowDialog = true;
        //enabled buttons
        this.setActionPanel(swAdminState);
    }

    return APPLY_SUCCESSFUL;
   }

   protected int apply() {
    // Order matters: buttons are disabled, the privilege is checked and focus moves to the Apply
    // button before setDocFromPanel reads the panel. Every return, early ones included, passes
    // through the finally block. It restores the cursor, clears the one-shot dialog settings and
    // sets the buttons to swAdminState.
    BitSet fields = null;
    int errorCode = 0;
    String errorMessage = "";
    try {
        //get wait cursor
        this.getContext().setWaitCursor();
        //disable action buttons
        this.setActionPanel(false);

	if (!getContext().hasPostPrivilege()) {
	  throw new SwitchException("Set permission denied.\n"
				    + "Only admin or root user can perform this operation.");
	}

        if (this.getApplyButton() != null) {
        	   // Takes focus off any field still being edited before the panel is read.
        	   this.getApplyButton().grabFocus();
        }
        // get data from panel
        this.setDocFromPanel();

        // validate data from panel
        this.getDoc().validate();

        // compare with original docs
        if (getDoc().equals(getBackupDoc())) {
            // nothing changed
            this.getContext().setQuickHelp("No changes sent to Switch.");
            // Nothing is sent. Callers treat this like success, because APPLY_NOCHANGE and
            // APPLY_SUCCESSFUL are both 0.
            return APPLY_NOCHANGE;
        }
            

        this.getContext().setQuickHelp("Saving [" + this.getDisplayName() + "] changes to switch...");
        if (applyShowDialog) {
            // The preview comes from logChanges with afterCommit false, which returns the text
            // without adding it to the log.
            int retOfDialog = this.showConfirmation(applyTitle, 
                                                    applyMsg, 
                                                    this.logChanges(getBackupDoc(), getDoc(), false));
            // Cancel keeps the edits on screen, and so does a closed dialog, which
            // showConfirmation maps to Cancel for this option type. NO discards the edits by
            // resetting to the backup.
            if (retOfDialog == JOptionPane.CANCEL_OPTION) {
            	this.getContext().setQuickHelp("No changes sent to Switch.");
	        return APPLY_CANCEL;
            }
            else if (retOfDialog == JOptionPane.NO_OPTION) {
                this.getContext().setQuickHelp("No changes sent to Switch.");
                this.reset();
                return APPLY_NOTCONFIRM;
            }
        }
        // Do post and get response 
        HashMap response = null;
        response = (HashMap) getSwitchClient().putDoc(getDoc());

        // Check to see the latenst model from response.
        if(!client.hasPostResponse(response)){
            // syncModel returns false when the refetched model equals the backup, when the fetch
            // gave null and when it failed; all three are reported as a possibly uncommitted
            // change. A true result has already replaced both Docs and the panel with the switch
            // state, and processing continues below.
            if ( (syncModel(true)) == false ){
                errorMessage  = "Failed to receive response from switch.\n";
                errorMessage += "Changes for [" + this.getDisplayName() + "] ";             
                errorMessage += " may not have been committed.\n";
                errorMessage += "Click on Refresh button to update view.";
                showException(errorMessage);
                getContext().setQuickHelp("Changes may not have been committed, Please refresh UI");
                getContext().showWarning(errorMessage);
                return APPLY_NORESPONSE;
            }
        }

        // Handle returned error code and message
        errorCode = client.getErrorCode(response);
        errorMessage = client.getErrorMessage(response);
        Debug.print("ecode=" + errorCode + " emsg=" + errorMessage);
        // Negative codes are errors: the backup is kept, so the edits stay pending. Positive codes
        // are warnings and the commit continues. Code 0, or a nonzero code with an empty message,
        // counts as success. errorMessage must not be null here.
        if (errorCode < 0 && errorMessage.length() > 0) {
            this.getContext().showError(errorMessage);
            SwitchException switchException;
            // Messages of 300 characters or more are replaced in the dialog by summaryMsg. The
            // full text still goes to showError or showWarning.
            if (errorMessage.length() < 300) {
                switchException = new SwitchException(errorMessage + refreshMsg);
            }
            else{
                switchException = new SwitchException(summaryMsg + refreshMsg);
            }
            switchException.setTitle("Error");
            this.showException(switchException);
            this.getContext().setQuickHelp("");
            return APPLY_FAILED;
        }
        else if (errorCode > 0 && errorMessage.length() > 0) {
            this.getContext().showWarning(errorMessage);
            SwitchException switchException;
            if (errorMessage.length() < 300) {
                switchException = new SwitchException(errorMessage);
            }
            else{
                switchException = new SwitchException(summaryMsg);
            }
            switchException.setTitle("Warning");
            this.showException(switchException);
            this.getContext().setQuickHelp("");
            // continue with no return
        }
        // Logged while the backup still holds the pre-commit values. The backup then becomes a
        // copy of what was sent, so the next comparison starts from it.
        logChanges(getBackupDoc(), getDoc());

        // reset backup after commit
        setBackupDoc((Doc) Doc.deepCopy(getDoc()));
        this.getContext().setQuickHelp("Changes saved to switch.");
    } 
    catch(DataFormatException dfe) {
        fields = dfe.getFields();
        if (fields == null) {
            // no fields contain a problem - this is stated in message
            this.showException(dfe);
        }
        else {
            DataFormatException ndfe = new DataFormatException(dfe.getMessage() + this.getDoc().getLabelList(fields));
            ndfe.setTitle(dfe.getTitle());
            this.showException(ndfe);
        }
        this.getContext().setQuickHelp("");
        return APPLY_DATAFORMAT;
    }
    catch(DataConflictException dce) {
        fields = dce.getConflictFields();
        if (fields == null) {
            // no fields conflict - this is stated in message
            this.showException(dce);
        }
        else {
            DataConflictException ndce = new DataConflictException(dce.getMessage() + this.getDoc().getLabelList(fields));
            ndce.setTitle(dce.getTitle());
            this.showException(ndce);
        }
        this.getContext().setQuickHelp("");
        return APPLY_DATACONFLICT;
    } 
    catch (Exception e) {
        this.showException(e);
        this.getContext().setQuickHelp("");
        
        String msg = e.getMessage();
        // A "QUIT" message from any exception is reported as no response rather than as a general
        // exception.
        if("QUIT".equals(msg)) {
            return APPLY_NORESPONSE;
        }
        else{
            return APPLY_EXCEPTION;
        }
    }
    finally {
        //set ready
        this.getContext().setNormalCursor();
        applyMsg = null;
	applyTitle = null;
        applyShowDialog = true;
        //enabled buttons
        this.setActionPanel(swAdminState);
    }

    return APPLY_SUCCESSFUL;
  }

  /**
   * Performs the Close operation.  If there are unapplied changes the
   * user is asked to confirm before the close method of current
   * Context is called.
   */
  protected void closeAll()  {
      // Closes directly when verification passes, including when no Doc is loaded. On a
      // SwitchClientException the user must answer YES to close. NO, or a closed dialog (mapped to
      // NO for this option type), keeps it open.
      int rc;
      try{
          this.verifyApplied();
      }catch(SwitchClientException sce){
          rc = this.showDialog("Close Switch Admin",
                            "Do you want to exit without saving changes to [" +
                            this.getDisplayName() + "] ?",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE);         
          if (rc != JOptionPane.YES_OPTION){
              return;
          }
      }
      context.close();
  }

  /**
   * Clears all status and sets data from current Doc to Panel.
   *
   * @see #setDoc(Doc)
   */
  protected void reset() {
        // Restores the working Doc from a copy of the backup, clears transient state, then
        // redraws. A copy failure is shown, and the panel is redrawn from whatever Doc remains.
        try {
            this.setDoc((Doc)Doc.deepCopy(getBackupDoc()));
        } catch(Exception e) {
            this.showException(e);
        }
        this.clearTransient();
        setPanelFromDoc();
  }

  /**
   * The title of the first enabled tab of a panel's sub-tabbed pane (the fallback when no sub-tab
   * was saved), or null when none is enabled.
   */
  protected String getEnabledFirstSubTab(JTabbedPane tp) {
        for (int i = 0; i < tp.getTabCount(); i++) {
            if (tp.isEnabledAt(i)) {
                return tp.getTitleAt(i);
            }
        }
        return null;
  }

  /**
   * Selects again the sub-tabs that were selected last; panels with sub-tabs override it.
   */
  public void restoreSubTabIndex() {
  }

  /**
   * Replaces current view with new data retrieval from Switch.
   */
  public void refresh() {
        // Exceptions only reach the debug output. showContent returns before the data arrives.
        Debug.print("call DocPanel.refresh()");
        try {
            this.getContext().setSwitchInfo();
            this.showContent();
        } catch(Exception e) {
            Debug.print("Exception in refresh: "+e.getMessage());
        }
  }

  /**
   * Logs the changes into the text area.
   * @param oldDoc: the original Doc object.
   * @param newDoc: the new modified Doc object.
   * @return String  The changes that being log.
   */
  protected String logChanges(Doc oldDoc, Doc newDoc) {
    return this.logChanges(oldDoc, newDoc, true);
  }

  /**
   * Logs the changes into the text area.
   * @param oldDoc: the original Doc object.
   * @param newDoc: the new modified Doc object.
   * @param afterCommit:  true if the changes have been committed; only then
   *                the changes are added to the log.
   * @return String  The changes that being log.
   */
  protected String logChanges(Doc oldDoc, Doc newDoc, boolean afterCommit) {
    // Returns an empty string when newDoc is not ChangeLoggableIf or reports no differences. Only
    // set bits are visited, and each set index must be valid in both attribute lists. With
    // afterCommit true, the text is also added to the context log.
    String result = "";
    boolean isFirstLine = true;
    StringBuffer logMessage = new StringBuffer();

    BitSet changes = newDoc.getDifference();
    if (!(newDoc instanceof ChangeLoggableIf)) {
            return result;
    }
    if (changes == null) {
            return result;
    }

    ArrayList oldA = oldDoc.getAttributes();
    ArrayList newA = newDoc.getAttributes();

    if (!afterCommit) {
        logMessage.append("You are about to make the following change(s):\n");
    }
    logMessage.append(this.separator);

    for (int i=0; i < changes.size(); i++) {
        //check which attribute has been changed
        if (changes.get(i)) {
            String line = logChange(i, oldA.get(i), newA.get(i), afterCommit);
            if (line != null) {
                // The first entry's leading newline is dropped so the block does not start with a
                // blank line after the separator.
                if (isFirstLine && line.startsWith("\n"))
                    line = line.substring(1);
                logMessage.append(line);
                isFirstLine = false;
            }
        }
    }
    logMessage.append(this.separator);
    result = logMessage.toString();
    if (afterCommit)
        this.getContext().addLog(result);

    return result;
  }

  /**
   * Logs the changes on single item into the text area.
   * @param i: the index of changes in BitSet.
   * @param oldA: the original Attribute.
   * @param newA: the new modified Attributes.
   * @return the changes to be logged.
   */
  protected String logChange(int i, Object oldA, Object newA){
    return this.logChange(i, oldA, newA, true);
  }


/**
  * Logs the changes on single item into the text area.
  * @param i: the index of changes in BitSet.
  * @param oldA: the original Attribute.
  * @param newA: the new modified Attributes.
  * @param afterCommit:  true if the changes have been committed (past tense
  *                wording), otherwise false.
  * @return the changes to be logged.
*/
  protected String logChange(int i, Object oldA, Object newA, boolean afterCommit){
        // Labels and the new value come from the current working Doc, and the old scalar value
        // from the backup, not from the Doc arguments of logChanges; the working Doc must
        // implement ChangeLoggableIf. Boolean pairs give Enable/Disable lines, lists and maps give
        // a titled block, and anything else gives a set, remove or change line.
        String word_change = "";
        String word_add = "";
        String word_remove = "";
        String word_enable = "";
        String word_disable = "";

        if(afterCommit){
            word_change = "Changed ";
            word_add = "Set value ";
            word_remove = "Removed value ";
            word_enable = "Enabled ";
            word_disable = "Disabled ";
        }
        else{
            word_change = "Change ";
            word_add = "Set value ";
            word_remove = "Remove value ";
            word_enable = "Enable ";
            word_disable = "Disable ";
        }

        StringBuffer sb = new StringBuffer();
        if (oldA instanceof Boolean && newA instanceof Boolean) {
            sb.append(((Boolean) newA).booleanValue()?word_enable:word_disable);
            sb.append(((ChangeLoggableIf) getDoc()).getAttributeLabel(i));
            sb.append("\n");
        }
        else if (oldA instanceof ArrayList && newA instanceof ArrayList) {
            String title, content;
            title = ((ChangeLoggableIf) getDoc()).getAttributeLabel(i);
            content = (String) ((ChangeLoggableIf) getDoc()).getAttributeLogValue(i, oldA, newA, afterCommit);
            // For labels containing "Persistent" the words are swapped through a placeholder:
            // "Enable x" becomes "Persistent Disable x" and "Disable x" becomes "Persistent Enable
            // x". Replacement also hits longer words, so "Enabled" becomes "Persistent Disabled",
            // and content that already holds "Temp_Word" is changed as well.
            if (title.indexOf("Persistent")!= -1) {
            	content = content.replaceAll("Enable", "Temp_Word");
            	content = content.replaceAll("Disable", "Persistent Enable");
            	content = content.replaceAll("Temp_Word", "Persistent Disable");
            }
            sb.append("\nChanges to ");
            sb.append(title);
            sb.append("\n");
            sb.append(content);
        }
        else if (oldA instanceof HashMap && newA instanceof HashMap) {
            sb.append("\nChanges to ");
            sb.append(((ChangeLoggableIf) getDoc()).getAttributeLabel(i));
            sb.append("\n");
            sb.append(((ChangeLoggableIf) getDoc()).getAttributeLogValue(i, oldA, newA, afterCommit));
        }
        else {
            // An empty rendering on exactly one side decides between set and remove. An empty
            // rendering on both sides, or on neither, gives a change line.
            if (getBackupDoc().getAttributeLogValue(i, oldA).equals("")
                && !getDoc().getAttributeLogValue(i, newA).equals("")) {
                sb.append(word_add);
                sb.append("\"");
                sb.append(getDoc().getAttributeLogValue(i, newA));
                sb.append("\" to ");
                sb.append(((ChangeLoggableIf) getDoc()).getAttributeLabel(i));
                sb.append("\n");
            }
            else if(!getBackupDoc().getAttributeLogValue(i, oldA).equals("")
                    && getDoc().getAttributeLogValue(i, newA).equals("")) {
                sb.append(word_remove);
                sb.append("\"");
                sb.append(getBackupDoc().getAttributeLogValue(i, oldA));
                sb.append("\" from ");
                sb.append(((ChangeLoggableIf) getDoc()).getAttributeLabel(i));
                sb.append("\n");
            }
            else {
                sb.append(word_change);
                sb.append(((ChangeLoggableIf) getDoc()).getAttributeLabel(i));
                sb.append(" from \"");
                sb.append(getBackupDoc().getAttributeLogValue(i, oldA));
                sb.append("\" to \"");
                sb.append(getDoc().getAttributeLogValue(i, newA));
                sb.append("\"\n");
            }
        }
        return sb.toString();
  }
  
  /**
   * Passes exceptions to the context for display.
   */
  public final void showException(Object e){
  	this.getContext().showException(e);
  }

  /**
   * Clears the status on this panel.
   *
   * @see #reset()
   */
  protected void clearTransient() {
        return;
  }

  /**
   * Displays a confirmation dialog for save and reset action.
   *
   * @param title Title for this dialog.
   * @param msg Message for this confirmation dialog.
   * @return The option selected by user against this confirmation.
   */
  protected int showDialog(String title, String msg) {
	  return showDialog(title, msg, 
						  JOptionPane.YES_NO_CANCEL_OPTION,  JOptionPane.WARNING_MESSAGE);
  }
  
  protected int showDialog(String title, String msg, int optionType) {
      	  return showDialog(title, msg, 
						  optionType, JOptionPane.WARNING_MESSAGE);
  }

  /**
   * A closed dialog, or any other result, maps to NO for YES_NO dialogs and to CANCEL otherwise,
   * so callers only ever see YES, NO or CANCEL. A null msg or title falls back to a default text.
   */
  protected int showDialog(String title, String msg, int optionType, int msgType) {
	  int ret = JOptionPane.showConfirmDialog(context.getAppletParentFrame(),
													  (msg != null? msg:
														"Do you want to save the changes ?"),
													  (title != null? title:
													  this.getDisplayName() +": Confirm Action"),
								optionType,
								msgType);
	  if (ret != JOptionPane.YES_OPTION &&
			  ret != JOptionPane.NO_OPTION &&
			  ret != JOptionPane.CANCEL_OPTION) {
		  ret = (optionType == JOptionPane.YES_NO_OPTION? JOptionPane.NO_OPTION:JOptionPane.CANCEL_OPTION);
	  }
	  return ret;
  }

  protected int showConfirmation(String title, String msg, String detailMsg) {
      return showConfirmation(title, msg, detailMsg, JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.WARNING_MESSAGE);
  }

  protected int showConfirmation(String title, String msg, String detailMsg, int optionType, int msgType){
      // The question is appended directly after the change list. A list from logChanges ends with
      // the separator's newline.
      detailMsg = detailMsg + (msg != null ? msg:"Do you want to save the changes?");
      JPanel msgPanel = new JPanel(new GridLayout());
      JTextArea textArea = new JTextArea(detailMsg);
      JScrollPane scrollPane = new JScrollPane(textArea);
      scrollPane.setBorder(new EmptyBorder(-1, -1, -1, -1));
      textArea.setEditable(false);
      // Insets: top, left, bottom, right
      textArea.setMargin(new Insets(10, 10, 10, 10));
      textArea.setBackground(this.getBackground());
      
      msgPanel.add(scrollPane);
      // Content is capped at 500 x 400 pixels, plus 20 on each axis, and larger text scrolls. For
      // example, a 620 x 180 text gives a 520 x 200 panel.
      int height = (int)msgPanel.getPreferredSize().getHeight();
      int width = (int)msgPanel.getPreferredSize().getWidth();
      // add client margin size for both vertical and horizontal
      msgPanel.setPreferredSize(new Dimension((width < 500?width:500) + 20,
                                              (height < 400 ? height:400) + 20));

      int ret = JOptionPane.showConfirmDialog(context.getAppletParentFrame(),
                                              msgPanel,
                                              (title != null? title:
                                               this.getDisplayName() +": Confirm Action"),
                                              optionType,
                                              msgType);
      // Result mapping is the same as in showDialog.
      if (ret != JOptionPane.YES_OPTION &&
          ret != JOptionPane.NO_OPTION &&
          ret != JOptionPane.CANCEL_OPTION) {
          ret = (optionType == JOptionPane.YES_NO_OPTION ? JOptionPane.NO_OPTION:JOptionPane.CANCEL_OPTION);
      }
      return ret;
  }

  /**
   * Displays a Message Dialog.
   *
   * @param title Title for this message dialog.
   * @param msg Message for this dialog.
   */
  protected void showMessage(String title, String msg) {
        JOptionPane.showMessageDialog(context.getAppletParentFrame(),
                                        (msg != null? msg:
                                       		"Message dialog."),
                                        (title != null? title:
                                        this.getDisplayName() + ": Message Dialog"),
                                        JOptionPane.INFORMATION_MESSAGE);
  }

	/**
	 * Perform addition processing, needed to be
	 * overrided if necessary, after extracting data from doc
	 * in setPanelFromDoc()
	 * @see setPanelFromDoc()
	 */
	protected void postSetPanelFromDoc() {
        }

        protected void setSlotNum(int index, int slot){
            slotNum[index]=slot;
        }


        protected int getSlotByTabIndex(int index) {
            if(index >= 0 && index < slotNum.length) {
                return slotNum[index];
            }
            return -1;
        }

        /**
         * get the state of the blade
         * @param blade the slot number of the blade
         * @return state one of follow 
         *   BLADE_HEALTHY : the blade exists and stable.
         *   BLADE_ABSENT: the blade does not exists.
         *   BLADE_INVALID: for the blade is invalid.
         */
        protected int getBladeState(int blade) {
            return bladeState[blade];
        }

        /**
         * set the state of the blade
         * @param blade the slot number of the blade 
         * @param state the state to be set
         */
        protected void setBladeState(int blade, int state) {
            bladeState[blade] = state;
        }
        /**
         * set warning message for some component if we run SwitchAdmin 
         * on platform that not supported
        */
        protected void setSWEnabledWarning(Component component) {
                // Adds a mouse listener to this component and to every nested Container, which
                // covers all Swing components. swSupported is read at press time, so the message
                // follows its current value. Each call adds another listener, so two calls show
                // the message twice per press.
                if (component == null)
                {
                        return;
                }
 
                if (component instanceof Container) {
                        Container container = (Container)component;
                        Component[] members = container.getComponents();
                        for (int i=0;i<members.length;i++) {
                                if (members[i] instanceof Container) {
                                        setSWEnabledWarning(members[i]);
                                }
                        }
                }
                
          		component.addMouseListener(new MouseInputAdapter() {
     					public void mousePressed(MouseEvent e) {
			    			if (!SwitchContextIf.swSupported){
   								showMessage("Switch Admin Not Supported", SwitchContextIf.swUnsupportedMsg);
		    				}
     					}
 				});
        }
        
        /**
         * Decides whether buttons end up enabled after showContent, apply and applyNoResp; false
         * leaves them disabled.
         */
        public void setSWAdminState(boolean adminState){
           this.swAdminState=adminState; 
        }
        
        public JButton getApplyButton(){
        	return this.applyButton;
        }

}
