/*
 * Mouse listener that shows a button's border only while the pointer is over the button, giving it
 * a rollover highlight.
 */
package com.obroren.web.switchexplorer.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class RollOverEffectDisplayer extends MouseAdapter
{
   private JButton button;

   public RollOverEffectDisplayer(JButton button)
    {
      this.button = button;
    }
   
   public void mouseEntered(MouseEvent e) 
    {
      button.setBorderPainted(true);
    }
    
    public void mouseExited(MouseEvent e)
    {
      button.setBorderPainted(false);
    }


}
