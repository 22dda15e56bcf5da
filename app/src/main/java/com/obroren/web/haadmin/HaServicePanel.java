/*
 * Shows service status as a tab with a split pane: a service tree on the left and, on the right, a
 * scrolled stack of HaSingleServicePanel views for one service group. updatePanel stores the
 * HaDoc, refills the tree from the doc's service map and rebuilds the right side scrolled to the
 * top. When a tree selection arrives, valueChanged takes the group key from the second path
 * component into curSvcKey, finds the selected service's position in that group by name, rebuilds
 * the right side and scrolls to it. The map lookups in both paths depend on doc and curSvcKey
 * being set first.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Tab panel that will display service information.
 * 
 */
public class HaServicePanel extends HaPanel implements TreeSelectionListener {

    private static final String DISPLAY_NAME = "Service";
    private static final String TIP_TEXT = "Display service information and status.";
    
    
    private static final int COLUMN_CPNUMBER	= 0;
    private static final int COLUMN_CPSLOT		= 1;
    private static final int COLUMN_CPSTATE		= 2;
    private static final int COLUMN_CPHEALTH	= 3;
    
    /**
     * Key into the service map for the group shown on the right; valueChanged sets it and
     * setSelectedPanelFromDoc reads it, so the map must hold a list under it or the size() call
     * there throws NullPointerException.
     */
    private String curSvcKey;
   
    /**
     * Scrolled content: the active service panel goes at NORTH and the standby container at
     * CENTER, both rebuilt on every selection.
     */
    JPanel          svcPanels = new JPanel();
    /**
     * Standby service panels stacked in a single-column grid, one row per standby entry.
     */
    JPanel			svcStandbyPanels = new JPanel();
    
    HaSvcTreePanel haSvcTreePanel = null;
    
    JScrollPane rightScrollPane;
     
    /**
     * Last document given to updatePanel; valueChanged does nothing until it is set.
     */
    private HaDoc doc;
	public HaServicePanel() {
		super();
		setLayout(new BorderLayout());
	    setBorder(getTabPanelBorder());        
		
		JSplitPane sp = new JSplitPane();
		
		sp.setLeftComponent(newSvcTreePanel());	
		sp.setRightComponent(newStatusPanel());
		// Gives the tree pane 160 pixels of width at start.
		sp.setDividerLocation(160);
	
		add(sp, BorderLayout.CENTER);
	
		try {
		    jbInit();
		}
		catch(Exception e) 
		{
		    e.printStackTrace();
		}
	}
	
	private JPanel newSvcTreePanel() {
		
		this.haSvcTreePanel = new HaSvcTreePanel(this);
		
		return haSvcTreePanel;
	}

	private JPanel newStatusPanel() 
	{
		JPanel result = new JPanel (new GridLayout(1,1));
			
		// Kept as a field so setSelectedPanelFromDoc can move its viewport to the selected
		// service.
		this.rightScrollPane = new JScrollPane(svcPanels);
	    result.add(rightScrollPane);
	    return result;
	

	}

	public void updatePanel(HaDoc d) 
	{
	    HashMap svcData = null;       
		
		// Stored before the null check, so a null argument also clears the document that
		// valueChanged reads.
		doc = d;				// Update local class doc
		
		if (doc == null) {
			Debug.print("setPanelFromDoc: doc == null");	
			throw new NullPointerException("setPanelFromDoc: Empty doc");		
		}
		
	    svcData = doc.getServiceData();

		if (svcData == null) {
			Debug.print("setPanelFromDoc: svcData == null");
		    throw new NullPointerException("setPanelFromDoc: Empty svcData");  
			
		}
	    
	    // Tree contents come from the same map that the right side is built from, keeping both in
	    // step.
	    haSvcTreePanel.setPanel(svcData);
	    
	    haSvcTreePanel.setSvcIcons(null);
	    
	    // Row 0 selects the active panel and scrolls to the top.
	    setSelectedPanelFromDoc (svcData, 0);
	    
	}
	
	/**
	 * Treats element 0 of the group list as the active service and the rest as standby; the group
	 * must be non-empty or get(0) throws.
	 */
	public void setSelectedPanelFromDoc(HashMap svcData, int selectedRowIndex) 
	{
		int i = 0;
	    int panelPreferredSize = 0;
	    int standbyPanelPreferredSize = 0;
	    
		Debug.print("setSelectedPanelFromDoc: getCurSvcKey()" + getCurSvcKey());
	    ArrayList svcGroup = (ArrayList)svcData.get(getCurSvcKey());
	    
	    int size = svcGroup.size();    
	    
	    i = 0;
	    HaSingleSvcData data = (HaSingleSvcData)svcGroup.get(i++);
	    
	    svcPanels.setLayout(new BorderLayout());	    
	    // One grid row per standby entry, e.g. a group of 3 gives 2 rows; the layout is replaced
	    // before the old children are removed.
	    svcStandbyPanels.setLayout(new GridLayout(size-1, 1, 5, 5));
	    
	    // Both containers are emptied so each call rebuilds from scratch rather than appending to
	    // the previous group.
	    svcStandbyPanels.removeAll();
	    svcPanels.removeAll();
	    
	    panelPreferredSize = 0;
	    
	    HaSingleServicePanel activePanel = null;
	    
	    if (data != null)
	    {
		    activePanel = new HaSingleServicePanel();
		    activePanel.setData(data);
		    
		    activePanel.setPanel(data);
		    
		    // Measured while the panel still has its default title border, before the service-name
		    // border below replaces it.
		    panelPreferredSize += activePanel.getPreferredSize().height;
		    
			//Set the border of the single service panel including service name
		    activePanel.setBorder(BorderFactory.createTitledBorder(data.getSvcName ()));
	    }
	    
	    HaSingleServicePanel standbyPanel = null;
	    // Null entries are skipped; standbyPanel ends up holding the last panel built and is used
	    // only to tell whether any standby was added.
	    while (i<size)
	    {
	       	data = (HaSingleSvcData)svcGroup.get(i++);
	    	if (data != null)
	    	{
	    		standbyPanel = new HaSingleServicePanel();		    	
		    	standbyPanel.setData(data);	 
       		    standbyPanel.setPanel(data);
					// Set the border of the panel to include the service name
					
	    		svcStandbyPanels.add(standbyPanel);
	    		
	    		// The tallest standby height stands in for every grid row, since a GridLayout
	    		// gives all rows the same height.
	    		standbyPanelPreferredSize = Math.max(standbyPanelPreferredSize, standbyPanel.getPreferredSize().height);
					standbyPanel.setBorder(BorderFactory.createTitledBorder(data.getSvcName ()));
			}    		
	    }
	    
	    if (activePanel != null)
	    	svcPanels.add(activePanel, BorderLayout.NORTH);
	    if (standbyPanel != null)
	    	svcPanels.add(svcStandbyPanels, BorderLayout.CENTER);
	    
	    JViewport viewPort = rightScrollPane.getViewport();
	    Point p = viewPort.getViewPosition();
	    
	    int y = 0;
	    
	    // Row 0 scrolls to the top. Other rows scroll down past the active panel's preferred
	    // height plus a multiple of the tallest standby panel's height. The horizontal scroll
	    // position is kept.
	    if (selectedRowIndex == 0)
	    	y = 0;
	    else
	    	y = panelPreferredSize + standbyPanelPreferredSize*(selectedRowIndex-1);
	    
	    // For example, an active panel 120 px tall, a tallest standby of 90 px and row 3 give y =
	    // 120 + 90 × 2 = 300.
	    viewPort.setViewPosition(new Point(p.x, y));
	    
	    svcPanels.repaint();

	}

	public String getDisplayName() {
		return DISPLAY_NAME;
	}

	public String getTip() {
		return TIP_TEXT;
	}


    /**
     * @return Returns the curSvcKey.
     */
    public String getCurSvcKey() 
    {
        return curSvcKey;
    }
    /**
     * @param key The curSvcKey to set.
     */
    public void setCurSvcKey(String key) 
    {
        curSvcKey = key;
    }

	private void jbInit() throws Exception {

	}
	
	public void valueChanged(TreeSelectionEvent te) 
	{
		
		Debug.print("valueChange: Path = " + te.getPath().toString());
	    Debug.print("valueChange: Path(last) = " + te.getPath().getLastPathComponent().toString());
	    // TreePath.getPathComponent(1) throws IllegalArgumentException for a root-only path, so
	    // this expects a selection at least two levels deep.
	    Debug.print("valueChange: Path(1) = " + te.getPath().getPathComponent(1).toString());
	    if (this.haSvcTreePanel == null)
		{
			Debug.print("valueChanged: haSvcTreePanel == null");
			return;
		}
		
		Debug.print("haSvcTreePanel.getSelectedRowIndex() = " +  haSvcTreePanel.getSelectedRowIndex());
	    
	    // The child of the root names the service group and becomes the map key for the lookups
	    // below.
	    setCurSvcKey(te.getPath().getPathComponent(1).toString());
	    
	    if (doc == null)
		{
			Debug.print("setPanelFromDoc: doc == null");
			return;
		}
		
	    HashMap svcData = doc.getServiceData();

		if (svcData == null) {
			Debug.print("setPanelFromDoc: svcData == null");
		    return;    
		}
	    
	    // The last path component's text is matched against service names in that group.
	    int nodeIndex = getSelectedNodeIndex(svcData, getCurSvcKey(), te.getPath().getLastPathComponent().toString());
	    
	    Debug.print("selected node index = " + nodeIndex);
		
	    this.setSelectedPanelFromDoc (svcData, nodeIndex);
	    
	    // Lays out the components just rebuilt so the new panels appear.
	    this.validate();
	}
	
	/**
	 * Returns the list position of the first entry whose name matches svcName ignoring case,
	 * counting null entries as positions; for group [A, B, C] and name "c" it returns 2. With no
	 * match it returns 0, which shows the active panel at the top.
	 */
	public int getSelectedNodeIndex(HashMap svcData, String key, String svcName)
	{
		int i = 0;
		ArrayList svcGroup = (ArrayList)svcData.get(key);
		
		int size = svcGroup.size();
		    
		i = 0;

		for (i = 0; i < size; i++)
		{
	    	HaSingleSvcData data = (HaSingleSvcData)svcGroup.get(i);
			if (data != null)
			{
				if (data.getSvcName().equalsIgnoreCase(svcName) )
				{
					return i;
				}
			}    		
	    }
	    
		Debug.print("getSelectedNodeIndex: no matched node is found.");
	    return 0;
	
	}
	
}
