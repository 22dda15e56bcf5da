/*
 * Displays FCIP port counters: a title with a delta/absolute radio pair and an update-interval
 * combo, an FC counters area split into left and right property tables, and Basic and Advanced
 * tabs of IP counters. A caller hands a PortStatisticModel to setModel, then getComponent fills it
 * from the switch, subscribes this view and draws. Each model change runs updateGUI, which refills
 * the tables and stores a PreviousStats snapshot that the delta view compares against. Every table
 * receives a Vector of PropertyTable marker constants, each followed by a caption string or a
 * label/value array.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.gui.common.BrcdJComboBox;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.gui.common.BrcdJRadioButton;
import com.obroren.gui.common.BrcdJScrollPane;
import com.obroren.gui.common.BrcdJTabbedPane;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PreviousStats;
import com.obroren.web.port.event.StatisticsComboListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.StatisticsVAImpl;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatisticParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;

public class FCIPStatisticsVAImpl extends StatisticsVAImpl implements ViewAdapter, ModelChangeListener {

   

    private String dateValue = "";

    /**
     * The model that every vector builder reads; while it is null the FC builders return empty
     * vectors and the Basic and Advanced builders return a single status row.
     */
    PortStatisticModel m_statsModel = null;

    PropertyTable m_tblModule = null;

    /**
     * Snapshot stored at the end of each updateGUI; it stays null until the first update, and
     * updateGUI shows absolute values while it is null.
     */
    private PreviousStats m_PreviousStats = null;

    BrcdJLabel dateLbl;

    /**
     * Kept as a field because updateGUI reads its selection to choose between delta and absolute
     * mode.
     */
    BrcdJRadioButton absoluteRBtn = null;

    BrcdJComboBox updateCBox;

    /**
     * Left and right halves of the FC counters area; RadioButtonMouseListener refills both through
     * these fields when the mode changes.
     */
    PropertyTable m_fcTableLeftValues = null;

    PropertyTable m_fcTableRightValues = null;

    /**
     * Built here but placed inside FCAdvancedTab and FCBasicTab, so updateData calls on these
     * fields redraw the tabs.
     */
    PropertyTable m_advancedPropTable = null;

    PropertyTable m_basicPropTable = null;

    BrcdJTabbedPane portStatsTabbedPane = null;

    /**
     * The four tables must exist before createCenterPanel and the tab constructors, which fill and
     * place them. At this point m_statsModel is null, so the FC tables get empty vectors and the
     * Basic and Advanced tables get their status rows.
     */
    public FCIPStatisticsVAImpl() {

        setLayout(new BorderLayout());
        m_fcTableLeftValues = new PropertyTable( "LeftCounters");
        m_fcTableRightValues = new PropertyTable("RightCounters");

        m_advancedPropTable = new PropertyTable( "AdvancedCounters");
        m_basicPropTable = new PropertyTable( "BasicCounters");

        add(createTopPanel(), BorderLayout.NORTH);
        add(createCenterPanel(), BorderLayout.CENTER);


        portStatsTabbedPane = new BrcdJTabbedPane();
        BrcdJScrollPane scrollPane = new BrcdJScrollPane(portStatsTabbedPane);
        scrollPane.setPreferredSize(new Dimension(460, 200));
        portStatsTabbedPane.addTab("Basic", new FCBasicTab(this));
        portStatsTabbedPane.addTab("Advanced", new FCAdvancedTab(this));
        add(scrollPane, BorderLayout.SOUTH);

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.obroren.web.common.gui.ViewAdapter#switchTimeInfoChanged(java.lang
     * .String, long, java.util.TimeZone)
     */
    public void switchTimeInfoChanged(String switchTime, long inSeconds, TimeZone timeZone) {
        // Keeps only the time string; the seconds count and the time zone are not stored.
        dateValue = switchTime;
    }

    private BrcdJPanel createCenterPanel() {
        BrcdJPanel fcCountersPanel = new BrcdJPanel();
        fcCountersPanel.setLayout(new BorderLayout());

        BrcdJPanel labelPanel = new BrcdJPanel();
        labelPanel.setLayout(new BorderLayout());
        labelPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
        labelPanel.setPreferredSize(new Dimension(460, 15));
        BrcdJLabel lbLabel = new BrcdJLabel(" FC Counters");
        labelPanel.add(lbLabel, BorderLayout.WEST);
        fcCountersPanel.add(labelPanel, BorderLayout.NORTH);

        BrcdJPanel fcCounters = new BrcdJPanel();
        fcCounters.setLayout(new BorderLayout());
        
        // Set FC data
        m_fcTableLeftValues.updateData(getFCLeftAbsoluteVector());
        m_fcTableRightValues.updateData(getFCRightAbsoluteVector());

        // The left table sits at WEST at its preferred width, and the right table takes the
        // remaining CENTER space.
        fcCounters.add(m_fcTableLeftValues, BorderLayout.WEST);
        fcCounters.add(m_fcTableRightValues, BorderLayout.CENTER);
        fcCountersPanel.add(fcCounters, BorderLayout.CENTER);
        fcCountersPanel.setPreferredSize(new Dimension(460, 100));

        return fcCountersPanel;
    }

    /**
     * Returns an outer grid that frames topPanel with 10-pixel struts. Rows 0 and 2 hold vertical
     * struts spanning four columns. Row 1 holds a strut, topPanel anchored north-west, and a strut
     * whose weightx of 1.0 absorbs extra width, so topPanel stays at its preferred size on the
     * left.
     */
    private BrcdJPanel createTopPanel() {

        BrcdJPanel pnl = new BrcdJPanel();
        BrcdJPanel topPanel = new BrcdJPanel();
        pnl.setLayout(new GridBagLayout());
        GridBagConstraints g = new GridBagConstraints();
        g.insets = new Insets( 0, 5, 0, 5);

        int row = 0, col = 0;
        PropertyTable.addComp( pnl, Box.createVerticalStrut( 10), g, col++, row, 4, 1,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0.0, 0.0);
        row++;
        col = 0;
        PropertyTable.addComp( pnl, Box.createHorizontalStrut( 10), g, col++, row, 1, 1,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, 0.0, 1.0);
        PropertyTable.addComp( pnl, topPanel, g, col++, row, 1, 1, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, 0.0, 0.0);
        PropertyTable.addComp( pnl, Box.createHorizontalStrut( 10), g, col++, row, 1, 1,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
        row++;
        col = 0;
        PropertyTable.addComp( pnl, Box.createVerticalStrut( 10), g, col++, row, 4, 1,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0.0, 0.0);

        // The group makes the two radio buttons mutually exclusive, so selecting one clears the
        // other.
        ButtonGroup btnGroup = new ButtonGroup();
        GridBagLayout gbLayout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        topPanel.setLayout(gbLayout);

        // Inner grid: the title spans three columns in row 0, the two radio buttons stack in
        // column 0 at rows 1 and 2, and the interval chooser sits at column 1, row 1.
        BrcdJPanel datePanel = new BrcdJPanel();
        datePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        dateLbl = new BrcdJLabel( getTimeText());
        dateLbl.setFont(new Font("Arial", Font.BOLD, 16));
        datePanel.add(dateLbl);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbLayout.setConstraints(datePanel, gbc);
        topPanel.add(datePanel);

        BrcdJRadioButton deltaRBtn = new BrcdJRadioButton();
        deltaRBtn.addActionListener(new RadioButtonMouseListener(this, deltaRBtn));
        deltaRBtn.setText("Show Deltas");
        btnGroup.add(deltaRBtn);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbLayout.setConstraints(deltaRBtn, gbc);
        topPanel.add(deltaRBtn);

        absoluteRBtn = new BrcdJRadioButton();
        absoluteRBtn.addActionListener(new RadioButtonMouseListener(this, absoluteRBtn));
        absoluteRBtn.setText("Show Absolute Values");
        btnGroup.add(absoluteRBtn);
        // Absolute is the starting mode, which matches the branch updateGUI takes while no
        // snapshot exists.
        absoluteRBtn.setSelected(true);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbLayout.setConstraints(absoluteRBtn, gbc);
        topPanel.add(absoluteRBtn);

        BrcdJPanel intervalPanel = new BrcdJPanel();
        intervalPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        BrcdJLabel updateLbl = new BrcdJLabel("Update Interval in Secs");
        intervalPanel.add(updateLbl);

        // Interval choices in seconds; StatisticsComboListener receives the combo box and reacts
        // to selections.
        String[] data = { "15", "30", "45", "60" };
        updateCBox = new BrcdJComboBox();

        for (int i = 0; i < data.length; i++) {
            updateCBox.addItem(data[i]);
        }
        updateCBox.addActionListener(new StatisticsComboListener(updateCBox));
        intervalPanel.add(updateCBox);

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbLayout.setConstraints(intervalPanel, gbc);
        topPanel.add(intervalPanel);

        // Glue in column 2, row 1 with large weights takes up the leftover space in topPanel.
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.weightx = 11;
        gbc.weighty = 11;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.fill = GridBagConstraints.VERTICAL;
        topPanel.add(Box.createHorizontalGlue(), gbc);
        topPanel.add(Box.createVerticalGlue(), gbc);

        return pnl;
    }

    /**
     * Refills every table from statsModel, then stores it as the new baseline. Delta mode is used
     * only when Show Deltas is selected and a snapshot exists. On the first call m_PreviousStats
     * is null, so the absolute branch runs even with deltas chosen; on the next call the delta
     * builders compare against the snapshot stored at the end of the previous call. The Advanced
     * table is refilled only in the absolute branch, while the Basic table and the title are
     * refreshed in both branches.
     */
    private void updateGUI(PortStatisticModel statsModel) {

        m_statsModel = statsModel;
        if (!absoluteRBtn.isSelected() && m_PreviousStats != null) {
            m_fcTableLeftValues.updateData(getFCLeftDeltaVector());
            m_fcTableRightValues.updateData(getFCRightDeltaVector());
        } else {
            m_fcTableLeftValues.updateData(getFCLeftAbsoluteVector());
            m_fcTableRightValues.updateData(getFCRightAbsoluteVector());
            m_advancedPropTable.updateData(getAdvancedVector());

        }
        m_basicPropTable.updateData(getBasicIpCounterVector());
        dateLbl.setText(getTimeText());
        // Taken after the tables are filled, so the delta builders above still see the snapshot
        // from the previous update.
        m_PreviousStats = new PreviousStats(statsModel);

    }

    /**
     * Expects setModel to have supplied a PortStatisticModel. The parser fills the model, this
     * view subscribes to its changes, the refresh controller receives it, and a first draw runs.
     * With no model set, addModelChangeListener throws NullPointerException.
     */
    public JComponent getComponent() {

        loadStatsDetails();
        m_statsModel.addModelChangeListener(this);
        FCTabRefreshController.getInstance().portStatisticsTab(m_statsModel);
        updateGUI(m_statsModel);

        return this;

    }

    /**
     * Builds a parser from the switch code base and has it fill m_statsModel in place through
     * parseHtmlData.
     */
    private void loadStatsDetails() {
        PortStatisticParser portStatsParser = new PortStatisticParser(AdvSwitchFactory.getInstance()
            .getCodeBase());
        portStatsParser.setPortStatisticModel(m_statsModel);
        portStatsParser.parseHtmlData(m_statsModel);
    }

    /**
     * Objects of any other type are ignored and the current model stays. Unsubscribing from the
     * old model stops its changes from redrawing this view; the new model is subscribed only
     * later, in getComponent.
     */
    public void setModel(Object obj) {
        if (obj instanceof PortStatisticModel) {
            if (m_statsModel != null) {
                m_statsModel.removeModelChangeListener(this);
            }

            m_statsModel = (PortStatisticModel) obj;
        }
    }

    private String getTimeText() {
        return "FCIP Port Counters";

    }

    public void modelChanged(ModelChangeEvent mce) {
        // The event itself is not read; the whole view redraws from the current model.
        updateGUI(m_statsModel);
    }

   
    /* Left FC counters table, delta values */
    private Vector getFCLeftDeltaVector() {
        Vector fcLeftVector = new Vector();

        if (m_statsModel != null) {
            // Layout that every table expects: a caption marker with an empty caption, then a
            // property marker followed by an array of label and value pairs.
            fcLeftVector.add(PropertyTable.ET_CAPTION);
            fcLeftVector.add("");
            fcLeftVector.add( PropertyTable.ET_PROP_VALS);
            // Each getDelta call takes the snapshot value first and the current model value second
            // for the same counter, so this builder relies on m_PreviousStats being set.
            String inBytes = PreviousStats.getDelta(m_PreviousStats.getStatWrx(), m_statsModel
                .getStatWrx());
            String outBytes = PreviousStats.getDelta(m_PreviousStats.getStatWtx(), m_statsModel
                .getStatWtx());
            String inFrames = PreviousStats.getDelta(m_PreviousStats.getStatFrx(), m_statsModel
                .getStatFrx());
            String outFrames = PreviousStats.getDelta(m_PreviousStats.getStatFtx(), m_statsModel
                .getStatFtx());

            /* Record's of Left table */
            Object propVals[][] = { { "In Bytes(MB) :", PreviousStats.convertToMega(inBytes) }, {
                "Out Bytes(MB):", PreviousStats.convertToMega(outBytes) }, { "In Frames(MB) :",
                PreviousStats.convertToMega(inFrames) }, { "Out Frames(MB) :",
                PreviousStats.convertToMega(outFrames) } };
            fcLeftVector.add(propVals);
        }

        return fcLeftVector;
    }

    /* Right panel vector */
    private Vector getFCRightDeltaVector() {
        Vector fcRightVector = new Vector();

        if (m_statsModel != null) {
            fcRightVector.add( PropertyTable.ET_CAPTION);
            fcRightVector.add("");
            fcRightVector.add( PropertyTable.ET_PROP_VALS);
            // The right table shows the counter differences directly; unlike the left table, none
            // of these go through convertToMega.
            String framesBusied = PreviousStats.getDelta(m_PreviousStats.getSwFbsy(),
                m_statsModel.getSwFbsy());
            String framesRejected = PreviousStats.getDelta(m_PreviousStats.getSwFrjt(),
                m_statsModel.getSwFrjt());
            String totalError = PreviousStats.getDelta(m_PreviousStats.getTotalError(),
                m_statsModel.getTotalError());
            String LossOfSynch = PreviousStats.getDelta(m_PreviousStats.getSwLossOfSync(),
                m_statsModel.getSwLossOfSync());

            Object propVals[][] = { { "Frames Busied :", framesBusied }, { "Frames Rejected :",
                framesRejected }, { "Total Errors:", totalError }, { "Loss of Sync :",
                LossOfSynch } };
            fcRightVector.add(propVals);
        }

        return fcRightVector;
    }

    /* Left FC counters table, absolute values */
    private Vector getFCLeftAbsoluteVector() {
        Vector fcLeftVector = new Vector();

        if (m_statsModel != null) {
            fcLeftVector.add(PropertyTable.ET_CAPTION);
            fcLeftVector.add("");
            // In absolute mode the byte rows read getInOctets and getOutOctets, while the delta
            // view reads getStatWrx and getStatWtx; the frame rows use getStatFrx and getStatFtx
            // in both modes.
            fcLeftVector.add(PropertyTable.ET_PROP_VALS);

            /* Record's of Left table */
            Object propVals[][] = {
                { "In Bytes(MB) :", PreviousStats.convertToMega(m_statsModel.getInOctets()) },
                { "Out Bytes(MB):", PreviousStats.convertToMega(m_statsModel.getOutOctets()) },
                { "In Frames(MB) :", PreviousStats.convertToMega(m_statsModel.getStatFrx()) },
                { "Out Frames(MB) :", PreviousStats.convertToMega( m_statsModel.getStatFtx())} };
            fcLeftVector.add(propVals);
        }

        return fcLeftVector;
    }

    /* Right panel vector */
    private Vector getFCRightAbsoluteVector() {
        Vector fcRightVector = new Vector();

        if (m_statsModel != null) {
            fcRightVector.add(PropertyTable.ET_CAPTION);
            fcRightVector.add("");
            fcRightVector.add( PropertyTable.ET_PROP_VALS);

            // Passing "0" as the earlier value sends the absolute counts through the same getDelta
            // call that the delta view uses.
            Object propVals[][] = {
                { "Frames Busied :", PreviousStats.getDelta("0", m_statsModel.getSwFbsy()) },
                { "Frames Rejected :", PreviousStats.getDelta("0", m_statsModel.getSwFrjt()) },
                { "Total Errors:", PreviousStats.getDelta("0", m_statsModel.getTotalError()) },
                { "Loss of Sync :", PreviousStats.getDelta("0", m_statsModel.getSwLossOfSync()) } };
            fcRightVector.add(propVals);
        }

        return fcRightVector;
    }

    /* This vector is used for basic tab */
    private Vector getBasicIpCounterVector() {
        Vector basicIpCounterVector = new Vector();

        // The Overall caption comes first whether or not a model is set.
        basicIpCounterVector.add(PropertyTable.ET_CAPTION);
        basicIpCounterVector.add("Overall");

        if (m_statsModel != null) {
            basicIpCounterVector.add(PropertyTable.ET_CAPTION);
            basicIpCounterVector.add("");
            basicIpCounterVector.add(PropertyTable.ET_PROP_VALS);
            // Byte rows are converted with convertToMega, while the packet rows show the model's
            // frame counts unchanged.
            Object propVals[][] = {
                { "In Bytes(MB) :", PreviousStats.convertToMega(m_statsModel.getInOctets()) },
                { "Out Bytes(MB):", PreviousStats.convertToMega(m_statsModel.getOutOctets()) },
                { "In Packets :", m_statsModel.getStatFrx() },
                { "Out Packets :", m_statsModel.getStatFtx() } };
            basicIpCounterVector.add(propVals);

        } else {
            /* No model yet: placeholder row */
            basicIpCounterVector.add(PropertyTable.ET_PROP_VALS);
            Object propVals[][] = { { "Stats model Staus :", "Null ,dummy data" } };
            basicIpCounterVector.add(propVals);

        }

        return basicIpCounterVector;
    }

    /* This vector is used for advanced tab */
    private Vector getAdvancedVector() {
        Vector advancedVector = new Vector();

        /* This section has Dummy data */

        advancedVector.add( PropertyTable.ET_CAPTION);
        advancedVector.add("Overall");
        advancedVector.add( PropertyTable.ET_PROP_VALS);
        // Every row value here is a fixed literal; the presence of a model only chooses between
        // this list and the single status row.
        if (m_statsModel != null) {
            Object propVals[][] = {
                { "In Unicast Packets :", "0.02271" },
                { "In Broadcast Packets :", "0.0256" },
                { "In Multicast Packets :", "0.0256" },
                { "Out Unicast Packets :", "0.0256" },
                { "Out Broadcast Bytes :", "0.0256" },
                { "Out Multicast Bytes :", "0.0256" },
                { "CRC Errors :", "0.0256" },
                { "IP Header Checksum Errors :", "0.0256" },
                { "TCP Data Checksum Errors :", "0.0256" } };
            advancedVector.add(propVals);
        } else {
            Object propVals[][] = { { "Stats model Staus :", "Null ,dummy data" } };
            advancedVector.add(propVals);

        }

        return advancedVector;
    }

    /**
     * Builds the Basic tab around the parent's shared m_basicPropTable, so later updateData calls
     * on that field redraw this tab.
     */
    static class FCBasicTab extends BrcdJPanel {
        public FCBasicTab(FCIPStatisticsVAImpl self) {
            BrcdJPanel basicPanel = new BrcdJPanel();
            basicPanel.setLayout(new BorderLayout());

            BrcdJPanel labelPanel = new BrcdJPanel();
            labelPanel.setLayout(new BorderLayout());
            labelPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
            labelPanel.setPreferredSize(new Dimension(470, 15));

            BrcdJLabel gigELabel = new BrcdJLabel(" IP Counters");
            labelPanel.add(gigELabel, BorderLayout.WEST);
            basicPanel.add(labelPanel, BorderLayout.NORTH);

            BrcdJPanel tablePanel = new BrcdJPanel();
            tablePanel.setLayout(new BorderLayout());
            tablePanel.add(self.m_basicPropTable, BorderLayout.WEST);
            /* Set the basic vector for basic tab */

            self.m_basicPropTable.updateData(self.getBasicIpCounterVector());

            BrcdJPanel valuesPanel = new BrcdJPanel();
            valuesPanel.setLayout(new BorderLayout());
            // Adding the table here moves it out of tablePanel, since a Swing component has only
            // one parent; valuesPanel is the container that is placed in the tab.
            valuesPanel.add(self.m_basicPropTable, BorderLayout.WEST);
            basicPanel.add(valuesPanel, BorderLayout.CENTER);

            add(basicPanel, BorderLayout.CENTER);

        }
    }

    static class FCAdvancedTab extends BrcdJPanel {

        /**
         * Builds the Advanced tab around the parent's shared m_advancedPropTable under an IP
         * Counters title bar, and fills it right away with the status row or the fixed rows.
         */
        public FCAdvancedTab(FCIPStatisticsVAImpl self) {
            BrcdJPanel advancedPanel = new BrcdJPanel();
            advancedPanel.setLayout(new BorderLayout());

            BrcdJPanel panel = new BrcdJPanel();
            panel.setLayout(new BorderLayout());
            panel.setBackground(ColorAndFont.LABEL_BAR_BG);

            panel.setPreferredSize(new Dimension(470, 15));
            BrcdJLabel lbLabel = new BrcdJLabel( " IP Counters");
            panel.add(lbLabel, BorderLayout.WEST);
            lbLabel.setBackground(Color.WHITE);
            advancedPanel.add(panel, BorderLayout.NORTH);

            advancedPanel.add(self.m_advancedPropTable, BorderLayout.CENTER);
            self.m_advancedPropTable.updateData(self.getAdvancedVector());
            add(advancedPanel, BorderLayout.CENTER);

        }
    }

    public String toString() {
        // Returns a fixed label rather than any state of the object.
        return "Port Statistics";

    }

    /**
     * Reacts to one radio button chosen with the mouse or the keyboard and redraws the parent's
     * FC counter tables in that button's mode (deltas against the snapshot of the last update).
     */
    static class RadioButtonMouseListener implements ActionListener {

        BrcdJRadioButton m_radioButton;

        private final FCIPStatisticsVAImpl m_parent;

        /**
         * Each button gets its own listener, which holds that button and the view whose tables it
         * redraws.
         */
        public RadioButtonMouseListener(FCIPStatisticsVAImpl self, BrcdJRadioButton jrBtn) {
            m_parent = self;

            m_radioButton = null;
            m_radioButton = jrBtn;
        }

        public void actionPerformed(ActionEvent me) {

            me.getSource();

            // Only a selected button redraws. Its text picks the mode, so the Show Deltas caption
            // set in createTopPanel must match the literal compared here.
            if (m_radioButton.isSelected()) {
                if ("Show Deltas".equals(m_radioButton.getText())) {
                    m_parent.m_fcTableLeftValues.updateData(m_parent.getFCLeftDeltaVector());
                    m_parent.m_fcTableRightValues.updateData(m_parent.getFCRightDeltaVector());
                } else {
                    m_parent.m_fcTableLeftValues.updateData(m_parent.getFCLeftAbsoluteVector());
                    m_parent.m_fcTableRightValues.updateData(m_parent.getFCRightAbsoluteVector());
                }
            }

        }

    }

}
