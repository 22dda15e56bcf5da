/*
 * Shows a table of LLDP neighbours under a bar with a Clear Counters button, and asks the refresh
 * controller for LLDP neighbour updates once the table exists. The panel is available as a lazily
 * created shared instance through getInstance, which clearInstance resets, or it can be built
 * directly. updateGUI builds the table on first use; on later calls it reselects rows equal to the
 * table's stored previous selection. setModel records a switch or a slot, and restartRefresher
 * asks the table panel to refresh its data.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.dao.CEEInterfaceDaoImpl;
import com.obroren.dm.cee.refresh.LLDPRefreshController;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventListener;
import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;

public class LLDPNeighboursTablePanel extends JPanel implements ViewAdapter, SwitchEventListener,
 DCBConstants {


    private static Logger logger = WTLoggerFactory.getLogger(CEEInterfaceTablePanel.class);

    // Main panel
    private JPanel brcdPanel = null;

    // model for this view
    private Switch m_switchObj = null;

    private Slot m_slotObj = null;

    private JPanel mpanel = null;

    private JButton clearBtn = null;
    private LLDPNbrViewTablePanel tabelPanel = null;

    private LLDPNbrsTable m_portTable;

    private static final boolean BASICMODE = true;

    private SwitchExplorerApplet ap = null;

    private EventHandler eventHandler;

    private BTableListener listener = null;

    private BTableSelectionListener btsl = null;

    private static LLDPNeighboursTablePanel m_instance;

    /**
     * Order matters: updateGUI puts the table into the centre of brcdPanel, so brcdPanel must
     * exist first, and the LLDP neighbour refresh is requested only after the table is in place.
     */
    public LLDPNeighboursTablePanel() {
        setLayout(new BorderLayout());

        setPreferredSize(new java.awt.Dimension(350, 350));

        brcdPanel = new JPanel();
        brcdPanel.setLayout(new BorderLayout());
        brcdPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
        mpanel = new JPanel();
        clearBtn = new JButton("Clear Counters");

        clearBtn.addActionListener(new ActionListener() {

            // A failure to clear is only logged; this handler does not refresh the table itself.
            public void actionPerformed(ActionEvent ae) {
                try {
                CEEInterfaceDaoImpl.clearLLDPNeighbours();
                } catch(Exception e) {
                    logger.error("Error Occurred:", e);
                }
            }
        });
        brcdPanel.add(clearBtn, BorderLayout.NORTH);
        brcdPanel.add(mpanel,BorderLayout.NORTH);

        add(brcdPanel, BorderLayout.CENTER);
        updateGUI();
      LLDPRefreshController.getInstance().lldpNbrs();
    }

    /**
     * Returns one shared panel, created on the first call and kept until clearInstance is called.
     */
    public static LLDPNeighboursTablePanel getInstance() {
        if (m_instance == null) {
            m_instance = new LLDPNeighboursTablePanel();
        }
        return m_instance;
    }

    public String toString() {
        return "LLDP Neighbors";
    }

    /**
     * To get the portTable .
     * 
     * @return Returns the portTable.
     */
    public LLDPNbrsTable getTable() {
        return m_portTable;
    }

    /**
     * On the first call, creates the table panel, puts its table and header into the centre of
     * brcdPanel, and sets the columns to share any resize. On later calls, goes through every row
     * of the original model and adds each row that equals any previously selected interface to the
     * selection. Example: with rows A, B and C and a previous selection of C, only row 2 is added.
     * The original model must be a CEETableModel holding CEEPhysicalInterface rows, or the casts
     * throw.
     */
    private void updateGUI() {

       if(tabelPanel == null){

            tabelPanel = new LLDPNbrViewTablePanel();
            brcdPanel.add(tabelPanel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER);
            m_portTable = tabelPanel.getTable();

            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            updateUI();
        }else {
            m_portTable = tabelPanel.getTable();


            CEETableModel model = (CEETableModel) m_portTable.getOriginalModel();
            List lst = m_portTable.getPreviousSelectedRows();
            int nTotRows = model.getRowCount();
            int rsLen = lst.size();
            for (int i = 0; i < nTotRows; i++) {
                CEEPhysicalInterface row =
                        (CEEPhysicalInterface) ((CEETableModel) m_portTable.getOriginalModel()).getRowObject(i);
                for (int j = 0; j < rsLen; j++) {
                    CEEPhysicalInterface prevSelRow = (CEEPhysicalInterface) lst.get(j);
                    if (row.equals(prevSelRow)) {
                        m_portTable.addRowSelectionInterval(i, i);
                        break;
                    }

                }
            }
            if(m_portTable != null)
            m_portTable.updateUI();

        }
    }

    /**
     * This method removes the mentioned menu item though its caption.
     * 
     * @param menuToModify
     *            The JMenu that contains the menu item that needs to be removed.
     * @param menuItemCaption
     *            The caption of the menu Item that needs to be removed.
     */
    protected static void removeCustomizeOption(JMenu menuToModify, String menuItemCaption) {
        // Keeps the index of the last item whose text equals the caption; null entries, which
        // JMenu.getItem returns for separators, are skipped. The item is removed, and then the
        // component now just before it is removed too if it is a separator. Example: for items
        // Open, separator and Customize, with caption Customize, index 2 is removed and then the
        // separator at index 1. When nothing matches, the menu is left unchanged.
        int index = 0;
        boolean menuItemExists = false;
        for (int i = 0; i < menuToModify.getItemCount(); i++) {
            if (menuToModify.getItem(i) != null
                    && menuToModify.getItem(i).getText().equals(menuItemCaption)) {
                index = i;
                menuItemExists = true;
            }
        }
        if (menuItemExists) {
            menuToModify.remove(index);
            if (index > 0 && menuToModify.getPopupMenu().getComponent((index - 1)) instanceof JSeparator)
                menuToModify.remove(index - 1);
        }
    }



    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.web.common.gui.ViewAdapter#getComponent()
     */
    public JComponent getComponent() {
        // Reapplies the earlier row selection each time the panel is fetched for display.
        updateGUI();
         setMinimumSize(new Dimension(200, 100));
        return this;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.web.common.gui.ViewAdapter#setModel(java.lang.Object)
     */
    public void setModel(Object obj) {
        // A switch and a slot are stored in separate fields and neither clears the other, so once
        // both are set getModel returns the switch; null and other types are ignored.
        if (obj != null) {
            if (obj instanceof Switch) {
                m_switchObj = (Switch) obj;
            } else if (obj instanceof Slot) {
                m_slotObj = (Slot) obj;
            }
        }
    }

    public Object getModel() {
        return m_switchObj != null ? m_switchObj : m_slotObj;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.web.common.SwitchEventListener#handleSwitchEvent(com.obroren.web.common.SwitchEvent)
     */
    public void handleSwitchEvent(SwitchEvent evt) {

    }



    public void restartRefresher() {

        // Depends on tabelPanel, which the constructor creates through updateGUI.
        tabelPanel.refreshTable();
    }

    public void stopRefresher() {

    }


    public static void clearInstance() {
        m_instance = null;
    }

}
