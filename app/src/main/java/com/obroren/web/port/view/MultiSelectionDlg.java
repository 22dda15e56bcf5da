/*
 * Builds a dialog that edits one setting for a group of ports (port name, NPIV max login, F-Port
 * or E-Port credit, or a bound port ID) and sends the changes to the switch. The caller's
 * PortUIObject list backs a sortable table. For every feature except Rename, a left-hand input
 * panel takes a value and the arrow button copies it into the selected rows through the table
 * model, which stores it on each PortUIObject; in Rename mode names are typed straight into the
 * table. On OK, okActionPerformed compares each UI object with its underlying port and sends
 * blade/port-block posts through doPost, or saves port IDs through doBind, collecting failures in
 * errorPorts. The feature string given at construction drives the layout, input validation, column
 * set and posting, while swObj, pidLength and isPortEnabled carry state between methods.
 */
package com.obroren.web.port.view;

import com.obroren.web.zoning.PortIDComparator;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BFlexTextLabel;
import com.obroren.common.ui.components.BLabel;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.da.PropertyException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.DialogDisposeHandler;
import com.obroren.web.common.DialogDisposeListener;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.newfw.AwtUtil;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortWizardController;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * This class is used for multi selection of NPIV, F-Port Credit, E-Port Credit, Bind PID
 * and rename functionality
 */
public class MultiSelectionDlg extends BOkCancelDialog implements MultiSelectDlgConstant, DialogDisposeListener {

    private static final long serialVersionUID = 1L;

    /**
     * Rows of the table and targets of every post; the constructor replaces this with the caller's
     * list, so table edits and the clear in cancelActionPerformed act on that same list.
     */
    ArrayList<PortUIObject> ports = new ArrayList<PortUIObject>();
    /**
     * Ports whose post or save failed in the current OK pass; cleared at the start of
     * okActionPerformed and shown in MultiPortMsgDlg when not empty. A port can appear more than
     * once when several of its posts fail, for example both the disable and the enable.
     */
    private ArrayList<PortUIObject> errorPorts = new ArrayList<PortUIObject>();

    Component parent;
    private final static Logger logger = WTLoggerFactory.getLogger(MultiSelectionDlg.class);
    /**
     * Feature key compared throughout: "Rename", "NPIV", "F-Port BB Credit", "E-Port Credit",
     * "Bind PID" and "UnBind PID"; any other value gets the port-address panel in createMainPanel.
     */
    String feature = null;
    /**
     * Single text field shared as the table cell editor; createMainPanel swaps its document per
     * feature, so typed cell values are checked by that feature's rules.
     */
    BTextField temp = new BTextField();
    /**
     * Result of the latest post or save; doPost resets it to false before each post.
     */
    boolean m_postSuccess = false;
    private ImageIcon rightArrowIcon = null;

    /**
     * Credit input shared by the F-Port and E-Port features, read by RightButtonListener and
     * configureBBCredit.
     */
    BTextField m_textFieldPortBBCredit;
    /**
     * Start-address input for Bind PID, limited by PortIDFieldsDocument to pidLength hex digits.
     */
    BTextField formattedPortID;
    /**
     * Auto Mode for Bind PID: when selected, the last byte must be 00 and the middle byte advances
     * on every row; it is disabled for two-digit IDs.
     */
    JCheckBox auto;
    private JButton primaryAddButton;
    /**
     * Value of the NPIV spinner, updated on each change and copied to rows by
     * configureNPIVMaxLoginlimit; it stays 1 until the spinner changes.
     */
    private int loginlimit = 1; // Default NPIV login Limit

    /**
     * Hex digits the user enters for Bind PID: 2 on non-chassis switches, 4 on chassis switches in
     * addressing mode 0, and left as it was for other chassis modes.
     */
    int pidLength = 2;
    /**
     * Set to true by the NPIV spinner's change listener.
     */
    boolean stateChanged = false;

    /**
     * Holds the table; it is built in createMainPanel, and every method that reads selected rows
     * relies on it being set.
     */
    RHSPanel rsp = null;

    /**
     * Switch read at construction; whether it is chassis-based decides if the Slot# column exists,
     * and so shifts every column index by one.
     */
    Switch swObj = null;

    /**
     * Replaced by a new controller on each doBind or doUnBind call.
     */
    private PortWizardController portWizard;

    /**
     * for referencing Port ID label
     */
    private JLabel labelPortID;
    /**
     * Enabled state of the port being processed, captured before a disable post; shared by
     * okActionPerformed, doBind and doUnBind, and overwritten for each port.
     */
    boolean isPortEnabled = false;

    /**
     * Registers with DialogDisposeHandler before building, so an invalid session can close the
     * dialog. Any exception while building or showing is logged by its message and not rethrown.
     */
    public MultiSelectionDlg(ArrayList<PortUIObject> newPorts, Component parent, String featureName) {
        super((Frame) parent, true, featureName, false);
        swObj = AdvSwitchFactory.getInstance().getSwitch(false);
        // listen for dialog close while refreshing
        DialogDisposeHandler.getInstance().addDialogDisposeListener(this);
        ports = newPorts;
        this.parent = parent;
        this.feature = featureName;
        try {
            // Only the non-Rename layouts have an arrow button, so the arrow icon is loaded only
            // for them.
            if (!(feature.equals("Rename"))) {
                loadImages();
            }
            initializeAndLaunch();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * A helper method for the constructor
     */
    private void loadImages() {

        // Used only by the arrow button that createMainPanel creates outside the Rename branch.
        rightArrowIcon = ImageUtil.loadImage("right_arrow.gif");
    }

    /**
     * A helper method for the constructor.
     */
    private void initializeAndLaunch() throws Exception
    {
        // The inherited initialize runs first; the size, OK text, icon and location are applied
        // after it.
        initialize();
        if (!(feature.equals("Rename"))) {
            // Non-Rename dialogs get a fixed 784x340 window for the input panel, arrow and table;
            // Rename gets a 500x500 window holding only the table.
            setSize(784, 340);
            setResizable(false);
        } else {
            setSize(500, 500);
        }

        setOkButtonText("OK");
        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/webtools.gif")));
        setDialogLocation();
        // For "UnBind PID" the dialog is built but not made visible here; its public methods such
        // as doUnBind can still be called.
        if (!(feature.equals("UnBind PID"))) {
            setVisible(true);
        }
    }

    /**
     * Sets the dialog location, relative to the parent or centered on the
     * screen.
     */
    private void setDialogLocation() {

        // With no parent the dialog is centred on the screen: on a 1920x1080 screen, a 784x340
        // dialog is placed at (568, 370).
        if (parent != null) {
            setLocationRelativeTo(parent);
        } else {
            Dimension ds = getSize();
            int current_Pt_x = 0;
            int current_Pt_y = 0;

            Dimension screenSize = this.getToolkit().getScreenSize();
            Point p = new Point(current_Pt_x, current_Pt_y);
            int offset_x = (current_Pt_x + 10) % ds.width;
            int offset_y = (current_Pt_y + 10) % ds.height;
            setLocation(p.x + (screenSize.width / 2 - (ds.width / 2)), p.y + (screenSize.height / 2 - (ds.height / 2)));
        }
    }

    /**
     * This method overrides createMainPanel method in superclass. This method
     * extends the main panel of base class with the components as per the
     * feature.
     * 
     * @throws Exception
     */
    @Override
    public BPanel createMainPanel() throws Exception {
        // Builds the content for the current feature on top of the base panel: only a table for
        // Rename, or an input panel, arrow button and table for the other features.
        BPanel panel = super.createMainPanel();

        if (feature.equals("Rename")) {
            panel.setLayout(new BorderLayout());

            rsp = new RHSPanel(ports, feature);
            BBasicDocument doc = new BBasicDocument(temp) {
                @Override
                public void insertString(int i, String s, AttributeSet attributeset) throws BadLocationException {
                    super.insertString(i, s, attributeset);
                }

                // A port name may have up to 128 characters, or 24 when the switch is in FMS mode,
                // and may not contain ';', ',' or '@'. Each rejection puts its reason in temp's
                // help text. Example: a 30-character name passes normally but fails in FMS mode.
                public boolean isValid(String s) {
                    boolean fmsMode = swObj.isFmsMode();
                    if (!fmsMode && s.length() > 128) {
                        temp.setHelpText("Invalid Port Name. It should be less than or equal to 128 characters.");
                        return false;
                    } else if (fmsMode && s.length() > 24) {
                        temp.setHelpText("Invalid Port Name. It should be less than or equal to 24 characters if FMS mode is enabled.");
                        return false;
                    } else if ((s.indexOf(";") != -1)
                                    || (s.indexOf(",") != -1)
                                    || (s.indexOf("@") != -1)) {
                        temp.setHelpText("Invalid Port Name. It should not contain the following special characters. \",\" \"@\" \";\" .");
                        return false;
                    }

                    return true;

                }

            };
            temp.setDocument(doc);

            // The name column is 4 on chassis switches and 3 otherwise, because the model drops
            // the Slot# column when the switch is not chassis-based.
            rsp.getTable().getColumnModel().getColumn(swObj.isChassisBased() ? 4 : 3)
            .setCellEditor(
                    new MultiTableCellEditor(temp));
            JScrollPane scrollPane = new JScrollPane(rsp.getTable());
            panel.add(scrollPane, BorderLayout.CENTER);
        } else {

            rsp = new RHSPanel(ports, feature);
            panel.setLayout(new GridBagLayout());

            // The arrow button starts disabled in getAddRemoveButtonPanel and is toggled by
            // RHSPanel.valueChanged as rows are selected and deselected.
            primaryAddButton = new JButton();
            primaryAddButton.setIcon(rightArrowIcon);

            Insets insets = new Insets(0, 2, 2, 0);
            int x = 0;
            int y = 0;

            Component panel2 = null;
            String title = null;
            // Each branch picks the left-hand input panel and its title and, except for the
            // address binding branch, the document that checks typed cell values.
            if (feature.equals("NPIV")) {
                setTitle("NPIV Max Login");
                panel2 = getNPIVPanel();
                title = "<html><font color =blue>NPIV Max Login</font></html>";
                BBasicDocument npivDoc=new BBasicDocument(temp) {

                    @Override
                    public void insertString(int i, String s, AttributeSet attributeset) throws BadLocationException {
                        super.insertString(i, s, attributeset);
                    }

                    // Accepts 1 to 255 with at most three characters: "0" and "256" fail the range
                    // check, an empty or non-numeric string fails to parse, and "+5" parses but
                    // fails the digits-only pattern.
                    public boolean isValid(String s) {

                        try {
                            int length = (Integer.parseInt(s));
                            if (s.length() > 3 || length < 1 || length > 255) {
                                temp.setHelpText("Invalid NPIV Max Login Limit. It should be 1 to 255");
                                return false;
                            }
                        } catch (NumberFormatException e) {
                            temp.setHelpText("Enter only Numeric Values");
                            return false;
                        }
                        return Pattern.matches("[0-9]*", s);
                    }
                };
                temp.setDocument(npivDoc);
            } else if (feature.equals("F-Port BB Credit")) {
                panel2 = getBBCreditPanel();
                title = "<html><font color =blue>F-Port BB Credit</font></html>";
                // Cell edits for credit use the same four-character NumericDocument as the
                // left-hand credit field.
                temp.setDocument(new NumericDocument(temp, "[0-9]*"));
                temp.setHelpText("Enter only Numeric Values");

            } else if (feature.equals("E-Port Credit")) {
                panel2 = getBBCreditPanel();
                title = "<html><font color =blue>E-Port Credit</font></html>";
                temp.setDocument(new NumericDocument(temp, "[0-9]*"));
                temp.setHelpText("Enter only Numeric Values");
            } else {
                // Any other feature, including "Bind PID", gets the port-address panel and no cell
                // document, since the model has no editable column for it.
                panel2 = getBindPIDPanel();
                title = "<html><font color =blue>Port Address Binding</font></html>";
            }
            TitledPanel lhsPanel = new TitledPanel(panel2, title);
            panel.add(lhsPanel, AwtUtil.getGBConstraints(x, y, 1.0, 1.0, 1, 1, insets, GridBagConstraints.CENTER,
                    true, true));

            // The button panel sits between the input panel and the table, with weight 0.1 so it
            // takes little of the extra width.
            BPanel addRemoveButtonPanel = getAddRemoveButtonPanel(primaryAddButton);
            panel.add(addRemoveButtonPanel, AwtUtil.getGBConstraints(x + 1, y, 0.1, 1.0, 1, 1, new Insets(2, 4, 2, 4),
                    GridBagConstraints.CENTER, false, true));

            // temporary text field validates the editable column for port
            // name, NPIV, F-Port and E-Port Credit

            if (!feature.equals("Bind PID")) {
                // Other features edit column 4 on chassis switches, or 3 otherwise, through temp;
                // Bind PID fills the Port Id column through copyToPortIdCells instead.
                rsp.getTable().getColumnModel().getColumn(swObj.isChassisBased() ? 4 : 3)
                .setCellEditor(
                        new MultiTableCellEditor(temp));
            }

            // The table's weight of 1.8, against 1.0 for the input panel and 0.1 for the button,
            // gives the table most of the extra width.
            TitledPanel rhsPanel = new TitledPanel(new JScrollPane(rsp.getTable()), "Selected Ports");
            panel.add(rhsPanel, AwtUtil.getGBConstraints(x + 2, y, 1.8, 1.0, 1, 1, insets, GridBagConstraints.CENTER,
                    true, true));
        }
        return panel;
    }
    /**
     * Digit-only document for the credit fields; the pattern passed in is checked last, after the
     * length and sign test.
     */
    class NumericDocument extends BBasicDocument {

        private static final String SHORTER_DISTANCE = "Try a shorter distance,Lower Speed,reduce Buffers";
        private static final String HELP_TEXT = "Enter only Numeric Values";
        String regEx = null;
        BTextField temp;

        /**
         * Document accepting at most four digits that match the given pattern.
         * 
         * @param value
         */
        public NumericDocument(BTextField temp, String value) {
            super(temp);
            this.temp = temp;
            regEx = value;
        }

        @Override
        public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
            super.insertString(offset, text, attributes);
        }

        /**
         * Rejects more than four characters, or a negative value, with the SHORTER_DISTANCE hint;
         * non-numeric text, including the empty string, is rejected without changing the help
         * text. Example: "9999" passes, while "10000" fails on length.
         */
        public boolean isValid(String s) {

            try {
                int length = (Integer.parseInt(s));
                if (s.length() > 4 || length < 0) {
                    temp.setHelpText(SHORTER_DISTANCE);
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }

            return Pattern.matches(regEx, s);
        }
    }

    /**
     * Connects RightButtonListener to the arrow and leaves the arrow disabled until rows are
     * selected.
     */
    private BPanel getAddRemoveButtonPanel(JButton primaryAddButton) {
        BPanel addRemoveButtonPanel = new BPanel();
        primaryAddButton.addActionListener(new RightButtonListener());
        primaryAddButton.setEnabled(false);
        addRemoveButtonPanel.add(primaryAddButton, BPanel.LABEL_CONSTRAINTS);
        return addRemoveButtonPanel;
    }

    /**
     * Customized table for the Dialog box
     */
    class RHSPanel extends BPanel implements ListSelectionListener {

        /**
         * Sorted view over MultiSelectTableModel; copyToCells, validate and copyToPortIdCells read
         * its selected rows.
         */
        private BSortedTable m_table; // variable for table
        MultiSelectTableModel mstm;
        String m_feature = null;

        public RHSPanel(ArrayList<PortUIObject> ports, String feature)
        {
            // The model's rows are the dialog's ports list itself, so values stored through the
            // model land on the same PortUIObjects that okActionPerformed posts.
            mstm = new MultiSelectTableModel(ports, feature);
            setTable(new BSortedTable(mstm));
            getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            getTable().getTableHeader().setReorderingAllowed(true);
            // Rename keeps the table's default selection mode; the other features allow several
            // ranges, so one value can go to many ports at once.
            if (!(feature.equals("Rename"))) {
                getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            }
            getTable().getSelectionModel().addListSelectionListener(this);
            getTable().getTableMenuOptions().showCustomizeColumns = false;
            // Setting custom comparator for PortId
            getTable().getTableSorter().setColumnComparator(String.class, new PortIDComparator());
            // PortIDComparator is registered for String columns, and getColumnClass reports String
            // only for Port Id, so only that column uses it.
            BColumnResizer.adjustColumnPreferredWidths(getTable());// Auto
            // resize
        }

        public BSortedTable getTable() {
            return m_table;
        }

        public void setTable(BSortedTable table) {
            this.m_table = table;
        }

        /**
         * Ignored for Rename, which has no arrow button; otherwise the arrow is usable while at
         * least one row is selected.
         */
        public void valueChanged(ListSelectionEvent lse) {

            if ((feature.equals("Rename"))) {
            } else {
                if (getTable().getSelectedRowCount() > 0) {
                    primaryAddButton.setEnabled(true);

                } else if (getTable().getSelectedRowCount() == 0) {
                    primaryAddButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * Builds the credit panel shared by F-Port and E-Port: help text across the top row, then a
     * label and a ten-column field below it; only the wording depends on feature.
     */
    private Component getBBCreditPanel() {

        BPanel rightPanel = new BPanel(new GridLayout(1, 1));
        BPanel currentPanel = new BPanel(new GridBagLayout());
        BFlexTextLabel helpText = new BFlexTextLabel("<html>To set F-Port BB Credit for multiple ports,<br> enter the F-Port BB Credit, select multiple <br> ports on the right, and use the right arrow <br> to change the F-Port BB Credit. </html>");
        if (feature.equals("E-Port Credit")) {
            helpText = new BFlexTextLabel("<html>To set E-Port Credit for multiple ports,<br> enter the E-Port Credit, select multiple <br> ports on the right, and use the right arrow <br> to change the E-Port Credit. </html>");
        }
        GridBagConstraints gbconstraints = new GridBagConstraints();
        gbconstraints.fill = GridBagConstraints.HORIZONTAL;
        gbconstraints.anchor = GridBagConstraints.NORTHWEST;
        gbconstraints.gridx = 0;
        gbconstraints.gridy = 0;
        gbconstraints.gridwidth = 3;
        gbconstraints.weightx = 1.0;
        gbconstraints.weighty = 0.0;
        gbconstraints.insets = new Insets(0, 0, 5, 0);
        currentPanel.add(helpText, gbconstraints);
        BFlexTextLabel labelTxt = new BFlexTextLabel("Enter F-Port BB Credit");
        if (feature.equals("E-Port Credit")) {
            labelTxt = new BFlexTextLabel("Enter E-Port Credit");
        }
        gbconstraints = new GridBagConstraints();
        gbconstraints.fill = GridBagConstraints.NONE;
        gbconstraints.anchor = GridBagConstraints.NORTHWEST;
        gbconstraints.gridx = 0;
        gbconstraints.gridy = 1;
        gbconstraints.weightx = 0.0;
        gbconstraints.weighty = 0.0;
        gbconstraints.insets = new Insets(5, 0, 0, 0);
        currentPanel.add(labelTxt, gbconstraints);
        m_textFieldPortBBCredit = new BTextField(10);
        // Uses the same four-character numeric rules as the table cells, so the arrow copies
        // values that meet the cell-editing rules.
        m_textFieldPortBBCredit.setDocument(new NumericDocument(m_textFieldPortBBCredit, "[0-9]*"));
        m_textFieldPortBBCredit.setHelpText("Enter only Numeric Values");
        gbconstraints = new GridBagConstraints();
        gbconstraints.fill = GridBagConstraints.HORIZONTAL;
        gbconstraints.anchor = GridBagConstraints.NORTHWEST;
        gbconstraints.gridx = 1;
        gbconstraints.gridy = 1;
        gbconstraints.weightx = 0.0;
        gbconstraints.weighty = 1.0;
        gbconstraints.insets = new Insets(5, 5, 0, 5);
        currentPanel.add(m_textFieldPortBBCredit, gbconstraints);
        rightPanel.add(currentPanel);
        return rightPanel;
    }

    /**
     * Builds the start-address panel: the "0x" label shows the first port's domain, followed by
     * the hex field and, for two-digit IDs, a fixed "00" label, with the Auto Mode box below. It
     * reads ports.get(0), so the port list must not be empty.
     */
    private Component getBindPIDPanel() {
        int addressingMode = -1;
        boolean isChassisSystem = swObj.isChassisBased();

        addressingMode = swObj.getPortAddressingMode();

        /* auto mode checkbox and its labels */

        BPanel rightPanel = new BPanel(new GridLayout(1, 1));
        BPanel currentPanel = new BPanel(new GridBagLayout());
        BFlexTextLabel lastByte = new BFlexTextLabel();
        BFlexTextLabel startAddress = new BFlexTextLabel("Start Address");
        formattedPortID = new BTextField(4);
        auto = new JCheckBox("Auto Mode");
        labelPortID = new JLabel("0x");
        // A chassis switch in any addressing mode other than 0 keeps pidLength as it was, which is
        // 2 on the first build.
        if (!isChassisSystem) {
            pidLength = 2;
        } else if (isChassisSystem && addressingMode == 0) {
            pidLength = 4;
        }
        BFlexTextLabel helpText = new BFlexTextLabel("<html>To set several Port IDs in sequence, enter the start address, select multiple ports on the right, and use the right arrow to change the Port IDs.  </html>");
        GridBagConstraints gbconstraints = new GridBagConstraints();
        gbconstraints.fill = GridBagConstraints.HORIZONTAL;
        gbconstraints.anchor = GridBagConstraints.NORTHWEST;
        gbconstraints.gridx = 0;
        gbconstraints.gridy = 0;
        gbconstraints.gridwidth = 4;
        gbconstraints.weightx = 1.0;
        gbconstraints.weighty = 0.0;
        gbconstraints.insets = new Insets(0, 0, 5, 0);
        currentPanel.add(helpText, gbconstraints);
        // label and field size depend on the Port ID length
        if (pidLength == 2) {
            lastByte.setText("Enter Middle Byte");
            formattedPortID.setMinimumSize(new Dimension(20, 20));
        } else {
            lastByte.setText(" Enter Last Two Bytes");
            formattedPortID.setMinimumSize(new Dimension(40, 20));
        }
        gbconstraints = new GridBagConstraints();
        gbconstraints.fill = GridBagConstraints.HORIZONTAL;
        gbconstraints.anchor = GridBagConstraints.NORTHWEST;
        gbconstraints.gridx = 0;
        gbconstraints.gridy = 1;
        gbconstraints.gridwidth = 4;
        gbconstraints.weightx = 1.0;
        gbconstraints.weighty = 0.0;
        gbconstraints.insets = new Insets(10, 5, 0, 0);
        currentPanel.add(lastByte, gbconstraints);
        gbconstraints = new GridBagConstraints();
        gbconstraints.fill = GridBagConstraints.HORIZONTAL;
        gbconstraints.anchor = GridBagConstraints.NORTHWEST;
        gbconstraints.gridx = 0;
        gbconstraints.gridy = 2;
        gbconstraints.gridwidth = 1;
        gbconstraints.weightx = 0.0;
        gbconstraints.weighty = 0.0;
        gbconstraints.insets = new Insets(10, 5, 0, 5);
        currentPanel.add(startAddress, gbconstraints);

        /* for port ID label */

        gbconstraints = new GridBagConstraints();
        gbconstraints.fill = GridBagConstraints.HORIZONTAL;
        gbconstraints.anchor = GridBagConstraints.NORTHWEST;
        gbconstraints.gridx = 1;
        gbconstraints.gridy = 2;
        gbconstraints.weightx = 0.0;
        gbconstraints.weighty = 0.0;
        gbconstraints.insets = new Insets(10, 5, 0, 2);
        currentPanel.add(labelPortID, gbconstraints);

        PortIDFieldsDocument pidDoc = new PortIDFieldsDocument(formattedPortID, pidLength);
        formattedPortID.setDocument(pidDoc);
        formattedPortID.setHelpText("Invalid number,Port ID value should be hexa decimal and length >=1 and <=" + pidLength);
        gbconstraints = new GridBagConstraints();
        gbconstraints.fill = GridBagConstraints.NONE;
        gbconstraints.anchor = GridBagConstraints.NORTHWEST;
        gbconstraints.gridx = 2;
        gbconstraints.gridy = 2;
        gbconstraints.weightx = 0.0;
        gbconstraints.weighty = 0.0;
        gbconstraints.insets = new Insets(10, 0, 0, 0);
        currentPanel.add(formattedPortID, gbconstraints);

        if (pidLength == 2) {
            final JLabel labelMiddleAddress = new JLabel("00");
            gbconstraints = new GridBagConstraints();
            gbconstraints.fill = GridBagConstraints.NONE;
            gbconstraints.anchor = GridBagConstraints.NORTHWEST;
            gbconstraints.gridx = 3;
            gbconstraints.gridy = 2;
            gbconstraints.weightx = 0.0;
            gbconstraints.weighty = 0.0;
            gbconstraints.insets = new Insets(10, 0, 0, 10);
            currentPanel.add(labelMiddleAddress, gbconstraints);
        }

        auto.setSize(100, 20);
        // Auto Mode applies only to four-digit IDs, where it fixes the last byte at 00.
        if (pidLength == 2) {
            auto.setEnabled(false);
        } else {
            auto.setEnabled(true);
        }

        gbconstraints = new GridBagConstraints();
        gbconstraints.fill = GridBagConstraints.NONE;
        gbconstraints.anchor = GridBagConstraints.NORTHWEST;
        gbconstraints.gridx = 0;
        gbconstraints.gridy = 3;
        gbconstraints.weightx = 0.0;
        gbconstraints.weighty = 1.0;
        gbconstraints.insets = new Insets(5, 5, 0, 0);
        // Only the first port's domain is shown, and copyToPortIdCells prefixes every row with it.
        // The label pads it to two hex digits: domain 5 shows "0x05", and domain 26 shows "0x1a".
        int domainID = ports.get(0).getPort().getDomainId();
        String domainPid = Integer.toHexString(domainID);
        if (domainID < 16) {
            labelPortID.setText("0x" + 0 + domainPid);
        } else {
            labelPortID.setText("0x" + domainPid);
        }
        formattedPortID.setMinimumSize(new Dimension(40, 20));
        currentPanel.add(auto, gbconstraints);
        rightPanel.add(currentPanel);
        return rightPanel;
    }

    /**
     * Hex-only document capped at pidLength characters.
     */
    private class PortIDFieldsDocument extends BBasicDocument {
        String validChars = "[0-9a-fA-F]+";
        int pidLength = 2;

        public PortIDFieldsDocument(BTextField temp, int pidLen) {
            super(temp);
            pidLength = pidLen;
        }

        /**
         * Each prefix must match the hex pattern and the whole text must fit within pidLength.
         * With pidLength 2, "1F" passes, "1G" fails at the second character, and "123" fails on
         * length.
         */
        public boolean isValid(String s) {
            if (s == null || s.length() == 0) {
                // No characters yet - not valid, but we don't
                // want the user to be bugged by warnings, so just
                // return true
                return true;
            }

            int length = s.length();
            String tempString = "";
            for (int i = 0; i < length; i++) {
                tempString += s.charAt(i);
                if ((Pattern.matches(validChars, tempString)) && length <= pidLength) {
                    continue;
                } else {
                    return false;
                }

            }
            return true;
        }
    }

    /**
     * A helper method to return the NPIV panel.
     * 
     * @returns NPIV panel.
     */
    private Component getNPIVPanel() {

        // A spinner limited to 1 to 255 holds the value; its change listener keeps loginlimit
        // current for configureNPIVMaxLoginlimit.
        BPanel rightPanel = new BPanel(new GridLayout(1, 1));
        BPanel currentPanel = new BPanel(new GridBagLayout());

        BFlexTextLabel helpText = new BFlexTextLabel("<html>To set NPIV Max login for multiple ports,<br> enter the NPIV Max Login, select multiple <br> ports on the right, and use the right arrow <br> to change the NPIV Max Login.</html>");
        GridBagConstraints gbconstraints = new GridBagConstraints();
        gbconstraints.fill = GridBagConstraints.HORIZONTAL;
        gbconstraints.anchor = GridBagConstraints.NORTHWEST;
        gbconstraints.gridx = 0;
        gbconstraints.gridy = 0;
        gbconstraints.gridwidth = 3;
        gbconstraints.weightx = 1.0;
        gbconstraints.weighty = 0.0;
        gbconstraints.insets = new Insets(0, 0, 5, 0);
        currentPanel.add(helpText, gbconstraints);

        BFlexTextLabel labelTxt = new BFlexTextLabel("NPIV Max Login");
        gbconstraints = new GridBagConstraints();
        gbconstraints.fill = GridBagConstraints.NONE;
        gbconstraints.anchor = GridBagConstraints.NORTHWEST;
        gbconstraints.gridx = 0;
        gbconstraints.gridy = 1;
        gbconstraints.weightx = 0.0;
        gbconstraints.weighty = 0.0;
        gbconstraints.insets = new Insets(5, 0, 0, 0);
        currentPanel.add(labelTxt, gbconstraints);
        SpinnerNumberModel model = new SpinnerNumberModel(1,
                1,
                255, 1);

        final JSpinner spinner = new JSpinner(model);

        JSpinner.NumberEditor ne = new JSpinner.NumberEditor(spinner);

        spinner.setEditor(ne);

        spinner.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                JSpinner sourceTemp = (JSpinner) e.getSource();
                loginlimit = Integer.parseInt(sourceTemp.getValue().toString());
                stateChanged = true;
            }
        });
        // This local temp is the spinner's editor and hides the shared temp field; pressing Escape
        // in its text field is consumed and cancels the dialog.
        JSpinner.DefaultEditor temp = ((JSpinner.DefaultEditor) spinner.getEditor());
        temp.getTextField().addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                int ascii = (int) e.getKeyChar();
                if (ascii == KeyEvent.VK_ESCAPE) {
                    e.consume();
                    cancelActionPerformed();
                }
            }
        });
        gbconstraints = new GridBagConstraints();
        gbconstraints.fill = GridBagConstraints.NONE;
        gbconstraints.anchor = GridBagConstraints.NORTHWEST;
        gbconstraints.gridx = 1;
        gbconstraints.gridy = 1;
        gbconstraints.weightx = 0.0;
        gbconstraints.weighty = 0.0;
        gbconstraints.insets = new Insets(5, 5, 0, 5);
        currentPanel.add(spinner, gbconstraints);
        BLabel labelRange = new BLabel("(1-255)");

        gbconstraints = new GridBagConstraints();
        gbconstraints.fill = GridBagConstraints.NONE;
        gbconstraints.anchor = GridBagConstraints.NORTHWEST;
        gbconstraints.gridx = 2;
        gbconstraints.gridy = 1;
        gbconstraints.weightx = 0.0;
        gbconstraints.weighty = 1.0;
        gbconstraints.insets = new Insets(5, 5, 0, 5);
        currentPanel.add(labelRange, gbconstraints);
        rightPanel.add(currentPanel);
        return rightPanel;
    }

    /**
     * Reports selected ports that already hold the spinner value, then copies the value to all
     * selected rows anyway; with an untouched spinner the value is 1.
     */
    public void configureNPIVMaxLoginlimit() {
        String npivLoginLimit = "";

        npivLoginLimit = Integer.toString(loginlimit);

        if (npivLoginLimit != null) {
            validate(npivLoginLimit, feature);
        }

        logger.debug("NpivLoginLimit" + npivLoginLimit);
        copyToCells(npivLoginLimit);

    }

    /**
     * copy to cells of value of NPIV max login,F-Port , E-port BB credit
     * 
     * @param value
     */
    private void copyToCells(String value) {
        // Writes through the model's setValueAt, which stores the text on each row's PortUIObject
        // according to the feature and then fires a table change.
        int[] rows = rsp.getTable().getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            rsp.getTable().getOriginalModel().setValueAt(value, rows[i], (swObj.isChassisBased() ? 4 : 3));
        }
    }

    /**
     * Used by both credit features; RightButtonListener calls it only when the credit field has
     * text.
     */
    public void configureBBCredit() {
        String bbCredit = "";

        bbCredit = m_textFieldPortBBCredit.getText();

        if (bbCredit != null) {
            validate(bbCredit, feature);
        }
        logger.debug("F-Port BB Credit" + bbCredit);
        copyToCells(bbCredit);
    }

    /**
     * Shows the selected ports which already have the given value.
     * 
     * @param portBBCreditVal
     * @param Feature
     */
    private void validate(String portBBCreditVal, String Feature) {
        // Builds a space-separated list of the selected ports whose current value equals the new
        // one, as "slot/port " on chassis switches or "port " otherwise. Example: ports 1/4 and
        // 2/7 already at credit 8 give "1/4 2/7 ". Any feature other than the two credits is
        // compared as an NPIV limit, and an empty list shows no message.
        StringBuffer msg = new StringBuffer();
        int[] rows = rsp.getTable().getSelectedRows();

        PortUIObject portObj = null;
        for (int i = 0; i < rows.length; i++) {
            portObj = ports.get(rows[i]);
            if (Feature.equals("F-Port BB Credit")) {
                if (portBBCreditVal.equals(portObj.getFportCredit())) {
                    if (swObj.isChassisBased() ) {
                        msg.append(portObj.getSlotNumber() + "/");
                    }
                    msg.append(portObj.getPortNumber() + " ");
                }
            } else if (Feature.equals("E-Port Credit")) {
                if (portBBCreditVal.equals(portObj.getEportCredit())) {
                    if (swObj.isChassisBased()) {
                        msg.append(portObj.getSlotNumber() + "/");
                    }
                    msg.append(portObj.getPortNumber() + " ");
                }
            } else {
                if (portBBCreditVal.equals(Integer.toString(portObj.getPortNpivLimit()))) {
                    if (swObj.isChassisBased()) {
                        msg.append(portObj.getSlotNumber() + "/");
                    }
                    msg.append(portObj.getPortNumber() + " ");
                }
            }
        }
        if (msg.toString().length() > 0) {
            sameConfigMsg(msg.toString());
        }
    }

    /**
     * Fills the Port Id column of the selected rows with consecutive IDs starting at the typed
     * address, each prefixed by the first port's domain in unpadded hex. For two-digit input, "00"
     * is appended and the byte advances by one per row: domain 5 with "1a" gives "51a00", then
     * "51b00". For four-digit input the last byte steps 00, 40, 80, C0 and the middle byte
     * advances after C0; with Auto Mode the last byte stays 00 and the middle byte advances on
     * every row.
     */
    private void copyToPortIdCells(String portID) {
        int[] rows = rsp.getTable().getSelectedRows();
        int count = 0;
        String MiddleAddress = Integer.toHexString(ports.get(0).getPort().getDomainId());
        String lastByteFormat = "";
        if (pidLength == 2) {
            lastByteFormat = "00";
        } else {
            lastByteFormat = "";
        }

        String lastByte = null;

        // The characters after the first two become the starting last byte; input of two
        // characters or fewer falls back to "00". Example: "1A40" starts at 40.
        if (pidLength == 4) {
            String lastTwo = "";
            try {
                lastTwo = (portID.substring(2, portID.length()));
            } catch (Exception ex) {
                lastTwo = "00";
            }
            if (lastTwo == null || lastTwo.equals("")) {
                lastTwo = "00";
            }
            lastByte = lastTwo; // 00/40/80/C0
        }

        // The do-while writes at least one row, so rows must not be empty; the arrow is enabled
        // only while rows are selected.
        do {
            String addressByte = portID;
            addressByte = validatePortId(addressByte);
            // Above portID content may contain only upto last byte remaining
            // are middle byte and lastbyte
            if (pidLength == 4) {
                // For four-digit input only the first two characters form the middle byte; the
                // last byte is carried in lastByte from pass to pass.
                addressByte = addressByte.substring(0, 2);
            } else {
                lastByte = "";
            }
            // An invalid last byte stops the fill with an error dialog; rows written in earlier
            // passes keep their new IDs.
            if (!checkPIDWithAddressingMode(lastByte)) {
                if (!auto.isSelected()) {
                    showDialog("The least significant byte must be 0x00, 0x40, 0x80, or 0xC0", JOptionPane.ERROR_MESSAGE,
                            "Port Action Failed");

                } else {
                    showDialog("The least significant byte must be 0x00", JOptionPane.ERROR_MESSAGE, "Port Action Failed");
                }
                return;
            }
            // Example for four-digit input: domain 26 with "1A40" gives "1a1A40".
            String newPID = MiddleAddress + addressByte + lastByte + lastByteFormat;
            // For single domain PID length is 2 bytes and most significant
            // byte(middle byte of portID) as 00
            rsp.getTable().getOriginalModel().setValueAt(newPID, rows[count], (swObj.isChassisBased() ? 3 : 2));
            count++;
            // Example without Auto Mode, starting from "1A80": after the domain, the rows get
            // 1A80, 1aC0 and 1b00, since hex produced after the first row is lower case. With Auto
            // Mode, starting from "1A00", the rows get 1A00, 1b00 and 1c00.
            int pid = Integer.parseInt(addressByte, 16);
            if (pidLength == 2 || auto.isSelected() || lastByte.equalsIgnoreCase("C0")) {
                pid = pid + 1;
            }
            // FF plus one wraps to 00, so the byte never grows to three digits.
            if (pid == 256) {
                pid = 0;
            }

            /*
             * Without auto mode the last byte cycles 00->40->80->C0, and the
             * middle byte advances after C0
             */
            if (!(auto.isSelected())) {
                lastByte = getNextlsb(lastByte);
            }
            portID = Integer.toHexString(pid);
            if (portID.length() == 1) {
                // Pads the next byte to two hex digits so that substring(0, 2) on the next pass
                // reads it whole: 0xb becomes "0b".
                portID = "0" + portID;
            }
        } while (count < rows.length);
    }

    /**
     * Gives the next last byte for four-digit input without Auto Mode: 00 to 40 to 80 to C0 to 00,
     * with anything else, including "c0", going to 00. With Auto Mode the result is "00", and for
     * two-digit input without Auto Mode it is the empty string.
     */
    private String getNextlsb(String lsb) {
        String nextlsb = "";
        if (pidLength == 4 && !auto.isSelected()) {
            if (lsb.equals("00")) {
                nextlsb = "40";
            } else if (lsb.equals("40")) {
                nextlsb = "80";
            } else if (lsb.equals("80")) {
                nextlsb = "C0";
            } else {
                nextlsb = "00";
            }
        } else if (auto.isSelected()) {
            nextlsb = "00";
        }
        return nextlsb;

    }

    /**
     * Checks whether the least significant byte is allowed for the current
     * PID length and auto mode.
     */
    private boolean checkPIDWithAddressingMode(String lastByte) {
        // Two-digit IDs always pass. Four-digit IDs pass with a last byte of 00, 40, 80 or C0 (C0
        // in either case) without Auto Mode, but only with 00 when Auto Mode is on; for example,
        // "40" fails once Auto Mode is selected.
        boolean checkPID = false;
        if (pidLength == 4) {
            if ((lastByte.equals("00") || lastByte.equals("40") || lastByte.equals("80") || lastByte.equalsIgnoreCase("C0"))
                    && auto.isSelected() == false) {
                checkPID = true;
            } else if (auto.isSelected() && lastByte.equals("00")) {
                checkPID = true;
            }
        } else {
            checkPID = true;
        }
        return checkPID;
    }

    /**
     * Left-pads with zeros to at least two characters: "a" becomes "0a", and "1a40" is unchanged.
     */
    private String validatePortId(String portID) {
        int count = 0;
        while (portID.length() < 2) {
            portID = "0" + portID;
            count++;
        }
        return portID;
    }

    /**
     * Informational only; the caller goes on to copy the value after the user closes the message.
     */
    private void sameConfigMsg(String msg) {
        showDialog("Same Configuration for following Ports \n" + PortViewUtil.getSlotPortDisplayString(msg), JOptionPane.INFORMATION_MESSAGE,
                "Information");
    }

    /**
     * Ok button action event. This method is responsible for post the data to
     * CGI. This method call the appropriate doPost method depending on the
     * dialog.
     */
    public void okActionPerformed() {
        // First of all, flush the table edits.
        stopTableEdits(rsp.getTable());
        // Only ports whose pending UI value differs from the underlying port's value are posted,
        // and each post carries that port's own blade/port block.
        StringBuffer postdata = new StringBuffer();
        Iterator<PortUIObject> itr = ports.iterator();
        PortUIObject portObj = null;
        String operation = null;
        // Cleared on every pass, so a retry after a failure reports only the new failures.
        getErrorPorts().clear();
        while (itr.hasNext()) {
            portObj = itr.next();
            // Rename needs a pending name that is not null and differs from the stored name; the
            // name follows "portName=" without quotes.
            if (feature.equals("Rename") && (portObj.getPortName() != null) && !(portObj.getPortName().equals(portObj.getPort().getPortName()))) {
                String unQuotedPortName = "portName=" + portObj.getPortName();
                operation = getPostFormatString(unQuotedPortName, portObj);
                postdata.delete(0, postdata.length());
                postdata.append(operation);
                doPost(postdata.toString(), portObj);

            } else if (feature.equals("NPIV") && (portObj.getPortNpivLimit() != portObj.getPort().getPortNpivLimit())) {
                isPortEnabled = portObj.isPortEnabled();
                postdata.delete(0, postdata.length());

                // The disable and the new limit go out in one post as two blade/port blocks. For a
                // port that was enabled before, the enable follows as a separate post, even if the
                // first one failed.
                postdata.append(getPostFormatString("state=0", portObj));
                // from above lines we are disabling the port
                postdata.append(getPostFormatString("npivLoginLimit=" + portObj.getPortNpivLimit(), portObj));

                doPost(postdata.toString(), portObj);
                if (isPortEnabled) {
                    doEnable(portObj);
                }

            } else if (feature.equals("F-Port BB Credit") && !(portObj.getFportCredit().equals(portObj.getPort().getFPortCredit()))) {
                // Credit posts also switch the setting on: isBBCreditEnabled=1 with bufferReserved
                // for F-Port, and EportCreditState=1 with EportCredits for E-Port.
                String portFPortbbCredit = "isBBCreditEnabled=1\n" + "bufferReserved=" + portObj.getFportCredit();
                operation = getPostFormatString(portFPortbbCredit, portObj);
                postdata.delete(0, postdata.length());
                postdata.append(operation);

                doPost(postdata.toString(), portObj);
            } else if (feature.equals("E-Port Credit") && !(portObj.getEportCredit().equals(portObj.getPort().getEPortCredit()))) {
                String portEPortbbCredit = "EportCreditState=1\n" + "EportCredits=" + portObj.getEportCredit();
                operation = getPostFormatString(portEPortbbCredit, portObj);
                postdata.delete(0, postdata.length());
                postdata.append(operation);
                doPost(postdata.toString(), portObj);
            } else if (feature.equals("Bind PID")) {

                // Every row goes through doBind, which itself skips ports whose ID is unchanged.
                doBind(portObj);
            }
        }
        try
        {
            // The refresh runs after all posts, even when some of them failed; a refresh failure
            // is only logged.
            FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
        } catch (Exception e)
        {
            logger.info("Problem in refreshing the port status ....");
        }
        // With no failures the dialog closes and unregisters. Otherwise OK, which okButtonHandler
        // disabled, is enabled again so the user can retry after reading MultiPortMsgDlg.
        if ((errorPorts.size()) == 0)
        {
            setVisible(false);
            dispose();
            DialogDisposeHandler.getInstance().removeDisposeListener(this);
        } else {
            okButtonEnabled(true);
            new MultiPortMsgDlg(parent, errorPorts, "Port Action Failed", feature);
        }
    }

    /**
     * Disables the port, saves the new bind PID and enables the port again.
     * If saving fails, the error is recorded and the old port ID restored.
     * 
     * @param portObj
     *            <b> PortUiObject - PortUiObject object</b>
     */
    private void doBind(PortUIObject portObj)
    {
        logger.info("doBind method called for port = " + portObj.getPortName());
        StringBuffer postdata = new StringBuffer();
        String mapPortId = null;
        // domainPID is the stored ID, and portId is the pending one written by copyToPortIdCells;
        // when they are equal the method returns before any disable or enable post.
        String domainPID = portObj.getPort().getPortId();
        isPortEnabled = portObj.isPortEnabled();

        portWizard = new PortWizardController();
        boolean checked = auto.isSelected();
        String portId = portObj.getPortId();

        // get the port ID that the user wishes to set
        // if selected port Id isn't like previous Id, the set a new value
        if (portId.equals(domainPID)) {
            return;
        } else {
            // Extracting middle and last byte from port ID to set to next
            // Available port ID
            if (portObj.getPort().getDomainId() < 16) {
                // Strips the domain characters that copyToPortIdCells put in front: one for domain
                // IDs under 16, two otherwise. Example: domain 5 with "50A40" leaves "0A40".
                mapPortId = portId.substring(1, portId.length());
            } else {
                mapPortId = portId.substring(2, portId.length());
            }

            // The port is disabled before the save; for a port that was enabled before, the enable
            // at the end is posted whether or not the save works.
            postdata.append(getPostFormatString("state=0", portObj));
            doPost(postdata.toString(), portObj); // disable the port.

            /*
             * Need to set port ID by considering bind PID as Auto mode when
             * checked else as flat binding mode when not checked
             */
            String lastByte = "00";
            // The new ID is "01", then "01" with Auto Mode or "00" without, then the stripped
            // middle and last bytes. Example: domain 5 with pending "51a00" and no Auto Mode gives
            // "01001a00".
            if (checked) {
                lastByte = "01";
            }
            mapPortId = "01" + lastByte + mapPortId;
            portObj.getPort().setPortId(mapPortId, true);
            try {
                portWizard.savePort(portObj.getPort(), true); // save the bind
                // PID now
                m_postSuccess = true;
            } catch (DaoException exception) {
                logger.info("save port call error for port = " + portObj.getPortName());
                String errorMsg = "";
                if (exception.getCause() instanceof PropertyException) {
                    PropertyException cliException = (PropertyException) exception.getCause();
                    // The description is split on '.', and each piece is trimmed and ended with
                    // ".\n": "Port busy. Retry later" becomes "Port busy.\nRetry later.\n".
                    StringTokenizer st = new StringTokenizer(cliException.getExceptionDescription().trim(), ".");
                    while (st.hasMoreTokens()) {
                        errorMsg = errorMsg + st.nextToken().trim() + "." + "\n";
                    }
                    portObj.setErrorMessage(errorMsg);
                    errorPorts.add(portObj);
                    // After a failed save, both the UI object and the port go back to the stored
                    // ID, so the table and a later OK see the old value.
                    portObj.setPortId(domainPID);
                    portObj.getPort().setPortId(domainPID, true);
                } else {
                    StringTokenizer st = new StringTokenizer(exception.getMessage().trim(), ".");
                    while (st.hasMoreTokens()) {
                        errorMsg = errorMsg + st.nextToken().trim() + "." + "\n";
                    }
                    portObj.setErrorMessage(errorMsg);
                    errorPorts.add(portObj);
                    portObj.setPortId(domainPID);
                    portObj.getPort().setPortId(domainPID, true);
                }
                logger.info("PortIDDlg : Excpetion in doBind", exception);
            }

        }
        // Reached after both success and failure of the save, so a failed bind on a port that was
        // enabled before is still followed by an enable post.
        if (isPortEnabled) {
            doEnable(portObj); // enable the port now.
        }
        logger.info("doBind method exited for port = " + portObj.getPortName());
    }

    /**
     * Replaces the first two characters of the port ID with reset, saves, then posts an enable for
     * a port that was enabled before. Unlike doBind it posts no disable first. slot and port are
     * not read.
     */
    public void doUnBind(int slot, int port, String reset, PortUIObject portObj)
    {
        logger.info("doUnBind method called for port = " + portObj.getPortName());
        String temp = null;

        PortUIObject portUIObj = null;
        portUIObj = portObj;
        temp = portObj.getPortId();
        isPortEnabled = portObj.isPortEnabled();
        // Keeps everything after the first two characters and puts reset in front: with reset
        // "00", "01001a00" becomes "00001a00".
        String MiddleandLastByte = portObj.getPortId().substring(2);
        String newPortId = reset + MiddleandLastByte;
        portObj.getPort().setPortId(newPortId, true);
        portWizard = new PortWizardController();
        try {
            // The wait cursor is reset by the finally block in doPost, which is reached through
            // doEnable below for a port that was enabled before.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            portWizard.savePort(portObj.getPort(), true);
            m_postSuccess = true;
            if (m_postSuccess) {
                portObj.setPortId(temp); // restore the previous port ID on the UI object
            }
        } catch (DaoException exception) {
            String errorMsg = "";
            // Formats the message the same way as doBind, but the port object keeps newPortId
            // after a failed save.
            if (exception.getCause() instanceof PropertyException) {
                PropertyException cliException = (PropertyException) exception.getCause();
                StringTokenizer st = new StringTokenizer(cliException.getExceptionDescription().trim(), ".");
                while (st.hasMoreTokens()) {
                    errorMsg = errorMsg + st.nextToken().trim() + "." + "\n";
                }
                portUIObj.setErrorMessage(errorMsg);
                errorPorts.add(portUIObj);
            } else {
                StringTokenizer st = new StringTokenizer(exception.getMessage().trim(), ".");
                while (st.hasMoreTokens()) {
                    errorMsg = errorMsg + st.nextToken().trim() + "." + "\n";
                }
                portUIObj.setErrorMessage(errorMsg);
                errorPorts.add(portUIObj);
            }
            logger.info("PortIDDlg : Excpetion in doUnBind", exception);
        }

        if (isPortEnabled) {
            doEnable(portObj); // enable the port now.
        }
        logger.info("doUnBind method exited for port = " + portObj.getPortName());
    }

    /**
     * Enables the port after configuration.
     * 
     * @param portObj
     *            <b> PortUiObject - PortUiObject object</b>
     */
    public void doEnable(PortUIObject portObj)
    {
        // A separate post, so an enable follows the disable or save even when those failed; a
        // failure here also adds the port to errorPorts.
        StringBuffer postdata = new StringBuffer();
        postdata.append(getPostFormatString("state=1", portObj));
        doPost(postdata.toString(), portObj); // enable the port.

    }

    /**
     * Cancel button action event.
     */
    public void cancelActionPerformed() {
        // Clears the caller's list, since ports is that same list, along with any recorded
        // failures, before closing.
        ports.clear();
        getErrorPorts().clear();
        setVisible(false);
        dispose();
        DialogDisposeHandler.getInstance().removeDisposeListener(this);
    }

    /**
     * Cell editor backed by the given text field.
     */
    class MultiTableCellEditor extends DefaultCellEditor {

        private BTextField item;

        /**
         * Shares temp, whose per-feature document checks the typed text, and widens it to 32
         * columns.
         */
        public MultiTableCellEditor(BTextField textField)
        {
            super(textField);
            item = textField;
            item.setColumns(32);
        }

        /**
         * @return Object (text of the editor field)
         */
        @Override
        public Object getCellEditorValue() {
            // Returns the raw text, which the model's setValueAt casts to String.
            return item.getText();
        }

        @Override
        public boolean stopCellEditing()
        {
            return super.stopCellEditing();
        }

    }

    /**This method is used to make POST data in particular format. There are three parts in POST data like as follows :
     * 
     * 1) BEGIN BLADE  
     * 2) BEGIN PORT 
     * 3) Port specific data(e.g. "state=0")
     * 
     * @param data
     *            String : Content need to append
     * @param object
     *            {@link PortUIObject} This in-turn contains the ports
     * @return string, return the formatted string
     */
    public String getPostFormatString(String data, PortUIObject object)
    {
        // Example for slot 2, port 5, a 48-port blade and data "state=1": "\n--BEGIN BLADE
        // 2\nportCount=48\n--END BLADE 2\n--BEGIN PORT 2 5\nstate=1\n--END PORT 2 5". Joining
        // several results puts several blocks in one post, as the NPIV branch does.
        StringBuffer postdata = new StringBuffer();
        int slot = object.getSlotNumber();
        int port = object.getPortNumber();

        postdata.append("\n" + "--BEGIN BLADE " + slot + "\n");
        // The blade block carries the blade's port count along with the slot number.
        postdata.append("portCount=" + object.getSlot().getPortCount() + "\n");
        postdata.append("--END BLADE " + slot);

        postdata.append("\n" + "--BEGIN PORT " + slot + " " + port + "\n");
        postdata.append(data);
        postdata.append("\n" + "--END PORT " + slot + " " + port);

        return postdata.toString();
    }

    /**
     * Method handling ok button by disabling it.
     */
    @Override
    public void okButtonHandler()
    {
        // OK is disabled before posting so repeated clicks do not send twice; okActionPerformed
        // enables it again only when some ports failed.
        okButtonEnabled(false);
        okActionPerformed();
    }

    private void stopTableEdits(BSortedTable table)
    {
        // Commits a cell edit in progress through setValueAt, so okActionPerformed compares
        // against the typed value; when no cell is being edited, JTable reports -1 for both
        // indexes.
        int row = table.getEditingRow();
        int col = table.getEditingColumn();
        if (row >= 0 && col >= 0) {
            ((MultiTableCellEditor) table.getCellEditor(row, col)).stopCellEditing();
        }
    }

    public void doPost(String postdata, PortUIObject portObj)

    {
        // Posts to "PortSetting.html" through PostController with the applet context.
        // m_postSuccess is cleared first, so it reflects only this post. A
        // PortActionFailedException stores its message on the port and adds the port to
        // errorPorts, and the cursor returns to default in every case.
        JApplet m_applet = AdvSwitchFactory.getInstance().getContext();
        try {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            m_postSuccess = false;
            PostController.getInstance().postData("PortSetting.html", postdata.toString(), m_applet);
            m_postSuccess = true;
        } catch (PortActionFailedException e) {
            logger.error("Error Occurred:", e);
            m_postSuccess = false;
            portObj.setErrorMessage(e.getMessage());
            errorPorts.add(portObj);
        } finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

    }

    private void showDialog(String msg, int id, String title) {
        // Shows a message box over the dialog's parent; JOptionPane blocks until the user
        // dismisses it.
        JOptionPane.showMessageDialog(parent, msg, title, id);
    }

    /**
     * Table model of the dialog.
     */
    class MultiSelectTableModel extends AbstractTableModel implements PortConstants {
        private static final long serialVersionUID = 1L;
        ArrayList<PortUIObject> m_port;
        String feature;
        ArrayList<String> colHeader = new ArrayList<String>();
        private boolean isChassisBased = false;

        /**
         * Headers are built with Slot# first, and it is removed on non-chassis switches; every
         * later index then shifts down by one, which getValueAt undoes by adding one.
         */
        public MultiSelectTableModel(ArrayList<PortUIObject> portsArr, String feature1) {
            super();
            m_port = portsArr;
            feature = feature1;
            setColHeaders();
            if (swObj.isChassisBased()) {
                isChassisBased = true;
            }
            if (!isChassisBased) {
                colHeader.remove(0);
            }
        }

        private void setColHeaders() {
            colHeader.add("Slot#");
            colHeader.add("Port#");
            colHeader.add("Port Index");
            colHeader.add("Port Id");

            // Bind PID and UnBind PID add no feature column, so the model has four columns on a
            // chassis and three otherwise.
            if (feature.equals("Rename")) {
                colHeader.add("Port Name");
            } else if (feature.equals("F-Port BB Credit")) {
                colHeader.add("F-Port BB Credit");
            } else if (feature.equals("E-Port Credit")) {
                colHeader.add("E-Port Credit");
            } else if (feature.equals("NPIV")) {
                colHeader.add("NPIV Max Login");
            }
        }

        @Override
        public int getColumnCount() {
            return colHeader.size();
        }

        @Override
        public String getColumnName(int col) {
            return colHeader.get(col);
        }

        @Override
        public int getRowCount() {
            return m_port.size();
        }

        @Override
        public Object getValueAt(int row, int col) {
            if (!isChassisBased) {
                col++;
            }
            Object answer = null;
            // Rows past the end of the list return null.
            if (row < m_port.size()) {
                PortUIObject tempPort = m_port.get(row);
                switch (col) {
                case 0:
                    if (!(tempPort.isLogicalPort())) {
                        // Logical ports show an empty slot, address and name instead of their
                        // values.
                        answer = new Integer(tempPort.getSlotNumber());
                    } else {
                        answer = "";
                    }
                    break;
                case 1:
                    // Port numbers show decimal and hex together, for example "12(0xC)".
                    answer = setPortNumberDisplayFormat(tempPort.getPortNumber(),
                            2);
                    break;
                case 2:
                    if (tempPort.isSwapped()) {
                        // Swapped ports get a "(Swapped)" suffix on their index.
                        answer = setPortNumberDisplayFormat(tempPort.getPortIndex(), 3);

                    } else {
                        answer = setPortNumberDisplayFormat(tempPort.getPortIndex(),
                                2);
                    }
                    break;
                // ICL ports show dashes on the default switch or when VF is disabled.
                case 3: // Address Column
                    if (tempPort.getPortKind().equalsIgnoreCase("ICL") && (swObj.isDefaultSwitch()
                            || !swObj.isVFEnabled())) {
                        answer = "------";
                    } else {
                        if (!(tempPort.isLogicalPort())) {
                            answer = getPortIndex(tempPort);
                        } else {
                            answer = "";
                        }
                    }
                    break;

                case 4:
                    if (feature.equals("Rename")) {
                        if (!(tempPort.isLogicalPort())) {
                            answer = tempPort.getPortName();
                        } else {
                            answer = "";
                        }
                    } else if (feature.equals("F-Port BB Credit")) {
                        if (("F-Port").equalsIgnoreCase(tempPort.getPortType())) {
                            answer = tempPort.getFportCredit();
                        } else {
                            answer = tempPort.getFportCredit();
                        }

                    } else if (feature.equals("E-Port Credit")) {
                        answer = tempPort.getEportCredit();
                    } else {
                        if (tempPort.isNPIVCapable()) {
                            answer = tempPort.getPortNpivLimit();
                        } else {
                            answer = 126; // default for ports that are not NPIV capable
                        }
                    }
                    break;
                }
            }
            return answer;
        }

        /**
         * Private utility method, which will return the port ID as a six digit
         * hex string.
         */
        private Object getPortIndex(PortUIObject tempPort) {
            // Parsing and reformatting drops leading zeros, which the loop then adds back on the
            // left: "010a00" becomes "0x010A00".
            Integer index = new Integer(Integer.parseInt(tempPort.getPortId(), 16));
            StringBuilder portid = new StringBuilder(Integer.toHexString(index.intValue()));
            StringBuilder hex = new StringBuilder("0");
            while (portid.length() < 6) {
                portid = hex.append(portid);
            }
            return "0x" + ("" + portid).toUpperCase();
        }

        /**
         * For value 12: type 0 gives "12", type 1 gives "(0xC)", type 2 gives "12(0xC)", and type
         * 3 gives "12(0xC) (Swapped)"; any other type gives an empty string.
         */
        public String setPortNumberDisplayFormat(int value, int type) {
            String portnumber = "";
            if (type == 0) {
                portnumber = String.valueOf(value);
            } else if (type == 1) {
                portnumber = "(0x" + Integer.toHexString(value).toUpperCase() + ")";
            } else if (type == 2) {
                portnumber = value + "(0x" + Integer.toHexString(value).toUpperCase() + ")";
            } else if (type == 3) {
                portnumber = value + "(0x" + Integer.toHexString(value).toUpperCase() + ") (Swapped)";
            }
            return portnumber;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Only the feature column (4 on a chassis, 3 otherwise) is editable; for Bind PID that
            // index is past the last column, so no cell is editable.
            if (col == getColumnIndex(isChassisBased)) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // Chooses a branch by feature rather than by column. Rename needs the name column and
            // a value that is not null; the NPIV and credit branches store the value whatever
            // column is given; and the last branch stores a port ID. A non-numeric NPIV value
            // keeps the old limit, so "abc" leaves 16 at 16, and a failed E-Port store sets an
            // empty credit.
            String name = (String) value;
            PortUIObject obj = m_port.get(row);
            if (col == getColumnIndex(isChassisBased) && name != null && (feature.equals("Rename"))) {
                obj.setPortName(name);
            } else if (feature.equals("NPIV")) {
                int limit = obj.getPortNpivLimit();
                try {
                    limit = Integer.parseInt((String) value);
                    obj.setNpivLoginLimit(limit);
                } catch (Exception e) {
                    obj.setNpivLoginLimit(limit);
                }
            } else if (feature.equals("F-Port BB Credit")) {
                String portbbcredit = obj.getFportCredit();
                try {
                    portbbcredit = ((String) value);
                    obj.setFportCredit(portbbcredit);
                } catch (Exception e) {
                    obj.setFportCredit(portbbcredit);
                }
            } else if (feature.equals("E-Port Credit")) {
                String portcredit = obj.getEportCredit();
                try {
                    portcredit = ((String) value);
                    obj.setEportCredit((String) value);
                } catch (Exception e) {
                    obj.setEportCredit("");
                }
            } else {
                obj.setPortId(((String) value));
            }
            // Fires a whole-table change, so the sorted view redraws every row.
            fireTableChanged(new TableModelEvent(this));
        }

        private int getColumnIndex(boolean isChassisBased2) {
            if (isChassisBased2) {
                return 4;
            } else {
                return 3;
            }
        }

        @Override
        public Class getColumnClass(int col) {
            // Port Id is reported as String so the sorter applies PortIDComparator to it; other
            // columns fall back to AbstractTableModel's Object.
            String columnHeader = getColumnName(col);
            if (columnHeader.equalsIgnoreCase("Port Id")) {
                return String.class;
            }
            return super.getColumnClass(col);
        }

    }

    /** inner class defined to perform action of the right arrow button. */
    class RightButtonListener implements ActionListener {
        /**
         * An empty credit or port ID shows an error dialog instead of copying. NPIV needs no check
         * here because its spinner is already limited to 1 to 255.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == primaryAddButton) {
                if (feature.equals("NPIV")) {
                    configureNPIVMaxLoginlimit();
                } else if (feature.equals("F-Port BB Credit")) {
                    String npivLoginLimit = m_textFieldPortBBCredit.getText();
                    if (npivLoginLimit != null && npivLoginLimit.length() > 0) {
                        int value = Integer.parseInt(npivLoginLimit);
                        if (value >= 0) {
                            configureBBCredit();
                        }
                    } else {
                        showDialog("Enter the BB Credit value", JOptionPane.ERROR_MESSAGE, "Port Action Failed");
                    }

                } else if (feature.equals("E-Port Credit")) {
                    String EportBbcredit = m_textFieldPortBBCredit.getText();
                    if (EportBbcredit != null && EportBbcredit.length() > 0) {
                        int value = Integer.parseInt(EportBbcredit);
                        if (value >= 0) {
                            configureBBCredit();
                        }
                    } else {
                        showDialog("Enter the BB Credit value",
                                JOptionPane.ERROR_MESSAGE, "Port Action Failed");
                    }

                } else if (feature.equals("Bind PID")) {
                    String portId = formattedPortID.getText();
                    if (portId != null && portId.length() > 0) {
                        copyToPortIdCells(portId);
                    } else {
                        showDialog("Please enter PortID", JOptionPane.ERROR_MESSAGE,
                                "Port Action Failed");
                    }
                }
            }
        }
    }

	/**
	 * Returns the same list that okActionPerformed reports and that doPost, doBind and doUnBind
	 * add to.
	 */
	public ArrayList<PortUIObject> getErrorPorts() {
		return errorPorts;
	}

	/**
	 * Replaces the list, so later failures are collected in the new one.
	 */
	public void setErrorPorts(ArrayList<PortUIObject> errorPorts) {
		this.errorPorts = errorPorts;
	}

	@Override
	public void isSessionInvalid(boolean isSessionInValid) {
		// Callback from DialogDisposeHandler: visibility follows the flag, and then the dialog is
		// disposed and unregistered in either case.
		setVisible(isSessionInValid);
		dispose();
		DialogDisposeHandler.getInstance().removeDisposeListener(this);
	}
}
