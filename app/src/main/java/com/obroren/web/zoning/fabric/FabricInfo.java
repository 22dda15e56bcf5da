package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneConstants;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Keeps the fabric parameters and two indexes over the same switches: by WWN text and by numeric
 * domain.
 */
public class FabricInfo extends SWInfo implements ZoneConstants {
  private Hashtable params = null;
  private TreeMap searchTableByWWN = null;
  private TreeMap searchTableByDomain = null;
  private DefaultMutableTreeNode treeNode = null;

  private static final String BEGIN_FABRIC_INFO = "--BEGIN FABRIC INFO";
  private static final String END_FABRIC_INFO = "--END FABRIC INFO";
  private static final String ZONE_FEATURES = "ZoneFeatures";

  public FabricInfo() {
    searchTableByWWN = new TreeMap();
    searchTableByDomain = new TreeMap();
    params = new Hashtable();
  }

  /**
   * Clearing the indexes here means a parse never keeps switches from earlier data.
   */
  protected void clear() {
    treeNode = null;

    if (params != null)
      params.clear();

    searchTableByWWN.clear();
    searchTableByDomain.clear();
  }

  /**
   * Replaces the stored treeNode on each call. Switches are added in ascending numeric domain
   * order, so domain 2 comes before 10.
   */
  public DefaultMutableTreeNode getSwitchTreeNode(String nodeName) {
    // create a DefaultMutableTreeNode object to hold switch nodes
    treeNode = new DefaultMutableTreeNode(nodeName);
    // add a tree node for every switch, in domain order
    DefaultMutableTreeNode swNode = null;
    for (Object sw : searchTableByDomain.values()) {
      swNode = ((Switch)sw).toTreeNode();
      treeNode.add(swNode);
    }
    return treeNode;
  }

  public void parseLicenseFeatureInfo(String data) {
    params.clear();
    try {
      data = ParseHelper.getTextUpto(data, BEGIN_FABRIC_INFO);
      data = ParseHelper.getTextAfter(data, ZONE_FEATURES);

      parseLeadingInfo(data);
    }
    catch (Exception ex) { // the leading info is missing or malformed; ignore it

    }
  }

  /**
   * Parameter parsing and switch parsing are independent. A bad leading section leaves some or no
   * parameters but switch parsing still runs.
   */
  public void parseData(String data) {
    // The first portion of data contains zone and quickloop features.
    // The switch information follows between BEGIN_FABRIC_INFO and
    // END_FABRIC_INFO.

    this.rawData = data; // save the raw data being parsed for special use
    clear(); // clear the switch tables and params

    try {
      data = ParseHelper.getTextUpto(this.rawData, BEGIN_FABRIC_INFO);
      data = ParseHelper.getTextAfter(data, ZONE_FEATURES);

      parseLeadingInfo(data);
    }
    catch (Exception ex) { // the leading info is missing or malformed; ignore it

    }

    data = ParseHelper.getTextBetween(this.rawData, BEGIN_FABRIC_INFO,
                                      END_FABRIC_INFO);

    parseFabInfo(data);
  }


  // parse the leading information before the list of switches
  private void parseLeadingInfo(String data) throws IllegalArgumentException {
    StringTokenizer tok = new StringTokenizer(data, "\r\n\t");
    while (tok.hasMoreTokens()) {
      String tStr = tok.nextToken();
      int pName = tStr.indexOf("=");
      if (pName == -1) {
        throw new IllegalArgumentException();
      }
      String pname = tStr.substring(0, pName);
      String pvalue = tStr.substring(pName + 1);
      params.put(pname, pvalue);
    }
  }

  // parse the list of switches
  private void parseFabInfo(String data) {
    StringTokenizer tok = new StringTokenizer(data, "\r\n");
    String tmpStr = null;

    Switch sw = null;

    while (tok.hasMoreTokens()) {
      tmpStr = tok.nextToken();
      if (tmpStr.charAt(0) == '<' || tmpStr.equals("")) // first check the validity of the line
        continue;
      sw = SwitchFactory.getInstance().fromString(tmpStr);
      if (sw != null) {
        // generate search table by WWN
        searchTableByWWN.put(sw.getInfo(2), sw);
        // generate search table by Domain
        int did = Integer.parseInt(sw.getInfo(0));
        searchTableByDomain.put(new Integer(did), sw);
      }
    }
  }

  // return as Object[], ordered by domain id
  public Object[] getSwitchArray() {
    return searchTableByDomain.values().toArray();
  }

  /**
   * The key is the WWN's toString, so it must match the text form of the switch's WWN field
   * exactly.
   */
  public Switch WWNToSwitch(WWN wwn) {
    return (Switch)searchTableByWWN.get(wwn.toString());
  }

  public Switch domainToSwitch(String did) {
    int did2 = Integer.parseInt(did);
    return (Switch)searchTableByDomain.get(new Integer(did));
  }

  public String getParameter(String pname) {
    return (String)params.get(pname);
  }
}
