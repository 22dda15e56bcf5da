/*
 * Tabbed pane with one tab per given component, titled by the component's toString and tipped by
 * its tooltip. The first getInstance(list) call builds one shared pane; later calls ignore the
 * list until clearInstance runs.
 */
package com.obroren.web.port.view;

import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public class ErrorTabbedPane extends JTabbedPane {

	private static ErrorTabbedPane m_instance;

	public ErrorTabbedPane(ArrayList<JComponent> componentList){
	
		for(JComponent component: componentList){
			addTab( component.toString(), null, component, component.getToolTipText() );
		}

	}
	
	public String toString(){
		return("Error Statistics");
	}
	
	public static ErrorTabbedPane getInstance(ArrayList<JComponent> componentList){
		if(m_instance == null){
			m_instance = new ErrorTabbedPane(componentList);
		}
		return m_instance;
	}
	
	public static ErrorTabbedPane getInstance(){
		return m_instance;
	}

	public static void clearInstance() {
		m_instance = null;
		
	}
}
