/*
 * Swing panel that shows one switch's details from a SwitchModel: a colored header with the switch
 * name, a one-column grid of caption and value labels, and a footer with the effective zone config
 * and a status color legend. The constructor builds the layout in init, which ends by filling the
 * labels from the model. Later, switchModelChanged refills them. Model reads and label updates are
 * posted to the Swing event thread through invokeLater. Every value is prefixed with valueOffset.
 * The zone text is set apart from the model through setCurrentZone.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.web.switchexplorer.model.SwitchModelListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel that shows switch configuration information.
 */
public class FourxSwitchInfoPanel extends SwitchInfoPanel
		implements SwitchModelListener {
	
	/**
	 * Swatch colors; getLegendPanel pairs HEALTHY, MARGINAL, DOWN and UNMONITORED with their
	 * captions.
	 */
	private final static Color UNKNOWN = new Color(153,204,204);
	private final static Color HEALTHY = new Color(102,153,102);
	private final static Color MARGINAL = new Color(255,204,102);
	private final static Color DOWN = new Color(255,102,102);
	private final static Color UNMONITORED = Color.lightGray;

	/**
	 * Four-space prefix put before every displayed value, so values sit indented under their bold
	 * captions; setCurrentZone uses it too.
	 */
	String valueOffset="    "; 
	
	// variables for the various values redd from the config
	JLabel polledAt = new JLabel(valueOffset+"Uninitialized");
	JLabel switchName = new JLabel(valueOffset+"Uninitialized");
	/**
	 * Starts from state code 4, the same code init passes to SwitchNode.getStatusColor for the
	 * header background.
	 */
	JLabel switchStatus = new JLabel(valueOffset+SwitchModel.getSwitchStateDesc(4));
	JLabel fabricOsVersion = new JLabel(valueOffset+"Uninitialized");
	JLabel domainId = new JLabel(valueOffset+"Uninitialized");
	JLabel ethernetIP = new JLabel(valueOffset+"Uninitialized");
	JLabel ethernetMask = new JLabel(valueOffset+"Uninitialized");
	JLabel fcnetIP = new JLabel(valueOffset+"Uninitialized");
	JLabel fcnetMask = new JLabel(valueOffset+"Uninitialized");
	JLabel gatewayIP = new JLabel(valueOffset+"Uninitialized");
	JLabel wwn = new JLabel(valueOffset+"Uninitialized");
	JLabel currentConfigValue = new JLabel(valueOffset+"Uninitialized");
	/**
	 * Created in init, before setSwitchName("") is called there.
	 */
	JLabel switchNameLabel =null;
	GradientBkPanel switchNamePanel =null;

	// captions shown next to the values
	JLabel lblPolledAt = new JLabel("Polled at:");
	JLabel lblSwitchName = new JLabel("Name:");
	JLabel lblStatus = new JLabel("Status:");
	JLabel lblFabricOsVersion = new JLabel("Fabric OS version:");
	JLabel lblDomainId = new JLabel("Domain ID:");
	JLabel lblEthernetIP = new JLabel("Ethernet IP:");
	JLabel lblEthernetMask = new JLabel("Ethernet Mask:");
	JLabel lblFcnetIP = new JLabel("FC IP:");
	JLabel lblFcnetMask = new JLabel("FC NM:");
	JLabel lblGatewayIP = new JLabel("Gateway IP:");
	JLabel lblWWN = new JLabel("WWN:");
	
	/**
	 * Read once at the end of init; later refreshes use the model passed to switchModelChanged.
	 */
	SwitchModel model = null;
	
	/**
	 * Last value given to setCurrentZone, including the valueOffset prefix.
	 */
	String currentZone=" ";
	/**
	 * Two-digit month, day and year, then a 12-hour clock with AM/PM marker; used only inside the
	 * event-thread runnable in setValuesFromModel.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd/yy hh:mm a");

	/**
	 * Constructor.
	 */
	public FourxSwitchInfoPanel(SwitchModel model) {
		// Must be set before init, whose last step reads it through setValuesFromModel.
		this.model=model;
		init();
		setSize(150,300);
	}
	
	/**
	 * Initializes all the components needed for the panel. Function adds
	 * the various components( lables, values, status, legend panels ) so
	 * that they are displayed in the panel.
	 */
	private void init() 
	{
		// Outer grid has three rows in column 0: header (row 0), details (row 1, takes the extra
		// height) and zone/legend footer (row 2).
		setLayout(new GridBagLayout());
				
		lblStatus.setFont(new Font("Dialog",Font.BOLD,11));
		switchStatus.setFont(new Font("Dialog",Font.PLAIN,11));
		lblPolledAt.setFont(new Font("Dialog",Font.BOLD,11));
		polledAt.setFont(new Font("Dialog",Font.PLAIN,11));
		lblSwitchName.setFont(new Font("Dialog",Font.BOLD,11));
		switchName.setFont(new Font("Dialog",Font.PLAIN,11));
		lblFabricOsVersion.setFont(new Font("Dialog",Font.BOLD,11));
		fabricOsVersion.setFont(new Font("Dialog",Font.PLAIN,11));
		lblDomainId.setFont(new Font("Dialog",Font.BOLD,11));
		domainId.setFont(new Font("Dialog",Font.PLAIN,11));
		lblEthernetIP.setFont(new Font("Dialog",Font.BOLD,11));
		ethernetIP.setFont(new Font("Dialog",Font.PLAIN,11));
		lblEthernetMask.setFont(new Font("Dialog",Font.BOLD,11));
		ethernetMask.setFont(new Font("Dialog",Font.PLAIN,11));
		lblFcnetIP.setFont(new Font("Dialog",Font.BOLD,11));
		fcnetIP.setFont(new Font("Dialog",Font.PLAIN,11));
		lblFcnetMask.setFont(new Font("Dialog",Font.BOLD,11));
		fcnetMask.setFont(new Font("Dialog",Font.PLAIN,11));
		lblGatewayIP.setFont(new Font("Dialog",Font.BOLD,11));
		gatewayIP.setFont(new Font("Dialog",Font.PLAIN,11));
		lblWWN.setFont(new Font("Dialog",Font.BOLD,11));
		wwn.setFont(new Font("Dialog",Font.PLAIN,11));

		
		
		// The header background keeps this color until the first model read replaces it with the
		// switch's state color.
		switchNamePanel = new GradientBkPanel(new GridBagLayout());
		switchNamePanel.setBackground(SwitchNode.getStatusColor(4));

		GridBagConstraints c = new GridBagConstraints();
		c.gridx=0;
		c.gridy=0;
		c.weightx=100.0;
		c.weighty=100.0;
		c.insets = new Insets(0,5,0,0);	
		c.fill = GridBagConstraints.BOTH;
		switchNameLabel = new JLabel();
		// The empty name gives the header text "Switch Information for "; it is applied through
		// invokeLater, so it appears after init returns.
		setSwitchName("");
		switchNameLabel.setFont(new Font("Dialog",Font.BOLD,12));
		switchNamePanel.add(switchNameLabel,c);

		// The one constraints object is reused, so every field not reset, such as the NORTHEAST
		// anchor set here, carries into the later add calls.
		c.gridx=0;
		c.gridy=0;
		c.weightx=100.0;
		c.weighty=0.0;
		c.anchor=GridBagConstraints.NORTHEAST;		
		c.insets = new Insets(0,0,0,0);	
		c.fill = GridBagConstraints.HORIZONTAL;
		add(switchNamePanel,c);

		
		JPanel secondRowPanel = new JPanel();
		secondRowPanel.setLayout(new GridBagLayout());
		
		c.gridx=0;
		c.gridy=1;
		c.weightx=100.0;
		// Weighty 100 here, against 0 for header and footer, gives row 1 all extra vertical space
		// on resize.
		c.weighty=100.0;
		c.insets = new Insets(0,5,0,0);	
		c.fill = GridBagConstraints.BOTH;
		add(secondRowPanel,c);

		// add the various lables and values
		JPanel switchDetailsPanel = new JPanel();
		// 22 rows by 1 column hold the 11 caption/value pairs added below, each caption directly
		// above its value; adding a field needs two more rows.
		switchDetailsPanel.setLayout(new GridLayout(22,1));

		c.gridy=0;
		c.weightx=100.0;
		c.weighty=0.0;
		c.insets = new Insets(0,0,0,0);	
		c.fill = GridBagConstraints.HORIZONTAL;
		secondRowPanel.add(switchDetailsPanel,c);

		JPanel subPanel = new JPanel();
		
		// This empty panel takes the spare height (weighty 100), so the details grid (weighty 0)
		// stays at the top of the second row.
		c.gridy=1;
		c.weightx=100.0;
		c.weighty=100.0;
		c.fill = GridBagConstraints.BOTH;
		secondRowPanel.add(subPanel,c);

		// Also sets the font of currentConfigValue and places it in the footer, so setCurrentZone
		// changes a label already on screen.
		JPanel legendPanel = getStatusLegendPanel();
		c.gridy=2;
		c.weightx=100.0;
		c.weighty=0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(legendPanel,c);

		// The order of these adds is the display order, top to bottom.
		switchDetailsPanel.add(lblStatus);
	 	switchDetailsPanel.add(switchStatus);
	 	switchDetailsPanel.add(lblPolledAt);
	 	switchDetailsPanel.add(polledAt);
	 	switchDetailsPanel.add(lblSwitchName);
	 	switchDetailsPanel.add(switchName);
	 	switchDetailsPanel.add(lblFabricOsVersion);
	 	switchDetailsPanel.add(fabricOsVersion); 
	 	switchDetailsPanel.add(lblDomainId);
	 	switchDetailsPanel.add(domainId);
	 	switchDetailsPanel.add(lblEthernetIP);
	 	switchDetailsPanel.add(ethernetIP); 
	 	switchDetailsPanel.add(lblEthernetMask);
	 	switchDetailsPanel.add(ethernetMask);
	 	switchDetailsPanel.add(lblFcnetIP);
	 	switchDetailsPanel.add(fcnetIP); 
	 	switchDetailsPanel.add(lblFcnetMask);
	 	switchDetailsPanel.add(fcnetMask);		
	 	switchDetailsPanel.add(lblGatewayIP);
	 	switchDetailsPanel.add(gatewayIP);
	 	switchDetailsPanel.add(lblWWN);
	 	switchDetailsPanel.add(wwn);		
	 	
setValuesFromModel(model);
	}
	
	
	/**
	 *  sets the polled at time
	 */
	public void setPolledAt(String value) 
	{
		// Unlike setSwitchName, this and the other single-label setters change the label on the
		// calling thread; setValuesFromModel calls them from inside its event-thread runnable.
		polledAt.setText(value);
 	}

	/**
	 * sets the switch name
	 */
	public void setSwitchName(final String switchN) 
	{
		// Both labels change on the event thread. The header gets the trimmed name and the Name
		// row keeps the padding: "    sw1" yields "Switch Information for sw1" and "    sw1". A
		// null name throws inside the runnable, not in the caller.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
	 			switchNameLabel.setText("Switch Information for "+switchN.trim());
				switchName.setText(switchN);
			}
		});
	}

	/**
	 * sets the switch status
	 */
	public void setSwitchStatus(String value) {
		switchStatus.setText(value);
 	}

	/**
	 * sets fabricOsVersion
	 */
	public void setFabricOsVersion(String value) {
		fabricOsVersion.setText(value);
 	}

	/**
	 * sets the domain id
	 */
	public void setDomainId(String value) 
	{
		domainId.setText(value);
 	}

	/**
	 * sets the ethernet id
	 */
	public void setEthernetId(String value) 
	{
		ethernetIP.setText(value);
 	}

	/**
	 * sets the ethernet mask
	 */
	public void setEthernetMask(String value) 
	{
		ethernetMask.setText(value);
 	}

	/**
	 * sets fc ip
	 */
	public void setFcIP(String value) 
	{
		fcnetIP.setText(value);
 	}

	/**
	 * sets fc mask
	 */
	public void setFcMask(String value) 
	{
		fcnetMask.setText(value);
 	}

	/**
	 * sets the gateway IP
	 */
	public void setGetewayIP(String value) 
	{
	 	gatewayIP.setText(value);			
	}

	/**
	 * sets the WWN
	 */
	public void setWWN(String value) 
	{
	 	wwn.setText(value);			
	}

	/**
	 * sets the current zone config
	 */
	public void setCurrentZone(String value) 
	{
		 // Stored and shown with the four-space prefix; getCurrentZoneConfig returns this padded
		 // form.
		 currentZone = valueOffset+value;
		 if(currentZone.trim()==null)
		 	currentZone=valueOffset;
		 currentConfigValue.setText(currentZone);			 	
	}
	
	/**
	 * gets the curent zone config
	 */
	private String getCurrentZoneConfig() 
	{
		return currentZone;
	 	
	}


	/**
	 * uses the given switch model and sets all the details into the panel.
	 */
	protected void setValuesFromModel(final SwitchModel sm) 
	{
		// use the values from model
		SwingUtilities.invokeLater(new Runnable() {
			// All reads of sm and all label changes happen here, on the event thread, when the
			// runnable runs rather than when it is queued.
			public void run() {

	 			// Header color follows the switch state code, through SwitchNode.getStatusColor.
	 			switchNamePanel.setBackground(SwitchNode.getStatusColor(sm.getSwitchState()));	 			
				// setSwitchName queues a second runnable, so the header and Name row update just
				// after the other fields.
				setSwitchName(valueOffset+sm.getSwitchName());				
				setSwitchStatus(valueOffset+SwitchModel.getSwitchStateDesc(sm.getSwitchState()));
				setFabricOsVersion(valueOffset+sm.getFWVersion());
				setDomainId(valueOffset+sm.getDomainId());
				setEthernetId(valueOffset+sm.getEthernetIP());
				setEthernetMask(valueOffset+sm.getEthernetMask());
				setFcIP(valueOffset+sm.getFcIP());
				setFcMask(valueOffset+sm.getFcMask());
				setGetewayIP(valueOffset+sm.getGatewayIP());
				setWWN(valueOffset+sm.getWorldName());
		
		
				// This local shadows the polledAt label field.
				Date polledAt = sm.getPolledAt();
		
				// A null poll time leaves the previous text, at first "Uninitialized", in place.
				if (polledAt != null)
				{
					String formated = formatter.format(polledAt);
	 				setPolledAt(valueOffset+formated);
				}
			}
		});
	}	


	/**
	 * called when the model changes and the panels needs to get a 
	 * refresh
	 */
	public void switchModelChanged(SwitchModel sm) 
	{
		// Refreshes from the passed model, which may differ from the one given to the constructor.
		setValuesFromModel(sm);
	}	
	
	/**
	 * returns a panel that shows the effective zone config and the
	 * desc. of the various statuses of the switch
	 */
	public JPanel getStatusLegendPanel() 
	{
		// Rows: title (0), zone value (1), legend (3); a spacer fills the extra width of row 1.
		JPanel panel = new JPanel();
		JLabel titleLabel = new JLabel("Effective Zone Config :");
		JPanel statusLegendPanel = getLegendPanel();
		GridBagConstraints c = new GridBagConstraints();
		
		panel.setLayout(new GridBagLayout());

		titleLabel.setFont(new Font("Dialog",Font.BOLD,11));
		currentConfigValue.setFont(new Font("Dialog",Font.PLAIN,11));

		c.gridx=0;
		c.gridy=0;
		c.insets = new Insets(0,5,0,5);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		panel.add(titleLabel,c);

		c.gridy=1;
		panel.add(currentConfigValue,c);

				
		c.gridx=0;
		c.gridx=2;
		c.weightx=100.0;
	 	c.fill = GridBagConstraints.HORIZONTAL;
		// Spacer at gridx 2 with weightx 100 takes the extra width, keeping the title and zone
		// value at the left edge.
		JPanel emptyPanel = new JPanel();
		panel.add(emptyPanel,c);

		c.gridx=0;
		c.gridy=3;
 		c.weightx=0;
	    c.fill = GridBagConstraints.NONE;
	    c.anchor = GridBagConstraints.WEST;
	    c.insets = new Insets(5,5,10,5);
		panel.add(statusLegendPanel,c);

		// Footer takes the legend's background color.
		panel.setBackground(statusLegendPanel.getBackground());
		return panel;
	}
	
	/**
	 * method returns a panel that has desc. of the various status colors
	 */
	private JPanel getLegendPanel() 
	{
		// Heading spans both columns in row 0; rows 1 to 4 each hold a color square in column 0
		// and its caption in column 1.
		JPanel panel = new JPanel();
		JLabel legendLabel = new JLabel("Status Legend :");
		GridBagConstraints c = new GridBagConstraints();

			legendLabel.setFont(new Font("Dialog",Font.BOLD,11));

			panel.setLayout(new GridBagLayout()); 
			c.gridx=0;
			c.gridy=0;
			c.gridwidth=2;
			c.weightx=0;
			c.weighty=0;
			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(0,2,0,2);
			panel.add(legendLabel,c);

			c.gridx=0;
			c.gridy=1;
			// Gridwidth goes back to 1 so the square and caption get separate columns.
			c.gridwidth=1;
			panel.add(new ColorSquare(HEALTHY),c);

			JLabel label = new JLabel("Healthy");
			label.setFont(new Font("Dialog",Font.PLAIN,11));
			c.gridx=1;
			panel.add(label,c);

			c.gridx=0;
			c.gridy=2;
			panel.add(new ColorSquare(MARGINAL),c);
			label = new JLabel("Marginal");
			label.setFont(new Font("Dialog",Font.PLAIN,11));
			c.gridx=1;
			panel.add(label,c);

			c.gridx=0;
			c.gridy=3;
			panel.add(new ColorSquare(DOWN),c);
			// The DOWN color is captioned "Critical".
			label = new JLabel("Critical");
			label.setFont(new Font("Dialog",Font.PLAIN,11));
			c.gridx=1;
			panel.add(label,c);

			c.gridx=0;
			c.gridy=4;
			panel.add(new ColorSquare(UNMONITORED),c);
			label = new JLabel("Unmonitored");
			label.setFont(new Font("Dialog",Font.PLAIN,11));
			c.gridx=1;
			panel.add(label,c);
			
			return panel;
	}
}
