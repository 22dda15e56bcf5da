/*
 * Shows a form for binding a port address on a Port or, when binding is not enabled, only asks for
 * confirmation and unbinds the address without building the form. Both paths write a new ID string
 * into the Port and pass it to PortWizardController.savePort. On success the general refresher
 * runs at once; on DaoException the old ID is put back and the error text is shown one sentence
 * per line. The addMode given to the constructor decides whether two or four hex digits are typed,
 * and the inner document checks the field against that limit. Several fields are static, so every
 * dialog of this class shares them.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.da.PropertyException;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.Port;
import com.obroren.util.debug.Debug;
import com.obroren.web.port.PortWizardController;
import com.obroren.web.port.refresh.FCTabRefreshController;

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

public class PortIDDlg extends BOkCancelDialog {

    private final JPanel panelBind = new BPanel();
    private JLabel labelPortID = new JLabel("Port ID   0x");
    /**
     * Static, so the last answer to the unbind confirmation is shared by all instances; only
     * doUnBind reads it.
     */
    private static int option;
    private JCheckBox autoBox = new JCheckBox("Auto Mode");
    private static String portID = "";
    private static String headerMessage = "Port Address Binding";
    private static PortWizardController portWizard = null;
    private static StringTokenizer stringTokenizer = null;
    /**
     * Static: createMainPanel creates the field and its document, and doBind reads the text back,
     * so a newer dialog replaces the field that an older one would read.
     */
    private static BTextField formattedPortID = null;
    private static PortIDFieldsDocument portIDDoc = null;
    public transient Port port;
    private Component parent;
    public transient boolean isChassisBased = false;
    private static boolean postSuccess = false;
    private transient int sourceSlotNum;
    private transient int sourcePortNum;
    /**
     * Set to "01" and used as the leading two digits of a bound ID; doBind declares a local with
     * the same name for the typed digits, so there the field is reached only through this.
     */
    private transient String bindPortID = null;
    private transient String unBindPortID = null;
    /**
     * Stays -1 until the constructor stores addMode; 0 selects four typed digits (the last two
     * bytes), any other value two typed digits for the middle byte.
     */
    private int addresiingMode = -1;
    /**
     * Upper bound on typed hex digits, read by the help text and by PortIDFieldsDocument.isValid:
     * 4 by default, 2 when addresiingMode is not 0.
     */
    private int pidLength = 4;

    /**
     * Constructor :: Initializes the GUI.
     */

    public PortIDDlg(Port portObj, Component parent, boolean isChassisBased,
            boolean enableBind, int addMode) {
        super((Frame) parent, true, headerMessage, false);
        this.port = portObj;
        this.isChassisBased = isChassisBased;

        this.addresiingMode = addMode;

        Debug.setDebug(false);
        setResizable(false);
        // Must be set before initializeAndLaunch, because the panel's help text and the field's
        // validation both read pidLength.
        if (addresiingMode != 0)
            pidLength = 2;

        if (enableBind) {
            // Failures while building or showing the form are printed and swallowed, so the
            // constructor still returns normally.
            try {
                initializeAndLaunch();
                bindPortID = "01";

            } catch (Exception ex) {
                ex.printStackTrace();

            }
        } else {
            // Unbind path: the form is never built, and the slot and port numbers only go into the
            // confirmation text.
            unBindPortID = "00";
            sourceSlotNum = port.getSlotNumber();
            sourcePortNum = port.getPortNumber();
            doUnBind(sourceSlotNum, sourcePortNum, unBindPortID);

        }

    }

    /**
     * Method :: Un-binds the port address after confirmation.
     */
    private void doUnBind(int sourceSlotNum, int sourcePortNum,
            String selectedState) {

        String dialogMsg = "This operation will Un-Bind Prot Address for "
                + sourceSlotNum + "/" + sourcePortNum + " \nDo you want to continue?";

        // Display confirmation dialog
        option = JOptionPane.showConfirmDialog(this, dialogMsg, headerMessage,
                JOptionPane.YES_NO_OPTION);
        // Only Yes goes on; any other answer saves nothing, and this method then neither hides nor
        // disposes the dialog.
        if (option == JOptionPane.YES_OPTION) {

            portID = port.getPortId();
            String previousPortID = portID;
            // Drops the first two characters of the current ID and puts the unbind state in front,
            // e.g. "01001A2B" becomes "001A2B" and then "00001A2B"; an ID shorter than two
            // characters makes substring throw.
            portID = portID.substring(2);
            String bindDetails = selectedState + portID;
            // The port object is updated before saving and gets its previous ID back if the save
            // fails.
            port.setPortId(bindDetails, true);
            portWizard = new PortWizardController();

            try {
                portWizard.savePort(port, true);
                postSuccess = true;

                if (postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(
                            "com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
                }

            } catch (DaoException d) {
                // The Port was changed before the save, so it is set back to the ID read above
                // before the error is shown.
                port.setPortId(previousPortID, true);
                String exceptionMessage = "";
                if (d.getCause() instanceof PropertyException) {
                    PropertyException p = (PropertyException) d.getCause();
                    // Splitting on "." and adding ".\n" after each piece puts one sentence per
                    // line, e.g. "Save failed. Port busy" shows as "Save failed.\n Port busy.\n";
                    // runs of dots collapse because empty tokens are skipped.
                    stringTokenizer = new StringTokenizer(p
                            .getExceptionDescription(), ".");
                    while (stringTokenizer.hasMoreTokens()) {
                        exceptionMessage += stringTokenizer.nextToken() + ".\n";
                    }
                    JOptionPane.showMessageDialog(this, exceptionMessage,
                            headerMessage, JOptionPane.WARNING_MESSAGE);
                } else {
                    stringTokenizer = new StringTokenizer(d.getMessage(), ".");
                    while (stringTokenizer.hasMoreTokens()) {
                        exceptionMessage += stringTokenizer.nextToken() + ".\n";
                    }
                    JOptionPane.showMessageDialog(this, exceptionMessage,
                            headerMessage, JOptionPane.WARNING_MESSAGE);

                }

            } finally {

                // Runs after a success or after the warning is closed, so once Yes was chosen the
                // dialog goes away either way.
                setVisible(false);
                dispose();

            }
        }

    }

    private void initializeAndLaunch() throws Exception {
        initialize();
        setOkButtonText("Ok");

        setSize(300, 200);
        setVisible(true);
    }

    protected BPanel createMainPanel() throws Exception {
        BPanel panel = super.createMainPanel();
        panel.setLayout(new BorderLayout());
        panel.add(panelBind, BorderLayout.CENTER);

        // With no layout manager each component sits where its setBounds puts it, and the
        // constraints passed to add below have no effect on placement.
        panelBind.setLayout(null);

        JLabel statusLabel = new JLabel();
        statusLabel.setBounds(30, 25, 200, 20);
        panelBind.add(statusLabel);

        if (addresiingMode != 0)
            statusLabel.setText("Please Enter Middle Byte");
        else
            statusLabel.setText("Please Enter Last Two Bytes");

        formattedPortID = new BTextField();
        // The field width follows the digit count: 30 pixels for two digits, 60 for four.
        if (addresiingMode != 0)
            formattedPortID.setBounds(100, 50, 30, 20);
        else
            formattedPortID.setBounds(100, 50, 60, 20);

        // The field's text goes through PortIDFieldsDocument, whose isValid limits it to hex
        // digits no longer than pidLength.
        portIDDoc = new PortIDFieldsDocument(formattedPortID);

        formattedPortID.setDocument(portIDDoc);

        // The help text quotes pidLength, so it reads "<=2" or "<=4" to match the mode.
        formattedPortID
                .setHelpText("Invalid number,Port ID value should be hexa decimal and length >=1 and <="+pidLength);

        labelPortID.setBounds(30, 50, 80, 20);
        panelBind.add(labelPortID, BPanel.LABEL_CONSTRAINTS);
        panelBind.add(formattedPortID, BPanel.TEXT_FILED_CONSTRAINTS);

        // The fixed "00" after the field shows the last byte that doBind appends in this mode.
        if (addresiingMode != 0) {

            JLabel extraLabel = new JLabel("00");
            extraLabel.setBounds(135, 50, 80, 20);
            panelBind.add(extraLabel);

        }
        autoBox.setBounds(30, 75, 100, 20);
        panelBind.add(autoBox, BPanel.H_FILLER_CONSTRAINTS);

        // The domain ID appears in hex as the fixed leading byte, e.g. domain 200 gives "c8" and
        // the label "Port ID   0xc8".
        String domainid = Integer.toHexString(port.getDomainId());
        // Pads values below 16 to two hex digits, e.g. domain 5 shows as "0x05".
        if (port.getDomainId() < 16) {

            labelPortID.setText("Port ID   0x" + "0" + domainid);
        } else

            labelPortID.setText("Port ID   0x" + domainid);

        // With the box disabled and never checked, doBind always uses state "00" in this mode.
        if (addresiingMode != 0)
            autoBox.setEnabled(false);

        return panel;

    }

    /**
     * OK saves through doBind, while Cancel only hides and disposes the dialog without touching
     * the Port.
     */
    protected void okButtonHandler() throws Exception {
        doBind();
    }

    protected void cancelButtonHandler() throws Exception {
        doCancel();

    }

    /**
     * Method to position the mainPanel on the Frame.
     */
    private void setDialogLocation() {
        // Set the location of the frame.
        if (parent != null)
            this.setLocationRelativeTo(parent);
        else {
            Dimension fsize = this.getSize();
            int posX = 0;
            int posY = 0;
            Dimension size = getToolkit().getScreenSize();
            Point location = new Point(posX, posY);
            int offsetX = (posX + 10) % fsize.width;
            int offsetY = (posY + 10) % fsize.height;
            int xLocation = location.x + ((size.width / 2) - (fsize.width / 2));
            int yLocation = location.y
                    + ((size.height / 2) - (fsize.height / 2));
            this.setLocation(xLocation, yLocation);
        }
    }

    public void doCancel() {

        this.setVisible(false);
        this.dispose();
    }

    public void doBind() {

        String bindPortID = formattedPortID.getText().toString();
        // Blank input only warns and leaves the form open so a value can still be typed.
        if (bindPortID.trim().length() < 1) {
            JOptionPane.showMessageDialog(this, "Please enter PortID.",
                    "Warning", JOptionPane.WARNING_MESSAGE);

        } else {
          
            portWizard = new PortWizardController();
            String selectedState = null;
            boolean autoChecked = autoBox.isSelected();

            if (addresiingMode != 0) {
                // In middle-byte mode the typed byte gets "00" after it, e.g. "3" becomes "300",
                // and the loop below pads that to "0300".
                bindPortID = bindPortID + "00";
            }

            int zerosToAdd = 0;
            // Left-pads to four digits, e.g. "A" typed in mode 0 becomes "000A"; the document
            // already keeps input to at most four digits.
            while (bindPortID.length() < 4) {
                bindPortID = "0" + bindPortID;
                zerosToAdd++;

            }

            if (autoChecked)
                selectedState = "01";
            else
                selectedState = "00";

            String bindDetails = null;

            this.bindPortID = "01";
            // The saved ID is "01", then the state, then the four digits, e.g. "01" + "00" +
            // "0300" gives "01000300".
            bindDetails = this.bindPortID + selectedState + bindPortID;

           

            String previousPortID = port.getPortId();
            port.setPortId(bindDetails, true);
            // The form is hidden before the save, so any warning appears after it has gone; the
            // finally block repeats the hide and dispose.
            setVisible(false);
            dispose();
           
            try {
                portWizard.savePort(port, true);
                postSuccess = true;

                if (postSuccess) {
                    FCTabRefreshController.getInstance().getRefresher(
                            "com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
                }

            } catch (DaoException d) {
                port.setPortId(previousPortID, true);
                String exceptionMessage = "";
                if (d.getCause() instanceof PropertyException) {
                    PropertyException p = (PropertyException) d.getCause();
                    stringTokenizer = new StringTokenizer(p
                            .getExceptionDescription(), ".");
                    while (stringTokenizer.hasMoreTokens()) {
                        exceptionMessage += stringTokenizer.nextToken() + ".\n";
                    }
                    JOptionPane.showMessageDialog(this, exceptionMessage,
                            headerMessage, JOptionPane.WARNING_MESSAGE);
                } else {
                    stringTokenizer = new StringTokenizer(d.getMessage(), ".");
                    while (stringTokenizer.hasMoreTokens()) {
                        exceptionMessage += stringTokenizer.nextToken() + ".\n";
                    }
                    JOptionPane.showMessageDialog(this, exceptionMessage,
                            headerMessage, JOptionPane.WARNING_MESSAGE);

                }

            } finally {

                setVisible(false);
                dispose();

            }

        }

    }

    /**
     * Checks text for the port ID field by growing it one character at a time and failing as soon
     * as a prefix is not all hex or the full length exceeds pidLength; null or empty text passes.
     * With pidLength 2, "1F" passes, while "1F3" and "G" fail.
     */
    private class PortIDFieldsDocument extends BBasicDocument {
        String validChars = "[0-9a-fA-F]+";

        public PortIDFieldsDocument(BTextField tf) {
            super(tf);
        }

        public boolean isValid(String text) {
            if (text != null && text.length() != 0) {
                int len = text.length();

                String validStr = "";
                for (int i = 0; i < len; i++) {

                    validStr += text.charAt(i);

                    if (Pattern.matches(validChars, validStr)
                            && len <= pidLength) {

                    } else
                        return false;
                }

               

                return true;
            }
            return true;
        }
    }

}
