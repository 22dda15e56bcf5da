/*
 * Builds the FICON CUP tab as two sub-tabs: an FMS mode page that is filled from and written back
 * to a FiconCUPDoc, and a table of the switch's CUP configuration files. The file buttons show the
 * glass pane and start workers, and those use cfgActionPost, pdcmGet and pdcmPost. These three
 * build "--BEGIN"/"--END" blocks of key=value lines in the same form FiconCUPClient uses, and they
 * return the switch reply or the caught exception rather than throwing. PdcmDialog keeps a matrix
 * as table rows and turns it back into a port-keyed map when it is saved.
 */
package com.obroren.web.admin;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

/**
 * The FICON CUP tab of Switch Administration: the FICON Management Server mode and its mode register
 * (FMSPanel, read and applied through FiconCUPClient on ficonCup.html), the CUP configuration files of the
 * switch (CUPCfgPanel: activate, edit, delete, copy, new) and the PDCM matrix of a file (PdcmDialog, read from
 * and posted to cupPdcm.html). The workers, listeners and renderers beside this class do the requests.
 */
public class FiconCUPPanel extends DocPanel implements SwitchAdminConstantsIf {

    /** The name under which the switch lists the configuration in use among its CUP configuration files. */
    public static final String[] ACTIVE_CUPCFG = {"Active"};
    /** Flag value of a file that is (or is to be made) the active one. */
    public static final int ACTIVE = 1;

    private static final String DISPLAY_NAME = "FICON CUP";
    private static final String TIP = "FICON Control Unit Port administration";

    /**
     * Renderers for the five file buttons, in the same order as CUPCfgPanel.buttons (Activate,
     * Edit, Delete, Copy, New).
     */
    UIContextRenderer r_activateBtn, r_editBtn, r_deleteBtn, r_copyBtn, r_newBtn;
    private FMSPanel fmsPanel;
    private CUPCfgPanel cfgPanel;

    public FiconCUPPanel() {
        setLayout(new BorderLayout());
        // Both sub-panels must exist before the renderer calls below, which reach into their
        // controls.
        fmsPanel = new FMSPanel(this);
        cfgPanel = new CUPCfgPanel(this);
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("FMS Mode", fmsPanel);
        tabs.addTab("CUP Configuration Files", cfgPanel);
        add(tabs, BorderLayout.CENTER);
        // the common buttons Apply, Refresh and Close, as the other tabs show them
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        south.setBorder(getCommonButtonBorder());
        // Only Apply, Close and Refresh are set in the membership bits, so these are the only
        // common buttons added.
        java.util.BitSet membership = getEmptyCommonButtons();
        membership.set(BUTTON_APPLY);
        membership.set(BUTTON_CLOSE);
        membership.set(BUTTON_REFRESH);
        appendCommonButtons(south, membership);
        add(south, BorderLayout.SOUTH);
        // The renderer is not kept in a field; only its beforeActive call is used.
        new FMSPanelRenderer(fmsPanel, fmsPanel, "SA_FiconCUP_FMS_Panel").beforeActive();
        // Runs after the CUPCfgPanel constructor has set each button's initial enabled state.
        r_activateBtn = renderer(cfgPanel.buttons[0], "SA_FiconCUP_Activate_Btn");
        r_editBtn = renderer(cfgPanel.buttons[1], "SA_FiconCUP_Edit_Btn");
        r_deleteBtn = renderer(cfgPanel.buttons[2], "SA_FiconCUP_Delete_Btn");
        r_copyBtn = renderer(cfgPanel.buttons[3], "SA_FiconCUP_Copy_Btn");
        r_newBtn = renderer(cfgPanel.buttons[4], "SA_FiconCUP_New_Btn");
    }

    /**
     * Wraps one control in a default renderer and calls beforeActive on it right away, before it
     * is returned.
     */
    private static UIContextRenderer renderer(JComponent c, String id) {
        UIContextRenderer r = new DefaultUIContextRenderer(c, id);
        r.beforeActive();
        return r;
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return TIP;
    }

    public void setPanelFromDoc() {
        FiconCUPDoc doc = (FiconCUPDoc) getDoc();
        // With no document loaded, every control keeps its current state.
        if (doc == null) return;
        fmsPanel.enableButton.setSelected(doc.getFmsMode());
        fmsPanel.disableButton.setSelected(!doc.getFmsMode());
        // Checkbox i shows doc field i, while its label comes from FIELD_LABELS[i + 1].
        for (int i = 0; i < fmsPanel.modeRegs.length; i++) {
            fmsPanel.modeRegs[i].setSelected(doc.getModeRegField(i));
        }
        fmsPanel.devRoutChb.setSelected(doc.getDeviceRouting());
        // Code page and device state are display-only; setDocFromPanel never copies them back.
        fmsPanel.codePage.setText(doc.getCodePage());
        fmsPanel.deviceState.setText(String.valueOf(doc.getDeviceState()));
        // The file list is passed as [name, description] pairs, and setFiles moves the active
        // entry to the top.
        cfgPanel.setFiles(doc.getCfgFiles());
    }

    /**
     * Writes back only the FMS mode, the mode register bits and device routing. The file table is
     * changed only through the posts made by the workers.
     */
    protected void setDocFromPanel() throws DataFormatException {
        FiconCUPDoc doc = (FiconCUPDoc) getDoc();
        doc.setFmsMode(fmsPanel.enableButton.isSelected());
        for (int i = 0; i < fmsPanel.modeRegs.length; i++) {
            doc.setModeRegField(i, fmsPanel.modeRegs[i].isSelected());
        }
        // The routing checkbox is stored as 1 or 0.
        doc.setDeviceRouting(fmsPanel.devRoutChb.isSelected() ? 1 : 0);
    }

    /**
     * Posts one action on a configuration file (ficonCup.html, block FILE). Returns the last reply map, or the
     * exception when the request failed.
     */
    Object cfgActionPost(String action, String fileName, String newName, String newDesc, boolean active) {
        // Keys with a null argument are left out. For example, ("delete", "cfg1", null, null,
        // false) posts "--BEGIN FILE\naction=delete\nfileName=cfg1\n--END FILE\n". Values go in
        // unescaped through addKV.
        StringBuffer sb = new StringBuffer("--BEGIN " + FiconCUPClient.FILE_BLOCK + "\n");
        FiconCUPClient.addKV(sb, FiconCUPClient.KEY_FILEACTION, action);
        if (fileName != null) FiconCUPClient.addKV(sb, FiconCUPClient.KEY_FILENAME, fileName);
        if (newName != null) FiconCUPClient.addKV(sb, FiconCUPClient.KEY_NEWFILENAME, newName);
        if (newDesc != null) FiconCUPClient.addKV(sb, FiconCUPClient.KEY_NEWFILEDESP, newDesc);
        // The active flag is sent only when it is true, and then as "active=1".
        if (active) FiconCUPClient.addKV(sb, "active", String.valueOf(ACTIVE));
        sb.append("--END " + FiconCUPClient.FILE_BLOCK + "\n");
        return post(FiconCUPClient.setKey, sb.toString(), FiconCUPClient.swHtml);
    }

    /**
     * Returns the last reply map, null when the iterator is null or empty, or the caught
     * exception. It never throws.
     */
    private Object post(String key, String data, String page) {
        try {
            HashMap last = null;
            Iterator it = getSwitchClient().doSet(key, data, page);
            while (it != null && it.hasNext()) last = (HashMap) it.next();
            return last;
        } catch (Exception e) {
            return e;
        }
    }

    /** Whether a post succeeded; a failure is shown to the user. */
    boolean isPostDone(Object ret, String action) {
        // A failed request comes back as the exception object from post or pdcmGet. Its message is
        // shown with the action prefixed.
        if (ret instanceof Exception) {
            getContext().showError(action + ": " + ((Exception) ret).getMessage());
            return false;
        }
        HashMap m = (HashMap) ret;
        // A negative error code in the reply counts as failure. It is shown both as an error
        // message and as a SwitchException.
        if (getSwitchClient().getErrorCode(m) < 0) {
            String msg = getSwitchClient().getErrorMessage(m);
            getContext().showError(action + ": " + msg);
            getContext().showException(new SwitchException(msg));
            return false;
        }
        // On success only a log line is written, for example "[FICON CUP] activate done.".
        getContext().showLog("[" + DISPLAY_NAME + "] " + action + " done.");
        return true;
    }

    /**
     * Reads the PDCM matrix of a configuration file (null = the active one) from cupPdcm.html: a map with
     * "totalNumPdcmPorts" (Integer), "ports" (one HashMap per PORT block), "currentCodePage" and "switchName";
     * the exception when the request failed.
     */
    Object pdcmGet(String fileName) {
        try {
            String page = FiconCUPClient.pdcmHtml;
            // The file name is URL-encoded as UTF-8, so "my cfg" gives
            // "cupPdcm.html?fileName=my+cfg". A null name requests the page with no query.
            if (fileName != null) page += "?" + FiconCUPClient.KEY_FILENAME + "=" + URLEncoder.encode(fileName, "UTF-8");
            Iterator it = getSwitchClient().doOrderedGet(page);
            HashMap result = new HashMap();
            ArrayList ports = new ArrayList();
            // A failure anywhere in this loop, a missing argv included, is caught below and
            // returned instead of a map.
            while (it.hasNext()) {
                HashMap m = (HashMap) it.next();
                ArrayList argv = (ArrayList) m.get("argv");
                // Each PORT block map is kept whole, argv included, because PdcmDialog.setPorts
                // later reads the port label from it.
                if (FiconCUPClient.PORT_BLOCK.equals(argv.get(0))) {
                    ports.add(m);
                } else if (getSwitchClient().getErrorCode(m) < 0) {
                    return new SwitchException(getSwitchClient().getErrorMessage(m));
                } else {
                    // Any other block overwrites the three summary entries, so the last such block
                    // wins.
                    result.put(FiconCUPClient.KEY_TOTALPORTS,
                            Integer.valueOf(SwitchUtil.getSafeIntValue(m, FiconCUPClient.KEY_TOTALPORTS)));
                    result.put(FiconCUPClient.KEY_CPAGE, SwitchUtil.getSafeStringValue(m, FiconCUPClient.KEY_CPAGE));
                    result.put(FiconCUPClient.KEY_SWNAME, SwitchUtil.getSafeStringValue(m, FiconCUPClient.KEY_SWNAME));
                }
            }
            // The ports entry is always set, even to an empty list.
            result.put(FiconCUPClient.KEY_PORTS, ports);
            return result;
        } catch (Exception e) {
            Debug.printTrace(e);
            return e;
        }
    }

    /**
     * Posts a PDCM matrix (map: port number -> HashMap of portName, isBlocked, prohibitPorts) to cupPdcm.html,
     * into a file (fileName), as a new file (newName, newDesc), or as the active matrix.
     */
    Object pdcmPost(HashMap map, String action, String fileName, String newName, String newDesc, boolean active) {
        // A header block carries the action, the file keys and the active flag, with null keys
        // left out as in cfgActionPost. One PORT block per matrix entry follows it.
        StringBuffer sb = new StringBuffer("--BEGIN " + FiconCUPClient.PDCM_BLOCK + "\n");
        FiconCUPClient.addKV(sb, FiconCUPClient.KEY_FILEACTION, action);
        if (fileName != null) FiconCUPClient.addKV(sb, FiconCUPClient.KEY_FILENAME, fileName);
        if (newName != null) FiconCUPClient.addKV(sb, FiconCUPClient.KEY_NEWFILENAME, newName);
        if (newDesc != null) FiconCUPClient.addKV(sb, FiconCUPClient.KEY_NEWFILEDESP, newDesc);
        if (active) FiconCUPClient.addKV(sb, "active", String.valueOf(ACTIVE));
        sb.append("--END " + FiconCUPClient.PDCM_BLOCK + "\n");
        // Ports are written in HashMap iteration order, so their order in the post is not fixed.
        for (Iterator it = map.keySet().iterator(); it.hasNext();) {
            Object port = it.next();
            HashMap p = (HashMap) map.get(port);
            // The port key becomes part of the block label; port 5 gives "--BEGIN PORT 5" and
            // "--END PORT 5".
            sb.append("--BEGIN " + FiconCUPClient.PORT_BLOCK + " " + port + "\n");
            for (Iterator k = p.keySet().iterator(); k.hasNext();) {
                Object key = k.next();
                // Each value goes through String.valueOf, so a null value is sent as the text
                // "null".
                FiconCUPClient.addKV(sb, String.valueOf(key), String.valueOf(p.get(key)));
            }
            sb.append("--END " + FiconCUPClient.PORT_BLOCK + " " + port + "\n");
        }
        return post(FiconCUPClient.pdcmSetKey, sb.toString(), FiconCUPClient.pdcmHtml);
    }

    /** The FICON Management Server mode, the mode register bits, the code page and the device state. */
    static class FMSPanel extends JPanel {
        final FiconCUPPanel owner;
        final JRadioButton enableButton = new JRadioButton("Enable");
        final JRadioButton disableButton = new JRadioButton("Disable");
        /**
         * The array is sized to FiconCUPDoc.MAX_FIELD, and its slots stay null until the
         * constructor fills them.
         */
        final JCheckBox[] modeRegs = new JCheckBox[FiconCUPDoc.MAX_FIELD];
        final JCheckBox devRoutChb = new JCheckBox("Device routing");
        final JTextField codePage = new JTextField(12);
        final JTextField deviceState = new JTextField(12);

        FMSPanel(FiconCUPPanel panel) {
            super(new BorderLayout());
            this.owner = panel;
            // The button group makes Enable and Disable exclusive.
            ButtonGroup g = new ButtonGroup();
            g.add(enableButton);
            g.add(disableButton);
            JPanel mode = new JPanel(new FlowLayout(FlowLayout.LEFT));
            mode.setBorder(BorderFactory.createTitledBorder(FiconCUPDoc.FIELD_LABELS[FiconCUPDoc.FIELD_FMSM]));
            mode.add(enableButton);
            mode.add(disableButton);
            JPanel regs = new JPanel(new GridLayout(0, 2));
            regs.setBorder(BorderFactory.createTitledBorder("Mode Register"));
            for (int i = 0; i < modeRegs.length; i++) {
                // Label index is offset by one from the register index.
                modeRegs[i] = new JCheckBox(FiconCUPDoc.FIELD_LABELS[i + 1]);
                regs.add(modeRegs[i]);
            }
            regs.add(devRoutChb);
            // The guard listener is attached only to the routing checkbox, not to the mode
            // register boxes.
            devRoutChb.addActionListener(new DeviceRoutingGuardListener(this));
            // Both fields only display values taken from the document.
            codePage.setEditable(false);
            deviceState.setEditable(false);
            JPanel info = new JPanel(new FlowLayout(FlowLayout.LEFT));
            info.add(new JLabel("Code page:"));
            info.add(codePage);
            info.add(new JLabel("Device state:"));
            info.add(deviceState);
            add(mode, BorderLayout.NORTH);
            add(regs, BorderLayout.CENTER);
            add(info, BorderLayout.SOUTH);
        }
    }

    /** The switch's CUP configuration files with the Activate, Edit, Delete, Copy and New buttons. */
    static class CUPCfgPanel extends JPanel implements ActionListener {
        final FiconCUPPanel panel;
        /**
         * Array positions matter: actionPerformed tells the buttons apart by index, and
         * FiconCUPPanel binds its renderers by index.
         */
        final JButton[] buttons = {new JButton("Activate"), new JButton("Edit"), new JButton("Delete"),
                new JButton("Copy"), new JButton("New")};
        final DefaultTableModel fileModel = new DefaultTableModel(new Object[] {"File Name", "Description"}, 0);
        final JTable fileTable;

        CUPCfgPanel(FiconCUPPanel panel) {
            super(new BorderLayout());
            this.panel = panel;
            // The table is a CUPCfgTable built over the shared fileModel, and selectedFile reads
            // names back from that model.
            fileTable = new CUPCfgTable(this, fileModel);
            fileTable.getSelectionModel().addListSelectionListener(new CUPFileSelectionListener(this));
            JPanel bp = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            for (int i = 0; i < buttons.length; i++) {
                buttons[i].addActionListener(this);
                // Only New (index 4) starts out enabled.
                buttons[i].setEnabled(i == 4);
                bp.add(buttons[i]);
            }
            add(new JScrollPane(fileTable), BorderLayout.CENTER);
            add(bp, BorderLayout.SOUTH);
        }

        /** Rows of {name, description}, the active configuration first. */
        void setFiles(ArrayList files) {
            // Clears every row first, so a null or empty list leaves an empty table.
            fileModel.setRowCount(0);
            for (int i = 0; files != null && i < files.size(); i++) {
                String[] f = (String[]) files.get(i);
                // The entry named "Active" is inserted at row 0 and the others are appended. For
                // example, [A, Active, B] shows as Active, A, B.
                if (ACTIVE_CUPCFG[0].equals(f[0])) {
                    fileModel.insertRow(0, new Object[] {f[0], f[1]});
                } else {
                    fileModel.addRow(new Object[] {f[0], f[1]});
                }
            }
        }

        private String selectedFile() {
            int row = fileTable.getSelectedRow();
            // Returns null when no row is selected; otherwise the name from column 0 as text.
            return row < 0 ? null : String.valueOf(fileModel.getValueAt(row, 0));
        }

        public void actionPerformed(ActionEvent e) {
            // The name is read before the branch, so every action uses the row selected when the
            // click happened; it may be null.
            String file = selectedFile();
            Object src = e.getSource();
            SwitchAdminContextIf ctx = (SwitchAdminContextIf) panel.getContext();
            if (src == buttons[0]) {
                // The glass pane is turned on before each worker starts.
                ctx.enableGlassPane(true);
                new CUPCfgActionWorker(this, "activate", file).start();
            } else if (src == buttons[1]) {
                ctx.enableGlassPane(true);
                // The dialog is created here and passed to the worker along with the file name.
                PdcmDialog d = new PdcmDialog(panel, file);
                new CUPCfgPdcmShowWorker(this, file, d).start();
            } else if (src == buttons[2]) {
                // Delete goes ahead only after a Yes. On No, nothing is posted and the glass pane
                // stays off.
                if (JOptionPane.showConfirmDialog(this, "Delete " + file + "?", DISPLAY_NAME,
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    ctx.enableGlassPane(true);
                    new CUPCfgActionWorker(this, "delete", file).start();
                }
            } else if (src == buttons[3]) {
                // After OK, the new name and description are read as typed, with no check here.
                CUPFilePanel fp = new CUPFilePanel();
                if (JOptionPane.showConfirmDialog(this, fp, "Copy " + file, JOptionPane.OK_CANCEL_OPTION)
                        == JOptionPane.OK_OPTION) {
                    ctx.enableGlassPane(true);
                    new CUPCfgCopyWorker(this, "copy", file, fp.name.getText(), fp.desc.getText()).start();
                }
            } else if (src == buttons[4]) {
                ctx.enableGlassPane(true);
                // A dialog with a null file name is a new matrix. Its Save button then takes the
                // PdcmDialogSaveWorker path.
                PdcmDialog d = new PdcmDialog(panel, null);
                new CUPCfgPdcmLoadWorker(this, d).start();
            }
        }
    }

    /** Name and description of a new configuration file. */
    static class CUPFilePanel extends JPanel {
        final CUPFileNameField name = new CUPFileNameField(this, 8, "");
        final JTextField desc = new JTextField(24);

        CUPFilePanel() {
            // Two rows of label and field pairs.
            super(new GridLayout(2, 2));
            add(new JLabel("File name:"));
            add(name);
            add(new JLabel("Description:"));
            add(desc);
        }
    }

    /** Asks whether a saved matrix is also to become the active one. */
    static class NoticePanel extends JPanel {
        /**
         * Read only through isSaveActive; it is passed to PdcmDialogSaveWorker when a new matrix
         * is saved.
         */
        private final JCheckBox active = new JCheckBox("Make this the active configuration");

        NoticePanel() {
            add(active);
        }

        boolean isSaveActive() {
            return active.isSelected();
        }
    }

    /** The PDCM matrix of one configuration file: per port its name, blocked flag and prohibited ports. */
    static class PdcmDialog extends JDialog implements ActionListener {
        final FiconCUPPanel panel;
        final String fileName;
        final PdcmGlassPane gpane = new PdcmGlassPane();
        final CUPPortTableModel portTableModel = new CUPPortTableModel();
        final ProhibitTableModel prohibitTableModel = new ProhibitTableModel();
        final JTable portTable = new JTable(portTableModel);
        private final JLabel title = new JLabel();
        private final JButton save = new JButton("Save");
        private final JButton saveAs = new JButton("Save As");
        private final JButton cancel = new JButton("Cancel");
        private final NoticePanel notice = new NoticePanel();
        /**
         * totalPorts and codePage are used only in the title that setSwitchName builds.
         */
        private int totalPorts;
        private String codePage = "";

        PdcmDialog(FiconCUPPanel panel, String fileName) {
            // The dialog is modal, and it has no parent frame when the panel has no context.
            super(panel.getContext() == null ? null : panel.getContext().getAppletParentFrame(),
                    "PDCM Matrix " + (fileName == null ? "" : fileName), true);
            this.panel = panel;
            this.fileName = fileName;
            // The glass pane is installed before its listeners are added to it.
            setGlassPane(gpane);
            gpane.addMouseListener(new PdcmGlassPaneMouseAdapter(gpane));
            gpane.addMouseMotionListener(new PdcmGlassPaneMouseMotionAdapter(gpane));
            gpane.addKeyListener(new PdcmGlassPaneKeyAdapter(gpane));
            JCheckBox blockAll = new JCheckBox("Block all");
            // Block all is watched through an ItemListener, while Prohibit all uses an
            // ActionListener.
            blockAll.addItemListener(new PdcmPortAllItemListener(this));
            JCheckBox prohibitAll = new JCheckBox("Prohibit all");
            prohibitAll.addActionListener(new PdcmProhibitAllListener(this));
            JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
            top.add(title);
            top.add(blockAll);
            top.add(prohibitAll);
            JPanel bp = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            bp.add(notice);
            bp.add(save);
            bp.add(saveAs);
            bp.add(cancel);
            save.addActionListener(this);
            saveAs.addActionListener(this);
            cancel.addActionListener(this);
            getContentPane().add(top, BorderLayout.NORTH);
            getContentPane().add(new JScrollPane(portTable), BorderLayout.CENTER);
            getContentPane().add(bp, BorderLayout.SOUTH);
            setSize(520, 420);
        }

        void setTotalPorts(int n) {
            totalPorts = n;
        }

        void setPorts(ArrayList ports) {
            // Rebuilds the rows from scratch, so a null list leaves the table empty.
            portTableModel.rows.clear();
            for (int i = 0; ports != null && i < ports.size(); i++) {
                HashMap p = (HashMap) ports.get(i);
                ArrayList argv = (ArrayList) p.get("argv");
                // The port column takes argv element 1 when there is one, else the row index as
                // text. The blocked flag is read as a Boolean for the checkbox column.
                Object[] row = {argv != null && argv.size() > 1 ? argv.get(1) : String.valueOf(i),
                        SwitchUtil.getSafeStringValue(p, FiconCUPClient.KEY_PORTNAME),
                        Boolean.valueOf(SwitchUtil.getSafeBooleanValue(p, FiconCUPClient.KEY_ISBLOCK)),
                        SwitchUtil.getSafeStringValue(p, FiconCUPClient.KEY_PROHIBITPORTS)};
                portTableModel.rows.add(row);
            }
            // A single full-table event is fired after every row has been rebuilt.
            portTableModel.fireTableDataChanged();
        }

        void setCodePage(String s) {
            codePage = s == null ? "" : s;
        }

        void setSwitchName(String s) {
            // Builds the title from the stored port count and code page, so setTotalPorts and
            // setCodePage must run first. For example, "sw1  ports: 64  code page: X".
            title.setText((s == null ? "" : s) + "  ports: " + totalPorts + "  code page: " + codePage);
        }

        /** The matrix as the dialog holds it: port -> portName, isBlocked, prohibitPorts. */
        HashMap getMatrix() {
            // Keyed by the port column. Two rows with the same port leave only the later one, and
            // blocked true becomes "1", else "0".
            HashMap map = new HashMap();
            for (int i = 0; i < portTableModel.rows.size(); i++) {
                Object[] r = (Object[]) portTableModel.rows.get(i);
                HashMap p = new HashMap();
                p.put(FiconCUPClient.KEY_PORTNAME, r[1]);
                p.put(FiconCUPClient.KEY_ISBLOCK, Boolean.TRUE.equals(r[2]) ? "1" : "0");
                p.put(FiconCUPClient.KEY_PROHIBITPORTS, r[3]);
                map.put(r[0], p);
            }
            return map;
        }

        public void actionPerformed(ActionEvent e) {
            // Cancel closes the dialog without posting anything.
            if (e.getSource() == cancel) {
                setVisible(false);
                dispose();
                return;
            }
            // Commits a cell that is still being edited, so getMatrix reads the value the user
            // typed.
            if (portTable.isEditing()) portTable.getCellEditor().stopCellEditing();
            // The glass pane covers the dialog before any worker starts. It is hidden again only
            // when Save As is cancelled.
            gpane.setVisible(true);
            // Save on an existing file goes to the post worker. Save on a new matrix goes to the
            // save worker, which receives the NoticePanel.
            if (e.getSource() == save && fileName != null) {
                new PdcmDialogPostWorker(this, getMatrix(), "save").start();
            } else if (e.getSource() == save) {
                new PdcmDialogSaveWorker(this, getMatrix(), "save", notice).start();
            } else {
                CUPFilePanel fp = new CUPFilePanel();
                if (JOptionPane.showConfirmDialog(this, fp, "Save As", JOptionPane.OK_CANCEL_OPTION)
                        == JOptionPane.OK_OPTION) {
                    new PdcmDialogCopyWorker(this, getMatrix(), "saveAs", fp.name.getText(), fp.desc.getText()).start();
                } else {
                    gpane.setVisible(false);
                }
            }
        }

        /** Rows {port, name, blocked, prohibited ports}; name, blocked and prohibited ports are edited in place. */
        static class CUPPortTableModel extends AbstractTableModel {
            /**
             * The dialog fills and clears this list directly and then fires the change events
             * itself.
             */
            final ArrayList rows = new ArrayList();
            private final String[] cols = {"Port", "Port Name", "Blocked", "Prohibited Ports"};

            public int getRowCount() {
                return rows.size();
            }

            public int getColumnCount() {
                return cols.length;
            }

            public String getColumnName(int c) {
                return cols[c];
            }

            public Class getColumnClass(int c) {
                // Column 2 is declared Boolean so the table shows blocked flags as checkboxes.
                return c == 2 ? Boolean.class : String.class;
            }

            public boolean isCellEditable(int r, int c) {
                // Every column but the port number can be edited.
                return c > 0;
            }

            public Object getValueAt(int r, int c) {
                return ((Object[]) rows.get(r))[c];
            }

            /**
             * Writes into the row array in place and fires a single-cell update.
             */
            public void setValueAt(Object v, int r, int c) {
                ((Object[]) rows.get(r))[c] = v;
                fireTableCellUpdated(r, c);
            }
        }

        /** Prohibits or allows every port pair at once (the prohibited-ports column of every port). */
        class ProhibitTableModel {
            /**
             * Non-static so it can reach the dialog's portTableModel. With prohibit true every row
             * gets the comma list of all port values, so ports 0, 1 and 2 each get "0,1,2". With
             * false every row gets "".
             */
            void prohibitAllCells(boolean prohibit) {
                StringBuffer all = new StringBuffer();
                for (int i = 0; prohibit && i < portTableModel.rows.size(); i++) {
                    if (all.length() > 0) all.append(",");
                    all.append(((Object[]) portTableModel.rows.get(i))[0]);
                }
                for (int i = 0; i < portTableModel.rows.size(); i++) {
                    ((Object[]) portTableModel.rows.get(i))[3] = all.toString();
                }
                portTableModel.fireTableDataChanged();
            }
        }

        /** Covers the dialog while a request runs, swallowing input. */
        static class PdcmGlassPane extends JComponent {
        }
    }
}
