package com.obroren.web.switchview;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.common.GlassPane;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.secsan.SecureSANManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Upfront layout: the switch explorer on the left, and on the right the switch view split against
 * the switch information panel. It listens to the switch model to keep the explorer's Zoning
 * license flag current.
 */
public class MainUpfrontPanel extends JPanel implements SwitchListener
{
	private JApplet context = null;
	private JPanel mainPanel = null;

	private JSplitPane splitPane = null;
	private JSplitPane switchViewSplitPane = null;

	private int width;
	private int height;
	private GlassPane glassPane = null;

	private HardwareCapWrapper platform = null;

	private SwitchExplorerPanel explorerPanel = null;
	private SwitchViewPanel switchViewPanel = null;
	//we are using SwitchInformationPanel in this application
	private SwitchInformationPanel switchinfoPanel = null;
	private SwitchModel switchModel = null;
	/** The port admin panel shown inside the explorer; the upfront panel built here shows none (port admin opens as its own page). */
	private PortAdminPanel portAdminPanelObj = null;
	/** The switch's status toolbar and the tools menus (admin domain / virtual fabric context, legend, reports). */
	private SwitchActionPanel switchActionPanel = null;
	/** Set by the action panel's handlers when they open another module. */
	private boolean otherAppletLaunched = false;
	
	private static final int TELCO_MODE = 1;
	private static final int BLAZER = 22;
	private static final int BLAZER2 = 37;


	/**
	 * Every pane size and divider position in createSplitPane is derived from this fixed 1000 x
	 * 600 area.
	 */
	public MainUpfrontPanel(JApplet context)
	{
		setLayout(new BorderLayout());
		this.context = context;
		width = 1000;
		height = 600;
	}

	/** Shows the document in this upfront panel. */
	public void showInitialDocument()
	{
		// Reuses the applet's glass pane when it is already a GlassPane; otherwise a new one is
		// built for this applet.
		Component p = context.getGlassPane();

		if (p != null && p instanceof GlassPane)
		{
			glassPane = (GlassPane)p;
		}
		else
		{
			glassPane = new GlassPane(context);
		}
		
		// createSplitPane reads platform immediately, so setPlatform must be called before this
		// method.
		createSplitPane();
	}


	public void start()
	{
		if (switchViewPanel != null) {
			switchViewPanel.start();
		}
	}
	public void stop() {
		if (explorerPanel != null)
			explorerPanel.stop();
		if (switchViewPanel != null) {
			switchViewPanel.stop();
		}
	}

	public void destroy() {
		if (switchActionPanel != null)
			switchActionPanel.destroy();
		if (explorerPanel != null)
			explorerPanel.destroy();
		if (switchViewPanel != null) {
			switchViewPanel.destroy();
		}
	}

	/**
	 * The user's admin domains have changed: the action panel's admin domain list follows.
	 */
	public void updateADList(Map sessionInfo)
	{
		if (switchActionPanel != null)
			switchActionPanel.updateADList(sessionInfo);
	}

	public void setPlatform(HardwareCapWrapper hw)
	{
		platform = hw;
	}

	public void modelChanged(SwitchEvent e)
	{
		// The event source must be a SwitchModel. A null licensed-feature string leaves the Zoning
		// flag unchanged.
		switchModel = (SwitchModel) e.getSource();
		if (switchModel.getLicensedFeature() != null) {
			// Substring match: any feature text containing "Zoning" turns the flag on.
			if (switchModel.getLicensedFeature().indexOf("Zoning") != -1) {
				explorerPanel.setZALicensePresent(true);
				switchActionPanel.setZALicensePresent(true);
			} else {
				explorerPanel.setZALicensePresent(false);
				switchActionPanel.setZALicensePresent(false);
			}
		}
		
	}

	private void createSplitPane()
	{
		// A failure here is only printed, and explorerPanel stays null for the getFabricModel
		// calls below.
		try
		{
			explorerPanel = new SwitchExplorerPanel(context);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		mainPanel = new JPanel();
		boolean flag = platform.isChassisBased();
		int swtype = platform.getSwType().getType();
		int swmode = platform.getSwMode();
		
		if (flag)
		{
			// Chassis view has a fixed 246 x 538 size; the divider at width/2 gives 500 pixels.
			switchViewPanel = new SwitchViewPanel(context, 246, 538);
			switchinfoPanel = new SwitchInformationPanel(context);
			switchinfoPanel.setFabricModel(explorerPanel.getFabricModel());
			// The context must be a SwitchExplorerApplet, or this cast throws ClassCastException.
			switchinfoPanel.showDocument(((SwitchExplorerApplet)context).getSwitchModel());
			switchViewSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, switchViewPanel, switchinfoPanel);
		    int dividerLocation = width / 2;
			switchViewSplitPane.setDividerLocation(dividerLocation);
		}
		else
		{
			if(swtype == BLAZER2 || swtype == BLAZER)
			{
				if (swmode == TELCO_MODE)
					switchViewPanel = new SwitchViewPanel(context, 400, 400);//telco mode
				else
					switchViewPanel = new SwitchViewPanel(context, 400, 300);//Blazer and Blazer2
			}
			else
			{
				switchViewPanel = new SwitchViewPanel(context, 625, 215); //other switch types
			}
		    switchinfoPanel = new SwitchInformationPanel(context);
			switchinfoPanel.setFabricModel(explorerPanel.getFabricModel());
			switchinfoPanel.showDocument(((SwitchExplorerApplet)context).getSwitchModel());		

			if(swtype == BLAZER2 || swtype == BLAZER) //for blazers
			{ 
				if (swmode == TELCO_MODE) //telco mode: switch view on the left, black filler beside it
				{
					JPanel p1 = new JPanel(new BorderLayout());
					JPanel p2 = new JPanel();
					p2.setBackground(Color.black);

					p1.add(switchViewPanel, BorderLayout.WEST);
					p1.add(p2, BorderLayout.CENTER);

					switchViewSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, p1, switchinfoPanel);
					// Multiplying before dividing keeps precision: 600*5/7 = 428, whereas 5/7
					// alone is 0 in integer math.
					switchViewSplitPane.setDividerLocation(height * 5/7);
				}
				else{ //for Blazer and Blazer2
					switchViewSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, switchViewPanel, switchinfoPanel);
					// 600*2/3 = 400 pixels for the switch view.
					switchViewSplitPane.setDividerLocation(height * 2/3);
				}
			}
			else  //other switch types
			{
				switchViewSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, switchViewPanel, switchinfoPanel);
				switchViewSplitPane.setDividerLocation(height/2);
			}
		}
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, explorerPanel, switchViewSplitPane);
		switchActionPanel = new SwitchActionPanel(platform, (SwitchExplorerApplet) context);
		switchActionPanel.add(switchActionPanel.createStatusToolBar(), BPanel.H_FILLER_CONSTRAINTS);
		add(switchActionPanel, BorderLayout.NORTH);
		context.setJMenuBar(switchActionPanel.getMenuBar());
		// The parser keeps one model per kind: the action panel's status toolbar takes them, and
		// the switch view's button bar shows the same models.
		final SwitchInfoPanel infoPanel = switchViewPanel.switchInfoPanel;
		switchActionPanel.setSwitchParser(infoPanel.switchParser);
		infoPanel.jStatusView.setModel(switchActionPanel.statusView.getModel());
		infoPanel.jTempView.setModel(switchActionPanel.thermoView.getModel());
		infoPanel.jBeaconView.setModel(switchActionPanel.beaconView.getModel());
		if (switchActionPanel.fanView != null)
			infoPanel.jFanView.setModel(switchActionPanel.fanView.getModel());
		if (switchActionPanel.powerIconView != null)
			infoPanel.jPowerView.setModel(switchActionPanel.powerIconView.getModel());
		// The Fabric Watch controls follow the licence that the switch view's Fabric Watch model reads.
		final FabricWatchModel watchModel = switchViewPanel.switchInfoPanel.jWatchView.getModel();
		switchActionPanel.setFWLicensePresent(watchModel.isLicensed());
		watchModel.addFabricWatchListener(e -> switchActionPanel.setFWLicensePresent(watchModel.isLicensed()));
		switchModel = ((SwitchExplorerApplet)context).getSwitchModel();
		// The listener is registered only after explorerPanel exists, because modelChanged
		// dereferences it.
		switchModel.addSwitchListener(this);
		// Right side 1000*5/6 = 833 wide, explorer at least 166; the divider at 166 sits right at
		// that minimum.
		switchViewSplitPane.setPreferredSize(new Dimension(width * 5/6, height));
		explorerPanel.setMinimumSize(new Dimension(width/6, height));
		splitPane.setDividerLocation(width/6);
		splitPane.setPreferredSize(new Dimension(width, height));
		mainPanel.add(splitPane);
		add(mainPanel);
	}
	public PortAdminPanel getPortAdminPanelObj()
	{
		return portAdminPanelObj;
	}

	/**
	 * Saves the split pane dividers, and the port admin panel's preferences when it exists.
	 */
	public void savePreferences()
	{
		if (splitPane != null)
			WTPreferences.getInstance().save(splitPane, WTPreferences.MAIN_SPLITPANE);
		if (switchViewSplitPane != null)
			WTPreferences.getInstance().save(switchViewSplitPane, WTPreferences.RIGHT_SPLITPANE);
		if (portAdminPanelObj != null)
			portAdminPanelObj.savePortAdminPreferences();
	}

	/**
	 * Puts back the split pane dividers saved by savePreferences.
	 */
	public void restorePreferences()
	{
		if (splitPane != null)
			WTPreferences.getInstance().restore(splitPane, WTPreferences.MAIN_SPLITPANE);
		if (switchViewSplitPane != null)
			WTPreferences.getInstance().restore(switchViewSplitPane, WTPreferences.RIGHT_SPLITPANE);
	}

	/**
	 * Removes the built panels, so that showInitialDocument can build them again for a new
	 * context. The switch model listener is registered again there.
	 */
	public void clear()
	{
		if (switchModel != null)
			switchModel.removeSwitchListener(this);
		removeAll();
		switchActionPanel = null;
		mainPanel = null;
		splitPane = null;
		switchViewSplitPane = null;
		explorerPanel = null;
		switchViewPanel = null;
		switchinfoPanel = null;
	}

	public void setOtherAppletLaunched(boolean otherAppletLaunched)
	{
		this.otherAppletLaunched = otherAppletLaunched;
	}

	public SwitchViewPanel getSwitchViewPanel()
	{	
		return switchViewPanel;
	}

	/**
	 * Warns only if all of these hold: upfront login is on, no logout has happened, either panel
	 * has launched another applet, and the session is still valid. createSplitPane must have run
	 * first.
	 */
	public boolean isWarnDlgRequired() {
		boolean isWarnDlgRequired = false;
		if(SecureSANManager.getInstance().isUpfrontLogin()) {
			System.out.println("Upfront login is enabled");
			if(switchViewPanel.isLogOutCalled()) {
			} else {
				System.out.println("No logout done");
				if(otherAppletLaunched || switchViewPanel.isOtherAppletLaunched() ||
						explorerPanel.isOtherAppletLaunched()) {
					System.out.println("Child applet is launched");
					if(SecureSANManager.getInstance().isSessionValid()) {
						System.out.println("Session is alive");
						isWarnDlgRequired = true;
					}
				}
			}
		}
		return isWarnDlgRequired;
	}

}
