/*
 * Shows threshold traits for one class and area as two side-by-side columns. The left column holds
 * system defaults and cannot be edited; the right column holds custom values that can be. Two
 * radio buttons choose which set is active. setPanelFromDoc copies the AreaThreshConfigDoc from
 * getDoc into both columns and the radio buttons, then re-applies permission rendering.
 * setDocFromPanel parses and validates only the custom column and writes it back to the doc, and
 * verifyChanges compares that column's text with the doc. A permission renderer built during
 * construction controls editability, blanking and tooltips; finalize deactivates it.
 */
package com.obroren.web.newfw;

import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.BitSet;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

public class AreaThreshConfigPanel extends DocPanel
	implements FabricWatchConstants {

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
     * Default column is built non-editable; its values only ever arrive from the doc in
     * setPanelFromDoc and are never read back.
     */
    private ThComponent defaultTh = new ThComponent(false);
    /**
     * Custom column is the only one read back into the doc, compared in verifyChanges and touched
     * by the permission renderer.
     */
    ThComponent customTh = new ThComponent(true);

    /**
     * Level mapping used by setActivateLevel and getActivateLevel: defaultButton means 1,
     * customButton means 2.
     */
    JRadioButton defaultButton = new JRadioButton("System Default");
    JRadioButton customButton = new JRadioButton("Custom Defined");

	private JLabel unitLabel = new JLabel("Unit", SwingConstants.LEFT);
	private JLabel highLabel = new JLabel("High Boundary", SwingConstants.LEFT);
	private JLabel lowLabel = new JLabel("Low Boundary", SwingConstants.LEFT);
	private JLabel bzLabel = new JLabel("Buffer Size", SwingConstants.LEFT);
	private JLabel timebaseLabel = new JLabel("Time Base", SwingConstants.LEFT);

    public AreaThreshConfigPanel() {
    	initComponents();
    }

    private void initComponents() {
        // default border
        this.setBorder(this.getTabPanelBorder());

        // create components
        JLabel defaultLabel = new JLabel("System Default", SwingConstants.CENTER);
        defaultLabel.setToolTipText(DEFAULT_TOOLTIP);
        JLabel customLabel = new JLabel("Custom Defined", SwingConstants.CENTER);
        customLabel.setToolTipText(CUSTOM_TOOLTIP);

        // Input tooltips go only on the custom fields, since the default column is read-only.
        customTh.unitField.setToolTipText("Enter "+UNIT_TOOLTIP);
        customTh.timebaseField.setToolTipText("Select "+TIMEBASE_TOOLTIP);
        customTh.lowField.setToolTipText("Enter "+LOW_TOOLTIP);
        customTh.highField.setToolTipText("Enter "+HIGH_TOOLTIP);
        customTh.bzField.setToolTipText("Enter "+BZ_TOOLTIP);

        Insets inst = new Insets(2, 12, 2, 12);
        JPanel thPanel= new JPanel(new GridBagLayout());
        thPanel.setBorder(new TitledBorder(new EtchedBorder(), "Traits"));

        // Column 0 holds labels, column 1 default fields and column 2 custom fields; the y++ on
        // each custom-field add moves to the next row, so row 0 is the header and each trait fills
        // one row below it.
        int x=0, y=0;
        thPanel.add(new JLabel(" "),
 			AwtUtil.getGBConstraints(x, y, 0.1, 1.0, 1, 1, inst, 
				true, false));
		thPanel.add(defaultLabel,
			AwtUtil.getGBConstraints(x+1, y, 1.0, 1.0, 1, 1, inst, 
				true, true));
		thPanel.add(customLabel,
			AwtUtil.getGBConstraints(x+2, y++, 1.0, 1.0, 1, 1, inst, 
				true, true));
		unitLabel.setToolTipText(UNIT_TOOLTIP);
		// setLabelFor binds each row label to the editable custom field rather than the default
		// one.
		unitLabel.setLabelFor(customTh.unitField);
		thPanel.add(unitLabel,
			AwtUtil.getGBConstraints(x, y, 0.1, 1.0, 1, 1, inst, 
				true, true));
		thPanel.add(defaultTh.unitField,
			AwtUtil.getGBConstraints(x+1, y, 1.0, 1.0, 1, 1, inst, 
				true, true));
		thPanel.add(customTh.unitField,
			AwtUtil.getGBConstraints(x+2, y++, 1.0, 1.0, 1, 1, inst, 
				true, true));
		timebaseLabel.setToolTipText(TIMEBASE_TOOLTIP);
		timebaseLabel.setLabelFor(customTh.timebaseField);
		thPanel.add(timebaseLabel,
			AwtUtil.getGBConstraints(x, y, 0.1, 1.0, 1, 1, inst, 
				true, true));
		thPanel.add(defaultTh.timebaseField,
			AwtUtil.getGBConstraints(x+1, y, 1.0, 1.0, 1, 1, inst, 
				true, true));
		thPanel.add(customTh.timebaseField,
			AwtUtil.getGBConstraints(x+2, y++, 1.0, 1.0, 1, 1, inst, 
				true, true));
		lowLabel.setToolTipText(LOW_TOOLTIP);
		lowLabel.setLabelFor(customTh.lowField);
		thPanel.add(lowLabel,
			AwtUtil.getGBConstraints(x, y, 0.1, 1.0, 1, 1, inst, 
				true, true));
		thPanel.add(defaultTh.lowField,
			AwtUtil.getGBConstraints(x+1, y, 1.0, 1.0, 1, 1, inst, 
				true, true));
		thPanel.add(customTh.lowField,
			AwtUtil.getGBConstraints(x+2, y++, 1.0, 1.0, 1, 1, inst, 
				true, true));
		highLabel.setToolTipText(HIGH_TOOLTIP);
		highLabel.setLabelFor(customTh.highField);
		thPanel.add(highLabel,
			AwtUtil.getGBConstraints(x, y, 0.1, 1.0, 1, 1, inst, 
				true, true));
		thPanel.add(defaultTh.highField,
			AwtUtil.getGBConstraints(x+1, y, 1.0, 1.0, 1, 1, inst, 
				true, true));
		thPanel.add(customTh.highField,
			AwtUtil.getGBConstraints(x+2, y++, 1.0, 1.0, 1, 1, inst, 
				true, true));
		bzLabel.setToolTipText(BZ_TOOLTIP);
		bzLabel.setLabelFor(customTh.bzField);
		thPanel.add(bzLabel,
			AwtUtil.getGBConstraints(x, y, 0.1, 1.0, 1, 1, inst, 
				true, true));
		thPanel.add(defaultTh.bzField,
			AwtUtil.getGBConstraints(x+1, y, 1.0, 1.0, 1, 1, inst, 
				true, true));
		thPanel.add(customTh.bzField,
			AwtUtil.getGBConstraints(x+2, y++, 1.0, 1.0, 1, 1, inst,
				true, true));

		JPanel activatePanel = new JPanel(new GridBagLayout());
		activatePanel.setBorder(new TitledBorder(new EtchedBorder(),
			"Activate Level"));
		// ButtonGroup makes the two buttons mutually exclusive; neither is selected until
		// setActivateLevel runs.
		ButtonGroup bgroup = new ButtonGroup();
		bgroup.add(defaultButton);
		bgroup.add(customButton);
		defaultButton.setToolTipText("Activate Configuration of System Default Traits");
		customButton.setToolTipText("Activate Configuration of Custom Defined Traits");
		activatePanel.add(defaultButton,
			AwtUtil.getGBConstraints(0, 0, 1.0, 1.0, 1, 1, 
				new Insets(6, 6, 6, 6), GridBagConstraints.WEST,
				false, true));
		activatePanel.add(customButton,
			AwtUtil.getGBConstraints(1, 0, 1.0, 1.0, 1, 1, 
				new Insets(6, 6, 6, 6), GridBagConstraints.WEST,
				false, true));

		JPanel buttonPanel = new JPanel();
		// Starts from an empty membership set and turns on bits 0 and 1, so appendCommonButtons
		// adds just those two common buttons to buttonPanel.
		BitSet membership = getEmptyCommonButtons();
		membership.set(0);
		membership.set(1);
		this.appendCommonButtons(buttonPanel, membership);

		JPanel p = new JPanel(new GridBagLayout());
		// With weight 12, thPanel spans six grid rows (0 to 5), activatePanel sits at row 6 and a
		// blank filler label at row 7 below it.
		int weight = 12;

		p.add(thPanel,
			AwtUtil.getGBConstraints(0, 0, 1.0, 0.5, 1, weight/2, 
				new Insets(2, 2, 2, 2), true, true));
		p.add(activatePanel,
			AwtUtil.getGBConstraints(0, weight/2, 1.0, 1.0, 1, 1, 
				new Insets(2, 2, 2, 2), true, false));
		p.add(new JLabel(""),
			AwtUtil.getGBConstraints(0, weight/2+1, 1.0, 1.0, 1, 1, 
				true, true));

		setLayout(new BorderLayout());
		this.add(p, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.SOUTH);

		// Set up permission rendering
		r_traitPanel = new AbstractUIContextRenderer(AreaThreshConfigPanel.this, "FW_Trait_Panel") {
			@Override public void addStateChangeListener() {
			}
	
			@Override public void removeStateChangeListener() {
			}
	
			@Override public void renderReadOnlyView() {
				renderView(PermissionType.ReadOnly);
			}
	
			@Override public void renderNoAccessView() {
				renderView(PermissionType.NoAccess);
			}
	
			@Override public void renderFullAccessView() {
				renderView(PermissionType.FullAccess);
			}
	
			@Override public void renderFilterNeededView() {
				// Nothing to do here
			}
	
			// FullAccess skips the editability block, so fields keep the state ThComponent gave
			// them, and only tooltips change. ReadOnly and NoAccess make the custom fields
			// non-editable and disable both radio buttons. Any other type leaves enable false and
			// tip empty.
			private void renderView(PermissionType type) {
				boolean enable = false;
				String tip = "";
				if (type == PermissionType.FullAccess) {
					enable = true;
					tip = DefaultUIContextRenderer.FullAccess_Tip;
				} else if (type == PermissionType.NoAccess) {
					enable = false;
					tip = DefaultUIContextRenderer.NoAccess_Tip;
				} else if(type == PermissionType.ReadOnly) {
					enable = false;
					tip = DefaultUIContextRenderer.ReadOnly_Tip;
				}
				
				if (type != PermissionType.FullAccess) {
					customTh.unitField.setEditable(enable);
					// The custom time base is a JComboBox, which has no editable flag of the text
					// kind, so it is disabled instead; the instanceof check lets either kind of
					// component work.
					if (customTh.timebaseField instanceof JTextComponent) {
						((JTextComponent)customTh.timebaseField).setEditable(enable);
					} else {
						customTh.timebaseField.setEnabled(enable);
					}
					customTh.lowField.setEditable(enable);
					customTh.highField.setEditable(enable);
					customTh.bzField.setEditable(enable);
					defaultButton.setEnabled(enable);
					customButton.setEnabled(enable);
				}
				
				// NoAccess also blanks the custom values so nothing is shown; the combo box is not
				// a text component and keeps its selection.
				if (type == PermissionType.NoAccess) {
					customTh.unitField.setText("");
					if (customTh.timebaseField instanceof JTextComponent) {
						((JTextComponent)customTh.timebaseField).setText("");
					}
					customTh.lowField.setText("");
					customTh.highField.setText("");
					customTh.bzField.setText("");
					defaultButton.setSelected(false);
					customButton.setSelected(false);
				}
				
				// Every custom field, both radio buttons and the panel itself get the permission
				// tip attached to their tooltip.
				DefaultUIContextRenderer.attachPermissionInToolTip(customTh.unitField, tip);
				DefaultUIContextRenderer.attachPermissionInToolTip(customTh.timebaseField, tip);
				DefaultUIContextRenderer.attachPermissionInToolTip(customTh.lowField, tip);
				DefaultUIContextRenderer.attachPermissionInToolTip(customTh.highField, tip);
				DefaultUIContextRenderer.attachPermissionInToolTip(customTh.bzField, tip);
				DefaultUIContextRenderer.attachPermissionInToolTip(defaultButton, tip);
				DefaultUIContextRenderer.attachPermissionInToolTip(customButton, tip);
				DefaultUIContextRenderer.attachPermissionInToolTip(AreaThreshConfigPanel.this, tip);
			}
		};
		
		// Activates the panel renderer once at construction; finalize pairs it with afterDeactive.
		r_traitPanel.beforeActive();
		
		JButton applyBtn = getApplyButton();
		// getApplyButton can return null, so the apply renderer is optional; finalize checks
		// r_applyBtn for null for the same reason.
		if (applyBtn != null) {
			r_applyBtn = new DefaultUIContextRenderer(applyBtn, "FW_Apply_Action");
			r_applyBtn.beforeActive();
		}
    }
    
    /**
     * One column of five trait fields; isCustom decides whether the time base is a JComboBox over
     * TIMEBASES (selected index) or a plain text field showing the TIMEBASES entry.
     */
    class ThComponent {

    	public JTextField unitField = new JTextField(10);
    	public JComponent timebaseField;
    	public JTextField highField = new JTextField(10);
    	public JTextField lowField = new JTextField(10);
    	public JTextField bzField = new JTextField(10);

    	public boolean enabled = true;
    	public boolean isCustom = true;

    	public ThComponent(boolean isCustom) {
    		this.isCustom = isCustom;
    		// Only a custom column starts editable; the default column is locked from
    		// construction.
    		enabled = isCustom;
    		if (isCustom) {
    			timebaseField = new JComboBox<String>(TIMEBASES);
    		} else {
    			timebaseField = new JTextField(10);
    		}
    		setEnabled(enabled);
    	}

    	public void setEnabled(boolean enabled) {
    		this.enabled = enabled;
    		// The unit field is disabled in either column whatever the argument, unlike the other
    		// fields, which follow it.
    		unitField.setEnabled(false);
    		if (isCustom) {
    			timebaseField.setEnabled(enabled);
    		} else {
    			((JTextField)timebaseField).setEditable(enabled);
    		}
    		highField.setEditable(enabled);
    		lowField.setEditable(enabled);
    		bzField.setEditable(enabled);
    		// Re-lays out the enclosing panel after the enabled states change.
    		AreaThreshConfigPanel.this.validate();
    	}

    	public void setUnit(String unit) {
    		unitField.setText(unit);
    	}

    	/**
    	 * Each getter passes class id, area id, a field label and the raw text to
    	 * FabricWatchUtil.getThFieldValue, casts the result to String or Integer, and lets
    	 * DataFormatException propagate to setDocFromPanel.
    	 */
    	public String getUnit(int classId, int areaId) throws DataFormatException {
    		return (String)FabricWatchUtil.getThFieldValue(classId, areaId, "Unit", unitField.getText());
    	}

    	public void setHigh(int high) {
    		highField.setText(String.valueOf(high));
    	}

    	public int getHigh(int classId, int areaId) throws DataFormatException {
    		return ((Integer)FabricWatchUtil.getThFieldValue(classId, areaId, "High Boundary",highField.getText())).intValue();
    	}

    	public void setLow(int low) {
    		lowField.setText(String.valueOf(low));
    	}

    	public int getLow(int classId, int areaId) throws DataFormatException {
    		return ((Integer)FabricWatchUtil.getThFieldValue(classId, areaId, "Low Boundary", lowField.getText())).intValue();
    	}

    	public void setBufferSize(int bz) {
    		bzField.setText(String.valueOf(bz));
    	}

    	public int getBufferSize(int classId, int areaId) throws DataFormatException {
    		return ((Integer)FabricWatchUtil.getThFieldValue(classId, areaId, "Buffer Size", bzField.getText())).intValue();
    	}

    	/**
    	 * timebase is an index: the combo box selects it, and it is enabled only if
    	 * isTimeBaseChangeable allows for this class and area. The default column looks up
    	 * TIMEBASES[timebase], so an index out of range throws, and setPanelFromDoc catches it.
    	 */
    	public void setTimeBase(int classId, int areaId, int timebase) {
    		if (isCustom) {
    			((JComboBox)timebaseField).setSelectedIndex(timebase);    		
    			((JComboBox)timebaseField).setEnabled(FabricWatchUtil.isTimeBaseChangeable(classId, areaId));
    		} else {
    			((JTextField)timebaseField).setText(TIMEBASES[timebase]);
    		}
    	}

    	/**
    	 * The cast only holds for a custom column; callers use it only on customTh.
    	 */
    	public int getTimeBase() {
    		return ((JComboBox)timebaseField).getSelectedIndex();
    	}

    	/**
    	 * The combo box resets to index 0 rather than to an empty state, since it always has a
    	 * selection.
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
	 * Levels other than 1 or 2 leave the current radio selection unchanged.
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
	 * Anything other than the default button being selected reads as 2, including no selection at
	 * all.
	 */
	public int getActivateLevel() {
		if (defaultButton.isSelected()) {
			return 1;
		} else {
			return 2;
		}
	}

    /**
     * If there are changes, return string indicating
     * such.  If there is no change, return null.
     */
    public String verifyChanges() {
    	// Comparison is by text, so a low field of "050" against a doc value of 50 ("50") is
    	// reported as changed. Names are newline-separated, and trim drops the final newline.
    	StringBuffer sb = new StringBuffer();
    	AreaThreshConfigDoc doc = (AreaThreshConfigDoc)getDoc();
        if (!customTh.unitField.getText().equals(doc.getCustomUnit())) {
            sb.append("Unit\n");
        }
        if (customTh.getTimeBase() != doc.getCustomTimeBase()) {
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
        if (getActivateLevel() != doc.getActivateLevel()) {
        	sb.append("Activate Level\n");
        }

        if (sb.length() == 0) return null;
        return sb.toString().trim();
    }

    /**
     * Sets the DOC with the panel's content
     */
    public void setDocFromPanel() throws Exception{
    	// Every custom field is parsed and the threshold validated before the first doc setter
    	// runs, so a parse or validation failure leaves the doc untouched. The exception is logged
    	// and rethrown to the caller.
    	try {
			AreaThreshConfigDoc doc = (AreaThreshConfigDoc) getDoc();
			if (doc == null || !doc.hasValidData()) {
				throw new SwitchException("Trait configuration has no data.");
			}
			String unit = customTh.getUnit(doc.getClassId(), doc.getAreaId());
			int high = customTh.getHigh(doc.getClassId(), doc.getAreaId());
			int low = customTh.getLow(doc.getClassId(), doc.getAreaId());
			int bz = customTh.getBufferSize(doc.getClassId(), doc.getAreaId());
			int timebase = customTh.getTimeBase();
			int level = getActivateLevel();
			FabricWatchUtil.validateThreshold(doc.getClassId(), doc.getAreaId(),
				high, low, bz);
				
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
     * Sets the panel with the content of the DOC
     */
    public void setPanelFromDoc() {
		// On any failure, including missing data, it shows the error, blanks both columns and
		// disables the action panel; validate runs either way.
		try {
			AreaThreshConfigDoc doc = (AreaThreshConfigDoc) getDoc();
			if (doc == null || !doc.hasValidData()) {
				throw new SwitchException("Trait configuration has no data.");
			}

			defaultTh.setUnit(doc.getDefaultUnit());
			defaultTh.setHigh(doc.getDefaultHigh());
			defaultTh.setLow(doc.getDefaultLow());
			defaultTh.setBufferSize(doc.getDefaultBufferSize());
			defaultTh.setTimeBase(doc.getClassId(), doc.getAreaId(), doc.getDefaultTimeBase());

			customTh.setUnit(doc.getCustomUnit());
			customTh.setHigh(doc.getCustomHigh());
			customTh.setLow(doc.getCustomLow());
			customTh.setBufferSize(doc.getCustomBufferSize());
			customTh.setTimeBase(doc.getClassId(), doc.getAreaId(), doc.getCustomTimeBase());

			setActivateLevel(doc.getActivateLevel());
			
			// Rendering comes after the values are loaded, so the NoAccess blanking overrides the
			// values just set.
			r_traitPanel.render();

		} catch (Exception e) {
			Debug.printTrace(e);
			showException(e);
			defaultTh.clearAll();
			customTh.clearAll();
			disableActionPanel();
		} finally {
			validate();
		}
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return DOC_TIP;
    }
    
    /**
     * Both renderers are assigned in initComponents; r_applyBtn stays null when there is no apply
     * button.
     */
    private UIContextRenderer r_traitPanel;
    private UIContextRenderer r_applyBtn;
    
    @Override
    protected void finalize() throws Throwable {
    	// Deactivates the renderers activated with beforeActive during construction before the
    	// superclass finalize runs.
    	r_traitPanel.afterDeactive();
    	if (r_applyBtn != null) {
    		r_applyBtn.afterDeactive();
    	}
    	super.finalize();
    }
}
