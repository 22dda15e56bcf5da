package com.obroren.web.zoning;

import com.obroren.common.ui.actions.TreeSearchAction;
import com.obroren.common.ui.components.BDropDownButton;
import com.obroren.common.ui.components.BLabel;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.EMMode;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.PeerZone;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTxnActionNotSupportedException;
import com.obroren.web.zoning.transaction.ZoneTxnIllegalActionException;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ZonePanel extends TabPage {
    private static Logger logger = WTLoggerFactory.getLogger(ZonePanel.class);
    private UIContextRenderer r_panel, r_button, r_addPrincipalbutton,
            r_addNonPrincipalbutton, r_removePrincipalbutton,
            r_removeNonPrincipalbutton, newBtnRendr, r_add, r_remove;
    private ImageIcon leftIcon = ImageUtil.loadImage("left_arrow.gif"),
            rightIcon = ImageUtil.loadImage("right_arrow.gif");
    private Action newZoneAction = new NewZone(), newPeerZoneAction = new NewPeerZone();
    private String propMember = null;
    private boolean isTapQosEnabled = AdvSwitchFactory.getInstance().getSwitch(false).isTapQos();
    private String errmsg = "Operation is not allowed for QOSH5 zone '";
    private String errmsg1 = "' when vTap and QOS High Priority Zoning Compatibility Mode is enabled.";

    public ZonePanel(String title) {
        super(title);
        // put the New Zone button inside a toolbar with custom popup menu
        JToolBar toolBar = new JToolBar();
        toolBar.setRollover(true);
        toolBar.setAlignmentX((float) .5);
        JPopupMenu popUp = new JPopupMenu();
        newZoneMenu = new JMenuItem(newZoneAction);
        newZoneMenu
                .setToolTipText(ProgramResource.getBundle().getString("CREATE_ZONE_TOOLTIP"));
        popUp.add(newZoneMenu);
        newPeerZoneMenu = new JMenuItem(newPeerZoneAction);
        newPeerZoneMenu
                .setToolTipText(ProgramResource.getBundle().getString("CREATE_PEERZONE_TOOLTIP"));
        popUp.add(newPeerZoneMenu);
        newButton = new BDropDownButton(newZoneAction, popUp);
        newButton.setText("New Zone");
        newButton.setToolTipText(ProgramResource.getBundle().getString("CREATE_ZONE_TOOLTIP"));
        toolBar.add(newButton.getDropDownButton());
        toolBar.setOpaque(false);
        toolBar.setMargin(new Insets(2, 2, 2, 2));
        newButton.setMargin(new Insets(2, 2, 2, 2));
        addButtonComponent(toolBar, 0, 17);
        // add button separator container
        addSeparatorInButtonPanel();
        commonButtons[1] = new DeleteZone();
        addButtonComponent(commonButtons[1], 0, 22);
        commonButtons[2] = new RenameZone();
        addButtonComponent(commonButtons[2], 0,
                27);
        setLeftViewTitle(res.getString("MEMBER_SELECTION_LIST"));
        setRightViewTitle(res.getString("ZONE_MEMBERS"));
        // add button separator container
        addSeparatorInButtonPanel();
        // add button container
        commonButtons[9] = (ActionButton) new CopyZone();
        addButtonComponent(commonButtons[9], 3, 17);
        commonButtons[5] = new AddMember();
        addWideButtonComponent(commonButtons[5], 10,
                13);
        commonButtons[4] = new RemoveMember();
        addWideButtonComponent(commonButtons[4],
                13, 13);
        r_panel = new DefaultUIContextRenderer(this, "ZA_Zone_Panel");
        r_panel.beforeActive();
        r_button = new DefaultUIContextRenderer(newButton, "ZA_EditZone_Action");
        r_button.beforeActive();
    }

    protected void setToolTips() {
        nameBox
                .setToolTipText(nameBox.getSelectedItem() != null ? nameBox.getSelectedItem()
                        .toString() : "List of all available Zones");
        currentComboItem = (ZoningElement) nameBox.getSelectedItem();
        rightView.setToolTipText("Member list of the selected zone");
        leftView.setToolTipText("List of SAN components you can add to a zone");
    }
   
   
    protected int getMemberCount(BTree bTree) {
        Object obj;
        int number = 0;
        TreeModel treeModel = bTree.getModel();
        if (treeModel != null) {
            int no = treeModel.getChildCount(treeModel.getRoot());

            for (int i = 0; i < no; i++) {
                obj = treeModel.getChild(treeModel.getRoot(), i);
                if (obj instanceof DefaultMutableTreeNode) {
                    DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) obj;
                    if (childNode.getUserObject().toString().equals("Aliases")) {
                        for (int j = 0; j < childNode.getChildCount(); j++) {
                            Object chObj = ((DefaultMutableTreeNode) childNode.getChildAt(j))
                                    .getUserObject();
                            if (chObj instanceof Alias)
                                number += ((Alias) chObj).getChildrenList().size();
                        }
                    }
                    else {

                        number += childNode.getChildCount();
                    }
                }
            }
        }
        return number;
    }

    class CopyZone extends ActionButton {
        Frame parent = ZoneAdministration.getInstance().getTopMostFrame();;
        String title = ProgramResource.getBundle().getString("COPY_ZONE_TOOLTIP");

        public CopyZone() {
            super("COPY", null, "COPY_ZONE_TOOLTIP", 'c');
        }

        public void actionPerformed(ActionEvent e) {
             
            try {
                if(currentComboItem instanceof PeerZone && PeerZoneUtil.isTDZone(currentComboItem)){
                    JOptionPane.showMessageDialog(parent, "Clone is not supported on Target Driven Peer Zones", "Target Driven Peer Zones", JOptionPane.ERROR_MESSAGE );
                    return;
                }
                CopyZoneInfoDialog copyDlg = null;
                boolean capable = getFabric().isPeerZoneAliasCapable();
               
                copyDlg = new CopyZoneInfoDialog(parent, title, '\u0002',
                        currentComboItem.toString(),capable);
                doCopyOperation(copyDlg);
            } catch (Exception e1) {
                logger.error("Error Occurred:", e1);
            }
        }

        public void doCopyOperation(CopyZoneInfoDialog copyDlg) {
            int counter = 0;
            boolean needretry = false;
            if (copyDlg.isOkPressed()) {
                do {
                    needretry = false;
                    try {
                        if(ZoneInfo.reservedZoneNameMessage(copyDlg.getCopyName())) {
                            copyDlg = new CopyZoneInfoDialog(parent, title, '\u0002' ,currentComboItem.toString());
                            doCopyOperation(copyDlg);
                        } else {
                            copyZone(currentComboItem, copyDlg.getCopyName());
                        }
                        refreshRightTree();
                        updateButtons();
                        updateLabel();

                    } catch (PendingZoneTransactionException pzte) {
                        needretry = ZoneAdministration.getInstance().handleZoneRelatedExceptions(
                                pzte);
                    } catch (StaleZoneTransactionException szte) {
                        ZoneAdministration.getInstance().handleZoneRelatedExceptions(szte);
                    } catch (Exception e1) {
                        ZoneAdministration.getInstance().handleZoneRelatedExceptions(e1);
                    }

                } while (needretry);
            }

        }
    }

    public ZoningElement copyZone(ZoningElement toBeCopied, String newName)
            throws ZoneTxnIllegalActionException, ZoneTxnActionNotSupportedException,
            ZoneTransactionException, WebLicenseMissingException, PendingZoneTransactionException,
            StaleZoneTransactionException {

        ZoningElement source, target;
        if (toBeCopied instanceof PeerZone) {
            source = fabric.findPeerZone(toBeCopied.toString());
            target = fabric.createPeerZone(newName);
        } else {
            source = fabric.findZone(toBeCopied.toString());
            target = fabric.createZone(newName);
        }
        Object[] sourceMembers = source.getMemberArray();
        for (int i = 0; i < sourceMembers.length; i++) {
            target.addMember(sourceMembers[i]);
        }

        nameBox.addItem(target);
        nameBox.setSelectedItem(target);
        Zone zone = (Zone) target;

        setToolTips();

        return target;
    }

    class DeleteZone extends ActionButton {
        public DeleteZone() {
            super("DELETE_ZONE", null, "DELETE_ZONE_TOOLTIP", 'd');
        }

        public void actionPerformed(ActionEvent e) {
            if (currentComboItem == null)
                return; // NO SELECTED ZONE
            String title = "Confirm Deleting Zone";
            String msg = "You are about to delete Zone " + "\"" + ((Zone) currentComboItem) + "\"."
                    + "\nDo you want to proceed?";
            if (ZoneAdministration.showConfirmDialog(ZonePanel.this, msg, title)) {
                // YES OPTION :ok to delete
                int counter = 0;
                boolean needretry = false;
                do {
                    needretry = false;
                    try {
                        if(currentComboItem instanceof PeerZone) {
                            fabric.removePeerZone((PeerZone) currentComboItem);
                            nameBox.removeItem(currentComboItem);
                            currentComboItem = (Zone) nameBox.getSelectedItem();
                        }else{
                            fabric.removeZone((Zone) currentComboItem);
                            nameBox.removeItem(currentComboItem);
                            currentComboItem = (Zone) nameBox.getSelectedItem();
                        }
                        refreshRightTree();
                    } catch (PendingZoneTransactionException pzte) {
                        needretry = ZoneAdministration.getInstance().handleZoneRelatedExceptions(
                                pzte);
                    } catch (StaleZoneTransactionException szte) {
                        ZoneAdministration.getInstance().handleZoneRelatedExceptions(szte);
                    } catch (Exception e1) {
                        ZoneAdministration.getInstance().handleZoneRelatedExceptions(e1);
                    }
                } while (needretry);
                updateLabel();
            }
        }
    }

    class RenameZone extends ActionButton {
        public RenameZone() {
            super("RENAME_ZONE", null, "RENAME_ZONE_TOOLTIP", 'n');
        }

        public void actionPerformed(ActionEvent e) {
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            if (currentComboItem == null)
                return;
            
            if(currentComboItem instanceof PeerZone){
                if(PeerZoneUtil.isTDZone(currentComboItem)){
                  JOptionPane.showMessageDialog(parent, "Rename is not supported on Target Driven Peer Zones", "Target Driven Peer Zones", JOptionPane.ERROR_MESSAGE);
                  return;
                }
            }
            StringInputDialog strDlg = new StringInputDialog(parent, res.getString("RENAME_ZONE_TITLE"),
                    res.getString("NEW_ZONE_NAME"), currentComboItem.toString(),ZonePanel.this);
            if (strDlg.showDialog()) {
                String newName = strDlg.getInputString();
                if (Pattern.compile("(BFA_)([a-z,A-Z,0-9]*)(_BLUN)").matcher(newName).find()) {
                    JOptionPane
                            .showMessageDialog(
                                    parent,
                                    "<html>Invalid Alias Name <br> Boot LUN Zones not " +
                                    "supported with this command. Please retry using the bootluncfg command </html>",
                                    res.getString("ALIAS_NAME"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                if (isTapQosEnabled && newName.regionMatches(true, 0, "QOSH5",0,5)){
                    JOptionPane.showMessageDialog(parent, errmsg + newName + errmsg1,
                            ProgramResource.getBundle().getString("ZONE_NAME"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                int counter = 0;
                boolean needretry = false;
                do {
                    needretry = false;
                    try {
                        if(currentComboItem instanceof PeerZone)
                            fabric.renamePeerZone((PeerZone) currentComboItem, newName);
                        else
                            fabric.renameZone((Zone) currentComboItem, newName);
                        nameBox.updateUI();
                        refreshComboBox();
                    } catch (PendingZoneTransactionException pzte) {
                        needretry = ZoneAdministration.getInstance().handleZoneRelatedExceptions(
                                pzte);
                    } catch (StaleZoneTransactionException szte) {
                        ZoneAdministration.getInstance().handleZoneRelatedExceptions(szte);
                    } catch (Exception e1) {
                        ZoneAdministration.getInstance().handleZoneRelatedExceptions(e1);
                    }
                } while (needretry);
            }
        }
    }

    private abstract class ZoneAction extends AbstractAction {
        public ZoneAction(String name, Icon icon, String tip, char mnemonic) {
            super(ProgramResource.getBundle().getString(name), icon);
            putValue(SHORT_DESCRIPTION, ProgramResource.getBundle().getString(tip));
        }

        public void putValue(String key, Object value) {
            if (SHORT_DESCRIPTION.equals(key)) {
                KeyStroke ks = (KeyStroke) getValue(ACCELERATOR_KEY);
                if (ks != null) {
                    // if the acclerator key is defined for this action
                    // append its display string to the tooltip
                    super.putValue(key, value + "   " + getAcceleratorText(ks));
                }
                else
                    super.putValue(key, value);
            }
            else
                super.putValue(key, value);
        }
    }

    public static String getAcceleratorText(KeyStroke accelerator) {
        String delimiter = UIManager.getString("MenuItem.acceleratorDelimiter");
        if (delimiter == null)
            delimiter = "+";
        String acceleratorText = "";
        if (accelerator != null) {
            int modifiers = accelerator.getModifiers();
            if (modifiers > 0) {
                acceleratorText = KeyEvent.getKeyModifiersText(modifiers);
                acceleratorText += delimiter;
            }
            int keyCode = accelerator.getKeyCode();
            if (keyCode != KeyEvent.VK_UNDEFINED) {
                acceleratorText += KeyEvent.getKeyText(keyCode);
            }
            else {
                acceleratorText += accelerator.getKeyChar();
            }
        }
        return acceleratorText;
    }

    private class NewZone extends ZoneAction {
        boolean isOpenAgain = false;
        Frame parent = ZoneAdministration.getInstance().getTopMostFrame();

        public NewZone() {
            super("CREATE_ZONE", null, "CREATE_ZONE_TOOLTIP", 'Z');
            
              
        }

        public NewZone(String name, Icon icon, String tip, char mnemonic) {
            super(name, icon, tip, mnemonic);
        }

        public void actionPerformed(ActionEvent ae) {
            if ((ae.getModifiers() & ActionEvent.CTRL_MASK) != 0)
                createZoneNew();
            else
                createZone();

        }

        private void createZoneNew() {
        }

        private void createZone() {
            StringInputDialog ipDialog = new StringInputDialog(parent, res
                    .getString("CREATE_NEW_ZONE"), res.getString("ZONE_NAME"),ZonePanel.this);
            doCreateOperation(ipDialog);
        }

        private void doCreateOperation(StringInputDialog ipDialog) {
            if (ipDialog.showDialog())
                do {
                    isOpenAgain = false;
                    String name = ipDialog.getInputString();
                    if (Pattern.compile("(BFA_)([a-z,A-Z,0-9]*)(_BLUN)").matcher(name).find()) {
                        JOptionPane
                                .showMessageDialog(
                                        parent,
                                        "<html>Invalid Zone Name <br> Boot LUN Zones not " +
                                        "supported with this command. Please retry using the bootluncfg command </html>",
                                        ProgramResource.getBundle().getString("ZONE_NAME"),
                                        JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    if (isTapQosEnabled && name.regionMatches(true, 0, "QOSH5",0,5)){
                        JOptionPane.showMessageDialog(parent, errmsg + name + errmsg1,
                                ProgramResource.getBundle().getString("ZONE_NAME"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // a reserved zone name opens the input dialog again
                    if(ZoneInfo.reservedZoneNameMessage(name)){
                        ipDialog = new StringInputDialog(parent, res
                                .getString("CREATE_NEW_ZONE"), res.getString("ZONE_NAME"),ZonePanel.this);
                        doCreateOperation(ipDialog);
                    }else{

                        boolean noPErrors = false;
                        do {
                        try {

                            noPErrors = false;
                            Zone newZone = fabric.createZone(name);
                            if (newZone != null) {
                                nameBox.addItem(newZone);
                                nameBox.setSelectedItem(newZone);
                                currentComboItem = newZone;
                                isPeerZone = false;
                                commandPane.removeAll();
                                getZoneCommandPanel();
                                selectZonePanelByType(Zone_Panel_Type.BASIC_ZONE);
                                addCommandPane();
                                refreshRightTree();
                                updateButtons();
                                updateLabel();
                            }
                            else {
                                ipDialog = new StringInputDialog(parent, res
                                        .getString("CREATE_NEW_ZONE"), res.getString("ZONE_NAME"),ZonePanel.this);
                                isOpenAgain = ipDialog.showDialog();
                            }

                        } catch (PendingZoneTransactionException pzte) {
                            noPErrors = ZoneAdministration.getInstance()
                                    .handleZoneRelatedExceptions(pzte);
                        } catch (StaleZoneTransactionException szte) {
                            ZoneAdministration.getInstance().handleZoneRelatedExceptions(szte);
                        } catch (Exception e1) {
                            ZoneAdministration.getInstance().handleZoneRelatedExceptions(e1);
                        }
                        } while (noPErrors);
                    }
                } while (isOpenAgain);
        }
    }

    private class NewPeerZone extends ZoneAction {
        boolean isOpenAgain = false;
        Frame parent = ZoneAdministration.getInstance().getTopMostFrame();

        public NewPeerZone() {
            super("CREATE_PEER_ZONE", null, "CREATE_PEERZONE_TOOLTIP", 'P');
        }

        public NewPeerZone(String name, Icon icon, String tip, char mnemonic) {
            super(name, icon, tip, mnemonic);
        }

        public void actionPerformed(ActionEvent ae) {
            if ((ae.getModifiers() & ActionEvent.CTRL_MASK) != 0)
                createZoneNew();
            else
                createPeerZone();

        }

        private void createZoneNew() {
        }

        private void createPeerZone() {
            StringInputDialog ipDialog = new StringInputDialog(parent, res
                    .getString("CREATE_NEW_PEERZONE"), res.getString("PEERZONE_NAME"),ZonePanel.this);
            doCreateOperation(ipDialog);
            isPeerZone = true;
        }

        private void doCreateOperation(StringInputDialog ipDialog) {
            if (ipDialog.showDialog())
                do {
                    isOpenAgain = false;
                    String name = ipDialog.getInputString();
                    if (Pattern.compile("(BFA_)([a-z,A-Z,0-9]*)(_BLUN)").matcher(name).find()) {
                        JOptionPane
                                .showMessageDialog(
                                        parent,
                                        "<html>Invalid Peer Zone Name <br> Boot LUN Zones not " +
                                        "supported with this command. Please retry using the bootluncfg command </html>",
                                        ProgramResource.getBundle().getString("PEERZONE_NAME"),
                                        JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    if (isTapQosEnabled && name.regionMatches(true, 0, "QOSH5",0,5)){
                        JOptionPane.showMessageDialog(parent, errmsg + name + errmsg1,
                                ProgramResource.getBundle().getString("ZONE_NAME"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // a reserved zone name opens the input dialog again
                    if(ZoneInfo.reservedZoneNameMessage(name)){
                        ipDialog = new StringInputDialog(parent, res
                                .getString("CREATE_NEW_PEERZONE"), res.getString("PEERZONE_NAME"),ZonePanel.this);
                        doCreateOperation(ipDialog);
                    }else{

                        boolean noPErrors = false;
                        do {
                        try {
                            noPErrors = false;
                            PeerZone newZone = fabric.createPeerZone(name);
                            if (newZone != null) {
                                isPeerZone = true;
                                nameBox.addItem(newZone);
                                nameBox.setSelectedItem(newZone);
                                currentComboItem = newZone;
                                currentComboItem.addZonePanelToZE(ZonePanel.this);
                                currentComboItem.addMemberAt(
                                        PeerZoneUtil.generateDefaultPropertyMember(), 0);
                                commandPane.removeAll();
                                getPeerCommandPanel();
                                selectZonePanelByType(Zone_Panel_Type.PEER_ZONE);
                                addCommandPane();
                                addRightMainPanel();
                                updateButtons();
                                updateLabel();
                            }
                            else {
                                ipDialog = new StringInputDialog(parent, res
                                        .getString("CREATE_NEW_PEERZONE"), res.getString("PEERZONE_NAME"),ZonePanel.this);
                                isOpenAgain = ipDialog.showDialog();
                            }
                        } catch (PendingZoneTransactionException pzte) {
                            noPErrors = ZoneAdministration.getInstance()
                                    .handleZoneRelatedExceptions(pzte);
                        } catch (StaleZoneTransactionException szte) {
                            ZoneAdministration.getInstance().handleZoneRelatedExceptions(szte);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            ZoneAdministration.getInstance().handleZoneRelatedExceptions(e1);
                        }
                        } while (noPErrors);
                    }
                } while (isOpenAgain);
        }
    }

    class AddMember extends ActionButton {
        public AddMember() {
            super("ADD_MEMBER", rightIcon, "ADD_ZONE_MEMBER_TOOLTIP", 'm');
        }

        public void actionPerformed(ActionEvent e) {
            addMembers();
            updateLabel();
        }
    }

    class RemoveMember extends ActionButton {
        public RemoveMember() {
            super("REMOVE_MEMBER", leftIcon, "REMOVE_ZONE_MEMBER_TOOLTIP", 'r');
        }

        public void actionPerformed(ActionEvent e) {
            removeMembers();
            updateLabel();
        }
    }

    class AddPrincipalMember extends ActionButton {
        public AddPrincipalMember() {
            super("ADD_MEMBER", rightIcon, "ADD_ZONE_MEMBER_TOOLTIP", 'm');
        }

        public void actionPerformed(ActionEvent e) {
            addMember(true);
            updateLabel();
        }
    }

    class RemovePrincipalMember extends ActionButton {
        public RemovePrincipalMember() {
            super("REMOVE_MEMBER", leftIcon, "REMOVE_ZONE_MEMBER_TOOLTIP", 'r');
        }

        public void actionPerformed(ActionEvent e) {
            removeMembers(true);
            updateLabel();
        }
    }

    class AddNonPrincipalMember extends ActionButton {
        public AddNonPrincipalMember() {
            super("ADD_MEMBER", rightIcon, "ADD_ZONE_MEMBER_TOOLTIP", 'm');
        }

        public void actionPerformed(ActionEvent e) {
            addMember(false);
            updateLabel();
        }
    }

    class RemoveNonPrincipalMember extends ActionButton {
        public RemoveNonPrincipalMember() {
            super("REMOVE_MEMBER", leftIcon, "REMOVE_ZONE_MEMBER_TOOLTIP", 'r');
        }

        public void actionPerformed(ActionEvent e) {
            removeMembers(false);
            updateLabel();
        }
    }

    protected void updateButtons() {
        super.updateButtons();
        if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)) {
            newButton.setEnabled(false);
            newButton
                    .setToolTipText("Operation not allowed in McDATA Open Fabric mode.");
        }
        else {
            newButton.setEnabled(true);
           
        }

    }

    private void addMember(boolean flag) {
        boolean needretry = false;
        do {
            try {

                needretry = false;
                fabric.checkZoneTxnSanity();
                TreePath[] paths = leftView.getSelectionPaths();
                StringBuffer sb = new StringBuffer();
                Object cur = null;
                int maxNum = fabric.getZoneMaxPort();
                String range = " 0-" + maxNum + ".";
                for (int i = 0; i < paths.length; i++) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i]
                            .getLastPathComponent();
                    Object userObj = node.getUserObject();
                    if (userObj instanceof ZonePort) {
                        ZonePort port = (ZonePort) userObj;
                        Integer portIndex = new Integer(port.getPortIndex());
                        if (portIndex.intValue() > maxNum) {
                            JOptionPane.showMessageDialog(this, res
                                    .getString("TOO_LARGE_PORT_NUMBER") + range, "Error",
                                    JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        else if (ZoneAdministration.getInstance().isADCapable()
                                && ZoneAdministration.getInstance().isTrueADEnvironment())
                        {
                            if (getADMemberType((ZonePort) userObj, sb) != -1) {
                                if (PeerZoneUtil.isValidZoneMember(propMem.getText(),((ZoneMember) userObj), currentComboItem)) {
                                    if (flag) {
                                        updatePrincipalsInPropertyMember(true, userObj);
                                        updateMemberTypeInPropertyMember((ZonePort)userObj); 
                                    }
                                    PeerZoneUtil.removePropMember(currentComboItem);
                                    WWN prop=WWNFactory.getInstance().createWWN(propMem.getText());
                                    currentComboItem.addMemberAt(prop,0);
                                    ( (ZoningElement) userObj).updateAddRemButton(false);
                                    if (flag) {
                                        PeerZoneUtil.addToPeerZone(propMem.getText(),
                                            currentComboItem, ((ZoneMember) userObj));
                                    } else {
                                        ((ZoningElement) userObj).addToParent(currentComboItem);
                                    }
                                    ((ZoningElement) userObj).addLogicalParent(currentComboItem);
                                } else {
                                    JOptionPane.showMessageDialog(null, ProgramResource
                                        .getBundle().getString("PEER_ERROR_MSG"), "Peer Zone",
                                        JOptionPane.ERROR_MESSAGE);
                                    return;
                                }

                            }
                        } else {
                            if (PeerZoneUtil.isValidZoneMember(propMem.getText(),
                                    ((ZoneMember) userObj), currentComboItem)) {

                                if (flag) {
                                    updatePrincipalsInPropertyMember(true, userObj);
                                    updateMemberTypeInPropertyMember((ZonePort)userObj);
                                    PeerZoneUtil.addToPeerZone(propMem.getText(),
                                            currentComboItem, ((ZoneMember) userObj));
                                }
                                PeerZoneUtil.removePropMember(currentComboItem);
                                WWN prop=WWNFactory.getInstance().createWWN(propMem.getText());
                                currentComboItem.addMemberAt(prop,0);
                                ( (ZoningElement) userObj).updateAddRemButton(false);
                                if (!flag) {
                                    ( (ZoningElement) userObj).addToParent(currentComboItem);
                                }
                                ( (ZoningElement) userObj).addLogicalParent(currentComboItem);

                            } else {
                                JOptionPane.showMessageDialog(null, ProgramResource.getBundle()
                                    .getString("PEER_ERROR_MSG"), "Peer Zone",
                                    JOptionPane.ERROR_MESSAGE);
                                return;
                            }
                        }
                    } else if (userObj instanceof Alias) {
                        if(!fabric.isPeerZoneAliasCapable()){
                            JOptionPane.showMessageDialog(null, ProgramResource.getBundle().getString("PEER_ALIAS_NOT_CAPABLE_ERROR"), "Peer Zone", JOptionPane.ERROR_MESSAGE );
                            return;
                        }
                        if(((Alias) userObj).getMemberArray().length == 0){
                            JOptionPane.showMessageDialog(null, ProgramResource.getBundle().getString("PEER_EMPTY_ALIAS_ERROR"), "Peer Zone", JOptionPane.ERROR_MESSAGE );
                            return;
                        }
                        if(((Alias) userObj).isMixedAlias()){
                            JOptionPane.showMessageDialog(null, ProgramResource.getBundle().getString("PEER_MIXED_ALIAS_ERROR"), "Peer Zone", JOptionPane.ERROR_MESSAGE );
                            return;
                        }
                        if (PeerZoneUtil.isValidZoneMember(propMem.getText(),
                                ((ZoneMember) userObj), currentComboItem)) {
                            if (flag) {
                                updatePrincipalsInPropertyMember(true, userObj);
                                updateMemberTypeInPropertyMember((Alias)userObj);
                                PeerZoneUtil.addToPeerZone(propMem.getText(),
                                        currentComboItem, ((ZoneMember) userObj));
                            }
                            PeerZoneUtil.removePropMember(currentComboItem);
                            WWN prop=WWNFactory.getInstance().createWWN(propMem.getText());
                            currentComboItem.addMemberAt(prop,0);
                            ( (ZoningElement) userObj).updateAddRemButton(false);
                            if (!flag) {
                                ( (ZoningElement) userObj).addToParent(currentComboItem);
                            }
                            ( (ZoningElement) userObj).addLogicalParent(currentComboItem);
                            
                        }
                        else {
                            JOptionPane.showMessageDialog(null, ProgramResource.getBundle()
                                    .getString("PEER_ERROR_MSG"), "Peer Zone",
                                    JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    } else {
                        if (userObj instanceof WWN) {

                            // item in fabric tree can be combined to a alias which
                            // is then
                            // added to the zone creating a tree structure in zone
                            // tree
                            // when zone tree is select a node should be selectd so
                            // that
                            // aliases and WWN
                            // can be separted. this is checking for a leaf node.
                            if (node.getChildCount() != 0) {
                                for (int j = 0; j < node.getChildCount(); j++) {
                                    if (node.getChildAt(j).getChildCount() != 0) {
                                        Object userO = ((DefaultMutableTreeNode) node.getChildAt(j))
                                                .getUserObject();
                                        ZoningElement ze = (ZoningElement) userO;
                                        if (PeerZoneUtil.isValidZoneMember(propMem.getText(), ((ZoneMember) userObj), currentComboItem)) {
                                            if (flag) {
                                                updatePrincipalsInPropertyMember(true, userObj);
                                                updateMemberTypeInPropertyMember((WWN)userObj);
                                                currentComboItem.addMemToPrincipalList((WWN) userObj);
                                                PeerZoneUtil.addToPeerZone(propMem.getText(),
                                                    currentComboItem, ((ZoneMember) ze));
                                            }
                                                PeerZoneUtil.removePropMember(currentComboItem);
                                                WWN prop=WWNFactory.getInstance().createWWN(propMem.getText());
                                                currentComboItem.addMemberAt(prop,0);
                                            if (!flag) {
                                                ze.addToParent(currentComboItem);
                                                ze.setState(4);
                                            }

                                        } else {
                                            JOptionPane
                                                    .showMessageDialog(null, ProgramResource
                                                            .getBundle().getString("PEER_ERROR_MSG"),
                                                            "Peer Zone", JOptionPane.ERROR_MESSAGE);
                                            return;
                                        }
                                    }
                                }
                            }
                            enableParentNode(node);
                        }
                        ( (ZoningElement) userObj).updateAddRemButton(false);
                        if (!(userObj instanceof WWN) || !(((WWN) userObj).isNodeWWN()  && AccessController.getContext().getModeContext()
                                            .isModeOn(EMMode.Type.McDATAFabric))) {
                            if (PeerZoneUtil.isValidZoneMember(propMem.getText(),
                                    ((ZoneMember) userObj), currentComboItem)) {

                                if (flag) {
                                    updatePrincipalsInPropertyMember(true, userObj);
                                    updateMemberTypeInPropertyMember((ZoneMember)userObj);
                                    PeerZoneUtil.addToPeerZone(propMem.getText(),
                                            currentComboItem, ((ZoneMember) userObj));
                                }
                                PeerZoneUtil.removePropMember(currentComboItem);
                                WWN prop=WWNFactory.getInstance().createWWN(propMem.getText());
                                currentComboItem.addMemberAt(prop,0);
                                if (!flag) {
                                    ( (ZoningElement) userObj).addToParent(currentComboItem);
                                }
                                ( (ZoningElement) userObj).addLogicalParent(currentComboItem);
                            } else {
                                JOptionPane.showMessageDialog(null, ProgramResource.getBundle()
                                        .getString("PEER_ERROR_MSG"), "Peer Zone",
                                        JOptionPane.ERROR_MESSAGE);
                                return;
                            }
                        }
                    }
                    cur = userObj;
                    if (userObj instanceof ZoningElement)
                        ( (ZoningElement) userObj).setState(4);
                    if ( !( userObj instanceof ZoneSwitch))
                        ( (DefaultTreeModel) leftView.getModel()).nodeChanged(node);
                }
                refreshRightTree();
                updateButtons();
                scrollToNewNode(cur, flag);
                refreshFabricTree();
            } catch (PendingZoneTransactionException pzte) {
                logger.error("Error:PendingZoneTranz",pzte);
                needretry = ZoneAdministration.getInstance().handleZoneRelatedExceptions(pzte);
            } catch (StaleZoneTransactionException szte) {
                logger.error("Error: StaleZoneRelatedTranz",szte);
                ZoneAdministration.getInstance().handleZoneRelatedExceptions(szte);

            } catch (Exception e) {
                logger.error("Error:",e);
                ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);

            }
        } while (needretry);
    }

    private void removeMembers(boolean flag) {
        boolean noPErrors = false;
        do {
            try {

                noPErrors = false;
                fabric.checkZoneTxnSanity();
                BTree tree = principalView;
                if (!flag)
                    tree = nonprincipalView;

                int min = 0;
                TreePath[] paths = tree.getSelectionPaths();
                for (int i = 0; i < paths.length; i++) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i]
                            .getLastPathComponent();
                    Object userObj = node.getUserObject();
                    selected = userObj;
                    testTree();
                    currentComboItem.removeMember(userObj);
                    if (flag) {
                        PeerZoneUtil.removePropMember(currentComboItem);
                        if (currentComboItem.getChildrenList().size() > 0) {
                            updatePrincipalsInPropertyMember(false, userObj);
                            updateMemberTypeInPropertyMember((ZoneMember)userObj);
                            WWN prop=WWNFactory.getInstance().createWWN(propMem.getText());
                            currentComboItem.addMemberAt(prop,0);
                        }
                        else {
                            currentComboItem.addMemberAt(PeerZoneUtil.generateDefaultPropertyMember(), 0);
                        }
                    }else if (!flag) {
                        if (currentComboItem.getChildrenList().size() <= 1) {
                            PeerZoneUtil.removePropMember(currentComboItem);
                            currentComboItem.addMemberAt(PeerZoneUtil.generateDefaultPropertyMember(), 0);
                        }
                    }
                    if (userObj instanceof ZoningElement)
                        ( (ZoningElement) userObj).setState(3);

                    if (shouldDeletePeerZone(userObj, flag)) {
                        ZoningElement removedFrom = currentComboItem;
                        try {
                            currentComboItem.removeMemToPrincipalList(((ZoneMember) userObj));
                            deletePeerZone();
                        } catch (Exception e) {
                        }
                        if (currentComboItem != removedFrom)
                            break;
                    }

                }
                refreshRightTree();
                updateButtons();
                refreshFabricTree();
            } catch (PendingZoneTransactionException pzte) {
                logger.error("Error: PendingZoneTranz",pzte);
                noPErrors = ZoneAdministration.getInstance().handleZoneRelatedExceptions(pzte);
            } catch (StaleZoneTransactionException szte) {
                logger.error("Error: StaleZoneTranz",szte);
                ZoneAdministration.getInstance().handleZoneRelatedExceptions(szte);
            } catch (Exception e) {
                ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
                e.printStackTrace();
                }
        } while (noPErrors);
    }

    private boolean shouldDeletePeerZone(Object userObj, boolean flag) {
        if (currentComboItem instanceof PeerZone) {
            String[] pro = propMem.getText().trim().split(PeerZoneUtil.COLLON);
            int hh = Integer.parseInt(pro[7], 16);
            int gg = Integer.parseInt(pro[6], 16);
            if (gg == 0 && hh == 0)
                return true;
        }
        return false;
    }
    
    public void deletePeerZone(){              
    	 try {         
             if(currentComboItem instanceof PeerZone) {
                 fabric.removePeerZone((PeerZone) currentComboItem);
                 nameBox.removeItem(currentComboItem);
                 currentComboItem = (Zone) nameBox.getSelectedItem();
             }   
    	 }catch (Exception e1) {
			ZoneAdministration.getInstance().handleZoneRelatedExceptions(e1);
		}
    }

    private void updatePrincipalsInPropertyMember(boolean flag, Object userobj) {

        String pro = propMem.getText().trim();

        String[] protokens = pro.split(PeerZoneUtil.COLLON);
        ArrayList<String> arrLst = new ArrayList<String>(Arrays.asList(protokens));

        int hhInt = Integer.parseInt(protokens[7], 16);
        int ggInt = Integer.parseInt(protokens[6], 16);
        int numOfMembers=1;
        if(userobj instanceof Alias){
            numOfMembers=((Alias)userobj).getMemberArray().length;
        }
        if (flag) {
            if((userobj instanceof Alias) && ggInt==0 && hhInt>0){
                ggInt= hhInt+1;
            }else if(ggInt!=0 || (userobj instanceof Alias))
                ggInt++;
        }
        else {
            if (ggInt > 0)
                ggInt--;
        }
        if (flag)
            hhInt = hhInt + numOfMembers;
        else {
            hhInt = hhInt - numOfMembers;

            boolean aAliasExists = false;
            if ((userobj instanceof Alias) && ggInt>0) {
                Iterator<ZoningElement> editItr = currentComboItem.getMemberList();
                for (int i = 0; editItr.hasNext() && i < ggInt; i++) {
                    if (editItr.next() instanceof Alias) {
                        aAliasExists = true;
                        break;
                    }
                }
                if (!aAliasExists)
                    ggInt = 0;

            }
        }
        String hhStr = Integer.toHexString(hhInt);
        String ggStr = Integer.toHexString(ggInt);
        if (hhStr.length() == 1)
            hhStr = "0" + hhStr;
        if (ggStr.length() == 1)
            ggStr = "0" + ggStr;

        PeerZoneUtil.generatePropertyMember(arrLst,
                PeerZoneUtil.Property.PROPERTY_MEMBER_OCTET_GG, ggStr);
        pro = PeerZoneUtil.generatePropertyMember(arrLst,
                PeerZoneUtil.Property.PROPERTY_MEMBER_OCTET_HH, hhStr);

        propMem.setText(pro);

    }

    public void updateMemberTypeInPropertyMember(ZoneMember member) {

        String pro = propMem.getText().trim();

        String[] protokens = pro.split(PeerZoneUtil.COLLON);
        ArrayList<String> arrLst = new ArrayList<String>(Arrays.asList(protokens));

        String data = arrLst.get(PeerZoneUtil.Property.PROPERTY_MEMBER_OCTET_FF.ordinal());
        String type;
        if(member instanceof ZonePort)
            type = PeerZoneUtil.Peer_Zone_Member_Type.DPI.getValue();
        else if(member instanceof Alias){
            if(( (Alias) member).getMemberArray()[0] instanceof ZonePort)
                type = PeerZoneUtil.Peer_Zone_Member_Type.DPI.getValue();
            else
                type = PeerZoneUtil.Peer_Zone_Member_Type.WWN.getValue();
        }else
            type = PeerZoneUtil.Peer_Zone_Member_Type.WWN.getValue();
        if(protokens[6].equals("00") && protokens[7].equals("00"))
            type = "00";
        pro = PeerZoneUtil.generatePropertyMember(arrLst,
                PeerZoneUtil.Property.PROPERTY_MEMBER_OCTET_FF, type);

        propMem.setText(pro);

    }

    private void scrollToNewNode(Object userObj, boolean flag) {
        try {
            ZoningElement targetNode = (ZoningElement) userObj;
            String searchElement = null;
            if (targetNode instanceof ZonePort) {
                searchElement = ((ZonePort) targetNode).toNamedString();
            }
            else if (targetNode instanceof WWN) {
                searchElement = ((WWN) targetNode).toNamedString();

            }
            if (searchElement != null && searchElement.length() > 0) {
                searchElement = searchElement.replaceAll("\\(", "\\\\(");
                searchElement = searchElement.replaceAll("\\)", "\\\\)");
            }
            BTree tree = principalView;
            if (!flag)
                tree = nonprincipalView;
            TreeSearchAction fAction = (TreeSearchAction) tree.getFindAction();
            TreePath path = fAction.getNextMatch(tree, searchElement, 0, Position.Bias.Forward);
            if (path != null)
                tree.scrollPathToVisible(path);

        } catch (Exception e) {

        }
    }

    protected void updateLabel() {
        currentComboItem = (ZoningElement) nameBox.getSelectedItem();
        if (currentComboItem instanceof PeerZone) {
            int number = getMemberCount(principalView);
            if (number > 0) {
                itemCountPrincipalLabel.setText(number + " Member" + (number > 1 ? "s." : "."));
            }
            else {
                itemCountPrincipalLabel.setText("");
            }

            int nonPrincipalNo = getMemberCount(nonprincipalView);
            if (nonPrincipalNo > 0) {
                itemCountNonPrincipalLabel.setText(nonPrincipalNo + " Member"
                        + (nonPrincipalNo > 1 ? "s." : "."));
            }
            else {
                itemCountNonPrincipalLabel.setText("");
            }

        }
        else {
            int number = getMemberCount(rightView);
            if (number > 0) {
                itemCountLabel.setText(number + " Member" + (number > 1 ? "s." : "."));
            }
            else {
                itemCountLabel.setText("");
            }

        }

    }
    
    protected void updateAddButtons() {
    	if(currentComboItem instanceof PeerZone){
	        if(!PeerZoneUtil.isTDZone(currentComboItem)){
	            boolean enable = false;
	            int columnIdx = 1;
	            int columnCnt = 0;
	            int memID = 0;
	            StringBuffer userType = new StringBuffer();
	            int binRet = 0;
	            if (currentComboItem == null) {
	                enable = false;
	            }
	            else {
	                TreePath[] paths = leftView.getSelectionPaths();
	                try {
	                    for (int i = 0; i < paths.length; i++) {
	                        DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) paths[i]
	                                .getLastPathComponent();
	                        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) childNode
	                                .getParent();
	                        Object obj = childNode.getUserObject();
	                        Object objParent = parentNode.getUserObject();
	                        if (!(currentComboItem.isMember(obj) || isValidAddition(obj))) {
	                            enable = false;
	                            break;
	
	                        }
	                        if (AccessController.getContext().getModeContext()
	                                 .isModeOn(EMMode.Type.McDATAOpenFabric)) {                       		
	                            if (obj instanceof ZonePort || obj instanceof ZoneSlot
	                                    || obj instanceof ZoneSwitch) {
	                                enable = false;
	                                if (commonButtons[10] != null)
	                                    commonButtons[10].setToolTipText(interopMessage);
	                                break;
	                            }
	                            else {
	                                if (commonButtons[10] != null)
	                                    commonButtons[10].setToolTipText("Add member(s)");
	                                  
	                                
	                            }
	                        }
	                        if ((obj instanceof Alias || obj instanceof Zone) && enable == false) {
	                            enable = !(currentComboItem.isMember(obj));
	                        }
	                        if (obj instanceof ZoneSwitch && objParent instanceof String) {
	                            boolean switchSelected = true;
	                            Object[] members = ((ZoneSwitch) obj).getMemberArray();
	                            if (members != null && members.length == 0) {
	                                enable = false;
	                                break;
	                            }
	                            if (ZoneAdministration.getInstance().isADCapable()
	                                    && ZoneAdministration.getInstance().isTrueADEnvironment()) {
	
	                                for (int m = 0; m < members.length; m++) {
	
	                                    binRet = getADMemberType((ZonePort) members[m], userType);
	
	                                    if (!currentComboItem.isMember((ZonePort) members[m])) {
	                                        enable = true;
	                                    }
	                                    else if (!enable) {
	                                        enable = false;
	                                    }
	                                }
	
	                            }
	                            else if (isSwitchInInterOpMode
	                                    && !(currentComboItem.isMember(obj))) {
	                                for (int m = 0; m < members.length; m++) {
	                                    if (!currentComboItem.isMember((ZonePort) members[m])) {
	                                        enable = true;
	                                    }
	                                    else if (!enable) {
	                                        enable = false;
	                                    }
	                                }
	                            }
	                            else if (!isSwitchInInterOpMode) {
	                                enable = true;
	                                break;
	                            }
	
	                        }
	                        else if (obj instanceof ZoneSlot) {
	                            Object[] members = ((ZoneSlot) obj).getMemberArray();
	                            if (members != null && members.length == 0) {
	                                enable = false;
	                                break;
	                            }
	                            if (ZoneAdministration.getInstance().isADCapable()
	                                    && ZoneAdministration.getInstance().isTrueADEnvironment()) {
	                                for (int m = 0; m < members.length; m++) {
	                                    binRet = getADMemberType((ZonePort) members[m], userType);
	
	                                    if (!currentComboItem.isMember((ZonePort) members[m])) {
	                                        enable = true;
	                                    }
	                                    else if (!enable) {
	                                        enable = false;
	                                    }
	
	                                }
	
	                            }
	                            else if (isSwitchInInterOpMode
	                                    && !(currentComboItem.isMember(obj))) {
	                                for (int m = 0; m < members.length; m++) {
	                                    if (!currentComboItem.isMember((ZonePort) members[m])) {
	                                        enable = true;
	                                    }
	                                    else if (!enable) {
	                                        enable = false;
	                                    }
	                                }
	                            }
	                            else if (!isSwitchInInterOpMode) {
	                                enable = true;
	                                break;
	                            }
	
	                        }
	                        else if (obj instanceof ZonePort) {
	                            if (ZoneAdministration.getInstance().isADCapable()
	                                    && ZoneAdministration.getInstance().isTrueADEnvironment()) {
	
	                                binRet = getADMemberType((ZonePort) obj, userType);
	
	                                if (!(currentComboItem.isMember((ZonePort) obj))) {
	                                    if (currentComboItem instanceof Configuration) {
	                                    }
	                                    else {
	
	                                        enable = true;
	                                    }
	                                }
	                                else if (!enable) {
	                                    enable = false;
	                                }
	
	                            }
	                            else {
	                                if (isSwitchInInterOpMode && !(currentComboItem.isMember(obj))) {
	                                    enable = true;
	                                    break;
	                                }
	                                else if (!isSwitchInInterOpMode) {
	                                    enable = true;
	                                    break;
	                                }
	                            }
	
	                        }
	
	                        else if (obj instanceof WWN) {
	                            if (isSwitchInInterOpMode) {
	                                if (((WWN) obj).isNodeWWN()) {
	                                    enable = true;
	                                }
	                                else if (!(currentComboItem.isMember(obj)))
	                                    enable = true;
	                            }
	                            else if (!enable)
	                                enable = !currentComboItem.isMember(obj);
	                        }
	                    }
	                }
	                catch (Exception e) {
	                    enable = false;
	                }
	            }
	            commonButtons[10].setEnabled(enable);
	            commonButtons[12].setEnabled(enable);
	        }
        }else if(currentComboItem instanceof Zone){
        	super.updateAddButtons();
        	}

    }
    
  
    
    protected void updateRemoveButtons() {
    	if(currentComboItem instanceof PeerZone){
    		if(!PeerZoneUtil.isTDZone(currentComboItem)){
		        boolean princ = updatePrincipalRemoveButtons(principalView, 11);
		        commonButtons[11].setEnabled(princ);
		        boolean nonPrinc = updatePrincipalRemoveButtons(nonprincipalView,
		                13);
		        commonButtons[13].setEnabled(nonPrinc);
    		}
    	}else if(currentComboItem instanceof Zone ){
    	  super.updateRemoveButtons();
    	}
    }
    
	private boolean updatePrincipalRemoveButtons(BTree tree, int index) {

        boolean status = true;
        try {
            TreePath[] paths = ( (JTree) tree).getSelectionPaths();
            
            if(ZoneInfo.isReservedZoneNameMessage(currentComboItem.toString())){
                status = false;
            }
            
            for (int i = 0; i < paths.length; i++) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) paths[i]
                        .getLastPathComponent();
                Object obj = child.getUserObject();
                String objName = ((ZoneMember) obj).toString();

                if (AccessController.getContext().getModeContext()
                        .isModeOn(EMMode.Type.McDATAOpenFabric)) {

                    if (obj instanceof ZonePort) {
                        status = false;
                        if (commonButtons[index] != null)
                            commonButtons[index].setToolTipText(interopMessage);
                    }
                    else {
                        if (commonButtons[index] != null)
                            commonButtons[index].setToolTipText("Remove member(s)");
                        }
                }
            }
        }
        catch (Exception e) {
            status = false;
        }
        return status;
    }
    
    public static enum Zone_Panel_Type{BASIC_ZONE,PEER_ZONE}
    
    public void selectZonePanelByType(Zone_Panel_Type type) {
        layout.show(rightMainPanel, type.toString());
        topPanellayout.show(propertyMemPanel, type.toString());
    }

    private JPanel getPeerZonePanel() {
        JPanel peerPanel = new JPanel(new GridBagLayout());
        JPanel principal = new JPanel(new BorderLayout(0, 0));
        principalPanel = createTreePeerPanel("", principalView, "Principal");
        setPrincipalViewTitle(ProgramResource.getBundle().getString("PRINCIPAL_MEMBERS"));
        principalView.setToolTipText(ProgramResource.getBundle().getString("PRINCIPAL_TREE_VIEW"));
        principalView.addTreeSelectionListener(new TreeViewListener());
        principal.add(principalPanel, BorderLayout.CENTER);
        JPanel buttonContainer = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        commonButtons[7] = new AddOtherPrincipal();
        addWideButtonComponent(commonButtons[7], 10,
                4);
        buttonContainer.add(commonButtons[7]);
        newBtnRendr = new DefaultUIContextRenderer(commonButtons[7],
                "ZA_EditZone_Action");
        newBtnRendr.beforeActive();
        principal.add(buttonContainer, BorderLayout.SOUTH);
        peerPanel.add(principal, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 0, 5, 0), 0, 0));

        JPanel nonPrincipal = new JPanel(new BorderLayout(0, 0));
        nonprincipalPanel = createTreePeerPanel("", nonprincipalView, "Non Principal");
        nonprincipalView.setToolTipText(ProgramResource.getBundle().getString(
                "NON_PRINCIPAL_TREE_VIEW"));
        nonprincipalView.addTreeSelectionListener(new TreeViewListener());
        setNonPrincipalViewTitle(ProgramResource.getBundle().getString("NONPRINCIPAL_MEMBERS"));
        nonPrincipal.add(nonprincipalPanel, BorderLayout.CENTER);
        JPanel buttonContainer1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        commonButtons[7] = new AddOtherPeer();
        addWideButtonComponent(commonButtons[7], 10,
                4);
        buttonContainer1.add(commonButtons[7]);
        nonPrincipal.add(buttonContainer1, BorderLayout.SOUTH);
        peerPanel.add(nonPrincipal, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        newBtnRendr = new DefaultUIContextRenderer(commonButtons[7],
                "ZA_EditZone_Action");
        newBtnRendr.beforeActive();
        return peerPanel;
    }

    protected class TreeViewListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            updateButtons();
            resetSelections(e);
        }
    }

    protected void resetSelections(TreeSelectionEvent e) {
        super.resetSelections(e);
        JTree tree = (JTree) e.getSource();
        TreePath[] paths = tree.getSelectionPaths();
        // sets the selections of other tree to null
        if (tree == principalView) {
            nonprincipalView.setSelectionPath(null);
        }
        else {
            principalView.setSelectionPath(null);

        }
        tree.setSelectionPaths(paths);
    }

    private JPanel getPropertyMemberPanel() {
        JPanel memListPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        BLabel label = new BLabel(ProgramResource.getBundle().getString("PROPERTY_MEMBER"));
        propMem = new BTextField(25);
        propMem.setPreferredSize(new Dimension(10, 20));
        propMem.setEditable(false);
        propMem.setText("00:00:00:00:00:00:00:00");
        memListPanel.add(label);
        memListPanel.add(propMem);
        propMem.setVisible(true);
        return memListPanel;
    }
   

    private TitledPanel createTreePeerPanel(String title, BTree tree, String type) {
        BPanel barpanel = new BPanel();
        barpanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.weightx = 0;
        gbc1.weighty = 1;
        gbc1.fill = GridBagConstraints.NONE;
        gbc1.insets = new Insets(0, 4, 0, 4);
        if (type.equals("Principal")) {
            itemCountPrincipalLabel = new JLabel("0 Items");
            barpanel.add(itemCountPrincipalLabel, gbc1);
        }
        else {
            itemCountNonPrincipalLabel = new JLabel("0 Items");
            barpanel.add(itemCountNonPrincipalLabel, gbc1);

        }

        gbc1.weightx = 1;
        gbc1.weighty = 1;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        barpanel.add(Box.createHorizontalGlue(), gbc1);
        gbc1.weightx = 0;
        gbc1.weighty = 1;
        gbc1.fill = GridBagConstraints.NONE;
        gbc1.gridwidth = GridBagConstraints.REMAINDER;

        JPanel upperPanel = new JPanel(new BorderLayout(0, 0));
        upperPanel.add("North", barpanel);

        JScrollPane scrpane = tree.createScrollPane();
        scrpane.setMinimumSize(new Dimension(90, 30));
        scrpane.setPreferredSize(new Dimension(90, 140));
        upperPanel.add("Center", scrpane);
        return new TitledPanel(upperPanel, title);
    }

    public void getZoneCommandPanel() {
        commandPane.setLayout(new EqualsLayout(1, 1, 5));
        commonButtons[5] = new AddMember();
        addWideButtonComponent(commonButtons[5], 10,
                13);
        commonButtons[4] = new RemoveMember();
        addWideButtonComponent(commonButtons[4], 13,
                13);
        r_add = new DefaultUIContextRenderer(commonButtons[5], "ZA_EditZone_Action");
        r_add.beforeActive();
        r_remove = new DefaultUIContextRenderer(commonButtons[4], "ZA_EditZone_Action");
        r_remove.beforeActive();
    }

    public void getPeerCommandPanel() {
        commandPane.setLayout(new GridBagLayout());
        commonButtons[10] = new AddPrincipalMember();
        commonButtons[11] = new RemovePrincipalMember();
        commonButtons[12] = new AddNonPrincipalMember();
        commonButtons[13] = new RemoveNonPrincipalMember();
        commandPane.add(commonButtons[10], new GridBagConstraints(0, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.PAGE_START, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
                0));
        commandPane.add(commonButtons[11], new GridBagConstraints(0, 1, 1, 1, 0.0,
                0.0, GridBagConstraints.PAGE_START, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0,
                0));
        commandPane.add(Box.createVerticalStrut(100), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.75,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        commandPane.add(commonButtons[12], new GridBagConstraints(0, 6, 1, 1, 0.0, 0.5,
                GridBagConstraints.PAGE_END, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        commandPane.add(commonButtons[13], new GridBagConstraints(0, 7, 1, 1, 0.0, 0.75,
                GridBagConstraints.PAGE_END, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        r_addPrincipalbutton = new DefaultUIContextRenderer(commonButtons[10],
                "ZA_EditZone_Action");
        r_addPrincipalbutton.beforeActive();
        r_addNonPrincipalbutton = new DefaultUIContextRenderer(commonButtons[12],
                "ZA_EditZone_Action");
        r_addNonPrincipalbutton.beforeActive();
        r_removePrincipalbutton = new DefaultUIContextRenderer(commonButtons[11],
                "ZA_EditZone_Action");
        r_removePrincipalbutton.beforeActive();
        r_removeNonPrincipalbutton = new DefaultUIContextRenderer(commonButtons[13],
                "ZA_EditZone_Action");
        r_removeNonPrincipalbutton.beforeActive();
    }

    protected JPanel constructRightPanel() {
        JPanel rightMainPanel = new JPanel(layout);
        rightMainPanel.add(super.constructRightPanel(), Zone_Panel_Type.BASIC_ZONE.toString());
        rightMainPanel.add(getPeerZonePanel(), Zone_Panel_Type.PEER_ZONE.toString());
        this.rightMainPanel = rightMainPanel;
        return rightMainPanel;
    }
    
    protected JPanel constructPropertyMemPanel() {
        JPanel propMemPanel = new JPanel(topPanellayout);
        propMemPanel.add(super.constructPropertyMemPanel(), Zone_Panel_Type.BASIC_ZONE.toString());
        propMemPanel.add(getPropertyMemberPanel(), Zone_Panel_Type.PEER_ZONE.toString());
        this.propertyMemPanel = propMemPanel;
        return propMemPanel;     
    }
    
    public void refreshRightTree() {
        this.currentComboItem = (ZoningElement)nameBox.getSelectedItem();;
        if(currentComboItem instanceof PeerZone) {
            commandPane.removeAll();
            getPeerCommandPanel();
            selectZonePanelByType(Zone_Panel_Type.PEER_ZONE);
            addCommandPane();
            addRightMainPanel();
            populatePrincipalView();
            populateNonPrincipalView();
            propMem.setText(PeerZoneUtil.getPropertyMember());
            
            
            boolean boolval=true;
            if(PeerZoneUtil.isTDZone(currentComboItem)){
                boolval=false;
            }
             
            disableCommandButtons(boolval);
            commandPane.revalidate();
        } else {
            commandPane.removeAll();
            getZoneCommandPanel();
            selectZonePanelByType(Zone_Panel_Type.BASIC_ZONE);
            addCommandPane();
            addRightMainPanel();
            super.refreshRightTree();
        }
    }
    
    private void disableCommandButtons(boolean boolval) {
        commonButtons[10].setEnabled(boolval);
        commonButtons[11].setEnabled(boolval);
        commonButtons[12].setEnabled(boolval);
        commonButtons[13].setEnabled(boolval);
    }
    
    private void populatePrincipalView(){
        currentComboItem = (ZoningElement) nameBox.getSelectedItem();
        
        if (currentComboItem != null) {
            Vector zellist = currentComboItem.getChildrenList();
            if(!zellist.isEmpty()){
                ZonePort ziport = null;
                for(Object obj:zellist){
                    if(fabric != null && obj instanceof ZonePort){
                        ziport = (ZonePort) obj;
                        if(AdvSwitchFactory.getInstance().getSwitch(false).getDomainId() != Integer.parseInt(ziport.getDomain())){
                            if(!ziport.isInFabric()){
                                Vector<String[]> nameserverinfo = fabric.getNameServerInfoList();
                                if(nameserverinfo != null){
                                    for(String[] serverInfo:nameserverinfo){
                                        List<String> temp = null;
                                        if(serverInfo != null)
                                            temp = Arrays.asList(serverInfo);
                                        if(temp != null && temp.get(0).toString().equals(ziport.getDomain()) &&
                                                temp.get(4).toString().equals(ziport.getUserPort())){
                                            ziport.isInFabric(true);
                                            ziport.setPortType(temp.get(6).trim()+"-Port");
                                            ziport.setPortId(temp.get(5));
                                            ziport.setPortIndex(Integer.parseInt(temp.get(4).toString()));
                                            break;
                                        }
                                    }
                                }
                            }   
                        }
                    }
                }
            }
            principalView.setModel(new DefaultTreeModel(currentComboItem
                    .toPrincipalMemberTreeNode()));

            // The code insures a zone combo item contains a zone panel ref
            try {
                if (currentComboItem.getZonePanel() == null) {
                    currentComboItem.addZonePanelToZE(this);
                }
            }
            catch (Exception e) {
                logger.info("Problem in adding zone panel in zoning element object");
                // ignore and continue
            }

        }
        else {
            principalView.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("none")));
        }
        for (int i = 0; i < principalView.getRowCount(); i++) {
            principalView.expandRow(i);

        }
    }
    
    private void populateNonPrincipalView(){
        currentComboItem = (ZoningElement) nameBox.getSelectedItem();
        
        if (currentComboItem != null) {
            Vector zellist = currentComboItem.getChildrenList();
            if(!zellist.isEmpty()){
                ZonePort ziport = null;
                for(Object obj:zellist){
                    if(fabric != null && obj instanceof ZonePort){
                        ziport = (ZonePort) obj;
                        if(AdvSwitchFactory.getInstance().getSwitch(false).getDomainId() != Integer.parseInt(ziport.getDomain())){
                            if(!ziport.isInFabric()){
                                Vector<String[]> nameserverinfo = fabric.getNameServerInfoList();
                                if(nameserverinfo != null){
                                    for(String[] serverInfo:nameserverinfo){
                                        List<String> temp = null;
                                        if(serverInfo != null)
                                            temp = Arrays.asList(serverInfo);
                                        if(temp != null && temp.get(0).toString().equals(ziport.getDomain()) &&
                                                temp.get(4).toString().equals(ziport.getUserPort())){
                                            ziport.isInFabric(true);
                                            ziport.setPortType(temp.get(6).trim()+"-Port");
                                            ziport.setPortId(temp.get(5));
                                            ziport.setPortIndex(Integer.parseInt(temp.get(4).toString()));
                                            break;
                                        }
                                    }
                                }
                            }   
                        }
                    }
                }
            }
            nonprincipalView.setModel(new DefaultTreeModel(currentComboItem
                    .toNonPrincipalMemberTreeNode()));

        }
        else {
            nonprincipalView.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("none")));
        }
        for (int i = 0; i < nonprincipalView.getRowCount(); i++) {
            nonprincipalView.expandRow(i);

        }
    }
    
    class AddOtherPrincipal extends ActionButton {

        public AddOtherPrincipal() {
            super("MIXED_ADD_OTHER", null, "MIXED_ADD_OTHER_TOOLTIP", 'o');

        }

        public void actionPerformed(ActionEvent e) {

            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            if (currentComboItem instanceof PeerZone) {
                if (PeerZoneUtil.isTDZone(currentComboItem)) {
                    JOptionPane
                            .showMessageDialog(parent,                                                     
                                               "Add Others is not supported on Target Driven Peer Zones", "Target Driven Peer Zones",
                                               JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            addOtherPrincipal();
            refreshRightTree();
            updateLabel();
        }

    }
    
    protected void addOtherPrincipal() {
        Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
        int selectedzoningtype = ZoneAdministration.getInstance().getAppCfg().getZoningType();

        ResourceBundle res = ZoneAdministration.getInstance().getResource();

        ZoningOtherElementInputDialog inPutDialog = null;

        switch (selectedzoningtype) {
        case 0:
            inPutDialog = new PortInputDialog(parent, res
                    .getString(AddOtherDialogTitles[selectedzoningtype]), false);
            break;
        case 1:
            inPutDialog = new WWNInputDialog(parent, res
                    .getString(AddOtherDialogTitles[selectedzoningtype]),res
                    .getString("WWN"));
            break;
        case 2:
            inPutDialog = new DeviceInputDialog(parent, res
                    .getString(AddOtherDialogTitles[selectedzoningtype]));
            break;
        case 3:
            inPutDialog = new MixedInputDialog(parent, res
                    .getString(AddOtherDialogTitles[selectedzoningtype]));
            break;
        default:
            break;
        }

        if (inPutDialog != null && inPutDialog.showDialog()) {
            ZoneMember member = inPutDialog.getInputZoneMember();
            if (member != null) {
                boolean flag = false;
                do {
                    try {
                        flag = false;
                        fabric.checkZoneTxnSanity();
                        member.updateAddRemButton(false);
                        if (currentComboItem.isMember(member)) {

                            JOptionPane.showMessageDialog(this, currentComboItem.toString()
                                    + " already contains " + member.toString(), "Error",
                                    JOptionPane.ERROR_MESSAGE);
                        }
                        else if (PeerZoneUtil.isValidZoneMember(propMem.getText(), member,currentComboItem)) {
                            updatePrincipalsInPropertyMember(true, member);
                            updateMemberTypeInPropertyMember(member);
                            PeerZoneUtil.addToPeerZone(propMem.getText(),
                                    currentComboItem, member);
                            PeerZoneUtil.removePropMember(currentComboItem);
                            currentComboItem.addMemToPrincipalList(member);
                            WWN prop=WWNFactory.getInstance().createWWN(propMem.getText());
                            currentComboItem.addMemberAt(prop,0);
                        }
                        else {
                            JOptionPane.showMessageDialog(parent, ProgramResource.getBundle()
                                    .getString("PEER_ERROR_MSG"), "Peer Zone",
                                    JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    } catch (PendingZoneTransactionException pzte) {
                        flag = ZoneAdministration.getInstance().handleZoneRelatedExceptions(pzte);
                    } catch (StaleZoneTransactionException szte) {
                        ZoneAdministration.getInstance().handleZoneRelatedExceptions(szte);
                    } catch (Exception e1) {
                        ZoneAdministration.getInstance().handleZoneRelatedExceptions(e1);
                    }

                } while (flag);
            }
            
            updateButtons();
        }
    }
    
    class AddOtherPeer extends ActionButton {

        public AddOtherPeer() {
            super("MIXED_ADD_OTHER", null, "MIXED_ADD_OTHER_TOOLTIP", 'o');

        }

        public void actionPerformed(ActionEvent e) {

            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            if (currentComboItem instanceof PeerZone) {
                if (PeerZoneUtil.isTDZone(currentComboItem)) {
                    JOptionPane
                            .showMessageDialog(parent,                                                     
                                               "Add Others is not supported on Target Driven Peer Zones", "Target Driven Peer Zones",
                                               JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            addOtherPeer();
            refreshRightTree();
            updateLabel();
        }

    }

    protected void addOtherPeer() {
        Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
        int selectedzoningtype = ZoneAdministration.getInstance().getAppCfg().getZoningType();

        ResourceBundle res = ZoneAdministration.getInstance().getResource();

        ZoningOtherElementInputDialog inPutDialog = null;

        switch (selectedzoningtype) {
        case 0:
            inPutDialog = new PortInputDialog(parent, res
                    .getString(AddOtherDialogTitles[selectedzoningtype]), false);
            break;
        case 1:
            inPutDialog = new WWNInputDialog(parent, res
                    .getString(AddOtherDialogTitles[selectedzoningtype]),res
                    .getString("WWN"));
            break;
        case 2:
            inPutDialog = new DeviceInputDialog(parent, res
                    .getString(AddOtherDialogTitles[selectedzoningtype]));
            break;
        case 3:
            inPutDialog = new MixedInputDialog(parent, res
                    .getString(AddOtherDialogTitles[selectedzoningtype]));
            break;
        default:
            break;
        }

        if (inPutDialog != null && inPutDialog.showDialog()) {
            ZoneMember member = inPutDialog.getInputZoneMember();
            if (member != null) {
                boolean flag = false;
                do {
                    try {
                        flag = false;
                        fabric.checkZoneTxnSanity();
                        member.updateAddRemButton(false);
                        if (currentComboItem.isMember(member)) {

                            JOptionPane.showMessageDialog(this, currentComboItem.toString()
                                    + " already contains " + member.toString(), "Error",
                                    JOptionPane.ERROR_MESSAGE);
                        }
                        else if (PeerZoneUtil.isValidZoneMember(propMem.getText(), member,currentComboItem)) {
                            addMember(member);
                        }
                        else {
                            JOptionPane.showMessageDialog(null, ProgramResource.getBundle()
                                    .getString("PEER_ERROR_MSG"), "Peer Zone",
                                    JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    } catch (PendingZoneTransactionException pzte) {
                        flag = ZoneAdministration.getInstance().handleZoneRelatedExceptions(pzte);
                    } catch (StaleZoneTransactionException szte) {
                        ZoneAdministration.getInstance().handleZoneRelatedExceptions(szte);
                    } catch (Exception e1) {
                        ZoneAdministration.getInstance().handleZoneRelatedExceptions(e1);
                    }

                } while (flag);
            }
            updateButtons();
        }
    }

  
}
