/*
 * Builds the last page of the GigE port configuration wizard. Once the previous step hands over
 * its model, it reads the port's IP interfaces, IP routes and FCIP tunnels, and shows each changed
 * one as a row of an HTML table in a read-only editor pane. Building those detail rows also fills
 * the per-kind success and request counters, through the state-text helper. That is why the
 * summary table is built after all three detail tables, even though it appears above them. The
 * same pass sets a shared error flag that picks the message in the label above the report. The
 * counters and the flag are fields that are reset at the start of every render.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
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

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Serves as the wizard's final step and as a hyperlink listener for the report pane. It holds the
 * report widgets and the tallies shared by the table builders and the summary.
 */
public class ConfigureGigEPortReportStep extends AbstractWizardStep 
                                  implements HyperlinkListener 
{
    /**
     * Same object as the dialog given to the constructor, kept with its concrete type so the
     * finish button text can be changed.
     */
    private ConfigureGigEPortWizardDlg m_WizardDlg;
    /**
     * Model handed over by the previous step. It is null until setPreviousStepInfo runs, and it is
     * returned unchanged as this step's own info.
     */
    private ConfigureGigEPortWizardModel m_WizardModel;
    /**
     * Port whose interface, route and tunnel maps the report reads; it is taken from the model
     * again on each hand-over.
     */
    private GigEPort m_GigEPort;
   
    /**
     * Built lazily on the first hand-over. Its null check keeps the widgets from being created and
     * added a second time when the step is shown again.
     */
    private BrcdJPanel m_SummaryPanel;


    private GridBagConstraints gc = new GridBagConstraints();
    private BrcdJLabel m_SelectedTunnelLabel;
    private BrcdJEditorPane m_EditorPane;
    private BrcdJScrollPane m_TextAreaSrollPane;


	/**
	 * Interface changes that succeeded. These Added, Removed and Updated fields are the numerators
	 * of the summary's m/n cells.
	 */
	private int m_IPInterfacesAdded = 0;
	private int m_IPInterfacesRemoved = 0;
	private int m_IPInterfacesUpdated = 0;

	/**
	 * Route and tunnel counters keep the same split between successful and requested changes as
	 * the interface ones.
	 */
	private int m_IPRoutesAdded = 0;
	private int m_IPRoutesRemoved = 0;
	private int m_IPRoutesUpdated = 0;

	private int m_FCIPTunnelsAdded = 0;
	private int m_FCIPTunnelsRemoved = 0;
	private int m_FCIPTunnelsUpdated = 0;

	/**
	 * Interface changes requested, whether they failed or not. These Total fields are the
	 * denominators of the summary cells.
	 */
	private int m_IPInterfacesAddTotal = 0;
	private int m_IPInterfacesRemoveTotal = 0;
	private int m_IPInterfacesUpdateTotal = 0;

	private int m_IPRoutesAddTotal = 0;
	private int m_IPRoutesRemoveTotal = 0;
	private int m_IPRoutesUpdateTotal = 0;

	private int m_FCIPTunnelsAddTotal = 0;
	private int m_FCIPTunnelsRemoveTotal = 0;
	private int m_FCIPTunnelsUpdateTotal = 0;

        /**
         * Set when any reported object in state 1, 2 or 3 has an error; after rendering it chooses
         * which message the label shows.
         */
        private boolean m_errorFlagForALL = false;


	/**
	 * Label above the report. It is created empty and gets its text on each render, so it must
	 * exist before getConfirmationDataString runs.
	 */
	private BrcdJLabel disclaimerLable;

    /**
     * Casts the dialog to the GigE port wizard dialog; any other WizardDlg type throws
     * ClassCastException here.
     */
    public ConfigureGigEPortReportStep(WizardDlg wizardDlg, String name) {
        super(wizardDlg, name);
        this.m_WizardDlg = (ConfigureGigEPortWizardDlg)wizardDlg;
    }

    /**
     * Passes the received model on unchanged; returns null if no model has arrived yet.
     */
    public Object getCurrentStepInfo() {
        return m_WizardModel;
    }

    /**
     * Takes the model and re-renders the whole report on every hand-over, so the text reflects the
     * port's current objects. The panel is created before the text is set because rendering writes
     * into both the disclaimer label and the editor pane.
     */
    public void setPreviousStepInfo(Object previousInfo) {
        m_WizardModel = (ConfigureGigEPortWizardModel)previousInfo;
        m_GigEPort = m_WizardModel.getGigEPort();

	if(m_SummaryPanel == null) {
	    createSummaryPanel();
	}
        m_EditorPane.setText(getConfirmationDataString());
        // Runs after the report is filled, letting the dialog relabel its finish button for this
        // last step.
        m_WizardDlg.finishButtonTextChange();       
	
    }

    public void 
	hyperlinkUpdate(HyperlinkEvent event) {
    	 
    	// Reacts only to activation, ignoring entered and exited events. It switches the pane to
    	// the wait cursor and does not restore it here.
    	if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
    	{
    	   m_EditorPane.getCursor();
 	   Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
 	   m_EditorPane.setCursor(waitCursor);
    		
    		

    	}
    }

    private void
        createSummaryPanel() {
        
        // Label row goes at the top and the scrolling HTML pane in the center, each held by a
        // BorderLayout panel.
        BrcdJPanel labelPanel = new BrcdJPanel();
	
        labelPanel.setLayout(new BorderLayout());
	disclaimerLable = new BrcdJLabel("");
        gc.gridx = 0;                // gc for gridx = 0
        gc.gridy = 0;                // gc for gridy = 0
        gc.gridwidth = 1;            // num of columns for this component
        gc.gridheight = 1;           // num of rows for this component
        gc.anchor = GridBagConstraints.WEST;
        labelPanel.add(disclaimerLable, BorderLayout.WEST);
	m_SummaryPanel = new BrcdJPanel();
	m_SummaryPanel.setLayout(new BorderLayout());	
        m_SummaryPanel.add(labelPanel, BorderLayout.NORTH);
        
        // The HTML content type makes the pane render the tags built by the table methods; being
        // non-editable keeps the report read-only.
        m_EditorPane = new BrcdJEditorPane();
        m_EditorPane.setContentType("text/html");
	m_EditorPane.setEditable(false);
	
	BrcdJScrollPane scrollPane = new BrcdJScrollPane(m_EditorPane);
	// Preferred size of 600 by 380 pixels; longer reports scroll within this area.
	scrollPane.setPreferredSize(new Dimension(600,380));
	
	m_SummaryPanel.add(scrollPane,BorderLayout.CENTER);
				
    	// Attaches the finished panel to this step's own container.
    	add(m_SummaryPanel);
    }

    /**
     * Returns the complete HTML report. As side effects, it refills every counter and the error
     * flag and sets the label text.
     */
    private String
	getConfirmationDataString() {
	String finalDataString = "<HTML><BODY>";
	String summaryDataString = "";
	String detailedDataString = "";

	
	// The reset is needed because getObjectStateText only ever increments. Without it, a second
	// visit would add to the first visit's tallies, so a 2/3 cell would show 4/6.
	m_IPInterfacesAdded = 0;
	m_IPInterfacesRemoved = 0;
	m_IPInterfacesUpdated = 0;
	    
	
	m_IPRoutesAdded = 0;
	m_IPRoutesRemoved = 0;
	m_IPRoutesUpdated = 0;

	m_FCIPTunnelsAdded = 0;
	m_FCIPTunnelsRemoved = 0;
        m_FCIPTunnelsUpdated = 0;

	m_IPInterfacesAddTotal = 0;
	m_IPInterfacesRemoveTotal = 0;
	m_IPInterfacesUpdateTotal = 0;

	m_IPRoutesAddTotal = 0;
	m_IPRoutesRemoveTotal = 0;
	m_IPRoutesUpdateTotal = 0;

	m_FCIPTunnelsAddTotal = 0;
	m_FCIPTunnelsRemoveTotal = 0;
	m_FCIPTunnelsUpdateTotal = 0;

	m_errorFlagForALL = false;

	
	// The three detail builders must run before getSummaryTable, since they are what tally the
	// counters it prints.
	detailedDataString += getIPInterfaceTableString();
	detailedDataString += getIPRouteTableString();
	detailedDataString += getFCIPTunnelTableString();
	

        // Summary is placed first in the page even though it was computed last.
        finalDataString = getSummaryTable() + "<BR>" + detailedDataString;
        // The flag stays false when no reported object had an error. That includes the case where
        // nothing changed at all, so an empty report still shows the success message.
        if(m_errorFlagForALL == false) {
		disclaimerLable.setText("<HTML>All the configuration changes "+
				"were completed successfully."+"</HTML>");
	} else {
		disclaimerLable.setText("<HTML>Some or all of the configuration changes "+
				"couldn\'t be completed successfully. Please see the details below.</HTML>");
	
	}

	
	finalDataString += "</BODY></HTML>";

	return finalDataString;

    }


    /**
     * Builds one six-column row per changed interface. The rows are wrapped in a titled table only
     * when there is at least one; otherwise it returns an empty string and the section is left
     * out.
     */
    private String 
    	getIPInterfaceTableString() {
    	// A null map yields an empty section and touches no counter.
    	HashMap interfaceMap = m_GigEPort.getIPInterfaces(false);
    	if(interfaceMap == null) {
		return "";
	}
    	Collection interfaces = interfaceMap.values();
    	IPInterface element;
    	Iterator iter;
    	String ipInterfacetableString = "";
    	// HashMap values come back in no defined order, so row order can differ between renders.
    	iter = interfaces.iterator();
    	while(iter.hasNext()) {
	    element = (IPInterface)iter.next();
	    // state 0: object unchanged, nothing to report
	    if(element == null || element.getObjectState() == 0 ) {
		continue;
		
	    }
	    ipInterfacetableString += "<TR>";
	    // Status cell shows a red FAIL when the object reports an error, and a green OK otherwise.
	    ipInterfacetableString += "<TD ALIGN=CENTER>"+
								"<FONT SIZE=3>"+ 
			(element.hasError()	?	"<FONT SIZE=3 COLOR='FF0000'><B> FAIL </B></FONT>" :
										"<FONT SIZE=3 COLOR='006600'><B> OK </B></FONT>") +
										"</FONT></TD>";	    
	    // Calling getObjectStateText here also tallies this interface. An interface with an error
	    // gets an empty action text, leaving the cell blank.
	    ipInterfacetableString += "<TD ALIGN=CENTER>"+
	    						"<FONT SIZE=3>"+
	    							getObjectStateText(element.getObjectState(), element) +
	    							"</FONT></TD>";
	    ipInterfacetableString += "<TD ALIGN=CENTER>"+
	    							"<FONT SIZE=3>" + 
	    								element.getIpAddress().toString() +
	    								"</FONT></TD>";
	    // Status Details shows the object's own error message in red, or a green Success when
	    // getSelfError is null. This check is separate from the hasError test used by the Status
	    // cell.
	    ipInterfacetableString += "<TD ALIGN=CENTER>"+ 
	    								"<FONT SIZE=3>" +
	    							(( element.getSelfError() != null ?
	    									"<FONT SIZE=3 COLOR='FF0000'><B>" + 
	    									element.getSelfError().getErrorMessage() + 
	    									"</B></FONT>" :
	    									"<FONT SIZE=3 COLOR='006600'><B> Success </B></FONT>")  ) +
	    									"</FONT></TD>" ;
	    ipInterfacetableString += "<TD ALIGN=CENTER>"+ 
	        						"<FONT SIZE=3>" +
									element.getNetMask() +
									"</FONT></TD>";
	    ipInterfacetableString += "<TD ALIGN=CENTER>"+ 
							"<FONT SIZE=3>" +
								element.getMtuSize() +
													"</FONT></TD>";
					
	   ipInterfacetableString += "</TR>";
    		
    	}


    	// An empty string after the loop means every entry was null or in state 0. The header row
    	// is prepended only otherwise, and its column order must match the cells appended above.
    	if(!ipInterfacetableString.equalsIgnoreCase("")) {
        		ipInterfacetableString = 
        			"<BR><FONT SIZE=3><B>"+"IP Interface Table "+ "</B></FONT><TABLE BORDER=1 CELLPADDING=5 CELLSPACING=5>" +
        						"<TR><TD ALIGN=CENTER>" +
        						"<FONT SIZE=3>" +
        						"<B>" +
        						"Status" +
        						"</B>" +
        						"</FONT>" +
        						"</TD>" +
        						"<TD ALIGN=CENTER>" +
        						"<FONT SIZE=3>" +
        						"<B>" +
        						"Action" +
        						"</B>" +
        						"</FONT>" +
        						"</TD>" +
        						"<TD ALIGN=CENTER>" +
        						"<FONT SIZE=3>" +
        						"<B>"+
        						"IP Address" +
        						"</B>" +
        						"</FONT>" +
        						"</TD>" +
        						"<TD ALIGN=CENTER>" +
        						"<FONT SIZE=3>" +
        						"<B>"+ 
        						"Status Details" +
        						"</B>" +
        						"</FONT>" +
        						"</TD>" +
        						"<TD ALIGN=CENTER>" +
        						"<FONT SIZE=3>" +
        						"<B>" +
        						"Subnet Mask" +
        						"</B>" +
        						"</FONT>" +
        						"</TD>" +           						                                                       
        						"<TD ALIGN=CENTER>" +
        						"<FONT SIZE=3>" +
        						"<B>"+
        						"MTU Size" +
        						"</B>" +
        						"</FONT>" +
        						"</TD>" +
						            						
        						"</TR>" +
        						ipInterfacetableString +
                                "</TABLE>";
        	
        	
    	}


    	return ipInterfacetableString;
    }

    /**
     * Follows the interface table's pattern with seven columns, adding the gateway and the route
     * metric.
     */
    private String 
	getIPRouteTableString() {
	HashMap routeMap = m_GigEPort.getIPRoutes(false);
	if(routeMap == null) {
		return "";
	}
	Collection routes = routeMap.values();
    	IPRoute element;
    	Iterator iter;
    	String ipRoutetableString = "";
    	iter = routes.iterator();
    	while(iter.hasNext()) {
	    element = (IPRoute)iter.next();
	    // Skipped entries are neither shown nor counted in the summary.
	    if(element == null || element.getObjectState() == 0 ) {
	    	continue;
		
	    }
	    ipRoutetableString += "<TR>";
	   
	    ipRoutetableString += "<TD ALIGN=CENTER>"+
		    							"<FONT SIZE=3>"+ 
		    				(element.hasError()	?	"<FONT SIZE=3 COLOR='FF0000'><B> FAIL </B></FONT>" :
		    										"<FONT SIZE=3 COLOR='006600'><B> OK </B></FONT>") +
		    										"</FONT></TD>";	    
	    ipRoutetableString += "<TD ALIGN=CENTER>"+
		    						"<FONT SIZE=3>"+
		    							getObjectStateText(element.getObjectState(), element) +
		    							"</FONT></TD>";
	    ipRoutetableString += "<TD ALIGN=CENTER>"+
		    							"<FONT SIZE=3>" + 
		    								element.getIpAddress().toString() +
		    								"</FONT></TD>";
	    ipRoutetableString += "<TD ALIGN=CENTER>"+
	    								"<FONT SIZE=3>" + 
	    									element.getNetMask().toString() +
	    									"</FONT></TD>";
	    ipRoutetableString += "<TD ALIGN=CENTER>"+
    										"<FONT SIZE=3>" + 
    											element.getGateway().toString() +
    											"</FONT></TD>";
	    
	    ipRoutetableString += "<TD ALIGN=CENTER>"+ 
		    								"<FONT SIZE=3>" +
		    							(( element.getSelfError() != null ?
		    									"<FONT SIZE=3 COLOR='FF0000'><B>" + 
		    									element.getSelfError().getErrorMessage() + 
		    									"</B></FONT>" :
		    									"<FONT SIZE=3 COLOR='006600'><B> Success </B></FONT>")  ) +
												"</FONT></TD>" ;
		ipRoutetableString += "<TD ALIGN=CENTER>"+ 
		        						"<FONT SIZE=3>" +
											element.getMetric() +
											"</FONT></TD>";
	    ipRoutetableString += "</TR>";
	    
	}

	// Header lists Status, Action, Destination IP, Subnet Mask, Gateway, Status Details and
	// Metrics, the same order as the row cells.
	if(!ipRoutetableString.equalsIgnoreCase("")) {
		ipRoutetableString = 
	        	"<BR><FONT SIZE=3><B>"+"IP Route Table "+ "</B></FONT><TABLE BORDER=1 CELLPADDING=5 CELLSPACING=5 >" +
	        						"<TR><TD ALIGN=CENTER>" +
	        						"<FONT SIZE=3>" +
	        						"<B>" +
	        						"Status" +
	        						"</B>" +
	        						"</FONT>" +
	        						"</TD>" +
	        						"<TD ALIGN=CENTER>" +
	        						"<FONT SIZE=3>" +
	        						"<B>" +
	        						"Action" +
	        						"</B>" +
	        						"</FONT>" +
	        						"</TD>" +
	        						"<TD ALIGN=CENTER>" +
	        						"<FONT SIZE=3>" +
	        						"<B>"+
	        						"Destination IP" +
	        						"</B>" +
	        						"</FONT>" +
	        						"</TD>" +
	        						"<TD ALIGN=CENTER>" +
	        						"<FONT SIZE=3>" +
	        						"<B>" +
	        						"Subnet Mask" +
	        						"</B>" +
	        						"</FONT>" +
	        						"</TD>" +
	        						"<TD ALIGN=CENTER>" +
	        						"<FONT SIZE=3>" +
	        						"<B>" +
	        						"Gateway" +
	        						"</B>" +
	        						"</FONT>" +
	        						"</TD>" +
	        						"<TD ALIGN=CENTER>" +
	        						"<FONT SIZE=3>" +
	        						"<B>"+ 
	        						"Status Details" +
	        						"</B>" +
	        						"</FONT>" +
								    "</TD>" + 
								    "<TD ALIGN=CENTER>" +
				     				"<FONT SIZE=3>" +
									"<B>"+
									"Metrics" +
									"</B>" +
									"</FONT>" +
									"</TD>"+
									"</TR>" +
									ipRoutetableString +
                                    "</TABLE>";
	}


	return ipRoutetableString;
    }

    /**
     * Follows the same pattern for FCIP tunnels with nine columns. Cells have fixed widths and the
     * table spans the full pane width.
     */
    private String 
	getFCIPTunnelTableString() {
	HashMap tunnelMap = m_GigEPort.getFCIPTunnels(false);
	if(tunnelMap == null ) {
		return "";
	}
	Collection tunnels = tunnelMap.values();
    	FCIPTunnel element;
    	Iterator iter;
    	String fcipTunneltableString = "";
    	iter = tunnels.iterator();
    	while(iter.hasNext()) {
	    element = (FCIPTunnel)iter.next();
	    if(element == null || element.getObjectState() == 0 ) {
	    	continue;
		
	    }
	    fcipTunneltableString += "<TR>";
	    
	    fcipTunneltableString += "<TD ALIGN=CENTER "+
		    				"WIDTH=60>"+
		    				"<FONT SIZE=3>"+ 
		    				(element.hasError()	?	"<FONT SIZE=3 COLOR='FF0000'><B> FAIL </B></FONT>" :
		    										"<FONT SIZE=3 COLOR='006600'><B> OK </B></FONT>") +
		    								"</FONT></TD>";	    
	    
	    // Action text is trimmed; for a failed tunnel it is empty, leaving the cell blank.
	    fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=60>"+
		    							"<FONT SIZE=3>"+
		    							
		    							 getObjectStateText(element.getObjectState(), element).trim() +
		    							"</FONT></TD>";
	    fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=60>"+
		    						"<FONT SIZE=3>" + 
		    							element.getTunnelIndex() +
		    						"</FONT></TD>";
		    fcipTunneltableString += "<TD ALIGN=CENTER "+
		    						"WIDTH=200>"+ 
		    							"<FONT SIZE=3>" +
		    							(( element.getSelfError() != null ?
		    									"<FONT SIZE=3 COLOR='FF0000'><B>" + 
		    									element.getSelfError().getErrorMessage() + 
		    									"</B></FONT>" :
		    									"<FONT SIZE=3 COLOR='006600'><B> Success </B></FONT>")  ) +
		    									"</FONT></TD>" ;	    
		    // Local and remote addresses are trimmed after conversion to text.
		    fcipTunneltableString += "<TD ALIGN=CENTER "+
		    						"WIDTH=120>"+
		    							"<FONT SIZE=3>" + 
		    								element.getLocalIpAddress().toString().trim() +
		    								"</FONT></TD>";
		    fcipTunneltableString += "<TD ALIGN=CENTER "+
		    						"WIDTH=120>"+
		    								"<FONT SIZE=3>" + 
		    									element.getRemoteIpAddress().toString().trim() +
		    									"</FONT></TD>";
		    fcipTunneltableString += "<TD ALIGN=CENTER "+
		    						"WIDTH=150>"+
	        								"<FONT SIZE=3>" +
	        									element.getRemoteWwn() +
	        									"</FONT></TD>";
	    fcipTunneltableString += "<TD ALIGN=CENTER "+
	    						"WIDTH=80>"+
	    							"<FONT SIZE=3>" + 
	    								element.getCommunicationRate() +
	    								"</FONT></TD>";
	    // Compression setting is shown as Yes or No.
	    fcipTunneltableString += "<TD ALIGN=CENTER "+
	    						"WIDTH=80>"+
	    							"<FONT SIZE=3>" + 
	    								(element.isCompressionEnabled() ? "Yes" : "No" ) +
	    								"</FONT></TD>";
	    
	    fcipTunneltableString += "</TR>";    
		 	
	}

	// Header columns run Status, Action, Tunnel ID, Status Details, Local IP, Remote IP, Remote
	// WWN, Communication Rate and Compression Enabled, matching the row cells above.
	if(!fcipTunneltableString.equalsIgnoreCase("")) {
        		fcipTunneltableString = 
                	"<BR><FONT SIZE=3><B>"+"FCIP Tunnel Table "+ "</B></FONT><TABLE " +
                							"BORDER=1 " +
                							"CELLPADDING=5 " +
                							"CELLSPACING=5 " +
                							"WIDTH=100%>" +
													"<TR><TD ALIGN=CENTER>" +
        							"<FONT SIZE=3>" +
        							"<B>" +
        							"Status" +
        							"</B>" +
        							"</FONT>" +
        							"</TD>" +
        							"<TD ALIGN=CENTER>" +
        							"<FONT SIZE=3>" +
        							"<B>" +
        							"Action" +
        							"</B>" +
        							"</FONT>" +
        							"</TD>" +
        							"<TD ALIGN=CENTER>" +
        							"<FONT SIZE=3>" +
        							"<B>"+
        							"Tunnel ID" +
        							"</B>" +
        							"</FONT>" +
        							"</TD>" +
        							"<TD ALIGN=CENTER>" +
        							"<FONT SIZE=3>" +
        							"<B>"+ 
        							"Status Details" +
        							"</B>" +
        							"</FONT>" +
							        "</TD>" + 
							        "<TD ALIGN=CENTER>" +
        							"<FONT SIZE=3>" +
        							"<B>"+ 
        							"Local IP" +
        							"</B>" +
        							"</FONT>" +
        							"</TD>" +
        							"<TD ALIGN=CENTER>" +
        							"<FONT SIZE=3>" +
        							"<B>" +
        							"Remote IP" +
        							"</B>" +
        							"</FONT>" +
        							"</TD>" +
        							"<TD ALIGN=CENTER>" +
        							"<FONT SIZE=3>" +
        							"<B>" +
        							"Remote WWN" +
        							"</B>" +
        							"</FONT>" +
        							"</TD>" +           						                                                       
        							"<TD ALIGN=CENTER>" +
        							"<FONT SIZE=3>" +
        							"<B>"+ 
        							"Communication Rate" +
        							"</B>" +
        							"</FONT>" +
        							"</TD>" +
        							"<TD ALIGN=CENTER>" +
        							"<FONT SIZE=3>" +
        							"<B>" +
        							"Compression Enabled" +
        							"</B>" +
        							"</FONT>" +
        							"</TD>" + 							
        							"</TR>" +
        							fcipTunneltableString +
        							"</TABLE>";
	}
	
	

	return fcipTunneltableString;
    }

    

    // 1 = added, 2 = updated, 3 = removed; also tallies the per-type counters
    private String 
	getObjectStateText(int intState, DomainObjectI type) {
        // For an interface, route or tunnel in state 1 to 3, each call adds one to that kind's
        // Total counter. If the object has no error, it also adds one to the success counter. On
        // error it instead sets the shared flag and blanks the returned text. For example, three
        // added routes with one error give m_IPRoutesAdded 2 and m_IPRoutesAddTotal 3.
        String state = "";
        switch(intState) {
	case 1 : 
	    state = "Added";
	    // The break inside each branch leaves the switch at once, so the later instanceof checks
	    // are skipped.
	    if(type instanceof IPInterface) {
		if(!type.hasError() ) {
		    m_IPInterfacesAdded++;
		} else {
                    state = "";
		    m_errorFlagForALL = true;
		}
		m_IPInterfacesAddTotal++;
		break;
	    } else if(type instanceof IPRoute) {
		if(!type.hasError() ) {
		    m_IPRoutesAdded++;
		} else {
		    m_errorFlagForALL = true;
		    state = "";
		}
		m_IPRoutesAddTotal++;
		break;
	    } else if(type instanceof FCIPTunnel) {
		if(!type.hasError() ) {
		    m_FCIPTunnelsAdded++;
		} else {
		    m_errorFlagForALL = true;
		    state = "";
		}
		m_FCIPTunnelsAddTotal++;
		
	    }
	    // Reached after the tunnel branch, or for any other object type, which keeps the Added
	    // text but changes no counter.
	    break;
	case 2 :
	    state = "Updated";
	    if(type instanceof IPInterface) {
		if(!type.hasError() ) {
		    m_IPInterfacesUpdated++;
		} else {
		    m_errorFlagForALL = true;
		    state = "";
		}
		m_IPInterfacesUpdateTotal++;
		break;
	    } else if(type instanceof IPRoute) {
		if(!type.hasError() ) {
		    m_IPRoutesUpdated++;
		} else {
		    m_errorFlagForALL = true;
		    state = "";
		}
		m_IPRoutesUpdateTotal++;
		break;
	    } else if(type instanceof FCIPTunnel) {
		if(!type.hasError() ) {
		    m_FCIPTunnelsUpdated++;
		} else {
		    m_errorFlagForALL = true;
		    state = "";
		}
		m_FCIPTunnelsUpdateTotal++;
		
	    }
	    break;
	case 3 :
	    state = "Removed";
	    if(type instanceof IPInterface) {
		if(!type.hasError() ) {
		    m_IPInterfacesRemoved++;
		} else {
		    m_errorFlagForALL = true;
		    state = "";
            }
		m_IPInterfacesRemoveTotal++;
		break;
	    } else if(type instanceof IPRoute) {
		if(!type.hasError() ) {
		    m_IPRoutesRemoved++;
		} else {
		    m_errorFlagForALL = true;
		    state = "";
		}
		m_IPRoutesRemoveTotal++;
		break;
	    } else if(type instanceof FCIPTunnel) {
		if(!type.hasError() ) {
		    m_FCIPTunnelsRemoved++;
		} else {
		    m_errorFlagForALL = true;
		    state = "";
		}
		m_FCIPTunnelsRemoveTotal++;
		
	    }
	    break;
	// Any other state returns an empty string with nothing counted; the table builders already
	// skip state 0 before calling here.
	default : break;
        }

        return state;
    }
    
    /**
     * Reads the counters as they stand, so it must run after the three detail builders. It prints
     * a three-by-three grid of succeeded/requested pairs by object kind and action.
     */
    private String
	getSummaryTable(){
	String summaryTableString = "";
	
	summaryTableString += "<FONT SIZE=3><B>"+"Result Table "+ "</B></FONT><TABLE BORDER=1 CELLPADDING=5 CELLSPACING=5 >" +
				"<TR><TD ALIGN=CENTER><FONT SIZE=3>"+				 
				" </FONT></TD><TD ALIGN=CENTER>" +
				"<FONT SIZE=3>" +
				"<B>" +
				" Added " +
				"</B>" +
				"</FONT>" +
				"</TD>" +
				"<TD ALIGN=CENTER>" +
				"<FONT SIZE=3>" +
				"<B>" +
				" Updated "+
				"</B>" +
				"</FONT>" +
				"</TD>" +
				"<TD ALIGN=CENTER>" +
				"<FONT SIZE=3>" +
				"<B>" +
				" Removed "+
				"</B>" +
				"</FONT>" +
				"</TD>" +
					
				"</TR>" ;
	summaryTableString +=	"<TR>" ;
	summaryTableString+= "<TD ALIGN=CENTER WIDTH=50>"+
							"<FONT SIZE=3>" + 
								"<B> "+
								"IP Interfaces " + 
								"</B>"+ 
								"</FONT></TD>";
	// Two successful adds out of three requested print 2/3; a kind with no changes of that action
	// prints 0/0.
	summaryTableString +=	"<TD ALIGN=CENTER WIDTH=80>"+
								"<FONT SIZE=3>" + 
								m_IPInterfacesAdded+"/"+m_IPInterfacesAddTotal+
								"</FONT></TD>";
											
		
	summaryTableString +=	"<TD ALIGN=CENTER WIDTH=80>"+
								"<FONT SIZE=3>" + 
								m_IPInterfacesUpdated+"/"+m_IPInterfacesUpdateTotal+
								"</FONT></TD>";
	summaryTableString +=	"<TD ALIGN=CENTER WIDTH=80>"+
								"<FONT SIZE=3>" + 
								m_IPInterfacesRemoved+"/"+m_IPInterfacesRemoveTotal+
								"</FONT></TD>";
									
	summaryTableString += "</TR>" ;
	summaryTableString += "<TR>" ;
	summaryTableString+= "<TD ALIGN=CENTER WIDTH=120>"+
						"<FONT SIZE=3>" + 
							"<B> "+
							"IP Routes " + 
							"</B>"+ 
							"</FONT></TD>";
	summaryTableString +=	"<TD ALIGN=CENTER WIDTH=80>"+
							"<FONT SIZE=3>" + 
								m_IPRoutesAdded+"/"+m_IPRoutesAddTotal+
								"</FONT></TD>";
													
			
	summaryTableString +=	"<TD ALIGN=CENTER WIDTH=80>"+
								"<FONT SIZE=3>" + 
									m_IPRoutesUpdated+"/"+m_IPRoutesUpdateTotal+
									"</FONT></TD>";
	summaryTableString +=	"<TD ALIGN=CENTER WIDTH=80>"+
									"<FONT SIZE=3>" + 
										m_IPRoutesRemoved+"/"+m_IPRoutesRemoveTotal+
										"</FONT></TD>";
	summaryTableString += "</TR>";
	summaryTableString += "<TR>";
	summaryTableString+= "<TD ALIGN=CENTER WIDTH=120>"+
								"<FONT SIZE=3>" + 
									"<B> "+
									"FCIP Tunnels " + 
									"</B>"+ 
									"</FONT></TD>";

	summaryTableString +=	"<TD ALIGN=CENTER WIDTH=80>"+
										"<FONT SIZE=3>" + 
										    m_FCIPTunnelsAdded+"/"+m_FCIPTunnelsAddTotal+
											"</FONT></TD>";
									
						
	summaryTableString +=	"<TD ALIGN=CENTER WIDTH=80>"+
						"<FONT SIZE=3>" + 
							    m_FCIPTunnelsUpdated+"/"+m_FCIPTunnelsUpdateTotal+
								"</FONT></TD>";
	summaryTableString +=	"<TD ALIGN=CENTER WIDTH=80>"+
								"<FONT SIZE=3>" + 
									    m_FCIPTunnelsRemoved+"/"+m_FCIPTunnelsRemoveTotal+
										"</FONT></TD>";
					
	summaryTableString += "</TR></TABLE>";
	
	// Legend explaining the m/n notation used in the cells above.
	summaryTableString += "<FONT SIZE=3>"+ "m/n" + " : "+
		"operations succeeded/operations requested." + "</FONT>";
	
	return summaryTableString;
    }
    
    
    
}
