/*
 * Shows a fixed 300 by 150 legend window with three labeled color bars, blue, red and green, for
 * threshold states. Creating the object builds and shows it at once; it closes on OK, on Enter
 * while the button has focus, or from the window's close control. perfLgndPanel does all drawing,
 * placing rows and bars from its current bounds.
 */
package com.obroren.web.perfview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class perfLgnd extends JFrame implements KeyListener, ActionListener{

    static class WindowEventHandler extends WindowAdapter {

    	private final perfLgnd frame;

    	WindowEventHandler(perfLgnd _frame) { frame = _frame; }

	    public void windowClosing(WindowEvent e) { frame.dispose (); }

    } // WindowEventHandler

    static class perfLgndPanel extends JPanel {

    	private final perfLgnd lgnd;

    	public perfLgndPanel(perfLgnd _lgnd) {
	    	lgnd = _lgnd;
	    	fontName = new String("Helvetica");
	    	fontStyle = Font.BOLD;
	    	fontSize = 12;
	    	pbRect = null;
	    	textFont = null;
	    	metrics = null;
	    	LINE_DISTANCE = 0;
	    	setBackground ( Color.white );
	    	// Bold 12-point Helvetica, measured once here; paintComponent uses only its ascent.
	    	textFont = new Font (fontName, fontStyle, fontSize);
	    	metrics = getFontMetrics(textFont);
    	}
		String fontName;
		int fontStyle;
		int fontSize;
		Rectangle pbRect;
		Font textFont;
		FontMetrics metrics;
		int LINE_DISTANCE;

		public void paintComponent(Graphics g)  {
			super.paintComponent(g);

			pbRect = getBounds();
			
			g.setFont (textFont);

			int pbLocX  = pbRect.x;
			int pbLocY   = pbRect.y;
			int swtchWsize = 60;
			// Sizes scale with height: a 100-pixel-tall panel gives 12-pixel bars and 20 pixels
			// between rows.
			int rectHeight = pbRect.height/8;
			LINE_DISTANCE  = pbRect.height/5;
			// Bars sit near the right edge: width 300 gives rectX 243 and rectWidth 37; below
			// width 57 rectX goes negative, is reset to the width, and rectWidth clamps to 1.
			int rectX      = pbRect.width - swtchWsize + 3;
			if (rectX < 0)
			{
				rectX = pbRect.width;
			}
			int rectY      = pbRect.y;
			int rectWidth  = pbRect.width - rectX - 20;
			if (rectWidth < 0) rectWidth = 1;

			String txt;

			pbLocX += 10;

			try{

				// Each bar's top is at txtY and the text baseline at txtY plus the ascent, so
				// label tops line up with their bars.
				int txtY = pbLocY+ (LINE_DISTANCE -4);

				g.setColor(Color.black);

				txt = "No threshold sensitivity.";

				g.drawString(txt,pbLocX,txtY+metrics.getAscent());

				g.setColor (Color.blue);
				g.fillRect (rectX, txtY, rectWidth, rectHeight);

				// Next row starts LINE_DISTANCE lower.
				txtY+= LINE_DISTANCE;

				g.setColor(Color.black);

				txt= "Above threshold percentage.";

				g.drawString(txt,pbLocX,txtY+metrics.getAscent());

				g.setColor (Color.red);

				g.fillRect (rectX, txtY,rectWidth,rectHeight);

				txtY+= LINE_DISTANCE;

				g.setColor(Color.black);

				txt = "Below threshold percentage.";

				g.drawString(txt,pbLocX,txtY+metrics.getAscent());

				g.setColor (Color.green);

				g.fillRect (rectX, txtY,rectWidth,rectHeight);

			}catch(Exception e){
				System.out.println("perfLgndPanel"+" "+"exception: "+e.getMessage());
				e.printStackTrace();

			}
		}
	}



    JPanel topPanel = null;
    JPanel p2 = null;
    
    JButton btn = null;


    perfLgnd(){

    		super("Performance Monitor Legend");

    		topPanel = new JPanel ();

    		topPanel.setLayout(new BorderLayout());

    		getContentPane().add(topPanel);

    		btn = new JButton( "OK" );
    		topPanel.add(btn,"South");

    		// The key listener lets Enter close the window while the button has focus.
    		btn.addKeyListener(this);
    		btn.addActionListener(this);


    		perfLgndPanel perfLgndCanv = new perfLgndPanel ( this );

    		topPanel.add(perfLgndCanv,"Center");

    		setSize(  300, 150 );

    		setBackground ( Color.white );

    		addWindowListener ( new WindowEventHandler ( this ) );

    		// Size stays 300 by 150 since resizing is off.
    		setResizable ( false );

    		setVisible(true);
    }


    public void actionPerformed(ActionEvent evt) {
    	// A JButton's action command defaults to its label, "OK".
    	if ("OK".equals(evt.getActionCommand())) {
    		doTheAction ();
    	}
    }

    public void doTheAction () {
    	dispose ();
    }

    public void keyPressed  (KeyEvent e) {
	if (e.getKeyCode() == KeyEvent.VK_ENTER)
		doTheAction ();
    }

    public void keyReleased (KeyEvent e) { }
    public void keyTyped    (KeyEvent e) { }


}
