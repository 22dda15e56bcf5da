package com.obroren.web.switchview;

import java.util.EventListener;

/**
 * The model fires this through SwingUtilities.invokeLater, so it runs on the event dispatch
 * thread.
 */
public interface PortLedImageListener extends EventListener
{
	/**
	 *  This method is called when the LED images change
	 */
	public void modelChanged(PortLedImageEvent e);
}
