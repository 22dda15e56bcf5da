/*
 * Callback that receives the switch node that was clicked.
 */
package com.obroren.web.switchexplorer.gui;

public interface SwitchNodeEventListener {
   public boolean switchNodeClicked(SwitchNode sn);
}
