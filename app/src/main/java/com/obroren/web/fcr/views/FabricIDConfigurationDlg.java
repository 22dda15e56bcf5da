/*
 * Lets the user pick a new backbone fabric id from 1 to 128 and applies it to the switch. The
 * combo box lists every id in that range except the backbone fabric's current one, or all 128 when
 * no fabric is given. OK asks for confirmation when FCR is on, disables both buttons and queues a
 * setFabricIDThread. That runnable calls setBackBoneFabricID, which warns about a clash with an
 * edge fabric, turns FCR off through the DAO if it is on, sends the new id through FCRController
 * and turns FCR back on. The isFCRMadeDisabled flag is shared by setBackBoneFabricID and run():
 * while it is still true, run()'s finally block posts one more enable request through the
 * SwitchSetting page.
 */
package com.obroren.web.fcr.views;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.gui.common.BrcdJDialog;
import com.obroren.transport.Property;
import com.obroren.web.common.SwitchUtil;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.fcr.FCRController;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class FabricIDConfigurationDlg extends BrcdJDialog implements ActionListener {
    //~ Static fields/initializers -------------------------------------------------------------------------------------

    public static final int MAX_FABRIC_ID = 128;
    /**
     * These two strings wrap the status line that setSwitchEnable builds; the whole block, markers
     * included, is URL-encoded as the value of the SwitchSetting form field.
     */
    private final String POSTING_BEGIN_STR = "--BEGIN SWITCH_SETTING\n";
    private final String POSTING_END_STR = "\n--END SWITCH_SETTING";

    //~ Instance fields ------------------------------------------------------------------------------------------------

    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private LsanFabric m_backbonefabric = null;
    private JComboBox m_fabricIDItems = null;
    /**
     * Holds the answer from the edge-fabric confirm dialog, then OK_OPTION once
     * setBackBoneFabricID reaches its end; run() disposes the dialog only when the field equals
     * OK_OPTION.
     */
    private int m_dialogCloseoption = JOptionPane.NO_OPTION;
    /**
     * Page name and form key that setSwitchEnable posts through postRequest.
     */
    private final String swHtml = "SwitchSetting.html";
    private final String setKey = "SwitchSetting";
    /**
     * Set once this dialog has switched FCR off for the change, and cleared only by a re-enable
     * that reports success, either in setBackBoneFabricID or in run()'s finally block.
     */
    private boolean isFCRMadeDisabled = false;

    //~ Constructors ---------------------------------------------------------------------------------------------------

    /**
     * Creates a new instance of FabricIDConfigurationDlg.
     *
     * @param parent
     * @param title
     * @param disaplayflag
     * @param lsanfabric
     */
    public FabricIDConfigurationDlg(final Frame parent, final String title, final boolean disaplayflag, final LsanFabric lsanfabric) {
        super(parent, title, disaplayflag);
        // Must be stored before loadComponents runs, because the combo box list is built from this
        // fabric's current id.
        this.m_backbonefabric = lsanfabric;
        loadComponents();
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    /**
     * Sizes the dialog, centers it on the screen and shows it.
     */
    public void showDialog() {
        // The size is set first because setDialogLocation centers the dialog using getSize.
        this.setSize(400, 200);
        setDialogLocation();
        this.setVisible(true);
    }

    /**
     * Sets the backbone fabric whose fabric id is configured.
     *
     * @param backboneFabric
     */
    public void setBackboneFabric(final LsanFabric backboneFabric) {
        this.m_backbonefabric = backboneFabric;
    }

    /**
     * This method loads all the components on to the UI
     *
     */
    private void loadComponents() {

        Container container = this.getContentPane();
        container.setLayout(new GridBagLayout());
        // A single constraints object is reused for every cell, so each add below sets gridx,
        // gridy and insets again before use.
        GridBagConstraints gC = new GridBagConstraints();

        gC.weightx = 0.1;
        gC.weighty = 0.1;

        gC.gridx = 0;
        gC.gridy = 0;
        gC.insets = new Insets(40, 70, 10, 0);
        container.add(new JLabel("Backbone Fabric ID", SwingConstants.LEFT), gC);

        gC.gridx = 1;
        gC.gridy = 0;
        gC.insets = new Insets(40, 0, 10, 122);
        m_fabricIDItems = new JComboBox();
        m_fabricIDItems.setEditable(false);
        m_fabricIDItems.setPreferredSize(new Dimension(60, 20));

        // For a backbone fabric with id 5 the list holds 1 to 4 and 6 to 128, which is 127
        // entries, and the first entry added becomes the selection. A fabric id outside 1 to 128
        // leaves all 128 entries in the list.
        for (int i = 1; i <= MAX_FABRIC_ID; i++) {
            if ((m_backbonefabric == null) || (i != m_backbonefabric.getFabricId())) {
                m_fabricIDItems.addItem(String.valueOf(i));
            }
        }

        container.add(m_fabricIDItems, gC);

        gC.gridx = 0;
        gC.gridy = 1;
        // The button row spans both columns, under the label and the combo box.
        gC.gridwidth = 2;
        gC.insets = new Insets(0, 0, 40, 0);
        JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));
        m_okButton = new JButton("OK");
        m_okButton.addActionListener(this);
        m_cancelButton = new JButton("Cancel");
        m_cancelButton.addActionListener(this);
        buttonPanel.add(m_okButton);
        buttonPanel.add(m_cancelButton);
        container.add(buttonPanel, gC);
    }

    public void actionPerformed(final ActionEvent event) {
        try {
            // On the OK path this wait cursor is reset either by the decline branch or by run()'s
            // finally block.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            Object src = event.getSource();

            if (src == m_okButton) {
                //Disable FCR, set Backbone Fabric ID and enable FCR
                if (AdvSwitchFactory.getInstance().getSwitch(false).isFCREnabled()) {
                    if (JOptionPane.showConfirmDialog(this, "WARNING: This operation will disable FCR" +
                            " before setting Fabric ID, and requires " +
                            "that all EX-Ports must be disabled.\n" +
                            "When Fabric ID has been set, FCR will be enabled again, but EX-Ports will remain disabled and " +
                            "will have to enabled manually.\nWould you like to continue?",
                                "Set Fabric ID: Confirmation",
                                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        return;
                    }
                }

                // The buttons are disabled so that a second OK cannot queue another update while
                // one is pending; run()'s finally block enables them again.
                m_okButton.setEnabled(false);
                m_cancelButton.setEnabled(false);
                this.getContentPane().repaint();
                this.getContentPane().invalidate();

                // The runnable is queued rather than called, so this handler returns first; the
                // runnable still runs on the Swing event thread, so its dialogs are shown from
                // there.
                SwingUtilities.invokeLater(new setFabricIDThread());

                //This should be done in the swing thread
                ((FCRAdminApplet) GUIServices.getInstance()
                              .getTopLevelParent()).getFCRMainpanel()
                 .getTabPane()
                 .grabFocus();
            } else if (src == m_cancelButton) {
                this.dispose();
                ((FCRAdminApplet) GUIServices.getInstance()
                              .getTopLevelParent()).getFCRMainpanel()
                 .getTabPane()
                 .grabFocus();
            }
        } catch (Exception ex) {
            // This catches failures from the confirmation, the queueing and the focus calls;
            // errors inside the queued runnable are reported by run() itself.
            JOptionPane.showMessageDialog(this, FCRAdminApplet.getformatedErrorMessage("Failed to set backbone fabric id.",
                    ex.getMessage()), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Applies the selected fabric id to the backbone fabric, disabling FCR
     * around the change when it is enabled.
     *
     * @exception DaoException
     * @exception Exception
     */
    private void setBackBoneFabricID() throws DaoException, Exception {
        // The combo box holds only decimal strings from 1 to 128, so the parse gets a valid
        // number.
        int selectedFabricId = Integer.parseInt((String) m_fabricIDItems.getSelectedItem());

        //no change
        if (m_backbonefabric.getFabricId() == selectedFabricId) {
            // The list leaves out the id the fabric had when the dialog was built, so this return
            // is reached when the fabric or its id has changed since then. Nothing is sent, and
            // m_dialogCloseoption keeps its earlier value.
            return;
        }

        LsanFabricsContainer lsanfabricsContainer = LsanFabricFactory.getInstance().getAllLsanFabrics(false);
        HashMap lasanfabricMap = lsanfabricsContainer.getLsanFabrics();
        Collection lsanFabricCollection = lasanfabricMap.values();
        Iterator it = lsanFabricCollection.iterator();
        boolean fabricIdentifed = false;

        // The loop stops at the first edge fabric that already uses the selected id, so at most
        // one warning is shown.
        while (it.hasNext() && !fabricIdentifed) {
            LsanFabric lsanfabric = (LsanFabric) it.next();

            // fabric type 1 is an edge fabric
            if ((lsanfabric.getFabricType() == 1) &&
                    (lsanfabric.getFabricId() == selectedFabricId)) {
                m_dialogCloseoption = JOptionPane.showConfirmDialog(this,
                        new StringBuffer().append("The fabric id ").append((String) m_fabricIDItems.getSelectedItem())
                                          .append(" ").append("is in use by edge fabric").append(" ")
                                          .append(lsanfabric.getFabricId()).append(" (")
                                          .append(lsanfabric.getSwitchName()).append("). \n")
                                          .append("Are you sure you want to continue?").toString(), "Warning",
                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                fabricIdentifed = true;

                // Declining returns before any request is sent; m_dialogCloseoption is then not
                // OK_OPTION, so run() leaves the dialog open.
                if (m_dialogCloseoption != JOptionPane.YES_OPTION) {
                    return;
                }
            }
        }

        FCRController fcrController = new FCRController();

        //if there were no conflicts then we let the request go trough
        m_backbonefabric.setRequestedFabricId(selectedFabricId);

        //first we have to check if the switch is fcr enabled
        //if fcr is enabled we have to disable it before we can continue
        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);

        // A fresh switch object is read here, so the FCR state may differ from the one checked in
        // actionPerformed.
        if (switchObj.isFCREnabled()) {
            // setFCREnable returns true or throws, so a failure to disable FCR propagates as a
            // DaoException before the flag is set, and no id update is sent.
            if (setFCREnable(false)) {
                // The flag is set before the update so that if the update and the re-enable after
                // it both throw, run()'s finally block still sees that FCR was left disabled.
                isFCRMadeDisabled = true;
                try {
                    fcrController.updateBackBoneFabricID(m_backbonefabric);
                } catch (Exception ex) {
                    try {
                        // This tries to restore FCR after a failed update; the original exception
                        // is rethrown whether or not the restore works.
                        if (setFCREnable(true)) {
                            isFCRMadeDisabled = false;
                        }
                    } catch (DaoException enableEx) {
                        // The flag stays set, and run()'s finally block posts its enable request.
                    }
                    throw ex;
                }
            }
        } else {
            // FCR was already off here, so the id is sent directly and success is reported at
            // once.
            fcrController.updateBackBoneFabricID(m_backbonefabric);
            JOptionPane.showMessageDialog(this, "Backbone Fabric ID Configured Successfully.", "Success",
                JOptionPane.INFORMATION_MESSAGE);
        }

        //if the FCR was disabled for changing fabric id
        //now we have to put it back online
        if (isFCRMadeDisabled) {
            try {
                // The success message appears only after FCR is back on.
                if (setFCREnable(true)) {
                    isFCRMadeDisabled = false;
                    JOptionPane.showMessageDialog(this, "Backbone Fabric ID Configured Successfully.", "Success",
                        JOptionPane.INFORMATION_MESSAGE);
                }
            } catch (Exception ex) {
                // The id change has already gone through at this point, so the message tells the
                // user to re-enable FCR by hand. The flag stays true, and run()'s finally block
                // still posts its own enable request.
                String msg = new StringBuffer().append(ex.getMessage())
                                               .append("\n\"Set Fabric ID\" operation has succeeded, but FCR has not been re-enabled.")
                                               .append("\nPlease open a telnet session to the switch and invoke the CLI \"fcrenable\" command to re-enable FCR")
                                               .toString();

                throw new DaoException(msg);
            }
        }

        m_dialogCloseoption = JOptionPane.OK_OPTION;
    }

    private void setDialogLocation() {
        Dimension sz = this.getSize();
        Dimension psz = this.getToolkit().getScreenSize();
        // For a 1280x1024 screen and a 400x200 dialog, the location is (640 - 200, 512 - 100) =
        // (440, 412).
        this.setLocation((psz.width / 2) - (sz.width / 2), (psz.height / 2) - (sz.height / 2));
    }

    /**
     * Sets the switch status through the SwitchSetting web page instead of the DAO, and returns
     * postRequest's result. For true, the encoded value is the begin marker, "status=1" and the
     * end marker, each on its own line.
     */
    private boolean setSwitchEnable(final boolean doEnableSwitch) {
        StringBuffer postStr = new StringBuffer(setKey);
        postStr.append("=");

        StringBuffer sb = new StringBuffer();
        sb.append(POSTING_BEGIN_STR);
        sb.append("status=");

        if (doEnableSwitch) {
            sb.append("1");
        } else {
            sb.append("0");
        }

        sb.append(POSTING_END_STR);
        // URLEncoder turns each newline into %0A and the "=" into %3D, so the whole block travels
        // as one form value after "SwitchSetting=".
        postStr.append(URLEncoder.encode(sb.toString()));

        return postRequest(postStr.toString(), swHtml);
    }

    private boolean postRequest(final String postString, final String html) {
        URL urlContext = null;
        Iterator it = null;
        Hashtable params = null;
        SecureRequest request = null;
        Response response = null;
        HashMap result = null;
        boolean isSuccessful = true;

        try {
            urlContext = AdvSwitchFactory.getInstance().getCodeBase();

            params = new Hashtable();
            params.put("Content-Type", "application/x-www-form-urlencoded");
            request = new SecureRequest(html, params, postString);
            response = request.sendWithRetry(urlContext);

            it = SwitchUtil.parseInputStream(response.getData());

            // Only the last parsed map is kept; a null iterator or an empty one leaves result
            // null, and that counts as success.
            while ((it != null) && it.hasNext()) {
                result = (HashMap) it.next();
            }

            if (result != null) {
                // A negative ErrorCode marks failure, and its ErrorMessage is shown. A map with no
                // ErrorCode key ends in the catch below and returns false.
                int errorCode = Integer.parseInt(result.get("ErrorCode").toString());

                if (errorCode < 0) {
                    String errMsg = (String) result.get("ErrorMessage");
                    JOptionPane.showMessageDialog(this, errMsg);
                    isSuccessful = false;
                }
            }
        } catch (Exception ex) {
            // Any failure to reach the page, send, parse or read the result returns false without
            // a message.
            isSuccessful = false;
        }

        return isSuccessful;
    }

    /**
     * Writes IsFCREnabled on the Obroren_Switch object whose Name is the switch WWN. It never
     * returns false: it returns true or wraps any failure in a DaoException.
     */
    private boolean setFCREnable(final boolean doEnableFCR)
        throws DaoException {
        boolean isSuccessful = false;

        try {
            DAO dao = DaoFactory.getInstance()
                                .getDao(SessionInfo.getSessionContext(),
                    new UrlDataSource(SessionInfo.getSessionUrl()));

            // Each property is keyed by its own name, so the map holds one value per property
            // name.
            HashMap properties = new HashMap();
            Property prop1 = new Property("CreationClassName", "Obroren_Switch");
            properties.put(prop1.getName(), prop1);
            Property prop2 = new Property("Name", AdvSwitchFactory.getInstance().getSwitch(false).getWwn());
            properties.put(prop2.getName(), prop2);
            Property prop3 = new Property("IsFCREnabled", doEnableFCR ? "1" : "0");
            properties.put(prop3.getName(), prop3);

            dao.setObject(new DtoImpl("Obroren_Switch", properties));

            isSuccessful = true;

            return isSuccessful;
        } catch (Exception ex) {
            isSuccessful = false;

            // Wrapping every failure keeps DaoException as the method's only checked exception,
            // and setBackBoneFabricID's inner catch relies on that.
            throw new DaoException(ex);
        }
    }

    //~ Inner Classes --------------------------------------------------------------------------------------------------

    class setFabricIDThread implements Runnable {
        public void run() {
            try {
                //First disable FCR and set backbone fabric id and enabled FCR
                setBackBoneFabricID();

                // OK_OPTION is set only at the end of setBackBoneFabricID, so an early return or
                // an exception leaves the dialog open for another try.
                if (m_dialogCloseoption == JOptionPane.OK_OPTION) {
                    dispose();
                }
            } catch (DaoException ex) {
                // A DaoException marked as a warning gets a warning dialog; any other DaoException
                // is shown as an error.
                if (ex.isWarning()) {
                    JOptionPane.showMessageDialog(FabricIDConfigurationDlg.this,
                        FCRAdminApplet.getformatedErrorMessage("Backbone Fabric ID Configured with Warnings.",
                            ex.getMessage()), "Warning", JOptionPane.WARNING_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(FabricIDConfigurationDlg.this,
                        FCRAdminApplet.getformatedErrorMessage("Failed to set backbone fabric id.", ex.getMessage()),
                        "Error", JOptionPane.ERROR_MESSAGE);
                }
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(FabricIDConfigurationDlg.this,
                    FCRAdminApplet.getformatedErrorMessage("Failed to set backbone fabric id.", ex.getMessage()),
                    "Error", JOptionPane.ERROR_MESSAGE);
            } finally {
                // This block runs after success and after failure alike, so the cursor and the
                // buttons are always restored here.
                FabricIDConfigurationDlg.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                m_okButton.setEnabled(true);
                m_cancelButton.setEnabled(true);

                if (isFCRMadeDisabled) {
                    // This is the second route to FCR, through the web page. The flag is cleared
                    // only when postRequest reports success, so it stays set if this request fails
                    // as well.
                    if (setSwitchEnable(true)) {
                        isFCRMadeDisabled = false;
                    }
                }
            }
        }
    }
}
