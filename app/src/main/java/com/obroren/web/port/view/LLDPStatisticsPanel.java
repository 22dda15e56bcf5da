/*
 * Shows LLDP frame and TLV counters for one interface in a single basic property table.
 * getComponent must run before the other update paths: it loads the statistics model by interface
 * name, fills the table, registers this panel as a listener on the model and asks the refresh
 * controller to refresh the statistics tab. After that, model changes redraw the table only while
 * the panel is showing, and removeNotify unregisters the listener when the panel leaves its
 * container.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.cee.CEEInterfaceFactory;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.refresh.CEEGuiRefreshController;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class LLDPStatisticsPanel extends JPanel implements ViewAdapter, ModeAdapter,
        PortConstants, ModelChangeListener {

    private CEEPhysicalInterface ceeInterface;

    private LLDPStatsModel m_lldpStatsModel;


    private BPropertyTable basicTable;

    private boolean basicMode = true;

    // Main panel
    private JPanel panel = null;

    private static Logger logger = WTLoggerFactory.getLogger(FCoEConnectedDevicePanel.class);

    /**
     * The table starts empty; rows arrive only when updateGUI runs from getComponent.
     */
    public LLDPStatisticsPanel(CEEPhysicalInterface ceeInterface) {
        this.ceeInterface = ceeInterface;
        setLayout(new BorderLayout());

        panel = new JPanel();
        String[][] data = new String[][] {};
        new PropertyTable("LLDP Statistics", data);

        basicTable = new BPropertyTable("Basic", data, true);
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.add(basicTable);
        panel.add(Box.createVerticalStrut(5));

        add(panel, BorderLayout.CENTER);
    }

    /**
     * Until getComponent has loaded the statistics model, this only stores the flag; after that,
     * each call also registers this panel with the model and requests a refresh for the interface.
     */
    public void setBasicMode(boolean basicMode) {
        boolean previousMode = this.basicMode;
        panel.updateUI();

        this.basicMode = basicMode;
        if (m_lldpStatsModel != null) {
            m_lldpStatsModel.addModelChangeListener(this);
            CEEGuiRefreshController.getInstance().lldpStatsTab((DomainObjectI) ceeInterface);
        }
    }


    public String toString() {
        return "LLDP Statistics";
    }

    public void removeNotify() {

        if (m_lldpStatsModel != null) {
            (m_lldpStatsModel).removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    public void restartRefresher() {

        if (m_lldpStatsModel != null) {
            CEEGuiRefreshController.getInstance().lldpStatsTab((DomainObjectI) ceeInterface);
        }
    }


    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.web.common.gui.ViewAdapter#getComponent()
     */
    public JComponent getComponent() {

        // The model is loaded before updateGUI because updateGUI reads its counters.
        loadLLDPStatsDetails();

        updateGUI();

         m_lldpStatsModel.addModelChangeListener(this);

        CEEGuiRefreshController.getInstance().lldpStatsTab((DomainObjectI) ceeInterface);

        return this;
    }

    /**
     * Only a non-null CEEPhysicalInterface replaces the interface; the statistics model is not
     * reloaded until getComponent runs again.
     */
    public void setModel(Object object) {
        if (object != null && (object instanceof CEEPhysicalInterface)) {
            ceeInterface = ((CEEPhysicalInterface) object);
        }
    }

    public void modelChanged(ModelChangeEvent mce) {
        if (this.isShowing()) {
            updateGUI();
        }
    }

    /**
     * The seven-row array is passed as the single element of a new data vector, and then the
     * status bar is updated from the switch's error state.
     */
    private void updateGUI() {

        Vector basicTableData = new Vector();
        Object row;


            // basic
            row = getLLDPStatsValues();
            basicTableData.add(row);
            basicTable.updateData(basicTableData);

        GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();

    }

    /**
     * Each row pairs a label with the model's current count, so m_lldpStatsModel must already be
     * loaded or this throws NullPointerException.
     */
    private Object getLLDPStatsValues() {
        return new Object[][] {{"Frames Transmitted", m_lldpStatsModel.getTxFrames()},
                {"Frames Received", m_lldpStatsModel.getRxFrames()},
                {"Frames Aged out", m_lldpStatsModel.getAgedOutFrames()},
                {"Frames Discarded", m_lldpStatsModel.getFramesDiscarded()},
                {"Error Frames", m_lldpStatsModel.getErrorFrames()},
                {"TLVs Discarded", m_lldpStatsModel.getTlvDiscarded()},
                {"TLVs Unrecogonised", m_lldpStatsModel.getTlvUnrecogonised()}};
    }

    /**
     * Looks up statistics by interface name, so ceeInterface must already be set by the
     * constructor or setModel.
     */
    private void loadLLDPStatsDetails() {
        m_lldpStatsModel =
                CEEInterfaceFactory.getInstance().getLLDPStatsforInterface(ceeInterface.getName());
    }
}
