/*
 * Zone member identified by a domain and slot pair whose name is "domain,slot", the same text
 * toNameString rebuilds and SlotFactory uses as its cache key. addToParent passes the parent on to
 * any Port members.
 */
package com.obroren.web.zoning.fabric;

import java.util.Iterator;

public class Slot extends ZoneMember{
  private String domain=null, slot=null;

  Slot(String domain,String slot,String parent) {
	super(domain+","+slot,parent);
    this.slot=slot;
    this.domain=domain;
  }
  public static Slot fromString(String str){
    // Only the first comma splits, so "1,4,5" gives domain "1" and slot "4,5".
    int idx = str.indexOf(",");
    if(idx==-1)
      throw new IllegalArgumentException(" \",\" missing in slot string");
    String domain = str.substring(0,idx);
    String slot = str.substring(idx+1);
    return new Slot(domain,slot,null);
  }
  public String toString(){
    return "Slot"+slot;
  }
  public String toNameString(){
    return domain+","+slot;
  }
  public String getDomain(){
    return domain;
  }
  public void addToParent(ZoningElement parent){
    //try to make it general for now
    Iterator itr=getMemberList();
    while(itr.hasNext()){
      // A member that is not a Port throws ClassCastException, which is caught so the loop moves
      // on to the rest.
      try{
        ((Port)itr.next()).addToParent(parent);
      }catch(Exception e){
        //got something other than port
        continue;
      }
    }
  }
}
