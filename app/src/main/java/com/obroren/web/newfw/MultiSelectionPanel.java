/*
 * Builds a panel of checkboxes, one per input element string, so a caller can pick elements,
 * usually inside the OK/Cancel dialog opened by showDialog. The constructor lays the elements out
 * in one of two ways: port elements go in one grid row per slot, and other elements go in a single
 * group under their type name. Each group gets an All radio button whose action checks or clears
 * that group's boxes. Every box starts disabled and unchecked, and only the positions listed in
 * selectElems are enabled. getSelection then reads the boxes back as a boolean array in the same
 * order as the input array.
 */
package com.obroren.web.newfw;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This class provides multi-Selection panel on a display area for user to take
 * elements<CODE>JCheckbox</CODE>. It usually works with JOptionPane to show
 * check box boolean values
 */
public class MultiSelectionPanel extends JPanel implements ActionListener {

    /**
     * Shared by every instance that gets no elements; a Swing component can have only one parent,
     * so adding it to a new panel takes it out of any earlier one.
     */
    private static final JLabel errLabel = new JLabel(
            "No Item to select");
    static {
        // Enlarges the inherited font by 5 points, keeping its name and style, and colours the
        // text red.
        Font oldFont = errLabel.getFont();
        Font newFont = new Font(oldFont.getName(), oldFont.getStyle(),
                oldFont.getSize() + 5);
        errLabel.setFont(newFont);
        errLabel.setForeground(Color.red);
    }

    // UI part
    private static final Insets insets = new Insets(8, 8, 5, 5);

    private static final String BLADE = "Slot_";
    private static final String BLANK_STR = "";
    private static final String NULL_STR = "-";
    private static final String SPACE_STR = " ";
    private static final String COLON_STR = ":";
    private static final String LEFT_BRACKET_STR = "(";

    /**
     * Indexed like the elems array passed in; an entry stays null when its element was skipped.
     */
    private JCheckBox[] elemBoxes;
    /**
     * Maps each All radio button to the list of checkboxes it controls.
     */
    private HashMap allMap;
    /**
     * Positions in elems whose boxes get enabled; all other boxes stay disabled and cannot be
     * checked.
     */
    private int[] selectElems;

    public MultiSelectionPanel(String mesg, int elemType, int[] selectElems,
            String[] elems) {
        super();
        this.selectElems = selectElems;
        // 0: port elements, 1: other elements
        switch (elemType) {
        case 0:
            initElemPortPanel(elems);
            break;
        case 1:
            initElemOtherPanel(elems);
            break;
        default:
            break;
        }

        setBorder(new TitledBorder(new EtchedBorder(), mesg));
    }

    /*
     * Each element is expected as "<type> [<slot>:]<port>[ <rest>]".
     * Ports are grouped per slot, each group with its own "All" button.
     */
    private void initElemPortPanel(String[] elems) {
        if (elems == null || elems.length <= 0) {
            add(errLabel);
            return;
        }

        setLayout(new GridBagLayout());
        elemBoxes = new JCheckBox[elems.length];
        allMap = new HashMap();

        int ind1, ind2, ind3, ind_Left_Bracket;
        String bladeId = NULL_STR, tblade, pidname, portId;
        ArrayList ports = null;
        JRadioButton all = null;
        int rowCnt = 0;
        int mx;
        
        for (int i = 0; i < elems.length; i++) {
            if (elems[i] == null) {
                continue;
            }

            // For "FCPort 1:3 extra", ind1 is 6, ind2 is 8 and ind3 is 10, giving slot "1",
            // pidname "3 extra" and port label "3". For "FCPort 5" there is no colon, so ind2
            // falls back to ind1, the slot is null, and port and pidname are both "5".
            ind1 = elems[i].indexOf(SPACE_STR);
            ind2 = elems[i].indexOf(COLON_STR, ind1 + 1);
            ind3 = elems[i].indexOf(SPACE_STR, ind1 + 1);
            ind_Left_Bracket = elems[i].indexOf(LEFT_BRACKET_STR, ind1 + 1);
            // a colon after a bracket does not separate slot and port
            if (ind_Left_Bracket != -1 && ind2 > ind_Left_Bracket) {
                ind2 = -1;
            }

            // Elements without a space carry no port, so they get no box.
            if (ind1 < 0) {
                continue;
            } else {
                if (ind2 < 0) {// no slot given
                    ind2 = ind1;
                }
            }


            tblade = (ind2 > ind1) ? elems[i].substring(ind1 + 1, ind2) : null;
            pidname = elems[i].substring(ind2 + 1);

            portId = (ind3 > ind2) ? elems[i].substring(ind2 + 1, ind3) :
                    elems[i].substring(ind2 + 1);
            // A group closes whenever the slot differs from the previous element's, including a
            // change between null and non-null. Elements that share a slot must therefore be
            // adjacent to share one row and one All button. The initial "-" stands for no open
            // group yet.
            if (bladeId == null && tblade != null
                    || bladeId != null && !bladeId.equals(tblade)) {
                // Flushes the group collected so far onto the current row: first the slot label,
                // then All, then its boxes.
                if (all != null && ports !=null && ports.size() > 0) {
                    // Add this all radio button to the map
                    allMap.put(all, ports);
                    mx = 0;
                    // Build the cell for the label and all
                    if (bladeId != null) {
                      add(new JLabel(BLADE + bladeId + ":  ", SwingConstants.LEFT),
                            AwtUtil.getGBConstraints(mx++, rowCnt, 0.0, 0.0,
                            1, 1, insets, true, true));
                    } else {// no slot
                        add(new JLabel("Port: ", SwingConstants.LEFT),
                        AwtUtil.getGBConstraints(mx++, rowCnt, 0.0, 0.0,
                        1, 1, insets, true, true));
                    }

                    add(all, AwtUtil.getGBConstraints(mx++, rowCnt, 0.0, 0.0,
                            1, 1, true, true));

                    // now all ports are collected, generate the rest of the
                    // row of on this blade
                    for (int k = 0; k < ports.size(); k++) {
                        // At k = 16, 33 and so on, a new row starts with two blank cells under the
                        // label and All, so ports continue from column 2. The first row thus holds
                        // 16 ports (columns 2 to 17) and each later row holds 17.
                        if (k % 17 == 16) {
                            mx = 0;
                            ++rowCnt;
                            // skip these two cells
                            add(new JLabel(""), AwtUtil.getGBConstraints(mx++,
                                    rowCnt, 0.0, 0.0, 1, 1, insets, true, true));
                                    add(new JLabel(""), AwtUtil.getGBConstraints(mx++,
                                    rowCnt, 0.0, 0.0, 1, 1, true, true));

                        }

                        add((JCheckBox)ports.get(k), AwtUtil.getGBConstraints(mx++, rowCnt, 0.0,
                                0.0, 1, 1, true, true));
                    }

                    // reset to handle the next ports
                    all = null;
                    ports = null;
                }

                // move to the next row for the new slot
                ++rowCnt;

                bladeId = tblade;
                all = new JRadioButton("All");
                all.setToolTipText(
                        "Select/deselect all port elements checkbox on the blade");
                all.addActionListener(this);
                ports = new ArrayList();
            }

            elemBoxes[i] = new JCheckBox(portId);
            elemBoxes[i].setToolTipText(
                    "Select port " + pidname + " to apply");
            elemBoxes[i].setSelected(false);
            // Disabled here; the selectElems loop at the end enables the chosen ones.
            elemBoxes[i].setEnabled(false);
            ports.add(elemBoxes[i]);
        }

        // The loop flushes a group only when the next one starts, so the final group is laid out
        // here in the same way.
        if (all != null && ports != null && ports.size() > 0) { //last one
            // Add this all radio button to the map
            allMap.put(all, ports);
            mx = 0;
            if (bladeId != null) {
                add(new JLabel(BLADE + bladeId + ":  ", SwingConstants.LEFT),
                        AwtUtil.getGBConstraints(mx++, rowCnt, 0.0, 0.0,
                        1, 1, insets, true, true));
            } else {// no slot
                add(new JLabel("Port:  ", SwingConstants.LEFT),
                        AwtUtil.getGBConstraints(mx++, rowCnt, 0.0, 0.0,
                        1, 1, insets, true, true));
            }
            add(all, AwtUtil.getGBConstraints(mx++, rowCnt, 0.0, 0.0, 1, 1, true, true));

            // now all ports are collected, generate the rest of the row of on this blade
            for (int k = 0; k < ports.size(); k++) {
                if (k % 17 == 16) {
                    mx = 0;
                    ++rowCnt;

                    // skip these two cells
                    add(new JLabel(""), AwtUtil.getGBConstraints(mx++,
                    rowCnt, 0.0, 0.0, 1, 1, insets, true, true));
                    add(new JLabel(""), AwtUtil.getGBConstraints(mx++,
                    rowCnt, 0.0, 0.0, 1, 1, true, true));

                }

                add((JCheckBox)ports.get(k),
                        AwtUtil.getGBConstraints(mx++, rowCnt, 0.0, 0.0, 1, 1, true, true));
            }
        }

        // The blank label with weight 1.0 on the last row takes up the spare space, keeping the
        // grid packed to the top left.
        JLabel label = new JLabel(" ");
        add(label, AwtUtil.getGBConstraints(0, ++rowCnt, 1.0, 1.0, 1, 1, true, true));

        // Each index addresses elemBoxes directly, so it must name an element that received a box.
        if (selectElems != null) {
            for (int s = 0; s < selectElems.length; s++) {
                elemBoxes[selectElems[s]].setEnabled(true);
            }
        }

    }

    /**
     * Lays out every element as one group: a label with the type name, an All button, then one box
     * per element labelled with the text after the first space. The type name is taken from the
     * first element only.
     */
    private void initElemOtherPanel(String[] elems) {
        if (elems == null || elems.length <= 0) {
            add(errLabel);
            return;
        }
        setLayout(new GridBagLayout());
        elemBoxes = new JCheckBox[elems.length];
        allMap = new HashMap();
        ArrayList items = new ArrayList();
        JRadioButton all = null;
        int rowCnt = 0;
        int ind = elems[0].indexOf(SPACE_STR); //get the type name string
        if (ind < 0) {
            return;
        }
        // For "Sensor fan 1" the label is "Sensor:  " and the box text is "fan 1".
        String name = (elems[0].substring(0, ind)).trim() + ":  ";
        int mx = 0;
        add(new JLabel(name, SwingConstants.LEFT),
                AwtUtil.getGBConstraints
                (mx++, rowCnt, 0.0, 0.0,
                1, 1, insets, true, true));
        add(all = new JRadioButton("All"),
                AwtUtil.getGBConstraints
                (mx++, rowCnt, 0.0, 0.0,
                1, 1, true, true));
        all.addActionListener(this);
        // The list is registered before it is filled; All still sees the boxes added below because
        // the map holds this same list object.
        allMap.put(all, items);
        all.setToolTipText
                ("Select/deselect all elements checkbox");
        for (int i = 0; i < elems.length; i++) {
            ind = elems[i].indexOf(SPACE_STR);
            // An element without a space ends building at once, so later boxes, the filler row and
            // the enabling step are not added.
            if (ind < 0) {
                return;
            }
            elemBoxes[i] = new JCheckBox(elems[i].substring(ind + 1).trim());
            elemBoxes[i].setToolTipText
                    ("Select " + elems[i] + " to apply");
            elemBoxes[i].setSelected(false);
            elemBoxes[i].setEnabled(false);
            items.add(elemBoxes[i]);
            // Wraps like the port panel, with 16 boxes on the first row and then 17 per row, but
            // with one blank cell at column 0 so boxes restart at column 1.
            if (i % 17 == 16) { // wrap to a new line
                mx = 0;
                add(new JLabel(""),
                        AwtUtil.getGBConstraints
                        (mx++, ++rowCnt, 0.0, 0.0,
                        1, 1, true, true));
            }
            add(elemBoxes[i],
                    AwtUtil.getGBConstraints(mx++, rowCnt, 0.0, 0.0, 1, 1, true, true));
        }
        JLabel label = new JLabel(" ");
        add(label, AwtUtil.getGBConstraints(0, ++rowCnt, 1.0, 1.0, 1, 1, true, true));
        if (selectElems != null) {
            for (int s = 0; s < selectElems.length; s++) {
                elemBoxes[selectElems[s]].setEnabled(true);
            }
        }
    }


    /**
     * Handles clicks on the All buttons; they belong to no button group, so each click toggles
     * one, and its new state is copied to every enabled box in its group. Disabled boxes keep
     * their state, and checking boxes by hand does not change All.
     */
    public void actionPerformed(ActionEvent ae) {
        Object obj = ae.getSource();
        if (obj instanceof JRadioButton) {
            if (((JRadioButton)obj).isSelected()) {
                ArrayList alist = (ArrayList)allMap.get(obj);
                for (int i = 0; i < alist.size(); i++) {
                    JCheckBox ck = (JCheckBox)alist.get(i);
                    if (ck.isEnabled()) {
                        ck.setSelected(true);
                    }
                }
            } else {
                ArrayList alist = (ArrayList)allMap.get(obj);
                for (int i = 0; i < alist.size(); i++) {
                    JCheckBox ck = (JCheckBox)alist.get(i);
                    if (ck.isEnabled()) {
                        ck.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * return whether each element is selected
     */
    public boolean[] getSelection() {
        // Null when no boxes were built, as for empty input or an unknown type code.
        if (elemBoxes == null || elemBoxes.length < 1) {
            return null;
        }
        boolean[] selection = new boolean[elemBoxes.length];
        for (int i = 0; i < elemBoxes.length; i++) {
            // Null entries, from skipped elements, count as not selected.
            selection[i] = elemBoxes[i] != null && elemBoxes[i].isSelected();
        }
        return selection;
    }

    /**
     * Show the multi select panel dialog
     */
    public static boolean[] showDialog(Frame frame, String title, String mesg,
            int elemType, int[] selectElems, String[] elems) {
        MultiSelectionPanel p = new MultiSelectionPanel(mesg, elemType,
                selectElems, elems);
        // Only Cancel yields null; closing the window returns CLOSED_OPTION, so the current
        // selection is returned just as for OK.
        if (JOptionPane.CANCEL_OPTION ==
                JOptionPane.showConfirmDialog(frame,
                p,
                title,
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE)) {
            return null;
        }

        return p.getSelection();
    }

}
