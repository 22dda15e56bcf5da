/*
 * Shows a FICON mode Enable/Disable radio pair above a row of common buttons and moves that choice
 * to and from a FiconSettingsDoc. setPanelFromDoc selects the radio button matching the doc's
 * status, and setDocFromPanel writes the selected one back. apply first compares the backup doc
 * with the selection to queue a warning dialog, then hands over to the inherited apply. Both doc
 * methods read the radio fields, which exist only after the constructor has built the status
 * panel.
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
import javax.swing.border.TitledBorder;

public class FiconSettingPanel extends DocPanel
    implements SwitchAdminConstantsIf {

    public static final String DISPLAY_NAME = "FICON Setting";
    private final String DOC_TIP = "Configure FICON Setting parameters.";

    private final static int FLOWLAYOUT_HGAP = 5;
    private final static int FLOWLAYOUT_VGAP = 5;

    /**
     * Each ButtonGroup makes its Enable/Disable pair mutually exclusive, so at most one of the
     * pair is selected.
     */
    private ButtonGroup efmGroup;
    private ButtonGroup pssGroup;
    private JRadioButton enableFmode;
    private JRadioButton disableFmode;
    private JRadioButton enablePswap;
    private JRadioButton disablePswap;
    
    /**
     * Status settings go to the north edge and the common button row to the south, inside an empty
     * border of 20 pixels above and below and 10 at the sides.
     */
    public FiconSettingPanel() {
        setBorder( BorderFactory.createEmptyBorder( 20, 10, 20, 10 ) );
        setLayout(new BorderLayout());
        add( getStatusSettingPanel(), BorderLayout.NORTH );
        add( getSouthPanel(), BorderLayout.SOUTH );
    }

    /**
     * Returns the panel holding the FICON status settings
     */
    private JPanel getStatusSettingPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.add(getFiconStatusPanel(), createConstraits(0, 0, 1, 1));
        return panel;
    }

    /**
     * Builds constraints for a cell at x,y spanning width by height, stretched horizontally;
     * weights of 200 in both directions give the cell a share of any spare space.
     */
    private GridBagConstraints createConstraits(int x, int y, int width, int height ) {
        GridBagConstraints gbCons = new GridBagConstraints();
        gbCons.weightx = 200;
        gbCons.weighty = 200;
        gbCons.gridx = x;
        gbCons.gridy = y;
        gbCons.gridwidth = width;
        gbCons.gridheight = height;
        gbCons.fill = GridBagConstraints.HORIZONTAL;
        return gbCons;
    }

    /**
     * Returns a JPanel containing the FICON Status radio buttons
     */
    private JPanel getFiconStatusPanel() {

        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, FLOWLAYOUT_HGAP, FLOWLAYOUT_VGAP));
        panel.setBorder(new TitledBorder("Ficon Status"));

        // Create the FICON mode group
        efmGroup = new ButtonGroup();
        // Both buttons start unselected, so until setPanelFromDoc runs neither is chosen.
        enableFmode = new JRadioButton("Enable", false);
        // The action commands are Enabled and Disabled, but the doc is kept in step through
        // isSelected, not these strings.
        enableFmode.setActionCommand("Enabled");
        enableFmode.setToolTipText("Enable FICON Mode");
        efmGroup.add(enableFmode);
        disableFmode = new JRadioButton("Disable", false);
        disableFmode.setActionCommand("Disabled");
        disableFmode.setToolTipText("Disable FICON Mode");
        efmGroup.add(disableFmode);
        
        panel.add(enableFmode);
        panel.add(disableFmode);
        return panel;
    }

    /**
     * Returns a JPanel containing the Port Swapping Status radio buttons
     */
    private JPanel getPortSwapStatusPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, FLOWLAYOUT_HGAP, FLOWLAYOUT_VGAP));
        panel.setBorder(new TitledBorder("Port Swapping Status"));

        // Create the Port Swapping Status group
        pssGroup = new ButtonGroup();
        enablePswap = new JRadioButton("Enable", false);
        enablePswap.setActionCommand("Enabled");
        enablePswap.setToolTipText("Enable Port Swapping");
        pssGroup.add(enablePswap);

        disablePswap = new JRadioButton("Disable", false);
        disablePswap.setActionCommand("Disabled");
        disablePswap.setToolTipText("Disable Port Swapping");
        pssGroup.add(disablePswap);

        panel.add(enablePswap);
        panel.add(disablePswap);

        return panel;
    }

    private JPanel getPortSwappingPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.
            createEtchedBorder(), "Port Swapping"));
        panel.setPreferredSize(new Dimension(200, 150));
        
        return panel;
    }
    
    private JPanel getSouthPanel() {
        JPanel panel = new JPanel (new FlowLayout(FlowLayout.RIGHT));
        panel.setBorder (getCommonButtonBorder());
        // Bits 1 through 4 are set on the empty set from getEmptyCommonButtons, and the set is
        // passed with the panel to appendCommonButtons.
        BitSet bitSet = getEmptyCommonButtons();
        bitSet.set(1);
        bitSet.set(2);
        bitSet.set(3);
        bitSet.set(4);
        appendCommonButtons (panel, bitSet);
        return panel;
    }

  
    public String getDisplayName() { return DISPLAY_NAME; }

    public String getTip() { return DOC_TIP; }
    
    public final void setDocFromPanel() {
        FiconSettingsDoc iconSettingsDoc = null;


        try {
            iconSettingsDoc = (FiconSettingsDoc) getDoc();

            // If neither button is selected, which is the starting state, the doc's status is left
            // unchanged.
            if(enableFmode.isSelected())
                iconSettingsDoc.setFiconStatus(FiconSettingsDoc.ENABLE);
            else if(disableFmode.isSelected())
                iconSettingsDoc.setFiconStatus(FiconSettingsDoc.DISABLE);
        }
        catch (Exception e) {
            // Any failure, including a doc of another type failing the cast, is shown through
            // showException instead of being thrown.
            showException("FiconSetting: " + "Exception in setDocFromPanel: " + e.getMessage());
        }
    }

    public final void setPanelFromDoc() {
        FiconSettingsDoc iconSettingsDoc = null;

        try {
            iconSettingsDoc = (FiconSettingsDoc)getDoc();

            // A null doc is reported and the buttons are left as they are.
            if (iconSettingsDoc == null) {
                getContext().showException ("FiconSettingPanel: Doc is NULL");
                return;
            }

            // A status equal to neither ENABLE nor DISABLE leaves the buttons untouched; selecting
            // one button makes the group clear the other.
            if (iconSettingsDoc.getFiconStatus().equals(FiconSettingsDoc.ENABLE))
                enableFmode.setSelected(true);
            else if (iconSettingsDoc.getFiconStatus().equals(FiconSettingsDoc.DISABLE))
                disableFmode.setSelected(true);

        }
        catch (Exception e) {
            // Any exception from the doc lookup or status check is both printed through Debug and
            // shown to the user.
            Debug.print("FiconSettingPanel: " + "Exception in setPanelFromDoc: " + e.getMessage());
            getContext().showException(e.getMessage());
        }
    }

    public int apply () {
        int retStatus;
        StringBuffer sb;
        // The warning compares the backup doc's status with the current selection, not with
        // getDoc.
        FiconSettingsDoc doc = (FiconSettingsDoc)getBackupDoc();

        // warn when FICON mode is being disabled
        sb = new StringBuffer();
        
        // Example: backup status ENABLE with Disable selected yields the WARNING line about
        // reconfiguring the fabric followed by the continue question; any other pairing leaves the
        // buffer empty and no dialog is requested.
        if (doc.getFiconStatus().equals(FiconSettingsDoc.ENABLE) && disableFmode.isSelected() ) {
           if (sb.length() == 0) sb.append ("WARNING: ");
           sb.append ("Disabling FICON Mode may reconfigure the fabric.\n");
        }
        if (sb.length() > 0) {
            sb.append("Would you like to continue?");
            // The message and show flag are set before super.apply runs, so they are in place for
            // it.
            setDialogMessage(null, sb.toString());
            setShowDialog(true);
        }

        retStatus = super.apply();
        grabFocus();
        return retStatus;
    }
}
