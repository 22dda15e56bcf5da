/*
 * Shows one row for each Alias or Zone that holds the dialog's WWN, with every row preselected.
 * When the user confirms, proceed removes the WWN from each parent still selected and asks
 * WWNFactory to drop it by its string form. The parents array is filled in step with the rows, so
 * a row index picks its parent.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.Frame;
import java.util.Vector;

public class WWNDeleteDialog extends WWNRADDialog {
    /**
     * Holds only the Alias and Zone parents, index-aligned with the list rows.
     */
    private Object[] parents = null;

    public WWNDeleteDialog(Frame parent, WWN wwn,
                         ZoningTabbedPane zonePane, String title) {
        super(parent, wwn, zonePane, title);

        buttons[1].setText("Delete");
        setListData();
    }

    public void setListData() {
        Object[] allParents = wwn.getParentArray();

        Vector listItems = new Vector();
        Vector zoneEntityParents = new Vector();

        for (int i = 0; i < allParents.length; i++) {
            // Any other parent type gets no row and is left out of parents, which keeps the two in
            // step.
            if (allParents[i] instanceof Alias || allParents[i] instanceof Zone) {
                listItems.add(new StringBuffer()
                        .append("WWN ").append(wwn.toString()).append(" will be deleted from ").append(((ZoningElement)allParents[i]).toTypeName())
                        .toString());
                zoneEntityParents.add(allParents[i]);
            }

            // With no parents the loop never runs and parents keeps its previous value, but the
            // list is then empty, so proceed indexes nothing.
            parents = zoneEntityParents.toArray();
        }

        listView.setListData(listItems);
        listView.setSelectionInterval(0, listView.getModel().getSize() - 1);
    }

    public void proceed() {
        int[]  selected = listView.getSelectedIndices();
        for (int i = 0; i < selected.length; i++) {
            ((ZoningElement)parents[selected[i]]).removeMember(wwn);
            // This runs once per selected row, always keyed by the same WWN string.
            WWNFactory.getInstance().remove(wwn.toString());
        }

        setVisible(false);
    }
}
