/*
 * Builds and runs the top-level iSCSI administration panel. It has a bar of action buttons, five
 * tabs (targets, initiators, ports, discovery domains and CHAP), and a status bar holding an error
 * link and a progress bar. The constructor hooks the panel to the switch model and a refresher.
 * After that, setParentContainer and then initialize must run before launchURLTask or any button
 * is used, because initialize builds the tabs, the zone helper and the buttons those paths read.
 * Switch model changes and transaction start and end callbacks recompute button and tab states,
 * while Apply, Abort, Clear All and zone creation run in SwingWorker tasks that show the progress
 * bar. Errors from every path go through handleError, which merges repeats by message into one
 * list for the error dialog; each tab change empties that list.
 */
package com.obroren.web.iscsi.views;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.components.ProgressBarUI;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.common.ui.util.TextComponentEventQueue;
import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.iscsi.CHAPFactory;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.FCTargetFactory;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.SessionFactory;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.refresh.CHAPUpdater;
import com.obroren.dm.ip.iscsi.refresh.DDUpdater;
import com.obroren.dm.ip.iscsi.refresh.IscsiDeviceUpdater;
import com.obroren.transport.Property;
import com.obroren.util.TransactionListener;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.chap.ChapTab;
import com.obroren.web.iscsi.views.common.BErrorInfoDialog;
import com.obroren.web.iscsi.views.dd.DDTab;
import com.obroren.web.iscsi.views.dd.DDTreeView;
import com.obroren.web.iscsi.views.initiator.InitiatorTab;
import com.obroren.web.iscsi.views.ports.ISCSIPortTab;
import com.obroren.web.iscsi.views.target.TargetTab;
import com.obroren.web.iscsi.views.target.wizard.IscsiZonePost;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.debug.WTLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.MaskFormatter;

/**
 * Receives switch model changes through ModelChangeListener, and transaction start and end through
 * TransactionListener, which gates the Apply and Abort buttons.
 */
public class IscsiMainPanel extends BPanel 
implements ModelChangeListener,TransactionListener{

	/**
	 * Maps a URL task name such as GetVirtualTargetInfo to its parameter string. Only the
	 * two-argument constructor sets it, and launchURLTask reads it without a null check, so that
	 * method needs this constructor.
	 */
	private Map taskMap;

	private JTabbedPane tabbedPane;
	private BStatusBar statusBar;
	private BProgressWindow window;
	/**
	 * Set by setParentContainer and cast to IscsiAdminApplet in initialize and in zone creation,
	 * so it must hold that applet before either runs. getParentContainer does not return this
	 * field; it walks up to the enclosing Frame instead.
	 */
	Container parentContainer;
	private JProgressBar progressBar;
	private JPanel progressBarPanel;
	
	private TargetTab targetTab;
	private InitiatorTab initiatorTab;
	private ISCSIPortTab portsTab;
	private DDTab ddTab;
	private ChapTab chapTab;
	
	private BPanel viewErrorPanel;
	private BErrorInfoDialog errorDialog;
	/**
	 * Error entries shown by errorDialog. handleError replaces this with a fresh list on each
	 * call, and a tab change empties it.
	 */
	private Collection errorCollection;
	
	private JButton iSCSIStateSetButton;
	private JButton iSCSIApplyButton;
	private JButton iSCSIAbortButton;
	/**
	 * Enabled only while isIscsiZoningAllowed holds; a successful Apply recomputes this when
	 * virtual targets were changed.
	 */
	JButton iSCSIZoneButton;
	private JButton iSCSIClearAllButton;
	/**
	 * Set by updateISCSIMenuItems from the zoning status reply; it is one of the two conditions of
	 * isIscsiZoningAllowed.
	 */
	private boolean isZoningAllowed = false;
	private JLabel iSCSIStateDisplayFlag;
	/**
	 * Cached switch state, refreshed by updateISCSIMenuItems. It drives tab and button states, and
	 * the text and direction of the enable/disable dialog.
	 */
	private boolean isISCSIEnabled = false;
	private Switch switchObj;
	private JPanel topMenuPanel;
	private BFoldableActionBar actionButtonPanel;
	
	/**
	 * Key under which the constructor registers the switch with FCTabRefreshController; the state
	 * dialog looks the refresher up by the same key to run it at once after a change.
	 */
	private final String SWITCH_HTML_REFRESHER = 
		"com.obroren.web.port.refresh.GeneralRefresher";
	/**
	 * These three updaters reload cached CHAP, discovery-domain and device data;
	 * refreshISCIDetails and clearAllIscsiDB call them.
	 */
	private CHAPUpdater chapUpdater = new CHAPUpdater();
	private DDUpdater ddUpdater = DDUpdater.getInstance();
	private IscsiDeviceUpdater  iscsiDeviceUpdater = new IscsiDeviceUpdater();
	
	
	/**
	 * Each renderer wraps one button with an action key and is run through beforeActive, then
	 * render, right after its button is built and before listeners are attached.
	 */
	private DefaultUIContextRenderer iSCSIStateButtonRenderer;
	private DefaultUIContextRenderer iSCSIClearAllButtonRenderer;
	private DefaultUIContextRenderer iSCSIFCZoneButtonRenderer;
	

	/**
	 * initialize this before making the frame visibile or invisible.
	 *
	 */
	public IscsiMainPanel(BProgressWindow window){
		// Only wires listeners here; no widgets exist until initialize runs. modelChanged can fire
		// before then, but it returns early while the panel is not showing.
		super(new BorderLayout(2,2));
		
		switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		switchObj.addModelChangeListener(this);
		// Each construction pushes one more TextComponentEventQueue onto the system event queue.
		Toolkit.getDefaultToolkit().getSystemEventQueue().push(
		        new TextComponentEventQueue());
		FCTabRefreshController.getInstance().addOrUpdateRefresher(
				SWITCH_HTML_REFRESHER, switchObj);
		
		this.window = window;
	}
	
	public IscsiMainPanel(BProgressWindow window, Map taskMap){
		// Delegates all wiring to the one-argument constructor, then keeps the task map for
		// launchURLTask.
		this(window);
		this.taskMap = taskMap;
	}
	
	public void setParentContainer(Container container){
		parentContainer = container;
	}
	
	public Container getParentContainer(){
		// Returns the enclosing Frame found by walking parents, not the parentContainer field.
		return getParentFrame(this);
	}
	
	public Frame getParentFrame(){
		return getParentFrame((Component)this);
	}
	
	public BStatusBar getStatusBar() {
		return statusBar;
	}

	public Frame getParentFrame(Component c){
		// Recurses up the parent chain until a Frame is found. c must have a Frame ancestor,
		// because reaching a null parent makes the next call throw NullPointerException.
		Container cont = c.getParent();
		if(cont instanceof Frame)
			return (Frame)cont;
		else
			return getParentFrame(cont);
	}
	
	
	
	
	public void initialize(){
		
		// The wait cursor set here is reset only at the end of the try block, so if a stage
		// throws, handleError reports it and the wait cursor remains.
		window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
		window.setActivity("Initializing GUI"); 
		window.increaseProgress();
		
		//create the status bar progress bar
		progressBar = new JProgressBar();
		progressBar.setUI(new ProgressBarUI());
		
		//create the error display panel
		errorDialog = new BErrorInfoDialog((Frame)getParentContainer());
		errorDialog.setSize(600,300);
		errorDialog.setLocationRelativeTo(getParentFrame());
		
		viewErrorPanel = createErrorDisplayPanel();
		viewErrorPanel.setVisible(false);
		
		//returns the progress panel
		progressBarPanel = createProgressPanel();
		
		/*
		 * create the statusbar which contains
		 * [viewerror] <filler> [progressbar]
		 */
		statusBar = new WTStatusBar(
				new JComponent[]{viewErrorPanel, progressBarPanel},
				null);
		progressBarPanel.setVisible(false);
		
		// Must exist before createTabs: adding the first tab selects it, which fires
		// TabChangeListener, and that listener clears this list without a null check.
		errorCollection = new ArrayList();
		
		//create the tabs
		ArrayList iscsiTabs = new ArrayList();
		
		WTLogger.startTimer("Initialize iSCSI Applet");
		
		try {
			window.setActivity("Processing Session details..."); 
			window.increaseProgress();
			WTLogger.startTimer("Processing Session details...");
			//call will initialize session information.
		SessionFactory.getInstance().getSessionContainer(true);
			WTLogger.stopTimer("Processing Session details...");
			window.setActivity("Processing iSCSI Ports details...");
			window.increaseProgress();
			WTLogger.startTimer("Processing iSCSI Ports details...");
		portsTab = new ISCSIPortTab();
			WTLogger.stopTimer("Processing iSCSI Ports details...");
			
		window.setActivity("Processing CHAP Users details..."); 
		window.increaseProgress();
			WTLogger.startTimer("Processing CHAP Users details...");
		chapTab = new ChapTab();
			WTLogger.stopTimer("Processing CHAP Users details...");
			
		window.setActivity("Processing Discovery Domains details...");
		window.increaseProgress();
			WTLogger.startTimer("Processing Discovery Domains details...");
		ddTab = new DDTab();
			WTLogger.stopTimer("Processing Discovery Domains details...");
			
		window.setActivity("Processing Virtual Targets details..."); 
		window.increaseProgress();
			WTLogger.startTimer("Processing Virtual Targets details...");
		targetTab = new TargetTab();
			WTLogger.stopTimer("Processing Virtual Targets details...");
			
		window.setActivity("Processing iSCSI Initiators details...");
		window.increaseProgress();
			WTLogger.startTimer("Processing iSCSI Initiators details...");
		// The initiator tab needs the parent applet, so setParentContainer must already have been
		// called with an IscsiAdminApplet.
		initiatorTab = new InitiatorTab((IscsiAdminApplet)parentContainer);
			WTLogger.stopTimer("Processing iSCSI Initiators details...");
			
		
		// Tabs are constructed in one order but added in this one, which fixes their order in the
		// pane. The target tab, added first, becomes selected and is loaded by TabChangeListener.
		iscsiTabs.add(targetTab);
		iscsiTabs.add(initiatorTab);
		iscsiTabs.add(portsTab);
		
		iscsiTabs.add(ddTab);
		iscsiTabs.add(chapTab);
		
			WTLogger.stopTimer("Initialize iSCSI Applet");
			window.setActivity("Loading Data..."); 
			//one No-op addition just for progress repaint.
			window.increaseProgress();
			// One No-op increase progress for matching stage of task completion.
			window.increaseProgress();
		//creates the tab panel.
		createTabs(iscsiTabs);
			// The zone helper must exist before createMenuBar, whose call to updateISCSIMenuItems
			// asks it for the zoning status.
			IscsiZonePost.createInstance((IscsiAdminApplet)parentContainer);
		
		createMenuBar();
		add(topMenuPanel, BorderLayout.NORTH);
		add(tabbedPane,BorderLayout.CENTER);
		add(statusBar,BorderLayout.SOUTH);
		
		//make busy cursor standard
		window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		}catch(Exception ex){
			handleError(ex);
		}
	}
	
	public void cleanUpIscsiFactories(){
		Object obj = null;
		
		// Asks FCTargetFactory to clean its state.
		FCTargetFactory.getInstance().clean();
		
		obj = VTFactory.getInstance();
		obj = null;
		
		obj = ISCSIInitiatorFactory.getInstance();
		obj = null;
		
		obj = DiscoveryDomainFactory.getInstance();
		obj = null;
		
		obj =  DDTreeView.lastSelectedNode;
		obj = null;
		
		obj = SessionFactory.getInstance();
		obj = null;
		
		obj =  CHAPFactory.getInstance();
		obj = null;
		
	}
	
	
	
	public void updateClearAllButtonState(){
		
		// The button is enabled only when iSCSI is enabled and at least one counted object exists;
		// the check on isISCSIEnabled runs second and overrides the first result.
		if(isIscsiDBsEmpty()){
			iSCSIClearAllButton.setEnabled(false);
		}
		else
			iSCSIClearAllButton.setEnabled(true);
		
		if(!isISCSIEnabled)
			iSCSIClearAllButton.setEnabled(false);	
	
}
	
	private boolean isIscsiDBsEmpty(){
		
		boolean isEmpty = true;
		int objectCount = 0;
		
		// Sums virtual targets, DDs, DD sets and CHAP records, passing false to each getter as the
		// rest of this class does. Any total above zero means not empty.
		objectCount += VTFactory.getInstance().getAllVirtualTargets(false).getSize();
		objectCount += DiscoveryDomainFactory.getInstance().getAllDDs(false).getDDCount();
		objectCount += DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSetCount();
		objectCount += CHAPFactory.getInstance().getAllCHAPRecords(false).getCHAPCount();
		
		
		if( objectCount > 0)
		isEmpty = false;
		
		return isEmpty;
	}
	
	/**
	 *	url=GetVirtualTargetInfo&IQN=iqn:TGT5 
	 */
	public void launchURLTask(){
		final String IQN_STR = "iqn:";
		final String SLOT_STR = "slot:";
		final String PORT_STR = "port:";
		int startIndex = 0;
		int endIndex = -1;
		String taskParameter = "";
		
		//default
		tabbedPane.setSelectedComponent(targetTab);
		
		String taskOnVTTab = null;
		// GetVirtualTargetInfo wins over GetVTSessionInfo when both are present; the chosen key is
		// passed on so the target tab can choose which view to show.
		if(taskMap.containsKey("GetVirtualTargetInfo") ){
			taskOnVTTab = "GetVirtualTargetInfo";
		}else if(taskMap.containsKey("GetVTSessionInfo") ){
			taskOnVTTab = "GetVTSessionInfo";
		}
		
		if(taskOnVTTab != null){
			/* url=GetVirtualTargetInfo&IQN=iqn:TGT1
			 * Displays VT Configuration or Session Details (based on taskOnVTTab value)
			 */
			taskParameter = (String)taskMap.get(taskOnVTTab);
			if(taskParameter != null){
				// The IQN runs from after the four-character prefix to the first ';' or the end;
				// the prefix is skipped by length without being checked. For "iqn:TGT5",
				// startIndex is 4, no ';' gives endIndex 4+4=8, and the name is "TGT5". For
				// "iqn:", endIndex is 4, so the error dialog is shown.
				endIndex = taskParameter.indexOf(';');
				startIndex = IQN_STR.length();
				
				if(endIndex == -1){
					endIndex = startIndex + taskParameter.substring(startIndex).length();
				}
				if(endIndex > startIndex){
					targetTab.launchVTDetailView(
							taskParameter.substring(startIndex,endIndex),
							taskOnVTTab);					
				}else{
					JOptionPane.showMessageDialog(getParentContainer(), 
							"Invalid URL. Virtual Target IQN name is missing in URL", 
							"Invalid URL", JOptionPane.ERROR_MESSAGE);
				}
			}
			return;
		}
		
		
		
		// Selects the DD tab and looks the parameter up first as a DD set name, then as a DD name.
		// If neither exists, nothing more is shown.
		if(taskMap.containsKey("GetDiscoveryDomainInfo") ){
			tabbedPane.setSelectedComponent(ddTab);
			taskParameter = (String)taskMap.get("GetDiscoveryDomainInfo");
			if(taskParameter != null){
				try {
					DDSet ddset = DiscoveryDomainFactory.getInstance().
										getAllDDSets(false).getDDSet(taskParameter);
					if(ddset != null){
						ddTab.showDetails(ddset);
					}else{
						DD dd = DiscoveryDomainFactory.getInstance().
												getAllDDs(false).getDD(taskParameter);
						if(dd != null){
							ddTab.showDetails(dd);
						}
					}
					
				} catch (Exception ex) {
					handleError(ex);
				}
			}
			return;
		}
		
		String taskOnInitiatorTab = null;
		// GetInitiatorsInfo wins over GetInitiatorSessionInfo; the chosen key goes to the
		// initiator tab along with the name.
		if(taskMap.containsKey("GetInitiatorsInfo") ){
			taskOnInitiatorTab = "GetInitiatorsInfo";
		}else if(taskMap.containsKey("GetInitiatorSessionInfo") ){
			taskOnInitiatorTab = "GetInitiatorSessionInfo";
		}
		if(taskOnInitiatorTab !=  null){
			//url=GetInitiatorsInfo&IQN=iqn:PHY5&session=0021000f77009260
		
			tabbedPane.setSelectedComponent(initiatorTab);
			taskParameter = (String)taskMap.get(taskOnInitiatorTab);
			
			if(taskParameter != null){
				// Parsed like the virtual target IQN: for "iqn:PHY5;x", endIndex is 8 at the ';'
				// and the name is "PHY5".
				endIndex = taskParameter.indexOf(';');
				startIndex = IQN_STR.length();				
				if(endIndex == -1){
					endIndex = startIndex + taskParameter.substring(startIndex).length();
				}				
				if(endIndex > startIndex){
					initiatorTab.launchInitiatorDetailView(
							taskParameter.substring(startIndex,endIndex),
							taskOnInitiatorTab);					
				}else{
					JOptionPane.showMessageDialog(getParentContainer(), 
							"Invalid URL. Initiator IQN name is missing in URL", 
							"Invalid URL", JOptionPane.ERROR_MESSAGE);
				}
			}
			return;
		
		}
		
		String taskOniSCSIPortTab = null;
		// Precedence is port info, then port session info, then IP interfaces.
		if(taskMap.containsKey("GetISCSIPortInfo") ){
			taskOniSCSIPortTab = "GetISCSIPortInfo";
		}else if(taskMap.containsKey("GetISCSIPortSessionInfo") ){
			taskOniSCSIPortTab = "GetISCSIPortSessionInfo";
		}else if(taskMap.containsKey("GetISCSIPortIPInterfaces") ){
			taskOniSCSIPortTab = "GetISCSIPortIPInterfaces";
		}
		if(taskOniSCSIPortTab != null){
			//url=GetISCSIPortInfo&slot:5:Port7
			taskParameter = (String)taskMap.get(taskOniSCSIPortTab);
			
			tabbedPane.setSelectedComponent(portsTab);
			
			// A missing parameter, or one without "slot:", shows an error and stops, leaving the
			// ports tab selected with no details.
			if(taskParameter == null){
				JOptionPane.showMessageDialog(getParentContainer(), 
						"Invalid URL. Slot information is missing in URL", 
						"Invalid URL", JOptionPane.ERROR_MESSAGE);
				return;				
			}
			
			int slotNum = -1;
			int portNum = -1;
			
			if(taskParameter.indexOf(SLOT_STR) == -1){
				JOptionPane.showMessageDialog(getParentContainer(), 
						"Slot information is missing in URL", 
						"Invalid URL", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			
			// The number starts after the first ':' following "slot:" and runs to the next ';' or
			// the end. For "slot:7;port:3", startIndex is 5 and endIndex is 6, giving slot "7".
			startIndex = taskParameter.indexOf(SLOT_STR);
			startIndex = taskParameter.indexOf(':', startIndex)+1 ;
			endIndex = taskParameter.indexOf(';', startIndex);
			if(endIndex == -1){
				endIndex = startIndex + taskParameter.substring(startIndex).length();
			}
		
			String slot = taskParameter.substring(startIndex,endIndex);
			
			try{
				// Any slot error shows a dialog and returns, so no port is shown. Values below 0
				// or above 10 are rejected, as are 5 and 6, and each thrown exception's message
				// becomes the dialog text.
				slotNum = Integer.parseInt(slot);
				if(slotNum < 0 || slotNum > 10){
					throw new Exception(
					"Invalid slot number is provided in URL. Valid slot number are in between 1 to 10.");
				}
				/*
				 * currently for to GUI slot numbers: 5 and 6 are not supported.
				 */
				if(slotNum == 5 || slotNum == 6){
					throw new Exception("Slot number provided in URL is not of Port Blade.");
				}
				
			}catch(NumberFormatException nfe){
				JOptionPane.showMessageDialog(getParentContainer(), 
						"Slot number provided in URL is not numeric.", 
						"Invalid URL", JOptionPane.ERROR_MESSAGE);
				return;
			}catch(Exception ex){
				JOptionPane.showMessageDialog(getParentContainer(),
						ex.getMessage(), "Invalid URL", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			//now get the port 
		
			
			if(taskParameter.indexOf(PORT_STR) != -1){
				startIndex = taskParameter.indexOf(PORT_STR);
				startIndex = taskParameter.indexOf(':', startIndex)+1 ;
				endIndex = taskParameter.indexOf(';', startIndex);
				
				if(endIndex == -1){
					endIndex = startIndex + taskParameter.substring(startIndex).length();
				}
				
				if(endIndex > startIndex){					
					String port = taskParameter.substring(startIndex,endIndex);
					
					try{
						portNum = Integer.parseInt(port);
						// Accepted ports are 0 through 7.
						if(portNum < 0 || portNum > 7){
							throw new Exception(
							"Invalid port number is provided in URL. Valid port number are in between 0 to 7.");
						}
						
					}catch(NumberFormatException nfe){
						JOptionPane.showMessageDialog(getParentContainer(), 
								"Port number provided in URL is not numeric.", 
								"Invalid URL", JOptionPane.ERROR_MESSAGE);
						portNum = 0;
					}catch(Exception ex){
						JOptionPane.showMessageDialog(getParentContainer(),
								ex.getMessage(), "Invalid URL", JOptionPane.ERROR_MESSAGE);
						portNum = 0;
					}
				}else{
					JOptionPane.showMessageDialog(getParentContainer(), 
							"Port information is missing in URL", 
							"Invalid URL", JOptionPane.ERROR_MESSAGE);
					portNum = 0;
				}
			}else{
				JOptionPane.showMessageDialog(getParentContainer(), 
						"Port information is missing in URL", 
						"Invalid URL", JOptionPane.ERROR_MESSAGE);
				portNum = 0;
			}
			
			try{
				// Ports are looked up in two levels: first by the slot number as a string, then by
				// the key "slot:port", for example "7:3". If either level is missing, the ports
				// tab stays selected with no details set.
				Map iscsiPortMap = switchObj.getISCSIPorts();
				ISCSIPort iSCSIPort = null;
				if(iscsiPortMap != null){
					Map portMap = (HashMap) iscsiPortMap.get(String.valueOf(slotNum));
					if(portMap != null)
						iSCSIPort = (ISCSIPort)portMap.get(slotNum+":"+String.valueOf(portNum));
					if(iSCSIPort != null){
						portsTab.setDetails(iSCSIPort, taskOniSCSIPortTab);
					}
				}
			}catch(Exception ex){
				handleError(ex);
			}
					
			
		}

	}
	
	/**
	 * launches the main menu bar for the window
	 *
	 */
	private void createMenuBar() throws Exception{
		
		// Builds the buttons, sets their first states through updateISCSIMenuItems, then attaches
		// listeners. Apply and Abort start disabled and are enabled only by transactionStarted.
		topMenuPanel = new JPanel(new BorderLayout());
		actionButtonPanel = new BFoldableActionBar();
		
		iSCSIStateSetButton = new JButton();
		iSCSIStateSetButton.setMnemonic('B');
		iSCSIStateButtonRenderer = 
			new DefaultUIContextRenderer(iSCSIStateSetButton,
					"IA_ISCSI_Service_Action");
		iSCSIStateButtonRenderer.beforeActive();
		iSCSIStateButtonRenderer.render();
		
		iSCSIStateDisplayFlag = new JLabel();
		Font fnt = new Font("Arial",Font.BOLD,15);
		iSCSIStateDisplayFlag.setFont(fnt);
		iSCSIStateDisplayFlag.setForeground(Color.BLUE);
		
		
		iSCSIApplyButton = new JButton("Apply");
		iSCSIApplyButton.setToolTipText("Apply iSCSI changes to the switch");
		iSCSIApplyButton.setMnemonic('Y');
		iSCSIApplyButton.setEnabled(false);
		
		iSCSIAbortButton = new JButton("Abort");
		iSCSIAbortButton.setToolTipText("Abort transaction and reload entire committed data");
		iSCSIAbortButton.setMnemonic('O');
		iSCSIAbortButton.setEnabled(false);
		
		iSCSIClearAllButton = new JButton("Clear All");
		iSCSIClearAllButton.setToolTipText(
		"Clear ALL the iSCSI databases(Virtual Targets, DDs, DDSets, CHAPs)");
		iSCSIClearAllButton.setMnemonic('C');
		iSCSIClearAllButtonRenderer =
			new DefaultUIContextRenderer(iSCSIClearAllButton,
					"IA_VT_Edit_Action");
		iSCSIClearAllButtonRenderer.beforeActive();
		iSCSIClearAllButtonRenderer.render();
		
		iSCSIZoneButton = new JButton("Create iSCSI Zone");
		iSCSIZoneButton.setToolTipText("Create iSCSI_FC_ZONE with all FC Virtual Initiators " +
				"and those Physical Targets that has participated in " +
				"Virtual Targets, as members");
		iSCSIZoneButton.setMnemonic('Z');
		iSCSIFCZoneButtonRenderer =
			new DefaultUIContextRenderer(iSCSIZoneButton,
					"ZA_EditZone_Action");
		iSCSIFCZoneButtonRenderer.beforeActive();
		iSCSIFCZoneButtonRenderer.render();

		updateISCSIMenuItems();
		
		ISCSIToolBarMenuListener iSCSIToolBarMenuListener = new ISCSIToolBarMenuListener();
		iSCSIStateSetButton.addActionListener(iSCSIToolBarMenuListener);
		iSCSIApplyButton.addActionListener(new ISCSApplyMenuListener());
		iSCSIAbortButton.addActionListener(new ISCSAbortMenuListener());
		iSCSIZoneButton.addActionListener(new ISCSIZoneMenuListener());
		iSCSIClearAllButton.addActionListener(new ISCSIClearAllActionListener());
		// Registers for transaction callbacks only now, after the Apply and Abort buttons those
		// callbacks toggle exist.
		ISCSIConfig.getInstance().addTransactionListener(this);		
		
		actionButtonPanel.addActionButton(iSCSIStateSetButton);
		actionButtonPanel.addSeparator();
		actionButtonPanel.addActionButton(iSCSIApplyButton);
		actionButtonPanel.addActionButton(iSCSIAbortButton);
		actionButtonPanel.addSeparator();
		actionButtonPanel.addActionButton(iSCSIClearAllButton);
		actionButtonPanel.addSeparator();
		actionButtonPanel.addActionButton(iSCSIZoneButton);

		topMenuPanel.add(actionButtonPanel,BorderLayout.WEST);
		topMenuPanel.add(iSCSIStateDisplayFlag,BorderLayout.EAST);
		topMenuPanel.setBorder(BorderFactory.createEtchedBorder());
	}
	
	private void updateISCSIMenuItems() throws Exception{

		// Reads the switch state on each call; createMenuBar calls this once, and modelChanged
		// calls it after each model change.
		isISCSIEnabled =switchObj.isISCSIEnabled();   //sets isISCSIEnabled value;

		if(isISCSIEnabled) {
			iSCSIStateSetButton.setText("Disable iSCSI");
			iSCSIStateSetButton.setToolTipText("Disable iSCSI service"); 
			iSCSIStateDisplayFlag.setText("");

			if(tabbedPane != null){
				// Tabs are found by title, and each title is the tab's toString from createTabs,
				// so those two must stay equal.
				tabbedPane.setEnabledAt(tabbedPane.indexOfTab(targetTab.toString()),true);
				tabbedPane.setEnabledAt(tabbedPane.indexOfTab(initiatorTab.toString()),true);
				tabbedPane.setEnabledAt(tabbedPane.indexOfTab(portsTab.toString()),true);
				tabbedPane.setEnabledAt(tabbedPane.indexOfTab(ddTab.toString()),true);
				tabbedPane.setEnabledAt(tabbedPane.indexOfTab(chapTab.toString()),true);
				tabbedPane.updateUI(); 
			}
			
			if(isIscsiDBsEmpty()){
				iSCSIClearAllButton.setEnabled(false);
			}
			else
				iSCSIClearAllButton.setEnabled(true);	
			
		} else {
			iSCSIStateSetButton.setText("Enable iSCSI");
			iSCSIStateSetButton.setToolTipText("Enable iSCSI service");
			iSCSIStateDisplayFlag.setText("iSCSI is Disabled");
			// With iSCSI off, every tab but ports is disabled, and the ports tab is selected so
			// the selection never rests on a disabled tab.
			if(tabbedPane != null){
				tabbedPane.setEnabledAt(tabbedPane.indexOfTab(targetTab.toString()),false);
				tabbedPane.setEnabledAt(tabbedPane.indexOfTab(initiatorTab.toString()),false);
				tabbedPane.setEnabledAt(tabbedPane.indexOfTab(ddTab.toString()),false);
				tabbedPane.setEnabledAt(tabbedPane.indexOfTab(chapTab.toString()),false);
				tabbedPane.setSelectedIndex(tabbedPane.indexOfTab(portsTab.toString()));
				tabbedPane.setEnabledAt(tabbedPane.indexOfTab(portsTab.toString()),true);
			}
			
			iSCSIClearAllButton.setEnabled(false);
		}
		
		String zoneStatus = IscsiZonePost.getInstance().getZoningStatus();
		// Any status other than "Yes" (case ignored) blocks zoning and becomes the zone button's
		// tooltip, so the user sees why the button is disabled.
		if(!"Yes".equalsIgnoreCase(zoneStatus)){
			iSCSIZoneButton.setToolTipText(zoneStatus);
			isZoningAllowed = false;
			
		} else  {
			isZoningAllowed = true;
		}
		iSCSIZoneButton.setEnabled(isIscsiZoningAllowed());	
	}
	
	final boolean isIscsiZoningAllowed() {
		// Zoning needs both the allowed flag and at least one virtual target.
		boolean isVTPresent = ! VTFactory.getInstance().getAllVirtualTargets(false).isVirtualTargetEmpty();
		return isZoningAllowed && isVTPresent;
	}

	public JTabbedPane getTabbedPane(){
		return tabbedPane;
	}

	
	/**
	 * returns Instance of DDTab from tabbedPane
	 */
	public DDTab getDDTab(){
		return ddTab;
	}
	
	public ISCSIPortTab getPortsTab(){
		return portsTab;
	}
	
	public void showProgressBar(boolean show){
		// Sets the wait cursor on both the frame and this panel, and shows the indeterminate bar
		// only while busy. The workers call this with true at the start of construct and with
		// false in finished.
		getParentContainer().setCursor(Cursor.getPredefinedCursor((show?Cursor.WAIT_CURSOR:Cursor.DEFAULT_CURSOR)));
		setCursor(Cursor.getPredefinedCursor((show?Cursor.WAIT_CURSOR:Cursor.DEFAULT_CURSOR)));
		progressBar.setIndeterminate(show);
		progressBarPanel.setVisible(show);
	}


	/**
	 * conveniance method which can be used to store all the errors within the system.<br>
	 * At the end all the errors goes to the error collection and the GUI get's it's error
	 * display capability as per the error being thrown.<br>
	 * @param ex - Exception trapped at runtime.
	 */
	public void handleError(Exception ex) {
		// Calls from other threads are re-posted to the event thread, so the error list and dialog
		// are changed only there.
		if(!SwingUtilities.isEventDispatchThread()) {
			final Exception error = ex;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					handleError(error);
				}
			});
			return;
		}
		boolean isLogged = false; 
		Collection newErrorCollection = new ArrayList(); 
	 
		try {
			if(errorCollection != null) {
				
				Iterator it = errorCollection.iterator(); 

				// Existing entries are copied into a new list. An entry whose message equals this
				// exception's message, case ignored, has its occurrence count raised instead of a
				// new entry being added. A null message compares as the empty string, so two
				// errors both saying "timeout" yield one entry counted twice.
				while(it.hasNext()) {
					ErrorInfo errInf = (ErrorInfo)it.next(); 
					String errmsg = ex.getMessage() == null ? "" : ex.getMessage(); 
					if(errmsg.equalsIgnoreCase(errInf.getErrorMessage())) {
						errInf.incrementNumOccurences();
						isLogged = true; 
					}
					newErrorCollection.add(errInf); 
				}
			}

			//new entry.
			if(!isLogged) {
				// The new entry records this class's name as its source.
				ErrorInfo errorInfo = new ErrorInfo(getClass().toString(), "", false, ex); 
				newErrorCollection.add(errorInfo); 
			}

			//reset errorInfo collection.
			errorCollection = newErrorCollection; 
			//reset errorInfo with new errorInfo collection.
			errorDialog.setErrorCollection(errorCollection);
			viewErrorPanel.setVisible(true);
			
		}catch(Exception excep) {
			// Failures while recording an error are only printed, so handleError itself never
			// throws.
			excep.printStackTrace();
		}
	}
	
	/**
	 * Static method which scans the domain object for any errors and send the erros to the
	 * MainPanel error handling mechanism.
	 * @param obj domain object which can contain the errors.
	 */
	public static void scanErrorsInDataModel(DomainObject obj) {
		
		// Does nothing for a null object, for an object without errors, or when getAllErrors
		// returns null.
		if(obj != null) {
			
			Collection errorCollection = null;

			if(obj.hasError()) {
				errorCollection = obj.getAllErrors(); 
			}

			if(errorCollection == null) {
				return; 
			}
			
			logErrors(errorCollection); 
		}
	}
	
	/**
	 * Log all the errors
	 * @param errorCollection contains the errors for logging.
	 */
	private static void logErrors(Collection errorCollection) {
		// Reaches the panel through the top-level applet, so the top-level parent must be an
		// IscsiAdminApplet with its main panel set. Each error goes through handleError, which
		// merges repeats.
		IscsiAdminApplet ia = 
		(IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent(); 
		IscsiMainPanel mainPanel = ia.getMainPanel(); 
		
		if(errorCollection.size()> 0) {
			Iterator it = errorCollection.iterator(); 
			while(it.hasNext()) {
				ErrorInfo errInf = (ErrorInfo)it.next();
				Exception ex = errInf.getError(); 
				mainPanel.handleError(ex); 
			}
		}
	}
	
	
	
	private void createTabs(ArrayList tabs){
		if(tabs != null){
		tabbedPane = new JTabbedPane();
		// The change listener is attached before any tab is added, so adding the first tab selects
		// it and loads its components. Entries that are not JComponents are skipped, and each
		// tab's title is its toString.
		tabbedPane.addChangeListener(new TabChangeListener());
		for(int i =0; i<tabs.size();i++){
			if(tabs.get(i) instanceof JComponent)
				tabbedPane.add(tabs.get(i).toString(),(JComponent)tabs.get(i));
		}
		}
		
	}
	
	
	private BPanel createErrorDisplayPanel() {
		
		BPanel pnl = new BPanel(); 
		
		 JLabel lbl = new JLabel("Error(s):  "); 
		 /*
		  * For some reason we use "Swing.properties" for
		  * defining BUI values.
		  * We just call Swing.UIManager.getColor("TitledBorder.titleColor")
		  * we get the proper value.
		  */
		 lbl.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
		 lbl.setForeground(UIManager.getColor("TitledBorder.titleColor"));
		 Font fnt = lbl.getFont(); 
		 Font newFnt = new Font(fnt.getFontName(), Font.BOLD, fnt.getSize());
		 lbl.setFont(newFnt);
		 
		 BButton viewErrorButton = new BButton("View Details");
		 viewErrorButton.makeLinkable();
		 // The link only shows the shared errorDialog; handleError sets what that dialog contains.
		 viewErrorButton.addActionListener(new ActionListener() {
			 public void actionPerformed(ActionEvent ae) {
				 errorDialog.setVisible(true);
			 }
		 });
		 
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets=new Insets(3,0,0,0);
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.weightx=1;
		gbc.weighty=0;
		gbc.gridy=0;
		gbc.gridx=0;
		gbc.fill=GridBagConstraints.NONE;
		
		pnl.add(lbl,gbc);
		
		gbc.insets=new Insets(0,0,0,0);
		// The button shares row 0 with the label, one column to the right.
		gbc.gridx = 1;
		gbc.fill=GridBagConstraints.NONE;
		pnl.add(viewErrorButton,gbc);
		
		return pnl; 
	}
	
	
	
	/**
	 * Create the progress bar panel here.
	 */
	private JPanel createProgressPanel() {
		
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		
		final GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx=1.0;
		gc.weightx=1.0;
		gc.gridwidth=GridBagConstraints.REMAINDER;
		
		/*
		 * for top and bottom leave some space for
		 * progressbar 
		 */
		gc.insets=new Insets(2,2,2,2);
		
		Dimension preferredSize = progressBar.getPreferredSize();
		// Only the height is overridden, to 10 pixels, keeping the preferred width so the bar
		// stays slim in the status bar.
		preferredSize.height = 10; 
		progressBar.setPreferredSize(preferredSize); 
		
		panel.add("Center", progressBar);
		panel.setBorder(BorderFactory.createEmptyBorder(3,3,3,3)); 
		
		SwingUtilities.getRootPane(this);
		
		return panel; 
	}
	
	/**
	 * change events on domain object are being handled here.
	 */
	public void modelChanged(ModelChangeEvent mce) {
		// Events that arrive while the panel is not showing are dropped. The rest are handled
		// later on the event thread, where button and tab states are recomputed from the switch.
		if(!isShowing()) {
			return; 
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					updateISCSIMenuItems();
					updateUI(); 
				}catch(Exception ex) {
					handleError(ex); 
				}
			}
		}); 
	}
	
	


	/**
	 * Writes the Obroren_Switch object, identified by the switch WWN, with IsISCSIEnabled set to
	 * "1" or "0". Every failure is rethrown wrapped in a DaoException.
	 */
	private boolean setISCSIEnable(boolean doEnableISCSI) throws DaoException {
		// The DAO is built on each call from the current session context and URL, and true is
		// returned only once setObject returns.
		boolean isSuccessful = false;
		try {
			DAO dao = DaoFactory.getInstance().getDao(SessionInfo
					.getSessionContext(), new UrlDataSource(SessionInfo
							.getSessionUrl()), new DefaultResponseFilter());
			HashMap properties = new HashMap();
			Property prop1 = new Property("CreationClassName",
					"Obroren_Switch");
			properties.put(prop1.getName(), prop1);
			Property prop2 = new Property("Name", AdvSwitchFactory
					.getInstance().getSwitch(false).getWwn());
			properties.put(prop2.getName(), prop2);
			Property prop3 = new Property("IsISCSIEnabled",
					doEnableISCSI?"1":"0");
			properties.put(prop3.getName(), prop3);
			dao.setObject(new DtoImpl("Obroren_Switch", properties));
			isSuccessful = true;
		} catch (Exception ex) {
			isSuccessful = false;
			throw new DaoException(ex);
		}
		return isSuccessful;
	}

	/**
	 * The <code>TabChangeListener</code> change listener fired when tab gets changed.
	 */
	private class TabChangeListener implements ChangeListener{
		public void stateChanged(ChangeEvent evt){
				
				JTabbedPane pane = (JTabbedPane)evt.getSource();
				try{
					final int selectedTabIndex = pane.getSelectedIndex(); 
					final Object tab = pane.getComponentAt(selectedTabIndex);
					
					pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

					// Switching tabs discards all recorded errors and hides the error link before
					// the new tab loads, so only errors from that tab's load remain.
					errorCollection.clear();
					viewErrorPanel.setVisible(false);
					statusBar.displayErrorMessage("");
					

					// Each tab loads its components only when it is selected; other component
					// types are ignored.
					if(tab instanceof TargetTab){
						((TargetTab)tab).loadGUIComponents(); 
					}else if(tab instanceof InitiatorTab){
						((InitiatorTab)tab).loadGUIComponents();
					}else if(tab instanceof ChapTab){
						((ChapTab)tab).buildCHAPTabComponents();
					}else if(tab instanceof ISCSIPortTab){
						((ISCSIPortTab)tab).loadGUIComponents();
					}else if(tab instanceof DDTab){
						((DDTab)tab).loadComponents();
					}
				}catch(Exception ex){
					handleError(ex);
				}finally{
					// The cursor is restored even when loading fails.
					pane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
	
	/**
	 * TODO: Currently non-blinking implementation
	 * 
	 *
	 */
	private static class BlurGlassPane extends JPanel
	implements MouseListener, KeyListener{
		private final IscsiMainPanel mainPanel;
		
		public BlurGlassPane(IscsiMainPanel mainPanel, Container c) {
			super();
			this.mainPanel = mainPanel;
			
			// Non-opaque, so the translucent fill drawn in paintComponent lets the content beneath
			// show through.
			setOpaque(false);
		}
		
		/**
		 * adds the different listeners.
		 *
		 */
		public void addListeners(){
			// A registered mouse listener makes the pane the target of mouse events over it, so
			// the components below do not receive them; the empty handlers discard them.
			addMouseListener(this);
			addKeyListener(this);
		}
		
		public void removeListeners(){
			removeMouseListener(this);
			removeKeyListener(this);
		}
	
		public void mouseClicked(MouseEvent e) { }
		public void mouseEntered(MouseEvent e) { }
		public void mouseExited(MouseEvent e) { }
		public void mousePressed(MouseEvent e) { }
		public void mouseReleased(MouseEvent e) { }
		
		public void keyPressed(KeyEvent e) { }
		public void keyReleased(KeyEvent e) { }
		public void keyTyped(KeyEvent e) {	}
		
	    public void paintComponent(Graphics g) {
	        super.paintComponent(g);
	        Graphics2D g2d = (Graphics2D)g;
	        
	        g2d.setRenderingHint(
	            	RenderingHints.KEY_ANTIALIASING,
	            	RenderingHints.VALUE_ANTIALIAS_ON);
	        Color bg = UIManager.getColor("Panel.background"); 
	        // Fills the whole pane with the panel background colour at alpha 150 out of 255,
	        // dimming what lies beneath.
	        Color color = new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), 150);
	            
	        g2d.setColor(color);
	        g2d.fillRect(0,0, getWidth(), getHeight());            
	        g2d.dispose();
	    }	
	}
	
	
	
	private class ISCSIToolBarMenuListener extends ISCSIMenuButtonListener {
		public void doAction(ActionEvent ae) {
			try {
				// Constructing the dialog is enough, because its constructor builds and shows it.
				new ISCSIAdminWarningDlg(IscsiMainPanel.this);
			} catch(Exception e) {
				handleError(e);
			}
		}
	}
	
	class ISCSApplyMenuListener extends ISCSIMenuButtonListener{
		
		
		// Transaction item handler methods
		public void doAction(ActionEvent e) {
			
			String message = "You are about to apply the defined configuration.\n\n"
					+ "This action will make saved configuration effective in the fabric.\n"
					+ "\nDo you want to continue?";
		
			String title = "Apply iSCSI Configuration";
			int options = JOptionPane.YES_NO_OPTION;
			int choice = JOptionPane.showConfirmDialog(getParentFrame(),
									message, title, options, JOptionPane.QUESTION_MESSAGE);
			if (choice != JOptionPane.YES_OPTION) {
				return; 
			}
			
			// construct catches every exception itself and always returns null; finished hides the
			// progress bar that construct showed.
			SwingWorker worker = new SwingWorker() {
				public Object construct() {
					showProgressBar(true);
					boolean succeeded = false;
					try {
						ISCSIConfig.getInstance().apply();
						succeeded = true;
					} catch(TransactionInProgressException tip) {
						JOptionPane.showMessageDialog(getParentFrame(),
								"Error applying iSCSI Configuration.\nPlease try again later.",
								"iSCSI Error Message",
								JOptionPane.INFORMATION_MESSAGE );
					} catch(Exception e1) {
						handleError(e1);
					}
					if(succeeded) {
						try {
							ISCSIConfig config = ISCSIConfig.getInstance(); 
							// The VT dirty flag is read before it is cleared, so the zone button
							// is re-evaluated when virtual targets were part of the applied
							// change. All three dirty flags are cleared only after a successful
							// apply.
							if(config.isVtDirty()) {
								// POSTSAVE SCAN
								iSCSIZoneButton.setEnabled(isIscsiZoningAllowed());
							}
							config.setChapDirty(false);
							config.setVtDirty(false);
							config.setDdDirty(false);
						} catch(Exception e) { handleError(e); }
					}
					return null;
				}
			
				public void finished() {
					showProgressBar(false);
				}
			};
			worker.start();			
		}
	}
	
	class ISCSAbortMenuListener extends ISCSIMenuButtonListener{
		
		// Transaction item handler methods
		public void doAction(ActionEvent e) {
			String message = "You are about to abort the transaction.\n\n"
					+ "This action will abort the transaction and reload the entire committed data.\n\n"
					+ "Do you want to continue?";
			
			
			String title = "Abort iSCSI Configuration";
			int options = JOptionPane.YES_NO_OPTION;
			int choice = JOptionPane.showConfirmDialog(getParentFrame(),
									message, title, options, JOptionPane.QUESTION_MESSAGE);
			if (choice != JOptionPane.YES_OPTION) {
				return; 
			}
			
			SwingWorker worker = new SwingWorker() {
				public Object construct() {
					showProgressBar(true);
					boolean succeeded = false;
					try {
						ISCSIConfig.getInstance().abortTransaction();
						succeeded = true;
					} catch(TransactionInProgressException tip) {
						JOptionPane.showMessageDialog(getParentFrame(),
								"Error applying iSCSI Configuration.\nPlease try again later.",
								"ISCSI Error Message",
								JOptionPane.INFORMATION_MESSAGE );
					} catch(Exception e1) {
						handleError(e1);
					}
					
					if(succeeded) {
						// After a successful abort, each cache whose dirty flag is set is reloaded
						// by refreshISCIDetails.
						refreshISCIDetails();
					} 
					return null;
				}
			
				public void finished() {
					showProgressBar(false);
				}
			};
			worker.start();
		}
	}
	
	public void refreshISCIDetails() {
		// Refresh the cache.  
		try {
			ISCSIConfig config = ISCSIConfig.getInstance();
						
			// Each flag is cleared only after its cache reloads. A failing reload leaves that flag
			// and any later ones set, skips the remaining reloads, and sends the error to
			// handleError.
			if(config.isChapDirty()) {
				chapUpdater.updateCache();
				config.setChapDirty(false);
			}
			
			if(config.isVtDirty()) {
				iscsiDeviceUpdater.updateCache(); 
				config.setVtDirty(false);
			}
			
			if(config.isDdDirty()) {
				ddUpdater.updateCache();
				config.setDdDirty(false);
			}			
		} catch(Exception e) { 
			handleError(e);
		}
		
	}
	
	private static class ISCSIAdminWarningDlg extends BOkCancelDialog {
		
		private final IscsiMainPanel  mainPanel; 
		
		public ISCSIAdminWarningDlg(IscsiMainPanel mainPanel) throws Exception {
			// The owner frame is taken from the applet's main panel, not from the mainPanel
			// argument; the constructor ends by initializing and showing the dialog.
			super(((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent())
						.getMainPanel().getParentFrame(),
				  true,"iSCSI state configuration",400, 200, true);
			this.mainPanel=mainPanel;
			setResizable(false);
			initialize();
			setVisible(true);
		}
		

		protected BPanel createMainPanel() throws Exception {
			BPanel bPanel = super.createMainPanel();
			
			JTextArea warningMessageTextArea= new JTextArea();
			warningMessageTextArea.setLineWrap(true);
			warningMessageTextArea.setBackground(UIManager.getColor(bPanel));
			warningMessageTextArea.setEditable(false);
			
			// The text follows the state cached when the dialog was built; OK requests the
			// opposite state.
			if(mainPanel.isISCSIEnabled){
				warningMessageTextArea.setText(
						"iSCSI Service is enabled.\n"+
						"User currently can manage \n"+
						"iSCSI related feature.\n\n"+
						"Do you want to disable iSCSI?"
						);
			}else{
				warningMessageTextArea.setText(
						"iSCSI Service is disabled.\n"+
						"User cannot manage iSCSI \n"+
						"related feature.\n\n"+
						"Do you want to enable iSCSI?"
						);		}	
				
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx=0;
			gbc.gridy=0;
			gbc.gridwidth=1;
			gbc.gridheight=1;
			gbc.fill=GridBagConstraints.HORIZONTAL;
			gbc.weightx=1.0;
			gbc.weighty=0.0;
			gbc.insets=new Insets(50,70,50,50);
			bPanel.add(warningMessageTextArea,gbc);
			return bPanel;
		}
		

		protected void okButtonHandler() throws Exception {
			try{
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Requests the inverse of the cached state, and on success runs the switch
				// refresher immediately. A DaoException shows a formatted HTML message and is also
				// recorded through handleError. The dialog is disposed in every case.
				if(mainPanel.setISCSIEnable(!mainPanel.isISCSIEnabled)){
					JOptionPane.showMessageDialog(this,"iSCSI state changed successfully","Success", JOptionPane.INFORMATION_MESSAGE);
					FCTabRefreshController.getInstance().getRefresher(mainPanel.SWITCH_HTML_REFRESHER).runImmediately();

					}else{
					JOptionPane.showMessageDialog(this,"Failed to change iSCSI state", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}catch(Exception ex){
				JOptionPane.showMessageDialog(this,
						getformatedErrorMessage("Failed to change iSCSI state",ex.getMessage()),
						"Error",JOptionPane.ERROR_MESSAGE);
				mainPanel.handleError(ex);
			}finally{
				dispose();
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}

		protected void cancelButtonHandler() throws Exception {
			setVisible(false);
			dispose();
		}
	}

	public void transactionStarted(TransactionType type, String xid) {
		// Apply and Abort are usable only between a transaction's start and end; the type and id
		// are not consulted.
		iSCSIApplyButton.setEnabled(true);
		iSCSIAbortButton.setEnabled(true);  
	}

	public void transactionEnded(TransactionType type, String xid) {
		iSCSIApplyButton.setEnabled(false);
		iSCSIAbortButton.setEnabled(false);
	}
	
	public static String getformatedErrorMessage(String errorHeader, String errorMessage){
		
		// errorMessage must not be null. Newlines become <br> so that multi-line reasons keep
		// their breaks in the HTML label. For ("Failed", "a\nb") the result is
		// "<html><body>Failed<br><b>Reason:</b>&nbsp;&nbsp;&nbsp;a<br>b</body></html>".
		String msg = errorMessage.trim().replaceAll("\n", "<br>");
		String errormessage = "<html><body>"
			+errorHeader
			+"<br>"
			+"<b>"
			+"Reason"
			+":</b>&nbsp;&nbsp;&nbsp;"
			+msg
			+"</body></html>"; 
		return errormessage;
	}
	
	class ISCSIZoneMenuListener extends ISCSIMenuButtonListener{

		public void doAction(ActionEvent e) {
			String message = "<HTML>This operation creates iSCSI FC Zone in the FC zone database," +
					" to enable FC access between iSCSI Virtual Initiators<BR>and FC Physical Targets." +
					" All physical FC targets that have been mapped to iSCSI Virtual Targets are zoned with " +
					"<BR>all iSCSI Virtual Initiators.The Zone has the fixed name \"iSCSI_FC_ZONE\"." +
					" If this zone does not exist it will<BR>be created and if it already exists it will" +
					" be updated to reflect the current Virtual Target mappings" +
					" <BR><BR><Font color = Red>Warning:</Font>"+
					"iSCSI_FC_Zone will not update automatically after it has been created. " +
					"Whenever you create or<BR> delete Virtual Targets or add or remove LUN mappings, " +
					"you should invoke \"Create iSCSI FC Zone\" again <BR>" +
					"to update this zone, after saving your iSCSI configuration changes to the switch.<BR><BR>Do you want to continue?</HTML>";
			String title = "Create iSCSI FC Zone";
			int options = JOptionPane.YES_NO_OPTION;
			int choice = JOptionPane.showConfirmDialog(getParentFrame(),
									message, title, options, JOptionPane.QUESTION_MESSAGE);
			if (choice != JOptionPane.YES_OPTION) {
				return; 
			}
			// Fetched once on the event thread, before the worker starts, and used inside
			// construct.
			final IscsiZonePost zp = IscsiZonePost.getInstance();
			SwingWorker worker = new SwingWorker() {
				public Object construct() {
					showProgressBar(true);
					try {
						// These steps run in this order on the worker thread: load using the
						// applet code base, create or update iSCSI_FC_ZONE, then add it to the
						// configurations. A failure stops the remaining steps and goes to
						// handleError; a zone the switch did not save is not added to
						// configurations. parentContainer must be an IscsiAdminApplet.
						zp.loadAll(((IscsiAdminApplet) parentContainer).getCodeBase());
						
						if (zp.createIscsiFCZone())
							zp.addToConfigs();
					} catch(Exception ex) {
						handleError(ex);
					}
					return null;
				}
				public void finished() {
					// Hides the progress bar shown at the start of construct.
					showProgressBar(false);
				}
			};
			worker.start();
	
		}
	}
	
	
	public static JTextField getIQNTextField() {
		MaskFormatter mf = null;
		try {
			// In MaskFormatter, '#' accepts a digit and '*' accepts any character. The field
			// therefore takes the literal "iqn.", four digits, '-', two digits and '.', then the
			// rest of the name. Unfilled positions show the default space placeholder.
			mf = new MaskFormatter("iqn.####-##.****************************************************");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Characters listed here are refused even where '*' would allow them.
		mf.setInvalidCharacters("`!~*&()+| $@#%^,/?><][{}';\"\\_");
		final JFormattedTextField txt = new JFormattedTextField(mf);
		// COMMIT keeps the edited text when focus is lost and commits it only when it matches the
		// mask.
		txt.setFocusLostBehavior(JFormattedTextField.COMMIT);

		txt.setToolTipText("<html> Enter IQN Name of the format iqn.yyyy-mm.deviceID." +
				"<br> Example:iqn.2006-01.deviceID or"+
						"<br> iqn.2006-01.com.vendorName.wwn</html>");
		// Both a click and each typed key run validateVTEntry, which pulls the caret back out of
		// the placeholder area.
		txt.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				
				validateVTEntry(txt);
								
			}
		});
		txt.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent e) {
			synchronized(e)	{
				validateVTEntry(txt);
				
			}
			}
		});
		
		return txt;

	}
	
	static void validateVTEntry(JFormattedTextField iqnNameTxt){
		try{
			String iqnName = iqnNameTxt.getText().trim();
			int caretPosition = iqnNameTxt.getCaretPosition();
			// Acts only once the caret is beyond position 11. Trimming drops trailing placeholder
			// spaces, so moving the caret to the trimmed length puts it just after the last typed
			// character; this happens when the caret is past that length or sits on a space. When
			// the caret equals the trimmed length, charAt throws and the empty catch leaves the
			// caret where it is.
			if(caretPosition > 11){
				if(iqnName.length() < caretPosition){
					iqnNameTxt.setCaretPosition(iqnName.length());

				}else{
					char c = iqnName.charAt(caretPosition);
					if(c == ' '){
						iqnNameTxt.setCaretPosition(iqnName.length());
					}
				}
			}
		}catch(StringIndexOutOfBoundsException sbe){
		}
	}
	
	class ISCSIClearAllActionListener extends ISCSIMenuButtonListener {
		public void doAction(ActionEvent ae) {
			final String warnMsg = "This operation will clear ALL the iSCSI databases.\nDo you want to continue?";
			String title = "Clear ALL iSCSI Databases";
			int options = JOptionPane.YES_NO_OPTION;
			int choice = JOptionPane.showConfirmDialog(getParentFrame(),
									warnMsg, title, options, JOptionPane.QUESTION_MESSAGE);
			if (choice != JOptionPane.YES_OPTION) {
				return;
			}
			
			// Runs clearAllIscsiDB in the worker; the DaoException it throws is reported through
			// handleError.
			SwingWorker worker = new SwingWorker() {
				public Object construct() {
					showProgressBar(true);
					try {
						clearAllIscsiDB();
					} catch(Exception e) {
						handleError(e);
					}
					return null;
				}
				public void finished() {
					showProgressBar(false);
				}
			};
			worker.start();
		}
		
		final boolean clearAllIscsiDB(
		) throws DaoException {
			boolean isSuccessful = false;
			
			try {
				
				ISCSIConfig iscsiConf = ISCSIConfig.getInstance();
				DAO dao = 
					DaoFactory.getInstance().
					getDao(SessionInfo.getSessionContext(), new UrlDataSource(
							SessionInfo.getSessionUrl()), new DefaultResponseFilter());
				HashMap properties = new HashMap();
				Property prop = new Property("ClearAllDB", new Integer(1));
				properties.put(prop.getName(), prop);
					
				// The clear request is sent under the current transaction id; a transaction is
				// started first if none is open.
				iscsiConf.startTransactionIfRequired();
				String xid = iscsiConf.getTrnsactionID();
				
				// The request carries a single ClearAllDB property, set to 1, on the
				// Obroren_ISCSIVirtualTarget class.
				dao.setObjectTransaction(xid,  new DtoImpl("Obroren_ISCSIVirtualTarget", properties));
				
				isSuccessful = true;

				// All three dirty flags are set and all three caches reloaded at once, then the
				// Clear All button state is recomputed from the refreshed counts. Unlike
				// refreshISCIDetails, this leaves the flags set after the reloads.
				iscsiConf.setVtDirty(true);
				iscsiConf.setDdDirty(true);
				iscsiConf.setChapDirty(true);
				
				chapUpdater.updateCache();
				ddUpdater.updateCache();
				iscsiDeviceUpdater.updateCache();
				
				updateClearAllButtonState();
				
			} catch (Exception ex) {
				isSuccessful = false;
				// Any failure, including one in the cache reloads after the request was sent, is
				// rethrown as DaoException; true is returned only when every step has completed.
				throw new DaoException(ex);
			}
			return isSuccessful;
		}

	}
	

	
	
}
