/*
 * Renders each row of a fabric or member tree, picking the icon, text, font, colours and tooltip
 * from the type of the node's user object. Each call first lets DefaultTreeCellRenderer fill in
 * its default text and icon, then overrides them branch by branch: heading strings, the members
 * parent node, member types, and fabric zoning objects. The icons are static and shared by every
 * renderer, so loadImages must run before rows are drawn. The private field isAlias carries state
 * between setTooltip and the closing tooltip step of the same call.
 */
package com.obroren.web.ad.view;

import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADMemberType;
import com.obroren.dm.ad.AliasMember;
import com.obroren.dm.ad.BaseADMember;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ad.SwitchMember;
import com.obroren.web.ad.model.ADAliasZoneMember;
import com.obroren.web.ad.model.MemberParentNode;
import com.obroren.web.ad.model.MemberTypeIntf;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.SCSIString;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Sets the tree node renderer.
 */
public class FabricTreeCellRenderer extends DefaultTreeCellRenderer {

  /**
   * Background for every selected row, used instead of the look-and-feel selection colour.
   */
  private final Color NAVY_BLUE = new Color(10, 36, 106);

  /**
   * True only when setTooltip ran during the current call; reset at the start of each call so that
   * an alias row does not suppress the plain tooltip of the next row drawn.
   */
  private boolean isAlias;

  /**
   * Icons are shared by all renderer instances and stay null until loadImages runs; a null icon
   * leaves the row without an image.
   */
  public static ImageIcon switchIcon = null;

  private static ImageIcon portIcon = null;

  private static ImageIcon deviceIcon = null;

  private static ImageIcon hostIcon = null;

  private static ImageIcon aliasIcon = null;

  private static ImageIcon slotIcon = null;

  private static ImageIcon portFolder = null;

  private static ImageIcon deviceFolder = null;

  private static ImageIcon aliasFolder = null;

  private static ImageIcon portGhost = null;

  private static ImageIcon deviceGhost = null;

  private static ImageIcon hostGhost = null;

  private static ImageIcon scsiString = null;

  /**
   * Fetches each icon by key from the ZoneAdministration singleton; calling it again replaces the
   * icons for every renderer at once.
   */
  public static void loadImages() {
    switchIcon = ZoneAdministration.getInstance().getImageIcon("SWITCH_ICON");
    portIcon = ZoneAdministration.getInstance().getImageIcon("PORT_ICON");
    portFolder = ZoneAdministration.getInstance().getImageIcon("PORT_FOLDER");
    slotIcon = ZoneAdministration.getInstance().getImageIcon("SLOT_ICON");
    deviceIcon = ZoneAdministration.getInstance().getImageIcon("DEVICE_ICON");
    hostIcon = ZoneAdministration.getInstance().getImageIcon("HOST_ICON");
    deviceFolder = ZoneAdministration.getInstance().getImageIcon("DEVICE_FOLDER");
    aliasIcon = ZoneAdministration.getInstance().getImageIcon("ALIAS_ICON");
    aliasFolder = ZoneAdministration.getInstance().getImageIcon("ALIAS_FOLDER");
    portGhost = ZoneAdministration.getInstance().getImageIcon("PORT_GHOST");
    deviceGhost = ZoneAdministration.getInstance().getImageIcon("DEVICE_GHOST");
    hostGhost = ZoneAdministration.getInstance().getImageIcon("HOST_GHOST");
    scsiString = ZoneAdministration.getInstance().getImageIcon("SCSI_STRING");
  }

  public FabricTreeCellRenderer() {
    super();
    // Opaque so that the background colour chosen per row below is actually painted.
    setOpaque(true);
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    // Sets the default text from the node's toString, the default leaf or folder icon and the
    // selection state; the branches below change only what they need.
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
    Object obj = node.getUserObject();

    isAlias = false;

    // Heading strings: the fabric root and "Ports (n)" or "Switches (n)" get the port folder, e.g.
    // "Switches (2)"; "Devices (3)" gets the device folder; any other string keeps the icon from
    // super.
    if (obj instanceof String) {
      if (!obj.equals("Switches, Ports & Devices") && !(obj.toString().startsWith("Ports (") && obj.toString().endsWith(")"))
          && !(obj.toString().startsWith("Switches (") && obj.toString().endsWith(")"))) {
        if (obj.equals("Virtual Devices") || obj.equals("Devices") || (obj.toString().startsWith("Devices (") && obj.toString().endsWith(")"))) {
          setIcon(deviceFolder);
        }
        else if (obj.equals("Aliases") || (obj.toString().startsWith("Aliases (") && obj.toString().endsWith(")"))) {
          setIcon(aliasFolder);
        }
      }
      else {
        setIcon(portFolder);
      }
    }
    else if (obj instanceof MemberParentNode) {
      setText("Members");
    }
    else if (obj instanceof MemberTypeIntf) {
      MemberTypeIntf member = (MemberTypeIntf)obj;
      setText(member.getDisplayName());
      // An empty display name would render as a blank row, so it is replaced with a visible label.
      if (member.getDisplayName().equals("")) {
        setText("Invalid member");
      }
      if (member instanceof SwitchMember) {
        setIcon(switchIcon);
      }
      else if (member instanceof PortMember) {
        setIcon(portIcon);
      }
      else if (member instanceof DeviceMember) {
        DeviceMember device = (DeviceMember)member;
        ImageIcon icon = device.isInitiator() ? hostIcon : deviceIcon;
        setIcon(icon);
      }
      else if (member instanceof AliasMember) {
        AliasMember aliasMember = (AliasMember)member;
        setIcon(aliasIcon);
        ADAlias alias = aliasMember.getAlias();
        setTooltip(alias);
      }
      else {
        // folder nodes are identified by their member type code
        int nodeType = member.getMemberType();
        // Member type codes other than 4, 6, 8 and 10 keep the icon set by super.
        switch (nodeType) {
        case 4:
          setIcon(aliasFolder);
          break;
        case 6:
        case 8:
          setIcon(portFolder);
          break;
        case 10:
          setIcon(deviceFolder);
          break;
        }
      }
    }
    else {
      boolean ghost = false;
      if (obj instanceof ZoningElement) {
        ZoningElement ze = (ZoningElement)obj;
        // Ports and devices outside the fabric get ghost icons and skip the icon steps below, but
        // still pass through the font, colour and tooltip steps. A ghost port keeps the text from
        // super rather than toNamedString.
        if (!ze.isInFabric()) {
          if (obj instanceof ZonePort) {
            setIcon(portGhost);
            ghost = true;
          }
          else if (obj instanceof WWN) {
            WWN device = (WWN)obj;
            setText(device.toNamedString());
            ImageIcon icon = device.isInitiator() ? hostGhost : deviceGhost;
            setIcon(icon);
            ghost = true;
          }
        }
      }
      if (ghost) {
        // text and icon already set for a row outside the fabric
      }
      else if (obj instanceof ZonePort) {
        ZonePort port = (ZonePort)obj;
        setText(port.toNamedString());
        setIcon(portIcon);
      }
      else if (obj instanceof ZoneSlot) {
        setIcon(slotIcon);
      }
      else if (obj instanceof WWN) {
        WWN device = (WWN)obj;
        setText(device.toNamedString());
        ImageIcon icon = device.isInitiator() ? hostIcon : deviceIcon;
        setIcon(icon);
      }
      else if (obj instanceof ZoneSwitch) {
        setIcon(switchIcon);
      }
      else if (obj instanceof ADAlias) {
        setIcon(aliasIcon);
        ADAlias alias = (ADAlias)obj;
        setTooltip(alias);
      }
      else if (obj instanceof ADAliasZoneMember) {
        setIcon(aliasIcon);
        ADAliasZoneMember aliasMember = (ADAliasZoneMember)obj;
        setTooltip(aliasMember.getAlias());
      }
      else if (obj instanceof SCSIString) {
        setIcon(scsiString);
      }
    }

    ZoningElement ze = null;
    if (obj instanceof ZoningElement) {
      ze = (ZoningElement)obj;
    }

    // State 4 rows are drawn italic and gray. Because one renderer instance paints every row, both
    // branches set the font explicitly; without the PLAIN branch an italic font would carry over
    // to later rows.
    if (ze != null && ze.getState() == 4) {
      setFont(getFont().deriveFont(Font.ITALIC));
      if (sel) {
        setBackground(NAVY_BLUE);
        setForeground(Color.GRAY);
      }
      else {
        setBackground(tree.getBackground());
        setForeground(Color.GRAY);
      }
    }
    else {
      setFont(getFont().deriveFont(Font.PLAIN));
      if (sel) {
        setBackground(NAVY_BLUE);
        // A selected normal row draws its text in the tree's background colour on the navy
        // background.
        setForeground(tree.getBackground());
      }
      else {
        setBackground(tree.getBackground());
        setForeground(Color.BLACK);
      }
    }

    // Implicit members are drawn blue, overriding the colours chosen above even for a selected
    // row.
    if (obj instanceof BaseADMember) {
      BaseADMember adMember = (BaseADMember)obj;
      if (adMember.isImplicit()) {
        setForeground(Color.BLUE);
      }
    }

    // Skipped when setTooltip ran in this call, so the alias member list is not replaced by the
    // plain row text.
    if (!isAlias) {
      setToolTipText(getText());
    }

    return this;
  }

  /**
   * Builds an HTML tooltip listing the alias's port members and then its device members under
   * headed counts, e.g. two ports and one device give "Ports (2)" with two indented names, then
   * "Devices (1)" with one. A null alias yields an empty HTML tooltip. It sets isAlias so the
   * final tooltip step leaves this text in place.
   */
  private void setTooltip(ADAlias alias) {
    StringBuffer tip = new StringBuffer("<html>");
    if (alias != null) {
      List members = alias.getMembers(ADMemberType.PORT);
      tip.append("&nbsp;<b>Ports (").append(members.size()).append(")</b><br>");
      Iterator iter = members.iterator();
      while (iter.hasNext()) {
        PortMember member = (PortMember)iter.next();
        tip.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(member.getDisplayName()).append("&nbsp;<br>");
      }
      members = alias.getMembers(ADMemberType.DEVICE);
      tip.append("&nbsp;<b>Devices (").append(members.size()).append(")</b><br>");
      iter = members.iterator();
      while (iter.hasNext()) {
        DeviceMember member = (DeviceMember)iter.next();
        tip.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(member.getDisplayName()).append("&nbsp;<br>");
      }
    }
    tip.append("</html>");
    setToolTipText(tip.toString());
    isAlias = true;
  }
}
