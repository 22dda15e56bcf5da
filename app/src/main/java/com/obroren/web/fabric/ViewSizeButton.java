/*
 * A URL button whose page address gets the given parameter string appended. It is drawn with a
 * toggle-button UI, and its clicks act only while it is not selected.
 */
package com.obroren.web.fabric;

import com.obroren.gui.URLButton;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.plaf.basic.BasicToggleButtonUI;

public class ViewSizeButton extends URLButton{


	public ViewSizeButton(
	String name,
	String httpURL,
	String paramsString,
	String firstIcon,
	String secondIcon,
	String mouseOverText,
	Dimension size,
	Applet applet,
	AppletContext context,
	boolean isStyleButton,
	boolean _inPlace,
	int selected,
	Dimension minButtonSize
	)
	{
	// Set before constructor is called, because the applet is passed into it.
	m_applet = applet;
	m_pageURL = addParameters(httpURL,paramsString);
		constructor(name, m_pageURL, firstIcon, secondIcon, mouseOverText, null, m_applet, context,size,isStyleButton,selected, minButtonSize);
		m_inPlace=_inPlace;
		setURL();
		setUI(new BasicToggleButtonUI());
	}

	public void actionPerformed(ActionEvent evt){
		if(!isSelected()){
	    	super.actionPerformed(evt);
		}
	}


	/**
	 * Returns url unchanged for a null or empty string; otherwise it joins with "&" if url already
	 * has a "?", else with "?". For example, "a.jsp?y=2" with "x=1" gives "a.jsp?y=2&x=1".
	 */
	protected String addParameters(String url, String paramString){
		if(paramString==null || paramString.equals("")) return url;

		if(url.indexOf("?")!= -1) return new StringBuffer(url).append("&").append(paramString).toString();
		else return new StringBuffer(url).append("?").append(paramString).toString();

	}

	protected boolean m_state;

	protected String m_secondTitle;
	protected String m_secondPage;
	protected String m_secondIconString;
	protected Icon m_secondIcon;
	protected String m_secondStatusBarMessage;
	protected String m_firstTitle;
	protected String m_firstPage;
	protected String m_firstIconString;
	protected Icon m_firstIcon;
	protected String m_firstStatusBarMessage;

}
