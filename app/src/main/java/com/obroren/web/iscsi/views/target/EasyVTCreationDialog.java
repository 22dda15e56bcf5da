/*
 * Builds a modal dialog where the user picks FC targets from a searchable combo and collects them
 * in a one-column table. On OK, the chosen set goes to VtController.easyCreate. The combo shows
 * "(domain,area)WWN" labels, and comboFCKeyMapper turns a label back into the FC target key.
 * addAction uses that key to fetch the FCTarget from the dialog's fcContainer and put it into the
 * table model's own container. The model mirrors that container in a Vector, rebuilt by setModel
 * after every add or remove, and the Add and Remove buttons follow the combo choice, the table
 * selection and the row count.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.actions.ComboSearchAction;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.FCTargetFactory;
import com.obroren.dm.ip.iscsi.FcContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.gui.common.BrcdJOptionPane;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/*
 * This class creates the dialog for easy iSCSI virtual target Creation
 */

public class EasyVTCreationDialog extends BOkCancelDialog implements ListSelectionListener  {
	
    /**
     * Built on the first createMainPanel call and cached after that; null means the panel has not
     * been built yet.
     */
    private BPanel jContentPane = null;
    private JLabel headerLbl	= null;
    private JLabel mapFCTargetLbl = null;
    private JComboBox mapFCTargetCombo = null;
    private JButton removeBtn = null;
    private JScrollPane  tableScrollPane = null; 
    private JTable  fcTargetTable = null;
    private FCTableModel fcTableModel = null;
    private JButton addButton = null;
    /**
     * Every FC target, loaded by the constructor; addAction looks targets up here by key, so it
     * must be filled before any Add runs.
     */
    FcContainer fcContainer = null;
    //Hashmap to map the combo items to fc target keys
    HashMap comboFCKeyMapper = new HashMap();

    /**
     * Loads every FC target before the widgets are set up, so fcContainer is ready for addAction.
     * Any exception from loading or setup is passed to the top-level applet's main panel handler
     * rather than thrown to the caller.
     */
    public EasyVTCreationDialog(Frame owner) {
        super(owner, true, "Easy VT Creation Dialog", false);
        try {
        fcContainer = FCTargetFactory.getInstance().getAllFcTargets( false );
        setSize( 400, 500 );
        initialize();
        } catch (Exception e) {
            IscsiAdminApplet applet = (IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();
            applet.getMainPanel().handleError(e);
        }
    }

    /**
     * Lays the widgets out on the first call only and returns the same panel on later calls. The
     * header comes first, then the label, combo and Add button, then the table and the Remove
     * button, each row padded with horizontal glue.
     */
    protected BPanel createMainPanel() throws Exception {
        if (jContentPane == null) {
        	
            mapFCTargetLbl = new JLabel();
            mapFCTargetLbl.setText("Map to FC Target *");
           
            headerLbl = new JLabel();
            headerLbl.setText("VT Created will have 1:1 mapping from the selected FC target");
            headerLbl.setPreferredSize(new Dimension(344, 16));
           
            jContentPane = new BPanel();
            jContentPane.setLayout(new GridBagLayout());
            jContentPane.setPreferredSize(new Dimension(700, 620));
            
            jContentPane.add(headerLbl, BPanel.H_FILLER_CONSTRAINTS);
            jContentPane.add(mapFCTargetLbl, BPanel.LABEL_CONSTRAINTS);
            jContentPane.add(getMapFCTargetCombo(), BPanel.H_FILLER_CONSTRAINTS);
            jContentPane.add(getAddButton(),BPanel.LABEL_CONSTRAINTS );
            jContentPane.add(Box.createHorizontalGlue(),  BPanel.H_FILLER_CONSTRAINTS);
            
            jContentPane.add(getTableScrollPane(), BPanel.FILLER_CONSTRAINTS );
            jContentPane.add(getRemoveBtn(), BPanel.LABEL_CONSTRAINTS );  
            jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            
            
        }
        return jContentPane;
    }
    
    
     /**
     * This method initializes mapFCTargetCombo
     *	lists the FC targets that can be added to the table for easy creation
     * @return javax.swing.JComboBox
     */    
    private JComboBox getMapFCTargetCombo() {
        // Fills the combo once from the filtered easy-create list. A target with domain 1 and area
        // 2 gets the label "(1,2)" followed by its port WWN, and that label is mapped to the
        // target key. If two targets give the same label, the later key replaces the earlier one
        // in the map.
        if (mapFCTargetCombo == null) {
            mapFCTargetCombo = new JComboBox();
            ArrayList fcCollection =
                VTFactory.getInstance().getAllVirtualTargets(false).getFilteredEZCreateFCList();
            Iterator iter = fcCollection.iterator();            
            while (iter.hasNext()) {
                FCTarget fctarget = (FCTarget) iter.next();
                String comboItem = 
                	new StringBuffer().append("(").append(fctarget.getDomainId()).append(",").
                	append(fctarget.getAreaId()).append(")").append(fctarget.getPortWWN()).toString();
                mapFCTargetCombo.addItem(comboItem);
                comboFCKeyMapper.put(comboItem, fctarget.getKey());

            }
            
            mapFCTargetCombo.setPreferredSize(new Dimension(150, 25));
            // The dialog handles combo events itself; actionPerformed sends JComboBox sources to
            // doComboSelectionAction.
            mapFCTargetCombo.addActionListener(this);
            ComboSearchAction action = new ComboSearchAction();
            action.install(mapFCTargetCombo);
        }
        return mapFCTargetCombo;
    }    
     
     
     /**
     * This method initializes removeBtn used to remove selected WWNs from the JTABLE 
     *	
     * @return javax.swing.JButton
     */
    private JButton getRemoveBtn() {
        // Starts disabled and is enabled by valueChanged once a table row is selected; its text
        // "Remove" doubles as the action command that actionPerformed matches.
        if (removeBtn == null) {
            removeBtn = new JButton("Remove");
            removeBtn.setMnemonic('M');
            removeBtn.addActionListener(this);
            removeBtn.setEnabled(false);
        }
        return removeBtn;
    }
    
     /**
     * This method initializes JScrollPane to embed the fcTargetTable 
     *	JTABLE used to display the list of selected fcTargets
     * @return javax.swing.JScrollPane
     */
   private JScrollPane getTableScrollPane() {
        if (tableScrollPane == null) {
        		tableScrollPane = new JScrollPane();
        		tableScrollPane.setViewportView(getFCTargetTable());
        }
        return tableScrollPane;
    }

    /**
     * This method initializes jTable
     *	
     * @return javax.swing.JTable
     */    
    private JTable getFCTargetTable() {
        // The dialog listens to row selection so valueChanged can toggle Remove, and
        // multiple-interval selection lets removeAction delete several rows in one click.
        if (fcTargetTable == null) {
        	fcTableModel = new FCTableModel(this);
        	fcTargetTable = new JTable( fcTableModel );
        	fcTargetTable.getSelectionModel().addListSelectionListener( this );
        	fcTargetTable.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        }
        return fcTargetTable;
        
    } 
    
     /**
     * This method initializes addButton used to add selected WWN to the JTABLE 
     *	
     * @return javax.swing.JButton
     */
   private JButton getAddButton() {
        // The text "Add" is also the action command that actionPerformed matches, so changing the
        // label changes the routing.
        if (addButton == null) {
            addButton = new JButton();
            addButton.setText("Add");
            addButton.setMnemonic('A');
            addButton.setPreferredSize(new Dimension(100, 25));
            addButton.addActionListener(this);
        }
        return addButton;
    }
    
  /**
   * Table data kept apart from the dialog's full target list: fcContainer holds only the targets
   * the user added, and fcCollection lists them in row order. Rows are looked up by index into
   * fcCollection, so both must be resynced through setModel after every change to the container.
   */
  private static class FCTableModel extends AbstractTableModel {
        public static final int FC_TARGET_WWN_COLUMN = 0;
        private final EasyVTCreationDialog dialog;
        private int numCol = 1; 
        Vector fcCollection  = null;
        FcContainer fcContainer = null;

        public FCTableModel( final EasyVTCreationDialog dialog ) {
        	super();
        	this.dialog = dialog;
        	fcCollection = new Vector();
        	// Starts with its own container so getTableContainer has something to add to before
        	// the first row exists.
        	fcContainer = new FcContainer( null );
        }

        /**
         * sets the model with the Collection object
         */
        private void setModel(final Object model ) {
        	//fill the dataset with container vector
        	fcCollection.clear();
        	// The vector is cleared before the type check, so an argument that is not an
        	// FcContainer leaves the table empty but keeps the old container. Rows follow the
        	// order of getFcTargetKeys.
        	if ( model instanceof FcContainer ) {
        		fcContainer = (FcContainer) model;
        		Iterator iter = fcContainer.getFcTargetKeys();
        		while (iter.hasNext()) 
        		{
        			String key = (String) iter.next();
        			fcCollection.add(fcContainer.getFCTarget( key) );
        		}
        	}
        }

        //checks if the table contains the selected fctarget
        //returns true if the table already has the selected row
        private boolean hasFCTarget(String fcWWN) {
        	// Expects the FC target key, not the combo label; addAction converts the label first.
        	return fcContainer.contains( fcWWN ) ;
        }
        
        /**
         * returns the FC target at the given row
         *
         */
        public FCTarget getSelectedFC(int selectedIndex ) {
            // The index is a row of fcCollection and stays valid only until the next setModel.
            return (FCTarget)fcCollection.get( selectedIndex ) ;            
        }

        public String getColumnName(final int col) {
            switch (col) {
              case FC_TARGET_WWN_COLUMN:
                  return "FC Targets";
              default: return "";
            }
        }
        public int getColumnCount() {
            return numCol;
        }

        public int getRowCount() {
        	return fcCollection.size(); 
            
        }

        /**
         * Column 0 shows the target key; any other column returns the FCTarget itself, though
         * numCol is 1, so the table only asks for column 0.
         */
        public Object getValueAt(final int row, final int column) {
            Object val = null;
            FCTarget fc = (FCTarget) fcCollection.get(row);
            switch(column) {
              case FC_TARGET_WWN_COLUMN:
                  val = fc.getKey() ;
                  break;
              default:
                val = fc;
                break;
            }
            return val;
        }
        
        /**
         * returns the table model
         *
         */
        private FcContainer getTableContainer() {
            return fcContainer ;            
        }
    }    
    
    //ActionListener Method Handler
    public void actionPerformed(final ActionEvent ae)  {
        // Buttons use their text as the action command, so "Add" and "Remove" match the labels set
        // when the buttons are created. Combo events update the Add button, and everything else,
        // such as OK and Cancel, goes to the superclass.
        try {
        	if ( ae.getActionCommand().equals("Add") )
        			addAction();
        	else if ( ae.getActionCommand().equals("Remove") )
        			removeAction();
        	else if ( ae.getSource() instanceof JComboBox )
        		doComboSelectionAction();	
        	else 
        	super.actionPerformed( ae );
        } catch (Exception ex) {
        }
    }

    /*
     * CANCEL HANDLER
     */

    protected void cancelButtonHandler() throws Exception {
        // Closes without creating anything; the collected table rows are discarded.
        this.dispose();
    }
    
    /**
     * Keeps Add disabled while the table container already reports the combo's current item as
     * present.
     */
    private void doComboSelectionAction() {
    	// disable/enable the add button
    	String selectedFcWwn = (String) mapFCTargetCombo.getSelectedItem();
    	FcContainer fcTableContainer = fcTableModel.getTableContainer();
       	// Do not add if already present in the table
    	if ( fcTableContainer.contains( selectedFcWwn ) )
    		addButton.setEnabled(false);
    	else addButton.setEnabled(true);
    }
    
    /*
     *  OK HANDLER
     */
    protected void okButtonHandler() throws Exception {
        // An empty table asks for confirmation, and any answer but YES returns with the dialog
        // still open. After YES, the empty collection is passed to easyCreate. A busy cursor is
        // shown during the call, and the dialog is disposed afterwards.
        Collection fcList = fcTableModel.getTableContainer().getFcTargets();
        if (fcList == null || fcList.size() == 0) {
            int choice =
                JOptionPane.showConfirmDialog(
                    this,
                    "No WWNs are specified. This will create \n" +
                    "iSCSI targets for ALL reachable FC targets.\n" +
                    "This could be a long-running operation.\n" +                    
                    "Are you sure you wish to continue?",
                    "Easy Create...",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
            if (choice != JOptionPane.YES_OPTION)
                return;
        }
        setBusyCursor();
        VtController.getInstance().easyCreate(fcList);
        setNormalCursor();

        this.dispose();
    }
    
    
     /**
     * remove selected fcTarget from The Jtable and updates its state 
     */
    private void removeAction() {
        // Selected rows are indexes into fcCollection. Removing keys from the container inside the
        // loop keeps the later indexes pointing at the right targets, because fcCollection is
        // rebuilt only by setModel after the loop. With rows 0 and 2 of three selected, both keys
        // are removed and one row remains.
        FcContainer fcTableContainer = fcTableModel.getTableContainer();
        int selectedRow = fcTargetTable.getSelectedRow();
        if ( selectedRow == -1 ) {return; }
        else {
        int selectedRows[] = fcTargetTable.getSelectedRows();
        for ( int i=0; i< selectedRows.length; i++)
        	fcTableContainer.removeFcTarget( (fcTableModel.getSelectedFC( selectedRows[i] )).getKey() ); 
        fcTableModel.setModel( fcTableContainer );
        fcTargetTable.updateUI();
        // Add is turned back on when the combo's current item is no longer in the table container.
        String fcKey = (String) mapFCTargetCombo.getSelectedItem();
        if ( !fcTableContainer.contains( fcKey ) )
        	addButton.setEnabled(true);
        if ( fcTableContainer.getSize() == 0 )
        	removeBtn.setEnabled( false );
        }
        //if the row has been removed and selected row is -1 then disable the remove button
        if ( fcTargetTable.getSelectedRow() != -1  )
        	removeBtn.setEnabled( true );
        else removeBtn.setEnabled( false );
        // Disables Remove whenever the table is empty, whatever the selection state.
        if ( fcTargetTable.getRowCount() <=0)
        	removeBtn.setEnabled( false );
            
    }
    
    /**
     * adds selected fcTarget to the JTable and updates its states 
     */
    private void addAction() {
    	// The combo label is turned into a target key through comboFCKeyMapper; a label missing
    	// from the map gives a null key. A key already in the table shows a message and stops.
    	// Otherwise the target is taken from the dialog's full fcContainer, added to the table
    	// container, and the rows are rebuilt and repainted.
    	String fcWWN = (String) getMapFCTargetCombo().getSelectedItem();
    	fcWWN = (String) comboFCKeyMapper.get( fcWWN );
    	//Check if the selected fcTarget is already in the table 
    	if ( fcTableModel.hasFCTarget( fcWWN ) ) {
    		BrcdJOptionPane.showMessageDialog( null, new StringBuffer().append( fcWWN ).append( "  " ).append( "is already added in the table for easy creation" ).toString() );
    		return;
    	}
    	
    	FcContainer fcTableContainer = fcTableModel.getTableContainer();
    	FCTarget fcTarget = fcContainer.getFCTarget( fcWWN );
    	fcTableContainer.addFcTarget( fcTarget ) ;
    	fcTableModel.setModel( fcTableContainer );
        // Adding a row can leave an earlier selection in place, so Remove is set from the current
        // selection.
        fcTargetTable.updateUI();
        // enable the remove button if a row is selected
        if ( fcTargetTable.getSelectedRow() != -1  )
        	removeBtn.setEnabled( true );
        else removeBtn.setEnabled( false );
    	
    	
    }
    
    /**
     * enables / disables remove button if a row is selected/ unselected
     */
	public void valueChanged(final ListSelectionEvent event) {
		// Runs on every table selection change and enables Remove only while at least one row is
		// selected.
		int row =  fcTargetTable.getSelectedRow();
		if ( row != -1  )
	    	removeBtn.setEnabled( true );
		else removeBtn.setEnabled( false );
	}
       
}
