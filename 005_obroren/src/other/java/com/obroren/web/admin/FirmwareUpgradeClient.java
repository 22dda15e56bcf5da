/*
 * Reads a switch's firmware state into a FirmwareUpgradeDoc and sends firmware or firmware-key
 * download requests from it. getDoc makes two requests to the file-transfer page: the first sets
 * the dual-CP and soft-upgrade flags, and the second fills the partition version slots. It then
 * pulls the firmware key block out of the raw certificate page. putDoc stores the caller's doc in
 * the shared fud field, and buildPostString reads every value from that field. For download
 * actions, putDoc posts the key=value block that buildPostString builds; for action 2, it posts a
 * fastboot request to the reboot page.
 */
package com.obroren.web.admin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FirmwareUpgradeClient extends DocClient implements SwitchAdminConstantsIf, FWDLConstants {
    private static Logger logger = WTLoggerFactory.getLogger(FirmwareUpgradeClient.class);
    /**
     * Shared by getDoc, putDoc and buildPostString, so buildPostString must only run after putDoc
     * has set it.
     */
    private FirmwareUpgradeDoc fud;
    private static final String SWHTML = "FileXfer.html";
    private static final String SETKEY = "FileXfer";
    private static final String swHtml_SWSetting = "rebootAdmin.html";
    private static final String REBOOTSWITCH = "RebootSwitch";
    private static final String FASTBOOTSWITCH = "FastbootSwitch";

    private static final String HOST = "host";
    private static final String USER = "user";
    private static final String PASS = "passwd";
    private static final String ACCEPT_EULA = "acceptEULA";
    private static final String TYPE = "type";
    private static final String FILE = "filename";
    private static final String PROTOCOL = "protocol";
    private static final String FMTYPE = "firmwareType";
    private static final String FILESOURCE = "fileSource";
    private static final String ISAPBLADE = "isAPBlade";
    private static final String APBLADELIST = "apBladeList";
    private static final String ACTION = "action";
    private static final String FORCEINSTALL = "forceinstall";
    private static final String REBOOT = "reboot";
    private static final String STATUS = "status";
    private static final String AUTOCOMMIT = "autoCommit";
    private static final String SOFTUPGRADE = "softupgrade";
    /**
     * Keys of the fosversion response map. Slots 0 and 1 hold the active CP's two partitions, and
     * slots 2 and 3 hold the standby CP's.
     */
    private static final String PRIMARY0 = "activeCPPrimaryFWVersion";
    private static final String SECONDARY0 = "activeCPSecondaryFWVersion";
    private static final String PRIMARY1 = "standbyCPPrimaryFWVersion";
    private static final String SECONDARY1 = "standbyCPSecondaryFWVersion";
    /**
     * Suffixes appended to an application name to build keys in the doc's application firmware
     * map.
     */
    private final String PRIMARY = " Primary Partition";
    private final String SECONDARY = " Secondary Partition";
    private final String ISHAPOSSIBLE = "isHADownloadPossible";
    private final String ISCFGSECURE = "isCfgSecure";
    /**
     * Values written into the post's type field: 1 for a firmware file download and 5 for a
     * firmware key download.
     */
    private static final int FMFILE = 1;
    private static final int FMKEYTYPE = 5;
    private static final String SWCERTHTML = "SwitchCert.html";
    /**
     * Markers that getTextBetween uses to cut the key text out of the certificate page.
     */
    private static final String BEGIN_FIRMWARE_KEY_BLOCK_TEXT = "--BEGIN FIRMWARE KEY";
    private static final String END_FIRMWARE_KEY_BLOCK_TEXT = "--END FIRMWARE KEY";

    @Override
    @SuppressWarnings("unchecked")
    public Doc getDoc() throws SwitchException {
        Iterator itr;
        HashMap fwversionMap = null;
        HashMap response = null;
        // The doc is created only once and then reused on later calls, including a doc that putDoc
        // stored.
        if (fud == null) {
            fud = (FirmwareUpgradeDoc) getDocInstance();
        }
        // Clears the credentials, file name and action, so that a doc reused after a putDoc does
        // not carry them into the next request.
        fud.setUserName("");
        fud.setHostIP("");
        fud.setPassword("");
        fud.setFileName("");
        // reset the action type
        fud.setActionType(0);
        try {
            // Keeps the first response map that has a status entry. If no map has one, response
            // holds the last map read, and it stays null only when the iterator is empty or null.
            itr = doGet(SWHTML + "?type=3");
            while (null != itr && itr.hasNext()) {
                response = (HashMap) itr.next();
                String status = (String) response.get(STATUS);
                if (status != null) {
                    break;
                }
            }
            if (response != null) {
                String status = (String) response.get(STATUS);
                // Only a status of "dual", trimmed and in any case, turns on both dual-CP and soft
                // upgrade; any other value or a missing status turns both off.
                if (status != null && status.trim().equalsIgnoreCase("dual")) {
                    fud.setIsDualCP(true);
                    fud.setSoftUpgrade(true);
                } else {
                    fud.setSoftUpgrade(false);
                    fud.setIsDualCP(false);
                }
                fud.setHADownload(SwitchAdminUtil.getSafeBooleanValue(response, ISHAPOSSIBLE));
                fud.setCFGSecured(SwitchAdminUtil.getSafeBooleanValue(response, ISCFGSECURE));
            }
            // When several maps come back, the last one read wins.
            itr = doGet(SWHTML + "?fosversion=1");
            while (null != itr && itr.hasNext()) {
                fwversionMap = (HashMap) itr.next();
            }
            if (fwversionMap != null) {
                if (fud.isDualCP()) {
                    fud.setFOSVersion(0,
                            (String) fwversionMap.get(PRIMARY0));
                    fud.setFOSVersion(1,
                            (String) fwversionMap.get(SECONDARY0));
                    fud.setFOSVersion(2,
                            (String) fwversionMap.get(PRIMARY1));
                    fud.setFOSVersion(3,
                            (String) fwversionMap.get(SECONDARY1));
                } else {
                    //single CP case. Two partition versions and appl partition versions
                    fud.setFOSVersion(0, (String) fwversionMap.get(PRIMARY0));
                    fud.setFOSVersion(1, (String) fwversionMap.get(SECONDARY0));
                    // With ApplNames "a,,b", the blank entry is skipped. "a Primary Partition"
                    // gets the value of "aPrimaryApplVersion" and "a Secondary Partition" gets the
                    // value of "aSecondaryApplVersion"; b is handled the same way.
                    String applNames = (String) fwversionMap.get("ApplNames");
                    String pVersion = null;
                    String sVersion = null;
                    if (null != applNames && !applNames.trim().equalsIgnoreCase("")) {
                        String[] appNamesArray = applNames.split(",");
                        // The map is cleared only when the name list is non-blank, so a blank
                        // ApplNames leaves earlier entries in place.
                        fud.getApplFWMap().clear();
                        for (int i = 0; i < appNamesArray.length; i++) {
                            if (null != appNamesArray[i]
                                    && !appNamesArray[i].trim().equalsIgnoreCase("")) {
                                pVersion = (String) fwversionMap.get(appNamesArray[i]
                                        + "PrimaryApplVersion");
                                fud.getApplFWMap().put(appNamesArray[i] + PRIMARY, pVersion);
                                sVersion = (String) fwversionMap.get(appNamesArray[i]
                                        + "SecondaryApplVersion");
                                fud.getApplFWMap().put(appNamesArray[i] + SECONDARY, sVersion);
                            }
                        }
                    }
                    // A single CP has no standby partitions, so slots 2 and 3 get a fixed "None".
                    fud.setFOSVersion(2, "None");
                    fud.setFOSVersion(3, "None");
                }
            }
            // Reads the raw page text; if either marker can't be located, getTextBetween can store
            // null here.
            String swString = doRawGet(SWCERTHTML);
            fud.setFirmwarekeyContent(getTextBetween(swString, BEGIN_FIRMWARE_KEY_BLOCK_TEXT,
                    END_FIRMWARE_KEY_BLOCK_TEXT));
        } catch (Exception e) {
            logger.error("Failed to determine download type: ", e);
            // Only the message is kept in the SwitchException, and the full exception goes to the
            // error log.
            throw new SwitchException(e.getMessage());
        }
        return fud;
    }

    @Override
    public Object putDoc(Doc d) throws SwitchException {
        HashMap ret = null;
        Iterator itr = null;
        // The cast happens before the null check, so a null doc gets past the cast and then fails
        // the check.
        fud = (FirmwareUpgradeDoc) d;
        if (fud == null) {
            throw new SwitchException("FirmwareUpgradeClient: Doc objects are null");
        }
        try {
            StringBuffer buffer = new StringBuffer();
            int action = fud.getActionType();
            // Action 3 posts a firmware download and action 1 posts a firmware key download. For
            // both, the last response map read becomes the return value.
            if (action == 3
                    || action == 1) {
                // the post data carries the password, so only the action is logged
                logger.debug("Sending file transfer request for action {0}", new Object[]{action});
                itr = doSet(SETKEY, buildPostString(action), SWHTML);
                while (null != itr && itr.hasNext()) {
                    ret = (HashMap) itr.next();
                }
            } else {
                // Action 2 sends the fastboot key to the reboot page and ignores the reply. In
                // this branch ret stays null, so the caller gets null.
                if (fud.getActionType() == 1) {
                    buffer.append(REBOOTSWITCH);
                } else if (fud.getActionType() == 2) {
                    buffer.append(FASTBOOTSWITCH);
                }
                logger.debug("Sending data: \n {0}", new Object[]{buffer.toString()});
                doIgnoreResponseSet(buffer.toString(), buffer.toString(), swHtml_SWSetting);
            }
            return ret;
        } catch (Exception e) {
            logger.debug("FirmwareUpgradeClient: doPut failed:", e);
            throw new SwitchException(e.getMessage());
        }
    }

    /**
     * Builds the body between the BEGIN and END FILE_XFER lines as one key=value per line, taking
     * every value from fud. firmwareAction picks between key download (1) and file download (any
     * other value).
     */
    private String buildPostString(int firmwareAction) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("--BEGIN FILE_XFER\n");
        buffer.append("host=" + fud.getHostIP() + "\n");
        buffer.append("user=" + fud.getUserName() + "\n");
        buffer.append("filename=" + fud.getFileName() + "\n");
        buffer.append("protocol=" + fud.getProtocol() + "\n");
        buffer.append("passwd=" + fud.getPassword() + "\n");
        buffer.append("acceptEULA=1\n");
        // isAPBlade becomes 1 only when an AP blade is selected or the switch is Sabre, and the
        // firmware type is not "FOS" in any case. For example, Sabre with type "dmm" gives 1, and
        // Sabre with "fos" gives 0.
        if (fud.isAPBladeSelected() || AdvSwitchFactory.getInstance().getSwitch(false).isSabre()) {
            if ("FOS".equalsIgnoreCase(fud.getFirmwareType())) {
                //for sabre if it is firmware download, still we send 0
                buffer.append(ISAPBLADE + "=" + "0" + "\n");
            } else {
                buffer.append(ISAPBLADE + "=" + "1" + "\n");
            }
        } else {
            buffer.append(ISAPBLADE + "=" + "0" + "\n");
        }
        buffer.append(FMTYPE + "=" + fud.getFirmwareType() + "\n");
        String skipVersionCheckValue = "0";
        if (fud.isSkipVersionCheck()) {
            skipVersionCheckValue = "1";
        }
        buffer.append(FILESOURCE + "=" + fud.getFileSource() + "\n");
        // A list of [3, 5] produces "apBladeList=3,5", with no comma after the last entry.
        ArrayList appBladelist = fud.getApBladeList();
        if (null != appBladelist && appBladelist.size() > 0) {
            buffer.append(APBLADELIST);
            buffer.append(EQUAL);
            for (int j = 0; j < appBladelist.size(); j++) {
                buffer.append(appBladelist.get(j));
                if (appBladelist.size() != (j + 1)) {
                    buffer.append(",");
                }
            }
            buffer.append("\n");
        } else {
            // With an empty or null list, Sabre switches still get apBladeList=0; other switches
            // get no apBladeList line at all.
            if (AdvSwitchFactory.getInstance().getSwitch(false).isSabre()) {
                buffer.append(APBLADELIST + "=" + "0" + "\n");
            }
        }
        buffer.append("skipversioncheck=" + skipVersionCheckValue);
        buffer.append("\n");
        if (fud.isSkipHADownloadCheck()) {
            buffer.append("skipHADownloadCheck=1\n");
        }
        if (fud.isEraseSA()) {
            buffer.append("erasesa=1\n");
        }
        // Action 1 produces "type=5" and "action=1", and any other action produces "type=1" and
        // "action=3"; the int constants become text through string concatenation.
        if (firmwareAction == 1) {
            buffer.append(TYPE + EQUAL + FMKEYTYPE + "\n");
            buffer.append(ACTION + EQUAL + "1" + "\n");
        } else {
            buffer.append(TYPE + EQUAL + FMFILE + "\n");
            buffer.append(ACTION + EQUAL + "3" + "\n");
        }
        // forceinstall, reboot and autoCommit are always sent as 1, whatever the doc holds.
        buffer.append(FORCEINSTALL);
        buffer.append(EQUAL);
        buffer.append(ONE);
        buffer.append("\n");
        buffer.append(REBOOT);
        buffer.append(EQUAL);
        buffer.append(ONE);
        buffer.append("\n");
        buffer.append(AUTOCOMMIT);
        buffer.append(EQUAL);
        buffer.append(ONE);
        buffer.append("\n");
        // The softupgrade line appears only for a soft upgrade, which getDoc sets together with
        // dual CP.
        if (fud.isSoftUpgrade()) {
            buffer.append(SOFTUPGRADE);
            buffer.append(EQUAL);
            buffer.append(ONE);
            buffer.append("\n");
        }
        buffer.append("--END FILE_XFER\n");
        return buffer.toString();
    }

    /**
     * Parsing out the text between tag1 and tag2 and returns the firmwareKey
     * contents, or null if it cannot be extracted
     */
    private static String getTextBetween(String str, String tag1, String tag2) {
        try {
            // If str is null or the indexes make an invalid range for substring, the exception is
            // caught and null is returned.
            int index1 = str.indexOf(tag1);
            int index2 = str.indexOf(tag2);
            return str.substring(index1 + tag1.length(), index2);
        } catch (IllegalArgumentException ex) {
            return null;
        } catch (Exception ex) {
            return null;
        }
    }
}
