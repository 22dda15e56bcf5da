/*
 * Shows one FCoE trunk as a two-column property table (name, type, peer MAC, WWN, speed, status,
 * state, device count, MAC addresses) under an action bar whose menu items follow the shown trunk.
 * Each refresh asks FCoETrunkFactory again for the trunk by slot and trunk index, rebuilds the
 * rows and pushes them into the table. Refreshes come from model-change callbacks on the trunk and
 * the switch, and from polled switch events. The panel registers with the trunk and switch while
 * it is in a window and unregisters when it is removed.
 */
package com.obroren.web.port.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.dm.fcoe.FCoETrunkFactory;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PortConstants;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class FCoEGeneralPanel extends JPanel implements ViewAdapter, ModelChangeListener, PortConstants, SwitchEventListener
{
	/**
	 * Current trunk; replaced by a fresh factory lookup on every refresh, so it must hold a valid
	 * slot number and trunk index.
	 */
	private FCoETrunk m_fcoeTrunk = null;
	private FCoEButtonPanel mpanel = null;

	private BPropertyTable m_tblModule = null;
	/**
	 * Single-element selection handed to the button panel so its menu items match the shown trunk.
	 */
	private List<FCoETrunk> portSelected = null;
	private PortAdminApplet ap = null;
	private boolean basicMode = true;
	private EventHandler eventHandler;
	/**
	 * Guards against adding the popup mouse listener more than once across repeated refreshes.
	 */
	private boolean popupListenerAdded = false;
	/**
	 * Objects this panel is registered with; kept apart from m_fcoeTrunk so removeNotify
	 * unregisters from the same instances even after refreshes replace the trunk.
	 */
	private FCoETrunk m_registeredTrunk = null;
	private Switch m_registeredSwitch = null;

	public FCoEGeneralPanel(FCoETrunk trunk)
	{
		super();
		this.m_fcoeTrunk = trunk;
		portSelected = new Vector<FCoETrunk>();
		this.setLayout(new BorderLayout());

		JPanel p = new JPanel();
		mpanel = new FCoEButtonPanel(this);
		String[][] data = new String[][]
			{};

		m_tblModule = new BPropertyTable("FCoEGeneralPanel", data);

		p.setLayout(new BorderLayout());
		p.add(m_tblModule, BorderLayout.CENTER);
		add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
		add(p, BorderLayout.CENTER);
		// Registers at construction, so the addNotify that follows sees a non-null
		// m_registeredTrunk and does not register a second time.
		registerWithDomainObject();
	}

	/**
	 * Builds the table rows in display order, each a {label, value} pair, after refetching the
	 * trunk; if the lookup throws, the stack trace is printed and the previous trunk object is
	 * used.
	 */
	private List<String[]> getFCPortValues()
	{
		try
		{
			m_fcoeTrunk = FCoETrunkFactory.getInstance().getFCoETrunk(
					m_fcoeTrunk.getSlotNumber(), m_fcoeTrunk.getTrunkIndex());
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		String mac = "";
		// Joins all MAC addresses with commas; the trailing comma is cut off below, so two entries
		// a and b give "a,b".
		for (Iterator iter = m_fcoeTrunk.getMacAddress().iterator(); iter
				.hasNext();)
		{
			mac += iter.next() + ",";
		}
		if (mac.endsWith(","))
		{
			mac = mac.substring(0, mac.length() - 1);
		}
		List<String[]> list = new ArrayList<String[]>();
		String type, peer, speed, state, wwn, name;
		String pstr = "", status = "";
		if (m_fcoeTrunk.getTrunkName() != null)
		{
			name = m_fcoeTrunk.getTrunkName();
		} else
			name = "";
		list.add(new String[]
			{ "Name", name });
		// trunk type "2" is shown as an E port, anything else as VF
		if (m_fcoeTrunk.getTrunkType() != null)
		{
			if ((m_fcoeTrunk.getTrunkType()).compareToIgnoreCase("2") == 0)
			{
				type = "E";
			} else
				type = "VF";
		} else
			type = "";
		list.add(new String[]
			{ "Type", type });
		if (m_fcoeTrunk.getPeerFCFMac() != null)
		{
			peer = m_fcoeTrunk.getPeerFCFMac();
		} else
			peer = "";
		list.add(new String[]
			{ "Peer MAC Address", peer });
		if (m_fcoeTrunk.getTrunkWwn() != null)
		{
			wwn = m_fcoeTrunk.getTrunkWwn();
		} else
			wwn = "";
		list.add(new String[]
			{ "Port WWN", wwn });
		// speed in Gb/s, fractional part dropped
		Double value = new Double(m_fcoeTrunk.getSpeed())
				/ Math.pow(10, 9);
		// A speed of 10000000000 gives 10.0, and the text before the dot, "10", is shown.
		int i = value.toString().indexOf(".");
		speed = value.toString().substring(0, i);
		list.add(new String[]
			{ "Speed (Gb/s)", speed });
		boolean bl = m_fcoeTrunk.isStatus();
		if (bl)
		{
			pstr = "Enable";
		} else
		{
			pstr = "Disable";
		}
		status = pstr;
		list.add(new String[]
			{ "Status", status });
		state = m_fcoeTrunk.getState();
		list.add(new String[]
			{ "State", state });
		list.add(new String[]
			{ "Device Count",
					String.valueOf(m_fcoeTrunk.getDeviceCount()) });
		if (m_fcoeTrunk.getTrunkName() != null)
		{
			name = m_fcoeTrunk.getTrunkName();
		} else
			name = "";
		list.add(new String[]
			{ "MAC Address", mac });
		return list;
	}

	/**
	 * Stores the trunk, rebuilds the rows, points the button panel's menus at this trunk and
	 * pushes the rows into the table.
	 */
	private void updateGUI(FCoETrunk portParam)
	{
		this.m_fcoeTrunk = portParam;
		List<String[]> list = (List<String[]>) getFCPortValues();
		
		portSelected.clear();
		portSelected.add(m_fcoeTrunk);

		mpanel.setMenuItemsBasedOnPorts(portSelected);
		
		m_tblModule.updateData(list.toArray());
		m_tblModule.updateUI();

		if (popupListenerAdded)
			return;
		popupListenerAdded = true;
		// Popup handling is checked on both press and release because Swing platforms differ in
		// which event reports the popup trigger.
		m_tblModule.addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					JPopupMenu popup = mpanel.getBFoldableActionBar().getPopup();
					if (popup != null)
					{
						mpanel.removeExtraSeperator(popup, basicMode);
						popup.show((JComponent) e.getSource(), e.getX(),e.getY());
					}
				}
			}

			public void mousePressed(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					JPopupMenu popup = mpanel.getBFoldableActionBar().getPopup();
					if (popup != null)
					{
						mpanel.removeExtraSeperator(popup, basicMode);
						popup.show((JComponent) e.getSource(), e.getX(),e.getY());
					}
				}
			}
		});
	}

	public String toString()
	{
		return "General";
	}

	/**
	 * Refreshes the table from the factory each time the panel is requested, then returns the
	 * panel itself.
	 */
	public JComponent getComponent()
	{
		updateGUI(m_fcoeTrunk);
		return this;
	}

	public void setModel(Object o)
	{
		if (o instanceof FCoETrunk)
		{
			m_fcoeTrunk = (FCoETrunk) o;
		}
	}

	public FCoETrunk getModel()
	{
		return m_fcoeTrunk;
	}

	public FCoEButtonPanel getMenuItemPanel()
	{
		return mpanel;
	}

	/**
	 * Ignores the event argument and does nothing while the panel is not on screen; otherwise it
	 * refetches the trunk and redraws on the Swing event thread, then resets the cursor to the
	 * default.
	 */
	public void modelChanged(ModelChangeEvent event)
	{
		if (this.isShowing())
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					try
					{
						m_fcoeTrunk = FCoETrunkFactory.getInstance()
								.getFCoETrunk(
										m_fcoeTrunk.getSlotNumber(),
										m_fcoeTrunk.getTrunkIndex());
						updateGUI(m_fcoeTrunk);
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Re-registers only when removeNotify has cleared the registration, so being shown again
	 * resumes updates without duplicate listeners.
	 */
	public void addNotify()
	{
		super.addNotify();
		if (m_registeredTrunk == null)
		{
			registerWithDomainObject();
		}
	}

	/**
	 * Drops both listeners and clears the fields before the component is detached, so a later
	 * addNotify registers again.
	 */
	public void removeNotify()
	{
		if (m_registeredTrunk != null)
		{
			m_registeredTrunk.removeModelChangeListener(this);
			m_registeredSwitch.removeModelChangeListener(this);
			m_registeredTrunk = null;
			m_registeredSwitch = null;
		}
		super.removeNotify();
	}

	/**
	 * Listens to both the trunk and the switch returned by AdvSwitchFactory; does nothing when
	 * there is no trunk.
	 */
	public void registerWithDomainObject()
	{
		if (m_fcoeTrunk != null)
		{
			Switch swt = AdvSwitchFactory.getInstance().getSwitch(false);
			m_fcoeTrunk.addModelChangeListener(this);
			swt.addModelChangeListener(this);
			m_registeredTrunk = m_fcoeTrunk;
			m_registeredSwitch = swt;
		}
	}

	/**
	 * Only FCoE and name-server events cause a refresh; other types, including the fabric events
	 * subscribed to in restartRefresher, are ignored.
	 */
	public void handleSwitchEvent(SwitchEvent event)
	{
		if ((event.getEventType() == SwitchEventType.FCOE_EVENT)
				|| (event.getEventType() == SwitchEventType.NAME_SERVER_EVENT))
		{
			modelChanged(null);
		}
	}

	/**
	 * Works only when the top-level parent is a PortAdminApplet; the old handler's subscriptions
	 * are removed first, then a new handler is built from the applet's session context.
	 */
	public void restartRefresher()
	{
		Container ct = GUIServices.getInstance().getTopLevelParent();
		if (ct instanceof PortAdminApplet)
		{
			ap = (PortAdminApplet) ct;
			stopRefresher();
			eventHandler = new EventHandler(ap.getAppContext().getSessionContext());
			eventHandler.addListener(this, SwitchEventType.FCOE_EVENT);
			eventHandler.addListener(this, SwitchEventType.FABRIC_EVENT);
			eventHandler.addListener(this, SwitchEventType.NAME_SERVER_EVENT);
			eventHandler.setPollingInterval(3000);
		}
	}
	/**
	 * Unsubscribes from the three event types but keeps the handler reference.
	 */
	public void stopRefresher()
	{
		if (eventHandler != null)
		{
			eventHandler.removeListener(this, SwitchEventType.FCOE_EVENT);
			eventHandler.removeListener(this, SwitchEventType.FABRIC_EVENT);
			eventHandler.removeListener(this, SwitchEventType.NAME_SERVER_EVENT);
		}
	}
}
