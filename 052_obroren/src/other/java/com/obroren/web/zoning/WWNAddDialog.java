/*
 * Offers a list of every alias, zone and fa in the current fabric and adds the dialog's WWN to
 * each one the user leaves selected. The constructor fills the list through setListData, which
 * builds the list rows and a parallel element array in the same order. When the user confirms,
 * proceed maps the selected row indices back to that array and then hides the dialog.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.Frame;

public class WWNAddDialog extends WWNRADDialog {
    /**
     * Holds the fabric's aliases, zones and fas in list-row order, so a selected row index
     * addresses its target element directly in proceed.
     */
    private ZoningElement[] all = null;

    public WWNAddDialog(Frame parent, WWN wwn,
                        ZoningTabbedPane zonePane, String title) {
        super(parent, wwn, zonePane, title);
        buttons[1].setText("Add");
        setListData();
    }

    public void setListData() {
        Fabric f = ZoneAdministration.getInstance().getDocument();

        Object[] aliases = f.getAliasArray();
        Object[] zones = f.getZoneArray();
        Object[] fas = f.getFaArray();

        // The order is aliases, then zones, then fas; with 2 aliases and 3 zones, the first fa
        // lands at index 5.
        all = new ZoningElement[aliases.length + zones.length + fas.length];
        System.arraycopy(aliases, 0, all, 0, aliases.length);
        System.arraycopy(zones, 0, all, aliases.length, zones.length);
        System.arraycopy(fas, 0, all, aliases.length + zones.length, fas.length);

        addListItems(all);

        // arraycopy has already copied the references into all, so nulling the source slots leaves
        // every listed element reachable.
        cleanUp(aliases);
        cleanUp(zones);
        cleanUp(fas);
    }

    private void cleanUp(Object[] array) {
        for (int i = 0; i < array.length; i++) {
            array[i] = null;
        }
    }

    private void addListItems(ZoningElement[] items) {
        String[] listItems = new String[items.length];

        for (int i = 0; i < items.length; i++) {
            listItems[i] = new StringBuffer()
                    .append("WWN ").append(wwn.toString()).append(" will be added to ").append(items[i].toTypeName())
                    .toString();
        }

        listView.setListData(listItems);
        listView.setSelectionInterval(0, listView.getModel().getSize() - 1);
    }

    public void proceed() {
        int[] selected = listView.getSelectedIndices();

        for (int i = 0; i < selected.length; i++) {
            // A row index is valid here because addListItems made exactly one row per entry of
            // all, in the same order.
            all[selected[i]].addMember(wwn);
        }

        setVisible(false);
    }

}
