/*
 * Offers to add one WWN to any alias, zone or getFaArray entry of the current fabric document,
 * then applies the user's choice. setListData joins those arrays into all and keys each list text
 * to its index there through map, so proceed can turn a selected string back into its element.
 * proceed checks the zone transaction first, then adds the WWN to each selected element except
 * target driven peer zones and the aliases inside them.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.PeerZone;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * This class handles all the operations for add wwn
 * when invoked from top right tree
 * 
 */
public class WWNAddDialog extends WWNRADDialog 
{
	/**
	 * Holds aliases first, then zones, then the getFaArray entries; the values in map index into
	 * this array.
	 */
	private ZoningElement[] all = null;	
	/**
	 * Keyed by the exact list text; if two elements give the same text, the later index replaces
	 * the earlier one.
	 */
	private HashMap<String,Integer> map = new HashMap<String,Integer>();
	private ZoningTabbedPane zonePane  = null;
	
	/**
	 * Creates this object associated with a wwn + context
	 */
	public WWNAddDialog(Frame parent, WWN wwn, ZoningTabbedPane zonePane, String type)
	{
		super(parent, wwn, zonePane, type);
		// Kept here because proceed calls addWWNToLeftTree on it after each add.
		this.zonePane = zonePane;
		buttons[1].setText("Add");
		buttons[1].setMnemonic('A');
		setListData();
	}

	/**
	 * Initializes the list of potential destinations
	 */
	public void setListData()
	{
		Fabric fabric = ZoneAdministration.getInstance().getDocument();
		Object[] aliases = fabric.getAliasArray();
		Object[] zones = fabric.getZoneArray();
		Object[] configs = fabric.getFaArray();

		// With 2 aliases, 3 zones and 1 entry, aliases fill slots 0-1, zones fill 2-4 and the
		// entry fills slot 5.
		all = new ZoningElement[aliases.length + zones.length + configs.length];
		System.arraycopy(aliases, 0, all, 0, aliases.length);
		System.arraycopy(zones, 0, all, aliases.length, zones.length);
		System.arraycopy(
			configs, 0, all, aliases.length + zones.length, configs.length);
		addListItems(all);

		// all already holds the element references from arraycopy, so clearing the fetched arrays
		// leaves all intact.
		cleanUp(aliases);
		cleanUp(zones);
		cleanUp(configs);
	}

	private void cleanUp(Object[] objects)
	{
		for(int i = 0; i < objects.length; i++)
		{
			objects[i] = null;
		}
	}

	private void addListItems(ZoningElement[] objects)
	{
		ArrayList items = new ArrayList();
		String s;
		
		for(int i = 0; i < objects.length; i++)
		{
			s = "WWN " + wwn.toString() + " will be added to " + objects[i].toTypeName();
			// Every element is keyed, even one left out of the list below, so each index stays
			// aligned with all.
			map.put(s, i);
			// Elements whose name is an FR or MSFR zone are not offered.
			if(!ZoneInfo.isFRZone(objects[i].toString()) && 
			   !ZoneInfo.isMSFRZone(objects[i].toString()))
			{
			  items.add(s);
			}
		}
		
		listView.setListData(items.toArray());		
		listView.setSelectionInterval(0, listView.getModel().getSize() - 1);
	}	

	/**
	 * Adds the wwn to user selected place(s)
	 */
	public void proceed()
	{
		Object[] selectedObjects = listView.getSelectedValues();
		boolean retry = false;
		boolean succeeded = true;

		if(selectedObjects.length > 0)
		{
		  // A PendingZoneTransactionException retries only when the handler returns true; any
		  // other exception ends the loop with succeeded false, so nothing is added and the dialog
		  // stays open.
		  do { 
			try {
			      succeeded = false;
			      retry = false;
				  ZoneAdministration.getInstance().getDocument().checkZoneTxnSanity();
				  succeeded = true;
			      }
			catch(PendingZoneTransactionException e) { retry = ZoneAdministration.getInstance().handleZoneRelatedExceptions(e); }
			catch(Exception ex) { ZoneAdministration.getInstance().handleZoneRelatedExceptions(ex);}
		  } while(retry);
		  
		  // With no selection this block is skipped and succeeded stays true, so the dialog just
		  // closes.
		  for(int i = 0; succeeded && i < selectedObjects.length; i++)
		  {
		  	int index = (map.get(selectedObjects[i])).intValue();
			ZoningElement element = all[index];
			// A refused target only shows a message; the loop goes on with the other selections
			// and the dialog still closes.
			if(element instanceof PeerZone &&
		    (PeerZoneUtil.isTDZone(element)))
		    {
		    	JOptionPane.showMessageDialog(ZoneAdministration.getInstance().getTopMostFrame(),
		        " Target Driven Peer Zones cannot be edited", "Target Driven Peer Zones",
		        JOptionPane.ERROR_MESSAGE);  
		    }
		    else if(element instanceof Alias &&
		        isAliasMemberOfTdz((Alias)element))
		    {
			  	JOptionPane.showMessageDialog(ZoneAdministration.getInstance().getTopMostFrame(),
		        " Alias which is member of Target Driven Peer Zones cannot be edited", 
		        "Target Driven Peer Zones",
		        JOptionPane.ERROR_MESSAGE);
		    }
		    else
		    {
				all[index].addMember(wwn);
				if(element instanceof Alias)
				{
					isAliasMemberOfPeerZoneUpdate((Alias)element);
				}		
	            zonePane.addWWNToLeftTree(wwn.toString());	    	
		    }		  	
		  }
		}

		if(succeeded)
		  setVisible(false);
	}
    
     /**
      * Scans every zone for a target driven peer zone that holds this alias by equals; each
      * isTDZone call that matches also stores that zone's property member in PeerZoneUtil's shared
      * field.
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
