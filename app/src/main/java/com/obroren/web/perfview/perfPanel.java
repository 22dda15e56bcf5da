/*
 * Draws one live performance graph for a switch inside a Swing panel. init reads the report code,
 * builds the query text for the switch web page and a perfParser on it, and may first fetch a
 * server reference id through getRef; it then loads the first sample and starts a perfThr with
 * this panel. loadThePerfData reads the parser's table, turns each counter's change against the
 * previous sample into a per-second rate in shared per-index arrays, sizes the panel on its first
 * pass and calls repaintPerf. paintComponent takes paintLock and goes through drawGraph to
 * paintHoriz (rows of bars), paintLine (time lines) or paintVert (columns), which read those
 * arrays and the flags set by the data path. A popup menu zooms, removes, prints or filters the
 * Tx, Rx and CRC lines; printing runs on its own thread in run, through a one-page Book whose
 * PrintElement redraws the graph with printFlag set, and cleanUp releases the server reference
 * with a third query.
 */
package com.obroren.web.perfview;

import com.obroren.util.UlyssesUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

//
// Instances of perfPanel represent a Performance Graph
//

public class perfPanel extends JPanel implements MouseListener,
        ActionListener, Runnable {

    // a printable page made of print elements
    class PagePrinter implements Printable {
        /**
         * Elements are drawn in the order they were added, on every call to print; createBook adds
         * a single rectangle element.
         */
        Vector pageContents = new Vector();

        public PagePrinter() {
        }

        public void addPrintElement(PrintElement element) {
            pageContents.addElement(element);
        }

        /**
         * Draws every element whatever page index is asked for and reports PAGE_EXISTS each time;
         * the page count comes from the Book this printer is appended to, which holds one page.
         */
        public int print(Graphics g, PageFormat pf, int pageIndex) {
            Enumeration e = pageContents.elements();
            while (e.hasMoreElements()) {
                ((PrintElement) e.nextElement()).print(g);
            }
            return Printable.PAGE_EXISTS;
        }
    }

    // MAX_ELEMENTS specifies the length of the graph,
    // MAX_DISPLAY_ELEMENTS its visual length.
    private int MAX_ELEMENTS = 0; // num of elements which specifies the permanent graph length
    /**
     * Recomputed on the first pass of loadThePerfData from the entries not marked BLANK_LINE, then
     * scaled per report type; while it is zero every paint routine returns early, which also keeps
     * paintHoriz and paintVert from dividing by it.
     */
    private int MAX_DISPLAY_ELEMENTS = 0; // num of elements which specifies the visual length of the graph

    /**
     * Full-size width; loadThePerfData overwrites this and the sizes below on its first pass, and
     * setWindowSizes applies the full or reduced set depending on isMagnify.
     */
    public int FR_ORIG_WT = 630;
    public int FR_ORIG_HT = 400;
    /**
     * Full-size panel height used by setWindowSizes: 17 pixels per displayed row for row and line
     * graphs, or a fixed 400 for column graphs.
     */
    public int FR_ORIG_PANEL_HT = 0;

    // reduced sizes, used when multiple graphs are present
    public int FR_ORIG_WT_RDCD = 0;
    public int FR_ORIG_HT_RDCD = 0;
    /**
     * Reduced panel height: 12 pixels per displayed row for row and line graphs, or 300 for column
     * graphs.
     */
    public int FR_ORIG_PANEL_HT_RDCD = 0;


    // the names of the query commands
    public final String PORT_RX = "PortRX";
    public final String PORT_TX = "PortTX";
    public final String PORT_CRC = "PortCRC";
    public final String SAMPLE_TIME = "SampleTime";

    /**
     * Set by printGraph just before the print thread starts; run reads it to choose between its
     * own print dialog and final message, or the frame's PrinterJob.
     */
    private boolean localCall = true;  // true for local static and false for calling thread as parameter
    /**
     * Thread that run interrupts after a print started by the frame has finished; it may be null.
     */
    private Thread parentThr = null;

    public final String ALL_PORTS = "9999"; // a special flag to get all ports data

    // Various different Colors of the BarGraph
    int PERF_NO_COLOR = 0;
    /**
     * initializeArrays gives every entry of perfColor this value.
     */
    int PERF_COLOR_BLUE = 1;
    int PERF_COLOR_GREEN = 2;
    int PERF_COLOR_RED = 3;
    int PERF_COLOR_PINK = 4;

    // Values which can be drawn in a Line Graph
    // when report is a Diagnostics Line Graph
    double diagLineVerticalData = 0;
    /**
     * These hold the latest Tx and Rx values for paintLine, and diagLineVerticalData2 the CRC
     * value for SID/DID reports; they are reset on every paint and, in dB mode, end up as ten
     * times the base-10 log of the value.
     */
    double diagLineVerticalData1 = 0;
    double diagLineVerticalDataT = 0;
    /**
     * The T variants hold the trunk sums rounded to whole numbers, used for tooltips when the
     * selected port is a trunk master.
     */
    double diagLineVerticalDataT1 = 0;
    double diagLineVerticalData2 = 0;
    double diagLineVerticalDataDbl = 0;
    double diagLineVerticalDataDbl1 = 0;
    /**
     * Tx and Rx rates in bytes per second, rounded, kept for the tooltip text in paintLine; they
     * are written only while dbMode is on.
     */
    double txDisp = 0;
    double rxDisp = 0;
    static float alpha = 0.5F;

    //
    // a list of colors for the graphs
    //

    Color beigeColor = new Color(255, 255, 204); // 255,255,204 - beige

    Color lightPurpleColor = new Color(176,107,187);
    Color purpleColor = new Color(186,40,160);
    Color sandDuneColor = new Color(248, 246, 246);
    Color darkPurpleColor  = new Color(159, 36, 234);
    Color pinkColor = new Color(236, 38, 170);
    Color blueColor = new Color(25, 78, 249);
    // Color used for the bar graphs
    Color darkBlueColor = new Color(19,9,223);
    Color lightBlueColor = new Color(116, 158, 242);
    Color lightGreenColor = new Color(90, 194, 34);
    Color lettuceGreenColor = new Color(25, 229, 3);
    Color darkGreenColor = new Color(22,105,5);
    Color yellowColor = new Color(200, 220, 54);
    Color orangeColor = new Color(242,117,32);
    Color redColor = new Color(253,43,21);


    /**
     * Once set by a parser error, loadThePerfData returns at once on every later call.
     */
    boolean perfError = false; // true if graphs can't be displayed
    /**
     * Set through setPerfFrameMagPtr; when non-null, parser errors are shown on the zoom frame,
     * which is then closed, and Zoom Out disposes it.
     */
    perfFrameMag perfFrameMagPtr = null; // reference to the magnified graph frame if applicable

    /**
     * Point history for paintLine: lineVect holds Tx or the single plotted value, lineVect1 Rx and
     * lineVect2 the SID/DID CRC; each gains one point per data-driven repaint and is cut back
     * after an hour or at MAX_VECTOR_SIZE points.
     */
    Vector lineVect = new Vector(40);
    Vector lineVect1 = new Vector(40);
    Vector lineVect2 = new Vector(40);
    /**
     * Set by repaintPerf and cleared at the end of paintLine, so only a repaint requested after
     * new data appends a point; resize and expose repaints redraw the existing history.
     */
    boolean isFromRepaintPerf = false;

  // Flag used to determine if thread should stop especially at close time
    private boolean stopTheThread = false;
    /**
     * Cleared at the end of each paint routine and set again by magnifyPerf, reducePerf, stopPerf
     * and by init just before the refresh thread starts.
     */
    boolean isTextDataNotWritten = true;
    /**
     * Set only through setExitFlagOn; the load and paint paths check it to stop early.
     */
    boolean perfMustExit = false;  // this is explicit EXIT from program

    /**
     * Owning frame: supplies the switch type, port count, thresholds and trunk data, and receives
     * zoom, add and remove requests for this panel.
     */
    perfFrame parentFr;
    /**
     * Set to this panel in init; the inner PrintElement class reaches the panel's print fields and
     * lock through it.
     */
    public perfPanel perfP = null;
    /**
     * True until the first pass of loadThePerfData has computed the sizes; paint routines draw
     * nothing while it is set.
     */
    boolean firstTimeIn = true;
    /**
     * Set in init when the upper-cased report type text contains FABRIC; the switch flag below is
     * set likewise for SWITCH.
     */
    boolean isFabricReport = false;
    boolean isSwitchReport = false;
   // Scroll pane holding the panel when it is not magnified; used to check
   // whether a point lies outside the visible part of the panel.
    Object JScrollObj = null;

	final int PERF_NONE_THRESHOLD = 0;

  // These two arrays are for storing the text (port#) and % busy respectively
    String[] perfTextDisp = null;

    /**
     * Percent values that paintHoriz draws as text on fabric and port rows when they are not zero;
     * initializeArrays allocates them as zeros.
     */
    long[] txPerfPercentData = null;
    long[] rxPerfPercentData = null;

    // perf in MBps
    long[] txMbPerSecsData = null;
    long[] rxMbPerSecsData = null;

    // Counts the number of CRC Errors per sec
    long[] crcErrors = null;

    /**
     * Left edge and height of each element's SCSI bar, recorded by paintVert for the SCSI vs. IP
     * report.
     */
    int[] scsiIpXcoord = null;
    int[] scsiIpYcoord = null;

    int[] perfColor = null;
    int[] perfThrType = null;
    int[] perfThrPerc = null;
    int[] perfDispType = null;

    // refresh rate in secs
    int perfRefRate = 15;

    String profName;
    /**
     * Port count from the frame, replaced by the number of rows in the all-port table on the
     * Ulysses base; the switch aggregate in paintLine sums over this many entries.
     */
    int numPorts = 0; // number of ports

    private final long oneK = 1024;
    private final long oneMeg = oneK * oneK;
    private final long oneGig = oneMeg * oneK;
    private final double twoGig = oneGig * 2;
    private static final double ONEGIG = 8.589934592E08;
    private static final double TWOGIG = ONEGIG * 2;
    private static final double MAXTXRX = 214.7483848;

    long maxOneGigWords = 0;

    private int MAX_PORTS = 0;

	// perf data
	private BigInteger[] m_lastPortRX;
	/**
	 * Previous raw counters per index, the base for the next delta; they start at zero, so the
	 * first sample's delta spans the whole counter value.
	 */
	private BigInteger[] m_lastPortTX;
	private BigInteger[] m_lastPortCRC;
	private BigInteger[] m_lastPortIP;
	private BigInteger[] m_lastPortSCSI;
	/**
	 * Previous sample time per index; it stays zero until a sample is read, which is how the
	 * averaging for formats 5 and 2 recognizes the first sample.
	 */
	private BigInteger[] m_lastTimes;
	// rates
  // Tx and Rx deltas are kept separate (not total)
	double[] rxDeltaPS;
	/**
	 * Per-second rates from loadThePerfData: Tx and Rx in the units returned by Units.wordsToMb,
	 * IP and SCSI in raw counts, CRC truncated to whole numbers.
	 */
	double[] txDeltaPS;
	double[] ipDeltaPS;
	double[] scsiDeltaPS;
	long[] crcDeltaPS;

	/**
	 * Speed text per index, upper-cased from the parser; paintHoriz looks for the digit 2 or 1 in
	 * it to choose the 2G or 1G scale on hwBase 2.
	 */
	private String[] portSpeed = null;

    /**
     * Slot and port labels per index, allocated only on the Ulysses base.
     */
    private String[] portNumStr = null;
    private String[] slotNumStr = null;

    // last values of rxDeltaPS and txDeltaPS
    double rxDeltaPSprev[];
    /**
     * Previous raw Tx and Rx rates per index for formats 5 and 2; they start at -1, so the
     * positive test skips averaging until a real earlier sample exists.
     */
    double txDeltaPSprev[];

    /**
     * True while the graph is shown in the zoom frame, which uses larger fonts and the full sizes;
     * false in the shared frame. Printing forces it off while the graph draws.
     */
    boolean isMagnify = true;

    // used for LineGraphs
    boolean firstTimeDiag = true;

    /**
     * Set in init for the formats paintLine draws; paintLine also sets it on entry.
     */
    boolean isLineReport = false;
    Hashtable fabricSwitches = null;
    String username = null;

    /**
     * Menus built once by createPopupMenu: popUp for the shared frame and popUpAdd for the zoom
     * frame, each with an estimated height and width used until the menu has been shown once.
     */
    JPopupMenu popUp = null;
    int popUpHeight;
    int popUpWidth;
    JPopupMenu popUpAdd = null;
    int popUpAddHeight;
    int popUpAddWidth;
    JPopupMenu popUp1 = null;
    JPopupMenu popUpAdd1 = null;

    Color darkPink = null;

    /**
     * metrics comes from this font; text baselines in the paint routines are the row top plus
     * metrics.getAscent().
     */
    Font textFont = new Font("Ariel", Font.BOLD, 10);
    FontMetrics metrics = getFontMetrics(textFont);

    /**
     * Makes paintLine drop the first data-driven point, the one computed against the
     * zero-initialized counters.
     */
    boolean firstTimeLoadPerf = true;

    String reportType = null;
    String lineType = null;
    /**
     * Report code passed to the constructor; init, the menu and every paint routine branch on it.
     */
    int reportFormat = 0;
    /**
     * Seconds of history in paintLine; it grows by the refresh rate for each point after the first
     * and goes back to zero after 3600.
     */
    int totalSeconds = 0;

    // one for port ID, one for slot ID
	/**
	 * Port number selected at the Performance frame.
	 * Starts at -1 and is written into the port queries as is.
	 */
    int portNumSelected = -1;
    /**
     * Slot used on the Ulysses base: it is appended to every query there and combined with the
     * port to get the real port number.
     */
    int slotNumSelected = -1;

	/**
	 * Reader for the current query; init replaces it with one on the data query when a report has
	 * urlQuery2.
	 */
	perfParser pParser = null;
	Vector pParserVect = new Vector(2);
	/**
	 * Taken from the frame for fabric reports, or from the character after the colon in the switch
	 * info text for switch reports.
	 */
	int fabricNumber = -1;

    URL url = null;

    String switchName = null;
    String switchWwn = null;
    int fakeDataTx = 0;
    int fakeDataRx = 0;

    /**
     * History length at which paintLine clears all three line vectors.
     */
    int MAX_VECTOR_SIZE = 500;

    /**
     * Numeric source, destination and ALPA ids from the constructors, plus the high and low
     * thresholds that init reads from the frame.
     */
    int sid = 0, did = 0, alpa = 0, hithr = 0, lothr = 0;

    // holds the string equivalents of sid and did
    String sidStr = null;
    String alpaStr = null;
    String didStr = null;
    String lunNumStr = null;
    /**
     * LUN text shown in titles: lunNumStr without its last two characters.
     */
    String lunNumDisplay = null;

    // the calling applet, may be null
    JApplet owner = null;

    /**
     * Set in init per format; used as the print job name and as the first line of the print result
     * message.
     */
    String reportTitle = null;

    /**
     * Print bounds written by the rectangle PrintElement constructor; the paint routines read them
     * instead of the panel bounds while printFlag is on.
     */
    int printX = 0;
    int printY = 0;
    int printWidth = 0;
    int printHeight = 0;
    /**
     * True only inside PrintElement.print, while the graph is drawn to the printer.
     */
    boolean printFlag = false;
    // held while a graph draws, so screen paints never see the print settings
    private final Object paintLock = new Object();

    /**
     * Base address of the performance page on the applet's host; each query string is appended to
     * it.
     */
    String urlStr = null;
    /**
     * urlQuery fetches data or a reference, urlQuery2 fetches data with the reference and
     * urlQuery3 deletes it; only the reference-based reports set the last two.
     */
    String urlQuery = null;
    String urlQuery2 = null;
    String urlQuery3 = null; // used by cleanUp()

    // ref-ids are used to clear references from the server
    boolean addRefIdToVectFlag = false;
    /**
     * Reference ids collected by getRef; only the first is sent with urlQuery2 and cleanUp, and
     * the text Non is sent when none was stored.
     */
    Vector refIdVect = new Vector(1);

    /**
     * True until initializeArrays runs; getRef and loadThePerfData both size the arrays only while
     * it is set, so whichever runs first does the sizing.
     */
    boolean initializeObject = true;

    // for displaying the groups RXTX, RX, TX or CRC individually
    public final int SHOW_BOTH = 0;
    public final int SHOW_TX = 1;
    public final int SHOW_RX = 2;
    public final int SHOW_CRC = 3;
    /**
     * Which lines paintLine draws: 0 both, 1 Tx, 2 Rx, 3 CRC; the paint code compares against
     * these numbers directly as well as the named constants.
     */
    public int showRxTxCrcFlag = SHOW_BOTH;

    // for displaying log(10) format
    public double DBCONSTANT = 0.4342944819;
    /**
     * When on, paintLine plots ten times the base-10 log of byte rates on a fixed 0..110 scale,
     * labeled from getLogScale.
     */
    boolean dbMode = true;
    /**
     * Last choice made with Log 10 Format; the Show Tx/Rx, Show Tx and Show Rx items restore
     * dbMode from it.
     */
    boolean dbModePrev = true;

    /**
     * Trunk groups from the frame, keyed by master port number as text; refreshed by getTrunkData.
     */
    Hashtable trkHash = null;
    String trunkData = null;
    /**
     * Starts above MAX_COUNT_BEFORE_TRUNK_CALL so the first getTrunkData call fetches at once;
     * after that a fetch happens on every fourth call.
     */
    int trunkDataCallCnt = 222;
    int MAX_COUNT_BEFORE_TRUNK_CALL = 4;
    /**
     * Set by getTrunkData when the selected port is a trunk master, and cleared before each fetch.
     */
    boolean isTrunkMasterPort = false;
    /**
     * Records in init whether the graph started on a trunk master.
     */
    boolean isTrunkGraph = false;
    /**
     * Member port numbers of the selected trunk as text; paintLine sums the rates of these ports.
     */
    Vector memTrunkVec = null;

  /** To take care of Ulysses */
    boolean isUlyssesBase = false;

    /**
     * Map from port number to array index, taken from the parser on each all-port read; paintLine
     * uses it to find trunk members and blade ports in the rate arrays.
     */
    Hashtable revLookup = null;

	//Thread stuff
    perfThr flashThread = null;

    /**
     * A parser error starting with this text removes the graph through the frame's no-license path
     * instead of a plain error dialog.
     */
    public static final String NO_LICENSE_ERRMSG = "NO LICENSE";

    /**
     * Set only after the delete query succeeds, so cleanUp sends it at most once but may try again
     * after a failure.
     */
    private boolean cleanedup = false;

    private final double SPIKE_CONSTANT = 300;

    /**
     * No port is selected here: portNumSelected stays -1, so loading takes the all-port path.
     */
    public perfPanel(perfFrame parentFr, String reportType, int reportFormat) {
        init(parentFr, reportType, reportFormat);
    }

    /**
     * Port and slot are stored before init, because the queries built there embed them.
     */
    public perfPanel(perfFrame parentFr, String reportType, int reportFormat,
            int portNumSelected, int slotNumSelected) {
        this.portNumSelected = portNumSelected;
        this.slotNumSelected = slotNumSelected;
        init(parentFr, reportType, reportFormat);

    }

    /**
     * The numeric ids are kept and also turned into upper-case hex text, which init places in the
     * SID/DID and ALPA queries.
     */
    public perfPanel(perfFrame parentFr, String reportType, int reportFormat,
            int portNumSelected, int sid, int did, int alpa, int slotNumSelected) {
        this.portNumSelected = portNumSelected;
        this.slotNumSelected = slotNumSelected;

        this.sid = sid;
        this.did = did;
        this.alpa = alpa;
        this.sidStr = null;
        this.alpaStr = null;
        this.didStr = null;
		try {
            this.sidStr = Integer.toHexString(sid).toUpperCase();
            this.didStr = Integer.toHexString(did).toUpperCase();
            this.alpaStr = Integer.toHexString(alpa).toUpperCase();
        } catch (Exception e) {
            System.out.println("perfPanel Constructor1: " + e.getMessage());

            e.printStackTrace();
        }
        init(parentFr, reportType, reportFormat);

    }

    // sIDs and dIDs given as Strings
    public perfPanel(perfFrame parentFr, String reportType, int reportFormat,
            int portNumSelected, String sidStr, String didStr, int alpa, int slotNumSelected) {
        // Ids arrive as text here: the numeric sid and did stay 0 and only the upper-cased strings
        // reach the queries. A null string is caught and logged, leaving that field null.
        this.portNumSelected = portNumSelected;
        this.slotNumSelected = slotNumSelected;

        this.sid = 0;
        this.did = 0;
        this.alpa = alpa;
        this.sidStr = null;
        this.alpaStr = null;
        this.didStr = null;
        try {
            this.sidStr = sidStr.toUpperCase();
            this.didStr = didStr.toUpperCase();
            this.alpaStr = Integer.toHexString(alpa).toUpperCase();
        } catch (Exception e) {
            System.out.println("perfPanel Constructor: " + e.getMessage());

            e.printStackTrace();
        }

        init(parentFr, reportType, reportFormat);

    }

	/**
	 * For the LUN-based SCSI reports; init drops the last two characters of lunNumStr for display,
	 * so it needs at least two characters.
	 */
	public perfPanel(perfFrame parentFr, String reportType, int reportFormat,
			int portNumSelected, String lunNumStr, int slotNumSelected) {

		this.portNumSelected = portNumSelected;
		this.slotNumSelected = slotNumSelected;
		this.lunNumStr = lunNumStr;
		init(parentFr, reportType, reportFormat);
	}

    //************************************************************
    //
    // process popup menu selections
    //
    //************************************************************
    public void actionPerformed(ActionEvent event) {
        // Commands are matched by substring in a fixed order, and each match returns; the text of
        // the selected menu item decides the action.
        String command = event.getActionCommand();
        int pos = command.indexOf("Zoom In");
        try {
            if (pos >= 0) { // zoom in option
                parentFr.zoomObj(this);
                return;
            }
            if (command.indexOf("Remove") >= 0) {
                this.removePanel();
                return;
            }
            // Zoom Out moves the graph back to the shared frame; only when addObj returns 0 is the
            // panel shrunk and the zoom frame cleaned up and disposed.
            if (command.indexOf("Zoom Out") >= 0) {
                perfFrame frame = parentFr;

                int ret = frame.addObj(this);

                if (ret == 0) {
                    if (perfFrameMagPtr != null) {
                        reducePerf();
                        frame.revalidateFrame();
                        // clean up the zoomed-in frame
                        frame.cleanZoomedInFrames(perfFrameMagPtr);
                        perfFrameMagPtr.dispose();
                        perfFrameMagPtr = null;
                    }
                }
                return;
            }
            // Printing starts a separate thread that shows its own print dialog.
            if (command.indexOf("Print") >= 0) {
                printGraph(null, true);
                return;
            }
            // Show Tx/Rx must be tested before Show Tx, because the text Show Tx/Rx also contains
            // Show Tx.
            if (command.indexOf("Show Tx/Rx") >= 0) {
                showRxTxCrcFlag = SHOW_BOTH;
                dbMode = dbModePrev;
                repaint();
                return;
            }

            if (command.indexOf("Show Tx") >= 0) {
                showRxTxCrcFlag = SHOW_TX;
                dbMode = dbModePrev;
                repaint();
                return;
            }

            if (command.indexOf("Show Rx") >= 0) {
                showRxTxCrcFlag = SHOW_RX;
                dbMode = dbModePrev;
                repaint();
                return;
            }

            // Show Crc keeps the current dbMode, unlike the other view items.
            if (command.indexOf("Show Crc") >= 0) {
                showRxTxCrcFlag = SHOW_CRC;
                repaint();
                return;
            }

            // Flips log mode and records the choice in dbModePrev, so later view changes restore
            // it.
            if (command.indexOf("Log 10 Format") >= 0) {
                if (dbMode) {
                    dbMode = false;
                }
                else {
                    // toggle the flag
                    dbMode = true;
                }
                dbModePrev = dbMode;
                repaint();
                return;
            }
        } catch (Exception e) {
            System.out.println("actionPerformed() exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    //************************************************************
    //
    // clean up the reference held on the server
    //
    //************************************************************
    public synchronized void cleanUp() {
        // Sends the delete query with the stored reference at most once, not on hwBase 1 and only
        // for reports that built urlQuery3. The reply stream is opened and closed without being
        // read; only the request matters.
        if (perfFrame.hwBase == 1) {
            return;
        }
        if (cleanedup) {
            return;
        }
        if (urlQuery3 == null)
            return;
        String refIdStr = "Non";
        if (refIdVect.size() > 0) {
            refIdStr = (String) refIdVect.elementAt(0); // only one is to be present actually
        }
        try {
            // With no stored id the text Non is sent as the reference.
            URL url1 = new URL(urlStr + urlQuery3 + ",ref=" + refIdStr);
            URLConnection urlConn = url1.openConnection();
            urlConn.setRequestProperty("cookie", "dummy");
            InputStream inputFromServ = urlConn.getInputStream();
            BufferedReader d = new BufferedReader(new InputStreamReader(inputFromServ));
            if (d != null)
                d.close();
            // set this ONLY if the connection succeeded
            this.cleanedup = true;
        } catch (Exception ex) {
            System.out.println("exception in deleting reference");
        }
    }


    /**
     * Builds a one-page Book. Formats 5 and 2, the horizontal utilization bars, print portrait on
     * the job's default page; every other format prints landscape on a fresh PageFormat. Creating
     * the rectangle element also stores its bounds as the panel's print bounds.
     */
    Book createBook(PrinterJob pj) {

        // Create Pagebook for graph.
        Book pb = new Book();

        // print page
        PageFormat pageFormatPortrait = pj.defaultPage(new PageFormat());
        PageFormat pageFormatLandscape = new PageFormat();
        pageFormatLandscape.setOrientation(PageFormat.LANDSCAPE);

        PagePrinter[] p = new PagePrinter[1];

        // based on default size of page calculate the height width for the border
        int width = (int) pageFormatPortrait.getImageableWidth();
        // Imageable sizes are truncated to whole points before margins are added.
        int height = (int) pageFormatPortrait.getImageableHeight();
        int widthLand = (int) pageFormatLandscape.getImageableWidth();
        int heightLand = (int) pageFormatLandscape.getImageableHeight();

        Font titleFont = new Font("Helvetica", Font.BOLD, 19);
        p[0] = new PagePrinter();
        // Example: a portrait imageable area of 468 by 648 gives a rectangle at 73,50 that is 488
        // wide and 698 high.
        if (perfP.reportFormat == 5 || reportFormat == 2)
            p[0].addPrintElement(new PrintElement("rectangle", 73, 50, width + 20, height + 50));
        else
            p[0].addPrintElement(new PrintElement("rectangle", 99, 90, widthLand + 30, heightLand + 50));
        if (perfP.reportFormat == 5 || reportFormat == 2)
            pb.append(p[0], pageFormatPortrait);
        else
            pb.append(p[0], pageFormatLandscape);
        return pb;
    }

    //************************************************************
    //
    // create a popup menu for a panel
    //
    //************************************************************

    private JPopupMenu createMenuForPanel(boolean small) {
        // small selects the zoom frame's menu with Zoom Out; otherwise the menu has Zoom In and
        // Remove. Print is always present. Every item reports to actionPerformed, which acts on
        // the item text.
        JMenuItem m;
        JPopupMenu menu;
        menu = new JPopupMenu();


		if (!small) {
			m = new JMenuItem("Zoom In");
			m.addActionListener(this);
			menu.add(m);
            m = new JMenuItem("Remove");
            m.addActionListener(this);
            menu.add(m);
        }
        else {
            m = new JMenuItem("Zoom Out");
            m.addActionListener(this);
			menu.add(m);
		}

        m = new JMenuItem("Print");
        m.addActionListener(this);
        menu.add(m);

        // View items only for the formats that draw separate Tx and Rx lines, with Show Crc for
        // SID/DID (3) alone.
        if (reportFormat == 0 || reportFormat == 1
            || reportFormat == 15
            || reportFormat == 3) {
            m = new JMenuItem("Show Tx/Rx");
            m.addActionListener(this);
            menu.add(m);
            m = new JMenuItem("Show Tx");
            m.addActionListener(this);
            menu.add(m);
            m = new JMenuItem("Show Rx");
            m.addActionListener(this);
            menu.add(m);

            if (reportFormat == 3) {
                m = new JMenuItem("Show Crc");
                m.addActionListener(this);
                menu.add(m);
            }
        }

        return menu;
    }

    // create the popup menus for the normal and the zoomed-in panel
    public void createPopupMenu() {
        // A popup reports zero width and height until it has been shown, so these estimates are
        // what maybeShowPopup uses at first. Example: six items with a 15-pixel font height give 6
        // * 18 + 10 = 118 pixels.
        popUp = this.createMenuForPanel(false);
        popUpAdd = this.createMenuForPanel(true);

        int pixelHeight = getFontMetrics(getFont()).getHeight();
        int pixelWidth = getFontMetrics(getFont()).stringWidth("Show Tx/Rx");

        int numElements = popUp.getSubElements().length;
        int numElements1 = popUpAdd.getSubElements().length;

        popUpHeight = (numElements) * (pixelHeight + 3) + 10;
        popUpWidth = pixelWidth + 10;

        popUpAddHeight = (numElements1) * (pixelHeight + 3) + 10;
        popUpAddWidth = pixelWidth + 10;
    }


    /**
     * Chooses the painter: formats 81, 8 and 7 draw columns with paintVert, line reports draw with
     * paintLine, format 84 clears the background only on the first paint so its lines build on
     * top, and every other format draws rows with paintHoriz. The painter gets a copy of the
     * Graphics, disposed at the end, so its font and color changes stay off the caller's Graphics.
     */
    public void drawGraph(Graphics g) {
        Graphics gc = g.create();
        try {
            if ((reportFormat == 81) ||
                    (reportFormat == 8) ||
                    (reportFormat == 7)) {
                // super.paintComponent on the original fills the panel with its background color
                // before drawing.
                super.paintComponent(g);
                paintVert(gc);
            } else {
                if (isLineReport) {
                    super.paintComponent(g);
                    firstTimeDiag = false;
                    paintLine(gc);
                } else if (reportFormat == 84) {
                    // paint the component once and
                    // then paint lines on top of it.
                    if (firstTimeDiag)
                        super.paintComponent(g);
                    firstTimeDiag = false;
                    paintLine(gc);
                } else if ((reportFormat == 85) || (reportFormat == 5)
                        || (reportFormat == 2)) {
                    super.paintComponent(g);
                    paintHoriz(gc);
                } else {
                    super.paintComponent(g);
                    paintHoriz(gc);
                }
            }
        } catch (Exception e) {
            System.out.println("drawGraph exception: " + e.getMessage());

            e.printStackTrace();
        } finally {
            gc.dispose();
        }

    }

    //************************************************************
    //
    // stop the performance thread
    //
    //************************************************************
    public void exitPerf() {
        // Stops sampling through stopPerf; a failure is only logged.
        try {
            stopPerf();
            int b = 0;
        } catch (Exception e) {
            System.out.println("RmiPepApplet exception: " + e.getMessage());

            e.printStackTrace();
        }
    }

    public String getAlpa() {
        return alpaStr;
    }

    public String getDid() {
        return didStr;
    }

    /**
     * Holds the scroll pane passed to setJScrollObj; isOutOfBottom and isOutOfRight cast it to
     * JScrollPane.
     */
    public Object getJScrollObj() {
        return this.JScrollObj;
    }

    // label for a power of ten on the log scale
    public String getLogScale(int ydataLog) {
        // Turns a tick index into the label for that power of ten on the dB axis: tick 3 is 1K and
        // tick 6 is 1M. Index 0 and any index outside 0..10 give 0.
        String ydataLogStr = null;
        switch (ydataLog) {
            case 0:
                ydataLogStr = "0";
                break;
            case 1:
                ydataLogStr = "10";
                break;
            case 2:
                ydataLogStr = "100";
                break;
            case 3:
                ydataLogStr = "1K";
                break;
            case 4:
                ydataLogStr = "10K";
                break;
            case 5:
                ydataLogStr = "100K";
                break;
            case 6:
                ydataLogStr = "1M";
                break;
            case 7:
                ydataLogStr = "10M";
                break;
            case 8:
                ydataLogStr = "100M";
                break;
            case 9:
                ydataLogStr = "1G";
                break;
            case 10:
                ydataLogStr = "10G";
                break;
            default:
                ydataLogStr = "0";
        }
        return ydataLogStr;
    }

    public String getLun() {
        return lunNumStr;
    }

    public int getPort() {
        return portNumSelected;
    }

    /**
     * Reads the reference reply once during init and stores the reference id the server returned
     * for the selected port. It sizes the per-index arrays first when they are not yet allocated,
     * with the same rules as loadThePerfData, and reuses that read rather than reading twice.
     * Parser errors are handled the same way as in loadThePerfData.
     */
    public void getRef() {
        Hashtable perfPort = null;
        boolean fromInitializeArrays = false;
        String ost = null;
        perfPortData tb = null;

        // cleanup on first entry
        if (initializeObject) {

            // On the Ulysses base an all-port report reads the table here to count its rows.
            if (isUlyssesBase) {
                if (portNumSelected < 0 || this.isTrunkMasterPort
                        || reportFormat == 5 || reportFormat == 2) {
                    perfPort = pParser.readData();
                    fromInitializeArrays = true;
                    MAX_ELEMENTS = perfPort.size();
                    // use all ports
                    numPorts = MAX_ELEMENTS;
                }

            } else {
                if (!isFabricReport && !isSwitchReport && MAX_ELEMENTS != numPorts)
                    MAX_ELEMENTS = numPorts;
            }

            // Line reports override the count: 16 rows, 32 on switch type 12, 64 for formats 1 and
            // 15; later assignments win, so format 1 on switch type 12 ends at 64.
            if (isLineReport) {
                if (reportFormat != 1 && reportFormat != 15
                        && !isTrunkMasterPort)
                            MAX_ELEMENTS = 16;
                if (parentFr.getSwType() == 12)
                    MAX_ELEMENTS = 32;

				if (reportFormat == 1 || reportFormat == 15)
					MAX_ELEMENTS = 64;
			}

            initializeArrays();
		}

		// Skips a second read when the sizing step has already read this reply.
		if (!fromInitializeArrays) {
			perfPort = pParser.readData();
		}

        if (stopTheThread || this.perfMustExit) {
            return;
        }
        // An I/O error closes the whole frame; the frame flag lets only the first panel show the
        // dialog.
        if (pParser.getIOErrorFlag()) {
            if (!parentFr.isIOErrorDlgShowing) {
                parentFr.isIOErrorDlgShowing = true;
                JOptionPane.showMessageDialog(parentFr, pParser.getErrorMsg(), "Error Message", JOptionPane.ERROR_MESSAGE);
                parentFr.destroy();
            }
            return;
        }
        // Other parser errors mark the graph as failed: a zoomed graph closes its zoom frame and
        // stops, a license error queues the panel for the frame's no-license removal with a single
        // dialog, and any other error removes just this panel.
        if (pParser.getErrorFlag()) {
            this.perfError = true;
            if (perfFrameMagPtr != null) {
                JOptionPane.showMessageDialog(perfFrameMagPtr, pParser.getErrorMsg(), "Error Message", JOptionPane.ERROR_MESSAGE);
                perfFrameMagPtr.dispose();
                perfFrameMagPtr.setVisible(false);
                // exit this thread
                this.exitPerf();
            } else {
                if (pParser.getErrorMsg().startsWith(NO_LICENSE_ERRMSG)) {
                    parentFr.addToRemoveList(this);
                    if (!parentFr.isLicErrorDlgShowing) {
                        parentFr.isLicErrorDlgShowing = true;
                        JOptionPane.showMessageDialog(parentFr, pParser.getErrorMsg(), "Error Message", JOptionPane.ERROR_MESSAGE);
                        parentFr.isLicErrorDlgShowing = false; // reset it for removeNoLicGraphs
                        parentFr.removeNoLicGraphs();
                    }
                } else {
                    JOptionPane.showMessageDialog(parentFr, pParser.getErrorMsg(), "Error Message", JOptionPane.ERROR_MESSAGE);
                    this.removePanel();
                }
            }
            return;
        }

		// Only a selected port has a reference id, so all-port reports stop here.
		if (portNumSelected < 0) return;

		// for hwBase 2 the key is always 0
        ost = (portNumSelected < 0) ? null : Integer.toString(perfFrame.hwBase == 2 ? 0 : portNumSelected);
        // Example: port 5 is looked up under key 5, or under 0 when hwBase is 2.
        tb = (perfPortData) perfPort.get(ost);

        if (tb != null) {
            String refStr = tb.getRefId();
            // record only valid (non-negative) ref ids
            if (addRefIdToVectFlag) {
                // A reference that is not a number or is negative is dropped; a valid one is
                // appended, and only the first stored id is ever used.
                int jj = -1;
                try {
                    jj = Integer.parseInt(refStr);
                } catch (Exception ee) {
                    // leaves jj as -1
                }
                if (jj >= 0)
                    refIdVect.addElement(refStr);
            }
        }

        return;


    }

    public int getRefRate() {
        return perfRefRate;
    }

    public int getReportFormat() {
        return reportFormat;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public String getReportType() {
        return reportType;
    }

    public String getSid() {
        return sidStr;
    }

    public int getSlot() {
        return slotNumSelected;
    }

    public boolean getStopTheThread() {
        return this.stopTheThread;
    }

  /**
  * Fetches the trunk groups from the switch once trunkDataCallCnt exceeds
  * MAX_COUNT_BEFORE_TRUNK_CALL. If the selected port is a member port of a trunk,
  * the selection moves to the trunk's master port; for a master port trunkData
  * is set to a label with the group number, the master port and the member ports.
  */
  public void getTrunkData () {


    // Trunks apply only to Port Throughput (0) and Port Error (4).
    if ((reportFormat != 0) && (reportFormat != 4)) {
      return;
    }
    /**
    * Trunk groups are not handled for this hardware base.
    */
    if (perfFrame.hwBase == 1) {
      return;
    }
    // Counter trace: from 222 the first call fetches and leaves the count at 1; the following
    // calls raise it to 2, 3, 4 and 5, and the fetch repeats at 5, so every fourth call.
    trunkDataCallCnt++;
    if (trunkDataCallCnt > MAX_COUNT_BEFORE_TRUNK_CALL) {
      trunkDataCallCnt = 0;
      trunkDataCallCnt++;
      trkHash = parentFr.getTrunkDataFromSwitch();
      // The master flag is cleared before each fetch and set below only if the selection is found
      // as a master.
      isTrunkMasterPort = false;

      /**
       * Check if the port is any of the member ports.
       */
      if (portNumSelected >= 0) {
        if (trkHash != null) {

          Enumeration en = trkHash.elements();
          String memPort = "";
          String masterPort = "";
          Vector mVec = null;

          // On the Ulysses base the slot and port are mapped to the real port number used in the
          // trunk data.
          int actualPortNum = 0;
          if (isUlyssesBase) {
            actualPortNum = UlyssesUtil.getUlyssesRealPortNum(slotNumSelected,
                portNumSelected, perfFrame.ULYSSES_MAXPORTS);
          }
          else {
            actualPortNum = portNumSelected;
          }
          while (en.hasMoreElements()) {

            perfTrunkData ptd = (perfTrunkData) en.nextElement();
            int memInt = 0;
            masterPort = ptd.getMasterPort();
            // Port numbers in the trunk data are decimal text; one that does not parse throws out
            // of this method to the caller's handler.
            int masInt = Integer.parseInt(masterPort);

            mVec = ptd.getMemberPorts();

            /**
             * Now what we need to do is compare the actual port number
             * with the list of member ports and also compare with the
             * master port
             */
            for (int mem = 0; mem < mVec.size(); mem++) {
              memPort = (String) mVec.elementAt(mem);
              memInt = Integer.parseInt(memPort);
              // A match with a member that is not its group's master moves the selection to that
              // master, converted back to a slot-relative port number on the Ulysses base.
              if (actualPortNum == memInt) {
                if (masInt != memInt) {
                  /**
                    * The selected port is a member port: select the
                    * master port of its trunk instead.
                    */
                  if (isUlyssesBase) {
                    portNumSelected = UlyssesUtil.getUlyssesPortNum(masInt,
                        perfFrame.ULYSSES_MAXPORTS);
                  }
                  else {
                    portNumSelected = masInt;
                  }
                }
              }
            }
          } //end of while
        } //end of if trkHash
          /**Now see if the master port is amongst the trunk master port*/
        {
          perfTrunkData ptd = null;
          // After any move, the selection is looked up as a master key; the label is Trunk Grp
          // with the group number, Master P with the master port, then the members in parentheses,
          // for example (4,5,6).
          if (trkHash != null) {

            if (isUlyssesBase) {
              int actualPortNum = UlyssesUtil.getUlyssesRealPortNum(slotNumSelected,
                  portNumSelected, perfFrame.ULYSSES_MAXPORTS);
              ptd = (perfTrunkData) trkHash.get(Integer.toString(actualPortNum));
            }
            else {
              ptd = (perfTrunkData) trkHash.get(Integer.toString(portNumSelected));
            }

            trunkData = "  ";
            if (ptd != null) {
              isTrunkMasterPort = true;
              trunkData = "    Trunk Grp" + ptd.getGroupNo();
              trunkData += " ,Master P" + ptd.getMasterPort();
              memTrunkVec = ptd.getMemberPorts();
              // The member list must hold at least one entry; the first starts the parenthesized
              // list.
              String refVec = " (" + (String) memTrunkVec.elementAt(0);
              for (int im = 1; im < memTrunkVec.size(); im++) {
                refVec += "," + (String) memTrunkVec.elementAt(im);
              }
              refVec += ")";
              trunkData += refVec;
            } //end of if ptd

          } //end of if trkHash
        } //end of master port amongst the trunk master port

      } //end of if portNumSelected
    }
  }

  /**
   * Returns the top of the vertical axis for a value given as text. In dB mode the value does not
   * matter: the base-10 log of 2147483648 is about 9.33, not above 10, so it becomes 11 and then
   * 110. Otherwise the value is parsed, as hexadecimal on hwBase 2 and decimal elsewhere, and the
   * next power of ten above it is chosen: 99 gives 100 and 4500 gives 10000. A parse failure is
   * logged and returns 0.
   */
  public double getUpperScale(String hist) {
    double outVal = 0;
    try {
      // DBCONSTANT is 1/ln 10, so this product is a base-10 logarithm.
      if (dbMode) {
        outVal = DBCONSTANT * Math.log(2.147483648E09);
        if (outVal <= 10.0) {
          outVal = 11.0; //minimum dB.
        }
        outVal = outVal * 10;
      }

      else {
        long convVal = 0;

        if (perfFrame.hwBase == 2) {
          convVal = Long.parseLong(hist, 16);
        }
        else {
          convVal = Long.parseLong(hist, 10);
        }
        // Values of 1e11 or more keep this base of 100 and print a message.
        long base = 100;
        if (convVal < 100) {
          base = 100;
        }
        else if (convVal >= 100 && convVal < 1000) {
          base = 1000;
        }
        else if (convVal >= 1000 && convVal < 10000) {
          base = 10000;
        }
        else if (convVal >= 10000 && convVal < 100000) {
          base = 100000;
        }
        else if (convVal >= 100000 && (convVal < 1000000)) {
          base = 1000000;
        }
        else if (convVal >= 1000000 && (convVal < 10000000)) {
          base = 10000000;
        }
        else if (convVal >= 10000000 && (convVal < 100000000)) {
          base = 100000000;
        }
        else if (convVal >= 100000000 && (convVal < 1000000000)) {
          base = 1000000000;
        }
        else if (convVal >= 1000000000 && (convVal < 10000000000l)) {
          base = 10000000000l;
        }
        else if (convVal >= 10000000000l && (convVal < 100000000000l)) {
          base = 100000000000l;
        }
        else {
          System.out.println("BIG BIG NUMBER");
        }

        if (outVal == 0) {
          outVal = base;
        }

      }
    }
    catch (Exception ex) {
      System.out.println("perfPanel/getUpperScale exception: " + ex.getMessage());
      ex.printStackTrace();
    }

    return outVal;
  }

/**
 * Panel that draws the real time performance graphs.
 * The data is pulled from the switch web server through a perfParser
 * built on the report's URL.
 */

/**
 * Sets up the panel for the given report and starts pulling its data.
 */
public void init(perfFrame parentFr, String reportType, int reportFormat) {
	// Sets up the graph in order: read frame settings, classify the report, fetch trunk data
	// (which can move the selection to a trunk master before the queries embed it), build the
	// queries, parse switch or fabric details, create the parser and menus, take a server
	// reference when needed, switch the parser to the data query, load the first sample and start
	// the refresh thread. Any exception is logged and the wait cursor is cleared.
	try {
	this.parentFr = parentFr;
	perfP = this;
	this.parentFr.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	profName = "Prof";
	this.reportType = reportType;
	this.reportFormat = reportFormat;
	// The applet supplies the host used in the page address below.
	owner = this.parentFr.getAppletPtr();
    hithr = parentFr.getHiThr();
    lothr = parentFr.getLoThr();
    // These formats are drawn by paintLine.
    if (reportFormat == 82
    || reportFormat == 0
    || reportFormat == 4
    || reportFormat == 3
    || reportFormat == 6
    || reportFormat == 10
    || reportFormat == 11
    || reportFormat == 12
    || reportFormat == 13
    || reportFormat == 14
    || reportFormat == 1
    || reportFormat == 15
    || reportFormat == 9){
        isLineReport = true;
    } else {
        isLineReport = false;
    }
    // These reports refresh every 5 seconds
    if (reportFormat == 85
    	|| reportFormat == 7
		|| reportFormat == 5
    	|| reportFormat == 2){
		perfRefRate = 5; 
    }
    // isUlyssesBase is set for switch type 10: queries then carry the slot and rows carry slot and
    // port labels.
    if(this.parentFr.getSwType() == 10) {
    	isUlyssesBase = true;
    } else {
    	isUlyssesBase = false;
    }
	
	// See if its a trunk master port
	
	getTrunkData();
	
	// isTrunkGraph keeps whether the graph started on a trunk master.
	if(isTrunkMasterPort) {
		isTrunkGraph = true;
	}
	// Each format gets a title and a query; reports with a server-side filter also get a data
	// query and a delete query and record their reference id. Port 9999 asks for every port.
	switch (reportFormat) {
			case 0:
				reportTitle = "Port Throughput";
				urlQuery = "?cmd=EE_GETDATA";
				urlQuery += ",port=" + portNumSelected;
				// A trunk master asks for every port so the member rates can be summed.
				if (isTrunkMasterPort) {
					urlQuery = "?cmd=EE_GETDATA";
					urlQuery += ",port=" + 9999;
				}
				break;
			case 6:
				reportTitle = "SCSI Read/Write on a Lun per port";
				urlQuery = "?cmd=FLT_GETREF";
				urlQuery += ",port=" + portNumSelected;
				urlQuery += ",flt=" + "SCSI_RW";
				urlQuery += ",lun=" + lunNumStr;
                // Strip the last two characters of the lun for display
                lunNumDisplay = lunNumStr.substring(0, lunNumStr.length() - 2);
				urlQuery2 = "?cmd=FLT_GETDATA";
				urlQuery2 += ",port=" + portNumSelected;
				urlQuery2 += ",flt=" + "SCSI_RW";
				urlQuery3 = "?cmd=FLT_DELREF";
				urlQuery3 += ",port=" + portNumSelected;
				urlQuery3 += ",flt=" + "SCSI_RW";
				addRefIdToVectFlag = true;				
				break;
			case 4:
				reportTitle = "Port Error";
				urlQuery = "?cmd=EE_GETDATA";
				urlQuery += ",port=" + portNumSelected;
				if (isTrunkMasterPort) {
					urlQuery = "?cmd=EE_GETDATA";
					urlQuery += ",port=" + 9999;
				}
				break;
			case 1:
				reportTitle = "Switch Aggregate Throughput";
				urlQuery = "?cmd=EE_GETDATA";
				urlQuery += ",port=" + 9999;
				break;
			case 2:
				reportTitle = "Switch Throughput Utilization";
				urlQuery = "?cmd=EE_GETDATA";
				urlQuery += ",port=" + 9999;
				break;
			case 5:
				reportTitle = "Switch Percent Utilization";
				urlQuery = "?cmd=EE_GETDATA";
				urlQuery += ",port=" + 9999;
				break;
			case 10:
				reportTitle = "SCSI Read on a Lun per port";
				urlQuery = "?cmd=FLT_GETREF";
				urlQuery += ",port=" + portNumSelected;
				urlQuery += ",flt=" + "SCSI_RD";
				urlQuery += ",lun=" + lunNumStr;
                // Strip the last two characters of the lun for display
                lunNumDisplay = lunNumStr.substring(0, lunNumStr.length() - 2);
				urlQuery2 = "?cmd=FLT_GETDATA";
				urlQuery2 += ",port=" + portNumSelected;
				urlQuery2 += ",flt=" + "SCSI_RD";
				urlQuery3 = "?cmd=FLT_DELREF";
				urlQuery3 += ",port=" + portNumSelected;
				urlQuery3 += ",flt=" + "SCSI_RD";
				addRefIdToVectFlag = true;				
				break;
			case 11:
				reportTitle = "SCSI Write on a Lun per port";
				urlQuery = "?cmd=FLT_GETREF";
				urlQuery += ",port=" + portNumSelected;
				urlQuery += ",flt=" + "SCSI_WR";
				urlQuery += ",lun=" + lunNumStr;
                // Strip the last two characters of the lun for display
                lunNumDisplay = lunNumStr.substring(0, lunNumStr.length() - 2);
				urlQuery2 = "?cmd=FLT_GETDATA";
				urlQuery2 += ",port=" + portNumSelected;
				urlQuery2 += ",flt=" + "SCSI_WR";
				urlQuery3 = "?cmd=FLT_DELREF";
				urlQuery3 += ",port=" + portNumSelected;
				urlQuery3 += ",flt=" + "SCSI_WR";
				addRefIdToVectFlag = true;				
				break;
			case 12:
				reportTitle = "SCSI Read/Write per port";
				urlQuery = "?cmd=FLT_GETREF";
				urlQuery += ",port=" + portNumSelected;
				urlQuery += ",flt=" + "SCSI_RW";
				urlQuery2 = "?cmd=FLT_GETDATA";
				urlQuery2 += ",port=" + portNumSelected;
				urlQuery2 += ",flt=" + "SCSI_RW";
				urlQuery3 = "?cmd=FLT_DELREF";
				urlQuery3 += ",port=" + portNumSelected;
				urlQuery3 += ",flt=" + "SCSI_RW";
				addRefIdToVectFlag = true;				
				break;
			case 13:
				reportTitle = "SCSI Read per port";
				urlQuery = "?cmd=FLT_GETREF";
				urlQuery += ",port=" + portNumSelected;
				urlQuery += ",flt=" + "SCSI_RD";
				urlQuery2 = "?cmd=FLT_GETDATA";
				urlQuery2 += ",port=" + portNumSelected;
				urlQuery2 += ",flt=" + "SCSI_RD";
				urlQuery3 = "?cmd=FLT_DELREF";
				urlQuery3 += ",port=" + portNumSelected;
				urlQuery3 += ",flt=" + "SCSI_RD";
				addRefIdToVectFlag = true;				
				break;
			case 14:
				reportTitle = "SCSI Write per port";
				urlQuery = "?cmd=FLT_GETREF";
				urlQuery += ",port=" + portNumSelected;
				urlQuery += ",flt=" + "SCSI_WR";
				urlQuery2 = "?cmd=FLT_GETDATA";
				urlQuery2 += ",port=" + portNumSelected;
				urlQuery2 += ",flt=" + "SCSI_WR";
				urlQuery3 = "?cmd=FLT_DELREF";
				urlQuery3 += ",port=" + portNumSelected;
				urlQuery3 += ",flt=" + "SCSI_WR";
				addRefIdToVectFlag = true;				
				break;
			case 7:
				reportTitle = "SCSI vs. IP Traffic";
				urlQuery = "?cmd=FLT_GETREF";
				urlQuery += ",port=" + 9999;				
				urlQuery += ",flt=" + "SCSI_IP";
				urlQuery2 = "?cmd=FLT_GETDATA";
				urlQuery2 += ",port=" + 9999;				
				urlQuery2 += ",flt=" + "SCSI_IP";
				urlQuery3 = "?cmd=FLT_DELREF";
				urlQuery3 += ",port=" + 9999;				
				urlQuery3 += ",flt=" + "SCSI_IP";
				addRefIdToVectFlag = true;				
				break;
			case 15:
				reportTitle = "Blade Aggregate Throughput";
				urlQuery = "?cmd=EE_GETDATA";
				urlQuery += ",port=" + 9999;
				break;
			case 3:
				reportTitle = "SID/DID Performance";
				urlQuery = "?cmd=EE_GETREF";
				urlQuery += ",port=" + portNumSelected;
				urlQuery += ",sid=" + sidStr;
				urlQuery += ",did=" + didStr;
				urlQuery2 = "?cmd=EE_GETDATA";
				urlQuery2 += ",port=" + portNumSelected;
				urlQuery2 += ",sid=" + sidStr;
				urlQuery2 += ",did=" + didStr;
				urlQuery3 = "?cmd=EE_DELREF";
				urlQuery3 += ",port=" + portNumSelected;
				urlQuery3 += ",sid=" + sidStr;
				urlQuery3 += ",did=" + didStr;
				addRefIdToVectFlag = true;
				break;
			case 8:
				reportTitle = "Ports Snapshot Error";
				urlQuery = "?cmd=EE_GETDATA";
				urlQuery += ",port=" + 9999;
				break;
			case 9:
				reportTitle = "ALPA Error";
				urlQuery = "?cmd=ALPA_GETDATA";
				urlQuery += ",port=" + portNumSelected;
				urlQuery += ",alpa=" + alpaStr;
				break;
			default:
				reportTitle = "No Report selected.";
	}
	// On the Ulysses base every query also names the slot.
	if(isUlyssesBase) {
		urlQuery += ",slot=" + slotNumSelected;
		if(urlQuery2 != null) {
			urlQuery2 += ",slot=" + slotNumSelected;
		}
		if(urlQuery3 != null) {
			urlQuery3 += ",slot=" + slotNumSelected;
		}
	}
    // Report type text is matched without regard to case by upper-casing it.
    String upperType = reportType.toUpperCase();
    if (upperType.indexOf("SWITCH", 0) >= 0) {
			String switchInfo = null;
			lineType = "P";
			isSwitchReport = true;
			switchInfo = parentFr.getFabricSwitchName();
			// Switch info is read in groups of three tokens: a token with a colon, whose next
			// character is the fabric number, then the switch name and its WWN. Example: fab:2 swA
			// 1000 gives fabric 2, name swA and WWN 1000; a short group throws and is logged.
			StringTokenizer st = new StringTokenizer(switchInfo);
			StringBuffer strBuf = null;
			try {
				while (st.hasMoreTokens()) {
					strBuf = new StringBuffer(st.nextToken());
					int b1 = strBuf.toString().indexOf(":",0);
					if (b1 >= 0) {
						String tmpStr = strBuf.toString().substring(b1 + 1, b1 + 2);
						fabricNumber = Integer.parseInt(tmpStr);
					}
					switchName = st.nextToken();
					switchWwn = st.nextToken();
				}
			} catch (Exception e) {
				System.out.println("perfPanel Constructor parser: "
						+ e.getMessage());
				e.printStackTrace();
			}
		}	
    // Fabric reports take the fabric number from the frame.
    if (upperType.indexOf("FABRIC", 0) >= 0) {
		isFabricReport = true;

		lineType = "SW";
		fabricNumber = parentFr.getFabricNumber();
	}
    // These port-based formats use lineType P whatever the type text says.
    if (reportFormat == 3
        || reportFormat == 4
        || reportFormat == 1
        || reportFormat == 15
        || reportFormat == 0){
        lineType = "P";
    }
    else if (upperType.indexOf("PORT", 0) >= 0) {
        lineType = "P";
    }
	firstTimeDiag = true;
	int pind = 0;
	firstTimeIn = true;
    darkPink = new Color(255, 175, 175);
    darkPink.darker();
	this.addMouseListener(this);
	// The frame's port count seeds the parser and the array sizing.
	numPorts = this.parentFr.getNumPorts();
	maxOneGigWords = 26843545L;
	url = null;
	// Simulate mode talks to a servlet on port 8080 of the applet host; otherwise a page on the
	// host is read, with a different page name when hwBase is 2.
	if(this.parentFr.simulate) {
		if(perfFrame.hwBase == 2) {
			urlStr = "http://"
				    + owner.getCodeBase().getHost()
				    + ":8080"
				    + "/servlet/NewPerformance";
		} else {
			urlStr = "http://"
			    	+ owner.getCodeBase().getHost()
			    	+ ":8080"
			    	+ "/servlet/portperformance";
		}
	} else {
		if(perfFrame.hwBase == 2) {
			urlStr = "http://"
				    + owner.getCodeBase().getHost()
				    + "/NewPerformance.html";
		} else {
			urlStr = "http://"
			    	+ owner.getCodeBase().getHost()
			    	+ "/portperformance.html";
		}
	}
	// The first parser reads urlQuery: data for plain reports, a reference request for filtered
	// ones.
	url = new URL(urlStr + urlQuery);
	pParser = new perfParser(url, numPorts, this);
	createPopupMenu();
	/* Display connection info to the user */
	String startMsg = "Start Perf:";
	int alreadyStarted = startMsg.indexOf("already started", 0);
	perfMustExit = false;
	if (alreadyStarted >= 0) {
		parentFr.setTitle("Performance Monitor");
		JOptionPane.showConfirmDialog(null,
							      startMsg, "Message", JOptionPane.DEFAULT_OPTION);
	}
	// end display connection info to the user
	if (!perfMustExit) {
		stopTheThread = false;
		// The reference must be read first, because the data query built next carries it.
		if(addRefIdToVectFlag) {
		    getRef();
		}
		// Reports with a second query pull their data with the first ref id
		if(urlQuery2 != null) {
		    String refBuf = "Non";
		    if (refIdVect.size() > 0) {
				refBuf = (String) refIdVect.elementAt(0);
		        url = new URL(urlStr + urlQuery2 + ",ref=" + refBuf);		        
		    } else {
		        url = new URL(urlStr + urlQuery2);
		    }
		    pParser = null;
		    System.gc();
		    pParser = new perfParser(url, numPorts,this);
		}
		// The first load also fixes the array sizes and the panel sizes.
		loadThePerfData();
		// A first load that stopped the graph leaves no refresh thread running.
		if (!stopTheThread) {
			isTextDataNotWritten = true;
			// The refresh thread is given this panel; stopPerf interrupts it.
			flashThread = new perfThr();
			flashThread.startThread(this);
			this.parentFr.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} else {
			this.parentFr.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	} catch(Exception e) {
		// Any exception in init is logged here, and the wait cursor set at the top is cleared.
		if (this.parentFr != null)
			this.parentFr.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		System.out.println("perfPanel Constructor: " + e.getMessage());
        e.printStackTrace();
    }
} // end init

   /**
    * Allocates every per-index array at MAX_ELEMENTS and fills the defaults: blank text, blue
    * color, speed 1, zero counters and -1 previous rates. Clearing initializeObject makes this run
    * once per panel, called from getRef or loadThePerfData, whichever comes first. The arrays keep
    * this length for the life of the panel.
    */
   public void initializeArrays() {
	   	 perfTextDisp = null;
	   	 txMbPerSecsData=null;
	   	 rxMbPerSecsData=null;
	   	 txPerfPercentData=null;
	   	 rxPerfPercentData=null;
	   	 crcErrors=null;
	   	 perfColor=null;
	   	 perfThrType=null;
	   	 perfThrPerc=null;
	   	 perfDispType=null;
	   	 initializeObject = false;
	   	 MAX_PORTS=MAX_ELEMENTS;
	   	 portSpeed = new String[MAX_ELEMENTS];
	   	 m_lastPortRX = new BigInteger[MAX_ELEMENTS];
	   	 m_lastPortTX = new BigInteger[MAX_ELEMENTS];
	   	 m_lastPortCRC = new BigInteger[MAX_ELEMENTS];
	   	 m_lastPortSCSI = new BigInteger[MAX_ELEMENTS];
	   	 m_lastPortIP = new BigInteger[MAX_ELEMENTS];
	   	 m_lastTimes = new BigInteger[MAX_ELEMENTS];
	   	 rxDeltaPS=new double[MAX_ELEMENTS];
	   	 txDeltaPS=new double[MAX_ELEMENTS];
	   	 ipDeltaPS=new double[MAX_ELEMENTS];
	   	 scsiDeltaPS=new double[MAX_ELEMENTS];
	   	 crcDeltaPS=new long[MAX_ELEMENTS];

	   	 rxDeltaPSprev=new double[MAX_ELEMENTS];
	   	 txDeltaPSprev=new double[MAX_ELEMENTS];
	   	 // Slot and port label arrays exist only on the Ulysses base.
	   	 if (isUlyssesBase == true) {
	   		slotNumStr = new String[MAX_ELEMENTS];
	   		portNumStr = new String[MAX_ELEMENTS];
	   	 }
		 scsiIpXcoord = new int[MAX_ELEMENTS];
		 scsiIpYcoord = new int[MAX_ELEMENTS];
		 perfTextDisp = new String[MAX_ELEMENTS];
		 txMbPerSecsData = new long[MAX_ELEMENTS];
		 rxMbPerSecsData = new long[MAX_ELEMENTS];
		 txPerfPercentData = new long[MAX_ELEMENTS];
		 rxPerfPercentData = new long[MAX_ELEMENTS];
		 crcErrors = new long[MAX_ELEMENTS];
		 perfColor = new int[MAX_ELEMENTS];
		 perfDispType = new int[MAX_ELEMENTS];
		 for(int i = 0 ; i < MAX_ELEMENTS; i++)
		 	{
		 	  perfTextDisp[i] = " ";
		 	  perfColor[i] = PERF_COLOR_BLUE;
			  txPerfPercentData[i] = 0;
			  rxPerfPercentData[i] = 0;
			  portSpeed[i] = "1";
			  // Zero bases make the first delta span the whole counter; the -1 previous rates keep
			  // that sample out of the averaging.
			  m_lastPortRX[i] = new BigInteger("0");
			  m_lastPortTX[i] = new BigInteger("0");
			  m_lastPortCRC[i] = new BigInteger("0");
			  m_lastPortSCSI[i] = new BigInteger("0");
			  m_lastPortIP[i] = new BigInteger("0");
			  m_lastTimes[i] = new BigInteger("0");
			  rxDeltaPSprev[i]=-1;
			  txDeltaPSprev[i]=-1;
		 	}

   }
   // The x,y points that are passed in are relative to the top left of the panel. To determine whether a point
   // is outside the visible area, it is converted to absolute coordinates using the scroll pane's bounds and
   // viewport position, then checked against the scroll pane's parent.
   private boolean isOutOfBottom(int x, int y, int y_bot) {
	   // Tells whether a popup of height y_bot opened at panel point x,y would pass the bottom of
	   // the scroll pane's parent. The point is moved into the parent's coordinates by adding the
	   // pane's position and subtracting the viewport scroll, plus 5 pixels of margin. Example:
	   // pane at 10,20, scrolled down 50, click at y 300 and a popup 100 high give 20 + 300 - 50 +
	   // 100 + 5 = 375, outside a parent 350 high, so the menu opens upward.
	   JScrollPane sp = null;
	   Point viewcbikIndicatorPosnPoint = null;
	   // The shared frame's pane comes from setJScrollObj, the zoom frame's from its sp field.
	   if (isMagnify == false) {
		   sp = (JScrollPane)JScrollObj;
	   } else {
		   sp = perfFrameMagPtr.sp;
	   }
	   viewcbikIndicatorPosnPoint = sp.getViewport().getViewPosition();
	   Rectangle viewcbikIndicatorPosn = sp.getBounds();
	   Point checkPoint = new Point(viewcbikIndicatorPosn.x + x - viewcbikIndicatorPosnPoint.x,viewcbikIndicatorPosn.y + y - viewcbikIndicatorPosnPoint.y + y_bot + 5);
	   if (sp.getParent().contains(checkPoint) == false) {
		   return true;
	   } else {
		   return false;
	   }
   }
   // A 16-digit hex string whose first digit is 8 or higher does not fit in a signed long.
   private boolean isOutOfRange(String str, String txt) {
	   // Logs and returns true for a 16-digit hex counter whose first digit is 8 or higher, such
	   // as 8000000000000000, which exceeds Long.MAX_VALUE; shorter text and parse failures give
	   // false. txt only labels the log line.
	   try {
		   String usid_str = str;
		   if (usid_str.length() == 16) {
			   String msb = usid_str.substring(0,1);
			   int msbInt = Integer.parseInt(msb,16);
			   if (msbInt >= (16/2)) {
				   System.out.println("Hex "+usid_str+" out of long range: "+txt);
				   return true;
			   } else {
				   return false;
			   }
		   } else {
			   return false;
		   }
	   } catch (NumberFormatException e) {
		   System.out.println("number format exception in out of range check");
	   } catch (Exception e) {
		   System.out.println("exceptuion in outof range");
	   }
		return false;
	}
   /**
    * Same conversion as isOutOfBottom, but horizontal: the popup width and 5 pixels are added to
    * x, and a point outside the parent makes the menu open to the left.
    */
   private boolean isOutOfRight(int x, int y, int x_rt) {
	   JScrollPane sp = null;
	   Point viewcbikIndicatorPosnPoint = null;
	   if (isMagnify == false) {
		   sp = (JScrollPane)JScrollObj;
	   } else {
		   sp = perfFrameMagPtr.sp;
	   }
	   viewcbikIndicatorPosnPoint = sp.getViewport().getViewPosition();
	   Rectangle viewcbikIndicatorPosn = sp.getBounds();
	   Point checkPoint = new Point(viewcbikIndicatorPosn.x + x - viewcbikIndicatorPosnPoint.x + x_rt + 5,viewcbikIndicatorPosn.y + y - viewcbikIndicatorPosnPoint.y);
	   if (sp.getParent().contains(checkPoint) == false) {
		   return true;
	   } else {
		   return false;
	   }
   }


    /**
     * Takes one sample: refresh trunk data, size the arrays once, read the parser's table, turn
     * each counter into a per-second rate against the previous sample, lay out the panel on the
     * first pass, then request a data-driven repaint. All-port reports fill every index; a
     * single-port report fills only portNumSelected. Any exception stops the graph, shows the
     * message and removes the panel.
     */
    public void loadThePerfData()
    {
        String portCrc;
        String portTx;
        String portRx;
        String ipTraffic;
        String scsiTraffic;
        String sampleTime;

        try
        {
            // Trunk data may change the selection and the master flag, which decide the path taken
            // below.
            getTrunkData();
            // This sizing mirrors getRef; whichever runs first allocates the arrays.
            if(initializeObject)
            {
                if(isUlyssesBase)
                {
                    // Ulysses all-port reports size the arrays to the rows of a read made just for
                    // counting; the sample read below is separate.
                    if(portNumSelected < 0 || isTrunkMasterPort || reportFormat == 5 || reportFormat == 2)
                    {
                        Hashtable tmpHashtable = pParser.readData();
                        MAX_ELEMENTS = numPorts = tmpHashtable.size();
                    }

                } 
                else 
                {
                    if(!isFabricReport && !isSwitchReport && MAX_ELEMENTS != numPorts)
                    {
                        MAX_ELEMENTS = numPorts;
                    }
                }
                // Line report overrides, as in getRef: 16, then 32 on switch type 12, then 64 for
                // formats 1 and 15.
                if(isLineReport)
                {
                    if(reportFormat != 1 && reportFormat != 15 && !isTrunkMasterPort)
                    {
                        MAX_ELEMENTS = 16;
                    }
                    if(parentFr.getSwType() == 12)
                    {
                        MAX_ELEMENTS = 32;
                    }
                    if(reportFormat == 1 || reportFormat == 15)
                    {
                        MAX_ELEMENTS = 64;
                    }
                }
                initializeArrays();
               
            }
            if(perfError)
            {
                return;
            }
            if(stopTheThread || perfMustExit)
            {
                return;
            }
            long elapsedms = 0L;
            double updrxTime = 0.0D;
            double updtxTime = 0.0D;
            double timediff1 = 0.0D;
            Vector thisv = new Vector(8);

            int t11 = 0;
           
           
            // All-port path: no port selected, a trunk master, or the utilization bar formats 5
            // and 2.
            if(portNumSelected < 0 || isTrunkMasterPort || reportFormat == 5 || reportFormat == 2)
            {
               
                Hashtable htData = pParser.readData();
                // The port-to-index map is refreshed with every read, for the trunk and blade sums
                // in paintLine.
                revLookup = pParser.getReverseLookup();
               
                // Errors are handled as in getRef: an I/O error closes the frame once, a license
                // error goes through the frame's removal list with one dialog, any other error
                // removes this panel.
                if(pParser.getIOErrorFlag())
                {
                    if(!parentFr.isIOErrorDlgShowing)
                    {
                        parentFr.isIOErrorDlgShowing = true;
                        JOptionPane.showMessageDialog(parentFr, pParser.getErrorMsg(), "Error Message", 0);
                        parentFr.destroy();
                    }
                    return;
                }
                if(pParser.getErrorFlag())
                {
                    perfError = true;
                   
                    if(perfFrameMagPtr != null)
                    {

                        JOptionPane.showMessageDialog(perfFrameMagPtr, pParser.getErrorMsg(), "Error Message", 0);
                        perfFrameMagPtr.dispose();
                        perfFrameMagPtr.setVisible(false);
                        exitPerf();
                    } else
                    {
                        if(pParser.getErrorMsg().startsWith("NO LICENSE"))
                        {
                            parentFr.addToRemoveList(this);
                            if(!parentFr.isLicErrorDlgShowing)
                            {
                                parentFr.isLicErrorDlgShowing = true;
                                JOptionPane.showMessageDialog(parentFr, pParser.getErrorMsg(), "Error Message", 0);
                                parentFr.isLicErrorDlgShowing = false;
                                parentFr.removeNoLicGraphs();
                            }

                        } else
                        {
                            JOptionPane.showMessageDialog(parentFr, pParser.getErrorMsg(), "Error Message", 0);
                            removePanel();
                        }
                    }
                    return;
                }
                // A missing table removes the graph.
                if(htData == null)
                {
                    removePanel();
                    return;
                }
               
                int size = htData.size();
                // Switch type 8 samples only index 0.
                if(parentFr.getSwType() == 8)
                    size = 1;
                for(int tableidx = 0; tableidx < size; tableidx++)
                {
                    // Rows are keyed by index as text; a missing row gets zero rates and keeps its
                    // previous bases.
                    perfPortData tmpPortData = (perfPortData)htData.get(Integer.toString(tableidx));
                    if(tmpPortData == null)
                    {
                        txDeltaPS[tableidx] = 0.0D;
                        rxDeltaPS[tableidx] = 0.0D;
                        ipDeltaPS[tableidx] = 0.0D;
                        scsiDeltaPS[tableidx] = 0.0D;
                        crcDeltaPS[tableidx] = 0L;
                    } else
                    {
                        if(isUlyssesBase)
                        {
                            slotNumStr[tableidx] = tmpPortData.getSlot();
                            portNumStr[tableidx] = tmpPortData.getPort();
                        }
                        portSpeed[tableidx] = tmpPortData.getPortSpeed();
                        portSpeed[tableidx] = portSpeed[tableidx].toUpperCase();
                        portCrc = tmpPortData.getPortCrc();
                        portTx = tmpPortData.getPortTx();
                        portRx = tmpPortData.getPortRx();
                        ipTraffic = tmpPortData.getIpTraffic();
                        scsiTraffic = tmpPortData.getScsiTraffic();
                        sampleTime = tmpPortData.getSampleTime();
                        // Sample time is decimal and made non-negative; the counters below are
                        // hexadecimal.
                        BigInteger bigInt3 = new BigInteger(sampleTime);
                        if(bigInt3.compareTo(new BigInteger("0")) < 0)
                            bigInt3 = bigInt3.negate();
                        // Example: a previous time of 100 and a current one of 115 give 15, so
                        // each delta is divided by 15; a zero or backward step is replaced by 1,
                        // so the division never uses zero or a negative time.
                        timediff1 = bigInt3.subtract(m_lastTimes[tableidx]).doubleValue();
                        if(timediff1 <= 0.0D)
                            timediff1 = 1.0D;

                        isOutOfRange(portRx, "Rx");
                        BigInteger bigInt0 = new BigInteger(portRx, 16);
                        // Rx rate is the counter delta converted by Units.wordsToMb and divided by
                        // the elapsed time.
                        updrxTime = Units.wordsToMb(bigInt0.subtract(m_lastPortRX[tableidx]).longValue()) / timediff1;
                        rxDeltaPS[tableidx] = updrxTime;
                        // A counter that went backward gives a negative delta, which is logged and
                        // shown as 0.
                        if(rxDeltaPS[tableidx] < 0.0D)
                        {
                            System.out.println("delta rx negative: cur=" + bigInt0 + " prev = " + m_lastPortRX[tableidx]);
                            rxDeltaPS[tableidx] = 0.0D;
                        }

                        // Rates above 214.7483848 are held at that value in this path.
                        if(rxDeltaPS[tableidx] > 214.7483848D)
                            rxDeltaPS[tableidx] = 214.7483848D;
                        // The new counter becomes the base for the next sample even when the rate
                        // was clamped.
                        m_lastPortRX[tableidx] = bigInt0;
                        isOutOfRange(portTx, "Tx");

                        BigInteger bigInt1 = new BigInteger(portTx, 16);
                        updtxTime = Units.wordsToMb(bigInt1.subtract(m_lastPortTX[tableidx]).longValue()) / timediff1;

                        // implausible rates keep the previous value
                        if(updtxTime < 300D)

                            txDeltaPS[tableidx] = updtxTime;
                        // A Tx rate of 300 or more is not stored, so this test and the cap below
                        // act on the rate kept from before; the base still moves to the new
                        // counter.
                        if(txDeltaPS[tableidx] < 0.0D)
                        {
                            System.out.println("delta tx negative: cur= " + bigInt1 + " prev= " + m_lastPortTX[tableidx]);
                            txDeltaPS[tableidx] = 0.0D;
                        }

                        if(txDeltaPS[tableidx] > 214.7483848D)
                            txDeltaPS[tableidx] = 214.7483848D;
                        m_lastPortTX[tableidx] = bigInt1;

                        // Formats 5 and 2 smooth Tx and Rx by averaging each with the previous raw
                        // rate when both are positive: a previous 10 and a current 30 show 20. The
                        // raw current rate is kept for next time only after a real earlier sample,
                        // since m_lastTimes is still zero on the first one.
                        if(reportFormat == 5 || reportFormat == 2)
                        {
                            double previousINIRead = txDeltaPS[tableidx];
                            double previousINIWrite = rxDeltaPS[tableidx];
                            if(txDeltaPSprev[tableidx] > 0.0D && txDeltaPS[tableidx] > 0.0D)
                            {
                                txDeltaPS[tableidx] = (txDeltaPSprev[tableidx] + txDeltaPS[tableidx]) / 2D;
                            }
                            if(rxDeltaPSprev[tableidx] > 0.0D && rxDeltaPS[tableidx] > 0.0D)
                                rxDeltaPS[tableidx] = (rxDeltaPSprev[tableidx] + rxDeltaPS[tableidx]) / 2D;
                            if(m_lastTimes[tableidx].compareTo(new BigInteger("0")) > 0)
                            {
                                txDeltaPSprev[tableidx] = previousINIRead;
                                rxDeltaPSprev[tableidx] = previousINIWrite;
                            }
                        }

                        // The time base moves only now, after the averaging test that reads the
                        // old value.
                        m_lastTimes[tableidx] = bigInt3;
                        isOutOfRange(portCrc, "CRC");
                        BigInteger bigInt2 = new BigInteger(portCrc, 16);
                        // CRC errors per second are cut to a whole number: 25 errors over 15
                        // seconds give 1.
                        crcDeltaPS[tableidx] = (long)(bigInt2.subtract(m_lastPortCRC[tableidx]).doubleValue() / timediff1);
                        if(crcDeltaPS[tableidx] < 0L)
                        {
                            System.out.println("delta crc negative: cur= " + bigInt2 + " prev= " + m_lastPortCRC[tableidx]);
                            crcDeltaPS[tableidx] = 0L;
                        }
                        m_lastPortCRC[tableidx] = bigInt2;
                        isOutOfRange(ipTraffic, "Ip");

                        // IP and SCSI rates are raw counts per second with no cap.
                        BigInteger bigInt4 = new BigInteger(ipTraffic, 16);
                        ipDeltaPS[tableidx] = bigInt4.subtract(m_lastPortIP[tableidx]).doubleValue() / timediff1;
                        if(ipDeltaPS[tableidx] < 0.0D)
                        {
                            System.out.println("delta ip negative: cur=" + bigInt4 + " prev=" + m_lastPortIP[tableidx]);
                            ipDeltaPS[tableidx] = 0.0D;
                        }
                        m_lastPortIP[tableidx] = bigInt4;

                        isOutOfRange(scsiTraffic, "Scsi");
                        BigInteger bigInt5 = new BigInteger(scsiTraffic, 16);
                        scsiDeltaPS[tableidx] = bigInt5.subtract(m_lastPortSCSI[tableidx]).doubleValue() / timediff1;
                        if(scsiDeltaPS[tableidx] < 0.0D)
                        {
                            System.out.println("delta scsi negative:cur=" + bigInt5 + " prev=" + m_lastPortSCSI[tableidx]);
                            scsiDeltaPS[tableidx] = 0.0D;
                        }
                        m_lastPortSCSI[tableidx] = bigInt5;
                    }
                }

            } else
            {
                // Single-port path: the selected port number indexes the arrays directly, so it
                // must be below their length.
                int portNo = portNumSelected;
                Hashtable htData;

                htData = pParser.readData();
                if(pParser.getIOErrorFlag())
                {
                    if(!parentFr.isIOErrorDlgShowing)
                    {
                        parentFr.isIOErrorDlgShowing = true;
                        JOptionPane.showMessageDialog(parentFr, pParser.getErrorMsg(), "Error Message", 0);
                        parentFr.destroy();
                    }
                    return;
                }
                if(pParser.getErrorFlag())
                {
                    perfError = true;
                 
                    if(perfFrameMagPtr != null)
                    {

                        JOptionPane.showMessageDialog(perfFrameMagPtr, pParser.getErrorMsg(), "Error Message", 0);
                        perfFrameMagPtr.dispose();
                        perfFrameMagPtr.setVisible(false);
                        exitPerf();
                    } else
                    {
                        if(pParser.getErrorMsg().startsWith("NO LICENSE"))
                        {
                            parentFr.addToRemoveList(this);
                            if(!parentFr.isLicErrorDlgShowing)
                            {
                                parentFr.isLicErrorDlgShowing = true;
                                JOptionPane.showMessageDialog(parentFr, pParser.getErrorMsg(), "Error Message", 0);
                                parentFr.isLicErrorDlgShowing = false;
                                parentFr.removeNoLicGraphs();
                            }

                        } else
                        {
                            JOptionPane.showMessageDialog(parentFr, pParser.getErrorMsg(), "Error Message", 0);
                            removePanel();
                        }
                    }
                    return;
                }
                if(htData == null)
                {
                    removePanel();
                    return;
                }
               
                // The row key is the port number, or 0 when hwBase is 2.
                String index = Integer.toString(portNumSelected);
                if(perfFrame.hwBase == 2)
                    index = Integer.toString(0);

                perfPortData tmpPortData = (perfPortData)htData.get(index);

                if(tmpPortData != null)
                {
                    portSpeed[portNo] = tmpPortData.getPortSpeed();
                    portSpeed[portNo] = portSpeed[portNo].toUpperCase();
                    portCrc = tmpPortData.getPortCrc();
                    portTx = tmpPortData.getPortTx();
                    portRx = tmpPortData.getPortRx();
                    scsiTraffic = tmpPortData.getScsiTraffic();
                    sampleTime = tmpPortData.getSampleTime();
                    BigInteger bigInt8 = new BigInteger(sampleTime);
                    if(bigInt8.compareTo(new BigInteger("0")) < 0)
                        bigInt8 = bigInt8.negate();
                    timediff1 = bigInt8.subtract(m_lastTimes[portNo]).doubleValue();
                    if(timediff1 <= 0.0D)
                        timediff1 = 1.0D;
                    // Here the time base moves before the counters; the elapsed time has already
                    // been computed, so the rates come out the same.
                    m_lastTimes[portNo] = bigInt8;
                    isOutOfRange(portRx, "Rx");
                    BigInteger bigInt6 = new BigInteger(portRx, 16);
                    // No 214.7483848 cap is applied in this path; Tx still keeps the 300 spike
                    // test.
                    updrxTime = Units.wordsToMb(bigInt6.subtract(m_lastPortRX[portNo]).longValue()) / timediff1;
                    rxDeltaPS[portNo] = updrxTime;
                    if(rxDeltaPS[portNo] < 0.0D)
                    {
                        System.out.println("delta rx negative: cur=" + bigInt6 + " prev = " + m_lastPortRX[portNo]);
                        rxDeltaPS[portNo] = 0.0D;
                    }
                    m_lastPortRX[portNo] = bigInt6;
                    isOutOfRange(portTx, "Tx");
                    BigInteger bigInt7 = new BigInteger(portTx, 16);
                    updtxTime = Units.wordsToMb(bigInt7.subtract(m_lastPortTX[portNo]).longValue()) / timediff1;
                    if(updtxTime < 300D)
                        txDeltaPS[portNo] = updtxTime;
                    if(txDeltaPS[portNo] < 0.0D)
                    {
                        System.out.println("delta tx negative: cur= " + bigInt7 + " prev= " + m_lastPortTX[portNo]);
                        txDeltaPS[portNo] = 0.0D;
                    }

                    m_lastPortTX[portNo] = bigInt7;
                    isOutOfRange(portCrc, "CRC");
                    BigInteger bigInt10 = new BigInteger(portCrc, 16);
                    crcDeltaPS[portNo] = (long)(bigInt10.subtract(m_lastPortCRC[portNo]).doubleValue() / timediff1);
                    if(crcDeltaPS[portNo] < 0L)
                    {
                        System.out.println("delta crc negative: cur= " + bigInt10 + " prev= " + m_lastPortCRC[portNo]);
                        crcDeltaPS[portNo] = 0L;
                    }
                    m_lastPortCRC[portNo] = bigInt10;
                    isOutOfRange(scsiTraffic, "Scsi");
                    BigInteger bigInt9 = new BigInteger(scsiTraffic, 16);
                    scsiDeltaPS[portNo] = bigInt9.subtract(m_lastPortSCSI[portNo]).doubleValue() / timediff1;
                    if(scsiDeltaPS[portNo] < 0.0D)
                    {
                        System.out.println("delta scsi negative:cur=" + bigInt9 + " prev=" + m_lastPortSCSI[portNo]);
                        scsiDeltaPS[portNo] = 0.0D;
                    }

                    m_lastPortSCSI[portNo] = bigInt9;
                }

            }
            // First pass only: count the rows or columns to show, set the panel sizes, then
            // restore MAX_ELEMENTS where it was lowered for layout.
            if(firstTimeIn)
            {
                int p;
                // For layout, Ulysses formats 1 and 15, and line reports on a trunk master or
                // switch types 12 and 8, count 16 elements.
                if(isUlyssesBase)
                {
                    if((reportFormat == 1 || reportFormat == 15))
                    {
                        MAX_ELEMENTS = 16;
                    }
                }
                if(isLineReport)
                {
                    if((isTrunkMasterPort || parentFr.getSwType() == 12 || parentFr.getSwType() == 8))
                    {
                        MAX_ELEMENTS = 16;
                    }

                }

                t11 = 0;
                FR_ORIG_WT = 630;
                FR_ORIG_HT = 400;
                FR_ORIG_WT_RDCD = 100;
                FR_ORIG_HT_RDCD = 100;
                MAX_DISPLAY_ELEMENTS = 0;
               
                // Each entry not marked BLANK_LINE is displayed; initializeArrays filled the texts
                // with a blank, so each entry counts here.
                for(p = 0; p < MAX_ELEMENTS; p++)
                {
                    if(perfTextDisp[p].indexOf("BLANK_LINE", 0) < 0)
                    {
                        MAX_DISPLAY_ELEMENTS++;
                    }

                }
                // Row counts: formats 5 and 2 add two, switch reports double and add two, fabric
                // reports add two, and other row and line reports double; formats 7 and 8 keep one
                // column per element.
                if(reportFormat != 7 && reportFormat != 8 )
                {
                    if(reportFormat == 5 || reportFormat == 2)
                    {
                        MAX_DISPLAY_ELEMENTS += 2;
                    } else
                    if(isSwitchReport)
                    {
                        if(reportFormat != 81)
                        {
                            MAX_DISPLAY_ELEMENTS *= 2;
                            MAX_DISPLAY_ELEMENTS += 2;
                        } else
                        {
                            MAX_DISPLAY_ELEMENTS *= 2;
                            MAX_DISPLAY_ELEMENTS += 2;

                        }
                    } else
                    if(isFabricReport)
                    {
                        MAX_DISPLAY_ELEMENTS += 2;
                    } else
                    {
                        MAX_DISPLAY_ELEMENTS *= 2;
                    }
                }
                // Example: 16 elements in a port line report double to 32 rows, so the panel is
                // 600 wide and 32 * 17 = 544 high, or 500 by 384 reduced. Column reports size by
                // width instead: 32 columns in format 7 give 32 * 2 * 17 = 1088 pixels.
                if(reportFormat == 81)
                {
                    FR_ORIG_WT = MAX_DISPLAY_ELEMENTS * 17;
                    FR_ORIG_WT_RDCD = MAX_DISPLAY_ELEMENTS * 13;
                    FR_ORIG_PANEL_HT = 400;
                    FR_ORIG_PANEL_HT_RDCD = 300;

                } else
                if(reportFormat == 8 || reportFormat == 7)
                {
                    FR_ORIG_WT = MAX_DISPLAY_ELEMENTS * 2 * 17;
                    FR_ORIG_WT_RDCD = MAX_DISPLAY_ELEMENTS * 2 * 13;
                    FR_ORIG_PANEL_HT = 400;
                    FR_ORIG_PANEL_HT_RDCD = 300;

                } else
                {
                    FR_ORIG_PANEL_HT = MAX_DISPLAY_ELEMENTS * 17;
                    FR_ORIG_PANEL_HT_RDCD = MAX_DISPLAY_ELEMENTS * 12;
                    FR_ORIG_WT = 600;
                    FR_ORIG_WT_RDCD = 500;

                }

                // Frame height is scaled to the displayed share and held within 200..400: 400 / 32
                // elements is 12 each, so 20 shown give 240.
                if(MAX_DISPLAY_ELEMENTS < MAX_ELEMENTS)
                {
                    p = FR_ORIG_HT / MAX_ELEMENTS;
                    FR_ORIG_HT = p * MAX_DISPLAY_ELEMENTS;
                    if(FR_ORIG_HT > 400)
                        FR_ORIG_HT = 400;
                    if(FR_ORIG_HT < 200)
                        FR_ORIG_HT = 200;
                    if(FR_ORIG_HT < FR_ORIG_HT_RDCD)
                        FR_ORIG_HT_RDCD = FR_ORIG_HT;
                }
                firstTimeIn = false;
               
                // With nothing to show, the background and double buffering are left as they were.
                if(MAX_DISPLAY_ELEMENTS != 0)
                {
                    setBackgroundColor();
                    setDoubleBuffered(true);

                }

                // Sizes are applied and the frame laid out again before MAX_ELEMENTS is restored.
                setWindowSizes();
                parentFr.revalidateFrame();
                // Aggregate and blade sums run over real ports, so the full port count is restored
                // after layout.
                if(isUlyssesBase)
                {
                    if((reportFormat == 1 || reportFormat == 15))
                    {
                        MAX_ELEMENTS = numPorts;
                    }
                }
                if(isLineReport)
                {
                    if(( parentFr.getSwType() == 12 || parentFr.getSwType() == 8))
                    {
                        MAX_ELEMENTS = numPorts;
                    }
                }
            }
            // Marks the coming repaint as data driven so paintLine appends a point.
            repaintPerf();

        }
        catch(Exception ex)
        {
            System.out.println("perfPanel/loadThePerfData() exception: " + ex.getMessage());
            ex.printStackTrace();
            // Any failure stops the graph, tells the user and removes the panel.
            setExitFlagOn();

            JOptionPane.showMessageDialog(parentFr, ex.toString(), "Error Message", 0);
            removePanel();
        }
      
       
      
    }

    /**
     * Switches to the full sizes used in the zoom frame.
     */
    public void magnifyPerf()
    {
       
        isTextDataNotWritten = true;
        isMagnify = true;
        setWindowSizes();
    }
  
    /**
     * Shows the menu for the current frame at the mouse point, flipped up or left when it would
     * leave the visible area; the size falls back to the estimate from createPopupMenu until the
     * menu has been shown once.
     */
    private void maybeShowPopup(MouseEvent e)
    {
        if(e.isPopupTrigger())
        {
            if(!isMagnify)
            {
                int xxx = e.getX();
                int yyy = e.getY();
                int w = popUp.getWidth();
                if(w == 0)
                    w = popUpWidth;
                int h = popUp.getHeight();
                if(h == 0)
                    h = popUpHeight;
                if(isOutOfBottom(e.getX(), e.getY(), h))
                    yyy -= h;
                if(isOutOfRight(e.getX(), e.getY(), w))
                    xxx -= w;
                popUp.show(this, xxx, yyy);
            } else
            {
                int xxx = e.getX();
                int yyy = e.getY();
                int w = popUpAdd.getWidth();
                if(w == 0)
                    w = popUpAddWidth;
                int h = popUpAdd.getHeight();
                if(h == 0)
                    h = popUpAddHeight;
                if(isOutOfBottom(e.getX(), e.getY(), h))
                    yyy -= h;
                if(isOutOfRight(e.getX(), e.getY(), w))
                    xxx -= w;
                popUpAdd.show(this, xxx, yyy);
            }
        }
    }

    /**
     * A double click with only the left button (modifier value 16, BUTTON1_MASK) on a graph in the
     * shared frame zooms it.
     */
    public void mouseClicked(MouseEvent e)
    {
        int x = e.getX();
        int y = e.getY();
        int mod = e.getModifiers();
        int cnt = e.getClickCount();
        if(mod == 16 && cnt == 2 && !isMagnify)
        {
            parentFr.zoomObj(this);
        }
    }


  public void mouseEntered(MouseEvent mouseEvent) { }
  public void mouseExited(MouseEvent mouseEvent) { }

  public void mouseMove(MouseEvent mouseEvent) {
  }

  /**
   * The popup trigger comes on press on some platforms and on release on others, so both events
   * are checked.
   */
  public void mousePressed(MouseEvent e) {
      maybeShowPopup(e);
  }

  public void mouseReleased(MouseEvent e) {
      maybeShowPopup(e);
  }

  /**
   * Every screen paint goes through drawGraph while holding paintLock, the same lock
   * PrintElement.print holds while it swaps in the print flags.
   */
  public void paintComponent(Graphics g) {
    synchronized (paintLock) {
      drawGraph(g);
    }
  }

  /**
   * Draws one labeled horizontal bar per displayed element, then the axes, scale labels and title,
   * and sets the tooltip to the five highest values. Format 5 shows percent utilization and format
   * 2 throughput; fabric and switch rows show text values. Each row's height is the panel height
   * split over MAX_DISPLAY_ELEMENTS.
   */
  public void paintHoriz(Graphics g) {
    int marginLeft = 0, insetRt = 0, compH = 0, gap = 0, barH = 0;
    int portNumLen = 0, perfNumLen = 0, xSpaceAvail = 0;
    int x = 0, y = 0, ww = 0;
    String portTxStr = null;
    String strUtil = null;
    Rectangle bounds = getBounds();

    double ptOverSub = 0.0;
    String graphScale = null;
    Vector utilVect = new Vector(20);
    // On screen the area starts at 2,1 with 10 pixels cut from the width; printing uses the
    // createBook bounds, 20 pixels narrower.
    bounds.width = bounds.width - 10;
    bounds.x = 2;
    bounds.y = 1;
    if (printFlag) {
      bounds.x = printX;
      bounds.y = printY;
      bounds.width = printWidth;
      bounds.height = printHeight;
      bounds.width = bounds.width - 20;

      setBackground(Color.white);
   }
   else
     setBackgroundColor();

   // Nothing is drawn before the first sample has set sizes, or after a stop.
   if (firstTimeIn) return;
   if (stopTheThread) return;

   if ((MAX_DISPLAY_ELEMENTS == 0) || (MAX_ELEMENTS == 0)) return;

   // Example: 544 pixels over 32 rows give a row of 17; zoomed, the bar takes 70% of it (11) and
   // the gap is 6.
   compH = bounds.height / MAX_DISPLAY_ELEMENTS;

   if (isMagnify) {
     g.setFont(new Font("Ariel", Font.BOLD, 11));
     marginLeft = bounds.width * 10 / 100;
     barH = compH * 70 / 100;
   }
   else {
     g.setFont(new Font("Ariel", Font.PLAIN, 9));
     marginLeft = bounds.width * 7 / 100;
     barH = compH * 60 / 100;

    }
   marginLeft = marginLeft + 5;
   if (printFlag) {
     marginLeft = bounds.width * 5 / 100;
     g.setFont(new Font("Ariel", Font.BOLD, 6));
   }

   if (reportFormat == 2)
     insetRt = bounds.width * 3 / 100;
   else
     insetRt = bounds.width * 3 / 100;

   if (insetRt < 5)
     insetRt = 5;

   if (marginLeft < 5)
     marginLeft = 5;

   // Example: a 600-wide area, zoomed, gives marginLeft 65, insetRt 18 and barWidth 600 - 83 - 37
   // = 480.
   int barWidth = bounds.width - (insetRt + marginLeft) - 37;

   gap = compH - barH;

   // Bars start after room for the widest port label and the widest value label, so every row
   // lines up.
   portNumLen = g.getFontMetrics().stringWidth("S12,P15");  // worst case port len
   perfNumLen = g.getFontMetrics().stringWidth("999.9M-2G");
   // good starting point to push the bar graphs to the right

   xSpaceAvail = bounds.x + portNumLen + perfNumLen + 5;
   if (!printFlag)
     xSpaceAvail = xSpaceAvail + 23;
   else
     xSpaceAvail = xSpaceAvail + 14;

   // Very short rows still get a readable bar (13 zoomed, 8 otherwise); the gap was already
   // computed from the unclamped height.
   if (barH < 6) {
     if (isMagnify)
      barH = 13;
     else
       barH = 8;
    }

    if (barWidth < 0)
      barWidth = 50;

    if (perfMustExit) return;

    x = bounds.x;

    // Bars are never taller than 12 pixels.
    if (barH > 12) barH = 12;

    StringBuffer povStrBuf = new StringBuffer(20); // busiest port(s) tool tip
    Hashtable utilHash = new Hashtable(20); // Port utilizations
    int factindex = 0;
    int opTrix = 0;

    Double util = null;

    try {
     // Row 0 holds the switch name on switch reports; element rows start at row 1.
     y = bounds.y + (factindex * (barH + gap));
     g.setColor(Color.black);
     if (isSwitchReport)
       g.drawString(switchName, 1, y + metrics.getAscent());
     factindex++;

     for (int i = 0; i < MAX_ELEMENTS; i++) {

      opTrix = perfTextDisp[i].indexOf("BLANK_LINE",0);

      // Blank entries take no row, so factindex advances only for rows drawn.
      if ((stopTheThread) || (opTrix >= 0)) continue;

      // check for grid line specification
      opTrix = perfTextDisp[i].indexOf("Grid", 0);

      y = bounds.y + (factindex * (barH + gap));

      // Draw a port & bar for it

      if (opTrix >= 0) {
        // Display Gridline
        g.setColor(Color.black);

        g.drawString("Grid Line", x, y + metrics.getAscent());

        // A Grid entry draws a 0 to 10 scale, one step per tenth of barWidth, with dots between
        // the numbers.
        int percLenOfGrid = barWidth * 10/100;
        for (int ri = 0; ri < 11; ri++)
        {
          String plotLblStr = Integer.toString(ri);
          int xp = xSpaceAvail + ri * percLenOfGrid;

          if (ri == 10)
            xp = xp - 4;

          g.drawString(plotLblStr, xp, y + metrics.getAscent());
          if (ri < 10)
          {
            plotLblStr = ".";
            g.drawString(plotLblStr, xp + (percLenOfGrid/2) - 1, y + metrics.getAscent());
          }
        }
      }
     else {
        g.setColor(Color.black);
        // Row labels: formats other than 5 and 2 use the element text, with Tx added outside
        // fabric reports; 5 and 2 use S slot,P port on the Ulysses base, P and the index when
        // printing, and Port and the index on screen.
        if (reportFormat != 5 && reportFormat != 2) {
          if (isFabricReport)
            portTxStr = perfTextDisp[i];
          else if (isSwitchReport) {
            portTxStr = new StringBuffer(perfTextDisp[i]).append("  ").append("Tx").toString();
          }
          else {
            portTxStr = new StringBuffer(perfTextDisp[i]).append("  ").append("Tx").toString();
          }
        }
        else if (isUlyssesBase) {
          if (printFlag)
              portTxStr = new StringBuffer("S").append(slotNumStr[i]).append(",").append("P").append(portNumStr[i]).toString();
          else
              portTxStr = new StringBuffer("S").append(slotNumStr[i]).append(",").append("P").append(portNumStr[i]).toString();
        }
        else if (printFlag) {
          portTxStr = new StringBuffer("P").append(Integer.toString(i)).toString();
        }
        else {
          portTxStr = new StringBuffer("Port").append(Integer.toString(i)).toString();
        }

        g.drawString(portTxStr, x, y + metrics.getAscent());

        if (reportFormat == 5) {
          // % utilization considers the port speed
          double ptThroughput = (txDeltaPS[i] + rxDeltaPS[i]) * 1.048576E06;

          // Tx plus Rx times 1048576 gives throughput in bytes per second. hwBase 2 uses the 2G
          // divisor when the speed text has a 2 and the 1G divisor when it has a 1; other bases
          // always use 1G. Example on 1G: rates adding to 51.2 give 53687091.2 bytes, and
          // 53687091.2 * 400 / 858993459.2 = 25%.
          if (perfFrame.hwBase == 2) {
            if (portSpeed != null)
              opTrix = portSpeed[i].indexOf("2",0);
            else {
              System.out.println("port speed is NULL");
              ptOverSub = ptThroughput * 100 * 4.0 / 8.589934592E08;
              graphScale = "-1G";
            }

            if (opTrix >= 0) {
              ptOverSub = ptThroughput * 100 * 4.0 / 1.7179869184E09;
              graphScale = "-2G";
            }
            else {
              if (portSpeed != null)
                opTrix = portSpeed[i].indexOf("1",0);
              else {
                System.out.println("port speed is NULL");
                ptOverSub = ptThroughput * 100 * 4.0 / 8.589934592E08;
                graphScale = "-1G";
              }
              if (opTrix >= 0) {
                ptOverSub = ptThroughput * 100 * 4.0 / 8.589934592E08;
                graphScale = "-1G";
              }
            }
          }
          else {
                ptOverSub = ptThroughput * 100 * 4.0 / 8.589934592E08;
                graphScale = "-1G";
          }

          // force to 100%
          if (ptOverSub > 100.0) {
            ptOverSub = 100.0;
          }

          // Values under 0.1% show as 0; the text keeps one decimal by cutting after the point, so
          // 33.3333 shows 33.3.
          if (ptOverSub < 0.1)
            ptOverSub = 0;

          strUtil = Double.toString(ptOverSub);
          int dotIndex = strUtil.indexOf(".",0);
          if (dotIndex >= 0)
            strUtil = strUtil.substring(0, dotIndex+2);

          strUtil = new StringBuffer(strUtil).append("%").toString();
          // Ports at 1% or more join the busiest list; ports with equal values share one hash
          // entry joined by commas, such as P2=25.0%,P7=25.0%.
          if (ptOverSub >= 1.0) {
            util = new Double(ptOverSub);
            utilVect.addElement(util);
            String portUtilStr = (String)utilHash.get(util);
            if (portUtilStr == null) {
              if (isUlyssesBase) {
                portUtilStr = new StringBuffer("S").
                  append(slotNumStr[i]).append(",").append("P").
                  append(portNumStr[i]).append("=").append(strUtil).toString();
              }
              else {
                portUtilStr = new StringBuffer("P").append(Integer.toString(i)).
                          append("=").append(strUtil).toString();
              }
              utilHash.put(util, portUtilStr);
            }
            else {
              if (isUlyssesBase) {
                portUtilStr = new StringBuffer(portUtilStr).append(",S").
                    append(slotNumStr[i]).append(",").append("P").
                    append(portNumStr[i]).append("=").append(strUtil).toString();
              }
              else {
                portUtilStr = new StringBuffer(portUtilStr).append(",P").append(Integer.toString(i)).
                      append("=").append(strUtil).toString();
              }
              utilHash.put(util, portUtilStr);
            }
          } // test for 0% util

          strUtil = new StringBuffer(strUtil).append(graphScale).toString();

          g.drawString(strUtil, xSpaceAvail-perfNumLen-2, y + metrics.getAscent());
          g.setColor(Color.black);

          // The percent is cut to a whole number before scaling: 25.9% of a 480-pixel bar draws 25
          // * 480 / 100 = 120 pixels.
          ww = (int)ptOverSub * barWidth / 100;
          // The bar is drawn 4 pixels lower than the row's text position.
          y = y + 4;

        }
        else if (reportFormat == 2) {
          // Throughput values on graph
          double ptThroughput = (txDeltaPS[i] + rxDeltaPS[i]) * 1.048576E06;

          // Throughput is rounded to whole bytes, and the label scales by 1024 steps to G, M or K,
          // cut to one decimal: 53687091 bytes / 1048576 = 51.1999... shows 51.1M. Under 1024 the
          // value is shown whole, such as 512.0.
          util = new Double(Math.round(ptThroughput));
          if (util.doubleValue() >= 1.073741824E09) {
              strUtil = Double.toString(util.doubleValue()/1.073741824E09);
              int dotIndex = strUtil.indexOf(".",0);
              if (dotIndex >= 0) {
                strUtil = strUtil.substring(0, dotIndex+2);
                strUtil = new StringBuffer(strUtil).append("G").toString();
              }
              else
                strUtil = new StringBuffer(strUtil).append("G").toString();
            }
            else if (util.doubleValue() >= 1.048576E06) {
              strUtil = Double.toString(util.doubleValue()/1.048576E06);
              int dotIndex = strUtil.indexOf(".",0);
              if (dotIndex >= 0) {
                strUtil = strUtil.substring(0, dotIndex+2);
                strUtil = new StringBuffer(strUtil).append("M").toString();
              }
              else
                strUtil = new StringBuffer(strUtil).append("M").toString();
            }
            else if (util.doubleValue() >= 1024.0) {
              strUtil = Double.toString(util.doubleValue()/1024.0);
              int dotIndex = strUtil.indexOf(".",0);
              if (dotIndex >= 0) {
                strUtil = strUtil.substring(0, dotIndex+2);
                strUtil = new StringBuffer(strUtil).append("K").toString();
              }
              else
                strUtil = new StringBuffer(strUtil).append("K").toString();
            }
            else
              strUtil = Double.toString((double)(Math.round(util.doubleValue()*10.0)/10L));

            // Any throughput of at least one byte per second joins the busiest list.
            if (util.doubleValue() >= 1.0) {
              Double newUtil = new Double(util.doubleValue());
              utilVect.addElement(newUtil);
              String portUtilStr = (String)utilHash.get(newUtil);
              if (portUtilStr == null) {
                if (isUlyssesBase) {
                  portUtilStr = new StringBuffer("S").
                          append(slotNumStr[i]).append(",").append("P").
                          append(portNumStr[i]).append("=").append(strUtil).toString();
                }
                else {
                  portUtilStr = new StringBuffer("P").append(Integer.toString(i)).append("=").append(strUtil).toString();
                }
                utilHash.put(newUtil, portUtilStr);
              }
              else {
                if (isUlyssesBase) {
                  portUtilStr = new StringBuffer(portUtilStr).append(",S").
                          append(slotNumStr[i]).append(",").append("P").
                          append(portNumStr[i]).append("=").append(strUtil).toString();
                }
                else {
                  portUtilStr = new StringBuffer(portUtilStr).append(",P").append(Integer.toString(i)).append("=").append(strUtil).toString();
                }
                utilHash.put(newUtil, portUtilStr);
              }
            }

            // Throughput is capped by port speed, and the bar length is throughput * barWidth * 4
            // / 1717986918.4: 214748364.8 bytes give half of barWidth. The speed text then adds
            // -2G or -1G to the label.
            if (perfFrame.hwBase == 2) {
              if (portSpeed[i].indexOf("2",0) >= 0) {
                if (ptThroughput > 1.7179869184E09) {
                  ptThroughput = 1.7179869184E09;
                }
                ww = (int)(ptThroughput*barWidth*4.0/1.7179869184E09);
                strUtil = new StringBuffer(strUtil).append("-2G").toString();
              }
              else if (portSpeed[i].indexOf("1",0) >= 0) {
                if (ptThroughput > 8.589934592E08) {
                  ptThroughput = 8.589934592E08;
                }

                strUtil = new StringBuffer(strUtil).append("-1G").toString();
                ww = (int)(ptThroughput*barWidth*4.0/1.7179869184E09);
              }
            }
            else { // display 1G reading max as default
              if (ptThroughput > 8.589934592E08) {
                ptThroughput = 8.589934592E08;
              }
              ww = (int)(ptThroughput*barWidth*4.0/1.7179869184E09);
              strUtil = new StringBuffer(strUtil).append("-1G").toString();
            }

            g.setColor(Color.black);
            g.drawString(strUtil, xSpaceAvail-perfNumLen-2, y + metrics.getAscent());

            y = y + 4;

        }
        else if (isFabricReport) {
            // Fabric and port rows show a non-zero percent from txPerfPercentData as text.
            int perc = (int)txPerfPercentData[i];
            strUtil = Integer.toString(perc);
            g.setColor(Color.black);

            // Only show the value with a % sign if it is non-zero
            if (perc != 0) {
              strUtil = new StringBuffer(strUtil).append(" %").toString();
              g.drawString(strUtil, (x + marginLeft), y + metrics.getAscent());
            }
        }
        else if (isSwitchReport){
            // Switch rows show only a unit label.
            strUtil = " MB";
            g.drawString(strUtil, (x + marginLeft), y + metrics.getAscent());
        }
        else {  // Display txPercentUtil
            int perc = (int)txPerfPercentData[i];
            strUtil = Integer.toString(perc);

            g.setColor(Color.black);
            // Only show the value with a % sign if it is non-zero
            if (perc != 0) {
                strUtil = new StringBuffer(strUtil).append(" %").toString();
                g.drawString(strUtil, (x + marginLeft), y + metrics.getAscent());
             }
        }

        g.setColor(darkBlueColor);

        if (reportFormat == 5) {
          if ((lothr > 0) && (ptOverSub < lothr))
              g.setColor(darkBlueColor);
          else if ((hithr > 0) && (ptOverSub > hithr))
              g.setColor(darkBlueColor);
          else
              g.setColor(darkBlueColor);
        }

        g.fillRect(xSpaceAvail, y, ww, barH);
      } // text buffer process block

      factindex++;
    } // graph loop
}
catch (Exception e) {
  System.out.println("Paint paintHoriz exception: " + e.getMessage());
  e.printStackTrace();
}

    // Set tool tip text to list of busiest port(s) from utilVect & utilHash
    try {
      // Sorted ascending and read from the end, so the largest values come first; a repeated value
      // is skipped because its ports were merged into one entry. Five groups at most are listed,
      // and fewer groups leave a trailing separator.
      Collections.sort(utilVect);
      povStrBuf.append("Top 5 busiest port(s): ");
      int count = 0;
      double lastUtil = 0.0;
      for (int j = utilVect.size() - 1; j >= 0; j--) {
        util = (Double)utilVect.elementAt(j);
        if (util.doubleValue() != lastUtil) {
          lastUtil = util.doubleValue();
          povStrBuf.append("(");
          povStrBuf.append((String)utilHash.get(util));
          povStrBuf.append(")");
          if (count >= 4)
            break;
          povStrBuf.append(", ");
          count++;
        }
      }
      setToolTipText(povStrBuf.toString());

    }
    catch (Exception e) {
      System.out.println("Paint sort exception: " + e.getMessage());
      e.printStackTrace();
    }

    // The x axis sits under the last row, and the y axis runs from the first element row down to
    // it.
    int yOrigin = bounds.y + (factindex * (barH + gap));
    int y1 = bounds.y + (barH + gap);
    g.setColor(Color.black);
    if (printFlag) {
      g.drawLine(xSpaceAvail, yOrigin, bounds.x + bounds.width, yOrigin);
    }
    else {
        g.drawLine(xSpaceAvail, yOrigin, bounds.width, yOrigin);
    }

    g.setColor(Color.black);
    g.drawLine(xSpaceAvail, y1, xSpaceAvail, yOrigin);

    // write values along x-axis (0-10,0-100%)
    int plotYtics = bounds.y + (factindex * (barH + gap));
    g.setColor(Color.black);
    // Scale labels use the same tenth-of-barWidth steps as the grid rows, so the 50% label lines
    // up with a half-length bar.
    int percLenOfGrid = barWidth * 10/100;
    String plotLblStr = null;
    int xp1 = 0;
    if (isMagnify)
      plotYtics = plotYtics + metrics.getAscent();
    else
      plotYtics = plotYtics + metrics.getAscent() - 2;

    int xOffset = 20;
    int yOffset = 9;

    // Printing places the title further from the corner.
    if (printFlag) {
      xOffset = 40;
      yOffset = 30;
    }

    // Format 5 and fabric reports label 0% to 100%; format 2 labels 0 to 1G, or 0 to 2G in 0.2
    // steps on hwBase 2; switch reports label 0 to 1.
    if (reportFormat == 5 || isFabricReport) {

     for (int ri = 0; ri < 11; ri++) {
          plotLblStr = Integer.toString(ri*10);
          xp1 = xSpaceAvail + (ri * percLenOfGrid);
          if (ri == 10) {
           if (isMagnify)
             xp1 = xp1 - 6;
           else
             xp1 = xp1 - 4;
           plotLblStr = new StringBuffer(plotLblStr).append("%").toString();
          }

          g.drawString(plotLblStr, xp1, plotYtics);
          if (ri < 10)
          {
            g.drawString(".", xp1 + (percLenOfGrid/2) - 1, plotYtics);
          }
       }
       factindex++;

       String tmp = "Switch Percent Utilization";
       tmp = new StringBuffer(tmp).append(" Ref rate = ").append(perfRefRate).append(" Secs").toString();
       g.drawString(tmp, xSpaceAvail + xOffset, bounds.y + yOffset);
       g.setColor(Color.black);
     }
     else if (reportFormat == 2) {
       for (int ri = 0; ri < 11; ri++) {
           if (ri == 0)
             plotLblStr = "0";
           else if (ri == 1)
             if (perfFrame.hwBase == 2)
               plotLblStr = "0.2";
             else
               plotLblStr = "0.1";
           else if (ri == 2)
             if (perfFrame.hwBase == 2)
               plotLblStr = "0.4";
             else
               plotLblStr = "0.2";
           else if (ri == 3)
             if (perfFrame.hwBase == 2)
               plotLblStr = "0.6";
             else
               plotLblStr = "0.3";
           else if (ri == 4)
             if (perfFrame.hwBase == 2)
               plotLblStr = "0.8";
             else
               plotLblStr = "0.4";
           else if (ri == 5)
             if (perfFrame.hwBase == 2)
               plotLblStr = "1.0";
             else
               plotLblStr = "0.5";
           else if (ri == 6)
             if (perfFrame.hwBase == 2)
               plotLblStr = "1.2";
             else
               plotLblStr = "0.6";
           else if (ri == 7)
             if (perfFrame.hwBase == 2)
               plotLblStr = "1.4";
             else
               plotLblStr = "0.7";
           else if (ri == 8)
             if (perfFrame.hwBase == 2)
               plotLblStr = "1.6";
             else
               plotLblStr = "0.8";
           else if (ri == 9)
             if (perfFrame.hwBase == 2)
               plotLblStr = "1.8";
             else
               plotLblStr = "0.9";
           else if (ri == 10)
             if (perfFrame.hwBase == 2)
                plotLblStr = "2G";
             else
                plotLblStr = "1G";

          xp1 = xSpaceAvail + (ri * percLenOfGrid);

          if (ri == 10)
            xp1 = xp1 - 4;
          g.drawString(plotLblStr, xp1, plotYtics);
        }
        factindex++;

        String tmp = "Switch Throughput Utilization";

        tmp = new StringBuffer(tmp).append(" Ref rate = ").append(perfRefRate).append(" Secs").toString();

        g.drawString(tmp, xSpaceAvail + xOffset, bounds.y + yOffset);
       }
       else if (isSwitchReport) {
         for (int ri = 0; ri < 11; ri++) {
             if (ri == 0)
               plotLblStr = "0";
             else if (ri == 1)
               plotLblStr = ".1";
             else if (ri == 2)
               plotLblStr = ".2";
             else if (ri == 3)
               plotLblStr = ".3";
             else if (ri == 4)
               plotLblStr = ".4";
             else if (ri == 5)
               plotLblStr = ".5";
             else if (ri == 6)
               plotLblStr = ".6";
             else if (ri == 7)
               plotLblStr = ".7";
             else if (ri == 8)
               plotLblStr = ".8";
             else if (ri == 9)
               plotLblStr = ".9";
             else if (ri == 10)
                 plotLblStr = "1";

            xp1 = xSpaceAvail + (ri * percLenOfGrid);
            if (ri == 10)
                xp1 = xp1 - 4;
            g.drawString(plotLblStr, xp1, plotYtics);
          }
         factindex++;
       }

        isTextDataNotWritten = false;
        // This disposes the Graphics copy drawGraph created.
        g.dispose();
}


  /**
   * Draws time lines for one port, a trunk, the switch or a blade: compute the newest values and
   * the axis top for the report, convert to dB if on, append to the history only on a data-driven
   * repaint, draw the history, then the titles, legend, tooltip and axes. The x axis spans 3900
   * seconds, labeled every 5 minutes.
   */
  public void paintLine(Graphics g1) {
    Graphics g = g1;
    Long longObj;

    int arrayNum = 0;
    Integer alu = null;
    Rectangle r = getBounds();

    String number = null;
    Object lastElem = null;
    int trunkSpeedGbps = 0;

    isLineReport = true;
    // The plot starts 27 in and 30 down on screen, or at the createBook bounds when printing;
    // graphLen is the bottom of the plot in panel coordinates.
    r.x = 27;
    r.y = 30;
    if (printFlag) {
      r.x = printX;
      r.y = printY;
      r.width = printWidth;
      r.height = printHeight;
      setBackground(Color.white);
    } else {
      setBackgroundColor();
    }

    // The latest values are recomputed from the rate arrays on every paint.
    diagLineVerticalData = 0.0;
    diagLineVerticalData1 = 0.0;
    diagLineVerticalDataDbl = 0.0;
    diagLineVerticalDataDbl1 = 0.0;
    if (firstTimeIn) {
      return;
    }

    if (stopTheThread == true) {
      return;
    }

    if (MAX_DISPLAY_ELEMENTS == 0 || MAX_ELEMENTS == 0) {
      return;
    }

    // Only the switch and blade aggregates draw without a selected port.
    if ((portNumSelected < 0) && reportFormat != 1 && reportFormat != 15) {
      return;
    }

    if (isMagnify) {
      g.setFont(new Font("Ariel", Font.BOLD, 10));
    } else {
      g.setFont(new Font("Ariel", Font.BOLD, 9));
    }

    int spaceSet = 11;

    if (perfMustExit) {
      return;
    }

    int x = r.x;
    int y = r.y;
    int graphLen = r.height - r.y;
    int width = r.width - r.x;
    int multipleInt = 0;
    double maxValue = 0.0;

    try {
      g.setColor(darkBlueColor);

      // A top of 100 is kept for formats not handled below.
      maxValue = 100.0;
      if (reportFormat == 0 || reportFormat == 3) { // Port Traffic or SID DID
        // SID/DID also tracks CRC; a large top is divided so labels stay short: 1e6 or more shows
        // in M (multipleInt 1), 1000 or more in K (multipleInt 2).
        if (reportFormat == 3) {
          maxValue = getUpperScale(new java.lang.Long(crcDeltaPS[portNumSelected]).toString());
          diagLineVerticalData2 = crcDeltaPS[portNumSelected];
          if (maxValue >= 1e6) {
            maxValue = maxValue / 1e6;
            diagLineVerticalData2 = diagLineVerticalData2 / 1e6;
            multipleInt = 1;
          } else if (maxValue >= 1000) {
            maxValue = maxValue / (double) 1000;
            diagLineVerticalData2 = diagLineVerticalData2 / (double) 1000;
            multipleInt = 2;
          }
        }

        // Tx and Rx share one axis, topped by the larger of their two scales; a 0 scale, from a
        // parse failure in getUpperScale, stops the paint.
        if (showRxTxCrcFlag != 3) {
          // Take the max value for rx or tx based on the max
          // convert the double to long and then to string...
          maxValue = getUpperScale(new java.lang.Long((long) txDeltaPS[portNumSelected]).toString());
          long rxMax = (long) getUpperScale(new java.lang.Long((long) rxDeltaPS[portNumSelected]).toString());
          if (maxValue < rxMax) {
            maxValue = rxMax;
          }

          if (maxValue == 0) {
            return;
          }
        }

        // A trunk master sums its members' rates, each found through revLookup, and counts 2G per
        // member, so four members show 8G.
        if (isTrunkMasterPort) {
          trunkSpeedGbps = 0;
          diagLineVerticalData = 0.0;
          diagLineVerticalData1 = 0.0;
          if (trkHash != null) {
            int tmpPortInt = portNumSelected;
            if (perfFrame.swType == 10) {
              tmpPortInt = UlyssesUtil.getUlyssesRealPortNum(slotNumSelected, portNumSelected, perfFrame.ULYSSES_MAXPORTS);
            }

            if ((perfTrunkData) trkHash.get(Integer.toString(tmpPortInt)) != null) {
              for (int xz = 0; xz < memTrunkVec.size(); xz++) {
                String memTrunkStr = (String) memTrunkVec.elementAt(xz);
                int memPort = Integer.parseInt(memTrunkStr);
                trunkSpeedGbps = trunkSpeedGbps + 2;
                alu = (Integer) revLookup.get(new Integer(memPort));
                if (alu != null) {
                  arrayNum = alu.intValue();
                  diagLineVerticalData = diagLineVerticalData + txDeltaPS[arrayNum];
                  diagLineVerticalData1 = diagLineVerticalData1 + rxDeltaPS[arrayNum];
                }
              }
            }
          }
          diagLineVerticalDataT = java.lang.Math.rint(diagLineVerticalData);
          diagLineVerticalDataT1 = java.lang.Math.rint(diagLineVerticalData1);
        } else {
          arrayNum = portNumSelected;
          diagLineVerticalData = txDeltaPS[arrayNum];
          diagLineVerticalData1 = rxDeltaPS[arrayNum];
        }

        // In dB mode rates are turned into bytes per second before the log is taken, and rounded
        // copies feed the tooltip.
        if (dbMode) {
          diagLineVerticalData = diagLineVerticalData * 1048576;
          diagLineVerticalData1 = diagLineVerticalData1 * 1048576;
          txDisp = Math.round(diagLineVerticalData);
          rxDisp = Math.round(diagLineVerticalData1);
        }
      } // port traffic or sidDid

      // Switch aggregate: sums every port's rates.
      if (reportFormat == 1) { // Switch Traffic
        diagLineVerticalData = 0.0;
        diagLineVerticalData1 = 0.0;
        for (int i = 0; i < numPorts; i++) {
          if (dbMode) {
            diagLineVerticalData += txDeltaPS[i];
            diagLineVerticalData1 += rxDeltaPS[i];
          } else {
            diagLineVerticalData += txDeltaPS[i];
            diagLineVerticalData1 += rxDeltaPS[i];
          }
        }
        if (dbMode) {
          maxValue = getUpperScale(new java.lang.Long((long) diagLineVerticalData).toString());
          diagLineVerticalData = diagLineVerticalData * 1048576;
          diagLineVerticalData1 = diagLineVerticalData1 * 1048576;
          txDisp = Math.round(diagLineVerticalData);
          rxDisp = Math.round(diagLineVerticalData1);
        } else {
          maxValue = getUpperScale(new java.lang.Long((long) diagLineVerticalData).toString());
          long rxMax = (long) getUpperScale(new java.lang.Long((long) diagLineVerticalData1).toString());
          if (maxValue < rxMax) {
            maxValue = rxMax;
          }
        }
      }

      if (reportFormat == 15) { // Blade Traffic
        diagLineVerticalData = 0.0;
        diagLineVerticalData1 = 0.0;
        // Blade ports: slot modulo 6, minus 1, times ULYSSES_MAXPORTS gives the first real port,
        // so slot 3 starts at twice ULYSSES_MAXPORTS and slot 7 at 0. Ports missing from revLookup
        // are skipped.
        int start = (perfFrame.ULYSSES_MAXPORTS * (slotNumSelected % 6 - 1));
        int end = start + perfFrame.ULYSSES_MAXPORTS;
        for (int i = start; i < end; i++) {
          alu = (Integer) revLookup.get(new Integer(i));
          if (alu == null) {
            continue;
          }
          arrayNum = alu.intValue();
          if (dbMode) {
            diagLineVerticalData += txDeltaPS[arrayNum];
            diagLineVerticalData1 += rxDeltaPS[arrayNum];
          } else {
            diagLineVerticalData += txDeltaPS[arrayNum];
            diagLineVerticalData1 += rxDeltaPS[arrayNum];
          }
        }
        if (dbMode) {
          maxValue = getUpperScale(new java.lang.Long((long) diagLineVerticalData).toString());
          diagLineVerticalData = diagLineVerticalData * 1048576;
          diagLineVerticalData1 = diagLineVerticalData1 * 1048576;
          txDisp = Math.round(diagLineVerticalData);
          rxDisp = Math.round(diagLineVerticalData1);
        } else {
          maxValue = getUpperScale(new java.lang.Long((long) diagLineVerticalData).toString());
          long rxMax = (long) getUpperScale(new java.lang.Long((long) diagLineVerticalData1).toString());
          if (maxValue < rxMax) {
            maxValue = rxMax;
          }
        }
      }

      // CRC and ALPA errors: a trunk master sums member CRC rates; a top of 1e6 or more shows in M
      // and 10000 or more in K. Example: 25000 errors give a top of 100000, shown as 100 with the
      // point at 25.
      if (reportFormat == 4 || reportFormat == 9) { // CRC Errors or ALPA
        if (isTrunkMasterPort && reportFormat == 4) {
          diagLineVerticalData = 0.0;
          if (trkHash != null) {
            int tmpPortInt = portNumSelected;
            if (perfFrame.swType == 10) {
              tmpPortInt = UlyssesUtil.getUlyssesRealPortNum(slotNumSelected, portNumSelected, perfFrame.ULYSSES_MAXPORTS);
            }

            if ((perfTrunkData) trkHash.get(Integer.toString(tmpPortInt)) != null) {
              for (int xz = 0; xz < memTrunkVec.size(); xz++) {
                String memTrunkStr = (String) memTrunkVec.elementAt(xz);
                int memPort = Integer.parseInt(memTrunkStr);
                alu = (Integer) revLookup.get(new Integer(memPort));
                if (alu != null) {
                  arrayNum = alu.intValue();
                  diagLineVerticalData += crcDeltaPS[arrayNum];
                }
              }
            }
          }
          longObj = new java.lang.Long((long) diagLineVerticalData);
          diagLineVerticalDataT = java.lang.Math.rint(diagLineVerticalData);
          maxValue = getUpperScale(longObj.toString());
        } else {
          // Take the max value from array ...
          arrayNum = portNumSelected;
          longObj = new java.lang.Long((crcDeltaPS[arrayNum]));
          maxValue = getUpperScale(longObj.toString());
          diagLineVerticalData = crcDeltaPS[arrayNum];
        }

        if (maxValue >= 1e6) {
          maxValue = maxValue / 1e6;
          diagLineVerticalData = diagLineVerticalData / 1e6;
          multipleInt = 1;
        } else if (maxValue >= 10000) {
          maxValue = maxValue / (double) 1000;
          diagLineVerticalData = diagLineVerticalData / (double) 1000;
          multipleInt = 2;
        }
      } // CRC Errors or ALPA

      // SCSI reports plot command rates with the same M and K scaling, K starting at 1000.
      if (reportFormat == 6 || reportFormat == 10 || reportFormat == 11 || reportFormat == 12 || reportFormat == 13 || reportFormat == 14) { // Scsi report
        arrayNum = portNumSelected;
        maxValue = getUpperScale(new java.lang.Long((long) scsiDeltaPS[arrayNum]).toString());
        diagLineVerticalData = scsiDeltaPS[arrayNum]; //For graph
        if (maxValue >= 1e6) {
          maxValue = maxValue / 1e6;
          diagLineVerticalData = diagLineVerticalData / 1e6;
          multipleInt = 1;
        } else if (maxValue >= 1000) {
          maxValue = maxValue / (double) 1000;
          diagLineVerticalData = diagLineVerticalData / (double) 1000;
          multipleInt = 2;
        }
      }

      // dB conversion: 10 * log10 of each value, with values below 1 (0 included, whose log is
      // negative infinity) drawn as 0. Example: 1048576 bytes per second give about 60.2, just
      // above the 1M tick.
      if (dbMode) {
        double c = DBCONSTANT;
        double val = c * Math.log(diagLineVerticalData);
        double val1 = c * Math.log(diagLineVerticalData1);
        double val2 = c * Math.log(diagLineVerticalData2);
        if (val < 0) {
          val = 0;
        }
        if (val1 < 0) {
          val1 = 0;
        }
        if (val2 < 0) {
          val2 = 0;
        }

        diagLineVerticalData = val * 10;
        diagLineVerticalData1 = val1 * 10;
        diagLineVerticalData2 = val2 * 10;
      }

      // History changes only on data-driven repaints; the first one adds nothing, so the sample
      // computed against the zeroed counters never enters the plot.
      if (isFromRepaintPerf) {
        if (firstTimeLoadPerf) {
          firstTimeLoadPerf = false;
        } else {
          // After an hour keep only the latest sample of each line
          if (totalSeconds > 3600) {
            totalSeconds = 0;
            if (!lineVect.isEmpty()) {
              lastElem = lineVect.lastElement();
              lineVect.removeAllElements();
              lineVect.addElement(lastElem);
            }
            if (!lineVect1.isEmpty()) {
              lastElem = lineVect1.lastElement();
              lineVect1.removeAllElements();
              lineVect1.addElement(lastElem);
            }
            if (!lineVect2.isEmpty()) {
              lastElem = lineVect2.lastElement();
              lineVect2.removeAllElements();
              lineVect2.addElement(lastElem);
            }
          }

          // Reaching MAX_VECTOR_SIZE points clears all three histories.
          if (lineVect.size() >= MAX_VECTOR_SIZE) {
            lineVect.removeAllElements();
            lineVect1.removeAllElements();
            lineVect2.removeAllElements();
          }
          // Elapsed time grows by one refresh period for each point after the first.
          if (!lineVect.isEmpty()) {
            totalSeconds += getRefRate();
          }
          lineVect.addElement(new Double(diagLineVerticalData));
          // Rx is kept only for reports that draw it, and CRC only for SID/DID.
          if (reportFormat == 0 || reportFormat == 1 || reportFormat == 15 || reportFormat == 3) {
            lineVect1.addElement(new Double(diagLineVerticalData1));
            if (reportFormat == 3) {
              lineVect2.addElement(new Double(diagLineVerticalData2));
            }
          }
        }
      }

      if (reportFormat == 9 || reportFormat == 4) {
        g.setColor(redColor);
      } else if (reportFormat == 1 || reportFormat == 15) {
        g.setColor(darkBlueColor);
      } else if (reportFormat == 6 || reportFormat == 10 || reportFormat == 11 || reportFormat == 12 || reportFormat == 13 || reportFormat == 14) {
        g.setColor(Color.blue);
      } else {
        g.setColor(darkBlueColor);
      }

      if (showRxTxCrcFlag == 3) {
        g.setColor(redColor);
      }

      int yVal = 0;
      int yVal1 = 0;
      int indexX = 0;
      int indexY = 0;
      int indexX1 = 0;
      int indexY1 = 0;

      // The CRC view draws only lineVect2.
      if (showRxTxCrcFlag == 3) {
        for (int i = 0; i < lineVect2.size(); i++) {
          // Each point's height is value * graphLen / maxValue and its x is r.x + i * refresh rate
          // * width / 3900. Example: refresh 15 and width 600 put point 240, one hour in, 553
          // pixels right of r.x.
          yVal = (int) (((Double) lineVect2.elementAt(i)).doubleValue() * graphLen / maxValue);
          indexX = r.x + i * getRefRate() * width / 3900;
          indexY = graphLen - yVal;
          // A zero value is drawn one pixel above the axis, and both ends of each segment are kept
          // between r.y and graphLen.
          if (indexY == graphLen) {
            indexY = indexY - 1;
          }
          if (i + 1 < lineVect2.size()) {
            yVal1 = (int) (((Double) lineVect2.elementAt(i + 1)).doubleValue() * graphLen / maxValue);
            indexX1 = r.x + (i + 1) * getRefRate() * width / 3900;
            indexY1 = graphLen - yVal1;
            if (indexY1 == graphLen) {
              indexY1 = indexY1 - 1;
            }
            if (indexY1 >= graphLen) {
              indexY1 = graphLen;
            }
            if (indexY >= graphLen) {
              indexY = graphLen;
            }
            if (indexY1 < r.y) {
              indexY1 = r.y;
            }
            if (indexY < r.y) {
              indexY = r.y;
            }
            g.drawLine(indexX, indexY, indexX1, indexY1);
          }
        } // for
      } else {
        for (int i = 0; i < lineVect.size(); i++) {
          yVal = (int) (((Double) lineVect.elementAt(i)).doubleValue() * graphLen / maxValue);
          indexX = r.x + i * getRefRate() * width / 3900;
          indexY = graphLen - yVal;
          if (indexY == graphLen) {
            indexY = indexY - 1;
          }
          if (i + 1 < lineVect.size()) {
            yVal1 = (int) (((Double) lineVect.elementAt(i + 1)).doubleValue() * graphLen / maxValue);
            indexX1 = r.x + (i + 1) * getRefRate() * width / 3900;
            indexY1 = graphLen - yVal1;
            if (indexY1 == graphLen) {
              indexY1 = indexY1 - 1;
            }

            if (indexY1 >= graphLen) {
              indexY1 = graphLen;
            }
            if (indexY >= graphLen) {
              indexY = graphLen;
            }
            if (indexY1 < r.y) {
              indexY1 = r.y;
            }
            if (indexY < r.y) {
              indexY = r.y;
            }
            // Tx segments show in the both and Tx views.
            if (showRxTxCrcFlag == 0 || showRxTxCrcFlag == 1) {
              g.drawLine(indexX, indexY, indexX1, indexY1);
            }
          }
        } // for

        // Rx lines, in green, for reports that collect them; shown in the both and Rx views.
        if (reportFormat == 0 || reportFormat == 1 || reportFormat == 15 || reportFormat == 3) {
          g.setColor(lettuceGreenColor);
          for (int i = 0; i < lineVect1.size(); i++) {
            yVal = (int) (((Double) lineVect1.elementAt(i)).doubleValue() * graphLen / maxValue);
            indexX = r.x + i * getRefRate() * width / 3900;
            indexY = graphLen - yVal;
            if (indexY == graphLen) {
              indexY = indexY - 1;
            }

            if (i + 1 < lineVect1.size()) {
              yVal1 = (int) (((Double) lineVect1.elementAt(i + 1)).doubleValue() * graphLen / maxValue);
              indexX1 = r.x + (i + 1) * getRefRate() * width / 3900;
              indexY1 = graphLen - yVal1;
              if (indexY1 >= graphLen) {
                indexY1 = graphLen;
              }
              if (indexY >= graphLen) {
                indexY = graphLen;
              }
              if (indexY1 < r.y) {
                indexY1 = r.y;
              }
              if (indexY < r.y) {
                indexY = r.y;
              }

              if (showRxTxCrcFlag == 0 || showRxTxCrcFlag == 2) {
                g.drawLine(indexX, indexY, indexX1, indexY1);
              }
            }
          } // for
        }
      }
    } catch (Exception e) {
      System.out.println("Paint exception: " + e.getMessage());
      e.printStackTrace();
    }
    if (isMagnify) {
      g.setFont(new Font("Ariel", Font.BOLD, 11));
    } else {
      g.setFont(new Font("Ariel", Font.BOLD, 9));
    }

    g.setColor(Color.black);
    String grapheTitle = "Switch Ports Throuput Graph.";
    // The axis step is a tenth of the top. For throughput reports a top of 10000 or more steps in
    // thousands; from 1000 without dB the labels switch to GB: a top of 1000 gives steps of 0.1,
    // labeled 0.0 to 1.0 with GB at the top.
    int divisor = (int) (maxValue / 10);
    double gbDivisor = 0;
    int GBFLAG = 0;
    if (showRxTxCrcFlag != 3) {
      if (reportFormat == 0 || reportFormat == 1 || reportFormat == 15 || reportFormat == 3) {
        if (maxValue >= 10000) {
          divisor = (int) (maxValue / 1000 / 10);
        } else if (maxValue >= 1000 && !dbMode) {
          divisor = (int) (maxValue / 1000);
          gbDivisor = (double) divisor / (double) 10;
          GBFLAG = 1;
        }
      }
    }
    // Titles go above the plot area: 29 pixels up on screen, 24 when printing.
    if (printFlag) {
      y = y - 24;
    } else {
      y = y - 29;
    }
    String info = " ";
    String scsiLabel = null;
    String grapheTitle1 = null;
    String arrPerf = null;
    String portNumStr = null;
    String xx5 = null;
    // Port text for titles, with the slot on the Ulysses base.
    if (isUlyssesBase) {
      portNumStr = ",Slot=" + slotNumSelected + ",Port=" + portNumSelected;
      arrPerf = ",Slot=" + slotNumSelected;
    } else {
      portNumStr = ",Port=" + portNumSelected;
    }
    if (reportFormat == 0 || reportFormat == 6 || reportFormat == 10 ||
        reportFormat == 11 || reportFormat == 12 || reportFormat == 13 ||
        reportFormat == 14 || reportFormat == 1 || reportFormat == 15 || reportFormat == 3) {

      if (reportFormat == 0 || reportFormat == 3) { // Port Traffic or Sid/Did
        if (reportFormat == 0) {
          if (isTrunkMasterPort) {
            grapheTitle = "Port Throughput" + portNumStr + " " + "Port Speed=" + Integer.toString(trunkSpeedGbps) + "G";
          } else {
            grapheTitle = "Port Throughput" + portNumStr + " " + "Port Speed=" + portSpeed[portNumSelected] + "G";
          }
        } else {
          grapheTitle = "SID/DID Performance,Sid=" + sidStr + ",Did=" + didStr + portNumStr;
        }
      } else if (reportFormat == 6) {
        // Scsi read and write
        grapheTitle = "SCSI Read/Write on a Lun per port" + portNumStr + ",Lun=" + lunNumDisplay;
        grapheTitle1 = "SCSI Read/Write Commands Transmitted (Cmds/sec) ";
        scsiLabel = "SCSI RW = ";
      } else if (reportFormat == 1) {
        grapheTitle = "Switch Aggregate Throughput, All Ports";
      } else if (reportFormat == 10) { // Scsi Read
        grapheTitle = "SCSI Read on a Lun per port" + portNumStr + ",Lun=" + lunNumDisplay;
        grapheTitle1 = "SCSI Read Commands Transmitted (Cmds/sec) ";
        scsiLabel = "SCSI RD = ";
      } else if (reportFormat == 11) { // Scsi Write
        grapheTitle = "SCSI Write on a Lun per port" + portNumStr + ",Lun=" + lunNumDisplay;
        grapheTitle1 = "SCSI Write Commands Transmitted (Cmds/sec) ";
        scsiLabel = "SCSI WR = ";
      } else if (reportFormat == 12) { // Port Scsi Read and Write
        grapheTitle = "SCSI Read/Write per port" + portNumStr;
        grapheTitle1 = "SCSI Read/Write Commands Transmitted (Cmds/sec) ";
        scsiLabel = "SCSI RW = ";
      } else if (reportFormat == 13) { // Port Scsi Read Graph
        grapheTitle = "SCSI Read per port" + portNumStr;
        grapheTitle1 = "SCSI Read Commands Transmitted (Cmds/sec) ";
        scsiLabel = "SCSI RD = ";
      } else if (reportFormat == 14) { // Port Scsi Write Graph
        grapheTitle = "SCSI Write per port" + portNumStr;
        grapheTitle1 = "SCSI Write Commands Transmitted (Cmds/sec) ";
        scsiLabel = "SCSI WR = ";
      } else if (reportFormat == 15) {
        grapheTitle = "Blade Aggregate Throughput" + arrPerf;
      }

      // Non-SCSI reports show Tx and Rx (or CRC) values in the tooltip with a color legend; SCSI
      // reports show the command rate.
      String titleLine = grapheTitle + " Ref rate = " + perfRefRate + " Secs";
      if (reportFormat != 6 && reportFormat != 10 && reportFormat != 11 &&
          reportFormat != 12 && reportFormat != 13 && reportFormat != 14) {
        g.drawString(titleLine, x + 30, y + 12);
        Long txLong;
        Long rxLong;
        if (reportFormat == 1 || reportFormat == 15) {
          txLong = new java.lang.Long((long) diagLineVerticalData);
        } else if (showRxTxCrcFlag == 3) {
          if (dbMode) {
            if (isTrunkMasterPort) {
              txLong = new java.lang.Long((long) diagLineVerticalDataT);
            } else {
              txLong = new java.lang.Long((crcDeltaPS[portNumSelected]));
            }
          } else {
            if (isTrunkMasterPort) {
              txLong = new java.lang.Long((long) diagLineVerticalDataT);
            } else {
              txLong = new java.lang.Long((crcDeltaPS[portNumSelected]));
            }
          }
        } else if (dbMode) {
          if (isTrunkMasterPort) {
            txLong = new java.lang.Long((long) diagLineVerticalDataT);
          } else {
            txLong = new java.lang.Long((long) txDeltaPS[portNumSelected]);
          }
        } else {
          if (isTrunkMasterPort) {
            txLong = new java.lang.Long((long) diagLineVerticalDataT);
          } else {
            txLong = new java.lang.Long((long) txDeltaPS[portNumSelected]);
          }
        }

        if (showRxTxCrcFlag == 3) {
          if (multipleInt == 1) {
            number = Long.toString(txLong.longValue() / 1000000);
            int fractionNum = number.indexOf(".", 0);
            if (fractionNum >= 0) {
              number = number.substring(0, (fractionNum + 2));
              number = number + "M";
              xx5 = "CRC = " + number;
            } else {
              xx5 = number + "M";
              xx5 = "CRC = " + xx5;
            }
          } else if (multipleInt == 2) {
            number = Long.toString(txLong.longValue() / 1000);
            int fractionNum = number.indexOf(".", 0);
            if (fractionNum >= 0) {
              number = number.substring(0, (fractionNum + 2));
              number = number + "K";
              xx5 = "CRC = " + number;
            } else {
              xx5 = number + "K";
              xx5 = "CRC = " + xx5;
            }
          } else {
            xx5 = "CRC= " + txLong.toString();
          }
        } else {
          Double dblObj = new Double(txDisp);
          // Tooltip values scale by 1024 steps to GB, MB or KB, cut to one decimal: 1572864 bytes
          // per second show as Tx= 1.5MB.
          if (dblObj >= 1073741824) { // GB
            number = Double.toString(dblObj.doubleValue() / 1073741824);
            int fractionNum = number.indexOf(".", 0);
            if (fractionNum >= 0) {
              number = number.substring(0, (fractionNum + 2));
              number = number + "GB";
              xx5 = "Tx= " + number;
            } else {
              xx5 = "Tx= " + number + "GB";

            }
          } else if (dblObj >= 1048576) { //MB
            number = Double.toString(dblObj.doubleValue() / 1048576);
            int fractionNum = number.indexOf(".", 0);
            if (fractionNum >= 0) {
              number = number.substring(0, (fractionNum + 2));
              number = number + "MB";
              xx5 = "Tx= " + number;
            } else {
              xx5 = "Tx= " + number + "MB";

            }
          } else if (dblObj >= 1024) {
            number = Double.toString(dblObj.doubleValue() / 1024);
            int fractionNum = number.indexOf(".", 0);
            if (fractionNum >= 0) {
              number = number.substring(0, (fractionNum + 2));
              number = number + "KB";
              xx5 = "Tx= " + number;
            } else {
              xx5 = "Tx= " + number + "KB";

            }
          } else {
            xx5 = "Tx= " + dblObj.toString() + " Bytes";
          }
        }

        if (reportFormat == 1 || reportFormat == 15) {
          rxLong = new java.lang.Long((long) diagLineVerticalData1);
        } else if (showRxTxCrcFlag != 3) {
          if (dbMode) {
            if (isTrunkMasterPort) {
              rxLong = new java.lang.Long((long) diagLineVerticalDataT1);
            } else {
              rxLong = new java.lang.Long((long) rxDeltaPS[portNumSelected]);
            }
          } else {
            if (isTrunkMasterPort) {
              rxLong = new java.lang.Long((long) diagLineVerticalDataT1);
            } else {
              rxLong = new java.lang.Long((long) rxDeltaPS[portNumSelected]);
            }
          }
        }
        if (showRxTxCrcFlag != 3) {
          Double dblObj = new Double(rxDisp);
          if (dblObj >= 1073741824) { // GB
            number = Double.toString(dblObj.doubleValue() / 1073741824);
            int fractionNum = number.indexOf(".", 0);
            if (fractionNum >= 0) {
              number = number.substring(0, (fractionNum + 2));
              number = number + "GB";
              xx5 += ", Rx= " + number;
            } else {
              xx5 += ", Rx= " + number + "GB";
            }
          } else if (dblObj >= 1048576) { //MB
            number = Double.toString(dblObj.doubleValue() / 1048576);
            int fractionNum = number.indexOf(".", 0);
            if (fractionNum >= 0) {
              number = number.substring(0, (fractionNum + 2));
              number = number + "MB";
              xx5 += ", Rx= " + number;
            } else {
              xx5 += ", Rx= " + number + "MB";
            }
          } else if (dblObj >= 1024) {
            number = Double.toString(dblObj.doubleValue() / 1024);
            int fractionNum = number.indexOf(".", 0);
            if (fractionNum >= 0) {
              number = number.substring(0, (fractionNum + 2));
              number = number + "KB";
              xx5 += ", Rx= " + number;
            } else {
              xx5 += ", Rx= " + number + "KB";
            }
          } else {
            xx5 += ", Rx= " + dblObj.toString() + " Bytes";
          }
        }
        xx5 += info;
        setToolTipText(xx5);
        // Legend entries appear only for the lines drawn; a trunk master also shows its trunk
        // label.
        if (showRxTxCrcFlag == 0 || showRxTxCrcFlag == 1) {
          g.drawString("Transmitted (Bytes/sec) ", x + 30, y + 22);
          if (showRxTxCrcFlag == 1 && isTrunkMasterPort) {
            g.drawString(trunkData, x + 135 + 30, y + 22);
          }
          g.setColor(darkBlueColor);
          g.fillRect(x + 30, y + 25, 40, 3);
        }

        if (showRxTxCrcFlag == 0 || showRxTxCrcFlag == 2) {
          String xxx2 = "Received (Bytes/sec) ";
          g.setColor(Color.black);
          g.drawString(xxx2, x + 250, y + 22);
          if (isTrunkMasterPort) {
            g.drawString(trunkData, x + 120 + 250, y + 22);
          }
          g.setColor(lettuceGreenColor);
          g.fillRect(x + 250, y + 25, 40, 3);
        }
        if (showRxTxCrcFlag == 3) {
          grapheTitle1 = "CRC Errors (Frames/sec) ";
          g.drawString(grapheTitle1, x + 30, y + 20);
          if (isTrunkMasterPort) {
            g.drawString(trunkData, x + 90 + 30, y + 20);
          }
          g.setColor(Color.red);
          g.fillRect(x + 30, y + 22, 40, 3);
        }
      } else {
// SCSI Stuff...
        g.drawString(titleLine, x + 30, y + 12);
        // The SCSI tooltip shows commands, in K from 1000 up; the division is whole-number, so
        // 2500 shows 2.0K.
        longObj = new java.lang.Long((long) scsiDeltaPS[portNumSelected]);
        if (longObj >= 1000) {
          number = Double.toString(longObj.longValue() / 1000);
          int fractionNum = number.indexOf(".", 0);
          if (fractionNum >= 0) {
            number = number.substring(0, (fractionNum + 2));
            number = number + "K";
            xx5 = scsiLabel + number + " Cmd";
          } else {
            xx5 = scsiLabel + number + "K" + " Cmd";
          }
        } else {
          xx5 = scsiLabel + longObj.toString() + " Cmd";
        }
        xx5 += info;
        setToolTipText(xx5);
        g.drawString(grapheTitle1, x + 30, y + 20);
        g.setColor(Color.blue);
        g.fillRect(x + 30, y + 22, 40, 3);
      }

      g.setColor(Color.black);
      // Vertical labels: 11 ticks up from the bottom, graphLen split in 11 (12 when printing); dB
      // mode labels powers of ten from getLogScale, otherwise multiples of the step, with K or M
      // on the top one.
      if (showRxTxCrcFlag == 3) {
        int oneDivisorVal = 0;
        if (printFlag) {
          oneDivisorVal = graphLen / 12;
        } else {
          oneDivisorVal = graphLen / spaceSet;
        }

        int curPos = 0;
        int divisorStep;
        if (dbMode) {
          divisorStep = 10;
        } else {
          divisorStep = (int) (maxValue / 10);
        }
        for (int yz = 0; yz < spaceSet; yz++) {
          curPos = graphLen - yz * oneDivisorVal;
          if (dbMode) {
            number = getLogScale(yz);
          } else {
            number = Integer.toString(yz * divisorStep);
          }

          if (dbMode) {
            if (yz == 10) {
              g.drawString(number, x - 3 - 21, curPos);
            } else {
              g.drawString(number, x - 3 - 21, curPos);
            }
          } else {
            if (multipleInt == 2) {
              if (yz == 10) {
                g.drawString(number + " K", x - 3 - 18, curPos);
              } else {
                g.drawString(number, x - 3 - 18, curPos);
              }
            } else if (multipleInt == 1) {
              if (yz == 10) {
                g.drawString(number + "M", x - 3 - 18, curPos);
              } else {
                g.drawString(number, x - 3 - 18, curPos);
              }
            } else {
              g.drawString(number, x - 3 - 18, curPos);
            }
          }
        } // for
      } else {
        int oneDivisorVal = 0;
        if (printFlag) {
          oneDivisorVal = graphLen / 12;
        } else {
          oneDivisorVal = graphLen / spaceSet;
        }
        if (dbMode) {
          divisor = 10;
        }

        int curPos = 0;

        for (int yz = 0; yz < spaceSet; yz++) {
          curPos = graphLen - yz * oneDivisorVal;
          if (GBFLAG == 1) {
            g.drawString(Double.toString((double) yz * gbDivisor).substring(0, 3), x - 3 - 18, (curPos));
            if (yz == 10 && !dbMode) {
              g.drawString("GB", x - 3 - 18, (curPos + 9));
            }
            continue;
          }

          if (dbMode) {
            number = getLogScale(yz);
          } else {
            number = Integer.toString(yz * divisor);
          }

          if (dbMode) {
            if (yz == 10) {
              g.drawString(number, x - 3 - 21, curPos);
            } else {
              g.drawString(number, x - 3 - 21, curPos);
            }
          } else {
            if (multipleInt == 2) {
              if (yz == 10) {
                g.drawString(number + " K", x - 3 - 18, curPos);
              } else {
                g.drawString(number, x - 3 - 18, curPos);
              }
            } else if (multipleInt == 1) {
              if (yz == 10) {
                g.drawString(number + " M", x - 3 - 18, curPos);
              } else {
                g.drawString(number, x - 3 - 18, curPos);
              }
            } else {
              g.drawString(number, x - 3 - 18, curPos);
            }

            // Unit under the top label outside dB mode: Cmd for SCSI reports, otherwise MB below a
            // top of 1000 and GB from 1000 up.
            if (yz == 10) {
              if (maxValue < 1000) {
                if (reportFormat == 6 || reportFormat == 10 || reportFormat == 11 || reportFormat == 12 || reportFormat == 13 || reportFormat == 14) {
                  if (!dbMode) {
                    g.drawString("Cmd", x - 3 - 18, (curPos + 9));
                  }
                } else {
                  if (!dbMode) {
                    g.drawString("MB", x - 3 - 18, (curPos + 9));
                  }
                }
              } else {
                if (reportFormat == 6 || reportFormat == 10 || reportFormat == 11 || reportFormat == 12 || reportFormat == 13 || reportFormat == 14) {
                  if (!dbMode) {
                    g.drawString("Cmd", x - 3 - 18, (curPos + 9));
                  }
                } else {
                  if (!dbMode) {
                    g.drawString("GB", x - 3 - 18, (curPos + 9));
                  }
                }
              }
            }
          }
        } // for
      }
    } else if (reportFormat == 4) { // crc

      // Port Error: tooltip, legend and title, with the trunk label on a trunk master, then its
      // own vertical labels.
      if (isTrunkMasterPort) {
        longObj = new java.lang.Long((long) diagLineVerticalDataT);
      } else {
        longObj = new java.lang.Long((crcDeltaPS[portNumSelected]));
      }

      if (multipleInt == 1) {
        number = Long.toString(longObj.longValue() / 1000000);
        int fractionNum = number.indexOf(".", 0);
        if (fractionNum >= 0) {
          number = number.substring(0, (fractionNum + 2));
          number = number + "M";
          xx5 = "CRC = " + number;
        } else {
          xx5 = number + "M";
          xx5 = "CRC = " + xx5;
        }
      } else if (multipleInt == 2) {
        number = Long.toString(longObj.longValue() / 1000);
        int fractionNum = number.indexOf(".", 0);
        if (fractionNum >= 0) {
          number = number.substring(0, (fractionNum + 2));
          number = number + "K";
          xx5 = "CRC = " + number;
        } else {
          xx5 = number + "K";
          xx5 = "CRC = " + xx5;
        }
      } else {
        xx5 = "CRC= " + longObj.toString();
      }

      setToolTipText(xx5 + info);
      grapheTitle1 = "CRC Errors (Frames/sec)";
      g.drawString(grapheTitle1, x + 30, y + 21);
      if (isTrunkMasterPort) {
        g.drawString(trunkData, x + 160 + 30, y + 21);
      }
      g.setColor(redColor);
      g.fillRect(x + 30, y + 23, 40, 3);
      g.setColor(Color.black);
      grapheTitle1 = "Port Error" + portNumStr;
      g.drawString(grapheTitle1 + " Ref rate = " + perfRefRate + " Secs", x + 30, y + 12);

//CRC Specific Stuff
      int curPos = 0;
      int oneDivisorVal = 0;
      if (printFlag) {
        oneDivisorVal = graphLen / 12;
      } else {
        oneDivisorVal = graphLen / 11;
      }
      int yz = 0;
      int divisorStep = (int) (maxValue / 10);
      if (dbMode) {
        divisorStep = 10;
      }

      for (yz = 0; yz < spaceSet; yz++) {
        curPos = graphLen - yz * oneDivisorVal;
        if (dbMode) {
          number = getLogScale(yz);
        } else {
          number = Integer.toString(yz * divisorStep);
        }

        if (dbMode) {
          if (yz == 10) {
            g.drawString(number, x - 3 - 21, curPos);
          } else {
            g.drawString(number, x - 3 - 21, curPos);
          }
        } else {
          if (multipleInt == 2) {
            if (yz == 10) {
              g.drawString(number + " K", x - 3 - 16, curPos);
            } else {
              g.drawString(number, x - 3 - 16, curPos);
            }
          } else if (multipleInt == 1) {
            if (yz == 10) {
              g.drawString(number + "M", x - 3 - 16, curPos);
            } else {
              g.drawString(number, x - 3 - 16, curPos);
            }
          } else {
            g.drawString(number, x - 3 - 16, curPos);
          }
        }
      } // for
    } else if (reportFormat == 9) { //ALPA
      // ALPA Error uses the CRC layout, with the ALPA id in the title.
      longObj = new java.lang.Long(crcDeltaPS[portNumSelected]);

      if (multipleInt == 1) {
        number = Long.toString(longObj.longValue() / 1000000);
        int fractionNum = number.indexOf(".", 0);
        if (fractionNum >= 0) {
          number = number.substring(0, (fractionNum + 2));
          number = number + "M";
          xx5 = "CRC = " + number;
        } else {
          xx5 = number + "M";
          xx5 = "CRC = " + xx5;
        }
      } else if (multipleInt == 2) {
        number = Long.toString(longObj.longValue() / 1000);
        int fractionNum = number.indexOf(".", 0);
        if (fractionNum >= 0) {
          number = number.substring(0, (fractionNum + 2));
          number = number + "K";
          xx5 = "CRC = " + number;
        } else {
          xx5 = number + "K";
          xx5 = "CRC = " + xx5;
        }
      } else {
        xx5 = "CRC= " + longObj.toString();
      }

      setToolTipText(xx5 + info);
      grapheTitle1 = "CRC Errors (Frames/sec)";
      g.drawString(grapheTitle1, x + 30, y + 21);
      g.setColor(redColor);
      g.fillRect(x + 30, y + 23, 40, 3);
      g.setColor(Color.black);
      grapheTitle = "ALPA Error Alpa=" + alpaStr + portNumStr;
      g.drawString(grapheTitle + " Ref rate = " + perfRefRate + " Secs", x + 30, y + 12);

//ALPA Specific Stuff
      int curPos = 0;
      int oneDivisorVal = 0;
      if (printFlag) {
        oneDivisorVal = graphLen / 12;
      } else {
        oneDivisorVal = graphLen / 11;
      }

      int yz = 0;
      int divisorStep;
      if (dbMode) {
        divisorStep = 10;
      } else {
        divisorStep = (int) (maxValue / 10);
      }

      for (yz = 0; yz < spaceSet; yz++) {
        curPos = graphLen - yz * oneDivisorVal;
        if (dbMode) {
          number = getLogScale(yz);
        } else {
          number = Integer.toString(yz * divisorStep);
        }

        if (dbMode) {
          if (yz == 10) {
            g.drawString(number, x - 3 - 21, curPos);
          } else {
            g.drawString(number, x - 3 - 21, curPos);
          }
        } else {
          if (multipleInt == 2) {
            if (yz == 10) {
              g.drawString(number + "K", x - 3 - 16, curPos);
            } else {
              g.drawString(number, x - 3 - 16, curPos);
            }
          } else if (multipleInt == 1) {
            if (yz == 10) {
              g.drawString(number + " M", x - 3 - 16, curPos);
            } else {
              g.drawString(number, x - 3 - 16, curPos);
            }
          } else {
            g.drawString(number, x - 3 - 16, curPos);
          }
        }
      } // for
    }

    // Axes: vertical along r.x and horizontal at graphLen.
    g.setColor(Color.black);
    g.drawLine(r.x, r.y, r.x, graphLen);
    if (printFlag) {
      g.drawLine(r.x, graphLen, r.width, graphLen);
    } else {
      g.drawLine(r.x, graphLen, width, graphLen);
    }

    int xStr = 0;
    int xAxisDivCnt = 300 / getRefRate();
    int spaceXPos = graphLen + 8;
    String xxxStr = null;
    int xxxDivisor = 13;
    // Thirteen ticks labeled 0 to 60 minutes; 3900 / 13 = 300 seconds, so each tick is 5 minutes
    // of the plot.
    for (int yz = 0; yz < xxxDivisor; yz++) {
      xxxStr = Integer.toString(yz * 5);
      xStr = r.x + yz * width / xxxDivisor;
      g.drawString("'", xStr, spaceXPos + 1);
      g.drawString(xxxStr, xStr, spaceXPos + 5);
    }

    g.drawString("Time in Minutes ", r.x, spaceXPos + 15);
    // Clearing the flag keeps later repaints that bring no new data from appending points.
    isFromRepaintPerf = false;
    isTextDataNotWritten = false;
    g.dispose();

  } // paintLine

   /**
    * Draws one vertical column per displayed element along the bottom: red CRC error bars for
    * format 8, split SCSI and IP bars for format 7, with port labels, title, legend and a y axis.
    * Columns are spaced by the plot width split over MAX_DISPLAY_ELEMENTS.
    */
   public void paintVert(Graphics g)
   {
       int xGap       = 6;
       int xEdgeGap   = 6;
       int xBarWidth  = 45;
       int barGap     = 4;
       int maxFrames   = 0;
       int ka         = 0;
       int ipMaxPortTP  = 0;
       int scsiMaxPortTP = 0;
       int crcRef        = 0;
       int crcDispWidth  = 0;
       int barX = 0;
       int ipTotal = 0;
       int scsiTotal = 0;
       int crcTotal = 0;
       int crcCnt   = 0;
       double avgScsiThru = 0.0;
       double avgIpThru = 0.0;
       double avgCrcRef = 0.0;
       int avgIpScsiCnt = 0;
       Object portNumTmp = null;
       Object slotNumTmp = null;

       Rectangle rectB = getBounds();
       int xLblOffSet = 0;

       if(firstTimeIn) return;
       if(stopTheThread) return;

       if(MAX_DISPLAY_ELEMENTS == 0 || MAX_ELEMENTS == 0) return;

       // The plot starts 27 in and 25 down on screen, or at the createBook bounds when printing.
       rectB.x   =     27;
       rectB.y   =     25;

       if(printFlag)
       {
          rectB.x   =     printX;
          rectB.y   =     printY;
          rectB.width     =   printWidth;
          rectB.height    =   printHeight;
          this.setBackground(Color.white);
       }
       else this.setBackgroundColor();

// Magnified window font sizes.
       if(isMagnify)
       {
           g.setFont(new Font("Ariel",Font.BOLD, 11));
           int logHeight = (rectB.height * 25) / 100;
       }
       else  // un-magnified window font sizes
       {
           g.setFont(new Font("Ariel",Font.BOLD, 9));
           int logHeight = (rectB.height * 20) / 100;
       }

       //set a smaller font for in the case of print
       if(printFlag)
       {
           if(numPorts > 60) g.setFont(new Font("Ariel",Font.BOLD, 5));
           else g.setFont(new Font("Ariel",Font.BOLD, 7));
       }

       // y is the columns' baseline and x the plot width. Example: 1088 wide with 32 columns gives
       // x = 1061, boxes of 33 pixels, a 13-pixel bar and a 20-pixel gap, with 5 pixels left over.
       int y = rectB.height - rectB.y;
       int x = rectB.width-  rectB.x;
       int xBoxSize = x / MAX_DISPLAY_ELEMENTS;
       int xRemainder = x % MAX_DISPLAY_ELEMENTS;
       int yBoxSize = (rectB.height * 6) / 100;
       xBarWidth    = (xBoxSize * 40) / 100;
       barGap       = xBoxSize - xBarWidth;
       int crcLblOffset = 0;

       // guard against a negative bar width
       if(xBarWidth < 0)
       {
           xBarWidth = 10;  // forced size
       }
       if(perfMustExit) return;
       int globalYRef = rectB.y;
       // ALGORITHM:
       // total # of bar graph groups (i.e. switch ports) exist MAX_ELEMENTS
       // # bar graph groups (i.e. switch ports) to display under this panel
       //        MAX_DISPLAY_ELEMENTS

       int textOffSet = xBarWidth;
       // In very narrow panels the bar width rounds down to zero, so a fixed 9 or 6 is used.
       if(textOffSet <  1)
       {
           if(isMagnify) textOffSet = 9;
           else textOffSet = 6;
       }
       // width of text name of switch port
       int textStringWidth = g.getFontMetrics().stringWidth("3,15");  // max string size for a port number
       // stagger every other port label onto a second line when the labels do not fit
       boolean staggerLabels = !(textStringWidth < (textOffSet+barGap));

        try
        {  // try

       int elIndex = 0;


       for(int kb=0; kb < MAX_ELEMENTS; kb++)
       {
          int eLineOff = perfTextDisp[kb].indexOf("BLANK_LINE",0);
          if( !stopTheThread && eLineOff < 0 )
          {
             // Columns advance by bar plus gap for each element drawn; blank entries take no
             // column.
             barX = rectB.x + elIndex*(textOffSet + barGap);  // compressed version using textOffSet

             g.setColor(Color.black);
             int pntYloc = 0;
             int oddTextOffset = 13;  // for readability
             // Staggered labels put odd columns 13 pixels below the axis and even ones 9.
             if(staggerLabels && (elIndex % 2 != 0) )pntYloc = (y + oddTextOffset);
             else pntYloc = (y + 9);             // kb - as index - print the (x axis) frame number
             if(isUlyssesBase)
             {
                 g.drawString(slotNumStr[kb] + "," + portNumStr[kb], barX,  pntYloc );
             }
             else
             {
                 g.drawString(Integer.toString(kb), barX,  pntYloc );  // kb - as index - print the frame number
             }

 // --- START ERROR BOX - SCALABLE ---------------------------------------------------------------------------
             if(reportFormat == 8)
             {
                  int sV = (int) crcDeltaPS[kb];
                  // In simulate mode some ports show fixed error counts.
                  if(parentFr.simulate)
                  {
                      if(kb == 4) sV = 900;  
                      else if(kb == 3) sV = 500;  
                      else if(kb == 2) sV = 2000;  
                      else if(kb == 5) sV = 50;  
                      else if(kb == 6) sV = 75;  
                      else if(kb == 7) sV = 100;  
                  }
                  int ipFrames      = 0;

                     // scale to fit X
                  if(printFlag) ipFrames = (sV * ((y * 10)/12)) / 1000;
                  else ipFrames = (((sV * y) / 1000) * 10)/11;

                  // Scale: 1000 errors per second fill 10/11 of y, matching the 1000 label on the
                  // tenth of eleven ticks. Example: y 375 and 500 errors give 500 * 375 / 1000 =
                  // 187, then 170 pixels. Taller bars are cut at the top of the plot.
                  int trueY = y - ipFrames;   // y == bottom of bar chart
                  //  if bar exceeds max on top, we will scale it down. Compare with Y rectangle
                  if(trueY < rectB.y)
                  {
                      int trueRemainder = rectB.y - trueY;
                      trueY = rectB.y;
                      ipFrames = ipFrames - trueRemainder;
                  }

                  g.setColor(Color.red);  // set the cursor color for bar
                  g.fillRect(barX , (trueY), textOffSet, ipFrames);
             }
 // --- END ERROR BOX - SCALABLE ---------------------------------------------------------------------------

 // --- START SCSI VS. IP BOX - SCALABLE ---------------------------------------------------------------------------
             else if(reportFormat == 7)
             {
                  // IP and SCSI split the bar in proportion to their rates, scaled to 10/11 of the
                  // height so that together they reach the 100% tick; SCSI fills the left half and
                  // IP the right. With both rates 0 the division gives NaN, which casts to 0, so
                  // no bar shows.
                  double ipMeet = ipDeltaPS[kb],scsiMeet = scsiDeltaPS[kb];  // just initial values
                  if(parentFr.simulate)
                  {
                      if(kb == 5)  // affects both
                      {
                          ipMeet = 250;
                          scsiMeet = 250;
                      }
                      else
                      {
                         if(kb == 4)  ipMeet = 80;
                         else if(kb == 11) scsiMeet = 40;
                         else if((kb == 6) || (kb == 8))
                         {
                            ipMeet = 80;
                            scsiMeet = 50;
                         }
                         else if((kb == 2) || (kb == 3))
                         {
                            ipMeet = 60;
                            scsiMeet = 120;  
                         }
                         else  // set defaults
                         {
                             ipMeet = ipDeltaPS[kb];
                             scsiMeet = scsiDeltaPS[kb];
                         }
                      }  // else simulate
                   }     //if


                   String sep1Display = Double.toString(ipMeet);
                   g.setColor(Color.black);
                   sep1Display = sep1Display + "M";

                  int share1 = 0;
                  int share2 = 0;
                  if(printFlag)
                  {
                      share1 = (int) ((ipMeet * ((y * 10)/12))/(ipMeet+scsiMeet));  // ipFT
                      share2 = (int) ((scsiMeet * ((y * 10)/12))/(ipMeet+scsiMeet));  // scsiFR
                  }
                  else
                  {
                      share1 = (int) ((ipMeet * y)/(ipMeet+scsiMeet));  // ipFT
                      share2 = (int) ((scsiMeet * y)/(ipMeet+scsiMeet));  // scsiFR
                  }

                 int ipFT      = (share1 * 10)/11;
                 int scsiFR     = (share2 * 10)/11;

                 int trueY = y - ipFT;   // y == bottom of bar chart
                 int trueY2= y - scsiFR;
                 //  if bar exceeds max on top, we will scale it down. Compare with Y rectangle
                 if(trueY < rectB.y)
                 {
                     int trueRemainder = rectB.y - trueY;
                     trueY = rectB.y;     // set to limit (if needed)
                     ipFT = ipFT - trueRemainder;
                 }
                 if(trueY2 < rectB.y)
                 {
                     int trueRemainder = rectB.y - trueY2;
                     trueY2 = rectB.y;     // set to limit (if needed)
                     scsiFR = scsiFR - trueRemainder;
                 }


                 //  scsi vs. ip line
                 int halfXBarWidth = textOffSet / 2;
                 g.setColor(purpleColor);
                 g.fillRect(barX , (trueY2), halfXBarWidth, scsiFR);
                 g.setColor(darkBlueColor);
                 g.fillRect(barX + halfXBarWidth, (trueY), halfXBarWidth, ipFT);

                 // Column position and SCSI height are kept per element.
                 scsiIpXcoord[kb] = barX;
                 scsiIpYcoord[kb] = scsiFR;

             }
// --- END SCSI VS. IP BOX - SCALABLE -----------------------------------------------------------------------------------


             ++elIndex;           // increment a scalar for valid entry port numbers
          }

       }  // FOR loop for kb

       }  // try
       catch(Exception e)
       {
            System.out.println("Paint paintVert exception: " + e.getMessage());
            e.printStackTrace();
       }

       g.setColor(Color.black);
       Object wOrCobj = null;

       // Title and legend sit 10 pixels above the plot top.
       int wOrCXr = rectB.x + 50; // [this will be place where TAB LABEL displayed)
       if(printFlag) wOrCXr = rectB.x + 60;
       int wOrCYr = 0;
       wOrCYr = globalYRef  - 10;
       int crcYOff = 0;

 // chart title and legend
      if(reportFormat == 7) // this is ip vs. scsi perf
      {
          String switchIpTitle = "SCSI vs. IP Traffic (Frames) ";
          String moreTitle = "";
          moreTitle = " Ref rate = " + perfRefRate + " Secs";
          switchIpTitle = switchIpTitle + moreTitle;
          g.drawString(switchIpTitle, (wOrCXr), (wOrCYr+crcYOff) );
          if(isMagnify)
          {
              wOrCXr = wOrCXr + 270;
          }
          else  // un-magnified window font sizes
          {
              wOrCXr = wOrCXr + 230;
          }

            g.setColor(Color.black);
            g.drawString("IP  ", (wOrCXr), (wOrCYr+crcYOff) );
            g.setColor(darkBlueColor);
            g.fillRect(wOrCXr, wOrCYr+crcYOff+2, 20, 3);

            g.setColor(Color.black);
            g.drawString("SCSI", (wOrCXr+40), (wOrCYr+crcYOff) );
            g.setColor(purpleColor);
            g.fillRect(wOrCXr + 40, wOrCYr+crcYOff+2, 20, 3);

            g.setColor(Color.black);

      }
      // else if crc should be written to and displayed
      else if(reportFormat == 8)
      {
          String switchIpTitle = "Ports Snapshot Error  ";
          String moreTitle = "";
          moreTitle = " Ref rate = " + perfRefRate + " Secs";
          switchIpTitle = switchIpTitle + moreTitle;
          g.drawString(switchIpTitle, (wOrCXr), (wOrCYr+crcYOff) );
          if(isMagnify)
          {
              wOrCXr = wOrCXr + 240;
          }
          else  // un-magnified window font sizes
          {
              wOrCXr = wOrCXr + 195;
          }

            g.setColor(Color.black);
            g.drawString("CRC Errors  ", (wOrCXr), (wOrCYr+crcYOff) );
            g.setColor(Color.red);
            g.fillRect(wOrCXr, wOrCYr+crcYOff+2, 20, 3);

      }
      else // throughput title
      {
          // The throughput title is placed after the last column drawn.
          String switchNameTitle = "Switch Ports throughput in MegaBytes for switch: " + switchName;
          String moreTitle = " Ref rate = " + perfRefRate + " Secs";
          String switchNameTitle1 = switchNameTitle + moreTitle;

          g.drawString(switchNameTitle1, (barX+70), (wOrCYr+crcYOff) );

      }

      g.setColor(Color.black);
      // The x axis runs past the last full box by 40 pixels on screen, 100 when printing.
      g.drawLine(rectB.x, rectB.y, rectB.x, y);
      if(printFlag)  g.drawLine(rectB.x, y, (x - xRemainder+100), y);
      else g.drawLine(rectB.x, y, (x - xRemainder+40), y);
      if(isUlyssesBase)  g.drawString("Switch Slot,Ports",  (rectB.x+10), (y+19) );
      else g.drawString("Switch Ports",  (rectB.x + 10), (y+19) );

      // y axis labels
      if(isMagnify)
      {
          g.setFont(new Font("Ariel",Font.BOLD, 11));
      }
      else  // un-magnified window font sizes
      {
          g.setFont(new Font("Ariel",Font.BOLD, 9));
      }

      //set a smaller font for in the case of print
      if(printFlag)
      {
          if(numPorts > 60) g.setFont(new Font("Ariel",Font.BOLD, 5));
          else g.setFont(new Font("Ariel",Font.BOLD, 7));
      }

      // Eleven y labels spaced y/11 (y/12 when printing): 0% to 100% in tens for format 7, 0 to
      // 1000 in hundreds for format 8.
      int dHgtInc = (y / 11);
      if(printFlag) dHgtInc = (y / 12);
      int logHeight = 0;
      int dLogHeightPlusLabelNudge = 0;
      int logPanPercent = 0;
      int perfLogXcoord = 0;
      if(isMagnify) perfLogXcoord = 2;
      else perfLogXcoord = 2;
      if(printFlag) perfLogXcoord = rectB.x - 19;

      if(reportFormat == 7) // this is ip vs. scsi perf
      {
          for(int k = 0; k < 11; k++)
          {
              int yCoord = 0;
              String logPanPercentStr = Integer.toString(logPanPercent);
              yCoord = (y-(k*(dHgtInc)));
              if(k != 0 && printFlag) yCoord = yCoord + 12;  // move it down a bit when printing
              if(k == 10)
              {
                  if(isMagnify) yCoord = yCoord + 7;
                  else 
                  {
                      if(!printFlag)  yCoord = yCoord + 7;
                  }
                  logPanPercentStr = logPanPercentStr + "%";
              }
              g.drawString(logPanPercentStr, perfLogXcoord, yCoord);
              // write . (dot) labels along Y line between the percent labels
              if(k < 10  && k > 0 )
              {
                   g.drawString(".", perfLogXcoord, (yCoord + ((dHgtInc)/2)-1 ));
              }
              logPanPercent = logPanPercent + 10;
          }
      }
      else if(reportFormat == 8) // this is CRC VALUES labels
      {
          for(int k = 0; k < 11; k++)
          {
              int yCoord = 0;
              String logPanPercentStr = Integer.toString(logPanPercent);
              yCoord = (y-(k*(dHgtInc)));
              if(k == 10)
              {
                  if(isMagnify) yCoord = yCoord + 7;
                  else
                  {
                       if(!printFlag)  yCoord = yCoord + 7;
                  }
              }
              g.drawString(logPanPercentStr, perfLogXcoord, yCoord);
              logPanPercent = logPanPercent + 100;
          }
      }

      isTextDataNotWritten = false;
      g.dispose();
      return;
  } // -- end paintVert


  //--------  printing runs on its own thread -----------------------
  public void printGraph(Thread parent, boolean isLocal)
  {
      // Starts printing on a new thread running run; isLocal chooses the dialog path, and parent,
      // when given, is interrupted after a print started by the frame completes.
      localCall = isLocal;
      parentThr = parent;
      Thread printInstnace = new Thread(this, "Print Graphs");
      printInstnace.start();
  }

  /**
   * Switches to the reduced sizes used in the shared frame.
   */
  public void reducePerf()
  {
  	  isTextDataNotWritten = true;
  	  isMagnify = false;  // this equivalent to shrinkperf
  	  setWindowSizes();
  }

  /**
   * Marks the graph stopped and asks the frame to drop it.
   */
  public void removePanel()
  {
      try
      {
          stopTheThread = true;
          parentFr.removeObj(this);
      }
      catch(Exception x)
      {
          System.out.println("perfPanel/removePanel() exception: " + x.getMessage());
          x.printStackTrace();
      }
  }

  /**
   * Marks the next paint as data driven, the only case where paintLine appends a point; repaint
   * may merge several requests into one paint.
   */
  public synchronized void repaintPerf()
  {
      try
      {
          isFromRepaintPerf = true;
          repaint();
      }
      catch(Exception x)
      {
          System.out.println("perfPanel/repaintPerf() exception: " + x.getMessage());
          x.printStackTrace();
      }
  }


  // ------------------------ (public Methods)


  public double reverseLog( double logVal)
  {
          // Returns 10 raised to logVal, so 2 gives 100; the inverse of the base-10 log used in dB
          // mode.
          double rpowered = 0;
      try
      {
          rpowered = Math.pow(10 , logVal);
      }
      catch(Exception x)
      {
          System.out.println("perfPanel/reverseLog exception: " + x.getMessage());
          x.printStackTrace();
      }

      return (rpowered);
  }

   /**
    * Print thread body: get a job (a dialog when local, the frame's job otherwise), attach the
    * one-page Book, print, then restore printFlag and isMagnify and repaint the screen. A
    * cancelled dialog or a SecurityException ends without the confirmation; other failures put
    * their text into the message shown to a local caller.
    */
   public void run()
   {
      try
      {
          // isMagnify is forced off only while a print element draws, and is also restored on
          // cancel, on SecurityException and after a normal finish.
          boolean tempIsScaled = isMagnify;

          // print the book
          PrinterJob printJob = null;
          String printReport = "";  // this will contain the errors (if any) or other results
          printReport = printReport + reportTitle + "\n";
          String confMsg = printReport + "Printing completed successfully."; // default
          try
          {
              if(localCall)
              {
                  printJob = PrinterJob.getPrinterJob();
                  if (!printJob.printDialog())
                  {
                      // The user clicked cancel.
                      isMagnify = tempIsScaled;
                      return;
                  }
              }
              else  // this is a call from perfFrame thru this run thread object
              {
                 printJob = parentFr.getPrintJob();
              }
              // print draws through PagePrinter and PrintElement, which take paintLock and set the
              // print flags around drawGraph.
              printJob.setPageable(createBook(printJob));
              printJob.setJobName(reportTitle);
              printJob.print();
              if( (parentThr != null) && (!localCall) ) parentThr.interrupt();
          }
           catch (java.lang.SecurityException e)
           {
              printReport = printReport + "Printing error: " + e.toString();
              printFlag = false;
              isMagnify = tempIsScaled;
              repaint();
              return;
           }
          catch (Exception e)
          {
              printReport = printReport + "Printing error: " + e.toString();
              confMsg = printReport;
          }

          printFlag = false;
          repaint();  // reset paint to screen again
          isMagnify = tempIsScaled;  // restore magnify to correct value
          if(localCall)
          {  // final note displayed
             JOptionPane.showMessageDialog(parentFr,
                                                    confMsg,
                                                    "Print Confirmation",
                                                    JOptionPane.INFORMATION_MESSAGE);
          }
      }
      catch(Exception x)
      {
          System.out.println("perfPanel/run() exception: " + x.getMessage());
          x.printStackTrace();
      }
   }   // end_run

   // --------------------------- set and get methods ------------------------------------
   public void setBackgroundColor()
   {
      // Both branches use the beige background on screen; the paint routines switch to white when
      // printing.
      if(reportFormat == 3)
      {
          setBackground(beigeColor);
      }
      else setBackground(beigeColor);
   }

  /**
   * Stops the refresh loop flag and ends the load and paint paths early.
   */
  public void setExitFlagOn()  // method to stop this thread when/if it hung, busy, or unresponding
  {
      stopTheThread = true;
      perfMustExit = true;
  }

  public void setJScrollObj(Object scrollObj)
  {
      JScrollObj = scrollObj;
  }

  public void setPerfFrameMagPtr(perfFrameMag mag)
  {
      perfFrameMagPtr = mag;
  }

  /**
   * Zoomed, applies the full sizes and resizes the zoom frame to the panel width plus 5 and 400
   * high; otherwise applies the reduced sizes. The preferred size is what a scroll pane uses for
   * its view, and setSize is one pixel larger in each direction.
   */
  public void setWindowSizes()
  {
      if(isMagnify)
      {
          this.setPreferredSize(new Dimension(FR_ORIG_WT, FR_ORIG_PANEL_HT));
          this.setSize(new Dimension(FR_ORIG_WT+1, FR_ORIG_PANEL_HT+1));
          if(perfFrameMagPtr != null) perfFrameMagPtr.setSize(FR_ORIG_WT+5, 400);
      }
      else
      {
          this.setPreferredSize(new Dimension(FR_ORIG_WT_RDCD, FR_ORIG_PANEL_HT_RDCD));
          this.setSize(new Dimension(FR_ORIG_WT_RDCD+1, FR_ORIG_PANEL_HT_RDCD+1));
      }
      repaint();
  }

  /**
   * Flags the stop and interrupts the refresh thread; if init never started one, the null
   * reference throws and is ignored.
   */
  public void stopPerf()
  {
  	  isTextDataNotWritten = true;
  	  stopTheThread = true;
  	  try
  	  {
  	      flashThread.interrupt();
  	  }
  	  catch(Exception x) { }
  }

  /**
   * Parses the first whitespace-separated token as a decimal int, so 42 ports gives 42. Empty text
   * is logged and gives 0; a token that is not a number throws NumberFormatException to the
   * caller.
   */
  public int strToInt(String strIn)
  {
      StringTokenizer st = new StringTokenizer(strIn);
      int intVal = 0;

      try
      {
         String strVal = st.nextToken();
         strVal.trim();
         intVal = Integer.parseInt(strVal);
      }
      catch(NoSuchElementException x)
      {
          System.out.println(x);
      }
      return(intVal);
  }

  // --------------------------- Page Printable inner classes --------------------------------

  class PrintElement    // Internal helper class
  {
      /**
       * A text or shape entry on a printed page; a shape entry redraws the whole graph.
       */
      final static int TEXT = 1;
      final static int GRAPHICS = 2;

      int type;
      String text;   // the string to print
      Font font;     // the font to print in
      String shape;  // What shape to draw: RECT, OVAL, etc.
      int x, y;
      int width, height;

      /**
       * The shape constructor also stores its rectangle as the panel's print bounds, so the panel
       * draws into the last rectangle created.
       */
      public PrintElement(String shape, int x, int y,
                          int width, int height)
      {
          type = GRAPHICS;
          this.shape = shape.toUpperCase();
          this.x = x;
          this.y = y;
          this.width = width;
          this.height = height;
          perfP.printX = x;
          perfP.printY = y;
          perfP.printWidth = width;
          perfP.printHeight = height;

      }

      /**
       * A text entry is drawn in black with its own font.
       */
      public PrintElement(String text, Font font, int x, int y)
      {
          type = TEXT;
          this.text = text;
          this.font = font;
          this.x = x;
          this.y = y;
      }

      // draw our element
      public void print(Graphics g)
      {
          // The caller's font is saved and restored, so entries do not change each other's font.
          Font f = g.getFont();  // save current font
          // The print flags are set only while the graph draws, under the screen paint lock.
          if (type == TEXT)
          {
              g.setFont(font);
              g.setColor(Color.black);
              g.drawString(text, x, y);
          }
          else if (type == GRAPHICS)
          {
              // isMagnify is forced off so the printout always uses the reduced layout; its
              // earlier value and printFlag are restored before the lock is released.
              synchronized (perfP.paintLock)
              {
                  boolean wasMagnify = perfP.isMagnify;
                  perfP.isMagnify = false; // we always want printing to be scaled
                  perfP.printFlag = true;
                  perfP.drawGraph(g);
                  perfP.printFlag = false;
                  perfP.isMagnify = wasMagnify;
              }
          }
          g.setFont(f);         // Restore the original font when done
      }

  }  // end_class_PrintElement

}
