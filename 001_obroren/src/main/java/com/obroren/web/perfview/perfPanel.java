package com.obroren.web.perfview;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

//
// Instances of perfPanel represent a Performance Graph
//

public class perfPanel extends JPanel implements MouseListener,
        ActionListener, Runnable {

    // a printable page made of print elements
    class PagePrinter implements Printable {
        Vector pageContents = new Vector();

        public PagePrinter() {
        }

        public void addPrintElement(PrintElement element) {
            pageContents.addElement(element);
        }

        /**
         * Draws every element on each call and never reports NO_SUCH_PAGE. The page count comes
         * from the Book this page is appended to.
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
    private int MAX_DISPLAY_ELEMENTS = 0; // num of elements which specifies the visual length of the graph

    public int FR_ORIG_WT = 630;
    public int FR_ORIG_HT = 400;
    public int FR_ORIG_PANEL_HT = 0;

    // reduced sizes, used when multiple graphs are present
    public int FR_ORIG_WT_RDCD = 0;
    public int FR_ORIG_HT_RDCD = 0;
    public int FR_ORIG_PANEL_HT_RDCD = 0;


    // the names of the query commands
    public final String PORT_RX = "PortRX";
    public final String PORT_TX = "PortTX";
    public final String PORT_CRC = "PortCRC";
    public final String SAMPLE_TIME = "SampleTime";

    private boolean localCall = true;
    private Thread parentThr = null;

    /**
     * Passed in place of a port number to ask for every port at once.
     */
    public final String ALL_PORTS = "9999"; // a special flag to get all ports data

    // Various different Colors of the BarGraph
    int PERF_NO_COLOR = 0;
    int PERF_COLOR_BLUE = 1;
    int PERF_COLOR_GREEN = 2;
    int PERF_COLOR_RED = 3;
    int PERF_COLOR_PINK = 4;

    // Values which can be drawn in a Line Graph
    // when report is a Diagnostics Line Graph
    double diagLineVerticalData = 0;
    double diagLineVerticalData1 = 0;
    double diagLineVerticalDataT = 0;
    double diagLineVerticalDataT1 = 0;
    double diagLineVerticalData2 = 0;
    double diagLineVerticalDataDbl = 0;
    double diagLineVerticalDataDbl1 = 0;
    double txDisp = 0;
    double rxDisp = 0;
    static float alpha = 0.5F;

    //
    // a list of colors for the graphs
    //

    Color beigeColor = new Color(255, 255, 204);

    Color lightPurpleColor = new Color(176,107,187);
    Color purpleColor = new Color(186,40,160);
    Color sandDuneColor = new Color(248, 246, 246);
    Color darkPurpleColor  = new Color(159, 36, 234);
    Color pinkColor = new Color(236, 38, 170);
    Color blueColor = new Color(25, 78, 249);
    Color darkBlueColor = new Color(19,9,223);
    Color lightBlueColor = new Color(116, 158, 242);
    Color lightGreenColor = new Color(90, 194, 34);
    Color lettuceGreenColor = new Color(25, 229, 3);
    Color darkGreenColor = new Color(22,105,5);
    Color yellowColor = new Color(200, 220, 54);
    Color orangeColor = new Color(242,117,32);
    Color redColor = new Color(253,43,21);


    boolean perfError = false; // true if graphs can't be displayed
    perfFrameMag perfFrameMagPtr = null; // reference to the magnified graph frame if applicable

    Vector lineVect = new Vector(40);
    Vector lineVect1 = new Vector(40);
    Vector lineVect2 = new Vector(40);
    boolean isFromRepaintPerf = false;

    private boolean stopTheThread = false;
    boolean isTextDataNotWritten = true;
    boolean perfMustExit = false;

    perfFrame parentFr;
    public perfPanel perfP = null;
    boolean firstTimeIn = true;
    boolean isFabricReport = false;
    boolean isSwitchReport = false;
    Object JScrollObj = null;

	final int PERF_NONE_THRESHOLD = 0;

    String[] perfTextDisp = null;

    long[] txPerfPercentData = null;
    long[] rxPerfPercentData = null;

    // perf in MBps
    long[] txMbPerSecsData = null;
    long[] rxMbPerSecsData = null;

    // Counts the number of CRC Errors per sec
    long[] crcErrors = null;

    int[] scsiIpXcoord = null;
    int[] scsiIpYcoord = null;

    int[] perfColor = null;
    int[] perfThrType = null;
    int[] perfThrPerc = null;
    int[] perfDispType = null;

    // refresh rate in secs
    int perfRefRate = 15;

    String profName;
    int numPorts = 0; // number of ports

    private final long oneK = 1024;
    private final long oneMeg = oneK * oneK;
    /**
     * oneGig is 1024 * 1024 * 1024 = 1073741824, and twoGig is 2147483648.0. twoGig is a double,
     * so doubling does not overflow.
     */
    private final long oneGig = oneMeg * oneK;
    private final double twoGig = oneGig * 2;
    private static final double ONEGIG = 8.589934592E08;
    private static final double TWOGIG = ONEGIG * 2;
    private static final double MAXTXRX = 214.7483848;

    long maxOneGigWords = 0;

    private int MAX_PORTS = 0;

	// perf data
	private BigInteger[] m_lastPortRX;
	private BigInteger[] m_lastPortTX;
	private BigInteger[] m_lastPortCRC;
	private BigInteger[] m_lastPortIP;
	private BigInteger[] m_lastPortSCSI;
	private BigInteger[] m_lastTimes;
	// rates
	double[] rxDeltaPS;
	double[] txDeltaPS;
	double[] ipDeltaPS;
	double[] scsiDeltaPS;
	long[] crcDeltaPS;

	private String[] portSpeed = null;

    private String[] portNumStr = null;
    private String[] slotNumStr = null;

    // last values of rxDeltaPS and txDeltaPS
    double rxDeltaPSprev[];
    double txDeltaPSprev[];

    boolean isMagnify = true;

    // used for LineGraphs
    boolean firstTimeDiag = true;

    boolean isLineReport = false;
    Hashtable fabricSwitches = null;
    String username = null;

    JPopupMenu popUp = null;
    int popUpHeight;
    int popUpWidth;
    JPopupMenu popUpAdd = null;
    int popUpAddHeight;
    int popUpAddWidth;
    JPopupMenu popUp1 = null;
    JPopupMenu popUpAdd1 = null;

    Color darkPink = null;

    Font textFont = new Font("Ariel", Font.BOLD, 10);
    FontMetrics metrics = getFontMetrics(textFont);

    boolean firstTimeLoadPerf = true;

    String reportType = null;
    String lineType = null;
    int reportFormat = 0;
    int totalSeconds = 0;

    // one for port ID, one for slot ID
    int portNumSelected = -1;
    int slotNumSelected = -1;

	perfParser pParser = null;
	Vector pParserVect = new Vector(2);
	int fabricNumber = -1;

    URL url = null;

    String switchName = null;
    String switchWwn = null;
    int fakeDataTx = 0;
    int fakeDataRx = 0;

    int MAX_VECTOR_SIZE = 500;

    int sid = 0, did = 0, alpa = 0, hithr = 0, lothr = 0;

    // holds the string equivalents of sid and did
    String sidStr = null;
    String alpaStr = null;
    String didStr = null;
    String lunNumStr = null;
    String lunNumDisplay = null;

    // the calling applet, may be null
    JApplet owner = null;

    String reportTitle = null;

    int printX = 0;
    int printY = 0;
    int printWidth = 0;
    int printHeight = 0;
    boolean printFlag = false;

    String urlStr = null;
    String urlQuery = null;
    String urlQuery2 = null;
    String urlQuery3 = null; // used by cleanUp()

    // ref-ids are used to clear references from the server
    boolean addRefIdToVectFlag = false;
    Vector refIdVect = new Vector(1);

    boolean initializeObject = true;

    // for displaying the groups RXTX, RX, TX or CRC individually
    public final int SHOW_BOTH = 0;
    public final int SHOW_TX = 1;
    public final int SHOW_RX = 2;
    public final int SHOW_CRC = 3;
    public int showRxTxCrcFlag = SHOW_BOTH;

    // for displaying log(10) format
    public double DBCONSTANT = 0.4342944819;
    boolean dbMode = true;
    boolean dbModePrev = true;

    Hashtable trkHash = null;
    String trunkData = null;
    int trunkDataCallCnt = 222;
    int MAX_COUNT_BEFORE_TRUNK_CALL = 4;
    boolean isTrunkMasterPort = false;
    boolean isTrunkGraph = false;
    Vector memTrunkVec = null;

    boolean isUlyssesBase = false;

    Hashtable revLookup = null;

    perfThr flashThread = null;

    public static final String NO_LICENSE_ERRMSG = "NO LICENSE";

    private boolean cleanedup = false;

    private final double SPIKE_CONSTANT = 300;

    public perfPanel(perfFrame parentFr, String reportType, int reportFormat) {
        init(parentFr, reportType, reportFormat);
    }

    public perfPanel(perfFrame parentFr, String reportType, int reportFormat,
            int portNumSelected, int slotNumSelected) {
        this.portNumSelected = portNumSelected;
        this.slotNumSelected = slotNumSelected;
        init(parentFr, reportType, reportFormat);

    }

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
            // IDs are stored as upper-case hex without padding. For example sid 0x10A00 gives
            // "10A00", and a negative int gives eight hex digits, such as -1 giving "FFFFFFFF".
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
        this.portNumSelected = portNumSelected;
        this.slotNumSelected = slotNumSelected;

        // The numeric IDs stay 0 here; only the string forms are kept. If didStr is null, sidStr
        // is still set, but didStr and alpaStr stay null after the exception is logged.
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
            if (command.indexOf("Zoom Out") >= 0) {
                perfFrame frame = parentFr;

                // The zoomed-in frame is torn down only when addObj returns 0 and a magnified
                // frame exists. The panel is shrunk back and the frame revalidated before the
                // magnified frame is cleaned and disposed.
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
            if (command.indexOf("Print") >= 0) {
                printGraph(null, true);
                return;
            }
            // Must stay ahead of the "Show Tx" and "Show Rx" checks. indexOf("Show Tx") also
            // matches "Show Tx/Rx", so reordering would send the combined item to the Tx-only
            // view.
            if (command.indexOf("Show Tx/Rx") >= 0) {
                showRxTxCrcFlag = SHOW_BOTH;
                dbMode = dbModePrev;
                repaint();
                return;
            }

            // Every Tx/Rx view restores dbMode from dbModePrev, so a log setting chosen with "Log
            // 10 Format" comes back after leaving the CRC view.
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

            // Unlike the Tx/Rx items, this leaves dbMode as it stands.
            if (command.indexOf("Show Crc") >= 0) {
                showRxTxCrcFlag = SHOW_CRC;
                repaint();
                return;
            }

            // Flips the log mode and records it in dbModePrev, so later "Show Tx/Rx", "Show Tx"
            // and "Show Rx" choices reapply it.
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
        // Does nothing for hwBase 1, after a successful cleanup, or when no cleanup query was set.
        if (perfFrame.hwBase == 1) {
            return;
        }
        if (cleanedup) {
            return;
        }
        if (urlQuery3 == null)
            return;
        // "Non" is sent as the ref when no valid ref id was ever recorded.
        String refIdStr = "Non";
        if (refIdVect.size() > 0) {
            // Only the first recorded ref id is released, even if the vector holds more.
            refIdStr = (String) refIdVect.elementAt(0); // only one is to be present actually
        }
        try {
            // Opening and closing the stream is enough to deliver the request; the reply is never
            // read.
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
        int height = (int) pageFormatPortrait.getImageableHeight();
        int widthLand = (int) pageFormatLandscape.getImageableWidth();
        int heightLand = (int) pageFormatLandscape.getImageableHeight();

        Font titleFont = new Font("Helvetica", Font.BOLD, 19);
        p[0] = new PagePrinter();
        // Formats 5 and 2 print on the printer's default portrait page. All others print on a
        // landscape page with a larger border offset.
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

        // Only formats 0, 1, 15 and 3 get the Tx/Rx view items, and only format 3 also gets "Show
        // Crc".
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
        popUp = this.createMenuForPanel(false);
        popUpAdd = this.createMenuForPanel(true);

        int pixelHeight = getFontMetrics(getFont()).getHeight();
        // "Show Tx/Rx" is taken as the widest label for both menus.
        int pixelWidth = getFontMetrics(getFont()).stringWidth("Show Tx/Rx");

        int numElements = popUp.getSubElements().length;
        int numElements1 = popUpAdd.getSubElements().length;

        // The size is estimated from the item count: each item takes a font line plus 3 pixels,
        // with 10 more for the border. For example, 4 items at font height 13 give 4 * 16 + 10 =
        // 74.
        popUpHeight = (numElements) * (pixelHeight + 3) + 10;
        popUpWidth = pixelWidth + 10;

        popUpAddHeight = (numElements1) * (pixelHeight + 3) + 10;
        popUpAddWidth = pixelWidth + 10;
    }


    public void drawGraph(Graphics g) {
        try {
            // Formats 81, 8 and 7 draw vertical bars. Line reports clear and redraw every time.
            // Format 84 clears only on its first paint, so later paints add lines over the earlier
            // ones. Any exception is logged and the paint is dropped.
            if ((reportFormat == 81) ||
                    (reportFormat == 8) ||
                    (reportFormat == 7)) {
                super.paintComponent(g);
                paintVert(g);
            } else {
                if (isLineReport) {
                    super.paintComponent(g);
                    firstTimeDiag = false;
                    paintLine(g);
                } else if (reportFormat == 84) {
                    // paint the component once and
                    // then paint lines on top of it.
                    if (firstTimeDiag)
                        super.paintComponent(g);
                    firstTimeDiag = false;
                    paintLine(g);
                } else if ((reportFormat == 85) || (reportFormat == 5)
                        || (reportFormat == 2)) {
                    super.paintComponent(g);
                    paintHoriz(g);
                } else {
                    super.paintComponent(g);
                    paintHoriz(g);
                }
            }
        } catch (Exception e) {
            System.out.println("drawGraph exception: " + e.getMessage());

            e.printStackTrace();
        }

    }

    //************************************************************
    //
    // stop the performance thread
    //
    //************************************************************
    public void exitPerf() {
        // Exceptions from stopping are logged and swallowed, so callers keep running.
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

    public Object getJScrollObj() {
        return this.JScrollObj;
    }

    // label for a power of ten on the log scale
    public String getLogScale(int ydataLog) {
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

    public void getRef() {
        Hashtable perfPort = null;
        boolean fromInitializeArrays = false;
        String ost = null;
        perfPortData tb = null;

        // cleanup on first entry
        if (initializeObject) {

            if (isUlyssesBase) {
                if (portNumSelected < 0 || this.isTrunkMasterPort
                        || reportFormat == 5 || reportFormat == 2) {
                    // In this case the data is read here and reused below, so the parser is not
                    // read twice on the first pass. The graph length becomes the number of entries
                    // returned.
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

            // Line reports use a fixed length. It is 16 by default, except for formats 1 and 15
            // and trunk master ports. Switch type 12 gives 32, and formats 1 and 15 give 64. The
            // format check comes last, so it wins over the switch type.
            if (isLineReport) {
                if (reportFormat != 1 && reportFormat != 15
                        && !isTrunkMasterPort)
                            MAX_ELEMENTS = 16;
                if (parentFr.getSwType() == 12)
                    MAX_ELEMENTS = 32;

				if (reportFormat == 1 || reportFormat == 15)
					MAX_ELEMENTS = 64;
			}

            // Arrays are sized from MAX_ELEMENTS, so every length decision above must come first.
            initializeArrays();
		}

		if (!fromInitializeArrays) {
			perfPort = pParser.readData();
		}

        // Stop requests are checked after the read, so a slow read does not lead to any dialog or
        // panel change once the thread is told to exit.
        if (stopTheThread || this.perfMustExit) {
            return;
        }
        if (pParser.getIOErrorFlag()) {
            // The frame-wide flag lets only the first panel hitting an I/O error show the dialog
            // and destroy the frame. Other panels just return.
            if (!parentFr.isIOErrorDlgShowing) {
                parentFr.isIOErrorDlgShowing = true;
                JOptionPane.showMessageDialog(parentFr, pParser.getErrorMsg(), "Error Message", JOptionPane.ERROR_MESSAGE);
                parentFr.destroy();
            }
            return;
        }
        if (pParser.getErrorFlag()) {
            this.perfError = true;
            // A magnified panel reports the error in its own frame, closes it and stops its
            // thread, instead of removing itself from the parent frame.
            if (perfFrameMagPtr != null) {
                JOptionPane.showMessageDialog(perfFrameMagPtr, pParser.getErrorMsg(), "Error Message", JOptionPane.ERROR_MESSAGE);
                perfFrameMagPtr.dispose();
                perfFrameMagPtr.setVisible(false);
                // exit this thread
                this.exitPerf();
            } else {
                // License errors are collected on the parent frame. The flag is cleared before
                // removeNoLicGraphs, so the flag is false again by the time that call runs.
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

		// Reports with no selected port record no ref id and return here.
		if (portNumSelected < 0) return;

		// for hwBase 2 the key is always 0
        ost = (portNumSelected < 0) ? null : Integer.toString(perfFrame.hwBase == 2 ? 0 : portNumSelected);
        tb = (perfPortData) perfPort.get(ost);

        if (tb != null) {
            String refStr = tb.getRefId();
            // record only valid (non-negative) ref ids
            if (addRefIdToVectFlag) {
                // Only ref ids that parse as non-negative integers are kept. For example "12" is
                // added, while "-1" or text that is not a number leaves jj at -1 and is skipped.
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

}
