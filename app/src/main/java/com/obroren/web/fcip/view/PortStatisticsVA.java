package com.obroren.web.fcip.view;

import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.gui.common.BrcdJComboBox;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.gui.common.BrcdJRadioButton;
import com.obroren.gui.common.BrcdJTabbedPane;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.port.PreviousStats;
import com.obroren.web.port.event.StatisticsComboListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatisticParser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Statistics panel for one GigE port. It builds a Basic and an Advanced tab from a
 * PortStatisticModel and refreshes them on model change events. It shows either absolute counters
 * or the change since the previous update.
 */
public class PortStatisticsVA extends BrcdJPanel implements ViewAdapter, ModelChangeListener, SwitchTimeInfoListener {
    // Stores the current switch time(as of).
    private String m_dateValue = ""; //to store the as of date.

    // To display the date in the JLabel.
    BrcdJLabel m_dateLbl = null; //to diplay the as of date.

    // Stores the reference of the Gige port.
    private GigEPort m_gigePortObj;

    // Stores the reference of the port statistics model.
    private PortStatisticModel m_statsModel = null;

    // Stores the reference of previous statistics.
    private PreviousStats m_PreviousStats = null;

    // Constructor
    public PortStatisticsVA() {
        setLayout(new BorderLayout());
    }

    public void removeNotify() {
        // Detaches from the model and the switch time handler when the panel leaves the
        // hierarchy, so their updates stop reaching it. getComponent registers again on both.
        if (m_statsModel != null) {
            m_statsModel.removeModelChangeListener(this);
        }
        SwitchTimeInfoHandler.getInstance().removeSwitchTimeListener(this);
        super.removeNotify();
    }

    public void modelChanged(ModelChangeEvent mce) {
        if (isShowing()) {
            // Model events are handed to the event dispatch thread, since the tables and status
            // bar are Swing components. Events that arrive while the panel is not showing are
            // dropped, not queued.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // If there is any error during switch refresh
                    if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
                        ErrorInfo info = m_gigePortObj.getSelfError();
                        if (info != null) {
                            ArrayList list = new ArrayList();
                            list.add(info.getErrorMessage());
                            StatusBar.getInstance().setStatusBar(list);
                        } else {
                            GUIServices.getInstance().
                                    checkSwitchErrorAndSetStatusBar();
                        }
                    } else if (mce.getChangeType() ==
                               ModelChangeEvent.EVENT_TYPE_CHANGED) {
                        updateStatsGUI(m_statsModel);
                    }
                }
            });
        }
    }

    public JComponent getComponent() {
        // Every call rebuilds the panel from scratch, including a new statistics model. The
        // listener and refresh handler below are attached to that new model.
        this.removeAll();
        init();
        createGUI(m_gigePortObj);
        // Must follow createGUI, because m_statsModel is only created inside loadStatsDetails.
        // updateStatsGUI also needs the tables and the radio button that createGUI builds.
        m_statsModel.addModelChangeListener(this);
        //Adding a refresh handler for this tab.
        FCTabRefreshController.getInstance().
                portStatisticsTab(m_statsModel);
        // Fills the tables once right away instead of waiting for the first model change.
        updateStatsGUI(m_statsModel);
        return this;
    }


    public void setModel(Object obj) {
        // Any other object is ignored and the previously set port is kept. getComponent needs a
        // port set here first.
        if (obj instanceof GigEPort)
            m_gigePortObj = (GigEPort)obj;
    }

    // Parent Panel for port Statistics
    private BrcdJPanel m_basicPanel = null;
    private BrcdJPanel m_advancedPanel = null;
    private BrcdJRadioButton m_absoluteRBtn = null;

    // To display the GigE Statistics in Basic Tab.
    private PropertyTable m_basicGigECountersTable = null;

    // To display all the Gige Statistics.
    private PropertyTable m_advGigECountersTable = null;

    // To display the GigE errors in Advanced Tab.
    private PropertyTable m_errorsTable = null;

    // To display the total number of errors in Basic Tab.
    private PropertyTable m_totalErrorsTable = null;

    // To display the FCIP couners.
    private PropertyTable m_fcipCountersTable = null;

    /* Method Name : createGUI
     * Parameter   : portObj - Reference of the virtual GigE port object.
     * Purpose     : To create the GUI of port statistics module.
     */

    private void createGUI(GigEPort portObj) {
        // Main panel for GigE port statistics module.
        BrcdJPanel mainPanel = new BrcdJPanel(new BorderLayout());

        // The model is loaded right after this assignment, before the top panel and tabs are
        // built, because all of them read m_statsModel and the port.
        m_gigePortObj = portObj;
        // Loading statistics details for this module.
        loadStatsDetails();

        // Creating top panel of statistics module.
        mainPanel.add(createTopPanel(), BorderLayout.NORTH);

        // Tabbed panel for this module.
        BrcdJTabbedPane portStatsTabbedPane = new BrcdJTabbedPane();

        // Adding basic tab into tabbed panel.
        portStatsTabbedPane.addTab("Basic", getBasicTabPanel());

        // Adding advanced tab into tabbed panel.
        portStatsTabbedPane.addTab("Advanced", getAdvancedTabPanel());

        mainPanel.add(portStatsTabbedPane, BorderLayout.CENTER);

        JScrollPane scrP = new JScrollPane(mainPanel);
        this.add(scrP, BorderLayout.CENTER);

        // Showing any switch error in the status bar.
        GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
    }

    public void init() {
        // Initializing the Switch Time Handler.
        SwitchTimeInfoHandler.init(AdvSwitchFactory.getInstance().getCodeBase(), null);
        // Runs on every getComponent call. The handler is initialised with the code base before
        // this panel subscribes to switch time updates. Any earlier registration is dropped first.
        SwitchTimeInfoHandler.getInstance().removeSwitchTimeListener(this);
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }

    public void switchTimeInfoChanged(String switchTime, long inSeconds,
                                      TimeZone timeZone) {
        // Only stored here. The "As of" label text is set in updateStatsGUI, straight from the
        // handler.
        m_dateValue = switchTime;
    }

    /* Method Name : createTopPanel
     * Parameter   : None.
     * Returns     : JPanel.
     * Purpose     : Creates and returns the top panel of statistics module.
     */
    private BrcdJPanel createTopPanel() {
        GridBagLayout gbLayout;
        BrcdJPanel mainPanel = new BrcdJPanel(new BorderLayout());

        // Getting the date from switch.
        BrcdJPanel datePanel = new BrcdJPanel();
        datePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 2));
        m_dateValue = SwitchTimeInfoHandler.getInstance().getSwitchTime();

        // Displaying as of date.
        m_dateLbl = new BrcdJLabel();
        datePanel.add(m_dateLbl);
        datePanel.setBackground(ColorAndFont.LABEL_BAR_BG);
        mainPanel.add(datePanel, BorderLayout.NORTH);

        BrcdJPanel centerPanel = new BrcdJPanel();
        gbLayout = new GridBagLayout();
        centerPanel.setLayout(gbLayout);
        GridBagConstraints gbc = new GridBagConstraints();

        // Getting and displaying the GigE port speed.
        String portNum = "";
        PropertyTable m_portTblModule;
        Vector portVec = new Vector();
        // The table data is a flat list in which each marker is followed by its value: the caption
        // string after ET_CAPTION, and the row array after ET_PROP_VALS. Every table in this class
        // is filled with this layout.
        portVec.add(PropertyTable.ET_CAPTION);
        portVec.add("GigE Port Information");
        portVec.add(PropertyTable.ET_PROP_VALS);
        // A nonzero blade number becomes a prefix, e.g. blade 2 gives "2/" followed by the display
        // number. With blade 0 the display number stands alone.
        if (m_statsModel.getBladeNumber() != 0)
            portNum = m_statsModel.getBladeNumber() + "/" +
                GigEUtil.getGigEPortDisplayNumber(m_gigePortObj.getPortNumber());
        else
            portNum = GigEUtil.getGigEPortDisplayNumber(m_gigePortObj.getPortNumber());

        // Speed is shown as the port's value plus " Gb/s", e.g. 1 becomes "1 Gb/s".
        Object[][] propVals = {
            {"Port Number", portNum},
            {"Speed", String.valueOf(m_gigePortObj.getSpeed()) + " Gb/s"}
        };
        portVec.add(propVals);

        m_portTblModule = new PropertyTable("", propVals);
        m_portTblModule.updateData(portVec);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.gridheight = 3;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTH;
        gbLayout.setConstraints(m_portTblModule, gbc);
        centerPanel.add(m_portTblModule);

        // Radio button to choose delta value.
        ButtonGroup btnGroup = new ButtonGroup();
        BrcdJRadioButton deltaRBtn = new BrcdJRadioButton();
        deltaRBtn.addActionListener(new PortStatisticsVA.RadioButtonMouseAdapter(this));
        deltaRBtn.setText("Show Deltas");
        btnGroup.add(deltaRBtn);

        gbc.gridx = 0;
        gbc.gridy = 4;
        // gbc is reused for every cell, so fields that are not reset carry over. The combo panel
        // keeps this width, height and insets, and the filler cell below keeps the width and
        // insets of the absolute button.
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(0, 5, 0, 0);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbLayout.setConstraints(deltaRBtn, gbc);
        centerPanel.add(deltaRBtn);

        // Combo box to choose the time interval to update the details.
        BrcdJPanel updatePanel = new BrcdJPanel(new BorderLayout());
        BrcdJPanel panel = new BrcdJPanel();
        BrcdJLabel updateLbl
            = new BrcdJLabel("Update Interval in Secs");
        panel.add(updateLbl);
        // Choices run from 15 to 120 seconds in steps of 15, with "30" preselected.
        String[] data = {"15", "30", "45", "60", "75", "90", "105", "120"};
        BrcdJComboBox updateCBox = new BrcdJComboBox(data);
        panel.add(updateCBox);
        updateCBox.setSelectedItem("30");
        // Added after the initial selection, so selecting "30" does not fire the listener.
        updateCBox.addActionListener(new StatisticsComboListener(updateCBox));

        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0.9;
        gbc.anchor = GridBagConstraints.NORTH;
        gbLayout.setConstraints(updatePanel, gbc);
        // Placed WEST so the label and combo keep their preferred size at the left of the cell.
        updatePanel.add(panel, BorderLayout.WEST);

        centerPanel.add(updatePanel);

        // Radio button to choose Absolute value.
        m_absoluteRBtn = new BrcdJRadioButton();
        m_absoluteRBtn.addActionListener(new PortStatisticsVA.RadioButtonMouseAdapter(this));
        m_absoluteRBtn.setText("Show Absolute Values");
        btnGroup.add(m_absoluteRBtn);
        // Absolute values are the default view. updateStatsGUI reads this button to choose between
        // absolute and delta data.
        m_absoluteRBtn.setSelected(true);

        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = new Insets(0, 5, 10, 0);
        gbLayout.setConstraints(m_absoluteRBtn, gbc);
        centerPanel.add(m_absoluteRBtn);

        gbc.gridx = 2;
        gbc.gridy = 4;
        // An empty filler cell with large weights takes the spare space, keeping the port table
        // and controls at the top left.
        gbc.weightx = 15.0;
        gbc.weighty = 15.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.fill = GridBagConstraints.VERTICAL;
        BrcdJPanel pnl = new BrcdJPanel();
        gbLayout.setConstraints(pnl, gbc);
        centerPanel.add(pnl);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        return mainPanel;
    }

    /* Method Name : getBasicTabPanel
     * Parameter   : None.
     * Returns     : JPanel.
     * Purpose     : Creates and returns the Basic tab panel.
     */

    private BrcdJPanel getBasicTabPanel() {
        // Creating the GigE statistics table for basic tab.
        m_basicGigECountersTable = new PropertyTable("GigE Stats");

        // Creating the total error table.
        m_totalErrorsTable = new PropertyTable("GigE Errors");

        // Creating the FCIP Table.
        m_fcipCountersTable = new PropertyTable("IP Stats (aggregate)");

        m_basicPanel = new BrcdJPanel();
        m_basicPanel.setLayout(new BorderLayout());
        BrcdJPanel gigEPanel = new BrcdJPanel();
        gigEPanel.setLayout(new BorderLayout());

        // Panel to display GigE label.
        BrcdJPanel labelPanel = new BrcdJPanel();
        labelPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 2));
        labelPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
        labelPanel.setPreferredSize(new Dimension(470, 20));
        BrcdJLabel gigELabel
            = new BrcdJLabel(" GigE Counters");
        labelPanel.add(gigELabel);
        gigEPanel.add(labelPanel, BorderLayout.NORTH);

        // Panel to display GigE counters and GigE total errors.
        BrcdJPanel gigECountersPanel = new BrcdJPanel();
        gigECountersPanel.setLayout(new BorderLayout());
        gigECountersPanel.add(m_basicGigECountersTable, BorderLayout.WEST);
        gigECountersPanel.add(m_totalErrorsTable, BorderLayout.CENTER);
        gigEPanel.add(gigECountersPanel, BorderLayout.CENTER);
        gigEPanel.add(new BrcdJLabel(" "), BorderLayout.SOUTH);
        m_basicPanel.add(gigEPanel, BorderLayout.NORTH);

        // For Displaying the FCIP Counters.
        BrcdJPanel fcipPanel = new BrcdJPanel();
        fcipPanel.setLayout(new BorderLayout());
        BrcdJPanel labelFCIPPanel = new BrcdJPanel();
        labelFCIPPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 2));
        labelFCIPPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
        BrcdJLabel fcipLabel
            = new BrcdJLabel(" IP Counters (aggregate)");
        fcipLabel.setPreferredSize(new Dimension(470, 20));
        labelFCIPPanel.add(fcipLabel);
        fcipPanel.add(labelFCIPPanel, BorderLayout.NORTH);
        BrcdJPanel fcipCountersPanel = new BrcdJPanel();
        fcipCountersPanel.setLayout(new BorderLayout());
        fcipCountersPanel.add(m_fcipCountersTable, BorderLayout.
                              WEST);
        fcipPanel.add(fcipCountersPanel, BorderLayout.CENTER);
        m_basicPanel.add(fcipPanel, BorderLayout.CENTER);

        // Initial absolute values. getComponent overwrites them through updateStatsGUI right after
        // the GUI is built.
        Vector vec = new Vector();
        vec.add(PropertyTable.ET_CAPTION);
        vec.add("GigE Stats");
        vec.add(PropertyTable.ET_PROP_VALS);
        vec.add(this.getGeneralValues());
        m_basicGigECountersTable.updateData(vec);

        Vector errorVector = new Vector();
        errorVector.add(PropertyTable.ET_CAPTION);
        errorVector.add("GigE Errors");
        errorVector.add(PropertyTable.ET_PROP_VALS);
        errorVector.add(this.getTotalErrorValues());
        m_totalErrorsTable.updateData(errorVector);

        Vector fcipVector = new Vector();
        fcipVector.add(PropertyTable.ET_CAPTION);
        fcipVector.add("IP Counters");
        fcipVector.add(PropertyTable.ET_PROP_VALS);
        fcipVector.add(this.fcipCountersValues());
        m_fcipCountersTable.updateData(fcipVector);

        return m_basicPanel;
    }

    /* Method Name : getAdvancedTabPanel
     * Parameter   : None.
     * Returns     : JPanel.
     * Purpose     : Creates and returns the Advanced tab panel.
     */
    private BrcdJPanel getAdvancedTabPanel() {
        m_advancedPanel = new BrcdJPanel();
        m_advGigECountersTable = new PropertyTable("GigE Stats");
        m_errorsTable = new PropertyTable("GigE Errors");

        m_advancedPanel.setLayout(new BorderLayout());

        // Panel to display GigE label.
        BrcdJPanel labelPanel = new BrcdJPanel();
        labelPanel.setLayout(new BorderLayout());
        labelPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
        BrcdJLabel lbLabel
            = new BrcdJLabel(" GigE Counters");
        labelPanel.setPreferredSize(new Dimension(470, 20));
        labelPanel.add(lbLabel, BorderLayout.WEST);
        m_advancedPanel.add(labelPanel, BorderLayout.NORTH);

        Vector overallVector = new Vector();
        overallVector.add(PropertyTable.ET_CAPTION);
        overallVector.add("Overall");
        overallVector.add(PropertyTable.ET_PROP_VALS);
        overallVector.add(this.getOverallValues());
        m_advGigECountersTable.updateData(overallVector);

        Vector errorVector = new Vector();
        errorVector.add(PropertyTable.ET_CAPTION);
        errorVector.add("GigE Errors");
        errorVector.add(PropertyTable.ET_PROP_VALS);
        errorVector.add(this.getErrorValues());
        m_errorsTable.updateData(errorVector);

        // Panel to display the tables for overall details and errors.
        // Both the tables are added into the below pannel.
        BrcdJPanel centerPanel = new BrcdJPanel();
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(m_advGigECountersTable, BorderLayout.WEST);
        centerPanel.add(m_errorsTable, BorderLayout.CENTER);

        m_advancedPanel.add(centerPanel, BorderLayout.CENTER);
        return m_advancedPanel;
    }

    /* Method Name : toString
     * Parameter   : None
     * Returns     : String.
     * Purpose     : Returns the name of this module.
     */
    public String toString() {
        return "Port Statistics";
    }

    /* Method Name : loadStatsDetails
     * Parameter   : None
     * Purpose     : Loads the port statistics details.
     */
    private void loadStatsDetails() {
        PortStatisticParser portStatsParser = new PortStatisticParser(AdvSwitchFactory.getInstance().getCodeBase());
        // A new model is made on every load and attached to the port and the parser before
        // parsing, so its values are in place before the tables read them.
        m_statsModel = new PortStatisticModel(m_gigePortObj.getSlotNumber(), m_gigePortObj.
                                              getPortNumber());
        m_statsModel.setPortType(m_gigePortObj.getPortType());
        m_gigePortObj.setPortStatisticsModel(m_statsModel);
        portStatsParser.setPortStatisticModel(m_statsModel);
        portStatsParser.parseHtmlData(m_statsModel);

    }

    /* Method Name : updateStatsGUI
     * Parameter   : statsModel - reference of port Statistics model.
     * Purpose     : Updates the GUI for port statistics module.
     */

    private void updateStatsGUI(PortStatisticModel statsModel) {
        m_statsModel = statsModel;
        // Deltas need both the delta button selected and an earlier stats object. Until one update
        // has run, absolute values are shown even with Show Deltas selected.
        if (!m_absoluteRBtn.isSelected() && m_PreviousStats != null) {
            // false keeps the computed differences. true is only passed right after the delta
            // button is clicked, to show zeros.
            m_basicGigECountersTable.updateData(this.getGeneralDeltaValues(false));
            m_advGigECountersTable.updateData(this.getOverallDeltaValues(false));
            m_errorsTable.updateData(this.getDeltaErrorValues(false));
            m_totalErrorsTable.updateData(this.getTotalErrorDeltaValues(false));
            m_fcipCountersTable.updateData(this.fcipCountersDeltaValues(false));
        } else {
            m_basicGigECountersTable.updateData(this.getGeneralValues());
            m_advGigECountersTable.updateData(this.getOverallValues());
            m_errorsTable.updateData(this.getErrorValues());
            m_totalErrorsTable.updateData(this.getTotalErrorValues());
            m_fcipCountersTable.updateData(this.fcipCountersValues());
        }
        // For displaying the GigE stats as of date.
        m_dateLbl.setText("GigE Counters (As of: " +
                          SwitchTimeInfoHandler.getInstance().getSwitchTime() +
                          ")");
        // Set only after the tables are filled, so the delta getters on this pass read the object
        // built on the previous pass, and each delta spans one model change. Moving this line
        // earlier would make them read an object built from this same model.
        m_PreviousStats = new PreviousStats(statsModel);
    }

    /* Method Name : getGeneralValues
     * Parameter   : None
     * Returns     : Object [][]
     * Purpose     : Returns the General values received from the
     *               model(General Stats table).
     */

    private Object[][] getGeneralValues() {
        // Byte counters go through convertToMega, while frame counts are shown as the model
        // returns them.
        Object[][] propVals = {
            {"In Bytes (MB) :", PreviousStats.convertToMega(m_statsModel.getBytesReceived())},
            {"In Frames :", m_statsModel.getFramesReceived()},
            {"Out Bytes (MB) :", PreviousStats.convertToMega(m_statsModel.getBytesTransmitted())},
            {"Out Frames :", m_statsModel.getFramesTransmitted()}
        };
        return propVals;
    }

    /* Method Name : getGeneralDeltaValues
     * Parameter   : isDeltaClick - true to show zero deltas.
     * Returns     : Object [][]
     * Purpose     : Returns the delta values of the General Stats table.
     */
    private Object[][] getGeneralDeltaValues(boolean isDeltaClick) {
        Object[][] propVals = {
            {"In Bytes (MB) :", PreviousStats.convertToMega(this.getDelta(m_PreviousStats.
                getBytesReceived(),
                m_statsModel.getBytesReceived()))},
            {"In Frames :", this.getDelta(m_PreviousStats.getFramesReceived(),
                m_statsModel.getFramesReceived())},
            {"Out Bytes (MB) :", PreviousStats.convertToMega(this.getDelta(m_PreviousStats.getBytesTransmitted(),
                m_statsModel.getBytesTransmitted()))},
            {"Out Frames :", this.getDelta(m_PreviousStats.getFramesTransmitted(),
                m_statsModel.getFramesTransmitted())}
        };
        // The zero placeholders follow each row's format: "0.0" for the MB rows and "0" for frame
        // counts.
        if (isDeltaClick) {
            propVals[0][1] = "0.0";
            propVals[1][1] = "0";
            propVals[2][1] = "0.0";
            propVals[3][1] = "0";
        }
        return propVals;
    }

    /* Method Name : getErrorValues
     * Parameter   : None
     * Returns     : Object [][]
     * Purpose     : Returns the Error values received from the
     *               model(Error table).
     */

    private Object[][] getErrorValues() {
        Object[][] propVals = {
            {"Total Errors :", m_statsModel.getTotalGigEErrors()},
            {"Carrier Loss Error :", m_statsModel.getCarrierLossErr()},
            {"Collition Error :", m_statsModel.getErrorCollition()},
            {"CRC Error :", m_statsModel.getErrorCrc()},
            {"Dribbling Error :", m_statsModel.getErrorDribbling()},
            {"Runt Error :", m_statsModel.getErrorRunt()},
            {"Jabber Error :", m_statsModel.getErrorJabber()},
            {"Abort Error :", m_statsModel.getErrorAbort()},
            {"Overrun Error :", m_statsModel.getErrorOverrun()},
            {"FIFO Overflow Error :", m_statsModel.getErrorFifoOverflow()}
        };
        return propVals;
    }

    /* Method Name : getTotalErrorValues
     * Parameter   : None
     * Returns     : Object [][]
     * Purpose     : Returns the total Error value received from the
     *               model(Total Error values).
     */
    private Object[][] getTotalErrorValues() {
        Object[][] propVals = {
            {"Total Errors :", m_statsModel.getTotalGigEErrors()}
        };
        return propVals;
    }

    /* Method Name : getTotalErrorDeltaValues
     * Parameter   : isDeltaClick - true to show zero deltas.
     * Returns     : Object [][]
     * Purpose     : Returns the total error delta value (Total Error values).
     */
    private Object[][] getTotalErrorDeltaValues(boolean isDeltaClick) {
        Object[][] propVals = {
            {"Total Errors :", this.getDelta(m_PreviousStats.getTotalGigEErrors(),
                                             m_statsModel.getTotalGigEErrors())},
        };
        if (isDeltaClick) {
            // The single total row gets "0.0" on the delta click.
            propVals[0][1] = "0.0";
        }
        return propVals;
    }

    /* Method Name : getDeltaErrorValues
     * Parameter   : isDeltaClick - true to show zero deltas.
     * Returns     : Object [][]
     * Purpose     : Returns the delta error values (Error table).
     */
    private Object[][] getDeltaErrorValues(boolean isDeltaClick) {
        Object[][] propVals = {
            {"Total Errors :", this.getDelta(m_PreviousStats.getTotalGigEErrors(),
                                             m_statsModel.getTotalGigEErrors())},
            {"Carrier Loss Error :", this.getDelta(m_PreviousStats.getCarrierLossErr(),
                                                   m_statsModel.getCarrierLossErr())},
            {"Collition Error :", this.getDelta(m_PreviousStats.getErrorCollition(),
                                                m_statsModel.getErrorCollition())},
            {"CRC Error :", this.getDelta(m_PreviousStats.getErrorCrc(),
                                          m_statsModel.getErrorCrc())},
            {"Dribbling Error :", this.getDelta(m_PreviousStats.getErrorDribbling(),
                                                m_statsModel.getErrorDribbling())},
            {"Runt Error :", this.getDelta(m_PreviousStats.getErrorRunt(),
                                           m_statsModel.getErrorRunt())},
            {"Jabber Error :", this.getDelta(m_PreviousStats.getErrorJabber(),
                                             m_statsModel.getErrorJabber())},
            {"Abort Error :", this.getDelta(m_PreviousStats.getErrorAbort(),
                                            m_statsModel.getErrorAbort())},
            {"Overrun Error :", this.getDelta(m_PreviousStats.getErrorOverrun(),
                                              m_statsModel.getErrorOverrun())},
            {"FIFO Overflow Error :", this.getDelta(m_PreviousStats.getErrorFifoOverflow(),
                                                    m_statsModel.getErrorFifoOverflow())}
        };
        // Every error row, counts included, gets "0.0" on the delta click.
        if (isDeltaClick) {
            for (int i = 0; i < propVals.length; i++) {
                propVals[i][1] = "0.0";
            }
            return propVals;
        } else
            return propVals;
    }

    //fcipCountersDeltaValues
    private Object[][] fcipCountersDeltaValues(boolean isDeltaClick) {
        Object[][] propVals = {
            {"Compressed In Bytes (MB) :", PreviousStats.convertToMega(this.getDelta(m_PreviousStats.
                getInCompressed(),
                m_statsModel.getInCompressed()))},
            {"UnCompressed In Bytes (MB) :", PreviousStats.convertToMega(this.getDelta(m_PreviousStats.
                getInUnCompressed(),
                m_statsModel.getInUnCompressed()))},
            {"Compressed Out Bytes (MB) :", PreviousStats.convertToMega(this.getDelta(m_PreviousStats.
                getOutCompressed(),
                m_statsModel.getOutCompressed()))},
            {"Uncompressed Out Bytes (MB) :", PreviousStats.convertToMega(this.getDelta(m_PreviousStats.
                getOutUnCompressed(),
                m_statsModel.getOutUnCompressed()))},
        };
        if (isDeltaClick) {
            for (int i = 0; i < propVals.length; i++) {
                propVals[i][1] = "0.0";
            }
            return propVals;
        } else
            return propVals;
    }

    //FCIP Counters
    private Object[][] fcipCountersValues() {
        Object[][] propVals = {
            {"Compressed In Bytes (MB) :", PreviousStats.convertToMega(m_statsModel.getInCompressed())},
            {"UnCompressed In Bytes (MB) :", PreviousStats.convertToMega(m_statsModel.getInUnCompressed())},
            {"Compressed Out Bytes (MB) :", PreviousStats.convertToMega(m_statsModel.getOutCompressed())},
            {"Uncompressed Out Bytes (MB) :", PreviousStats.convertToMega(m_statsModel.getOutUnCompressed())}
        };
        return propVals;
    }

    /* Method Name : getOverallValues
     * Parameter   : None
     * Returns     : Object [][]
     * Purpose     : Returns the total overall values received from the
     *               model(Overall values).
     */
    private Object[][] getOverallValues() {
        Object[][] propVals = {
            {"Out Unicast Frames :", m_statsModel.getUnicastFramesTransmitted()},
            {"Out Multicast Frames :", m_statsModel.getMulticastFramesTransmitted()},
            {"Out Broadcast Frames :", m_statsModel.getBroadcastFramesTransmitted()},
            {"Out VLAN Frames :", m_statsModel.getVlanFramesTransmitted()},
            {"Out Pause Frames :", m_statsModel.getPauseFramesTransmitted()},
            {"In Unicast Frames :", m_statsModel.getUnicastFramesReceived()},
            {"In Multicast Frames :", m_statsModel.getMulticastFramesReceived()},
            {"In Broadcast Frames :", m_statsModel.getBroadcastFramesReceived()},
            {"In VLAN Frames :", m_statsModel.getVlanFramesReceived()},
            {"In Pause Frames :", m_statsModel.getPauseFramesReceived()}
        };
        return propVals;
    }

    /* Method Name : getOverallDeltaValues
     * Parameter   : isDeltaClick - true to show zero deltas.
     * Returns     : Object [][]
     * Purpose     : Returns the delta overall values (Overall values).
     */
    private Object[][] getOverallDeltaValues(boolean isDeltaClick) {
        Object[][] propVals = {
            {"Out Unicast Frames :", this.getDelta(m_PreviousStats.getUnicastFramesTransmitted(),
                                                   m_statsModel.getUnicastFramesTransmitted())},
            {"Out Multicast Frames :", this.getDelta(m_PreviousStats.getMulticastFramesTransmitted(),
                                                     m_statsModel.getMulticastFramesTransmitted())},
            {"Out Broadcast Frames :", this.getDelta(m_PreviousStats.getBroadcastFramesTransmitted(),
                                                     m_statsModel.getBroadcastFramesTransmitted())},
            {"Out VLAN Frames :", this.getDelta(m_PreviousStats.getVlanFramesTransmitted(),
                                                m_statsModel.getVlanFramesTransmitted())},
            {"Out Pause Frames :", this.getDelta(m_PreviousStats.getPauseFramesTransmitted(),
                                                 m_statsModel.getPauseFramesTransmitted())},
            {"In Unicast Frames :", this.getDelta(m_PreviousStats.getUnicastFramesReceived(),
                                                  m_statsModel.getUnicastFramesReceived())},
            {"In Multicast Frames :", this.getDelta(m_PreviousStats.getMulticastFramesReceived(),
                                                    m_statsModel.getMulticastFramesReceived())},
            {"In Broadcast Frames :", this.getDelta(m_PreviousStats.getBroadcastFramesReceived(),
                                                    m_statsModel.getBroadcastFramesReceived())},
            {"In VLAN Frames :", this.getDelta(m_PreviousStats.getVlanFramesReceived(),
                                               m_statsModel.getVlanFramesReceived())},
            {"In Pause Frames :", this.getDelta(m_PreviousStats.getPauseFramesReceived(),
                                                m_statsModel.getPauseFramesReceived())}
        };
        // Every frame row gets "0" on the delta click.
        if (isDeltaClick) {
            for (int i = 0; i < propVals.length; i++) {
                propVals[i][1] = "0";
            }
            return propVals;
        } else
            return propVals;
    }

    /* Method Name : getDelta
     * Parameter   : String(of previous value), String(of current value)
     * Purpose     : Subtracts the previous value from the current value,
     *               and then returns the difference.
     */
    private String getDelta(String prev, String current) {
        // The raw current value is kept as the fallback before the "0" substitution below. If
        // either string fails to parse, the reading is returned unchanged, and that can be null or
        // empty.
        String delta = current;

        try {
            // Null or empty readings count as zero, so a counter that only appears on the current
            // refresh shows its full value as the delta.
            if (prev == null || prev.equals(""))
                prev = "0";
            if (current == null || current.equals(""))
                current = "0";
            double prevDouble = Double.parseDouble(prev.trim());
            double currentDouble = Double.parseDouble(current.trim());
            // Plain subtraction, e.g. prev "100" and current "250" give "150.0". The result is
            // always in double form, so frame counts also get a trailing ".0". A current value
            // below the previous one gives a negative delta.
            double deltaDouble = currentDouble - prevDouble;
            delta = String.valueOf(deltaDouble);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delta;
    }

    /**
     * Called when the Show Deltas or Show Absolute Values radio buttons
     * are chosen, with the mouse or the keyboard.
     */
    static class RadioButtonMouseAdapter implements ActionListener {
        /**
         * Holds the panel so a click can rewrite its tables directly.
         */
        private final PortStatisticsVA owner;

        RadioButtonMouseAdapter(PortStatisticsVA owner) {
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent me) {
            BrcdJRadioButton obj = (BrcdJRadioButton)me.getSource();
            // Acts only when the click leaves the button selected. Within the ButtonGroup, that is
            // the button just clicked.
            if (obj.isSelected()) {
                // The branch is chosen by the button text, so this string must match the text set
                // in createTopPanel. Any other text falls through to the delta branch.
                if (obj.getText().equals("Show Absolute Values")) {
                    owner.m_basicGigECountersTable.updateData(owner.getGeneralValues());
                    owner.m_advGigECountersTable.updateData(owner.getOverallValues());
                    owner.m_totalErrorsTable.updateData(owner.getTotalErrorValues());
                    owner.m_errorsTable.updateData(owner.getErrorValues());
                    owner.m_fcipCountersTable.updateData(owner.fcipCountersValues());
                } else {
                    // Switching to deltas shows zeros at once. Real differences appear on the next
                    // model change, when updateStatsGUI compares against the stored previous
                    // stats.
                    owner.m_basicGigECountersTable.updateData(owner.getGeneralDeltaValues(true));
                    owner.m_advGigECountersTable.updateData(owner.getOverallDeltaValues(true));
                    owner.m_errorsTable.updateData(owner.getDeltaErrorValues(true));
                    owner.m_totalErrorsTable.updateData(owner.getTotalErrorDeltaValues(true));
                    owner.m_fcipCountersTable.updateData(owner.fcipCountersDeltaValues(true));
                }
            }
        }
    }
}
