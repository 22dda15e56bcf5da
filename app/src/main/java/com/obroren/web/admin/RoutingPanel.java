/*
 * Builds the routing page of the admin tool as a Swing panel. The page has In-Order Delivery and,
 * when supported, Dynamic Load Sharing on/off radio pairs at the top, a split pane in the middle
 * and common buttons at the bottom. setPanelFromDoc reads a RoutingDoc, creates a unicast route
 * table and a link cost table for each blade that reports ports, hangs them on the tree on the
 * left and restores the previous selection. Selecting a table node shows that table on the right,
 * but first asks about unapplied changes. setDocFromPanel writes the radio states and the selected
 * table and blade into the document and its backup, and reset copies the backup's values back.
 * currentSelection, noBladeFound and isDLSEnabled carry state between these calls.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.BitSet;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Routing controls panel.
 */
public class RoutingPanel extends DocPanel 
    implements SwitchAdminConstantsIf, TreeSelectionListener
{
    private static final String DISPLAY_NAME     = "Routing";
    private static final String DOC_TIP          = "Configure Routing Information";
    private static final String ROOT_NAME       = "Routing";
    /**
     * Indexed by table id, so Selection(1) is labelled "FSPF Route" and Selection(3) "Link Cost";
     * index 0 is the empty label and is never used as a tree label, since the root gets its name
     * passed in.
     */
    private static final String[] TABLE_NAMES   = 
        { "", "FSPF Route", "Static Route", "Link Cost" };
        
    /**
     * Each group makes its On/Off pair mutually exclusive; both buttons start unselected until a
     * document is loaded.
     */
    private ButtonGroup dlsGroup, iodGroup;
    private JRadioButton dlsOn, dlsOff, iodOn, iodOff;

    private JSplitPane splitPane;
    private TreePanel treePanel;

    /**
     * The table node last shown on the right of the split pane, or null before any table was
     * chosen or after a saved selection could not be found again in a rebuilt tree.
     */
    private Selection currentSelection = null;
    /**
     * Set back to true at the start of every setPanelFromDoc and cleared as soon as one blade
     * reports a positive port count; setDocFromPanel and enableAll depend on it.
     */
    private boolean noBladeFound = true;

    private JPanel northPanel, DLSPanel, IODPanel;
    /**
     * Records whether the north panel currently holds DLSPanel, so setPanelFromDoc only rebuilds
     * that layout when DLS support changes, and DLS values are only read and written while the
     * panel is shown.
     */
    private boolean isDLSEnabled = false;

    private JTable[] fspfTables;
    private JTable[] linkCostTables;

    /**
     * Each renderer is created and given beforeActive when the panel is built, render is called
     * after each load and reset, and afterDeactive is called in finalize.
     */
    private UIContextRenderer r_linkCostTable, r_fspfTable,
                                r_applyButton, r_iodOn, r_iodOff, r_dlsOn,
                                r_dlsOff;
    
    /**
     * The user object of every tree node; toString gives the node label. A null component marks
     * the root and the group nodes, and valueChanged relies on that to tell them apart from table
     * nodes.
     */
    private class Selection
    {
        private String        name;
        private int           tableId;
        private int           bladeId;
        private JTable        table;
        private JComponent    component;

        public Selection( String name, int tableId, int bladeId, JTable table, JComponent component ) 
        {
            this.name      = name;
            this.tableId   = tableId;
            this.bladeId   = bladeId;
            this.table     = table;
            this.component = component;
        }

        public Selection( int tableId, int bladeId, JTable table, JComponent component ) 
        {
            this( TABLE_NAMES[tableId], tableId, bladeId, table, component );
        }

        /**
         * Builds a group node for table id 1 or 3, with blade 0 and no table, which
         * setTreeSelection and valueChanged treat as not selectable.
         */
        public Selection( int tableId ) 
        {
            this( TABLE_NAMES[tableId], tableId, 0, null, null );
        }

        /**
         * Used for the root node: table id 0 matches neither branch of addRootChild or
         * setTreeSelection.
         */
        public Selection( String name ) 
        {
            this( name, 0, 0, null, null );
        }
        
        public int      getTableId()   { return tableId; }
        public int      getBladeId()   { return bladeId; }
        public JTable   getTable()     { return table; }
        public JComponent getComponent() { return component; }

        public String toString() 
        { 
            return name; 
        }
    }

    /**
     * Owns the navigation tree and keeps references to the group nodes, so later blade tables can
     * be attached under the right parent. It reaches back into the outer panel only for its split
     * pane and to register it as selection listener.
     */
    private static class TreePanel extends JPanel
    {
        private DefaultMutableTreeNode root, urNode, lcNode;
        private DefaultTreeModel model;
        public  JTree tree;
        private JScrollPane scrollPane;
        private final RoutingPanel routingPanel;
        
        public TreePanel(RoutingPanel routingPanel)
        {
            super();
            this.routingPanel = routingPanel;

            root  = new DefaultMutableTreeNode
                ( routingPanel.new Selection(ROOT_NAME) );
            model = new DefaultTreeModel(root);
            tree  = new JTree( model );
            // With single selection mode every event names at most one node, which valueChanged
            // maps to exactly one table.
            tree.addTreeSelectionListener( routingPanel );
            TreeSelectionModel selectModel = tree.getSelectionModel();
            selectModel.setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
            scrollPane = new JScrollPane( tree );
            setLayout( new BorderLayout() );
            add( scrollPane, "Center" );
        }

        /**
         * Only table ids 1 and 3 create a node; any other id is ignored. The new node is
         * remembered as urNode or lcNode, so in the grouped layout these are the group nodes, and
         * in the flat layout they end up as the last blade's table nodes.
         */
        public void addRootChild( Selection s )
        {
            DefaultMutableTreeNode node = null;
            switch( s.getTableId() )
            {
            case 1 :
                node = new DefaultMutableTreeNode( s );
                urNode = node;
                root.add( node );
                model.reload( root );
                break;
            case 3 :
                node = new DefaultMutableTreeNode( s );
                lcNode = node;
                root.add( node );
                model.reload( root );
                break;
            }
        }

        /**
         * Hangs a blade's table under its group node; if addRootChild has not created that group
         * yet, the call does nothing.
         */
        public void addTableChild( Selection s )
        {
            switch( s.getTableId() )
            {
            case 1 :
                if( urNode != null ) {
                    urNode.add( new DefaultMutableTreeNode( s ) );
                    model.reload( urNode );
                }
                break;
            case 3 :
                if( lcNode != null ) {
                    lcNode.add( new DefaultMutableTreeNode( s ) );
                    model.reload( lcNode );
                }
                break;
            }
        }

        /**
         * urNode and lcNode are left as they are, so the next addRootChild calls must replace them
         * before they are used again.
         */
        void removeAllNodes()
        {
            root.removeAllChildren();
            model.reload( root );
        }

        public void expandTree()
        {
            // getRowCount is read again on each pass, so rows revealed by expanding a parent are
            // visited too, and nested group children become visible in one call.
            for( int i = 0; i < tree.getRowCount(); i++ ) {
                tree.expandRow( i );
            }
        }

        /**
         * Relies on the tree being expanded. In the grouped layout row 0 is the root, row 1 the
         * FSPF group and row 2 its first blade, so row 2 is chosen; in the flat layout, or when
         * the group has no children, row 1 is already the first table. The selection fires
         * valueChanged, which shows the table.
         */
        public void setDefaultSelection()
        {
            if( urNode != null ) {
                if( urNode.isLeaf() ) {
                    tree.setSelectionRow( 1 );
                } else {
                    tree.setSelectionRow( 2 );
                }
            }

            // The divider is placed just past the tree's preferred width plus the divider itself,
            // and widened by the vertical scroll bar when it is visible, so the tree is not
            // clipped.
            int width = scrollPane.getPreferredSize().width + routingPanel.splitPane.getDividerSize();
            JScrollBar vbar = scrollPane.getVerticalScrollBar();
            if( vbar.isShowing()) {
                width += vbar.getSize().width;
            }
            routingPanel.splitPane.setDividerLocation( width  );
        }

        /**
         * Returns true when it selected something. When it does, the selection fires valueChanged
         * like a user click would.
         */
        public boolean setTreeSelection( Selection s )
        {
            if( s == null )
                return false;

            boolean isFoundSelection = false;

            // Starts as the root path, so a table id other than 1 or 3 ends up selecting the root.
            TreePath path = new TreePath( root );
            DefaultMutableTreeNode node = null;
            switch( s.getTableId() )
            {
            case 1 :
                path = path.pathByAddingChild( urNode );
                node = urNode;
                break;
            case 3 :
                path = path.pathByAddingChild( lcNode );
                node = lcNode;
                break;
            }

            // In the flat layout urNode and lcNode are the last blade's table nodes, so the match
            // is made among the root's children instead.
            if( node != null && ((Selection)node.getUserObject()).getComponent() != null ) {
                node = root;
                path = new TreePath( root );
            }

            // For a group selection (blade 0) whose group has no children the group path itself is
            // selected; the && binds tighter than ||, so this test is (node == null) or (blade 0
            // and leaf).
            if( node == null || s.getBladeId() == 0 && node.isLeaf() ) {
                tree.setSelectionPath( path );
                isFoundSelection = true;
                return  isFoundSelection;
            }

            // This matches children by table id and blade id and does not stop at the first match,
            // so a later duplicate wins. It returns false when no child carries that table and
            // blade, and callers then fall back to the default selection.
            for( int i = 0; i < node.getChildCount(); i++ ) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
                Selection childSelection = (Selection)(child.getUserObject());
                if( childSelection.getBladeId() == s.getBladeId()
                    && childSelection.getTableId() == s.getTableId() ) {
                    path = path.pathByAddingChild( child );
                    tree.setSelectionPath( path );
                    isFoundSelection = true;
                }
            }
            
            return isFoundSelection;
        }
    }

    /**
     * Read-only table model over one blade's list of RoutingDoc.UnicastRoute objects, one row per
     * route, with eight fixed columns.
     */
    private static class UnicastRouteModel extends AbstractTableModel 
    {
        private String[] unicastRouteHeaders;
        private ArrayList unicastRoute;
        private UIContextRenderer ctxRenderer;
        private final RoutingPanel routingPanel;

        private UnicastRouteModel(RoutingPanel routingPanel)
        {
            super();
            this.routingPanel = routingPanel;

            unicastRouteHeaders = new String[] 
            {
                "In Port",
                "Destination Domain",
                "Out Port",
                "Metric",
                "Hops",
                "Flags",
                "Next Domain",
                "Next Port"
            };
        }

        public void setContextRenderer( UIContextRenderer r ) 
        {
            this.ctxRenderer = r;
        }

        public void setUnicastRoute( ArrayList data )
        {
            this.unicastRoute = data;
        }
        
        public int getColumnCount() 
        { 
            return unicastRouteHeaders.length; 
        }
        
        /**
         * With no rows, getValueAt returns "", so the column class falls back to String.
         */
        public Class getColumnClass( int col ) 
        { 
            return getValueAt(0,col).getClass(); 
        }
        
        public int getRowCount() 
        { 
            return unicastRoute.size(); 
        }
        
        /**
         * Rows past the end of the list, or a list that was never set, give an empty string rather
         * than an exception. Column 5 passes getFlags through unchanged; the other columns wrap
         * int fields in Integer.
         */
        public Object getValueAt( int row, int col ) 
        {
            Object ret = "";
            if( unicastRoute != null && row < unicastRoute.size() ) 
            {
                RoutingDoc.UnicastRoute r = (RoutingDoc.UnicastRoute)unicastRoute.get(row);
                switch( col )
                {
                case 0 : ret = new Integer(r.getInPort()); break;
                case 1 : ret = new Integer(r.getDestDomain()); break; 
                case 2 : ret = new Integer(r.getOutPort()); break; 
                case 3 : ret = new Integer(r.getMetric()); break; 
                case 4 : ret = new Integer(r.getHops()); break; 
                case 5 : ret = r.getFlags(); break;
                case 6 : ret = new Integer(r.getNextDomain()); break;
                case 7 : ret = new Integer(r.getNextPort()); break; 
                }
            }
            return ret;
        }
        
        public String getColumnName( int col ) 
        { 
            return unicastRouteHeaders[col]; 
        }

        /**
         * Starting from false, the AND with the write permission can only keep it false, so no
         * route cell ever opens an editor.
         */
        public boolean isCellEditable( int row, int col )
        {
            boolean editable = false;
            if( ctxRenderer != null ) {
                editable &= ctxRenderer.getPermission().isWritable(); 
            } 
            return editable;
        }

        public void setValueAt( Object aValue, int row, int col ) 
        {
            // Unicast routes cannot be edited
        }
    }

    /**
     * Editable table model for one blade's link costs, built from two parallel lists: portNo
     * supplies column 0 and linkCost column 1, matched by row index.
     */
    private static class LinkCostModel extends AbstractTableModel 
    {
        private String[] linkCostHeaders;
        private int numPorts;
        private ArrayList linkCost, portNo;
        private UIContextRenderer ctxRenderer;
        private final RoutingPanel routingPanel;

        private LinkCostModel(RoutingPanel routingPanel)
        {
            super();
            this.routingPanel = routingPanel;

            linkCostHeaders = new String[] 
            {
                "Port Number",
                "Cost"
            };
        }

        public void setUIContextRender( UIContextRenderer r ) 
        {
            this.ctxRenderer = r;
        }

        public void setLinkCost( ArrayList data )
        {
            this.linkCost = data;
        }
        
        public void setPortNo( ArrayList data )
        {
            this.portNo = data;
        }
        
        public void setNumPorts( int np )
        {
            this.numPorts = np;
        }
        
        public int getNumPorts()
        {
            return this.numPorts;
        }
        
        public ArrayList getLinkCost()
        {
            return this.linkCost;
        }
        
        public ArrayList getPortNo()
        {
            return this.portNo;
        }
        
        public int getColumnCount() 
        { 
            return linkCostHeaders.length; 
        }
        
        /**
         * The row count follows linkCost alone; if portNo is shorter, the extra rows show an empty
         * port cell.
         */
        public int getRowCount()    
        { 
            return linkCost.size();
        }
        
        public Object getValueAt( int row, int col ) 
        {
            Object ret = "";
            if( col == 0 ) {
                if( portNo != null && row < portNo.size() ) {
                    ret = portNo.get(row);
                }
            } else {
                if( linkCost != null && row < linkCost.size() ) 
                {
                    ret = linkCost.get(row);
                }
            }
            return ret;
        }
        
        public String getColumnName( int col ) 
        { 
            return linkCostHeaders[col]; 
        }

        /**
         * The port column is never editable. The cost column is editable when no renderer was set,
         * and otherwise only when the renderer's permission reports writable.
         */
        public boolean isCellEditable( int row, int col ) 
        { 
            boolean editable = (col == 0) ? false : true;
            if( ctxRenderer != null ) {
                editable &= ctxRenderer.getPermission().isWritable(); 
            }
            return editable;
        }

        /**
         * The model keeps the list it was given in setLinkCost, so an accepted value changes that
         * list directly instead of a copy.
         */
        public void setValueAt( Object aValue, int row, int col ) 
        { 
            if( col == 0 ) {
                return;
            }

            if( aValue == null ) {
                return;
            }
            // The cast holds because the column's DefaultCellEditor is built on a text field and
            // hands back its text as a String. For example "120" on row 2 stores Integer 120 at
            // linkCost index 2, while "12a" fails isNumber, shows the message and leaves the list
            // unchanged.
            String s = (String)aValue;
            if( !SwitchAdminUtil.isNumber(s) ) {
                routingPanel.showException( "Must be a valid digit." );
                return;
            }
            // Blank text and rows beyond the list are ignored without a message.
            if( s != null && !s.trim().equals("") && row < linkCost.size() ) {
                linkCost.set( row, new Integer(s));
            }
        }
    }

    /**
     * The north, center and south parts are built here, before any document is loaded, so the
     * tree, split pane and renderers exist when setPanelFromDoc first runs.
     */
    public RoutingPanel() 
    { 
        super();
        setLayout( new BorderLayout() ); 
        setBorder( getTabPanelBorder() );

        add( getNorthPanel(), BorderLayout.NORTH );
        add( getCenterPanel(), BorderLayout.CENTER );
        add( getSouthPanel(), BorderLayout.SOUTH );
    }

    private JPanel getNorthPanel()
    {
        // Four radio buttons are created, but only the IOD pair is put on screen here; DLSPanel is
        // added later by setPanelFromDoc when the document reports DLS support.
        dlsOn  = new JRadioButton( "On", false );
        dlsOff = new JRadioButton( "Off", false );
        iodOn  = new JRadioButton( "On", false );
        iodOff = new JRadioButton( "Off", false );

        dlsGroup = new ButtonGroup(); 
        iodGroup = new ButtonGroup();
        
        dlsGroup.add( dlsOn );
        dlsGroup.add( dlsOff );
        iodGroup.add( iodOn );
        iodGroup.add( iodOff );

        DLSPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ));
        DLSPanel.add( dlsOn );
        DLSPanel.add( dlsOff );
        DLSPanel.setBorder( new TitledBorder("Dynamic Load Sharing (DLS)" ));

        IODPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ));
        IODPanel.add( iodOn );
        IODPanel.add( iodOff );
        IODPanel.setBorder( new TitledBorder("In-Order Delivery (IOD)" ));

        // A single-cell grid at first; setPanelFromDoc switches to one row of two cells when
        // DLSPanel joins.
        northPanel = new JPanel( new GridLayout(1,1,10,10));
        northPanel.add( IODPanel );
        
        // Each pair's On and Off buttons share one action key, so both follow the same access
        // rules.
        r_iodOn = new DefaultUIContextRenderer( iodOn, "SA_Routing_IOD_Action" );
        r_iodOn.beforeActive();
        r_iodOff = new DefaultUIContextRenderer( iodOff, "SA_Routing_IOD_Action" );
        r_iodOff.beforeActive();
        r_dlsOn = new DefaultUIContextRenderer( dlsOn, "SA_Routing_DLS_Action" );
        r_dlsOn.beforeActive();
        r_dlsOff = new DefaultUIContextRenderer( dlsOff, "SA_Routing_DLS_Action" );
        r_dlsOff.beforeActive();
        
        return northPanel;
    }

    private JPanel getCenterPanel()
    {

        treePanel = new TreePanel(this);
        JPanel rightPanel = new JPanel();
        
        // The right side shows a placeholder label until a table node is selected and valueChanged
        // replaces it.
        splitPane  = new JSplitPane();
        splitPane.setLeftComponent( treePanel );
        splitPane.setRightComponent( new JLabel( "Initiating...", SwingConstants.CENTER ));

        JPanel p = new JPanel();
        p.setLayout( new BorderLayout() );
        p.add( splitPane, BorderLayout.CENTER );

        // Both table renderers are attached to the wrapping panel rather than to the tables,
        // because the tables are only created per blade in setPanelFromDoc; the table models
        // receive the renderers later, in the render methods.
        r_fspfTable = new DefaultUIContextRenderer( p, "SA_Routing_FSPS_Table" );
        r_fspfTable.beforeActive();
        r_linkCostTable = new DefaultUIContextRenderer( p, "SA_Routing_LinkCost_Table" );
        r_linkCostTable.beforeActive();

        return p;
    }

    private JPanel getSouthPanel()
    {
        JPanel p = new JPanel( new FlowLayout( FlowLayout.RIGHT ));
        p.setBorder( getCommonButtonBorder() );

        // The bit set starts from getEmptyCommonButtons and bits 1, 2 and 4 are set before
        // appendCommonButtons adds the matching buttons to this panel.
        BitSet membership = getEmptyCommonButtons();      
        membership.set( 1 );
        membership.set( 2 );
        membership.set( 4 );
        appendCommonButtons( p, membership );
        r_applyButton = new DefaultUIContextRenderer( getApplyButton(), "SA_Routing_Apply_Btn" );
        r_applyButton.beforeActive();
        
        return p;
    }

    /**
     * Expects a table whose model is a UnicastRouteModel; the cast fails otherwise.
     */
    private void renderUnicastRouteTable( JTable t )
    {
        t.setColumnSelectionAllowed( false );        
        UnicastRouteModel urm = (UnicastRouteModel)t.getModel();
        for( int i = 0; i < urm.getColumnCount(); i++ ) {
            DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
            dtcr.setHorizontalAlignment( SwingConstants.CENTER );
            dtcr.setToolTipText( urm.getColumnName(i) );
            // Columns are looked up by header text, which works because the eight headers are
            // distinct.
            TableColumn col = t.getColumn( urm.getColumnName(i) );
            col.setCellRenderer( dtcr );
        }

        // Gives the model the FSPF renderer, which its isCellEditable consults.
        if( r_fspfTable != null ) {
            urm.setContextRenderer( r_fspfTable );
            ((DefaultUIContextRenderer)r_fspfTable).attachPermissionInToolTip( t );
        }
    }

    /**
     * Expects a table whose model is a LinkCostModel. Cell selection is switched off in both
     * directions so that clicks only start editing.
     */
    private void renderLinkCostTable( JTable t )
    {
        t.setRowSelectionAllowed( false );
        t.setColumnSelectionAllowed( false );

        t.setToolTipText( "Link Cost" );

        LinkCostModel lcm = (LinkCostModel)t.getModel();
        TableColumn lc0 = t.getColumn( lcm.getColumnName(0) );
        TableColumn lc1 = t.getColumn( lcm.getColumnName(1) );
        // Only the cost column gets a numeric text field editor, built with the bounds 0 and
        // 65535; the port column stays read-only through isCellEditable.
        lc1.setCellEditor(
            new DefaultCellEditor(
                new JNumericTextField(
                0,
                65535 )));

        DefaultTableCellRenderer lctr1 = new DefaultTableCellRenderer();
        lctr1.setHorizontalAlignment( SwingConstants.CENTER );

        lc0.setCellRenderer( lctr1 );
        lc1.setCellRenderer( lctr1 );

        // Its isCellEditable then gates the cost column on this renderer's permission.
        if( r_linkCostTable != null ) {
            lcm.setUIContextRender( r_linkCostTable );
            ((DefaultUIContextRenderer)r_linkCostTable).attachPermissionInToolTip( t );
        }
    }

    public String getDisplayName() 
    { 
        return DISPLAY_NAME; 
    }

    public String getTip()         
    { 
        return DOC_TIP; 
    }

    /**
     *  set panel control content and state from the document
     */
    public void setPanelFromDoc()
    {
        Debug.print("Entering setPanelfromDoc");
        RoutingDoc rd = null;
        int bladeCount      = 0;
        int startBlade      = -1;
        int notFcBladeCount = 0;

        try {
            rd = (RoutingDoc)getDoc();
            if( rd == null ) {
                showException( "RoutingDoc is null" );
                return;
            }

            Debug.print("in setPanelfromDoc. rd="+rd);

            // Reset on each load so the outcome reflects only the blades in this document.
            noBladeFound = true;       
            Debug.print("in setPanelfromDoc. isDLSEnabled="+isDLSEnabled);
            BitSet srs = rd.isDlsConfigSupported();
            Debug.print("in setPanelfromDoc. srs="+srs);
            // Bit 1 of the supported set decides whether DLS is shown. The layout is rebuilt only
            // when that differs from isDLSEnabled, so repeated loads with the same support leave
            // the north panel untouched.
            if( srs != null && srs.get(1) ) {
                if( !isDLSEnabled ) {
                    Debug.print("add DLSPanel");
                    northPanel.removeAll();
                    northPanel.setLayout( new GridLayout(1,2,10,10));
                    northPanel.add( IODPanel );
                    northPanel.add( DLSPanel );
                    isDLSEnabled = true;
                }
            } else {
                if( isDLSEnabled ) {
                    northPanel.removeAll();
                    northPanel.setLayout( new GridLayout(1,1,10,10));
                    northPanel.add( IODPanel );
                    Debug.print("remove DLSPanel");
                    isDLSEnabled = false;
                }
            }

            // Bit 0 of the IOD set selects On or Off; the ButtonGroup clears the other button.
            BitSet iod = rd.getIod();
            Debug.print("in setPanelfromDoc. iod="+iod);
            if( iod.get(0) ) {
                iodOn.setSelected( true );
            } else {
                iodOff.setSelected( true );
            }

            // DLS values are read only while the DLS panel is shown, so a document without DLS
            // support is never asked for them here.
            if( isDLSEnabled ) {
                BitSet dls = rd.getDls();            
                Debug.print("in setPanelfromDoc. dls="+dls);
                if( dls.get(0) ) {
                    dlsOn.setSelected( true );
                } else {
                    dlsOff.setSelected( true );
                }
                Debug.print("in setPanelfromDoc. before iod=" );
            }

            // The whole tree is rebuilt on each load, so every blade gets fresh tables and
            // Selection objects; currentSelection is matched back by table and blade id below.
            treePanel.removeAllNodes();
            bladeCount = rd.getBladeCount();
            startBlade = rd.getStartBlade();

            for( int i = startBlade; i <= bladeCount; i++ ) {
                if( rd.getNumPorts(i) < 0 ) {
                    notFcBladeCount++;
                }
            }

            // A start blade other than 0 selects the grouped layout: two group nodes under the
            // root, with one "Slot_n" child per blade under each. With start blade 0 the tables go
            // directly under the root instead.
            if( startBlade != 0 ) {
                treePanel.addRootChild( new Selection(1) );
                treePanel.addRootChild( new Selection(3) );
            } 

            int n = 0;
            // The blade range is inclusive at both ends; blades whose port count is zero or
            // negative get no tables and no tree nodes.
            for( int i = startBlade; i <= bladeCount; i++ ) {
                n = rd.getNumPorts(i);
                if( n > 0 ) {
                    noBladeFound = false;
                    String id = "Slot_" + i;
                    UnicastRouteModel urModel = new UnicastRouteModel(this);
                    LinkCostModel     lcModel = new LinkCostModel(this);
                    
                    urModel.setUnicastRoute( rd.getUnicastRoute(i) );
                    lcModel.setNumPorts( rd.getNumPorts(i) );
                    lcModel.setLinkCost( rd.getLinkCost(i) );
                    lcModel.setPortNo( rd.getPortNo(i) );
                    
                    JTable urTable = new JTable(urModel);
                    JTable lcTable = new JTable(lcModel);
                    
                    urTable.setRowHeight(21);
                    lcTable.setRowHeight(21);

                    renderUnicastRouteTable(urTable);
                    renderLinkCostTable(lcTable);

                    JScrollPane urScrollPane = new JScrollPane( urTable );
                    JScrollPane lcScrollPane = new JScrollPane( lcTable );

                    Selection urSel = null, lcSel = null;
                    // In the flat layout both nodes are labelled from TABLE_NAMES; in the grouped
                    // layout both are labelled "Slot_" plus the blade number and told apart by
                    // their parent group.
                    if( startBlade == 0 ) {
                        urSel = new Selection(1, i, urTable, urScrollPane);
                        lcSel = new Selection(3, i, lcTable, lcScrollPane);
                        treePanel.addRootChild( urSel );
                        treePanel.addRootChild( lcSel );
                    } else {
                        urSel = new Selection(id, 1, i, urTable, urScrollPane); 
                        lcSel = new Selection(id, 3, i, lcTable, lcScrollPane); 
                        treePanel.addTableChild( urSel );
                        treePanel.addTableChild( lcSel );
                    }
                }
            }

            // With no blade holding ports the right side shows a message and the tree keeps only
            // what addRootChild added.
            if( noBladeFound ) {

                splitPane.setRightComponent( new JLabel( "No ports found in the system!!!", SwingConstants.CENTER ));

            } else {

                treePanel.expandTree();
                // A saved selection is looked up again by its table and blade ids; if that blade
                // is gone, the first FSPF table is chosen instead.
                if( currentSelection == null ) { 
                    treePanel.setDefaultSelection();
                } else {
                    if( !treePanel.setTreeSelection( currentSelection )) {
                        currentSelection = null;
                        treePanel.setDefaultSelection();
                    }
                }
            }
            
            ((SwitchAdminContextIf)getContext()).enableAll( !noBladeFound, treePanel );
            // Renderers are run again after each load, once all the tables and controls have been
            // rebuilt.
            r_iodOn.render();
            r_iodOff.render();
            r_dlsOn.render();
            r_dlsOff.render();
            r_linkCostTable.render();
            r_fspfTable.render();

        } catch( Exception e ) {
            Debug.print("Routing: Exception in setPanelFromDoc: "+e.getMessage());
            Debug.printTrace( e );
            showException( e.getMessage() );
        }
    }

    /**
     * Writes the radio states into the document's IOD and DLS bit sets, changing the returned sets
     * in place without passing them back through a setter. It then records which table and blade
     * are selected in both the document and its backup.
     */
    protected void setDocFromPanel()
    {
        RoutingDoc brd, rd = null;
        try {
            rd = (RoutingDoc)getDoc();
            // Bit 0 is cleared only when the set has any bit on; a set that is already empty is
            // left alone.
            BitSet iod = rd.getIod();
            if( iodOn.isSelected() ) {
                iod.set(0);
            } else if( iodOff.isSelected() && iod.length() > 0 ) {
                iod.clear(0);
            }

            if( isDLSEnabled ) {
                BitSet dls = rd.getDls();
                if( dlsOn.isSelected() ) {
                    dls.set(0);
                } else if( dlsOff.isSelected() && dls.length() > 0 ) {
                    dls.clear(0);
                }
            }

            // With no blade on screen the start blade is recorded as selected in both documents,
            // and no table id is recorded.
            if( noBladeFound ) {
                rd.setSelectedBlade( rd.getStartBlade() );
                brd = (RoutingDoc)getBackupDoc();
                brd.setSelectedBlade( rd.getStartBlade() );
                return;
            }

            if( currentSelection == null ) {
                return;
            }
            
            // For a link cost table, stopTableEdits runs before the selection is recorded, so a
            // cell edit still in progress is dealt with first.
            if( currentSelection.getTableId() == 3 ) {
                stopTableEdits(currentSelection.getTable());
            } 
        } catch( Exception e ) {
            Debug.print("Routing: Error in setDocFromPanel: "+e.getMessage());
            Debug.printTrace( e );
            return;
        }
        
        // Reached only when the try block ended without an exception or an early return, so
        // currentSelection is non-null here. Both documents get the same table and blade.
        rd.setSelectedTable( currentSelection.getTableId() );
        rd.setSelectedBlade( currentSelection.getBladeId() );
        brd = (RoutingDoc)getBackupDoc();
        brd.setSelectedTable( currentSelection.getTableId() );
        brd.setSelectedBlade( currentSelection.getBladeId() );
    }

    /**
     * Handles every selection change in the tree, including those made by setTreeSelection and
     * setDefaultSelection.
     */
    public void valueChanged( TreeSelectionEvent te ) 
    {
        TreePath path = te.getPath();
        DefaultMutableTreeNode node = 
            (DefaultMutableTreeNode)path.getLastPathComponent();
        Selection selection = (Selection)node.getUserObject();
        JComponent component = selection.getComponent();
        boolean keepCurrent = false;

        // A table node: show its table, unless unapplied changes on the current table make the
        // user stay there.
        if( component != null ) {

            int retOfDialog = -1;
            
            // The check compares objects, not ids. After setPanelFromDoc rebuilds the tree, the
            // matching node holds a new Selection, so verifyApplied is consulted even for the same
            // table.
            if( currentSelection != null && 
                currentSelection != selection ) 
            {
                try {
                    verifyApplied();
                } catch( ChangesNotAppliedException e ) {
                    // Choice 0 applies the changes, and a nonzero result from apply keeps the
                    // current table. Choice 1 discards them through reset. Any other answer, such
                    // as closing the dialog, stays on the current table.
                    retOfDialog = showDialog("Changes not applied", null);
                    if( retOfDialog == 0 ) {
                        if( apply(null,null,false) != 0 ) {
                            keepCurrent = true;
                        }
                    } else if( retOfDialog == 1 ) {
                        reset();
                    } else {
                        keepCurrent = true;
                    }
                } catch( Exception e ) {
                    Debug.print( "RoutingPanel: Exception in stateChanged method." );
                    getContext().showException( e.getMessage() );
                    Debug.printTrace( e );
                }
            }

            // The divider position is saved and put back, because replacing the right component
            // and validating can move it.
            if( !keepCurrent ) {
                int location = splitPane.getDividerLocation();
                splitPane.setRightComponent(component);
                splitPane.validate();
                splitPane.setDividerLocation( location );
                currentSelection = selection;
            } else {
                // Puts the tree back onto the table still shown, so the tree and the right side
                // agree.
                treePanel.setTreeSelection( currentSelection );
            }
        } else {
            // The root or a group node was chosen. They show nothing, so the selection is moved
            // back to the current table or, when that cannot be found, to the first FSPF table.
            if( currentSelection == null ) { 
                treePanel.setDefaultSelection();
            } else {
                if( !treePanel.setTreeSelection( currentSelection )) {
                    treePanel.expandTree();
                    currentSelection = null;
                    treePanel.setDefaultSelection();
                }
            }
        }
    }

    /**
     * Restores IOD, DLS and DLS support from the backup document into the working one and updates
     * the radios. For the link cost table on screen, that blade's costs are also restored; other
     * tables are left as they are.
     */
    public void reset()
    {
        RoutingDoc rd  = null;
        RoutingDoc brd = null;

        Selection saveSelection = currentSelection;
        int tableId = 0;
        int bladeId = 0;
        JTable table = null;
        JComponent component = null;
        if( currentSelection != null ) {
            tableId = currentSelection.getTableId();
            bladeId = currentSelection.getBladeId();
            table = currentSelection.getTable();
            component = currentSelection.getComponent();
        }

        try {
            rd  = (RoutingDoc)getDoc();
            brd = (RoutingDoc)getBackupDoc();
            if ( rd == null || brd == null ) {
                return;
            }

            // restore IOD/DLS
            BitSet iod = new BitSet(); iod.or( brd.getIod() );
            // Copying into new sets keeps the working document from sharing BitSet objects with
            // the backup, so later in-place edits in setDocFromPanel do not reach the backup.
            BitSet dls = new BitSet(); dls.or( brd.getDls() );
            BitSet dlsSupport = new BitSet(); dlsSupport.or( brd.isDlsConfigSupported() );
            rd.setIod( iod );
            rd.setDls( dls );
            rd.setDlsConfigSupported( dlsSupport );

            // Both pairs are updated even when the DLS panel is hidden, so it is correct if it is
            // shown later.
            if( dls.get(0) ) {
                dlsOn.setSelected( true );
            } else {
                dlsOff.setSelected( true );
            }

            if( iod.get(0) ) {
                iodOn.setSelected( true );
            } else {
                iodOff.setSelected( true );
            }

            // tableId is 0 when nothing is selected, and route tables are never editable, so only
            // case 3 has data to restore.
            switch( tableId ) {
            case 3 :
                stopTableEdits( table );
                ArrayList lc = brd.getLinkCost( bladeId );
                if( lc != null ) {
                    // The working document and the visible model both receive the same deep copy,
                    // so further edits go to the working list and leave the backup's list
                    // unchanged.
                    ArrayList newlc = (ArrayList)Doc.deepCopy( lc );
                    rd.setLinkCost( bladeId, newlc );
                    if( table.getModel() instanceof LinkCostModel ) {
                        LinkCostModel model = (LinkCostModel)table.getModel();
                        model.setLinkCost( newlc );
                        model.fireTableDataChanged();
                    }
                }
                break;
            }
            
            // Renderers run again so the restored controls are refreshed in the same way as after
            // a load.
            r_iodOn.render();
            r_iodOff.render();
            r_dlsOn.render();
            r_dlsOff.render();
            r_linkCostTable.render();
            r_fspfTable.render();

        } catch( Exception e ) {
            Debug.print("Exception in reset: "+e.getMessage());
        }
    }

    /**
     * Each of the seven renderers gets afterDeactive, matching the beforeActive calls made while
     * the panel was built, before the superclass finalizer runs.
     */
    protected void finalize() throws Throwable
    {
        r_fspfTable.afterDeactive();
        r_linkCostTable.afterDeactive();
        r_applyButton.afterDeactive();
        r_iodOn.afterDeactive();
        r_iodOff.afterDeactive();
        r_dlsOn.afterDeactive();
        r_dlsOff.afterDeactive();
        super.finalize();
    }
}
