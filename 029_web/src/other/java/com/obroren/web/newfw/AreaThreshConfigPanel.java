/*
 * Lays out a two-column Swing form for one area's threshold traits, with the system default values
 * shown read-only beside editable custom values, and a pair of radio buttons that choose which set
 * is active. setPanelFromDoc copies both sets and the level from the bound AreaThreshConfigDoc
 * into two ThComponent instances. setDocFromPanel parses the custom column, validates it and
 * writes it back to the doc. verifyChanges names the custom values that differ from the doc. Each
 * ThComponent owns one column's five input widgets, and initComponents places the default widgets
 * in grid column 1 and the custom ones in column 2 of the same rows.
 */
package com.obroren.web.newfw;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.BitSet;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class AreaThreshConfigPanel extends DocPanel implements FabricWatchConstants {
	private static final String DISPLAY_NAME = "Trait Configuration";
	private static final String DOC_TIP = "Configure area based threshold traits";
	private static final String DEFAULT_TOOLTIP = "Configuration of System Default Traits";
	private static final String CUSTOM_TOOLTIP = "Configuration of Custom Defined Traits";
	private static final String UNIT_TOOLTIP = "Unit String of Threshold";
	private static final String TIMEBASE_TOOLTIP = "Basic Unit Time to Record Event";
	private static final String LOW_TOOLTIP = "Lowest Boundary of normal zone";
	private static final String HIGH_TOOLTIP = "Highest Boundary of normal zone";
	private static final String BZ_TOOLTIP = "Buffer Size of Boundary Zone";


	/**
	 * The default column is built with isCustom false, so its trait fields are not editable and
	 * its time base is a plain text field; the custom column gets editable fields and a combo box.
	 */
	private ThComponent defaultTh = new ThComponent(false);
	private ThComponent customTh = new ThComponent(true);
	/**
	 * Both buttons join one ButtonGroup in initComponents, so selecting one deselects the other;
	 * they stand for activate levels 1 and 2.
	 */
	private JRadioButton defaultButton = new JRadioButton("System Default");
	private JRadioButton customButton = new JRadioButton("Custom Defined");;
	private JLabel unitLabel = new JLabel("Unit", JLabel.LEFT);
	private JLabel highLabel = new JLabel("High Boundary", JLabel.LEFT);
	private JLabel lowLabel = new JLabel("Low Boundary", JLabel.LEFT);
	private JLabel bzLabel = new JLabel("Buffer Size", JLabel.LEFT);
	private JLabel timebaseLabel = new JLabel("Time Base",JLabel.LEFT);

	public AreaThreshConfigPanel() {
		initComponents();
	}

	private void initComponents(){
		this.setBorder(DocPanel.getTabPanelBorder());


		JLabel defaultLabel = new JLabel("System Default", JLabel.CENTER);
		defaultLabel.setToolTipText(DEFAULT_TOOLTIP);
		JLabel customLabel = new JLabel("Custom Defined", JLabel.CENTER);
		customLabel.setToolTipText(CUSTOM_TOOLTIP);

		customTh.unitField.setToolTipText("Enter " + AreaThreshConfigPanel.UNIT_TOOLTIP);
		customTh.timebaseField.setToolTipText("Select " + AreaThreshConfigPanel.TIMEBASE_TOOLTIP);
		customTh.lowField.setToolTipText("Enter " + AreaThreshConfigPanel.LOW_TOOLTIP);
		customTh.highField.setToolTipText("Enter " + AreaThreshConfigPanel.HIGH_TOOLTIP);
		customTh.bzField.setToolTipText("Enter " + AreaThreshConfigPanel.BZ_TOOLTIP);

		Insets inst = new Insets(2,12,2,12);


		JPanel thPanel = new JPanel(new GridBagLayout());
		thPanel.setBorder(new TitledBorder(new EtchedBorder(),"Traits"));

		// Each row puts a label at x, the default widget at x+1 and the custom widget at x+2, and
		// y++ on the third cell moves to the next row. That gives six rows (a header plus five
		// traits), which is why thPanel spans six grid rows in the outer panel.
		int x = 0;
		int y = 0;
		//first row
		thPanel.add(new JLabel(" "),AwtUtil.getGBConstraints(x,y,0.1,1.0,1,1,inst,true,false));
		thPanel.add(defaultLabel,AwtUtil.getGBConstraints(x+1,y,1.0,1.0,1,1,inst,true,true));
		thPanel.add(customLabel,AwtUtil.getGBConstraints(x+2,y++,1.0,1.0,1,1,inst,true,true));
		unitLabel.setToolTipText(AreaThreshConfigPanel.UNIT_TOOLTIP);
		// Each label is tied to the custom field, the editable one of its pair, not the default
		// field.
		unitLabel.setLabelFor(customTh.unitField);
		thPanel.add(unitLabel,AwtUtil.getGBConstraints(x,y,0.1,1.0,1,1,inst,true,true));
		thPanel.add(defaultTh.unitField,AwtUtil.getGBConstraints(x+1,y,1.0,1.0,1,1,inst,true,true));
		thPanel.add(customTh.unitField,AwtUtil.getGBConstraints(x+2,y++,1.0,1.0,1,1,inst,true,true));
		
		timebaseLabel.setToolTipText(AreaThreshConfigPanel.TIMEBASE_TOOLTIP);
		timebaseLabel.setLabelFor(customTh.timebaseField);
		thPanel.add(timebaseLabel,AwtUtil.getGBConstraints(x,y,0.1,1.0,1,1,inst,true,true));
		thPanel.add(defaultTh.timebaseField,AwtUtil.getGBConstraints(x+1,y,1.0,1.0,1,1,inst,true,true));
		thPanel.add(customTh.timebaseField,AwtUtil.getGBConstraints(x+2,y++,1.0,1.0,1,1,inst,true,true));
		

		lowLabel.setToolTipText(AreaThreshConfigPanel.LOW_TOOLTIP);
		lowLabel.setLabelFor(customTh.lowField);
		thPanel.add(lowLabel,AwtUtil.getGBConstraints(x,y,0.1,1.0,1,1,inst,true,true));
		thPanel.add(defaultTh.lowField,AwtUtil.getGBConstraints(x+1,y,1.0,1.0,1,1,inst,true,true));
		thPanel.add(customTh.lowField,AwtUtil.getGBConstraints(x+2,y++,1.0,1.0,1,1,inst,true,true));
		
		highLabel.setToolTipText(AreaThreshConfigPanel.HIGH_TOOLTIP);
		highLabel.setLabelFor(customTh.highField);
		thPanel.add(highLabel,AwtUtil.getGBConstraints(x,y,0.1,1.0,1,1,inst,true,true));
		thPanel.add(defaultTh.highField,AwtUtil.getGBConstraints(x+1,y,1.0,1.0,1,1,inst,true,true));
		thPanel.add(customTh.highField,AwtUtil.getGBConstraints(x+2,y++,1.0,1.0,1,1,inst,true,true));
		
		bzLabel.setToolTipText(AreaThreshConfigPanel.BZ_TOOLTIP);
		bzLabel.setLabelFor(customTh.bzField);
		thPanel.add(bzLabel,AwtUtil.getGBConstraints(x,y,0.1,1.0,1,1,inst,true,true));
		thPanel.add(defaultTh.bzField,AwtUtil.getGBConstraints(x+1,y,1.0,1.0,1,1,inst,true,true));
		thPanel.add(customTh.bzField,AwtUtil.getGBConstraints(x+2,y++,1.0,1.0,1,1,inst,true,true));

		JPanel activatePanel = new JPanel(new GridBagLayout());
		activatePanel.setBorder(new TitledBorder(new EtchedBorder(),"Activate Level"));
		ButtonGroup bgroup = new ButtonGroup();
		bgroup.add(defaultButton);
		bgroup.add(customButton);
		defaultButton.setToolTipText("Activate Configuration of System Default Traits");
		customButton.setToolTipText("Activate Configuration of Custom Defined Traits");
		activatePanel.add(defaultButton,AwtUtil.getGBConstraints(0,0,1.0,1.0,1,1,
					new Insets(6,6,6,6),GridBagConstraints.WEST,false,true));
		activatePanel.add(customButton,AwtUtil.getGBConstraints(1,0,1.0,1.0,1,1,
					new Insets(6,6,6,6),GridBagConstraints.WEST,false,true));

		JPanel buttonPanel = new JPanel();
		// Setting bits 0 and 1 chooses which shared buttons appendCommonButtons adds to the bottom
		// bar.
		BitSet membership = getEmptyCommonButtons();
		membership.set(0);
		membership.set(1);
		appendCommonButtons(buttonPanel, membership);	

		JPanel p = new JPanel(new GridBagLayout());
		// The trait grid fills rows 0 to 5, so the level panel goes in row 6 and a blank label in
		// row 7.
		p.add(thPanel,AwtUtil.getGBConstraints(0,0,1.0,0.5,1,6,new Insets(2,2,2,2),true,true));
		p.add(activatePanel,AwtUtil.getGBConstraints(0,6,1.0,1.0,1,1,new Insets(2,2,2,2),true,false));
		p.add(new JLabel(""),AwtUtil.getGBConstraints(0,7,1.0,1.0,1,1,true,true));

		setLayout(new BorderLayout());

		add(p,BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Level 1 selects System Default and 2 selects Custom Defined; any other value leaves the
	 * current selection as it was.
	 */
	public void setActivateLevel(int level) {
		switch (level) {
			case 1:
				defaultButton.setSelected(true);
				break;
			case 2:
				customButton.setSelected(true);
				break;
		}
	}

	/**
	 * Returns 2 whenever the default button is not selected, including before any level has been
	 * set, when neither button is selected.
	 */
	public int getActivateLevel() {
		if (defaultButton.isSelected()) {
			return 1;
		} else {
			return 2;
		}
	}


	/**
	 * Compares the custom column's raw text with the doc's values rendered by String.valueOf, so a
	 * field holding "050" against a stored 50 counts as changed; the default column is not
	 * checked. Returns null when nothing differs, otherwise one changed trait name per line, with
	 * trim dropping the trailing newline.
	 */
	public String verifyChanges() {
		StringBuffer sb = new StringBuffer();
		AreaThreshConfigDoc doc = (AreaThreshConfigDoc) getDoc();
		if (!customTh.unitField.getText().equals(doc.getCustomUnit())) {
			sb.append("Unit\n");
		}
		// The time base is compared as the combo box's selected index, the same number setTimeBase
		// used to select it.
		if (customTh.getTimeBase()!=doc.getCustomTimeBase()) {
			sb.append("Time Base\n");
		}
		if (!customTh.lowField.getText().equals(String.valueOf(doc.getCustomLow()))) {
			sb.append("Low Boundary\n");
		}
		if (!customTh.highField.getText().equals(String.valueOf(doc.getCustomHigh()))) {
			sb.append("High Boundary\n");
		}
		if (!customTh.bzField.getText().equals(String.valueOf(doc.getCustomBufferSize()))) {
			sb.append("Buffer Size\n");
		}
		if (this.getActivateLevel() != doc.getActivateLevel()) {
			sb.append("Activate Level\n");
		}
		if (sb.length()==0) {
			return null;
		} else {
			return sb.toString().trim();
		}
	}
	
	/**
	 * Every custom value is parsed and the level read before validateThreshold runs, and the doc
	 * setters run only after it passes, so a parse or validation failure leaves the doc unchanged.
	 * Exceptions are traced and rethrown for the caller to handle.
	 */
	public void setDocFromPanel() throws Exception {
		try {
			AreaThreshConfigDoc doc = (AreaThreshConfigDoc)getDoc();
			if (doc==null || !doc.hasValidData()) {
				// doc is empty
				throw new SwitchException("Trait configuration has no data.");
			}
			// The class and area ids go to getThFieldValue with each field's text; any exception
			// it throws stops the update before the doc is touched.
			String unit = customTh.getUnit(doc.getClassId(),doc.getAreaId());
			int high = customTh.getHigh(doc.getClassId(),doc.getAreaId());
			int low = customTh.getLow(doc.getClassId(),doc.getAreaId());
			int bz = customTh.getBufferSize(doc.getClassId(),doc.getAreaId());
			int timebase = customTh.getTimeBase();
			int level = this.getActivateLevel();

			// High, low and buffer size are checked together for this class and area, so a value
			// that is valid alone can still be rejected in combination.
			FabricWatchUtil.validateThreshold(doc.getClassId(),doc.getAreaId(),high,low,bz);	
			doc.setCustomUnit(unit);
			doc.setCustomHigh(high);
			doc.setCustomLow(low);
			doc.setCustomBufferSize(bz);
			doc.setCustomTimeBase(timebase);
			doc.setActivateLevel(level);
		} catch (Exception e) {
			Debug.printTrace(e);
			throw e;
		}
	}

	/**
	 * On any failure, including a missing or invalid doc, the error is shown, both columns are
	 * emptied and the action panel is disabled; validate runs in finally in both cases.
	 */
	public void setPanelFromDoc(){
		try {
			AreaThreshConfigDoc doc = (AreaThreshConfigDoc)getDoc();
			if (doc==null || !doc.hasValidData()) {
				// doc is empty
				throw new SwitchException("Trait configuration has no data.");
			}
			defaultTh.setUnit(doc.getDefaultUnit());
			defaultTh.setHigh(doc.getDefaultHigh());
			defaultTh.setLow(doc.getDefaultLow());
			defaultTh.setBufferSize(doc.getDefaultBufferSize());
			// The ids are passed only so the custom combo can be enabled per area; the default
			// column just displays the time base name.
			defaultTh.setTimeBase(doc.getClassId(),doc.getAreaId(),doc.getDefaultTimeBase());

			customTh.setUnit(doc.getCustomUnit());
			customTh.setHigh(doc.getCustomHigh());
			customTh.setLow(doc.getCustomLow());
			customTh.setBufferSize(doc.getCustomBufferSize());
			customTh.setTimeBase(doc.getClassId(),doc.getAreaId(),doc.getCustomTimeBase());
			setActivateLevel(doc.getActivateLevel());
		}catch(Exception e) {
			Debug.printTrace(e);
			showException(e);
			defaultTh.clearAll();
			customTh.clearAll();
			disableActionPanel();
		}finally {
			validate();
		}
	}

	/** 
	 * Get a user readable name of this panel 
	 */
	public String getDisplayName() {
		return DISPLAY_NAME;
	}

	/** 
	 * Get the tip text for this panel 
	 */
	public String getTip() {
		return DOC_TIP;
	}

	/**
	 * Holds the widgets for one column; isCustom fixes the time base widget type for the
	 * component's lifetime, and enabled records whether the trait fields are editable.
	 */
	class ThComponent{
		public JTextField unitField = new JTextField(10);
		public JComponent timebaseField;
		public JTextField highField = new JTextField(10);
		public JTextField lowField = new JTextField(10);
		public JTextField bzField = new JTextField(10);
		public boolean enabled = true;
		public boolean isCustom = true;
		public ThComponent(boolean isCustom) {
			this.isCustom = isCustom;
			// The custom column starts editable and the default column read-only.
			enabled = isCustom;
			if (isCustom) {
				timebaseField = new JComboBox(TIMEBASES);
			} else {
				timebaseField = new JTextField(10);
			}
			setEnabled(enabled);
		}

		/**
		 * unitField is disabled whatever the argument, so the unit cannot be edited in either
		 * column. The custom combo is enabled or disabled, the default time base field is toggled
		 * editable, and the three number fields follow the argument; the outer panel is then
		 * revalidated.
		 */
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
			unitField.setEnabled(false);
			if (isCustom) {
				timebaseField.setEnabled(enabled);
			} else {
				((JTextField)(timebaseField)).setEditable(enabled);
			}
			highField.setEditable(enabled);
			lowField.setEditable(enabled);
			bzField.setEditable(enabled);
			AreaThreshConfigPanel.this.validate();
		}

		public void setUnit(String unit) {
			unitField.setText(unit);
		}
		public String getUnit(int classId, int areaId) 
			throws DataFormatException{
			return (String)FabricWatchUtil.getThFieldValue(classId,areaId,"Unit",unitField.getText());
		}

		public void setHigh(int high) {
			highField.setText(String.valueOf(high));
		}
		public int getHigh(int classId, int areaId) 
			throws DataFormatException{
			return ((Integer)FabricWatchUtil.getThFieldValue(classId,areaId,"High Boundary",highField.getText())).intValue();
		}
		public void setLow(int low) {
			lowField.setText(String.valueOf(low));
		}
		public int getLow(int classId, int areaId) 
			throws DataFormatException{
			return ((Integer)FabricWatchUtil.getThFieldValue(classId,areaId,"Low Boundary",lowField.getText())).intValue();
		}
		public void setBufferSize(int bz) {
			bzField.setText(String.valueOf(bz));
		}
		public int getBufferSize(int classId, int areaId) 
			throws DataFormatException{
			return ((Integer)FabricWatchUtil.getThFieldValue(classId,areaId,"Buffer Size",bzField.getText())).intValue();
		}
		/**
		 * For the custom column the value is used as a combo index, so 2 selects the third entry
		 * of TIMEBASES, and the box is enabled only where isTimeBaseChangeable returns true. The
		 * default column shows TIMEBASES[timebase] as text. In both branches timebase must be a
		 * valid index into TIMEBASES.
		 */
		public void setTimeBase(int classId,int areaId,int timebase) {
			if (isCustom) {
				((JComboBox)timebaseField).setSelectedIndex(timebase);
				((JComboBox)timebaseField).setEnabled(FabricWatchUtil.isTimeBaseChangeable(classId, areaId));
			} else {
				((JTextField)timebaseField).setText(TIMEBASES[timebase]);
			}
		}
		/**
		 * Call only on the custom column: the default column holds a JTextField, and this cast
		 * would throw ClassCastException.
		 */
		public int getTimeBase() {
			return ((JComboBox)timebaseField).getSelectedIndex();
		}

		/**
		 * The custom combo returns to its first entry rather than blank text, since a combo box
		 * holds a selection, not typed text.
		 */
		public void clearAll() {
			unitField.setText("");
			highField.setText("");
			lowField.setText("");
			bzField.setText("");
			if (isCustom) {
				((JComboBox)timebaseField).setSelectedIndex(0);
			} else {
				((JTextField)timebaseField).setText("");
			}
		}
	}

	/**
	 * Only builds and shows the panel in a frame; nothing here loads a doc, so the fields stay as
	 * constructed.
	 */
	public static void main(String args[]){
		JFrame f = new JFrame();
		f.getContentPane().add(new AreaThreshConfigPanel());
		f.pack();
		f.setVisible(true);
	}
		
}
