/*
 * Builds a Swing panel that shows one switch port's counters: a port information table above a
 * tabbed set of statistics tables (Basic, Advanced, Error Details, Ethernet Statistics), all
 * filled from a PortStatisticModel. A caller hands in the model with setModel; getComponent then
 * parses it, resolves the Port, fills the tables through updateGUI and registers for change
 * events, and each later modelChanged seen while the panel is showing runs updateGUI again.
 * updateGUI shows either the raw counters or, when Delta Values is chosen and a snapshot exists,
 * the differences from a clone of the model taken at the end of the previous update. setBasicMode
 * adds or removes the Advanced and Error Details tabs, and Clear Counters clears the port's
 * counters and drops the snapshot. The port field, the snapshot and the radio buttons are state
 * shared by the table builders, so loadStatsDetails must set the port before any builder that
 * checks the port type runs.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortController;
import com.obroren.web.port.event.StatisticsComboListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatisticParser;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A view adapter panel that also listens for model changes and switch time changes; one instance
 * serves one statistics model at a time, replaceable through setModel.
 */
public class StatisticsVAImpl extends JPanel implements ViewAdapter,ModeAdapter,
            ModelChangeListener,PortConstants,SwitchTimeInfoListener {

	/**
	 * One logger shared by all instances; every caught exception in this class is logged here and
	 * not rethrown.
	 */
	private static Logger logger=WTLoggerFactory.getLogger(StatisticsVAImpl.class);

	/**
	 * Current model: the source of absolute values and the newer side of every delta. It is set by
	 * setModel and updateGUI, and most builders dereference it without a null check.
	 */
	private PortStatisticModel m_statsModel 		= null;
	/**
	 * One table per tab; each is created empty in loadStatsPanel and refilled through updateData
	 * with a Vector holding a single Object[][] of label/value rows.
	 */
	private BPropertyTable m_basicStatsTblModule = null;
	private BPropertyTable m_advStatsTblModule	 = null;
	private BPropertyTable m_advErrorTblModule 	 = null;
	private BPropertyTable m_ethStatsTblModule = null;

	/**
	 * Port information table, created in loadPortPanel and filled by loadStatsDetails with three
	 * rows.
	 */
	private BPropertyTable m_portTblModule 		 = null;
	
	/**
	 * The selection of absoluteRBtn decides in updateGUI whether absolute values or deltas are
	 * shown; the two buttons share one ButtonGroup.
	 */
	private JRadioButton absoluteRBtn = null ;
	private JRadioButton deltaRBtn    = null;
	
	/**
	 * Update interval choices in seconds; changes are handled by StatisticsComboListener.
	 */
	private JComboBox updateCBox;
	/**
	 * Null after construction, after setModel with a different model object and after Clear
	 * Counters; updateGUI replaces it with a fresh clone at the end of each update.
	 */
	private PortStatisticModel m_PreviousStats    = null; // holds the previous values for delta display
	
	/**
	 * Text of the last known switch time, copied into m_dateLbl when the panel is built and on
	 * each shown model change.
	 */
	private String m_dateValue ="";
	private JLabel m_dateLbl = null;
	
	private JButton resetButton;
	/**
	 * These strings serve both as tab titles and as table titles, and the indexOfTab lookups
	 * depend on them matching exactly.
	 */
	private static final String ETH_STATS = "Ethernet Statistics";
	private static final String ERROR_DETAILS = "Error Details";

	private UIContextRenderer r_resetButton;
	
	/**
	 * Starts true; read by the tab change listener so that the tab preference is saved only in
	 * advanced mode.
	 */
	private boolean basicMode = true;
	private JPanel midPanel ;
	/**
	 * Created in loadStatsPanel; Basic is its first tab and is never removed, so index 0 always
	 * selects it.
	 */
	private JTabbedPane statsTab;
	/**
	 * Null until loadStatsDetails looks it up from the switch by the model's blade and port
	 * numbers.
	 */
	private Port port;
	/**
	 * Builds the whole layout once: the port table is placed first, then the collapsible options
	 * panel and the statistics tabs, wrapped together under one titled panel.
	 */
	public StatisticsVAImpl() {
		super();
		// Registers with the switch time handler before createConfigurablePanel reads the switch
		// time for the initial label.
		init();
		setLayout(new BorderLayout());
		
		midPanel = new JPanel();
		midPanel.setLayout(new BoxLayout(midPanel,BoxLayout.PAGE_AXIS));
		// The port table must be added before the statistics panel so that it sits on top in the
		// vertical BoxLayout.
		loadPortPanel();
		midPanel.add(m_portTblModule);
		
		// Must run before combinedPanel uses statsTab below, because statsTab is created there.
		loadStatsPanel();
		JPanel combinedPanel = new JPanel(new BorderLayout());
		
		JPanel statisticsOptionPanel = new CollapsiblePanel(createConfigurablePanel(),"Port Statistics Configuration",true,true);
		combinedPanel.add(statisticsOptionPanel,BorderLayout.NORTH);
		combinedPanel.add(statsTab,BorderLayout.CENTER);
		//Depending on the Basic/Advanced mode , based on pref show/hide Advanced stats detail		
		if (this.basicMode==true){
			// In basic mode only Basic and Ethernet Statistics remain; the Ethernet tab is dropped
			// later, in updateGUI, if the port turns out not to be an Ethernet port.
			int index = statsTab.indexOfTab("Advanced");
			if (index > -1)
				statsTab.removeTabAt(index);

			index = statsTab.indexOfTab(ERROR_DETAILS);
			if (index > -1)
				statsTab.removeTabAt(index);
			
		}
		else {
			statsTab.add("Advanced",m_advStatsTblModule);			
			statsTab.add(ERROR_DETAILS,m_advErrorTblModule);
			if(port.getPortType().equalsIgnoreCase("ETH-Port")) {
				statsTab.add(ETH_STATS, m_ethStatsTblModule);
			}
		}
		midPanel.add(new TitledPanel(combinedPanel,"Port Statistics"),BorderLayout.CENTER);
		add(midPanel,BorderLayout.CENTER);		
	}
	
	/**
	 * Switches between basic and advanced views by editing the tab set in place and then choosing
	 * which tab to select.
	 */
	@Override
	public void setBasicMode(boolean basicMode) {
		//Toggle on basic and advanced modes
		boolean previousMode = this.basicMode;
		// The new mode is stored before any tab is added or removed, so the change listener, which
		// saves only in advanced mode, does not record the selection shifts caused by removing
		// tabs on the way into basic mode.
		this.basicMode = basicMode;
		
		//advanced mode - add the advanced tabs
		if (previousMode == true && basicMode == false){
			// Tabs are appended after whatever tabs remain, so for an Ethernet port the order
			// becomes Basic, Ethernet Statistics, Advanced, Error Details. Passing the current
			// mode again runs neither branch and only resets the selection below.
			statsTab.add("Advanced",m_advStatsTblModule);			
			statsTab.add(ERROR_DETAILS,m_advErrorTblModule);
		}
		
		//Basic mode - remove advanced details 
		if (previousMode == false && basicMode == true){
			// indexOfTab returns -1 when a tab is absent, so the guard makes repeated removals
			// harmless.
			int index = statsTab.indexOfTab("Advanced");
			if (index > -1)
				statsTab.removeTabAt(index);

			index = statsTab.indexOfTab(ERROR_DETAILS);
			if (index > -1)
				statsTab.removeTabAt(index);
		}
		
		//Post the mode change - cache the change in the value
		this.basicMode = basicMode;
		
		// The preference key used to restore must match the key the change listener saves under,
		// "port.fc.statstab".
		if (this.basicMode)
			statsTab.setSelectedIndex(0); //select the basic tab on basic mode
		else //Advanced mode is chosen, so restore the focus from user's preference
			WTPreferences.getInstance().restore(statsTab,"port.fc.statstab");
		
		// Refreshes the tab pane's look and relays out the middle panel so that added or removed
		// tabs appear at once.
		statsTab.updateUI();
		midPanel.revalidate();		
	}
	
	/**
	 * Creates the four statistics tables with zero rows and puts all four in the tab pane; rows
	 * arrive later from updateGUI.
	 */
	private void loadStatsPanel() {
		String[][] data = new String[0][0];
		m_basicStatsTblModule = new BPropertyTable("Basic Port Statistics",data,false);
		m_advStatsTblModule= new BPropertyTable("Advanced Port Statistics",data,false);
		m_advErrorTblModule= new BPropertyTable(ERROR_DETAILS,data,false);
		m_ethStatsTblModule= new BPropertyTable(ETH_STATS,data,false);

		statsTab = new JTabbedPane();		
		// Basic is added first so that it holds index 0, which setBasicMode relies on.
		statsTab.add("Basic",m_basicStatsTblModule);
		statsTab.add("Advanced",m_advStatsTblModule);
		statsTab.add(ERROR_DETAILS,m_advErrorTblModule);
		statsTab.add(ETH_STATS,m_ethStatsTblModule);
		
		// Fires on any selection change, including ones caused by adding, removing or restoring
		// tabs.
		statsTab.addChangeListener(new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent e) {
				// Saves on selection changes in advanced mode only, so the selection of index 0
				// in setBasicMode and tab removals in basic mode leave the preference as it was.
				if (!basicMode)
					WTPreferences.getInstance().save(statsTab, "port.fc.statstab");
			}			
		});
	}
	

	/**
	 * Builds the options strip: the absolute/delta choice and the Clear Counters button, the
	 * update interval combo and the Last Updated label, each followed by horizontal glue.
	 */
	private JPanel createConfigurablePanel() {
		BPanel optionPanel = new BPanel(); 
		
		//Delta/Absolute Statistics selection
		JPanel choicePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		choicePanel.add(new JLabel("Show: "));
		ButtonGroup valuesGroup = new ButtonGroup();

		deltaRBtn = new JRadioButton("Delta Values");
		// Mouse listeners rather than action listeners drive the table refresh; the ButtonGroup
		// keeps exactly one of the two buttons selected.
		deltaRBtn.addMouseListener(new radioButtonMouseListener(deltaRBtn));
		valuesGroup.add(deltaRBtn);

		absoluteRBtn = new JRadioButton("Absolute Values");			
		absoluteRBtn.addMouseListener(new radioButtonMouseListener(absoluteRBtn));		
		valuesGroup.add(absoluteRBtn);

		// Absolute is the default, so the first updateGUI shows raw counters.
		absoluteRBtn.setSelected(true);
		
		choicePanel.add(absoluteRBtn);
		choicePanel.add(deltaRBtn);		

		resetButton = new JButton("Clear Counters");
		// Clears the port's counters on the switch, then shows zeros in every table at once,
		// whichever of the two buttons is selected.
		resetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				try {
					
					// If clearing throws, the catch skips the lines below, so the snapshot and the
					// tables keep their old values.
					PortController.clearStatistics(port);
					// Dropping the snapshot makes the next updateGUI show absolute values and take
					// a new baseline; without it, with Math.abs in the delta code, a delta taken
					// against the counts from before the clear would show roughly the old totals.
					m_PreviousStats = null;
					//Just reset the GUI to display Delta as 0
					m_basicStatsTblModule.updateData(getZeroDeltaVector(true));
					m_advStatsTblModule.updateData(getZeroDeltaVector(false));
					m_advErrorTblModule.updateData(getZeroErrorDeltaVector());
					// The Ethernet table is zeroed only for ports whose type is "ETH-Port",
					// ignoring case, matching the check in updateGUI.
					if(port.getPortType().equalsIgnoreCase("ETH-Port")) {
						m_ethStatsTblModule.updateData(getZeroEthStatsDeltaVector());
					}
				} catch (Exception cse) {
					logger.error("Error Occurred:", cse);
				}
			}
		});
		choicePanel.add(resetButton);
		r_resetButton = new DefaultUIContextRenderer(resetButton,
		"PA_ClearStats_Action");
		r_resetButton.beforeActive();
		optionPanel.add(choicePanel,BPanel.LABEL_CONSTRAINTS);
		optionPanel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);

		//Update Interval
		JLabel intervalLbl = new JLabel("Update Interval in Secs",JLabel.LEFT);		
		JPanel intervalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		intervalPanel.add(intervalLbl);
		// Eight choices from 15 to 120 seconds in steps of 15.
		String[] values = {"15","30","45","60","75","90","105","120"};
		updateCBox = new JComboBox();
		for (int i=0; i < values.length; i++)
			updateCBox.addItem(values[i]);

		// Index 1 selects "30" as the initial interval.
		updateCBox.setSelectedIndex(1);
		updateCBox.addActionListener(new StatisticsComboListener(updateCBox));
		intervalPanel.add(updateCBox);		
		optionPanel.add(intervalPanel, BPanel.LABEL_CONSTRAINTS);
		optionPanel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);

		// Reads the switch time once for the label's initial text; later updates come through
		// modelChanged.
		m_dateValue=SwitchTimeInfoHandler.getInstance().getSwitchTime();
		m_dateLbl = new JLabel("Last Updated: "+ m_dateValue);		
		optionPanel.add(m_dateLbl, BPanel.LABEL_CONSTRAINTS);
		
		return optionPanel; 
	}


	/**
	 * Returns the same fixed title on every call and does not depend on the time.
	 */
	private String getTimeText() {
		String title = "FC Port Counters";
		 
		return title;
	}

	/**
	 * Fills the port information table and sets the port field that the tab logic and the advanced
	 * builders depend on; getComponent calls it before updateGUI.
	 */
	private void loadStatsDetails() {
		String portTrunkStr= ""; 
		// The parser is built for the switch's code base and fills m_statsModel in place before
		// the getters below read it.
		PortStatisticParser parser = new PortStatisticParser(AdvSwitchFactory.getInstance().getCodeBase()); 
		parser.setPortStatisticModel(m_statsModel);
		parser.parseHtmlData(m_statsModel); //apply the parser to parse the model details
		//Actual data to be sent onto the Table Module
		Vector portData =new Vector();
		
		// The model's blade number picks the slot and its port number picks the port within that
		// slot.
		port = AdvSwitchFactory.getInstance().getSwitch(false).getSlot(m_statsModel.getBladeNumber()).getPort(m_statsModel.getPortNumber());
		String portNumber = port.setPortIDPortNumberDisplayFormat(m_statsModel.getPortNumber(),2);
		// Blade 0 shows the formatted port number alone; blade 3 with port 5 shows "3/" followed
		// by the formatted number.
		if (m_statsModel.getBladeNumber() != 0)
			portNumber = m_statsModel.getBladeNumber() + "/" + portNumber;
			
		String portSpeed = port.getSpeed();
        // The speed string must hold an integer; anything else makes Integer.valueOf throw a
        // NumberFormatException, which is not caught here or in getComponent.
        int numerical_portSpeed = Integer.valueOf(portSpeed);
        String sb = portSpeed;
        // Speed "0" with negotiation gives "AN", "0" without negotiation gives "--", "8" with
        // negotiation gives "N8", and "8" without negotiation stays "8".
        if (numerical_portSpeed == 0)
        	sb = "AN"; 
        if (numerical_portSpeed == 0 && !port.isSpeedNegotiated()) {
        	sb = "--";
        } else if (port.isSpeedNegotiated() && numerical_portSpeed != 0) {
        	sb = "N" + sb;
        }
		
		portTrunkStr = m_statsModel.getPortTrunk();
				
		// A single three-row table wrapped in the Vector, the shape every updateData call in this
		// class uses.
		portData.add(new Object[][] {{"Port Number",portNumber},{"Speed (Gb/s)",sb},{"Port Trunked ",portTrunkStr}}); 
		m_portTblModule.updateData(portData);
	}
	
	/*
	 * Initialize the port information panel
	 */
	private void loadPortPanel() {
		
		//load the contents into the panel from the model
		String[][] portData= new String[0][0];
		m_portTblModule = new BPropertyTable("Port Information",portData,true); 
	}

	/**
	 * Requires a non-null snapshot; updateGUI only calls this through getDeltaVector after
	 * checking that one exists. The rows follow the same order as getBasicStatsValues.
	 */
	private Object[][] getBasicStatsDeltaValues()
	{
		// Byte deltas come back as double text, for example previous "1500000" and current
		// "4000000" give "2500000.0", which convertToMega then turns into "2.5".
		String m_statWrx = getDelta(m_PreviousStats.getStatWrx(), m_statsModel.getStatWrx());
		String m_statWtx = getDelta(m_PreviousStats.getStatWtx(), m_statsModel.getStatWtx());
		String m_statFrx = getDelta(m_PreviousStats.getStatFrx(), m_statsModel.getStatFrx()); 
		String m_statFtx = getDelta(m_PreviousStats.getStatFtx(),m_statsModel.getStatFtx()); 
		String m_swFbsy  = getDelta(m_PreviousStats.getSwFbsy(), m_statsModel.getSwFbsy()); 
		String m_swFrjt  = getDelta(m_PreviousStats.getSwFrjt(), m_statsModel.getSwFrjt()); 
		String totalError = getDelta(m_PreviousStats.getTotalError(),m_statsModel.getTotalError());
		String lossOfSync = getDelta(m_PreviousStats.getSwLossOfSync(), m_statsModel.getSwLossOfSync());
				
		// Frame and error rows keep getDelta's double form, so a change of 12 frames shows as
		// "12.0".
		Object[][] data = 
            {
			{"In Bytes(MB) ",convertToMega(m_statWrx)},
			{"Out Bytes(MB)",convertToMega(m_statWtx)},
			{"In Frames ",m_statFrx},
			{"Out Frames ",m_statFtx},
			{"Frames Busied ",m_swFbsy},
			{"Frames Rejected ",m_swFrjt},
			{"Total Errors ",totalError}
		};
		
		return data;
	}
	
	/**
	 * Builds advanced deltas with one of three row layouts chosen by port type; the layouts must
	 * stay row for row in step with getAdvStatsValues and getZeroDeltaVector(false), which feed
	 * the same table.
	 */
	private Object[][] getAdvStatsDeltaValues()
	{
		String m_statC2Frx = getDelta(m_PreviousStats.getStatC2Frx(), m_statsModel.getStatC2Frx());
		String m_statC3Frx =getDelta( m_PreviousStats.getStatC3Frx(), m_statsModel.getStatC3Frx());
		String m_errDiscC3 = getDelta(m_PreviousStats.getErrDiscC3(), m_statsModel.getErrDiscC3()); 
		String m_statLcRx  = getDelta(m_PreviousStats.getStatLcRx(), m_statsModel.getStatLcRx()); 
		String m_statMcRx  = getDelta(m_PreviousStats.getStatMcRx(), m_statsModel.getStatMcRx()); 
		String m_statMcTo  = getDelta(m_PreviousStats.getStatMcTo(),m_statsModel.getStatMcTo()); 
		String m_statMcTx  = getDelta(m_PreviousStats.getStatMcTx(),m_statsModel.getStatMcTx());
		String m_timRdyPri = getDelta(m_PreviousStats.getTimRdyPri(), m_statsModel.getTimRdyPri()); 
		String m_timTxcrdZ = getDelta(m_PreviousStats.getTimTxcrdZ(),m_statsModel.getTimTxcrdZ());
		String m_errEncIn  = getDelta(m_PreviousStats.getErrEncIn(), m_statsModel.getErrEncIn()); 
		String m_errEncOut = getDelta(m_PreviousStats.getErrEncOut(), m_statsModel.getErrEncOut());
		String m_errCrc  = getDelta(m_PreviousStats.getErrCrc(), m_statsModel.getErrCrc());
		String m_errTrunc  = getDelta(m_PreviousStats.getErrTrunc(),m_statsModel.getErrTrunc());
		String m_errTooLong = getDelta(m_PreviousStats.getErrTooLong(), m_statsModel.getErrTooLong()); 
		String m_errBadEof = getDelta(m_PreviousStats.getErrBadEof(),m_statsModel.getErrBadEof());
		String m_swLinkFailure = getDelta(m_PreviousStats.getSwLinkFailure(), m_statsModel.getSwLinkFailure());
		String m_swLossOfSig = getDelta(m_PreviousStats.getSwLossOfSig(), m_statsModel.getSwLossOfSig());
		String txCons = getDelta(m_PreviousStats.getPCSError(),m_statsModel.getPCSError());
		
		
		Object[][] data = null;

		// L-Port ports get the 15 common rows plus three LIP rows, 18 in all.
		if("L-Port".equalsIgnoreCase(port.getPortType())){
			String m_lipIns = getDelta(m_PreviousStats.getLipIns(),m_statsModel.getLipIns());
			String m_lipOuts = getDelta(m_PreviousStats.getLipOuts(), m_statsModel.getLipOuts()); 
			String m_lipRxs = getDelta(m_PreviousStats.getLipRxs(), m_statsModel.getLipRxs());
			data = new Object[][] 
				    {
				    {"C2 Frames Received",m_statC2Frx},
				    {"C3 Frames Received",m_statC3Frx},
				    {"C3 Frames Discarded",m_errDiscC3},
				    {"Link Control Frames Received",m_statLcRx},
				    {"Mcast Frames Received",m_statMcRx},
				    {"Mcast Timeouts",m_statMcTo},
				    {"Mcast Frames Transmitted",m_statMcTx},
				    {"Time R_RDY Priority",m_timRdyPri},
				    {"Time BB_Credit Zero",m_timTxcrdZ},
				    {"Encd Errs Inside Frames",m_errEncIn},
				    {"Encd Errs Outside Frames",m_errEncOut},
				    {"Frames with CRC Errs",m_errCrc},
				    {"Short Frames",m_errTrunc},
				    {"Long Frames",m_errTooLong},
				    {"Bad End-of-Frames",m_errBadEof},
				    {"LIP Ins",m_lipIns},
				    {"LIP Outs", m_lipOuts},				    
				    {"Last LIP Received", m_lipRxs},
				    	
				};			
		}else{
			// When neither isCondor3Supported nor isCondor4Support is true, only the 15 common
			// rows are shown.
			if (port.isCondor3Supported() == false && port.isCondor4Support() == false){
				data = new Object[][] 
				         {
				         {"C2 Frames Received",m_statC2Frx},
				         {"C3 Frames Received",m_statC3Frx},
				         {"C3 Frames Discarded",m_errDiscC3},
				         {"Link Control Frames Received",m_statLcRx},
				         {"Mcast Frames Received",m_statMcRx},
				         {"Mcast Timeouts",m_statMcTo},
				         {"Mcast Frames Transmitted",m_statMcTx},
				         {"Time R_RDY Priority",m_timRdyPri},
				         {"Time BB_Credit Zero",m_timTxcrdZ},
				         {"Encd Errs Inside Frames",m_errEncIn},
				         {"Encd Errs Outside Frames",m_errEncOut},
				         {"Frames with CRC Errs",m_errCrc},
				         {"Short Frames",m_errTrunc},
				         {"Long Frames",m_errTooLong},
				         {"Bad End-of-Frames",m_errBadEof},
				     	
				 };
			}
			else
			{
				// Otherwise a 16th row, PCS Block Errors, is added from the PCS error counter.
				data = new Object[][] 
				         {
				 		 {"C2 Frames Received",m_statC2Frx},
				 		 {"C3 Frames Received",m_statC3Frx},
				 		 {"C3 Frames Discarded",m_errDiscC3},
				 		 {"Link Control Frames Received",m_statLcRx},
				 		 {"Mcast Frames Received",m_statMcRx},
				 		 {"Mcast Timeouts",m_statMcTo},
				 		 {"Mcast Frames Transmitted",m_statMcTx},
				 		 {"Time R_RDY Priority",m_timRdyPri},
				 		 {"Time BB_Credit Zero",m_timTxcrdZ},
				 		 {"Encd Errs Inside Frames",m_errEncIn},
				 		 {"Encd Errs Outside Frames",m_errEncOut},
				 		 {"Frames with CRC Errs",m_errCrc},
				 		 {"Short Frames",m_errTrunc},
				 		 {"Long Frames",m_errTooLong},
				 		 {"Bad End-of-Frames",m_errBadEof},
				 		 {"PCS Block Errors",txCons},
				     	
				 };
			}
		}

		return data; 
	}
	
	/**
	 * Returns the absolute difference of two numeric strings as double text; for example "100" and
	 * "40" give "60.0", so a counter that went down still shows a positive change.
	 */
	private String getDelta(String strVal1,String strVal2){
		
		// Defaults to the newer raw value, which is what is returned if either string is null or
		// not a number.
		String delta = strVal2;
		try
		{
			// trim allows surrounding spaces in the parsed text; a null argument throws here and
			// lands in the catch below.
			double val1 = Double.parseDouble(strVal1.trim());
			double val2 = Double.parseDouble(strVal2.trim());
			
			delta= String.valueOf(Math.abs(val2 - val1));
		}
		catch(Exception ex)
		{
			// A parse failure is logged on every call and the newer value is shown instead of a
			// delta.
			StatisticsVAImpl.logger.error( "Error Occurred:",ex);
		}
		return delta;		
	}
	
	/**
	 * Same as getDelta but parses longs, so the result has no fractional part; "15" and "12" give
	 * "3". Text such as "1.5" fails to parse, and the newer raw value is returned.
	 */
	private String getLongDelta(String strVal1,String strVal2){
		
		String delta = strVal2;
		try
		{
			long val1 = Long.parseLong(strVal1.trim());
			long val2 = Long.parseLong(strVal2.trim());
			
			delta= String.valueOf(Math.abs(val2 - val1));
		}
		catch(Exception ex)
		{
			StatisticsVAImpl.logger.error( "Error Occurred:",ex);
		}
		return delta;		
	}
	
	/**
	 * Absolute basic rows; byte counters are shown in millions through convertToMega, all other
	 * rows as the model gives them.
	 */
	private Object[][] getBasicStatsValues()
	{
		Object[][] data = 
            {
			{"In Bytes(MB) ",convertToMega(m_statsModel.getStatWrx())},
			{"Out Bytes(MB)",convertToMega(m_statsModel.getStatWtx())},
			{"In Frames ",m_statsModel.getStatFrx()},
			{"Out Frames ",m_statsModel.getStatFtx()},
			{"Frames Busied ",m_statsModel.getSwFbsy()},
			{"Frames Rejected ",m_statsModel.getSwFrjt()},
			{"Total Errors ",m_statsModel.getTotalError()}
		};		
		return data; 
	}

	/**
	 * Absolute error rows: 12 counters, in the same order as getDeltaErrorValues and
	 * getZeroErrorDeltaVector.
	 */
	private Vector getErrorValues()
	{

		Object[][] data = null;
		Vector dataList = new Vector();
		data = new Object[][] 
		                   {
                           {"Link Failure",m_statsModel.getSwLinkFailure()},
                           {"Loss of Sync ",m_statsModel.getSwLossOfSync()},
                           {"Loss of Signal",m_statsModel.getSwLossOfSig()},
                           {"Protocol Error",m_statsModel.getPortPrim_Seq_Proto_Errors()},
                           {"Invalid Transmitted Word",m_statsModel.getPortInvalid_Tx_Words()},
                           {"Invalid CRC",m_statsModel.getPortInvalid_Crcs()},
                           {"Delimiter Error",m_statsModel.getPortDelimiter_Errors()},
                           {"Address Error",m_statsModel.getPortAddress_Id_Errors()},
                           {"Inbound Link Reset",m_statsModel.getPortLink_Reset_Ins()},
                           {"Outbound Link Reset",m_statsModel.getPortLink_Reset_Outs()},
                           {"Inbound Offline Sequence",m_statsModel.getPortOls_Ins()},
                           {"Outbound Offline Sequence",m_statsModel.getPortOls_Outs()}
                       };
		dataList.add(data);
		return dataList;
		
	}
	
	/**
	 * Absolute Ethernet rows: 26 counters, in the same order as getDeltaEthStatsValues and
	 * getZeroEthStatsDeltaVector.
	 */
	private Vector getEthStatsValues()
	{
		Object[][] data = null;
		Vector dataList = new Vector();
		data = new Object[][]
						   {
				           {"Ethernet Rx Good packets received",m_statsModel.getM_ethGoodRx()},
				           {"Ethernet Rx packets 64B",m_statsModel.getM_ethRx64()},
				           {"Ethernet Rx packets 65B-127B",m_statsModel.getM_ethRx65()},
				           {"Ethernet Rx packets 128B-255B",m_statsModel.getM_ethRx128()},
				           {"Ethernet Rx packets 256B-511B",m_statsModel.getM_ethRx256()},
				           {"Ethernet Rx packets 512B-1023",m_statsModel.getM_ethRx512()},
				           {"Ethernet Rx packets 1024B-1518B",m_statsModel.getM_ethRx1024()},
				           {"Ethernet Rx packets 1518+B",m_statsModel.getM_ethRx1518()},
				           {"Ethernet Tx packets 64B",m_statsModel.getM_ethTx64()},
				           {"Ethernet Tx packets 65B-127B",m_statsModel.getM_ethTx65()},
				           {"Ethernet Tx packets 128B-255B",m_statsModel.getM_ethTx128()},
				           {"Ethernet Tx packets 256B-511B",m_statsModel.getM_ethTx256()},
				           {"Ethernet Tx packets 512B-1023",m_statsModel.getM_ethTx512()},
				           {"Ethernet Tx packets 1024B-1518B",m_statsModel.getM_ethTx1024()},
				           {"Ethernet Tx packets 1518+B",m_statsModel.getM_ethTx1518()},
				           {"Ethernet Rx Runt packets received",m_statsModel.getM_ethRxRunt()},
				           {"Ethernet Rx Runt Bad CRC",m_statsModel.getM_ethRxRuntBadCRC()},
				           {"Ethernet Rx Bad TERM",m_statsModel.getM_ethRxBadTerm()},
				           {"Ethernet CRC Align",m_statsModel.getM_ethRxCRCAlign()},
				           {"Ethernet Rx Oversized",m_statsModel.getM_ethRxOversized()},
				           {"Ethernet Rx SYM Error",m_statsModel.getM_ethRxSymEr()},
				           {"Ethernet Rx IFG Violated",m_statsModel.getM_ethRxIfgViolated()},
				           {"Ethernet Rx STMP CRC Error",m_statsModel.getM_ethRxStmpCRCFail()},
				           {"Ethernet Tx Drop Count",m_statsModel.getM_ethTxDropCnt()},
				           {"Ethernet Pause/PFC packets Trans",m_statsModel.getM_ethTxPausePkts()},
				           {"Ethernet Pause/PFC packets Rcvd",m_statsModel.getM_ethRxPausePkts()}
					   };
		dataList.add(data);
		return dataList;
		
	}
	
	/**
	 * Error deltas use getLongDelta, so they show whole numbers, unlike the double-based basic and
	 * advanced deltas. The snapshot must be non-null.
	 */
	private Vector getDeltaErrorValues()
	{

		Object[][] data = null; 
		Vector dataList = new Vector();
		data = new Object[][] 
		                   {
		                           {"Link Failure",getLongDelta(m_PreviousStats.getSwLinkFailure(), m_statsModel.getSwLinkFailure())},
		                           {"Loss of Sync ",getLongDelta(m_PreviousStats.getSwLossOfSync(),m_statsModel.getSwLossOfSync())},
		                           {"Loss of Signal",getLongDelta(m_PreviousStats.getSwLossOfSig(), m_statsModel.getSwLossOfSig())},
		                           {"Protocol Error",getLongDelta(m_PreviousStats.getPortPrim_Seq_Proto_Errors(), m_statsModel.getPortPrim_Seq_Proto_Errors())},
		                           {"Invalid Transmitted Word",getLongDelta(m_PreviousStats.getPortInvalid_Tx_Words(), m_statsModel.getPortInvalid_Tx_Words())},
		                           {"Invalid CRC",getLongDelta(m_PreviousStats.getPortInvalid_Crcs(), m_statsModel.getPortInvalid_Crcs())},
		                           {"Delimiter Error",getLongDelta(m_PreviousStats.getPortDelimiter_Errors(), m_statsModel.getPortDelimiter_Errors())},
		                           {"Address Error",getLongDelta(m_PreviousStats.getPortAddress_Id_Errors(), m_statsModel.getPortAddress_Id_Errors())},
		                           {"Inbound Link Reset",getLongDelta(m_PreviousStats.getPortLink_Reset_Ins(), m_statsModel.getPortLink_Reset_Ins())},
		                           {"Outbound Link Reset",getLongDelta(m_PreviousStats.getPortLink_Reset_Outs(), m_statsModel.getPortLink_Reset_Outs())},
		                           {"Inbound Offline Sequence",getLongDelta(m_PreviousStats.getPortOls_Ins(), m_statsModel.getPortOls_Ins())},
		                           {"Outbound Offline Sequence",getLongDelta(m_PreviousStats.getPortOls_Outs(), m_statsModel.getPortOls_Outs())}
		                       };

			dataList.add(data);
			return dataList;
	}
	
/**
 * Ethernet deltas, also in whole numbers through getLongDelta; updateGUI computes them for every
 * port but stores them in the table only for Ethernet ports.
 */
private Vector getDeltaEthStatsValues()
{

	Object[][] data = null;
	Vector dataList = new Vector();
	data = new Object[][] 
		                   {
		                           {"Ethernet Rx Good packets received",getLongDelta(m_PreviousStats.getM_ethGoodRx(), m_statsModel.getM_ethGoodRx())},
		                           {"Ethernet Rx packets 64B",getLongDelta(m_PreviousStats.getM_ethRx64(), m_statsModel.getM_ethRx64())},
		                           {"Ethernet Rx packets 65B-127B",getLongDelta(m_PreviousStats.getM_ethRx65(),m_statsModel.getM_ethRx65())},
		                           {"Ethernet Rx packets 128B-255B",getLongDelta(m_PreviousStats.getM_ethRx128() , m_statsModel.getM_ethRx128())},
		                           {"Ethernet Rx packets 256B-511B",getLongDelta(m_PreviousStats.getM_ethRx256(), m_statsModel.getM_ethRx256())},
		                           {"Ethernet Rx packets 512B-1023",getLongDelta( m_PreviousStats.getM_ethRx512() , m_statsModel.getM_ethRx512())},
		                           {"Ethernet Rx packets 1024B-1518B",getLongDelta(m_PreviousStats.getM_ethRx1024(), m_statsModel.getM_ethRx1024())},
		                           {"Ethernet Rx packets 1518+B",getLongDelta(m_PreviousStats.getM_ethRx1518(), m_statsModel.getM_ethRx1518())},
		                           {"Ethernet Tx packets 64B",getLongDelta(m_PreviousStats.getM_ethTx64(), m_statsModel.getM_ethTx64())},
		                           {"Ethernet Tx packets 65B-127B",getLongDelta(m_PreviousStats.getM_ethTx65(), m_statsModel.getM_ethTx65())},
		                           {"Ethernet Tx packets 128B-255B",getLongDelta(m_PreviousStats.getM_ethTx128(), m_statsModel.getM_ethTx128())},
		                           {"Ethernet Tx packets 256B-511B",getLongDelta(m_PreviousStats.getM_ethTx256(), m_statsModel.getM_ethTx256())},
		                           {"Ethernet Tx packets 512B-1023",getLongDelta(m_PreviousStats.getM_ethTx512(), m_statsModel.getM_ethTx512())},
		                           {"Ethernet Tx packets 1024B-1518B",getLongDelta(m_PreviousStats.getM_ethTx1024(), m_statsModel.getM_ethTx1024())},
		                           {"Ethernet Tx packets 1518+B",getLongDelta(m_PreviousStats.getM_ethTx1518(), m_statsModel.getM_ethTx1518())},
		                           {"Ethernet Rx Runt packets received",getLongDelta(m_PreviousStats.getM_ethRxRunt(), m_statsModel.getM_ethRxRunt())},
		                           {"Ethernet Rx Runt Bad CRC",getLongDelta(m_PreviousStats.getM_ethRxRuntBadCRC(), m_statsModel.getM_ethRxRuntBadCRC())},
		                           {"Ethernet Rx Bad TERM",getLongDelta(m_PreviousStats.getM_ethRxBadTerm(), m_statsModel.getM_ethRxBadTerm())},
		                           {"Ethernet CRC Align",getLongDelta(m_PreviousStats.getM_ethRxCRCAlign(), m_statsModel.getM_ethRxCRCAlign())},
		                           {"Ethernet Rx Oversized",getLongDelta(m_PreviousStats.getM_ethRxOversized(), m_statsModel.getM_ethRxOversized())},
		                           {"Ethernet Rx SYM Error",getLongDelta(m_PreviousStats.getM_ethRxSymEr(), m_statsModel.getM_ethRxSymEr())},
		                           {"Ethernet Rx IFG Violated",getLongDelta(m_PreviousStats.getM_ethRxIfgViolated(), m_statsModel.getM_ethRxIfgViolated())},
		                           {"Ethernet Rx STMP CRC Error",getLongDelta(m_PreviousStats.getM_ethRxStmpCRCFail(), m_statsModel.getM_ethRxStmpCRCFail())},
		                           {"Ethernet Tx Drop Count",getLongDelta(m_PreviousStats.getM_ethTxDropCnt(), m_statsModel.getM_ethTxDropCnt())},
		                           {"Ethernet Pause/PFC packets Trans",getLongDelta(m_PreviousStats.getM_ethTxPausePkts(), m_statsModel.getM_ethTxPausePkts())},
		                           {"Ethernet Pause/PFC packets Rcvd",getLongDelta(m_PreviousStats.getM_ethRxPausePkts(), m_statsModel.getM_ethRxPausePkts())}
		                       };

			dataList.add(data);
			return dataList;
}

	/**
	 * Absolute advanced rows, chosen by port type with the same three layouts as
	 * getAdvStatsDeltaValues: 18 rows for L-Port, 15 when neither isCondor3Supported nor
	 * isCondor4Support is true, and 16 otherwise. The port must already be set.
	 */
	private Object[][] getAdvStatsValues()
	{

		Object[][] data = null;
		if("L-Port".equalsIgnoreCase(port.getPortType())){
			data = new Object[][] 
            {
			{"C2 Frames Received",m_statsModel.getStatC2Frx()},
			{"C3 Frames Received",m_statsModel.getStatC3Frx()},
			{"C3 Frames Discarded",m_statsModel.getErrDiscC3()},
			{"Link Control Frames Received",m_statsModel.getStatLcRx()},
			{"Mcast Frames Received",m_statsModel.getStatMcRx()},
			{"Mcast Timeouts",m_statsModel.getStatMcTo()},
			{"Mcast Frames Transmitted",m_statsModel.getStatMcTx()},
			{"Time R_RDY Priority",m_statsModel.getTimRdyPri()},
			{"Time BB_Credit Zero",m_statsModel.getTimTxcrdZ()},
			{"Encd Errs Inside Frames",m_statsModel.getErrEncIn()},
			{"Encd Errs Outside Frames",m_statsModel.getErrEncOut()},
			{"Frames with CRC Errs",m_statsModel.getErrCrc()},
			{"Short Frames",m_statsModel.getErrTrunc()},
			{"Long Frames",m_statsModel.getErrTooLong()},
			{"Bad End-of-Frames",m_statsModel.getErrBadEof()},
			{"LIP Ins",m_statsModel.getLipIns()},
			{"LIP Outs", m_statsModel.getLipOuts()},
			{"Last LIP Received", m_statsModel.getLipRxs()}
			};
		}
		else {
			if (port.isCondor3Supported() == false && port.isCondor4Support() == false)
			{
				data = new Object[][] 
			{
			{"C2 Frames Received",m_statsModel.getStatC2Frx()},
			{"C3 Frames Received",m_statsModel.getStatC3Frx()},
			{"C3 Frames Discarded",m_statsModel.getErrDiscC3()},
			{"Link Control Frames Received",m_statsModel.getStatLcRx()},
			{"Mcast Frames Received",m_statsModel.getStatMcRx()},
			{"Mcast Timeouts",m_statsModel.getStatMcTo()},
			{"Mcast Frames Transmitted",m_statsModel.getStatMcTx()},
			{"Time R_RDY Priority",m_statsModel.getTimRdyPri()},
			{"Time BB_Credit Zero",m_statsModel.getTimTxcrdZ()},
			{"Encd Errs Inside Frames",m_statsModel.getErrEncIn()},
			{"Encd Errs Outside Frames",m_statsModel.getErrEncOut()},
			{"Frames with CRC Errs",m_statsModel.getErrCrc()},
			{"Short Frames",m_statsModel.getErrTrunc()},
			{"Long Frames",m_statsModel.getErrTooLong()},
			{"Bad End-of-Frames",m_statsModel.getErrBadEof()}
			};
			}
			else
			{
				data = new Object[][] 
			{
			{"C2 Frames Received",m_statsModel.getStatC2Frx()},
			{"C3 Frames Received",m_statsModel.getStatC3Frx()},
			{"C3 Frames Discarded",m_statsModel.getErrDiscC3()},
			{"Link Control Frames Received",m_statsModel.getStatLcRx()},
			{"Mcast Frames Received",m_statsModel.getStatMcRx()},
			{"Mcast Timeouts",m_statsModel.getStatMcTo()},
			{"Mcast Frames Transmitted",m_statsModel.getStatMcTx()},
			{"Time R_RDY Priority",m_statsModel.getTimRdyPri()},
			{"Time BB_Credit Zero",m_statsModel.getTimTxcrdZ()},
			{"Encd Errs Inside Frames",m_statsModel.getErrEncIn()},
			{"Encd Errs Outside Frames",m_statsModel.getErrEncOut()},
			{"Frames with CRC Errs",m_statsModel.getErrCrc()},
			{"Short Frames",m_statsModel.getErrTrunc()},
			{"Long Frames",m_statsModel.getErrTooLong()},
			{"Bad End-of-Frames",m_statsModel.getErrBadEof()},
			{"PCS Block Errors", m_statsModel.getPCSError()}
			};
			}
		}
		
		return data;
		
	}

	/**
	 * Divides by 1,000,000, so "2500000" becomes "2.5". Text that is not a number is returned
	 * unchanged.
	 */
	private String convertToMega(String strval)
	{
		try
		{
			double value = Double.parseDouble(strval.trim());
			value = value / 1000000;
			strval= String.valueOf(value);
		}
		catch(NumberFormatException nfe)
		{
		  //Do Nothing.
		}
		return strval;
	}
	
	/**
	 * Public and called again on every updateGUI; each call re-initialises the shared switch time
	 * handler with the switch's code base and adds this panel as a listener.
	 */
	public void init() {
		SwitchTimeInfoHandler.init(AdvSwitchFactory.getInstance().getCodeBase(), null);
		SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
	}
	
	/**
	 * Only stores the formatted time; the label text changes in modelChanged, which reads the
	 * latest switch time itself.
	 */
	@Override
	public void switchTimeInfoChanged(String formatedTime, long timeStamp, TimeZone timeZone) {
		m_dateValue = formatedTime;  
	}
	
	@Override
	public String toString() {
		return "Port Statistics";
	}
	
	/**
	 * Wraps the basic or the advanced absolute table in the single-element Vector that updateData
	 * takes; the advanced case needs the port to be set.
	 */
	protected Vector getAbsoluteVector(boolean basic)
	{
		Vector data = new Vector();
		if (basic){
			data.add(getBasicStatsValues());
		}else{
			data.add(getAdvStatsValues());
		}
		return data;
	}
	
	/**
	 * Delta counterpart of getAbsoluteVector; it needs a non-null snapshot, which updateGUI checks
	 * before calling it.
	 */
	private Vector getDeltaVector(boolean basic)
	{
			Vector deltaValues = new Vector();
			if (basic){
				deltaValues.add(getBasicStatsDeltaValues());
			}else{
				deltaValues.add(getAdvStatsDeltaValues());
			}
			return deltaValues;
	}
	
	
	/**
	 * Twelve zero rows matching the error table's labels, shown right after Clear Counters or a
	 * click on Delta Values.
	 */
	protected Vector getZeroErrorDeltaVector() {
		Vector zeroValues = new Vector();
		Object data[][] = null;
		data = new Object[][] {
				{ "Link Failure", "0" }, 
				{ "Loss of Sync ", "0" }, 
				{ "Loss of Signal", "0" },
				{ "Protocol Error", "0" }, 
				{ "Invalid Transmitted Word", "0" },
				{ "Invalid CRC", "0" }, 
				{ "Delimiter Error", "0" }, 
				{ "Address Error", "0" },
				{ "Inbound Link Reset", "0" }, 
				{ "Outbound Link Reset", "0" },
				{ "Inbound Offline Sequence", "0" },
				{ "Outbound Offline Sequence", "0" } 
				};
				zeroValues.add(data);
		return  zeroValues;
	}
	
	/**
	 * Twenty-six zero rows matching the Ethernet table's labels.
	 */
	protected Vector getZeroEthStatsDeltaVector() {
		 
		Object data[][] = new Object[][] {{"Ethernet Rx Good packets received","0"},
		                           {"Ethernet Rx packets 64B","0"},
		                           {"Ethernet Rx packets 65B-127B","0"},
		                           {"Ethernet Rx packets 128B-255B","0"},
		                           {"Ethernet Rx packets 256B-511B","0"},
		                           {"Ethernet Rx packets 512B-1023","0"},
		                           {"Ethernet Rx packets 1024B-1518B","0"},
		                           {"Ethernet Rx packets 1518+B","0"},
		                           {"Ethernet Tx packets 64B","0"},
		                           {"Ethernet Tx packets 65B-127B","0"},
		                           {"Ethernet Tx packets 128B-255B","0"},
		                           {"Ethernet Tx packets 256B-511B","0"},
		                           {"Ethernet Tx packets 512B-1023","0"},
		                           {"Ethernet Tx packets 1024B-1518B","0"},
		                           {"Ethernet Tx packets 1518+B","0"},
		                           {"Ethernet Rx Runt packets received","0"},
		                           {"Ethernet Rx Runt Bad CRC","0"},
		                           {"Ethernet Rx Bad TERM","0"},
		                           {"Ethernet CRC Align","0"},
		                           {"Ethernet Rx Oversized","0"},
		                           {"Ethernet Rx SYM Error","0"},
		                           {"Ethernet Rx IFG Violated","0"},
		                           {"Ethernet Rx STMP CRC Error","0"},
		                           {"Ethernet Tx Drop Count","0"},
		                           {"Ethernet Pause/PFC packets Trans","0"},
		                           {"Ethernet Pause/PFC packets Rcvd","0"}
			};
		
	                              
		Vector zeroValues = new Vector();
		zeroValues.add(data);
		return zeroValues;
	}

	/**
	 * Zero rows for the basic or the advanced table; byte rows and all advanced rows use "0.0",
	 * the other basic rows use "0".
	 */
	protected Vector getZeroDeltaVector(boolean basic)
	{
		Vector zeroValues = new Vector();
		Object data[][] = null;
		if(basic){
			data= new Object[][] {
			{"In Bytes(MB) ","0.0"},
			{"Out Bytes(MB)","0.0"},
			{"In Frames ","0"},
			{"Out Frames ","0"},
			{"Frames Busied ","0"},
			{"Frames Rejected ","0"},
			{"Total Errors ","0"}
			};
		}
		else{

			// The advanced zero layout is chosen with the same port type and capability checks as
			// the value builders, so the row count matches what later updates fill in.
			if("L-Port".equalsIgnoreCase(port.getPortType())){
				data = new Object[][] {
			{"C2 Frames Received","0.0"},
			{"C3 Frames Received","0.0"},
			{"C3 Frames Discarded","0.0"},
			{"Link Control Frames Received","0.0"},
			{"Mcast Frames Received","0.0"},
			{"Mcast Timeouts","0.0"},
			{"Mcast Frames Transmitted","0.0"},
			{"Time R_RDY Priority","0.0"},
			{"Time BB_Credit Zero","0.0"},
			{"Encd Errs Inside Frames","0.0"},
			{"Encd Errs Outside Frames","0.0"},
			{"Frames with CRC Errs","0.0"},
			{"Short Frames","0.0"},
			{"Long Frames","0.0"},
			{"Bad End-of-Frames","0.0"},
			{"LIP Ins","0.0"},
			{"LIP Outs", "0.0"},
			{"Last LIP Received","0.0"},
			};
			}else{
				if (port.isCondor3Supported() == false && port.isCondor4Support() == false)
				{
					data = new Object[][] {
					{"C2 Frames Received","0.0"},
					{"C3 Frames Received","0.0"},
					{"C3 Frames Discarded","0.0"},
					{"Link Control Frames Received","0.0"},
					{"Mcast Frames Received","0.0"},
					{"Mcast Timeouts","0.0"},
					{"Mcast Frames Transmitted","0.0"},
					{"Time R_RDY Priority","0.0"},
					{"Time BB_Credit Zero","0.0"},
					{"Encd Errs Inside Frames","0.0"},
					{"Encd Errs Outside Frames","0.0"},
					{"Frames with CRC Errs","0.0"},
					{"Short Frames","0.0"},
					{"Long Frames","0.0"},
					{"Bad End-of-Frames","0.0"},
					};
				}
				else
				{
					data = new Object[][] {
					{"C2 Frames Received","0.0"},
					{"C3 Frames Received","0.0"},
					{"C3 Frames Discarded","0.0"},
					{"Link Control Frames Received","0.0"},
					{"Mcast Frames Received","0.0"},
					{"Mcast Timeouts","0.0"},
					{"Mcast Frames Transmitted","0.0"},
					{"Time R_RDY Priority","0.0"},
					{"Time BB_Credit Zero","0.0"},
					{"Encd Errs Inside Frames","0.0"},
					{"Encd Errs Outside Frames","0.0"},
					{"Frames with CRC Errs","0.0"},
					{"Short Frames","0.0"},
					{"Long Frames","0.0"},
					{"Bad End-of-Frames","0.0"},
					{"PCS Block Errors","0.0"}
					};
				}
			}
		}
		zeroValues.add(data);
		return zeroValues;
	}

	/**
	 * Refreshes the tables when one of the two value radio buttons is clicked with the mouse; each
	 * button has its own instance bound to it.
	 */
	class radioButtonMouseListener extends MouseAdapter
	{
		JRadioButton m_radioButton=null;
		
		public radioButtonMouseListener(JRadioButton button){
			m_radioButton = button;
			
		}
		@Override
		public void mouseClicked(MouseEvent e)
		{
			e.getSource();
			// Acts only once the clicked button is selected, and it runs again on every click,
			// even if the button was already selected.
			if (m_radioButton.isSelected()){
				// Choosing Delta shows zeros at once and leaves the snapshot alone, so the next
				// update shows the change since the last update.
				if("Delta Values".equals(m_radioButton.getText())){
					m_basicStatsTblModule.updateData(getZeroDeltaVector(true));
					m_advStatsTblModule.updateData(getZeroDeltaVector(false));
					m_advErrorTblModule.updateData(getZeroErrorDeltaVector());
					if(port.getPortType().equalsIgnoreCase("ETH-Port")) {
						m_ethStatsTblModule.updateData(getZeroEthStatsDeltaVector());
					}
				}else{
					// Choosing Absolute rebuilds every table from the current model at once,
					// without waiting for the next update.
					m_basicStatsTblModule.updateData(getAbsoluteVector(true));
					m_advStatsTblModule.updateData(getAbsoluteVector(false));
					m_advErrorTblModule.updateData(getErrorValues());
					if(port.getPortType().equalsIgnoreCase("ETH-Port")) {
						m_ethStatsTblModule.updateData(getEthStatsValues());
					}
				}
			}
		}
	}
	/**
	 * Refreshes every table from the given model, then stores a clone of the model as the baseline
	 * for the next delta.
	 */
	private void updateGUI(PortStatisticModel model)
	{
		init(); // re-init to update the switch time info
		// Stores the model passed in; callers in this class pass m_statsModel, so the field value
		// does not change.
		m_statsModel=model;
		Vector basicStatsValues = new Vector();
		Vector advStatsValues = new Vector();
		Vector errorValues	  = new Vector();
		Vector statsValues	  = new Vector();

		// Deltas need both Delta Values selected and a snapshot. With no snapshot, as on the first
		// update, after setModel switches to a new model or after Clear Counters, the raw counters
		// are shown and this update's clone becomes the baseline.
		if ((!absoluteRBtn.isSelected())&&(m_PreviousStats != null))
		{
			basicStatsValues=getDeltaVector(true);
			advStatsValues=getDeltaVector(false);
			errorValues=getDeltaErrorValues();
			statsValues=getDeltaEthStatsValues();
		}else{
			basicStatsValues=getAbsoluteVector(true);
			advStatsValues=getAbsoluteVector(false);
			errorValues=getErrorValues();
			statsValues=getEthStatsValues();
		}
		
		// The basic, advanced and error tables are refreshed even while their tabs are hidden in
		// basic mode, so they are current when advanced mode adds the tabs.
		m_basicStatsTblModule.updateData(basicStatsValues);
		m_advStatsTblModule.updateData(advStatsValues);
		m_advErrorTblModule.updateData(errorValues);
		if(port.getPortType().equalsIgnoreCase("ETH-Port")) {
			m_ethStatsTblModule.updateData(statsValues);
		} else {
			// For ports other than Ethernet the Ethernet tab is removed; no later call in this
			// class adds it back, and after the first removal the lookup returns -1 and nothing
			// happens.
			int index = statsTab.indexOfTab(ETH_STATS);
			if (index > -1)
				statsTab.removeTabAt(index);
		}
		try
		{
			// The clone is taken after the tables are built, because the delta builders read
			// m_PreviousStats as the earlier reading; taking it first would compare the model with
			// itself and show zeros. If cloning throws, the error is logged and the older snapshot
			// stays, so the next delta spans more than one update.
			m_PreviousStats = (PortStatisticModel)m_statsModel.clone();
		}
		catch (IllegalStateException cse)
		{
			StatisticsVAImpl.logger.error( "Error Occurred:",cse);
		}
		catch(Exception e)
		{
			StatisticsVAImpl.logger.error( "Error Occurred:",e);
		}
		
		// Registers for further changes on the model that was just displayed; modelChanged then
		// calls back into this method.
		m_statsModel.addModelChangeListener(this);
		// After each refresh, GUIServices checks the switch error state and sets the status bar.
		GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
	}

	/**
	 * Accepts only a PortStatisticModel and silently ignores any other value. It unhooks the old
	 * model, but it does not hook the new one, resolve the port or refresh the tables;
	 * getComponent does that.
	 */
	@Override
	public void setModel(Object model) {
		if(model != null && model instanceof PortStatisticModel) {
			if(m_statsModel != null)
				m_statsModel.removeModelChangeListener(this);
			// The delta snapshot belongs to the old port; a new port starts without one.
			if(m_statsModel != model)
				m_PreviousStats = null;
			m_statsModel = (PortStatisticModel) model;
		}
	}
	/**
	 * Model change events refresh the date label and the tables only while the panel is on screen.
	 * Because the snapshot advances only in updateGUI, the first delta after a hidden period
	 * covers the whole time it was hidden.
	 */
	@Override
	public void modelChanged(ModelChangeEvent e) {
		if(isShowing()){
			// Uses the handler's latest switch time rather than the value stored by
			// switchTimeInfoChanged.
			m_dateValue = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
			m_dateLbl.setText("Last Updated: "+m_dateValue);
			updateGUI(m_statsModel);
		}
	}

	/**
	 * Needs setModel to have been given a PortStatisticModel first. It resolves the port and fills
	 * the port table before updateGUI, which needs the port, then hands the model to
	 * FCTabRefreshController.
	 */
	@Override
	public JComponent getComponent() {
		loadStatsDetails();
		updateGUI(m_statsModel);
		// updateGUI has already added this listener, and this call adds it again.
		m_statsModel.addModelChangeListener(this);
		FCTabRefreshController.getInstance().portStatisticsTab(m_statsModel);
		return this;
	}

	/**
	 * Hands the current model to the refresh controller again; it does nothing when setModel has
	 * never been given a valid model.
	 */
	@Override
	public void restartRefresher() {
		if ( m_statsModel != null)
			FCTabRefreshController.getInstance().portStatisticsTab(m_statsModel);
		
	}

}
