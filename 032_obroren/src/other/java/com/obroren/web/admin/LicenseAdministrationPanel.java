/*
 * Swing tab panel that lists installed license keys with their features. It lets the user open an
 * add-license browser window or remove the selected key, and keeps the context's licensed-feature
 * set in step with the doc. setPanelFromDoc builds a fresh LicenseModel over the doc's key list
 * and feature and display maps; when there are rows, it clears the Trunking and Remote Switch
 * features and then reactivates features from every key. A Remove click stores the chosen key and
 * a removal flag in fields that setDocFromPanel and logChange read, then calls apply; on a zero
 * result it drops that key's feature types and reactivates the rest. clearTransient resets those
 * fields after each removal and on refresh.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class LicenseAdministrationPanel extends DocPanel implements
      ActionListener, SwitchAdminConstantsIf
{

   private static final String DISPLAY_NAME = "License";

   private static final String TIP_TEXT = "Add or remove feature licenses.";

   /**
    * Column 0 holds the license key string and column 1 the feature display text, as
    * LicenseModel.getValueAt reads them.
    */
   private static final int COLUMN_FEATURENAME = 0;

   private static final int COLUMN_FEATUREKEY = 1;

   /**
    * Action commands set on the two buttons and matched in actionPerformed to pick the Add or
    * Remove path.
    */
   private final String REMOVE_CMD = "remove";

   private final String ADD_CMD = "add";

   private SwitchAdminDocFactory df;

   /**
    * Key picked for removal in actionPerformed; setDocFromPanel passes it to the doc only when it
    * is non-empty, and clearTransient sets it back to null.
    */
   private String lkey = null;

   /**
    * TRUE only between a Remove click and the following clearTransient, null otherwise;
    * setDocFromPanel and logChange read it.
    */
   private Boolean isRemoving;

   private JTable licenseTable;

   private JTextField licenseKeyTextField;

   private JButton addButton;

   private JButton removeButton;

   public LicenseAdministrationPanel()
   {
      setLayout(new BorderLayout());
      setBorder(getTabPanelBorder());
      add(newCenterPanel(), BorderLayout.CENTER);
      add(newSouthPanel(), BorderLayout.SOUTH);
      // Factory that maps feature names to integer feature types for the add and remove calls on
      // the context.
      df = (SwitchAdminDocFactory) SwitchAdminDocFactory.getInstance(getContext());
   }//LicenseAdministrationPanel constructor

   private JPanel newCenterPanel()
   {
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(newLicenseGridPanel(), BorderLayout.CENTER);
      return panel;
   }//newCenterPanel

   private JPanel newLicenseGridPanel()
   {
      JPanel panel = new JPanel(new GridLayout(1, 1));
      licenseTable = new JTable();
      licenseTable.setRowHeight(21);
      // Single selection, so Remove always acts on exactly one key row.
      licenseTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      licenseTable
            .setToolTipText("To remove a license key, select that key in the table then click Remove button.");
      panel.add(new JScrollPane(licenseTable));
      return panel;
   }//newLicenseGridPanel

   private JPanel newLicenseFieldPanel()
   {
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      JPanel internalPanel = new JPanel(new GridLayout(1, 2));

      JLabel label = new JLabel("                   New License Key",
            SwingConstants.RIGHT);
      label.setBorder(new EmptyBorder(new Insets(0, 0, 0, 17)));

      internalPanel.setBorder(new EmptyBorder(new Insets(5, 0, 0, 0)));
      internalPanel.add(label);
      licenseKeyTextField = new JTextField(15);
      licenseKeyTextField
            .setToolTipText("Enter the license key for the feature you wish to add.");
      internalPanel.add(licenseKeyTextField);
      panel.add(internalPanel);
      return panel;
   }//newLicenseFieldPanel

   private JPanel newSouthPanel()
   {
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

      panel.setBorder(getCommonButtonBorder());

      addButton = new JButton("Add");
      addButton.setToolTipText("Add A New License Key.");
      addButton.setActionCommand(ADD_CMD);
      addButton.addActionListener(this);
      panel.add(addButton);

      removeButton = new JButton("Remove");
      removeButton
            .setToolTipText("Remove the feature for the selected key in the table");
      removeButton.addActionListener(this);
      panel.add(removeButton);
      removeButton.setActionCommand(REMOVE_CMD);

      //common buttons left out of this panel
      final BitSet del = getEmptyCommonButtons();
      del.set(2);
      del.set(4);
      appendCommonButtons(panel, del);
      return panel;
   }//newSouthPanel

   /** Remove the Trunking and Remote Switch licensed features */
   public void removeLicensedFeatures()
   {
      int type = -1;
      // Each lookup is followed by its removal, so an exception in the Trunking step is only
      // logged and the Remote Switch step is skipped.
      try
      {
         type = df.getFeatureType("Trunking");
         ((SwitchAdminContextIf) getContext()).removeLicensedFeature(type);
         type = df.getFeatureType("Remote Switch");
         ((SwitchAdminContextIf) getContext()).removeLicensedFeature(type);
      }//try
      catch (Exception ex)
      {
         Debug.print("Error removing licenesedFeatures: " + ex.getMessage());
      }//catch
   }//removeLicensedFeatures

   /** Activate all licensed features */
   public void activateLicensedFeatures()
   {
      LicenseAdministrationDoc doc = (LicenseAdministrationDoc) getDoc();
      if (doc == null)
      {
         Debug.print("LicensePanel: activateLicensedFeatures: doc is null");
         return;
      }
      ArrayList keys = doc.getKeys();
      HashMap flist = doc.getFeatureList();
      ArrayList temp;
      String s;

      // All four flags are reset to FALSE first, so a flag ends TRUE only if some remaining key
      // still lists that feature; after a removal, this is what turns off the removed key's flags.
      getContext().setAttribute("webLicense", Boolean.FALSE);
      getContext().setAttribute("trunkLicense", Boolean.FALSE);
      getContext().setAttribute("extFabLicense", Boolean.FALSE);
      getContext().setAttribute("ficonLicense", Boolean.FALSE);

      for (int i = 0; keys != null && i < keys.size(); i++)
      {
         // Each key's feature string is split on commas; e.g. a key mapped to "Web,Trunking" sets
         // webLicense and trunkLicense to TRUE and adds each name's type whose value is positive.
         temp = SwitchAdminUtil.toArrayList((String) flist.get(keys.get(i)),
               ",");
         for (int n = 0; n < temp.size(); n++)
         {
            Object o = temp.get(n);
            int type = -1;
            if (o == null)
               continue;
            s = (String) o;

            // Names are matched ignoring case, so "web" and "WEB" both set webLicense.
            if (s.equalsIgnoreCase("Web"))
            {
               getContext().setAttribute("webLicense", Boolean.TRUE);
            }
            else if (s.equalsIgnoreCase("Trunking"))
            {
               getContext().setAttribute("trunkLicense", Boolean.TRUE);
            }
            else if (s.equalsIgnoreCase("Extended Fabric"))
            {
               getContext().setAttribute("extFabLicense", Boolean.TRUE);
            }
            else if (s.equalsIgnoreCase("FICON"))
            //only enable FICON if the fabric is secured and the local switch is the primary FCS
            {
               if ((doc.isFabricSecured()) && (doc.isFcsPrimary()))
               {
                  getContext().setAttribute("ficonLicense", Boolean.TRUE);
               }
            }

            // Every feature name is looked up here, whether or not it matched a flag above; only
            // positive types are added to the context.
            type = df.getFeatureType(s);
            if (type > 0)
            {
               ((SwitchAdminContextIf) getContext())
                     .addLicensedFeature(type);
            }//if			    
         }//for
      }//for keys
   }//activateLicensedFeatures

   /** Delete/Add button action handler */
   public void actionPerformed(ActionEvent e)
   {
      LicenseAdministrationDoc doc = (LicenseAdministrationDoc) getDoc();
      int result = -1;
      String s = e.getActionCommand();
      // The doc's key list and display map are edited in place by the Remove path below.
      ArrayList keys = doc.getKeys();
      HashMap flist = doc.getDisplayList();
      LicenseModel model = (LicenseModel) licenseTable.getModel();
      // Add only opens the browser page; the table is not changed until the user refreshes.
      if (s != null && s.equals(ADD_CMD))
      {
         launchAddLicensePage();

         ((SwitchAdminContextIf) getContext())
               .addLog("Opened Add License window ... Please click Refresh to see the new license values.\n");
         return;
      }
      if (s != null && s.equals(REMOVE_CMD))
      {
         int selectedRow = licenseTable.getSelectedRow();
         // getSelectedRow returns -1 when no row is selected.
         if (selectedRow < 0)
         {
            super
                  .showException("Please select a license key from the table");
            return;
         }
         lkey = (String) model.getValueAt(licenseTable.getSelectedRow(),
               COLUMN_FEATURENAME);
         String feature = model.getFeature(lkey);
         // The removed key's feature list is captured before the key leaves the doc, so the
         // cleanup after apply knows which feature types to drop.
         ArrayList xlist = SwitchAdminUtil.toArrayList(feature, ",");
         if (feature == null)
            super.showException("License key \"" + lkey
                  + "\" is not present\n" + "in the active license list.");
         isRemoving = Boolean.TRUE;

         // The key and its display entry are removed before apply, so the doc handed on no longer
         // holds them.
         if (keys.contains(lkey))
         {
            int n = keys.indexOf(lkey);
            if (n >= 0)
            {
               flist.remove(keys.remove(n));
            }
         }//if

         // The result of apply picks the follow-up: 0 drops the removed features and rebuilds the
         // table, -7 reloads through reset and reselects the same row, and any other value only
         // clears the transient state.
         result = apply();
         if (result == 0)
         //if the call to set license is successful
         {
            int type = -1;
            //do a Licensed features cleanup
            for (int i = 0; i < xlist.size(); i++)
            {
               type = df.getFeatureType((String) xlist.get(i));
               if (type > 0 && type != 11)
               {
                  //feature type 11 is left active
                  ((SwitchAdminContextIf) getContext())
                        .removeLicensedFeature(type);
               }//if
            }//for
            // Redraws the table, then reactivation from the remaining keys restores any feature
            // that another key still licenses, including one just removed above.
            model.fireTableDataChanged();
            showContent();
            //do a new license features activation
            activateLicensedFeatures();
         }
         else if (result == -7)
         {
            reset();
            licenseTable.setRowSelectionInterval(selectedRow, selectedRow);
         }//else
         // Runs on every removal that got past the selection check, whatever apply returned.
         clearTransient();
      }//REMOVE_CMD
   }//actionPerformed

   /**
    * Last Step before the doc is applied.
    */
   public final void setDocFromPanel()
   {
      LicenseAdministrationDoc doc = (LicenseAdministrationDoc) getDoc();
      // An empty or null key leaves the doc's key unchanged, while isRemoving is passed as is,
      // which is null outside a removal.
      if (lkey != null && !lkey.equals(""))
      {
         doc.setLicenseKey(lkey);
      }//if	
      doc.setIsRemoval(isRemoving);
   }//setDocFromPanel

   /**
    * Load up panel with doc values
    */
   public void setPanelFromDoc()
   {
      LicenseAdministrationDoc doc = (LicenseAdministrationDoc) getDoc();

      // A new model is built on each load, which recreates the table columns, so the widths and
      // renderer below must be applied again every time.
      LicenseModel model = new LicenseModel(this);
      model.setKeys(doc.getKeys());
      model.setFeatureList(doc.getFeatureList());
      model.setDisplayList(doc.getDisplayList());
      licenseTable.setModel(model);
      licenseTable.sizeColumnsToFit(-1);
      licenseTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
      licenseTable.setCellSelectionEnabled(true);
      licenseTable.setColumnSelectionAllowed(false);
      // Columns are looked up by header text, so these lookups depend on the names in
      // LicenseModel.columnNames.
      TableColumn col = licenseTable.getColumn(model
            .getColumnName(COLUMN_FEATURENAME));
      col.setPreferredWidth(150);
      col.setMaxWidth(200);
      col = licenseTable.getColumn(model.getColumnName(COLUMN_FEATUREKEY));
      // Renderer for the feature column that turns long feature lists into a wrapped HTML tooltip.
      FeatureColumnRenderer fcr = new FeatureColumnRenderer(this);
      fcr.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
      col.setCellRenderer(fcr);

      //disable the "remove" button if there's no keys to remove
      if (model.getRowCount() == 0)
         removeButton.setEnabled(false);
      else
      {
         //remove licensed features and then activate them again	        
         removeLicensedFeatures();
         removeButton.setEnabled(true);
         activateLicensedFeatures();
      }
   }//setPanelFromDoc

   public final String getDisplayName()
   {
      return DISPLAY_NAME;
   }

   public final String getTip()
   {
      return TIP_TEXT;
   }//getTip

   /**
    * Builds the change-log text; index 0 compares old and new key lists, and indexes 1 and 2
    * compare old and new maps, with wording in past tense after a successful apply.
    */
   protected final String logChange(int index, Object oldA, Object newA,
         boolean applySuccess)
   {
      String msg = "";
      String addMsg = "Add ";
      String removeMsg = "Remove ";
      if (applySuccess)
      {
         addMsg = "Added ";
         removeMsg = "Removed ";
      }

      Debug.print("index= " + index + "  oldA=" + oldA + " newA=" + newA);

      switch (index)
      {
      case 0:
         ArrayList olist = (ArrayList) oldA;
         ArrayList nlist = (ArrayList) newA;
         // During removal, the message names the first old key missing from the new list; e.g. old
         // [A,B] and new [A] after success give "Removed license key "B" for license feature(s):".
         if (isRemoving)
         {
            for (int i = 0; i < olist.size(); i++)
            {
               if (!nlist.contains(olist.get(i)))
               {
                  msg = removeMsg
                        + "license key \""
                        + (String) olist.get(i)
                        + "\" for license feature(s):\n";
                  break;
               }//if	          
            }//for 
         }//if
         else
         {
            // When adding, the message names the first new key that is absent from the old list.
            for (int i = 0; i < nlist.size(); i++)
            {
               if (!olist.contains(nlist.get(i)))
               {
                  msg = addMsg + "license key \"" + (String) nlist.get(i)
                        + "\".\n";
                  break;
               }//if	          
            }//for 
         }//else 
         break;

      case 1:
      // Only removals produce text: the old map's value for a key gone from the new map, with
      // commas turned into newlines, e.g. "Web,Trunking" becomes "Web\nTrunking\n".
      case 2:
         if (isRemoving)
         {
            HashMap of = (HashMap) oldA;
            HashMap nf = (HashMap) newA;
            for (Iterator it = of.keySet().iterator(); it.hasNext();)
            {
               Object temp = it.next();
               if (!nf.containsKey(temp))
                  msg = (String) of.get(temp) + "\n";
            }//for	          
            msg = msg.replace(',', '\n');
         }//if
         else
         {
            msg = "";
         }//else 
         break;

      default:
         msg = "";
         break;
      }//switch
      return msg;
   }//logChange

   protected final void clearTransient()
   {
      // Cleared after each removal and before refresh, so a later apply does not reuse an old key
      // or removal flag.
      isRemoving = null;
      lkey = null;
   }//clearTransient

   public void verifyApplied()
   {
   }//verifyApplied

   protected void refresh()
   {
      clearTransient();
      super.refresh();
   }//refresh

   private boolean launchAddLicensePage()
   {
      try
      {
         URL url = getContext().getDocumentBase();
         // Both URLs resolve against the document base; the second opens openwin.html with the
         // absolute add-license URL and window options (400x225, not resizable) in the query.
         URL url1 = new URL(url, "addLicense.html");
         url1 = new URL(url, "openwin.html?openurl=" + url1.toString()
               + ",wintitle=Add_New_License" + ",resize=no,width=400"
               + ",height=225");
         getContext().showDocument(url1, "addlicensewindow");
      }//try
      catch (Exception ex)
      {
         Debug.print(ex.getMessage());
      }//catch
      // Returns true even when building the URL or showing the page failed; such failures are only
      // printed.
      return true;
   }//launchAddLicensePage

   /**
    * Table cell renderer: the cell text is always the raw comma-separated string, and only the
    * tooltip changes for multi-feature values.
    */
   private static class FeatureColumnRenderer extends JLabel implements
         TableCellRenderer
   {

      private final LicenseAdministrationPanel owner;

      private FeatureColumnRenderer(LicenseAdministrationPanel owner)
      {
         this.owner = owner;
      }//FeatureColumnRenderer constructor

      public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
      {

         ArrayList t = SwitchAdminUtil.toArrayList((String) value, ",");
         if ((t != null) && (t.size() > 1))
         {
            StringBuffer sb = new StringBuffer();
            sb.append("<html><center>");
            for (int i = 0; i < t.size(); i++)
            {
               sb.append(t.get(i));
               if (i != (t.size() - 1))
               {
                  // A "<br>" follows each element at index 3, 6 and so on, other gaps get a comma;
                  // e.g. "A,B,C,D,E" gives tooltip "A,B,C,D<br>E".
                  sb.append((i > 0 && ((i % 3) == 0)) ? "<br>" : ",");
               }//if
            }//for
            sb.append("</center></html>");
            setText((String) value);
            setToolTipText(sb.toString());
            return this;
         }//if
         setText((String) value);
         setToolTipText((String) value);
         return this;
      }//getTableCellRendererComponent

   }//FeatureColumnRenderer

   /**
    * Read-only table model over the key list and the two maps that setPanelFromDoc supplies; one
    * row per key.
    */
   private static class LicenseModel extends AbstractTableModel
   {

      private ArrayList keys;

      private HashMap featureList;

      private HashMap displayList;

      private String[] columnNames;

      private final LicenseAdministrationPanel owner;

      private LicenseModel(LicenseAdministrationPanel owner)
      {
         this.owner = owner;
         columnNames = new String[]
         { "License Key", "Feature(s)" };
      }//LicenseModel

      public int getColumnCount()
      {
         return columnNames.length;
      }//getColumnCount

      public int getRowCount()
      {
         // With no key list set, the table has zero rows, which disables Remove in
         // setPanelFromDoc.
         return keys != null ? keys.size() : 0;
      }//getRowCount

      public String getColumnName(int column)
      {
         return columnNames[column];
      }//getColumnName

      public boolean isCellEditable(int row, int column)
      {
         return false;
      }//isCellEditable

      public void setKeys(ArrayList keys)
      {
         this.keys = keys;
      }//setKeys

      public void setFeatureList(HashMap featureList)
      {
         this.featureList = featureList;
      }//setFeatureList

      public String getFeature(String key)
      {
         // Reads the raw feature map; the table itself shows the display map instead.
         return (String) featureList.get(key);
      }//getFeature

      public void setDisplayList(HashMap featureList)
      {
         this.displayList = featureList;
      }//setDisplayList

      public String getDisplay(String key)
      {
         return (String) displayList.get(key);
      }//getDisplay

      public Object getValueAt(int row, int column)
      {
         // Yields "" for rows past the key list, an unset display map, a missing entry, or any
         // exception, so the table never shows null.
         String s = "";
         Debug.print("GetValueAt, dlist=" + displayList);
         try
         {
            if (keys != null && row < keys.size() && displayList != null)
            {
               if (column == COLUMN_FEATURENAME)
               {
                  s = (String) keys.get(row);
               }//if	
               else if (column == COLUMN_FEATUREKEY)
               {
                  s = (String) displayList.get(keys.get(row));
                  Debug.print("GetValueAt, row=" + row + " col=" + column
                        + " s=" + s);
               }//if	
            }//if
         }//try
         catch (Exception ex)
         {
            Debug.print("Error retrieving value at (" + row + "," + column
                  + "):" + ex.getMessage());
         }//catch
         return (s != null ? s : "");
      }//getValueAt

      /**
       * Has no effect; isCellEditable always returns false, so the table never calls it to edit.
       */
      public void setValueAt(Object value, int row, int column)
      {
      }//setValueAt

   }//LicenseModel

}//LicenseAdministrationPanel
