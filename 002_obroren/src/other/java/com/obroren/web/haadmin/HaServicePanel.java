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
 * A tab panel that shows a tree of services on the left and the details
 * of the selected service (active first, then standby ones) on the right.
 * Selecting a node in the tree updates the right side.
 *
 */
public class HaServicePanel extends HaPanel implements TreeSelectionListener {

    /**
     * A label that indicates the display name is shown in tab panel.
     */
    private static final String DISPLAY_NAME = "Service";

    /**
     * A string displayed as tab panel tip text.
     */
    private static final String TIP_TEXT = "Display service information and status.";

    /**
     * Defines the column number for CP number.
     */
    private static final int COLUMN_CPNUMBER = 0;

    /**
     * Defines column number for CP slot number.
     */
    private static final int COLUMN_CPSLOT = 1;

    /**
     * Defines column number for CP state.
     */
    private static final int COLUMN_CPSTATE = 2;

    /**
     * Defines column number for CP health state.
     */
    private static final int COLUMN_CPHEALTH = 3;

    /**
     * Key into the service map, taken from path component 1 of the tree selection. If it has no
     * entry, setSelectedPanelFromDoc fails on a null list.
     */
    private String curSvcKey;

    JPanel svcPanels = new JPanel();

    JPanel svcStandbyPanels = new JPanel();

    HaSvcTreePanel haSvcTreePanel = null;

    /**
     * A scroll pane in which the service panels are displayed.
     */
    JScrollPane rightScrollPane ;

    private HaDoc doc;

    /**
     * Default constructor with no arguments creates a tab panel.
     * No data is given by default; updatePanel() method must be called
     * explicitly to update this panel with a given data.
     *
     */
    public HaServicePanel() {

	this.setLayout(new BorderLayout());

	this.setBorder(getTabPanelBorder());

	JSplitPane splitPane = new JSplitPane();

	splitPane.setLeftComponent(newSvcTreePanel());

	splitPane.setRightComponent(newStatusPanel());

	// The tree gets a fixed 160 pixels; the service details fill the rest.
	splitPane.setDividerLocation(160);

	this.add(splitPane, BorderLayout.CENTER);

	try {

	    jbInit();

	} catch(Exception e) {

	    e.printStackTrace();

	}
    }


    private JPanel newSvcTreePanel(){
	haSvcTreePanel = new HaSvcTreePanel(this);
	return haSvcTreePanel;
    }

    private JPanel newStatusPanel() {

	JPanel panel = new JPanel(new GridLayout(1, 1));

        rightScrollPane = new JScrollPane(svcPanels);

        panel.add(rightScrollPane);

	return panel;

    }


    /**
     * Updates the panel with new data.
     *
     * @param haDoc a doc that contains state information on services
     */
    @Override
    public void updatePanel(HaDoc haDoc) {
	Object[][] rowValues = null;
	doc = haDoc;
        if (doc == null) {
          Debug.print("setPanelFromDoc: doc == null");
          throw new NullPointerException("setPanelFromDoc: Empty doc");
        }
	HashMap serviceData = doc.getServiceData();

        if (serviceData == null) {
          Debug.print("setPanelFromDoc: svcData == null");
          throw new NullPointerException("setPanelFromDoc: Empty svcData");
        }

	//rebuild the tree
	haSvcTreePanel.setPanel(serviceData);
	haSvcTreePanel.setSvcIcons(null);

	// Index 0 shows the active service and scrolls the details to the top.
	setSelectedPanelFromDoc(serviceData,0);


    }


    /**
     * Building the service panel based on the selected node in the tree.
     *
     * @param serviceData   the database model that contains state  information on services
     * @param selectedIndex the node index of the selected node in a tree.
     */
    public void setSelectedPanelFromDoc(HashMap serviceData,int selectedIndex){
	int singleSvcPanelheight = 0;
	int activePanelHeight = 0;
	int standbyPanelHeight = 0;
	HashMap svcData = serviceData;
	Debug.print("setSelectedPanelFromDoc: getCurSvcKey()" + getCurSvcKey());
	// Each map value is a list of HaSingleSvcData with the active service first. An empty list
	// makes the next get(0) throw.
	ArrayList list = (ArrayList)svcData.get(getCurSvcKey());
	int listSize = list.size();
	int index = 0;

	//assume that first node in the list is active.
	HaSingleSvcData activeSvc = (HaSingleSvcData)list.get(index++);
	svcPanels.setLayout(new BorderLayout());
	// One grid row per standby entry. The old panels are removed before rebuilding so repeated
	// selections do not stack.
	svcStandbyPanels.setLayout(new GridLayout(listSize-1, 1, 5, 5));
	svcStandbyPanels.removeAll();
        svcPanels.removeAll();
	int i = 0;
	HaSingleServicePanel haSinglePanel = null;

	// Null entries are skipped but still counted in the index, matching getSelectedNodeIndex.
	if (activeSvc != null){
	    haSinglePanel = new HaSingleServicePanel();
	    haSinglePanel.setData(activeSvc);
	    haSinglePanel.setPanel(activeSvc);
	    activePanelHeight+=haSinglePanel.getPreferredSize().height;
	    haSinglePanel.setBorder(BorderFactory.createTitledBorder(activeSvc.getSvcName()));
	}

	HaSingleServicePanel panel = null;
	while (index < listSize) {
	    HaSingleSvcData single = (HaSingleSvcData)list.get(index++);
	    if (single != null) {
		panel = new HaSingleServicePanel();
		panel.setData(single);
		panel.setPanel(single);
		svcStandbyPanels.add(panel);
		standbyPanelHeight+=panel.getPreferredSize().height;
		singleSvcPanelheight = Math.max(singleSvcPanelheight, panel.getPreferredSize().height);
		panel.setBorder(BorderFactory.createTitledBorder(single.getSvcName()));
	    }
	}

	if (haSinglePanel != null)
	    svcPanels.add(haSinglePanel, BorderLayout.NORTH);
	// The standby container is added only when at least one non-null standby panel was built.
	if (panel != null)
	    svcPanels.add(svcStandbyPanels, BorderLayout.CENTER);

	//scrollbar
	JViewport viewPort = rightScrollPane.getViewport();
	Point point = viewPort.getViewPosition();
	int index2 = 0;
	int valueShift = 0;
	// The y offset skips the active height plus singleSvcPanelheight, the tallest single standby
	// height, times (selectedIndex - 1). For example, active 120, standby panel 100 and
	// index 2 give 120 + 100 × 1 = 220.
	if (selectedIndex == 0 ){
	    //active service panel is selected
	    valueShift = 0;//reset scrollbar position
	}else
	    valueShift = activePanelHeight + singleSvcPanelheight*(selectedIndex-1);//compute the y value.
	viewPort.setViewPosition(new Point(point.x,valueShift));
	svcPanels.repaint();
    }


    /**
     * Gets the text by which this panel is displayed in a tab.
     *
     */
    public String getDisplayName() {

	return DISPLAY_NAME;

    }


    /**
     * Gets the tip text for the tab graphical repsentation.
     *
     */
    public String getTip() {

	return TIP_TEXT;

    }

    /**
     * Get current selected service key name.
     */
    public String getCurSvcKey(){
	return curSvcKey;
    }

    /**
     * Set current selected service key name.
     */
    public void setCurSvcKey(String key){
	this.curSvcKey = key;
    }

    private void jbInit() throws Exception {

    }

    /**
     * Called whenever the value of the selection changes.
     *
     * @param e the event that characterizes the change.
     */
    @Override
    public void valueChanged(TreeSelectionEvent e) {

	Debug.print("valueChange: Path = " + e.getPath().toString());
	Debug.print("valueChange: Path(last) = " + e.getPath().getLastPathComponent().toString());
	// Selecting the root alone makes getPathComponent(1) throw, since it has no component at index
	// 1.
	Debug.print("valueChange: Path(1) = " + e.getPath().getPathComponent(1).toString());

	if (haSvcTreePanel == null) {

	    Debug.print("valueChanged: haSvcTreePanel == null");
	    return;
	}

	Debug.print("haSvcTreePanel.getSelectedRowIndex() = " + haSvcTreePanel.getSelectedRowIndex());

	// The key is stored before the doc checks, so it is remembered even when no doc has arrived
	// yet.
	setCurSvcKey(e.getPath().getPathComponent(1).toString());

 	if (doc == null) {

	    Debug.print("setPanelFromDoc: doc == null");
	    return;
	}

	HashMap serviceData = doc.getServiceData();

	if (serviceData == null){

	    Debug.print("setPanelFromDoc: svcData == null");
	    return;
	}

	int selectedNodeIdx = 0;

	// The node is matched by the last path component's text against service names, ignoring case.
	selectedNodeIdx = getSelectedNodeIndex(serviceData, getCurSvcKey(), e.getPath().getLastPathComponent().toString());
	Debug.print("selected node index = "+selectedNodeIdx);
	setSelectedPanelFromDoc(serviceData, selectedNodeIdx);

  	this.validate();
    }

    /**
     * Get the index of the selected node.
     * @param serviceData the database model that contains state  information on services.
     * @param svcKey the selected key in the tree.
     * @param svcName the selected service name in the tree.
     * @return return the node index
     */
    public int getSelectedNodeIndex(HashMap serviceData, String svcKey, String svcName){
	HashMap svcData = serviceData;
	int index=0;
	ArrayList list = (ArrayList)svcData.get(svcKey);
	int listSize = list.size();

	//assume that first node in the list is active.
	int idx = 0;

	// The returned index is the list position, null entries included. That is the same counting
	// setSelectedPanelFromDoc uses for scrolling.
	for (;idx < listSize;idx++){
	    HaSingleSvcData single = (HaSingleSvcData)list.get(idx);
	    if (single != null) {
		if (single.getSvcName().equalsIgnoreCase(svcName))
		    return idx;
	    }
	}
	Debug.print("getSelectedNodeIndex: no matched node is found.");
	// With no match, 0 is returned, which shows the active service scrolled to the top.
	return 0;
    }

}
