/*
 * Gives the base applet a fixed data-push component and page URLs built on the switch address,
 * then marks the poll time and both masks as not available.
 */
package com.obroren.web.fabric;

import java.awt.Component;

public class DummyApplet extends AbstractFabricApplet  
{

// the Applet INformation for the browser.
	public static String APPLET_INFO=
		"DummyApplet. " + "Copyright (c) " + 
		"1999-2000" + " by Acme Widgets Ltd. " + 
		"All rights reserved.";
    
    public String 	getAppletInfo() { return APPLET_INFO; }
  
    protected Component getDataPush()
    {
        return new True();
    }

    /**
     * Prefixes the inputted path with the switchURL parameter.
     */
    protected String getURL(final String text)
    {
        // The page name is appended with no separator; the base init builds the switch view, Admin
        // and Telnet links this way.
        return getParameter(SWITCHURL_KEY) + text;
    }
    
	public void init() {
		// Must come first, since the base init creates the labels changed below.
		super.init();			
		m_polltime.setText(NOTAVAILABLE_STRING);
    
		m_ethermask.setFont(m_italic);
		m_ethermask.setText(NOTAVAILABLE_STRING);
		m_fcmask.setFont(m_italic);
		m_fcmask.setText(NOTAVAILABLE_STRING);
	}
}
