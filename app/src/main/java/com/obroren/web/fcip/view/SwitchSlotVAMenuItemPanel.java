/*
 * Decides which port actions in an inherited menu panel are allowed for the currently selected
 * GigE ports. isAllowed gets a menu label and the selected ports, and routes by label to rules for
 * one selected port or several. Those rules read each port's enabled flag, persistent-disabled
 * flag, in-band management status, port number and media type. Media type checks also switch the
 * shared "Media Type" drop-down on or off through the superclass. The constructors only forward to
 * the superclass.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.fcip.FCIPStringConstants;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SwitchSlotVAMenuItemPanel extends MenuItemPanel {

	/**
	 * Forwards the raw item list and listener unchanged to the superclass.
	 */
	public SwitchSlotVAMenuItemPanel(
			@SuppressWarnings("rawtypes") ArrayList itemList,
			ActionListener listener) {
		super(itemList, listener);
	}
	
	/**
	 * Map form of the menu items, keyed by string with lists of string arrays as values, handed to
	 * the superclass as is.
	 */
	public SwitchSlotVAMenuItemPanel(
			Map<String, List<String[]>> itemMap,
			ActionListener listener) {
		super(itemMap, listener);
	}

	public SwitchSlotVAMenuItemPanel() {
		super();
	}

	/**
	 * Returns false as soon as any port's slot reports iSCSI support, true otherwise, so an empty
	 * collection yields true. Elements are taken to be GigEPort, and any other element fails with
	 * ClassCastException.
	 */
	@SuppressWarnings("rawtypes")
	private boolean checkForISCSI(Collection data) {
		Collection<GigEPort> gigEPorts = data;
		for (Iterator<GigEPort> it = gigEPorts.iterator(); it.hasNext();) {
			GigEPort gigEPort = it.next();
			if (gigEPort.getSlot().isISCSISupported()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns whether menuLabel may be used for the ports in data. Labels are matched by exact
	 * string equality, and a label no branch matches returns false.
	 */
	@SuppressWarnings({ "rawtypes"})
	@Override
	public boolean isAllowed(String menuLabel, Collection data) {

		if ("Properties".equals(menuLabel)
				|| "Edit Configuration".equals(menuLabel)) {
			// Both labels need exactly one selected port. Edit Configuration also needs
			// checkForISCSI to pass, so one port on an iSCSI-capable slot gives true for
			// Properties but false for Edit Configuration.
			return data.size() > 0 && data.size() <= 1 ? "Edit Configuration"
					.equals(menuLabel) ? checkForISCSI(data) : true : false;
		}

		Collection<GigEPort> gigEPorts = data;
		// Shared by the single-port branches, which call next once; that is only done after
		// checking that the size is 1.
		Iterator<GigEPort> itGigEPort = gigEPorts.iterator();

		if ("Port Enable".equals(menuLabel)
				|| "Port Disable".equals(menuLabel)) {
			// Analyze the model object for enabling available options

			if (data.size() == 1) {
				// For one port, Enable is offered only when the port is disabled and not
				// persistently disabled. Disable is offered only when it is enabled and not
				// persistently disabled.
				GigEPort gigEPort = itGigEPort.next();
				if ("Port Enable".equals(menuLabel)
						&& gigEPort.isEnabled() == true) {
					return false;
				} else if ("Port Disable".equals(menuLabel)
						&& gigEPort.isEnabled() == true) {
					if (gigEPort.isPersistentDisabled()) {
						return false;
					} else {
						return true;
					}
				} else if ("Port Enable".equals(menuLabel)
						&& gigEPort.isEnabled() == false) {
					if (gigEPort.isPersistentDisabled()) {
						return false;
					} else {
						return true;
					}
				} else if ("Port Disable".equals(menuLabel)
						&& gigEPort.isEnabled() == false) {
					return false;
				}
			}
			if (data.size() > 1) {
				// For several ports, the flags record whether any port is enabled, any is
				// disabled, and any is persistently disabled. Example: three ports, two enabled
				// and one disabled, none persistent, allow both labels. Making one of them
				// persistently disabled refuses both.
				boolean bPortENABLE = false;
				boolean bportPersistentDisable = false;
				boolean bPortDISABLE = false;
				for (Iterator<GigEPort> it = gigEPorts.iterator(); it.hasNext();) {
					GigEPort gigEPort = it.next();
					if (gigEPort.isEnabled() && bPortENABLE == false) {
						bPortENABLE = true;
					}
					if (gigEPort.isEnabled() == false && bPortDISABLE == false) {
						bPortDISABLE = true;
					}
					if (gigEPort.isPersistentDisabled()
							&& bportPersistentDisable == false) {
						bportPersistentDisable = true;
					}

				}
				if (bPortENABLE == true && bPortDISABLE == true) {
					if (bportPersistentDisable == true) {
						return false;
					} else {
						return true;
					}
				} else if ("Port Enable".equals(menuLabel)
						&& bPortENABLE == true) {

					// Every selected port is enabled here, so Enable is refused; Disable is
					// decided by the persistent flag below.
					return false;
				} else if ("Port Disable".equals(menuLabel)
						&& bPortENABLE == true) {
					if (bportPersistentDisable == true) {
						return false;
					} else {
						return true;
					}

				} else if ("Port Enable".equals(menuLabel)
						&& bPortDISABLE == true) {
					// Every selected port is disabled here, so Enable depends on no port being
					// persistently disabled, and Disable is refused.
					if (bportPersistentDisable == true) {
						return false;
					} else {
						return true;
					}
				} else if ("Port Disable".equals(menuLabel)
						&& bPortDISABLE == true) {
					return false;
				}

			}

			// One or more ports always return above, so only an empty selection reaches this check
			// and gets false.
			if (data.size() == 0) {
				return false;
			} else {
				return true;
			}
		}

		else if ("Persistent Enable".equals(menuLabel)
				|| "Persistent Disable".equals(menuLabel)) {
			// Analyze the model object for enabling available options

			if (data.size() == 1) {
				// For one port, Persistent Enable is allowed only when the port is persistently
				// disabled, and Persistent Disable only when it is not.
				GigEPort gigEPort = itGigEPort.next();

				if ("Persistent Enable".equals(menuLabel)
						&& gigEPort.isPersistentDisabled() == true) {
					return true;

				} else if ("Persistent Disable".equals(menuLabel)
						&& gigEPort.isPersistentDisabled() == true) {
					return false;
				} else if ("Persistent Enable".equals(menuLabel)
						&& gigEPort.isPersistentDisabled() == false) {
					return false;
				} else if ("Persistent Disable".equals(menuLabel)
						&& gigEPort.isPersistentDisabled() == false) {
					return true;
				}

			}

			if (data.size() > 1) {

				// A mixed selection allows both persistent labels. A uniform one follows the
				// single-port rule: for example, two ports that are both not persistently disabled
				// give false for Persistent Enable and true for Persistent Disable.
				boolean bportPersistentDisable = false;
				boolean bportNotPersistentDisable = false;

				// Restarts from the first port; the earlier iterator was not advanced in this
				// case.
				itGigEPort = gigEPorts.iterator();

				while (itGigEPort.hasNext()) {
					GigEPort gigEPort = itGigEPort.next();
					if (gigEPort.isPersistentDisabled()
							&& bportPersistentDisable == false) {
						bportPersistentDisable = true;
					}
					if (gigEPort.isPersistentDisabled() == false
							&& bportNotPersistentDisable == false) {
						bportNotPersistentDisable = true;
					}

				}

				if (bportPersistentDisable == true
						&& bportNotPersistentDisable == true) {
					return true;
				} else if ("Persistent Enable".equals(menuLabel)
						&& bportNotPersistentDisable == true) {
					return false;
				} else if ("Persistent Disable".equals(menuLabel)
						&& bportNotPersistentDisable == true) {
					return true;
				} else if ("Persistent Enable".equals(menuLabel)
						&& bportPersistentDisable == true) {
					return true;
				} else if ("Persistent Disable".equals(menuLabel)
						&& bportPersistentDisable == true) {
					return false;
				}

			}
			// Only an empty selection gets here, giving false.
			if (data.size() == 0) {
				return false;
			} else {
				return true;
			}
		}
		
		else if ("Media Type Copper".equals(menuLabel)
				&& ("Media Type Copper".equals(menuLabel))
				|| "Media Type Optical".equals(menuLabel)) {
			// Media type labels need every selected port number to be at most 1. The drop-down
			// state is set before returning, so a refused media type also disables the whole
			// "Media Type" button.
			if (isAllowableMediaType(data)) {
                setDropDownButtonState("Media Type", true);                
                return isAllowableMediaTypeOptions(menuLabel, data, itGigEPort);
			}else{
				setDropDownButtonState("Media Type", false);
				return false;				
			}			
		}
		
		else if (FCIPStringConstants.ENABLE_BUTTON_TITLE.equals(menuLabel)
				|| FCIPStringConstants.DISABLE_BUTTON_TITLE.equals(menuLabel)) {

			if (data.size() == 1) {
				// For one port, Enable needs in-band status "0" and Disable needs "1". Any other
				// or missing status refuses both.
				GigEPort gigEPort = itGigEPort.next();
				if (FCIPStringConstants.ENABLE_BUTTON_TITLE.equals(menuLabel)
						&& "0".equalsIgnoreCase(gigEPort
								.getINBANDMgmtPortStatus())) {
					return true;
				} else if (FCIPStringConstants.DISABLE_BUTTON_TITLE
						.equals(menuLabel)
						&& "1".equalsIgnoreCase(gigEPort
								.getINBANDMgmtPortStatus())) {
					return true;
				}
				return false;
			}

			if (data.size() > 1) {
				// Any port with a null or empty status refuses the label at once. A status other
				// than "0" or "1" sets neither flag. Mixed "1" and "0" ports allow both labels;
				// all "1" allows only Disable; all "0" allows only Enable.
				boolean bPortENABLE = false;
				boolean bPortDISABLE = false;
				for (Iterator<GigEPort> it = gigEPorts.iterator(); it.hasNext();) {
					GigEPort gigEPort = it.next();
					if (null != gigEPort.getINBANDMgmtPortStatus()
							&& !gigEPort.getINBANDMgmtPortStatus().isEmpty()) {
						if ("1".equals(gigEPort.getINBANDMgmtPortStatus())) {
							bPortENABLE = true;
						} else if ("0".equals(gigEPort.getINBANDMgmtPortStatus())) {
							bPortDISABLE = true;
						}
					} else {
						return false;
					}
				}
				if (bPortENABLE == true && bPortDISABLE == true) {
					return true;
				}

				else if (FCIPStringConstants.DISABLE_BUTTON_TITLE
						.equals(menuLabel) && bPortDISABLE == true) {
					return false;
				}

				else if (FCIPStringConstants.DISABLE_BUTTON_TITLE
						.equals(menuLabel) && bPortENABLE == true) {
					return true;
				}

				else if (FCIPStringConstants.ENABLE_BUTTON_TITLE
						.equals(menuLabel) && bPortENABLE == true) {
					return false;
				}

				else if (FCIPStringConstants.ENABLE_BUTTON_TITLE
						.equals(menuLabel) && bPortDISABLE == true) {
					return true;
				}
			}
		}

		// Same condition as the branch above, so this one is never reached.
		else if (FCIPStringConstants.ENABLE_BUTTON_TITLE.equals(menuLabel)
				|| FCIPStringConstants.DISABLE_BUTTON_TITLE.equals(menuLabel)) {
			if (data.size() == 1) {
				GigEPort gigEPort = itGigEPort.next();
				if (FCIPStringConstants.ENABLE_BUTTON_TITLE.equals(menuLabel)
						&& "0".equalsIgnoreCase(gigEPort
								.getINBANDMgmtPortStatus())) {
					return true;
				} else if (FCIPStringConstants.DISABLE_BUTTON_TITLE
						.equals(menuLabel)
						&& "1".equalsIgnoreCase(gigEPort
								.getINBANDMgmtPortStatus())) {
					return true;
				}
				return false;
			}

			if (data.size() > 1) {
				boolean bPortENABLE = false;
				boolean bPortDISABLE = false;
				for (Iterator<GigEPort> it = gigEPorts.iterator(); it.hasNext();) {
					GigEPort gigEPort = it.next();
					if (null != gigEPort.getINBANDMgmtPortStatus()
							&& !gigEPort.getINBANDMgmtPortStatus().isEmpty()) {
						if ("1".equals(gigEPort.getINBANDMgmtPortStatus())) {
							bPortENABLE = true;
						} else if ("0".equals(gigEPort.getINBANDMgmtPortStatus())) {
							bPortDISABLE = true;
						}
					} else {
						return false;
					}
				}
				if (bPortENABLE == true && bPortDISABLE == true) {
					return true;
				}

				else if (FCIPStringConstants.DISABLE_BUTTON_TITLE
						.equals(menuLabel) && bPortDISABLE == true) {
					return false;
				}

				else if (FCIPStringConstants.DISABLE_BUTTON_TITLE
						.equals(menuLabel) && bPortENABLE == true) {
					return true;
				}

				else if (FCIPStringConstants.ENABLE_BUTTON_TITLE
						.equals(menuLabel) && bPortENABLE == true) {
					return false;
				}

				else if (FCIPStringConstants.ENABLE_BUTTON_TITLE
						.equals(menuLabel) && bPortDISABLE == true) {
					return true;
				}
			}

			return false;

		}

		// Reached by unmatched labels, an empty in-band selection, or several ports whose in-band
		// statuses are all something other than "0" or "1".
		return false;
	}

    /**
     * Returns false if any port number is above 1, and true for an empty collection. Each element
     * is cast to GigEPort.
     */
    private boolean isAllowableMediaType(Collection data){
        for(Object req : data){
        	if(((GigEPort)req).getPortNumber() > 1)
        		return false;
        }  
        return true;
    }
	/**
	 * Returns true as soon as two ports have media types that differ ignoring case. With a single
	 * shared type, the option is refused only when that type string equals menuLabel ignoring
	 * case. An empty collection leaves lastMediaType null, and the result is true.
	 */
	public static boolean isAllowableMediaTypeOptions(String menuLabel,
			Collection data, Object iterObj) {
        // The first port's media type becomes the reference for comparing the others.
        String lastMediaType = null;
        for(Object req : data){
			GigEPort portObj = (GigEPort)req;
			if(null == lastMediaType){
				lastMediaType = portObj.getMediaType();
				continue;
			}else if(!lastMediaType.equalsIgnoreCase(portObj.getMediaType())){
				return true;
			}
        }
        if(menuLabel.equalsIgnoreCase(lastMediaType))
        	return false;      
        
        return true;
	}

}
