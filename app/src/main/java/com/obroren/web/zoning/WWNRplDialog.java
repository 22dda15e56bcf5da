/*
 * Lists each Alias or Zone that holds the old WWN, with one row per parent saying it will be
 * replaced by the new WWN, and every row preselected. When the user confirms, proceed swaps the
 * old WWN for the new one in each selected parent and asks WWNFactory to drop the old one by its
 * string form. The parents array is kept index-aligned with the rows.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.Frame;
import java.util.Vector;

public class WWNRplDialog extends WWNRADDialog {
    /**
     * Assigned before setListData runs, because every row text includes it.
     */
    private WWN wwnNew = null;
    private Object[] parents = null;

    public WWNRplDialog(Frame parent, WWN wwnOld, WWN wwnNew,
                        ZoningTabbedPane zonePane, String title) {

        super(parent, wwnOld, zonePane, title);
        this.wwnNew = wwnNew;

        buttons[1].setText("Replace");
        setListData();
    }


    public void setListData() {
        Object[] allParents = wwn.getParentArray();

        Vector listItems = new Vector();
        Vector zoneEntityParents = new Vector();

        for (int i = 0; i < allParents.length; i++) {
            // Other parent types get neither a row nor a parents entry, which keeps row indices
            // and parents aligned.
            if (allParents[i] instanceof Alias || allParents[i] instanceof Zone) {
                listItems.add(new StringBuffer()
                    .append("In ").append(((ZoningElement)allParents[i]).toTypeName()).append(" ").append(wwn.toString())
                    .append(" will be replaced by ").append(wwnNew.toString())
                    .toString());
                zoneEntityParents.add(allParents[i]);
            }

            parents = zoneEntityParents.toArray();
        }

        listView.setListData(listItems);
        listView.setSelectionInterval(0, listView.getModel().getSize() - 1);
    }

    public void proceed() {
        int[]  selected = listView.getSelectedIndices();
        // In each selected parent the old member is removed before the new one is added.
        for (int i = 0; i < selected.length; i++) {
            ((ZoningElement)parents[selected[i]]).removeMember(wwn);
            ((ZoningElement)parents[selected[i]]).addMember(wwnNew);
            // This runs once per selected row, always keyed by the old WWN's string.
            WWNFactory.getInstance().remove(wwn.toString());
        }

        setVisible(false);
    }
}
