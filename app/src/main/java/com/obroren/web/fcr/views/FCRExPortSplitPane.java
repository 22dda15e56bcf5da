/*
 * Builds a Swing split pane for the EX-Port and VEX-Port ports of the switch: a tree of the
 * switch, slots and ports on the left, and on the right either a port table or one port's details.
 * The constructor fetches the switch, preloads EX-Port properties for every slot, and looks up the
 * view adapter that later builds both the tree and the table. loadComponents lays the pane out on
 * its first call. Tree selections pass through organizeExPortView to showDetails, which swaps the
 * right-hand component. The inner listener handles the table's menu commands and posts bulk port
 * state changes as blade/port text blocks.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.gui.common.BrcdJSplitPane;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcr.viewadapters.FCRExPortViewAdapter;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.RenamePortDlg;
import com.obroren.web.port.wizard.PortWizardDlg;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;

public class FCRExPortSplitPane extends BrcdJSplitPane {
    /**
     * Key under which ViewAdapterFactory finds the adapter that builds this view's tree and table.
     */
    private static final String FCREXPORTINFORMATION = "FCRExPortInformation";
    private Component leftComponent=null;
    private Component rightComponent=null;
    /**
     * Both the tree and the table come from this adapter, and getComponent hands back whichever of
     * them it built last. The order of the build call and the getComponent call therefore decides
     * what each cast receives.
     */
    private FCRExPortViewAdapter veiwAdapter=null;
    private JScrollPane treeSP = new JScrollPane();
    private JScrollPane tableSP = new JScrollPane();
    private ExPortTreePanel treePanel = null;
    private JComponent detailPanel=null;
    private PortVAImpl portVA = null;
    private String name=null;
    private Switch switchObj=null;
    /**
     * User object of the last selected tree node. loadComponents reselects it and registers it
     * with the refresh controller on every call, so a reload keeps the user's place.
     */
    private Object prevSelectedObject = null;
    /**
     * Ensures the scroll pane, the selection listener, the initial table and the divider are set
     * up only once, however often loadComponents runs.
     */
    private boolean isLoadingFirstTime = true;
    private FCRAdminApplet parentApplet;

    /**
     * parentApplet is assigned before loadExPortInfo runs because that method's catch block
     * reports errors through it. A missing view adapter turns into an exception, so a half-built
     * pane is never returned.
     */
    public FCRExPortSplitPane(String name) throws Exception
    {
        this.name=name;
        switchObj=AdvSwitchFactory.getInstance().getSwitch(false);
        parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
        loadExPortInfo(switchObj);
        veiwAdapter = (FCRExPortViewAdapter)ViewAdapterFactory.getInstance().getViewAdapter(FCREXPORTINFORMATION,switchObj);
        if(veiwAdapter == null) {
            throw new Exception(FCRAdminApplet.getformatedErrorMessage(
                    "Not able to launch EX-Ports Details", "Failed to " +
                            "identify appropriate view adapter"));
        }
    }

    public String toString()
    {
        return name;
    }

    /**
     * Rebuilds the tree through the adapter on every call. Only the first call puts it into the
     * scroll pane, builds the table for the root object and installs both halves. Later calls only
     * re-register and reselect prevSelectedObject. All failures go to the applet's error handler.
     */
    public void loadComponents() {
        try {
            veiwAdapter.getFCREXPortsTree();
            // The cast depends on getFCREXPortsTree having just run, so getComponent returns the
            // tree panel rather than the table.
            treePanel = (ExPortTreePanel)veiwAdapter.getComponent();
            if ( isLoadingFirstTime ) {
                isLoadingFirstTime=false;
                treeSP.getViewport().setView(treePanel);
                leftComponent=treeSP;
                // On first load the tree's default node becomes the initial selection and is also
                // handed to the selection listener.
                // the tree panel built is the sortable-tree one (ExPortTreePanel): its default node is the root's
                prevSelectedObject=((javax.swing.tree.DefaultMutableTreeNode)treePanel.getRootNode()).getUserObject();
                treePanel.getExPortTree().setNodeSelected(new Object[]{prevSelectedObject});
                treePanel.setTreeSelectionListener(new FCRTreeSelectionListener(this, prevSelectedObject));
                // The table's menu actions are routed to a listener bound to this pane, which is
                // what lets them update the tree selection and the details here.
                veiwAdapter.getFCRExPortTable( new LSANExPortMenuActionListener(this));
                detailPanel = veiwAdapter.getComponent();
                rightComponent = detailPanel;
                setComponents();
            }

            // Registers the current selection with the GUI refresh controller before it is
            // reselected in the tree.
            FCRGuiRefreshController.getInstance().exPortsTab( (DomainObjectI)prevSelectedObject );
            treePanel.getExPortTree().setNodeSelected(new Object[]{prevSelectedObject});
        }
        catch(Exception ex) {
            parentApplet.handleError(ex);
        }
    }

    /**
     * Puts the divider 150 pixels from the left edge, which leaves the tree a fixed starting
     * width.
     */
    private void setComponents() {
        setDividerLocation(150);
        setLeftComponent(leftComponent);
        setRightComponent(rightComponent);
    }

    /**
     * A switch or slot rebuilds the EX-Port table scoped to that object. A port replaces the right
     * side with its own detail view and is registered for refresh. Any other type leaves
     * rightComponent as it was, though it is still reinstalled.
     */
    public void showDetails(Object selectedObject)  {
        try {

            if (selectedObject instanceof Switch   ||
                selectedObject instanceof Slot ) {
                //show the EX-Port table for the selected switch or slot.
                veiwAdapter.setModel(selectedObject);
                veiwAdapter.getFCRExPortTable(new LSANExPortMenuActionListener(this));
                detailPanel=veiwAdapter.getComponent();
                rightComponent=detailPanel;
            }
            else if (selectedObject instanceof  Port) {
                createPortDetailsGUI(selectedObject);
                FCRGuiRefreshController.getInstance().exPortsTab( (DomainObjectI)selectedObject );
            }
            this.setRightComponent (rightComponent);
            // Reapplies the current divider location so that swapping the right component leaves
            // the divider where the user put it.
            setDividerLocation(getDividerLocation());
        }
        catch(Exception ex) {
            parentApplet.handleError(ex);
        }
    }
    /**
     * Looks up the adapter registered under "PortInfo" for the port. It fails with the same
     * message as the constructor when no adapter is found.
     */
    private void createPortDetailsGUI(Object port) throws Exception {
        portVA = (PortVAImpl)ViewAdapterFactory.getInstance().getViewAdapter("PortInfo", port);
        if(portVA == null) {
            throw new Exception(FCRAdminApplet.getformatedErrorMessage(
                    "Not able to launch EX-Ports Details", "Failed to " +
                            "identify appropriate view adapter"));
        }
        ((Port)port).addModelChangeListener(portVA);
        rightComponent = portVA.getComponent();
    }

    /**
     * A null node is ignored, so the previous selection and view remain.
     */
    public void organizeExPortView(DefaultMutableTreeNode selectedObject) {
        try { 
            if(selectedObject !=null ) {
                prevSelectedObject = selectedObject.getUserObject();
                // A static field shared by every ExPortTreePanel, so the last EX-Port node
                // selected is visible beyond this pane.
                ExPortTreePanel.lastExSelectedNode=selectedObject;
                showDetails(selectedObject.getUserObject());
            }
        }
        catch( Exception ex ) {
            parentApplet.handleError(ex);
        }
    }

    /**
     * Listens to the EX-Port table's menu and dispatches on the action command. Every command sets
     * a wait cursor first, and each matched branch puts the default cursor back in a finally
     * block.
     */
    private class LSANExPortMenuActionListener implements ActionListener {
        private final String HTML="PortSetting.html";
        /**
         * Key passed to FCTabRefreshController to get the refresher run after a successful post.
         */
        private final String SWITCH_HTML_REFRESHER= "com.obroren.web.port.refresh.GeneralRefresher";
        /**
         * Operation codes consumed by the switch in doOperation. The four menu commands map
         * one-to-one onto them.
         */
        private final int ENABLE_PORT=0;
        private final int DISABLE_PORT=1;
        private final int PERSISTANT_ENABLE_PORT=2;
        private final int PERSISTANT_DISABLE_PORT=3;
        /**
         * The outer pane, used by postExPortData to set its cursor.
         */
        private FCRExPortSplitPane exportSplitPane = null;
        public LSANExPortMenuActionListener (FCRExPortSplitPane exportTab ) {
            exportSplitPane = exportTab;
        }
        public void actionPerformed(ActionEvent ae) {
            String actionCommand = ae.getActionCommand();
            FCRExPortSplitPane.this.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
            // Opens the port wizard at its new-port step without any port preselected. The dialog
            // is disposed if showing it throws.
            if (actionCommand.equals("New")) {
                PortWizardDlg dlg = new PortWizardDlg(parentApplet.getParentFrame(),"Port Configuration Wizard",false);
                try {
                    dlg.setNewWizradStep();
                    dlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                    dlg.setModal(true);
                    dlg.showDialog();
                } catch(Exception ex) {
                    dlg.dispose();
                    parentApplet.handleError(ex);
                } finally {
                    FCRExPortSplitPane.this.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
                }
            }
            else if (actionCommand.equals("ViewDetails")) {
                try {
                    // With no row selected, getSelectedPort gives null and the command does
                    // nothing.
                    Port port = (Port)veiwAdapter.getExPortTablePanel().getSelectedPort();
                    if(port != null) {
                        //Select the EXPort in the Tree Panel.
                        treePanel.getExPortTree().setNodeSelected(new Object[]{port});
                        showDetails(port);
                    }
                }
                catch (Exception ex) {
                    parentApplet.handleError(ex);
                }
                finally {
                    FCRExPortSplitPane.this.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
                }
            }
            else if (actionCommand.equals("Rename")) {
                try {
                    Port port = (Port)veiwAdapter.getExPortTablePanel().getSelectedPort();
                    if(port != null)  {
                       // The dialog is given the table panel along with the port. It runs entirely
                       // from its constructor here.
                       new RenamePortDlg(port, veiwAdapter.getExPortTablePanel());
                    }

                } catch(Exception ex) {
                    parentApplet.handleError(ex);
                } finally {
                    FCRExPortSplitPane.this.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
                }
            }
            else if (actionCommand.equals("EditConfiguration")) {
                // Declared outside the try so the catch block can dispose a dialog that was built
                // before the failure.
                PortWizardDlg dlg=null;
                try {
                    Port port = (Port)veiwAdapter.getExPortTablePanel().getSelectedPort();
                    dlg = new PortWizardDlg(parentApplet.getParentFrame(),port,"Ex Port Configuration Wizard",false);
                    if ( port != null ) {
                        // An online port needs explicit confirmation. Answering anything but Yes
                        // returns early, and the finally block still restores the cursor.
                        if ( port.isOnline()) {
                            String msg = new StringBuffer("Selected Port (")
                                                    .append(port.getPortType())
                                                    .append(") is online, and changing its configuration may disrupt " +
                                                            "traffic.\nDo you want to continue ?")
                                                    .toString();
                            if( JOptionPane.showConfirmDialog(veiwAdapter.getExPortTablePanel(),msg,"Confirmation", JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION)
                                return;
                        }
                        dlg.setConfigurationWizardStep();
                        dlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                        dlg.setModal(true);
                        // showDialog is modal, so it returns only after the dialog closes.
                        dlg.showDialog();
                    }
                } catch(Exception ex) {
                    if(dlg!=null)dlg.dispose();
                    parentApplet.handleError(ex);
                } finally {
                    FCRExPortSplitPane.this.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
                }
            }
            else if (actionCommand.equals("RouterPortCost")) {
                try {
                    Port port = (Port)veiwAdapter.getExPortTablePanel().getSelectedPort();
                    if(port != null) {
                        // The dialog is built with create() before it is shown. With no port
                        // selected, nothing opens.
                        RouterPortCostDlg dlg = new RouterPortCostDlg(parentApplet.getParentFrame(), port);
                        dlg.create();
                        dlg.showDialog();
                    }
                } catch(Exception ex) {
                    parentApplet.handleError(ex);
                } finally {
                    FCRExPortSplitPane.this.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
                }
            }
            else if (actionCommand.equals("EnablePort")) {
                // Enable, disable and their persistent variants all act on every selected table
                // row through doOperation.
                doOperation(veiwAdapter.getExPortTable(),ENABLE_PORT);
            }
            else if (actionCommand.equals("DisablePort")) {
                doOperation(veiwAdapter.getExPortTable(),DISABLE_PORT);
            }
            else if (actionCommand.equals("PersistentEnable")) {
                doOperation(veiwAdapter.getExPortTable(),PERSISTANT_ENABLE_PORT);
            }
            else if (actionCommand.equals("PersistentDisable")) {
                doOperation(veiwAdapter.getExPortTable(),PERSISTANT_DISABLE_PORT);
            }
        }

        /**
         * Converts the selected rows into a POST body and asks the user to confirm it. Enabling a
         * first port at slot 1 port 4, in a slot with 16 ports, gives a blade block "--BEGIN BLADE
         * 1 / portCount=16 / --END BLADE 1" followed by a port block "--BEGIN PORT 1 4 / state=1 /
         * --END PORT 1 4", each line starting with a newline. The data is posted only if the user
         * confirms and the body is not blank.
         */
        private void doOperation(ExPortTable table , int operationCode) {
            int selectedRows[] = table.getSelectedRows();
            StringBuffer sb = new StringBuffer();
            Vector portList = new Vector();
            Port port=null;
            String operationString="";
            StringBuffer sbMsg = new StringBuffer("You are about to ");
            try {
                switch (operationCode) {
                    case ENABLE_PORT:
                        operationString="state=1";
                        sbMsg.append("enable");
                        break;
                    case DISABLE_PORT:
                        operationString="state=0";
                        sbMsg.append("disable");
                        break;
                    // Persistent enable is expressed as persistentDisable=0 and persistent disable
                    // as persistentDisable=1, so the flag reads the opposite way to state.
                    case PERSISTANT_ENABLE_PORT:
                        operationString="persistentDisable=0";
                        sbMsg.append("persistant enable");
                        break;
                    case PERSISTANT_DISABLE_PORT:
                        operationString="persistentDisable=1";
                        sbMsg.append("persistant disable");
                        break;
                    default:
                        operationString="";
                }
                // The count shown is the number of selected rows, not the number of ports actually
                // collected. With three rows and enable, the message reads "You are about to
                // enable 3 port(s)."
                sbMsg.append(new StringBuffer().append(" ").append(selectedRows.length).append( " port(s).\nDo you want to continue?").toString());
                for (int i= 0; i < selectedRows.length; i++) {
                    // A row index of -1 is skipped, as is a row whose model returns no port.
                    // Neither is added to portList.
                    if (selectedRows[i] != -1) {
                        port = ((ExPortTableModel)table.getEncapsulatedModel()).getPort(selectedRows[i]);
                        if(port !=null ) {
                            portList.add(port);
                            int slotNum = port.getSlotNumber();
                            int portNum = port.getPortNumber();
                            int portCount= port.getSlot().getPortCount();
                            // Only the first row adds a blade block, using that port's slot number
                            // and port count. If row 0 has no port, no blade block is written at
                            // all.
                            if(i==0)  sb.append(getPortCountStr(slotNum,portCount));
                            if(operationString.length() > 0) sb.append(getPortActionStr(slotNum, portNum, operationString));
                        }
                    }
                }
                // Cancelling returns before anything is posted. The finally block still resets the
                // cursor.
                if( JOptionPane.showConfirmDialog(parentApplet.getParentFrame(),sbMsg.toString(),"Confirmation", JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION) return;
                String postString = sb.toString();
                // A blank body means no port was gathered, as with an empty selection, and then
                // nothing is posted.
                if(!postString.trim().equals("")) {
                    if (postExPortData(postString , portList)) {
                        // The general refresher runs only when postExPortData reports success.
                        FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
                    }
                }
            } catch(Exception ex) {
                parentApplet.handleError(ex);
            } finally {
                FCRExPortSplitPane.this.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
            }
        }

        /**
         * Emits one blade block giving the slot number and its port count, each line preceded by a
         * newline.
         */
        private String getPortCountStr(int slotNum, int portCount) {
            return new StringBuffer()
                        .append("\n")
                        .append("--BEGIN BLADE ")
                        .append(slotNum)
                        .append("\n")
                        .append("portCount=")
                        .append(portCount)
                        .append("\n")
                        .append("--END BLADE ")
                        .append(slotNum)
                        .toString();
        }

        /**
         * Emits one port block addressed by slot and port number, with the single key=value
         * setting from doOperation on its own line.
         */
        private String getPortActionStr(int slotNum, int portNum,String str) {
            return new StringBuffer()
                        .append("\n")
                        .append("--BEGIN PORT ")
                        .append(slotNum)
                        .append(" ")
                        .append(portNum)
                        .append("\n")
                        .append(str)
                        .append("\n")
                        .append("--END PORT ")
                        .append(slotNum)
                        .append(" ")
                        .append(portNum)
                        .toString();
         }

        /**
         * Returns true only when postData completes without throwing. A PortActionFailedException
         * and any other exception are both passed to the applet's error handler and give false.
         */
        private boolean postExPortData(String data , Vector portList) {
            boolean isSuccessful=false;
            PostController postController = PostController.getInstance();
            try {
                exportSplitPane.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
                // The menus are disabled while the post is in progress. The finally block rebuilds
                // them from the posted ports, whether the post succeeded or failed.
                veiwAdapter.getButtonPanel().disableAllMenus();
                // The body is posted to the PortSetting.html page together with the switch context
                // from AdvSwitchFactory.
                postController.postData(HTML,data,AdvSwitchFactory.getInstance().getContext());
                isSuccessful=true;
            } catch (PortActionFailedException e) {
                isSuccessful=false;
                parentApplet.handleError(e);
            } catch( Exception ex ) {
                parentApplet.handleError(ex);
            }
            finally {
                exportSplitPane.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
                veiwAdapter.getButtonPanel().setMenuItemsBasedOnPorts(portList);
            }
            return isSuccessful;
        }
    }

    /**
     * For each slot, asks both the EX-Port and the VEX-Port arrays to load their EX-Port
     * properties. A null array is skipped. An exception stops the whole loop and is reported
     * through parentApplet, which is why the constructor assigns that field first.
     */
    private void loadExPortInfo(Switch switchObj) {
        try {
            Collection slots = switchObj.getSlotsMap().values();
            Iterator it = slots.iterator();
            while(it.hasNext()) {
                Slot slot = (Slot)it.next();
                Port ports[] = slot.getPorts("EX-Port");
                if(ports != null) {
                    for(int i=0 ; i <ports.length; i++) {
                        ports[i].getExPortProperties(false);
                    }
                }
                ports = slot.getPorts("VEX-Port");
                if(ports != null) {
                    for(int i=0 ; i <ports.length; i++) {
                        ports[i].getExPortProperties(false);
                    }
                }
            }
        }
        catch(Exception ex) {
            parentApplet.handleError(ex);
        }
    }
}
