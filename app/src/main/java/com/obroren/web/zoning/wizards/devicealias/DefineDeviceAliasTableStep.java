/*
 * A wizard step that lists the devices chosen earlier and collects a new alias name for each port
 * WWN through an editable table. setPreviousStepInfo must run first: it stores the request and
 * builds an AliasTableModel, whose populate copies name server data for each WWN into a string
 * grid. Edits to the alias column are name-checked in setValueAt and recorded in a WWN-to-alias
 * map. preNextStep checks that map, and getCurrentStepInfo passes it on. The model reads its row
 * count from the outer step's request.
 */
package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.NameServerTable;
import com.obroren.web.zoning.TableHeaderRenderer;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class DefineDeviceAliasTableStep extends AbstractWizardStep implements ZoneConstants, DefineDeviceAliasWizardConstants {

     NameServerTable deviceTable =  null;
     AliasTableModel model;

     TableHeaderRenderer thr = new TableHeaderRenderer();
     /**
      * Set only by setPreviousStepInfo; preNextStep and the model's getRowCount dereference it.
      */
     DefineDeviceAliasRequest theRequest;
     


     public DefineDeviceAliasTableStep(WizardDlg parent) {
        super(parent, "Step 3 - Enter Zone Alias For Device Ports", "Step 3 - Enter Zone Alias For Device Ports");
        setLayout(new BorderLayout());

        JPanel paragraphPanel = new JPanel();
        JTextArea paragraph = new JTextArea("\n" + 
        "The following table shows the on-line devices that you've selected for a name. Please enter the new name in \"Zone Alias\" column, for each port WWN.\n");
        paragraph.setLineWrap(true);
        paragraph.setWrapStyleWord(true);
        paragraph.setEditable(false);
 
        // Make the paragraph appear as a usual label 
        paragraph.setBackground(new JLabel().getBackground());
        paragraphPanel.setLayout(new BorderLayout());
        paragraphPanel.add(paragraph, BorderLayout.CENTER);

        JPanel tablePanel = new JPanel();
        deviceTable = new NameServerTable();
        JScrollPane scrollPane = new JScrollPane(deviceTable);
        deviceTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        tablePanel.add(scrollPane);
        this.add(paragraphPanel, BorderLayout.NORTH);

        this.add(scrollPane, BorderLayout.CENTER);
        
     }

     /**
      * Checks each selected WWN in order and stops at the first problem: no alias entered, an
      * alias already in the fabric, or an alias repeated within this batch. Example: two WWNs both
      * named host1, with no such alias in the fabric, pass for the first and fail the usedAlias
      * check on the second.
      */
     public void preNextStep() throws ValidationError {
         WWN[] wwns = theRequest.getSelectedWWNs();
         HashMap mapWWNAlias = model.getAliasMap();

         HashSet usedAlias = new HashSet();
         Fabric fabric = ZoneAdministration.getInstance().getDocument();
         for (int i = 0; i < wwns.length; i++) {

           // Only names committed through setValueAt are in the map, so a prefix that populate
           // shows in the cell still counts as missing until the user edits it. Lookups depend on
           // WWN equals and hashCode, because the map's keys are built by WWNFactory and not taken
           // from this array.
           if(!mapWWNAlias.containsKey(wwns[i])) {
             String msg =  "You haven't defined the alias name for " + wwns[i] + ".\n" + 
             "Please name all the devices and " + 
             "then click Next. You could click Back\n" + 
             "to change " + 
             "your selections, or Cancel to quit the wizard.";
             
             throw new ValidationError(msg, this, deviceTable);
           }

           String alias = (String) mapWWNAlias.get(wwns[i]);
           if (fabric.findAlias(alias) != null) {
             String msg =  "Duplicate alias name: " + alias + ". Please use\n" + 
             "another name for device " + wwns[i] + ".";
             throw new ValidationError(msg, this, deviceTable);

           }
           
           if (usedAlias.contains(alias)) {
             String msg = "Duplicate alias name used for device " + wwns[i] + "." + 
             "\nPlease use another name.";
             throw new ValidationError(msg, this, deviceTable);
           }  

           usedAlias.add(alias);
           
         }

         

      }

      
      public Object getCurrentStepInfo() {
        return model.getAliasMap();
      }
      /**
       * Each call builds a fresh model, so aliases entered before going back are dropped. Widths
       * and header renderers are applied after setModel, with columns looked up by header name.
       */
      public void setPreviousStepInfo(Object input) {
        theRequest = (DefineDeviceAliasRequest)input;
        model = new AliasTableModel(this, theRequest);
        deviceTable.setModel(model);
        for(int i=0; i<DEVICE_ALIAS_COLUMN_NAMES.length; i++)
        {
          TableColumn column = deviceTable.getColumn(DEVICE_ALIAS_COLUMN_NAMES[i]);
          column.setPreferredWidth(DEVICE_ALIAS_COLUMN_WIDTH[i]);
          column.setHeaderRenderer(thr);
        }
        deviceTable.requestFocus();
      }

   /**
    * Holds one String row per selected WWN in records, plus the alias map that cell edits fill.
    */
   public static class AliasTableModel extends AbstractTableModel implements ZoneConstants {
     HashMap mapWWNAlias;
     String[][] records;
     DefineDeviceAliasRequest theRequestObj;
     
       private final DefineDeviceAliasTableStep tableStep;

       
     public AliasTableModel(DefineDeviceAliasTableStep tableStep, DefineDeviceAliasRequest request) {
        this.tableStep = tableStep;
        mapWWNAlias = new HashMap(); 
        theRequestObj = request;
        // Runs in the constructor, so records exist before the table first asks for a value.
        populate();
     }

     public HashMap getAliasMap() {
        return mapWWNAlias;
     }

     public void populate() {
     
        int colCnt = getColumnCount();
        WWN[] wwns = theRequestObj.getSelectedWWNs();
        String prefix = theRequestObj.getPrefix();

        // One row per selected WWN; an empty selection gives a zero-row grid.
        int len =  wwns.length;
        records = new String[len][colCnt];

        String[] values;
        Hashtable record = new Hashtable();
        Vector zones = new Vector(); 
        
        Fabric fabric = ZoneAdministration.getInstance().getDocument();

        // just dup info from the NS_INFO_KEYS[i]
        String[]  aliasKeys  = new String[DEVICE_ALIAS_COLUMN_NAMES.length];
        // aliasKeys[i] is the record key whose value fills column i; aliasKeys[1] is also where a
        // prefix is stored.
        for(int i=0; i<DEVICE_ALIAS_COLUMN_NAMES.length; i++)
        {
          aliasKeys[i] = DEVICE_ALIAS_COLUMN_NAME_KEY_MAP[i][1];
        }

        for(int j=0;j<len;j++) {

          // record is reused for every row; clearing it stops a key filled for one WWN from
          // carrying into a row whose entry is shorter.
          record.clear();
          zones = new Vector(); 
            
           values = fabric.getNSEntry(wwns[j]);
           // Keys and values pair by position and stop at the shorter array; null values become
           // empty strings. Example: with 10 values and more keys, the keys past the tenth stay
           // unset and any column mapped to them reads null.
           for (int k=0,i=0; k < ZoneConstants.NS_INFO_KEYS.length && i < values.length; k++,i++) 
           {
             String v = "";
             if (values[i] != null) {
                v = values[i].trim(); 
             }
             record.put(ZoneConstants.NS_INFO_KEYS[k], v);
           }
           // the vendor member does not come from NS, get it from PortWWN  
           String vendor = WWN.getVendorStringFromWWNString((String)record.get(ZoneConstants.NS_INFO_KEYS[1]));
           record.put(ZoneConstants.NS_INFO_KEYS[13], vendor);  

           // A non-blank prefix overwrites whatever the name server gave under that key; a null or
           // blank prefix leaves it as it was.
           if (prefix != null && !prefix.trim().equals("")) {
              record.put(aliasKeys[1], prefix);
           } 
  
           for(int i=0; i<DEVICE_ALIAS_COLUMN_NAMES.length; i++)
           {
               records[j][i] = (String)record.get(aliasKeys[i]); 
           }
          
         }  //end of for

      
     record.clear();
     record = null;
     fabric = null;
     aliasKeys = null;
    
     }
     

     /**
      * populate reads theRequestObj, so it must not run after this.
      */
     public void clearData() 
     {
        mapWWNAlias.clear();
        mapWWNAlias = new HashMap();
        theRequestObj = null;
     }


     // only the alias column is editable 
     public boolean isCellEditable(int rowIndex, int columnIndex) 
     {
        if( columnIndex == 1 )
        {   
          return true;
        }
        
        return false;
     }


     public int getColumnCount() 
     {
        return DEVICE_ALIAS_COLUMN_NAMES.length;
     }

     public int getRowCount() 
     {
        // Counts rows from the outer step's request, the same object that populate sized records
        // from when this model was built.
        return tableStep.theRequest.getSelectedWWNs().length;
     }

 
     public String getColumnName(int column) 
     {
        return DEVICE_ALIAS_COLUMN_NAMES[column];
     }

     public Object getValueAt(int row, int col) 
     {
        return records[row][col];
      }
  
     public void setValueAt(Object records_value, int row, int col)
     {
  
       // only the alias column accepts edits
       if(1 != col) return;
    
       Fabric fabric = ZoneAdministration.getInstance().getDocument(); 
       ResourceBundle  res =  ZoneAdministration.getInstance().getResource();    
        
       String newValue = (String)records_value;
       
       // A negative status means the name is rejected: the message for that status is looked up in
       // the resource bundle and shown, and the cell keeps its old value.
       int nameStatus = ZoningElement.validateName( newValue);
       if (  nameStatus < 0 ) {
           String msg = res.getString(ZoningElement.getNameErrorMessage(nameStatus));
           WizardDlg.displayError(tableStep, msg, tableStep.deviceTable);
           tableStep.deviceTable.requestFocus();
           return;
       } else {
          // Column 0 holds the WWN as a string, so a WWN object is rebuilt through the factory to
          // key the map.
          String wwn = (String)getValueAt(row, 0);
          WWN aWWN  = WWNFactory.getInstance().createWWN(wwn);
          
          if(mapWWNAlias.containsKey(aWWN))
          {
            mapWWNAlias.remove(aWWN);
          }  
          // The map and the grid are updated together, and the cell update event makes the table
          // repaint that cell.
          mapWWNAlias.put(aWWN, newValue);
          records[row][col] = (String)records_value;
          fireTableCellUpdated(row,col);
       }
     }
  }
  
}
