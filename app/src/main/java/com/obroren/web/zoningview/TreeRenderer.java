/*
 * Draws each JTree cell as this single label. The text is cut before the first '/', the text color
 * follows selection, and the icon depends on whether the node is expanded, whether it is a leaf,
 * and whether it is in the fabric. The fabric check runs only when checkInFabric is set. It covers
 * SwitchPort nodes, through their switch, and String nodes that wwn_swportDlg.wwnscanf accepts,
 * asking ZoneAdmin in each case. The same instance serves every cell, so
 * getTreeCellRendererComponent records the selection in bSelected and paint then reads it to fill
 * the background.
 */
package com.obroren.web.zoningview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class TreeRenderer extends JLabel
                        implements TreeCellRenderer {

   ImageIcon nodeImage;
   ImageIcon nfNodeImage;
   ImageIcon nodeClosedImage;
   ImageIcon nodeOpenedImage;
   boolean bSelected = false;
   boolean isInFabric = false;
   boolean checkInFabric = false;
   int testLoc = 0;
   ZoneAdmin ZAapplet;
   
   /**
    * The icons come from image fields on ZoneAdmin; if loading fails, the error is logged and the
    * icons stay null.
    */
   TreeRenderer(ZoneAdmin Zapplet, boolean chk) {

      try {
        ZAapplet = Zapplet;
        nfNodeImage = new ImageIcon(ZAapplet.NFleafNodeImage);
        nodeImage = new ImageIcon(ZAapplet.leafNodeImage);
        nodeClosedImage = new ImageIcon(ZAapplet.newNodeClosed);
        nodeOpenedImage = new ImageIcon(ZAapplet.newNodeOpened);
        checkInFabric = chk;
      } catch (Exception e) {
        System.out.println("TreeRenderer/Constructor Exception: "+ e.getMessage());
        e.printStackTrace();
      }
   }

   public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean sel,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus) {
                
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
         Object obj = node.getUserObject();
         
         // Stored so that paint, called after this method, knows which background color to use for
         // the current cell.
         bSelected = sel;

         // Only show the text before the first '/'.
         testLoc = value.toString().indexOf("/", 0);
	     if(testLoc >= 0) {
	         setText(value.toString().substring(0,testLoc));
	     } else {
	         setText(value.toString());
	     }
         
         if(!sel) {
         	setForeground( Color.black );
         } else {
            setForeground( Color.white );
         }
         
         SwitchDom SD = null;
         SwitchPort SP = null;
         AliasObj AO = null;
         AlpaObj ALPO = null;
         String wwn = null;
         // Reset on every call because the renderer is reused; only the SwitchPort and WWN-string
         // branches can clear it.
         isInFabric = true;

         try {
        
	         if(obj instanceof SwitchDom) {
	             SD = (SwitchDom)obj;
	           } else if(obj instanceof SwitchPort) {
	             SP = (SwitchPort)obj;
	             SD = SP.getSwitch();
	             if(checkInFabric == true) {
	                if(ZAapplet.isSwitchDomInFabric(SD) == false) {
	                    isInFabric = false;	
		            }
	             }

       	} else if(obj instanceof LunObj) {
	        // LUNs are always shown as in the fabric.
        } else if(obj instanceof AliasObj) {
            AO = (AliasObj)obj;
        } else if(obj instanceof QloopObj) {
	        String str = new String(obj.toString());
	        QloopObj QP = (QloopObj)(obj);
        } else if(obj instanceof AlpaObj) {
           DefaultMutableTreeNode parent =
                     (DefaultMutableTreeNode)(node.getParent()); 
           Object PObj = parent.getUserObject();
                     
           if(PObj instanceof QloopObj) {
	            String str = new String(PObj.toString());
	 	        ALPO = (AlpaObj)obj;
           }
        } else if(obj instanceof String) {
           wwn = (String)obj; 
           // A String node is treated as a WWN only when wwnscanf returns a non-negative value.
           if(wwn_swportDlg.wwnscanf(wwn) >= 0) {
	           	if(checkInFabric == true) {
        	       if(ZAapplet.isWWNInFabric(wwn)  == false) {
		                  isInFabric = false;	
				   } else {
					   isInFabric = true;
                   }
                }
           }
        }
      }catch(Exception ee) {
        System.out.println("TreeRenderer/getTreeCellRendererComponent Exception: "+ ee.getMessage());
        ee.printStackTrace();
      }
        
		// A non-leaf node outside the fabric gets no setIcon call here, whether or not it is
		// expanded.
		if (expanded) {
		   if(isInFabric == true) {
               if(leaf) {
	                setIcon(nodeImage);
               } else {
               		setIcon(nodeOpenedImage);
               }
		   } else {
			   if(leaf) {
		           setIcon(nfNodeImage);
			   }
		   }
		} else {
		   if(isInFabric == true) {
			   if(leaf) {
	                setIcon(nodeImage);
               } else {
               	 setIcon(nodeClosedImage);
               }
           } else { 
			   if(leaf) {
                   setIcon(nfNodeImage);
			   }
		   }
		}
	 return this;
  }

 /**
  * Fills the background first, dark blue when selected and white otherwise, so that super.paint
  * draws the icon and text on top of it.
  */
 public void paint(Graphics graphics) {
   getIcon();

   try {
     if( bSelected == true) {
        graphics.setColor(Color.blue.darker().darker());
     } else {
        graphics.setColor(Color.white);
     }
     graphics.fillRect(0,0,getWidth()-1, getHeight()-1);
     super.paint(graphics);
   } catch (Exception e) {
       System.out.println("TreeRenderer/paint Exception: "+ e.getMessage());
       e.printStackTrace();   
   }
 }
}
