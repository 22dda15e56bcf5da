/*
 * Paints the panel as a horizontal gradient over a light gray base, from the background color at
 * the left edge to a fully transparent copy of it at the right edge.
 */
package com.obroren.web.switchexplorer.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class GradientBkPanel extends JPanel 
{
	private Color bk;      
   private Object lock = new Object();

	public GradientBkPanel(LayoutManager lm) 
   {
		super(lm);
		bk = getBackground();
	}
	public void setBackground(Color c) 
   {
		// The color is kept here because paintComponent builds the gradient from it; the
		// constructor seeds it from the inherited background.
		bk = c;
		super.setBackground(c);
	}      
	protected void paintComponent(Graphics g) 
   {
		Dimension dim = getSize();    
      
      synchronized(lock)
      {          
         g.setColor(Color.lightGray);   
         // The gray fill goes first, so the transparent right end fades into gray.
         g.fillRect(0, 0, dim.width, dim.height);               
         ((Graphics2D)g).setPaint(new GradientPaint(0, 0, bk, dim.width, 0, new Color(bk.getRed(), bk.getGreen(), bk.getBlue(), 0)));
         ((Graphics2D)g).fillRect(0, 0, dim.width, dim.height);       
      }
	}
}
