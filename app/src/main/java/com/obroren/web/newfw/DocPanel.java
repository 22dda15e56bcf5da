/*
 * Base panel that shows one Doc fetched from a switch and writes the user's edits back to it. A
 * subclass builds its widgets, calls init, and implements setPanelFromDoc and setDocFromPanel to
 * copy data between the widgets and the doc. showContent and refresh start a FetchTask, which
 * loads the doc through the DocClient and keeps a deep-copied backup. apply compares the edited
 * doc with that backup, asks for confirmation and starts an ApplyTask, which puts the doc and,
 * when the reply says so, polls for the result in a modal PollTask dialog. A synchronized busy
 * flag, set by the starting method and cleared in each task's finished, lets only one fetch or
 * apply run at a time.
 */
package com.obroren.web.newfw;

import com.obroren.util.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.util.BitSet;
import java.util.HashMap;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;

public abstract class DocPanel extends JPanel implements FabricWatchConstants, 
IndexedPanelBase, AreaChangeListener {	
	/**
	 * index for button data array
	 */
	public static final int BUTTON_APPLY = 0;
	public static final int BUTTON_REFRESH = 1;
	public static final int BUTTON_CLOSE = 2;
	/**
	 * Highest button index; every button array is sized MAX_BUTTON+1, which is three slots.
	 */
	private static final int MAX_BUTTON = BUTTON_CLOSE;
	/**
	 * These static arrays are rebuilt with the same values by every constructor call, so all
	 * panels share one copy.
	 */
	private static String[] buttonLabel;
	private static String[] buttonLabelTip;
	private static char[] buttonMnemonic;
	/**
	 * Per instance, because each listener calls back into the panel that created it.
	 */
	private ActionListener[] buttonListener;

	private int docType ;
	private FabricWatchContext context;
	private Doc doc;
	private Doc backupDoc;
	private DocClient client;
	private String applyMsg = null;
	private String applyTitle = null;
	private boolean applyShowDialog = true;
	/**
	 * Guarded by this panel's monitor through setBusy and isBusy; true from the moment a fetch or
	 * apply is accepted until its task's finished runs.
	 */
	private boolean busy;
	/**
	 * Operation codes understood by showProgressBar; any other value gives an empty progress
	 * message.
	 */
	protected final int GET = 1;
	protected final int SET = 2;
	/**
	 * The panel handed to appendCommonButtons; the enable and disable helpers do nothing while it
	 * is null.
	 */
	private JPanel actionPanel;

	/**
	 * Cleared when a FetchTask starts and set only after setDocFromServer succeeds, so
	 * FetchTask.finished refreshes the widgets only from a freshly loaded doc.
	 */
	protected boolean updateDoc = false;
	protected boolean visible = false;
	private PollTask pollTask;
	/**
	 * Shared by all panels; -1 means unset, and the first init call replaces it with 3000
	 * milliseconds.
	 */
	private static int pollInterval = -1;
		
	protected DocPanel() {
		buttonLabel = new String[MAX_BUTTON+1];
		buttonLabelTip = new String[MAX_BUTTON+1];
		buttonMnemonic = new char[MAX_BUTTON+1];
		buttonListener = new ActionListener[MAX_BUTTON+1];
		
		// The action command given to each button later is its index here, so Apply, Refresh and
		// Close answer to "0", "1" and "2".
		buttonLabel[BUTTON_APPLY] = "Apply";
		buttonLabelTip[BUTTON_APPLY] = "Apply the changes to switch";
		buttonMnemonic[BUTTON_APPLY] = 'A';
		buttonListener[BUTTON_APPLY] = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Each button moves focus to the panel before it runs its action.
				DocPanel.this.requestFocus();
				DocPanel.this.apply();
			}
		};
		buttonLabel[BUTTON_REFRESH] = "Refresh";
		buttonLabelTip[BUTTON_REFRESH] = "Refresh current view with new data from switch";
		buttonMnemonic[BUTTON_REFRESH] = 'R';
		buttonListener[BUTTON_REFRESH] = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				DocPanel.this.requestFocus();
				DocPanel.this.refresh();
			}
		};
		buttonLabel[BUTTON_CLOSE] = "Close";
		buttonLabelTip[BUTTON_CLOSE] = "Close the application";
		buttonMnemonic[BUTTON_CLOSE] = 'C';
		buttonListener[BUTTON_CLOSE] = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				DocPanel.this.requestFocus();
				DocPanel.this.close();
			}
		};
	}
	/**
	 * Installs the quick help focus listeners and creates the poll task.
	 */
	public final void init() {
		// Shows quick help for whichever component gains focus permanently; temporary focus
		// changes, such as those caused by a popup, are ignored.
		FocusListener listener = new FocusAdapter() {
			public void focusGained(FocusEvent fe) {
				if (fe.isTemporary()) {
					return;
				}				
				Component c = fe.getComponent();
				if (c instanceof JComponent) {
					JComponent jc = (JComponent)c;
					DocPanel.this.getContext().setQuickHelp(jc);
				}
			}
		} ;
		// Only components that already exist are hooked, so a subclass must add its widgets before
		// calling init.
		addFocusListeners(this, listener);
		if (pollInterval == -1) {
			pollInterval = 3000;
		}
		/**
		 * Register a PollTask 
		 */
		pollTask = new PollTask(this, pollInterval, this);
	}
	/**
	 * Subclass can use this routine to update panel
	 */
	protected void setActionButtonEnabled(String buttonCommand, boolean enable) {
		// buttonCommand is matched against the action command set in appendCommonButtons, which is
		// the index as a string, e.g. "1" for Refresh. Only the first matching button is changed.
		if (actionPanel != null) {
			Component[] members = actionPanel.getComponents();
			for (int i = 0; i < members.length; i++) {
				if ((members[i] instanceof JButton)
						&& ((JButton)members[i]).getActionCommand().equals(buttonCommand)) {
					JButton button = (JButton)members[i];
					button.setEnabled(enable);
					return;
				}
			}
		}		
	}	
	/**
	 * The Apply button that appendCommonButtons added, or null when the panel has none.
	 */
	protected JButton getApplyButton() {
		if (actionPanel != null) {
			Component[] members = actionPanel.getComponents();
			for (int i = 0; i < members.length; i++) {
				// Matches the action command "0", which appendCommonButtons gives to the Apply
				// button.
				if ((members[i] instanceof JButton) && String.valueOf(BUTTON_APPLY)
						.equals(((JButton)members[i]).getActionCommand())) {
					return (JButton)members[i];
				}
			}
		}
		return null;
	}
	/**
	 * Only JButtons are disabled; any other components in the action panel keep their state.
	 */
	protected void disableActionPanel() {
		if (actionPanel != null) {
			Component[] members = actionPanel.getComponents();
			for (int i = 0; i < members.length; i++) {
				if (members[i] instanceof JButton) {
					if (members[i].isEnabled()) {
						members[i].setEnabled(false);
					}
				}
			}
		}		
	}
	protected void enableActionPanel() {
		if (actionPanel != null) {
			Component[] members = actionPanel.getComponents();
			for (int i = 0; i < members.length; i++) {
				if (members[i] instanceof JButton) {
					if (!members[i].isEnabled()) {
						members[i].setEnabled(true);	
					}
				}
			}
		}		
	}	
	/*
	 * Add a FocusListener to every non-static components of a JPanel 
	 * that can have focus.
	 */
	private void addFocusListeners(JComponent p, FocusListener fl) {
		// Recurses into nested JPanels and JTabbedPanes. Every other child is cast to JComponent,
		// and the listener is added only if its accessible state set reports FOCUSABLE, so labels
		// and other static components get none.
		Component[] members = p.getComponents();
		for (int i = 0; i < members.length; i++) {
			if (members[i] instanceof JPanel) {
				addFocusListeners((JPanel)members[i], fl);
			} else if (members[i] instanceof JTabbedPane) {
				addFocusListeners((JTabbedPane)members[i], fl);
			} else {
				AccessibleContext ac = 
					((JComponent)members[i]).getAccessibleContext();
				AccessibleStateSet states = ac.getAccessibleStateSet();
				if (states.contains(AccessibleState.FOCUSABLE)) {
					members[i].addFocusListener(fl);
				} 
			}
		}
	}	
	protected void stopTableEdits(JTable t) {
		// Both indexes are -1 when no cell is being edited, so nothing is stopped then. Stopping
		// an edit commits the typed value to the table model, where setDocFromPanel can read it.
		int row = t.getEditingRow();
		int col = t.getEditingColumn();
		if (row >= 0 && col >= 0) {
			TableCellEditor tce = t.getCellEditor(row, col);
			tce.stopCellEditing();	
			Debug.print( "Editing stopped at (" + row + "," + col + ")");		
		}		
	}

	protected final BitSet getEmptyCommonButtons() {
		// Callers set bits BUTTON_APPLY to BUTTON_CLOSE on this set and pass it to
		// appendCommonButtons.
		return new BitSet(MAX_BUTTON+1);
	}
	protected final void appendCommonButtons(JPanel buttonPanel, BitSet appendage) {	
		// BitSet.size() is the allocated capacity, at least 64 bits for the set made by
		// getEmptyCommonButtons, so that set always passes this check.
		if (appendage.size() < MAX_BUTTON) {
			throw new IllegalArgumentException();
		}
		JButton b;
		// Remembered so that the enable, disable and lookup helpers can find these buttons later.
		actionPanel = buttonPanel;
		// Buttons are added in index order, so Apply, Refresh and Close keep that order whichever
		// subset is chosen.
		for (int i = 0; i <= MAX_BUTTON; i++) {
			if (appendage.get(i)) {
				b = new JButton(buttonLabel[i]);
				b.setMnemonic(buttonMnemonic[i]);
				b.setToolTipText(buttonLabelTip[i]);
				b.addActionListener(buttonListener[i]);
				b.setActionCommand(String.valueOf(i));
				buttonPanel.add(b);
			}
		}
	
	}
	protected final EmptyBorder getCommonButtonBorder() {
		return new EmptyBorder(new Insets(17, 0, 0, 0));
	}		
	protected final EmptyBorder getTabPanelBorder() {
		return new EmptyBorder(new Insets(12, 12, 12, 12));
	}
					
	/**
	 * Get content from user and store them in doc object
	 */
	protected abstract void setDocFromPanel() throws Exception;
	/**
	 * Set GUI components with information from doc object
	 */
	public abstract void setPanelFromDoc();
	/**
	 * The name of this panel
	 */
	public abstract String getDisplayName();
	/**
	 * Tool tip text for tab of this panel
	 */
	public abstract String getTip();
				
	public final int getType() {
		return docType;
	}
	public final void setType(int type) {
		docType = type;
	}
	public DocClient getDocClient() {
		return client;
	}
	public void setDocClient(DocClient sc) {
		client = sc;
	}
	/**
	 * Loads the doc and stores a deep copy as the backup, so later edits to the doc leave the
	 * backup as the last state read from the switch. A SwitchException passes through unchanged;
	 * any other failure is logged and wrapped in a SwitchException that carries its message.
	 */
	public void setDocFromServer() throws Exception {
		Doc d = null;
		try {
			Debug.startTask("[RetrieveData] " + getDisplayName());
			d = client.getDoc();
			setDoc(d);
			setBackupDoc((Doc)Doc.deepCopy(d));
			updateDoc = true;
		} catch (SwitchException e) {
			throw e;
		} catch (Exception e) {
			Debug.printTrace(e);
			throw new SwitchException("Failed to communicate with switch and updatet display:\n" +
							e.getMessage());
		} finally {
			Debug.endTask("[RetrieveData] " + getDisplayName());
		}
	}
	protected final FabricWatchContext getContext() {
		return context;
	}
	public final void setContext(FabricWatchContext c) {
		context = c;
	}
	protected final Doc getDoc() {
		return doc;
	}
	protected final void setDoc(Doc d) {
		// The client gets the same instance, so its view of the doc follows the panel's.
		doc = d;
		if (client != null) {
			client.setDocInstance(d);
		}
	}
	protected final Doc getBackupDoc() {
		return backupDoc;
	}
	public void setBackupDoc(Doc d) {
		backupDoc = d;
		// Unlike setDoc, this assumes the DocClient has already been set.
		client.setBackupDoc(d);
	}
	protected void setWaitCursor() {
		getContext().getApplet().setCursor(
					new Cursor(Cursor.WAIT_CURSOR));
	}
	protected void setNormalCursor() {
		getContext().getApplet().
				setCursor(Cursor.getDefaultCursor());
	}

	protected synchronized void setBusy(boolean b) {
		busy = b;
	}
	protected synchronized boolean isBusy() {
		return busy;
	}
	
	/**
	 * Starts a thread that keeps adding a dot to the message every 500 ms while isBusy() is true,
	 * then shows "done". With a 40 character message, the text grows to 101 characters and then
	 * drops back to the message plus two dots.
	 */
	protected void showProgressBar(int opCode, String msg) {
		String m = "";
		if (opCode == GET) {
			if (msg != null) {
				m = msg;
			} else {
				m = "Retrieving [" + getDisplayName() + "]" + " data from switch" ;
			}
		} else if (opCode == SET) {
			if (msg != null) {
				m = msg;
			} else {
				m = "Saving [" + getDisplayName() + "]" + " changes to switch" ;
			}
		}
		final String qHelp = m;
		Runnable r = new Runnable() {
			public void run() {
				int offset = 0;
				StringBuffer pmsg = new StringBuffer();
				pmsg.append(qHelp);
				try {
					while (true) {
						if (!isBusy()) {
							break;
						} 
						offset = pmsg.length();
						if (offset > 100) {
							pmsg.delete(qHelp.length()+1, offset);
							offset = qHelp.length();
						}
						pmsg.insert(offset, ".");
						getContext().setQuickHelp(pmsg.toString());
						Thread.sleep(500);
					}
				} catch (Exception e) {
				} finally {
					getContext().setQuickHelp("done");
				}
			}
		};
		Thread showBusy = new Thread(r);
		showBusy.start();

	}
	final public void showContent() {
		Debug.startTask("[ShowContent] " + getDisplayName() );		
		try {
			// Checking and setting busy under one lock lets only one of showContent, refresh or
			// apply start a task; a call that finds the panel busy just returns.
			synchronized (this) {	
				Debug.endTask("Enter synchronized");
				if (isBusy()) {
					Debug.traceTask("Application is (busy) ....");
					return;
				}
				setBusy(true);
			}
		} finally {
			Debug.endTask("Exit synchronized");
		}

		// Blocking stays on until the task's finished turns it off.
		getContext().setBlockEnabled(true);
		FetchTask fetchTask = new FetchTask(this);					
		getContext().setQuickHelp("Updating view of " + getDisplayName() + " ...");
		fetchTask.start();

	}
	/**
	 * Stores the title, message and dialog flag in fields and then runs the plain apply.
	 */
	protected void apply(String title, String msg, boolean showDlg) {
		applyMsg = msg;
		applyTitle = title;
		applyShowDialog = showDlg;
		apply();
	}
	protected void apply() {
		Debug.startTask("[Apply] " + getDisplayName());
		try {
			synchronized (this) {	
				Debug.endTask("Enter synchronize");
				if (isBusy()) {
					Debug.traceTask("Application is (busy) ....");
					return;
				}
				setBusy(true);
			}
		} finally {
			Debug.endTask("Exit synchronize");
		}
		// When fail is set, the finally block returns before the ApplyTask starts, with busy
		// already cleared and the exception already shown.
		boolean fail = false;
		try {
			Debug.startTask("Apply--> get user inputs");
			setDocFromPanel();
			Debug.endTask("Apply--> get user inputs");
			// Validation errors are thrown and reach the catch below, which shows them and does
			// not apply.
			getDoc().validate();
			// The backup holds the last doc read from or applied to the switch, so equality means
			// the user changed nothing.
			if (getDoc().equals(getBackupDoc())) {
				Debug.print("No modification, no apply");
				/*
				 * Nothing has been changed.
				 */
				getContext().setBlockEnabled(false);
				setBusy(false);
				Debug.endTask("[Apply] " + getDisplayName());
				getContext().setQuickHelp("No change to apply");
				return;
			}
			// Any answer other than OK returns here.
			int option = JOptionPane.showConfirmDialog(this,
					"Do you want to apply the changes to switch?", "Apply", JOptionPane.OK_CANCEL_OPTION);
			if (option != JOptionPane.OK_OPTION) {
				setBusy(false);
				Debug.endTask("[Apply] " + getDisplayName());
				getContext().setQuickHelp("Cancel apply");
				return;
			}
		} catch (Exception e) {
			Debug.printTrace(e);
			fail = true;
			setBusy(false);
			Debug.endTask("[Apply] " + getDisplayName());
			showException(e);
		} finally {
			if (fail) {
				return;
			}
		}
		// The "[Apply]" debug task opened above is closed by ApplyTask.finished on this path.
		getContext().setBlockEnabled(true);
		ApplyTask applyTask =  new ApplyTask(this);				
		getContext().setQuickHelp("Applying changes of " + getDisplayName() + " ...");
		applyTask.start();
	}
	final protected void refresh() {
		Debug.startTask("[Fresh] " + getDisplayName());
		try {
			synchronized (this) {	
				Debug.endTask("Enter synchronized");
				if (isBusy()) {
					Debug.traceTask("Application is (busy) ....");
					return;
				}
				setBusy(true);
			}
		} finally {
			Debug.endTask("Exit synchronized");
		}

		// allowUpdate may ask the user to discard edits; declining releases busy and leaves the
		// view as it is.
		if (!allowUpdate()) {
			getContext().setQuickHelp("Cancel refresh");
			setBusy(false);
			Debug.endTask("[Fresh] " + getDisplayName());
			return;
		}
		getContext().setBlockEnabled(true);
		getContext().setQuickHelp("Updating view of " + getDisplayName() + " ...");		
		FetchTask fetchTask = new FetchTask(this);				
		fetchTask.start();
	}
	/**
	 * Restores the doc from a copy of the backup, so later edits never alter the backup itself.
	 * clearTransient lets a subclass drop extra state before the widgets are reloaded.
	 */
	protected void reset() {
		try {
			setDoc((Doc)Doc.deepCopy(getBackupDoc()));
		} catch (Exception e) {
			showException(e);
		}
		clearTransient();
		setPanelFromDoc();
	}
	protected void close() {
	}	
	protected void showException(Object e) {
		getContext().showException(e);
	}
	protected void clearTransient() {
	}
	/**
	 * Returns 1 for Yes and 0 for No or a closed dialog; null title and message fall back to
	 * default texts.
	 */
	protected int showDialog(String title, String msg) {
		int ret = JOptionPane.showConfirmDialog(AwtUtil.getParentFrame(this), 
			msg != null ? msg:"Do you want to apply the changes ?",
			title != null? title: "Confirm Action",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE);
		requestFocus();
		return ret == JOptionPane.YES_OPTION ? 1 : 0;
	}
	/*
	 * If this method returns null, the change is granted. Otherwise this
	 * method is expected to provide a meaningful error message to display. 
	 * 
	 * By default, the panel is assumed to be error free and change is granted 
	 * (this method returns null).
	 */
	public String verifyChanges() {
		return null;
	}
	public void setContentVisible(boolean visible) {
		Debug.print(getDisplayName() + " set visible " + visible);
		// Only a change from hidden to visible loads content; repeated calls with the same value
		// do nothing.
		if (this.visible == visible) {
			return;
		}
		this.visible = visible;
		if (visible)
			showContent();		
	}
	/**
	 * Called by refresh(). If the view has been modified by the user,
	 * asks whether the changes may be discarded.
	 */
	public boolean allowUpdate() {
		try {
			Debug.startTask("[AllowUpdate]--> get user inputs");
			// A failure to read the widgets is ignored, and the comparison below uses whatever the
			// doc holds.
			setDocFromPanel();		
			Debug.endTask("[AllowUpdate]--> get user inputs");
		} catch (Exception e) {
			/* do not print an error message */
		}
		if (!getDoc().equals(getBackupDoc())) {
			getContext().setQuickHelp("Current view has been modified");
			int option = JOptionPane.showConfirmDialog(this,
				"Current view has been modified by user.\n" +
				"Update/Change view will lose all changes.\n\n" +
				"Do you want to continue?", "Update/Change View", JOptionPane.OK_CANCEL_OPTION);
			// JOptionPane.YES_OPTION and OK_OPTION are the same value, so choosing OK allows the
			// update.
			return option == JOptionPane.YES_OPTION;
		}
		return true;
	}
	public void areaChanged(AreaChangeEvent ae) {
		Debug.traceTask(getDisplayName() + " area changed" + ae );
		// Retargets the current doc to the new class and area ids, then reloads it only when the
		// panel is shown; a hidden panel keeps the new ids until it next becomes visible.
		doc.setClassId(ae.getClassId());
		doc.setAreaId(ae.getNewAreaId());
		if (visible)
			showContent();		
	}
	/**
	 * The PollTask show a dialog and check response every "delay milliseconds"
	 * by invoking DocClient.pollResponse(). <p>
	 * 
	 * If the response is obtained, get it by invoking getResponse(). <br>
	 * 
	 * If an exception occurrs, get it by invoking getException(). 
	 */		
	static class PollTask extends JDialog implements ActionListener {
		/**
		 * Fires actionPerformed every delay milliseconds between startTask and stopTask.
		 */
		private Timer timer;
		private HashMap respMap;
		private String respFile;
		private Exception exception;
		private long starttime;
		private JLabel label;
		private Cursor oldCursor;
		private Component parent;
		private final DocPanel panel;

		public PollTask(DocPanel panel, int delay, Component parent) {
			this(panel, delay, null, parent);
		}
		public PollTask(DocPanel panel, int delay, String respFile, Component parent) {
			super(AwtUtil.getParentFrame(parent), "Response Polling Task", true);
			this.panel = panel;
			setLocationRelativeTo(parent);
			this.parent = parent;
			label = new JLabel(" ", JLabel.CENTER);			
			JPanel p = new JPanel(new BorderLayout());
			p.add(new JLabel(" Data in processing, wait please ... "), BorderLayout.NORTH);
			p.add(label, BorderLayout.CENTER);
			getContentPane().add(p);
			timer = new Timer(delay, this);
			this.respFile = respFile;
		}
		public void setPollFile(String respFile) {
			this.respFile = respFile;
		}
		/**
		 * Each tick shows the elapsed seconds and polls once. A HashMap is the response and ends
		 * polling; null or Boolean.FALSE is stored as an exception and also ends it; any other
		 * value, Boolean.TRUE included, waits for the next tick.
		 */
		public void actionPerformed(ActionEvent ae) {			
			try {
				label.setText("Elapse time: " + (System.currentTimeMillis() - starttime)/1000 + " seconds");	
				validate();				
				DocClient docClient = panel.getDocClient();
				Object resp = docClient.pollResponse(respFile);				
				if (resp == null) {
					throw(new Exception("Response polling get null response: "));
				} else if (resp instanceof HashMap) {
					Debug.print("Get response...");
					respMap = (HashMap)resp;
					stopTask();
				} else if ((resp instanceof Boolean) && !((Boolean)resp).booleanValue()) {					
					throw(new Exception("Unknown error"));
				} else {
					Debug.print("Keep polling...");
				}
				
			} catch (Exception e) {
				exception = e;
				stopTask();
			}
		}
		/**
		 * Resets the last result before the timer starts. The dialog is modal, so setVisible(true)
		 * blocks until stopTask hides it, and the caller can then read getResponse or
		 * getException.
		 */
		void startTask() {
			Debug.print("===>task start");
			exception = null;
			respMap = null;
			starttime = System.currentTimeMillis();
			timer.start();
			oldCursor = getCursor();
			panel.setWaitCursor();
			pack();
			setVisible(true);
		}		
		/**
		 * Clear up variables and message loops. 
		 */
		private void stopTask() {
			// The timer is stopped first, so no further poll runs after a result or failure.
			timer.stop();			
			panel.setNormalCursor();
			setVisible(false);
			dispose();
			parent.requestFocus();
			Debug.print("===>task finished");
		}		
		HashMap getResponse() {
			return respMap;
		}
		Exception getException() {
			return exception;
		}
		/**
		 * Left empty so that window events, including the close button, are ignored; only stopTask
		 * dismisses the dialog.
		 */
		protected void processWindowEvent(WindowEvent we) {
		}
	}	
	static class FetchTask extends SwingWorker {
		private final DocPanel panel;

		FetchTask(DocPanel panel) {
			this.panel = panel;
		}
		
		/**
		 * Any failure is returned as the value rather than thrown, so finished can handle it by
		 * its type.
		 */
		public Object construct() {
			Debug.startTask("[FetchTask] " + panel.getDisplayName());
			panel.updateDoc = false;
			try {
				Debug.startTask("FetchTask--> Retrieve data from server");
				panel.setDocFromServer();
				Debug.endTask("FetchTask--> Retrieve data from server");
				return "OK";
			} catch (Exception e) {
				return e;
			}
		}			
		public void finished() {
			try {
				Object value = getValue();
				if (value instanceof Exception) {
					// Rethrowing lets the catch clauses below choose the handling by exception
					// type.
					throw (Exception)value;
				}
				if (panel.updateDoc && (panel.getDoc() != null)) {
					panel.setPanelFromDoc();
				}
				panel.getContext().setQuickHelp("Update view done");
				panel.context.setDateTime();								
				panel.getContext().setBlockEnabled(false);
			}  catch (SwitchInterruptedException e) {
				Debug.printTrace(e);
				panel.getContext().setQuickHelp("Operation interrupted");
				// An interrupted fetch marks the panel hidden, so the next setContentVisible(true)
				// loads it again.
				panel.setContentVisible(false);				
			} catch (Throwable e) {
				Debug.printTrace(e);
				panel.showException(e);
				panel.getContext().setBlockEnabled(false);
			} finally {
				// Runs on every path, so a failed fetch never leaves the panel busy.
				panel.setBusy(false);
				Debug.endTask("[FetchTask] " + panel.getDisplayName());
			}
		}			
	}
	static class ApplyTask extends SwingWorker {
		String msg;
		
		private final DocPanel panel;

		public ApplyTask(DocPanel panel) {
			this.panel = panel;
			msg =  "Apply changes done";
		}
		/**
		 * The message passed in replaces the default and is shown as quick help after a successful
		 * apply.
		 */
		public ApplyTask(DocPanel panel, String msg) {
			this.panel = panel;
			this.msg =  "Apply changes done";
			this.msg = msg;
		}
		public Object construct() {
			Debug.startTask("[ApplyTask] " + panel.getDisplayName());
			try {
				// The reply map is read through the client: hasPostResponse says whether it holds
				// a reply, and getErrorCode gives 1 for success, a negative value for an error, or
				// 0 when the real result must be polled from a response file.
				HashMap error = (HashMap)panel.getDocClient().putDoc(panel.getDoc());
				if (!panel.client.hasPostResponse(error)) {
					throw new SwitchException("Operation Failed: Cannot receive response from switch.\nPlease check if switch is responding.");
				}
				int errCode = panel.client.getErrorCode(error);
				/**
				 * A zero code means the result has to be polled for. 
				 */
				if (errCode == 0) {
					Debug.startTask("Poll response");
					String respFile = panel.client.getPollingFile(error);
					Debug.print("Response file==>" + respFile);	
					if (respFile == null) {
						throw new SwitchException("Operation Failed: Cannot get response file.");
					} else {
						/*
						 * Poll the response file until a response arrives.
						 */
						panel.pollTask.setPollFile(respFile);
						// Blocks until the modal poll dialog closes, then checks whether polling
						// failed before reading the response.
						panel.pollTask.startTask();
						Exception pollException = panel.pollTask.getException();
						if (pollException != null) {
							throw new SwitchException("Operation Failed: Cannot receive response from switch.\n" +
									pollException.getMessage() + ".");
						}
						Debug.endTask("Poll response");
						error = panel.pollTask.getResponse();
						if (!panel.client.hasPostResponse(error)) {
							throw new SwitchException("Operation Failed: Failed to receive response from switch\n" +
								"Please check if switch is responding.");
						}
					}									
				} 
				
				// Read again because a polled response replaces the first reply; any code other
				// than 1 ends up as a SwitchException.
				errCode = panel.client.getErrorCode(error);
				if (errCode < 0) {
					Debug.print("Apply error: " + error);
					throw new SwitchException("Operation Failed: " + panel.client.getErrorMessage(error) + ".");
				} else if (errCode != 1) {
					throw new SwitchException("Operation Failed: Unknown response error code " + errCode + ".");
				}

				return "OK";
			} catch (Exception e) {
				return e;
			}
		}		
		public void finished() {
			try {
				Object value = getValue();
				if (value instanceof Exception) {
					throw (Exception)value;
				}
				Debug.print("Apply sucessful");
				panel.getContext().setQuickHelp(this.msg);
				// After a successful apply the applied doc becomes the new backup, so a further
				// apply with no edits reports no change.
				panel.setBackupDoc((Doc)Doc.deepCopy(panel.getDoc()));
				panel.setPanelFromDoc();
				panel.context.setDateTime();		
							
				panel.getContext().setBlockEnabled(false);
			} catch (BusyException e) {
				panel.showException(e.getMessage() + 
					"\nPlease retry the last operation.");				
				panel.getContext().setBlockEnabled(false);
			} catch (SwitchInterruptedException e) {
				Debug.printTrace(e);
				panel.getContext().setQuickHelp("Operation interrupted");
				panel.setContentVisible(false);				
			} catch (ExitException e) {
				panel.showException(e);
				panel.getContext().setQuickHelp(e.getMessage());
				panel.getContext().setBlockEnabled(false);
			} catch (Exception e) {
				panel.getContext().setQuickHelp(e.getMessage());
				panel.showException(e);	
				panel.getContext().setBlockEnabled(false);
			} finally {
				panel.setBusy(false);
				Debug.endTask("[ApplyTask] " + panel.getDisplayName());
				Debug.endTask("[Apply] " + panel.getDisplayName());
			}			
		}
	}	
}
