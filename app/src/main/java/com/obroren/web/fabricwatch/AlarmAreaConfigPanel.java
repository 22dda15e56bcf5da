/*
 * Builds an "Alarm Setting" form: a level selector with "Default" and "Custom" on top, and below
 * it five bordered rows, each a trigger checkbox followed by three action checkboxes. All widgets
 * are fields created at construction and wired into nested panels by jbInit. The only query the
 * panel offers is whether the default level is selected. Checkbox states are never read here.
 */
package com.obroren.web.fabricwatch;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class AlarmAreaConfigPanel extends JPanel {
    /**
     * Index 0 ("Default") is the entry isDefaultAlarmLevel tests for.
     */
    private static final String[] alarmLevels = { "Default", "Custom"};

    BorderLayout borderLayout1 = new BorderLayout();
    JCheckBox jCheckBox15 = new JCheckBox();
    JCheckBox jCheckBox14 = new JCheckBox();
    JCheckBox jCheckBox13 = new JCheckBox();
    JCheckBox jCheckBox12 = new JCheckBox();
    JCheckBox jCheckBox11 = new JCheckBox();
    JCheckBox jCheckBox10 = new JCheckBox();
    JCheckBox jCheckBox9 = new JCheckBox();
    JCheckBox jCheckBox8 = new JCheckBox();
    JCheckBox jCheckBox7 = new JCheckBox();
    JCheckBox jCheckBox6 = new JCheckBox();
    JCheckBox jCheckBox5 = new JCheckBox();
    JCheckBox jCheckBox4 = new JCheckBox();
    JCheckBox jCheckBox3 = new JCheckBox();
    JCheckBox jCheckBox2 = new JCheckBox();
    JCheckBox jCheckBox1 = new JCheckBox();
    JCheckBox jchkActChanged4 = new JCheckBox();
    JCheckBox jchkActChanged3 = new JCheckBox();
    JCheckBox jchkActChanged2 = new JCheckBox();
    JCheckBox jchkActChanged1 = new JCheckBox();
    JPanel jPanel4 = new JPanel();
    GridLayout gridLayout7 = new GridLayout();
    GridLayout gridLayout6 = new GridLayout();
    GridLayout gridLayout5 = new GridLayout();
    GridLayout gridLayout4 = new GridLayout();
    GridLayout gridLayout3 = new GridLayout();
    GridLayout gridLayout2 = new GridLayout();
    JPanel jPanel24 = new JPanel();
    JPanel jPanel23 = new JPanel();
    JPanel jPanel22 = new JPanel();
    JPanel jPanel21 = new JPanel();
    JPanel jPanel20 = new JPanel();
    BorderLayout borderLayout5 = new BorderLayout();
    JLabel jLabel8 = new JLabel();
    JCheckBox jchkActChanged = new JCheckBox();
    JComboBox jcmbAlarmLevel = new JComboBox(alarmLevels);
    JPanel jPanel19 = new JPanel();
    JPanel jPanel18 = new JPanel();
    /**
     * Created in jbInit rather than at the declaration, so it stays null until the constructor has
     * run.
     */
    TitledBorder titledBorder1;

    /**
     * Any exception from jbInit is printed and swallowed, which can leave the panel only partly
     * built.
     */
    public AlarmAreaConfigPanel() {
        try  {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The combo is built from a non-empty array and therefore starts on index 0, so a fresh panel
     * reports the default level; "Custom" at index 1 gives false.
     */
    public boolean isDefaultAlarmLevel() {
	return jcmbAlarmLevel.getSelectedIndex() == 0;
    }


    //Component initialization
    private void jbInit() throws Exception  {
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"Alarm Setting");
        jPanel4.setLayout(borderLayout5);
        // Trigger labels for four of the rows; the fifth trigger, "Changed", is labelled further
        // down.
        jchkActChanged1.setText("Inbetween");
        jchkActChanged2.setText("Below");
        jchkActChanged3.setText("Above");
        jchkActChanged4.setText("Exceeded");
        // Field numbers do not follow the display order: the Changed row uses boxes 3, 2, 1, and
        // the others use ascending triples, yet every row shows SYSLOG, SNMP_TRAP, PORTLOG_LOCK
        // from left to right because of the add calls below. To find a row's boxes, follow the add
        // calls, not the numbers.
        jCheckBox1.setText("PORTLOG_LOCK");
        jCheckBox2.setText("SNMP_TRAP");
        jCheckBox3.setText("SYSLOG");
        jCheckBox4.setText("SYSLOG");
        jCheckBox5.setText("SNMP_TRAP");
        jCheckBox6.setText("PORTLOG_LOCK");
        jCheckBox7.setText("SYSLOG");
        jCheckBox8.setText("SNMP_TRAP");
        jCheckBox9.setText("PORTLOG_LOCK");
        jCheckBox10.setText("SYSLOG");
        jCheckBox11.setText("SNMP_TRAP");
        jCheckBox12.setText("PORTLOG_LOCK");
        jCheckBox13.setText("SYSLOG");
        jCheckBox14.setText("SNMP_TRAP");
        jCheckBox15.setText("PORTLOG_LOCK");
        this.setLayout(borderLayout1);
        // gridLayout3 to gridLayout7 keep GridLayout's default single row, one column per
        // component, so each row lays its four checkboxes side by side with 20-pixel gaps.
        gridLayout7.setVgap(20);
        gridLayout7.setHgap(20);
        gridLayout6.setVgap(20);
        gridLayout6.setHgap(20);
        gridLayout5.setVgap(20);
        gridLayout5.setHgap(20);
        gridLayout4.setVgap(20);
        gridLayout4.setHgap(20);
        gridLayout3.setHgap(20);
        gridLayout3.setVgap(20);
        // gridLayout2 stacks the five row panels vertically, five rows by one column.
        gridLayout2.setColumns(1);
        gridLayout2.setHgap(10);
        gridLayout2.setRows(5);
        jPanel24.setLayout(gridLayout7);
        jPanel24.setBorder(BorderFactory.createLoweredBevelBorder());
        jPanel23.setLayout(gridLayout6);
        jPanel23.setBorder(BorderFactory.createLoweredBevelBorder());
        jPanel22.setLayout(gridLayout5);
        jPanel22.setBorder(BorderFactory.createLoweredBevelBorder());
        jPanel21.setLayout(gridLayout4);
        jPanel21.setBorder(BorderFactory.createLoweredBevelBorder());
        jPanel20.setLayout(gridLayout3);
        jPanel20.setBorder(BorderFactory.createLoweredBevelBorder());
        jLabel8.setText("Select Level");
        jchkActChanged.setText("Changed");
        jPanel19.setLayout(gridLayout2);
        jPanel4.setBorder(titledBorder1);
        // Containment: this panel holds jPanel4 at NORTH; jPanel4 holds the selector strip
        // jPanel18 at NORTH and the row stack jPanel19 at CENTER.
        this.add(jPanel4, BorderLayout.NORTH);
        jPanel4.add(jPanel18, BorderLayout.NORTH);
        jPanel18.add(jLabel8, null);
        jPanel18.add(jcmbAlarmLevel, null);
        jPanel4.add(jPanel19, BorderLayout.CENTER);
        // Rows are added top to bottom as Changed, Exceeded, Above, Below, Inbetween. Each row's
        // trigger checkbox goes in first so it sits at the left.
        jPanel19.add(jPanel20, null);
        jPanel20.add(jchkActChanged, null);
        jPanel20.add(jCheckBox3, null);
        jPanel20.add(jCheckBox2, null);
        jPanel20.add(jCheckBox1, null);
        jPanel19.add(jPanel24, null);
        jPanel24.add(jchkActChanged4, null);
        jPanel24.add(jCheckBox13, null);
        jPanel24.add(jCheckBox14, null);
        jPanel24.add(jCheckBox15, null);
        jPanel19.add(jPanel23, null);
        jPanel23.add(jchkActChanged3, null);
        jPanel23.add(jCheckBox10, null);
        jPanel23.add(jCheckBox11, null);
        jPanel23.add(jCheckBox12, null);
        jPanel19.add(jPanel22, null);
        jPanel22.add(jchkActChanged2, null);
        jPanel22.add(jCheckBox7, null);
        jPanel22.add(jCheckBox8, null);
        jPanel22.add(jCheckBox9, null);
        jPanel19.add(jPanel21, null);
        jPanel21.add(jchkActChanged1, null);
        jPanel21.add(jCheckBox4, null);
        jPanel21.add(jCheckBox5, null);
        jPanel21.add(jCheckBox6, null);
    }
}
