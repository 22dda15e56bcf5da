/*
 * A modal dialog applies one setting to a list of selected ports: port name, NPIV max login, BB
 * Credit or port ID binding, chosen by the feature string. The ports appear in a sortable table
 * whose model reads and writes the same PortUIObject list held in ports. Outside Rename, a left
 * panel takes a value and the right-arrow button copies it into the selected rows. On OK each
 * port's edited value is compared with its underlying port and changed ones are posted or saved;
 * failures gather in errorPorts, which keep the dialog open and feed a MultiPortMsgDlg. For
 * "UnBind PID" the dialog is built but never shown.
 */
package com.obroren.web.port.view;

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
 * As a DialogDisposeListener it is told by DialogDisposeHandler when the session becomes invalid,
 * and then closes itself in isSessionInvalid.
 */
public class MultiSelectionDlg extends BOkCancelDialog implements 
        MultiSelectDlgConstant,DialogDisposeListener {
    private static final long serialVersionUID = 1L;
    /**
     * Holds the reference passed to the constructor, and the table model is built on this same
     * list. Table rows index into it, and cancelActionPerformed clears it, which empties the
     * caller's list too.
     */
    ArrayList<PortUIObject> ports = new ArrayList<PortUIObject>();
    /**
     * Filled by doPost, doBind and doUnBind when a port action fails, and emptied at the start of
     * each okActionPerformed. Its size decides whether OK closes the dialog.
     */
    private ArrayList<PortUIObject> errorPorts = new ArrayList<PortUIObject>() ;
    Component parent;
    private static Logger logger = WTLoggerFactory
            .getLogger(MultiSelectionDlg.class);
    /**
     * Chooses the mode and is compared with "Rename", "NPIV", "BB Credit", "Bind PID" and "UnBind
     * PID". Any other string gets the bind panel in createMainPanel.
     */
    String feature = null;
    /**
     * Shared editor field. Its document is replaced per mode to validate input, and it is wrapped
     * by MultiTableCellEditor for the table's value column.
     */
    BTextField temp = new BTextField();
    /**
     * Set false before a post and true once it returns, so the finally block in doPost refreshes
     * the port view only after a successful post.
     */
    boolean m_postSuccess = false;
    private ImageIcon rightArrowIcon = null;
    BTextField m_textFieldPortBBCredit;
    BTextField formattedPortID;
    JCheckBox auto;
    private JButton primaryAddButton;
    /**
     * Last value chosen in the NPIV spinner. It starts at 1 to match the spinner's initial value,
     * because the arrow button reads this field and not the spinner.
     */
    private int loginlimit = 1;
    /**
     * Number of hex digits the user types for a port ID: 2 when the switch is not chassis based, 4
     * when it is chassis based with addressing mode 0, otherwise left at 2.
     */
    int pidLength = 2;
    boolean stateChanged = false;
    RHSPanel rsp = null;
    Switch swObj = null;
    private PortWizardController portWizard;
    private JLabel labelPortID;
    /**
     * Captured per port before it is disabled for a change, so that doEnable re-enables only ports
     * that were enabled before.
     */
    boolean isPortEnabled=false;
    
  /**
   * parent is cast to Frame before anything else, so it must be a Frame or null. A null feature,
   * or any other failure while building, throws inside the try and is only logged.
   */
  public MultiSelectionDlg(ArrayList<PortUIObject> selectedPortsForMultiSelect, Component parent, String feature) {
        super((Frame) parent, true, feature, false); 
        // Fetched first because the table model, the column index choices and the panel builders
        // all read swObj.
        swObj =  AdvSwitchFactory.getInstance().getSwitch(false);
        DialogDisposeHandler.getInstance().addDialogDisposeListener(this);
        this.ports = selectedPortsForMultiSelect;
        this.parent =parent;
        this.feature = feature;
        try {
            // Rename has no arrow button, so its icon is not loaded.
            if(!feature.equals("Rename"))
                loadImages();
            initializeAndLaunch();
        } catch (Exception e) {
           logger.error(e.getMessage());
        }
    }
 
    private void loadImages() {
        rightArrowIcon = ImageUtil.loadImage("right_arrow.gif");
    }
 
    /**
     * Builds the panels, sizes and places the dialog, then shows it. Rename gets a resizable
     * 500x500 window; the other modes get a fixed 784x340 one, wide enough for input panel, arrow
     * and table side by side.
     */
    private void initializeAndLaunch() throws Exception{
        initialize();
        if(!feature.equals("Rename")){
        setSize(784,340);
        setResizable(false);
        }else{
        setSize(500,500);
        }
        setOkButtonText("OK");
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(
                this.getClass().getResource("/webtools.gif")));
        // Must come after setSize, because setDialogLocation centres using getSize().
        setDialogLocation();
        if(!feature.equals("UnBind PID"))
        setVisible(true);
    }
 
    /**
     * Centres on the parent when there is one, otherwise on the screen. For example, a 784x340
     * dialog on a 1920x1080 screen lands at (1920/2-784/2, 1080/2-340/2) = (568, 370).
     */
    private void setDialogLocation() {
        if (this.parent != null) {
            this.setLocationRelativeTo(parent);
        } else {
            // Get the frame size
            Dimension frmSize = this.getSize();
 
            // The cursor coordinates
            int nX = 0;
            int nY = 0;
 
            // Set the initial point
            Point itmPoint = new Point(nX, nY);
 
            // Modify the coordinates
            nX = (nX + 10) % frmSize.width;
            nY = (nY + 10) % frmSize.height;
 
            // Get the screen size
            Dimension scrSize = this.getToolkit().getScreenSize();
 
            // Place dialog center
            this.setLocation(itmPoint.x
                    + (scrSize.width / 2 - frmSize.width / 2), itmPoint.y
                    + (scrSize.height / 2 - frmSize.height / 2));
 
        }
    }
 
    /**
     * Rename shows only the table with an editable name column. The other modes lay out three grid
     * cells left to right: the feature's input panel, the arrow button and the table of selected
     * ports.
     */
    public BPanel createMainPanel() throws Exception {
        BPanel mainPanel = super.createMainPanel();
        if(feature.equals("Rename")){
            mainPanel.setLayout(new BorderLayout());
            // The table model keeps a reference to ports, so edits made in the table change the
            // same PortUIObject entries that okActionPerformed later compares.
            rsp = new RHSPanel(ports,feature);
            BBasicDocument doc = new BBasicDocument(temp) {
                public void insertString(int offs, final String str,
                        AttributeSet a) throws BadLocationException {
                    super.insertString(offs, str, a);
                }
 
                // Port name rule: at most 128 characters normally, or 24 when swObj reports FMS
                // mode, and never any of ';', ',' or '@'. For example "host,1" is rejected with
                // the special-character help text.
                public boolean isValid(String text) {
                  
                    // The mode is read on every check, so a change in the switch's mode applies to
                    // the next keystroke.
                    boolean isFMSModeEnabled = swObj.isFmsMode();
                    if(!isFMSModeEnabled){
                        if (text.length() > 128) {
                            temp.setHelpText("Invalid Port Name. It should be less than or equal to 128 characters.");
                            return false;
                        }
                    if(text.indexOf(";") != -1 || text.indexOf(",") != -1
                            || text.indexOf("@") != -1){
                        temp.setHelpText("Invalid Port Name. It should not contain the following special characters. "
                                + "\",\" \"@\" \";\" ."); 
                        return false;
                    }
                }else{
                    if (text.length() > 24){
                        temp.setHelpText("Invalid Port Name. It should be less than or equal to 24 characters if FMS mode is enabled.");
                        return false;
                   }
                    if(text.indexOf(";") != -1 || text.indexOf(",") != -1
                            || text.indexOf("@") != -1){
                        temp.setHelpText("Invalid Port Name. It should not contain the following special characters. "
                                + "\",\" \"@\" \";\" ."); 
                        return false;
                    }
                }
                    
                return true;
                }
            };
            temp.setDocument(doc);
            // The value column is 4 on a chassis-based switch and 3 otherwise, because
            // MultiSelectTableModel drops the Slot# column when the switch is not chassis based.
            rsp.getTable().getColumnModel().getColumn(
                    (swObj.isChassisBased()) ? 4 : 3).setCellEditor(
                    new MultiTableCellEditor(temp));
            mainPanel.add(new JScrollPane(rsp.getTable()),BorderLayout.CENTER);
        }else{
        rsp = new RHSPanel(ports,feature);
        mainPanel.setLayout(new GridBagLayout());
        Component multiSelectDlgComp = null;
        primaryAddButton = new JButton();
        primaryAddButton.setIcon(rightArrowIcon);
        Insets addButtonInsets = new Insets(0,2,2, 0);
        int x = 0, y = 0;
        String titledLabel = null;
        // The NPIV value is taken from the spinner through loginlimit, while temp validates edits
        // typed straight into the table's NPIV column.
        if (feature.equals("NPIV")) {
 
            this.setTitle("NPIV Max Login");
 
            multiSelectDlgComp = getNPIVPanel();
            titledLabel = "<html><font color =blue>NPIV Max Login</font></html>";
 
            BBasicDocument doc = new BBasicDocument(temp) {
                public void insertString(int offs, final String str,
                        AttributeSet a) throws BadLocationException {
                    super.insertString(offs, str, a);
                }
 
                // The text is parsed first, so an empty or non-numeric string is rejected with
                // "Enter only Numeric Values". A parsed value outside 1 to 255, or more than 3
                // characters, is rejected with the range help. For example "007" passes and "256"
                // fails.
                public boolean isValid(String paramString) {
                    try {
                        int lLimit = Integer.parseInt(paramString);
                        if (paramString.length() > 3 || lLimit < 1|| lLimit > 255) {
                            temp.setHelpText("Invalid NPIV Max Login Limit. It should be 1 to 255");
                            return false;
                        }
                    } catch (NumberFormatException e) {
                       temp.setHelpText("Enter only Numeric Values");
                        return false;
                    }
                    // Catches signs that parseInt accepts: "+12" parses to 12 and passes the range
                    // check, but fails this digits-only pattern.
                    return Pattern.matches("[0-9]*", paramString);
 
                }
            };
            temp.setDocument(doc);
 
        } 
 
        else if (feature.equals("BB Credit")) {
            multiSelectDlgComp = getBBCreditPanel();
            titledLabel = "<html><font color =blue>BB Credit</font></html>";
            // Table edits in the BB Credit column use the same rules as the left-hand BB Credit
            // field: digits only, at most 4 of them.
            NumericDocument doc = new NumericDocument(temp, "[0-9]*");
            temp.setDocument(doc);
            temp.setHelpText("Enter only Numeric Values");
        } else {
             multiSelectDlgComp = getBindPIDPanel();
            titledLabel = "<html><font color =blue>Port Address Binding</font></html>";
        }
        // The input panel sits at grid x 0 and fills both ways; the table at x 2 gets weight 1.8
        // against 1.0, so it takes the larger share of extra width.
        mainPanel.add(new TitledPanel(multiSelectDlgComp, titledLabel),AwtUtil
                .getGBConstraints(x, y, 1.0, 1.0, 1, 1, addButtonInsets, // INSETS
                        GridBagConstraints.CENTER, true, true));
 
        // The arrow button sits between the panels at x 1 and stretches only vertically.
        mainPanel.add(getAddRemoveButtonPanel(primaryAddButton), AwtUtil
                .getGBConstraints(x + 1, y, 0.1, 1.0, 1, 1, new Insets(2, 4, 2,4), // INSETS
                        GridBagConstraints.CENTER, false, true));
 
        // Bind PID adds no fifth column header, so the model has no column at the value index and
        // no editor is installed. Port IDs are filled only by copyToPortIdCells.
        if(!feature.equals("Bind PID")){
            rsp.getTable().getColumnModel().getColumn(
                    (swObj.isChassisBased()) ? 4 : 3).setCellEditor(
                    new MultiTableCellEditor(temp));
            }
        mainPanel.add(new TitledPanel(new JScrollPane(rsp.getTable()),
                "Selected Ports"), AwtUtil.getGBConstraints(x + 2, y, 1.8, 1.0,1, 1,
                        addButtonInsets, // INSETS
                        GridBagConstraints.CENTER, true, true));
    }
        return mainPanel;
 
    }
 
    /**
     * Validates whole numbers for BB Credit. Text longer than 4 characters or a negative value
     * sets the shorter-distance help; text that does not parse is rejected without changing the
     * help. For example "250" passes, "12345" fails and "" fails because parseInt throws.
     */
    class NumericDocument extends BBasicDocument {
 
        private static final String SHORTER_DISTANCE = "Try a shorter distance," + "Lower Speed,reduce Buffers";
 
        private static final String HELP_TEXT = "Enter only Numeric Values";
 
        String regEx = null;
 
        BTextField temp;
 
        public NumericDocument(BTextField temp, String regEx) {
            super(temp);
            this.temp = temp;
            this.regEx = regEx;
        }
 
        public void insertString(int offs, final String str, AttributeSet a)
                throws BadLocationException {
            super.insertString(offs, str, a);
        }
 
        public boolean isValid(String paramString) {
            try {
                if (paramString.length() > 4|| Integer.parseInt(paramString) < 0) {
                    temp.setHelpText(SHORTER_DISTANCE);
                    return false;
                }
 
            } catch (NumberFormatException e) {
                return false;
            }
 
            // The pattern is applied after parsing, so a value such as "+5" that parseInt accepts
            // is still rejected for its sign.
            return Pattern.matches(regEx, paramString);
 
        }
    }
 
    /**
     * The button stays disabled until RHSPanel.valueChanged sees at least one selected row.
     * copyToPortIdCells relies on this, because it writes the first selected row before testing
     * the count.
     */
    private BPanel getAddRemoveButtonPanel(JButton addButton) {
        BPanel addRemoveBtnPanel = new BPanel();
        addButton.addActionListener(new  RightButtonListener());
        // Initially disabled AddButton
        addButton.setEnabled(false);
        addRemoveBtnPanel.add(addButton, BPanel.LABEL_CONSTRAINTS);
 
        return addRemoveBtnPanel;
    }
 
    /**
     * Wraps the sortable table of selected ports and keeps the arrow button's enabled state in
     * step with the row selection.
     */
    class RHSPanel extends BPanel implements ListSelectionListener {
        private BSortedTable m_table;
        MultiSelectTableModel mstm; 
        String m_feature=null;
 
        public RHSPanel(ArrayList<PortUIObject> port,String feature) {
            mstm =new MultiSelectTableModel(port,feature);
            setTable(new BSortedTable(mstm));
            getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            getTable().getTableHeader().setReorderingAllowed(true);
            // Rename keeps the table's default selection mode. The other modes allow several
            // ranges, because the arrow copies a value into every selected row.
            if(!feature.equals("Rename"))
                getTable().setSelectionMode(
                        ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            // Listen for selection changes
            getTable().getSelectionModel().addListSelectionListener(this);
 
            getTable().getTableMenuOptions().showCustomizeColumns = false;
            // Only the "Port Id" column reports String.class in getColumnClass, so this comparator
            // decides the sort order of port IDs.
            getTable().getTableSorter().setColumnComparator(String.class,
                new PortIDComparator());
            BColumnResizer.adjustColumnPreferredWidths(getTable());
 
        }
 
        public BSortedTable getTable() {
            return m_table;
        }
 
        public void setTable(BSortedTable table) {
            m_table = table;
        }
 
        /**
         * Rename returns early because primaryAddButton is created only in the non-Rename branch
         * of createMainPanel and is null there.
         */
        public void valueChanged(ListSelectionEvent arg0) {
            if(MultiSelectionDlg.this.feature.equals("Rename"))
                return;
              
            if (getTable().getSelectedRowCount() > 0) 
                 primaryAddButton.setEnabled(true);
            else if (getTable().getSelectedRowCount() == 0) 
                primaryAddButton.setEnabled(false); 
        }
 
    }
 
    /**
     * The BB Credit input has its own text field with a NumericDocument, separate from temp.
     * configureBBCredit and the arrow listener read m_textFieldPortBBCredit.
     */
    private Component getBBCreditPanel() {
 
        BPanel mainPanel = new BPanel(new GridLayout(1, 1));
        BPanel bbCreditPanel = new BPanel(new GridBagLayout());
        BFlexTextLabel label1 = null;
        BFlexTextLabel label2 = null;
 
        label1 = new BFlexTextLabel(
                "<html>To set BB Credit for multiple ports,"
                        + "<br> enter the BB Credit, select multiple "
                        + "<br> ports on the right, and use the right arrow "
                        + "<br> to change the BB Credit. </html>");
 
        GridBagConstraints bbCreditPanelConstraints1 = new GridBagConstraints();
        bbCreditPanelConstraints1.fill = GridBagConstraints.HORIZONTAL;
        bbCreditPanelConstraints1.anchor = GridBagConstraints.NORTHWEST;
        bbCreditPanelConstraints1.gridx = 0;
        bbCreditPanelConstraints1.gridy = 0;
        bbCreditPanelConstraints1.gridwidth = 3;
        bbCreditPanelConstraints1.weightx = 1.00;
        bbCreditPanelConstraints1.weighty = 0.0;
        bbCreditPanelConstraints1.insets = new Insets(0, 0, 5, 0);
        bbCreditPanel.add(label1, bbCreditPanelConstraints1);
 
        // Prompt for BB Credit
        label2 = new BFlexTextLabel("Enter BB Credit");
        GridBagConstraints bbCreditPanelConstraints2 = new GridBagConstraints();
        bbCreditPanelConstraints2.fill = GridBagConstraints.NONE;
        bbCreditPanelConstraints2.anchor = GridBagConstraints.NORTHWEST;
        bbCreditPanelConstraints2.gridx = 0;
        bbCreditPanelConstraints2.gridy = 1;
        bbCreditPanelConstraints2.weightx = 0.0;
        bbCreditPanelConstraints2.weighty = 0.0;
        bbCreditPanelConstraints2.insets = new Insets(5, 0, 0, 0);
        bbCreditPanel.add(label2, bbCreditPanelConstraints2);
 
        // TextField for BB Configuration
        m_textFieldPortBBCredit = new BTextField(10);
        m_textFieldPortBBCredit.setDocument(new NumericDocument(m_textFieldPortBBCredit, "[0-9]*"));
        m_textFieldPortBBCredit.setHelpText("Enter only Numeric Values");
 
        GridBagConstraints bbCreditPanelConstraints3 = new GridBagConstraints();
        bbCreditPanelConstraints3.fill = GridBagConstraints.HORIZONTAL;
        bbCreditPanelConstraints3.anchor = GridBagConstraints.NORTHWEST;
        bbCreditPanelConstraints3.gridx = 1;
        bbCreditPanelConstraints3.gridy = 1;
        bbCreditPanelConstraints3.weightx = 0.0;
        bbCreditPanelConstraints3.weighty = 1.0;
        bbCreditPanelConstraints3.insets = new Insets(5, 5, 0, 5);
        bbCreditPanel.add(m_textFieldPortBBCredit, bbCreditPanelConstraints3);
 
        mainPanel.add(bbCreditPanel);
 
        return mainPanel;
 
    }
 
    /**
     * Lays out the binding inputs: instructions, a byte prompt that depends on pidLength, then
     * "Start Address", the "0x" domain label, the hex field and, for two digits, a fixed "00"
     * suffix, with the Auto Mode box below.
     */
    private Component getBindPIDPanel() {
        BPanel mainPanel = new BPanel(new GridLayout(1, 1));
        final int STARTING_BYTE = -1;
        boolean isChassisBased = swObj.isChassisBased();
        int portAddressMode = swObj.getPortAddressingMode();
        BPanel bindPidPanel = new BPanel(new GridBagLayout());
        BFlexTextLabel addressBytelabel = new BFlexTextLabel();
        BFlexTextLabel portIDlabel = new BFlexTextLabel("Start Address");
        formattedPortID = new BTextField(4);
        auto = new JCheckBox("Auto Mode");
        labelPortID = new JLabel("0x");
 
        // A chassis-based switch with addressing mode other than 0 keeps the field default of 2.
        if (!isChassisBased)
            pidLength = 2;
        else if (isChassisBased && portAddressMode == 0) {
            pidLength = 4;
        }
        BFlexTextLabel label = new BFlexTextLabel(
                "<html>To set several Port IDs in sequence, "
                        + "enter the start address, "
                        + "select multiple ports on the right, "
                        + "and use the right arrow to change the Port IDs. " + " </html>");
        GridBagConstraints bindPanelConstraints1 = new GridBagConstraints();
        bindPanelConstraints1.fill = GridBagConstraints.HORIZONTAL;
        bindPanelConstraints1.anchor = GridBagConstraints.NORTHWEST;
        bindPanelConstraints1.gridx = 0;
        bindPanelConstraints1.gridy = 0;
        bindPanelConstraints1.gridwidth = 4;
        bindPanelConstraints1.weightx = 1.00;
        bindPanelConstraints1.weighty = 0.0;
        bindPanelConstraints1.insets = new Insets(0, 0, 5, 0);
        bindPidPanel.add(label, bindPanelConstraints1);
 
        if (pidLength == 2) {
            addressBytelabel.setText("Enter Middle Byte");
            formattedPortID.setMinimumSize(new Dimension(20, 20));
 
        } else {
            addressBytelabel.setText(" Enter Last Two Bytes");
            formattedPortID.setMinimumSize(new Dimension(40, 20));
        }
 
        GridBagConstraints bindPanelConstraints2 = new GridBagConstraints();
        bindPanelConstraints2.fill = GridBagConstraints.HORIZONTAL;
        bindPanelConstraints2.anchor = GridBagConstraints.NORTHWEST;
        bindPanelConstraints2.gridx = 0;
        bindPanelConstraints2.gridy = 1;
        bindPanelConstraints2.gridwidth = 4;
        bindPanelConstraints2.weightx = 1.0;
        bindPanelConstraints2.weighty = 0.0;
        bindPanelConstraints2.insets = new Insets(10, 5, 0,0);
        bindPidPanel.add(addressBytelabel, bindPanelConstraints2);
 
        GridBagConstraints bindPanelConstraints3 = new GridBagConstraints();
        bindPanelConstraints3.fill = GridBagConstraints.HORIZONTAL;
        bindPanelConstraints3.anchor = GridBagConstraints.NORTHWEST;
        bindPanelConstraints3.gridx = 0;
        bindPanelConstraints3.gridy = 2;
        bindPanelConstraints3.gridwidth = 1;
        bindPanelConstraints3.weightx = 0.0;
        bindPanelConstraints3.weighty = 0.0;
        bindPanelConstraints3.insets = new Insets(10, 5, 0, 5);
        bindPidPanel.add(portIDlabel, bindPanelConstraints3);
 
        GridBagConstraints bindPanelConstraints6 = new GridBagConstraints();
        bindPanelConstraints6.fill = GridBagConstraints.HORIZONTAL;
        bindPanelConstraints6.anchor = GridBagConstraints.NORTHWEST;
        bindPanelConstraints6.gridx = 1;
        bindPanelConstraints6.gridy = 2;
        bindPanelConstraints6.weightx = 0.0;
        bindPanelConstraints6.weighty = 0.0;
        bindPanelConstraints6.insets = new Insets(10, 5, 0, 2);
        bindPidPanel.add(labelPortID, bindPanelConstraints6);
        // The document is built with the pidLength just chosen, so the field accepts 2 or 4 hex
        // digits to match the prompt.
        PortIDFieldsDocument textFieldListener = new PortIDFieldsDocument(
                formattedPortID, pidLength);
 
        formattedPortID.setDocument(textFieldListener);
        formattedPortID.setHelpText("Invalid number," + "Port ID value"
                + " should be hexa decimal and length" + " >=1 and <="
                + pidLength);
 
        GridBagConstraints bindPanelConstraints9 = new GridBagConstraints();
        bindPanelConstraints9.fill = GridBagConstraints.NONE;
        bindPanelConstraints9.anchor = GridBagConstraints.NORTHWEST;
        bindPanelConstraints9.gridx = 2;
        bindPanelConstraints9.gridy = 2;
        bindPanelConstraints9.weightx = 0.0;
        bindPanelConstraints9.weighty = 0.0;
        bindPanelConstraints9.insets = new Insets(10, 0, 0, 0);
        bindPidPanel.add(formattedPortID, bindPanelConstraints9);
        if (pidLength == 2) {
            JLabel zeroLabel = new JLabel("00");
            GridBagConstraints bindPanelConstraints15 = new GridBagConstraints();
            bindPanelConstraints15.fill = GridBagConstraints.NONE;
            bindPanelConstraints15.anchor = GridBagConstraints.NORTHWEST;
            bindPanelConstraints15.gridx = 3;
            bindPanelConstraints15.gridy = 2;
            bindPanelConstraints15.weightx = 0.0;
            bindPanelConstraints15.weighty = 0.0;
            bindPanelConstraints15.insets = new Insets(10, 0, 0, 10);
 
            bindPidPanel.add(zeroLabel, bindPanelConstraints15);
        }
        // AutoMode
        auto.setSize(100, 20);
        // Auto mode matters only for the 4-digit form, so the box is disabled when pidLength is 2
        // and stays unselected there.
        if (pidLength == 2) {
            auto.setEnabled(false);
        } else {
            auto.setEnabled(true);
        }
        GridBagConstraints bindPanelConstraints10 = new GridBagConstraints();
        bindPanelConstraints10.fill = GridBagConstraints.NONE;
        bindPanelConstraints10.anchor = GridBagConstraints.NORTHWEST;
        bindPanelConstraints10.gridx = 0;
        bindPanelConstraints10.gridy = 3;
        bindPanelConstraints10.weightx = 0.0;
        bindPanelConstraints10.weighty = 1.0;
        bindPanelConstraints10.insets = new Insets(5, 5, 0, 0);
 
        // The domain comes from the first port, so ports must not be empty. The label pads it to
        // two hex digits: domain 5 shows "0x05" and domain 31 shows "0x1f".
        int did = (int) (ports.get(0)).getPort().getDomainId();
 
        String didHex = Integer.toHexString(did);
 
        if (did < 16)
            labelPortID.setText("0x0" + didHex);
        else
            labelPortID.setText("0x" + didHex);
       // Because this follows the pidLength branch, the field's minimum size ends up 40x20 for
       // both lengths.
       formattedPortID.setMinimumSize(new Dimension(40, 20));
        bindPidPanel.add(auto, bindPanelConstraints10);
 
        mainPanel.add(bindPidPanel);
        return mainPanel;
    }
 
    /**
     * Accepts empty text. Otherwise each growing prefix must be hex and the whole length at most
     * pidLength. With pidLength 2, "a5" passes while "1g" and "a50" fail.
     */
    private class PortIDFieldsDocument extends BBasicDocument {
        String validChars = "[0-9a-fA-F]+";
        int pidLength = 2;
 
        public PortIDFieldsDocument(BTextField textField, int length) {
            super(textField);
            pidLength = length;
        }
 
        public boolean isValid(String str) {
            if (str == null || str.length() == 0)
                return true;
            int len = str.length();
            String testString = "";
            for (int i = 0; i < len; i++) {
                testString = testString + str.charAt(i);
                if (!Pattern.matches(validChars, testString)|| len > pidLength)
                    return false;
            }
            return true;
        }
    }
 
    /**
     * The spinner limits the value to 1 to 255 in steps of 1, and its listener copies each change
     * into loginlimit for configureNPIVMaxLoginlimit to read.
     */
    private Component getNPIVPanel() {
        BPanel mainPanel = new BPanel(new GridLayout(1, 1)); 
        BPanel NPIVPanel = new BPanel(new GridBagLayout());
        BFlexTextLabel fFPortText1 = null;
        BFlexTextLabel fFPortText2 = null;
 
        fFPortText1 = new BFlexTextLabel(
                "<html>To set NPIV Max login for multiple ports," +
                "<br> enter the NPIV Max Login, select multiple "+
                "<br> ports on the right, and use the right arrow " +
                "<br> to change the NPIV Max Login.</html>");
 
        GridBagConstraints NpivPanelConstraints11 = new GridBagConstraints();
        NpivPanelConstraints11.fill = GridBagConstraints.HORIZONTAL;
        NpivPanelConstraints11.anchor = GridBagConstraints.NORTHWEST;
        NpivPanelConstraints11.gridx = 0;
        NpivPanelConstraints11.gridy = 0;
        NpivPanelConstraints11.gridwidth = 3;
        NpivPanelConstraints11.weightx = 1.00;
        NpivPanelConstraints11.weighty = 0.0;
        NpivPanelConstraints11.insets = new Insets(0, 0, 5, 0);
        NPIVPanel.add(fFPortText1, NpivPanelConstraints11);
 
        fFPortText2 = new BFlexTextLabel("NPIV Max Login");
        GridBagConstraints NpivPanelConstraints21 = new GridBagConstraints();
        NpivPanelConstraints21.fill = GridBagConstraints.NONE;
        NpivPanelConstraints21.anchor = GridBagConstraints.NORTHWEST;
        NpivPanelConstraints21.gridx = 0;
        NpivPanelConstraints21.gridy = 1;
        NpivPanelConstraints21.weightx = 0.0;
        NpivPanelConstraints21.weighty = 0.0;
        NpivPanelConstraints21.insets = new Insets(5, 0, 0, 0);
        NPIVPanel.add(fFPortText2, NpivPanelConstraints21);
 
        // Spinner for NPIV Max Login
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(1, 1, 255, 1);
        JSpinner spinner = new JSpinner(spinnerModel);
        spinner.setEditor(new JSpinner.NumberEditor(spinner));
        spinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                JSpinner s1 = (JSpinner) e.getSource();
                loginlimit = Integer
                        .parseInt(s1.getValue().toString());
                stateChanged = true;
            }
        });
        ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField()
                .addKeyListener(new KeyAdapter() {
                    public void keyPressed(KeyEvent e) {
                        char keyCharCode = e.getKeyChar();
                        // Escape's key character is code 27, equal to VK_ESCAPE, so pressing
                        // Escape in the spinner's text field cancels the whole dialog and clears
                        // ports.
                        if (keyCharCode == KeyEvent.VK_ESCAPE) {
                            e.consume();
                            cancelActionPerformed();
                        }
                    }
                });
        GridBagConstraints NpivPanelConstraints3 = new GridBagConstraints();
        NpivPanelConstraints3.fill = GridBagConstraints.NONE;
        NpivPanelConstraints3.anchor = GridBagConstraints.NORTHWEST;
        NpivPanelConstraints3.gridx = 1;
        NpivPanelConstraints3.gridy = 1;
        NpivPanelConstraints3.weightx = 0.0;
        NpivPanelConstraints3.weighty = 0.0;
        NpivPanelConstraints3.insets = new Insets(5, 5, 0, 5);
        NPIVPanel.add(spinner, NpivPanelConstraints3);
 
        BLabel noOfCredits = new BLabel("(1-255)");
 
        GridBagConstraints NpivPanelConstraints4 = new GridBagConstraints();
        NpivPanelConstraints4.fill = GridBagConstraints.NONE;
        NpivPanelConstraints4.anchor = GridBagConstraints.NORTHWEST;
        NpivPanelConstraints4.gridx = 2;
        NpivPanelConstraints4.gridy = 1;
        NpivPanelConstraints4.weightx = 0.0;
        NpivPanelConstraints4.weighty = 1.0;
        NpivPanelConstraints4.insets = new Insets(5, 5, 0, 5);
        NPIVPanel.add(noOfCredits, NpivPanelConstraints4);
 
        mainPanel.add(NPIVPanel);
 
        return mainPanel;
    }
 
        /**
         * First warns about selected ports that already have the limit, then copies it to every
         * selected row anyway. The warning is only informational.
         */
        public void configureNPIVMaxLoginlimit(){
        String bb_creditDevice = "";
        String npivMaxLoginLimit= Integer.toString(loginlimit);
        if (npivMaxLoginLimit != null)
        {
            validate(npivMaxLoginLimit,feature);
        }
 
        logger.debug("NpivLoginLimit" + npivMaxLoginLimit);
        copyToCells(npivMaxLoginLimit);  
 
    }
    /**
     * Writes through the table's original model, so MultiSelectTableModel.setValueAt parses the
     * string into each PortUIObject and the table repaints. The selected row indices are used
     * directly as model rows.
     */
    private void copyToCells(String toString) {
       
        int[] selectedRows = rsp.getTable().getSelectedRows();
         
        for (int i = 0; i < selectedRows.length; i++) 
        {
            rsp.getTable().getOriginalModel().setValueAt(toString,
                 selectedRows[i], (swObj.isChassisBased()) ? 4 : 3);
        }
         
    }
 
    /**
     * Same flow as the NPIV case, but the value is the BB Credit field's current text.
     */
    public void configureBBCredit() {
        String bb_creditDevice = "";
        String bb_creditHost = m_textFieldPortBBCredit.getText();
        if (bb_creditHost != null)
        {
            validate(bb_creditHost,feature);
        }
 
        logger.debug("BB Credit" + bb_creditHost); 
        copyToCells(bb_creditHost);
 
    }
 
    /**
     * Collects the selected ports whose current value already equals the new one, as "slot/port "
     * on chassis switches or "port " otherwise. For example, slot 1 ports 3 and 4 already at 16
     * give "1/3 1/4 ". BB Credit compares bufferReserved; every other feature compares the NPIV
     * limit.
     */
    private void validate(String value,String feature) { 
        StringBuffer samePort = new StringBuffer();
        PortUIObject port = null;
        int[] selectedRows = rsp.getTable().getSelectedRows(); 
        for (int i = 0;i < selectedRows.length; i++) {
            port = ports.get(selectedRows[i]);
            if(feature.equals("BB Credit")){
            if(value.equals(Integer.toString(port.getBufferReserved()))){
                if(swObj.isChassisBased())
                    samePort.append(port.getSlotNumber()+"/");
                samePort.append(port.getPortNumber()+ " ");
              
            }
        }else{
             if(value.equals(Integer.toString(port.getPortNpivLimit()))){
                if(swObj.isChassisBased())
                    samePort.append(port.getSlotNumber()+"/");
                samePort.append(port.getPortNumber()+ " ");  
            }
 
        } 
    }
        if(samePort.toString().length()>0)
                sameConfigMsg(samePort.toString());
    } 
   
    /**
     * Fills the Port Id column of the selected rows with consecutive IDs built from the domain
     * hex, a middle byte and, in the 4-digit form, a low byte. The check can only fail on the
     * first pass, because later low bytes are always 00, 40, 80 or C0, or stay unchanged in auto
     * mode. So a rejected start writes no rows.
     */
    private void copyToPortIdCells(String toString) {
         
        int[] selectedRows = rsp.getTable().getSelectedRows();
        int i=0;
        int did = (int) (ports.get(0)).getPort().getDomainId();
        String didHex = Integer.toHexString(did);
        String prefix = "";
        // In the 2-digit form the low byte is always "00". For example, domain 1 with input "a"
        // gives "1"+"0a"+"00" = "10a00".
        if(pidLength==2)
            prefix="00";
        String lastTwoPidBytes = null;
        if(pidLength==4)
        {
            try
            {
                // The low byte is taken once from the typed text: "1240" gives "40", and "12"
                // gives "". A 1-character input such as "1" makes substring throw, and both cases
                // fall back to "00".
                lastTwoPidBytes = toString.substring(2, toString.length());
            }catch(Exception e){
                lastTwoPidBytes="00";
            }
            if(lastTwoPidBytes==null||lastTwoPidBytes.equals(""))
                lastTwoPidBytes="00";
        }
        do { 
            String mPid = validatePortId(toString);
            // Only the first two digits form the middle byte; the low byte travels separately in
            // lastTwoPidBytes.
            if (pidLength==4)
                mPid = mPid.substring(0,2);
            else
                lastTwoPidBytes = "";
            if(!checkPIDWithAddressingMode(lastTwoPidBytes))
            {
                if(!auto.isSelected())
                    showDialog("The least significant byte must be 0x00, 0x40, 0x80, or 0xC0", JOptionPane.ERROR_MESSAGE,
                            "Port Action Failed");
                else
                    showDialog("The least significant byte must be 0x00", JOptionPane.ERROR_MESSAGE,
                            "Port Action Failed");
                return;
            }
            // The domain hex is not padded here, unlike the label. doBind relies on this when it
            // strips one digit for domains under 16.
            String portId = didHex + mPid + lastTwoPidBytes+prefix ;
            // Column 3 on chassis switches, 2 otherwise, is the Port Id column, and under Bind PID
            // setValueAt stores any written value as the port ID.
            rsp.getTable().getOriginalModel().setValueAt(portId,selectedRows[i], (swObj.isChassisBased()) ? 3 : 2);
             
            i++;
            int pidValue = Integer.parseInt(mPid, 16);
   
            // Start "1240" without auto gives 1240, 1280, 12C0, then increments after C0 to 1300.
            // In auto mode "1200" gives 1200, 1300, 1400.
            if(pidLength==2||auto.isSelected()||lastTwoPidBytes.equalsIgnoreCase("C0"))
            {
                pidValue++;
            }
             
            // The middle byte wraps after FF, so a row following 0xFF gets "00".
            if(pidValue==256)
                pidValue=0;
 
            if(!auto.isSelected())
                lastTwoPidBytes=getNextlsb(lastTwoPidBytes);
             
            toString = Integer.toHexString(pidValue);
            if (toString.length() == 1)
                toString="0"+toString;
        } while (i < selectedRows.length);
    }
 
    /**
     * Without auto in the 4-digit form the low byte cycles 00, 40, 80, C0 and back to 00; anything
     * else maps to 00. Auto gives "00", and the 2-digit form gives "".
     */
    private String getNextlsb(String lastTwoPidBytes) {
        String lbyte= "";
 
        if(pidLength==4&&!auto.isSelected())
        {
            if(lastTwoPidBytes.equals("00"))
                lbyte="40";
            else if(lastTwoPidBytes.equals("40"))
                lbyte="80";
            else if (lastTwoPidBytes.equals("80"))
                lbyte="C0";
            else
                lbyte="00";
 
        }
        else if(auto.isSelected())
        {
            lbyte="00";
        }
       
        return lbyte;
    }
 
    /**
     * In the 4-digit form without auto the low byte must be 00, 40, 80 or C0 (C0 in either case);
     * with auto only "00" passes. The 2-digit form always passes.
     */
    private boolean checkPIDWithAddressingMode(String lastTwoPidBytes) {
        boolean isValid=false;
         
        if(pidLength==4)             
        {
            if(!(lastTwoPidBytes.equals("00")||lastTwoPidBytes.equals("40")||lastTwoPidBytes.equals("80")||lastTwoPidBytes.equalsIgnoreCase("C0"))
                    ||auto.isSelected())
            {
                // In auto mode only 0x00 is accepted as least significant byte
                if(auto.isSelected()&&lastTwoPidBytes.equals("00"))
                    isValid=true;
            }
            else
            {
                isValid=true;
            }
        }else
            isValid = true;
        return isValid;
    }
 
    /**
     * Left-pads with zeros to at least two characters: "" becomes "00" and "a" becomes "0a".
     * Longer text is returned unchanged.
     */
    private String validatePortId(String toString) {
        int zeroCount=0;
        while(toString.length()<2)
        {
            toString = "0"+toString;
            zeroCount++;
        }
        return toString;
    }
 
    private void sameConfigMsg(String samePortStr){
        showDialog("Same Configuration for following Ports \n"+ PortViewUtil.
                getSlotPortDisplayString(samePortStr),
                JOptionPane.INFORMATION_MESSAGE, "Information"); 
    }
    /**
     * Each port's edited value is compared with its underlying port, and only differences are
     * sent. Bind PID instead hands every port to doBind, which skips unchanged IDs, and UnBind PID
     * sends nothing here.
     */
    public void okActionPerformed() {
        // Commits a cell still being edited into its PortUIObject, so the value the user just
        // typed is included in the comparison.
        stopTableEdits(rsp.getTable()); //stop before post..
        StringBuffer postData = new StringBuffer();
        Iterator iterator = ports.iterator();
        PortUIObject tempObject = null;
        getErrorPorts().clear();
        while (iterator.hasNext()) {
            tempObject = (PortUIObject) iterator.next();
            
            // A null name, for example on a row that was never edited, is not posted.
            if (feature.equals("Rename") && tempObject.getPortName() != null && !tempObject.getPortName().equals(tempObject.getPort().getPortName())) {
                String toPost = getPostFormatString("portName="
                        + tempObject.getPortName(), tempObject);
                postData.delete(0, postData.length());
                postData.append(toPost);
                doPost(postData.toString(), tempObject);
            } else if (feature.equals("NPIV")&& tempObject.getPortNpivLimit() != tempObject.getPort().getPortNpivLimit()) {
                // The enabled state is read before the post below disables the port.
                isPortEnabled=tempObject.isPortEnabled();
 
                // The NPIV limit goes in the same post as state=0, so the port is disabled while
                // the limit changes. For a port that was enabled before, the enable follows as a
                // separate post.
                postData.delete(0, postData.length());
                postData.append(getPostFormatString(
                         "state=0", tempObject));
 
 
                postData.append(getPostFormatString(
                                "npivLoginLimit=" + tempObject.getPortNpivLimit(),
                                tempObject));
 
                doPost(postData.toString(), tempObject);
 
                if (isPortEnabled)
                    doEnable(tempObject);
 
            } else if (feature.equals("BB Credit")
                    && tempObject.getBufferReserved() != tempObject.getPort()
                            .getBufferReserved()) {
                // Enabling BB credit and the reserved buffer count travel in the same port block,
                // one per line.
                String toPost = getPostFormatString("isBBCreditEnabled=1\n"
                        + "bufferReserved=" + tempObject.getBufferReserved(),
                        tempObject);
                postData.delete(0, postData.length());
                postData.append(toPost);
                doPost(postData.toString(), tempObject);
            } else if (feature.equals("Bind PID")) {
 
                doBind(tempObject);
            }
 
        }
        // okButtonHandler disables OK before calling this method, so OK is re-enabled only when
        // some ports failed and the dialog stays open for another try.
        if (getErrorPorts().size() == 0) {
            setVisible(false); 
            dispose();
        } else {
            okButtonEnabled(true);
             new MultiPortMsgDlg(parent, getErrorPorts(), "Port Action Failed",feature);
        }
 
    }
 
 
    /**
     * Rebinds one port: it disables the port by post, saves the new ID through
     * PortWizardController, and re-enables the port if it was enabled. An unchanged ID returns
     * before any post.
     */
    private void doBind(PortUIObject tempObject) {
        StringBuffer postData = new StringBuffer();
        String currentPid = tempObject.getPort().getPortId();
        isPortEnabled=tempObject.isPortEnabled();
        portWizard = new PortWizardController();
        String portIdString = null;
        boolean isAutoMode = auto.isSelected();
        String newPid = tempObject.getPortId();
        if(newPid.equals(currentPid))
            return;
        // Strips the unpadded domain written by copyToPortIdCells. Domain 5 gives "51240" →
        // "1240", and domain 0x1f gives "1f1240" → "1240".
        if (tempObject.getPort().getDomainId() < 16)
            portIdString = newPid.substring(1, newPid.length());
        else
            portIdString = newPid.substring(2, newPid.length());
        // Disable the port before binding
        postData.append(getPostFormatString("state=0", tempObject));
        doPost(postData.toString(),tempObject);
        String aMode= "00";
        if(isAutoMode)
        {
            aMode= "01";
        }
        // The saved ID is "01", then "00" or "01" for auto mode, then the stripped digits. For
        // example "01001240" without auto and "01011200" with it.
        String newPortId = "01"+aMode+portIdString;
        tempObject.getPort().setPortId(newPortId,true);
        try {
            
            portWizard.savePort(tempObject.getPort(), true);
            m_postSuccess = true;
            if (m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(
                        "com.obroren.web.port.refresh.GeneralRefresher")
                        .runImmediately();
        } catch (DaoException e) {
            String des = "";
            // Both branches turn the message into one sentence per line by splitting on "." and
            // appending ".\n". They also put the old ID back on both the UI object and the port,
            // so the table again shows the current binding.
            if (e.getCause() instanceof PropertyException) {
                PropertyException propertyException = (PropertyException) e
                        .getCause();
                StringTokenizer st = new StringTokenizer(
                        propertyException.getExceptionDescription().trim(),
                        ".");
                while (st.hasMoreTokens()) {
                    des = des + st.nextToken().trim() + "."
                            + "\n";
                }
                tempObject.setErrorMessage(des);
                getErrorPorts().add(tempObject);
                tempObject.setPortId(currentPid);
                tempObject.getPort().setPortId(currentPid,true);
                logger.debug("PortIDDlg : Excpetion in doBind", e);
            } else {
                StringTokenizer st = new StringTokenizer(e.getMessage().trim(),
                        ".");
                while (st.hasMoreTokens()) {
                    des = des + st.nextToken().trim() + "."
                            + "\n";
                }
                tempObject.setErrorMessage(des);
                getErrorPorts().add(tempObject);
                tempObject.setPortId(currentPid);
                 tempObject.getPort().setPortId(currentPid,true);
                logger.debug("PortIDDlg : Excpetion in doBind", e);
            }
        }
        // A port that was enabled before is re-enabled whether or not the save succeeded.
        if (isPortEnabled)
            doEnable(tempObject);
    }
 
    /**
     * Replaces the first two characters of the port id with sPrefix and saves. A port that was
     * enabled before is re-enabled afterwards. The wait cursor set here is reset by the post inside
     * doEnable.
     */
    public void doUnBind(int slotNum, int portNum, String sPrefix,
            PortUIObject tempObject) {
        // Kept so the UI object can show its previous ID again after a successful save.
        String oldPid= tempObject.getPortId();
        isPortEnabled=tempObject.isPortEnabled();
        // Drops the first two characters of the ID; sPrefix replaces them.
        String portIdString = tempObject.getPortId().substring(2);
       
        String newPortId = sPrefix + portIdString;
        tempObject.getPort().setPortId(newPortId,true);
        portWizard = new PortWizardController();
 
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
             portWizard.savePort(tempObject.getPort(), true);
             m_postSuccess = true;
             if (m_postSuccess) {
                  // After a successful save only the underlying port carries newPortId; the UI
                  // object's own ID is set back to oldPid.
                  tempObject.setPortId(oldPid);
                  FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher")
                     .runImmediately();
             }
        } catch (DaoException e) {
        String des = "";
        if (e
                .getCause() instanceof PropertyException) {
            PropertyException propertyException = (PropertyException) e
                    .getCause();
            StringTokenizer st = new StringTokenizer(propertyException
                    .getExceptionDescription().trim(), ".");
            // Failure handling follows doBind: one sentence per line, and the port is added to
            // errorPorts.
            while (st.hasMoreTokens()) {
                des = des + st.nextToken().trim() + "."
                        + "\n";
            }
            tempObject.setErrorMessage(des);
            getErrorPorts().add(tempObject);
             logger.debug("PortIDDlg : Excpetion in doUnBind", e);
        }else{
             StringTokenizer st = new StringTokenizer(e.getMessage().trim(),".");
             while(st.hasMoreTokens()){
                 des=des+st.nextToken().trim()+ "."+"\n";
                 
             }
             tempObject.setErrorMessage(des);
            getErrorPorts().add(tempObject);
             logger.debug("PortIDDlg : Excpetion in doUnBind", e);
        }
        }
      if (isPortEnabled)
          doEnable(tempObject);
    }
 
    /**
     * Posts state=1 in its own block. A failure lands in errorPorts through doPost like any other
     * post.
     */
    public void doEnable(PortUIObject tempObject) {
        StringBuffer postData = new StringBuffer();
        postData.append(getPostFormatString("state="
                                + "1", tempObject));
        doPost(postData.toString(),tempObject);
 
    }
 
    /**
     * Because ports is the caller's list, clearing it leaves the caller with no selected ports
     * after a cancel.
     */
    public void cancelActionPerformed() {
        ports.clear(); 
        getErrorPorts().clear();
        setVisible(false);
        dispose();
    }
 
    /**
     * Returns the field's text as a String, which MultiSelectTableModel.setValueAt casts and then
     * parses per feature. The field is widened to 32 columns.
     */
    class MultiTableCellEditor extends DefaultCellEditor  {
        private BTextField item;
 
        public MultiTableCellEditor(BTextField textField) {
            super(textField);
            item = textField;
            item.setColumns(32);
        }
 
        public Object getCellEditorValue() {
            return item.getText();
        }
 
        public boolean stopCellEditing() { 
            return super.stopCellEditing();
        }
    }
 
  
  
    /**
     * Wraps one setting in a blade block and a port block. Slot 2, port 5, 48 ports and "state=0"
     * give "\n--BEGIN BLADE 2\nportCount=48\n--END BLADE 2\n--BEGIN PORT 2 5\nstate=0\n--END PORT
     * 2 5". The leading newline lets two such strings be concatenated into one post body, as the
     * NPIV case does.
     */
    public String getPostFormatString(String match, PortUIObject object) {
        StringBuffer portBuffer = new StringBuffer();
        int bladeID = object.getSlotNumber();
        int portIndex = object.getPortNumber();
 
        portBuffer.append("\n--BEGIN BLADE " + bladeID + "\n");
        portBuffer.append("portCount=" + object.getSlot().getPortCount()
                + "\n");
        portBuffer.append("--END BLADE " + bladeID);
        portBuffer.append("\n--BEGIN PORT " + bladeID + " " + portIndex + "\n");
        portBuffer.append(match);
        portBuffer.append("\n--END PORT " + bladeID + " " + portIndex);
        return portBuffer.toString();
    }
    public void okButtonHandler() {
        // Disabled before the posts start so a second click cannot send them twice while
        // okActionPerformed runs.
        okButtonEnabled(false);
        okActionPerformed();
    }
    /**
     * Only the value column is editable and it uses MultiTableCellEditor, so the cast holds
     * whenever an edit is active. With no edit the row and column are -1 and nothing happens.
     */
    private void stopTableEdits(BSortedTable table) {
        int row = table.getEditingRow();
        int column = table.getEditingColumn();
        if (row >= 0 && column >= 0) {
            MultiTableCellEditor cellEditor = (MultiTableCellEditor) table
                    .getCellEditor(row, column);
            cellEditor.stopCellEditing();
        }
    }
 
    /**
     * Sends the body to PortSetting.html through PostController with a wait cursor. A
     * PortActionFailedException records the message on the port and adds it to errorPorts. Other
     * exceptions pass to the caller after the finally block.
     */
    public void doPost(String postBody,PortUIObject object) {
        JApplet applet = AdvSwitchFactory.getInstance().getContext();
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Reset first so a failed post leaves it false and the finally block skips the
            // refresh.
            m_postSuccess = false;
            PostController.getInstance()
            .postData(
                    "PortSetting.html", postBody, applet);
            m_postSuccess = true;
 
        } catch (PortActionFailedException paf) {
            logger.error("Error Occurred:", paf);
            m_postSuccess = false;
            object.setErrorMessage(paf.getMessage());
            getErrorPorts().add(object);
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            if (m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(
                        "com.obroren.web.port.refresh.GeneralRefresher")
                        .runImmediately();
        }
    }
 
    /**
     * Shown relative to the dialog's parent component rather than the dialog itself.
     */
    private void showDialog(String message, int messageType, String title) {
        JOptionPane.showMessageDialog(this.parent, message, title, messageType);
    }
    public ArrayList<PortUIObject> getErrorPorts() {
        return errorPorts;
    }
    public void setErrorPorts(ArrayList<PortUIObject> errorPorts) {
        this.errorPorts = errorPorts;
    }
    /**
     * Column headers are Slot#, Port#, Port Index, Port Id, plus one value column for Rename, BB
     * Credit or NPIV. On a switch that is not chassis based, Slot# is removed and getValueAt
     * shifts the column by one, so its cases always follow the full header list.
     */
    class MultiSelectTableModel extends AbstractTableModel implements PortConstants{
 
        private static final long serialVersionUID = 1L;
        ArrayList<PortUIObject> m_port;
        String feature;
        ArrayList<String> colHeader = new ArrayList<String>();
        private boolean isChassisBased = false;
        public MultiSelectTableModel(ArrayList<PortUIObject> port,String featrure) {
            m_port = port;
            this.feature = featrure;
             setColHeaders();
            if(swObj.isChassisBased())
                isChassisBased = true;
            if (!isChassisBased)
                colHeader.remove(0);
        }
 
 
        private void setColHeaders() {
            colHeader.add("Slot#");
            colHeader.add("Port#");
            colHeader.add("Port Index");
            colHeader.add("Port Id");
            if(feature.equals("Rename"))
                colHeader.add("Port Name");
            else if(feature.equals("BB Credit"))
                colHeader.add("F-Port BB Credit");
            else if(feature.equals("NPIV"))
                colHeader.add("NPIV Max Login");
        }
 
 
        public int getColumnCount() {
            return (colHeader.size());
        }
 
        public String getColumnName(int col) {
            return (colHeader.get(col));
        }
 
        public int getRowCount() {
            return m_port.size();
        }
 
        public Object getValueAt(int row, int col) {
            int colNo = col;
            Object retValue = null;
            // For example, on a switch that is not chassis based, column 0 reaches case 1 and
            // shows Port#.
            if (!isChassisBased) // increment column no. if not chassis,
                                // since its a stand alone switch
                colNo++; 
            if(row < m_port.size()){
                PortUIObject portUI = m_port.get(row);
                switch (colNo) {
                case 0: {
                    // Logical ports have no slot, so the cell is blank.
                    if (!portUI.isLogicalPort())
                        retValue = new Integer(portUI.getSlotNumber());
                    else
                        retValue = "";
                    break;
                }
                case 1: {
                    retValue = setPortNumberDisplayFormat(portUI.getPortNumber(), 2);
                    break;
                }
                case 2: {
                    // Swapped ports use display format 3, which appends " (Swapped)".
                    if (portUI.isSwapped())
                        retValue = setPortNumberDisplayFormat(portUI.getPortIndex(), 3);
                    else 
                        retValue = setPortNumberDisplayFormat(portUI.getPortIndex(), 2);
                    break;
                }
                case 3: {
                    // display ICL marker for the ICL port in default switch and non-VF mode
                    if (portUI.getPortKind().equalsIgnoreCase("ICL")
                            && (swObj.isDefaultSwitch() || !swObj.isVFEnabled()))
                    {
                        // The "------" marker replaces the ID for ports whose kind is "ICL" when
                        // swObj is the default switch or has VF disabled.
                        retValue = "------";
                    } else if (!portUI.isLogicalPort()) {
                        retValue = getPortIndex(portUI);
                    } else 
                        retValue = "";
                    break;
                }
 
                case 4: {
                    if(feature.equals("Rename")){
                         if (!portUI.isLogicalPort())
                             retValue = portUI.getPortName();
                        else
                             retValue = "";
                          }else if(feature.equals("BB Credit")){
                               // Whether or not the port type is "F-Port", the cell shows
                               // getBufferReserved.
                               if("F-Port".equalsIgnoreCase(portUI.getPortType()))
                                   retValue = portUI.getBufferReserved();
                                  else
                                      retValue = portUI.getBufferReserved(); 
                          }else{
                               // Ports that are not NPIV capable show the fixed value 126 instead
                               // of their own limit.
                               if(portUI.isNPIVCapable())
                                      retValue = portUI.getPortNpivLimit();
                                  else
                                      retValue = 126;
                                  }    
                    break;
                }
                }
            }
            return retValue;
        }
      
        /**
         * Parses the port ID as hex and returns it uppercased with "0x". For example "10a00"
         * becomes "0x010A00".
         */
        private Object getPortIndex (PortUIObject portUIObject) {
            Integer indexInt = Integer
                    .valueOf(Integer.valueOf(portUIObject.getPortId(), 16).intValue());
            StringBuilder pid = new StringBuilder(Integer.toHexString(indexInt.intValue()));
            StringBuilder buffer = new StringBuilder("0");                
            while (pid.length() < 6) {
                 pid = buffer.append(pid);
            }
            return ("0x" + ("" + pid).toUpperCase());
        }
      


        // displayFormat: 0 decimal, 1 hex, 2 decimal and hex, 3 decimal and hex marked as swapped
        public String setPortNumberDisplayFormat(int portNumber, int displayFormat) {

            // Formats 0 to 3 give decimal, hex in parentheses, both, or both plus " (Swapped)".
            // For example 26 with format 2 gives "26(0x1A)", and any other format gives "".
            String portNumberDisplayString = "";

                if (displayFormat == 0)
                    portNumberDisplayString = String.valueOf(portNumber);
                else if (displayFormat == 1)
                    portNumberDisplayString = "(0x" + Integer.toHexString(portNumber).toUpperCase() + ")";
               else if (displayFormat == 2)
                    portNumberDisplayString = portNumber + "(" + "0x" + Integer.toHexString(portNumber).toUpperCase() + ")";
                else if (displayFormat == 3)
                    portNumberDisplayString = portNumber + "(" + "0x" + Integer.toHexString(portNumber).toUpperCase()
                    + ")" + " (Swapped)";
            
            return portNumberDisplayString;
        }
 
        /**
         * Only the value column (3, or 4 on chassis switches) is editable. The Bind PID model has
         * no column at that index, so its cells are never editable.
         */
        public boolean isCellEditable(int row, int col) {
               if ((col == getColumnIndex(isChassisBased))) 
                return true;
            else
                return false;
        }
 
        /**
         * Apart from Rename, the feature alone decides where the value goes, whatever the column.
         * An NPIV or BB Credit value that does not parse, such as "abc", leaves the old number
         * unchanged. Under Bind PID or any other feature the string becomes the port ID.
         */
        public void setValueAt(Object value, int row, int col) {
 
            String val = (String)value;
            PortUIObject portUI = m_port.get(row);
            if ((col == getColumnIndex(isChassisBased)) && val != null && feature.equals("Rename")) {
                portUI.setPortName(val);
                 
            }else if(feature.equals("NPIV")){
                int tempVal=portUI.getPortNpivLimit();
                try{
                    tempVal=Integer.parseInt(val);
                    portUI.setNpivLoginLimit(tempVal);
                }catch(Exception e){
                    portUI.setNpivLoginLimit(tempVal);
                }
 
            }else if(feature.equals("BB Credit")){
                int tempVal=portUI.getBufferReserved();
                try{
                    tempVal=Integer.parseInt(val);
                    portUI.setBufferReserved(tempVal);
                }catch(Exception e){
                    portUI.setBufferReserved(tempVal);
                }
 
            }else{
                portUI.setPortId(val);
            }
                
            
            // The event covers the whole table, so every visible row repaints after a single cell
            // change.
            fireTableChanged(new TableModelEvent(this));
        } 
 
        private int getColumnIndex(boolean isChassisBased) {
            int indx=3;
            if (isChassisBased) 
                indx=4; 
            return indx;
        }
 
        /**
         * Reporting String.class for "Port Id" makes the sorter use PortIDComparator for that
         * column; the other columns keep the default class.
         */
        public Class getColumnClass(int column) {
            if (getColumnName(column).equalsIgnoreCase("Port Id"))
                return String.class;
            return super.getColumnClass(column);
        }
             
    }
    class RightButtonListener implements  ActionListener{
 
        /**
         * Reads the left-hand input for the current mode and copies it into the selected rows. An
         * empty BB Credit or port ID field shows an error instead.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == primaryAddButton) {
 
                if(feature.equals("NPIV")){
                    configureNPIVMaxLoginlimit();
                }
                else if (feature.equals("BB Credit")) {
                        String bbCredit = m_textFieldPortBBCredit.getText();
                        if (bbCredit != null && bbCredit.length() > 0) {
                            // The field's NumericDocument keeps the text to digits, so the parse
                            // is expected to succeed here.
                            int bb_credit = Integer.parseInt(bbCredit);
                            if (bb_credit >= 0 )
                                configureBBCredit();
                        } else
                            showDialog("Enter the BB Credit value", JOptionPane.ERROR_MESSAGE,
                                    "Port Action Failed");
                        }else if(feature.equals("Bind PID")){
                         String pid = formattedPortID.getText();
                         if(pid!=null&&pid.length()>0){
                             copyToPortIdCells(pid);
                        }else
                            showDialog("Please enter PortID", JOptionPane.ERROR_MESSAGE,
                                    "Port Action Failed");
                }
          }
        }
 
        
    }
    /**
     * Shows or hides the dialog per the flag, then disposes it and unregisters it from
     * DialogDisposeHandler so no further notifications arrive.
     */
    @Override
    public void isSessionInvalid(boolean flag) {
        setVisible(flag);
            dispose();
            DialogDisposeHandler.getInstance().removeDisposeListener(this);
            
    }
    
}
