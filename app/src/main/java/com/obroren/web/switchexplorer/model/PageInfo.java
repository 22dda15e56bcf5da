/*
 * Holds an IP address, a page name and page text that builds up across calls.
 */
package com.obroren.web.switchexplorer.model;

public class PageInfo {
   //Class to hold page related information

  private String ipAddress;
  private String pageName;
  private StringBuffer page = new StringBuffer();

  public PageInfo() {
  }

  public String getIpAddress() {
    return ipAddress;
  }

  public void setIpAddress(String i) {
    ipAddress = i;
  }

  public String getPageName() {
    return pageName;
  }

  public void setPageName(String p) {
    pageName = p;
  }

  /**
   * Returns the held buffer itself, so a caller's edits change this object's page text.
   */
  public StringBuffer getData() {
    return page;
  }

  /**
   * Appends rather than replaces, so setData("a") then setData("b") leaves "ab".
   */
  public void setData(String d) {
    page.append(d);
  }

}
