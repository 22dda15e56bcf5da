/*
 * A confirmation dialog that commits the zone database being edited to the fabric, either saving
 * only (enableFlag 0) or saving and enabling a configuration (enableFlag 6). The constructor takes
 * the administration singleton, its fabric document and the zone database attributes, then builds
 * and shows the dialog. For an offline zone database outside web-tools mode, OK first resolves the
 * ZoningFabric and fetches the stored metadata. It then runs the seed switch, version, AD and
 * snapshot checks, and any refusal stops the save. Both paths end in saveZoneDbToFabric, which
 * validates, keeps rollback data, commits and waits; after a successful offline commit the dirty
 * flag is cleared, the timestamp is stored and the database is also saved to the repository. State
 * passes between methods through fields: zoningFabric and metaData are set in okButtonHandler
 * before the checks read them, cfgToBeEnabled is set by getSaveText, and lastZoneChangeTimeStamp
 * is set by isOnlineZoneDbChanged.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZoneDatabaseMetaData;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.ZoningFabric;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JOptionPane;

/**
 * Instantiate this class to display a OKCancel dialog.
 * 
 */
public class SaveToFabricDialog extends BOkCancelDialog
{
    /** used for locale resource */
    private static ResourceBundle resourceBundle = ProgramResource.getBundle();

    /** Used to store admin object */
    private ZoneAdministration admin;

    /** Used to store fabric object */
    private Fabric fabric;

    /**
     * Attributes of the zone database being saved; isLive() picks the live path, which skips the
     * offline checks, the rollback snapshot and the repository save.
     */
    private ZoneDatabase zoneDbAttributes;

    /** Used to store flag for enable or disable operation */
    private int enableFlag;

    /** parentFrame */
    private Frame parentFrame;

    /**
     * Resolved in okButtonHandler only on the offline path; while null, isSeedSwitchChanged
     * reports no change and isSupportedFOSVersion reports supported.
     */
    private ZoningFabric zoningFabric = null;

    /**
     * Raw text of fabric file "0", parsed by key in the seed switch, version and AD checks; a
     * fetch that fails with an authentication or license error leaves the previous value, null at
     * first.
     */
    private String metaData = null;

    /**
     * Set by isOnlineZoneDbChanged and written to the fabric after a successful offline commit;
     * stays 0 if that read never succeeds.
     */
    private long lastZoneChangeTimeStamp;

    /**
     * Configuration passed to the fabric on commit for any flag other than 0; filled only by
     * getSaveText when enableFlag is 6, otherwise null.
     */
    private Configuration cfgToBeEnabled = null;

    /**
     * Constructor.
     * 
     * @param parent
     *        The parent frame for this dialog box.
     * @param flag
     *        The flag of type of operation for this dialog box.
     * @param title
     *        The title for this dialog box.
     * @throws Exception
     */
    public SaveToFabricDialog(Frame parent, int flag, String title) throws Exception
    {
        super(parent, true, title, false);

        // Only the values 6 and 0 are tested; any other value gives empty prompt text, and at
        // commit it is handled like 6.
        enableFlag = flag;
        parentFrame = parent;
        admin = ZoneAdministration.getInstance();
        fabric = admin.getDocument();
        zoneDbAttributes = admin.getDocument().getZoneDbAttributes();

        // All fields that createMainPanel and getSaveText read are assigned before this call.
        initialize();
        setSize(new Dimension(500, 225));

        setVisible(true);
    }

    /**
     * In enable mode, clears the pending configuration so that a cancelled enable leaves none
     * selected on the fabric.
     */
    protected void cancelButtonHandler()
    {
        if (6 == enableFlag)
        {
            fabric.setCfgToEnable((Configuration)null);
        }
    }

    /**
     * If this zoneDb is offline, checks whether its seed switch, software version, AD status or the fabric's zone
     * database snapshot changed and prompts. Then commits to the fabric and, for an offline zoneDb, saves it to the
     * repository as well.
     */
    protected void okButtonHandler()
    {
        // Web-tools users and live zone databases skip every offline check and go straight to the
        // commit below.
        if (ZoneAdministration.isWebToolsUser() || zoneDbAttributes.isLive())
        {
            dispose();
        }
        else
        {
            boolean hasError = false;
            String errMsg = null;
            try
            {
                // Any of the four exceptions aborts the save, but only a ZoneManagerException
                // supplies a message; for the other three the error dialog is shown with a null
                // message.
                zoningFabric = admin.getFabricById(zoneDbAttributes.getFabricId());
            }
            catch (ClassNotFoundException e)
            {
                hasError = true;
                WTLogger.getLogger(WTModule.ZoneAdmin).error("SaveToFabricDialog.okButtonHandler()> ", e);
            }
            catch (InstantiationException e)
            {
                hasError = true;
                WTLogger.getLogger(WTModule.ZoneAdmin).error("SaveToFabricDialog.okButtonHandler()> ", e);
            }
            catch (IllegalAccessException e)
            {
                hasError = true;
                WTLogger.getLogger(WTModule.ZoneAdmin).error("SaveToFabricDialog.okButtonHandler()> ", e);
            }
            catch (ZoneManagerException ex)
            {
                hasError = true;
                WTLogger.getLogger(WTModule.ZoneAdmin).error("SaveToFabricDialog.okButtonHandler()> ", ex);
                errMsg = ZoneAdminApplet.getMessageForErrorCode(ex);
            }
            finally
            {
                // Because this return sits inside finally, the method exits here only when a
                // lookup exception set hasError.
                if (hasError)
                {
                    dispose();
                    JOptionPane.showMessageDialog(parentFrame, errMsg, resourceBundle.getString("SAVE_TO_FABRIC_ABORT"),
                                                  JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            // The dialog is closed before any of the follow-up prompts below appear.
            dispose();
            try
            {
                // An authentication or license failure is ignored, so the checks below parse
                // whatever metaData already held.
                metaData = admin.getDocument().fetchFile("0");
            }
            catch (AuthenticationFailedException e)
            {
                // ignored
            }
            catch (WebLicenseMissingException e)
            {
                // ignored
            }
            // showConfirmDialog returns 1 for No, so only No aborts; Yes (0) or closing the prompt
            // (-1) lets the save go on.
            if (isSeedSwitchChanged()
                && JOptionPane.showConfirmDialog(parentFrame,
                                                 resourceBundle.getString("SEEDSWITCH_MISMATCH_DETAILS"),
                                                 resourceBundle.getString("SEEDSWITCH_MISMATCH"),
                                                 JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == 1)
            {
                return;
            }

            // A version the check rejects gives an error with no option to continue.
            if (!isSupportedFOSVersion())
            {
                JOptionPane.showMessageDialog(parentFrame, resourceBundle.getString("FOS_VERSION_MISMATCH"),
                                              resourceBundle.getString("UNSUPPORTED_FOS_VERSION"),
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }

            // 1 means AD went from disabled to enabled, 2 the reverse, and 0 no change or an
            // unrecognised stored value; each nonzero case has its own confirm prompt.
            int adChange = isADStatusChanged();

            if (adChange == 1)
            {
                if (JOptionPane.showConfirmDialog(parentFrame, resourceBundle.getString("AD_DISABLED_ENABLED"),
                                                  resourceBundle.getString("AD_ENABLED"), JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.WARNING_MESSAGE) == 1)
                {
                    return;
                }
            }
            else if (adChange == 2)
            {
                if (JOptionPane.showConfirmDialog(parentFrame, resourceBundle.getString("AD_ENABLED_DISABLED"),
                                                  resourceBundle.getString("AD_DISABLED"), JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.WARNING_MESSAGE) == 1)
                {
                    return;
                }
            }
            // Title for a plain save; enable mode uses its own title instead.
            final String errMsg1 = ProgramResource.getBundle().getString("TO_FABRIC");
            String appTitle = (6 == enableFlag) ? ProgramResource.getBundle().getString("ENABLE_TO_FABRIC")
                                                : errMsg1;

            // If the session cannot be re-established, a warning is shown but the flow still goes
            // on to the snapshot check and the commit.
            boolean downloadStatus = ZoneAdministration.getZoneApplet().reEstablishSession(appTitle);

            if (!downloadStatus)
            {
                JOptionPane.showMessageDialog(parentFrame, resourceBundle.getString("APPLY_ABORTED_DO_SAVEAS"),
                                              resourceBundle.getString("CREDENTIALS_AUTHENTICATION_ERROR"),
                                              JOptionPane.WARNING_MESSAGE);
            }

            // Besides comparing timestamps, this call fills lastZoneChangeTimeStamp, which is
            // stored on the fabric after a successful commit.
            if (isOnlineZoneDbChanged()
                && JOptionPane.showConfirmDialog(parentFrame,
                                                 resourceBundle.getString("SNAPSHOT_MISMATCH_DETAILS"),
                                                 resourceBundle.getString("SNAPSHOT_MISMATCH"),
                                                 JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == 1)
            {
                return;
            }

        }
        boolean processed = saveZoneDbToFabric();
        // The offline follow-up runs only when the commit left no trace error message.
        if (processed && !(ZoneAdministration.isWebToolsUser()) && !(zoneDbAttributes.isLive()))
        {
            ZoneAdministration.getZoneApplet().setDirty(false);
            // Records the change time read by isOnlineZoneDbChanged as the fabric's known zone
            // timestamp, which the next snapshot check compares against.
            fabric.setZoneTimeStamp(lastZoneChangeTimeStamp);
            saveZoneDbToRepoAlso();
        }
    }

    /*
     * To compare current seed switch with the seed switch in old meta data file
     */
    private boolean isSeedSwitchChanged()
    {
        // Compares the WWN stored under "SwitchWwn" in the metadata with the live seed switch WWN;
        // any difference counts as changed.
        boolean status = false;
        if (zoningFabric != null)
        {
            String oldSeedSwitch = ZoneDatabaseMetaData.parseZoneDbMetaData(metaData, "SwitchWwn");
            String newSeedSwitch = zoningFabric.getSeedSwitchWwn();

            WTLogger.getLogger(WTModule.ZoneAdmin).debug("isSeedSwitchChanged()> old seed switch WWN: " + oldSeedSwitch);
            WTLogger.getLogger(WTModule.ZoneAdmin).debug("isSeedSwitchChanged()> new seed switch WWN: " + newSeedSwitch);

            if (!oldSeedSwitch.equals(newSeedSwitch))
            {
                status = true;
            }
        }
        return status;
    }

    private boolean isOnlineZoneDbChanged()
    {
        boolean status = false;
        try
        {
            // Live reads are turned on only for the two timestamp reads below; finally turns them
            // off again even when an exception leaves this block.
            fabric.setNeedsLiveData(true);
            lastZoneChangeTimeStamp = fabric.getZoneChangeTimeFromFabric();
            long oldTimeStamp = fabric.getZoneTimeStamp();

            // Any difference, earlier or later, counts as a change in the fabric's zone database.
            if (lastZoneChangeTimeStamp != oldTimeStamp)
            {
                WTLogger.getLogger(WTModule.ZoneAdmin).debug("isOnlineZoneDbChanged()> old zone change timestamp: "
                                                             + oldTimeStamp);
                WTLogger.getLogger(WTModule.ZoneAdmin).debug("isOnlineZoneDbChanged()> new zone change timestamp: "
                                                             + lastZoneChangeTimeStamp);

                status = true;
            }
        }
        catch (AuthenticationFailedException e)
        {
            // treated as unchanged
        }
        catch (WebLicenseMissingException e)
        {
            // treated as unchanged
        }
        finally
        {
            // An authentication or license failure leaves status false, so the save continues
            // without the snapshot prompt.
            fabric.setNeedsLiveData(false);
        }

        return status;
    }

    private boolean isSupportedFOSVersion()
    {
        boolean fosVerLevel = true;

        if (zoningFabric != null)
        {
            String oldVersionNumber = ZoneDatabaseMetaData.parseZoneDbMetaData(metaData, "SwitchFosVersion");
            // The first character of each version string is dropped and the rest must parse as an
            // int.
            oldVersionNumber = oldVersionNumber.substring(1);

            String newVersionNumber = zoningFabric.getSeedSwitchVersion();
            newVersionNumber = newVersionNumber.substring(1);

            int newNumber = 0;
            int oldNumber = 0;

            try
            {
                // A parse failure is logged and leaves the number at 0; if both fail, both are 0
                // and the version is treated as supported.
                oldNumber = Integer.parseInt(oldVersionNumber);
            }
            catch (NumberFormatException e)
            {
                WTLogger.getLogger(WTModule.ZoneAdmin).error("SaveToFabricDialog.isSupportedFOSVersion()> "
                                                             + "VersionNumber from MetaData is: " + oldVersionNumber);
            }

            try
            {
                newNumber = Integer.parseInt(newVersionNumber);
            }
            catch (NumberFormatException e)
            {
                WTLogger.getLogger(WTModule.ZoneAdmin).error("SaveToFabricDialog.isSupportedFOSVersion()> "
                                                             + "VersionNumber from ZoningFabric is: " + newVersionNumber);
            }

            // Equal numbers pass whatever their value; only a different new number is
            // range-checked. For example, old 510 and new 620 pass, old 620 and new 720 fail, and
            // a new string that fails to parse (0) fails.
            if (oldNumber != newNumber)
            {
                WTLogger.getLogger(WTModule.ZoneAdmin).debug("isSupportedFOSVersion()> old versionNumber is: "
                                                             + oldVersionNumber);

                WTLogger.getLogger(WTModule.ZoneAdmin).debug("isSupportedFOSVersion()> new versionNumber is: "
                                                             + newVersionNumber);

                if ((newNumber < 500) || (newNumber > 699))
                {
                    fosVerLevel = false;
                }
            }
        }
        return fosVerLevel;
    }

    private int isADStatusChanged()
    {
        int status = 0;

        // Compares the stored "ADEnabled" text with the live flag, both as "true"/"false" strings;
        // a stored value that is neither returns 0.
        String metaADStatus = ZoneDatabaseMetaData.parseZoneDbMetaData(metaData, "ADEnabled");
        String realADStatus = new Boolean(zoningFabric.isVirtualFabricEnabled()).toString();

        // ADEnabled, oldADstatus, NewADstatus
        // True, True, True > status=0
        // True, True, False > status=2
        // False, False, False > status=0
        // False, False, True > status=1

        if (!realADStatus.equals(metaADStatus))
        {
            WTLogger.getLogger(WTModule.ZoneAdmin).debug("isADStatusChanged()> old AD status: " + metaADStatus);
            WTLogger.getLogger(WTModule.ZoneAdmin).debug("isADStatusChanged()> new AD status: " + realADStatus);

            String stringFalse = new Boolean(false).toString();
            String stringTrue = new Boolean(true).toString();

            if (metaADStatus.equals(stringFalse) && realADStatus.equals(stringTrue))
            {
                status = 1;
            }
            else if (metaADStatus.equals(stringTrue) && realADStatus.equals(stringFalse))
            {
                status = 2;
            }
        }
        return status;
    }

    private void saveZoneDbToRepoAlso()
    {
        try
        {
            // A failure here is only logged: the fabric commit has already succeeded and the dirty
            // flag has already been cleared.
            admin.saveToRepository(zoningFabric, "3");
        }
        catch (ClassNotFoundException e)
        {
            WTLogger.getLogger(WTModule.ZoneAdmin).error("SaveToFabricDialog.saveZoneDbToRepoAlso()> ", e);
        }
        catch (InstantiationException e)
        {
            WTLogger.getLogger(WTModule.ZoneAdmin).error("SaveToFabricDialog.saveZoneDbToRepoAlso()> ", e);
        }
        catch (IllegalAccessException e)
        {
            WTLogger.getLogger(WTModule.ZoneAdmin).error("SaveToFabricDialog.saveZoneDbToRepoAlso()> ", e);
        }
        catch (ZoneManagerException e)
        {
            WTLogger.getLogger(WTModule.ZoneAdmin).error("SaveToFabricDialog.saveZoneDbToRepoAlso()> ", e);
            WTLogger.getLogger(WTModule.ZoneAdmin).error(ZoneAdminApplet.getMessageForErrorCode(e));
        }
    }

    /**
     * 1. sets the configuration to enable, if any. 2. then validates the zone settings and commits the zonedb to
     * the fabric.
     * 
     * @return true if the commit finished without an error message
     */
    private boolean saveZoneDbToFabric()
    {
        boolean saveStatus = false;
        // Flag 0 commits with no configuration to enable; any other flag passes cfgToBeEnabled,
        // which may still be null.
        if (0 == enableFlag)
        {
            fabric.setCfgToEnable((Configuration)null);
        }
        else
        {
            fabric.setCfgToEnable(cfgToBeEnabled);
        }

        // Only the exact string "OK" allows the commit; any other result is shown in the status
        // message and false is returned.
        String status = admin.validateZoneSettings();

        if (status.equals("OK"))
        {
            // Clearing the trace message first means the emptiness test after the commit reflects
            // only this commit.
            ZoneAdministration.getZoneApplet().setTraceErrorMessage("");

            // Rollback data must be captured before doCommit changes the fabric.
            this.saveConfigForRollback();

            // The commit runs on its own thread; the wait below makes this method return only once
            // it has finished.
            ZoneAdministration.getZoneApplet().doCommit(enableFlag);
            try
            {
                ZoneAdministration.getZoneApplet().waitForCommitThreadToFinish();
            }
            catch (InterruptedException e)
            {
                // On interruption the result is taken from the trace message as it stands at that
                // moment; finally still runs but does not change this return value.
                return ZoneAdministration.getZoneApplet().getTraceErrorMessage().length() == 0;
            }
            finally
            {
                // Success means the commit left the trace message empty.
                saveStatus = (ZoneAdministration.getZoneApplet().getTraceErrorMessage().length() == 0);
            }
        }
        else
        {
            ZoneAdministration.getZoneApplet().displayStatusMessage("Error: " + status
                                                                    + ". Please correct the problem and try again.");
        }
        return saveStatus;
    }

    /**
     * Save defined and effective config map to admin object to rollbacl in case of any errors during commt
     */
    private void saveConfigForRollback()
    {
        // Rollback data is kept only for offline zone databases outside web-tools mode.
        if (!(ZoneAdministration.isWebToolsUser()))
        {
            if (!(zoneDbAttributes.isLive()))
            {
                /*
                 * keep whole definedEffectiveConfigMap, and save to admin, and rollback will use it
                 */
                Map definedEffectiveConfigMap;

                try
                {
                    // If either fabric read throws, the exception is logged at debug level and no
                    // map is handed to admin.
                    definedEffectiveConfigMap = new HashMap();
                    fabric.setNeedsLiveData(true);

                    // The effective and defined zone data are stored under fixed keys that
                    // rollback reads back from admin.
                    definedEffectiveConfigMap.put("backup_eff_gzoneinfo_htm", fabric.getActiveZoneInfo());
                    definedEffectiveConfigMap.put("backup_def_gzoneinfo_htm", fabric.getZoneRawDataFromFabric());
                    admin.setDefinedEffectiveCfgMap(definedEffectiveConfigMap);
                }
                catch (Exception e)
                {
                    WTLogger.getLogger(WTModule.ZoneAdmin).debug("SaveToFabricDialog.saveConfigForRollback()> ", e);
                }
                finally
                {
                    fabric.setNeedsLiveData(false);
                }
            }
        }
    }

    /**
     * overrides method in super.
     * 
     * @return the main panel.
     */
    protected BPanel createMainPanel() throws Exception
    {
        // Order: the save prompt, the automatic-repository note for offline databases only, then
        // the OK instruction, with 5-pixel struts between the parts. Building the save prompt also
        // sets cfgToBeEnabled.
        BPanel mainPane = super.createMainPanel();
        FlexTextLabel saveText = new FlexTextLabel(getSaveText());
        FlexTextLabel clickOkText = new FlexTextLabel(resourceBundle.getString("CLICK_OK"));

        mainPane.add(saveText, BPanel.H_FILLER_CONSTRAINTS);
        mainPane.add(Box.createVerticalStrut(5), BPanel.H_FILLER_CONSTRAINTS);

        if (!zoneDbAttributes.isLive())
        {
            mainPane.add(new FlexTextLabel(getImplicitSaveText()), BPanel.H_FILLER_CONSTRAINTS);
            mainPane.add(Box.createVerticalStrut(5), BPanel.H_FILLER_CONSTRAINTS);
        }

        mainPane.add(clickOkText, BPanel.H_FILLER_CONSTRAINTS);

        return mainPane;
    }

    /*
     * Get text that to prompt when applying changes with no activation or with activation.
     */
    private String getSaveText()
    {
        String text = "";

        if (6 == enableFlag)
        {

            // The configuration already pending on the fabric is preferred; if there is none, the
            // currently enabled one is used, so confirming re-enables it.
            cfgToBeEnabled = fabric.getCfgToEnable();
            if (cfgToBeEnabled == null)
            {
                cfgToBeEnabled = fabric.getCurrentEnabledCFG();
            }

            if (zoneDbAttributes.isLive())
            {
                text += resourceBundle.getString("CONFIRM_SAVE_WITH_ENABLE1");
            }
            else
            {
                text += "You are about to save Zone DB ";
                text += zoneDbAttributes.getZoneDbName();
                text += " to the fabric and enable ";
            }
            // Appended through string concatenation, so a null configuration appears as "null".
            text += cfgToBeEnabled;
            text += resourceBundle.getString("CONFIRM_SAVE_WITH_ENABLE2");
            text += "\n\n";
            text += resourceBundle.getString("REPLACE_OLD_CONFIG");

        }
        else if (0 == enableFlag)
        {
            // Save-only mode uses resource text, naming the zone database only in the offline
            // case; any flag other than 0 or 6 returns "".
            if (zoneDbAttributes.isLive())
            {
                text += resourceBundle.getString("CONFIRM_SAVE_WITHOUT_ENABLE");
            }
            else
            {
                text += resourceBundle.getString("CONFIRM_SAVE_OFFLINE1");
                text += zoneDbAttributes.getZoneDbName();
                text += resourceBundle.getString("CONFIRM_SAVE_OFFLINE2");
            }
        }

        return text;
    }

    private String getImplicitSaveText()
    {
        // Produces text such as "Note: Zone DB Z will be saved automatically to the offline
        // repository for fabric F also.", with " and AD A" inserted before " also." when the check
        // below passes.
        String text = "Note: Zone DB " + zoneDbAttributes.getZoneDbName()
                      + " will be saved automatically to the offline repository " + "for fabric "
                      + zoneDbAttributes.getFabricName();
        // The AD name is added only when the zone database's seed switch version is not
        // AD-unaware.
        if (!(ZoneAdminApplet.isAdUnawareFabric(zoneDbAttributes.getSeedSwitchFosVersion())))
        {
            text += " and AD " + zoneDbAttributes.getAdName();
        }
        text += " also.";
        return text;

    }
}
