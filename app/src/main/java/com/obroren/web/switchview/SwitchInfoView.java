/*
 * Shows a switch's identity and network details as two read-only columns, each a text area of
 * labels beside a text area of values. setModel registers the view as the model's listener, and
 * modelChanged calls updateViewData. updateViewData rebuilds both value areas line by line, so
 * each value sits beside its label.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class SwitchInfoView extends JPanel implements SwitchListener {

    private SwitchModel model;

    GridLayout gridLayout1 = new GridLayout();
    JTextArea jtaLeftText = new JTextArea();
    JTextArea jtaRightText = new JTextArea();
    JPanel jPanel3 = new JPanel();
    JPanel jpnlRight = new JPanel();
    JPanel jpnlLeft = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JTextArea jtaLeftInfo = new JTextArea();
    JTextArea jtaRightInfo = new JTextArea();
    GridLayout gridLayout2 = new GridLayout();

    public SwitchInfoView() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SwitchModel getModel() {
        return model;
    }

    /**
     * Shared styling: 10-point SansSerif, not editable, and the panel's background, so the areas
     * read as plain labels.
     */
    private void initTextArea(JTextArea textArea, String newItem) {
        textArea.setFont(new Font("SansSerif", Font.PLAIN, 10));
        textArea.setBackground(SystemColor.control);
        textArea.setEditable(false);
        textArea.setText(newItem);
    }

    private void jbInit() throws Exception {
        // The value areas stay empty until the first updateViewData.
        initTextArea(jtaLeftInfo, "");
        initTextArea(jtaRightInfo, "");

        initTextArea(jtaLeftText, " WWN:\n"+
  " Domain ID:\n"+
  " Role:\n"+
  " State:\n"+
  " Firmware:\n"+
  " Chassis Serial #:");

        initTextArea(jtaRightText, "Ether IP:\n"+
  "Ether NM:\n"+
  "FC IP:\n"+
  "FC NM:\n"+
  "Gateway:\n"+
  "LicenseID: ");

        // The label area in WEST takes its preferred width and the value area in CENTER takes the
        // rest, so values line up beside their labels.
        jpnlLeft.setLayout(borderLayout2);
        jpnlLeft.add(jtaLeftText, BorderLayout.WEST);
        jpnlLeft.add(jtaLeftInfo, BorderLayout.CENTER);
        jpnlLeft.setBackground(SystemColor.control);
        jpnlRight.setLayout(borderLayout1);
        jpnlRight.add(jtaRightText, BorderLayout.WEST);
        jpnlRight.add(jtaRightInfo, BorderLayout.CENTER);
        jpnlRight.setBackground(SystemColor.control);
        // With the default single row, the two halves sit side by side, left and right.
        gridLayout2.setColumns(2);
        jPanel3.setLayout(gridLayout2);
        jPanel3.add(jpnlLeft, null);
        jPanel3.add(jpnlRight, null);
        jPanel3.setBackground(SystemColor.control);

        this.setLayout(gridLayout1);
        this.add(jPanel3, null);

        this.setBackground(SystemColor.control);

    }

    public void modelChanged(SwitchEvent switchEvent) {
        updateViewData();
    }

    /**
     * Detaches from the old model first, so its later changes no longer rewrite this view; null
     * detaches without attaching. The text is not refreshed here, so old values stay until the
     * next change or an explicit updateViewData.
     */
    public void setModel(SwitchModel switchModel) {
        if (this.model != null) {
            this.model.removeSwitchListener(this);
        }
        if (switchModel != null) {
            switchModel.addSwitchListener(this);
        }
        this.model = switchModel;
    }

    /**
     * Needs a non-null model. Each half must give six lines in the same order as its labels in
     * jbInit; for example, the fourth left line is the state, beside " State:". A getter that
     * returns null shows as the text null.
     */
    public void updateViewData() {
        StringBuffer text;
        text = new StringBuffer();
        text.append(model.getWorldName());
        text.append("\n" + model.getDomainName());
        text.append("\n" + model.getRole());
        text.append("\n" + model.getState());
        text.append("\n" + model.getFirmware());
        text.append("\n" + model.getSerialNo());
        jtaLeftInfo.setText(text.toString());

        text = new StringBuffer();
        text.append(model.getEtherIp());
        text.append("\n" + model.getEtherNetmask());
        text.append("\n" + model.getFcIp());
        text.append("\n" + model.getFcNetmask());
        text.append("\n" + model.getEtherGatewayIp());
        text.append("\n" + model.getLicenseId());
        jtaRightInfo.setText(text.toString());
    }

}
