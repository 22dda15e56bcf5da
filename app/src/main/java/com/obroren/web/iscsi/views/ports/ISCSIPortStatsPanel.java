/*
 * Shows GigE and iSCSI counters for one port in a three-tab Swing panel and refreshes them from a
 * background poller. loadGUIComponents fetches a first snapshot and builds the GUI once; later
 * calls reload the data and redraw it. startPolling runs run() on a thread that sleeps for
 * refreshInterval, then, on the event dispatch thread, keeps the old snapshots as the previous
 * ones, fetches new ones and refills only the visible tab, in absolute or delta form according to
 * absoluteRBtn. Model change events from the switch enable or disable the iSCSI tab, and the iSCSI
 * value builders return zero rows while iSCSI is off. The GUI must exist before polling starts and
 * before the radio listener or updateNVPnlsBasedOnButton run, because they dereference the
 * name-value panels it creates.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.border.BTitleBorder;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.GradientPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;
import com.obroren.dm.ip.iscsi.ISCSIPortStats;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.common.BNameValuePanel;
import com.obroren.web.port.PortController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * A GUI class that provides Port Statistics.
 */

public class ISCSIPortStatsPanel extends JPanel implements Runnable, ModelChangeListener
{

	/**
	 * Foreground for the gradient section titles, taken from the look and feel's tree selection
	 * foreground when the class is loaded.
	 */
	private static final Color TITLE_FOREGROUND = UIManager.getColor( "Tree.selectionForeground" );
	/**
	 * Switch time shown in the counters title; set at construction and set again on every poll.
	 */
	private String dateValue = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
	private ISCSIPort iscsiPortObj;
	/**
	 * Latest and prior GigE snapshots. The delta views subtract previous from current, so
	 * previousGigeStats must be non-null before a delta is built.
	 */
	private GigEStatistics gigeStats;
	private GigEStatistics previousGigeStats;
	/**
	 * Holds the last element of the collection returned by getISCSIPortStats; it keeps its old
	 * value when that collection is null or empty.
	 */
	private ISCSIPortStats iscsiPortStats;
	private ISCSIPortStats previousISCSIPortStats;
	/**
	 * Raw collection from the last iSCSI fetch; of its elements only the last is kept in
	 * iscsiPortStats.
	 */
	private Collection iscsiPortStatsCollection;
	JLabel dateLbl = null;
	/**
	 * Assigned by getBasicTabPanel and then again by getISCSIPortStatsPanel, so after
	 * createMainGUI it refers to the iSCSI tab's grid.
	 */
	private BPanel basicPanel = null;
	/**
	 * Only the absolute button is kept in a field; the delta button is local to
	 * createGiGeCounterPanel, and every view decides between absolute and delta from this button's
	 * selection.
	 */
	private JRadioButton absoluteRBtn = null; 
	private BNameValuePanel iscsiInfoNameValuePanel = null;
	private BNameValuePanel iscsiStatsNameValuePanelOne = null;
	private BNameValuePanel iscsiFCPNameValuePanel = null;
	private BNameValuePanel iscsiNonFCPNameValuePanel = null;
	private BNameValuePanel iscsiFCNameValuePanel = null;
	

	private BNameValuePanel gigeStatsNameValuePanel = null;
	private BNameValuePanel gigeErrorNameValuePanel = null;
	private BNameValuePanel iscsiNameValuePanel = null;
	private BNameValuePanel advGiGeStatsNameValuePanel = null;
	private BNameValuePanel advGiGeErrNameValuePanel = null;
	/**
	 * Set as a side effect of getiSCSIPortInfo.
	 */
	private String portNum;
	private JPanel advancedPanel = null;
	private JPanel basicGigeStatePnl;
	private JPanel  advGigeStatsPnl;
	private JPanel iscsiPortStatsPnl;
	/**
	 * Milliseconds slept between polls; 0 until createGiGeCounterPanel sets it from the interval
	 * combo box, 30,000 by default.
	 */
	private long refreshInterval = 0;
	/**
	 * Volatile because stopPolling writes it on the caller's thread while run reads it on the
	 * poller thread.
	 */
	private volatile boolean isStopped = false;
	/**
	 * True while refresher is a fresh thread that has not been started yet; Thread.start may be
	 * called only once per thread object.
	 */
	boolean isNewThread = true;
	/**
	 * Makes the first loadGUIComponents build the GUI, and makes loadStatsDetails use its
	 * first-load fetch until the GUI exists.
	 */
	private boolean isLodingFirstTime = true;
	private Thread refresher;
	private TitledPanel datePanel;
	/**
	 * Renderer bound to the Clear Counter button; activated in createGiGeCounterPanel and
	 * deactivated in finalize.
	 */
	private UIContextRenderer r_clearStatsBtn;
	private Switch switchObj = null;
	/**
	 * Null until createMainGUI finishes, so updateiSCSIStatisticTabedPane ignores model events
	 * that arrive before the tabs exist.
	 */
	private JTabbedPane iSCSIPortStatisticsTabPane = null;
	/**
	 * Cache for the ISCSIPortStats class, filled through loadClass the first time run needs it;
	 * its name is passed to clearErrorsFor.
	 */
	static Class iscsiPortStatsClass;
	/**
	 * ISCSIPortStatsPanel constructor.
	 */

	public ISCSIPortStatsPanel(GigEPort obj)
	{
		// The cast throws ClassCastException if the port is not an ISCSIPort.
		iscsiPortObj = (ISCSIPort)obj;
		// The thread is created here but not started; startPolling starts it.
		refresher = new Thread(this);
		setLayout(new BorderLayout());
		
		switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		// Registering in the constructor means modelChanged can be called before loadGUIComponents
		// has built the GUI.
		switchObj.addModelChangeListener(this);
	}
	
	/**
	 * Only the tab state is updated while the panel is not on screen. The Swing work is posted to
	 * the event dispatch thread, and any failure of a full update is sent to the main panel's error
	 * handler.
	 */
	public void modelChanged(ModelChangeEvent mce) {
		if(!isShowing()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateiSCSIStatisticTabedPane();
				}
			});
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try { 
					updateiSCSIStatisticTabedPane();
					// updateUI after the tab update refreshes the whole panel's look-and-feel
					// delegates while it is on screen.
					updateUI();
				} catch (Exception ex) {
					logException(ex);
				}
			}
		});
	}
	
	/**
	 * Enables every tab when iSCSI is on; otherwise disables only the iSCSI tab and, if it was
	 * selected, selects the basic tab. Tabs are found by title, so these strings must match the
	 * addTab titles in createMainGUI; an unmatched title gives index -1, which setEnabledAt
	 * rejects with an exception.
	 */
	private void updateiSCSIStatisticTabedPane() {
		if (iSCSIPortStatisticsTabPane!=null) {
			if(switchObj.isISCSIEnabled())
			{
				iSCSIPortStatisticsTabPane.setEnabledAt(iSCSIPortStatisticsTabPane.indexOfTab("Basic GigE Stats"), true);
				iSCSIPortStatisticsTabPane.setEnabledAt(iSCSIPortStatisticsTabPane.indexOfTab("Advanced GigE Stats"), true);
				iSCSIPortStatisticsTabPane.setEnabledAt(iSCSIPortStatisticsTabPane.indexOfTab("iSCSI Stats"), true);
			} else {
				iSCSIPortStatisticsTabPane.setEnabledAt(iSCSIPortStatisticsTabPane.indexOfTab("iSCSI Stats"), false);
				if(iSCSIPortStatisticsTabPane.getSelectedIndex() == iSCSIPortStatisticsTabPane.indexOfTab("iSCSI Stats")) {
					iSCSIPortStatisticsTabPane.setSelectedIndex(iSCSIPortStatisticsTabPane.indexOfTab("Basic GigE Stats"));
				}
			}
			// Reinstalls the look-and-feel delegates so the changed tab state is redrawn.
			updateUI();
		}
	}
	
	public void setModel(Object obj) {
		// Any other type is ignored and the current port stays in place.
		if(obj instanceof ISCSIPort) iscsiPortObj = (ISCSIPort)obj;
	}
	/**
	 * Run method for ISCSIPortStatsPanel thread.
	 */
	public void run()
	{
		// Each cycle sleeps first, so the first refresh comes one interval after start, and a new
		// refreshInterval takes effect at the next sleep. All model reads and panel updates run
		// inside invokeAndWait, so the poller waits each cycle for the event dispatch thread and
		// Swing state is touched only there.
		while(!isStopped)
		{
			try
			{
				System.out.println("[ISCSI Port Statistics Thread:] Started Polling Statistics data.");
				Thread.sleep(refreshInterval);
				SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				
				// Shift the current snapshots to previous before fetching, so deltas show the
				// change over one poll interval; e.g. 1,500 bytes received now after 1,000 last
				// time gives 500 before the mega conversion.
				previousGigeStats = gigeStats;
				// Fetched with true, the same argument loadStatsDetails uses after the first load.
				gigeStats = iscsiPortObj.getGigEStatistics(true);
				// Copied even when iSCSI is off; then no new snapshot replaces iscsiPortStats, and
				// previous and current end up as the same object.
				previousISCSIPortStats = iscsiPortStats;
				
				if(switchObj.isISCSIEnabled())
				{
					iscsiPortStatsCollection = iscsiPortObj.getISCSIPortStats(true);
					if(iscsiPortStatsCollection!=null)
					{
						// Only the last element survives the loop; an empty collection leaves
						// iscsiPortStats unchanged.
						Iterator it = iscsiPortStatsCollection.iterator();
						while(it.hasNext())
						{
							iscsiPortStats  = (ISCSIPortStats)it.next();
						}
					}
				} else {
					// With iSCSI off, no stats are fetched; instead errors recorded for the
					// ISCSIPortStats class are cleared on the port. The class is resolved once and
					// cached in iscsiPortStatsClass.
					iscsiPortObj.clearErrorsFor((iscsiPortStatsClass==null?(iscsiPortStatsClass=loadClass("com.obroren.dm.ip.iscsi.ISCSIPortStats")):iscsiPortStatsClass).getName());
				}
				// Runs on every poll whether or not iSCSI is enabled, unlike loadStatsDetails,
				// which scans only while it is enabled.
				IscsiMainPanel.scanErrorsInDataModel((ISCSIPortImpl)iscsiPortObj);
				dateValue = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
				// The title is rewritten on every poll, whichever tab is showing.
				datePanel.setTitle("GigE Counters (As of: " + dateValue + ")");
				// Only the tab currently showing is refilled; hidden tabs keep their old values
				// until they are shown and polled, or until updateNVPnlsBasedOnButton refills all
				// panels.
				if(basicGigeStatePnl.isShowing())
				{
					// Delta mode falls back to absolute values while no previous snapshot exists
					// yet.
					if( !absoluteRBtn.isSelected() && previousGigeStats!=null)
					{
						gigeStatsNameValuePanel.updateNameValuePanel(getGeneralValues(true));
						gigeErrorNameValuePanel.updateNameValuePanel(getTotalErrorValues(true));
						iscsiNameValuePanel.updateNameValuePanel(getiscsiCountersValues(true));
					}
					else
					{
						gigeStatsNameValuePanel.updateNameValuePanel(getGeneralValues(false));
						gigeErrorNameValuePanel.updateNameValuePanel(getTotalErrorValues(false));
						iscsiNameValuePanel.updateNameValuePanel(getiscsiCountersValues(false));
					}
				}
				else if( advGigeStatsPnl.isShowing())
				{
					if(!absoluteRBtn.isSelected() && previousGigeStats!=null)
					{
						advGiGeStatsNameValuePanel.updateNameValuePanel(getOverallValues(true));
						advGiGeErrNameValuePanel.updateNameValuePanel(getErrorValues(true));
					}
					else
					{
						advGiGeStatsNameValuePanel.updateNameValuePanel(getOverallValues(false));
						advGiGeErrNameValuePanel.updateNameValuePanel(getErrorValues(false));
					}
				}
				else if( iscsiPortStatsPnl.isShowing() && switchObj.isISCSIEnabled())
				{
					// Here the check is on the iSCSI snapshot, since the iSCSI delta builders read
					// previousISCSIPortStats.
					if(!absoluteRBtn.isSelected() && previousISCSIPortStats!=null)
					{
						iscsiStatsNameValuePanelOne.updateNameValuePanel(getiscsiValuesI(true));
						iscsiFCPNameValuePanel.updateNameValuePanel(getFCPStats(true));
						iscsiNonFCPNameValuePanel.updateNameValuePanel(getNonFCPStats(true));
						iscsiFCNameValuePanel.updateNameValuePanel(getFCStats(true));
					}
					else
					{
						iscsiStatsNameValuePanelOne.updateNameValuePanel(getiscsiValuesI(false));
						iscsiFCPNameValuePanel.updateNameValuePanel(getFCPStats(false));
						iscsiNonFCPNameValuePanel.updateNameValuePanel(getNonFCPStats(false));
						iscsiFCNameValuePanel.updateNameValuePanel(getFCStats(false));
					}
				}
				}});
			}
			catch(InterruptedException ex)
			{
				// Interruption ends the thread at once and leaves isStopped as it was.
				System.out.println("[ISCSI Port Statistics Thread:]interrupted.]");
				return;
			}
			catch(InvocationTargetException ex)
			{
				// A failure inside the event dispatch work is rethrown here, which ends the poller
				// thread; no later cycles run until startPolling creates a new thread.
				throw new RuntimeException(ex.getCause());
			}
		}
	}
	 /**
	 * To start thread.
	 */
 		public void startPolling()
     {
 		 // Clearing isStopped first means that if the old thread is still sleeping after
 		 // stopPolling, it simply keeps looping and no second thread is started.
 		 isStopped = false;
 		 // A thread that has ended cannot be started again, so a new one replaces it and is marked
 		 // unstarted.
 		 if(!isNewThread && !refresher.isAlive())
 		 {
 			refresher = new Thread(this);
 			isNewThread = true;
 		 }
 		 if(isNewThread)
 		 {
 			System.out.println("[ISCSI Port Statistics Thread:] About to do work]"); 
 		    // Starts run on the new thread; isNewThread is then cleared so a second startPolling
 		    // does not call start on the same thread again.
 		    refresher.start();
 		    isNewThread = false;
 		 }
     }
         
     /**
      * Returns the current poller thread, which is a different object after a restart.
      */
     public Thread getPortStatsRefresher()
     {
         return refresher;
     }
     
     /**
     * To stop thread.
     */
     public void stopPolling()
     {
    	// isNewThread stays false after this, so a later startPolling clears isStopped and starts
    	// a new thread only if the old one has ended.
    	isStopped = true;
    	isNewThread = false;
    	// Polling ends only when run next checks the flag; the thread is not interrupted, so it
    	// finishes its current sleep and one more refresh first.
    	System.out.println("[ISCSI Port Statistics Thread:]Stopped polling iSCSI port statistics data].");
     }
 
     
	/**
	* This method loads all the GUI components against the selected
	* instance of GigEPort.
	*
	*/
     
	public void loadGUIComponents(GigEPort selectedPort)
	{
		// The given port replaces the current one on every call; the cast fails for a non-iSCSI
		// port.
		iscsiPortObj = (ISCSIPort)selectedPort;
		if(isLodingFirstTime)
		{
			// Stats are loaded before createMainGUI because the panel builders read gigeStats and
			// iscsiPortStats to fill their first values.
			loadStatsDetails();
			// Setting previous equal to current means a delta view right after loading shows 0 for
			// every counter, e.g. 1,000 minus 1,000.
			previousGigeStats = gigeStats; 
			previousISCSIPortStats = iscsiPortStats;
			createMainGUI();
			// Cleared only after the GUI exists, so the next call takes the update path and
			// loadStatsDetails switches to its later fetch.
			isLodingFirstTime = false;
		}
		else
		{
			loadStatsDetails();
			// Port info is refilled because a different port may have been passed in.
			iscsiInfoNameValuePanel.updateNameValuePanel(getiSCSIPortInfo());
			previousGigeStats = gigeStats; 
			previousISCSIPortStats = iscsiPortStats;
			updateNVPnlsBasedOnButton();	
		}
	}
	
	public void updateNVPnlsBasedOnButton()
	{
		// Refills every name-value panel on all three tabs in the mode chosen by absoluteRBtn,
		// unlike run, which updates only the visible tab. The iSCSI panels are skipped while iSCSI
		// is off. Delta mode reads both previous snapshots; loadGUIComponents and the clear button
		// copy current to previous just before calling this.
		if(absoluteRBtn.isSelected())
		{
			if(switchObj.isISCSIEnabled())
			{
				iscsiStatsNameValuePanelOne.updateNameValuePanel(getiscsiValuesI(false));
				iscsiFCPNameValuePanel.updateNameValuePanel(getFCPStats(false));
				iscsiNonFCPNameValuePanel.updateNameValuePanel(getNonFCPStats(false));
				iscsiFCNameValuePanel.updateNameValuePanel(getFCStats(false));
			}
			gigeStatsNameValuePanel.updateNameValuePanel(getGeneralValues(false));
			gigeErrorNameValuePanel.updateNameValuePanel(getTotalErrorValues(false));
			iscsiNameValuePanel.updateNameValuePanel(getiscsiCountersValues(false));
			advGiGeStatsNameValuePanel.updateNameValuePanel(getOverallValues(false));
			advGiGeErrNameValuePanel.updateNameValuePanel(getErrorValues(false));
		}
		else
		{
			if(switchObj.isISCSIEnabled())
			{
				iscsiStatsNameValuePanelOne.updateNameValuePanel(getiscsiValuesI(true));
				iscsiFCPNameValuePanel.updateNameValuePanel(getFCPStats(true));
				iscsiNonFCPNameValuePanel.updateNameValuePanel(getNonFCPStats(true));
				iscsiFCNameValuePanel.updateNameValuePanel(getFCStats(true));
			}
			gigeStatsNameValuePanel.updateNameValuePanel(getGeneralValues(true));
			gigeErrorNameValuePanel.updateNameValuePanel(getTotalErrorValues(true));
			iscsiNameValuePanel.updateNameValuePanel(getiscsiCountersValues(true));
			advGiGeStatsNameValuePanel.updateNameValuePanel(getOverallValues(true));
			advGiGeErrNameValuePanel.updateNameValuePanel(getErrorValues(true));
		}
	}
	
	/**
	 * To get those values which are related to Ingress/Egress ports
	 * Basic giGe stats
	 */
	
	public void updateGiGeStatsView(GigEPort gigePort)
	{
		// Refills only the basic and advanced GigE panels from the stored snapshots, in the mode
		// of absoluteRBtn; nothing is fetched and the iSCSI panels are left as they are.
		if(absoluteRBtn.isSelected())
		{
			gigeStatsNameValuePanel.updateNameValuePanel(getGeneralValues(false));
			gigeErrorNameValuePanel.updateNameValuePanel(getTotalErrorValues(false));
			iscsiNameValuePanel.updateNameValuePanel(getiscsiCountersValues(false));
			advGiGeStatsNameValuePanel.updateNameValuePanel(getOverallValues(false));
			advGiGeErrNameValuePanel.updateNameValuePanel(getErrorValues(false));
		}
		else
		{
			gigeStatsNameValuePanel.updateNameValuePanel(getGeneralValues(true));
			gigeErrorNameValuePanel.updateNameValuePanel(getTotalErrorValues(true));
			iscsiNameValuePanel.updateNameValuePanel(getiscsiCountersValues(true));
			advGiGeStatsNameValuePanel.updateNameValuePanel(getOverallValues(true));
			advGiGeErrNameValuePanel.updateNameValuePanel(getErrorValues(true));
		}
	
	}
	
	/**
	 * To get the name of the panel(Assigning tabes to panels)
	 */
	
	public String toString()
	{
		// Returns the same fixed label for every port.
		return "Port Statistics";
	}
	
	/**
	 * Creating a GUI.
	 */
	private void createMainGUI()
	{
		// The counter header is built first because it creates absoluteRBtn,
		// iscsiInfoNameValuePanel and the initial refreshInterval; the tab panels are built after
		// it.
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(createGiGeCounterPanel(),"North");
		JTabbedPane portStatsTabbedPane = new JTabbedPane();
		basicGigeStatePnl = getBasicTabPanel();
		JScrollPane jspBasicGiGe = new JScrollPane(basicGigeStatePnl);
		advGigeStatsPnl = getAdvancedTabPanel();
		JScrollPane jspAdvGiGe = new JScrollPane(advGigeStatsPnl);
		iscsiPortStatsPnl = getISCSIPortStatsPanel();
		JScrollPane jspAdvISCSI = new JScrollPane(iscsiPortStatsPnl);
		// These titles are the keys updateiSCSIStatisticTabedPane looks up with indexOfTab.
		portStatsTabbedPane.addTab("Basic GigE Stats", jspBasicGiGe);
		portStatsTabbedPane.addTab("Advanced GigE Stats", jspAdvGiGe);
		portStatsTabbedPane.addTab("iSCSI Stats", jspAdvISCSI);
		mainPanel.add(portStatsTabbedPane, "Center");
		add(mainPanel, "Center");
		// Stored only after all three tabs exist, so model events before this point do nothing;
		// the call that follows applies the current iSCSI state once.
		iSCSIPortStatisticsTabPane = portStatsTabbedPane;
		updateiSCSIStatisticTabedPane();
	}
	
	/**
	 * This will create a titled panel for the border of Inner panels.
	 * @param label label of the title.
	 * @return JPanel holding the gradient title.
	 */
	private JPanel createTitlePanel(String label)
	{
		// The gradient strip sits at the north of a transparent panel framed by a BTitleBorder;
		// callers place the result as a section header above their stats boxes.
		JPanel titlePanel = new JPanel(new BorderLayout());
		GradientPanel  gradientPanel = new GradientPanel(new BorderLayout());
		JLabel titleLabel = new JLabel(label);
		titleLabel.setForeground(TITLE_FOREGROUND);
		gradientPanel.add(titleLabel,BorderLayout.CENTER);
		gradientPanel.setBorder(BorderFactory.createEmptyBorder(3,4,3,1));
		titlePanel.add(BorderLayout.NORTH, gradientPanel);
		titlePanel.setBorder(new BTitleBorder());
		titlePanel.setOpaque(false);
		return titlePanel;
	}
	
	/**
	 * This will create a TiltedBorder for Inner panels.
	 * @param titleString title of the TitledBorder.
	 * @return TitledBorder object with intialized values.
	 */
	
	private TitledBorder createBorderWithTitle(String titleString)
	{
		// Standard Swing titled border with its title at the left.
		TitledBorder title = BorderFactory.createTitledBorder(titleString);
		title.setTitleJustification(TitledBorder.LEFT);
		return title;
	}
	/**
	 * Creating gigEportCounter Panel.
	 * @return JPanel.
	 */
	private JPanel createGiGeCounterPanel()
	{
		// One GridBagConstraints object is reused for every component, so any field not reset
		// carries over from the previous component. Row 1 holds the port info box across three
		// columns; row 4 holds the absolute button, the interval chooser and the clear button; row
		// 5 holds the delta button across two columns.
		JPanel mainPanel = new JPanel(new BorderLayout());
		JPanel centerPanel = new JPanel();
		GridBagLayout gbLayout = new GridBagLayout();
		centerPanel.setLayout(gbLayout);
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel gigePortInfopanel = new JPanel(new BorderLayout());
		iscsiInfoNameValuePanel = new BNameValuePanel(false);
		// Filled once here; loadGUIComponents refills it when a later port is loaded.
		iscsiInfoNameValuePanel.updateNameValuePanel(getiSCSIPortInfo());
		gigePortInfopanel.add(BorderLayout.WEST,iscsiInfoNameValuePanel);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTH;;
		gbc.insets = new Insets(00,02,0,0);
		TitledBorder title = createBorderWithTitle("iSCSI Port Information");
		gigePortInfopanel.setBorder(title);
		gigePortInfopanel.setPreferredSize(new Dimension(200, 80));
		gbLayout.setConstraints(gigePortInfopanel,gbc);
		centerPanel.add(gigePortInfopanel);
		// gridwidth drops to 1 so the button takes a single cell at column 2, anchored to the top
		// left.
		gbc.insets = new Insets(2,0,0,0);
		gbc.gridx = 2;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		JButton clearCounter = new JButton("Clear Counter");
		clearCounter.setMnemonic('C');
		clearCounter.setActionCommand("ClearCounter");
		clearCounter.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// The counters are cleared on the port and through PortController, then
					// reloaded and redrawn in the current absolute or delta mode. The previous
					// snapshots are reset to the reloaded values.
					iscsiPortObj.clearStatistics();
					PortController.clearStatistics(iscsiPortObj);
					loadStatsDetails();
					previousGigeStats = gigeStats;
					previousISCSIPortStats = iscsiPortStats;
					updateNVPnlsBasedOnButton();
				}
				catch(Exception ex)
				{
					// A failure at any step skips the rest; for example, if clearStatistics
					// throws, nothing is reloaded and the panels keep their old values.
					logException(ex);
				}
			}
		});
		try{
			// The renderer is bound to the button under the key PA_ClearStats_Action and activated
			// here, paired with afterDeactive in finalize. A failure is only logged and the button
			// is still added.
			r_clearStatsBtn = new DefaultUIContextRenderer(clearCounter, "PA_ClearStats_Action");
			r_clearStatsBtn.beforeActive();
		}catch (Exception ex) {
			logException(ex);
		}
		
		gbLayout.setConstraints(clearCounter,gbc);
		centerPanel.add(clearCounter);
		// Both radio buttons share this group, so selecting one clears the other.
		ButtonGroup btnGroup = new ButtonGroup();
		absoluteRBtn = new JRadioButton();
		absoluteRBtn.setText("Show Absolute Values"); 
		btnGroup.add(absoluteRBtn);
		// Absolute mode is the default, so the first fill of every panel uses absolute values.
		absoluteRBtn.setSelected(true);
		// The button is selected before its listener is added, so no refresh fires while the GUI
		// is being built.
		absoluteRBtn.addItemListener(new RadioButtonItemListener());
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(0,2,0,0);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbLayout.setConstraints(absoluteRBtn,gbc);
		centerPanel.add(absoluteRBtn);
		JPanel updatePanel = new  JPanel(new BorderLayout());
		JPanel panel = new  JPanel();
		JLabel updateLbl = new JLabel("Update Interval in Secs");
		panel.add(updateLbl);
		// Choices are in seconds; index 1 makes the default 30 seconds, i.e. 30 times 1000 =
		// 30,000 ms.
		final String[] data = { "15","30","45","60","75","90","105","120" };
		final JComboBox updateCBox = new JComboBox(data);
		panel.add(updateCBox);
		updateCBox.setSelectedIndex(1);
		refreshInterval = Long.parseLong(data[updateCBox.getSelectedIndex()]) * 1000;
		updateCBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The new interval is used from the poller's next sleep; a sleep already running
				// is not cut short.
				refreshInterval = Long.parseLong(data[updateCBox.getSelectedIndex()]) * 1000;
			}
		});
		// gridwidth 1, gridheight 1, weighty 0 and insets (0,2,0,0) carry over from the absolute
		// button.
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 0.9;
		gbc.anchor = GridBagConstraints.NORTH;
		gbLayout.setConstraints(updatePanel,gbc);
		updatePanel.add(panel,BorderLayout.WEST);
		centerPanel.add(updatePanel);
        JRadioButton deltaRBtn = new JRadioButton();
        deltaRBtn.addItemListener(new RadioButtonItemListener());
        deltaRBtn.setText("Show Deltas");
        btnGroup.add(deltaRBtn);
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = new Insets(0,5,10,0);
        gbLayout.setConstraints(deltaRBtn,gbc);
        centerPanel.add(deltaRBtn);
		// An empty filler panel with weighty 1 takes the spare vertical space; it shares column 2,
		// row 4 with the clear button and inherits gridwidth 2 and insets (0,5,10,0) from the
		// delta button.
		gbc.gridx = 2;
		gbc.gridy = 4;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		JPanel pnl = new JPanel();
		gbLayout.setConstraints(pnl,gbc);
		centerPanel.add(pnl);
		mainPanel.add(centerPanel,"Center");
		// The first title uses getSwitchTime; each poll rewrites it with getLatestSwitchTime.
		datePanel = new TitledPanel(mainPanel,"GigE Counters (As of: " + SwitchTimeInfoHandler.getInstance().getSwitchTime() + ")");
		datePanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		return datePanel;
	}
	   
	protected void finalize()
	throws Throwable
{
    // Deactivates the clear-button renderer when the panel is garbage collected, pairing with
    // beforeActive in createGiGeCounterPanel.
    r_clearStatsBtn.afterDeactive();
    super.finalize();
}
	
	/**
	 * This will get port Number and speed of the ISCSIPort.
	 * @return Object[][] an Object array that consists of String name and String Value pair.
	 */
	
	private Object[][] getiSCSIPortInfo()
	{
		// A nonzero slot prefixes the port text, e.g. slot 2 and port text 5 give 2/5; slot 0
		// shows the port text alone.
		if(iscsiPortObj.getSlotNumber()!=0) 
		{
			portNum = String.valueOf(iscsiPortObj.getSlotNumber()) + "/" + iscsiPortObj.toString();
		}
		else
		{
			portNum = iscsiPortObj.toString();
		}
		
		// Speed gets a fixed Gb/s suffix, e.g. 10 becomes 10 Gb/s.
		Object propVals[][] =
		{
		    {"Port Number",portNum},
		    {"Speed",String.valueOf(iscsiPortObj.getSpeed())+ " Gb/s"}
		};
		return propVals;
    }
	
	/**
	 * To create basic tab panel with GigE counters and ISCSI counters.
	 * @return basic panel with GigE counters and ISCSI counters.
	 */
	
	private JPanel getBasicTabPanel()
	{
		// Layout: a GigE header across columns 1 and 2 in row 0, the GigE Stats and GiGE Errors
		// boxes side by side in row 1, an iSCSI header in row 2 and the IP Stats box in row 3. The
		// name-value panels are stored in fields so the refresh methods can refill them, and each
		// starts with absolute values.
		basicPanel = new BPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.weightx = 1;
		JPanel labelPanel = createTitlePanel(" GigE Counters");
		basicPanel.add(labelPanel,gbc);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.insets = new Insets(00,1,0,0);
		JPanel gigeStatsPanel = new JPanel(new BorderLayout());
		gigeStatsNameValuePanel = new BNameValuePanel(false);
		gigeStatsNameValuePanel.updateNameValuePanel(getGeneralValues(false));
		gigeStatsPanel.add(BorderLayout.WEST, gigeStatsNameValuePanel);
		TitledBorder title = createBorderWithTitle("GigE Stats");
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(gigeStatsPanel,"North");
		panel.setBorder(title);
		panel.setPreferredSize(new Dimension(200, 135));
		basicPanel.add(panel,gbc);
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0,1,0,0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		JPanel gigeErrPanel = new JPanel(new BorderLayout());
		panel = new JPanel(new BorderLayout());
		gigeErrorNameValuePanel = new BNameValuePanel(false);
		gigeErrorNameValuePanel.updateNameValuePanel(getTotalErrorValues(false));
		gigeErrPanel.add(BorderLayout.WEST,gigeErrorNameValuePanel);
		title = createBorderWithTitle("GiGE Errors");
		panel.setPreferredSize(new Dimension(200, 135));
		panel.setBorder(title);
		panel.add(gigeErrPanel,BorderLayout.NORTH);
		basicPanel.add(panel,gbc);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridheight = 1;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;;
		gbc.insets = new Insets(00,0,0,0);
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.weightx = 1;
		JPanel labelISCSIPortPanel = createTitlePanel("iSCSI Counters");
		basicPanel.add(labelISCSIPortPanel,gbc);
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.insets = new Insets(00,1,0,0);
		JPanel iscsiStatsPanel = new JPanel(new BorderLayout());
		iscsiNameValuePanel = new BNameValuePanel(false);
		iscsiNameValuePanel.updateNameValuePanel(getiscsiCountersValues(false));
		iscsiStatsPanel.add(BorderLayout.WEST, iscsiNameValuePanel);
		title = createBorderWithTitle("IP Stats");
		iscsiStatsPanel.setBorder(title);
		iscsiStatsPanel.setPreferredSize(new Dimension(200, 120));
		basicPanel.add(iscsiStatsPanel,gbc);
		// Placing the grid at the north of a BorderLayout keeps it at its preferred height inside
		// the scroll pane instead of stretching it.
		JPanel basePanel = new JPanel(new BorderLayout());
		basePanel.add(basicPanel,BorderLayout.NORTH);
		return basePanel;
	}
	
	/**
	 * To create advanced tab panel with GigE stats and GigE errors.
	 * @return advanced panel with GigE stats and GigE errors.
	 */
	private JPanel getAdvancedTabPanel()
	{
		// This first panel becomes the GigE Stats box; the variable is reused for the GigE Errors
		// box further down.
		JPanel panel = new JPanel(new BorderLayout());
		advancedPanel = new JPanel();
		advancedPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridheight = 1;
		gbc.gridwidth = 2;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		BPanel labelPanel = new BPanel();
		labelPanel.setLayout(new BorderLayout());
		labelPanel.add(createTitlePanel(" GigE Counters"),"North");
		advancedPanel.add(labelPanel,gbc);
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		JPanel gigeStatusPanel = new JPanel(new BorderLayout());
		advGiGeStatsNameValuePanel = new BNameValuePanel(false);
		advGiGeStatsNameValuePanel.updateNameValuePanel(getOverallValues(false));
		gigeStatusPanel.add(BorderLayout.WEST, advGiGeStatsNameValuePanel);
		panel.add(gigeStatusPanel,"North");
		TitledBorder title = createBorderWithTitle("GigE Stats");
		panel.setBorder(title);
		// Both boxes are 290 by 295 pixels, side by side in row 1 at columns 1 and 2.
		panel.setPreferredSize(new Dimension(290, 295));
		advancedPanel.add(panel,gbc);
		gbc.gridx = 2;
		gbc.gridy = 1;
		panel = new JPanel(new BorderLayout());
		JPanel gigeErrorsPanel = new JPanel(new BorderLayout());
		advGiGeErrNameValuePanel = new BNameValuePanel(false);
		advGiGeErrNameValuePanel.updateNameValuePanel(getErrorValues(false));
		gigeErrorsPanel.add(BorderLayout.WEST, advGiGeErrNameValuePanel);
		title = createBorderWithTitle("GigE Errors");
		panel.setBorder(title);
		panel.setPreferredSize(new Dimension(290, 295));
		panel.add(gigeErrorsPanel,BorderLayout.NORTH);
		advancedPanel.add(panel,gbc);
		JPanel basePanel = new JPanel(new BorderLayout());
		basePanel.add(BorderLayout.NORTH,advancedPanel);
		return basePanel;
	}
	
	private JPanel getISCSIPortStatsPanel()
	{
		// Builds the iSCSI tab: a header across three columns, the tall iSCSI Stats box in column
		// 1 spanning rows 1 and 2, and the FCP, FC and Non FCP boxes in column 2 at rows 1, 2 and
		// 3. It reassigns basicPanel, so that field ends up holding this tab's grid.
		basicPanel = new BPanel();
		basicPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.weightx = 1;
		JPanel labelPanel = createTitlePanel("iSCSI counters");
		basicPanel.add(labelPanel,gbc);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridheight = 2;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		gbc.insets = new Insets(00,1,0,0);
		JPanel gigeStatsPanel = new JPanel(new BorderLayout());
		iscsiStatsNameValuePanelOne = new BNameValuePanel(false);
		// With iSCSI off this fills zeros without reading iscsiPortStats.
		iscsiStatsNameValuePanelOne.updateNameValuePanel(getiscsiValuesI(false));
		gigeStatsPanel.add(BorderLayout.WEST, iscsiStatsNameValuePanelOne);
		TitledBorder title = createBorderWithTitle("iSCSI Stats");
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(gigeStatsPanel,"North");
		panel.setBorder(title);
		panel.setPreferredSize(new Dimension(310, 460));
		basicPanel.add(panel,gbc);
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0,1,0,0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		JPanel gigeErrPanel = new JPanel(new BorderLayout());
		panel = new JPanel(new BorderLayout());
		iscsiFCPNameValuePanel= new BNameValuePanel(false);
		iscsiFCPNameValuePanel.updateNameValuePanel(getFCPStats(false));
		gigeErrPanel.add(BorderLayout.WEST,iscsiFCPNameValuePanel);
		title = createBorderWithTitle("FCP Stats");
		panel.setPreferredSize(new Dimension(200, 152));
		panel.setBorder(title);
		panel.add(gigeErrPanel,BorderLayout.NORTH);
		basicPanel.add(panel,gbc);
		
		
		gbc.gridx = 2;
		gbc.gridy = 3;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		// A negative top inset of 153 shifts the Non FCP box up by 153 pixels from the top of row
		// 3, about the height of one 152-pixel box.
		gbc.insets = new Insets(-153,1,0,0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		JPanel gigeNonFcpPanel = new JPanel(new BorderLayout());
		panel = new JPanel(new BorderLayout());
		iscsiNonFCPNameValuePanel= new BNameValuePanel(false);
		iscsiNonFCPNameValuePanel.updateNameValuePanel(getNonFCPStats(false));
		gigeNonFcpPanel.add(BorderLayout.WEST,iscsiNonFCPNameValuePanel);
		title = createBorderWithTitle("Non FCP Stats");
		panel.setPreferredSize(new Dimension(200, 152));
		panel.setBorder(title);
		panel.add(gigeNonFcpPanel,BorderLayout.NORTH);
		basicPanel.add(panel,gbc);
		
		// FC Stats is added last but placed at row 2, between FCP and Non FCP; the grid position,
		// not the order of adds, sets where it appears.
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0,1,0,0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0;
		JPanel gigeFCPanel = new JPanel(new BorderLayout());
		panel = new JPanel(new BorderLayout());
		iscsiFCNameValuePanel= new BNameValuePanel(false);
		iscsiFCNameValuePanel.updateNameValuePanel(getFCStats(false));
		gigeFCPanel.add(BorderLayout.WEST,iscsiFCNameValuePanel);
		title = createBorderWithTitle("FC Stats");
		panel.setPreferredSize(new Dimension(200, 152));
		panel.setBorder(title);
		panel.add(gigeFCPanel,BorderLayout.NORTH);
		basicPanel.add(panel,gbc);
		
		JPanel basePanel = new JPanel(new BorderLayout());
		basePanel.add(basicPanel,BorderLayout.NORTH);
		return basePanel;
	}

	
	/**
	 * To load GigE and iSCSI counter data.
	 */
	private void loadStatsDetails()
	{
		try
		{
			// The first load passes false to the port's getters and every later load passes true,
			// as the poller does. iSCSI stats are fetched and scanned only while iSCSI is enabled,
			// and only the last element of the returned collection is kept. Any exception goes to
			// logException, and fields not yet assigned by then keep their old values.
			if(isLodingFirstTime)
			{
				gigeStats = iscsiPortObj.getGigEStatistics(false);
				if(switchObj.isISCSIEnabled())
				{
					iscsiPortStatsCollection = iscsiPortObj.getISCSIPortStats(false);
					IscsiMainPanel.scanErrorsInDataModel((ISCSIPortImpl)iscsiPortObj);
					if(iscsiPortStatsCollection!=null)
					{
						Iterator it = iscsiPortStatsCollection.iterator();
						while(it.hasNext())
						{
							iscsiPortStats  = (ISCSIPortStats)it.next();
						}
					}
				}
			}
			else
			{
				gigeStats = iscsiPortObj.getGigEStatistics(true);
				if(switchObj.isISCSIEnabled())
				{
					iscsiPortStatsCollection = iscsiPortObj.getISCSIPortStats(true);
					IscsiMainPanel.scanErrorsInDataModel((ISCSIPortImpl)iscsiPortObj);
					if(iscsiPortStatsCollection!=null)
					{
						Iterator it = iscsiPortStatsCollection.iterator();
						while(it.hasNext())
						{
							iscsiPortStats  = (ISCSIPortStats)it.next();
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			logException(e);
		}
	}
	
	/**
	 * To pass an exception to the main panel's error handling.
	 * @param ex java.lang.Exception object. 
	 */
	private void logException(Exception ex) {
		// Requires the top-level parent to be an IscsiAdminApplet; otherwise the cast throws
		// ClassCastException.
		IscsiAdminApplet parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
		parentApplet.getMainPanel().handleError(ex);
	}
	
	/**
	 * To load non FCP stats in absolute or delta values.
	 * @param isDeltaClick true to show deltas.
	 * return Object[][] object consists valuekey name ,valid value pair
	 */
	private Object[][] getNonFCPStats(boolean isDeltaClick)
	{
		 // With iSCSI off, fixed zero rows are returned without reading either iSCSI snapshot. In
		 // absolute mode only iscsiPortStats is read; in delta mode previousISCSIPortStats is read
		 // as well. getFCStats, getFCPStats and getiscsiValuesI follow the same three-way rule.
		 Object[][] propVals  = null;
		 if(!switchObj.isISCSIEnabled()) {
			 propVals  = new Object[][]{
						{ "Non FCP in PDU :", "0" },
						{ "Non FCP out PDU :", "0" }
				};
		 } else if(!isDeltaClick) {
			propVals  =	new Object[][]{
						{ "Non FCP in PDU :", Long.toString(iscsiPortStats.getNonFcpInPdu()) },	
						{ "Non FCP out PDU :", Long.toString(iscsiPortStats.getNonFcpOutPdu()) }	
				};
		 } else {
			propVals  =new Object[][]{
						{ "Non FCP in PDU :", Long.toString(getDelta(previousISCSIPortStats.getNonFcpInPdu(),iscsiPortStats.getNonFcpInPdu()))},
						{ "Non FCP out PDU :", Long.toString(getDelta(previousISCSIPortStats.getNonFcpOutPdu(),iscsiPortStats.getNonFcpOutPdu()))}
			};
		}
		return propVals;
	}
	
		
	/**
	 * To load FC Stats stats in absolute or delta values.
	 * @param isDeltaClick true to show deltas.
	 * return Object[][] object consists valuekey name ,valid value pair
	 */
	
	private Object[][] getFCStats(boolean isDeltaClick)
	{
		// Five rows with the same labels in the same order in every branch, so switching mode or
		// iSCSI state changes only the values.
		Object[][] propVals  = null;
		if(!switchObj.isISCSIEnabled()) {
			propVals =new Object[][]{
				{ "FC Data In :", "0" },
				{ "FC Data Out :", "0" },
				{ "FC XFer Ready :", "0" },
				{ "FC Response :", "0" },
				{ "FC Error PDU :", "0" }
			};
		} else if(!isDeltaClick) {
		 propVals =new Object[][]{
						{ "FC Data In :", Long.toString(iscsiPortStats.getFcDataIn()) },
						{ "FC Data Out :", Long.toString(iscsiPortStats.getFcDataOut()) },
						{ "FC XFer Ready :", Long.toString(iscsiPortStats.getFcXferRdy()) },
						{ "FC Response :", Long.toString(iscsiPortStats.getFcRsp()) },
						{ "FC Error PDU :", Long.toString(iscsiPortStats.getFcErrorPdu()) }
				};
		} else {
			propVals =new Object[][]{
						{ "FC Data In :", Long.toString(getDelta(previousISCSIPortStats.getFcDataIn(),iscsiPortStats.getFcDataIn())) },	
						{ "FC Data Out :", Long.toString(getDelta(previousISCSIPortStats.getFcDataOut(),iscsiPortStats.getFcDataOut())) },	
						{ "FC XFer Ready :", Long.toString(getDelta(previousISCSIPortStats.getFcXferRdy(),iscsiPortStats.getFcXferRdy())) },	
						{ "FC Response :", Long.toString(getDelta(previousISCSIPortStats.getFcRsp(),iscsiPortStats.getFcRsp())) },
						{ "FC Error PDU :", Long.toString(getDelta(previousISCSIPortStats.getFcErrorPdu(),iscsiPortStats.getFcErrorPdu())) }
            };
		}
	return propVals;
	
	}
	
	/**
	 * To load FCP Stats stats in absolute or delta values.
	 * @param isDeltaClick true to show deltas.
	 * return Object[][] object consists valuekey name ,valid value pair
	 */
	private Object[][] getFCPStats(boolean isDeltaClick)
	{
		 // All three branches give the same three labels in the same order.
		 Object[][] propVals = null;
		 if(!switchObj.isISCSIEnabled()) {
			 propVals = new Object[][]{
				{ "FCP in PDU :", "0" },
				{ "FCP out PDU:", "0" },
				{ "FCP Command:", "0" },
			};
		 }else if(!isDeltaClick) {
			propVals =new Object[][]{
						{ "FCP in PDU :", Long.toString(iscsiPortStats.getFcpInPdu()) },
						{ "FCP out PDU:", Long.toString(iscsiPortStats.getFcpOutPdu()) },
						{ "FCP Command:", Long.toString(iscsiPortStats.getFcpCmd()) },
			};
		} else {
			propVals =new Object[][]{
					{ "FCP in PDU :", Long.toString(getDelta(previousISCSIPortStats.getFcpInPdu(),iscsiPortStats.getFcpInPdu())) },
					{ "FCP out PDU:", Long.toString(getDelta(previousISCSIPortStats.getFcpOutPdu(),iscsiPortStats.getFcpOutPdu())) },
					{ "FCP Command:", Long.toString(getDelta(previousISCSIPortStats.getFcpCmd(),iscsiPortStats.getFcpCmd())) }
		};	
		}
		return propVals;
	
	}
	
	/**
	 * To iSCSI counters stats in absolute or delta values.
	 * @param isDeltaClick true to show deltas.
	 * return Object[][] object consists valuekey name ,valid value pair
	 */
	private Object[][] getiscsiValuesI(boolean isDeltaClick)
	{
		// Twenty rows per branch; each delta row subtracts the previous snapshot's counter from
		// the current one.
		Object[][] propVals = null;
		 if(!switchObj.isISCSIEnabled()) {
			 propVals = new Object[][]{
				{ "iSCSI in PDU :", "0" },
				{ "iSCSI out PDU :", "0" },
				{ "iSCSI Data in :", "0" },
				{ "iSCSI Data out :", "0" },
				{ "iSCSI NOP out :", "0" },
				{ "iSCSI Command :", "0" },
				{ "iSCSI R2T :", "0" },
				{ "iSCSI Response :", "0" },
				{ "iSCSI Error PDU :", "0" },
				{ "iSCSI Snack :", "0" },
				{ "iSCSI Text :", "0" },
				{ "iSCSI Logout :", "0" },
				{ "iSCSI Task Mgmt. :", "0" },
				{ "iSCSI TM Response :", "0" },
				{ "iSCSI Abort Task :", "0" },
				{ "iSCSI Abort Task Set :", "0" },
				{ "iSCSI Clear ACA :", "0" },
				{ "iSCSI Clear Task Set :", "0" },
				{ "iSCSI LUN Reset :", "0" },
				{ "iSCSI Task Reassign :", "0" }
			};
		 }else if(!isDeltaClick) {
			propVals =  new Object[][]{
						{ "iSCSI in PDU :","" +  Long.toString(iscsiPortStats.getISCSIInPdu()) },
						{ "iSCSI out PDU :", Long.toString(iscsiPortStats.getISCSIOutPdu()) },
						{ "iSCSI Data in :", Long.toString(iscsiPortStats.getISCSIDataIn()) },
						{ "iSCSI Data out :", Long.toString(iscsiPortStats.getISCSIDataOut()) },
						{ "iSCSI NOP out :", Long.toString(iscsiPortStats.getISCSINopOut()) },
						{ "iSCSI Command :", Long.toString(iscsiPortStats.getISCSICmd()) },
						{ "iSCSI R2T :", Long.toString(iscsiPortStats.getISCSIR2t()) },
						{ "iSCSI Response :", Long.toString(iscsiPortStats.getISCSIRsp()) },
						{ "iSCSI Error PDU :", Long.toString(iscsiPortStats.getISCSIErrorPdu()) },
						{ "iSCSI Snack :", Long.toString(iscsiPortStats.getISCSISnack()) },
						{ "iSCSI Text :", Long.toString(iscsiPortStats.getISCSIText()) },
						{ "iSCSI Logout :", Long.toString(iscsiPortStats.getISCSILogout()) },
						{ "iSCSI Task Mgmt. :", Long.toString(iscsiPortStats.getISCSITaskMgmt()) },
						{ "iSCSI TM Response :", Long.toString(iscsiPortStats.getISCSITmRsp()) },
						{ "iSCSI Abort Task :", Long.toString(iscsiPortStats.getISCSIAbortTask()) },
						{ "iSCSI Abort Task Set :", Long.toString(iscsiPortStats.getISCSIAbortTaskSet()) },
						{ "iSCSI Clear ACA :", Long.toString(iscsiPortStats.getISCSIClearAca()) },
						{ "iSCSI Clear Task Set :", Long.toString(iscsiPortStats.getISCSIClearTaskSet()) },
						{ "iSCSI LUN Reset :", Long.toString(iscsiPortStats.getISCSILunRst()) },
						{ "iSCSI Task Reassign :", Long.toString(iscsiPortStats.getISCSITaskReassign()) }
				};
		}else{
			 // For example, iSCSI in PDU going from 800 at the last poll to 1,250 now shows 450.
			 propVals = new Object[][]{
						{ "iSCSI in PDU :", Long.toString(getDelta(previousISCSIPortStats.getISCSIInPdu(),iscsiPortStats.getISCSIInPdu())) },
						{ "iSCSI out PDU :", Long.toString(getDelta(previousISCSIPortStats.getISCSIOutPdu(),iscsiPortStats.getISCSIOutPdu())) },
						{ "iSCSI Data in :", Long.toString(getDelta(previousISCSIPortStats.getISCSIDataIn(),iscsiPortStats.getISCSIDataIn())) },
						{ "iSCSI Data out :", Long.toString(getDelta(previousISCSIPortStats.getISCSIDataOut(),iscsiPortStats.getISCSIDataOut()))  },
						{ "iSCSI NOP out :", Long.toString(getDelta(previousISCSIPortStats.getISCSINopOut(),iscsiPortStats.getISCSINopOut())) },
						{ "iSCSI Command :", Long.toString(getDelta(previousISCSIPortStats.getISCSICmd(),iscsiPortStats.getISCSICmd()))  },
						{ "iSCSI R2T :", Long.toString(getDelta(previousISCSIPortStats.getISCSIR2t(),iscsiPortStats.getISCSIR2t())) },
						{ "iSCSI Response :", Long.toString(getDelta(previousISCSIPortStats.getISCSIRsp(),iscsiPortStats.getISCSIRsp())) },
						{ "iSCSI Error PDU :",Long.toString(getDelta(previousISCSIPortStats.getISCSIErrorPdu(),iscsiPortStats.getISCSIErrorPdu())) },
						{ "iSCSI Snack :",Long.toString(getDelta(previousISCSIPortStats.getISCSISnack(),iscsiPortStats.getISCSISnack())) },
						{ "iSCSI Text :", Long.toString(getDelta(previousISCSIPortStats.getISCSIText(),iscsiPortStats.getISCSIText()))},
						{ "iSCSI Logout :", Long.toString(getDelta(previousISCSIPortStats.getISCSILogout(),iscsiPortStats.getISCSILogout())) },
						{ "iSCSI Task Mgmt. :",Long.toString(getDelta(previousISCSIPortStats.getISCSITaskMgmt(),iscsiPortStats.getISCSITaskMgmt()))  },
						{ "iSCSI TM Response :", Long.toString(getDelta(previousISCSIPortStats.getISCSITmRsp(),iscsiPortStats.getISCSITmRsp()))},
						{ "iSCSI Abort Task :",Long.toString(getDelta(previousISCSIPortStats.getISCSIAbortTask(),iscsiPortStats.getISCSIAbortTask()))},
						{ "iSCSI Abort Task Set :",Long.toString(getDelta(previousISCSIPortStats.getISCSIAbortTaskSet(),iscsiPortStats.getISCSIAbortTaskSet())) },
						{ "iSCSI Clear ACA :", Long.toString(getDelta(previousISCSIPortStats.getISCSIClearAca(),iscsiPortStats.getISCSIClearAca()))},
						{ "iSCSI Clear Task Set :", Long.toString(getDelta(previousISCSIPortStats.getISCSIClearTaskSet(),iscsiPortStats.getISCSIClearTaskSet()))},
						{ "iSCSI LUN Reset :", Long.toString(getDelta(previousISCSIPortStats.getISCSILunRst(),iscsiPortStats.getISCSILunRst())) },
						{ "iSCSI Task Reassign :", Long.toString(getDelta(previousISCSIPortStats.getISCSITaskReassign(),iscsiPortStats.getISCSITaskReassign())) }
			};
		}
	return propVals;		
	}
	/**
     * This will create a errors values data from the GigE statistics.
     * @return Object[][] an Object array that consists of String name and String value pairs.
     */
	
	private Object[][] getErrorValues(boolean isDeltaClick)
	{
		// Twelve rows from gigeStats, the first being the total from getErrorLength. Unlike the
		// iSCSI builders there is no iSCSI-off branch, so gigeStats must be non-null, and
		// previousGigeStats too in delta mode.
		Object[][] propVals = null;
		if(!isDeltaClick)
		{
			propVals = new Object[][]{
				{ "Total Error :", Long.toString(gigeStats.getErrorLength())},
				{ "Carrier Loss Error :", Long.toString(gigeStats.getCarrierLossErr())},
				{ "Collition Error :", Long.toString(gigeStats.getErrorCollition())},
				{ "CRC Error :",  Long.toString(gigeStats.getErrorCrc())},
				{ "Dribbling Error :", Long.toString(gigeStats.getErrorDribbling())},
				{ "Runt Error :",  Long.toString(gigeStats.getErrorRunt())},
				{ "Jabber Error :",  Long.toString(gigeStats.getErrorJabber())},
				{ "Abort Error :",  Long.toString(gigeStats.getErrorAbort())},
				{ "Overrun Error :",  Long.toString(gigeStats.getErrorOverrun())},
				{ "FIFO Overflow Error :", Long.toString(gigeStats.getErrorFifoOverflow())},
				{ "Flipper MACCRC Error :", Long.toString(gigeStats.getErrorFlipperMacCrc())},
				{ "FIFO CRC Error :", Long.toString(gigeStats.getErrorFifoCrc())},
			};
		}
		else
		{
			propVals = new Object[][]{
					{ "Total Error :", Long.toString(getDelta(previousGigeStats.getErrorLength(),gigeStats.getErrorLength()))},
					{ "Carrier Loss Error :", Long.toString(getDelta(previousGigeStats.getCarrierLossErr(),gigeStats.getCarrierLossErr()))},
					{ "Collition Error :", Long.toString(getDelta(previousGigeStats.getErrorCollition(),gigeStats.getErrorCollition()))},
					{ "CRC Error :", Long.toString(getDelta(previousGigeStats.getErrorCrc(),gigeStats.getErrorCrc()))},
					{ "Dribbling Error :", Long.toString(getDelta(previousGigeStats.getErrorDribbling(),gigeStats.getErrorDribbling()))},
					{ "Runt Error :", Long.toString(getDelta(previousGigeStats.getErrorRunt(),gigeStats.getErrorRunt()))},
					{ "Jabber Error :", Long.toString(getDelta(previousGigeStats.getErrorJabber(),gigeStats.getErrorJabber()))},
					{ "Abort Error :", Long.toString(getDelta(previousGigeStats.getErrorAbort(),gigeStats.getErrorAbort()))},
					{ "Overrun Error :", Long.toString(getDelta(previousGigeStats.getErrorOverrun(),gigeStats.getErrorOverrun()))},
					{ "FIFO Overflow Error :", Long.toString(getDelta(previousGigeStats.getErrorFifoOverflow(),gigeStats.getErrorFifoOverflow()))},
					{ "Flipper MACCRC Error :", Long.toString(getDelta(previousGigeStats.getErrorFlipperMacCrc(),gigeStats.getErrorFlipperMacCrc()))},
					{ "FIFO CRC Error :", Long.toString(getDelta(previousGigeStats.getErrorFifoCrc(),gigeStats.getErrorFifoCrc()))},
			};
		}
		
		
		return propVals;
	} 
	
	/**
     * This will create a overall values data from the GigE statistics.
     * @return Object[][] an Object array that consists of String name and String value pairs.
     */
	
	private Object[][] getOverallValues(boolean isDeltaClick)
	{
		// Ten rows, five transmit counters then five receive counters, shown raw with no unit
		// scaling.
		Object[][] propVals = null;
		if(!isDeltaClick)
		{
			propVals = new Object[][]{
				
			{"Out Unicast Frames :", Long.toString(gigeStats.getUnicastFramesTransmitted())},
			{"Out Multicast Frames :", Long.toString(gigeStats.getMulticastFramesTransmitted())},
			{"Out Broadcast Frames :", Long.toString(gigeStats.getBroadcastFramesTransmitted())},
			{"Out VLAN Frames :", Long.toString(gigeStats.getVLANFramesTransmitted())},
			{"Out Pause Frames :",Long.toString( gigeStats.getPauseFramesTransmitted())},
			{"In Unicast Frames :",Long.toString(gigeStats.getUnicastFramesReceived())},
			{"In Multicast Frames :",Long.toString(gigeStats.getMulticastFramesReceived())},
			{"In Broadcast Frames :",Long.toString(gigeStats.getBroadcastFramesReceived())},
			{"In VLAN Frames :",Long.toString(gigeStats.getVLANFramesReceived())},
			{"In Pause Frames :",Long.toString(gigeStats.getPauseFramesReceived())},
			};
		}
		else
		{
			propVals = new Object[][]{
			{"Out Unicast Frames :", Long.toString(getDelta(previousGigeStats.getUnicastFramesTransmitted(),gigeStats.getUnicastFramesTransmitted()))},
			{"Out Multicast Frames :",  Long.toString(getDelta(previousGigeStats.getMulticastFramesTransmitted(),gigeStats.getMulticastFramesTransmitted()))},
			{"Out Broadcast Frames :",Long.toString( getDelta(previousGigeStats.getBroadcastFramesTransmitted(),gigeStats.getBroadcastFramesTransmitted()))},
			{"Out VLAN Frames :",Long.toString( getDelta(previousGigeStats.getVLANFramesTransmitted(),gigeStats.getVLANFramesTransmitted()))},
			{"Out Pause Frames :",Long.toString(getDelta(previousGigeStats.getPauseFramesTransmitted(),gigeStats.getPauseFramesTransmitted()))},
			{"In Unicast Frames :",Long.toString(getDelta(previousGigeStats.getUnicastFramesReceived(),gigeStats.getUnicastFramesReceived()))},
			{"In Multicast Frames :",Long.toString(getDelta(previousGigeStats.getMulticastFramesReceived(),gigeStats.getMulticastFramesReceived()))},
			{"In Broadcast Frames :", Long.toString(getDelta(previousGigeStats.getBroadcastFramesReceived(),gigeStats.getBroadcastFramesReceived()))},
			{"In VLAN Frames :",Long.toString( getDelta(previousGigeStats.getVLANFramesReceived(),gigeStats.getVLANFramesReceived()))},
			{"In Pause Frames :",Long.toString( getDelta(previousGigeStats.getPauseFramesReceived(),gigeStats.getPauseFramesReceived()))},
				};
		}
		return propVals;
	}
	
	/**
     * This will create a iscsi counters data from the GigE statistics.
     * @return Object[][] an Object array that consists of String name and String value pairs.
     */

	private Object[][] getiscsiCountersValues(boolean isDeltaClick)
	{
		// Three rows for the basic tab's IP Stats box, built from gigeStats rather than the iSCSI
		// snapshot, so they are filled even while iSCSI is off.
		Object[][] propVals = null;
		if(!isDeltaClick)
		{
			propVals = new Object[][]{
				{ "CRC Errors:", Long.toString( gigeStats.getErrorCrc())},
				{ "IP Header :",  Long.toString( gigeStats.getErrorCrc())},
				{ "TCP Header :",  Long.toString( gigeStats.getErrorCrc())},
			};
		}
		else
		{
				propVals = new Object[][]{
				{ "CRC Errors:", Long.toString( getDelta(previousGigeStats.getErrorCrc(),gigeStats.getErrorCrc()))},
				{ "IP Header :",  Long.toString(getDelta(previousGigeStats.getErrorCrc(),gigeStats.getErrorCrc()))},
				{ "TCP Header :",  Long.toString(getDelta(previousGigeStats.getErrorCrc(),gigeStats.getErrorCrc()))},
			};
		}
		return propVals;
	}
	
	/**
     * This will create a Total error data from the GigE statistics.
     * @return Object[][] an Object array that consists of String name and String value pairs.
     */
	
	private Object[][] getTotalErrorValues(boolean isDeltaClick)
	{
		// A single row from getErrorLength, the same source as the first row of getErrorValues,
		// shown on the basic tab.
		Object[][] propVals = null;
		if(!isDeltaClick)
		{
			propVals = new Object[][]{
				{ "Total Errors :", Long.toString(gigeStats.getErrorLength())},
			};
		}
		else
		{
			propVals = new Object[][]{
					{ "Total Errors :", Long.toString(getDelta(previousGigeStats.getErrorLength(),gigeStats.getErrorLength()))},	
			};
		}
		return propVals;
	}
	
	/**
     * This will create the general traffic data from the GigE statistics, in millions.
     * @return Object[][] an Object array that consists of String name and String value pairs.
     */
	
	private Object[][] getGeneralValues(boolean isDeltaClick)
	{
		
		// Every value, frames included, is divided by a million with convertToMega, truncating;
		// e.g. 2,750,000 bytes shows 2. In delta mode the difference is taken before dividing, so
		// a change of 999,999 within one interval shows 0.
		Object[][] propVals = null;
		if(!isDeltaClick)
		{	
			propVals = new Object[][]{
				{ "In Bytes (MB) :", Long.toString( convertToMega(gigeStats.getBytesReceived())) },
				{ "In Frames :", Long.toString( convertToMega(gigeStats.getFramesReceived()))  },	
				{ "Out Bytes (MB) :", Long.toString( convertToMega(gigeStats.getBytesTransmitted()))},	
				{ "Out Frames :",  Long.toString( convertToMega(gigeStats.getFramesTransmitted()))},
					
				};
		}
		else
		{		
			propVals = new Object[][]{
				{ "In Bytes (MB) :", Long.toString( convertToMega(getDelta(previousGigeStats.getBytesReceived(),gigeStats.getBytesReceived())))},
				{ "In Frames :",  Long.toString( convertToMega(getDelta(previousGigeStats.getFramesReceived(),gigeStats.getFramesReceived()))) },
				{"Out Bytes (MB) :", Long.toString( convertToMega(getDelta(previousGigeStats.getBytesTransmitted(),gigeStats.getBytesTransmitted())))},
				{ "Out Frames :", Long.toString( convertToMega(getDelta(previousGigeStats.getFramesTransmitted(),gigeStats.getFramesTransmitted())))},
				};
		
		}
		return propVals;
	}
	
	private long getDelta(long prev, long current)
	{
		// The result is current minus prev. A counter that drops between polls gives a negative
		// result, e.g. 100 then 40 gives -60.
		long delta = current;
		try {
			 delta = current - prev;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	  return delta;	
	}

	
	/**
	 * One listener class serves both radio buttons. Deselection events are ignored, so switching
	 * modes triggers a single refresh, from the newly selected button.
	 */
	private class RadioButtonItemListener implements ItemListener {

		public void itemStateChanged(ItemEvent e) {
			JRadioButton obj = (JRadioButton) e.getSource();
			if (obj.isSelected()) {
				// The button is identified by its text, so this string must stay the same as the
				// label set in createGiGeCounterPanel.
				if (obj.getText().equals("Show Absolute Values")) {
					absoluteRBtn.setSelected(true);
					updateNVPnlsBasedOnButton();
				} else {
					// By the time the delta button reports selection, the group has already
					// cleared absoluteRBtn; the refresh that follows reads that cleared state and
					// builds deltas.
					absoluteRBtn.setSelected(false);
					updateNVPnlsBasedOnButton();
				}
			}
		}
	}
	
	public static long convertToMega(long val)
	{
		// Integer division by 1,000,000 truncates toward zero, e.g. 1,999,999 gives 1 and
		// -1,500,000 gives -1. Being static, it reads no panel state.
		long  megaValue = val;
		try
		{
			megaValue = val/1000000;
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		
		return megaValue;
	}
	
	/**
	 * Resolves a class by name, turning a missing class into a NoClassDefFoundError.
	 */
	static Class loadClass(String className) {
		try {
			// Called from run only while iscsiPortStatsClass is still null; run caches the result
			// there.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
