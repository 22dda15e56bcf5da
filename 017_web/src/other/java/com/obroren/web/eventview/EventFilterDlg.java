/*
 * A modal Swing dialog that edits an event filter: a from/to time range, severity levels, message
 * IDs and a service. The constructor clones the given settings and writes them into the widgets;
 * OK reads the widgets back into that clone, and any invalid input raises an exception that is
 * shown in a message box while the dialog stays open. After the dialog hides, callers read
 * getOption and getEventFilter. TimePanel turns a tick box, a date combo, a TimeTextField and
 * AM/PM radios into a Calendar. TimeTextField joins three two-character fields into an hh:mm:ss
 * string.
 */
package com.obroren.web.eventview;

import com.obroren.util.DateComboBox;
import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This is simple a dialog class for selecting filter for the display
 * events.
 *
 */
public class EventFilterDlg extends JDialog
    implements ActionListener {

    /**
     * Values returned by getOption once the dialog has closed.
     */
    public static final int OK_OPTION = 0;
    public static final int CANCEL_OPTION = 1;

    /**
     * Severity Levels.
     *
     * Use EventsTable.LEVEL_NAMES to get level name.
     *
     */
    public static Object [][] severityLevels = new Object[4][2];
    static {
        // Each row pairs a display name with its level number, and row i drives levelChks[i].
        // Levels run 1 to 4, so the names come from LEVEL_NAMES entries 1 to 4 and entry 0 is not
        // used here.
        severityLevels[0][0] = EventsTable.LEVEL_NAMES[1];
        severityLevels[0][1] = new Integer(1);

        severityLevels[1][0] = EventsTable.LEVEL_NAMES[2];
        severityLevels[1][1] = new Integer(2);

        severityLevels[2][0] = EventsTable.LEVEL_NAMES[3];
        severityLevels[2][1] = new Integer(3);

        severityLevels[3][0] = EventsTable.LEVEL_NAMES[4];
        severityLevels[3][1] = new Integer(4);
    }

    /**
     * Items of the service combo box; getService returns one of these strings.
     */
    public static String [] services = new String[] {"Switch", "Chassis"};

    /**
     * The working copy produced by setEventFilter. readFilterValues changes it on OK, and
     * getEventFilter hands it out.
     */
    private EventFilterSettings filter;

    // Components

    private TimePanel fromPanel;
    private TimePanel toPanel;

    /**
     * The master tick box for the severity section; levelChks holds one box per severityLevels
     * row, in the same order.
     */
    private JCheckBox levelChk;
    private JCheckBox[] levelChks;

    private JCheckBox msgIDChk;
    private JTextField msgIDField;

    private JCheckBox svcChk;
    private JComboBox svcChoice;

    private JButton okButton;
    private JButton cancelButton;

    /**
     * A shared preferred size for the leading tick box of each section, including TimePanel's box,
     * so the first column lines up.
     */
    private Dimension optionSize = new Dimension(80, 25);
    private Frame parent;
    /**
     * Starts as CANCEL_OPTION and is set to OK_OPTION only after a successful OK, so closing the
     * window any other way reports cancel.
     */
    private int option = CANCEL_OPTION;

    public EventFilterDlg(Frame parent, String title) {
        // Opens with a default-constructed settings object.
        this(parent, title, new EventFilterSettings());
    }

    public EventFilterDlg(Frame parent, String title, EventFilterSettings filter) {
        // JDialog needs an owner, so a null parent is replaced with the shared hidden root frame.
        // The assignment also reaches this.parent, so error messages get a non-null parent. The
        // dialog is modal: showing it blocks until OK or Cancel hides it.
        super((parent == null) ? (parent=JOptionPane.getRootFrame()) : parent,
              title, true);
        // By this point parent has been replaced with the root frame if it was null, so the error
        // dialogs and setLocationRelativeTo get a non-null owner.
        this.parent = parent;
        // Widgets must exist before setEventFilter, because writeFilterValues pushes values
        // straight into them.
        initComponent();

        setEventFilter(filter);
    }

    /**
     * Create dialog components.
     */
    public void initComponent() {
        // One constraints object is reused for every section. Each section resets gridx and gridy,
        // but weightx and fill carry over unless they are set again.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(5, 5, 5, 5);

        // Two rows: the From panel above the To panel.
        JPanel timePanel = new JPanel(new GridLayout(2, 1, 0, 5));
        timePanel.setBorder(new TitledBorder(new EtchedBorder(), "Event Time"));
        this.fromPanel = new TimePanel(this, "From: ");
        this.toPanel = new TimePanel(this, "To: ");

        timePanel.add(fromPanel);
        timePanel.add(toPanel);

        JPanel levelPanel = new JPanel(new GridBagLayout());
        levelPanel.setBorder(new TitledBorder(new EtchedBorder(), "Event Severity"));
        this.levelChk = new JCheckBox("Level:");
        levelChk.setHorizontalAlignment(JCheckBox.LEFT);
        levelChk.setPreferredSize(optionSize);
        levelChk.addActionListener(this);

        gc.gridx = 0;
        gc.gridy = 0;
        levelPanel.add(levelChk, gc);
        // The array is sized from severityLevels so that indexes match the table when reading and
        // writing levels.
        this.levelChks = new JCheckBox[severityLevels.length];

        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        for (int i = 0; i < levelChks.length; i++) {
            levelChks[i] = new JCheckBox((String)severityLevels[i][0]);
            levelChks[i].setHorizontalAlignment(JCheckBox.LEFT);
            // gridx is advanced before each add, so the level boxes land in columns 1 to 4, right
            // of the master box in column 0.
            gc.gridx++;
            levelPanel.add(levelChks[i], gc);
        }
        // A trailing empty label with weightx 1 takes up the spare width, which keeps the boxes
        // packed to the left.
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridx++;
        levelPanel.add(new JLabel(""), gc);

        JPanel msgIDPanel = new JPanel(new GridBagLayout());
        msgIDPanel.setBorder(new TitledBorder(new EtchedBorder(), "Event Message ID"));
        this.msgIDChk = new JCheckBox("Message ID:");
        msgIDChk.setHorizontalAlignment(JCheckBox.LEFT);
        msgIDChk.setPreferredSize(optionSize);
        msgIDChk.addActionListener(this);

        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 0.5;
        msgIDPanel.add(msgIDChk, gc);

        this.msgIDField = new JTextField(20);
        msgIDField.setToolTipText("Enter full or partial message IDs, separated by comma");
        // The field stays disabled until msgIDChk is ticked; actionPerformed and setMsgIDSelected
        // keep the two in step.
        msgIDField.setEnabled(false);
        gc.weightx = 1;
        gc.gridx++;
        msgIDPanel.add(msgIDField, gc);

        gc.gridx++;
        msgIDPanel.add(new JLabel(""), gc);

        JPanel svcPanel = new JPanel(new GridBagLayout());
        svcPanel.setBorder(new TitledBorder(new EtchedBorder(), "Event Service"));
        this.svcChk = new JCheckBox("Service:");
        svcChk.setHorizontalAlignment(JCheckBox.LEFT);
        svcChk.setPreferredSize(optionSize);
        svcChk.addActionListener(this);

        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 0.5;
        svcPanel.add(svcChk, gc);

        this.svcChoice = new JComboBox(services);
        // Disabled until svcChk is ticked, in the same way as the message ID field.
        svcChoice.setEnabled(false);
        gc.weightx = 1;
        gc.gridx++;
        svcPanel.add(svcChoice, gc);

        gc.gridx++;
        svcPanel.add(new JLabel(""), gc);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        Dimension buttonSize = new Dimension(80, 30);
        okButton = new JButton("OK");
        okButton.setPreferredSize(buttonSize);
        okButton.addActionListener(this);
        cancelButton = new JButton("Cancel");
        cancelButton.setPreferredSize(buttonSize);
        cancelButton.addActionListener(this);

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(okButton);
        buttonGroup.add(cancelButton);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        JPanel inputPanel = new JPanel(new GridBagLayout());
        inputPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        gc.gridx = 0;
        gc.gridy = 0;
        // REMAINDER gives each section a full row of its own, and HORIZONTAL fill stretches them
        // to a common width.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        inputPanel.add(timePanel, gc);
        gc.gridy++;
        inputPanel.add(levelPanel, gc);
        gc.gridy++;
        inputPanel.add(msgIDPanel, gc);
        gc.gridy++;
        inputPanel.add(svcPanel, gc);

        getContentPane().add(inputPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        setLocationRelativeTo(parent);

        // All sections start unticked with their inputs disabled; setEventFilter, called right
        // after from the constructor, applies the real state.
        fromPanel.setTimeSelected(false);
        toPanel.setTimeSelected(false);
        setLevelSelected(false);
    }

    /**
     * Action listener
     *
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // The section tick boxes only toggle whether their inputs are enabled; the two buttons end
        // the dialog. Time panels handle their own tick box.
        Object source = e.getSource();

        // Unticking disables the level boxes but keeps which ones are ticked; getLevels ignores
        // them while the master box is unticked.
        if (source == levelChk) {
            setLevelInputEnabled(levelChk.isSelected());
        } else if (source == msgIDChk) {
            msgIDField.setEnabled(msgIDChk.isSelected());
        } else if (source == svcChk) {
            svcChoice.setEnabled(svcChk.isSelected());
        } else if (source == okButton) {
            onOk();
        } else if (source == cancelButton) {
            onCancel();
        }
    }

    /**
     * On Ok button.
     */
    public void onOk() {
        try {
            // Validation happens inside readFilterValues. If it throws, option stays unchanged,
            // the dialog stays visible and the user can correct the input and press OK again.
            readFilterValues();
            this.option = OK_OPTION;
            // Hiding the modal dialog releases the caller's blocked setVisible(true), after which
            // getOption and getEventFilter can be read.
            this.setVisible(false);
            this.dispose();
        } catch (Exception ex) {
            Debug.printTrace(ex);
            // The exception text from the getters (for example the blank message ID message) is
            // shown with a retry hint.
            JOptionPane.showMessageDialog(
                parent, 
                ex.getMessage() + "\n Please retry.", 
                "Error Input", 
                JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * On Cancel button.
     */
    public void onCancel() {
        // Cancel leaves the working filter as setEventFilter wrote it, since readFilterValues is
        // not called.
        this.option = CANCEL_OPTION;
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Get the option user selected.
     *
     * @return Option
     */
    public int getOption() {
        return this.option;
    }

    /**
     * Set the level selected
     *
     * @param isSelected Selected
     */
    public void setLevelSelected(boolean isSelected) {
        // Sets the master box and the enabled state of the individual level boxes together,
        // because setSelected on its own fires no action event here.
        levelChk.setSelected(isSelected);
        setLevelInputEnabled(isSelected);
    }

    /**
     * Check if the level is selected
     *
     * @return True is selected.
     */
    public boolean isLevelSelected() {
        return levelChk.isSelected();
    }

    /**
     * Set the filtered levels.
     *
     * @param levels Level numbers
     */
    public void setLevels(int[] levels) {
        // A null array leaves the current boxes untouched. Any non-null array first clears all
        // boxes, so an empty array ends with none ticked.
        if (levels == null) {
            return;
        }

        for (int i = 0; i < levelChks.length; i++) {
            levelChks[i].setSelected(false);
        }

        // Each requested number ticks the box whose row carries that number; numbers outside 1 to
        // 4 match nothing and duplicates tick the same box again. Example: {2, 4} ticks
        // levelChks[1] and levelChks[3].
        for (int i = 0; i < levels.length; i++) {
            for (int j = 0; j < severityLevels.length; j++) {
                if (levels[i] == ((Integer)severityLevels[j][1]).intValue()) {
                    levelChks[j].setSelected(true);
                }
            }
        }
    }

    /**
     * Get the filtered levels.
     *
     * @return Level Numbers, null if not level is selected
     *
     * @throws Exception none of the levels is selected.
     */
    public int[] getLevels()
        throws Exception {
        // Null means the severity filter is off, whatever boxes are ticked.
        if (!isLevelSelected()) {
            return null;
        }

        // The first pass counts ticked boxes so the result array has exactly that length; the
        // second pass fills it.
        int num = 0;
        for (int i = 0; i < levelChks.length; i++) {
            if (levelChks[i].isSelected()) {
                num++;
            }
        }

        // Filtering by level with no level chosen is rejected rather than returned as an empty
        // array.
        if (num == 0) {
            throw new Exception("Invalid Level Input: At least one level must be selected");
        }

        int[] levels = new int[num];
        int f = 0;
        for (int i = 0; i < levelChks.length; i++) {
            if (levelChks[i].isSelected()) {
                // The order follows severityLevels, not the order of clicks. Example: ticking
                // level 4 and then level 1 returns {1, 4}.
                levels[f++] = ((Integer)severityLevels[i][1]).intValue();
            }
        }

        return levels;
    }

    /**
     * Set the service selected
     *
     * @param isSelected Selected
     */
    public void setServiceSelected(boolean isSelected) {
        svcChk.setSelected(isSelected);
        svcChoice.setEnabled(isSelected);
    }

    /**
     * Check if the service if selected.
     *
     * @return True is selected
     */
    public boolean isServiceSelected() {
        return svcChk.isSelected();
    }

    /**
     * Get the selected service.
     *
     * @return Selected service name, null if not selected
     */
    public String getService() {
        // Null means the service filter is off.
        if (!isServiceSelected()) {
            return null;
        }

        return (String)svcChoice.getSelectedItem();
    }

    /**
     * Set the service name
     *
     * @param serviceName Service name
     */
    public void setService(String serviceName) {
        if (serviceName == null) {
            return;
        }

        // A null name leaves the combo unchanged. Because the combo is not editable, a name that
        // is not among the services items does not change the selection.
        svcChoice.setSelectedItem(serviceName);
    }

    /**
     * Set the msg id selected
     *
     * @param isSelected Selected
     */
    public void setMsgIDSelected(boolean isSelected) {
        msgIDChk.setSelected(isSelected);
        // The checkbox and the field are kept in step here, as in setLevelSelected.
        msgIDField.setEnabled(isSelected);
    }

    /**
     * Check if the msg id is selected
     *
     * @return True if selected
     */
    public boolean isMsgIDSelected() {
        return msgIDChk.isSelected();
    }

    /**
     * Get the msg ids.
     *
     * @return Msg ids, null if not selected.
     *
     * @throws Exception Blank id input
     */
    public String[] getMsgID()
        throws Exception {
        // Null means the message ID filter is off.
        if (!isMsgIDSelected()) {
            return null;
        }

        // Only whitespace counts as blank, so text such as "," gets past this check.
        if (msgIDField.getText().trim().length() < 1) {
            throw new Exception("Invalid Message ID Input: Message ID cannot be blank");
        }

        // Splits on commas and trims each piece. Example: "A1, B2 ,C" gives {"A1", "B2", "C"}.
        // String.split drops trailing empty pieces, so "A," gives {"A"}, while "A,,B" keeps an
        // empty middle entry.
        String [] ids = msgIDField.getText().split(",");
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ids[i].trim();
        }

        return ids;
    }

    /**
     * Set ids.
     *
     * @param ids Ids
     */
    public void setMsgID(String[] ids) {
        // Null or empty input leaves the field's current text in place.
        if (ids == null || ids.length == 0) {
            return;
        }

        // Joins the ids with ", ". Example: {"A", "B"} becomes "A, B", which getMsgID splits and
        // trims back into the same ids, provided no id itself contains a comma.
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < ids.length-1; i++) {
            buff.append(ids[i] + ", ");
        }
        buff.append(ids[ids.length-1]);
        msgIDField.setText(buff.toString());
    }

    /**
     * Set the event filter.
     *
     * @param filter Filter
     */
    public void setEventFilter(EventFilterSettings filter) {
        if (filter == null) {
            // The constructor calls this, so a null filter also makes construction fail.
            throw new IllegalArgumentException("Filter is null");
        }

        // The dialog keeps the object returned by clone() rather than the argument, then shows its
        // values.
        this.filter = (EventFilterSettings)filter.clone();
        writeFilterValues();
    }

    /**
     * Get the event filter
     *
     * @return Filter selected by the user. <br>
     *         The last modified time is set to the time the 
     *         ok button is pressed.
     */
    public EventFilterSettings getEventFilter() {
        // After OK this holds the values read from the dialog; after Cancel it holds what
        // setEventFilter stored.
        return filter;
    }

    /**
     * Read input values from dialog.
     *
     * @throw Exception: invalid values
     */
    private void readFilterValues()
        throws Exception {
        // On every OK attempt the restore value is reset to 0 and the modification time is stamped
        // with the current time.
        filter.setRestoreTo(0);
        filter.setLastModifiedTime(Calendar.getInstance());

        // The selection flags are stored first, then the values. Each value getter returns null
        // for an unticked section and may throw, which stops the remaining assignments.
        filter.setFromDateSelected(fromPanel.isTimeSelected());
        filter.setToDateSelected(toPanel.isTimeSelected());
        filter.setLevelSelected(isLevelSelected());
        filter.setServiceSelected(isServiceSelected());
        filter.setMsgIDSelected(isMsgIDSelected());

        // Each TimePanel checks its own date, time and AM/PM input and returns null when its box
        // is unticked.
        filter.setCalFrom(fromPanel.getTime());
        filter.setCalTo(toPanel.getTime());
        filter.setLevel(getLevels());
        filter.setService(getService());
        filter.setMsgID(getMsgID());
    }

    /**
     * Write the filter values to the dialog.
     */
    private void writeFilterValues() {
        // Flags are applied first so that each section's inputs are enabled or disabled. The
        // values are written afterwards even for unticked sections, so they reappear if the user
        // ticks the section.
        fromPanel.setTimeSelected(filter.isFromDateSelected());
        toPanel.setTimeSelected(filter.isToDateSelected());
        setLevelSelected(filter.isLevelSelected());
        setServiceSelected(filter.isServiceSelected());
        setMsgIDSelected(filter.isMsgIDSelected());

        // A null calendar leaves that panel's inputs at their defaults.
        fromPanel.setTime(filter.getCalFrom());
        toPanel.setTime(filter.getCalTo());

        setLevels(filter.getLevel());
        setService(filter.getService());
        setMsgID(filter.getMsgID());
    }

    /**
     * Set the enabled flag for level inputs.
     *
     * @param isEnabled True if inputs are enabled
     */
    private void setLevelInputEnabled(boolean isEnabled) {
        // Only the individual level boxes change; levelChk itself stays enabled so the section can
        // be switched back on.
        for (int i = 0; i < levelChks.length; i++) {
            levelChks[i].setEnabled(isEnabled);
        }
    }

    //////////////////////////////////////////////////////
    //
    // Internal Class: TimePanel
    //
    //////////////////////////////////////////////////////
    /**
     * This class is Time Panel.
     */
    static class TimePanel extends JPanel
        implements ActionListener {

        /**
         * The box that switches this time bound on or off.
         */
        JCheckBox opChk;
        DateComboBox dateBox;
        TimeTextField timeField;
        JRadioButton amRadio;
        JRadioButton pmRadio;

        String label;

        /**
         * dateFormat formats and parses the date part, allFormat parses the combined string, and
         * timeFormat supplies only its pattern text for error messages.
         */
        SimpleDateFormat dateFormat;
        SimpleDateFormat timeFormat;
        SimpleDateFormat allFormat;
        /**
         * Exact-length checks in getTime compare against these lengths: 11 for the date and 8 for
         * the time. A three-letter month, a two-digit day and a four-digit year with single spaces
         * fill the 11.
         */
        int dateLen;
        int timeLen;
        /**
         * The owning dialog, used for its shared optionSize and passed on to TimeTextField.
         */
        private final EventFilterDlg dialog;

        public TimePanel(EventFilterDlg dialog, String label) {
            this.dialog = dialog;
            dateFormat = new SimpleDateFormat("MMM dd yyyy");
            timeFormat = new SimpleDateFormat("hh:mm:ss");
            allFormat = new SimpleDateFormat("MMM dd yyyy hh:mm:ss a");
            dateLen = "MMM dd yyyy".length();
            timeLen = "hh:mm:ss".length();
            this.label = label;
            initComponent();
        }

        private void initComponent() {
            setLayout(new GridBagLayout());
            opChk = new JCheckBox(label);
            opChk.setPreferredSize(dialog.optionSize);
            opChk.addActionListener(this);
      
            dateBox = new DateComboBox();
            dateBox.setToolTipText("Select date or input date with format " + dateFormat.toPattern());
            dateBox.setPreferredSize(new Dimension(110, 23));
            // Editable, so a date can be typed as well as picked; the combo is given dateFormat
            // for its entries.
            dateBox.setEditable(true);
            dateBox.setDateFormat(dateFormat);

            timeField = new TimeTextField(dialog);
            timeField.setPreferredSize(new Dimension(80, 23));

            // AM starts selected, and the ButtonGroup keeps exactly one of the two radios chosen
            // once a selection exists.
            amRadio = new JRadioButton("AM", true);
            pmRadio = new JRadioButton("PM", false);
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(amRadio);
            buttonGroup.add(pmRadio);

            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.weightx = 0;
            gc.weighty = 0;
            gc.gridwidth = 1;
            gc.gridheight = 1;
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new Insets(5, 5, 5, 5);

            add(opChk, gc);
            gc.gridx++;
            add(dateBox, gc);
            gc.gridx++;
            add(timeField, gc);
            gc.gridx++;
            add(amRadio, gc);
            gc.gridx++;
            add(pmRadio, gc);
        }

        /**
         * Get calendar value.
         *
         * @return Time, or null if no date selected
         * 
         * @throws Exception None or wrong format date
         */
        public Calendar getTime() throws Exception {
            // An unticked panel means no bound in that direction, so there is nothing to validate.
            if (!isTimeSelected()) {
                return null;
            }

            // The combo is editable, so the item may be typed text; it is trimmed before the
            // length check.
            String datestr = (String)dateBox.getSelectedItem();
            Debug.print("datestr==>" + datestr);
            if (datestr != null) {
                datestr = datestr.trim();
            }

            // Any length other than 11 is rejected before parsing. Focus moves to the faulty input
            // before throwing, so after the error box closes the user is placed there.
            if (datestr == null || datestr.length() != dateLen) {
                dateBox.requestFocus();
                throw new Exception("Invalid Date Input: Date must be in '" +
                                dateFormat.toPattern() + "' format.");
            }

            String timestr = timeField.getText();
            // TimeTextField.getText pads each part to two characters, so "7" hours becomes "07". A
            // part longer than two characters makes the string longer than 8 and fails here.
            if (timestr == null || timestr.length() != timeLen) {
                timeField.requestFocus();
                throw new Exception("Invalid Time Input: Time must be in '" +
                                timeFormat.toPattern() + "' format.");

            }

            if (!amRadio.isSelected() && !pmRadio.isSelected()) {
                amRadio.requestFocus();
                throw new Exception("Invalid Time Input: AM or PM must be selected.");
            }

            ParsePosition pp = new ParsePosition(0);
            // Builds one string in the allFormat layout, for example the date text, then "
            // 07:30:00", then " PM".
            String all = datestr + " " + timestr + " " + (amRadio.isSelected() ? "AM" : "PM");

            // With a ParsePosition, SimpleDateFormat.parse returns null on failure instead of
            // throwing, which is why the result is checked for null.
            Date date = allFormat.parse(all, pp);
            if (date == null) {
                dateBox.requestFocus();
                throw new Exception("Invalid Input: Date must be in '" +
                                dateFormat.toPattern() + "' format,\n" +
                                "and time must be in '" + 
                                timeFormat.toPattern() + "' format.");
            }

            // The parsed Date is wrapped in a Calendar of the default time zone and locale.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        }

        /**
         * Set calendar value.
         */
        public void setTime(Calendar date) {
            // Null leaves the date, time and AM/PM inputs as they are.
            if (date == null) {
                return;
            }

            // The date is formatted with the same pattern getTime expects, so a written value
            // passes the length check when read back.
            dateBox.setSelectedItem(dateFormat.format(date.getTime()));
            timeField.setTime(date);

            // Example: 14:05:09 selects PM, while TimeTextField shows the hour of day modulo 12,
            // giving "02:05:09".
            if (date.get(Calendar.AM_PM) == Calendar.AM) {
                amRadio.setSelected(true);
            } else {
                pmRadio.setSelected(true);
            }
        }

        /**
         * Set the date selection.
         *
         * @param isSelected True if time is selected
         */
        public void setTimeSelected(boolean isSelected) {
            opChk.setSelected(isSelected);
            // Keeps the date, time and AM/PM inputs enabled only while the box is ticked.
            setTimeInputEnabled(isSelected);
        }

        /**
         * Check if time is selected
         *
         * @return True if selected
         */
        public boolean isTimeSelected() {
            return opChk.isSelected();
        }

        /**
         * Action listener
         */
        public void actionPerformed(ActionEvent e) {
            // Only the panel's own tick box is wired to this listener.
            if (e.getSource() == opChk) {
                setTimeInputEnabled(opChk.isSelected());
            }
        }

        /**
         * Set the enabled flag for time inputs.
         *
         * @param isEnabled True if inputs are enabled
         */
        private void setTimeInputEnabled(boolean isEnabled) {
            // opChk is not touched, so the panel can always be switched back on.
            dateBox.setEnabled(isEnabled);
            timeField.setEnabled(isEnabled);
            amRadio.setEnabled(isEnabled);
            pmRadio.setEnabled(isEnabled);
        }

    }

    /**
     * This class is the special text field
     * for time of format hh:mm:ss
     *
     * Warning: Extremely simple component. No checking of input.
     */
    static class TimeTextField extends JPanel {
        /**
         * Three two-column fields stand for hours, minutes and seconds; no digits or ranges are
         * checked here.
         */
        private JTextField hoursField;
        private JTextField minutesField;
        private JTextField secondsField;
        private final EventFilterDlg dialog;

        public TimeTextField(EventFilterDlg dialog) {
            this.dialog = dialog;
            // Each part starts at "00", so an untouched field reads as "00:00:00".
            hoursField = new JTextField("00");
            minutesField = new JTextField("00");
            secondsField = new JTextField("00");
            setLayout(new GridBagLayout());
            setBorder(BorderFactory.createLoweredBevelBorder());
            GridBagConstraints gc = new GridBagConstraints();
            // gridx starts at 0, but each helper increments it before adding, so the parts occupy
            // columns 1 to 5: hours, ":", minutes, ":", seconds.
            gc.gridx = 0;
            gc.insets = new Insets(0, 0 ,0 ,0);
            addTimeField(hoursField, gc);
            addSeparatorField(":", gc);
            addTimeField(minutesField, gc);
            addSeparatorField(":", gc);
            addTimeField(secondsField, gc);

            // Set the color
            setBackground(hoursField.getBackground());
        }

        /**
         * Add a slot..
         */
        private void addTimeField(JTextField field,
                                  GridBagConstraints gc)
        {
            field.setColumns(2);
            field.setHorizontalAlignment(JTextField.CENTER);
            // The fields have no border of their own, so the panel's lowered bevel frames all
            // three as one input.
            field.setBorder(null);
            gc.gridx ++;
            add(field, gc);
            validate();
        }

        /**
         * Add a time separator Field.
         */
        private void addSeparatorField(String sep, GridBagConstraints gc)
        {
            JLabel label = new JLabel(sep);
            label.setBorder(null);
            // The separators are opaque and use the field background so they blend into the framed
            // strip.
            label.setBackground(hoursField.getBackground());
            label.setForeground(Color.gray);
            label.setOpaque(true);
            gc.gridx ++;
            add(label, gc);
        }

        /**
         * The editable and enabled states can change a text field's background, so afterwards the
         * hours field's colour is copied to the panel and to every child, labels included.
         */
        public void setEditable(boolean enable) {
            hoursField.setEditable(enable);
            minutesField.setEditable(enable);
            secondsField.setEditable(enable);

            // Set the color
            setBackground(hoursField.getBackground());
            Component[] comps = getComponents();
            for (int i = 0; i < comps.length; i++) {
                comps[i].setBackground(hoursField.getBackground());
            }
        }

        /**
         * Overrides the panel's setEnabled so TimePanel.setTimeInputEnabled reaches the three
         * fields; the panel and labels are then recoloured to match.
         */
        public void setEnabled(boolean enable) {
            hoursField.setEnabled(enable);
            minutesField.setEnabled(enable);
            secondsField.setEnabled(enable);

            // Set the color
            setBackground(hoursField.getBackground());
            Component[] comps = getComponents();
            for (int i = 0; i < comps.length; i++) {
                comps[i].setBackground(hoursField.getBackground());
            }
        }

        /**
         * Forwards to all three fields so every field reports the same command.
         */
        public void setActionCommand(String command) {
            hoursField.setActionCommand(command);
            minutesField.setActionCommand(command);
            secondsField.setActionCommand(command);
        }

        /**
         * Registers the listener on each field, so pressing Enter in any of them notifies it.
         */
        public void addActionListener(ActionListener listener) {
            hoursField.addActionListener(listener);
            minutesField.addActionListener(listener);
            secondsField.addActionListener(listener);
        }

        public void requestFocus() {
            // TimePanel.getTime calls this on invalid time input, placing the caret in the hours
            // field.
            hoursField.requestFocus();
        }

        public void setTime(Calendar date) {
            // Calendar.HOUR is already 0 to 11, so noon and midnight show as "00"; the AM/PM
            // radios carry the half of the day.
            int hour = date.get(Calendar.HOUR) % 12;
            // Values below 10 get a leading zero, so 7 becomes "07" and each part stays two
            // characters.
            if (hour < 10) {
                hoursField.setText("0"+String.valueOf(hour));
            } else {
                hoursField.setText(String.valueOf(hour));
            }

            int minute = date.get(Calendar.MINUTE);
            if (minute < 10) {
                minutesField.setText("0"+String.valueOf(minute));
            } else {
                minutesField.setText(String.valueOf(minute));
            }

            int second = date.get(Calendar.SECOND);
            if (second < 10) {
                secondsField.setText("0"+String.valueOf(second));
            } else {
                secondsField.setText(String.valueOf(second));
            }
            validate();
        }

        /**
         * Each trimmed part is left-padded with zeros to two characters. Example: "7", "5" and ""
         * give "07:05:00". Longer parts are not cut, so "123" produces a string longer than 8
         * characters.
         */
        public String getText() {
            StringBuffer buf = new StringBuffer();
            String str = hoursField.getText().trim();
            for (int i = 0; i < 2-str.length(); i++) {
                buf.append("0");
            }
            buf.append(str+":");
            str = minutesField.getText().trim();
            for (int i = 0; i < 2-str.length(); i++) {
                buf.append("0");
            }
            buf.append(str+":");
            str = secondsField.getText().trim();
            for (int i = 0; i < 2-str.length(); i++) {
                buf.append("0");
            }
            buf.append(str);
            return buf.toString();
        }
    }
}
