/*
 * Swing admin tab that shows a BladeDoc as a six-column table (slot, id, type, firmware, state and
 * an enable checkbox) and writes checkbox changes back. setPanelFromDoc builds a new
 * BladeTableModel from the doc's parallel lists, then sets row heights, renderers and widths for
 * each column. The model's setValueAt turns a checkbox toggle into ENABLED or DISABLED in the
 * state list, and setDocFromPanel compares that list with the backup doc and copies it into both
 * docs when anything differs. Two UIContextRenderers bind the table and the Apply button to
 * permission entities, and the model reads the table's permission before allowing an edit.
 */
package com.obroren.web.admin;

import com.obroren.dm.access.PermissionType;
import com.obroren.util.debug.Debug;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.BitSet;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Panel for showing and managing a BladeDoc
 *
 */

public class BladePanel extends DocPanel implements SwitchAdminConstantsIf {
    private JTable m_table;
    private JPanel m_tablePanel;
    private JPanel m_buttonPanel;
    private BladeDoc m_doc;

    private final String DOC_TIP = "Blade Administration - Enable/Disable Blade";
    private final String TABNAME = "Blade";
    /**
     * Background that CheckBoxCellRenderer gives to checkbox cells the model refuses to edit.
     */
    public Color NOT_EDITABLE_COLOR = Color.lightGray;
    /**
     * Permission context for the table; BladeTableModel.isCellEditable reads its permission, so it
     * is created in getTablePanel before any model exists.
     */
    private UIContextRenderer r_bladeTable;
    private UIContextRenderer r_applyButton;

    public BladePanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());

        // An edit is allowed only when this view check passes for column 5 and the model's
        // isCellEditable, reached through super, also agrees.
        m_table = new JTable() {
            //checkbox column is editable
            public boolean isCellEditable(int row, int col) {
                if (col == 5)
                    return super.isCellEditable(row, col);
                else
                    return false;
            }
        };

        Debug.setDebug(false);
        m_tablePanel = getTablePanel();
        m_buttonPanel = getButtonPanel();
        add(m_tablePanel, BorderLayout.CENTER);
        add(m_buttonPanel, BorderLayout.SOUTH);
    }

    private JPanel getTablePanel() {
        JPanel p = new JPanel(new BorderLayout());
        p.setBorder(getTabPanelBorder());

        JScrollPane scrollpane = new JScrollPane(m_table);
        p.add(scrollpane, BorderLayout.CENTER);

        // beforeActive here is paired with afterDeactive on the same renderer in finalize.
        r_bladeTable = new TableUIContextRenderer(this, m_table, "SA_Blade_Table");
        r_bladeTable.beforeActive();

        return p;
    }


    public JPanel getButtonPanel() {

        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p.setBorder(getCommonButtonBorder());
        // Only the bits set here are appended as common buttons; the Apply button is then wrapped
        // below.
        BitSet membership = getEmptyCommonButtons();
        membership.set(1);
        membership.set(2);
        membership.set(4);
        appendCommonButtons(p, membership);
        r_applyButton = new DefaultUIContextRenderer(getApplyButton(), "SA_Blade_Apply_Btn");
        r_applyButton.beforeActive();

        return p;
    }


    /**
     * Table model over five parallel lists indexed by row. The row count comes from slotNum alone,
     * and each column bounds-checks its own list and yields null past its end. Column 5 has no
     * list of its own; it is a Boolean view of bladeState.
     */
    private static class BladeTableModel extends AbstractTableModel {
        private String[] BladeTableHeaders;
        ArrayList slotNum;
        ArrayList bladeId;
        ArrayList bladeType;
        ArrayList fwVersion;
        ArrayList bladeState;
        private final BladePanel panel;

        private BladeTableModel(BladePanel panel) {
            this.panel = panel;
            BladeTableHeaders = new String[]{"Slot No", "Blade Id", "Blade Type", "Firmware Version(Primary/Secondary)", "Blade State", "Enable Blade"};
        }

        /**
         * The class is taken from row 0's value, so column 5 reports Boolean and JTable treats it
         * as a checkbox column.
         */
        public Class getColumnClass(int columnIndex) {
            return getValueAt(0, columnIndex).getClass();
        }

        public String getColumnName(int index) {
            return BladeTableHeaders[index];
        }

        /**
         * Only column 5 of rows typed AP_BLADE or SW_BLADE (any case) qualifies, and the result is
         * then ANDed with table write permission. For example, an "sw_blade" row under a read-only
         * permission gives true AND false, so it stays false.
         */
        public boolean isCellEditable(int row, int col) {
            boolean isEditable = false;
            if (col == 5) {
                String bldType = (String) bladeType.get(row);
                if ("AP_BLADE".equalsIgnoreCase(bldType) || "SW_BLADE".equalsIgnoreCase(bldType))
                    isEditable = true;
            }

            isEditable &= panel.r_bladeTable.getPermission().isWritable();
            return isEditable;
        }

        /**
         * Writes into the bladeState list in place, and setDocFromPanel later reads that same
         * list: true stores "ENABLED" and false stores "DISABLED". Other columns are ignored, and
         * the update event fires even when the row is past the list's end.
         */
        public void setValueAt(Object aValue, int row, int col) {
            switch (col) {
                case 5:
                    if (bladeState != null && row < bladeState.size()) {
                        Boolean value = (Boolean) aValue;
                        if (value.booleanValue())
                            bladeState.set(row, "ENABLED");
                        else
                            bladeState.set(row, "DISABLED");
                    }
                    fireTableCellUpdated(row, col);
                    break;
            }
        }

        public int getColumnCount() {
            return BladeTableHeaders.length;
        }

        public int getRowCount() {
            return slotNum != null ? slotNum.size() : 0;
        }

        public Object getValueAt(int row, int col) {
            Object object = null;
            String bladeID;
            bladeID = null;
            switch (col) {
                case 0:
                    if (slotNum != null && row < slotNum.size())
                        object = slotNum.get(row);
                    break;
                case 1:

                    if (bladeId != null && row < bladeId.size())
                        object = bladeId.get(row);
                    break;
                case 2:

                    if (bladeType != null && row < bladeType.size())
                        object = bladeType.get(row);
                    break;
                // When toArrayList splits the firmware string on commas into more than one part,
                // the cell becomes HTML with one part per line after a leading break. For example,
                // parts 1.2 and 1.3 give "<html><body><br>1.2<br>1.3<br><body></html>".
                // setPanelFromDoc gives such rows extra height. A single-part value is returned
                // unchanged.
                case 3:
                    if (fwVersion != null && row < fwVersion.size()) {
                        object = fwVersion.get(row);
                        StringBuffer sb = new StringBuffer();
                        ArrayList al = SwitchAdminUtil.toArrayList((String) object, ",");
                        if (al != null && al.size() > 1) {
                            sb.append("<html><body><br>");
                            for (int i = 0; i < al.size(); i++) {
                                sb.append(al.get(i));
                                sb.append("<br>");
                            }
                            sb.append("<body></html>");
                            object = sb.toString();
                        }

                    }
                    break;
                case 4:

                    if (bladeState != null && row < bladeState.size())
                        object = bladeState.get(row);
                    break;
                // True only for the exact, case-sensitive string "ENABLED". "DISABLED" or any
                // other state shows false, and a row past the list's end gives null.
                case 5:

                    if (bladeState != null && row < bladeState.size()) {
                        object = new Boolean(false);
                        if ("ENABLED".equals(bladeState.get(row)))
                            object = new Boolean(true);
                    }
                    break;
            }

            return object;

        }

        public void setBladeId(ArrayList bladeId) {
            this.bladeId = bladeId;
        }

        public void setBladeType(ArrayList bldType) {
            this.bladeType = bldType;
        }

        public void setBladeState(ArrayList bladeState) {
            this.bladeState = bladeState;
        }

        public void setSlotNum(ArrayList slotNum) {
            this.slotNum = slotNum;
        }

        public ArrayList getBladeState() {
            return this.bladeState;
        }

        public ArrayList getBladeType() {
            return this.bladeType;
        }

        public ArrayList getFwVersion() {
            return this.fwVersion;
        }

        public void setFwVersion(ArrayList fwVersion) {
            this.fwVersion = fwVersion;
        }
    }


    /**
     * A single checkbox instance is reused for every cell it paints. Cells the model won't edit
     * get the gray NOT_EDITABLE_COLOR: rows of other blade types, and every row when the table
     * isn't writable. Editable cells take the table's own background.
     */
    static class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
        private final BladePanel panel;

        CheckBoxCellRenderer(BladePanel panel) {
            this.panel = panel;
        }

        public Component getTableCellRendererComponent(
                JTable table, Object value,
                boolean isSelected, boolean hasFocus,
                int row, int col) {


            if (!table.getModel().isCellEditable(row, col)) {
                super.setBackground(panel.NOT_EDITABLE_COLOR);
            } else
                super.setBackground(table.getBackground());
            setSelected((Boolean) value);
            return this;
        }
    }


    public String getDisplayName() {
        return TABNAME;
    }

    public String getTip() {
        return DOC_TIP;
    }


    /**
     * Returns without changes if either doc is missing. Otherwise it compares each current state
     * with the backup's state at the same index. If states are [ENABLED, DISABLED] against a
     * backup of [ENABLED, ENABLED], index 1 differs, so both the backup and the live doc receive
     * the current list and the backup is stored again. If nothing differs, neither doc is touched.
     */
    protected void setDocFromPanel() throws DataFormatException {
        BladeDoc doc = null;
        BladeDoc bkupDoc = null;
        doc = (BladeDoc) getDoc();
        bkupDoc = (BladeDoc) getBackupDoc();

        if (doc == null || bkupDoc == null) {
            Debug.log.println("doc and bkupDoc null");
            return;
        }

        BladeTableModel model = (BladeTableModel) m_table.getModel();
        ArrayList currList = model.getBladeState();
        ArrayList oldList = bkupDoc.getBladeStateList();
        boolean dataChanged = false;
        for (int i = 0; i < currList.size(); i++) {
            String curr = (String) currList.get(i);

            String old = (String) oldList.get(i);

            if (!(curr.equals(old)))
                dataChanged = true;
        }

        if (dataChanged) {
            Debug.log.println("Setting doc from panel");
            bkupDoc.setBladeState(currList);
            setBackupDoc(bkupDoc);
            doc.setBladeState(currList);
        }


    }


    /**
     * A null doc reports an error and returns before render is reached. Any exception in between
     * is logged and shown, and the table's permission view is still rendered afterwards.
     */
    public void setPanelFromDoc() {
        try {
            System.out.println("In setPanelFromDoc^^^^^^^^^");
            BladeDoc doc = (BladeDoc) getDoc();

            if (doc == null) {
                showException("Blade data Empty");
                return;
            }

            // Each call installs a fresh model, and setModel rebuilds the table's columns. The
            // renderers and widths below are therefore applied again on every call.
            if (m_table != null)
                setTableModel(doc);

            BladeTableModel model = (BladeTableModel) m_table.getModel();
            ArrayList fwVersionList = ((BladeTableModel) m_table.getModel()).getFwVersion();
            if (fwVersionList != null) {
                // Rows whose raw firmware text holds a comma get 40 pixels of height so the
                // multi-line HTML from getValueAt fits.
                for (int i = 0; i < fwVersionList.size(); i++) {
                    String str = (String) fwVersionList.get(i);
                    if (str != null && str.indexOf(",") != -1) {
                        m_table.setRowHeight(i, 40);
                    }
                }
            }

            // Columns are looked up by header text, so each header in BladeTableModel must stay
            // unique.
            TableColumn col0 = m_table.getColumn(model.getColumnName(0));
            DefaultTableCellRenderer r0 = new DefaultTableCellRenderer();
            r0.setHorizontalAlignment(SwingConstants.CENTER);
            col0.setCellRenderer(r0);
            col0.setPreferredWidth(40);

            TableColumn col1 = m_table.getColumn(model.getColumnName(1));
            DefaultTableCellRenderer r1 = new DefaultTableCellRenderer();
            r1.setHorizontalAlignment(SwingConstants.CENTER);
            col1.setCellRenderer(r1);
            col1.setPreferredWidth(40);

            // The centered renderer r1 is shared by columns 1 through 4.
            TableColumn col2 = m_table.getColumn(model.getColumnName(2));
            col2.setCellRenderer(r1);
            col2.setPreferredWidth(80);

            TableColumn col3 = m_table.getColumn(model.getColumnName(3));
            col3.setCellRenderer(r1);
            col3.setPreferredWidth(180);

            TableColumn col4 = m_table.getColumn(model.getColumnName(4));
            col4.setCellRenderer(r1);
            col4.setPreferredWidth(130);


            TableColumn col5 = m_table.getColumn(model.getColumnName(5));
            CheckBoxCellRenderer r5 = new CheckBoxCellRenderer(this);


            r5.setHorizontalAlignment(SwingConstants.CENTER);
            col5.setCellRenderer(r5);
            col5.setPreferredWidth(50);


        } catch (Exception e) {
            Debug.log.println("BladePanel: Exception in setPanelFromDoc" + e.getMessage());
            showException(e.getMessage());
        }

        // Renders after the new model is installed, so the permission view applies to the current
        // rows.
        r_bladeTable.render();
    }

    /**
     * The model keeps the doc's lists as returned. Checkbox edits therefore change whatever list
     * getBladeStateList handed over.
     */
    private void setTableModel(BladeDoc doc) {
        BladeTableModel tableModel = new BladeTableModel(this);
        tableModel.setSlotNum(doc.getSlotNumList());
        tableModel.setBladeId(doc.getBladeIdList());
        tableModel.setBladeType(doc.getBladeTypeList());
        tableModel.setFwVersion(doc.getBladeFwVersionList());
        tableModel.setBladeState(doc.getBladeStateList());
        m_table.setModel(tableModel);
    }

    /**
     * Releases both permission renderers registered by beforeActive in the two panel builders.
     */
    protected void finalize() throws Throwable {
        r_bladeTable.afterDeactive();
        r_applyButton.afterDeactive();
        super.finalize();
    }

    /**
     * Permission renderer for the blade table. The listener hooks and the filter-needed view do
     * nothing, and the three access views all go through renderView.
     */
    static class TableUIContextRenderer extends AbstractUIContextRenderer {
        private final BladePanel panel;

        public TableUIContextRenderer(BladePanel panel, JTable table, String entityID) {
            super(table, entityID);
            this.panel = panel;
        }

        public void addStateChangeListener() {

        }

        public void removeStateChangeListener() {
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
            // nop
        }


        /**
         * Picks the tooltip text for the permission type; an unlisted type leaves it empty. The
         * repaint makes the checkbox cells query isCellEditable again, and that check reads this
         * renderer's permission, so their backgrounds follow the new access level.
         */
        private void renderView(PermissionType type) {

            String tip = "";
            if (type == PermissionType.FullAccess) {
                tip = DefaultUIContextRenderer.FullAccess_Tip;
            } else if (type == PermissionType.NoAccess) {
                tip = DefaultUIContextRenderer.NoAccess_Tip;
            } else if (type == PermissionType.ReadOnly) {
                tip = DefaultUIContextRenderer.ReadOnly_Tip;
            }

            Component c = getComponent();
            if (c instanceof JTable) {
                JTable t = (JTable) c;
                t.repaint();
                DefaultUIContextRenderer.attachPermissionInToolTip(t, tip);
            }


        }
    }
}
