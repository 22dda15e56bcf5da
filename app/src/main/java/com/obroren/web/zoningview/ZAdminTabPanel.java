/*
 * Builds the zoning administration tabs. init creates the alias, zone, quick loop, fabric assist,
 * config and name server panels, adds only those the flags allow, and runs each panel's own init;
 * the constructor then labels the tabs by position. showonlyns, isInteropMode, show_ns and the
 * static ZoneAdmin.zoningMode decide both which panels are added and which titles apply, so the
 * two places must agree on tab order. stateChanged forwards each tab switch to the shown panel's
 * selected method.
 */
package com.obroren.web.zoningview;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 
 * This class is mainly helps to display the content on each tab panel
*/
public class ZAdminTabPanel extends MyTabbedPane  implements ChangeListener
{
	protected ZoneAdmin ZAapplet;  //A referance pointer of ZoneAdmin 

	/**
	 * This is the tab selected at the end of init. It is still 0 while init runs, and the
	 * constructor sets it to 0 again afterwards.
	 */
	private int inittabindex; //Just a initial tab index

	AdmZonesPanel ZonesPanel=null;  //Zone Tab Panel
	AdmCfgPanel ZCfgPanel=null;  //Config Tab Panel
	AdmAliasPanel AliasPanel=null; //Alias Tab Panel
	AdmIpoPanel IpoPanel=null; //Fabric Assist Tab Panel
	AdmNSPanel NSPanel=null; //Name Server Tab Panel
	AdmQlPanel ZQlPanel=null; //Quick Loop Tab Panel

	public AdmAliasPanel getAliasPanel()
	{  
		
		return AliasPanel; 
	}
	
	public AdmCfgPanel getCfgPanel() 
	{ 
		return ZCfgPanel; 
	}
	
	public AdmIpoPanel getIpoPanel() 
	{ 
		return IpoPanel; 
	}
	
	public AdmNSPanel getNsPanel() 
	{ 
		return NSPanel; 
	}
	
	public AdmQlPanel getQlPanel() 
	{ 
		return ZQlPanel; 
	}
    
	public AdmZonesPanel getZonesPanel() 
	{  
		return ZonesPanel; 
	}
	
	public ZAdminTabPanel(ZoneAdmin za)
	{
		ZAapplet = za;
	
		init();

		try
		{
			
			if(!ZAapplet.showonlyns)
			{ 
			/*	if zoning panel is needed */
				inittabindex = 0; 
				// Titles are set by index, so each list mirrors init's add order: Alias, Zone,
				// QuickLoop unless interop, Fabric Assist unless interop or mode 3, then Config.
				// Mode 3 without interop gives four tabs, with Config at index 3. A zoningMode
				// outside 0 to 3 sets no titles here.
				if(ZoneAdmin.zoningMode == 0)
				{
					if(!ZAapplet.isInteropMode)
					{
						setTitleAt(0, "Alias");
						setTitleAt(1, "Zone");
						setTitleAt(2, "QuickLoop");
						setTitleAt(3, "Fabric Assist");
						setTitleAt(4, "Config");
					}
					else
					{
						setTitleAt(0, "Alias");
						setTitleAt(1, "Zone");
						setTitleAt(2, "Config");
					}
				}
				else if(ZoneAdmin.zoningMode == 1)
				{
					
					if(!ZAapplet.isInteropMode)
					{
						setTitleAt(0, "Port Alias");
						setTitleAt(1, "Port Zone");
						setTitleAt(2, "Quick Loop");
						setTitleAt(3, "Port Fabric Assist");
						setTitleAt(4, "Port Config");
					}
					else
					{
						setTitleAt(0, "Port Alias");
						setTitleAt(1, "Port Zone");
						setTitleAt(2, "Port Config");
					}
				}
				else if(ZoneAdmin.zoningMode == 2)
				{
										
					if(!ZAapplet.isInteropMode)
					{
						setTitleAt(0, "WWN Alias");
						setTitleAt(1, "WWN Zone");
						setTitleAt(2, "Quick Loop");
  						setTitleAt(3, "WWN Fabric Assist");
						setTitleAt(4, "WWN Config");
					}
					else
					{
						setTitleAt(0, "WWN Alias");
						setTitleAt(1, "WWN Zone");
						setTitleAt(2, "WWN Config");
					}
				}
				else if(ZoneAdmin.zoningMode == 3)
				{
					if(!ZAapplet.isInteropMode)
					{
						setTitleAt(0, "Device Alias");
						setTitleAt(1, "Device Zone");
						setTitleAt(2, "Quick Loop");
						setTitleAt(3, "Device Config");
					}
					else
					{
						
						setTitleAt(0, "Device Alias");
						setTitleAt(1, "Device Zone");
						setTitleAt(2, "Device Config");
					}
				}

				if(ZAapplet.show_ns)
				{
					// The name server tab is located by component rather than by index because it
					// follows a varying number of zoning tabs: index 5 after five tabs, or 3 in
					// interop mode.
					setTitleAt(indexOfComponent(NSPanel), "Name Server Table");
					
				}
			}
			else
			{
				setTitleAt(0, "Name Server Table");
				inittabindex = 0;
			}
		}
		catch(Exception e)
		{
			System.out.println("ZAdminTabPanel Exception2: " + e);
		}		
	}

	public void init()
	{
		try
		{

			if(ZAapplet.showonlyns)
				setBounds(-5,0,795,420);
			else
				setBounds(-5,0,630,420);
			//Add tab panel on each tab
			if(!ZAapplet.showonlyns)
			{
				AliasPanel = new AdmAliasPanel(ZAapplet,this);
				add(AliasPanel);
			}

			// ZonesPanel and NSPanel are built in every case, even when they are not shown as
			// tabs. The init calls below reach them without a showonlyns check, so they must
			// exist.
			ZonesPanel = new AdmZonesPanel(ZAapplet,this);
			if(!ZAapplet.showonlyns)
				add(ZonesPanel);

			if(!ZAapplet.showonlyns)
			{
				ZQlPanel = new AdmQlPanel(ZAapplet,this);
				if(!ZAapplet.isInteropMode)
					add(ZQlPanel);
			}
			if(!ZAapplet.showonlyns)
			{
				IpoPanel = new AdmIpoPanel(ZAapplet,this);
				//No Fabric Assist tab in device zoning mode
				if((ZoneAdmin.zoningMode != 3) && (!ZAapplet.isInteropMode))
					add(IpoPanel);
			}
			if(!ZAapplet.showonlyns)
			{
				ZCfgPanel = new AdmCfgPanel(ZAapplet,this);
				add(ZCfgPanel);
			}
	
			NSPanel = new AdmNSPanel(ZAapplet,this);
			if(ZAapplet.show_ns)
				add(NSPanel);

			// Each panel's init has its own try block, so a failing panel is logged and the rest
			// still initialise.
			try
			{
				NSPanel.init();
			}
			catch(Exception e)
			{
				System.out.println("ZAdminTabPanel/NSPanel.init() Exception1: " + e);
			}
			try
			{
				ZonesPanel.init();
			}
			catch(Exception e)
			{
				System.out.println("ZAdminTabPanel/ZonesPanel.init() Exception1: " + e);
			}

			if(!ZAapplet.showonlyns)
			{
				try
				{
					ZCfgPanel.init();
				}
				catch(Exception e)
				{
					System.out.println("ZAdminTabPanel/ZCfgPanel.init() Exception1: " + e);
				}
			}

			if(!ZAapplet.showonlyns)
			{
				try
				{
					ZQlPanel.init();
				}
				catch(Exception e)
				{
					System.out.println("ZAdminTabPanel/ZQlPanel.init() Exception1: " + e);
				}
			}
			if(!ZAapplet.showonlyns)
			{
				try
				{
					AliasPanel.init();
				}
				catch(Exception e)
				{
					System.out.println("ZAdminTabPanel/AliasPanel.init(); Exception1: " + e);
				}
			}

			if(!ZAapplet.showonlyns)
			{
				try
				{
					IpoPanel.init();
				}
				catch(Exception e)
				{
					System.out.println("ZAdminTabPanel/IpoPanel.init(); Exception: " + e);
				}
			} 
			// Zone affiliations are set on the name server panel only when zonelicense is set, and
			// only after the zoning panels have run init.
			if (ZAapplet.zonelicense)

			  NSPanel.setZoneAffiliations();

			addChangeListener(this);

			// AliasPanel.selected() is called directly because selecting an index that is already
			// selected may raise no change event, so the listener may not run for the first tab.
			setSelectedIndex(inittabindex);

			//Set on selected state

			if(!ZAapplet.showonlyns)
				AliasPanel.selected();

			System.out.println("ZAdminTabPanel Initialization done");
		}
		catch(Exception e)
		{
			System.out.println("ZAdminTabPanel Exception1: " + e);
			e.printStackTrace(); 
		}
	}
	
	@Override
	public void stateChanged(ChangeEvent e)
	{
		JPanel selectedPanel;

		// currentPanel is static on ZoneAdmin, so it holds the last tab chosen in any instance;
		// the status line is cleared on every switch.
		ZoneAdmin.currentPanel = selectedPanel = ((JPanel)getSelectedComponent());
		ZAapplet.setStatusMessage("  ");

		if(selectedPanel == ZonesPanel)
			ZonesPanel.selected();
		else if(selectedPanel == ZCfgPanel) 
			ZCfgPanel.selected();
		else if(selectedPanel == AliasPanel)  
			AliasPanel.selected();
		else if(selectedPanel == IpoPanel) 
		{
			if(ZoneAdmin.zoningMode != 3)
				IpoPanel.selected();
		}
		else if(selectedPanel == NSPanel)  
			NSPanel.selected();
		else if(selectedPanel == ZQlPanel)
			ZQlPanel.selected();
	} 
}
