/*
 * A Swing panel that edits one element's alarm status, behavior type and time interval, backed by
 * an ElementConfigDoc and a backup doc. setClassIndex and setAreaIndex move the cursor in both
 * docs. setPanelFromDoc then runs in one of two modes. With the inherited updateDoc flag set, it
 * clears the flag and reloads the element chooser. Selecting the first entry fires the chooser's
 * listener, which moves the element cursor and calls setPanelFromDoc again to fill the fields.
 * setDocFromPanel reads the widgets, range-checks them and writes them either to the current
 * element or to the elements picked in the Apply More dialog. The applySelects field carries that
 * choice from applyMore to setDocFromPanel and is cleared after each write.
 */
package com.obroren.web.fabricwatch;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>Description: ElementConfigPanel. Configures element alarm behavior </p>
 */
public final class ElementConfigPanel
    extends DocPanel {

    // Constants
    private static final String DISPLAY_NAME = "Element Configuration";
    private static final String DOC_TIP =
        "Configure Element Behavior";
    /**
     * Presets only; the interval box is editable, so other values can be typed.
     */
    private static final String[] DEFAULT_INTERVALS = {
        "1", "30", "60", "300", "600", "1000"};

    private JRadioButton enableRadioButton,
        disableRadioButton,
        triggerRadioButton,
        continuRadioButton;
    private ButtonGroup statusButtonGroup,
        behaTypeButtonGroup;
    private JComboBox timeIntervalComBox;
    private JComboBox elementsComBox;
    private JCheckBox flashChkBox;
    private JButton applyMoreButton;

    /**
     * lastElementIndex is assigned in setPanelFromDoc.
     */
    private int lastElementIndex = -1;
    private int lastClassIndex = -1;
    private int lastAreaIndex = -1;
    private int elementIndex = -1;
    private int classIndex = -1;
    private int areaIndex = -1;

    private GridBagLayout gridbag = new GridBagLayout();
    private EtchedBorder etchBorder = new EtchedBorder();
    private final Insets INSETS10 = new Insets(10, 10, 10, 10);
    /**
     * Non-null only between a confirmed Apply More dialog and the next setDocFromPanel, where it
     * selects a bulk write.
     */
    private boolean[] applySelects = null;
    /**
     * Set by setElementList; setPanelFromDoc uses it to disable Apply More when the area has
     * exactly one element.
     */
    private boolean isSingleElement = false;

    /**
     * initComponents must run before the panels are built, because the panel builders add the
     * widgets it creates.
     */
    public ElementConfigPanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        initComponents();

        add(getNorthPanel(), BorderLayout.NORTH);
        add(getCenterPanel(), BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);
    }

    /**
     * Opens the multi-selection dialog with the current element pre-selected and the doc's element
     * labels as choices. A cancelled dialog returns null, and nothing is applied.
     */
    private final void applyMore() {
        int[] selections = new int[1];
        selections[0] = getElementIndex(); // current selected
        applySelects = MultiSelectionPanel.showDialog(AwtUtil.getParentFrame(this),
            "Multiple Selection Dialog",
            "Select valid elements to apply",
            FabricWatchUtil.getElementType(classIndex, areaIndex),
            selections,
            ( (ElementConfigDoc) getDoc()).getElementList());
        // applySelects stays set for setDocFromPanel, which uses it for a bulk write and clears it
        // in its finally block.
        if (applySelects != null) {
            apply();
        }
    }

    /**
     * Resets only the interval box to "0"; the radio buttons keep their state. Since 0 is outside
     * 1..1000, setDocFromPanel rejects it if it is applied unchanged.
     */
    private final void clearAllFields() {
        setTimeInterval(0); // reset to 0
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
     * Triggered maps to 0 and Continuous to 1, the same encoding the doc and its report use.
     */
    private final int getBehaviorType() {
        // Get behavior type
        if (triggerRadioButton.isSelected()) {
            return 0;
        }
        return 1;
    }

    /**
     * The grid places the status box top left, the behavior-type and interval boxes stacked on the
     * right, and blank labels as spacers that soak up extra space.
     */
    private JPanel getCenterPanel() {
        // Center panel contains 3 other panels:
        // GeneralPanel, Status, Behavior Type, Time Interval panel
        JPanel generalPanel = new JPanel(gridbag);

        // Status panel contains 2 pair radio buttons: Enable/Disable
        JPanel statusPanel = new JPanel();
        statusPanel.setBorder(new TitledBorder(etchBorder, "Status"));
        statusPanel.add(enableRadioButton);
        statusPanel.add(disableRadioButton);

        // Behavior Type panel contains 2 pairs radio button: Triggered/Continuous
        JPanel behaTypePanel = new JPanel();
        behaTypePanel.setBorder(new TitledBorder(etchBorder, "Behavior Type"));
        behaTypePanel.add(triggerRadioButton);
        behaTypePanel.add(continuRadioButton);

        // Time Interval panel contains a combobox: Time Interval (in second)
        // Time interval ranges 1-1000, unit is second
        JPanel timeIntervalPanel = new JPanel();
        timeIntervalPanel.setBorder(new TitledBorder(etchBorder,
            "Time Interval (in secs)"));
        timeIntervalPanel.add(timeIntervalComBox);

        // Attach Behavior Type and Time Interval panels to a shared panel
        JPanel typeIntervalPanel = new JPanel(gridbag);
        typeIntervalPanel.setBorder(etchBorder);
        typeIntervalPanel.add(behaTypePanel,
                              AwtUtil.getGBConstraints(0, 0, 0.5, 0.5, 1, 1, INSETS10,
            true, true));
        typeIntervalPanel.add(timeIntervalPanel,
                              AwtUtil.getGBConstraints(0, 1, 0.5, 0.5, 1, 1, INSETS10,
            true, true));

        // Attach Status/BehavType/Interval to GeneralPanel
        generalPanel.add(statusPanel,
                         AwtUtil.getGBConstraints(0, 0, 1.0, 0.1, 1, 1, INSETS10, true,
            true));
        generalPanel.add(new JLabel(""),
                         AwtUtil.getGBConstraints(0, 1, 1.0, 0.5, 1, 1, INSETS10, true,
            true));
        generalPanel.add(typeIntervalPanel,
                         AwtUtil.getGBConstraints(1, 0, 1.0, 0.1, 1, 2,
            new Insets(15, 30, 10, 10),
            true, true));
        generalPanel.add(new JLabel(""),
                         AwtUtil.getGBConstraints(0, 2, 1.0, 1.0, 2, 3, true, true));
        return generalPanel;
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    /**
     * Returns 0 before the chooser exists.
     */
    private final int getElementCount() {
        if (elementsComBox == null) {
            return 0;
        }
        return elementsComBox.getItemCount();
    }

    /**
     * Returns -1 when the chooser has no selection.
     */
    private final int getElementIndex() {
        return elementsComBox.getSelectedIndex();
    }

    private JPanel getNorthPanel() {
        // North panel contains combobox: Element list
        JPanel chooserPanel = new JPanel();
        chooserPanel.add(new JLabel("Select Element: ", SwingConstants.RIGHT));
        chooserPanel.add(elementsComBox);

        return chooserPanel;
    }

    private JPanel getSouthPanel() {
        // SouthPanel contains 3 buttons: ApplyMore, Apply, Reset
        JPanel cmdPanel = new JPanel();
        // The button is created here rather than in initComponents, so enableApplyMore and
        // disableApplyMore work only after the constructor has built the south panel.
        applyMoreButton = new JButton("Apply More");
        applyMoreButton.setMnemonic('M');
        applyMoreButton.setToolTipText("Apply current setting to more elements");
        applyMoreButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ( (JComponent) e.getSource()).requestFocus();
                applyMore();
            }
        });
        cmdPanel.add(applyMoreButton);
        BitSet buttonFlags = getEmptyCommonButtons();
        buttonFlags.set(0); // Apply
        buttonFlags.set(1); // Reset
        appendCommonButtons(cmdPanel, buttonFlags);

        JPanel southPanel = new JPanel(gridbag);
        southPanel.add(cmdPanel, AwtUtil.getGBConstraints(0, 1, 0.5, 0.5, 3, 1, true, true));
        return southPanel;
    }

    private final int getStatus() {
        if (enableRadioButton.isSelected()) {
            return 1;
        }
        return 0;
    }

    /**
     * The box is editable, so the item may be typed text. A non-number such as "abc" or an empty
     * entry is rethrown as DataFormatException. Range checks are left to setDocFromPanel.
     */
    private final int getTimeInterval() throws Exception {
        try {
            return Integer.parseInt( (String) timeIntervalComBox.getSelectedItem());
        }
        catch (Exception e) {
            throw new DataFormatException("Invalid Behavior Interval input:" +
                                          e.getMessage());
        }
    }

    public String getTip() {
        return DOC_TIP;
    }

    private void initComponents() {
        elementsComBox = new JComboBox();
        elementsComBox.setEditable(false); // readonly
        elementsComBox.setToolTipText("Select element of current area");

        // Keeps the doc and the backup doc on the same element, then refills the fields from the
        // doc.
        elementsComBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int selectedElementId = elementsComBox.getSelectedIndex();
                // A negative index means the chooser has no selection, for example after an empty
                // list was loaded.
                if (selectedElementId < 0) {
                    return;
                }

                ElementConfigDoc doc = (ElementConfigDoc) getDoc();
                ElementConfigDoc backupDoc = (ElementConfigDoc) getBackupDoc();

                elementIndex = selectedElementId;
                doc.setCurrentElementIndex(elementIndex);
                backupDoc.setCurrentElementIndex(elementIndex);
                setPanelFromDoc();
            }
        });

        timeIntervalComBox = new JComboBox();
        // Editable so the user can type an interval that is not among the presets.
        timeIntervalComBox.setEditable(true);
        timeIntervalComBox.setToolTipText(
            "Select/input behavior interval (in seconds)");

        timeIntervalComBox.setModel(new DefaultComboBoxModel(DEFAULT_INTERVALS));

        enableRadioButton = new JRadioButton("Enabled", true);
        enableRadioButton.setToolTipText("Enable element alarm behavior");
        disableRadioButton = new JRadioButton("Disabled", false);
        disableRadioButton.setToolTipText("Disable element alarm behavior");
        statusButtonGroup = new ButtonGroup();
        statusButtonGroup.add(enableRadioButton);
        statusButtonGroup.add(disableRadioButton);

        triggerRadioButton = new JRadioButton("Triggered", false);
        triggerRadioButton.setToolTipText("Set alarm behavior as trigger");
        // The interval box is enabled only while Continuous is selected. Both buttons carry a
        // listener because either one can change the state.
        triggerRadioButton.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                setTimeIntervalEnabled(!triggerRadioButton.isSelected());
            }
        });
        // Continuous is selected at start, so the interval box starts enabled.
        continuRadioButton = new JRadioButton("Continuous", true);
        continuRadioButton.setToolTipText("Set alarm behavior as continous");
        continuRadioButton.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                setTimeIntervalEnabled(continuRadioButton.isSelected());
            }
        });
        behaTypeButtonGroup = new ButtonGroup();
        behaTypeButtonGroup.add(triggerRadioButton);
        behaTypeButtonGroup.add(continuRadioButton);
        flashChkBox = new JCheckBox("Update Flash", false);
        flashChkBox.setToolTipText("Select to update applied configuration to switch flash");
    }

    private final boolean isTimeIntervalEnabled() {
        return timeIntervalComBox.isEnabled();
    }

    private final boolean isUpdateFlash() {
        return flashChkBox.isSelected();
    }

    public static void main(String[] argv) {
        ElementConfigPanel panel = new ElementConfigPanel();
        panel.setPanelFromDoc();
        JFrame frame = new JFrame();
        frame.getContentPane().add(panel);
        frame.setSize(400, 300);
        frame.pack();
        frame.setVisible(true);
    }

    private final void resetUpdateFlash() {
        flashChkBox.setSelected(false);
        flashChkBox.updateUI();
    }

    /**
     * Updates the area cursor in both docs without refreshing the fields.
     */
    public void setAreaIndex(int index) {
        ElementConfigDoc doc = (ElementConfigDoc) getDoc();
        ElementConfigDoc backupDoc = (ElementConfigDoc) getBackupDoc();

        areaIndex = index;
        doc.setCurrentAreaIndex(areaIndex);
        backupDoc.setCurrentAreaIndex(areaIndex);
    }

    /**
     * Values other than 0 and 1 leave the buttons unchanged; setPanelFromDoc rejects such values
     * before calling this.
     */
    private final void setBehaviorType(int type) {
        switch (type) {
            case 0:
                triggerRadioButton.setSelected(true);
                break;
            case 1:
                continuRadioButton.setSelected(true);
                break;
        }
    }

    /**
     * Updates the class cursor in both docs without refreshing the fields.
     */
    public void setClassIndex(int index) {
        ElementConfigDoc doc = (ElementConfigDoc) getDoc();
        ElementConfigDoc backupDoc = (ElementConfigDoc) getBackupDoc();

        classIndex = index;
        doc.setCurrentClassIndex(classIndex);
        backupDoc.setCurrentClassIndex(classIndex);
    }

    /**
     * Every check runs before any write, so a rejected input leaves the doc untouched. For
     * example, a typed "1500" fails the 1..1000 check and throws before the flash flag or any
     * attribute is set. The exception is logged and rethrown to the caller.
     */
    protected void setDocFromPanel() throws Exception {
        ElementConfigDoc doc = (ElementConfigDoc) getDoc();
        int status, behaviorType, timeInterval;
        try {
            if (!doc.isValidElement()) {
                throw new SwitchException(
                    "Invalid element, can not set configuration,"
                    + " select other panel to refresh");
            }
            status = getStatus(); // Status
            behaviorType = getBehaviorType(); // Behavior Type
            timeInterval = getTimeInterval(); // Time Interval
            if ( (timeInterval < 1) || (timeInterval > 1000)) {
                throw new DataConflictException(
                    "Invalid Time Interval value: data out of range(1..1000):"
                    + timeInterval);
            }
            // The flash flag is recorded on the doc before the attribute writes, and only once the
            // inputs have passed.
            doc.setUpdateFlash(isUpdateFlash());

            // Set status and others
            if (applySelects == null) {
                // single selection
                doc.setStatus(status);
                doc.setBehaviorType(behaviorType);
                doc.setTimeInterval(timeInterval);
            }
            else {
                // multiple selection
                doc.setStatus(status, applySelects);
                doc.setBehaviorType(behaviorType, applySelects);
                doc.setTimeInterval(timeInterval, applySelects);
            }
        }
        catch (Exception e) {
            Debug.printTrace(e);
            throw e;
        }
        finally {
            // Runs whether or not the write succeeds, so a failed bulk apply needs the dialog
            // again, and the checkbox never carries over to the next apply.
            applySelects = null; // reset

            resetUpdateFlash();
        }
    }

    private final void setElementIndex(int selectedElementId) {
        elementsComBox.setSelectedIndex(selectedElementId);
    }

    /**
     * The labels are copied into a fresh array before the model is built. Selecting index 0 fires
     * the chooser's listener, which loads that element into the fields. An empty list shows an
     * error, clears the interval and disables the action panel.
     */
    private final void setElementList(String[] elements) {
        // Populate elements combobox
        String[] array = new String[elements.length];
        System.arraycopy(elements, 0, array, 0, elements.length);
        elementsComBox.setModel(new DefaultComboBoxModel(array));
        if (array.length > 0) {
        	if(array.length == 1){
        		isSingleElement = true;
        	} else {
        		isSingleElement = false;
        	}
            elementsComBox.setSelectedIndex(0);
        }
        else {
            showException(new SwitchException("No element available"));
            clearAllFields();
            disableActionPanel();
        }
        elementsComBox.updateUI();
    }

    /**
     * On the reload path, the element list is refreshed and the fields are filled through the
     * chooser's listener. On the direct path, the current element's values are checked and copied
     * into the widgets.
     */
    public void setPanelFromDoc() {
        ElementConfigDoc doc = (ElementConfigDoc) getDoc();
        try {
            if (!updateDoc) {
                lastElementIndex = elementIndex;
                if (!doc.isValidElement()) {
                    throw new SwitchException(
                        "Invalid element, can not display configuration"
                        + "");
                }
                int status, behaviorType, timeInterval;
                status = doc.getStatus();
                // Status must be 1 or 0, and behavior type 0 or 1, matching the mappings used by
                // getStatus and getBehaviorType.
                if ( (status != 1) && (status != 0)) {
                    throw new DataConflictException(
                        "Invalid Status value from switch,"
                        + " must be(1/0):" + status);
                }
                behaviorType = doc.getBehaviorType();
                if ( (behaviorType != 0) && (behaviorType != 1)) {
                    throw new DataConflictException(
                        "Invalid Behavior Type value from switch,"
                        + " must be(0/1):" + behaviorType);
                }
                timeInterval = doc.getTimeInterval();
                // Zero passes here, unlike the 1..1000 check in setDocFromPanel.
                if (timeInterval < 0) {
                    throw new DataConflictException(
                        "Invalid Time Interval value from switch,"
                        + " can not be negative:" + timeInterval);
                }
                // Set GUI fields
                setStatus(status);
                setBehaviorType(behaviorType);
                setTimeInterval(timeInterval);

                enableActionPanel();

                // With only one element there is nothing more to select, so Apply More is turned
                // off.
                if (isSingleElement) {
                    disableApplyMore();
                }
                else {
                    enableApplyMore();
                }
            }
            else {
                updateDoc = false;
                setElementList(doc.getElementList());
            }
        }
        catch (DataConflictException e) {
            Debug.printTrace(e);
            showException(new SwitchException(
                "Invalid element, can not display configuation"));
            clearAllFields();
            disableActionPanel();
        }
        catch (Exception e) {
            Debug.printTrace(e);
            showException(e);
            clearAllFields();
            disableActionPanel();
        }
        finally {
            validate();
        }
    }

    /**
     * 1 selects Enabled and 0 selects Disabled; other values leave the buttons unchanged.
     */
    private final void setStatus(int status) {
        switch (status) {
            case 1:
                enableRadioButton.setSelected(true);
                break;
            case 0:
                disableRadioButton.setSelected(true);
                break;
        }
    }

    /**
     * Because the box is editable, a value that is not among the presets, such as 45, is still
     * shown as "45".
     */
    private final void setTimeInterval(int interval) {
        timeIntervalComBox.setSelectedItem(String.valueOf(interval));
    }

    private final void setTimeIntervalEnabled(boolean enabled) {
        timeIntervalComBox.setEnabled(enabled);
        timeIntervalComBox.updateUI();
    }
}
