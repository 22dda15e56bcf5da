/*
 * Shows a live performance window for one tunnel: a grid of eleven graphs above two check-box
 * tables, one holding the tunnel's three statistics and one listing its TCP connections. Ticking a
 * cell records that series in shared maps keyed by tunnel or connection name. A Swing Timer fires
 * actionPerformed every pollingInterval seconds; it fetches statistics off the event thread in a
 * SwingWorker, turns them into per-interval values through the data cache and appends one point
 * per selected series, then done() passes each map with the color map to its graph. Table edits,
 * polling and clearing all lock on the frame instance, and a static counter shared by every open
 * frame limits selected TCP connections to 16.
 */
package com.obroren.web.newperf;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.XFCIPTCPStats;
import com.obroren.dm.ip.fcip.XFcipTunnelStats;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

/**
 * Registers itself as the listener of the polling timer, so each timer tick arrives at
 * actionPerformed on the event thread.
 */
public class TCPGraph extends JInternalFrame implements ActionListener{

    /**
     * Root panel holding the graph scroll pane, the lower table panel and the button row; it
     * becomes the content of the frame.
     */
    protected BPanel panel = new BPanel();
    
    /**
     * Index 0 is the tunnel name and indices 1 to 3 are check boxes, matching cases 1 to 3 of
     * TunnelTable.checkBoxSelected.
     */
    private static String[] columnArray = {"Tunnel","Throughput","Effective throughput","Compression ratio"};

    /**
     * Headers 2 to 9 also serve as keys into mapGraph, because checkBoxSelected and the poll look
     * a graph up by its column name, so these strings must match the keys in mapGraph() exactly.
     */
    private static String[] tcpColumnArray = {"Color","Connection","Sender RTT","Sender RTTVariance","DupAck","OOOS","Slow Starts","Fast Retransmit","TCP Tx","TCP Rx"};

    /**
     * Used as the key of the three tunnel series maps and to look the tunnel up in
     * clientObject.VETunnelIndexMap on every poll.
     */
    private String tunnelName = null;

    //Panels
    private BPanel upperPanel = null;
    private BPanel lowerPanel = null;

    //Graph objects
    public Graph througPutGraph;
    /**
     * Created in addGraphs and refreshed together in the worker's done() after every poll; each
     * one draws the series map with the matching name.
     */
    public Graph effectiveThroughputGraph;
    public Graph compressionRatioGraph;
    public Graph SenderRoundTripGraph;
    public Graph SenderRoundTripVarianceGraph;
    public Graph tcpDupAckGraph;
    public Graph tcpOOSGraph;
    public Graph tcpSlowStartsGraph;
    public Graph tcpFastRetransmitGraph;
    public Graph tcpTxGraph;
    public Graph tcpRxGraph;

    //Timer
    private Timer timer = null;

    private Timer sessionTimer = null;

    /**
     * Multiplied by 1000 for the Timer delay, so 3 gives 3000 ms, and also passed to each Graph
     * and to the delta calls of the data cache with every sample.
     */
    private int pollingInterval = 3;  //Interval for polling (Seconds)

    //Circuit and TCP number
    private int circuitIndex = 0;
    /**
     * Scratch values overwritten by getCircuitNtcpNumber for each selected key; they hold meaning
     * only right after that call, inside the locked poll loop.
     */
    private int tcpIndex = 0;
    private int connectionNumber = 0;

    /**
     * Column of tcpData holding the connection, whose string form is the key for selectedTcpConns,
     * colorMap and every TCP series map.
     */
    private int columnOne = 1;

    /**
     * Set by the TunnelTable constructor to the same name as tunnelName.
     */
    private String tunnelNameKey = null;   //Key will have the tunnel number

    /**
     * Checking a tunnel column adds one and unchecking subtracts one; for example ticking
     * Throughput and Compression ratio gives 2, and the poll fetches tunnel statistics only while
     * this is above 0.
     */
    private int tunnelGraphCount = 0;    //Used to find out number of tunnel graphs selected

    //Map of selected tcp connections to their selected graphs
    private Map<String,Set<String>> selectedTcpConns = new HashMap<String,Set<String>>();

    //Collection to hold data points obtained from Api
    private ArrayList<Float> throughputData = new ArrayList<Float>();
    private ArrayList<Float> effectiveThroughputData = new ArrayList<Float>();
    private ArrayList<Float> compressionRatioData = new ArrayList<Float>();

    //Collection for TCP Statistics
    private HashMap<String,ArrayList<Float>> latencyRoundTripDataMap= new HashMap<String,ArrayList<Float>>();
    /**
     * Each map links a series key to its points in poll order; the three tunnel maps use the
     * tunnel name and hold a key only while that graph is ticked, while the TCP maps are keyed by
     * connection and create a key at the first sample.
     */
    private HashMap<String,ArrayList<Float>> latencyRoundTripVarianceDataMap= new HashMap<String,ArrayList<Float>>();
    private HashMap<String,ArrayList<Float>> tcpDupAckDataMap= new HashMap<String,ArrayList<Float>>();
    private HashMap<String,ArrayList<Float>> tcpOOSDataMap= new HashMap<String,ArrayList<Float>>();
    private HashMap<String,ArrayList<Float>> slowStartDataMap= new HashMap<String,ArrayList<Float>>();
    private HashMap<String,ArrayList<Float>> retransmitDataMap= new HashMap<String,ArrayList<Float>>();
    private HashMap<String,ArrayList<Float>> throughPutDataMap= new HashMap<String,ArrayList<Float>>();
    private HashMap<String,ArrayList<Float>> effectiveThroughputDataMap= new HashMap<String,ArrayList<Float>>();
    private HashMap<String,ArrayList<Float>> compressionRatioDataMap= new HashMap<String,ArrayList<Float>>();
    private HashMap<String,ArrayList<Float>> tcpTxDataMap= new HashMap<String,ArrayList<Float>>();
    private HashMap<String,ArrayList<Float>> tcpRxDataMap= new HashMap<String,ArrayList<Float>>();
    
    /**
     * Supplies the connection list when the tables are built, the tunnel lookup and the tunnel and
     * TCP statistics fetched on every poll.
     */
    private TunnelNTCPClient clientObject = null;   //Used to retrieve tcp connections
    /**
     * Built by mapGraph(); turns a TCP column header into the index 0 to 7 used by the switch
     * statements that pick a series map.
     */
    private HashMap mapGraph = null;   //Map holds the name of tcp graphs
    /**
     * Series key to draw color: the tunnel is red and each connection gets its table color; the
     * whole map goes to every graph on each refresh.
     */
    private HashMap<String,Color> colorMap = new HashMap<String,Color>();//Map is used to store the graph color

    private Thread thread = null;

    /**
     * Static, so every open TCPGraph shares it; it is compared with maxTCPSelectionAllowed
     * whenever a new connection is ticked.
     */
    private static int tcpCounter= 0;  //keeps the total count of selected tcp connections across all graphs

    /**
     * This frame's share of tcpCounter, which the internal frame listener subtracts when the frame
     * closes.
     */
    private int tcpSelectedPerGraph = 0;
    /**
     * The check runs after the counter is incremented, so the 17th connection across all frames is
     * rejected and the counter returns to 16.
     */
    private static int maxTCPSelectionAllowed = 16;

    /**
     * Receives every raw tunnel and TCP sample and returns float arrays indexed by the
     * GraphConstants ids.
     */
    private PerformanceDataCache dataCacheObject;

    //Constructor
    public TCPGraph(String title, boolean isResizable, boolean isClosable, boolean isMaximizable, boolean isIconifiable, String tunnelName) throws Exception{
        // createMainPanel starts the polling timer before dataCacheObject is assigned; the first
        // tick only comes after one full interval, once the constructor has returned.
        super(title, isResizable, isClosable, isMaximizable, isIconifiable);
        setPreferredSize(new Dimension(1170,400));
        this.tunnelName = tunnelName;
        //used to create the initial display
        createMainPanel(tunnelName);
        dataCacheObject = new PerformanceDataCache();
        // Registers the listener that returns this frame's connections to the shared counter when
        // the frame is closed from its title bar.
        addWindowClosingListener();
    }

    //This method adds the various components for holding both tunnel stats and tcp stats
    protected void createMainPanel(String tunnelName) throws Exception{

        // Any exception while building is printed and not rethrown, so the constructor returns
        // even if the layout is incomplete.
        try{
            AccessController.getContext();
            // Must run before any TCP check box can be toggled, since checkBoxSelected and the
            // poll read mapGraph.
            mapGraph();
            // The graph scroll pane spans rows 0 to 3 with weighty 6 against weighty 1 for the
            // lower panel, so extra height goes mostly to the graphs.
            GridBagConstraints gbc =
                new GridBagConstraints(0, 0, 1, 4, 1.0, 6.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       new Insets(0, 0, 2, 0), 0, 20);

            // Lower panel at row 4 under the graphs; it holds the tunnel table and the TCP table.
            GridBagConstraints gbcLowerPanel =
                new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0,
                                       GridBagConstraints.SOUTH,
                                       GridBagConstraints.BOTH,
                                       new Insets(0,0,0,0),0, 0);

            // Button row at row 5 with no weight, so it keeps its preferred size at the right.
            GridBagConstraints buttonConstraint =
                new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.EAST,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 0, 0, 0), 0, 0);

            upperPanel = new BPanel();
            lowerPanel = new BPanel();

            // Inside the lower panel, the tunnel table sits at row 0 and the TCP table spans rows
            // 2 and 3 with weighty 2, so the TCP table gets twice the extra height.
            GridBagConstraints tunnel =
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                       GridBagConstraints.NORTH,
                                       GridBagConstraints.BOTH,
                                       new Insets(0, 0, 0, 0), 0, 3);

            GridBagConstraints tcpConstraint =
                new GridBagConstraints(0, 2, 1, 2, 1.0, 2.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.BOTH,
                                       new Insets(0, 0, 0, 0), 0, 4);
            
            // upperPanel needs a GridBagLayout before addGraphs adds the graphs with
            // GridBagConstraints.
            upperPanel.setLayout(new GridBagLayout());
            //Add the various graphs
            addGraphs(upperPanel);

            //Panel used to hold the various graphs
            JScrollPane scrollPane = new JScrollPane(upperPanel);
            //Make an object of TunnelTable to display the Tunnel
            JTable table = new JTable(new TunnelTable(tunnelName));
            // Columns keep the order of columnArray on screen.
            table.getTableHeader().setReorderingAllowed(false);
            // Tunnel Table display
            table.setPreferredScrollableViewportSize(new Dimension( getWidth(), 16));
            table.setFillsViewportHeight(true);
            // Row selection is single, but each check box cell is edited on its own through
            // setValueAt.
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            JScrollPane scrollPaneTunnel = new JScrollPane(table);

            scrollPaneTunnel.setPreferredSize(new Dimension(100,60));
            scrollPaneTunnel.setBorder(BorderFactory.createTitledBorder("Tunnel"));

            lowerPanel.add(scrollPaneTunnel,tunnel);

            //Updates the TCP table with the List of TCP for selected tunnel
            clientObject = new TunnelNTCPClient();
            // Building TCPTable also fills colorMap with one color per connection in the list
            // returned for this tunnel.
            JTable tcpTable = new JTable(new TCPTable(clientObject.getTCPList(tunnelName),tunnelName));
            tcpTable.getTableHeader().setReorderingAllowed(false);
            // Column 0 holds Color objects, so it gets a renderer that displays them.
            tcpTable.getColumnModel().getColumn(0).setCellRenderer(new ColorRenderer(true));
            //TCP Table Panel
            tcpTable.setPreferredScrollableViewportSize(new Dimension(100, 30));
            tcpTable.setFillsViewportHeight(true);
            tcpTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            JScrollPane scrollPaneTCP = new JScrollPane(tcpTable);
            scrollPaneTCP.setBorder(BorderFactory.createTitledBorder("TCP"));
            scrollPaneTCP.setPreferredSize(new Dimension(100, 70));

            lowerPanel.add(scrollPaneTCP,tcpConstraint);

            panel.add(scrollPane,gbc);   // Add graphs to upperpanel

            panel.add(lowerPanel,gbcLowerPanel);  //Add tunnel and tcp to lowerpanel

            panel.add(addButton(),buttonConstraint);      //Add button to the core panel

            // With the default of 3 the timer fires every 3000 ms and calls this frame's
            // actionPerformed each time.
            timer = new Timer(this.pollingInterval * 1000,this);  //Sets timer and its listener
            timer.start();

            getContentPane().add(panel);
            setVisible(true);
            // pack sizes the frame from the preferred sizes set above, including the 1170 by 400
            // frame size.
            pack();
        }catch(Exception e){e.printStackTrace();}
    }


    /**
     * Single-row model for the tunnel: column 0 is the name and columns 1 to 3 are Booleans, and
     * editing one starts or stops the matching tunnel series.
     */
    class TunnelTable extends AbstractTableModel{

        //Data to be displayed in the table
        private Object[][] tunnelData = {
            {"Tunnel1", new Boolean(false),new Boolean(false),new Boolean(false)},
        };

        public TunnelTable(String tunnelName){
            // Replaces the placeholder name, and the put below makes every tunnel series draw in
            // red.
            tunnelData[0][0] = tunnelName;
            tunnelNameKey = tunnelName;
            colorMap.put(tunnelName,Color.RED);
        }

        //Number of columns
        public int getColumnCount(){
            return columnArray.length;
        }

        //Number of rows
        public int getRowCount(){
            return tunnelData.length;
        }

        public Object getValueAt(int row, int col){
            return tunnelData[row][col];
        }

        /**
         * Column types come from row 0, so the Boolean columns show as check boxes; this needs at
         * least one row, which the fixed array provides.
         */
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        public String getColumnName(int column){
            return columnArray[column];
        }

        /**
         * Column 0, the name, is read-only; the three statistics columns are editable.
         */
        public boolean isCellEditable(int row, int column){
            if(column > 0)
                return true;
            else
                return false;
        }

        /**
         * The value is stored before checkBoxSelected reads it back, and the lock makes the edit
         * wait for a running poll so the maps do not change during its loops.
         */
        public void setValueAt(Object value, int row, int col){
            tunnelData[row][col] = value;
            synchronized(TCPGraph.this){
                checkBoxSelected(row, col);
            }
        }

        /*Tracks the tunnel graph selection*/
        public void checkBoxSelected(int row, int col){
            // Each column owns one map: ticking puts a new empty list under the tunnel name, and
            // unticking clears that whole map, which holds only this one tunnel.
            switch(col){
            case 1:
                // The cell holds a Boolean, so its string form is either "true" or "false".
                if((getValueAt(row,col)).toString().equals("true")){
                    throughPutDataMap.put(tunnelData[row][0].toString(),new ArrayList<Float>());
                    tunnelGraphCount = tunnelGraphCount +1 ;

                }else{
                    throughPutDataMap.clear();
                    tunnelGraphCount = tunnelGraphCount - 1;
                }
                break;
            case 2:
                if((getValueAt(row, col)).toString().equals("true")){
                    effectiveThroughputDataMap.put(tunnelData[row][0].toString(),new ArrayList<Float>());
                    tunnelGraphCount = tunnelGraphCount +1 ;
                }
                else{
                    effectiveThroughputDataMap.clear();
                    tunnelGraphCount = tunnelGraphCount - 1;  
                }
                break;

            case 3:
                if((getValueAt(row, col)).toString().equals("true")){
                    compressionRatioDataMap.put(tunnelData[row][0].toString(),new ArrayList<Float>());
                    tunnelGraphCount = tunnelGraphCount +1 ;  
                }else{
                    compressionRatioDataMap.clear();
                    tunnelGraphCount = tunnelGraphCount - 1;  
                }
                break;
            }
        }
    }

    /**
     * One row per connection returned for the tunnel; columns 0 and 1 show color and name, and
     * columns 2 to 9 are Booleans that start or stop one graph each for that connection. Row data
     * lives in tcpData, not in DefaultTableModel's own storage.
     */
    class TCPTable extends DefaultTableModel{

        /**
         * Sized rows by 10, which equals tcpColumnArray.length.
         */
        Object[][] tcpData = null;   //TCP Data to be displayed
        int rowCount = 0;

        String tunnelNumber;

        /*Color palette*/
        Object[] color = {Color.black,Color.blue,Color.cyan,Color.green,Color.magenta,Color.orange,Color.pink,Color.red,Color.white,Color.yellow,
                          new Color(153,235,200),new Color(110,210,154),new Color(230,160,210),new Color(80,160,10),new Color(23,170,10),new Color(100,200,0),
                          new Color(180,230,10),new Color(210,10,20),new Color(175,221,30),new Color(200,100,10),new Color(150,250,50),new Color(40,50,60)};
        /**
         * The palette holds 22 colors, so rows 0 to 21 take a palette color by row index and later
         * rows get a color from generateColor.
         */
        public TCPTable(ArrayList al, String tunnelNumber){
            tcpData = new Object[al.size()][10];
            rowCount = al.size();
            this.tunnelNumber = tunnelNumber;
            updateTableData(al);
        }

        public int getColumnCount(){
            return tcpColumnArray.length;
        }

        public int getRowCount(){
            return rowCount;
        }

        public Object getValueAt(int row, int col){
            return tcpData[row][col];
        }

        /**
         * Column types come from row 0, so the Boolean columns show as check boxes.
         */
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        public String getColumnName(int column){
            return tcpColumnArray[column];
        }

        /**
         * Color and connection columns are read-only; only the graph columns 2 to 9 can be ticked.
         */
        public boolean isCellEditable(int row, int column){
            if(column > 1)
                return true;
            else
                return false;
        }

        /**
         * Same pattern as TunnelTable: store, then update the selections while holding the frame
         * lock.
         */
        public void setValueAt(Object value, int row, int col){
            tcpData[row][col] = value;
            synchronized(TCPGraph.this){
                checkBoxSelected(row, col);
            }
        }

        /**
         * Fills each row with its color, the connection, and false for all eight graph columns,
         * then records the connection's color under the same string key the series maps use.
         */
        public void updateTableData(ArrayList al){
            for(int i = 0; i< al.size();i++){
                for(int j = 0; j <tcpColumnArray.length;j++){
                    switch(j){
                    // For example row 22 fails the palette check, since 22 > 21, and gets a
                    // generated color instead.
                    case 0: if(i>color.length-1){
                        tcpData[i][j] = generateColor();
                    }
                    else {
                        tcpData[i][j] = color[i];
                    }
                        break;
                    case 1: tcpData[i][j] = al.get(i);break;
                    default: tcpData[i][j] = new Boolean(false);break;
                    }
                }
                colorMap.put(tcpData[i][1].toString(),(Color)tcpData[i][0]);
            }
        }

        //Used to store the tcp details and its statistics for displaying in the chart
        public void checkBoxSelected(int row, int col){
            // The header is the graph name; for example column 4 gives "OOOS", which mapGraph
            // turns into index 3.
            String graph = getColumnName(col);
            // Separates a connection that already has ticked graphs from one being selected for
            // the first time.
            if(selectedTcpConns.containsKey(tcpData[row][columnOne].toString())){
                if((getValueAt(row, col)).toString().equals("true")){
                    (selectedTcpConns.get(tcpData[row][columnOne].toString())).add(graph);
                }else{
                    (selectedTcpConns.get(tcpData[row][columnOne].toString())).remove(graph);
                    // Unticking also removes the connection's series from that graph's map, so the
                    // graph stops drawing it; for example unticking "Sender RTT" gives index 0 and
                    // removes from latencyRoundTripDataMap.
                    int index = Integer.parseInt(mapGraph.get(graph).toString());
                    switch(index){
                    case 0: latencyRoundTripDataMap.remove(tcpData[row][columnOne].toString());break;
                    case 1: latencyRoundTripVarianceDataMap.remove(tcpData[row][columnOne].toString());break;
                    case 2: tcpDupAckDataMap.remove(tcpData[row][columnOne].toString());break;
                    case 3: tcpOOSDataMap.remove(tcpData[row][columnOne].toString());break;
                    case 4: slowStartDataMap.remove(tcpData[row][columnOne].toString());break;
                    case 5: retransmitDataMap.remove(tcpData[row][columnOne].toString());break;
                    case 6: tcpTxDataMap.remove(tcpData[row][columnOne].toString());break;
                    case 7: tcpRxDataMap.remove(tcpData[row][columnOne].toString());break;
                    }
                }
                // When the last graph of a connection is unticked, the connection gives back its
                // slot in both counters and leaves selectedTcpConns, so polls stop requesting it.
                if((selectedTcpConns.get(tcpData[row][columnOne].toString())).isEmpty()){
                    decrementTCPCount();  //Decrement the TCPCount for this graph
                    tcpSelectedPerGraph--;
                    selectedTcpConns.remove(tcpData[row][columnOne].toString());
                }
            }else{
                // An untick for a connection with no set is ignored; this also ends the nested
                // call made by the limit reset below.
                if((getValueAt(row, col)).toString().equals("false"))
                    return;
                // Counts first and checks afterwards: with 16 already selected, a new connection
                // makes 17 > 16, so the dialog appears, the box is reset and both counters return
                // to their earlier values.
                incrementTCPCount();    //Increments the TCPCount that keeps track of how many graphs are being displayed
                tcpSelectedPerGraph++;
                if(getTCPCount() > getMaxTCPConnectionAllowed() ){
                    JOptionPane.showMessageDialog
                        (TCPGraph.this,"Number of TCP Connections selected  has exceeded " +maxTCPSelectionAllowed+".\n Unselect the presently selected any tcp connection");
                    // Calls setValueAt again; the nested checkBoxSelected sees "false" for an
                    // absent connection and returns, and the frame lock is reentrant, so the outer
                    // call still holds it.
                    setValueAt(new Boolean(false),row,col);
                    decrementTCPCount();
                    tcpSelectedPerGraph--;
                    return;
                }
                // The first ticked graph creates the connection's set and adds the connection to
                // the map.
                Set<String> selectedConn = new HashSet<String>();
                selectedConn.add(graph);
                selectedTcpConns.put(tcpData[row][columnOne].toString(),selectedConn);
            }
        }



        //local color generator
        public Color generateColor(){
            // Copies the palette, draws ten random RGB colors that each differ from the palette
            // and earlier draws, and returns the last one; every call starts again from the
            // palette, so two rows may get the same generated color.
            ArrayList<Color> al = new ArrayList(Arrays.asList(color));
            Color TColor = null;
            Random r = new Random();
            for(int i = 0; i < 10;i++){
                boolean flag = true; 
                // Draws again whenever the color is already in the list; with 256 cubed possible
                // colors nearly every draw is accepted at once.
                while(flag != false){
                    TColor = new Color(r.nextInt(256),r.nextInt(256),r.nextInt(256));    
                    flag = al.contains(TColor);
                }
                al.add(TColor);
            }
            return al.get(al.size()-1);
        }
    }


    /**
     * The index values are the case labels used in checkBoxSelected and actionPerformed, and the
     * keys equal headers 2 to 9 of tcpColumnArray.
     */
    public void mapGraph(){
        mapGraph = new HashMap();
        mapGraph.put("Sender RTT",0);
        mapGraph.put("Sender RTTVariance",1);
        mapGraph.put("DupAck",2);
        mapGraph.put("OOOS",3);
        mapGraph.put("Slow Starts",4);
        mapGraph.put("Fast Retransmit",5);
        mapGraph.put("TCP Tx",6);
        mapGraph.put("TCP Rx",7);
    }

    //performs action listening
    public void actionPerformed(ActionEvent ae){
        Date date = new Date();           
        // Looked up on the event thread before the worker starts and captured by the anonymous
        // worker for use in its background thread.
        FCIPTunnel tunnel = clientObject.VETunnelIndexMap.get(tunnelName);
        // Each tick starts a new worker: doInBackground runs on a worker thread and done runs on
        // the event thread; workers that overlap take turns on the frame lock.
        new SwingWorker(){
            public Object doInBackground(){
                // The lock is held for the whole fetch and append, so table edits and clearData
                // wait until this poll has finished writing.
                synchronized(TCPGraph.this){

                // Tunnel statistics are fetched only while at least one tunnel graph is ticked.
                if(tunnelGraphCount > 0){
                    //Api for retrieving 3 stats for tunnel
                    XFcipTunnelStats tunnelIterImp = clientObject.getTunnelStats(tunnel.getSlotNum(), tunnel.getGigEPortNum());
                    inputTunnelStats(tunnelIterImp);   //inputs the statistics to graph
                }
                if(!selectedTcpConns.isEmpty()){
                    // Requests statistics for every selected connection and graph of this tunnel
                    // in one call.
                    Collection<XFCIPTCPStats> contexValue = (Collection<XFCIPTCPStats>) clientObject.getSelectedTCPStats(selectedTcpConns,tunnel);
                    //Api for retrieving stats for the selected tcp connections
                    Iterator<XFCIPTCPStats> iter = contexValue.iterator();
                    while(iter.hasNext()){
                        XFCIPTCPStats tcpImp = iter.next();
                        float[] dataPoints = new float[11];
                        // Each returned record is checked against every selected key, and a key
                        // matches when circuit index, TCP priority, tunnel index and connection
                        // number parsed from the key all agree with the record.
                        Iterator<String> iterTunnel = selectedTcpConns.keySet().iterator();
                        while(iterTunnel.hasNext()){
                            String key = iterTunnel.next();
                            getCircuitNtcpNumber(key);
                            if((tcpImp.getCircuitIndex() == circuitIndex) && (tcpImp.getTCPPriority() == tcpIndex) &&
                               (tcpImp.getTunnelIndex() == tunnel.getTunnelIndex()) && (tcpImp.getTCPConnNumber() == connectionNumber)){
                                // The delta is computed once for the matching key and shared by
                                // all of that connection's ticked graphs.
                                dataPoints = dataCacheObject.getDeltaTCPStats(tcpImp, pollingInterval);
                                // The sets stored by checkBoxSelected are HashSets, so this cast
                                // holds for values created there.
                                Iterator<String> iterTCP = ((HashSet<String>)selectedTcpConns.get(key)).iterator();
                                while(iterTCP.hasNext()){
                                    String str = iterTCP.next();
                                    // For example a connection with "Sender RTT" and "DupAck"
                                    // ticked gains one point in latencyRoundTripDataMap and one in
                                    // tcpDupAckDataMap per poll; the first point creates the list.
                                    int index = Integer.parseInt(mapGraph.get(str).toString());
                                    switch(index){
                                    case 0: if(latencyRoundTripDataMap.containsKey(key)){
                                        latencyRoundTripDataMap.get(key).add(dataPoints[GraphConstants.getLatencyRoundTripId()]);
                                    }else{
                                        ArrayList<Float> newData = new ArrayList<Float>();
                                        newData.add(dataPoints[GraphConstants.getLatencyRoundTripId()]);
                                        latencyRoundTripDataMap.put(key,newData);
                                    }break;
                                    case 1: if(latencyRoundTripVarianceDataMap.containsKey(key)){
                                        latencyRoundTripVarianceDataMap.get(key).add(dataPoints[GraphConstants.getLatencyRoundTripVarianceId()]);
                                    }else{
                                        ArrayList<Float> newData = new ArrayList<Float>();
                                        newData.add(dataPoints[GraphConstants.getLatencyRoundTripVarianceId()]);
                                        latencyRoundTripVarianceDataMap.put(key,newData);
                                    }break;
                                    case 2: if(tcpDupAckDataMap.containsKey(key)){
                                        tcpDupAckDataMap.get(key).add(dataPoints[GraphConstants.getTCPDuplicatedAckId()]);
                                    }else{
                                        ArrayList<Float> newData = new ArrayList<Float>();
                                        newData.add(dataPoints[GraphConstants.getTCPDuplicatedAckId()]);
                                        tcpDupAckDataMap.put(key,newData);
                                    }break;
                                    case 3: if(tcpOOSDataMap.containsKey(key)){
                                        tcpOOSDataMap.get(key).add(dataPoints[GraphConstants.getTCPOOSId()]);
                                    }else{
                                        ArrayList<Float> newData = new ArrayList<Float>();
                                        newData.add(dataPoints[GraphConstants.getTCPOOSId()]);
                                        tcpOOSDataMap.put(key,newData);
                                    }break;
                                    case 4: if(slowStartDataMap.containsKey(key)){
                                        slowStartDataMap.get(key).add(dataPoints[GraphConstants.getTCPSlowStartsId()]);
                                    }else{
                                        ArrayList<Float> newData = new ArrayList<Float>();
                                        newData.add(dataPoints[GraphConstants.getTCPSlowStartsId()]);
                                        slowStartDataMap.put(key,newData);
                                    }break;
                                    case 5: if(retransmitDataMap.containsKey(key)){
                                        retransmitDataMap.get(key).add(dataPoints[GraphConstants.getTCPFastRetransmitsId()]);
                                    }else{
                                        ArrayList<Float> newData = new ArrayList<Float>();
                                        newData.add(dataPoints[GraphConstants.getTCPFastRetransmitsId()]);
                                        retransmitDataMap.put(key,newData);
                                    }break;
                                    case 6: if(tcpTxDataMap.containsKey(key)){
                                        tcpTxDataMap.get(key).add(dataPoints[GraphConstants.getTCPTxId()]);
                                    }else{
                                        ArrayList<Float> newData = new ArrayList<Float>();
                                        newData.add(dataPoints[GraphConstants.getTCPTxId()]);
                                        tcpTxDataMap.put(key,newData);
                                    }break;
                                    case 7: if(tcpRxDataMap.containsKey(key)){
                                        tcpRxDataMap.get(key).add(dataPoints[GraphConstants.getTCPRxId()]);
                                    }else{
                                        ArrayList<Float> newData = new ArrayList<Float>();
                                        newData.add(dataPoints[GraphConstants.getTCPRxId()]);
                                        tcpRxDataMap.put(key,newData);
                                    }break;
                                    }
                                }
                            }
                        }
                    }
                }
                }
                return null;
            }
            // Runs on the event thread once the background work ends, and holds the lock so the
            // maps stay fixed while each graph receives its map and the colors.
            public void done(){
                synchronized(TCPGraph.this){
                througPutGraph.updateData(throughPutDataMap,colorMap);
                effectiveThroughputGraph.updateData(effectiveThroughputDataMap,colorMap);
                compressionRatioGraph.updateData(compressionRatioDataMap,colorMap);
                SenderRoundTripGraph.updateData(latencyRoundTripDataMap,colorMap);
                SenderRoundTripVarianceGraph.updateData(latencyRoundTripVarianceDataMap,colorMap);
                tcpDupAckGraph.updateData(tcpDupAckDataMap,colorMap);
                tcpOOSGraph.updateData(tcpOOSDataMap,colorMap);
                tcpSlowStartsGraph.updateData(slowStartDataMap,colorMap);
                tcpFastRetransmitGraph.updateData(retransmitDataMap,colorMap);
                tcpTxGraph.updateData(tcpTxDataMap,colorMap);
                tcpRxGraph.updateData(tcpRxDataMap,colorMap);
                }
            }
        }.execute();
    }

    //Adds the tunnel instantaneous values
    public void inputTunnelStats(XFcipTunnelStats tunnelIterImp){
        // Converts the raw tunnel sample with the polling interval, then appends only to the
        // tunnel maps holding tunnelName, that is, the graphs currently ticked.
        float[] dataPoints = dataCacheObject.getDeltaTunnelStats(tunnelIterImp, pollingInterval);
        if(throughPutDataMap.containsKey(tunnelName)){
            throughPutDataMap.get(tunnelName).add(dataPoints[GraphConstants.getThroughPutId()]);
        }
        if(effectiveThroughputDataMap.containsKey(tunnelName)){
            effectiveThroughputDataMap.get(tunnelName).add(dataPoints[GraphConstants.getEffectiveThroughPutId()]);
        }
        if(compressionRatioDataMap.containsKey(tunnelName))
            compressionRatioDataMap.get(tunnelName).add(dataPoints[GraphConstants.getCompressionRatioId()]);
    }


    //Sets the circuit index,tcpnumber ,ntcpindex values
    public void getCircuitNtcpNumber(String str){
        // Splits the key on ":"; from the first two parts only the last character is read as one
        // digit, and the third part is read as a whole integer, so a key like "c2:t1:15" gives
        // circuitIndex 2, tcpIndex 1 and connectionNumber 15. A key with fewer parts leaves the
        // earlier values in place.
        String[] splitStr = str.split(":");
        for(int i = 0; i <splitStr.length;i++){
            switch(i){
            case 0:this.circuitIndex = Integer.parseInt(Character.toString(splitStr[i].charAt(splitStr[i].length()-1)));break;
            case 1: this.tcpIndex = Integer.parseInt(Character.toString(splitStr[i].charAt(splitStr[i].length()-1)));break;
            case 2 : this.connectionNumber = Integer.parseInt(splitStr[i]);break;
            }
        }
    }

    /*There are 11 different graphs:
     * ThroughPut 
     * Effective ThroughPut
     * Compression Ratio
     * Sender Round Trip
     * Sender Round Trip Variance
     * TCP OOS/TCP OOO
     * TCP Duplicate 
     * TCP Slow Starts
     * TCP Fast Retransmit
     * TCP Tx
     * TCP Rx
     */
    public void addGraphs(JPanel upperPanel){

        // The grid has the three tunnel graphs in row 0 at columns 0 to 2, then four TCP graphs
        // each in rows 1 and 2 at columns 0 to 3; each graph sits in its own JPanel and does not
        // grow.
        GridBagConstraints gbcThroughput =
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.NORTH,
                                   GridBagConstraints.NONE,  // Don't grow
                                   new Insets(0,0,0,0),0, 0);

        JPanel throughputPanel = new JPanel();

        //Creating throughput graph
        througPutGraph = new Graph(GraphConstants.getThroughPutId(),pollingInterval);
        througPutGraph.setVisible(true);

        througPutGraph.setPreferredSize(new Dimension(200,180));
        throughputPanel.add(througPutGraph);

        //Set the throughput
        upperPanel.add(throughputPanel,gbcThroughput);


        GridBagConstraints gbcThroughputEffective =
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.NONE,  // Don't grow
                                   new Insets(0,0,0,0),0, 0);



        JPanel throughputEffectivePanel = new JPanel();

        effectiveThroughputGraph = new Graph(GraphConstants.getEffectiveThroughPutId(),pollingInterval);
        effectiveThroughputGraph.setVisible(true);
        effectiveThroughputGraph.setPreferredSize(new Dimension(220,180));

        throughputEffectivePanel.add(effectiveThroughputGraph);

        upperPanel.add(throughputEffectivePanel,gbcThroughputEffective);

        GridBagConstraints gbcCompressionRatio =
            new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.NORTHEAST,
                                   GridBagConstraints.NONE,  // Don't grow
                                   new Insets(0,0,0,0),0, 0);



        //Compression Ratio
        JPanel compressionRatioPanel = new JPanel();

        compressionRatioGraph = new Graph(GraphConstants.getCompressionRatioId(),pollingInterval);
        compressionRatioGraph.setVisible(true);
        compressionRatioGraph.setPreferredSize(new Dimension(220,180));

        compressionRatioPanel.add(compressionRatioGraph);

        upperPanel.add(compressionRatioPanel,gbcCompressionRatio);

        GridBagConstraints gbcRTT =
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.NORTHEAST,
                                   GridBagConstraints.NONE,  // Don't grow
                                   new Insets(0,0,0,0),0, 0);


        JPanel RTTPanel = new JPanel();
        SenderRoundTripGraph = new Graph(GraphConstants.getLatencyRoundTripId(),pollingInterval);
        SenderRoundTripGraph.setVisible(true);
        SenderRoundTripGraph.setPreferredSize(new Dimension(220,180));
        RTTPanel.add(SenderRoundTripGraph);

        upperPanel.add(RTTPanel,gbcRTT);

        GridBagConstraints gbcRTTVariance =
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.NORTHEAST,
                                   GridBagConstraints.NONE,  // Don't grow
                                   new Insets(0,0,0,0),0, 0);

        JPanel RTTVariancePanel = new JPanel();
        SenderRoundTripVarianceGraph = new Graph(GraphConstants.getLatencyRoundTripVarianceId(),pollingInterval);
        SenderRoundTripVarianceGraph.setVisible(true);
        SenderRoundTripVarianceGraph.setPreferredSize(new Dimension(220,180));
        RTTVariancePanel.add(SenderRoundTripVarianceGraph);

        upperPanel.add(RTTVariancePanel,gbcRTTVariance);

        // Places the DupAck graph at column 2 of row 1.
        GridBagConstraints gbcRTTOOS =
            new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.SOUTHWEST,
                                   GridBagConstraints.NONE,  // Don't grow
                                   new Insets(0,0,0,0),0, 0);

        //Tcp Dup Ack
        JPanel tcpAckPanel = new JPanel();

        tcpDupAckGraph = new Graph(GraphConstants.getTCPDuplicatedAckId(), pollingInterval);
        tcpDupAckGraph.setVisible(true);
        tcpDupAckGraph.setPreferredSize(new Dimension(220,180));
        tcpAckPanel.add(tcpDupAckGraph);
        upperPanel.add(tcpAckPanel,gbcRTTOOS);

        // Places the OOOS graph at column 3 of row 1.
        GridBagConstraints gbcTcpDup =
            new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.SOUTHWEST,
                                   GridBagConstraints.NONE,  // Don't grow
                                   new Insets(0,0,0,0),0, 0);


        //TCP OOS
        JPanel tcpOOSPanel = new JPanel();

        tcpOOSGraph = new Graph(GraphConstants.getTCPOOSId(),pollingInterval);
        tcpOOSGraph.setVisible(true);
        tcpOOSGraph.setPreferredSize(new Dimension(220,180));
        tcpOOSPanel.add(tcpOOSGraph);
        upperPanel.add(tcpOOSPanel,gbcTcpDup);


        // Row 2 holds slow starts, fast retransmit, Tx and Rx at columns 0 to 3.
        GridBagConstraints gbcSlowStarts =
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.SOUTHEAST,
                                   GridBagConstraints.NONE,  // Don't grow
                                   new Insets(0,0,0,0),0, 0);

        //Slow starts
        JPanel slowStartsPanel = new JPanel();

        tcpSlowStartsGraph = new Graph(GraphConstants.getTCPSlowStartsId(), pollingInterval);
        tcpSlowStartsGraph.setVisible(true);
        tcpSlowStartsGraph.setPreferredSize(new Dimension(220,180));
        slowStartsPanel.add(tcpSlowStartsGraph);
        upperPanel.add(slowStartsPanel,gbcSlowStarts);

        GridBagConstraints gbcFastRetransmit =
            new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.SOUTHEAST,
                                   GridBagConstraints.NONE,  // Don't grow
                                   new Insets(0,0,0,0),0, 0);

        //Fast Retransmit
        JPanel fastRetransmitPanel = new JPanel();

        tcpFastRetransmitGraph = new Graph(GraphConstants.getTCPFastRetransmitsId(), pollingInterval);
        tcpFastRetransmitGraph.setVisible(true);
        tcpFastRetransmitGraph.setPreferredSize(new Dimension(220,180));
        fastRetransmitPanel.add(tcpFastRetransmitGraph);
        upperPanel.add(fastRetransmitPanel,gbcFastRetransmit);


        GridBagConstraints gbcTcpTx =
            new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.SOUTHEAST,
                                   GridBagConstraints.NONE,  // Don't grow
                                   new Insets(0,0,0,0),0, 0);

        //Tcp Tx
        JPanel tcpTxPanel = new JPanel();

        tcpTxGraph = new Graph(GraphConstants.getTCPTxId(), pollingInterval);
        tcpTxGraph.setVisible(true);
        tcpTxGraph.setPreferredSize(new Dimension(220,180));
        tcpTxPanel.add(tcpTxGraph);
        upperPanel.add(tcpTxPanel,gbcTcpTx);


        GridBagConstraints gbcTcpRx =
            new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.SOUTHEAST,
                                   GridBagConstraints.NONE,  // Don't grow
                                   new Insets(0,0,0,0),0, 0);

        //Tcp Rx
        JPanel tcpRxPanel = new JPanel();

        tcpRxGraph = new Graph(GraphConstants.getTCPRxId(), pollingInterval);
        tcpRxGraph.setVisible(true);
        tcpRxGraph.setPreferredSize(new Dimension(220,180));
        tcpRxPanel.add(tcpRxGraph);
        upperPanel.add(tcpRxPanel,gbcTcpRx);

    }

    //Creates the button for the "Close" ,"Reset" and "Options"
    public JPanel addButton(){

        // A JPanel uses FlowLayout by default, which ignores GridBagConstraints, so the buttons
        // appear in the order they are added: Reset, Options, Close.
        JPanel buttonPanel = new JPanel();

        BButton reset = new BButton("Reset");
        BButton option = new BButton("Options");
        BButton close = new BButton("Close");
        close.setMnemonic('C');
        option.setMnemonic('O');
        reset.setMnemonic('R');

        option.setToolTipText("Change the polling interval.Causes to reset the graph");
        close.setToolTipText("Close");
        reset.setToolTipText("Resets all graphs");


        GridBagConstraints buttonConstraint1 = new GridBagConstraints(0,0,1,1,0.0,0.0,
                                                                      GridBagConstraints.EAST,
                                                                      GridBagConstraints.NONE,new Insets(0, 0, 0, 0), 0, 0);

        GridBagConstraints buttonConstraint2 = new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                                      GridBagConstraints.EAST,
                                                                      GridBagConstraints.NONE,
                                                                      new Insets(0, 0, 0, 0), 0, 0);

        GridBagConstraints buttonConstraint3 = new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                                                      GridBagConstraints.EAST,
                                                                      GridBagConstraints.NONE,
                                                                      new Insets(0,0,0,0), 0, 0);

        buttonPanel.add(reset,buttonConstraint1);
        buttonPanel.add(option, buttonConstraint2);
        buttonPanel.add(close,buttonConstraint3);

        //Listener for closing the internal frame
        close.addActionListener(new ActionListener(){
                                    public void actionPerformed(ActionEvent ae){
                                        // For example with a counter of 5 and two connections
                                        // selected here, the counter becomes 3.
                                        setTCPCount(getTCPCount()-selectedTcpConns.size());
                                        tcpSelectedPerGraph = 0;
                                        doDefaultCloseAction();
                                    }
                                });

        //Listeners for resetting data in the graph
        reset.addActionListener(new ActionListener(){
                                    public void actionPerformed(ActionEvent ae){
                                        clearData();
                                    }
                                });

        //Listener for resetting the pollingInterval and displaying Polling Dialog Interval
        option.addActionListener(new ActionListener(){
                                     public void actionPerformed(ActionEvent ae){
                                         // The dialog is modal and needs the Frame found by
                                         // walking up the parent chain; it applies the change
                                         // itself when OK is pressed.
                                         new PollingIntervalDialog(getParentFrame(TCPGraph.this));
                                     }
                                 });

        return buttonPanel;
    }

    /**
     * Empties every series list but keeps the keys, so all ticked series stay selected and restart
     * from the next poll; the lock makes it wait for a running poll.
     */
    public synchronized void clearData(){
        Object[] dataObjects =
        {throughPutDataMap,effectiveThroughputDataMap,
         compressionRatioDataMap,latencyRoundTripDataMap,latencyRoundTripVarianceDataMap,tcpDupAckDataMap,
         tcpOOSDataMap,slowStartDataMap,retransmitDataMap,
         tcpTxDataMap,tcpRxDataMap};
        // The array holds all eleven series maps, three for the tunnel and eight for TCP.
        for(int i = 0; i <dataObjects.length; i++){
            Iterator<String> iterTunnel = ((HashMap<String, ArrayList<Float>>)dataObjects[i]).keySet().iterator();
            while(iterTunnel.hasNext()){
                Object key = iterTunnel.next();
                ArrayList<Float> al = (ArrayList<Float>)((HashMap<String, ArrayList<Float>>)dataObjects[i]).get(key);
                if(!al.isEmpty()){
                    al.clear();
                }
            }
        }
    }

    //Stops polling and clears the collected data before closing
    public void doDefaultCloseAction() {
        // Stopping the timer first prevents new polls; a worker already running can still finish.
        // When the title-bar close leads here, tcpSelectedPerGraph still holds its count and
        // dispose's closed event subtracts it from the shared counter.
        if(timer != null)
            timer.stop();
        selectedTcpConns.clear();
        cleanUp();
        dispose();
    }

    /**
     * Unlike clearData this removes the keys too, leaving no series at all once the frame closes.
     */
    private void cleanUp() {
        throughputData.clear();
        effectiveThroughputData.clear();
        compressionRatioData.clear();;

        latencyRoundTripDataMap.clear();
        latencyRoundTripVarianceDataMap.clear();
        tcpDupAckDataMap.clear();
        tcpOOSDataMap.clear();
        slowStartDataMap.clear();
        retransmitDataMap.clear();
        throughPutDataMap.clear();
        effectiveThroughputDataMap.clear();
        compressionRatioDataMap.clear();
        tcpTxDataMap.clear();
        tcpRxDataMap.clear();

    }

    //Class created for user to enter the polling interval from 3 to 30 sec
    class PollingIntervalDialog extends BOkCancelDialog{

        /**
         * Used by setLocation to center the dialog on its owner.
         */
        Frame parent = null;
        /**
         * Pending interval, applied only by okButtonHandler, so cancelling leaves pollingInterval
         * unchanged.
         */
        int chosenInterval;
        /**
         * Constructor for PollingIntervalDialog
         */
        public PollingIntervalDialog(Frame parent) {
            super(parent, true, "Polling Interval", 400, 400, false);
            this.parent = parent;
            try {
                initialize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            displayErrorMessagesInDialog(true);

            addWindowListener(new WindowAdapter () {
                                  public void windowClosing(WindowEvent we) {
                                      dispose();
                                  }
                              });
            // A modal dialog's setVisible(true) blocks until it closes, so the Options listener
            // resumes only after OK or cancel.
            setModal(true);
            setSize(new Dimension(210, 120));
            setResizable(false);
            // Called after setSize so centering uses the final 210 by 120 size.
            setLocation();
            setVisible(true);
        }

        /**
         * pollingInterval takes the spinner value here, which the change listener records on
         * every change. The timer is restarted with the new delay (10 gives 10000 ms). The graphs
         * receive the new spacing, and the old points are cleared because they were taken at the
         * previous interval.
         */
        protected void okButtonHandler() throws Exception{
            pollingInterval = chosenInterval;
            timer.stop();
            timer.setDelay(pollingInterval * 1000);
            timer.start();
            //restart the polling and then clear the graphs
            througPutGraph.setPollingInterval(pollingInterval);
            effectiveThroughputGraph.setPollingInterval(pollingInterval);
            compressionRatioGraph.setPollingInterval(pollingInterval);
            SenderRoundTripGraph.setPollingInterval(pollingInterval);
            SenderRoundTripVarianceGraph.setPollingInterval(pollingInterval);
            tcpDupAckGraph.setPollingInterval(pollingInterval);
            tcpOOSGraph.setPollingInterval(pollingInterval);
            tcpSlowStartsGraph.setPollingInterval(pollingInterval);
            tcpFastRetransmitGraph.setPollingInterval(pollingInterval);
            tcpTxGraph.setPollingInterval(pollingInterval);
            tcpRxGraph.setPollingInterval(pollingInterval);
            clearData();
            dispose();
        }


        protected BPanel createMainPanel() throws Exception {
            BPanel pnlMain = new BPanel(new GridBagLayout());
            // GridBagConstraints
            GridBagConstraints lblConstraints =
                new GridBagConstraints
                (0, 0, 1, 1, 0, 0,
                 GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                 new Insets(10, 10, 10, 5), 0, 0);

            GridBagConstraints fieldConstraints =
                new GridBagConstraints
                (1, 0, 1, 1, 0, 0,
                 GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                 new Insets(10, 5, 10, 5), 0, 0);

            GridBagConstraints unitConstraints =
                new GridBagConstraints
                (2, 0, 1, 1, 0, 0,
                 GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH,
                 new Insets(10, 5, 10, 10), 0, 0);

            JLabel label = new JLabel("Polling Interval");
            JLabel label1 = new JLabel("seconds (3-30)");
            // Allows 3 to 30 in steps of 1; the value is then set to the current interval so the
            // dialog opens showing it.
            SpinnerNumberModel model=new SpinnerNumberModel(3,3,30,1);
            JSpinner spinner  = new JSpinner(model);
            JSpinner.NumberEditor editor = new JSpinner.NumberEditor(spinner);
            spinner.setValue(pollingInterval);
            // Seeded so pressing OK without touching the spinner keeps the current interval.
            chosenInterval = pollingInterval;
            spinner.setEditor(editor);
            spinner.addChangeListener(new ChangeListener(){
                                          public void stateChanged(ChangeEvent ce){
                                              JSpinner spin = (JSpinner)ce.getSource();
                                              // The spinner value is an Integer, so its string
                                              // form parses directly.
                                              chosenInterval = Integer.parseInt(spin.getValue().toString());
                                          }
                                      });
            pnlMain.add(label, lblConstraints);
            pnlMain.add(spinner,fieldConstraints);
            pnlMain.add(label1,unitConstraints);
            return pnlMain;

        }

        /**
         * With no parent the dialog is centered on the screen, then shifted by 10 pixels each way
         * and 220 more to the right; on a 1920 by 1080 screen the 210 by 120 dialog lands at x =
         * 10 + 960 - 105 + 220 = 1085 and y = 10 + 540 - 60 = 490.
         */
        private void setLocation() {
            if (this.parent != null) {
                setLocationRelativeTo(parent);
            } else {
                Dimension dimension = getToolkit().getScreenSize();
                Point centerPoint = new Point(10, 10);
                Dimension size = getSize();
                int x = centerPoint.x + ((dimension.width / 2) - (size.width / 2))
                    + 220;
                int y = centerPoint.y + ((dimension.height / 2) - (size.height / 2));
                setLocation(x, y);
            }
        }
    }

    // This method is used to traverse parent frame of this component.
    public Frame getParentFrame(Component comp) {
        // Recurses up the containment chain until it reaches a Frame, so the component must sit
        // inside one.
        Container parent = comp.getParent();

        if (parent instanceof Frame)
            return (Frame)parent;

        return getParentFrame(parent);
    }

    /**
     * Static counter shared by every open TCPGraph; the table edits and buttons that change it run
     * on the event thread.
     */
    public static void incrementTCPCount(){
        tcpCounter++;
    }
    public static void decrementTCPCount(){
        tcpCounter--;
    }
    /**
     * Number of connections in this frame with at least one graph ticked.
     */
    public int selectedTCPConnectionPerTunnel(){
        return selectedTcpConns.size();
    }

    public static int getTCPCount(){
        return tcpCounter;
    }

    /**
     * Used by the Close button to subtract a whole frame's connections at once.
     */
    public static void setTCPCount(int count){
        tcpCounter = count;
    }

    public static int getMaxTCPConnectionAllowed(){
        return maxTCPSelectionAllowed;
    }

    /**
     * When the frame closes, whether through the title bar or through doDefaultCloseAction, its
     * remaining per-frame count leaves the shared counter; the Close button zeroes that count
     * first so it is not subtracted twice.
     */
    public void addWindowClosingListener(){
        addInternalFrameListener(new InternalFrameAdapter(){
                                     public void internalFrameClosed(InternalFrameEvent e) {
                                         tcpCounter -= tcpSelectedPerGraph;
                                     }
                                 });
    }
}
