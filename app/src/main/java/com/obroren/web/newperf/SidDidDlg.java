/*
 * Lets the user pick a port and then one or more source/destination ID pairs to monitor, building
 * on the port-entry dialog it extends. The tree lists each switch's name-server entries as
 * "Id(...)" nodes. A selected node can be copied into the SID or DID field with the Add buttons or
 * by dragging it onto either field. Retrieve loads the end-to-end monitors already set on the
 * entered port into a table, and rows picked there fill the fields or open several graphs at once.
 * On success, m_sids, m_dids and m_refs hold matching pairs, m_validated is set, the dialog is
 * disposed and plistener is notified.
 */
package com.obroren.web.newperf;

import com.obroren.web.common.hc.HardwareChar;
import com.obroren.web.common.hc.SwType;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SidDidDlg extends PerfDataEntryDlg implements TreeSelectionListener
{
    /**
     * m_sids, m_dids and m_refs are parallel: entry i of each describes the same pair. The OK path
     * leaves one entry in each, while a multi-row Select leaves one entry per selected row.
     */
    private Vector m_sids = new Vector();
    private Vector m_dids = new Vector();
    private Vector m_refs = new Vector();
    protected FixedTextField m_sidField, m_didField;
    protected DropTarget m_sidTarget, m_didTarget;
    private SearchDialog m_searchDlg;
    private JTable m_eeMonitorTable;
    private EEMonitorModel m_eeMonitorModel = new EEMonitorModel();
    private TitledBorder m_eeMonitorTableTitle =
          new TitledBorder("Current EE monitors set for selected port");
    private JPanel pEEMonitor = new JPanel(new GridLayout(1,1));
    private JButton m_sidBtn;
    private JButton m_didBtn;
    /**
     * Left package-visible because the table's double-click handler clicks this button to reuse
     * the Select logic.
     */
    JButton m_selectBtn;
    private JButton m_retrieveBtn;
    /**
     * A JButton's action command defaults to its label, so these strings are both the button text
     * and the keys actionPerformed matches on; changing one changes both.
     */
    private static final String SIDBTNSTR = "Add Sid>";
    private static final String DIDBTNSTR = "Add Did>";
    private static final String SEARCHBTNSTR = "<Search...";
    private static final String SELECTBTNSTR = "Select";
    private static final String RETRIEVESTR = "Retrieve preset EE monitors";

    public SidDidDlg(Frame frame, PerfContext context, boolean modal) throws Exception{
        super(frame, context,3,modal);
        initSidDid();
    }

    public SidDidDlg(Dialog dialog, PerfContext context,
        boolean modal) throws Exception{
        super(dialog, context,3,modal);
        initSidDid();
    }

    protected void initSidDid() {
        int btnHeight = 24;
        // Buttons are made taller on SunOS, presumably so their labels fit; every button below
        // takes this height.
        if (System.getProperty("os.name").equals(
                "SunOS")) {
            btnHeight = 36;
        }
        Container c = getContentPane();
        this.setSize(660, 510);

        // The Add buttons start disabled and are enabled only by valueChanged, when the selected
        // tree node holds an ID.
        m_sidBtn = new JButton(SIDBTNSTR);
        m_didBtn = new JButton(DIDBTNSTR);
        m_sidBtn.setEnabled(false);
        m_didBtn.setEnabled(false);
        m_selectBtn = new JButton(SELECTBTNSTR);
        m_retrieveBtn = new JButton(RETRIEVESTR);
        JButton searchBtn = new JButton(SEARCHBTNSTR);
        m_sidBtn.addActionListener(this);
        m_didBtn.addActionListener(this);
        m_selectBtn.addActionListener(this);
        m_tree.addTreeSelectionListener(this);
        m_retrieveBtn.addActionListener(this);
        searchBtn.addActionListener(this);
        c.add(m_sidBtn);
        c.add(m_didBtn);
        c.add(searchBtn);
        c.add(m_selectBtn);
        c.add(m_retrieveBtn);
        m_sidBtn.setBounds(220, 323, 100, btnHeight);
        m_didBtn.setBounds(220, 383, 100, btnHeight);
        searchBtn.setBounds(220, 263, 100, btnHeight);
        m_ok.setBounds(200, 412, 84, btnHeight);
        m_cancel.setBounds(376, 412, 84, btnHeight);
        // Chassis-based switches need a slot as well as a port, so the labels ask for "slot,port"
        // instead of a bare port number.
        if (m_isSwitchChassisBased) {
            m_portListLabel.setText("Slot/Port or Sid/Did Selection List");
            m_portEnterLabel.setText("Enter/drag slot,port number:");
        } else {
            m_portListLabel.setText("Port or Sid/Did Selection List");
            m_portEnterLabel.setText("Enter/drag port number:");
        }
        m_portListLabel.setBounds(5, 22, 300, 24);
        m_portField.setBounds(300, 57, 35, 24);
        m_retrieveBtn.setBounds(370, 57, 250, btnHeight);
        m_portEnterLabel.setBounds(300, 22, 250, 24);
        JLabel sidLabel = new JLabel("Enter/drag SID number(Hex):");
        sidLabel.setBounds(356, 293, 200, 24);
        c.add(sidLabel);
        m_sidField = new FixedTextField(25, 2048);
        m_sidField.setBounds(356, 323, 180, 24);
        m_sidField.setToolTipText("Select from the list and append an Alpa to the selection.");
        c.add(m_sidField);
        JLabel didLabel = new JLabel("Enter/drag DID number(Hex):");
        didLabel.setBounds(356, 353, 200, 24);
        c.add(didLabel);
        m_didField = new FixedTextField(25, 2048);
        m_didField.setBounds(356, 383, 180, 24);
        m_didField.setToolTipText("Select from the list and append an Alpa to the selection.");
        c.add(m_didField);
        m_sidField.addKeyListener(new KeyListenerImp());
        m_didField.addKeyListener(new KeyListenerImp());
        m_tree.setBounds(0, 0, 207, 347);
        m_js.setBounds(5, 57, 210, 350);
        // Each field gets its own DropTarget with this dialog as listener, so drop can tell the
        // two fields apart by comparing targets.
        this.m_sidTarget = new DropTarget(this.m_sidField, this);
        this.m_sidTarget.setActive(true);
        this.m_didTarget = new DropTarget(this.m_didField, this);
        this.m_didTarget.setActive(true);

        this.pEEMonitor.setBorder(m_eeMonitorTableTitle);

        // The table is created after m_eeMonitorModel exists, because the EEMonitorTable
        // constructor installs that model.
        m_eeMonitorTable = new EEMonitorTable();
        JScrollPane sp = new JScrollPane(m_eeMonitorTable);
        this.pEEMonitor.add(sp);
        c.add(pEEMonitor);
        pEEMonitor.setBounds(300, 92, 355, 160);
        m_selectBtn.setBounds(540, 263, 100, btnHeight);

        m_eeMonitorTable.addKeyListener(new KeyListenerImp());
        m_sidBtn.addKeyListener(new KeyListenerImp());
        m_didBtn.addKeyListener(new KeyListenerImp());
        m_selectBtn.addKeyListener(new KeyListenerImp());
        m_retrieveBtn.addKeyListener(new KeyListenerImp());
        searchBtn.addKeyListener(new KeyListenerImp());

        initComponentState();
    }

    private void resetComponentState() {
        initComponentState();
    }

    private void initComponentState() {
    }

    protected void buildTree(DefaultMutableTreeNode root, DefaultTreeModel model) {
        buildFabricTree(root, model);
    }

    protected void buildFabricTree(DefaultMutableTreeNode root, DefaultTreeModel model) {
        // A null fabric list leaves the tree empty and skips the wait cursor entirely.
        ArrayList al = m_fab.getFabInfo();
        if (al == null) {
            return;
        }
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        int length = al.size();
        for (int i = 0; i < length; ++i) {
            PerfSwitchData psd = (PerfSwitchData) al.get(i);
            HardwareChar switchHw = psd.getSwitchChar();
            // Unknown switches and phantom switches are shown only by their name-server IDs, with
            // the flag marking the label as unknown. Every other type goes through
            // buildSwitchTree.
            if (switchHw.getSwType() == SwType.UNKNOWN) {
                buildSwitchPIDTree(psd, root, model, true);
            } else {
                if ((switchHw.getSwType() == SwType.FRONT_PHANTOM) || (switchHw.getSwType() == SwType.XLATE_PHANTOM)) {
                    buildSwitchPIDTree(psd, root, model, false);
                } else {
                    buildSwitchTree(psd, root, model);
                }
            }
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }



    /**
     * Adds a "Domain_<id>(<name>)" node and one child per name-server row for that domain. For
     * domain 5 and switch "sw1" with the flag set, the label is "Domain_5(Unknown Switch: sw1)".
     */
    protected void buildSwitchPIDTree(PerfSwitchData psd, DefaultMutableTreeNode root,
                                      DefaultTreeModel model, boolean flag) {
        String as = "Domain_" + psd.getDomainId();
        if (flag) {
            as = as + "(Unknown Switch: " + psd.getSwitchname() + ")";
        } else {
            as = as + "(" + psd.getSwitchname() + ")";
        }
        DefaultMutableTreeNode node = addTreeNode(model, root, as);
        // The domain ID is turned into a String for the lookup. A null result leaves the domain
        // node with no children.
        ArrayList al = m_ns.getNsData("" + psd.getDomainId());
        if (al == null) {
            return;
        }
        int length = al.size();
        for (int i = 0; i < length; i++) {
            addTreeNode(model, node, getNsString((ArrayList) al.get(i)));
        }
    }

    /**
     * Builds "Id(" + element 2 + ")" followed by element 6 of a name-server row. Any failure, such
     * as a short row or a non-String ID, yields an empty label instead of an exception.
     */
    protected String getNsString(ArrayList al) {
        try {
            String s = "Id(" + (String) al.get(2) + ")";
            return s + al.get(6);
        } catch (Exception exception) {
            return "";
        }
    }

    protected String getTrunkingString(int i) {
        return "";
    }

    /**
     * Enabling both Add buttons only when the selected label parses to an ID means addSidDid never
     * runs from a button press on a domain or switch node.
     */
    public void valueChanged(TreeSelectionEvent event) {
        String sid = getSelectedSidDid(event.getPath());
        if (sid == null) {
            m_sidBtn.setEnabled(false);
            m_didBtn.setEnabled(false);
        } else {
            m_sidBtn.setEnabled(true);
            m_didBtn.setEnabled(true);
        }
    }

    /**
     * Returns the text between "Id(" and the first ")" in the node label. For "Id(010203)xyz" that
     * is "010203". Labels without both markers yield null.
     */
    private String getSelectedSidDid(TreePath tp) {
        if (tp == null) {
            return null;
        }
        String s = tp.getLastPathComponent().toString();
        int idx1 = s.indexOf("Id(");
        int idx2 = s.indexOf(")");
        if (idx1 < 0 || idx2 < 0) {
            return null;
        }
        String sid = s.substring(idx1 + 3, idx2);
        return sid;
    }

    /**
     * Buttons and drag-and-drop both use this to copy the selected ID into a field. With nothing
     * parseable selected, both fields are left unchanged.
     */
    protected void addSidDid(boolean is_sid) {
        String sid = getSelectedSidDid(m_tree.getSelectionPath());
        if (sid == null) {
            return;
        }
        if (is_sid) {
            m_sidField.setText(sid);
        } else {
            m_didField.setText(sid);
        }
    }

    /**
     * The drop data is never read. The selected tree node is what gets copied, so dragging works
     * because the drag source is the tree selection.
     */
    public void drop(DropTargetDropEvent dtde) {
        DropTargetContext context = dtde.getDropTargetContext();
        DropTarget target = context.getDropTarget();
        if (target == this.m_sidTarget) {
            dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            addSidDid(true);
            dtde.dropComplete(true);
        } else if (target == this.m_didTarget) {
            dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            addSidDid(false);
            dtde.dropComplete(true);
        } else {
            // Drops on any other target, such as the port field, are handled by the parent dialog.
            super.drop(dtde);
        }
    }

    /**
     * Needs exactly six characters that PerfMonUtil.getInt parses as non-negative hex. For example
     * "0A1B2C" passes, while "A1B2C" or "ZZZZZZ" shows an error. An ID unknown to the name server
     * may still be used if the user confirms.
     */
    public boolean isSidValid() {
        String sid = m_sidField.getText();
        if (sid.length() != 6 || PerfMonUtil.getInt(sid,16,-1) < 0) {
            JOptionPane.showMessageDialog(this,"SID should be a 6 digit Hex number.","Error",
                  JOptionPane.ERROR_MESSAGE);
            m_sidField.requestFocus();
            return false;
        }
        if (!m_ns.isPidInNsTable(sid)) {
            int ret = JOptionPane.showConfirmDialog(this,
                                                    "The SID is not associated with any devices." +
                                                    "Do you still want to use this SID?\n",
                                                    "Confirm SID input", JOptionPane.YES_NO_OPTION,
                                                    JOptionPane.QUESTION_MESSAGE);
            if (ret != JOptionPane.YES_OPTION) {
                m_sidField.requestFocus();
                return false;
            }
        }
        // On success m_sids is replaced by this single SID, discarding any pairs left from an
        // earlier multi-row selection.
        m_sids.clear();
        m_sids.add(m_sidField.getText());
        return true;
    }

    /**
     * Applies the same six-digit hex and name-server checks as isSidValid, to the DID field, and
     * likewise replaces m_dids with one entry.
     */
    public boolean isDidValid() {
        String did = m_didField.getText();
        if (did.length() != 6 || PerfMonUtil.getInt(did,16,-1) < 0) {
            JOptionPane.showMessageDialog(this,"DID should be a 6 digit Hex number.","Error",
                  JOptionPane.ERROR_MESSAGE);
            m_didField.requestFocus();
            return false;
        }
        if (!m_ns.isPidInNsTable(did)) {
            int ret = JOptionPane.showConfirmDialog(this,
                                                    "The DID is not associated with any devices." +
                                                    "Do you still want to use this DID?\n",
                                                    "Confirm DID input", JOptionPane.YES_NO_OPTION,
                                                    JOptionPane.QUESTION_MESSAGE);
            if (ret != JOptionPane.YES_OPTION) {
                m_didField.requestFocus();
                return false;
            }
        }
        m_dids.clear();
        m_dids.add(m_didField.getText());
        return true;
    }

    /**
     * Asks for confirmation only when neither the SID nor the DID is found on the entered port of
     * the current domain. One match on the port is enough to skip the prompt.
     */
    protected boolean confirmSidDid() {
        int port = m_port.getUserPort();
        String msg = "Port number " + port + " of current switch does not contain the " +
                     "selected Pid or Sid.\n" + "Do you still want to configure this port?\n";
        if (!m_ns.hasPidOnPort(m_pf.getDomainId(), port, m_sidField.getText()) &&
            !(m_ns.hasPidOnPort(m_pf.getDomainId(), port, m_didField.getText()))) {
            if (JOptionPane.showConfirmDialog(this, msg, "Confirm Port input",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        return true;
    }

    public String getSidString() {
        return m_sidField.getText();
    }

    public String getDidString() {
        return m_didField.getText();
    }

    /**
     * Expects m_refs to be non-empty, which holds after setRef, the OK path or a multi-row Select.
     */
    public String getSidDidRef()
    {
       return (String) this.m_refs.get( 0 );
    }

    /**
     * Returns a new array each time, so callers can't change the vector through it.
     */
    public String[] getSidStrings() {
        String[] strings = new String[m_sids.size()];
        m_sids.copyInto(strings);
        return strings;
    }

    public String[] getDidStrings() {
        String[] strings = new String[m_dids.size()];
        m_dids.copyInto(strings);
        return strings;
    }

    public String[] getSidDidRefs() {
        String[] s = new String[this.m_refs.size()];
        this.m_refs.copyInto(s);
        return s;
    }

    public void setSid(String s) {
        m_sidField.setText(s);
    }

    public void setDid(String s) {
        m_didField.setText(s);
    }

    /**
     * Replaces any stored references with this one reference.
     */
    public void setRef(String s) {
        this.m_refs.clear();
        this.m_refs.add(s);
    }

    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        Debug.print(action);
        if (action.equals(SIDBTNSTR)) {
            addSidDid(true);
        } else if (action.equals(DIDBTNSTR)) {
            addSidDid(false);
        } else if (action.equals("OK")) {
            // The order matters: the port checks run before the ID checks, and isSidValid and
            // isDidValid must succeed before m_sids and m_dids are read below. Each check stops at
            // the first failure, so the user sees one message at a time.
            if (isPortValid() && confirmPort()) {
                if (isSidValid() && isDidValid() && confirmSidDid()) {
                    m_validated = true;
                    this.m_refs.clear();
                    // The reference comes from the loaded monitor table. It is null if the pair
                    // isn't a preset monitor or Retrieve was never pressed for this port.
                    this.m_refs.add(this.m_eeMonitorModel.
                                    getRef((String)m_sids.get( 0 ), (String)m_dids.get( 0 )));
                    dispose();
                    plistener.perfActionPerformed();
                }
            }
        } else if (action.equals(SEARCHBTNSTR)) {
            //sidPid search
            if (m_searchDlg == null) {
                // The search dialog is created once and reused on later presses.
                m_searchDlg = new SearchDialog(this);
            }
            m_searchDlg.setPortTypeSearchEnabled(false);
            m_searchDlg.setVisible(true);
        } else if (action.equals(SELECTBTNSTR)) {
            //select sid-did pairs from the table
            int[] rows = m_eeMonitorTable.getSelectedRows();
            if( rows.length < 1 ) return;
            // With several rows selected, graphs open straight away, without going through the
            // SID/DID text fields.
            if( rows.length != 1 ) {    //==== multiple rows are selected ====
                m_sids.clear();
                m_dids.clear();
                m_refs.clear();
                // The lists are cleared before this check, so if the limit is exceeded they stay
                // empty and the dialog stays open.
                if( !isGraphCountValid(rows.length) ) return;   //more than supported

                for( int i = 0; i < rows.length; ++i ) {
                    m_sids.add( m_eeMonitorModel.getSidAtRow(rows[i]) );
                    m_dids.add( m_eeMonitorModel.getDidAtRow(rows[i]) );
                    m_refs.add( m_eeMonitorModel.getRef(
                                   m_eeMonitorModel.getSidAtRow(rows[i]),
                                   m_eeMonitorModel.getDidAtRow(rows[i]) ) );
                }
                // The selected pairs came from monitors already on the port, so only the port is
                // checked again before the user confirms the list.
                if( isPortValid() && confirmSidDidSelections() ) {
                    m_validated = true;
                    dispose();
                    plistener.perfActionPerformed();
                }
            } else {
                // A single selected row only fills the two fields. The user still presses OK to
                // validate and open a graph.
                String row0Sid = m_eeMonitorModel.getSidAtRow(rows[0]);
                String row0Did = m_eeMonitorModel.getDidAtRow(rows[0]);
                if( row0Sid != null && row0Did != null ) {
                    setSid(row0Sid);	//Populates appropriate text field
                    setDid(row0Did);
                }
            }
        } else if( action.equals(RETRIEVESTR) ) {
            // The model is loaded only for a valid port, and the panel is refreshed so the changed
            // border title is drawn.
            if( !isPortValid() ) return;
            m_eeMonitorModel.setPort( m_port );
            this.m_eeMonitorTableTitle.setTitle(
                "Current EE monitors set for " + m_port.toRightTreeNodeString() );
            this.pEEMonitor.updateUI();
        }  else {
            super.actionPerformed(e);
        }
    }//actionPerformed

    public void selectAllEPorts() { }
    public void selectAllFPorts() { }

    /**
     * Checks that the new graphs plus the open ones stay within the maximum of 8.
     */
    private boolean isGraphCountValid(int count) {
        // Assumes context is a PerfFrame. For example, with 6 graphs open, adding 3 gives 9, which
        // is more than 8 and is rejected with a message.
        PerfFrame frame = (PerfFrame) this.context;
        int openGraphs = frame.getOpenGraphSize();
        String msg = "You can only display a maximum of 8 performance \ngraphs simultaneously. In order to add " +
                     count + " new ones,\n" + "please close some existing graphs.";
        if (openGraphs + count > 8) {
            frame.showException(this, msg);
            return false;
        }
        return true;
    }

    /**
     * Asks the user to confirm the selected (SID, DID) pairs, three per line.
     */
    private boolean confirmSidDidSelections() {
        // Returns false without asking if the lists are empty or differ in length.
        int size = m_sids.size();
        if (size <= 0 || m_dids.size() != size || m_refs.size() != size) {
            return false;
        }
        String prefix = "You've selected to monitor traffics on";
        String msg;
        if (m_isSwitchChassisBased) {
            msg = prefix + " slot" + getSlot() + "/port" + getPort() +
                  " for the\nfollowing (SID, DID) pairs:\n\n";
        } else {
            msg = prefix + " port " + getPort() + " for the following\n(SID, DID) pairs:\n\n";
        }
        // Pairs are separated by ", " except after every third pair and after the last, which end
        // the line. For 4 pairs the layout is "p0, p1, p2" then "p3".
        for (int i = 0; i < size; i++) {
            String pair = "(" + (String) m_sids.get(i) + ", " + (String) m_dids.get(i) + ")";
            if (i != size - 1 && i % 3 != 2) {
                msg = msg + pair + ", ";
            } else {
                msg = msg + pair + "\n";
            }
        }
        return JOptionPane.showConfirmDialog(this,
                msg + "\n" + size + " SID/DID Performance Graphs will be opened. Do you want\nto continue?\n",
                "Confirm SID/DID Selections", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    /**
     * EEMonitor data model for the table.
     */
    private class EEMonitorModel extends AbstractTableModel
    {
        /**
         * Loaded rows are kept in monList for display and in refMap keyed "sid:did" for reference
         * lookups. Both are rebuilt whenever setPort runs.
         */
        private EEMonitorRefClient refClient;
        private String[] headers;
        private ArrayList monList;
        private HashMap refMap;
        private Port port;

        private EEMonitorModel()
        {
            refClient = new EEMonitorRefClient(SidDidDlg.this.context);
            headers = new String[] {"Source ID", "Destination ID"};
            monList = new ArrayList();
            refMap = new HashMap();
        }

        /**
         * A null port empties the table. Either way, listeners are told that all rows changed.
         */
        public void setPort( Port port )
        {
            this.port = port;
            if( this.port == null ) {
                clearCurrentEEMonitors();
            } else {
                loadCurrentEEMonitors();
            }
            fireTableDataChanged();
        }

        public Port getPort( Port port )
        {
            return this.port;
        }

        private void clearCurrentEEMonitors()
        {
            this.monList.clear();
            this.refMap.clear();
        }

        private void loadCurrentEEMonitors()
        {
            // A failed fetch shows the error message and leaves an empty table with an empty map.
            this.refMap.clear();
            try {
                this.monList = this.refClient.getEEMonitors(this.port);
            } catch( Exception e ) {
                this.monList = new ArrayList();
                e.printStackTrace();
                JOptionPane.showMessageDialog( SidDidDlg.this, e.getMessage(),
                    "Error", JOptionPane.ERROR_MESSAGE );
                return;
            }
            EEMonitor mon;
            Iterator it = this.monList.iterator();
            while( it.hasNext() ) {
                mon = (EEMonitor) it.next();
                // Pairs with the same SID and DID share one key, so the monitor stored last
                // supplies the reference.
                this.refMap.put( mon.getSid() + ":" + mon.getDid(), mon );
            }
        }

        /**
         * Uses the same "sid:did" key format as loadCurrentEEMonitors. A null argument or unknown
         * pair returns null.
         */
        public String getRef( String sid, String did )
        {
            if( sid == null || did == null ) return null;
            String key = sid + ":" + did;
            if( refMap.containsKey(key) ) {
                return ((EEMonitor)refMap.get(key)).getRef();
            } else {
                return null;
            }
        }

        /**
         * A row index past the loaded list returns null instead of throwing.
         */
        public String getSidAtRow( int row )
        {
            return this.monList.size() > row
                   ? ((EEMonitor)this.monList.get(row)).getSid() : null;
        }

        public String getDidAtRow( int row )
        {
            return this.monList.size() > row
                   ? ((EEMonitor)this.monList.get(row)).getDid() : null;
        }

        // === TableModel implementation ===
        public String getColumnName(int column)
        {
            return headers[column];
        }

        public int getColumnCount()
        {
            return headers.length;
        }

        public int getRowCount()
        {
            return this.monList != null ? this.monList.size() : 0;
        }

        /**
         * Unknown columns or out-of-range rows display as an empty string.
         */
        public Object getValueAt( int row, int column )
        {
            String value = new String("");
            switch( column ) {
            case 0:	//sid
                if( monList != null && row < monList.size() ) {
                    value = ((EEMonitor)monList.get(row)).getSid();
                }
                break;
            case 1:	//did
                if( monList != null && row < monList.size() ) {
                    value = ((EEMonitor)monList.get(row)).getDid();
                }
                break;
            }
            return value;
        }
    }

    /**
     * Table of the current EE monitors; a double click selects the pair.
     */
    class EEMonitorTable extends JTable
    {
        public EEMonitorTable()
        {
            setModel(m_eeMonitorModel);
            setToolTipText("Double click to select Source ID & Destination ID");
            addMouseListener(new MouseAdapter() {
                // A double click runs the Select logic through the button, which fills the fields
                // when exactly one row is selected.
                public void mouseClicked(MouseEvent e) {
                    if( e.getClickCount() == 2 ) {
                        m_selectBtn.doClick();
                    }
                }
            });
        }
    }
}
