/*
 * Applet entry point that picks a look and feel in init, then builds a MainPanel into the content
 * pane, and forwards start and stop to that panel.
 */
package com.obroren.web.fabricwatch;

import javax.swing.JApplet;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class FabricWatchApplet extends JApplet
{
    private MainPanel mp;
    
	public void destroy(){}

	public void init()
	{

		String osName = null;
		String osVersion	= null;

		try {
			osName    = System.getProperty("os.name");
			osVersion = System.getProperty("os.version");

		} catch(Exception e) {
			System.out.println("getProperty Exception:" +e);
		}
		// On SunOS, matched without regard to case, only the Metal theme is replaced with
		// FabricWatchTheme; every other system gets the platform look and feel.
		int result = osName.toUpperCase().indexOf("SUNOS",0);

		if(result >= 0) {
			try {
				MetalLookAndFeel.setCurrentTheme(new FabricWatchTheme());
			} catch(Exception e) {
				System.out.println(
					"Exception: Fabric Watch Applet Init, setting look and feel:" +
					e);
			}
		} else {
			try {
				UIManager.setLookAndFeel(
					UIManager.getSystemLookAndFeelClassName());

			} catch(Exception e) {
				System.out.println(
					"Exception: Fabric Watch Applet Init, setting look and feel:" +
					e);
			}
		}

		// Set on the root pane before MainPanel is built and added.
		getRootPane().putClientProperty("defeatSystemEventQueueCheck",Boolean.TRUE);

		mp = new MainPanel(this);
		getContentPane().add(mp);
	}

	/**
	 * Relies on init having created mp first.
	 */
	public void start()
	{
		mp.start();
	}

	public void stop() 
	{
		mp.stop();
	}

}
