/*
 * Applies access-control modes to the beacon toggle button and manages the beacon view's status
 * item listener with them: read-only and full access keep it attached, no access detaches it.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.access.DefaultUIContextRenderer;

import javax.swing.AbstractButton;

class BeaconButtonRenderer extends DefaultUIContextRenderer {
  private final SwitchInfoPanel panel;

  BeaconButtonRenderer(SwitchInfoPanel panel, AbstractButton button,
                       String contextName) {
    super(button, contextName);
      this.panel = panel;
  }

  /**
   * Remove-then-add keeps the listener attached exactly once across repeated renders; read-only
   * disables the button but leaves it listening.
   */
  public void renderReadOnlyView() {

    ( (AbstractButton) getComponent()).removeItemListener(panel.jBeaconView.
        getButtonStatusListener());
    ( (AbstractButton) getComponent()).addItemListener(panel.jBeaconView.
        getButtonStatusListener());
    ( (AbstractButton) getComponent()).setEnabled(false);
    DefaultUIContextRenderer.attachPermissionInToolTip( (AbstractButton) getComponent(),
        DefaultUIContextRenderer.ReadOnly_Tip);
  }

  /**
   * No access detaches the listener, disables the button and also deselects it.
   */
  public void renderNoAccessView() {
    ( (AbstractButton) getComponent()).removeItemListener(panel.jBeaconView.
        getButtonStatusListener());
    ( (AbstractButton) getComponent()).setEnabled(false);
    ( (AbstractButton) getComponent()).setSelected(false);
    DefaultUIContextRenderer.attachPermissionInToolTip( (AbstractButton) getComponent(),
        DefaultUIContextRenderer.NoAccess_Tip);
  }

  /**
   * Re-attaches the listener with the same remove-then-add step and marks the tooltip as full
   * access.
   */
  public void renderFullAccessView() {
    ( (AbstractButton) getComponent()).removeItemListener(panel.jBeaconView.
        getButtonStatusListener());
    ( (AbstractButton) getComponent()).addItemListener(panel.jBeaconView.
        getButtonStatusListener());
    DefaultUIContextRenderer.attachPermissionInToolTip( (AbstractButton) getComponent(),
        DefaultUIContextRenderer.FullAccess_Tip);
  }

  public void renderFilterNeededView() {
    // No Filtering on the Context
  }
}
