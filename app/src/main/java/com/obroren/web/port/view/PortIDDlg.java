package com.obroren.web.port.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.da.PropertyException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.util.debug.Debug;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.port.PortWizardController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/*
 * PortIDDlg is created when the user clicks the Bind button.
 * The domain id of the port is displayed in the panel and the user enters the port id.
 * A new port id is formed from the bind value, the auto mode value and the entered value and updated to the port.
 * These changes are made only when the user clicks the ok button in this dialog.
 */
public class PortIDDlg extends BOkCancelDialog {
    private final JPanel panelBind = new BPanel();
    private JLabel labelPortID = new JLabel("Port ID   0x");
    private static int option;
    /** Logger object. */
    private static Logger logger = WTLoggerFactory.getLogger(PortIDDlg.class);
    private JCheckBox autoBox = new JCheckBox("Auto Mode");
    private static String portID = "";
    private static String headerMessage = "Port Address Binding";
    /** Controller object */
    private static PortWizardController portWizard = null;
    private static StringTokenizer stringTokenizer = null;
    private static BTextField formattedPortID = null;
    private static PortIDFieldsDocument portIDDoc = null;

    /** Port Object */
    public transient Port port;

    private Component parent;

    /** Flag to know switch is Chassis based */
    public transient boolean isChassisBased = false;

    /** To know wther update happened successfully */
    private static boolean postSuccess = false;

    /** Variable for maintaing source slot and port number */
    private transient int sourceSlotNum;
    private transient int sourcePortNum;

    /** Variables for maintaing bindinging values */
    private transient String bindPortID = null;
    private transient String unBindPortID = null;

    private int addresiingMode = -1;

    private int pidLength = 4;

    /**
     * Constructor
     * 
     * @param port
     *            Port object for which Bind action was performed
     * @param parent
     *            Parent Component
     * @param isChassisBased
     *            Flag to know Switch is Chassis based
     * @param isBind
     *            true to bind the port address, false to unbind it
     * @param addresiingMode
     *            Addressing mode of the switch
     */
    public PortIDDlg(final Port port, final Component parent, final boolean isChassisBased, final boolean isBind,
            final int addresiingMode) {
        // The parent must be a Frame or null, because a different Component type fails this cast.
        super((Frame) parent, true, headerMessage, false);
        this.port = port;
        this.isChassisBased = isChassisBased;
        this.addresiingMode = addresiingMode;
        final Switch currSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
        // These switch types always use addressing mode 1, whatever value the caller passed, so
        // they always get the two-character entry.
        if (currSwitch.getSwitchType() == SwType.THOR.getType()
                || currSwitch.getSwitchType() == SwType.SPIRIT.getType()
        || currSwitch.getSwitchType() == SwType.TOMAHAWK.getType()) {
            this.addresiingMode = 1;
        }
        Debug.setDebug(false);

        setResizable(false);

        // This must run before initializeAndLaunch, because the field's validator and help text
        // read pidLength. Mode 0 allows 4 hex characters; any other mode allows 2.
        if (this.addresiingMode != 0) {
            pidLength = 2;
        }
        /* If the portID is bound then properties window will be shown to update the port Id */
        if (isBind) {
            {
                try {
                    // The port ID is written only from doBind when Ok is pressed. bindPortID is
                    // set here only after initializeAndLaunch returns.
                    initializeAndLaunch();
                    bindPortID = "01";
                } catch (final Exception e) {
                    logger.error("Error Occurred:", e, new Object[0]);
                }
            }
            /* If the port is To unbound get the source slot and port number */

        } else {
            // The unbind value replaces the first two characters of the current port ID.
            unBindPortID = "00";
            this.sourceSlotNum = this.port.getSlotNumber();
            this.sourcePortNum = this.port.getPortNumber();
            doUnBind(sourceSlotNum, sourcePortNum, unBindPortID);
        }
    }

    /**
     * Do unbind Function. This method will update the Port ID to the Port object. Value of port id will be set to 00FF. First two
     * bytes represents the unbind value and last 2 bytes represent the port ID.
     * 
     * @param slotNum
     *            Slot number of the port for which unbind action has been performed
     * @param portNum
     *            Port number of the port for which unbind action has been performed
     * @param unBindId
     *            Value of bind for unbind
     */
    private void doUnBind(final int slotNum, final int portNum, final String unBindId) {
        option =
                JOptionPane.showConfirmDialog(this, "This operation will Un-Bind Port Address for " + slotNum + "/"
                        + portNum + " \nDo you want to continue?", headerMessage, JOptionPane.YES_NO_OPTION);
        final String oldPortID = port.getPortId();
        // Check the selected option.
        if (option == JOptionPane.YES_OPTION) {
            /* Get Port ID of the selected Port */
            portID = port.getPortId();
            // The current port ID must have at least two characters. For example, "0101AB00"
            // becomes "01AB00", and the new ID is "0001AB00".
            portID = portID.substring(2);
            /* Concatenate the unbind value with the selected port Id */
            final String newPortID = unBindId + portID;
            /* Set the new port Id to the selected Port */
            port.setPortId(newPortID, true);
            portWizard = new PortWizardController();

            try {
                portWizard.savePort(port, true);
                postSuccess = true;
                // If the update of Port Id success run the GeneralRefresher
                if (postSuccess) {
                    // After a successful save, the in-memory port ID goes back to the old value so
                    // that the GeneralRefresher can reload it from the switch.
                    port.setPortId(oldPortID);
                    FCTabRefreshController.getInstance()
                            .getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
                }
            } catch (final DaoException e) {
                /* Restore the old port Id to the selected Port */
                port.setPortId(oldPortID, true);
                String eMsg = "";
                if (e.getCause() instanceof PropertyException) {
                    final PropertyException pe = (PropertyException) e.getCause();
                    // The description is split on "." so each sentence shows on its own line. An
                    // empty description gives an empty message.
                    stringTokenizer = new StringTokenizer(pe.getExceptionDescription(), ".");
                    while (stringTokenizer.hasMoreTokens()) {
                        eMsg = eMsg + stringTokenizer.nextToken() + ".\n";
                    }
                    JOptionPane.showMessageDialog(this, eMsg, PortIDDlg.headerMessage, JOptionPane.WARNING_MESSAGE);
                    PortIDDlg.logger.debug("PortIDDlg : Excpetion in doUnBind", e);
                    return;
                }
                stringTokenizer = new StringTokenizer(e.getMessage(), ".");
                while (stringTokenizer.hasMoreTokens()) {
                    eMsg = eMsg + stringTokenizer.nextToken() + ".\n";
                }
                JOptionPane.showMessageDialog(this, eMsg, PortIDDlg.headerMessage, JOptionPane.WARNING_MESSAGE);
                PortIDDlg.logger.debug("PortIDDlg : Excpetion in doUnBind", e);
            } finally {
                // This runs after every outcome, including the early return in the
                // PropertyException branch, so the dialog is always closed.
                this.setVisible(false);
                this.dispose();

            }

        }
    }

    /**
     * Function to initialize and launch this dialog
     * 
     * @throws Exception
     *             If exception occurs during initialization
     */
    private void initializeAndLaunch() throws Exception {
        initialize();
        setOkButtonText("Ok");
        setSize(300, 200);
        this.setVisible(true);
    }

    /**
     * Function to create Main Panel.
     * 
     * @return Instance of current Panel object.
     * @throws Exception
     *             General Exception
     */
    @Override
    protected BPanel createMainPanel() throws Exception {
        final BPanel panel = super.createMainPanel();
        panel.setLayout(new BorderLayout());
        panel.add(panelBind, BorderLayout.CENTER);

        // With a null layout the constraints given to add are ignored, so only the setBounds
        // values position each component.
        panelBind.setLayout(null);

        final JLabel messageLabel = new JLabel();
        messageLabel.setBounds(30, 25, 200, 20);
        panelBind.add(messageLabel);
        if (addresiingMode != 0) {
            messageLabel.setText("Please Enter Middle Byte");
        } else {
            messageLabel.setText("Please Enter Last Two Bytes");
        }

        formattedPortID = new BTextField();
        if (addresiingMode != 0) {
            formattedPortID.setBounds(100, 50, 30, 20);
        } else {
            formattedPortID.setBounds(100, 50, 60, 20);
        }
        portIDDoc = new PortIDFieldsDocument(formattedPortID);
        formattedPortID.setDocument(portIDDoc);
        formattedPortID.setHelpText("Invalid number,Port ID value should be hexa decimal and length >=1 and <=" + pidLength);

        labelPortID.setBounds(30, 50, 80, 20);
        panelBind.add(labelPortID, BPanel.LABEL_CONSTRAINTS);
        panelBind.add(formattedPortID, BPanel.TEXT_FILED_CONSTRAINTS);

        if (addresiingMode != 0) {
            // This shows the fixed last byte that doBind appends to the entered middle byte.
            final JLabel hardAddressByte = new JLabel("00");
            hardAddressByte.setBounds(135, 50, 80, 20);
            panelBind.add(hardAddressByte);
        }

        autoBox.setBounds(30, 75, 100, 20);

        panelBind.add(autoBox, BPanel.H_FILLER_CONSTRAINTS);

        final String domainId = Integer.toHexString(port.getDomainId());

        // Values below 16 get a leading zero, so domain 5 shows as 0x05.
        if (port.getDomainId() < 16) {
            labelPortID.setText("Port ID   0x0" + domainId);
        } else {
            labelPortID.setText("Port ID   0x" + domainId);
        }

        if (addresiingMode != 0) {
            // Auto Mode is only selectable in addressing mode 0. Otherwise the checkbox stays
            // unselected and the auto bit is always "00".
            autoBox.setEnabled(false);
        }

        return panel;
    }

    /**
     * Function to handle Ok Button
     * 
     * @throws Exception
     *             If any exception occurs while processing this request by controller
     */
    @Override
    protected void okButtonHandler() throws Exception {
        this.doBind();
    }

    /**
     * Function to handle Cancel Button
     * 
     * @throws Exception
     *             If any exception occurs while processing this request by controller
     */
    protected void cancelButtonHandler() throws Exception {
        this.doCancel();
    }

    /**
     * Function to set the location of Dialog relative to the Parent component
     */
    private void setDialogLocation() {
        if (parent != null) {
            setLocationRelativeTo(parent);
        } else {
            // Center the window
            final Dimension dlgSize = this.getSize();
            final int dlg_x = 0;
            final int dlg_y = 0;
            final Dimension screenSize = this.getToolkit().getScreenSize();
            final Point location = new Point(dlg_x, dlg_y);
            final int modX = (dlg_x + 10) % dlgSize.width;
            final int modY = (dlg_y + 10) % dlgSize.height;

            // This centers the dialog on the screen. For example, a 1920x1080 screen and a 300x200
            // dialog give location (810, 440).
            this.setLocation(location.x + (screenSize.width / 2 - dlgSize.width / 2), location.y
                    + (screenSize.height / 2 - dlgSize.height / 2));
        }
    }

    /**
     * This method is triggered when the cancel button is pressed.
     */
    public void doCancel() {
        // the dialog is closed
        this.setVisible(false);
        dispose();
    }

    /**
     * Do Bind. This method will update the Port ID to the Port object. The new port id is formed from the bind value, the auto
     * mode value and the entered port ID padded to 4 characters.
     */
    public void doBind() {
        final String enteredPortID = formattedPortID.getText().toString();
        final String oldPortID = port.getPortId();

        // A blank or whitespace-only entry only shows a warning. Nothing is saved and the dialog
        // stays open.
        if (enteredPortID.trim().length() < 1) {
            JOptionPane.showMessageDialog(PortIDDlg.this, "Please enter PortID.", "Warning", JOptionPane.WARNING_MESSAGE);
        } else {

            PortIDDlg.portWizard = new PortWizardController();
            String autoModeBit = null;
            final boolean autoModeValue = autoBox.isSelected();
            String pidLongtempval = null;

            // In a nonzero mode the entry is the middle byte, so the fixed last byte "00" is
            // appended.
            if (addresiingMode != 0) {
                pidLongtempval = enteredPortID + "00";
            } else {
                pidLongtempval = enteredPortID;
            }
            int count = 0;
            // Left-pad to 4 characters. Mode nonzero with "A" gives "A00", then "0A00". Mode 0
            // with "1F" gives "001F".
            while ((pidLongtempval.length() < 4)) {
                pidLongtempval = "0" + pidLongtempval;
                count++;
            }
            if (autoModeValue) {
                autoModeBit = "01";
            } else {
                autoModeBit = "00";
            }

            bindPortID = "01";
            /* Concatenate the bind value with the auto mode value and the entered port id */
            final String newPortID = bindPortID + autoModeBit + pidLongtempval;
            /* Set the new port Id to the selected Port */
            port.setPortId(newPortID, true);

            // The dialog is hidden before the save, so any error message appears after it has
            // already closed.
            this.setVisible(false);
            this.dispose();

            try {
                PortIDDlg.portWizard.savePort(port, true);
                PortIDDlg.postSuccess = true;
                // If the update of Port Id success run the GeneralRefresher
                if (PortIDDlg.postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher")
                            .runImmediately();
                }
            } catch (final DaoException e) {
                String eMsg = "";
                if (e.getCause() instanceof PropertyException) {
                    final PropertyException pe = (PropertyException) e.getCause();
                    // Unlike doUnBind, the description and each sentence are trimmed here, so no
                    // spaces are left around the line breaks.
                    PortIDDlg.stringTokenizer = new StringTokenizer(pe.getExceptionDescription().trim(), ".");
                    while (PortIDDlg.stringTokenizer.hasMoreTokens()) {
                        eMsg = eMsg + PortIDDlg.stringTokenizer.nextToken().trim() + ".\n";
                    }
                    JOptionPane.showMessageDialog(this, eMsg, PortIDDlg.headerMessage, JOptionPane.WARNING_MESSAGE);
                    /* Restore the old port Id to the selected Port */
                    port.setPortId(oldPortID, true);
                    PortIDDlg.logger.debug("PortIDDlg : Excpetion in doBind", e);
                    return;
                }
                PortIDDlg.stringTokenizer = new StringTokenizer(e.getMessage().trim(), ".");
                while (PortIDDlg.stringTokenizer.hasMoreTokens()) {
                    eMsg = eMsg + PortIDDlg.stringTokenizer.nextToken().trim() + ".\n";
                }
                JOptionPane.showMessageDialog(this, eMsg, PortIDDlg.headerMessage, JOptionPane.WARNING_MESSAGE);
                /* Restore the old port Id to the selected Port */
                port.setPortId(oldPortID, true);
                PortIDDlg.logger.debug("PortIDDlg : Excpetion in doBind", e);
            } finally {
                this.setVisible(false);
                this.dispose();

            }
        }
    }

    /**
     * Document validating the Port ID entered by the User
     */
    private class PortIDFieldsDocument extends BBasicDocument {

        String validChars = "[0-9a-fA-F]+";

        /**
         * Constructor
         * 
         * @param field
         *            BTextField obejct.
         */
        public PortIDFieldsDocument(final BTextField field) {
            super(field);
        }

        /**
         * Function to validate the PortID value entered by the User
         * 
         * @param str
         *            The string to be validated
         * @return true if valid else false.
         */
        public boolean isValid(final String str) {

            // An empty string is accepted so the user can clear the field. Doing so leaves it
            // blank, and doBind then rejects the blank entry.
            if (str == null || str.length() == 0) {

                return true;
            }

            int numOfChars = 0;

            numOfChars = str.length();

            String lastChar = "";

            // Each growing prefix is checked, and the last prefix is the whole string, so every
            // character must be hex. For example, "0G" fails at "0G".
            for (int i = 0; i < numOfChars; i++) {
                lastChar = lastChar + str.charAt(i);
                Pattern ptrn = null;
                ptrn = Pattern.compile(validChars);
                // Any string longer than pidLength is rejected. With pidLength 2, "ABC" fails even
                // though all its characters are hex.
                if (!ptrn.matcher(lastChar).matches() || numOfChars > pidLength) {
                    return false;
                }
            }
            return true;
        }
    }
}
