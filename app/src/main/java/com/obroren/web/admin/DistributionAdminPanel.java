/*
 * Hosts a distribution settings tab (DistributionTabPanel) above a right-aligned row of common
 * buttons, and passes the panel's apply, refresh and unapplied-change checks to that tab. The
 * constructor builds the tab and the buttons first, then limits the apply button by fabric
 * security and by access control, so both steps run on a button that already exists. Document
 * syncing is empty because the tab loads and stores the settings itself. Message helpers forward
 * to the surrounding admin context.
 */
package com.obroren.web.admin;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.admin.acl.view.DistributionTabPanel;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.BitSet;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Distribution panel.
 */
public class DistributionAdminPanel extends DocPanel {
    /**
     * Built with this panel as its owner, so the tab can call back into the message helpers below.
     */
    DistributionTabPanel basPanel = null;

    private UIContextRenderer r_applyBtn;

    DistributionAdminPanel() {
        super();
        // Layout
        setLayout( new BorderLayout() );
        setBorder( getTabPanelBorder() );

        this.basPanel = new DistributionTabPanel(this);
        this.add(basPanel, BorderLayout.CENTER);
        this.add(getSouthPanel(), BorderLayout.SOUTH);

        setSecurityStatus();
        applyRBAC();
        setType(17);
    }

    /**
     * Returns subpanel for the bottom
     */
    public JPanel getSouthPanel() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        EmptyBorder border = getCommonButtonBorder();
        p.setBorder(border);

        // Each set bit picks one common button to append, here indices 1, 2 and 4.
        BitSet hasTheseButtons = getEmptyCommonButtons();
        hasTheseButtons.set(1);
        hasTheseButtons.set(2);
        hasTheseButtons.set(4);
        appendCommonButtons(p, hasTheseButtons);

        return p;
    }


    /**
     * Set the security status
     */
    private void setSecurityStatus() {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        // On a secured fabric the apply button is disabled and its tooltip says why, so settings
        // can be viewed but not applied.
        if(sw.isSecuredFabric()) {
            this.getApplyButton().setEnabled(false);
            this.getApplyButton().setToolTipText(
                      "Cannot modify distribution parameters when security is enabled");
        }
    }

    private void applyRBAC(){
        // Binds the apply button to an access-control key. The beforeActive call here is paired
        // with afterDeactive in finalize.
        r_applyBtn = new DefaultUIContextRenderer(this.getApplyButton(), "SA_DIST_Apply_Btn");
        r_applyBtn.beforeActive();
    }

    protected void finalize() throws Throwable {
       r_applyBtn.afterDeactive();
       super.finalize();
    }

    /**
     * Left empty because the tab reads and writes its own settings rather than a document.
     */
    protected void setDocFromPanel() throws DataFormatException {
        //do nothing
    }

    public void setPanelFromDoc() {
      //do nothing
    }

    public String getDisplayName() {
        return "Distribution";
    }

    public void verifyApplied() throws ChangesNotAppliedException,
                                       DataFormatException {
        // The exception's title is this panel's display name, so the caller can say which panel
        // has pending changes.
        if ( basPanel.applyChangeRequired() ) {
            ChangesNotAppliedException cnae = new ChangesNotAppliedException();
            cnae.setTitle(getDisplayName());
            throw cnae;
        }
    }

    public String getTip() {
        return "Distribution Admin Panel";
    }

    protected int apply() {
        // apply settings via basPanel
        basPanel.apply();
        // Always returns 0, whatever the tab's apply did.
        return 0;
    }

    public void refresh() {
        // refresh settings via basPanel
        basPanel.loadData(true);
    }
    
    /**
     * Each message helper casts the context to SwitchAdminContextIf, so a context of any other
     * type throws ClassCastException.
     */
    public void showWarningMsg(String message){
        ((SwitchAdminContextIf)getContext()).showWarning(message);
    }
    public void showLogMsg(String message){
        ((SwitchAdminContextIf)getContext()).showLog(message);
    }
    public void showErrorMsg(String message){
        ((SwitchAdminContextIf)getContext()).showError(message);

    }


}
