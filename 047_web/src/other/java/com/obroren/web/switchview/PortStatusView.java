/*
 * Shows a details panel for one port and registers itself as a listener on that port's status
 * model at construction. The panel holds two cards: one with label and value columns for module,
 * license, name, status, index, type, allowed type, buffer limit and health, and one with an alert
 * text built from the shared alert model. On each model change, showPortStatusInfo rewrites both
 * columns and shows the info card when the model reports connected, or the alert card otherwise.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * PortStatusView
 */
public class PortStatusView extends JPanel implements ModelChangeListener
{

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

    JTextArea jtaPortStatusData = new JTextArea();
    JTextArea jtaPortNameData = new JTextArea();

    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout5 = new BorderLayout();
    BorderLayout borderLayout6 = new BorderLayout();

    JTextArea jtaPortAlert = new JTextArea();
    JPanel jpnlSouth = new JPanel();
    JPanel jpnlCenter = new JPanel();
    /**
     * Card order matters: the info card is added first and the alert card last, and
     * showPortStatusInfo picks between them with first and last.
     */
    CardLayout cardLayout = new CardLayout();

    /**
     * Widths of the name-side label column and of both value columns, with one shared height. The
     * status-side label column uses a fixed width of 85 instead.
     */
    private static final int WIDTH_NAME = 70;
    private static final int WIDTH_VALUE = 150;
    private static final int HEIGHT = 102;

    /**
     * The listener is registered before the widgets are built. A null model throws at
     * registration, and that exception is printed, leaving the panel empty.
     */
    public PortStatusView(PortStatusModel portStatusModel)
    {
        try
        {
            this.portStatusModel = portStatusModel;
            this.portStatusModel.addModelChangeListener(this);
            this.jbInit();

        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {

        SwitchAlertModel alertModel = SwitchAlertModel.getInstance();

        jtaPortAlert.setFont(alertModel.getFont());
        jtaPortAlert.setBackground(alertModel.getBackgroundColor());
        jtaPortAlert.setForeground(alertModel.getForegroundColor());
        jtaPortAlert.setEditable(false);
        // The alert is a blank line, a 40-space indent, the problem statement, "port N. " and the
        // solution statement. The port number is read only here, so later model changes do not
        // update it.
        jtaPortAlert.setText(new StringBuffer().append("\n")
                .append("                                        ")
                .append(alertModel.getProblemStatement())
                .append("port ")
                .append(portStatusModel.getPortNumber())
                .append(". ")
                .append(alertModel.getSolutionStatement())
                .append("\n").toString());

        jtaPortStatus.setFont(new Font("Dialog", Font.PLAIN, 11));
        jtaPortStatus.setBackground(getBackground());
        jtaPortStatus.setMinimumSize(new Dimension(85, HEIGHT));
        jtaPortStatus.setPreferredSize(new Dimension(85, HEIGHT));
        jtaPortStatus.setEditable(false);

        jtaPortStatusData.setFont(new Font("Dialog", Font.PLAIN, 11));
        jtaPortStatusData.setBackground(getBackground());
        jtaPortStatusData.setMinimumSize(new Dimension(WIDTH_VALUE, HEIGHT));
        jtaPortStatusData.setPreferredSize(new Dimension(WIDTH_VALUE, HEIGHT));
        jtaPortStatusData.setEditable(false);
        jtaPortStatusData.setBorder(new EmptyBorder(new Insets(0, 10, 0, 5)));

        jtaPortName.setFont(new Font("Dialog", Font.PLAIN, 11));
        jtaPortName.setBackground(getBackground());
        jtaPortName.setMinimumSize(new Dimension(WIDTH_NAME, HEIGHT));
        jtaPortName.setPreferredSize(new Dimension(WIDTH_NAME, HEIGHT));
        jtaPortName.setEditable(false);

        jtaPortNameData.setFont(new Font("Dialog", Font.PLAIN, 11));
        jtaPortNameData.setBackground(getBackground());
        jtaPortNameData.setMinimumSize(new Dimension(WIDTH_VALUE, HEIGHT));
        jtaPortNameData.setPreferredSize(new Dimension(WIDTH_VALUE, HEIGHT));
        jtaPortNameData.setEditable(false);
        // Only the port name value wraps; the other value areas keep each entry on its own line so
        // it stays level with its label.
        jtaPortNameData.setLineWrap(true); // wrap long port names

        jpnlPortStatus.setLayout(borderLayout3);
        jpnlPortStatus.add(jtaPortStatus, BorderLayout.WEST);
        jpnlPortStatus.add(jtaPortStatusData, BorderLayout.CENTER);
        jpnlPortStatus.setBackground(getBackground());

        jpnlPortName.setLayout(borderLayout5);
        jpnlPortName.add(jtaPortName, BorderLayout.WEST);
        jpnlPortName.add(jtaPortNameData, BorderLayout.CENTER);
        jpnlPortName.setBackground(getBackground());

        // One row of two equal-width cells: the name group on the left and the status group on the
        // right.
        jpnlPortInfo.setLayout(new GridLayout(1, 2));

        jpnlPortInfo.add(jpnlPortName);
        jpnlPortInfo.add(jpnlPortStatus);
        jpnlPortInfo.setBackground(getBackground());

        jpnlPortAlert.setLayout(borderLayout6);
        jpnlPortAlert.add(jtaPortAlert, BorderLayout.CENTER);
        jpnlPortAlert.setBackground(getBackground());

        jpnlCenter.setLayout(cardLayout);
        jpnlCenter.add(jpnlPortInfo, "jpnlPortInfo");
        jpnlCenter.add(jpnlPortAlert, "jpnlPortAlert");
        jpnlCenter.setBackground(getBackground());

        jpnlSouth.setBackground(getBackground());

        jpnlInfo.setLayout(borderLayout4);

        jpnlInfo.add(jpnlCenter, BorderLayout.CENTER);
        jpnlInfo.setBackground(getBackground());

        setLayout(borderLayout1);
        // Placed at NORTH so the info panel keeps its preferred height instead of stretching.
        add(jpnlInfo, BorderLayout.NORTH);
        setBackground(getBackground());

        this.showPortStatusInfo();

    }

    private void showPortStatusInfo()
    {

        if (portStatusModel.isConnected())
        {
            // Labels and values sit in separate text areas and line up only by line position, so
            // each label line needs a matching value line. Each call starts with setText, so a
            // repeat call replaces the text rather than adding to it.
            jtaPortName.setText("Port Module: \nLicensed: ");
            jtaPortNameData.setText(new StringBuffer().append(portStatusModel.getGbicType()).append("\n").append(portStatusModel.getLicensedPort()).toString());

            String allowPortType = portStatusModel.getAllowPortType();// overall
                                                                      // allowed
                                                                      // port
                                                                      // type
                                                                      // value
            String allowPortTypeLabel="\nAllow Port Type: ";

            String portType = portStatusModel.getPortType();
            String portTypeLabel = "\nPort Type: ";

            // split long port types over two lines
            if (portType.length() > 40)
            {
                portTypeLabel = new StringBuffer().append(portTypeLabel).append("\n").toString();
                portType = new StringBuffer().append(portType.substring(0, 40)).append("\n").append(portType.substring(40, portType.length())).toString();
            }

            jtaPortStatus.setText(new StringBuffer().append("Port Status: \nPort Index: ").append(portTypeLabel).append(allowPortTypeLabel).append("\nBuffer Limited:    ").toString());

            jtaPortStatusData.setText(new StringBuffer().append(portStatusModel.getStatus()).append("\n").append(portStatusModel.getPortIndex()).append("\n").append(portType).append("\n").append(allowPortType).append("\n").append( portStatusModel.getDegradedPort()).toString());

            String portName = portStatusModel.getPortName();
            jtaPortName.append("\nPort Name:");
            // The label is always added, but the value only for a non-empty name. It is the last
            // line, so a missing value does not shift any others.
            if (portName != null && portName.length() > 0)
            {
                jtaPortNameData.append(new StringBuffer().append("\n").append(portStatusModel.getPortName()).toString());
            }

            String health = portStatusModel.getFwHealth();
            jtaPortStatus.append("\nPort Health: ");

            // Same as the name: the health label is always shown, but the value is added only for
            // a non-empty health other than Unmonitored.
            if (health != null && health.length() > 0 && !health.equals("Unmonitored"))
            {
                 jtaPortStatusData.append(new StringBuffer().append("\n").append(health).toString());
            }
            cardLayout.first(jpnlCenter);

        }
        else
        {
            cardLayout.last(jpnlCenter);
        }
    }

    /**
     * Each change rebuilds the whole display from the current model; the event contents are not
     * read.
     */
    public void modelChanged(ModelChangeEvent e)
    {

        this.showPortStatusInfo();
    }
}
//End of the class
