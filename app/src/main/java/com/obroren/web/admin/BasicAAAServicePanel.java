/*
 * Builds a Swing panel for choosing a primary and a secondary AAA service and for keeping an
 * ordered list of RADIUS server entries. Row clicks and keyboard selection set the shared
 * selectedRadiusIndex. The Add, Modify, Remove, Up and Down handlers, the modal RADIUSDialog and
 * updateButtonState all read that index. RADIUSDialog checks its fields and writes entries into
 * the RadiusList held by RADIUSTableModel. After each change, updateButtonState fits the combo box
 * contents and button states to the row count and the selection, then lets the permission
 * renderers narrow them. setServerList should run before setPrimaryAAA, and setPrimaryAAA before
 * setBackupAAA, because each setter fills an empty combo box from the current row count or the
 * current primary choice.
 */
package com.obroren.web.admin;

import com.obroren.dm.access.PermissionType;
import com.obroren.web.admin.AAAServiceDoc.RadiusInfo;
import com.obroren.web.admin.AAAServiceDoc.RadiusList;
import com.obroren.web.common.Debug;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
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

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The combo box entries come from the primaryServiceChoice and backupServiceChoice arrays, read by
 * fixed index. The indexes matter because entries are removed and put back at positions 0 and 1.
 */
public class BasicAAAServicePanel extends JPanel implements SwitchAdminConstantsIf {

   private static final String ACTION_ADD_STR = "ADD";
   private static final String ACTION_MODIFY_STR = "MODIFY";
   private static final String ACTION_REMOVE_STR = "REMOVE";
   /**
    * Mode codes handed to RADIUSDialog. setAction and actionPerformed branch on them to either
    * build a new entry or edit the selected one.
    */
   private static final int ACTION_ADD = 0;
   private static final int ACTION_MODIFY = 1;
   
   /**
    * Not final, because setMaxRADIUSCount overwrites it. updateButtonState disables Add only when
    * the row count equals this value exactly, for example 5 rows with the default of 5.
    */
   private int MAX_RADIUS_COUNT = 5;
   /**
    * Created by the first addRadius or modifyRadius call and reused afterwards, so its owner frame
    * is whatever pFrame held at that first call.
    */
   private RADIUSDialog radiusDialog;
   private RADIUSTableModel radiusModel;
   private JScrollPane scrollPane;
   private JComboBox primaryCB;
   private JComboBox backupCB;
   JTable radiusTable;
   // primaryCB and backupCB
   private UIContextRenderer r_primaryCB;
   private UIContextRenderer r_backupCB;
   /**
    * Permission renderer for the whole button group. Its render() is one of the last steps of
    * updateButtonState, so access limits override the selection-based enabling done before it.
    */
   private UIContextRenderer r_radiusPanel;
    
   JButton addBtn;
   JButton modifyBtn;
   JButton removeBtn;
   JButton upBtn;
   JButton downBtn;
  
   /**
    * Index of the chosen table row, or -1 for none. The table listeners, the move methods and
    * removeRadius write it. RADIUSDialog reads it directly to know which entry to load and
    * overwrite.
    */
   int selectedRadiusIndex = -1;
  
   /**
    * SERVER, PORT, TIMEOUT and AUTHENTICATION indexes match the order of
    * RADIUSTableModel.columnNames. renderRadiusTable turns them into header names to find the
    * table columns.
    */
   private static final int SERVER_COLUMN = 0;
   private static final int PORT_COLUMN = 1;
   private static final int SECRET_COLUMN = 4;
   private static final int TIMEOUT_COLUMN = 2;
   private static final int AUTHENTICATION_COLUMN = 3;
   
   /**
    * In validateFields the server and secret pairs bound text lengths. The port and timeout pairs
    * bound the parsed numeric values.
    */
   private static final int MAX_SERVER_LEN = 100;
   private static final int MIN_SERVER_LEN = 1;

   private static final int MAX_PORT_LEN = 65535;
   private static final int MIN_PORT_LEN = 1;
   
   private static final int MAX_SECRET_LEN = 40;
   private static final int MIN_SECRET_LEN = 8;
   
   private static final int MAX_TIMEOUT_LEN = 30;
   private static final int MIN_TIMEOUT_LEN = 1;
   
   private static final String PRIMARYCB_TOOL_TIP1= "Select primary AAA service";
   private static final String PRIMARYCB_TOOL_TIP2 = "Please configure RADIUS server before enabling RADIUS service";
   private static final String SECONDARYCB_TOOL_TIP1 = "Select secondary AAA service";
   
   /**
    * Optional. Every message path checks it for null, so without a context (as in main) errors and
    * hints only reach Debug.print or are not shown at all.
    */
   private SwitchAdminContextIf pContext;
   /**
    * Owner for RADIUSDialog, read only when the dialog is first built.
    */
   private Frame pFrame;

   /**
    * Builds the service row before the RADIUS section. The order matters: getBasicCenterPanel ends
    * with updateButtonState, which uses primaryCB and the two combo renderers that getServicePanel
    * creates.
    */
   public BasicAAAServicePanel() {
       setLayout(new BorderLayout(  ));
       add(getServicePanel(), BorderLayout.NORTH);
       add(getBasicCenterPanel(), BorderLayout.CENTER);
   } 

   /**
    * Lays out the two labels and combo boxes in one GridBag row (columns 0 to 3). It wires the
    * primary box to reshape the backup list and creates a permission renderer for each box. Both
    * boxes start empty; setPrimaryAAA, setBackupAAA and updateButtonState fill them.
    */
   public JPanel getServicePanel() {
       JPanel servicePanel = new JPanel(new GridBagLayout(  ));
       servicePanel.setBorder(new TitledBorder("AAA Services"));
       JLabel pLabel = new JLabel("Primary AAA Service", SwingConstants.RIGHT);
       JLabel bLabel = new JLabel("Secondary AAA Service", SwingConstants.RIGHT);
       primaryCB = new JComboBox();
       primaryCB.setBorder(BorderFactory.createLineBorder(Color.gray));
       primaryCB.setUI(new ScrollComboUI(this));
       primaryCB.setToolTipText(PRIMARYCB_TOOL_TIP1);
       primaryCB.setPreferredSize(new Dimension(120, 20));
       
       // The tooltip shows the selected entry's text, so an entry cut off by the fixed 210-pixel
       // width can still be read in full.
       backupCB = new JComboBox() {
          public String getToolTipText(MouseEvent evt) {
          	  return getSelectedItem().toString();
          }
       };
       backupCB.setBorder(BorderFactory.createLineBorder(Color.gray));       
       backupCB.setPreferredSize(new Dimension(210, 20));
       backupCB.setUI(new ScrollComboUI(this));
     
       GridBagConstraints c = new GridBagConstraints();
       c.weightx = 1.0;
       c.gridx = 0;
       c.gridy = 0;
       c.gridwidth = 1;
       c.insets = new Insets(0, 0, 2, 0);
       c.fill = GridBagConstraints.NONE;
       c.anchor = GridBagConstraints.EAST;
       servicePanel.add(pLabel, c);
      
       c.gridx++;
       c.insets = new Insets(0, 2, 2, 0);
       c.fill = GridBagConstraints.HORIZONTAL;
       c.anchor = GridBagConstraints.WEST;
       servicePanel.add(primaryCB, c);
      
       c.gridx++; 
       c.gridwidth = 1;
       c.insets = new Insets(2, 0, 2, 0);
       c.fill = GridBagConstraints.NONE;
       c.anchor = GridBagConstraints.EAST;
       servicePanel.add(bLabel, c);
      
       c.gridx++;
       c.insets = new Insets(2, 2, 2, 0);
       c.fill = GridBagConstraints.HORIZONTAL;
       c.anchor = GridBagConstraints.WEST;         
       servicePanel.add(backupCB, c);
       
       // Keeps the backup list consistent with the primary choice. JComboBox fires action events
       // for selection changes made in code too, so the setSelectedItem calls in updateButtonState
       // and setPrimaryAAA also run this listener.
       ActionListener al = new ActionListener (){
	       public void actionPerformed(ActionEvent ae) {
 			  // Example: choosing primary entry 1 leaves the backup box with only entry 2.
 			  // Choosing any other primary entry puts entries 0 and 1 back in front of it. That
 			  // only happens when exactly one item remains, so repeated events do not insert
 			  // duplicates.
 			  if (((String)primaryCB.getSelectedItem()).equals(primaryServiceChoice[1])) {
			     backupCB.removeItem(backupServiceChoice[0]);
			     backupCB.removeItem(backupServiceChoice[1]);
			     Debug.print("remove Backup AAA switch DB");
			     backupCB.setSelectedItem(backupServiceChoice[2]);
			  } else {
			     if(backupCB.getItemCount()== 1){
			         Debug.print("add Backup AAA switch DB1");
			         backupCB.insertItemAt(backupServiceChoice[0], 0);
			         backupCB.insertItemAt(backupServiceChoice[1], 1);
			         backupCB.setSelectedItem(backupServiceChoice[2]);
			      }
		   	  }
	       }
       };
       primaryCB.addActionListener(al);

       // beforeActive runs once per renderer here. Each later updateButtonState calls render() on
       // them, and finalize calls afterDeactive.
       r_primaryCB = new DefaultUIContextRenderer(primaryCB, "SA_AAA_PrimaryService_Selection");
       r_primaryCB.beforeActive();
       
       r_backupCB = new DefaultUIContextRenderer(backupCB, "SA_AAA_SecondaryService_Selection");
       r_backupCB.beforeActive();
       
       return servicePanel;
   }
    
   /**
    * Builds the RADIUS table with Add/Modify/Remove on the right and Up/Down beside them, plus the
    * permission renderer for those buttons. It then runs updateButtonState once to set their first
    * states. The two table listeners keep selectedRadiusIndex in step with mouse and keyboard
    * selection.
    */
   private JPanel getBasicCenterPanel() {
       JPanel centerPanel = new JPanel(new BorderLayout(  ));
       centerPanel.setBorder(new TitledBorder("RADIUS Configuration"));
                         
       JPanel tablePanel = new JPanel(new GridLayout(1,1));
       radiusModel = new RADIUSTableModel(this);
       radiusTable = new JTable();
             
       radiusTable.setModel(radiusModel);
       // Single selection keeps one row index meaningful for every button handler.
       radiusTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
       scrollPane = new JScrollPane(radiusTable);
       radiusTable.setToolTipText("Click Add, Modify and Remove buttons to manipulate the RADIUS servers");
            
       // Must follow setModel, because renderRadiusTable casts the table's model and looks up
       // columns by that model's names.
       renderRadiusTable(radiusTable);
      
       radiusTable.setModel(radiusModel);
       tablePanel.add(scrollPane);
      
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
            	  
       GridBagLayout gbl = new GridBagLayout();
       GridBagConstraints c = new GridBagConstraints();
       JPanel buttonsPanel = new JPanel();
       buttonsPanel.setLayout(gbl);
         
       c.weightx = 1.0;
       c.weighty = 1.0;
       c.gridx = 0;
       c.gridy = 0;
       c.insets = new Insets(0, 2, 0, 0);
       c.fill = GridBagConstraints.HORIZONTAL;
       c.anchor = GridBagConstraints.WEST;
            
       // gridx starts at 0 and is raised to 1 before the first add, so the three buttons stack in
       // column 1, rows 0 to 2.
       c.gridx++;
       buttonsPanel.add(addBtn, c);
       
       c.gridy++;
       buttonsPanel.add(modifyBtn, c);
       
       c.gridy++;
       buttonsPanel.add(removeBtn, c);
         
       buttonsPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
       JPanel upDownPnl = new JPanel(new GridLayout(2, 1));
       // put Up and Down buttons in the same panel
       GridBagConstraints gc = new GridBagConstraints();
       gc.gridx = 1;
       gc.insets = new Insets(0, 5, 0, 2);
       
       // Resolves this class once through loadClass and caches it in basicAAAServicePanelClass.
       // Class.getResource then finds the image relative to this class's package.
       ImageIcon upIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage((basicAAAServicePanelClass == null ? (basicAAAServicePanelClass = loadClass("com.obroren.web.admin.BasicAAAServicePanel")) : basicAAAServicePanelClass).getResource("images/tool_up_16.gif")));
       ImageIcon downIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage((basicAAAServicePanelClass == null ? (basicAAAServicePanelClass = loadClass("com.obroren.web.admin.BasicAAAServicePanel")) : basicAAAServicePanelClass).getResource("images/tool_down_16.gif")));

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
       // Disabled until a row is chosen. The updateButtonState call near the end of this method
       // sets the real states.
       upBtn.setEnabled(false);
       upDownPnl.add(upBtn);
		 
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
       upDownPnl.add(downBtn);
       
       JPanel p3 = new JPanel(new BorderLayout());
       p3.add(upDownPnl, BorderLayout.NORTH);
       p3.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));      
      
       JPanel buttonPnl = new JPanel(new BorderLayout());
       buttonPnl.add(p3, BorderLayout.WEST);
       buttonPnl.add(buttonsPanel, BorderLayout.CENTER);
       
       centerPanel.add(buttonPnl, BorderLayout.EAST);
       centerPanel.add(tablePanel, BorderLayout.CENTER);
       // Anonymous renderer for the whole button group. Only the three view methods do work, and
       // each passes its PermissionType to renderView.
       r_radiusPanel = new AbstractUIContextRenderer(this,"SA_AAA_Radius_Panel"){

            public void addStateChangeListener() {
               // noop
            }

            public void removeStateChangeListener() {
               // noop
            }

            public void renderReadOnlyView() {
               renderView(PermissionType.ReadOnly);
            }

            public void renderNoAccessView() {
               renderView(PermissionType.NoAccess);
            }

            public void renderFullAccessView() {
               renderView(PermissionType.FullAccess);
            }

            public void renderFilterNeededView() {
               // noop
            }
            
           // FullAccess only sets the tooltip and leaves the enabled states that updateButtonState
           // chose. ReadOnly and NoAccess disable all five buttons, and NoAccess also clears their
           // selected flag. Any other type keeps the empty tip.
           private void renderView(PermissionType type) {
               boolean enable = false;
               String tip = "";
               if (type == PermissionType.FullAccess) {
                  enable = true;
                  tip = DefaultUIContextRenderer.FullAccess_Tip;
               }else if(type == PermissionType.NoAccess){
                  enable = false;
                  upBtn.setEnabled(enable);
                  downBtn.setEnabled(enable);
                  addBtn.setEnabled(enable);
                  modifyBtn.setEnabled(enable);
                  removeBtn.setEnabled(enable);
                  tip = DefaultUIContextRenderer.NoAccess_Tip;
               }else if(type == PermissionType.ReadOnly){
                  enable = false;
                  upBtn.setEnabled(enable);
                  downBtn.setEnabled(enable);
                  addBtn.setEnabled(enable);
                  modifyBtn.setEnabled(enable);
                  removeBtn.setEnabled(enable);
                  tip = DefaultUIContextRenderer.ReadOnly_Tip;
               }
               if (type == PermissionType.NoAccess) {
                  upBtn.setSelected(false);
                  downBtn.setSelected(false);
                  addBtn.setSelected(false);
                  modifyBtn.setSelected(false);
                  removeBtn.setSelected(false);
                }
               DefaultUIContextRenderer.attachPermissionInToolTip(upBtn, tip);
               DefaultUIContextRenderer.attachPermissionInToolTip(downBtn, tip);
               DefaultUIContextRenderer.attachPermissionInToolTip(addBtn, tip);
               DefaultUIContextRenderer.attachPermissionInToolTip(modifyBtn, tip);
               DefaultUIContextRenderer.attachPermissionInToolTip(removeBtn, tip);
            } 
        };
        // r_radiusPanel must be assigned before updateButtonState runs, since that method calls
        // render() on it.
        r_radiusPanel.beforeActive();
        updateButtonState();
        // Mouse path for choosing a row. The ListSelectionListener below covers keyboard changes.
        radiusTable.addMouseListener(new MouseAdapter() {
           public void mouseClicked(MouseEvent e) {
                
              int row = -1;
              int col = -1;
              Point origin = e.getPoint();
              // Only single clicks count. rowAtPoint and columnAtPoint return -1 outside the
              // cells, for example in the empty area below the last row, and such a click keeps
              // the old index.
              if (e.getClickCount() == 1) {
                 row = radiusTable.rowAtPoint(origin);
                 col = radiusTable.columnAtPoint(origin);
                 if(row < 0 || col < 0) {
                    return;
                    }
                 RADIUSTableModel rtm = (RADIUSTableModel)radiusTable.getModel();
                 selectedRadiusIndex = row;
                 Debug.print( "select row=" + selectedRadiusIndex);
                 updateButtonState();
              }
            } 
         });                       
         // Selection changes made with the keyboard also update the selected row index.
         radiusTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            // Skips -1, which getSelectedRow returns when the selection is cleared. Clearing the
            // table selection therefore does not reset the stored index.
            public void valueChanged(ListSelectionEvent e) {
                 int row = radiusTable.getSelectedRow();
                 if (row >= 0) {
                    selectedRadiusIndex = row;
                    updateButtonState();
                 }
            }
         });
         return centerPanel;
    }
    
    /**
     * Recomputes the primary box contents and the states of all five buttons from the row count
     * and selectedRadiusIndex. It then re-renders the three permission renderers. Every method
     * that changes rows or the selection calls it afterwards.
     */
    public void updateButtonState(){
       // 1. enable/disable primary AAA radius when there is no radius at all.
       if (radiusModel.getRowCount() == 0) {
          // With no rows, primary entry 0 is removed and entry 1 selected. The selection change
          // fires the primary listener, which trims the backup list. Removing an absent entry does
          // nothing, so repeat calls with zero rows change nothing more.
          primaryCB.removeItem(primaryServiceChoice[0]);
          primaryCB.setSelectedItem(primaryServiceChoice[1]);
          primaryCB.setToolTipText(PRIMARYCB_TOOL_TIP2);                          
       } else {
          primaryCB.setToolTipText(PRIMARYCB_TOOL_TIP1);
          // Entry 0 goes back at position 0 only when fewer than two items exist, which avoids
          // inserting it twice.
          if (primaryCB.getItemCount() < 2) {
            primaryCB.insertItemAt(primaryServiceChoice[0], 0);
          }
       }
       
       // 2. Add button
       if (radiusModel.getRowCount() == MAX_RADIUS_COUNT) {
          addBtn.setEnabled(false);
       } else {
          addBtn.setEnabled(true);
       }
       
       // 3. Modify, Remove, Up and Down buttons 
       if ((selectedRadiusIndex >= 0) && (selectedRadiusIndex <= (radiusModel.getRowCount() - 1))) {
          removeBtn.setEnabled(true);
          modifyBtn.setEnabled(true);
          // Example with 3 rows: index 0 disables Up and enables Down, index 1 enables both, and
          // index 2 enables Up and disables Down. With 1 row both stay disabled.
          if ((radiusModel.getRowCount() == 1) || (selectedRadiusIndex == 0)) {
             upBtn.setEnabled(false);
          } else {
             upBtn.setEnabled(true);
          }
          
          if ((radiusModel.getRowCount() == 1) || (selectedRadiusIndex == (radiusModel.getRowCount() - 1))) {
             downBtn.setEnabled(false);
          } else {
             downBtn.setEnabled(true);
          }
       } else {
          removeBtn.setEnabled(false);
          modifyBtn.setEnabled(false);
          upBtn.setEnabled(false);
          downBtn.setEnabled(false);
       }
       // Runs after the enabling above so ReadOnly and NoAccess views can switch the buttons back
       // off. The reverse order would let selection-based enabling undo the permission limits.
       r_radiusPanel.render();
       r_primaryCB.render();
       r_backupCB.render();
    }

    /**
     * Combo box UI whose popup scroll pane can show a horizontal scrollbar, so long entries stay
     * reachable in the drop-down list.
     */
    static public class ScrollComboUI extends BasicComboBoxUI { 
       private final BasicAAAServicePanel panel;
       public ScrollComboUI(BasicAAAServicePanel panel) { 
          this.panel = panel;
       }

       protected ComboPopup createPopup() {
          BasicComboPopup popup = new BasicComboPopup(comboBox) {
	       // BasicComboPopup's own scroller never shows a horizontal bar. This one shows both bars
	       // as needed.
	       protected JScrollPane createScroller() {
    		return new JScrollPane( list,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	       }
       	  };
       	  return popup;
       }
    } 
        
    /**
     * Centers the text of the server, port, timeout and authentication columns with one shared
     * renderer. JTable.getColumn matches by header value and throws IllegalArgumentException when
     * no column matches, so these names must agree with RADIUSTableModel.columnNames.
     */
    private void renderRadiusTable(JTable t) {

       RADIUSTableModel radiusM = (RADIUSTableModel)t.getModel();
       // center text within columns of radius table
       DefaultTableCellRenderer dtcr1 = new DefaultTableCellRenderer();
       dtcr1.setHorizontalAlignment(SwingConstants.CENTER);
             
       // set server column
       TableColumn tc1 = t.getColumn(radiusM.getColumnName(SERVER_COLUMN));
       tc1.setCellRenderer(dtcr1);
             
       // set authentication column
       TableColumn tc2 = t.getColumn(radiusM.getColumnName(AUTHENTICATION_COLUMN));
       tc2.setCellRenderer(dtcr1);
             
       // set port column
       tc1 = t.getColumn(radiusM.getColumnName(PORT_COLUMN));
       tc1.setCellRenderer(dtcr1);
             
       // set timeout column
       tc2 = t.getColumn(radiusM.getColumnName(TIMEOUT_COLUMN));
       tc2.setCellRenderer(dtcr1);
    }
    
    /**
     * Opens the dialog in ADD mode. When it is reused, setAction(ACTION_ADD) clears the previous
     * values, and a new dialog gets the same reset from its constructor.
     */
    public void addRadius() {
       if (radiusDialog == null) {
         radiusDialog = new RADIUSDialog(this, ACTION_ADD );
         radiusDialog.setSize(new Dimension(500, 270));
         if (pContext != null) {
            radiusDialog.setLocationRelativeTo(pContext.getAppletParentFrame());
         }
       } else {
         radiusDialog.setAction(ACTION_ADD );
       }
      
       // The dialog is modal, so this call returns only after actionPerformed hides it, whether by
       // OK or Cancel.
       radiusDialog.showRadiusDialog(true);
	   
       // A new entry is appended at the end of the list, so the last row is selected. Example: 2
       // rows before a successful add gives 3 rows and index 2. The same happens after Cancel,
       // since no check is made.
       if (radiusModel.getRowCount() > 0) {
          selectedRadiusIndex = radiusModel.getRowCount() - 1;
          Debug.print("selectedRadiusIndex=" + selectedRadiusIndex);
          radiusTable.setRowSelectionInterval(selectedRadiusIndex, selectedRadiusIndex);
       }
      
       updateButtonState();
	       
	   }
	   
	   /**
	    * Opens the dialog in MODIFY mode for the selected row, or asks for a selection when the
	    * index is -1 or past the last row.
	    */
	   public void modifyRadius() {
         Debug.print("Call modify Radius, index=" +  selectedRadiusIndex);    
         if ((selectedRadiusIndex > -1) &&  (selectedRadiusIndex < radiusModel.getRowCount())) {
            if (radiusDialog == null) {
               radiusDialog = new RADIUSDialog(this, ACTION_MODIFY);
               radiusDialog.setSize(new Dimension(500, 270));
               if (pContext != null) {
                  radiusDialog.setLocationRelativeTo(pContext.getAppletParentFrame());
               }
            }
              
            // Called even on a new dialog so the fields are always reloaded from the row selected
            // now.
            radiusDialog.setAction(ACTION_MODIFY);           
            radiusDialog.showRadiusDialog(true);
            // fireTableDataChanged in the dialog clears the table selection, so the edited row is
            // selected again here.
            radiusTable.setRowSelectionInterval(selectedRadiusIndex, selectedRadiusIndex);
         } else {
           needToSelectARow();
         }
	   }
	   
      /**
       * Removes the selected row unless it is the last one and is still needed by the chosen
       * services. After a removal the selection is reset and updateButtonState runs. If that left
       * zero rows, primary entry 0 disappears and entry 1 is selected.
       */
      public void removeRadius() {
	      if ((selectedRadiusIndex >  -1) && ( selectedRadiusIndex < radiusModel.getRowCount())) {
	         String primary = (String)primaryCB.getSelectedItem();
	         String backup = (String)backupCB.getSelectedItem();
	         // Refused only when exactly one row exists, primary entry 0 is selected and backup
	         // entry 2 is selected. Any other combination lets the row go.
	         if ((radiusModel.getRowCount() == 1) && primary.equals(primaryServiceChoice[0])
	              && backup.equals(backupServiceChoice[2])) {
              if (pContext != null) {
	            pContext.showException("Can not remove the last RADIUS server in use. Please select \nSwitch Database as Primary AAA Service first.");
	          }
	         } else {
	            radiusModel.removeRadius(selectedRadiusIndex);
              selectedRadiusIndex = -1;
              updateButtonState();
            }
	      } else {
           needToSelectARow();
         }
	   }
	   
      /**
       * Valid for indexes 1 through count-1. Example: index 2 swaps rows 1 and 2, and the index
       * becomes 1. The swap fires a data change that clears the table selection, so the row is
       * selected again.
       */
      public void moveUpRadius() {
          if ((selectedRadiusIndex < radiusModel.getRowCount()) && selectedRadiusIndex > 0) {
             radiusModel.swapRadiusRow(selectedRadiusIndex - 1, selectedRadiusIndex);
             selectedRadiusIndex--;          
             radiusTable.setRowSelectionInterval( selectedRadiusIndex,  selectedRadiusIndex);
             updateButtonState();
          } else {
           needToSelectARow();
          }
      }
	   
      /**
       * Valid for indexes 0 through count-2. Example with 3 rows: index 0 swaps rows 1 and 0, and
       * the index becomes 1.
       */
      public void moveDownRadius() {
          if ((selectedRadiusIndex < (radiusModel.getRowCount() - 1)) && selectedRadiusIndex >= 0) {
             radiusModel.swapRadiusRow(selectedRadiusIndex + 1, selectedRadiusIndex);
             selectedRadiusIndex++;
             radiusTable.setRowSelectionInterval(selectedRadiusIndex, selectedRadiusIndex);
             updateButtonState();
         } else {
           needToSelectARow();
         } 
      }
      
      /**
       * Shared reply to button actions with no valid selection. It shows the message through
       * pContext when present and always passes it to Debug.print.
       */
      public void needToSelectARow() {
          String s = "Please select a radius server first";
          if (pContext != null) {
             pContext.showException(s);
          }
          Debug.print(s);
      }
     
   /**
    * Must be called before the first addRadius or modifyRadius for the dialog to get this owner.
    * Later calls do not reach a dialog that is already built.
    */
   public void setParentFrame(Frame f) {
      this.pFrame = f;
   }
   
    public void setParentContext(SwitchAdminContextIf f) {
      this.pContext = f;
   }
 
    public String getPrimaryAAA() {
       return (String) primaryCB.getSelectedItem();
    }
    
    /**
     * Fills an empty box before selecting. Entry 0 is added only when rows already exist, so
     * setServerList has to come first. A value not in the list leaves the selection unchanged,
     * because the box is not editable.
     */
    public void setPrimaryAAA(String i) {
         if (primaryCB.getItemCount() == 0) { //check if the combo box is empty
              if (radiusModel.getRowCount() > 0) {
                 primaryCB.addItem(primaryServiceChoice[0]);
              }
              primaryCB.addItem(primaryServiceChoice[1]);               
           }
           primaryCB.setSelectedItem(i);
    }
        
    public String getBackupAAA() {
       return (String)backupCB.getSelectedItem();
    }  
    
    /**
     * Fills an empty box with entries 0 and 1 only when primary entry 0 is currently selected, and
     * always with entry 2. Call setPrimaryAAA first.
     */
    public void setBackupAAA(String i) {  
        if (backupCB.getItemCount() == 0) { //check if the combo box is empty
            if(primaryServiceChoice[0].equals(primaryCB.getSelectedItem())) {
               Debug.print("add Backup AAA 2");
               backupCB.addItem(backupServiceChoice[0]);
               backupCB.addItem(backupServiceChoice[1]);                   
            }
            backupCB.addItem(backupServiceChoice[2]);
        }
        // The value is matched case-insensitively. The literal "Switch Dababase" also selects
        // index 1. An unmatched value, or an item count other than 1 or 3, keeps the current
        // selection.
        if (backupCB.getItemCount() == 3) {
           if (i.equalsIgnoreCase(backupServiceChoice[0]))
             backupCB.setSelectedIndex(0);
           else if ((i.equalsIgnoreCase("Switch Dababase")) || (i.equalsIgnoreCase(backupServiceChoice[1]))) 
             backupCB.setSelectedIndex(1);
           else if (i.equalsIgnoreCase(backupServiceChoice[2]))
             backupCB.setSelectedIndex(2);
        } else if (backupCB.getItemCount() == 1) {
           backupCB.setSelectedItem(backupServiceChoice[2]);
        }
        Debug.print("getSelectedIndex=" +  backupCB.getSelectedIndex());
     }
     
     public RADIUSTableModel getRadiusTableModel() {
        return this.radiusModel;
     }
  
    public RadiusList getServerList() {
	    return radiusModel.getRadiusList();
	}
	
	/**
	 * Replaces the model's list and refreshes the table, but does not call updateButtonState.
	 * Combo contents and buttons follow the new rows only after the next update.
	 */
	public void setServerList( RadiusList al ) {
	    radiusModel.setRadiusList(al);
	}
	
	/**
	 * Sets the index only; the table's visible selection and the button states are left as they
	 * are.
	 */
	public void setSelectedRadiusIndex(int i)  {
	    this.selectedRadiusIndex = i;
	}
	
	/**
	 * Takes effect at the next updateButtonState call.
	 */
	public void setMaxRADIUSCount(int i) {
	    this.MAX_RADIUS_COUNT = i;
	}
   
    /**
     * Releases the three permission renderers when the panel is garbage collected, matching the
     * beforeActive calls made during construction.
     */
    protected void finalize() throws Throwable {
       r_primaryCB.afterDeactive();
       r_backupCB.afterDeactive();
       r_radiusPanel.afterDeactive();
       super.finalize();
    }

    /**
     * Standalone test window with no parent context, so messages go only to Debug.print. Closing
     * the window exits the JVM.
     */
    public static void main( String args[] ) {
        JFrame frame = new JFrame( "Basic AAA Service Test" );
        frame.addWindowListener( new WindowAdapter() {
            public void windowClosing( WindowEvent event ) {
                System.exit( 0 );
            }
        });
                
        JTabbedPane tabPane = new JTabbedPane();
	    	
	    tabPane.addTab( "Basic AAA Service", new BasicAAAServicePanel() );
	    	
        frame.getContentPane().setLayout( new BorderLayout() );
        frame.getContentPane().add( tabPane, BorderLayout.CENTER );
        frame.setSize( 500, 500 );
        frame.setVisible( true );
   }
   
   // Dialog used to add and modify Radius entry
    static final class RADIUSDialog extends JDialog implements ActionListener {
       /**
        * Order matches RADIUS_CHAP_PROTO and RADIUS_PAP_PROTO, which are used as indexes into this
        * array and into cbProtocol.
        */
       private final String[] AuthProtocol = {"CHAP", "PAP"};
       private static final int MAX_RADIUSNAME_LENGTH = 40;
       private static final int RADIUS_CHAP_PROTO = 0;
       private static final int RADIUS_PAP_PROTO = 1;
       /**
        * Values that ADD mode pre-fills. The 12-character default secret lies within the 8 to 40
        * that validateFields accepts, and 3 lies within the 1 to 30 timeout range.
        */
       private static final String RADIUS_DEFAULT_SECRET = "sharedsecret";
       private static final int RADIUS_DEFAULT_PORT = 1812;
       private static final int RADIUS_DEFAULT_TIMEOUT = 3;
       private static final  int RADIUS_DEFAULT_PROTO = RADIUS_CHAP_PROTO;
       private static final int RADIUS_MIN_TIMEOUT = 1;
       private static final int RADIUS_MAX_TIMEOUT = 30;
       private static final int RADIUS_MIN_SECRET_LEN = 8;
       private static final int RADIUS_MAX_SECRET_LEN = 40;
       
 	    private static final String ACTION_OK_STR = "OK";
       private static final String ACTION_CANCEL_STR = "CANCEL";
 
       private String newInfoMessage = "Please enter new RADIUS configuration information";
       private String modifyInfoMessage = "Please modify RADIUS configuration information";
       private String[] label = {"RADIUS Server", "Port", "Secret String", "Timeout(s)", "Authentication"};
       
       private JButton ok;
       private JButton cancel;
         
       private JTextField serverTf;
       private JTextField secretTf;
       private JNumericTextField portTf;
       private JNumericTextField timeoutTf;
       private JComboBox cbProtocol;
         
       /**
        * Current mode. setAction changes it, and it decides how OK and the focus steps behave.
        */
       private int action = ACTION_ADD;
       private final BasicAAAServicePanel panel;
       /**
        * Modal dialog (third super argument) owned by the panel's pFrame. The center panel calls
        * setAction with the given mode, so fields are filled before pack.
        */
       public RADIUSDialog(BasicAAAServicePanel panel, int act) {
          super(panel.pFrame, "SwitchAdmin: RADIUS Configuration", true);
          this.panel = panel;
          action = act;
          getContentPane( ).add(getDialogCenterPanel(), BorderLayout.CENTER );
          getContentPane( ).add(getDialogSouthPanel(), BorderLayout.SOUTH );
          pack();
      }
      
      /**
       * Fills every field directly without changing the mode. An auth value not in the protocol
       * list leaves the combo selection unchanged.
       */
      public void setRADIUSDialog(String n, int Port, String sec, int time, String auth ) {
          serverTf.setText( n );
          secretTf.setText( sec ); 
          portTf.setText(String.valueOf(Port) );
          timeoutTf.setText( String.valueOf( time));               
          cbProtocol.setSelectedItem( auth );
       }
       
      /**
       * ADD clears the server name and restores all defaults. MODIFY loads the selected row,
       * taking port, timeout and auth from the table model's string values and the secret from the
       * RadiusInfo itself, because the table has no secret column.
       */
      public void setAction( int act )
      {    
          action = act;  
          switch( action ) {
             case ACTION_ADD:
                 serverTf.setText( "" );
                 serverTf.setEditable( true );
                 serverTf.requestFocus( );
                 secretTf.setText(RADIUS_DEFAULT_SECRET);
                 portTf.setText(Integer.toString(RADIUS_DEFAULT_PORT));
                 timeoutTf.setText(Integer.toString(RADIUS_DEFAULT_TIMEOUT));
                 cbProtocol.setSelectedIndex(RADIUS_DEFAULT_PROTO);
                 break;
              case ACTION_MODIFY:
                 // The server field is read-only in MODIFY, so an edit keeps the name that was
                 // loaded.
                 serverTf.setEditable( false );
                 portTf.requestFocus( );
                 RADIUSTableModel radiusm = (RADIUSTableModel)panel.radiusTable.getModel();
                 RadiusList list = radiusm.getRadiusList( );
                 RadiusInfo r=null;
                 // With no valid selection the fields keep their previous contents.
                 if(panel.selectedRadiusIndex > -1 && panel.selectedRadiusIndex < radiusm.getRowCount()) {
                     serverTf.setText((String)radiusm.getValueAt( panel.selectedRadiusIndex, 0 ));
                     portTf.setText((String)radiusm.getValueAt( panel.selectedRadiusIndex, 1 ));
                     portTf.requestFocus();
                     if (list != null) {
	                       r = (RadiusInfo)list.get( panel.selectedRadiusIndex );
                         secretTf.setText(r.getSecret());
                     }
                     timeoutTf.setText((String)radiusm.getValueAt( panel.selectedRadiusIndex, 2 ));
                     cbProtocol.setSelectedItem(radiusm.getValueAt( panel.selectedRadiusIndex, 3 ));
                    }
                 break;
             default:
                break;
          }       
       }
       
       public String getServerName() {
           return serverTf.getText();
       }
       
      public String getSecretString() {
         return secretTf.getText();
      }
      
      public String getPortNumber() {
          return portTf.getText();
      }
      
      public String getTimeout() {
         return timeoutTf.getText();
      }
        
      /**
       * Maps the selected index through AuthProtocol, so the result follows the array order rather
       * than the displayed text.
       */
      public String getAuthProtocol() {
         return AuthProtocol[cbProtocol.getSelectedIndex()];
      }
      
      /**
       * JDialog builds its root pane through this method. Escape is bound to a no-op action for
       * the whole window, so the key does not trigger any other binding.
       */
      protected javax.swing.JRootPane createRootPane() {
         JRootPane jrp = null;
         KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
             
         jrp = new JRootPane();
         ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               // ignore the ESC key
            }
         };
            
         jrp.registerKeyboardAction(al, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
         return jrp;  
       } 
      
       /**
        * Builds matching 5-row grids of labels and fields, added in the same order so each label
        * lines up with its field. It ends with setAction, which needs every field to exist
        * already.
        */
       private JPanel getDialogCenterPanel(){
          JPanel labelPanel = new JPanel( new GridLayout( 5, 1, 10, 10 ) );
          labelPanel.setBorder(new EmptyBorder(new Insets( 0, 0, 0, 0 )));
          JPanel  fieldPanel = new JPanel( new GridLayout( 5, 1, 10, 10 ) );
          fieldPanel.setBorder(new EmptyBorder(new Insets( 0, 0, 0, 0 ))); 
          JPanel dialogPanel = new JPanel( new BorderLayout() );
          dialogPanel.setBorder(new EmptyBorder(new Insets( 20, 20, 0, 20 )));
          JLabel snl = new JLabel(label[0], SwingConstants.LEFT);
          JLabel ptl = new JLabel(label[1], SwingConstants.LEFT);
           JLabel ssl = new JLabel(label[2], SwingConstants.LEFT);
           JLabel tol = new JLabel(label[3], SwingConstants.LEFT);
           JLabel apl = new JLabel(label[4], SwingConstants.LEFT);
            
            serverTf = new JTextField( "" );
            secretTf = new JTextField( RADIUS_DEFAULT_SECRET );
            portTf = new JNumericTextField(1, MAX_PORT_LEN);
            timeoutTf = new JNumericTextField(1, RADIUS_MAX_TIMEOUT);
            cbProtocol = new JComboBox();
            
            labelPanel.add(snl);
            fieldPanel.add(serverTf);
            
            labelPanel.add(ptl);
            fieldPanel.add(portTf);
            
            labelPanel.add(ssl);
            fieldPanel.add(secretTf);
            
            labelPanel.add(tol);
            fieldPanel.add(timeoutTf);
            
            labelPanel.add(apl);
            cbProtocol.addItem(AuthProtocol[RADIUS_CHAP_PROTO]);
            cbProtocol.addItem(AuthProtocol[RADIUS_PAP_PROTO]);
            fieldPanel.add(cbProtocol);
             
            labelPanel.setToolTipText("Add/Modify RADIUS information and click OK");
            dialogPanel.add( labelPanel, BorderLayout.WEST );
            dialogPanel.add( fieldPanel, BorderLayout.CENTER );
            
            setAction( action );
            return dialogPanel;
      }
      
      /**
       * Always reports 200 by 100 and discards the result of super. pack() in the constructor
       * sizes the dialog from it, and addRadius and modifyRadius then set 500 by 270 explicitly.
       */
      public Dimension getPreferredSize() {
          super.getPreferredSize();
          Dimension nd = new Dimension();
          nd.setSize(200, 100);
          return nd;
      }
      
      /**
       * OK is made the root pane's default button, so Enter triggers it.
       */
      public JPanel getDialogSouthPanel( ) {
           JPanel p = new JPanel( new FlowLayout( FlowLayout.CENTER ));
           p.setBorder(new EmptyBorder(new Insets( 0, 0, 0, 0 )));
           ok = new JButton("OK");
           cancel = new JButton("Cancel");
           
           p.add(ok);
           p.add(cancel);
              
           ok.setActionCommand(ACTION_OK_STR);
           cancel.setActionCommand(ACTION_CANCEL_STR);
           ok.addActionListener( this );
           cancel.addActionListener( this );
           this.getRootPane().setDefaultButton(ok);
           return p;
       }
       
       /**
        * On OK, invalid input or a rejected add returns early and keeps the dialog open. A
        * successful OK, Cancel or any other command falls through to hide the dialog.
        */
       public void actionPerformed( ActionEvent ae ) {
           String cmd = "";
           cmd = ae.getActionCommand( );
           
           if( cmd.equalsIgnoreCase( ACTION_OK_STR )) {
	             if(!validateFields( ))
	                return;
	                
	                RadiusInfo r;
	                RADIUSTableModel radiusm = (RADIUSTableModel)panel.radiusTable.getModel();
	                RadiusList list = radiusm.getRadiusList();
               Debug.print("radiusm.getRadiusList() = " + list);
	                if( action ==  ACTION_ADD ) {
	                    r = new RadiusInfo();
	                    String str = serverTf.getText();
	                    str = str.trim();
	                    // validateFields only checks raw length, so a name of three spaces passes
	                    // it but is rejected here. The name stored below is the untrimmed text.
	                    if(str.length() == 0) {
                          if (panel.pContext != null) {
	                          panel.pContext.showException("Please enter RADIUS server name");
	                        }
	                        return;
	                    }
	                    r.setServer(serverTf.getText( ));
	                    r.setPort(Integer.parseInt(portTf.getText()));
	                    r.setSecret(secretTf.getText( ));
	                    r.setTimeout(Integer.parseInt(timeoutTf.getText()));
 	                    r.setAuth(( String )cbProtocol.getSelectedItem( ));
 	                    // A missing list is created fresh and cannot hold a duplicate. An existing
 	                    // list rejects any entry that containsByKey matches.
 	                    if (list == null) {
                         list = new RadiusList();
                      } else if(list.containsByKey(r)) {
                      	   if (panel.pContext != null) {
                             panel.pContext.showException("Duplicate RADIUS server. Please enter a different RADIUS name");
                            }
                         return;
	                    }
     	                // Assigning the list back matters when it was just created, because
     	                // otherwise the model would keep a null list.
     	                list.add( r );
                 	    radiusm.setRadiusList(list);
                      radiusm.fireTableDataChanged(  );
              }
               
              // Edits the selected entry in place. With no list or an invalid index nothing
              // changes, and the dialog still closes.
              if( action == ACTION_MODIFY ) {
                 if( list != null ) {
                     if( panel.selectedRadiusIndex >= 0 && panel.selectedRadiusIndex < radiusm.getRowCount( )) {
                        r = (RadiusInfo)list.get( panel.selectedRadiusIndex );
	        	          r.setServer( serverTf.getText( ));
	                    r.setPort( Integer.parseInt(portTf.getText( )));
	                    r.setSecret( secretTf.getText( ));
	                    r.setTimeout( Integer.parseInt(timeoutTf.getText( )) );
	                    r.setAuth((String)cbProtocol.getSelectedItem( ));        	          
	                       Debug.print("actionPerformed, selectedRadiusIndex=" + panel.selectedRadiusIndex);	    
                        radiusm.setValueAt(portTf.getText( ), panel.selectedRadiusIndex, 1);
                        radiusm.setValueAt(timeoutTf.getText( ), panel.selectedRadiusIndex, 2);
                        radiusm.setValueAt(cbProtocol.getSelectedItem( ), panel.selectedRadiusIndex, 3);
                  
                      	radiusm.fireTableDataChanged( );    
                    }
                 }
              }
           
           } else if( cmd.equalsIgnoreCase( ACTION_CANCEL_STR )) {
        	     Debug.print("Cancel the action");
            }
            this.getRootPane().setDefaultButton(ok);
            showRadiusDialog( false );
      }
      
      /**
       * Collects every failing field into one message so the user sees all problems at once. Each
       * numeric check tests length before parsing, and || stops at the first true test.
       */
      public boolean validateFields( ) {
         StringBuffer buf = new StringBuffer();
         if(( serverTf.getText( ).length( ) > MAX_SERVER_LEN ) || serverTf.getText( ).length( ) < MIN_SERVER_LEN ) {
            buf.append("Please enter a RADIUS server name between 1 and 100 characters.\n");
            }
         
         // Example: "70000" passes the 5-character limit, parses to 70000 and exceeds 65535, so
         // the port message is added.
         if(( portTf.getText( ).length( ) > 5 ) || portTf.getText( ).length( ) < MIN_PORT_LEN ||
               Integer.parseInt(portTf.getText()) > MAX_PORT_LEN ||
               Integer.parseInt(portTf.getText()) < MIN_PORT_LEN) {
            buf.append("Please enter a port number within the range 1 to 65535.\n");
         }
         
         if(( secretTf.getText( ).length( ) > MAX_SECRET_LEN ) || secretTf.getText( ).length( ) < MIN_SECRET_LEN ) {
            buf.append("Please enter a secret string between 8 and 40 characters.\n");
         }
         
         // Example: "45" passes the 2-character limit but 45 exceeds 30. "0" parses below 1 and is
         // rejected too.
         if((timeoutTf.getText( ).length( ) > 2) || (timeoutTf.getText( ).length( ) < MIN_TIMEOUT_LEN) ||
             (Integer.parseInt(timeoutTf.getText( ))  > MAX_TIMEOUT_LEN) || (Integer.parseInt(timeoutTf.getText( ))  < MIN_TIMEOUT_LEN)) {
            buf.append("Please enter a timeout value within the range 1 to 30.\n");
         }
         
         // Errors block the OK action; they are shown when a context exists to show them.
         if(buf.length() > 0) {
            if (panel.pContext != null) {
               panel.pContext.showException( buf.toString( ));
            }
            Debug.print(buf.toString());   
            return false;
            }
         return true;
      }
   
      
      /**
       * Works through panel.radiusDialog, which is this same dialog once it is stored. Because the
       * dialog is modal, setVisible(true) returns only after actionPerformed hides it, so the
       * focus and default-button steps after it run on close and set up the next showing.
       */
      public void showRadiusDialog( boolean b ) {
         if (panel.radiusDialog != null ) {
  	          panel.radiusDialog.setVisible( b );
           if (b ) {
	              panel.requestFocus( );
	              if (action == ACTION_ADD ) {
                   serverTf.requestFocus( );
	               } else if (action == ACTION_MODIFY ) {
	                   portTf.requestFocus();
	              }
	             this.getRootPane( ).setDefaultButton(ok);
	          } else {
	             this.getRootPane().setDefaultButton(ok);
      	       if (action == ACTION_ADD)
           	      serverTf.requestFocus();
               else
                  portTf.requestFocus();
           }
        }
     }
 
}
 
   /**
    * Table model over a RadiusList that may be null, which counts as zero rows. It shows four
    * read-only columns; the secret stays in the RadiusInfo entries only.
    */
   static class RADIUSTableModel extends AbstractTableModel  {
      final String[] columnNames = { "RADIUS Server", "Port", "Timeout(s)", "Authentication" };     
      private int maxRadius;
      private RadiusInfo newRadius;
      private RadiusList radiusList;
      private final BasicAAAServicePanel panel;

      private RADIUSTableModel(BasicAAAServicePanel panel) {
          this.panel = panel;
      }

      /**
       * Removes entries from the last index down so no index shifts before its turn, then
       * refreshes the table once.
       */
      public void clearRadiusData(){
         if (radiusList == null) {
            return;
         }
         for (int i = radiusList.size() - 1; i >= 0; i--) {
             radiusList.remove(i);
          }
          fireTableDataChanged();
    }
      
      public void removeRadius(int   row) {
         if (radiusList == null) {
           return;
         }
         if (row >= 0 && row < radiusList.size()) {    
            radiusList.remove(row ); 
            fireTableDataChanged();
          }  
      }
      
      /**
       * Checks only the upper bounds, so callers must pass non-negative rows. It fires a data
       * change even when no swap happens, which clears the table's selection.
       */
      public void swapRadiusRow(int row1, int row2)  {
        RadiusInfo ri;
        if (radiusList == null) {
           return;
       }
        if (row1 < radiusList.size() && row2 < radiusList.size()) {
          ri = (RadiusInfo)radiusList.get(row1);
          radiusList.set(row1, radiusList.get(row2));
          radiusList.set(row2, ri );
       }
       fireTableDataChanged();
      }
      
      public int getColumnCount( ) {
          return columnNames.length;
      }
      
      public int getRowCount( ) {
          if(radiusList != null)
             return radiusList.size( );
          else
             return 0;
      }
      
      public String getColumnName(int col) {
         return columnNames[col];
      }
      
      /**
       * Returns port and timeout as strings. An out-of-range row, a null entry or an unknown
       * column gives "".
       */
      public Object getValueAt(int row, int col) {
        RadiusInfo rInfo;
        String str="";
        if(radiusList != null  && row < radiusList.size( )) {
           rInfo = (RadiusInfo)radiusList.get(row);
           if (rInfo != null) {
              switch(col) {
                 case 0: str = rInfo.getServer( ); break;
                 case 1: str = String.valueOf(rInfo.getPort( ));break;
                 case 2: str = String.valueOf(rInfo.getTimeout( ));break;
                 case 3: str = rInfo.getAuth( );break;
              }
        }
      }
      return str;
     }
     
      /**
       * Ignores null or blank values. Port and timeout text is parsed with Integer.parseInt before
       * storing.
       */
      public void setValueAt(Object val, int row, int col) {
         if (val == null) {
            return;
         }
         String s = (String) val;
         if ((s != null) && (!s.trim().equals("")) && row < radiusList.size()) {    
           RadiusInfo rInfo = (RadiusInfo)radiusList.get(row);
           if (rInfo != null) {
             switch (col) {
               case 0: rInfo.setServer(s);break;
               case 1: rInfo.setPort(Integer.parseInt(s));break;
               case 2: rInfo.setTimeout(Integer.parseInt(s));break;
               case 3: rInfo.setAuth(s);break;
            }
           }
         }
      }
      
       /**
        * getValueAt always returns a String, even "" when no rows exist, so every column reports
        * String.class.
        */
       public Class getColumnClass(int c) {
           return getValueAt(0, c).getClass();
       }
       
      /**
       * Cells are never edited in place; changes go only through RADIUSDialog and the panel's
       * buttons.
       */
      public boolean isCellEditable(int row, int col) {
           return false;
       }
      
      public RadiusInfo getNewRadius( ) {
  	      return newRadius;
      }
      
    /**
     * Appends a blank RadiusInfo, creating the list if needed. It keeps that entry in newRadius
     * for getNewRadius.
     */
    public void addNewRadius( ) {
  	    if (radiusList == null) {
            radiusList = new RadiusList(); 
  	    }
  	    this.newRadius = new RadiusInfo( );  
  	    radiusList.add( newRadius );
        fireTableDataChanged(  );    
    }
    
    /**
     * Stores the given list object itself, so later add, remove and swap calls change the caller's
     * list too.
     */
    public void setRadiusList(RadiusList r) {
    	    radiusList = r;
          fireTableDataChanged(  ); 
      }
        
      public RadiusList getRadiusList( ) {
	return radiusList;
      }

    /**
     * False when there is no list. Otherwise it relies on RadiusList.containsByKey, the same check
     * the dialog uses before adding.
     */
    public boolean isDuplicated( RadiusInfo rInfo ) {
  	    boolean ret = false;
  	
  	    if(radiusList != null) {
  		    ret = radiusList.containsByKey(rInfo );
		}

		  return ret;
    }
  }
  
  /**
   * Cache for the Class object that the icon lookups in getBasicCenterPanel use, filled on first
   * use.
   */
  static Class basicAAAServicePanelClass;

  /**
   * Turns a ClassNotFoundException into a NoClassDefFoundError carrying the same message, so
   * callers need no checked-exception handling.
   */
  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
