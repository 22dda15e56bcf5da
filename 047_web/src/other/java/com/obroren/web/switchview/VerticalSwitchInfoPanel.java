/*
 * Builds a Swing side panel that shows one switch's properties as bold-label/plain-value pairs
 * under a colored name banner, with an effective-zone line and a status legend at the bottom. The
 * constructor lays out the components, then fills them from a SwitchModel through
 * setValuesFromModel, which queues every model read and label write onto the Swing event thread.
 * modelChanged repeats that fill for the model carried by a SwitchEvent. Switch-time notifications
 * from the shared SwitchTimeInfoHandler update the "Polled at" value, also through the event
 * thread. Bay ID and chassis service tag rows are appended only after a model reports a value for
 * them other than NOT_AVAILABLE.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.switchexplorer.gui.GradientBkPanel;
import com.obroren.web.switchexplorer.gui.SwitchNode;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class VerticalSwitchInfoPanel extends InfoPanel {
    /**
     * Swatch colors for the status legend; getLegendPanel draws HEALTHY, MARGINAL, DOWN and
     * UNMONITORED, while the name banner takes its color from SwitchNode.getStatusColor instead.
     */
    private static final Color UNKNOWN = new Color(153, 204, 204);
    private static final Color HEALTHY = new Color(102, 153, 102);
    private static final Color MARGINAL = new Color(255, 204, 102);
    private static final Color DOWN = new Color(255, 102, 102);
    private static final Color UNMONITORED = Color.lightGray;

    /**
     * Latest switch time known to the panel: seeded from the shared handler, replaced on each
     * switchTimeInfoChanged call, and re-read with getLatestSwitchTime each time
     * setValuesFromModel runs.
     */
    private String switchTime = SwitchTimeInfoHandler.getInstance()
        .getSwitchTime();
    /**
     * Prefix that setCurrentZone puts before the zone name; the value labels below start with the
     * same four spaces written literally.
     */
    String valueOffset = "    ";
    JLabel polledAt = new JLabel("    Uninitialized");
    JLabel switchName = new JLabel("    Uninitialized");
    /**
     * Starts with the description of state 4, the same state whose color init gives the name
     * banner, so the text and the banner agree until a model supplies a state.
     */
    JLabel switchStatus = new JLabel("    "
                                     + SwitchModel.getSwitchStateDesc(4));
    JLabel fabricOsVersion = new JLabel("    Uninitialized");
    JLabel domainId = new JLabel("    Uninitialized");
    JLabel ethernetIP = new JLabel("    Uninitialized");
    JLabel ethernetMask = new JLabel("    Uninitialized");
    JLabel fcnetIP = new JLabel("    Uninitialized");
    JLabel fcnetMask = new JLabel("    Uninitialized");
    JLabel gatewayIP = new JLabel("    Uninitialized");
    JLabel wwn = new JLabel("    Uninitialized");
    JLabel currentConfigValue = new JLabel("No configuration in effect");
    JLabel manufacturerSerial = new JLabel("    Uninitialized");
    JLabel supplierSerial = new JLabel("    Uninitialized");
    JLabel  licenseID = new JLabel("    Uninitialized");
    /**
     * These two labels are not added to any panel here; setValuesFromModel replaces them with new
     * labels when it first adds the bay ID and chassis service tag rows.
     */
    JLabel  chassisServiceTag = new JLabel("    Uninitialized");

    JLabel  bayID = new JLabel("    Uninitialized");
    JLabel  role = new JLabel("    Uninitialized");
    JLabel  switchType = new JLabel("    Uninitialized");
    /**
     * Banner text label, created in init and written only by setSwitchName.
     */
    JLabel switchNameLabel = null;

    GradientBkPanel switchNamePanel = null;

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
    JLabel lblManufacturerSerial = new JLabel("Manufacturer Serial #:");
    JLabel lblSupplierSerial = new JLabel("Supplier Serial #:");
    JLabel  lblLicenseID = new JLabel("LicenseID:");

    /**
     * A null value marks a row that has not yet been added; setValuesFromModel checks it so that
     * each optional row is added at most once.
     */
    JLabel  lblChassisServiceTag = null;
    JLabel  lblBayID = null;
    JLabel  lblRole = new JLabel("Role:");
    JLabel  lblSwitchType = new JLabel("Switch Type:");
    JPanel switchInfoDetailPanel = null;

    /**
     * Model used for the first fill in init; later models arrive through modelChanged and are not
     * stored here.
     */
    SwitchModel model = null;
   
    String currentZone = " ";

    private SimpleDateFormat formatter =
        new SimpleDateFormat("MM/dd/yy hh:mm a");

    /**
     * init runs before setSize, so the layout and the first queued fill exist before the panel is
     * sized.
     */
    public VerticalSwitchInfoPanel(SwitchModel model) {
        this.model = model;
        init();
        setSize(150, 300);
    }

    private void init() {
        setLayout(new GridBagLayout());

        lblStatus.setFont(new Font("Dialog", Font.BOLD, 11));
        switchStatus.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblPolledAt.setFont(new Font("Dialog", Font.BOLD, 11));
        polledAt.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblSwitchName.setFont(new Font("Dialog", Font.BOLD, 11));
        switchName.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblFabricOsVersion.setFont(new Font("Dialog", Font.BOLD, 11));
        fabricOsVersion.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblDomainId.setFont(new Font("Dialog", Font.BOLD, 11));
        domainId.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblEthernetIP.setFont(new Font("Dialog", Font.BOLD, 11));
        ethernetIP.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblEthernetMask.setFont(new Font("Dialog", Font.BOLD, 11));
        ethernetMask.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblFcnetIP.setFont(new Font("Dialog", Font.BOLD, 11));
        fcnetIP.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblFcnetMask.setFont(new Font("Dialog", Font.BOLD, 11));
        fcnetMask.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblGatewayIP.setFont(new Font("Dialog", Font.BOLD, 11));
        gatewayIP.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblWWN.setFont(new Font("Dialog", Font.BOLD, 11));
        wwn.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblManufacturerSerial.setFont(new Font("Dialog", Font.BOLD, 11));
        manufacturerSerial.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblSupplierSerial.setFont(new Font("Dialog", Font.BOLD, 11));
        supplierSerial.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblLicenseID.setFont(new Font("Dialog", Font.BOLD, 11));
        licenseID.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblRole.setFont(new Font("Dialog", Font.BOLD, 11));
        role.setFont(new Font("Dialog", Font.PLAIN, 11));

        lblSwitchType.setFont(new Font("Dialog", Font.BOLD, 11));
        switchType.setFont(new Font("Dialog", Font.PLAIN, 11));


        // The banner shares the state-4 color with the initial status text until a model with a
        // known state arrives.
        switchNamePanel = new GradientBkPanel(new GridBagLayout());
        switchNamePanel.setBackground(
            SwitchNode.getStatusColor(4));

        // One constraints object is reused for every add in this method, so any field not reset
        // carries over; for example, the NORTHEAST anchor set below stays in effect for all later
        // adds.
        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 100.0;
        gc.weighty = 100.0;
        gc.insets = new Insets(0, 5, 0, 0);
        gc.fill = GridBagConstraints.BOTH;

        switchNameLabel = new JLabel();
        // With an empty name this queues a banner text of "Switch Information for " and an empty
        // name value, replacing the "Uninitialized" text.
        setSwitchName("");
        switchNameLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        switchNamePanel.add(switchNameLabel, gc);

        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 100.0;
        gc.weighty = 0.0;
        gc.anchor = GridBagConstraints.NORTHEAST;
        gc.insets = new Insets(0, 0, 0, 0);
        gc.fill = GridBagConstraints.HORIZONTAL;
        add(switchNamePanel, gc);

        JPanel internalPanel = new JPanel();
        internalPanel.setLayout(new GridBagLayout());

        // Row 1 gets weighty 100, so the detail area takes all extra height and keeps the banner
        // and legend at their preferred heights.
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 100.0;
        gc.weighty = 100.0;
        gc.insets = new Insets(0, 5, 0, 0);
        gc.fill = GridBagConstraints.BOTH;
        add(internalPanel, gc);

        switchInfoDetailPanel = new JPanel();
        // 18 rows: the 16 label/value pairs added at the end of this method, plus room for the
        // optional bay ID and chassis service tag pairs that setValuesFromModel may append.
        switchInfoDetailPanel.setLayout(new  GridLayout(18, 2));

        gc.gridy = 0;
        gc.weightx = 100.0;
        gc.weighty = 0.0;
        gc.insets = new Insets(0, 0, 0, 0);
        gc.fill = GridBagConstraints.HORIZONTAL;
        internalPanel.add(switchInfoDetailPanel, gc);

        {
            // The filler soaks up internalPanel's spare height (weighty 100), so the detail grid
            // stays at the top instead of stretching.
            JPanel filler = new JPanel();
            gc.gridy = 1;
            gc.weightx = 100.0;
            gc.weighty = 100.0;
            gc.fill = GridBagConstraints.BOTH;
            internalPanel.add(filler, gc);
        }

        {
            // Goes into the outer panel at row 2, below internalPanel, not into internalPanel
            // itself.
            JPanel panel = getStatusLegendPanel();
            gc.gridy = 2;
            gc.weightx = 100.0;
            gc.weighty = 0.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            add(panel, gc);
        }

        // Adding order fixes the grid position: GridLayout fills left to right, top to bottom, so
        // each label lands in column 0 and its value in column 1.
        switchInfoDetailPanel.add(lblStatus);
        switchInfoDetailPanel.add(switchStatus);
        switchInfoDetailPanel.add(lblPolledAt);
        switchInfoDetailPanel.add(polledAt);
        switchInfoDetailPanel.add(lblSwitchName);
        switchInfoDetailPanel.add(switchName);
        switchInfoDetailPanel.add(lblFabricOsVersion);
        switchInfoDetailPanel.add(fabricOsVersion);
        switchInfoDetailPanel.add(lblDomainId);
        switchInfoDetailPanel.add(domainId);
        switchInfoDetailPanel.add(lblEthernetIP);
        switchInfoDetailPanel.add(ethernetIP);
        switchInfoDetailPanel.add(lblEthernetMask);
        switchInfoDetailPanel.add(ethernetMask);
        switchInfoDetailPanel.add(lblFcnetIP);
        switchInfoDetailPanel.add(fcnetIP);
        switchInfoDetailPanel.add(lblFcnetMask);
        switchInfoDetailPanel.add(fcnetMask);
        switchInfoDetailPanel.add(lblGatewayIP);
        switchInfoDetailPanel.add(gatewayIP);
        switchInfoDetailPanel.add(lblWWN);
        switchInfoDetailPanel.add(wwn);
        switchInfoDetailPanel.add(lblManufacturerSerial);
        switchInfoDetailPanel.add(manufacturerSerial);
        switchInfoDetailPanel.add(lblSupplierSerial);
        switchInfoDetailPanel.add(supplierSerial);
        switchInfoDetailPanel.add(lblLicenseID);
        switchInfoDetailPanel.add(licenseID);
        switchInfoDetailPanel.add(lblRole);
        switchInfoDetailPanel.add(role);
        switchInfoDetailPanel.add(lblSwitchType);
        switchInfoDetailPanel.add(switchType);
        // The fill is queued to the event thread, so it runs after the components above are in
        // place.
        setValuesFromModel(model);
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }

    /**
     * Only the time string is used; inSeconds and timeZone are ignored here.
     */
    public void switchTimeInfoChanged(String switchTime, long inSeconds, TimeZone timeZone) {
        this.switchTime = switchTime;
        updateSwitchTimeDisplay(switchTime);
    }
    
    /**
     * The final copy lets the anonymous Runnable capture the text, and invokeLater makes the label
     * write happen on the event thread even when the handler calls from another thread.
     */
    public void updateSwitchTimeDisplay(String time) {
                final String sTime = time;
                Runnable t = new Runnable() {
                    public void run() {
                        polledAt.setText(sTime);
                    }
                };
       SwingUtilities.invokeLater(t);
    }

    /**
     * Writes directly with no invokeLater; setValuesFromModel calls it from inside its
     * event-thread runnable.
     */
    public void setPolledAt (String time) {
        polledAt.setText(time);
    }

    /**
     * Unlike the plain setters, this one always posts its own Runnable, so it can be called from
     * any thread.
     */
    public void setSwitchName (String name) {
        final String switchN = name;
        Runnable t = new Runnable() {
            public void run() {
		 // A null name leaves the banner text unchanged but still sets the name value to null.
		 if (switchN != null) {
                 switchNameLabel.setText("Switch Information for "
                             + (switchN.trim()));
		}
                 switchName.setText(switchN);
            }
        };
       SwingUtilities.invokeLater(t);
        
    }

    /**
     * The setters from here down write the label directly; setValuesFromModel calls each of them
     * from inside its event-thread runnable.
     */
    public void setSwitchStatus(String switchStatusText) {
        switchStatus.setText(switchStatusText);
    }

    public void setFabricOsVersion(String osVersion) {
        fabricOsVersion.setText(osVersion);
    }

    public void setDomainId(String domainId) {
        this.domainId.setText(domainId);
    }

    public void setEthernetId(String ethernetId) {
        this.ethernetIP.setText(ethernetId);
    }

    public void setEthernetMask(String ethernetMask) {
        this.ethernetMask.setText(ethernetMask);
    }

    public void setFcIP(String fcIP) {
        this.fcnetIP.setText(fcIP);
    }

    public void setFcMask(String fcMask) {
        this.fcnetMask.setText(fcMask);
    }

    public void setGetewayIP(String gatewayIP) {
       this.gatewayIP.setText(gatewayIP);
    }
    public void setWWN (String wwn) {
        this.wwn.setText(wwn);
    }

    public void setMSerial (String mSerial) {
        this.manufacturerSerial.setText(mSerial);
    }

    public void setSSerial (String sSerial) {
        this.supplierSerial.setText(sSerial);
    }

    public void setLicenseID(String licenseID) {
        this.licenseID.setText(licenseID);
    }

    public void setChassisServiceTag (String chassisServiceTag) {
        this.chassisServiceTag.setText(chassisServiceTag);
    }

    public void setBayID (String bayID) {
        this.bayID.setText(bayID);
    }

    public void setRole( String role  ) {
        this.role.setText(role);
    }

    /**
     * An empty or null minor type gives the major type alone; for example ("12", "1") shows "12.1"
     * while ("12", "") shows "12".
     */
    public void setSwitchType ( String switchType,  String switchMinorType) {
       if(switchMinorType != null && !"".equals(switchMinorType))
        this.switchType.setText(switchType +"."+ switchMinorType);
       else
        this.switchType.setText(switchType);
    }

    /**
     * The stored value always carries the four-space prefix; for example "cfgA" is kept and shown
     * as "    cfgA".
     */
    public void setCurrentZone (String currentZone ) {
        this.currentZone = valueOffset+currentZone;

        if (this.currentZone.trim() == null) {
             this.currentZone = valueOffset;
        }
        
        this.currentConfigValue.setText(this.currentZone);
    }

    private String getCurrentZoneConfig(){
        return this.currentZone;
    }
   

    /**
     * The model is captured in a final local so the Runnable can read it on the event thread;
     * every getter call happens there, not on the caller's thread.
     */
    protected void setValuesFromModel(SwitchModel model) {
        final SwitchModel sm = model;
        Runnable t = new Runnable() {
            public void run() {
                // Refreshes the shared switch time before the fill, so the setPolledAt call
                // further down shows the handler's newest time.
                if(SwitchTimeInfoHandler.getInstance() != null)
                 switchTime = SwitchTimeInfoHandler.getInstance()
                                                   .getLatestSwitchTime();
                // A state of -1 skips both the banner color and the status text, leaving whatever
                // a previous fill or init set.
                if (!(sm.getSwitchState()==-1))
                    switchNamePanel.setBackground(
                           SwitchNode.getStatusColor(sm.getSwitchState()));
                // setSwitchName queues a further Runnable, so the name and banner text change
                // after the rest of this runnable has finished.
                setSwitchName(sm.getSwitchName());
                if (!(sm.getSwitchState()==-1))
                    setSwitchStatus(SwitchModel.getSwitchStateDesc(sm.getSwitchState()));
                setFabricOsVersion(sm.getFirmware());
                setDomainId(sm.getDomainName());
                setEthernetId(sm.getEtherIp());
                setEthernetMask(sm.getEtherNetmask());
                setFcIP(sm.getFcIp());
                setFcMask(sm.getFcNetmask());
                setGetewayIP(sm.getEtherGatewayIp());
                setWWN(sm.getMorphedWorldName());
                setMSerial(sm.getSerialNo());
                setSSerial(sm.getSuppSN());
                setLicenseID(sm.getLicenseId());
                setChassisServiceTag(sm.getChassisServiceTag());
                // This first call writes to whatever bayID label is current; the call inside the
                // block below is needed because creating the row replaces that label with a new
                // one.
                setBayID(sm.getBayId());
                setRole(sm.getRole());
                setSwitchType(""+ sm.getSwitchType(),
                              sm.getSwitchMinorType());
                setPolledAt(switchTime);
                // The bay ID row is created once, the first time a model reports a bay ID other
                // than NOT_AVAILABLE (any case); after that a later NOT_AVAILABLE value still
                // leaves the row in place.
                if(!"NOT_AVAILABLE".equalsIgnoreCase(sm.getBayId())) {
                      if(lblBayID==null){
                         lblBayID = new JLabel("Bay ID:");
                         bayID = new JLabel();
                         lblBayID.setFont(new Font("Dialog", Font.BOLD, 11));
                         bayID.setFont(new Font("Dialog", Font.PLAIN, 11));
                         switchInfoDetailPanel.add(lblBayID);
                         switchInfoDetailPanel.add(bayID);
                    }
                    setBayID(sm.getBayId());
                }
               
                // Same pattern as the bay ID row: add the row once, then write the value into the
                // newly created label.
                if(!"NOT_AVAILABLE".equalsIgnoreCase(sm.getChassisServiceTag())) {
                    if(lblChassisServiceTag==null){
                         lblChassisServiceTag = new JLabel("Chassis Service Tag:");
                         chassisServiceTag = new JLabel();
                         lblChassisServiceTag.setFont(new Font("Dialog", Font.BOLD, 11));
                         chassisServiceTag.setFont(new Font("Dialog", Font.PLAIN, 11));
                         switchInfoDetailPanel.add(lblChassisServiceTag);
                         switchInfoDetailPanel.add(chassisServiceTag);
                    }
                    setChassisServiceTag(sm.getChassisServiceTag());
                }
            }
        };
       SwingUtilities.invokeLater(t);
    }

    /**
     * The event source is cast to SwitchModel, so modelChanged expects only events whose source is
     * a SwitchModel.
     */
    public void modelChanged(SwitchEvent switchEvent) {
        SwitchModel newModel = (SwitchModel)switchEvent.getSource();
        setValuesFromModel(newModel);
   }

    /**
     * Builds the bottom area: row 0 holds the zone-config label, its value and a stretching
     * filler, and the status legend sits below it.
     */
    public JPanel getStatusLegendPanel() {
        JPanel statusLegendPanel = new JPanel();
        JLabel currentConfigLabel = new JLabel("Effective Zone Config :");

        JPanel legendPanel = getLegendPanel();

        GridBagConstraints gc = new GridBagConstraints();

        statusLegendPanel.setLayout(new GridBagLayout());

        currentConfigLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        currentConfigValue.setFont(new Font("Dialog", Font.PLAIN, 11));


        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new Insets(0, 5, 0, 5);
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        JLabel emptyLabel = new JLabel("");
	// The selected admin domain name comes from the current session context and decides whether
	// the zone-config row is shown.
	SessionContext sc = AccessController.getContext().getSessionContext();
        String currentADName = sc.getSelectedADName();
        // The effective zone config is only shown inside a user admin domain
        if(currentADName.equals("Physical Fabric") || currentADName.equals("AD255"))
        {
	  // For these two domain names the config label and value are not added, and the same empty
	  // label is used in both columns.
	  statusLegendPanel.add(emptyLabel,gc);
        }
        else
        {
          statusLegendPanel.add(currentConfigLabel, gc);
        }
        gc.gridx = 1;
        if(currentADName.equals("Physical Fabric") || currentADName.equals("AD255"))
        {
            statusLegendPanel.add(emptyLabel, gc);
        }
        else
        {
            statusLegendPanel.add(currentConfigValue, gc);
        }

        gc.gridx = 0;

        // The filler in column 2 takes all spare width (weightx 100), so the label and value stay
        // packed to the left.
        gc.gridx = 2;
        gc.weightx = 100.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        JPanel filler = new JPanel();
        statusLegendPanel.add(filler, gc);

        gc.gridx = 0;
        // Rows 1 and 2 are empty; GridBagLayout gives empty rows no height, so the legend sits
        // directly under row 0.
        gc.gridy = 3;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(5, 5, 10, 5);
        statusLegendPanel.add(legendPanel, gc);
        // The outer panel takes the legend's background so the two read as one block.
        statusLegendPanel.setBackground(legendPanel.getBackground());

        return statusLegendPanel;
    }

    /**
     * Builds a titled legend: a heading that spans both columns, then one row per status with a
     * color square in column 0 and its name in column 1.
     */
    private JPanel getLegendPanel() {
        JPanel legendPanel = new JPanel();
        JLabel statusLegendLabel = new JLabel("Status Legend :");
        GridBagConstraints gc = new GridBagConstraints();

        statusLegendLabel.setFont(new Font("Dialog", Font.BOLD, 11));

        legendPanel.setLayout(new GridBagLayout());

        gc.gridx = 0;
        gc.gridy = 0;
        // The heading spans two columns; gridwidth is set back to 1 for the square-and-label rows
        // that follow.
        gc.gridwidth = 2;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 2, 0, 2);
        legendPanel.add(statusLegendLabel, gc);

        gc.gridx = 0;
        gc.gridy = 1;
        gc.gridwidth = 1;
        legendPanel.add(new ColorSquare(HEALTHY), gc);
        JLabel healthyLabel = new JLabel("Healthy");
        healthyLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        gc.gridx = 1;
        legendPanel.add(healthyLabel, gc);

        gc.gridx = 0;
        gc.gridy = 2;
        legendPanel.add(new ColorSquare(MARGINAL), gc);
        JLabel marginalLabel = new JLabel("Marginal");
        marginalLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        gc.gridx = 1;
        legendPanel.add(marginalLabel, gc);

        gc.gridx = 0;
        gc.gridy = 3;
        legendPanel.add(new ColorSquare(DOWN), gc);
        JLabel criticalLabel = new JLabel("Critical");
        criticalLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        gc.gridx = 1;
        legendPanel.add(criticalLabel, gc);

        // Unmonitored uses light gray, the last of the four legend rows.
        gc.gridx = 0;
        gc.gridy = 4;
        legendPanel.add(new ColorSquare(UNMONITORED), gc);
        JLabel unmonitoredLabel = new JLabel("Unmonitored");
        unmonitoredLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
        gc.gridx = 1;
        legendPanel.add(unmonitoredLabel, gc);

        return legendPanel;
    }
}
