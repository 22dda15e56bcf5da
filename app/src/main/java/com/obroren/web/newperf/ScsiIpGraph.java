/*
 * Draws a horizontal bar chart with one row per port: a purple SCSI bar above a dark-blue IP bar,
 * each crossed by three green ticks at its low, high and average values. myInit points the
 * ScsiIpClient at the graph's port list, using queries that end in ",portlist=" so the client can
 * append its own list. setPanelFromDoc copies the per-port series, labels and title from the
 * snapshot document. The two drawGraph methods render that state: one draws the whole chart on
 * screen, the other draws a single print page.
 */
package com.obroren.web.newperf;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;

/**
 * This class draws the dual stacked bar chart used to display
 * SCSI/IP percent values.
 */

public class ScsiIpGraph extends SnapShotGraph {

    /**
     * Per-port fractions. Index idx in every list of this class belongs to the same port, and
     * drawing reads all eight lists up to the size of m_scsiPercent.
     */
    private ArrayList m_scsiPercent = new ArrayList();
    private ArrayList m_ipPercent = new ArrayList();

    private ArrayList m_scsiPercentLow;
    private ArrayList m_scsiPercentHigh = new ArrayList();
    private ArrayList m_scsiPercentAverage;

    private ArrayList m_ipPercentLow;
    private ArrayList m_ipPercentHigh;
    private ArrayList m_ipPercentAverage;

    /**
     * All six marker lists start empty, and so does m_scsiPercent. A draw before setPanelFromDoc
     * therefore stops after the axes and labels.
     */
    public ScsiIpGraph() {
	m_scsiPercentLow = new ArrayList();
	m_scsiPercentAverage = new ArrayList();

	m_ipPercentHigh = new ArrayList();
	m_ipPercentLow = new ArrayList();
	m_ipPercentAverage = new ArrayList();
    }


    public void myInit() throws Exception {
	ScsiIpClient sic = (ScsiIpClient)getDocClient();

	// The client takes the graph data's port list as its query list, so m_graphdata must already
	// be set.
	sic.setQueryPorts(m_graphdata.getPortList());

	sic.setRefNeeded(true);

	// Each query ends at ",portlist=" because ScsiIpClient appends the "slot/port;slot/port" list
	// itself.
	sic.setGetDataQuery(PerfConstants.QUERY_STRING[getType()] +
			    ",portlist=");
	sic.setGetRefQuery(PerfConstants.GETREF_QUERY[getType()] +
			   ",portlist=");
	sic.setDelRefQuery(PerfConstants.DELREF_QUERY[getType()] +
			   ",portlist=");

	super.myInit();
    }

    public void drawGraph(Graphics g,
			  int orgx, int orgy,
			  int w, int h) {

    int height, width, yOffset, xOffset;
    height = getHeight();
    width = getWidth();
    yOffset = 30;
    xOffset = 30;
    int idx;
    int x0, y0, x1, y1;

    g.setFont(new Font("Ariel", Font.BOLD, 10));
    g.setColor(Color.black);

    FontMetrics fm = g.getFontMetrics();
    int fh = fm.getAscent();
    // The label column is the width of the sample label "S10,P15" plus 5 px, and the Y axis is
    // drawn at orgx + fw.
    int fw = fm.stringWidth("S10,P15") + 5;

    // draw the axes
    x0 = orgx + fw;
    x1 = orgx + fw;
    y0 = orgy + yOffset - 5;
    y1 = orgy + height - yOffset;
    g.drawLine(x0, y0, x1, y1);

    y0 = orgy + height - yOffset;
    x1 = orgx + width - xOffset + 5;
    y1 = orgy + height - yOffset;
    g.drawLine(x0, y0, x1, y1);

    // draw the title
    g.drawString(m_title, orgx + fw + 5, orgy + 15);
    g.drawString("SCSI", orgx + 350, orgy+15);
    g.drawString("IP", orgx + 400, orgy+15);

    g.setColor(PerfConstants.PURPLE);
    g.fillRect(orgx + 350, orgy + 20, 20, 5);
    g.setColor(PerfConstants.DARKBLUE);
    g.fillRect(orgx + 400, orgy + 20, 20, 5);


    g.setColor(Color.black);

    // draw the port labels on the Y axis
    int portCount = m_portStr.size();
    for (idx = 0; idx < portCount; ++idx) {
	// Each row top is a 30 px margin plus an equal share of height - 60. For example, height 400
	// with 4 ports puts rows at 30, 115, 200 and 285.
	int ys = yOffset + ((height - yOffset - yOffset) * idx) / portCount;
	g.drawString((String)m_portStr.get(idx), orgx + 2, orgy + ys + fh);
    }

    // draw the percent intervals on the X axis.
    int ipos;
    for (ipos = 0; ipos <= 100; ipos += 10) {
	// A tick is drawn every 10 percent across the plot width, width - fw - 30. For example, width
	// 500 and fw 45 put the 50 tick at 45 + 425 * 50 / 100 = 257.
	int xPos = fw + (ipos * (width - fw - xOffset)) / 100;
	String stemp = String.valueOf(ipos);
	if (ipos == 100) {
	    stemp += "%";
	}
	g.getFontMetrics().stringWidth(stemp);
	g.drawLine(orgx + xPos, orgy + height - yOffset,
		   orgx + xPos, orgy + height - yOffset + 2);
	g.drawString(stemp, orgx + xPos, orgy + height - yOffset + 10);
    }

    int portDataSize = m_scsiPercent.size();
    // With no data, only the axes, title, legend, port labels and percent ticks are drawn.
    if (portDataSize == 0) {
	return;
    }

    Debug.print("size = " + portDataSize);

    Double o1, o2;

    // The bar height is 30 percent of the row pitch and the offset 20 percent. With height 400 and
    // 4 ports, 340 * 6 / 8 = 255, then / 10 gives 25, which is capped to 12; the offset is 340 * 2
    // / 4 = 170, then / 10 gives 17.
    int barheight =
	((height -yOffset -  yOffset) * 6) / (portDataSize * 2);
    barheight = barheight / 10;
    int offset =
	((height -yOffset -  yOffset) * 2) / portDataSize;
    offset = offset / 10;

    // bar charts should be not be too thick.
    if (barheight > 12) {
	barheight = 12;
    }

    // portMarkerHeight is the y length of the port min,max,avg marker.
    Debug.print("barheight = " + barheight);
    // Markers are 1.25 times the bar height and are centered on their bar by shifting up half the
    // excess. For example, bar height 12 gives markers of 15, raised (15 - 12) / 2 = 1 px.
    int portMarkerHeight = (int)(barheight * 1.25);
    for (idx = 0; idx < portDataSize; ++idx) {
	o1 = (Double)m_scsiPercent.get(idx);
	o2 = (Double)m_ipPercent.get(idx);

	// ys = y position.
	int ys = yOffset + ((height - yOffset - yOffset) * idx) / portDataSize;

	Debug.print("scsi = " + o1);
	// swidth = x length of scsi bar
	int swidth = 0;
	// Values are fractions of full scale, so 0.5 spans half the plot width; a NaN value draws a
	// zero-width bar.
	if (!o1.isNaN()) {
	    swidth = (int)(o1.doubleValue() * (width - fw - xOffset));
	}

	// draw the scsi bar
	g.setColor(PerfConstants.PURPLE);
	g.fillRect(orgx + fw, orgy + ys + offset,
		   swidth, barheight);

	// iwidth = x length of ip bar
	int iwidth = 0;
	if (!o2.isNaN()) {
	    iwidth = (int)(o2.doubleValue() * (width - fw - xOffset));
	}

	// draw the ip bar
	g.setColor(PerfConstants.DARKBLUE);
	// The IP bar sits directly below the SCSI bar, in the same row.
	g.fillRect(orgx + fw, orgy + ys + offset + barheight,
		   iwidth, barheight);

	//draw the scsi min,max,avg markers.
	g.setColor(PerfConstants.DARKGREEN);
	// Each marker is a vertical line at fw plus its fraction times the plot width, overhanging the
	// bar equally above and below.
	int ytemp = orgy + ys + offset - ((portMarkerHeight - barheight) / 2);
	int xtemp =
	    orgx + fw + (int)(((Double)m_scsiPercentLow.get(idx)).doubleValue() * (width - fw - xOffset));
	g.drawLine(xtemp, ytemp,
	    xtemp, ytemp + portMarkerHeight);
	xtemp =
	    orgx + fw + (int)(((Double)m_scsiPercentHigh.get(idx)).doubleValue() * (width - fw - xOffset));
	g.drawLine(xtemp, ytemp,
	    xtemp, ytemp + portMarkerHeight);
	xtemp =
	    orgx + fw + (int)(((Double)m_scsiPercentAverage.get(idx)).doubleValue() * (width - fw - xOffset));
	g.drawLine(xtemp, ytemp,
	    xtemp, ytemp + portMarkerHeight);

	//draw the ip min,max,avg markers.
	ytemp = orgy + ys + offset + barheight
	    - ((portMarkerHeight - barheight) / 2);
	xtemp =
	    orgx + fw + (int)(((Double)m_ipPercentLow.get(idx)).doubleValue() * (width - fw - xOffset));
	g.drawLine(xtemp, ytemp,
	    xtemp, ytemp + portMarkerHeight);
	xtemp =
	    orgx + fw + (int)(((Double)m_ipPercentHigh.get(idx)).doubleValue() * (width - fw - xOffset));
	g.drawLine(xtemp, ytemp,
	    xtemp, ytemp + portMarkerHeight);
	xtemp =
	    orgx + fw + (int)(((Double)m_ipPercentAverage.get(idx)).doubleValue() * (width - fw - xOffset));
	g.drawLine(xtemp, ytemp,
	    xtemp, ytemp + portMarkerHeight);
    }

    }


    /**
     * Print variant that draws only the ports on page currPage, taking the page size from
     * portsPerPageForPrint. The width and height arguments are replaced by the component's own
     * size.
     */
    public  void drawGraph(Graphics g,
			   int orgx, int orgy,
			   int width, int height, int currPage) {

	int yOffset, xOffset;
	int startport, endport;
	int nportsPerPage;
	int currPortLength;
	int currHeight;
	int idx;

	height = getHeight();
	width = getWidth();
	yOffset = 30;
	xOffset = 30;
	int x0, y0, x1, y1;

	int portCount = m_portStr.size();
	nportsPerPage = portsPerPageForPrint;

	g.setFont(new Font("Ariel", Font.BOLD, 10));
	g.setColor(Color.black);
	FontMetrics fm = g.getFontMetrics();
	int fh = fm.getAscent();
	int fw = fm.stringWidth("S10,P15") + 5;

	// Rows keep the on-screen pitch (height - 60) / portCount, so a full page ends one pitch below
	// its last row. With height 400, 20 ports and 5 per page, that is 30 + 340 * 6 / 20 = 132.
	// With no more ports than a page, the axis sits at the normal bottom.
	currPortLength = portCount == 0 ? height - yOffset
		: yOffset + (((height - yOffset - yOffset)) * (nportsPerPage + 1)) / portCount;
	if (portCount <= nportsPerPage) {
	    currHeight = height - yOffset;
	} else {
	    currHeight = currPortLength;
	}

	// draw the axes
	x0 = orgx + fw;
	x1 = orgx + fw;
	y0 = orgy + yOffset - 5;
	y1 = orgy + currHeight;
	g.drawLine(x0, y0, x1, y1);

	y0 = orgy + currHeight;
	x1 = orgx + width - xOffset + 5;
	y1 = orgy + currHeight;
	g.drawLine(x0, y0, x1, y1);

	// draw the title
	g.drawString(m_title, orgx + fw + 5, orgy + 15);

	g.drawString("SCSI", orgx + 350, orgy+15);
	g.drawString("IP", orgx + 400, orgy+15);

	g.setColor(PerfConstants.PURPLE);
	g.fillRect(orgx + 350, orgy + 20, 20, 5);
	g.setColor(PerfConstants.DARKBLUE);
	g.fillRect(orgx + 400, orgy + 20, 20, 5);


	g.setColor(Color.black);

	// determine the starting and ending ports based on the current page
	// number.

	startport = currPage * nportsPerPage;
	// Page currPage covers indices from currPage * n up to but not including that plus n. For
	// example, page 2 with 5 per page shows ports 10 to 14, cut short at the last port.
	endport = startport + nportsPerPage;

	// draw the port labels on the Y axis
	portCount = m_portStr.size();
	int portStart = startport;

	for (idx = portStart; ((idx < endport) && (idx < portCount)); idx++) {
	    // Rows are placed relative to startport, so every page starts at the top. The divisor
	    // stays the total port count, which keeps the same row pitch as the screen.
	    int ys = yOffset + ((height - yOffset - yOffset) * (idx - startport)) / portCount;
	    g.drawString((String)m_portStr.get(idx), orgx + 2, orgy + ys + fh);
	}

	// draw the percent intervals on the X axis.
	int ipos;
	for (ipos = 0; ipos <= 100; ipos += 10) {
	    int xPos = fw + (ipos * (width - fw - xOffset)) / 100;
	    String stemp = String.valueOf(ipos);
	    if (ipos == 100) {
		stemp += "%";
	    }
	    g.getFontMetrics().stringWidth(stemp);
	    // Ticks and labels hang below currHeight, the axis line computed for this page, rather
	    // than below the component bottom.
	    g.drawLine(orgx + xPos, orgy + currHeight,
		    orgx + xPos, orgy + currHeight + 2);
	    g.drawString(stemp, orgx + xPos, orgy + currHeight + 10);
	}

	int portDataSize = m_scsiPercent.size();
	if (portDataSize == 0) {
	    return;
	}

	Debug.print("size = " + portDataSize);

	Double o1, o2;

	// Bar height and offset also come from the total port count, so printed bars have the same
	// size as on screen.
	int barheight =
	    ((height -yOffset -  yOffset) * 6) / (portDataSize * 2);
	barheight = barheight / 10;
	int offset =
	    ((height -yOffset -  yOffset) * 2) / portDataSize;
	offset = offset / 10;

	// bar charts should be not be too thick.
	if (barheight > 12) {
	    barheight = 12;
	}

	// portMarkerHeight is the y length of the port min,max,avg marker.
	Debug.print("barheight = " + barheight);
	int portMarkerHeight = (int)(barheight * 1.25);

	// The loop is bounded by the data size as well as the page end, while the labels above are
	// bounded by the size of m_portStr.
	for (idx = portStart; ((idx < endport) && (idx < portDataSize)); idx++) {
	    o1 = (Double)m_scsiPercent.get(idx);
	    o2 = (Double)m_ipPercent.get(idx);

	    // ys = y position.
	    int ys = yOffset + ((height - yOffset - yOffset) * (idx - startport)) / portDataSize;

	    Debug.print("scsi = " + o1);
	    // swidth = x length of scsi bar
	    int swidth = 0;
	    if (!o1.isNaN()) {
		swidth = (int)(o1.doubleValue() * (width - fw - xOffset));
	    }

	    // draw the scsi bar
	    g.setColor(PerfConstants.PURPLE);
	    g.fillRect(orgx + fw, orgy + ys + offset,
		    swidth, barheight);

	    // iwidth = x length of ip bar
	    int iwidth = 0;
	    if (!o2.isNaN()) {
		iwidth = (int)(o2.doubleValue() * (width - fw - xOffset));
	    }

	    // draw the ip bar
	    g.setColor(PerfConstants.DARKBLUE);
	    g.fillRect(orgx + fw, orgy + ys + offset + barheight,
		    iwidth, barheight);

	    //draw the scsi min,max,avg markers.
	    g.setColor(PerfConstants.DARKGREEN);
	    int ytemp = orgy + ys + offset - ((portMarkerHeight - barheight) / 2);
	    int xtemp =
		orgx + fw + (int)(((Double)m_scsiPercentLow.get(idx)).doubleValue() * (width - fw - xOffset));
	    g.drawLine(xtemp, ytemp,
		xtemp, ytemp + portMarkerHeight);
	    xtemp =
		orgx + fw + (int)(((Double)m_scsiPercentHigh.get(idx)).doubleValue() * (width - fw - xOffset));
	    g.drawLine(xtemp, ytemp,
		xtemp, ytemp + portMarkerHeight);
	    xtemp =
		orgx + fw + (int)(((Double)m_scsiPercentAverage.get(idx)).doubleValue() * (width - fw - xOffset));
	    g.drawLine(xtemp, ytemp,
		xtemp, ytemp + portMarkerHeight);

	    //draw the ip min,max,avg markers.
	    ytemp = orgy + ys + offset + barheight
		- ((portMarkerHeight - barheight) / 2);
	    xtemp =
		orgx + fw + (int)(((Double)m_ipPercentLow.get(idx)).doubleValue() * (width - fw - xOffset));
	    g.drawLine(xtemp, ytemp,
		xtemp, ytemp + portMarkerHeight);
	    xtemp =
		orgx + fw + (int)(((Double)m_ipPercentHigh.get(idx)).doubleValue() * (width - fw - xOffset));
	    g.drawLine(xtemp, ytemp,
		xtemp, ytemp + portMarkerHeight);
	    xtemp =
		orgx + fw + (int)(((Double)m_ipPercentAverage.get(idx)).doubleValue() * (width - fw - xOffset));
	    g.drawLine(xtemp, ytemp,
		xtemp, ytemp + portMarkerHeight);
	}
    }

    public void setPanelFromDoc() {
	super.setPanelFromDoc();

	PerfSnapshotDoc sd;
	sd = (PerfSnapshotDoc)getDoc();

	m_scsiPercent = sd.getScsiPercent();
	m_ipPercent = sd.getIpPercent();

	// Graph-data index 3 supplies the SCSI low, high and average lists, and index 4 supplies the
	// IP ones.
	m_scsiPercentLow = sd.getPortGraphDataLow(3);
	m_scsiPercentHigh =
	    sd.getPortGraphDataHigh(3);
	m_scsiPercentAverage =
	    sd.getPortGraphDataAverage(3);

	m_ipPercentLow = sd.getPortGraphDataLow(4);
	m_ipPercentHigh = sd.getPortGraphDataHigh(4);
	m_ipPercentAverage =
	    sd.getPortGraphDataAverage(4);

	m_portStr = sd.getPortString();

	m_title = PerfConstants.REPORT_TITLE[getType()];

	// The title becomes the report title for this type followed by "(Frames) Ref rate=N Secs".
	m_title += "(Frames)"  + " Ref rate=" + m_refrate + " Secs";

	// setGraphSize runs after m_portStr has been replaced and before the repaint.
	setGraphSize();

	repaint();
    }
}
