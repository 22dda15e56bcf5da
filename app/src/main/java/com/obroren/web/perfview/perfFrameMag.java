/*
 * Shows a perfPanel in magnified mode inside a scroll pane in its own window, with an Actions menu
 * item that opens the color legend. The constructor links the panel back to this frame, switches
 * it to magnified mode and shows the window at a small random offset. Closing stops the panel and
 * disposes both this frame and the legend, which lives in the static sg shared by every such
 * frame. Iconifying saves the bounds and restoring resizes by one pixel before repainting.
 */
package com.obroren.web.perfview;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class perfFrameMag extends JFrame implements ActionListener
{
    JScrollPane sp;

    public perfPanel perfp = null;

    public final String MNU_ACTIOINS_SHOW_DESC = "Show descriptions";
    public final String MNU_ACTIOINS_SHOW_LGND = "Show legend";
    public final String MNU_ACTIOINS_FULL_SIZE = "Full size";
    public final String MNU_ACTIOINS_RDCD_SIZE = "Reduced size";
    public final String MNU_ACTIOINS_STOP      = "Exit Performance Monitor";

    public final String MNU_HELP_GEN           = "General help";

    JMenu menuAct ;
    JMenuItem mnuItmActShowDesc;
    JMenuItem mnuItmActShowLgnd;
    JMenuItem mnuItmActFullSize;
    JMenuItem mnuItmActRdcdSize;
    JMenuItem mnuItmActStop;

    JMenu menuHlp;
    JMenuItem mnuItmHlpGen;

    /**
     * Static, so one legend exists at a time across all magnified frames.
     */
    public static perfLgnd sg = null;


    int reportFormat = 0;
    String reportType = null;

    /**
     * Toggles between 0 and 1 on each restore to alternate the width change.
     */
    int heightDelta = 0;

    /**
     * Null until the first iconify; until then revalidateFrame only repaints.
     */
    Rectangle iconRect = null;



    static class WindowEventHandler extends WindowAdapter {

    	private final perfFrameMag frame;

    	WindowEventHandler(perfFrameMag _frame) {frame = _frame; }

	    public void windowClosing(WindowEvent e) {

		    frame.perfp.exitPerf();

		    frame.dispose();
		    // Because sg is shared, closing any magnified frame also closes a legend opened from
		    // another one.
		    if (sg != null)
		    {
			    sg.dispose ();
			    sg = null;
		    }
	    }

	    public void windowDeiconified(WindowEvent e)
	    {
	    	frame.revalidateFrame();
	    }

	    public void windowIconified(WindowEvent e)
	    {
		    frame.iconRect = frame.getBounds();
	    }


    } // class WindowEventHandler

    public perfFrameMag(perfPanel perfp)
    {
    	super(perfp.getReportTitle());

    	JPanel p1 = new JPanel ();

    	p1.setLayout(new BorderLayout());

    	getContentPane().add(p1);

    	setJMenuBar(new JMenuBar());

    	this.perfp = perfp;

    	reportType = perfp.getReportType();

    	reportFormat = perfp.getReportFormat();

    	menuAct = new JMenu("Actions");
    	menuAct.setMnemonic('A');

    	mnuItmActShowLgnd = new JMenuItem(MNU_ACTIOINS_SHOW_LGND );
    	mnuItmActShowLgnd.setMnemonic('L');
    	mnuItmActShowLgnd.addActionListener(this);
    	mnuItmActShowLgnd.setToolTipText("Color legend");
    	menuAct.add(mnuItmActShowLgnd);


    	menuHlp = new JMenu("Help");
    	menuHlp.setMnemonic('H');

    	mnuItmHlpGen = new JMenuItem(MNU_HELP_GEN);
    	mnuItmHlpGen.setMnemonic('G');
    	mnuItmHlpGen.addActionListener(this);
    	mnuItmHlpGen.setToolTipText("Help for the frame");
    	menuHlp.add(mnuItmHlpGen);

    	getJMenuBar().add(menuAct);
    	getJMenuBar().add(menuHlp);


    	perfp.setPerfFrameMagPtr(this);


    	// Set the magnify flag to true
    	perfp.magnifyPerf();

    	// Put the graph in a scroll pane incase
    	// it's BIG!

    	this.sp = new JScrollPane(perfp);
    	sp.setVerticalScrollBarPolicy
    	( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
    	sp.setHorizontalScrollBarPolicy
    	( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );

    	p1.add(sp,"Center");
    	p1.add(sp);

    	// register event listeners

    	addWindowListener (new WindowEventHandler(this));

    	// Get the random offset for the frame;
    	int offset = (int) (10.0*Math.random());

    	this.setLocation(offset,offset);


    	setVisible(true);

    }

    public void actionPerformed(ActionEvent evt)
    {
    	String what = evt.getActionCommand();
    	Object where = evt.getSource();

    	if(where == mnuItmActShowLgnd)
	    {
		    // The old legend is disposed first, so repeated clicks leave only one window.
		    if (sg !=null)
		    {
			    sg.dispose ();
			    sg = null;
		    }

		    sg = new perfLgnd();
	    }
    }



    public void revalidateFrame(){
	if (iconRect != null)
	{
		// Width alternates: with a saved width of 400 the first restore sets 399, the next 401,
		// height unchanged, so each restore asks for a size different from the last one.
		if (heightDelta == 0)
		{
			setSize(iconRect.width-1, iconRect.height);
			heightDelta = 1;
		}
		else
		{
			setSize(iconRect.width+1, iconRect.height);
			heightDelta = 0;
		}
	}
    repaint();
    }
}
