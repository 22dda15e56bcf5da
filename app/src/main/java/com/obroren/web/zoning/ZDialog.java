/*
 * Base dialog that loads the shared resource bundle, enlarges itself by its frame insets once when
 * its native peer is created, and disposes itself on a window-close request, with dialogClosing as
 * the hook.
 */
package com.obroren.web.zoning;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;

public class ZDialog extends JDialog {
    private boolean fComponentsAdjusted = false;
    protected ResourceBundle res = null;

    public ZDialog(Frame frame) {
		super(frame);
		addWindowListener(new ActionHandler(this));
		try {
			// A failed lookup is swallowed and leaves res null, so subclasses must cope with a
			// missing bundle.
			res = ZoneAdministration.getInstance().getResource();
		} catch (Exception ex) {
		}
    }

    public ZDialog(Dialog dialog) {
		super(dialog);
		addWindowListener(new ActionHandler(this));
		try {
			res = ZoneAdministration.getInstance().getResource();
		} catch (Exception ex) {
		}
    }

    public void addNotify() {
		// The size is read before super.addNotify, since insets are known only once the peer
		// exists; the content is then grown and shifted by them.
		Dimension size = getSize();
		super.addNotify();

		// The flag stops a later addNotify from growing the dialog and shifting components a
		// second time.
		if (fComponentsAdjusted)
			return;

		// Adjust components according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
		Component[] components = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets.left, insets.top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
    }

    void dialogClosing(WindowEvent evt) {
		dispose();
    }

    static class ActionHandler extends WindowAdapter {
		private final ZDialog dialog;

		ActionHandler(ZDialog dialog) {
			this.dialog = dialog;
		}

		public void windowClosing(WindowEvent evt) {
			// Ignores close events from other windows; dialogClosing is the hook subclasses can
			// override.
			if (evt.getSource() == this.dialog) {
				this.dialog.dialogClosing(evt);
			}
		}
    }
}
