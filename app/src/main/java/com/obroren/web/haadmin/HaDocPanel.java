package com.obroren.web.haadmin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * This is a high availability(HA) panel.
 * 
 */
public class HaDocPanel
    extends
        DocPanel
    implements
        ActionListener,
        HaAdminConstantsIf
{

    /**
     * <code>JTabbedPane</code> panel
     */
    private JTabbedPane tabPane;
    /**
     * <code>int</code> index
     */
    private int oldIndex;

    //format the date and time
    /**
     * <code>String</code> "EEE MMM d yyyy, h:mm a zzz"
     */
    private final String dateFormat = "EEE MMM d yyyy, h:mm a zzz";

    /**
     * <code>HaSummaryPanel</code> high availability summary panel
     */
    private HaSummaryPanel			summary;
    /**
     * <code>JButton</code>  forceFailoverButton 
     */
    private JButton forceFailoverButton;
    /**
     * <code>JButton</code>  syncImagesButton 
     */
    private JButton syncImagesButton;
    /**
     * <code>UIContextRenderer</code>
     */
    private UIContextRenderer r_forceFailoverButton;
    /**
     * <code>UIContextRenderer</code>
     */
    private UIContextRenderer r_syncImagesButton;

    /**
     * <code>forceFailover</code> flag
     */
    private boolean isForceFailover = false;
    /**
     * <code>syncServices</code> flag
     */
    private boolean isSyncServices = false;

    /**
     * <code>String</code> Initiate Failover
     */
    private final String FORCEFAILOVER = "Initiate Failover";
    /**
     * <code>String</code> Sync Services
     */
    private final String SYNCSERVICES = "Synchronize Services";
    /**
     * <code>String</code> High Availability Admin
     */
    private final String DISPLAY_NAME = "HA Admin";
    /**
     * <code>String</code> High Availability
     */
    private final String TIP_TEXT = "High Availability";

    /**
     * HighAvailability Panel
     */
    public HaDocPanel()
    {

        // Building the three regions creates summary, tabPane, both buttons and their renderers.
        // refreshAllPanel, setAllButtons and setPanelFromDoc dereference these later.
        setLayout(new BorderLayout());

        add(getNorthPanel(), BorderLayout.NORTH);
        add(getCenterPanel(), BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);

        showInitialContent();

    }

    /**
     * @return summary panel
     */
    private JPanel getNorthPanel()
    {
        JPanel np = new JPanel(new BorderLayout());
        np.setBorder(new EtchedBorder());

        summary = new HaSummaryPanel();

        np.add(summary);

        return np;
    }

//    add ServicePanel and CpPanel into the tabbed pane.
    /**
     * @return high availability center panel(HaService panel + HaCp panel)
     */
    private JPanel getCenterPanel()
    {
        HaServicePanel hsp;
        HaCpPanel hcp;
        JPanel tp = new JPanel(new GridLayout());
        hsp = new HaServicePanel();
        hcp = new HaCpPanel();

        tabPane = new JTabbedPane();
        tabPane.addTab(hsp.getDisplayName(), null, hsp, hsp.getTip());
        tabPane.addTab(hcp.getDisplayName(), null, hcp, hcp.getTip());

        // The services tab is shown first.
        tabPane.setSelectedIndex(0);

        tp.add(tabPane);
        return tp;
    }

    //add buttons for sync, failover and the common buttons
    /**
     * @return high availability south panel
     */
    private JPanel getSouthPanel()
    {
        JPanel sp = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        sp.setBorder(new EmptyBorder(new Insets(10, 0, 10, 0)));

        
        syncImagesButton = new JButton(SYNCSERVICES);
             
        syncImagesButton.setToolTipText("Synchronize standby services");
        syncImagesButton.setActionCommand(SYNCSERVICES);
        syncImagesButton.addActionListener(this);
        sp.add(syncImagesButton);

        forceFailoverButton = new JButton(FORCEFAILOVER);
    
        forceFailoverButton.setToolTipText(
            "Failover to the standby CP and services");
        forceFailoverButton.setActionCommand(FORCEFAILOVER);
        forceFailoverButton.addActionListener(this);
        sp.add(forceFailoverButton);

        // append the common buttons
        BitSet membership = getEmptyCommonButtons();

        membership.set(2);
        membership.set(4);
        appendCommonButtons(sp, membership);

        // disable the action buttons
        setAllButtons(false);

        // The renderers are created only after the buttons exist. beforeActive here pairs with
        // afterDeactive in finalize.
        r_forceFailoverButton =
            new DefaultUIContextRenderer(forceFailoverButton, "HA_InitiateFailover_Btn");
        r_forceFailoverButton.beforeActive();
        r_syncImagesButton =
            new DefaultUIContextRenderer(syncImagesButton, "HA_SyncService_Btn");
         	r_syncImagesButton.beforeActive();
        return sp;
    }

    private void showInitialContent()
    {
    }

    /**
     * @return module name
     */
    public String getModuleName()
    {
        return DISPLAY_NAME;
    }

   //reset the action flags
    protected void clearTransient()
    {
        isForceFailover = false;
		isSyncServices = false;
    }

    /**
     * @param b
     */
	public void setActionPanel(boolean b)
	{
	
	}
	
    /**
	 * force a refresh of the doc and the panels
	 */
	public void refresh()
    {

        // The force flag is set on the doc before the base refresh runs, so it is already in place
        // during that refresh.
        HaDoc doc = (HaDoc) getDoc();
        doc.setForceRefresh();

        super.refresh();
    }

    // set the doc from Panel
    protected void setDocFromPanel() throws DataFormatException
    {
        HaDoc doc = (HaDoc) getDoc();

        doc.setForceFailover(new Boolean(isForceFailover));
        doc.setSyncServices(new Boolean(isSyncServices));
        
        Debug.print("setDocFromPanel: doc.getForceFailover = " +
                   doc.getForceFailover());
        Debug.print("setDocFromPanel: doc.getSyncServices = " +
            doc.getSyncServices()); 
     }

    /**
     * refresh the panels when the doc changed
	 * and render the action buttons
	 *
	 **/
	    
    public void setPanelFromDoc()
	{
		HaDoc hd = (HaDoc) getDoc();

	    // The summary and tabs are rebuilt only when the doc reports a change. The button
	    // renderers run on every call, after any rebuild.
	    if (hd.isDocChanged()) {
	 
			refreshAllPanel(hd);
	    }
	    
	    	r_forceFailoverButton.render();
	    	r_syncImagesButton.render();
	    	
	}


    /**
     * React to an action, pop up the specified dialog
     * 
     * @param ActionEvent ae
     */
    public void actionPerformed(ActionEvent ae)
    {
        // -8 is not a JOptionPane result, so an unmatched command never disables the buttons.
        int rc = -8;

        // stop the timer while the action runs
        ((HaAdminContextIf) getContext()).stopTimer();
        
        if (ae.getActionCommand().equals(FORCEFAILOVER)) {
            Debug.print("actionPerformed: FORCEFAILOVER");

            // The flag is set before applyNoResp, so it is already true if setDocFromPanel copies
            // it into the doc during the apply.
            isForceFailover = true;

            // show the warning dialog for immediate action
            // call this applyNoResp Method
        
            rc =
                applyNoResp(
                    "Warning",
                    "WARNING: Initiate Failover will change the active CP.\nThe current session will be invalidated.\nDo you want to proceed?",
                    		true);
        }
        else
            if (ae.getActionCommand().equals(SYNCSERVICES)) {
                Debug.print("actionPerformed: SYNCSERVICES");
        
                	isSyncServices = true;      
                	rc =
                    	applyNoResp(
                        	"Warning",
                        	"WARNING: All standby services will be synchronized\n" +
							"with their active services.",
							true);
            }
    
        HaDoc doc = (HaDoc) getDoc();
        // After the apply, both flags are cleared and written back as false, and that copy becomes
        // the backup. The doc and its backup therefore both hold false after each action.
        clearTransient();
        doc.setForceFailover(new Boolean(isForceFailover));
        doc.setSyncServices(new Boolean(isSyncServices));
        try {
			setBackupDoc((Doc) Doc.deepCopy(doc));
        } catch (Exception e) {
			showException(e);  
        }
    
        // The buttons are disabled only when the user confirmed. refreshAllPanel enables them
        // again once the summary status is 1 or 2.
        if (rc == JOptionPane.YES_OPTION) {
            setAllButtons(false);
        }

        // start the timer again
        ((HaAdminContextIf) getContext()).startTimer();

        Debug.print("actionPerformed: After taking ACTION, reset");
        Debug.print("actionPerformed: doc.getForceFailover = " +
                doc.getForceFailover());
        Debug.print("actionPerformed: doc.getSyncServices = " +
                doc.getSyncServices());
    }

    /**
     * return high availability admin
     */
    public String getDisplayName()
    {
        return DISPLAY_NAME;
    }

    /**
     * return high availability
     */
    public String getTip()
    {
        return TIP_TEXT;
    }

    // refresh the summary, buttons and tab panels from the doc
    /**
     * @param <code>HaDoc</code> doc
     */
    public void refreshAllPanel(HaDoc doc)
    {
        refreshSummaryPanel(doc);
        // The action buttons are enabled only for summary status 1 or 2.
        setAllButtons(doc.getSummaryStatus() == 1 || doc.getSummaryStatus() == 2);
        if (tabPane != null) {
            // Every tab component must be an HaPanel, or this cast fails.
            for (int i = 0; i < tabPane.getTabCount(); i++) {
                HaPanel hp = (HaPanel) tabPane.getComponentAt(i);
                hp.updatePanel(doc);
            }
        }
    }

    /**
     * @param <code>HaDoc</code> doc.
     */
    public void refreshSummaryPanel(HaDoc doc)
	{
	
		if (summary != null) {
			summary.updatePanel(doc);
    	}
    }

    // set all buttons to true or false
    /**
     * @param <code>boolean</code> b
     */
    public void setAllButtons(boolean b)
    {
        // Both button fields are null until getSouthPanel creates them, so this must not run
        // earlier.
        forceFailoverButton.setEnabled(b);
        syncImagesButton.setEnabled(b);
        
    }

    protected String logChange(int index, Object oldA, Object newA, boolean afterCommit)
    {
    	// Only the attribute label is logged. The old and new values are ignored.
    	return (new StringBuffer().append(((ChangeLoggableIf)getDoc()).getAttributeLabel(index)).append("\n")).toString();
    }

    protected void finalize() throws Throwable {
    	// This releases the renderers activated in getSouthPanel.
    	r_forceFailoverButton.afterDeactive();
    	r_syncImagesButton.afterDeactive();

    	super.finalize();
    }

}
