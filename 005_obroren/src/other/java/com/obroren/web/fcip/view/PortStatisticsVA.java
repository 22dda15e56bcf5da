/*
 * Shows the statistics of one GigE port in a Swing panel. The panel holds a port information
 * table, a configuration strip and a tabbed pane whose Basic and Advanced tabs hold counter and
 * error tables. setModel must receive the GigEPort before getComponent runs. getComponent then
 * loads a fresh PortStatisticModel through PortStatisticParser, draws it, listens for model
 * changes and registers the model with the tab refresh controller. Each refresh goes through
 * updateStatsGUI, which shows either raw counters or deltas against m_PreviousStats.
 * m_PreviousStats is a clone of the last model drawn, so deltas measure change since the previous
 * refresh. In advanced mode the selected tab is saved to and restored from WTPreferences under one
 * key.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortController;
import com.obroren.web.port.PreviousStats;
import com.obroren.web.port.event.StatisticsComboListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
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
import java.util.ArrayList;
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
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * PortStatisticsVA is the view itself, the listener for statistics model changes and the listener
 * for switch time updates, so one object carries all three roles.
 */
public class PortStatisticsVA extends JPanel implements ModeAdapter,
        ViewAdapter, ModelChangeListener, SwitchTimeInfoListener,
        PortConstants {

    private static Logger logger = WTLoggerFactory
            .getLogger(PortStatisticsVA.class);

    /**
     * Holds the last switch time text. switchTimeInfoChanged only stores it; the label changes
     * when createConfigurablePanel or updateStatsGUI writes it.
     */
    private String m_dateValue = "";
    private JLabel m_dateLbl = null;

    private GigEPort m_gigePortObj;
    private PortStatisticModel m_statsModel = null;
    /**
     * Baseline for every delta getter. It stays null until the first updateStatsGUI, which forces
     * absolute display. After each refresh it is replaced by a clone of the model just drawn, and
     * Clear Counters replaces it with a fresh model for the same slot and port.
     */
    private PortStatisticModel m_PreviousStats = null;

    private JPanel m_basicPanel = null;
    private JPanel m_advancedPanel = null;

    private JRadioButton absoluteRBtn = null;
    private JRadioButton deltaRBtn = null;

    private JComboBox updateCBox = null;
    private JButton resetButton = null;

    // PortTable object
    private BPropertyTable m_portTblModule = null;
    private BPropertyTable m_basicGigECountersTable = null;
    private BPropertyTable m_advGigECountersTable = null;
    private BPropertyTable m_errorsTable = null;
    private BPropertyTable m_totalErrorsTable = null;

    private UIContextRenderer r_resetButton = null;

    /**
     * Starts true, so the constructor removes the Advanced tab. The tab change listener reads this
     * flag to decide whether a tab selection is saved.
     */
    private boolean basicMode = true;

    private JTabbedPane portStatsTabbedPane;

    /**
     * Each flag is read once, when the instance is built. The error tables use the four-row layout
     * with Jabber only when one of isSkybolt, isHarpoon or isAwing is set; otherwise they use the
     * three-row layout.
     */
    private boolean isSkybolt = AdvSwitchFactory.getInstance().getSwitch(false).isSkybolt();
    private boolean isHarpoon = AdvSwitchFactory.getInstance().getSwitch(false).isHarpoon();
    private boolean isStriker = AdvSwitchFactory.getInstance().getSwitch(false).isStriker();
    private boolean isAwing = AdvSwitchFactory.getInstance().getSwitch(false).isAwing();
    /**
     * Constructor
     */
    public PortStatisticsVA()
    {
        // Registers with the switch time handler before any widget exists. createConfigurablePanel
        // later reads the latest switch time from the same handler.
        init();
        setLayout(new BorderLayout());

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.PAGE_AXIS));

        // Builds the tables and the tabbed pane. It must run before the lines below add
        // m_portTblModule and portStatsTabbedPane, which are null until then.
        createGUI();
        centerPanel.add(m_portTblModule);
        centerPanel.add(new CollapsiblePanel(createConfigurablePanel(),
                "Port Statistics Configuration", true, true));
        centerPanel.add(portStatsTabbedPane);
        // createGUI always adds both tabs, so in basic mode the Advanced tab is looked up by title
        // and removed. The index check guards against a tab that is not there.
        if (basicMode) {
            int indexOfTab = portStatsTabbedPane.indexOfTab("Advanced");
            if (indexOfTab > -1) {
                portStatsTabbedPane.removeTabAt(indexOfTab);
            }
        } else {
            portStatsTabbedPane.add("Advanced", m_advancedPanel);
        }
        add(centerPanel, BorderLayout.CENTER);
    }

    /**
     * Stops model change events from reaching this panel once it leaves the component tree. Only
     * the model currently held in m_statsModel is detached.
     */
    public void removeNotify()
    {
        if (m_statsModel != null) {
            m_statsModel.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    public void setBasicMode(boolean basicMode)
    {
        // basicMode is assigned before any tab is added, removed or selected. The tab change
        // listener fires during those steps and saves the selection only in advanced mode, so
        // removing Advanced and jumping to Basic is never saved as the user's choice.
        boolean oldMode = this.basicMode;
        this.basicMode = basicMode;
        // Going from basic to advanced appends the Advanced panel after Basic. Calls that keep the
        // same mode add or remove nothing.
        if (oldMode && !basicMode) {
            portStatsTabbedPane.addTab("Advanced", m_advancedPanel);
        }
        if (!oldMode && basicMode) {
            int indexOfTab = portStatsTabbedPane.indexOfTab("Advanced");
            if (indexOfTab > -1) {
                portStatsTabbedPane.removeTabAt(indexOfTab);
            }
        }

        // Basic mode always shows the first tab, Basic. Advanced mode reselects the tab that was
        // last saved under "port.gige.statstab".
        if (this.basicMode) {
            portStatsTabbedPane.setSelectedIndex(0);
        } else {
            // Restore
            WTPreferences prefs = WTPreferences.getInstance();
            prefs.restore(portStatsTabbedPane, "port.gige.statstab");
        }
        portStatsTabbedPane.updateUI();
    }

    /**
     * Invoked when a change has been made to the statistics model.
     * 
     * @param mce
     *            The event object that describes the particular model change
     *            that has occurred.
     */
    public void modelChanged(final ModelChangeEvent mce)
    {
        // Events are dropped while the panel is not on screen; the next getComponent reloads the
        // data anyway. Work that runs is posted to the Swing event thread, because the event may
        // arrive on another thread and the tables must be changed on that thread.
        if (isShowing()) {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // An error event puts the port's own error message on the status bar when
                    // there is one; otherwise the switch-wide error check sets the status bar. A
                    // changed event redraws the tables. Other change types do nothing.
                    if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
                        ErrorInfo errorInfo = m_gigePortObj.getSelfError();
                        if (errorInfo != null) {
                            ArrayList errors = new ArrayList();
                            errors.add(errorInfo.getErrorMessage());
                            StatusBar.getInstance().setStatusBar(errors);
                        } else {
                            GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
                        }
                    } else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
                        updateStatsGUI(m_statsModel);
                    }
                }
            });
        }
    }

    public JComponent getComponent()
    {
        // The order matters. The mode is applied first, then loadStatsDetails creates a new model,
        // which updateStatsGUI draws before this panel listens to it. Finally the refresh
        // controller is handed that same model, so later refreshes reach modelChanged.
        setBasicMode(MainPanel.isCurrentModeIsBasic());
        this.loadStatsDetails();
        updateStatsGUI(m_statsModel);
        m_statsModel.addModelChangeListener(this);
        
        // Create statistics refresher.
        FCTabRefreshController
                .getInstance().portStatisticsTab(this.m_statsModel);
        return this;
    }

    public void setModel(Object model)
    {
        // Objects that are not GigEPort instances are ignored and leave the earlier port in place.
        // loadStatsDetails needs a port here before getComponent is called.
        if (model instanceof GigEPort) {
            m_gigePortObj = (GigEPort) model;
        }
    }

    public void init()
    {
    	// The handler is initialised with the switch code base before getInstance is used below.
    	SwitchTimeInfoHandler.init(AdvSwitchFactory.getInstance()
    			.getCodeBase(), null);
        // Removing earlier PortStatisticsVA listeners first, and only then adding this one, leaves
        // a single panel of this class receiving switch time updates.
        cleanOldSwitchInfoListeners();
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }

    public void cleanOldSwitchInfoListeners()
    {
        // Matches are gathered into a separate list so that removals happen only after the scan of
        // the listener array is complete. Any exception is logged, and the constructor carries on.
        Vector old = new Vector();
        try {
            Object[] allListeners = SwitchTimeInfoHandler.getInstance().
            getAllListeners();
    
            for (Object l : allListeners) {
                if(l instanceof PortStatisticsVA)
                    old.add(l);
            }
            
            for (Object l : old) {
                SwitchTimeInfoHandler.getInstance()
                        .removeSwitchTimeListener(((PortStatisticsVA)l));
            }
        } catch (Exception e) {
            logger.error("Failed to remove the old listerners");
        }
    }

    /**
     * This is called when SwitchTimeInfoHandler updates time values. It
     * stores the latest date value.
     * 
     * @param dateValue
     *            the latest switch date value
     */

    public void switchTimeInfoChanged(String dateValue, long time,
            TimeZone timeZone)
    {

        // Only records the value. The date label is not changed here, and this method does not
        // touch Swing components.
        this.m_dateValue = dateValue;
    }

    private void createGUI()
    {
        // Every table starts with a zero-row array. loadStatsDetails and updateStatsGUI fill them
        // later with label and value rows.
        String[][] data = new String[0][0];

        m_portTblModule = new BPropertyTable("GigE Port Information", data, true);
        m_basicGigECountersTable = new BPropertyTable("Basic GigE Statistics",
                data, false);
        m_totalErrorsTable = new BPropertyTable("Total Errors", data, false);
        m_advGigECountersTable = new BPropertyTable("Advanced GigE Stats", data,
                false);
        m_errorsTable = new BPropertyTable("GigE Errors", data, false);

        portStatsTabbedPane = new JTabbedPane();
        m_basicPanel = getBasicTabPanel();
        m_advancedPanel = getAdvancedTabPanel();
        portStatsTabbedPane.addTab("Basic", m_basicPanel);
        portStatsTabbedPane.addTab("Advanced", m_advancedPanel);

        // Save the selected tab

        portStatsTabbedPane.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {

                // Tab changes in advanced mode are persisted under the key that setBasicMode
                // restores from. Changes forced by basic mode are not saved.
                if (!basicMode) {
                    WTPreferences prefs = WTPreferences.getInstance();
                    prefs
                            .save(portStatsTabbedPane,
                                    "port.gige.statstab");
                }
            }
        });
    }

    /**
     * Creates the panel which contains reset button and to choose
     * whether to display the values / the delta values.
     * 
     * @return the panel to choose displaying the values
     */
    private JPanel createConfigurablePanel()
    {

        // The strip lays out three groups in order: the Show radio buttons with the Clear Counters
        // button, the update interval chooser, and the Last Updated label. Horizontal glue between
        // them takes up the spare width.
        BPanel layoutPanel = new BPanel();

        JPanel showPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        showPanel.add(new JLabel("Show: "));
        // The group keeps at most one of the two buttons selected. Absolute is selected below, so
        // updateStatsGUI starts in absolute mode.
        ButtonGroup statButtonGroup = new ButtonGroup();
        deltaRBtn = new JRadioButton("Delta Values");
        deltaRBtn.addActionListener(new RadioButtonMouseAdapter());
        statButtonGroup.add(deltaRBtn);
        absoluteRBtn = new JRadioButton("Absolute Values");
        absoluteRBtn.addActionListener(new RadioButtonMouseAdapter());
        statButtonGroup.add(absoluteRBtn);

        // Selects the absolute value as default Selection
        absoluteRBtn.setSelected(true);

        showPanel.add(absoluteRBtn);
        showPanel.add(deltaRBtn);

        // Reset button.
        resetButton = new JButton("Clear Counters");
        // Clears the counters on the switch, then shows zeros in all four tables right away,
        // whichever radio button is selected. If clearStatistics throws, the exception is logged
        // and the tables and baseline stay as they were.
        resetButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try {
                    PortController.clearStatistics(m_gigePortObj);
                    m_basicGigECountersTable
                            .updateData(getGeneralDeltaValues(true));
                    m_advGigECountersTable
                            .updateData(getOverallDeltaValues(true));
                    
                    // The same platform test as updateStatsGUI picks the three-row or four-row
                    // error layout, so the zeroed table has the same rows as the normal one.
                    if (!isSkybolt && !isHarpoon && !isAwing)
                        m_errorsTable.updateData(getDeltaErrorValuesForStriker(true));
                    else
                        m_errorsTable.updateData(getDeltaErrorValues(true));
                    m_totalErrorsTable.updateData(getTotalErrorDeltaValues(true));
                    // The new baseline is a fresh model rather than a clone. On the next delta
                    // refresh, getDelta reads any null or empty field in it as 0.
                    m_PreviousStats = new PortStatisticModel(m_gigePortObj.getSlotNumber(),
                            m_gigePortObj.getPortNumber());
                } catch (Exception ex) {
                    logger.error("Failed to clear the statistics", ex);
                }

            }
        });

        showPanel.add(resetButton);
        // Ties the reset button to the "PA_ClearStats_Action" action key. beforeActive is called
        // once, while the panel is being built.
        r_resetButton = new DefaultUIContextRenderer(resetButton,
                "PA_ClearStats_Action");
        r_resetButton.beforeActive();

        layoutPanel.add(showPanel, BPanel.LABEL_CONSTRAINTS);
        layoutPanel.add(Box.createHorizontalGlue(),
                BPanel.H_FILLER_CONSTRAINTS);

        JLabel updateLbl = new JLabel("Update Interval in Secs", JLabel.LEFT);
        JPanel intervalPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        intervalPnl.add(updateLbl);
        String intervals[] = { "15", "30", "45", "60", "75", "90", "105", "120" };

        updateCBox = new JComboBox();

        for (int count = 0; count < intervals.length; count++) {
            updateCBox.addItem(intervals[count]);
        }
        // Index 1 selects "30", so the default interval is 30 seconds. StatisticsComboListener,
        // added next, reacts to later choices.
        updateCBox.setSelectedIndex(1);

        updateCBox.addActionListener(new StatisticsComboListener(updateCBox));
        intervalPnl.add(updateCBox);
        layoutPanel.add(intervalPnl, BPanel.LABEL_CONSTRAINTS);
        layoutPanel.add(Box.createHorizontalGlue(),
                BPanel.H_FILLER_CONSTRAINTS);

        // Seeds the label with the handler's latest switch time, so it shows a value before the
        // first refresh.
        m_dateValue = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
        m_dateLbl = new JLabel("Last Updated: " + m_dateValue);
        layoutPanel.add(m_dateLbl, BPanel.LABEL_CONSTRAINTS);

        return layoutPanel;
    }

    /**
     * Mouse adapter for the options radio button.
     */
    class RadioButtonMouseAdapter extends MouseAdapter implements ActionListener
    {
        /**
         * Each radio button gets its own adapter instance, registered only as an ActionListener.
         * The button that fired is passed on as the source.
         */
        public void actionPerformed(ActionEvent e)
        {
            showSelected((JRadioButton) e.getSource());
        }

        public void mouseClicked(MouseEvent e)
        {
            showSelected((JRadioButton) e.getSource());
        }

        /**
         * Only a button that is now selected redraws the tables. The branch is chosen by comparing
         * the button text with "Absolute Values", so changing that label changes which branch
         * runs.
         */
        private void showSelected(JRadioButton btnRadio)
        {
            
            if (btnRadio.isSelected()) {
                // Absolute display redraws from the current model. Switching to delta shows zeros
                // (clear is true) instead of a difference, and the next model change fills in real
                // deltas against m_PreviousStats.
                if (btnRadio.getText().equals("Absolute Values")) {
                    m_basicGigECountersTable.updateData(getGeneralValues());
                    m_advGigECountersTable.updateData(getOverallValues());
                    m_totalErrorsTable.updateData(getTotalErrorValues());
                    if (!isSkybolt && !isHarpoon && !isAwing)
                        m_errorsTable.updateData(getErrorValuesForStriker());
                    else
                        m_errorsTable.updateData(getErrorValues());
                } else {
                    m_basicGigECountersTable
                            .updateData(getGeneralDeltaValues(true));
                    m_advGigECountersTable
                            .updateData(getOverallDeltaValues(true));
                    if (!isSkybolt && !isHarpoon && !isAwing)
                        m_errorsTable.updateData(getDeltaErrorValuesForStriker(true));
                    else
                        m_errorsTable.updateData(getDeltaErrorValues(true));
                    m_totalErrorsTable.updateData(getTotalErrorDeltaValues(true));
                }
            }
        }
    }

    /**
     * creates the basic panel.
     */
    private JPanel getBasicTabPanel()
    {
        // The Basic tab stacks one collapsible section that holds the basic counters table and the
        // total errors table side by side.
        JPanel sideRightPanel = new JPanel();
        sideRightPanel.setLayout(new BoxLayout(sideRightPanel, BoxLayout.PAGE_AXIS));

        JPanel aPanel = new JPanel();
        aPanel.setLayout(new BoxLayout(aPanel, BoxLayout.LINE_AXIS));
        aPanel.add(m_basicGigECountersTable);
        aPanel.add(m_totalErrorsTable);
        sideRightPanel.add(new CollapsiblePanel(aPanel, "GigE Port Statistics",
                true, true));
        return sideRightPanel;
    }

    /**
     * creates the advanced panel
     */
    private JPanel getAdvancedTabPanel()
    {
        // The Advanced tab places the advanced counters table and the errors table side by side.
        // setBasicMode adds and removes this panel as a tab.
        JPanel sideRightPanel = new JPanel();
        sideRightPanel.setLayout(new BoxLayout(sideRightPanel, BoxLayout.LINE_AXIS));

        sideRightPanel.add(m_advGigECountersTable);
        sideRightPanel.add(m_errorsTable);

        return sideRightPanel;
    }

    /**
     * Returns the name of this viewAdapter
     */
    public String toString()
    {
        return "Port Statistics";
    }

    /* ************ Action related functions *************** */

    private void loadStatsDetails()
    {
        // Builds a new model keyed by the port's slot and port number and gives it the port type.
        // The model is attached to the port and to the parser, and parseHtmlData then fills it
        // from the switch. Every call replaces m_statsModel with a new object.
        PortStatisticParser gigePortStats = new PortStatisticParser(
        AdvSwitchFactory.getInstance().getCodeBase());
        m_statsModel = new PortStatisticModel(m_gigePortObj.getSlotNumber(),
                m_gigePortObj.getPortNumber());
        m_statsModel.setPortType(m_gigePortObj.getPortType());
        m_gigePortObj.setPortStatisticsModel(m_statsModel);
        gigePortStats.setPortStatisticModel(m_statsModel);
        gigePortStats.parseHtmlData(m_statsModel);
        String portId = "";
        Vector portInfo = new Vector();
        // A non-zero blade number is prefixed to the display number. For example, blade 2 with
        // display number "3" gives "2/3", while blade 0 gives just "3".
        if (m_statsModel.getBladeNumber() != 0) {
            portId = String.valueOf(m_statsModel.getBladeNumber()) + "/"
                    + GigEUtil.getGigEPortDisplayNumber(m_gigePortObj);
        } else {
            portId = GigEUtil.getGigEPortDisplayNumber(m_gigePortObj);
        }
        // The info table gets two label and value rows. The speed is turned into text by string
        // concatenation, wrapped in a one-element Vector and passed to updateData.
        Object[][] basicInfo = { { "Port Number", portId },
                { "Speed(Gb/s)", "" + m_gigePortObj.getSpeed() } };

        portInfo.add(basicInfo);
        m_portTblModule.updateData(portInfo);

    }

    /**
     * @param model
     *            the port statistics model to display
     */
    private void updateStatsGUI(final PortStatisticModel model)
    {
        // The model passed in becomes the current one, and delta getters compare it with
        // m_PreviousStats. modelChanged and getComponent both pass m_statsModel itself.
        m_statsModel = model;

        // Verify the On Demand mode so as to whether take absolute stats or
        // delta stats model should be taken
        if (absoluteRBtn.isSelected() || m_PreviousStats == null) {
            m_basicGigECountersTable.updateData(getGeneralValues());
            m_advGigECountersTable.updateData(getOverallValues());
            if (!isSkybolt && !isHarpoon && !isAwing)
                m_errorsTable.updateData(getErrorValuesForStriker());
            else
                m_errorsTable.updateData(getErrorValues());
            m_totalErrorsTable.updateData(getTotalErrorValues());
        } else {

            m_basicGigECountersTable.updateData(getGeneralDeltaValues(false));
            m_advGigECountersTable.updateData(getOverallDeltaValues(false));
            if (!isSkybolt && !isHarpoon && !isAwing)
                m_errorsTable.updateData(getDeltaErrorValuesForStriker(false));
            else
                m_errorsTable.updateData(getDeltaErrorValues(false));
            m_totalErrorsTable.updateData(getTotalErrorDeltaValues(false));
        }

        // The label reads the handler's latest switch time again rather than relying on an earlier
        // switchTimeInfoChanged call.
        m_dateValue = (SwitchTimeInfoHandler.getInstance())
                .getLatestSwitchTime();
        m_dateLbl.setText("Last Updated: " + m_dateValue);

        // Copy the port properties into previous port properties
        try {
            // The clone is taken after drawing, so the next delta shows the change since this
            // refresh. For example, In Frames at 1000 now and 1250 next time shows "250.0". If
            // cloning fails, the old baseline remains and the error is logged.
            m_PreviousStats = (PortStatisticModel) m_statsModel.clone();
        } catch (CloneNotSupportedException exe) {
            logger.error("Failed to clone the stats model", exe);
        } catch (Exception exe) {
            logger.error("Error:", exe);
        }
    }

    /**
     * this method constructs the general values data and is returned back.
     * 
     * @return general data as object of objects
     */
    private Object[][] getGeneralValues()
    {

        // Byte counters are converted to megabytes by PreviousStats.convertToMega. Frame counters
        // are shown as the model returns them.
        Object[][] generalData = {
                { "In Bytes (MB) ",
                        PreviousStats.
                        convertToMega(m_statsModel.getBytesReceived())},
                { "In Frames ", m_statsModel.getFramesReceived() },
                { "Out Bytes (MB)",
                                PreviousStats.
                                convertToMega(m_statsModel.getBytesTransmitted()) },
                { "Out Frames ", m_statsModel.getFramesTransmitted() } };

        return generalData;
    }

    /**
     * this method constructs the general values data as a delta value and is
     * returned back.
     * 
     * @return general data as object of objects
     */
    private Object[][] getGeneralDeltaValues(boolean clear)
    {
        // Each row takes getDelta of the baseline and current values; bytes are then converted to
        // megabytes. With clear set, the values are overwritten with "0.0" for the megabyte rows
        // and "0" for the frame rows.
        Object[][] generalDataDelta = {
                {
                        "In Bytes (MB) ",
                        PreviousStats.
                        convertToMega(getDelta(m_PreviousStats.getBytesReceived(),
                                m_statsModel.getBytesReceived())) },
                {
                        "In Frames ",
                        getDelta(m_PreviousStats.getFramesReceived(),
                                m_statsModel.getFramesReceived()) },
                {
                        "Out Bytes (MB) ",
                        PreviousStats.
                        convertToMega(getDelta(m_PreviousStats.getBytesTransmitted(),
                                m_statsModel.getBytesTransmitted())) },
                {
                        "Out Frames ",
                        getDelta(m_PreviousStats.getFramesTransmitted(),
                                m_statsModel.getFramesTransmitted()) } };
        // The delta rows are always computed first, so m_PreviousStats must not be null even when
        // the result is replaced by zeros.
        if (clear) {
            generalDataDelta[0][1] = "0.0";
            generalDataDelta[1][1] = "0";
            generalDataDelta[2][1] = "0.0";
            generalDataDelta[3][1] = "0";
        }
        return generalDataDelta;
    }

    /**
     * this method constructs the error values data for Striker and is
     * returned back.
     * 
     * @return error data as object of objects
     */
    private Object[][] getErrorValuesForStriker()
    {
        // Three rows, without Jabber. updateStatsGUI, showSelected and the clear action use this
        // layout when none of the Skybolt, Harpoon or Awing flags is set.
        Object[][] errorData = {
                { "Total Errors ", m_statsModel.getGigETotalError() },
                { "Carrier Loss Error ", m_statsModel.getCarrierLossErr() },
                { "CRC Error ", m_statsModel.getErrorCrc() }};

        return errorData;
    }
    
    
    /**
     * this method constructs the error values data and is
     * returned back.
     * 
     * @return error data as object of objects
     */
    private Object[][] getErrorValues()
    {
        Object[][] errorData = {
                { "Total Errors ", m_statsModel.getGigETotalError() },
                { "Carrier Loss Error ", m_statsModel.getCarrierLossErr() },
                { "CRC Error ", m_statsModel.getErrorCrc() },
                { "Jabber Error ", m_statsModel.getErrorJabber() } };

        return errorData;
    }

    /**
     * Returns the total error data array.
     * 
     * @return total error data array
     */
    private Object[][] getTotalErrorValues()
    {
        // A single Total Errors row built from the same getter as the first row of the error
        // tables.
        Object[][] errorData = { { "Total Errors ",
                m_statsModel.getGigETotalError() } };

        return errorData;
    }

    /**
     * Returns the total error delta data array.
     * 
     * @return total error delta data array
     */
    private Object[][] getTotalErrorDeltaValues(boolean clear)
    {
        // With clear set, the delta is overwritten with "0.0". The baseline is still read first,
        // so it must not be null.
        Object[][] errorData = { { "Total Errors ",
                getDelta(m_PreviousStats.getGigETotalError(),
                        m_statsModel.getGigETotalError()) } };
        if (clear) {
            errorData[0][1] = "0.0";
        }

        return errorData;
    }
    
    /**
     * this method constructs the error delta values data for Striker and is
     * returned back.
     * 
     * @return error delta data as object of objects
     */
    private Object[][] getDeltaErrorValuesForStriker(boolean clear)
    {
        // Delta form of the three-row error layout. Each value is the absolute difference between
        // the baseline and the current counter, and with clear set every value becomes "0.0".
        Object[][] errorDeltaData = { { "Total Errors ",
                getDelta(m_PreviousStats.getGigETotalError(),
                        m_statsModel.getGigETotalError()) },
                { "Carrier Loss Error ",
                        getDelta(m_PreviousStats.getCarrierLossErr(),
                                m_statsModel.getCarrierLossErr()) },
                { "CRC Error ",
                        getDelta(m_PreviousStats.getErrorCrc(),
                                m_statsModel.getErrorCrc()) }, };

        // Replaces each row's value in place; the labels in column 0 stay.
        if (clear) {
            for (int i = 0; i < errorDeltaData.length; i++) {
                errorDeltaData[i][1] = "0.0";
            }
        }
        return errorDeltaData;
    }
    
    /**
     * this method constructs the error delta values data and is
     * returned back.
     * 
     * @return error delta data as object of objects
     */
    private Object[][] getDeltaErrorValues(boolean clear)
    {
        Object[][] errorDeltaData = { { "Total Errors ",
                getDelta(m_PreviousStats.getGigETotalError(),
                        m_statsModel.getGigETotalError()) },
                { "Carrier Loss Error ",
                        getDelta(m_PreviousStats.getCarrierLossErr(),
                                m_statsModel.getCarrierLossErr()) },
                { "CRC Error ",
                        getDelta(m_PreviousStats.getErrorCrc(),
                                m_statsModel.getErrorCrc()) },
                { "Jabber Error ",
                        getDelta(m_PreviousStats.getErrorJabber(),
                                m_statsModel.getErrorJabber()) } };

        if (clear) {
            for (int i = 0; i < errorDeltaData.length; i++) {
                errorDeltaData[i][1] = "0.0";
            }
        }
        return errorDeltaData;
    }

    /**
     * this method constructs the delta FCIP compression counter values data
     * and is returned back.
     * 
     * @return delta data as object of objects
     */
    private Object[][] fcipCountersDeltaValues(boolean clear)
    {
        // Deltas of the four compression byte counters, converted to megabytes. With clear set,
        // every value is replaced with "0.0". Like the other delta getters, it reads
        // m_PreviousStats.
        Object[][] qosRanges = {
                {
                        "Compressed In Bytes (MB) ",
                        PreviousStats.
                        convertToMega(getDelta(m_PreviousStats.getInCompressed(),
                                m_statsModel.getInCompressed())) },
                {
                        "UnCompressed In Bytes (MB) ",
                        PreviousStats.convertToMega(getDelta(m_PreviousStats.getInUnCompressed(),
                                m_statsModel.getInUnCompressed())) },
                {
                        "Compressed Out Bytes (MB) ",
                        PreviousStats.convertToMega(getDelta(m_PreviousStats.getOutCompressed(),
                                m_statsModel.getOutCompressed())) },
                {
                        "Uncompressed Out Bytes (MB) ",
                        PreviousStats.convertToMega(getDelta(m_PreviousStats.getOutUnCompressed(),
                                m_statsModel.getOutUnCompressed())) } };

        if (clear) {
            for (int i = 0; i < qosRanges.length; i++) {
                qosRanges[i][1] = "0.0";
            }
        }
        return qosRanges;
    }

    /**
     * this method constructs the FCIP compression counter values data and is
     * returned back.
     * 
     * @return counter data as object of objects
     */
    private Object[][] fcipCountersValues()
    {
        // Absolute form of the four compression byte counters, each converted to megabytes from
        // the current model.
        Object[][] qosRanges = {
                {
                        "Compressed In Bytes (MB) ",
                        PreviousStats.convertToMega(m_statsModel
                                .getInCompressed()) },
                {
                        "UnCompressed In Bytes (MB) ",
                        PreviousStats.convertToMega(m_statsModel
                                .getInUnCompressed()) },
                {
                        "Compressed Out Bytes (MB) ",
                        PreviousStats.convertToMega(m_statsModel
                                .getOutCompressed()) },
                {
                        "Uncompressed Out Bytes (MB) ",
                        PreviousStats.convertToMega(m_statsModel
                                .getOutUnCompressed()) } };
        return qosRanges;
    }

    /**
     * this method constructs the general overall values data and is returned
     * back.
     * 
     * @return general data as object of objects
     */
    private Object[][] getOverallValues()
    {
        // Ten frame counter rows, five for transmit and then five for receive, taken raw from the
        // current model. The row order matches getOverallDeltaValues.
        Object[][] overallData = {
                { "Out Unicast Frames ",
                        m_statsModel.getUnicastFramesTransmitted() },
                { "Out Multicast Frames ",
                        m_statsModel.getMulticastFramesTransmitted() },
                { "Out Broadcast Frames ",
                        m_statsModel.getBroadcastFramesTransmitted() },
                { "Out VLAN Frames ", m_statsModel.getVlanFramesTransmitted() },
                { "Out Pause Frames ",
                        m_statsModel.getPauseFramesTransmitted() },
                { "In Unicast Frames ",
                        m_statsModel.getUnicastFramesReceived() },
                { "In Multicast Frames ",
                        m_statsModel.getMulticastFramesReceived() },
                { "In Broadcast Frames ",
                        m_statsModel.getBroadcastFramesReceived() },
                { "In VLAN Frames ", m_statsModel.getVlanFramesReceived() },
                { "In Pause Frames ", m_statsModel.getPauseFramesReceived() } };
        return overallData;
    }

    /**
     * this method constructs the overall values data as a delta value and is
     * returned back.
     * 
     * @return general data as object of objects
     */
    private Object[][] getOverallDeltaValues(boolean clear)
    {
        // Same ten rows as getOverallValues, with each value replaced by getDelta of the baseline
        // and current counters.
        Object[][] overallDeltaData = {
                {
                        "Out Unicast Frames ",
                        getDelta(m_PreviousStats.getUnicastFramesTransmitted(),
                                m_statsModel.getUnicastFramesTransmitted()) },
                {
                        "Out Multicast Frames ",
                        getDelta(m_PreviousStats
                                .getMulticastFramesTransmitted(), m_statsModel
                                .getMulticastFramesTransmitted()) },
                {
                        "Out Broadcast Frames ",
                        getDelta(m_PreviousStats
                                .getBroadcastFramesTransmitted(), m_statsModel
                                .getBroadcastFramesTransmitted()) },
                {
                        "Out VLAN Frames ",
                        getDelta(m_PreviousStats.getVlanFramesTransmitted(),
                                m_statsModel.getVlanFramesTransmitted()) },
                {
                        "Out Pause Frames ",
                        getDelta(m_PreviousStats.getPauseFramesTransmitted(),
                                m_statsModel.getPauseFramesTransmitted()) },
                {
                        "In Unicast Frames ",
                        getDelta(m_PreviousStats.getUnicastFramesReceived(),
                                m_statsModel.getUnicastFramesReceived()) },
                {
                        "In Multicast Frames ",
                        getDelta(m_PreviousStats.getMulticastFramesReceived(),
                                m_statsModel.getMulticastFramesReceived()) },
                {
                        "In Broadcast Frames ",
                        getDelta(m_PreviousStats.getBroadcastFramesReceived(),
                                m_statsModel.getBroadcastFramesReceived()) },
                {
                        "In VLAN Frames ",
                        getDelta(m_PreviousStats.getVlanFramesReceived(),
                                m_statsModel.getVlanFramesReceived()) },
                {
                        "In Pause Frames ",
                        getDelta(m_PreviousStats.getPauseFramesReceived(),
                                m_statsModel.getPauseFramesReceived()) }

        };
        // Frame counts are zeroed as "0", while a computed delta comes back from getDelta in
        // double form, such as "250.0".
        if (clear) {
            for (int i = 0; i < overallDeltaData.length; i++) {
                overallDeltaData[i][1] = "0";
            }
        }
        return overallDeltaData;
    }

    /**
     * computes and returns the delta value of values.
     * 
     * @param prevValue
     *            previous value
     * @param nextValue
     *            current value
     * @return the Delta value
     */
    private String getDelta(String prevValue, String nextValue)
    {

        // If parsing fails, the result falls back to the current value exactly as passed in, so
        // the cell shows the raw counter text, or null, instead of a difference.
        double deltaValue = 0;
        String returnValue = nextValue;

        try {
            // A null or empty counter on either side counts as 0. For example, an empty baseline
            // and a current value of "42" give "42.0".
            if (prevValue == null || prevValue.equals("")) {
                prevValue = "0";
            }
            if (nextValue == null || nextValue.equals("")) {
                nextValue = "0";
            }
            // Both strings are trimmed and parsed as doubles, so whole-number counters come back
            // with a trailing ".0".
            double current = Double.parseDouble(prevValue.trim());
            double next = Double.parseDouble(nextValue.trim());
            // The absolute value makes the result non-negative. A baseline of 300 and a current
            // value of 100 give "200.0", not "-200.0".
            deltaValue = Math.abs(next - current);
            returnValue = String.valueOf(deltaValue);
        } catch (Exception e) {
            // A NumberFormatException from either parse ends up here and is only logged. The
            // method then returns the fallback set before the try block.
            logger.error("Failed to get the delta values", e);
        }

        return returnValue;
    }

	/**
	 * Hands the current model back to the refresh controller. Nothing happens if getComponent has
	 * not loaded a model yet.
	 */
	@Override
	public void restartRefresher() {
		if (m_statsModel != null) {
			FCTabRefreshController.getInstance().portStatisticsTab(
					this.m_statsModel);
		}
	}
}
