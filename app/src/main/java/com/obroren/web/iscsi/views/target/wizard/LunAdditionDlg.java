/*
 * Shows a modal dialog from its constructor, so the constructor returns only after the dialog
 * closes. OK turns the selected FC tree node into an FC LUN range and pairs it with a
 * virtual-target LUN range of the same length. It rejects the pairing if that range overlaps an
 * existing mapping. Every rejection leaves the dialog open with a warning, while Cancel and an
 * accepted OK both dispose it.
 */
package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.iscsi.views.target.FCTreePanel;
import com.obroren.web.iscsi.views.target.LunMappingTablePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Maps LUNs of an FC target to the virtual target being configured: the user picks an FC LUN (or
 * an FC target, for all its LUNs) in the FC tree and gives the first virtual-target LUN. The
 * mapping is added to the target's LUN map and the wizard's LUN table is refreshed. Modal; shows itself.
 */
public class LunAdditionDlg extends JDialog {

    /**
     * Supplies the virtual target for both the default LUN and the mapping check on OK.
     */
    private final VtWizardModel model;
    private final LunMappingTablePanel lunTablePanel;
    private final FCTreePanel fcTreePanel;
    private final JTextField vtLunField = new JTextField(6);

    public LunAdditionDlg(com.obroren.common.gui.wizard.WizardDlg parent, VtWizardModel model, LunMappingTablePanel lunTablePanel) {
        super(parent, "Add LUN(s)", true);
        setName("LunAdditionDlg");
        this.model = model;
        this.lunTablePanel = lunTablePanel;
        fcTreePanel = new FCTreePanel();
        fcTreePanel.setVirtualTarget(model.getVT());

        JPanel lunPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        lunPanel.add(new JLabel("Virtual Target LUN:"));
        // Prefilled so the default lands past every existing mapping.
        vtLunField.setText(String.valueOf(nextFreeLun()));
        lunPanel.add(vtLunField);

        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButtonHandler();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(new JScrollPane(fcTreePanel), BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.add(lunPanel, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(south, BorderLayout.SOUTH);
        setSize(460, 420);
        setLocationRelativeTo(parent);
        // Because the dialog is modal, this call blocks until dispose, so every component must be
        // built before it.
        setVisible(true);
    }

    /** The first virtual-target LUN above those mapped already. */
    private int nextFreeLun() {
        // Takes the highest mapped end plus one, without filling gaps: ranges ending at 3 and 7
        // give 8, and no mappings give 0.
        int next = 0;
        for (Object o : model.getVT().getAssociatedLuns(false).values()) {
            Lun l = (Lun) o;
            next = Math.max(next, l.getVtRangeEnd() + 1);
        }
        return next;
    }

    private void okButtonHandler() {
        TreePath path = fcTreePanel.getFcTree().getSelectionPath();
        DefaultMutableTreeNode node = path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
        FCTarget fc = null;
        int fcStart = -1;
        int fcEnd = -1;
        // A whole FC target maps its LUNs as one contiguous range counted from its first LUN id.
        if (node != null && node.getUserObject() instanceof FCTarget) {
            fc = (FCTarget) node.getUserObject();
            if (fc.getNumberOfLuns() > 0) {
                // The id is read as hex, so a first id "0a" with 4 LUNs gives the range 10 to 13.
                // A target with no LUNs keeps fcStart at -1.
                fcStart = Integer.parseInt((String) fc.getLunIdList().get(0), 16);
                fcEnd = fcStart + fc.getNumberOfLuns() - 1;
            }
        } else if (node != null && node.getUserObject() instanceof String && node.getParent() != null) {
            DefaultMutableTreeNode fcNode = (DefaultMutableTreeNode) node.getParent().getParent();
            if (fcNode != null && fcNode.getUserObject() instanceof FCTarget) {
                fc = (FCTarget) fcNode.getUserObject();
                try {
                    fcStart = Integer.parseInt(node.getUserObject().toString().trim());
                    fcEnd = fcStart;
                } catch (NumberFormatException e) {
                    // Clearing fc sends non-numeric LUN text to the same warning as a missing
                    // selection.
                    fc = null;
                }
            }
        }
        // One check covers no selection, an unrelated node, a target without LUNs and unreadable
        // LUN text.
        if (fc == null || fcStart < 0) {
            JOptionPane.showMessageDialog(this, "Select an FC target or one of its LUNs.", "Add LUN(s)",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        int vtStart;
        try {
            vtStart = Integer.parseInt(vtLunField.getText().trim());
        } catch (NumberFormatException e) {
            // Mapping unreadable text to -1 lets the negative check below reject it too.
            vtStart = -1;
        }
        if (vtStart < 0) {
            JOptionPane.showMessageDialog(this, "Enter a virtual target LUN (0 or more).", "Add LUN(s)",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Keeps the FC span: FC 10 to 13 with a start of 8 gives 8 to 11.
        int vtEnd = vtStart + (fcEnd - fcStart);
        Lun lun = new Lun(fc.getPortWWN(), fcStart, fcEnd, vtStart, vtEnd, fcEnd > fcStart ? Lun.TYPE_RANGE : Lun.TYPE_SINGLE);
        VirtualTarget vt = model.getVT();
        HashMap luns = vt.getAssociatedLuns(false);
        for (Object o : luns.values()) {
            Lun l = (Lun) o;
            // Closed ranges intersect when each starts no later than the other ends, so an
            // existing 8 to 11 blocks a new 11 to 12.
            if (vtStart <= l.getVtRangeEnd() && vtEnd >= l.getVtRangeStart()) {
                JOptionPane.showMessageDialog(this, "Virtual target LUN " + lun + " is mapped already.", "Add LUN(s)",
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        // The mapping is keyed by its text form, and the table is then reloaded from the target.
        luns.put(lun.toString(), lun);
        lunTablePanel.setTableModel(vt);
        lunTablePanel.fireTableModelChanged();
        dispose();
    }
}
