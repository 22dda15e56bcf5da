/*
 * Builds a Swing panel of check boxes from an array of "prefix rest" strings and reports which
 * ones are ticked. The constructor's type argument picks the layout: 0 groups entries into rows by
 * the text between the first space and a following colon, 1 lays all entries out under one header
 * taken from the first entry, and any other value builds no boxes. Each group gets a "Toggle"
 * radio button that allMap links to that group's list of boxes, and actionPerformed ticks or
 * clears the list. Indices named in the preselection array start ticked and disabled, and
 * showDialog wraps the panel in an OK/Cancel dialog and returns getSelection's result.
 */
package com.obroren.web.fabricwatch;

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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This class provides a panel for the selection of one or more items.
 * The constructor generates the nessary GUI elements decided by the input
 * paremeters.
 */
public class MultiSelectionPanel extends JPanel
    implements ActionListener {

    /**
     * One label instance shared by every panel and styled once in the static block; a Swing
     * component has only one parent, so adding it to a new panel takes it out of the previous one.
     */
    private static final JLabel errLabel  = new JLabel("No Item to select");
    /**
     * Top, left, bottom and right padding, used for header label cells and the first filler cell
     * of a wrapped port row; toggle and box cells are placed without it.
     */
    private static final Insets insets    = new Insets(8, 8, 5, 5);
    private static final String BLADE     = "Blade_";
    private static final String BLANK_STR = "";
    private static final String NULL_STR  = "-";
    private static final String SPACE_STR = " ";
    private static final String COLON_STR = ":";

    /**
     * Indexed like the input array; a slot stays null when its string was null or had no space,
     * and getSelection reports such slots as false.
     */
    private JCheckBox[] elemBoxes;              // check boxes for elements
    /**
     * Indices into the input array whose boxes start ticked and disabled; null means none and also
     * turns off the re-tick step in actionPerformed.
     */
    private int[]       preSelects;
    /**
     * Maps each Toggle radio button to the ArrayList of check boxes it controls; only buttons that
     * were added to the panel become keys.
     */
    private HashMap     allMap;

    /**
     * Stores the preselection before building, because both builders read preSelects while
     * creating boxes; the title becomes the etched border caption even when no boxes are built.
     */
    public MultiSelectionPanel(String title,
                               int type,
                               int[] preSelection,
                               String[] elements) {
        super();

        preSelects = preSelection;
        switch (type) {
        case 0:
            initElemPortPanel(elements);
            break;
        case 1:
            initElemOtherPanel(elements);
            break;
        default:
            break;
        }
        
        setBorder(new TitledBorder(new EtchedBorder(), title));
    }

    /**
     * Reacts only to the Toggle radio buttons, which belong to no button group, so each click
     * flips their state. A ticked button ticks every box in its list; an unticked one clears them
     * all.
     */
    public void actionPerformed(ActionEvent e) {
        Object item = e.getSource();
        if (item instanceof JRadioButton) {
            if (((JRadioButton)item).isSelected() == true) {
                ArrayList checklist = (ArrayList)allMap.get(item);
                JCheckBox  element;
                for (int i= 0; i < checklist.size(); i++) {
                    element = (JCheckBox)checklist.get(i);
                    element.setSelected(true);
                }    
            } else {
                ArrayList checklist = (ArrayList)allMap.get(item);
                JCheckBox  element;
                for (int i= 0; i < checklist.size(); i++) {
                    element = (JCheckBox)checklist.get(i);
                    element.setSelected(false);
                }
                // do not allow user to de-select elements selected
                // for the target seats.
                if (preSelects != null) {
                    for (int k =0; k < checklist.size(); k++) {
                        element = (JCheckBox)checklist.get(k);
                        // Only preselected boxes are ever disabled, so re-ticking the disabled
                        // ones puts exactly those back after the clear above.
                        if (!element.isEnabled()) {
                            element.setSelected(true);
                        }
                    }
                }
            }        
        }
    }

    /**
     * Returns one flag per input entry, or null when no box array exists (empty or null input, or
     * an unknown type). Preselected boxes report true because they stay ticked.
     */
    public boolean[] getSelection() {
        if (elemBoxes == null || elemBoxes.length < 1) {
            return null;
        }

        boolean[] elems = new boolean[elemBoxes.length];
        for (int i= 0; i < elemBoxes.length; i++) {
            // A null slot counts as unselected, for example a null input entry in the port layout.
            elems[i] = elemBoxes[i] != null && elemBoxes[i].isSelected();
        }

        return elems;
    }

    /**
     * Flat layout: entry 0's text before its first space, plus a colon, is the header, and each
     * box is labelled with its entry's text after the first space. For example "Fan 1" and "Fan 2"
     * give the header "Fan:  " and boxes "1" and "2".
     */
    private void initElemOtherPanel(String[] elems) {
        if (elems == null || elems.length <= 0) {
            add(errLabel);
            return;
        }
        setLayout(new GridBagLayout());
        elemBoxes = new JCheckBox[elems.length];
        allMap = new HashMap();   // Hashmap<JRadioButton,ArrayList<JCheckBox>>
        ArrayList curList = new ArrayList();
        int x = 0;
        int y = 0;
        int i = elems[0].indexOf(SPACE_STR); 
        // Without a space in entry 0 the method stops after allocating elemBoxes, so getSelection
        // returns an array of all false.
        if (i < 0){ // if check box label not found
            return;
        }
        String label = new StringBuffer(elems[0].substring(0, i).trim()
                                        ).append(COLON_STR).append("  ").toString();
        add(new JLabel(label, JLabel.LEFT),
            AwtUtil.getGBConstraints(x++, y, 0.0, 0.0, 1, 1,
                                     insets, true, true));

        // all check box button
        JRadioButton allBut = new JRadioButton("Toggle");
        add(allBut, AwtUtil.getGBConstraints(x++, y, 0.0, 0.0, 1, 1,
                                             true, true));
        allBut.addActionListener(this);
        // The list is filled by reference in the loop below, so mapping it now still covers every
        // box added later.
        allMap.put(allBut, curList);
        allBut.setToolTipText("Select/deselect all elements to apply");

        for (int idx = 0; idx < elems.length; idx++) {
            i = elems[idx].indexOf(SPACE_STR);
            if (i < 0) { // if check box label not found
                // A later entry without a space ends the build here, leaving its slot and all
                // following slots null and skipping the bottom filler label.
                return;
            }
            label = elems[idx].substring(i+1).trim();
            elemBoxes[idx] = new JCheckBox(label);
            // select previousely selected elements again
            if (preSelects != null) {
                // Linear scan of preSelects; a matching index ticks and locks the box.
                for (int j = 0; j < preSelects.length; j++) {
                    if ((idx) == preSelects[j]) {
                        // do not allow user to de-select 
                        // previousely selected elements again
                        elemBoxes[idx].setSelected(true);
                        elemBoxes[idx].setEnabled(false);
                        break;
                    }
                }
            }
            curList.add(elemBoxes[idx]);

             // each row support 18 cells
            if (idx%17 == 16) {
                // Wraps when idx is 16, 33, 50 and so on: the first row holds header, toggle and
                // boxes 0 to 15 (18 cells), and each later row an empty first cell plus 17 boxes.
                x = 0;
                y++;
                add(new JLabel(""),
                    AwtUtil.getGBConstraints(x++, y, 0.0, 0.0, 1, 1, 
                                             true, true));
            }

            add(elemBoxes[idx],
                AwtUtil.getGBConstraints(x++, y, 0.0, 0.0, 1, 1,
                                         true, true));
        }

        JLabel l = new JLabel(SPACE_STR); // ensures top aligment
        add(l, AwtUtil.getGBConstraints(0, ++y, 1.0, 1.0, 1, 1, 
                                        true, true));
    }

    /**
     * Grouped layout: each entry is split at its first space (iSlot) and at the first colon after
     * it (iColon). The text between them names the group, the text after the colon up to the next
     * space labels the box, and everything after the colon goes into the tooltip. Consecutive
     * entries with the same group share one toggle, and a group is drawn only when the next group
     * starts or the input ends.
     */
    private void initElemPortPanel(String[] elems) {
        if (elems == null || elems.length <= 0) {
            add(errLabel);
            return;
        }
        setLayout(new GridBagLayout());
        elemBoxes = new JCheckBox[elems.length];
        allMap = new HashMap(); // Hashmap<JRadioButton,ArrayList<JCheckBox>> 

        int x = 0;
        int y = 0;
        // Starts as "-" rather than null, so a first entry whose group name is null or anything
        // other than "-" opens the first group.
        String curBlade = NULL_STR;     // init blade name
        ArrayList bladeList = null;	
        JRadioButton bladeBut = null;

        for (int idx = 0; idx < elems.length; idx++) {
            if (elems[idx] == null)
                continue;
            
            int iSlot = elems[idx].indexOf(SPACE_STR);
            // 1st test is for BLADE port as "MPM SLOT 0:0 x" or "MPM SLOT 0" 
            // where "x" is the field of custom toolTipText as "Port NN"  
            int iColon= elems[idx].indexOf(COLON_STR, iSlot+1);
            int iSpace= elems[idx].indexOf(SPACE_STR, iSlot+1);
            // Example "A 2:5 P05": iSlot is 1, iColon 3, iSpace 5, so the group is "2", the box
            // label "5" and the tooltip text "5 P05". With no colon, as in "A 7", iColon falls
            // back to iSlot, the group is null and the label is "7".
            if (iSlot >= 0) { // if check box label found
                if (iColon < 0) {
                    iColon = iSlot;
                }
                
                String blade =(iColon>iSlot) ? 
                    elems[idx].substring(iSlot+1, iColon) : null;
                String fstrProEntry=elems[idx].substring(iColon+1);  
                // When iSpace is not after iColon (no space after the colon, or a space only
                // before it), the whole tail after the colon becomes the label.
                String sportNode =(iSpace>iColon) ? 
                    elems[idx].substring(iColon+1, iSpace) : elems[idx].substring(iColon+1);

                // True whenever the group name changes, including between null and non-null;
                // entries of one group that are not adjacent therefore form separate groups with
                // their own toggles.
                if ((curBlade == null&&blade!=null)||(curBlade!=null && !curBlade.equals(blade))) {
                    if (bladeBut != null && bladeList != null && 
                        bladeList.size() > 0) {
                        // Flushes the finished group: registers its toggle, then places header,
                        // toggle and boxes from column 0 on the current row.
                        allMap.put(bladeBut, bladeList);
                        x = 0;
                        if (curBlade != null) {
                            add(new JLabel(new StringBuffer().append(BLADE).
                                           append(curBlade).append(COLON_STR).
                                           append("  ").toString(), JLabel.LEFT),
                                AwtUtil.getGBConstraints(x++, y, 0.0, 0.0, 1, 1, 
                                                         insets, true, true));
                        } else { 	
                            add(new JLabel("Port: ", JLabel.LEFT),
                                AwtUtil.getGBConstraints(x++, y, 0.0, 0.0, 1, 1, 
                                                         insets, true, true));
                        }
						
                        add(bladeBut, AwtUtil.getGBConstraints(x++, y, 0.0, 0.0, 1, 1,
                                                               true, true));

                        for (int j = 0; j < bladeList.size(); j++) {
                            // each row support 18 cells
                            if (j%17 == 16) {
                                // Wraps at j = 16, 33, 50 and so on; each wrapped row starts with
                                // two empty cells, so its boxes begin in column 2.
                                x = 0;
                                y++;
                                add(new JLabel(""), 
                                    AwtUtil.getGBConstraints(x++, y, 0.0, 0.0, 1, 1,
                                                             insets, true, true));
                                add(new JLabel(""), 
                                    AwtUtil.getGBConstraints(x++, y, 0.0, 0.0, 1, 1,
                                                             true, true));
                            }
                            add((JCheckBox)bladeList.get(j),
                                AwtUtil.getGBConstraints(x++, y, 0.0, 0.0, 1, 1,
                                                         true, true));
                        }
                        bladeBut = null;
                        bladeList= null;
                    }
                    // Each new group moves one row down, so the first group sits on row 1 and row
                    // 0 stays empty.
                    y++;
                    curBlade = blade;
                    bladeBut = new JRadioButton("Toggle");
                    // blade all ports check box button
                    bladeBut.setToolTipText("Select/deselect all port "+
                                            "elements on the blade to apply");
                    bladeBut.addActionListener(this);
                    bladeList= new ArrayList();
                }

                // Boxes are only created here; they are added to the panel when their group is
                // flushed.
                elemBoxes[idx] = new JCheckBox(sportNode);
                elemBoxes[idx].setToolTipText(new StringBuffer().append("Select ").
                                              append("port ").append(fstrProEntry).
                                              append(" to apply").toString());
                // select previousely selected ports again
                if (preSelects != null) {
                    for (int j = 0; j < preSelects.length; j++) {
                        // preSelects indices count positions in elems, including null or skipped
                        // entries.
                        if ((idx) == preSelects[j]) {
                            // do not allow user to de-select 
                            // previousely selected elements again
                            elemBoxes[idx].setSelected(true);
                            elemBoxes[idx].setEnabled(false);
                            break;
                        }
                    }
                }
                bladeList.add(elemBoxes[idx]);
            }
        }
        // Flushes the last open group, which the loop never draws because no later group change
        // follows it.
        if (bladeBut != null && bladeList != null && bladeList.size() > 0) {
            allMap.put(bladeBut, bladeList);
            x = 0;
            if (curBlade !=null) {
                add(new JLabel(new StringBuffer().append(BLADE).append(curBlade).
                               append(COLON_STR).append("  ").toString(), JLabel.LEFT),
                    AwtUtil.getGBConstraints(x++, y, 0.0, 0.0, 1, 1, 
                                             insets, true, true));
            } else {
                add(new JLabel("Port:  ", JLabel.LEFT),
                    AwtUtil.getGBConstraints(x++, y, 0.0, 0.0, 1, 1, 
                                             insets, true, true));
            }
            add(bladeBut, AwtUtil.getGBConstraints(x++, y, 0.0, 0.0, 1, 1,
                                                   true, true));

            for (int j = 0; j < bladeList.size(); j++) {
                // each row support 18 cells
                if (j%17 == 16) {
                    x = 0;
                    y++;
                    add(new JLabel(""), 
                        AwtUtil.getGBConstraints(x++, y, 0.0, 0.0, 1, 1,
                                                 insets, true, true));
                    add(new JLabel(""), 
                        AwtUtil.getGBConstraints(x++, y, 0.0, 0.0, 1, 1,
                                                 true, true));
                }
                add((JCheckBox)bladeList.get(j),
                    AwtUtil.getGBConstraints(x++, y, 0.0, 0.0, 1, 1,
                                             true, true));
            }
        }
        JLabel l = new JLabel(SPACE_STR); // ensures top aligment
        add(l, AwtUtil.getGBConstraints(0, ++y, 1.0, 1.0, 1, 1, 
                                        true, true));
    }

    /**
     * Builds a panel whose border caption is label and shows it in a modal OK/Cancel dialog titled
     * title. Only CANCEL_OPTION yields null; OK and any other result, such as CLOSED_OPTION from
     * closing the window, return getSelection(), which may itself be null when no boxes were
     * built.
     */
    public static boolean[] showDialog(Frame frame, 
                                       String title,
                                       String label,
                                       int type, 
                                       int[] preSelection,
                                       String[] elems) {
        MultiSelectionPanel panel =
            new MultiSelectionPanel(label, type, preSelection, elems);

        return JOptionPane.showConfirmDialog(
            frame, panel, title, JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.PLAIN_MESSAGE) == JOptionPane.CANCEL_OPTION ?
               null : panel.getSelection();
    }

    static {
        // Runs once when the class loads: the shared error label gets a font 5 points larger than
        // its default and red text.
        Font f = errLabel.getFont();
        f = new Font(f.getName(), f.getStyle(), f.getSize() + 5);
        errLabel.setFont(f);
        errLabel.setForeground(Color.red);
    }
}
