/*
 * A Swing label for a chart table that shows an object's text, either rotated vertically with
 * padding or horizontal with an optional link-style UI. The label handles its own mouse events. A
 * click treats the owner as a WWN and pops up a device-detail menu built from the current fabric
 * document and the owning table's parent dialog. Hovering shows a hand cursor.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;

class CoolChartLabel extends JLabel
                     implements MouseListener
{
    /**
     * The object whose text is shown; mouseClicked later casts it to WWN for the popup.
     */
    Object owner = null;
    CoolChartTable tableOwner = null;

    /**
     * Constructor for vertical/horizontal label.
     */
    public CoolChartLabel( Object obj, Font fnt,
                           Color fgColor,
                           boolean underline,
                           boolean vertical,
                           CoolChartTable table )
    {
        // A null labelString makes the other constructor fall back to obj.toString().
        this( obj, null, fnt, fgColor, underline, vertical, table );
    }

    /**
     * Constructor for a label with custom text.
     */
    public CoolChartLabel( Object obj,
                           String labelString,
                           Font fnt,
                           Color fgColor,
                           boolean underline,
                           boolean vertical,
                           CoolChartTable table )
    {
        owner = obj;
        tableOwner = table;

        String txt;

        // A null obj gives empty text even when labelString is supplied.
        if ( obj == null )
        {
            txt = "";
        }
        else
        {
            if ( labelString != null )
            {
                txt = labelString;
            }
            else
            {
                txt = obj.toString();
            }
        }

        if ( vertical )
        {
            // Two spaces on each side pad the text along the rotated axis.
            setText( "  " + txt + "  " );

            setHorizontalAlignment( LEFT );
            setUI( new VerticalLabelUI( false, true ) );

        }
        else
        {
            if ( underline )
            {
                setUI( new LinkLabelUI() );
            }

            setText( txt );
        }

        setFont( fnt );
        setForeground( fgColor );
        setBackground( Color.white );

        addMouseListener( this );
    }
    
    
    public void mouseClicked( MouseEvent e )
    {
    		try
    		{
    			int x = e.getX() ; 
    			int y = e.getY();
    			
    			// Any exception here, such as an owner that is not a WWN or a null tableOwner, is
    			// caught below, so the click shows no popup.
    			WWN nodeWWN = (WWN)owner;

    			Fabric fabric = ZoneAdministration.getInstance().getDocument();
				
   				JPopupMenu popup = new ViewDeviceDetailPopupMenu(tableOwner.getParentDialog(), fabric, nodeWWN);

    			// The popup appears at the click point, in the clicked component's coordinates.
    			popup.show( e.getComponent(), x, y );    			

    		}
    		catch ( Exception exct )
    		{
    		}
    }
    
    
    
    public void mousePressed( MouseEvent e )
    {
    }
    
    public void mouseReleased( MouseEvent e )
    {
    }
    
    public void mouseEntered( MouseEvent e )
    {
	 		setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) );
    }
    
    public void mouseExited( MouseEvent e )
    {
    }        

}
