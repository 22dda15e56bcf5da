/*
 * Shows a placeholder panel in place of a feature that the switch cannot use, with a centered bold
 * message explaining why. The constructor's type index is passed to the base class and also picks
 * the panel's name and tooltip from two parallel arrays. There is no data to exchange, so the
 * panel-to-document methods do nothing, and loading from the server only clears both documents.
 */
package com.obroren.web.admin.egm;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.hc.SwType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class EmptyDocPanel extends DocPanel
{
	private static final String EGMErrorMsg = "Please install EGM License and restart WebTools to access this feature.";
	/**
	 * Index into both name arrays; getDisplayName and getTip throw ArrayIndexOutOfBoundsException
	 * unless it lies between 0 and 21.
	 */
	private final int type;
	
	/**
	 * Kept in the same order as panelTooltips, 22 entries each, so one index yields both; for
	 * example type 9 gives "Trunking" and "View Trunking Information".
	 */
	private static final String [] panelDisplayNames = {
		"Switch",
		"Network",		
		"Firmware Download",
		"SNMP",
		"License",
		"Report",
		"User",
		"Configure",
		"Routing",
		"Trunking",
		"Extended Fabric",
		"Quick Loop",
		"Remote Switch",
		"AAA Service",
		"FICON CUP",
		"Trace",
		"Blade",
		"FWCP",
		"ACL",
		"IPSec Policies",
		"IPFilter",
		"Authentication"
	};
	
	private static final String [] panelTooltips = {
		"Change current switch settings",
		"Configure IP Addresses for Ethernet and Fibre channels.",
		"Firmware download",
		"Configure SNMP parameters",
		"Add or remove feature licenses.",
		"Switch Report",
		"Configure Switch User Account information",
		"Configure Switch Parameters",
		"Configure Routing Information",
		"View Trunking Information",
		"Long Distance Port Configuration.",
		"",
		"Enable/Disable Remote Switch",
		"Configure AAA Service and RADIUS servers",
		"Configure FICON CUP",
		"Retrieve trace information and configure trace host target",
		"Blade Administration - Enable/Disable Blade",
		"Configure Fabric Wide Consistency Policy",
		"Configure SCC, DCC and FCS Policies",
		"Configure IPSec and IKE Policies",
		"Configure IP Filter Policy",
		"Configure Authentication Policy settings and Shared Secret keys settings"
	};
	
	public EmptyDocPanel(int type)
	{
	    this.type = type;
	    setType(type);
		setLayout( new BorderLayout());
		// Centered flow with a 50 pixel vertical gap, which moves the message 50 pixels down from
		// the top of the panel.
		JPanel panel = new JPanel( new FlowLayout(FlowLayout.CENTER, 5, 50));
		// JLabel renders HTML, so BR forces line breaks and the empty paragraphs add blank lines
		// between the three sections.
		String msg = 
		"<HTML>" +
		" Access to this and other advanced Web Tools features requires " +
		"<BR>installation of the Enhanced Group Management (EGM) license on " +
		"<BR>this switch." +
		"<P>&nbsp</P>" +
		" EGM also enables you to clone zones, manage Trunking and " +
		"<BR>establish iSCSI settings and more. Contact your preferred " +
		"<BR>storage vendor for more details. " +
		"<P>&nbsp</P>" + 
		"After installing the license, please re-start WebTools to activate " +
		"<BR> the affected features." +
		"</HTML>";
		JLabel label = new JLabel(msg);
		// Keeps the label's current font family and changes only the style and size, to bold 12
		// point.
		String font = label.getFont().getFontName();
	    label.setFont(new Font(font,Font.BOLD, 12));
	    label.setForeground(Color.BLUE);
		panel.add( label);
		add( panel, BorderLayout.CENTER);
	}

	//Display error msg for a feature that is unlicensed (FCoE) or unsupported (IPSec) on the switch type
	public EmptyDocPanel(int type, SwType sw){
		 this.type = type;
		 setType(type);
		 setLayout( new BorderLayout());
		 JPanel panel = new JPanel( new FlowLayout(FlowLayout.CENTER, 5, 50));
		 JLabel label = new JLabel();
		 // Compares the numeric type codes: an ELARA switch gets the FCoE license message, and
		 // every other switch type gets the IPSec message; sw must not be null.
		 label.setText( sw.getType() == SwType.ELARA.getType() ? 
				 			"<HTML><font color=red size=3>Access to this feature requires FCoE Base License</font></HTML>" :
				 			"<HTML><font color=red size=3>IPSec policies not supported</font></HTML>");
		 String font = label.getFont().getFontName();
		 label.setFont(new Font(font,Font.BOLD, 12));
		 label.setForeground(Color.BLUE);
		 panel.add( label);
		 add( panel, BorderLayout.CENTER);
	}
	
	/**
	 * Intentionally empty, because the panel has no fields to write into a document.
	 */
	protected void setDocFromPanel() throws DataFormatException
	{
	}

	public void setPanelFromDoc()
	{
	}
	
    public String getDisplayName()
	{
	    return panelDisplayNames[type];
	}
	
	public String getTip()
	{
		return panelTooltips[type];
	}

    /**
     * Nulls both the working and backup documents, so the panel keeps no switch data.
     */
    public void setDocFromServer()
	{
		setDoc(null);
		setBackupDoc(null);
	}
			    		
}
