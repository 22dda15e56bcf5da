package com.obroren.web.switchexplorer.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * An icon class for displaying various icons in jtree node. The icons 
 * are superimposed with the status color being the background and unlock
 * icon displayed at the right end.  
 */
public class TreeNodeIcon extends ImageIcon {
	private Color color = null;
	private boolean showUnlock = false;
	private static final int PADDING_FOR_LOCK_ICON = 2;
	private static final int PADDING_FOR_MAIN_ICON_ON_ONE_SIDE = 2;
	private static final int PADDING_FOR_MAIN_ICON_ON_BOTH_SIDES = 4;
	
	private int unlockIconWidth = 0;
	private int unlockIconHeight=0;
	private BufferedImage img;

	private ImageIcon unlockIcon = null;
	
	/**
	 * Constructor takes the various parameters and constructs
	 * a buffered image for the icon, joining the unlock icon
	 * with the main image.
	 * @param image Main image. e.g. linecard
	 * @param unlockIcon Unlock Icon
	 * @param color Color for painting the background
	 * @param showUnlock true or false to display unlock icon.
	 */
	public  TreeNodeIcon(Image image, ImageIcon unlockIcon, Color color, boolean showUnlock) {
		super(image);
		this.unlockIcon = unlockIcon;
		this.color = color; 
		this.showUnlock = showUnlock;
		
		if(unlockIcon != null && this.showUnlock) {
			unlockIconWidth = unlockIcon.getIconWidth()+PADDING_FOR_LOCK_ICON; // padd by 2 so that icons dont join
			unlockIconHeight = unlockIcon.getIconHeight();		
		}

		// Width = main + 4 padding + unlock width (including its own 2 px), e.g. 16 + 4 + (10 + 2)
		// = 32. super.getIconWidth is used because the override already adds this padding. Height
		// is the main icon's only.
		img = new BufferedImage(super.getIconWidth()+unlockIconWidth+PADDING_FOR_MAIN_ICON_ON_BOTH_SIDES,super.getIconHeight(),BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = img.createGraphics();
		
		if(this.color != null) {
				g2.setColor(this.color);
				// The colour fills only the main icon and its padding; the unlock area stays
				// transparent.
				g2.fillRect(0, 0, super.getIconWidth()+PADDING_FOR_MAIN_ICON_ON_BOTH_SIDES, getIconHeight());
		}
		
		JLabel dummy = new JLabel();
		// The main icon is drawn 2 px in, centring it within its 4 px padding.
		super.paintIcon(dummy, g2, PADDING_FOR_MAIN_ICON_ON_ONE_SIDE, 0);
		// showUnlock requires a non-null unlockIcon here. It is drawn 2 px after the padded main
		// area and centred vertically, e.g. x = 16 + 4 + 2 = 22, y = 16/2 − 10/2 = 3.
		if(this.showUnlock)	
			unlockIcon.paintIcon(dummy, g2, super.getIconWidth()+PADDING_FOR_MAIN_ICON_ON_BOTH_SIDES+PADDING_FOR_LOCK_ICON, getIconHeight()/2-unlockIconHeight/2);
	}

	/**
	 * Paints the prepared buffered image.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Draws the image built in the constructor; changing colour or lock state needs a new
		// instance.
		g.drawImage(img, x,y,null);
	}	
	
	/**
	 * Method gets the width of the icons and returns the sum of 
	 * the image width and unlock lock icon.
	 */
	public int getIconWidth() {
		return super.getIconWidth()+unlockIconWidth+PADDING_FOR_MAIN_ICON_ON_BOTH_SIDES;
	}
}
