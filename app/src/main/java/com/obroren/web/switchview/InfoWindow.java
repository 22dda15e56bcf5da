/*
 * A fixed-size window showing one switch's information through a SwitchInfoView bound to the given
 * SwitchModel. The view's data is filled once during construction. When it receives a switch
 * change event, the window updates its title only if the model reports a different switch name.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;

public class InfoWindow extends JFrame implements SwitchListener
{

  public InfoWindow(int mode, String name, URL url, SwitchModel switchModel)
   {
	super("Switch Information for " + name);
	switchName = name;
	// Building the content happens inside the constructor, so the window is shown before the
	// constructor returns.
	buildWindow(mode, name, url, switchModel);
   }

private void buildWindow(int mode, String name, URL url, SwitchModel switchModel)
    {
	// The URL is stored here, but nothing in this class reads it.
	urlCodeBase = url;
        
	setSize(450,170);
	// add the switch info view
        SwitchInfoView m_SwitchInfoView = new SwitchInfoView();
        m_SwitchInfoView.setModel(switchModel);
        m_SwitchInfoView.updateViewData();
        m_SwitchInfoView.setBackground(SystemColor.control);
        m_SwitchInfoView.setMaximumSize(new Dimension(450,170));
	m_SwitchInfoView.setMinimumSize(new Dimension(450,170));     
        m_SwitchInfoView.setPreferredSize(new Dimension(450,170));
        getContentPane().add(m_SwitchInfoView, BorderLayout.CENTER);


	// The closing handler is added after the window is shown; its body does nothing, so closing
	// falls back to JFrame's default close operation.
	show();
	addWindowListener( new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
	this_windowClosing(e);
            }
        });
    	}  

// Event handlers
    public void modelChanged( SwitchEvent event ){
        SwitchModel switchModel = (SwitchModel)event.getSource();

        String switchNameFromModel = switchModel.getSwitchName();
        // An unchanged name returns early, so the title is reset only when the switch name
        // differs.
        if( switchName.equals( switchNameFromModel ) ) return;
        switchName = switchNameFromModel;
        setTitle( "Switch Information for " + switchName );
    }

// Attributes
protected SwitchParser switchParser;
String switchName = null;
private URL urlCodeBase = null;
    
// Operations
void this_windowClosing(WindowEvent e)
	{
	}
	
}
