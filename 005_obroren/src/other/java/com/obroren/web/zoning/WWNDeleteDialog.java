/*
 * Offers to remove one WWN from the aliases and zones that hold it, then applies the user's
 * choice. setListData keeps only Alias and Zone parents, in the same order as the list texts, so a
 * selected list index is also an index into the parents field. proceed checks the zone transaction
 * first, then removes the WWN from each selected parent except target driven peer zones and the
 * aliases inside them.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.PeerZone;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * This class handles operations pertaining to deleting a wwn
 * from various places
 * 
 * 
 */

public class WWNDeleteDialog extends WWNRADDialog 
{
	private Object[] parents = null;

	/**
	 * Creates this object associated with a wwn and context
	 */
	public WWNDeleteDialog(Frame parent, WWN wwn, ZoningTabbedPane zonePane, String type)
	{
		super(parent, wwn, zonePane, type);
		buttons[1].setText("Delete");
		buttons[1].setMnemonic('D');
		setListData();
	}

	/**
	 * Initializes the list of potential sources
	 */
	public void setListData()
	{
		// This local array shadows the field; the field gets only the filtered copy.
		Object[] parents = wwn.getParentArray();
		Vector items = new Vector();
		Vector list = new Vector();

		for(int i = 0; i < parents.length; i++)
		{
			if((parents[i] instanceof Alias) || (parents[i] instanceof Zone))
			{
				items.add("WWN " + wwn.toString() + " will be deleted from " + 
			    ((ZoningElement)parents[i]).toTypeName());
			  list.add(parents[i]);
			}
			// Rebuilt on each pass, so after the loop it holds every Alias and Zone parent; with
			// no parents it keeps its previous value.
			this.parents = list.toArray();
		}
		listView.setListData(items);
		listView.setSelectionInterval(0, listView.getModel().getSize() - 1);
	}

	/**
	 * Removes the wwn from user selected parents
	 */
	public void proceed()
	{
		int[] selectedIndices = listView.getSelectedIndices();
		boolean retry = false;
		boolean succeeded = true;

		if(selectedIndices.length > 0)
		{
		  // Only a pending transaction that the handler agrees to retry loops again; any other
		  // failure leaves succeeded false, so nothing is removed and the dialog stays open.
		  do { 
			try { 
				  succeeded = false;
				  retry = false;
				  ZoneAdministration.getInstance().getDocument().checkZoneTxnSanity();
				  succeeded = true;
				}
			catch(PendingZoneTransactionException e) { retry = ZoneAdministration.getInstance().handleZoneRelatedExceptions(e); }
			catch(Exception ex) { ZoneAdministration.getInstance().handleZoneRelatedExceptions(ex); }
		  } while(retry);
		  
		  for(int i = 0; succeeded && i < selectedIndices.length; i++)
		  {
		  	// Selected indexes map straight into parents because both were filled in the same
		  	// order.
		  	ZoningElement element = ((ZoningElement)parents[selectedIndices[i]]);
		  	if(element instanceof PeerZone &&
				(PeerZoneUtil.isTDZone(element)))
			{
				JOptionPane.showMessageDialog(ZoneAdministration.getInstance().getTopMostFrame(),
			    " Target Driven Peer Zones cannot be edited", "Target Driven Peer Zones", 
			    JOptionPane.ERROR_MESSAGE);	
			}
			else if(element instanceof Alias && isAliasMemberOfTdz((Alias)element))
			{
				JOptionPane.showMessageDialog(ZoneAdministration.getInstance().getTopMostFrame(),
			    " Alias which is member of Target Driven Peer Zones cannot be edited", "Target Driven Peer Zones", 
			    JOptionPane.ERROR_MESSAGE);	
			}	
			else
			{
				((ZoningElement)parents[selectedIndices[i]]).removeMember(wwn);
				if(element instanceof Alias)
				{				
					isAliasMemberOfPeerZoneUpdate((Alias)element);
				}				
				// Counts only the listed Alias and Zone parents; when there is just one, the WWN
				// is also dropped from WWNFactory by name after its removal.
				if(parents.length == 1)
			  		{
				    WWNFactory.getInstance().remove(wwn.toString());
			  		}
			}			  
		  }
		}

		// Hides the dialog even when some selections were refused with a message.
		if(succeeded)
		  setVisible(false);
	}
    
    /**
     * Returns true when any target driven peer zone in the document lists this alias among its
     * alias members.
     */
    private boolean isAliasMemberOfTdz(Alias element)
	 {
	 
	 	Fabric fabric = ZoneAdministration.getInstance().getDocument();
		Object objects[] = new Object[0];
		objects = fabric.getZoneArray();
		
		for(int i=0;i<objects.length;i++)
		{
			if(objects[i] instanceof PeerZone && (PeerZoneUtil.isTDZone((PeerZone)objects[i]))) {
				Object[] aliasObj = ((PeerZone)objects[i]).getAliasMembers();
				for(int j=0;j<aliasObj.length;j++)
				{
					if(((Alias)aliasObj[j]).equals(element)) 
					{
						return true;
					}
					
				}
			}
		}
		return false;
	 
	 }
}
