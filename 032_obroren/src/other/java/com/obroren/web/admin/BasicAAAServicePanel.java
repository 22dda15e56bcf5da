/*
 * Builds a Swing panel for choosing primary and secondary AAA services and for editing an ordered
 * list of RADIUS servers. Add is offered while fewer than five servers are listed. The outer panel
 * owns the two combo boxes, a JTable backed by RADIUSTableModel, and the buttons.
 * selectedRadiusIndex is shared state that the panel, the table listeners and RADIUSDialog all
 * read. Add and Modify open one reused modal RADIUSDialog, whose OK handler validates the fields
 * and writes into the model's AAAServiceDoc.RadiusList; Remove and the arrow buttons act on the
 * model directly, and updateButtonState then re-derives which controls are enabled. Callers load
 * state with setServerList, then setPrimaryAAA, then setBackupAAA, because each setter fills its
 * combo box from what the previous one left.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class BasicAAAServicePanel extends JPanel {

    private static final String ACTION_ADD_STR = "ADD";
    private static final String ACTION_MODIFY_STR = "MODIFY";
    private static final String ACTION_REMOVE_STR = "REMOVE";

    private static final int ACTION_ADD = 0;
    private static final int ACTION_MODIFY = 1;
    /**
     * The Add button is disabled when the model's row count equals this value.
     */
    private static final int MAX_RADIUS_COUNT  = 5; 
    
    /**
     * Index 0, RADIUS, is removed from primaryCB and reinserted at position 0 by
     * updateButtonState, depending on whether any server is listed.
     */
    private final String primaryServiceChoice[] =
    {"RADIUS", "Switch Database"};
    /**
     * Index 0, Switch Database, is dropped from backupCB whenever Switch Database is the primary
     * choice, which leaves only None.
     */
    private final String backupServiceChoice[] = 
    {"Switch Database", "None"};
    
    private RADIUSDialog radiusDialog;
    private RADIUSTableModel radiusModel;
    private JScrollPane scrollPane;
    private JComboBox primaryCB;
    private JComboBox backupCB;
    /**
     * Package-private so RADIUSDialog can reach the model through its owner reference.
     */
    JTable radiusTable;
    private JButton addBtn;
    private JButton modifyBtn;
    private JButton removeBtn;
    private JButton upBtn;
    private JButton downBtn;
    /**
     * Row that Modify, Remove and the arrows act on; -1 means no row. Clicks, keyboard selection,
     * Add and the arrow moves set it, Remove resets it to -1, and RADIUSDialog reads it in
     * setAction and in its OK handler.
     */
    int selectedRadiusIndex = -1;

    /**
     * Column indexes shared by the table model's getValueAt and setValueAt and by the dialog; the
     * ones shown in the table follow the order of columnNames in RADIUSTableModel.
     */
    private static final int SERVER_COLUMN = 0;
    private static final int PORT_COLUMN = 1;
    private static final int SECRET_COLUMN = 4;
    private static final int TIMEOUT_COLUMN = 2;
    private static final int AUTHENTICATION_COLUMN = 3;
    
    private static final int MAX_SERVER_LEN = 100;
    private static final int MIN_SERVER_LEN = 1;
    /**
     * These two bound the port value, 1 to 65535, not its length; validateFields checks the digit
     * count separately against 5.
     */
    private static final int MAX_PORT_LEN = 65535;
    private static final int MIN_PORT_LEN = 1;
    private static final int MAX_SECRET_LEN = 40;
    private static final int MIN_SECRET_LEN = 8;
    /**
     * These bound the timeout value in seconds; validateFields caps the digit count at 2.
     */
    private static final int MAX_TIMEOUT_LEN = 30;
    private static final int MIN_TIMEOUT_LEN = 1;

    private static final String PRIMARYCB_TOOL_TIP1 = "Select primary AAA service";
    private static final String PRIMARYCB_TOOL_TIP2 = "Please configure RADIUS server before " + 
                                                      "enabling RADIUS service";
    private static final String SECONDARYCB_TOOL_TIP1 = "Select secondary AAA service";
    
    /**
     * Both may stay null. Every use of pContext is guarded, so without a context the error
     * messages are not shown to the user. pFrame is read once, as the owner frame, when
     * RADIUSDialog is first built.
     */
    private SwitchAdminContextIf pContext;
    private Frame pFrame;
    
    /**
     * The service panel must be built first, because getBasicCenterPanel ends with
     * updateButtonState, which works on primaryCB.
     */
    public BasicAAAServicePanel() {
        setLayout(new BorderLayout());
        add(getServicePanel(), BorderLayout.NORTH);
        add(getBasicCenterPanel(), BorderLayout.CENTER);
    }
    
    /**
     * Lays the two labels and combo boxes out in one row of four cells. Both combo boxes start
     * empty; setPrimaryAAA and setBackupAAA fill them later.
     */
    public JPanel getServicePanel() {    
        JPanel servicePanel = new JPanel(new GridLayout(1, 4, 10, 10));
        servicePanel.setBorder(new TitledBorder("AAA Services"));
        servicePanel.setMinimumSize(new Dimension(200, 200));
        
        // label
        JLabel primaryLabel = new JLabel("Primary AAA Service", JLabel.RIGHT);
        JLabel secondaryLabel = new JLabel("Secondary AAA Service", JLabel.RIGHT);
        
        primaryCB = new JComboBox();
        primaryCB.setToolTipText(PRIMARYCB_TOOL_TIP1);
        backupCB = new JComboBox();
        backupCB.setToolTipText(SECONDARYCB_TOOL_TIP1);

        servicePanel.add(primaryLabel);
        servicePanel.add(primaryCB);
        servicePanel.add(secondaryLabel);
        servicePanel.add(backupCB);
        Debug.print("Panel. getSize() " + getSize());

        // Keeps the backup choices consistent with the primary. Example: primary changes to Switch
        // Database, so backupCB goes from [Switch Database, None] to [None]. Switching back to
        // RADIUS finds one item and restores [Switch Database, None] with None selected.
        ActionListener enableBackupAAA = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (((String)primaryCB.getSelectedItem()).equals(primaryServiceChoice[1])) {
                    backupCB.removeItem(backupServiceChoice[0]);
                    Debug.print("remove Backup AAA switch DB");
                    backupCB.setSelectedItem(backupServiceChoice[1]);
                } else {
                    // A count of one means Switch Database was removed earlier, so it is
                    // reinserted only once and never duplicated.
                    if (backupCB.getItemCount() == 1) {
                        Debug.print("add Backup AAA switch DB1");
                        backupCB.insertItemAt(backupServiceChoice[0], 0);
                        backupCB.setSelectedItem(backupServiceChoice[1]);
                    } 
                }
                
            }
        };
        primaryCB.addActionListener(enableBackupAAA);
        
        return servicePanel;
    }

    /**
     * Builds the RADIUS table, the Add/Modify/Remove column and the up/down arrows, wires their
     * listeners and sets the initial button state.
     */
    private JPanel getBasicCenterPanel() {
        JPanel radiusPanel = new JPanel(new BorderLayout());
        radiusPanel.setBorder(new TitledBorder("RADIUS Configuration"));
                
        // ==============================
        // TABLE
        // ==============================
        JPanel tablePanel = new JPanel(new GridLayout(1,1));
        // The model starts with no list, so the table is empty until setServerList or an Add
        // supplies one.
        radiusModel = new RADIUSTableModel(this);
        radiusTable = new JTable();
        radiusTable.setModel(radiusModel);
        // Single selection keeps the selection to one row, matching the single
        // selectedRadiusIndex.
        radiusTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
             
        scrollPane = new JScrollPane(radiusTable);
        radiusTable.setToolTipText("Click Add, Modify and Remove buttons to " + 
                                      "manipulate the RADIUS servers");
        renderRadiusTable(radiusTable);  // prepare alignment for the table
        radiusTable.setModel(radiusModel); 
       
        tablePanel.add(scrollPane);
        // ==============================
        // BUTTONS
        // ==============================
        addBtn = new JButton("Add...");
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addRadius();
            }
        });
        addBtn.setToolTipText("Add RADIUS server configuration");
        
         
        modifyBtn = new JButton("Modify...");
        modifyBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                modifyRadius();
            }
        });
        modifyBtn.setToolTipText("Modify RADIUS server configuration");

        removeBtn = new JButton("Remove");
        removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeRadius();
            }
        });
        removeBtn.setToolTipText("Remove RADIUS server configuration");
        
        // put buttons in a gridbaglayout
        
        GridBagLayout gridBagLayout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(gridBagLayout);     
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0, 2, 0, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        // when the component is smaller than the display area, 
        //this controls where the component is placed 
        c.anchor =  GridBagConstraints.WEST;
        
        // option button          
        c.gridx ++;
        // c.gridx was incremented to 1, so the three buttons stack in that column, one grid row
        // each.
        buttonsPanel.add(addBtn, c);
        c.gridy ++;
        buttonsPanel.add(modifyBtn, c);
        c.gridy ++;
        buttonsPanel.add(removeBtn, c);     
        
        buttonsPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

        JPanel arrowPanel = new JPanel(new GridLayout(2, 1));
        c = new GridBagConstraints();
        c.gridx = 1;
        c.insets = new Insets(0, 5, 0, 2); 
        
        
        // loadClass resolves this class, so getResource looks up the relative image path in this
        // class's package directory on the classpath.
        ImageIcon upIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(loadClass(
        "com.obroren.web.admin.BasicAAAServicePanel").getResource(
        "images/tool_up_16.gif")));
        
        ImageIcon downIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(loadClass(
        "com.obroren.web.admin.BasicAAAServicePanel").getResource(
        "images/tool_down_16.gif"))); 
                
        upBtn = new JButton(upIcon);
        upBtn.setToolTipText("Move RADIUS server up");  
        upBtn.setFocusPainted(false);
        upBtn.setMargin(new Insets(0, 0, 0, 0));
        upBtn.setActionCommand("up");
        upBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveUpRadius();
            }
        }); 
        upBtn.setEnabled(false);
        arrowPanel.add(upBtn);

        downBtn = new JButton(downIcon);
        downBtn.setToolTipText("Move RADIUS server down");  
        downBtn.setFocusPainted(false);
        downBtn.setMargin(new Insets(0, 0, 0, 0));
        downBtn.setActionCommand("down");
        downBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveDownRadius();
            }
        });         
        downBtn.setEnabled(false);
        arrowPanel.add(downBtn); 
        
        
        // The arrow pair sits west of the button column inside pbigwrapper, which is placed east
        // of the table.
        JPanel pwrapper = new JPanel(new BorderLayout());
        pwrapper.add(arrowPanel, BorderLayout.NORTH);
        pwrapper.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
        
        JPanel pbigwrapper = new JPanel(new BorderLayout());
        pbigwrapper.add(pwrapper, BorderLayout.WEST);
        pbigwrapper.add(buttonsPanel, BorderLayout.CENTER);
        
        radiusPanel.add(pbigwrapper, BorderLayout.EAST); 
        radiusPanel.add(tablePanel, BorderLayout.CENTER);
        
        // Runs once while the model is empty, so Add starts enabled and Modify, Remove and the
        // arrows start disabled.
        updateButtonState();
       
        // A single click on a cell records its row. Clicks that hit no row or column give a
        // negative index and are ignored.
        radiusTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int r = -1;
                int c = -1;
                Point p = e.getPoint();

                if (e.getClickCount() == 1) {
                    r = radiusTable.rowAtPoint(p);
                    c = radiusTable.columnAtPoint(p);

                    if (r < 0 || c < 0) {
                        return;
                    }

                    RADIUSTableModel rModel = (RADIUSTableModel) radiusTable.getModel();

                    selectedRadiusIndex = r;
                    Debug.print("select row=" + selectedRadiusIndex);

                    updateButtonState();
                }
            }
        });

        // Selection changes made with the keyboard also update the selected row index.
        radiusTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            // Only non-negative rows are taken, so clearing the selection leaves
            // selectedRadiusIndex at its last value.
            public void valueChanged(ListSelectionEvent e) {
                int r = radiusTable.getSelectedRow();
                if (r >= 0) {
                    selectedRadiusIndex = r;
                    updateButtonState();
                }
            }
        });
        
        return radiusPanel;    
    }

    /**
     * Derives all control state from the row count and selectedRadiusIndex. Example with 3 rows:
     * index 0 enables Remove, Modify and Down but not Up. Index 2 enables Up but not Down. Index
     * -1 or 3 disables all four.
     */
    public void updateButtonState() {
        if (radiusModel.getRowCount() == 0) {
            // With no servers, RADIUS cannot be the primary, so it is removed and Switch Database
            // is selected. That setSelectedItem call also notifies the primaryCB action listener,
            // which trims the backup list.
            primaryCB.removeItem(primaryServiceChoice[0]);
            primaryCB.setSelectedItem(primaryServiceChoice[1]);
            primaryCB.setToolTipText(PRIMARYCB_TOOL_TIP2);
        } else {
            primaryCB.setToolTipText(PRIMARYCB_TOOL_TIP1);
            // Fewer than two items means RADIUS was removed earlier, so it is put back ahead of
            // Switch Database.
            if (primaryCB.getItemCount() < 2) {
                primaryCB.insertItemAt(primaryServiceChoice[0], 0);
            }
        }
        
        if (radiusModel.getRowCount() == MAX_RADIUS_COUNT) {
            addBtn.setEnabled(false);
        }
        else {
            addBtn.setEnabled(true);
        }
      
        // An index outside 0 to rowCount-1 counts as no selection.
        if ((selectedRadiusIndex < 0) || 
            (selectedRadiusIndex > (radiusModel.getRowCount() - 1)) ) {
            removeBtn.setEnabled(false);
            modifyBtn.setEnabled(false);
            upBtn.setEnabled(false);
            downBtn.setEnabled(false);
        }
        else {
            removeBtn.setEnabled(true);
            modifyBtn.setEnabled(true);          
            if ( (radiusModel.getRowCount() == 1) ||
                 (selectedRadiusIndex == 0) ) {
                upBtn.setEnabled(false);
            } else {
                upBtn.setEnabled(true);
            }
            if ( (radiusModel.getRowCount() == 1) ||
                 (selectedRadiusIndex == (radiusModel.getRowCount() - 1))) {
                downBtn.setEnabled(false);
            } else {
                downBtn.setEnabled(true);
            }
        }           
      
    }
    
    /**
     * Looks up each column by its header name from the model, so the model must already be
     * installed on the table. The four displayed columns get one shared centered renderer.
     */
    private void renderRadiusTable(JTable radiusTable) {
        RADIUSTableModel rModel = (RADIUSTableModel) radiusTable.getModel();

        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        radiusTable.getColumn(rModel.getColumnName(SERVER_COLUMN)).setCellRenderer(centerRenderer);
        radiusTable.getColumn(rModel.getColumnName(AUTHENTICATION_COLUMN)).setCellRenderer(centerRenderer);
        radiusTable.getColumn(rModel.getColumnName(PORT_COLUMN)).setCellRenderer(centerRenderer);
        radiusTable.getColumn(rModel.getColumnName(TIMEOUT_COLUMN)).setCellRenderer(centerRenderer);

    }
    
    // This function is called when the Add... button is clicked.
    public void addRadius() {
        // One dialog instance is created on first use and then reused. Later calls only switch it
        // to ADD mode, which clears the server name and restores the default port, secret, timeout
        // and protocol.
        if (radiusDialog == null) {
            radiusDialog = new RADIUSDialog(this, ACTION_ADD);
            radiusDialog.setSize(new Dimension(500, 270));
            if (pContext != null) {
                radiusDialog.setLocationRelativeTo(pContext.getAppletParentFrame());
            }
        } else {
            radiusDialog.setAction(ACTION_ADD);
        }
    
        // show the dialog
        radiusDialog.showRadiusDialog(true);
        // The dialog is modal, so this point is reached only after OK, Cancel or Escape hides it.
        // Whatever the outcome, when rows exist the last one is selected, which is where an added
        // server lands; a fourth server gives index 3.
        if (radiusModel.getRowCount() > 0) {
            selectedRadiusIndex = radiusModel.getRowCount() - 1;
            Debug.print("selectedRadiusIndex=" + selectedRadiusIndex);
            radiusTable.setRowSelectionInterval(selectedRadiusIndex, selectedRadiusIndex);
        }
        updateButtonState();
    }
    
    // This function is called when the Modify... button is clicked.
    public void modifyRadius() {
        // Acts only on a valid selected row. The dialog reads that row in setAction, so
        // selectedRadiusIndex must be set before setAction runs.
        Debug.print("Call modify Radius, index=" + selectedRadiusIndex);
        
        if ((selectedRadiusIndex > -1) && (selectedRadiusIndex < radiusModel.getRowCount())) {
            if (radiusDialog == null) {
                radiusDialog = new RADIUSDialog(this, ACTION_MODIFY);
                radiusDialog.setSize(new Dimension(500, 270));
                if (pContext != null) {
                    radiusDialog.setLocationRelativeTo(pContext.getAppletParentFrame());
                }
            }
          
            // Called on every opening, including right after construction, so the fields are
            // reloaded from the row selected now.
            radiusDialog.setAction(ACTION_MODIFY);
            // show the dialog
            radiusDialog.showRadiusDialog(true);
            // Selects the row again after the modal dialog closes, because the OK handler's
            // fireTableDataChanged makes JTable clear its selection.
            radiusTable.setRowSelectionInterval(selectedRadiusIndex, selectedRadiusIndex);
        } else {
            needToSelectARow();
        }
    }
    
    // This function is called when the Remove button is clicked.
    public void removeRadius() {
        // The same row-range check as modifyRadius; without a valid row only the select-a-row
        // message appears.
        if ((selectedRadiusIndex > -1) && (selectedRadiusIndex < radiusModel.getRowCount())) {
            String primaryCBStr = (String)primaryCB.getSelectedItem();
            String secondaryCBStr = (String)backupCB.getSelectedItem();
            
            // Refuses to delete the only server while RADIUS is primary and None is the backup;
            // the user must first pick Switch Database as primary. With Switch Database as backup,
            // the removal goes ahead, and updateButtonState then switches the primary to Switch
            // Database.
            if (radiusModel.getRowCount() == 1 &&
                primaryCBStr.equals(primaryServiceChoice[0]) &&
                secondaryCBStr.equals(backupServiceChoice[1])) {
                    if (pContext != null) {
                        pContext.showException("Can not remove the last RADIUS server in use. Please select " +
                        "\nSwitch Database as Primary AAA Service first.");
                    }
                    return;
            }
            
            radiusModel.removeRadius(selectedRadiusIndex);
            // The removed row no longer exists, so nothing stays selected, and Modify, Remove and
            // the arrows become disabled.
            selectedRadiusIndex = -1;
            updateButtonState();
        }
        else {
            needToSelectARow();
        }
    }
    
    // This function is called when the MoveUp button is clicked.
    public void moveUpRadius() {
        // Needs a row with another row above it; index 0 or -1 ends in the select-a-row message.
        // Example: index 2 swaps rows 1 and 2, and the selection follows to row 1.
        if ((selectedRadiusIndex < radiusModel.getRowCount()) &&
            (selectedRadiusIndex > 0) ) {
            radiusModel.swapRadiusRow(selectedRadiusIndex - 1, selectedRadiusIndex);
            --selectedRadiusIndex;
            radiusTable.setRowSelectionInterval(selectedRadiusIndex, selectedRadiusIndex);
            updateButtonState();    
        } else {
            needToSelectARow();
        }
    }
    
    // This function is called when the MoveDown button is clicked.
    public void moveDownRadius() {
        // Needs a row with another row below it. With 4 rows, index 3 fails, while index 1 swaps
        // rows 1 and 2 and moves the selection to row 2.
        if ((selectedRadiusIndex < (radiusModel.getRowCount() - 1)) && (selectedRadiusIndex >= 0)) {
            radiusModel.swapRadiusRow(selectedRadiusIndex + 1, selectedRadiusIndex);
            ++selectedRadiusIndex;
            radiusTable.setRowSelectionInterval(selectedRadiusIndex, selectedRadiusIndex);
            updateButtonState();            
        } else {
            needToSelectARow();
        }
    }
    
    /**
     * The message is shown through the context when there is one, and is written through
     * Debug.print in every case.
     */
    public void needToSelectARow() {
        String message = "Please select a radius server first";
        if (pContext != null) {
            pContext.showException(message);
        }
        Debug.print(message);
    }
    
    /**
     * Takes effect only if called before the first Add or Modify, since the frame is read only
     * when the dialog is constructed.
     */
    public void setParentFrame(Frame f) {
        this.pFrame = f;
    }
       
    /**
     * The context shows error messages and supplies the parent frame that the dialog is positioned
     * against.
     */
    public void setParentContext(SwitchAdminContextIf context) {
        this.pContext = context;
    }

    public String getPrimaryAAA() {
        return (String) primaryCB.getSelectedItem(); 
    }
    
    /**
     * Fills primaryCB only while it is empty, and offers RADIUS only if the model already holds
     * servers, so setServerList should come first. Selecting a value that is not in a non-editable
     * combo box leaves the selection unchanged.
     */
    public void setPrimaryAAA(String p) {
        if (primaryCB.getItemCount() == 0) {
            if (radiusModel.getRowCount() > 0) {
                primaryCB.addItem(primaryServiceChoice[0]);
            }
            primaryCB.addItem(primaryServiceChoice[1]);
        }
        primaryCB.setSelectedItem(p);
    }
    
    public String getBackupAAA() {
        return (String) backupCB.getSelectedItem();
    }
    
    /**
     * Fills backupCB only while it is empty, and offers Switch Database only when RADIUS is the
     * selected primary, so setPrimaryAAA should run first.
     */
    public void setBackupAAA(String b) {
        if (backupCB.getItemCount() == 0) {
            if (primaryServiceChoice[0].equals(primaryCB.getSelectedItem())) {
                    Debug.print("add Backup AAA 2");
                backupCB.addItem(backupServiceChoice[0]);
            }
            backupCB.addItem(backupServiceChoice[1]);
        }
        backupCB.setSelectedItem(b);
    }
    
    public RADIUSTableModel getRadiusTableModel() {
        return radiusModel;
    }
    
    /**
     * Returns the model's list field itself, which stays null until a list is set or a server is
     * added.
     */
    public AAAServiceDoc.RadiusList getServerList() {
        return radiusModel.getRadiusList();
    }
    
    public void setServerList(AAAServiceDoc.RadiusList s) {
        radiusModel.setRadiusList(s);
    }
    
    /**
     * The value is not checked here; updateButtonState and the button handlers treat out-of-range
     * values as no selection.
     */
    public void setSelectedRadiusIndex(int r) {
        selectedRadiusIndex = r;
    }
    
    // =================== main for testing purpose ===================
    public static void main(String[] args) {
        JFrame f = new JFrame("Basic AAA Service Test");
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        JTabbedPane tabbedPane = new JTabbedPane();

        tabbedPane.addTab("Basic AAA Service", new BasicAAAServicePanel());

        f.getContentPane().setLayout(new BorderLayout());
        f.getContentPane().add(tabbedPane, BorderLayout.CENTER);
        f.setSize(500, 500);
        f.setVisible(true);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked Error, so the icon-loading
     * expressions need no try block.
     */
    static Class loadClass(String clsName) {
        try {
            return Class.forName(clsName);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    //////////////////// RADIUSDialog /////////////////////
    // Inner class ---------------------
    // ---- RADIUSDialog ----
    static final class RADIUSDialog extends JDialog implements ActionListener {
        /**
         * The order must match the items added to cbProtocol, because getAuthProtocol indexes this
         * array with the combo box's selected index.
         */
        private final String[] AuthProtocol = {"CHAP", "PAP"};

        private static final int MAX_RADIUSNAME_LENGTH = 40;
        
        private static final int RADIUS_CHAP_PROTO = 0;
        private static final int RADIUS_PAP_PROTO = 1;
        
        private static final String RADIUS_DEFAULT_SECRET = "sharedsecret";
        private static final int RADIUS_DEFAULT_PORT = 1812;
        private static final int RADIUS_DEFAULT_TIMEOUT = 3;
        /**
         * Index into cbProtocol; 0 is CHAP, the first item added.
         */
        private static final int RADIUS_DEFAULT_PROTO = RADIUS_CHAP_PROTO;

        private static final int RADIUS_MIN_TIMEOUT = 1;
        private static final int RADIUS_MAX_TIMEOUT = 30;

        private static final int RADIUS_MIN_SECRET_LEN = 8;
        private static final int RADIUS_MAX_SECRET_LEN = 40;
        
        private static final String ACTION_OK_STR = "OK";
        private static final String ACTION_CANCEL_STR = "CANCEL";
                
        private String addMessage = "Please enter new RADIUS configuration information";
        private String modifyMessage = "Please modify RADIUS configuration information";
        private String label[] = {"RADIUS Server", "Port", "Secret String", "Timeout(s)", "Authentication"};
        private JButton ok;
        private JButton cancel;
        private JTextField serverTf;
        private JTextField secretTf;
        private JNumericTextField portTf;
        private JNumericTextField timeoutTf;
        private JComboBox cbProtocol;
        
        /**
         * Reassigned by setAction before each showing.
         */
        private int action = ACTION_ADD; //Default is ADD
        private final BasicAAAServicePanel owner;

        /**
         * The content panels are built before pack so that pack has something to size.
         * getDialogCenterPanel also calls setAction, which fills the fields for the given action.
         */
        public RADIUSDialog(BasicAAAServicePanel owner, int action) {
            super(owner.pFrame, "SwitchAdmin: RADIUS Configuration", true);
            this.owner = owner;
            this.action = action;
            getContentPane().add(getDialogCenterPanel(), BorderLayout.CENTER);
            getContentPane().add(getDialogSouthPanel(),  BorderLayout.SOUTH);
            // pack sizes the dialog from the overridden getPreferredSize, 200 by 100. The panel
            // then sets 500 by 270 after construction.
            pack();
        }
        
        /**
         * Fills all five fields at once. The protocol is selected by value, so a string other than
         * CHAP or PAP leaves the previous choice.
         */
        public void setRADIUSDialog(String sname, int port, String secret, int ti, String protocol) {
            serverTf.setText(sname);
            secretTf.setText(secret);
            portTf.setText(String.valueOf(port));
            timeoutTf.setText(String.valueOf(ti));
            cbProtocol.setSelectedItem(protocol);
        }
        
        /**
         * ADD clears the server name and restores the defaults. MODIFY locks the server name so
         * that only the other values can change, then loads the selected row.
         */
        public void setAction(int a) {
            action = a;
            switch (action) {
                case ACTION_ADD:
                    serverTf.setText("");
                    serverTf.setEditable(true);  
                    serverTf.requestFocus();
                    secretTf.setText(RADIUS_DEFAULT_SECRET);
                    portTf.setText(Integer.toString(RADIUS_DEFAULT_PORT));
                    timeoutTf.setText(Integer.toString(RADIUS_DEFAULT_TIMEOUT));
                    cbProtocol.setSelectedIndex(RADIUS_DEFAULT_PROTO);
                    break;
                case ACTION_MODIFY:
                {
                    serverTf.setEditable(false);    
                    portTf.requestFocus();
                    // Port, timeout and protocol come from the table model as strings. The secret
                    // is read from the list entry, because the table has no secret column.
                    RADIUSTableModel radiusm = (RADIUSTableModel) owner.radiusTable.getModel();
                    AAAServiceDoc.RadiusList r = radiusm.getRadiusList();
                    AAAServiceDoc.RadiusInfo radius = null;
                    if ((owner.selectedRadiusIndex > -1) && 
                        (owner.selectedRadiusIndex < radiusm.getRowCount())) {
                        // put current radius data
                        serverTf.setText((String)radiusm.getValueAt(owner.selectedRadiusIndex, SERVER_COLUMN));
                        portTf.setText((String)radiusm.getValueAt(owner.selectedRadiusIndex, PORT_COLUMN));
                        portTf.requestFocus();  
                        // Without a list, the secret field keeps its previous text.
                        if (r != null) {
                            radius = (AAAServiceDoc.RadiusInfo) r.get(owner.selectedRadiusIndex);
                            secretTf.setText(radius.getSecret());
                        }
                        timeoutTf.setText((String)radiusm.getValueAt(owner.selectedRadiusIndex, TIMEOUT_COLUMN));
                        cbProtocol.setSelectedItem(radiusm.getValueAt(owner.selectedRadiusIndex, AUTHENTICATION_COLUMN));
                    }
                    break;  
                }
                default:
                    break;
            }
        }
        
        // get server name
        public String getServerName() {
            return serverTf.getText();
        }
        
        public String getSecretString() {
            return secretTf.getText();
        }

        // get server port
        public String getPortNumber() {
            return portTf.getText();
        }

        // get timeout
        public String getTimeout() {
            return timeoutTf.getText();
        }

        // get authentication protocol
        public String getAuthProtocol() {
            return AuthProtocol[cbProtocol.getSelectedIndex()];
        }
        
        /**
         * JDialog calls this while it is being constructed, before this class's fields are set, so
         * it only registers the Escape binding. Escape later hides the dialog like Cancel and
         * leaves the model untouched.
         */
        protected JRootPane createRootPane() {
            KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            JRootPane rootPane = new JRootPane();
            rootPane.registerKeyboardAction(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    showRadiusDialog(false);
                }
            }, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
            return rootPane;
        }

        
        /**
         * Labels and fields go into two five-row grids placed side by side. They are added in the
         * same order, so each label lines up with its field.
         */
        private JPanel getDialogCenterPanel() {  
            JPanel pLabel = new JPanel(new GridLayout(5, 1, 10, 10));
            pLabel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
            
            JPanel pField = new JPanel(new GridLayout(5, 1, 10, 10));
            pField.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
            
            JPanel pWrapper = new JPanel(new BorderLayout());
            pWrapper.setBorder(new EmptyBorder(new Insets(20, 20, 0, 20)));

            // label
            JLabel l1 = new JLabel(label[0], JLabel.LEFT);
            JLabel l2 = new JLabel(label[1], JLabel.LEFT);
            JLabel l3 = new JLabel(label[2], JLabel.LEFT);
            JLabel l4 = new JLabel(label[3], JLabel.LEFT);
            JLabel l5 = new JLabel(label[4], JLabel.LEFT);

            // textField
            serverTf = new JTextField("");

            secretTf = new JTextField(RADIUS_DEFAULT_SECRET);
            
            // The numeric fields take their value bounds at construction; the port uses the
            // panel's 1 to 65535 range.
            portTf = new JNumericTextField(MIN_PORT_LEN, MAX_PORT_LEN);
            
            timeoutTf = new JNumericTextField(RADIUS_MIN_TIMEOUT, RADIUS_MAX_TIMEOUT);

            cbProtocol = new JComboBox();

            // construct values panel
            pLabel.add(l1);
            pField.add(serverTf);
            pLabel.add(l2);
            pField.add(portTf);
            pLabel.add(l3);
            pField.add(secretTf);
            pLabel.add(l4);
            pField.add(timeoutTf);
            pLabel.add(l5);
            cbProtocol.addItem(AuthProtocol[0]);
            cbProtocol.addItem(AuthProtocol[1]);
            pField.add(cbProtocol);

            pLabel.setToolTipText("Add/Modify RADIUS information and click OK");

            pWrapper.add(pLabel, BorderLayout.WEST);
            pWrapper.add(pField, BorderLayout.CENTER);

            // Runs last, because setAction writes into the fields created above.
            setAction(action);
      
            return pWrapper;
        }
        /**
         * Reports 200 by 100 whatever the content needs. pack in the constructor uses this size,
         * and the panel resizes the dialog afterwards.
         */
        public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();
            size = new Dimension();
            size.setSize(200, 100);
            return size;
        }
        
        /**
         * Enter activates OK through the root pane's default button, which is set again on every
         * opening and closing.
         */
        public JPanel getDialogSouthPanel() {
            // prepare button panel
            JPanel pButton = new JPanel(new FlowLayout(FlowLayout.CENTER));
            pButton.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));

            ok = new JButton("OK");
            cancel = new JButton("Cancel");

            pButton.add(ok);
            pButton.add(cancel);


            ok.setActionCommand(ACTION_OK_STR);
            cancel.setActionCommand(ACTION_CANCEL_STR);

            ok.addActionListener(this);
            cancel.addActionListener(this);

            //set default button
            JRootPane rp = this.getRootPane();
            rp.setDefaultButton(ok);

            return pButton;
        }
        
        /**
         * OK validates the fields, then adds or updates an entry and hides the dialog. A failed
         * check returns early and leaves the dialog open so the user can correct the input. Cancel
         * only hides the dialog.
         */
        public void actionPerformed(ActionEvent e) {
            String mesg = "";
            String command = e.getActionCommand();
            AAAServiceDoc.RadiusInfo radius;
            if (command.equalsIgnoreCase(ACTION_OK_STR)) {
                if (validateFields()  == false) {
                    return;
                }
                RADIUSTableModel radiusm = (RADIUSTableModel) owner.radiusTable.getModel();
                AAAServiceDoc.RadiusList r = radiusm.getRadiusList();
                
                Debug.print("radiusm.getRadiusList() = " + r);
                if (action == ACTION_ADD) {
                    radius = new AAAServiceDoc.RadiusInfo();  
                    
                    // The trimmed copy is used only for this emptiness check. validateFields
                    // accepts a name of three spaces (length 3), but it trims to length 0 and is
                    // rejected here. The stored name is the text as typed.
                    String rd = serverTf.getText();
                    rd = rd.trim();
                    
                    if (rd.length() == 0) {
                        if (owner.pContext != null) {
                            owner.pContext.showException("Please enter RADIUS server name");
                        }
                        return;         
                    }
                           
                    radius.setServer(serverTf.getText());
                    radius.setPort(Integer.parseInt(portTf.getText()));
                    radius.setSecret(secretTf.getText());
                    radius.setTimeout(Integer.parseInt(timeoutTf.getText()));
                    radius.setAuth((String)cbProtocol.getSelectedItem());
                    // A new list is created on the first add, and setRadiusList then installs it
                    // in the model. An existing list is checked with containsByKey before the
                    // entry is appended, and a match keeps the dialog open.
                    if (r == null) {
                        r = new AAAServiceDoc.RadiusList();
                    } else {
                        if (r.containsByKey(radius)) {
                            if (owner.pContext != null) {
                                owner.pContext.showException("Duplicate RADIUS server. Please enter a different RADIUS name");
                            }
                            return;
                        }
                    }
                    r.add(radius);
                    radiusm.setRadiusList(r); 
                    radiusm.fireTableDataChanged();
                }
                // MODIFY writes every field into the list entry at the selected row. It then also
                // passes port, timeout and protocol through the model's setValueAt, which fires no
                // event itself, so fireTableDataChanged follows.
                if ((action == ACTION_MODIFY) && (r != null) 
                      &&(owner.selectedRadiusIndex >= 0) && 
                         (owner.selectedRadiusIndex < radiusm.getRowCount())) {
                    radius = (AAAServiceDoc.RadiusInfo)r.get(owner.selectedRadiusIndex);
                    radius.setServer(serverTf.getText());
                    radius.setPort(Integer.parseInt(portTf.getText()));
                    radius.setSecret(secretTf.getText());
                    radius.setTimeout(Integer.parseInt(timeoutTf.getText()));
                    radius.setAuth((String)cbProtocol.getSelectedItem());
                    Debug.print("actionPerformed, selectedRadiusIndex=" + owner.selectedRadiusIndex);
                    radiusm.setValueAt(portTf.getText(), owner.selectedRadiusIndex, PORT_COLUMN);
                    radiusm.setValueAt(timeoutTf.getText(), owner.selectedRadiusIndex, TIMEOUT_COLUMN);
                    radiusm.setValueAt(cbProtocol.getSelectedItem(), owner.selectedRadiusIndex, AUTHENTICATION_COLUMN);
                    radiusm.fireTableDataChanged();
                }
            } else if (command.equalsIgnoreCase(ACTION_CANCEL_STR)) {
                Debug.print("Cancel the action");
                // do nothing
            
            }
            // Reached after Cancel and after a successful OK. Hiding the dialog lets the panel's
            // modal showRadiusDialog(true) call return.
            JRootPane rp = this.getRootPane();
            rp.setDefaultButton(ok);
            showRadiusDialog(false);
        }
        
        /**
         * Collects every failing rule into one message instead of stopping at the first. Any
         * failure shows that message and keeps the dialog open.
         */
        public boolean validateFields() {
            StringBuffer sb = new StringBuffer();
            if ((serverTf.getText().length() > MAX_SERVER_LEN) || (serverTf.getText().length() < MIN_SERVER_LEN))  {
                sb.append("Please enter a RADIUS server name between 1 and 100 characters.\n");
            }
            
            // The length checks come first and short-circuit, so an empty port (length 0) is
            // reported without calling parseInt. A port of 70000 has 5 digits but parses above
            // 65535, so it fails.
            if ((portTf.getText().length() > 5) || 
                (portTf.getText().length() < MIN_PORT_LEN) ||
                (Integer.parseInt(portTf.getText()) > MAX_PORT_LEN) ||
                (Integer.parseInt(portTf.getText()) < MIN_PORT_LEN) ) {
                sb.append("Please enter a port number within the range 1 to 65535.\n");
            }
            
            if ((secretTf.getText().length() > MAX_SECRET_LEN) ||
                (secretTf.getText().length() < MIN_SECRET_LEN)) {
                sb.append("Please enter a secret string between 8 and 40 characters.\n");
            }
            
            // A timeout of 100 fails on its 3 digits before parsing. A timeout of 45 passes the
            // length check but exceeds 30.
            if ((timeoutTf.getText().length() > 2) || (timeoutTf.getText().length() < MIN_TIMEOUT_LEN) ||
                (Integer.parseInt(timeoutTf.getText()) > MAX_TIMEOUT_LEN) ||
                (Integer.parseInt(timeoutTf.getText()) < MIN_TIMEOUT_LEN)) {
                sb.append("Please enter a timeout value within the range 1 to 30.\n");
            }
            if (sb.length() > 0) {
                if (owner.pContext != null) {
                    owner.pContext.showException(sb.toString());
                }
                Debug.print(sb.toString());
                return false;
            }
            return true;
        }
        
        /**
         * Acts on owner.radiusDialog, which is this same reused instance once the panel has stored
         * it. Because the dialog is modal, setVisible(true) returns only after the dialog is
         * hidden again, so the focus and default-button steps after it run on closing.
         */
        public void showRadiusDialog(boolean b) {
            if(owner.radiusDialog != null) {
                owner.radiusDialog.setVisible(b);
                if (b == true) {
                    owner.requestFocus();
                    if (action == ACTION_ADD) {
                        serverTf.requestFocus();
                    } else if (action == ACTION_MODIFY) {
                        portTf.requestFocus();
                    }
                    JRootPane rp = this.getRootPane();
                    rp.setDefaultButton(ok);
                } else {
                    JRootPane rp = this.getRootPane();
                    rp.setDefaultButton(ok);
                    if (action == ACTION_ADD) {
                        serverTf.requestFocus();
                    } else {
                        portTf.requestFocus();
                    }
                }
            } 
            
        }
    }
   // ------------------------------------------------------------- 
   // RADIUS Table Model
   //------------------------------------------------------------- 
    static class RADIUSTableModel extends AbstractTableModel {
        
        /**
         * Table model over an AAAServiceDoc.RadiusList that shows four columns, leaving out the
         * secret. A null list counts as zero rows. The list-changing methods fire
         * fireTableDataChanged, while setValueAt does not, so its caller fires the event.
         */
        final String[] columnNames = {"RADIUS Server",
                                      "Port",
                                      "Timeout(s)",
                                      "Authentication"};
        
        private int maxRadius;
        /**
         * Last entry created by addNewRadius; getNewRadius returns it.
         */
        private AAAServiceDoc.RadiusInfo newRadius;
        
        private AAAServiceDoc.RadiusList radiusList;

        private final BasicAAAServicePanel owner;
        
        private RADIUSTableModel(BasicAAAServicePanel owner) {
            this.owner = owner;
        }

        /**
         * Walks from the last index down, so each remaining index stays valid while entries are
         * removed. The list object itself is kept.
         */
        public void clearRadiusData() {
            if (radiusList == null) {
                return;
            }
            for(int j = radiusList.size() - 1; j >= 0; --j) {
                radiusList.remove(j);
            }
            fireTableDataChanged();
        }
        
        /**
         * Out-of-range indexes are ignored, and no event is fired.
         */
        public void removeRadius(int index) {
            if (radiusList == null) {
                return;
            }
            if (index >= 0 && index < radiusList.size()) {
                radiusList.remove(index);
                fireTableDataChanged();
            }
        }
        
        /**
         * Only the upper bounds are checked; the panel's arrow handlers pass only non-negative
         * rows. The change event fires even when no swap happened.
         */
        public void swapRadiusRow(int r1, int r2) {
            if (radiusList == null) {
                return;
            }
            if ((r1 < radiusList.size()) && (r2 < radiusList.size())) {
                AAAServiceDoc.RadiusInfo ri1 = (AAAServiceDoc.RadiusInfo)radiusList.get(r1);
                radiusList.set(r1, radiusList.get(r2));
                radiusList.set(r2, ri1);
            }
            fireTableDataChanged();
        }         
        
        //Returns the number of columns in the model
        public int getColumnCount() {
            return columnNames.length;
        }

        //Returns the number of rows in the model
        public int getRowCount() {
            if (radiusList != null) {
                return radiusList.size();
            }
            else {
                return 0; 
            }
           
        }

        //Returns the name of the column at columnIndex
        public String getColumnName(int columnIndex) {
            return columnNames[columnIndex];
        }

        //Returns the value for the cell at columnIndex and rowIndex. 
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Returns an empty string for a missing list, a row past the end, a null entry, or a
            // column index with no case.
            String val = "";
            
            if (radiusList == null) {
                return val;
            }
            
            if (rowIndex >= radiusList.size()) {
                return val;
            }
 
            AAAServiceDoc.RadiusInfo r = (AAAServiceDoc.RadiusInfo) radiusList.get(rowIndex);
            if (r == null) {
                return val;
            }
            switch (columnIndex) {
                case SERVER_COLUMN:
                    val = r.getServer();
                    break;
                case PORT_COLUMN: 
                    val = String.valueOf(r.getPort());
                    break;
                case TIMEOUT_COLUMN:
                    val = String.valueOf(r.getTimeout());
                    break;
                case AUTHENTICATION_COLUMN:
                    val = r.getAuth();
                    break;
                default:
                    break;
            }
            return val;                  
        }

        //Sets the value for the cell at columnIndex and rowIndex
        public void setValueAt(Object o, int rowIndex, int columnIndex) {
            // Ignores null or blank values. Port and timeout go through Integer.parseInt, so
            // non-numeric text throws NumberFormatException.
            if (o == null) {
                return;
            }
            
            String val = (String) o;
            if (val == null || val.trim().equals(""))  {
                return;
            }
            if (rowIndex >= radiusList.size()) {
                return;
            }
 
            AAAServiceDoc.RadiusInfo r = (AAAServiceDoc.RadiusInfo) radiusList.get(rowIndex);
            if (r == null) {
                return;
            }
            switch (columnIndex) {
                case SERVER_COLUMN:
                    r.setServer(val);
                    break;
                case PORT_COLUMN: 
                    r.setPort(Integer.parseInt(val));
                    break;
                case TIMEOUT_COLUMN:
                    r.setTimeout(Integer.parseInt(val));
                    break;
                case AUTHENTICATION_COLUMN:
                    r.setAuth(val);
                    break;
                default:
                    break;
            } 

        }

        //Returns the most specific superclass for the all the cell values in the column.
        //This is used by the JTable to set up a default renderer and editor for the column.
        public Class getColumnClass(int columnIndex) {
            // Takes the class of row 0's value. With no rows, getValueAt returns an empty string,
            // so every column reports String.
            return getValueAt(0, columnIndex).getClass();
        }

        //Return whether the cell at columnIndex and rowIndex is editable
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // No cell is edited in place; all changes go through RADIUSDialog and the panel's
            // buttons.
            return false;
        }
        
        public AAAServiceDoc.RadiusInfo getNewRadius() {
            return newRadius;
        }
        
        /**
         * Creates the list on demand and appends a blank entry, which is remembered in newRadius.
         */
        public void addNewRadius() {
            if (radiusList == null) {
                radiusList = new AAAServiceDoc.RadiusList();
            }
            newRadius = new AAAServiceDoc.RadiusInfo();
            radiusList.add(newRadius);
            fireTableDataChanged();
        }
        
        /**
         * Stores the given list reference itself and refreshes the table.
         */
        public void setRadiusList(AAAServiceDoc.RadiusList r) {
            radiusList = r;
            fireTableDataChanged();
        }
        
        public AAAServiceDoc.RadiusList getRadiusList() {
            return radiusList;
        }

        /**
         * Delegates to containsByKey; with no list, nothing counts as a duplicate.
         */
        public boolean isDuplicated(AAAServiceDoc.RadiusInfo r) {
            boolean duplicat = false;
            if (radiusList != null) {
                duplicat = radiusList.containsByKey(r);
            }
            return duplicat;
        }

    }  // inner class RADIUSTableModel
        
}
