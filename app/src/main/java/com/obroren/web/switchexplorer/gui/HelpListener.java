package com.obroren.web.switchexplorer.gui;

/**
 * Shows a help message for the item under the mouse.
 */
public interface HelpListener {
	public void showHelpMessage(String helpMessage);
}
