/*
 * Shows and edits the alarm settings of one field replaceable unit element at a time, and writes
 * the edits back to an FRUConfigDoc. setAreaIndex points the doc and its backup doc at an area.
 * The next setPanelFromDoc loads that area's element list and selects index 0, which makes the
 * combo's item listener store the index in both docs and call setPanelFromDoc again to fill the
 * fields. setDocFromPanel reads the widgets back, packs the check boxes into bit vectors,
 * validates them and writes them to the current element, or to every element picked after Apply
 * More. On failure the error is shown, the fields are cleared and the action panel is disabled.
 */
package com.obroren.web.fabricwatch;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.BitSet;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public final class FRUConfigPanel extends DocPanel {
    private final static String DISPLAY_NAME = "FRU Configuration";

    private final static String DOC_TIP = "Configure for field replaceable unit";

    /**
     * Together with disableRadioButton this maps to status 1 (enabled) and 0 (disabled).
     */
    private JRadioButton enableRadioButton;
    
    private JRadioButton disableRadioButton;
    
    private ButtonGroup statusButtonGroup;

    /**
     * Holds the current area's elements; each new selection stores the index in both docs and
     * refreshes the fields.
     */
    private JComboBox elementsComBox;

    /**
     * One box per FRUSTATE_NAMES entry; box i stands for bit i of the states value.
     */
    private JCheckBox[] statesChkBoxes;
    
    private JTextField serialNumField;
    
    /**
     * Five boxes for bits 0 to 4 of the event-log value. Only boxes 0 and 4 are placed on screen,
     * but all five are set and read, so bits 1 to 3 from the doc come back unchanged.
     */
    private JCheckBox[] logsChkBoxes;
    
    /**
     * Free text parsed as an int; setDocFromPanel accepts only 1 to 5.
     */
    private JTextField freqField;
    
    /**
     * Index 0 means time base 1 and index 1 means time base 2.
     */
    private JComboBox timeBaseComBox;
    
    private JButton applyMoreButton;
    
    /**
     * Cleared after every setDocFromPanel, so a flash update must be ticked again for each apply.
     */
    private JCheckBox flashChkBox;
    
    private Insets INSETS = new Insets(0, 10, 0, 10);

    private GridBagLayout gridbag = new GridBagLayout();

    private EtchedBorder etchBorder = new EtchedBorder();

    /**
     * Null means apply to the current element only; otherwise it holds the dialog's per-element
     * choice until setDocFromPanel clears it.
     */
    private boolean[] applySelects = null;

    /**
     * The area whose element list is loaded, compared with areaIndex to choose between reloading
     * the list and refreshing the fields. Both start at -1, so a refresh before setAreaIndex gets
     * a different index finds no elements and reports "No element available".
     */
    private int lastAreaIndex = -1;

    private int areaIndex = -1;

    private int lastElementIndex = -1;

    private int elementIndex = -1;
    
    /**
     * True when the loaded list has exactly one element; Apply More is then disabled because there
     * is no other element to apply to.
     */
    private boolean isSingleElement = false;
    
    public FRUConfigPanel() {
        super();
        // create GUI layout
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        // Must run before the panel builders, which add the fields created here; adding a null
        // component would throw.
        initComponents(); // calls the c'tor on all the components
        add(getNorthPanel(), BorderLayout.NORTH);
        add(getCenterPanel(), BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);
    }

    /*============================================*/
    /* Private Methods */
    /*============================================*/

    private final void applyMore() {
        // The dialog opens with the current element preselected. Its result stays in applySelects
        // until setDocFromPanel reads it and clears it in its finally block.
        int[] initSelects = new int[] { getElementIndex() };
        // show dialog to replace original
        applySelects = MultiSelectionPanel.showDialog(
                AwtUtil.getParentFrame(this), "Multiple Selection Dialog",
                "Select valid elements to apply",
                ListSelectionModel.SINGLE_INTERVAL_SELECTION, initSelects,
                ((FRUConfigDoc) getDoc()).getElementList());
        // apply
        apply();
    }

    /**
     * Leaves the serial blank, every check box unticked and the frequency showing "0".
     * setTimeBase(0) matches no case, so the time base combo keeps its choice, and the status
     * radios are not touched.
     */
    private final void clearAllFields() {
        setSerialNumber("");
        setStates(0);
        setEventLogs(0);
        setFrequency(0);
        setTimeBase(0);
    }

    private void disableApplyMore() {
        applyMoreButton.setEnabled(false);
        applyMoreButton.updateUI();
    }

    private void enableApplyMore() {
        applyMoreButton.setEnabled(true);
        applyMoreButton.updateUI();        
    }

    /**
     * Stacks the serial, status, states, logs and frequency panels in one column; row++ places
     * them in rows 0 to 4.
     */
    private JPanel getCenterPanel() {
        // serial number
        JPanel m_serialNumberPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        m_serialNumberPanel.add(new JLabel("FRU serial number: ", SwingConstants.RIGHT));
        m_serialNumberPanel.add(serialNumField);
        // status
        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        statusPanel.setBorder(new TitledBorder(etchBorder, "Alarm Status"));
        statusPanel.add(enableRadioButton);
        statusPanel.add(disableRadioButton);
        // states chk boxes panel
        JPanel statesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        statesPanel.setBorder(new TitledBorder(etchBorder, "Alarm States"));
        for (int i = 0; i < FabricWatchConstants.FRUSTATE_NAMES.length; i++) {
            statesPanel.add(statesChkBoxes[i]);
        }
        // log chk boxs panel
        JPanel logsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        logsPanel.setBorder(new TitledBorder(etchBorder,
                "Alarm Delivery Mechanism"));
        // Only boxes 0 and 4 are shown; boxes 1 to 3 exist but stay off screen.
        logsPanel.add(logsChkBoxes[0]);
        logsPanel.add(logsChkBoxes[4]);
        // freq panel
        JPanel freqPanel = new JPanel(gridbag);
        freqPanel.setBorder(new TitledBorder(etchBorder,
                "Alarm Delivery Frequency"));
        // -- freq text
        freqPanel.add(new JLabel("Alarm Frequency: "), AwtUtil.getGBConstraints(
                0, 0, 0.1, 0.1, 1, 1, INSETS, true, true));
        freqPanel.add(freqField, AwtUtil.getGBConstraints(1, 0, 1.0, 0.1, 1, 1,
                INSETS, GridBagConstraints.WEST, true, true));
        // -- select time base
        freqPanel.add(new JLabel("Alarm Time Base: "), AwtUtil.getGBConstraints(
                0, 1, 0.1, 0.1, 1, 1, INSETS, true, true));
        freqPanel.add(timeBaseComBox, AwtUtil.getGBConstraints(1, 1, 1.0, 0.1,
                1, 1, INSETS, GridBagConstraints.WEST, true, true));
        // grid panel
        JPanel gridPanel = new JPanel(gridbag);
        // -- add panels
        int row = 0;
        gridPanel.add(m_serialNumberPanel, AwtUtil.getGBConstraints(0, row++, 1.0,
                0.1, 1, 1, INSETS, true, true));
        gridPanel.add(statusPanel, AwtUtil.getGBConstraints(0, row++, 1.0,
                0.1, 1, 1, INSETS, true, true));
        gridPanel.add(statesPanel, AwtUtil.getGBConstraints(0, row++, 1.0,
                0.1, 1, 1, INSETS, true, true));
        gridPanel.add(logsPanel, AwtUtil.getGBConstraints(0, row++, 1.0, 0.1, 1,
                1, INSETS, true, true));
        gridPanel.add(freqPanel, AwtUtil.getGBConstraints(0, row++, 1.0, 0.1, 1,
                1, INSETS, true, true));
        // border panel
        JPanel borderPanel = new JPanel();
        // A plain JPanel uses FlowLayout, so the grid keeps its preferred size and is centred
        // rather than stretched.
        borderPanel.setBorder(etchBorder);
        borderPanel.add(gridPanel);
        // return
        return borderPanel;
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    private final int getElementCount() {
        // Returns 0 while the combo has not been created yet.
        if (elementsComBox == null) {
            return 0;
        } else {
            return elementsComBox.getItemCount();
        }
    }

    /**
     * Returns -1 when nothing is selected.
     */
    private final int getElementIndex() {
        return elementsComBox.getSelectedIndex();
    }

    /**
     * Walks from box 4 down to box 0, ORing in each tick and shifting left, so box i ends in bit
     * i. With boxes 0 and 4 ticked: 1, then shifts to 2, 4, 8 and 16, then the last OR gives 17.
     */
    private final int getEventLogs() {
        int num = 0; // used to keep the track of the number
        for (int i = 4; i >= 0; i--) {
            // copy to the bit vector
            if (logsChkBoxes[i].isSelected()) {
                num |= 1;
            }
            if (i > 0) {
                num <<= 1;
            }
        }
        return num;
    }

    /**
     * Any parse failure, such as empty text, letters or a number beyond int range, becomes a
     * DataFormatException. The range is checked by the caller, so "7" is returned here and
     * rejected later.
     */
    private final int getFrequency() throws Exception {
        int freq = 0;
        try {
            freq = Integer.parseInt(freqField.getText());
        } catch (Exception e) {
            throw new DataFormatException("Invalid Frequency input"
                    + e.getMessage());
        }
        return freq;
    }

    private JPanel getNorthPanel() {
        JPanel elementsPanel = new JPanel();
        elementsPanel.add(new JLabel("Select Element: ", SwingConstants.RIGHT));
        elementsPanel.add(elementsComBox);
        return elementsPanel;
    }

    private JPanel getSouthPanel() {
        JPanel buttonPanel = new JPanel();
        // The button is created here rather than in initComponents, so enableApplyMore and
        // disableApplyMore work only after the constructor has built the south panel.
        applyMoreButton = new JButton("Apply More");
        applyMoreButton.setMnemonic('M');
        applyMoreButton.setToolTipText("Apply current setting to more elements");
        applyMoreButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // kick focus out
                ((JComponent) e.getSource()).requestFocus();
                applyMore();
            }
        });
        buttonPanel.add(applyMoreButton);
        BitSet commonBtns = getEmptyCommonButtons();
        commonBtns.set(0);
        commonBtns.set(1);
        appendCommonButtons(buttonPanel, commonBtns);
        // compose south panel
        JPanel southPanel = new JPanel(gridbag);
        // -- flash check box
        southPanel.add(flashChkBox, AwtUtil.getGBConstraints(
                        0, 0, 0.5, 0.5, 1, 1, true, true));
        // -- button panel
        southPanel.add(buttonPanel, AwtUtil.getGBConstraints(
                0, 1, 0.5, 0.5, 3, 1, true, true));
        return southPanel;
    }

    /**
     * Packs the boxes the same way as getEventLogs, with box i in bit i. If there are at least
     * three boxes, ticking boxes 0 and 2 gives 5.
     */
    private final int getStates() {
        int num = 0; // used to keep the track of the number
        for (int i = FabricWatchConstants.FRUSTATE_NAMES.length - 1; i >= 0; i--) {
            // copy to the bit vector
            if (statesChkBoxes[i].isSelected()) {
                num |= 1;
            }
            if (i > 0) {
                // The shift is skipped on the last pass, so box 0 lands in bit 0 rather than bit
                // 1.
                num <<= 1;
            }
        }
        return num;
    }

    private final int getStatus() {
        if (enableRadioButton.isSelected()) {
            return 1;
        }
        return 0;
    }

    /**
     * Maps the combo index to the stored code; with no selection it returns -1.
     */
    private final int getTimeBase() {
        switch (timeBaseComBox.getSelectedIndex()) {
        case 0:
            return 1;
        case 1:
            return 2;
        default:
            return -1;
        }
    }

    public String getTip() {
        return DOC_TIP;
    }

    /**
     * Needs FRUSTATE_TIPS to be at least as long as FRUSTATE_NAMES, and EVENTLOG_NAMES and
     * EVENTLOG_TIPS to have at least five entries, or the loops go out of bounds.
     */
    private void initComponents() {
        // element panel
        elementsComBox = new JComboBox<>();
        elementsComBox.setEditable(false);
        elementsComBox.setToolTipText("Select element of current area");
        elementsComBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // A selection change fires DESELECTED for the old item and SELECTED for the new
                // one; handling only the second refreshes the fields once.
                if (e.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }
                // get current selected
                int newIndex = elementsComBox.getSelectedIndex();
                // initial state
                FRUConfigDoc doc = (FRUConfigDoc) getDoc();
                // Both the doc and the backup doc get the same element index, so they describe the
                // same element.
                FRUConfigDoc tempDoc = (FRUConfigDoc) getBackupDoc();
                // set
                elementIndex = newIndex;
                doc.setCurrentElementIndex(elementIndex);
                tempDoc.setCurrentElementIndex(elementIndex);
                // set panel from doc
                setPanelFromDoc();
            }
        });
        // -- status
        enableRadioButton = new JRadioButton("Enabled", true);
        enableRadioButton.setToolTipText("Enable element alarm behavior");
        disableRadioButton = new JRadioButton("Disabled", false);
        disableRadioButton.setToolTipText("Disable element alarm behavior");
        // -- button group
        statusButtonGroup = new ButtonGroup();
        statusButtonGroup.add(enableRadioButton);
        statusButtonGroup.add(disableRadioButton);
        // states panel
        statesChkBoxes = new JCheckBox[FabricWatchConstants.FRUSTATE_NAMES.length];
        for (int i = 0; i < FabricWatchConstants.FRUSTATE_NAMES.length; i++) {
            statesChkBoxes[i] = new JCheckBox(
                    FabricWatchConstants.FRUSTATE_NAMES[i], false);
            statesChkBoxes[i].setToolTipText(FabricWatchConstants.FRUSTATE_TIPS[i]);
        }
        // -- serial number
        serialNumField = new JTextField(20);
        // Read-only; setDocFromPanel never reads the serial back.
        serialNumField.setEditable(false);
        serialNumField.setForeground(Color.blue);
        serialNumField.setBackground(Color.white);
        // -- log panel 
        logsChkBoxes = new JCheckBox[5];// is 5 hardcoded
        for (int i = 0; i <=4; i++) {
            logsChkBoxes[i] = new JCheckBox(
                    FabricWatchConstants.EVENTLOG_NAMES[i], false);
            logsChkBoxes[i].setToolTipText(FabricWatchConstants.EVENTLOG_TIPS[i]);
        }
        // freq panel
        // -- freq field
        freqField = new JTextField(20);
        freqField.setToolTipText("Enter alarm sending times per timebase");
        // -- time base
        timeBaseComBox = new JComboBox<>(FabricWatchConstants.FRU_TIMEBASES);
        // Index 1 means time base 2 until a doc value replaces it.
        timeBaseComBox.setSelectedIndex(1);
        timeBaseComBox.setToolTipText("Select time base");      
        // flash check box
        flashChkBox = new JCheckBox("Update Flash", false);
        flashChkBox.setToolTipText("Select to update applied configuration to switch flash");
    }

    private final boolean isUpdateFlash() {
        return flashChkBox.isSelected();
    }

    /**
     * Test routine for FRUConfigPanel
     */
    public static void main(String[] args) {
        FRUConfigPanel configPanel = new FRUConfigPanel();
        JFrame frame = new JFrame();
        Container contentPane = frame.getContentPane();
        contentPane.add(configPanel);
        frame.setSize(400, 300);
        // pack() resizes the frame to its preferred size, so the earlier setSize has no lasting
        // effect.
        frame.pack();
        frame.setVisible(true);
    }

    private final void resetUpdateFlash() {
        flashChkBox.setSelected(false);
        flashChkBox.updateUI();
    }

    /**
     * Only records the area. The list is reloaded on the next setPanelFromDoc because areaIndex
     * then differs from lastAreaIndex; passing the current area again triggers no reload.
     */
    public void setAreaIndex(int index) {
        FRUConfigDoc doc = (FRUConfigDoc) getDoc();
        FRUConfigDoc tempDoc = (FRUConfigDoc) getBackupDoc();
        // init
        areaIndex = index;
        doc.setCurrentAreaIndex(areaIndex);
        tempDoc.setCurrentAreaIndex(areaIndex);
    }

    /**
     * The class index has no effect on this panel.
     */
    public void setClassIndex(int index) {
    }

    /**
     * Every widget value is read and validated before any doc setter runs, so a bad frequency
     * leaves the doc, including its flash flag, unchanged. Exceptions are logged and rethrown. The
     * finally block clears the multiple selection and the flash box whether or not the apply
     * succeeded.
     */
    protected void setDocFromPanel() throws Exception {
        FRUConfigDoc doc = (FRUConfigDoc) getDoc();

        try {
            boolean isValid = doc.isValidElement();
            if (!isValid) {
                throw new SwitchException(
                        "Invalid element, can not display configuration");
            }
            // states
            int states = getStates();
            // event logs
            int eventLogs = getEventLogs();
            // timebase
            int timeBase = getTimeBase();
            // status
            int status = getStatus();
            // frequency
            int freq = getFrequency();
            // validate
            if ((freq < 1) || (freq > 5)) { // 5 is hard code
                throw new DataConflictException(
                        "Invalid Frequency value, must be in (1..5): " + freq);
            }
            // doc flash check
            doc.setUpdateFlash(isUpdateFlash());
            // multiple apply?
            if (applySelects == null) {
                doc.setStates(states);
                doc.setEventLogs(eventLogs);
                doc.setFrequency(freq);
                doc.setTimeBase(timeBase);
                doc.setStatus(status);
            } else {
                // The array forms write the same values to each element selected in the Apply More
                // dialog.
                doc.setStates(states, applySelects);
                doc.setEventLogs(eventLogs, applySelects);
                doc.setFrequency(freq, applySelects);
                doc.setTimeBase(timeBase, applySelects);
                doc.setStatus(status, applySelects);
            }
        } catch (Exception e) {
            Debug.printTrace(e);
            // rethrow
            throw e;
        } finally {
            // Clearing this makes the next plain apply write only the current element again.
            applySelects = null;
            resetUpdateFlash();
        }
    }

    private final void setElementIndex(int index) {
        elementsComBox.setSelectedIndex(index);
    }

    private final void setElementList(String[] elements) {
        String[] elementStr = new String[elements.length];
        // The model gets its own copy, so it does not share the caller's array.
        System.arraycopy(elements, 0, elementStr, 0, elements.length);
        ComboBoxModel<String> elementModel = new DefaultComboBoxModel<>(elementStr);
        // update elemetns combo box coninformation
        elementsComBox.setModel(elementModel);
        // Clearing the selection first makes the following selection of index 0 a change, so the
        // item listener fires and fills the fields.
        elementsComBox.setSelectedIndex(-1);
        // set the first element
        if (elementStr.length > 0) {
            if (elementStr.length == 1) {
                isSingleElement = true;
            } else {
                isSingleElement = false;
            }
            elementsComBox.setSelectedIndex(0);
        } else { // no element
            // An empty area leaves nothing to edit, so the panel is cleared and its actions are
            // disabled.
            showException(new SwitchException("No element available"));
            clearAllFields();
            disableActionPanel();
        }
        elementsComBox.updateUI();
    }

    /**
     * Bit i drives box i; for example 17 ticks boxes 0 and 4. Bits above 4 are ignored.
     */
    private final void setEventLogs(int eventLogs) {
        for (int i = 0; i <= 4; i++) {
            logsChkBoxes[i]
                    .setSelected(((eventLogs >>> i) & 1) == 1);
        }
    }

    private final void setFrequency(int freq) {
        freqField.setText(String.valueOf(freq));
    }

    /**
     * Runs in two modes. When the area is unchanged it validates the current element's values and
     * fills the widgets. When the area has changed it loads the new element list, whose selection
     * calls back into this method in the first mode.
     */
    public void setPanelFromDoc() {
        FRUConfigDoc doc = (FRUConfigDoc) getDoc();
        try {
            // check if refreshing element combo or just refreshing
            if (lastAreaIndex == areaIndex) {
                // first retrieve the element count again
                int elementCount = getElementCount();
                // The count is checked again because an area can have no elements even though its
                // list was loaded.
                if (elementCount <= 0) {
                    throw new SwitchException("No element available");
                }
                lastElementIndex = elementIndex; // set valid element
                boolean isValid = doc.isValidElement();
                if (!isValid) {
                    throw new SwitchException(
                            "Invalid element, can not display configuration");
                }
                // serial number
                String serialNumber = doc.getSerialNumber();
                // A null serial is shown as an empty field.
                if ((serialNumber == null) || (serialNumber.length() <= 0)) {
                    serialNumber = "";
                }
                // states
                int states = doc.getStates();// states is the bit vect
                // All the checks run before the first widget setter, so invalid data never leaves
                // the fields partly filled.
                if (states < 0) {
                    throw new DataConflictException(
                            "Invalid States value from switch, can not be negative: "
                                    + states);
                }
                // event logs
                int eventLogs = doc.getEventLogs();
                if (eventLogs < 0) {
                    throw new DataConflictException(
                            "Invalid Logs value from switch, can not be negative:"
                                    + eventLogs);
                }
                // freq
                int freq = doc.getFrequency();
                if (freq < 0) {
                    throw new DataConflictException(
                            "Invalid Frequency value from switch, can not be negative:"
                                    + freq);
                }
                // timebase
                int timeBase = doc.getTimeBase();              
                // Only codes 1 and 2 have a combo entry in setTimeBase.
                if ((timeBase != 1) && (timeBase != 2)) {
                    throw new DataConflictException(
                            "Invalid Time Base data from switch, must be in(1/2):"
                                    + timeBase);
                }
                // status
                int status = doc.getStatus();
                if ((status != 0) && (status != 1)) {
                    throw new DataConflictException(
                            "Invalid Status data from switch, must be in(0/1)"
                                    + status);
                }
                // set from doc
                // debug
                Debug
                .print("FRUConfigPanel.setPanelFromDoc -> Setting the values from doc");
                setSerialNumber(serialNumber);
                setStates(states);
                setEventLogs(eventLogs);
                setFrequency(freq);
                setTimeBase(timeBase);
                setStatus(status);
                // enable panel
                enableActionPanel();
                // enable applymore ?
                if (isSingleElement) {
                    disableApplyMore();
                } else {
                    enableApplyMore();
                }  
            } else {
                // lastAreaIndex must be updated before setElementList. Its selection re-enters
                // this method, and with the old value that call would reload the list again
                // instead of filling the fields.
                lastAreaIndex = areaIndex;
                // reset lastElementIndex to an invalid number
                lastElementIndex = -2;
                String[] elements = doc.getElementList();
                setElementList(elements);
            }
        } catch (DataConflictException dEx) {
            Debug.printTrace(dEx);
            showException(new SwitchException(
                    "Invalid element, can not display configuration"));
            clearAllFields();
            disableActionPanel();
        } catch (Exception ex) {
            Debug.printTrace(ex);
            showException(ex);
            clearAllFields();
            disableActionPanel();
        } finally {
            // Re-lays out the panel after the fields or the combo model have changed.
            validate(); // validate
        }
    }

    private final void setSerialNumber(String serial) {
        serialNumField.setText(serial);
    }

    /**
     * Bits beyond the number of state boxes are ignored.
     */
    private final void setStates(int states) {
        for (int i = 0; i < FabricWatchConstants.FRUSTATE_NAMES.length; i++) {
            statesChkBoxes[i].setSelected(
                    ((states >>> i) & 1) == 1);
        }
    }

    /**
     * Values other than 0 and 1 leave the radio buttons as they are.
     */
    private final void setStatus(int status) {
        switch (status) {
        case 0:
            disableRadioButton.setSelected(true);
            break;
        case 1:
            enableRadioButton.setSelected(true);
            break;
        default:
        }
    }

    /**
     * Codes other than 1 and 2 leave the combo's selection unchanged.
     */
    private final void setTimeBase(int timeBase) {
        switch (timeBase) {
        case 1:
            timeBaseComBox.setSelectedIndex(0);
            break;
        case 2:
            timeBaseComBox.setSelectedIndex(1);
            break;
        default:
        }
    }
}
