/*
 * Decides whether a named action may run on the currently selected GigE ports, which are passed in
 * as a collection. isAllowed branches on the action name and, within each group, handles one port,
 * several ports and no port separately; unknown action names are refused. The constructor passes
 * the button list and the action listener to MenuItemPanel.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class SwitchSlotVAMenuItemPanel extends MenuItemPanel {
	
	/**
	 * Returns false as soon as one port's slot supports iSCSI, and true otherwise, including for
	 * an empty collection.
	 */
	private boolean checkForISCSI(Collection slots) {
		Iterator iterator2 = slots.iterator();

		boolean isSWISCSI = true;
		while (iterator2.hasNext()) {
			GigEPort gigePort = (GigEPort) iterator2.next();
			if (gigePort.getSlot().isISCSISupported()) {
				isSWISCSI = false;
				break;
			}
			else {
				isSWISCSI = true;
			}
		}
		return isSWISCSI;
	}

	/**
	 * Every element must be a GigEPort, because each one is cast.
	 */
	public boolean isAllowed(String text, Collection slots) {
		Iterator iterator;
		if ("View Details".equals(text) ||
				"Edit Configuration".equals(text)) {
			// Exactly one port is required. Edit Configuration also needs that port's slot to lack
			// iSCSI support; View Details falls through to the final return true.
			if ((slots.size() > 0) && (slots.size() <= 1)) {
				if ("Edit Configuration".equals(text)) {
					return checkForISCSI(slots);
				}
			} else
				return false;
		} else if ("Enable Port".equals(text)
				|| "Disable Port"
						.equals(text)) {
			iterator = slots.iterator();
			// For one port, Enable is allowed only when the port is disabled and Disable only when
			// it is enabled, and neither is allowed when the port is persistently disabled.
			if (slots.size() == 1) {
				GigEPort port = (GigEPort) iterator.next();
				if ("Enable Port".equals(text)
						&& port.isEnabled()) {
					return false;
				}
				if ("Disable Port"
						.equals(text)
						&& port.isEnabled()) {
					if(port.isPersistentDisabled())
					   return false;
					else
					   return true;
				}
				if ("Enable Port".equals(text)
						&& !port.isEnabled()) {
					if(port.isPersistentDisabled())
					   return false;
					else
					   return true;
				}
				if ("Disable Port"
						.equals(text)
						&& !port.isEnabled())
					return false;
			}
			// Example: one enabled and one disabled port allow both actions, but if either port is
			// persistently disabled both are refused. All enabled allows only Disable and all
			// disabled allows only Enable, again unless one port is persistently disabled.
			if (slots.size() > 1) {
				boolean isDisabled = false;
				boolean isEnabled = false;
				boolean isPersistentDisabled = false;
				iterator = slots.iterator();
				while (iterator.hasNext()) {
					GigEPort port = (GigEPort) iterator.next();
					if (port.isEnabled() && !isEnabled)
						isEnabled = true;
					if (!port.isEnabled() && !isDisabled)
						isDisabled = true;
					if (port.isPersistentDisabled() && !isPersistentDisabled)
						isPersistentDisabled = true;
				}
				if (isDisabled && isEnabled)
					if(isPersistentDisabled)
					   return false;
					else 
					   return true;
				if ("Enable Port"
						.equals(text) && isEnabled)
					return false;
				if ("Disable Port"
						.equals(text) && isEnabled)
					if(isPersistentDisabled)
					   return false;
					else 
					   return true;
				if ("Enable Port"
						.equals(text) && isDisabled)
					if(isPersistentDisabled)
					   return false;
					else 
					   return true;
				if ("Disable Port"
						.equals(text) && isDisabled)
					return false;
			}
			if (slots.size() == 0)
				return false;
		} else if ("Copper".equals(text)
				|| "Optical".equals(text)) {
			iterator = slots.iterator();
			// A single port may switch only to the other medium: Copper for an optical port,
			// Optical for a copper port; any other media type refuses both.
			if (slots.size() == 1) {
				GigEPort port = (GigEPort) iterator.next();
				if ("Copper".equals(text) && port.getMediaType().equalsIgnoreCase("Optical"))
					return true;
				if ("Optical".equals(text)
						 && port.getMediaType().equalsIgnoreCase("Copper"))
					return true;
				return false;
			}
			if (slots.size() > 1) {
				boolean isCopper = false;
				boolean isOptical = false;
				iterator = slots.iterator();
				while (iterator.hasNext()) {
					GigEPort port = (GigEPort) iterator.next();
					// A port of neither medium sets no flag, so a selection made only of such
					// ports reaches return false.
					if (port.getMediaType().equalsIgnoreCase("Copper")&& !isCopper)
						isCopper = true;
					else if (port.getMediaType().equalsIgnoreCase("Optical")&& !isOptical)
						isOptical = true;
				}
				// A mix of copper and optical allows both actions; otherwise only the medium not
				// already in use is allowed.
				if (isCopper && isOptical)
					return true;
				if ("Copper".equals(text) && isCopper)
					return false;
				if ("Copper".equals(text) && isOptical)
					return true;
				if ("Optical".equals(text) && isOptical)
					return false;
				if ("Optical".equals(text) && isCopper)
					return true;
			}
			return false;
		}else if ("Persistent Enable".equals(text)
				|| "Persistent Disable".equals(text)) {
			iterator = slots.iterator();
			// Persistent Enable is allowed for a persistently disabled port and Persistent Disable
			// for one that is not; with several ports, a mix of both states allows both actions.
			if (slots.size() == 1) {
				GigEPort port = (GigEPort) iterator.next();
				if ("Persistent Enable".equals(text)
						&& port.isPersistentDisabled()) 
					return true;
				if ("Persistent Disable".equals(text)
						&& port.isPersistentDisabled()) 
					return false;
				if ("Persistent Enable".equals(text)
						&& !port.isPersistentDisabled()) 
					return false;
				if ("Persistent Disable".equals(text)
						&& !port.isPersistentDisabled()) 
					return true;
			}
			if (slots.size() > 1) {
				boolean isPersistentDisabled = false;
				boolean isPersistentEnabled = false;
				iterator = slots.iterator();
				while (iterator.hasNext()) {
					GigEPort port = (GigEPort) iterator.next();
					if (port.isPersistentDisabled() && !isPersistentDisabled)
						isPersistentDisabled = true;
					if (!port.isPersistentDisabled() && !isPersistentEnabled)
						isPersistentEnabled = true;
				}
				if (isPersistentDisabled && isPersistentEnabled)
					return true;
				if ("Persistent Enable"
						.equals(text) && isPersistentEnabled)
					return false;
				if ("Persistent Disable"
						.equals(text) && isPersistentEnabled)
					return true;
				if ("Persistent Enable"
						.equals(text) && isPersistentDisabled)
					return true;
				if ("Persistent Disable"
						.equals(text) && isPersistentDisabled)
					return false;
			}
			if (slots.size() == 0)
				return false;
		} else {
			return false;
		}
		// Only View Details with exactly one port reaches this line; every other path returns
		// earlier.
		return true;
	}

	/**
	 * Passes the button creation list and the listener for those buttons to MenuItemPanel.
	 */
	public SwitchSlotVAMenuItemPanel(ArrayList list,
			ActionListener actionlistener) {
		super(list, actionlistener);
	}

	public SwitchSlotVAMenuItemPanel() {
	}

}
