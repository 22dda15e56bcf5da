/*
 * Shows an iSCSI initiator's IQN name and IP address in a titled name/value panel and redraws it
 * when the model reports a change. Listening starts only once registerWithDomainObject is called.
 * removeNotify detaches the listener from whichever initiator is current when the panel leaves the
 * component hierarchy.
 */
package com.obroren.web.iscsi.views.initiator;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.web.iscsi.views.common.BNameValuePanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class InitiatorGeneralTab extends BPanel implements ModelChangeListener {

    private ISCSIInitiator initiator;
    private BNameValuePanel nvp;
    public InitiatorGeneralTab(ISCSIInitiator dataModel) {
        initiator = dataModel;
        nvp = new BNameValuePanel(true);
        createGUI();
    }

    private void createGUI() {
        JPanel pnl = new JPanel(new BorderLayout());
        pnl.setBorder(new TitledBorder("General Information"));
        pnl.add(nvp, BorderLayout.BEFORE_LINE_BEGINS);

        GridBagConstraints gbc = new GridBagConstraints();
        Insets insets = new Insets(0, 5, 10, 5);
        gbc.insets = insets;
        // Fills the name/value panel before the titled panel is added, so it never appears empty.
        updateGUI();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTH;
        // Places the panel in a single cell at the top, stretched horizontally.
        add(pnl, gbc);
    }

    private Object[][] getInitiatorDetailInfo(){
        Object[][] propVals = null;
        propVals = new Object[][]{{"iSCSI Initiator IQN Name:", initiator.getName() },{"IP Address:",initiator.getIpAddress()}};
        return propVals;
    }

    public void setModel(Object model){
        initiator = (ISCSIInitiator)model;
    }

    public void updateGUI(){
        nvp.updateNameValuePanel(getInitiatorDetailInfo());
    }

    /**
     * Does nothing if the panel was built with a null initiator.
     */
    public void registerWithDomainObject() {
        if ( initiator != null) {
            initiator.addModelChangeListener(this);
        }
    }

    public void modelChanged(ModelChangeEvent mce) {
        // Events that arrive while the panel is hidden are dropped, including the model swap, so
        // the panel keeps the old initiator.
        if (!isShowing()) return;
        if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
            Object mod = mce.getModel();
            // Any changed ISCSIInitiator is taken as the new model; it is not compared with the
            // current one.
            if (mod instanceof ISCSIInitiator) {
                setModel(mod);
                updateGUI();
            }
        }
    }

    public void removeNotify() {
        if ( initiator != null) {
            initiator.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    public String toString() { return "General"; }
}
