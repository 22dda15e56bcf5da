/*
 * Draws each ADTreeNode with its name and an icon chosen by member type, and marks domains with an
 * auto-assigned name with a trailing "*". The four icons are loaded once, at class initialization,
 * from images found relative to ResourceManager and ProgramResource. The Class objects for those
 * two are cached in static fields through loadClass.
 */
package com.obroren.web.ad.view;

import com.obroren.dm.ad.AD;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.model.MemberTypeIntf;

import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ADTreeCellRenderer extends DefaultTreeCellRenderer {
    /**
     * Static fields initialize in textual order. The class caches used here are declared later
     * without initializers, so the values assigned inside these expressions are kept, and the next
     * icon reuses this lookup.
     */
    private static final ImageIcon AD_ICON = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ((ADTreeCellRenderer.resourceManagerClass==null)? (resourceManagerClass=loadClass("com.obroren.web.ad.ResourceManager")): ADTreeCellRenderer.resourceManagerClass)
            .getResource("images/ob_ad_16.gif")));
    private static final ImageIcon AD_FOLDER_ICON = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ((ADTreeCellRenderer.resourceManagerClass==null)? (resourceManagerClass=loadClass("com.obroren.web.ad.ResourceManager")): 
                ADTreeCellRenderer.resourceManagerClass).getResource("images/ob_folder_ad_16.gif")));
    private static final ImageIcon ALIAS_ICON = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ((ADTreeCellRenderer.programResourceClass==null)? (programResourceClass=loadClass("com.obroren.web.zoning.ProgramResource")): 
                ADTreeCellRenderer.programResourceClass).getResource("images/ob_alias_16.gif")));
    private static final ImageIcon ALIAS_FOLDER_ICON = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
            ((ADTreeCellRenderer.programResourceClass==null)? (programResourceClass=loadClass("com.obroren.web.zoning.ProgramResource")): 
                ADTreeCellRenderer.programResourceClass).getResource("images/ob_folder_alias_16.gif")));

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // super sets up the label for selection and focus and applies its default icons. Values
        // that are not ADTreeNodes keep that look.
        JLabel renderer = (JLabel)super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        if (value instanceof ADTreeNode) {
            ADTreeNode treeNode = (ADTreeNode)value;
            // The text comes from the node's name; for type 1 domains it may be replaced below.
            renderer.setText(treeNode.getName());
            MemberTypeIntf uo = (MemberTypeIntf)treeNode.getUserObject();
            int type = uo.getMemberType();
            // The types match ADTreePanel: 1 is a domain, 2 the Admin Domains folder, 3 an alias
            // and 4 the Aliases folder. Any other type, such as the root's 0, keeps the icon
            // chosen by super.
            switch (type) {
            case 1:
            setIcon(AD_ICON);
            if (uo instanceof AD) {
                AD ad = (AD)uo;
                if (ad.isNameAutoAssigned()) {
                    // For example, a domain named "AD3" whose name was auto-assigned is shown as
                    // "AD3*".
                    renderer.setText(ad.getName()+"*");
                }
            }
            break;
        case 2:
            setIcon(AD_FOLDER_ICON);
            break;
        case 3:
            setIcon(ALIAS_ICON);
            break;
        case 4:
            setIcon(ALIAS_FOLDER_ICON);
            break;
        default:
            // Other types.
            break;
        }
    }
        
    return renderer;
    }
    
    /**
     * Works like ADSummaryView.loadClass: a missing class is rethrown as NoClassDefFoundError.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    static Class resourceManagerClass, programResourceClass;
}
