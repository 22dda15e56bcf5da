/*
 * Shows alarm notifications: an area selector sits above a card stack of alarm feature panels
 * supplied by DocFactory. Most context calls are forwarded unchanged to getContext(). A one-shot
 * 15-second Swing timer calls updatePanel, which refreshes the card chosen by classIndex, and the
 * timer listener restarts the timer after each poll. setClassIndex pushes the class to every card,
 * picks a card and refills the area combo. Choosing an area maps the combo index to an area id,
 * pushes it to the cards and notifies the area observers, except when areaChanged requested the
 * change.
 */
package com.obroren.web.fabricwatch;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class AlarmNotificationPanel extends DocPanel
    implements FabricWatchContext, ActionListener, AreaObservableIf	{
    /**
     * Cleared while setClassIndex swaps cards and combo models, so combo events and timer polls
     * that fire during the swap are ignored.
     */
    private boolean	panelUpdatable = true;
    private JTabbedPane cfgTabPanel;
    private ArrayList	fruElems;
    private DocFactory	df;
    private javax.swing.Timer		timer;
    /**
     * Both indexes stay -1 until set; with classIndex -1, updatePanel falls back to the first
     * card.
     */
    private int		classIndex = -1;
    private int		areaIndex = -1; 
    private AreaObservable areaSelection;
    /**
     * Set by areaChanged and consumed by the combo listener, which then skips notifying observers.
     * This keeps an area change that came from outside from echoing back to them.
     */
    private boolean	isAreaChanged = false;
    private int		newArea = -1;

    JPanel fruPanel;
    TitledBorder titledBorder1;
    JLabel jLabel1 = new JLabel();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JComboBox jcmbSelectArea = new JComboBox();
    CardLayout cardLayout1 = new CardLayout();
    BorderLayout borderLayout1 = new BorderLayout();

    public AlarmNotificationPanel()  {
        try  {
            jbInit();
        } catch(Exception e)  {
            e.printStackTrace();
        }
    }

    public void actionPerformed(ActionEvent e) {
	// If the timer fires while panelUpdatable is false, it is not restarted, so polling stays
	// stopped until startPollingData or restartPollingData is called.
	if (e.getSource() == timer && panelUpdatable) {
	    Debug.print("AlarmNotificationPanel.polling data from server");
	    updatePanel();
	    timer.restart();
	}
    }

    public void addAreaObserver(Observer o) {
	areaSelection.addObserver(o);
    }

    public void addLog(String logStr) {
	getContext().addLog(logStr);
    }

    public void areaChanged(int area) {
	isAreaChanged = true;
	newArea = area;
    }

    public void close() {
	getContext().close();
    }

    public void deleteAreaObserver(Observer o) {
	areaSelection.deleteObserver(o);
    }

    /**
     * Reads df, so df must be assigned first. Each card is registered under its display name, and
     * the first card is shown initially.
     */
    private JPanel getAlarmPanel() {
	fruPanel = new JPanel();
	fruPanel.setLayout(cardLayout1);
	fruElems = df.getAlarmFeatures();
	for (DocPanel dp : (ArrayList<DocPanel>) fruElems) {
	    fruPanel.add(dp, dp.getDisplayName());
	    Debug.print("Adding alarm panel [" + dp.getDisplayName() + "]: ");
	}
	cardLayout1.first(fruPanel);
	return fruPanel;
    }

    public JApplet getApplet() {
	return getContext().getApplet();
    }

    public Object getAttribute(Object key) {
	return getContext().getAttribute(key);
    }

    public URL getCodeBase() {
	return getContext().getCodeBase();
    }

    public String getDisplayName()   {
        return "Alarm Notification";
    }

    public URL getDocumentBase() {
        return getContext().getDocumentBase();
    }

    public String getEncodedPassword() {
        return getContext().getEncodedPassword();
    }

    public int getSwitchType() {
        return getContext().getSwitchType();
    }

    public String getTip()  {
        return "Display alarm notification events";
    }

    public boolean hasPostPrivilege() {
	return getContext().hasPostPrivilege();
    }

    /**
     * Initializes all of the constraints, creates all of the GUI entities
     * and sets the properties of the GUI entities.
     */

    private void jbInit() throws Exception {
        this.setLayout(new GridBagLayout());
	JPanel selectAreaPanel = new JPanel();
	selectAreaPanel.setBorder(new LineBorder(Color.gray,1));
	selectAreaPanel.add(new JLabel("Select Area ", JLabel.RIGHT));
	selectAreaPanel.add(jcmbSelectArea);
	// The drop-down is sized to the fabric area list, whichever list is later loaded into it.
	jcmbSelectArea.setMaximumRowCount(FabricWatchConstants.FABRICAREA_NAMES.length);
	jcmbSelectArea.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    jcmbSelectArea_actionPerformed(e);
	}});
	this.add(selectAreaPanel,
		AwtUtil.getGBConstraints(0, 0, 1.0, 1.0,
		1, 1, false, false));
	areaSelection = new AreaObservable(this, areaIndex);
	// df must be set before getAlarmPanel in the next statement, which asks it for the alarm
	// features.
	df = DocFactory.getInstance(this);
	this.add(getAlarmPanel(), 
		AwtUtil.getGBConstraints(0, 1, 1.0, 1.0,
		1, 1, true, true));
	// once the timer is started, then always start the timer
	timer = new javax.swing.Timer(15000, this);
	// The timer fires only once per start; actionPerformed restarts it after each poll, which
	// gives repeated polling.
	timer.setRepeats(false);
	timer.start();
    }

    private void jcmbSelectArea_actionPerformed(ActionEvent e) {
	if (!panelUpdatable)	return;
	Debug.print("AlarmNotificationPanel.jcmbSelectArea_actionPerformed=="
			+ ">" + isAreaChanged);
	// The combo index is relative to the class's first area id. For example, if getFirstAreaId
	// returns 20 and the third entry is chosen (index 2), id is 22.
	int id = jcmbSelectArea.getSelectedIndex()
			+ FabricWatchUtil.getFirstAreaId(getSwitchType(), classIndex);
	setAreaIndex(id);
	if (!isAreaChanged) {
	    areaSelection.setAreaId(id);
	} else {
	    isAreaChanged = false;
	}
	updatePanel();
    }

    public void restartPollingData() {
	timer.restart();
    }

    public void setAreaIndex(int areaId) {
	Debug.print("AlarmNotificationPanel.setAreaIndex(" + areaId + ")");
	areaIndex = areaId;
	Iterator it = fruElems.iterator();
	while (it.hasNext()) {
	    DocPanel dp = (DocPanel)it.next();
	    dp.setAreaIndex(areaId);
	}
    }

    public void setAttribute(Object key, Object value) {
	getContext().setAttribute(key, value);
    }

    public void setClassIndex(int id) {
	Debug.print("AlarmNotificationPanel.setClassIndex(" + id + ")");
	this.classIndex = id;
	panelUpdatable = false;
	Iterator it = fruElems.iterator();
	while (it.hasNext()) {
	    DocPanel dp = (DocPanel)it.next();
	    dp.setClassIndex(id);
	}
	// Class 10 shows the last card, and updatePanel uses fruElems index 1 for class 10. The two
	// agree only when the factory supplies exactly two panels.
	switch (id) {
	    // class 10 shows the last alarm panel
	    case 10:
		this.cardLayout1.last(fruPanel);
		break;
	    default:
		this.cardLayout1.first(fruPanel);
	}
	updateAreaList(id);
	panelUpdatable = true;
    }

    protected void setDocFromPanel() throws DataFormatException {
    }

    public void setPanelFromDoc() {
	if (isAreaChanged) {
	    // This reverses the listener's mapping: newArea 22 with a first area id of 20 selects
	    // index 2. The combo's action handler then clears isAreaChanged instead of notifying
	    // observers.
	    jcmbSelectArea.setSelectedIndex(newArea
		- FabricWatchUtil.getFirstAreaId(getSwitchType(), classIndex));
	} else {
	    updatePanel();
	}
    }

    public void setQuickHelp(String helpURL) {
	getContext().setQuickHelp(helpURL);
    }

    public void setQuickHelp(JComponent component) {
	getContext().setQuickHelp(component);
    }

    public void setSwitchType(int type) {
	getContext().setSwitchType(type);
    }

    public void showDocument(URL url) {
        getContext().showDocument(url);
    }

    public void showDocument(URL url, String str) {
        getContext().showDocument(url, str);
    }
 
    public final void showException(Object o) {
        getContext().showException(o);
    }

    public void showLog(String logStr) {
	getContext().showLog(logStr);
    }

    public void startPollingData() {
	timer.start();
    }

    public void stopPollingData() {
	timer.stop();
    }

    // fills the area combo box with the area names of the given class
    private void updateAreaList(int id) {
	// Class ids not listed here, and class 10 on a switch type other than 12 or 10, leave the
	// current combo model unchanged.
	switch (id) {
	    case 0:
		this.jcmbSelectArea.setModel(
			new DefaultComboBoxModel(FabricWatchConstants.ENVAREA_NAMES));
		break;
	    case 3:
		this.jcmbSelectArea.setModel(
			new DefaultComboBoxModel(FabricWatchConstants.FABRICAREA_NAMES));
		break;
	    case 9:
		this.jcmbSelectArea.setModel(
			new DefaultComboBoxModel(FabricWatchConstants.FILTERAREA_NAMES));
		break;
	    case 10:
		switch (getSwitchType()) {
		    case 12:
			this.jcmbSelectArea.setModel(
				new DefaultComboBoxModel(FabricWatchConstants.NBL_FRUAREA_NAMES));
			break;
		    case 10:
			this.jcmbSelectArea.setModel(
				new DefaultComboBoxModel(FabricWatchConstants.FRUAREA_NAMES));
			break;
		}
		break;
	    case 1:
		this.jcmbSelectArea.setModel(
			new DefaultComboBoxModel(FabricWatchConstants.GBICAREA_NAMES));
		break;
	    case 8:
		this.jcmbSelectArea.setModel(
			new DefaultComboBoxModel(FabricWatchConstants.EEAREA_NAMES));
		break;
	    case 2:
	    case 4:
	    case 5:
	    case 6:
		this.jcmbSelectArea.setModel(
			new DefaultComboBoxModel(FabricWatchConstants.PORTAREA_NAMES));
		break;
	    case 7:
		this.jcmbSelectArea.setModel(
			new DefaultComboBoxModel(FabricWatchConstants.ALPAAREA_NAMES));
		break;
	}
	jcmbSelectArea.repaint();
    }

    public void updatePanel() {
	// The wait cursor is shown only while the selected card refreshes its content.
	getContext().getApplet().setCursor(
		new Cursor(Cursor.WAIT_CURSOR));
	DocPanel selPanel;
	// Class 10 uses the second feature panel; every other value, including the initial -1, uses
	// the first.
	switch (classIndex) {
	case 10:
	    selPanel = (DocPanel)(fruElems.get(1));
	    break;
	default:
	    selPanel = (DocPanel)(fruElems.get(0));
	}
	selPanel.showContent();
	getContext().getApplet().setCursor(
		Cursor.getDefaultCursor());
    }

}
