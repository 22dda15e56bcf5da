package com.obroren.web.fcr.viewadapters;

import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.FCRTableSelectionListener;
import com.obroren.web.fcr.views.LSANFabricInfoPanel;
import com.obroren.web.fcr.views.LSANFabricSplitPane;
import com.obroren.web.fcr.views.LSANFabricTablePanel;
import com.obroren.web.fcr.views.LSANFabricTreePanel;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Implementation of the ViewAdapter interface for LSAN Fabrics.
 */
public class LSANFabricViewAdapter implements ViewAdapter{
    
    /**
     * Null until getLSANFabricTable runs, and replaced on each call.
     */
    LSANFabricTablePanel m_fabricTablePanel = null;
    private LsanFabricsContainer  m_lsanfabricscontainer = null;
    private LSANFabricTreePanel m_lsanfabricTreePanel=null;

    public LSANFabricViewAdapter(){
    }
    
    /**
     * Associates a domain model with this view adapter.
     * @param obj the LSAN fabrics container (domain model)
     */
    public void setModel(Object obj) {
	// A non-container throws ClassCastException. This must be set before the tree or table is
	// built, because both take the container at construction.
	m_lsanfabricscontainer = (LsanFabricsContainer) obj;
    }
    /**
     * Creates the LSAN Fabric Info Panel.
     *
     * @return LSAN Fabric Info Panel
     */
    public JComponent getDefaultView(LsanFabricImpl lsanfabric,
				     final LSANFabricSplitPane.LSANFabrcisMenuActionListener menulistener) throws Exception{
	return new LSANFabricInfoPanel(lsanfabric,menulistener);
    }

   /**
     * Function to construct and provide LSANFabricTreePanel that displays Fabrics.
     *
     * @return component
     */
    public JComponent getLSANFabricTree() throws Exception {
        // The tree is built once with the container current at that time. Later setModel calls do
        // not reach it, but loadComponents reruns on each call.
        if (m_lsanfabricTreePanel == null) {
            m_lsanfabricTreePanel = new LSANFabricTreePanel(null,m_lsanfabricscontainer);
        }
        m_lsanfabricTreePanel.loadComponents();
        return m_lsanfabricTreePanel;        
    }
    
    /**
     * Function to construct and provide JPanel that displays the LSAN Fabrics table.
     *
     * @return component
     */
    public JPanel getLSANFabricTable(final LSANFabricSplitPane.LSANFabrcisMenuActionListener menulistener) throws Exception {
	JPanel lsanfabricsDetails = new JPanel(new BorderLayout());
	// Unlike the EX-Port adapter, this list is local, so each table's selection listener gets its
	// own list.
	ArrayList menuButtonsInfo = new ArrayList();
	
	String[] viewInfo = {"<html><body><U>V</U>iew Details</body></html>",
			     "View LSAN Fabric Details", "V", "ViewDetails", "true"};
	menuButtonsInfo.add(viewInfo);
	String[] viewInfo1 = {"<html><body><U>M</U>anage LSANFabric</body></html>",
			      "Launch Fabric Switch Manager", "M", "ManageLSANFabric", "true"};
	menuButtonsInfo.add(viewInfo1);
	
	MenuItemPanel buttonPanel = new MenuItemPanel(menuButtonsInfo,menulistener);
	lsanfabricsDetails.add(buttonPanel, BorderLayout.NORTH);

	m_fabricTablePanel = new LSANFabricTablePanel(m_lsanfabricscontainer);
	JPanel pnl = new JPanel(new BorderLayout());
        pnl.add(m_fabricTablePanel, BorderLayout.NORTH);
	JScrollPane jsp = new JScrollPane(pnl);
	lsanfabricsDetails.add(jsp, BorderLayout.CENTER);
	
	// Both buttons start disabled. The labels must equal the first strings of the entries above.
	buttonPanel.setButtonEnabled("<html><body><U>V</U>iew Details</body></html>", false);
	buttonPanel.setButtonEnabled("<html><body><U>M</U>anage LSANFabric</body></html>", false);
	
	m_fabricTablePanel.addTableSelectionListener(new FCRTableSelectionListener(buttonPanel,menuButtonsInfo,m_fabricTablePanel.getTable()));
	m_fabricTablePanel.registerWithDomainObject();
	return lsanfabricsDetails;
    }
    
    /**
     **Returns a reference to the view component wrapped by the adapter instance.
     **@return always null; this adapter wraps no single component.
     */
    public JComponent getComponent() {
	// Callers need getDefaultView, getLSANFabricTree or getLSANFabricTable to get a view.
	return null;
    }
    
    public LSANFabricTablePanel getTablePanel(){
	return m_fabricTablePanel;
    }
}
