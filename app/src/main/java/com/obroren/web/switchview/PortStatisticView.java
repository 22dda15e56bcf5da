/*
 * Shows a port's traffic and error counters as two side-by-side label/value column pairs and keeps
 * them current by listening to a PortStatisticModel. The view registers with its model through
 * setPortStatisticModel, and each modelChanged callback rebuilds every text area from the model's
 * getters. The layout is built once in jbInit, which also draws the first snapshot, so a model
 * given to the constructor is set before jbInit runs. Showing another port replaces the whole
 * model rather than changing the current one.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Redraws only through modelChanged, which rewrites all four text areas at once; there is no path
 * that updates a single value.
 */
public class PortStatisticView
    extends JPanel
    implements PortStatisticListener {
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Bold label column of the left group; its rows must line up one for one with the rows of
   * jtaPortStatsLeftData.
   */
  JTextArea jtaPortStatsLeft = new JTextArea();
  JTextArea jtaPortStatsRight = new JTextArea();
  JPanel jPanel4 = new JPanel();
  /**
   * Current source of the counters, or null when none is attached. Change it only through
   * setPortStatisticModel so listener registration stays paired with the reference.
   */
  private PortStatisticModel portStatisticModel = null;
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout borderLayout4 = new BorderLayout();
  /**
   * Plain value column beside jtaPortStatsLeft; the view only writes these areas and never reads
   * text back from them.
   */
  JTextArea jtaPortStatsLeftData = new JTextArea();
  JTextArea jtaPortStatsRightData = new JTextArea();

  /**
   * Builds the layout with no model, so the first showPortStatInfo call just clears the label
   * columns; a model can be attached later with setPortStatisticModel or setPortNumber.
   */
  public PortStatisticView() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Attaches the model before jbInit so that the initial showPortStatInfo call already draws this
   * port's counters.
   */
  public PortStatisticView(int bladeNumber, int portNumber) {
    try {
      setPortStatisticModel(new PortStatisticModel(bladeNumber, portNumber));
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public PortStatisticModel getPortStatisticModel() {
    return portStatisticModel;
  }

  /**
   * Widths come in fixed preferred/minimum pairs, 160 and 90 for the left group and 140 and 60 for
   * the right, with a height of 15; label areas are bold and value areas plain, so each row reads
   * as label then value.
   */
  private void jbInit() throws Exception {
    jtaPortStatsRight.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
    jtaPortStatsRight.setPreferredSize(new Dimension(140, 15));
    jtaPortStatsRight.setBackground(SystemColor.control);
    jtaPortStatsRight.setMinimumSize(new Dimension(140, 15));
    jtaPortStatsRight.setEditable(false);
    jtaPortStatsLeft.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
    jtaPortStatsLeft.setPreferredSize(new Dimension(160, 15));
    jtaPortStatsLeft.setBackground(SystemColor.control);
    jtaPortStatsLeft.setMinimumSize(new Dimension(160, 15));
    jtaPortStatsLeft.setEditable(false);
    jtaPortStatsLeftData.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 10));
    jtaPortStatsLeftData.setPreferredSize(new Dimension(90, 15));
    jtaPortStatsLeftData.setBackground(SystemColor.control);
    jtaPortStatsLeftData.setMinimumSize(new Dimension(90, 15));
    jtaPortStatsLeftData.setEditable(false);
    jtaPortStatsRightData.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 10));
    jtaPortStatsRightData.setPreferredSize(new Dimension(60, 15));
    jtaPortStatsRightData.setBackground(SystemColor.control);
    jtaPortStatsRightData.setMinimumSize(new Dimension(60, 15));
    jtaPortStatsRightData.setEditable(false);
    // jPanel2 holds the left label/value pair and jPanel1 the right pair; in each, the label sits
    // WEST at its preferred width and the value takes the CENTER.
    jPanel2.setLayout(borderLayout2);
    jPanel2.setBackground(SystemColor.control);
    jPanel2.add(jtaPortStatsLeft, BorderLayout.WEST);
    jPanel2.add(jtaPortStatsLeftData, BorderLayout.CENTER);

    jPanel1.setLayout(borderLayout3);
    jPanel1.setBackground(SystemColor.control);
    jPanel1.add(jtaPortStatsRight, BorderLayout.WEST);
    jPanel1.add(jtaPortStatsRightData, BorderLayout.CENTER);
    jPanel4.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
    jPanel4.setBackground(SystemColor.control);
    jPanel4.setLayout(borderLayout4);
    // jPanel2 goes WEST of jPanel1 inside jPanel4, so the left group keeps its preferred width and
    // the right group takes any extra space.
    jPanel4.add(jPanel2, BorderLayout.WEST);
    jPanel4.add(jPanel1, BorderLayout.CENTER);
    setBackground(SystemColor.control);
    this.setLayout(borderLayout1);
    this.add(jPanel4, BorderLayout.CENTER);
    // Draws the initial snapshot from the model attached at this point, or clears the labels if
    // there is none.
    showPortStatInfo();
  }

  /**
   * Called by the attached model; the event itself is not used and the whole view is rebuilt from
   * the model's current getters.
   */
  public void modelChanged(PortStatisticEvent e) {
    showPortStatInfo();
  }

  /**
   * Swaps in a new model for the given blade and port. Nothing is redrawn here; the text changes
   * only when the new model later fires modelChanged.
   */
  public void setPortNumber(int bladeNumber, int portNumber) {
    setPortStatisticModel(new PortStatisticModel(bladeNumber, portNumber));
  }

  /**
   * Keeps a single registration: the view unhooks from the old model before hooking into the new
   * one, so it stops listening to a replaced model. Passing the same instance does nothing, and
   * passing null detaches the view.
   */
  public void setPortStatisticModel(PortStatisticModel portStatisticModel) {
    if (this.portStatisticModel == portStatisticModel) {
      return;
    }

    if (this.portStatisticModel != null) {
      this.portStatisticModel.removePortStatisticListener(this);
    }

    if (portStatisticModel != null) {
      portStatisticModel.addPortStatisticListener(this);
    }

    this.portStatisticModel = portStatisticModel;
  }

  /**
   * Rows are matched by position. Every label string and every value buffer starts with a newline
   * and adds one row per entry, 14 rows on the left and 15 on the right, so label row n sits
   * beside value row n. A new statistic needs its label and its getter call at the same position
   * in the matching pair.
   */
  private void showPortStatInfo() {
    PortStatisticModel portStatisticModel = getPortStatisticModel();

    // Without a model only the two label columns are emptied.
    if (portStatisticModel == null) {
      jtaPortStatsLeft.setText("");
      jtaPortStatsRight.setText("");

      return;
    }

    jtaPortStatsLeft.setText("\n4-Byte Word Transmitted: \n4-Byte Word Received: \nFrames Transmitted: \nFrames Received: \nC2 Frames Received: \nC3 Frames Received: \nLink Control Frames Received: \nMcast Frames Received: \nMcast Timeouts: \nMcast Frames Transmitted: \nTime R_RDY Priority: \nTime BB_Credit Zero: \nEncd Errs Inside Frames: \nFrames with CRC Errs: ");

    // Each getter result follows its own newline. For example, the buffer starts with a newline
    // and the transmitted-word count, then a newline and the received-word count, matching the
    // first two labels.
    StringBuffer buf = new StringBuffer();
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getStatWtx()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getStatWrx()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getStatFtx()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getStatFrx()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getStatC2Frx()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getStatC3Frx()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getStatLcRx()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getStatMcRx()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getStatMcTo()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getStatMcTx()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getTimRdyPri()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getTimTxcrdZ()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getErrEncIn()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getErrCrc()).toString());

    jtaPortStatsLeftData.setText(buf.toString());

    // The last two rows of the right group, Port Speed and Port Trunked, come from getPortSpeed
    // and getPortTrunk rather than from counters, but they follow the same one-row-per-value rule.
    jtaPortStatsRight.setText("\nShort Frames: \nLong Frames: \nBad End-of-Frames: \nEncd Errs Outside Frames: \nC3 Frames Discarded: \nLIP Ins: \nLIP Outs: \nLast LIP Received: \nFrames Rejected: \nFrames Busied: \nLink Failure: \nLoss of Sync: \nLoss of Signal: \nPort Speed: \nPort Trunked: ");

    buf = new StringBuffer();
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getErrTrunc()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getErrTooLong()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getErrBadEof()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getErrEncOut()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getErrDiscC3()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getLipIns()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getLipOuts()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getLipRxs()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getSwFrjt()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getSwFbsy()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getSwLinkFailure()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getSwLossOfSync()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
        getSwLossOfSig()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
                                             getPortSpeed()).toString());
    buf.append(new StringBuffer("\n").append(portStatisticModel.
                                             getPortTrunk()).toString());
    jtaPortStatsRightData.setText(buf.toString());
  }
} //Class PortStatisticView
