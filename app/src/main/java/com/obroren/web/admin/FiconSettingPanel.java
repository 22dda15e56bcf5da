/*
 * Swing panel that edits the FICON mode held in a FiconSettingsDoc through an Enable/Disable radio
 * pair. setPanelFromDoc copies the document's status onto the buttons, and setDocFromPanel copies
 * the selection back. apply adds a warning before super.apply when the backup document shows the
 * mode enabled and the user now picks Disable. The document and the backup document come from the
 * DocPanel base through getDoc and getBackupDoc.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.BitSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Create the panel for the FiconSettings.
 *
 */

public class FiconSettingPanel extends DocPanel implements SwitchAdminConstantsIf {
    public static final String DISPLAY_NAME = "FICON Setting";
    private final String DOC_TIP = "Configure FICON Setting parameters.";
    // GUI Settings
    private static final int FLOWLAYOUT_HGAP = 5;
    private static final int FLOWLAYOUT_VGAP = 5;

    // GUI Components
    private ButtonGroup      efmGroup, pssGroup;
    private JRadioButton     enableFmode;
    private JRadioButton     disableFmode;
    private JRadioButton     enablePswap;
    private JRadioButton     disablePswap;


    /**
     * The FICON status group goes in the north and the common button bar in the south, so the
     * center of the BorderLayout stays empty.
     */
    public FiconSettingPanel() {
        setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 10));
        setLayout(new BorderLayout());
        add(getStatusSettingPanel(), BorderLayout.NORTH);
        add(getSouthPanel(), BorderLayout.SOUTH);
    }


    private JPanel getStatusSettingPanel() {
        JPanel statusSettingPanel = new JPanel();
        statusSettingPanel.setLayout(new GridBagLayout());
        statusSettingPanel.add(getFiconStatusPanel()   , createConstraits(0, 0, 1, 1));
        return statusSettingPanel;
    }

    /**
     * Both weights are equal, so cells placed with these constraints share extra space evenly, and
     * HORIZONTAL fill stretches a cell's panel across its width but not its height. In this panel
     * only one cell, at 0,0, uses it.
     */
    private GridBagConstraints createConstraits(int gridx, int gridy, int gridwidth, int gridheight) {
        GridBagConstraints constraint = new GridBagConstraints();
        constraint.weightx = 200.0;
        constraint.weighty = 200.0;
        constraint.gridx = gridx;
        constraint.gridy = gridy;
        constraint.gridwidth = gridwidth;
        constraint.gridheight = gridheight;
        constraint.fill = GridBagConstraints.HORIZONTAL;
        return constraint;
    }


    private JPanel getFiconStatusPanel() {
        JPanel ficonPanel = new JPanel();
        ficonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, FLOWLAYOUT_HGAP, FLOWLAYOUT_VGAP));
        ficonPanel.setBorder(new TitledBorder("Ficon Status"));

        // Both buttons start unselected. The ButtonGroup keeps at most one of them selected, so
        // neither may be on until setPanelFromDoc runs.
        efmGroup = new ButtonGroup();
        enableFmode = new JRadioButton("Enable", false);
        enableFmode.setActionCommand("Enabled");
        enableFmode.setToolTipText("Enable FICON Mode");
        efmGroup.add(enableFmode);

        disableFmode = new JRadioButton("Disable", false);
        disableFmode.setActionCommand("Disabled");
        disableFmode.setToolTipText("Disable FICON Mode");
        efmGroup.add(disableFmode);

        ficonPanel.add(enableFmode);
        ficonPanel.add(disableFmode);
        return ficonPanel;
    }

    private JPanel getPortSwapStatusPanel() {
        JPanel portSwapPanel = new JPanel();
        portSwapPanel.setLayout(new FlowLayout(FlowLayout.LEFT, FLOWLAYOUT_HGAP, FLOWLAYOUT_VGAP));
        portSwapPanel.setBorder(new TitledBorder("Port Swapping Status"));

        pssGroup = new ButtonGroup();
        enablePswap = new JRadioButton("Enable", false);
        enablePswap.setActionCommand("Enabled");
        enablePswap.setToolTipText("Enable Port Swapping");
        pssGroup.add(enablePswap);

        disablePswap = new JRadioButton("Disable", false);
        disablePswap.setActionCommand("Disabled");
        disablePswap.setToolTipText("Disable Port Swapping");
        pssGroup.add(disablePswap);

        portSwapPanel.add(enablePswap);
        portSwapPanel.add(disablePswap);
        return portSwapPanel;

    }


    private JPanel getPortSwappingPanel() {
        JPanel portSwappingPanel = new JPanel();
        Border etched  = null;
        Border titled  = null;
        etched = BorderFactory.createEtchedBorder();
        titled = BorderFactory.createTitledBorder(etched, "Port Swapping");
        portSwappingPanel.setBorder(titled);
        portSwappingPanel.setPreferredSize(new Dimension(200, 150));
        return portSwappingPanel;
    }



    /**
     * Bits 1 to 4 of the bitset from getEmptyCommonButtons choose which common buttons
     * appendCommonButtons adds to the right-aligned bar.
     */
    private JPanel getSouthPanel() {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.setBorder(getCommonButtonBorder());
        BitSet membership = getEmptyCommonButtons();
        membership.set(1);
        membership.set(2);
        membership.set(3);
        membership.set(4);
        appendCommonButtons(buttonPanel, membership);
        return buttonPanel;
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return DOC_TIP;
    }

    public final void setDocFromPanel() {
        FiconSettingsDoc fsd = null;

        // Get document object from panel
        try {

            fsd = (FiconSettingsDoc) getDoc();
            // If neither button is selected, the document's status keeps its old value instead of
            // being forced to one.
            if( enableFmode.isSelected() ) {
                fsd.setFiconStatus(FiconSettingsDoc.ENABLE);

            } else if(disableFmode.isSelected() ) {
                fsd.setFiconStatus(FiconSettingsDoc.DISABLE);

            }
        } catch ( Exception e ) {
            // Any failure here, including a document that is not a FiconSettingsDoc, is reported
            // through showException instead of propagating.
            showException("FiconSetting: Exception in setDocFromPanel: "+e.getMessage());
        }
    }

    public final void setPanelFromDoc() {
        FiconSettingsDoc fsd = null;
        // Reflect current data onto panel
        try {
            fsd = (FiconSettingsDoc) getDoc();
            // A missing document is reported and leaves both buttons untouched.
            if(fsd == null) {
                getContext().showException("FiconSettingPanel: Doc is NULL");
                return ;
            } else {
                // A null status throws on this call and ends in the catch below, so neither button
                // changes.
                if( fsd.getFiconStatus().equals(FiconSettingsDoc.ENABLE) ) {
                    enableFmode.setSelected(true);
                } else if( fsd.getFiconStatus().equals(FiconSettingsDoc.DISABLE)  ) {
                    disableFmode.setSelected(true);
                }
            }

        } catch ( Exception e ) {
            Debug.print("FiconSettingPanel: Exception in setPanelFromDoc: "+e.getMessage());
            getContext().showException(e.getMessage());
        }
    }

    public int apply() {
        int rc = -8;
        // The backup document holds the status as last read, so comparing it with the current
        // selection shows whether the user is turning an enabled mode off. Its status must be
        // non-null, or booleanValue throws.
        FiconSettingsDoc bfsd = (FiconSettingsDoc) getBackupDoc();
        StringBuffer warning = new StringBuffer();

        boolean bfstatus = bfsd.getFiconStatus().booleanValue();

        // Example: a backup status of TRUE with Disable selected gives "WARNING: Disabling FICON
        // Mode may reconfigure the fabric.\nWould you like to continue?", which is handed to the
        // base dialog.
        if( bfstatus == true && disableFmode.isSelected()) {
            if( warning.length() == 0 ) {
                warning.append("WARNING: ");
            }
            warning.append("Disabling FICON Mode may reconfigure the fabric.\n");
        }

        if( warning.length() > 0 ) {
            warning.append("Would you like to continue?");
            setDialogMessage(null, warning.toString());
            setShowDialog(true);
        }
        // The message and the show flag must be set before super.apply runs the base apply step.
        // Focus is grabbed back to the panel afterwards.
        rc = super.apply();
        grabFocus();
        return rc;
    }
}
