/*
 * Builds the tabbed view for one FCoE trunk with General, Connected Devices and Statistics tabs,
 * keeping each tab's view adapter in a map under a fixed key. Each createGUI call rebuilds the tab
 * panels and reselects the tab whose name matches the tab recorded by FCoESplitPane, falling back
 * to General. Polled FCoE switch events are forwarded on the Swing event thread to the General and
 * Connected Devices panels. A nested listener keeps an FCoE table's menu items in step with its
 * row selection.
 */
package com.obroren.web.port.view;

import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.FCoETableModel;
import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FCoEMainTabPanel implements ViewAdapter, PortConstants, SwitchEventListener
{

	private FCoETrunk fcoeTrunk = null;

	/**
	 * Tab components in the order they are added; cleared and refilled on each createGUI call.
	 */
	private List<JComponent> portTabPanes = null;
	
	private MainTabbedPane portTabbedPane = null;

	private JComponent selectedPanel = null;
	
	/**
	 * Keys are "FCoEGeneralPanel", "Connected Devices" and "Statistics"; createGUI looks panels up
	 * by these keys after building them.
	 */
	private Map<String, ViewAdapter> vaMap = null;

	/**
	 * Set by setPrevSelectedPanel when a built panel matches the previously selected tab name.
	 */
	boolean isTabPresent = false;
	
	private JScrollPane genericScrollPane = null;

	private UIContextRenderer r_generalTab;

	private FCoEGeneralPanel fcoeGeneralVA = null;
	
	private FCoEConnectedDevicePanel fcoeConnectedDevicePanelVA = null;
	
	private EventHandler eventHandler;
	
	private PortAdminApplet ap = null;
	
	private boolean basicMode = true;

	
	public FCoEMainTabPanel()
	{
		this.portTabPanes = new ArrayList<JComponent>();
		this.vaMap = new HashMap<String, ViewAdapter>();
		this.genericScrollPane = new JScrollPane();
	}
	
	public FCoEMainTabPanel(FCoETrunk trunk)
	{
		this();
		this.fcoeTrunk = trunk;
	}
	
	/**
	 * Order matters: the General tab is built first so it becomes the default selection when it is
	 * not the remembered tab, and later tabs can still override the selection if one of them
	 * matches.
	 */
	private void createGUI()
	{
		portTabPanes.clear();
		isTabPresent = false;
		createGeneralTab();
		if(!isTabPresent && vaMap.get("FCoEGeneralPanel") != null)
		{
			ViewAdapter panel = (ViewAdapter)vaMap.get("FCoEGeneralPanel");
			selectedPanel = panel.getComponent();
			
			// Records "General" in PortSplitPane as the selected tab, while setPrevSelectedPanel
			// reads the remembered tab from FCoESplitPane.
			PortSplitPane.getInstance().setPrevSelectedTab(((ViewAdapter)panel).toString());
		}

		createConnectionTab();
		createStaticsTab();
		ViewAdapter panel;
		// The tabbed pane and its change listener are created once and reused by later createGUI
		// calls.
		if (portTabbedPane == null)
		{
			portTabbedPane = new MainTabbedPane(portTabPanes);
			portTabbedPane.addChangeListener(new TabPaneListener());
		}

		if (portTabbedPane.indexOfComponent(selectedPanel) != -1)
		{
			portTabbedPane.setSelectedComponent(selectedPanel);
		}
		
		GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();

		portTabbedPane.updateUI();

		// Calling getComponent on the General panel refreshes its table from the factory.
		panel = (ViewAdapter)vaMap.get("FCoEGeneralPanel");
		if(panel != null)
		{
			panel.getComponent();
		}

		panel = (ViewAdapter)vaMap.get("Connected Devices");
		if (panel != null)
		{
			JComponent component = panel.getComponent();
			r_generalTab = new DefaultUIContextRenderer(portTabbedPane,
					component, "Fcoe_Connected_Panel");
			r_generalTab.beforeActive();
		}

		panel = (ViewAdapter)vaMap.get("Statistics");
		if (panel != null)
		{
			JComponent component = panel.getComponent();
			r_generalTab = new DefaultUIContextRenderer(portTabbedPane,
					component, "Fcoe_Statistics_Panel");
			r_generalTab.beforeActive();
		}
		
		// Disables the third tab, which is Statistics when all three tabs were built.
		if (portTabbedPane.getTabCount() > 2)
		{
			portTabbedPane.setEnabledAt(2, false);
		}
	}

	public void setBasicMode(boolean basicMode)
	{
		if (!this.basicMode && basicMode)
		{
		}
		this.basicMode = basicMode;
	}
	
	private void createGeneralTab()
	{
		try
		{
			fcoeGeneralVA = new FCoEGeneralPanel(fcoeTrunk);
			vaMap.put("FCoEGeneralPanel", fcoeGeneralVA);
			fcoeGeneralVA.setModel(fcoeTrunk);
			setPrevSelectedPanel(fcoeGeneralVA);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println(" expection in general tab  "  + e);
		}
	}
	
	private void createConnectionTab()
	{
		try
		{
			fcoeConnectedDevicePanelVA = new FCoEConnectedDevicePanel(fcoeTrunk);
			vaMap.put("Connected Devices", fcoeConnectedDevicePanelVA);
			fcoeConnectedDevicePanelVA.setModel(fcoeTrunk);
			setPrevSelectedPanel(fcoeConnectedDevicePanelVA);
		}
		catch (Exception e)
		{
			System.out.println(" expection in connection tab  "  + e);
		}
	}
	
	private void createStaticsTab()
	{
		try
		{
			ViewAdapter panel = new FCoEStatisticsPanel();
			vaMap.put("Statistics", panel);
			panel.setModel(fcoeTrunk);
			if (panel instanceof ModeAdapter)
			{
				((ModeAdapter) panel).setBasicMode(MainPanel
						.isCurrentModeIsBasic());
			}
			setPrevSelectedPanel(((ViewAdapter)panel));
		}
		catch (Exception e)
		{
			System.out.println(" expection in statistics tab  "  + e);
		}
	}
	
	/**
	 * Compares the panel's toString with the remembered tab name, ignoring case; a matching panel
	 * is added through getComponent and selected, any other is added by casting the adapter itself
	 * to JComponent.
	 */
	private void setPrevSelectedPanel(ViewAdapter panel)
	{
		String prevSel = FCoESplitPane.getInstance().getPrevSelectedTab();
		
		if(((ViewAdapter)panel).toString().equalsIgnoreCase(prevSel))
		{
			selectedPanel = panel.getComponent();
			
			if(selectedPanel instanceof ModeAdapter)
			{
				((ModeAdapter)selectedPanel).setBasicMode(basicMode);
			}
			
			portTabPanes.add(selectedPanel);
			
			genericScrollPane.removeAll();
			genericScrollPane.add(selectedPanel);
			isTabPresent = true;
		}
		else
		{
			portTabPanes.add((JComponent)panel);
		}
	}

	public JComponent getComponent()
	{
		createGUI();
		if (portTabbedPane != null)
			portTabbedPane.setMinimumSize(new Dimension(200, 100));
		return portTabbedPane;
	}

	public void setModel(Object o)
	{
		if (o != null && o instanceof FCoETrunk)
		{
			this.fcoeTrunk = (FCoETrunk) o;
		}
	}

	/**
	 * Forwards on the event thread; if createGUI has not run yet the panel fields are null, and
	 * the resulting exception is caught and printed.
	 */
	public void handleSwitchEvent(final SwitchEvent evt)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{  
					fcoeGeneralVA.handleSwitchEvent(evt);
					fcoeConnectedDevicePanelVA.handleSwitchEvent(evt);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	public void restartRefresher()
	{
		Container ct = GUIServices.getInstance().getTopLevelParent();
		if (ct instanceof PortAdminApplet)
		{
			ap = (PortAdminApplet) ct;
			eventHandler = new EventHandler(ap.getAppContext().getSessionContext());
			eventHandler.addListener(this, SwitchEventType.FCOE_EVENT);
			eventHandler.setPollingInterval(30);
		}
	}

	/**
	 * Keeps a table's remembered selection and its button panel's menu items in step with the
	 * selected rows.
	 */
	class TableSelectionListener implements ListSelectionListener
	{
		private FCoETable m_table;

		private FCoEButtonPanel m_menuItemPanel;

		public TableSelectionListener(FCoETable table,
				FCoEButtonPanel menuItemPanel)
		{
			m_table = table;
			m_menuItemPanel = menuItemPanel;
		}

		/**
		 * Records the selection on every change, but updates menus only once the selection stops
		 * adjusting; an empty selection disables all menus at once.
		 */
		public void valueChanged(ListSelectionEvent e)
		{
			Vector<FCoETrunk> v = new Vector<FCoETrunk>();
			int[] rows = m_table.getSelectedRows();
			FCoETableModel tm = (FCoETableModel) m_table.getOriginalModel();
			FCoETrunk temp = null;
			for (int i = 0; i < rows.length; i++)
			{
				temp = (FCoETrunk) tm.getRowObject(rows[i]);
				v.add(temp);
			}
			
			m_table.setPreviousSelectedRows(v);
			
			if (!v.isEmpty())
			{
				if (!e.getValueIsAdjusting())
				{
					m_menuItemPanel.setMenuItemsBasedOnPorts(v);
				}
			}
			else
			{
				m_menuItemPanel.disableAllMenus();
			}
		}
	}
}
