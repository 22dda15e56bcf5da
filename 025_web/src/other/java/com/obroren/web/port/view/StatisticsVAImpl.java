/*
 * Displays Fibre Channel counters for one port, either as absolute values or as changes since the
 * previous poll, alongside a port information table and a switch time label. setModel stores the
 * port model and drops the old snapshot when the model changes. getComponent then parses the port
 * data, fills both tables, subscribes to model changes and hands the model to the FC tab refresh
 * controller. Each modelChanged call made while the panel is visible refreshes the time label and
 * calls updateGUI, which picks delta or absolute rows and then takes a new PreviousStats snapshot.
 * The two radio buttons redraw the statistics table at once on a mouse click.
 */
package com.obroren.web.port.view;

import com.obroren.common.gui.util.ColorAndFont;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.gui.common.BrcdJComboBox;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.gui.common.BrcdJRadioButton;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.fabric.domain.AdvSwitchFactory;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PreviousStats;
import com.obroren.web.port.event.StatisticsComboListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatisticParser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Works as a view adapter through setModel and getComponent, as a model listener through
 * modelChanged, and as a switch time listener through switchTimeInfoChanged.
 */
public class StatisticsVAImpl extends BrcdJPanel implements ViewAdapter,ModelChangeListener,PortConstants,SwitchTimeInfoListener{

    /**
     * PortStatisticsModel instance, which has the statistics data and associated methods
     */
    private PortStatisticModel   m_statsModel=null;
    /**
     * PropertyTable instance for displaying data
     */
    private PropertyTable     m_tblModule=null;
    /**
     * Port information table with rows for number, speed and trunk state; loadPortPanel creates it
     * with no rows and loadStatsDetails fills it.
     */
    private PropertyTable     m_portTblModule=null;
    /**
     * Grid panel that wraps the statistics table; getStatsPanel assigns it.
     */
    private BrcdJPanel              panel=null;
    /**
     * Kept as a field because updateGUI reads its selection to choose between absolute and delta
     * rows; the delta button exists only as a local.
     */
    private BrcdJRadioButton        absoluteRBtn=null;
    /**
     * Update interval selector, holding values in seconds.
     */
    private BrcdJComboBox       updateCBox;

    /**
     * PreviousStats stores previous stats value
     */
    private PreviousStats     m_PreviousStats=null;
    
    /**
     * Switch time shown in the counters label
     */
    private String m_dateValue="";
    /**
     * Label at the top of the view; only the constructor and modelChanged set its text, so
     * switchTimeInfoChanged alone does not change what it shows.
     */
    private BrcdJLabel m_dateLbl=null;

    /**
     * init runs first, so the switch time handler is set up with the code base and this panel is
     * registered before the switch time is read for the label. The layout puts the date bar in
     * NORTH and a scroll pane in CENTER holding the port table, the controls and the statistics
     * table.
     */
    public StatisticsVAImpl() {
        init ();
        setLayout(new BorderLayout());
        BrcdJPanel pnl = new BrcdJPanel(new BorderLayout());
        BrcdJPanel midPanel = new BrcdJPanel();
        midPanel.setLayout(new BorderLayout());
        midPanel.add(createConfigurablePanel(),BorderLayout.NORTH);
        midPanel.add(getStatsPanel(),BorderLayout.CENTER);
        pnl.add(loadPortPanel() ,BorderLayout.NORTH);
        pnl.add(midPanel,BorderLayout.CENTER);
        JScrollPane sp = new JScrollPane(pnl);
        add(sp,BorderLayout.CENTER);
      
        BrcdJPanel datePanel = new BrcdJPanel();
        datePanel.setLayout(new FlowLayout(FlowLayout.LEFT,10,2));
        m_dateValue = SwitchTimeInfoHandler.getInstance().getSwitchTime();
        m_dateLbl = new BrcdJLabel();
        m_dateLbl.setText("FC Counters (As of: "+m_dateValue+")");
        datePanel.add(m_dateLbl);
        datePanel.setBackground(ColorAndFont.LABEL_BAR_BG);
        add(datePanel,BorderLayout.NORTH);
    }
    /**
     * Uses the same grid pattern as loadPortPanel and createConfigurablePanel: a spacer row
     * spanning four columns, then a middle row with a left strut (weighty 1), the table anchored
     * NORTHWEST, and a right strut with weightx 1 that takes the spare width so the table stays
     * left, then a final spacer row.
     */
    private BrcdJPanel getStatsPanel() {
        m_tblModule = new PropertyTable("Port Statistics");
        panel = new BrcdJPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints  gbc =new GridBagConstraints();
        gbc.insets = new Insets(0,5,0,5);
        int row=0,col=0;
        // col++ passes the current column, then advances it, so the cells run 0, 1, 2 across a
        // row.
        PropertyTable.addComp(panel,Box.createVerticalStrut(10),gbc,col++,row,4,1,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0.0, 0.0);
        ++row;
        col = 0;
        PropertyTable.addComp(panel, Box.createHorizontalStrut(10), gbc, col++, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, 0.0, 1.0);
        PropertyTable.addComp(panel, m_tblModule, gbc, col++, row, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0.0, 0.0);
        PropertyTable.addComp(panel, Box.createHorizontalStrut(10), gbc, col++, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
        ++row;    
        col = 0;    
        PropertyTable.addComp(panel, Box.createVerticalStrut(10), gbc, col++, row, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0.0, 0.0);
        return panel;
        }
    /**
     * Builds the control area: delta and absolute radio buttons in column 0 (rows 1 and 2), the
     * interval selector in column 1 row 1, and glue in column 2. A "FC Counters" label bar sits
     * below.
     */
    protected BrcdJPanel createConfigurablePanel(){
        BrcdJPanel mainPanel = new BrcdJPanel(new BorderLayout());
        BrcdJPanel pnl = new BrcdJPanel();
        BrcdJPanel topPanel = new BrcdJPanel();
        pnl.setLayout(new GridBagLayout());
        GridBagConstraints  g =new GridBagConstraints();
        g.insets = new Insets(0,5,0,5);
        int row=0,col=0;
        PropertyTable.addComp(pnl,Box.createVerticalStrut(10),g,col++,row,4,1,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0.0, 0.0);
        ++row;
        col = 0;
        PropertyTable.addComp(pnl, Box.createHorizontalStrut(10), g, col++, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, 0.0, 1.0);
        PropertyTable.addComp(pnl, topPanel, g, col++, row, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0.0, 0.0);
        PropertyTable.addComp(pnl, Box.createHorizontalStrut(10), g, col++, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
        ++row;    
        col = 0;    
        PropertyTable.addComp(pnl, Box.createVerticalStrut(10), g, col++, row, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0.0, 0.0);
        ButtonGroup btnGroup = new ButtonGroup();
        GridBagLayout gbLayout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        topPanel.setLayout(gbLayout);
        BrcdJPanel datePanel = new BrcdJPanel();
        datePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        BrcdJRadioButton deltaRBtn = new BrcdJRadioButton();
        // The table changes only through this mouse listener on a click; the ButtonGroup keeps
        // only one of the two buttons selected.
        deltaRBtn.addMouseListener(new radioButtonMouseListener(this, deltaRBtn));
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
        absoluteRBtn.addMouseListener(new radioButtonMouseListener(this, absoluteRBtn));
        absoluteRBtn.setText("Show Absolute Values");
        btnGroup.add(absoluteRBtn);
        // Absolute is the default, so updateGUI shows absolute rows until Show Deltas is chosen.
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
        BrcdJLabel updateLbl = new BrcdJLabel ("Update Interval in Secs" );
        intervalPanel.add(updateLbl);
        // The choices run from 15 to 120 seconds in steps of 15; index 1 makes 30 the initial
        // choice.
        String data[] = {"15","30","45","60","75","90","105","120" };
        updateCBox = new BrcdJComboBox();
        for(int i=0;i<data.length;i++) {
            updateCBox.addItem(data[i]);
        }
        updateCBox.setSelectedIndex(1);
        // StatisticsComboListener handles selection changes and is given the combo box itself.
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
        
        // Both glue components go into cell (2,1) with weights of 11, so column 2 takes most of
        // the spare space and pushes the controls left. The second fill assignment replaces the
        // first, so fill is VERTICAL.
        gbc.gridx = 2; 
        gbc.gridy = 1;
        gbc.weightx = 11.0;
        gbc.weighty = 11.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.fill = GridBagConstraints.VERTICAL;
        topPanel.add(Box.createHorizontalGlue(),gbc);
        topPanel.add(Box.createVerticalGlue(),gbc);
        mainPanel.add(pnl,BorderLayout.CENTER);
        
        BrcdJPanel labelPanel = new BrcdJPanel();
        labelPanel.setLayout(new FlowLayout(FlowLayout.LEFT,10,2));
        labelPanel.add(new BrcdJLabel("FC Counters"));
        labelPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
        mainPanel.add(labelPanel,BorderLayout.SOUTH);
        return mainPanel;
    }
    
    private String getTimeText() {
        return "FC Port Counters";
    }
    
    
    /**
     * Needs m_statsModel to be set, normally by setModel. A PortStatisticParser built from the
     * switch code base parses the data into the model, then the port table is rebuilt. The port
     * number reads "blade/port" when the blade number is non-zero (blade 2, port 5 gives "2/5")
     * and just the port otherwise (blade 0, port 5 gives "5").
     */
    private void loadStatsDetails() {
        String portNum = "";        
        PortStatisticParser portStatsParser = new PortStatisticParser(AdvSwitchFactory.getInstance().getCodeBase());
        portStatsParser.setPortStatisticModel(m_statsModel);
        portStatsParser.parseHtmlData(m_statsModel); 
        Vector portVec = new Vector();
        // PropertyTable data layout: caption marker, caption text, property-values marker, then an
        // Object[][] of label/value rows. The vectors built below use the same layout.
        portVec.add(PropertyTable.ET_CAPTION);
        portVec.add("Port Information");
        portVec.add(PropertyTable.ET_PROP_VALS);
        if(m_statsModel.getBladeNumber()!=0) {
        	portNum = String.valueOf(m_statsModel.getBladeNumber())+"/"+String.valueOf(m_statsModel.getPortNumber());
        }else {
        	portNum = String.valueOf(m_statsModel.getPortNumber());
        } 
        Object[][] propVals ={{"Port Number",portNum},
            {"Speed (Gb/s)",m_statsModel.getPortSpeed()},
            {"Port Trunked :",m_statsModel.getPortTrunk()},
        };
        portVec.add(propVals);
        m_portTblModule.updateData(portVec);
    }
    private BrcdJPanel loadPortPanel() {
    	// The table starts with no rows so the layout can be built before any data exists.
    	String[][] propVals = new String[][]{};
    	m_portTblModule = new PropertyTable("",propVals);
        BrcdJPanel panel = new BrcdJPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints  gbc =new GridBagConstraints();
        gbc.insets = new Insets(0,5,0,5);
        int row=0,col=0;
        PropertyTable.addComp(panel,Box.createVerticalStrut(10),gbc,col++,row,4,1,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0.0, 0.0);
        ++row;
        col = 0;
        PropertyTable.addComp(panel, Box.createHorizontalStrut(10), gbc, col++, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, 0.0, 1.0);
        PropertyTable.addComp(panel, m_portTblModule, gbc, col++, row, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 0.0, 0.0);
        PropertyTable.addComp(panel, Box.createHorizontalStrut(10), gbc, col++, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
        ++row;    
        col = 0;    
        PropertyTable.addComp(panel, Box.createVerticalStrut(10), gbc, col++, row, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0.0, 0.0);
        return panel;
    }
    
    /**
     * Each counter is the current model value minus the snapshot value, and the byte rows are
     * converted to MB after the subtraction. m_PreviousStats must not be null; updateGUI only
     * calls this after checking that.
     */
    private Object[][] getDeltaValuesArray() {
        String inBytes=getDelta(m_PreviousStats.getStatWrx(),m_statsModel.getStatWrx());
        String outBytes=getDelta(m_PreviousStats.getStatWtx(),m_statsModel.getStatWtx());
        String inFrames=getDelta(m_PreviousStats.getStatFrx(),m_statsModel.getStatFrx());
        String outFrames=getDelta(m_PreviousStats.getStatFtx(),m_statsModel.getStatFtx());
        String framesBusied = getDelta(m_PreviousStats.getSwFbsy(),m_statsModel.getSwFbsy());
        String framesRejected = getDelta(m_PreviousStats.getSwFrjt(),m_statsModel.getSwFrjt());
        String totalError = getDelta(m_PreviousStats.getTotalError(),m_statsModel.getTotalError());
        String LossOfSynch = getDelta(m_PreviousStats.getSwLossOfSync(),m_statsModel.getSwLossOfSync());
        
        Object[][] propVals ={{"In Bytes(MB) :",convertToMega(inBytes)}, {"Out Bytes(MB):",convertToMega(outBytes)}, 
                {"In Frames :",inFrames}, {"Out Frames :",outFrames},
                {"Frames Busied :",framesBusied}, {"Frames Rejected :",framesRejected},
                {"Total Errors:",totalError}, {"Loss of Sync :",LossOfSynch},
        };
        return propVals;
    }
    /**
     * Returns the difference as a double string: prev "100" and current "150" give "50.0". Any
     * exception, such as a non-numeric value or a null that fails on trim, is swallowed, and the
     * current value is returned unchanged.
     */
    private String getDelta(String prev, String current){
        String delta = current;
        try {
            double prevDouble = Double.parseDouble(prev.trim());
            double currentDouble = Double.parseDouble(current.trim());
            double deltaDouble = currentDouble - prevDouble;
            delta = String.valueOf(deltaDouble);
        } catch(Exception e) {}
        return delta; 
    }
    /**
     * Loss of Sync goes through getDelta against "0", so a numeric value such as "3" appears as
     * "3.0", the same format as the delta view.
     */
    private Object[][] getStatsValues(){
        Object[][] propVals ={{"In Bytes(MB) :",convertToMega(m_statsModel.getStatWrx())}, 
                {"Out Bytes(MB):",convertToMega(m_statsModel.getStatWtx())}, 
                {"In Frames :",m_statsModel.getStatFrx()}, {"Out Frames :",m_statsModel.getStatFtx()},
                {"Frames Busied :",m_statsModel.getSwFbsy()}, {"Frames Rejected :",m_statsModel.getSwFrjt()},
                {"Total Errors:",m_statsModel.getTotalError()}, {"Loss of Sync :",getDelta("0",m_statsModel.getSwLossOfSync())},
        };
        return propVals;
    }
    /**
     * Multiplies the parsed value by 4, then divides by 1,000,000: "250000" gives 1.0 and "500"
     * gives 0.002. Only NumberFormatException is caught here, so a non-numeric string is returned
     * as is.
     */
    private String convertToMega(String val){
        String megaValue = val;
        double bytes;
        try {
            bytes = Double.parseDouble(val.trim());
            bytes = (bytes * 4) / (1000000);
            megaValue = String.valueOf(bytes);
        } catch(NumberFormatException e) {}
        return megaValue;
    }

    /**
     * Called from the constructor and again on every updateGUI. Each call re-initialises the
     * handler with the code base and adds this panel as a listener again.
     */
    public void init() {
        SwitchTimeInfoHandler.init(AdvSwitchFactory.getInstance().getCodeBase(),null);
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }

    /**
     * Only stores the time; the label picks it up on the next modelChanged.
     */
    public void switchTimeInfoChanged(String switchTime,long inSeconds,TimeZone timeZone) {
        m_dateValue = switchTime;
    }
    
    public String toString() {    
        return "Port Statistics";
    }
    
    /**
     * Absolute rows for the statistics table; the radio listener and updateGUI both use them.
     */
    protected Vector getAbsoluteVector(){
        Vector vec = new Vector();
        vec.add(PropertyTable.ET_CAPTION);
        vec.add("Port Statistics");
        vec.add(PropertyTable.ET_PROP_VALS);
        vec.add(getStatsValues());
        return vec;
    }
    private Vector getDeltaVector(){
        Vector vec = new Vector();
        vec.add(PropertyTable.ET_CAPTION);
        vec.add("Port Statistics");
        vec.add(PropertyTable.ET_PROP_VALS);
        vec.add(getDeltaValuesArray());
        return vec;
    }
    
    /**
     * Shown as soon as Show Deltas is clicked, before any new poll has a difference to report. The
     * byte and Loss of Sync rows read "0.0" to match the double format from getDelta and
     * convertToMega.
     */
    protected Vector getZeroDeltaVector() {
        Vector vec = new Vector();
        vec.add(PropertyTable.ET_CAPTION);
        vec.add("Port Statistics");
        vec.add(PropertyTable.ET_PROP_VALS);
        Object[][] propVals ={{"In Bytes(MB) :","0.0"}, {"Out Bytes(MB):","0.0"},
                {"In Frames :","0"}, {"Out Frames :","0"},
                {"Frames Busied :","0"}, {"Frames Rejected :","0"},
                {"Total Errors:","0"}, {"Loss of Sync :","0.0"},
        };
        vec.add(propVals);
        return vec;
    }
    /**
     * Delta rows appear only when absolute is not selected and a snapshot exists. So the first
     * update after a model switch shows absolute values even in delta mode.
     */
    private void updateGUI(PortStatisticModel statsModel) {
        init();
        
        m_statsModel = statsModel;
        
        Vector polledStatsData = new Vector ();
        if (!absoluteRBtn.isSelected() && m_PreviousStats != null)
            polledStatsData = getDeltaVector();
        else polledStatsData = getAbsoluteVector();
        m_tblModule.updateData(polledStatsData);          
        
        // Taken after the table update, so the next poll's delta covers exactly one interval;
        // taking it earlier would make every delta zero.
        m_PreviousStats = new PreviousStats(statsModel);
        // Registers with the model again on every update, in addition to the registrations in
        // getComponent.
        m_statsModel.addModelChangeListener(this);
        
        GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
        
    }



    /**
     * Ignores null and any object that is not a PortStatisticModel. It unsubscribes from the old
     * model and does not subscribe to the new one; getComponent does that. A different model
     * clears the snapshot so no delta is computed across two ports.
     */
    public void setModel(Object obj)  {
        if (obj != null &&  obj instanceof PortStatisticModel) {
            // Unregister the ModelChangeListener from previous Model.
            if (m_statsModel != null) 
                m_statsModel.removeModelChangeListener(this);
            
            if (m_statsModel != obj)
                m_PreviousStats = null;
            m_statsModel = (PortStatisticModel) obj;
        }
    }
    
    /**
     * Updates are skipped while the panel is not showing. Changes that arrive then are not
     * redrawn, but the snapshot is also not advanced.
     */
    public void modelChanged(ModelChangeEvent mce) {
        if(isShowing()) {
            m_dateValue = SwitchTimeInfoHandler.getInstance().getSwitchTime();
            m_dateLbl.setText("FC Counters (As of: "+m_dateValue+")");      
            updateGUI(m_statsModel);
        }
    }    

    /** This method returns the JPanel on which the Statistics information would be
     * shown.
     * @return JComponent
     */
    public JComponent getComponent() {
        // Parsing must come before updateGUI so the counters it reads are filled. The model is
        // then handed to the FC tab refresh controller.
        loadStatsDetails();
        updateGUI(m_statsModel);
        m_statsModel.addModelChangeListener(this);
        FCTabRefreshController.getInstance().portStatisticsTab(m_statsModel);
        return this;
    }
    
    /**
     * Static nested class that holds its panel explicitly as owner, so it can reach the panel's
     * statistics table and vector builders.
     */
    static class radioButtonMouseListener extends MouseAdapter {

        BrcdJRadioButton m_radioButton;

        private final StatisticsVAImpl owner;
        
        public radioButtonMouseListener(StatisticsVAImpl owner, BrcdJRadioButton radioButton) {
            this.owner = owner;
            m_radioButton = null;
            m_radioButton = radioButton;
        }

        /**
         * @param me
         */
        @Override
        public void mouseClicked(MouseEvent me) {
            me.getSource();
            // A click selects the button, so this normally holds. The button text decides between
            // zero delta rows and absolute rows.
            if(m_radioButton.isSelected()){
                if ("Show Deltas".equals(m_radioButton.getText())){
                	((StatisticsVAImpl)owner).m_tblModule.updateData(owner.getZeroDeltaVector());        
                }
                else{
                	((StatisticsVAImpl)owner).m_tblModule.updateData(owner.getAbsoluteVector());        
                }
            }
        }

    }
}
