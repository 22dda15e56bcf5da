package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.events.FCIPQosTcpStatsActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 * This class is responsible for displaying FCIP Tunnel Qos TCP Stats panel.
 * 
 */

public class FCIPQosTcpStatsVA extends JPanel implements ViewAdapter, ModeAdapter {

	/**
	 * Logger instance.
	 */
	private static Logger logger = WTLoggerFactory
	.getLogger(FCIPQosTcpStatsVA.class);
	/**
	 * FCIP port Object.
	 */
	FCIPPort m_portObj;
	/**
	 * Refresh Timer object.
	 */
	FCTabRefreshController fcipPortGuiRefresher;

	/**
	 * Refresh Button.
	 */
	private UIContextRenderer r_refreshBtn;

	/**
	 * Title Panel to add Main Content Panel.
	 */
	private TitledPanel titledPanel;
	private JPanel contentPanel;
	private FCIPQosTcpStatsPanel qostcpPanel;
	private AbstractButton button = null;

	/**
	 * Fcip Tunnel Stats Panel.
	 */
	public FCIPQosTcpStatsVA() {

		this.setLayout(new BorderLayout());

		fcipPortGuiRefresher = FCTabRefreshController.getInstance();

		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
	}

	/**
	 * Creates the GUI.
	 * 
	 * @param portObject --
	 */
	private void createGUI(final FCIPPort portObject) {
		m_portObj = portObject;

		//Creating Action Bar
		final ArrayList m_menuData = new ArrayList();
		m_menuData.add(new String[] { "Refresh",
				"Refresh", "R", "refresh", "true" });
		JPanel topContainer = new JPanel();
		topContainer.setLayout(new BorderLayout());
		qostcpPanel = new FCIPQosTcpStatsPanel(m_portObj);
		MenuItemPanel m_menuPanel = new FCIPQosTcpStatsVAMenuItemPanel(m_menuData,
				new FCIPQosTcpStatsActionListener(m_portObj, qostcpPanel));
		topContainer.add(m_menuPanel, BorderLayout.NORTH);
		// The button must be fetched before createCenterPanel, which disables it when there are no
		// tunnel stats.
		button = (AbstractButton) m_menuPanel.getButtonMap().get(
				"Refresh");
		JPanel tableWrapperpanel = createCenterPanel(m_portObj);


		ArrayList disabledvalue = new ArrayList();
		disabledvalue.add("Refresh");
		m_menuPanel.setMenuButtonsForUserRoleAndFCIPLicense();
		topContainer.setBackground(ColorAndFont.LABEL_BAR_BG);
		contentPanel.add(m_menuPanel.getBFoldableActionBar(), BorderLayout.NORTH);

		JPanel midcontainer = new JPanel();
		midcontainer.setLayout(new BorderLayout());
		midcontainer.add(tableWrapperpanel, BorderLayout.CENTER);
		contentPanel.add(midcontainer, BorderLayout.CENTER);

		// The refresh controller is pointed at this port each time the GUI is rebuilt.
		fcipPortGuiRefresher.fcipQosTcpStatsTab(m_portObj);

		titledPanel = new TitledPanel(contentPanel, "FCIP Tunnel Stats");

		this.add(titledPanel, BorderLayout.CENTER);
		try {
			// RBAC is applied last. A failure is only logged, and the panel is still shown.
			this.applyRBAC(m_menuPanel.getButtonMap());

		} catch (Exception e) {
			logger.error("Error Occurred:",e);
		}
	}

	/**
	 * Applies role based access control to the Refresh button.
	 * 
	 * @param buttonMap
	 * @throws Exception
	 */
	private void applyRBAC(Map buttonMap) throws Exception {

		if (buttonMap != null) {
			button = (AbstractButton) buttonMap.get("Refresh");

			if (button instanceof JButton) {

				r_refreshBtn = new DefaultUIContextRenderer(
						button, "PA_FCIP_QOS_TCP_REFRESH_Action");

				r_refreshBtn.beforeActive();
			}//end if
		}//end if
	}//end applyRBAC

	/*
	 * Function to create Center panel
	 */
	private JPanel createCenterPanel(final FCIPPort portObj) {
		final JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		//Add FCIP Tunnels tab panel
		JPanel statlabelpanel;
		statlabelpanel = new JPanel();
		statlabelpanel.add(new JLabel("  Tunnels Stats"));

		// Refresh is disabled when the port has no tunnel stats.
		if (qostcpPanel.getNoTunnelStatData() == true) {
			button.setEnabled(false);
		}

		panel.add(qostcpPanel, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * Name of this panel.
	 * 
	 * @return String -- "Tunnel Stats".
	 */
	public String toString() {
		return "Tunnel Stats";
	}

	/**
	 * Returns the UI Component managed by this object.
	 * 
	 * @return JComponent -- our JPanel.
	 */
	public JComponent getComponent() {
		// Every call discards the old children and builds a new panel, menu and stats panel.
		this.removeAll();
		createGUI(m_portObj);
		return this;
	}

	/**
	 * Model type used in this panel.
	 * 
	 * @param model --
	 *            Object.
	 */
	public void setModel(final Object model) {
		// Models that are not an FCIPPort are ignored, and the previous port is kept. The port
		// must be set before getComponent() is called.
		if (model instanceof FCIPPort) {
			m_portObj = (FCIPPort) model;
		}
	}

	/**
	 * The tab is shown in Advanced mode only; the mode changes nothing in it.
	 */
	public void setBasicMode(boolean basicMode) {
	}

	/**
	 * Points the refresh controller at this port again, as createGUI does (the port view calls it
	 * when this tab is the one selected).
	 */
	public void restartRefresher() {
		fcipPortGuiRefresher.fcipQosTcpStatsTab(m_portObj);
	}
}
