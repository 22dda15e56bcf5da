/*
 * Shows a port's WWN, module, status and type, or an alert message when the switch connection is
 * lost, and switches between the two with a CardLayout. The view registers with its
 * PortStatusModel in the constructor and builds both cards once in jbInit. On each modelChanged
 * callback it either refreshes the info card from the model or flips to the alert card. The alert
 * text is composed once at build time and is not updated afterwards.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PortStatusView
    extends JPanel
    implements PortStatusListener {
  private PortStatusModel portStatusModel = null;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jpnlPortAlert = new JPanel();
  BorderLayout borderLayout4 = new BorderLayout();
  JTextArea jtaPortStatus = new JTextArea();
  JPanel jpnlPortInfo = new JPanel();
  JTextArea jtaPortName = new JTextArea();
  JPanel jpnlInfo = new JPanel();
  JPanel jpnlPortName = new JPanel();
  JPanel jpnlPortStatus = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JTextArea jtaPortStatusData = new JTextArea();
  JTextArea jtaPortNameData = new JTextArea();
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout borderLayout5 = new BorderLayout();
  BorderLayout borderLayout6 = new BorderLayout();
  JTextArea jtaPortAlert = new JTextArea();
  JPanel jpnlSouth = new JPanel();
  JPanel jpnlCenter = new JPanel();
  CardLayout cardLayout = new CardLayout();

  /**
   * Registers before jbInit so the view sees every later change, and jbInit then draws the state
   * the model holds now. The model must not be null, since it is used at once.
   */
  public PortStatusView(PortStatusModel portStatusModel) {
    try {
      this.portStatusModel = portStatusModel;
      this.portStatusModel.addPortStatusListener(this);
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The alert card takes its font and colours from the SwitchAlertModel singleton. Its text is a
   * newline and a run of spaces, then the problem statement, "port " with this port's number, and
   * the solution statement.
   */
  private void jbInit() throws Exception {
    SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
    jtaPortAlert.setFont(alertModel.getFont());
    jtaPortAlert.setBackground(alertModel.getBackgroundColor());
    jtaPortAlert.setForeground(alertModel.getForegroundColor());
    jtaPortAlert.setEditable(false);
    jtaPortAlert.setText(new StringBuffer("\n                                        ").append(alertModel.getProblemStatement()).append("port ").append(this.portStatusModel.getPortNumber()).append(". ").append(alertModel.getSolutionStatement()).append("\n").toString());

    jtaPortStatus.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    jtaPortStatus.setBackground(this.getBackground());
    jtaPortStatus.setMinimumSize(new Dimension(75, 17));
    jtaPortStatus.setPreferredSize(new Dimension(75, 51));
    jtaPortStatus.setEditable(false);
    jtaPortStatusData.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    jtaPortStatusData.setBackground(SystemColor.control);
    jtaPortStatusData.setMinimumSize(new Dimension(45, 17));
    jtaPortStatusData.setPreferredSize(new Dimension(45, 17));
    jtaPortStatusData.setEditable(false);

    jtaPortName.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    jtaPortName.setBackground(SystemColor.control);
    jtaPortName.setMinimumSize(new Dimension(80, 17));
    jtaPortName.setPreferredSize(new Dimension(80, 51));
    jtaPortName.setEditable(false);
    jtaPortNameData.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    jtaPortNameData.setBackground(SystemColor.control);
    jtaPortNameData.setMinimumSize(new Dimension(200, 17));
    jtaPortNameData.setPreferredSize(new Dimension(200, 17));
    jtaPortNameData.setEditable(false);

    // Each info row pairs a label area WEST with a value area CENTER. Both areas of a pair get
    // text with the same leading newline and one line per field, so labels and values line up.
    jpnlPortStatus.setLayout(borderLayout3);
    jpnlPortStatus.add(jtaPortStatus, BorderLayout.WEST);
    jpnlPortStatus.add(jtaPortStatusData, BorderLayout.CENTER);
    jpnlPortStatus.setBackground(SystemColor.control);
    jpnlPortName.setLayout(borderLayout5);
    jpnlPortName.add(jtaPortName, BorderLayout.WEST);
    jpnlPortName.add(jtaPortNameData, BorderLayout.CENTER);
    jpnlPortName.setBackground(SystemColor.control);

    jpnlPortInfo.setLayout(borderLayout2);
    jpnlPortInfo.add(jpnlPortName, BorderLayout.WEST);
    jpnlPortInfo.add(jpnlPortStatus, BorderLayout.CENTER);
    jpnlPortInfo.setBackground(SystemColor.control);
    jpnlPortAlert.setLayout(borderLayout6);
    jpnlPortAlert.add(jtaPortAlert, BorderLayout.CENTER);
    jpnlPortAlert.setBackground(SystemColor.control);
    // Card order matters: jpnlPortInfo is added first and jpnlPortAlert last because
    // showPortStatusInfo selects them with first and last, not by name.
    jpnlCenter.setLayout(cardLayout);
    jpnlCenter.add(jpnlPortInfo, "jpnlPortInfo");
    jpnlCenter.add(jpnlPortAlert, "jpnlPortAlert");
    jpnlCenter.setBackground(SystemColor.control);
    jpnlSouth.setBackground(SystemColor.control);
    jpnlInfo.setLayout(borderLayout4);
    jpnlInfo.add(jpnlCenter, BorderLayout.CENTER);
    jpnlInfo.add(jpnlSouth, BorderLayout.SOUTH);
    jpnlInfo.setBackground(SystemColor.control);
    this.setLayout(borderLayout1);
    this.add(jpnlInfo, BorderLayout.NORTH);

    this.setBackground(SystemColor.control);
    // Draws the initial card; it depends on the cards added above, since it calls first or last on
    // jpnlCenter.
    showPortStatusInfo();
  }

  /**
   * The event is not used; the view is rebuilt from the model. When the model fires from
   * dataChanged(ParseEvent), this runs on the Swing event thread.
   */
  public void modelChanged(PortStatusEvent evt) {
    showPortStatusInfo();
  }

  /**
   * When connected, both label/value pairs are rewritten (Port Status and Port Type become a blank
   * row, then the status, then the port type) and the info card is shown. When disconnected, only
   * the card changes, so the info text keeps its last values until the next connected refresh.
   */
  private void showPortStatusInfo() {
    if (portStatusModel.isConnected()) {
      jtaPortName.setText("\nPort WWN: \nPort Module: ");

      jtaPortNameData.setText(new StringBuffer("\n").append(portStatusModel.
          getWorldName()).append("\n").append(portStatusModel.getGbicType()).
                              toString());

      jtaPortStatus.setText("\nPort Status: \nPort Type: ");

      jtaPortStatusData.setText(new StringBuffer("\n").append(portStatusModel.
          getStatus()).append("\n").append(portStatusModel.getPortType()).
                                toString());

      cardLayout.first(jpnlCenter);
    }
    else {
      cardLayout.last(jpnlCenter);
    }
  } //showPortStatusInfo
} //Class PortStatusView
