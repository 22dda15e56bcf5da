/*
 * Shows installed feature licenses in a single-selection table with two columns, license key and
 * feature text, and offers Add and Remove buttons. It copies the licensed features into boolean
 * context attributes and into the context's licensed-feature set. setPanelFromDoc builds a new
 * LicenseModel over the LicenseAdministrationDoc's key list and its feature and display maps,
 * sizes the columns, then clears the named features and activates them again. Add only opens an
 * HTML page in a browser window. Remove takes the selected key out of the doc lists, records the
 * key and a removal flag, and calls apply; setDocFromPanel writes those values into the doc,
 * logChange builds the log text from them, and clearTransient resets them.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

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
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class LicenseAdministrationPanel extends DocPanel
    implements ActionListener,
               SwitchAdminConstantsIf
{

    private static final String DISPLAY_NAME = "License";
    private static final String TIP_TEXT =
        "Add or remove feature licenses.";

    /**
     * Index 0 is the column headed License Key and index 1 the column headed Feature(s);
     * getValueAt returns the key for 0 and the display-map text for 1.
     */
    private static final int COLUMN_FEATURENAME = 0;
    private static final int COLUMN_FEATUREKEY = 1;

    /**
     * Matched with equals in actionPerformed, so the comparison is case-sensitive.
     */
    private final String REMOVE_CMD = "remove";
    private final String ADD_CMD = "add";
    
    /////////////////////////////////////////////////////////////////////////
    // Attributes
    /////////////////////////////////////////////////////////////////////////

      //document factory to create doc
    private SwitchAdminDocFactory df;
      //key of license being removed
    private String lkey = null;
      //a flag for removing license key or not
    private Boolean isRemoving;

      //table containing list(s) of feature licenses
    private JTable licenseTable;
      //text field where users specify license key to apply
    private JTextField licenseKeyTextField;

      //buttons
    private JButton addButton;
    private JButton removeButton;
    /**
     * Only beforeActive runs when these are built; the add and remove renderers are rendered at
     * the end of setPanelFromDoc.
     */
    private UIContextRenderer r_addButton, r_removeButton, r_licenseKeyTextField;

    /////////////////////////////////////////////////////////////////////////
    // LicenseModel Class
    /////////////////////////////////////////////////////////////////////////

    private static class LicenseModel extends AbstractTableModel
    {
        // keys
        private ArrayList keys;

        // IDs in text format
        private HashMap flist, dlist;
        
        /**
         * The header strings also serve as the keys for the getColumn lookups in setPanelFromDoc.
         */
        private String[] columnNames;
        private final LicenseAdministrationPanel panel;

        /**
         * The model keeps the lists it is given rather than copies, so changes to the doc's lists
         * show up here once fireTableDataChanged runs.
         */
        private LicenseModel(LicenseAdministrationPanel panel)
        {
            this.panel = panel;
            columnNames = new String[] {"License Key", "Feature(s)"};
        }

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public int getRowCount()
        {
            // A null key list counts as zero rows, and setPanelFromDoc disables Remove in that
            // case.
            return keys!= null ? keys.size() : 0;
        }

        public String getColumnName(int col)
        {
            return columnNames[col];
        }

        public boolean isCellEditable(int row, int col)
        {
            return false;
        }

        public void setKeys(ArrayList keyList)
        {
            keys = keyList;
        }

        public void setFeatureList(HashMap featureMap)
        {
            flist = featureMap;
        }

        /**
         * Reads the raw feature text from the feature map, which is not the map the table
         * displays; a key with no entry gives null.
         */
        public String getFeature(String key)
        {
            return (String)flist.get(key);
        }
        
        public void setDisplayList(HashMap displayMap)
        {
            dlist = displayMap;
        }

        public String getDisplay(String key)
        {
            return (String)dlist.get(key);
        }

            //return cell data for the key in list
        public Object getValueAt(int row, int col)
        {
            Debug.print("GetValueAt, dlist="+dlist);

            String s = "";
            try
            {
                // Both columns need a non-null display map and a row inside the key list;
                // otherwise the cell is empty. For example, keys ["K1"] and dlist {"K1" =
                // "Web,Trunking"} give "K1" at (0,0) and "Web,Trunking" at (0,1).
                if (keys != null && row < keys.size() && dlist != null)
                {
                    if (col == COLUMN_FEATURENAME)
                    {
                        s = (String)keys.get(row);
                    }
                    else if (col == COLUMN_FEATUREKEY)
                    {
                        s = (String)dlist.get(keys.get(row));
                        Debug.print("GetValueAt, row="+row+" col="+col+" s="+s);
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception from a wrong element type or a lookup is only logged, and the cell
                // shows an empty string.
                Debug.print(
                    "Error retrieving value at ("+row+","+col+"):"+e.
                    getMessage());
            }
            // A key with no display entry shows as an empty string rather than null.
            return s != null ? s : "";
        }

        public void setValueAt(Object value, int row, int col)
        {
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // constructor
    /////////////////////////////////////////////////////////////////////////

    public LicenseAdministrationPanel()
    {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());

        add(newCenterPanel(), BorderLayout.CENTER);
        add(newSouthPanel(), BorderLayout.SOUTH);
        // The doc factory is fetched after the panels are built; it is needed only for the
        // feature-type lookups.
        df = (SwitchAdminDocFactory) SwitchAdminDocFactory.getInstance(getContext());
    }

    /////////////////////////////////////////////////////////////////////////
    // ui methods
    /////////////////////////////////////////////////////////////////////////

    //
    // center panel
    //
    private JPanel newCenterPanel()
    {
        JPanel result = new JPanel(new BorderLayout());
        result.add(newLicenseGridPanel(), BorderLayout.CENTER);
        return result;
    }

    //
    // license list panels
    //
    private JPanel newLicenseGridPanel()
    {
        // A one-by-one grid lets the scroll pane fill the whole center area.
        JPanel result = new JPanel(new GridLayout(1, 1));

        licenseTable = new JTable();
        licenseTable.setRowHeight(21);
        licenseTable.setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);
        licenseTable.setToolTipText(
            "To remove a license key, select that key in the table " +
            "then click Remove button.");
        JScrollPane scrollPane = new JScrollPane(licenseTable);
        result.add(scrollPane);
        return result;
    }


    private JPanel newLicenseFieldPanel()
    {
          // Outside is a FlowLayout:CENTER which centers the inner panel.
        JPanel result = new JPanel(new FlowLayout(FlowLayout.CENTER));

          // Inner panel is grid layout with one row and two columns
          // first column is label field
          // second column is content field
        JPanel pairPanel = new JPanel(new GridLayout(1,2));

          // license key label field
        JLabel licenseKeyLabel = new JLabel(
            "                   New License Key", SwingConstants.RIGHT);
            // add padding to the east (space between label & content)
        EmptyBorder border = new EmptyBorder(new Insets(0, 0, 0, 17));
        licenseKeyLabel.setBorder(border); ;
            // add some padding to the top of the white space
        border = new EmptyBorder(new Insets(5, 0, 0, 0));
        pairPanel.setBorder(border);

            // add label to inner panel
        pairPanel.add(licenseKeyLabel);

          // license key input field
        licenseKeyTextField = new JTextField(15);
        licenseKeyTextField.setToolTipText(
            "Enter the license key for the feature you wish to add.");
            // add input field to inner panel
        pairPanel.add(licenseKeyTextField);

            // add inner panel to outer panel
        result.add(pairPanel);

        // The key text field's renderer is tied to the edit-action context key.
        r_licenseKeyTextField = new DefaultUIContextRenderer (licenseKeyTextField, "SA_License_Edit_Action");
        r_licenseKeyTextField.beforeActive();
        return result;
    }

    //
    // south (button) panel
    //
    private JPanel newSouthPanel()
    {
        JPanel result = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        result.setBorder(getCommonButtonBorder());
        
        addButton = new JButton("Add");
        addButton.setToolTipText("Add A New License Key.");
        addButton.setActionCommand(ADD_CMD);
        addButton.addActionListener(this);
        result.add(addButton);

        removeButton = new JButton("Remove");
        removeButton.setToolTipText(
            "Remove the feature for the selected key in the table");
        removeButton.addActionListener(this);
        result.add(removeButton);
        removeButton.setActionCommand(REMOVE_CMD);

        // The common buttons are appended after Add and Remove, so they appear to their right.
        BitSet membership = getEmptyCommonButtons();
        membership.set(2);
        membership.set(4);
        appendCommonButtons(result, membership);
        // render for these two renderers waits until setPanelFromDoc has set whether Remove is
        // enabled.
        r_addButton = new DefaultUIContextRenderer (addButton, "SA_License_Add_Btn");
        r_addButton.beforeActive();
        r_removeButton = new DefaultUIContextRenderer (removeButton, "SA_License_Remove_Btn");
        r_removeButton.beforeActive();
        return result;
    }

    /////////////////////////////////////////////////////////////////////////
    // attributes license feature type in context
    /////////////////////////////////////////////////////////////////////////

    public void removeLicensedFeatures()
    {
        // Clears three named feature types in a fixed order. An exception at any step skips the
        // later removals and is only logged; for example, a failure on "Remote Switch" leaves
        // IPSEC in place.
        int type = -1;
        try
        {
                //get license feature type then remove from context
            type = df.getFeatureType("Trunking");
            ((SwitchAdminContextIf) getContext()).removeLicensedFeature(type);
            type = df.getFeatureType("Remote Switch");
            ((SwitchAdminContextIf) getContext()).removeLicensedFeature(type);
            type = df.getFeatureType("IPSEC");
            ((SwitchAdminContextIf) getContext()).removeLicensedFeature(type);
        }
        catch (Exception e)
        {
            Debug.print("Error removing licenesedFeatures: "+e.getMessage());
        }
    }

    /**
     * A null doc returns before the attributes are reset, so the earlier attribute values stay as
     * they were.
     */
    public void activateLicensedFeatures()
    {
        LicenseAdministrationDoc doc
            = ((LicenseAdministrationDoc) getDoc());
        if(doc == null)
        {
            Debug.print("LicensePanel: activateLicensedFeatures: doc is null");
            return;
        }

        ArrayList keys = doc.getKeys();
        HashMap m = doc.getFeatureList();
        // All five attributes are reset to FALSE first, so only features named by the current keys
        // end up TRUE.
        getContext().setAttribute("webLicense", Boolean.FALSE);
        getContext().setAttribute("trunkLicense", Boolean.FALSE);
        getContext().setAttribute("extFabLicense", Boolean.FALSE);
        getContext().setAttribute("ficonLicense", Boolean.FALSE);
        getContext().setAttribute("ipsecLicense", Boolean.FALSE);

        // A null key list skips the loop, and all five attributes remain FALSE.
        for (int i = 0; keys != null && i<keys.size(); i++)
        {
            String feature = (String) m.get(keys.get(i));
            // The feature text for the key is broken at commas, so one key can license several
            // features, each handled below.
            ArrayList al = SwitchAdminUtil.toArrayList(feature, ",");

            for (int j = 0; j<al.size(); j++)
            {
                Object item = al.get(j);
                if(item == null)
                {
                    continue;
                }
                String s = (String)item;

                // Names match case-insensitively. A name that matches no branch sets no attribute
                // but still goes through the feature-type lookup below.
                if (s.equalsIgnoreCase("Web"))
                {
                    getContext().setAttribute("webLicense", Boolean.TRUE);
                }
                else if (s.equalsIgnoreCase("Trunking"))
                {
                    getContext().
                        setAttribute("trunkLicense", Boolean.TRUE);
                }
                else if (s.equalsIgnoreCase("Extended Fabric"))
                {
                    getContext().
                        setAttribute("extFabLicense", Boolean.TRUE);
                }
                else if (s.equalsIgnoreCase("FICON"))
                {
                    // The FICON attribute becomes TRUE only when the doc reports both a secured
                    // fabric and FCS primary. Its licensed feature type is still added below in
                    // either case.
                    if (doc.isFabricSecured() && doc.isFcsPrimary())
                    {
                        getContext().
                            setAttribute("ficonLicense", Boolean.TRUE);
                    }
                }
                else if (s.equalsIgnoreCase("IPSEC"))
                {
                    getContext().
                        setAttribute("ipsecLicense", Boolean.TRUE);
                }

                    //now, turn on the feature
                int type = df.getFeatureType(s);

                // Types of 0 or below are not added.
                if(type > 0)
                {
                    ((SwitchAdminContextIf)getContext()).addLicensedFeature(type);
                }
            }
        }
    }
    
    /////////////////////////////////////////////////////////////////////////
    // action handling
    /////////////////////////////////////////////////////////////////////////

    public void actionPerformed(ActionEvent ae)
    {
        // The doc, key list, display map and model are fetched before the command is checked, so
        // both Add and Remove depend on them.
        LicenseAdministrationDoc doc
            = ((LicenseAdministrationDoc) getDoc());
        int type = -1;

        String cmd = ae.getActionCommand();

            // the key list and map
        ArrayList keys = doc.getKeys();
        HashMap fl = doc.getDisplayList();
        LicenseModel lm = (LicenseModel) licenseTable.getModel();

        if (cmd != null && cmd.equals(ADD_CMD))
        {
            // Add leaves the doc unchanged; the log line asks the user to refresh to see the new
            // key.
            launchAddLicensePage();
            ((SwitchAdminContextIf) getContext()).addLog("Opened Add License window ... Please click Refresh to see the new license values.\n");
            return;
        }
        else if(cmd != null && cmd.equals(REMOVE_CMD))
        {
            // get selected row
            int selectRow = licenseTable.getSelectedRow();
            // With nothing selected, only a message is shown, and the doc and transient fields
            // stay untouched.
            if(selectRow < 0)
            {
                showException("Please select a license key from the table");
                return;
            }

            // remove selected key
            lkey = (String)lm.getValueAt(licenseTable.getSelectedRow(), 0);
            
            // see if we don't have this feature
            String feature = lm.getFeature(lkey);
            // The key's features are split before the key is removed, so they can be switched off
            // after apply succeeds.
            ArrayList al = SwitchAdminUtil.toArrayList(feature, ",");
            // A key with no feature entry only triggers a message; the removal still goes ahead.
            if(feature == null)
            {
                showException(
                    "License key \"" + lkey + "\" is not present\n" +
                    "in the active license list.");
            }

            // set removal flag
            isRemoving = Boolean.TRUE;
                
            // keys.remove returns the removed key, and that key's display-map entry is then
            // dropped too. Both lists lose the row before apply is called.
            if(keys.contains(lkey))
            {
                int idx = keys.indexOf(lkey);
                if(idx >= 0)
                {
                    fl.remove(keys.remove(idx));
                }
            }
            
            // apply modified doc
            int ret = apply();

            // A result of 0 switches off the removed key's features, refreshes the table and
            // activates the features again. Activating again restores any feature that a remaining
            // key still licenses. A result of -7 calls reset and reselects the same row. Every
            // result past the selection check ends in clearTransient.
            if(ret == 0)
            {
                // turn off features
                for(int i=0; i<al.size(); i++)
                {
                    type = df.getFeatureType( (String)al.get(i) );
                    // Only types above 0 other than 10 are removed here.
                    if(type > 0 && type != 10)
                    {
                        ((SwitchAdminContextIf)getContext()).removeLicensedFeature(type);
                    }
                }
                
                // sync gui with doc
                lm.fireTableDataChanged();
                showContent();

                // activate features
                activateLicensedFeatures();
            }
            else if(ret == -7)
            {
                // reset gui
                reset();

                // select row
                licenseTable.setRowSelectionInterval(selectRow, selectRow);
            }

            // clear transient data
            clearTransient();
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    // Controller Abstract methods
    ////////////////////////////////////////////////////////////////////////////////

    public final void setDocFromPanel()
    {
        // The license key is written only when it is set and non-empty; the removal flag is always
        // written, even when null.
        LicenseAdministrationDoc d
            = ((LicenseAdministrationDoc) getDoc());
        if(lkey != null && !lkey.equals(""))
        {
            d.setLicenseKey(lkey);
        }
        d.setIsRemoval(isRemoving);
    }

    /**
     * Copy doc data into panel components.
     */
    public void setPanelFromDoc()
    {
        // A new model is built on each call, so the table always reflects the doc's current lists.
        LicenseAdministrationDoc doc
            = ((LicenseAdministrationDoc) getDoc());

        LicenseModel lm = new LicenseModel(this);
        lm.setKeys(doc.getKeys());
        lm.setFeatureList(doc.getFeatureList());
        lm.setDisplayList(doc.getDisplayList());
        
        licenseTable.setModel(lm);

        licenseTable.sizeColumnsToFit(-1);
        licenseTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS );
        licenseTable.setCellSelectionEnabled(true);
        licenseTable.setColumnSelectionAllowed(false);
        
        //
        // setup 1st table
        //
        ArrayList al = doc.getKeys();
        String feature="";
        String previousFeature="";
        // maxLength is the longest raw feature text among all keys; for example, feature texts of
        // 3 and 65 characters give 65.
        int maxLength = 0;
        
        if(al != null && al.size() > 0)
        {
            maxLength = lm.getFeature( (String) al.get(0) ).length();
        }
        
        // determine the longest range
        if(al != null && al.size() > 1)
        {
            // feature 1 is handled above so skip
            for(int i=1; i<al.size(); i++)
            {
                feature = lm.getFeature( (String) al.get(i) );

                if(maxLength < feature.length())
                {
                    maxLength = feature.length();
                }
            }
        }
        
        // get table column 1
        TableColumn tc0 = licenseTable.getColumn(
            lm.getColumnName(COLUMN_FEATURENAME));
        // The key column is limited to between 150 and 200 pixels wide.
        tc0.setPreferredWidth(150);
        tc0.setMaxWidth(200);
        tc0.setMinWidth(150);

        // get dialog
        Component comp = SwingUtilities.getRoot(licenseTable);

        // get table column 2    
        TableColumn tc1 = licenseTable.getColumn(
            lm.getColumnName(COLUMN_FEATUREKEY));

        // set column 2 min width
        int secondColumnWidth = comp.getWidth() - (tc0.getMaxWidth() + 5);
        // The feature column's minimum width is the root component's width minus 205; for example,
        // an 800-pixel root gives 595.
        tc1.setMinWidth(secondColumnWidth);

        // now set pref and max width of column 2 (if required)
        int rem = maxLength / 30;
        // rem is maxLength divided by 30 using integer division, so widening starts at 60
        // characters. For example, 65 gives rem 2, a preferred width of 595 + 400 = 995, and
        // auto-resize turned off so the table can scroll sideways.
        if(rem > 1)
        {
            int incWidth = secondColumnWidth +
                (200*rem);
            
            tc1.setPreferredWidth(incWidth);
            licenseTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF );
        }
        
        // set custom column renderer
        FeatureColumnRenderer fcr = new FeatureColumnRenderer(this);
        fcr.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        // Only the feature column uses the custom renderer; the key column keeps the default.
        tc1.setCellRenderer(fcr);

            // if no keys exists, disable remove button.
        if (lm.getRowCount() == 0)
        {
            removeButton.setEnabled(false);
        }
        else
        {
            // The three named features are cleared before activation, so a feature that no key
            // grants any more is dropped from the context.
            removeLicensedFeatures();
            removeButton.setEnabled(true);
            activateLicensedFeatures();
        }

        r_removeButton.render();
        r_addButton.render();
    }

    public final String getDisplayName()
    {
        return DISPLAY_NAME;
    }

    public final String getTip()
    {
        return TIP_TEXT;
    }

    /**
     * Index 0 compares the old and new key lists, and indexes 1 and 2 compare feature maps. After
     * commit the verbs switch to past tense, for example "Removed " instead of "Remove ".
     */
    protected final String logChange(
        int index, Object oldValue, Object newValue, boolean afterCommit)
    {
        String retStr= "";
        String word1 = "Add ";
        String word2 = "Remove ";
        if(afterCommit)
        {
            word1 = "Added ";
            word2 = "Removed ";
        }

        Debug.print("index= " + index + "  oldA=" + oldValue + " newA=" + newValue);
        
        switch(index)
        {
            case 0:

                ArrayList oldKeys = (ArrayList)oldValue;
                ArrayList newKeys = (ArrayList)newValue;
                  // if removed
                if(isRemoving)
                {
                    // Only the first old key missing from the new list is reported, and the line
                    // ends so that the feature text from index 1 or 2 can follow.
                    for(int i=0; i<oldKeys.size(); i++)
                    {
                        if(!newKeys.contains(oldKeys.get(i)))
                        {
                            retStr = word2 + "license key \""+
                                (String)oldKeys.get(i)+ "\" for license feature(s):\n";
                            break;
                        }
                    }
                }
                  // else added
                else
                {
                    // Only the first new key missing from the old list is reported.
                    for(int i=0; i<newKeys.size(); i++)
                    {
                        if(!oldKeys.contains(newKeys.get(i)))
                        {
                            retStr = word1 + "license key \""+
                                (String)newKeys.get(i)+ "\".\n";
                            break;
                        }
                    }
                }
                break;
                
            case 1:
            case 2:
                
                // Feature text is logged only during removal. If several old keys are missing, the
                // last one found wins.
                if(isRemoving)
                {
                    HashMap oldFeatures = (HashMap)oldValue;
                    HashMap newFeatures = (HashMap)newValue;
                      // this assumes 1 to 1 mapping of
                      // license keys and features...
                      // do a hash based iteration
                    for(Iterator iof = oldFeatures.keySet().iterator(); iof.hasNext();)
                    {
                        String keyLicense = (String)iof.next();
                        if(!newFeatures.containsKey(keyLicense))
                        {
                            retStr = (String)oldFeatures.get(keyLicense) + "\n";
                        }
                    }
                    // Commas become line breaks; for example, "Web,Trunking" is logged as "Web",
                    // "Trunking" and a trailing newline.
                    retStr = retStr.replace(',', '\n');
                }
                else
                {
                    retStr = "";
                }
                
                break;

            default:
                retStr = "";
        }

        return retStr;
    }
    
    protected final void clearTransient()
    {
        // Both fields are cleared after each Remove and on refresh.
        isRemoving = null;
        lkey = null;
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // Table column renderer
    ////////////////////////////////////////////////////////////////////////////

    private static class FeatureColumnRenderer extends JLabel
        implements TableCellRenderer
    {
        private final LicenseAdministrationPanel panel;

        private FeatureColumnRenderer(LicenseAdministrationPanel panel)
        {
            this.panel = panel;
        }

        /**
         * The cell text is always the raw value. When there is more than one feature, the tooltip
         * is HTML with a line break after each item whose index is a multiple of 3; for example,
         * a,b,c,d,e becomes "a,b,c,d<br>e". Selection and focus are ignored, and the same label is
         * returned for every cell.
         */
        public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
        {
            String s = (String)value;
            ArrayList al = SwitchAdminUtil.toArrayList(s,",");

            if(al!=null && al.size() > 1)
            {
                StringBuffer sb = new StringBuffer();

                sb.append("<html>" + "<center>");

                for(int i=0; i<al.size(); i++)
                {
                    sb.append( al.get(i) );

                    if(i != al.size()-1)
                    {
                        sb.append((i > 0) && (i%3) == 0 ? "<br>" : ",");
                    }
                }
                
                sb.append("</center></html>");
                
                setText((String)value);
                setToolTipText(sb.toString());
            }
            else
            {
                setText((String)value);
                setToolTipText((String)value);
            }

            return this;
        }
    }

    public void verifyApplied()
    {
    }

    public void refresh()
    {
        // Pending key and removal state are cleared before the base refresh reloads the panel.
        clearTransient();
        super.refresh();
    }
    
    /**
     * Display the add license page in a seperate window.
     */
    private boolean launchAddLicensePage()
    {
        // Both URLs are resolved against the applet's document base. The add-license URL is passed
        // as the openurl query value, and the window settings are separated by commas.
        try
        {
              // first construct a relative url to the add license page
            URL urlContext = getContext().getDocumentBase();
            URL addLicUrl = new URL(urlContext, "addLicense.html");

              // then construct an url for the openwin page
            URL openWinUrl = new URL(urlContext,
                                    "openwin.html?openurl=" + addLicUrl.toString() +
                                    ",wintitle=" + "Add_New_License" +
                                    ",resize=no,width=400,height=225");

              // and show that url in a window
            getContext().showDocument(openWinUrl, "addlicensewindow");
        }
        catch(Exception exc)
        {
            // A failure to build a URL or open the window is only logged.
            Debug.print(exc.getMessage());
        }
        // true is returned in every case, and actionPerformed ignores the result.
        return true;
    }
}
