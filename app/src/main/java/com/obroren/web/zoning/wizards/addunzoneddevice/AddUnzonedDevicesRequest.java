/*
 * Holds everything the add-unzoned-devices wizard steps pass between each other. That covers the
 * chosen configuration, its list of unzoned WWNs, the current round's selection, the alias and
 * zone choices, and a set of WWNs already handled. Steps fill it field by field. saveChange then
 * applies the chosen alias and zone policy to the fabric, records the selection as visited and
 * resets the round. getChangeSummary describes the same actions as HTML before they are applied.
 * Because the visited set outlives each round, the wizard can loop back and zone the remaining
 * devices with the same object.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.util.HashSet;
import java.util.Vector;

public class AddUnzonedDevicesRequest 
	implements AddUnzonedDevicesWizardConstants
{
	private Configuration cfg;
	private Vector unzonedWWNs;
	/**
	 * The current round's selection; saveChange sets it back to null.
	 */
	private WWN[] selectedWWNs;
	private String newAlias;
	private String newZone;
	private Vector existingAliases;
	private Vector existingZones;
	/**
	 * Grows across rounds and is never cleared here; the display step's "Zoned?" column and
	 * isAnyUnzonedDeviceLeft read it.
	 */
	private HashSet visitedSet;
	/**
	 * -1 means no policy chosen; the values used in saveChange are listed there.
	 */
	private int alias_policy;
	private int zone_policy;

	/**
	 * Both collections are stored as given, not copied, so later changes by the caller show up
	 * here.
	 */
	public AddUnzonedDevicesRequest(Configuration cfg, Vector unzonedWWNs) 
	{
		this.selectedWWNs = null;
		this.newAlias = null;
		this.newZone = null;
		this.existingAliases = new Vector();
		this.existingZones = new Vector();
		this.visitedSet = new HashSet();
		this.alias_policy = -1;
		this.zone_policy = -1;

		this.cfg = cfg;
		this.unzonedWWNs = unzonedWWNs;
	}

	Configuration getCfg() 
	{
		return cfg;
	}

	Vector getUnzonedWWNs() 
	{
		return unzonedWWNs;
	}

	void setSelectedWWNs(WWN[] wwns) 
	{
		this.selectedWWNs = wwns;
	}

	WWN[] getSelectedWWNs() 
	{
		return this.selectedWWNs;
	}

	/**
	 * Maps each selected WWN back to its position in the unzoned list via indexOf, which uses
	 * equals. For example, if the selection is {w3, w1} in list [w1, w2, w3], the result is [2,
	 * 0]. A WWN missing from the list yields -1. Returns null on no selection.
	 */
	int[] getSelectedWWNIndexes() 
	{
		if (selectedWWNs == null || selectedWWNs.length == 0)
			return null;

		Vector vecTemp = new Vector();
		for (int i = 0; i < selectedWWNs.length; i ++) {
			int index = unzonedWWNs.indexOf(selectedWWNs[i]);
			vecTemp.add(new Integer(index));
		}

		int[] indexes = new int[vecTemp.size()];
		for (int i = 0; i < vecTemp.size(); i ++) 
			indexes[i] = ((Integer) vecTemp.get(i)).intValue();

		return indexes;
	}

	void setAliasPolicy(int ap) 
	{
		this.alias_policy = ap;
	}

	int getAliasPolicy() 
	{
		return alias_policy;
	}

	void setZonePolicy(int zp) 
	{
		this.zone_policy = zp;
	}

	int getZonePolicy() 
	{
		return zone_policy;
	}

	void setNewAlias(String newAlias) 
	{
		this.newAlias = newAlias;
	}

	String getNewAliasName() 
	{
		return newAlias;
	}

	void setNewZone(String newZone) 
	{
		this.newZone = newZone;
	}

	String getNewZoneName() 
	{
		return newZone;
	}

	void setExistingAliases(Vector aliases) 
	{
		this.existingAliases = aliases;
	}

	Vector getExistingAliases() 
	{
		return existingAliases;
	}

	void setExistingZones(Vector zones) 
	{
		this.existingZones = zones;
	}

	Vector getExistingZones() 
	{
		return existingZones;
	}

	void addVisitedWWNs(WWN[] wwns) 
	{
		for (int i = 0; i < wwns.length; i++) 
			visitedSet.add(wwns[i]);
	}

	HashSet getVisitedSet() 
	{
		return visitedSet;
	}

	/**
	 * Does nothing when there are no unzoned WWNs or nothing is selected. A new alias or zone is
	 * created through the fabric; a new zone is also added to the chosen configuration, and
	 * existing elements are only extended.
	 */
	public void saveChange() 
	{
		Fabric fabric = ZoneAdministration.getInstance().getDocument();
		if (unzonedWWNs == null	|| unzonedWWNs.size() == 0)
			return;
		if (selectedWWNs == null || selectedWWNs.length == 0)
			return;

		Alias alias;
		Zone zone;
		// alias policy: 0 = new alias, 1 = existing aliases, 2 = no alias
		// zone policy: 3 = new zone, 4 = existing zones
		switch(alias_policy) {
		case 0:
			alias = fabric.createAlias(newAlias);
			addSelectedWWNsToZoneMember(alias);

			if (zone_policy == 3) {
				zone = fabric.createZone(newZone);
				zone.addMember(alias);
				getCfg().addMember(zone);
			} else if (zone_policy == 4) 
				for (int i = 0; i < existingZones.size(); i++) {
					zone = (Zone)existingZones.get(i);
					zone.addMember(alias);
				} 
			break;

		// Zone policy is ignored here; the WWNs go only into the existing aliases.
		case 1:
			for (int i = 0; i < existingAliases.size(); i++) {
				alias = (Alias) existingAliases.get(i);
				addSelectedWWNsToZoneMember(alias);
			}
			break;

		case 2:
			if (zone_policy == 3) {
				zone = fabric.createZone(newZone);
				addSelectedWWNsToZoneMember(zone);
				getCfg().addMember(zone);
			} else if (zone_policy == 4) 
				for (int i = 0; i < existingZones.size(); i++) {
					zone = (Zone) existingZones.get(i);
					addSelectedWWNsToZoneMember(zone);
				}
			break;
		default:
			break;
		}

		// This runs for every policy, including -1. It marks the selection as handled and clears
		// the round so the next pass starts with no selection or policy.
		addVisitedWWNs(selectedWWNs);
		selectedWWNs = null;
		alias_policy = -1;
		zone_policy = -1;
	}

	private void addSelectedWWNsToZoneMember(ZoningElement zoningElem) 
	{
		for (int i = 0; i < selectedWWNs.length; i++)
			zoningElem.addMember(selectedWWNs[i]);
	}

	/**
	 * Builds HTML text that follows the same case split as saveChange. It returns "" rather than
	 * an empty body when there is nothing to apply.
	 */
	public String getChangeSummary() 
	{
		Fabric fabric = ZoneAdministration.getInstance().getDocument();
		StringBuffer str = new StringBuffer("<html><body>");
		if (unzonedWWNs == null	|| unzonedWWNs.size() == 0)
			return ""; 
		if (selectedWWNs == null || selectedWWNs.length == 0)
			return "";

		switch(alias_policy) {
		case 0:
			str.append("New alias <b><i>");
			str.append(newAlias);
			str.append(" </i></b>will be created to include the selected WWN(s): <b><i>");
			str.append(getSelectedWWNNames());
			str.append("</i></b>.");

			if (zone_policy == 3) {
				str.append("<br>New zone <b><i>");
				str.append(newZone);
				str.append(" </i></b>will be created to include alias <b><i>");
				str.append(newAlias);
				str.append("</i></b>. This zone will be added to zone configuration ");
				str.append(getCfg());
				str.append(".<br>");
			} else if (zone_policy == 4) {
				str.append("<br>Alias <b><i>");
				str.append(newAlias);
				str.append(" </i></b>will be added to existing zone(s): <b><i>");
				str.append(getExistingZoneNames());
				str.append("</i></b>.<br>");
			}
			break;

		case 1:
			str.append("Selected WWN(s): <b><i>");
			str.append(getSelectedWWNNames());
			str.append("</i></b> will be added to existing alias(es): <b><i>");
			str.append(getExistingAliasNames());
			str.append("</i></b>.<br>");
			break;

		case 2:
			if (zone_policy == 3) {
				str.append("New zone <b><i>");
				str.append(newZone);
				str.append("</i></b> will be created to include selected WWN(s) <b><i>");
				str.append(getSelectedWWNNames());
				str.append("</i></b>. This zone will be added to zone configuration ");
				str.append(getCfg());
				str.append(".<br>");
			} else if (zone_policy == 4) {
				str.append("Selected WWN(s): <b><i>");
				str.append(getSelectedWWNNames());
				str.append("</i></b> will be added to existing zone(s): <b><i>");
				str.append(getExistingZoneNames());
				str.append("</i></b>.<br>");
			}
			break;
		default:
			break;
		}

		str.append("</body></html>");
		return str.toString();
	}

	/**
	 * Joins named forms with ", " and then cuts the trailing separator, so two WWNs a and b give
	 * "a, b".
	 */
	private String getSelectedWWNNames() 
	{
		StringBuffer sbContent = new StringBuffer();
		for (int i = 0; i < selectedWWNs.length; i++) {
			sbContent.append(selectedWWNs[i].toNamedString());
			sbContent.append(", ");
		}
		sbContent.delete(sbContent.lastIndexOf(", "), sbContent.length());
		return sbContent.toString();
	}

	private String getExistingAliasNames() 
	{
		return getExistingZENames(existingAliases);
	}

	private String getExistingZoneNames() 
	{
		return getExistingZENames(existingZones);
	}

	/**
	 * Uses each element's toString as its display name, joined the same way as the selected WWN
	 * names.
	 */
	private String getExistingZENames(Vector aliasOrZone) 
	{
		StringBuffer sbContent = new StringBuffer();
		for (int i = 0; i < aliasOrZone.size(); i++) {
			sbContent.append(((ZoningElement) aliasOrZone.get(i)).toString());
			sbContent.append(", ");
		}
		sbContent.delete(sbContent.lastIndexOf(", "), sbContent.length());
		return sbContent.toString();
	}

	/**
	 * Compares counts only. For example, 5 unzoned WWNs with 3 visited gives true, and 5 with 5
	 * gives false.
	 */
	public boolean isAnyUnzonedDeviceLeft() 
	{
		if(unzonedWWNs.size() > visitedSet.size())
			return true;
		else
			return false;
	}
}
