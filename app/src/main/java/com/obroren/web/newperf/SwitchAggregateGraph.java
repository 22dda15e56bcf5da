package com.obroren.web.newperf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;

public class SwitchAggregateGraph extends LineGraph {
	private boolean showTx = true;
	private boolean showRx = true;

	private ArrayList m_tx;
	private ArrayList m_rx;

	private JMenuItem m_showTx = null;
	private JMenuItem m_showRx = null;
	private JMenuItem m_showTxRx = null;

	/**
	 * Simple constructor, just sets up empty tx and rx data lists
	 */
	public SwitchAggregateGraph() {
		m_tx = new ArrayList();
		m_rx = new ArrayList();
	}

	/*
	 * Adds the Show Tx/Rx, Show Tx and Show Rx menu items to the popup and sets
	 * their enabled state.
	 * 
	 * @see com.obroren.web.newperf.LineGraph#buildPopup()
	 */
	protected void buildPopup() {
		super.buildPopup();
		m_showTxRx = addMenuItem("Show Tx/Rx");
		m_showTx = addMenuItem("Show Tx");
		m_showRx = addMenuItem("Show Rx");
		updateTxRxMenu();
	}

	/**
	 * Each item is enabled only when choosing it would change the view. Show Tx/Rx is off while
	 * both lines show, Show Tx is off while only Tx shows, and Show Rx is off while only Rx shows.
	 */
	private void updateTxRxMenu() {
		m_showTxRx.setEnabled(!showTx || !showRx);
		m_showTx.setEnabled(!showTx || showRx);
		m_showRx.setEnabled(!showRx || showTx);
	}

	/**
	 * Sets up the doc client to query the data for all ports, then runs the base
	 * init
	 */
	public void myInit() throws Exception {
		PerfClient dc = (PerfClient) getDocClient();
		dc.setRefNeeded(false);
		// The port range 0/9999 asks for every port, so the graph shows the switch-wide total.
		dc.setGetDataQuery(PerfConstants.QUERY_STRING[this.getType()] + ","
				+ "portlist" + "=" + "0/9999");
		super.myInit();
	}

	/**
	 * Takes the tx and rx line data from the doc and updates title and tooltip
	 */
	public void setPanelFromDoc() {
		super.setPanelFromDoc();
		PerfLineDoc d = (PerfLineDoc) getDoc();
		m_tx = d.getGraphData(0); // 0 - used for tx bytes for Agg graph
		m_rx = d.getGraphData(1); // 1 - used for rx bytes for Agg graph

		// Update tooltip & title
		m_title = PerfConstants.REPORT_TITLE[this.getType()] + ",All Ports Ref rate ="
				+ m_refrate + " Secs";
		setToolTipText(getTip());
		this.repaint();
	}

	/**
	 * Actually paint the graph by just calling drawGraph. This allows us to draw
	 * in custom location
	 * 
	 * @param g
	 *            the graphics context
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Arguments follow drawGraph's order, height before width, and drawing starts at the panel
		// origin.
		drawGraph(g, 0, 0, this.getHeight(), this.getWidth());
	}

	/**
	 * Paint the actual utilization lines or double data sets on the graphic
	 * display panel and paint the actual xy coordinates on the graphic display
	 * panel
	 * 
	 * @param g
	 *            the graphics context
	 * @param xtop
	 *            - we need to draw in custom locations
	 * @param ytop
	 *            - we need to draw in custom locations
	 * @param maxy
	 *            - we need to draw in custom locations
	 * @param maxx
	 *            - we need to draw in custom locations
	 */
	public void drawGraph(Graphics g, int xtop, int ytop, int maxy, int maxx) {
		paintXYCoordinates(g, xtop, ytop);
		g.drawString(m_title, 60 + xtop, 10 + ytop);
		if (showTx) {
			paintLine(g, PerfConstants.DARKBLUE, m_tx, xtop, ytop);
			// The legend bar is filled with the context's current color, so it must come before
			// the switch to black that is used for the label text.
			g.fillRect(60 + xtop, 25 + ytop, 60, 4);
			g.setColor(Color.black);
			g.drawString("Transmitted (Bytes/sec)", 60 + xtop, 20 + ytop);
		}
		if (showRx) {
			paintLine(g, PerfConstants.LETTUCEGREEN, m_rx, xtop, ytop);
			g.fillRect(200 + xtop, 25 + ytop, 60, 4);
			g.setColor(Color.black);
			g.drawString("Received (Bytes/sec)", 200 + xtop, 20 + ytop);
		}
	}

	/*
	 * actionPerformed handles the Show Tx/Rx, Show Tx and Show Rx items from our
	 * popup; everything else goes to the base class
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (null != cmd) {
			if (cmd.equals("Show Tx/Rx")) {
				showTx = true;
				showRx = true;
				updateTxRxMenu();
				this.repaint();
			} else if (cmd.equals("Show Tx")) {
				showTx = true;
				showRx = false;
				updateTxRxMenu();
				this.repaint();
			} else if (cmd.equals("Show Rx")) {
				showTx = false;
				showRx = true;
				updateTxRxMenu();
				this.repaint();
			} else {
				super.actionPerformed(e);
			}
		} else {
			super.actionPerformed(e);
		}
	}

	public String getTip() {
		// An empty tx list means there are no samples yet, and returning null clears the tooltip.
		// The rx list is read at the same index, so it must hold at least as many entries as tx.
		int count = m_tx.size();

		if (count == 0) {
			return null;
		}

		String tx = PerfMonUtil.convertDoubleToStrInBytes((Double) m_tx.get(count - 1));
		String rx = PerfMonUtil.convertDoubleToStrInBytes((Double) m_rx.get(count - 1));
		return "Tx=" + tx + ",Rx=" + rx;
	}

}
