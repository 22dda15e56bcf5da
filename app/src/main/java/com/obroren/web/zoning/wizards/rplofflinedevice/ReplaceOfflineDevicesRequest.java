package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.util.HashMap;
import java.util.Vector;

/**
 * This class represents a Offline Device Replacement Request. It contains a list of WWNs
 * to be removed and new WWN which will be replaced into all the containing zones and aliases.
 *
 */
public class ReplaceOfflineDevicesRequest implements ReplaceOfflineDevicesWizardConstants
{
    /**
     * WWNs to be removed
     */
    private WWN[]  selectedWWNs = null;
    
    /**
     * Hash for map from WWN to be replaced to the new WWN.
     */
    HashMap newWWNMap = new HashMap();
    
    /**
     * The array is stored as given. If it is null or empty, saveChange does nothing and
     * getChangeSummary returns "".
     */
    public ReplaceOfflineDevicesRequest(WWN[] wwns)
    {
        selectedWWNs = wwns;
    }

    /**
     * Set a WWN array of devices to be replaced.
     * @param wwns
     */
    void setSelectedWWNs(WWN[] wwns)
    {
        this.selectedWWNs = wwns;
    }

    /**
     * Get the WWN array of devices to be replaced.
     * @return
     */
    WWN[] getSelectedWWNs()
    {
        return selectedWWNs;
    }
    
    /**
     * Return the mapping of WWN to be replaced to the new WWN.
     * @return
     */
    HashMap getNewWWNMap()
    {
        return newWWNMap;
    }
    
    /**
     * Set the mapping of WWN to be replaced to the new WWN.
     * @param map Hash of the WWN to be replaced to new WWN. If there is no mapping, 
     *     the WWN will not be replaced.
     */
    void setNewWWNMap(HashMap map)
    {
        this.newWWNMap = map;
    }
    
    /**
     * For each selected WWN, the old member is replaced by its mapped WWN in every Alias, Zone or
     * FabricAssistZone parent. Other parent types are left alone. A failure in one parent is
     * printed and the loop goes on, so the other parents still change.
     */
    public void saveChange()
    {
        ZoneAdministration.getInstance().getDocument();
        if (selectedWWNs == null || selectedWWNs.length == 0)
        {
            return;
        }
        int len = selectedWWNs.length;
        for (int i = 0; i < len; i++)
        {
            WWN wwn = selectedWWNs[i]; // wwn to remove
            WWN newWWN = (WWN) newWWNMap.get(wwn); // new WWN to be replaced in
            if (newWWN == null)
            {
                continue; // no mapping, the WWN is not replaced
            }
            /*
             * set the new WWN to the parent containers of the wwn to be
             * removed.
             */
            Object[] parents = wwn.getParentArray();
            for (int j = 0; j < parents.length; j++)
            {
                if (parents[j] instanceof Alias || parents[j] instanceof Zone 
                        || parents[j] instanceof FabricAssistZone)
                {
                    // If removeMember throws, addMember is skipped for that parent.
                    try
                    {
                        ((ZoningElement) parents[j]).removeMember(wwn);
                        ((ZoningElement) parents[j]).addMember(newWWN);
                    } // try
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    } // catch
                }// if the parent is an alias or a zone(fabric assist or not)
            }// for
        }// for
    }// saveChange
    
    /**
     * Return a text that summarizes all the changes that will take place. 
     * @return
     */
    public String getChangeSummary()
    {
        ZoneAdministration.getInstance().getDocument();
        if (selectedWWNs == null || selectedWWNs.length == 0)
        {
            return "";
        }
        
        StringBuffer summary = new StringBuffer();
        summary.append("<html><body>");
        int len = selectedWWNs.length;
        for (int i = 0; i < len; i++)
        {
            WWN wwn = selectedWWNs[i]; // wwn to remove
            WWN newWWN = (WWN) newWWNMap.get(wwn); // new WWN to be replaced in
            if (newWWN == null)
            {
                continue; // no mapping, the WWN is not replaced
            }
            /*
             * add the summary for each wwn that will be replaced with new WWN.
             */
            summary.append("Device <b><i>");
            summary.append(wwn.toNamedString());
            summary.append("</i></b> will be replaced by <b><i>");
            summary.append(newWWN.toNamedString());
            summary.append("</i></b> in ");
            
            /*
             * append parent's name
             */
            Object[] parents = wwn.getParentArray();
            // Repeated parents are listed once. Vector.contains compares them with equals.
            Vector parentsUsed = new Vector();
            for (int j = 0; j < parents.length; j++)
            {
                if (parents[j] instanceof Alias || parents[j] instanceof Zone 
                        || parents[j] instanceof FabricAssistZone)
                {
                    if(!parentsUsed.contains(parents[j]))
                    {
                        if (parents[j] instanceof Alias)
                        {
                            summary.append("alias <b><i>");
                        }
                        else
                        {
                            // Every parent that is not an Alias is labelled as a zone,
                            // FabricAssistZone included.
                            summary.append("zone <b><i>");
                        }
                        parentsUsed.add(parents[j]);
                        summary.append(parents[j].toString());
                        summary.append("</i></b>,");
                    }
                }// if the parent is an alias or a zone
            }//for all parents
            // The last character becomes a period. For example, "in zone <b><i>z1</i></b>," ends
            // as "z1</i></b>.". When no parent is listed, the space after " in " is the character
            // replaced.
            summary.setCharAt((summary.length() - 1), '.');
            summary.append("<br>");
        }// for all selected wwn
        summary.append("</body></html>");
        return summary.toString();
    }//getChangeSummary
    
    /**
     * Resets to no selection and a new empty map. A map fetched earlier through getNewWWNMap is no
     * longer the one held.
     */
    public void clear()
    {
        selectedWWNs = null;
        newWWNMap = null;// allow to gc;
        newWWNMap = new HashMap();
    }
}
