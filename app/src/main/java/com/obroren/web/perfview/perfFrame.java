/*
 * Shows a switch's performance graphs in a grid of at most eight panels. Its menus follow the
 * switch type, hardware base and license that it reads from the switch, and dialogs handle named
 * canvases and resource usage. Every request goes to the applet code base host: to servlet paths
 * on port 8080 when simulate is set, and to .html pages otherwise. Canvases live in profileList as
 * vectors whose element 0 is a header and whose later elements are graphs. loadCanvasProfiles
 * reads them; sendDataToSwitch writes them all back and leaves the outcome in retval and msgText.
 * Slower menu actions run on a new thread, and run() dispatches them by currSelection.
 */
package com.obroren.web.perfview;

import com.obroren.util.UlyssesUtil;
import com.obroren.web.switchview.SwitchEvent;
import com.obroren.web.switchview.SwitchListener;
import com.obroren.web.switchview.SwitchModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * The frame is the ActionListener for every menu item and the Runnable for the threaded menu
 * actions. As a SwitchListener it retitles itself when the switch name changes. The nested dialogs
 * read and write its fields directly, so most fields here are shared state rather than private
 * detail.
 */
public class perfFrame extends JFrame implements ActionListener, MouseListener, Runnable, SwitchListener {

     /**
      * Scroll pane most recently created by addObj. Each panel also keeps its own pane through
      * setJScrollObj, and removal uses that one.
      */
     JScrollPane sp = null;

    //keep track of the performancePanel objects, (where the graphs are drawn).
    //this vector determines how many graphs are to be shown
    public Vector perfPanelVect = new Vector(NUMBER_OF_PANELS);
    
    /**
     * Port type per port, refilled by getPortTypes. Keys are "slot,port" on Ulysses switches and a
     * running index of typed records otherwise; values are the upper-cased type text.
     */
    public Hashtable portTypeHash = new Hashtable(NUMBER_OF_PANELS);

    /**
     * Domain id copied from the last record that getHardwareBase reads. It is null when that
     * record has no domainid property.
     */
    String swDomain = null;

    //rows of the resource usage table
    Vector rowVect = new Vector(NUMBER_OF_PANELS);

    //the following is to display reports
    public static final int NUMBER_OF_PANELS = 8;
    /**
     * Layout formats passed to perfPanel for the switch, port and fabric reports. Their values 81
     * to 85 lie outside the graph id range 0 to 15.
     */
    public static final int REPORT_FORMAT_VERTICAL = 81;
    public static final int REPORT_FORMAT_DIAGONAL = 82;
    public static final int REPORT_FORMAT_CIRCLE = 83;
    public static final int REPORT_FORMAT_LINE = 84;
    public static final int REPORT_FORMAT_HORIZONTAL = 85;

    /**
     * Graph ids are the report ids stored in saved canvases and the indexes of their labels in
     * reportTextVect. They must stay 0 to 15 with no gaps and match the order in which initFrame
     * fills reportTextVect.
     */
    public static final int ID_PORT_THROUGHPUT_GRAPH = 0;
    public static final int ID_SWITCH_AGGREGATE_THROUGHPUT_GRAPH = 1;
    public static final int ID_PORT_THROUGHPUT_SNAPSHOT_GRAPH = 2;
    public static final int ID_SID_DID_PERFORMANCE_GRAPH = 3;
    public static final int ID_PORT_ERROR_GRAPH = 4;
    public static final int ID_SWITCH_UTILIZATION = 5;
    public static final int ID_SCSI_READ_WRITE_LUN_PORT = 6;
    public static final int ID_SCSI_IP_TRAFFIC = 7;
    public static final int ID_PORT_SNAPSHOT_GRAPH = 8;
    public static final int ID_ALPA_ERROR_GRAPH = 9;
    public static final int ID_SCSI_READ_LUN_PORT = 10;
    public static final int ID_SCSI_WRITE_LUN_PORT = 11;
    public static final int ID_SCSI_READ_WRITE_PORT = 12;
    public static final int ID_SCSI_READ_PORT = 13;
    public static final int ID_SCSI_WRITE_PORT = 14;
    public static final int ID_BLADE_AGGREGATE_THROUGHPUT_GRAPH = 15;
    /**
     * Flags handed to perfDataEntry and matched in callBackAction for the fabric, switch and port
     * reports.
     */
    public static final int FABRIC_REPORT_HORIZONTAL = 20;
    public static final int SWITCH_REPORT_HORIZONTAL = 21;
    public static final int PORT_REPORT = 22;
    public static final int SWITCH_REPORT_VERTICAL = 23;
    public static final int FABRIC_REPORT_VERTICAL = 24;
    /**
     * Values for currSelection, read by run(). They share numbers with the graph ids, but they
     * live in a separate field, so the two sets are never compared with each other.
     */
    public static final int ID_SAVE = 1;
    public static final int ID_LIST = 2;
    public static final int ID_ACTIVE = 3;
    public static final int ID_PRINTALL = 4;
    /**
     * Set on the event thread just before a worker thread starts, and read by run() on that worker
     * to choose the action.
     */
    int currSelection = 0;

    //Menu item descriptions are defined below:
    public final String MNU_SAVE = "Save Current Canvas Configuration...";
    public final String MNU_LIST = "Display Canvas Configurations...";
    public final String MNU_ACTIVE = "Display Resource Usage...";
    public final String MNU_PRINTALL = "Print All Graphs";

    /**
     * Each graph label serves three roles: the menu item text, the action command that
     * perfGraphDialog matches by substring, and the label stored per id in reportTextVect.
     * Renaming one changes all three.
     */
    public final String MNU_PORT_THROUGHPUT_GRAPH = "Port Throughput";
    public final String MNU_SWITCH_AGGREGATE_THROUGHPUT_GRAPH = "Switch Aggregate Throughput";
    public final String MNU_BLADE_AGGREGATE_THROUGHPUT_GRAPH = "Blade Aggregate Throughput";
    public final String MNU_PORT_THROUGHPUT_SNAPSHOT_GRAPH = "Switch Throughput Utilization";
    public final String MNU_SID_DID_PERFORMANCE_GRAPH = "SID/DID Performance";
    public final String MNU_PORT_ERROR_GRAPH = "Port Error";
    public final String MNU_SWITCH_UTILIZATION = "Switch Percent Utilization";
    public final String MNU_SCSI_READ_WRITE_LUN_PORT = "SCSI Read/Write on a Lun per port";
    public final String MNU_SCSI_READ_LUN_PORT = "SCSI Read on a Lun per port";
    public final String MNU_SCSI_WRITE_LUN_PORT = "SCSI Write on a Lun per port";
    public final String MNU_SCSI_READ_WRITE_PORT = "SCSI Read/Write per port";
    public final String MNU_SCSI_READ_PORT = "SCSI Read per port";
    public final String MNU_SCSI_WRITE_PORT = "SCSI Write per port";
    public final String MNU_SCSI_IP_TRAFFIC = "SCSI vs. IP Traffic";
    public final String MNU_PORT_SNAPSHOT_GRAPH = "Ports Snapshot Error";
    public final String MNU_ALPA_ERROR_GRAPH = "ALPA Error";

    /**
     * Written into every graph entry that is saved or copied; none of the readers in this class
     * check it.
     */
    public final String VERSION = "2.0";

    //report names, indexed by report id
    Vector reportTextVect = new Vector(20);

    public final String MNU_ACTIOINS_ADD_SWITCH_REPORT = "Switch Performance Graph";
    public final String MNU_ACTIOINS_ADD_PORT_SNAPSHOT_REPORT = "Port Performance Snapshot Graph";
    public final String MNU_ACTIOINS_ADD_PORT_PERFORMANCE_REPORT = "Port Performance Graph";
    public final String MNU_ACTIOINS_ADD_FABRIC_PERFORMANCE_REPORT = "Fabric Performance Graph";
    public final String MNU_ACTIOINS_SHOW_LGND = "Show legend";
    public final String MNU_ACTIOINS_FULL_SIZE = "Full size";
    public final String MNU_ACTIOINS_RDCD_SIZE = "Reduced size";
    public final String MNU_ACTIOINS_STOP = "Exit Performance Monitor";

    public final String MNU_HELP_GEN = "General help";

    public Vector fabricVector = new Vector(1);
    public String EncodedUP = null;

    /**
     * Created fresh for every Print All in run() and exposed through getPrintJob.
     */
    public PrinterJob prnJob = null;
    String msgText = null; //might be used to display messages
    int retval = 0; //might be used to display messages

    Rectangle pbRect = null; //progress bar

    /**
     * Menu items that initFrame skips for some switch types or hardware bases stay null. A null
     * field never equals an event source, so actionPerformed simply never matches it.
     */
    JMenu menuGraph, menuGraphBas, menuGraphAdv;
    JMenu menuAct;
    JMenuItem mnuItmList, mnuItmSave, mnuItmActive, mnuItmPrintAll;
    JMenuItem mnuItmPortThrouputRpt, mnuItmSwitchAggregateThrouputRpt, mnuItmBladeAggregateThrouputRpt, mnuItmPortThrouputSnapShotRpt, mnuItmSidDidPerfRpt, mnuItmPortErrorRpt, mnuItmSwitchUtilRpt, mnuItmScsiReadWriteLunRpt, mnuItmScsiReadLunRpt, mnuItmScsiWriteLunRpt, mnuItmScsiReadWriteRpt, mnuItmScsiReadRpt, mnuItmScsiWriteRpt, 
                  mnuItmScsiIpTrafficRpt, mnuItmPortSnapShotRpt, mnuItmAlpaErrorRpt;

    JMenuItem mnuItmAddSwitchRpt, mnuItmAddPortRpt, mnuItmAddFabricRpt, mnuItmAddPortSnapRpt;
    JMenuItem mnuItmActShowLgnd,
            mnuItmActFullSize, mnuItmActRdcdSize, mnuItmActStop;

    JMenu menuHlp;
    JMenuItem mnuItmHlpGen;
    /**
     * One legend window shared by every frame in the JVM. Show legend disposes the current legend
     * before it creates another.
     */
    public static perfLgnd sg = null;
    /**
     * Static reference to the most recently initialised frame, set in initFrame.
     */
    public static perfFrame perfStatFr = null;
    /**
     * Grid layout most recently installed by adjustLayout.
     */
    public GridLayout layoutMgr = null;
    /**
     * Holds one scroll pane per graph panel, in perfPanelVect order.
     */
    JPanel topPanel = null;
    /**
     * Port count from the constructor. initFrame overrides it for the Terminator, Redhead and
     * Ulysses switch types.
     */
    int numPorts = 0;
    int numSwitches = 0;
    int fabricNumber = 0;
    /**
     * Switch name recorded by callBackAction for the switch reports and returned by
     * getFabricSwitchName.
     */
    String fabricSwitchName = null;
    String switchName = null;
    /**
     * Selects the servlet URLs on port 8080 instead of the switch's .html pages, in every request
     * this class makes.
     */
    boolean simulate = false;
    /**
     * Set by getHardwareBase from the perfLicense property. It decides which advanced menu items
     * initFrame adds or enables, and which popup items perfGraphDialog offers.
     */
    boolean perfLicense = false;
    /**
     * Toggled by revalidateFrame so that successive calls alternate the width they set.
     */
    int heightDelta = 0;

    /**
     * Picks the Metal look and feel on SunOS. It also decides whether perfGraphDialog puts a blank
     * first item in its popup, which happens when the name does not start with Win.
     */
    String osName = null;
    String osVer = null;
    /**
     * Applet whose code base host is the target of every request.
     */
    JApplet owner = null;

    /**
     * Set to 2 by the Port Performance Graph item before it builds its panel.
     */
    int portNumSelected = 0;

    /**
     * Resource table width: one port column, eight end-to-end reference columns and eight filter
     * reference columns.
     */
    public final int MAX_COL = 17;
    /**
     * Filled by the activeFrame constructor. activeTableModel reads it for the column count and
     * the column names.
     */
    public String headingTexts[] = new String[MAX_COL];
    /**
     * Thresholds parsed from canvas entries by loadCanvasGraphs. Each graph entry overwrites them,
     * and a value that fails to parse becomes 0.
     */
    int hithr = 0;
    int lothr = 0;

    /**
     * Trunk groups keyed by master port number as text, rebuilt by getTrunkDataFromSwitch.
     */
    Hashtable trunkList = new Hashtable(4);
    /**
     * Maps canvas names to canvas vectors. It stays null until the first list or save action in
     * run() creates it, so every method that uses it depends on one of those having run.
     */
    Hashtable profileList = null;

    /**
     * Switch type codes compared against swType. Ulysses switches address ports as a slot plus a
     * port within it.
     */
    public static final int SWITCH_ULYSSES = 10;

    public static final int SWITCH_TERMINATOR = 12;

    /**
     * Static, so setSwType affects every frame and every nested dialog. initFrame reads it while
     * the constructor is still running.
     */
    public static int swType = 0;
    public static int ULYSSES_MAXPORTS = 16; // ports per slot

    public static final int SWITCH_REDHEAD = 8;

    // Files I/O for Save/Recall
    public static final String CONFIG_KEY = "CONFIG";
    /**
     * Keys of the canvas text exchanged with the switch. sendDataToSwitch writes a canvas with one
     * graph as
     * ">CONFIG=c>DESCR=d>VER=v>HITHR=h>LOTHR=l>RPT=r>SID=s>DID=d>PORT=p>ALPA=a>LUN=n>~>RPT=...>LUN=...>~|".
     * The header entry comes first and the graph entries follow it.
     */
    public static final String DESCR_KEY = "DESCR";
    public static final String VERSION_KEY = "VER";
    public static final String HITHR_KEY = "HITHR";
    public static final String LOTHR_KEY = "LOTHR";
    public static final String RPT_KEY = "RPT";
    public static final String SID_KEY = "SID";
    public static final String DID_KEY = "DID";
    public static final String PORT_KEY = "PORT";
    public static final String ALPA_KEY = "ALPA";
    public static final String LUN_KEY = "LUN";
    public static final String CONFIG_DELIM = "|";
    public static final String REPORT_DELIM = "~";
    public static final String ELEMENT_DELIM = ">";
    /**
     * Property names of the end-to-end reference slots in the resource usage data.
     * parseActiveRefsData reads EERef0 through EERef7 into table columns 1 to 8.
     */
    public static final String EERef0 = "EERef0";
    public static final String EERef1 = "EERef1";
    public static final String EERef2 = "EERef2";
    public static final String EERef3 = "EERef3";
    public static final String EERef4 = "EERef4";
    public static final String EERef5 = "EERef5";
    public static final String EERef6 = "EERef6";
    public static final String EERef7 = "EERef7";
    public static final String EERef8 = "EERef8";
    public static final String EERef9 = "EERef9";
    public static final String EERef10 = "EERef10";
    public static final String EERef11 = "EERef11";
    public static final String EERef12 = "EERef12";
    public static final String EERef13 = "EERef13";
    public static final String EERef14 = "EERef14";
    public static final String EERef15 = "EERef15";

    /**
     * Filter reference property names, read into table columns 9 to 16. The column headings FL24
     * to FL31 use the same numbers.
     */
    public static final String FLTRef24 = "FLTRef24";
    public static final String FLTRef25 = "FLTRef25";
    public static final String FLTRef26 = "FLTRef26";
    public static final String FLTRef27 = "FLTRef27";
    public static final String FLTRef28 = "FLTRef28";
    public static final String FLTRef29 = "FLTRef29";
    public static final String FLTRef30 = "FLTRef30";
    public static final String FLTRef31 = "FLTRef31";

    /**
     * Modes of saveFrame: save the graphs currently shown, or copy an existing canvas.
     */
    public static final int SAVE_FLAG = 1;
    public static final int COPY_FLAG = 2;

    /**
     * At most one dialog of each kind is tracked here, and each dialog clears its own field when
     * it closes. setWaitCursor and setDefaultCursor reach whichever of them are open.
     */
    public listFrame listFr = null;
    public saveFrame saveFr = null;
    public saveFrame copyFr = null;
    public activeFrame activeFr = null;
    public perfGraphDialog perfGraphObj = null;

    /**
     * initFrame sets this back to null, so the image-label branches in addObj and removeObj run
     * only if it is set again later.
     */
    ImageIcon perfIcon = null;
    JLabel perfImageLabel = null;
    
    // for licensing purpose
    public static final int HW_BASE_LOOM = 1;
    /**
     * Hardware base codes returned by getHardwareBase. Only BLOOM unlocks the Resource Usage item
     * and the advanced graph menus.
     */
    public static final int HW_BASE_BLOOM = 2;
    /**
     * Static copy of the hardware base, written in initFrame and read by perfGraphDialog when it
     * builds its popup.
     */
    public static int hwBase = 0;
    Vector alpaListVect = null; //stores list of ALPAs

    public MetalLookAndFeel metalLF = null; //look and feel used on SunOS
    /**
     * saveFrame refuses both save and copy once profileList holds exactly this many canvases.
     */
    public static final int MAX_CANVAS_LIMIT = 100; 

    public String m_props_orig = null;
    /**
     * Size reference for revalidateFrame; while it is null that method only repaints.
     */
    Rectangle iconRect = null;
    /**
     * Created in initFrame after the hardware base has been read, and returned by getFabricRef.
     */
    perfFabric pf = null;

    /**
     * Tree node icons loaded from the host in initFrame. They stay null if their URLs cannot be
     * built.
     */
    protected ImageIcon closedImageIcon;
    protected ImageIcon openedImageIcon;
    protected ImageIcon leafImageIcon;

    /**
     * Points at this frame once initFrame runs. The nested dialogs pass it to perfDataEntry and
     * retitle the frame through it.
     */
    public perfFrame perfFr = null;
    //zoomed in graph frames (perfFrameMag)
    protected HashMap zoomedInFrames = new HashMap();
    /**
     * Base title without the canvas suffix. loadCanvasGraphs and a successful save append "
     * (Canvas: name)" to it, and modelChanged rebuilds it.
     */
    protected String fixTitle;
    public boolean isIOErrorDlgShowing = false;
    public boolean isLicErrorDlgShowing = false;
    //graphs to be removed because the license is gone
    private ArrayList removeList = new ArrayList();

// Just used for initial setup
    public perfFrame () {
      super("Performance Monitor ");
      fixTitle = "Performance Monitor ";
          try {
          this.numPorts = 16;
          this.owner = null;
          initFrame();
      } catch (Exception ex) {
          System.out.println("perfFrame constructor exception: " + ex.getMessage());
          ex.printStackTrace();
      }
}

/**
 * Requests go to the real switch pages because simulate is false. switchName is used for the
 * title, for the resource dialog heading and for comparison in modelChanged.
 */
public perfFrame (int numPorts, String switchName, JApplet owner, ImageIcon iIcon) {
  super("Performance Monitor " + switchName);
  this.switchName = switchName;
  fixTitle = "Performance Monitor " + switchName;
      try {
      this.numPorts = numPorts;
      this.owner = owner;
      this.switchName = switchName;
      this.perfIcon = iIcon;
      simulate = false;
      initFrame();
  } catch (Exception ex) {
      System.out.println("perfFrame constructor exception: " + ex.getMessage());
      ex.printStackTrace();
  }
}

/**
 * Same as the previous constructor, except that the caller chooses whether to use the simulated
 * servlet URLs.
 */
public perfFrame(int numPorts, String switchName,
    JApplet owner, ImageIcon iIcon, boolean simulate) {
  super("Performance Monitor " + switchName);
  fixTitle = "Performance Monitor " + switchName;
  this.switchName = switchName;
  try {
    this.numPorts = numPorts;
    this.owner = owner;
    this.switchName = switchName;
    this.perfIcon = iIcon;
    this.simulate = simulate;
    initFrame();
  } catch (Exception ex) {
    System.out.println("perfFrame constructor exception: " + ex.getMessage());
    ex.printStackTrace();
  }
}

    /**
     * Sends the encoded canvas configuration to the switch.
     *
     * @param nodes  the canvas configuration
     * @return       the result code returned by the switch, or 1-4 on a
     *               communication error
     */
    int SendCfgInfo(String nodes) {
        // retval is a field, not a local. saveCanvasGraphs, copyCanvasGraphs, removeCanvas and
        // updateCanvasGraphs read it after sendDataToSwitch, which turns a communication error
        // code into a negative retval. Here it stays 0 unless a "retVal=" line is found.
        retval = 0;

        // Build the Perf Configuration URL of the Switch
        URL url = null;
        // A simulated server receives the configuration at /servlet/ConfigPerformance on port
        // 8080. A real switch receives it at /ConfigPerformance.html on the default port.
        try {
            String strURL = null;
            if (simulate) {
                strURL = "http://" + owner.getCodeBase().getHost() +
                        ":8080" + "/servlet/ConfigPerformance";
            } else {
                strURL = "http://" + owner.getCodeBase().getHost() +
                        "/ConfigPerformance.html";
            }
            url = new URL(strURL);
        } catch (java.lang.Exception e) {
            System.out.println("Exception: Setting Performance Config Info:URL:" + e);
            setDefaultCursor();
            return (1);
        }

        java.net.URLConnection conn = null;
        InputStream is = null;

        // The single-argument URLEncoder.encode uses the platform default encoding. The delimiters
        // |, ~, > and = are therefore escaped inside the form value.
        String nodeStr = URLEncoder.encode(nodes); // Encoding

        // setDoOutput must be set before getOutputStream is called. For HTTP it makes the request
        // carry the body as a POST.
        try {
            conn = url.openConnection();
            conn.setAllowUserInteraction(true);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("cookie", "dummy");
        } catch (java.lang.Exception e) {
            System.out.println("Exception: " + "Error! Cannot Open URL connection:" +
                url.toString() + "(" + e + ")");
            setDefaultCursor();
            return (1);
        }

        try {
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            // The simulated server takes the bare encoded text. The switch expects the same text
            // as the newPerfConfiguration form field.
            if (simulate) {
                out.println(nodeStr);
            } else {
                out.println("newPerfConfiguration=" + nodeStr);
            }
            // Closing the writer ends the request body; the response is read only after that.
            out.flush();
            out.close();
        } catch (java.lang.Exception e) {
            System.out.println("Exception: " + "Error! Cannot Open URL To Write:" +
                url.toString() + "(" + e + ")");
            setDefaultCursor();
            return (1);
        }


        // Asking for the input stream sends the request and waits for the reply; a failure at this
        // point returns 2.
        try {
            is = conn.getInputStream();
        } catch (java.lang.Exception e) {
            System.out.println("Exception: " + "Error! Cannot get InputStream from URL:" +
                url.toString() + "(" + e + ")");
            setDefaultCursor();
            return (2);
        }


        String rString;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(is));
            rString = null;
        } catch (java.lang.Exception e) {
            System.out.println("Exception: " + "Error! Cannot Read from URL:" +
                url.toString() + "(" + e + ")");
            setDefaultCursor();
            return (3);
        }

        // Scans the response for the first line that starts with retVal= and parses the rest of
        // that line into retval. A parse failure leaves retval at 0. For example, the line
        // "retVal=-3" sets retval to -3 and chooses the failure message.
        try {
            String retValStr = new String("retVal=");
            String sval = null;
            rString = null;
            while ((rString = in.readLine()) != null) {
                if (!rString.startsWith(retValStr)) {
                    continue;
                }
                sval = rString.substring(retValStr.length());
                if (sval != null) {
                    try {
                        retval = Integer.parseInt(sval);
                    } catch (java.lang.Exception ee) {
                        System.out.println("sval parsint exception:" + ee);
                    }

                    if (retval < 0) {
                        setDefaultCursor();
                        msgText = "Could not save/copy Canvas changes to the Switch";
                    } else {
                        msgText = "Canvas data successfully saved/copied to the Switch.";
                    }
                    break;
                }
            }
            in.close();
        } catch (java.lang.Exception e) {
            System.out.println("Exception: " +
                "Error! reading response for setConfigInfo " + e);
            try {
                in.close();
            } catch (Exception ce) {
            }
            setDefaultCursor();
            return (4);
        }
    // With no retVal= line in the reply, 0 is returned and msgText keeps whatever text it held
    // before.
    setDefaultCursor();
    return (retval);
    }

    /**
     ** Handles the menu items and the graph zoom commands
     **/
    public void actionPerformed(ActionEvent e) {
        //Open the graph in a new frame
        String mnuName = e.getActionCommand();
        String cntStr = null;
        perfPanel rowObj = null;

        // Graph zoom commands carry a panel index as their action command; for example, command
        // "2" opens the third panel in a perfFrameMag. Menu items use their label text as the
        // command, so parseInt throws and the exception is ignored before the menu checks below.
        try {
            if (mnuName != null) {
                cntStr = mnuName;
                int cnt = Integer.parseInt(cntStr);
                rowObj = (perfPanel) perfPanelVect.elementAt(cnt);
                new perfFrameMag(rowObj).setVisible(true);
            }
        } catch (Exception ex1) {
        }
        //separates processing for menus/commnad buttons
        try {
            // The event source is tested against each menu field in turn. Fields that initFrame
            // left null never match.
            if (e.getSource() == mnuItmActShowLgnd) {

                // Only one legend exists at a time: the old one is disposed before a new one
                // replaces the static sg.
                if (sg != null) {
                    sg.dispose();
                    sg = null;
                }
                sg = new perfLgnd();
            } //end of show legend
            // Actions that need the network set currSelection and then run on a new thread, which
            // leaves the event thread free while run() fetches data. currSelection must be set
            // before start().
            if (e.getSource() == mnuItmActive) {
                //display the resource usage
                currSelection = ID_ACTIVE;
                Thread th1 = new Thread(this, "List Active");
                th1.start();
            }
            if (e.getSource() == mnuItmSave) {
                // Saving with no graphs is refused here, so saveCanvasGraphs is reached from this
                // item only when at least one panel is shown.
                if (perfPanelVect.isEmpty()) {
                    String msgTxt1 = "There is no Graph to save.\n";
                    msgTxt1 = msgTxt1 +
                        "Please add a Graph to the canvas using\n";
                    msgTxt1 = msgTxt1 +
                        "the Performance Graphs option before saving.\n";
                    JOptionPane.showConfirmDialog(null,
                        msgTxt1,
                        "Message",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.PLAIN_MESSAGE, null);
                    return;
                }

                currSelection = ID_SAVE;
                Thread th1 = new Thread(this, "Save");
                th1.start();
            }
            if (e.getSource() == mnuItmList) {
                currSelection = ID_LIST;
                Thread th1 = new Thread(this, "List");
                th1.start();
            }


            if (e.getSource() == mnuItmPrintAll) {
                if (perfPanelVect.isEmpty()) {
                    String msgTxt1 = "There is no Graph to print.\n";
                    msgTxt1 = msgTxt1 +
                        "Please add a Graph to the canvas using\n";
                    msgTxt1 = msgTxt1 +
                        "the Performance Graphs option before printing.\n";
                    JOptionPane.showConfirmDialog(null,
                        msgTxt1,
                        "Message",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.PLAIN_MESSAGE, null);
                    return;
                }

                // Print All runs on its own thread because run() waits for each panel's printing
                // in turn.
                currSelection = ID_PRINTALL;
                Thread th1 = new Thread(this, "Print Graphs");
                th1.start();
            }

            // Graphs that need a port or another parameter open perfDataEntry with this frame.
            // Graphs without parameters are built at once with port -1 and added through addObj.
            // Both paths check the eight-panel limit first, and addObj checks it again.
            if (e.getSource() == mnuItmPortThrouputRpt) {
                if (perfPanelVect.size() < NUMBER_OF_PANELS) {
                    new perfDataEntry(ID_PORT_THROUGHPUT_GRAPH,
                        this);
                } else {
                    doMsg();
                }
            }
            if (e.getSource() == mnuItmSwitchAggregateThrouputRpt) {
                if (perfPanelVect.size() < NUMBER_OF_PANELS) {
                    perfPanel ppObj1 = new perfPanel(this, "Port",
                        ID_SWITCH_AGGREGATE_THROUGHPUT_GRAPH,
                        -1, 0, 0, 0, 0);
                    ppObj1.reducePerf();
                    addObj(ppObj1);
                } else {
                    doMsg();
                }
            }
            if (e.getSource() == mnuItmBladeAggregateThrouputRpt) {
                if (perfPanelVect.size() < NUMBER_OF_PANELS) {
                    new perfDataEntry(ID_BLADE_AGGREGATE_THROUGHPUT_GRAPH,
                        this);
                } else {
                    doMsg();
                }
            }
            if (e.getSource() == mnuItmPortThrouputSnapShotRpt) {
                if (perfPanelVect.size() < NUMBER_OF_PANELS) {
                    perfPanel ppObj1 = new perfPanel(this, "Port",
                        ID_PORT_THROUGHPUT_SNAPSHOT_GRAPH,
                        -1, 0, 0, 0, 0);
                    ppObj1.reducePerf();
                    addObj(ppObj1);
                } else {
                    doMsg();
                }
            }
            // License-gated graphs ask the switch through checkLicense every time they are chosen.
            // A license removed after startup therefore blocks the graph with showMsg, even though
            // initFrame enabled the item.
            if (e.getSource() == mnuItmSidDidPerfRpt) {
                if (!checkLicense()) {
                     showMsg();
                     return;
                }
                if (perfPanelVect.size() < NUMBER_OF_PANELS) {
                    new perfDataEntry(ID_SID_DID_PERFORMANCE_GRAPH,
                        this);
                } else {
                    doMsg();
                }
            }
            if (e.getSource() == mnuItmPortErrorRpt) {
                if (perfPanelVect.size() < NUMBER_OF_PANELS) {
                    new perfDataEntry(ID_PORT_ERROR_GRAPH,
                        this);
                } else {
                    doMsg();
                }
            }
            if (e.getSource() == mnuItmSwitchUtilRpt) {
                if (perfPanelVect.size() < NUMBER_OF_PANELS) {
                    perfPanel ppObj1 = new perfPanel(this, "Port",
                        ID_SWITCH_UTILIZATION,
                        -1, 0, 0, 0, 0);
                    ppObj1.reducePerf();
                    addObj(ppObj1);
                } else {
                    doMsg();
                }
            }
            if (e.getSource() == mnuItmScsiReadWriteLunRpt) {
               if (!checkLicense()) {
                    showMsg();
                    return;
               }
                if (perfPanelVect.size() < NUMBER_OF_PANELS) {
                    new perfDataEntry(ID_SCSI_READ_WRITE_LUN_PORT,
                        this);
                } else {
                    doMsg();
                }
            }
            if (e.getSource() == mnuItmScsiReadLunRpt) {
                if (!checkLicense()) {
                    showMsg();
                    return;
                }
                if (perfPanelVect.size() < NUMBER_OF_PANELS) {
                    new perfDataEntry(ID_SCSI_READ_LUN_PORT,
                        this);
                } else {
                    doMsg();
                }
            }
            if (e.getSource() == mnuItmScsiWriteLunRpt) {
                if (!checkLicense()) {
                    showMsg();
                    return;
                }
                if (perfPanelVect.size() < NUMBER_OF_PANELS) {
                    new perfDataEntry(ID_SCSI_WRITE_LUN_PORT,
                        this);
                } else {
                    doMsg();
                }
            }
            if (e.getSource() == mnuItmScsiReadWriteRpt) {
                if (!checkLicense()) {
                    showMsg();
                    return;
                }
                if (perfPanelVect.size() < NUMBER_OF_PANELS) {
                    new perfDataEntry(ID_SCSI_READ_WRITE_PORT,
                        this);
                } else {
                    doMsg();
                }
            }
            if (e.getSource() == mnuItmScsiReadRpt) {
                if (!checkLicense()) {
                    showMsg();
                    return;
                }
                if (perfPanelVect.size() < NUMBER_OF_PANELS) {
                    new perfDataEntry(ID_SCSI_READ_PORT,
                        this);
                } else {
                    doMsg();
                }
            }
            if (e.getSource() == mnuItmScsiWriteRpt) {
                if (!checkLicense()) {
                    showMsg();
                    return;
                }
                if (perfPanelVect.size() < NUMBER_OF_PANELS) {
                    new perfDataEntry(ID_SCSI_WRITE_PORT,
                        this);
                } else {
                    doMsg();
                }
            }
            if (e.getSource() == mnuItmScsiIpTrafficRpt) {
                if (!checkLicense()) {
                    showMsg();
                    return;
                }
                if (perfPanelVect.size() < NUMBER_OF_PANELS) {
                    perfPanel ppObj1 = new perfPanel(this, "Port",
                        ID_SCSI_IP_TRAFFIC,
                        -1, 0, 0, 0, 0);
                    ppObj1.reducePerf();
                    addObj(ppObj1);
                } else {
                    doMsg();
                }
            }
            if (e.getSource() == mnuItmPortSnapShotRpt) {
                if (perfPanelVect.size() < NUMBER_OF_PANELS) {
                    perfPanel ppObj1 = new perfPanel(this, "Port",
                        ID_PORT_SNAPSHOT_GRAPH,
                        -1, 0, 0, 0, 0);
                    ppObj1.reducePerf();
                    addObj(ppObj1);
                } else {
                    doMsg();
                }
            }
            if (e.getSource() == mnuItmAlpaErrorRpt) {
               if (!checkLicense()) {
                    showMsg();
                    return;
               }
                if (perfPanelVect.size() < NUMBER_OF_PANELS) {
                    new perfDataEntry(ID_ALPA_ERROR_GRAPH,
                        this);
                } else {
                    doMsg();
                }
            }

            if (e.getSource() == mnuItmAddSwitchRpt) {
                if (perfPanelVect.size() < NUMBER_OF_PANELS) {
                  createFabricVector();
                  if (getFabricVector().isEmpty()) {
                      String temp = "No Switches available for monitoring.\n";
                      temp += "Please start monitoring a fabirc before\n";
                      JOptionPane.showConfirmDialog(null,
                          temp + "using this option.\n",
                          "Message",
                          JOptionPane.DEFAULT_OPTION,
                          JOptionPane.PLAIN_MESSAGE, null);
                  } else {
                      new perfDataEntry(SWITCH_REPORT_HORIZONTAL,
                          this);
                  }
                } else {
                    doMsg();
                }
            }
            if (e.getSource() == mnuItmAddPortSnapRpt) {
                if (perfPanelVect.size() < NUMBER_OF_PANELS) {
                  createFabricVector();
                  if (getFabricVector().isEmpty()) {
                      String temp = "No Switches available for monitoring.\n";
                      temp += "Please start monitoring a fabirc before\n";
                      JOptionPane.showConfirmDialog(null,
                          temp + "using this option.\n",
                          "Message",
                          JOptionPane.DEFAULT_OPTION,
                          JOptionPane.PLAIN_MESSAGE, null);
                  } else {
                      new perfDataEntry(SWITCH_REPORT_VERTICAL,
                          this);
                  }
                } else {
                    doMsg();
                }
            }

            // Port Performance Graph uses the fixed port 2 and the diagonal report format, and it
            // opens no data entry dialog.
            if (e.getSource() == mnuItmAddPortRpt) {
                if (perfPanelVect.size() < NUMBER_OF_PANELS) {
                    portNumSelected = 2;
                    perfPanel ppObj1 = new perfPanel(this, "P", REPORT_FORMAT_DIAGONAL,
                        portNumSelected, 0);
                     ppObj1.reducePerf();
                     addObj(ppObj1);
                } else {
                    doMsg();
                }
            }


            if (e.getSource() == mnuItmAddFabricRpt) {
              if (perfPanelVect.size() < NUMBER_OF_PANELS) {
                    new perfDataEntry(FABRIC_REPORT_HORIZONTAL,
                        this);
                } else {
                    doMsg();
                }
            }

        } catch (Exception ue) {
          // Any exception from building a panel or opening a dialog is printed, and the action is
          // dropped.
          System.out.println("perfFrame/actionPerformed" + " Exception:" + ue);
          ue.printStackTrace();
        }
    }

    /**
     * Adds a finished panel to the grid. It wraps the panel in a scroll pane and records the pane
     * on the panel so that later removal can find it, then redoes the layout and repaints. Returns
     * 0 when the panel is added. Returns 1, and shows nothing, when the panel is already flagged
     * to stop or eight panels are on screen.
     */
    public int addObj(Object obj) {
        perfPanel rObj = (perfPanel) obj;

        // A panel whose thread is already flagged to stop is not shown.
        if (rObj.getStopTheThread()) {
            return (1);
        }

        if (perfPanelVect.size() < NUMBER_OF_PANELS) {
            perfPanelVect.addElement(rObj);

            sp = new JScrollPane(rObj);
            sp.setVerticalScrollBarPolicy(JScrollPane.
                        VERTICAL_SCROLLBAR_AS_NEEDED);
            sp.setHorizontalScrollBarPolicy(JScrollPane.
                        HORIZONTAL_SCROLLBAR_AS_NEEDED);

                        // removeObj, zoomObj and loadCanvasGraphs take the pane recorded here off
                        // topPanel, not the panel itself.
                        rObj.setJScrollObj(sp);
            if (perfIcon != null) {
                topPanel.remove(perfImageLabel);
                topPanel.setLayout(new GridLayout(4, 4, 0, 0));
            }
            topPanel.add(sp);
        } else {
            String temp = "You can only display a maximum of " +
                NUMBER_OF_PANELS + " performance \n";
            temp += "graphs simultaneously. In order to add a new \n";
            temp += "graph, please remove an already existing graph using\n";
            JOptionPane.showConfirmDialog(null,
                temp + "the mouse right button.\n",
                "Message",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.PLAIN_MESSAGE, null);
            return(1);
        }
        // The grid shape depends on the new panel count, so the layout is replaced before
        // validate() positions the added pane.
        adjustLayout();
        topPanel.validate();
        repaint();
        return(0);
    }

    /**
     * Synchronized on the frame together with removeNoLicGraphs, so that queuing and draining do
     * not interleave. Each panel is queued at most once.
     */
    public synchronized void addToRemoveList(perfPanel panel) {
        if(!removeList.contains(panel)) {
            removeList.add(panel);
        }
    }
    /**
     * Chooses grid rows and columns from the panel count. From 0 to 4 panels there is one column
     * with one row per panel, and an empty canvas gets a 1 by 1 grid. Five or six panels get 3
     * rows by 2 columns, and seven or eight get 4 by 4. For example, 6 panels give a 3 by 2 grid
     * and 3 panels a 3 by 1 grid.
     */
    public void adjustLayout() {
        int pl = perfPanelVect.size();
        int pl1 = 1;
        if(pl == 0) pl = 1;
        if(pl > 4 && pl < 7) {
            pl = 3; //rows
            pl1 = 2;//cols
        } else if(pl >= 7) { //max panels = 8
            pl = 4;
            pl1 = 4;
        }
        layoutMgr = null;
        layoutMgr = new GridLayout(pl, pl1, 0, 0);
        topPanel.setLayout(layoutMgr);
    }

    /**
     * Builds and adds the panel chosen in a data entry dialog. flag is a graph id or a report
     * flag. fabNum goes where other callers pass the port, and extraParam goes where
     * loadCanvasGraphs passes the slot. switchName carries whatever text the graph needs: a switch
     * name, a "sid,did" pair, a LUN or a hexadecimal ALPA. If that text fails to parse, an error
     * dialog is shown and nothing is added.
     */
    public void callBackAction(int flag, int fabNum, String switchName,
                               int extraParam) {
      perfPanel ppObj1 = null;
      Hashtable switchTable = null;
      int sid = 0;
      int did = 0;
      int alpa = 0;
      String stub = null;
      try {
        if (flag == FABRIC_REPORT_HORIZONTAL) {
          fabricNumber = fabNum;
          switchTable = null;
          if (switchTable == null) {
                String temp = "The fabric number: " + fabricNumber +
                                " exceeds";
                JOptionPane.showConfirmDialog(null,
                        temp + " the maximum allowable range of 0 - 4.\n",
                        "Message",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.PLAIN_MESSAGE, null);
                return;
          }
          if (switchTable.isEmpty()) {
                String temp = "The fabric number: " + fabricNumber +
                                " does not";
                temp = temp + " contain any monitored switches.\n";
                temp = temp + "Please add the fabric to the server for monitoring before\n";
                JOptionPane.showConfirmDialog(null,
                        temp + "using the fabric performance graphs." ,
                        "Message",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.PLAIN_MESSAGE, null);
                return;
          }
          ppObj1 = new perfPanel(this, "Fabric", REPORT_FORMAT_HORIZONTAL);
          ppObj1.reducePerf();
          addObj(ppObj1);
        }

        // The switch reports record the chosen switch name before the panel is built;
        // getFabricSwitchName returns it.
        if (flag == SWITCH_REPORT_HORIZONTAL) {
          fabricSwitchName = switchName;
          ppObj1 = new perfPanel(this, "Switch", REPORT_FORMAT_HORIZONTAL);
          ppObj1.reducePerf();
          addObj(ppObj1);
        }
        if (flag == SWITCH_REPORT_VERTICAL) {
          fabricSwitchName = switchName;
          ppObj1 = new perfPanel(this, "Switch", REPORT_FORMAT_VERTICAL);
          ppObj1.reducePerf();
          addObj(ppObj1);
        }

        if (flag == ID_PORT_THROUGHPUT_GRAPH) {
          ppObj1 = new perfPanel(this, "Port",
                                    ID_PORT_THROUGHPUT_GRAPH,
                                    fabNum, 0, 0, 0, extraParam);
          ppObj1.reducePerf();
          addObj(ppObj1);
        }
        if (flag == ID_PORT_ERROR_GRAPH) {
          ppObj1 = new perfPanel(this, "Port",
                                    ID_PORT_ERROR_GRAPH,
                                    fabNum, 0, 0, 0, extraParam);
          ppObj1.reducePerf();
          addObj(ppObj1);
        }
        if (flag == ID_BLADE_AGGREGATE_THROUGHPUT_GRAPH) {
          ppObj1 = new perfPanel(this, "Port",
                                    ID_BLADE_AGGREGATE_THROUGHPUT_GRAPH,
                                    -1, 0, 0, 0, extraParam);
          ppObj1.reducePerf();
          addObj(ppObj1);
        }
        // switchName must hold at least two comma-separated tokens: "a,b" gives SID a and DID b,
        // and any further tokens are ignored. A single token shows the SID/DID error dialog.
        if (flag == ID_SID_DID_PERFORMANCE_GRAPH) {
          StringTokenizer st = null;
          String sidStr = null;
          String didStr = null;
          st = new StringTokenizer(switchName, ",");
          stub = "Error in SID/DID callback.";
          try {
            sidStr = st.nextToken();
            didStr = st.nextToken();
          } catch (Exception ee1) {
            JOptionPane.showMessageDialog(this,
                        stub,
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
            return;
          }
          ppObj1 = new perfPanel(this, "Port",
                                    ID_SID_DID_PERFORMANCE_GRAPH,
                                    fabNum, sidStr, didStr, alpa, extraParam);
          ppObj1.reducePerf();
          addObj(ppObj1);
        }
        // The LUN graphs and the per-port SCSI graphs pass the switchName text through unchanged.
        if (flag == ID_SCSI_READ_WRITE_LUN_PORT) {
          ppObj1 = new perfPanel(this, "Port",
                                    ID_SCSI_READ_WRITE_LUN_PORT,
                                    fabNum, switchName, extraParam);
          ppObj1.reducePerf();
          addObj(ppObj1);
        }
        if (flag == ID_SCSI_READ_LUN_PORT) {
          ppObj1 = new perfPanel(this, "Port",
                                    ID_SCSI_READ_LUN_PORT,
                                    fabNum, switchName, extraParam);
          ppObj1.reducePerf();
          addObj(ppObj1);
        }
        if (flag == ID_SCSI_WRITE_LUN_PORT) {
          ppObj1 = new perfPanel(this, "Port",
                                    ID_SCSI_WRITE_LUN_PORT,
                                    fabNum, switchName, extraParam);
          ppObj1.reducePerf();
          addObj(ppObj1);
        }
        if (flag == ID_SCSI_READ_WRITE_PORT) {
          ppObj1 = new perfPanel(this, "Port",
                                    ID_SCSI_READ_WRITE_PORT,
                                    fabNum, switchName, extraParam);
          ppObj1.reducePerf();
          addObj(ppObj1);
        }
        if (flag == ID_SCSI_READ_PORT) {
          ppObj1 = new perfPanel(this, "Port",
                                    ID_SCSI_READ_PORT,
                                    fabNum, switchName, extraParam);
          ppObj1.reducePerf();
          addObj(ppObj1);
        }
        if (flag == ID_SCSI_WRITE_PORT) {
          ppObj1 = new perfPanel(this, "Port",
                                    ID_SCSI_WRITE_PORT,
                                    fabNum, switchName, extraParam);
          ppObj1.reducePerf();
          addObj(ppObj1);
        }
        // The ALPA text is parsed as hexadecimal, so "1A" becomes 26. Text that is not hexadecimal
        // shows "Invalid Alpa" and adds nothing.
        if (flag == ID_ALPA_ERROR_GRAPH) {
          try {
            stub = "Invalid Alpa " + switchName;
            alpa = Integer.parseInt(switchName, 16);
          } catch (Exception ee2) {
            JOptionPane.showMessageDialog(this,
                        stub,
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
            return;
          }
          ppObj1 = new perfPanel(this, "Port",
                                    ID_ALPA_ERROR_GRAPH,
                                    fabNum, sid, did, alpa, extraParam);
          ppObj1.reducePerf();
          addObj(ppObj1);
        }

      } catch (Exception ue) {
        System.out.println("perfFrame/callBackAction" + " Exception:" +
                        ue);
        ue.printStackTrace();
      }
    }
    /**
     * Reads the switch's property records and returns whether the last record that has a
     * perfLicense property contains TRUE in any letter case, for example "true" or "True". Returns
     * true when the URL cannot be built or when no record names the property. On a read failure it
     * returns whatever the records read so far gave. The perfLicense field is not changed.
     */
    private boolean checkLicense() {
          URL url = null;
          String strURL = null;
          boolean lic = true;
          if (simulate) {
            strURL = "http://" + owner.getCodeBase().getHost() +
                ":8080" + "/servlet/NewSwitch";
          } else {
            strURL = "http://" + owner.getCodeBase().getHost() +
                "/NewSwitch.html";
          }
          try {
            url = null;
            url = new URL(strURL);
          } catch (Exception ue) {
              System.out.println("get license Exception creating URL:" + ue);
              url = null;
              return(lic);
          }
          try {
            //parse the data from the URL (which have the format key=value, etc.
            PropertiesParser parse = new PropertiesParser(url);
            Iterator it = parse.iterator();
            while (it.hasNext() == true) {
                Properties props = (Properties) it.next();
                String value = props.getProperty("perfLicense");
                if (value != null) {
                  if (value.toUpperCase().indexOf("TRUE", 0) >= 0) {
                      lic = true;
                  } else {
                      lic = false;
                  }
                }
            }
          } catch (Exception ue) {
            ue.printStackTrace();
            System.out.println(
                "getHardwareBase Exception reading URL data:" +
                ue);
            return (lic);
          }
          return (lic);
    }

    /**
     * Stops tracking a zoomed frame. Once it is removed, dispose() no longer hides that frame or
     * exits its panel.
     */
    public void cleanZoomedInFrames(perfFrameMag pf) {
        zoomedInFrames.remove(pf);
    }

    /*
    Copy canvas
    From source name canvas, to target name canvas, both already set
    */
    public void copyCanvasGraphs(String srcCanvasName,
                String dstCanvasName, String desc, String hiThres,
                String loThres) {
      perfCanvasData pcData = null;
      Vector vect = null;
      Vector srcVect = null;
      setWaitCursor(); //shouldn't take too long
      try {
        // Nothing happens unless the source canvas exists. An existing target vector is emptied in
        // place, so the source and target names must differ, as saveFrame checks; if they were the
        // same, the source would be emptied before it was copied.
        if(profileList.containsKey(srcCanvasName)) {
          if(!profileList.containsKey(dstCanvasName)) {
           vect = new Vector(5); //default sizes
           profileList.put(dstCanvasName, vect);
          } else {
              vect = (Vector)profileList.get(dstCanvasName);
              vect.removeAllElements();
          }

          pcData = new perfCanvasData();
          //the first element holds the canvas name and description.
          pcData.setConfigName(dstCanvasName);
          pcData.setConfigDesc(desc);

          vect.addElement(pcData);

          //replicate the actual data from the source canvas info into this one's entry
          srcVect = (Vector)profileList.get(srcCanvasName);
          // Starts at 1 to skip the source header. Each copied entry gets the target name, the new
          // description and VERSION. Thresholds, SID, DID, ALPA, LUN, port and report id are taken
          // from the source entry.
          for(int k = 1; k < srcVect.size(); k++) {
            perfCanvasData pcData1 = (perfCanvasData)srcVect.elementAt(k);
            perfCanvasData pcData2 = new perfCanvasData();
            pcData2.setConfigName(dstCanvasName);
            pcData2.setConfigDesc(desc);
            pcData2.setVersion(VERSION);
            pcData2.setHiThr(
                        pcData1.getHiThr());
            pcData2.setLoThr(
                        pcData1.getLoThr());
            pcData2.setSid(
                        pcData1.getSid());
            pcData2.setDid(
                        pcData1.getDid());
            pcData2.setAlpa(
                        pcData1.getAlpa());
            pcData2.setLun(
                        pcData1.getLun());
            pcData2.setPort(
                        pcData1.getPort());
            pcData2.setRptId(
                        pcData1.getRptId());
            vect.addElement(pcData2);
          }
          //after a successful copy, now export this new canvas object (the local
          //profileList to the switch.
          sendDataToSwitch(profileList);
          // A retval of 0 or 1 counts as success here. msgText comes from sendDataToSwitch.
          if(retval != 0 && retval != 1) { //if EXPORT failed, add it to the message
             //msgText gets populated by sendDataToSwitch()
             msgText = msgText + "Copy failed.";
             JOptionPane.showConfirmDialog(null,
                      msgText,
                      "Message",
                      JOptionPane.DEFAULT_OPTION,
                      JOptionPane.PLAIN_MESSAGE, null);
          } else {
              JOptionPane.showConfirmDialog(null,
                      msgText,
                      "Message",
                      JOptionPane.DEFAULT_OPTION,
                      JOptionPane.PLAIN_MESSAGE, null);

          }
        // Refreshes the list dialog, when it is open, so the new canvas appears in it.
        if(listFr != null) {
            listFr.updateList(profileList);
        }
      }
      } catch (Exception ex1) {
System.out.println("perfFrame/copyCanvasGraphs" + " Exception:" + ex1);
ex1.printStackTrace();
      }
      setDefaultCursor();
    }
    public void createFabricVector() {
      fabricVector.removeAllElements();
      Hashtable h1 = null;
      try {
        for (int k = 0; k < 5; k++) {
          h1 = null;
          //if a hash tables is null, don't process.
          if(h1 == null) {
            return;
          }
          if(h1.isEmpty()) {
             return;
          }
          Enumeration enum1 = h1.elements();
          while(enum1.hasMoreElements()) {
          }
        }

      } catch (java.lang.Exception ue) {
System.out.println("perfFrame/createFabricVector" + " Exception:" + ue);
ue.printStackTrace();
      }
    }
    /**
     * Posts WINDOW_CLOSING instead of closing directly, so the close happens later on the event
     * thread through the frame's window listeners.
     */
    public void destroy() {
        getToolkit().getSystemEventQueue().postEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * Exits every graph panel, then closes each tracked dialog and zoomed frame and clears their
     * fields, and only then disposes the frame itself. zoomObj took the zoomed panels out of
     * perfPanelVect, so they are exited in the second loop.
     */
    public void dispose() {
          perfPanel prfPnl = null;
          for(int n = 0; n < perfPanelVect.size(); n++) {
              prfPnl = (perfPanel)perfPanelVect.elementAt(n);
              prfPnl.exitPerf();
          }

          if (activeFr != null) {
              activeFr.setVisible(false);
              activeFr.dispose();
              activeFr = null;
          }
          if (listFr != null) {
              listFr.setVisible(false);
              listFr.dispose();
              listFr = null;
          }
          if (saveFr != null) {
              saveFr.setVisible(false);
              saveFr.dispose();
              saveFr = null;
          }
          if (copyFr != null) {
              copyFr.setVisible(false);
              copyFr.dispose();
              copyFr = null;
          }

          perfFrameMag mag = null;
          Iterator it = zoomedInFrames.values().iterator();
          while (it.hasNext()) {
              mag = (perfFrameMag) it.next();
              mag.setVisible(false);
              mag.dispose();
              if (mag.perfp != null) {
                  mag.perfp.exitPerf();
              }
          }
// Cleared after the loop rather than inside it, because removing entries during iteration would
// break the iterator.
zoomedInFrames.clear();
         super.dispose();
    } // dispose

    /**
     * Same text that addObj shows when the grid is full, but parented on this frame.
     */
    public void doMsg() {
      String temp = "You can only display a maximum of " + 
          NUMBER_OF_PANELS + " performance \n";
      temp += "graphs simultaneously. In order to add a new \n";
      temp += "graph, please remove an already existing graph using\n";
      JOptionPane.showConfirmDialog(this, 
          temp + "the mouse right button.\n",
          "Message",
          JOptionPane.DEFAULT_OPTION,
          JOptionPane.PLAIN_MESSAGE, null);

    }



    public Vector getAlpaListVect() {
          return(alpaListVect);
    }

    public JApplet getAppletPtr() {
        return(this.owner);
    }


    public int getFabricNumber() {
        return (this.fabricNumber);
    }
    public perfFabric getFabricRef() {
      return (pf);
    }



    public String getFabricSwitchName() {
          return(fabricSwitchName);
    }
    /**
     * @return   The fabricVector value
     */
    public Vector getFabricVector() {
      return (fabricVector);
    }

    /**
     * Reads the switch hardware base, the license state and the domain
     * from the switch.
     */
    public int getHardwareBase() {
        // Stays LOOM unless a record says otherwise, including when the URL is bad or reading
        // fails.
        int base = HW_BASE_LOOM;
        URL url = null;
        String strURL = null;
        if (simulate) {
            strURL = "http://" + owner.getCodeBase().getHost() +
                ":8080" + "/servlet/NewSwitch";
        } else {
            strURL = "http://" + owner.getCodeBase().getHost() +
                "/NewSwitch.html";
        }
        try {
            url = new URL(strURL);
        } catch (Exception ue) {
            System.out.println("getHardwareBase Exception creating URL:" + ue);
            return (base);
        }
        try {
            PropertiesParser parse = new PropertiesParser(url);
            Iterator it = parse.iterator();
            // Records are checked in turn. Any swHWBase containing BLOOM sets BLOOM, and nothing
            // sets it back. The last record with perfLicense decides the license. swDomain takes
            // the domainid of the last record, even when that record has none.
            while (it.hasNext()) {
                Properties props = (Properties) it.next();
                String licValue = props.getProperty("perfLicense");
                String hwValue = props.getProperty("swHWBase");
                swDomain = props.getProperty("domainid");
                // A missing swHWBase becomes an empty string, so the BLOOM test simply fails.
                String hwBaseStr = hwValue != null ? hwValue.toUpperCase() : "";
                String licStr = licValue != null ? licValue.toUpperCase() : null;
                if (hwBaseStr.indexOf("BLOOM", 0) >= 0) {
                    base = HW_BASE_BLOOM;
                }
                if (licStr != null) {
                    if (licStr.toUpperCase().indexOf("TRUE", 0) >= 0) {
                        perfLicense = true;
                    } else {
                        perfLicense = false;
                    }
                }
            }
        } catch (Exception ue) {
            ue.printStackTrace();
            System.out.println("getHardwareBase Exception reading URL data:" + ue);
        }
        return (base);
    }

    /**
     * Last threshold loaded by loadCanvasGraphs; it stays 0 until a canvas with a value that
     * parses is loaded.
     */
    public int getHiThr() {
        return (hithr);
    }

    public int getLoThr() {
        return (lothr);
    }

    public int getNumPorts() {
        return (numPorts);
    }

    public String getOsName() {
        return (osName);
    }

    public String getOsVer() {
        return (osVer);
    }

    /**
     * Refills portTypeHash from the switch's port records. Only records that carry a jPortType
     * count. On Ulysses the key is SlotNum,PortNum; otherwise it is the position among typed
     * records, so the third typed record gets key "2". The first type seen for a key is kept.
     * Returns null only when the URL cannot be built; a read failure returns whatever was
     * gathered.
     */
    public Hashtable getPortTypes() {
        portTypeHash.clear();
        String strURL = null;
        if (simulate) {
            strURL = "http://" + owner.getCodeBase().getHost() +
                ":8080" + "/servlet/switch1";
        } else {
            strURL = "http://" + owner.getCodeBase().getHost() +
                "/switch.html";
        }
        URL url = null;
        try {
            url = new URL(strURL);
        } catch (Exception ue) {
            System.out.println("getPortTypes Exception creating URL:" + ue);
            return (null);
        }
        try {
            int portIndex = 0;
            PropertiesParser parse = new PropertiesParser(url);
            for (Iterator it = parse.iterator(); it.hasNext();) {
                Properties props = (Properties) it.next();
                String portType = props.getProperty("jPortType");
                if (portType != null) {
                    String type = portType.toUpperCase();
                    String key;
                    if (swType == SWITCH_ULYSSES) {
                        key = props.getProperty("SlotNum") + "," +
                            props.getProperty("PortNum");
                    } else {
                        key = Integer.toString(portIndex);
                    }
                    if (!portTypeHash.containsKey(key)) {
                        portTypeHash.put(key, type);
                    }
                    portIndex++;
                }
            }
        } catch (Exception ue) {
            ue.printStackTrace();
            System.out.println("getPortTypes Exception:" + ue);
        }
        return (portTypeHash);
    }

    /**
     * Null until the first Print All runs.
     */
    public PrinterJob getPrintJob() {
        return (prnJob);
    }

    /**
     * Null until getHardwareBase has read a record with a domainid.
     */
    public String getSwDomain() {
        return (swDomain);
    }

    public int getSwType() {
        return (swType);
    }

    /**
     * Rebuilds trunkList from the trunking page. Each parsed record supplies a slot in argv[1], a
     * group in argv[2], a masterPort and a comma list of memberPorts, and is stored under its
     * master port as text. The first record carrying msg or ErrorMessage ends the rebuild, and the
     * table is returned with whatever was already added. A bad URL returns null; a failed request
     * returns the table empty.
     */
    public synchronized Hashtable getTrunkDataFromSwitch() {
        trunkList.clear();
        String strURL = null;
        if (simulate) {
            strURL = "http://" + owner.getCodeBase().getHost() +
                ":8080" + "/servlet/TrunkingInfo";
        } else {
            strURL = "http://" + owner.getCodeBase().getHost() +
                "/TrunkingInfo.html";
        }
        URL url = null;
        InputStream is = null;
        Iterator it = null;
        try {
            url = new URL(strURL);
        } catch (Exception ue) {
            System.out.println("getTrunkData Exception creating URL:" + ue);
            return (null);
        }
        try {
            URLConnection conn = url.openConnection();
            conn.setRequestProperty("cookie", "dummy");
            is = conn.getInputStream();
            it = PerfUtil.parseInputStream(is);
        } catch (Exception ue) {
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception ue) {
            }
        }
        // A null iterator means the request or parse failed. The table was cleared above, so it is
        // returned empty.
        if (it == null) {
            return (trunkList);
        }
        while (it.hasNext()) {
            HashMap map = (HashMap) it.next();
            if (map.get("msg") != null) {
                return (trunkList);
            }
            if (map.get("ErrorMessage") != null) {
                return (trunkList);
            }
            ArrayList argv = (ArrayList) map.get(PerfUtil.ARGV);
            int slot = PerfUtil.getInt((String) argv.get(1));
            String groupNo = (String) argv.get(2);
            String masterPortStr = (String) map.get("masterPort");
            String memberPorts = (String) map.get("memberPorts");
            perfTrunkData trunkData = new perfTrunkData();
            trunkData.setGroupNo(groupNo);
            int masterPort = Integer.parseInt(masterPortStr);
            // On Ulysses switches the master port and its slot go through
            // UlyssesUtil.getUlyssesRealPortNum, and the result becomes the key. Member ports are
            // stored exactly as received.
            if (swType == SWITCH_ULYSSES) {
                masterPort = UlyssesUtil.getUlyssesRealPortNum(slot, masterPort, 16);
            }
            trunkData.setMasterPort(Integer.toString(masterPort));
            StringTokenizer st = new StringTokenizer(memberPorts, ",");
            while (st.hasMoreTokens()) {
                trunkData.addMemeberPort(String.valueOf(st.nextToken()));
            }
            trunkList.put(String.valueOf(masterPort), trunkData);
        }
        return (trunkList);
    }

    /**
     * Returns the same table object that getTrunkDataFromSwitch refills, not a copy, so callers
     * see later refills.
     */
    public synchronized Hashtable getTrunkListDataHash() {
        return (trunkList);
    }

    //converts a slot/port pair into the port number stored in a canvas
    private int getUlyssesPortNumForConfig(int slot, int port, int maxPorts) {
        // Slots count from 1, so slot 3, port 5 with 16 ports per slot is stored as 2 * 16 + 5 =
        // 37.
        return ((slot - 1) * maxPorts + port);
    }

    //gets the slot from a port number stored in a canvas
    private int getUlyssesSlotNumForConfig(int port, int maxPorts) {
        // Inverse of the encoding above for ports 0 to maxPorts - 1: 37 / 16 + 1 = 3, and callers
        // take 37 % 16 = 5 as the port.
        return (port / maxPorts + 1);
    }

    /**
     * Builds the frame in a fixed order: look and feel, tree icons, the panel grid, hardware base
     * and license, a default throughput snapshot graph, then the menus, the report labels and the
     * window placement. getHardwareBase must run before the menus because hwBase and perfLicense
     * decide which items exist and which are enabled. swType must already be set, because it
     * shapes the menus and the port count as well.
     */
    public void initFrame() {
        try {
            perfFr = this;
            osName = null;
            osVer = null;
            try {
                osName = System.getProperty("os.name");
                osVer = System.getProperty("os.version");
            } catch (Exception ex) {
                System.out.println("getProperty Exception:" + ex);
            }
            // The Metal look and feel is set only on SunOS, before the panels and menus are
            // created.
            if (osName.toUpperCase().indexOf("SUNOS", 0) >= 0) {
                try {
                    metalLF = new MetalLookAndFeel();
                    UIManager.setLookAndFeel(metalLF);
                } catch (Exception ex) {
                    System.out.println("Exception:perfFrame/initFrame(), setting look and feel:" + ex);
                }
            }
            String baseURL = null;
            if (simulate) {
                baseURL = "http://" + owner.getCodeBase().getHost() + ":8080";
            } else {
                baseURL = "http://" + owner.getCodeBase().getHost();
            }
            // Icon failures are only logged; the frame is built without the icons.
            try {
                URL closedURL = new URL(baseURL + "/folderclosed.gif");
                closedImageIcon = new ImageIcon(closedURL);
                URL openedURL = new URL(baseURL + "/folderopened.gif");
                openedImageIcon = new ImageIcon(openedURL);
                URL leafURL = new URL(baseURL + "/leafnode.gif");
                leafImageIcon = new ImageIcon(leafURL);
            } catch (Exception ex) {
                System.out.println("loading tree node icon failure");
            }
            topPanel = new JPanel();
            getContentPane().add(topPanel);
            perfIcon = null;
            if (perfIcon == null) {
                // Starts with one row per possible panel; addObj replaces this layout through
                // adjustLayout.
                topPanel.setLayout(new GridLayout(NUMBER_OF_PANELS, 1, 0, 0));
            }
            perfStatFr = this;
            JMenuBar mbar = new JMenuBar();
            setJMenuBar(mbar);
            hwBase = getHardwareBase();
            pf = new perfFabric(this);
            // The switch type overrides the constructor's port count: 32 for Terminator, 1 for
            // Redhead and 16 for Ulysses. Other types keep the constructor's value.
            if (swType == SWITCH_TERMINATOR) {
                numPorts = 32;
            } else if (swType == SWITCH_REDHEAD) {
                numPorts = 1;
            } else if (swType == SWITCH_ULYSSES) {
                numPorts = 16;
            }
            //the default graph
            perfPanel ppObj1 = new perfPanel(this, "Port",
                ID_PORT_THROUGHPUT_SNAPSHOT_GRAPH, -1, 0, 0, 0, 0);
            ppObj1.reducePerf();
            addObj(ppObj1);

            menuAct = new JMenu("Actions");
            menuAct.setMnemonic('N');
            mbar.add(menuAct);
            mnuItmList = new JMenuItem(MNU_LIST);
            mnuItmList.setMnemonic('L');
            mnuItmList.addActionListener(this);
            menuAct.add(mnuItmList);
            mnuItmSave = new JMenuItem(MNU_SAVE);
            mnuItmSave.setMnemonic('S');
            mnuItmSave.addActionListener(this);
            menuAct.add(mnuItmSave);
            // Resource Usage needs a BLOOM base and a license. Without the license the item is
            // created but never added to the menu.
            if (hwBase == HW_BASE_BLOOM) {
                mnuItmActive = new JMenuItem(MNU_ACTIVE);
                mnuItmActive.setMnemonic('V');
                mnuItmActive.addActionListener(this);
                if (perfLicense) {
                    menuAct.add(mnuItmActive);
                }
            }
            mnuItmPrintAll = new JMenuItem(MNU_PRINTALL);
            mnuItmPrintAll.setMnemonic('P');
            mnuItmPrintAll.addActionListener(this);
            menuAct.add(mnuItmPrintAll);
            mnuItmActShowLgnd = new JMenuItem(MNU_ACTIOINS_SHOW_LGND);
            mnuItmActShowLgnd.addActionListener(this);
            menuAct.add(mnuItmActShowLgnd);

            menuGraph = new JMenu("Performance Graphs");
            menuGraph.setMnemonic('G');
            mbar.add(menuGraph);
            menuGraphBas = new JMenu("Basic Monitoring");
            menuGraphBas.setMnemonic('B');
            menuGraphAdv = new JMenu("Advanced Monitoring");
            menuGraphAdv.setMnemonic('A');
            menuGraph.add(menuGraphBas);
            menuGraph.add(menuGraphAdv);

            mnuItmPortThrouputRpt = new JMenuItem(MNU_PORT_THROUGHPUT_GRAPH);
            mnuItmPortThrouputRpt.setMnemonic('P');
            mnuItmPortThrouputRpt.addActionListener(this);
            menuGraphBas.add(mnuItmPortThrouputRpt);
            // Redhead switches get no switch aggregate item, and only Ulysses switches get the
            // blade aggregate item.
            if (swType != SWITCH_REDHEAD) {
                mnuItmSwitchAggregateThrouputRpt = new JMenuItem(MNU_SWITCH_AGGREGATE_THROUGHPUT_GRAPH);
                mnuItmSwitchAggregateThrouputRpt.setMnemonic('A');
                mnuItmSwitchAggregateThrouputRpt.addActionListener(this);
                menuGraphBas.add(mnuItmSwitchAggregateThrouputRpt);
            }
            if (swType == SWITCH_ULYSSES) {
                mnuItmBladeAggregateThrouputRpt = new JMenuItem(MNU_BLADE_AGGREGATE_THROUGHPUT_GRAPH);
                mnuItmBladeAggregateThrouputRpt.setMnemonic('B');
                mnuItmBladeAggregateThrouputRpt.addActionListener(this);
                menuGraphBas.add(mnuItmBladeAggregateThrouputRpt);
            }
            mnuItmPortThrouputSnapShotRpt = new JMenuItem(MNU_PORT_THROUGHPUT_SNAPSHOT_GRAPH);
            mnuItmPortThrouputSnapShotRpt.setMnemonic('O');
            mnuItmPortThrouputSnapShotRpt.addActionListener(this);
            menuGraphBas.add(mnuItmPortThrouputSnapShotRpt);
            // Advanced items exist only on a BLOOM base with a non-Redhead switch. Without a
            // license they are shown disabled, and actionPerformed checks the license again when
            // one is chosen.
            if (hwBase == HW_BASE_BLOOM && swType != SWITCH_REDHEAD) {
                mnuItmSidDidPerfRpt = new JMenuItem(MNU_SID_DID_PERFORMANCE_GRAPH);
                mnuItmSidDidPerfRpt.setMnemonic('S');
                mnuItmSidDidPerfRpt.addActionListener(this);
                menuGraphAdv.add(mnuItmSidDidPerfRpt);
                if (!perfLicense) {
                    mnuItmSidDidPerfRpt.setEnabled(false);
                }
            }
            mnuItmPortErrorRpt = new JMenuItem(MNU_PORT_ERROR_GRAPH);
            mnuItmPortErrorRpt.setMnemonic('E');
            mnuItmPortErrorRpt.addActionListener(this);
            menuGraphBas.add(mnuItmPortErrorRpt);
            mnuItmSwitchUtilRpt = new JMenuItem(MNU_SWITCH_UTILIZATION);
            mnuItmSwitchUtilRpt.setMnemonic('U');
            mnuItmSwitchUtilRpt.addActionListener(this);
            menuGraphBas.add(mnuItmSwitchUtilRpt);
            if (hwBase == HW_BASE_BLOOM && swType != SWITCH_REDHEAD) {
                JMenu menuScsi = new JMenu("SCSI Commands");
                menuScsi.setMnemonic('C');
                menuGraphAdv.add(menuScsi);
                mnuItmScsiReadWriteLunRpt = new JMenuItem(MNU_SCSI_READ_WRITE_LUN_PORT);
                mnuItmScsiReadWriteLunRpt.setMnemonic('C');
                mnuItmScsiReadWriteLunRpt.addActionListener(this);
                menuScsi.add(mnuItmScsiReadWriteLunRpt);
                mnuItmScsiReadLunRpt = new JMenuItem(MNU_SCSI_READ_LUN_PORT);
                mnuItmScsiReadLunRpt.setMnemonic('R');
                mnuItmScsiReadLunRpt.addActionListener(this);
                menuScsi.add(mnuItmScsiReadLunRpt);
                mnuItmScsiWriteLunRpt = new JMenuItem(MNU_SCSI_WRITE_LUN_PORT);
                mnuItmScsiWriteLunRpt.setMnemonic('W');
                mnuItmScsiWriteLunRpt.addActionListener(this);
                menuScsi.add(mnuItmScsiWriteLunRpt);
                mnuItmScsiReadWriteRpt = new JMenuItem(MNU_SCSI_READ_WRITE_PORT);
                mnuItmScsiReadWriteRpt.setMnemonic('S');
                mnuItmScsiReadWriteRpt.addActionListener(this);
                menuScsi.add(mnuItmScsiReadWriteRpt);
                mnuItmScsiReadRpt = new JMenuItem(MNU_SCSI_READ_PORT);
                mnuItmScsiReadRpt.setMnemonic('D');
                mnuItmScsiReadRpt.addActionListener(this);
                menuScsi.add(mnuItmScsiReadRpt);
                mnuItmScsiWriteRpt = new JMenuItem(MNU_SCSI_WRITE_PORT);
                mnuItmScsiWriteRpt.setMnemonic('I');
                mnuItmScsiWriteRpt.addActionListener(this);
                menuScsi.add(mnuItmScsiWriteRpt);
                if (!perfLicense) {
                    mnuItmScsiReadWriteLunRpt.setEnabled(false);
                    mnuItmScsiReadLunRpt.setEnabled(false);
                    mnuItmScsiWriteLunRpt.setEnabled(false);
                    mnuItmScsiReadWriteRpt.setEnabled(false);
                    mnuItmScsiReadRpt.setEnabled(false);
                    mnuItmScsiWriteRpt.setEnabled(false);
                }
            }
            if (hwBase == HW_BASE_BLOOM && swType != SWITCH_REDHEAD) {
                mnuItmScsiIpTrafficRpt = new JMenuItem(MNU_SCSI_IP_TRAFFIC);
                mnuItmScsiIpTrafficRpt.setMnemonic('I');
                mnuItmScsiIpTrafficRpt.addActionListener(this);
                menuGraphAdv.add(mnuItmScsiIpTrafficRpt);
                if (!perfLicense) {
                    mnuItmScsiIpTrafficRpt.setEnabled(false);
                }
            }
            mnuItmPortSnapShotRpt = new JMenuItem(MNU_PORT_SNAPSHOT_GRAPH);
            mnuItmPortSnapShotRpt.setMnemonic('N');
            mnuItmPortSnapShotRpt.addActionListener(this);
            menuGraphBas.add(mnuItmPortSnapShotRpt);
            if (hwBase == HW_BASE_BLOOM && swType != SWITCH_REDHEAD) {
                mnuItmAlpaErrorRpt = new JMenuItem(MNU_ALPA_ERROR_GRAPH);
                mnuItmAlpaErrorRpt.setMnemonic('L');
                mnuItmAlpaErrorRpt.addActionListener(this);
                menuGraphAdv.add(mnuItmAlpaErrorRpt);
                if (!perfLicense) {
                    mnuItmAlpaErrorRpt.setEnabled(false);
                }
            }

            //in report id order
            reportTextVect.addElement(MNU_PORT_THROUGHPUT_GRAPH);
            reportTextVect.addElement(MNU_SWITCH_AGGREGATE_THROUGHPUT_GRAPH);
            reportTextVect.addElement(MNU_PORT_THROUGHPUT_SNAPSHOT_GRAPH);
            reportTextVect.addElement(MNU_SID_DID_PERFORMANCE_GRAPH);
            reportTextVect.addElement(MNU_PORT_ERROR_GRAPH);
            reportTextVect.addElement(MNU_SWITCH_UTILIZATION);
            reportTextVect.addElement(MNU_SCSI_READ_WRITE_LUN_PORT);
            reportTextVect.addElement(MNU_SCSI_IP_TRAFFIC);
            reportTextVect.addElement(MNU_PORT_SNAPSHOT_GRAPH);
            reportTextVect.addElement(MNU_ALPA_ERROR_GRAPH);
            reportTextVect.addElement(MNU_SCSI_READ_LUN_PORT);
            reportTextVect.addElement(MNU_SCSI_WRITE_LUN_PORT);
            reportTextVect.addElement(MNU_SCSI_READ_WRITE_PORT);
            reportTextVect.addElement(MNU_SCSI_READ_PORT);
            reportTextVect.addElement(MNU_SCSI_WRITE_PORT);
            // Blade aggregate is id 15, so its label comes last here even though its menu item
            // sits near the top. perfGraphDialog.updateList looks labels up with elementAt(rptId).
            reportTextVect.addElement(MNU_BLADE_AGGREGATE_THROUGHPUT_GRAPH);

            addWindowListener(new WindowEventHandler(this));
            setSize(630, 400);
            // Offsets the window by 0 to 19 pixels on both axes.
            int loc = (int) (20.0 * Math.random());
            setLocation(loc, loc);
            setVisible(true);
            topPanel.validate();
            validate();
            repaint();
        } catch (Exception ex) {
            System.out.println("perfFrame/initFrame Exception:" + ex);
            ex.printStackTrace();
        }
    }

    public void loadActiveRefs() {
    }

    /**
     * Replaces the graphs on screen with those of a stored canvas. An unknown name, or a canvas
     * holding only its header, is reported and nothing changes. Otherwise every current panel is
     * exited and removed, and one panel is built per graph entry from its report id, port,
     * thresholds and parameters. The panels are added through addObj, so the eight-panel limit
     * still applies, and the title gains the canvas name.
     */
    public void loadCanvasGraphs(String canvasName) {
        setWaitCursor();
        Vector vect = (Vector) profileList.get(canvasName);
        if (vect == null) {
            JOptionPane.showConfirmDialog(null,
                "Canvas " + canvasName + " can not be found.\n",
                "Message",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.PLAIN_MESSAGE, null);
            setDefaultCursor();
            return;
        }
        // Size 1 means only the header element is present.
        if (vect.size() == 1) {
            JOptionPane.showConfirmDialog(null,
                "Canvas " + canvasName + " is empty. No graphs can be displayed.\n",
                "Message",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.PLAIN_MESSAGE, null);
            setDefaultCursor();
            return;
        }
        try {
            int slot = 0;
            int alpa = 0;
            //remove the graphs currently shown
            if (perfPanelVect.size() > 0) {
                // Each panel's thread is exited and its scroll pane removed before perfPanelVect
                // is emptied, so no old graph keeps running.
                for (int n = 0; n < perfPanelVect.size(); n++) {
                    perfPanel prfPnl = (perfPanel) perfPanelVect.elementAt(n);
                    topPanel.remove((Component) prfPnl.getJScrollObj());
                    prfPnl.exitPerf();
                    prfPnl.cleanUp();
                    adjustLayout();
                }
                perfPanelVect.removeAllElements();
            }
            //the first element holds the canvas name, the graphs follow
            for (int k = 1; k < vect.size(); k++) {
                // A report id that is not a number throws and stops the load there; graphs already
                // added stay on screen.
                perfCanvasData pcData = (perfCanvasData) vect.elementAt(k);
                int rptId = Integer.parseInt(pcData.getRptId(), 10);
                int port;
                if (swType == SWITCH_ULYSSES && rptId != ID_BLADE_AGGREGATE_THROUGHPUT_GRAPH) {
                    if (rptId == ID_BLADE_AGGREGATE_THROUGHPUT_GRAPH) {
                        slot = Integer.parseInt(pcData.getPort(), 10);
                        port = -1;
                    } else {
                        // Ulysses ports are stored as one number; 37 with 16 ports per slot
                        // becomes slot 3, port 5.
                        int cfgPort = Integer.parseInt(pcData.getPort(), 10);
                        slot = getUlyssesSlotNumForConfig(cfgPort, ULYSSES_MAXPORTS);
                        port = cfgPort % ULYSSES_MAXPORTS;
                    }
                } else {
                    // Other switch types, and blade graphs, use the stored port as it is. For
                    // blade graphs that number is the slot, and it is passed in the slot position
                    // of the constructor call below.
                    port = Integer.parseInt(pcData.getPort(), 10);
                }
                if (pcData.getHiThr() != null) {
                    try {
                        hithr = Integer.parseInt(pcData.getHiThr(), 10);
                    } catch (Exception ex) {
                        hithr = 0;
                    }
                }
                if (pcData.getLoThr() != null) {
                    try {
                        lothr = Integer.parseInt(pcData.getLoThr(), 10);
                    } catch (Exception ex) {
                        lothr = 0;
                    }
                }
                perfPanel ppObj1;
                // LUN and per-port SCSI graphs take the LUN text, and SID/DID takes both strings.
                // ALPA is read as hexadecimal, and port error and port throughput take the port.
                // The remaining ids are built with port -1 and only the slot.
                if (rptId == ID_SCSI_READ_WRITE_LUN_PORT) {
                    ppObj1 = new perfPanel(this, "Port", rptId, port, pcData.getLun(), slot);
                } else if (rptId == ID_SCSI_READ_LUN_PORT) {
                    ppObj1 = new perfPanel(this, "Port", rptId, port, pcData.getLun(), slot);
                } else if (rptId == ID_SCSI_WRITE_LUN_PORT) {
                    ppObj1 = new perfPanel(this, "Port", rptId, port, pcData.getLun(), slot);
                } else if (rptId == ID_SCSI_READ_WRITE_PORT) {
                    ppObj1 = new perfPanel(this, "Port", rptId, port, pcData.getLun(), slot);
                } else if (rptId == ID_SCSI_READ_PORT) {
                    ppObj1 = new perfPanel(this, "Port", rptId, port, pcData.getLun(), slot);
                } else if (rptId == ID_SCSI_WRITE_PORT) {
                    ppObj1 = new perfPanel(this, "Port", rptId, port, pcData.getLun(), slot);
                } else if (rptId == ID_SID_DID_PERFORMANCE_GRAPH) {
                    ppObj1 = new perfPanel(this, "Port", rptId, port,
                        pcData.getSid(), pcData.getDid(), alpa, slot);
                } else if (rptId == ID_ALPA_ERROR_GRAPH) {
                    // ALPA text is hexadecimal, so "1A" gives 26.
                    alpa = Integer.parseInt(pcData.getAlpa(), 16);
                    ppObj1 = new perfPanel(this, "Port", rptId, port, 0, 0, alpa, slot);
                } else if (rptId == ID_PORT_ERROR_GRAPH) {
                    ppObj1 = new perfPanel(this, "Port", rptId, port, 0, 0, 0, slot);
                } else if (rptId == ID_PORT_THROUGHPUT_GRAPH) {
                    ppObj1 = new perfPanel(this, "Port", rptId, port, 0, 0, 0, slot);
                } else if (rptId == ID_BLADE_AGGREGATE_THROUGHPUT_GRAPH) {
                    ppObj1 = new perfPanel(this, "Port", rptId, -1, 0, 0, 0, port);
                } else {
                    ppObj1 = new perfPanel(this, "Port", rptId, -1, 0, 0, 0, slot);
                }
                ppObj1.reducePerf();
                addObj(ppObj1);
            }
            setTitle(fixTitle + " (Canvas: " + canvasName + ")");
        } catch (Exception ex) {
            System.out.println("perfFrame/loadCanvasGraphs Exception:" + ex);
            ex.printStackTrace();
        }
        setDefaultCursor();
    }

    /**
     * Merges the canvases stored on the switch into profileList. The text is split into canvases
     * at CONFIG_DELIM and each canvas into elements at ELEMENT_DELIM. Each KEY=value element sets
     * the matching variable, and each REPORT_DELIM element turns the current values into one
     * perfCanvasData. The variables are not reset between entries, so the name, description,
     * version and thresholds that only the first entry writes carry into the graph entries after
     * it.
     */
    public void loadCanvasProfiles() {
        String cfgName = null;
        String cfgDesc = null;
        String cfgVer = null;
        String cfgHiThr = null;
        String cfgLoThr = null;
        String cfgRpt = null;
        String cfgSid = null;
        String cfgDid = null;
        String cfgAlpa = null;
        String cfgLun = null;
        String cfgPort = null;
        try {
            StringBuffer buf = new StringBuffer(50);
            readConfigData(buf);
            // CR and LF are delimiters as well, so stray line breaks never end up inside a value.
            StringTokenizer st = new StringTokenizer(buf.toString(), CONFIG_DELIM + "\n\r");
            while (st.hasMoreTokens()) {
                String cfgStr = st.nextToken();
                if (cfgStr == null) {
                    return;
                }
                StringTokenizer st1 = new StringTokenizer(cfgStr, ELEMENT_DELIM + "\n\r");
                Vector vect = new Vector(5);
                while (st1.hasMoreTokens()) {
                    String elem = st1.nextToken();
                    // Keys are found with indexOf anywhere in the element, and the value is
                    // everything after the first "="; for example, "RPT=4" sets cfgRpt to "4".
                    if (elem.indexOf(CONFIG_KEY, 0) >= 0) {
                        cfgName = elem.substring(elem.indexOf("=", 0) + 1);
                        cfgName.trim();
                    }
                    if (elem.indexOf(DESCR_KEY, 0) >= 0) {
                        cfgDesc = elem.substring(elem.indexOf("=", 0) + 1);
                        cfgDesc.trim();
                    }
                    if (elem.indexOf(VERSION_KEY, 0) >= 0) {
                        cfgVer = elem.substring(elem.indexOf("=", 0) + 1);
                        cfgVer.trim();
                    }
                    if (elem.indexOf(HITHR_KEY, 0) >= 0) {
                        cfgHiThr = elem.substring(elem.indexOf("=", 0) + 1);
                        cfgHiThr.trim();
                    }
                    if (elem.indexOf(LOTHR_KEY, 0) >= 0) {
                        cfgLoThr = elem.substring(elem.indexOf("=", 0) + 1);
                        cfgLoThr.trim();
                    }
                    if (elem.indexOf(RPT_KEY, 0) >= 0) {
                        cfgRpt = elem.substring(elem.indexOf("=", 0) + 1);
                        cfgRpt.trim();
                    }
                    if (elem.indexOf(SID_KEY, 0) >= 0) {
                        cfgSid = elem.substring(elem.indexOf("=", 0) + 1);
                        cfgSid.trim();
                    }
                    if (elem.indexOf(DID_KEY, 0) >= 0) {
                        cfgDid = elem.substring(elem.indexOf("=", 0) + 1);
                        cfgDid.trim();
                    }
                    if (elem.indexOf(ALPA_KEY, 0) >= 0) {
                        cfgAlpa = elem.substring(elem.indexOf("=", 0) + 1);
                        cfgAlpa.trim();
                    }
                    if (elem.indexOf(LUN_KEY, 0) >= 0) {
                        cfgLun = elem.substring(elem.indexOf("=", 0) + 1);
                        cfgLun.trim();
                    }
                    if (elem.indexOf(PORT_KEY, 0) >= 0) {
                        cfgPort = elem.substring(elem.indexOf("=", 0) + 1);
                        cfgPort.trim();
                    }
                    //end of a graph entry
                    if (elem.indexOf(REPORT_DELIM, 0) >= 0) {
                        perfCanvasData pcData = new perfCanvasData();
                        pcData.setConfigName(cfgName);
                        pcData.setConfigDesc(cfgDesc);
                        pcData.setVersion(cfgVer);
                        pcData.setHiThr(cfgHiThr);
                        pcData.setLoThr(cfgLoThr);
                        pcData.setSid(cfgSid);
                        pcData.setDid(cfgDid);
                        pcData.setAlpa(cfgAlpa);
                        pcData.setLun(cfgLun);
                        pcData.setPort(cfgPort);
                        pcData.setRptId(cfgRpt);
                        vect.addElement(pcData);
                    }
                }
                // A canvas already in profileList keeps its in-memory copy, and the switch's copy
                // of the same name is ignored.
                if (cfgName != null && !profileList.containsKey(cfgName)) {
                    profileList.put(cfgName, vect);
                }
            }
        } catch (Exception ex) {
            System.out.println("perfFrame/loadCanvasProfiles Exception:" + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Starts a standalone frame through the no-argument constructor; any throwable is printed and
     * the process exits with status 1.
     */
    public static void main(String[] args) {
        try {
            new perfFrame().setVisible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Renames the frame when the switch model reports a different name. The title is rebuilt from
     * fixTitle, so any canvas suffix is dropped.
     */
    public void modelChanged(SwitchEvent e) {
        String newName = ((SwitchModel) e.getSource()).getSwitchName();
        if (!this.switchName.equals(newName)) {
            this.switchName = newName;
            fixTitle = "Performance Monitor " + this.switchName;
            setTitle(fixTitle);
        }
    }

    public void mouseClicked(MouseEvent e) {
        e.getX();
        e.getY();
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseMove(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Fetches the stored canvas text from the switch and appends it to buf with no separator
     * between lines. Returns false if any step throws, leaving in buf whatever was appended.
     * loadCanvasProfiles ignores the result and parses buf either way.
     */
    public boolean readConfigData(StringBuffer buf) {
        boolean ok = true;
        try {
            String strURL = null;
            if (simulate) {
                strURL = "http://" + owner.getCodeBase().getHost() +
                    ":8080" + "/servlet/ConfigPerformance";
            } else {
                strURL = "http://" + owner.getCodeBase().getHost() +
                    "/ConfigPerformance.html";
            }
            URLConnection conn = new URL(strURL).openConnection();
            conn.setRequestProperty("cookie", "dummy");
            InputStream is = conn.getInputStream();
            // try-with-resources closes the reader, and with it the connection stream, even when a
            // read fails.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(is))) {
                String line;
                while ((line = in.readLine()) != null) {
                    buf.append(line);
                }
            }
            return (ok);
        } catch (Exception ex) {
            ok = false;
            System.out.println("perfFrame: readConfigData()/ConfigPerformance.html : ");
            System.out.println(ex.getMessage());
            ex.printStackTrace();
        }
        return (ok);
    }

    /**
     * Drops a canvas from profileList and sends the remaining canvases to the switch. Unlike save
     * and copy, only a retval of 0 counts as success here. A name that is not in profileList does
     * nothing.
     */
    public void removeCanvas(String canvasName) {
        setWaitCursor();
        try {
            if (profileList.containsKey(canvasName)) {
                ((Vector) profileList.get(canvasName)).removeAllElements();
                profileList.remove(canvasName);
                sendDataToSwitch(profileList);
                if (retval == 0) {
                    JOptionPane.showConfirmDialog(null,
                        "Canvas was removed successfully.",
                        "Message",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.PLAIN_MESSAGE, null);
                } else {
                    msgText = msgText + "Remove failed.";
                    JOptionPane.showConfirmDialog(null,
                        msgText,
                        "Message",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.PLAIN_MESSAGE, null);
                }
            }
        } catch (Exception ex) {
            System.out.println("perfFrame/removeCanvas Exception:" + ex);
            ex.printStackTrace();
        }
        setDefaultCursor();
    }

    /**
     * Removes every queued panel through removePanel, then empties the queue.
     */
    public synchronized void removeNoLicGraphs() {
        int size = removeList.size();
        for (int n = 0; n < size; n++) {
            ((perfPanel) removeList.get(n)).removePanel();
        }
        removeList.clear();
    }

    /**
     * Removes the first panel equal to obj. Its scroll pane leaves the grid, its thread is exited
     * and the grid is laid out again for the smaller count. A panel that is not on the canvas is
     * ignored.
     */
    public void removeObj(Object obj) {
        perfPanel rObj = (perfPanel) obj;
        try {
            for (int n = 0; n < perfPanelVect.size(); n++) {
                perfPanel prfPnl = (perfPanel) perfPanelVect.elementAt(n);
                if (prfPnl.equals(rObj)) {
                    topPanel.remove((Component) prfPnl.getJScrollObj());
                    prfPnl.exitPerf();
                    perfPanelVect.removeElementAt(n);
                    adjustLayout();
                    if (perfPanelVect.size() == 0 && perfIcon != null) {
                        topPanel.setLayout(new BorderLayout());
                        topPanel.add(perfImageLabel, BorderLayout.CENTER);
                    }
                    topPanel.validate();
                    repaint();
                    return;
                }
            }
        } catch (Exception ex) {
            System.out.println("perfFrame/removeObj Exception:" + ex);
            ex.printStackTrace();
        }
    }

    public void revalidateFrame() {
        //resize by one pixel back and forth to force a relayout
        if (iconRect != null) {
            // With heightDelta at 0 the width is set to iconRect.width - 1 and the flag becomes 1.
            // The next call sets iconRect.width + 1 and flips the flag back, so every call changes
            // the size.
            if (heightDelta == 0) {
                setSize(iconRect.width - 1, iconRect.height);
                heightDelta = 1;
            } else {
                setSize(iconRect.width + 1, iconRect.height);
                heightDelta = 0;
            }
        }
        repaint();
    }

    /**
     * Worker body for the threaded menu actions, chosen by currSelection: show resource usage,
     * list canvases, open the save dialog, or print every graph. Each dialog branch either builds
     * its dialog or reuses the open one, and any exception shows an error dialog. The wait cursor
     * is set first and cleared on every exit path.
     */
    public void run() {
        try {
            setWaitCursor();
            if (currSelection == ID_ACTIVE) {
                if (activeFr == null) {
                    activeFr = new activeFrame(this);
                    activeFr.setVisible(true);
                } else {
                    // show() makes the existing dialog visible again and brings it forward.
                    activeFr.show();
                }
            }
            if (currSelection == ID_LIST) {
                // The list always reloads from the switch, merging into the existing profileList.
                if (profileList == null) {
                    profileList = new Hashtable(6);
                }
                loadCanvasProfiles();
                if (profileList.size() == 0) {
                    JOptionPane.showMessageDialog(this,
                        "No Canvas configuration to display.",
                        "Message",
                        JOptionPane.INFORMATION_MESSAGE);
                    setDefaultCursor();
                    return;
                }
                if (listFr == null) {
                    listFr = new listFrame(this, profileList);
                    listFr.setVisible(true);
                } else {
                    listFr.show();
                    listFr.updateList(profileList);
                }
            }
            if (currSelection == ID_SAVE) {
                // Save loads the stored canvases only when profileList is first created, so that
                // saveFrame's limit and override checks can see them.
                if (profileList == null) {
                    profileList = new Hashtable(6);
                    loadCanvasProfiles();
                }
                if (saveFr == null) {
                    saveFr = new saveFrame(this, profileList, SAVE_FLAG, null);
                    saveFr.setVisible(true);
                } else {
                    saveFr.show();
                }
            }
            if (currSelection == ID_PRINTALL) {
                // A fresh PrinterJob is taken for every Print All; a cancelled print dialog ends
                // the action here with nothing printed.
                prnJob = null;
                System.gc();
                prnJob = PrinterJob.getPrinterJob();
                if (!prnJob.printDialog()) {
                    setDefaultCursor();
                    return;
                }
                // Each panel receives this thread and prints in list order. The long sleep after
                // each panel ends early only if this thread is interrupted, and the exception is
                // swallowed so the loop moves on to the next panel.
                Thread printThread = Thread.currentThread();
                for (int n = 0; n < perfPanelVect.size(); n++) {
                    ((perfPanel) perfPanelVect.elementAt(n)).printGraph(printThread, false);
                    //wait until the graph has been printed
                    try {
                        Thread.sleep(1000000L);
                    } catch (InterruptedException | IllegalMonitorStateException ex) {
                    }
                }
                setDefaultCursor();
                JOptionPane.showMessageDialog(this,
                    "Printing completed successfully.",
                    "Print Confirmation",
                    JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception ex) {
            System.out.println("perfFrame/run Exception:" + ex);
            ex.printStackTrace();
            setDefaultCursor();
            JOptionPane.showMessageDialog(this,
                "The operation could not be completed: " + ex,
                "Error",
                JOptionPane.ERROR_MESSAGE);
        }
        setDefaultCursor();
    }

    /**
     * Stores the graphs on screen as canvas canvasName, then sends all canvases to the switch.
     * Element 0 of the canvas vector holds only the name and description. Each panel adds an entry
     * with its report format, SID, DID, ALPA, LUN, encoded port and the given thresholds. An
     * existing canvas of that name is emptied and refilled in place. Returns true only when there
     * was at least one panel and retval is 0 or 1 after sending. profileList must not be null.
     */
    public boolean saveCanvasGraphs(String canvasName, String desc,
                String hiThres, String loThres) {
        setWaitCursor();
        try {
            if (perfPanelVect.size() > 0) {
                Vector vect;
                if (!profileList.containsKey(canvasName)) {
                    vect = new Vector(5);
                    profileList.put(canvasName, vect);
                } else {
                    vect = (Vector) profileList.get(canvasName);
                    vect.removeAllElements();
                }
                perfCanvasData pcData = new perfCanvasData();
                pcData.setConfigName(canvasName);
                pcData.setConfigDesc(desc);
                vect.addElement(pcData);
                for (int n = 0; n < perfPanelVect.size(); n++) {
                    perfPanel prfPnl = (perfPanel) perfPanelVect.elementAt(n);
                    String rptId = Integer.toString(prfPnl.getReportFormat());
                    String sid = prfPnl.getSid();
                    String did = prfPnl.getDid();
                    String alpa = prfPnl.getAlpa();
                    String lun = prfPnl.getLun();
                    String port;
                    // Ulysses ports are stored as one number, so slot 2, port 3 becomes 1 * 16 + 3
                    // = 19. Blade graphs store the slot itself.
                    if (swType == SWITCH_ULYSSES) {
                        if (prfPnl.getReportFormat() == ID_BLADE_AGGREGATE_THROUGHPUT_GRAPH) {
                            port = Integer.toString(prfPnl.getSlot());
                        } else {
                            port = Integer.toString(getUlyssesPortNumForConfig(prfPnl.getSlot(),
                                prfPnl.getPort(), ULYSSES_MAXPORTS));
                        }
                    } else {
                        port = Integer.toString(prfPnl.getPort());
                    }
                    perfCanvasData pcData1 = new perfCanvasData();
                    pcData1.setConfigName(canvasName);
                    pcData1.setConfigDesc(desc);
                    pcData1.setVersion(VERSION);
                    pcData1.setHiThr(hiThres);
                    pcData1.setLoThr(loThres);
                    pcData1.setSid(sid);
                    pcData1.setDid(did);
                    pcData1.setAlpa(alpa);
                    pcData1.setLun(lun);
                    pcData1.setPort(port);
                    pcData1.setRptId(rptId);
                    vect.addElement(pcData1);
                }
                sendDataToSwitch(profileList);
                if (retval != 0 && retval != 1) {
                    msgText = msgText + "Save failed.";
                    JOptionPane.showConfirmDialog(null,
                        msgText,
                        "Message",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.PLAIN_MESSAGE, null);
                    setDefaultCursor();
                    return false;
                }
                // On success, msgText is the text that SendCfgInfo chose from the switch's reply.
                JOptionPane.showConfirmDialog(null,
                    msgText,
                    "Message",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.PLAIN_MESSAGE, null);
                if (listFr != null) {
                    listFr.updateList(profileList);
                }
                setDefaultCursor();
                return true;
            }
        } catch (Exception ex) {
            setDefaultCursor();
            System.out.println("perfFrame/saveCanvasGraphs Exception:" + ex);
            ex.printStackTrace();
        }
        setDefaultCursor();
        return false;
    }

    /**
     * Serializes all canvases and sends them to the switch.
     */
    public void sendDataToSwitch(Hashtable profiles) {
        try {
            StringBuffer buf = new StringBuffer(50);
            // Canvases are written in Hashtable key order, which is unspecified; only the entries
            // within a canvas keep their order.
            Enumeration keys = profiles.keys();
            while (keys.hasMoreElements()) {
                Vector vect = (Vector) profiles.get((String) keys.nextElement());
                int start = 0;
                for (int k = 0; k < vect.size(); k++) {
                    perfCanvasData pcData = (perfCanvasData) vect.elementAt(k);
                    // With start at 0, every entry begins with ELEMENT_DELIM.
                    if (start == 0) {
                        buf.append(ELEMENT_DELIM);
                    }
                    //the first element holds the canvas header
                    if (k == 0) {
                        buf.append(CONFIG_KEY + "=" + pcData.getConfigName());
                        buf.append(ELEMENT_DELIM);
                        buf.append(DESCR_KEY + "=" + pcData.getConfigDesc());
                        buf.append(ELEMENT_DELIM);
                        buf.append(VERSION_KEY + "=" + pcData.getVersion());
                        buf.append(ELEMENT_DELIM);
                        buf.append(HITHR_KEY + "=" + pcData.getHiThr());
                        buf.append(ELEMENT_DELIM);
                        buf.append(LOTHR_KEY + "=" + pcData.getLoThr());
                        buf.append(ELEMENT_DELIM);
                    }
                    // Every entry, the header included, writes all six graph keys followed by
                    // REPORT_DELIM. Null fields are written as the text "null" by string
                    // concatenation.
                    buf.append(RPT_KEY + "=" + pcData.getRptId());
                    buf.append(ELEMENT_DELIM);
                    buf.append(SID_KEY + "=" + pcData.getSid());
                    buf.append(ELEMENT_DELIM);
                    buf.append(DID_KEY + "=" + pcData.getDid());
                    buf.append(ELEMENT_DELIM);
                    buf.append(PORT_KEY + "=" + pcData.getPort());
                    buf.append(ELEMENT_DELIM);
                    buf.append(ALPA_KEY + "=" + pcData.getAlpa());
                    buf.append(ELEMENT_DELIM);
                    buf.append(LUN_KEY + "=" + pcData.getLun());
                    buf.append(ELEMENT_DELIM);
                    buf.append(REPORT_DELIM);
                }
                // CONFIG_DELIM closes each canvas, including the last one.
                buf.append(CONFIG_DELIM);
            }
            // SendCfgInfo returns 1 to 4 for transport errors and otherwise the retval it read. A
            // transport error that differs from retval is stored negated: a failed write returns 1
            // while retval is 0, which leaves retval at -1. Every caller treats -1 as failure.
            int rc = SendCfgInfo(buf.toString());
            // A code differing from retval means no response code was read from the switch.
            if (rc != retval) {
                retval = -rc;
                msgText = "Could not save/copy Canvas changes to the Switch. ";
            }
        } catch (Exception ex) {
            System.out.println("perfFrame/sendDataToSwitch Exception:" + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Resets the cursor on the frame and on each open dialog; an exception from any dialog is
     * ignored.
     */
    public void setDefaultCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        if (listFr != null) {
            try {
                listFr.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            } catch (Exception ex) {
            }
        }
        if (saveFr != null) {
            try {
                saveFr.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            } catch (Exception ex) {
            }
        }
        if (activeFr != null) {
            try {
                activeFr.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            } catch (Exception ex) {
            }
        }
        if (perfGraphObj != null) {
            try {
                perfGraphObj.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Writes the static field, so the value applies to every frame. It must be called before
     * construction for initFrame's menus and port count to follow it.
     */
    public void setSwType(int swType) {
        perfFrame.swType = swType;
    }

    /**
     * Counterpart of setDefaultCursor using the wait cursor. Callers pair the two so that each
     * exit path restores the default.
     */
    public void setWaitCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (listFr != null) {
            try {
                listFr.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            } catch (Exception ex) {
            }
        }
        if (saveFr != null) {
            try {
                saveFr.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            } catch (Exception ex) {
            }
        }
        if (activeFr != null) {
            try {
                activeFr.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            } catch (Exception ex) {
            }
        }
        if (perfGraphObj != null) {
            try {
                perfGraphObj.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Shown when checkLicense reports no license at the moment a gated graph is chosen.
     */
    public void showMsg() {
        JOptionPane.showConfirmDialog(this,
            "Performance monitoring license has been removed.\n" +
            "Please check with your switch administrator.",
            "Message",
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.PLAIN_MESSAGE, null);
    }

    /**
     * Sends profileList as it stands, after perfGraphDialog has written its edits into a canvas
     * vector, and reports the outcome. A retval of 0 or 1 counts as success.
     */
    public void updateCanvasGraphs() {
        try {
            setWaitCursor();
            sendDataToSwitch(profileList);
            if (retval != 0 && retval != 1) {
                msgText = msgText + "Save failed.";
                JOptionPane.showConfirmDialog(null,
                    msgText,
                    "Message",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.PLAIN_MESSAGE, null);
            } else {
                JOptionPane.showConfirmDialog(null,
                    msgText,
                    "Message",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.PLAIN_MESSAGE, null);
            }
        } catch (Exception ex) {
            System.out.println("perfFrame/updateCanvasGraphs Exception:" + ex);
            ex.printStackTrace();
        }
        setDefaultCursor();
    }

    /**
     * When the canvas editor is open, refreshes its list and selects the last row.
     */
    public void updateReportList() {
        if (perfGraphObj != null) {
            perfGraphObj.updateList();
            perfGraphObj.selectLast();
        }
    }

    /**
     * Moves a panel from the grid into its own perfFrameMag window. The panel leaves perfPanelVect
     * without exitPerf, so it keeps running in the zoomed window. The window is tracked in
     * zoomedInFrames until cleanZoomedInFrames or dispose. A panel that is not on the grid still
     * opens in a new window.
     */
    public void zoomObj(Object obj) {
        perfPanel rObj = (perfPanel) obj;
        try {
            int n = 0;
            while (n < perfPanelVect.size()) {
                perfPanel prfPnl = (perfPanel) perfPanelVect.elementAt(n);
                if (!prfPnl.equals(rObj)) {
                    n++;
                    continue;
                }
                topPanel.remove((Component) prfPnl.getJScrollObj());
                perfPanelVect.removeElementAt(n);
                adjustLayout();
                topPanel.validate();
                repaint();
                break;
            }
            perfFrameMag mag = new perfFrameMag(rObj);
            zoomedInFrames.put(mag, mag);
            mag.setVisible(true);
        } catch (Exception ex) {
            System.out.println("perfFrame/zoomObj Exception:" + ex);
            ex.printStackTrace();
        }
    }

    static class WindowEventHandler extends WindowAdapter {
        private final perfFrame frame;

        WindowEventHandler(perfFrame frame) {
            this.frame = frame;
        }
    }

    /**
     * Dialog that lists stored canvases, one row per canvas: the name padded to 30 characters,
     * followed by the description. Its buttons load, edit, copy and remove the selected canvas
     * through the owning frame. updateList rebuilds the rows from profileList and sorts them.
     * Every button recovers the canvas name from the first 30 characters of the selected row.
     */
    static class listFrame extends JDialog implements ActionListener, MouseListener, WindowListener {
        private final perfFrame frame;
        boolean frameSizeAdjusted;
        JScrollPane JScrollPane1;
        JLabel jl;
        JList JList1;
        JButton loadBtn;
        JButton dispBtn;
        JButton copyBtn;
        JButton removeBtn;
        JButton cancelBtn;
        /**
         * Backing vector of JList1, shared with the list, so changing it and then calling updateUI
         * changes what is displayed.
         */
        Vector bufVect;
        String LOAD_BTN;
        String DISP_BTN;
        String COPY_BTN;
        String REMOVE_BTN;
        String CANCEL_BTN;

        public listFrame(perfFrame frame, Hashtable profiles) {
            this.frame = frame;
            frameSizeAdjusted = false;
            JScrollPane1 = new JScrollPane();
            jl = new JLabel();
            JList1 = null;
            loadBtn = new JButton();
            dispBtn = new JButton();
            copyBtn = new JButton();
            removeBtn = new JButton();
            cancelBtn = new JButton();
            bufVect = new Vector(8);
            LOAD_BTN = "Load";
            DISP_BTN = "Edit";
            COPY_BTN = "Copy";
            REMOVE_BTN = "Remove";
            CANCEL_BTN = "Close";
            setTitle("Canvas Configuration List");
            // Null layout: every component below is positioned with setBounds.
            getContentPane().setLayout(null);
            // The list is created on bufVect before updateList fills it, so the first fill already
            // shows in the list.
            JList1 = new JList(bufVect);
            updateList(profiles);
            JList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            JList1.setBackground(Color.white);
            JList1.setForeground(Color.black);
            JScrollPane1.setOpaque(true);
            getContentPane().add(JScrollPane1);
            JList1.setBounds(0, 0, 452, 297);
            JScrollPane1.setBounds(5, 8, 455, 300);
            JScrollPane1.getViewport().add(JList1);
            JList1.setFont(new Font("Courier", Font.BOLD, 12));
            // Preselects the first row so the buttons have a target whenever canvases exist.
            if (!bufVect.isEmpty()) {
                JList1.setSelectedIndex(0);
            }
            jl.setText("Canvas Name                                             Description");
            JScrollPane1.setColumnHeaderView(jl);
            loadBtn.setText(LOAD_BTN);
            loadBtn.setToolTipText("Load/Activate the graphs in the main Canvas.");
            loadBtn.setActionCommand(LOAD_BTN);
            copyBtn.setText(COPY_BTN);
            copyBtn.setActionCommand(COPY_BTN);
            copyBtn.setToolTipText("Copy the selected Canvas to a new one.");
            removeBtn.setText(REMOVE_BTN);
            removeBtn.setActionCommand(REMOVE_BTN);
            removeBtn.setToolTipText("Remove the selected Canvas.");
            cancelBtn.setText(CANCEL_BTN);
            cancelBtn.setActionCommand(CANCEL_BTN);
            dispBtn.setText(DISP_BTN);
            dispBtn.setActionCommand(DISP_BTN);
            dispBtn.setToolTipText("Edit/Display the contents of the selected Canvas.");
            JPanel btnPanel = new JPanel();
            btnPanel.setLayout(new GridLayout(1, 4, 4, 4));
            btnPanel.add(loadBtn);
            btnPanel.add(dispBtn);
            btnPanel.add(copyBtn);
            btnPanel.add(removeBtn);
            btnPanel.add(cancelBtn);
            btnPanel.setBounds(5, 335, 460, 24);
            getContentPane().add(btnPanel);
            loadBtn.addActionListener(this);
            dispBtn.addActionListener(this);
            removeBtn.addActionListener(this);
            copyBtn.addActionListener(this);
            cancelBtn.addActionListener(this);
            JList1.addMouseListener(this);
            addWindowListener(this);
            setSize(470, 430);
            setResizable(false);
        }

        /**
         * Dispatches on the button's action command, which is the button's label.
         */
        public void actionPerformed(ActionEvent e) {
            String cmd = e.getActionCommand();
            if (cmd.equals(LOAD_BTN)) {
                try {
                    loadGraphs();
                } catch (Exception ex) {
                    System.out.println("listFrame/actionPerform Exception:" + ex);
                    ex.printStackTrace();
                }
            }
            if (cmd.equals(DISP_BTN)) {
                displayReportList();
            }
            if (cmd.equals(CANCEL_BTN)) {
                cleanUp();
            }
            if (cmd.equals(COPY_BTN)) {
                try {
                    //the canvas name occupies the first 30 characters of a list entry
                    String canvasName = ((String) bufVect.elementAt(JList1.getSelectedIndex())).substring(0, 30).trim();
                    // Only one copy dialog is kept. It is brought forward when it already shows
                    // the same source, replaced when it shows another source, and recreated when
                    // it has been closed.
                    if (frame.copyFr == null) {
                        frame.copyFr = new saveFrame(frame, frame.profileList, COPY_FLAG, canvasName);
                        frame.copyFr.setVisible(true);
                    } else if (frame.copyFr.isShowing()) {
                        if (canvasName.equals(frame.copyFr.getProfName())) {
                            frame.copyFr.toFront();
                        } else {
                            frame.copyFr.dispose();
                            frame.copyFr = new saveFrame(frame, frame.profileList, COPY_FLAG, canvasName);
                            frame.copyFr.setVisible(true);
                        }
                    } else {
                        frame.copyFr = new saveFrame(frame, frame.profileList, COPY_FLAG, canvasName);
                        frame.copyFr.setVisible(true);
                    }
                } catch (Exception ex) {
                    System.out.println("listFrame/actionPerform Exception:" + ex);
                    ex.printStackTrace();
                }
            }
            if (cmd.equals(REMOVE_BTN)) {
                try {
                    // With no selection, getSelectedIndex returns -1 and elementAt throws; the
                    // exception is caught and printed.
                    String canvasName = ((String) bufVect.elementAt(JList1.getSelectedIndex())).substring(0, 30).trim();
                    if (JOptionPane.showConfirmDialog(this,
                        "Are you sure you want to delete the Canvas " + canvasName + "?\n",
                        "Confirm Remove Canvas",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                        return;
                    }
                    // The row is taken out of bufVect after removeCanvas has updated profileList
                    // and the switch, whatever the outcome. With no rows left, the canvas buttons
                    // are disabled.
                    frame.removeCanvas(canvasName);
                    bufVect.removeElementAt(JList1.getSelectedIndex());
                    if (bufVect.size() == 0) {
                        loadBtn.setEnabled(false);
                        dispBtn.setEnabled(false);
                        copyBtn.setEnabled(false);
                        removeBtn.setEnabled(false);
                    }
                    JList1.updateUI();
                } catch (Exception ex) {
                    System.out.println("listFrame/actionPerform Exception:" + ex);
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Clears frame.listFr so that the next list action builds a new dialog.
         */
        public void cleanUp() {
            bufVect.removeAllElements();
            bufVect = null;
            setVisible(false);
            dispose();
            frame.listFr = null;
        }

        /**
         * Opens the canvas editor for the selected canvas, passing the vector that profileList
         * holds for it. An editor already showing that canvas is refreshed and brought forward.
         * One showing another canvas is replaced, and one that is no longer showing is recreated.
         */
        public void displayReportList() {
            try {
                String canvasName = ((String) bufVect.elementAt(JList1.getSelectedIndex())).substring(0, 30).trim();
                Vector vect = (Vector) frame.profileList.get(canvasName);
                if (vect == null) {
                    JOptionPane.showConfirmDialog(null,
                        "Canvas " + canvasName + " can not be displayed.\n",
                        "Message",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.PLAIN_MESSAGE, null);
                    return;
                }
                String title = "Performance Monitor Canvas: " + canvasName;
                if (frame.perfGraphObj == null) {
                    frame.perfGraphObj = new perfGraphDialog(frame, frame.perfFr, title, true, vect, canvasName);
                } else if (frame.perfGraphObj.isShowing()) {
                    if (canvasName.equals(frame.perfGraphObj.getProfName())) {
                        frame.perfGraphObj.updateList();
                        frame.perfGraphObj.toFront();
                    } else {
                        frame.perfGraphObj.dispose();
                        frame.perfGraphObj = new perfGraphDialog(frame, frame.perfFr, title, true, vect, canvasName);
                    }
                } else {
                    frame.perfGraphObj = new perfGraphDialog(frame, frame.perfFr, title, true, vect, canvasName);
                }
            } catch (Exception ex) {
                System.out.println("listFrame/displayReportList Exception:" + ex);
                ex.printStackTrace();
            }
        }

        /**
         * The first 30 characters of the selected row, trimmed, name the canvas to load.
         */
        public void loadGraphs() {
            String canvasName = ((String) bufVect.elementAt(JList1.getSelectedIndex())).substring(0, 30).trim();
            frame.loadCanvasGraphs(canvasName);
        }

        public void mouseClicked(MouseEvent e) {
            e.getX();
            e.getY();
            // modifiers must equal BUTTON1_MASK exactly, so a double click with a modifier key
            // held does nothing.
            int modifiers = e.getModifiers();
            int clickCount = e.getClickCount();
            //double click with the left button loads the canvas
            if (modifiers == InputEvent.BUTTON1_MASK && clickCount == 2) {
                loadGraphs();
            }
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mouseMove(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        /**
         * Every time it is shown, the dialog is placed at 50,50 on screen.
         */
        public void setVisible(boolean b) {
            if (b) {
                setLocation(50, 50);
            }
            super.setVisible(b);
        }

        /**
         * Builds one row per canvas from its header element. A buffer of 30 blanks gets the name
         * inserted at 0 and the description at 30, so the name "lab" yields "lab", then 27 blanks,
         * then the description. Names of up to 30 characters therefore fill exactly the columns
         * the buttons read back. Rows sort as strings, which orders them by name.
         */
        public void updateList(Hashtable profiles) {
            try {
                bufVect.removeAllElements();
                String blanks = "                              ";
                Enumeration keys = profiles.keys();
                while (keys.hasMoreElements()) {
                    perfCanvasData pcData = (perfCanvasData) ((Vector) profiles.get((String) keys.nextElement()))
                            .elementAt(0);
                    StringBuffer entry = new StringBuffer(blanks);
                    entry.insert(0, pcData.getConfigName());
                    entry.insert(30, pcData.getConfigDesc());
                    bufVect.addElement(entry.toString());
                }
                if (JList1 != null) {
                    Collections.sort(bufVect);
                    JList1.updateUI();
                }
            } catch (Exception ex) {
                System.out.println("listFrame/updateList Exception:" + ex);
                ex.printStackTrace();
            }
        }

        public void windowActivated(WindowEvent e) {
        }

        public void windowClosed(WindowEvent e) {
        }

        /**
         * Closing the window runs the same cleanup as the Close button.
         */
        public void windowClosing(WindowEvent e) {
            cleanUp();
        }

        public void windowDeactivated(WindowEvent e) {
        }

        public void windowDeiconified(WindowEvent e) {
            validate();
            repaint();
        }

        public void windowIconified(WindowEvent e) {
        }

        public void windowOpened(WindowEvent e) {
        }
    }

    /**
     * Dialog that asks for a canvas name, a description and two thresholds. With SAVE_FLAG it
     * saves the current graphs; with COPY_FLAG it copies canvas canvasName, in both cases through
     * the owning frame. Both paths refuse at the canvas limit, on an empty name or on a threshold
     * outside 0 to 100, and both confirm before overwriting an existing canvas.
     */
    static class saveFrame extends JDialog implements ActionListener, WindowListener {
        private final perfFrame frame;
        boolean frameSizeAdjusted;
        JScrollPane JScrollPane1;
        JList JList1;
        JButton saveBtn;
        JButton cancelBtn;
        Vector bufVect;
        String COPY_BTN;
        String SAVE_BTN;
        String CANCEL_BTN;
        FixedTextField nameFld;
        FixedTextField descFld;
        FixedTextField hiThrFld;
        FixedTextField loThrFld;
        int actionFlag;
        String canvasName;

        public saveFrame(perfFrame frame, Hashtable profiles, int actionFlag, String canvasName) {
            this.frame = frame;
            frameSizeAdjusted = false;
            JScrollPane1 = new JScrollPane();
            JList1 = null;
            saveBtn = new JButton();
            cancelBtn = new JButton();
            bufVect = new Vector(5);
            COPY_BTN = "Copy Canvas";
            SAVE_BTN = "Save Canvas";
            CANCEL_BTN = "Cancel";
            nameFld = new FixedTextField(20, 17408);
            descFld = new FixedTextField(70, 1024);
            hiThrFld = new FixedTextField(3, 8192);
            loThrFld = new FixedTextField(3, 8192);
            this.actionFlag = SAVE_FLAG;
            this.canvasName = null;
            this.actionFlag = actionFlag;
            this.canvasName = canvasName;
            if (actionFlag == COPY_FLAG) {
                setTitle("Copy " + canvasName + " Canvas Configuration to:");
            } else {
                setTitle("Save Canvas Configuration");
            }
            getContentPane().setLayout(new BorderLayout(10, 10));
            Container fldPanel = new JPanel();
            fldPanel.setLayout(null);
            getContentPane().add(fldPanel, BorderLayout.CENTER);
            Component nameLbl = new JLabel("Name:");
            Component descLbl = new JLabel("Description:");
            Component hiThrLbl = new JLabel("Hi Threshold %(0-100):");
            Component loThrLbl = new JLabel("Lo Threshold %(0-100):");
            Component noteLbl = new JLabel("Note: Hi/Lo Threshold is for Switch Percent Utilization graph only.");
            fldPanel.add(nameLbl);
            fldPanel.add(descLbl);
            fldPanel.add(nameFld);
            fldPanel.add(descFld);
            fldPanel.add(hiThrLbl);
            fldPanel.add(hiThrFld);
            fldPanel.add(loThrLbl);
            fldPanel.add(loThrFld);
            fldPanel.add(noteLbl);
            // Both thresholds start at 0.
            hiThrFld.setText("0");
            loThrFld.setText("0");
            nameLbl.setBounds(1, 1, 120, 17);
            nameFld.setBounds(160, 1, 90, 17);
            descLbl.setBounds(1, 30, 120, 17);
            descFld.setBounds(160, 30, 300, 17);
            hiThrLbl.setBounds(1, 59, 180, 17);
            hiThrFld.setBounds(160, 59, 30, 17);
            loThrLbl.setBounds(1, 88, 180, 17);
            loThrFld.setBounds(160, 88, 30, 17);
            noteLbl.setBounds(1, 117, 350, 17);
            // Copy mode preloads the description from the source canvas header.
            if (actionFlag == COPY_FLAG) {
                saveBtn.setText(COPY_BTN);
                saveBtn.setActionCommand(COPY_BTN);
                if (frame.profileList.containsKey(canvasName)) {
                    String configDesc = ((perfCanvasData) ((Vector) frame.profileList.get(canvasName)).elementAt(0))
                            .getConfigDesc();
                    if (configDesc != null) {
                        descFld.setText(configDesc);
                    }
                }
            } else {
                saveBtn.setText(SAVE_BTN);
                saveBtn.setActionCommand(SAVE_BTN);
            }
            cancelBtn.setText(CANCEL_BTN);
            cancelBtn.setActionCommand(CANCEL_BTN);
            Container btnPanel = new JPanel();
            btnPanel.setLayout(new GridLayout(1, 7, 4, 4));
            btnPanel.add(saveBtn);
            btnPanel.add(cancelBtn);
            getContentPane().add(btnPanel, BorderLayout.SOUTH);
            saveBtn.addActionListener(this);
            cancelBtn.addActionListener(this);
            setSize(500, 220);
            setResizable(false);
            addWindowListener(this);
        }

        public void actionPerformed(ActionEvent e) {
            String cmd = e.getActionCommand();
            if (cmd.equals(COPY_BTN)) {
                try {
                    String name = nameFld.getText();
                    String desc = descFld.getText();
                    String hiThr = hiThrFld.getText();
                    String loThr = loThrFld.getText();
                    try {
                        // The limit test checks for equality, so with 100 canvases even
                        // overwriting an existing name is refused.
                        if (frame.profileList.size() == MAX_CANVAS_LIMIT) {
                            JOptionPane.showMessageDialog(this,
                                "You have reached the max Canvas limit of 100" +
                                ".\nPlease remove a canvas before adding this one.",
                                "Error",
                                JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        if (name.equals("")) {
                            JOptionPane.showMessageDialog(this,
                                "Please enter a non empty canvas name.",
                                "Error",
                                JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        // A non-numeric threshold throws into the catch below, which shows the
                        // same range message.
                        int hi = Integer.parseInt(hiThr, 10);
                        if (hi < 0 || hi > 100) {
                            JOptionPane.showMessageDialog(this,
                                "Please enter a valid threshold number from 0-100.",
                                "Error",
                                JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        int lo = Integer.parseInt(loThr, 10);
                        if (lo < 0 || lo > 100) {
                            JOptionPane.showMessageDialog(this,
                                "Please enter a valid threshold number from 0-100.",
                                "Error",
                                JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog(this,
                            "Please enter a valid threshold number from 0-100.",
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // The target must differ from the source; copyCanvasGraphs relies on this.
                    if (canvasName.equals(name)) {
                        JOptionPane.showMessageDialog(this,
                            "Source and Target Canvas names could not be the same.",
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // Declining the override leaves the dialog open for another name.
                    if (frame.profileList.containsKey(name) && JOptionPane.showConfirmDialog(this,
                        "The Canvas " + name + " already exist. Override?\n",
                        "Confirm Override Canvas",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                        return;
                    }
                    // The dialog closes after the copy whatever the outcome; copyCanvasGraphs has
                    // already shown its own message.
                    frame.copyCanvasGraphs(canvasName, name, desc, hiThr, loThr);
                    cleanUp();
                } catch (Exception ex) {
                    System.out.println("saveFrame/actionPerform Exception:" + ex);
                    ex.printStackTrace();
                }
            }
            if (cmd.equals(SAVE_BTN)) {
                try {
                    String name = nameFld.getText();
                    String desc = descFld.getText();
                    String hiThr = hiThrFld.getText();
                    String loThr = loThrFld.getText();
                    try {
                        if (frame.profileList.size() == MAX_CANVAS_LIMIT) {
                            JOptionPane.showMessageDialog(this,
                                "You have reached the max Canvas limit of 100" +
                                ".\nPlease remove a Canvas before adding this one.",
                                "Error",
                                JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        if (name.equals("")) {
                            JOptionPane.showMessageDialog(this,
                                "Please enter a non empty canvas name.",
                                "Error",
                                JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        int hi = Integer.parseInt(hiThr, 10);
                        if (hi < 0 || hi > 100) {
                            JOptionPane.showMessageDialog(this,
                                "Please enter a valid threshold number from 0-100.",
                                "Error",
                                JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        int lo = Integer.parseInt(loThr, 10);
                        if (lo < 0 || lo > 100) {
                            JOptionPane.showMessageDialog(this,
                                "Please enter a valid threshold number from 0-100.",
                                "Error",
                                JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog(this,
                            "Please enter a valid threshold number from 0-100.",
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    if (frame.profileList.containsKey(name) && JOptionPane.showConfirmDialog(this,
                        "The Canvas " + name + " already exist. Override?\n",
                        "Confirm Override Canvas",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                        return;
                    }
                    // Only a successful save retitles the main frame with the canvas name; the
                    // dialog closes either way.
                    if (frame.saveCanvasGraphs(name, desc, hiThr, loThr)) {
                        frame.perfFr.setTitle(frame.perfFr.fixTitle + " (Canvas: " + name + ")");
                    }
                    cleanUp();
                } catch (Exception ex) {
                    System.out.println("saveFrame/actionPerform Exception:" + ex);
                    ex.printStackTrace();
                }
            }
            if (cmd.equals(CANCEL_BTN)) {
                cleanUp();
            }
        }

        /**
         * Clears whichever frame field points at this dialog, since the same class serves both
         * save and copy.
         */
        public void cleanUp() {
            setVisible(false);
            dispose();
            if (frame.saveFr == this) {
                frame.saveFr = null;
            }
            if (frame.copyFr == this) {
                frame.copyFr = null;
            }
        }

        public String getProfName() {
            return canvasName;
        }

        public void setVisible(boolean b) {
            if (b) {
                setLocation(50, 50);
            }
            super.setVisible(b);
        }

        public void windowActivated(WindowEvent e) {
        }

        public void windowClosed(WindowEvent e) {
        }

        public void windowClosing(WindowEvent e) {
            cleanUp();
        }

        public void windowDeactivated(WindowEvent e) {
        }

        public void windowDeiconified(WindowEvent e) {
        }

        public void windowIconified(WindowEvent e) {
        }

        public void windowOpened(WindowEvent e) {
        }
    }

    /**
     * One renderer serves every cell of the resource table. Each call sets the text, a background
     * colour and a tooltip, and paint then fills the cell with that colour. Cells containing
     * "Port" are white, cells containing "InUse" are red and the rest, the "Free" cells, are
     * green. The "Port" test comes first.
     */
    static class JTableRenderer extends JLabel implements TableCellRenderer {
        private final perfFrame frame;
        boolean bSelected;
        int testLoc;
        protected int visibleRow;
        Color bColor;

        JTableRenderer(perfFrame frame) {
            this.frame = frame;
            bSelected = false;
            testLoc = 0;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean bSelected,
                boolean hasFocus, int visibleRow, int column) {
            this.bSelected = bSelected;
            setText(value.toString());
            setForeground(Color.black);
            //port cells are white, used resources red, free resources green
            testLoc = value.toString().indexOf("Port", 0);
            if (testLoc >= 0) {
                setBackground(Color.white);
                bColor = Color.white;
            } else {
                testLoc = value.toString().indexOf("InUse", 0);
                if (testLoc >= 0) {
                    setBackground(Color.red);
                    bColor = Color.red;
                } else {
                    setBackground(Color.green);
                    bColor = Color.green;
                }
            }
            // Ulysses row names look like "Slot1,Port2". slotStr takes the part before the comma
            // and portStr the rest, comma included; both stay empty when there is no comma.
            if (perfFrame.swType == SWITCH_ULYSSES) {
                String slotStr = "";
                String portStr = "";
                String rowName = table.getValueAt(visibleRow, 0).toString();
                int comma = rowName.indexOf(",");
                if (comma > 0) {
                    slotStr = rowName.substring(0, comma);
                    portStr = rowName.substring(comma);
                }
                if (column == 0) {
                    setToolTipText("Switch " + slotStr + portStr + ".");
                } else if (column < 9) {
                    setToolTipText("End-To-End Resource Id " + (column - 1) + "," + slotStr + portStr + ".");
                } else {
                    setToolTipText("Filter Reference Resource Id " + (column + 15) + "," + slotStr + portStr + ".");
                }
            } else if (column == 0) {
                setToolTipText("Switch port " + Integer.toString(visibleRow) + ".");
            } else if (column < 9) {
                setToolTipText("End-To-End Resource Id " + Integer.toString(column - 1) +
                    ",Port " + Integer.toString(visibleRow) + ".");
            } else {
                setToolTipText("Filter Reference Resource Id " + Integer.toString(column + 15) +
                    ",Port " + Integer.toString(visibleRow) + ".");
            }
            this.visibleRow = visibleRow;
            return this;
        }

        /**
         * JLabel is not opaque by default, so setBackground alone would not show. The rectangle is
         * filled with the cell colour before the label paints its text over it.
         */
        public void paint(Graphics g) {
            getIcon();
            try {
                g.setColor(bColor);
                g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
                super.paint(g);
            } catch (Exception ex) {
                System.out.println("JTableRenderer/paint Exception: " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    /**
     * Read-only table model over frame.rowVect, which holds one Vector of cell strings per row.
     * Column names come from frame.headingTexts.
     */
    static class activeTableModel extends AbstractTableModel {
        private final perfFrame frame;
        Vector vectorObject;

        public activeTableModel(perfFrame frame) {
            this.frame = frame;
            vectorObject = null;
        }

        public int getColumnCount() {
            int count = 0;
            try {
                count = frame.headingTexts.length;
            } catch (Exception ex) {
                System.out.println("activeFrame/getColumnCount() Exception: " + ex.getMessage());
                ex.printStackTrace();
            }
            return count;
        }

        public String getColumnName(int column) {
            return frame.headingTexts[column];
        }

        public int getRowCount() {
            int size;
            if (frame.rowVect != null) {
                size = frame.rowVect.size();
            } else {
                size = 0;
            }
            return size;
        }

        /**
         * parseActiveRefsData builds each row with exactly MAX_COL cells, which matches the column
         * count reported above.
         */
        public Object getValueAt(int row, int column) {
            Object value = null;
            try {
                if (frame.rowVect != null) {
                    value = ((Vector) frame.rowVect.elementAt(row)).elementAt(column);
                } else {
                    value = " ";
                }
            } catch (Exception ex) {
                System.out.println("activeFrame/getValueAt() Exception: " + ex.getMessage());
                ex.printStackTrace();
            }
            return value;
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }

        public void setValueAt(Object value, int row, int column) {
        }

        public void updateTable() {
            try {
                if (frame.rowVect != null) {
                    frame.rowVect.size();
                }
            } catch (Exception ex) {
                System.out.println("activeFrame/updateTable() Exception: " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    /**
     * Resource usage dialog. It fetches the per-port reference states from the switch into
     * frame.rowVect and shows them in a 17-column table coloured by JTableRenderer. Refresh
     * fetches again, and closing the dialog clears the rows.
     */
    static class activeFrame extends JDialog implements ActionListener, MouseListener, WindowListener {
        private final perfFrame frame;
        boolean frameSizeAdjusted;
        JScrollPane JScrollPane1;
        JLabel jl;
        JList JList1;
        public JTable activeTable;
        public JScrollPane activeTableSP;
        public activeTableModel model;
        JButton refreshBtn;
        JButton cancelBtn;
        Vector colVect;
        String REFRESH_BTN;
        String CANCEL_BTN;
        JTableRenderer jtRnd;

        public activeFrame(perfFrame frame) {
            this.frame = frame;
            frameSizeAdjusted = false;
            JScrollPane1 = new JScrollPane();
            jl = new JLabel();
            JList1 = null;
            activeTable = null;
            activeTableSP = null;
            model = null;
            refreshBtn = new JButton();
            cancelBtn = new JButton();
            colVect = null;
            REFRESH_BTN = "Refresh";
            CANCEL_BTN = "Cancel";
            jtRnd = new JTableRenderer(frame);
            try {
                setTitle("Resource Usage Display");
                getContentPane().setLayout(new BorderLayout(5, 5));
                //port column, 8 end-to-end columns, 8 filter columns
                for (int col = 0; col < frame.MAX_COL; col++) {
                    // The headings match the renderer's tooltips: PORT or SLOT,PORT, then EE0 to
                    // EE7, then FL24 to FL31.
                    if (col == 0) {
                        if (perfFrame.swType == SWITCH_ULYSSES) {
                            frame.headingTexts[col] = "SLOT,PORT";
                        } else {
                            frame.headingTexts[col] = "PORT";
                        }
                    } else if (col < 9) {
                        frame.headingTexts[col] = "EE" + Integer.toString(col - 1);
                    } else {
                        frame.headingTexts[col] = "FL" + Integer.toString(col + 15);
                    }
                }
                setSize(549, 493);
                model = new activeTableModel(frame);
                // Every cell, in any row or column, uses the one renderer.
                activeTable = new JTable() {
                    public TableCellRenderer getCellRenderer(int row, int column) {
                        return jtRnd;
                    }
                };
                // Data is fetched before the model is attached. updateList needs activeTable and
                // model, and both already exist at this point.
                updateList();
                activeTable.setModel(model);
                activeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                activeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                activeTable.setBackground(Color.lightGray);
                activeTable.setFont(new Font("Dialog", Font.PLAIN, 12));
                activeTable.setForeground(Color.black);
                activeTable.setSelectionBackground(SystemColor.textHighlight);
                activeTable.setSelectionForeground(Color.white);
                activeTable.setShowHorizontalLines(false);
                activeTable.setShowVerticalLines(false);
                activeTable.setRowSelectionAllowed(false);
                activeTable.setColumnSelectionAllowed(false);
                activeTable.setShowGrid(true);
                activeTable.setGridColor(Color.black);
                activeTableSP = new JScrollPane();
                activeTableSP.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
                activeTableSP.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
                activeTableSP.getViewport().add(activeTable);
                activeTable.setPreferredScrollableViewportSize(new Dimension(740, 330));
                initColumnSizes(activeTable, model);
                getContentPane().add(activeTableSP, BorderLayout.CENTER);
                jl.setText("Switch name: " + frame.switchName);
                getContentPane().add(jl, BorderLayout.NORTH);
                refreshBtn.setText(REFRESH_BTN);
                refreshBtn.setActionCommand(REFRESH_BTN);
                cancelBtn.setText(CANCEL_BTN);
                cancelBtn.setActionCommand(CANCEL_BTN);
                Container btnPanel = new JPanel();
                btnPanel.setLayout(new GridLayout(1, 5, 14, 14));
                btnPanel.add(refreshBtn);
                btnPanel.add(cancelBtn);
                getContentPane().add(btnPanel, BorderLayout.SOUTH);
                refreshBtn.addActionListener(this);
                cancelBtn.addActionListener(this);
                addWindowListener(this);
            } catch (Exception ex) {
                System.out.println("perfFrame/activeFrame Exception: " + ex.getMessage());
                ex.printStackTrace();
            }
        }

        public void actionPerformed(ActionEvent e) {
            String cmd = e.getActionCommand();
            if (cmd.equals(CANCEL_BTN)) {
                cleanUp();
            }
            if (cmd.equals(REFRESH_BTN)) {
                updateList();
            }
        }

        /**
         * Appends one cell to the row being built in colVect. A value containing "Active" becomes
         * "InUse", prefixed by the text after "Sys=" when that is present, so "Active Sys=x" gives
         * "x: InUse". Any other value, or none, becomes "Free".
         */
        public void addColumn(String value, int refId, String refType) {
            if (value != null) {
                if (value.indexOf("Active", 0) >= 0) {
                    int sysLoc = value.indexOf("Sys=", 0);
                    if (sysLoc >= 0) {
                        colVect.addElement(value.substring(4 + sysLoc) + ": InUse");
                    } else {
                        colVect.addElement("InUse");
                    }
                } else {
                    colVect.addElement("Free");
                }
            } else {
                colVect.addElement("Free");
            }
        }

        /**
         * Empties the shared rows and clears frame.activeFr, so the next Resource Usage action
         * builds a new dialog.
         */
        public void cleanUp() {
            try {
                if (frame.rowVect != null) {
                    frame.rowVect.removeAllElements();
                }
            } catch (Exception ex) {
            }
            setVisible(false);
            dispose();
            frame.activeFr = null;
        }

        /**
         * The port column is 100 pixels wide and each reference column 75; AUTO_RESIZE_OFF keeps
         * these widths.
         */
        public void initColumnSizes(JTable table, activeTableModel model) {
            try {
                table.getColumnModel().getColumn(0).setPreferredWidth(100);
                for (int col = 1; col < frame.headingTexts.length; col++) {
                    table.getColumnModel().getColumn(col).setPreferredWidth(75);
                }
            } catch (Exception ex) {
                System.out.println("perfFrame/initColumnSizes Exception: " + ex.getMessage());
                ex.printStackTrace();
            }
        }

        public void mouseClicked(MouseEvent e) {
            e.getX();
            e.getY();
            e.getModifiers();
            e.getClickCount();
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mouseMove(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        /**
         * Rebuilds frame.rowVect with one row per record. Each row holds the port label, then
         * eight end-to-end cells and eight filter cells, 17 in all to match MAX_COL. The label is
         * PortN by record order, or built from the SlotNum and PortNum properties on Ulysses. A
         * Redhead switch stops after the first record, and an exception keeps the rows built so
         * far.
         */
        public void parseActiveRefsData(URL url) {
            try {
                frame.rowVect.removeAllElements();
                Iterator it = new PropertiesParser(url).iterator();
                int portNum = 0;
                while (it.hasNext()) {
                    colVect = new Vector(frame.MAX_COL);
                    int eeId = 0;
                    Properties props = (Properties) it.next();
                    if (perfFrame.swType != SWITCH_ULYSSES) {
                        colVect.addElement("Port" + Integer.toString(portNum));
                    } else {
                        colVect.addElement("Slot" + props.getProperty("SlotNum") + "," +
                            "Port" + props.getProperty("PortNum"));
                    }
                    addColumn(props.getProperty(EERef0), ++eeId, "End-To-End Ref");
                    addColumn(props.getProperty(EERef1), ++eeId, "End-To-End Ref");
                    addColumn(props.getProperty(EERef2), ++eeId, "End-To-End Ref");
                    addColumn(props.getProperty(EERef3), ++eeId, "End-To-End Ref");
                    addColumn(props.getProperty(EERef4), ++eeId, "End-To-End Ref");
                    addColumn(props.getProperty(EERef5), ++eeId, "End-To-End Ref");
                    addColumn(props.getProperty(EERef6), ++eeId, "End-To-End Ref");
                    addColumn(props.getProperty(EERef7), ++eeId, "End-To-End Ref");
                    int fltId = 17;
                    addColumn(props.getProperty(FLTRef24), ++fltId, "Filter Ref");
                    addColumn(props.getProperty(FLTRef25), ++fltId, "Filter Ref");
                    addColumn(props.getProperty(FLTRef26), ++fltId, "Filter Ref");
                    addColumn(props.getProperty(FLTRef27), ++fltId, "Filter Ref");
                    addColumn(props.getProperty(FLTRef28), ++fltId, "Filter Ref");
                    addColumn(props.getProperty(FLTRef29), ++fltId, "Filter Ref");
                    addColumn(props.getProperty(FLTRef30), ++fltId, "Filter Ref");
                    addColumn(props.getProperty(FLTRef31), ++fltId, "Filter Ref");
                    portNum++;
                    frame.rowVect.addElement(colVect);
                    //a Redhead switch has a single port
                    if (perfFrame.swType == SWITCH_REDHEAD) {
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Builds the resource page URL for the simulated or the real server and parses it.
         * Failures are printed and leave the table as it was parsed.
         */
        public void readActiveRefsHtml() {
            String strURL;
            if (frame.simulate) {
                strURL = "http://" + frame.owner.getCodeBase().getHost() +
                    ":8080" + "/servlet/ActiveRefs";
            } else {
                strURL = "http://" + frame.owner.getCodeBase().getHost() +
                    "/ActiveRefs.html" + "?port=" + "9999";
            }
            try {
                parseActiveRefsData(new URL(strURL));
            } catch (Exception ex) {
                System.out.println("readActiveRefsHtml Exception:" + ex);
            }
        }

        public void setVisible(boolean b) {
            if (b) {
                setLocation(50, 50);
            }
            super.setVisible(b);
        }

        /**
         * Fetches the data again and redraws the table, between the wait cursor and the default
         * cursor.
         */
        public void updateList() {
            frame.setWaitCursor();
            try {
                readActiveRefsHtml();
                model.updateTable();
                activeTable.updateUI();
            } catch (Exception ex) {
                System.out.println("activeFrame/updateList Exception:" + ex);
                ex.printStackTrace();
            }
            frame.setDefaultCursor();
        }

        public void windowActivated(WindowEvent e) {
        }

        public void windowClosed(WindowEvent e) {
        }

        public void windowClosing(WindowEvent e) {
            cleanUp();
        }

        public void windowDeactivated(WindowEvent e) {
        }

        public void windowDeiconified(WindowEvent e) {
        }

        public void windowIconified(WindowEvent e) {
        }

        public void windowOpened(WindowEvent e) {
        }
    }

    /**
     * Editor for one canvas. It lists the graph entries of a copy of the canvas vector and lets
     * the user add, edit and remove entries. On Save it writes the copy back into the original
     * vector and sends all canvases. List row i always corresponds to element i + 1 of the copy,
     * because element 0 is the header.
     */
    public static class perfGraphDialog extends JDialog implements ActionListener, ListSelectionListener,
            WindowListener {
        private final perfFrame frame;
        JButton savePerfGraphBtn;
        JButton editPerfGraphBtn;
        JButton addPerfGraphBtn;
        JButton removePerfGraphBtn;
        JButton cancelPerfGraphBtn;
        JList graphList;
        JLabel jl;
        Vector graphVect;
        String profNam;
        JFrame paren;
        Vector vc1;
        Vector vc;
        JPopupMenu popUp;

        public perfGraphDialog(perfFrame frame, JFrame paren, String title, boolean modal, Vector vc1,
                String profNam) {
            this.frame = frame;
            savePerfGraphBtn = new JButton();
            editPerfGraphBtn = new JButton();
            addPerfGraphBtn = new JButton();
            removePerfGraphBtn = new JButton();
            cancelPerfGraphBtn = new JButton();
            graphList = null;
            jl = new JLabel("Please select a Graph that you wish to edit:");
            graphVect = new Vector(8);
            this.profNam = null;
            this.paren = null;
            this.vc1 = null;
            vc = null;
            popUp = null;
            setTitle(title);
            this.profNam = profNam;
            this.paren = paren;
            this.vc1 = vc1;
            //work on a copy until the canvas is saved
            if (vc1 != null) {
                // Each entry is cloned, so edits stay out of profileList until Save.
                vc = new Vector();
                Enumeration en = vc1.elements();
                while (en.hasMoreElements()) {
                    perfCanvasData pcData = (perfCanvasData) en.nextElement();
                    vc.addElement(pcData.clone());
                }
            }
            getContentPane().setLayout(new BorderLayout());
            Container btnPanel = new JPanel();
            btnPanel.setLayout(new GridLayout(1, 5, 3, 3));
            getContentPane().add(btnPanel, BorderLayout.SOUTH);
            btnPanel.add(savePerfGraphBtn);
            btnPanel.add(editPerfGraphBtn);
            btnPanel.add(addPerfGraphBtn);
            btnPanel.add(removePerfGraphBtn);
            btnPanel.add(cancelPerfGraphBtn);
            savePerfGraphBtn.setText("Save");
            editPerfGraphBtn.setText("Edit");
            addPerfGraphBtn.setText("Add");
            removePerfGraphBtn.setText("Remove");
            cancelPerfGraphBtn.setText("Cancel");
            // updateList fills graphVect before the JList is built on it. graphList is still null
            // at this point, so that call skips the refresh.
            updateList();
            graphList = new JList(graphVect);
            JScrollPane pane = new JScrollPane();
            graphList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            pane.getViewport().add(graphList);
            graphList.setBackground(Color.white);
            graphList.setForeground(Color.black);
            graphList.setFont(new Font("Dialog", Font.PLAIN, 12));
            getContentPane().add(pane, BorderLayout.CENTER);
            jl.setFont(new Font("Dialog", Font.BOLD, 12));
            getContentPane().add(jl, BorderLayout.NORTH);
            setVisible(true);
            setResizable(true);
            setSize(545, 280);
            cancelPerfGraphBtn.addActionListener(this);
            editPerfGraphBtn.addActionListener(this);
            addPerfGraphBtn.addActionListener(this);
            removePerfGraphBtn.addActionListener(this);
            savePerfGraphBtn.addActionListener(this);
            graphList.addListSelectionListener(this);
            addWindowListener(this);
            editPerfGraphBtn.setEnabled(false);
            removePerfGraphBtn.setEnabled(false);
            CreatePopUpMenu();
            if (graphList.getModel().getSize() > 0) {
                graphList.setSelectedIndex(0);
            }
        }

        /**
         * Builds the Add popup. The basic graphs are always present, and blade aggregate appears
         * on Ulysses only. The advanced graphs appear only on a BLOOM base with a non-Redhead
         * switch and a license as read when the frame was created.
         */
        public void CreatePopUpMenu() {
            popUp = null;
            popUp = new JPopupMenu();
            if (!frame.osName.startsWith("Win")) {
                JMenuItem blankItem = new JMenuItem("  ");
                blankItem.setSize(20, 20);
                popUp.add(blankItem);
            }
            JMenuItem portThruItem = new JMenuItem(frame.MNU_PORT_THROUGHPUT_GRAPH);
            portThruItem.addActionListener(this);
            popUp.add(portThruItem);
            JMenuItem swAggItem = new JMenuItem(frame.MNU_SWITCH_AGGREGATE_THROUGHPUT_GRAPH);
            swAggItem.addActionListener(this);
            popUp.add(swAggItem);
            if (perfFrame.swType == SWITCH_ULYSSES) {
                JMenuItem bladeAggItem = new JMenuItem(frame.MNU_BLADE_AGGREGATE_THROUGHPUT_GRAPH);
                bladeAggItem.addActionListener(this);
                popUp.add(bladeAggItem);
            }
            JMenuItem thruSnapItem = new JMenuItem(frame.MNU_PORT_THROUGHPUT_SNAPSHOT_GRAPH);
            thruSnapItem.addActionListener(this);
            popUp.add(thruSnapItem);
            JMenuItem portErrItem = new JMenuItem(frame.MNU_PORT_ERROR_GRAPH);
            portErrItem.addActionListener(this);
            popUp.add(portErrItem);
            JMenuItem swUtilItem = new JMenuItem(frame.MNU_SWITCH_UTILIZATION);
            swUtilItem.addActionListener(this);
            popUp.add(swUtilItem);
            JMenuItem portSnapItem = new JMenuItem(frame.MNU_PORT_SNAPSHOT_GRAPH);
            portSnapItem.addActionListener(this);
            popUp.add(portSnapItem);
            if (perfFrame.hwBase == HW_BASE_BLOOM && perfFrame.swType != SWITCH_REDHEAD && frame.perfLicense) {
                popUp.addSeparator();
                JMenuItem sidDidItem = new JMenuItem(frame.MNU_SID_DID_PERFORMANCE_GRAPH);
                sidDidItem.addActionListener(this);
                popUp.add(sidDidItem);
                JMenuItem scsiRwLunItem = new JMenuItem(frame.MNU_SCSI_READ_WRITE_LUN_PORT);
                scsiRwLunItem.addActionListener(this);
                popUp.add(scsiRwLunItem);
                JMenuItem scsiRLunItem = new JMenuItem(frame.MNU_SCSI_READ_LUN_PORT);
                scsiRLunItem.addActionListener(this);
                popUp.add(scsiRLunItem);
                JMenuItem scsiWLunItem = new JMenuItem(frame.MNU_SCSI_WRITE_LUN_PORT);
                scsiWLunItem.addActionListener(this);
                popUp.add(scsiWLunItem);
                JMenuItem scsiRwItem = new JMenuItem(frame.MNU_SCSI_READ_WRITE_PORT);
                scsiRwItem.addActionListener(this);
                popUp.add(scsiRwItem);
                JMenuItem scsiRItem = new JMenuItem(frame.MNU_SCSI_READ_PORT);
                scsiRItem.addActionListener(this);
                popUp.add(scsiRItem);
                JMenuItem scsiWItem = new JMenuItem(frame.MNU_SCSI_WRITE_PORT);
                scsiWItem.addActionListener(this);
                popUp.add(scsiWItem);
                JMenuItem scsiIpItem = new JMenuItem(frame.MNU_SCSI_IP_TRAFFIC);
                scsiIpItem.addActionListener(this);
                popUp.add(scsiIpItem);
                JMenuItem alpaItem = new JMenuItem(frame.MNU_ALPA_ERROR_GRAPH);
                alpaItem.addActionListener(this);
                popUp.add(alpaItem);
            }
        }

        /**
         * Popup items are matched by label with indexOf in this order, so a new label containing
         * an earlier one would be caught by the earlier branch. Button commands contain no graph
         * label and fall through to the source checks. Each matched item returns at once, and
         * addGraph resets the cursor itself.
         */
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            String cmd = e.getActionCommand();
            frame.setWaitCursor();
            try {
                //popup menu items
                if (cmd.indexOf(frame.MNU_PORT_THROUGHPUT_GRAPH) >= 0) {
                    addGraph(ID_PORT_THROUGHPUT_GRAPH);
                    return;
                }
                if (cmd.indexOf(frame.MNU_SWITCH_AGGREGATE_THROUGHPUT_GRAPH) >= 0) {
                    addGraph(ID_SWITCH_AGGREGATE_THROUGHPUT_GRAPH);
                    return;
                }
                if (cmd.indexOf(frame.MNU_BLADE_AGGREGATE_THROUGHPUT_GRAPH) >= 0) {
                    addGraph(ID_BLADE_AGGREGATE_THROUGHPUT_GRAPH);
                    return;
                }
                if (cmd.indexOf(frame.MNU_PORT_THROUGHPUT_SNAPSHOT_GRAPH) >= 0) {
                    addGraph(ID_PORT_THROUGHPUT_SNAPSHOT_GRAPH);
                    return;
                }
                if (cmd.indexOf(frame.MNU_SID_DID_PERFORMANCE_GRAPH) >= 0) {
                    addGraph(ID_SID_DID_PERFORMANCE_GRAPH);
                    return;
                }
                if (cmd.indexOf(frame.MNU_PORT_ERROR_GRAPH) >= 0) {
                    addGraph(ID_PORT_ERROR_GRAPH);
                    return;
                }
                if (cmd.indexOf(frame.MNU_SWITCH_UTILIZATION) >= 0) {
                    addGraph(ID_SWITCH_UTILIZATION);
                    return;
                }
                if (cmd.indexOf(frame.MNU_SCSI_READ_WRITE_LUN_PORT) >= 0) {
                    addGraph(ID_SCSI_READ_WRITE_LUN_PORT);
                    return;
                }
                if (cmd.indexOf(frame.MNU_SCSI_READ_LUN_PORT) >= 0) {
                    addGraph(ID_SCSI_READ_LUN_PORT);
                    return;
                }
                if (cmd.indexOf(frame.MNU_SCSI_WRITE_LUN_PORT) >= 0) {
                    addGraph(ID_SCSI_WRITE_LUN_PORT);
                    return;
                }
                if (cmd.indexOf(frame.MNU_SCSI_READ_WRITE_PORT) >= 0) {
                    addGraph(ID_SCSI_READ_WRITE_PORT);
                    return;
                }
                if (cmd.indexOf(frame.MNU_SCSI_READ_PORT) >= 0) {
                    addGraph(ID_SCSI_READ_PORT);
                    return;
                }
                if (cmd.indexOf(frame.MNU_SCSI_WRITE_PORT) >= 0) {
                    addGraph(ID_SCSI_WRITE_PORT);
                    return;
                }
                if (cmd.indexOf(frame.MNU_SCSI_IP_TRAFFIC) >= 0) {
                    addGraph(ID_SCSI_IP_TRAFFIC);
                    return;
                }
                if (cmd.indexOf(frame.MNU_PORT_SNAPSHOT_GRAPH) >= 0) {
                    addGraph(ID_PORT_SNAPSHOT_GRAPH);
                    return;
                }
                if (cmd.indexOf(frame.MNU_ALPA_ERROR_GRAPH) >= 0) {
                    addGraph(ID_ALPA_ERROR_GRAPH);
                    return;
                }
                if (source == cancelPerfGraphBtn) {
                    frame.setDefaultCursor();
                    // Cancel disposes without cleanUp, so frame.perfGraphObj still points here.
                    // displayReportList sees that it is no longer showing and builds a new editor.
                    dispose();
                }
                if (source == savePerfGraphBtn) {
                    // Save copies the edited entries into the vector that profileList holds for
                    // this canvas, then updateCanvasGraphs sends every canvas.
                    if (vc1 != null) {
                        vc1.removeAllElements();
                        Enumeration en = vc.elements();
                        while (en.hasMoreElements()) {
                            Object elem = en.nextElement();
                            vc1.addElement(elem);
                        }
                    }
                    frame.updateCanvasGraphs();
                }
                if (source == removePerfGraphBtn) {
                    int selectedIndex = graphList.getSelectedIndex();
                    //element 0 of vc holds the canvas header
                    vc.removeElementAt(selectedIndex + 1);
                    updateList();
                    // After removal the selection stays on the same row, or moves to the new last
                    // row. With nothing left it becomes -1, and modifyButtonState disables both
                    // buttons.
                    if (selectedIndex >= graphList.getModel().getSize()) {
                        selectedIndex = graphList.getModel().getSize() - 1;
                    }
                    graphList.setSelectedIndex(selectedIndex);
                    modifyButtonState();
                }
                if (source == addPerfGraphBtn) {
                    // vc holds the header plus the graphs, so nine elements means eight graphs,
                    // which is the limit.
                    if (vc.size() >= NUMBER_OF_PANELS + 1) {
                        String temp = "You can only display a maximum of 8 performance \n";
                        temp += "graphs simultaneously. In order to add a new \n";
                        JOptionPane.showConfirmDialog(null,
                            temp + "graph, please remove an already existing graph.\n",
                            "Message",
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.PLAIN_MESSAGE, null);
                        frame.setDefaultCursor();
                        return;
                    }
                    // The popup opens at the dialog's top left corner, and its items report back
                    // through this same method.
                    popUp.show(this, 0, 0);
                }
                if (source == editPerfGraphBtn) {
                    int selectedIndex = graphList.getSelectedIndex();
                    perfCanvasData pcData = (perfCanvasData) vc.elementAt(selectedIndex + 1);
                    int rptId = Integer.parseInt(pcData.getRptId(), 10);
                    String port = null;
                    String sid = null;
                    String did = null;
                    String lun = null;
                    String alpa = null;
                    try {
                        // Ulysses ports are shown to the entry dialog as slot,port, so a stored 37
                        // becomes "3,5". Blade graphs pass the stored slot as it is.
                        if (perfFrame.swType == SWITCH_ULYSSES && rptId != ID_BLADE_AGGREGATE_THROUGHPUT_GRAPH) {
                            int cfgPort = Integer.parseInt(pcData.getPort(), 10);
                            int slotNum = frame.getUlyssesSlotNumForConfig(cfgPort, perfFrame.ULYSSES_MAXPORTS);
                            int portNum = cfgPort % perfFrame.ULYSSES_MAXPORTS;
                            port = Integer.toString(slotNum);
                            port = port + ",";
                            port = port + Integer.toString(portNum);
                        } else {
                            port = pcData.getPort();
                        }
                    } catch (Exception ex) {
                    }
                    if (rptId == ID_SID_DID_PERFORMANCE_GRAPH) {
                        sid = pcData.getSid();
                        did = pcData.getDid();
                    } else if (rptId == ID_SCSI_READ_WRITE_LUN_PORT) {
                        lun = pcData.getLun();
                    } else if (rptId == ID_SCSI_READ_LUN_PORT) {
                        lun = pcData.getLun();
                    } else if (rptId == ID_SCSI_WRITE_LUN_PORT) {
                        lun = pcData.getLun();
                    } else if (rptId == ID_ALPA_ERROR_GRAPH) {
                        // The ALPA is normalised to upper-case hexadecimal without leading zeros,
                        // so "0a" becomes "A".
                        alpa = Integer.toHexString(Integer.parseInt(pcData.getAlpa(), 16)).toUpperCase();
                    }
                    // The entry dialog receives the entry's index in vc, which is selectedIndex +
                    // 1, together with vc itself.
                    new perfDataEntry(rptId, frame.perfFr, this, port, sid, did, alpa, lun, true,
                        selectedIndex + 1, vc);
                }
            } catch (Exception ex) {
                System.out.println("perfGraphDialog/actionPerformed() Exception:" + ex);
                System.out.println(ex.getMessage());
                ex.printStackTrace();
            }
            frame.setDefaultCursor();
        }

        /**
         * Graphs that take parameters open perfDataEntry with index -1, marking a new entry, and
         * "00" as the starting LUN. The other graphs are appended at once with port -1, thresholds
         * of 20 and a blank description and LUN, and are then selected.
         */
        public void addGraph(int rptId) {
            String port = null;
            String sid = null;
            String did = null;
            String lun = "00";
            String alpa = null;
            //graphs that need parameters open the data entry dialog
            if (rptId == ID_SID_DID_PERFORMANCE_GRAPH) {
                new perfDataEntry(rptId, frame.perfFr, this, port, sid, did, alpa, lun, true, -1, vc);
            } else if (rptId == ID_PORT_ERROR_GRAPH) {
                new perfDataEntry(rptId, frame.perfFr, this, port, sid, did, alpa, lun, true, -1, vc);
            } else if (rptId == ID_PORT_THROUGHPUT_GRAPH) {
                new perfDataEntry(rptId, frame.perfFr, this, port, sid, did, alpa, lun, true, -1, vc);
            } else if (rptId == ID_BLADE_AGGREGATE_THROUGHPUT_GRAPH) {
                new perfDataEntry(rptId, frame.perfFr, this, port, sid, did, alpa, lun, true, -1, vc);
            } else if (rptId == ID_SCSI_READ_WRITE_LUN_PORT) {
                new perfDataEntry(rptId, frame.perfFr, this, port, sid, did, alpa, lun, true, -1, vc);
            } else if (rptId == ID_SCSI_READ_LUN_PORT) {
                new perfDataEntry(rptId, frame.perfFr, this, port, sid, did, alpa, lun, true, -1, vc);
            } else if (rptId == ID_SCSI_WRITE_LUN_PORT) {
                new perfDataEntry(rptId, frame.perfFr, this, port, sid, did, alpa, lun, true, -1, vc);
            } else if (rptId == ID_SCSI_READ_WRITE_PORT) {
                new perfDataEntry(rptId, frame.perfFr, this, port, sid, did, alpa, lun, true, -1, vc);
            } else if (rptId == ID_SCSI_READ_PORT) {
                new perfDataEntry(rptId, frame.perfFr, this, port, sid, did, alpa, lun, true, -1, vc);
            } else if (rptId == ID_SCSI_WRITE_PORT) {
                new perfDataEntry(rptId, frame.perfFr, this, port, sid, did, alpa, lun, true, -1, vc);
            } else if (rptId == ID_ALPA_ERROR_GRAPH) {
                new perfDataEntry(rptId, frame.perfFr, this, port, sid, did, alpa, lun, true, -1, vc);
            } else {
                perfCanvasData pcData = new perfCanvasData();
                pcData.setConfigName(profNam);
                pcData.setConfigDesc(" ");
                pcData.setVersion(frame.VERSION);
                pcData.setHiThr("20");
                pcData.setLoThr("20");
                pcData.setSid(sid);
                pcData.setDid(did);
                pcData.setAlpa(alpa);
                pcData.setLun(" ");
                pcData.setPort("-1");
                pcData.setRptId(Integer.toString(rptId));
                vc.addElement(pcData);
                updateList();
                selectLast();
            }
            frame.setDefaultCursor();
        }

        /**
         * Clears frame.perfGraphObj so that the next Edit builds a new editor.
         */
        public void cleanUp() {
            graphVect.removeAllElements();
            graphVect = null;
            setVisible(false);
            dispose();
            frame.perfGraphObj = null;
        }

        public String getProfName() {
            return profNam;
        }

        /**
         * Enables Remove whenever rows exist. Edit is enabled only for graph ids that take
         * parameters, the same ids for which addGraph opens perfDataEntry.
         */
        public void modifyButtonState() {
            int selectedIndex = graphList.getSelectedIndex();
            if (graphList.getModel().getSize() == 0) {
                removePerfGraphBtn.setEnabled(false);
                editPerfGraphBtn.setEnabled(false);
                return;
            }
            removePerfGraphBtn.setEnabled(true);
            // Selected row n reads entry n + 1 of vc.
            int rptId = Integer.parseInt(((perfCanvasData) vc.elementAt(selectedIndex + 1)).getRptId(), 10);
            //only graphs with parameters can be edited
            if (rptId == ID_SID_DID_PERFORMANCE_GRAPH) {
                editPerfGraphBtn.setEnabled(true);
            } else if (rptId == ID_PORT_ERROR_GRAPH) {
                editPerfGraphBtn.setEnabled(true);
            } else if (rptId == ID_PORT_THROUGHPUT_GRAPH) {
                editPerfGraphBtn.setEnabled(true);
            } else if (rptId == ID_BLADE_AGGREGATE_THROUGHPUT_GRAPH) {
                editPerfGraphBtn.setEnabled(true);
            } else if (rptId == ID_SCSI_READ_WRITE_LUN_PORT) {
                editPerfGraphBtn.setEnabled(true);
            } else if (rptId == ID_SCSI_READ_LUN_PORT) {
                editPerfGraphBtn.setEnabled(true);
            } else if (rptId == ID_SCSI_WRITE_LUN_PORT) {
                editPerfGraphBtn.setEnabled(true);
            } else if (rptId == ID_SCSI_READ_WRITE_PORT) {
                editPerfGraphBtn.setEnabled(true);
            } else if (rptId == ID_SCSI_READ_PORT) {
                editPerfGraphBtn.setEnabled(true);
            } else if (rptId == ID_SCSI_WRITE_PORT) {
                editPerfGraphBtn.setEnabled(true);
            } else if (rptId == ID_ALPA_ERROR_GRAPH) {
                editPerfGraphBtn.setEnabled(true);
            } else {
                editPerfGraphBtn.setEnabled(false);
            }
        }

        /**
         * Selects the last row, or -1 when the list is empty, then refreshes the buttons.
         */
        public void selectLast() {
            int size = graphList.getModel().getSize();
            graphList.setSelectedIndex(size - 1);
            modifyButtonState();
        }

        /**
         * Rebuilds the row texts from vc entries 1 onwards. Each row starts with the graph label
         * from reportTextVect, indexed by report id. The port follows: Port=All for a negative
         * port, slot and port on Ulysses, and Slot= for blade graphs. The graph's parameters come
         * last. Port parsing errors only drop the port text from that row.
         */
        public void updateList() {
            try {
                graphVect.removeAllElements();
                for (int k = 1; k < vc.size(); k++) {
                    perfCanvasData pcData = (perfCanvasData) vc.elementAt(k);
                    int rptId = Integer.parseInt(pcData.getRptId(), 10);
                    String entry = (String) frame.reportTextVect.elementAt(rptId);
                    try {
                        if (perfFrame.swType == SWITCH_ULYSSES) {
                            if (rptId == ID_BLADE_AGGREGATE_THROUGHPUT_GRAPH) {
                                entry = entry + ",Slot=";
                                entry = entry + pcData.getPort();
                            } else {
                                int cfgPort = Integer.parseInt(pcData.getPort(), 10);
                                if (cfgPort >= 0) {
                                    int slotNum = frame.getUlyssesSlotNumForConfig(cfgPort, perfFrame.ULYSSES_MAXPORTS);
                                    int portNum = cfgPort % perfFrame.ULYSSES_MAXPORTS;
                                    entry = entry + ",Slot=";
                                    entry = entry + Integer.toString(slotNum);
                                    entry = entry + ",Port=";
                                    entry = entry + Integer.toString(portNum);
                                } else {
                                    entry = entry + ",Port=All";
                                }
                            }
                        } else if (Integer.parseInt(pcData.getPort()) >= 0) {
                            entry = entry + ",Port=";
                            entry = entry + pcData.getPort();
                        } else {
                            entry = entry + ",Port=All";
                        }
                    } catch (Exception ex) {
                    }
                    if (rptId == ID_SID_DID_PERFORMANCE_GRAPH) {
                        entry = entry + ",Sid=" + pcData.getSid() + ",Did=" + pcData.getDid();
                    } else if (rptId == ID_SCSI_READ_WRITE_LUN_PORT) {
                        String lun = pcData.getLun();
                        // The last two characters of the LUN are dropped, so "1200" is shown as
                        // "12". A LUN shorter than two characters throws, and the outer catch ends
                        // the rebuild with only the rows made so far.
                        entry = entry + ",Lun=" + lun.substring(0, lun.length() - 2);
                    } else if (rptId == ID_SCSI_READ_LUN_PORT) {
                        String lun = pcData.getLun();
                        entry = entry + ",Lun=" + lun.substring(0, lun.length() - 2);
                    } else if (rptId == ID_SCSI_WRITE_LUN_PORT) {
                        String lun = pcData.getLun();
                        entry = entry + ",Lun=" + lun.substring(0, lun.length() - 2);
                    } else if (rptId == ID_ALPA_ERROR_GRAPH) {
                        // The ALPA is shown as upper-case hexadecimal without leading zeros.
                        String alpa = Integer.toHexString(Integer.parseInt(pcData.getAlpa(), 16)).toUpperCase();
                        entry = entry + ",Alpa=" + alpa;
                    }
                    graphVect.addElement(entry);
                }
                if (graphList != null) {
                    graphList.updateUI();
                }
            } catch (Exception ex) {
                System.out.println("perfGraphDialog/updateList() Exception:" + ex);
                System.out.println(ex.getMessage());
                ex.printStackTrace();
            }
        }

        /**
         * Each selection change checks again which buttons apply.
         */
        public void valueChanged(ListSelectionEvent e) {
            modifyButtonState();
        }

        public void windowActivated(WindowEvent e) {
        }

        public void windowClosed(WindowEvent e) {
        }

        /**
         * Closing the window runs cleanUp, unlike the Cancel button.
         */
        public void windowClosing(WindowEvent e) {
            cleanUp();
        }

        public void windowDeactivated(WindowEvent e) {
        }

        public void windowDeiconified(WindowEvent e) {
        }

        public void windowIconified(WindowEvent e) {
        }

        public void windowOpened(WindowEvent e) {
        }
    }

}
