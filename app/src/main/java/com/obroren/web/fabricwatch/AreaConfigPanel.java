/*
 * Builds a Swing form for editing one area's threshold boundary (unit, time base, high, low,
 * buffer size) and the delivery mechanisms of five alarm events, and copies values between that
 * form and an AreaConfigDoc. setPanelFromDoc puts switch defaults into the field labels and custom
 * values into the fields; on bad data it clears the form and disables the action panel.
 * setDocFromPanel parses and cross-checks the fields before writing them back. Each event is an
 * AlarmEventJPanel row that packs its five log check boxes into an int bit mask, and one shared
 * BitSet decides which of those boxes every row shows. The constructor must create the components
 * in initComponents before the three sub-panels are laid out.
 */
package com.obroren.web.fabricwatch;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.BitSet;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Lays out three stacked GridBag rows: boundary settings, then alarm settings, then the flash
 * check box above the common buttons.
 */
public final class AreaConfigPanel extends DocPanel {

    private static final	String displayName = "Area Configuration"; 
    private static final	String doctip = "Configure area based threshold";
    
	/**
	 * Positions in BOUNDARY_LABEL_STRS and fieldLabels; each default-info setter rewrites the
	 * label at its own index.
	 */
	private static final int UNIT_INDEX = 0;
	private static final int TIMEBASE_INDEX = 1;
	private static final int HIGH_INDEX = 2;
	private static final int LOW_INDEX = 3;
	private static final int BZ_INDEX = 4;

    /**
     * Base label texts; the default-info setters append the switch default in parentheses to
     * these, so editing one changes the shown label prefix.
     */
    private static final String BOUNDARY_LABEL_STRS[] = { "Unit ", "TimeBase ", "High ", "Low ", "BufferSize " };

	/**
	 * Slot 0 is never filled; events are numbered 1 to 5 throughout, so an event number indexes
	 * this array directly, and the same numbers index FabricWatchConstants.EVENT_NAMES.
	 */
	private AlarmEventJPanel alarmEventPanels[] = new AlarmEventJPanel[5 + 1];
		
	private JComboBox bdLevelComBox;
	private JComboBox alarmLevelComBox;
    private JTextField unitField;
	private JComboBox timeBaseComBox;
    private JTextField highField;
    private JTextField lowField;
    private JTextField bufferField;
	private JCheckBox flashChkBox;

 	private	JLabel fieldLabels[] = new JLabel[BOUNDARY_LABEL_STRS.length];
 	
 	/**
 	 * Shared insets for the three top-level rows added by the constructor.
 	 */
 	private Insets insets = new Insets(0, 5, 0, 5);
 	private JPanel boundaryPanel;
 	private JPanel alarmPanel;
 	
 	private EtchedBorder etchBorder = new EtchedBorder();
 	
 	/**
 	 * Bits 0 to 4 say which of the five log check boxes each event row shows; initComponents sets
 	 * all five and setPanelFromDoc toggles bit 2 per area. The same instance is handed to every
 	 * row.
 	 */
 	private BitSet validEventLogSet = new BitSet(5);

    /**
     * initComponents must run first because the three panel builders add the fields, combos and
     * event rows it creates.
     */
    public AreaConfigPanel() {
        super();
        setLayout(new GridBagLayout());
        setBorder(getTabPanelBorder());
        initComponents();
        
        add(getNorthPanel(), AwtUtil.getGBConstraints(0, 0, .5, .5, 
		    		     1, 1, insets, true, false));
		add(getCenterPanel(), AwtUtil.getGBConstraints(0, 1, .5, .5, 
	    		     1, 1, insets, true, false));
        add(getSouthPanel(), AwtUtil.getGBConstraints(0, 2, .5, .5, 
	    	    1, 1, insets, true, false));
    }

    /**
     * Blanks the form after a load failure: the time base goes to the first entry and every event
     * row gets mask 0, which unchecks all its log boxes and its event box. The default hints in
     * the labels are left as they were.
     */
    private final void clearAllFields() {
        setBoundaryUnit("");
        setBoundaryTimeBase(0);
        setBoundaryHigh("");
        setBoundaryLow("");
        setBoundaryBufferSize("");
		for(int i=1; i<=5; i++)
			alarmEventPanels[i].setAlarmEventConfig(0);
    }
    
    private int getAlarmEventConfig(int eventIndex) {
		return alarmEventPanels[eventIndex].getAlarmEventConfig();
    }
		
    /**
     * Maps combo position to the level code the doc uses: index 0 gives 1, index 1 gives 2,
     * anything else (no selection) gives -1. setAlarmLevel is the inverse.
     */
    private int getAlarmLevel() {
		switch(alarmLevelComBox.getSelectedIndex()) {
	    	case 0 : return 1;
	    	case 1 : return 2;
	    	default: return -1;
		}
    }
    
    /**
     * Any parse failure, including empty text or a value beyond int range, is rethrown as
     * DataFormatException carrying the parser's message; high and low follow the same pattern. For
     * example "12a" fails here, while "-3" parses and is rejected later by setDocFromPanel.
     */
    private int getBoundaryBufferSize() throws Exception {
        try {
		    return Integer.parseInt(bufferField.getText());
		}
		catch(Exception e) {
	    	throw new DataFormatException("Invalid Buffer Size input: " + e.getMessage() + ", must be integer");
		}
    }
		
    private int getBoundaryHigh() throws Exception {
		try {
	    	return Integer.parseInt(highField.getText());
		}
		catch(Exception e) {
	    	throw new DataFormatException("Invalid High bound input: " + e.getMessage() + ", must be integer");
		}
    }
		
    private int getBoundaryLevel() {
		switch(bdLevelComBox.getSelectedIndex()) {
	    	case 0 : return 1;
	    	case 1 : return 2;
	    	default: return -1;
		}
    }
		
    private int getBoundaryLow() throws Exception {
		try {
			return Integer.parseInt(lowField.getText());
		}
		catch(Exception e) {
	    	throw new DataFormatException("Invalid Low bound input: " + e.getMessage() + ", must be integer");
		}
    }
		
    /**
     * The time base code is the combo position itself; setBoundaryTimeBase and the TIMEBASES
     * lookups use the same index.
     */
    private int getBoundaryTimeBase() {
        return timeBaseComBox.getSelectedIndex();
    }
		
    private String getBoundaryUnit() {
        return unitField.getText();
    }
		
    /**
     * Places the five event rows at rows 0 to 4 of the notifications panel, so count ends at 5.
     * That panel then goes at row 5 spanning seven rows, and the level selector at row 5 + 7 = 12,
     * just under that span.
     */
    private JPanel getCenterPanel() {
		Insets gbinsets = new Insets(0, 5, 0, 10);
 		SoftBevelBorder	border = new SoftBevelBorder(SoftBevelBorder.LOWERED);
		
		alarmPanel = new JPanel(new GridBagLayout());
		alarmPanel.setBorder(new TitledBorder(etchBorder, "Alarm Setting"));
 		JPanel alarmNotificationsPanel = new JPanel(new GridBagLayout());
 		alarmNotificationsPanel.setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), ("Alarm Notification Mechanisms (Default Mechanisms in Parentheses)")));
 		
 		int count = 0;
		for(int i=1; i<=5; i++) {
			alarmEventPanels[i].setBorder(border);
			alarmNotificationsPanel.add(alarmEventPanels[i], 
					AwtUtil.getGBConstraints(0, count++, 0.5, 0.5, 
					1, 1, gbinsets, true, true));
		}
		
		JPanel levelPanel = new JPanel(new GridBagLayout());
		levelPanel.add(new JLabel("Select Alarm Level: ", JLabel.RIGHT), 
				AwtUtil.getGBConstraints(0, 0, 1, 1, 1, 1, 
				false, false));
		levelPanel.add(alarmLevelComBox, 
				AwtUtil.getGBConstraints(1, 0, 1, 1, 
				1, 1, false, false));

		alarmPanel.add(alarmNotificationsPanel, 
				AwtUtil.getGBConstraints(0, count, 0.5, 0.1, 
				1, 5 + 2, 
				(new Insets(0, 5, 0, 5)), true, false));
		alarmPanel.add(levelPanel, 
				AwtUtil.getGBConstraints(0, count+5+2, 0.5, 0.1, 
				1, 1, (new Insets(0, 5, 0, 30)), 
				GridBagConstraints.WEST, false, false));
		
      	return alarmPanel;
    }

    public String getDisplayName() {
        return displayName;
    }
    
    /**
     * Ten components go into a 3 by 4 GridLayout as label-field pairs filling rows left to right:
     * unit and time base on the first row, high and low on the second, buffer size alone on the
     * third.
     */
    private JPanel getNorthPanel() {
		Insets gbinsets1 = new Insets(0, 5, 0, 5);
		Insets gbinsets2 = new Insets(0, 5, 0, 10);

		boundaryPanel = new JPanel(new GridBagLayout());
		boundaryPanel.setBorder(new TitledBorder(etchBorder, "Boundary"));
		
		int col = 0, row = 0;
		JPanel boundarySettingPanel = new JPanel(new GridLayout(3, 4, 0, 0));
		boundarySettingPanel.setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), 
                    ("Boundary Settings (Default Settings in Parentheses)")));
		boundarySettingPanel.add(fieldLabels[UNIT_INDEX]);
		boundarySettingPanel.add(unitField);
		boundarySettingPanel.add(fieldLabels[TIMEBASE_INDEX]);
		boundarySettingPanel.add(timeBaseComBox);
		boundarySettingPanel.add(fieldLabels[HIGH_INDEX]);
		boundarySettingPanel.add(highField);
		boundarySettingPanel.add(fieldLabels[LOW_INDEX]);
		boundarySettingPanel.add(lowField);
		boundarySettingPanel.add(fieldLabels[BZ_INDEX]);
		boundarySettingPanel.add(bufferField);
		
		JPanel levelPanel = new JPanel(new GridBagLayout());
		levelPanel.add(new JLabel("Select Boundary Level: ", JLabel.RIGHT), 
				AwtUtil.getGBConstraints(0, 0, 1, 1, 
				1, 1, false, false));
		levelPanel.add(bdLevelComBox, 
				AwtUtil.getGBConstraints(1, 0, 1, 1, 
				1, 1, false, false));
		// The settings block spans length-1 = 4 columns and rows from (0,0), so the level selector
		// placed at row 4 sits directly beneath it, anchored west.
		boundaryPanel.add(boundarySettingPanel, 
				AwtUtil.getGBConstraints(col, row, 0.5, 0.5, 
				(BOUNDARY_LABEL_STRS.length-1), (BOUNDARY_LABEL_STRS.length-1), 
				gbinsets1, true, false));
		boundaryPanel.add(levelPanel, 
				AwtUtil.getGBConstraints(0, row+(BOUNDARY_LABEL_STRS.length-1), 0.5, 0.5, 
				1, 1, new Insets(0, 5, 0, 30), GridBagConstraints.WEST, false, false));
		
		return boundaryPanel;
    }
    
    private JPanel getSouthPanel() {
		JPanel buttonPanel = new JPanel();
		// Bits 0 and 1 choose which of the common buttons appendCommonButtons adds to this panel.
		BitSet buttons = getEmptyCommonButtons();
		buttons.set(0);
		buttons.set(1);
		appendCommonButtons(buttonPanel, buttons);
		
		JPanel sPanel = new JPanel(new GridBagLayout());
		sPanel.add(flashChkBox, 
				AwtUtil.getGBConstraints(
				0, 0, 1, 1, 
				1, 1, new Insets(0, 3, 0, 3), 
				GridBagConstraints.WEST, false, false));
		// The button row spans two columns beneath the flash box.
		sPanel.add(buttonPanel, 
				AwtUtil.getGBConstraints(
				0, 1, 1, 1, 
				2, 1, new Insets(0, 3, 0, 3), 
				GridBagConstraints.CENTER, false, false));

		
		return sPanel;
    }
    
    public String getTip() {
        return doctip;
    }

    /**
     * Both level combos start at index 1, that is level 2. The valid log set must be filled before
     * the event rows are built, because each row's constructor calls setValidEventLog with it.
     */
    private void initComponents() {
		bdLevelComBox = new JComboBox(FabricWatchConstants.CONFIG_LEVELS);
		bdLevelComBox.setEditable(false);
		bdLevelComBox.setToolTipText("Select default configuration/custom configuration");
		bdLevelComBox.setSelectedIndex(1);
		
		unitField = new JTextField(20);
		unitField.setToolTipText("Input boundary unit");
		
		timeBaseComBox = new JComboBox(FabricWatchConstants.TIMEBASES);
		timeBaseComBox.setEditable(false);
		timeBaseComBox.setToolTipText("Select monitoring time base");
		
 		highField = new JTextField(20);
		highField.setToolTipText("Input high boundary of threshold");
 
 		lowField = new JTextField(20);
		lowField.setToolTipText("Input low boundary of threshold");

		bufferField = new JTextField(20);
		bufferField.setToolTipText("Input buffer size of threshold boundaries");
		
		for (int i=0; i<BOUNDARY_LABEL_STRS.length; i++)
			fieldLabels[i] = new JLabel(BOUNDARY_LABEL_STRS[i], JLabel.RIGHT);
		
		alarmLevelComBox = new JComboBox(FabricWatchConstants.CONFIG_LEVELS);
		alarmLevelComBox.setEditable(false);
		alarmLevelComBox.setToolTipText("Select default_configuration/custom_configuration");
		alarmLevelComBox.setSelectedIndex(1);
		
		for(int i=0; i<=4; i++)
			validEventLogSet.set(i);

		for(int i=1; i<=5; i++)
			alarmEventPanels[i] = new AlarmEventJPanel(this, i, validEventLogSet);

    	// Starts unchecked and is unchecked again by resetUpdateFlash after every setDocFromPanel
    	// attempt, so each flash update needs a fresh tick.
    	flashChkBox = new JCheckBox("Update Flash", false);
		flashChkBox.setMargin(new Insets(0, 0, 0, 0));
		flashChkBox.setToolTipText("Select to update applied configuration to switch flash");
    }
    
    private final boolean isUpdateFlash() {
        return flashChkBox.isSelected();
    }
    
    /**
     * Standalone preview with no doc attached; pack replaces the 400 by 300 size with the
     * preferred size of the content.
     */
    public static void main(String[] args) {
        AreaConfigPanel cfgPanel = new AreaConfigPanel();
        JFrame frame = new JFrame();
        frame.getContentPane().add(cfgPanel);
        frame.setSize(400, 300);
        frame.pack();
        frame.setVisible(true);
    }
    
    private final void resetUpdateFlash() {
        flashChkBox.setSelected(false);
        flashChkBox.updateUI();
    }
    
    /**
     * eventIndex is an event number from 1 to 5; slot 0 of alarmEventPanels is empty.
     */
    private void setAlarmEventConfig(int eventIndex, int alarmEventInfo) throws Exception {
		alarmEventPanels[eventIndex].setAlarmEventConfig(alarmEventInfo);
    }
    
    /**
     * 1 selects index 0 and 2 selects index 1; other values leave the selection unchanged.
     * setPanelFromDoc only calls this after checking for 1 or 2.
     */
    private void setAlarmLevel(int alarmLevel) {
		switch(alarmLevel) {
			case 1 : alarmLevelComBox.setSelectedIndex(0);
								break;
			case 2 : alarmLevelComBox.setSelectedIndex(1);
								break;
		}
    }

    /**
     * Only records the area on the doc when one is attached; the form is not reloaded here.
     */
    public void setAreaIndex(int areaIndex) {
        AreaConfigDoc doc = (AreaConfigDoc)getDoc();
        if (doc != null)
	    	doc.setCurrentAreaIndex(areaIndex);
    }
    
    private void setBoundaryBufferSize(String bufferSize) {
		bufferField.setText(bufferSize);
    }
    
    /**
     * For a default of 5 the label reads "BufferSize  (5): ", with two spaces because the base
     * text already ends in one.
     */
    private void setBoundaryBufferSizeDefaultInfo(int bufferSizeDefaultInfo) {
		fieldLabels[BZ_INDEX].setText(BOUNDARY_LABEL_STRS[BZ_INDEX] +
			" (" + String.valueOf(bufferSizeDefaultInfo) + "): ");
    }
    
    private void setBoundaryHigh(String high) {
		highField.setText(high);
    }
    
    private void setBoundaryHighDefaultInfo(int highDefaultInfo) {
		fieldLabels[HIGH_INDEX].setText(BOUNDARY_LABEL_STRS[HIGH_INDEX] +
			" (" + String.valueOf(highDefaultInfo) + "): ");
    }
    
    private void setBoundaryLevel(int cfgLevel) {
		switch(cfgLevel) {
			case 1 : bdLevelComBox.setSelectedIndex(0);
								break;
			case 2 : bdLevelComBox.setSelectedIndex(1);
								break;
		}
    }
    
    private void setBoundaryLow(String low) {
		lowField.setText(low);
    }
    
    private void setBoundaryLowDefaultInfo(int lowDefaultInfo) {
		fieldLabels[LOW_INDEX].setText(BOUNDARY_LABEL_STRS[LOW_INDEX] +
			" (" + String.valueOf(lowDefaultInfo) + "): ");
    }
    
    private void setBoundaryTimeBase(int timeBase) {
        timeBaseComBox.setSelectedIndex(timeBase);
    }
		
    /**
     * timeBaseDefaultInfo indexes TIMEBASES, so a value outside 0 to length-1 would throw;
     * setPanelFromDoc checks that range before calling.
     */
    private void setBoundaryTimeBaseDefaultInfo(int timeBaseDefaultInfo) {
		fieldLabels[TIMEBASE_INDEX].setText(BOUNDARY_LABEL_STRS[TIMEBASE_INDEX] +
			" (" + FabricWatchConstants.TIMEBASES[timeBaseDefaultInfo] + "): ");
    }
    
    // The time base is fixed for some classes, and for some areas of others.
    private void setBoundaryTimeBaseEnabled(int classId, int areaId) {
		// For example class 5 with area 7 disables the combo, class 5 with area 3 enables it, and
		// class 3 enables it for any area.
		switch (classId) {
			case 0:
			case 1:
			case 8:
			case 9:
	    				timeBaseComBox.setEnabled(false);
							break;
			case 2:
			case 4:
			case 5:
			case 6: {
	    			if (areaId == 6 || 
		    	    	areaId == 7)
	        				timeBaseComBox.setEnabled(false);
	    			else
	        				timeBaseComBox.setEnabled(true);
						}
						break;
        	default:
						timeBaseComBox.setEnabled(true);
						break;
		}
    }
    
    private void setBoundaryUnit(String unit) {
		unitField.setText(unit);
    }
    
    private void setBoundaryUnitDefaultInfo(String unitDefaultInfo) {
		fieldLabels[UNIT_INDEX].setText(BOUNDARY_LABEL_STRS[UNIT_INDEX] +
			" (" + unitDefaultInfo + "): ");
    }
    
    public void setClassIndex(int classIndex) {
        AreaConfigDoc doc = (AreaConfigDoc)getDoc();
		if (doc != null)
	    	doc.setCurrentClassIndex(classIndex);
    }

    /**
     * Checks run in order: the area must accept custom settings, then high, low and buffer are
     * parsed in that order so the first bad field is reported, then the bounds are cross-checked
     * and every checked event must have a mechanism. Values reach the doc only after all checks
     * pass, except the flash flag, which is written before them. Any exception is traced and
     * rethrown, and the flash box is reset either way.
     */
    public void setDocFromPanel() throws Exception {
    	AreaConfigDoc doc = (AreaConfigDoc)getDoc();
    	try {
			if(!doc.isValidCustomArea())
                        	throw new SwitchException("Invalid area, can not set configuration");
      		doc.setUpdateFlash(isUpdateFlash());

			int high = getBoundaryHigh();
  		  	int low = getBoundaryLow();
			int bufferSize = getBoundaryBufferSize();
			
			// Low may exceed high by at most one: high 10 with low 11 passes, low 12 throws.
			if (high + 1 < low)
	    		throw new DataConflictException("Invalid setting, can not set low bound above high bound");

			// Buffer must be non-negative and, when high >= low, no larger than high - low: high
			// 100 and low 20 allow 0 to 80, so 81 throws. When low is high + 1 only the sign is
			// checked.
			if (bufferSize < 0 || ((bufferSize > high - low) && (high >= low)))
		    		throw new DataConflictException(
						"Invalid setting, can not set buffer size out of the range of high and low bound");
			// A checked event with no checked log box fails; an unchecked event always passes.
			for(int i=1; i<=5; i++)
				if (!(alarmEventPanels[i].isValidSetting())) {
					String exceptionMsg = "Invalid setting, at least one alarm notification mechanism " +
										  "must be specified for event " + 
										  alarmEventPanels[i].getEventName() + ".";	
					throw new DataConflictException(exceptionMsg);	
				}			

			doc.setBoundaryLevel(getBoundaryLevel());
			doc.setUnit(getBoundaryUnit());
			doc.setTimeBase(getBoundaryTimeBase());
			doc.setHigh(high);
			doc.setLow(low);
			doc.setBufferSize(bufferSize);
			
			doc.setAlarmLevel(getAlarmLevel());
			// An unchecked event is written as 0 whatever its log boxes hold.
			for(int i=1; i<=5; i++)
				if(alarmEventPanels[i].isAlarmEventSelected())
					doc.setAlarmEventConfig(i, alarmEventPanels[i].getAlarmEventConfig());
				else
					doc.setAlarmEventConfig(i, 0);
    	}
    	catch(Exception e) {
    		Debug.printTrace(e);
    		throw e;
    	}
    	finally {
    		resetUpdateFlash();
       	}
    }

    /**
     * Loads the selected area into the form; with no class or area chosen it returns before
     * touching any field. A DataConflictException from out-of-range switch data is replaced by a
     * generic invalid-area message, while other exceptions, including the DataFormatException for
     * a negative custom event mask, are shown unchanged. Both paths clear the fields and disable
     * the action panel, and validate runs in every case, the early return included.
     */
    public void setPanelFromDoc() {
        try {
        	String exceptionMsg;
    		AreaConfigDoc doc = (AreaConfigDoc)getDoc();
    		if ((doc.getCurrentClassIndex() == -1) || (doc.getCurrentAreaIndex() == -1))
				return;

    		// The third log kind (bit 2) is offered only when the element type is 0 and the class
    		// is not 1; each row is then rebuilt to show exactly the allowed boxes.
    		if (FabricWatchUtil.getElementType(doc.getCurrentClassIndex(), doc.getCurrentAreaIndex()) == 0 
    			&& doc.getCurrentClassIndex() != 1)
				validEventLogSet.set(2);
			else
				validEventLogSet.clear(2);

    		for(int i=1; i<=5; i++)
				alarmEventPanels[i].setValidEventLog(validEventLogSet);
				
    		// Default hints are applied before the custom area is checked, so a later failure
    		// leaves the new default labels in place while the fields are cleared.
    		if (doc.isValidDefaultArea()) {
				String unitDefaultInfo = doc.getDefaultUnit();
				if (unitDefaultInfo == null || unitDefaultInfo.length() < 0)
	    			unitDefaultInfo = "";
				int timeBaseDefaultInfo = doc.getDefaultTimeBase();
				// Guards the TIMEBASES lookup in setBoundaryTimeBaseDefaultInfo; with N time
				// bases, N itself is rejected and the message shows the range 0 to N-1.
				if (timeBaseDefaultInfo < 0 || 
		    		timeBaseDefaultInfo >= FabricWatchConstants.TIMEBASES.length) {
	    				exceptionMsg = "Invalid Time Base data from switch, must be in(0.." +
		    		               (FabricWatchConstants.TIMEBASES.length-1) +
		    		               "): " + timeBaseDefaultInfo;
	    				throw new DataConflictException(exceptionMsg);
				}
				int highThresholdDefaultInfo = doc.getDefaultHigh();
				int lowThresholdDefaultInfo = doc.getDefaultLow();
				int bufferSizeDefaultInfo = doc.getDefaultBufferSize();
				
				setBoundaryUnitDefaultInfo(unitDefaultInfo);
				setBoundaryTimeBaseDefaultInfo(timeBaseDefaultInfo);
				setBoundaryHighDefaultInfo(highThresholdDefaultInfo);
				setBoundaryLowDefaultInfo(lowThresholdDefaultInfo);
				setBoundaryBufferSizeDefaultInfo(bufferSizeDefaultInfo);
				
				for(int i=1; i<=5; i++) {
	    				int alarmEventInfo = doc.getDefaultAlarmEventConfig(i);
	    				// A negative default mask is rejected; any value of 0 or more only decides
	    				// which log labels get parentheses.
	    				if (alarmEventInfo < 0) {
		    				exceptionMsg = 
								"Invalid alarm event for " + FabricWatchConstants.EVENT_NAMES[i] +
								", can not be negative";
		    				throw new DataConflictException(exceptionMsg);
	    				}
	    				alarmEventPanels[i].setAlarmEventDefaultInfo(alarmEventInfo);
				}
								
				if (doc.isValidCustomArea()) {
                    String unit = doc.getUnit();
                    if (unit == null || unit.length() < 0)
                    		unit = "";
                    // Same range check as for the default, protecting the combo index set by
                    // setBoundaryTimeBase.
                    int timeBase = doc.getTimeBase();
                    if (timeBase < 0 || 
                    	timeBase >= FabricWatchConstants.TIMEBASES.length) {
                    		exceptionMsg = "Invalid Time Base data from switch, must be in(0.." +
	                	               (FabricWatchConstants.TIMEBASES.length-1) +
	                	               "): " + timeBase;
                    		throw new DataConflictException(exceptionMsg);
                    }
                    int high = doc.getHigh();
                    int low = doc.getLow();
                    int bufferSize = doc.getBufferSize();
                    
                    // Both levels must be 1 or 2 to match the two combo positions, and both are
                    // checked before any custom field is written.
                    int bdConfLevel = doc.getBoundaryLevel();
                    if ((bdConfLevel != 1) && 
			bdConfLevel != 2)
				throw new DataConflictException(
				   "Invalid Boundary Configuration Level value from switch,\n" + 
					   "must be(1/2):" + 
					   bdConfLevel);
                    int alarmCfgLevel = doc.getAlarmLevel();
                    if ((alarmCfgLevel != 1) && 
			alarmCfgLevel != 2)
				throw new DataConflictException(
				   "Invalid Alarm Configuration Level value from switch,\n" + 
					   "must be(1/2):" + 
					   alarmCfgLevel);	
						
                    setBoundaryUnit(unit);
                    setBoundaryTimeBase(timeBase);
                    setBoundaryHigh(String.valueOf(high));
                    setBoundaryLow(String.valueOf(low));
                    setBoundaryBufferSize(String.valueOf(bufferSize));
                    
                    setBoundaryLevel(bdConfLevel);
                    // Whether the time base can be edited depends only on class and area, so it is
                    // reapplied on every load.
                    setBoundaryTimeBaseEnabled(doc.getCurrentClassIndex(), doc.getCurrentAreaIndex());

    					// Each custom mask sets the log boxes and checks the event box when
    					// non-zero. A negative mask aborts with DataFormatException, which lands
    					// in the general catch; rows already updated are then cleared by
    					// clearAllFields.
    					for(int i=1; i<=5; i++) {
	    					int alarmEventInfo = doc.getAlarmEventConfig(i);
	    					if (alarmEventInfo < 0) {
		    					exceptionMsg = 
									"Invalid alarm event for " + FabricWatchConstants.EVENT_NAMES[i] +
									", can not be negative";
		    					throw new DataFormatException(exceptionMsg);
	    					}
	    					alarmEventPanels[i].setAlarmEventConfig(alarmEventInfo);
    					}
					
				setAlarmLevel(alarmCfgLevel);
						
                // The action panel is enabled only once everything has loaded; each failure path
                // disables it.
                enableActionPanel();
				}
				else
					throw new SwitchException("No configuration data available");
    		}
    		else
    			throw new SwitchException("No configuration data available");
    	} catch(DataConflictException e){
    		Debug.printTrace(e);
    		showException(new SwitchException("Invalid area, can not display configuration"));
    		clearAllFields();
    		disableActionPanel();
        } catch(Exception e) { 
        	Debug.printTrace(e);
        	showException(e);
        	clearAllFields();
        	disableActionPanel();
        } finally {
        	validate();
        }
    }
    
    /**
     * One event row: the event check box followed by the log check boxes allowed by the valid set,
     * in a one-row grid of six cells. Checking the event box enables the log boxes; unchecking
     * disables and clears them.
     */
    static class AlarmEventJPanel extends JPanel {
		private final AreaConfigPanel areaPanel;
    	private int evType;
		/**
		 * Log boxes start disabled and follow the event box through the listener; unchecking the
		 * event box wipes their selection.
		 */
		JCheckBox eventChkBox;
		JCheckBox logChkBoxes[] = new JCheckBox[5];
		/**
		 * alarmEventCustomInfo keeps the user's mask while the row shows defaults; see
		 * setDefaultAlarmEventLevel.
		 */
		private int alarmEventDefaultInfo = 0;
		private int alarmEventCustomInfo = 0;

    	AlarmEventJPanel(AreaConfigPanel areaPanel, int evType, BitSet validEventLogSet) {
	    	this.areaPanel = areaPanel;

	    	this.evType = evType;
			
			setLayout(new GridLayout(1, 6, 0, 0));
			eventChkBox = new JCheckBox(FabricWatchConstants.EVENT_NAMES[evType]);
			eventChkBox.setToolTipText("Choose alarm event delievering mechanism");
			eventChkBox.addItemListener(
            	new ItemListener() {
                	public void itemStateChanged(ItemEvent event) {
                    	// ItemListener fires only on a state change, so setting the event box to
                    	// its current state leaves the log boxes' enabled state as it was.
                    	if (eventChkBox == event.getSource()) {
                        	boolean isSelected = eventChkBox.isSelected();
                        		for (int i = 0; i <= 4; i++) {
                            		logChkBoxes[i].setEnabled(isSelected);
                            		if (!isSelected) 
                                		logChkBoxes[i].setSelected(false);
                            	}
                    		}
                	}
            });
			Font eventFont = eventChkBox.getFont();
			// The event label and log boxes share a font 3 points smaller than the check box
			// default; log boxes are fixed at 20 by 20.
			Font logFont = new Font(eventFont.getName(), eventFont.getStyle(), eventFont.getSize()-3);
			eventChkBox.setFont(logFont);
			
			Dimension smallDim = new Dimension(20, 20);
			for (int i=0; i<=4; i++) {
	        	logChkBoxes[i] = new JCheckBox(FabricWatchConstants.EVENTLOG_NAMES[i], false);
	    		logChkBoxes[i].setEnabled(false);
            	logChkBoxes[i].setToolTipText(FabricWatchConstants.EVENTLOG_TIPS[i]);
	    		logChkBoxes[i].setFont(logFont);
	    		logChkBoxes[i].setMargin(new Insets(0, 0, 0, 0));
	    		logChkBoxes[i].setMinimumSize(smallDim);
	    		logChkBoxes[i].setPreferredSize(smallDim);
	    		logChkBoxes[i].setMaximumSize(smallDim);
			}
			setValidEventLog(validEventLogSet);
		}
    	
    	// Packs the log check boxes into a bit mask, box i at bit i.
    	int getAlarmEventConfig() {
			// Walks from box 4 down to box 0, OR-ing in 1 for a checked box and shifting left
			// after each of the first four, so box 0 lands at bit 0. With boxes 0 and 2 checked:
			// 0, 0, 1 then 2, then 4, then 4|1 = 5 (binary 101). Boxes hidden by setValidEventLog
			// are still read.
			int alarmEventInfo = 0;
			
			int count = 0;
			for (int i=4; 
				i>=0; i--) {
				if (logChkBoxes[i].isSelected())
					alarmEventInfo |= 0x1;
				if (++count < 5)
					alarmEventInfo = alarmEventInfo << 1;
			}
			Debug.print("getAlarmEventConfig==>" + alarmEventInfo);
			return alarmEventInfo;
    	}
    	
    	String getEventName() {
	        return eventChkBox.getText();
    	}
			
    	boolean isAlarmEventSelected() {
			return eventChkBox.isSelected();
		}
		
    	boolean isEventEnabled() {
			return eventChkBox.isEnabled();
		}

    	/**
    	 * Box 0 stands for all five, since setLogsEnabled and the listener change them together.
    	 */
    	boolean isLogsEnabled() {
			return logChkBoxes[0].isEnabled();
		}

    	/**
    	 * True when the event is unchecked, or when it is checked and at least one log box, shown
    	 * or hidden, is checked.
    	 */
    	boolean isValidSetting() {
			if(eventChkBox.isSelected()) {
				for(int i=0; i<=4; i++)
					if(logChkBoxes[i].isSelected())
						return true;
			} else
				return true;
			return false;
		}
    	
    	/**
    	 * Bit i drives box i and bits above 4 are ignored; the event box is checked when the value
    	 * is positive. Log boxes are set first, so flipping the event box to checked then enables
    	 * them through the listener. For example 5 checks boxes 0 and 2 and the event box.
    	 */
    	void setAlarmEventConfig(int alarmEventInfo) {
    		Debug.print("setAlarmEventConfig==>" + alarmEventInfo);
			for(int i=0; i<=4; i++) {
        		logChkBoxes[i].setSelected(
        			(0x01 & (alarmEventInfo >>> i)) == 1);
			}
			setAlarmEventSelected(alarmEventInfo > 0);
			validate();
    	}

		/**
		 * Bit i set marks log kind i as a default, shown in parentheses; 0 shows every label
		 * plain. Selection is not changed.
		 */
		void setAlarmEventDefaultInfo(int alarmEventInfo) {
			Debug.print("setAlarmEventDefaultInfo==>" + alarmEventInfo);
			alarmEventDefaultInfo = alarmEventInfo;
			for(int i=0; i<=4; i++)
				if ((0x01 & (alarmEventDefaultInfo >>> i)) == 1) {
                	logChkBoxes[i].setText(("(" + FabricWatchConstants.EVENTLOG_NAMES[i] + ")"));
    			} else
					logChkBoxes[i].setText(FabricWatchConstants.EVENTLOG_NAMES[i]);
			validate();
		}
    	
    	void setAlarmEventSelected(boolean yes) {
	        eventChkBox.setSelected(yes);
	        eventChkBox.updateUI();
    	}
    	
    	/**
    	 * Restores the mask saved by setDefaultAlarmEventLevel and re-enables the row; without
    	 * that earlier call it restores 0 and clears the row.
    	 */
    	void setCustomAlarmEventLevel() {
			setAlarmEventConfig(alarmEventCustomInfo);
			setEventEnabled(true);
			setLogsEnabled(true);
			validate();
    	}
    	
    	/**
    	 * Saves the current mask before showing the defaults, then locks the row. Calling it twice
    	 * in a row overwrites the saved mask with the defaults.
    	 */
    	void setDefaultAlarmEventLevel()	{
	    		alarmEventCustomInfo = getAlarmEventConfig();
	    		setAlarmEventConfig(alarmEventDefaultInfo);
	    		setEventEnabled(false);
	    		setLogsEnabled(false);
	    		validate();
    	}
    	
    	void setEventEnabled(boolean yes) {
	        eventChkBox.setEnabled(yes);
	        eventChkBox.updateUI();
    	}

    	void setLogsEnabled(boolean yes) {
			for(int i=0; i<=4; i++)
        		logChkBoxes[i].setEnabled(yes);
        	validate();
    	}
    	
    	/**
    	 * Rebuilds the row from scratch so the shown boxes follow the set; removed boxes keep
    	 * their selection and still count in getAlarmEventConfig and isValidSetting.
    	 */
    	void setValidEventLog(BitSet validEventLogSet) {
        	removeAll();
        	add(eventChkBox);
			for(int i=0; i<=4; i++)
				if(validEventLogSet.get(i))
					add(logChkBoxes[i]);
			validate();
		}
    }
}
