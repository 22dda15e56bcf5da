/*
 * Offers to add one WWN to every alias, zone and fa in the current fabric document. setListData
 * joins the three element arrays into all and shows one line per element with every line
 * preselected. proceed adds the WWN to each element still selected, then hides the dialog. Because
 * list lines and all share the same order, a selected list index is also an index into all.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.Frame;

public class WWNAddDialog extends WWNRADDialog {
    private ZoningElement[] all = null;

    public WWNAddDialog(Frame  parent, WWN wwndata, ZoningTabbedPane pane, String title){
        super(parent, wwndata, pane, title);
        buttons[1].setText("Add");
        buttons[1].setMnemonic('A');
        setListData();
    }

    public void setListData(){
            // Aliases, then zones, then fas; addListItems and proceed both rely on this order.
            Fabric f = ZoneAdministration.getInstance().getDocument();
            Object[] aliases = f.getAliasArray();
            Object[] zones = f.getZoneArray();
	        Object[] fas = f.getFaArray();
	        all = new ZoningElement[aliases.length + zones.length + fas.length];
	        System.arraycopy(aliases, 0, all, 0, aliases.length);
	        System.arraycopy(zones, 0, all, aliases.length, zones.length);
	        System.arraycopy(fas, 0, all, aliases.length + zones.length, fas.length);
	        addListItems(all);
	        // After copying into all, the entries of the arrays returned by the fabric getters are
	        // set to null.
	        cleanUp(aliases);
	        cleanUp(zones);
	        cleanUp(fas);
        }

        private void cleanUp(Object[] array){
            for(int i=0; i<array.length; i++)
                array[i] = null;
        }

        private void addListItems(ZoningElement[] items){
            String[] listItems = new String[items.length];
            for(int i=0; i<items.length; i++){
                listItems[i] = new StringBuffer().append("WWN ").append(wwn.toString()).append(" will be added to ").append(items[i].toTypeName()).toString();
            }
            listView.setListData(listItems);
	    // Selects from 0 to the last index, so every element is preselected.
	    listView.setSelectionInterval(0, listView.getModel().getSize()-1);
        }

        public void proceed(){
            int[] selected = listView.getSelectedIndices();
            for(int i=0; i<selected.length; i++){
                // selected[i] indexes all directly because the list was built from all in the same
                // order.
                all[selected[i]].addMember(wwn);
            }
            setVisible(false);
        }

}
