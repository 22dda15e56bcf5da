/*
 * Runs the zoning administration user interface as a Swing applet. It starts the shared
 * ZoneAdministration, checks the primary-switch and licence conditions, and only then builds the
 * menus, the status labels, the commit message log and the central ZoneAdminPanel. Each menu entry
 * is a small nested action class that holds the applet and calls back into it, so dialogs,
 * wizards, validation and commits all start from the applet's methods. Commits and zoning
 * refreshes run on worker threads; a commit disables the Actions items until it reports its
 * outcome, then updates the effective-configuration label and the raw-data baseline that isDirty
 * compares against. The ZoneAdminViewer callbacks (fabricLoadStatus, zoneStatusChanged,
 * commitSucceeded and the rest) update labels and menus.
 */
package com.obroren.web.zoning;

import com.obroren.web.common.Debug;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.NotPrimarySwitchException;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.fabric.SecurityStateChangedException;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoningLicenseMissingException;
import com.obroren.web.zoning.wizards.addunzoneddevice.AddUnzonedDevicesWizardDlg;
import com.obroren.web.zoning.wizards.devicealias.DefineDeviceAliasWizardDlg;
import com.obroren.web.zoning.wizards.remofflinedevice.RemoveOfflineDevicesWizardDlg;
import com.obroren.web.zoning.wizards.rplofflinedevice.ReplaceOfflineDevicesWizardDlg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

public class ZoneAdminApplet extends JApplet
    implements ZoneAdminViewer, ZoneConstants
{
    /**
     * Menu action that empties every local alias, zone and configuration and then commits with
     * type 3, which doCommit treats like a disable by clearing the current enabled configuration
     * on success.
     */
    private static class ClearAll extends ZoningActionMenuItem
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            try
            {
                Frame frame = ZoneAdministration.getInstance().getTopMostFrame();
                // showConfirmDialog returns false unless the user agrees, and then nothing is
                // cleared.
                if(!ZoneAdministration.showConfirmDialog(frame, "The Clear All action will clear all Aliases, Zones, FA Zones and Configs,\nand save the cleared configuration. In addition, if an effective zoning \nconfiguration exists, this action will disable the effective zoning config\nin the fabric.\nDo you want to continue?", "Clear All"))
                    return;
                // The local model is emptied before the commit so that the commit sends the
                // emptied data. For any version other than "4.1", doCommit only starts a thread,
                // so refresh runs while the commit may still be in progress. Commit failures are
                // reported by that thread, not by the catch below.
                ZoneAdministration.getInstance().clearZoneInfo();
                applet.doCommit(3);
                applet.refresh();
            }
            catch(Exception exception)
            {
                applet.displayStatusMessage("Clear All failed: " + exception.getMessage());
                return;
            }
        }

        private final ZoneAdminApplet applet;
        public ClearAll(ZoneAdminApplet zoneadminapplet)
        {
            // In these KeyStroke calls modifier 2 is the Ctrl mask and 3 is Ctrl plus Shift, so
            // every accelerator in this class is a Ctrl or Ctrl+Shift chord.
            super("CLEAR_ALL", 67, "CLEAR_ALL_TOOLTIP", KeyStroke.getKeyStroke(82, 2));
            applet = zoneadminapplet;
        }
    }

    /**
     * Two-step action: a first dialog collects the old and the new WWN, and only if it is
     * confirmed is WWNRplDialog opened with both values and the current tabbed pane.
     */
    private static class ReplaceWWN extends ZoningActionMenuItem
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            ZoningTabbedPane zoningtabbedpane = applet.adminPanel.getTabbedPabe();
            WWN wwn = null;
            WWN wwn1 = null;
            Frame frame = ZoneAdministration.getInstance().getTopMostFrame();
            ResourceBundle resourcebundle = ZoneAdministration.getInstance().getResource();
            WWNDoubleInputDialog wwndoubleinputdialog = new WWNDoubleInputDialog(frame, resourcebundle.getString("REPLACE_WWN"));
            if(wwndoubleinputdialog.showDialog())
            {
                wwn = wwndoubleinputdialog.getInputWWNOld();
                wwn1 = wwndoubleinputdialog.getInputWWNNew();
                WWNRplDialog wwnrpldialog = new WWNRplDialog(frame, wwn, wwn1, zoningtabbedpane, resourcebundle.getString("REPLACE_WWN"));
                wwnrpldialog.show();
            }
        }

        private final ZoneAdminApplet applet;
        public ReplaceWWN(ZoneAdminApplet zoneadminapplet)
        {
            super("REPLACE_WWN", 82, "REPLACE_WWN_TOOLTIP", KeyStroke.getKeyStroke(82, 3));
            applet = zoneadminapplet;
        }
    }

    /**
     * Calls ZoneAdministration.refreshFabric on a new thread so the event dispatch thread is not
     * held while the fabric is read; unlike the zoning refresh, it asks no confirmation.
     */
    private static class RefreshFabric extends ZoningActionMenuItem
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            (new Thread(new Runnable() {

                public void run()
                {
                    ZoneAdministration.getInstance().refreshFabric();
                }
            })).start();
        }

        final ZoneAdminApplet applet;
        public RefreshFabric(ZoneAdminApplet zoneadminapplet)
        {
            super("REFRESH_FABRIC", 82, "REFRESH_FABRIC_TOOLTIP", KeyStroke.getKeyStroke(70, 2));
            applet = zoneadminapplet;
        }
    }

    /**
     * Menu counterpart of RefreshZoningMouseListener: both show the same warning and call
     * refreshZoning on a new thread.
     */
    private static class RefreshZone extends ZoningActionMenuItem
    {

        /**
         * Only a "Yes" answer (0) goes ahead. The refresh itself runs off the event dispatch thread.
         */
        public void actionPerformed(ActionEvent actionevent)
        {
            Frame frame = ZoneAdministration.getInstance().getTopMostFrame();
            if(JOptionPane.showConfirmDialog(frame, "The Refresh Zone function would overwrite all unsaved local Zoning changes.\nAre you sure you want to get a fresh Zoning config copy?", "Refresh Zoning", 0) != 0)
                return;
            (new Thread() {

                public void run()
                {
                    applet.refreshZoning();
                }
            }).start();
        }

        final ZoneAdminApplet applet;
        public RefreshZone(ZoneAdminApplet zoneadminapplet)
        {
            super("REFRESH_ZONE", 90, "REFRESH_ZONE_TOOLTIP", KeyStroke.getKeyStroke(90, 2));
            applet = zoneadminapplet;
        }
    }

    /**
     * Same two-step pattern as ReplaceWWN with a single WWN: WWNDeleteDialog opens only when the
     * input dialog is confirmed.
     */
    private static class DeleteWWN extends ZoningActionMenuItem
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            ZoningTabbedPane zoningtabbedpane = applet.adminPanel.getTabbedPabe();
            WWN wwn = null;
            Frame frame = ZoneAdministration.getInstance().getTopMostFrame();
            ResourceBundle resourcebundle = ZoneAdministration.getInstance().getResource();
            WWNInputDialog wwninputdialog = new WWNInputDialog(frame, resourcebundle.getString("DELETE_WWN"), resourcebundle.getString("WWN"), false);
            if(wwninputdialog.showDialog())
            {
                wwn = wwninputdialog.getInputWWN();
                WWNDeleteDialog wwndeletedialog = new WWNDeleteDialog(frame, wwn, zoningtabbedpane, resourcebundle.getString("DELETE_WWN"));
                wwndeletedialog.show();
            }
        }

        private final ZoneAdminApplet applet;
        public DeleteWWN(ZoneAdminApplet zoneadminapplet)
        {
            super("DELETE_WWN", 68, "DELETE_WWN_TOOLTIP", KeyStroke.getKeyStroke(68, 3));
            applet = zoneadminapplet;
        }
    }

    /**
     * Non-static so that it can call the enclosing applet's refresh and displayStatusMessage.
     * fabricLoadStatus posts it with invokeLater, so both run on the event dispatch thread.
     */
    private class Refresher
        implements Runnable
    {

        public void run()
        {
            refresh();
            displayStatusMessage("Fabric and Zoning information loaded");
        }

        private Refresher()
        {
        }

    }

    /**
     * init attaches this to refreshLabel. Clicking the refresh icon, which setRefreshOn animates
     * when the switch reports a zoning change, asks for confirmation and reloads zoning on a
     * worker thread.
     */
    private static class RefreshZoningMouseListener extends MouseAdapter
    {

        public void mouseClicked(MouseEvent mouseevent)
        {
            Frame frame = ZoneAdministration.getInstance().getTopMostFrame();
            // Option type 0 is YES_NO_OPTION and a return of 0 is YES_OPTION; No, or closing the
            // dialog, returns without refreshing.
            if(JOptionPane.showConfirmDialog(frame, "The Refresh Zone function would overwrite all unsaved local Zoning changes.\nAre you sure you want to get a fresh Zoning config copy?", "Refresh Zoning", 0) != 0)
                return;
            (new Thread() {

                public void run()
                {
                    applet.refreshZoning();
                }
            }).start();
        }

        final ZoneAdminApplet applet;
        private RefreshZoningMouseListener(ZoneAdminApplet zoneadminapplet)
        {
            applet = zoneadminapplet;
        }

    }

    /**
     * Commits only the defined configurations (commit type 0), after confirmation and after
     * validation returns exactly "OK".
     */
    private static class Save extends ZoningActionMenuItem
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            Frame frame = ZoneAdministration.getInstance().getTopMostFrame();
            if(!ZoneAdministration.showConfirmDialog(frame, "You are about to save the defined zoning configurations.\nThis action will only save the changes on defined configurations.\nAny changes made on the Effective Configuration will not take effect\nuntil it is re-enabled.\nDo you want to save Defined zoning configurations only?", "Save Config"))
                return;
            String s = applet.validateZoneSettings();
            if(s.equals("OK"))
            {
                // Clearing the pending configuration means no configuration is marked to enable
                // for this commit; for type 0, doCommit leaves the current enabled configuration
                // as it was.
                applet.admin.getDocument().setCfgToEnable(null);
                applet.doCommit(0);
            } else
            {
                // Any validation text other than "OK" is shown as the error reason, and nothing is
                // committed.
                applet.displayStatusMessage((new StringBuffer("Error: ")).append(s).append(". Please correct the error and try again.").toString());
                return;
            }
        }

        private final ZoneAdminApplet applet;
        public Save(ZoneAdminApplet zoneadminapplet)
        {
            super("SAVE", 83, "SAVE_TOOLTIP", KeyStroke.getKeyStroke(83, 2));
            applet = zoneadminapplet;
        }
    }

    /**
     * Goes through dispose, so unsaved changes bring up a confirmation before the applet navigates
     * away.
     */
    private static class Close extends ZoningActionMenuItem
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            applet.dispose();
        }

        private final ZoneAdminApplet applet;
        public Close(ZoneAdminApplet zoneadminapplet)
        {
            super("CLOSE", 67, "CLOSE_TOOLTIP", KeyStroke.getKeyStroke(67, 2));
            applet = zoneadminapplet;
        }
    }

    /**
     * Opens a new SummaryDialog over the shared top-most frame on every use.
     */
    private static class Summary extends ZoningActionMenuItem
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            Frame frame = ZoneAdministration.getInstance().getTopMostFrame();
            SummaryDialog summarydialog = new SummaryDialog(frame, "Zoning Configuration summary");
            summarydialog.show();
        }

        private final ZoneAdminApplet applet;
        public Summary(ZoneAdminApplet zoneadminapplet)
        {
            super("SUMMARY", 83, "SUMMARY_TOOLTIP", KeyStroke.getKeyStroke(80, 3));
            applet = zoneadminapplet;
        }
    }

    /**
     * SearchDialog is shared through getInstance, so its previous input is cleared before each
     * showing.
     */
    private static class SearchMember extends ZoningActionMenuItem
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            SearchDialog searchdialog = SearchDialog.getInstance();
            searchdialog.clearInputText();
            searchdialog.show();
        }

        private final ZoneAdminApplet applet;
        public SearchMember(ZoneAdminApplet zoneadminapplet)
        {
            super("SEARCH_MEMBER", 83, "SEARCH_MEMBER_TOOLTIP", KeyStroke.getKeyStroke(83, 3));
            applet = zoneadminapplet;
        }
    }

    /**
     * Enable flow: pick a configuration, confirm, record it as the configuration to enable,
     * validate, then commit with type 1. On success doCommit makes it the current enabled
     * configuration.
     */
    private static class EnableCfg extends ZoningActionMenuItem
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            Frame frame = ZoneAdministration.getInstance().getTopMostFrame();
            EnableCfgDialog enablecfgdialog = new EnableCfgDialog(frame, applet.admin.getResource().getString("ENABLE_CFG"));
            if(enablecfgdialog.showDialog())
            {
                Configuration configuration = enablecfgdialog.getInputConfig();
                // Option type 0 gives Yes/No buttons and only Yes (0) continues; the
                // configuration's toString supplies the name in both the message and the title.
                int i = JOptionPane.showConfirmDialog(frame, (new StringBuffer("You are about to enable the Zoning Configuration: ")).append(configuration).append(".\n").append("This action will replace the old zoning configuration\n").append("with the current configuration selected.\n").append("This could be a lengthy process and may result in\n").append("temporary interruption of I/O.\n").append("Do you want to enable configuration ").append(configuration).append("?").toString(), (new StringBuffer("Enable Config ")).append(configuration).toString(), 0);
                if(i == 0)
                {
                    // Set before validation and commit; doCommit copies this value to the current
                    // enabled configuration once the switch replies with return code 0.
                    applet.admin.getDocument().setCfgToEnable(configuration);
                    String s = applet.validateZoneSettings();
                    if(s.equals("OK"))
                        applet.doCommit(1);
                    else
                        applet.displayStatusMessage((new StringBuffer("Error: ")).append(s).append(". Please correct the problem and try again.").toString());
                }
            }
        }

        private final ZoneAdminApplet applet;
        public EnableCfg(ZoneAdminApplet zoneadminapplet)
        {
            super("ENABLE_CFG", 78, "ENABLE_CFG_TOOLTIP", KeyStroke.getKeyStroke(69, 2));
            applet = zoneadminapplet;
        }
    }

    /**
     * Forwards to defineDeviceAlias, which opens the wizard over the top-most frame; the three
     * other Tools items below follow the same pattern with their own wizards.
     */
    private static class DefineDeviceAlias extends ZoningActionMenuItem
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            applet.defineDeviceAlias();
        }

        private final ZoneAdminApplet applet;
        public DefineDeviceAlias(ZoneAdminApplet zoneadminapplet)
        {
            super("DEFINE_DEVICE_ALIAS", 76, "DEFINE_DEVICE_ALIAS_TOOLTIP", KeyStroke.getKeyStroke(76, 3));
            applet = zoneadminapplet;
        }
    }

    private static class ReplaceOfflineDevices extends ZoningActionMenuItem
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            applet.replaceOfflineDevices();
        }

        private final ZoneAdminApplet applet;
        public ReplaceOfflineDevices(ZoneAdminApplet zoneadminapplet)
        {
            super("REPLACE_OFFLINE_DEVICES", 73, "REPLACE_OFFLINE_DEVICES_TOOLTIP", KeyStroke.getKeyStroke(73, 3));
            applet = zoneadminapplet;
        }
    }

    private static class RemoveOfflineDevices extends ZoningActionMenuItem
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            applet.removeOfflineDevices();
        }

        private final ZoneAdminApplet applet;
        public RemoveOfflineDevices(ZoneAdminApplet zoneadminapplet)
        {
            super("REMOVE_OFFLINE_DEVICES", 79, "REMOVE_OFFLINE_DEVICES_TOOLTIP", KeyStroke.getKeyStroke(79, 3));
            applet = zoneadminapplet;
        }
    }

    private static class AddUnZonedDevices extends ZoningActionMenuItem
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            applet.addUnzonedDevices();
        }

        private final ZoneAdminApplet applet;
        public AddUnZonedDevices(ZoneAdminApplet zoneadminapplet)
        {
            super("ADD_UNZONED_DEVICES", 85, "ADD_UNZONED_DEVICES_TOOLTIP", KeyStroke.getKeyStroke(85, 3));
            applet = zoneadminapplet;
        }
    }

    /**
     * After confirmation and successful validation, clears the pending configuration and commits
     * with type 2, so doCommit sets the current enabled configuration to null on success.
     * updateActionMenus then keeps this item disabled until a configuration is enabled again.
     */
    private static class DisableCfg extends ZoningActionMenuItem
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            applet.admin.getDocument().getCurrentEnabledCFG();
            Frame frame = ZoneAdministration.getInstance().getTopMostFrame();
            if(!ZoneAdministration.showConfirmDialog(frame, "You are about to disable Zoning.\nThis action will disable any previously enabled zoning configuration.\nDo you want to disable zoning?", "Disable Config"))
                return;
            String s = applet.validateZoneSettings();
            if(s.equals("OK"))
            {
                applet.admin.getDocument().setCfgToEnable(null);
                applet.doCommit(2);
            } else
            {
                applet.displayStatusMessage((new StringBuffer("Error: ")).append(s).append(". Please correct the problem and try again.").toString());
                return;
            }
        }

        private final ZoneAdminApplet applet;
        public DisableCfg(ZoneAdminApplet zoneadminapplet)
        {
            super("DISABLE_CFG", 68, "DISABLE_CFG_TOOLTIP", KeyStroke.getKeyStroke(68, 2));
            applet = zoneadminapplet;
        }
    }

    /**
     * Radio-style View menu entry; init puts all four instances in one ButtonGroup so that only
     * one is selected at a time.
     */
    private static class ZoneMode extends JCheckBoxMenuItem
        implements ActionListener
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            // Stores the chosen mode in the application configuration first, then asks the admin
            // panel to switch to the matching pane.
            applet.admin.getAppCfg().setZoningType(mode);
            applet.adminPanel.switchPane();
        }

        private int mode;
        private final ZoneAdminApplet applet;

        public ZoneMode(ZoneAdminApplet zoneadminapplet)
        {
            // Defaults to index 3, the mixed-zoning entry in zoneModeNames.
            this(zoneadminapplet, 3);
        }

        public ZoneMode(ZoneAdminApplet zoneadminapplet, int i)
        {
            // The index i selects the same position in zoneModeNames, zoneModeToolTips,
            // zoneModeAccelerators and zoneModeMnemonics. The four arrays must stay in the same
            // order, and i must be 0 to 3 or an ArrayIndexOutOfBoundsException is thrown. Example:
            // i = 1 gives the WWN_ZONING label, its tooltip and mnemonic 'W'.
            super(ProgramResource.getBundle().getString(zoneModeNames[i]));
            applet = zoneadminapplet;
            mode = i;
            setToolTipText(ProgramResource.getBundle().getString(zoneModeToolTips[i]));
            addActionListener(this);
            setAccelerator(zoneModeAccelerators[i]);
            setMnemonic(zoneModeMnemonics[i]);
        }
    }

    /**
     * init attaches this to effectiveCfgBtn; a click opens the same active-configuration dialog as
     * the File menu entry.
     */
    private static class ShowActiveCfgMouseListener extends MouseAdapter
    {

        public void mouseClicked(MouseEvent mouseevent)
        {
            applet.showActiveCfgInfo();
        }

        private final ZoneAdminApplet applet;
        private ShowActiveCfgMouseListener(ZoneAdminApplet zoneadminapplet)
        {
            applet = zoneadminapplet;
        }

    }

    private static class ShowActiveCfg extends ZoningActionMenuItem
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            applet.showActiveCfgInfo();
        }

        private final ZoneAdminApplet applet;
        public ShowActiveCfg(ZoneAdminApplet zoneadminapplet)
        {
            super("ACTIVE_CFG", 69, "SHOW_ACTIVE_CFG_TOOLTIP", KeyStroke.getKeyStroke(69, 3));
            applet = zoneadminapplet;
        }
    }

    /**
     * Same two-step pattern as DeleteWWN: WWNAddDialog opens with the entered WWN and the current
     * tabbed pane only when the input dialog is confirmed.
     */
    private static class AddWWN extends ZoningActionMenuItem
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            ZoningTabbedPane zoningtabbedpane = applet.adminPanel.getTabbedPabe();
            WWN wwn = null;
            Frame frame = ZoneAdministration.getInstance().getTopMostFrame();
            ResourceBundle resourcebundle = ZoneAdministration.getInstance().getResource();
            WWNInputDialog wwninputdialog = new WWNInputDialog(frame, resourcebundle.getString("ADD_WWN"), resourcebundle.getString("WWN"));
            if(wwninputdialog.showDialog())
            {
                wwn = wwninputdialog.getInputWWN();
                WWNAddDialog wwnadddialog = new WWNAddDialog(frame, wwn, zoningtabbedpane, resourcebundle.getString("ADD_WWN"));
                wwnadddialog.show();
            }
        }

        private final ZoneAdminApplet applet;
        public AddWWN(ZoneAdminApplet zoneadminapplet)
        {
            super("ADD_WWN", 87, "ADD_WWN_TOOLTIP", KeyStroke.getKeyStroke(65, 3));
            applet = zoneadminapplet;
        }
    }


    /**
     * Only creates the Swing components; the menu items, adminPanel and msgPane stay null until
     * init. diffOffIcon is already loaded here because static initialisers run before any
     * constructor.
     */
    public ZoneAdminApplet()
    {
        parameters = null;
        admin = null;
        adminPanel = null;
        messageBox = new JTextArea("Switch Commit Messages:\n", 4, 20);
        statusBar = new JLabel();
        zoningModeLabel = new JLabel();
        effectiveCfgLabel = new JLabel("Effective Config: none  ");
        effectiveCfgBtn = new JButton(diffOffIcon);
        refreshLabel = new JLabel();
        menuBar = new JMenuBar();
        fileMenu = new JMenu("File");
        editMenu = new JMenu("Edit");
        viewMenu = new JMenu("View");
        actionsMenu = new JMenu("Actions");
        toolsMenu = new JMenu("Tools");
        msgPane = null;
        isDisposeCalled = false;
        menuFont = new Font("Arial", 0, 12);
        initDone = false;
        pollingOn = false;
    }

    /**
     * Startup order: register for licence events, create the shared ZoneAdministration, pass the
     * launch parameters, run its init and the primary-switch check, and only then build the UI.
     * Every early return leaves the menus and panels unbuilt and initDone false.
     */
    public void init()
    {
        getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
        LicenseHandler.getInstance().addWebLicenseListener(this);
        getContentPane().setLayout(new BorderLayout());
        displayStatusMessage("Loading information from Fabric...");
        // createInstance must come before populateParameters, which hands its table to admin; the
        // version is set first because populateParameters branches on it.
        admin = ZoneAdministration.createInstance(this, getCodeBase());
        ZoneAdministration.setVersion(getParameter("version"));
        populateParameters();
        try
        {
            // A negative result from admin.init stops startup with no dialog; only the loading
            // text stays in the status line.
            if(admin.init() < 0)
                return;
            admin.checkPrimarySwitch();
        }
        catch(AuthenticationFailedException authenticationfailedexception)
        {
            // An authentication failure is only logged here, and startup continues to the licence
            // check.
            authenticationfailedexception.printStackTrace();
        }
        catch(NotPrimarySwitchException notprimaryswitchexception)
        {
            String s1 = "This switch is not a Primary FCS switch in a secured fabric.\nPlease launch Zone Administration from the Primary FCS switch.";
            // Option type -1 is DEFAULT_OPTION and message type 0 is ERROR_MESSAGE, so this shows
            // a single-button error box; closeWin then sends the browser away.
            JOptionPane.showConfirmDialog(getRootPane(), s1, "Not Primary FCS Switch", -1, 0, null);
            closeWin();
            return;
        }
        ZoneAdministration.setIsNameServer(false);
        // Without a zoning licence the applet closes the same way, before any menu is built.
        if(!admin.isZoneLicensed())
        {
            String s = "This switch does not have a ZONING License key.\nYou must have a zoning license key to administrate\n";
            s = (new StringBuffer(String.valueOf(s))).append("fabric zoning.").toString();
            JOptionPane.showConfirmDialog(getRootPane(), s, "No Zoning License", -1, 0, null);
            closeWin();
            return;
        }
        displayStatusMessage("Loading information from Fabric... Done");
        setJMenuBar(menuBar);
        menuBar.setBorder(new EtchedBorder());
        fileMenu.setFont(menuFont);
        fileMenu.setMnemonic('F');
        editMenu.setFont(menuFont);
        editMenu.setMnemonic('E');
        viewMenu.setFont(menuFont);
        viewMenu.setMnemonic('V');
        actionsMenu.setFont(menuFont);
        actionsMenu.setMnemonic('A');
        toolsMenu.setFont(menuFont);
        toolsMenu.setMnemonic('T');
        menuBar.add(fileMenu);
        menuBar.add(editMenu);
        menuBar.add(viewMenu);
        menuBar.add(actionsMenu);
        menuBar.add(toolsMenu);
        printItem = fileMenu.add(new Summary(this));
        activeCfgItem = fileMenu.add(new ShowActiveCfg(this));
        fileMenu.addSeparator();
        closeItem = fileMenu.add(new Close(this));
        addWWNItem = editMenu.add(new AddWWN(this));
        deleteWWNItem = editMenu.add(new DeleteWWN(this));
        replaceWWNItem = editMenu.add(new ReplaceWWN(this));
        editMenu.addSeparator();
        searchItem = editMenu.add(new SearchMember(this));
        viewMenu.add(mixedItem = new ZoneMode(this, 3));
        // In interop mode the mixed, port and device entries are disabled, leaving WWN as the only
        // selectable mode; it is also preselected below.
        if(admin.getInteropMode())
            mixedItem.setEnabled(false);
        viewMenu.add(portItem = new ZoneMode(this, 0));
        if(admin.getInteropMode())
            portItem.setEnabled(false);
        viewMenu.add(wwnItem = new ZoneMode(this, 1));
        viewMenu.add(deviceItem = new ZoneMode(this, 2));
        if(admin.getInteropMode())
            deviceItem.setEnabled(false);
        // The ButtonGroup makes the four mode entries mutually exclusive.
        ButtonGroup buttongroup = new ButtonGroup();
        buttongroup.add(mixedItem);
        buttongroup.add(portItem);
        buttongroup.add(wwnItem);
        buttongroup.add(deviceItem);
        if(admin.getInteropMode())
            wwnItem.setState(true);
        else
            mixedItem.setState(true);
        viewMenu.addSeparator();
        refreshZoneItem = viewMenu.add(new RefreshZone(this));
        refreshFabricItem = viewMenu.add(new RefreshFabric(this));
        enableItem = actionsMenu.add(new EnableCfg(this));
        disableItem = actionsMenu.add(new DisableCfg(this));
        saveItem = actionsMenu.add(new Save(this));
        clearItem = actionsMenu.add(new ClearAll(this));
        addUnzonedItem = toolsMenu.add(new AddUnZonedDevices(this));
        removeOffineDeviceItem = toolsMenu.add(new RemoveOfflineDevices(this));
        replaceOfflineDeviceItem = toolsMenu.add(new ReplaceOfflineDevices(this));
        deviceAliasItem = toolsMenu.add(new DefineDeviceAlias(this));
        JPanel jpanel = new JPanel();
        jpanel.setLayout(new BorderLayout());
        jpanel.setBorder(BorderFactory.createEtchedBorder());
        jpanel.add(zoningModeLabel, "West");
        JPanel jpanel1 = new JPanel();
        jpanel1.add(effectiveCfgBtn);
        effectiveCfgBtn.setPreferredSize(new Dimension(30, 30));
        jpanel1.add(effectiveCfgLabel);
        jpanel.add(jpanel1, "East");
        effectiveCfgBtn.setToolTipText(admin.getResource().getString("SHOW_ACTIVE_CFG_TOOLTIP"));
        zoningModeLabel.setFont(new Font(null, 1, 12));
        getContentPane().add(jpanel, "North");
        // Interop mode forces zoning type 1, the WWN entry in zoneModeNames, before ZoneAdminPanel
        // is constructed.
        if(admin.getInteropMode())
            admin.getAppCfg().setZoningType(1);
        adminPanel = new ZoneAdminPanel(this, admin);
        getContentPane().add(adminPanel, "Center");
        JPanel jpanel2 = new JPanel();
        msgPane = new JScrollPane(messageBox);
        msgPane.setBorder(BorderFactory.createEtchedBorder());
        messageBox.setEditable(false);
        messageBox.setLineWrap(true);
        JPanel jpanel3 = new JPanel();
        jpanel3.setLayout(new BorderLayout());
        jpanel3.setBorder(BorderFactory.createEtchedBorder());
        refreshLabel.setIcon(refreshOffIcon);
        jpanel3.add(statusBar, "West");
        jpanel3.add(refreshLabel, "East");
        jpanel2.setLayout(new BorderLayout());
        jpanel2.add(msgPane, "North");
        jpanel2.add(jpanel3, "South");
        getContentPane().add(jpanel2, "South");
        // The refresh icon and the effective-config button get mouse listeners, so a click on
        // either opens its dialog.
        refreshLabel.addMouseListener(new RefreshZoningMouseListener(this));
        effectiveCfgBtn.addMouseListener(new ShowActiveCfgMouseListener(this));
        // Fills the effective-config label and disables disableItem when no configuration is
        // active, which needs the menu items created above.
        updateEnabledCfgLabel();
        adminPanel.requestFocus();
        adminPanel.requestDefaultFocus();
        setLookAndFeel();
        // STATIC_BUFFER is static, so messages logged by an earlier instance of this applet in the
        // same class loader are replayed into the new log before the "opened" line.
        if(STATIC_BUFFER.toString().length() != 0)
            messageBox.append((new StringBuffer(String.valueOf(STATIC_BUFFER.toString()))).append("\n").toString());
        appendMessage((new StringBuffer("Zone Admin opened at ")).append(getDateTime()).toString());
        // From this point refresh may touch the View menu items.
        initDone = true;
    }

    /**
     * Called by the applet container: warns in the log about unsaved changes, releases the panel
     * and the administration object, logs the closing time and deregisters the licence listener.
     */
    public void destroy()
    {
        try
        {
            // isDirty needs admin and appendMessage needs msgPane; either may be null if init
            // stopped early or closeWin already ran, so any exception here is swallowed.
            if(isDirty())
                appendMessage("Warning: Forced closure. Unsaved zoning changes will be lost.");
        }
        catch(Exception exception) { }
        if(adminPanel != null)
        {
            adminPanel.dispose();
            adminPanel = null;
        }
        if(admin != null)
        {
            admin.dispose();
            admin = null;
        }
        // msgPane is set only when init got past its checks, so the closing line is logged only
        // then; getDateTime reaches the switch through the code base and does not need admin.
        if(msgPane != null)
            appendMessage((new StringBuffer("Zone Admin closed at ")).append(getDateTime()).toString());
        Debug.print((new StringBuffer("Destroy ZoneAdminApplet ")).append(this).toString());
        LicenseHandler.getInstance().removeWebLicenseListener(this);
        Debug.print("Deregister ZoneAdminApplet from License Handler");
    }

    /**
     * Version "4.1" gets only the code base; any other version also gets the "key" parameter and
     * an HTTP Basic Authorization value built from "token". For example, a token of abc gives
     * "Basic abc".
     */
    private void populateParameters()
    {
        parameters = new Hashtable();
        parameters.put("CodeBase", getCodeBase());
        if(!ZoneAdministration.getVersion().equals("4.1"))
        {
            parameters.put("EncryptionKey", getParameter("key"));
            parameters.put("Authorization", (new StringBuffer("Basic ")).append(getParameter("token")).toString());
        }
        admin.setParameters(parameters);
    }

    /**
     * Reads the active zone info block, takes its first non-blank line and uses the text before
     * the first '|' as the effective configuration name. Example: a block "\n \ncfgA | z1; z2"
     * gives "Effective Config: cfgA  ". Any parse exception leaves the label unchanged.
     */
    private void updateEnabledCfgLabel()
    {
        Fabric fabric = admin.getDocument();
        String s = null;
        try
        {
            String s1 = ParseHelper.getTextBetween(fabric.getActiveZoneInfo(), "--BEGIN ZONE INFO", "--END ZONE INFO");
            StringTokenizer stringtokenizer = new StringTokenizer(s1, "\n\r");
            // If every line is blank, the loop ends on a blank line, s stays null and the label
            // shows None.
            if(stringtokenizer.countTokens() != 0)
            {
                // The first non-blank line starts with the name of the enabled configuration
                String s2 = null;
                while(stringtokenizer.hasMoreTokens())
                {
                    s2 = stringtokenizer.nextToken();
                    if(!s2.trim().equals(""))
                        break;
                }
                if(!s2.trim().equals(""))
                {
                    StringTokenizer stringtokenizer1 = new StringTokenizer(s2, "|");
                    if(stringtokenizer1.countTokens() != 0 && stringtokenizer1.hasMoreTokens())
                        s = stringtokenizer1.nextToken().trim();
                }
            }
        }
        catch(Exception exception)
        {
            return;
        }
        // Only the None case touches disableItem here; finding a name does not enable it again,
        // which is left to updateActionMenus.
        if(s == null)
        {
            s = "None";
            disableItem.setEnabled(false);
        }
        effectiveCfgLabel.setText((new StringBuffer("Effective Config: ")).append(s).append("  ").toString());
    }

    /**
     * Messages longer than 123 characters are cut to their first 120 plus "...", so the status bar
     * never shows more than 123. For example, a 200-character message becomes 123 characters,
     * while a message of exactly 123 is shown whole.
     */
    public void displayStatusMessage(String s)
    {
        if(s.length() > 123)
        {
            String s1 = s.substring(0, 120);
            s = (new StringBuffer(String.valueOf(s1))).append("...").toString();
        }
        statusBar.setText(s);
    }

    /**
     * Needs msgPane, so it works only after init has built the log area. It scrolls to the bottom
     * so the newest line is visible, and also copies the line into STATIC_BUFFER, which keeps
     * growing for the life of the class.
     */
    protected void appendMessage(String s)
    {
        messageBox.append((new StringBuffer(String.valueOf(s))).append("\n").toString());
        JScrollBar jscrollbar = msgPane.getVerticalScrollBar();
        jscrollbar.setValue(jscrollbar.getMaximum());
        msgPane.updateUI();
        STATIC_BUFFER.append((new StringBuffer(String.valueOf(s))).append("\n").toString());
    }

    /**
     * Requests DynamicData.html from the switch and returns its clock time formatted for the log.
     * It returns "Unknown" when the request fails, the web licence is missing, no swTime= or
     * swDateTime= line exists, or the value does not parse.
     */
    protected String getDateTime()
    {
        Request request = new Request("DynamicData.html", null);
        Response response = request.sendWithRetry(getCodeBase());
        if(response.getStatus() < 0 || !LicenseHandler.getInstance().hasWebLicense(response))
            return "Unknown";
        String s1 = response.getData();
        String s4 = ParseHelper.getTextBetween(s1, "--BEGIN SWITCH INFO", "--END SWITCH INFO");
        StringTokenizer stringtokenizer = new StringTokenizer(s4, "\r\n");
        String s2;
        // Scans the SWITCH INFO block one line at a time until a line contains either key; running
        // out of lines returns "Unknown".
        do
        {
            if(!stringtokenizer.hasMoreTokens())
                return "Unknown";
            s2 = stringtokenizer.nextToken();
        } while(s2.indexOf("swTime=") == -1 && s2.indexOf("swDateTime=") == -1);
        try
        {
            // The switch reports its time in seconds since the epoch
            long l = 0L;
            String s3 = null;
            // swTime= is checked first, so its value wins if a line has both keys; 7 and 11 are
            // the lengths of the two keys. Example: "swTime=1000" gives 1000 seconds, which
            // becomes 1,000,000 milliseconds.
            if(s2.indexOf("swTime=") != -1)
                s3 = s2.substring(s2.indexOf("swTime=") + 7);
            else
                s3 = s2.substring(s2.indexOf("swDateTime=") + 11);
            l = 1000L * Long.parseLong(s3.trim());
            Date date = new Date(l);
            SimpleDateFormat simpledateformat = new SimpleDateFormat("EEE MMM d  yyyy, h:mm a zzz");
            return simpledateformat.format(date);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return "Unknown";
    }

    /**
     * pollingOn is only stored; this class reads and writes it only through this getter and
     * setPollingOn.
     */
    public boolean isPollingOn()
    {
        return pollingOn;
    }

    public void setPollingOn(boolean flag)
    {
        pollingOn = flag;
    }

    /**
     * Builds the mode label from the name resource for the current zoning type. Example: type 1 in
     * interop mode shows two spaces, the WWN_ZONING text, then " (Interop Mode)".
     */
    public void zoneModeChanged()
    {
        String s = admin.getString(zoneModeNames[admin.getAppCfg().getZoningType()]);
        if(admin.getInteropMode())
            s = (new StringBuffer(String.valueOf(s))).append(" (Interop Mode)").toString();
        zoningModeLabel.setText((new StringBuffer("  ")).append(s).toString());
    }

    /**
     * Refreshes the panel whenever it exists, but touches menu items only after initDone, since
     * they are null until init creates them. In interop mode it disables the device and port
     * entries, forces zoning type 1 and selects WWN; otherwise it enables those two again, leaving
     * mixedItem as init set it.
     */
    public void refresh()
    {
        if(adminPanel != null)
            adminPanel.refresh();
        if(!initDone)
            return;
        if(admin != null)
            if(admin.getInteropMode())
            {
                deviceItem.setEnabled(false);
                portItem.setEnabled(false);
                admin.getAppCfg().setZoningType(1);
                wwnItem.setState(true);
            } else
            {
                deviceItem.setEnabled(true);
                portItem.setEnabled(true);
            }
    }

    /**
     * Walks up the parent chain to the first Frame, and returns null when the applet has no Frame
     * ancestor.
     */
    public Frame getTopMostFrame()
    {
        Component component;
        for(component = getParent(); component != null && !(component instanceof Frame); component = component.getParent());
        return (Frame)component;
    }

    public TabPage getCurrentPage()
    {
        return adminPanel.getCurrentPage();
    }

    /**
     * Status 0 means the fabric loaded and schedules a Refresher on the event dispatch thread; any
     * other value shows an error dialog and leaves the view as it is.
     */
    public void fabricLoadStatus(int i)
    {
        if(i != 0)
        {
            JOptionPane.showMessageDialog(getTopMostFrame(), "Cannot load information from the Fabric, the\nweb server on the switch might be down, you\ncan try later or click refresh button later");
            return;
        } else
        {
            SwingUtilities.invokeLater(new Refresher());
            return;
        }
    }

    /**
     * Animates the refresh icon, lets the panel react and reads the effective-config label again;
     * local zoning data is not reloaded until the user asks for a zoning refresh.
     */
    public void zoneStatusChanged()
    {
        setRefreshOn(true);
        adminPanel.notifyZoneChange();
        updateEnabledCfgLabel();
    }

    public void zoneActiveCfgChanged()
    {
        updateEnabledCfgLabel();
    }

    /**
     * commitSucceeded and commitFailed both re-enable the Actions items through
     * updateActionMenus(true); only the status text differs.
     */
    public void commitSucceeded()
    {
        statusBar.setText("Commit succedded");
        updateActionMenus(true);
    }

    public void commitFailed()
    {
        statusBar.setText("Commit failed");
        updateActionMenus(true);
    }

    /**
     * Asks for confirmation only when isDirty reports unsaved changes. The dialog uses
     * OK_CANCEL_OPTION (2) with a warning icon (2), and only Cancel, which also returns 2, keeps
     * the applet open; OK or closing the dialog continues.
     */
    public void dispose()
    {
        if(isDirty())
        {
            String s = admin.getString("CONFIRM_EXIT");
            if(JOptionPane.showConfirmDialog(getRootPane(), s, "Confirm Closing", 2, 2) == 2)
                return;
        }
        disposeWithNoConfirmation();
    }

    /**
     * Hides the applet, disposes the panel and the administration object, then lets closeWin
     * navigate away, with no dirty check.
     */
    public void disposeWithNoConfirmation()
    {
        setVisible(false);
        if(adminPanel != null)
        {
            adminPanel.dispose();
            adminPanel = null;
        }
        if(admin != null)
        {
            admin.dispose();
            adminPanel = null;
        }
        closeWin();
    }

    /**
     * Reads CLOSE_URL before clearing admin, so admin must be non-null when this runs. Afterwards,
     * methods that use admin (isDirty, updateActionMenus, commits) can no longer run. The URL is
     * resolved against the document base, and a malformed one is only logged.
     */
    protected void closeWin()
    {
        String s = admin.getString("CLOSE_URL");
        admin = null;
        try
        {
            // Set before the URL is built, so getIsDisposeCalled returns true even when the URL
            // turns out malformed.
            isDisposeCalled = true;
            URL url = new URL(getDocumentBase(), s);
            getAppletContext().showDocument(url);
        }
        catch(MalformedURLException malformedurlexception)
        {
            malformedurlexception.printStackTrace();
        }
    }

    public boolean getIsDisposeCalled()
    {
        return isDisposeCalled;
    }

    public boolean isDirty()
    {
        // Rebuild the raw zone data from the local model and compare it with the copy last read from the switch
        Fabric fabric = admin.getDocument();
        Configuration configuration = fabric.getCurrentEnabledCFG();
        String s = fabric.getZoneRawData();
        String s1 = fabric.getZoneInfoString();
        // The rebuilt string is the zone info, then either '\007', the configuration name, " null
        // " and '\005' when a configuration is enabled, or just '\005' otherwise, followed by the
        // maximum buffer size. Both sides are trimmed; null raw data always counts as dirty, since
        // equals(null) is false.
        if(configuration != null)
            s1 = (new StringBuffer(String.valueOf(s1))).append('\007').append(configuration.toString()).append(" null ").append('\005').toString();
        else
            s1 = (new StringBuffer(String.valueOf(s1))).append('\005').toString();
        s1 = (new StringBuffer(String.valueOf(s1))).append(fabric.getMaxBufferSizeAllowed()).toString();
        if(s1 != null)
            s1 = s1.trim();
        if(s != null)
            s = s.trim();
        return !s1.equals(s);
    }

    /**
     * Same as reloadZoneAdmin, including the authentication-error dialog it shows first.
     */
    public void reload()
    {
        reloadZoneAdmin();
    }

    /**
     * Opens a new ActiveCfgDialog over the shared top-most frame each time, titled from the
     * ACTIVE_CFG resource.
     */
    public void showActiveCfgInfo()
    {
        Frame frame = ZoneAdministration.getInstance().getTopMostFrame();
        admin.getDocument();
        ActiveCfgDialog activecfgdialog = new ActiveCfgDialog(frame, admin.getResource().getString("ACTIVE_CFG"));
        activecfgdialog.show();
    }

    /**
     * Applies the system look and feel only if it appears among the installed ones, then restyles
     * this applet's component tree; if setting it throws, the current look and feel stays.
     */
    private void setLookAndFeel()
    {
        javax.swing.UIManager.LookAndFeelInfo alookandfeelinfo[] = UIManager.getInstalledLookAndFeels();
        String s = UIManager.getSystemLookAndFeelClassName();
        for(int i = 0; i < alookandfeelinfo.length; i++)
            if(s.equals(alookandfeelinfo[i].getClassName()))
                try
                {
                    UIManager.setLookAndFeel(s);
                    SwingUtilities.updateComponentTreeUI(this);
                    return;
                }
                catch(Exception exception) { }

    }

    /**
     * Both callers start this on a new thread. The class-level lock covers only refreshZone, so
     * two refreshes started close together fetch one after the other. On success the refresh icon
     * is reset, and the label, the Actions items and the view are updated. An
     * IllegalStateException is reported as an unreachable switch, and an authentication failure
     * reloads the application.
     */
    final void refreshZoning()
    {
        try
        {
            displayStatusMessage("Trying to refresh zoning information...");
            synchronized(ZoneAdminApplet.class)
            {
                ZoneAdministration.getInstance().refreshZone();
            }
            setRefreshOn(false);
            updateEnabledCfgLabel();
            updateActionMenus(true);
            refresh();
            displayStatusMessage("Zoning information refreshed.");
        }
        catch(IllegalStateException illegalstateexception)
        {
            displayStatusMessage("Failed to refresh zone information. Switch is not reachable.");
        }
        catch(WebLicenseMissingException webmissingexception)
        {
            displayStatusMessage("Failed to refresh zone information. Web License is missing.");
        }
        catch(AuthenticationFailedException authenticationfailedexception)
        {
            reloadZoneAdmin();
        }
    }

    /**
     * Shows the authentication error (message type 0) and waits for OK, then sends the browser to
     * ZONE_ADMIN_URL resolved against the document base, which loads the application again; admin
     * must be non-null.
     */
    final void reloadZoneAdmin()
    {
        String s = "Authentication failed.\nClick OK to reload the current application.";
        JOptionPane.showMessageDialog(ZoneAdministration.getInstance().getTopMostFrame(), s, "Authentication Error", 0);
        URL url = null;
        try
        {
            url = new URL(getDocumentBase(), admin.getString("ZONE_ADMIN_URL"));
        }
        catch(MalformedURLException malformedurlexception)
        {
            malformedurlexception.printStackTrace();
        }
        getAppletContext().showDocument(url);
    }

    /**
     * true switches to the animated icon and reports the switch-side change in the status bar;
     * false restores the still icon, as refreshZoning does after reloading.
     */
    public void setRefreshOn(boolean flag)
    {
        if(flag)
        {
            refreshLabel.setIcon(refreshOnIcon);
            displayStatusMessage("Zoning configuration changed on the switch");
        } else
        {
            refreshLabel.setIcon(refreshOffIcon);
        }
    }

    /**
     * Callers treat exactly "OK" as valid and show any other string as the error text.
     */
    private String validateZoneSettings()
    {
        return admin.validateZoneSettings();
    }

    /**
     * Each of the four wizard methods opens a new wizard dialog over getTopMostFrame, which is
     * null when the applet has no Frame ancestor.
     */
    public void defineDeviceAlias()
    {
        Frame frame = getTopMostFrame();
        DefineDeviceAliasWizardDlg definedevicealiaswizarddlg = new DefineDeviceAliasWizardDlg(frame);
        definedevicealiaswizarddlg.showDialog();
    }

    public void addUnzonedDevices()
    {
        Frame frame = getTopMostFrame();
        AddUnzonedDevicesWizardDlg addunzoneddeviceswizarddlg = new AddUnzonedDevicesWizardDlg(frame);
        addunzoneddeviceswizarddlg.showDialog();
    }

    public void removeOfflineDevices()
    {
        Frame frame = getTopMostFrame();
        RemoveOfflineDevicesWizardDlg removeofflinedeviceswizarddlg = new RemoveOfflineDevicesWizardDlg(frame);
        removeofflinedeviceswizarddlg.showDialog();
    }

    public void replaceOfflineDevices()
    {
        Frame frame = getTopMostFrame();
        ReplaceOfflineDevicesWizardDlg replaceofflinedeviceswizarddlg = new ReplaceOfflineDevicesWizardDlg(frame);
        replaceofflinedeviceswizarddlg.showDialog();
    }

    /**
     * Version "4.1" goes to doCommitV4x; every other version commits on a new thread. The type
     * indexes ZoneConstants.COMMIT_TYPE for the log and decides what happens to the current
     * enabled configuration: 1 adopts the configuration to enable, 2 and 3 clear it, and 0 leaves
     * it.
     */
    public void doCommit(final int type)
    {
        if(ZoneAdministration.getVersion().equals("4.1"))
            doCommitV4x(type);
        else
            (new Thread(new Runnable() {

                public void run()
                {
                    String s3 = "Failed to commit changes to fabric: ";
                    Fabric fabric = admin.getDocument();
                    ZoneAdministration.getInstance().getTopMostFrame();
                    displayStatusMessage("Starting the Commit process...");
                    appendMessage((new StringBuffer("--- start of commit (")).append(ZoneConstants.COMMIT_TYPE[type]).append(") at: ").append(getDateTime()).toString());
                    // Disabling the Actions items keeps a second commit from starting while this
                    // one runs; each handled outcome below, except authentication failure, calls
                    // updateActionMenus(true) again.
                    updateActionMenus(false);
                    Response response = null;
                    try
                    {
                        response = ZoneAdministration.getInstance().commit(type);
                        // The ALPA list is refreshed only when commit returned without throwing.
                        admin.refreshALPAList();
                    }
                    catch(CfgBufferOverflowException cfgbufferoverflowexception)
                    {
                        handleExceptionMsg(cfgbufferoverflowexception.getMessage());
                        return;
                    }
                    catch(WebLicenseMissingException webmissingexception)
                    {
                        String s1 = (new StringBuffer(String.valueOf(s3))).append("Web License is missing on the switch.").toString();
                        handleExceptionMsg(s1);
                        return;
                    }
                    catch(ZoningLicenseMissingException zoningmissingexception)
                    {
                        String s2 = (new StringBuffer(String.valueOf(s3))).append(zoningmissingexception.getMessage()).toString();
                        handleExceptionMsg(s2);
                        return;
                    }
                    catch(NotPrimarySwitchException notprimaryswitchexception)
                    {
                        String s = (new StringBuffer(String.valueOf(s3))).append("Not the primary FCS switch in the fabric").toString();
                        handleExceptionMsg(s);
                        return;
                    }
                    catch(SecurityStateChangedException securitystatechangedexception)
                    {
                        String s4 = (new StringBuffer(String.valueOf(s3))).append("Security state changed in the fabric").toString();
                        handleExceptionMsg(s4);
                        return;
                    }
                    catch(AuthenticationFailedException authenticationfailedexception)
                    {
                        reloadZoneAdmin();
                        return;
                    }
                    // A status of -1 means the switch could not be reached; the reply data is read
                    // only after this check.
                    if(response.getStatus() == -1)
                    {
                        handleExceptionMsg("Failed to connect to switch: Please try again later");
                        return;
                    }
                    String s5 = response.getData();
                    appendMessage((new StringBuffer("Commit changes: ")).append(s5).toString());
                    // getReturnCode gives -1 for a reply it cannot parse, so an unexpected reply
                    // also counts as a failure and its reason text is used.
                    if(getReturnCode(s5) != 0)
                    {
                        String s6 = (new StringBuffer(String.valueOf(s3))).append(getReasonText(s5)).toString();
                        handleExceptionMsg(s6);
                        return;
                    }
                    // This update happens only after return code 0, so a failed enable or disable
                    // leaves the previous effective configuration in the model.
                    if(type == 1)
                        fabric.setCurrentEnabeledCFG(fabric.getCfgToEnable());
                    else
                    if(type == 2 || type == 3)
                        fabric.setCurrentEnabeledCFG(null);
                    updateEnabledCfgLabel();
                    updateActionMenus(true);
                    // Stores the committed buffer as the new raw zone data, the baseline isDirty
                    // compares against, with the maximum buffer size appended the same way isDirty
                    // appends it.
                    fabric.setZoneRawData((new StringBuffer(String.valueOf(fabric.getBufferedZoneInfoString()))).append(fabric.getMaxBufferSizeAllowed()).toString());
                    displayStatusMessage("Successfully committed the changes to the fabric");
                    appendMessage("Commit succeeded.");
                    appendMessage((new StringBuffer("--- end of commit at: ")).append(getDateTime()).toString());
                }
            })).start();
    }

    /**
     * Shared commit failure path: shows the message, logs it with "Commit Failed." and the end
     * time, and re-enables the Actions items. getDateTime sends one more request to the switch, so
     * the end line can read Unknown when the switch is down.
     */
    private void handleExceptionMsg(String s)
    {
        displayStatusMessage(s);
        appendMessage(s);
        appendMessage("Commit Failed.");
        appendMessage((new StringBuffer("--- end of commit at: ")).append(getDateTime()).toString());
        updateActionMenus(true);
    }

    /**
     * With false, all four Actions items (enable, disable, save, clear) are disabled. With true,
     * enable, save and clear are enabled, and disable only when a configuration is currently
     * enabled. Example: after a successful Disable commit the current configuration is null, so
     * Disable stays grey.
     */
    void updateActionMenus(boolean flag)
    {
        enableItem.setEnabled(flag);
        Configuration configuration = admin.getDocument().getCurrentEnabledCFG();
        disableItem.setEnabled(flag);
        if(flag)
        {
            if(configuration == null)
                disableItem.setEnabled(false);
            else
                disableItem.setEnabled(true);
        } else
        {
            disableItem.setEnabled(false);
        }
        saveItem.setEnabled(flag);
        clearItem.setEnabled(flag);
    }

    public void doCommitV4x(int i)
    {
    }

    /**
     * Sends the request once to Fabric.getBaseUrl, unlike getDateTime's sendWithRetry, and turns a
     * response without a web licence into WebLicenseMissingException.
     */
    public Response checkWebLicenseAndSendRequest(Request request)
        throws WebLicenseMissingException
    {
        ZoneAdministration.getInstance().getDocument();
        Response response = request.send(Fabric.getBaseUrl());
        if(!LicenseHandler.getInstance().hasWebLicense(response))
        {
            throw new WebLicenseMissingException("Web License Missing - Secure Request");
        } else
        {
            return response;
        }
    }

    // The switch answers with "<name>=<code>" followed by the reason text on the next lines
    private int getReturnCode(String s)
    {
        // Exactly one '=' is accepted: anything other than two tokens gives -1. Example:
        // "rc=0\r\nDone" splits into "rc" and "0\r\nDone", whose first line "0" parses to 0;
        // "a=b=1" gives three tokens and -1.
        StringTokenizer stringtokenizer = new StringTokenizer(s, "=");
        if(stringtokenizer.countTokens() != 2)
            return -1;
        try
        {
            stringtokenizer.nextToken();
            String s1 = stringtokenizer.nextToken();
            StringTokenizer stringtokenizer1 = new StringTokenizer(s1, "\r\n\t");
            return Integer.parseInt(stringtokenizer1.nextToken());
        }
        catch(Exception exception)
        {
            return -1;
        }
    }

    /**
     * Skips the code line and joins the remaining pieces, split on CR, LF and tab, with no
     * separator. Example: "rc=5\nZone db\nfull" returns "Zone dbfull". A reply without '=' makes
     * the second nextToken throw, which returns "details unavailable.".
     */
    private String getReasonText(String s)
    {
        try
        {
            StringTokenizer stringtokenizer = new StringTokenizer(s, "=");
            stringtokenizer.nextToken();
            String s1 = stringtokenizer.nextToken();
            StringTokenizer stringtokenizer1 = new StringTokenizer(s1, "\r\n\t");
            stringtokenizer1.nextToken();
            String s2 = "";
            while(stringtokenizer1.hasMoreTokens()) 
                s2 = (new StringBuffer(String.valueOf(s2))).append(stringtokenizer1.nextToken()).toString();
            return s2;
        }
        catch(Exception exception)
        {
            return "details unavailable.";
        }
    }

    /**
     * Launch parameters built by populateParameters and handed to admin.
     */
    protected Hashtable parameters;
    /**
     * Shared ZoneAdministration created in init; closeWin and destroy set it to null, after which
     * methods that use it cannot run.
     */
    protected ZoneAdministration admin;
    /**
     * Central panel; null before init builds it and after dispose or destroy.
     */
    private ZoneAdminPanel adminPanel;
    /**
     * Read-only commit log shown inside msgPane; it starts with a header line, and appendMessage
     * adds one line per call.
     */
    private JTextArea messageBox;
    private JLabel statusBar;
    private JLabel zoningModeLabel;
    private JLabel effectiveCfgLabel;
    private JButton effectiveCfgBtn;
    /**
     * Refresh indicator whose icon setRefreshOn swaps; clicks go to RefreshZoningMouseListener.
     */
    private JLabel refreshLabel;
    private JMenuBar menuBar;
    private JMenu fileMenu;
    private JMenu editMenu;
    private JMenu viewMenu;
    private JMenu actionsMenu;
    private JMenu toolsMenu;
    /**
     * Scroll pane around messageBox; it stays null when init returns early, which destroy uses to
     * decide whether to log the closing time.
     */
    JScrollPane msgPane;
    boolean isDisposeCalled;
    private JMenuItem printItem;
    private JMenuItem closeItem;
    private JMenuItem searchItem;
    private JMenuItem addWWNItem;
    private JMenuItem deleteWWNItem;
    private JMenuItem replaceWWNItem;
    /**
     * enableItem, disableItem, saveItem and clearItem are the four items updateActionMenus toggles
     * around commits.
     */
    private JMenuItem enableItem;
    private JMenuItem disableItem;
    private JMenuItem saveItem;
    private JMenuItem clearItem;
    private JMenuItem refreshZoneItem;
    private JMenuItem refreshFabricItem;
    private JMenuItem aboutItem;
    private JMenuItem activeCfgItem;
    private JMenuItem addUnzonedItem;
    private JMenuItem removeOffineDeviceItem;
    private JMenuItem deviceAliasItem;
    private JMenuItem replaceOfflineDeviceItem;
    /**
     * The four zoning-mode entries, each a ZoneMode built with its index into zoneModeNames.
     */
    private JCheckBoxMenuItem portItem;
    private JCheckBoxMenuItem wwnItem;
    private JCheckBoxMenuItem deviceItem;
    private JCheckBoxMenuItem mixedItem;
    private Font menuFont;
    private static final ImageIcon refreshOnIcon;
    private static final ImageIcon refreshOffIcon;
    private static final ImageIcon diffOnIcon;
    private static final ImageIcon diffOffIcon;
    /**
     * Set only at the end of init; refresh checks it before touching menu items.
     */
    private boolean initDone;
    private boolean pollingOn;
    /**
     * Shared by every instance in the class loader: appendMessage adds each log line, init replays
     * the content, and nothing in this class clears it.
     */
    private static StringBuffer STATIC_BUFFER = new StringBuffer();
    /**
     * Resource keys indexed by zoning type, which zoneModeChanged also uses with getZoningType: 0
     * port, 1 WWN, 2 ALPA, 3 mixed.
     */
    private static final String zoneModeNames[] = {
        "PORT_ZONING", "WWN_ZONING", "ALPA_ZONING", "MIXED_ZONING"
    };
    private static final String zoneModeToolTips[] = {
        "PORT_ZONING_TOOLTIP", "WWN_ZONING_TOOLTIP", "ALPA_ZONING_TOOLTIP", "MIXED_ZONING_TOOLTIP"
    };
    /**
     * Ctrl accelerators for the four modes, in the same order as zoneModeNames.
     */
    private static final KeyStroke zoneModeAccelerators[] = {
        KeyStroke.getKeyStroke(80, 2), KeyStroke.getKeyStroke(87, 2), KeyStroke.getKeyStroke(65, 2), KeyStroke.getKeyStroke(77, 2)
    };
    /**
     * Mnemonics for the four modes, again in zoneModeNames order.
     */
    private static final char zoneModeMnemonics[] = {
        'P', 'W', 'L', 'M'
    };
    private static final String PARAM_TOKEN = "token";
    private static final String PARAM_KEY = "key";
    private static final String PARAM_VERSION = "version";
    protected static final String secMessage = "The security state on the fabric has changed. \nZone Admin application will be closed now.\nPlease close all webtools windows and re-launch again.";
    private static final String saveOnlyWarning = "You are about to save the defined zoning configurations.\nThis action will only save the changes on defined configurations.\nAny changes made on the Effective Configuration will not take effect\nuntil it is re-enabled.\nDo you want to save Defined zoning configurations only?";

    /**
     * Loads the icons from images next to ProgramResource once, when the class loads, so they
     * exist before any constructor or init uses them.
     */
    static 
    {
        refreshOnIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(ProgramResource.class.getResource("images/tool_refreshview_animation.gif")));
        refreshOffIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(ProgramResource.class.getResource("images/tool_refresh1_26.gif")));
        diffOnIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(ProgramResource.class.getResource("images/tool_view_effectiveconfig_26.gif")));
        diffOffIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(ProgramResource.class.getResource("images/tool_view_effectiveconfig_26.gif")));
    }

}
