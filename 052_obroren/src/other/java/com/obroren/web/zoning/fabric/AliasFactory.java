/*
 * Turns an alias definition of the form "name member;member;..." into an Alias and keeps a
 * registry of aliases keyed by name. Each member token is classified by the first marker it
 * contains, checked in a fixed order, and is built by the matching element class. The parsed
 * members are then attached through populateMember. If an alias with the same name is already
 * registered, that object is emptied and refilled rather than replaced, so existing references to
 * it stay valid.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.fabric.SwitchFactory;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class AliasFactory extends ZoningElementFactory {
  private static AliasFactory inst = null;
  
  private AliasFactory() {
  }
  
  public static AliasFactory getInstance() {
    if(inst==null) {
      inst = new AliasFactory();
      return inst;
    } else
      return inst;
  }
 
  /**
   * Input with no space gives an alias named by the whole string with no members. If that name is
   * already registered, the existing alias is emptied and returned.
   */
  public Alias fromString(String aliasStr) {
    //if an Alias by this name is already loaded, it is repopulated
    //with the parsed members and returned instead of the new one
    Alias newAlias = null;
    ArrayList members = new ArrayList();
    String name = null;
    int space = aliasStr.indexOf(" ");
    if(space != -1) 
    {
      String memberStr;
      name=aliasStr.substring(0, space);
      newAlias =new Alias(name);      
      memberStr = aliasStr.substring(space).trim();
      StringTokenizer stk = new StringTokenizer(memberStr, ";");
      while(stk.hasMoreTokens())
      {
	String tok = stk.nextToken();
        // Markers are tested in order: "(" for Lun, "[" for ALPA, "{" for FAHost, "," for port,
        // ":" for WWN. A token containing none of them is dropped silently, and a token with
        // several markers goes to the earliest type in this order.
        int flag = tok.indexOf("(");
        if(flag != -1)
        {
          Lun lun = Lun.fromString(tok);
	  members.add(lun);
          continue;
        }
        flag = tok.indexOf("[");
        if(flag != -1)
        {
          ALPA alpa = ALPA.fromString(tok);
          members.add(alpa);
	  continue;
        }
        flag = tok.indexOf("{");
        if(flag != -1)
        {
          FAHost faHost = FAHost.fromString(tok);
          members.add(faHost);
          continue;
        } 
        flag = tok.indexOf(",");
        if(flag != -1)
        {
          // A trailing ", " is appended before parsing, so a token such as "1,4" reaches
          // ZonePort.fromString as "1,4, ".
          ZonePort port = ZonePort.fromString(new StringBuffer().append(tok).append(", ").toString());
          members.add(port);
          continue;   
        }
        flag = tok.indexOf(":");
        if(flag != -1)
        {
          WWN wwn = null;
          // invalid format causes us to add the entry to an array of zero WWN entries
          if (WWN.isFormatStrictlyValid(tok.trim())==false) {
            Fabric.getInstance().addzeroWWNEntries("Alias " + name + " has invalid member: " +  tok);
          }
          // The WWN is created and added even after the invalid-format report, so the alias still
          // keeps that member.
          wwn = WWNFactory.getInstance().createWWN(tok);
          members.add(wwn);
        }
      }

      // determine if this was a switch alias
      if (members.size()==1) {
      	// The flag is set only when the one member's string form names a switch known to
      	// SwitchFactory. With zero members or more than one, it stays false.
      	ZoningElement ze = (ZoningElement) members.get(0);
      	Switch sw = SwitchFactory.getInstance().get( ze.toString() );
      	if (sw!=null)
	  newAlias.isSwitchAlias(true);
      }

    } else
    {
      name = aliasStr;
      newAlias = new Alias(aliasStr);
    }
    Alias existingAlias = (Alias)(AliasFactory.getInstance().get(name));
    if(existingAlias == null) 
    {
      AliasFactory.getInstance().put(name, newAlias);
      populateMember(newAlias,members);
      members.clear();
      members=null;
      return newAlias;
    } else 
    {
      // clear existing alias of all objects within it
      existingAlias.removeAll();
      // removeFAHost clears the faHost field; without it, Alias.addFAHost would reject the newly
      // parsed FA host.
      existingAlias.removeFAHost();
      populateMember(existingAlias,members);
      members.clear();
      members=null;
      return existingAlias;
    }
  }

  /**
   * An FAHost is routed through addFAHost, which places it at index 0 and accepts only one. Every
   * other member goes through addMember.
   */
  private void populateMember(Alias alias, ArrayList members){
      for(int i=0; i< members.size(); i++)
      {
          ZoningElement ze = (ZoningElement) members.get(i);
          if(ze instanceof FAHost)
          {
              alias.addFAHost((FAHost) ze);
          } else 
          {
              alias.addMember(ze);
          }
          // for each member of the list, add the alias as a parent
          ze.addLogicalParent(alias);
      }
  }


}
