/*
 * Picks the speed LED image from the port status: solid green at the one lit speed for each port
 * type, solid black otherwise, and null when there is no status model or display is off.
 */
package com.obroren.web.switchview;

import java.awt.Image;

public class PortSpeedLedView extends PortLedView {

  public PortSpeedLedView(PortLedImageModel ledImageModel) {
    super(ledImageModel);
  }

  protected Image getDrawImage() {
    PortStatusModel portStatusModel = getPortStatusModel();
    if(portStatusModel != null && isDisplayEnabled()) {
      Image img = null;
      int portSpeed = portStatusModel.getPortSpeed();
      if (portStatusModel.getPortType().equals("Ethernet")) {
        // Ethernet ports light green only at 100; for example, a speed of 1000 shows black.
        switch (portSpeed) {
          case 100: {
            img = getLedImageModel().getSolidGreen();
            break;
          }
          default: {
            img = getLedImageModel().getSolidBlack();
            break;
          }
        }
      } else {
        // Other port types light green only at speed 2, so a speed of 100 shows black here.
        switch (portSpeed) {
          case 2: {
            img = getLedImageModel().getSolidGreen();
            break;
          }
          default: {
            img = getLedImageModel().getSolidBlack();
            break;
          }
        }
      }
      return img;
    }
    else {
      return null;
    }
  }
}
