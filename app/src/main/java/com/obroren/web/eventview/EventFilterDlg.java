package com.obroren.web.eventview;

import com.obroren.util.DateComboBox;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchTimeInfoHandler;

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
import java.util.TimeZone;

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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Graphical UI to set the Event filter parameters.
 * 
 */
public class EventFilterDlg extends JDialog implements ActionListener {

	/** Ok button option. */
	public static final int OK_OPTION = 0;

	/** Cancel button option. */
	public static final int CANCEL_OPTION = 1;

	/** Level mapping (LEVELNAMES index and SEVERITY level) */
	public static Object[][] severityLevels;

	static {
		// Row i pairs a display name with the severity number stored in the filter: rows 0..3 hold
		// LEVEL_NAMES[1..4] and values 1..4. levelChks is indexed the same way, and setLevels and
		// getLevels depend on that.
		severityLevels = new Object[4][2];

		severityLevels[0][0] = EventsTable.LEVEL_NAMES[1];
		severityLevels[0][1] = new Integer(1);

		severityLevels[1][0] = EventsTable.LEVEL_NAMES[2];
		severityLevels[1][1] = new Integer(2);

		severityLevels[2][0] = EventsTable.LEVEL_NAMES[3];
		severityLevels[2][1] = new Integer(3);

		severityLevels[3][0] = EventsTable.LEVEL_NAMES[4];
		severityLevels[3][1] = new Integer(4);
	}

	/** Service names. */
	public static String[] services = { "Switch", "Chassis" };

	/** Filter settings. */
	private EventFilterSettings filter;

	/** From date panel. */
	private TimePanel fromPanel;

	/** To date panel. */
	private TimePanel toPanel;

	/** Level checkbox. */
	private JCheckBox levelChk;

	/** Level checkboxes. */
	private JCheckBox[] levelChks;

	/** Message ID checkbox. */
	private JCheckBox msgIDChk;

	/** Message ID text field. */
	private JTextField msgIDField;

	/** Service checkbox. */
	private JCheckBox svcChk;

	/** Service combo box. */
	private JComboBox svcChoice;

	/** OK button. */
	private JButton okButton;

	/** Cancel button. */
	private JButton cancelButton;

	/** Combo box and checkbox width. */
	private Dimension optionSize = new Dimension(80, 25);

	/** Parent frame. */
	private Frame parent;

	/** Dialog status. */
	private int option = CANCEL_OPTION;

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            Parent frame.
	 * @param title
	 *            Dialog name.
	 */
	public EventFilterDlg(Frame parent, String title) {
		this(parent, title, new EventFilterSettings());
	}

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            Parent frame.
	 * @param title
	 *            Dialog name.
	 * @param filter
	 *            EventFilterSettings.
	 */
	public EventFilterDlg(Frame parent, String title, EventFilterSettings filter) {
		// A null parent is replaced by the shared hidden root frame inside the super call, so
		// this.parent is never null and can anchor the dialog position and the error messages. The
		// dialog is modal.
		super((parent == null) ? (parent = JOptionPane.getRootFrame()) : parent, title, true);
		this.parent = parent;
		initComponent();
		// Must run after initComponent, because writeFilterValues fills the widgets created there.
		setEventFilter(filter);
	}

	/**
	 * Init components.
	 */
	public void initComponent() {
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(5, 5, 5, 5);

		// ------------------------------------------
		// Time panel
		// ------------------------------------------
		JPanel timePanel = new JPanel(new GridLayout(2, 1, 0, 5));
		timePanel.setBorder(new TitledBorder(new EtchedBorder(), "Event Time"));
		fromPanel = new TimePanel(this, "From: ");
		toPanel = new TimePanel(this, "To: ");
		timePanel.add(fromPanel);
		timePanel.add(toPanel);

		// ------------------------------------------
		// Level panel
		// ------------------------------------------
		JPanel levelPanel = new JPanel(new GridBagLayout());
		levelPanel.setBorder(new TitledBorder(new EtchedBorder(),
				"Event Severity"));
		levelChk = new JCheckBox("Level:");
		levelChk.setHorizontalAlignment(SwingConstants.LEFT);
		levelChk.setPreferredSize(optionSize);
		levelChk.addActionListener(this);
		gc.gridx = 0;
		gc.gridy = 0;
		levelPanel.add(levelChk, gc);
		// One checkbox per severityLevels row, at the same index.
		levelChks = new JCheckBox[severityLevels.length];

		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;

		for (int i = 0; i < levelChks.length; i++) {
			levelChks[i] = new JCheckBox((String) severityLevels[i][0]);
			levelChks[i].setHorizontalAlignment(SwingConstants.LEFT);
			gc.gridx++;
			levelPanel.add(levelChks[i], gc);
		}
		// The trailing empty label takes all the extra width, so the level checkboxes stay packed
		// to the left.
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx++;
		levelPanel.add(new JLabel(""), gc);

		// -------------------------------------------
		// Message ID panel
		// -------------------------------------------
		JPanel msgIDPanel = new JPanel(new GridBagLayout());
		msgIDPanel.setBorder(new TitledBorder(new EtchedBorder(),
				"Event Message ID"));
		msgIDChk = new JCheckBox("Message ID:");
		msgIDChk.setHorizontalAlignment(SwingConstants.LEFT);
		msgIDChk.setPreferredSize(optionSize);
		msgIDChk.addActionListener(this);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 0.5;
		msgIDPanel.add(msgIDChk, gc);
		msgIDField = new JTextField(20);
		msgIDField.setToolTipText("Enter full or partial message IDs, separated by comma");
		msgIDField.setEnabled(false);
		gc.weightx = 1.0;
		gc.gridx++;
		msgIDPanel.add(msgIDField, gc);
		gc.gridx++;
		msgIDPanel.add(new JLabel(""), gc);

		// -------------------------------------------
		// Service panel
		// -------------------------------------------
		JPanel svcPanel = new JPanel(new GridBagLayout());
		svcPanel.setBorder(new TitledBorder(new EtchedBorder(), "Event Service"));
		svcChk = new JCheckBox("Service:");
		svcChk.setHorizontalAlignment(SwingConstants.LEFT);
		svcChk.setPreferredSize(optionSize);
		svcChk.addActionListener(this);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 0.5;
		svcPanel.add(svcChk, gc);
		svcChoice = new JComboBox<String>(services);
		svcChoice.setEnabled(false);
		gc.weightx = 1.0;
		gc.gridx++;
		svcPanel.add(svcChoice, gc);
		gc.gridx++;
		svcPanel.add(new JLabel(""), gc);

		// -------------------------------------------
		// Button panel
		// -------------------------------------------
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		Dimension buttonSize = new Dimension(80, 30);
		okButton = new JButton("OK");
		okButton.setPreferredSize(buttonSize);
		okButton.addActionListener(this);
		cancelButton = new JButton("Cancel");
		cancelButton.setPreferredSize(buttonSize);
		cancelButton.addActionListener(this);
		ButtonGroup bgroup = new ButtonGroup();
		bgroup.add(okButton);
		bgroup.add(cancelButton);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		// ---------------------------------
		// Main Panel
		// ---------------------------------
		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		gc.gridx = 0;
		gc.gridy = 0;
		// weightx is still 1.0 from the service panel, so each section stretches across the full
		// dialog width.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(timePanel, gc);
		gc.gridy++;
		mainPanel.add(levelPanel, gc);
		gc.gridy++;
		mainPanel.add(msgIDPanel, gc);
		gc.gridy++;
		mainPanel.add(svcPanel, gc);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// ---------------------------------
		// Display window
		// ---------------------------------
		setLocationRelativeTo(parent);

		// Start with the time and level inputs unchecked and disabled. The constructor then
		// applies the filter's real state.
		fromPanel.setTimeSelected(false);
		toPanel.setTimeSelected(false);
		setLevelSelected(false);
	}

	/**
	 * Handles the action events.
	 * 
	 * @param ae
	 *            Action event.
	 */
	public void actionPerformed(ActionEvent ae) {
		Object src = ae.getSource();
		if (src == levelChk) {
			setLevelInputEnabled(levelChk.isSelected());
		} else if (src == msgIDChk) {
			msgIDField.setEnabled(msgIDChk.isSelected());
		} else if (src == svcChk) {
			svcChoice.setEnabled(svcChk.isSelected());
		} else if (src == okButton) {
			onOk();
		} else if (src == cancelButton) {
			onCancel();
		}
	}

	/**
	 * Invoked when ok is clicked.
	 */
	public void onOk() {
		// readFilterValues writes into the cloned filter field by field, so a failed OK can leave
		// it partly updated. option stays CANCEL_OPTION and the dialog stays open. Callers should
		// check getOption before using getEventFilter.
		try {
			readFilterValues();
			option = OK_OPTION;
			setVisible(false);
			dispose();
		} catch (Exception e) {
            Debug.printTrace(e);
			// Every validation error, including a NumberFormatException from parsing the time
			// digits, ends up here as a message box.
			JOptionPane.showMessageDialog(parent, e.getMessage()
					+ "\n Please retry.", "Error Input",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Invoked when cancel is clicked.
	 */
	public void onCancel() {
		option = CANCEL_OPTION;
		setVisible(false);
		dispose();
	}

	/**
	 * Returns the status of the dialog (OK or Cancel)
	 * 
	 * @return Returns the status of the dialog (OK or Cancel)
	 */
	public int getOption() {
		return option;
	}

	/**
	 * Sets the Level Filter selected.
	 * 
	 * @param select
	 *            State of the level filter.
	 */
	public void setLevelSelected(boolean select) {
		levelChk.setSelected(select);
		setLevelInputEnabled(select);
	}

	/**
	 * Returns the Level Filter selected.
	 * 
	 * @return True is selected.
	 */
	public boolean isLevelSelected() {
		return levelChk.isSelected();
	}

	/**
	 * Sets the selected severity levels.
	 * 
	 * @param levels
	 *            Array of severity levels
	 */
	public void setLevels(int[] levels) {
		if (levels == null) {
			return;
		}
		// Clear all the boxes first, so levels not in the array end up unchecked.
		for (int i = 0; i < levelChks.length; i++) {
			levelChks[i].setSelected(false);
		}

		// Values with no matching row are ignored. For example, {3, 9} checks only the third box.
		for (int i = 0; i < levels.length; i++) {
			for (int j = 0; j < severityLevels.length; j++) {
				if (levels[i] == ((Integer) severityLevels[j][1]).intValue()) {
					levelChks[j].setSelected(true);
				}
			}
		}
	}

	/**
	 * Returns the severity levels.
	 * 
	 * @return Array of selected severity levels, or null if no level is
	 *         selected.
	 * @throws Exception
	 *             none has been selected.
	 */
	public int[] getLevels() throws Exception {
		// Returns null when the level filter is off. It throws only when the filter is on and no
		// box is checked.
		if (!isLevelSelected()) {
			return null;
		}

		// Count selected levels
		int cnt = 0;
		for (int i = 0; i < levelChks.length; i++) {
			if (levelChks[i].isSelected()) {
				cnt++;
			}
		}

		// Check valid severity levels selection
		if (cnt == 0) {
			throw new Exception(
					"Invalid Level Input: At least one level must be selected");
		}

		int[] levels = new int[cnt];
		cnt = 0;
		// Values come out in table order, not click order. Checking the 2nd and 4th boxes gives
		// {2, 4}.
		for (int i = 0; i < levelChks.length; i++) {
			if (levelChks[i].isSelected()) {
				levels[cnt++] = ((Integer) severityLevels[i][1]).intValue();
			}
		}
		return levels;
	}

	/**
	 * Sets the services filter selected.
	 * 
	 * @param select
	 *            True to select this filter.
	 */
	public void setServiceSelected(boolean select) {
		svcChk.setSelected(select);
		svcChoice.setEnabled(select);
	}

	/**
	 * Returns the services filter selected.
	 * 
	 * @return True is selected false otherwise.
	 */
	public boolean isServiceSelected() {
		return svcChk.isSelected();
	}

	/**
	 * Returns the service name (Switch or Chassis)
	 * 
	 * @return Switch, Chassis, or null if none is selected.
	 */
	public String getService() {
		if (!isServiceSelected()) {
			return null;
		}
		return (String) svcChoice.getSelectedItem();
	}

	/**
	 * Sets the service name (Switch or Chassis)
	 * 
	 * @param service
	 *            "Switch" or "Chassis".
	 */
	public void setService(String service) {
		if (service == null) {
			return;
		}
		svcChoice.setSelectedItem(service);
	}

	/**
	 * Sets the messageID filter selected.
	 * 
	 * @param select
	 *            True to apply Message ID filter.
	 */
	public void setMsgIDSelected(boolean select) {
		msgIDChk.setSelected(select);
		msgIDField.setEnabled(select);
	}

	/**
	 * Returns the messageID filter selected.
	 * 
	 * @return Returns the messageID filter selected.
	 */
	public boolean isMsgIDSelected() {
		return msgIDChk.isSelected();
	}

	/**
	 * Returns message ID array.
	 * 
	 * @return Message ID array, or null if this filter is not selected.
	 * @throws Exception
	 *             Message ID input is blank.
	 */
    public String[] getMsgID() throws Exception
		{
			if (!isMsgIDSelected())
			{
				return null;
			}
        // Only the trimmed text is tested for blankness, so input made of spaces alone is
        // rejected.
        String text = msgIDField.getText().trim();
        if ( text.length() < 1 ) 
        {
						throw new Exception("Invalid Message ID Input: Message ID cannot be blank");
		}

        // Splits the untrimmed text and trims each piece. "A, B ,C" gives {"A","B","C"}, and a
        // trailing comma adds no empty entry because String.split drops trailing empty strings.
        String[] ids = msgIDField.getText().split(",");
        for (int i=0; i<ids.length; i++)
		    ids[i] = ids[i].trim();
        return ids;
		}

	/**
	 * Set message ID strings.
	 * 
	 * @param msgID
	 *            Message ID array.
	 */
	public void setMsgID(String[] msgID) {
		if (msgID == null || msgID.length == 0) {
			return;
		}
		// Joins with ", ", so {"A","B"} shows as "A, B", which getMsgID splits back into the same
		// IDs.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < msgID.length - 1; i++) {
			sb.append(msgID[i] + ", ");
		}
		sb.append(msgID[msgID.length - 1]);
		msgIDField.setText(sb.toString());
	}

	/**
	 * Sets the event filter.
	 * 
	 * @param filter
	 *            EventFilter setting.
	 * @throws IllegalArgumentException
	 *             Filter is null.
	 */
	public void setEventFilter(EventFilterSettings filter) {
		if (filter == null) {
			throw new IllegalArgumentException("Filter is null");
		}
		// The dialog edits a clone, so the caller's object stays unchanged until the caller reads
		// getEventFilter after an OK.
		this.filter = (EventFilterSettings) filter.clone();
		writeFilterValues();
	}

	/**
	 * Returns current Event filter settings.
	 * 
	 * @return EventFilter Setting.
	 */
	public EventFilterSettings getEventFilter() {
		return filter;
	}

	/*
	 * Parses and validates filter values from UI to corresponding
	 * EventFilterSetting object.
	 */
	private void readFilterValues() throws Exception {
		// ----------------------------
		// Set Up Filter
		// ----------------------------
		filter.setRestoreTo(0);
		// The timestamp is set before validation, so it changes even when OK fails.
		filter.setLastModifiedTime(Calendar.getInstance());

		// Selected options
		filter.setFromDateSelected(fromPanel.isTimeSelected());
		filter.setToDateSelected(toPanel.isTimeSelected());
		filter.setLevelSelected(isLevelSelected());
		filter.setServiceSelected(isServiceSelected());
		filter.setMsgIDSelected(isMsgIDSelected());

		// From/To Dates
		filter.setCalFrom(fromPanel.getTime());
		// Each getTime returns null when its checkbox is off, or throws on bad input.
		filter.setCalTo(toPanel.getTime());

		Calendar fromDate = filter.getCalFrom();
		boolean valid = true;

		// The order check runs only when From and To are both set. before() is strict, so equal
		// From and To times are rejected.
		if (fromDate != null && filter.getCalTo() != null) {
			valid = fromDate.before(filter.getCalTo());
			if (!valid) {
				throw new Exception(
						"Invalid Date Input: \nFrom Date must be lesser than To Date.");
			}
		}

		// These run after the date check, so the first failing section stops the read and later
		// fields keep their previous values.
		filter.setLevel(getLevels());
		filter.setService(getService());
		filter.setMsgID(getMsgID());
	}

	/* Writes filter values to the UI element. */
	private void writeFilterValues() {
		// Selected options
		fromPanel.setTimeSelected(filter.isFromDateSelected());
		toPanel.setTimeSelected(filter.isToDateSelected());
		setLevelSelected(filter.isLevelSelected());
		setServiceSelected(filter.isServiceSelected());
		setMsgIDSelected(filter.isMsgIDSelected());

		// Values
		fromPanel.setTime(filter.getCalFrom());
		toPanel.setTime(filter.getCalTo());
		setLevels(filter.getLevel());
		setService(filter.getService());
		setMsgID(filter.getMsgID());
	}

	/*
	 * Sets the level input fields.
	 */
	private void setLevelInputEnabled(boolean enable) {
		for (int i = 0; i < levelChks.length; i++) {
			levelChks[i].setEnabled(enable);
		}
	}

	/**
	 * Panel that displays a date/time field.
	 */
	static class TimePanel extends JPanel implements ActionListener {

		/** From/To checkbox. */
		JCheckBox opChk;

		/** Editable date box. */
		DateComboBox dateBox;

		/** Hours (h), minutes (m), and seconds (s) text field. */
		TimeTextField timeField;

		/** AM radio button if 12 hour format is used. */
		JRadioButton amRadio;

		/** PM radio if 12 hour format is used */
		JRadioButton pmRadio;

		/** Option name (From/To) * */
		String option;

		/** Date, Time, and All format. */
		SimpleDateFormat dateFormat, timeFormat, allFormat;

		/** Date and time lengths. */
		int dateLen, timeLen;

      private final EventFilterDlg dlg;

		/**
		 * Constructor.
		 * 
		 * @param dlg
		 *            Dialog.
		 * @param option
		 *            From, or To.
		 */
		public TimePanel(EventFilterDlg dlg, String option) {
            this.dlg = dlg;
			// Fixed widths used by getTime: 11 characters for a date and 8 for a time. A one-digit
			// day such as "5" therefore fails the length check.
			dateLen = "MMM dd yyyy".length();
			timeLen = "hh:mm:ss".length();

			this.option = option;

			// All three formats use the switch time zone, so typed times are read and shown in
			// that zone and not in the JVM default.
			TimeZone tz = SwitchTimeInfoHandler.getInstance().getTimeZone();
			dateFormat = new SimpleDateFormat("MMM dd yyyy");
			timeFormat = new SimpleDateFormat("hh:mm:ss");
			allFormat = new SimpleDateFormat("MMM dd yyyy hh:mm:ss a");

			dateFormat.setTimeZone(tz);
			timeFormat.setTimeZone(tz);
			allFormat.setTimeZone(tz);

			initComponent();
		}

		/*
		 * Init components
		 */
		private void initComponent() {
			setLayout(new GridBagLayout());
			opChk = new JCheckBox(option);
			// Uses the dialog's optionSize so that From/To line up with the Level, Message ID and
			// Service checkboxes.
			opChk.setPreferredSize(dlg.optionSize);
			opChk.addActionListener(this);

			dateBox = new DateComboBox();
			dateBox.setToolTipText("Select date or input date with format "
					+ "MMM dd yyyy");
			dateBox.setPreferredSize(new Dimension(110, 23));
			dateBox.setEditable(true);
			dateBox.setDateFormat(dateFormat);

			timeField = new TimeTextField(dlg);
			timeField.setPreferredSize(new Dimension(80, 23));
			// AM starts selected and the group keeps one button chosen, so the check in getTime
			// only fires if that state is changed from code.
			amRadio = new JRadioButton("AM", true);
			pmRadio = new JRadioButton("PM", false);
			ButtonGroup bgroup = new ButtonGroup();
			bgroup.add(amRadio);
			bgroup.add(pmRadio);

			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.weightx = 0.0;
			gc.weighty = 0.0;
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
		 * Returns this option time, or null if the filter is not selected.
		 * 
		 * @return Calendar time.
		 * @throws Exception
		 *             Invalid input.
		 */
		public Calendar getTime() throws Exception {
			if (!isTimeSelected()) {
				return null;
			}

			// The combo box is editable, so this can be text the user typed rather than a listed
			// item.
			String dateStr = (String) dateBox.getSelectedItem();
			Debug.print("datestr==>" + dateStr);
			if (dateStr != null) {
				dateStr = dateStr.trim();
			}
			if (dateStr == null || dateStr.length() != dateLen) {
				dateBox.requestFocus();
				throw new Exception(
						"Invalid Date Input: Date must be in 'MMM dd yyyy' format.");

			}

			String timeStr = timeField.getText();
			if (timeStr == null || timeStr.length() != timeLen) {
				timeField.requestFocus();
				throw new Exception(
						"Invalid Time Input: Time must be in 'hh:mm:ss' format.");
			}

			if (!amRadio.isSelected() && !pmRadio.isSelected()) {
				amRadio.requestFocus();
				throw new Exception(
						"Invalid Time Input: AM or PM must be selected.");
			}

			// Passing the length check and the padding in getText give three two-character parts.
			// Non-digit text makes parseInt throw.
			String[] parts = timeStr.split(":");
			int hour = Integer.parseInt(parts[0]);
			int minutes = Integer.parseInt(parts[1]);
			int seconds = Integer.parseInt(parts[2]);

			// Combined cases are tested before single ones, so the message names every
			// out-of-range field and focus goes to the first bad one.
			if ((hour < 0 || hour > 11) && (minutes < 0 || minutes > 59)
					&& (seconds < 0 || seconds > 59)) {
				timeField.requestFocus();
				throw new Exception(
						"Invalid Time Input:\n Hour value must be between 0 and 11.\n"
								+ " Minute and seconds value must be between 0 and 59.");
			} else if (((hour < 0 || hour > 11) && (minutes < 0 || minutes > 59))) {
				timeField.hoursField.requestFocus();
				throw new Exception(
						"Invalid Time Input:\n Hour value must be between 0 and 11.\n"
								+ " Minute  value must be between 0 and 59.");
			} else if (((hour < 0 || hour > 11) && (seconds < 0 || seconds > 59))) {
				timeField.hoursField.requestFocus();
				throw new Exception(
						"Invalid Time Input:\n Hour value must be between 0 and 11.\n"
								+ " Seconds  value must be between 0 and 59.");
			} else if (((minutes < 0 || minutes > 59) && (seconds < 0 || seconds > 59))) {
				timeField.minutesField.requestFocus();
				throw new Exception(
						"Invalid Time Input:\n Minute value must be between 0 and 59.\n"
								+ " Seconds  value must be between 0 and 59.");
			} else if (hour < 0 || hour > 11) {
				timeField.hoursField.requestFocus();
				throw new Exception(
						"Invalid Time Input:\n Hour value must be between 0 and 11.");
			} else if (minutes < 0 || minutes > 59) {
				timeField.minutesField.requestFocus();
				throw new Exception(
						"Invalid Time Input:\n Minutes value must be between 0 and 59.");
			} else if (seconds < 0 || seconds > 59) {
				timeField.secondsField.requestFocus();
				throw new Exception(
						"Invalid Time Input:\n Seconds value must be between 0 and 59.");
			}

			// The ParsePosition form of parse returns null on failure instead of throwing, which
			// is why the null check follows.
			ParsePosition pos = new ParsePosition(0);
			String alltimeStr = dateStr + " " + timeStr + " "
					+ ((amRadio.isSelected()) ? "AM" : "PM");
			Date alltime = allFormat.parse(alltimeStr, pos);

			if (alltime == null) {
				dateBox.requestFocus();
				throw new Exception(
						"Invalid Input: Date must be in 'MMM dd yyyy' format,\n"
								+ "and time must be in 'hh:mm:ss' format.");
			}

			Calendar cal = Calendar.getInstance();
			// The zone is set so that later field reads, such as AM_PM in setTime, use switch
			// time. setTime fixes the instant either way.
			cal.setTimeZone(SwitchTimeInfoHandler.getInstance().getTimeZone());
			cal.setTime(alltime);
			return cal;
		}

		/**
		 * Sets current time.
		 * 
		 * @param cal
		 *            Time
		 */
		public void setTime(Calendar cal) {
			if (cal == null) {
				return;
			}

			dateBox.setSelectedItem(dateFormat.format(cal.getTime()));
			timeField.setTime(cal);
			// The radio buttons carry the half of the day, and TimeTextField.setTime fills in the
			// 12-hour digits.
			if (cal.get(Calendar.AM_PM) == Calendar.AM) {
				amRadio.setSelected(true);
			} else {
				pmRadio.setSelected(true);
			}
		}

		/**
		 * Sets the selection of this time.
		 * 
		 * @param enable
		 *            Time filter selected.
		 */
		public void setTimeSelected(boolean enable) {
			opChk.setSelected(enable);
			setTimeInputEnabled(enable);
		}

		/**
		 * returns the state of this filter.
		 * 
		 * @return True if this filter is selected.
		 */
		public boolean isTimeSelected() {
			return opChk.isSelected();
		}

		/**
		 * Handles action performed event.
		 * 
		 * @param ae
		 *            Action event.
		 */
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource() == opChk) {
				setTimeInputEnabled(opChk.isSelected());
			}
		}

		/*
		 * Enable or disable this time fields.
		 */
		private void setTimeInputEnabled(boolean enable) {
			dateBox.setEnabled(enable);
			timeField.setEnabled(enable);
			amRadio.setEnabled(enable);
			pmRadio.setEnabled(enable);
		}
	}

	/**
	 * Bean GUI for hh:mm:ss field.
	 */
	static class TimeTextField extends JPanel {

		/** Time value fields. */
		private JTextField hoursField, minutesField, secondsField;

		/**
		 * Kept for symmetry with TimePanel. No method shown here reads it.
		 */
		private final EventFilterDlg dlg;

		/**
		 * Constructor.
		 * 
		 * @param dlg
		 *            Parent dialog.
		 */
		public TimeTextField(EventFilterDlg dlg) {
            this.dlg = dlg;
			hoursField = new JTextField("00");
			minutesField = new JTextField("00");
			secondsField = new JTextField("00");
			setLayout(new GridBagLayout());
			setBorder(BorderFactory.createLoweredBevelBorder());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.insets = new Insets(0, 0, 0, 0);
			addTimeField(hoursField, gc);
			addSeparatorField(":", gc);
			addTimeField(minutesField, gc);
			addSeparatorField(":", gc);
			addTimeField(secondsField, gc);
			setBackground(hoursField.getBackground());
		}

		/*
		 * Adds hours or minutes or seconds field and prepares its internal
		 * format.
		 */
		private void addTimeField(JTextField fld, GridBagConstraints gc) {
			fld.setColumns(2);
			fld.setHorizontalAlignment(SwingConstants.CENTER);
			fld.setBorder(null);
			gc.gridx++;
			add(fld, gc);
			validate();

		}

		/*
		 * Adds a separator label between the time fields.
		 */
		private void addSeparatorField(String text, GridBagConstraints gc) {
			JLabel fld = new JLabel(text);
			fld.setBorder(null);
			fld.setBackground(hoursField.getBackground());
			fld.setForeground(Color.gray);
			fld.setOpaque(true);
			gc.gridx++;
			add(fld, gc);
		}

		/**
		 * Sets the editable state.
		 * 
		 * @param editable
		 *            Editable state.
		 */
		public void setEditable(boolean editable) {
			hoursField.setEditable(editable);
			minutesField.setEditable(editable);
			secondsField.setEditable(editable);
			setBackground(hoursField.getBackground());
			Component[] comps = getComponents();
			for (int i = 0; i < comps.length; i++) {
				comps[i].setBackground(hoursField.getBackground());
			}
		}

		/**
		 * Sets the enabled state.
		 * 
		 * @param enable
		 *            Enable Flag.
		 */
		public void setEnabled(boolean enable) {
			// Overrides setEnabled so that enabling the panel reaches the three inner fields.
			hoursField.setEnabled(enable);
			minutesField.setEnabled(enable);
			secondsField.setEnabled(enable);
			// The background is copied from hoursField after the state change, so the panel and
			// ":" labels match the field's enabled or disabled color.
			setBackground(hoursField.getBackground());
			Component[] comps = getComponents();
			for (int i = 0; i < comps.length; i++) {
				comps[i].setBackground(hoursField.getBackground());
			}
		}

		/**
		 * Set action command string.
		 * 
		 * @param command
		 *            String action command.
		 */
		public void setActionCommand(String command) {
			hoursField.setActionCommand(command);
			minutesField.setActionCommand(command);
			secondsField.setActionCommand(command);
		}

		/**
		 * Adds an action listener to the hours, minutes and seconds fields.
		 */
		public void addActionListener(ActionListener listener) {
			hoursField.addActionListener(listener);
			minutesField.addActionListener(listener);
			secondsField.addActionListener(listener);
		}

		/**
		 * Requests focus to this field.
		 */
		public void requestFocus() {
			// Focus goes to the hours field, the first editable part.
			hoursField.requestFocus();
		}

		/**
		 * Sets the hours, minutes and seconds fields from the given calendar.
		 * 
		 * @param cal
		 *            Calendar time.
		 */
		public void setTime(Calendar cal) {
			// HOUR is already 0..11, and % 12 keeps it in the 0..11 range that getTime accepts.
			// For example, 3 PM shows as "03" and noon as "00", with the PM radio set by the
			// caller.
			int h = cal.get(Calendar.HOUR) % 12;
			if (h < 10) {
				hoursField.setText("0" + String.valueOf(h));
			} else {
				hoursField.setText(String.valueOf(h));
			}

			int m = cal.get(Calendar.MINUTE);
			if (m < 10) {
				minutesField.setText("0" + String.valueOf(m));
			} else {
				minutesField.setText(String.valueOf(m));
			}

			int s = cal.get(Calendar.SECOND);
			if (s < 10) {
				secondsField.setText("0" + String.valueOf(s));
			} else {
				secondsField.setText(String.valueOf(s));
			}
			validate();
		}

		/**
		 * Returns the timefield in a string formatted hh:mm:ss.
		 * 
		 * @return Time string.
		 */
		public String getText() {
			// Left-pads each part to two characters. "5", "7", "9" becomes "05:07:09". A part
			// longer than two characters is kept as is, which makes the result longer than 8 so
			// getTime rejects it.
			StringBuffer sb = new StringBuffer();
			String h = hoursField.getText().trim();
			for (int i = 0; i < 2 - h.length(); i++) {
				sb.append("0");
			}
			sb.append(h + ":");

			String m = minutesField.getText().trim();
			for (int i = 0; i < 2 - m.length(); i++) {
				sb.append("0");
			}
			sb.append(m + ":");

			String s = secondsField.getText().trim();
			for (int i = 0; i < 2 - s.length(); i++) {
				sb.append("0");
			}
			sb.append(s);

			return sb.toString();
		}

	}

}
