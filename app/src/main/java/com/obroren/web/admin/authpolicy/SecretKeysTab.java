/*
 * Shows the stored shared secret key pairs in a sortable table beside a column of Add, Edit,
 * Delete and Delete All buttons. refreshTab reloads every pair from AuthPolicyConfig, lets the
 * main panel scan them for errors, copies them into SecretKeyTableModel, and queues the repaint
 * and button updates on the Swing event thread. All four buttons share one ButtonActionHandler,
 * which opens the add/edit dialog or confirms and runs a delete, then reloads through refreshTab
 * unless the user declined. TableSelectionListener keeps Delete and Edit enabled only for
 * selections they can act on, while refreshTab handles Delete All.
 */
package com.obroren.web.admin.authpolicy;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.authpolicy.AuthPolicyConfig;
import com.obroren.dm.authpolicy.SecretKeyPair;
import com.obroren.dm.authpolicy.SecretKeyPairContainer;
import com.obroren.web.admin.AuthPolicyPanel;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class SecretKeysTab extends JPanel {

    private AuthPolicyPanel parentPnl;
    private BPanel secretButtonPnl;
    private BFoldableActionBar buttonBar;
    private JButton addBtn, deleteBtn;
    private JButton deleteAllBtn;
    private JButton editBtn;
    private BSortedTable keysTable;
    private SecretKeyTableModel keysTableModel;
    /**
     * Holds the last set loaded by refreshTab; it stays null and the table stays empty until
     * refreshTab first runs.
     */
    private SecretKeyPairContainer keysContainer;

    public SecretKeysTab(AuthPolicyPanel pnl) {
        parentPnl = pnl;
        setLayout(new BorderLayout());
        add(getSecretTabActionPanel(), BorderLayout.EAST);

        keysTableModel = new SecretKeyTableModel();
        keysTable = new BSortedTable(keysTableModel);
        keysTable.getSelectionModel().addListSelectionListener(
                new TableSelectionListener(keysTable));

        // pop up menu handling for the key table
        keysTable.addMouseListener(new MouseAdapter() {

            // Both press and release are handled because Swing reports the popup trigger on press
            // on some platforms and on release on others; showPopup acts only when isPopupTrigger
            // is true.
            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }
        });
        add(keysTable.getTableWithCustomHeader(), BorderLayout.CENTER);
    }

    /**
     * The table model receives a copy of getKeyPairs(), so the rows only change on the next call
     * to this method.
     */
    public void refreshTab() {
        keysContainer = AuthPolicyConfig.getInstance().getAllSecretKeyPairs(
                true);
        parentPnl.getAppletMainPanel().scanErrorsInDataModel(keysContainer);
        keysTableModel.setDataModel(keysContainer.getKeyPairs());

        // Delete All follows whether any rows exist, and an empty table also turns Delete off,
        // since no row can be selected; Edit keeps whatever state the selection listener last gave
        // it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                keysTableModel.fireTableDataChanged();
                keysTable.updateUI();
                if (keysTable.getRowCount() > 0) {
                    buttonBar.setButtonEnabled("Delete All", true);
                } else {
                    buttonBar.setButtonEnabled("Delete All", false);
                    buttonBar.setButtonEnabled("Delete", false);
                }
            }
        });
    }

    /**
     * Buttons sit one per grid row, rows 0 to 3, with horizontal fill. Row 4 holds glue with full
     * weight, so it absorbs the spare height and keeps the buttons packed at the top.
     */
    private BPanel getSecretTabActionPanel() {
        secretButtonPnl = new BPanel();
        buttonBar = new BFoldableActionBar();
        ButtonActionHandler actionHandler = new ButtonActionHandler();

        addBtn = buttonBar.addActionButton("Add...", "Add key pairs", "Add",
                'A', actionHandler);
        editBtn = buttonBar.addActionButton("Edit...", "Edit key pair",
                "Edit...", 'E', actionHandler);
        deleteBtn = buttonBar.addActionButton("Delete", "Delete key pairs",
                "Delete", 'D', actionHandler);
        deleteAllBtn = buttonBar.addActionButton("Delete All",
                "Delete All key pairs", "Delete All", 'L', actionHandler);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(5, 10, 5, 10);
        gbc.ipadx = 20;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 0;
        secretButtonPnl.add(addBtn, gbc);
        gbc.gridy = 1;
        secretButtonPnl.add(editBtn, gbc);
        gbc.gridy = 2;
        secretButtonPnl.add(deleteBtn, gbc);
        gbc.gridy = 3;
        secretButtonPnl.add(deleteAllBtn, gbc);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridy = 4;
        secretButtonPnl.add(Box.createGlue(), gbc);

        // Delete, Delete All and Edit start disabled; refreshTab and TableSelectionListener turn
        // them on once rows exist or are selected.
        buttonBar.setButtonEnabled("Delete", false);
        buttonBar.setButtonEnabled("Delete All", false);
        buttonBar.setButtonEnabled("Edit...", false);

        // Each button is bound to a rights identifier and beforeActive is called on it right away;
        // Delete and Delete All are bound to the same identifier.
        r_addSecretKeyBtn = new DefaultUIContextRenderer(addBtn,
                "SA_SECRET_Add_Secret_Btn");
        r_addSecretKeyBtn.beforeActive();

        r_editSecretKeyBtn = new DefaultUIContextRenderer(editBtn,
                "SA_SECRET_Edit_Secret_Btn");
        r_editSecretKeyBtn.beforeActive();

        r_deleteKeyBtn = new DefaultUIContextRenderer(deleteBtn,
                "SA_SECRET_Delete_Secret_Btn");
        r_deleteKeyBtn.beforeActive();

        r_deleteAllKeysBtn = new DefaultUIContextRenderer(deleteAllBtn,
                "SA_SECRET_Delete_Secret_Btn");
        r_deleteAllKeysBtn.beforeActive();

        return secretButtonPnl;
    }

    /** Variables to access the rights on security button */
    private UIContextRenderer r_addSecretKeyBtn, r_editSecretKeyBtn,
            r_deleteKeyBtn, r_deleteAllKeysBtn;

    /**
     * The popup opens at the click point on the component that raised the event; if the button bar
     * offers no popup, nothing appears.
     */
    private void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            JPopupMenu popup = buttonBar.getPopup();
            if (popup != null)
                popup.show((JComponent) e.getSource(), e.getX(), e.getY());
        }
    }

    /**
     * Internal class to handle the ActionEvents performed on the buttons
     */
    private class ButtonActionHandler implements ActionListener {
        /**
         * One dialog is shared by Add and Edit. It is created again when the command changes, so
         * its title matches the command.
         */
        private AddSecretKeysDialog keyDialog;

        /** True while keyDialog was created with the Edit title. */
        private boolean keyDialogForEdit;

        /**
         * Commands are compared ignoring case; a command matching none of the four branches still
         * reaches refreshTab.
         */
        public void actionPerformed(ActionEvent ae) {
            String command = ae.getActionCommand();

            if ("Add".equalsIgnoreCase(command)) {
                // The dialog is rebuilt only when none exists or the current one carries the Edit
                // title; e.g. Add, Add reuses one dialog, while Add, Edit, Add creates three.
                if (keyDialog == null || keyDialogForEdit) {
                    keyDialog = new AddSecretKeysDialog(parentPnl
                            .getParentFrame(), "Add Shared Secret Keys");
                    keyDialogForEdit = false;
                }
                keyDialog.setMode(AddSecretKeysDialog.DIALOG_MODE.ADD);
                keyDialog.cleanGUI();
                keyDialog.showModal();
            } else if ("Delete".equalsIgnoreCase(command)) {
                int[] selectedRows = keysTable
                        .getSelectedRows();

                int res = JOptionPane
                        .showConfirmDialog(
                                SecretKeysTab.this,
                                "Are you sure that you want to delete the selected secret key(s)?",
                                "Confirmation", JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE);
                // Answering No or closing the confirmation returns before refreshTab, so nothing
                // is removed and the table is not reloaded.
                if (JOptionPane.YES_OPTION != res)
                    return;

                ArrayList<SecretKeyPair> keys = new ArrayList<SecretKeyPair>();

                // Asking for column getColumnCount(), which is 3, falls to the default case of
                // getValueAt and returns the SecretKeyPair itself instead of a shown cell.
                for (int i = 0; i < selectedRows.length; i++) {
                    SecretKeyPair keyPair = (SecretKeyPair) keysTableModel
                            .getValueAt(selectedRows[i],
                            keysTableModel.getColumnCount());
                    keys.add(keyPair);
                }

                // On failure the error goes to the main panel's handler and a message is shown,
                // and refreshTab still runs afterwards to reload the stored pairs.
                try {
                    AuthPolicyConfig.getInstance().removeSharedKeyPairs(keys);
                } catch (Exception e) {
                    parentPnl.getAppletMainPanel().handleError(e);
                    BCloseOptionPane.showCloseOptionDialog(SecretKeysTab.this,
                            "Failed to delete Secret key(s)", "Error",
                            JOptionPane.ERROR_MESSAGE);
                }
            } else if ("Delete All".equalsIgnoreCase(command)) {
                int res = JOptionPane
                        .showConfirmDialog(
                                SecretKeysTab.this,
                                "Are you sure that you want to delete all the secret keys?",
                                "Confirmation", JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE);
                if (JOptionPane.YES_OPTION != res)
                    return;

                try {
                    AuthPolicyConfig.getInstance().removeAllKeyPairs();
                } catch (Exception e) {
                    parentPnl.getAppletMainPanel().handleError(e);
                    BCloseOptionPane.showCloseOptionDialog(SecretKeysTab.this,
                            "Failed to delete all Secret keys", "Error",
                            JOptionPane.ERROR_MESSAGE);
                }
            } else if ("Edit...".equalsIgnoreCase(command)) {
                // Edit is enabled only when exactly one row is selected, so getSelectedRow names
                // that row; its pair is fetched through the same past-the-end column used by
                // Delete.
                SecretKeyPair key = (SecretKeyPair) keysTableModel
                        .getValueAt(keysTable.getSelectedRow(),
                        keysTableModel.getColumnCount());

                if (keyDialog == null || !keyDialogForEdit) {
                    keyDialog = new AddSecretKeysDialog(parentPnl
                            .getParentFrame(), "Edit Shared Secret Key");
                    keyDialogForEdit = true;
                }
                // Mode, target key and a cleared form are applied on every click because the same
                // dialog object may be reused across Edit clicks.
                keyDialog.setMode(AddSecretKeysDialog.DIALOG_MODE.EDIT);
                keyDialog.setSecretKeyToEdit(key);
                keyDialog.cleanGUI();
                keyDialog.showModal();
            }
            // Runs for every command that gets this far, including deletes that failed, so the
            // table always reloads from AuthPolicyConfig.
            refreshTab();
        }
    }

    /**
     * Inner class to extend the AbstractTableModel to show the secret key
     * pairs.
     */
    private class SecretKeyTableModel extends AbstractTableModel {
        /**
         * Only these three columns are shown; getValueAt answers any other index with the whole
         * key pair, which the action handler relies on.
         */
        private final String[] colNames = new String[] { "Switch WWN",
                "Domain ID", "Switch Name" };

        /**
         * Replaced rather than changed by setDataModel; getValueAt casts each entry to
         * SecretKeyPair, so it must hold only key pairs.
         */
        private ArrayList keyList = new ArrayList();

        /**
         * Copies the collection into a new list; no change event is fired here, so refreshTab
         * fires fireTableDataChanged afterwards.
         */
        public void setDataModel(Collection keys) {
            keyList = new ArrayList(keys);
        }

        public int getColumnCount() {
            return colNames.length;
        }

        public int getRowCount() {
            return keyList.size();
        }

        @Override
        public String getColumnName(int col) {
            return colNames[col];
        }

        public Object getValueAt(int row, int col) {
            Object val = null;

            // A row outside the list makes get throw IndexOutOfBoundsException, so callers must
            // pass row indexes taken from the current data.
            SecretKeyPair key = (SecretKeyPair) keyList.get(row);

            switch (col) {
            case 0:
                val = key.getSwitchWWN();
                break;
            case 1:
                val = key.getDomainID();
                break;
            case 2:
                val = key.getSwitchName();
                break;
            default:
                // any other column gives the key pair itself
                val = key;
                break;
            }
            return val;
        }
    }

    /**
     * Listener class to handle the table selection events.
     */
    private class TableSelectionListener implements ListSelectionListener {
        private BSortedTable table;

        public TableSelectionListener(BSortedTable tbl) {
            this.table = tbl;
        }

        /**
         * Delete needs at least one selected row and Edit exactly one; e.g. two selected rows
         * enable Delete and disable Edit, and none disables both.
         */
        public void valueChanged(ListSelectionEvent me) {

            int selectedRowCount = table.getSelectedRowCount();
            if (selectedRowCount > 0)
                buttonBar.setButtonEnabled("Delete", true);
            else
                buttonBar.setButtonEnabled("Delete", false);

            if (selectedRowCount == 1)
                buttonBar.setButtonEnabled("Edit...", true);
            else
                buttonBar.setButtonEnabled("Edit...", false);
        }
    }

}
