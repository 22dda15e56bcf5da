/*
 * Runs a browser applet for editing a switch fabric's zoning database. It reads fabric, license
 * and qloop data over HTTP, builds a tabbed editor (ZAdminTabPanel) under a row of buttons and a
 * status bar, and writes the whole edited database back as one formatted buffer. Zones, configs,
 * aliases, qloops and Ipos live in Vectors held by the applet, which the panels and the nested
 * searchDialog change directly. formatZoneInfo validates those Vectors and serialises them into
 * saveFormatBuffer. applyToSwitch then posts the buffer through SendCfgInfo on a zoneCommThread
 * and polls until the switch reports a final result. Startup runs on start's background thread:
 * appletStartup loads images and fabric data and may show the zoneMode chooser, and
 * startTheTabPanel then starts a 15-second polling thread and a thread that blinks the refresh
 * button while blink mode is on.
 */
package com.obroren.web.zoningview;

import com.obroren.util.LicenseCtrl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The applet is the ActionListener and KeyListener for its own buttons. It is also the Runnable
 * behind the polling thread tr, whose run method reads zoning data every 15 seconds while no local
 * change is pending.
 */
public class ZoneAdmin extends JApplet implements ActionListener, KeyListener, Runnable
{

    // images for jTree icons.
    final String closedImageName = "folderclosed.gif";
    /**
     * Each icon name is resolved against the document base when appletStartup loads the tree
     * images.
     */
    final String openedImageName = "folderopened.gif";
    final String leafImageName = "leafnode.gif";

    /**
     * Numbered dialog kinds, 1 to 5.
     */
    static final int DLG_CREATE_MEMBER = 1;
    static final int DLG_RENAME_MEMBER = 2;
    static final int DLG_ADDOTHER_MEMBER = 3;
    static final int DLG_ADDLUN_MEMBER = 4;
    static final int DLG_ADDOTHERHOST_MEMBER = 5;

    /**
     * Values stored in the static zoningMode. The zoneMode chooser maps its four radio buttons
     * onto them, and interop mode forces WWN_ZONING.
     */
    static final int MIX_ZONING = 0;
    static final int PORT_ZONING = 1;
    static final int WWN_ZONING = 2;
    static final int ALPA_ZONING = 3;


    /**
     * Static, so every instance loaded by the same class loader shares it. It stays at 0
     * (MIX_ZONING) until appletStartup or the zoneMode chooser sets it.
     */
    public static int zoningMode = 0; // WWN_ZONING, PORT_ZONING, MIX_ZONING
    /**
     * Set when the simulate page parameter is exactly true. Fabric, qloop and commit requests then
     * go to servlets on port 8080 of the code-base host. The poll and abort requests still use the
     * document base.
     */
    public static boolean simulate = false;   // setup for simulation mode
    /**
     * clearAll sets this just before calling ApplyChange, which then skips its own confirmation
     * dialog. After a successful commit, applyToSwitch resets it and sets cfgEnabled back to a
     * single space.
     */
    static boolean clearAllFlag = false;

    /**
     * This is a field rather than a local because the anonymous Runnable, run on the event thread
     * through invokeAndWait, must assign it. The committing thread reads it once invokeAndWait has
     * returned.
     */
    private static int AbortZoneTransFlag;
    /**
     * The polling thread started by startTheTabPanel. run sets it to null when it exits after
     * seeing startZoneRefThread false.
     */
    protected Thread tr = null;

    final String NFleafImageName = "NFleafnode.gif";

    // Start new window with the page at this url:
    static final String GoBackURL = "closewin.html";
    /**
     * Copy of the token page parameter, taken in init. getEncodedPassword reads the parameter
     * again each time it is called.
     */
    private String EncodedUP = null;

    /**
     * Tree icons loaded in appletStartup. Each one is fetched from the document base and waited
     * for with a MediaTracker before the next is requested.
     */
    public Image newNodeOpened;
    public Image newNodeClosed;
    public Image leafNodeImage;
    Image NFNodeOpened;
    Image NFNodeClosed;
    Image NFleafNodeImage;
    /**
     * Set by readFabricData from the fabric info. Without zonelicense, and outside
     * name-server-only mode, appletStartup shows an error and leaves the page. qllicense decides
     * whether the fabric ALPA list replaces Alpas.
     */
    public boolean zonelicense;
    public boolean qllicense;
    /**
     * Set from the nsshowonly and nsshow parameters in init, and nsshowonly sets both. showonlyns
     * hides every button except Ok, makes Ok leave without validating, and suppresses validation
     * status messages. show_ns skips the zoning-mode chooser and the close question in goback.
     */
    public boolean showonlyns = false;
    public boolean show_ns = false;
    public boolean keyaccel = false;
    /**
     * Guarded by the applet's monitor through setBlinking and waitForBlinkmode. The blink thread
     * built in startTheTabPanel blocks while it is false.
     */
    public boolean blinkMode = false;

    /**
     * Both are reset to false on every readFabricData call.
     */
    static boolean LUN_ZONING_FEATURE = false;
    static boolean PROTOCOL_ZONING_FEATURE = false;

    /**
     * Number of matches already shown for the current search key. searchList and searchTree skip
     * that many matches and select the next one, so repeated Find steps through the results. It
     * goes back to 0 when the key changes, on Cancel, and after End Of List.
     */
    int foundElem = 0;
    /**
     * Static flag raised by the WWN add, delete and replace paths. The zones-panel refresh paths
     * here clear it again after redrawing.
     */
    public static boolean updateZonesMemberTree = false;
    /**
     * Copied from the fabric info in readFabricData and exposed through showFabricAlpa.
     */
    public static boolean showalpa = false;

    /**
     * startTheTabPanel sets it to the tab selected when the tab panel is built.
     * searchDialog.updatePanel dispatches on its runtime type.
     */
    public static JPanel currentPanel = null;  // refresh data in panel after copy-paste
    /**
     * Name of the enabled config, or a single space when none is enabled. applyToSwitch changes it
     * only after a successful commit that was not save-only, and after clearAll's commit.
     */
    public static String cfgEnabled = " ";
    /**
     * Complete formatted text of the enabled config, as last enabled or parsed, or null when none
     * is enabled. After a save-only commit, the current text of the enabled config is compared
     * against it to decide whether to warn that the change still needs enabling.
     */
    private static String enabledCfgEffectiveFormat = null;

    public static boolean isCfgEnabled = false;
    /**
     * readFabricData sets this when any switch reports fewer than two ports. appletStartup then
     * forces WWN zoning and skips the mode chooser.
     */
    public boolean isInteropMode = false;

    public boolean startThread = false;
    /**
     * Keeps both the polling loop in run and the blink loop in startTheTabPanel alive. stop clears
     * it, and so does an interrupt of the polling thread.
     */
    public boolean startZoneRefThread = false;
    /**
     * Name of the config that formatZoneInfo found enabled at its last call, or null when none
     * was. confirmZoningMsg and applyToSwitch read it to tell an enable from a disable.
     */
    public String cfgEnabledTemp = " ";
    /**
     * Static change-tracking vectors. This class only appends marker strings to them: "Junk" at
     * startup, on clear-all and on refresh, and "qloopRef" to the two qloop-added vectors after a
     * commit.
     */
    public static Vector zoneRemoved = new Vector();
    public static Vector zoneAdded = new Vector();
    public static Vector aliasRemoved = new Vector();
    public static Vector aliasAdded = new Vector();
    public static Vector aliasRemovedIpo = new Vector();
    public static Vector aliasAddedIpo = new Vector();
    public static Vector qloopRemoved = new Vector();
    public static Vector qloopRemovedCfg = new Vector();
    public static Vector qloopRemovedAlias = new Vector();
    public static Vector qloopAdded = new Vector();
    public static Vector qloopAddedAlias = new Vector();
    public static Vector qloopAddedCfg = new Vector();
    public static Vector ipoRemoved = new Vector();
    public static Vector ipoRemovedCfg = new Vector();
    public static Vector ipoAdded = new Vector();
    public static Vector ipoAddedCfg = new Vector();
    /**
     * Created and installed as the look and feel only when os.name contains SUNOS.
     */
    public MetalLookAndFeel metalLF = null;
    /**
     * The formatted buffer last committed successfully. DoneZoneAdmin compares a fresh
     * saveFormatBuffer with it to skip an unchanged commit. startTheTabPanel sets it to null,
     * which turns that comparison off until a commit succeeds.
     */
    public String originalZoneConfigStr = null;
    /**
     * True while a commit or a license check is outstanding. The polling thread skips its read
     * while it is set. ApplyChange and DoneZoneAdmin raise it, and it is cleared after each commit
     * attempt and after a successful refresh.
     */
    public boolean refreshPending = false;
    /**
     * Last error text. SendCfgInfo, pollCfgSendResponse and forceAbortZoningTransaction fill it.
     * applyToSwitch shows it on failure and then sets it to null.
     */
    public String zoneErrMsg = "";
    /**
     * Target tree or list for the plain search dialog. callSearch or callSearchJList stores it
     * before the dialog opens.
     */
    public DefaultTreeModel jModel = null;
    public JTree jTV = null;
    public JList jList = null;
    public DefaultListModel jListModel = null;

    // Top-level Panes
    JPanel topPanel = null;
    /**
     * Mode banner above the tab area. Its label shows the scheme chosen in zoneMode.
     */
    JPanel zoningModePanel = null;
    JLabel zoningModeLabel = null;

    /**
     * Created in startTheTabPanel. Every method that calls getZATabPanel relies on that having run
     * first.
     */
    ZAdminTabPanel ZATabPanel;
    JButton swapBtn = new JButton();
    JButton refZoneBtn = new JButton();
    JButton clrAllBtn = new JButton();
    JButton addDelWwnBtn = new JButton();
    JButton ZAdmApplyBtn = new JButton();
    JButton ZAdmCancelBtn = new JButton();
    JButton ZAdmDoneBtn = new JButton();

    /**
     * Created together with the applet. setStatusMessage writes through it, and its setText drops
     * text while commitChangeFlag is set.
     */
    public StatusPanel ZAStatusBar = new StatusPanel(this);

    /**
     * Bounds of the status bar, recorded once it has been placed in startTheTabPanel.
     */
    public Rectangle ZAStatusBarRECT = null;

    /**
     * Upper limit, in characters, on the formatted buffer. formatZoneInfo checks it only when
     * validating strictly, and setMaxZoneCfgBufSize can change it.
     */
    int MaxZoneCfgSize = 131000;

    /**
     * All three are reset to false whenever readFabricData loads a new switch list.
     */
    boolean isAliasSelectionTreeLoaded = false;
    boolean isZonesSelectionTreeLoaded = false;
    boolean isIpoSelectionTreeLoaded = false;
    /**
     * One dialog reference per kind. Opening a new dialog of a kind disposes the previous one
     * first, so at most one of each kind is tracked.
     */
    searchDialog searchDlgAddDel = null;
    searchDialog searchDlgRepl = null;
    searchDialog searchDlg = null;
    /**
     * Trimmed key of the last plain search. callSearch compares it with the new key to decide
     * whether to restart counting at the first match.
     */
    String globalSearchKey = null;
    /**
     * Modes passed to searchDialog: plain search, WWN replace, or WWN add/delete.
     */
    static final int SEARCH_FLAG = 0;
    static final int REPL_FLAG = 1;
    static final int ADDDEL_FLAG = 2;

    /**
     * Passed through zoneCommThread to applyToSwitch. APPLY_EXIT asks to leave the page once the
     * commit succeeds.
     */
    static final int ZONE_COMM_APPLY_ONLY = 0;
    static final int ZONE_COMM_APPLY_EXIT = 1;

    // Parsed Fabric Zone Information
    public Vector Switches = new Vector();
    /**
     * Parsed fabric data. readFabricData rebuilds Switches. Zones, Cfgs, Aliases, Qls and Ipos
     * hold the editable zoning objects, looked up by name through the get...Obj methods. Alpas is
     * replaced by the fabric ALPA vector when the qloop license is present.
     */
    public Vector NonFabSwitches = new Vector();
    public Vector Zones = new Vector();
    public Vector Cfgs = new Vector();
    public Vector Aliases = new Vector();
    public Vector Alpas = new Vector();
    public Vector Qls = new Vector();
    public Vector Ipos = new Vector();
    /**
     * Filled by getQlAlpaMap, which empties it first through clearEQl.
     */
    public Vector EQls = new Vector();   // used to temporarily store alpa map

    FabricInfoParser fip = null;
    /**
     * Raw switch strings from the fabric info; each one is parsed into a SwitchDom for Switches.
     */
    Vector dominfo = null;

    /**
     * Width used for the top panel and the status bar. Name-server-only mode raises it from 600 to
     * 800.
     */
    int appletwidth = 600;

    /**
     * Holds the fabric ALPA vector when the qloop license is present; Alpas then refers to this
     * same object.
     */
    Vector alpav = new Vector();

    static final String CloseURL = "closewin.html";

    /**
     * Owned by the applet but rebuilt by every searchDialog constructor. The applet therefore
     * reads the fields of the most recently built dialog.
     */
    JTextField searchText = null;
    JTextField replaceText = null;

    /**
     * Read from system properties in appletStartup.
     */
    String osName = null;
    String osVer = null;
    /**
     * Static. Set in appletStartup and read by getDefaultFont.
     */
    static boolean isSolaris = false;

    /**
     * Maps each key to a Vector of strings. addWwnAlias keeps each Vector free of duplicates.
     */
    public Hashtable wwnAliasHash = new Hashtable(10);
    public static int ULYSSES_MAXPORTS = 64;

    // Switch Types (New Switches)
    public static final int SWITCH_ULYSSES = 10;
    /**
     * Switch-type code numbers; SWITCH_ULYSSES is 10 and SWITCH_TERMINATOR is 12.
     */
    public static final int SWITCH_TERMINATOR = 12;

    //window dimensions
    final int minWidth = 700;
    /**
     * Size range for the result and confirm windows opened by searchDialog. They open at 700 by
     * 350, and a resize listener clamps each later size into 700..1200 wide and 350..650 high.
     */
    final int minHeight = 350;
    final Dimension minSize = new Dimension(minWidth, minHeight);
    final int maxWidth = 1200;
    final int maxHeight = 650;
    final Dimension maxSize = new Dimension(maxWidth, maxHeight);

    /**
     * Static. While it is true, StatusPanel.setText ignores updates, so the committing message
     * stays visible for the whole commit.
     */
    static boolean commitChangeFlag = false;
    /**
     * True means the commit only saves the database. False means the enable or disable state is
     * applied as well. It is sent as the saveonly form field, reset to true after each successful
     * commit, and set to false by clearAll.
     */
    static boolean saveOnlyFlag = true;
    /**
     * Set to null after every commit attempt and when the tab panel is built.
     */
    public String saveRawBuffer = null;
    /**
     * Last buffer produced by formatZoneInfo. applyToSwitch posts exactly this string.
     */
    public String saveFormatBuffer = null;
    /**
     * Name chkVector examined last. When chkDupName returns true, it holds the clashing name shown
     * in the error text.
     */
    public String dupStr = null;


    /**
    * This method is called when a key is pressed.
    *
    * @param e  KeyEvent - Key pressed
    */

    public void AppletKeyPressed(KeyEvent e)
    {

        // Handles Alt plus a letter, in either case, on any button this listener is registered on.
        // A applies, D opens add/delete WWN, L clears all, F refreshes, C closes, O runs Ok and S
        // opens replace. A plain Enter triggers the button that has focus. Each handled key is
        // consumed so it does not also reach the button.
        Object o = e.getSource();

        try
        {
            char c = e.getKeyChar();

            if (e.isAltDown() && (c == 'A' || c == 'a'))
            {
                e.consume();
                ApplyChange();
            }
            else if (e.isAltDown() && (c == 'D' || c == 'd'))
            {
                e.consume();
                addDelWwn();
            }
            else if (e.isAltDown() && (c == 'L' || c == 'l'))
            {
                e.consume();
                clearAll();
            }
            else if (e.isAltDown() && (c == 'F' || c == 'f'))
            {
                e.consume();
                refreshZone();
            }
            else if (e.isAltDown() && (c == 'C' || c == 'c'))
            {
                e.consume();
                CancelChange();
            }
            else if (e.isAltDown() && (c == 'O' || c == 'o'))
            {
                e.consume();
                DoneZoneAdmin();
            }
            else if (e.isAltDown() && (c == 'S' || c == 's'))
            {
                e.consume();
                callSearchAndReplace();
            }
            else if (c == '\n')
            {
                e.consume();
                if (o == ZAdmApplyBtn) ApplyChange();
                else if (o == ZAdmCancelBtn) CancelChange();
                else if (o == clrAllBtn) clearAll();
                else if (o == refZoneBtn) refreshZone();
                else if (o == addDelWwnBtn) addDelWwn();
                else if (o == swapBtn) callSearchAndReplace();
                else if (o == ZAdmDoneBtn) DoneZoneAdmin();
            }

        }
        catch (Exception except)
        {
        }
    }


    // Commit Zoning info to the switch.
    private void ApplyChange()
    {
        int err = 0;

        // Validates strictly and rebuilds saveFormatBuffer first. On a nonzero result
        // formatZoneInfo has already written the error to the status bar or shown a dialog, so
        // this method only restores the cursor.
        setStatusMessage("Validating data...");

        if (formatZoneInfo(true) != 0)
        {
            setDefaultCursor();
            return;
        }
        setStatusMessage("  ");

        // Skips the confirmation for clearAll, which has already asked the user before calling
        // this.
        if (!clearAllFlag)
        {
            // Must follow formatZoneInfo, which sets the cfgEnabledTemp that decides the wording
            // of this message.
            String msg = confirmZoningMsg();

            if (JOptionPane.showConfirmDialog(ZoneAdmin.this.getRootPane(), msg,
                    "Confirm Zoning Message", JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
            {
                setDefaultCursor();
                setStatusMessage("  ");
                return;
            }
        }
        // Marks a commit as outstanding so the polling thread does not read switch data during it.
        // The network work runs on a new zoneCommThread, keeping the event thread free for the
        // dialogs applyToSwitch shows. applyToSwitch clears the flag again.
        refreshPending = true;
        setStatusMessage("Committing Changes...");
        zoneCommThread tm = new zoneCommThread(this);
        tm.startCommThread(this, ZONE_COMM_APPLY_ONLY);
        return;
    }

    private void CancelChange()
    {
        String msg;

        setStatusMessage("");

        // goback appends its own close question to this warning and leaves the page only on Yes.
        msg = "You may lose your zoning configuration change if it's not applied yet.\n" +
            "And the configuration change will not become effective if it's not (re)enabled.\n";
        goback(msg);
    }

    private void DoneZoneAdmin()
    {

        int err = 0;

        setStatusMessage("");

        // Name-server-only mode has nothing to commit. showonlyns implies show_ns, so goback
        // leaves the page without a question.
        if (showonlyns)
        {
            setDefaultCursor();
            goback();
            return;
        }
        setStatusMessage("Validating data...");
        if ((err = formatZoneInfo(true)) != 0)
        {
            setDefaultCursor();
            return;
        }
        setStatusMessage("  ");

        // Stops when the fresh buffer equals the last committed one. Right after startTheTabPanel
        // the baseline is null, so this test is skipped until a commit has succeeded.
        if (originalZoneConfigStr != null)
        {
            if (saveFormatBuffer.equals(originalZoneConfigStr))
            {
                setDefaultCursor();
                String msg = "No zoning changes need to be saved.\n";
                goback(msg);
                return;
            }
        }

        // Like ApplyChange, it skips the question when clearAll started the flow.
        if (!clearAllFlag)
        {
            String msg = confirmZoningMsg();

            if (JOptionPane.showConfirmDialog(ZoneAdmin.this.getRootPane(), msg,
                    "Confirm Zoning Message", JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
            {
                setDefaultCursor();
                setStatusMessage("");
                return;
            }
            setStatusMessage("");
        }
        // APPLY_EXIT makes applyToSwitch offer to leave the page, but only if the commit succeeds.
        refreshPending = true;
        setStatusMessage("Committing Changes...");
        zoneCommThread tm = new zoneCommThread(this);
        tm.startCommThread(this, ZONE_COMM_APPLY_EXIT);
        return;
    }

    /**
    * Sends the configuration buffer to the switch and polls for the result.
    *
    * @param cfginfo  Config information
    */

    int SendCfgInfo(String cfginfo)
    {
        // Returns 0 on success and 1 to 4 when building the URL, connecting, opening the stream or
        // reading fails. It returns -1 without read-write access, the server's nonzero retval when
        // the post is refused, or otherwise the final poll result. It runs on zoneCommThread and
        // can block for a long time, because it polls every 10 seconds until the result is no
        // longer 1.
        URL url = null;
        String urlstr = null;
        InputStream theInputStream = null;
        BufferedReader theInputReader = null;

        try
        {
            // In simulate mode the commit servlet is on port 8080 of the applet's code-base host;
            // otherwise gzoneinfo.htm is resolved against the document base.
            if (simulate)
            {
                urlstr = "http://" +
                    getCodeBase().getHost() + ":8080" + "/servlet/gzoneinfo";

                url = new URL(urlstr);
            }
            else
            {
                url = new URL(getTargetUrl(), "gzoneinfo.htm");
            }
        }
        catch (Exception e)
        {
            System.out.println("Exception: Setting Zone Config Info:URL:" + e);
            setDefaultCursor();
            return 1;
        }

        URLConnection conn = null;
        String postParam = null;

        String encodedOut = null;

        // The whole buffer, control characters included, is URL-encoded into a single form field.
        encodedOut = URLEncoder.encode(cfginfo);

        try
        {
            // The accesstype page parameter decides permission. Anything other than rw is refused
            // before any data is sent, and zoneErrMsg keeps the text for the status bar.
            if (!hasPostPrivilege())
            {
                String msg =
                    "Permission denied. Only admin or root user can perform this operation.";
                JOptionPane.showMessageDialog(this.getRootPane(), msg,
                  "Error", JOptionPane.ERROR_MESSAGE);
                zoneErrMsg = msg;
                return -1;
            }

            // Example body: zonecfginfo=<encoded buffer>&saveonly=true for a plain save, or
            // saveonly=false when the enable or disable state is applied too.
            postParam = "zonecfginfo=" + encodedOut + "&saveonly=";

            if (saveOnlyFlag)
            {
                postParam = postParam + URLEncoder.encode("true");
            }
            else
            {
                postParam = postParam + URLEncoder.encode("false");
            }

            // checkLicenseForPost writes the body and returns the connection, or null if its
            // license loop threw. With null, getInputStream below throws and this method returns
            // 2.
            conn = checkLicenseForPost(url, postParam);

        }
        catch (Exception webex)
        {
            System.out.println("Exception: Error! Cannot Open URL:" + url.toString() +
            "(" + webex + ")");

            setDefaultCursor();
            return 1;
        }

        try
        {
            theInputStream = conn.getInputStream();
        }
        catch (Exception e)
        {
            System.out.println
            ("Exception: Error! Cannot get InputStream from URL:" + url.toString()
                + "(" + e + ")");
            setDefaultCursor();
            return 2;
        }

        try
        {
            theInputReader =
                new BufferedReader(new InputStreamReader(theInputStream));
        }
        catch (Exception e)
        {
            System.out
                .println("Exception: Error! Cannot Read from URL:" + url.toString()
                + "(" + e + ")");
            setDefaultCursor();
            return 3;
        }

        String line = "";
        String prefix = new String("retval=");
        String pollfilePrefix = new String("pollfile=");
        String pollfile = null;
        int RetVal = 0;

        try
        {
            // Scans for the first line starting with retval=. The line after it carries the error
            // text when the value is nonzero, or pollfile=<name> when it is zero, so one more line
            // is read before breaking out.
            while ((line = theInputReader.readLine()) != null)
            {
                if (line.startsWith(prefix))
                {
                    String idS = line.substring(prefix.length());
                    if (idS != null)
                    {
                        // A non-numeric value throws NumberFormatException, which the catch below
                        // turns into code 4.
                        RetVal = Integer.parseInt(idS);
                        if (RetVal != 0)
                        {
                            setDefaultCursor();
                            zoneErrMsg = "Could not commit changes to the switch: " +
                                theInputReader.readLine();
                        }
                        else
                        {
                            // The prefix is removed by its length, so this code expects the line
                            // to begin with pollfile=.
                            pollfile = theInputReader.readLine();
                            pollfile = pollfile.substring(pollfilePrefix.length());
                        }
                        break;
                    }
                }
            }
            theInputReader.close();
        }
        catch (Exception e)
        {
            System.out.println("Exception: Error! reading response for setConfigInfo " + e);
            setDefaultCursor();
            return 4;
        }

        // A refused post returns the server's own code, and zoneErrMsg holds its reason.
        if (RetVal != 0)
        {
            setDefaultCursor();
            return RetVal;
        }

        // A poll result of 1 means the switch is still working. The loop sleeps 10 seconds before
        // every poll, so even a quick commit takes at least 10 seconds to report. Any other value,
        // 0 or an error code, ends the loop and is returned.
        int pollFileDone = 1;
        while (pollFileDone == 1)
        {
            try
            {
                Thread.sleep(10000);
            }
            catch (InterruptedException e)
            {
            }
            pollFileDone = pollCfgSendResponse(pollfile);
        }

        setDefaultCursor();
        return pollFileDone;
    }


    // The actionPerformed Methods
    /**
    * Executes actions for level 0 buttons.
    *
    * @param event  ActionEvent
    */
    public void actionPerformed(ActionEvent event)
    {
        // Dispatches on the identity of the source button. AppletKeyPressed reaches the same
        // actions through Enter and Alt accelerators.
        Object object = event.getSource();

        if (object == ZAdmApplyBtn)
        {
            ApplyChange();
        }
        else if (object == ZAdmCancelBtn)
        {
            CancelChange();
        }
        else if (object == clrAllBtn)
        {
            clearAll();
        }
        else if (object == refZoneBtn)
        {
            refreshZone();
        }
        else if (object == addDelWwnBtn)
        {
            addDelWwn();
        }
        else if (object == swapBtn)
        {
            callSearchAndReplace();
        }
        else if (object == ZAdmDoneBtn)
        {
            DoneZoneAdmin();
        }
    }

    public void addDelWwn()
    {
        // Disposes any earlier add/delete dialog first. The new searchDialog makes itself visible
        // from its constructor.
        try
        {
            if (searchDlgAddDel != null)
            {
                searchDlgAddDel.dispose();
            }
        }
        catch (Exception except)
        {
        }

        searchDlgAddDel =
            new searchDialog(this, this, "Add/Del a WWN", false, ADDDEL_FLAG);
    }

    /**
     * Adds wwn to the Vector stored under alias, creating that Vector on first use. A string
     * already present is skipped, because Vector.indexOf compares with equals; for example, two
     * calls with the same pair leave one entry.
     */
    public void addWwnAlias(String alias, String wwn)
    {
        Object obj = null;
        Vector wwnAliases = null;

        if (!wwnAliasHash.containsKey(alias))
        {
            wwnAliases = new Vector();
            wwnAliasHash.put(alias, wwnAliases);
        }
        else
        {
            wwnAliases = (Vector) wwnAliasHash.get(alias);
        }
        if (wwnAliases != null)
        {
            if (wwnAliases.indexOf(wwn) < 0)
            {
                wwnAliases.addElement(wwn);
            }
        }
    }

    // Loads the images and fabric data and builds the top-level panels.

    public void appletStartup()
    {
        // Runs on the thread created in start, not on the event thread. Each icon is loaded and
        // fully waited for before the next is requested, so the icons exist before any panel is
        // built.
        try
        {
            newNodeClosed = getImage(getTargetUrl(), closedImageName);
            waitForImage(this, newNodeClosed);
            newNodeOpened = getImage(getTargetUrl(), openedImageName);
            waitForImage(this, newNodeOpened);
            leafNodeImage = getImage(getTargetUrl(), leafImageName);
            waitForImage(this, leafNodeImage);
            NFleafNodeImage = getImage(getTargetUrl(), NFleafImageName);
            waitForImage(this, NFleafNodeImage);

            topPanel = new JPanel();
            zoningModePanel = new JPanel();
            zoningModeLabel = new JLabel();
            zoningModePanel.setBackground(new Color(192, 192, 192));
            zoningModePanel.add (zoningModeLabel);
            getContentPane().add(zoningModePanel, "North");
            getContentPane().add(topPanel, "Center");
            topPanel.setBackground(Color.lightGray);
            // The top panel is 600 by 580 normally, and 800 by 500 in name-server-only mode.
            int AppletSize = 580;

            if (showonlyns)
            {
                appletwidth = 800;
                AppletSize = 500;
            }
            topPanel.setSize(appletwidth, AppletSize);

            // readFabricData returns true for a missing zoning license and for a read failure.
            // Either way startup stops here. The error dialog and page exit follow whenever
            // zonelicense is false outside name-server-only mode.
            if (readFabricData())
            {
                if ((!showonlyns) && (zonelicense == false))
                {
                    String licensetext = "This switch does not have a ZONING License key.\n";
                    licensetext += "You must have a zoning license key to\n";
                    licensetext += "administrate fabric zoning.";
                    JOptionPane.showConfirmDialog(this.getRootPane(), licensetext,
                        "Error", JOptionPane.DEFAULT_OPTION,
                        JOptionPane.ERROR_MESSAGE, null);
                    close();
                }
                return;
            }
            try
            {
                osName = System.getProperty("os.name");
                osVer = System.getProperty("os.version");
            }
            catch (Exception genEx)
            {
                System.out.println("getProperty Exception:" + genEx);
            }

            // SUNOS anywhere in os.name, ignoring case, counts as Solaris. It selects the Metal
            // look and feel here and the Dialog font in getDefaultFont.
            int sloc = osName.toUpperCase().indexOf("SUNOS", 0);

            isSolaris = sloc >= 0 ? true : false;

            if (isSolaris)
            {
                try
                {
                    metalLF = null;
                    metalLF = new MetalLookAndFeel();
                    UIManager.setLookAndFeel(metalLF);
                }
                catch (Exception ex)
                {
                    System.out.println("Exception:ZoneAdmin Applet Init, setting look and feel:" + ex);
                }
            }

            // Appends the marker "Junk" to each of the sixteen static change-tracking vectors.
            // clearAll and refreshZone append it again after wiping the zoning data.
            zoneRemoved.addElement("Junk");
            zoneAdded.addElement("Junk");
            aliasRemoved.addElement("Junk");
            aliasAdded.addElement("Junk");
            aliasRemovedIpo.addElement("Junk");
            aliasAddedIpo.addElement("Junk");
            qloopRemoved.addElement("Junk");
            qloopAdded.addElement("Junk");
            qloopRemovedAlias.addElement("Junk");
            qloopAddedAlias.addElement("Junk");
            qloopRemovedCfg.addElement("Junk");
            qloopAddedCfg.addElement("Junk");
            ipoAddedCfg.addElement("Junk");
            ipoAdded.addElement("Junk");
            ipoRemovedCfg.addElement("Junk");
            ipoRemoved.addElement("Junk");

            // Without the name-server view, the user first picks a zoning scheme, unless interop
            // mode forces WWN zoning. The chooser's Ok calls startTheTabPanel itself. With
            // show_ns, the mode keeps its current value.
            if (!show_ns)
            {
                topPanel.setLayout(null);

                if (isInteropMode)
                {
                    zoningMode = WWN_ZONING;
                    startTheTabPanel();
                }
                else
                {
                    zoneMode mode = new zoneMode(this, this);
                    mode.setVisible(true);
                }
            }
            else
            {
                topPanel.setLayout(null);
                startTheTabPanel();
            }
        }
        catch (Exception e)
        {
            System.out.println("Exception:ZoneAdmin appletStartup:" + e);
        }
    }

    /**
     * Runs on zoneCommThread. It disables the commit controls and posts saveFormatBuffer through
     * SendCfgInfo. On success it records the buffer as the committed baseline and updates the
     * enabled-config state; on failure it explains codes -3 and -4 in dialogs. Controls are
     * re-enabled on both paths, and APPLY_EXIT offers to leave only after success.
     */
    private void applyToSwitch(int exitNow)
    {
        // immediate done button gets turned off during use.
        ZAdmApplyBtn.setEnabled(false);
        // Done, Clear All and the three config check boxes are disabled too, so nothing can start
        // a second commit or change the enable choice mid-commit.
        ZAdmDoneBtn.setEnabled(false);
        clrAllBtn.setEnabled(false);
        getZATabPanel().getCfgPanel().CfgDisableChk.setEnabled(false);
        getZATabPanel().getCfgPanel().CfgEnableChk.setEnabled(false);
        getZATabPanel().getCfgPanel().CfgSaveChk.setEnabled(false);

        int zerr = 0;

        setStatusMessage("Committing Changes...");
        // Set after the status text, so the committing message stays shown: StatusPanel ignores
        // further text until the flag drops.
        commitChangeFlag = true;

        if ((zerr = SendCfgInfo(saveFormatBuffer)) == 0)
        {
            // The committed buffer becomes the baseline DoneZoneAdmin compares against.
            originalZoneConfigStr = saveFormatBuffer;
            saveRawBuffer = null;
            refreshPending = false;

            // When the commit also applied the enable state, cfgEnabledTemp from the last
            // formatZoneInfo decides the outcome. Null means zoning is now disabled. A name means
            // that config is now enabled, and its complete text is kept for later comparison.
            if (!saveOnlyFlag)
            {
                if (cfgEnabledTemp == null)
                {
                    cfgEnabledTemp = " ";
                    isCfgEnabled = false;
                    cfgEnabled = cfgEnabledTemp;
                    enabledCfgEffectiveFormat = null;
                }
                else
                {
                    isCfgEnabled = true;
                    cfgEnabled = cfgEnabledTemp;
                    enabledCfgEffectiveFormat = getZConfig(cfgEnabled).getCompleteFormattedString();
                }
            }
            else
            {
                // A save-only commit does not change what is enabled. If the saved text of the
                // enabled config now differs from the text that was enabled, the user is told to
                // enable it again.
                if (isCfgEnabled)
                {
                    ZConfig cfgObj = getZConfig(cfgEnabled);
                    if ((cfgObj != null) &&
                        ((cfgObj.getCompleteFormattedString()).compareTo(enabledCfgEffectiveFormat) != 0))
                    {
                        try
                        {
                            // invokeAndWait shows the dialog on the event thread and holds this
                            // commit thread until the user dismisses it.
                            SwingUtilities.invokeAndWait (
                                new Runnable() {
                                    public void run() {
                                        String msg =
                                            "You have successfully changed the enabled configuration.";
                                        msg +=
                                            "\nIn order to make this effective, you must next select the Cfg";
                                        msg += "\nName and Enable Config.";
                                        JOptionPane.showMessageDialog(ZoneAdmin.this.getRootPane(),
                                            msg, "Commit Successful", JOptionPane.WARNING_MESSAGE);
                                    } }
                                );
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
            }

            // After clearAll's commit no config is enabled, so the name goes back to a single
            // space and the flag is cleared.
            if (clearAllFlag)
            {
                cfgEnabled = " ";
                clearAllFlag = false;
            }
            getZATabPanel().getCfgPanel().setCfgEnabledText();
            getZATabPanel().getCfgPanel().CfgSaveChk.setSelected(true);
            // Save-only becomes the default again after every successful commit, and the Save
            // check box is selected to match.
            saveOnlyFlag = true;
            // Refetches the qloop map and rebuilds the qloop-dependent panels from the committed
            // state.
            updateActiveQlPanels();
            setBlinking(false);
            refZoneBtn.setBackground(Color.lightGray);
            commitChangeFlag = false;
            setStatusMessage("Successfully committed changes to the switch.");
        }
        else
        {
            // Cleared before any failure text is written, so that StatusPanel displays it.
            commitChangeFlag = false;
            // -3 means an abortable transaction owned by someone else blocks the commit. When the
            // code comes from a poll, pollCfgSendResponse has stored the next server field in
            // zoneErrMsg, and it is parsed here as that transaction's numeric ID.
            if (zerr == -3)
            {
                // Another transaction is running
                AbortZoneTransFlag = JOptionPane.NO_OPTION;
                try
                {
                    // If zoneErrMsg is not a number, parsing throws. The dialog is then skipped,
                    // and the catch below only sets the status text.
                    int z = Integer.parseInt(zoneErrMsg);

                    zoneErrMsg = "Could not commit changes to the switch. There is an outstanding zoning\n" +
                        "transaction with an ID of  " + zoneErrMsg + ", " +
                        "and you are not the owner of that transaction.\n" +
                        "You have to wait till that transaction is completed to resubmit your zoning \n" +
                        "changes, but you can abort that transaction in the case of emergency.\n" +
                        "Do you want to abort it?";

                    SwingUtilities.invokeAndWait (
                        new Runnable() {
                            public void run() {
                            Object[] options = {"Yes", "No"};

                            AbortZoneTransFlag = JOptionPane.showOptionDialog(ZoneAdmin.this.getRootPane(),
                            zoneErrMsg, "Commit Failed", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
                            null, options, options[1]);
                            setStatusMessage("Could not commit changes to the switch: blocked by other transaction.");
                            } }
                    );

                    if (AbortZoneTransFlag == JOptionPane.YES_OPTION)
                    {
                        // The abort request runs on this thread, and its result is then reported
                        // on the event thread; ret is final so the Runnable can read it. The
                        // commit itself is not resent afterwards.
                        final int ret = forceAbortZoningTransaction(z);
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                String msg;

                                if (ret == 0)
                                    msg = "Successfully aborted the other outstanding zoning transaction.";
                                else
                                    msg = "Failed in aborting the other outstanding zoning transaction.";
                                JOptionPane.showMessageDialog(ZoneAdmin.this.getRootPane(), msg,
                            "Transaction Abortion", JOptionPane.INFORMATION_MESSAGE);
                            } }
                                           );
                    }
                }
                catch (Exception e)
                {
                    setStatusMessage("Could not commit changes to the switch: blocked by other transaction.");
                }
            }
            else if (zerr == -4)
            {
                // -4 offers no abort and only asks the user to resubmit later.
                zoneErrMsg ="Could not commit changes to the switch. There is an unabortable internal\n" +
                    "zoning transaction(zone merge or zoning Enable/Disable issued remotely),\n" +
                    "and you are not the owner of that critical transaction.\n" +
                    "Please resubmit your zoning changes after that transaction is completed.";
                try
                {
                    SwingUtilities.invokeAndWait (
                        new Runnable() {
                            public void run() {
                                JOptionPane.showMessageDialog(ZoneAdmin.this.getRootPane(), zoneErrMsg,
                                "Commit Failed", JOptionPane.ERROR_MESSAGE);
                                setStatusMessage("Could not commit changes to the switch: blocked by other open transaction.");
                            } }
                    );
                }
                catch (Exception e)
                {
                    setStatusMessage("Could not commit changes to the switch: blocked by other open transaction.");
                }
            }
            else
            {
                // Any other code shows the text that SendCfgInfo or pollCfgSendResponse left in
                // zoneErrMsg.
                setStatusMessage(zoneErrMsg);
            }

            // Resets the error text and the pending state, so the polling thread can resume its
            // reads.
            zoneErrMsg = null;
            saveRawBuffer = null;
            refreshPending = false;
        }

        // reallow buttons
        ZAdmApplyBtn.setEnabled(true);
        // The controls come back on both the success and the failure path.
        ZAdmDoneBtn.setEnabled(true);
        clrAllBtn.setEnabled(true);
        getZATabPanel().getCfgPanel().CfgDisableChk.setEnabled(true);
        getZATabPanel().getCfgPanel().CfgEnableChk.setEnabled(true);
        getZATabPanel().getCfgPanel().CfgSaveChk.setEnabled(true);
        setDefaultCursor();

        // Leaving the page is offered only for an Ok-triggered commit that returned 0.
        if (exitNow == ZONE_COMM_APPLY_EXIT && zerr == 0)
        {
            setDefaultCursor();
            String msg = "Your configuration is complete.\n";
            goback(msg);
        }
    }



    /**
     * Stores the tree and its model for the dialog's Find, then replaces any open plain search
     * dialog.
     */
    public void callSearch(JTree jT, DefaultTreeModel dtm)
    {
        jModel = dtm;
        jTV = jT;

        try
        {
            if (searchDlg != null)
            {
                searchDlg.dispose();
            }
        }
        catch (Exception except)
        {
        }
        searchDlg =
            new searchDialog(this, this, "Search Table Dialog", false);
    }

    public void callSearchAndReplace()
    {
        try
        {
            if (searchDlgRepl != null)
            {
                searchDlgRepl.dispose();
            }
        }
        catch (Exception except)
        {
        }

        searchDlgRepl =
            new searchDialog(this, this, "Find and Replace a WWN", false, REPL_FLAG);
    }

    /**
     * Same as callSearch but for a list. setList(true) makes Find use searchList on the stored
     * list.
     */
    public void callSearchJList(JList jt, DefaultListModel dtm)
    {
        jListModel = dtm;
        jList = jt;

        try
        {
            if (searchDlg != null)
            {
                searchDlg.dispose();
            }
        }
        catch (Exception except)
        {
        }

        searchDlg =
            new searchDialog(this, this, "Search List Dialog", false);
        searchDlg.setList(true);
    }


    /**
     * Opens a connection to u and runs LicenseCtrl.checkWebLicense on it, reopening while the
     * result is 1 or 3. A result of 2 calls CancelChange, which asks whether to leave, and returns
     * that connection. Any other value also ends the loop and returns the connection. An exception
     * returns null.
     */
    URLConnection checkLicenseForGet(URL u)
    {
        URLConnection uc = null;
        // Saved so the finally block can restore it. While the check runs refreshPending is held
        // true, so the polling thread does not start its own read in the meantime.
        boolean FlushOldData = refreshPending;

        try
        {
            // 1 and 3 retry the connection, 2 cancels the changes
            int retState = 1;

            while (retState == 1)
            {
                uc = u.openConnection();
                // The cookie header is sent with a fixed value on every attempt.
                uc.setRequestProperty("cookie", "dummy");
                refreshPending = true;
                String info = null;

                info = showonlyns ? "Name Server" : "Zone Admin";
                // The label tells the license check which tool is asking: Name Server in
                // name-server-only mode, otherwise Zone Admin.
                retState = LicenseCtrl.checkWebLicense(uc, this, info);

                switch (retState)
                {
                    case 1:
                    case 3:
                        {
                            retState = 1;
                            uc = null;
                            break;
                        }
                    case 2:
                        {
                            CancelChange();
                            break;
                        }
                }
            }
        }
        catch (Exception e)
        {
            System.out.println("Error: exception in checking license of : " +
            u.toString() + "." + e.toString());
            uc = null;
        }
        finally
        {
            refreshPending = FlushOldData;
            return uc;
        }
    }

    /**
     * Same retry rule as checkLicenseForGet, but each attempt writes postParam as a form body
     * before the license check. A retry therefore posts the data again.
     */
    URLConnection checkLicenseForPost(URL u, String postParam)
    {
        URLConnection uc = null;
        boolean FlushOldData = refreshPending;

        try
        {
            // 1 and 3 retry the connection, 2 cancels the changes
            int retState = 1;

            while (retState == 1)
            {
                uc = u.openConnection();
                uc.setAllowUserInteraction(true);
                uc.setRequestProperty("cookie", "dummy");
                // Authorization is Basic followed by the token page parameter, as returned by
                // getAuthType.
                uc.setRequestProperty("Authorization", getAuthType());
                uc.setUseCaches(false);
                uc.setDoOutput(true);
                uc.setDoInput(true);
                uc.setRequestProperty
                ("Content-Type", "application/x-www-form-urlencoded");

                // println adds a line terminator after the body. Closing the writer completes the
                // request body before checkWebLicense reads the response.
                PrintWriter out = new PrintWriter(uc.getOutputStream());
                out.println(postParam);
                out.flush();
                out.close();

                refreshPending = true;
                String info = null;

                info = showonlyns ? "Name Server" : "Zone Admin";
                retState = LicenseCtrl.checkWebLicense(uc, this, info);

                switch (retState)
                {
                    case 1:
                    case 3:
                        {
                            retState = 1;
                            uc = null;
                            break;
                        }
                    case 2:
                        {
                            CancelChange();
                            break;
                        }

                }

            }
        }
        catch (Exception e)
        {
            System.out.println("Error: exception in checking license of : " +
            u.toString() + "." + e.toString());
            uc = null;
        }
        finally
        {
            refreshPending = FlushOldData;
            return uc;
        }
    }

    // This next function checks for any duplicate name conflicts
    // and may return a possible duplicate string
    public boolean chkDupName()
    {
        // Checks configs, zones, aliases, qloops and Ipos in that order and stops at the first
        // name also found in another namespace. dupStr then holds that name.
        if (chkVector(Cfgs, 0)) return true;
        if (chkVector(Zones, 1)) return true;
        if (chkVector(Aliases, 2)) return true;
        if (chkVector(Qls, 3)) return true;
        if (chkVector(Ipos, 4)) return true;

        return false;
    }
    // chkVector goes with chkDupName checks the zoneing namespace for dups.
    // 0: cfg 1: zone 2: alias 3: ql 4: ipo
    public boolean chkVector(Vector v, int myscan)
    {
        // myscan names the vector's own namespace, which is skipped because each element would
        // find itself there. Example: zone Z1 in Zones (myscan 1) clashes if getZConfig,
        // getAliasObj, getQloopObj or getIpoObj finds Z1.
        if (v.size() > 0)
        {
            Enumeration e = v.elements();
            while (e.hasMoreElements())
            {
                Object what = e.nextElement();
                // dupStr is left set after the loop. On a false result it holds the last name
                // examined, not a duplicate.
                dupStr = new String(what.toString());

                if ((myscan != 0) && (getZConfig(dupStr) != null))
                    return true;
                if ((myscan != 1) && (getZoneObj(dupStr) != null))
                    return true;
                if ((myscan != 2) && (getAliasObj(dupStr) != null))
                    return true;
                if ((myscan != 3) && (getQloopObj(dupStr) != null))
                    return true;
                if ((myscan != 4) && (getIpoObj(dupStr) != null))
                    return true;
            }
            return false;
        }
        return false;
    }

    // Removes empty aliases, zones, qloops, FA zones and configs.
    public void cleanZoneInfo()
    {
        // First pass: removes member aliases that have no members from each zone and from Aliases.
        // It then drops each zone whose four member vectors are either all null or all empty.
        if (Zones.size() > 0)
        {
            Enumeration e = Zones.elements();
            while (e.hasMoreElements())
            {
                ZoneObj zone = (ZoneObj)e.nextElement();

                Vector z_aliases = zone.getZoneAliasMembers();
                for (int i = 0; i < z_aliases.size(); i++)
                {
                    AliasObj Am = (AliasObj) z_aliases.elementAt(i);
                    Vector AmV = Am.getAliasMembers();
                    if (AmV == null || AmV.size() == 0)
                    {
                        zone.removeAlias(Am);
                        Aliases.removeElement(Am);
                    }
                }

                Vector zoneSPMem_v = zone.getZoneSPMembers();
                Vector zoneWWNMem_v = zone.getZoneWwnMembers();
                Vector zoneAliasMem_v = zone.getZoneAliasMembers();
                Vector zoneQLMem_v = zone.getZoneQLMembers();
                // Remove the zone if it has no members left.
                if ((zoneSPMem_v == null &&
                    zoneWWNMem_v == null &&
                    zoneAliasMem_v == null &&
                    zoneQLMem_v == null)
                    || (zoneSPMem_v != null &&
                    zoneSPMem_v.size() == 0 &&
                    zoneWWNMem_v != null &&
                    zoneWWNMem_v.size() == 0 &&
                    zoneAliasMem_v != null &&
                    zoneAliasMem_v.size() == 0 &&
                    zoneQLMem_v != null &&
                    zoneQLMem_v.size() == 0
                    ))
                {
                    Zones.removeElement(zone);
                }
            }
        }

        // Second pass over configs. It removes empty member zones, and qloops and Ipos whose
        // member lists are null or empty, from both the config and the global vectors. It then
        // drops the config itself when no zones, qloops or Ipos remain.
        if (Cfgs.size() > 0)
        {
            Enumeration e = Cfgs.elements();
            while (e.hasMoreElements())
            {
                ZConfig cfg = (ZConfig)e.nextElement();
                Vector z_elems = cfg.getMemberZones();
                for (int i = 0; i < z_elems.size(); i++)
                {
                    ZoneObj z = (ZoneObj)z_elems.elementAt(i);
                    Vector zoneSPMem_v = z.getZoneSPMembers();
                    Vector zoneWWNMem_v = z.getZoneWwnMembers();
                    Vector zoneAliasMem_v = z.getZoneAliasMembers();
                    Vector zoneQLMem_v = z.getZoneQLMembers();
                    // Remove the zone if it has no members left.
                    if ((zoneSPMem_v == null &&
                        zoneWWNMem_v == null &&
                        zoneAliasMem_v == null &&
                        zoneQLMem_v == null)
                        ||
                        (zoneSPMem_v != null &&
                        zoneSPMem_v.size() == 0 &&
                        zoneWWNMem_v != null &&
                        zoneWWNMem_v.size() == 0 &&
                        zoneAliasMem_v != null &&
                        zoneAliasMem_v.size() == 0 &&
                        zoneQLMem_v != null &&
                        zoneQLMem_v.size() == 0
                        ))
                    {
                        cfg.removeZone(z);
                        Zones.removeElement(z);
                    }
                }

                // clean up qloop deletions on zones and configs.
                Vector z_qloops = cfg.getMemberQloops();
                for (int i = 0; i < z_qloops.size(); i++)
                {
                    QloopObj Qm = (QloopObj) z_qloops.elementAt(i);
                    Vector QmV = Qm.getQlWwnMember();
                    if (QmV == null)
                    {

                        cfg.removeQloop(Qm);
                        Qls.removeElement(Qm);
                    }
                    else
                    {
                        if (QmV != null && QmV.size() == 0)
                        {
                            cfg.removeQloop(Qm);
                            Qls.removeElement(Qm);
                        }
                    }
                }
                // clean up IPO deletions on fa zones and configs.

                Object ipel = null;
                Vector ipos = cfg.getMemberIpos();
                for (int ip = 0; ip < ipos.size(); ip++)
                {
                    IpoObj Im = (IpoObj) ipos.elementAt(ip);
                    Vector ImV = Im.getIpoMembers();

                    if (ImV == null)
                    {
                        cfg.removeIpo(Im);
                        Ipos.removeElement(Im);
                    }
                    else
                    {
                        if (ImV != null &&
                            ImV.size() == 0)
                        {
                            cfg.removeIpo(Im);
                            Ipos.removeElement(Im);
                        }
                    }
                }
                // The member lists are read again after the removals, so the emptiness test sees
                // the cleaned config.
                Vector cfgzones = cfg.getMemberZones();
                z_qloops = cfg.getMemberQloops();
                ipos = cfg.getMemberIpos();
                // Remove the config if it has no members left.
                if ((cfgzones == null || cfgzones.size() == 0) &&
                    (z_qloops == null || z_qloops.size() == 0)
                    && (ipos == null || ipos.size() == 0)
                    )
                    Cfgs.removeElement(cfg);
            }
        }
    }

    /**
     * After a warning, empties every zoning vector and panel, disables the enabled config, and
     * commits the empty database with the enable state applied (saveOnlyFlag false). It calls
     * ApplyChange directly, which validates and starts the commit thread without asking again
     * because clearAllFlag is set.
     */
    public void clearAll()
    {
        String msg = "The Clear All action will clear all Aliases, Zones, FA Zones and Configs,\n" +
            "and save the cleared configuration to the switch.  In addition, if an\n" +
            "effective zoning configuration exists, this action will disable the effective\n" +
            "zoning config in the fabric.\n" +
            "Do you want to continue?";

        int dialogCode = JOptionPane.YES_OPTION;

        dialogCode = JOptionPane.showConfirmDialog(ZoneAdmin.this.getRootPane(),
            msg, "Confirm To Clear The Zoning Database", JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE);

        if (dialogCode != JOptionPane.YES_OPTION) return;

        // The wait cursor stays until the commit thread restores it in applyToSwitch, or until
        // ApplyChange stops on a validation error.
        setWaitCursor();

        cleanZoneInfo();
        // The global vectors are emptied first, and the panels are then told to drop their own
        // copies.
        Aliases.removeAllElements();
        Zones.removeAllElements();
        Cfgs.removeAllElements();
        Alpas.removeAllElements();
        Qls.removeAllElements();
        Ipos.removeAllElements();

        getZATabPanel().getAliasPanel().removeAllAlias();
        getZATabPanel().getIpoPanel().removeAllIpo();
        getZATabPanel().getQlPanel().removeAllQl();

        // reset vector clears
        zoneRemoved.addElement("Junk");
        // The same sixteen "Junk" markers appended at startup are appended again here.
        zoneAdded.addElement("Junk");
        aliasRemoved.addElement("Junk");
        aliasAdded.addElement("Junk");
        aliasRemovedIpo.addElement("Junk");
        aliasAddedIpo.addElement("Junk");
        qloopRemoved.addElement("Junk");
        qloopAdded.addElement("Junk");
        qloopRemovedAlias.addElement("Junk");
        qloopAddedAlias.addElement("Junk");
        qloopRemovedCfg.addElement("Junk");
        qloopAddedCfg.addElement("Junk");
        ipoAddedCfg.addElement("Junk");
        ipoAdded.addElement("Junk");
        ipoRemovedCfg.addElement("Junk");
        ipoRemoved.addElement("Junk");

        // Gives the two buffers different values, so the baseline no longer matches any buffer
        // until a commit succeeds.
        originalZoneConfigStr = "del";
        saveFormatBuffer = "testing";

        //Update Zone panel's Zone Name list & dependencies
        getZATabPanel().getZonesPanel().InitZonesList();
        // Each panel's name list is rebuilt from the now-empty vectors, and its selection handler
        // runs, so no stale member lists stay on screen.
        getZATabPanel().getZonesPanel().ZoneNamesCB_itemChanged();

        // clear zone member list
        getZATabPanel().getZonesPanel().RedrawZMemList(null);
        getZATabPanel().getZonesPanel().selected();
        updateZonesMemberTree = false;
        getZATabPanel().getAliasPanel().InitAliasList();
        getZATabPanel().getAliasPanel().selected();
        getZATabPanel().getAliasPanel().removeAllAlias();
        getZATabPanel().getIpoPanel().InitIpoList();
        getZATabPanel().getIpoPanel().selected();
        getZATabPanel().getIpoPanel().removeAllIpo();
        getZATabPanel().getQlPanel().InitQlList();
        getZATabPanel().getQlPanel().QlNameCB_itemChanged();
        getZATabPanel().getQlPanel().removeAllQl();
        getZATabPanel().getQlPanel().selected();

        getZATabPanel().getCfgPanel().InitCfgList();
        getZATabPanel().getCfgPanel().CfgNameCB_itemChanged();
        getZATabPanel().getCfgPanel().removeAllCfg();
        getZATabPanel().getCfgPanel().selected();

        // With no enabled config, formatZoneInfo sets cfgEnabledTemp to null and the commit
        // disables zoning. The Disable check box is selected to match.
        ZConfig.setEnabledCfg(null);
        clearAllFlag = true;
        getZATabPanel().getCfgPanel().CfgDisableChk.setSelected(true);
        // Must be false before ApplyChange, so the server applies the disable and does not just
        // save the empty database.
        saveOnlyFlag = false;
        ApplyChange();
    }

    /**
     * Empties every Vector before clearing the map, so any caller still holding one of those
     * Vectors sees it empty.
     */
    public void clearAllAliases()
    {
        Vector wwnAliases = null;
        Enumeration e = wwnAliasHash.elements();

        while (e.hasMoreElements())
        {
            wwnAliases = (Vector )e.nextElement();
            if (wwnAliases != null)
            {
                wwnAliases.removeAllElements();
                wwnAliases = null;
            }
        }
        wwnAliasHash.clear();
    }


    /**
     * Empties EQls in place. The local variable named Qls hides the field of the same name inside
     * this method.
     */
    public void clearEQl()
    {
        Object obj = null;
        Vector Qls = EQls;

        if (Qls != null)
        {
            Qls.removeAllElements();
        }
    }

    /**
     * Empties configs, zones, aliases, non-fabric switches and qloops in place. Ipos, Alpas and
     * Switches are left as they are.
     */
    public void clearZoneConfigInfo()
    {
        Object obj = null;

        obj = Cfgs;
        if (obj != null)
        {
            Vector v = (Vector)obj;
            v.removeAllElements();
        }
        obj = Zones;
        if (obj != null)
        {
            Vector v = (Vector)obj;
            v.removeAllElements();
        }
        obj = Aliases;
        if (obj != null)
        {
            Vector v = (Vector)obj;
            v.removeAllElements();
        }
        obj = NonFabSwitches;
        if (obj != null)
        {
            Vector v = (Vector)obj;
            v.removeAllElements();
        }
        obj = Qls;
        if (obj != null)
        {
            Vector v = (Vector)obj;
            v.removeAllElements();
        }
    }

    // Leaves the zoning page.
    public void close()
    {
        // Navigates the browser to closewin.html, relative to the document base, without asking.
        // It is called when the zoning license is missing and by the mode chooser's Cancel.
        try
        {
            URL zoneURL = new URL(getTargetUrl(), ZoneAdmin.GoBackURL);

            System.out.println("*** GOT TO ZONE CLOSE ***");
            getAppletContext().showDocument(zoneURL);
        }
        catch (Exception e)
        {
            System.out.println("ZoneAdmin/Close() " + e);
        }
    }

    /**
     * Must run after formatZoneInfo, which sets cfgEnabledTemp. It returns the plain save message
     * when no config is enabled before or after the change, or when only saving. Otherwise it
     * warns of a disable when cfgEnabledTemp is null, or of an enable naming cfgEnabledTemp.
     */
    public String confirmZoningMsg()
    {
        Object zObj = null;
        String msg = null;

        msg = "You are about to save the Zoning configuration.\n";
        msg += "This could be a lengthy process.\n";
        msg += "Do you want to start the process?\n";

        if (!isCfgEnabled && cfgEnabledTemp == null)
        {
            return msg;
        }

        if (saveOnlyFlag)
        {
            return msg;
        }

        if (cfgEnabledTemp == null)
        {
            // disable.
            msg = "You are about to disable Zoning.\n";
            msg += "This action will disable any previous zoning enabled. \n";
            msg += "This could be a lengthy process and may result in\n";
            msg += "temporary interruption of I/O.\n";
            msg += "Do you want to disable zoning?\n";
        }
        else
        {
            msg = "You are about to enable the Zoning Configuration: " + cfgEnabledTemp + ".\n";
            msg += "This action will replace the old zoning configuration \n";
            msg += "with the current configuration selected. \n";
            msg += "This could be a lengthy process and may result in\n";
            msg += "temporary interruption of I/O.\n";
            msg += "Do you want to enable " + cfgEnabledTemp + " configuration?\n";
        }
        return msg;
    }

    /**
     * With a WWN and no alias, removes the WWN from every Vector in the map; with both, only from
     * that alias's Vector. Emptied Vectors stay in the map under their keys. A null WWN does
     * nothing.
     */
    public void delWwnAlias(String alias, String wwn)
    {
        Vector wwnAliases = null;
        Enumeration e = null;

        if ((wwn != null) && (alias == null))
        {
            e = wwnAliasHash.elements();
            // if alias is null, we need to search through each vector
            // remove the wwn, continue...
            while (e.hasMoreElements())
            {
                wwnAliases = (Vector)e.nextElement();
                wwnAliases.removeElement(wwn);
                if (wwnAliases.size() == 0)
                {
                    wwnAliases.removeAllElements();
                    wwnAliases = null;
                }
            }
        }
        else if ((wwn != null) && (alias != null))
        {
            wwnAliases = (Vector)wwnAliasHash.get(alias);
            if (wwnAliases != null)
            {
                wwnAliases.removeElement(wwn);
                if (wwnAliases.size() == 0)
                {
                    wwnAliases.removeAllElements();
                    wwnAliases = null;
                }
            }
        }
    }

    public void destroy()
    {
    }

    public void disposeSearchDlg()
    {
        try
        {
            // Resets the search position before closing, so the next search starts from the first
            // match.
            foundElem = 0;
            searchDlg.dispose();
        }
        catch (Exception except)
        {
        }
    }

    /*
    * Abort a zoning transaction.
    */

    private int forceAbortZoningTransaction(int id)
    {
        // Posts transtoken=<id> to AbortZoneTrans.html and returns the server's retval, where 0
        // means the abort succeeded. Codes 1 to 4 mean building the URL, connecting, opening the
        // stream or parsing failed, and zoneErrMsg describes the step. It runs on the commit
        // thread, inside applyToSwitch.
        URL    aZoneURL = null;
        String     postparam = null;
        URLConnection urlcon2 = null;
        InputStream theInputStream = null;
        BufferedReader theInputReader = null;
        int retCode = 0;
        String prefix = "retval=", toToken = null;

        zoneErrMsg = null;

        try
        {
            aZoneURL = new URL(getTargetUrl(), "AbortZoneTrans.html");

        }
        catch (Exception e)
        {
            System.out.println("Exception: abort zone transaction:" + e);
            zoneErrMsg = "URL connection failed.";
            return 1; // abortion failed.
        }

        try
        {
            // Example: ID 42 is sent as the body transtoken=42.
            postparam = "transtoken=" + URLEncoder.encode(String.valueOf(id));
            urlcon2 = checkLicenseForPost(aZoneURL, postparam);
        }
        catch (Exception webex)
        {
            System.out.println("Exception: Error! Cannot Open URL:" + aZoneURL.toString() +
            "(" + webex + ")");
            zoneErrMsg = "URL connection failed.";
            return 1; // Abortion failed
        }

        try
        {
            theInputStream = urlcon2.getInputStream();
        }
        catch (Exception e)
        {
            System.out.println("Exception: Error! Cannot get InputStream from URL:" + aZoneURL.toString() +
            "(" + e + ")");
            setDefaultCursor();
            zoneErrMsg = "URL connection failed.";
            return 2; // Abortion failed
        }

        try
        {
            theInputReader = new BufferedReader(new InputStreamReader(theInputStream));
        }
        catch (Exception e)
        {
            System.out.println("Exception: Error! Cannot Read from URL:" + aZoneURL.toString() +
            "(" + e + ")");
            setDefaultCursor();
            zoneErrMsg = "URL connection failed.";
            return 3; // Abortion failed
        }

        try
        {
            while ((toToken = theInputReader.readLine()) != null )
            {
                if (toToken.startsWith(prefix))
                {
                    String idS = toToken.substring(prefix.length());
                    if (idS != null)
                    {
                        retCode = Integer.parseInt(idS);
                        if (retCode != 0)
                        {
                            // On failure the next line is the server's reason. On success the
                            // following line is read and discarded.
                            zoneErrMsg = theInputReader.readLine();
                        }
                        else
                        {
                            theInputReader.readLine();
                        }
                        break;
                    }
                }
            }
            theInputReader.close();
        }
        catch (Exception e)
        {
            System.out.println("Exception: Error! reading response for setConfigInfo " + e);
            setDefaultCursor();
            zoneErrMsg = "Failed in parsing the return value.";
            return 4; // Abortion failed
        }
        return retCode;
    }

    /**
     * Non-strict formatting: rebuilds saveFormatBuffer without the duplicate-name and size checks,
     * and records the enabled config's complete text in enabledCfgEffectiveFormat.
     */
    public void formatZCfgToSave()
    {
        int zerr  = 0;

        zerr = formatZoneInfo(false);
        if (zerr != 0)
            return;

    }

    /**
     * Validates the zoning objects and joins their formatted strings into saveFormatBuffer:
     * configs, zones, aliases, qloops and Ipos, each followed by a space, then the enabled-config
     * entry and a closing character. Returns 0, or -1 at the first error, in which case the
     * previous buffer is left in place. strict adds the duplicate-name and size checks and
     * refreshes the config panel's enable state first.
     */
    public int formatZoneInfo(boolean strict)
    {
        int zerr = 0;
        char[] CTRLE = new char[1]; // eot = end of transmission
        char[] CTRLG = new char[1]; // ack = acknowledge (zone enabled)
        CTRLG[0] = 7;
        CTRLE[0] = 5;
        StringBuffer sb = new StringBuffer(80);
        String errText = new String("");
        String saveType = null;

        // saveType only changes the error wording: Commit for strict validation, Parse otherwise.
        if (strict)
        {
            saveType = new String("Commit");
            getZATabPanel().getCfgPanel().updateEnableDisableState();
        }
        else
        {
            saveType = new String("Parse");
        }

        if (strict)
        {
            if (this.chkDupName())
            {

                // In name-server-only mode errors still fail the call, but nothing is written to
                // the status bar.
                if (!showonlyns)
                {
                    errText = "Error: \"" + dupStr + "\" duplicate name. ";
                    errText += saveType + " failed.";
                    setStatusMessage(errText);
                }
                zerr = -1;
                return zerr;
            }
        }

        if (Cfgs.size() > 0)
        {
            Enumeration e = Cfgs.elements();
            while (e.hasMoreElements())
            {
                ZConfig zCfg = (ZConfig)e.nextElement();

                // An empty config fails in both strict and non-strict mode.
                if (zCfg.isConfEmpty())
                {

                    if (!showonlyns)
                    {
                        errText = "Error: Empty Config : " + zCfg.toString() +
                            ". " + saveType + " failed.";
                        setStatusMessage(errText);
                    }
                    zerr = -1;
                    return zerr;
                }

                String cfgStr = zCfg.getFormattedString();

                if (cfgStr != null)
                {
                    if (cfgStr == "")
                    {
                        if (!showonlyns)
                        {
                            errText = "Error: Empty Config : " + zCfg.toString() +
                                ". " + saveType + " failed.";
                            setStatusMessage(errText);
                        }
                        zerr = -1;
                        return zerr;
                    }
                    sb.append(cfgStr);
                    sb.append(" ");
                }
            }
        }

        if (Zones.size() > 0)
        {
            Enumeration e = Zones.elements();
            while (e.hasMoreElements())
            {
                ZoneObj zObj = (ZoneObj)e.nextElement();
                boolean zObjIsCfgMember = zObj.isMemberOfActiveCfg();

                String qzStr = zObj.getFormattedString();
                // A '(' in the formatted zone counts as LUN content. Such a zone is refused when
                // its name, from toString, contains /IP or /VI.
                int lun_is_present = qzStr.indexOf("(");
                int ip_is_present = zObj.toString().indexOf("/IP");
                int vi_is_present = zObj.toString().indexOf("/VI");

                // A lun zone must not use IP or VI protocol zoning.
                if (lun_is_present >= 0)
                {
                    if (ip_is_present >= 0)
                    {
                        if (!showonlyns)
                        {
                            errText = "Error: Lun Zone must not use IP protocol zoning.: " +
                                zObj.toString() + ". " + saveType + " failed.";
                            setStatusMessage(errText);
                        }
                        zerr = -1;
                        return zerr;
                    }
                    else if (vi_is_present >= 0)
                    {
                        if (!showonlyns)
                        {
                            errText = "Error: Lun Zone must not use VI protocol zoning.: " +
                                zObj.toString() + ". " + saveType + " failed.";
                            setStatusMessage(errText);
                        }
                        zerr = -1;
                        return zerr;
                    }
                }

                if (qzStr != null)
                {
                    if (qzStr == "")
                    {
                        if (!showonlyns)
                        {
                            errText = "Error: Empty Zone : " + zObj.toString() +
                                ". " + saveType + " failed.";
                            setStatusMessage(errText);
                        }
                        zerr = -1;
                        return zerr;
                    }
                    else
                    {
                        // A zone in the active config must have its qloop listed. If
                        // isZoneQlListed is false, the call fails and the error names the qloop.
                        if (zObjIsCfgMember &&
                            !zObj.isZoneQlListed())
                        {
                            if (!showonlyns)
                            {
                                errText = "Error: Qloop \"" + zObj.getQlName() +
                                    "\" is in use by the active zone " +
                                    zObj.toString() + ". " + saveType + " failed.";
                                setStatusMessage(errText);
                            }
                            zerr = -1;
                            return zerr;
                        }

                    }
                    sb.append(qzStr);
                    sb.append(" ");
                }
            }
        }


        if (Aliases.size() > 0)
        {
            Enumeration e = Aliases.elements();
            while (e.hasMoreElements())
            {
                AliasObj aObj = (AliasObj)e.nextElement();
                boolean aObjIsCfgMember = aObj.isAliMemberOfActiveCfg();
                String aStr = aObj.getFormattedString();

                if (aStr != null)
                {
                    if (aStr == "")
                    {
                        if (!showonlyns)
                        {
                            errText = "Error: Empty Alias : " + aObj.toString() +
                                ". " + saveType + " failed.";
                            setStatusMessage(errText);
                        }
                        zerr = -1;
                        return zerr;
                    }
                    else
                    {
                        // Aliases follow the same rule as zones: an alias in the active config
                        // must have its qloop listed.
                        if (aObjIsCfgMember &&
                            !aObj.isAliasQlListed())
                        {
                            if (!showonlyns)
                            {
                                errText = "Error: Qloop \"" + aObj.getQlName() +
                                    "\" is in use by the active alias " +
                                    aObj.toString() + ". " + saveType + " failed.";
                                setStatusMessage(errText);
                            }
                            zerr = -1;
                            return zerr;
                        }

                    }

                    sb.append(aStr);
                    sb.append(" ");
                }
            }
        }

        // Qloops and Ipos are checked only for empty formatted strings before being appended.
        if (Qls.size() > 0)
        {
            Enumeration e = Qls.elements();
            while (e.hasMoreElements())
            {
                QloopObj qlObj = (QloopObj)e.nextElement();
                String qlStr = qlObj.getFormattedString();

                if (qlStr != null)
                {
                    if (qlStr == "")
                    {
                        if (!showonlyns)
                        {
                            errText = "Error: Empty Qloop : " + qlObj.toString() +
                                ". " + saveType + " failed.";
                            setStatusMessage(errText);
                        }
                        zerr = -1;
                        return zerr;
                    }

                    sb.append(qlStr);
                    sb.append(" ");
                }
            }
        }

        if (Ipos.size() > 0)
        {
            Enumeration e = Ipos.elements();
            while (e.hasMoreElements())
            {
                IpoObj ipLobj = (IpoObj)e.nextElement();
                String ipLstr = ipLobj.getFormattedString();

                if (ipLstr != null)
                {
                    if (ipLstr == "")
                    {
                        if (!showonlyns)
                        {
                            errText = "Error: Empty FA : " + ipLobj.toString() +
                                ". " + saveType + " failed.";
                            setStatusMessage(errText);
                        }
                        zerr = -1;
                        return zerr;
                    }

                    sb.append(ipLstr);
                    sb.append(" ");
                }
            }
        }

        String enabledCfgStr = null;
        ZConfig curEnabledCfg = null;

        // Reset on every call, so after each call it reflects the config enabled at that moment,
        // or null when none is.
        cfgEnabledTemp = null;
        if ((curEnabledCfg = ZConfig.getEnabledCfg()) != null)
        {
            cfgEnabledTemp = curEnabledCfg.toString();
            // Example: with config cfgA enabled, the buffer ends with character 7, then "cfgA null
            // ", then character 5. With none enabled, only character 5 is appended.
            enabledCfgStr = new String(String.copyValueOf(CTRLG,
                    0, 1) + curEnabledCfg.toString() + " null ");
            sb.append(enabledCfgStr);
        }

        sb.append(String.copyValueOf(CTRLE, 0, 1));

        // The size limit applies only in strict mode. Example: with the default 131000, a
        // 131001-character buffer is refused with a status message and an error dialog.
        if (sb.length() > MaxZoneCfgSize && strict)
        {
            errText = "Error: Zone buffer size greater than max size allowed: " + MaxZoneCfgSize + " bytes.";
            setStatusMessage(errText);

            String msg = "Zone database validation failed. " +
                "Zone DB is too large.\n" +
                "Current size " + sb.length() + " bytes exceeds the limit of " + MaxZoneCfgSize + " bytes.";

            JOptionPane.showMessageDialog(this.getRootPane(), msg,
            "Validation Failed", JOptionPane.ERROR_MESSAGE);
            return -1;
        }
        saveFormatBuffer = sb.toString();

        // Only non-strict formatting records the enabled config's complete text. applyToSwitch
        // compares against it after a save-only commit.
        if (!strict)
        {
            enabledCfgEffectiveFormat = (curEnabledCfg == null) ? null :
                curEnabledCfg.getCompleteFormattedString();
        }
        return zerr;
    }

    /**
     * Linear search that calls equals on each AliasObj with the name string and returns the first
     * match or null. getZConfig, getZoneObj, getQloopObj, getEQloopObj and getIpoObj use the same
     * pattern over their own vectors.
     */
    public AliasObj getAliasObj(String item)
    {
        Enumeration e = Aliases.elements();
        while (e.hasMoreElements())
        {
            AliasObj AO = (AliasObj)e.nextElement();
            if (AO.equals(item))
            {
                return AO;
            }
        }
        return null;
    }

    /**
     * These getters return the live Vectors themselves, so a caller's additions and removals
     * change the applet's data directly.
     */
    public Vector getAliasVector()
    {
        return Aliases;
    }

    public Vector getAlpaVector()
    {
        return Alpas;
    }

    /**
     * Walks up the parent chain from the applet and returns the first Frame found, or null when
     * the applet is not inside one.
     */
    public static Frame getAppletParentFrame(JApplet ap)
    {
        Frame retVal = null;
        Component parent = ap.getParent();

        while (parent != null)
        {
            if (parent instanceof Frame)
            {
                retVal = (Frame)parent;
                break;
            }
            parent = parent.getParent();
        }
        return retVal;
    }

    /**
     * Builds the Authorization header value: "Basic " followed by the token parameter exactly as
     * the page supplied it.
     */
    public String getAuthType()
    {
        return "Basic " + getEncodedPassword();
    }

    public Vector getCfgsVector()
    {
        return Cfgs;
    }

    public static Font getDefaultFont()
    {
        Font defaultFont = null;

        // Dialog, plain, 10 point on Solaris; otherwise a bold 10-point font with the family name
        // given here. isSolaris is set in appletStartup, so calls made before that take the second
        // branch.
        if (isSolaris)
            defaultFont = new Font("Dialog", Font.PLAIN, 10);
        else
            defaultFont = new Font("Ariel", Font.BOLD, 10);
        return defaultFont;
    }

    /**
     * Looks only in EQls, the qloop map fetched from the switch, not in the editable Qls.
     */
    public QloopObj getEQloopObj(String item)
    {
        Enumeration e = EQls.elements();
        while (e.hasMoreElements())
        {
            QloopObj EQo = (QloopObj)e.nextElement();
            if (EQo.equals(item))
            {
                return EQo;
            }
        }
        return null;
    }

    public Vector getEQlsVector()
    {
        return EQls;
    }

    public String getEncodedPassword()
    {
        String encoded = "";

        try
        {
            // getParameter returns null when the page omits token. The empty-string default is
            // returned only when reading the parameter throws.
            encoded = getParameter("token");
        }
        catch (Exception ex)
        {
            System.out.println("Exception in getEncodedPassword method: " + ex.getMessage());
        }
        return encoded;
    }

    public IpoObj getIpoObj(String item)
    {
        Enumeration e = Ipos.elements();
        while (e.hasMoreElements())
        {
            IpoObj ipo = (IpoObj)e.nextElement();
            if (ipo.equals(item))
            {
                return ipo;
            }
        }
        return null;
    }

    public Vector getIpoVector()
    {
        return Ipos;
    }

    public Vector getNonFabSwitchesVector()
    {
        return NonFabSwitches;
    }

    public void getQlAlpaMap()
    {
        URLConnection urlcon = null;
        URL qlInfo = null;

        // Empties EQls first, so a failed fetch leaves it empty, or partly filled if parsing fails
        // midway.
        clearEQl();

        try
        {
            if (simulate)
            {
                String urlstr = "http://" +
                    getCodeBase().getHost() + ":8080" + "/servlet/qlinfo";

                qlInfo = new URL(urlstr);
            }
            else
            {
                qlInfo = new URL(getTargetUrl(), "qlinfo.htm");
            }
            // Uses the same license-checked GET as the other reads. The parser then takes the
            // strings from that connection, and each one becomes a QloopObj through
            // QloopObj.parseQlString.
            urlcon = checkLicenseForGet(qlInfo);
            QlInfoParser qp = new QlInfoParser(urlcon);

            String[] qlS = qp.getQlInfo();

            if (qlS != null)
            {
                for (int i = 0; i < qlS.length; i++)
                {
                    QloopObj qobj = QloopObj.parseQlString(qlS[i]);
                    EQls.addElement(qobj);
                }
            }
            else
            {
                System.out.println("ZoneAdmin Applet Init QlInfoParser Failed");
            }
        }
        catch (Exception e)
        {
            System.out.println("ZoneAdmin: getQlAlpaMap(): " + e);
        }
    }

    public QloopObj getQloopObj(String item)
    {
        Enumeration e = Qls.elements();

        while (e.hasMoreElements())
        {
            QloopObj qo = (QloopObj)e.nextElement();
            if (qo.equals(item))
            {
                return qo;
            }
        }
        return null;
    }

    public Vector getQlsVector()
    {
        return Qls;
    }

    /**
     * Reads every line and keeps the value that follows the last retval token, splitting on '=',
     * space, tab and line ends; the line "retval=5" gives 5. Returns 0 when no such line exists.
     * On an exception it returns 2, unless the current line starts with "0", in which case it
     * returns 0.
     */
    int getRetValFromServer(BufferedReader theInputReader)
    {
        String zoneData = null;
        String token = null; // ACK zone numbers and other data.
        int retVal = 0;

        try
        {
            while ((zoneData = theInputReader.readLine()) != null)
            {
                int idx = zoneData.indexOf("retval");

                if (idx != -1)
                {
                    StringTokenizer parser = new StringTokenizer(zoneData, "= \t\n\r");
                    while (parser.hasMoreTokens())
                    {
                        token = parser.nextToken();
                        if (token.equalsIgnoreCase("retval"))
                        {
                            token = parser.nextToken();
                            retVal = Integer.parseInt(token);
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            if (zoneData == null)
            {
                return 2;
            }
            if (zoneData != null && !zoneData.startsWith("0"))
            {
                System.out.println("Error! reading response for printPreview " + ex);
                return 2;
            }
            retVal = 0;
        }
        return retVal;
    }

    /**
     * Searches fabric switches first, then non-fabric ones, and returns the first with that
     * domain, or null.
     */
    public SwitchDom getSwitchDom(int domain)
    {
        Enumeration e = Switches.elements();
        while (e.hasMoreElements())
        {
            SwitchDom sd = (SwitchDom)e.nextElement();
            if (domain == sd.getDomain())
            {
                return sd;
            }
        }
        Enumeration nf = NonFabSwitches.elements();
        while (nf.hasMoreElements())
        {
            SwitchDom sd = (SwitchDom)nf.nextElement();
            if (domain == sd.getDomain())
            {
                return sd;
            }
        }
        return null;
    }

    /**
     * Matches by equals on the WWN string, fabric switches first, then non-fabric ones.
     */
    public SwitchDom getSwitchDomWwn(String strWwn)
    {
        Enumeration e = Switches.elements();
        while (e.hasMoreElements())
        {
            SwitchDom sd = (SwitchDom)e.nextElement();
            if (strWwn.equals(sd.getWwn()))
            {
                return sd;
            }
        }
        Enumeration nf = NonFabSwitches.elements();
        while (nf.hasMoreElements())
        {
            SwitchDom sd = (SwitchDom)nf.nextElement();
            if (strWwn.equals(sd.getWwn()))
            {
                return sd;
            }
        }
        return null;
    }

    public Vector getSwitchesVector()
    {
        return Switches;
    }

    /**
     * Every non-simulated URL in this class is resolved against the page's document base.
     */
    public URL getTargetUrl()
    {
        return getDocumentBase();
    }

    public static int getTextFieldHeight()
    {
        return 25;
    }

    /**
     * Returns a new array holding the elements in order, or null, not an empty array, for an empty
     * Vector.
     */
    public static Object[] getVectorMembers(Vector v)
    {

        Object[] ob;
        int vsize = v.size();
        if (vsize == 0)
        {
            return null;
        }
        ob = new Object[vsize];
        v.copyInto(ob);
        return ob;
    }

    /**
     * Returns null both for an unknown key and for a key whose Vector is empty. An empty Vector
     * stays in the map.
     */
    public Vector getWwnAliases(String wwn)
    {
        Vector wwnAliases = null;

        wwnAliases = (Vector)wwnAliasHash.get(wwn);
        if (wwnAliases == null)
        {
            return null;
        }
        else if (wwnAliases.size() == 0)
        {
            wwnAliases.removeAllElements();
            wwnAliases = null;
            return null;
        }
        else
        {
            return wwnAliases;
        }
    }

    public ZAdminTabPanel getZATabPanel()
    {
        return ZATabPanel;
    }


    public ZConfig getZConfig(String item)
    {

        Enumeration e = Cfgs.elements();
        while (e.hasMoreElements())
        {
            ZConfig zcfg = (ZConfig)e.nextElement();
            if (zcfg.equals(item))
            {
                return zcfg;
            }
        }
        return null;
    }

    public ZoneObj getZoneObj(String item)
    {
        Enumeration e = Zones.elements();
        while (e.hasMoreElements())
        {
            ZoneObj zo = (ZoneObj)e.nextElement();
            if (zo.equals(item))
            {
                return zo;
            }
        }
        return null;
    }

    /**
     * Collects, in Zones order, every zone whose isObjectAMember reports str. Returns an empty
     * Vector when none match.
     */
    public Vector getZonesOfObject(String str)
    {
        Vector uses = new Vector();

        Enumeration e = Zones.elements();
        while (e.hasMoreElements())
        {
            ZoneObj zo = (ZoneObj)e.nextElement();
            if (zo.isObjectAMember(str) == true)
            {
                uses.addElement(zo);
            }
        }
        return uses;
    }
    public Vector getZonesVector()
    {
        return Zones;
    }

    private void goback()
    {
        goback("");
    }

    /**
     * Unless show_ns is set, appends a close question to message and leaves only on Yes, with No
     * preselected. In the name-server view it leaves at once. The plain search dialog is disposed
     * whenever no exception occurs, even when the user answers No.
     */
    private void goback(String message)
    {
        try
        {
            if (!show_ns)
            {
                String msg = message;
                msg += "Do you really want to close the Zoning GUI?\n";
                int dialogCode = JOptionPane.YES_OPTION;
                Object[] options = {"Yes", "No"};

                dialogCode = JOptionPane.showOptionDialog(ZoneAdmin.this.getRootPane(),
                    msg, "Confirm The Action", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, options, options[1]);

                if (dialogCode == JOptionPane.YES_OPTION)
                {
                    URL zoneURL = new URL(getTargetUrl(), GoBackURL);

                    getAppletContext().showDocument(zoneURL);
                }
            }
            else
            {
                URL zoneURL = new URL(getTargetUrl(), GoBackURL);

                getAppletContext().showDocument(zoneURL);
            }
            disposeSearchDlg();
        }
        catch (Exception except)
        {
            System.out.println("ZoneAdmin/goback() Exception:  " + except);
        }
    }

    public boolean hasPostPrivilege()
    {
        String privType = "";
        boolean hasAuthority = false;

        try
        {
            // r gives false and rw gives true, ignoring case and surrounding spaces. Any other
            // value gives false, and so does a missing parameter, whose trim throws and is caught.
            privType = getParameter("accesstype");
            if (privType.trim().equalsIgnoreCase("r"))
            {
                hasAuthority = false;
            }
            else if (privType.trim().equalsIgnoreCase("rw"))
            {
                hasAuthority = true;
            }
        }
        catch (Exception ex)
        {
            System.out.println("Exception in hasPostPrivilege method: " + ex.getMessage());
        }
        return hasAuthority;
    }

    /**
     * Reads the page parameters before start runs. A flag parameter counts only when it equals
     * true exactly, in lower case.
     */
    public void init()
    {
        String infoStr = null;

        commitChangeFlag = false;

        getRootPane().putClientProperty("defeatSystemEventQueueCheck",
            Boolean.TRUE);

        if ((infoStr = getParameter("simulate")) != null)
        {
            if (infoStr.equals("true"))
            {
                simulate = true;
                System.out.println("ZoneAdmin: SIMULATE Mode");
            }
        }
        // nsshowonly turns on both name-server flags, while nsshow turns on only show_ns.
        if ((infoStr = getParameter("nsshowonly")) != null)
        {
            if (infoStr.equals("true"))
            {
                showonlyns = true;
                show_ns = true;
            }
        }
        if ((infoStr = getParameter("nsshow")) != null)
        {
            if (infoStr.equals("true"))
            {
                show_ns = true;
            }
        }
        if ((infoStr = getParameter("keyaccel")) != null)
        {
            if (infoStr.equals("true"))
            {
                keyaccel = true;
            }
        }

        EncodedUP = getParameter("token");
    }

    /**
     * Case-insensitive exact match against the items of an AWT List. java.awt.List is the one
     * imported, so List here is not java.util.List.
     */
    public static boolean isItemInList(List l, String s)
    {
        String[] items = l.getItems();

        for (int i = 0; i < items.length; i++)
        {
            if (items[i].equalsIgnoreCase(s))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when an enabled config exists and one of its member qloops equals qlObj. Null
     * entries are skipped.
     */
    public boolean isQloopEnabled(QloopObj qlObj)
    {
        ZConfig cfg = ZConfig.getEnabledCfg();
        if (cfg == null)
        {
            return false;
        }

        Vector memberQloops = cfg.getMemberQloops();     // QloopObj

        if (memberQloops == null)
        {
            return false;
        }

        for (int qi = 0; qi < memberQloops.size(); qi++)
        {
            if (memberQloops.elementAt(qi) != null &&
                qlObj.equals(memberQloops.elementAt(qi)))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only in Switches, so a domain known only among non-fabric switches counts as absent.
     */
    public boolean isSwitchDomInFabric(int domain)
    {
        Enumeration e = Switches.elements();
        while (e.hasMoreElements())
        {
            SwitchDom sd = (SwitchDom)e.nextElement();
            if (domain == sd.getDomain())
            {
                return true;
            }
        }
        return false;
    }

    // Check if this switch is in the fabric
    public boolean isSwitchDomInFabric(SwitchDom switchInfo)
    {
        // Compares by domain number only, not by object identity or WWN.
        Enumeration e = Switches.elements();
        while (e.hasMoreElements())
        {
            SwitchDom usd = (SwitchDom)e.nextElement();
            if (switchInfo.getDomain() == usd.getDomain())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Looks the WWN up in the name-server panel, then checks that its switch's domain is in
     * Switches. Returns false when the tab panel is not built yet or the WWN is unknown to the
     * panel.
     */
    public boolean isWWNInFabric(String aWWN)
    {
        // Navigate local nameServer data structure to find if
        // the switch of this WWN exists in the fabric
        Object panel = null;
        try
        {
            panel = getZATabPanel().getNsPanel();
        }
        catch (Exception e)
        {
            return false;
        }

        SwitchPort sp = ((AdmNSPanel)panel).getSwitchPort(aWWN);
        if (sp == null)
        {
            return false;
        }
        SwitchDom sd = sp.getSwitch();
        return isSwitchDomInFabric(sd);
    }

    /**
     * Clears the status bar on every key press before handling accelerators.
     */
    public void keyPressed(KeyEvent e)
    {
        setStatusMessage("");
        AppletKeyPressed(e);
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void loadConfig(String cfg)
    {
        ZATabPanel.getZonesPanel().loadZoneInfo(cfg);
    }

    /**
     * Asks CommitTransResponse.html about the commit named by pollfile and returns its retval: 1
     * while still running, 0 on success, negative on failure. With no retval line the result stays
     * 1, so SendCfgInfo keeps polling. Any exception returns -1 with a generic message in
     * zoneErrMsg.
     */
    public int pollCfgSendResponse(String pollfile)
    {
        String prefix = null;
        InputStream theInputStream = null;
        BufferedReader theInputReader = null;
        int retvalcode = 1;
        String message = null;

        prefix = new String("retval=");
        // Example: pollfile abc becomes the query ?pollfile=abc. The name is appended without URL
        // encoding.
        String httpParam = "?" + "pollfile=" + pollfile;

        try
        {
            URL aZoneURL = new URL(getTargetUrl(), "CommitTransResponse.html" + httpParam);
            URLConnection urlcon2 = checkLicenseForGet(aZoneURL);

            theInputStream = urlcon2.getInputStream();

            theInputReader =
                new BufferedReader(new InputStreamReader(theInputStream));
            String nextData;

            while ((nextData = theInputReader.readLine()) != null)
            {
                if (nextData.startsWith(prefix))
                {
                    String idS = nextData.substring(prefix.length());
                    // The value after retval= is split on ';' and line ends: the first field is
                    // the code, and the second is the reason, or for -3 and -4 the text stored as
                    // is.
                    StringTokenizer dataParser = new StringTokenizer(idS, ";\n\r");

                    message = dataParser.nextToken();
                    if (message != null)
                    {
                        retvalcode = Integer.parseInt(message);

                        // -3: blocked by an abortable transaction, -4: blocked by an unabortable one
                        if (retvalcode != -3 && retvalcode != -4)
                        {
                            // Example: "retval=-2;flash busy" sets zoneErrMsg to the commit prefix
                            // plus "flash busy", and "retval=-2" alone gives the unknown-reason
                            // message. Codes 0 and 1 leave zoneErrMsg untouched.
                            if (retvalcode < 0)
                            {
                                try
                                {
                                    message = dataParser.nextToken();
                                    zoneErrMsg = "Could not commit changes to the switch: " + message;
                                }
                                catch (NoSuchElementException e)
                                {
                                    zoneErrMsg = "Failed to commit changes to the switch with unknown reason.";
                                }
                            }
                        }
                        else
                        {
                            // For -3 and -4 the second field replaces zoneErrMsg unchanged.
                            // applyToSwitch parses it as a transaction ID in the -3 case.
                            message = dataParser.nextToken();
                            zoneErrMsg = message;
                        }
                    }
                    break;
                }
            }
            theInputReader.close();
            theInputStream.close();

            return retvalcode;
        }
        catch (Exception e)
        {
            System.out.println("Exception: Parsing CommitTransResponse: " + e);
        }

        retvalcode = -1;
        zoneErrMsg = "Fail to retrieve the status of loading Zoning changes to flash.";
        return retvalcode;
    }

    /*
    * Reads fabric data from the server: license info and switch info.
    * Returns true if the zoning license is missing or reading failed.
    */

    public boolean readFabricData()
    {
        // Returns true when the zoning license is missing outside name-server-only mode, or when
        // an exception occurs, and false otherwise. On success Switches is rebuilt from the fabric
        // info, and interop mode is decided from the port counts.
        boolean exceptionOccurred = false;
        URL aIPURL = null;

        try
        {

            if (simulate)
            {
                String urlstr = "http://" +
                    getCodeBase().getHost() + ":8080" + "/servlet/zfabinfo";

                aIPURL = new URL(urlstr);
            }
            else
            {
                aIPURL = new URL(getTargetUrl(), "zfabinfo.htm");
            }
            // Uses the license-checked GET, so refreshPending stays raised while the license check
            // runs.
            URLConnection urlcon = checkLicenseForGet(aIPURL);

            fip = new FabricInfoParser(urlcon);
            zonelicense = fip.isSwitchZoneLicensed();
            qllicense = fip.isSwitchQlLicensed();

            // The two feature flags are cleared on every read and never set true by this method.
            LUN_ZONING_FEATURE = false;
            PROTOCOL_ZONING_FEATURE = false;

            if (!showonlyns && !zonelicense)
            {
                return true;
            }

            showalpa = fip.showAlpaList();
            dominfo = fip.getFabricInfo();
            if (qllicense)
            {
                alpav = fip.getFabricAlpa();
                // Alpas now refers to the same Vector object as alpav. The earlier Alpas Vector is
                // replaced, not refilled.
                Alpas = alpav;
            }
            // Cleared before the loop, so interop mode reflects only the switch list just read.
            isInteropMode = false;

            if (dominfo != null)
            {
                Switches.removeAllElements();
                for (int i = 0; i < dominfo.size(); i++)
                {
                    String b = (String)dominfo.elementAt(i);
                    SwitchDom sDom = SwitchDom.parseString(b);
                    sDom.Init();
                    Switches.addElement(sDom);
                    // Example: one switch reporting a single port turns on interop mode, which
                    // later forces WWN zoning and skips the mode chooser.
                    int portCount = sDom.getPorts().length;
                    if (portCount < 2)
                    {
                        isInteropMode = true;
                    }
                }
                // A new switch list clears all three load flags.
                isAliasSelectionTreeLoaded = false;
                isZonesSelectionTreeLoaded = false;
                isIpoSelectionTreeLoaded = false;
            }
            else
            {
                System.out.println("ZoneAdmin Applet Init FabInfoParser Failed");
            }
        }
        catch (Exception e)
        {
            System.out.println("Exception:ZoneAdmin Applet Init:" + e);
            exceptionOccurred = true;
        }
        return exceptionOccurred;
    }

    /**
     * After confirmation, discards all local zoning data and rereads it through the zones panel's
     * readZoningData(false). On success every panel list is rebuilt, and refreshPending and
     * blinking are cleared. On failure only the status text changes, and the panels stay empty.
     */
    public void refreshZone()
    {
        int dialogCode = JOptionPane.YES_OPTION;

        String msg = "The Refresh Zone function would overlay all your latest local zoning changes.\n";
        msg += "Are you sure you want to get a fresh Zoning config copy?";

        dialogCode = JOptionPane.showConfirmDialog(ZoneAdmin.this.getRootPane(),
            msg, "Confirm Refrersh All Zone Objects",
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (dialogCode == JOptionPane.YES_OPTION)
        {
            setStatusMessage("Refresh zoning data...");
            // Paints right away so the refresh message shows, because this runs on the event
            // thread and the reread below holds it.
            update(getGraphics());

            // clean current fabric data.
            getZATabPanel().getCfgPanel().refreshTheFabric();
            setWaitCursor();

            // cleanZoneInfo runs first, and the vectors are then emptied outright, so the panels
            // start from nothing before the reread.
            cleanZoneInfo();
            Aliases.removeAllElements();
            Zones.removeAllElements();
            Cfgs.removeAllElements();
            Alpas.removeAllElements();
            Qls.removeAllElements();
            Ipos.removeAllElements();
            getZATabPanel().getAliasPanel().removeAllAlias();
            getZATabPanel().getIpoPanel().removeAllIpo();
            getZATabPanel().getQlPanel().removeAllQl();

            zoneRemoved.addElement("Junk");
            zoneAdded.addElement("Junk");
            aliasRemoved.addElement("Junk");
            aliasAdded.addElement("Junk");
            aliasRemovedIpo.addElement("Junk");
            aliasAddedIpo.addElement("Junk");
            qloopRemoved.addElement("Junk");
            qloopAdded.addElement("Junk");
            qloopRemovedAlias.addElement("Junk");
            qloopAddedAlias.addElement("Junk");
            qloopRemovedCfg.addElement("Junk");
            qloopAddedCfg.addElement("Junk");
            ipoAddedCfg.addElement("Junk");
            ipoAdded.addElement("Junk");
            ipoRemovedCfg.addElement("Junk");
            ipoRemoved.addElement("Junk");

            getZATabPanel().getCfgPanel().removeAllCfg();


            //Update Zone panel's Zone Name list & dependencies
            getZATabPanel().getZonesPanel().InitZonesList();
            getZATabPanel().getZonesPanel().ZoneNamesCB_itemChanged();

            // clear zone member list
            getZATabPanel().getZonesPanel().RedrawZMemList(null);
            updateZonesMemberTree = false;

            boolean readerr = true;
            // Here true means the read succeeded; false leaves the cleared panels as they are.
            readerr = getZATabPanel().getZonesPanel().readZoningData(false);

            if (readerr == true)
            {
                getZATabPanel().getZonesPanel().InitZonesList();
                getZATabPanel().getZonesPanel().ZoneNamesCB_itemChanged();
                getZATabPanel().getZonesPanel().selected();
                updateZonesMemberTree = false;
                getZATabPanel().getAliasPanel().InitAliasList();
                getZATabPanel().getAliasPanel().selected();
                getZATabPanel().getIpoPanel().InitIpoList();
                getZATabPanel().getIpoPanel().selected();
                getZATabPanel().getQlPanel().InitQlList();
                getZATabPanel().getQlPanel().QlNameCB_itemChanged();
                getZATabPanel().getQlPanel().selected();
                getZATabPanel().getCfgPanel().InitCfgList();
                getZATabPanel().getCfgPanel().CfgNameCB_itemChanged();
                getZATabPanel().getCfgPanel().selected();

                // The local and switch copies now match, so the pending flag and the blinking
                // refresh button are reset.
                refreshPending = false;
                setBlinking(false);
                refZoneBtn.setBackground(Color.lightGray);
                // reset defaults
                setDefaultCursor();
                setStatusMessage("Zoning refresh is complete.");
            }
            else
            {
                setStatusMessage("Zoning refresh failed.");
            }
        }
    }

    /**
     * Works over every Vector in the map, so afterwards each one holds newWwnValue, added even if
     * already present.
     */
    public void renameWwnAlias(String oldWwnValue, String newWwnValue)
    {
        Enumeration e = wwnAliasHash.elements();
        Vector wwnAliases = null;

        while (e.hasMoreElements())
        {
            wwnAliases = (Vector)e.nextElement();

            // remove the old wwn and add the new wwn, even if the old
            // wwn was not in the vector.
            wwnAliases.removeElement(oldWwnValue);
            wwnAliases.addElement(newWwnValue);
        }
    }
    /**
     * Polling loop for tr. Every 15 seconds, while startZoneRefThread stays true and no change is
     * pending, it asks the zones panel for readZoningData(true). If that read succeeds and
     * refreshPending is then set, blink mode turns on so the refresh button flashes. stop ends the
     * loop at its next check, after the current sleep.
     */
    public void run()
    {
        try
        {
            boolean readErr = false;

            while (true)
            {
                // Checked before each sleep, so after stop the thread exits within one 15-second
                // period.
                if (!startZoneRefThread)
                {
                    tr = null;
                    System.out.println("** Exiting Refresh Zoning thread **.");
                    return;
                }

                Thread.sleep(15000);

                // if there ain't data pending, read if there is something new.
                if (!refreshPending)
                {
                    // The pending flag is tested again after the read because the panel call
                    // decides whether new data is waiting on the switch.
                    readErr = true;
                    readErr = getZATabPanel().getZonesPanel().readZoningData(true);
                    if (readErr == true)
                    {
                        if (refreshPending)
                        {
                            setBlinking(true);
                        }
                    }
                }
            }
        }
        catch (InterruptedException e)
        {
            startZoneRefThread = false;
            System.out.println("** Exiting Refresh Zoning thread **.");
            return;
        }
    }

    /*
    * Searches list for either an alias entry or a zone entry.
    */
    public boolean searchList(String s, JList jList, DefaultListModel listModel)
    {
        // Case-insensitive substring search over the list's strings that skips the first foundElem
        // matches. Example: with matches at indexes 2 and 5 and foundElem 1, Find selects index 5
        // and sets foundElem to 2. The next Find finds nothing new, shows End Of List and resets
        // foundElem to 0.
        int foundCount = 0;
        String searchKey = s.toUpperCase();
        Object[] arr = null;

        try
        {
            for (int i = 0; i < listModel.getSize(); i++)
            {
                String listItem = (String)listModel.getElementAt(i);
                listItem = listItem.toUpperCase();

                int loc = listItem.indexOf(searchKey, 0);

                if (loc >= 0)
                {
                    foundCount++;
                    if (foundCount > foundElem)
                    {
                        jList.setSelectedIndex(0);
                        // Passing true scrolls the list so the selected match is visible.
                        jList.setSelectedValue(listModel.getElementAt(i), true);

                        foundElem++;
                        return true;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            System.out.println("*** ZoneAdmin/searchList() Exception:" + ex);
            System.out.println(ex.getMessage());
            ex.printStackTrace();
        }
        arr = null;
        String msg = "The item " + s + " does not exist in the selection list.";
        // A miss after earlier hits means the search went past the last match. The counter resets
        // so the next Find starts from the top again.
        if (foundElem > 0)
        {
            msg = "End Of List.";
            foundElem = 0;
        }
        JOptionPane.showConfirmDialog(this.getRootPane(), msg, "Message",
        JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null);
        return false;
    }

    /*
    * Searches the tree for an entry, down to nested members.
    */
    public boolean searchTree(String s, JTree tree,
        DefaultTreeModel treeModel)
    {
        // Same stepping rule as searchList, over a fixed depth. The root's children are branches,
        // their children are tested, and children whose text contains ':' have their own children
        // tested as well. Matches are counted in that visiting order, so a nested match comes
        // right after its parent. Deeper levels are not searched.
        int foundCount = 0;
        Object rootDir = treeModel.getRoot();
        Object branch = null;
        Object leaf = null;
        Object child = null;
        TreePath jTP = null;
        String searchKey = s.toUpperCase();
        Object[] arr = null;

        try
        {
            for (int i = 0; i < treeModel.getChildCount(rootDir); i++)
            {
                // get the zone numbers, each with an array of zone members
                branch = treeModel.getChild(rootDir, i);
                for (int zone = 0; zone < treeModel.getChildCount(branch); zone++)
                {
                    leaf = treeModel.getChild(branch, zone);

                    int loc = leaf.toString().toUpperCase().indexOf(searchKey, 0);
                    if (loc >= 0)
                    {
                        foundCount++;
                        if (foundCount > foundElem)
                        {
                            // array size
                            arr = new Object[3];
                            arr[0] = rootDir;
                            arr[1] = branch;
                            arr[2] = leaf;

                            // The path is built from the nodes actually walked, so it matches the
                            // model for scrolling, selection and expansion.
                            jTP = new TreePath(arr);

                            tree.scrollPathToVisible(jTP);
                            tree.setSelectionPath(jTP);
                            tree.expandPath(jTP);

                            foundElem++;
                            return true;
                        }
                    }

                    // check to see if member is nested, and search its children.
                    if (leaf.toString().indexOf(":", 0) >= 0)
                    {
                        for (int membersize = 0; membersize < treeModel.getChildCount(leaf); membersize++)
                        {
                            child = treeModel.getChild(leaf, membersize);
                            loc = child.toString().toUpperCase().indexOf(searchKey, 0);
                            if (loc >= 0)
                            {
                                foundCount++;
                                if (foundCount > foundElem)
                                {
                                    // array size
                                    arr = new Object[4];
                                    arr[0] = rootDir;
                                    arr[1] = branch;
                                    arr[2] = leaf;
                                    arr[3] = child;

                                    jTP = new TreePath(arr);

                                    tree.scrollPathToVisible(jTP);
                                    tree.setSelectionPath(jTP);
                                    tree.expandPath(jTP);

                                    foundElem++;
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            System.out.println("*** ZoneAdmin/searchTree() Exception:" + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

        arr = null;
        String msg = "The item " + s + " does not exist in the selection list.";
        if (foundElem > 0)
        {
            msg = "End Of List.";
            foundElem = 0;
        }
        JOptionPane.showConfirmDialog(this.getRootPane(), msg, "Message",
        JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null);
        return false;
    }

    /**
     * Synchronized with waitForBlinkmode. Turning blink mode on wakes the blink thread. Turning it
     * off lets that thread block again after its current one-second yellow and grey cycle.
     */
    public synchronized void setBlinking(boolean isOn)
    {
        blinkMode = isOn;
        if (blinkMode)
        {
            notifyAll(); // release threads waiting for blink mode
        }
    }

    public void setDefaultCursor()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Example: a size of 131072 is stored as 131000, the default. Any other size is stored as
     * given.
     */
    public void setMaxZoneCfgBufSize(int size)
    {
        MaxZoneCfgSize = size;
        if (size == 131072)
        {
            MaxZoneCfgSize = 131000;
        }
    }

    /**
     * Writes through StatusPanel, which drops the text while a commit is in progress. Exceptions
     * from the label are ignored.
     */
    public void setStatusMessage(String msg)
    {
        try
        {
            ZAStatusBar.setText(msg);
        }
        catch (Exception e)
        {
        }
    }

    public void setWaitCursor()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /**
     * Finds the first zone equal to oldzoneid. It renames it to the part before the first '/',
     * plus id when id contains '/'. Example: Z1/IP with id /VI becomes Z1/VI, and with id none it
     * becomes plain Z1.
     */
    public void setZoneObjProt(String oldzoneid, String id)
    {
        Enumeration e = Zones.elements();
        while (e.hasMoreElements())
        {
            ZoneObj zo = (ZoneObj)e.nextElement();
            if (zo.equals(oldzoneid))
            {
                String newzonename = null;
                int inx = oldzoneid.indexOf("/", 0);
                if (inx >= 0)
                {
                    newzonename = oldzoneid.substring(0, inx);
                }
                else
                {
                    newzonename = oldzoneid;
                }

                if (id.indexOf("/", 0) >= 0)
                {
                    newzonename = newzonename + id;
                }
                zo.setName(newzonename);
                return;
            }
        }
    }

    /**
     * Reflects the showAlpaList value from the last readFabricData.
     */
    public static boolean showFabricAlpa()
    {
        return showalpa;
    }

    /**
    * When the user selects the applet from a browser, the start method is called.
    */
    public void start()
    {
        // Runs appletStartup on a new thread so start returns at once. The network reads and the
        // blocking image waits of startup therefore run off the event thread.
        new Thread(new Runnable() {
            public void run() {
            try
            {
                Thread.sleep(10);
            }
            catch (Exception e)
            {
            }
            appletStartup();
             } }
        ).start();
    }

    /**
     * Builds the editing view. It shows a loading label, fetches the qloop map, creates the tab
     * panel, places the seven buttons, swaps the label for the status bar and wires the listeners.
     * Outside name-server-only mode it also starts the blink thread and the polling thread.
     */
    public void startTheTabPanel()
    {
        Border labelBorder = null;
        setWaitCursor();

        //Header Label
        originalZoneConfigStr = null;
        // Resets the commit baseline, so the first Ok after loading goes straight to the
        // confirmation question.
        refreshPending = false;
        saveRawBuffer = null;
        JLabel message = new JLabel("Loading data from switch...");
        topPanel.add(message);
        message.setBounds(1, 465, appletwidth - 10, 23);
        labelBorder = BorderFactory.createLineBorder(Color.black);
        message.setBorder(labelBorder);
        // Paints at once so the loading label appears before the slow qloop fetch and tab-panel
        // construction.
        update(getGraphics());
        getQlAlpaMap();
        ZATabPanel = new ZAdminTabPanel(this);
        // Records the initially selected tab for searchDialog.updatePanel.
        currentPanel = (JPanel)ZATabPanel.getSelectedComponent();

        //TopPanel
        topPanel.add(getZATabPanel());


        // Ok gets the O mnemonic only in the name-server view.
        ZAdmDoneBtn.setText("Ok");
        if (show_ns)
        {
            ZAdmDoneBtn.setToolTipText("Exit the name server.");
            ZAdmDoneBtn.setMnemonic('O');
        }
        else
        {
            ZAdmDoneBtn.setToolTipText("Apply all the zoning changes to the switch and exit zoning.");
        }
        topPanel.add(ZAdmDoneBtn);
        Font defaultFont = getDefaultFont();
        ZAdmDoneBtn.setBackground(Color.lightGray);

        // In the name-server view Ok is wider and sits further right. Otherwise it fills the slot
        // between Rpl WWN and Apply.
        if (show_ns)
        {
            ZAdmDoneBtn.setBounds(320, 430, 114, 28);
        }
        else
        {
            ZAdmDoneBtn.setBounds(255, 430, 82, 28);
        }
        ZAdmDoneBtn.setFont(defaultFont);
        refZoneBtn.setText("Ref Zone");
        refZoneBtn.setToolTipText("Refresh the entire zoning config from the switch.");
        refZoneBtn.setFont(defaultFont);
        topPanel.add(refZoneBtn);
        refZoneBtn.setBackground(Color.lightGray);
        // Layout at y 430 in 84-pixel steps, left to right: Ref Zone 3, A/D WWN 87, Rpl WWN 171,
        // Ok 255, Apply 339, Close 423, Clr All 507.
        refZoneBtn.setBounds(3, 430, 82, 28);
        addDelWwnBtn.setText("A/D WWN");

        addDelWwnBtn.setFont(defaultFont);
        addDelWwnBtn.setToolTipText("Add/Delete a WWN across Zones, FA Zones, and Aliases.");
        topPanel.add(addDelWwnBtn);
        addDelWwnBtn.setBackground(Color.lightGray);
        addDelWwnBtn.setBounds(87, 430, 82, 28);
        swapBtn.setText("Rpl WWN");

        swapBtn.setFont(defaultFont);
        swapBtn.setToolTipText("Replace an existing WWN with a new WWN across Zones, FA Zones, and Aliases.");
        topPanel.add(swapBtn);
        swapBtn.setBackground(Color.lightGray);
        swapBtn.setBounds(171, 430, 82, 28);
        ZAdmApplyBtn.setText("Apply");
        ZAdmApplyBtn.setFont(defaultFont);
        ZAdmApplyBtn.setToolTipText("Apply all the zoning changes to the switch.");
        topPanel.add(ZAdmApplyBtn);
        ZAdmApplyBtn.setBackground(Color.lightGray);
        ZAdmApplyBtn.setBounds(339, 430, 82, 28);
        ZAdmCancelBtn.setText("Close");
        ZAdmCancelBtn.setFont(defaultFont);
        ZAdmCancelBtn.setToolTipText("Exit Zoning.");
        topPanel.add(ZAdmCancelBtn);
        ZAdmCancelBtn.setBackground(Color.lightGray);
        ZAdmCancelBtn.setBounds(423, 430, 82, 28);
        clrAllBtn.setText("Clr All");
        clrAllBtn.setToolTipText("Clear all local Zones, Aliases, Fa Zones, and Configs.");

        clrAllBtn.setFont(defaultFont);
        topPanel.add(clrAllBtn);
        clrAllBtn.setBackground(Color.lightGray);
        clrAllBtn.setBounds(507, 430, 82, 28);

        // Status Bar Code
        topPanel.remove(message);

        // The status bar takes the loading label's exact bounds, 23 pixels high at y 465.
        topPanel.add(ZAStatusBar);

        ZAStatusBar.setBounds(1, 465, appletwidth - 10, 23);
        ZAStatusBarRECT = ZAStatusBar.getBounds();
        ZAStatusBar.setBackground(Color.lightGray);
        ZAStatusBar.setForeground(Color.black);
        ZAStatusBar.setFont(new Font("Dialog", Font.BOLD, 12));
        labelBorder = BorderFactory.createLineBorder(Color.black);
        ZAStatusBar.setBorder(labelBorder);

        // Name-server-only mode keeps Ok as the single visible button.
        if (showonlyns)
        {
            clrAllBtn.setVisible(false);
            refZoneBtn.setVisible(false);
            addDelWwnBtn.setVisible(false);
            swapBtn.setVisible(false);
            ZAdmApplyBtn.setVisible(false);
            ZAdmCancelBtn.setVisible(false);
        }

        // Only buttons that can be seen get listeners. Ok gets both its action listener and its
        // key listener in every mode.
        if (!showonlyns)
        {
            // Register action listeners and register key listeners for the Buttons
            clrAllBtn.addActionListener(this);
            refZoneBtn.addActionListener(this);
            addDelWwnBtn.addActionListener(this);
            swapBtn.addActionListener(this);
            ZAdmApplyBtn.addActionListener(this);
            ZAdmCancelBtn.addActionListener(this);
        }
        ZAdmDoneBtn.addActionListener(this);

        if (!showonlyns)
        {
            clrAllBtn.addKeyListener(this);
            refZoneBtn.addKeyListener(this);
            addDelWwnBtn.addKeyListener(this);
            swapBtn.addKeyListener(this);
            ZAdmApplyBtn.addKeyListener(this);
            ZAdmCancelBtn.addKeyListener(this);
        }
        if (!showonlyns)
        {
            // Must be true before either thread starts, because both loops exit as soon as they
            // see it false.
            startZoneRefThread = true;
            setBlinking(false);

            // blinks the refresh button while newer zoning data is waiting on the switch
            new Thread(new Runnable() {
                public void run() {
                    try
                    {
                        while (startZoneRefThread)
                        {
                            // Blocks until blink mode is on. stop turns blink mode on just to
                            // release this wait, so the run flag is checked again before any
                            // blinking.
                            waitForBlinkmode();
                            if (!startZoneRefThread)
                            {
                                break;
                            }
                            // One cycle is 500 ms yellow and 500 ms grey, repeated while blink
                            // mode stays on.
                            refZoneBtn.setBackground(Color.yellow);
                            Thread.sleep(500);
                            refZoneBtn.setBackground(Color.lightGray);
                            Thread.sleep(500);
                        }
                    }
                    catch (InterruptedException e)
                    {
                    }
                 } }
            ).start();

            // separate thread polling the switch for zoning changes
            tr = new Thread(this);
            // tr runs the applet's own run method, the 15-second polling loop.
            tr.start();
        }
        ZAdmDoneBtn.addKeyListener(this);
        setDefaultCursor();
    }

    public void stop()
    {
        // The flags are cleared before blink mode is raised, so the released blink thread sees
        // startZoneRefThread false and exits instead of blinking. The polling thread exits after
        // its current sleep.
        startThread = false;
        startZoneRefThread = false;

        // release any thread waiting for blink mode so it can exit
        setBlinking(true);
    }

    /**
     * Runs on the commit thread after a successful commit. It refetches the qloop map, appends
     * "qloopRef" to the two qloop-added vectors, and rebuilds the zones list while keeping the
     * shown zone. It also reinitialises the alias panel's member tree under a wait cursor.
     */
    private void updateActiveQlPanels()
    {
        // Refresh all ql dependent panels and keep the Zone Panel on
        // the currently selected zone.
        getQlAlpaMap();
        qloopAdded.addElement("qloopRef");
        qloopAddedAlias.addElement("qloopRef");
        getZATabPanel().getZonesPanel().InitZonesListWhileKeepPrevZoneDisplayed();
        getZATabPanel().getZonesPanel().selected();

        setWaitCursor();
        AdmAliasPanel aliasPanel = getZATabPanel().getAliasPanel();
        aliasPanel.InitSpWWn(aliasPanel.AMemSelListTV);
        setDefaultCursor();
    }

    /**
     * wait releases the applet's monitor, so setBlinking can enter. The loop checks blinkMode
     * again after every wake-up, and interrupts are ignored.
     */
    synchronized void waitForBlinkmode()
    {
        while (!blinkMode)
        {
            try
            {
                wait(); // sleep until blink mode is switched on.
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    /**
     * Blocks until the image has loaded or failed. An interrupt ends the wait early and is
     * ignored.
     */
    public static void waitForImage(Component c, Image i)
    {
        final MediaTracker tracker = new MediaTracker(c);

        try
        {
            tracker.addImage(i, 0);
            tracker.waitForID(0);
        }
        catch (InterruptedException ex)
        {
        }
    }


    /**
    * internal class for Status Panel
    */
    static class StatusPanel extends JPanel
    {
        private final ZoneAdmin owner;

        // Setup variables.
        private GridLayout gridLayout1;

        // Status field variable.
        private JLabel jtfdStatus;

        public StatusPanel(ZoneAdmin owner)
        {
            this.owner = owner;

            // Set variables in the gridlayout and class
            gridLayout1 = new GridLayout();
            // A default GridLayout gives the single label the whole panel.
            jtfdStatus = new JLabel();
            jtfdStatus.setText("");
            setLayout(gridLayout1);

            // Add the status text field to be displayed
            add(jtfdStatus);
        }

        /**
         * Reads the static commitChangeFlag, so during a commit every status update through this
         * panel is dropped.
         */
        public void setText(String text)
        {
            if (!commitChangeFlag)
            {
                jtfdStatus.setText(text);
            }
        }
    }

    /**
     * A fresh instance is needed for each commit because a Thread can be started only once;
     * ApplyChange and DoneZoneAdmin each create one. startCommThread stores the applet and the
     * mode, and run then calls applyToSwitch with that mode.
     */
    static class zoneCommThread extends Thread
    {
        private final ZoneAdmin owner;
        protected ZoneAdmin ZAappletRef;
        String statusMsg;
        boolean exitThread;
        int exitNow;

        zoneCommThread(ZoneAdmin owner)
        {
            this.owner = owner;
            statusMsg = " ";
            exitThread = false;
            exitNow = 0;
        }

        public void exitThread()
        {
            exitThread = true;
        }
        public void run()
        {
            try
            {
                // The whole commit, including its 10-second polls and its dialogs, runs on this
                // thread.
                ZAappletRef.applyToSwitch(exitNow);
            }
            catch (Exception e)
            {
                System.out.println("zoneCommThread /Run() exception: " + e.getMessage());
                e.printStackTrace();
            }
        }

        public void setStatus(String msg)
        {
            statusMsg = msg;
        }

        /**
         * Meant for one call per instance. A second start throws IllegalThreadStateException,
         * which is caught and printed here.
         */
        public void startCommThread(ZoneAdmin zAppletRef, int exitNow)
        {
            try
            {
                ZAappletRef = zAppletRef;
                this.exitNow = exitNow;
                statusMsg = " ";
                exitThread = false;
                start();
            }
            catch (Exception e)
            {
                System.out.println("zoneCommThread /startThread() exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    // Class searchDialog
    public static class searchDialog extends JFrame
        implements ActionListener, WindowListener, KeyListener
    {

        /**
         * Frame used for three tasks chosen by isReplace: plain search (Find), WWN replace (Repl)
         * and WWN add/delete (Add and Del). Replace and add/delete first list candidate objects,
         * let the user select some, and then change only the selected ones.
         */
        final ZoneAdmin owner;
        JButton okSearchBtn = new JButton();
        JButton delBtn = new JButton();
        JButton cancelSearchBtn = new JButton();
        JLabel jl = null;
        JLabel jl1 = null;
        /**
         * Holds the mode passed to the constructor: SEARCH_FLAG, REPL_FLAG or ADDDEL_FLAG.
         */
        int isReplace = SEARCH_FLAG;
        boolean isList = false;
        /**
         * Operation codes for callAddDelConfirm and callAddDel. They are separate from the
         * class-level mode values, even though ADD_FLAG equals REPL_FLAG numerically.
         */
        int ADD_FLAG = 1;
        int DEL_FLAG = 2;
        JPanel topPanel = new JPanel();
        JApplet ZAapplet;

        public searchDialog(ZoneAdmin owner, JApplet theApplet,
            String fTitle, boolean resize)
        {
            this(owner, theApplet, fTitle, resize, SEARCH_FLAG);
        }

        /**
         * Builds a null-layout form for the mode and shows itself before returning. The owner's
         * searchText, and replaceText in replace mode, are replaced by new fields, so the applet
         * reads the newest dialog's input.
         */
        public searchDialog(ZoneAdmin owner, JApplet theApplet,
            String fTitle, boolean resize, int onEntry)
        {
            this.owner = owner;
            this.setTitle(fTitle);
            ZAapplet = theApplet;

            getContentPane().add(topPanel);
            topPanel.setLayout(null);
            isReplace = onEntry;
            okSearchBtn.setText("Find");

            cancelSearchBtn.setText("Cancel");
            if (owner.searchText != null)
            {
                owner.searchText = null;
            }
            // The earlier field object is dropped, not reused. A dialog left open from before
            // keeps its own field, but the owner no longer reads from it.
            owner.searchText = new JTextField();
            owner.searchText.setBackground(Color.white);
            owner.searchText.setForeground(Color.black);
            final Font scriptFont = new Font("Dialog", Font.BOLD, 12);
            final Font defaultFont = ZoneAdmin.getDefaultFont();
            okSearchBtn.setFont(defaultFont);

            delBtn.setFont(defaultFont);
            cancelSearchBtn.setFont(defaultFont);

            // Search and Replace options to a dialog box.
            if (onEntry == REPL_FLAG )
            {
                if (owner.replaceText != null)
                {
                    owner.replaceText = null;
                }
                owner.replaceText = new JTextField();
                owner.replaceText.setBackground(Color.white);
                owner.replaceText.setForeground(Color.black);
                jl = new JLabel("Find WWN to replace:");
                jl1 = new JLabel("Replace with WWN:");
                jl1.setFont(scriptFont);
                topPanel.add(jl);
                jl.setBounds(1, 0, 185, 20);
                topPanel.add(owner.searchText);
                owner.searchText.setBounds(1, 21, 185, 20);
                jl1.setBounds(1, 42, 185, 20);
                topPanel.add(jl1);
                owner.replaceText.setBounds(1, 63, 185, 20);
                topPanel.add(owner.replaceText);

                owner.replaceText.addKeyListener(this);
                okSearchBtn.setText("Repl");
                topPanel.add(okSearchBtn);
                topPanel.add(cancelSearchBtn);

                okSearchBtn.setBounds(25, 85, 70, 20);
                cancelSearchBtn.setBounds(100, 85, 70, 20);
                setSize(200, 180);
            }
            else if (onEntry == ADDDEL_FLAG)
            {
                // Add/delete mode adds a Del button, which is the only button given this listener
                // before the shared ones below.
                jl = new JLabel("Add/Del WWN:");
                jl.setBounds(1, 0, 225, 20);
                topPanel.add(jl);
                owner.searchText.setBounds(1, 22, 225, 20);
                topPanel.add(owner.searchText);
                okSearchBtn.setText("Add");
                delBtn.setText("Del");
                delBtn.addActionListener(this);
                topPanel.add(okSearchBtn);
                topPanel.add(cancelSearchBtn);
                topPanel.add(delBtn);
                okSearchBtn.setBounds(5, 43, 70, 20);
                delBtn.setBounds(80, 44, 70, 20);
                cancelSearchBtn.setBounds(155, 44, 70, 20);
                setSize(240, 140);
            }
            else
            {
                jl = new JLabel("Please enter a search value:");
                jl.setBounds(1, 0, 184, 20);
                topPanel.add(jl);
                owner.searchText.setBounds(1, 22, 184, 20);
                topPanel.add(owner.searchText);
                okSearchBtn.setBounds(25, 44, 70, 20);
                cancelSearchBtn.setBounds(97, 44, 70, 20);
                topPanel.add(okSearchBtn);
                topPanel.add(cancelSearchBtn);
                setSize(200, 140);
            }

            jl.setFont(scriptFont);

            setVisible(true);
            setResizable(true);

            addWindowListener(this);

            cancelSearchBtn.addActionListener(this);
            okSearchBtn.addActionListener(this);

            // Enter handling depends on the mode; see keyTyped.
            owner.searchText.addKeyListener(this);
        }

        /**
         * The buttons are tested one after another, not as else branches. After Cancel has set the
         * button fields to null and disposed the frame, the later identity checks compare against
         * null and do not match.
         */
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();

            try
            {
                if (object == cancelSearchBtn)
                {
                    owner.foundElem = 0;
                    okSearchBtn = null;
                    delBtn = null;
                    cancelSearchBtn = null;
                    dispose();
                }
                // Del exists only in add/delete mode, so it is checked only there.
                if (isReplace == ADDDEL_FLAG)
                {
                    if (object == delBtn)
                    {
                        callAddDelConfirm(DEL_FLAG);
                    }
                }
                if (object == okSearchBtn)
                {
                    if (isReplace == REPL_FLAG)
                    {
                        callSwapConfirm();
                    }
                    else if (isReplace == ADDDEL_FLAG)
                    {
                        callAddDelConfirm(ADD_FLAG);
                    }
                    else
                    {
                        callSearch();
                    }
                }
            }
            catch (Exception e)
            {
                System.out.println("searchDialog/actionPerformed() Exception:" + e);
                System.out.println(e.getMessage());
                e.printStackTrace();
            }
        }

        /**
         * Second step of add/delete, run after Proceed in the confirm dialog, on the objects
         * selected in jList. Add adds the WWN to every selected alias, zone and Ipo. Delete
         * removes, from each selected object, the first member that contains the WWN as a
         * substring. A summary window lists the changes.
         */
        public void callAddDel(int mode, JList jList)
        {
            String searchItem = owner.searchText.getText();
            JPanel jp = new JPanel();

            JLabel label = new JLabel();
            jp.setLayout(new BorderLayout());
            jp.add(label, BorderLayout.NORTH);

            Vector msgVector = new Vector(30);
            try
            {
                // wwn_swportDlg.wwnscanf must return a positive value for the text to be accepted
                // as a WWN.
                if (wwn_swportDlg.wwnscanf(searchItem) <= 0)
                {
                    JOptionPane.showConfirmDialog(null, "Invalid WWN Format: " + searchItem + ".",
                    "Error",  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
                    owner.searchText.requestFocus();
                    return;
                }

                boolean foundIt = false;
                StringBuffer polishedSearchItem = new StringBuffer(3);
                Object obj = null;
                Vector zoneRefV = null;

                if (mode == ADD_FLAG)
                {
                    label.setText("List of Aliases,Zones, and FA Zones that have added the WWN:");
                }
                else
                {
                    label.setText("List of Aliases,Zones, and FA Zones that have removed the WWN:");
                }

                Object[] selValuesHT = jList.getSelectedValues();

                // An empty selection changes nothing and leaves this dialog open.
                if (selValuesHT.length == 0)
                {
                    String msg = "No Aliase(s), Zone(s), or FA Zone(s) selected for modification.";
                    JOptionPane.showConfirmDialog(null, msg, "Message", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null);
                    return;
                }

                Hashtable selHT = new Hashtable();
                int ii = 0;

                // Each list line looks like "In Zone Z1: will add x."; splitting on ':' and space
                // gives "In", the type word and then the object name. Example: "In Alias A1: will
                // add x." gives the key A1.
                for (ii = 0; ii < selValuesHT.length; ii++)
                {
                    String selItem = (String)selValuesHT[ii];
                    StringTokenizer st = new StringTokenizer(selItem, ": ");
                    String aToken = st.nextToken(); // alias, zone, ipo
                    String colon = st.nextToken();
                    String objName = st.nextToken();
                    objName.trim();
                    selHT.put(objName, objName);
                }

                // The map holds names only, so an alias, zone and Ipo that share a name are all
                // changed when any one of them is selected.
                for (int i = 0; i < owner.Aliases.size(); i++)
                {
                    AliasObj aObj = (AliasObj)owner.Aliases.elementAt(i);
                    if (!selHT.containsKey(aObj.toString()))
                    {
                        continue;
                    }

                    if (mode == ADD_FLAG)
                    {
                        aObj.addAliObject(searchItem);
                        msgVector.addElement("In Alias " + aObj.toString() + ": added " + searchItem + ".");
                    }
                    else if (mode == DEL_FLAG)
                    {
                        Vector v = aObj.getAliasMembers();
                        if (v != null)
                        {
                            for (int i1 = 0; i1 < v.size(); i1++)
                            {
                                String aliMember = (String)v.elementAt(i1);
                                // Substring match: a stored member such as H{x} also matches x.
                                // Only the first matching member of each object is removed.
                                int fLoc = aliMember.indexOf(searchItem, 0);
                                if (fLoc >= 0)
                                {
                                    aObj.removeAliObject(aliMember);
                                    msgVector.addElement("In Alias " + aObj.toString() + ": removed " + aliMember + ".");
                                    foundIt = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                for (int i = 0; i < owner.Zones.size(); i++)
                {
                    ZoneObj zObj = (ZoneObj)owner.Zones.elementAt(i);
                    if (!selHT.containsKey(zObj.toString()))
                    {
                        continue;
                    }

                    if (mode == ADD_FLAG)
                    {
                        msgVector.addElement("In Zone " + zObj.toString() + ": added " + searchItem + ".");
                        zObj.addWWN(searchItem);
                    }
                    else if (mode == DEL_FLAG)
                    {
                        Vector v = zObj.getZoneWwnMembers();
                        if (v != null)
                        {
                            for (int i1 = 0; i1 < v.size(); i1++)
                            {
                                String zoneMember = (String)v.elementAt(i1);
                                int fLoc = zoneMember.indexOf(searchItem, 0);
                                if (fLoc >= 0)
                                {
                                    zObj.removeWWN(zoneMember);  // only removes wwn.
                                    // The member's LUN entries go through a second call,
                                    // removeAllLuns, keyed by the same member string.
                                    zObj.removeAllLuns(zoneMember);
                                    msgVector.addElement("In Zone " + zObj.toString() + ": removed " + zoneMember + ".");
                                    foundIt = true;
                                    updateZonesMemberTree = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                for (int i = 0; i < owner.Ipos.size(); i++)
                {
                    IpoObj aObj = (IpoObj)owner.Ipos.elementAt(i);
                    if (!selHT.containsKey(aObj.toString()))
                    {
                        continue;
                    }

                    if (mode == ADD_FLAG)
                    {
                        aObj.addIpoObject(searchItem);
                        msgVector.addElement("In FAZone " + aObj.toString() + ": added " + searchItem + ".");
                    }
                    else if (mode == DEL_FLAG)
                    {
                        Vector v = aObj.getIpoMembers();
                        if (v != null)
                        {
                            for (int i1 = 0; i1 < v.size(); i1++)
                            {
                                String aliMember = (String)v.elementAt(i1);
                                int fLoc = aliMember.indexOf(searchItem, 0);
                                if (fLoc >= 0)
                                {
                                    aObj.removeIpoObject(aliMember);
                                    msgVector.addElement("In FAZone " + aObj.toString() + ": removed " + aliMember + ".");
                                    foundIt = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                // A delete that matched nothing in the selected objects reports that and closes
                // this dialog without a summary.
                if (mode == DEL_FLAG && foundIt == false)
                {
                    polishedSearchItem.append("No match founed for: " + searchItem + ".");
                    JOptionPane.showConfirmDialog(null, polishedSearchItem.toString(), "Message", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null);
                    dispose();
                    return;
                }
                Object[] options = {"Ok"};

                JList jL = new JList(msgVector);
                JScrollPane jSp = new JScrollPane();
                jSp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                jSp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                jSp.getViewport().add(jL);
                jp.add(jSp, BorderLayout.CENTER);
                JOptionPane optionPane =
                    new JOptionPane(jp, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION,
                        null, options, options[0]);
                JDialog dialog =
                    optionPane.createDialog(this, "Message");
                // Opens at 700 by 350. The resize listener then clamps each size into the allowed
                // range; for example, a drag to 1500 by 200 is set back to 1200 by 350.
                dialog.setSize(owner.minWidth, owner.minHeight);

                dialog.addComponentListener(new ComponentAdapter()
                {
                    public void componentResized(ComponentEvent e)
                    {
                        // keep the dialog within the allowed window dimensions
                        JDialog dlg = (JDialog)e.getComponent();
                        int w = Math.min(Math.max(dlg.getWidth(), owner.minWidth), owner.maxWidth);
                        int h = Math.min(Math.max(dlg.getHeight(), owner.minHeight), owner.maxHeight);
                        if (w != dlg.getWidth() || h != dlg.getHeight())
                        {
                            dlg.setSize(w, h);
                        }
                    }
                }
                );
                // The option pane's dialog is modal, so show returns after Ok. updatePanel then
                // refreshes the visible tab.
                dialog.show();
                updatePanel();
            }
            catch (Exception ex)
            {
                System.out.println("searchDialog/callAddDel() Exception:" + ex);
                System.out.println(ex.getMessage());
                ex.printStackTrace();
            }
            // Closes this dialog after the summary or after an exception. The early returns for an
            // invalid WWN or an empty selection leave it open.
            dispose();
        }

        /**
         * First step of add/delete. It validates the WWN and lists candidates: for Add every
         * alias, zone and Ipo, for Del only those with a member containing the WWN. It then opens
         * a Select All, Deselect All, Proceed, Cancel dialog through showDialog. Nothing is
         * changed until Proceed.
         */
        public void callAddDelConfirm(int mode)
        {
            String searchItem = owner.searchText.getText();
            Vector msgVector = new Vector(30);
            JPanel jp = new JPanel();
            JLabel label = new JLabel();
            jp.setLayout(new BorderLayout());

            try
            {
                if (wwn_swportDlg.wwnscanf(searchItem) <= 0)
                {
                    String msg = "Invalid WWN Format: " + searchItem + ".";
                    JOptionPane.showConfirmDialog(ZAapplet.getRootPane(), msg,
                    "Error",  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
                    owner.searchText.requestFocus();
                    return;
                }

                boolean foundIt = false;
                StringBuffer polishedSearchItem = new StringBuffer(3);
                Object obj = null;
                Vector zoneRefV = null;

                if (mode == ADD_FLAG)
                {
                    label.setText("Select any Aliase(s),Zone(s), and FA Zone(s) to add the WWN to:");
                }
                else
                {
                    label.setText("Select any Aliase(s),Zone(s), and FA Zone(s) to remove the WWN from:");
                }

                for (int i = 0; i < owner.Aliases.size(); i++)
                {
                    AliasObj aObj = (AliasObj)owner.Aliases.elementAt(i);
                    if (mode == ADD_FLAG)
                    {
                        msgVector.addElement("In Alias " + aObj.toString() + ": will add " + searchItem + ".");
                    }
                    else if (mode == DEL_FLAG)
                    {
                        Vector v = aObj.getAliasMembers();
                        if (v != null)
                        {
                            for (int i1 = 0; i1 < v.size(); i1++)
                            {
                                String aliMember = (String)v.elementAt(i1);
                                int fLoc = aliMember.indexOf(searchItem, 0);
                                if (fLoc >= 0)
                                {
                                    foundIt = true;
                                    msgVector.addElement("In Alias " + aObj.toString() + ": will remove " + searchItem + ".");
                                    break;
                                }
                            }
                        }
                    }
                }

                for (int i = 0; i < owner.Zones.size(); i++)
                {
                    ZoneObj zObj = (ZoneObj)owner.Zones.elementAt(i);
                    if (mode == ADD_FLAG)
                    {
                        msgVector.addElement("In Zone " + zObj.toString() + ": will add " + searchItem + ".");
                    }
                    else if (mode == DEL_FLAG)
                    {
                        Vector v = zObj.getZoneWwnMembers();
                        if (v != null)
                        {
                            for (int i1 = 0; i1 < v.size(); i1++)
                            {
                                String zoneMember = (String)v.elementAt(i1);
                                int fLoc = zoneMember.indexOf(searchItem, 0);
                                if (fLoc >= 0)
                                {
                                    foundIt = true;
                                    msgVector.addElement("In Zone " + zObj.toString() +
                                        ": will remove " + searchItem + ".");
                                    updateZonesMemberTree = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                for (int i = 0; i < owner.Ipos.size(); i++)
                {
                    IpoObj aObj = (IpoObj)owner.Ipos.elementAt(i);

                    if (mode == ADD_FLAG)
                    {
                        msgVector.addElement("In FAZone " + aObj.toString() + ": will add " + searchItem + ".");
                    }
                    else if (mode == DEL_FLAG)
                    {
                        Vector v = aObj.getIpoMembers();
                        if (v != null)
                        {
                            for (int i1 = 0; i1 < v.size(); i1++)
                            {
                                String aliMember = (String)v.elementAt(i1);
                                int fLoc = aliMember.indexOf(searchItem, 0);
                                if (fLoc >= 0)
                                {
                                    foundIt = true;
                                    msgVector.addElement("In FAZone " + aObj.toString() + ": will remove " + searchItem + ".");
                                    break;
                                }
                            }
                        }
                    }
                }

                // With no candidate for a delete, the dialog stays open so the user can edit the
                // WWN.
                if (mode == DEL_FLAG && foundIt == false)
                {
                    polishedSearchItem.append("No match founed for: " + searchItem + ".");
                    JOptionPane.showConfirmDialog(ZAapplet.getRootPane(), polishedSearchItem.toString(),
                    "Message", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null);
                    return;
                }
                String msg = "Do you want to remove from the following list(s):\n";
                String typeConfirm = "Confirm remove WWN";
                if (mode == ADD_FLAG)
                {
                    msg = "Do you want to add to the following list(s):\n";
                    typeConfirm = "Confirm add WWN";
                }

                msg += polishedSearchItem.toString();

                JList jL = new JList(msgVector);
                JScrollPane jSp = new JScrollPane();
                jSp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                jSp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                jSp.getViewport().add(jL);
                jp.add(label, BorderLayout.NORTH);
                jp.add(jSp, BorderLayout.CENTER);

                // Four custom buttons. optionPane.getValue returns the label of the one pressed,
                // which showDialog inspects.
                Object[] options = {"Select All", "Deselect All", "Proceed", "Cancel"};
                JOptionPane optionPane =
                    new JOptionPane(jp, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION,
                        null, options, options[0]);
                JDialog dialog =
                    optionPane.createDialog(this, typeConfirm);
                dialog.setSize(owner.minWidth, owner.minHeight);
                dialog.addComponentListener(new ComponentAdapter() {
                    public void componentResized(ComponentEvent e) {
                        // keep the dialog within the allowed window dimensions
                        JDialog dlg = (JDialog)e.getComponent();
                        int w = Math.min(Math.max(dlg.getWidth(), owner.minWidth), owner.maxWidth);
                        int h = Math.min(Math.max(dlg.getHeight(), owner.minHeight), owner.maxHeight);
                        if (w != dlg.getWidth() || h != dlg.getHeight())
                        {
                            dlg.setSize(w, h);
                        }
                    }
                 });
                showDialog(optionPane, jL, msgVector, mode, dialog) ;
            }
            catch (Exception ex)
            {
                System.out.println("searchDialog/callAddDelConfirm() Exception:" + ex);
                System.out.println(ex.getMessage());
                ex.printStackTrace();
            }
        }

        /**
         * Restarts at the first match whenever the trimmed key differs from the previous search.
         * Otherwise foundElem carries over, so Find moves on to the next match. A miss resets the
         * count, so the following Find starts from the top.
         */
        public void callSearch()
        {
            boolean foundIt = false;
            String searchItem = owner.searchText.getText();

            String polishedSearchItem = searchItem.trim();

            if (owner.globalSearchKey == null)
            {
                owner.globalSearchKey = searchItem.trim();
                owner.foundElem = 0;
            }
            else
            {
                if (!owner.globalSearchKey.equals(polishedSearchItem))
                {
                    owner.globalSearchKey = searchItem.trim();
                    owner.foundElem = 0;
                }
            }

            // The target tree or list is the one stored on the owner by callSearch or
            // callSearchJList.
            if (isList)
            {
                foundIt = owner.searchList(polishedSearchItem, owner.jList, owner.jListModel);
                if (foundIt == false)
                {
                    owner.foundElem = 0;
                }
            }
            else
            {
                foundIt = owner.searchTree(polishedSearchItem, owner.jTV, owner.jModel);
                if (foundIt == false)
                {
                    owner.foundElem = 0;
                }
            }
        }

        /**
         * Second step of replace. For each selected alias, zone and Ipo, it replaces the first
         * member that contains from. Alias and Ipo members containing '{' are replaced by H{to},
         * and others by the bare WWN; for example, H{a} with from a and to b becomes H{b}. Zones
         * get the bare WWN after the old member and its LUN entries are removed.
         */
        public void callSwap(JList jList)
        {
            String from = owner.searchText.getText();
            String to = owner.replaceText.getText();
            JPanel jp = new JPanel();
            JLabel label = new JLabel();
            jp.setLayout(new BorderLayout());
            jp.add(label, BorderLayout.NORTH);

            Vector msgVector = new Vector(30);
            try
            {
                if (wwn_swportDlg.wwnscanf(from) <= 0)
                {
                    JOptionPane.showConfirmDialog(null, "Invalid WWN Format: " + from + ".",
                    "Error",  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
                    owner.searchText.requestFocus();
                    return;
                }
                if (wwn_swportDlg.wwnscanf(to) <= 0)
                {
                    JOptionPane.showConfirmDialog(null, "Invalid WWN Format: " + to + ".",
                    "Error",  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
                    owner.replaceText.requestFocus();
                    return;
                }

                boolean foundIt = false;
                StringBuffer polishedSearchItem = new StringBuffer(3);
                label.setText("List of WWN(s) replaced:");
                Object obj = null;
                Vector zoneRefV = null;

                Object[] selValuesHT = jList.getSelectedValues();

                if (selValuesHT.length == 0)
                {
                    String msg = "No Aliase(s), Zone(s), or FA Zone(s) selected for modification.";
                    JOptionPane.showConfirmDialog(null, msg,
                    "Message", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null);
                    return;
                }

                Hashtable selHT = new Hashtable();
                int ii = 0;

                // Selection keys are extracted exactly as in callAddDel: the third token of each
                // line is the object name.
                for (ii = 0; ii < selValuesHT.length; ii++)
                {
                    String selItem = (String)selValuesHT[ii];
                    StringTokenizer st = new StringTokenizer(selItem, ": ");
                    String aToken = st.nextToken(); // alias, zone, ipo
                    String colon = st.nextToken();
                    String objName = st.nextToken();
                    objName.trim();
                    selHT.put(objName, objName);
                }

                for (int i = 0; i < owner.Aliases.size(); i++)
                {
                    AliasObj aObj = (AliasObj)owner.Aliases.elementAt(i);
                    if (!selHT.containsKey(aObj.toString()))
                    {
                        continue;
                    }
                    Vector v = aObj.getAliasMembers();
                    if (v != null)
                    {
                        for (int i1 = 0; i1 < v.size(); i1++)
                        {
                            String aliMember = (String)v.elementAt(i1);
                            int fLoc = aliMember.indexOf(from, 0);
                            if (fLoc >= 0)
                            {
                                String getRemoveBracket = " ";
                                int btagLoc = aliMember.indexOf("{", 0);

                                aObj.removeAliObject(aliMember); //remove WWN
                                if (btagLoc >= 0)
                                {
                                    getRemoveBracket = "H{" + to + "}";
                                    aObj.addAliObject(getRemoveBracket); // add WWN
                                }
                                else
                                {
                                    getRemoveBracket = to;
                                    aObj.addAliObject(getRemoveBracket); // add WWN
                                }

                                String swapWWN = "In Alias " + aObj.toString() + ": Replaced ";
                                swapWWN = swapWWN + aliMember + " with " + getRemoveBracket;
                                msgVector.addElement(swapWWN);
                                foundIt = true;
                                break;
                            }
                        }
                    }
                }

                for (int i = 0; i < owner.Zones.size(); i++)
                {
                    ZoneObj zObj = (ZoneObj)owner.Zones.elementAt(i);
                    if (!selHT.containsKey(zObj.toString()))
                    {
                        continue;
                    }
                    Vector v = zObj.getZoneWwnMembers();
                    if (v != null)
                    {
                        for (int i1 = 0; i1 < v.size(); i1++)
                        {
                            String zoneMember = (String)v.elementAt(i1);
                            int fLoc = zoneMember.indexOf(from, 0);
                            if (fLoc >= 0)
                            {
                                // The new WWN is added without LUN entries, so LUNs of the
                                // replaced member are not carried over.
                                zObj.removeWWN(zoneMember);
                                zObj.removeAllLuns(zoneMember);
                                zObj.addWWN(to);
                                String swapWWN = "In Zone " + zObj.toString() + ": Replaced ";
                                swapWWN = swapWWN + zoneMember + " with " + to;
                                msgVector.addElement(swapWWN);
                                foundIt = true;
                                updateZonesMemberTree = true;
                                break;
                            }
                        }
                    }
                }

                for (int i = 0; i < owner.Ipos.size(); i++)
                {
                    IpoObj aObj = (IpoObj)owner.Ipos.elementAt(i);
                    if (!selHT.containsKey(aObj.toString()))
                    {
                        continue;
                    }
                    Vector v = aObj.getIpoMembers();
                    if (v != null)
                    {
                        for (int i1 = 0; i1 < v.size(); i1++)
                        {
                            String aliMember = (String)v.elementAt(i1);

                            int fLoc = aliMember.indexOf(from, 0);
                            if (fLoc >= 0)
                            {
                                String getRemoveBracket = " ";

                                int btagLoc = aliMember.indexOf("{", 0);

                                aObj.removeIpoObject(aliMember); //remove WWN
                                if (btagLoc >= 0)
                                {
                                    getRemoveBracket = "H{" + to + "}";
                                    aObj.addIpoObject(getRemoveBracket); // add WWN
                                }
                                else
                                {
                                    getRemoveBracket = to;
                                    aObj.addIpoObject(getRemoveBracket); // add WWN
                                }
                                String swapWWN = "In FAZone " + aObj.toString() + ": Replaced ";
                                swapWWN = swapWWN + aliMember + " with " + getRemoveBracket;
                                msgVector.addElement(swapWWN);
                                foundIt = true;
                                break;
                            }
                        }
                    }
                }

                // When no selected object held the WWN, the user is told and the dialog closes.
                if (foundIt == false)
                {
                    polishedSearchItem.append("No match founed for: " + from + ".");
                    JOptionPane.showConfirmDialog(null, polishedSearchItem.toString(),
                    "Message", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null);
                    dispose();
                    return;
                }
                Object[] options = {"Ok"};

                JList jL = new JList(msgVector);
                JScrollPane jSp = new JScrollPane();
                jSp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                jSp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                jSp.getViewport().add(jL);
                jp.add(jSp, BorderLayout.CENTER);

                JOptionPane optionPane =
                    new JOptionPane(jp, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION,
                        null, options, options[0]);
                JDialog dialog =
                    optionPane.createDialog(this, "Message");
                dialog.setSize(owner.minWidth, owner.minHeight);

                dialog.addComponentListener(new ComponentAdapter() {
                    public void componentResized(ComponentEvent e) {
                        // keep the dialog within the allowed window dimensions
                        JDialog dlg = (JDialog)e.getComponent();
                        int w = Math.min(Math.max(dlg.getWidth(), owner.minWidth), owner.maxWidth);
                        int h = Math.min(Math.max(dlg.getHeight(), owner.minHeight), owner.maxHeight);
                        if (w != dlg.getWidth() || h != dlg.getHeight())
                        {
                            dlg.setSize(w, h);
                        }
                    }
                 });
                dialog.show();
                updatePanel();
            }
            catch (Exception ex)
            {
                System.out.println("searchDialog/callSwap() Exception:" + ex);
                System.out.println(ex.getMessage());
                ex.printStackTrace();
            }
            dispose();
        }

        /**
         * First step of replace. It validates both WWNs, lists every alias, zone and Ipo with a
         * member containing from, together with the value it would get, and opens the selection
         * dialog through showSwapDialog. The list already holds only matching objects.
         */
        public void callSwapConfirm()
        {
            String from = owner.searchText.getText();
            String to = owner.replaceText.getText();
            Vector msgVector = new Vector(30);
            JPanel jp = new JPanel();
            JLabel label = new JLabel();
            jp.setLayout(new BorderLayout());

            try
            {
                if (wwn_swportDlg.wwnscanf(from) <= 0)
                {
                    JOptionPane.showConfirmDialog(null, "Invalid WWN Format: " + from + ".",
                    "Error",  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
                    owner.searchText.requestFocus();
                    return;
                }
                if (wwn_swportDlg.wwnscanf(to) <= 0)
                {
                    JOptionPane.showConfirmDialog(null, "Invalid WWN Format: " + to + ".",
                    "Error",  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null);
                    owner.replaceText.requestFocus();
                    return;
                }

                boolean foundIt = false;
                StringBuffer polishedSearchItem = new StringBuffer(3);
                label.setText("List of WWN(s) to be replaced:");
                Object obj = null;
                Vector zoneRefV = null;

                for (int i = 0; i < owner.Aliases.size(); i++)
                {
                    AliasObj aObj = (AliasObj)owner.Aliases.elementAt(i);
                    Vector v = aObj.getAliasMembers();
                    if (v != null)
                    {
                        for (int i1 = 0; i1 < v.size(); i1++)
                        {
                            String aliMember = (String)v.elementAt(i1);
                            int fLoc = aliMember.indexOf(from, 0);
                            if (fLoc >= 0)
                            {
                                // Shows the same H{to} or bare form that callSwap will store for
                                // this member.
                                int btagLoc = aliMember.indexOf("{", 0);
                                String swapWWN = "In Alias " + aObj.toString() + ": will replace ";
                                if (btagLoc >= 0)
                                {
                                    String getRemoveBracket = "H{" + to + "}";
                                    swapWWN = swapWWN + aliMember + " with " + getRemoveBracket;
                                }
                                else
                                {
                                    String getRemoveBracket = to;
                                    swapWWN = swapWWN + aliMember + " with " + getRemoveBracket;
                                }
                                msgVector.addElement(swapWWN);
                                foundIt = true;
                                break;
                            }
                        }
                    }
                }

                for (int i = 0; i < owner.Zones.size(); i++)
                {
                    ZoneObj zObj = (ZoneObj)owner.Zones.elementAt(i);
                    Vector v = zObj.getZoneWwnMembers();
                    if (v != null)
                    {
                        for (int i1 = 0; i1 < v.size(); i1++)
                        {
                            String zoneMember = (String)v.elementAt(i1);
                            int fLoc = zoneMember.indexOf(from, 0);
                            if (fLoc >= 0)
                            {
                                String swapWWN = "In Zone " + zObj.toString() + ": will replace ";
                                swapWWN = swapWWN + zoneMember + " with " + to;
                                msgVector.addElement(swapWWN);
                                foundIt = true;
                                updateZonesMemberTree = true;
                                break;
                            }
                        }
                    }
                }

                for (int i = 0; i < owner.Ipos.size(); i++)
                {
                    IpoObj aObj = (IpoObj)owner.Ipos.elementAt(i);
                    Vector v = aObj.getIpoMembers();
                    if (v != null)
                    {
                        for (int i1 = 0; i1 < v.size(); i1++)
                        {
                            String aliMember = (String)v.elementAt(i1);

                            int fLoc = aliMember.indexOf(from, 0);

                            if (fLoc >= 0)
                            {
                                int btagLoc = aliMember.indexOf("{", 0);
                                String swapWWN = "In FAZone " + aObj.toString() + ": will replace ";

                                if (btagLoc >= 0)
                                {
                                    String getRemoveBracket = "H{" + to + "}";
                                    swapWWN = swapWWN + aliMember + " with " + getRemoveBracket;
                                }
                                else
                                {
                                    swapWWN = swapWWN + aliMember + " with " + to;
                                }
                                msgVector.addElement(swapWWN);
                                foundIt = true;
                                break;
                            }
                        }
                    }
                }
                if (foundIt == false)
                {
                    polishedSearchItem.append("No match founed for: " + from + ".");
                    JOptionPane.showConfirmDialog(null, polishedSearchItem.toString(),
                    "Message", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null);
                    return;
                }
                JList jL = new JList(msgVector);
                JScrollPane jSp = new JScrollPane();
                jSp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                jSp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                jSp.getViewport().add(jL);
                jp.add(label, BorderLayout.NORTH);
                jp.add(jSp, BorderLayout.CENTER);

                Object[] options = {"Select All", "Deselect All", "Proceed", "Cancel"};
                JOptionPane optionPane =
                    new JOptionPane(jp, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION,
                        null, options, options[0]);
                JDialog dialog =
                    optionPane.createDialog(this, "Confirm replace WWN");
                dialog.setSize(owner.minWidth, owner.minHeight);

                dialog.addComponentListener(new ComponentAdapter() {
                    public void componentResized(ComponentEvent e) {
                        // keep the dialog within the allowed window dimensions
                        JDialog dlg = (JDialog)e.getComponent();
                        int w = Math.min(Math.max(dlg.getWidth(), owner.minWidth), owner.maxWidth);
                        int h = Math.min(Math.max(dlg.getHeight(), owner.minHeight), owner.maxHeight);
                        if (w != dlg.getWidth() || h != dlg.getHeight())
                        {
                            dlg.setSize(w, h);
                        }
                    }
                 });
                showSwapDialog(optionPane, jL, msgVector, dialog) ;
            }
            catch (Exception ex)
            {
                System.out.println("searchDialog/callSwapConfirm() Exception:" + ex);
                System.out.println(ex.getMessage());
                ex.printStackTrace();
            }
        }

        public void keyPressed(KeyEvent e)
        {
        }

        public void keyReleased(KeyEvent e)
        {
        }

        /**
         * Enter is handled in keyTyped. In replace mode it acts only from replaceText, and in
         * search mode only from searchText. In add/delete mode it does nothing.
         */
        public void keyTyped(KeyEvent e)
        {
            try
            {
                char c = e.getKeyChar();

                Object obj = null;
                Component comp = getFocusOwner();

                obj = e.getSource();

                if (isReplace == REPL_FLAG)
                {
                    if (obj == owner.replaceText && c == '\n')
                    {
                        // consume first, to remove key input.
                        e.consume();
                        callSwapConfirm();
                        return;
                    }
                }
                else if (isReplace == ADDDEL_FLAG)
                {
                }
                else
                {
                    if (obj == owner.searchText && c == '\n')
                    {
                        e.consume();
                        callSearch();
                        return;
                    }
                }
            }
            catch (Exception ex)
            {
                System.out.println("searchDialog keyTyped Exception: =" + ex);
            }
        }

        public void setList(boolean bool)
        {
            isList = bool;
        }

        /**
         * Shows the modal confirm dialog and acts on the pressed label. Proceed runs callAddDel
         * with the current selection. Deselect All and Select All change the selection and show
         * the same dialog again by recursion. Cancel matches none of the labels and ends it.
         * Example: with three lines, Select All selects indexes 0, 1 and 2.
         */
        public void showDialog(JOptionPane optionPane, JList jL, Vector msgVector, int mode, JDialog dialog)
        {
            try
            {
                dialog.show();

                String dResp = (String)optionPane.getValue();
                // The tests are case-sensitive, so "Deselect All" does not also match "Select
                // All".
                if (dResp.indexOf("Proceed", 0) >= 0)
                {
                    callAddDel(mode, jL);
                }
                if (dResp.indexOf("Deselect All", 0) >= 0)
                {
                    jL.clearSelection();
                    showDialog(optionPane, jL, msgVector, mode, dialog);
                }
                if (dResp.indexOf("Select All", 0) >= 0)
                {
                    int resLen = msgVector.size();
                    int[] cIndices = new int[resLen];
                    int idx = 0;
                    for (int i = 0; i < resLen; i++)
                    {
                        cIndices[i] = idx++;
                    }
                    jL.setSelectedIndices(cIndices);
                    showDialog(optionPane, jL, msgVector, mode, dialog);
                }
            }
            catch (Exception ex)
            {
                System.out.println("searchDialog/showDialog() Exception:" + ex);
                System.out.println(ex.getMessage());
                ex.printStackTrace();
            }
        }

        /**
         * Same loop as showDialog, with Proceed running callSwap.
         */
        public void showSwapDialog(JOptionPane optionPane, JList jL, Vector msgVector, JDialog dialog)
        {
            try
            {
                dialog.show();

                String dResp = (String)optionPane.getValue();
                if (dResp.indexOf("Proceed", 0) >= 0)
                {
                    callSwap(jL);
                }
                if (dResp.indexOf("Deselect All", 0) >= 0)
                {
                    jL.clearSelection();
                    showSwapDialog(optionPane, jL, msgVector, dialog);
                }
                if (dResp.indexOf("Select All", 0) >= 0)
                {
                    int resLen = msgVector.size();
                    int[] cIndices = new int[resLen];
                    int idx = 0;
                    for (int i = 0; i < resLen; i++)
                    {
                        cIndices[i] = idx++;
                    }
                    jL.setSelectedIndices(cIndices);
                    showSwapDialog(optionPane, jL, msgVector, dialog);
                }
            }
            catch (Exception ex)
            {
                System.out.println("searchDialog/showSwapDialog() Exception:" + ex);
                System.out.println(ex.getMessage());
                ex.printStackTrace();
            }
        }

        /**
         * Sets updateZonesMemberTree, then calls selected() on the current tab when it is the
         * zones, alias or Ipo panel. For the zones panel the flag is cleared again afterwards.
         */
        public void updatePanel()
        {
            updateZonesMemberTree = true;
            if (currentPanel instanceof AdmZonesPanel)
            {
                ((AdmZonesPanel)currentPanel).selected();
                updateZonesMemberTree = false;

            }
            else if (currentPanel instanceof AdmAliasPanel)
            {
                ((AdmAliasPanel)currentPanel).selected();
            }
            else if (currentPanel instanceof AdmIpoPanel)
            {
                ((AdmIpoPanel)currentPanel).selected();
            }
        }

        public void windowActivated(WindowEvent e)
        {
        }

        public void windowClosed(WindowEvent e)
        {
        }

        public void windowClosing(WindowEvent e)
        {
        }

        public void windowDeactivated(WindowEvent e)
        {
        }

        public void windowDeiconified(WindowEvent e)
        {
        }

        public void windowIconified(WindowEvent e)
        {
        }

        /**
         * Puts focus in the input field once the frame first appears.
         */
        public void windowOpened(WindowEvent e)
        {
            owner.searchText.requestFocus();
        }
    }

    /**
     * Frame that asks for a zoning scheme before the editor is built. Ok stores the choice in the
     * static zoningMode, shows it in the mode label and calls startTheTabPanel. Cancel leaves the
     * page. Closing through the title bar asks whether to exit and, on Yes, only disposes the
     * frame.
     */
    static class zoneMode extends javax.swing.JFrame
    {
        private final ZoneAdmin owner;

        protected ZoneAdmin ZAapplet;
        boolean isPackFrame;
        javax.swing.ButtonGroup JButtonGroupPanel1;
        javax.swing.JPanel JPanel1 ;
        javax.swing.JButton JButton1, JButton2 ;
        javax.swing.JRadioButton JRadioButton2, JRadioButton3;
        javax.swing.JLabel JLabel1;
        javax.swing.JRadioButton JRadioButton1, JRadioButton4;
        javax.swing.JLabel JLabel2;
        javax.swing.JPanel JPanel2;

        //Construct the frame
        public zoneMode(ZoneAdmin owner, ZoneAdmin app)
        {
            this.owner = owner;

            // Lets addNotify grow the frame only on the first call.
            isPackFrame = false;
            JButtonGroupPanel1 = new javax.swing.ButtonGroup();
            JPanel1 = new javax.swing.JPanel();
            JButton1 = new javax.swing.JButton();
            JButton2 = new javax.swing.JButton();
            JRadioButton2 = new javax.swing.JRadioButton();
            JRadioButton3 = new javax.swing.JRadioButton();
            JLabel1 = new javax.swing.JLabel();
            JRadioButton1 = new javax.swing.JRadioButton();
            JRadioButton4 = new javax.swing.JRadioButton();
            JLabel2 = new javax.swing.JLabel();
            JPanel2 = new javax.swing.JPanel();
            ZAapplet = app;

            this.setTitle("Zoning Selection ");
            // 0 is DO_NOTHING_ON_CLOSE, so the frame stays open until SymWindow's handler decides
            // what to do.
            this.setDefaultCloseOperation(0);
            getContentPane().setLayout(new BorderLayout(0, 0));
            JPanel1.setLayout(null);
            getContentPane().add(JPanel1);
            JPanel1.setBounds(50, 50, 470, 255);
            JButton1.setText("Ok");
            JButton1.setActionCommand("Start");
            JPanel1.add(JButton1);
            JButton1.setBounds(120, 216, 108, 24);
            JButton2.setText("Cancel");
            JButton2.setActionCommand("Cancel");
            JButton2.setBounds(264, 216, 108, 24);
            JPanel1.add(JButton2);
            JRadioButton1.setText("Switch/Port Level Zoning");
            // The action commands differ from the visible labels. The Ok handler reads the radio
            // buttons' selected states, not these commands.
            JRadioButton1.setActionCommand("Port Level Lun Zoning");
            JRadioButton1.setSelected(true);
            JButtonGroupPanel1.add(JRadioButton1);
            JRadioButton1.setBounds(24, 27, 168, 36);
            JRadioButton2.setText("WWN Level Zoning");
            JRadioButton2.setActionCommand("WWN Level Lun Zoning");
            JButtonGroupPanel1.add(JRadioButton2);
            JRadioButton2.setBounds(24, 59, 168, 36);
            JRadioButton4.setText("ALPA Level Zoning");
            JRadioButton4.setActionCommand("Device Level Zoning");
            JButtonGroupPanel1.add(JRadioButton4);
            JRadioButton4.setBounds(24, 91, 168, 36);
            JRadioButton3.setText("Mix Level Zoning");
            JRadioButton3.setActionCommand("Mix Level Zoning");
            JButtonGroupPanel1.add(JRadioButton3);
            JRadioButton3.setBounds(24, 123, 168, 36);
            JPanel1.add(JLabel2);
            JLabel2.setText("Please select a zoning scheme:");
            JLabel2.setFont(new Font("Dialog", Font.BOLD, 14));
            JLabel2.setBounds(12, 0, 276, 36);
            JPanel1.add(JRadioButton1);
            JPanel1.add(JRadioButton2);
            JPanel1.add(JRadioButton3);
            JPanel1.add(JRadioButton4);

            SymWindow aSymWindow = new SymWindow(this);
            this.addWindowListener(aSymWindow);

            SymAction lSymAction = new SymAction();
            JButton1.addActionListener(lSymAction);
            JButton2.addActionListener(lSymAction);
            setResizable(false);
            // Placed at the applet's own x and y, which are relative to its parent container, with
            // a fixed 470 by 255 size.
            Rectangle bounds = ZAapplet.getBounds();
            setBounds(bounds.x, bounds.y, 470, 255);
        }

        void JButton1_actionPerformed(java.awt.event.ActionEvent event)
        {
            JButton1_actionPerformed_Interaction1(event);
        }

        /**
         * Each radio button is tested separately. They share one ButtonGroup, so one is selected;
         * Switch/Port is the default. Example: WWN Level sets zoningMode to WWN_ZONING (2) and the
         * label to WWN Level Zoning.
         */
        void JButton1_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
        {
            try
            {
                if (JRadioButton1.isSelected())
                {
                    ZoneAdmin.zoningMode = ZoneAdmin.PORT_ZONING;
                    ZAapplet.zoningModeLabel.setText("Port Level Zoning");
                }
                if (JRadioButton2.isSelected())
                {
                    ZoneAdmin.zoningMode = ZoneAdmin.WWN_ZONING;
                    ZAapplet.zoningModeLabel.setText("WWN Level Zoning");
                }
                if (JRadioButton3.isSelected())
                {
                    ZoneAdmin.zoningMode = ZoneAdmin.MIX_ZONING;
                    ZAapplet.zoningModeLabel.setText("Mixed Level Zoning");
                }
                if (JRadioButton4.isSelected())
                {
                    ZoneAdmin.zoningMode = ZoneAdmin.ALPA_ZONING;
                    ZAapplet.zoningModeLabel.setText("AL_PA Level Zoning");
                }

                setCursor(java.awt.Cursor.getPredefinedCursor
                        (java.awt.Cursor.WAIT_CURSOR));

                setCursor(java.awt.Cursor.getPredefinedCursor
                        (java.awt.Cursor.DEFAULT_CURSOR));

                // The chooser is hidden and disposed before startTheTabPanel runs, which then does
                // its loading on the event thread that delivered this click.
                setVisible(false);
                dispose();

                ZAapplet.startTheTabPanel();
                ZAapplet.validate();
            }
            catch (Exception exc)
            {
            }
        }

        void JButton2_actionPerformed(java.awt.event.ActionEvent event)
        {
            JButton2_actionPerformed_Interaction1(event);
        }

        void JButton2_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
        {
            try
            {
                // Cancel leaves the page through close, which asks no question.
                setVisible(false);
                owner.close();
                dispose();
            }
            catch (Exception e)
            {
            }
        }

        /**
         * Grows the frame once, on the first peer creation, by its insets and any menu bar height,
         * so the content keeps the size set before it was shown. Example: 470 by 255 with 4-pixel
         * side insets, a 23-pixel top inset and a 4-pixel bottom inset becomes 478 by 282.
         */
        public void addNotify()
        {
            // Record the size of the window prior to calling parents addNotify.
            Dimension size = getSize();

            super.addNotify();

            if (isPackFrame)
            {
                return ;
            }
            isPackFrame = true;

            // Adjust the size of the window to the size of the frame's
            // contents.
            Dimension insetSize;
            JComponent jmb = getRootPane().getJMenuBar();
            int jmbHeight = 0;
            if (jmb != null)
            {
                jmbHeight = jmb.getPreferredSize().height;
            }

            Insets insets = getInsets();
            insetSize = new Dimension(insets.left + insets.right + size.width,
                        insets.top + insets.bottom + size.height + jmbHeight);
            setSize(insetSize);
        }

        /**
         * Beeps and asks for confirmation. Yes hides and disposes the chooser, and No leaves it
         * open.
         */
        void exitApplication()
        {
            try
            {
                Toolkit.getDefaultToolkit().beep();
                int dialogCode = 0;

                dialogCode = JOptionPane.showConfirmDialog(ZAapplet.getRootPane(),
                    "Do you really want to exit?", "JFC Application - Exit",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (dialogCode == JOptionPane.YES_OPTION)
                {
                    setVisible(false);
                    dispose();
                }
            }
            catch (Exception exc)
            {
            }
        }

        void exitItem_actionPerformed(java.awt.event.ActionEvent event)
        {
            exitItem_actionPerformed_Interaction1(event);
        }

        void exitItem_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
        {
            try
            {
                exitApplication();
            }
            catch (Exception exc)
            {
            }
        }

        void zoneMode_windowClosing(java.awt.event.WindowEvent event)
        {
            zoneMode_windowClosing_Interaction1(event);
        }

        void zoneMode_windowClosing_Interaction1(java.awt.event.WindowEvent event)
        {
            try
            {
                exitApplication();
            }
            catch (Exception e)
            {
            }
        }

        /**
         * Routes the chooser's two buttons by identity of the event source.
         */
        class SymAction implements java.awt.event.ActionListener
        {
            public void actionPerformed(java.awt.event.ActionEvent event)
            {
                Object object = event.getSource();
                if (object == JButton1)
                {
                    JButton1_actionPerformed(event);
                }
                else if (object == JButton2)
                {
                    JButton2_actionPerformed(event);
                }
            }
        }

        /**
         * Static nested, so it holds its zoneMode explicitly. A title-bar close reaches
         * exitApplication through zoneMode_windowClosing.
         */
        static class SymWindow extends java.awt.event.WindowAdapter
        {
            private final zoneMode owner;

            SymWindow(zoneMode owner)
            {
                this.owner = owner;
            }
            public void windowClosing(java.awt.event.WindowEvent event)
            {
                Object object = event.getSource();
                if (object == owner)
                {
                    owner.zoneMode_windowClosing(event);
                }
            }
        }
    }
}
