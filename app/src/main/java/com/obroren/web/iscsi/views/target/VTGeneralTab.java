/*
 * The "General" tab for one virtual target: an Edit/Delete action bar on top, a property table
 * with IQN name, auth mode and state/config state, and the target's LUN mapping table below. The
 * tab listens for model changes on its target. A CHANGED event for a target with the same IQN name
 * swaps in the event's object and rebuilds both tables on the event dispatch thread. UI context
 * renderers govern the two buttons; they are activated when the bar is built and deactivated in
 * finalize.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.ad.view.NameValuePanel;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class VTGeneralTab extends JPanel implements ModelChangeListener {
    private VirtualTarget vt;
    private PropertyTable m_tblModule;

    NameValuePanel propPanel;
    private Vector propertyVector;

    BFoldableActionBar buttonPanel = null;
    GeneralMenuListener generalMenuListener = null;
    LunMappingTablePanel lunTablePanel = null;
    
    BrcdJPanel centerPanel = null;
    
    UIContextRenderer editButtonRenderer = null;
    UIContextRenderer deleteButtonRenderer = null;
    
    public VTGeneralTab(VirtualTarget model) {
        vt = model;
        centerPanel = new BrcdJPanel();
        centerPanel.setLayout(new BorderLayout());
        // The listener must exist before createGUI, because the action buttons are wired to it
        // there.
        if (generalMenuListener == null)  {
            generalMenuListener = new GeneralMenuListener();
        }
        m_tblModule = new PropertyTable();
        propertyVector = new Vector();
        
        createGUI();
        registerWithDomainObject();
    }

    public void setModel(Object model) {
        VirtualTarget vttemp = (VirtualTarget)model;
        // The old object stops being listened to only when the IQN name differs. For the same name
        // it stays registered while the new object is registered too.
        if (!(vttemp.getIqnName().equals(vt.getIqnName()))) {
            vt.removeModelChangeListener(this);            
        }
        vt = vttemp;
        registerWithDomainObject();
    }

    private void createGUI() {
        setLayout(new BorderLayout());      
        // The action bar is built and added only once.
        if (buttonPanel == null) {
            createMenuItemPanel(generalMenuListener);
            add(buttonPanel, BorderLayout.NORTH);
        }
              
       //  Create General Virtual Target Properties Panel
        propertyVector.clear();
        // The vector alternates marker and content: a caption, then property rows as a 2-D array,
        // then a trailing "LUN Mapping" caption that heads the LUN table placed below.
        propertyVector.add(PropertyTable.ET_CAPTION);
        propertyVector.add("General");
        propertyVector.add(PropertyTable.ET_PROP_VALS);
        propertyVector.add(getVTDetailInfo());
        propertyVector.add(PropertyTable.ET_CAPTION);
        propertyVector.add("LUN Mapping");
        m_tblModule.updateData(propertyVector);
        centerPanel.add(m_tblModule, BorderLayout.NORTH);
 
       // The LUN panel is made once here. Later refreshes reload its rows through setTableModel
       // instead of building a new panel.
       lunTablePanel = new LunMappingTablePanel(vt);
       centerPanel.add(lunTablePanel, BorderLayout.CENTER);
       
       add(centerPanel, BorderLayout.CENTER);
    }
	
    private Object[][] getVTDetailInfo() {
        Object[][] propVals = null;
            propVals = new Object[][]{
                {"iSCSI IQN Name", vt.getIqnName()},
                {"AuthMode",vt.getAuthMode()},
                {"State/Status", new StringBuffer().append(vt.getState()).append("/").append(vt.getConfigState()).toString()}};
	    return propVals;
    }

    /**
     * Return display name of this Virtual Target tab
     * 
     * @return String
     */
    public String toString() {
        return "General";
    }

    /**
     * To receive data change notification
     */
    public void registerWithDomainObject() {
        if (vt != null)
            vt.addModelChangeListener(this);
    }

    /**
     * Method updateGUI.
     * Model change events may arrive on another thread, so the refresh
     * is run on the event dispatch thread.
     */
     public void updateGUI() {
         SwingUtilities.invokeLater(new Runnable(){ public void run() {
             // The LUN rows are reloaded before the property vector is rebuilt, and the table is
             // notified only after both are updated.
             lunTablePanel.setTableModel(vt);
             propertyVector.clear();
             propertyVector.add(PropertyTable.ET_CAPTION);
             propertyVector.add("General");
             propertyVector.add(PropertyTable.ET_PROP_VALS);
             propertyVector.add(getVTDetailInfo());
             propertyVector.add(PropertyTable.ET_CAPTION);
             propertyVector.add("LUN Mapping");
             m_tblModule.updateData(propertyVector);
             lunTablePanel.fireTableModelChanged();
         }});
    }
	 /**
     * ModelChangeListener implementation.
     * This will be called whenever a domain object changes. 
     */
    public void modelChanged(ModelChangeEvent mce) {
        // Only CHANGED events about a VirtualTarget are handled. Matching is by IQN name, not
        // identity, so a new object for the same target replaces the held one.
        if ( mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
            Object mod = mce.getModel();
            if ( mod instanceof VirtualTarget) {
                VirtualTarget vttemp = (VirtualTarget)mod;
                if ( (vt.getIqnName()).equals(vttemp.getIqnName())) {                    
                    setModel(mod);
                    updateGUI();
                }
            }
        }
	}

     private void createMenuItemPanel(ActionListener l) {
        if (buttonPanel == null) {
            buttonPanel = new BFoldableActionBar();
          	JButton editButton = buttonPanel.addActionButton("Edit...", "Edit...", "Edit...", 'D', l);
            JButton deleteButton = buttonPanel.addActionButton("Delete", "Delete", "Delete", 'T', l);
            // Both renderers get beforeActive and then render once at build time, applying the
            // access context to each button.
            editButtonRenderer = new DefaultUIContextRenderer(editButton, "IA_VT_Edit_Action");
            deleteButtonRenderer = new DefaultUIContextRenderer(deleteButton, "IA_VT_Edit_Action");
            editButtonRenderer.beforeActive();
            editButtonRenderer.render();
            deleteButtonRenderer.beforeActive();
            deleteButtonRenderer.render();
        }
    }
    
     class GeneralMenuListener extends ISCSIMenuButtonListener {        
        public GeneralMenuListener() {}

        protected void editAction(ActionEvent ae) {
    		vtEditAction(vt);
    	}
        protected void deleteAction(ActionEvent ae) {
            // The single target is wrapped in a new container because the delete action takes a
            // container.
            VTContainer vtcontainer = new VTContainer();
            vtcontainer.addVT(vt);
            vtDeleteAction(vtcontainer);
    	}
    }
     protected void finalize() throws Throwable {
       // Runs when the tab is garbage-collected and deactivates both renderers before the
       // superclass finalize.
       editButtonRenderer.afterDeactive();
       deleteButtonRenderer.afterDeactive();
       super.finalize();
     }
}
