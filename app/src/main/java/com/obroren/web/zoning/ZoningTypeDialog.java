/*
 * Shows a dialog offering four zoning types as grouped radio buttons, preselects the one stored in
 * the application config, and on OK writes the chosen type back and switches the admin pane. The
 * type codes are 0 port, 1 WWN, 2 ALPA and 3 mixed, used both when reading and when saving.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class ZoningTypeDialog extends BOkCancelDialog implements ZoneConstants{

	/**
	 * Read once from the resource bundle when the class loads and shared by every instance.
	 */
	private static String dialogTitle=
	ProgramResource.getBundle().getString("ZONING_TYPE_DIALOG_TITLE");
	private ZoneAdministration admin = ZoneAdministration.getInstance();

	private JRadioButton mixedRadioButton;
	private JRadioButton portRadioButton;
	private JRadioButton wwnRadioButton;
	private JRadioButton alpaRadioButton;

	public ZoningTypeDialog(Frame parent)
		throws Exception{

		super(parent, true, dialogTitle,false);
		initialize();
		setSize(new Dimension(450,300));
		// Shown only after the size is set, so the dialog first appears at 450 by 300.
		setVisible(true);
	}

	protected BPanel createMainPanel() throws Exception{
		BPanel panel = super.createMainPanel();

		JLabel selectLabel = new JLabel(ProgramResource.getBundle().getString("SELECT_ZONING_TYPE"));

		mixedRadioButton = new JRadioButton(ProgramResource.getBundle().getString("MIXED_ZONING"));
		portRadioButton = new JRadioButton(ProgramResource.getBundle().getString("PORT_ZONING"));
		wwnRadioButton = new JRadioButton(ProgramResource.getBundle().getString("WWN_ZONING"));
		alpaRadioButton = new JRadioButton(ProgramResource.getBundle().getString("ALPA_ZONING"));

		// Grouping makes the four choices exclusive, so selecting one clears the others.
		ButtonGroup views = new ButtonGroup();
		views.add(mixedRadioButton);
		views.add(portRadioButton);
		views.add(wwnRadioButton);
		views.add(alpaRadioButton);

		FlexTextLabel portDescLabel = new FlexTextLabel(ProgramResource.getBundle().getString("PORT_ZONING_DESC"));
		FlexTextLabel wwnDescLabel = new FlexTextLabel(ProgramResource.getBundle().getString("WWN_ZONING_DESC"));
		FlexTextLabel alpaDescLabel = new FlexTextLabel(ProgramResource.getBundle().getString("ALPA_ZONING_DESC"));
		FlexTextLabel mixedDescLabel = new FlexTextLabel(ProgramResource.getBundle().getString("MIXED_ZONING_DESC"));

		// Must run after the four radio buttons are created, because it selects and disables them;
		// called earlier, it would hit null fields.
		enableBasedOnInteropMode();

        // rgc uses RELATIVE width and tgc uses REMAINDER, so each radio button sits next to its
        // description and the description ends the row.
        GridBagConstraints rgc = new GridBagConstraints();
        rgc.fill = GridBagConstraints.HORIZONTAL;
        rgc.gridwidth = GridBagConstraints.RELATIVE;
        rgc.insets = new Insets(0, 5, 5, 5);
        rgc.weightx = 0.0;
        rgc.weighty = 0.0;
        rgc.anchor = GridBagConstraints.NORTHWEST;
		
		GridBagConstraints tgc = new GridBagConstraints();
        tgc.fill = GridBagConstraints.HORIZONTAL;
        tgc.gridwidth = GridBagConstraints.REMAINDER;
        tgc.insets = new Insets(2, 0, 2, 0);
        tgc.weightx = 1.0;
        tgc.weighty = 0.0;
        tgc.anchor = GridBagConstraints.NORTHWEST;

		panel.add(selectLabel, tgc);
		panel.add(Box.createHorizontalGlue(), tgc);
		panel.add(Box.createVerticalGlue(), tgc);

		panel.add(mixedRadioButton,  rgc);
		panel.add(mixedDescLabel,  tgc);
		panel.add(portRadioButton,  rgc);
		panel.add(portDescLabel,  tgc);
		panel.add(wwnRadioButton, BPanel.LABEL_CONSTRAINTS);
		panel.add(wwnDescLabel, BPanel.H_FILLER_CONSTRAINTS);
		panel.add(alpaRadioButton, BPanel.LABEL_CONSTRAINTS);
		panel.add(alpaDescLabel, BPanel.H_FILLER_CONSTRAINTS);

		return panel;
	}

	/**
	 * A stored type outside 0 to 3 leaves no button selected. In interop mode only the WWN button
	 * stays enabled, though a disabled button can remain selected from the stored type.
	 */
	private void enableBasedOnInteropMode(){
		// zoning types: 0 = port, 1 = WWN, 2 = ALPA, 3 = mixed
		switch(admin.getAppCfg().getZoningType()){
			case 0: portRadioButton.setSelected(true); break;
			case 1: wwnRadioButton.setSelected(true); break;
			case 2: alpaRadioButton.setSelected(true); break;
			case 3: mixedRadioButton.setSelected(true); break;
		}
		if(admin.getInteropMode()){
			mixedRadioButton.setEnabled(false);
			portRadioButton.setEnabled(false);
			alpaRadioButton.setEnabled(false);
		}
	}

	/**
	 * If no button is selected, the stored type is left unchanged, but the pane is still switched
	 * and the dialog closed.
	 */
	protected void okButtonHandler() throws Exception{
		if(mixedRadioButton.isSelected()){
			admin.getAppCfg().setZoningType(3);
		}else if(wwnRadioButton.isSelected()){
			admin.getAppCfg().setZoningType(1);
		}else if(portRadioButton.isSelected()){
			admin.getAppCfg().setZoningType(0);
		}else if(alpaRadioButton.isSelected()){
			admin.getAppCfg().setZoningType(2);
		}
		// Runs after the config is updated, so the switched pane sees the new zoning type.
		ZoneAdministration.getZoneApplet().getAdminPanel().switchPane();
		dispose();
	}
}
