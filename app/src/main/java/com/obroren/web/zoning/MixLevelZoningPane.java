/*
 * Builds the tabbed zoning administrator for mixed-level mode, with five pages for aliases, zones,
 * QuickLoop, fabric assist and configurations titled from the resource keys in titles. All five
 * pages are always created. The QuickLoop and fabric assist tabs are added only when the fabric is
 * not in interop mode.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZonePortFactory;

import java.util.ResourceBundle;

/**
 * This Class is the central holder for the mixed level tab based zoning administrator.
 *
 */

public class MixLevelZoningPane extends ZoningTabbedPane
{
	public MixLevelZoningPane( ZoneAdminViewer parent )
	{
		super( parent );
		// tabTitles must be set before addComponent, which reads it for every page and tab title.
		tabTitles = titles;
		addComponent();
	}
	
    protected void addComponent( )
    {
    	// For Mixing Mode, we always want to set the 
    	// showChildrenForAll flag to on.
        ZonePortFactory.getInstance().setShowChildrenForAll(true);
    	
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        ResourceBundle res = ZoneAdministration.getInstance().getResource();

        pages[0] = new MixedAliasPanel( res.getString( tabTitles[0] ) );
        pages[1] = new MixedZonePanel( res.getString( tabTitles[1] ) );
        pages[2] = new QuickLoopPanel( res.getString( tabTitles[2] ) );
        pages[3] = new MixedFAPanel( res.getString( tabTitles[3] ) );
        pages[4] = new CfgPanel( res.getString( tabTitles[4] ) );

    	addTab( res.getString( tabTitles[0] ), null, pages[0], null );
    	addTab( res.getString( tabTitles[1] ), null, pages[1], null );
    	// In interop mode only the alias, zone and config tabs appear, so the config tab sits at
    	// position 2 while its page is still pages[4].
    	if ( ! fabric.getInteropMode( ) )
    	{
    		addTab( res.getString( tabTitles[2] ), null, pages[2], null );
    		addTab( res.getString( tabTitles[3] ), null, pages[3], null );
    	}
    	addTab( res.getString( tabTitles[4] ), null, pages[4], null );
    }

	private ZoneAdminViewer parent = null;

    /**
     * Resource keys in the same order as the pages array indices used in addComponent.
     */
    private static final String titles[] =
    {
    	"ALIAS",
    	"ZONE",
    	"QUICK_LOOP",
    	"FABRIC_ASSIST",
    	"CONFIG"
    };
}
