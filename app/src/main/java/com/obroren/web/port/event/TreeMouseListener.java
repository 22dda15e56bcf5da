/*
 * Shows details for whatever the user selects in the port tree. A switch, slot or port node gets
 * its view adapter from ViewAdapterFactory, and that view becomes the right component of one of
 * three split panes. The two flags fixed at construction choose the pane and the preference key,
 * with VE taking priority over ICL when both are set, and both flags are passed on to each view
 * adapter. A wait cursor shows while the view is swapped.
 */
package com.obroren.web.port.event;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.view.ICLPortSplitePane;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.SlotVAImpl;
import com.obroren.web.port.view.SwitchVAImpl;
import com.obroren.web.port.view.VEPortSplitPane;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Listens to selection events on the port tree.
 *
 */
public class TreeMouseListener extends MouseAdapter implements TreeSelectionListener, PortConstants {

    /**
     * ve port enable or disable
     */
    private boolean isVePortSupport;

    /**
     * qsfp enable or disable
     */
    private boolean isICLPortSupport;

    /**
     * For trees of plain FC ports (no VE or ICL ports).
     */
    public TreeMouseListener() {
        // With both flags false, every view goes to PortSplitPane and preferences are saved under
        // fcport.table.
        this(false, false);
    }

    /**
     * Constructor for TreeMouseListener.
     * @param isVePortSupport - VE
     * @param isICLPortSupport - ICL
     */
    public TreeMouseListener(boolean isVePortSupport, boolean isICLPortSupport) {
        super();
        this.isVePortSupport = isVePortSupport;
        this.isICLPortSupport = isICLPortSupport;
    }

    @Override
    public void valueChanged(TreeSelectionEvent event) {
        // The event source must be a JTree; any other source makes this cast throw.
        JTree tree = (JTree) event.getSource();
        // The current cursor is kept so it can be put back once the view has been swapped.
        Cursor originalCursor = tree.getCursor();
        tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        // PortSplitPane's divider is reset to 150 on every selection, whichever pane the view goes
        // to.
        PortSplitPane.getInstance().setDividerLocation(150);

		/*
         * Used to track switch, slots and port events and will display the
		 * corresponding value in the details panel
		 */

        if (node != null && node.getUserObject() != null) {

            // The three type checks are separate ifs rather than else-if, so an object matching
            // more than one type is placed by each branch in turn, and the last one placed stays.
            if (node.getUserObject() instanceof Switch) {
                Switch selectedSwitch = (Switch) node.getUserObject();

                SwitchVAImpl switchView = (SwitchVAImpl) ViewAdapterFactory.getInstance().getViewAdapter(
                        "SwitchInfo", selectedSwitch);
                switchView.setVEPortsSupport(this.isVePortSupport);
                switchView.setICLPortsSupport(this.isICLPortSupport);
                // VE is checked before ICL, so when both flags are set the VE pane is used.
                if (this.isVePortSupport) {
                    VEPortSplitPane.getInstance().setRightComponent(switchView.getComponent());
                } else if (this.isICLPortSupport) {
                    ICLPortSplitePane.getInstance().setRightComponent(switchView.getComponent());
                } else {
                    PortSplitPane.getInstance().setRightComponent(switchView.getComponent());
                }
                // Basic mode is read from MainPanel and applied after the view has been placed in
                // its pane.
                switchView.setBasicMode(MainPanel.isCurrentModeIsBasic());
            }

            if (node.getUserObject() instanceof Slot) {

                // Switch nodes save no table preference, whereas slot and port nodes save under
                // the key for the active port type before the view changes.
                if (this.isVePortSupport) {
                    WTPreferences.getInstance().save("veport.table");
                } else if (this.isICLPortSupport) {
                    WTPreferences.getInstance().save("iclport.table");
                } else {
                    WTPreferences.getInstance().save("fcport.table");
                }

                Slot selectedSlot = (Slot) node.getUserObject();
                SlotVAImpl slotView = (SlotVAImpl) ViewAdapterFactory.getInstance()
                        .getViewAdapter("SlotInfo", selectedSlot);
                slotView.setVEPortsSupport(this.isVePortSupport);
                slotView.setICLPortsSupport(this.isICLPortSupport);

                if (this.isVePortSupport) {
                    VEPortSplitPane.getInstance().setRightComponent(slotView.getComponent());
                } else if (this.isICLPortSupport) {
                    ICLPortSplitePane.getInstance().setRightComponent(slotView.getComponent());
                } else {
                    PortSplitPane.getInstance().setRightComponent(slotView.getComponent());
                }
                slotView.setBasicMode(MainPanel.isCurrentModeIsBasic());
            }

            if (node.getUserObject() instanceof Port) {

                if (this.isVePortSupport) {
                    WTPreferences.getInstance().save("veport.table");
                } else if (this.isICLPortSupport) {
                    WTPreferences.getInstance().save("iclport.table");
                } else {
                    WTPreferences.getInstance().save("fcport.table");
                }

                Port selectedPort = (Port) node.getUserObject();
                PortVAImpl portView = (PortVAImpl) ViewAdapterFactory.getInstance().getViewAdapter("PortInfo",
                        selectedPort);

                portView.setVEPortsSupport(this.isVePortSupport);
                portView.setICLPortsSupport(this.isICLPortSupport);
                // For ports, basic mode is set before the component is placed, unlike in the
                // switch and slot branches.
                portView.setBasicMode(MainPanel.isCurrentModeIsBasic());
                if (this.isVePortSupport) {
                    // VE and ICL port views set their own pane's divider to 170, while the plain
                    // FC pane keeps the 150 set above.
                    VEPortSplitPane.getInstance().setDividerLocation(170);
                    VEPortSplitPane.getInstance().setRightComponent(portView.getComponent());
                } else if (this.isICLPortSupport) {
                    ICLPortSplitePane.getInstance().setDividerLocation(170);
                    ICLPortSplitePane.getInstance().setRightComponent(portView.getComponent());
                } else {
                    PortSplitPane.getInstance().setRightComponent(portView.getComponent());
                }
            }
        }
        tree.setCursor(originalCursor);
    }
}
