package com.obroren.web.perfview;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel that draws the real time performance graphs.
 * The data is pulled from the switch web server through a perfParser
 * built on the report's URL.
 */
public class perfPanel extends JPanel
      implements MouseListener, ActionListener, Runnable
      {
	private boolean stopTheThread = false;
	boolean isTextDataNotWritten = true;
	boolean perfMustExit = false;
	perfFrame parentFr;
	public perfPanel perfP = null;
	boolean firstTimeIn = true;
	boolean isFabricReport = false;
	boolean isSwitchReport = false;
    /**
     * Refresh interval, in the same unit as the 5-second reports set in init.
     */
    int perfRefRate = 15;
	String profName;
	int numPorts = 0;
	long maxOneGigWords = 0;
	boolean firstTimeDiag = true;
	boolean isLineReport = false;
    Color darkPink = null;
	String reportType = null;
	String lineType = null;
	int reportFormat = 0;
	/**
	 * Starts at -1 and is written into the port queries as is.
	 */
	int portNumSelected = -1;
	int slotNumSelected = -1;
	perfParser pParser = null;
	int fabricNumber = -1;
	URL url = null;
	String switchName = null;
	String switchWwn = null;
    int hithr = 0;
    int lothr = 0;
	String sidStr = null;   
	String alpaStr = null;
    String didStr = null;
    String lunNumStr = null;
    String lunNumDisplay = null;
	JApplet owner = null;
	String reportTitle = null;
	String urlStr = null;
	String urlQuery = null;
	String urlQuery2 = null;
	String urlQuery3 = null;
	boolean addRefIdToVectFlag = false;
    Vector refIdVect = new Vector(1);
	boolean isTrunkMasterPort = false;
	boolean isTrunkGraph = false;
	boolean isUlyssesBase = false;
	
	//Thread stuff
	
	perfThr flashThread = null;

/**
 * Sets up the panel for the given report and starts pulling its data.
 */
public void init(perfFrame parentFr, String reportType, int reportFormat) {
	try {
	this.parentFr = parentFr;
	perfP = this;
	this.parentFr.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	profName = "Prof";
	this.reportType = reportType;
	this.reportFormat = reportFormat;
	owner = this.parentFr.getAppletPtr();
    hithr = parentFr.getHiThr();
    lothr = parentFr.getLoThr();
    // Marks the listed formats as line reports. Any other format, including an unknown one, clears
    // the flag.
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
		// The rate is only lowered here; every other format keeps the field default of 15.
		perfRefRate = 5; 
    }
    if(this.parentFr.getSwType() == 10) {
    	isUlyssesBase = true;
    } else {
    	isUlyssesBase = false;
    }
	
	// See if its a trunk master port
	
	getTrunkData();
	
	if(isTrunkMasterPort) {
		isTrunkGraph = true;
	}
	switch (reportFormat) {
			case 0:
				reportTitle = "Port Throughput";
				urlQuery = "?cmd=EE_GETDATA";
				urlQuery += ",port=" + portNumSelected;
				// A trunk master port uses the same port=9999 query as the switch-wide reports.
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
	// The slot goes last on each query, after the switch has built it. The second and third
	// queries only get it when the report set them.
	if(isUlyssesBase) {
		urlQuery += ",slot=" + slotNumSelected;
		if(urlQuery2 != null) {
			urlQuery2 += ",slot=" + slotNumSelected;
		}
		if(urlQuery3 != null) {
			urlQuery3 += ",slot=" + slotNumSelected;
		}
	}
    // reportType must not be null. The SWITCH, FABRIC and PORT tests below are substring matches
    // on this upper-cased copy, so case does not matter.
    String upperType = reportType.toUpperCase();
    if (upperType.indexOf("SWITCH", 0) >= 0) {
			String switchInfo = null;
			lineType = "P";
			isSwitchReport = true;
			switchInfo = parentFr.getFabricSwitchName();
			// Each pass takes three whitespace tokens: a tag, a switch name and a WWN. Only the
			// one character after the first colon in the tag is parsed, so "fab:3" gives fabric 3
			// and "fab:12" gives 1. With several groups the last one wins. A short group or a
			// non-digit throws into the catch below, which keeps whatever was set before it.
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
    // This test runs after the SWITCH test, so a type holding both words ends with lineType "SW"
    // and the fabric number from the frame.
    if (upperType.indexOf("FABRIC", 0) >= 0) {
		isFabricReport = true;

		lineType = "SW";
		fabricNumber = parentFr.getFabricNumber();
	}
    // This test runs last, so these formats and any type containing PORT always end with lineType
    // "P", whatever the SWITCH or FABRIC tests set.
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
	numPorts = this.parentFr.getNumPorts();
	maxOneGigWords = 26843545L;
	url = null;
	// Simulate mode talks to servlets on port 8080 of the applet's host; otherwise it loads pages
	// from that host's default port. hwBase 2 picks the NewPerformance variant.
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
	// For reports that also set urlQuery2, this parser on the first query is replaced below by one
	// on the data query.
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
		// refIdVect is read just below to build the data query, so getRef has to run before that.
		if(addRefIdToVectFlag) {
		    getRef();
		}
		// Reports with a second query pull their data with the first ref id
		if(urlQuery2 != null) {
		    String refBuf = "Non";
		    // With no ref id, the data query is sent without a ref parameter.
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
		loadThePerfData();
		// If stopTheThread is set once loading returns, no refresh thread starts. The cursor goes
		// back to default either way.
		if (!stopTheThread) {
			isTextDataNotWritten = true;
			flashThread = new perfThr();
			flashThread.startThread(this);
			this.parentFr.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} else {
			this.parentFr.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	} catch(Exception e) {
		// Any exception in init is only logged here, and the wait cursor set at the top stays.
		System.out.println("perfPanel Constructor: " + e.getMessage());
        e.printStackTrace();
    }
} // end init

	
}// end perfPanel
