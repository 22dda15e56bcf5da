/*
 * Switches an FCR split pane's detail view when a different tree node is selected. The pane shows
 * a wait cursor while the matching organize method runs, and the finally block restores the
 * default cursor even when it throws; errors go to the applet's error handler.
 */
package com.obroren.web.fcr.views;

import com.obroren.gui.common.BrcdJSplitPane;
import com.obroren.gui.common.BrcdJTree;
import com.obroren.web.common.gui.GUIServices;

import java.awt.Cursor;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class FCRTreeSelectionListener implements TreeSelectionListener{
  /**
   * Must not be null, since equals is called on it; holds the user object of the node last acted
   * on.
   */
  Object m_prevSelectedObject  = null;
  /**
   * Has to be a BrcdJSplitPane, as both cursor calls cast to it.
   */
  Object m_tab  = null;
  
  public FCRTreeSelectionListener(Object tab,Object previousNode){
	m_prevSelectedObject = previousNode;
	m_tab = tab;  
  }
  
  public void valueChanged(TreeSelectionEvent e) {
     try{
			((BrcdJSplitPane)m_tab).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			//Returns the last path component in the first node of the current selection.
			DefaultMutableTreeNode selectedObject =  (DefaultMutableTreeNode) ((BrcdJTree)e.getSource()).getLastSelectedPathComponent();
            if(selectedObject != null){
		       // Clearing the selection, or picking a node whose user object equals the previous
		       // one, leaves the view unchanged.
		       if(!(m_prevSelectedObject.equals(selectedObject.getUserObject()))){
				   
				   m_prevSelectedObject = selectedObject.getUserObject();
				   if(m_tab instanceof FCRExPortSplitPane){
					  ((FCRExPortSplitPane)m_tab).organizeExPortView(selectedObject); 
				   } else if(m_tab instanceof LSANFabricSplitPane){
					  ((LSANFabricSplitPane)m_tab).organizeLSANFabricView(selectedObject); 
				   } else if(m_tab instanceof LSANZoneSplitPane){
					  ((LSANZoneSplitPane)m_tab).organizeLSANZoneView(selectedObject);
				   } else if(m_tab instanceof LSANDeviceSplitPane){
					  ((LSANDeviceSplitPane)m_tab).organizeLSANDeviceView(selectedObject);   
				   }
			   }
            }
		   
     }catch(Exception ex){
	      ((FCRAdminApplet)GUIServices.getInstance().getTopLevelParent()).handleError(ex);
	     
     } finally{
         ((BrcdJSplitPane)m_tab).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));   
     }
  }
  
}
