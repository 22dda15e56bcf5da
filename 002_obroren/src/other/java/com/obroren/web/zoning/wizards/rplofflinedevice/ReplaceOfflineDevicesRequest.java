package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holds the offline WWNs picked in the wizard and a map from each one to its replacement, which
 * saveChange applies to the fabric document.
 */
public class ReplaceOfflineDevicesRequest implements ReplaceOfflineDevicesWizardConstants
{
    private WWN[] selectedWWNs;

    /**
     * Map which collects the user input
     */
    HashMap newWWNMap;

    /**
     *
     * Creates a new instance of ReplaceOfflineDevicesRequest
     */
    public ReplaceOfflineDevicesRequest(WWN[] selectedWWN)
    {
        newWWNMap = new HashMap();
        selectedWWNs = selectedWWN;
    }

    /**
     * Set the Device Tree Selection made by the user.
     */
    void setSelectedWWNs(WWN[] selectedWWNs)
    {
        this.selectedWWNs = selectedWWNs;
    }

    /**
     * Get the Selection from user.
     */
    WWN[] getSelectedWWNs()
    {
        return selectedWWNs;
    }

    /**
     * Map between WWN in GUI and new user Input.
     */
    HashMap getNewWWNMap()
    {
        return newWWNMap;
    }

    /**
     * Map between WWN in GUI and new user Input.
     */
    void setNewWWNMap(HashMap map)
    {
        newWWNMap = map;
    }

    /**
     * This method implements the back end logic for Replace Offline
     * Devices Wizard
     */
    public void saveChange()
    {
    	Fabric document =  ZoneAdministration.getInstance().getDocument();

        // An empty or missing selection leaves every zoning element unchanged.
        if (selectedWWNs == null || selectedWWNs.length == 0)
        {
            return;
        }

        for(int i= 0; i< selectedWWNs.length; i++) {
  			WWN oldWWN = selectedWWNs[i];
  			WWN newWWN = (WWN) newWWNMap.get(oldWWN);

  			 // Return a list of objects (Alias, fabric assist zone or zone)
  	         // which use the old WWN.
  	         // The WWN may contain a set of Alias/Zone name it is member of.
  	         ArrayList fahostList = document.getFAHostParents(oldWWN);

  	         // Parents holding the WWN as an FA host are merged with its direct parents, so a
  	         // parent in both lists is visited twice. The isMember check below stops the second
  	         // visit from adding newWWN again.
  	         fahostList.addAll(Arrays.asList(oldWWN.getParentArray()));

  	         Object[] ancestorArray = fahostList.toArray();


  			 for (int j = 0; j < ancestorArray.length; j++)
  	         {
  	        	 // Only aliases, zones and fabric assist zones are edited; other parents are
  	        	 // skipped.
  	        	 if ((ancestorArray[j] instanceof Alias) || (ancestorArray[j] instanceof Zone) || (ancestorArray[j] instanceof FabricAssistZone))
  	        	 {
  	                try
  	                {
  	                   ZoningElement parent = (ZoningElement)ancestorArray[j];
  	                   // Set FA host fields properly

  	                  if (document.isFAHost(oldWWN.toString())){
  	                	    ArrayList fahosts = document.getAllFAHost(oldWWN.toString());
  	                	    for(int k=0; k< fahosts.size(); k++) {
  	                		   FAHost fh = (FAHost)fahosts.get(k);
  	                		   if (fh!= null)
  	                			replaceFAHostFromParent(fh,parent, newWWN);
  	                	    }
  	                   }

  	                  // The WWN may be held only as an FA host, so the plain member swap happens
  	                  // only when it is a direct member.
  	                  if (parent.isMember(oldWWN))
  	                    {
  	                        parent.removeMember(oldWWN);
  	                        parent.addMember(newWWN);
  	                    }
  	                  // This runs once per parent. An exception on one parent is printed, and the
  	                  // loop goes on to the next parent.
  	                  WWNFactory.getInstance().remove(oldWWN.toString());
  	                  ZoneAdministration.getInstance().getCurrentPage().refresh();
  	                }
  	                catch (Exception e)
  	                {
  	                	e.printStackTrace();
  	                }
  	        	 }
  	         }
  		}
    }

    public String getChangeSummary() {
    	StringBuffer confirmMsg = new StringBuffer();
    	Fabric document =  ZoneAdministration.getInstance().getDocument();

        if (selectedWWNs == null || selectedWWNs.length == 0)
        {
            return "";
        }

        confirmMsg.append("<html><body>");
        for(int i= 0; i< selectedWWNs.length; i++) {
  			WWN oldWWN = selectedWWNs[i];
  			WWN newWWN = (WWN) newWWNMap.get(oldWWN);

  			confirmMsg.append("Device <b><i>");
            confirmMsg.append(oldWWN.toNamedString());
            confirmMsg.append("</i></b> will be replaced by <b><i>");
            confirmMsg.append(newWWN.toNamedString());
          	confirmMsg.append("</i></b> in ");


  			Object[] parents = oldWWN.getParentArray();
  			Vector info = new Vector();
  			for (int j = 0; j < parents.length; j++)
            {
           	 if ((parents[j] instanceof Alias) || (parents[j] instanceof Zone) || (parents[j] instanceof FabricAssistZone)) {
           		 // Each parent is named once even if it appears more than once in the array.
           		 if (!info.contains(parents[j])) {
           			if (parents[j] instanceof Alias)
           				confirmMsg.append("alias <b><i>");
           			else
           				confirmMsg.append("zone <b><i>");

           			info.add(parents[j]);
           			confirmMsg.append(parents[j].toString());
           			confirmMsg.append("</i></b>,");
                }
           	 }

            }
  			// This turns the trailing comma into a period. If no parent was listed, it overwrites
  			// the space after "in" instead.
  			confirmMsg.setCharAt(confirmMsg.length()-1, '.');
  			confirmMsg.append("<br>");
        }
        confirmMsg.append("</body></html>");
        return confirmMsg.toString();
    }


    public void clear()
    {
        selectedWWNs = null;
        newWWNMap = null;
        // This leaves an empty map rather than null, as the constructor does.
        newWWNMap = new HashMap();
    }


    /**
    * Replaces the FA host in the given parent (alias or fabric assist zone)
    * with a new FA host built from the new WWN.
    * @param fh the FA host to replace
    * @param parent the zoning element containing the FA host
    * @param newWWN the WWN of the replacement FA host
    */
    private void replaceFAHostFromParent( FAHost fh,ZoningElement parent,WWN newWWN ) {

     	Object[] fhParents = fh.getParentArray();

     	for(int i=0; i < fhParents.length; i++) {
    		// Identity compare: only the entry that is this exact parent object is replaced, and
    		// the loop stops at the first match.
    		if( fhParents[i] == parent ) {
    			if( fhParents[i] instanceof FabricAssistZone ) {
    				FabricAssistZone fz = (FabricAssistZone)fhParents[i];
    				if (fz.hasFaHost()) {
    					fz.removeFAHost(fh);
    					fz.addFAHost(new FAHost(newWWN));
    				}
    			}
    			if( fhParents[i] instanceof Alias ) {
    				Alias al = (Alias)fhParents[i];
    				if (al.hasFAHost()) {
    					al.removeFAHost(fh);
    					al.addFAHost(new FAHost(newWWN));
    				}
    			}
    			break;
    		}

    	}
    }
}
