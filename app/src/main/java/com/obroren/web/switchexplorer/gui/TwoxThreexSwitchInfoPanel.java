/*
 * Shows one switch's identity, addresses and status: a colored header with the name and status, a
 * two-column grid of labeled values, and a footer with the effective zone config and a color
 * legend. init builds the layout once and ends by calling setValuesFromModel, which copies the
 * SwitchModel's fields into the value labels. switchModelChanged reruns that copy whenever the
 * model reports a change. Every model read and label write in that copy happens inside a runnable
 * posted to the Swing event thread. setSwitchName posts a further runnable of its own, so the name
 * updates one event later than the other fields.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.web.eventview.Debug;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.web.switchexplorer.model.SwitchModelListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Panel that displays general information about a switch.
 *
 */
public class TwoxThreexSwitchInfoPanel extends SwitchInfoPanel
	implements SwitchModelListener
{


    private static final Color UNKNOWN = new Color(153, 204, 204);
    /**
     * HEALTHY, MARGINAL, DOWN and UNMONITORED fill the legend swatches built in getLegendPanel;
     * the header color comes from SwitchNode.getStatusColor, not from these fields.
     */
    private static final Color HEALTHY = new Color(102, 153, 102);
    private static final Color MARGINAL = new Color(255, 204, 102);
    private static final Color DOWN = new Color(255, 102, 102);
    private static final Color UNMONITORED = Color.lightGray;

    /**
     * Value labels start with placeholder text that setValuesFromModel overwrites; polledAt keeps
     * its placeholder until the model has a non-null poll date.
     */
    JLabel polledAt = new JLabel("Uninitialized");
    JLabel switchName = new JLabel("Uninitialized");
    /**
     * The starting status text uses state code 4, the same code init uses for the header's
     * starting color, so text and color agree before the first model read.
     */
    JLabel switchStatus = new JLabel(SwitchModel.getSwitchStateDesc(4));
    JLabel fabricOsVersion = new JLabel("Uninitialized");
    JLabel domainId = new JLabel("Uninitialized");
    JLabel ethernetIP = new JLabel("Uninitialized");
    JLabel ethernetMask = new JLabel("Uninitialized");
    JLabel fcnetIP = new JLabel("Uninitialized");
    JLabel fcnetMask = new JLabel("Uninitialized");
    JLabel gatewayIP = new JLabel("Uninitialized");
    JLabel wwn = new JLabel("Uninitialized");
    /**
     * Leading spaces indent the zone value in the footer; setCurrentZone replaces the whole text,
     * spaces included.
     */
    JLabel currentConfigValue = new JLabel("    Uninitialized");
    /**
     * Both are created in init; setSwitchName's runnable dereferences switchNameLabel, so it must
     * be assigned before that runnable runs.
     */
    JLabel switchNameLabel = null;
    GradientBkPanel switchNamePanel = null;
    
    /**
     * Caption labels, drawn bold by init; the order in which init adds them to the grid fixes
     * where each pair appears.
     */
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


    SwitchModel model = null;

    String currentZone = " ";
    /**
     * The only use of this formatter is inside the event-thread runnable of setValuesFromModel, so
     * its calls never overlap; the pattern gives month/day/two-digit year and a 12-hour time with
     * an AM/PM marker.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yy hh:mm a");


    /**
     * The model is stored before init because init ends by reading it; a null model fails later on
     * the event thread, not here.
     */
    public TwoxThreexSwitchInfoPanel(SwitchModel model) {
		this.model = model;
        init();
        setSize(600, 100);
    }

    /**
     * Builds four stacked rows in a GridBagLayout: header (row 0), info grid (row 1), stretching
     * filler (row 2) and footer (row 3). One GridBagConstraints object is reused; GridBagLayout
     * copies it on each add, so later changes don't move components already added, but any field
     * not reset carries into the next add.
     */
    private void init() {
		setLayout(new java.awt.GridBagLayout());
		java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();

		// Style 1 is Font.BOLD for captions and 0 is Font.PLAIN for values.
		lblPolledAt.setFont(new java.awt.Font("Dialog", 1, 11));
		polledAt.setFont(new java.awt.Font("Dialog", 0, 11));
		lblSwitchName.setFont(new java.awt.Font("Dialog", 1, 11));
		switchName.setFont(new java.awt.Font("Dialog", 0, 11));
		lblFabricOsVersion.setFont(new java.awt.Font("Dialog", 1, 11));
		fabricOsVersion.setFont(new java.awt.Font("Dialog", 0, 11));
		lblDomainId.setFont(new java.awt.Font("Dialog", 1, 11));
		domainId.setFont(new java.awt.Font("Dialog", 0, 11));
		lblEthernetIP.setFont(new java.awt.Font("Dialog", 1, 11));
		ethernetIP.setFont(new java.awt.Font("Dialog", 0, 11));
		lblEthernetMask.setFont(new java.awt.Font("Dialog", 1, 11));
		ethernetMask.setFont(new java.awt.Font("Dialog", 0, 11));
		lblFcnetIP.setFont(new java.awt.Font("Dialog", 1, 11));
		fcnetIP.setFont(new java.awt.Font("Dialog", 0, 11));
		lblFcnetMask.setFont(new java.awt.Font("Dialog", 1, 11));
		fcnetMask.setFont(new java.awt.Font("Dialog", 0, 11));
		lblGatewayIP.setFont(new java.awt.Font("Dialog", 1, 11));
		gatewayIP.setFont(new java.awt.Font("Dialog", 0, 11));
		lblWWN.setFont(new java.awt.Font("Dialog", 1, 11));
		wwn.setFont(new java.awt.Font("Dialog", 0, 11));

		
        // Ctrl+Shift double-click on the "Polled at" label turns on debug logging.
        lblPolledAt.addMouseListener(new MouseInputAdapter() {
            public void mouseClicked(MouseEvent e) {
                // The click count must be exactly 2, so a triple click with the same keys held
                // does not trigger it.
                if ((e.getClickCount() == 2) && e.isShiftDown() && e.isControlDown()) {
                    System.out.println("Logger enabled");
                    Debug.setDebug(true);
                }
            }
        });

        // top panel with switch name and status.
        
		switchNamePanel = new GradientBkPanel(new java.awt.GridBagLayout());
        switchNamePanel.setBackground(SwitchNode.getStatusColor(4));

		gbc.gridx = 0;
		gbc.gridy = 0;
		// The name label takes all spare width (weight 100) and fills it, pushing the status
		// caption and value in columns 1 and 2 to the right edge.
		gbc.weightx = 100.0;
		gbc.weighty = 0.0;
		gbc.insets = new java.awt.Insets(0, 5, 0, 5);
		gbc.anchor = java.awt.GridBagConstraints.EAST;
        gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
        
        switchNameLabel = new JLabel();
        // switchNameLabel must exist before this call; the text is applied later on the event
        // thread and first reads "Switch Information for " with an empty name.
        setSwitchName("");
        switchNameLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		switchNamePanel.add(switchNameLabel,gbc);
		
		gbc.gridx = 1;
		gbc.weightx = 0.0;
        gbc.fill = java.awt.GridBagConstraints.NONE;
		gbc.anchor = java.awt.GridBagConstraints.WEST;
		lblStatus.setFont(new java.awt.Font("Dialog", 1, 12));
		switchNamePanel.add(lblStatus, gbc);

		gbc.gridx = 2;
		gbc.weightx = 0.0;
        gbc.fill = java.awt.GridBagConstraints.NONE;
        gbc.anchor = java.awt.GridBagConstraints.WEST;
		// The wider right inset keeps the status value 30 pixels off the header's right edge.
		gbc.insets = new java.awt.Insets(0, 5, 0, 30);
		switchNamePanel.add(switchStatus, gbc);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new java.awt.Insets(0, 0, 0, 0);
        gbc.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(switchNamePanel, gbc);

        // Panel wrapper for generic info
		javax.swing.JPanel genInfoWrapper = new javax.swing.JPanel();
        genInfoWrapper.setLayout(new java.awt.GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 100.0;
		gbc.weighty = 0.0;
		gbc.insets = new java.awt.Insets(0, 5, 0, 0);
        gbc.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(genInfoWrapper, gbc);

        // Panel for generic info
		javax.swing.JPanel genInfoPanel = new javax.swing.JPanel();
		// 5 rows by 4 columns gives 20 cells for the 10 caption/value pairs added below, so each
		// row holds two pairs filled left to right: Polled at and Name on the first row, Gateway
		// IP and WWN on the last.
		genInfoPanel.setLayout(new java.awt.GridLayout(5, 4));
		// gridx is still 0 from the header add; only gridy, weights, insets and fill are set here.
		gbc.gridy = 1;
		gbc.weightx = 100.0;
		gbc.weighty = 0.0;
		gbc.insets = new java.awt.Insets(0, 0, 0, 0);
        gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
        genInfoWrapper.add(genInfoPanel, gbc);

        // put a filler between generic info and the status legend panel.
		javax.swing.JPanel filler = new javax.swing.JPanel();
		gbc.gridy = 2;
		gbc.weightx = 100.0;
        // This is the only row with vertical weight, so extra height goes here and the footer
        // stays at the bottom.
        gbc.weighty = 100.0;
        gbc.fill = java.awt.GridBagConstraints.BOTH;
        add(filler, gbc);

        // Status legend panel
        javax.swing.JPanel statusLegendPanel = getStatusLegendPanel();
		gbc.gridy = 3;
		gbc.weightx = 100.0;
		gbc.weighty = 0.0;
        gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(statusLegendPanel, gbc);

		genInfoPanel.add(lblPolledAt);
		genInfoPanel.add(polledAt);
		genInfoPanel.add(lblSwitchName);
		genInfoPanel.add(switchName);
		genInfoPanel.add(lblFabricOsVersion);
		genInfoPanel.add(fabricOsVersion);
		genInfoPanel.add(lblDomainId);
		genInfoPanel.add(domainId);
		genInfoPanel.add(lblEthernetIP);
		genInfoPanel.add(ethernetIP);
		genInfoPanel.add(lblEthernetMask);
		genInfoPanel.add(ethernetMask);
		genInfoPanel.add(lblFcnetIP);
		genInfoPanel.add(fcnetIP);
		genInfoPanel.add(lblFcnetMask);
		genInfoPanel.add(fcnetMask);
		genInfoPanel.add(lblGatewayIP);
		genInfoPanel.add(gatewayIP);
		genInfoPanel.add(lblWWN);
		genInfoPanel.add(wwn);

		// Fills the labels from the model once at build time; later updates arrive through
		// switchModelChanged.
		setValuesFromModel(model);
	}

    

    public void setPolledAt(final String s)       { polledAt.setText(s); }
    /**
     * Posts the update to the event thread, so it can be called from any thread; the header gets
     * the "Switch Information for " prefix while the grid shows the bare name.
     */
    public void setSwitchName(final String switchN)     
    { 
        SwingUtilities.invokeLater(new Runnable() 
        {
            public void run()
            {
                switchNameLabel.setText(new StringBuffer().append("Switch Information for ").append(switchN).toString()); 
                switchName.setText(switchN); 
            }
        });
    }


	/**
	 * These write the label at once on the calling thread; setValuesFromModel calls them from
	 * inside its event-thread runnable.
	 */
	public void setSwitchStatus(String s)   { switchStatus.setText(s); }
	public void setFabricOsVersion(String s){ fabricOsVersion.setText(s); }
	public void setDomainId(String s)       { domainId.setText(s); }
	public void setEthernetId(String s)     { ethernetIP.setText(s); }
	public void setEthernetMask(String s)   { ethernetMask.setText(s); }
	public void setFcIP(String s)           { fcnetIP.setText(s); }
	public void setFcMask(String s)         { fcnetMask.setText(s); }
	public void setGetewayIP(String s)      { gatewayIP.setText(s); }
	public void setWWN(String s)            { wwn.setText(s); }

    public void setCurrentZone(String currentZone) 
    { 
        this.currentZone = currentZone; 
        // A null zone becomes two spaces, so the label never shows the text null and keeps a line
        // of height.
        if (this.currentZone == null)
        {
            this.currentZone = "  ";
        }
        currentConfigValue.setText(this.currentZone); 
    }

	private String getCurrentZoneConfig()   { return currentZone; }

    /**
     * The getters on sm run when the runnable executes, not at call time, so a burst of changes
     * shows the model's latest values. Example: the name "core1" is passed on as "core1 ", giving
     * the header "Switch Information for core1 ". The header color and the status text both derive
     * from getSwitchState.
     */
    protected void setValuesFromModel(final SwitchModel sm)
    {
        SwingUtilities.invokeLater(new Runnable() 
        {
            public void run()
            {
                switchNamePanel.setBackground(SwitchNode.getStatusColor(sm.getSwitchState()));
                setSwitchName(new StringBuffer().append(sm.getSwitchName()).append(" ").toString());
                setSwitchStatus(SwitchModel.getSwitchStateDesc(sm.getSwitchState()));
                setFabricOsVersion(sm.getFWVersion());
                setDomainId(sm.getDomainId());
                setEthernetId(sm.getEthernetIP());
                setEthernetMask(sm.getEthernetMask());
                setFcIP(sm.getFcIP());
                setFcMask(sm.getFcMask());
                setGetewayIP(sm.getGatewayIP());
                setWWN(sm.getWorldName());

                Date polledAt = sm.getPolledAt();
                // With no poll date the previous text stays, so a fresh panel keeps showing
                // Uninitialized.
                if (polledAt != null) {
                    String s = formatter.format(polledAt);
                    setPolledAt(s);
                }
            }
        });
    }

	/**
	 * Listener callback that may arrive on any thread; the refresh itself is posted to the event
	 * thread.
	 */
	public void switchModelChanged(SwitchModel model)
	{
		setValuesFromModel(model);
	}


    /**
     * Footer row: zone caption at column 0, zone value at column 1, an empty panel at column 2
     * with weight 100 that absorbs spare width, and the legend at column 3 anchored east.
     * currentConfigValue is a field, so setCurrentZone updates this footer after it is built.
     */
    public JPanel getStatusLegendPanel()
    {
        JPanel outer = new JPanel();
        JLabel zonelabel  = new JLabel("Effective Zone Config :");

        JPanel legendPanel = getLegendPanel();

        GridBagConstraints constraints = new GridBagConstraints();
        outer.setLayout(new GridBagLayout());

        zonelabel.setFont(new Font("Dialog", Font.BOLD, 11));
        currentConfigValue.setFont(new Font("Dialog", Font.PLAIN, 11));

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(0, 5, 0, 5);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        outer.add(zonelabel, constraints);

        constraints.gridx = 1;
        outer.add(currentConfigValue, constraints);

        constraints.gridx = 2;
        constraints.weightx = 100;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        outer.add(new JPanel(), constraints);
        
        constraints.gridx = 3;
        constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(5, 5, 10, 30);
        outer.add(legendPanel, constraints);
        
        // Matches the footer's background to the legend panel's so they read as one strip.
        outer.setBackground(legendPanel.getBackground());
        
		return outer;
	}


	/**
	 * Lays out the caption at column 0, then four swatch-and-label pairs in columns 1 to 8:
	 * HEALTHY as Healthy, MARGINAL as Marginal, DOWN as Critical and UNMONITORED as Unmonitored.
	 */
	private JPanel getLegendPanel()
	{
		JPanel legendPanel = new JPanel();
		JLabel legendLabel = new JLabel("Status Legend :");
        GridBagConstraints constraints = new GridBagConstraints();

		legendLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        legendPanel.setLayout(new GridBagLayout());

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(0, 2, 0, 2);
		legendPanel.add(legendLabel, constraints);

		ColorSquare normal = new ColorSquare(HEALTHY);
		constraints.gridx = 1;
		legendPanel.add(normal, constraints);
		JLabel normalLabel = new JLabel("Healthy");
		normalLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		constraints.gridx = 2;
		legendPanel.add(normalLabel, constraints);

		ColorSquare warn = new ColorSquare(MARGINAL);
		constraints.gridx = 3;
		legendPanel.add(warn);
		JLabel warnLabel = new JLabel("Marginal");
		warnLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		constraints.gridx = 4;
		legendPanel.add(warnLabel, constraints);

		ColorSquare alarm = new ColorSquare(DOWN);
		constraints.gridx = 5;
		legendPanel.add(alarm, constraints);
		JLabel alarmLabel = new JLabel("Critical");
		alarmLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
		constraints.gridx = 6;
		legendPanel.add(alarmLabel, constraints);

        ColorSquare unknown = new ColorSquare(UNMONITORED);
        constraints.gridx = 7;
        legendPanel.add(unknown, constraints);
        JLabel unknownLabel = new JLabel("Unmonitored");
        unknownLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        constraints.gridx = 8;
        legendPanel.add(unknownLabel,constraints);

		return legendPanel;
	}

}
