package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.gui.common.BrcdJTabbedPane;
import com.obroren.web.common.DataFormatException;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

/**
 * Main panel which contains the tabs.
 */
public class MainPanel extends BrcdJPanel implements ModelChangeListener {

	private ArrayList m_tabPaneHeaders = null;
	private MainTabbedPane m_tabbedPane = null;
	private JLabel lbl_fcrEnablestatus = null;
	private Switch switchObj = null;
	
	/**
	 * The switch listener is registered at construction, before createGUI builds the label.
	 */
	public MainPanel() {
		setLayout(new BorderLayout());

		switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		switchObj.addModelChangeListener(this);
	}

	/**
	 * Re-registers the switch listener when the panel is (re)attached
	 * and refreshes the label for changes missed while detached.
	 */
	public void addNotify() {
		super.addNotify();
		switchObj.removeModelChangeListener(this);
		switchObj.addModelChangeListener(this);
		if (lbl_fcrEnablestatus != null) {
			setFCRStatusLabel();
		}
	}

	/**
	 * Unregisters the switch listener when the panel is detached.
	 */
	public void removeNotify() {
		switchObj.removeModelChangeListener(this);
		super.removeNotify();
	}

	/**
     * Gets called when the panel is first created and we start
     * to populate it.
     */
    public void createGUI(ArrayList tabPaneHeaders, ChangeListener listener) {
		m_tabPaneHeaders = tabPaneHeaders;
		m_tabbedPane = new MainTabbedPane(m_tabPaneHeaders);
		add(m_tabbedPane, BorderLayout.CENTER);
		m_tabbedPane.addChangeListener(listener);
		
		lbl_fcrEnablestatus = new JLabel("");
		lbl_fcrEnablestatus.setHorizontalAlignment(JLabel.RIGHT);
		Font fnt = new Font("Arial", Font.BOLD, 15);
		lbl_fcrEnablestatus.setFont(fnt);
		lbl_fcrEnablestatus.setForeground(Color.BLUE);
		add(lbl_fcrEnablestatus,BorderLayout.NORTH);
		
		// Sets the initial text; later updates come from modelChanged.
		setFCRStatusLabel();
	}

	/**
	 * Set FCR Enabled/Disabled label
	 */
	private void setFCRStatusLabel(){
		// Empty text when FCR is enabled keeps the label in the layout but blank.
		if( switchObj.isFCREnabled() ){
			lbl_fcrEnablestatus.setText("");
		}else{
			// The trailing spaces keep the right-aligned text off the panel edge.
			lbl_fcrEnablestatus.setText("FCR is Disabled    ");
		}
		lbl_fcrEnablestatus.updateUI();
	}
	
	/**
	 * Set the currently active tab panel
	 */
	public void setTabIndex(int tabIndex) {
		m_tabbedPane.setSelectedIndex(tabIndex);
	}

	/**
     * Get the name to be displayed on the GUI.
     */
    public String getDisplayName() {
        return "FCR";
    }

	public String getTip() {
		return "FC Routing";
	}

	/**
	 * This panel has no document fields, so both methods do nothing.
	 */
	protected void setDocFromPanel() throws DataFormatException {}
	public void setPanelFromDoc() {}

	public BrcdJTabbedPane getTabPane() {
		return m_tabbedPane;
	}
	
	/* (non-Javadoc)
	 * @see com.obroren.dm.ModelChangeListener#modelChanged(com.obroren.dm.ModelChangeEvent)
	 */
	public void modelChanged(ModelChangeEvent mce) {
		mce.getModel();
		// Every event type refreshes the label, always on the event dispatch thread.
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					try {
						setFCRStatusLabel();
					} catch (Exception ex) {
						((FCRAdminApplet) GUIServices
							.getInstance()
							.getTopLevelParent()).handleError(
							ex);
					}
				}
			});
		
	}
	
}
