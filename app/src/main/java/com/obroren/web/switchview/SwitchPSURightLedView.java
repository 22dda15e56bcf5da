/*
 * Paints one LED image on a transparent panel, chosen from a PortLedImageModel by the switch
 * model's PSU right LED state, and repaints when that switch model notifies it. A paint draws
 * nothing unless the view is connected, the image flag is set, the display is enabled and a switch
 * model is attached. The display can be hidden by shrinking the panel to zero size, then restored
 * to the last rectangle passed to setBounds(Rectangle).
 */
package com.obroren.web.switchview;

import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class SwitchPSURightLedView extends JPanel
                                   implements SwitchListener {

    BorderLayout borderLayout1 = new BorderLayout();
    private PortLedImageModel ledImageModel;
    private SwitchModel switchModel;
    /**
     * Starts true and nothing in this class clears it, so repaints are not skipped because of it.
     */
    private boolean imageLoaded = true;
    private boolean connected = true;
 	private boolean displayEnabled = true;

    /**
     * Recorded only when callers use the Rectangle overload; calls to setBounds with four ints
     * pass by it.
     */
    private Rectangle bounds;

	@Override
	public void setBounds(Rectangle r) {
    	super.setBounds(r);
    	bounds = r;
	}
	public void setDisplayEnabled(boolean flag) {
		// Acts only on a real change of the flag. Hiding calls super.setBounds, so the zero
		// rectangle never overwrites the saved bounds used for restoring.
		if(displayEnabled != flag) {
			displayEnabled = flag;
    		if(displayEnabled) {
                 super.setBounds(bounds);
    		} else {
                 super.setBounds(0,0,0,0);
    		}
		}
	}
	
	public boolean isDisplayEnabled() {
		return displayEnabled;
	}
	
	
    public SwitchPSURightLedView(PortLedImageModel ledImageModel) {
        try {
            setLedImageModel(ledImageModel);
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception  {
        setOpaque(false);
        setLayout(borderLayout1);
    }

    public void setLedImageModel(PortLedImageModel newled) {
        // The comparison is by identity; the new model replaces the old without any listener
        // setup.
        if(ledImageModel == newled) {
            return;
        }
        ledImageModel = newled;
    }

    public PortLedImageModel getLedImageModel() {
        return ledImageModel;
    }

    public void setSwitchModel(SwitchModel newmodel) {
        // Setting the same model again does nothing, which avoids registering twice; otherwise the
        // view detaches from the old model and attaches to the new one.
        if(switchModel == newmodel) {
            return;
        }
        if(switchModel != null) {
            switchModel.removeSwitchListener(this);
        }
        if(newmodel != null) {
            newmodel.addSwitchListener(this);
        }
        switchModel = newmodel;
    }

    public SwitchModel getSwitchModel() {
        return switchModel;
    }

    protected Image getDrawImage() {
        // Returns null when there is no switch model or the display is disabled; in every other
        // case ledImageModel must be non-null.
        if((switchModel != null) && (isDisplayEnabled())) {
            Image drawImage = null;
            int state = switchModel.getPSURightLedState();
            // For example, state 3 selects solid green and state 5 fast amber; any value outside 0
            // to 7, including a negative one, gives solid black.
            switch(state) {
                case 0:
                    drawImage = ledImageModel.getFlickGreen();
                    break;
                case 1:
                    drawImage = ledImageModel.getFastGreen();
                    break;
                case 2:
                    drawImage = ledImageModel.getSlowGreen();
                    break;
                case 3:
                    drawImage = ledImageModel.getSolidGreen();
                    break;
                case 4:
                    drawImage = ledImageModel.getYellowGreen();
                    break;
                case 5:
                    drawImage = ledImageModel.getFastAmber();
                    break;
                case 6:
                    drawImage = ledImageModel.getSlowAmber();
                    break;
                case 7:
                    drawImage = ledImageModel.getSolidAmber();
                    break;
                default:
                    drawImage = ledImageModel.getSolidBlack();
                    break;
            }
            return drawImage;
        } else {
            return null;
        }
    }

    public void modelChanged(SwitchEvent e) {
        // repaint only schedules a paint; the image is chosen later in paintComponent from the
        // model's state at that time.
        if(imageLoaded) {
            Debug.print("SwitchPSURightLedView modelchanged(parse) repaint for switch ");
            repaint();
        } else {
            Debug.print("SwitchPSURightLedView modelchanged image not loaded for switch ");
        }
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if(!isConnected()) {
            Debug.print("SwitchPSURightLedView PaintComponent skipped not connected for switch ");
            return;
        }
        if(!imageLoaded) {
            Debug.print("SwitchPSURightLedView PaintComponent skipped no image for switch ");
            return;
        }
        Image im = getDrawImage();
        Insets insets = getInsets();
        if(im != null) {
            // The image is drawn unscaled at the top-left corner inside the insets.
            g.drawImage(im, insets.left, insets.top, this);
        } else {
            Debug.print("SwitchPSURightLedView PaintComponent has null image for switch ");
        }
    }

    public void setConnected(boolean connected) {
        // The flag does not trigger a repaint itself; the change shows at the next paint.
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

}
