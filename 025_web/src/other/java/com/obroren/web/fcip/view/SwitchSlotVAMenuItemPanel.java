/*
 * Decides whether each port action button is enabled, based on the button's exact label and the
 * selected GigE ports. The view and edit buttons need exactly one selected port. Enable and
 * disable depend on isEnabled and isPersistentDisabled, while the persistent buttons depend on
 * isPersistentDisabled alone. When several ports are selected, flags gathered across all of them
 * decide the result. Any other label, and an empty selection on the port buttons, gives false.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.fcip.GigEPort;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class SwitchSlotVAMenuItemPanel extends MenuItemPanel {
	public SwitchSlotVAMenuItemPanel(ArrayList menuItemButtonInfo, ActionListener actionListener) {
		super(menuItemButtonInfo, actionListener);
	}

	/**
	 * For the enable, disable and persistent buttons, every element of userObjects is cast to
	 * GigEPort, so the collection must hold only GigEPort objects.
	 */
	public boolean isAllowed(String buttonName, Collection userObjects) {
	    //view and edit apply to exactly one selected port
	    if ("<html><u>V</u>iew<BR>Details<html>".equals(buttonName) || "<html>Edit<BR><u>C</u>onfiguration</html>".equals(buttonName)) {
	        // This is true only when the size is exactly 1; a size of 0 or 2 gives false.
	        if (userObjects.size() > 0 && userObjects.size() <= 1) {
	            return true;
	        }
	        return false;
	    }
	    
		Iterator objects = userObjects.iterator();
		if ("<html><u>E</u>nable<BR>Port</html>".equals(buttonName) || "<html><u>D</u>isable<BR>Port</html>".equals(buttonName)) {
			// With one port: Enable is false if the port is enabled; Disable is true if the port
			// is enabled and not persistently disabled; Enable is true if the port is disabled and
			// not persistently disabled; Disable is false if the port is disabled.
			if (userObjects.size() == 1) {
				GigEPort portObj = (GigEPort) objects.next();
				if ("<html><u>E</u>nable<BR>Port</html>".equals(buttonName) && portObj.isEnabled()) {
					return false;
				} else if ("<html><u>D</u>isable<BR>Port</html>".equals(buttonName) && (portObj.isEnabled())) {
					if (portObj.isPersistentDisabled())
						return false;
					else
						return true;
				} else if ("<html><u>E</u>nable<BR>Port</html>".equals(buttonName) && (!portObj.isEnabled())) {
					if (portObj.isPersistentDisabled())
						return false;
					else
						return true;

				} else if ("<html><u>D</u>isable<BR>Port</html>".equals(buttonName) && !(portObj.isEnabled())) {
					return false;
				}
			}
			if (userObjects.size() > 1) { //check and find the lowest common denominator - if one can
				// Each of the three flags is set as soon as any one port matches, so a true flag
				// means at least one port, not every port.
				boolean allDisablePorts = false;
				boolean allEnablePorts = false;
				boolean allPersistentDisabled = false;
				for (Iterator iter = userObjects.iterator(); iter.hasNext();) {
					GigEPort portObj = (GigEPort) iter.next();
					if (portObj.isEnabled() && !allEnablePorts) {
						allEnablePorts = true;
					}
					if (!portObj.isEnabled() && !allDisablePorts) {
						allDisablePorts = true;

					}
					if (portObj.isPersistentDisabled() && !allPersistentDisabled) {
						allPersistentDisabled = true;
					}
				}
				// A mix of enabled and disabled ports gives the same answer for both buttons. For
				// example, two enabled ports plus one disabled, persistently disabled port gives
				// false, while the same mix with no persistently disabled port gives true.
				if (allDisablePorts && allEnablePorts) {
					if (allPersistentDisabled) {
						return false;
					} else {
						return true;
					}

				}
				// From here on, every port shares one state. If all are enabled, Enable is false,
				// and Disable is true unless some port is persistently disabled. If all are
				// disabled, Disable is false, and Enable is true unless some port is persistently
				// disabled.
				if ("<html><u>E</u>nable<BR>Port</html>".equals(buttonName) && allEnablePorts) { //all enable ports
					return false;
				}
				if ("<html><u>D</u>isable<BR>Port</html>".equals(buttonName) && allEnablePorts) { //all enable ports
					if (allPersistentDisabled) {
						return false;
					} else {
						return true;
					}
				} else if ("<html><u>E</u>nable<BR>Port</html>".equals(buttonName) && allDisablePorts) { //all off ports
					if (allPersistentDisabled) {
						return false;
					} else {
						return true;
					}

				} else if ("<html><u>D</u>isable<BR>Port</html>".equals(buttonName) && allDisablePorts) { //all off ports
					return false;
				}
			}
			// An empty selection gives false for both buttons.
			if (userObjects.size() == 0)
				return false;
			return true;
		} else if ("<html><u>P</u>ersistent<BR>Enable</html>".equals(buttonName) || "<html>Persistent<BR>D<u>i</u>sable</html>".equals(buttonName)) {
			// With one port, Persistent Enable is true exactly when the port is persistently
			// disabled, and Persistent Disable is true exactly when it is not.
			if (userObjects.size() == 1) {
				GigEPort portObj = (GigEPort) objects.next();
				if ("<html><u>P</u>ersistent<BR>Enable</html>".equals(buttonName) && portObj.isPersistentDisabled()) {
					return true;
				}
				if ("<html>Persistent<BR>D<u>i</u>sable</html>".equals(buttonName) && portObj.isPersistentDisabled()) {
					return false;
				}
				if ("<html><u>P</u>ersistent<BR>Enable</html>".equals(buttonName) && !portObj.isPersistentDisabled()) {
					return false;
				}
				if ("<html>Persistent<BR>D<u>i</u>sable</html>".equals(buttonName) && !portObj.isPersistentDisabled()) {
					return true;
				}
			}
			if (userObjects.size() > 1) { //check and find the lowest common denominator - if one can
				boolean allPersistentEnabled = false;
				boolean allPersistentDisabled = false;
				for (Iterator iter = userObjects.iterator(); iter.hasNext();) {
					GigEPort portObj = (GigEPort) iter.next();
					// allPersistentEnabled becomes true once some port is persistently disabled,
					// and allPersistentDisabled becomes true once some port is not.
					if (portObj.isPersistentDisabled() && !allPersistentEnabled) {
						allPersistentEnabled = true;
					}
					if (!portObj.isPersistentDisabled() && !allPersistentDisabled) {
						allPersistentDisabled = true;
					}
				}
				// A mix of the two states enables both persistent buttons.
				if (allPersistentEnabled && allPersistentDisabled) {
					return true;
				}
				// When no port is persistently disabled, only Persistent Disable is allowed. When
				// every port is persistently disabled, only Persistent Enable is allowed.
				if ("<html><u>P</u>ersistent<BR>Enable</html>".equals(buttonName) && allPersistentDisabled) {
					return false;
				}
				if ("<html>Persistent<BR>D<u>i</u>sable</html>".equals(buttonName) && allPersistentDisabled) {
					return true;
				} else if ("<html><u>P</u>ersistent<BR>Enable</html>".equals(buttonName) && allPersistentEnabled) {
					return true;
				} else if ("<html>Persistent<BR>D<u>i</u>sable</html>".equals(buttonName) && allPersistentEnabled) {
					return false;
				}
			}
			if (userObjects.size() == 0)
				return false;
			return true;
		}

		// Any label not matched above is never allowed.
		return false;
	}

}
