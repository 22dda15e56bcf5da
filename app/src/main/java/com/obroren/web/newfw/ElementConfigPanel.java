/*
 * Swing panel that edits one threshold element at a time in an ElementConfigDoc: its status
 * (enabled or disabled), its behavior type (triggered or continuous) and its time interval in
 * seconds. Choosing an element in the combo writes the index into both the working and the backup
 * doc and redisplays through setPanelFromDoc. setDocFromPanel checks the interval range and writes
 * the fields back, either to the current element or to the elements picked in the Apply More
 * dialog, which it receives through applySelects. Permission renderers, built at construction,
 * enable or disable the controls by access level each time an element is shown.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * ElementConfigPanel implements Fabric Watch element
 * configuration panel
 */

public final class ElementConfigPanel extends DocPanel {
    // constants
    private static final String DISPLAY_NAME = "Element Configuration";
    private static final String DOC_TIP = "Configure threshold elements";
    /**
     * Preset choices only; the interval combo is editable, so other values can be typed.
     */
    private static final String[] DEFAULT_INTERVALS =
        new String[] {"1", "30", "60", "300", "600", "1000"};
    private static final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

    // GUI components
    private JRadioButton enableRadioButton;
    private JRadioButton disableRadioButton;
    private JRadioButton triggerRadioButton;
    private JRadioButton continuousRadioButton;
    private ButtonGroup statusButtonGroup;
    private ButtonGroup behaTypeButtonGroup;
    private JComboBox timeIntervalComBox;
    private JComboBox elementsComBox;
    private JButton applyMoreButton;

    // context-based Components
    private UIContextRenderer r_elemPanel;
    private UIContextRenderer r_applyBtn;
    private UIContextRenderer r_applyMoreBtn;

    /**
     * Receives elementIndex each time a valid element is about to be displayed.
     */
    private int lastElementIndex = -1;
    /**
     * Index last chosen in the element combo, -1 until the first selection.
     */
    private int elementIndex = -1;

    private GridBagLayout gridbag = new GridBagLayout();
    private EtchedBorder etchBorder = new EtchedBorder();
    /**
     * Two-pixel gaps around the status and behavior panels in the center layout.
     */
    private final Insets INSETS10 = new Insets(2, 2, 2, 2);

    /**
     * Per-element flags from the Apply More dialog; non-null only from the dialog's return until
     * setDocFromPanel finishes.
     */
    private boolean[] applySelects = null;
    /**
     * True when the element list has exactly one entry, which keeps Apply More disabled.
     */
    private boolean isSingleElement = false;

    private JPanel buttonPanel;

    /**
     * Constructs an ElementConfigPanel object
     */

    public ElementConfigPanel() {
        initComponents();
    }

    /**
      * initialize the components and context renderer
      */

    private void initComponents() {
        setLayout(new BorderLayout());

        // element configuration
        elementsComBox = new JComboBox();
        elementsComBox.setEditable(false);
        elementsComBox.setToolTipText("Select Fabric Watch element");

        // Every selection change funnels through here, including the one made by setElementList
        // after a list reload.
        elementsComBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                int index = elementsComBox.getSelectedIndex();
                // -1 means nothing is selected, for example with an empty model.
                if (index < 0)
                    return;

                ElementConfigDoc doc = (ElementConfigDoc)getDoc();
                ElementConfigDoc orgDoc = (ElementConfigDoc)getBackupDoc();

                elementIndex = index;

                // Both docs point at the same element, so comparisons between working and backup
                // values refer to one element.
                doc.setCurrentElementIndex(elementIndex);
                orgDoc.setCurrentElementIndex(elementIndex);

                // update display
                setPanelFromDoc();
            }
        });

        elementsComBox.setPreferredSize(DEFAULT_COMBO_SIZE);

        // threshold time interval
        timeIntervalComBox = new JComboBox();
        // Editable so that values outside the presets can be entered; getTimeInterval reads the
        // editor text.
        timeIntervalComBox.setEditable(true);
        timeIntervalComBox.setToolTipText(
            "Select/enter behavior interval (in seconds)");
        timeIntervalComBox.setModel(new DefaultComboBoxModel(DEFAULT_INTERVALS));

        Dimension d = new Dimension(150, 25);
        timeIntervalComBox.setMinimumSize(d);
        timeIntervalComBox.setPreferredSize(d);

        // Enabled radio button
        enableRadioButton = new JRadioButton("Enabled", true);
        enableRadioButton.setToolTipText("Enable element alarm behavior");

        // Disabled radio button
        disableRadioButton = new JRadioButton("Disabled", false);
        disableRadioButton.setToolTipText("Disable element alarm behavior");

        // button group
        statusButtonGroup = new ButtonGroup();
        statusButtonGroup.add(enableRadioButton);
        statusButtonGroup.add(disableRadioButton);

        // Triggered radio button
        triggerRadioButton = new JRadioButton("Triggered", false);
        triggerRadioButton.setToolTipText("Set alarm behavior as triggered");
        // This listener and the continuous one below keep the interval field enabled only while
        // continuous is selected; because the buttons share a group, both fire on a switch.
        triggerRadioButton.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                setTimeIntervalEnabled(!triggerRadioButton.isSelected());
            }
        });

        // Continuous radio button
        continuousRadioButton = new JRadioButton("Continuous", true);
        continuousRadioButton.setToolTipText(
            "Set alarm behavior as continuous");
        continuousRadioButton.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                setTimeIntervalEnabled(continuousRadioButton.isSelected());
            }
        });

        // behaviour type button group
        behaTypeButtonGroup = new ButtonGroup();
        behaTypeButtonGroup.add(triggerRadioButton);
        behaTypeButtonGroup.add(continuousRadioButton);

        // render Panel into container
        add(getNorthPanel(), BorderLayout.NORTH);
        add(getCenterPanel(), BorderLayout.CENTER);
        // getButtonPanel creates applyMoreButton, so this call must come before its renderer is
        // built further down.
        add(getButtonPanel(), BorderLayout.SOUTH);

        // render elements panel & related buttons
        r_elemPanel = new AbstractUIContextRenderer(this, "FW_Element_Panel") {
            public void addStateChangeListener() {
            }

            public void removeStateChangeListener() {
            }

            public void renderReadOnlyView() {
                renderView(PermissionType.ReadOnly);
            }

            public void renderNoAccessView() {
                renderView(PermissionType.NoAccess);
            }

            public void renderFullAccessView() {
                renderView(PermissionType.FullAccess);
            }

            public void renderFilterNeededView() {
            }

            // A permission outside the three handled cases leaves every control disabled with an
            // empty tip.
            private void renderView(PermissionType pt) {
                boolean isEnabled = false;
                String tip = "";

                if (pt == PermissionType.FullAccess) {
                    isEnabled = true;
                    tip = DefaultUIContextRenderer.FullAccess_Tip;
                } else if (pt == PermissionType.NoAccess) {
                    isEnabled = false;
                    tip = DefaultUIContextRenderer.NoAccess_Tip;
                } else if (pt == PermissionType.ReadOnly) {
                    isEnabled = false;
                    tip = DefaultUIContextRenderer.ReadOnly_Tip;
                }

                // Under full access the interval field follows the behavior type instead of
                // being forced on.
                enableRadioButton.setEnabled(isEnabled);
                disableRadioButton.setEnabled(isEnabled);
                triggerRadioButton.setEnabled(isEnabled);
                continuousRadioButton.setEnabled(isEnabled);
                timeIntervalComBox.setEnabled(isEnabled && continuousRadioButton.isSelected());

                // Under no access the code also sets each button unselected and the interval entry
                // blank.
                if (pt == PermissionType.NoAccess) {
                    enableRadioButton.setSelected(false);
                    disableRadioButton.setSelected(false);
                    triggerRadioButton.setSelected(false);
                    continuousRadioButton.setSelected(false);
                    timeIntervalComBox.setSelectedItem("");
                }

                DefaultUIContextRenderer.attachPermissionInToolTip(
                    enableRadioButton, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(
                    disableRadioButton, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(
                    triggerRadioButton, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(
                    continuousRadioButton, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(
                    timeIntervalComBox, tip);
            }
        };

        // Each renderer gets beforeActive once here, and finalize later pairs it with
        // afterDeactive.
        r_elemPanel.beforeActive();

        //
        // apply button included in common button panel and must invoked
        // beforeActive only if it exists
        //
        JButton button = getApplyButton();

        if (button != null) {
            r_applyBtn = new DefaultUIContextRenderer(button,
                                    "FW_Apply_Action");
            r_applyBtn.beforeActive();
        }

        // applyMoreButton is non-null here because getButtonPanel already ran during the add calls
        // above.
        r_applyMoreBtn = new DefaultUIContextRenderer(applyMoreButton,
                                    "FW_Apply_Action");
        r_applyMoreBtn.beforeActive();
    }

    private JPanel getNorthPanel() {
        JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        comboPanel.add(elementsComBox);

        return new TitledPanel(comboPanel, "Element Selection");
    }

    /**
     * Status and behavior panels sit in rows 0 and 1, stretching horizontally with no vertical
     * weight. The empty label in row 2 takes all extra height, so the two panels stay at the top.
     */
    private JPanel getCenterPanel() {
        JPanel centerPanel = new JPanel(gridbag);

        // status panel
        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        statusPanel.add(new JLabel("Status"));
        statusPanel.add(enableRadioButton);
        statusPanel.add(disableRadioButton);

        TitledPanel statusTitledPanel =
            new TitledPanel(statusPanel, "Status Details");

        // behaviorType panel
        JPanel behaviorTypePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        behaviorTypePanel.add(new JLabel("Behavior Type"));
        behaviorTypePanel.add(triggerRadioButton);
        behaviorTypePanel.add(continuousRadioButton);

        // time interval panel
        JPanel timePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        timePanel.add(new JLabel("Time Interval (in seconds)"));
        timePanel.add(timeIntervalComBox);

        // behaviour details titled panel
        JPanel behaviorDetailsPanel = new JPanel(gridbag);

        behaviorDetailsPanel.add(behaviorTypePanel,
            AwtUtil.getGBConstraints(0, 0, 0.5, 0.5, 1, 1,
                                     new Insets(1,0,1,0), true, true));
        behaviorDetailsPanel.add(timePanel,
            AwtUtil.getGBConstraints(0, 1, 0.5, 0.5, 1, 1,
                                     new Insets(1,0,1,0), true, true));

        TitledPanel behaTitledPanel =
            new TitledPanel(behaviorDetailsPanel, "Behavior Details");

        // add components
        centerPanel.add(statusTitledPanel,
            AwtUtil.getGBConstraints(0, 0, 1.0, 0.0, 1, 1, INSETS10, true, false));
        centerPanel.add(behaTitledPanel,
            AwtUtil.getGBConstraints(0, 1, 1.0, 0.0, 1, 1, INSETS10, true, false));

        // place filler
        centerPanel.add(new JLabel(""),
                AwtUtil.getGBConstraints(0, 2, 1.0, 1.0, 1, 1, true, true));

        return centerPanel;
    }

    /**
     * Returns the ElementConfigPanel's button panel
     *
     * @return button panel
     */

    public JPanel getButtonPanel() {
        // Built lazily once, so later calls return the same panel and button.
        if (buttonPanel == null) {
            buttonPanel = new JPanel();

            applyMoreButton = new JButton("Apply More");
            applyMoreButton.setMnemonic('M');
            applyMoreButton.setToolTipText("Apply current setting to more elements");

            applyMoreButton.addActionListener(new ActionListener () {
                public void actionPerformed(ActionEvent e) {
                    ((JComponent)e.getSource()).requestFocus();
                    applyMore();
                }
            });

            buttonPanel.add(applyMoreButton);

            // common buttons 0 and 1
            BitSet set = getEmptyCommonButtons();
            // Bits 0 and 1 select which of the inherited common buttons appendCommonButtons adds
            // next to Apply More.
            set.set(0);
            set.set(1);
            appendCommonButtons(buttonPanel, set);

            JPanel fillerPanel =  new JPanel(gridbag);
        }
        return buttonPanel;
    }

    /**
     * apply doc object to multiple elements
     */

    private final void applyMore() {
        // The current fields, not the doc, define the settings to spread; a non-integer interval
        // surfaces here through showException.
        try {
            // get current element configuration to query
            AbstractFWElement e = new
                AbstractFWElement(getStatus(),
                                  getBehaviorType(),
                                  getTimeInterval());

            // diff current setting with ORG setting only display the elements
            // which are different with current setting

            int[] diff = ((ElementConfigDoc)getBackupDoc()).diffElements(e);

            // When the backup doc reports no differing elements, no dialog is shown.
            if (diff == null || diff.length == 0)
                return;

            // show muti-selection dialog
            applySelects = MultiSelectionPanel.showDialog(
                            AwtUtil.getParentFrame(ElementConfigPanel.this),
                            "Multiple Selection Dialog",
                            "Select valid elements to apply",
                            FabricWatchUtil.getElementType(getDoc().getClassId(),
                                                           getDoc().getAreaId()),
                            diff,
                            ((ElementConfigDoc)getDoc()).getElementList());

            // applySelects is left set for setDocFromPanel, which writes to the flagged elements
            // and then resets it.
            if (applySelects != null)
                apply();
        } catch (Exception e) {
            showException(e);
        }
    }

    private void disableApplyMore() {
        applyMoreButton.setEnabled(false);
        // updateUI refreshes the button's look after the enabled change.
        applyMoreButton.updateUI();
    }

    private void enableApplyMore() {
        applyMoreButton.setEnabled(true);
        applyMoreButton.updateUI();
    }

    /**
     * Sets the element selection in the ElementConfigPanel.
     *
     * @param elementIndex the index
     */

    private final void setElementIndex(int elementIndex) {
        elementsComBox.setSelectedIndex(elementIndex);
    }

    /**
     * Returns the selected element index in the ElementConfigPanel.
     *
     * @return the selected index
     *
     */

    private final int getElementIndex() {
        return elementsComBox.getSelectedIndex();
    }

    /**
     * Sets the element names list in the ConfigPanel.
     *
     * @param elementsList
     *
     */

    private final void setElementList(String[] elementsList) {
        // The list is copied before it becomes the combo model. A null list throws inside the try
        // and is only traced.
        try {
            String[] list = new String[elementsList.length];

            System.arraycopy(elementsList, 0, list, 0, elementsList.length);

            // intialize elementsComBox
            elementsComBox.setModel(new DefaultComboBoxModel(list));

            // One element marks single mode; setSelectedIndex(0) then goes through the combo
            // listener, which displays that element.
            if (list.length > 0) {
                if (list.length == 1)
                    isSingleElement = true;
                else
                    isSingleElement = false;

                elementsComBox.setEnabled(true);
                elementsComBox.setSelectedIndex(0);
            }
            else {
                // With no elements the combo and action panel are disabled and the interval is
                // reset.
                showException("No element available");

                elementsComBox.setEnabled(false);

                // reset fields
                clearAllFields();
                disableActionPanel();
            }

            validate();
        } catch (Exception e) {
            Debug.printTrace(e);
        }
    }

    /**
     * Returns the element counter in the ConfigPanel.
     *
     * @return number of element.
     */

    private final int getElementCount() {
        // Guards calls made before the combo is created.
        if (elementsComBox == null)
            return 0;

        return elementsComBox.getItemCount();
    }

    /**
    * Gets the current status from the
    * ElementConfigPanel's status pane.
    *
    * @return the current selection (1 enabled, 0 disabled).
    */
    private final int getStatus() {
        // Returns 0 whenever Enabled is not selected, including when neither button is.
        if (enableRadioButton.isSelected())
            return 1;
        else
            return 0;
    }

    /**
    * Sets the current status for the
    * ElementConfigPanel's status pane.
    *
    * @param status the status to select
    */
    private final void setStatus(int status) {
        // Values other than 0 and 1 leave the current selection untouched.
        switch (status) {
        case 0:
            disableRadioButton.setSelected(true);
            break;

        case 1:
            enableRadioButton.setSelected(true);
            break;

        default:
            break;
        }
    }

    /**
    * Gets the current behaviorType from the
    * ElementConfigPanel's behaviorType pane.
    *
    * @return the current selection (0 triggered, 1 continuous).
    */
    private final int getBehaviorType() {
        // Returns 1 (continuous) whenever Triggered is not selected.
        if (triggerRadioButton.isSelected())
            return 0;
        else
            return 1;
    }

    /**
     * Sets the current behaviorType for the
     * ElementConfigPanel's behaviorType pane.
     *
     * @param behaviorType the behaviorType to select
     */
    private final void setBehaviorType(int behaviorType) {
        // Values other than 0 and 1 leave the current selection untouched.
        switch (behaviorType) {
        case 0:
            triggerRadioButton.setSelected(true);
            break;

        case 1:
            continuousRadioButton.setSelected(true);
            break;

        default:
            break;
        }
    }

    /**
    * Gets the current time interval from the ElementConfigPanel's
    * time interval field.
    *
    * @return time interval
    *
    * @exception Exception
    *  - parsing interger format error
    *
    */
    private final int getTimeInterval() throws Exception {
        try {
            // Reads the editor's text, so a typed value counts even before it is committed to the
            // combo.
            String timeItem = (String)timeIntervalComBox.getEditor().getItem();

            // Text such as " 30" or "abc" fails to parse and becomes a DataConflictException. The
            // 1..1000 range is checked only in setDocFromPanel, so "0" parses here.
            return Integer.parseInt(timeItem);
        } catch (Exception e) {
            throw new DataConflictException(
                "Invalid setting, time interval must be integer of (1..1000)");
        }
    }

    /**
    * Sets the current time interval in the ElementConfigPanel's
    * time interval text field.
    *
    * @param interval the time interval
    */
    private final void setTimeInterval(int interval) {
        // The number is turned into text so it matches a preset, e.g. 30 selects "30".
        timeIntervalComBox.setSelectedItem(String.valueOf(interval));
    }

    /**
    * Enables or disables the time interval field.
    *
    * @param enabled true to enable, false to disable
    */
    private final void setTimeIntervalEnabled(boolean enabled) {
        timeIntervalComBox.setEnabled(enabled);
        validate();
    }

    private final boolean isTimeIntervalEnabled() {
        return timeIntervalComBox.isEnabled();
    }

    /**
    * Clears the panel.
    */
    private final void clearAllFields() {
        // Only the interval is reset, to "0"; status and behavior buttons keep their state.
        setTimeInterval(0);
    }

    /**
     * sets the document from the data in the panel
     *
     * @exception Exception thrown in case of an error
     */
    protected void setDocFromPanel() throws Exception {
        ElementConfigDoc doc = (ElementConfigDoc)getDoc();

        try {
            // if it is not valid element, error out!
            if (!doc.isValidElement())
                throw new SwitchException(
                    "Invalid element in current View.New tab selected.\n " +
                    "Do you want to continue? ");

            int status = getStatus();
            int btype  = getBehaviorType();
            int time   = getTimeInterval();

            // Bounds are inclusive: 1 and 1000 pass, while 0 or 1001 are rejected.
            if (time < 1 ||
                time > 1000) {
                throw new DataConflictException(
                    "Invalid setting, time interval must be " +
                    "integer of (1..1000)");
            }

            // Without a dialog result only the current element changes; otherwise the flags choose
            // which elements receive the three values.
            if (applySelects == null) {
                doc.setStatus(status);
                doc.setBehaviorType(btype);
                doc.setTimeInterval(time);
            } else {
                doc.setStatus(status, applySelects);
                doc.setBehaviorType(btype, applySelects);
                doc.setTimeInterval(time, applySelects);
            }
        } catch(Exception e) {
            Debug.printTrace(e);
            throw e;
        } finally {
            // Cleared even after an error, so the next write targets only the current element.
            applySelects = null;
        }
    }

    /**
     * Sets the panel's input fields from the Doc's data
     */

    public void setPanelFromDoc() {
        ElementConfigDoc doc = (ElementConfigDoc)getDoc();

        try {
            // The inherited updateDoc flag makes this call reload the element list only. The
            // element itself is then displayed by the combo listener's nested call to this method.
            if (updateDoc) {
                updateDoc = false;

                // update elements list
                setElementList(doc.getElementList());

                return;
            }

            lastElementIndex = elementIndex;

            // if it is not valid element, error out!
            if (!doc.isValidElement())
                throw new SwitchException(
                        "Invalid element, can not display configuration");

            // update display
            int status = doc.getStatus();
            int btype = doc.getBehaviorType();
            int time = doc.getTimeInterval();

            setStatus(status);
            setBehaviorType(btype);
            setTimeInterval(time);
            // The interval is editable only for behavior type 1 (continuous).
            setTimeIntervalEnabled( btype == 1);

            enableActionPanel();

            if (isSingleElement)
                disableApplyMore();
            else
                enableApplyMore();

            // render context-based element components
            r_elemPanel.render();
        } catch(Exception e) {
            // On any failure the message is shown, the interval is reset and the action panel is
            // disabled.
            Debug.printTrace(e);
            showException(e);

            clearAllFields();
            disableActionPanel();
        } finally {
            // Runs on every path, including the early return after a list reload.
            validate();
        }
    }

    /**
     * Returns the display name of this panel.
     *
     * @return Display name of this panel.
     */

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    /**
     * Returns the tip for docment panel.
     *
     * @return String of tip.
     */

    public String getTip() {
        return DOC_TIP;
    }

    /**
     * Combo UI whose popup lays items out in a grid and widens to fit the widest item.
     */
    private class ToolButtonComboBoxUI extends BasicComboBoxUI {

        protected ComboPopup createPopup() {
            MyPopup popup = new MyPopup(comboBox);
            popup.getAccessibleContext().setAccessibleParent(comboBox);

            return popup;
        }

        private class MyPopup extends BasicComboPopup {
            public MyPopup(JComboBox comboBox) {
                super(comboBox);

                // One grid row per item, with 5-pixel gaps, sized from the model at the time the
                // popup is constructed.
                setLayout(new GridLayout(comboBox.getModel().getSize(), 1, 5, 5));
            }

            /**
             * Each item's renderer component is measured. If the widest is 180 and the default
             * width is 150, the result is 200 (widest plus 20); a default width at least as wide
             * is kept.
             */
            public Dimension getPreferredSize() {
                // set popup width at max width of all cell of items in the
                // comboBox
                int count = comboBox.getModel().getSize();
                int maxWidth = 0;

                ListCellRenderer renderer = list.getCellRenderer();
                Object value = null;
                Component c = null;

                for (int i = 0; i < count; i++) {
                    value = list.getModel().getElementAt(i);
                    c = renderer.getListCellRendererComponent(list, value, i,
                        false, false);

                    if (c.getPreferredSize().width > maxWidth) {
                        maxWidth = c.getPreferredSize().width;
                    }
                }

                Dimension pd = super.getPreferredSize();

                if (pd.width < maxWidth) // set min width
                    pd.width = maxWidth + 20;

                return pd;
            }
        } // end of inner class
    }

    /**
     * Pairs each beforeActive from initComponents with afterDeactive. r_applyBtn is checked
     * because it exists only when an apply button was found.
     */
    protected void finalize() throws Throwable {
        r_elemPanel.afterDeactive();
        if (r_applyBtn != null)
            r_applyBtn.afterDeactive();
        r_applyMoreBtn.afterDeactive();

        super.finalize();
    }
}
