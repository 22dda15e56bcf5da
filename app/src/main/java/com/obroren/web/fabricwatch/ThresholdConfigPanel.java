/*
 * Builds a Swing panel where the user picks a class index and an area and then sees the threshold
 * settings that go with them. A combo box at the top chooses the area. Below it, a card layout
 * holds two tabbed panes of DocPanels supplied by DocFactory: threshold features, and FRU features
 * for class 10. Class and area changes are pushed into every tab, and setPanelFromDoc then
 * refreshes either the selected tab or, when the last report tab is selected, all tabs. Area
 * choices made here are announced through an AreaObservable, while areaChanged records an area set
 * from outside, which the next refresh copies into the combo without announcing it again; most
 * other public methods forward to getContext().
 */
package com.obroren.web.fabricwatch;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ThresholdConfigPanel extends DocPanel implements FabricWatchContext, AreaObservableIf {

    private boolean         first = true;
    /**
     * While false, the tab and combo listeners skip their refresh; setClassIndex clears it while
     * it rewires the tabs and replaces the combo model.
     */
    private boolean         panelUpdatable = true;
    private JTabbedPane     cfgTabPanel;
    private JTabbedPane     fruTabPanel;
    private DocFactory      df;
    private int             classIndex = 0;
    private int             areaIndex = 0;
    private AreaObservable  areaSelection;


    /**
     * Set by areaChanged; the next setPanelFromDoc moves the combo to newArea, and the combo
     * handler then clears this flag instead of notifying observers again.
     */
    private boolean isAreaChanged = false;
    private int newArea = -1;


    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();

    JPanel centerPanel;
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JLabel jLabel1 = new JLabel();
    TitledBorder titledBorder2;
    TitledBorder titledBorder3;
    JComboBox jcmbSelectArea = new JComboBox();

    BorderLayout borderLayout3 = new BorderLayout();
    CardLayout cardLayout = new CardLayout();

    private transient Vector changeListeners;

    //Construct the panel
    public ThresholdConfigPanel() {
        // Any exception thrown while building is only printed, so the panel can be left partly
        // built.
        try {
            jbInit();
            apInit();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    
    /**
     * areaSelection is created in jbInit, so observers can be added only after construction has
     * reached that step.
     */
    public void addAreaObserver(Observer o) {
	areaSelection.addObserver(o);
    }
    
    public void addLog (String text) { getContext().addLog (text); }
    
    //Component initialization
    private void apInit() throws Exception {
    }


    /**
     * Only records the area; nothing changes on screen until setPanelFromDoc runs.
     */
    public void areaChanged(int areaId) {
	isAreaChanged = true;
	newArea = areaId;
    }


    //Process config tab state changes
    private void cfgTabPanel_stateChanged (ChangeEvent e) {
	if (panelUpdatable) {
	    Debug.print ("ThresholdConfigPanel.cfgTabPanel_stateChanged");
            setPanelFromDoc();
	}
    }
    

    public void close() { getContext().close(); }

    public void deleteAreaObserver(Observer o) {
        areaSelection.deleteObserver(o);
    }
    
    private void fruTabPanel_stateChanged(ChangeEvent e) {
	if (panelUpdatable) {
	    Debug.print ("ThresholdConfigPanel.fruTabPanel_stateChanged");
	    setPanelFromDoc();
	}
    }
    
    
    public JApplet getApplet() { return getContext().getApplet(); }
    
    private int getAreaIndex() { return areaIndex; }
    
    public Object getAttribute(Object key) { return getContext().getAttribute (key); }


    /**
     * The threshold card is shown first, and setClassIndex swaps cards later; both tab panes must
     * exist before initConfigReportPanel reads them.
     */
    private JPanel getCenterPanel () { 
	    centerPanel = new JPanel();
	    centerPanel.setLayout (cardLayout);

	    centerPanel.add(getThresholdPanel(), "ThresholdPanel");
	    centerPanel.add(getFruPanel(), "FruPanel");
	    cardLayout.first(centerPanel);
            // Class 3 takes the default branch (threshold pane) and class 10 the FRU pane, so each
            // pane's report tab is wired once.
            initConfigReportPanel(3);
            initConfigReportPanel(10);
	return centerPanel;
    }
    
    public int getClassIndex() { return classIndex; }
    
    public URL getCodeBase() { return getContext().getCodeBase(); }

    public String getDisplayName() { return "Threshold Configuration"; }
    
    public URL getDocumentBase() { return getContext().getDocumentBase(); }
    
    public String getEncodedPassword() { return getContext().getEncodedPassword(); }


    private JPanel getFruPanel () {
        int index = 0;
        DocPanel panel;
        
        fruTabPanel = new JTabbedPane();
        // df must already be set, which jbInit does before calling getCenterPanel.
        ArrayList list = df.getFruFeatures();
        Iterator iter = list.iterator();

        while (iter.hasNext()) {
                panel = (DocPanel)iter.next();

            // A panel whose display name already has a tab is skipped, so among duplicates the
            // first one listed wins.
            if (fruTabPanel.indexOfTab(panel.getDisplayName()) < 0) {
                Debug.print ("Adding FRU tab [" + panel.getDisplayName() + "]: ");
                fruTabPanel.addTab (panel.getDisplayName(), null, panel, panel.getTip());
            }
        }
        fruTabPanel.addChangeListener (new javax.swing.event.ChangeListener() {
	     public void stateChanged (ChangeEvent e) { fruTabPanel_stateChanged(e); }
        });
	// Tab 0 must exist: with an empty feature list this call throws, and the constructor's catch
	// stops the build.
	fruTabPanel.setSelectedIndex (0);

        JPanel temp = new JPanel (new BorderLayout());
        temp.add (fruTabPanel);
        return temp;
    }
    
    public int getSwitchType() { 
	return getContext().getSwitchType(); 
    }

    private JPanel getThresholdPanel () { 
        int index = 0;
        DocPanel panel;

        cfgTabPanel = new JTabbedPane();
        ArrayList list = df.getThresholdFeatures();
        Iterator iter = list.iterator();

        while (iter.hasNext()) {
            panel = (DocPanel)iter.next();

	    // Same de-duplication by display name as the FRU pane.
	    if (cfgTabPanel.indexOfTab(panel.getDisplayName()) < 0) {
                Debug.print ("Adding threshold tab [" + panel.getDisplayName() + "]: ");
                cfgTabPanel.addTab (panel.getDisplayName(), null, panel, panel.getTip());
	    }
	}
	cfgTabPanel.addChangeListener (new javax.swing.event.ChangeListener() {
 	     public void stateChanged (ChangeEvent e) { cfgTabPanel_stateChanged(e); }
 	});
	cfgTabPanel.setSelectedIndex (0);


        JPanel temp = new JPanel (new BorderLayout());
        temp.add (cfgTabPanel);
        return temp;
    }
    

    public String getTip() { return "Configure Thresholds"; }
    
    public boolean hasPostPrivilege() { return getContext().hasPostPrivilege(); }

    /**
     * Registers every other tab of the class's tab pane with the
     * configuration report panel held in its last tab.
     */
    private void initConfigReportPanel (int displayClass) {
        // Class 10 picks the FRU pane; every other value picks the threshold pane.
        JTabbedPane tabPane = null;
        switch (displayClass)
        {
            case 10:
                tabPane = fruTabPanel;
                break;
            default:
                tabPane = cfgTabPanel;
        }
        // The pane must have at least one tab, because index numTab-1 is read. With 4 tabs, tabs 0
        // to 2 are added to tab 3, but only if tab 3 is a ConfigReportPanel.
        int numTab = tabPane.getTabCount();
        DocPanel panel = (DocPanel)tabPane.getComponentAt(numTab-1);
        DocPanel tab;

        for (int i=0; i<numTab-1; i++) {
            tab = (DocPanel)tabPane.getComponentAt(i);
            if (panel instanceof ConfigReportPanel) {
        	((ConfigReportPanel)panel).addDocPanel(tab);
	    }
        }
    }

    //Component initialization
    private void jbInit() throws Exception {
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"Alarm Setting");
        titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"Boundary");

	    setLayout (new GridBagLayout());

        JPanel north = new JPanel ();
        JLabel label = new JLabel ("Select Area ", JLabel.RIGHT);
	    north.add (label);
	    north.add (jcmbSelectArea);
        // The drop-down height is sized to the fabric area list whichever name list is loaded
        // later.
        jcmbSelectArea.setMaximumRowCount(FabricWatchConstants.FABRICAREA_NAMES.length);
	    jcmbSelectArea.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(ActionEvent e) { jcmbSelectArea_actionPerformed(e); }
	    });



        north.setBorder (new LineBorder(Color.gray,1));
        // Area selector at grid row 0; the center panel goes in row 1 and fills both directions.
        this.add (north, AwtUtil.getGBConstraints (0, 0, 1.0, 1.0, 1, 1, new Insets(1, 5, 1, 5), false, false));
        
        // Starts the observable at the initial area index 0.
        areaSelection = new AreaObservable (this, areaIndex);

        // The factory must exist before getCenterPanel asks it for feature panels.
        df = DocFactory.getInstance (this);
        this.add (getCenterPanel(),
	        AwtUtil.getGBConstraints (0, 1, 1.0, 1.0, 1, 1, true, true));

    }
    

    private void jcmbSelectArea_actionPerformed(ActionEvent e) {
	if (panelUpdatable) {
	    Debug.print ("ThresholdConfigPanel.jcmbSelectArea_actionPerformed==>" + isAreaChanged);
	    // The combo lists only this class's areas, so its position is offset by the class's first
	    // area id: if that id is 20 and item 2 is picked, the area is 22.
	    int areaIndex = jcmbSelectArea.getSelectedIndex() +
		FabricWatchUtil.getFirstAreaId(getSwitchType(), classIndex);
	    setAreaIndex(areaIndex);
  	    // A selection made by setPanelFromDoc for an outside change is not announced back to
  	    // observers; the flag is cleared before this handler's own refresh, so that refresh does
  	    // not re-select.
  	    if (!isAreaChanged) areaSelection.setAreaId(areaIndex);
	    else isAreaChanged = false;
	    setPanelFromDoc();
	}
    }

    public void setAreaIndex(int id) {
	Debug.print ("ThresholdConfigPanel.setAreaIndex=" + id);

	areaIndex = id;

	// Both panes get the new area, whichever card is showing, so switching class keeps the area in
	// every tab.
	for (int index=0; index<cfgTabPanel.getTabCount(); index++) {
	    DocPanel panel = (DocPanel)cfgTabPanel.getComponentAt(index) ;
            panel.setAreaIndex (id);
	}
	
        for (int index=0; index<fruTabPanel.getTabCount(); index++) {
            DocPanel panel = (DocPanel)fruTabPanel.getComponentAt(index) ;
            panel.setAreaIndex (id);
        }
    }


    public void setAttribute(Object key, Object value) { getContext().setAttribute (key, value); }

    public void setClassIndex (int index) {
	Debug.print ("ThresholdConfigPanel.setClassIndex=" + index);

	classIndex = index;
	// Blocks listener refreshes while tabs, card and combo model change under them; it is set back
	// to true only at the end.
	panelUpdatable = false;
	for (int tab=0; tab<cfgTabPanel.getTabCount(); tab++) {
	    DocPanel panel = (DocPanel)cfgTabPanel.getComponentAt(tab) ;
            panel.setClassIndex (index);
	}

        for (int tab=0; tab<fruTabPanel.getTabCount(); tab++) {
            DocPanel panel = (DocPanel)fruTabPanel.getComponentAt(tab) ;
	    panel.setClassIndex (index);
        }

	// Class 10 shows the FRU card, which is the last card; all other classes show the threshold
	// card.
	if (index != 10) cardLayout.first (centerPanel);
	else cardLayout.last (centerPanel);	
	// The combo now lists the areas of the new class.
	updateAreaList (index);
	panelUpdatable = true;
    }
    

    protected void setDocFromPanel() throws DataFormatException { }
    

    /**
     * Invokes showContent() for the DocPanels of the current class's tab pane.
     * If the last tab (the configuration report) is selected, all panels
     * are updated; otherwise only the panel in the selected tab is updated.
     */
    public void setPanelFromDoc() {
	// Moves the combo to an area set by areaChanged; the combo's action handler then clears
	// isAreaChanged.
	if (isAreaChanged) {
	    jcmbSelectArea.setSelectedIndex(newArea - 
		    FabricWatchUtil.getFirstAreaId(getSwitchType(), classIndex));
	}
	// The wait cursor is shown on the applet while the panels load their content.
	getContext().getApplet().setCursor (new Cursor (Cursor.WAIT_CURSOR));
	Debug.print ("ThresholdConfigPanel(0).setPanelFromDoc");
        JTabbedPane tabPane = null; 
        switch (classIndex)
        {
            case 10:
                tabPane = fruTabPanel;
                break;
            default:
                tabPane = cfgTabPanel;
        }
	int tabCount = tabPane.getTabCount();
	int selectedIndex = tabPane.getSelectedIndex();
	// The last tab is the report, which needs every tab current. With no tabs, the selected index
	// is -1 and equals tabCount-1, so this branch loops zero times.
	if (selectedIndex == tabCount - 1) {
	    // Configuration report tab selected
	    for (int tab=0; tab<tabCount; tab++) {
		DocPanel panel = (DocPanel)tabPane.getComponentAt(tab) ;
		Debug.print
		    ("ThresholdConfigPanel(2).showContent for " +
		     panel.getDisplayName());
		panel.showContent();
	    }
	} else {
	    // Otherwise only the visible tab is refreshed.
	    DocPanel panel = (DocPanel)tabPane.getComponentAt(selectedIndex) ;
	    Debug.print
		("ThresholdConfigPanel(1).showContent for " +
		 panel.getDisplayName());
	    panel.showContent();
	}
	getContext().getApplet().setCursor (Cursor.getDefaultCursor());
    }


	
    /**
     * Quick help, documents, exceptions and logs are all passed to the context.
     */
    public void setQuickHelp (String text) { getContext().setQuickHelp (text); }
    public void setQuickHelp (JComponent comp) { getContext().setQuickHelp (comp); }
    public void setSwitchType(int switchType) { getContext().setSwitchType(switchType); }
    public void showDocument (URL url) { getContext().showDocument (url); }
    public void showDocument (URL url, String target) { getContext().showDocument (url, target); }
    public final void showException(Object obj) { getContext().showException (obj);  }
    public void showLog (String text) { getContext().showLog (text); }

    /**
     * Classes 2, 4, 5 and 6 share the port area names. Any class outside 0 to 10 keeps the current
     * model.
     */
    private void updateAreaList (int classIndex) {
	switch (classIndex) {
	    case 0: 
		jcmbSelectArea.setModel 
		(new DefaultComboBoxModel (FabricWatchConstants.ENVAREA_NAMES));
		break;
	    case 1: 
		jcmbSelectArea.setModel (new DefaultComboBoxModel(FabricWatchConstants.GBICAREA_NAMES));
		break;
	    case 2:
	    case 4:
	    case 5:
	    case 6:
		jcmbSelectArea.setModel (new DefaultComboBoxModel(FabricWatchConstants.PORTAREA_NAMES));
		break;
	    case 3: 
		jcmbSelectArea.setModel (new DefaultComboBoxModel(FabricWatchConstants.FABRICAREA_NAMES));
		break;
	    case 7:
                jcmbSelectArea.setModel (new DefaultComboBoxModel(FabricWatchConstants.ALPAAREA_NAMES));
		break;
	    case 8:
		jcmbSelectArea.setModel (new DefaultComboBoxModel(FabricWatchConstants.EEAREA_NAMES));
		break;
	    case 9: 
		jcmbSelectArea.setModel (new DefaultComboBoxModel(FabricWatchConstants.FILTERAREA_NAMES));
		break;
	    case 10: 
		// For class 10 the list depends on switch type: 10 uses the FRU names, 12 the NBL FRU
		// names, and any other type keeps the current model.
		switch (getSwitchType()) {
		    case 10:
			jcmbSelectArea.setModel (new DefaultComboBoxModel(FabricWatchConstants.FRUAREA_NAMES));
			jcmbSelectArea.repaint();
			return;
		    case 12:
			jcmbSelectArea.setModel (new DefaultComboBoxModel(FabricWatchConstants.NBL_FRUAREA_NAMES));
			jcmbSelectArea.repaint();
			return;
		    default:
			jcmbSelectArea.repaint();
			return;
		}
	    default: 
		break;
	}
	jcmbSelectArea.repaint();
    }

}
