/*
 * Plots one port's SCSI command rate as a single blue line. setGraphData must run before myInit,
 * because myInit reads the port it stores. myInit builds the get, reference and delete-reference
 * queries from that port and gives them to the PerfClient before running the base init.
 * setPanelFromDoc then pulls the series from the document, builds the title and sets the tooltip.
 * drawGraph and getTip read the series and title that setPanelFromDoc stored.
 */
package com.obroren.web.newperf;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

/**
 * This class draws the scsi read, scsi write, scsi read/write line graphs.
 */

public class ScsiGraph extends LineGraph {

    private ArrayList m_scsi = new ArrayList();

    private Port m_port;
    private String m_lun;

    public void myInit() throws Exception {
	PerfClient pc;
	pc = (PerfClient)getDocClient();
	pc.setRefNeeded(true);

	int type = getType();

	String portStr;

	portStr = ",portlist=" + m_port.getSlot() + "/" + m_port.getPort();

	String get = PerfConstants.QUERY_STRING[type] +
	    portStr;
	String ref = PerfConstants.GETREF_QUERY[type] +
	    portStr;
	String delref = PerfConstants.DELREF_QUERY[type] +
	    portStr;

	// Types 12, 13 and 14 query by port only. Every other type appends ",lun=" to all three
	// queries, so the get, reference and delete queries address the same target.
	switch(type) {
	case 12:
	case 13:
	case 14:
	    break;
	default:

	    get = get +
		",lun=" + m_lun;

	    ref = ref +
		",lun=" + m_lun;

	    delref = delref +
		",lun=" + m_lun;
	    break;
	}

	// The document's aggregate port list holds only this graph's single port.
	ArrayList al = new ArrayList();
	al.add(m_port);

	pc.setGetDataQuery(get);
	pc.setGetRefQuery(ref);
	pc.setDelRefQuery(delref);
	((PerfLineDoc)getDoc()).setAggPorts(al);

	// The base init runs last, so the client already has all three queries when it starts.
	super.myInit();
    }

    public void setGraphData(PerfGraphData gd) {
	m_graphdata = gd;

	// The slot and port from the graph data are resolved to a Port here, and myInit and the title
	// later read the slot and port back from it.
	m_port =
	    PortFactory.getLaunchingSwitchPort(gd.getSlot(), gd.getPort());
	m_lun = gd.getLun();
    }

    public PerfGraphData getGraphData() {
	if (m_graphdata == null) {
	    // The graph data is built lazily from the stored port and lun when none was set; the three
	    // nulls are left unset.
	    m_graphdata = new PerfGraphData(getType(),
					    m_port.getSlot(),
					    m_port.getPort(),
					    null,
					    null,
					    null,
					    m_lun);
	}
	return m_graphdata;
    }



    public void setPanelFromDoc() {
	super.setPanelFromDoc();

	m_scsi = ((PerfLineDoc)getDoc()).getGraphData(3);

	if (getContext().isSwitchChassisBased()) {
	    m_title = PerfConstants.REPORT_TITLE[getType()] +
		",Slot=" + m_port.getSlot() + ",Port= " + m_port.getPort();
	} else {
	    m_title = PerfConstants.REPORT_TITLE[getType()] +
		",Port= " + m_port.getPort();
	}
	if (m_lun != null) {
	    // The title drops the final two characters of the lun.
	    m_title += "," + "Lun=" + m_lun.substring(0, m_lun.length()-2);
	}
	m_title += " Ref rate =" + m_refrate + " Secs";

	setToolTipText(getTip());

	repaint();
    }

    public void drawGraph(Graphics g, int orgx, int orgy, int w, int h) {

        paintXYCoordinates(g, orgx, orgy);

	g.drawString(m_title, orgx + 60, orgy + 10);
	paintLine(g, Color.blue, m_scsi, orgx, orgy);

	// The legend swatch is filled in whatever color is current after paintLine, then the legend
	// text is drawn in black.
	g.fillRect(orgx + 60, orgy + 25, 60, 4);
	g.setColor(Color.black);
	g.drawString(getLegendStr(), orgx + 60, orgy + 20);

    }

    private String getLegendStr() {
	// Types 6 and 12 share the read/write text, 10 and 13 the read text, and 11 and 14 the write
	// text; any other type gets an empty legend.
	switch(getType()) {
	    /* SCSI */
	case 6:
	case 12:
	    return "SCSI Read/Write Commands Transmitted (Cmds/sec)";
	case 10:
	case 13:
	    return "SCSI Read Commands Transmitted (Cmds/sec)";
	case 11:
	case 14:
	    return "SCSI Write Commands Transmitted (Cmds/sec)";
	default:
	    break;
	}
	return "";
    }

    private String getTipStr() {
	switch(getType()) {
	    /* SCSI */
	case 6:
	case 12:
	    return "SCSI RW";
	case 10:
	case 13:
	    return "SCSI RD";
	case 11:
	case 14:
	    return "SCSI WR";
	default:
	    break;
	}
	return "";
    }

    public String getTip() {
	// The tooltip shows only the newest sample, the last list entry. An empty series returns null
	// instead of a string.
	int size = m_scsi.size();
	if (size == 0) {
	    return null;
	}
	String s = null;

	s = PerfMonUtil.convertDoubleToStr((Double)m_scsi.get(size - 1));

	return getTipStr() + "=" + s + " " + "Cmd";
    }
}
