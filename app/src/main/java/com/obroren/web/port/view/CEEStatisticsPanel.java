/*
 * Shows the counters of one CEE interface in two property tables and keeps them current.
 * getComponent loads the first stats object for the interface's ifIndex, draws it and registers
 * the interface with the refresh controller. loadStats moves this panel's model-change listener
 * from the old stats object to the new one, and modelChanged redraws on the event thread while the
 * panel is showing. The advanced table is filled and shown only when basic mode is off.
 * removeNotify drops the listener and the stats reference.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.CEEPortStats;
import com.obroren.dm.cee.refresh.CEEGuiRefreshController;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.CEEController;
import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The Statistics tab of one CEE interface: the packet and byte counters (basic) and the size and
 * error counters (advanced) of its CEEPortStats, with Clear Counters. It redraws when the stats
 * object, refreshed by the CEE refresh controller, changes.
 */
public class CEEStatisticsPanel extends JPanel
    implements ViewAdapter, PortConstants, ModeAdapter, ModelChangeListener
{
    private static Logger logger = WTLoggerFactory.getLogger(CEEStatisticsPanel.class);

    /**
     * Set at construction. setModel may replace it, but the stats are not reloaded until the next
     * loadStats.
     */
    private CEEPhysicalInterface ceeInterface;

    /**
     * Stats object this panel listens to. It is null before the first load, when no stats are
     * returned, and after removeNotify.
     */
    private CEEPortStats m_stats;

    /**
     * When true, only the basic table is filled and the advanced table is hidden.
     */
    private boolean basicMode = true;

    private BPropertyTable basicTable = null;

    private BPropertyTable detailTable = null;

    private JButton resetButton = null;

    private UIContextRenderer r_resetButton = null;

    public CEEStatisticsPanel(CEEPhysicalInterface ceeInterface)
    {
        super();
        this.ceeInterface = ceeInterface;
        setLayout(new BorderLayout());
        // Both tables start with no rows. updateGUI supplies the data.
        String[][] empty = new String[][] {};
        basicTable = new BPropertyTable("Statistics", empty, true);
        detailTable = new BPropertyTable("Advanced Statistics", empty, true);
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.add(basicTable);
        panel.add(Box.createVerticalStrut(5));
        panel.add(detailTable);

        resetButton = new JButton("Clear Counters");
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    // Counters are cleared first, then reloaded and redrawn. If clearing throws,
                    // no reload happens and the error is only logged.
                    CEEController.getCEEController().clearStatistics(CEEStatisticsPanel.this.ceeInterface.getIfIndex());
                    loadStats();
                    updateGUI();
                } catch (Exception cse) {
                    logger.error("Error Occurred:", cse);
                }
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(resetButton);
        // Binds the button to the PA_ClearStats_Action permission context. beforeActive is called
        // once, here.
        r_resetButton = new DefaultUIContextRenderer(resetButton, "PA_ClearStats_Action");
        r_resetButton.beforeActive();

        add(buttonPanel, BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);
    }

    public String toString()
    {
        return "Statistics";
    }

    public JComponent getComponent()
    {
        // The order matters: load, then draw, then register with the refresh controller so later
        // stats updates reach modelChanged.
        loadStats();
        updateGUI();
        CEEGuiRefreshController.getInstance().portStatsTab((DomainObjectI) ceeInterface);
        return this;
    }

    private void loadStats()
    {
        try {
            // Only the first stats object is used. An empty list gives null, which detaches the
            // listener from any previous object.
            List<CEEPortStats> stats = CEEController.getCEEStats(ceeInterface.getIfIndex());
            CEEPortStats s = stats.isEmpty() ? null : stats.get(0);
            // Compares references. If a refresh returns the same instance, the listener is not
            // added twice. If it returns a new instance, the listener moves to it.
            if (s != m_stats) {
                if (m_stats != null) {
                    m_stats.removeModelChangeListener(this);
                }
                m_stats = s;
                if (m_stats != null) {
                    m_stats.addModelChangeListener(this);
                }
            }
        } catch (Exception e) {
            // On failure, m_stats and its listener stay as they were.
            logger.error("Error Occurred:", e);
        }
    }

    private void updateGUI()
    {
        // With no stats, a new CEEPortStats supplies its default values, so every row is still
        // listed.
        CEEPortStats s = m_stats != null ? m_stats : new CEEPortStats();
        Vector basic = new Vector();
        basic.add(new Object[][] {
            {"Total Packets Received", String.valueOf(s.getTotalPktsRcv())},
            {"Total Packets Sent", String.valueOf(s.getTotalPktsSent())},
            {"Total Octets Received", String.valueOf(s.getTotalOctetsRcv())},
            {"Total Octets Sent", String.valueOf(s.getTotalOctetsSent())},
            {"Multicast Packets Received", String.valueOf(s.getMcastPktRx())},
            {"Broadcast Packets Received", String.valueOf(s.getBcastPktRx())},
            {"Multicast Packets Sent", String.valueOf(s.getMcastPktTx())},
            {"Broadcast Packets Sent", String.valueOf(s.getBcastPktTx())},
            {"Bit Rate Received", String.valueOf(s.getBitRateRcv())},
            {"Bit Rate Sent", String.valueOf(s.getBitRateSent())},
            {"Packet Rate Received", String.valueOf(s.getPktRateRcv())},
            {"Packet Rate Sent", String.valueOf(s.getPktRateSent())}});
        basicTable.updateData(basic);
        Vector detail = new Vector();
        if (!basicMode) {
            detail.add(new Object[][] {
                {"64 Byte Packets", String.valueOf(s.getByte64())},
                {"65-127 Byte Packets", String.valueOf(s.getOver65())},
                {"128-255 Byte Packets", String.valueOf(s.getOver127())},
                {"256-511 Byte Packets", String.valueOf(s.getOver255())},
                {"512-1023 Byte Packets", String.valueOf(s.getOver511())},
                {"1024-1518 Byte Packets", String.valueOf(s.getOver1023())},
                {"Over 1518 Byte Packets", String.valueOf(s.getOver1518())},
                {"Undersize Packets", String.valueOf(s.getUnderSizePkts())},
                {"Oversize Packets", String.valueOf(s.getOverSizePkts())},
                {"Fragments", String.valueOf(s.getFragmentPkts())},
                {"Jabbers", String.valueOf(s.getJabberPkts())},
                {"Bad CRC", String.valueOf(s.getBadCRC())},
                {"MAC Receive Errors", String.valueOf(s.getMacRcvErr())},
                {"MAC Transmit Errors", String.valueOf(s.getMacTxErr())},
                {"Error Packets Received", String.valueOf(s.getErrPktsRcv())},
                {"Error Packets Sent", String.valueOf(s.getErrPktsSent())},
                {"Input Overflow", String.valueOf(s.getPortInOverFlow())},
                {"Output Overflow", String.valueOf(s.getPortOutOverFlow())},
                {"Input Overflow Discards", String.valueOf(s.getPortInOverFlowDiscards())},
                {"Resets", String.valueOf(s.getReset())}});
        } else {
            // In basic mode the advanced table gets an empty row set and is hidden below.
            detail.add(new Object[][] {});
        }
        detailTable.updateData(detail);
        detailTable.setVisible(!basicMode);
    }

    public void setModel(Object o)
    {
        if (o instanceof CEEPhysicalInterface) {
            // Other types are ignored. No reload or redraw happens here.
            ceeInterface = (CEEPhysicalInterface) o;
        }
    }

    public void modelChanged(ModelChangeEvent event)
    {
        // Events may arrive off the event thread, so the redraw is queued. A panel that is not
        // showing skips the redraw but stays registered.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (isShowing()) {
                    updateGUI();
                }
            }
        });
    }

    public void setBasicMode(boolean basicMode)
    {
        this.basicMode = basicMode;
        // Redraws from the current m_stats without fetching new data.
        updateGUI();
    }

    public void restartRefresher()
    {
        // Repeats the registration that getComponent does, without reloading or redrawing.
        CEEGuiRefreshController.getInstance().portStatsTab((DomainObjectI) ceeInterface);
    }

    public void removeNotify()
    {
        // Clearing m_stats makes the next loadStats see a different object and attach the listener
        // again.
        if (m_stats != null) {
            m_stats.removeModelChangeListener(this);
            m_stats = null;
        }
        super.removeNotify();
    }
}
