/*
 * Shows a fixed, fully expanded tree of categories and turns a selected leaf's label into an
 * integer class index. The tree's own selection events go to jTree1_valueChanged, which looks up
 * the label, stores the index in classIndex, and passes the original event on to listeners
 * registered through addTreeSelectionListener. Listeners then read getClassIndex. The listener
 * list is copied on each add and remove, so firing can walk the list without holding the lock.
 */
package com.obroren.web.fabricwatch;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ClassPanel extends JPanel {
    /**
     * The selection handler compares node text against these constants, so each label is also its
     * lookup key; the trailing space in the two F/FL labels is part of that key.
     */
    private static final String NODE_FABRIC_WATCH = "Fabric Watch" ;
    private static final String NODE_SWITCH = "Switch" ;
    private static final String NODE_ENVIRONMENT = "Environment" ;
    private static final String NODE_TEMPERATURE = "Temperature" ;
    private static final String NODE_FAN = "Fan" ;
    private static final String NODE_POWER_SUPPLY = "Power Supply" ;
    private static final String NODE_BLADES = "Blades" ;
    private static final String NODE_CP_BLADE = "CP Blade" ;
    private static final String NODE_FC_BLADE = "FC Blade" ;
    private static final String NODE_PORTS = "Ports" ;
    private static final String NODE_GBIC = "SFP" ;
    private static final String NODE_PORT = "Port" ;
    private static final String NODE_E_PORT = "E-Port" ;
    private static final String NODE_F_PORT_COPPER = "F/FL Copper Port " ;
    private static final String NODE_F_PORT_OPTICAL = "F/FL Optical Port " ;
    private static final String NODE_FABRIC = "Fabric" ;
    private static final String NODE_PERF = "Performance" ;
    private static final String NODE_PERF_ALPA = "AL_PA" ;
    private static final String NODE_PERF_EE = "End-to-End" ;
    private static final String NODE_PERF_FLT = "Filter-Based" ;
    private static final String NODE_FRU = "FRU" ;

    /**
     * Starts at 0; building the panel selects row 2, the inner "Fabric" node, which sets it to 3
     * before any outside listener can be registered.
     */
    private int classIndex = 0;
    /**
     * Never changed in place: add and remove build a new Vector and swap it in, so a Vector being
     * walked by fireValueChanged is never modified.
     */
    private transient Vector treeSelectionListeners ;
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTree jTree1 = new JTree();

    public ClassPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void addTreeSelectionListener( TreeSelectionListener l ) {
        // A listener that is already present is ignored, so it can't be notified twice for one
        // event.
        Vector v = treeSelectionListeners == null ? new Vector( 2 ) : ( Vector ) treeSelectionListeners.clone() ;
        if ( ! v.contains( l ) ) {
            v.addElement( l ) ;
            treeSelectionListeners = v ;
        }
    }

    private DefaultTreeModel createTreeModel() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode( NODE_FABRIC_WATCH ) ;
        DefaultMutableTreeNode fabric = new DefaultMutableTreeNode( NODE_FABRIC ) ;
        // The child also reads "Fabric", so selecting either the parent or the child gives class
        // index 3.
        fabric.add( new DefaultMutableTreeNode( NODE_FABRIC ) ) ;
        root.add( fabric ) ;

        DefaultMutableTreeNode swch = new DefaultMutableTreeNode( NODE_SWITCH ) ;
        swch.add( new DefaultMutableTreeNode( NODE_ENVIRONMENT ) ) ;
        swch.add( new DefaultMutableTreeNode( NODE_GBIC ) ) ;
        swch.add( new DefaultMutableTreeNode( NODE_FRU ) ) ;
        root.add( swch ) ;

        DefaultMutableTreeNode ports = new DefaultMutableTreeNode( NODE_PORTS ) ;
        ports.add( new DefaultMutableTreeNode( NODE_PORT ) ) ;
        ports.add( new DefaultMutableTreeNode( NODE_E_PORT ) ) ;
        ports.add( new DefaultMutableTreeNode( NODE_F_PORT_OPTICAL ) ) ;
        root.add( ports ) ;

        DefaultMutableTreeNode perf = new DefaultMutableTreeNode( NODE_PERF ) ;
        perf.add( new DefaultMutableTreeNode( NODE_PERF_ALPA ) ) ;
        perf.add( new DefaultMutableTreeNode( NODE_PERF_EE ) ) ;
        perf.add( new DefaultMutableTreeNode( NODE_PERF_FLT ) ) ;
        root.add( perf ) ;

        return new DefaultTreeModel( root ) ;
    }

    protected void fireValueChanged( TreeSelectionEvent e ) {
        if ( treeSelectionListeners != null ) {
            // Takes a local reference to the current Vector; a listener added or removed during
            // this loop only affects later events.
            Vector listeners = treeSelectionListeners ;
            int count = listeners.size();
            for ( int i = 0; i < count; i++ ) {
                ( ( TreeSelectionListener ) listeners.elementAt( i ) ).valueChanged( e ) ;
            }
        }
    }

    public int getClassIndex() {
        return( classIndex ) ;
    }

    public void start() {
    }

    public void stop() {
    }

    void jTree1_valueChanged(TreeSelectionEvent e) {
        // maps the selected node name to its class index; -1 means no class node
        int ci = -1 ;
        // The new lead path is null when the selection is cleared, as happens when setModel runs;
        // then nothing changes and no one is notified.
        TreePath path = e.getNewLeadSelectionPath() ;
        if ( path != null ) {
            Object obj = path.getLastPathComponent() ;
            if ( obj != null ) {
                String s = obj.toString() ;
                if ( NODE_ENVIRONMENT.equals( s ) ) {
                    ci = 0 ;
                } else if ( NODE_FABRIC.equals( s ) ) {
                    ci = 3 ;
                } else if ( NODE_PORT.equals( s ) ) {
                    ci = 2 ;
                } else if ( NODE_E_PORT.equals( s ) ) {
                    ci = 4 ;
                } else if ( NODE_F_PORT_COPPER.equals( s ) ) {
                    ci = 5 ;
                } else if ( NODE_F_PORT_OPTICAL.equals( s ) ) {
                    ci = 6 ;
                } else if ( NODE_GBIC.equals( s ) ) {
                    ci = 1 ;
                } else if ( NODE_PERF_ALPA.equals( s ) ) {
                    ci = 7 ;
                } else if ( NODE_PERF_EE.equals( s ) ) {
                    ci = 8 ;
                } else if ( NODE_PERF_FLT.equals( s ) ) {
                    ci = 9 ;
                } else if ( NODE_FRU.equals( s ) ) {
                    ci = 10 ;
                }

                // Nodes with no mapping, such as the root, "Switch", "Ports" or "Performance",
                // keep the previous classIndex and notify nobody.
                if ( ci != -1 ) {
                    classIndex = ci ;
                    // Listeners get the tree's own event, so they must call getClassIndex to learn
                    // the new class.
                    this.fireValueChanged( e ) ;
                }
            }
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jTree1.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                jTree1_valueChanged(e);
            }
        });
        jTree1.setMinimumSize(new Dimension(78, 64));
        this.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jTree1, null);
        // With single selection, the new lead path is the only selected node.
        jTree1.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION ) ;
        jTree1.setModel( createTreeModel() ) ;
        // getRowCount is read again on each pass, so rows revealed by expanding a node are visited
        // too and every level is expanded.
        for ( int i = 0; i < jTree1.getRowCount(); i++ ) {
            jTree1.expandRow( i ) ;
        }
        // After full expansion the rows are root, Fabric, Fabric child, so row 2 is the inner
        // "Fabric" node and classIndex becomes 3.
        jTree1.setSelectionRow( 2 ) ;
    }

    public synchronized void removeTreeSelectionListener( TreeSelectionListener l ) {
        // Removing a listener that was never added leaves the list as it was.
        if ( treeSelectionListeners != null && treeSelectionListeners.contains( l ) ) {
            Vector v = ( Vector ) treeSelectionListeners.clone() ;
            v.removeElement( l ) ;
            treeSelectionListeners = v ;
        }
    }
}
