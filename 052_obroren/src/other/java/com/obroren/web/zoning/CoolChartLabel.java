/*
 * Renders one header or cell label in an accessibility chart, either horizontally (optionally
 * styled as a link) or rotated vertically. The label keeps the object it stands for and its owning
 * table, and listens to its own mouse events. A click treats the owner as a WWN and opens a
 * device-detail popup menu at the click point, parented to the table's dialog. Entering the label
 * shows a hand cursor.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

class CoolChartLabel extends JLabel implements MouseListener {

   /**
    * The object the label stands for; mouseClicked casts it to WWN.
    */
   Object owner = null;
   CoolChartTable tableOwner = null;

   public CoolChartLabel(final Object object, final Font font,
                         final Color color, final boolean useLink,
                         final boolean vertical, final CoolChartTable table) {
      this(object, null, font, color, useLink, vertical, table);
   }

   public CoolChartLabel(final Object object, final String label, final Font font,
                         final Color color, final boolean useLink,
                         final boolean vertical, final CoolChartTable table) {
      this.owner = object;
      this.tableOwner = table;
      // Text choice: an empty string for a null object, otherwise the explicit label if given,
      // else object.toString(). For example, a WWN with label "hostA" shows "hostA".
      String localLabel;
      if (object == null) {
         localLabel = "";
      } else if (label != null) {
         localLabel = label;
      } else {
         localLabel = object.toString();
      }
      if (vertical) {
         // pad with two spaces on each side
         this.setText("  " + localLabel + "  ");
         this.setHorizontalAlignment(SwingConstants.LEFT);

         // In vertical mode the link UI is never applied, even when useLink is true.
         this.setUI(new VerticalLabelUI(false, true));
      } else {
         if (useLink) {
            this.setUI(new LinkLabelUI());
         }
         this.setText(localLabel);
      }
      this.setFont(font);
      this.setForeground(color);
      this.setBackground(Color.white);
      this.addMouseListener(this);
   }

   ////////////////////////////////////////////////////////////////
   // MouseListener
   ////////////////////////////////////////////////////////////////
   public void mouseClicked(final MouseEvent evt) {
      // Any failure is silently ignored. For example, an owner that is not a WWN throws
      // ClassCastException and no popup appears.
      try {
         // device name was clicked for which device details are to be displayed
         final int x = evt.getX();
         final int y = evt.getY();
         final WWN wwn
                 = (WWN) this.owner;
         final ZoneAdministration app
                 = ZoneAdministration.getInstance();
         final Fabric fabric = app.getDocument();
         final ViewDeviceDetailPopupMenu popupDlg
                 = new ViewDeviceDetailPopupMenu(
                 this.tableOwner.getParentDialog(), fabric, wwn);
         // The popup opens at the click coordinates relative to the clicked component.
         popupDlg.show(evt.getComponent(), x, y);
      } catch (final Exception e) {
      }
   }

   public void mousePressed(final MouseEvent event) {
   }

   public void mouseReleased(final MouseEvent event) {
   }

   public void mouseEntered(final MouseEvent event) {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
   }

   public void mouseExited(final MouseEvent event) {
   }

}
