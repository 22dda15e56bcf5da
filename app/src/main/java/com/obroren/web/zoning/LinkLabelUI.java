package com.obroren.web.zoning;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

class LinkLabelUI extends BasicLabelUI
{
	/**
	 * Underlines only the trimmed text, one pixel below the baseline. The offset is the width of
	 * whitespace trimmed from the start, so "  ab" starts after two space widths.
	 */
	protected void paintEnabledText( JLabel l, Graphics g, String s, int textX, int textY )
	{
		super.paintEnabledText( l, g, s, textX, textY );
		FontMetrics fontMetrics = g.getFontMetrics( );
		int trimmedStringWidth = fontMetrics.stringWidth( s.trim( ) );
		int textOffset = fontMetrics.stringWidth( s.substring( 0, s.indexOf( s.trim( ) ) ) );
		g.drawLine( textX + textOffset, textY + 1, textX + textOffset + trimmedStringWidth, textY + 1 );
	}
}
