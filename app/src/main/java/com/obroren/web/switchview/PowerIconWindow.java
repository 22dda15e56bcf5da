/*
 * Frame listing the detailed power supply and fan states as text. The text comes from the model's
 * getDetailedStates on build and again on each PowerIconEvent. SwitchEvents keep the title in step
 * with the switch name.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A Display Window used to Display Detailed Power Supply/FAN States
 */
public class PowerIconWindow  extends JFrame implements PowerIconListener, SwitchListener
{
	private PowerIconModel model;
	private URL            urlCodeBase = null;
	private JTextArea m_text = new JTextArea();
	private JScrollPane scrollPane = new JScrollPane(m_text );
	private String switchName = null;
	/** Creates a new instance of PowerIconWindow
	 */
	public PowerIconWindow(String switchName, URL cb,
												 PowerIconModel aModel)
	{
		super("Detailed Power Supply States for "+switchName);
		this.switchName=switchName;
		buildWindow(switchName, cb,aModel);
	}
	private void buildWindow(String switchName, URL cb, PowerIconModel aModel)
	{
		urlCodeBase = cb;
		model       = aModel;
    // Registering before the first updateDisplay means no model change can be missed after the
    // text is filled.
    model.addPowerIconListener(this);

 		getContentPane().add(scrollPane, BorderLayout.CENTER );

   		m_text.setLineWrap( true );
   		// Disabling makes the text read-only, and the black disabled color keeps it readable.
   		m_text.setEnabled( false );
   		m_text.setDisabledTextColor( Color.black );
      updateDisplay();

    addWindowListener(new WindowAdapter()
      {
        public void windowClosing(WindowEvent e)
        {
		this_windowClosing(e);
        }
      });
	}
    public void modelChanged(PowerIconEvent event) {
	    updateDisplay();
	}
	public void  modelChanged(SwitchEvent event) {
		String name = ((SwitchModel) event.getSource()).getSwitchName();
		// The title is reset only when the switch name really changes.
		if (!switchName.equals(name)) {
			switchName = name;
 			setTitle("Detailed Power Supply States for "+switchName);
		}
	}
    /**
     * Left empty, so closing follows the frame's default close operation.
     */
    void this_windowClosing(WindowEvent e){
    }
	void updateDisplay()
    {
		m_text.setText( model.getDetailedStates() );
    }
}
