/*
 * Tree node that always shows the fixed label "Segmented Switches", whatever its children.
 */
package com.obroren.web.switchexplorer.gui;

import java.net.URL;

import javax.swing.tree.DefaultMutableTreeNode;

public class SegmentedFabricNode extends DefaultMutableTreeNode {
   private URL switchUrl = null;
   private String switchName = null;

   public String toString() {
      return "Segmented Switches";
   }
}
