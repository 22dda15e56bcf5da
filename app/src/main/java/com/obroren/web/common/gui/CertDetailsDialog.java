/*
 * Shows an X.509 chain in a modal dialog, with a tree of certificates on the left and, on the
 * right, a Field/Value table above a read-only text area. The constructor first builds the panels,
 * which creates the tree, table model, table and text area fields. setCertDetails then fills the
 * tree and selects its root, and the constructor finally packs and shows the dialog. Selecting a
 * tree node loads that certificate's field map into the table and selects row 0. Selecting a table
 * row copies that row's Value cell into the text area, so a single tree click refreshes both
 * right-hand views.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BTextArea;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Implements a certificate details dialog in which
 * a sub windows displays the certificate chain in tree form. When the user
 * selects the certificate in the tree, the other sub windows are
 * populated with the certificate details.
 */

@SuppressWarnings("serial")
public class CertDetailsDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    //Displays the details of SSL certificate (Text Format)
    private BTextArea textArea = null;

    //Holds the certificate details (Tabular form)  as a model
    private CertDetailsTableModel certDetailsTableModel = null;

    //Dispplays the Certificate details
    private BSortedTable certDetailsTable = null;

    //tree displaying the certicate tree
    private JTree certPathTree;

    /**
     * The owner's parent must be a JFrame, because its icon is borrowed. The chain array is shown
     * as one nested branch of the tree.
     */
    public CertDetailsDialog(Dialog owner, String title, X509Certificate[] chain) {
        super(owner, title);
        // A null parent, or a parent that is not a JFrame, makes this line throw before any panel
        // is built.
        this.setIconImage(((JFrame)owner.getParent()).getIconImage());
        this.setResizable(true);
        // Preferred and minimum size are both 665x423, so pack() opens the dialog at that size and
        // the user can enlarge it but not shrink it below that.
        this.setPreferredSize(new Dimension(665,423));
        this.setMinimumSize(new Dimension(665,423));
        this.setModal(true);

        // The close button on the window frame only hides the dialog, exactly as the Close button
        // does, and that ends the modal wait started at the end of the constructor.
        this.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
                setVisible(false);
            }
        });

        // This must run before setCertDetails, because building the panels is what assigns
        // certPathTree, certDetailsTableModel, certDetailsTable and textArea, and setCertDetails
        // uses all of them.
        this.getContentPane().add(getMainPanel());
        setCertDetails(chain);
        this.pack();
        // Passing null centres the dialog on the screen rather than over the owner.
        setLocationRelativeTo(null);
        // The dialog is modal, so this call blocks until the dialog is hidden, and the constructor
        // returns only after the user closes it.
        this.setVisible(true);
	}

    /**
     * Places the tree pane on the WEST edge and the table over the text area in CENTER, with a
     * right-aligned Close button on the SOUTH edge.
     */
    private BPanel getMainPanel()
    {
        BPanel mainPanel = new BPanel();
        mainPanel.setLayout(new BorderLayout(0,0));

        mainPanel.add(getTreePane(), BorderLayout.WEST);
        BPanel temp = new BPanel();
        temp.setLayout(new GridBagLayout());
        temp.setBorder(new EmptyBorder(10,0,0,10));

        // With weighty 0.13 for the table and 0.1 for the text area, extra height is split about
        // 13:10 between them.
        temp.add(getTablePanel(), new GridBagConstraints(0, 0, 1, 1, 0.1, 0.13,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 5,0,0), 0, 0));

        temp.add(getTextPanel(), new GridBagConstraints(0, 1, 1, 1, 0.1, 0.1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(5, 5,0,0), 0, 0));       
        mainPanel.add(temp, BorderLayout.CENTER);

        BPanel bottom = new BPanel();
        bottom.setLayout(new FlowLayout(FlowLayout.RIGHT));
        BButton close = new BButton();
        close.setText("Close");

        close.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        });

        bottom.add(close);
        bottom.setBorder(new EmptyBorder(2,5,5,5));
        mainPanel.add(bottom, BorderLayout.SOUTH);
        return mainPanel;

    }

    /**
     * Creates the tree with a null root; setCertDetails supplies the real root later.
     */
    private BPanel getTreePane()
    {
        DefaultTreeModel treeModel = new DefaultTreeModel(null);
        certPathTree = new JTree(treeModel);
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        // Stops the renderer from treating node text that starts with <html> as HTML. Node text
        // comes from certificate subject and issuer names.
        renderer.putClientProperty("html.disable", Boolean.TRUE);
        // The icon fields are declared further down, but instance field initializers run before
        // the constructor body, so they are already loaded when this runs.
        renderer.setLeafIcon(optionsLeafIcon);
        renderer.setClosedIcon(closedIcon);
        renderer.setOpenIcon(openIcon);

        certPathTree.setCellRenderer(renderer);
        // With single selection, getLastSelectedPathComponent in the listener names the one
        // selected node.
        certPathTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        certPathTree.putClientProperty("JTree.lineStyle","Angled");
        certPathTree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent event)
            {
                DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode)certPathTree.getLastSelectedPathComponent();
                // The selection can be empty, for example when the tree selection is cleared. In
                // that case the table keeps its current contents.
                if (node == null) {
                    return;
                }
                // Every node is built by createCertChainTree, so its user object is a
                // CertificateInfo.
                CertificateInfo certificateInfo = (CertificateInfo)node.getUserObject();
                showCertificateDetails(certificateInfo.getCertDetails());
            }
        });

        ScrollPane scrollPanel = new ScrollPane();
        scrollPanel.add(certPathTree);

        BPanel panel = new BPanel();        
        panel.setLayout(new GridBagLayout());
        panel.add(scrollPanel, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(10, 10,0,0), 0, 0));

        // The returned Dimension only serves as a holder. Its size is replaced with 193x133, which
        // becomes the scroll pane's preferred size.
        Dimension dim = certPathTree.getPreferredScrollableViewportSize();
        dim.setSize(193, 133);
        scrollPanel.setPreferredSize(dim);
        return panel;
    }

    private ScrollPane getTextPanel()
    {
        textArea = new BTextArea();

        // No wrapping and a scroll pane keep long lines, such as hex dump rows, intact and
        // scrollable sideways.
        textArea.setLineWrap(false);
        textArea.setEditable(false);
        textArea.setRows(20);
        textArea.setColumns(40);
        ScrollPane p = new ScrollPane();
        p.add(textArea);
        return p;
    }

    private ScrollPane getTablePanel()
    {
        certDetailsTableModel = new CertDetailsTableModel();
        certDetailsTable = new BSortedTable();
        certDetailsTable.setModel(certDetailsTableModel);
        certDetailsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        certDetailsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        certDetailsTable.setShowVerticalLines(true);
        certDetailsTable.setShowHorizontalLines(true);
        certDetailsTable.getTableHeader().setReorderingAllowed(false);
        certDetailsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Runs on every table selection change and shows the Value column of the selected row in
        // the text area, or clears the text area when nothing usable is selected.
        certDetailsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e){
                String certDetails = "";
                int viewRow = -1;
                try{
                    // If reading the selected row fails for any reason, the text area is cleared
                    // rather than left showing a stale value.
                    viewRow = certDetailsTable.getSelectedViewRow();
                } catch (Exception ex) {
                	textArea.setText("");
                    return;
                }
                // A negative row means no selection, which can happen while the model is
                // reloading.
                if (viewRow < 0 ) {
                	textArea.setText("");
                    return;
                }
                // The table may be sorted, so the view row is turned into a model row first.
                // Without this, a sorted table would show another row's value.
                certDetails = (String)certDetailsTableModel.getValueAt(certDetailsTable.getTableSorter().modelIndex(viewRow),1);
                textArea.setText(certDetails);
                textArea.repaint();
            }
        });

        ScrollPane p = new ScrollPane();
        p.add(certDetailsTable);
        return p;
    }

    private void setCertDetails(Certificate[] chain) {
        this.setTitle(this.getTitle());
        // Builds the branch over the whole array, chain[0] being the root. An empty array yields a
        // null root.
        DefaultMutableTreeNode root = createCertChainTree(chain, 0, chain.length);

        DefaultTreeModel treeModel = ((DefaultTreeModel)certPathTree.getModel());
        treeModel.setRoot(root);
        // Must come after setRoot, since it reads the root that was just installed.
        showCertificateDetails();
	}

    /**
     * Replaces the table contents and selects view row 0, which fires the table listener and fills
     * the text area. The map must be non-empty; maps from CertificateInfo always hold at least
     * nine entries.
     */
    private void showCertificateDetails(LinkedHashMap<String,String> certDetail)
    {
        certDetailsTableModel.initializeCertificateSummaries(certDetail);
        certDetailsTable.requestFocus();
        certDetailsTable.setRowSelectionInterval(0,0);
        certDetailsTable.repaint();
        textArea.repaint();
    }
    /**
     * Shows the root certificate's fields and selects tree row 0. That selection fires the tree
     * listener, which loads the same map a second time.
     */
    private void showCertificateDetails()
    {
        DefaultTreeModel treeModel = ((DefaultTreeModel)certPathTree.getModel());
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeModel.getRoot();
        // With an empty chain the root is null, so the NullPointerException lands in this catch,
        // is printed, and the table stays empty.
        try{
        	CertificateInfo certificateInfo = (CertificateInfo)rootNode.getUserObject();
			showCertificateDetails(certificateInfo.getCertDetails());
			certPathTree.setSelectionRow(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Icons are loaded from the root of the classpath by absolute resource path.
     */
    private ImageIcon closedIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/folder_closed_3.gif")));
    private ImageIcon openIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/folder_open_3.gif")));
    private ImageIcon optionsLeafIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/optionsLeaf_3.gif")));

    /**
     * Builds a single chain of nodes where each certificate becomes the only child of the one
     * before it. The upper bound is the smaller of endpos and certs.length. Example: for certs A,
     * B, C with (0, 3) the result is A>B>C; with (1, 10) it is B>C; with startpos 3 or more it is
     * null. Each entry is cast to X509Certificate, and public keys are left out.
     */
    public static DefaultMutableTreeNode createCertChainTree(Certificate[] certs, int startpos, int endpos)
    {
    	DefaultMutableTreeNode	 rootNode = null;
        DefaultMutableTreeNode	 currentNode = null;
        DefaultMutableTreeNode	 parentNode = null;
        for (int i = startpos; i < certs.length && i < endpos; i++) {
        	currentNode = new DefaultMutableTreeNode(new CertificateInfo((X509Certificate)certs[i], false));

        	if (rootNode == null) {
        		rootNode = currentNode;
        	    parentNode = currentNode;
        	} else {
        		parentNode.add(currentNode);
        		parentNode = currentNode;
        	}
        }

        return rootNode;
    }
    
}
