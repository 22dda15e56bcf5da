package com.obroren.web.switchview;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.TableColumnChooser;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;

public class FanWindow extends JFrame implements ModelChangeListener, SwitchListener
{
    public FanWindow(String switchName, URL urlCodeBase, FanModel model)
    {
	super("Detailed Fan States for " + switchName);
	// Stored so that modelChanged(SwitchEvent) can detect a rename. It must not be null, because
	// equals is called on it.
	this.switchName = switchName;
	buildWindow(switchName, urlCodeBase, model);
    }
    /**
     * swType has to be set before buildWindow, because initColumnNames reads it. The other
     * constructor leaves it at 0, which keeps the speed column.
     */
    public FanWindow(String switchName, URL urlCodeBase, FanModel model, int swType)
    {
	super("Detailed Fan States for " + switchName);
	this.switchName = switchName;
	this.swType = swType;
	System.out.println("switch type passed to fan window :"+swType);
	buildWindow(switchName, urlCodeBase, model);
    }
    /**
     * Build the window
     *
     * @param switchName is the name of the switch for which the dialog should be built
     * @param urlCodeBase is the URL of the codebase.  Used to load icons
     * @param model is the FanModel that should drive the fan status display
     */
    private void buildWindow (String switchName, URL urlCodeBase, FanModel model) {
      	this.urlCodeBase = urlCodeBase;
      	this.model = model;
      	this.model.addModelChangeListener (this);

      	initColumnNames();
	dTableModel = new DefaultTableModel(new Vector(), columnNames);
      	jTable = new BSortedTable(dTableModel);
	TableColumnChooser.uninstall(jTable);
	
	getContentPane().add(jTable.getTableWithCustomHeader(), BorderLayout.CENTER);

      	updateDisplay ();

	this.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		this_windowClosing(e);
	    }
	});
    }

    // Nothing extra to do on close; the frame's default close operation applies.
    void this_windowClosing(java.awt.event.WindowEvent event)
    {
    }



    /**
     * This function updates the display to show current information.
     */
     void updateDisplay () {
		// The sort status of every column is saved before the data is replaced and restored
		// afterwards, so a refresh keeps the user's sort order.
		int cnt = 0;
		int sts[] = null;
	if (jTable != null) {
		cnt = jTable.getColumnCount();
		sts = new int [cnt];
		for (int ii = 0; ii < cnt; ++ii) {
	    		sts [ii] = jTable.getTableSorter().getSortingStatus(ii);
		}	
	}

	dataVector = model.getDetailedStates ();
    // Type 34 has no speed column, so each row is cut down to its first two cells. Every row must
    // be a Vector with at least two elements. With null data the table keeps its previous rows.
    if(swType == 34)
    {
	    Vector rowData = null;
	    if(dataVector != null)
	    {
		int size = dataVector.size();

		Vector newDataVector = new Vector();
		Vector newRow = null;
		for(int i = 0; i < size; i++)
		{
		    newRow = new Vector();
			rowData = (Vector)dataVector.get(i);
			newRow.add(rowData.get(0));
			newRow.add(rowData.get(1));
		    newDataVector.add(newRow);
		}
	
		dTableModel.setDataVector (newDataVector, columnNames);
	    }
    }
    else
    {
    		 dTableModel.setDataVector (dataVector, columnNames);
    }
 	if (jTable != null) {
      	if (jTable.getRowCount () > 0) {
        	jTable.getSelectionModel().setSelectionInterval(0, 0);
      	}
	
		for (int ii = 0; ii < sts.length; ++ ii) {
	    		jTable.getTableSorter().setSortingStatus(ii, sts [ii]);
	}
 	}
    }

    /**
     * Called when the fan model changes; refreshes the display.
     */
    public void modelChanged (ModelChangeEvent event) {
        updateDisplay ();
    }

    /**
     * This is the method that is called on SwitchEvents.
     *
     * @param event is the SwitchEvent for which is being fired
     */
    public void modelChanged (SwitchEvent event) {
      	SwitchModel model = (SwitchModel)event.getSource ();
      	String newname = model.getSwitchName ();
      	// The title is changed only when the switch name really differs.
      	if (!switchName.equals (newname)) {
          switchName = newname;
          this.setTitle ("Detailed Fan States for " + switchName);
      	}
    }

    /**
     * This method sets the columnNames array associating the correct
     * variables.
	 * The fan speed column is added unless the switch type is 34.
     */
    private void initColumnNames () {
      columnNames = new Vector ();
      columnNames.add ("Fan No.");
      columnNames.add ("State");
		// 34 is SWITCH_STEALTH in InfoPanelFactory. Its rows are trimmed in updateDisplay to match
		// this column list.
		if(swType != 34)
        columnNames.add("Speed (RPM)");
    }

    private FanModel model;
    private URL   urlCodeBase              = null;
    private BSortedTable    jTable                 = null;
    private DefaultTableModel dTableModel            = null;
    private Vector dataVector                      = null;
    private Vector columnNames                     = null;
    private String switchName                      = null;
	private int swType;
}
