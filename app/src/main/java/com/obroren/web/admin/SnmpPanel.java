/*
 * Provides a Swing admin tab for the SNMP settings held in an SnmpDoc. The tab has contact,
 * description and location fields, an authentication-trap checkbox, and three tables: SNMPv1
 * community/trap recipient, access control list, and SNMPv3 trap recipient. setPanelFromDoc loads
 * the doc into the widgets and builds new table models over the maps the doc returns. Those models
 * validate each cell edit and write it into the row lists of those maps. setDocFromPanel copies
 * the fields back, commits pending table edits and throws one DataFormatException that gathers
 * every rejected value. The isReset, isRefresh and isSetDoc flags stop the models from opening a
 * dialog per bad cell during these batch steps, and permission renderers decide what is editable
 * and which tooltips are shown.
 */
package com.obroren.web.admin;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class SnmpPanel extends DocPanel implements SwitchAdminConstantsIf
{
    private static final String DISPLAY_NAME = "SNMP";

    private static final String TOOL_TIP_NAME = "Configure SNMP parameters";

    /**
     * Returns the shared static level array itself, not a copy. The Trap Level combo editors of
     * the v1 and v3 tables are built from it, so its order must keep matching the numeric levels
     * the models store.
     */
    public String[] getTrapLevel()
    {
        return TRAP_LEVEL_STRINGS;
    }

    /**
     * Raised by reset, refresh and setDocFromPanel only while they do their batch work. While any
     * of these flags is true, a table model still records invalid input in the matching wrong*
     * field but opens no dialog.
     */
    private boolean isReset = false;
    private boolean isRefresh = false;
    private boolean isSetDoc = false;
    /**
     * Each wrong* field holds the last validation message from a table model's setValueAt, or
     * null. setDocFromPanel clears all four before committing edits and then joins any that were
     * set into a single exception message.
     */
    private String wrongTrapRecipient = null;
    private String wrongAccessHost = null;
    private String wrongCommunityString = null;
    private String wrongV3TrapRecipient = null;

    /**
     * The position of each entry doubles as the stored level. The models save the index as a
     * string, so picking 3 - Warning stores "3", and reading "3" shows TRAP_LEVEL_STRINGS[3]
     * again.
     */
    private static final String[] TRAP_LEVEL_STRINGS = // needs to be
                                                        // in order
    new String[] {"0 - None", "1 - Critical", "2 - Error", "3 - Warning", "4 - Informational", "5 - Debug"};

    /**
     * Table model over an ACL map whose rows are keyed acl1, acl2 and so on in display order. Each
     * value is a list holding the host IP at index 0 and a read/write index string at index 1. The
     * row count is the map size, and a key missing from that range shows as an empty row.
     */
    private static class AclModel extends AbstractTableModel
    {
        private String[] listHeaders;
        private String[] rwLabel;
        private HashMap acl;
        private final SnmpPanel snmpPanel;

        private AclModel(SnmpPanel snmpPanel)
        {
            this.snmpPanel = snmpPanel;
            listHeaders = new String[] {"Access Host", "Access Control List"};
            rwLabel = new String[] {"Read Only", "Read Write"};
            acl = null;
        }

        public String getColumnName(int col)
        {
            return listHeaders[col];
        }

        public void setAcl(HashMap m)
        {
            acl = m;
        }

        public int getColumnCount()
        {
            return listHeaders.length;
        }

        public String[] getRwLabel()
        {
            return rwLabel;
        }

        /**
         * Maps a label back to its position: 0 for Read Only and 1 for Read Write. A label that
         * matches neither falls back to 0, so it is stored as read only; a null label throws.
         */
        public int getRwIndex(String label)
        {
            for (int i = 0; i < rwLabel.length; i++)
            {
                if (label.equals(rwLabel[i]))
                {
                    return i;
                }
            }
            return 0;
        }

        public int getRowCount()
        {
            return (acl != null) ? acl.size() : 0;
        }

        /**
         * Every cell is editable exactly when the ACL table's permission renderer reports write
         * access. The permission is read again on each call, so a later render changes editability
         * at once.
         */
        public boolean isCellEditable(int row, int col)
        {
            boolean editable = true;
            editable &= snmpPanel.r_aclTable.getPermission().isWritable();

            return editable;
        }

        /**
         * Changes the row list in place. An access host is stored only if it passes the IP check;
         * otherwise the old value stays and the message goes to wrongAccessHost. A dialog is shown
         * only when no reset, refresh or setDocFromPanel is running.
         */
        public void setValueAt(Object aValue, int row, int col)
        {
            ArrayList al = null;

            // Row 0 maps to key acl1. With a null map, or a row at or past the map size, al stays
            // null and neither column is written.
            if (acl != null && row < acl.size())
            {
                al = (ArrayList) acl.get(new StringBuffer().append("acl").append(row + 1).toString()); // NOI18N
            }

            switch (col)
            {
                case 0 : // Access Host
                    if (al != null && col < al.size())
                    {
                        if (SwitchAdminUtil.isValidIpAddress((String) aValue))
                            al.set(col, aValue);
                        else
                        {
                            snmpPanel.wrongAccessHost = "Invalid Access Host IP Address: " + aValue;
                            if (!snmpPanel.isReset && !snmpPanel.isRefresh && !snmpPanel.isSetDoc)
                                snmpPanel.showException(snmpPanel.wrongAccessHost);

                        }
                    }
                    break;

                case 1 : // RW
                    if (al != null && col < al.size())
                    {
                        // Stores the label's position as a string, so choosing Read Write writes
                        // "1".
                        al.set(col, new StringBuffer().append("").append(getRwIndex((String) aValue)).toString()); // NOI18N
                    }
                    break;
                default :
                    break;
            }
        }

        /**
         * Looks the row up under the same acl<row+1> key as setValueAt. A missing row, a list
         * shorter than the column or a null map yields an empty string.
         */
        public Object getValueAt(int row, int col)
        {
            Object ret = new String(""); // NOI18N

            ArrayList al = null;
            if (acl != null && row < acl.size())
            {
                al = (ArrayList) acl.get(new StringBuffer().append("acl").append(row + 1).toString()); // NOI18N
            }

            switch (col)
            {
                case 0 :
                    if (al != null && col < al.size())
                    {
                        ret = al.get(col);
                    }
                    break;

                case 1 :
                    if (al != null && col < al.size())
                    {
                        // The stored string is turned back into an index into rwLabel, so the
                        // stored value must be 0 or 1 for the lookup to succeed.
                        int r = SwitchAdminUtil.getInt((String) al.get(col));
                        ret = rwLabel[r];
                    }
                    break;
                default :
                    break;
            }
            return ret;
        }
    }

    /**
     * Table model for SNMPv3 trap recipients keyed snmpv3trap1, snmpv3trap2 and so on. Each row
     * list holds a 1-based user index, the recipient IP and a trap level index. The same map also
     * carries a snmpv3users list that relabels the user choices.
     */
    private static class SNMPV3TrapModel extends AbstractTableModel
    {
        private String[] listHeaders;
        private String[] userList;
        private HashMap SNMPV3Trap;
        private final SnmpPanel snmpPanel;

        private SNMPV3TrapModel(SnmpPanel snmpPanel)
        {
            this.snmpPanel = snmpPanel;
            listHeaders = new String[] {"User Name", "Recipient IP", "Trap Level"};
            // Default labels, kept unless the map supplies exactly six user names. Their order
            // fixes which stored number each name maps to.
            userList = new String[] {"snmpadmin1 - RW", "snmpadmin2 - RW", "snmpadmin3 - RW", "snmpuser1 - RO", "snmpuser2 - RO", "snmpuser3 - RO"};

            SNMPV3Trap = null;
        }

        public String getColumnName(int col)
        {
            return listHeaders[col];
        }

        /**
         * Setting the map also refreshes userList from it. setPanelFromDoc relies on this, because
         * it calls this method before it builds the user-name combo from getUserList.
         */
        public void setSNMPV3Trap(HashMap m)
        {
            SNMPV3Trap = m;
            setUserList(m);
        }

        public int getColumnCount()
        {
            return listHeaders.length;
        }

        /**
         * Overwrites the six labels in place only when the snmpv3users list has exactly six
         * entries. A null map, a missing list or a list of any other size keeps the current
         * labels.
         */
        public void setUserList(HashMap hm)
        {
            if (hm != null)
            {
                ArrayList al = (ArrayList) hm.get("snmpv3users");
                if (al != null && al.size() == 6)
                {
                    for (int i = 0; i < userList.length; i++)
                    {
                        userList[i] = (String) al.get(i);
                    }
                }
            }
        }

        public int getLevelIndex(String label)
        {
            for (int i = 0; i < TRAP_LEVEL_STRINGS.length; i++)
            {
                if (label.equals(TRAP_LEVEL_STRINGS[i]))
                {
                    return i;
                }
            }
            return 0;
        }

        public String[] getUserList()
        {
            return userList;
        }

        /**
         * Returns a 1-based position: the fourth label, snmpuser1 - RO by default, gives 4. An
         * unknown label falls back to 1, the first user, and getValueAt subtracts the 1 again.
         */
        public int getUserListIndex(String label)
        {
            for (int i = 0; i < userList.length; i++)
            {
                if (label.equals(userList[i]))
                {
                    return i + 1;
                }
            }
            return 1;
        }

        public int getRowCount()
        {
            // One less than the map size, because the map holds the snmpv3users entry alongside
            // the trap rows. For example, a map with four trap rows plus the user list has five
            // entries and shows 4 rows.
            return (SNMPV3Trap != null) ? SNMPV3Trap.size() - 1 : 0;
        }

        public boolean isCellEditable(int row, int col)
        {
            boolean editable = true;
            editable &= snmpPanel.r_SNMPV3TrapTable.getPermission().isWritable();

            return editable;
        }

        /**
         * Writes into the row list stored under snmpv3trap<row+1>. Column 0 stores the user's
         * 1-based index, and column 2 stores the level index. Column 1 stores the IP only when it
         * is valid; otherwise it records wrongV3TrapRecipient and shows a dialog only outside
         * batch work.
         */
        public void setValueAt(Object aValue, int row, int col)
        {
            ArrayList al = null;

            if (SNMPV3Trap != null && row < SNMPV3Trap.size())
            {
                al = (ArrayList) SNMPV3Trap.get(new StringBuffer().append("snmpv3trap").append(row + 1).toString()); // NOI18N
            }

            switch (col)
            {
                case 0 : // User Name
                    if (al != null && col < al.size())
                    {
                        Debug.print(new StringBuffer().append("v3 SetValue=").append((String) aValue).toString()); // NOI18N
                        al.set(col, new StringBuffer().append("").append(getUserListIndex((String) aValue)).toString()); // NOI18N
                    }
                    break;
                case 1 : // Recipient IP
                    if (al != null && col < al.size())
                    {
                        if (SwitchAdminUtil.isValidIpAddress((String) aValue))
                            al.set(col, aValue);
                        else
                        {
                            snmpPanel.wrongV3TrapRecipient = "Invalid Trap Host IP Address: " + aValue;
                            if (!snmpPanel.isReset && !snmpPanel.isRefresh && !snmpPanel.isSetDoc)
                                snmpPanel.showException(snmpPanel.wrongV3TrapRecipient);
                        }
                    }
                    break;
                case 2 : // Trap Level
                    if (al != null && col < al.size())
                    {
                        Debug.print(new StringBuffer().append("v3-2 SetValue=").append((String) aValue).toString());
                        al.set(col, new StringBuffer().append("").append(getLevelIndex((String) aValue)).toString()); // NOI18N
                    }
                    break;
                default :
                    break;
            }
        }

        public Object getValueAt(int row, int col)
        {
            Object ret = new String(""); // NOI18N

            ArrayList al = null;
            if (SNMPV3Trap != null && row < SNMPV3Trap.size())
            {
                al = (ArrayList) SNMPV3Trap.get(new StringBuffer().append("snmpv3trap").append(row + 1).toString()); // NOI18N
            }

            switch (col)
            {
                case 0 :
                    if (al != null && col < al.size())
                    {
                        // Stored user numbers start at 1, so "4" shows userList[3]. The value must
                        // lie between 1 and 6 to land inside the array.
                        int r = SwitchAdminUtil.getInt((String) al.get(col));
                        ret = userList[r - 1];
                    }
                    break;

                case 1 :
                    if (al != null && col < al.size())
                    {
                        ret = al.get(col);
                    }
                    break;
                case 2 :
                    if (al != null && col < al.size())
                    {
                        // The stored level is an index into TRAP_LEVEL_STRINGS, so it must lie
                        // between 0 and 5.
                        int r = SwitchAdminUtil.getInt((String) al.get(col));
                        ret = TRAP_LEVEL_STRINGS[r];
                    }
                    break;

                default :
                    break;
            }
            return ret;
        }
    }

    /**
     * Table model for SNMPv1 community strings keyed communityString1, communityString2 and so on.
     * Each row list holds the community string, the recipient IP, an access index and a trap level
     * index.
     */
    private static class CsModel extends AbstractTableModel
    {
        private String[] listHeaders;
        private String[] rwLabel;
        private HashMap cs;
        /**
         * When true, every column except access control may be edited. When false, only recipient
         * and trap level may be edited; setPanelFromDoc sets false when the doc is fabric secured
         * and isFcsPrimary returns false.
         */
        private boolean isEditable;
        private final SnmpPanel snmpPanel;

        private CsModel(SnmpPanel snmpPanel)
        {
            this.snmpPanel = snmpPanel;
            listHeaders = new String[] {"Community String", "Recipient", "Access Control", "Trap Level"};
            rwLabel = new String[] {"Read Only", "Read Write"};
            cs = null;
            isEditable = true;
        }

        public String getColumnName(int col)
        {
            return listHeaders[col];
        }

        public void setCS(HashMap m)
        {
            cs = m;
        }

        public void setEditable(boolean b)
        {
            isEditable = b;
        }

        public int getColumnCount()
        {
            return listHeaders.length;
        }

        public String[] getRwLabel()
        {
            return rwLabel;
        }

        public int getRwIndex(String label)
        {
            for (int i = 0; i < rwLabel.length; i++)
            {
                if (label.equals(rwLabel[i]))
                {
                    return i;
                }
            }
            return 0;
        }

        public int getLevelIndex(String label)
        {
            for (int i = 0; i < TRAP_LEVEL_STRINGS.length; i++)
            {
                if (label.equals(TRAP_LEVEL_STRINGS[i]))
                {
                    return i;
                }
            }
            return 0;
        }

        public int getRowCount()
        {
            return (cs != null) ? cs.size() : 0;
        }

        public boolean isCellEditable(int row, int col)
        {
            // Column 2, access control, is editable in neither mode. The result is then further
            // limited by the v1 table's write permission.
            boolean editable = false;

            if (isEditable)
            {
                editable = col != 2;
            }
            else
            {
                editable = col == 1 || col == 3;
            }

            editable &= snmpPanel.r_csTable.getPermission().isWritable();;

            return editable;
        }

        public void setValueAt(Object aValue, int row, int col)
        {
            ArrayList al = null;

            if (cs != null && row < cs.size())
            {
                al = (ArrayList) cs.get(new StringBuffer().append("communityString").append(row + 1).toString()); // NOI18N
            }

            switch (col)
            {
                case 0 : // Community String
                    if (al != null && col < al.size())
                    {
                        // Length is checked on the raw value without trimming: 2 to 16 characters
                        // inclusive. So "ab" is stored, while a 17-character string is rejected
                        // and kept in wrongCommunityString.
                        if (((String) aValue).length() <= 16 && ((String) aValue).length() >= 2)
                            al.set(col, aValue);
                        else
                        {
                            snmpPanel.wrongCommunityString = "Invalid Community String.\nPlease enter a value of length between 2-16.";
                            if (!snmpPanel.isReset && !snmpPanel.isRefresh && !snmpPanel.isSetDoc)
                                snmpPanel.showException(snmpPanel.wrongCommunityString);
                        }
                    }
                    break;

                case 1 : // Recipient
                    if (al != null && col < al.size())
                    {
                        if (SwitchAdminUtil.isValidIpAddress((String) aValue))
                            al.set(col, aValue);
                        else
                        {
                            snmpPanel.wrongTrapRecipient = "Invalid Trap Recipient IP Address: " + aValue;
                            if (!snmpPanel.isReset && !snmpPanel.isRefresh && !snmpPanel.isSetDoc)
                                snmpPanel.showException(snmpPanel.wrongTrapRecipient);
                        }
                    }
                    break;

                case 2 : // RW
                    if (al != null && col < al.size())
                    {
                        // Stored exactly as given, with no label-to-index conversion like the trap
                        // level column has. isCellEditable never lets the table edit this column.
                        al.set(col, aValue);
                    }
                    break;

                case 3 : // Trap Level
                    if (al != null && col < al.size())
                    {
                        // Stores the level's position as a string, so 3 - Warning stores "3" and
                        // an unknown label stores "0".
                        al.set(col, new StringBuffer().append("").append(getLevelIndex((String) aValue)).toString()); // NOI18N
                    }
                    break;

                default :
                    break;
            }
        }

        public Object getValueAt(int row, int col)
        {
            Object ret = new String(""); // NOI18N

            ArrayList al = null;
            if (cs != null && row < cs.size())
            {
                al = (ArrayList) cs.get(new StringBuffer().append("communityString").append(row + 1).toString()); // NOI18N
            }

            switch (col)
            {
                case 0 : // Community String
                    if (al != null && col < al.size())
                    {
                        ret = al.get(col);
                    }
                    break;

                case 1 : // Recipient
                    if (al != null && col < al.size())
                    {
                        ret = al.get(col);
                    }
                    break;

                case 2 : // RW
                    if (al != null && col < al.size())
                    {
                        // The stored access string indexes rwLabel: "0" shows Read Only and "1"
                        // shows Read Write.
                        int r = SwitchAdminUtil.getInt((String) al.get(col));
                        ret = rwLabel[r];
                    }
                    break;

                case 3 : // Trap Level
                    if (al != null && col < al.size())
                    {
                        int r = SwitchAdminUtil.getInt((String) al.get(col));
                        ret = TRAP_LEVEL_STRINGS[r];
                    }
                    break;

                default :
                    break;
            }
            return ret;
        }
    }

    /**
     * Draws a cell as a combo box with a single entry, so columns that edit through a combo box
     * look the same when they are not being edited. The model is rebuilt from the cell value on
     * every call, so one instance can serve several columns and tables.
     */
    private static class AccessControlRenderer extends JComboBox implements TableCellRenderer
    {
        private DefaultComboBoxModel mod;
        private final SnmpPanel snmpPanel;

        public AccessControlRenderer(SnmpPanel snmpPanel)
        {
            this.snmpPanel = snmpPanel;
            setBorder(BorderFactory.createEmptyBorder());
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // show the cell value as the only combo box entry
            Vector v = new Vector();
            v.add(value);

            mod = new DefaultComboBoxModel(v);
            setModel(mod);
            return this;
        }
    }

    /**
     * getNorthPanel creates every widget and permission renderer, so the constructor must run it
     * before any load. Its result goes in the centre, which BorderLayout uses when no constraint
     * is given, and the button row goes south.
     */
    public SnmpPanel()
    {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());

        add(getNorthPanel());
        add(getSouthPanel(), BorderLayout.SOUTH);
    }

    /**
     * Contact, description and location fields. setPanelFromDoc fills them, setDocFromPanel reads
     * them back, and r_snmpInfoPanel locks them when access is less than full.
     */
    JTextField nameTf;
    JTextField descTf;
    JTextField locTf;

	private JCheckBox trapCb;
	private JTable csTable;
	private JTable aclTable;
	private JTable SNMPV3TrapTable;
	private JPanel jointPanel;
	private JPanel csPanel;
	private JPanel aclPanel;
	private JPanel SNMPV3TrapPanel;
	private JPanel northPanel;
	private JPanel northLeftPanel;

    /**
     * One permission renderer per guarded widget, each built with a string key and activated right
     * away. setPanelFromDoc renders the five widget renderers after each load, and the table
     * models read the table renderers' permissions in isCellEditable.
     */
    private UIContextRenderer  	r_snmpInfoPanel
    							,r_csTable
       							,r_aclTable
								,r_SNMPV3TrapTable
      							,r_trapCb
     							,r_applyBtn ;

    private static final String ERROR1 = "Please enter a value of length between 2-16.";
    /**
     * Shown as the v1 tooltip and in the click dialog while the doc has SNMPv1 disabled.
     */
    private static final String csMsg1 = "Please enable SNMPv1 protocol prior to configuring SNMPv1 Community/Trap Recipient";

    public JPanel getNorthPanel()
    {
    	// Builds a two-row grid. The first row pairs the info fields and checkbox with the v3
    	// table, and the second row holds the v1 and ACL tables. GridLayout ignores the
    	// BorderLayout constraints passed to panel.add, so the order of the add calls decides
    	// placement.
    	JPanel panel = new JPanel(new GridLayout(2,1));

        JPanel infoPanel = new JPanel(new GridLayout(3, 2, 5, 5));
        infoPanel.add(new JLabel("Contact Name", SwingConstants.RIGHT));
        nameTf = new JTextField();
        nameTf.setToolTipText("Enter SNMP Contact Name between 4 and 255 characters");
        infoPanel.add(nameTf);
        infoPanel.add(new JLabel("Description", SwingConstants.RIGHT));
        descTf = new JTextField();
        infoPanel.add(descTf);
        descTf.setToolTipText("Enter SNMP Description between 4 and 255 characters");
        infoPanel.add(new JLabel("Location", SwingConstants.RIGHT));
        locTf = new JTextField();
        locTf.setToolTipText("Enter SNMP Location between 4 and 255 characters");
        infoPanel.add(locTf);
        infoPanel.setBorder(new TitledBorder("SNMP Information"));
        JPanel westPanel = new JPanel(new BorderLayout());
        trapCb = new JCheckBox("Enable Authentication Trap");
        westPanel.add(trapCb, BorderLayout.WEST);

        csPanel = new JPanel(new GridLayout(1, 1, 5, 5));
        csPanel.setBorder(new TitledBorder("SNMPv1 Community/Trap Recipient"));
        csTable = new JTable();
        csTable.setRowHeight(21);
        // Clicks on the v1 table are routed to CSTableMouseAdapter, which warns while SNMPv1 is
        // off.
        csTable.addMouseListener(new CSTableMouseAdapter(this, csTable));
        csTable.setToolTipText("Configure SNMPv1 Community/Trap Recipient") ;
        csPanel.add(new JScrollPane(csTable));

        aclPanel = new JPanel(new GridLayout(1, 1, 5, 5));
        aclPanel.setBorder(new TitledBorder("Access Control List"));
        aclTable = new JTable();
        aclTable.setRowHeight(21);
        aclPanel.add(new JScrollPane(aclTable));

        SNMPV3TrapPanel = new JPanel(new GridLayout(1, 1, 5, 5));
        SNMPV3TrapPanel.setBorder(new TitledBorder("SNMPv3 Trap Recipient"));
        SNMPV3TrapTable = new JTable();
        SNMPV3TrapTable.setRowHeight(21);
        SNMPV3TrapPanel.add(new JScrollPane(SNMPV3TrapTable));

       	// Build Layout
        jointPanel = new JPanel(new GridLayout(1, 2));
        jointPanel.add(csPanel);
        jointPanel.add(aclPanel);

        northLeftPanel = new JPanel(new BorderLayout());
        northLeftPanel.add(infoPanel, BorderLayout.NORTH);
        northLeftPanel.add(westPanel) ;

        northPanel = new JPanel(new GridLayout(1, 2));
        northPanel.add(northLeftPanel);
        northPanel.add(SNMPV3TrapPanel) ;

        panel.add(northPanel, BorderLayout.NORTH);
        panel.add(jointPanel, BorderLayout.CENTER);

        // init all view rederer
        r_snmpInfoPanel = new AbstractUIContextRenderer(infoPanel, "SA_SNMP_Info_Field")
        {
			// The info panel needs its own renderer because the three text fields inside it, not
			// only the panel, must follow the permission. No state-change listeners are
			// registered.
			public void addStateChangeListener(){}
			public void removeStateChangeListener(){}
			
			public void renderReadOnlyView() {renderView(PermissionType.ReadOnly);}
	    	public void renderNoAccessView() {renderView(PermissionType.NoAccess);}
	    	public void renderFullAccessView() {renderView(PermissionType.FullAccess);}
			public void renderFilterNeededView() {}
			
	    	// Any level below full access disables and locks the three fields, while full access
	    	// leaves their enabled state as it is. No access also clears their text. In each case
	    	// the chosen tip is attached to every field and to the panel itself.
	    	private void renderView(PermissionType type)
	    	{
	    		String tip = "";
	    		boolean enabled = false;
	    		if(type == PermissionType.FullAccess)
	    		{
	    			tip = DefaultUIContextRenderer.FullAccess_Tip;
	    			enabled = true;
	    		}
	    		else if(type == PermissionType.NoAccess)
	    		{
	    			tip = DefaultUIContextRenderer.NoAccess_Tip;
	    			enabled  = false;
	    		}
	    		else if(type == PermissionType.ReadOnly)
	    		{
	    			tip = DefaultUIContextRenderer.ReadOnly_Tip;
	    			enabled = false;
	    		}

	    		if(type != PermissionType.FullAccess)
	    		{
			    	nameTf.setEnabled(enabled);
			    	nameTf.setEditable(enabled);
		    		descTf.setEnabled(enabled);
			    	descTf.setEditable(enabled);
		    		locTf.setEnabled(enabled);
			    	locTf.setEditable(enabled);
	    		}

		    	if(type == PermissionType.NoAccess)
		    	{
		    		nameTf.setText("");
		    		descTf.setText("");
		    		locTf.setText("");
		    	}

				DefaultUIContextRenderer.attachPermissionInToolTip(nameTf, tip);
				DefaultUIContextRenderer.attachPermissionInToolTip(descTf, tip);
				DefaultUIContextRenderer.attachPermissionInToolTip(locTf, tip);

				JComponent comp = (JComponent)(getComponent());
				DefaultUIContextRenderer.attachPermissionInToolTip(comp, tip);
	    	}
        };

        // beforeActive is called on each renderer as soon as it is built, and render is called
        // later from setPanelFromDoc.
        r_snmpInfoPanel.beforeActive();

        r_trapCb = new DefaultUIContextRenderer(trapCb, "SA_SNMP_AuthenTrap_Option");
        r_trapCb.beforeActive();

        r_csTable = new DefaultUIContextRenderer(csTable, "SA_SNMP_v1Trap_Table");
        r_csTable.beforeActive();

        r_SNMPV3TrapTable = new DefaultUIContextRenderer(SNMPV3TrapTable, "SA_SNMP_v3Trap_Table");
        r_SNMPV3TrapTable.beforeActive();
        r_aclTable = new DefaultUIContextRenderer(aclTable, "SA_SNMP_ACL_Table");
        r_aclTable.beforeActive();

        return panel;
    }

    /**
     * A right-aligned row of shared buttons. The bits set in membership choose which of DocPanel's
     * common buttons are appended, and the apply button then gets its own permission renderer.
     */
    private JPanel getSouthPanel()
    {
        JPanel result = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        result.setBorder(getCommonButtonBorder());

        BitSet membership = getEmptyCommonButtons();

        membership.set(1);
        membership.set(2);
        membership.set(4);

        appendCommonButtons(result, membership);

		r_applyBtn  = new DefaultUIContextRenderer(getApplyButton(), "SA_SNMP_Apply_Btn");
		r_applyBtn.beforeActive();

        return result;
    }

    public String getDisplayName()
    {
        return DISPLAY_NAME;
    }

    public String getTip()
    {
        return TOOL_TIP_NAME;
    }

    /**
     * Copies the info fields and checkbox into the doc, then calls stopTableEdits on the tables
     * with isSetDoc raised, so any setValueAt reached there records errors instead of opening
     * dialogs. Finally, it throws a DataFormatException when anything was rejected.
     */
    public void setDocFromPanel() throws DataFormatException
    {
        SnmpDoc sd = null;
        BitSet error = null;
        try
        {
            sd = (SnmpDoc) getDoc();
            // One bit per doc attribute. Bits 0, 1 and 2 mark a rejected name, description or
            // location, and a field that fails is left unchanged in the doc.
            error = new BitSet(sd.getAttributeCount());

            String name = "";
            String desc = "";
            String loc = "";

            name = nameTf.getText().trim();
            // Text is trimmed before the 4 to 255 character check. For example, "  abc " becomes
            // "abc", three characters, so bit 0 is set.
            if (name.length() >= 4 && name.length() <= 255)
            {
                sd.setName(name);
            }
            else
            {
                error.set(0);
            }

            desc = descTf.getText().trim();
            if (desc.length() >= 4 && desc.length() <= 255)
            {
                sd.setDesc(desc);
            }
            else
            {
                error.set(1);
            }

            loc = locTf.getText().trim();
            if (loc.length() >= 4 && loc.length() <= 255)
            {
                sd.setLocation(loc);
            }
            else
            {
                error.set(2);
            }

            sd.setTrapEnable(trapCb.isSelected());

            // set flag to prevent auot popup
            isSetDoc = true;
            wrongAccessHost = null;
            wrongTrapRecipient = null;
            wrongCommunityString = null;
            wrongV3TrapRecipient = null;
            
            // stop table edit
            stopTableEdits(csTable);
            stopTableEdits(SNMPV3TrapTable) ;
            // The ACL table is committed only when it is on screen, which setPanelFromDoc limits
            // to docs that are not fabric secured.
            if(!sd.isFabricSecured())
            {
	            stopTableEdits(aclTable);
            }
            isSetDoc = false;
        }
        catch (Exception e)
        {
            Debug.printTrace(e);
            showException(new StringBuffer().append("SnmpPanel: Error in setDocFromPanel: ").append(e.getMessage()).toString());
        }
        // Messages are joined with newlines in a fixed order: access host, community string, v1
        // recipient, v3 recipient, then the length notice. The BitSet sent with the exception
        // tells the caller which text fields failed.
        StringBuffer sb = new StringBuffer();
        if (wrongAccessHost != null)
            sb.append(wrongAccessHost);
        if (wrongCommunityString != null)
        {
            if (sb.length() > 0)
                sb.append('\n');
            sb.append(wrongCommunityString);
        }
        if (wrongTrapRecipient != null)
        {
            if (sb.length() > 0)
                sb.append('\n');
            sb.append(wrongTrapRecipient);
        }
        if (wrongV3TrapRecipient != null)
        {
            if (sb.length() > 0)
                sb.append('\n');
            sb.append(wrongV3TrapRecipient);
        }
        // error.length() is above zero as soon as any bit is set.
        if (error.length() > 0)
        {
            if (sb.length() > 0)
                sb.append('\n');
            sb.append("The following fields are not between 4 and 255 characters:");
        }

        if (sb.length() > 0)
            throw new DataFormatException(sb.toString(), error);
    }

    /**
     * Fills every widget from the doc and attaches new table models, editors and renderers on
     * every call. The lower row's layout, v1 enablement and permission tooltips are all reapplied
     * as well. Any exception is printed and shown in a dialog rather than thrown.
     */
    public final void setPanelFromDoc()
    {
        SnmpDoc sd = null;
        try
        {
            sd = (SnmpDoc) getDoc();

			nameTf.setText(sd.getName());
            descTf.setText(sd.getDesc());
            locTf.setText(sd.getLocation());
            trapCb.setSelected(sd.getTrapEnable());

            Vector v = new Vector();

            for (int i = 0; i < TRAP_LEVEL_STRINGS.length; i++)
            {
                v.add(TRAP_LEVEL_STRINGS[i]);
            }

            new DefaultComboBoxModel(v);

            AclModel aclm = null;
            AccessControlRenderer acr = null;
            
            // The lower row is cleared and rebuilt: a fabric-secured doc shows only the v1 panel,
            // any other shows v1 and ACL side by side. The ACL model, editor and renderer are
            // built only in the second case, so acr stays null otherwise.
            jointPanel.removeAll() ;
            if(sd.isFabricSecured())
            {
            	jointPanel.setLayout(new GridLayout(1, 1));
            	jointPanel.add(csPanel) ;
            }
            else
            {
            	jointPanel.setLayout(new GridLayout(1,2));
            	jointPanel.add(csPanel) ;
            	jointPanel.add(aclPanel) ;

	            aclm   = new AclModel(this);
    	        aclm.setAcl(sd.getAcl());
        	    aclTable.setModel(aclm);
            	aclTable.sizeColumnsToFit(-1);
	            aclTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	
        	    acr = new AccessControlRenderer(this);
            	acr.setToolTipText("Click to get access control list");

	            // Column 1 edits with a combo box of the two access labels, and its renderer shows
	            // the current label as a one-entry combo box.
	            final TableColumn c = aclTable.getColumn(aclm.getColumnName(1));
    	        final JComboBox cb = new JComboBox(aclm.getRwLabel());
        	    c.setCellEditor(new DefaultCellEditor(cb));
           		c.setCellRenderer(acr);

	            // fire a table data change
    	        ((AclModel) aclTable.getModel()).fireTableDataChanged();
            }

            CsModel csm = new CsModel(this);
            csm.setCS(sd.getCS());
            csTable.setModel(csm);
            
            // A fabric-secured doc whose isFcsPrimary returns false makes only recipient and trap
            // level editable. In every other case the model allows all columns except access
            // control.
            if(sd.isFabricSecured() && !sd.isFcsPrimary())
            {
	            csm.setEditable(false);
            }            
            else
            {
            	csm.setEditable(true) ;
            }

            csTable.sizeColumnsToFit(-1);
            csTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            // One width per column in header order. The loop runs over the column count, so the
            // array needs an entry for each of the four columns.
            int[] width = new int[] {120, 80, 120, 125};
            for (int idx = 0; idx < csTable.getColumnModel().getColumnCount(); idx++)
            {
                TableColumn column = csTable.getColumnModel().getColumn(idx);
                column.setPreferredWidth(width[idx]);
                column.setMinWidth(width[idx]);
            }
            TableColumn c = csTable.getColumn(csm.getColumnName(3));
            JComboBox cb = new JComboBox(getTrapLevel());
            c.setCellEditor(new DefaultCellEditor(cb));
            // This renderer is reused below for the v3 Trap Level column, so it serves two tables.
            AccessControlRenderer csTrapR = new AccessControlRenderer(this);
            csTrapR.setToolTipText("Click to get trap level");
            c.setCellRenderer(csTrapR);

            // While SNMPv1 is off, the context's enableAll is called with false for the v1 table
            // and both tooltips switch to csMsg1. The click listener then explains why the table
            // is locked.
            if (sd.getSnmpv1Enable())
            {
                ((SwitchAdminContextIf) getContext()).enableAll(true, csTable);
                csPanel.setToolTipText("Configure SNMPv1 Community/Trap Recipient");
                csTable.setToolTipText("Configure SNMPv1 Community/Trap Recipient");
            }
            else
            {
                ((SwitchAdminContextIf) getContext()).enableAll(false, csTable);
                csPanel.setToolTipText(csMsg1);
                csTable.setToolTipText(csMsg1);
            }
            // fire a table data change
            ((CsModel) csTable.getModel()).fireTableDataChanged();

            SNMPV3TrapModel trapModel = new SNMPV3TrapModel(this);
            // setSNMPV3Trap also loads the user names from the map, so it must come before the
            // user-name combo is built from getUserList below.
            trapModel.setSNMPV3Trap(sd.getSnmpv3Trap());
            SNMPV3TrapTable.setModel(trapModel);
            SNMPV3TrapTable.sizeColumnsToFit(-1);
            SNMPV3TrapTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            int[] v3Width = new int[] {150, 115, 130};
            for (int idx = 0; idx < SNMPV3TrapTable.getColumnModel().getColumnCount(); idx++)
            {
                TableColumn column = SNMPV3TrapTable.getColumnModel().getColumn(idx);
                column.setPreferredWidth(v3Width[idx]);
                column.setMinWidth(v3Width[idx]);
            }
            AccessControlRenderer SNMPV3TrapR = new AccessControlRenderer(this);
            SNMPV3TrapR.setToolTipText("Click to get user name list");

            c = SNMPV3TrapTable.getColumn(trapModel.getColumnName(0));
            cb = new JComboBox(trapModel.getUserList());
            c.setCellEditor(new DefaultCellEditor(cb));
            c.setCellRenderer(SNMPV3TrapR);

            c = SNMPV3TrapTable.getColumn(trapModel.getColumnName(2));
            cb = new JComboBox(getTrapLevel());
            c.setCellEditor(new DefaultCellEditor(cb));
            // Reuses the v1 Trap Level renderer, since that renderer rebuilds its one-entry combo
            // box from each cell value.
            c.setCellRenderer(csTrapR);

            ((SNMPV3TrapModel) SNMPV3TrapTable.getModel()).fireTableDataChanged();

            // refresh View renderer
	        r_snmpInfoPanel.render();
    	    // Renderers are refreshed after the tables are rebuilt, so the current permissions
    	    // apply to the new models and the new layout.
    	    r_csTable.render();
    	    r_aclTable.render();
    	    r_SNMPV3TrapTable.render();
    	    r_trapCb.render();

            // set combobox to use tip
            UIPermission type = r_csTable.getPermission();
            // All three combo renderers, including those of the ACL and v3 tables, take their tip
            // from the v1 table's permission. Write access is checked first, then no access, then
            // read only.
            String tip = "";
            if(type.isWritable())
      			tip = DefaultUIContextRenderer.FullAccess_Tip;
			else if(type.isNoAccess())
       			tip = DefaultUIContextRenderer.NoAccess_Tip;
        	else if(type.isReadOnly())
        		tip = DefaultUIContextRenderer.ReadOnly_Tip;

			// acr is null for fabric-secured docs because the ACL table was not set up in that
			// case.
			if(acr != null)
				DefaultUIContextRenderer.attachPermissionInToolTip(acr, tip);
			if(csTrapR != null)
				DefaultUIContextRenderer.attachPermissionInToolTip(csTrapR, tip);
			if(SNMPV3TrapR != null)
				DefaultUIContextRenderer.attachPermissionInToolTip(SNMPV3TrapR, tip);
        }
        catch (Exception e)
        {
            Debug.printTrace(e);
            showException(new StringBuffer().append("SnmpPanel: Error in setPanelFromDoc: ").append(e.getMessage()).toString());
        }
    }

    /**
     * Raises isReset while pending edits are stopped and the superclass resets, so invalid values
     * committed on the way record messages without opening dialogs. The null checks guard against
     * tables that are not built yet.
     */
    public void reset()
    {
        isReset = true;
        if (csTable != null)
            stopTableEdits(csTable);
        if (aclTable != null)
            stopTableEdits(aclTable);
        if (SNMPV3TrapTable != null)
            stopTableEdits(SNMPV3TrapTable);
        super.reset();
        isReset = false;
    }

    /**
     * Works like reset, but under the isRefresh flag and around the superclass refresh.
     */
    public void refresh()
    {
        isRefresh = true;
        if (csTable != null)
            stopTableEdits(csTable);
        if (aclTable != null)
            stopTableEdits(aclTable);
        if (SNMPV3TrapTable != null)
            stopTableEdits(SNMPV3TrapTable);

        super.refresh();
        isRefresh = false;
    }

    /**
     * Any click on the v1 table while the doc has SNMPv1 off opens an information dialog with
     * csMsg1; otherwise the click does nothing here. The doc is fetched again on each click, so
     * the check follows the latest doc.
     */
    private static class CSTableMouseAdapter extends MouseAdapter
    {
        JTable table;
        private final SnmpPanel snmpPanel;

        public CSTableMouseAdapter(SnmpPanel snmpPanel, JTable t)
        {
            this.snmpPanel = snmpPanel;
            table = t;
        }

        public void mouseClicked(MouseEvent e)
        {
            SnmpDoc sd = null;
            sd = (SnmpDoc) snmpPanel.getDoc();
            if (!sd.getSnmpv1Enable())
                JOptionPane.showMessageDialog(null, csMsg1, "Warning", JOptionPane.INFORMATION_MESSAGE);
        }
    }


}
