/*
 * Offers to remove one WWN from the aliases and zones that contain it. setListData keeps only
 * parents that are Alias or Zone, listing one line for each and preselecting them all. proceed
 * removes the WWN from each selected parent and asks WWNFactory to drop the entry keyed by the
 * WWN's string.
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
     * Alias and Zone parents of the WWN, in the same order as the list lines.
     */
    private Object[] parents = null;

    public WWNDeleteDialog(Frame  parent, WWN wwndata, ZoningTabbedPane pane, String title){
        super(parent, wwndata, pane, title);
        buttons[1].setText("Delete");
        buttons[1].setMnemonic('D');
        setListData();
    }

    public void setListData(){
            Object[] parents_copy = wwn.getParentArray();
            Vector listItems = new Vector();
            Vector zoneEntityParents = new Vector();
            for(int i=0; i<parents_copy.length; i++){
                // Other parent types are neither listed nor stored, so list indices and parents
                // stay aligned.
                if(parents_copy[i] instanceof Alias || parents_copy[i] instanceof Zone){
                    listItems.add(new StringBuffer().append("WWN ").append(wwn.toString()).append(" will be deleted from ").append(((ZoningElement)parents_copy[i]).toTypeName()).toString());
                    zoneEntityParents.add(parents_copy[i]);
                }
                parents = zoneEntityParents.toArray();
            }
            listView.setListData(listItems);
	    listView.setSelectionInterval(0, listView.getModel().getSize()-1);
        }

        public void proceed(){
            int[] selected = listView.getSelectedIndices();
            for(int i=0; i<selected.length; i++){
                ((ZoningElement)parents[selected[i]]).removeMember(wwn);
                // WWNFactory.remove is called once per selected parent, keyed by the WWN's string
                // form.
                WWNFactory.getInstance().remove(wwn.toString());
            }
            setVisible(false);
        }

}
