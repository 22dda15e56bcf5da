/*
 * Builds the last page of a wizard that configures a GigE port. It shows the port's pending
 * changes as HTML and saves them when Next is pressed. setPreviousStepInfo takes the wizard model,
 * builds the Swing panel once, and renders the IP interface, IP route and FCIP tunnel detail
 * tables, followed by a summary table of counts. The nine change counters are shared state: they
 * are reset at the start of each build, raised while detail rows are written, and read when the
 * summary is built. setPreviousStepInfo must run before preNextStep or hyperlinkUpdate, because
 * those rely on the model and the editor pane it sets up.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPRoute;
import com.obroren.gui.common.BrcdJEditorPane;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.gui.common.BrcdJScrollPane;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.GigEPortController;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * This class provides the confirmation screen before saving the GigE port configuration
 * 
 */
public class ConfigureGigEPortConfirmationStep extends AbstractWizardStep implements
		HyperlinkListener
{
	// reference to the wizard dialog
	private ConfigureGigEPortWizardDlg m_WizardDlg;
	
	// reference to the wizard model holding all the information
	private ConfigureGigEPortWizardModel m_WizardModel;
	
	// reference to the GigE port
	private GigEPort m_GigEPort;
	
	// panel holding the summary information
	private BrcdJPanel m_SummaryPanel;
	
	// grid bag constraints used in the panel
	private GridBagConstraints gc = new GridBagConstraints();
	
	// selected Tunnel Label
	private BrcdJLabel m_SelectedTunnelLabel;
	
	/**
	 * Read-only HTML pane that shows either the change report or the no-changes message; it is
	 * created in createSummaryPanel, so it is null until the first setPreviousStepInfo call.
	 */
	private BrcdJEditorPane m_EditorPane;
	
	private BrcdJScrollPane m_TextAreaSrollPane;
	
	/**
	 * Shown only when there is at least one change to confirm; setPreviousStepInfo switches it,
	 * together with the warning label, on or off.
	 */
	private BrcdJLabel disclaimerLable;
	
	private BrcdJLabel warrningLabel;
    
    /**
     * Change counters per object kind: they are set to zero by getConfirmationDataString,
     * incremented only by getObjectStateText, and read by getSummaryTable.
     */
    private int m_IPInterfacesAdded = 0;
    private int m_IPInterfacesRemoved = 0;
    private int m_IPInterfacesUpdated = 0;
    
    private int m_IPRoutesAdded = 0;
    private int m_IPRoutesRemoved = 0;
    private int m_IPRoutesUpdated = 0;
    
    private int m_FCIPTunnelsAdded = 0;
    private int m_FCIPTunnelsRemoved = 0;
    private int m_FCIPTunnelsUpdated = 0;
    
    /**
	 * Constructs a new instance of this class
	 * 
	 * @param wizardDlg reference to the wizard dialog
	 * @param name the name of step
	 */
	public ConfigureGigEPortConfirmationStep(final WizardDlg wizardDlg, final String name)
	{
		super(wizardDlg, name);
		// The cast means this step only works with a ConfigureGigEPortWizardDlg; any other
		// WizardDlg causes a ClassCastException here.
		m_WizardDlg = (ConfigureGigEPortWizardDlg)wizardDlg;
	}

	/**
	 * Returns the current step info
	 */
	public Object getCurrentStepInfo()
	{
		// Hands the same model object on unchanged, so later steps see whatever this step
		// received.
		return m_WizardModel;
	}
	
	/**
	 * Takes the information of the previous step and shows the summary of
	 * the pending changes on the current step
	 */
	public void setPreviousStepInfo(Object previousInfo)
	{
		// The model must be a ConfigureGigEPortWizardModel with a port; the table builders read
		// m_GigEPort and would fail on null.
		m_WizardModel = (ConfigureGigEPortWizardModel)previousInfo;
		m_GigEPort = m_WizardModel.getGigEPort();
        
		// The panel is built only on the first visit, so going back and forward again reuses the
		// same labels and pane and only replaces their content.
		if (m_SummaryPanel == null)
			createSummaryPanel();

		m_WizardDlg.nextButtonTextChange();
		
		// An empty result means no counted change exists, so the Next button is disabled and the
		// explanatory text is shown instead.
		String dataStr = getConfirmationDataString();
        if(dataStr.equalsIgnoreCase(""))
        {	
        	disclaimerLable.setVisible(false);
        	warrningLabel.setVisible(false);
        	
        	m_EditorPane.setText("<HTML>" +
        			"No information has been updated for selected FCIP tunnel. " +
        			"You can cancel the wizard or go back to previous step and update the information." +
        			"</HTML>");
        	// Leaving Next disabled keeps preNextStep, and therefore the save, from being reached
        	// when there is nothing to apply.
        	m_nextButtonEnabled = false;
        }	
        else
        {	
        	disclaimerLable.setVisible(true);
        	warrningLabel.setVisible(true);
        	// This builds the report a second time; because the counters are reset at the start of
        	// every build, the counts match those of the first call instead of doubling.
        	m_EditorPane.setText(getConfirmationDataString());
        	m_nextButtonEnabled = true;
        }	
	}
	
	/**
     * Saves the GigE port configuration before the next step is invoked
     * 
     * @throws ValidationError
     */
    public void preNextStep() throws ValidationError 
    {
    	// Uses the model's port rather than m_GigEPort; both refer to the same object once
    	// setPreviousStepInfo has run.
    	GigEPortController controller = GigEPortController.getInstance();
		
    	try
		{
    		// Failures are printed and raised as ValidationError, so the wizard stays on this
    		// step when the save does not succeed.
    		controller.saveGigEPort(m_WizardModel.getGigEPort(),true);
		}
		catch (FCIPException fcipExcp)
		{
			fcipExcp.printStackTrace();
			// The message carries the exception's own text, so a FCIPException from the controller
			// and any other runtime failure both reach the user the same way.
			throw new ValidationError("Failed to save the GigE port configuration: " + fcipExcp.getMessage(), this, null);
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
			throw new ValidationError("Failed to save the GigE port configuration: " + exp.getMessage(), this, null);
		}
    }
	
	/**
	 * This method will get invoked when a hyper link is activated
	 */
	public void hyperlinkUpdate(HyperlinkEvent event) 
	{
		// Only ACTIVATED events are handled; ENTERED and EXITED events from hovering over a link
		// are ignored.
		if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
	   	{
	   		Cursor savedCursor = m_EditorPane.getCursor();
	   		Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	   		// The pane keeps the wait cursor after this; nothing in this method sets it back.
	   		m_EditorPane.setCursor(waitCursor);
	   	}
	}
	
	/**
	 * Creates the summary panel
	 */
	private void createSummaryPanel()
	{
		BrcdJPanel labelPanel = new BrcdJPanel();
		labelPanel.setLayout(new GridBagLayout());
		
		disclaimerLable = new BrcdJLabel("<HTML>" +
				"Please review the GigE port configuration information before clicking the FINISH button. Clicking the FINISH" +
				" <BR>button will save the GigE port configuration on the switch." +
				"</HTML>");
		// The single GridBagConstraints field is reused for each label, so the WEST anchor set
		// here also applies to the warning label, which only changes the grid position.
		gc.gridx =0;  gc.gridy =0; gc.gridwidth = 1; gc.gridheight = 1; gc.anchor = GridBagConstraints.WEST;
		labelPanel.add(disclaimerLable,gc);
		
		warrningLabel = new BrcdJLabel("<HTML>"+
				"<BR><B> <font color = red>WARNING</font> : GigE Port Configuration is a disruptive process. Data transfer through the GigE" +
				" <BR>port / FCIP Tunnel may be interrupted as a result of the FINISH button action.</B>" +
				"</HTML>");
		gc.gridx =0;  gc.gridy =1; gc.gridwidth = 1; gc.gridheight = 1;
		labelPanel.add(warrningLabel,gc);
		
		m_SelectedTunnelLabel = new BrcdJLabel("<HTML>"+
				"<BR><B>Summary of changes:  </B>" +
				"</HTML>");
		// Puts the heading on the third row, directly above the HTML pane that the BorderLayout
		// centre adds below this label panel.
		gc.gridx =0;  gc.gridy =2; gc.gridwidth = 1; gc.gridheight = 1; gc.anchor = GridBagConstraints.WEST;
		labelPanel.add(m_SelectedTunnelLabel,gc);
		
		m_SummaryPanel = new BrcdJPanel();
		m_SummaryPanel.setLayout(new BorderLayout());
		m_SummaryPanel.add(labelPanel,BorderLayout.NORTH);
		
		m_EditorPane = new BrcdJEditorPane();
	    // The HTML content type must be set before setText, otherwise the markup from
	    // getConfirmationDataString would appear as literal text.
	    m_EditorPane.setContentType("text/html");
	    m_EditorPane.setEditable(false);
	    BrcdJScrollPane scrollPane = new BrcdJScrollPane(m_EditorPane);
	    // A fixed 600 by 300 preferred size lets wide tunnel tables scroll inside the pane instead
	    // of enlarging the dialog.
	    scrollPane.setPreferredSize(new Dimension(600, 300));
    	m_SummaryPanel.add(scrollPane,BorderLayout.CENTER);
		
		// Adds the whole summary panel to the step itself.
		add(m_SummaryPanel);
	}
	
	
	/**
	 * Builds the HTML with the summary and detail tables of the pending
	 * changes; returns an empty string when nothing has changed
	 */
	private String getConfirmationDataString()
	{
		String finalDataString = "";
		String summaryDataString ="";
		String detailedDataString = "";
    	
        // Resetting all nine counters first keeps repeated builds, such as the two in
        // setPreviousStepInfo, from adding to earlier counts.
        m_IPInterfacesAdded = 0;
        m_IPInterfacesRemoved = 0;
        m_IPInterfacesUpdated = 0;
        
        m_IPRoutesAdded = 0;
        m_IPRoutesRemoved = 0;
        m_IPRoutesUpdated = 0;
        
        m_FCIPTunnelsAdded = 0;
        m_FCIPTunnelsRemoved = 0;
        m_FCIPTunnelsUpdated = 0;
        
        // the detail tables also update the counters used by the summary table
        detailedDataString += getIPInterfaceTableString();
        detailedDataString += getIPRouteTableString();
        detailedDataString += getFCIPTunnelTableString();
        // The summary is built only after all three detail builders have run, because they fill
        // the counters it reads. If rows exist but none has state 1, 2 or 3, the summary is empty
        // and the whole result is an empty string.
        if(!getSummaryTable().equalsIgnoreCase(""))
        	finalDataString ="<HTML><BODY>"+getSummaryTable()+"<BR>"+detailedDataString +"</BODY></HTML>";
        return finalDataString;
	}
	
	
	private String getIPInterfaceTableString()
	{
		// A null map produces no table, and nothing is counted for interfaces.
		HashMap interfaceMap = m_GigEPort.getIPInterfaces(false);
		if(interfaceMap == null)
			return "";
		Collection interfaces = interfaceMap.values();
		String ipInterfacetableString = "";
		Iterator iter = interfaces.iterator();
    	while(iter.hasNext())
    	{
    		IPInterface element = (IPInterface)iter.next();
    		// State 0 marks an unchanged object; null entries and unchanged ones get no row and
    		// are not counted.
    		if(element != null && element.getObjectState() != 0)
        	{
    			ipInterfacetableString += "<TR>";
        		ipInterfacetableString += "<TD ALIGN=CENTER><FONT SIZE=3>"+getObjectStateText(element.getObjectState(),element)+"</FONT></TD>";
        		ipInterfacetableString += "<TD ALIGN=CENTER><FONT SIZE=3>" + element.getIpAddress().toString() + "</FONT></TD>";
        		ipInterfacetableString += "<TD ALIGN=CENTER><FONT SIZE=3>" + element.getNetMask() + "</FONT></TD>";
        		ipInterfacetableString += "<TD ALIGN=CENTER><FONT SIZE=3>" + element.getMtuSize() + "</FONT></TD>";
        		ipInterfacetableString += "</TR>";
        	}	
    	}
    	
    	// The heading and column headers are added only when at least one row was produced, so a
    	// port without interface changes adds nothing to the report.
    	if(!ipInterfacetableString.equalsIgnoreCase(""))
    	{	
    		ipInterfacetableString = "<BR>"+"<FONT SIZE=3><B>IP Interface Table </B></FONT>" +
    				"<TABLE BORDER=1 CELLPADDING=5 CELLSPACING=5>" +
    				"<TR>" +
    				"<TD ALIGN=CENTER><FONT SIZE=3><B>Action</B></FONT></TD>" +
    				"<TD ALIGN=CENTER><FONT SIZE=3><B>IP Address</B></FONT></TD>" +
    				"<TD ALIGN=CENTER><FONT SIZE=3><B>Subnet Mask</B></FONT></TD>" +
    				"<TD ALIGN=CENTER><FONT SIZE=3><B>MTU Size</B></FONT></TD>" +
    				"</TR>"+
    				ipInterfacetableString+
    				"</TABLE>";
    	}
		return ipInterfacetableString;
	}
	
	private String getIPRouteTableString()
	{
		// Follows the same pattern as the interface table: skip a null map, list only entries with
		// a non-zero state, and count them through getObjectStateText.
		HashMap routeMap = m_GigEPort.getIPRoutes(false);
		if(routeMap == null)
			return "";
		Collection routes = routeMap.values();
		String ipRoutetableString = "";
		Iterator iter = routes.iterator();
    	while(iter.hasNext())
    	{
    		IPRoute element = (IPRoute)iter.next();
    		if(element != null && element.getObjectState() != 0)
        	{
    			ipRoutetableString += "<TR>";
        		ipRoutetableString += "<TD ALIGN=CENTER><FONT SIZE=3>"+getObjectStateText(element.getObjectState(),element)+"</FONT></TD>";
        		ipRoutetableString += "<TD ALIGN=CENTER><FONT SIZE=3>" + element.getIpAddress().toString() + "</FONT></TD>";
        		// Unlike the interface table, the mask, gateway and address are converted with
        		// toString, so any of them being null would throw here.
        		ipRoutetableString += "<TD ALIGN=CENTER><FONT SIZE=3>" + element.getNetMask().toString() + "</FONT></TD>";
        		ipRoutetableString += "<TD ALIGN=CENTER><FONT SIZE=3>" + element.getGateway().toString() + "</FONT></TD>";
        		ipRoutetableString += "<TD ALIGN=CENTER><FONT SIZE=3>" + element.getMetric() + "</FONT></TD>";
        		ipRoutetableString += "</TR>";
        	}	
    	}
    	if(!ipRoutetableString.equalsIgnoreCase(""))
    	{	
    		ipRoutetableString = "<BR>"+"<FONT SIZE=3><B>IP Route Table </B></FONT>" +
    		"<TABLE BORDER=1 CELLPADDING=5 CELLSPACING=5 >" +
    		"<TR>" +
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Action</B></FONT></TD>" +
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Destination IP</B></FONT></TD>" +
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Subnet Mask</B></FONT></TD>" +
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Gateway</B></FONT></TD>" +
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Metrics</B></FONT></TD>" +
    		"</TR>"+
    		ipRoutetableString+
    		"</TABLE>";
    	}
		return ipRoutetableString;
	}
	
	private String getFCIPTunnelTableString()
	{
		// With a map holding one new tunnel (state 1) and one unchanged tunnel (state 0), this
		// produces a single row with the action "Add" and sets m_FCIPTunnelsAdded to 1.
		HashMap tunnelMap = m_GigEPort.getFCIPTunnels(false);
		if(tunnelMap == null)
			return "";
		Collection tunnels = tunnelMap.values();
		String fcipTunneltableString = "";
		Iterator iter = tunnels.iterator();
    	while(iter.hasNext())
    	{
    		FCIPTunnel element = (FCIPTunnel)iter.next();
    		if(element != null && element.getObjectState() != 0)
        	{
    			fcipTunneltableString += "<TR>";
        		// getObjectStateText is called exactly once per row, which is what keeps each
        		// change counted only once.
        		fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=60><FONT SIZE=3>"+getObjectStateText(element.getObjectState(),element).trim()+"</FONT></TD>";
        		fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=60><FONT SIZE=3>" + element.getTunnelIndex() + "</FONT></TD>";
        		fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=120><FONT SIZE=3>" + element.getLocalIpAddress().toString().trim() + "</FONT></TD>";
        		fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=120><FONT SIZE=3>" + element.getRemoteIpAddress().toString().trim() + "</FONT></TD>";
        		fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=150><FONT SIZE=3>" + element.getRemoteWwn() + "</FONT></TD>";
        		fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + element.getCommunicationRate()+ "</FONT></TD>";
        		// Shows the compression flag as Yes or No rather than the raw boolean.
        		fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" +
           		(element.isCompressionEnabled()?"Yes":"No")
           		+ "</FONT></TD>";
        		fcipTunneltableString += "</TR>";
        	}	
    	}
    	
    	// The header row is only wrapped around the rows when at least one tunnel changed, so an
    	// unchanged tunnel list adds no empty table.
    	if(!fcipTunneltableString.equalsIgnoreCase(""))
    	{	
    		fcipTunneltableString = "<BR>"+"<FONT SIZE=3><B>FCIP Tunnel Table </B></FONT>" +
    		"<TABLE BORDER=1 CELLPADDING=5 CELLSPACING=5 WIDTH=100%>" +
    		"<TR>" +
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Action</B></FONT></TD>" +
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Tunnel ID</B></FONT></TD>" +
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Local IP</B></FONT></TD>" +
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Remote IP</B></FONT></TD>" +
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Remote WWN</B></FONT></TD>" +
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Communication Rate</B></FONT></TD>" +
    		"<TD ALIGN=CENTER><FONT SIZE=3><B>Compression Enabled</B></FONT></TD>" +
    		"</TR>"+
    		fcipTunneltableString+
    		"</TABLE>";
    	}	
		return fcipTunneltableString;
	}

	
	/**
	 * Returns the action text for the given object state and counts the
	 * change for the summary table
	 * 
	 * @param intState the object state (1 added, 2 updated, 3 removed)
	 * @param type the changed domain object
	 * @return the action text
	 */
	private String getObjectStateText(int intState, DomainObjectI type)
	{
		String state = "";
		// Besides producing the label, this records the change: the object's runtime type chooses
		// which counter is raised. Example: an IPRoute with state 3 returns "Remove" and
		// increments m_IPRoutesRemoved.
		switch(intState)
		{
			case 1:
					state = "Add";
					if (type instanceof IPInterface) {
						m_IPInterfacesAdded++;
					} else if (type instanceof IPRoute) {
						m_IPRoutesAdded++;
					} else if (type instanceof FCIPTunnel) {
						m_FCIPTunnelsAdded++;
					}
					break;
			case 2:
					state = "Update";
					if (type instanceof IPInterface) {
						m_IPInterfacesUpdated++;
					} else if (type instanceof IPRoute) {
						m_IPRoutesUpdated++;
					} else if (type instanceof FCIPTunnel) {
						m_FCIPTunnelsUpdated++;
					}
					break;
			case 3:
					state = "Remove";
					if (type instanceof IPInterface) {
						m_IPInterfacesRemoved++;
					} else if (type instanceof IPRoute) {
						m_IPRoutesRemoved++;
					} else if (type instanceof FCIPTunnel) {
						m_FCIPTunnelsRemoved++;
					}
					break;	
		}
		// Any other state, or a type other than the three listed, returns an empty action and
		// raises no counter, so that row shows a blank action and is left out of the summary.
		return state;
	}

	/**
	 * Builds the summary table from the change counters; returns an empty
	 * string when nothing has changed
	 */
	private String getSummaryTable()
	{
		String summaryTableString = "";
		// An empty string here is the signal getConfirmationDataString uses to treat the whole
		// report as having no changes.
		if(m_IPInterfacesAdded > 0 || m_IPInterfacesUpdated > 0 || m_IPInterfacesRemoved > 0 || 
		   m_IPRoutesAdded > 0 || m_IPRoutesRemoved > 0 || m_IPRoutesUpdated > 0 || 
		   m_FCIPTunnelsAdded > 0 || m_FCIPTunnelsRemoved > 0 || m_FCIPTunnelsUpdated > 0 )
		{
			// Each row lists its counts in the same Add, Update, Remove column order as this
			// header, so the order of appended cells must match it.
			summaryTableString +="<FONT SIZE=3><B>Summary Table </B></FONT>" +
    		"<TABLE BORDER=1 CELLPADDING=5 CELLSPACING=5 >" +
    		"<TR>" +
    		"<TD ALIGN=CENTER><FONT SIZE=3> </FONT></TD>" +
    		"<TD ALIGN=CENTER><FONT SIZE=3><B> Add</B></FONT></TD>" +
    		"<TD ALIGN=CENTER><FONT SIZE=3><B> Update</B></FONT></TD>" +
    		"<TD ALIGN=CENTER><FONT SIZE=3><B> Remove</B></FONT></TD>" +
    		"</TR>";
			summaryTableString += "<TR>";
           	summaryTableString += "<TD ALIGN=CENTER WIDTH=50><FONT SIZE=3><B> IP Interfaces </B></FONT></TD>";
           	summaryTableString +="<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>"+ m_IPInterfacesAdded +"</FONT></TD>";
           	summaryTableString +="<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>"+ m_IPInterfacesUpdated +"</FONT></TD>";
           	summaryTableString +="<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>"+ m_IPInterfacesRemoved +"</FONT></TD>";
           	summaryTableString +="</TR>";
           	
           	summaryTableString += "<TR>";
           	summaryTableString += "<TD ALIGN=CENTER WIDTH=120><FONT SIZE=3><B> IP Routes </B></FONT></TD>";
           	summaryTableString +="<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>"+ m_IPRoutesAdded +"</FONT></TD>";
           	summaryTableString +="<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>"+ m_IPRoutesUpdated +"</FONT></TD>";
           	summaryTableString +="<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>"+ m_IPRoutesRemoved +"</FONT></TD>";
           	summaryTableString +="</TR>";
           	
           	summaryTableString += "<TR>";
           	summaryTableString += "<TD ALIGN=CENTER WIDTH=120><FONT SIZE=3><B> FCIP Tunnels </B></FONT></TD>";
           	summaryTableString +="<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>"+ m_FCIPTunnelsAdded +"</FONT></TD>";
           	summaryTableString +="<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>"+ m_FCIPTunnelsUpdated +"</FONT></TD>";
           	summaryTableString +="<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>"+ m_FCIPTunnelsRemoved +"</FONT></TD>";
           	summaryTableString +="</TR></TABLE>";
		}
		return summaryTableString;
	}
}
