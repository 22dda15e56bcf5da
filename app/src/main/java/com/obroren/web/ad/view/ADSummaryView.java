/*
 * Builds the admin-domain summary screen: a sortable table of domains with a foldable action bar
 * above it, both wired to one ADSummaryController. createMainPanel drives construction and calls
 * createComponents first, because the summary panel and the action bar only wrap the table and bar
 * made there. The controller listens to the table's mouse, key and selection events and handles
 * every action button, so it is also handed the tree, the tree model, the action bar, the parent
 * container and the main panel. Integer cells go through ADTableCellRenderer, which right-aligns
 * them and shows -1 as "Auto".
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.common.ui.table.TableColumnChooser;
import com.obroren.common.ui.util.NaturalOrderComparator;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.controller.ADSummaryController;
import com.obroren.web.ad.model.ADSummaryTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class ADSummaryView extends ADBasicView {
    private static final long serialVersionUID = -4739043644348496816L;

    /**
     * These are resolved once, when the class is loaded. Each button below is labelled with a
     * _TEXT value and gets its tooltip from the matching _TOOL_TIP value.
     */
    public static final String STR_NEW_AD_TEXT = ResourceManager.getString("AdminDomain.New_AD_Text");
    public static final String STR_NEW_AD_TOOL_TIP = ResourceManager.getString("AdminDomain.New_AD_Tooltip");
    public static final String STR_VIEW_DETAILS_TEXT = ResourceManager.getString("AdminDomain.View_Details");
    public static final String STR_VIEW_DETAILS_TOOL_TIP = ResourceManager.getString("AdminDomain.View_AD_Details_Tooltip");
    public static final String STR_RENAME_TEXT = ResourceManager.getString("AdminDomain.Rename_Text");
    public static final String STR_RENAME_TOOL_TIP = ResourceManager.getString("AdminDomain.Rename_AD_Tooltip");
    public static final String STR_MODIFY_TEXT  = ResourceManager.getString("AdminDomain.Modify_Text");
    public static final String STR_MODIFY_TOOL_TIP  = ResourceManager.getString("AdminDomain.Modify_AD_Tooltip");
    public static final String STR_DELETE_TEXT  = ResourceManager.getString("AdminDomain.Delete_Text");
    public static final String STR_DELETE_TOOL_TIP  = ResourceManager.getString("AdminDomain.Delete_AD_Tooltip");
    public static final String STR_ACTIVATE_TEXT  = ResourceManager.getString("AdminDomain.Activate_Text");
    public static final String STR_ACTIVATE_TOOL_TIP  = ResourceManager.getString("AdminDomain.Activate_AD_Tooltip");
    public static final String STR_DEACTIVATE_TEXT  = ResourceManager.getString("AdminDomain.Deactivate_Text");
    public static final String STR_DEACTIVATE_TOOL_TIP  = ResourceManager.getString("AdminDomain.Deactivate_AD_Tooltip");

    
    
    private BFoldableActionBar actionBar;
    private ADSummaryTableModel tableModel;
    private BSortedTable table;

    
    public ADSummaryView(String title) {
        super(title);
    }

    /**
     * Tells the table that every row may have changed, so it re-reads the whole model. tableModel
     * exists only after createMainPanel has run createComponents.
     */
    public void updateValues() {
        tableModel.fireTableDataChanged();
    }

    protected JPanel createMainPanel() {
        JPanel mainPanel = super.createMainPanel();
        // This must run before the next two calls, which only wrap or return the table and action
        // bar it creates.
        createComponents();
        JPanel summaryPanel = createSummaryPanel();
        // The local actionBar shadows the field, but it is the same object, because
        // createActionBar returns the field.
        BFoldableActionBar actionBar = createActionBar();
                
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        mainPanel.setLayout(new BorderLayout(2, 2));
        mainPanel.add(BorderLayout.NORTH, actionBar);
        mainPanel.add(BorderLayout.CENTER, summaryPanel);
        
        return mainPanel;
    }

    private void createComponents() {
        // The controller is an inherited field. It is created here, before any listener, button or
        // setter below that uses it.
        tableModel = new ADSummaryTableModel();
        table = new BSortedTable(tableModel);

        table.setPrintHeader("Administrative Domains");
        controller = new ADSummaryController(table);
        // String columns sort with NaturalOrderComparator. The Class object is looked up once
        // through loadClass and then cached in stringClass.
        table.getTableSorter().setColumnComparator((stringClass == null)? (stringClass = loadClass("java.lang.String")): stringClass, new NaturalOrderComparator());
        table.addMouseListener(controller);
        table.addKeyListener(controller);

        // Every Integer column uses ADTableCellRenderer, so the -1 to "Auto" mapping applies to
        // all of them.
        table.setDefaultRenderer((integerClass == null)? (integerClass = loadClass("java.lang.Integer")): integerClass, new ADTableCellRenderer(this));

        // Each tooltip is its text, three spaces, then the shortcut; for example, the view-details
        // tooltip ends in "   Enter". For New (Ctrl+Shift+N) and Modify (Ctrl+Enter), the shortcut
        // text comes from ADMainPanel.getAcceleratorText applied to the KeyStroke.
        String delimiter = "   ";
        actionBar = new BFoldableActionBar();
        KeyStroke accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.SHIFT_MASK|InputEvent.CTRL_MASK);
        actionBar.addActionButton(STR_NEW_AD_TEXT, STR_NEW_AD_TOOL_TIP+delimiter+ADMainPanel.getAcceleratorText(accelerator),
            controller);
        actionBar.addSeparator();
        actionBar.addActionButton(STR_VIEW_DETAILS_TEXT, STR_VIEW_DETAILS_TOOL_TIP+delimiter+"Enter",
                                 controller);
        actionBar.addActionButton(STR_RENAME_TEXT, STR_RENAME_TOOL_TIP+delimiter+"F2",
            controller);
        accelerator = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_MASK);
        actionBar.addActionButton(STR_MODIFY_TEXT, STR_MODIFY_TOOL_TIP+delimiter+ADMainPanel.getAcceleratorText(accelerator),
            controller);
        actionBar.addActionButton(STR_DELETE_TEXT, STR_DELETE_TOOL_TIP+delimiter+"Delete",
            controller);        
        actionBar.addSeparator();
        // Activate and Deactivate get no shortcut suffix in their tooltips.
        actionBar.addActionButton(STR_ACTIVATE_TEXT, STR_ACTIVATE_TOOL_TIP, controller);
        actionBar.addActionButton(STR_DEACTIVATE_TEXT, STR_DEACTIVATE_TOOL_TIP, controller);

        // All buttons share the controller as their action listener, so it needs these references
        // to act on the tree and the panels.
        controller.setADTree(adTree);
        controller.setADTreeModel(adTreeModel);
        controller.setActionBar(actionBar);
        controller.setParentContainer(getParentContainer());
        controller.setMainPanel(mainPanel);
        
        // Row selection changes also go to the controller.
        table.getSelectionModel().addListSelectionListener(controller);

        // Set default sorting order for columns.
        table.getTableSorter().setSortingStatus(0, 0);
        // Column 0 is set to status 0 and then to 1, so it ends with status 1, the same as columns
        // 3, 4 and 5.
        table.getTableSorter().setSortingStatus(0, 1);
        table.getTableSorter().setSortingStatus(3, 1);
        table.getTableSorter().setSortingStatus(4, 1);
        table.getTableSorter().setSortingStatus(5, 1);
        
        // Default frozen(fixed) columns.
        int fixedCols[] = {
            0,
            3,
            4,
            5
        };
        // Columns 0, 3, 4 and 5 are stored as the "FixedColumns" client property before
        // TableColumnChooser.install runs, so the array is already on the table when the chooser
        // is attached.
        table.putClientProperty("FixedColumns", fixedCols);
        
        TableColumnChooser.install(table);
    }

    /**
     * Returns the bar built in createComponents; it is null if that method has not run yet.
     */
    private BFoldableActionBar createActionBar() {
        return actionBar;
    }
        
    private JPanel createSummaryPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        
        TableColumnModel cm = table.getColumnModel();
        // Columns 3, 4 and 5 share one "Number of" header group. The cast below throws
        // ClassCastException if the table's header is not a GroupableTableHeader.
        ColumnGroup numberOf = new ColumnGroup(ResourceManager.getString("ADSummaryView.Number_Of_Text"));
        numberOf.add(cm.getColumn(3));
        numberOf.add(cm.getColumn(4));
        numberOf.add(cm.getColumn(5));
        
        GroupableTableHeader tableHeader = (GroupableTableHeader)table.getTableHeader();
        tableHeader.addColumnGroup(numberOf);
        
        // The table fills the panel in both directions and takes the whole row.
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        
        BSortedTable sortedTable = table;
        // The component returned by getTableWithCustomHeader is added, not the table itself.
        panel.add(sortedTable.getTableWithCustomHeader(), gc);

        return panel;
    }
    
    /**
     * Resolves a class by name. A ClassNotFoundException is rethrown as NoClassDefFoundError with
     * the same message, so callers handle no checked exception.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    /**
     * Lazy caches for loadClass; each stays null until its first use in createComponents.
     */
    static Class stringClass, integerClass;
    
    static class ADTableCellRenderer extends DefaultTableCellRenderer    
    {   
        private final ADSummaryView summaryView;
        
        ADTableCellRenderer(ADSummaryView summaryView) {
            this.summaryView = summaryView;
        }
        
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, 
                int row, int column) 
        {
            // super configures this renderer's own JLabel for the value, selection and focus. Only
            // the text for -1 and the alignment are changed afterwards.
            JLabel renderer = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            if (value instanceof Integer) {
                Integer v = (Integer)value;
                // For example, 3 is shown as "3", while -1 is shown as "Auto".
                if (v.intValue() == -1) {
                    renderer.setText("Auto");
                }
                // Alignment is set for every Integer, not only for -1, so all counts line up on
                // the right.
                renderer.setHorizontalAlignment(SwingConstants.RIGHT);
                renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
            }                
                
            return renderer;
        }
    }
}
