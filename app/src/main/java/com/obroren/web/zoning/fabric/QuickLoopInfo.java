package com.obroren.web.zoning.fabric;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

/** 
 * Parse Quick Loop Information.
 *
 */
public class QuickLoopInfo extends SWInfo {

   private Hashtable quickLoopList = null;
   private DefaultMutableTreeNode alpaNode = null;
   
   // Data Keys
   // --BEGIN QLOOP INFO 
   private static final String BEGIN_QLOOP_INFO   = "--BEGIN QLOOP INFO";
   private static final String END_QLOOP_INFO = "--END QLOOP INFO"; 
   private static final String NOT_AVAILABLE  = "Not Available";
   
   /**
    * Clear the data.
    *
    */
   protected void clear()
   {
      alpaNode = null;
      // A fresh table is made on every parse. Dropping the cached tree makes getALPATreeNode
      // rebuild from the new table.
      quickLoopList = new Hashtable();
   }

   /**
    * Parse the quick loop data.
    *
    * @param data A string containing the quick loop data.
    */
   public void parseData(String data)
   {
   	  rawData = data;
   	  clear();
   	  
   	  try {
   	  	// This throws when either section marker is missing, and the table then stays empty.
   	  	String qlStr = ParseHelper.getTextBetween(rawData, BEGIN_QLOOP_INFO, END_QLOOP_INFO);
   	  	parseQuickLoopInfo(qlStr);
   	  }
   	  catch(IllegalArgumentException e) {
   	  	e.printStackTrace();
   	  }
   }

   
   /**
    * Parse the Quick Loop Info
    *
    * @param qlStr A string containing the quick loop section.
    */
   private void parseQuickLoopInfo( String qlStr)
   { 
      StringTokenizer stk = new StringTokenizer(qlStr, "\r\n\t"); 
      String line = null;
      
      while(stk.hasMoreTokens())
      {
         line = stk.nextToken();
         
      
		// Header lines starting with '<' and entries marked Not Available are skipped.
		if( (line.charAt(0) == '<'  )
			|| (line.equals(""))
			|| (line.indexOf(NOT_AVAILABLE) >= 0 ) )
		{
			 continue;
		} 
          
          QLinfoQuickLoop ql = QLinfoQuickLoop.fromString(line);
          // Entries are keyed by their string form, so a repeated entry replaces the earlier one.
          quickLoopList.put(ql.toString(), ql);
          ql.isInFabric(true);
      }
  
   } 

   /**
    * Return an array of AL_PA objects.
    *
    * @return Object[] Array of AL_PA objects.
    */
   public Object[] getALPAArray()
   {
      // The array comes from the factory, not from the entries parsed here.
      return ALPAFactory.getInstance().getArray();
   }

   /**
    * Return the alpa tree node.
    *
    * @return DefaultMutableTreeNode The root of the alpa tree.
    */
   public DefaultMutableTreeNode getALPATreeNode()
   {
      if (alpaNode != null)
         return alpaNode;

      alpaNode = new DefaultMutableTreeNode("AL_PAs");

      // quickLoopList is null until the first clear(), and then the tree is just the root. The
      // tree stays cached until the next parse.
      if(quickLoopList != null)
      {
	      Iterator itr = quickLoopList.values().iterator();

          while (itr.hasNext())
          {
		       DefaultMutableTreeNode child = ((ZoningElement)itr.next()).toTreeNode();
		 	   alpaNode.add(child);
          }
      	}
      return alpaNode;
   }
}
