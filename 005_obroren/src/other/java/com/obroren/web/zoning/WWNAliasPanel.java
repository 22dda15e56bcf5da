/*
 * A WWN alias panel: refresh loads the WWN alias member and alias name models from the current
 * fabric document before the base refresh, and its Add Other button is refused for an alias in a
 * target driven peer zone.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Implementation of <code>AliasPanel</code> for WWN-based alias management.
 * Operations that add WWNs call isAliasMemberOfPeerZoneUpdate afterwards.
 *
 */

public class WWNAliasPanel extends AliasPanel 
{
	public WWNAliasPanel(String panel)
	{
		super(panel);
	}

	public void refresh()
	{
		fabric = ZoneAdministration.getInstance().getDocument();
		leftTreeModel = fabric.getWWNAliasMemberSelectionModel();
		nameBoxModel = fabric.getAliasComboBoxModel();

		super.refresh();
		updateLabel();
	}
	
	class AddOther extends ActionButton
	{
		public AddOther()
		{
			super("WWN_ADD_OTHER", null, "WWN_ADD_OTHER_TOOLTIP", 'o');
		}

		public void actionPerformed(ActionEvent ae)
		{
			if(isAliasMemberOfTdz())
			{
				JOptionPane.showMessageDialog(ZoneAdministration.getInstance().getTopMostFrame(),
			    "Add Others is not supported on alias which is member of Target Driven Peer Zones",
			    "Target Driven Peer Zones",
			    JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				// The peer zone update and the label refresh run only after addOther, so they see
				// the new members.
				addOther();
				isAliasMemberOfPeerZoneUpdate();
				updateLabel();
			}	
		}
	}
}
