/*
 * Runs the Zones tab of the zone administration applet and loads the switch's zoning database into
 * the applet's shared vectors. readZoningData fetches the database string. parseZoneInfo splits it
 * at the mark characters and rebuilds aliases, QuickLoops, Fabric Assist zones, zones and
 * configurations in that order, so that later items can find earlier ones by name. The zone name
 * combo box drives the member list. The selection tree is rebuilt from switches, name server WWNs,
 * aliases and QuickLoops whenever the tab is shown. Create, rename and add-other open dialogs that
 * answer through callBackAction, and functionSelected records which action is pending.
 */
package com.obroren.web.zoningview;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The Zones tab of the zone administration applet: the zones of the zoning database (create, delete, rename, add and
 * remove members: switch ports, WWNs, aliases and QuickLoops). It also reads the zoning database of the switch
 * (gzoneinfo.htm) into the applet's configurations, zones, aliases, QuickLoops and Fabric Assist zones, which every
 * tab works on.
 */
public class AdmZonesPanel extends JPanel implements ActionListener, ItemListener {
    // reference to applet
    ZoneAdmin ZAapplet;
    /**
     * Gives InitSpWWn access to the name server panel, whose node and port WWNs fill the WWN
     * branch of the selection tree.
     */
    ZAdminTabPanel ParentTabPanel;

    // item marks of the zoning database string (as ZoneAdmin.formatZoneInfo writes them)
    static final char CFG = 1;
    /**
     * The values 1 to 7 also serve as indexes into the item vectors of parseZoneInfo; any
     * character in that range starts a new item and ends the previous one.
     */
    static final char ZONE = 2;
    static final char ALIAS = 3;
    static final char QLOOP = 4;
    static final char BUFSIZE = 5;
    static final char IPO = 6;
    static final char ENABLED = 7;

    /**
     * Labels of the four category nodes under the tree root; addZoneMembers skips these String
     * nodes because their parent is the root.
     */
    String swPortRootNodeName = "SwitchPorts";
    String wwnRootNodeName = "WWNs";
    String aliasRootNodeName = "Aliases";
    String qlRootNodeName = "QuickLoops";

    // Zones panel components
    JLabel ZoneNameLbl = new JLabel();
    JComboBox ZoneNamesCB = new JComboBox();
    JButton CreateZoneBtn = new JButton();
    JButton DeleteZoneBtn = new JButton();
    JButton RenameZoneBtn = new JButton();
    JLabel MemSelListLbl = new JLabel();
    JLabel ZMemListLbl = new JLabel();
    /**
     * Null until init() builds the tree, so InitSpWWn and addZoneMembers rely on init() having run
     * first.
     */
    DefaultTreeModel ZMemSelListTVModel = null;
    JTree ZMemSelListTV = null;
    JScrollPane ZMemSelListTVSP = null;
    /**
     * The list holds display strings, not member objects; removeZoneMembers maps each string back
     * to a port, alias, QuickLoop or WWN.
     */
    DefaultListModel ZoneMemListModel = new DefaultListModel();
    JList ZoneMemList = new JList(ZoneMemListModel);
    JScrollPane ZMemListSP = new JScrollPane();
    JButton ZAddBtn = new JButton();
    JButton ZRemBtn = new JButton();
    JButton ZAddOtherBtn = new JButton();

    /**
     * Category nodes under the root; InitSpWWn clears and refills their children while the nodes
     * themselves stay in place.
     */
    DefaultMutableTreeNode spPnode = null;
    DefaultMutableTreeNode wwnPnode = null;
    DefaultMutableTreeNode aliasPnode = null;
    DefaultMutableTreeNode qlPnode = null;

    // the dialog action awaiting a callback (1 create, 2 rename, 3 add member)
    int functionSelected = 0;
    /** Name of the zone last chosen for rename; callBackAction reads it as the old name. */
    String zonename = null;
    /**
     * Kept so that callBackAction can close the open dialog; set back to null once it has.
     */
    CreateNameDlg cndlg = null;
    wwn_swportDlg cndlgWwn = null;

    /**
     * Only stores the references; the components are built in init(), and the null layout means
     * each one is placed with setBounds.
     */
    public AdmZonesPanel(ZoneAdmin p, ZAdminTabPanel t) {
        ZAapplet = p;
        ParentTabPanel = t;
        setName("Zones");
        this.setLayout(null);
    }

    // ------------------------------------------------------------------ zoning database of the switch

    /**
     * Reads gzoneinfo.htm. With checkOnly the local objects stay as they are and refreshPending is set when the
     * switch's database differs from the one last read or committed; otherwise the database replaces the applet's
     * configurations, zones, aliases, QuickLoops and Fabric Assist zones. Returns false when the switch could not be
     * read.
     */
    public boolean readZoningData(boolean checkOnly) {
        String zoneInfo = null;
        try {
            URL url;
            // In simulate mode the database comes from a servlet on port 8080 of the host that
            // served the applet.
            if (ZAapplet.simulate) {
                url = new URL("http://" + ZAapplet.getCodeBase().getHost() + ":8080" + "/servlet/gzoneinfo");
            } else {
                url = new URL(ZAapplet.getTargetUrl(), "gzoneinfo.htm");
            }
            URLConnection conn = ZAapplet.checkLicenseForGet(url);
            // With no connection the read ends with false and the local objects are left
            // unchanged.
            if (conn == null) {
                return false;
            }
            ZoneInfoParser zip = new ZoneInfoParser(conn);
            zoneInfo = zip.getZoneInfo();
            // The license flags are taken from the parser before the null check below, so they are
            // updated even when no database string came back.
            ZAapplet.zonelicense = zip.isSwitchZoneLicensed();
            ZAapplet.qllicense = zip.isSwitchQlLicensed();
        } catch (Exception e) {
            System.out.println("AdmZonesPanel/readZoningData Exception: " + e);
            return false;
        }
        if (zoneInfo == null) {
            return false;
        }
        if (checkOnly) {
            // Nothing is flagged while no database has been read yet, and refreshPending is only
            // set to true here, never cleared.
            if (ZAapplet.originalZoneConfigStr != null && !sameDatabase(zoneInfo, ZAapplet.originalZoneConfigStr)) {
                ZAapplet.refreshPending = true;
            }
            return true;
        }
        // Parsing comes first, then the string becomes the baseline that later checkOnly reads
        // compare against.
        parseZoneInfo(zoneInfo);
        ZAapplet.originalZoneConfigStr = zoneInfo;
        return true;
    }

    /** Two database strings hold the same items (the buffer size that follows the end mark aside). */
    private boolean sameDatabase(String a, String b) {
        // Each string is cut at its first BUFSIZE mark, and trim also drops the leading mark
        // characters, which lie below a space. For example, an item text ending with BUFSIZE then
        // 512 and the same text ending with BUFSIZE then 1024 compare equal.
        int i = a.indexOf(BUFSIZE);
        int j = b.indexOf(BUFSIZE);
        return (i < 0 ? a : a.substring(0, i)).trim().equals((j < 0 ? b : b.substring(0, j)).trim());
    }

    /**
     * Fills the applet's vectors from the database string: aliases, QuickLoops and Fabric Assist zones first,
     * then the zones (which name them) and the configurations (which name the zones).
     */
    void parseZoneInfo(String info) {
        // Eight vectors so that a mark value can index its vector directly; index 0 stays empty.
        Vector items[] = new Vector[8];
        for (int i = 0; i < items.length; i++) {
            items[i] = new Vector();
        }
        int i = 0;
        while (i < info.length()) {
            char mark = info.charAt(i);
            // Characters outside the mark range, such as any before the first mark, are skipped.
            if (mark < CFG || mark > ENABLED) {
                i++;
                continue;
            }
            int j = i + 1;
            // An item runs up to the next mark or the end of the string. For example, an ALIAS
            // mark, "a1 1,2;1,3", a ZONE mark, "z1 a1" gives one alias item "a1 1,2;1,3" and one
            // zone item "z1 a1".
            while (j < info.length() && (info.charAt(j) < CFG || info.charAt(j) > ENABLED)) {
                j++;
            }
            items[mark].addElement(info.substring(i + 1, j).trim());
            i = j;
        }

        // All five vectors and the enabled configuration are cleared first, so nothing from an
        // earlier read survives.
        ZAapplet.getAliasVector().removeAllElements();
        ZAapplet.getQlsVector().removeAllElements();
        ZAapplet.getIpoVector().removeAllElements();
        ZAapplet.getZonesVector().removeAllElements();
        ZAapplet.getCfgsVector().removeAllElements();
        ZConfig.setEnabledCfg(null);

        for (Enumeration e = items[ALIAS].elements(); e.hasMoreElements();) {
            String item = (String) e.nextElement();
            AliasObj alias = new AliasObj(name(item));
            for (Enumeration m = members(item).elements(); m.hasMoreElements();) {
                alias.addAliObject(m.nextElement());
            }
            ZAapplet.getAliasVector().addElement(alias);
        }
        for (Enumeration e = items[QLOOP].elements(); e.hasMoreElements();) {
            String item = (String) e.nextElement();
            QloopObj ql = new QloopObj(name(item));
            for (Enumeration m = members(item).elements(); m.hasMoreElements();) {
                String member = (String) m.nextElement();
                // A QuickLoop member that getSwitchDomWwn resolves becomes a switch member; any
                // other text is kept as a WWN.
                SwitchDom sd = ZAapplet.getSwitchDomWwn(member);
                if (sd != null) {
                    ql.addSD(sd);
                } else {
                    ql.addWWN(member);
                }
            }
            ZAapplet.getQlsVector().addElement(ql);
        }
        for (Enumeration e = items[IPO].elements(); e.hasMoreElements();) {
            String item = (String) e.nextElement();
            IpoObj ipo = new IpoObj(name(item));
            for (Enumeration m = members(item).elements(); m.hasMoreElements();) {
                ipo.addIpoObject(m.nextElement());
            }
            ZAapplet.getIpoVector().addElement(ipo);
        }
        // Zones come after aliases and QuickLoops because addZoneMember resolves member names
        // against those vectors.
        for (Enumeration e = items[ZONE].elements(); e.hasMoreElements();) {
            String item = (String) e.nextElement();
            ZoneObj zone = new ZoneObj(name(item));
            for (Enumeration m = members(item).elements(); m.hasMoreElements();) {
                addZoneMember(zone, (String) m.nextElement());
            }
            ZAapplet.getZonesVector().addElement(zone);
        }
        for (Enumeration e = items[CFG].elements(); e.hasMoreElements();) {
            String item = (String) e.nextElement();
            ZConfig cfg = new ZConfig(name(item));
            for (Enumeration m = members(item).elements(); m.hasMoreElements();) {
                String member = (String) m.nextElement();
                // A configuration member is looked up as a zone, then a QuickLoop, then a Fabric
                // Assist zone; a name matching none of them is dropped.
                ZoneObj zone = ZAapplet.getZoneObj(member);
                if (zone != null) {
                    cfg.addZone(zone);
                    continue;
                }
                QloopObj ql = ZAapplet.getQloopObj(member);
                if (ql != null) {
                    cfg.addQloop(ql);
                    continue;
                }
                IpoObj ipo = ZAapplet.getIpoObj(member);
                if (ipo != null) {
                    cfg.addIpo(ipo);
                }
            }
            ZAapplet.getCfgsVector().addElement(cfg);
        }
        if (items[ENABLED].size() > 0) {
            // Only the first ENABLED item counts, and its name is looked up among the
            // configurations just built.
            ZConfig.setEnabledCfg(ZAapplet.getZConfig(name((String) items[ENABLED].elementAt(0))));
        }
        if (items[BUFSIZE].size() > 0) {
            try {
                // A size that does not parse as an integer leaves the previous maximum in place.
                ZAapplet.setMaxZoneCfgBufSize(Integer.parseInt(((String) items[BUFSIZE].elementAt(0)).trim()));
            } catch (NumberFormatException e) {
            }
        }
    }

    private static String name(String item) {
        // The name is the text before the first space, for example "z1" from "z1 1,2;1,3", or the
        // whole item when it has no space.
        int sp = item.indexOf(' ');
        return sp < 0 ? item : item.substring(0, sp);
    }

    private static Vector members(String item) {
        Vector v = new Vector();
        int sp = item.indexOf(' ');
        if (sp < 0) {
            return v;
        }
        // Members follow the first space and are split on semicolons, trimmed, with empty ones
        // dropped: "z1 1,2; ;1,3" gives "1,2" and "1,3". An item with no space has no members.
        StringTokenizer st = new StringTokenizer(item.substring(sp + 1), ";");
        while (st.hasMoreTokens()) {
            String m = st.nextToken().trim();
            if (m.length() > 0) {
                v.addElement(m);
            }
        }
        return v;
    }

    /**
     * Adds a member named as the switch writes it: "domain,port", a WWN, an alias or a QuickLoop name. A LUN list
     * in parentheses after the member is kept with it.
     */
    void addZoneMember(ZoneObj zone, String member) {
        String lunList = null;
        int paren = member.indexOf('(');
        // A LUN list is taken only when something precedes the parenthesis and the member ends
        // with one: "a1(0,2)" becomes member "a1" with LUNs "0" and "2".
        if (paren > 0 && member.endsWith(")")) {
            lunList = member.substring(paren + 1, member.length() - 1);
            member = member.substring(0, paren);
        }
        int dp[] = wwn_swportDlg.getDomPort(member);
        // A domain,port pair of a known switch becomes that port, or a new SwitchPort when the
        // switch has no such port object; with an unknown domain the text is kept as a WWN.
        if (dp != null) {
            SwitchDom sd = ZAapplet.getSwitchDom(dp[0]);
            if (sd != null) {
                SwitchPort sp = sd.getSwPortObject(dp[1]);
                zone.addSP(sp != null ? sp : new SwitchPort(sd, dp[1]));
            } else {
                zone.addWWN(member);
            }
        } else if (member.indexOf(':') >= 0) {
            zone.addWWN(member);
        } else if (ZAapplet.getAliasObj(member) != null) {
            zone.addAlias(ZAapplet.getAliasObj(member));
        } else if (ZAapplet.getQloopObj(member) != null) {
            zone.addQL(ZAapplet.getQloopObj(member));
        } else {
            zone.addWWN(member);
        }
        // LUNs are recorded under the member text with the parenthesis part removed.
        if (lunList != null) {
            StringTokenizer st = new StringTokenizer(lunList, ",");
            while (st.hasMoreTokens()) {
                zone.addLun(member, new LunObj(st.nextToken().trim()));
            }
        }
    }

    /** The name of the zone that the configuration panel shows without its "/..." suffix. */
    public String getRealZoneName(String noSlashName) {
        // The first zone, in vector order, whose name before its first slash matches wins; for
        // example "z1" finds a zone named "z1/a". With no match the input is returned unchanged.
        for (Enumeration e = ZAapplet.getZonesVector().elements(); e.hasMoreElements();) {
            String name = e.nextElement().toString();
            int slash = name.indexOf('/');
            if ((slash >= 0 ? name.substring(0, slash) : name).equals(noSlashName)) {
                return name;
            }
        }
        return noSlashName;
    }

    /** Shows the first zone of the configuration cfg. */
    void loadZoneInfo(String cfg) {
        ZConfig zc = ZAapplet.getZConfig(cfg);
        // An unknown configuration, or one with no zones, leaves the display as it is.
        if (zc == null || zc.getMemberZones().size() == 0) {
            return;
        }
        ZoneNamesCB.setSelectedItem(zc.getMemberZones().elementAt(0).toString());
        // The explicit call redraws even when that zone was already selected, since that case
        // fires no item event.
        ZoneNamesCB_itemChanged();
    }

    // ------------------------------------------------------------------ the panel

    /** Builds the panel and reads the switch's zoning database. */
    public void init() {
        // Every component is placed with fixed bounds, since the layout was set to null in the
        // constructor.
        Font f = ZoneAdmin.getDefaultFont();
        ZoneNameLbl.setText("Name");
        ZoneNameLbl.setFont(f);
        ZoneNameLbl.setBounds(10, 8, 70, 25);
        add(ZoneNameLbl);
        setButton(CreateZoneBtn, "Create", "Create a new zone", 270, 8, 80);
        setButton(DeleteZoneBtn, "Delete", "Delete the selected zone", 355, 8, 80);
        setButton(RenameZoneBtn, "Rename", "Rename the selected zone", 440, 8, 80);

        MemSelListLbl.setText("Member Selection List");
        MemSelListLbl.setFont(f);
        MemSelListLbl.setBounds(10, 40, 200, 20);
        add(MemSelListLbl);
        ZMemListLbl.setText("Zone Members");
        ZMemListLbl.setFont(f);
        ZMemListLbl.setBounds(360, 40, 200, 20);
        add(ZMemListLbl);

        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Fabric");
        spPnode = new DefaultMutableTreeNode(swPortRootNodeName);
        wwnPnode = new DefaultMutableTreeNode(wwnRootNodeName);
        aliasPnode = new DefaultMutableTreeNode(aliasRootNodeName);
        qlPnode = new DefaultMutableTreeNode(qlRootNodeName);
        root.add(spPnode);
        root.add(wwnPnode);
        root.add(aliasPnode);
        root.add(qlPnode);
        ZMemSelListTVModel = new DefaultTreeModel(root);
        ZMemSelListTV = new JTree(ZMemSelListTVModel);
        ZMemSelListTV.setFont(f);
        ZMemSelListTV.setToolTipText("Switch ports, WWNs, aliases and QuickLoops that can be added to the zone");
        ZMemSelListTVSP = new JScrollPane(ZMemSelListTV);
        ZMemSelListTVSP.setBounds(10, 62, 220, 260);
        add(ZMemSelListTVSP);

        setButton(ZAddBtn, "Add Member >", "Add the selected members to the zone", 240, 120, 110);
        setButton(ZRemBtn, "< Remove", "Remove the selected members from the zone", 240, 160, 110);
        setButton(ZAddOtherBtn, "Add Other...", "Add a WWN or Domain,Port that is not in the fabric", 240, 200, 110);

        ZoneMemList.setFont(f);
        ZMemListSP.getViewport().add(ZoneMemList);
        ZMemListSP.setBounds(360, 62, 220, 260);
        add(ZMemListSP);

        // the tab panel initialises this panel before the alias, FA and config panels, which show what is read here
        if (ZAapplet.zonelicense) {
            readZoningData(false);
        }
        // The zone list is built even without a zone license, from whatever the vectors hold.
        InitZonesList();
    }

    private void setButton(JButton b, String text, String tip, int x, int y, int w) {
        b.setText(text);
        b.setToolTipText(tip);
        b.setFont(ZoneAdmin.getDefaultFont());
        b.setBounds(x, y, w, 25);
        // All buttons share this listener; actionPerformed tells them apart by event source.
        b.addActionListener(this);
        add(b);
    }

    void InitZonesList() {
        InitZonesList(0);
    }

    /** Refills the zone names and shows the zone that was shown before, when it still exists. */
    void InitZonesListWhileKeepPrevZoneDisplayed() {
        // The selection is read before the rebuild because the rebuild replaces the combo box with
        // a new one.
        Object prev = ZoneNamesCB.getSelectedItem();
        InitZonesList(0);
        if (prev != null && ZAapplet.getZoneObj(prev.toString()) != null) {
            ZoneNamesCB.setSelectedItem(prev.toString());
            ZoneNamesCB_itemChanged();
        }
    }

    void InitZonesList(int selectIndex) {
        // The combo box is replaced rather than refilled, so callers must read ZoneNamesCB afresh
        // after this call.
        this.remove(ZoneNamesCB);
        Vector zones = ZAapplet.getZonesVector();
        Vector names = new Vector();
        for (Enumeration e = zones.elements(); e.hasMoreElements();) {
            names.addElement(e.nextElement().toString());
        }
        Collections.sort(names);
        ZoneNamesCB = new JComboBox(names);
        ZoneNamesCB.setFont(ZoneAdmin.getDefaultFont());
        ZoneNamesCB.setToolTipText("Contains the list of zones residing on the switch");
        ZoneNamesCB.setBounds(85, 8, 170, 25);
        ZoneNamesCB.setBackground(Color.white);
        ZoneNamesCB.setForeground(Color.black);
        this.add(ZoneNamesCB);
        // The listener is added after construction, so the selection made while building the box
        // reaches no listener.
        ZoneNamesCB.addItemListener(this);
        // An index beyond the list leaves the box's default selection, the first name or none when
        // empty; the explicit call below then shows that zone.
        if (ZoneNamesCB.getItemCount() > selectIndex) {
            ZoneNamesCB.setSelectedIndex(selectIndex);
        }
        ZoneNamesCB_itemChanged();
        repaint();
    }

    public void ZoneNamesCB_itemChanged() {
        Object item = ZoneNamesCB.getSelectedItem();
        // A selected name with no matching zone yields null, which empties the member list.
        ZoneObj zone = item == null ? null : ZAapplet.getZoneObj(item.toString());
        RedrawZMemList(zone);
    }

    public void itemStateChanged(ItemEvent e) {
        // Only SELECTED is handled, since a change of selection also sends a DESELECTED event.
        if (e.getSource() == ZoneNamesCB && e.getStateChange() == ItemEvent.SELECTED) {
            ZoneNamesCB_itemChanged();
        }
    }

    /** Lists the zone's members (switch ports, WWNs, aliases, QuickLoops); null empties the list. */
    void RedrawZMemList(ZoneObj zone) {
        ZoneMemListModel.removeAllElements();
        if (zone == null) {
            ZMemListLbl.setText("Zone Members");
            return;
        }
        ZMemListLbl.setText(zone.toString() + " Members");
        // Members are listed in this group order; ports are shown as their domain,port string,
        // which removeZoneMembers parses back.
        Vector v[] = {zone.getZoneSPMembers(), zone.getZoneWwnMembers(), zone.getZoneAliasMembers(),
                zone.getZoneQLMembers()};
        for (int i = 0; i < v.length; i++) {
            for (Enumeration e = v[i].elements(); e.hasMoreElements();) {
                Object m = e.nextElement();
                ZoneMemListModel.addElement(m instanceof SwitchPort ? ((SwitchPort) m).getDomainPortString() : m.toString());
            }
        }
    }

    /** Shows the current zone and fills the member selection tree with the fabric's ports, WWNs and aliases. */
    public void selected() {
        // Each time the tab is shown the tree is rebuilt, so it reflects the current switches,
        // name server data, aliases and QuickLoops.
        ZAapplet.disposeSearchDlg();
        ZoneNamesCB_itemChanged();
        InitSpWWn();
    }

    void InitSpWWn() {
        // Only the children are removed; the category nodes stay, so the fields keep pointing into
        // the tree.
        DefaultMutableTreeNode parents[] = {spPnode, wwnPnode, aliasPnode, qlPnode};
        for (int i = 0; i < parents.length; i++) {
            parents[i].removeAllChildren();
        }
        for (Enumeration e = ZAapplet.getSwitchesVector().elements(); e.hasMoreElements();) {
            SwitchDom sd = (SwitchDom) e.nextElement();
            DefaultMutableTreeNode swNode = new DefaultMutableTreeNode(sd);
            spPnode.add(swNode);
            for (Enumeration p = sd.getFabSwPortsVector().elements(); p.hasMoreElements();) {
                swNode.add(new DefaultMutableTreeNode(p.nextElement()));
            }
        }
        // A null result leaves the WWN branch empty; otherwise each node WWN gets its port WWNs as
        // children.
        Vector nodes = ParentTabPanel.getNsPanel().getUniqueNodeWWNs();
        if (nodes != null) {
            Collections.sort(nodes);
            for (Enumeration e = nodes.elements(); e.hasMoreElements();) {
                String node = (String) e.nextElement();
                DefaultMutableTreeNode nodeNode = new DefaultMutableTreeNode(node);
                wwnPnode.add(nodeNode);
                Vector ports = ParentTabPanel.getNsPanel().getPortWWNsOfNode(node);
                for (int i = 0; ports != null && i < ports.size(); i++) {
                    nodeNode.add(new DefaultMutableTreeNode(ports.elementAt(i).toString()));
                }
            }
        }
        for (Enumeration e = ZAapplet.getAliasVector().elements(); e.hasMoreElements();) {
            aliasPnode.add(new DefaultMutableTreeNode(e.nextElement()));
        }
        for (Enumeration e = ZAapplet.getQlsVector().elements(); e.hasMoreElements();) {
            qlPnode.add(new DefaultMutableTreeNode(e.nextElement()));
        }
        // The nodes were changed directly, without model events, so reload makes the tree show the
        // new children.
        ZMemSelListTVModel.reload();
    }

    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == CreateZoneBtn) {
            // The pending action is recorded before the dialog opens because callBackAction
            // chooses its branch from it.
            functionSelected = 1;
            cndlg = new CreateNameDlg(ZoneAdmin.getAppletParentFrame(ZAapplet), true, "Enter Zone Name to create",
                    "Create Zone", ZAapplet.getLocationOnScreen(), this);
        } else if (src == RenameZoneBtn) {
            // Rename and add-other need a selected zone; create does not.
            if (ZoneNamesCB.getSelectedItem() == null) {
                ZAapplet.setStatusMessage("Please Create a Zone first.");
                return;
            }
            functionSelected = 2;
            // The old name is kept for callBackAction, which finds the zone by it and treats an
            // unchanged name as a cancel.
            zonename = ZoneNamesCB.getSelectedItem().toString();
            cndlg = new CreateNameDlg(ZoneAdmin.getAppletParentFrame(ZAapplet), true, "Enter new name for zone " + zonename,
                    "Rename Zone", ZAapplet.getLocationOnScreen(), this);
        } else if (src == DeleteZoneBtn) {
            deleteZone();
        } else if (src == ZAddBtn) {
            addZoneMembers();
        } else if (src == ZRemBtn) {
            removeZoneMembers();
        } else if (src == ZAddOtherBtn) {
            if (ZoneNamesCB.getSelectedItem() == null) {
                ZAapplet.setStatusMessage("Please Create a Zone first.");
                return;
            }
            functionSelected = 3;
            cndlgWwn = new wwn_swportDlg(ZoneAdmin.getAppletParentFrame(ZAapplet), true, "Enter WWN or Domain,Port value",
                    "Add WWN/Domain-Port", ZAapplet.getLocationOnScreen(), this);
        }
    }

    /** The name dialogs answer here: create (1), rename (2) or add a typed member (3). */
    void callBackAction(String text) {
        if (functionSelected == 1 || functionSelected == 2) {
            // An empty name, or a rename to the same name, closes the dialog without any change.
            if (text.equals("") || (functionSelected == 2 && text.equals(zonename))) {
                cndlg.CancelButtonAction();
                cndlg = null;
                functionSelected = 0;
                return;
            }
            if (ZAapplet.getZoneObj(text) != null) {
                // A name already in use keeps the dialog open with a message, and the pending
                // action stays so the user can try again.
                cndlg.setStatusMessage("A Zone with the name " + text + " already exists.");
                return;
            }
            if (functionSelected == 1) {
                ZAapplet.getZonesVector().addElement(new ZoneObj(text));
            } else {
                // Rename changes the name of the existing zone object rather than creating a new
                // one.
                ZAapplet.getZoneObj(zonename).setName(text);
            }
            // The list is rebuilt so the new name takes its sorted place, and is then selected.
            InitZonesList();
            ZoneNamesCB.setSelectedItem(text);
            ZoneNamesCB_itemChanged();
            cndlg.CancelButtonAction();
            cndlg = null;
            functionSelected = 0;
        } else if (functionSelected == 3) {
            ZoneObj zone = currentZone();
            if (!text.equals("") && zone != null) {
                // A typed member goes through the same rules as members read from the switch,
                // including a LUN suffix.
                addZoneMember(zone, text);
                RedrawZMemList(zone);
            }
            // The dialog is closed even when the text is empty or no zone is selected.
            cndlgWwn.CancelButtonAction();
            cndlgWwn = null;
            functionSelected = 0;
        }
    }

    private ZoneObj currentZone() {
        Object item = ZoneNamesCB.getSelectedItem();
        return item == null ? null : ZAapplet.getZoneObj(item.toString());
    }

    void deleteZone() {
        ZoneObj zone = currentZone();
        if (zone == null) {
            ZAapplet.setStatusMessage("Please Create a Zone first.");
            return;
        }
        String msg = "Do you want to delete zone " + zone + " ?\nNote: This zone will be removed from corresponding configuration.";
        // Any answer other than Yes, including closing the dialog, cancels the delete.
        if (JOptionPane.showConfirmDialog(ZAapplet.getRootPane(), msg, "Confirm Zone Delete", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        ZAapplet.getZonesVector().removeElement(zone);
        // The zone is also removed from every configuration.
        for (Enumeration e = ZAapplet.getCfgsVector().elements(); e.hasMoreElements();) {
            ((ZConfig) e.nextElement()).removeZone(zone);
        }
        // Rebuilding the list selects the first remaining zone.
        InitZonesList();
    }

    /** Adds the selected switch ports, WWNs, aliases and QuickLoops of the selection tree to the zone. */
    void addZoneMembers() {
        ZoneObj zone = currentZone();
        TreePath paths[] = ZMemSelListTV.getSelectionPaths();
        if (zone == null || paths == null) {
            return;
        }
        for (int i = 0; i < paths.length; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
            Object o = node.getUserObject();
            // Switch nodes and the root are skipped, since their user objects are not members;
            // only ports, aliases, QuickLoops and WWN strings are added.
            if (o instanceof SwitchPort) {
                zone.addSP((SwitchPort) o);
            } else if (o instanceof AliasObj) {
                zone.addAlias(o);
            } else if (o instanceof QloopObj) {
                zone.addQL((QloopObj) o);
            } else if (o instanceof String && node.getParent() != null && node.getParent() != ZMemSelListTVModel.getRoot()
                    && ((String) o).indexOf(':') >= 0) {
                zone.addWWN(o);
            }
        }
        RedrawZMemList(zone);
    }

    /** Removes the selected members of the member list from the zone. */
    void removeZoneMembers() {
        ZoneObj zone = currentZone();
        Object selected[] = ZoneMemList.getSelectedValues();
        if (zone == null || selected == null) {
            return;
        }
        for (int i = 0; i < selected.length; i++) {
            String m = selected[i].toString();
            // Each display string is mapped back the way addZoneMember reads members: a
            // domain,port of a known switch removes the first port member with that string;
            // otherwise it is tried as an alias, then a QuickLoop, then a WWN.
            int dp[] = wwn_swportDlg.getDomPort(m);
            if (dp != null && ZAapplet.getSwitchDom(dp[0]) != null) {
                for (Enumeration e = zone.getZoneSPMembers().elements(); e.hasMoreElements();) {
                    SwitchPort sp = (SwitchPort) e.nextElement();
                    if (sp.getDomainPortString().equals(m)) {
                        zone.removeSP(sp);
                        break;
                    }
                }
            } else if (ZAapplet.getAliasObj(m) != null) {
                zone.removeAlias(ZAapplet.getAliasObj(m));
            } else if (ZAapplet.getQloopObj(m) != null) {
                zone.removeQL(ZAapplet.getQloopObj(m));
            } else {
                zone.removeWWN(m);
            }
        }
        RedrawZMemList(zone);
    }
}
