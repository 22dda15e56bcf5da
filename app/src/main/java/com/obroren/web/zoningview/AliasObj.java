/*
 * Models a named alias: an ordered Vector of member strings plus, for each member, a Hashtable of
 * LUNs keyed by each LUN's string form. Members are added, removed and listed through MemList, and
 * LUNs through masterLunTable. getFormattedString joins both into one record, using a member's LUN
 * listing in place of its bare name whenever that member has LUNs. Other checks ask
 * ZConfig.getEnabledCfg() whether this alias, or a loop named by one of its members, belongs to
 * the enabled configuration. isAliasQlListed leaves the first loop it cannot find there in
 * QloopName.
 */
package com.obroren.web.zoningview;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Ordering and equality both depend only on AliasName, so sorted lists of aliases come out in name
 * order.
 */
public class AliasObj implements Comparable
{

   String AliasName = null;
   String QloopName = null;
   final char ALIAS = 0x03;  //Alias type marker
   Vector MemList = new Vector();  //this stores the member entries of this alias
   /**
    * Set by setAliasChanged; no method in this class clears it.
    */
   boolean aliChanged = false;

   //The master LUN list for the Alias.
   private Hashtable masterLunTable = new Hashtable();

   /**
    * Leaves AliasName null, so getFormattedString returns null until setName is called.
    */
   public AliasObj() {};

   public AliasObj(String alStr)
   {
      if(alStr != null)
      {
         AliasName = new String(alStr);
      }
   }

   //add a member to this alias
   public void addAliObject(Object obj)
   {
      // Duplicates are found through equals, so adding a string already in the list changes
      // nothing.
      if(MemList.indexOf(obj) == -1) //if not there,
      {
         // The cast requires members to be Strings. Host entries go to the front, so the most
         // recently added host comes first, while other entries keep the order in which they were
         // added.
         if(((String)obj).indexOf("H{") >= 0) //host name specified
         {                                                    //insert at top of list
            if(MemList.isEmpty()) MemList.addElement(obj);
            else MemList.insertElementAt(obj, 0);
         }
         else //alpa entry
         {
            MemList.addElement(obj);
         }
      }
   }

   public void addLun(String alpa, LunObj alun)
   {
      Hashtable lunList = null;

      try
      {
         if(alpa == null) return;

         // The per-member table is created the first time a LUN is added for that member.
         lunList = (Hashtable)masterLunTable.get(alpa);

         if(lunList == null)
         {
            lunList = new Hashtable();
            masterLunTable.put(alpa, lunList);
         }//if(lunList == null)...

         // An existing entry with the same key is kept and the new LunObj is dropped. A null alun
         // throws here, and the catch below prints the exception.
         if(lunList.containsKey(alun.toString()) == false)
         {
            lunList.put(alun.toString(), alun);
         }
      }
      catch(Exception e)
      {
         System.out.println("ZoneObj/addLun() Exception: ");
         System.out.println(e.getMessage());
         e.printStackTrace();
      }
   }

   public int compareTo(Object obj)
   {
      AliasObj ali = (AliasObj)obj;
      // Compares names with String.compareTo, so "A1" sorts before "a1" because upper-case letters
      // have lower char values.
      return AliasName.compareTo(ali.AliasName);
   }

   public boolean equals(Object obj)
   {
      // An AliasObj matches on its toString(), which is its name. A String matches when it equals
      // the name exactly.
      if(obj instanceof AliasObj)
         return AliasName.equals(obj.toString());
      else if(obj instanceof String)
         return obj.equals(AliasName);

      return false;
   }

   /**
    * Returns the live MemList rather than a copy, so callers that change it change this alias.
    */
   public Vector getAliasMemberVector(){return MemList;}

   public Vector getAliasMembers() {return MemList;}

   /**
    * Produces one "member(lun)" item per LUN, joined by ';'. For example, member "m1" with LUNs
    * "L1" and "L2" gives "m1(L1);m1(L2)", in whatever order the Hashtable enumerates them.
    */
   public String getFormattedLunString(String zoneMem)
   {
      String retActLuns = null;
      Hashtable lunList = getLunList(zoneMem);
      // Null is returned both for a member with no table and for one with an empty table. Callers
      // treat null as "print the bare member".
      if(lunList == null) return retActLuns;
      if(lunList.isEmpty()) return retActLuns;

      boolean firstTime = true;
      StringBuffer strBuf = new StringBuffer(50);

      LunObj tempLun = null;

      Enumeration enumAct = lunList.elements();

      while(enumAct.hasMoreElements())
      {
         tempLun = (LunObj)enumAct.nextElement();
         if(!firstTime)
         {
            strBuf.append(";");
         } //end of if(!firstTime)...
         strBuf.append(zoneMem);
         strBuf.append("(");
         String lunName = tempLun.getLunName();
         // LUN names are trimmed before being placed inside the parentheses.
         lunName = lunName.trim();
         strBuf.append(lunName);
         strBuf.append(")");

         firstTime = false;
      }//while(enumAct.hasMoreElements())...

      retActLuns = strBuf.toString();

      return retActLuns;
   }

   //The string format is the char 0x03 followed by: aliasname mem1;mem2;mem3
   public String getFormattedString()
   {
      String s = null;
      String mem = null, lunResStr = null;
      char c[] = {(char)0x03};

      // Without a name there is no record. With a name but no members the result is "", not the
      // marker and name alone.
      if(AliasName == null) return null;

      // Starts with the single 0x03 marker char followed straight away by the name, with no space
      // between them.
      s = new String(new StringBuffer(String.copyValueOf(c, 0, 1)).append(AliasName).toString());
      Vector alMem = getAliasMembers();
      if(alMem == null) return "";
      if(alMem.size() == 0) return "";

      String memLocal = null;

      // The first member is joined with a space and later ones with ';'. For example, alias "A1"
      // with members "H{x}" and "m2", where m2 has LUN "L0", gives marker + "A1 H{x};m2(L0)".
      memLocal = (String)alMem.elementAt(0);

      lunResStr = getFormattedLunString(memLocal);

      if(lunResStr != null)
         s = new StringBuffer(s).append(" ").append(lunResStr).toString();
      else
         s = new StringBuffer(s).append(" ").append(memLocal).toString();

      for (int j = 1; j < alMem.size(); j++)
      {
         mem = (String)alMem.elementAt(j);
         lunResStr = getFormattedLunString(mem);
         if(lunResStr != null)
            s = new StringBuffer(s).append(";").append(lunResStr).toString();
         else
            s = new StringBuffer(s).append(";").append(mem).toString();
      }//for (int j = 1; j < alMem.size(); j++)...

      return s;
   }

   public Hashtable getLunList(String zoneMem)
   {
      Hashtable retActLuns = null;

      try
      {
         if(zoneMem == null) return null;

         // Returns the stored table itself, so callers that change it change this alias's LUNs.
         retActLuns = (Hashtable)masterLunTable.get(zoneMem);
         if(retActLuns == null) return null;
      }
      catch(Exception e)
      {
         System.out.println("ZoneObj/addLun() Exception: ");
         System.out.println(e.getMessage());
         e.printStackTrace();
      }

      return retActLuns;
   }

   public String getQlName() {return QloopName;}

   public boolean hasAliasChanged() {return aliChanged;}

   public boolean hasLuns()
   {
      boolean value = false;

      // True when any member still has a LUN table. The removeLun methods drop empty tables, so
      // this reflects members that actually hold LUNs.
      if(masterLunTable.size() > 0) value = true;

      return value;
   }


   public boolean isAQlOfActiveCfg(QloopObj ql)
   {
      // With no enabled configuration, no loop counts as part of it.
      ZConfig cfg = ZConfig.getEnabledCfg();
      if(cfg == null) return false;
      Vector qls = cfg.getMemberQloops();

      for(int i = 0; i < qls.size(); i++)
      {
         if(ql.equals(qls.elementAt(i)) == true) return true;
      } //for(int i = 0; i < qls.size(); i++)...
      return false;
   }

   public boolean isAliMemberOfActiveCfg()
   {
      ZConfig cfg = ZConfig.getEnabledCfg();
      if(cfg == null) return false;
      Vector zones = cfg.getMemberZones();

      for(int i = 0; i < zones.size(); i++)
      {
         ZoneObj zone = (ZoneObj)zones.elementAt(i);
         Vector aliMem = zone.getMemberAlias();

         for(int j = 0; j < aliMem.size(); j++)
         {
            // Uses this class's equals, so a zone may list the alias either as an AliasObj or as
            // its name String.
            if(equals(aliMem.elementAt(j)) == true) return true;
         } //for(int j = 0; j < aliMem.size(); j++)...
      } //for(int i = 0; i < zones.size(); i++)...
      return false;
   }


   public boolean isAliasQlListed()
   {
      // Scans the members in order and stops at the first one whose loop, as read back from
      // wwn_swportDlg.getQlName(), is not in the enabled configuration. It records that loop's
      // name in QloopName. An empty member list returns true.
      Enumeration elements = MemList.elements();
      Object alpa;
      QloopObj ql;
      while(elements.hasMoreElements())
      {
         alpa = elements.nextElement();
         if(wwn_swportDlg.alpascanf(alpa.toString()) > 0)
         {
            ql = new QloopObj(wwn_swportDlg.getQlName());
            //if the QL is not associated with the active Config
            if(isAQlOfActiveCfg(ql) == false)
            {
               setQlName(ql.toString());
               return false;
            } //if(isAQlOfActiveCfg(ql) == false)...
         } //if(wwn_swportDlg.alpascanf(alpa.toString()) > 0)...
      } //while(elements.hasMoreElements())...
      return true;
   }

   public boolean isObjectAMember(String alPa)
   {
      Enumeration elements = MemList.elements();
      String alpa;

      while(elements.hasMoreElements())
      {
         alpa = (String)elements.nextElement();
         if(alpa.equals(alPa) == true) return true;
      } //end of while(elements.hasMoreElements())
      return false;
   }

   public boolean removeAliObject(Object alpa) {return MemList.removeElement(alpa);}

   public void removeAll() {MemList.removeAllElements();}

   public boolean removeAllLuns(String alpa)
   {
      Hashtable lunList = null;
      boolean value = false;
      try
      {
         lunList = (Hashtable)masterLunTable.get(alpa);
         if(lunList == null) return value;

         // The inner table is emptied before it is detached. The method returns true only when the
         // member's entry was actually removed from masterLunTable.
         lunList.clear();
         if(masterLunTable.remove(alpa) == null) value = false;
         else value = true;
         lunList = null;
      }
      catch(Exception e)
      {
         System.out.println("ZoneObj/removeAllLuns() Exception: ");
         System.out.println(e.getMessage());
         e.printStackTrace();
      }

      return value;
   }

   public boolean removeLun(String alpa, LunObj alun)
   {
      Hashtable lunList = null;
      boolean value = false;
      try
      {
         lunList = (Hashtable)masterLunTable.get(alpa);
         if(lunList == null) return value;

         // The key is alun.toString(), the same key addLun used to store it.
         if(lunList.remove(alun.toString()) == null) value = false;
         else value = true;

         //if the Hashtable is empty after removing this LUN, then remove the Hashtable
         if(lunList.size() == 0)
         {
            // Removes the member's table once its last LUN is gone, so hasLuns and
            // getFormattedLunString stop reporting that member.
            masterLunTable.remove(alpa);
            lunList = null;
         }
      }
      catch(Exception e)
      {
         System.out.println("ZoneObj/removeLun() Exception: ");
         System.out.println(e.getMessage());
         e.printStackTrace();
      }

      return value;
   }

   public boolean removeLun(String zoneMem, String alunName)
   {
      Hashtable lunList = null;
      boolean value = false;
      try
      {
         // Looks up the trimmed name first. If that fails, it falls back to a key whose trimmed
         // form matches, so a stored " m1 " is found by "m1", and that stored key is then used for
         // the removal.
         zoneMem = zoneMem.trim();
         lunList = (Hashtable)masterLunTable.get(zoneMem);
         if(lunList == null)
         {
            Enumeration keys = masterLunTable.keys();

            String key;
            while(keys.hasMoreElements())
            {
               key = (String)keys.nextElement();
               if(key.trim().equals(zoneMem))
               {
                  lunList = (Hashtable)masterLunTable.get(key);
                  zoneMem = key;
                  break;
               }//if(key.equals(zoneMem))...
            }//while(keys.hasMoreElements())...
         }//if(lunList == null)...

         if(lunList == null) return value;

         // The LUN name is trimmed too, so it must match a stored key that has no surrounding
         // spaces.
         alunName = alunName.trim();
         if(lunList.remove(alunName) == null) value = false;
         else value = true;

         //if the Hashtable is empty after removing this LUN, then remove the Hashtable
         if(lunList.size() == 0)
         {
            masterLunTable.remove(zoneMem);
            lunList = null;
         }
      }
      catch(Exception e)
      {
         System.out.println("ZoneObj/removeLun() Exception: ");
         System.out.println(e.getMessage());
         e.printStackTrace();
      }

      return value;
   }

   public void renameQloopInAlias(String oldQlName, String newQlName)
   {
      if(MemList.size() == 0) return;
      Enumeration members = MemList.elements();

      String member;

      while(members.hasMoreElements())
      {
         member = members.nextElement().toString();
         // For each member accepted by wwn_swportDlg.alpascanf whose loop name equals oldQlName,
         // the text before the first '[' is replaced with the new name. For example, "old[rest]"
         // becomes "new[rest]".
         if(wwn_swportDlg.alpascanf(member) > 0)
         {
            if(wwn_swportDlg.getQlName().equals(oldQlName))
            {
               wwn_swportDlg.setQlName(newQlName);
               MemList.setElementAt(new String(new StringBuffer(newQlName)
               .append(member.substring(member.indexOf("["))).toString())
               , MemList.indexOf(member));
            }//if(wwn_swportDlg.getQlName().equals(oldQlName))...
         }//if(wwn_swportDlg.alpascanf(member) > 0)...
      }//while(members.hasMoreElements())...
   }

   public void setAliasChanged() {aliChanged = true;}
   /**
    * Replaces the whole member list in array order. Unlike addAliObject, it neither skips
    * duplicates nor moves host entries to the front.
    */
   public void setAliasMembers(Object objs[])
   {
      int memSize = objs.length;
      MemList.removeAllElements();

      for(int i = 0; i < memSize; i++)
      {
         MemList.addElement(objs[i]);
      }
   }

   public void setName(String alStr) {AliasName = new String(alStr);}
   public void setQlName(String qlStr) {QloopName = new String(qlStr);}

   public String toString() {return AliasName;}

}
